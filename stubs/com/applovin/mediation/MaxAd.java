// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; a loaded ad as the listeners receive it. The stand-in never
// makes one (no ad ever loads).
package com.applovin.mediation;

public interface MaxAd {
    String getPlacement();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getAdUnitId();

    double getRevenue();
}
