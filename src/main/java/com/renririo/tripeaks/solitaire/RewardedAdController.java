/*
 * Drives one MAX rewarded ad: the constructor registers this object as its event and revenue
 * listener and sends an APS video request through AmazonAdCallback. checkRewardKey shows a ready
 * ad, and the MAX callbacks then log analytics events. Every event carries the shared
 * requestReason, requestId and showReason fields. A load failure retries with a growing delay
 * through reloadAd(true). A dismissal or failed show resets index, tells adManager the show ended,
 * and starts a fresh load under a new request id.
 */
package com.renririo.tripeaks.solitaire;

import android.os.Handler;
import android.os.SystemClock;

import com.amazon.aps.ads.c_2;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ralrero.iab.mraid.h_2;
import com.google.common.collect.gi;

import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

public final class RewardedAdController extends RewardCollector implements MaxRewardedAdListener, MaxAdRevenueListener
{
	/**
	 * Bound to the main activity; every callback below comes from this one instance.
	 */
	public final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", GS60_Android_Main.gs60_android_main);
	/**
	 * Wall-clock milliseconds at display, used later to time the show.
	 */
	public long showStartTime;
	public String showReason;
	/**
	 * Drawn from the shared adManager.totalTime counter on each fresh load, never on a backoff
	 * retry.
	 */
	public long requestId;
	/**
	 * Why the current load was requested: "init_app" at first, then "dismissed", "show_failed" or
	 * "load_failed", reported with every event.
	 */
	public String requestReason;
	public int loadState;

	public RewardedAdController()
	{
		// Both listeners are registered before any load, so no callback is missed.
		this.rewardedAd.setListener(this);
		this.rewardedAd.setRevenueListener(this);
		this.requestReason = "init_app";
		this.loadState = 1;
		final c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:requested:network", "network_name", "amazon");
		event.i("ad_type", "rewarded");
		event.c();
		DTBAdRequest loader = new DTBAdRequest();
		final GameApplet applet = GS60_Android_Main.applet;
		// When screenHeight is at least screenHeight2 the video size is 480 by 320, otherwise 320
		// by 480.
		loader.setSizes(new DTBAdSize.DTBVideo(applet.screenHeight >= applet.screenHeight2 ? 480 : 320, applet.screenHeight >= applet.screenHeight2 ? 320 : 480, "YOUR_APS_VIDEO_SLOT_UUID"));
		loader.loadAd(new AmazonAdCallback(this));
	}

	@Override
	public
	boolean checkRewardKey(final String reason)
	{
		// Without a loaded ad nothing is logged and false is returned.
		if (this.rewardedAd.isReady())
		{
			try
			{
				// Cleared as the ad is consumed; onAdLoaded sets it again after the next load.
				GS60_Android_Main.applet.adManager.hasPrimary = false;
				// Stored so the display, click, revenue and dismissal events can report it.
				this.showReason = reason;
				final c_2 event = new c_2("ad:show:requested");
				event.i("ad_type", "rewarded");
				event.i("request_reason", this.requestReason);
				event.h(this.requestId, "request_id");
				event.i("show_reason", this.showReason);
				event.c();
				this.rewardedAd.showAd(GS60_Android_Main.gs60_android_main);
				// True means the show was started, not that a reward was earned.
				return true;
			}
			catch (final Exception e)
			{
				final StringWriter errors = new StringWriter();
				// Any failure while showing is logged and the method then returns false.
				gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 186 error: "), " stack: ", errors, "GS60");
			}
		}
		return false;
	}

