/*
 * Base class for the app's tests that need the server. Before each test it starts a StubServer on
 * a free port serving the files under stubs/data, and installs the in-memory key store. It also
 * writes the server's URL to the server preference and clears InstreamServiceConnection's static
 * settings field. The helpers play what the user, the loopers, other apps and the system would do:
 * typing, clicking list rows, taking a picture, following a started activity, and running started
 * IntentServices on a worker thread.
 */
package com.lannetro.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.util.InstreamServiceConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import keystore.AndroidKeyStoreStandIn;
import server.StubServer;

/**
 * Runs each test with a fresh stand-in server on a free port, the app's server setting pointing at
 * it, the device's key store played in memory, and AsyncTasks run in line so that a test sees
 * their result after idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
	protected StubServer server;
	protected InStream app;

	@Before
	public void startServer() throws Exception {
		// Port 0 leaves the choice of port to the system, so tests must use url() rather than a
		// fixed address.
		server = StubServer.start(0, new File("stubs/data"));
		AndroidKeyStoreStandIn.install();
		app = (InStream) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server", server.url()).commit();
		// The static settings field outlives a single test; it is nulled after the preference is
		// written, so the next connection starts from this test's settings.
		Field settings = InstreamServiceConnection.class.getDeclaredField("settings");
		settings.setAccessible(true);
		settings.set(null, null);
		// Each task then runs on the calling thread and is done when execute returns; its result
		// callback still waits on the main looper, which is why tests call idle().
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in as the data file's agent, as the login screen leaves the app. */
	protected void logIn() throws Exception {
		app.setCompanyId(new InstreamServiceConnection(app).authenticateUser("agent@example.com", "secret1").CompanyId);
		app.setUser("agent@example.com");
	}

	/** A fresh report, as the dashboard's New report leaves it. */
	protected ConditionReportEntity newReport() {
		ConditionReportEntity cr = new ConditionReportEntity();
		cr.setCrStatus("New");
		app.setCrEntity(cr);
		return cr;
	}

	/** Runs what every looper holds, the main one last, as the app's threads would. */
	protected static void idle() {
		// Background loopers are idled first, so anything they post to the main looper is run by
		// the final idle.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Idles before the click so the list's rows exist, and after it so the click's work and any
	 * posted tasks complete.
	 */
	protected static void clickRow(Activity activity, int position) {
		idle();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(position);
		idle();
	}

	/** Brings the form back to the front after a screen that it opened has closed. */
	protected static void returnTo(ActivityController<?> form) {
		// Takes the form through pause and stop as if another screen covered it, then brings it
		// back to the front.
		form.pause().stop().restart().resume();
	}

	/**
	 * Takes the picture of the row through the camera app, which the test plays: it writes a real
	 * 1200x800 picture at the path that the app asked for. A damage or miscellaneous picture first
	 * gets its comment.
	 */
	protected static void takePicture(SelectPicsActivity pics, int row, String comment) throws Exception {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Capture";
		// Registers an activity for ACTION_IMAGE_CAPTURE, so looking up the capture intent finds a
		// camera app.
		shadowOf(pics.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		clickRow(pics, row);
		// For rows that take a comment, the app asks for it in a dialog first and starts the
		// camera only after OK.
		if (comment != null) {
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(prompt).getView()).setText(comment);
			prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		ShadowActivity.IntentForResult capture = shadowOf(pics).getNextStartedActivityForResult();
		// The app chose the file through EXTRA_OUTPUT; writing to that path is the camera's job,
		// so the result intent can stay empty.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(pics).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the activity that the given one started last, with the intent it started it with. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// This fails if no activity was started (a null intent) or if another class was; the new
		// activity is built from that intent so its extras reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Runs each service that the app started, as the system would, until none is left: its work on
	 * a thread of its own, as IntentService does. Fails if that work never ends.
	 */
	protected void runStartedServices() throws Exception {
		// onHandleIntent is protected, so it is called through reflection, as the system would
		// call it.
		final Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		// The queue is read again on each pass, so services that a running service starts are
		// handled as well.
		for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
			// The service must resolve through the manifest, since the system would not start an
			// undeclared one.
			org.junit.Assert.assertNotNull(app.getPackageManager().resolveService(i, 0));
			Class<? extends IntentService> cls = Class.forName(i.getComponent().getClassName()).asSubclass(IntentService.class);
			final IntentService service = Robolectric.buildService(cls, i).create().get();
			final Intent intent = i;
			final Throwable[] failure = new Throwable[1];
			// The work runs off the main thread, as an IntentService's does; a failure is kept in
			// the array and rethrown after the join.
			Thread worker = new Thread() {
				public void run() {
					try {
						handle.invoke(service, intent);
					} catch (Throwable t) {
						failure[0] = t;
					}
				}
			};
			worker.setDaemon(true);
			worker.start();
			// Waits at most 30 seconds; a daemon thread still alive then fails the test and cannot
			// keep the JVM running.
			worker.join(30000);
			org.junit.Assert.assertFalse(cls.getSimpleName() + " never ends", worker.isAlive());
			if (failure[0] != null) {
				throw new Exception(failure[0]);
			}
		}
	}
}
