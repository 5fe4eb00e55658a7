/*
 * Shows sixteen game-mode preview cards, either as a fixed 4x4 grid or as a two-row or two-column
 * scrolling strip, and turns touch ids from those cards and other controls into actions on the
 * shared applet. onTick prepares the screen by loading images, reading sixteen labels and starting
 * menu music. onUpdate then lays out and draws each frame, giving the cards hit ids 52000 to 52015
 * and the back button 52016, which onTouch maps back to actions. Across layout changes the scroll
 * position is kept as a 14-bit fraction in scrollVelocity and turned back into pixels whenever a
 * cached dimension changes. onBack passes releases to the scroller first and then to two button
 * areas that act on selectedLevel.
 */
package com.renririo.tripeaks.solitaire;

import static com.renririo.tripeaks.solitaire.GS60_Android_Main.applet;

import android.os.SystemClock;

import com.google.common.collect.gi;

// Game select grid screen
public final class GameSelectScreen extends BaseScreen {

    // preview image asset for each of the 16 game modes
    public final ImageAsset[] previews = new ImageAsset[16];

    // display name for each game mode
    public final String[] labels = new String[16];

    /**
     * Must be true for onBack to test its two button areas; onTick and a hit in either area set it
     * back to false.
     */
    public boolean tapArmed;
    /**
     * onTouch sets this to 17..32 for ids 1300..1315 or to 1..16 for card ids 52000..52015, and
     * onTick resets it to -1; onBack sends selectedLevel + 384 to handleAction.
     */
    public int selectedLevel;
    public int selectedType;

    // cached screen values used to detect layout changes
    public int lastScrollX;
    /**
     * Compared with applet.moveCount3, while lastScrollX is compared with applet.screenWidth.
     */
    public int lastScrollY;

    // cached board top and height used to detect layout changes
    public int lastViewTop;
    public int lastViewHeight;

    // scroll position as a fraction of the scrollable range, 14-bit fixed point
    public int scrollVelocity = 0;

    // preview card size and gap ratio (recalculated each frame)
    public int previewSize;
    /**
     * A fraction of previewSize, so a 0.0909 gap on a 220 px card is 20 px; it is truncated to
     * whole pixels at each use.
     */
    public float previewGap;
    /**
     * Set in onUpdate when any cached dimension differs from the last frame; a scrolling branch
     * then rebuilds the scroller and clears it.
     */
    public boolean layoutDirty;

    // cached assets
    public ImageAsset gameButton;
    public ImageAsset gameButtonGlare;
    public ImageAsset starRanks;
    public ImageAsset infoButton;
    public ImageAsset framePopups;
    public ImageAsset infoTable;
    public ImageAsset actionButton;
    /**
     * Not loaded by loadImages; the vertical branch of onUpdate loads it on demand, and
     * releaseImages still frees it.
     */
    public ImageAsset topDecor;

    // screen to return to on back
    public BaseScreen backScreen;

    // frame timing for the scroller
    public int lastFrameTime;
    /**
     * Milliseconds since the previous scrolling frame, forced to 200 when the clock steps back or
     * more than 200 ms passed, so the scroller never takes a huge step.
     */
    public int frameDelta;

    // scroll physics for the preview list
    public final Scroller scroller = new Scroller();

    public GameSelectScreen() {
    }

    /**
     * onTouch calls this for id 1094, but only after tryBegin(5) succeeds; the achievement tracker
     * is reset before enterEndState(true).
     */
    public static void returnToMenu() {
        applet.achievementTracker.reset();
        applet.enterEndState(true);
    }

    /**
     * gameSettings.mode is set before that screen is shown, so it opens in the given mode; onTouch
     * passes 7 for a card whose achievement flag is false and for id 1095.
     */
    public static void showDialog(int mode) {
        applet.achievementTracker.reset();
        applet.startTransition(4, 300, 0);
        applet.soundPlayer.playSound(applet.selectSound, 1);
        applet.gameSettings.mode = mode;
        applet.showScreen(applet.gameSettings);
    }

    // --- BaseScreen method implementations ---

    @Override
    public final void onKeyDown(int keyCode) {
        // Any key frees the tiles of every cached image, and any nonzero key code also shows hint
        // 1.
        releaseImages();
        if (keyCode != 0)
            applet.showHint(1);
    }

