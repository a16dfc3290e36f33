package com.pg.zjhbs.net;

import java.util.Base64;

/**
 * The JDK's Base64 decoder, under the name AesUtil calls.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static Base64.Decoder getDecoder() {
        return Base64.getDecoder();
    }
}
