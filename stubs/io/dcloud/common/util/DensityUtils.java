package io.dcloud.common.util;

import android.content.Context;

/** Stand-in for the app runtime's density helper. */
public class DensityUtils {
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
