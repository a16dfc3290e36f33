package com.sd02.dobhallv.utils;

import android.util.Base64;

/**
 * Base64 decoding in the shape of java.util.Base64 (getDecoder().decode), backed by
 * android.util.Base64 so it also works below API 26.
 */
public class Base64Utils {

    private static final Decoder DECODER = new Decoder();

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static class Decoder {
        public byte[] decode(String src) {
            return Base64.decode(src, Base64.DEFAULT);
        }
    }
}
