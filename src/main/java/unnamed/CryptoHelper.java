package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Keeps an Android Keystore key that needs user authentication and the cipher handed to the
 * fingerprint reader.
 */
@TargetApi(Build.VERSION_CODES.M)
public class CryptoHelper {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_NAME = "ru.melritra.pandora.FINGERPRINT_KEY";

    private KeyStore keyStore;
    private Cipher cipher;

    /**
     * Creates the key once; an existing key is kept. Failures leave fingerprint unavailable.
     */
    public void createKey() {
        try {
            keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            if (keyStore.containsAlias(KEY_NAME)) return;
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            keyStore = null;
        }
    }

    /**
     * False when there is no key, or the key was invalidated by a change of enrolled fingerprints
     * (the key is then deleted, so the next createKey makes a fresh one).
     */
    public boolean initCipher() {
        if (keyStore == null) return false;
        try {
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            try {
                keyStore.deleteEntry(KEY_NAME);
            } catch (Exception ignored) {
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public Cipher getCipher() {
        return cipher;
    }
}
