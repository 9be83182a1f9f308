/*
 * Loads and shows one full-screen video ad through the TTAdSdk library and reports what happens to
 * it through a RewardResultListener. loadReward clears the previous result and refuses x86 devices
 * and empty slot ids. For other loads it initializes the SDK through CSJAdInitManager and requests
 * a single vertical ad, with this object as the load callback. The SDK then calls
 * onFullScreenVideoAdLoad, which stores the ad and registers this object for playback events, and
 * onFullScreenVideoCached, which records success and calls listener.load(). showReward plays the
 * stored ad once, show and click events are committed on a background thread, and getResult
 * summarizes the last load as JSON.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CSJFullScreenAd extends IRewardModule implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
	/**
	 * The dcloudAdid of the last accepted loadReward, sent with each committed show or click
	 * event.
	 */
	private String mDcloudAdid;
	/**
	 * Slot id of the last accepted load: the code id of the ad request and the slotId in
	 * getResult.
	 */
	private String mAdpid;
	/**
	 * Code and message of the last failure, or null; getResult includes it only while adStatus is
	 * 0.
	 */
	private JSONObject errorJson;
	/**
	 * Set by onVideoComplete and handed to close, so a skipped video closes with false; only
	 * accepted loads reset it.
	 */
	boolean isComplete = false;
	/**
	 * Start of the ad request in milliseconds; it stays 0 until SDK initialization succeeds.
	 */
	protected long loadTime = 0;
	private Activity mActivity;
	IADBaseModule.RewardResultListener mListener;
	/**
	 * Caller options whose _ext_ string, when not empty, is attached as ext to committed events.
	 */
	private JSONObject urlCallback;

	/**
	 * The adpid argument is not kept; the slot id comes from loadReward.
	 */
	public CSJFullScreenAd(String adpid, JSONObject urlCallback, Activity mActivity) {
		super();
		AD_TAG = "csj";
		this.mActivity = mActivity;
		this.urlCallback = urlCallback;
	}

	@Override
	public void loadReward(String adpid, String dcloudAdid, JSONObject pJson,
			IADBaseModule.RewardResultListener pListener) {
		// Clearing first means getResult reports ret -1 and time 0 until a callback arrives, and
		// also after a refused load.
		errorJson = null;
		loadTotalTime = 0;
		loadTime = 0;
		adStatus = -1;
		// The listener is kept even for a refused load, so a later showReward can report to it.
		mListener = pListener;
		// An x86 primary ABI is refused before any SDK call: the listener gets error -9999, and a
		// toast is posted to the UI thread.
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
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
		// An empty slot id is refused with -9999, and mAdpid and mDcloudAdid keep their earlier
		// values.
		if (PdrUtil.isEmpty(adpid)) {
			pListener.error(-9999, mActivity.getString(R.string.dcloud_ad_error_adpid_null), false);
			return;
		}
		isComplete = false;
		mDcloudAdid = dcloudAdid;
		mAdpid = adpid;
		// The request is built only after initialization reports success; a failure goes to fail()
		// and no request is made.
		CSJAdInitManager.getInstance().init(mActivity, new TTAdSdk.InitCallback() {
			@Override
			public void success() {
				TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
				//创建全屏广告请求参数AdSlot
				AdSlot adSlot = new AdSlot.Builder()
						.setAdCount(1)
						.setCodeId(mAdpid)
						.setOrientation(TTAdConstant.VERTICAL)
						.setExpressViewAcceptedSize(500, 500)
						.setSupportDeepLink(true)
						.build();
				// Timing starts just before the request, so a request at t=1000 ms that is cached
				// at t=3500 ms reports a time of 2500.
				loadTime = System.currentTimeMillis();
				mTTAdNative.loadFullScreenVideoAd(adSlot, CSJFullScreenAd.this);
			}

			@Override
			public void fail(int code, String msg) {
				errorJson = new JSONObject();
				try {
					errorJson.put("code", code);
					errorJson.put("msg", msg);
				} catch (JSONException e) {
				}
				// An initialization failure reports ret 0 with time 0, because no request was
				// timed.
				loadTotalTime = 0;
				adStatus = 0;
				mListener.error(code, msg, false);
			}
		});
	}


	/**
	 * The loaded ad waiting to be shown; null before a load, after a show and after destroyReward.
	 */
	private TTFullScreenVideoAd ttFullScreenVideoAd;

	@Override
	public void showReward() {
		// The reference is cleared after showing, so a second call without a new load reports the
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
		ttFullScreenVideoAd = null;
	}

	@Override
	public void onError(int code, String message) {
		errorJson = new JSONObject();
		try {
			errorJson.put("code", code);
			errorJson.put("msg", message);
		} catch (JSONException e) {
		}
		// Elapsed time from request to failure, kept for getResult.
		loadTotalTime = System.currentTimeMillis() - loadTime;
		adStatus = 0;
		mListener.error(code, message, false);
	}

	@Override
	public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
		ttFullScreenVideoAd = ad;
		// Registering this object routes show, click, complete and close events to the methods
		// below; load() waits for onFullScreenVideoCached.
		ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
	}

	@Override
	public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

	}

	@Override
	public void onFullScreenVideoCached() {
		// Success is reported here rather than in onFullScreenVideoAdLoad, with ret 1 and the
		// elapsed request time.
		loadTotalTime = System.currentTimeMillis() - loadTime;
		adStatus = 1;
		mListener.load();
	}

	@Override
	public void onAdShow() {
		// Commits event type 40 (a bar click commits 41) on a background task; a show makes no
		// listener call.
		commitData(40);
		log("onAdShow");
	}

	@Override
	public void onAdVideoBarClick() {
		commitData(41);
		log("onAdVideoBarClick");
		if (mListener != null) {
			mListener.click();
		}
	}

	@Override
	public void onAdClose() {
		// isComplete is true only if onVideoComplete ran before the close.
		mListener.close(isComplete);
		log("onAdClose");
	}

	@Override
	public void onVideoComplete() {
		isComplete = true;
		log("onVideoComplete");
	}

	@Override
	public void onSkippedVideo() {
		log("onSkippedVideo");
	}

	private void log(String msg) {
		Logger.d("CSJFullScreenAd", msg);
	}

	/**
	 * Builds the ext map on the calling thread. A ThreadPool task then reads the stored appid and
	 * adid and commits the event with tid 94.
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
				TestUtil.PointTime.commitTid(mActivity, appid, "94", dcloudid, type, CSJAdInitManager.getInstance().getAppKey(), mAdpid, mDcloudAdid, extData);
			}
		});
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
			result.put("tid", 94);
			result.put("time", loadTotalTime);
		} catch (JSONException e) {
		}
		return result;
	}

}
