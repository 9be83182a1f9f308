package io.dcloud.feature.gg;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.util.LoadAppUtils;

/** Stand-in for the app runtime's ad settings: keys and slots come from the manifest's meta-data. */
public class AdSplashUtil {
    /** Where the show counts are kept, one int per provider and ad id. */
    public static final String SHOW_COUNT = "ad_show_count";

    public static String getAppKey(String metaKey, String provider) {
        return AndroidResources.getMetaValue(metaKey);
    }

    public static String getSplashAdpId(String key, String metaKey) {
        return AndroidResources.getMetaValue(metaKey);
    }

    public static void saveADShowCount(String adid, String provider) {
        SharedPreferences counts = ActivityThread.currentApplication().getSharedPreferences(SHOW_COUNT, Context.MODE_PRIVATE);
        String key = provider + "_" + adid;
        counts.edit().putInt(key, counts.getInt(key, 0) + 1).apply();
    }

    public static Drawable getApplicationIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getApplicationName(Context context) {
        return LoadAppUtils.getAppName(context);
    }
}
