/*
 * Gives the page the pixel heights of a custom 360 ad's parts, from the display density and the
 * image's own aspect. Anything that is not a TorchSemiNativeAd gets 0 for the title and image,
 * while the button row is always counted. getTotalHeight adds the three parts and takes the
 * content type from the ad's own show mode.
 */
package io.dcloud.feature.ad.juhe360;

import android.content.Context;
import android.text.TextUtils;

import com.ak.torch.core.ad.TorchSemiNativeAd;

/**
 * Heights in px of a custom ad's parts as the page lays them out: the title on top, the image in
 * the middle, the button row below. Only a custom (semi-native) ad has a title and an image; a
 * template ad sizes its own view.
 */
public class HeightUtil {
    private static final int TOP_DP = 40;
    private static final int BOTTOM_DP = 36;

    public static float getTopHeight(Context context, Object ad) {
        if (ad instanceof TorchSemiNativeAd && !TextUtils.isEmpty(((TorchSemiNativeAd) ad).getTitle())) {
            // With density 2.0 a titled ad's top is 40 × 2 = 80 px; an empty or null title gives
            // 0.
            return TOP_DP * context.getResources().getDisplayMetrics().density;
        }
        return 0;
    }

    /**
     * The image keeps its own aspect: as wide as the screen for the large (3) and video (5) show
     * modes, a third of it for the others.
     */
    public static float getContentHeight(Context context, Object ad, int contentType) {
        // No image width gives 0, which also keeps the division below away from zero.
        if (!(ad instanceof TorchSemiNativeAd) || ((TorchSemiNativeAd) ad).getImageWidth() <= 0) {
            return 0;
        }
        TorchSemiNativeAd nativeAd = (TorchSemiNativeAd) ad;
        float width = context.getResources().getDisplayMetrics().widthPixels;
        if (contentType != 3 && contentType != 5) {
            width /= 3;
        }
        // Worked example: on a 1080 px wide screen a 690×388 image in mode 3 is 1080 × 388 / 690 ≈
        // 607.3 px, and in any mode other than 3 or 5 it is 360 × 388 / 690 ≈ 202.4 px.
        return width * nativeAd.getImageHeight() / nativeAd.getImageWidth();
    }

    public static float getBottomHeight(Context context) {
        // With density 2.0 this is 36 × 2 = 72 px, even for a null ad.
        return BOTTOM_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Title, image in the ad's own show mode, and button row; a cutImgSpecScale above 0 keeps only
     * that percentage of the image's height.
     */
    public static float getTotalHeight(Context context, Object ad, int cutImgSpecScale) {
        float content = ad instanceof TorchSemiNativeAd ? getContentHeight(context, ad, ((TorchSemiNativeAd) ad).getShowMode()) : 0;
        if (cutImgSpecScale > 0) {
            // With a scale of 50, 607.3 becomes about 303.7; 0 or a negative scale leaves the
            // whole height.
            content = content * cutImgSpecScale / 100;
        }
        // For a template ad or null this is only the bottom height.
        return getTopHeight(context, ad) + content + getBottomHeight(context);
    }
}
