package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

public final class InputHandler2
{
    public ImageAsset scoreboxFill;
    /** Patterned backdrop tiled behind the stats panel. */
    public ImageAsset settingsPattern;
    /** Width the panel is centered in horizontally. */
    public int layoutWidth;
    public int boardX;
    public int boardY;
    public int panelWidth;
    public int panelHeight;
    /** Index of the stats record shown. */
    public int cursorIndex;
    public int counter;
    /** Uptime (ms) at which the fade animation started; 0 when not started. */
    public int baseSize;
    public int alpha;
    /** When true, the panel fades out and closes. */
    public boolean closing;
    public int mode;
    /** The page arrows are drawn only when this is above 1. */
    public int playerCount;
    public ImageAsset frameImage;
    public ImageAsset borderImage;
    public ImageAsset closeButton2;
    public ImageAsset arrowImage;
    public ImageAsset overlayImage;
    public int state;
    public String label;

    /**
     * Lazily loads the fill and stroke images. Each is drawn as a nine-patch whose fixed border is
     * one third of the image. The fill is drawn at alpha 98 and the stroke at full alpha.
     * alphaParam goes to drawNinePatch as its last argument, and callers pass frameScale.
     */
    public final void drawScorebox(int x, int y, int w, int h, int alphaParam) {
        if (this.scoreboxFill == null || !this.scoreboxFill.loaded) {
            if (this.scoreboxFill == null) {
                this.scoreboxFill = new ImageAsset();
            }
            this.scoreboxFill.loadImage("/m2_scorebox_fill_color.png");
        }
        if (this.overlayImage == null || !this.overlayImage.loaded) {
            if (this.overlayImage == null) {
                this.overlayImage = new ImageAsset();
            }
            this.overlayImage.loadImage("/m2_scorebox_stroke_color.png");
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.renderer.alpha = 98;
        int aw = this.scoreboxFill.width;
        int ah = this.scoreboxFill.height;
        applet.drawNinePatch(this.scoreboxFill, x, y, w, h,
                aw, ah, aw / 3, ah / 3, 0, 1, 0xFFFFFF, alphaParam);
        GameApplet strokeApplet = GS60_Android_Main.applet;
        strokeApplet.renderer.alpha = 0xFF;
        aw = this.overlayImage.width;
        ah = this.overlayImage.height;
        strokeApplet.drawNinePatch(this.overlayImage, x, y, w, h,
                aw, ah, aw / 3, ah / 3, 0, 1, 0xFFFFFF, alphaParam);
    }

    /**
     * Recomputes the layout on every call, and loads any asset that is missing or not yet loaded.
     * It draws the dim backdrop, the frame, the close button, the arrows and the stats of record
     * cursorIndex.
     */
    public final void drawFrame() {
        GameApplet applet = GS60_Android_Main.applet;
        int sw = applet.screenWidth;
        int sh = applet.screenHeight;
        // Aspect ratio (long side / short side) in 14-bit fixed point; 22937 is about 1.4.
        if (sw > sh) {
            // When the aspect ratio is at most about 1.4, the width is 77.8% of the height;
            // otherwise it is 102.5%. It is then capped at 90% of the screen width. For example,
            // 1920x1080 has a ratio of about 1.78, so the width is 1107, which is under the cap of
            // 1728.
            int landscapeWidth = this.panelWidth = ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? sh * 778 : sh * 1025) / 1000;
            int maxWidth = sw * 90 / 100;
            if (landscapeWidth > maxWidth) {
                this.panelWidth = maxWidth;
            }
        } else {
            this.panelWidth = ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? sw * 778 : sw * 955) / 1000;
        }
        int panelW = this.panelWidth;
        // The height is 90% of the width on squarer screens and 88.46% otherwise. For example, a
        // width of 1107 gives a height of 979.
        int panelH = this.panelHeight = ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? 9000 : 8846) * panelW / 10000;
        // Centred in layoutWidth, while the vertical position uses the screen height.
        this.boardX = android.support.v4.media.q_2.d(layoutWidth, panelW, 2, 0);
        this.boardY = (sh - panelH) / 2;

        if (this.settingsPattern == null || !this.settingsPattern.loaded) {
            if (this.settingsPattern == null) {
                this.settingsPattern = new ImageAsset();
            }
            this.settingsPattern.loadImage("/m2__settings_pattern.png");
        }
        if (this.frameImage == null || !this.frameImage.loaded) {
            if (this.frameImage == null) {
                this.frameImage = new ImageAsset();
            }
            this.frameImage.loadImage("/m2__pregame_frame.png");
        }
        if (this.borderImage == null || !this.borderImage.loaded) {
            if (this.borderImage == null) {
                this.borderImage = new ImageAsset();
            }
            this.borderImage.loadImage("/m2__pregame_border.png");
        }

        int now = (int) SystemClock.uptimeMillis();
        boolean wasClosing = this.closing;
        int dimAlpha = wasClosing ? 0 : 192;
        if (this.baseSize == 0) {
            this.baseSize = now;
        }
        int elapsed = now - this.baseSize;
        if (elapsed < 0) {
            // Clock regression: restart the fade.
            this.baseSize = now;
            elapsed = 0;
        }
        int fade;
        if (elapsed < 300) {
            GameApplet fadeApplet = GS60_Android_Main.applet;
            // Keep a short frame delay while the fade runs.
            if (16 < fadeApplet.frameDelay) {
                fadeApplet.frameDelay = 16;
            }
            fade = GameApplet.easeSine(elapsed, 300, true);
            if (this.closing) {
                fade = 16384 - fade;
            }
            // fade is 0..16384 in 14-bit fixed point. For example, 8192 dims the screen at alpha
            // 96.
            dimAlpha = fade * 192 >> 14;
        } else {
            if (wasClosing) {
                // Fade-out complete.
                this.releaseCards();
                this.state = 0;
                return;
            }
            fade = 16384;
        }
        GameApplet dimApplet = GS60_Android_Main.applet;
        dimApplet.renderer.alpha = dimAlpha;
        dimApplet.activeDeck = 0;
        int savedMode = dimApplet.setDrawMode(0, false);
        GameApplet fillApplet = GS60_Android_Main.applet;
        fillApplet.drawQuad(0, 0, fillApplet.screenWidth, fillApplet.screenHeight);
        // Restores the draw mode that was saved before the full-screen dim quad.
        GS60_Android_Main.applet.setDrawMode(savedMode, true);
        Renderer renderer = GS60_Android_Main.applet.renderer;
        renderer.alpha = 0xFF;
        int centerLeft = this.boardX;
        int centerX = panelWidth / 2 + centerLeft << 14;
        int centerTop = this.boardY;
        // Scales the whole panel by fade about its centre. Both the centre and the scale are in
        // 14-bit fixed point, and + binds tighter than <<.
        renderer.transformAround(fade, fade, centerX, panelHeight / 2 + centerTop << 14, 0);

        GameApplet scaleApplet = GS60_Android_Main.applet;
        int screenW = scaleApplet.screenWidth;
        int screenH = scaleApplet.screenHeight;
        // Frame sprite draw scale in 14-bit fixed point.
        int frameScale = (screenW > screenH ? screenH * 128 / frameImage.width << 14 : screenW * 128 / frameImage.width << 14) / 768;
        Renderer clipRenderer = scaleApplet.renderer;
        int clipLeft = this.boardX;
        long insetFixed = frameImage.height * 20 / 120 << 14;
        long scaleLong = frameScale;
        // insetFixed carries one shift of 14 and frameScale carries another, so two shifts of 14
        // bring the result back to pixels. The product is formed in long so it cannot overflow
        // int. For example, a frame height of 120 and a frameScale of 23040 give 20 << 14, then 28
        // px.
        int frameInsetY = (int) (insetFixed * scaleLong >> 14) >> 14;
        int clipTop = this.boardY + frameInsetY;
        int clipWidth = panelWidth;
        int doubleInset = frameInsetY * 2;
        // The same inset is used on all four sides, for both x and y.
        clipRenderer.enableScissor(clipLeft + frameInsetY, clipTop, clipWidth - doubleInset, panelHeight - doubleInset, 1);

        ImageAsset pattern = this.settingsPattern;
        int patternW = pattern.width;
        int patternH = pattern.height;
        int rowWidth;
        // Tile the pattern inside the frame; each tile is 175/1130 of the panel width.
        for (int tileY = this.boardY + ((int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14); tileY
                < this.boardY + panelHeight - ((int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14); tileY = androidx.concurrent.futures.a_2.a(rowWidth,
                175, 1130, tileY)) {
            // Columns start at boardX rather than at the inset. The scissor set above trims the
            // left edge, and it also trims the last partial row and column.
            int tileX = this.boardX;
            while (true) {
                int rowStart = this.boardX;
                rowWidth = panelWidth;
                if (tileX >= rowStart + rowWidth) {
                    break;
                }
                Renderer tileRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset tile = this.settingsPattern;
                int tx0 = tileX << 14;
                int ty0 = tileY << 14;
                int tileSide = rowWidth * 175 / 1130;
                int tx1 = tileSide + tileX << 14;
                int ty1 = tileSide + tileY << 14;
                tileRenderer.drawClippedQuad(tile, tx0, ty0, tx1, ty0, tx0, ty1, tx1, ty1, 0, 0, patternW << 14, patternH << 14, 16770510);
                tileX = androidx.concurrent.futures.a_2.a(panelWidth, 175, 1130, tileX);
            }
        }
        GS60_Android_Main.applet.renderer.disableScissor();

        ImageAsset frameAsset = this.frameImage;
        int frameW = frameAsset.width;
        int frameH = frameAsset.height;
        GS60_Android_Main.applet.drawNinePatch(frameAsset, this.boardX, this.boardY, panelWidth, panelHeight,
                frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16694658, frameScale);
        // Full-screen hit area closes the panel; the panel's own area swallows taps.
        GameApplet hitApplet = GS60_Android_Main.applet;
        hitApplet.renderer.registerHitArea(0, 0, hitApplet.screenWidth, hitApplet.screenHeight, 53006, 24);
        GS60_Android_Main.applet.renderer.registerHitArea(this.boardX, this.boardY, panelWidth, panelHeight, 0, 24);
        ImageAsset borderAsset = this.borderImage;
        int borderW = borderAsset.width;
        int borderH = borderAsset.height;
        GS60_Android_Main.applet.drawNinePatch(borderAsset, this.boardX, this.boardY, panelWidth, panelHeight,
                borderW, borderH, borderW / 3, borderH / 3, 0, 1, 0xFFFFFF, frameScale);

        // Close X button at the frame's top-right corner.
        if (this.closeButton2 == null || !this.closeButton2.loaded) {
            if (this.closeButton2 == null) {
                this.closeButton2 = new ImageAsset();
            }
            this.closeButton2.loadImage("/m2_close_x.png");
        }
        int closeWidthBase = panelWidth;
        // The button side is 90/1130 of the panel width; for example, 1107 gives 88. The button
        // sits half its size past the frame corner, pulled in by the inset.
        int closeSz = closeWidthBase * 90 / 1130;
        int rightEdge = this.boardX + closeWidthBase;
        int closeMargin = closeSz / 2;
        int closeInset = (int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14;
        int closeX = rightEdge - closeMargin - closeInset;
        int closeY = this.boardY - closeMargin + closeInset;
        // Shares id 53006 with the full-screen outside hit area.
        GS60_Android_Main.applet.drawSpriteFull(closeX, closeY, closeSz, closeSz,
                closeX, closeY, closeSz, closeSz, 53006, 50, 0);
        GameApplet closeApplet = GS60_Android_Main.applet;
        closeApplet.dialogId = 53006;
        Renderer closeRenderer = closeApplet.renderer;
        ImageAsset closeAsset = this.closeButton2;
        int cx0 = closeX << 14;
        int cy0 = closeY << 14;
        int cx1 = closeX + closeSz << 14;
        int cy1 = closeY + closeSz << 14;
        closeRenderer.drawClippedQuad(closeAsset, cx0, cy0, cx1, cy0, cx0, cy1, cx1, cy1,
                0, 0, closeAsset.width << 14, closeAsset.height << 14, 0xFFFFFF);
        GS60_Android_Main.applet.renderer.popMatrix();

        int borderImageH = this.borderImage.height;
        int borderCapH = borderImageH * 26 / 120;
        int greenBandH = panelHeight * 153 / 1061;
        int innerInset = (int) ((borderImageH * 17 / 210 << 14) * scaleLong >> 14) >> 14;
        int borderInset = (int) ((frameImage.height * 28 / 120 << 14) * scaleLong >> 14) >> 14;
        int totalInset = innerInset * 2 + borderInset;
        int contentTopY = this.boardY + innerInset + borderInset;
        int contentBase = panelWidth;
        // The content is narrower than the panel by twice the sum of two inner insets and one
        // border inset on each side.
        int contentWidth = contentBase - totalInset * 2;
        int mediumBandH = contentBase * 117 / 1000;
        int mediumBandX = android.support.v4.media.q_2.d(contentBase, contentWidth, 2, this.boardX);
        int mediumBandY = contentTopY + greenBandH;
        drawScorebox(mediumBandX, mediumBandY, contentWidth, mediumBandH, frameScale);
        GameApplet maskApplet = GS60_Android_Main.applet;
        // Viewing a record clears its bit in pendingStatsMask. Record ids are 1-based, so id 1
        // clears bit 0. Java masks shift counts to five bits, so an id of 0 would clear bit 31 and
        // an id of 33 would clear bit 0.
        maskApplet.pendingStatsMask &= ~(1 << maskApplet.freeCellCx[cursorIndex].id - 1);

        if (this.arrowImage == null || !this.arrowImage.loaded) {
            if (this.arrowImage == null) {
                this.arrowImage = new ImageAsset();
            }
            this.arrowImage.loadImage("/m2_stats_scren_arrow.png");
        }
        int arrowSz = panelWidth * 524 / 10000;
        ImageAsset arrowAsset = this.arrowImage;
        int arrowH = arrowAsset.height * arrowSz / arrowAsset.width;
        // The phase advances 7 units per millisecond of uptime.
        int phase = (int) SystemClock.uptimeMillis() * 700 / 100;
        // Horizontal bobbing of the page arrows.
        int arrowOffset = GameApplet.sineFixed(phase) * arrowSz * 5 / 100 >> 14;
        // Integer division happens before scaling, so a fill image narrower than 64 px gives no
        // pad.
        int scoreboxPad = (int) (scoreboxFill.width * 2 / 128 * scaleLong >> 14);
        int leftArrowBase = mediumBandX + scoreboxPad;
        int leftArrowX = gi.A(arrowSz, 5, 100, leftArrowBase, arrowOffset);
        int arrowY = android.support.v4.media.q_2.d(greenBandH, arrowH, 2, contentTopY);
        if (playerCount > 1) {
            GameApplet arrowApplet = GS60_Android_Main.applet;
            int arrowRotation = arrowSz * 2 / 10;
            arrowApplet.drawSpriteFull(leftArrowX, arrowY, arrowSz, arrowH, leftArrowX, arrowY, arrowSz, arrowH, 53007, 50, arrowRotation);
            Renderer leftRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset leftArrow = this.arrowImage;
            int lx0 = leftArrowX << 14;
            int ay0 = arrowY << 14;
            int lx1 = leftArrowX + arrowSz << 14;
            int ay1 = arrowY + arrowH << 14;
            leftRenderer.drawClippedQuad(leftArrow, lx0, ay0, lx1, ay0, lx0, ay1, lx1, ay1,
                    0, 0, leftArrow.width << 14, leftArrow.height << 14, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
            // arrowOffset is subtracted here. The right arrow also leaves a 6% margin, matching
            // the left side.
            int rightArrowX = mediumBandX + contentWidth - arrowSz * 6 / 100 - scoreboxPad - arrowSz - arrowOffset;
            GS60_Android_Main.applet.drawSpriteFull(rightArrowX, arrowY, arrowSz, arrowH, rightArrowX, arrowY, arrowSz, arrowH, 53008, 50, arrowRotation);
            Renderer rightRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset rightArrow = this.arrowImage;
            int rx1 = rightArrowX + arrowSz << 14;
            int rx0 = rightArrowX << 14;
            // Mirrored horizontally.
            rightRenderer.drawClippedQuad(rightArrow, rx1, ay0, rx0, ay0, rx1, ay1, rx0, ay1,
                    0, 0, rightArrow.width << 14, rightArrow.height << 14, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
        }

        int titleOffset = arrowSz * 150 / 100;
        int titleX = leftArrowBase + titleOffset;
        int titleW = calc.LayoutMath.insetWidth(scoreboxPad, titleOffset, 2, contentWidth);
        int titleH = panelWidth * 90 / 1130;
        int titleY = android.support.v4.media.q_2.d(greenBandH, titleH, 2, contentTopY);
        // One buffer is reused for every text line and is cleared before each use.
        StringBuffer buf = new StringBuffer(1024);
        GS60_Android_Main.applet.drawBatch.setTextColors(16770510, 13132047);
        buf.setLength(0);
        GameApplet nameApplet = GS60_Android_Main.applet;
        nameApplet.cardPlacer.append(buf, nameApplet.freeCellCx[cursorIndex].streak);
        // A negative bonus means no " - " suffix is shown.
        if (GS60_Android_Main.applet.freeCellCx[cursorIndex].bonus >= 0) {
            buf.append(" - ");
            GameApplet bonusApplet = GS60_Android_Main.applet;
            bonusApplet.cardPlacer.append(buf, bonusApplet.freeCellCx[cursorIndex].bonus);
        }
        GS60_Android_Main.applet.drawText(titleX, titleY, titleW, titleH, buf.toString(), 1);

        int highScoreBase = panelWidth;
        int columnWidth = highScoreBase * 453 / 1130;
        int highScoreH = highScoreBase * 79 / 1000;
        int highScoreY = (mediumBandH - highScoreH) / 2 + mediumBandY;
        buf.setLength(0);
        buf.append("High Score  ");
        // An extra space is added for scores below 10000.
        if (GS60_Android_Main.applet.freeCellCx[cursorIndex].score < 10000) {
            buf.append(" ");
        }
        GameApplet.appendWithCommas(buf, GS60_Android_Main.applet.freeCellCx[cursorIndex].score);
        GS60_Android_Main.applet.drawBatch.setTextColors(16770510, 7686970);
        GS60_Android_Main.applet.drawText(mediumBandX, highScoreY, contentWidth, highScoreH, buf.toString(), 1);

        // Stats box below the high score, filling the rest of the content area.
        int statsBase = panelWidth;
        int statsH = statsBase * 4975 / 10000;
        // Places the stats box so that the leftover height sits between it and the high-score
        // band. The stats box then ends at the bottom inset of the content.
        int statsY = mediumBandY + mediumBandH + (panelHeight - totalInset - (contentTopY - this.boardY) - greenBandH - mediumBandH - statsH);
        int rowUnit = statsBase * 60 / 1000;
        drawScorebox(mediumBandX, statsY, contentWidth, statsH, frameScale);
        int rowGap = rowUnit * 35 / 100;
        // Centres six rows and five gaps vertically in the box. For example, a width of 1107 gives
        // rowUnit 66, rowGap 23, statsH 550 and a pad of 19.
        int statsPad = (statsH - rowGap * 5 - rowUnit * 6) / 2;
        int rowBase = panelWidth;
        int labelInset = rowBase * 145 / 1130;
        int lineH = rowBase * 67 / 1130;
        int bestTimeLabelX = this.boardX + labelInset;
        int bestTimeY = statsY + statsPad;
        int labelW = rowBase * 55 / 100;
        int valueW = rowBase * 20 / 100;
        GS60_Android_Main.applet.drawText(bestTimeLabelX, bestTimeY, labelW, lineH, "Best Time", 0);
        int bestTimeValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        GameApplet.formatTime(GS60_Android_Main.applet.freeCellCx[cursorIndex].bestTime, buf);
        GS60_Android_Main.applet.drawText(bestTimeValueX, bestTimeY, valueW, lineH, buf.toString(), 2);
        int currentLabelX = this.boardX + labelInset;
        int rowStep = rowGap + lineH;
        int currentY = bestTimeY + rowStep;
        GS60_Android_Main.applet.drawText(currentLabelX, currentY, labelW, lineH, "Current Winning Streak", 0);
        int currentValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.freeCellCx[cursorIndex].currentStreak);
        GS60_Android_Main.applet.drawText(currentValueX, currentY, valueW, lineH, buf.toString(), 2);
        int longestLabelX = this.boardX + labelInset;
        int longestY = currentY + rowStep;
        GS60_Android_Main.applet.drawText(longestLabelX, longestY, labelW, lineH, "Longest Winning Streak", 0);
        int longestValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.freeCellCx[cursorIndex].longestStreak);
        GS60_Android_Main.applet.drawText(longestValueX, longestY, valueW, lineH, buf.toString(), 2);
        int playedLabelX = this.boardX + labelInset;
        int playedY = longestY + rowStep;
        GS60_Android_Main.applet.drawText(playedLabelX, playedY, labelW, lineH, "Games Played", 0);
        int playedValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.freeCellCx[cursorIndex].gamesPlayed);
        GS60_Android_Main.applet.drawText(playedValueX, playedY, valueW, lineH, buf.toString(), 2);
        int winsLabelX = this.boardX + labelInset;
        int winsY = playedY + rowStep;
        GS60_Android_Main.applet.drawText(winsLabelX, winsY, labelW, lineH, "Wins", 0);
        int winsValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.freeCellCx[cursorIndex].wins);
        GS60_Android_Main.applet.drawText(winsValueX, winsY, valueW, lineH, buf.toString(), 2);
        int rateLabelX = this.boardX + labelInset;
        int rateY = winsY + rowStep;
        GS60_Android_Main.applet.drawText(rateLabelX, rateY, labelW, lineH, "Win Rate", 0);
        buf.setLength(0);
        GameStats stats = GS60_Android_Main.applet.freeCellCx[cursorIndex];
        int played = stats.gamesPlayed;
        // With no games played, the win rate shows 0% instead of dividing by zero. Otherwise the
        // rate is truncated, so 2 wins of 3 games shows 66%.
        if (played == 0) {
            buf.append(0);
        } else {
            buf.append(stats.wins * 100 / played);
        }
        StringBuffer rateText = buf.append("%");
        int rateValueX = android.support.v4.media.q_2.D(this.boardX, panelWidth, labelInset, valueW);
        GS60_Android_Main.applet.drawText(rateValueX, rateY, valueW, lineH, rateText.toString(), 2);
        // Closes the scale transform opened before the frame. The arrows pop their own matrices
        // inside the playerCount branch, so the count balances whether or not arrows are drawn.
        GS60_Android_Main.applet.renderer.popMatrix();
    }
}
