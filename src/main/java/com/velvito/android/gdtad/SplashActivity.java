/*
 * Shows a full-screen splash that requests one native ad on creation and, if one arrives, displays
 * its image with a skip button. Two CountDownTimer subclasses frame the flow: loadTimer starts
 * right after the ad request and is cancelled once showAd runs, while showTimer starts only when
 * an ad is shown. Ad callbacks reach this activity as the NativeAD listener, and the first loaded
 * ad is kept in adData, which showAd and getAdData read. Back and Home presses are consumed while
 * it is on screen.
 */
package com.velvito.android.gdtad;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.picasso.Picasso;

import app.download.AdClickListener;
import app.download.SkipClickListener;
import app.download.SkipCountdownTimer;
import app.download.SplashFinishTimer;
import app.download.UmengAnalytics;

import java.util.List;

public class SplashActivity extends Activity implements
		NativeAD.NativeAdListener {

       public TextView skipButton;

	private NativeAD nativeAd;

	private NativeADDataRef adData;

	ImageView adImage;

	/**
	 * Returns the ad stored by onADLoaded, or null until an ad has loaded.
	 */
	public static NativeADDataRef getAdData(SplashActivity splashActivity) {
		return splashActivity.adData;
	}

	private CountDownTimer showTimer = new SkipCountdownTimer(this,5000,1000);
	/**
	 * Started in onCreate right after the ad request, so it runs while the ad loads; showAd
	 * cancels it once an ad arrives.
	 */
	private CountDownTimer loadTimer = new SplashFinishTimer(this,5000,1000);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_splash_activity);
		MultiProcessFlag.setMultiProcess(true);
		adImage = (ImageView) findViewById(R.id.ad_img);
        skipButton = (TextView) findViewById(R.id.skip);
		skipButton.setOnClickListener(new SkipClickListener(SplashActivity.this));

		loadAd();
        loadTimer.start();
	}

	public void loadAd() {

		String appId = "YOUR_APP_ID";
		String posId = "YOUR_NATIVE_POS_ID";

		// The NativeAD instance is created once and reused, so later loadAd calls only issue new
		// requests with this activity as listener.
		if (nativeAd == null) {
			nativeAd = new NativeAD(this, appId, posId, this);
		}
		// Requests a single ad; the result comes back through onADLoaded, onNoAD or onADError.
		nativeAd.loadAD(1);
	}

	/**
	 * Precondition: adData must already be set, as onADLoaded does just before calling this;
	 * Picasso fetches the image URL asynchronously into adImage.
	 */
	public void showAd() {
		adImage.setVisibility(View.VISIBLE);
		Picasso.with(this).load(adData.getImgUrl()).into(adImage);

        skipButton.setVisibility(View.VISIBLE);
		//统计打开广告次数
		UmengAnalytics.onEvent(SplashActivity.this, "open_ad_show");
        showTimer.start();
        if(loadTimer != null) {
			loadTimer.cancel();
		}
		if (loadTimer != null) {
			loadTimer.onFinish();
		}
		adData.onExposured(findViewById(R.id.splash));

		adImage.setOnClickListener(new AdClickListener(SplashActivity.this));
	}

	@Override
	public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {

		// Only the first ad in the list is used; an empty list is just logged and leaves adData
		// null and showAd uncalled.
		if (nativeADDataRefs.size() > 0) {
			adData = nativeADDataRefs.get(0);
			showAd();
			Log.e("AD_DEMO", "Return");
		} else {
			Log.e("AD_DEMO", "NOADReturn");

		}
	}

	@Override
	public void onADStatusChanged(NativeADDataRef adDate) {

	}

	@Override
	public void onADError(NativeADDataRef adData, int err) {

		Log.e("AD_DEMO", "onADError:" + err);
	}

	@Override
	public void onNoAD(int errorCode) {
		Log.e("AD_DEMO", "ONNoAD:" + errorCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both timers are cancelled so neither keeps ticking after the activity is destroyed.
		if(showTimer != null)
		{
			showTimer.cancel();
		}
		if (showTimer != null) {
			showTimer.onFinish();
		}
		if(loadTimer != null)
		{
			loadTimer.cancel();
		}
		if (loadTimer != null) {
			loadTimer.onFinish();
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returning true consumes Back and Home so the splash cannot be left with these keys;
		 // every other key gets the default handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }


}
