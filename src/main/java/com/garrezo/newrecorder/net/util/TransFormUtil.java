/*
 * Converts between integers and little-endian byte arrays, in which index 0 holds the lowest byte.
 * The writers mask each byte before the cast, and byteArrayToShort reads bytes as unsigned by
 * adding 256 to negative ones.
 */
package com.garrezo.newrecorder.net.util;

/**
 * 数据传换工具类
 *
 */
public class TransFormUtil {

/**
     * byte数组转short
     *
     * @param b
     * @return
     */
    public static short byteArrayToShort(byte[] b) {
        // Two bytes {0x34, 0x12} give 0x1234, and {-1, 0} gives 255. A single byte is returned
        // sign-extended, and an empty array gives 0.
        return (short) (b.length == 0 ? 0 : (b.length == 1 ? b[0] : (b.length == 2 ? (((b[1] >= 0 ? b[1] : (b[1] + 256)) << 8) + (b[0] >= 0
                ? b[0]
                : (b[0] + 256)))
                : b[b.length - 1] << ((b[b.length - 2] >= 0 ? b[b.length - 2] : (b[b.length - 2] + 256)) + 8))));
    }


    /**
     * short转byte数组
     *
     * @param n
     * @return
     */
    public static byte[] shortToByteArray(short n) {
        byte[] b = new byte[2];
        // For example, n = 0x1234 gives {0x34, 0x12}.
        b[0] = Short.valueOf((short) (n & 0xff)).byteValue();
        b[1] = Short.valueOf((short) ((n >> 8) & 0xff)).byteValue();
        return b;
    }

    /**
     * 整形转byte数组
     *
     * @param i
     * @return
     */
    public static byte[] intToByteArray(int i) {
        byte[] bytes = new byte[4];
        // "&" 与（AND），对两个整型操作数中对应位执行布尔代数，两个位都为1时输出1，否则0。
        bytes[0] = (byte) (0xff & i);
        // ">>"右移位，若为正数则高位补0，若为负数则高位补1；
        bytes[1] = (byte) ((0xff00 & i) >> 8);
        bytes[2] = (byte) ((0xff0000 & i) >> 16);
        // The mask and shift leave the top byte in the low eight bits, and the byte cast drops the
        // sign-extended bits above them, so -1 gives four 0xFF bytes.
        bytes[3] = (byte) ((0xff000000 & i) >> 24);
        return bytes;
    }

    /**
     * integer转short的二进制byte数组
     *
     * @param n
     * @return
     */
    public static byte[] shortToByteArray(int n) {
        // Only the low 16 bits of n are kept: 70000 (0x11170) gives {0x70, 0x11}.
        byte[] b = new byte[2];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) ((n & 0xff00) >> 8);
        return b;
    }
}
