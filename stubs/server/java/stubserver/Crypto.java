package stubserver;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server stand-in's side of the app's request signature and encrypted payloads, with the keys
 * of the {@code jnikey.*} settings (the same ones the app's {@code JNIKeyUtils} stand-in reads).
 * The signature is read off the app's RequestUtils: the server checks it the way the app makes it.
 */
public final class Crypto {

    private Crypto() {
    }

    /** A key setting: {@code key("signKey")} is the system property {@code jnikey.signKey}. */
    public static String key(String name) {
        return System.getProperty("jnikey." + name, "");
    }

    /**
     * The X-SIG2 the app's HeaderInterceptor sends: the digest of token (when logged in) + X-DID +
     * data (when there is one) + X-DT + the sign key, absent pieces left out.
     */
    public static String expectedSignature(String token, String did, String data, String dt) {
        return sign(token + did + (data == null ? "" : data) + dt + key("signKey"));
    }

    /** A request without X-SIG2 (the app's clients without the interceptor) is not checked. */
    static boolean signatureMatches(Request request) {
        String signature = request.header("X-SIG2");
        if (signature == null) {
            return true;
        }
        String did = request.header("X-DID");
        String dt = request.header("X-DT");
        return signature.equals(expectedSignature(request.token(), did == null ? "" : did, request.data(),
                dt == null ? "" : dt));
    }

    /**
     * The digest of {@code SignUtils.sign}: the app's own {@code app.storage.SignUtils.sign} when it is
     * on the class path (so both sides always agree on it), else MD5 in lower-case hex.
     */
    public static String sign(String text) {
        Object[] appSign = appSign();
        if (appSign != null) {
            try {
                return (String) ((Method) appSign[1]).invoke(appSign[0], text);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("app.storage.SignUtils.sign failed", e);
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] appSign;
    private static boolean looked;

    /** {target, method} of the app's SignUtils.sign (a Kotlin object, companion or static), or null. */
    private static synchronized Object[] appSign() {
        if (!looked) {
            looked = true;
            try {
                Class<?> type = Class.forName("app.storage.SignUtils");
                try {
                    Method method = type.getMethod("sign", String.class);
                    Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getField("INSTANCE").get(null);
                    appSign = new Object[]{target, method};
                } catch (NoSuchMethodException e) {
                    Object companion = type.getField("Companion").get(null);
                    appSign = new Object[]{companion, companion.getClass().getMethod("sign", String.class)};
                }
            } catch (ReflectiveOperationException e) {
                appSign = null;
            }
        }
        return appSign;
    }

    /**
     * Decrypts what {@code EncryptUtils.encryptAES(text, key)} sends: Base64 (line breaks allowed) of
     * AES/ECB/PKCS5Padding. The key is tried as its UTF-8 bytes, then as hex. Null when neither fits.
     */
    public static String decryptAes(String base64, String key) {
        byte[] cipherText;
        try {
            cipherText = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        List<byte[]> keys = new ArrayList<>();
        keys.add(key.getBytes(StandardCharsets.UTF_8));
        if (key.matches("([0-9a-fA-F]{2})+")) {
            byte[] bytes = new byte[key.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
            }
            keys.add(bytes);
        }
        for (byte[] candidate : keys) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(candidate, "AES"));
                return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException e) {
                // wrong length or padding: try the next reading of the key
            }
        }
        return null;
    }
}
