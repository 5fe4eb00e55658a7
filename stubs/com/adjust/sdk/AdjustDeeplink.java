// Stand-in for the Adjust SDK (com.adjust:adjust-android), which no registry here serves. Only the
// members the game calls; a deep link holds its URI; Adjust.processDeeplink drops it.
package com.adjust.sdk;

import android.net.Uri;

public class AdjustDeeplink {
    final Uri deeplink;

    public AdjustDeeplink(Uri deeplink) {
        this.deeplink = deeplink;
    }
}
