package com.mbridge.msdk.foundation.webview;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.renririo.tripeaks.solitaire.GS60_Android_Application;
import com.renririo.tripeaks.solitaire.R;

/**
 * The game's (com.renririo.tripeaks.solitaire) notification channel, kept under the name and
 * package its files use. Only called from API 26 on. The id is the one the push notifications
 * and Helpshift use.
 */
public final class d_2 {

    private d_2() {
    }

    public static NotificationChannel b() {
        return new NotificationChannel("NotificationChannel_com.renririo.tripeaks.solitaire",
                GS60_Android_Application.instance.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void n(NotificationChannel channel) {
        channel.setShowBadge(true);
    }
}
