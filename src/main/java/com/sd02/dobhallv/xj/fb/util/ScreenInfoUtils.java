/*
 * Reads screen geometry for a Context: orientation, display size in pixels, system bar and action
 * bar heights, density, and a multi-line text report built from all of them. There are two size
 * paths. getRealWidth and getRealHeight go through getDisplay, which prefers an Activity's
 * WindowManager and return 0 when no display is found. getScreenWidth and getScreenHeight always
 * use the WINDOW_SERVICE system service and return -1 when it is missing. Bar heights come from
 * system dimension resources or the theme, not from measuring views.
 */
package com.sd02.dobhallv.xj.fb.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class ScreenInfoUtils {

    /**
     * Returns the raw Configuration value: ORIENTATION_PORTRAIT (1), ORIENTATION_LANDSCAPE (2), or
     * ORIENTATION_UNDEFINED (0) when unset.
     */
    public static int getOrientation(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        return configuration.orientation;
    }

    public static int getRealHeight(Context context) {
        Display display = getDisplay(context);
        if (display == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics fills in the full display size, including areas used by system
        // decorations such as the navigation bar.
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getRealWidth(Context context) {
        Display display = getDisplay(context);
        if (display == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private static Display getDisplay(Context context) {
        WindowManager wm;
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return wm != null ? wm.getDefaultDisplay() : null;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // From API 17, getRealSize gives the full display, matching getRealHeight. Below that,
        // getSize is used, which can leave out system decoration areas, so the value may be
        // smaller on those versions.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * Reads the system navigation bar dimension for the current orientation; because it is a
     * resource value, it gives a size even when no bar is shown.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = 0;
        // With an undefined orientation neither branch runs, so resourceId stays 0 and the method
        // returns 0.
        if (getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
        } else if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            resourceId = resources.getIdentifier("navigation_bar_height_landscape",
                    "dimen", "android");
        }
        // getIdentifier returns 0 when the name isn't found, so a missing dimension also yields 0
        // rather than an exception.
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize,
                typedValue, true)) {
            // Converts the theme's complex dimension using the display metrics; for example, 56dp
            // at density 3.0 gives 168 px.
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getDisplayMetrics(context));
            return actionBarHeight;
        }
        return 0;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * densityDpi is the bucket value, such as 480, while density is usually that divided by 160,
     * for example 3.0.
     */
    private static int getDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    private static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Each call repeats every lookup, so the report reflects the current configuration. A size of
     * -1 or 0 marks a missing WindowManager or display, and the orientation appears as its raw int
     * followed by a legend.
     */
    public static String getScreenInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append("\n");
        builder.append("--------ScreenInfo--------");
        builder.append("\n");
        builder.append("Screen Orientation : ");
        builder.append(getOrientation(context));
        builder.append(" --- portrait(1),landscape(2)");
        builder.append("\n");
        builder.append("Screen Width : ");
        builder.append(getScreenWidth(context));
        builder.append("px");
        builder.append("\n");
        builder.append("Screen RealWidth :");
        builder.append(getRealWidth(context));
        builder.append("px");
        builder.append("\n");
        builder.append("Screen Height: ");
        builder.append(getScreenHeight(context));
        builder.append("px");
        builder.append("\n");
        builder.append("Screen RealHeight: ");
        builder.append(getRealHeight(context));
        builder.append("px");
        builder.append("\n");
        builder.append("Screen StatusBar Height: ");
        builder.append(getStatusBarHeight(context));
        builder.append("px");
        builder.append("\n");
        builder.append("Screen ActionBar Height: ");
        builder.append(getActionBarHeight(context));
        builder.append("px");
        builder.append("\n");
        builder.append("Screen NavigationBar Height : ");
        builder.append(getNavigationBarHeight(context));
        builder.append("px");
        builder.append("\n");
        builder.append("Screen Dpi: ");
        builder.append(getDpi(context));
        builder.append("\n");
        builder.append("Screen Density: ");
        builder.append(getDensity(context));
        builder.append("\n");
        builder.append("--------------------------");
        return builder.toString();
    }
}
