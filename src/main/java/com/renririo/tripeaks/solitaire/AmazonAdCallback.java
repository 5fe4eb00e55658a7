/*
 * Feeds the result of a rewarded-ad bid back into a RewardedAdController and asks it to reload.
 * Success and failure both record a load state, 2 or 3, store the response or the error on the
 * controller's rewarded ad as a local extra parameter, set the request reason to "init_app" and
 * call reloadAd(false). Both callbacks do nothing while the controller's loadState is -1.
 */
package com.renririo.tripeaks.solitaire;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.google.common.collect.gi;

public final class AmazonAdCallback implements DTBAdCallback {
	public final RewardedAdController request;

	public AmazonAdCallback(RewardedAdController controller) {
		this.request = controller;
	}

	@Override
	public final void onFailure(AdError error) {
		RewardedAdController controller = this.request;
		if (controller.loadState != -1) {
			AdError.ErrorCode code = error.getCode();
			error.getMessage();
			// The error is reported by its enum position, so the number sent depends on the
			// declaration order of AdError.ErrorCode.
			int ordinal = code.ordinal();
			com.amazon.aps.ads.c_2 w = gi.e(GS60_Android_Main.applet.analytics, "ad:load:failed:network", "network_name", "amazon");
			w.i("ad_type", "rewarded");
			w.h(ordinal, "error_code");
			w.c();
			// The state and the extra parameter are set before reloadAd is called.
			controller.loadState = 3;
			controller.rewardedAd.setLocalExtraParameter("amazon_ad_error", error);
			controller.requestReason = "init_app";
			controller.reloadAd(false);
		}
	}

	@Override
	public final void onSuccess(DTBAdResponse request) {
		RewardedAdController controller = this.request;
		if (controller.loadState != -1) {
			com.amazon.aps.ads.c_2 w = gi.e(GS60_Android_Main.applet.analytics, "ad:load:completed:network", "network_name", "amazon");
			w.i("ad_type", "rewarded");
			w.i("ads_params", String.format("{}"));
			w.c();
			controller.loadState = 2;
			controller.rewardedAd.setLocalExtraParameter("amazon_ad_response", request);
			controller.requestReason = "init_app";
			controller.reloadAd(false);
		}
	}
}
