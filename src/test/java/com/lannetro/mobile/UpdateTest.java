/*
 * Tests the update path. The @Before logs in and publishes two reports straight through the
 * service connection, each with one uploaded profile picture. openForUpdate goes from the
 * dashboard's update search to the data entry form: it filters by the end of a VIN and opens the
 * single match, and the form fetches that report and its pictures from the server. After a save
 * the tests run the started services, so the new revision and picture can be read back from the
 * server.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.CrFromServer;
import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.util.InstreamServiceConnection;

import java.io.File;
import java.io.FileOutputStream;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fetching published reports from the server and updating them. */
public class UpdateTest extends WithServer {
	private InstreamServiceConnection connection;

	@Before
	public void publishTwoReports() throws Exception {
		logIn();
		connection = new InstreamServiceConnection(app);
		publish("1HGCM82633A004352");
		publish("JTDKB20U993123456");
	}

	/** A report with a profile picture, as the services publish one. */
	private void publish(String vin) throws Exception {
		// Only the fields the server list and the form rely on are set; publishData returns the
		// new asset id that the picture is then attached to.
		ConditionReportEntity cr = new ConditionReportEntity();
		cr.setVinNumber(vin);
		cr.setCreatedBy("agent@example.com");
		cr.setLenderId(21);
		cr.setLenderLocationId(2101);
		ImageInfo front = new ImageInfo();
		front.setAssetId(connection.publishData(new ObjectMapper().writeValueAsString(cr), "New"));
		front.setState("new");
		front.setImageType("Profile");
		front.setImageName("Front");
		// The 100x80 JPEG written here is much narrower than the 600 pixels checked after a
		// retake, so that width can only come from the new camera picture.
		front.setImagePath(new File(app.getCacheDir(), vin + ".jpg").getPath());
		FileOutputStream out = new FileOutputStream(front.getImagePath());
		Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		assertTrue(connection.uploadImage(front));
	}

	/** Opens the update screen from the dashboard, filters it and opens the first report shown. */
	private CrDataEntryActivity openForUpdate(String vinEnd) {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		dashboard.onUpdate(null);
		SearchConditonalReportsActivity search = next(dashboard, SearchConditonalReportsActivity.class);
		idle();
		ListView list = (ListView) search.findViewById(android.R.id.list);
		// Both published reports are listed, and the one published second sits at row 0.
		assertEquals(2, list.getCount());
		assertEquals("VIN #: JTDKB20U993123456", ((TextView) list.getChildAt(0).findViewById(R.id.crvinnumber)).getText());
		// Each row's date reads as two digits, two digits and four digits, separated by slashes,
		// followed by a time in hours, minutes and seconds.
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.vindate123)).getText().toString()
				.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		// The filter text is matched against the VIN, and idling lets the list filter again before
		// it is counted.
		setText(search, R.id.vinfilter123, vinEnd);
		idle();
		assertEquals(1, list.getCount());
		clickRow(search, 0);
		return next(search, CrDataEntryActivity.class);
	}

	@Test
	public void updateScreenOpensAReportWithItsPicturesAndSavingSendsTheNextRevision() throws Exception {
		CrDataEntryActivity form = openForUpdate("004352");
		// The form put the server's report on the app with status update; its picture was
		// downloaded into an UPDATETEMP folder and marked old.
		ConditionReportEntity cr = app.getCrEntity();
		assertEquals("update", cr.getCrStatus());
		assertEquals("1HGCM82633A004352", cr.getVinNumber());
		ImageInfo front = cr.getImageInfo().get(0);
		assertEquals("old", front.getState());
		assertTrue(front.getImagePath().endsWith("/UPDATETEMP/Front.jpg"));
		assertTrue(new File(front.getImagePath()).exists());

		form.clickProfilePics(null);
		takePicture(next(form, SelectPicsActivity.class), 0, null);
		// Retaking the picture turns its state from old to update, so the save sends it again.
		assertEquals("update", front.getState());
		form.save(null);
		idle();
		runStartedServices();

		int assetId = cr.getAssetId();
		ConditionReportEntity updated = connection.retrieveConditoinReport(Integer.toString(assetId));
		// One update yields revision 1, and the picture replaces the old one rather than adding a
		// second.
		assertEquals(1, updated.getRevision());
		assertEquals(1, updated.getImageInfo().size());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(connection.downloadImage(updated.getImageInfo().get(0), app), bounds);
		// Only the bounds are decoded; the 1200x800 camera picture comes back 600 pixels wide.
		assertEquals(600, bounds.outWidth);
		CrFromServer[] list = connection.retrieveCrList("agent@example.com");
		// The updated report moves to the head of the list and is the only one carrying a modified
		// time.
		assertEquals(assetId, list[0].getAssetId());
		assertNotNull(list[0].getModifiedOn());
		assertNull(list[1].getModifiedOn());
	}

	@Test
	public void updateKeepsTheWheelsAftermarketComments() throws Exception {
		CrDataEntryActivity form = openForUpdate("123456");
		form.clickWheelsInfo(null);
		WheelsActivity wheels = next(form, WheelsActivity.class);
		// Row 3 of the wheels list is the choice saved as Aftermarket, according to the wheel type
		// checked at the end.
		clickRow(wheels, 3);
		setText(wheels, R.id.wheelComments, "Chrome rims");
		form.clickDamagePics(null);
		SelectPicsActivity damage = next(form, SelectPicsActivity.class);
		// Row 1 on the damage screen takes a picture with a comment; clicking the row again
		// reopens the prompt with that comment filled in.
		takePicture(damage, 1, "Dented bumper");
		clickRow(damage, 1);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dented bumper", ((EditText) shadowOf(prompt).getView()).getText().toString());
		form.save(null);
		idle();
		runStartedServices();

		ConditionReportEntity updated = connection.retrieveConditoinReport(Integer.toString(app.getCrEntity().getAssetId()));
		assertEquals("Aftermarket", updated.getWheelType());
		assertEquals("Chrome rims", updated.getWheelAftermarketComments());
	}

	@Test
	public void aShortVinIsNotMatchedByTheFilterAndAPictureTheServerLacksIsNotDownloaded() throws Exception {
		// A six-character VIN is published so the filter can be seen to leave it out, keeping only
		// the one long VIN that ends in 004352.
		publish("5YJ3E1");
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		dashboard.onUpdate(null);
		SearchConditonalReportsActivity search = next(dashboard, SearchConditonalReportsActivity.class);
		idle();
		setText(search, R.id.vinfilter123, "004352");
		idle();
		assertEquals(1, ((ListView) search.findViewById(android.R.id.list)).getCount());

		ImageInfo missing = new ImageInfo();
		missing.setImageName("Front");
		// For a path the server holds no file for, downloadImage returns null instead of a local
		// path.
		missing.setImagePath("images\\missing.jpg");
		assertNull(connection.downloadImage(missing, app));
	}
}
