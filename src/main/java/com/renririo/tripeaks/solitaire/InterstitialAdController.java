/*
 * Loads and shows an AppLovin MAX interstitial and reports every lifecycle step as an analytics
 * event tagged with ad type, request reason, request id and, once shown, show reason. The
 * constructor registers this object as both listener and revenue listener and sends an Amazon APS
 * video request sized to the screen orientation. Each MAX callback logs its event and updates the
 * shared adManager state. A load failure retries with exponential backoff, while a finished or
 * failed show starts a new load at once. requestReason is set before each reload, so the next
 * request event carries why it was made.
 */
package com.renririo.tripeaks.solitaire;

import android.os.Handler;
import android.os.SystemClock;

import com.amazon.aps.ads.c_2;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.common.collect.gi;

import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

/// <summary>
/// AppLovin MAX interstitial controller with an Amazon APS video pre-request and analytics events.
/// </summary>
public final class InterstitialAdController extends RewardCollector implements MaxAdListener, MaxAdRevenueListener {
	/**
	 * One MAX interstitial bound to the main activity, created with the controller and reused for
	 * every load and show.
	 */
	public final MaxInterstitialAd interstitialAd = new MaxInterstitialAd("52c20d8fcec535cd", GS60_Android_Main.gs60_android_main);
	public String requestReason;
	/**
	 * Id of the current load, taken from adManager.totalTime, so every event of one request
	 * carries the same value.
	 */
	public long requestId;
	public int initState = 0;
	public String showReason;
	/**
	 * Wall-clock ms at onAdDisplayed, used by onAdHidden to report show and dismiss times.
	 */
	public long showStartTime;

	public InterstitialAdController() {
		this.interstitialAd.setListener(this);
		this.interstitialAd.setRevenueListener(this);
		
		initState = 1;
		
		// Logs an "ad:requested:network" event for the Amazon video request before it is made.
		c_2 networkEvent = gi.e(GS60_Android_Main.applet.analytics, "ad:requested:network", "network_name", "amazon");
		networkEvent.i("ad_type", "interstitial_video");
		networkEvent.c();
		DTBAdRequest loader = new DTBAdRequest();
		// Video size follows the screen orientation
		int SCREEN_VIDEO_WIDTH = 320;
		int SCREEN_VIDEO_HEIGHT = 480;
		// When screenHeight is at least screenHeight2 the size swaps to 480x320; otherwise it
		// stays 320x480.
		if (GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenHeight2) {
			SCREEN_VIDEO_WIDTH = 480;
			SCREEN_VIDEO_HEIGHT= 320;
		}
		loader.setSizes(new DTBAdSize.DTBVideo(SCREEN_VIDEO_WIDTH, SCREEN_VIDEO_HEIGHT, "bc323956-0e9a-4532-9631-5658a3de99ea"));
		// The APS result arrives through InterstitialAdCallback, which is given this controller.
		loader.loadAd(new InterstitialAdCallback(this));
	}

	@Override
	public final boolean checkRewardKey(String a_show_reason) {
		// Shows only when MAX reports an ad ready; otherwise it returns false with no event.
		if (interstitialAd.isReady()) {
			try {
				// hasSecondary is cleared because the ready ad is being used up; onAdLoaded sets
				// it again.
				GS60_Android_Main.applet.adManager.hasSecondary = false;
				showReason = a_show_reason;
				c_2 event = new c_2("ad:show:requested");
				event.i("ad_type", "interstitial");
				event.i("request_reason", requestReason);
				event.h(requestId, "request_id");
				event.i("show_reason", showReason);
				event.c();
				// Returns true as soon as showAd is called; the outcome comes later through
				// onAdDisplayed or onAdDisplayFailed. Any exception is logged and false is
				// returned.
				interstitialAd.showAd(GS60_Android_Main.gs60_android_main);
				return true;
			} catch (Exception e) {
				logErr(e, 183);
			}
		}
		return false;
	}

