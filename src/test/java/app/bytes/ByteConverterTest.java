/*
 * Checks ByteConverter on known values without assuming a byte order.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteConverterTest {

    @Test
    public void aShortSurvivesItsTwoBytes() {
        // -12345 checks that the sign survives the split into two bytes and the rejoin.
        byte[] bytes = ByteConverter.shortToBytes((short) -12345);

        assertEquals((short) -12345, ByteConverter.bytesToShort(bytes[0], bytes[1]));
    }

    @Test
    public void shortsToBytesStopsAtTheEndOfTheArray() {
        short[] in = {0x0102, 0x0304};

        // Asking for 5 shorts from a 2-element array yields 4 bytes, one pair for each short that
        // exists.
        byte[] out = ByteConverter.shortsToBytes(in, 5);

        assertEquals(4, out.length);
        byte[] second = ByteConverter.shortToBytes((short) 0x0304);
        // Comparing with shortToBytes's own output keeps the test independent of byte order.
        assertArrayEquals(second, new byte[]{out[2], out[3]});
    }

    @Test
    public void unsignedEightBitSamplesBecomeSignedSixteenBitOnes() {
        // 0 is the lowest level, 255 (-1) the highest, 128 (-128) silence
        assertEquals(Short.MIN_VALUE, ByteConverter.byteToShort((byte) 0));
        // Each expected value is (unsigned byte - 128) * 256. So 255 gives 127 * 256, 0 gives -128
        // * 256 = Short.MIN_VALUE, and 2 gives -126 * 256.
        assertEquals(127 * 256, ByteConverter.byteToShort((byte) -1));
        assertEquals(0, ByteConverter.byteToShort((byte) -128));
        // the two levels next to silence are taken as silence
        assertEquals(0, ByteConverter.byteToShort((byte) 127));
        assertEquals(0, ByteConverter.byteToShort((byte) -127));
        assertEquals(-126 * 256, ByteConverter.byteToShort((byte) 2));
    }
}
