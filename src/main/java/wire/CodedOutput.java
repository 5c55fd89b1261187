/*
 * Abstract sink for typed values. Subclasses supply the integer, floating, boolean,
 * length-prefixed and raw byte writes, and this class adds convenience forms that reduce to them.
 * Strings pass through EncodedString so their UTF-8 bytes are computed once and reused. As a
 * Flushable, every concrete subclass must also provide flush.
 */
package wire;

import java.io.Flushable;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class CodedOutput implements Flushable {

    public abstract void sync() throws IOException;

    public abstract void writeDouble(double value) throws IOException;

    public abstract void writeEncoded(EncodedString value) throws IOException;

    public void writeString(String value) throws IOException {
        writeEncoded(new EncodedString(value));
    }

    public void writeCharSequence(CharSequence value) throws IOException {
        // An EncodedString already holds its UTF-8 bytes, so passing it straight through avoids
        // encoding them again.
        if (value instanceof EncodedString) {
            writeEncoded((EncodedString) value);
        } else {
            writeString(value.toString());
        }
    }

    public abstract void writeFloat(float value) throws IOException;

    public abstract void writeInt32(int value) throws IOException;

    public abstract void writeInt64(long value) throws IOException;

    public abstract void writeUInt32(int value) throws IOException;

    public abstract void writeVarint64(long value) throws IOException;

    public abstract void writeVarint32(int value) throws IOException;

    public abstract void writeEmptyString() throws IOException;

    public abstract void writeEmptyBytes() throws IOException;

    public abstract void writeBool(boolean value) throws IOException;

    public abstract void writeBytes(byte[] value, int offset, int length) throws IOException;

    public void writeByteArray(byte[] value) throws IOException {
        writeBytes(value, 0, value.length);
    }

    public abstract void writeBuffer(ByteBuffer value) throws IOException;

    public void finish() throws IOException {
    }

    public abstract void writeRawRange(byte[] array, int start, int length) throws IOException;

    public void writeRawBytes(byte[] array) throws IOException {
        writeRawRange(array, 0, array.length);
    }

    /**
     * Write a {@link ByteBuffer}'s bytes without including its length. Ignore mark.
     */
    public void writeRawBuffer(ByteBuffer value) throws IOException {
        // Buffers with a backing array are written straight from it: with arrayOffset 4, position
        // 2 and limit 10, array bytes 6 to 13 are written. Other buffers are copied through a
        // duplicate, so the caller's position stays unchanged.
        int pos = value.position();
        int length = value.limit() - pos;

        if (value.hasArray()) {
            writeRawRange(value.array(), value.arrayOffset() + pos, length);
        } else {
            byte[] arr = new byte[length];
            ByteBuffer dup = value.duplicate();
            dup.get(arr, 0, length);
            writeRawRange(arr, 0, length);
        }
    }

    public abstract void flush2() throws IOException;

    public abstract void reset() throws IOException;
}
