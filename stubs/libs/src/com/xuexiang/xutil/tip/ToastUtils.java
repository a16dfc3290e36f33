/* Stand-in for XUtil's ToastUtils (not served by the registry here): only the members this app calls. */
package com.xuexiang.xutil.tip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sd02.common.app.App;

/**
 * A short Toast on the main looper with the application context (this app never calls XUtil.init, so the
 * context is the app's own App.instance).
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void toast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show());
    }
}
