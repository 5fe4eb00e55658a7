// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; a loaded ad as the listeners receive it. The stand-in makes one
// only for a rewarded ad that test code filled (MaxRewardedAd.fill).
package com.applovin.mediation;

public interface MaxAd {
    String getPlacement();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getAdUnitId();

    double getRevenue();
}
