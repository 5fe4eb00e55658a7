/*
 * Handles the result of an Amazon banner bid for a BannerAdManager. Success and failure both send
 * an analytics event and set loadState (2 or 3). They attach the response or error to the
 * MaxAdView as a local extra parameter, add the view beside the game view and call doRun, so the
 * banner load goes on either way. A manager at loadState -1 is left untouched.
 */
package com.renririo.tripeaks.solitaire;

import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.ads.MaxAdView;
import com.google.common.collect.gi;

public final class AmazonBannerCallback implements DTBAdCallback {
   public final BannerAdManager bannerAd;

   public AmazonBannerCallback(BannerAdManager manager) {
      this.bannerAd = manager;
   }

   @Override
   public final void onFailure(AdError error) {
      BannerAdManager manager = this.bannerAd;
      if (manager.loadState != -1) {
         AdError.ErrorCode code = error.getCode();
         error.getMessage();
         // The error code's enum ordinal is reported as error_code; the message is read but not
         // used.
         int ordinal = code.ordinal();
         com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:failed:network", "network_name", "amazon");
         event.i("ad_type", "banner");
         event.h(ordinal, "error_code");
         event.c();
         manager.loadState = 3;
         MaxAdView adView = manager.adView;
         adView.setLocalExtraParameter("amazon_ad_error", error);
         manager.keyName = "init_app";
         ((ViewGroup)GS60_Android_Main.gs60_android_main.gs60_android_view.getParent()).addView(adView);
         manager.doRun();
      }
   }

   @Override
   public final void onSuccess(DTBAdResponse response) {
      BannerAdManager manager = this.bannerAd;
      if (manager.loadState != -1) {
         com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:completed:network", "network_name", "amazon");
         event.i("ad_type", "banner");
         event.i("ads_params", String.format("{}"));
         event.c();
         manager.loadState = 2;
         MaxAdView adView = manager.adView;
         adView.setLocalExtraParameter("amazon_ad_response", response);
         manager.keyName = "init_app";
         ((ViewGroup)GS60_Android_Main.gs60_android_main.gs60_android_view.getParent()).addView(adView);
         manager.doRun();
      }
   }
}
