package com.renririo.tripeaks.solitaire;

/**
 * The in-game HUD (applet.hud): the board offsets added to card positions, the score bar, the win
 * and lose banners that onGameEnd starts, and the slide-out panel that a release with nothing
 * selected toggles (at most once every 300 ms, not while it is dragged, locked or busy).
 */
public final class GameHud {

    public int boardOffsetX;
    public int boardOffsetY;
    public int scoreBarWidth;
    public int scoreFontSize;

    public boolean panelOpen;
    /** Milliseconds since the panel was last toggled. */
    public int panelTimer;
    public boolean panelLocked;
    public boolean panelDragging;
    public boolean panelBusy;

    public boolean tutorialActive;
    public boolean refreshLayout;
    public boolean resultPending;
    public boolean winShown;
    public int winDelay;
    public boolean loseShown;
    public boolean loseAnimating;
    public int loseTimer;

    /** The HUD draws with the applet's images (hud.png and the others GameRenderer reloads); it holds none itself. */
    public final void releaseImages() {
    }
}
