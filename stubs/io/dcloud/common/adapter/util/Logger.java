package io.dcloud.common.adapter.util;

import android.util.Log;

/** Stand-in for the app runtime's logger: writes to logcat. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
