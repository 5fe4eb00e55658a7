// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; the banner listener (BannerAdManager). The stand-in never
// expands or collapses a banner.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
