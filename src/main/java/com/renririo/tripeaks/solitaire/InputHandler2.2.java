package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Frame state of the animated "You've passed N friends" panel: curtain, flying flyers and a
 * sliding rank list. All positions and scales use 14-bit fixed point.
 */
public final class InputHandler2 {
    public ImageAsset headerImage;
    public CardView leftFlyer;
    public ImageAsset wallpaperImage;
    public CardView rightFlyer;
    public ImageAsset insideFillImage;
    public ImageAsset insideStrokeImage;
    public int phaseElapsed;
    public ImageAsset outsideFillImage;
    public int totalElapsed;
    public ImageAsset outsideStrokeImage;
    public int openElapsed;
    public ImageAsset titleRibbonImage;
    public int rowCount;
    public int passedIndex;
    public int previousRank;
    public int startIndex;
    public int baseRank;
    public int titleState;
    public int panelScale;
    public int lastRank;
    public long lastScore;
    public int rankCounter;
    public int phase;
    public boolean isDirty;
    public int startTime;
    public int listStartTime;
    public int boardX;
    public int boardY;
    public int panelWidth;
    public int panelHeight;
    public int flyInDuration;
    public int pauseDuration;
    public int scrollDuration;
    public int buttonY;
    public int buttonWidth;
    public int buttonHeight;
    public int leftFlyerX;
    public int leftFlyerY;
    public int lastFrameTime;
    public int rightFlyerY;
    public int frameDelta;
    public int rightFlyerX;
    public final int[] bounds = new int[4];
    public int state;
    public String message;

