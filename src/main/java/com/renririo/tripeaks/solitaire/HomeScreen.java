/*
 * Runs the solitaire home screen: each frame, onUpdate draws it, advances pending screens, runs
 * the menu-music countdown, shows the "what's new" popup with its hanging trophy, and starts a
 * cloud login when one is due. Layout splits by orientation: landscape uses layoutMainScreen plus
 * a deck column built in updateLayout, and portrait uses layoutHome. Both rely on helpers
 * (layoutHomeMenu, drawDeck, drawTitle, drawPromoArea, drawFacebookBox) that return a size and
 * draw only when asked, so callers measure first and then draw. Taps come back through onTouch as
 * the action ids the helpers register, and raw touch phases arrive in onBack to swipe between
 * games. All geometry uses 14-bit fixed point, where 16384 is 1.0 and adding 8192 before >> 14
 * rounds.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;


/**
 * Most state lives on GS60_Android_Main.applet. The fields here hold drag progress, the music
 * countdown, this screen's images and the rectangle of the optional panel that updateLayout hands
 * to drawAdPanel.
 */
public final class HomeScreen extends BaseScreen
{
    /**
     * Set by a touch-down inside the deck's vertical band (onBack key 0) and cleared by key 0 or 2
     * and by onTick. While it is set, onUpdate caps applet.frameDelay at 16.
     */
    public boolean dragging;

    /**
     * Pointer x at the start of the drag or at its last game step. onBack compares the current
     * mouseX against it to pick a direction.
     */
    public int dragStartX;
    /**
     * Number of game steps taken in the current drag. Zero means the next step is the first, which
     * waits 175 ms instead of 75.
     */
    public int dragSteps;
    /**
     * Value of applet.currentTime after which the next drag step may fire.
     */
    public int dragNextTime;
    /**
     * Uptime in ms, reset on onTick(1). drawDeck measures its alternating-label animation from it.
     */
    public int frameStartTime;
    /**
     * Frames left before the menu music starts. onTick and the online branch of onUpdate reset it
     * to 3.
     */
    public int musicCountdown;

    /**
     * Result of advancePendingScreen for the current frame. It holds back the music countdown and
     * the login check in the same frame.
     */
    public boolean pendingScreenShown;

    /**
     * Images held by this screen. releaseImages frees the tiles of each one, and the draw helpers
     * below create and load theirs when they are null or not loaded.
     */
    public ImageAsset bannerImage;
    public ImageAsset promoAreaImage;
    public ImageAsset themeFrameImage;
    public ImageAsset themeButtonImage;
    public ImageAsset facebookBoxImage;
    public ImageAsset facebookButtonImage;
    public ImageAsset genericUnlockButtonImage;
    public ImageAsset titleImage;
    public ImageAsset cardDeckImage;
    public ImageAsset cardDeckDecorImage;
    public ImageAsset chooseGameArrowImage;

    /**
     * Written by drawDeck: 677/1000 of the deck width, and the x that centres that width over the
     * deck.
     */
    public int labelMaxWidth;
    public int labelX;

    /**
     * Vertical band of the deck as last drawn with updateHitboxes. onBack starts a drag only for
     * touches whose y lies inside it.
     */
    public int deckTop;
    public int deckBottom;

    /**
     * Rectangle passed to drawAdPanel while hasPanel is set. layoutHome fills it for portrait and
     * updateLayout fills it for landscape.
     */
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;

    // Set while a banner occupies the panel area
    public boolean hasPanel = false;
    // Set by a Back (input 2) this screen took, for the onKeyUp(2) that follows it.
    public boolean backPressed = false;

    /**
     * Returns true only when it has just switched to applet.httpHelper in openMode 5, which
     * happens once per isGameOverShown. Whatever it returns, it may also flag score2.
     */
    public static boolean advancePendingScreen()
    {
        // All conditions read shared applet state, so the result depends on what onUpdate and
        // other screens set earlier in the frame.
        GameApplet applet = GS60_Android_Main.applet;

        // The switch needs confirmExit and needsRedraw set, no end animation, and no news popup up
        // (newsCount 0).
        boolean result = applet.confirmExit && applet.needsRedraw && !applet.isEndAnimating && applet.effectPlayer.newsCount == 0;

        // maxBet is compared with the current Unix time in seconds, so this fires once that moment
        // is reached. For example, maxBet 1000 at second 1000 gives 0 and sets the bit. The check
        // also needs a nonzero lastStatus, a network and busy2 clear.
        if (applet.lastStatus != 0 && NetConnector.getNetworkType() != 0 && applet.maxBet != 0 && !applet.busy2.get()
                && applet.maxBet - (int)(System.currentTimeMillis() / 1000L) <= 0)
        {
            // Sets the top bit of score2. Since this is an OR, later frames that pass the same
            // check change nothing more.
            applet.score2 |= 0x80000000;
        }

        if (result && applet.isGameOverShown)
        {
            // Cleared before the switch so the next frame does not switch again.
            applet.isGameOverShown = false;
            applet.httpHelper.openMode = 5;
            // Transition first, then openMode, then showScreen. The openMode must be in place
            // before httpHelper is shown.
            applet.startTransition(4, 300, 0);
            applet.showScreen(applet.httpHelper);
            return true;
        }

        return false;
    }