	public final void scheduleLoad(boolean a_exponential) {
		if (!a_exponential) {
			// A direct load takes a new request id and logs "ad:requested" with the current reason
			// before calling loadAd.
			requestId = GS60_Android_Main.applet.adManager.totalTime.incrementAndGet();
			c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:requested", "ad_type", "interstitial");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.c();
			interstitialAd.loadAd();
		} else {
			// Retry with exponential backoff, capped at 2^6 seconds
			int attempt = ++lastTick;
			long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, attempt)));
			new Handler().postDelayed(
				new com.ralrero.iab.mraid.h_2(this, 19), delayMs
			);
		}
	}

	@Override
	public final void onAdClicked(MaxAd a_ad) {
		try {
			c_2 event = new c_2("ad:clicked");
			event.i("ad_type", "interstitial");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.i("show_reason", showReason);
			event.i("ads_params", AdParams.describe(a_ad));
			event.c();
		} catch (Exception e) {
			logErr(e, 281);
		}
	}

	@Override
	public final void onAdDisplayFailed(MaxAd a_ad, MaxError a_error) {
		try {
			c_2 event = new c_2("ad:show:failed");
			event.i("ad_type", "interstitial");
			event.h(a_error.getCode(), "error_code");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.i("show_reason", showReason);
			event.i("ads_params", AdParams.describe(a_ad));
			event.c();
			// The reason is set before reloading so the next "ad:requested" event reports it;
			// adManager is told the show did not finish.
			requestReason = "show_failed";
			index = 0;
			GS60_Android_Main.applet.adManager.finishShow(false);
			scheduleLoad(false);
		} catch (Exception e) {
			logErr(e, 252);
		}
	}

	@Override
	public final void onAdDisplayed(MaxAd a_ad) {
		try {
			// Marks the show start for the durations reported in onAdHidden.
			showStartTime = System.currentTimeMillis();
			c_2 event = new c_2("ad:show:started");
			event.i("ad_type", "interstitial");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.i("show_reason", showReason);
			event.i("ads_params", AdParams.describe(a_ad));
			event.c();
			GS60_Android_Main.applet.adManager.trackAdShown(this);
			AdManager adManager = GS60_Android_Main.applet.adManager;
			// Show timing in adManager is updated only when a showObserver is registered.
			if (adManager.showObserver != null) {
				adManager.adShowing = true;
				adManager.adShowStartUptime = (int) SystemClock.uptimeMillis();
				adManager.adShowFinished = false;
			}
		} catch (Exception e) {
			logErr(e, 270);
		}
	}

	@Override
	public final void onAdHidden(MaxAd a_ad) {
		try {
			c_2 event = new c_2("ad:show:completed");
			event.i("ad_type", "interstitial");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.i("show_reason", showReason);
			event.i("ads_params", AdParams.describe(a_ad));
			// Integer division reports whole seconds, so 12800 ms becomes 12.
			event.h((System.currentTimeMillis() - showStartTime) / 1000L, "show_time"); /* seconds */
			event.c();
			c_2 dismissEvent = new c_2("ad:dismissed");
			dismissEvent.i("ad_type", "interstitial");
			dismissEvent.i("request_reason", requestReason);
			dismissEvent.h(requestId, "request_id");
			dismissEvent.i("show_reason", showReason);
			dismissEvent.i("ads_params", AdParams.describe(a_ad));
			dismissEvent.h((System.currentTimeMillis() - showStartTime) / 1000L, "dismissed_time"); /* seconds */
			dismissEvent.c();
			// After dismissal the next load starts at once, unlike a load failure, which backs
			// off.
			requestReason = "dismissed";
			index = 0;
			GS60_Android_Main.applet.adManager.finishShow(true);
			scheduleLoad(false);
		} catch (Exception e) {
			logErr(e, 298);
		}
	}

	@Override
	public final void onAdLoadFailed(String a_adUnitId, MaxError a_error) {
		try {
			c_2 event = new c_2("ad:load:failed");
			event.i("ad_type", "interstitial");
			event.h(a_error.getCode(), "error_code");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.c();
			requestReason = "load_failed";
			// A load failure resets the phase and retries after the exponential delay in
			// scheduleLoad.
			setPhase(false, false);
			scheduleLoad(true);
		} catch (Exception e) {
			logErr(e, 237);
		}
	}

	@Override
	public final void onAdLoaded(MaxAd a_ad) {
		try {
			c_2 event = new c_2("ad:load:completed");
			event.i("ad_type", "interstitial");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.i("ads_params", AdParams.describe(a_ad));
			event.c();
			GS60_Android_Main.applet.adManager.hasSecondary = true;
			// A successful load resets the retry counter, so the next failure waits 2 s again.
			lastTick = 0;
			setPhase(true, false);
		} catch (Exception e) {
			logErr(e, 222);
		}
	}

	@Override
	public final void onAdRevenuePaid(MaxAd a_ad) {
		try {
			// Revenue goes to the main activity's analytics report first, then to the "ad:revenue"
			// event.
			GS60_Android_Main.gs60_android_main.AnalyticsReportAdRevenue("AppLovin", a_ad.getPlacement(), a_ad.getNetworkName(), a_ad.getFormat().getLabel(), a_ad.getAdUnitId(), a_ad.getRevenue());
			c_2 event = new c_2("ad:revenue");
			event.i("ad_type", "interstitial");
			event.i("request_reason", requestReason);
			event.h(requestId, "request_id");
			event.i("show_reason", showReason);
			event.i("ads_params", AdParams.describe(a_ad));
			event.c();
		} catch (Exception e) {
			logErr(e, 315);
		}
	}

	/**
	 * Each handler passes its own number, which goes into the logged message so an exception can
	 * be traced to the callback that threw it.
	 */
	private void logErr(Exception e, int line) {
		StringWriter sw = new StringWriter();
		gi.n(e, gi.i(sw, e,
				"--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax.h, line: " + line + " error: "),
				" stack: ", sw, "GS60");
	}

}