    /**
     * Draws one frame. startTime 0 marks the first frame and resets all timers.
     */
    public final void drawFriendsScoreboard() {
        int currentTime = (int) SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = currentTime;
            lastFrameTime = currentTime;
            phaseElapsed = 0;
            totalElapsed = 0;
            openElapsed = 0;
        }
        // A negative step is clamped to 0 so the elapsed timers never run backwards.
        if ((this.frameDelta = currentTime - lastFrameTime) < 0) {
            this.frameDelta = 0;
        }
        totalElapsed += this.frameDelta;
        openElapsed += this.frameDelta;
        lastFrameTime = currentTime;
        int curtainOpenScale;
        // The curtain eases over the first 400 ms. isDirty reverses the easing direction, and once
        // a closing curtain finishes the panel resets its state and releases its cards without
        // drawing.
        if (openElapsed < 400) {
            GameApplet applet = GS60_Android_Main.applet;
            // Caps the frame delay at 16 while animating so frames keep coming during the curtain.
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            curtainOpenScale = GameApplet.easeSine(openElapsed, 400, !this.isDirty);
        } else {
            if (this.isDirty) {
                titleState = -1;
                this.state = 0;
                releaseCards();
                return;
            }
            // 16384 is 1.0 in 14-bit fixed point: the curtain is fully open.
            curtainOpenScale = 16384;
        }
        // Positions and scales are 14-bit fixed point
        GS60_Android_Main.applet.renderer.transformAround(curtainOpenScale, curtainOpenScale,
                this.panelWidth / 2 + this.boardX << 14, this.panelHeight / 2 + this.boardY << 14, 0);
        StringBuffer textBuffer = new StringBuffer(1024);
        // Images load lazily and are reloaded on any frame where they are not marked loaded.
        if (insideFillImage == null || !insideFillImage.loaded) {
            if (insideFillImage == null) {
                insideFillImage = new ImageAsset();
            }
            insideFillImage.loadImage("/m2_movingup_inside_window_fill_color.png");
        }
        if (insideStrokeImage == null || !insideStrokeImage.loaded) {
            if (insideStrokeImage == null) {
                insideStrokeImage = new ImageAsset();
            }
            insideStrokeImage.loadImage("/m2_movingup_inside_window_stroke_color.png");
        }
        if (outsideFillImage == null || !outsideFillImage.loaded) {
            if (outsideFillImage == null) {
                outsideFillImage = new ImageAsset();
            }
            outsideFillImage.loadImage("/m2_movingup_outside_window_fill_color.png");
        }
        if (outsideStrokeImage == null || !outsideStrokeImage.loaded) {
            if (outsideStrokeImage == null) {
                outsideStrokeImage = new ImageAsset();
            }
            outsideStrokeImage.loadImage("/m2_movingup_outside_window_stroke_color.png");
        }
        if (wallpaperImage == null || !wallpaperImage.loaded) {
            if (wallpaperImage == null) {
                wallpaperImage = new ImageAsset();
            }
            wallpaperImage.loadImage("/m2_wallpaper_pattern_1.png");
        }
        int width = this.panelWidth;
        int widthFixed = width << 14;
        int outsideScale = widthFixed / headerImage.width;
        panelScale = outsideScale;
        long scaleLong = outsideScale;
        // Because outsideScale is panelWidth over header width, this yields the header width.
        // Example: panelWidth 436 and header 872 give scale 8192 (0.5) and outsideWidth 872. The
        // panel is laid out in header-image units and then scaled down to the board. headerImage
        // must already be loaded with a non-zero width.
        int outsideWidth = (int) (((long) widthFixed << 14) / scaleLong) >> 14;
        int height = this.panelHeight;
        int outsideHeight = (int) (((long) (height << 14) << 14) / scaleLong) >> 14;
        int outsideX = android.support.v4.media.q_2.d(width, outsideWidth, 2, this.boardX);
        int outsideY = android.support.v4.media.q_2.d(height, outsideHeight, 2, this.boardY);
        GS60_Android_Main.applet.renderer.transformAround(outsideScale, outsideScale,
                outsideWidth / 2 + outsideX << 14, outsideHeight / 2 + outsideY << 14, 0);
        ImageAsset outsideFill = outsideFillImage;
        int outsideFillWidth = outsideFill.width;
        int outsideFillHeight = outsideFill.height;
        GS60_Android_Main.applet.drawSpriteAlpha(outsideFill, outsideX, outsideY, outsideWidth, outsideHeight,
                outsideFillWidth, outsideFillHeight, outsideFillWidth / 3, outsideFillHeight / 3, 1, 1729914);
        ImageAsset outsideStroke = outsideStrokeImage;
        int strokeWidth = outsideStroke.width;
        int strokeHeight = outsideStroke.height;
        int strokeScale = (int) ((long) GS60_Android_Main.applet.drawSpriteAlpha(outsideStroke, outsideX, outsideY,
                outsideWidth, outsideHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, 10011342)
                * panelScale >> 14);
        int insideX = outsideX;
        int insideY = outsideY;
        int insideWidth = outsideWidth;
        int insideHeight = outsideHeight;
        // The border is 2/60 of the stroke image width, scaled by strokeScale. Example: a 90 px
        // stroke image gives 3 before scaling.
        int borderInset = (int) ((long) (strokeWidth * 2 / 60 << 14) * strokeScale >> 14) >> 14;
        int innerX = insideX + borderInset;
        int innerY = insideY + borderInset;
        int doubleInset = borderInset * 2;
        int innerWidth = insideWidth - doubleInset;
        int innerHeight = insideHeight - doubleInset;
        ImageAsset insideFill = insideFillImage;
        int insideFillWidth = insideFill.width;
        int insideFillHeight = insideFill.height;
        GS60_Android_Main.applet.drawSpriteAlpha(insideFill, insideX, insideY, insideWidth, insideHeight,
                insideFillWidth, insideFillHeight, insideFillWidth / 3, insideFillHeight / 3, 1, 14809599);
        // Keeps the wallpaper inside the fill's border: 22/96 of the fill image width, for example
        // 22 px for a 96 px image.
        int fillInset = insideFillWidth * 22 / 96;
        int doubleFillInset = fillInset * 2;
        GS60_Android_Main.applet.renderer.setScissor(insideX + fillInset, insideY + fillInset,
                insideWidth - doubleFillInset, insideHeight - doubleFillInset, 1);
        GameApplet applet = GS60_Android_Main.applet;
        int patternScale = (applet.frameCounter * insideWidth / 18 << 14) / wallpaperImage.width;
        int left = insideX << 14;
        int top = insideY << 14;
        applet.renderer.transformAround(patternScale, patternScale, left, top, 0);
        // 268435456 is 2^28, so this is the reciprocal of patternScale in 14-bit fixed point.
        // patternScale must be non-zero.
        long inverseScale = (int) (268435456L / patternScale);
        int patternWidth = (int) ((insideWidth << 14) * inverseScale >> 14) >> 14;
        int patternHeight = (int) ((insideHeight << 14) * inverseScale >> 14) >> 14;
        int right = insideX + patternWidth << 14;
        int bottom = insideY + patternHeight << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(wallpaperImage, left, top, right, top, left, bottom, right,
                bottom, 0, 0, patternWidth << 14, patternHeight << 14, 14216948);
        // Pops the wallpaper transform and drops the scissor before the inside stroke is drawn
        // over the edge.
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.disableScissor();
        ImageAsset insideStroke = insideStrokeImage;
        int insideStrokeWidth = insideStroke.width;
        int insideStrokeHeight = insideStroke.height;
        GS60_Android_Main.applet.drawSpriteAlpha(insideStroke, insideX, insideY, insideWidth, insideHeight,
                insideStrokeWidth, insideStrokeHeight, insideStrokeWidth / 3, insideStrokeHeight / 3, 1, 16777215);
        GameApplet headerApplet = GS60_Android_Main.applet;
        // Portrait layout draws a header above the panel and extends the dimmed hole upward
        if (headerApplet.screenHeight < headerApplet.screenHeight2) {
            ImageAsset header = headerImage;
            int headerWidth = header.width;
            int headerHeight = header.height;
            int headerDrawHeight = headerHeight * outsideWidth / headerWidth;
            int headerOverlap = outsideStrokeImage.width * 16 / 60;
            int headerLeft = outsideX << 14;
            int headerTop = outsideY - headerDrawHeight + headerOverlap << 14;
            int headerRight = outsideX + outsideWidth << 14;
            int headerBottom = outsideY + headerOverlap << 14;
            headerApplet.renderer.drawClippedQuad(header, headerLeft, headerTop, headerRight, headerTop, headerLeft,
                    headerBottom, headerRight, headerBottom, 0, 0, headerWidth << 14, headerHeight << 14, 16777215);
            // The dimmed hole grows upward to cover the header less its overlap, plus one border
            // inset.
            int extension = headerDrawHeight - headerOverlap + borderInset;
            innerY -= extension;
            innerHeight += extension;
        }
        // The full-screen fill needs draw mode 0, and the previous mode is restored straight
        // after.
        int savedDrawMode = GS60_Android_Main.applet.setDrawMode(0, false);
        GameApplet screenApplet = GS60_Android_Main.applet;
        screenApplet.renderer.fillRect(0, 0, screenApplet.screenHeight, screenApplet.screenHeight2, 17506, 24);
        GS60_Android_Main.applet.setDrawMode(savedDrawMode, true);
        GS60_Android_Main.applet.renderer.fillRect(innerX + borderInset, innerY + borderInset,
                innerWidth - doubleInset, innerHeight - doubleInset, 0, 280);
        if (titleRibbonImage == null || !titleRibbonImage.loaded) {
            if (titleRibbonImage == null) {
                titleRibbonImage = new ImageAsset();
            }
            titleRibbonImage.loadImage("/m2_movingup_title_ribbon.png");
        }
        ImageAsset ribbon = titleRibbonImage;
        int ribbonWidth = ribbon.width;
        int ribbonFrameHeight = ribbon.height / 4;
        // Title and text positions are fractions of an 872-unit reference panel width.
        int titleHeight = outsideWidth * 283 / 872;
        int titleWidth = titleHeight * ribbonWidth / ribbonFrameHeight;
        int titleX = android.support.v4.media.q_2.d(outsideWidth, titleWidth, 2, outsideX);
        int titleY = androidx.concurrent.futures.a_2.a(outsideWidth, 33, 872, outsideY);
        // The ribbon sheet holds 4 frames stacked vertically. Row 0 of titleState picks frames 2
        // and 3, any other row picks 0 and 1, and a non-zero column adds 1. titleState -1 gives
        // row 0 and column -1 under Java truncation, so it shows frame 3.
        int titleRow = titleState / 17;
        int titleColumn = titleState % 17;
        int ribbonFrame;
        if (titleRow == 0) {
            ribbonFrame = 2;
        } else {
            ribbonFrame = 0;
        }
        int animationTick = titleColumn != 0 ? ribbonFrame + 1 : ribbonFrame;
        int titleLeft = titleX << 14;
        int titleTop = titleY << 14;
        int titleRight = titleX + titleWidth << 14;
        int titleBottom = titleY + titleHeight << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(ribbon, titleLeft, titleTop, titleRight, titleTop, titleLeft,
                titleBottom, titleRight, titleBottom, 0, animationTick * ribbonFrameHeight << 14, ribbonWidth << 14,
                ribbonFrameHeight << 14, 16777215);
        int lineHeight = outsideWidth * 83 / 872;
        int textY = androidx.concurrent.futures.a_2.a(outsideWidth, 197, 872, outsideY);
        int textX = androidx.concurrent.futures.a_2.a(outsideWidth, 63, 872, outsideX);
        int textWidth = outsideWidth * 749 / 872;
        GS60_Android_Main.applet.textStyle.setColor(0, 4875359);
        // Exactly 1 uses "friend"; 0 and every other count use "friends".
        int friendsPassed = passedIndex - startIndex;
        GS60_Android_Main.applet.drawTextBox(textX, textY, textWidth, lineHeight, "You've passed", 1);
        textBuffer.setLength(0);
        textBuffer.append(friendsPassed);
        if (friendsPassed == 1) {
            textBuffer.append("  friend!");
        } else {
            textBuffer.append("  friends!");
        }
        int secondLineY = androidx.concurrent.futures.a_2.a(lineHeight, 9, 10, textY);
        GS60_Android_Main.applet.drawTextBox(textX, secondLineY, textWidth, lineHeight, textBuffer.toString(), 1);
        // Pops the outside-panel transform, so the button and the list are drawn only under the
        // curtain scale.
        GS60_Android_Main.applet.renderer.popMatrix();
        int buttonX = android.support.v4.media.q_2.d(this.panelWidth, this.buttonWidth, 2, this.boardX);
        int buttonTop = this.buttonY;
        GS60_Android_Main.applet.textStyle.setColor(0, 5251842);
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int buttonW = this.buttonWidth;
        int buttonH = this.buttonHeight;
        buttonApplet.drawActionButton("Hooray", 17506, 50, buttonX, buttonTop, buttonW, buttonH, buttonW * 75 / 100,
                buttonH * 67 / 100, -buttonH * 2 / 100, true, true);
        // Timeline after the phase 1 reset: phase 1 runs 0 to flyInDuration, phase 2 adds
        // pauseDuration, phase 3 adds scrollDuration, phase 4 lasts 500 ms, and phase 5 is final
        // with no end. Phase 0 is the 400 ms curtain on the unreset clock.
        int currentPhase = this.phase;
        int phaseStart;
        int phaseEnd;
        if (currentPhase == 0) {
            phaseEnd = 400;
            phaseStart = 0;
        } else if (currentPhase == 1) {
            phaseEnd = this.flyInDuration;
            phaseStart = 0;
        } else if (currentPhase == 2) {
            phaseStart = this.flyInDuration;
            phaseEnd = this.pauseDuration + phaseStart;
        } else if (currentPhase == 3) {
            phaseStart = this.flyInDuration + this.pauseDuration;
            phaseEnd = scrollDuration + phaseStart;
        } else if (currentPhase == 4) {
            phaseStart = this.flyInDuration + this.pauseDuration + scrollDuration;
            phaseEnd = phaseStart + 500;
        } else {
            phaseEnd = 0;
            phaseStart = 0;
        }
        if (currentPhase < 5) {
            int elapsed = totalElapsed;
            if (elapsed >= phaseEnd) {
                // Only one phase advances per frame and any overshoot past phaseEnd carries into
                // phaseElapsed. On entering phase 1 the timeline restarts at 0 and frameDelta is
                // zeroed, so phases 1 to 4 are timed from the end of the 400 ms curtain and the
                // flyers start at animation time 0.
                int nextPhase = this.phase = currentPhase + 1;
                phaseElapsed = elapsed - phaseEnd;
                if (nextPhase == 1) {
                    GS60_Android_Main.applet.animations.play(leftFlyer, "fly_in");
                    GS60_Android_Main.applet.animations.play(rightFlyer, "fly_in");
                    this.frameDelta = 0;
                    phaseElapsed = 0;
                    totalElapsed = phaseStart;
                }
            } else {
                phaseElapsed = elapsed - phaseStart;
            }
        }
        if (this.listStartTime == 0) {
            int elapsed = totalElapsed;
            // listStartTime 0 means the row slide has not started yet, and it is latched only
            // once. With flyIn 1000, pause 500 and scroll 1200, it starts when totalElapsed
            // reaches 2300.
            int scrollStart = this.flyInDuration + 400 + this.pauseDuration;
            if (elapsed >= scrollDuration / 3 + scrollStart) {
                this.listStartTime = (int) SystemClock.uptimeMillis();
            }
        }
        StringBuffer rowBuffer = new StringBuffer(1024);
        int rows = rowCount;
        int listPanelWidth = this.panelWidth;
        // Rows are spaced 176/872 of the panel width apart. Example: panel 872 gives step 176, row
        // height 157 and a gap of 19.
        int scaledRowStep = listPanelWidth * 176;
        int listHeight = scaledRowStep * rows / 872;
        int listY = androidx.concurrent.futures.a_2.a(listPanelWidth, 363, 872, this.boardY);
        int listX = androidx.concurrent.futures.a_2.a(listPanelWidth, 63, 872, this.boardX);
        int rowWidth = listPanelWidth * 750 / 872;
        int rowHeight = listPanelWidth * 157 / 872;
        int rowStep = scaledRowStep / 872;
        int flyerTargetX = listPanelWidth * 401 / 872;
        int flyerStartOffset = this.panelHeight * 456 / 872;
        GameApplet listApplet = GS60_Android_Main.applet;
        listApplet.boardState.listWidth = rowWidth;
        listApplet.renderer.setScissor(listX, listY, rowWidth, listHeight, 1);
        int fontSize = rowHeight * 39 / 99;
        GS60_Android_Main.applet.textStyle.setColor(0, 5317632);
        rowBuffer.setLength(0);
        rowBuffer.append("Rank: ");
        // The rank column is measured with the largest rank in the list, so every rank fits in it.
        rowBuffer.append(baseRank + rows - 1);
        GameApplet rankApplet = GS60_Android_Main.applet;
        String rankText = rowBuffer.toString();
        int textLimit = GS60_Android_Main.applet.screenHeight;
        int maxTextSize = fontSize * 8 / 10;
        int rankWidth = rankApplet.fitTextWidth(textLimit, maxTextSize, rankText);
        int scoreColumnX = fontSize / 2 + rankWidth;
        lastRank = -1;
        lastScore = -1L;
        rankCounter = 0;
        int lastRowIndex = rows - 1;
        int playerRowY = rowStep * lastRowIndex + listY;
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int screenW = layoutApplet.screenHeight;
        int screenH = layoutApplet.screenHeight2;
        // The player's row rises one and a half row steps above the list in portrait and half a
        // step otherwise.
        int playerTargetY = listY - (screenW < screenH ? rowStep * 3 / 2 : rowStep / 2);
        int displayedRank = previousRank;
        // The left flyer starts off the left edge. The right flyer always mirrors it about the
        // panel centre, using boardX * 2 + panelWidth - x.
        int flyerStartX = 0 - flyerTargetX / 2;
        int flyerStartY = screenH / 2 - flyerStartOffset;
        int flyerBoardX = this.boardX;
        int flyerPanelWidth = this.panelWidth;
        int minFlyerX = androidx.concurrent.futures.a_2.a(flyerPanelWidth, 63, 872, flyerBoardX);
        // The flyer target never lies left of the text margin.
        if (minFlyerX >= flyerTargetX) {
            flyerTargetX = minFlyerX;
        }
        int flyerPhase = this.phase;
        if (flyerPhase == 0) {
            this.leftFlyerX = flyerStartX;
            leftFlyerY = flyerStartY;
            rightFlyerY = flyerStartY;
            rightFlyerX = flyerBoardX * 2 + flyerPanelWidth - flyerStartX;
        } else if (flyerPhase == 1) {
            int elapsed = phaseElapsed;
            int duration = this.flyInDuration;
            // Maps elapsed time onto 0 to 4096. flyInDuration must be non-zero.
            int progress = (int) ((elapsed << 14) / duration * 4096L >> 14);
            this.leftFlyerX = gi.x(flyerTargetX, flyerStartX, elapsed, duration, flyerStartX);
            rightFlyerY = leftFlyerY = playerRowY
                    - ((int) ((long) (playerRowY - flyerStartY << 14) * GameApplet.sineFixed(progress + 4096) >> 14)
                            >> 14);
            rightFlyerX = this.boardX * 2 + this.panelWidth - this.leftFlyerX;
        } else if (flyerPhase == 2) {
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerRowY;
            rightFlyerY = playerRowY;
            rightFlyerX = flyerBoardX * 2 + flyerPanelWidth - flyerTargetX;
        } else if (flyerPhase == 3) {
            int elapsed = phaseElapsed;
            int duration = scrollDuration;
            GameApplet.sineFixed(4915);
            int scrollProgress;
            if (elapsed <= 0) {
                scrollProgress = 0;
            } else if (elapsed >= duration) {
                scrollProgress = 16384;
            } else {
                // The eased value is divided by sineFixed(4915) so the scroll ends at exactly
                // 16384 (1.0). Elapsed values outside 0 to duration are clamped, so the row never
                // overshoots its target.
                int angle = elapsed * 4915 / duration;
                long numerator = (long) GameApplet.sineFixed(angle) << 14;
                scrollProgress = (int) (numerator / GameApplet.sineFixed(4915));
            }
            playerRowY += (int) ((long) (playerTargetY - playerRowY << 14) * scrollProgress >> 14) >> 14;
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerRowY;
            rightFlyerY = playerRowY;
            rightFlyerX = this.boardX * 2 + this.panelWidth - flyerTargetX;
        } else if (flyerPhase == 4) {
            // Over phase 4's 500 ms the player's row eases from playerTargetY back to the top of
            // the list, and the rank switches to baseRank.
            playerRowY = listY - ((int) ((long) (listY - playerTargetY << 14)
                    * GameApplet.sineFixed((int) ((phaseElapsed << 14) / 500 * 4096L >> 14) + 4096) >> 14) >> 14);
            displayedRank = baseRank;
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerTargetY;
            rightFlyerY = playerTargetY;
            rightFlyerX = this.boardX * 2 + this.panelWidth - flyerTargetX;
        } else if (flyerPhase == 5) {
            displayedRank = baseRank;
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerTargetY;
            rightFlyerY = playerTargetY;
            rightFlyerX = flyerBoardX * 2 + flyerPanelWidth - flyerTargetX;
            playerRowY = listY;
        }
        GameApplet rowsApplet = GS60_Android_Main.applet;
        if (16 < rowsApplet.frameDelay) {
            rowsApplet.frameDelay = 16;
        }
        int listStart = this.listStartTime;
        int listElapsed;
        if (listStart == 0) {
            listElapsed = 0;
        } else {
            listElapsed = currentTime - listStart;
        }
        rowsApplet.textStyle.setColor(0, 0);
        int[] ranks = new int[rows];
        int[] scores = this.bounds;
        // scores[0] is the player's score, and rows 1 and up are the friends.
        long playerScore = scores[0];
        int firstRank = startIndex + 1;
        lastScore = playerScore;
        lastRank = firstRank;
        int rowsBelowPlayer = 0;
        int scoreWidth = 0;
        int rowY = listY;
        // First pass measures scores and assigns ranks, second pass draws the visible rows
        for (int pass = 0; pass < 2; pass++) {
            int index = startIndex + 1;
            while (true) {
                int offset = startIndex;
                if (index >= offset + rows) {
                    break;
                }
                int row = index - offset;
                long score = scores[row];
                if (pass == 0) {
                    rowBuffer.setLength(0);
                    rowBuffer.append("Score: ");
                    GameState.appendScore(rowBuffer, score);
                    GameApplet measureApplet = GS60_Android_Main.applet;
                    String scoreText = rowBuffer.toString();
                    int measuredWidth = measureApplet.fitTextWidth(GS60_Android_Main.applet.screenHeight, maxTextSize,
                            scoreText);
                    if (measuredWidth > scoreWidth) {
                        scoreWidth = measuredWidth;
                    }
                    // Ties get competition ranking: a row whose score equals the previous one
                    // reuses that rank. lastScore starts as the player's score, so a friend tied
                    // with the player takes firstRank. Example with firstRank 4 and scores 500
                    // (player), 500, 400: the ranks are 4 and then 6.
                    ranks[row] = firstRank + row;
                    if (score == lastScore) {
                        ranks[row] = lastRank;
                    }
                    lastRank = ranks[row];
                    lastScore = score;
                } else if (rowY + rowHeight < listY) {
                    rowY += rowStep;
                } else {
                    if (rowY >= listY + listHeight) {
                        break;
                    }
                    int slide;
                    if (listElapsed > 0) {
                        // Rows slide in staggered by 50 ms per step of (lastRowIndex - index).
                        // Each slide lasts 200 ms and ends one rowStep lower.
                        int delay = (lastRowIndex - index) * 50;
                        if (listElapsed > delay) {
                            int slideTime = listElapsed - delay;
                            if (slideTime >= 200) {
                                slide = rowStep;
                            } else {
                                int progress = (slideTime << 14) / 200;
                                slide = rowStep - ((int) ((long) (rowStep << 14)
                                        * GameApplet.sineFixed((int) (progress * 4096L >> 14) + 4096) >> 14) >> 14);
                            }
                        } else {
                            slide = 0;
                        }
                    } else {
                        slide = 0;
                    }
                    int drawY = rowY + slide;
                    // Rows at or below the player's current y show their stored rank. Rows above
                    // it show one less, unless tied with the player, so the ranks shift as the
                    // player's row moves up past them.
                    boolean belowPlayer = playerRowY <= drawY;
                    drawRow(row, androidx.concurrent.futures.a_2.a(rowWidth, 2, 100, listX), drawY,
                            rowWidth * 96 / 100, rowHeight, scoreColumnX, fontSize, scoreWidth, score,
                            ranks[row] - (belowPlayer || playerScore == score ? 0 : 1));
                    if (belowPlayer) {
                        rowsBelowPlayer++;
                    }
                    rowY += rowStep;
                }
                index++;
            }
        }
        GS60_Android_Main.applet.renderer.disableScissor();
        // Example: rows 4, one row drawn below the player, displayedRank -1 gives firstRank + 2.
        // From phase 4 on, baseRank replaces firstRank.
        int playerRank = rows - rowsBelowPlayer - 1 + (displayedRank == -1 ? firstRank : displayedRank);
        drawRow(0, androidx.concurrent.futures.a_2.a(rowWidth, 2, 100, listX), playerRowY, rowWidth * 96 / 100,
                rowHeight, scoreColumnX, fontSize, scoreWidth, playerScore, playerRank);
        int delta = this.frameDelta;
        if (this.phase != 0) {
            int flyerWidth = GS60_Android_Main.applet.animations.getProperty(leftFlyer, "Width", 0);
            // Flyers are drawn 512/872 of the panel width wide. The animation's "Width" property
            // must be non-zero.
            int flyerScale = (this.panelWidth * 512 / 872 << 14) / flyerWidth;
            GS60_Android_Main.applet.renderer.transformAround(flyerScale, flyerScale, this.leftFlyerX << 14,
                    leftFlyerY << 14, 0);
            // Flyers advance by the same frameDelta as the timers, which is 0 on the frame that
            // starts them.
            GS60_Android_Main.applet.animations.advance(leftFlyer, delta);
            GS60_Android_Main.applet.animations.draw(leftFlyer, this.leftFlyerX, leftFlyerY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            // The right flyer is mirrored horizontally
            GS60_Android_Main.applet.renderer.transformAround(-flyerScale, flyerScale, rightFlyerX << 14,
                    rightFlyerY << 14, 0);
            GS60_Android_Main.applet.animations.advance(rightFlyer, delta);
            GS60_Android_Main.applet.animations.draw(rightFlyer, rightFlyerX, rightFlyerY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // Pops the curtain transform pushed before the panel was drawn. The pop at "You've passed"
        // handles the outside transform, and each flyer pushes and pops its own, so the stack
        // stays balanced. The early return on close runs before any push.
        GS60_Android_Main.applet.renderer.popMatrix();
    }
}
