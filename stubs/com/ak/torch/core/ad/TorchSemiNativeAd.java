package com.ak.torch.core.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 360 Torch SDK's custom (semi-native) ad (ad services are not rebuilt). The n-th
 * ad served for a space takes action type and show mode 2 + n % 4 (the codes getJSONObject names):
 * small and multiple ones have 228x150 images, three for multiple, large and video ones one 1280x720.
 */
public class TorchSemiNativeAd {
    private final String mAdSpaceId;
    private final int mIndex;
    private final int mMode;

    public TorchSemiNativeAd(String adSpaceId, int index) {
        mAdSpaceId = adSpaceId;
        mIndex = index;
        mMode = 2 + index % 4;
    }

    private String creative(String name) {
        return "torch://" + mAdSpaceId + "/" + mIndex + "/" + name;
    }

    public String getTitle() {
        return "推广 " + mAdSpaceId + " #" + (mIndex + 1);
    }

    public String getDescription() {
        return "广告位 " + mAdSpaceId + " 的第 " + (mIndex + 1) + " 条广告";
    }

    public String getButtonText() {
        return mMode == 4 ? "立即下载" : "查看详情";
    }

    public String getAdLogo() {
        return creative("logo.png");
    }

    public String getAdSourceIcon() {
        return creative("source.png");
    }

    public int getAdSourceId() {
        return 360;
    }

    public int getActionType() {
        return mMode;
    }

    public int getShowMode() {
        return mMode;
    }

    public List<String> getImageList() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < (mMode == 4 ? 3 : 1); i++) {
            images.add(creative("img" + i + ".jpg"));
        }
        return images;
    }

    public String getContentImg() {
        return creative("img0.jpg");
    }

    public int getImageWidth() {
        return mMode == 3 || mMode == 5 ? 1280 : 228;
    }

    public int getImageHeight() {
        return mMode == 3 || mMode == 5 ? 720 : 150;
    }

    /** The stand-in holds nothing to release. */
    public void onAdClosed() {
    }
}
