package io.dcloud.common.adapter.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the app runtime's resource helper: reads the running application's manifest meta-data. */
public class AndroidResources {
    /** The value as text (aapt keeps a number as a number), or null when the key is not there. */
    public static String getMetaValue(String key) {
        Application app = ActivityThread.currentApplication();
        try {
            Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
