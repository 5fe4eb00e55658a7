package com.renririo.tripeaks.solitaire;

/**
 * A screen with tabs (applet.boardStateScreen), opened from another screen, which it records in
 * currentScreen; when a shown ad ends (ValueHandler) it passes on to that screen.
 */
public final class BoardState extends BaseScreen {

    public BaseScreen currentScreen;
    public int tabIndex;
    /** 15 when opened with the delete option, 0 otherwise. */
    public int dirtyTabMask;
    /** Cleared by the store's onPause and by every purchase result; nothing sets or reads it in the tree. */
    public boolean ready;

    /**
     * Shown (kind 1): the drawing of the shop's own tabs is not in the code that remains; it opens
     * on the coin store, which goes back to the screen the shop was opened from.
     */
    @Override
    public final void onTick(int kind) {
        if (kind == 1) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.deck.returnScreen = this.currentScreen;
            applet.deck.notEnoughCoins = false;
            applet.showScreen(applet.deck);
        }
    }

    /** Holds no images of its own in the tree; called in GameRenderer's release pass. */
    public final void releaseImages() {
    }
}
