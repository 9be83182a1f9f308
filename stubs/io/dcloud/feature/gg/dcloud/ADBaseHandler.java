package io.dcloud.feature.gg.dcloud;

import android.content.Context;
import android.view.View;

import io.dcloud.common.DHInterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app runtime's splash provider type. A request is loading from pullAds until
 * execSuccess or execFail, which answer the listeners that waited for it.
 */
public abstract class ADBaseHandler {
    public String AD_TAD;
    public Context mContext;
    /** 1 loaded, 0 loading, -1 failed or not asked. */
    private int mStatus = -1;
    private long mLoadBegin;
    private long mLoadTime;
    private JSONObject mError;
    private final List<OnAdsRequestListener> mListeners = new ArrayList<OnAdsRequestListener>();

    public interface OnAdsRequestListener {
        void success(ADBaseHandler handler);

        void fail(ADBaseHandler handler);
    }

    public void onCreate(Context context) {
        mContext = context;
    }

    public boolean onSplashClose(View splash) {
        return false;
    }

    public View onCreateSplash(Context context, String appid, ICallBack splashCallBack) {
        return null;
    }

    public void pullAds(Context context) {
        mStatus = 0;
        mError = null;
        mLoadTime = 0;
    }

    public abstract void pullAds(Context context, String appid, OnAdsRequestListener listener);

    public void execSuccess() {
        answer(1);
    }

    public void execFail(int code, String msg) {
        mError = new JSONObject();
        try {
            mError.put("code", code).put("msg", msg);
        } catch (JSONException e) {
        }
        answer(-1);
    }

    private void answer(int status) {
        mStatus = status;
        List<OnAdsRequestListener> waiting = new ArrayList<OnAdsRequestListener>(mListeners);
        mListeners.clear();
        for (OnAdsRequestListener listener : waiting) {
            if (status == 1) {
                listener.success(this);
            } else {
                listener.fail(this);
            }
        }
    }

    public void startLoadAds() {
        mLoadBegin = System.currentTimeMillis();
    }

    public void endLoadAds() {
        mLoadTime = System.currentTimeMillis() - mLoadBegin;
    }

    public int getAdRequestStatus() {
        return mStatus;
    }

    public void addRequestListener(OnAdsRequestListener listener) {
        mListeners.add(listener);
    }

    /** ret 1 loaded, 0 failed, -1 pending. */
    public JSONObject getResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("provider", AD_TAD).put("ret", mStatus == 0 ? -1 : mStatus == 1 ? 1 : 0).put("time", mLoadTime).put("errMsg", mError);
        } catch (JSONException e) {
        }
        return result;
    }

    public void onBack() {
    }
}
