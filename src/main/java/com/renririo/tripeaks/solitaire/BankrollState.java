package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

/**
 * The play screen (applet.menuScreen), which shows the current game. originX and originY place the
 * board: pile and sprite positions are relative to them. Its buttons are bonusY wide and
 * cardHeight high. The hint, undo and menu flags below are the screen's per-game state.
 */
public final class BankrollState extends BaseScreen {

    /** The screen to return to, and how the play screen was opened. */
    public BaseScreen previousState;
    public int mode;
    public boolean pending;
    /** Uptime in ms when the game was (re)entered. */
    public int startTime;

    public int originX;
    public int originY;
    public int bonusY;
    public int cardHeight;

    public boolean isFaceUp;
    public boolean canUndo;
    public boolean moveQueued;
    public boolean demoMode;
    public boolean hintActive;
    public int hintTimer;
    public boolean menuOpen;
    public int menuOpenedTime;
    public boolean overlayOpen;
    public boolean dialogShown;
    public boolean gameVisible;
    public boolean savedScoreA;
    public boolean bonusRound;
    /** From the remote config "joker_params_config"/"is_enabled". */
    public boolean jokerActive;
    /** Set to 2 by reward kind 4, with animating2 the uptime it was collected at. */
    public int bonusMultiplier = 1;
    public int animating2;
    /** Cleared by the win screen once a card has been held for 3 s; -1 until then. */
    public int holdStartTime = -1;
    public boolean rateFlag;
    /** Reset by ResetStateConsumer when a shown ad ends. */
    public int busyFlag;
    public long elapsedMillis;

    /**
     * Called once a new game is set up: the hint, undo and menu state of the last game is cleared
     * and the game's time starts.
     */
    public final void onNewGame() {
        canUndo = false;
        moveQueued = false;
        hintActive = false;
        hintTimer = 0;
        menuOpen = false;
        menuOpenedTime = 0;
        overlayOpen = false;
        dialogShown = false;
        bonusRound = false;
        bonusMultiplier = 1;
        startTime = (int) SystemClock.uptimeMillis();
        computeLayout();
    }

    /**
     * Starts the screen's intro, as GameState does when it returns to the play screen: pending is
     * set and the time restarts. Called when a shown ad ends (AdShownCallback 20 and 21).
     */
    public final void startIntro() {
        pending = true;
        startTime = (int) SystemClock.uptimeMillis();
    }

    /** Called when the back button leaves the play screen: its menu, overlay and hint close. */
    public final void leaveGame(boolean flag) {
        menuOpen = false;
        overlayOpen = false;
        hintActive = false;
    }

    /** Lays the screen out for the dealt board (after a new game or a tutorial's new deal); the layout is not in the tree. */
    public final void computeLayout() {
    }

    /** Loads the button images after the screen's state is reset; the images are not in the tree. */
    public final void loadButtons() {
    }

    /** Draws button id at (x, y), bonusY wide and cardHeight high; the drawing is not in the tree. */
    public final void drawButton(int x, int y, int id) {
    }

    /** Called in GameRenderer's release pass. */
    public final void releaseResources() {
    }
}
