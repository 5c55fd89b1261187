package wire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StreamOutputTest {

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void writesZigZagVarintsStringsAndFixedValues() throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        BaseCodedOutput out = OutputFactory.getInstance().create(stream, null);

        out.writeVarint32(1);
        out.writeVarint32(-1);
        out.writeVarint32(300);
        out.writeVarint32(100000);
        out.writeVarint64(-2L);
        out.writeVarint64(1L << 40);
        out.writeString("hi");
        out.writeString("");
        out.writeEncoded(new EncodedString("é"));
        out.writeBool(true);
        out.writeFloat(1.0f);
        out.flush();

        assertArrayEquals(bytes(
                0x02, 0x01, 0xD8, 0x04, 0xC0, 0x9A, 0x0C, 0x03,
                0x80, 0x80, 0x80, 0x80, 0x80, 0x40,
                0x04, 'h', 'i', 0x00, 0x04, 0xC3, 0xA9,
                0x01, 0x00, 0x00, 0x80, 0x3F), stream.toByteArray());

        ByteArrayOutputStream other = new ByteArrayOutputStream();
        assertSame(out, OutputFactory.getInstance().create(other, out));
        out.writeInt32(-3);
        // a 64-bit value of zero or below is written too, as the 32-bit one is
        out.writeInt64(0L);
        out.writeInt64(-3L);
        assertArrayEquals(bytes(0x05, 0x00, 0x05), other.toByteArray());
    }

    @Test
    public void encoderWritesZigZagAndLittleEndianIntoBuffer() {
        byte[] buffer = new byte[10];
        assertEquals(5, WireEncoder.encodeSInt32(Integer.MIN_VALUE, buffer, 0));
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFF, 0xFF, 0x0F), java.util.Arrays.copyOf(buffer, 5));
        assertEquals(10, WireEncoder.encodeSInt64(Long.MIN_VALUE, buffer, 0));
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), buffer);
        assertEquals(8, WireEncoder.encodeDouble(2.0, buffer, 1));
        assertArrayEquals(bytes(0xFF, 0, 0, 0, 0, 0, 0, 0, 0x40, 0x01), buffer);
    }
}
