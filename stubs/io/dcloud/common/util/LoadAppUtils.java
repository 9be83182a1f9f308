package io.dcloud.common.util;

import android.content.Context;

/** Stand-in for the app runtime's app helper. */
public class LoadAppUtils {
    /** The application's label. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
