/*
 * Shows the splash screen: a background in the configured color, a bottom bar with either the
 * configured icon or the app icon and name, and a main container that receives the SDK's splash
 * view. The ad can arrive before construction or later through updateAd; isAdImageShow makes sure
 * it is attached only once. AdCsjHandler closes the view through onWillCloseSplash or
 * closeAdImmediately. onFinishShow then fires the callback, resets the handler and detaches from
 * it.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.nostra13.dcloudimageloader.core.DisplayImageOptions;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.gg.AdSplashUtil;
import io.dcloud.feature.internal.splash.ISplash;

public class AdCsjSplashView extends FrameLayout implements ISplash {
	ViewGroup mMainView;
	Activity mActivity;
	/**
	 * Hidden by the handler for full-screen splashes.
	 */
	View bottomIcon;
	ICallBack mCallBack;

	public void setmCallBack(ICallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	AdCsjHandler mAdCsjHandler;
	/**
	 * True once the app has asked to close the splash; the handler's click listener checks it.
	 */
	boolean isSplashClose = false;
	boolean isAdImageShow = false;
	/**
	 * Set when the ad was clicked before the close request, so that request then finishes
	 * immediately.
	 */
	boolean isAdCloseImmediately = false;
	boolean isVideoCompleted = false;
	private DisplayImageOptions mImageOptions;

	private long mShowImgTime = 0;
	private TTSplashAd mTtSplashAd;

	public AdCsjSplashView(Activity activity, final AdCsjHandler csjHandler, ICallBack callback, TTSplashAd ttSplashAd) {
		super(activity);
		mActivity = activity;
		mCallBack = callback;
		mAdCsjHandler = csjHandler;
		this.mTtSplashAd = ttSplashAd;
		initView();
	}

	/**
	 * 关闭马上执行
	 */
	public void setAdCloseImmediately(boolean bImmediately) {
		this.isAdCloseImmediately = bImmediately;
	}

	public boolean isSplashClose(){
		return isSplashClose;
	}

	private void initView() {
		mShowImgTime = 0;
		isAdImageShow = false;
		isAdCloseImmediately = false;
		LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
		// Layouts and ids are looked up by name through RInformation.
		View splashView = mLayoutInflater.inflate(RInformation.getInt(mActivity,"layout","ad_dcloud_splash"), null);
		splashView.setBackgroundColor(mAdCsjHandler.getBgColor());
		this.addView(splashView);
		ViewGroup bottom_container = splashView.findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_splash_container"));

		Drawable drawable = mAdCsjHandler.getIcon();
		bottomIcon = splashView.findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_splash_bottom_bar"));
		// With no configured icon, the app icon and name are shown; otherwise only the single icon
		// is shown.
		if (drawable == null) {
			findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_icon_single")).setVisibility(View.GONE);
			((ImageView) findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_icon"))).setImageDrawable(AdSplashUtil.getApplicationIcon(mActivity));
			((TextView) findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_name"))).setText(AdSplashUtil.getApplicationName(mActivity));
		} else {
			ImageView single_iv = findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_icon_single"));
			single_iv.setVisibility(View.VISIBLE);
			single_iv.setImageDrawable(drawable);
			findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_name")).setVisibility(View.GONE);
			findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_icon")).setVisibility(View.GONE);
		}
		mMainView = (ViewGroup) mLayoutInflater.inflate(RInformation.getInt(mActivity,"layout","ad_dcloud_main"), null);
		bottom_container.addView(mMainView);//mMainView 图片容器
		final FrameLayout ll = mMainView.findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_main_img"));
		final View adTextV = mMainView.findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_main_adtext"));
		adTextV.setVisibility(View.GONE);

		// Errors are only printed, so the view is still returned without an ad.
		try {			
			initAdMainSource(ll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateAd(TTSplashAd ad) {
		// Has an effect only after initView has built mMainView. Because of the isAdImageShow
		// guard, a second ad is ignored once one is attached.
		if(mMainView!=null) {
			mTtSplashAd = ad;
			FrameLayout ll = mMainView.findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_main_img"));
			try {
				initAdMainSource(ll);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void initAdMainSource(FrameLayout ll) throws Exception {

		Logger.d("initAdMainSource", "initAdMainSource");
		if (mTtSplashAd == null || isAdImageShow) {
			return;
		}
		isAdImageShow = true;

		addADView(ll);
	}

	private void addADView(FrameLayout mainContainer) throws Exception {
		mainContainer.removeAllViews();
		// addView throws IllegalStateException for a child that still has a parent, so the SDK
		// view is detached from any previous container first; this removes all of that container's
		// children.
		ViewGroup tempSplashViewGroup=((ViewGroup)mTtSplashAd.getSplashView().getParent());
		if(tempSplashViewGroup!=null){
			tempSplashViewGroup.removeAllViews();
		}
		mainContainer.addView(mTtSplashAd.getSplashView(), ViewGroup.
				LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void onWillCloseSplash() {
		Logger.d("onWillCloseSplash", "APP初始化逻辑完成调用");
		isSplashClose = true;
		// When no ad arrived, the splash ends now. After a click it also ends now. Otherwise it
		// stays up until the ad's skip, time-over or click callback closes it.
		if (imm()) {
			onFinishShow();//立即关闭
		} else {
			if (isAdCloseImmediately) {//点击了广告 或者 视频播放完毕走这里
				onFinishShow();//立即关闭
			}
		}

	}

	public void closeAdImmediately() {
		isAdCloseImmediately = true;
		onFinishShow();//立即关闭
	}

	/**
	 * 开始拉取广告4500毫秒后仍没有广告时立即关闭
	 */
	private boolean imm() {
		// If no request ever started, sPullBeginTime is 0, so the elapsed time is huge. Example:
		// pull at t, close at t+5000 with no ad returns true.
		return mAdCsjHandler != null && (System.currentTimeMillis() - mAdCsjHandler.sPullBeginTime >= 4500)
				&&  mTtSplashAd == null;
	}

	/**
	 * Each reference is nulled after use, so repeated calls, such as a skip followed by a close,
	 * fire the callback and onCloseSplash only once.
	 */
	private void onFinishShow() {
		//拉取到了广告 点击调回main 否则是splash close
		if (mCallBack != null) {
			// Code 1 with the app id signals the splash end to the caller.
			mCallBack.onCallBack(1, mAdCsjHandler.mOriginalAppid);
			mCallBack = null;
		}
		if (mAdCsjHandler != null) {
			mAdCsjHandler.setIsLoadFailed(false);
			mAdCsjHandler.onCloseSplash();
			mAdCsjHandler = null;
		}
		if(mMainView!=null) {
			FrameLayout mainContainer = mMainView.findViewById(RInformation.getInt(mActivity,"id","ad_dcloud_main_img"));
			mainContainer.removeAllViews();
		}
	}

	public void onBack() {
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		
	}

	@Override
	public void setNameText(String text) {
		
	}



}
