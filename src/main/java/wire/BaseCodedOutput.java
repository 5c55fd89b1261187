/*
 * Implements the length-prefixed and integer writes of CodedOutput on a few primitives left to
 * subclasses: varint writes, raw range writes and writeZero. Each variable-length value is written
 * as a varint length followed by its raw bytes, and an empty one as the single byte from
 * writeZero. The lifecycle hooks finish, sync, reset and flush2 do nothing here.
 */
package wire;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class BaseCodedOutput extends CodedOutput {

    /**
     * Write a 32-bit integer (or smaller) that may be negative and thus may
     * be sign encoded.
     */
    @Override
    public void writeInt32(int value) throws IOException {
        writeVarint32(value);
    }

    /**
     * Write a 64-bit integer that may be negative and thus may be sign encoded.
     */
    @Override
    public void writeInt64(long value) throws IOException {
        writeVarint64(value);
    }

    @Override
    public void writeEncoded(EncodedString value) throws IOException {
        writeBytes(value.getBytes(), 0, value.getSize());
    }

    @Override
    public void writeBuffer(ByteBuffer value) throws IOException {
        // Counts only the bytes between position and limit; writeRawBuffer leaves the buffer's
        // position where it was.
        final int length = value.limit() - value.position();
        if (length == 0) {
            writeZero();
        } else {
            writeVarint32(length);
            writeRawBuffer(value);
        }
    }

    @Override
    public void writeString(String value) throws IOException {
        // The emptiness test counts chars, but the prefix counts UTF-8 bytes: "é" is one char with
        // a length prefix of 2. Through StreamOutput that prefix is zig-zagged and goes out as
        // byte 0x04.
        if (value.length() == 0) {
            writeZero();
        } else {
            byte[] bytes = value.getBytes("UTF-8");
            writeVarint32(bytes.length);
            writeRawRange(bytes, 0, bytes.length);
        }
    }

    @Override
    public void writeBytes(byte[] value, int offset, int length) throws IOException {
        if (length == 0) {
            writeZero();
        } else {
            writeVarint32(length);
            writeRawRange(value, offset, length);
        }
    }

    /**
     * Write an unsigned 32-bit integer (or smaller).
     */
    @Override
    public void writeUInt32(int value) throws IOException {
        writeVarint32(value);
    }

    @Override
    public void writeEmptyString() throws IOException {
        writeZero();
    }

    @Override
    public void writeEmptyBytes() throws IOException {
        writeZero();
    }

    protected abstract void writeZero() throws IOException;

    @Override
    public void finish() throws IOException {
    }

    @Override
    public void sync() throws IOException {
    }

    @Override
    public void reset() throws IOException {
    }

    @Override
    public void flush2() throws IOException {
    }
}
