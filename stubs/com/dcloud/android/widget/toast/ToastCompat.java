package com.dcloud.android.widget.toast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the app runtime's toast: a plain Toast. */
public class ToastCompat {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
