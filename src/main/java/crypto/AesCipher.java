/*
 * Static helpers that AES-encrypt and decrypt byte arrays in ECB mode with PKCS5 padding. The key
 * is taken either as raw bytes or as a hex string decoded by HexUtils. Failures caught here are
 * logged through ErrorLogger and reported as a null result.
 */
package crypto;

import android.support.annotation.Nullable;

import app.device.HexUtils;
import app.device.RandomUtils;
import app.logging.ErrorLogger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final String ALGORITHM = "AES";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encryptWithKey(String key, byte[] data) {
        return encrypt(HexUtils.decode(key), data);
    }

    /**
     * A new Cipher per call keeps concurrent calls from sharing cipher state. Output fills whole
     * 16-byte blocks: 20 input bytes give 32, and 16 give 32 because a full padding block is
     * added. A key that is not 16, 24 or 32 bytes makes init fail, so null is returned.
     */
    public static @Nullable byte[] encrypt(byte[] key, byte[] data) {

        Cipher cipher = null;
        try {
            // 获取AES实例
            cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
            // 设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            //对数据处理，获得加密结果
            return cipher.doFinal(data);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static byte[] decryptWithKey(String key, byte[] data) {
        return decrypt(HexUtils.decode(key), data);
    }

    /**
     * Only the five checked exceptions are caught. A wrong key or damaged data usually ends in
     * BadPaddingException and null. SecretKeySpec rejecting a null or empty key throws a runtime
     * exception that reaches the caller.
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);

            // 获取AES实例
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            return cipher.doFinal(data);

        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.log(e);
        } catch (NoSuchPaddingException e) {
            ErrorLogger.log(e);
        } catch (InvalidKeyException e) {
            ErrorLogger.log(e);
        } catch (IllegalBlockSizeException e) {
            ErrorLogger.log(e);
        } catch (BadPaddingException e) {
            ErrorLogger.log(e);
        }

        return null;
    }

    public static String generateKey() {
        return RandomUtils.randomString(32);
    }
}
