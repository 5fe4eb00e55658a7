package com.renririo.tripeaks.solitaire;

/**
 * Told once the pause menu (TriPeaksBoardRenderer.drawFrame) has finished its opening animation
 * (applet.openHandler). Play has stopped there, so the game in progress is saved (global.sav), and
 * a game left from the menu, or ended by the system while it is open, comes back at the next start.
 */
public final class MenuOpenHandler {

    public final void onOpened() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.saveGlobalState();
        applet.scheduleNextTick(0);
    }
}
