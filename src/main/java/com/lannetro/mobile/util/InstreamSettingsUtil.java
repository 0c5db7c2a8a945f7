/*
 * Reads and writes login and server settings in the app's default shared preferences, keeping the
 * remembered password encrypted. setCredentials seals the password with an AES-GCM key held in the
 * Android key store, and getPassword reverses that. Both get the key through passwordKey, which
 * creates it on first use. Revision and geo coordinates live only in this instance's fields and
 * are never saved.
 */
package com.lannetro.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.lannetro.mobile.R;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class InstreamSettingsUtil {
	private static final String KEY_STORE = "AndroidKeyStore";
	private static final String PASSWORD_KEY_ALIAS = "password";
	private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
	/** Bytes of the IV that leads the stored password, and bits of its GCM tag. */
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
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

	/**
	 * The remembered password, decrypted with the key that the device's key store keeps; empty
	 * when none is stored or it can't be decrypted.
	 */
	public String getPassword() {
		String stored = prefs.getString(context.getString(R.string.password_key), "");
		try {
			byte[] sealed = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
			// The first 12 bytes of the stored value are the IV; the rest is ciphertext plus the
			// 16-byte tag. A missing, short or altered value, or a key that has been replaced,
			// throws, and the catch returns an empty string.
			cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(TAG_BITS, sealed, 0, IV_LENGTH));
			return new String(cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The password encrypted with the key store's key, its IV first, in Base64.
	 */
	private String seal(String password) throws Exception {
		Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
		// No IV is given, so the provider picks a new one on each call; getIV reads it back so it
		// can be stored first. Example: a 5-byte password gives 21 bytes of ciphertext and tag, 33
		// sealed bytes and 44 Base64 characters.
		cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
		byte[] text = cipher.doFinal(password.getBytes("UTF-8"));
		byte[] sealed = new byte[IV_LENGTH + text.length];
		System.arraycopy(cipher.getIV(), 0, sealed, 0, IV_LENGTH);
		System.arraycopy(text, 0, sealed, IV_LENGTH, text.length);
		return Base64.encodeToString(sealed, Base64.NO_WRAP);
	}

	private SecretKey passwordKey() throws Exception {
		KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
		// The Android key store must be loaded, with no input, before its aliases can be queried.
		keyStore.load(null);
		if (!keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
			KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
			// The key is generated once under the alias and reused after that. Its block mode and
			// padding must match PASSWORD_CIPHER, or the key store refuses the cipher.
			generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
			return generator.generateKey();
		}
		return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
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

	/**
	 * Returns null, not an empty string, when no token has been saved.
	 */
	public String getAccessToken() {
		return prefs
				.getString(context.getString(R.string.access_token_key), null);
	}

	public void setCredentials(String userName, String password,
			boolean rememberMe) {

		SharedPreferences.Editor editor = prefs.edit();
		if (rememberMe) {
			editor.putString(context.getString(R.string.username_key), userName);
			try {
				editor.putString(context.getString(R.string.password_key), seal(password));
			} catch (Exception e) {
				// If sealing fails, the password entry is removed instead of stored, so
				// getPassword later returns empty while the user name is kept.
				editor.remove(context.getString(R.string.password_key));
			}
			editor.putBoolean("rememberMe", rememberMe);
			// commit writes synchronously, so the values are saved when this returns.
			editor.commit();
		} else {
			// Turning remember-me off clears both the user name and the password.
			editor.remove(context.getString(R.string.username_key));
			editor.remove(context.getString(R.string.password_key));
			editor.putBoolean("rememberMe", false);
			editor.commit();
		}
	}
}
