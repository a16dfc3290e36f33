/*
 * Turns Base64 text holding gzip data into a string. unZipNet decodes the text, then decompresses
 * it through the byte and stream overloads of decompress, and reports any failure as an empty
 * string.
 */
package com.sd02.dobhallv.xj;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class NetUnZipUtils {
    private static int BUFFER = 1024;

    public static String unZipNet(String str) {

        try {

            // The pattern is a backslash followed by n as two characters, not a newline; those are
            // removed before decoding.
            byte[] decode = base64Decode(str.replace("\\n", ""));
            byte[] buffer = decompress(decode);
            // The bytes are turned into text with the platform default charset.
            String jsonResult = new String(buffer);

            if (!TextUtils.isEmpty(jsonResult)) {
                return jsonResult;
            } else {
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every exception is printed and gives the same empty string as empty output.
        return "";
    }


    public static byte[] base64Decode(String src) {
        byte[] v = Base64.decode(src, Base64.NO_WRAP);

        return v;
    }

    public static byte[] decompress(byte[] data) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        decompress(in, baos);
        byte[] bb = baos.toByteArray();
        baos.flush();
        baos.close();
        in.close();
        return bb;
    }

    public static void decompress(InputStream input, OutputStream output) throws Exception {
        GZIPInputStream gin = new GZIPInputStream(input);
        byte[] buf = new byte[BUFFER];
        int num;
        // Copies chunks of at most BUFFER bytes until read returns -1 at end of stream.
        while ((num = gin.read(buf, 0, buf.length)) != -1) {
            output.write(buf, 0, num);
        }
        gin.close();
    }

}
