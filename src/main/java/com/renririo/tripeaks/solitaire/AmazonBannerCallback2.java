/*
 * Reports the outcome of an Amazon banner bid back to its BannerAdManager. Each callback sends an
 * analytics event tagged with network "amazon" and ad type "banner". It then stores the outcome in
 * loadState, with 3 for failure and 2 for success, and attaches the error or response to the
 * manager's adView. Finally it sets keyName and calls doRun.
 */
package com.renririo.tripeaks.solitaire;

import com.amazon.aps.ads.c_2;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.google.common.collect.gi;

public final class AmazonBannerCallback2 implements DTBAdCallback {
  public final BannerAdManager owner;

  public AmazonBannerCallback2(BannerAdManager owner) {
    this.owner = owner;
  }

  @Override
  public final void onFailure(AdError error) {
    BannerAdManager manager = owner;
    // A loadState of -1 makes the callback do nothing: no event, no state change, no doRun.
    if (manager.loadState == -1) return;
    AdError.ErrorCode adErrorCode = error.getCode();
    error.getMessage();
    // The error code's enum ordinal is what gets sent as the numeric error_code.
    int errorCode = adErrorCode.ordinal();
    c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:failed:network", "network_name", "amazon");
    event.i("ad_type", "banner");
    event.h(errorCode, "error_code");
    event.c();
    // The state, the extra parameter and keyName are all set before doRun is called, so they are
    // in place when it runs.
    manager.loadState = 3;
    manager.adView.setLocalExtraParameter("amazon_ad_error", error);
    manager.keyName = "init_app";
    manager.doRun();
  }

  @Override
  public final void onSuccess(DTBAdResponse response) {
    BannerAdManager manager = owner;
    if (manager.loadState == -1) return;
    c_2 event = gi.e(GS60_Android_Main.applet.analytics, "ad:load:completed:network", "network_name", "amazon");
    event.i("ad_type", "banner");
    event.i("ads_params", String.format("{}"));
    event.c();
    manager.loadState = 2;
    manager.adView.setLocalExtraParameter("amazon_ad_response", response);
    manager.keyName = "init_app";
    manager.doRun();
  }
}
