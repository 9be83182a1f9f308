package io.dcloud.feature.nativeObj;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the app runtime's native view: a view group. */
public class NativeView extends FrameLayout {
    public NativeView(Context context) {
        super(context);
    }
}
