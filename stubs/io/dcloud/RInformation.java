package io.dcloud;

import android.content.Context;

/** Stand-in for the app runtime's resource lookup by name. */
public class RInformation {
    public static int getInt(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
