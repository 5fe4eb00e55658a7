package com.renririo.tripeaks.solitaire;

/**
 * The help and rules screen (applet.effectRenderer), opened on a tab or page, or on the help of
 * one game. Leaving it (ConsumerCallback) shows returnScreen, or the home screen when none is set.
 */
public final class ScoreScreen extends BaseScreen {

    public BaseScreen returnScreen;
    /** The screen that was current when this one was opened. */
    public BaseScreen previousScreen;
    public boolean awaitingReturn;
    public int pendingScreenIndex;
    public int state;
    public int page;
    public int tabIndex;
    public int gameIndex;
    public int scrollOffset;
    public boolean showingGameHelp;

    /** The screen holds no images of its own in the tree; both are kept for GameRenderer's reload pass. */
    public final void releaseImages() {
    }

    public final void loadImages() {
    }
}
