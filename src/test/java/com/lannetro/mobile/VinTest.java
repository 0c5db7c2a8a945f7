/*
 * Tests the VIN step of a new report. It covers the dashboard's New button, lookup of a typed VIN
 * on the test server, the rules that reject malformed VINs, entry without a network, and barcode
 * scanning. It also covers the two ways a vehicle reaches the data entry form: confirmed from the
 * server, or typed in by hand. lookUp is the shared path: it logs in, starts a fresh report, types
 * the VIN, presses look up, and idles so the server reply is handled.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.database.UploadInstreamDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VinTest extends WithServer {

	/**
	 * It logs in on every call, so one test may look up several VINs in a row.
	 */
	private NewCrVinEntryActivity lookUp(String vin) throws Exception {
		logIn();
		newReport();
		NewCrVinEntryActivity entry = Robolectric.buildActivity(NewCrVinEntryActivity.class).setup().get();
		setText(entry, R.id.vinedittext, vin);
		entry.onClick(null);
		idle();
		return entry;
	}

	@Test
	public void newReportOpensVinScreenUnlessOneIsPaused() {
		// The report set here must be replaced, because New gives the app a fresh entity with
		// status New.
		ConditionReportEntity old = newReport();
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		dashboard.onClick(null);
		next(dashboard, NewCrVinEntryActivity.class);
		assertNotSame(old, app.getCrEntity());
		assertEquals("New", app.getCrEntity().getCrStatus());

		// One unfinished report in the local table blocks New: the dashboard shows a toast and
		// starts no activity.
		new UploadInstreamDB().insertAssertReport(1, 1, -1, 0, false, 0, 0, "New", 0, "{}", app);
		dashboard.onClick(null);
		assertEquals("Previous Condition  report is not completed. Please select Resume Unpublished",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void knownVinShowsTheServersVehicle() throws Exception {
		// Lower-case input is accepted, and the details screen shows the VIN upper-cased.
		VinDetailsDisplayActivity found = next(lookUp("1hgcm82633a004352"), VinDetailsDisplayActivity.class);
		assertEquals("1HGCM82633A004352", text(found, R.id.vinnumber));
		assertEquals("2003", text(found, R.id.year));
		assertEquals("Honda", text(found, R.id.makeofcar));
		assertEquals("Accord", text(found, R.id.model));
		assertEquals("EX", text(found, R.id.trim));
		assertEquals("3.0L V6", text(found, R.id.engine));
		assertEquals("Sedan 4D", text(found, R.id.body));
	}

	@Test
	public void unknownVinOffersReentryOrManualEntry() throws Exception {
		NewCrVinEntryActivity entry = lookUp("2T1BR32E54C123456");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The VIN# 2T1BR32E54C123456 was not found on the server", shadowOf(dialog).getMessage());
		assertEquals("Re-Enter VIN", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// The negative button chooses manual entry, which carries the VIN over to the input
		// screen.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		VehicleDetailsInputActivity manual = next(entry, VehicleDetailsInputActivity.class);
		assertEquals("2T1BR32E54C123456", text(manual, R.id.vin));
	}

	@Test
	public void vinRulesAndOfflineEntry() throws Exception {
		// Sixteen characters fails the length rule; the second lookup has a letter O in place of a
		// zero and fails the character rule.
		lookUp("1HGCM82633A00435");
		assertEquals("VIN# length should be 17. Please enter correct VIN#", ShadowToast.getTextOfLatestToast());
		lookUp("1HGCM82633A0O4352");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("does not contain an I, O, or Q"));

		// With no active network the lookup skips the server and goes straight to manual entry
		// with the VIN filled in.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		VehicleDetailsInputActivity manual = next(lookUp("1HGCM82633A004352"), VehicleDetailsInputActivity.class);
		assertEquals("1HGCM82633A004352", text(manual, R.id.vin));
	}

	@Test
	public void scannedBarcodeFillsTheLast17Characters() {
		NewCrVinEntryActivity entry = Robolectric.buildActivity(NewCrVinEntryActivity.class).setup().get();
		// scanVin hands the scan to a barcode app through an intent, and the test plays that app's
		// result.
		entry.scanVin(null);
		ShadowActivity.IntentForResult scan = shadowOf(entry).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		shadowOf(entry).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "I1HGCM82633A004352").putExtra("SCAN_RESULT_FORMAT", "CODE_39"));
		assertEquals("1HGCM82633A004352", text(entry, R.id.vinedittext));

		// A cancelled scan with no data shows a toast and leaves the field unchanged.
		shadowOf(entry).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Could not scan the VIN Number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmedVehicleFillsTheReportAndOpensTheForm() {
		ConditionReportEntity cr = newReport();
		Intent intent = new Intent().putExtra("vin", "1HGCM82633A004352").putExtra("year", "2003")
				.putExtra("make", "Honda").putExtra("model", "Accord").putExtra("trim", "EX")
				.putExtra("body", "Sedan 4D").putExtra("engine", "3.0L V6");
		// The details screen reads the vehicle from extras with lower-case keys.
		VinDetailsDisplayActivity found = Robolectric.buildActivity(VinDetailsDisplayActivity.class, intent).setup().get();
		found.onClick(null);
		next(found, CrDataEntryActivity.class);
		assertEquals("1HGCM82633A004352", cr.getVinNumber());
		assertEquals("2003", cr.getModelYear());
		assertEquals("Accord", cr.getModel());
		assertEquals("3.0L V6", cr.getEngineType());
		// Confirming a server match marks the VIN as not entered by hand.
		assertFalse(cr.isVinManuallyEntered());

		found.manualEntry(null);
		// manualEntry passes the shown VIN under the upper-case key VIN, which the input screen
		// reads.
		assertEquals("1HGCM82633A004352", next(found, VehicleDetailsInputActivity.class).getIntent().getStringExtra("VIN"));
	}

	@Test
	public void manualEntryIsCheckedThenFillsTheReport() {
		ConditionReportEntity cr = newReport();
		VehicleDetailsInputActivity manual = Robolectric.buildActivity(VehicleDetailsInputActivity.class,
				new Intent().putExtra("VIN", "2T1BR32E54C12345")).setup().get();
		// Checks run in order: all required fields filled, then a valid year (04 is refused), then
		// a 17-character VIN; each failure shows a toast and starts nothing.
		setText(manual, R.id.year, "04");
		manual.onClick(null);
		assertEquals("Please enter all the fields", ShadowToast.getTextOfLatestToast());
		setText(manual, R.id.make, "Toyota");
		setText(manual, R.id.model, "Corolla");
		manual.onClick(null);
		assertEquals("Please enter valid data for the date", ShadowToast.getTextOfLatestToast());
		setText(manual, R.id.year, "2004");
		manual.onClick(null);
		assertEquals("Please enter 17 digit VIN number", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(manual).getNextStartedActivity());

		setText(manual, R.id.vin, "2T1BR32E54C123456");
		setText(manual, R.id.engineType, "1.8L I4");
		manual.onClick(null);
		next(manual, CrDataEntryActivity.class);
		// A manual entry marks the report as entered by hand and copies the typed fields into it.
		assertTrue(cr.isVinManuallyEntered());
		assertEquals("2T1BR32E54C123456", cr.getVinNumber());
		assertEquals("Toyota", cr.getMake());
		assertEquals("1.8L I4", cr.getEngineType());
	}
}
