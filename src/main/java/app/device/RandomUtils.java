package app.device;

import java.security.SecureRandom;

/**
 * Random text for keys.
 */
public final class RandomUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /**
     * Hex digits only, so the text can be read back with HexUtils.decode: 32 digits are a 16-byte
     * AES key.
     */
    public static String randomString(int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = HEX[RANDOM.nextInt(HEX.length)];
        }
        return new String(chars);
    }
}
