package com.renririo.tripeaks.solitaire;

/**
 * The callback of a shown ad (AdManager.show) and its direct calls. Moved here from
 * com.google.android.exoplayer2.source.chunk.b, the merged class it sat in, whose other parts need
 * SDK internals.
 */
public final class AdShownCallback implements GS60_Android_Consumer {
    /** Selects which body accept runs. */
    public final int b;

    public AdShownCallback(int mode) {
        this.b = mode;
    }

    /**
     * Modes 14/15, 20/21 and 22/default run the same bodies, and 16 to 19 do nothing. The default
     * also covers modes 0 to 13.
     */
    public void accept(Object o) {
        switch (b){
            case 14: GS60_Android_Main.applet.applyAction(GS60_Android_Main.applet.actionState);
                return;
            case 15: GS60_Android_Main.applet.applyAction(GS60_Android_Main.applet.actionState);
                return;
            case 16: return;
            case 17: return;
            case 18:
                return;
            case 19:
                return;
            case 20: GS60_Android_Main.applet.menuScreen.startIntro();
                return;
            case 21: GS60_Android_Main.applet.menuScreen.startIntro();
                return;
            case 22: GS60_Android_Main.applet.boardLayout.handleAction(24);
                return;
            default: GS60_Android_Main.applet.boardLayout.handleAction(24);
        }
    }
}
