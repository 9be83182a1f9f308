package com.ak.torch.core.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.base.bean.ExpressAdSize;

/** Stand-in for the 360 Torch SDK's template ad (ad services are not rebuilt): its view is a plain coloured block of the asked width. */
public class TorchExpressAd {
    private final TextView mView;

    public TorchExpressAd(Context context, String adSpaceId, int index, ExpressAdSize size) {
        float density = context.getResources().getDisplayMetrics().density;
        mView = new TextView(context);
        mView.setText("广告 " + adSpaceId + " #" + (index + 1));
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(0xFF00897B);
        mView.setGravity(Gravity.CENTER);
        mView.setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), size.height > 0 ? (int) (size.height * density) : (int) (size.width * density * 9 / 16)));
    }

    public View getView() {
        return mView;
    }

    /** Takes the view off the screen. */
    public void destroy() {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
