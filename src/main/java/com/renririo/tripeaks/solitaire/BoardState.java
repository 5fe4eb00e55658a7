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

    /** Holds no images of its own in the tree; called in GameRenderer's release pass. */
    public final void releaseImages() {
    }
}
