/*
 * Robolectric tests of the condition report form. Each test opens the data-entry screen on a fresh
 * report from newReport, launches one section's screen from it and acts there. It then checks both
 * the report object and the summary text the form shows on return. The lender tests log in first
 * and use the local lender table and the test server.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.database.UploadInstreamDB;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each section of the form records its choice in the report and shows it on the form. */
public class FormTest extends WithServer {
	/**
	 * The same object the section screens edit, so assertions read their changes directly.
	 */
	private ConditionReportEntity cr;
	/**
	 * Kept as a controller so that returnTo can resume the form before its summary fields are
	 * read.
	 */
	private ActivityController<CrDataEntryActivity> form;

	@Before
	public void openForm() {
		cr = newReport();
		form = Robolectric.buildActivity(CrDataEntryActivity.class).setup();
	}

	private <T extends Activity> T open(Class<T> screen) {
		return next(form.get(), screen);
	}

	/**
	 * The form is brought back through returnTo first, because its summary fields are read after
	 * the section screen has closed.
	 */
	private String shown(int id) {
		returnTo(form);
		return text(form.get(), id);
	}

	/**
	 * Sends IME_ACTION_DONE, the keyboard Done action, which the wheels, interior, address and
	 * form fields treat as save.
	 */
	private static void done(Activity activity, int id) {
		((EditText) activity.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void lenderIsChosenFromTheStoredListAfterARefreshFromTheServer() throws Exception {
		logIn();
		// A stored lender that the server's list lacks. After the refresh the table holds exactly
		// three rows, so the refresh replaces the stored lenders rather than adding to them.
		new UploadInstreamDB().insertLender(99, 9901, "Gone Lender -Closed", app);
		form.get().selectLenders(null);
		SelectLenderActivity lenders = open(SelectLenderActivity.class);
		lenders.refresh(null);
		idle();
		assertEquals(3, ((ListView) lenders.findViewById(android.R.id.list)).getCount());
		assertEquals(3, new UploadInstreamDB().retrieveLenders(app).size());

		// Choosing row 1 must copy both its company id and its location id into the report and
		// close the screen.
		clickRow(lenders, 1);
		assertTrue(lenders.isFinishing());
		assertEquals(21, cr.getLenderId());
		assertEquals(2102, cr.getLenderLocationId());
		assertEquals("First Auto Finance -Airport Road", shown(R.id.lendersText));
	}

	@Test
	public void lenderScreenOpensWithNoStoredLenderAndAFailedRefreshKeepsTheList() throws Exception {
		logIn();
		form.get().selectLenders(null);
		SelectLenderActivity lenders = open(SelectLenderActivity.class);
		lenders.refresh(null);
		idle();
		assertEquals(3, ((ListView) lenders.findViewById(android.R.id.list)).getCount());

		// With the server stopped, a refresh must toast its failure and leave both the shown list
		// and the stored table at three rows.
		server.stop();
		lenders.refresh(null);
		idle();
		assertEquals("Unable to fetch the Lenders", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((ListView) lenders.findViewById(android.R.id.list)).getCount());
		assertEquals(3, new UploadInstreamDB().retrieveLenders(app).size());
	}

	@Test
	public void accessoriesAndTransmission() {
		form.get().clickAccessories(null);
		SelectAccessoriesActivity accessories = open(SelectAccessoriesActivity.class);
		((Spinner) accessories.findViewById(R.id.spinner)).setSelection(1);
		idle();
		assertEquals("Manual", cr.getTransmissionType());
		// After rows 1 and 0 are clicked, the sunroof must be on and AC off; the summary also
		// lists the items that were already set.
		clickRow(accessories, 1);
		clickRow(accessories, 0);
		assertTrue(cr.isSunroofPresent());
		assertFalse(cr.isAcPresent());
		ListView list = (ListView) accessories.findViewById(android.R.id.list);
		// Clicking the view of the list's last row must close the screen.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		assertTrue(accessories.isFinishing());
		assertEquals("Manual,Sunroof,AM/FM Radio,Cruise Control,Tilt Wheel", shown(R.id.accessoriesText));

		accessories = Robolectric.buildActivity(SelectAccessoriesActivity.class).setup().get();
		accessories.autoTransmission(null);
		assertEquals("Auto", cr.getTransmissionType());
	}

	@Test
	public void aftermarketWheelsAskForACommentThatDoneRecords() {
		form.get().clickWheelsInfo(null);
		WheelsActivity wheels = open(WheelsActivity.class);
		// A plain wheel type closes the screen at once, but row 3, Aftermarket, keeps it open and
		// shows the comment box until Done.
		clickRow(wheels, 1);
		assertTrue(wheels.isFinishing());
		assertEquals("Alloy", cr.getWheelType());

		wheels = Robolectric.buildActivity(WheelsActivity.class).setup().get();
		clickRow(wheels, 3);
		assertFalse(wheels.isFinishing());
		assertEquals(View.VISIBLE, wheels.findViewById(R.id.commentlayout).getVisibility());
		setText(wheels, R.id.wheelComments, "Chrome rims");
		done(wheels, R.id.wheelComments);
		assertTrue(wheels.isFinishing());
		assertEquals("Chrome rims", cr.getWheelAftermarketComments());
		assertEquals("Aftermarket", shown(R.id.wheelsinfoText));
	}

	@Test
	public void policeInfoKeepsThePickedDateAndTime() throws Exception {
		form.get().clickPoliceInfo(null);
		PoliceInfoActivity police = open(PoliceInfoActivity.class);
		// A touch-down on the date field must open the picker dialog.
		police.findViewById(R.id.policerecoveryDate)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// Walks the picker's view tree as CustomDateTimePicker builds it: content, scroll view,
		// then the vertical layout that holds the date picker, the time picker and the button row
		// whose first child is Set.
		ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		layout = (ViewGroup) layout.getChildAt(0);
		((DatePicker) layout.getChildAt(0)).updateDate(2024, 2, 5);
		((TimePicker) layout.getChildAt(1)).setHour(14);
		((TimePicker) layout.getChildAt(1)).setMinute(7);
		((Button) ((ViewGroup) layout.getChildAt(2)).getChildAt(0)).performClick();
		assertFalse(picker.isShowing());
		// The field shows month/day/year and then a 12-hour time; DatePicker months are
		// zero-based, so month 2 shows as 3, and hour 14 shows as 2 PM.
		assertEquals("3/5/2024,2:07 PM", text(police, R.id.policerecoveryDate));
		setText(police, R.id.policereportNumber, "PR-77");
		setText(police, R.id.policeDeptName, "Springfield PD");
		police.onClick(null);
		assertTrue(police.isFinishing());

		assertEquals("3/5/2024,2:07 PM", cr.getPoliceRecoveryDate());
		// Jackson serialization must carry the value under the PoliceRecoveryDateAndTime key.
		assertTrue(new ObjectMapper().writeValueAsString(cr).contains("\"PoliceRecoveryDateAndTime\":\"3/5/2024,2:07 PM\""));
		// A new police screen must reload the saved values from the report, and the form summary
		// must show the report number.
		police = Robolectric.buildActivity(PoliceInfoActivity.class).setup().get();
		assertEquals("3/5/2024,2:07 PM", text(police, R.id.policerecoveryDate));
		assertEquals("Springfield PD", text(police, R.id.policeDeptName));
		assertEquals("PR-77", shown(R.id.policeinfoText));
	}

	@Test
	public void tiresByCornerAndTheSpare() {
		form.get().clickTires(null);
		// Built from the form's started intent so that the tire screen is kept as a controller for
		// returnTo.
		ActivityController<TiresInformationActivity> tires = Robolectric
				.buildActivity(TiresInformationActivity.class, shadowOf(form.get()).getNextStartedActivity()).setup();
		// Tapping a tire image records which corner is being edited before its condition screen
		// opens.
		tires.get().findViewById(R.id.rightreartireimage).performClick();
		assertEquals("RightRear", cr.getTireType());
		SelectTiresActivity condition = next(tires.get(), SelectTiresActivity.class);
		clickRow(condition, 0);
		assertTrue(condition.isFinishing());
		returnTo(tires);
		assertEquals("Good", text(tires.get(), R.id.rightreartireText));
		tires.get().findViewById(R.id.sparecheckbox).performClick();
		assertTrue(cr.isHasSparetire());
		tires.get().onSubmitTiresInfo(null);
		assertTrue(tires.get().isFinishing());
		// Corners that were never chosen show Average in the summary.
		assertEquals("Left Front:Average,Left Rear:Average,Right Front:Average,Right Rear:Good", shown(R.id.tiresText));
	}

	@Test
	public void fuelGlassAndRepossessionAreSingleChoices() {
		form.get().clickFueltype(null);
		// The row numbers pick the values checked below: 4 is Full, 2 is Cracked and 1 is Driven.
		clickRow(open(SelectFuelTypeActivity.class), 4);
		form.get().clickGlasstype(null);
		clickRow(open(SelectGlassTypeActivity.class), 2);
		form.get().clickRepossession(null);
		Activity repossession = open(SelectRepossessionActivity.class);
		clickRow(repossession, 1);
		assertTrue(repossession.isFinishing());
		assertEquals("Full", shown(R.id.fuelText));
		// Read without returnTo, because the shown call above has already resumed the form.
		assertEquals("Cracked", text(form.get(), R.id.glassText));
		assertEquals("Driven", text(form.get(), R.id.repossessionText));
	}

	@Test
	public void poorInteriorNeedsACommentBeforeBack() {
		form.get().clickInteriors(null);
		// Kept as a controller so that the screen can go through pause, stop and destroy before
		// the report is checked.
		ActivityController<SelectInteriorsActivity> interior = Robolectric
				.buildActivity(SelectInteriorsActivity.class, shadowOf(form.get()).getNextStartedActivity()).setup();
		clickRow(interior.get(), 2);
		assertEquals(View.VISIBLE, interior.get().findViewById(R.id.interiorComments).getVisibility());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back must be consumed while Poor has no comment.
		assertTrue(interior.get().onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("Please enter comments for poor condition", ShadowToast.getTextOfLatestToast());
		// Done with an empty comment must not close the screen.
		done(interior.get(), R.id.interiorComments);
		assertFalse(interior.get().isFinishing());
		setText(interior.get(), R.id.interiorComments, "Torn seats");
		done(interior.get(), R.id.interiorComments);
		assertTrue(interior.get().isFinishing());
		interior.pause().stop().destroy();
		assertEquals("Poor", cr.getInteriorCondition());
		assertEquals("Torn seats", cr.getInteriorCondtionComments());
		assertEquals("Poor", shown(R.id.interiorText));

		// A new interior screen must show the saved comment, and choosing Good must close it at
		// once.
		SelectInteriorsActivity again = Robolectric.buildActivity(SelectInteriorsActivity.class).setup().get();
		assertEquals("Torn seats", text(again, R.id.interiorComments));
		clickRow(again, 0);
		assertTrue(again.isFinishing());
		assertEquals("Good", cr.getInteriorCondition());
	}

	@Test
	public void recoveryAddressIsSavedByDone() {
		form.get().recoveryAddressClick(null);
		VehicleRecoveryAddressActivity address = open(VehicleRecoveryAddressActivity.class);
		setText(address, R.id.ad1, "12 Main St");
		setText(address, R.id.city, "Springfield");
		setText(address, R.id.state, "IL");
		setText(address, R.id.zip, "62701");
		// Done on the last field saves the address and closes the screen.
		done(address, R.id.zip);
		assertTrue(address.isFinishing());
		assertEquals("62701", cr.getRecoveryZip());
		// The summary joins the fields with spaces, so the fields left unset add extra spaces.
		assertEquals("12 Main St  Springfield IL 62701 ", shown(R.id.recoveredText));
	}

	@Test
	public void formCheckboxesAndComments() {
		CrDataEntryActivity entry = form.get();
		// Each checkbox click must set its flag in the report; checking drivable also reveals the
		// comment box.
		entry.findViewById(R.id.keyscheckbox).performClick();
		entry.findViewById(R.id.runnercheckbox).performClick();
		entry.findViewById(R.id.drivablecheckbox).performClick();
		entry.findViewById(R.id.personalpropertycheckbox).performClick();
		assertTrue(cr.isKeyPresent() && cr.isRunner() && cr.isDrivable() && cr.getPersonalProperty());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.keyscomment_layout).getVisibility());
		setText(entry, R.id.keycommentText, "Pulls left");
		// Done on the comment, mileage and misc fields records each value in the report, with
		// mileage stored as a number.
		done(entry, R.id.keycommentText);
		setText(entry, R.id.mileage, "45210");
		done(entry, R.id.mileage);
		setText(entry, R.id.miscomments, "Dog hair");
		done(entry, R.id.miscomments);
		assertEquals("Pulls left", cr.getDrivableComments());
		assertEquals(45210, cr.getMileage());
		assertEquals("Dog hair", cr.getMisComments());

		// Unchecking drivable must hide the comment box again and clear the flag.
		entry.findViewById(R.id.drivablecheckbox).performClick();
		assertEquals(View.GONE, entry.findViewById(R.id.keyscomment_layout).getVisibility());
		assertFalse(cr.isDrivable());
		((CheckBox) entry.findViewById(R.id.volantarycheckbox)).performClick();
		assertEquals(View.GONE, entry.findViewById(R.id.nonvoluntary).getVisibility());
		assertEquals(View.GONE, entry.findViewById(R.id.voluntary_text_no).getVisibility());
	}
}
