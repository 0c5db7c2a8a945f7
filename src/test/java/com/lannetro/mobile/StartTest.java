/*
 * Checks that the manifest's launcher is the login screen running inside the InStream application,
 * and that a login press with a blank user name is refused with a toast, all without the test
 * server.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginAndRefusesBlankFields() throws Exception {
		InStream app = (InStream) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent rather than from LoginActivity, so a change of
		// launcher in the manifest fails the instanceof check below.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity login = Robolectric.buildActivity(cls, launch).setup().get();

		assertTrue(login instanceof LoginActivity);
		assertTrue(login.getApplication() instanceof InStream);
		((EditText) login.findViewById(R.id.username)).setText("");
		((LoginActivity) login).onClick(null);
		assertEquals("Email/Password fields cannot be blank", ShadowToast.getTextOfLatestToast());
	}
}
