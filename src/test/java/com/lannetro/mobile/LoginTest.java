/*
 * Robolectric tests of the login screen against the test server. A successful login must open the
 * dashboard, set the user and company on the application object, store the company's lenders and
 * start the upload and publish services. With the remember box ticked, it must also prefill the
 * next login screen while keeping the typed password out of the stored preference. Each failure
 * must show its own toast.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.lannetro.mobile.beans.LenderLocationDetails;
import com.lannetro.mobile.database.UploadInstreamDB;
import com.lannetro.mobile.services.DataPublishService;
import com.lannetro.mobile.services.ImageUploadService;
import com.lannetro.mobile.util.InstreamSettingsUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends WithServer {

	/**
	 * Builds a fresh login screen, fills it, submits and runs idle; callers then read toasts or
	 * the returned screen.
	 */
	private LoginActivity logIn(String user, String password, boolean remember) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setText(login, R.id.username, user);
		setText(login, R.id.password, password);
		((CheckBox) login.findViewById(R.id.checkbox)).setChecked(remember);
		login.onClick(null);
		idle();
		return login;
	}

	@Test
	public void goodCredentialsOpenDashboardStoreLendersStartServicesAndAreRemembered() {
		LoginActivity login = logIn("agent@example.com", "secret1", true);

		next(login, DashboardActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(7, app.getCompanyId());
		assertEquals("agent@example.com", app.getUserName());
		ArrayList<LenderLocationDetails> lenders = new UploadInstreamDB().retrieveLenders(app);
		assertEquals(3, lenders.size());
		assertEquals("First Auto Finance- Airport Road", lenders.get(1).getName());
		// The services must start in this order: image upload first, then data publish.
		assertEquals(ImageUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(DataPublishService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("agent@example.com", text(again, R.id.username));
		assertEquals("secret1", text(again, R.id.password));
		assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
		// The stored preference must be non-empty, yet it must not contain the typed password.
		String stored = PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.password_key), "");
		assertTrue(stored.length() > 0);
		assertFalse(stored.contains("secret1"));

		// Logging in again without remember must clear both stored settings to empty strings.
		logIn("agent@example.com", "secret1", false);
		InstreamSettingsUtil settings = new InstreamSettingsUtil(app);
		assertEquals("", settings.getUserName());
		assertEquals("", settings.getPassword());
	}

	@Test
	public void companyWithAFourDigitIdGetsItsLenders() {
		logIn("fleet.agent@example.com", "secret3", false);
		ArrayList<LenderLocationDetails> lenders = new UploadInstreamDB().retrieveLenders(app);
		assertEquals(1, lenders.size());
		assertEquals("Metro Lending- Downtown", lenders.get(0).getName());
	}

	@Test
	public void malformedEmailWrongPasswordAndUnreachableServerGetTheirMessages() {
		logIn("agent.example.com", "secret1", false);
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());

		LoginActivity login = logIn("agent@example.com", "wrong", false);
		assertEquals("Could not authenticate user", ShadowToast.getTextOfLatestToast());
		// A refused password must not launch any screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		// With the server down, the screen shows the invalid-credentials string resource.
		server.stop();
		logIn("agent@example.com", "secret1", false);
		assertEquals(app.getString(R.string.invalid_credentials_message), ShadowToast.getTextOfLatestToast());
	}
}
