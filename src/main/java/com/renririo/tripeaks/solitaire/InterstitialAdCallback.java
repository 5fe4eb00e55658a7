/*
 * Receives the result of an Amazon interstitial bid request for its controller. Either outcome is
 * ignored once the controller's initState is -1; otherwise it logs a network load event to
 * analytics, sets initState to 3 on failure or 2 on success, attaches the error or response to the
 * controller's interstitial ad as a local extra parameter, sets the request reason and calls
 * scheduleLoad(false) so the ad load continues.
 */
package com.renririo.tripeaks.solitaire;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.google.common.collect.gi;

public final class InterstitialAdCallback implements DTBAdCallback {
   public final InterstitialAdController owner;

   public InterstitialAdCallback(InterstitialAdController interstitialAdController){
      this.owner = interstitialAdController;
   }

   @Override
   public final void onFailure(AdError error) {
      if(owner.initState == -1){
         return;
      }
      AdError.ErrorCode code = error.getCode();
      error.getMessage();
      // The error code is reported as its enum position.
      int errorCode = code.ordinal();
      com.amazon.aps.ads.c_2 analyticsEventBuilder
              = gi.e(GS60_Android_Main.applet.analytics,
              "ad:load:failed:network", "network_name", "amazon");
      analyticsEventBuilder.i("ad_type", "interstitial");
      analyticsEventBuilder.h(errorCode, "error_code");
      analyticsEventBuilder.c();
      owner.initState = 3;
      owner.interstitialAd.setLocalExtraParameter("amazon_ad_error", error);
      owner.requestReason = "init_app";
      owner.scheduleLoad(false);
   }

   @Override
   public final void onSuccess(DTBAdResponse response) {
      if(owner.initState == -1){
         return;
      }
      com.amazon.aps.ads.c_2 analyticsEventBuilder
              = gi.e(GS60_Android_Main.applet.analytics,
              "ad:load:completed:network", "network_name", "amazon");
      analyticsEventBuilder.i("ad_type", "interstitial");
      // With no format specifiers this is always the literal {}.
      analyticsEventBuilder.i("ads_params",
              String.format("{}"));
      analyticsEventBuilder.c();
      owner.initState = 2;
      owner.interstitialAd.setLocalExtraParameter("amazon_ad_response", response);
      owner.requestReason = "init_app";
      owner.scheduleLoad(false);
   }
}
