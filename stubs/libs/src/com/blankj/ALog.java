/* Stand-in for com.blankj.ALog (com.blankj:alog, not served by the registry here): only the members this app calls. */
package com.blankj;

import android.util.Log;

/** Logs through android.util.Log: the first argument is the tag, the rest are joined as the message. */
public final class ALog {

    private static final String DEFAULT_TAG = "ALog";

    private ALog() {
    }

    public static void e(Object... contents) {
        if (contents == null || contents.length == 0) {
            Log.e(DEFAULT_TAG, "null");
            return;
        }
        if (contents.length == 1) {
            Log.e(DEFAULT_TAG, String.valueOf(contents[0]));
            return;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = 1; i < contents.length; i++) {
            if (i > 1) {
                msg.append(' ');
            }
            msg.append(String.valueOf(contents[i]));
        }
        Log.e(String.valueOf(contents[0]), msg.toString());
    }
}
