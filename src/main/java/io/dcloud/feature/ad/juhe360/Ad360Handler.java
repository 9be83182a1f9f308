/*
 * Runs one 360 splash. pullAds(context, appid, listener) reads the app key, slot and adpid,
 * initialises the SDK and starts a load; the listener is answered at once or later, depending on
 * getAdRequestStatus. onCreateSplash makes the container and keeps the callback. showAd is called
 * both there and on load success, so the ad lands in the container whichever of the two comes
 * second. close() is the single exit. It is reached from the ad's own close, from a load failure,
 * or from onSplashClose when no ad loaded. Show (40) and click (41) are reported with tid "68".
 */
package io.dcloud.feature.ad.juhe360;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchSplashAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.gg.AdSplashUtil;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash ad handler for the "360" source, shaped like AdCsjHandler. It pulls one splash ad per
 * show and puts it in the splash view; the ad closes the splash when skipped or over, and the app
 * closes it when ready if no ad came.
 */
public class Ad360Handler extends ADBaseHandler {
	private static final String TAG = "Ad360Handler";
	private static final String BUNDLE = "_adio.dcloud.feature.ad.dcloud.ADHandler";
	private String mAppKey;
	private String mSlotId;
	private String mAdpid;
	private TorchSplashAd mSplashAd;
	private FrameLayout mSplashView;
	private ICallBack mCallBack;
	/**
	 * The appid given to onCreateSplash, or the bundle's when that is empty; it is sent back in
	 * the close callback and in every report.
	 */
	private String mOriginalAppid;

	public Ad360Handler() {
		AD_TAD = "360";
	}

	@Override
	public void pullAds(Context context) {
		super.pullAds(context);
		mAppKey = AdSplashUtil.getAppKey("UNIAD_360_APPKEY", AD_TAD);
		mSlotId = AdSplashUtil.getSplashAdpId(AD_TAD, "UNIAD_360_SPLASH");
		// The runtime's adpid, read with its own key pair; it is reported and keys the saved show
		// count, while mSlotId is what the SDK loads.
		mAdpid = AdSplashUtil.getSplashAdpId("_adpid_", "UNIAD_SPLASH_ADPID");
		// Without an app key or a slot the request fails at once with -9999, and the SDK is never
		// initialised.
		if (PdrUtil.isEmpty(mAppKey) || PdrUtil.isEmpty(mSlotId)) {
			execFail(-9999, "");
			return;
		}
		// Any non-empty UNIAD_360_DEBUG value turns on both debug flags.
		boolean debug = !TextUtils.isEmpty(AndroidResources.getMetaValue("UNIAD_360_DEBUG"));
		TorchAd.initSdk(context, mAppKey, debug, debug);
		// Marked before the loader starts and ended in both outcomes, so the request status covers
		// the time the SDK is working.
		startLoadAds();
		TorchAd.getSplashAdLoader(context, new TorchAdSpace(mSlotId), new TorchAdLoaderListener<TorchSplashAd>() {
			@Override
			public void onAdLoadSuccess(TorchSplashAd ad) {
				endLoadAds();
				mSplashAd = ad;
				ad.setSplashAdListener(new TorchSplashAd.SplashAdListener() {
					@Override
					public void onAdShow() {
						commitData(40);
						// The show count goes up only when the SDK reports the ad as shown, not
						// when it loads.
						AdSplashUtil.saveADShowCount(mAdpid, AD_TAD);
					}

					@Override
					public void onAdClick() {
						commitData(41);
					}

					@Override
					public void onAdClose() {
						close();
					}
				});
				// Success is signalled before the view is attached, so listeners hear of it even
				// if no splash container exists yet.
				execSuccess();
				showAd();
			}

			@Override
			public void onAdLoadFailed(int code, String msg) {
				Logger.d(TAG, msg);
				endLoadAds();
				execFail(code, msg);
				// Also closes, so a splash already on screen does not wait for an ad that will
				// never come; close() does nothing while nothing has been created.
				close();
			}
		}).loadAds();
	}

	@Override
	public void pullAds(Context context, String appid, OnAdsRequestListener listener) {
		onCreate(context);
		pullAds(context);
		// 1 reports success now, 0 waits through the listener, and any other value fails.
		switch (getAdRequestStatus()) {
			case 1:
				listener.success(this);
				break;
			case 0:
				addRequestListener(listener);
				break;
			default:
				listener.fail(this);
				break;
		}
	}

	@Override
	public View onCreateSplash(Context context, String appid, ICallBack splashCallBack) {
		// TextUtils.isEmpty covers both null and "".
		mOriginalAppid = TextUtils.isEmpty(appid) ? SP.getBundleData(BUNDLE, "appid") : appid;
		mCallBack = splashCallBack;
		mSplashView = new FrameLayout(context);
		showAd();
		return mSplashView;
	}

	private void showAd() {
		// Needs both the container and the loaded ad; whichever arrives first waits for the
		// other's call.
		if (mSplashView != null && mSplashAd != null) {
			mSplashView.addView(mSplashAd.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * The app is ready: without an ad the splash closes now; an ad closes it when skipped or over.
	 */
	@Override
	public boolean onSplashClose(View splash) {
		// Only its own current view counts; any other view, or one passed after close() has
		// cleared mSplashView, returns false without closing.
		if (splash == null || splash != mSplashView) {
			return false;
		}
		// With an ad loaded the splash stays until the ad closes itself; either way the call
		// reports true.
		if (mSplashAd == null) {
			close();
		}
		return true;
	}

	private void close() {
		// The callback is cleared after its first use, so a second close, for example a failure
		// after the app was ready, never calls back twice.
		if (mCallBack != null) {
			mCallBack.onCallBack(1, mOriginalAppid);
			mCallBack = null;
		}
		if (mSplashView != null) {
			mSplashView.removeAllViews();
			// Clearing the view also makes later showAd calls and onSplashClose on the old view do
			// nothing.
			mSplashView = null;
		}
	}

	private void commitData(final int event) {
		ThreadPool.self().addThreadTask(new Runnable() {
			@Override
			public void run() {
				// mContext and mOriginalAppid are read when the task runs, so an event before
				// onCreateSplash reports whatever appid is set by then.
				TestUtil.PointTime.commitTid(mContext, mOriginalAppid, "68", SP.getBundleData(BUNDLE, "adid"), event,
						mAppKey, mSlotId, mAdpid, null);
			}
		});
	}

	@Override
	public JSONObject getResult() {
		// Adds the provider fields to the base result; JSONObject.put throws only for a null name
		// or a non-finite number, neither of which can occur here.
		JSONObject result = super.getResult();
		try {
			result.put("mediaId", mAppKey);
			result.put("slotId", mSlotId);
			result.put("tid", "68");
		} catch (JSONException e) {
		}
		return result;
	}
}
