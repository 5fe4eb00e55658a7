package com.renririo.tripeaks.solitaire;

/**
 * Told once the pause menu (TriPeaksBoardRenderer.drawFrame) has finished its opening animation
 * (applet.openHandler). What the original did at that moment is not in the code that remains, so
 * the menu only asks for its next frame, as the applet's other unknown hooks do.
 */
public final class MenuOpenHandler {

    public final void onOpened() {
        GS60_Android_Main.applet.scheduleNextTick(0);
    }
}
