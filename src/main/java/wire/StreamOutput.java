/*
 * Writes encoded values byte by byte to an OutputStream, which setStream can swap. Every varint,
 * including unsigned values and length prefixes, is zig-zag encoded. Small values are written
 * inline, and larger ones go through WireEncoder into a shared scratch buffer. Floats and doubles
 * are written as little-endian bytes.
 */
package wire;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output class to write multiple values to an OutputStream.
 */
public class StreamOutput extends BaseCodedOutput
{
    /**
     * Scratch space reused across calls. Its 12 bytes cover the 10-byte maximum of encodeSInt64.
     * Because it is shared, one instance must not be written from two threads at once.
     */
    private final byte[] buffer = new byte[12];
    private OutputStream out;

    StreamOutput(OutputStream out) {
        setStream(out);
    }

    StreamOutput setStream(OutputStream out) {
        if (out == null) {
            throw new NullPointerException("OutputStream cannot be null!");
        }
        this.out = out;
        return this;
    }


    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void writeBool(boolean value) throws IOException {
        out.write(value ? 1 : 0);
    }

    @Override
    public void writeDouble(double n) throws IOException {
        byte[] buffer = new byte[8];
        int pos = WireEncoder.encodeDouble(n, buffer, 0);
        out.write(buffer, 0, pos);
    }

    @Override
    public void writeFloat(float n) throws IOException {
        int pos = WireEncoder.encodeFloat(n, buffer, 0);
        out.write(buffer, 0, pos);
    }

    @Override
    public void writeVarint32(int n) throws IOException {
        int value = ((n << 1) ^ (n >> 31)); // zig-zag encoding
        // Zig-zagged values under 128 take one byte and those under 16384 take two. n = 100
        // zig-zags to 200, written as 0xC8 then 0x01, since OutputStream.write keeps only the low
        // 8 bits.
        if ((value & ~0x7F) == 0) {
            out.write(value);
        } else if ((value & ~0x3FFF) == 0) {
            out.write(value | 0x80);
            out.write(value >>> 7);
        } else {
            // the encoder applies zig-zag itself, so it gets the raw value
            int pos = WireEncoder.encodeSInt32(n, buffer, 0);
            out.write(buffer, 0, pos);
        }
    }

    @Override
    public void writeVarint64(long n) throws IOException {
        long value = ((n << 1) ^ (n >> 63)); // zig-zag encoding
        // The mask widens to long, keeping this path for zig-zagged values below 2^31; for
        // example, n = -3 becomes 5 and is written as the single byte 0x05.
        if ((value & ~0x7FFFFFFF) == 0) {
            int iValue = (int) value;
            while ((iValue & ~0x7F) != 0) {
                out.write((byte) ((iValue | 0x80) & 0xff));
                iValue >>>= 7;
            }
            out.write((byte) iValue);
        } else {
            // the encoder applies zig-zag itself, so it gets the raw value
            int pos = WireEncoder.encodeSInt64(n, buffer, 0);
            out.write(buffer, 0, pos);
        }
    }

    @Override
    public void writeRawRange(byte[] array, int start, int length) throws IOException {
        out.write(array, start, length);
    }

    @Override
    protected void writeZero() throws IOException {
        out.write(0x00);
    }
}
