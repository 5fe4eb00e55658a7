// Stand-in for the Adjust SDK (com.adjust:adjust-android), which no registry here serves. Only the
// members the game calls; one of the five AdjustConfig listeners that
// GS60_Android_Application.initAdjust sets (with com.facebook.login.i_2). The stand-in never calls
// it.
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {
    void onEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
