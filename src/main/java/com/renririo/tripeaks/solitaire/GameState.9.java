package com.renririo.tripeaks.solitaire;
import android.os.SystemClock;
import android.support.v4.media.q_2;
import com.google.common.collect.gi;

import static com.renririo.tripeaks.solitaire.GS60_Android_Main.applet;

public final class GameState extends BaseScreen {

    // Assets
    public final ImageAsset[] flagImages;
    public ImageAsset flagStrokeImage;
    public ImageAsset background;
    public ImageAsset arrowImage;
    public ImageAsset welcomeImage;
    public ImageAsset welcomeSmallImage;
    public ImageAsset welcomeBanner;
    public ImageAsset friendsIcon;
    public ImageAsset teamTitleImage;
    public ImageAsset worldTitleImage;
    public ImageAsset footerImage;
    public ImageAsset headerImage;
    public ImageAsset overlayImage;

    // Animations
    public AnimationState currentLayer;
    public AnimationState friendsAnim;

    // Layout
    public int panelTop;                   // top edge of the panel
    public int gap;
    public int hintCount;
    public int panelWidth;
    public int bottomPadding;

    public int activeIndex2;
    public int columnCount2;
    public int cachedValue2;
    public int flagScrollA;
    public int clickCount;
    public int lastTapTime;
    public int focusIndex;
    public int anchorX;
    public int lastRow;

    public int animState;
    public boolean visible;
    public boolean blockedReport;
    public boolean hasFocus;
    public boolean dirty3;
    public boolean active2;
    public boolean isDragging;
    public boolean dayRolled;
    public boolean pending;
    public int  bodyHeight;
    public int col2;
    public final long[][] cardKeys;
    public final int[] cardHeights;
    public final int[][] cardGrid;
    public final int[][] altRankScores;
    public final short[][] altIconTable;
    public final short[][] bestScores3;
    public final int[][] cardCounts2;
    public final int[][][] altScoreTable;
    public final Object lock;

    public final void drawWelcomeScreen() {
        // A zero lastTapTime means the welcome screen is not showing, so nothing is drawn and no
        // hit areas are registered.
        if (lastTapTime == 0) return;
        // Semi-transparent dark overlay
        if (16 < applet.frameStepLimit) {
            applet.frameStepLimit = 16;
        }
        // 0xC0 is 192 of 255, so the full-screen quad darkens the game behind at about 75%
        // opacity.
        applet.renderer.alpha = 0xC0;
        applet.activeDeck = 0;
        // The clip state returned here is restored right after the overlay so later drawing clips
        // as before.
        int savedClip = applet.setClipState(0, false);
        applet.drawQuad(0, 0, applet.screenHeight, applet.screenHeight2);
        applet.setClipState(savedClip, true);
        applet.renderer.alpha = 0xFF;
        applet.hintCount = 0;

        // Covers the whole screen with the same id (70120) that the window and the button use.
        applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 70120, 24);

        // The panel is laid out in 1000 units across panelWidth; coordinates are 14-bit fixed point
        int scaleFixed = (panelWidth << 14) / 1000;
        // This is (1000 << 14) / panelWidth, converting pixels to panel units. panelWidth must be
        // non-zero. Example: 720 gives 22755.
        int invScale = (int) (16384000L / panelWidth); // inverse scale, 14-bit fixed point
        // Only the difference of the two truncated uptimes is used, so the int cast of
        // uptimeMillis does not affect the result.
        int elapsed = (int) SystemClock.uptimeMillis() - lastTapTime;
        // A negative elapsed time restarts the whole timeline from the current time.
        if (elapsed < 0) { elapsed = 0; lastTapTime = (int) SystemClock.uptimeMillis(); }
        int sX = this.anchorX + 0 - hintCount;
        // Net effect is sX * invScale >> 14. Example: sX 360 with invScale 22755 gives 499 panel
        // units.
        int offsetX = (int) (((sX + 0) << 14) * (long) invScale >> 14) >> 14;
        // easeSine results are used as 14-bit fractions, where 16384 is full progress. The window
        // slides in during the first 400 ms.
        int easedProgress = applet.easeSine(elapsed, 400, true);
        int ease1 = (int) ((long) (offsetX << 14) * easedProgress >> 14) >> 14;

