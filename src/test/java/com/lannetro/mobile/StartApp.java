/*
 * Launches the app the way a device would, under Robolectric, so a person can see the first screen
 * against a chosen server. It installs the in-memory key store and, when -Dserver is given, writes
 * it to the server preference. It then starts the launcher activity that the manifest names and
 * prints the view tree's text.
 */
package com.lannetro.mobile;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import keystore.AndroidKeyStoreStandIn;

/**
 * Starts the app in its host: opens the manifest's launcher activity under Robolectric, with the
 * server setting taken from -Dserver and the device's key store played in memory, and prints what
 * the screen shows. Not part of the test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		InStream app = (InStream) RuntimeEnvironment.getApplication();
		// Installed before any activity is built, so whatever the launcher does on creation
		// already finds the key store.
		AndroidKeyStoreStandIn.install();
		// Without -Dserver the stored server preference is left unchanged.
		if (System.getProperty("server") != null) {
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString("server", System.getProperty("server")).commit();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Screen " + activity.getClass().getSimpleName() + " of "
				+ app.getClass().getSimpleName() + ", server "
				+ new com.lannetro.mobile.util.InstreamSettingsUtil(app).getServer());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	/**
	 * Walks the tree depth first, indenting two spaces more per level; a TextView with empty text
	 * prints its hint in brackets, and other leaf views print nothing.
	 */
	private static void print(View view, String indent) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
