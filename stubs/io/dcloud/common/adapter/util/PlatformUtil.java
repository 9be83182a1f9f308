package io.dcloud.common.adapter.util;

import android.app.ActivityThread;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the app runtime's file access: a path in the app's own files is read from its assets. */
public class PlatformUtil {
    /** Null when the asset is not there. */
    public static InputStream getInputStream(String path, int type) {
        try {
            return ActivityThread.currentApplication().getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