		// Keeps the cap through the first 6100 ms, which covers every staged animation below; the
		// last one ends at 2600 ms.
		if (elapsed <= 6100)
		{
			if (16 < applet.frameStepLimit)
				applet.frameStepLimit = 16;
		}

        applet.renderer.pushMatrix();
        // The offset starts at offsetX and shrinks to 0 as ease1 reaches offsetX.
        applet.renderer.translate(((offsetX - ease1)) << 14, 0);
        applet.renderer.transformAround(scaleFixed, scaleFixed, (hintCount + panelWidth / 2) << 14, panelTop << 14, 0);

        // Window
        if (welcomeImage == null || !welcomeImage.loaded) {
            if (welcomeImage == null)
                welcomeImage = new ImageAsset();
            welcomeImage.loadImage("/m2_leaderboard_welcome_window.png");
        }

        if (welcomeSmallImage == null || !welcomeSmallImage.loaded) {
            if (welcomeSmallImage == null)
                welcomeSmallImage = new ImageAsset();
            welcomeSmallImage.loadImage("/m2_leaderboard_welcome_window_portrait.png");
        }

        // The portrait image is used when screenHeight is less than screenHeight2.
        ImageAsset wt = applet.screenHeight < applet.screenHeight2 ? welcomeSmallImage : welcomeImage;
        int windowWidth = wt.width;
        int windowHeight = wt.height;

        // The window is always 1000 units wide and keeps the image aspect ratio. Example: 800x600
        // gives a height of 750.
        int windowScaledHeight = windowHeight * 1000 / windowWidth;

        // Centres the 1000-unit window on the panel's horizontal midpoint.
        int windowX = (hintCount + panelWidth / 2) - 500;
        int windowY = panelTop;
        applet.renderer.drawClippedQuad(wt,
            windowX << 14, windowY << 14,
            (windowX + 1000) << 14,  windowY << 14,
            windowX << 14,  (windowY + windowScaledHeight) << 14,
            (windowX + 1000) << 14, (windowY + windowScaledHeight) << 14,
            0, 0, windowWidth << 14, windowHeight << 14, 0xFFFFFF);

        applet.renderer.registerHitArea(windowX, windowY, 1000, windowScaledHeight, 70120, 280);

        // Banner
        if (welcomeBanner == null || !welcomeBanner.loaded) {
            if (welcomeBanner == null)
                welcomeBanner = new ImageAsset();
            welcomeBanner.loadImage("/m2_leaderboard_welcome_banner.png");
        }
        int bannerWidth = welcomeBanner.width;
        int bannerHeight = welcomeBanner.height;

        int bannerX = windowX + (applet.screenHeight < applet.screenHeight2 ? -18 : -16);
        int bannerY = windowY + (applet.screenHeight < applet.screenHeight2 ? -192 : -212);

        int scaledWidth = applet.screenHeight < applet.screenHeight2 ? 1036 : 1033;
        int scaledHeight = scaledWidth * bannerHeight / bannerWidth;

        // The banner slides in from its offset to its resting place
        int bannerEase  = (int) ((q_2.C(this.panelTop, bannerY, scaledHeight, 0) << 14) * (long) invScale >> 14) >> 14;
        // The banner starts easing at 400 ms, after the window has settled, and takes 350 ms.
        int ease2 = (int) ((long) (bannerEase << 14) * applet.easeSine(elapsed - 400, 350, true) >> 14) >> 14;

        applet.renderer.pushMatrix();
        // The banner starts displaced by -bannerEase and reaches its resting place when ease2
        // equals bannerEase.
        applet.renderer.translate(0, (ease2 - bannerEase) << 14);

        applet.renderer.drawClippedQuad(welcomeBanner,
            bannerX << 14, bannerY << 14,
            (bannerX + scaledWidth) << 14,  (bannerY) << 14,
            (bannerX) << 14,  (bannerY + scaledHeight) << 14,
            (bannerX + scaledWidth) << 14, (bannerY + scaledHeight) << 14,
            0, 0, bannerWidth << 14, bannerHeight << 14, 0xFFFFFF);
        applet.renderer.popMatrix();

        // team title
        int targetX2 = windowX + (applet.screenHeight < applet.screenHeight2 ? 615 : 601);
        // Despite its name, this value is derived from windowX and is used only as a horizontal
        // position for the flag, avatar and icon.
        int targetY2 = windowX + (applet.screenHeight < applet.screenHeight2 ? 154 : 152);

