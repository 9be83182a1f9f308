package io.dcloud.common.adapter.util;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for the app runtime's settings store: each bundle is the SharedPreferences of that name. */
public class SP {
    public static String getBundleData(String bundle, String key) {
        return ActivityThread.currentApplication().getSharedPreferences(bundle, Context.MODE_PRIVATE).getString(key, null);
    }
}