	public void reloadAd(final boolean fail)
	{
		if (!fail)
		{
			// The id is assigned before loadAd so the later load completed or failed event reports
			// the same id.
			this.requestId = GS60_Android_Main.applet.adManager.totalTime.incrementAndGet();
			final c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:requested", "ad_type", "rewarded");
			event.i("request_reason", this.requestReason);
			event.h(this.requestId, "request_id");
			event.c();
			this.rewardedAd.loadAd();
		}
		else
		{
			// Exponential backoff, capped at 64 seconds.
			++this.lastTick;
			// lastTick 1 gives 2 s, 2 gives 4 s, and 6 or more gives 64 s. A successful load
			// resets lastTick.
			final long next = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0, (double)Math.min(6, this.lastTick)));
			// The no-argument Handler posts to the looper of the thread that calls reloadAd.
			new Handler().postDelayed(new h_2(this, 20), next);
		}
	}

	@Override
	public
	void onAdRevenuePaid(final MaxAd ad)
	{
		try
		{
			final String p = ad.getPlacement();
			final String n = ad.getNetworkName();
			final String f = ad.getFormat().getLabel();
			final String u = ad.getAdUnitId();
			final double v = ad.getRevenue();
			// Revenue goes to the app's reporting call with "AppLovin" as the source before the
			// analytics event is built.
			GS60_Android_Main.gs60_android_main.AnalyticsReportAdRevenue("AppLovin", p, n, f, u, v);
			final c_2 event = new c_2("ad:revenue");
			event.i("ad_type", "rewarded");
			event.i("request_reason", this.requestReason);
			event.h(this.requestId, "request_id");
			event.i("show_reason", this.showReason);
			event.i("ads_params", AdParams.describe(ad));
			event.c();
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 338 error: "), " stack: ", errors, "GS60");
		}
	}

	@Override
	public
	void onUserRewarded(final MaxAd ad, final MaxReward reward)
	{
		try
		{
			// With index 0 the reward is collected at once; otherwise only rewardPending is set.
			if (this.index == 0)
			{
				this.rewardPending = true;
				this.collectReward();
			}
			else
			{
				this.rewardPending = true;
			}
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 321 error: "), " stack: ", errors, "GS60");
		}
	}

	@Override
	public void onAdDisplayed(final MaxAd ad)
	{
		try
		{
			this.showStartTime = System.currentTimeMillis();
			final c_2 event = new c_2("ad:show:started");
			event.i("ad_type", "rewarded");
			event.i("request_reason", this.requestReason);
			event.h(this.requestId, "request_id");
			event.i("show_reason", this.showReason);
			event.i("ads_params", AdParams.describe(ad));
			event.c();
			GS60_Android_Main.applet.adManager.trackAdShown(this);
			final AdManager adManager = GS60_Android_Main.applet.adManager;
			// The show tracking fields on adManager change only while a showObserver is set;
			// uptime is truncated to int.
			if (adManager.showObserver != null)
			{
				adManager.adShowing = true;
				adManager.adShowStartUptime = (int) SystemClock.uptimeMillis();
				adManager.adShowFinished = false;
			}
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 273 error: "), " stack: ", errors, "GS60");
		}
	}

	@Override
	public void onAdHidden(final MaxAd ad)
	{
		try
		{
			final c_2 completedEvent = new c_2("ad:show:completed");
			completedEvent.i("ad_type", "rewarded");
			completedEvent.i("request_reason", this.requestReason);
			completedEvent.h(this.requestId, "request_id");
			completedEvent.i("show_reason", this.showReason);
			completedEvent.i("ads_params", AdParams.describe(ad));
			// Elapsed whole seconds since onAdDisplayed, so 12,900 ms reports 12.
			completedEvent.h((System.currentTimeMillis() - this.showStartTime) / 1000L, "show_time");
			completedEvent.c();
			final c_2 dismissedEvent = new c_2("ad:dismissed");
			dismissedEvent.i("ad_type", "rewarded");
			dismissedEvent.i("request_reason", this.requestReason);
			dismissedEvent.h(this.requestId, "request_id");
			dismissedEvent.i("show_reason", this.showReason);
			dismissedEvent.i("ads_params", AdParams.describe(ad));
			dismissedEvent.h((System.currentTimeMillis() - this.showStartTime) / 1000L, "dismissed_time");
			dismissedEvent.c();
			// The reason is set before reloadAd(false) so the new request event carries
			// "dismissed".
			this.requestReason = "dismissed";
			this.index = 0;
			// finishShow gets true here and false after a failed show, and both paths reset index
			// to 0 first.
			GS60_Android_Main.applet.adManager.finishShow(true);
			this.reloadAd(false);
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 301 error: "), " stack: ", errors, "GS60");
		}
	}

	@Override
	public void onAdLoadFailed(final String adUnitId, final MaxError error)
	{
		try
		{
			final c_2 event = new c_2("ad:load:failed");
			event.i("ad_type", "rewarded");
			event.h(error.getCode(), "error_code");
			event.i("request_reason", this.requestReason);
			event.h(this.requestId, "request_id");
			event.c();
			// The retry keeps the old requestId, because reloadAd(true) only schedules a delayed
			// task.
			this.requestReason = "load_failed";
			this.setPhase(false, false);
			// Each failure raises lastTick, so the wait doubles up to the cap.
			this.reloadAd(true);
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 240 error: "), " stack: ", errors, "GS60");
		}
	}

	@Override
	public void onAdLoaded(final MaxAd ad)
	{
		try
		{
			final c_2 event = new c_2("ad:load:completed");
			event.i("ad_type", "rewarded");
			event.i("request_reason", this.requestReason);
			event.h(this.requestId, "request_id");
			event.i("ads_params", AdParams.describe(ad));
			event.c();
			GS60_Android_Main.applet.adManager.hasPrimary = true;
			// Resetting lastTick makes the next failure wait 2 s again.
			this.lastTick = 0;
			this.setPhase(true, false);
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 225 error: "), " stack: ", errors, "GS60");
		}
	}

	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
	{
		try
		{
			final c_2 event = new c_2("ad:show:failed");
			event.i("ad_type", "rewarded");
			event.h(error.getCode(), "error_code");
			event.i("request_reason", this.requestReason);
			event.h(this.requestId, "request_id");
			event.i("show_reason", this.showReason);
			event.i("ads_params", AdParams.describe(ad));
			event.c();
			this.requestReason = "show_failed";
			this.index = 0;
			GS60_Android_Main.applet.adManager.finishShow(false);
			this.reloadAd(false);
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 255 error: "), " stack: ", errors, "GS60");
		}
	}

	@Override
	public void onAdClicked(final MaxAd ad)
	{
		try
		{
			final c_2 event = new c_2("ad:clicked");
			event.i("ad_type", "rewarded");
			event.i("request_reason", this.requestReason);
			event.h(this.requestId, "request_id");
			event.i("show_reason", this.showReason);
			event.i("ads_params", AdParams.describe(ad));
			event.c();
		}
		catch (final Exception e)
		{
			final StringWriter errors = new StringWriter();
			gi.n(e, gi.i(errors, e, "--- Exception, file: GS60_AdMgr_InterstitialController_Android_AppLovinMax_Rewarded.h, line: 284 error: "), " stack: ", errors, "GS60");
		}
	}
}