        // fade in: alpha = 255 * eased progress
        applet. renderer.alpha = (int) (applet.easeSine(elapsed - 1200, 400, true) * (255L << 14) >> 14) >> 14;

        if (teamTitleImage == null || !teamTitleImage.loaded) {
            if (teamTitleImage == null)
                teamTitleImage = new ImageAsset();
            teamTitleImage.loadImage("/m2_leaderboard_welcome_team_title.png");
        }
        int trophyWidth = teamTitleImage.width;
        int trophyHeight = teamTitleImage.height;
        int trophyDisplayWidth = applet.screenHeight < applet.screenHeight2 ? 356 : 286;
        int trophyDisplayHeight = trophyDisplayWidth * trophyHeight / trophyWidth;
        int trophyX = targetX2 - trophyDisplayWidth / 2;
        int trophyY = windowY + 60;
        applet.renderer.drawClippedQuad(teamTitleImage,
            trophyX << 14, trophyY << 14,
            (trophyX + trophyDisplayWidth) << 14,  trophyY << 14,
            trophyX << 14,  (trophyY + trophyDisplayHeight) << 14,
            (trophyX + trophyDisplayWidth) << 14, (trophyY + trophyDisplayHeight) << 14,
            0, 0, trophyWidth << 14, trophyHeight << 14, 0xFFFFFF);

        applet.textPaint.setColor(0, 7607309);
        int textWidth = applet.screenHeight < applet.screenHeight2 ? 600 : 650;
        int textHeight = applet.screenHeight < applet.screenHeight2 ? 56 : 44;
        int textY = windowY + (applet.screenHeight < applet.screenHeight2 ? 255 : 185);
        int measuredHeight = 0;
        int wordSpacing = 0;
        int dxt = 0;
        // measure once more with tighter spacing if the text is too tall
        do {
            measuredHeight = applet.drawScaledText(false, "Every win adds to your Team total! No login required!", targetX2, textY, textWidth, applet.screenHeight2, wordSpacing, 0, 1, textHeight);
            if (measuredHeight < 227)
                break;
            wordSpacing = -(textHeight / 10);
            dxt++;
        }
        while (dxt < 2);
        // The text is drawn centred vertically on textY using the last measured height.
        applet.drawScaledText(true, "Every win adds to your Team total! No login required!", targetX2, textY - measuredHeight / 2, textWidth, applet.screenHeight2, wordSpacing, 0, 1, textHeight);


        // When flagScrollA is zero, no repeat event has been logged yet, so the 7500 ms bucket
        // stays at 0.
        int ticksSinceFocusCheck = 0;
        if(flagScrollA != 0)
        {
        	ticksSinceFocusCheck = (int) (SystemClock.uptimeMillis() - flagScrollA);
        }
        else 
        {
            this.focusIndex = 0;
        }      

        dayRolled = elapsed >= 750;

        boolean isDrag = isDragging;
        isDragging = elapsed >= 2100;
        // Every comparison against focusIndex happens before it is updated below, so all three
        // checks see the same bucket change.
        if (!isDrag && isDragging || focusIndex != ticksSinceFocusCheck / 7500) {
            applet.animations.logEvent(currentLayer, "start_play_1_time");
        }

        boolean mouse = blockedReport;
        blockedReport =  elapsed  >= 2600;
        if (!mouse && blockedReport || focusIndex != ticksSinceFocusCheck / 7500) {
            applet.animations.logEvent(friendsAnim, "start_play_1_time");
            // Restarting flagScrollA returns the bucket to 0, so both events are logged again
            // every 7.5 s.
            flagScrollA = (int) SystemClock.uptimeMillis();
        }

        if (focusIndex != ticksSinceFocusCheck / 7500)
            columnCount2 = 0;

        focusIndex = ticksSinceFocusCheck / 7500;


        // Counters advance by frameDelta only after their stage starts. A value of -1 restarts at
        // 0, and any other negative value holds the counter.
        if (dayRolled) {
            if (columnCount2 < 0) {
                if (columnCount2 == -1)
                    columnCount2 = 0;
            } else {
                columnCount2 += applet.frameDelta;
            }
        }

        if (isDragging) {
            if (clickCount < 0) {
                if (elapsed >= 2100)
                    clickCount = 0;
            } else {
                clickCount += applet.frameDelta;
            }
        }

