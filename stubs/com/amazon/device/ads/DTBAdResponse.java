// Stand-in for Amazon Publisher Services (APS / DTB ads, com.amazon.android:aps-sdk), which no
// registry here serves. Only the members the game calls; a bid response. The stand-in never makes
// one (no bid loads), so it carries nothing.
package com.amazon.device.ads;

public class DTBAdResponse {
}