    @Override
    public final void onKeyUp(int keyCode) {
        if (keyCode == 2) {
            int clamped = applet.dialogId;
        }
    }

    @Override
    public final void onTouch(int touchId) {
        // Id 2 takes the value of applet.dialogId, which onUpdate sets to 52016 once the back
        // button is drawn, so a generic id 2 acts as the back button.
        if (touchId == 2)
            touchId = applet.dialogId;

        // While the achievement tracker is active it receives every touch and this screen ignores
        // the touch.
        if (applet.achievementTracker.isActive()) {
            if (applet.achievementTracker.isActive())
                applet.achievementTracker.handleEvent(touchId);
            return;
        }

        // back navigation
        if (touchId == 52016 || (touchId == 2 && applet.cloudSave.state == 0)) {
            // No return follows, so the id still goes through the checks below.
            applet.soundPlayer.playSound(applet.backSound, 1);
            applet.startTransition(5, 300, 1);
            applet.showScreen(backScreen);
        }

        if (touchId >= 1300 && touchId <= 1315) {
            // For example id 1305 gives level 22.
            selectedLevel = 17 + (touchId - 1300);
            applet.soundPlayer.playSound(applet.selectSound, 1);
        } else if (touchId >= 52000 && touchId <= 52015) {
            // select game mode from preview grid
            selectedLevel = 1 + (touchId - 52000);
            // slot is the zero-based mode index: id 52003 gives selectedLevel 4 and slot 3.
            short slot = (short) (selectedLevel - 1);
            applet.selectedGame = slot;
            // With the slot's flag set, pendingDealMode makes onUpdate call showResumePrompt on
            // later frames while pendingRedrawIndex is negative; otherwise the settings screen
            // opens in mode 7.
            if (applet.achievementFlags[slot]) {
                applet.pendingDealMode = slot;
                applet.resetInput();
            } else {
                showDialog(7);
            }
        } else if (touchId == 17128 || applet.cloudSave.state != 0) {
            // Id 17128, and any other id not matched above while cloudSave.state is nonzero, goes
            // to the cloud save handler.
            applet.cloudSave.handleCommand(touchId);
        } else {
            if (touchId == 1102) {
                // 1102 is the full-screen hit area that onUpdate registers while
                // pendingRedrawIndex is set, so any tap then reaches tryBegin(2).
                applet.tryBegin(2);
                return;
            }
            if (touchId >= 1103 && touchId <= 1119) {
                // Ids 1103..1119 store an index of 0..16; while it is non-negative, onUpdate calls
                // showStreakMessage with it each frame. Id 1105, for example, stores 2.
                applet.pendingRedrawIndex = touchId - 1103;
                applet.resetInput();
                return;
            }
            if (touchId == 1094) {
                // Both 1094 and 1095 act only if tryBegin(5) succeeds; 1093 just calls
                // tryBegin(5).
                if (applet.tryBegin(5))
                    returnToMenu();
                return;
            }
            if (touchId == 1095) {
                if (applet.tryBegin(5))
                    showDialog(7);
                return;
            }
            if (touchId == 1093)
                applet.tryBegin(5);
        }
    }

