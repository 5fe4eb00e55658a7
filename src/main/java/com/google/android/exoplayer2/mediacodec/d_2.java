package com.google.android.exoplayer2.mediacodec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renririo.tripeaks.solitaire.GS60_Android_Main;

/**
 * The message handler of the game's activity (com.renririo.tripeaks.solitaire), kept under the
 * name and package its files use. Terminate sends message 4 last, which finishes the activity.
 */
public final class d_2 extends Handler {

    public final GS60_Android_Main main;

    public d_2(GS60_Android_Main main) {
        super(Looper.getMainLooper());
        this.main = main;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 4) {
            this.main.finish();
        }
    }
}
