// Stand-in for the Adjust SDK (com.adjust:adjust-android), which no registry here serves. Only the
// members the game calls; the argument of OnSessionTrackingFailedListener.onSessionTrackingFailed.
// The stand-in never makes one (no Adjust backend answers), so it carries nothing.
package com.adjust.sdk;

public class AdjustSessionFailure {
}
