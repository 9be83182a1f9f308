package io.dcloud.feature.ad;

import android.content.Context;

import io.dcloud.feature.nativeObj.NativeView;

/** Stand-in for the app runtime's flow ad view: the provider's view is placed in it. */
public class AdFlowView extends NativeView {
    public AdFlowView(Context context) {
        super(context);
    }

    /** The provider's view placed in this one, or null. */
    public IADFlowView getChildView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IADFlowView) {
                return (IADFlowView) getChildAt(i);
            }
        }
        return null;
    }
}
