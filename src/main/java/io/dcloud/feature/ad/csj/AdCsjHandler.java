/*
 * Loads one splash ad from the Bytedance open ad SDK and hands its view to an AdCsjSplashView.
 * pullAds re-reads the slot ids and stops early on x86, an empty slot id or a missing app key.
 * Otherwise it initializes the SDK through CSJAdInitManager, and on success getNativeSplashAd
 * starts a 3000 ms watchdog and requests the ad. Load outcomes go to the base class through
 * execSuccess or execFail and into mSplashView. getAdSplashView creates mSplashView and
 * onCloseSplash clears it, so closeImmediately only reaches a view that currently exists.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dcloud.android.widget.toast.ToastCompat;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.gg.AdSplashUtil;
import io.dcloud.feature.gg.dcloud.ADBaseHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCsjHandler extends ADBaseHandler {

	private TTAdNative mTTAdNative;
	private TTSplashAd mTTSplashAd;
	/**
	 * Set when a request starts; AdCsjSplashView compares it with the current time to decide
	 * whether 4500 ms have passed without an ad.
	 */
	public long sPullBeginTime = 0;
	/**
	 * Becomes true on any load outcome (error, timeout or loaded ad), so a watchdog message that
	 * arrives afterwards does nothing.
	 */
	private boolean mHasLoaded;
	private static final String TAG = "AdCsjHandler";

	/**
	 * Set on error, timeout or an ad without a view, and cleared by the splash view through
	 * setIsLoadFailed(false) when it finishes.
	 */
	private boolean mIsLoadFailed = false;
	/**
	 * Set by loadSplashAd from the "_fs_" setting; getAdSplashView reads it, so it reflects the
	 * most recent load.
	 */
	private boolean isFullSplash = false;
	private static final int MSG_GO_MAIN = 1;
	private static final int AD_TIME_OUT = 3000;
	/**
	 * Static, so it is shared by every instance and overwritten on each pullAds.
	 */
	public static String AD_SPLASH_ID = "";
	private static String adpid = "";
	public String mOriginalAppid;

	public AdCsjHandler() {
		AD_TAD = "csj";
	}
	/**
	 * 协议要求在onCreate 时候初始化必要参数
	 */
	@Override
	public void onCreate(Context mContext) {
		this.mContext = mContext;
		// On x86 this only shows a warning; the failure itself is reported by pullAds.
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
			ToastCompat.makeText(mContext, mContext.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * mainact 关闭了splash
	 */
	@Override
	public boolean onSplashClose(View splash) {
		if(splash instanceof AdCsjSplashView) {
			((AdCsjSplashView)splash).onWillCloseSplash();//告诉AdSplashView 应该自己关闭
			return true;
		}
		return false;
	}

	@Override
	public View onCreateSplash(Context actContext, String appid, ICallBack splashCallBack) {
		return getAdSplashView((Activity) actContext, appid, splashCallBack);
	}

	@Override
	public void pullAds(Context context) {
		super.pullAds(context);
		AD_SPLASH_ID = AdSplashUtil.getSplashAdpId(AD_TAD,"UNIAD_CSJ_SPLASH");
    	adpid = AdSplashUtil.getSplashAdpId("_adpid_", "UNIAD_SPLASH_ADPID");
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
			execFail(-9999, "");
			ToastCompat.makeText(context, context.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
			return;
		}
		// isAppKeyNull also loads and caches the key when it is still empty.
		if (PdrUtil.isEmpty(AD_SPLASH_ID)||CSJAdInitManager.getInstance().isAppKeyNull()) {
    		execFail(-9999, "");
			return;
		}
		CSJAdInitManager.getInstance().init(context, new TTAdSdk.InitCallback() {
			@Override
			public void success() {
				getNativeSplashAd(context);
			}

			@Override
			public void fail(int i, String s) {
				execFail(i, s);
			}
		});
	}

	public  void getNativeSplashAd(Context context) {
		// Recorded before the watchdog is posted, so the splash view's 4500 ms check measures from
		// the same start.
		sPullBeginTime = System.currentTimeMillis();
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
		// If no load outcome arrives within 3000 ms, handleMsg closes the splash.
		mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
		loadSplashAd();
	}

	/**
	 * 加载splash广告
	 */
	private void loadSplashAd() {
		// The ad size is asked for on a 1080-pixel-wide scale. Example: 720 px wide and 1520 px
		// real height give a scale of 1.5, and without full splash the height is 1520/20 = 76
		// (integer division), 76*17 = 1292, 1292*1.5 = 1938. That is 17/20 of the screen, leaving
		// room for the bottom bar.
		float widthScale = 1080.0f/getScreenWidthPixels(mContext);
		isFullSplash = "1".equals(AdSplashUtil.getSplashAdpId("_fs_", "UNIAD_FULL_SPLASH"));
		// mContext must be an Activity here, or the cast throws ClassCastException.
		int imgHeight = isFullSplash? getRealHeight((Activity)mContext):(int) (getRealHeight((Activity)mContext)/20*17*widthScale);
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(AD_SPLASH_ID)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, imgHeight)
				.build();
		startLoadAds();
		// AD_TIME_OUT is also passed to the SDK as its own fetch timeout, which reports back
		// through onTimeout.
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int i, String s) {
				Logger.d(TAG, s);
				mIsLoadFailed = true;
				mHasLoaded = true;
				endLoadAds();
				execFail(i, s);
				closeImmediately();
			}

			@Override
			public void onTimeout() {
				mIsLoadFailed = true;
				mHasLoaded = true;
				endLoadAds();
				execFail(-602, "csj request timeout");
				closeImmediately();
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {

				endLoadAds();
				mHasLoaded = true;
				// The watchdog is cancelled on any load. From here on, only the ad's callbacks or
				// the splash view close the splash. Only an ad with a view counts as a success.
				mHandler.removeCallbacksAndMessages(null);
				// A null ad is reported as a failure, and no interaction listener is attached to
				// it.
				if (ad == null) {
					execFail(-9999, "csj splash ad empty");
					return;
				}
				mTTSplashAd = ad;
				if(ad.getSplashView()!=null){
					execSuccess();
					// If the view does not exist yet, getAdSplashView later passes mTTSplashAd to
					// its constructor, so the ad shows in either order.
					if(mSplashView!=null) {
						mSplashView.updateAd(ad);
					}
				}else{
					//没内容回退
					mIsLoadFailed = true;
					execFail(-9999, "csj splash ad empty");
					closeImmediately();
				}

				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int i) {
						Logger.d(TAG,"onAdClicked");
						// Clicks are reported as event 40 on show and 41 on click through
						// commitData, on a pool thread.
						commitData(41);
						if(mSplashView!=null){
							// If the app has already asked to close the splash, close now.
							// Otherwise mark the view so that the later close request finishes at
							// once instead of waiting for the ad.
							if (mSplashView.isSplashClose()) {
								closeImmediately();
							}else{
								mSplashView.setAdCloseImmediately(true);
							}
						}
					}

					@Override
					public void onAdShow(View view, int i) {
						Logger.d(TAG,"onAdShow");
						commitData(40);
						AdSplashUtil.saveADShowCount(adpid, AD_TAD);//显示成功 计数+1
					}

					@Override
					public void onAdSkip() {
						Logger.d(TAG,"onAdSkip");
						closeImmediately();
					}

					@Override
					public void onAdTimeOver() {
						Logger.d(TAG,"onAdTimeOver");
						closeImmediately();
					}
				});
			}
		}, AD_TIME_OUT);

	}
	private final WeakHandler mHandler = new WeakHandler(new WeakHandler.IHandler() {
		@Override
		public void handleMsg(Message msg) {
			// Only MSG_GO_MAIN is handled, and only before any load outcome.
			if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
				closeImmediately();
			}
		}
	});
	private void closeOnAdShow() {
		mSplashView.closeAdImmediately();
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Also works before the view exists; then only the pending watchdog is cancelled.
	 */
	private void closeImmediately() {
		if(mSplashView!=null){
			mSplashView.closeAdImmediately();
		}
		mHandler.removeCallbacksAndMessages(null);
	}

    private AdCsjSplashView mSplashView;

	public View getAdSplashView(Activity actContext, String appid, ICallBack splashCallBack) {
		// mOriginalAppid falls back to the configured "appid"; it is passed back in the splash
		// callback and in reports.
		mOriginalAppid = TextUtils.isEmpty(appid)?get("appid"):appid;
    	// One view is reused while this handler holds it; a reused view only gets the new
    	// callback.
    	if(mSplashView == null){
    		mSplashView = new AdCsjSplashView(actContext, this, splashCallBack, mTTSplashAd);
    	}else{
			mSplashView.setmCallBack(splashCallBack);
		}
		if(isFullSplash){
			mSplashView.bottomIcon.setVisibility(View.GONE);
		}
        return mSplashView;
	}

	/**
	 * 关闭了一次插屏每次显示都是新的
	 */
	public void onCloseSplash() {
		// Clearing both means the next pull creates a new TTAdNative and the next getAdSplashView
		// builds a fresh view.
		mSplashView = null;
		mTTAdNative = null;
	}

	/**
	 * 获取配置参数
	 */
	String get(String key) {
		return SP.getBundleData("_adio.dcloud.feature.ad.dcloud.ADHandler", key);
	}


	public int getBgColor() {
		int bgColor = PdrUtil.stringToColor(get("bg"));
		// -1 from stringToColor is treated as an unset or unparsable color.
		if(bgColor == -1){
			return Color.WHITE;
		}else{
			return bgColor;
		}
	}


	private int getScreenWidthPixels(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	// 获取屏幕原始尺寸高度，包括虚拟功能键高度
	private int getRealHeight(Activity activity) {
		// getRealMetrics counts the system bars. The navigation bar height is subtracted only when
		// the device has one and it is showing, for example 2340 - 126 = 2214.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		//里面会包括statusbar
		//可能会包括navigationbar 如果有导航栏
		display.getRealMetrics(dm);
		int heightPixels = dm.heightPixels;
		if(PdrUtil.hasNavBar(activity)){
			if(PdrUtil.isNavigationBarShowing(activity)) {// 并且导航栏正在显示
				heightPixels -= PdrUtil.getNavigationBarHeight(activity);
			}
		}
		return heightPixels;
	}

	public Drawable getIcon() {
		Bitmap icoMap = null;
		String imgUrl = get("img");
		if(!TextUtils.isEmpty(imgUrl)){
			// Paths outside the device root are opened through PlatformUtil and an IOException
			// leaves the icon null; device paths are decoded only if the file exists.
			if(!PdrUtil.isDeviceRootDir(imgUrl)){
				try (InputStream in = PlatformUtil.getInputStream(imgUrl,0)) {
					icoMap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
				}
			}else{
				 File f = new File(imgUrl);
				 if( f.exists()){
					 icoMap = BitmapFactory.decodeFile(imgUrl);
				 }
			}
		}
		if(icoMap!=null){
			return new BitmapDrawable(icoMap);
		}else{
			// With no image configured or a failed decode, the splash view shows the app icon and
			// name instead.
			return null;
		}
	}

	public void commitData(final int event) {
		ThreadPool.self().addThreadTask(new Runnable() {
			@Override
			public void run() {
				// Read when the task runs, not when commitData is called.
				String adid = get("adid");
				TestUtil.PointTime.commitTid(mContext,mOriginalAppid,"68", adid, event,
						CSJAdInitManager.getInstance().getAppKey(), AD_SPLASH_ID,adpid,null);
			}
		});
	}

	public void setIsLoadFailed(boolean mIsLoadFailed) {
		this.mIsLoadFailed = mIsLoadFailed;
	}
	public boolean isLoadFailed(){
		return mIsLoadFailed;
	}
    /*------------------------------------------请求相关----------------------------------------------*/
    /**
     * 唤起闪屏界面使用的接口
     */
    @Override
    public void pullAds(Context actContext, String appid, OnAdsRequestListener rec) {

        // 1、初始化处理
		onCreate(actContext);
		// This starts asynchronous SDK init, so the status read next may still be pending. Status
		// 1 answers success at once, 0 queues rec for a later result, and any other value fails.
		pullAds(actContext);
        // 2、单独请求广告的处理
        int status = getAdRequestStatus();
        switch (status) {
            case 1:
                rec.success(this);
                break;
            case 0:
                addRequestListener(rec);
                break;
            default:
                rec.fail(this);
                break;
        }

    }

	@Override
	public JSONObject getResult() {
		// Adds the same app key, slot id and "68" tid that commitData reports.
		JSONObject result = super.getResult();
		try{
			result.put("mediaId", CSJAdInitManager.getInstance().getAppKey());
			result.put("slotId", AD_SPLASH_ID);
			result.put("tid", "68");
		}catch (JSONException e){}
		return result;
	}

	@Override
	public void onBack() {
	}
}
