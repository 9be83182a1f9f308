package io.dcloud.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

/** Stand-in for the app runtime's utilities: the ones the ad plug-ins call. */
public class PdrUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** -1 when the text is not a colour. */
    public static int stringToColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static boolean hasNavBar(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    public static boolean isNavigationBarShowing(Activity activity) {
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    /** An absolute path on the device, as opposed to a path in the app's own files. */
    public static boolean isDeviceRootDir(String path) {
        return path.startsWith("/");
    }

    /** "50%" of whole, "100px" as is, "100" in dp; defaultValue when the text is none of these. */
    public static int convertToScreenInt(String value, int whole, int defaultValue, float density) {
        try {
            if (value.endsWith("%")) {
                return (int) (whole * Float.parseFloat(value.substring(0, value.length() - 1)) / 100);
            }
            if (value.endsWith("px")) {
                return (int) Float.parseFloat(value.substring(0, value.length() - 2));
            }
            return (int) (Float.parseFloat(value) * density);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
