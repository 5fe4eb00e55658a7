// Stand-in for Amazon Publisher Services (APS / DTB ads, com.amazon.android:aps-sdk), which no
// registry here serves. Only the members the game calls; an ad size (width, height, slot UUID) and
// its video form, held for DTBAdRequest.setSizes.
package com.amazon.device.ads;

public class DTBAdSize {
    final int width;
    final int height;
    final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int playerWidth, int playerHeight, String slotUUID) {
            super(playerWidth, playerHeight, slotUUID);
        }
    }
}
