package io.dcloud.feature.internal.splash;

import android.graphics.Bitmap;

/** Stand-in for the app runtime's splash view type. */
public interface ISplash {
    void setImageBitmap(Bitmap bitmap);

    void setNameText(String text);
}
