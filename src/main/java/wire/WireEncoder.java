/*
 * Static encoders that write into a caller-supplied array starting at pos and return how many
 * bytes they used, leaving bounds checks to the caller. The integer encoders apply zig-zag first,
 * then emit base-128 groups low group first, with the high bit marking that more follow. The float
 * encoders write the IEEE bits in little-endian order.
 */
package wire;

public class WireEncoder {

    private WireEncoder() {
    } // not instantiatable

    public static int encodeSInt32(int n, byte[] buffer, int pos) {
        int start = pos;
        // Zig-zag maps signed to unsigned so small magnitudes stay short: 0 to 0, -1 to 1, 1 to 2,
        // -3 to 5.
        n = (n << 1) ^ (n >> 31);
        // Unrolled to at most four continuation bytes plus the final one, five in all for 32 bits.
        // For example, n = 100 zig-zags to 200, giving 0xC8 then 0x01 and a return of 2.
        if ((n & ~0x7F) != 0) {
            buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
            n >>>= 7;
            // After the first unsigned shift n is non-negative, so the signed comparison with 0x7F
            // is enough.
            if (n > 0x7F) {
                buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                n >>>= 7;
                if (n > 0x7F) {
                    buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                    n >>>= 7;
                    if (n > 0x7F) {
                        buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                        n >>>= 7;
                    }
                }
            }
        }
        buffer[pos++] = (byte) n;
        return pos - start;
    }

    public static int encodeSInt64(long n, byte[] buffer, int pos) {
        int start = pos;
        n = (n << 1) ^ (n >> 63); // zig zag encoding
        // Same scheme for 64 bits: nine nested continuation checks allow up to ten bytes, so the
        // buffer needs ten free bytes from pos.
        if ((n & ~0x7F) != 0) {
            buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
            n >>>= 7;
            if (n > 0x7F) {
                buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                n >>>= 7;
                if (n > 0x7F) {
                    buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                    n >>>= 7;
                    if (n > 0x7F) {
                        buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                        n >>>= 7;
                        if (n > 0x7F) {
                            buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                            n >>>= 7;
                            if (n > 0x7F) {
                                buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                                n >>>= 7;
                                if (n > 0x7F) {
                                    buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                                    n >>>= 7;
                                    if (n > 0x7F) {
                                        buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                                        n >>>= 7;
                                        if (n > 0x7F) {
                                            buffer[pos++] = (byte) ((n | 0x80) & 0xFF);
                                            n >>>= 7;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        buffer[pos++] = (byte) n;
        return pos - start;
    }

    /**
     * Writes a <code>float</code>, encoded as little-endian.
     */
    public static int encodeFloat(float n, byte[] buffer, int pos) {
        // Raw bits keep NaN payloads unchanged; 1.0f has bits 0x3F800000 and is written as 00 00
        // 80 3F.
        int bits = Float.floatToRawIntBits(n);
        buffer[pos] = ((byte) (bits & 0xFF));
        buffer[pos + 1] = ((byte) ((bits >>> 8) & 0xFF));
        buffer[pos + 2] = ((byte) ((bits >>> 16) & 0xFF));
        buffer[pos + 3] = ((byte) ((bits >>> 24) & 0xFF));
        return 4;
    }

    /**
     * Writes a <code>double</code>, encoded as little-endian.
     */
    public static int encodeDouble(double n, byte[] buffer, int pos) {
        long bits = Double.doubleToRawLongBits(n);
        // The 64 bits are split into two ints, each half written low byte first, with the low half
        // before the high half.
        int bitsLow = (int) bits;
        int bitsHigh = (int) (bits >>> 32);
        buffer[pos] = ((byte) (bitsLow & 0xFF));
        buffer[pos + 1] = ((byte) ((bitsLow >>> 8) & 0xFF));
        buffer[pos + 2] = ((byte) ((bitsLow >>> 16) & 0xFF));
        buffer[pos + 3] = ((byte) ((bitsLow >>> 24) & 0xFF));
        buffer[pos + 4] = ((byte) (bitsHigh & 0xFF));
        buffer[pos + 5] = ((byte) ((bitsHigh >>> 8) & 0xFF));
        buffer[pos + 6] = ((byte) ((bitsHigh >>> 16) & 0xFF));
        buffer[pos + 7] = ((byte) ((bitsHigh >>> 24) & 0xFF));
        return 8;
    }
}