    @Override
    public final void onUpdate() {
        // dialogId stays 0 while the frame draws and is set to 52016 only after the back button is
        // drawn.
        applet.dialogId = 0;

        if (applet.slotValue(6) > 0)
            applet.audioPlayer.updateTick();

        int currentTime = (int) SystemClock.uptimeMillis();
        GameApplet.sineFixed((currentTime << 5) + 4096);

        applet.drawMenuBackground();

        // setDrawMode returns the previous mode, and the end of the frame restores it.
        int prevState = applet.setDrawMode(15, false);

        applet.drawXpPanel(true, false);
        applet.updateLayout();
        layoutDirty = false;

        // compare dimensions to decide whether to recalculate layout
        if (lastScrollX != applet.screenWidth || lastScrollY != applet.moveCount3 || lastViewHeight != applet.boardHeight || lastViewTop != applet.boardY)
            layoutDirty = true;

        // The caches are refreshed after the comparison, so a change marks the layout dirty for
        // one frame only.
        lastScrollY = applet.moveCount3;
        lastScrollX = applet.screenWidth;
        lastViewTop = applet.boardY;
        lastViewHeight = applet.boardHeight;

        // topOffset is the space taken by the margin and panel; viewW is what is left of
        // screenHeight2 below it, and viewH is the whole of screenHeight.
        int topOffset = applet.margin + applet.panelHeight;
        int viewW = applet.screenHeight2 - topOffset;
        int viewH = applet.screenHeight + 0;

        previewGap = 0.0f;
        previewSize = 0;

        // In cloud save state 4 every card is drawn with hit id 0, so no card can be selected
        // through ids 52000 and up.
        boolean bonusOnly = applet.cloudSave.state == 4;

        // The fixed grid needs dialogOpen and an animationScale of at least 4.0 when screenHeight2
        // is larger than screenHeight, or at least 4.5 otherwise; every other case scrolls.
        if (applet.dialogOpen && !(applet.animationScale < (applet.screenHeight2 > applet.screenHeight ? 4.0 : 4.5))) {
            // fixed 4x4 grid
            int startX;
            int startY;
            // 4.5014925 is four cards, three 0.0716 gaps and two 0.1433 margins. With viewW 900,
            // the card is 199, the gaps take (int)42.77 = 42, and the 838 px grid is centred
            // across screenHeight.
            if (applet.screenHeight > applet.screenHeight2) {
                previewGap = 0.07164179f;
                previewSize = (int) (viewW / 4.5014925f);
                float size = previewSize;
                startX = (applet.screenHeight - (previewSize * 4 + (int) (0.07164179f * size * 3.0f) + 0)) / 2 + 0;
                startY = topOffset + (int) (size * 0.14328358f) + 0;
            } else {
                // 4.513986 is four cards, three 0.0734 gaps and two 0.1469 margins across viewH,
                // and the grid is then centred in viewW below topOffset.
                previewGap = 0.073426574f;
                previewSize = (int) (viewH / 4.513986f);
                float size = previewSize;
                startX = (int) (size * 0.14685315f) + 0;
                startY = android.support.v4.media.q_2.d(viewW, previewSize * 4 + (int) (0.073426574f * size * 3.0f), 2, topOffset);
            }

            int ci = 0;
            for (int i = 0; i < 16; i = ci) {
                // Row-major order: index 5 lands at column 1, row 1.
                int col = ci % 4;
                int row = ci / 4;
                float size = previewSize;
                // The gap is truncated once per column rather than per gap; column 3 at size 199
                // adds (int)(3 * 199 * 0.0716) = 42.
                int gx = col * previewSize + startX + (int) (col * size * previewGap);
                int gy = previewSize * row + startY + (int) (row * size * previewGap);

                ci++;

                int mode = bonusOnly ? 0 : (i + 52000);

                // The drawSprite index is 1..16 because ci has already been incremented. The value
                // 52000+i is the hit id that onTouch maps to a game mode. In the cloudSave.state == 4
                // state, 0 is passed instead.
                applet.drawSprite(ci, gx, gy, previewSize, previewSize, mode, 50, previewSize * 23 / 289, previewSize * 225 / 289, 1);
            }
        } else {
            // On the first frame lastFrameTime is 0, so the delta is the whole uptime and is
            // normally clamped to 200.
            int now = (int) SystemClock.uptimeMillis();
            int elapsed = now - lastFrameTime;
            frameDelta = elapsed;
            lastFrameTime = now;
            if (elapsed < 0 || elapsed > 200) frameDelta = 200;

            if (applet.screenHeight > applet.screenHeight2) {
                // two rows scrolling horizontally

                applet.buttonOffsets[1] = 0;

                // 2.3636365 is two cards, one 0.0909 gap and two 0.1364 margins, so the two rows
                // fill viewW.
                previewGap = 0.09090909f;
                previewSize = (int) (viewW / 2.3636365f);

                int yOff = topOffset + (int) (previewSize * 0.13636364f);
                int pad = (applet.screenHeight * 70) / 1000;
                int viewportW = applet.screenHeight;
                // Eight columns, seven gaps and a pad at each end; with previewSize 200 and pad 70
                // this gives 1600 + 140 + (int)127.27 = 1867.
                int totalW = previewSize * 8 + pad * 2 + (int) (previewSize * 0.09090909f * 7.0f);
                // overflow is negative when the content is wider than the viewport, and its
                // negation is the scroll range behind the fraction.
                int overflow = -(totalW - viewportW);

                if (layoutDirty) {
                    scroller.start(4);
                    long v = scrollVelocity;
                    scroller.setBounds(0, yOff, viewportW, viewW - (int) (previewSize * 0.27272728f));
                    // Turns the saved fraction back into pixels using long arithmetic: a fraction
                    // of 8192 (one half) over a range of 400 gives (8192 * (400 << 14) >> 14) >>
                    // 14 = 200.
                    scroller.placeAxis(0, totalW, (int) (v * (-overflow << 14) >> 14) >> 14);
                    layoutDirty = false;
                }
                scroller.update(frameDelta);

                int scrollCX = scroller.getPosition(0);
                // Converts the pixel offset back into a 14-bit fraction so the next relayout keeps
                // the position; an offset of 100 in a 400 range gives 4096.
                scrollVelocity = (scrollCX << 14) / -overflow;

                int screenW = applet.screenHeight;
                int screenH = applet.screenHeight2;
                // 22937 / 16384 is about 1.4, so screens whose longer side is more than 1.4 times
                // the shorter one get a new yOff from q_2.d.
                if (screenW > screenH && (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937) {
                    yOff = android.support.v4.media.q_2.d(viewW - previewSize * 2, (int) (previewSize * previewGap), 2, yOff);
                }

                int gapPx = (int) (previewSize * previewGap);
                int twoRows = previewSize * 2;
                // Moves the rows up so that two cards plus one gap end no lower than
                // screenHeight2.
                if (gapPx + yOff + twoRows > screenH) {
                    yOff = screenH - gapPx - twoRows;
                }

                int ci = 0;
                for (int i = 0; i < 16; i = ci) {
                    // Cards fill columns in pairs: index 5 goes to column 2, and odd indices take
                    // the lower row.
                    int col = ci / 2;
                    float size = previewSize;
                    int posX = col * previewSize
                            + (pad - scrollCX + 0)
                            + (int) (col * size * previewGap);

                    int posY = (ci % 2 == 0)
                            ? yOff
                            : (int) (size * previewGap) + yOff + previewSize;

                    ci++;

                    int xOff = bonusOnly ? 0 : (i + 52000);

                    applet.drawSprite(ci, posX, posY, previewSize, previewSize, xOff, 50, previewSize * 23 / 289, previewSize * 225 / 289, 1);
                }

                int labelH = previewSize * 32 / 100;
                int labelScreenW = applet.screenHeight;
                int labelScreenH = applet.screenHeight2;
                // This is the reverse of the ratio test above, so the title appears only when the
                // rows were not moved, and only if two thirds of a label height fit between the
                // panel and yOff.
                if (labelScreenW <= labelScreenH
                        || (labelScreenH > labelScreenW
                        ? (labelScreenH << 14) / labelScreenW
                        : (labelScreenW << 14) / labelScreenH) <= 22937) {
                    int margin = applet.margin;
                    int panelHeight = applet.panelHeight;
                    if (yOff - margin - panelHeight >= labelH * 2 / 3) {
                        int labelY = gi.b(labelH, 7, 10, (panelHeight * 9 / 10 + (yOff + margin)) / 2);
                        applet.drawBatch.tint(0xFFFFFF, 0xEDEDC2);
                        applet.drawText(0, labelY, viewportW + 0, labelH, "Game Select", 1);
                    }
                }
            } else {
                // two columns scrolling vertically below the top decor

                previewGap = 0.086666666f;
                // 2.3466666 is two cards, one 0.0867 gap and two 0.13 margins across viewH.
                previewSize = (int) (viewH / 2.3466666f);
                float size = previewSize;

                // padX is both the side margin and the padding above the first row, since listTop
                // is padX + topY.
                int padX = (int) (0.13f * size);

                // The list viewport starts at topY, 247/640 of screenHeight, and runs down to
                // screenHeight2.
                int topY = applet.screenHeight * 247 / 640;

                int viewportH = applet.screenHeight2 - topY;

                int totalH = previewSize * 8 + padX * 2 + (int) (size * 0.086666666f * 7.0f);
                int overflow = -(totalH - viewportH);

                if (layoutDirty) {
                    scroller.start(8);
                    // Restores the pixel offset from the saved fraction, as in the horizontal
                    // branch, but on axis 1.
                    int scrollY = (int) ((long) scrollVelocity * (-overflow << 14) >> 14) >> 14;
                    scroller.setBounds(padX, topY, applet.screenHeight, viewportH);
                    scroller.placeAxis(1, totalH, scrollY);
                    layoutDirty = false;
                }
                scroller.update(frameDelta);

                int scrollTileY = scroller.getPosition(1);
                scrollVelocity = (scrollTileY << 14) / -overflow;

                int listTop = padX + topY;
                // The decor must be loaded here, before its width and height are read for scaling.
                if (topDecor == null || !topDecor.loaded) {
                    if (topDecor == null) topDecor = new ImageAsset();
                    topDecor.loadImage("m2_game_select_menu_top_decor.png");
                }
                int screenW = applet.screenHeight;
                // The decor is scaled to span screenHeight with its aspect ratio kept: a 640x300
                // image at screenHeight 1080 gives (300 * 1080) / 640 = 506.
                int scaledH = (topDecor.height * screenW) / topDecor.width;
                // The decor's top sits a third of its height above topY, so it overlaps the top of
                // the list.
                int dstY = topY - scaledH / 3;
                int dstH = androidx.concurrent.futures.a_2.a(scaledH, 4, 26, topY);

                applet.buttonOffsets[1] = topY;
                int screenH = applet.screenHeight2;
                // The clip runs from topY down past screenHeight2 by
                // adManager.getAvailableCount(), so cards scrolled above topY are cut off.
                int clipBottom = applet.adManager.getAvailableCount() + screenH;
                applet.renderer.setScissor(0, topY, screenW, clipBottom + 0, 0);

                int ci = 0;
                for (int i = 0; i < 16; i = ci) {
                    int row = ci / 2;
                    float cardSize = previewSize;
                    int posY = row * previewSize
                            + (listTop - scrollTileY)
                            + (int) (row * cardSize * previewGap);

                    if (posY - previewSize < topY) {
                        int visibleBottom = applet.screenHeight2;
                    }
                    // Even indices take the left column at padX, and odd indices sit one card plus
                    // one gap to the right.
                    int posX = (ci % 2 == 0)
                            ? padX
                            : previewSize + padX + (int) (previewGap * cardSize);

                    ci++;

                    int slotMode = bonusOnly ? 0 : (i + 52000);

                    applet.drawSprite(ci, posX, posY, previewSize, previewSize, slotMode, 50,
                            previewSize * 23 / 289, previewSize * 225 / 289,
                            applet.screenHeight, dstH,
                            applet.adManager.getAvailableCount() + applet.screenHeight2 + 0, 1);
                }

                // The scissor is turned off first so that the decor and title can draw above topY.
                applet.renderer.disableScissor();

                if (topDecor == null || !topDecor.loaded) {
                    if (topDecor == null) topDecor = new ImageAsset();
                    topDecor.loadImage("m2_game_select_menu_top_decor.png");
                }
                // The corners are in 14-bit fixed point: the quad spans x from 0 to screenHeight
                // and y from dstY down by scaledH, and samples the whole image.
                applet.renderer.drawClippedQuad(topDecor, 0, dstY << 14,
                        (applet.screenHeight << 14) + 0, dstY << 14,
                        0, (dstY << 14) + (scaledH << 14),
                        (applet.screenHeight << 14) + 0, (dstY << 14) + (scaledH << 14),
                        0, 0, topDecor.width << 14, topDecor.height << 14, 0xFFFFFF);

                applet.drawBatch.tint(0xFFFFFF, 0xEDEDC2);

                int labelH = previewSize * 25 / 100;
                // The title sits one label height above the decor's top, and labelH is a quarter
                // of a card.
                applet.drawText(0, dstY - labelH, applet.screenHeight, labelH, "Game Select", 1);
            }
        }

        // The label reads Home when backScreen is applet.actionState; 52016 is the id that onTouch
        // treats as back.
        applet.drawBackButton(52016, backScreen == applet.actionState ? "Home" : "Back");

        if (applet.adManager.isReady())
            applet.drawBoardOverlay();

        // Stays 52016 until the next frame clears it, so in the meantime a generic id 2 in onTouch
        // means back.
        applet.dialogId = 52016;

        // A pending redraw index wins over a pending deal mode, and its full-screen 1102 area
        // catches every tap for tryBegin(2).
        if (applet.pendingRedrawIndex >= 0) {
            applet.showStreakMessage(applet.pendingRedrawIndex);

            applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 1102, 64);

            // True only when applet.dirty is set and mouseX and killSwitchId lie within
            // 0..screenHeight and 0..screenHeight2.
            applet.promptShown = applet.dirty
                    && applet.mouseX >= 0 && applet.mouseX <= applet.screenHeight + 0
                    && applet.killSwitchId >= 0 && applet.killSwitchId <= applet.screenHeight2 + 0;
        } else if (applet.pendingDealMode >= 0) {
            GameApplet.showResumePrompt();
        }

        // The cloud save screen draws over the cards only while this screen is currentScreen2.
        if (applet.cloudSave.state != 0 && applet.currentScreen2 == this)
            applet.cloudSave.drawScreen();

        // The tracker draws last so it covers everything, before the draw mode is restored and the
        // frame ends.
        applet.achievementTracker.draw();

        applet.setDrawMode(prevState, true);

        applet.endFrame();

        checkCommercialBreak();
    }

