/*
 * Adapts the Torch ad SDK to the IADBaseModule interface. getADs reads the app key and initializes
 * the SDK, then loads semi-native ads for type "custom" or express template ads for any other
 * type. Each loaded SDK ad goes into the static mAdList, and its SemiNativeAdEntry wrapper goes
 * into the static mNativeAdEntryList, with __id set to the ad object's hashCode. Later calls pass
 * that "__id" back in their options: findADs and getAdpIdMap look entries up by it, and
 * releaseAdData and cleanAdData remove ads from the caches. Because both lists are static, every
 * instance of this module shares them.
 */
package io.dcloud.feature.ad.juhe360;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.loader.semi.TorchSemiNativeAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.DensityUtils;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.ad.IAdEntry;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad.api.ADsRequestResultListener;
import io.dcloud.feature.ad.api.DrawAdResultListener;
import io.dcloud.feature.ad.csj.SemiNativeAdEntry;
import io.dcloud.feature.gg.AdSplashUtil;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AD360Module extends IADBaseModule {
    private final String TAG = "AD360Module";
    /**
     * Holds the wrappers from every successful load on both paths, matched by __id; entries are
     * removed only by cleanAdData.
     */
    private static List<SemiNativeAdEntry> mNativeAdEntryList = new ArrayList<>();
    /**
     * Each new template request overwrites this field, so cleanAdData destroys whichever express
     * loader was created last.
     */
    private TorchExpressAdLoader mTorchExpressAdLoader;
    private TorchSemiNativeAdLoader mTorchSemiNativeAdLoader;
    /**
     * Raw SDK ad objects; the first batch loaded into an empty list becomes the list itself, and
     * later batches are appended to it.
     */
    private static List mAdList = new ArrayList();


    public AD360Module() {
       // This tag is passed with every listener callback and becomes the provider of each entry.
       AD_TAG = "360";
    }

    @Override
    public IRewardModule getReward(String adpid, JSONObject options, Activity activity) {
        return new AD360RewardModule(adpid, options, activity);
    }

    @Override
    public IRewardModule getFullScreenVideoAd(String adpid, JSONObject options, Activity activity) {
        return null;
    }

    @Override
    public IRewardModule getInterstitialAd(String adpid, JSONObject options, Activity activity) {
        return null;
    }

    @Override
    public ADBaseHandler pullSplash() {
        return new Ad360Handler();
    }

    @Override
    public void getDrawAds(Context context, int adCount, String adpid, String dcloudId, int width, int height, JSONObject options, DrawAdResultListener listener) {
        // Draw ads are not loaded by this module; the listener fails at once with "-9999".
        listener.fail("-9999", AD_TAG);
    }

    @Override
    public IAdEntry findADs(JSONObject options) {
        int materialId = options.optInt("__id", -1);
        // -1 is the sentinel for a missing __id and returns null without scanning; {"__id": 12345}
        // matches the entry whose wrapped ad had hashCode 12345.
        if (materialId == -1) {
            return null;
        }
        for (IAdEntry mNativeAdEntry : mNativeAdEntryList) {
            if (mNativeAdEntry.get__id() == materialId) {
                return mNativeAdEntry;
            }
        }
        return null;
    }

    @Override
    public Map findAdpIdMap(JSONObject materialOptions) {
        return getAdpIdMap(materialOptions);
    }

    @Override
    public void getADs(Activity activity, final String adpid, final String dcloudId,
                       int adCount, String type, String width, final JSONObject options, final ADsRequestResultListener listener) {
        // The key is stored in the inherited mAppKey; an empty key or adpid fails with an empty
        // error object before the SDK is initialized.
        mAppKey = AdSplashUtil.getAppKey("UNIAD_360_APPKEY", AD_TAG);
        if (TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(adpid)) {
            listener.fail(new JSONObject(), AD_TAG);
            return;
        }
        // Any non-empty meta value turns on both SDK flags, and an absent or empty one turns both
        // off; initSdk runs on every request.
        String value = AndroidResources.getMetaValue("UNIAD_360_DEBUG");
        if (TextUtils.isEmpty(value)) {
            TorchAd.initSdk(activity, mAppKey, false, false);
        } else {
            TorchAd.initSdk(activity, mAppKey, true, true);
        }
        switch (type) {
            case "custom":
                getCustomAd(activity, adpid, dcloudId, adCount, options, listener);
                break;
            default:
                getTemplateAd(activity, adpid, dcloudId, adCount, width, options, listener);
                break;
        }
    }

    private void getTemplateAd(Activity activity, final String adpid, final String dcloudId, int adCount, String width, final JSONObject ext, final ADsRequestResultListener listener) {
        TorchAdSpace torchAdSpace = new TorchAdSpace(adpid);
        torchAdSpace.setAdNum(adCount);
        float widthF;
        int originWidth = activity.getResources().getDisplayMetrics().widthPixels;
        float originDensity = activity.getResources().getDisplayMetrics().density;
        // "-1" means full screen width in dp, for example 1080 px at density 3.0 gives 360 dp. Any
        // other value goes through PdrUtil.convertToScreenInt with the screen width and density and
        // is then turned back into dp.
        if ("-1".equals(width)) {
            widthF = activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density;
        } else {
            widthF = DensityUtils.px2dp(activity, PdrUtil.convertToScreenInt(width, originWidth, 0, originDensity));
        }
        // The dp width is truncated to an int, so 360.7 dp becomes 360, and the height is passed
        // as 0.
        mTorchExpressAdLoader = TorchAd.getExpressAdLoader(activity, torchAdSpace, new ExpressAdSize((int) widthF, 0), new TorchAdLoaderListener<List<TorchExpressAd>>() {
            @Override
            public void onAdLoadSuccess(List<TorchExpressAd> torchExpressAds) {
                // A null or empty result fails with an empty error object, as a missing key does.
                if (torchExpressAds == null || torchExpressAds.size() == 0) {
                    if (listener != null) listener.fail(new JSONObject(), AD_TAG);
                    return;
                }
                // A new batch is cached here before wrapping so that releaseAdData and cleanAdData
                // can find the raw object by hashCode.
                if (mAdList == null || mAdList.size() == 0) {
                    mAdList = torchExpressAds;
                } else {
                    mAdList.addAll(torchExpressAds);
                }
                ArrayList<SemiNativeAdEntry> result = new ArrayList<>();
                for (int i = 0; i < torchExpressAds.size(); i++) {
                    TorchExpressAd torchExpress = torchExpressAds.get(i);
                    // The ad's hashCode becomes __id, the key every later lookup and removal
                    // compares against.
                    SemiNativeAdEntry mSemiNativeAdEntry = new SemiNativeAdEntry.Builder()
                            .__id(torchExpress.hashCode()).provider(AD_TAG).setOptions(ext)
                            .setAd(torchExpress).adpid(adpid).dcloudAdpid(dcloudId).build();
                    result.add(mSemiNativeAdEntry);
                }
                // Entries are cached before the listener runs, so lookups by __id made while
                // handling success already find them.
                mNativeAdEntryList.addAll(result);
                JSONArray mJsonArray = new JSONArray();
                for (int i = 0; i < result.size(); i++) {
                    // Each JSON object comes from the entry in SDK order, so index i in the array
                    // is the i-th ad loaded.
                    mJsonArray.put(result.get(i).getJSONObject());
                }
                if (listener != null) listener.success(mJsonArray, AD_TAG);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                Logger.d(TAG, "onAdLoadFailed" + code + " = " + msg);
                // The SDK code and message are forwarded as {"code", "message"}; a JSONException
                // is only printed and the listener still gets the object.
                JSONObject error = new JSONObject();
                try {
                    error.put("code", code);
                    error.put("message", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) listener.fail(error, AD_TAG);
            }
        });
        mTorchExpressAdLoader.loadAds();
    }

    private void getCustomAd(Activity activity, final String adpid, final String dcloudId, int adCount, final JSONObject ext, final ADsRequestResultListener listener) {
        TorchAdSpace torchAdSpace = new TorchAdSpace(adpid);
        torchAdSpace.setAdNum(adCount);
        // Unlike the express loader, this one takes the listener before the ad space.
        mTorchSemiNativeAdLoader = TorchAd.getSemiNativeAdLoader(activity, new TorchAdLoaderListener<List<TorchSemiNativeAd>>() {
            @Override
            public void onAdLoadSuccess(List<TorchSemiNativeAd> torchSemiNativeAds) {
                // This path caches the SDK list without the null or empty check done on the
                // template path.
                if (mAdList == null || mAdList.size() == 0) {
                    mAdList = torchSemiNativeAds;
                } else {
                    mAdList.addAll(torchSemiNativeAds);
                }
                ArrayList<SemiNativeAdEntry> result = new ArrayList<>();
                for (int i = 0; i < torchSemiNativeAds.size(); i++) {
                    TorchSemiNativeAd torch = torchSemiNativeAds.get(i);
                    // The display fields are copied into the entry so the caller can render the ad
                    // itself, while setAd keeps the SDK object for later actions.
                    SemiNativeAdEntry mSemiNativeAdEntry = new SemiNativeAdEntry
                            .Builder().__id(torch.hashCode()).logo(torch.getAdLogo())
                            .sourceIcon(torch.getAdSourceIcon()).sourceId(torch.getAdSourceId()).provider(AD_TAG)
                            .actionType(torch.getActionType()).buttonText(torch.getButtonText())
                            .img(torch.getContentImg()).description(torch.getDescription())
                            .imgHeight(torch.getImageHeight()).imgWidth(torch.getImageWidth())
                            .imgs(torch.getImageList()).title(torch.getTitle()).showMode(torch.getShowMode())
                            .setAd(torch).setOptions(ext).dcloudAdpid(dcloudId).adpid(adpid).build();
                    result.add(mSemiNativeAdEntry);
                }
                mNativeAdEntryList.addAll(result);
                JSONArray mJsonArray = new JSONArray();
                for (int i = 0; i < result.size(); i++) {
                    mJsonArray.put(result.get(i).getJSONObject());
                }
                if (listener != null) listener.success(mJsonArray, AD_TAG);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                JSONObject error = new JSONObject();
                try {
                    error.put("code", code);
                    error.put("message", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) listener.fail(error, AD_TAG);
            }
        }, torchAdSpace);
        mTorchSemiNativeAdLoader.loadAds();
    }

    @Override
    public IADFlowView createADFlowView(AdFlowView adFlowView, String posID, String jsonADS) {
        return new AD360FlowView(adFlowView, posID, jsonADS);
    }

    @Override
    public void releaseAdData(JSONObject materialOptions, AdFlowView adFlowView) {
        // A missing __id leaves the cache untouched.
        int materialId = materialOptions.optInt("__id", -1);
        if (materialId == -1) {
            return;
        }
        // Every cached ad is checked
        Iterator iterator = mAdList.iterator();
        while (iterator.hasNext()) {
            Object d = iterator.next();
            // Only mAdList is pruned here, so findADs can still find the entry; an ad with a
            // matching hash is kept while adFlowView's child view still shows it.
            if (d.hashCode() == materialId) {
                if (!(d.equals(adFlowView.getChildView().getADData()))) {
                    iterator.remove();
                }
            }
        }
    }


    @Override
    public float getTopHeight(Context context, Object ad) {
        // Each height query goes to HeightUtil; getContentHeight passes ad before contentType
        // there.
        return HeightUtil.getTopHeight(context, ad);
    }

    @Override
    public float getTotalHeight(Context context, Object ad, int cutImgSpecScale) {
        return HeightUtil.getTotalHeight(context, ad, cutImgSpecScale);
    }

    @Override
    public float getContentHeight(Context context, int contentType, Object ad) {
        return HeightUtil.getContentHeight(context, ad, contentType);
    }


    @Override
    public float getBottomHeight(Context context) {
        return HeightUtil.getBottomHeight(context);
    }

    /**
     * Closes or destroys the ad shown in adView and the matching loader. Then it drops that ad
     * from both caches; ads shown in other views stay as they are.
     */
    @Override
    public void cleanAdData(NativeView adView) {
        // adView must be an AdFlowView, or the cast throws ClassCastException.
        AdFlowView mAdFlowView = (AdFlowView) adView;
        Object d = mAdFlowView.getChildView().getADData();
        if (mAdList != null) {
            for (int i = 0; i < mAdList.size(); i++) {
                // Matching is by identity, so only the exact object shown in the view is closed.
                if (mAdList.get(i) != d) {
                    continue;
                }
                // A semi-native ad gets onAdClosed and the last semi-native loader is destroyed;
                // an express ad and the last express loader are destroyed instead.
                if (d instanceof TorchSemiNativeAd) {
                    ((TorchSemiNativeAd) d).onAdClosed();
                    if (mTorchSemiNativeAdLoader != null)
                        mTorchSemiNativeAdLoader.destroy();
                } else if (d instanceof TorchExpressAd) {
                    ((TorchExpressAd) d).destroy();
                    if (mTorchExpressAdLoader != null)
                        mTorchExpressAdLoader.destroy();
                }
            }
        }
        for (int i = 0; i < mAdList.size(); i++) {
            if (d == mAdList.get(i)) {
                mAdList.remove(d);
                break;
            }
        }
        for (int i = 0; i < mNativeAdEntryList.size(); i++) {
            if (mNativeAdEntryList.get(i) instanceof SemiNativeAdEntry) {
                // Entries are matched by the shown ad's hashCode, and only the first match is
                // removed; a null ad removes nothing.
                if (d != null && d.hashCode() == mNativeAdEntryList.get(i).get__id()) {
                    mNativeAdEntryList.remove(i);
                    break;
                }
            }
        }

    }

    /***
     * 根据id遍历 得到对应的广告条目
     */
    public static IAdEntry getTorchSemiNativeAdById(Integer __id) {
        // Does the same search as findADs, but as a static method that takes the id directly, so
        // it can be called without an instance.
        for (IAdEntry entry : mNativeAdEntryList) {
            if (entry.get__id() == __id) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The returned map holds "adid_ad" (the 360 adpid) and "adid_dcloud"; it is null when the id
     * is missing or no cached entry has it.
     */
    public static Map getAdpIdMap(JSONObject materialOptions) {
        int id = materialOptions.optInt("__id", -1);
        if (id == -1) {
            return null;
        }
        for (SemiNativeAdEntry entry : mNativeAdEntryList) {
            if (entry.get__id() == id) {
                Map m = new HashMap();
                m.put("adid_ad", entry.getAdpid());
                m.put("adid_dcloud", entry.getDcloudAdpid());
                return m;
            }
        }
        return null;
    }

}
