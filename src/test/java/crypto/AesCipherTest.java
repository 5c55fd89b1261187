package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    private static final byte[] PLAIN = "order 42 paid".getBytes(Charset.forName("UTF-8"));

    @Test
    public void generatedKeyRoundTrips() {
        String key = AesCipher.generateKey();
        assertEquals(32, key.length());

        byte[] encrypted = AesCipher.encryptWithKey(key, PLAIN);
        assertEquals(16, encrypted.length);
        assertFalse(Arrays.equals(PLAIN, encrypted));
        assertArrayEquals(PLAIN, AesCipher.decryptWithKey(key, encrypted));
    }

    @Test
    public void wrongKeyOrBadInputGivesNull() {
        byte[] encrypted = AesCipher.encryptWithKey("000102030405060708090a0b0c0d0e0f", PLAIN);
        assertNull(AesCipher.decryptWithKey("0f0e0d0c0b0a09080706050403020100", encrypted));
        assertNull(AesCipher.decrypt(new byte[16], Arrays.copyOf(encrypted, 15)));
        assertNull(AesCipher.encrypt(new byte[5], PLAIN));
    }
}