    @Override
    public final void onTick(int frameCount) {
        // Each entry clears tap state, sets selectedLevel to -1 and loads images before the labels
        // are read.
        resetIdleTimer();
        tapArmed = false;
        selectedLevel = -1;
        loadImages();

        // pre-load mode names for all 16 preview cards
        for (int i = 0; i < 16; i++)
            labels[i] = applet.cardPlacer.getString(i + 932);

        int buttonWidth = gameButton.width;

        // deckCount 1 marks menu music as playing, so entering again while it plays does not
        // restart the track.
        if (applet.deckCount != 1) {
            applet.soundPlayer.stopMusic();
            applet.deckCount = 1;
            applet.soundPlayer.playMusic("/menu_music");
        }
    }

    @Override
    public final void onBack(int touchId) {
        // Input goes to the first owner that claims it: the tracker, then cloud save, then no one
        // while a deal mode is pending, then the scroller.
        if (applet.achievementTracker.isActive()) {
            applet.achievementTracker.forwardInput(touchId);
        } else if (applet.cloudSave.state != 0) {
            applet.cloudSave.handleTap(touchId);
        } else if (applet.pendingDealMode >= 0) {
            return;
        } else {
            // The scroller sees the release first. While scroller.state is nonzero, the event stops
            // here.
            scroller.handleTouch(touchId);
            if (scroller.state != 0) return;

            if (tapArmed && touchId == 2) {
                int mx = applet.mouseX;
                int screenW = applet.screenHeight;
                int screenCenterX = screenW / 2;
                int halfGap = applet.z4 * 15 / 464 / 2;
                int leftEdge = screenCenterX - halfGap;
                int screenH = applet.screenHeight2;
                // panel size derived from the shorter screen side
                int panel = (screenH > screenW ? screenW : screenH) * 1430 / 1536 * 464 / 1430;

                // left button area
                if (mx >= leftEdge - panel * 684 / 464 && mx <= leftEdge) {
                    // killSwitchId serves as the pointer's y here, and the button band starts
                    // 220/464 of the panel below the panel's top.
                    int my = applet.killSwitchId;
                    int centerY = applet.boardHeight / 2 + applet.boardY;
                    int buttonTop = panel * 220 / 464 + (centerY - panel / 2);
                    if (my >= buttonTop && my <= panel * 192 / 464 + buttonTop) {
                        applet.currentGame.interactive = true;
                        // The left button marks the current game interactive and sends
                        // selectedLevel + 384, so level 17 gives 401.
                        applet.boardLayout.handleAction(selectedLevel + 400 - 16);
                        tapArmed = false;
                        return;
                    }
                }

                // right button area
                int rightEdge = halfGap + screenCenterX;
                if (mx >= rightEdge && mx <= panel * 684 / 464 + rightEdge) {
                    int my = applet.killSwitchId;
                    int centerY = applet.boardHeight / 2 + applet.boardY;
                    int buttonTop = panel * 220 / 464 + (centerY - panel / 2);
                    if (my >= buttonTop && my <= panel * 192 / 464 + buttonTop) {
                        // The right button only disarms the tap.
                        tapArmed = false;
                    }
                }
            }
        }
    }

