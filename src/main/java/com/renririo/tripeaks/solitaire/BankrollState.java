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
    /** Set while the pause menu (applet.dealAnimator) is shown; its close clears it (resumeGameplay). */
    public boolean rateFlag;
    /** Reset by ResetStateConsumer when a shown ad ends. */
    public int busyFlag;
    public long elapsedMillis;
    /** The card the shown hint points at (hintActive, for hintTimer more ms): pile and index. */
    public int hintPile = -1;
    public int hintIndex = -1;
    /**
     * How the round ends (updateRoundEnd): 0 in play, 1 a won board holds, 2 the win screen
     * plays, 3 the results panel shows, 4 the lose banner shows.
     */
    public int endStage;

    /**
     * Called once a new game is set up: the hint, undo and menu state and the HUD's banners of the
     * last game are cleared, the game's time starts, and the game is laid out and dealt.
     */
    public final void onNewGame() {
        canUndo = false;
        moveQueued = false;
        hintActive = false;
        hintTimer = 0;
        menuOpen = false;
        rateFlag = false;
        menuOpenedTime = 0;
        overlayOpen = false;
        dialogShown = false;
        bonusRound = false;
        bonusMultiplier = 1;
        // A game of the menu's own takes back moves (the tutorial's 4xx games lock undo).
        GS60_Android_Main.applet.undoLocked = false;
        hintPile = -1;
        endStage = 0;
        startTime = (int) SystemClock.uptimeMillis();
        GameHud hud = GS60_Android_Main.applet.hud;
        hud.winShown = false;
        hud.loseShown = false;
        hud.loseAnimating = false;
        hud.loseTimer = 0;
        computeLayout();
        // The 2xx and 3xx new-game actions leave the deal to this screen (the 4xx ones call
        // newGame themselves): seed holds the seed of a replayed deal, 0 for a fresh one.
        TriPeaksGameBase game = GS60_Android_Main.applet.currentGame;
        if (game != null) {
            game.newGame(game.seed, true);
        }
    }

    /**
     * Starts the screen's intro, as GameState does when it returns to the play screen: pending is
     * set and the time restarts. Called when a shown ad ends (AdShownCallback 20 and 21).
     */
    public final void startIntro() {
        pending = true;
        startTime = (int) SystemClock.uptimeMillis();
    }

    /**
     * Called by a screen opened over the game (the leaderboard's or the sticker panel's back
     * button) right before it shows the play screen again: its menu, overlay and hint close.
     */
    public final void leaveGame(boolean flag) {
        menuOpen = false;
        overlayOpen = false;
        hintActive = false;
    }

    /**
     * Touch ids of the screen's own buttons: 51000 plus the button's frame in g2_softbuttons.png,
     * as the joker button TriPeaksJokerGame draws (frame 7, id 51007).
     */
    private static final int MENU_BUTTON = 0;
    private static final int UNDO_BUTTON = 1;
    private static final int HINT_BUTTON = 2;
    /** How long a hint shows, and how long the lose banner holds the board before the end screen. */
    private static final int HINT_MS = 3000;
    private static final int LOSE_BANNER_MS = 1500;
    private static final int BUTTON_ID = 51000;
    private static final int JOKER_ID = 51007;

    /** The gap around the buttons and the board, and the top of the button row, from computeLayout. */
    private int margin;
    private int buttonY;
    /** The screen size the layout was computed for. */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Lays the screen out for the screen size and the running game: the buttons are square,
     * bonusY wide and cardHeight high, in a row along the top edge (the places TriPeaksJokerGame
     * and InputHandler2 draw their buttons at), the HUD bar takes the bottom 13.5% of the short
     * side (11% on tablets, as TriPeaksJokerGame.layoutJokerPanel reserves), and the board gets
     * the rest: the card size is the largest that fits the game's spacingX by spacingY card
     * pitches into it, and originX/originY put the board's top left corner there, centred across.
     */
    public final void computeLayout() {
        GameApplet applet = GS60_Android_Main.applet;
        int w = applet.screenHeight;
        int h = applet.screenHeight2;
        if (w <= 0 || h <= 0) {
            return;
        }
        layoutWidth = w;
        layoutHeight = h;
        // The long side over the short one in 14-bit fixed point; above 22937 (1.4) in portrait
        // the screen counts as tall.
        int aspect = h > w ? (h << 14) / w : (w << 14) / h;
        boolean tall = aspect > 22937 && h > w;
        bonusY = w > h ? h * 66 / 768 : (aspect <= 22937 ? w * 66 : w * 84) / 768;
        cardHeight = bonusY;
        margin = tall ? w * 10 / 768 : bonusY / 5;
        buttonY = tall ? androidx.concurrent.futures.a_2.a(bonusY, 5, 72, margin) : margin;
        int top = buttonY + bonusY + margin;
        int shortSide = w < h ? w : h;
        int barHeight = (applet.dialogOpen ? 110 : 135) * shortSide / 1000;
        int bottom = h - barHeight;
        applet.boardTop = top;
        applet.boardHeight = bottom - top;
        applet.hud.layout(w, bottom, barHeight);

        TriPeaksGameBase game = applet.currentGame;
        if (game == null || game.spacingX <= 0 || game.spacingY <= 0) {
            return;
        }
        // The card's shape: the card image frame when the applet knows it, else the empty-pile
        // image, which CardPile draws at the card's size.
        int shapeW = applet.cardSpacingX;
        int shapeH = applet.cardHeightSlot;
        if (shapeW <= 0 || shapeH <= 0) {
            ImageAsset pileImage = applet.emptyPileImage;
            if (pileImage != null && pileImage.loaded) {
                shapeW = pileImage.width;
                shapeH = pileImage.height;
            }
        }
        // Square until one of them is known (images load on the GL thread).
        if (shapeW <= 0 || shapeH <= 0) {
            shapeW = 1;
            shapeH = 1;
        }
        // A board of spacingX pitches (Q14) is (cardWidth + widthLevel) * spacingX / 16384 -
        // widthLevel pixels wide (horizontalSpacing), and likewise down.
        int gapX = game.widthLevel;
        int gapY = game.heightLevel;
        int widthFit = (int) (((long) (w - margin * 2 + gapX) << 14) / game.spacingX) - gapX;
        int heightFit = (int) (((long) (bottom - top + gapY) << 14) / game.spacingY) - gapY;
        int cardWidth = widthFit;
        if (heightFit * shapeW / shapeH < cardWidth) {
            cardWidth = heightFit * shapeW / shapeH;
        }
        if (cardWidth < 1) {
            cardWidth = 1;
        }
        game.cardWidth = cardWidth;
        game.cardHeight = cardWidth * shapeH / shapeW;
        originX = (w - game.horizontalSpacing()) / 2;
        originY = top;
        // The game adds the HUD's board offsets to board positions where CardPile and Board add
        // originX/originY: both are the board's place on the screen.
        applet.hud.boardOffsetX = originX;
        applet.hud.boardOffsetY = originY;
    }

    /** The x of button slot n counted from the left edge, or from the right edge when right. */
    private int buttonX(int n, boolean right) {
        GameApplet applet = GS60_Android_Main.applet;
        int w = applet.screenHeight;
        int h = applet.screenHeight2;
        int aspect = h > w ? (h << 14) / w : (w << 14) / h;
        // Tall screens space the buttons a margin apart, others half a button apart.
        int step = aspect > 22937 && h > w ? bonusY + margin : bonusY * 3 / 2;
        return right ? w - margin - bonusY - n * step : margin + n * step;
    }

    /** Loads the button images (the frames drawButton draws) and the HUD bar image. */
    public final void loadButtons() {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.softButtonsImage == null || !applet.softButtonsImage.loaded) {
            if (applet.softButtonsImage == null) applet.softButtonsImage = new ImageAsset();
            applet.softButtonsImage.loadImage("/g2_softbuttons.png");
        }
        if (applet.hudPanelImage == null || !applet.hudPanelImage.loaded) {
            if (applet.hudPanelImage == null) applet.hudPanelImage = new ImageAsset();
            applet.hudPanelImage.loadImage("/hud.png");
        }
    }

    /**
     * Draws button id at (x, y), bonusY wide and cardHeight high: frame id of g2_softbuttons.png,
     * a row of square frames as high as the image.
     */
    public final void drawButton(int x, int y, int id) {
        GameApplet applet = GS60_Android_Main.applet;
        ImageAsset buttons = applet.softButtonsImage;
        if (buttons == null || !buttons.loaded) {
            return;
        }
        int size = buttons.height;
        applet.renderer.drawClippedQuad(buttons, x << 14, y << 14, x + bonusY << 14, y << 14, x << 14,
                y + cardHeight << 14, x + bonusY << 14, y + cardHeight << 14, id * size << 14, 0, size << 14,
                size << 14, 16777215);
    }

    /** Called in GameRenderer's release pass: the images drawn here are the applet's, released there. */
    public final void releaseResources() {
    }

    /** Shown (0 resumed, 1 afresh): the game is visible; afresh it is laid out for the screen and game. */
    @Override
    public final void onTick(int kind) {
        resetIdleTimer();
        gameVisible = true;
        if (kind == 1) {
            startTime = (int) SystemClock.uptimeMillis();
            loadButtons();
            computeLayout();
        }
    }

    /** Left: the game is no longer on screen (TriPeaksJokerGame shows its tip only while it is). */
    @Override
    public final void onKeyDown(int action) {
        gameVisible = false;
    }

    /**
     * One frame: the layout is redone when the screen size changed or a relayout was asked for
     * (hud.refreshLayout, applet.dirtyLayout), the game's clock runs while it is played, then the
     * background, the HUD bar, the game (draw() also steps the deal and the auto moves, onTick()
     * its own extras, and the tutorial's pages while one runs), the buttons, the game's hint
     * popups (showTutorialMessage) and, while open, the pause menu or the panel of
     * applet.cloudSave over them. Back (2) opens the pause menu, or resumes from it (drawFrame
     * sets dialogId to Resume).
     */
    @Override
    public final void onUpdate() {
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase game = applet.currentGame;
        GameHud hud = applet.hud;
        if (applet.screenHeight != layoutWidth || applet.screenHeight2 != layoutHeight || hud.refreshLayout
                || applet.dirtyLayout) {
            hud.refreshLayout = false;
            applet.dirtyLayout = false;
            computeLayout();
        }
        int delta = applet.frameDelta;
        hud.panelTimer += delta;
        applet.drawMenuBackground();
        if (game != null && game.board != null) {
            if (!rateFlag && !game.gameOver && !game.dealing && applet.cloudSave.state == 0) {
                game.gameTime += delta;
                game.totalTime += delta;
            }
            hud.draw();
            game.draw();
            game.onTick();
            int x = buttonX(0, false);
            applet.drawSpriteFull(x, buttonY, bonusY, cardHeight, x, buttonY, bonusY, cardHeight,
                    BUTTON_ID + MENU_BUTTON, 50, 0);
            drawButton(x, buttonY, MENU_BUTTON);
            applet.renderer.popMatrix();
            x = buttonX(0, true);
            applet.drawSpriteFull(x, buttonY, bonusY, cardHeight, x, buttonY, bonusY, cardHeight,
                    BUTTON_ID + UNDO_BUTTON, 50, 0);
            drawButton(x, buttonY, UNDO_BUTTON);
            applet.renderer.popMatrix();
            // The slot beside undo is the joker's (TriPeaksJokerGame.onTick draws it there while
            // its tip is up), so the hint takes the next one (a guess: nothing places it).
            x = buttonX(2, true);
            applet.drawSpriteFull(x, buttonY, bonusY, cardHeight, x, buttonY, bonusY, cardHeight,
                    BUTTON_ID + HINT_BUTTON, 50, 0);
            drawButton(x, buttonY, HINT_BUTTON);
            applet.renderer.popMatrix();
            drawHint(game, delta);
            applet.drawOverlays();
        }
        applet.dialogId = BUTTON_ID + MENU_BUTTON;
        if (game != null && game.board != null) {
            updateRoundEnd(applet, hud, delta);
        }
        if (rateFlag) {
            applet.dealAnimator.drawFrame();
        }
        menuOpen = rateFlag;
        if (applet.cloudSave.state != 0 && applet.currentScreen2 == this) {
            applet.cloudSave.drawScreen();
        }
        applet.achievementTracker.draw();
        applet.endFrame();
    }

    /** Pointer phases (0 down, 1 move, 2 up) go to the game, unless a menu or panel is open. */
    @Override
    public final void onBack(int phase) {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.achievementTracker.isActive()) {
            applet.achievementTracker.forwardInput(phase);
            return;
        }
        if (applet.cloudSave.state != 0) {
            applet.cloudSave.handleTap(phase);
            return;
        }
        TriPeaksGameBase game = applet.currentGame;
        if (rateFlag || game == null || game.board == null || endStage != 0 || applet.hud.winShown || applet.hud.loseShown) {
            return;
        }
        // A press on a card locks the panel for that press only (handlePointer sets the lock).
        if (phase == 0) {
            applet.hud.panelLocked = false;
            hintActive = false;
        }
        game.handlePointer(phase);
    }

    /**
     * Taps: the menu and undo buttons, the game's joker button, and the pause menu that
     * applet.dealAnimator draws (50000 Resume, 50002 Restart, 50003 New Game, 50004 Main Menu,
     * 50021 + n another game type), its New Game question (50012 Yes, 50013 No) and the tutorial's
     * page areas (TutorialRunner.draw: 140100 back, 140101 forward, or close on the last page). 2 is
     * Back.
     */
    @Override
    public final void onTouch(int id) {
        GameApplet applet = GS60_Android_Main.applet;
        if (id == 2) {
            id = applet.dialogId;
        }
        if (applet.achievementTracker.isActive()) {
            applet.achievementTracker.handleEvent(id);
            return;
        }
        if (applet.cloudSave.state != 0 || id == 17128) {
            applet.cloudSave.handleCommand(id);
            return;
        }
        TriPeaksGameBase game = applet.currentGame;
        TriPeaksBoardRenderer menu = applet.dealAnimator;
        // While the round ends, only the win screen takes taps: once it has been held 3 s
        // (holdStartTime), a tap leads it out.
        if (endStage != 0 || applet.hud.winShown || applet.hud.loseShown) {
            if ((id == 53001 || id == 53002) && endStage == 2 && holdStartTime >= 0) {
                YouWinScreen win = applet.winScreen;
                if (!win.isActive() || win.screenTypes[win.currentIndex] == 1) {
                    win.releaseAssets();
                } else if (win.leadPhase != 2) {
                    win.leadPhase = 2;
                    win.leadInStart = (int) SystemClock.uptimeMillis();
                }
            }
            return;
        }
        if (id == BUTTON_ID + MENU_BUTTON) {
            if (!rateFlag) {
                applet.soundPlayer.playSound(applet.selectSound, 1);
                menu.startTime = 0;
                menu.exiting = false;
                menu.pickSlots();
                rateFlag = true;
                menuOpen = true;
                menuOpenedTime = (int) SystemClock.uptimeMillis();
            }
        } else if (id == BUTTON_ID + UNDO_BUTTON) {
            // The tutorial's 4xx games lock undo. With nothing left to take back, the panel of
            // state 6 says so.
            if (game != null && game.undoStack != null && !applet.undoLocked && !game.dealing && !game.isAutoMoving()) {
                game.finishMoveAnimation(true);
                game.clearSelection();
                if (game.undoStack.a > 1) {
                    hintActive = false;
                    game.undoStack.d(false);
                    applet.refreshDisplay();
                } else {
                    applet.cloudSave.enterPhase(6);
                }
            }
        } else if (id == BUTTON_ID + HINT_BUTTON) {
            if (game != null && game.undoStack != null && !game.dealing && !game.isAutoMoving() && !game.gameOver) {
                showHint(game);
            }
        } else if (id == JOKER_ID) {
            if (game != null) {
                game.onResume();
            }
        } else if (id == 50000) {
            // drawFrame plays the menu's close and then clears rateFlag (resumeGameplay). The
            // round goes on after the round-start ad of a resume from the pause menu.
            if (!menu.exiting) {
                menu.exiting = true;
                menu.startTime = 0;
                applet.askRoundStartAd(5);
            }
        } else if (id == 50002) {
            TriPeaksBoardRenderer.resumeGameplay();
            menuOpen = false;
            // The game deals its seed again on its next draw, after the round-start ad of a
            // restarted deal.
            applet.restartRequested = true;
            applet.askRoundStartAd(4);
        } else if (id == 50003) {
            // New Game asks first (applet.confirmNewGame draws the question while ready is set).
            menu.ready = true;
        } else if (id == 50012) {
            menu.ready = false;
            TriPeaksBoardRenderer.resumeGameplay();
            menuOpen = false;
            applet.gameSettings.startGame(false, false, (short) applet.selectedGame);
        } else if (id == 50013) {
            menu.ready = false;
        } else if (id == 50004) {
            TriPeaksBoardRenderer.resumeGameplay();
            menuOpen = false;
            applet.saveGlobalState();
            applet.soundPlayer.playSound(applet.backSound, 1);
            applet.startTransition(5, 300, 1);
            applet.boardLayout.handleAction(5);
        } else if (id >= 50021 && id <= 50036) {
            menu.changeState((short) (id - 50021));
        } else if ((id == 140100 || id == 140101) && game != null && game.tutorialMode) {
            TutorialRunner tutorial = applet.tutorial;
            if (id == 140100) {
                if (tutorial.currentPage > 0) {
                    tutorial.openPage(tutorial.currentPage - 1);
                }
            } else if (tutorial.currentPage < tutorial.pageCount - 1) {
                tutorial.openPage(tutorial.currentPage + 1);
            } else {
                // Key 5 ends the tutorial (finishTutorial).
                game.handleKey(5);
            }
        } else if (id == 50005 || id == 50010) {
            // Settings, as home's 17107 opens them, and the rules of the game in play, as the
            // set-up screen's 17233 opens them: the help screen, which returns to the game.
            TriPeaksBoardRenderer.resumeGameplay();
            menuOpen = false;
            applet.soundPlayer.playSound(applet.selectSound, 1);
            applet.startTransition(4, 300, 0);
            applet.effectRenderer.tabIndex = 0;
            applet.effectRenderer.returnScreen = this;
            if (id == 50010) {
                applet.pendingMoveIndex = applet.selectedGame;
            }
            applet.showScreen(applet.effectRenderer);
        } else if (id == 50007) {
            // The stickers, as home's 17106 opens them; their Back returns to the game.
            TriPeaksBoardRenderer.resumeGameplay();
            menuOpen = false;
            applet.soundPlayer.playSound(applet.selectSound, 1);
            applet.audioPlayer.currentDay = 5;
            applet.audioPlayer.overlay = this;
            applet.openStickerShop();
        } else if (id == 50008) {
            // The stats panel of the game type in play, over the game.
            TriPeaksBoardRenderer.resumeGameplay();
            menuOpen = false;
            applet.cloudSave.enterPhase(5);
        } else if (id == 50011) {
            // The tutorial of the game type in play, as the set-up screen's 18006 starts it.
            TriPeaksBoardRenderer.resumeGameplay();
            menuOpen = false;
            applet.tutorialRequested = true;
            applet.isLoading = false;
            applet.isLevelComplete = false;
            applet.boardLayout.handleAction(applet.selectedGame + 400 + 1);
        }
    }

    /**
     * Finds the card the player can play now, trying it as a press does (handlePointer): the top
     * card of each pile the player may select is picked up as a simulation, and one that moves
     * cards is taken back at once; one that is only picked up (0x20) counts when a drop takes it
     * onto another pile (dropRating). Of these the card whose move the game rates highest is shown
     * (a move of the pick-up's own rates as a plain drop), on equal ratings the first pile's. A
     * playable card wins over the stock, which is shown while it holds cards. The hint shows for
     * HINT_MS and counts in the game's hints (hintCount), which cost the hint penalty. False when
     * there is nothing to play.
     */
    public final boolean showHint(TriPeaksGameBase game) {
        game.finishMoveAnimation(true);
        game.clearSelection();
        int previousFocus = game.board.selectedPile;
        CardPosition trial = new CardPosition();
        int found = -1;
        int best = -1;
        for (int p = 0; p < game.board.pileCount; p++) {
            if (p == game.stockPile || game.isPileEmpty(p) || !game.canSelect(p, -1, true)) {
                continue;
            }
            trial.pile = p;
            trial.index = game.pileSize(p) - 1;
            game.simulating = true;
            int result = game.performAction(0, trial);
            game.simulating = false;
            int rating = -1;
            if ((result & 0x40) != 0) {
                game.undoStack.d(false);
                // tryMoveTo's rating of a move with none of its flags (3), doubled as dropRating's.
                rating = 6;
            } else if ((result & 0x20) != 0) {
                rating = dropRating(game, p);
            }
            if (rating > best) {
                best = rating;
                found = p;
            }
        }
        game.focusPile(previousFocus);
        if (found < 0 && !game.isPileEmpty(game.stockPile) && game.canSelect(game.stockPile, -1, true)) {
            found = game.stockPile;
        }
        if (found < 0) {
            return false;
        }
        hintPile = found;
        hintIndex = game.pileSize(found) - 1;
        hintActive = true;
        hintTimer = HINT_MS;
        game.hintCount++;
        GS60_Android_Main.applet.refreshDisplay();
        return true;
    }

    /**
     * How the game rates the best drop of the top card of pile, which the pick-up holds for the
     * drop that follows (0x20): each other pile is tried as a drop (tryMoveTo, taken back at once)
     * as findHint tries them, and the best rating (bestRating, left in highlightIndex) counts
     * twice, once more when findBestTarget gives the card a target, as findHint prefers it; so of
     * equal ratings a Klondike card going back down from a foundation comes last. -1 when no drop
     * takes it.
     */
    private static int dropRating(TriPeaksGameBase game, int pile) {
        CardPosition target = new CardPosition();
        int best = -1;
        for (int q = 0; q < game.board.pileCount; q++) {
            if (q == pile) {
                continue;
            }
            game.selection.pile = pile;
            game.selection.index = game.pileSize(pile) - 1;
            target.pile = q;
            target.index = game.pileSize(q) - 1;
            game.simulating = true;
            if ((game.tryMoveTo(1, 1, target) & 0x40) != 0 && game.board.piles[q].highlightIndex * 2 > best) {
                best = game.board.piles[q].highlightIndex * 2;
            }
            game.simulating = false;
        }
        if (best >= 0 && game.findBestTarget(game.selection) >= 0) {
            best++;
        }
        game.clearSelection();
        return best;
    }

    /** While a hint shows: a white glow over its card, pulsing, for hintTimer more ms. */
    private void drawHint(TriPeaksGameBase game, int delta) {
        if (!hintActive) {
            return;
        }
        hintTimer -= delta;
        if (hintTimer <= 0 || hintPile < 0 || hintPile >= game.board.pileCount || hintIndex >= game.pileSize(hintPile)) {
            hintActive = false;
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        long place = game.board.piles[hintPile].computeCardBounds(game, hintPile, game.layout.b(hintPile), hintIndex);
        int saved = applet.drawColor;
        applet.drawColor = 16777215;
        applet.renderer.alpha = 96 + (GameApplet.sineFixed(hintTimer * 4) * 64 >> 14);
        applet.drawQuad((int) (place >> 32) + originX, (int) place + originY, game.cardWidth, game.cardHeight);
        applet.renderer.alpha = 255;
        applet.drawColor = saved;
        if (16 < applet.frameDelay) {
            applet.frameDelay = 16;
        }
    }

    /**
     * The end of the round, from the HUD state onGameEnd left. Won (hud.winShown): the board
     * holds for hud.winDelay ms; the win screen (applet.winScreen, picked by loadConfig) plays
     * over it until, held 3 s (holdStartTime 0), a tap leads it out (onTouch); the results panel
     * shows what the round earned (collectEarnedStickers); once it is closed the end screen opens
     * (action 40). Lost (hud.loseShown): the board dims for LOSE_BANNER_MS (loseTimer), then the
     * end screen without a win (showRoundOver). The stats count the round (recordWin in
     * checkGameEnd, recordLoss here), and the finished game is no longer saved as running nor
     * offered as Resume (flagGameInProgress).
     */
    private void updateRoundEnd(GameApplet applet, GameHud hud, int delta) {
        TriPeaksGameBase game = applet.currentGame;
        if (hud.winShown) {
            if (endStage == 0) {
                endStage = 1;
                hintActive = false;
            }
            if (endStage == 1) {
                hud.winDelay -= delta;
                if (hud.winDelay > 0) {
                    if (16 < applet.frameDelay) {
                        applet.frameDelay = 16;
                    }
                    return;
                }
                holdStartTime = -1;
                applet.winScreen.loadConfig();
                endStage = 2;
            }
            if (endStage == 2) {
                if (applet.winScreen.isActive()) {
                    applet.winScreen.tick();
                    return;
                }
                ResultsPanel results = applet.achievementTracker;
                results.collectEarnedStickers();
                results.beginResults(1);
                endStage = 3;
            }
            if (endStage == 3 && applet.achievementTracker.state == 0) {
                endStage = 0;
                hud.winShown = false;
                applet.gameRunning = false;
                applet.flagGameInProgress(-1);
                applet.boardLayout.handleAction(40);
            }
        } else if (hud.loseShown && hud.loseAnimating) {
            endStage = 4;
            hintActive = false;
            hud.loseTimer += delta;
            int saved = applet.drawColor;
            applet.drawColor = 0;
            applet.renderer.alpha = (hud.loseTimer < LOSE_BANNER_MS ? hud.loseTimer : LOSE_BANNER_MS) * 128 / LOSE_BANNER_MS;
            applet.drawQuad(0, applet.boardTop, applet.screenHeight, applet.boardHeight);
            applet.renderer.alpha = 255;
            applet.drawColor = saved;
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            if (hud.loseTimer >= LOSE_BANNER_MS) {
                hud.loseAnimating = false;
                endStage = 0;
                applet.recordLoss(game.gameType - 1);
                applet.gameRunning = false;
                applet.flagGameInProgress(-1);
                applet.showRoundOver();
            }
        }
    }
}
