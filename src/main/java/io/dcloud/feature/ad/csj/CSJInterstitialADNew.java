/*
 * Loads one full-screen video ad through the TTAdSdk library once CSJAdInitManager has initialized
 * it, keeps the ad until showReward plays it once, and forwards load, error, click and close to a
 * RewardResultListener. The request sets no orientation. A null ad is reported as error -20001.
 * Each show is also counted through AdSplashUtil, close always reports true, and committed events
 * and results carry tid 124. The video-complete and skip callbacks do nothing.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dcloud.android.widget.toast.ToastCompat;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.gg.AdSplashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as both the load callback and the playback callback, so it tracks a single
 * ad at a time.
 */
public class CSJInterstitialADNew extends IRewardModule implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
	private String mDcloudAdid;
	private String mAdpid;
	/**
	 * Code and message of the last failure, or null; getResult adds it only while adStatus is 0.
	 */
	private JSONObject errorJson;
	/**
	 * Request start in milliseconds, used to derive loadTotalTime.
	 */
	protected long loadTime = 0;
	private Activity mActivity;
	/**
	 * The constructor's property object; its non-empty _ext_ value goes into committed events as
	 * ext.
	 */
	private JSONObject urlCallback;
	IADBaseModule.RewardResultListener mListener;

	/**
	 * Completion is not recorded, because onAdClose reports true in every case.
	 */
	@Override
	public void onVideoComplete() {

	}

	@Override
	public void onSkippedVideo() {

	}

	/**
	 * The adpid argument is ignored; loadReward supplies the slot id.
	 */
	public CSJInterstitialADNew(String adpid, JSONObject property, Activity mActivity) {
		super();
		AD_TAG = "csj";
		this.mActivity = mActivity;
		urlCallback = property;
	}

	@Override
	public void loadReward(String adpid, String dcloudAdid, JSONObject pJson, IADBaseModule.RewardResultListener pListener) {
		// Resetting first makes getResult show ret -1 and time 0 until a callback arrives,
		// including after a refused load.
		loadTime = 0;
		loadTotalTime = 0;
		errorJson = null;
		adStatus = -1;
		// The listener is kept even for a refused load, so a later showReward can report to it.
		mListener = pListener;
		// An x86 primary ABI is refused before initialization with error -9999, and a toast is
		// posted on the UI thread.
		if(Build.CPU_ABI.equalsIgnoreCase("x86")){
			pListener.error(-9999, mActivity.getString(R.string.dcloud_ad_error_adpid_null), false);
			// x86 设备不支持穿山甲广告
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastCompat.makeText(mActivity, mActivity.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		// An empty slot id is refused; mAdpid and mDcloudAdid keep the values from the previous
		// accepted load.
		if (PdrUtil.isEmpty(adpid)) {
			pListener.error(-9999, mActivity.getString(R.string.dcloud_ad_error_adpid_null), false);
			return;
		}
		mDcloudAdid = dcloudAdid;
		mAdpid = adpid;
		// The ad is requested only inside success(); an initialization failure reports ret 0 with
		// time 0.
		CSJAdInitManager.getInstance().init(mActivity, new TTAdSdk.InitCallback() {
			@Override
			public void success() {
				TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
				// Requests a single ad accepted at 500 by 500, with deep links allowed and no
				// orientation set.
				AdSlot adSlot = new AdSlot.Builder()
						.setAdCount(1)
						.setCodeId(mAdpid)
						.setExpressViewAcceptedSize(500, 500)
						.setSupportDeepLink(true)
						.build();
				// Timing starts just before the request; for example, a start at 2000 ms and a
				// cache at 2600 ms give time 600.
				loadTime = System.currentTimeMillis();
				mTTAdNative.loadFullScreenVideoAd(adSlot, CSJInterstitialADNew.this);
			}

			@Override
			public void fail(int code, String msg) {
				errorJson = new JSONObject();
				try {
					errorJson.put("code", code);
					errorJson.put("msg", msg);
				} catch (JSONException e) {
				}
				adStatus = 0;
				loadTotalTime = 0;
				mListener.error(code, msg, false);
			}
		});


	}

	private TTFullScreenVideoAd ttFullScreenVideoAd;

	@Override
	public void showReward() {
		// Each loaded ad is shown at most once. A later call without a new load reports the
		// load-first error with true as its flag.
		if (ttFullScreenVideoAd != null) {
			ttFullScreenVideoAd.showFullScreenVideoAd(mActivity);
			ttFullScreenVideoAd = null;
		} else if (mListener != null) {
			mListener.error(-9999, mActivity.getString(R.string.dcloud_ad_error_load_first), true);
		}
	}

	@Override
	public void destroyReward() {
		// This only drops the ad reference; a load in flight can still store a new ad.
		ttFullScreenVideoAd = null;
	}


	private void log(String msg) {
		Logger.d("CSJInterstitialAD", msg);
	}

	/**
	 * The ext map is built on the caller's thread. A ThreadPool task reads the stored appid and
	 * adid and commits with tid 124.
	 */
	private void commitData(final int type) {
		final HashMap extData = new HashMap();
		if (urlCallback != null) {
			String ext = urlCallback.optString("_ext_");
			if (!PdrUtil.isEmpty(ext)) {
				extData.put("ext", ext);
			}
		}
		ThreadPool.self().addThreadTask(new Runnable() {

			@Override
			public void run() {
				String appid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "appid");
				final String dcloudid = SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", "adid");
				TestUtil.PointTime.commitTid(mActivity, appid, "124", dcloudid, type, CSJAdInitManager.getInstance().getAppKey(), mAdpid, mDcloudAdid, extData);
			}
		});
	}

	@Override
	public void onError(int code, String message) {
		errorJson = new JSONObject();
		try {
			errorJson.put("code", code);
			errorJson.put("msg", message);
		} catch (JSONException e) {
		}
		adStatus = 0;
		// Elapsed time from request to failure, kept for getResult.
		loadTotalTime = System.currentTimeMillis() - loadTime;
		mListener.error(code, message, false);
		// Code and message are logged joined without a separator, e.g. code 20 with message err
		// logs as 20err.
		log(code + message);
	}

	@Override
	public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

	}

	@Override
	public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
		// A null ad is reported as -20001 with an empty message, while adStatus and errorJson are
		// left as they were, so getResult still shows ret -1.
		if (ad != null) {
			ttFullScreenVideoAd = ad;
			ad.setFullScreenVideoAdInteractionListener(this);
		} else {
			mListener.error(-20001, "", false);
		}
	}

	@Override
	public void onFullScreenVideoCached() {
		// Success is reported once the video is cached, not when the ad object arrives.
		adStatus = 1;
		loadTotalTime = System.currentTimeMillis() - loadTime;
		mListener.load();
	}

	@Override
	public void onAdShow() {
		commitData(40);
		// Besides committing type 40, each show is counted for mDcloudAdid under the AD_TAG value
		// csj.
		AdSplashUtil.saveADShowCount(mDcloudAdid, AD_TAG);
	}

	@Override
	public void onAdVideoBarClick() {
		commitData(41);
		if (mListener != null) {
			mListener.click();
		}
	}

	@Override
	public void onAdClose() {
		// The close always reports true, whether the video was watched to the end or skipped.
		mListener.close(true);
	}

	@Override
	public JSONObject getResult() {
		// ret is -1 while pending or refused, 0 after a failure and 1 once cached; time is in
		// milliseconds.
		JSONObject result = new JSONObject();
		try {
			result.put("mediaId", CSJAdInitManager.getInstance().getAppKey());
			result.put("slotId", mAdpid);
			result.put("provider", "csj");
			result.put("ret", adStatus);
			if (adStatus == 0 && errorJson != null) {
				result.put("errMsg", errorJson);
			}
			result.put("tid", 124);
			result.put("time", loadTotalTime);
		} catch (JSONException e) {
		}
		return result;
	}
}
