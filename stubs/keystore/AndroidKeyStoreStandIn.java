package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's key store, which the host (Robolectric) lacks: a JCA provider named
 * "AndroidKeyStore" whose key store holds, in memory, the AES keys that its key generator makes
 * under the alias of their KeyGenParameterSpec. Ciphers come from the JDK.
 */
public class AndroidKeyStoreStandIn extends Provider {
	private static final Map<String, SecretKey> KEYS = new HashMap<String, SecretKey>();

	public AndroidKeyStoreStandIn() {
		super("AndroidKeyStore", "1.0", "In-memory stand-in for the device's key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	/** Installs a fresh, empty key store in place of any earlier one. */
	public static void install() {
		KEYS.clear();
		Security.removeProvider("AndroidKeyStore");
		Security.addProvider(new AndroidKeyStoreStandIn());
	}

	public static class Generator extends KeyGeneratorSpi {
		private String alias;

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
				throws InvalidAlgorithmParameterException {
			if (!(params instanceof KeyGenParameterSpec)) {
				throw new InvalidAlgorithmParameterException("KeyGenParameterSpec needed");
			}
			alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
		}

		@Override
		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("KeyGenParameterSpec needed");
		}

		@Override
		protected void engineInit(int keysize, SecureRandom random) {
			throw new UnsupportedOperationException("KeyGenParameterSpec needed");
		}

		@Override
		protected SecretKey engineGenerateKey() {
			try {
				KeyGenerator jdk = KeyGenerator.getInstance("AES", "SunJCE");
				// The key is always 256 bits, and the spec's other settings are ignored (its key
				// size, purposes and block modes); the device's key store applies them. Because
				// the key comes from the JDK, its encoded bytes can also be read, which a device
				// key store key does not allow.
				jdk.init(256);
				SecretKey key = jdk.generateKey();
				KEYS.put(alias, key);
				return key;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			return KEYS.get(alias);
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}

		@Override
		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(KEYS.keySet());
		}

		@Override
		public int engineSize() {
			return KEYS.size();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			// This stub gives null, unlike the device's key store, which reports when the entry
			// was made.
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made by the key generator");
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made by the key generator");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException("no certificates");
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("kept in memory");
		}
	}
}
