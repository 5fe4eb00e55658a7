// Stand-in for the Adjust SDK (com.adjust:adjust-android), which no registry here serves. Only the
// members the game calls; the listener the game passes to Adjust.getAdid (AdjustAdidCallback). The
// stand-in never calls it: no adid is ever assigned.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
