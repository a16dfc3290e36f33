/*
 * Gives short haptic feedback in three ways: through a view's own haptic system, or through the
 * app-wide Vibrator service as a plain 60 ms pulse or a stronger one-shot effect.
 */
package com.sd02.dobhallv.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.sd02.common.app.App;

public class SettingUtil {
    public static void tap(View v) {
        // FLAG_IGNORE_GLOBAL_SETTING makes the view vibrate even when the user has turned off
        // haptic feedback in system settings.
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
    }

    public static void tapFeedBack() {
        Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(60);
        }
    }

    public static void tapFeedBackHeavy() {
        Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        VibrationEffect vibrationEffect = null;
        // VibrationEffect exists only from API 26, so on older devices tapFeedBackHeavy does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrationEffect = VibrationEffect.createOneShot(150, 255); //150代表振动持续150毫秒,255代表最大振动强度
        }
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(vibrationEffect);
            }

        }
    }
}
