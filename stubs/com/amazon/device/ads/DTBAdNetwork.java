// Stand-in for Amazon Publisher Services (APS / DTB ads, com.amazon.android:aps-sdk), which no
// registry here serves. Only the members the game calls; the mediation network the game names
// (MAX).
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
