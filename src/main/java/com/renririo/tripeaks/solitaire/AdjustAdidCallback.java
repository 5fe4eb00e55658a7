/*
 * Receives the Adjust device id and passes it on: to a MainThreadTask with code 1 run on the main
 * activity's UI thread when an applet exists, otherwise to a started a_2 with code 2.
 */
package com.renririo.tripeaks.solitaire;

import com.adjust.sdk.OnAdidReadListener;

public final class AdjustAdidCallback implements OnAdidReadListener {
    @Override // com.adjust.sdk.OnAdidReadListener
    public final void onAdidRead(final String adid) {
        if (GS60_Android_Main.applet != null) {
            GS60_Android_Main.gs60_android_main.runOnUiThread(new MainThreadTask(1, this, adid));
        } else {
            new com.facebook.ads.internal.dynamicloading.a_2(2, this, adid).start();
        }
    }
}
