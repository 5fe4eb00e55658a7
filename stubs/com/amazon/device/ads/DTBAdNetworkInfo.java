// Stand-in for Amazon Publisher Services (APS / DTB ads, com.amazon.android:aps-sdk), which no
// registry here serves. Only the members the game calls; holds the network given to AdRegistration.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