        if (blockedReport) {
            if (cachedValue2 < 0) {
                if (elapsed >= 2600)
                    cachedValue2 = 0;
            } else {
                cachedValue2 += applet.frameDelta;
            }
        }

        int currentRegion = loadMenuImage(applet.buildRevision);
        int flagWidth = applet.screenHeight < applet.screenHeight2 ? 185 : 185;
        int flagHeight = flagWidth * flagImages[currentRegion].height / flagImages[currentRegion].width;
        int flagX = targetY2 - 92;

        int flagY = windowY + (applet.screenHeight < applet.screenHeight2 ? 135: 75);
        // 65 per 1000 of the flag height. Example: a height of 120 gives 7.
        int flagStrokeWidth = flagHeight * 65 / 1000;

        int flagEase  = applet.easeSine(elapsed - 1200, 400, true);
        // The flag grows from nothing around its centre. Each transformAround in this method is
        // paired with a later popMatrix.
        applet.renderer.transformAround(flagEase, flagEase, (flagX + 92) << 14, (flagY + flagHeight / 2) << 14, 0);
        if (flagStrokeImage == null || !flagStrokeImage.loaded) {
            if (flagStrokeImage == null)
                flagStrokeImage = new ImageAsset();
            flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        // 3031040 is 185 << 14, the fixed flag width.
        applet.drawLayeredSprite(flagImages[currentRegion], flagStrokeImage, flagX << 14, flagY << 14, 3031040, flagHeight << 14, 15117585, 65, columnCount2, 3500);
        // Alpha is restored before the flag's transform is popped so later drawing starts opaque.
        applet.renderer.alpha = 255;
        applet.renderer.popMatrix();

        // world title
        int subtitleEase15 = applet.easeSine(elapsed - 1700, 400, true);
        // The world section fades in between 1700 and 2100 ms.
        applet.renderer.alpha = (int) (subtitleEase15 * (255L << 14) >> 14) >> 14;
        if (worldTitleImage == null || !worldTitleImage.loaded) {
            if (worldTitleImage == null)
                worldTitleImage = new ImageAsset();
            worldTitleImage.loadImage("/m2_leaderboard_welcome_world_title.png");
        }

        int midW = worldTitleImage.width;
        int midH = worldTitleImage.height;
        int midDisplayW = applet.screenHeight < applet.screenHeight2 ? 356 : 279;
        int midDisplayH = midDisplayW * midH / midW;

        int midX = targetX2 - midDisplayW / 2;
        int midY = windowY + (applet.screenHeight < applet.screenHeight2 ? 400 : 264);
        applet.renderer.drawClippedQuad(worldTitleImage,
            midX << 14, midY << 14,
            (midX + midDisplayW) << 14,  midY << 14,
            midX << 14,  (midY + midDisplayH) << 14,
            (midX + midDisplayW) << 14, (midY + midDisplayH) << 14,
            0, 0, midW << 14, midH << 14, 0xFFFFFF);

        applet.textPaint.setColor(0, 7607309);
        int subtitleWidth = applet.screenHeight < applet.screenHeight2 ? 660 : 650;
        int subtitleHeight = applet.screenHeight < applet.screenHeight2 ? 56 : 44;
        int subtitleY = windowY + (applet.screenHeight < applet.screenHeight2 ? 602 : 392);
        int subtitleHeight2 = applet.drawScaledText(false, "How do you stack up against the best players in the world? Find out now!", targetX2, subtitleY, subtitleWidth, applet.screenHeight2, 0, 0, 1, subtitleHeight);
        applet.drawScaledText(true, "How do you stack up against the best players in the world? Find out now!", targetX2, subtitleY - subtitleHeight2 / 2, subtitleWidth, applet.screenHeight2, 0, 0, 1, subtitleHeight);

        int avatarWidth = applet.screenHeight < applet.screenHeight2 ? 179 : 141;
        int avatarY = windowY + (applet.screenHeight < applet.screenHeight2 ? 541 : 355);
        int avatarEase = applet.easeSine(elapsed - 1700, 400, true);
        // The avatar scales up around its centre, using the world title's half height as the
        // vertical offset.
        applet.renderer.transformAround(avatarEase, avatarEase, (targetY2 + avatarWidth / 2) << 14, (avatarY + midDisplayH / 2) << 14, 0);
        drawOpponentAvatar(targetY2, avatarY, avatarWidth, true);
        applet.renderer.popMatrix();
        applet.renderer.alpha = 255;

        // The friends section is the last stage, running from 2200 to 2600 ms.
        int elapsed3 = elapsed - 2200;
        int progress3 = applet.easeSine(elapsed3, 400, true);
        applet.renderer.alpha = (int) (progress3 * (255L << 14) >> 14) >> 14;
        if (footerImage == null || !footerImage.loaded) {
            if (footerImage == null)
                footerImage = new ImageAsset();
            footerImage.loadImage("/m2_leaderboard_welcome_friends_title.png");
        }
        int friendsWidth = footerImage.width;
        int friendsHeight = footerImage.height;
        int friendsDisplayWidth = applet.screenHeight < applet.screenHeight2 ? 356 : 279;
        int friendsDisplayHeight = friendsDisplayWidth * friendsHeight / friendsWidth;
        int friendsY = windowY + (applet.screenHeight < applet.screenHeight2 ? 745 : 473);
        int friendsX = targetX2 - friendsDisplayWidth / 2;
        applet.renderer.drawClippedQuad(footerImage,
            friendsX << 14, friendsY << 14,
            (friendsX + friendsDisplayWidth) << 14,  friendsY << 14,
            friendsX << 14,  (friendsY + friendsDisplayHeight) << 14,
            (friendsX + friendsDisplayWidth) << 14, (friendsY + friendsDisplayHeight) << 14,
            0, 0, friendsWidth << 14, friendsHeight << 14, 0xFFFFFF);

        int searchTextY = windowY + (applet.screenHeight < applet.screenHeight2 ? 915 : 600);
        int searchHeight = applet.screenHeight < applet.screenHeight2 ? 660 : 620;
        int searchHeight2 = applet.screenHeight < applet.screenHeight2 ? 56 : 44;
        int searchTextHeight = applet.drawScaledText(false, "Compete with your friends to get the top score!", targetX2, searchTextY, searchHeight, applet.screenHeight2, 0, 0, 1, searchHeight2);
        applet.drawScaledText(true, "Compete with your friends to get the top score!", targetX2, searchTextY - searchTextHeight / 2, searchHeight, applet.screenHeight2, 0, 0, 1, searchHeight2);
        if (friendsIcon == null || !friendsIcon.loaded) {
            if (friendsIcon == null)
                friendsIcon = new ImageAsset();
            friendsIcon.loadImage("/m2_leaderboard_welcome_friends_icon.png");
        }

        int iconWidth = applet.screenHeight < applet.screenHeight2 ? 172 : 141;
        int iconHeight = friendsIcon.height * iconWidth / friendsIcon.width;
        int iconposY = windowY + (applet.screenHeight < applet.screenHeight2 ? 853 : 569);

        avatarEase = applet.easeSine(elapsed3, 400, true);
        applet.renderer.transformAround(avatarEase, avatarEase, (targetY2 + iconWidth / 2) << 14, (iconposY + iconHeight / 2) << 14, 0);
        drawPlayerAvatar(targetY2, iconposY, iconWidth, true);
        applet.renderer.popMatrix();
        applet.renderer.alpha = 255;
        // This matches the panel transformAround. The button below is sized in pixels, not in
        // panel units.
        applet.renderer.popMatrix();
        int buttonY = this.panelTop + bottomPadding + gap;
        int buttonHeight = gi.b(applet.topBar.height, 8, 60, buttonY);
        // Converts 1000-unit widths to pixels. Example: 437 on a 720-wide panel gives 314.
        int buttonWidth = (applet.screenHeight < applet.screenHeight2 ? 146 : 105) * panelWidth / 1000;
        int buttonWidth2 = (applet.screenHeight < applet.screenHeight2 ? 437 : 298) * panelWidth / 1000;
        int buttonX = q_2.d(panelWidth, buttonWidth2, 2, this.hintCount);
        applet.textPaint.setColor(0, 5251842);
        applet.drawActionButton("Let's Go!", 70120, 50, buttonX, buttonHeight, buttonWidth2, buttonWidth, gi.b(buttonWidth, 40, 100, buttonWidth2), buttonWidth * 6 / 10, 0, true, true);
        applet.renderer.popMatrix();
    }
}