    /**
     * Shows a single-button alert telling the player to connect to a data network. It does nothing
     * while gs60_android_main is null.
     */
    public static void showNoDataAlert()
    {
        GS60_Android_Main android = GS60_Android_Main.gs60_android_main;

        if (android != null)
        {
            android.createAlert(0, "", "Please connect to a data network to use this feature!", "Okay", 0, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
        }
    }

    /**
     * Opens boardStateScreen on tab 0, or shows a message alert built from fbAccessToken when
     * busy2 is set. With cardIds null nothing happens. showDeleteOption comes from key 17104 (the
     * promo area) rather than 17103 (the shop button).
     */
    public static void openGameSelect(boolean showDeleteOption)
    {
        GameApplet applet = GS60_Android_Main.applet;

        // While busy2 is set, the alert replaces any navigation and the method returns at once.
        if (applet.busy2.get())
        {
            applet.showMessageAlert(applet.fbAccessToken);
            return;
        }

        if (applet.cardIds != null)
        {
            applet.soundPlayer.playSound(applet.selectSound, 1);
            applet.boardStateScreen.tabIndex = 0;
            applet.startTransition(4, 300, 0);
            // boardStateScreen takes currentScreen2 as its currentScreen before it is shown.
            applet.boardStateScreen.currentScreen = applet.currentScreen2;
            // 15 marks all four low bits of dirtyTabMask, and 0 marks none.
            applet.boardStateScreen.dirtyTabMask = showDeleteOption ? 15 : 0;
            applet.showScreen(applet.boardStateScreen);
        }
    }

    // Aspect ratios are 14-bit fixed point: 22937 is 1.4, 27852 is 1.7
    public static int layoutHomeMenu(int startX, int maxWidth, int y, int targetHeight, boolean showShopButton, boolean isMeasureOnly)
    {
        GameApplet applet = GS60_Android_Main.applet;
        // width and height come from screenHeight and screenHeight2 in that order. Every
        // orientation test below compares them.
        int width = applet.screenHeight;
        int height = applet.screenHeight2;
        int baseHeight;

        if (width > height)
        {
            // Landscape: buttons are 130/768 of the screen height tall before scaling. For
            // 1920x1080 that is 1080*130/768 = 182.
            baseHeight = height * 130 / 768;
        }
        else
        {
            // Portrait: 160/768 of the width when the aspect is at most 1.4, else 230/768. For
            // 1080x1920 the aspect is 29127 (> 22937), so the base is 1080*230/768 = 323.
            baseHeight = width * ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 160 : 230) / 768;
        }

        // Load shop button image if not loaded
        if (applet.shopButton == null || !applet.shopButton.loaded)
        {
            if (applet.shopButton == null)
            {
                applet.shopButton = new ImageAsset();
            }

            applet.shopButton.loadImage("/m2_home_shop_button.png");
        }

        // Load settings button image if not loaded
        if (applet.settingsButton == null || !applet.settingsButton.loaded)
        {
            if (applet.settingsButton == null)
            {
                applet.settingsButton = new ImageAsset();
            }

            applet.settingsButton.loadImage("/m2_home_settings_button.png");
        }

        // Width of the shop button at baseHeight. It is computed even when the shop is hidden
        // because shopPadding below is based on it.
        int shopButtonWidth = applet.shopButton.width * baseHeight / applet.shopButton.height;
        // totalButtonWidth starts with the settings button, which is always present, and grows by
        // each other button's width at baseHeight.
        int totalButtonWidth = applet.settingsButton.width * baseHeight / applet.settingsButton.height;
        int buttonCount;

        if (applet.slotValue(6) > 0)
        {
            // Load stickers button image if not loaded
            if (applet.stickersButton == null || !applet.stickersButton.loaded)
            {
                if (applet.stickersButton == null)
                {
                    applet.stickersButton = new ImageAsset();
                }

                applet.stickersButton.loadImage("/m2_home_stickers_button.png");
            }

            totalButtonWidth = totalButtonWidth + applet.stickersButton.width * baseHeight / applet.stickersButton.height;
            // buttonCount counts the buttons added so far: settings plus stickers.
            buttonCount = 2;
        }
        else
        {
            buttonCount = 1;
        }

        // Counts the home button added next.
        buttonCount = buttonCount + 1;

        // Load GMG button image if not loaded
        if (applet.homeButton == null || !applet.homeButton.loaded)
        {
            if (applet.homeButton == null)
            {
                applet.homeButton = new ImageAsset();
            }

            applet.homeButton.loadImage("/m2_home_gmg_button.png");
        }

        totalButtonWidth = applet.homeButton.width * baseHeight / applet.homeButton.height + totalButtonWidth;
        // Counts the leaderboard button added next.
        buttonCount = buttonCount + 1;

        // Load leaderboard button image if not loaded
        if (applet.leaderboardButton == null || !applet.leaderboardButton.loaded)
        {
            if (applet.leaderboardButton == null)
            {
                applet.leaderboardButton = new ImageAsset();
            }

            applet.leaderboardButton.loadImage("/m2_home_leaderboard_button.png");
        }

        totalButtonWidth = applet.leaderboardButton.width * baseHeight / applet.leaderboardButton.height + totalButtonWidth;

        if (showShopButton)
        {
            totalButtonWidth = totalButtonWidth + shopButtonWidth;
            buttonCount = buttonCount + 1;
        }

        // Scale that makes a button targetHeight percent of applet.panelHeight tall, relative to
        // baseHeight.
        int scaleFactor = (applet.panelHeight * targetHeight / 100 << 14) / baseHeight;
        // Landscape rows have no gap. Portrait gaps are 37% of baseHeight at aspect 1.4 or less,
        // else 25%.
        int gapWidth = (width > height ? baseHeight * 0
                : (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? baseHeight * 37 : baseHeight * 25) / 100;

        // From here on buttonCount holds the number of gaps between buttons
        buttonCount--;
        // Unscaled width of the whole row, buttons plus gaps.
        int totalMenuWidth = buttonCount * gapWidth + totalButtonWidth;

        // The row fits at the target scale, so the gap can stay. Otherwise the else branch shrinks
        // the scale.
        if (scaleFactor * totalMenuWidth >> 14 <= maxWidth)
        {
            int fittedGap = (width > height ? baseHeight * 0
                    : (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? baseHeight * 37 : baseHeight * 25) / 100;

            if (LayoutMath.scaledSum(buttonCount, fittedGap, totalButtonWidth, scaleFactor) >> 14 <= maxWidth)
            {
                gapWidth = fittedGap;
            }
        }
        else
        {
            // Shrinks the scale so the unscaled row exactly fills maxWidth. For example, maxWidth
            // 900 and a 1200-wide row give 900*16384/1200 = 12288 (0.75).
            scaleFactor = (maxWidth << 14) / totalMenuWidth;
        }

        // Extra width of 18/72 of the shop button, scaled and rounded. It is shared between the
        // gaps through buttonSpacing.
        int shopPadding = shopButtonWidth * 18 / 72 * scaleFactor + 8192 >> 14;
        int paddedMenuWidth = buttonCount * gapWidth + totalButtonWidth + shopPadding;
        // buttonCount is at least 2 here, since three buttons are always counted, so this division
        // never divides by zero.
        int buttonSpacing = shopPadding / buttonCount + gapWidth;
        // The row's top is 1.05 scaled button heights above y.
        int top = y - (baseHeight * 105 / 100 * scaleFactor + 8192 >> 14);
        // Size of the highlight around a button, as a 14-bit factor: 1.65 for portrait at 1.4 or
        // less, 1.5 for taller portrait, 1.27 for landscape.
        int highlightScale = ((width < height ? (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 165 : 150 : 127) << 14)
                / 100;
        int left = maxWidth / 2 + startX - (androidx.concurrent.futures.a_2.a(paddedMenuWidth, scaleFactor, 2, 8192) >> 14);
        int offsetY;

        // Portrait nudges icons by -24/1536 of the height. For a 1920-tall screen that is -30.
        // Landscape uses 0.
        if (width < height)
        {
            offsetY = height * -24 / 1536;
        }
        else
        {
            offsetY = 0;
        }

        // Scaled and rounded button height, shared by every button in the row.
        int menuHeightScaled = baseHeight * scaleFactor + 8192 >> 14;

        // Published before the measure-only return. layoutHome reads rulesButtonHeight and
        // verticalCenter after a measuring call, so these must stay ahead of it.
        applet.gameSettings.rulesButtonHeight = (int)((long)(menuHeightScaled << 14) * highlightScale >> 14) >> 14;
        // Vertical centre of the row, moved by offsetY scaled to the row.
        applet.gameSettings.verticalCenter = menuHeightScaled / 2 + top + ((int)((long)(offsetY << 14) * scaleFactor >> 14) >> 14);

        if (isMeasureOnly)
        {
            return top;
        }

        // Draws the home link button at left. Its action id 17105 is the one onTouch turns into a
        // browser launch.
        int itemWidth = applet.homeButton.width * baseHeight / applet.homeButton.height;
        int scaledItemWidth = itemWidth * scaleFactor + 8192 >> 14;
        // Half of the extra height the highlight adds. It is placed evenly above and below the
        // button.
        int highlightPadding = ((menuHeightScaled * highlightScale + 8192 >> 14) - menuHeightScaled) / 2;
        int highlightTop = top - highlightPadding;
        int highlightSize = highlightPadding * 2 + menuHeightScaled;
        // Each drawSpriteEx here is followed by drawMenuIcon and then renderer.popMatrix, so the
        // icon draws in the button's transform and the next button starts clean.
        applet.drawSpriteEx(0, 0, itemWidth, baseHeight, left, top, scaledItemWidth, menuHeightScaled, 17105, 150, highlightPadding, left, scaledItemWidth, highlightTop, highlightSize);
        applet.drawMenuIcon(1, 0, false, offsetY, itemWidth, baseHeight, highlightScale);
        // buttonX moves past the home button to the next slot.
        int buttonX = left + (androidx.compose.foundation.gestures.a_2.b(buttonSpacing, itemWidth, scaleFactor, 8192) >> 14);
        applet.renderer.popMatrix();

        // Stickers button, id 17106. slotValue(6) is read again here, so it must not change
        // between the width pass above and this draw.
        if (applet.slotValue(6) > 0)
        {
            itemWidth = applet.stickersButton.width * baseHeight / applet.stickersButton.height;
            scaledItemWidth = itemWidth * scaleFactor + 8192 >> 14;
            applet.drawSpriteEx(0, 0, itemWidth, baseHeight, buttonX, top, scaledItemWidth, menuHeightScaled, 17106, 150, highlightPadding, buttonX, scaledItemWidth, highlightTop, highlightSize);
            // The badge shows when autoPlay is on, an animation is current and its changed flag is
            // set.
            boolean stickersBadge = applet.slotValue(6) > 0 && applet.audioPlayer.autoPlay && applet.audioPlayer.currentAnim != null && applet.audioPlayer.changed;
            applet.drawMenuIcon(2, 0, stickersBadge, offsetY, itemWidth, baseHeight, highlightScale);
            buttonX += androidx.compose.foundation.gestures.a_2.b(buttonSpacing, itemWidth, scaleFactor, 8192) >> 14;
            applet.renderer.popMatrix();
        }

        // Leaderboard button, id 1087. Its badge follows !adsRemoved.
        itemWidth = applet.leaderboardButton.width * baseHeight / applet.leaderboardButton.height;
        scaledItemWidth = itemWidth * scaleFactor + 8192 >> 14;
        applet.drawSpriteEx(0, 0, itemWidth, baseHeight, buttonX, top, scaledItemWidth, menuHeightScaled, 1087, 150, highlightPadding, buttonX, scaledItemWidth, highlightTop, highlightSize);
        applet.drawMenuIcon(3, 0, !applet.adsRemoved, offsetY, itemWidth, baseHeight, highlightScale);
        buttonX = buttonX + (androidx.compose.foundation.gestures.a_2.b(itemWidth, buttonSpacing, scaleFactor, 8192) >> 14);
        applet.renderer.popMatrix();

        // Shop button, id 17103. Its badge shows while seenShopItems is below shopItems.
        if (showShopButton)
        {
            itemWidth = applet.shopButton.width * baseHeight / applet.shopButton.height;
            scaledItemWidth = itemWidth * scaleFactor + 8192 >> 14;
            applet.drawSpriteEx(0, 0, itemWidth, baseHeight, buttonX, top, scaledItemWidth, menuHeightScaled, 17103, 150, highlightPadding, buttonX, scaledItemWidth, highlightTop, highlightSize);
            applet.drawMenuIcon(4, 0, applet.seenShopItems < applet.shopItems, offsetY, itemWidth, baseHeight, highlightScale);
            buttonX += androidx.compose.foundation.gestures.a_2.b(buttonSpacing, itemWidth, scaleFactor, 8192) >> 14;
            applet.renderer.popMatrix();
        }

        // Settings button, id 17107, is always the last one and needs no advance of buttonX after
        // it.
        itemWidth = applet.settingsButton.width * baseHeight / applet.settingsButton.height;
        scaledItemWidth = itemWidth * scaleFactor + 8192 >> 14;
        applet.drawSpriteEx(0, 0, itemWidth, baseHeight, buttonX, top, scaledItemWidth, menuHeightScaled, 17107, 150, highlightPadding, buttonX, scaledItemWidth, highlightTop, highlightSize);
        applet.drawMenuIcon(6, 0, false, offsetY, itemWidth, baseHeight, highlightScale);
        applet.renderer.popMatrix();

        return top;
    }

    /**
     * Frees the tiles of the menu top and bottom images, releases the menu animation's effects and
     * unloads animation sheets with argument 16.
     */
    @Override
    public final void onPause()
    {
        if (GS60_Android_Main.applet.menuTopImage != null)
        {
            GS60_Android_Main.applet.menuTopImage.releaseTiles();
        }

        if (GS60_Android_Main.applet.menuBottomImage != null)
        {
            GS60_Android_Main.applet.menuBottomImage.releaseTiles();
        }

        AnimationPlayer.releaseEffects(GS60_Android_Main.applet.menuAnimation);
        GS60_Android_Main.applet.animations.unloadSheets(16);
    }

    @Override
    public final void onKeyDown(int key)
    {
        // This screen's cached images are freed first, whatever the key.
        releaseImages();

        if (key != 0)
        {
            // Any key except 0 cancels input 0.
            GS60_Android_Main.applet.cancelInput(0);
        }
        // Any pending Back is dropped here, so only a Back taken later by onTouch can reach
        // onKeyUp.
        backPressed = false;

        if (key == 1)
        {
            // Key 1 drops the panel and records the terms version as seen (syncVersion), unless
            // httpHelper is both the current screen and active. A panel not drawn yet (the first
            // start hands over to the first-run choice at once) stays for the next visit.
            if (hasPanel && GS60_Android_Main.applet.abTestManager.alertShown)
            {
                hasPanel = false;

                if (GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.httpHelper || !GS60_Android_Main.applet.httpHelper.active)
                {
                    GS60_Android_Main.applet.abTestManager.syncVersion();
                }
            }

            // Key 1 also clears boardState.animating, whether or not a panel was dropped.
            GS60_Android_Main.applet.boardState.animating = false;
        }

        // The timer is updated for every key.
        GS60_Android_Main.applet.updateTimer();
    }

    @Override
    public final void onKeyUp(int key)
    {
        if (key == 2)
        {
            int dialogCode = GS60_Android_Main.applet.dialogId;
            // Back on the home screen (not the Back that brought it back) with no dialog up leaves
            // the game: the phone's home screen comes to the front, the game goes to the
            // background (onPause).
            if (dialogCode == 0 && backPressed)
            {
                GS60_Android_Main.gs60_android_main.backgroundApp();
            }
            // Cleared after any key 2, so one Back press backgrounds the app at most once.
            backPressed = false;
        }
    }

    @Override
    public final void onTouch(int key)
    {
        // Hit-area action ids from the layout helpers and the popup arrive here. Each branch
        // handles one id or a range of ids, and at most one branch runs per call.
        GameApplet applet = GS60_Android_Main.applet;
        // Back sends 2 here before onKeyUp(2).
        backPressed = key == 2;

        if (key == 2)
        {
            // With a dialog up, Back acts as that dialog's own action. For example, the news popup
            // sets dialogId to 17112, so Back closes it. With no dialog, key becomes 0.
            key = applet.dialogId;
        }

        SettingsStore news = applet.effectPlayer;

        // Back, key 3 or the "Let's Play!" id start the popup's close once. paused makes onUpdate
        // run the slide in reverse, and originX restarts its 700 ms clock. Other keys fall through
        // to the branches below even while the popup is up.
        if (news.newsCount != 0 && (key == 2 || key == 3 || key == 17112))
        {
            if (!news.paused)
            {
                news.paused = true;
                news.originX = (int)SystemClock.uptimeMillis();
            }
        }
        else if (applet.achievementTracker.isActive())
        {
            // While the achievement tracker is active, it takes every key.
            if (applet.achievementTracker.isActive())
            {
                applet.achievementTracker.handleEvent(key);
            }
        }
        else if (applet.cloudSave.state != 0 || key == 17128)
        {
            applet.cloudSave.handleCommand(key);
        }
        else if (key == 53005)
        {
            applet.cloudSave.enterPhase(5);
        }
        else if (key == 17111)
        {
            // Commits the current game before stepping back. Adding 15 keeps the value
            // non-negative, so 0 wraps to 15.
            applet.commitSelection(0, applet.selectedGame, true);
            applet.selectedGame = (short)((applet.selectedGame + 16 - 1) % 16);
        }
        else if (key == 17110)
        {
            applet.commitSelection(0, applet.selectedGame, true);
            // Steps forward with the same wrap, so 15 goes to 0.
            applet.selectedGame = (short)((applet.selectedGame + 1) % 16);
        }
        else if (key == 17107)
        {
            applet.soundPlayer.playSound(applet.selectSound, 1);
            applet.startTransition(4, 300, 0);
            applet.effectRenderer.tabIndex = 0;
            // The settings screen gets this screen as returnScreen.
            applet.effectRenderer.returnScreen = this;
            applet.showScreen(applet.effectRenderer);
        }
        else if (key == 17105)
        {
            applet.soundPlayer.playSound(applet.selectSound, 1);

            // Network type 0 means no data connection, and the alert is shown instead of a browser
            // launch.
            if (NetConnector.getNetworkType() == 0)
            {
                showNoDataAlert();
            }
            else
            {
                applet.soundPlayer.playSound(applet.selectSound, 1);
                // Sets isFirstLaunch, which makes drawDeck draw newBadgeImage over the deck.
                applet.isFirstLaunch = true;

                // A gmgUrl of length 0 or 1 falls back to a fixed store search.
                if (applet.gmgUrl != null && applet.gmgUrl.length() > 1)
                {
                    GS60_Android_Main.gs60_android_main.BrowserLaunch(applet.gmgUrl);
                }
                else
                {
                    GS60_Android_Main.gs60_android_main.BrowserLaunch("market://search?q=pub:%22Example%20Studio%22");
                }
            }
        }
        else if (key == 17106)
        {
            applet.soundPlayer.playSound(applet.selectSound, 1);
            // currentDay is set to 5 before the sticker shop opens.
            applet.audioPlayer.currentDay = 5;
            applet.openStickerShop();
        }
        else if (key == 1102)
        {
            // 1102 is the full-screen hit area behind the game info card, so the next tap anywhere
            // calls tryBegin(2).
            applet.tryBegin(2);
        }
        else if (key >= 1103 && key <= 1119)
        {
            // Ids 1103 to 1119 map to indexes 0 to 16. A non-negative pendingRedrawIndex makes the
            // layout draw that game's info card and blocks drags in onBack.
            applet.pendingRedrawIndex = key - 1103;
            applet.resetInput();
        }
        else if (key == 17113)
        {
            // Shows the Daily 3 tooltip, whose full-screen hit area sends 17114.
            applet.hintShown2 = true;
            applet.resetInput();
        }
        else if (key == 17114)
        {
            // 17114 is the tooltip's own hit area, so the next tap after it calls tryBegin(8).
            applet.tryBegin(8);
        }
        else if (key == 1096)
        {
            // 1096 is the hit area behind the ads-removed message, and clearing isBonusRound hides
            // it.
            applet.isBonusRound = false;
        }
        else if (key == 17101)
        {
            // New game (the deck's id when no saved game exists) opens gameSettings in mode 5.
            applet.updateStacks(false, false);
            applet.soundPlayer.playSound(applet.selectSound, 1);
            applet.gameSettings.mode = 5;
            applet.startTransition(4, 300, 0);
            applet.showScreen(applet.gameSettings);
        }
        else if (key == 17100)
        {
            // Resume, the deck's id when hasSavedGame holds for the selected game.
            applet.enterEndState(true);
        }
        else if (key == 17102)
        {
            applet.startTransition(4, 300, 0);
            applet.soundPlayer.playSound(applet.selectSound, 1);
            // Same as new game but forces game index 4 first. The select sound is played twice.
            applet.selectedGame = 4;
            applet.updateStacks(false, false);
            applet.soundPlayer.playSound(applet.selectSound, 1);
            applet.gameSettings.mode = 5;
            applet.showScreen(applet.gameSettings);
        }
        else if (key == 17103 || key == 17104)
        {
            // 17104 comes from the promo area and opens the select screen with its delete option,
            // while 17103 comes from the shop button.
            openGameSelect(key == 17104);
        }
        else if (key == 17108 || key == 17109)
        {
            // Login buttons (17109 is "Manage Logins" in the friends box) are blocked while busy2
            // is set, and the method returns.
            if (applet.busy2.get())
            {
                applet.showMessageAlert(applet.fbAccessToken);
                return;
            }

            if (NetConnector.getNetworkType() == 0)
            {
                showNoDataAlert();
            }
            else
            {
                // Phase 10 is entered before loginSource is set to 1.
                GS60_Android_Main.applet.cloudSave.enterPhase(10);
                GS60_Android_Main.applet.cloudSave.loginSource = 1;
            }
        }
        else if (key == 17124)
        {
            // The invite button (17124) does nothing unless a Facebook login exists.
            if (GS60_FacebookConnectMgr.isLoggedIn())
            {
                GS60_Android_Main.applet.cardDeck.invite();
            }
        }
        else if (key == 999 || key == 998)
        {
            // The terms panel's links (GameApplet.drawAdPanel): the terms, the privacy policy.
            applet.boardLayout.handleAction(key == 999 ? -33 : -34);
        }
        else if (key == 1087)
        {
            // The leaderboard button is blocked while busy2 is set, the same way as the login
            // buttons.
            if (applet.busy2.get())
            {
                applet.showMessageAlert(applet.fbAccessToken);
                return;
            }

            applet.soundPlayer.playSound(applet.selectSound, 1);
            GS60_Android_Main.applet.boardState.handleAction(1);
        }
    }

    @Override
    public final void onUpdate()
    {
        // Per-frame pass: it updates shared state, draws the screen and its overlays, and ends the
        // frame. Calls that register hit areas run in the order drawn.
        GameApplet applet = GS60_Android_Main.applet;

        if (applet.slotValue(6) > 0)
        {
            // The sticker player ticks only when slotValue(6) is positive, the same test the menu
            // uses to show the stickers button.
            applet.audioPlayer.updateTick();
        }

        applet.updateLayout();
        // Cleared, then set from advancePendingScreen, so it never carries over from the last
        // frame.
        pendingScreenShown = false;
        boolean advanced = advancePendingScreen();
        pendingScreenShown = advanced;

        if (!advanced && !applet.isEndAnimating)
        {
            int newsCount = applet.effectPlayer.newsCount;
        }

        if (!advanced && !applet.isEndAnimating)
        {
            int newsCount = applet.effectPlayer.newsCount;
        }

        // Menu music starts after the countdown drops from 3 to exactly 0 on the else branch.
        // Setting deckCount to 1 stops it from restarting. Online, a countdown at 0 or below is
        // put back to 3, and it waits for the start to be done (needsRedraw: the startup phase
        // that starts the online services), as home's other waits do.
        if (NetConnector.getNetworkType() != 0 && (!applet.needsRedraw || pendingScreenShown || applet.animating5 || musicCountdown <= 0))
        {
            musicCountdown = 3;
        }
        else if (--musicCountdown == 0 && applet.deckCount != 1)
        {
            applet.soundPlayer.stopMusic();
            applet.deckCount = 1;
            applet.soundPlayer.playMusic("/menu_music");
        }

        // With bufferEnabled, user data is synced once per frame.
        if (applet.bufferEnabled)
        {
            applet.bufferState.syncUserData(1);
        }

        applet.drawMenuBackground();
        // Draw mode 15 holds for the whole screen. The previous mode is restored near the end of
        // the method.
        int previousMode = applet.setDrawMode(15, false);

        if (applet.adManager.isReady())
        {
            applet.drawBoardOverlay();
        }

        int screenWidth = applet.screenHeight;
        int screenHeight = applet.screenHeight2;

        if (screenWidth > screenHeight)
        {
            int aspect = (screenWidth << 14) / screenHeight;
        }
        else
        {
            int aspect = (screenHeight << 14) / screenWidth;
        }

        // Draws the title, layout, deck and any panel for this frame (see updateLayout).
        updateLayout(false);
        applet.boardState.drawCongratsBadge();

        if (applet.cloudSave.state != 0)
        {
            applet.cloudSave.drawScreen();
        }

        SettingsStore news = applet.effectPlayer;

        // An end animation with confirmExit becomes the news popup: count 1, not paused, clock and
        // frame counter at zero.
        if (applet.confirmExit && applet.isEndAnimating)
        {
            applet.isEndAnimating = false;
            news.newsCount = 1;
            news.paused = false;
            news.originX = 0;
            news.frameOffset = 0;
        }

        if (news.newsCount != 0)
        {
            // updateNews runs first and may clear newsCount, so the count is checked again below.
            news.updateNews();

            if (news.newsCount != 0)
            {
                if (news.newsCount == 1)
                {
                    // Frames since the popup began. For the first 10 frames only the dim layer is
                    // drawn.
                    news.frameOffset++;

                    // Popup layers are created and loaded on first use: back plate, star, rope,
                    // and one of two titles.
                    if (news.backLayer == null || !news.backLayer.loaded)
                    {
                        if (news.backLayer == null)
                        {
                            news.backLayer = new ImageAsset();
                        }

                        news.backLayer.loadImage("/m2_whats_new_popup.png");
                    }

                    if (news.midLayer == null || !news.midLayer.loaded)
                    {
                        if (news.midLayer == null)
                        {
                            news.midLayer = new ImageAsset();
                        }

                        news.midLayer.loadImage("/m2_whats_new_star.png");
                    }

                    if (news.overlayLayer == null || !news.overlayLayer.loaded)
                    {
                        if (news.overlayLayer == null)
                        {
                            news.overlayLayer = new ImageAsset();
                        }

                        news.overlayLayer.loadImage("/m2_whats_new_rope.png");
                    }

                    ImageAsset image;

                    // hasFreeThemes picks the new-user title, else the returning-user title.
                    if (news.hasFreeThemes)
                    {
                        if (news.topLayer == null || !news.topLayer.loaded)
                        {
                            if (news.topLayer == null)
                            {
                                news.topLayer = new ImageAsset();
                            }

                            news.topLayer.loadImage("/m2_whats_new_title_new_user.png");
                        }

                        image = news.topLayer;
                    }
                    else
                    {
                        if (news.frontLayer == null || !news.frontLayer.loaded)
                        {
                            if (news.frontLayer == null)
                            {
                                news.frontLayer = new ImageAsset();
                            }

                            news.frontLayer.loadImage("/m2_whats_new_title_returning_user.png");
                        }

                        image = news.frontLayer;
                    }

                    // The win animation sheet and instance are made once per popup, guarded by
                    // news.loaded.
                    if (!news.loaded)
                    {
                        news.loaded = true;
                        applet.animations.loadSheet(8, "/youwin.anm");
                        news.texture = applet.animations.createInstance("youwin");
                        applet.animations.setAnimationByName(news.texture, "youwin");
                    }

                    // Dims the whole screen at alpha 192 behind the popup, then restores the draw
                    // mode and full alpha.
                    applet.renderer.alpha = 192;
                    applet.activeDeck = 0;
                    int savedMode = applet.setDrawMode(0, false);
                    applet.drawQuad(0, 0, applet.screenHeight, applet.screenHeight2);
                    applet.setDrawMode(savedMode, true);
                    applet.renderer.alpha = 255;
                    applet.hintCount = 0;

                    if (news.frameOffset >= 10)
                    {
                        // dialogId is cleared each frame and set to 17112 again once the button is
                        // drawn, so Back maps to the popup only while it shows.
                        applet.dialogId = 0;
                        int popupMode = applet.setDrawMode(32, false);
                        int width = applet.screenHeight;
                        int height = applet.screenHeight2;

                        if (width > height)
                        {
                            if (height > width)
                            {
                                int ratio = (height << 14) / width;
                            }
                            else
                            {
                                int ratio = (width << 14) / height;
                            }

                            // Landscape: the popup is 94% of the height, with its width from the
                            // back plate's aspect.
                            int popupHeight = news.popupHeight = height * 94 / 100;
                            news.popupWidth = news.backLayer.width * popupHeight / news.backLayer.height;
                        }
                        else
                        {
                            // Portrait: 98% of the width at aspect 1.4 or less, else the full
                            // width, with the height from the plate's aspect. For a 1080x1920
                            // screen the width is 1080.
                            int popupWidth = news.popupWidth = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 98 : 100)
                                    * width / 100;
                            news.popupHeight = news.backLayer.height * popupWidth / news.backLayer.width;
                        }

                        news.popupX = android.support.v4.media.q_2.d(width, news.popupWidth, 2, 0);
                        // Centred vertically. popupX is set just above from the width and
                        // popupWidth.
                        news.popupY = (height - news.popupHeight) / 2;

                        // While the popup animates, frameDelay is capped at 16 on each path that
                        // moves something.
                        if (16 < applet.frameDelay)
                        {
                            applet.frameDelay = 16;
                        }

                        int currentTime = (int)SystemClock.uptimeMillis();

                        // originX 0 means the popup clock has not started. The first visible frame
                        // starts it and begins the first swing to the right.
                        if (news.originX == 0)
                        {
                            news.originX = currentTime;
                            news.inSwing = true;
                            news.lastSwingTime = 0;
                            news.swingRight = true;
                        }

                        int dt = currentTime - news.originX;
                        int slide;

                        // Closing: the angle runs from 4915 down to 0 over 700 ms, and the slide
                        // from 16384 down to 0. At 700 ms the popup is removed.
                        if (news.paused)
                        {
                            int angle = (int)(((700 - dt) << 14) / 700 * 4915L >> 14);
                            long scaledSine = (long)GameApplet.sineFixed(angle) << 14;
                            slide = (int)(scaledSine / GameApplet.sineFixed(4915));

                            if (16 < applet.frameDelay)
                            {
                                applet.frameDelay = 16;
                            }

                            if (dt >= 700)
                            {
                                news.newsCount = 0;
                            }
                        }
                        else if (dt <= 700)
                        {
                            // Opening: the angle runs from 0 up to 4915 over 700 ms. Dividing by
                            // sineFixed(4915) makes the slide reach exactly 16384 (1.0) at 700 ms.
                            int angle = (int)((dt << 14) / 700 * 4915L >> 14);
                            long scaledSine = (long)GameApplet.sineFixed(angle) << 14;
                            slide = (int)(scaledSine / GameApplet.sineFixed(4915));

                            if (16 < applet.frameDelay)
                            {
                                applet.frameDelay = 16;
                            }
                        }
                        else
                        {
                            // Fully in once 700 ms have passed.
                            slide = 16384;
                        }

                        int dropDistance = (applet.screenHeight2 + news.popupHeight) / 2;
                        // At slide 0, baseY is -(screenHeight2 + popupHeight)/2, which lifts the
                        // centred popup so its bottom edge sits at y 0. At slide 16384, baseY is
                        // 0.
                        news.baseY = ((int)((long)(dropDistance << 14) * slide >> 14) >> 14) - dropDistance;
                        applet.renderer.pushMatrix();
                        // Everything up to the matching popMatrix after the button moves with the
                        // slide.
                        applet.renderer.translate(0, news.baseY << 14);

                        // Ropes holding the popup
                        int ropeTopOffset = applet.screenHeight2 >> 3;
                        // Ropes are 4/512 of the popup width wide. Their tops start
                        // screenHeight2/8 above the screen so they hang from off-screen.
                        int ropeWidth = news.popupWidth * 4 / 512;
                        int ropeLength = gi.A(news.popupHeight, 33, 512, news.popupY, ropeTopOffset);
                        int leftRopeCenter = androidx.concurrent.futures.a_2.a(news.popupWidth, 105, 512, news.popupX);
                        int halfRope = ropeWidth / 2;
                        int leftRopeX = leftRopeCenter - halfRope;
                        int ropeTop = -ropeTopOffset;
                        ImageAsset rope = news.overlayLayer;
                        int ropeImageWidth = rope.width;
                        int ropeImageHeight = rope.height;
                        int leftRopeLeft = leftRopeX << 14;
                        int ropeBottomFixed = ropeTop + ropeLength << 14;
                        int leftRopeRight = leftRopeX + ropeWidth << 14;
                        int ropeTopFixed = ropeTop << 14;
                        int ropeSourceWidth = ropeImageWidth << 14;
                        // The source height grows with the rope's length-to-width ratio rather
                        // than staying at the image height.
                        int ropeSourceHeight = ropeImageHeight * ropeLength / ropeWidth << 14;
                        applet.renderer.drawClippedQuad(rope, leftRopeLeft, ropeBottomFixed, leftRopeRight, ropeBottomFixed, leftRopeLeft, ropeTopFixed, leftRopeRight, ropeTopFixed, 0, 0, ropeSourceWidth, ropeSourceHeight, 16777215);

                        // Right rope at 395/512 of the popup width. The left one is built from
                        // 105/512 above.
                        int rightRopeX = news.popupWidth * 395 / 512 + news.popupX - halfRope;
                        int rightRopeLeft = rightRopeX << 14;
                        int rightRopeRight = rightRopeX + ropeWidth << 14;
                        applet.renderer.drawClippedQuad(news.overlayLayer, rightRopeLeft, ropeBottomFixed, rightRopeRight, ropeBottomFixed, rightRopeLeft, ropeTopFixed, rightRopeRight, ropeTopFixed, 0, 0, ropeSourceWidth, ropeSourceHeight, 16777215);

                        // Popup background
                        ImageAsset popup = news.backLayer;
                        int popupLeft = news.popupX << 14;
                        int popupTop = news.popupY << 14;
                        int popupRight = news.popupX + news.popupWidth << 14;
                        int popupBottom = news.popupY + news.popupHeight << 14;
                        applet.renderer.drawClippedQuad(popup, popupLeft, popupTop, popupRight, popupTop, popupLeft, popupBottom, popupRight, popupBottom, 0, 0, popup.width << 14, popup.height << 14, 16777215);

                        // Title
                        int titleWidth = news.popupWidth * 524 / 1000;
                        int titleHeight = news.popupWidth * 76 / 1000;
                        int titleY = androidx.concurrent.futures.a_2.a(news.popupWidth, 103, 1000, news.popupY);
                        int titleX = android.support.v4.media.q_2.d(news.popupWidth, titleWidth, 2, news.popupX);
                        int titleLeft = titleX << 14;
                        int titleTop = titleY << 14;
                        int titleRight = titleX + titleWidth << 14;
                        int titleBottom = titleY + titleHeight << 14;
                        applet.renderer.drawClippedQuad(image, titleLeft, titleTop, titleRight, titleTop, titleLeft, titleBottom, titleRight, titleBottom, 0, 0, image.width << 14, image.height << 14, 16777215);

                        // News lines are laid out in a 1000-unit wide space
                        int textScale = (news.popupWidth << 14) / 1000;
                        // Scales by popupWidth/1000 around the popup centre, so the text
                        // coordinates below are in that 1000-unit space.
                        applet.renderer.transformAround(textScale, textScale, news.popupWidth / 2 + news.popupX << 14, news.popupHeight / 2 + news.popupY << 14, 0);
                        applet.drawBatch.tint(16777215, 8328756);
                        // A 568-unit text column: its left edge is 283 units left of the popup
                        // centre.
                        int textLeft = news.popupWidth / 2 + news.popupX - 283;
                        // popupHeight*1000/popupWidth is the popup height in the same units. Half
                        // of it taken from the centre is the popup top, and the text starts 175
                        // units below that.
                        int textTop = news.popupHeight / 2 + news.popupY - (news.popupHeight * 1000 / news.popupWidth / 2 - 175);
                        ImageAsset star = news.midLayer;
                        int starImageWidth = star.width;
                        int starImageHeight = star.height;
                        // Star height is the constant 766740 in 14-bit units, and its width
                        // follows the star image's aspect. starX puts it just left of the text
                        // column.
                        int starWidth = 766740 * starImageWidth / starImageHeight;
                        int starX = (textLeft << 14) - starWidth;
                        int maxLineWidth = 0;
                        int totalTextHeight = 0;

                        // First pass measures only (draw flag false): it sums line heights and
                        // keeps the widest line, read from lastLineWidth.
                        for (int line = 0; line < news.lineIndex; line++)
                        {
                            totalTextHeight += applet.drawScaledText(false, news.newsLines[line], 0, 0, 568, 999999, -7, 0, 0, 52);
                            int lineWidth = applet.lastLineWidth;

                            if (maxLineWidth < lineWidth)
                            {
                                maxLineWidth = lineWidth;
                            }
                        }

                        int lineGap;

                        // One line gets no gap. More lines share the room left in 605 units over
                        // lineIndex + 1 gaps. For example, three lines totalling 305 give (605 -
                        // 305)/4 = 75.
                        if (news.lineIndex <= 1)
                        {
                            lineGap = 0;
                        }
                        else
                        {
                            lineGap = (605 - totalTextHeight) / (news.lineIndex + 1);
                        }

                        int lineY = textTop + lineGap;
                        // Centres the widest line in the column, and every line and star shares
                        // that indent.
                        int indent = (568 - maxLineWidth) / 2;
                        int lineX = textLeft + indent;
                        int starLeft = starX + (indent << 14);

                        // Second pass draws each line with a star beside it, 42614 below the
                        // line's top, then moves down by the line's height plus the gap.
                        for (int line = 0; line < news.lineIndex; line++)
                        {
                            int lineHeight = applet.drawScaledText(true, news.newsLines[line], lineX, lineY, 568, 999999, -7, 0, 0, 52);
                            int starTop = (lineY << 14) + 42614;
                            int starRight = starLeft + starWidth;
                            int starBottom = starTop + 766740;
                            applet.renderer.drawClippedQuad(news.midLayer, starLeft, starTop, starRight, starTop, starLeft, starBottom, starRight, starBottom, 0, 0, starImageWidth << 14, starImageHeight << 14, 16777215);
                            lineY += lineHeight + lineGap;
                        }

                        // Ends the text scaling. The slide translation stays in force.
                        applet.renderer.popMatrix();

                        // Trophy animation hanging from the popup
                        applet.animations.setFrame(news.texture, 4);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        short frameHeight = (short)applet.animations.getBounds(news.texture);
                        news.scale = (news.popupHeight * 30 / 100 << 14) / frameHeight;
                        int trailTopOffset = applet.screenHeight2 >> 3;
                        applet.animations.setFrame(news.texture, 5);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        // Spacing of the trail pieces: frame 5's value scaled by news.scale, times
                        // 700/938.
                        int trailStep = ((int)((long)((short)applet.animations.getBounds(news.texture) << 14)
                                * news.scale >> 14) >> 14) * 700 / 938;
                        int trophyX = androidx.concurrent.futures.a_2.a(news.popupWidth, 9, 100, news.popupX);
                        int trophyY = gi.A(news.popupHeight, 379, 1121, news.popupY, trailTopOffset);
                        int trailY = -trailTopOffset;
                        int swingTime;
                        boolean wobbling;
                        int swingAngle;
                        int wobble;

                        // Swing state machine, timed by dt from the popup clock. The first swing
                        // is to the right, starts at 500 ms and lasts 5500 ms. Later swings start
                        // at the end of the previous rest and last 6000 ms. A 3000 ms rest follows
                        // each swing. While closing (paused) the trophy hangs still.
                        if (!news.paused)
                        {
                            if (news.inSwing)
                            {
                                int phaseStart = news.lastSwingTime;

                                if (16 < applet.frameDelay)
                                {
                                    applet.frameDelay = 16;
                                }

                                int duration;

                                if (news.swingRight)
                                {
                                    // The first swing waits until 500 ms after the popup clock
                                    // started.
                                    swingTime = dt - 500;

                                    if (swingTime >= 0)
                                    {
                                        // Amplitude 682 shaped by envelope over 5500 ms. Adding
                                        // 4096 shifts the phase of the swing, which advances 8192
                                        // angle units per 600 ms.
                                        int amplitude = GameApplet.envelope(682, swingTime, 550, 1650, 5500);
                                        int phase = swingTime << 14;
                                        int angle = (int)(phase / 600 * 8192L >> 14) + 4096;
                                        swingAngle = (int)((long)GameApplet.sineFixed(angle) * amplitude >> 14);

                                        // A faster wobble (8192 units per 150 ms) is added for the
                                        // first 2200 ms.
                                        if (swingTime < 2200)
                                        {
                                            int wobbleAmplitude = GameApplet.envelope(682, swingTime, 220, 440, 2200);
                                            int wobbleAngle = (int)(phase / 150 * 8192L >> 14);
                                            wobble = (int)((long)GameApplet.sineFixed(wobbleAngle) * wobbleAmplitude >> 14);
                                            wobbling = true;
                                        }
                                        else
                                        {
                                            wobbling = false;
                                            wobble = 0;
                                        }

                                        duration = 5500;
                                    }
                                    else
                                    {
                                        swingAngle = 0;
                                        duration = 5500;
                                        wobbling = false;
                                        wobble = 0;
                                    }
                                }
                                else
                                {
                                    // Later swings use a smaller amplitude (318) over 6000 ms,
                                    // with their phase reversed from 8192, and wobble for the
                                    // first 2400 ms.
                                    swingTime = dt - phaseStart;
                                    int amplitude = GameApplet.envelope(318, swingTime, 600, 1800, 6000);
                                    int phase = swingTime << 14;
                                    int angle = 8192 - (int)(phase / 600 * 8192L >> 14);
                                    swingAngle = (int)((long)GameApplet.sineFixed(angle) * amplitude >> 14);

                                    if (swingTime < 2400)
                                    {
                                        int wobbleAmplitude = GameApplet.envelope(682, swingTime, 240, 480, 2400);
                                        int wobbleAngle = (int)(phase / 150 * 8192L >> 14);
                                        wobble = (int)((long)GameApplet.sineFixed(wobbleAngle) * wobbleAmplitude >> 14);
                                        duration = 6000;
                                        wobbling = true;
                                    }
                                    else
                                    {
                                        duration = 6000;
                                        wobbling = false;
                                        wobble = 0;
                                    }
                                }

                                // After the swing's duration, the rest starts from the current dt.
                                if (swingTime > duration)
                                {
                                    news.lastSwingTime = dt;
                                    news.inSwing = false;
                                }
                            }
                            else
                            {
                                swingTime = dt - news.lastSwingTime;

                                // After a 3000 ms rest, the next swing starts, and it is never the
                                // first one again.
                                if (swingTime > 3000)
                                {
                                    news.lastSwingTime = dt;
                                    news.inSwing = true;
                                    news.swingRight = false;
                                }

                                wobble = 0;
                                wobbling = false;
                                swingAngle = 0;
                            }
                        }
                        else
                        {
                            swingTime = 0;
                            wobble = 0;
                            wobbling = false;
                            swingAngle = 0;
                        }

                        // While wobbling, the wobble computed above is replaced by one with a
                        // fixed amplitude of 682 and a 200 ms step.
                        if (wobbling)
                        {
                            int wobbleAngle = (int)((swingTime << 14) / 200 * 8192L >> 14);
                            wobble = (int)(GameApplet.sineFixed(wobbleAngle) * 682L >> 14);
                        }

                        int trophyXFixed = trophyX << 14;
                        int rotation = swingAngle;
                        // Rotates everything for the trophy about (trophyX, 0) by the swing angle.
                        // This transform stays in force until the popMatrix just before drawFrame.
                        applet.renderer.transformAround(16384, 16384, trophyXFixed, 0, rotation);
                        // Frame 9 is drawn scaled and tilted by the wobble about the trophy's
                        // anchor.
                        applet.animations.setFrame(news.texture, 9);
                        long trophyScale = news.scale;
                        long unit = 16384;
                        int scaledTrophy = (int)(trophyScale * unit >> 14);
                        int trophyYFixed = trophyY << 14;
                        applet.renderer.transformAround(scaledTrophy, scaledTrophy, trophyXFixed, trophyYFixed, wobble);
                        applet.animations.drawInstance(news.texture, trophyX, trophyY, 3);
                        applet.renderer.popMatrix();
                        int cosine = GameApplet.sineFixed(rotation + 4096);
                        // Clip line for the trail: the trophy's y turned by sineFixed(rotation +
                        // 4096) and moved by the slide. The scissor runs from the screen top to
                        // that line, and negative values clamp to 0.
                        int clipHeight = news.baseY + ((int)((long)trophyYFixed * cosine >> 14) >> 14);
                        applet.renderer.setScissor(0, 0, applet.screenHeight, clipHeight < 0 ? 0 : clipHeight, 0);
                        applet.animations.setFrame(news.texture, 5);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        short trailOffset = (short)applet.animations.getBounds(news.texture);

                        // Stacks frame-5 pieces from screenHeight2/8 above the screen down to the
                        // trophy, trailStep apart, each moved by frame 5's offset.
                        for (; trailY < trophyY; trailY += trailStep)
                        {
                            int trailScale = news.scale;
                            applet.renderer.transformAround(trailScale, trailScale, trophyXFixed, trailY << 14, 0);
                            applet.animations.drawInstance(news.texture, trophyX, trailY + trailOffset, 3);
                            applet.renderer.popMatrix();
                        }

                        applet.renderer.disableScissor();
                        // Frame 10 is drawn without wobble, and frame 11 on top of it with the
                        // wobble.
                        applet.animations.setFrame(news.texture, 10);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        applet.animations.getBounds(news.texture);
                        long frameSize = (short)applet.animations.getBounds(news.texture) << 14;
                        long currentScale = news.scale;
                        int halfFrameSize = ((int)(frameSize * currentScale >> 14) >> 14) / 2;
                        int baseScale = (int)(currentScale * unit >> 14);
                        applet.renderer.transformAround(baseScale, baseScale, trophyXFixed, trophyYFixed, 0);
                        applet.animations.drawInstance(news.texture, trophyX, trophyY, 3);
                        applet.renderer.popMatrix();
                        applet.animations.setFrame(news.texture, 11);
                        int topScale = (int)(news.scale * unit >> 14);
                        applet.renderer.transformAround(topScale, topScale, trophyXFixed, trophyYFixed, wobble);
                        applet.animations.drawInstance(news.texture, trophyX, trophyY, 3);
                        applet.renderer.popMatrix();
                        // Ends the swing rotation pushed before the trophy.
                        applet.renderer.popMatrix();
                        news.drawFrame(dt);

                        // A full-screen hit area and dialogId both use 17112, so a tap anywhere or
                        // Back closes the popup through onTouch.
                        applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 17112, 24);
                        applet.dialogId = 17112;
                        int popupWidth = news.popupWidth;
                        int buttonWidth = popupWidth * 321 / 1000;
                        int buttonHeight = popupWidth * 106 / 1000;
                        int buttonX = gi.b(popupWidth, 11, 1000, android.support.v4.media.q_2.d(popupWidth, buttonWidth, 2, news.popupX));
                        // The button sits at 820/1000 of the popup width below the popup top. It
                        // is 321/1000 wide and 106/1000 tall.
                        int buttonY = androidx.concurrent.futures.a_2.a(popupWidth, 820, 1000, news.popupY) - buttonHeight / 2;
                        applet.drawBatch.tint(0, 5251842);
                        applet.drawTextButton("Let's Play!", 17112, 50, buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 8 / 10,
                                buttonHeight * 6 / 10, 0);
                        // Ends the slide translation, so the button above moves with the popup.
                        applet.renderer.popMatrix();
                        applet.setDrawMode(popupMode, true);
                        int finalWidth = applet.screenHeight;
                    }
                }
                else
                {
                    int finalWidth = applet.screenHeight;
                }
            }
        }
        else
        {
            // With no news popup, the achievement tracker draws instead.
            applet.achievementTracker.draw();
        }

        if (!applet.animating5 && applet.cloudSave.state == 0 && !applet.achievementTracker.isActive())
        {
            // A cloud login (phase 14) starts only when nothing else is on screen, the start is
            // done, no Facebook login is pending and a network is up.
            if (!applet.boardState.animating && applet.effectPlayer.newsCount == 0 && !applet.isEndAnimating && applet.confirmExit
                    && !pendingScreenShown && applet.needsRedraw && !applet.fbLoginPending && NetConnector.getNetworkType() != 0)
            {
                int lastLogin = applet.lastLoginTime;
                int target = applet.foundationCount;

                // Runs once each time foundationCount rises above the last value recorded. For
                // example, 3 against 2 records 3 and starts the phase, and the next frame sees 3
                // against 3 and skips.
                if (lastLogin < target)
                {
                    applet.lastLoginTime = target;
                    applet.cloudSave.enterPhase(14);
                }
            }
        }

        applet.setDrawMode(previousMode, true);

        // An active drag caps frameDelay at 16, as the popup does.
        if (dragging && 16 < applet.frameDelay)
        {
            applet.frameDelay = 16;
        }

        if (applet.isRoundOver)
        {
            applet.showRoundOver();
        }

        // Deck update, overlays and endFrame close every frame in this order, after the draw mode
        // is restored.
        applet.cardDeck.update();
        applet.drawOverlays();
        GS60_Android_Main.applet.endFrame();
    }

    @Override
    public final void onTick(int param1)
    {
        // Called as the screen is shown. It resets timers, clears the drag, makes the current game
        // non-interactive and restarts the music countdown at 3.
        resetIdleTimer();
        GameApplet applet = GS60_Android_Main.applet;
        applet.updateTimer();
        dragging = false;

        if (applet.currentGame != null)
        {
            applet.currentGame.interactive = false;
        }

        if (!applet.isDealing)
        {
            // The store loads only when no deal is running.
            applet.loadStore();
        }

        musicCountdown = 3;

        if (param1 == 1)
        {
            // OR-ing keeps a panel that is already flagged; the home panel claims the first-time
            // agreement prompt. The consent alert is shown only when no panel is up.
            hasPanel |= applet.abTestManager.tryClaimPrompt();

            if (!hasPanel)
            {
                applet.abTestManager.showConsentAlert();
            }

            // gameType is one more than the selected game index. A result of 0 (index -1) falls
            // back to 5 below.
            applet.gameType = applet.selectedGame + 1;
            int width = applet.screenHeight;
            int height = applet.screenHeight2;

            if (width > height)
            {
                int aspect = (width << 14) / height;
            }
            else
            {
                int aspect = (height << 14) / width;
            }

            // Restarts the clock that drawDeck's alternating label reads.
            frameStartTime = (int)SystemClock.uptimeMillis();

            if (applet.gameType == 0)
            {
                applet.gameType = 5;
            }

            // Moves any positive amount from achievement slot 1 into slot 0. For example, 7 in
            // slot 1 adds 7 to slot 0 and -7 to slot 1, leaving 0.
            long param3 = (int)applet.achievementBits.get(1);

            if (param3 > 0L)
            {
                applet.achievementBits.add(0, param3);
                applet.achievementBits.add(1, -param3);
            }
        }

        // The first time only: sets flipAnimation, shows progressRenderer after a 100 ms
        // transition and drops any news popup left from before.
        if (!applet.flipAnimation)
        {
            applet.flipAnimation = true;
            applet.startTransition(0, 100, 0);
            applet.showScreen(applet.progressRenderer);
            SettingsStore news = applet.effectPlayer;

            if (news.newsCount != 0)
            {
                news.newsCount = 0;
                news.paused = false;
                news.originX = 0;
                news.frameOffset = 0;
                news.reset();
                applet.newsIndex = 0;
                applet.isEndAnimating = false;
            }
        }

        onEntered();
    }

    @Override
    public final void onBack(int key)
    {
        // Raw touch phases: 0 starts a drag, 1 moves it, and 0 or 2 ends it. An active achievement
        // tracker or cloud-save flow gets the phase instead.
        GameApplet applet = GS60_Android_Main.applet;

        if (applet.achievementTracker.isActive())
        {
            applet.achievementTracker.forwardInput(key);
            return;
        }

        if (key == 0 || key == 2)
        {
            dragging = false;
        }

        if (applet.cloudSave.state != 0)
        {
            applet.cloudSave.handleTap(key);
        }
        else
        {
            // An open game info card (pendingRedrawIndex >= 0) or the news popup blocks dragging.
            if (applet.pendingRedrawIndex >= 0)
            {
                return;
            }

            if (applet.effectPlayer.newsCount == 0)
            {
                if (key == 0)
                {
                    int touchX = applet.lastTapX;

                    // Drags start only within the x range 0 to screenHeight and inside the deck
                    // band recorded by drawDeck.
                    if (touchX >= 0 && touchX <= applet.screenHeight)
                    {
                        int touchY = applet.lastTapY;

                        if (touchY >= deckTop && touchY <= deckBottom)
                        {
                            dragging = true;
                            dragStartX = touchX;
                            dragNextTime = applet.currentTime;
                            dragSteps = 0;
                        }
                    }
                }
                else if (key == 1 && dragging)
                {
                    int pointerX = applet.mouseX;
                    int startX = dragStartX;
                    int delta = pointerX - startX;
                    int now = applet.currentTime;

                    // Steps once dragNextTime has passed and the pointer has moved at all. Moving
                    // right selects the previous game and moving left the next one, both wrapping
                    // at 16.
                    if (now - dragNextTime > 0 && (delta > 0 || delta < 0))
                    {
                        if (delta > 0)
                        {
                            applet.selectedGame = (short)((applet.selectedGame + 16 - 1) % 16);
                            dragStartX = startX + 0;
                        }
                        else if (delta < 0)
                        {
                            applet.selectedGame = (short)((applet.selectedGame + 1) % 16);
                            dragStartX = startX;
                        }

                        // Measuring from the current pointer means each step needs fresh movement.
                        dragStartX = pointerX;
                        int steps = dragSteps;
                        // The first step waits longer than the following ones
                        dragNextTime = now + (steps == 0 ? 175 : 75);
                        dragSteps = steps + 1;
                    }
                }
            }
        }
    }

    /**
     * Called at the end of onTick. Its body is empty.
     */
    public final void onEntered()
    {
    }

    /**
     * Frees the tiles of each of the eleven images this screen holds, skipping nulls. The
     * ImageAsset objects are kept.
     */
    public final void releaseImages()
    {
        if (promoAreaImage != null)
        {
            promoAreaImage.releaseTiles();
        }

        if (themeFrameImage != null)
        {
            themeFrameImage.releaseTiles();
        }

        if (themeButtonImage != null)
        {
            themeButtonImage.releaseTiles();
        }

        if (facebookBoxImage != null)
        {
            facebookBoxImage.releaseTiles();
        }

        if (facebookButtonImage != null)
        {
            facebookButtonImage.releaseTiles();
        }

        if (genericUnlockButtonImage != null)
        {
            genericUnlockButtonImage.releaseTiles();
        }

        if (titleImage != null)
        {
            titleImage.releaseTiles();
        }

        if (cardDeckImage != null)
        {
            cardDeckImage.releaseTiles();
        }

        if (cardDeckDecorImage != null)
        {
            cardDeckDecorImage.releaseTiles();
        }

        if (chooseGameArrowImage != null)
        {
            chooseGameArrowImage.releaseTiles();
        }

        if (bannerImage != null)
        {
            bannerImage.releaseTiles();
        }
    }

    /**
     * Portrait layout: the title or panel at the top margin, the menu row along the bottom, and
     * the deck centred between them. Unless measuring, it then adds whichever overlay is pending.
     * measureOnly still runs the sizing and the measuring calls, but draws nothing.
     */
    public final void layoutHome(boolean measureOnly)
    {
        GameApplet applet = GS60_Android_Main.applet;
        int height = applet.screenHeight2;
        int width = applet.screenHeight;

        if (height > width)
        {
            int aspect = (height << 14) / width;
        }
        else
        {
            int aspect = (width << 14) / height;
        }

        boolean draw = !measureOnly;

        if (!measureOnly)
        {
            int titleSize = applet.panelHeight;
            int titleY = applet.margin;
            // titleSize is panelHeight and titleY is the top margin, and titleX is derived from
            // both.
            int titleX = androidx.concurrent.futures.a_2.a(titleSize, 11, 169, titleY);
            boolean shouldDrawTitle;

            if (hasPanel)
            {
                // With a panel, the panel takes the title's place. At aspect 1.4 or less it is 95%
                // of applet.panelX wide and 105% of panelHeight tall. Taller screens use 95% of
                // the width and 189/191 of panelHeight.
                if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
                {
                    int areaWidth = applet.panelX;
                    int newPanelWidth = panelWidth = areaWidth * 95 / 100;
                    panelHeight = titleSize * 105 / 100;
                    panelX = areaWidth / 2 - newPanelWidth / 2;
                    panelY = titleY;
                }
                else
                {
                    int newPanelWidth = panelWidth = width * 95 / 100;
                    panelHeight = titleSize * 189 / 191;
                    panelX = width / 2 - newPanelWidth / 2;
                    panelY = titleY;
                }

                shouldDrawTitle = false;
            }
            else
            {
                shouldDrawTitle = true;
            }

            drawTitle(titleX, shouldDrawTitle, false, titleY, titleSize);
        }

        height = applet.screenHeight2;
        width = applet.screenHeight;
        // Menu buttons are 95% of panelHeight at aspect 1.4 or less, else 110%.
        int heightPercent = (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 95 : 110;
        int sideMargin;

        if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
        {
            // Side margin is 17% of the width for aspect 1.4 or less, else 5%. For 1080 wide at
            // 16:9 that is 54, leaving 972 for the row.
            sideMargin = width * 170 / 1000;
        }
        else
        {
            sideMargin = width / 20;
        }

        // Called even when measuring: it publishes rulesButtonHeight and verticalCenter, which are
        // read right below.
        layoutHomeMenu(sideMargin, width - sideMargin * 2, gi.b(height, 10, 2048, height - applet.margin), heightPercent, true, measureOnly);

        // Half-width of a menu slot: the home button's width at rulesButtonHeight, times 40/72. It
        // is read back below as halfMenuWidth after dividing by 2.
        applet.gameSettings.menuButtonWidth = applet.homeButton.width * applet.gameSettings.rulesButtonHeight / applet.homeButton.height * 40 / 72;

        // Must come before the drawDeck calls below: drawDeck reads actionButtonImage.width before
        // its own load check, and it never creates the image.
        if (applet.actionButtonImage == null || !applet.actionButtonImage.loaded)
        {
            if (applet.actionButtonImage == null)
            {
                applet.actionButtonImage = new ImageAsset();
            }

            applet.actionButtonImage.loadImage("/m2_action_btn.png");
        }

        width = applet.screenHeight;
        height = applet.screenHeight2;
        int actionScale = ((width > height ? height * 60 : width * 60) / applet.actionButtonImage.width << 14) / 768;
        // The deck starts at 82% of the width. For 1080 that is 885.
        int deckWidth = width * 82 / 100;
        drawDeck(0, 0, deckWidth, false);
        int menuOffset = (0 - applet.gameSettings.menuOffset) / 2;
        int halfMenuWidth = applet.gameSettings.menuButtonWidth / 2;
        int menuCenterY = applet.gameSettings.verticalCenter;
        int menuSize = applet.gameSettings.rulesButtonHeight;
        // Room under the menu's centre minus 36/86 of its height. The larger of this and
        // halfMenuWidth is kept clear above the menu.
        int bottomSpace = applet.screenHeight2 - menuCenterY - menuSize * 36 / 86 + 0;
        int gapSize = halfMenuWidth < bottomSpace ? bottomSpace : halfMenuWidth;
        int menuTop = menuCenterY - menuSize / 2;
        // Height free between the panel area and the menu, less that clearance.
        int availableHeight = menuTop - gapSize - applet.margin - applet.panelHeight;
        int deckHeight = deckWidth * 1359 / 1000;

        // A deck 1.359 times its width tall that does not fit is scaled down to fit, then by
        // 460/487 more. For example, 885 wide with 1000 free gives 885*1000/1202 = 736, then 695.
        if (deckHeight > availableHeight)
        {
            deckWidth = deckWidth * availableHeight / deckHeight * 460 / 487;
            drawDeck(0, 0, deckWidth, false);
        }

        int deckTotalHeight = deckWidth * 1380 / 1000;
        width = applet.screenHeight;
        height = applet.screenHeight2;
        int menuHeight = (width > height ? height * 130
                : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 160 : 230) * width) / 768;
        int deckSpace = applet.margin + applet.panelHeight + menuTop - deckTotalHeight;
        // Centres the deck (1.38 times its width tall) between the panel bottom and the menu top,
        // moved down by 29/1000 of the base menu height.
        int deckY = (menuHeight * 58 / 1000 + deckSpace) / 2;
        drawDeck((width - deckWidth) / 2, deckY, deckWidth, draw);

        if (!measureOnly)
        {
            // Only one overlay shows at a time: game info, then the Daily 3 tooltip, then the
            // ads-removed message. Each adds a full-screen hit area whose id onTouch uses to
            // dismiss or act on it.
            if (applet.pendingRedrawIndex >= 0)
            {
                applet.drawGameInfo(applet.pendingRedrawIndex);
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 1102, 64);
                // promptShown is true only when dirty is set, mouseX lies in 0 to screenHeight and
                // killSwitchId lies in 0 to screenHeight2.
                applet.promptShown = !applet.dirty || applet.mouseX < 0 || applet.mouseX > applet.screenHeight + 0
                        || applet.killSwitchId < 0 || applet.killSwitchId > applet.screenHeight2 + 0 ? false : true;
            }
            else if (applet.hintShown2)
            {
                applet.drawTooltip(applet.screenWidth / 2 + applet.moveCount3, 0, 0, 17114,
                        "Daily 3 games are our most popular selections. Complete all three to compete on the special Daily 3 leaderboard.",
                        0, 0);
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 17114, 64);
                applet.promptShown = !applet.dirty || applet.mouseX < 0 || applet.mouseX > applet.screenHeight + 0
                        || applet.killSwitchId < 0 || applet.killSwitchId > applet.screenHeight2 + 0 ? false : true;
            }
            else if (applet.isBonusRound)
            {
                applet.showAdsRemovedMessage();
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 1096, 64);
                applet.promptShown = !applet.dirty || applet.mouseX < 0 || applet.mouseX > applet.screenHeight + 0
                        || applet.killSwitchId < 0 || applet.killSwitchId > applet.screenHeight2 + 0 ? false : true;
            }
        }
    }

    /**
     * Returns the box height for targetWidth from the box image's aspect, and draws only when
     * updateHitboxes is set. The box holds a line of text and a button: "Invite Friends" (17124)
     * when logged in to Facebook, else "Manage Logins" (17109). At aspect 1.4 or less the full box
     * image is used, else the trimmed one. The first load decides which is kept.
     */
    public final int drawFacebookBox(int x, int y, int targetWidth, boolean updateHitboxes)
    {
        GameApplet applet = GS60_Android_Main.applet;
        int height = applet.screenHeight2;
        int width = applet.screenHeight;

        if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
        {
            if (facebookBoxImage == null || !facebookBoxImage.loaded)
            {
                if (facebookBoxImage == null)
                {
                    facebookBoxImage = new ImageAsset();
                }

                facebookBoxImage.loadImage("/m2_facebook_box.png");
            }
        }
        else if (facebookBoxImage == null || !facebookBoxImage.loaded)
        {
            if (facebookBoxImage == null)
            {
                facebookBoxImage = new ImageAsset();
            }

            facebookBoxImage.loadImage("/m2_facebook_box_trimmed.png");
        }

        // The fill image is loaded even when only measuring, because its width sets the button's
        // icon size.
        if (applet.buttonFillImage == null || !applet.buttonFillImage.loaded)
        {
            if (applet.buttonFillImage == null)
            {
                applet.buttonFillImage = new ImageAsset();
            }

            applet.buttonFillImage.loadImage("/m2_action_btn_fill.png");
        }

        int rectWidth = facebookBoxImage.width;
        int rectHeight = facebookBoxImage.height;
        int scaledHeight = targetWidth * rectHeight / rectWidth;

        if (updateHitboxes)
        {
            // Box sprite with action id 0. Drawing happens in image pixels inside the transform
            // until popMatrix.
            applet.drawSpriteFull(0, 0, rectWidth, rectHeight, x, y, targetWidth, scaledHeight, 0, 50, 0);
            applet.renderer.drawImage(facebookBoxImage, 0, 0, 16777215);
            applet.renderer.popMatrix();

            // The inner button is 196/256 by 51/256 of the box image's width, placed 30/256 and
            // 34/256 in, then scaled by scaleX and rounded.
            int innerWidth = rectWidth * 196 / 256;
            int innerHeight = rectWidth * 51 / 256;
            int scaleX = (targetWidth << 14) / rectWidth;
            applet.drawBatch.tint(0, 1517128);

            int labelYOffset = scaledHeight * 40;
            height = applet.screenHeight2;
            width = applet.screenHeight;
            // Text height is 40 parts of the scaled height over 383 at aspect 1.4 or less, else
            // over 197. The same divisor places its top at 35 parts.
            int labelHeight = labelYOffset / ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 383 : 197);
            int labelWidth = targetWidth * 84 / 100;
            String label = GS60_FacebookConnectMgr.isLoggedIn() ? "Solitaire is better with Friends!" : "Unlock additional features!";
            int labelXPos = android.support.v4.media.q_2.d(targetWidth, labelWidth, 2, x);
            applet.drawText(labelXPos, scaledHeight * 35 / ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 383 : 197) + y,
                    labelWidth, labelHeight, label, 1);

            int displayWidth = scaleX * innerWidth + 8192 >> 14;
            int displayHeight = scaleX * innerHeight + 8192 >> 14;
            int buttonXPos = x + (scaleX * 30 * rectWidth / 256 + 8192 >> 14);
            int buttonYPos = y + (scaleX * 34 * rectWidth / 256 + 8192 >> 14);
            int fillSourceWidth = applet.buttonFillImage.width / 3;
            String buttonLabel;
            int typeId;
            int actionId;

            // The same login test picks the label, the action id and which button image is loaded.
            if (GS60_FacebookConnectMgr.isLoggedIn())
            {
                buttonLabel = "Invite Friends";
                typeId = 1;
                actionId = 17124;
            }
            else
            {
                buttonLabel = "Manage Logins";
                typeId = 0;
                actionId = 17109;
            }

            ImageAsset buttonImage;

            if (typeId == 0)
            {
                if (genericUnlockButtonImage == null || !genericUnlockButtonImage.loaded)
                {
                    if (genericUnlockButtonImage == null)
                    {
                        genericUnlockButtonImage = new ImageAsset();
                    }

                    genericUnlockButtonImage.loadImage("/m2_home_generic_unlock_button.png");
                }

                buttonImage = genericUnlockButtonImage;
            }
            else
            {
                if (facebookButtonImage == null || !facebookButtonImage.loaded)
                {
                    if (facebookButtonImage == null)
                    {
                        facebookButtonImage = new ImageAsset();
                    }

                    facebookButtonImage.loadImage("/m2_home_facebook_button2.png");
                }

                buttonImage = facebookButtonImage;
            }

            // From here on, coordinates are in the inner button's own pixels.
            applet.drawSpriteFull(0, 0, innerWidth, innerHeight, buttonXPos, buttonYPos, displayWidth, displayHeight, actionId, 50, 0);

            int buttonRef = applet.drawSmallText(null, 0, 0, 0, innerWidth, innerHeight, innerWidth, innerHeight);
            int buttonImageWidth = buttonImage.width;
            // Icon size comes from 19/120 of the fill image's width, scaled by drawSmallText's
            // result.
            int iconSizeScaled = (int)((long)(applet.buttonFillImage.width * 19 / 120 << 14) * buttonRef >> 14) >> 14;
            int iconTotalSize = iconSizeScaled * 2;
            int iconDisplaySize = gi.w(innerHeight, iconTotalSize, 78, 100);
            int iconOffset = (innerHeight - iconDisplaySize) / 2;
            int iconStart = iconOffset << 14;
            int iconEnd = iconStart + (iconDisplaySize << 14);
            int iconSource = buttonImageWidth << 14;
            // Square icon from the button image, centred vertically at the left of the button.
            applet.renderer.drawClippedQuad(buttonImage, iconStart, iconStart, iconEnd, iconStart, iconStart, iconEnd, iconEnd, iconEnd, 0, 0, iconSource, iconSource, 16777215);

            applet.drawBatch.tint(0, 16777215);
            // Text fills what is left right of the icon, less a tenth of the fill image's width.
            int buttonTextWidth = innerWidth - iconDisplaySize - iconOffset - iconTotalSize - applet.buttonFillImage.width / 10;
            int buttonTextHeight = gi.w(innerHeight, iconSizeScaled, 6, 10);
            applet.drawText(iconOffset + iconDisplaySize + iconSizeScaled, (innerHeight - buttonTextHeight) / 2, buttonTextWidth, buttonTextHeight, buttonLabel, 1);
            applet.renderer.popMatrix();
        }

        return scaledHeight;
    }

    /**
     * Returns the title height at size. With fitWidth, size is the width; otherwise it is the
     * height. It draws only when updateHitboxes is set. For an 800x200 image with fitWidth and
     * size 400, it returns 100.
     */
    public final int drawTitle(int x, boolean updateHitboxes, boolean fitWidth, int y, int size)
    {
        if (titleImage == null || !titleImage.loaded)
        {
            if (titleImage == null)
            {
                titleImage = new ImageAsset();
            }

            titleImage.loadImage("/m2_home_title.png");
        }

        int rectWidth = titleImage.width;
        int rectHeight = titleImage.height;
        int scaleWidth;
        int scaleHeight;

        if (fitWidth)
        {
            scaleHeight = size * rectHeight / rectWidth;
            scaleWidth = size;
        }
        else
        {
            scaleWidth = size * rectWidth / rectHeight;
            scaleHeight = size;
        }

        if (updateHitboxes)
        {
            // The title sprite uses action id 0, so it sends no action.
            GS60_Android_Main.applet.drawSpriteFull(x, y, rectWidth, rectHeight, x, y, scaleWidth, scaleHeight, 0, 0, 0);
            GS60_Android_Main.applet.renderer.drawImage(titleImage, x, y, 16777215);
            GS60_Android_Main.applet.renderer.popMatrix();
        }

        return scaleHeight;
    }

    /**
     * Returns 96% of the deck's displayed height, from targetWidth and the deck image's aspect.
     * With updateHitboxes it draws the deck, its corner decor, game title, subtitle, left/right
     * arrows and the Play or Resume/New Game buttons, and records the deck's band for dragging.
     */
    public final int drawDeck(int x, int y, int targetWidth, boolean updateHitboxes)
    {
        if (cardDeckImage == null || !cardDeckImage.loaded)
        {
            if (cardDeckImage == null)
            {
                cardDeckImage = new ImageAsset();
            }

            cardDeckImage.loadImage("/m2_card_deck.png");
        }

        if (chooseGameArrowImage == null || !chooseGameArrowImage.loaded)
        {
            if (chooseGameArrowImage == null)
            {
                chooseGameArrowImage = new ImageAsset();
            }

            chooseGameArrowImage.loadImage("/m2_choose_game_arrow.png");
        }

        if (cardDeckDecorImage == null || !cardDeckDecorImage.loaded)
        {
            if (cardDeckDecorImage == null)
            {
                cardDeckDecorImage = new ImageAsset();
            }

            cardDeckDecorImage.loadImage("/m2_card_deck_decor.png");
        }

        int deckImgWidth = cardDeckImage.width;
        int deckImgHeight = cardDeckImage.height;
        int deckDisplayHeight = targetWidth * deckImgHeight / deckImgWidth;
        GameApplet applet = GS60_Android_Main.applet;

        if (updateHitboxes)
        {
            deckTop = y;
            deckBottom = y + deckDisplayHeight;

            // Tapping the deck resumes a saved game of the selected type (17100) or starts a new
            // one (17101), the same ids the buttons use.
            int deckActionId = applet.hasSavedGame[applet.selectedGame] ? 17100 : 17101;
            applet.drawSpriteFull(x, y, deckImgWidth, deckImgHeight, x, y, targetWidth, deckDisplayHeight, deckActionId, 0, 0);
            applet.renderer.drawImage(cardDeckImage, x, y, 16777215);
            applet.renderer.popMatrix();

            int decorXPos = targetWidth * 151 / 1000 + x;
            int decorYPos = androidx.concurrent.futures.a_2.a(targetWidth, 73, 1000, y);
            ImageAsset decor = cardDeckDecorImage;
            int decorImgWidth = decor.width;
            int decorImgHeight = decor.height;
            int decorDisplayWidth = targetWidth * 153 / 1000;
            int decorScaledHeight = decorDisplayWidth * decorImgHeight / decorImgWidth;
            short game = applet.selectedGame;
            int flagIndex = game + 1;
            // blockedSuits and colorCounts are indexed by game + 1, and cardBacks by game.
            boolean frameVisible = applet.audioPlayer.blockedSuits[flagIndex];
            boolean marked = !(applet.cardBacks[game] == 0 && !frameVisible);
            int decorSourceWidth = decorImgWidth << 14;
            int decorSourceHeight = decorImgHeight << 14;

            // The top pair of decor pieces shows only when colorCounts for the game is 0 and it
            // has no mark or blocked flag. The bottom pair always shows.
            if (applet.audioPlayer.colorCounts[flagIndex] == 0 && !marked)
            {
                int upperLeft = decorXPos << 14;
                int upperBottom = decorYPos + decorScaledHeight << 14;
                int upperRight = decorXPos + decorDisplayWidth << 14;
                int upperTop = decorYPos << 14;
                applet.renderer.drawClippedQuad(decor, upperLeft, upperBottom, upperRight, upperBottom, upperLeft, upperTop, upperRight, upperTop, 0, 0, decorSourceWidth, decorSourceHeight, 16777215);
                int upperMirrorX = androidx.concurrent.futures.a_2.a(targetWidth, 694, 1000, x);
                // Left and right x are swapped to draw a mirrored copy at 694/1000 of the width.
                int upperMirrorLeft = upperMirrorX + decorDisplayWidth << 14;
                int upperMirrorRight = upperMirrorX << 14;
                applet.renderer.drawClippedQuad(cardDeckDecorImage, upperMirrorLeft, upperBottom, upperMirrorRight, upperBottom, upperMirrorLeft, upperTop, upperMirrorRight, upperTop, 0, 0, decorSourceWidth, decorSourceHeight, 16777215);
            }

            int lowerY = androidx.concurrent.futures.a_2.a(targetWidth, 1044, 1000, y);
            int lowerLeft = decorXPos << 14;
            int lowerTop = lowerY << 14;
            int lowerRight = decorXPos + decorDisplayWidth << 14;
            int lowerBottom = lowerY + decorScaledHeight << 14;
            applet.renderer.drawClippedQuad(cardDeckDecorImage, lowerLeft, lowerTop, lowerRight, lowerTop, lowerLeft, lowerBottom, lowerRight, lowerBottom, 0, 0, decorSourceWidth, decorSourceHeight, 16777215);
            int lowerMirrorX = androidx.concurrent.futures.a_2.a(targetWidth, 694, 1000, x);
            int lowerMirrorLeft = decorDisplayWidth + lowerMirrorX << 14;
            int lowerMirrorRight = lowerMirrorX << 14;
            applet.renderer.drawClippedQuad(cardDeckDecorImage, lowerMirrorLeft, lowerTop, lowerMirrorRight, lowerTop, lowerMirrorLeft, lowerBottom, lowerMirrorRight, lowerBottom, 0, 0, decorSourceWidth, decorSourceHeight, 16777215);

            short currentGame = applet.selectedGame;
            boolean decorHasAnim;

            // Marks are checked only while slotValue(6) is between 1 and 99.
            if (applet.slotValue(6) > 0 && GS60_Android_Main.applet.slotValue(6) > 0 && GS60_Android_Main.applet.slotValue(6) < 100)
            {
                int[] rewardCounts = GS60_Android_Main.applet.audioPlayer.colorCounts;
                int nextIndex = currentGame + 1;

                if (rewardCounts[nextIndex] <= 0)
                {
                    boolean flagSet = GS60_Android_Main.applet.audioPlayer.blockedSuits[nextIndex];
                    int now = (int)(System.currentTimeMillis() / 1000L);
                    int[] borderColors = applet.cardBacks;
                    int markTime = borderColors[currentGame];
                    int age = now - markTime;

                    // Expire the mark once its time limit has passed
                    if (markTime != -1 && markTime != 0 && (age < 0 || age >= applet.bonusLimit))
                    {
                        borderColors[currentGame] = 0;
                    }

                    // A game with a live mark or blocked flag animates its label, and so does one
                    // with a positive colorCounts.
                    decorHasAnim = !(borderColors[currentGame] == 0 && !flagSet);
                }
                else
                {
                    decorHasAnim = true;
                }
            }
            else
            {
                decorHasAnim = false;
            }

            labelMaxWidth = targetWidth * 677 / 1000;
            labelX = android.support.v4.media.q_2.d(targetWidth, labelMaxWidth, 2, x);
            int labelTopOffset;
            int labelBottomOffset;

            // Raises the labels by 55/1000 and 67/1000 of the deck height while slotValue(6) is
            // between 1 and 99.
            if (GS60_Android_Main.applet.slotValue(6) > 0 && GS60_Android_Main.applet.slotValue(6) < 100)
            {
                labelTopOffset = deckDisplayHeight * 55 / 1000;
                labelBottomOffset = deckDisplayHeight * 67 / 1000;
            }
            else
            {
                labelTopOffset = 0;
                labelBottomOffset = 0;
            }

            int labelTopYPos = gi.A(deckDisplayHeight, 20, 100, y, labelTopOffset);
            int labelTopFontSize = deckDisplayHeight * 28 / 100;
            GS60_Android_Main.applet.drawGameTitle(GS60_Android_Main.applet.selectedGame, labelX, labelTopYPos, labelMaxWidth, labelTopFontSize);

            short shownGame = GS60_Android_Main.applet.selectedGame;
            String labelBottomText;

            // Only game 0 has a second label, "(Classic)".
            if (shownGame == 0)
            {
                labelBottomText = "(Classic)";
            }
            else
            {
                labelBottomText = null;
            }

            // The subtitle string index is the game index plus 6.
            String labelSubText = GS60_Android_Main.applet.cardPlacer.getString(shownGame + 6);
            int labelBottomYPos = gi.A(deckDisplayHeight, 8, 100, y, labelBottomOffset);
            int labelBottomFontSize = deckDisplayHeight * 10 / 100;
            int labelBottomWidth = targetWidth * 65 / 100;
            int labelBottomXPos = android.support.v4.media.q_2.d(targetWidth, labelBottomWidth, 2, x);
            GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
            int animTime = (int)SystemClock.uptimeMillis() - frameStartTime;
            int labelIndex;
            int alphaValue;

            if (labelBottomText != null)
            {
                if (decorHasAnim)
                {
                    // Alternate between the game name and the label with a fade between them
                    labelIndex = (animTime + 250) / 2000 % 2;
                    int phaseTime = animTime % 2000;

                    if (phaseTime > 1500 && phaseTime <= 1750)
                    {
                        alphaValue = 255 - ((int)(GameApplet.ease(phaseTime - 1500, 250, true) * 4177920L >> 14) >> 14);
                    }
                    else if (phaseTime > 1750 && phaseTime <= 2000)
                    {
                        alphaValue = (int)(GameApplet.ease(phaseTime - 1500 - 250, 250, true) * 4177920L >> 14) >> 14;
                    }
                    else
                    {
                        alphaValue = 255;
                    }
                }
                else
                {
                    // Without the animation, the subtitle moves up to its own line and "(Classic)"
                    // takes the bottom slot.
                    GS60_Android_Main.applet.drawText(labelX, gi.b(labelBottomFontSize, 80, 100, labelBottomYPos), labelMaxWidth, labelBottomFontSize, labelSubText, 1);
                    alphaValue = 255;
                    labelIndex = 1;
                }
            }
            else
            {
                alphaValue = 255;
                labelIndex = 0;
            }

            GS60_Android_Main.applet.renderer.alpha = alphaValue;
            GS60_Android_Main.applet.drawText(labelBottomXPos, labelBottomYPos, labelBottomWidth, labelBottomFontSize, labelIndex == 0 ? labelSubText : labelBottomText, 1);
            GS60_Android_Main.applet.renderer.alpha = 255;

            if (updateHitboxes)
            {
                // Arrows centred on the deck. Their hit ids are set inside drawGameArrows.
                GS60_Android_Main.applet.drawGameArrows(GS60_Android_Main.applet.selectedGame, targetWidth / 2 + x, y, true, true, targetWidth, 0);
            }
        }

        int buttonsHeight = deckDisplayHeight * 960 / 1000;
        GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
        applet = GS60_Android_Main.applet;
        int width = applet.screenHeight;
        int height = applet.screenHeight2;
        // Needs actionButtonImage to exist already: layoutHome creates it before its drawDeck
        // calls.
        int actionScale = ((width > height ? height * 60 : width * 60) / applet.actionButtonImage.width << 14) / 768;
        // Buttons are 588/1000 of the deck width at aspect 1.4 or less, else 602/1000, centred.
        int buttonWidth = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 588 : 602) * targetWidth / 1000;
        int buttonX = android.support.v4.media.q_2.d(targetWidth, buttonWidth, 2, x);
        int buttonPadding = targetWidth * 123 / 893;
        ImageAsset actionButton = applet.actionButtonImage;
        int actionImageHeight = actionButton.height;
        int heightPercent;

        if (width < height)
        {
            if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
            {
                heightPercent = 16;
            }
            else
            {
                heightPercent = 20;
            }
        }
        else if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
        {
            heightPercent = 26;
        }
        else
        {
            heightPercent = 20;
        }

        // Button height: the action image's height times heightPercent/60, scaled by actionScale,
        // plus 123/893 of the deck width.
        int buttonHeight = ((int)((long)(actionImageHeight * heightPercent / 60 << 14) * actionScale >> 14) >> 14) + buttonPadding;
        // The first button is centred at a fraction of the width over 893 (738, 767, 790 or 801 by
        // orientation and aspect) below y.
        int firstCenterY = androidx.concurrent.futures.a_2.a((height > width ? (height << 14) / width : (width << 14) / height) <= 22937
                ? width > height ? 738 : 767 : width > height ? 790 : 801, targetWidth, 893, y);
        int halfButton = buttonHeight / 2;
        int firstY = firstCenterY - halfButton;

        if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
        {
            int textHeight = buttonHeight * 73 / 100;
        }
        else
        {
            int textHeight = buttonHeight * 81 / 120;
        }

        int textWidth = buttonWidth * 88 / 100;

        if (!actionButton.loaded)
        {
            actionButton.loadImage("/m2_action_btn.png");
        }

        applet = GS60_Android_Main.applet;
        height = applet.screenHeight2;
        width = applet.screenHeight;
        // Second button line, at 901, 911, 945 or 943 over 893.
        int secondY = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width > height ? 901 : 911
                : width > height ? 945 : 943) * targetWidth / 893 + y - halfButton;

        if (updateHitboxes)
        {
            // With a saved game: Resume on the first line and New Game on the second. Otherwise a
            // single Play halfway between the two lines.
            if (applet.hasSavedGame[applet.selectedGame])
            {
                applet.drawActionButton("Resume", 17100, 50, buttonX, firstY, buttonWidth, buttonHeight, textWidth, 0, 0, true, 16115065);
                int unusedOffset = buttonHeight * 700 / 1000;
                GS60_Android_Main.applet.drawActionButton("New Game", 17101, 50, buttonX, secondY, buttonWidth, buttonHeight, textWidth, 0, -buttonHeight * 25 / 1000, true,
                        16115065);
            }
            else
            {
                applet.drawActionButton("Play", 17101, 50, buttonX, (firstY + secondY) / 2, buttonWidth, buttonHeight, textWidth, 0, -buttonHeight * 25 / 1000, true, 16115065);
            }

            applet = GS60_Android_Main.applet;

            // The "new" badge is 20% of the width, centred on the buttons' midline.
            if (applet.isFirstLaunch)
            {
                int badgeSize = targetWidth * 2 / 10;
                int badgeCenterX = targetWidth / 2 + x;
                int halfBadge = badgeSize / 2;
                GameApplet.drawImageScaled(applet.newBadgeImage, badgeCenterX - halfBadge, buttonsHeight / 2 + y - halfBadge, badgeSize, badgeSize, 16777215);
            }
        }

        return buttonsHeight;
    }

    /**
     * Returns the promo height, derived from width and the image's aspect when height is 0. When
     * draw is set it draws the area, plus the theme frame and button when withThumbnail is set.
     * The "dl_" image is used when AssetChecker finds it; once either image is loaded, it is kept.
     */
    public final int drawPromoArea(int x, int y, int width, int height, boolean draw, boolean withThumbnail)
    {
        if (AssetChecker.exists("/dl_home_promo_area.png"))
        {
            if (promoAreaImage == null || !promoAreaImage.loaded)
            {
                if (promoAreaImage == null)
                {
                    promoAreaImage = new ImageAsset();
                }

                promoAreaImage.loadImage("/dl_home_promo_area.png");
            }
        }
        else
        {
            if (promoAreaImage == null || !promoAreaImage.loaded)
            {
                if (promoAreaImage == null)
                {
                    promoAreaImage = new ImageAsset();
                }

                promoAreaImage.loadImage("/m2_home_promo_area.png");
            }
        }

        int rectWidth = promoAreaImage.width;
        int rectHeight = promoAreaImage.height;

        if (height == 0)
        {
            height = width * rectHeight / rectWidth;
        }

        if (draw)
        {
            // withThumbnail makes the area tappable as 17104, which opens game select with the
            // delete option.
            GS60_Android_Main.applet.drawSpriteFull(x, y, rectWidth, rectHeight, x, y, width, height, withThumbnail ? 17104 : 0, 50, 0);

            if (withThumbnail)
            {
                if (themeFrameImage == null || !themeFrameImage.loaded)
                {
                    if (themeFrameImage == null)
                    {
                        themeFrameImage = new ImageAsset();
                    }

                    themeFrameImage.loadImage("/m2_theme_thumbnail_frame.png");
                }

                ImageAsset frame = themeFrameImage;
                int frameImageHeight = frame.height;
                int frameImageWidth = frame.width;
                // The frame spans the image's width, with its height from the frame image's
                // aspect.
                int frameHeight = rectWidth * frameImageHeight / frameImageWidth;
                int frameLeft = x << 14;
                int frameTop = y << 14;
                int frameRight = x + rectWidth << 14;
                int frameBottom = frameHeight + y << 14;
                GS60_Android_Main.applet.renderer.drawClippedQuad(frame, frameLeft, frameTop, frameRight, frameTop, frameLeft, frameBottom, frameRight, frameBottom, 0, 0, frameImageWidth << 14, frameImageHeight << 14, 16777215);
            }

            GS60_Android_Main.applet.renderer.drawImage(promoAreaImage, x, y, 16777215);

            if (withThumbnail)
            {
                if (themeButtonImage == null || !themeButtonImage.loaded)
                {
                    if (themeButtonImage == null)
                    {
                        themeButtonImage = new ImageAsset();
                    }

                    themeButtonImage.loadImage("/m2_theme_thumbnail_button.png");
                }

                // The theme button sits at 289/1000 and 548/1000 of the image width, and is
                // 668/1000 wide.
                int buttonX = androidx.concurrent.futures.a_2.a(rectWidth, 289, 1000, x);
                int buttonY = androidx.concurrent.futures.a_2.a(rectWidth, 548, 1000, y);
                int buttonWidth = rectWidth * 668 / 1000;
                ImageAsset button = themeButtonImage;
                int buttonImageHeight = button.height;
                int buttonImageWidth = button.width;
                int buttonHeight = buttonWidth * buttonImageHeight / buttonImageWidth;
                int buttonLeft = buttonX << 14;
                int buttonTop = buttonY << 14;
                int buttonRight = buttonX + buttonWidth << 14;
                int buttonBottom = buttonY + buttonHeight << 14;
                GS60_Android_Main.applet.renderer.drawClippedQuad(button, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft, buttonBottom, buttonRight, buttonBottom, 0, 0, buttonImageWidth << 14, buttonImageHeight << 14, 16777215);
            }

            GS60_Android_Main.applet.renderer.popMatrix();
        }

        return height;
    }

    /**
     * Landscape right column: menu row at the bottom, then the friends box and promo area between
     * the panel and the menu, with a separator above the box and one below the promo.
     */
    public final void layoutMainScreen(boolean measureOnly)
    {
        GameApplet applet = GS60_Android_Main.applet;
        int panelSize = applet.panelSize;
        int maxBtnWidth = gi.c(panelSize, 484, 512, 646, 626);
        // The row is centred in panelSize at 80% height without a shop button, and its bottom sits
        // margin above the screen bottom.
        int menuTop = layoutHomeMenu(android.support.v4.media.q_2.d(panelSize, maxBtnWidth, 2, applet.panelX), maxBtnWidth, applet.screenHeight2 - applet.margin, 80, false, measureOnly);
        // Both boxes are measured first (draw false) so the free space can be split.
        int promoHeight = drawPromoArea(0, 0, maxBtnWidth, 0, false, true);
        int adHeight = drawFacebookBox(0, 0, panelSize, false) + promoHeight;
        int contentTop = applet.margin + applet.panelHeight;
        // Free space is split into units: two above the box (the separator at one), one between
        // box and promo. For example, menuTop 1000, contentTop 200 and 500 of boxes give 60,
        // placing the box at 320.
        int margin = (menuTop - contentTop - adHeight) / 5;
        int doubleMargin = margin * 2;
        int centerX = applet.panelSize / 2 + applet.panelX;
        int divWidth = applet.panelSize * 90 / 100;
        int divHeight = doubleMargin / 2;
        applet.drawSeparator(centerX, contentTop + divHeight, divWidth, 12299158, false);
        int boxY = contentTop + doubleMargin;
        int promoY = drawFacebookBox((applet.panelSize - panelSize) / 2 + applet.panelX, boxY, panelSize, true) + boxY + margin;

        if (applet.dividerImage == null || !applet.dividerImage.loaded)
        {
            if (applet.dividerImage == null)
            {
                applet.dividerImage = new ImageAsset();
            }

            applet.dividerImage.loadImage("/m2_divider.png");
        }

        int divImgWidth = applet.dividerImage.width;
        // The divider's height at divWidth lifts the lower separator by a quarter of it.
        int finalDivHeight = applet.dividerImage.height * divWidth / divImgWidth;
        int divYPos = promoY + drawPromoArea(android.support.v4.media.q_2.d(applet.panelSize, maxBtnWidth, 2, applet.panelX), promoY, maxBtnWidth, 0, true, true);
        applet.drawSeparator(centerX, divYPos + divHeight - finalDivHeight / 4, divWidth, 12299158, true);
    }

    /**
     * Draws the XP panel, then the landscape or portrait layout, then the panel if hasPanel is
     * set. needsLayout is passed on as measureOnly, and onUpdate passes false.
     */
    public final void updateLayout(boolean needsLayout)
    {
        GameApplet applet = GS60_Android_Main.applet;
        boolean shouldDrawTitle;

        if (hasPanel)
        {
            int height = applet.screenHeight2;
            int width = applet.screenHeight;

            // drawXpPanel leaves out its title only when a panel is up and the aspect is above
            // 1.4.
            if ((height > width ? (height << 14) / width : (width << 14) / height) > 22937)
            {
                shouldDrawTitle = false;
            }
            else
            {
                shouldDrawTitle = true;
            }
        }
        else
        {
            shouldDrawTitle = true;
        }

        applet.drawXpPanel(shouldDrawTitle, false);

        // screenHeight above screenHeight2 takes the landscape path, matching the width/height
        // tests elsewhere.
        if (applet.screenHeight > applet.screenHeight2)
        {
            layoutMainScreen(needsLayout);
            int height = applet.screenHeight2;
            int width = applet.screenHeight;
            int preferredWidth;

            // The deck column is 115% of panelSize at aspect 1.4 or less, otherwise derived from
            // width and panelSize. It is capped at 475/640 of the height.
            if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
            {
                preferredWidth = applet.panelSize * 115 / 100;
            }
            else
            {
                preferredWidth = gi.w(width, applet.panelSize, 95, 100);
            }

            int dialogWidth = height * 475 / 640;

            if (preferredWidth <= dialogWidth)
            {
                dialogWidth = preferredWidth;
            }

            // Places the column in the space left of applet.panelX: halfway at aspect below 1.7,
            // 65% of the way at 1.7 and above. For example, 1000 - 600 gives 200.
            int dialogX = (applet.panelX - dialogWidth + 0) * ((height > width ? (height << 14) / width : (width << 14) / height) >= 27852 ? 65 : 50) / 100;
            int usedHeight = drawDeck(0, 0, dialogWidth, false);
            height = applet.screenHeight2;
            width = applet.screenHeight;
            int titleBase = (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? dialogWidth : dialogWidth * 86 / 100;

            if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
            {
                int unusedTitleHeight = titleBase * 250 / 1000;
            }

            int titleWidth = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 70 : 80) * dialogWidth / 100;
            boolean stacked;
            boolean showTitle;

            // Three modes by aspect: at 1.4 or less the title is stacked above the deck and its
            // height counts as used; below 1.7 the deck is stacked without a title; at 1.7 and
            // above the title sits at the top margin and the deck stands alone.
            if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937)
            {
                usedHeight += drawTitle(0, false, true, 0, titleWidth);
                stacked = true;
                showTitle = true;
            }
            else if ((height > width ? (height << 14) / width : (width << 14) / height) < 27852)
            {
                stacked = true;
                showTitle = false;
            }
            else
            {
                stacked = false;
                showTitle = true;
            }

            int freeHeight = applet.screenHeight2 - usedHeight;
            // Stacked content starts 53/271 of the free height down, and a lone deck 46/72. The
            // title-to-deck gap is 35/53 of that start.
            int deckY = stacked ? freeHeight * 53 / 271 : freeHeight * 46 / 72;
            int titleGap = deckY * 35 / 53;
            int unusedWidth = dialogWidth * 300 / 1000;

            if (showTitle)
            {
                if (stacked)
                {
                    int titleX = androidx.concurrent.futures.a_2.a(titleWidth, 11, 256,
                            android.support.v4.media.q_2.d(dialogWidth, titleWidth, 2, dialogX));
                    // With a panel the title is measured but not drawn, and the panel takes its
                    // place: 80% of applet.panelX wide, centred on the title.
                    int titleBottom = drawTitle(titleX, hasPanel ? false : showTitle, true, deckY, titleWidth) + deckY;

                    if (hasPanel)
                    {
                        int newPanelWidth = panelWidth = applet.panelX * 80 / 100;
                        int newPanelHeight = panelHeight = applet.panelHeight;
                        panelX = titleWidth / 2 + titleX - newPanelWidth / 2;
                        panelY = (deckY + titleBottom - newPanelHeight) * 35 / 100;
                    }

                    deckY = titleBottom + titleGap;
                }
                else
                {
                    int titleSize = applet.panelHeight;
                    int titleY = applet.margin;
                    drawTitle(titleSize * 11 / 169 + titleY, showTitle, false, titleY, titleSize);

                    if (hasPanel)
                    {
                        int screenWidth = applet.screenHeight;
                        // Wide screens put the panel in the space right of the deck column at 98%
                        // of it, with the title height as its top.
                        panelX = gi.b(panelWidth = (screenWidth - dialogX - dialogWidth) * 98 / 100, 102, 100, screenWidth);
                        panelY = applet.margin;
                        panelHeight = applet.panelHeight * 169 / 190;
                    }
                }
            }

            // Hit areas are added in draw order, and the overlays drawn after the deck come after
            // its hit areas.
            drawDeck(dialogX, deckY, dialogWidth, true);

            if (applet.pendingRedrawIndex >= 0)
            {
                applet.drawGameInfo(applet.pendingRedrawIndex);
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 1102, 64);
                applet.promptShown = !applet.dirty || applet.mouseX < 0 || applet.mouseX > applet.screenHeight + 0
                        || applet.killSwitchId < 0 || applet.killSwitchId > applet.screenHeight2 + 0 ? false : true;
            }
            else if (applet.hintShown2)
            {
                applet.drawTooltip(applet.screenWidth / 2 + applet.moveCount3, 0, 0, 17114,
                        "Daily 3 games are our most popular selections. Complete all three to compete on the special Daily 3 leaderboard.",
                        0, 0);
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 17114, 64);
                applet.promptShown = !applet.dirty || applet.mouseX < 0 || applet.mouseX > applet.screenHeight + 0
                        || applet.killSwitchId < 0 || applet.killSwitchId > applet.screenHeight2 + 0 ? false : true;
            }
            else if (applet.isBonusRound)
            {
                applet.showAdsRemovedMessage();
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 1096, 64);
                applet.promptShown = !applet.dirty || applet.mouseX < 0 || applet.mouseX > applet.screenHeight + 0
                        || applet.killSwitchId < 0 || applet.killSwitchId > applet.screenHeight2 + 0 ? false : true;
            }
        }
        else
        {
            layoutHome(needsLayout);
        }

        if (hasPanel)
        {
            int height = applet.screenHeight2;
            int width = applet.screenHeight;
            // Drawn last so it sits above the layout. The last argument is 38% of panelHeight at
            // aspect 1.4 or less, else 45% in landscape and 42% in portrait.
            applet.drawAdPanel(panelX, panelY, panelWidth, panelHeight,
                    ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 38 : width > height ? 45 : 42) * panelHeight / 100);
        }
    }
}