    // --- picture methods implementation ---

    public final void loadImages() {
        // Creates each missing ImageAsset and then calls loadImage on it. The previews are loaded
        // in index order, matching hit ids 52000 + i.
        if (gameButton == null) gameButton = new ImageAsset();
        gameButton.loadImage("/m_game_btn.png");

        if (gameButtonGlare == null) gameButtonGlare = new ImageAsset();
        gameButtonGlare.loadImage("/m_game_btn_glare.png");

        if (previews[0] == null) previews[0] = new ImageAsset();
        previews[0].loadImage("/m_preview_00.png");

        if (previews[1] == null) previews[1] = new ImageAsset();
        previews[1].loadImage("/m_preview_01.png");

        if (previews[2] == null) previews[2] = new ImageAsset();
        previews[2].loadImage("/m_preview_02.png");

        if (previews[3] == null) previews[3] = new ImageAsset();
        previews[3].loadImage("/m_preview_03.png");

        if (previews[4] == null) previews[4] = new ImageAsset();
        previews[4].loadImage("/m_preview_04.png");

        if (previews[5] == null) previews[5] = new ImageAsset();
        previews[5].loadImage("/m_preview_05.png");

        if (previews[6] == null) previews[6] = new ImageAsset();
        previews[6].loadImage("/m_preview_06.png");

        if (previews[7] == null) previews[7] = new ImageAsset();
        previews[7].loadImage("/m_preview_07.png");

        if (previews[8] == null) previews[8] = new ImageAsset();
        previews[8].loadImage("/m_preview_08.png");

        if (previews[9] == null) previews[9] = new ImageAsset();
        previews[9].loadImage("/m_preview_09.png");

        if (previews[10] == null) previews[10] = new ImageAsset();
        previews[10].loadImage("/m_preview_10.png");

        if (previews[11] == null) previews[11] = new ImageAsset();
        previews[11].loadImage("/m_preview_11.png");

        if (previews[12] == null) previews[12] = new ImageAsset();
        previews[12].loadImage("/m_preview_12.png");

        if (previews[13] == null) previews[13] = new ImageAsset();
        previews[13].loadImage("/m_preview_13.png");

        if (previews[14] == null) previews[14] = new ImageAsset();
        previews[14].loadImage("/m_preview_14.png");

        if (previews[15] == null) previews[15] = new ImageAsset();
        previews[15].loadImage("/m_preview_15.png");

        if (starRanks == null) starRanks = new ImageAsset();
        starRanks.loadImage("/m_star_ranks.png");

        if (infoButton == null) infoButton = new ImageAsset();
        infoButton.loadImage("/m_info_btn.png");

        if (framePopups == null) framePopups = new ImageAsset();
        framePopups.loadImage("/m_frame_popups.png");

        if (infoTable == null) infoTable = new ImageAsset();
        infoTable.loadImage("/m_info_table.png");

        if (actionButton == null) actionButton = new ImageAsset();
        actionButton.loadImage("/m_action_btn.png");
    }


