// Stand-in for Amazon Publisher Services (APS / DTB ads, com.amazon.android:aps-sdk), which no
// registry here serves. Only the members the game calls; the MRAID policy the game sets (CUSTOM).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
