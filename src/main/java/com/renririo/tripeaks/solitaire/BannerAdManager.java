/*
 * Runs one adaptive banner slot. The constructor builds a hidden MAX banner view with auto-refresh
 * stopped and sends a separate Amazon bid request. doRun later starts the MAX load, and the
 * listener callbacks report each stage and feed the result back into the inherited task state.
 * Each load uses the id that doRun takes from a shared counter, so every record from one request
 * carries the same request_id. A successful load either starts showing (phase not 0) or, as a
 * precache, stops refresh and reports success through updateState; a failed load reports failure
 * the same way, and both reports happen only while state is 1.
 */
package com.renririo.tripeaks.solitaire;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.common.collect.gi;

import java.io.StringWriter;

public final class BannerAdManager extends TimedTask implements MaxAdViewAdListener, MaxAdRevenueListener
{
   // State
   public int loadState = 0;
   /**
    * Set on the first successful load; nothing in this class clears it.
    */
   public boolean adLoaded = false;

   // View
   public final MaxAdView adView;

   // Analytics
   public int autoRefreshCount;
   /**
    * Pixel height of the adaptive banner measured in the constructor, kept for analytics.
    */
   public int requestedSizePx;

   public BannerAdManager()
   {
      stage |= 2;
      // Both listeners point at this object and are attached before any load, so every load and
      // revenue callback lands in the methods below.
      adView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", GS60_Android_Main.gs60_android_main);
      adView.setListener(this);
      adView.setRevenueListener(this);

      // The adaptive height comes in dp and is converted to pixels for the layout params; for
      // example, 50 dp on a 3x density screen gives 150 px.
      int height = MaxAdFormat.BANNER.getAdaptiveSize(
            GS60_Android_Main.gs60_android_main).getHeight();
      int heightPx = AppLovinSdkUtils.dpToPx(GS60_Android_Main.gs60_android_main, height);
      // With no ad manager yet, pending counts as 0 and the banner docks at the top; any non-zero
      // pending count docks it at the bottom instead.
      int pending = GS60_Android_Main.applet.adManager != null
            ? GS60_Android_Main.applet.adManager.pendingCount : 0;
      boolean showAtTop = pending == 0;

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, heightPx);

      if (showAtTop)
      {
         params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      }
      else
      {
         params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }

      adView.setLayoutParams(params);
      adView.setBackgroundColor(Color.TRANSPARENT);
      adView.setExtraParameter("adaptive_banner", "true");
      // The view starts hidden with refresh stopped, so nothing appears or reloads until doRun
      // starts a load.
      adView.setVisibility(View.GONE);
      adView.stopAutoRefresh();

      requestedSizePx = heightPx;
      // loadState is set to 1 here and nowhere else in this class.
      loadState = 1;

      boolean largeScreen = GS60_Android_Main.applet.largeScreen;

      // Large screens ask for the leaderboard slot and size, and other screens for the standard
      // banner. Both the id and the size follow the same flag, so they always match.
      String adUnitId = largeScreen ? "YOUR_APS_LEADER_SLOT_UUID" : "YOUR_APS_BANNER_SLOT_UUID";
      MaxAdFormat format = largeScreen ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
      AppLovinSdkUtils.Size adSize = format.getSize();

      DTBAdSize amazonSize = new DTBAdSize(
            adSize.getWidth(),
            adSize.getHeight(),
            adUnitId);

