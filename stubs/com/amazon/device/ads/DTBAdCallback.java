// Stand-in for Amazon Publisher Services (APS / DTB ads, com.amazon.android:aps-sdk), which no
// registry here serves. Only the members the game calls; the bid callback the game implements
// (AmazonAdCallback, AmazonBannerCallback, AmazonBannerCallback2, InterstitialAdCallback). The
// stand-in only ever calls onFailure.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
