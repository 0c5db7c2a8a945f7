/*
 * Robolectric tests of how ImageUploadService and DataPublishService follow the network, and of
 * what happens to the report and picture queued in UploadInstreamDB. A connectivity broadcast
 * should start both services when the network connects and stop them when it disconnects. Each
 * test sets the active network through network(), runs the started services, and then reads the
 * queue back through the database's retrieve calls.
 */
package com.lannetro.mobile.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannetro.mobile.WithServer;
import com.lannetro.mobile.database.UploadInstreamDB;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ServicesTest extends WithServer {
	private final UploadInstreamDB db = new UploadInstreamDB();

	/**
	 * Sets the shadowed active network, where null means no network at all, and then broadcasts
	 * CONNECTIVITY_ACTION so that receivers see the change. idle() runs before returning, so
	 * callers assert only after the broadcast.
	 */
	private void network(NetworkInfo.State state) {
		NetworkInfo info = state == null ? null
				: ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void networkMonitorStartsBothServicesOnConnectAndStopsThemOnLoss() {
		network(NetworkInfo.State.CONNECTED);
		// getNextStartedService takes entries off Robolectric's record in start order, so these
		// two checks also require ImageUploadService to start before DataPublishService.
		assertEquals(ImageUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(DataPublishService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		network(NetworkInfo.State.DISCONNECTED);
		assertEquals(ImageUploadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(DataPublishService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// Both records were drained above, so the nulls show that losing the network entirely,
		// after a disconnect, neither starts nor stops anything.
		network(null);
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void queuesWaitWithoutNetworkAndDropWhatTheServerKeepsRefusing() throws Exception {
		logIn();
		long report = db.insertAssertReport(1, 1, -1, 0, false, 1, 1, "New", 16, "not a report", app);
		File picture = new File(app.getCacheDir(), "Front.jpg");
		new FileOutputStream(picture).close();
		db.insertImage(99, "Front", false, picture.getPath(), 5, "60", "Profile", null, "new", 0, 0, null, null, null, true, app);
		// The services are started by hand with no network, so both queued items must still be
		// there after they run.
		network(null);
		app.startService(new Intent(app, DataPublishService.class));
		app.startService(new Intent(app, ImageUploadService.class));
		runStartedServices();
		assertEquals(report, db.retrieveData(app).getClientAssetReportId());
		assertEquals("Front", db.retrieveImage(app).getImageName());

		// Once the network connects, the services run again, and afterwards neither the report nor
		// the picture may remain queued.
		network(NetworkInfo.State.CONNECTED);
		runStartedServices();
		assertNull(db.retrieveData(app));
		assertNull(db.retrieveImage(app));
	}

	@Test
	public void whatTheServerRefusesWhileTheNetworkStaysUpIsDroppedAfterItsAttempts() throws Exception {
		logIn();
		db.insertAssertReport(1, 1, -1, 0, false, 1, 1, "New", 0, "not a report", app);
		db.insertAssertReport(1, 1, -1, 0, false, 1, 1, "Update", 0, "not a report", app);
		File picture = new File(app.getCacheDir(), "Front.jpg");
		new FileOutputStream(picture).close();
		db.insertImage(99, "Front", false, picture.getPath(), 0, "60", "Profile", null, "new", 0, 0, null, null, null, true, app);
		// Here the network is up before the services run, so both reports and the picture must be
		// gone once they finish.
		network(NetworkInfo.State.CONNECTED);
		runStartedServices();
		assertNull(db.retrieveData(app));
		assertNull(db.retrieveImage(app));
	}
}