      com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics,
            "ad:requested:network", "network_name", "amazon");
      event.i("ad_type", "banner");
      event.c();
      DTBAdRequest request = new DTBAdRequest();
      request.setSizes(amazonSize);

      // AmazonBannerCallback receives this manager and handles the bid result; the MAX load itself
      // starts only in doRun.
      request.loadAd(new AmazonBannerCallback(BannerAdManager.this));
      autoRefreshCount = 0;
   }

   public final void doRun()
   {
      // Each run takes the next value of the shared counter as its request id, so it differs from
      // every earlier run. Later callbacks reuse scheduledAt until the next run.
      scheduledAt = GS60_Android_Main.applet.adManager.totalTime.incrementAndGet();
      com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics,
            "ad:requested", "ad_type", "banner");
      event.i("request_reason", keyName);
      event.h(scheduledAt, "request_id");
      event.c();
      adView.loadAd();
   }

   @Override
   public final void onAdClicked(MaxAd maxAd)
   {
      // Every callback catches all exceptions, so a failure while reporting never propagates back
      // into the SDK's listener call.
      try
      {
         com.amazon.aps.ads.c_2 event = new com.amazon.aps.ads.c_2("ad:clicked");
         event.i("ad_type", "banner");
         event.i("request_reason", keyName);
         event.h(scheduledAt, "request_id");
         event.i("show_reason", label);
         event.i("ads_params", AdParams.describe(maxAd));
         event.c();
      }
      catch (Exception e)
      {
         StringWriter writer = new StringWriter();
         gi.n(e, gi.i(writer, e,
               "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 424 error: "),
               " stack: ", writer, "GS60");
      }
   }

   @Override
   public final void onAdDisplayed(MaxAd maxAd)
   {
   }

   @Override
   public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
   {
      try
      {
         com.amazon.aps.ads.c_2 event = new com.amazon.aps.ads.c_2("ad:show:failed");
         event.i("ad_type", "banner");
         event.h(maxError.getCode(), "error_code");
         event.i("request_reason", keyName);
         event.h(scheduledAt, "request_id");
         event.i("show_reason", label);
         event.i("ads_params", AdParams.describe(maxAd));
         event.c();
      }
      catch (Exception e)
      {
         StringWriter writer = new StringWriter();
         gi.n(e, gi.i(writer, e,
               "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 413 error: "),
               " stack: ", writer, "GS60");
      }
   }

   @Override
   public final void onAdHidden(MaxAd maxAd)
   {
   }

   @Override
   public final void onAdExpanded(MaxAd maxAd)
   {
      try
      {
         // Expanding maps to release(true) and collapsing to release(false) in the inherited task.
         release(true);
      }
      catch (Exception e)
      {
         StringWriter writer = new StringWriter();
         gi.n(e, gi.i(writer, e,
               "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 434 error: "),
               " stack: ", writer, "GS60");
      }
   }

   @Override
   public final void onAdCollapsed(MaxAd maxAd)
   {
      try
      {
         release(false);
      }
      catch (Exception e)
      {
         StringWriter writer = new StringWriter();
         gi.n(e, gi.i(writer, e,
               "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 443 error: "),
               " stack: ", writer, "GS60");
      }
   }

   @Override
   public final void onAdLoadFailed(String adUnitId, MaxError maxError)
   {
      try
      {
         com.amazon.aps.ads.c_2 event = new com.amazon.aps.ads.c_2("ad:load:failed");
         event.i("ad_type", "banner");
         event.h(maxError.getCode(), "error_code");
         event.i("request_reason", keyName);
         event.h(scheduledAt, "request_id");
         event.c();
         // Only a task still in state 1 is told about the failure; in any other state this
         // callback changes no task state.
         if (state == 1)
         {
            updateState(false, false);
         }
      }
      catch (Exception e)
      {
         StringWriter writer = new StringWriter();
         gi.n(e, gi.i(writer, e,
               "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 398 error: "),
               " stack: ", writer, "GS60");
      }
   }

   @Override
   public final void onAdLoaded(MaxAd maxAd)
   {
      try
      {
         com.amazon.aps.ads.c_2 event = new com.amazon.aps.ads.c_2("ad:load:completed");
         event.i("ad_type", "banner");
         event.i("request_reason", keyName);
         event.h(scheduledAt, "request_id");
         event.i("ads_params", AdParams.describe(maxAd));
         event.c();
         adLoaded = true;

         // A non-zero phase takes the show path; zero is the precache path.
         if (phase != 0)
         {
            // Uptime in milliseconds is narrowed to int before it is stored in lastRunTime.
            lastRunTime = (int) SystemClock.uptimeMillis();
            System.currentTimeMillis();
            // The first load after construction is labelled init_app and later loads auto_refresh.
            // For example, a count of 0 gives init_app and the count becomes 1, so the next load
            // gives auto_refresh.
            label = (autoRefreshCount++ == 0) ? "init_app" : "auto_refresh";

            com.amazon.aps.ads.c_2 showEvent = new com.amazon.aps.ads.c_2("ad:show:started");
            showEvent.i("ad_type", "banner");
            showEvent.i("request_reason", keyName);
            showEvent.h(scheduledAt, "request_id");
            showEvent.i("show_reason", label);
            showEvent.i("ads_params", AdParams.describe(maxAd));
            showEvent.c();
         }
         else
         {
            // precache: stop auto-refresh until we actually show
            adView.stopAutoRefresh();
            // On the precache path, success is passed on as updateState(true, false), but only
            // while state is 1.
            if (state == 1)
            {
               updateState(true, false);
            }
         }
      }
      catch (Exception e)
      {
         StringWriter writer = new StringWriter();
         gi.n(e, gi.i(writer, e,
               "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 387 error: "),
               " stack: ", writer, "GS60");
      }
   }

   @Override
   public final void onAdRevenuePaid(MaxAd maxAd)
   {
      try
      {
         // Revenue is first reported through the main activity with the fixed source name,
         // placement, network, format label, unit id and amount; the per-banner record follows.
         GS60_Android_Main.gs60_android_main.AnalyticsReportAdRevenue(
               "AppLovin",
               maxAd.getPlacement(),
               maxAd.getNetworkName(),
               maxAd.getFormat().getLabel(),
               maxAd.getAdUnitId(),
               maxAd.getRevenue());
         com.amazon.aps.ads.c_2 event = new com.amazon.aps.ads.c_2("ad:revenue");
         event.i("ad_type", "banner");
         event.i("request_reason", keyName);
         event.h(scheduledAt, "request_id");
         event.i("show_reason", label);
         event.i("ads_params", AdParams.describe(maxAd));
         event.c();
      }
      catch (Exception e)
      {
         StringWriter writer = new StringWriter();
         gi.n(e, gi.i(writer, e,
               "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 478 error: "),
               " stack: ", writer, "GS60");
      }
   }
}
