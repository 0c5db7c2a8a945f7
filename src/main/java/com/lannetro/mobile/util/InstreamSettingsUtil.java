package com.lannetro.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannetro.mobile.R;

public class InstreamSettingsUtil {
	private final Context context;
	private SharedPreferences prefs;
	private int revision;
	private String geoLatitude;
	private String geoLongitude;

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public String getGeoLatitude() {
		return geoLatitude;
	}

	public void setGeoLatitude(String geoLatitude) {
		this.geoLatitude = geoLatitude;
	}

	public String getGeoLongitude() {
		return geoLongitude;
	}

	public void setGeoLongitude(String geoLongitude) {
		this.geoLongitude = geoLongitude;
	}

	public InstreamSettingsUtil(Context ctx) {
		this.context = ctx;
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	public String getUserName() {
		return prefs.getString(context.getString(R.string.username_key), "");
	}

	public String getPassword() {
		return prefs.getString(context.getString(R.string.password_key), "");
	}

	public boolean getRememberMe() {
		return prefs.getBoolean("rememberMe", false);
	}

	/**
	 * The address of the app's server, from the "server" setting.
	 */
	public String getServer() {
		return prefs.getString("server", "https://services.example:444");
	}

	public String getAccessToken() {
		return prefs
				.getString(context.getString(R.string.access_token_key), null);
	}

	public void setCredentials(String userName, String password,
			boolean rememberMe) {

		SharedPreferences.Editor editor = prefs.edit();
		if (rememberMe) {
			editor.putString(context.getString(R.string.username_key), userName);
			editor.putString(context.getString(R.string.password_key), password);
			editor.putBoolean("rememberMe", rememberMe);
			editor.commit();
		} else {
			editor.putBoolean("rememberMe", false);
			editor.commit();
		}
	}
}
