/*
 * Drives a condition report through the data entry form against the test server. The @Before fills
 * a report with a VIN and a lender row, then takes one profile picture, and each test checks one
 * outcome. Publishing queues the report locally, and the service it starts sends the report to the
 * server and then removes the local rows and picture files. The back key, or leaving the app,
 * stores a paused copy instead, which the dashboard can resume. The db helper reads the same local
 * tables the activities write, so assertions on it see their effects directly.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.view.KeyEvent;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.CrFromServer;
import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.util.InstreamServiceConnection;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Publishing a report through the local queue, and pausing and resuming it. */
public class PublishTest extends WithServer {
	/**
	 * Each call takes the app as context, so it reads the same local store that the form and
	 * services write.
	 */
	private final UploadInstreamDB db = new UploadInstreamDB();
	private ConditionReportEntity cr;
	private ActivityController<CrDataEntryActivity> form;

	@Before
	public void fillReport() throws Exception {
		logIn();
		// newReport stores this object on the app before the form is built, so the setters below
		// apply to the report the form opens on.
		cr = newReport();
		cr.setVinNumber("1HGCM82633A004352");
		cr.setMake("Honda");
		// Lender 21 at location 2101 matches the ids the tests later set on the report; the
		// resumed form's lender text is read back from this row.
		db.insertLender(21, 2101, "First Auto Finance- Main Street", app);
		form = Robolectric.buildActivity(CrDataEntryActivity.class).setup();
		// Opening the profile pictures and taking row 0 leaves one picture, named Front according
		// to the later assertions, on the report.
		form.get().clickProfilePics(null);
		takePicture(next(form.get(), SelectPicsActivity.class), 0, null);
	}

	@Test
	public void publishedReportReachesTheServerWithItsPicturesAndLeavesNothingBehind() throws Exception {
		// This save runs before any lender is set, so it must be refused with a toast and queue
		// nothing locally.
		form.get().save(null);
		assertEquals("Please select a Lender", ShadowToast.getTextOfLatestToast());
		assertNull(db.retrieveData(app));

		cr.setLenderId(21);
		cr.setLenderLocationId(2101);
		setText(form.get(), R.id.mileage, "45210");
		setText(form.get(), R.id.miscomments, "Dog hair");
		form.get().save(null);
		// The publish runs as an AsyncTask executed in line; idling lets its result reach the main
		// thread and post the success toast.
		idle();
		assertEquals("The Condition Report is published successfully!", ShadowToast.getTextOfLatestToast());
		next(form.get(), DashboardActivity.class);
		File picture = new File(cr.getImageInfo().get(0).getImagePath());
		// The picture file still exists here and is removed only once the started upload service
		// has run.
		assertTrue(picture.exists());

		// The publish started a service, and running it is what sends the report and its picture
		// to the server.
		runStartedServices();
		InstreamServiceConnection connection = new InstreamServiceConnection(app);
		CrFromServer[] list = connection.retrieveCrList("agent@example.com");
		assertEquals(1, list.length);
		assertEquals("1HGCM82633A004352", list[0].getVIN());
		// The asset id from the server's list is the key for fetching the full published report.
		ConditionReportEntity published = connection.retrieveConditoinReport(Integer.toString(list[0].getAssetId()));
		assertEquals("Honda", published.getMake());
		assertEquals(2101, published.getLenderLocationId());
		assertEquals(45210, published.getMileage());
		assertEquals("Dog hair", published.getMisComments());
		assertEquals("agent@example.com", published.getCreatedBy());
		assertEquals("Front", published.getImageInfo().get(0).getImageName());

		// After the upload every local trace is gone: queued data, image rows, the asset id
		// mapping (-1 when absent), and the picture together with its folder.
		assertNull(db.retrieveData(app));
		assertNull(db.retrieveImage(app));
		assertEquals(-1, db.getClientAssetReportId(list[0].getAssetId(), app));
		assertFalse(picture.exists());
		assertFalse(picture.getParentFile().exists());
	}

	@Test
	public void backKeepsAPausedReportThatTheDashboardResumesAndCancelDrops() throws Exception {
		// Only the location is set, with no lender id, so a save would be refused, yet the back
		// key must still pause the report.
		cr.setLenderLocationId(2101);
		form.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(db.retrievePausedData(app));

		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		// onResume(null) is the dashboard's resume button handler, not the lifecycle call; it
		// opens the form with the extra resume set to true.
		dashboard.onResume(null);
		CrDataEntryActivity resumed = next(dashboard, CrDataEntryActivity.class);
		assertTrue(resumed.getIntent().getBooleanExtra("resume", false));
		// The resumed report is rebuilt from the paused data, so its status reads lower-case new
		// and its picture path still names the original file.
		ConditionReportEntity back = app.getCrEntity();
		assertEquals("1HGCM82633A004352", back.getVinNumber());
		assertEquals("new", back.getCrStatus());
		ImageInfo front = back.getImageInfo().get(0);
		assertEquals("Front", front.getImageName());
		assertEquals(cr.getImageInfo().get(0).getImagePath(), front.getImagePath());
		assertEquals("First Auto Finance- Main Street", text(resumed, R.id.lendersText));

		// Cancel from the options menu drops the paused report and returns to the dashboard.
		resumed.onOptionsItemSelected(new RoboMenuItem().setTitle("Cancel"));
		next(resumed, DashboardActivity.class);
		assertNull(db.retrievePausedData(app));
		dashboard.onResume(null);
		// With nothing paused, pressing resume again only shows this toast.
		assertEquals("No Reports found to resume", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheAppSavesTheReportButOpeningAScreenOfItsOwnDoesNot() {
		// The form judges whether the app is being left from the top running task; here that is
		// the app's own picture screen, so stopping must not pause the report.
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		RunningTaskInfo top = new RunningTaskInfo();
		top.topActivity = new ComponentName(app, SelectPicsActivity.class);
		shadowOf(am).setTasks(Arrays.asList(top));
		form.pause().stop();
		assertNull(db.retrievePausedData(app));

		// With another app's activity on top, stopping the form counts as leaving the app.
		top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		form.restart().resume().pause().stop();
		// Leaving twice must still leave paused data that deletes in one call; its message is JSON
		// carrying the VIN.
		form.restart().resume().pause().stop();
		assertTrue(db.retrievePausedData(app).getMsg().contains("\"VIN\":\"1HGCM82633A004352\""));
		assertTrue(db.deletePausedData(app));
		assertNull(db.retrievePausedData(app));
		// Deleting the paused data keeps the picture in the temporary image table, one row for the
		// one picture taken.
		assertEquals(1, db.retrieveTempTableImage(app).size());
	}
}
