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

    /** The bar along the bottom edge that holds the score, from layout. */
    public int barTop;
    public int barHeight;
    public int barWidth;

    /**
     * Places the bar: width wide, height high from top down. The score is centred in it and
     * the game's score floaters fly to it (scoreAreaX + scoreAreaWidth / 2, scoreTargetY), within
     * scoreBarWidth; their text is scoreFontSize / 2 high.
     */
    public final void layout(int width, int top, int height) {
        GameApplet applet = GS60_Android_Main.applet;
        barTop = top;
        barHeight = height;
        barWidth = width;
        scoreBarWidth = width / 2;
        scoreFontSize = height;
        applet.scoreAreaX = 0;
        applet.scoreAreaWidth = width;
        TriPeaksGameBase game = applet.currentGame;
        if (game != null) {
            game.scoreTargetY = top + height / 2;
        }
    }

    /** The bar (hud.png stretched over it) and the game's score without the points still in flight. */
    public final void draw() {
        GameApplet applet = GS60_Android_Main.applet;
        ImageAsset bar = applet.hudPanelImage;
        if (bar != null && bar.loaded) {
            int bottom = barTop + barHeight;
            applet.renderer.drawClippedQuad(bar, 0, barTop << 14, barWidth << 14, barTop << 14, 0, bottom << 14,
                    barWidth << 14, bottom << 14, 0, 0, bar.width << 14, bar.height << 14, 16777215);
        }
        TriPeaksGameBase game = applet.currentGame;
        if (game != null) {
            StringBuffer text = new StringBuffer(16);
            text.append(game.totalScore(true));
            int size = scoreFontSize / 2;
            applet.drawText(applet.scoreAreaX, barTop + (barHeight - size) / 2, applet.scoreAreaWidth, size,
                    text.toString(), 1);
        }
    }

    /** The HUD draws with the applet's images (hud.png and the others GameRenderer reloads); it holds none itself. */
    public final void releaseImages() {
    }
}
