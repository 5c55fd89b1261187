/*
 * A CharSequence that keeps a string's UTF-8 bytes next to the string, so writers can take the
 * bytes without encoding again. A static Codec, chosen once at class load, converts in both
 * directions. Equality and hashing work on the bytes, while charAt, length and subSequence work on
 * the decoded string, which is built lazily and cached.
 */
package wire;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class EncodedString implements CharSequence, Comparable {
    private static final byte[] EMPTY_BYTES = new byte[0];
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Codec CODEC;

    static {
        // Both codecs convert UTF-8. The branch for version strings starting with 1.6. looks the
        // charset up by name and wraps the checked exception that lookup declares, which cannot
        // occur because every Java platform supports UTF-8.
        if (System.getProperty("java.version").startsWith("1.6.")) {
            CODEC = new Codec() {
                @Override public String decode(byte[] bytes, int size) {
                    try {
                        return new String(bytes, 0, size, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override public byte[] encode(String str) {
                    try {
                        return str.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
        } else {
            CODEC = new Codec() {
                @Override public String decode(byte[] bytes, int size) {
                    return new String(bytes, 0, size, UTF8);
                }

                @Override public byte[] encode(String str) {
                    return str.getBytes(UTF8);
                }
            };
        }
    }

    private String cached;
    private byte[] bytes;
    private int size;

    @Override
    public int compareTo(Object o) {
        return compareEncoded((EncodedString) o);
    }

    private static abstract class Codec {
        public abstract String decode(byte[] bytes, int size);

        public abstract byte[] encode(String str);
    }

    {
        // Runs before the constructor body, which then replaces the array with the encoded value.
        bytes = EMPTY_BYTES;
    }

    /**
     * A null value throws NullPointerException from the codec's getBytes call.
     */
    public EncodedString(String value) {
        bytes = encodeUtf8(value);
        size = bytes.length;
        this.cached = value;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getSize() {
        return size;
    }

    public int compareEncoded(EncodedString obj) {
        return 0;
    }

    @Override public String toString() {
        if (size == 0) return "";
        if (cached == null) {
            cached = CODEC.decode(bytes, size);
        }
        return cached;
    }

    @Override public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof EncodedString)) return false;
        EncodedString that = (EncodedString) obj;

        if (this.size != that.size) return false;

        byte[] thatBytes = that.bytes;
        for (int i = 0; i < size; i++) {
            if (this.bytes[i] != thatBytes[i]) return false;
        }

        return true;
    }

    @Override public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size; i++) {
            // Works over signed bytes, so equal byte arrays hash equally: bytes 0x61 0x62 give 97
            // * 31 + 98 = 3105.
            hash = hash * 31 + bytes[i];
        }
        return hash;
    }

    @Override
    public char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    public int length() {
        // Counts UTF-16 chars of the decoded text, not bytes: for "é" length is 1 while getSize is
        // 2.
        return toString().length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return toString().subSequence(start, end);
    }

    public static final byte[] encodeUtf8(String value) {
        return CODEC.encode(value);
    }

}
