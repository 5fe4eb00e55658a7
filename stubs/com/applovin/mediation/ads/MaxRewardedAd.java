// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; a rewarded ad (one per ad unit id) that loads only when the
// network has an ad to fill it with: none, unless test code gives one (fill, as the start's `ad`
// step does). Without one, loadAd answers onAdLoadFailed (no fill) through the listener,
// asynchronously, isReady is false and showAd shows nothing. With one, the next loadAd answers
// onAdLoaded and isReady is true until showAd plays that ad to the end: onAdDisplayed, then
// onUserRewarded, then onAdHidden, each posted to the main Looper as the SDK answers.
package com.applovin.mediation.ads;

import android.app.Activity;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    /** The rewarded ads the network has to fill loads with (fill); none by default. */
    private static int fills;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    /** Test code only (the start's `ad` step): the network has one more rewarded ad, which the next load gets. */
    public static synchronized void fill() {
        fills++;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        final MaxAd ad = new Filled(adUnitId);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdDisplayed(ad));
        main.post(() -> listener.onUserRewarded(ad, new MaxReward() {
        }));
        main.post(() -> listener.onAdHidden(ad));
    }

    // A load while an ad is ready answers that ad.
    public void loadAd() {
        synchronized (MaxRewardedAd.class) {
            if ((ready || fills > 0) && listener != null) {
                fills -= ready ? 0 : 1;
                new Handler(Looper.getMainLooper()).post(() -> {
                    ready = true;
                    listener.onAdLoaded(new Filled(adUnitId));
                });
                return;
            }
        }
        NoFill.post(listener, adUnitId);
    }

    /** The filled ad as the listener receives it: AppLovin's own network, no placement, no revenue. */
    private static final class Filled implements MaxAd {
        private final String adUnitId;

        Filled(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getPlacement() {
            return null;
        }

        @Override
        public String getNetworkName() {
            return "AppLovin";
        }

        @Override
        public MaxAdFormat getFormat() {
            return MaxAdFormat.REWARDED;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public double getRevenue() {
            return 0;
        }
    }
}
