package com.google.android.material.navigation;

import android.content.pm.ActivityInfo;

import com.renririo.tripeaks.solitaire.GS60_Android_Main;

/**
 * A UI-thread task of the game (com.renririo.tripeaks.solitaire), kept under the name and package
 * its files use: GS60_forceOrientation posts it to turn the activity to orientation 1 (portrait)
 * or 2 (landscape). kind is always 2 there.
 */
public final class b implements Runnable {

    public final GS60_Android_Main main;
    public final int orientation;
    public final int kind;

    public b(GS60_Android_Main main, int orientation, int kind) {
        this.main = main;
        this.orientation = orientation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.main.setRequestedOrientation(this.orientation == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
