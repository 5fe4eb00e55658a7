// Stand-in for Amazon Publisher Services (APS / DTB ads, com.amazon.android:aps-sdk), which no
// registry here serves. Only the members the game calls; no bid ever loads: loadAd answers
// DTBAdCallback.onFailure with a NO_FILL AdError, posted to the main Looper as the real request
// answers asynchronously.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No ad: APS is a stand-in here"));
            }
        });
    }
}
