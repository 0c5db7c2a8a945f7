/*
 * Robolectric tests of account activation and profile creation against the test server. Activation
 * must refuse blank fields and an unknown code, then pass the email and code on to the profile
 * screen. Profile creation must check its fields, create a user that can then authenticate, and
 * refuse a second profile with the same code. Every action that reaches the server is followed by
 * idle() before its toast is checked.
 */
package com.lannetro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.lannetro.mobile.util.InstreamServiceConnection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends WithServer {

	@Test
	public void issuedCodeOpensProfileScreenAndOthersAreRefused() {
		AccountActivateActivity activate = Robolectric.buildActivity(AccountActivateActivity.class).setup().get();
		// With both fields empty the screen must refuse before any request is made, so no idle is
		// needed here.
		activate.onClick(null);
		assertEquals("Email/Authcode fields cannot be blank", ShadowToast.getTextOfLatestToast());

		setText(activate, R.id.emailid, "new.agent@example.com");
		setText(activate, R.id.authcode, "AC1002");
		activate.onClick(null);
		idle();
		assertEquals("Unable to activate account", ShadowToast.getTextOfLatestToast());

		setText(activate, R.id.authcode, "AC1001");
		activate.onClick(null);
		idle();
		CreateProfileActivity profile = next(activate, CreateProfileActivity.class);
		assertEquals("new.agent@example.com", profile.getIntent().getStringExtra("email"));
		assertEquals("AC1001", profile.getIntent().getStringExtra("authcode"));
	}

	/**
	 * Opens the profile screen as activation would, with email and code extras, fills the three
	 * fields and submits; the caller checks the toast.
	 */
	private CreateProfileActivity profile(String user, String pass, String pass1) {
		Intent intent = new Intent().putExtra("email", "new.agent@example.com").putExtra("authcode", "AC1001");
		CreateProfileActivity profile = Robolectric.buildActivity(CreateProfileActivity.class, intent).setup().get();
		setText(profile, R.id.userId, user);
		setText(profile, R.id.pass, pass);
		setText(profile, R.id.pass1, pass1);
		profile.viewDashBoard(null);
		idle();
		return profile;
	}

	@Test
	public void createdUserCanLogInAndTheCodeIsUsedUp() throws Exception {
		// The password mixes &, + and a space; the later authenticateUser call with the same
		// string must still succeed.
		CreateProfileActivity profile = profile("agent@example.com", "ab&c+d ef", "ab&c+d ef");
		assertEquals("Could not create the user", ShadowToast.getTextOfLatestToast());
		profile.viewDashBoard(null);
		idle();
		setText(profile, R.id.userId, "new.agent@example.com");
		profile.viewDashBoard(null);
		idle();
		assertEquals("Created user successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("AC1001", next(profile, LoginActivity.class).getIntent().getStringExtra("authcode"));
		assertEquals(7, new InstreamServiceConnection(app).authenticateUser("new.agent@example.com", "ab&c+d ef").CompanyId);

		// A new profile that reuses the code already consumed must be refused.
		profile("second.agent@example.com", "abcdef", "abcdef");
		assertEquals("Could not create the user", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileFieldsAreCheckedAndBackIsRefused() {
		profile("new.agent@example.com", "", "abcdef");
		assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
		profile("new.agent@example.com", "abcdef", "abcdeg");
		assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
		CreateProfileActivity profile = profile("new.agent@example.com", "abc", "abc");
		assertEquals("Password should be atleast 6 characters", ShadowToast.getTextOfLatestToast());

		// onKeyDown must consume Back by returning true, and it must leave the screen open.
		assertTrue(profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("Please create profile", ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());
	}
}
