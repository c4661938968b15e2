/*
 * Converts between 16-bit samples and bytes. shortToBytes, shortsToBytes and bytesToShort write or
 * read two bytes per value in the device's native byte order, so bytesToShort(out[0], out[1]) on
 * shortToBytes output gives back the original value. byteToShort and bytesToShorts instead widen
 * single 8-bit values to 16 bits by recentring and scaling.
 */
package app.bytes;

import java.nio.ByteOrder;

/**
 * 字节转换工具类
 * 处理short/bytes与byte之间的相互转换
 */
public class ByteConverter {
    /**
     * 短整型转换为本机字节序的字节数组
     */
    public static byte[] shortToBytes(short in) {
        byte[] out = new byte[2];
        // Example: 0x1234 gives {0x12, 0x34} on big-endian and {0x34, 0x12} on little-endian
        // hardware.
        if (isBigEndian()) {
            out[1] = (byte) (in & 0x00FF);
            out[0] = (byte) (((short) (in >> 8)) & 0xFF);
        } else {
            out[0] = (byte) (in & 0x00FF);
            out[1] = (byte) (((short) (in >> 8)) & 0xFF);
        }
        return out;
    }

    /**
     * 短整型数组按本机字节序转换成字节数组
     *
     * @param length 最多转换的元素个数
     * @return 字节数组
     */
    public static byte[] shortsToBytes(final short[] in, int length) {
        // A negative length makes size negative, and the allocation then throws
        // NegativeArraySizeException.
        final int size = Math.min(length, in.length);
        final boolean isBigEndian = isBigEndian();
        byte[] out = new byte[size * 2];
        for (int i = 0; i < size; ++i) {
            final short data = in[i];
            if (isBigEndian) {
                out[i * 2 + 1] = (byte) (data & 0x00FF);
                out[i * 2] = (byte) (((short) (data >> 8)) & 0xFF);
            } else {
                out[i * 2] = (byte) (data & 0x00FF);
                out[i * 2 + 1] = (byte) (((short) (data >> 8)) & 0xFF);
            }
        }
        return out;
    }

    /**
     * 单字节转换为短整型
     *
     * @param in 8bit
     * @return 16Bit
     */
    public static short byteToShort(byte in) {
        // Example of the mapping below: 0 becomes -128 and then -32768, -1 becomes 127 and then
        // 32512; the inputs 127 and -127, which would give -256 and 256, and -128, already 0, are
        // returned as 0.
        if (in == -128 || in == -127 || in == 127) {
            return 0;
        }
        if (in >= 0) {
            in -= 128;
        } else {
            in += 128;
        }
        return (short) (in * 256);
    }

    /**
     * 字节转换为短整型
     *
     * @param length 转换的字节个数
     */
    public static void bytesToShorts(final byte[] in, short[] out, int length) {
        // Both arrays must hold at least length elements, or an ArrayIndexOutOfBoundsException is
        // thrown partway through.
        for (int i = 0; i < length; i++) {
            out[i] = byteToShort(in[i]);
        }
    }

    /**
     * 两字节按本机字节序转换为短整型
     *
     * @param high 第一个字节
     * @param low  第二个字节
     * @return 短整型数据
     */
    public static short bytesToShort(byte high, byte low) {
        boolean isBigEndian = isBigEndian();
        short out;
        if (isBigEndian) {
            out = (short) (((short) (high & 0x00FF)) << 8);
            out = (short) (out | (low & 0x00FF));
        } else {
            // On little-endian the first argument becomes the low-order byte: high 0x12 and low
            // 0x34 give 0x3412.
            out = (short) (high & 0x00FF);
            out = (short) (out | ((short) (low & 0x00FF) << 8));
        }
        return out;
    }

    /**
     * 主机字节序是否为大端
     */
    public static boolean isBigEndian() {
        return (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
    }
}
