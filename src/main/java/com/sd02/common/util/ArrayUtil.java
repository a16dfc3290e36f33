package com.sd02.common.util;

public class ArrayUtil {

    /**
     * The len bytes of src from off on.
     */
    public static byte[] subByte(byte[] src, int off, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, off, out, 0, len);
        return out;
    }

    /**
     * a followed by b.
     */
    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