    public final void releaseImages() {
        // Calls releaseTiles on each asset that exists, topDecor included, and keeps the objects,
        // so loadImages and onUpdate can load into them again.
        if (gameButton != null) gameButton.releaseTiles();
        if (gameButtonGlare != null) gameButtonGlare.releaseTiles();
        if (previews[0] != null) previews[0].releaseTiles();
        if (previews[1] != null) previews[1].releaseTiles();
        if (previews[2] != null) previews[2].releaseTiles();
        if (previews[3] != null) previews[3].releaseTiles();
        if (previews[4] != null) previews[4].releaseTiles();
        if (previews[5] != null) previews[5].releaseTiles();
        if (previews[6] != null) previews[6].releaseTiles();
        if (previews[7] != null) previews[7].releaseTiles();
        if (previews[8] != null) previews[8].releaseTiles();
        if (previews[9] != null) previews[9].releaseTiles();
        if (previews[10] != null) previews[10].releaseTiles();
        if (previews[11] != null) previews[11].releaseTiles();
        if (previews[12] != null) previews[12].releaseTiles();
        if (previews[13] != null) previews[13].releaseTiles();
        if (previews[14] != null) previews[14].releaseTiles();
        if (previews[15] != null) previews[15].releaseTiles();
        if (starRanks != null) starRanks.releaseTiles();
        if (infoButton != null) infoButton.releaseTiles();
        if (topDecor != null) topDecor.releaseTiles();
        if (framePopups != null) framePopups.releaseTiles();
        if (infoTable != null) infoTable.releaseTiles();
        if (actionButton != null) actionButton.releaseTiles();
    }
}
