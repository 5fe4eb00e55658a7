package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import android.support.v4.media.q_2;
import androidx.concurrent.futures.a_2;
import com.google.common.collect.gi;

public final class InputHandler2 {
    public ImageAsset rowStrokeImage;
    public ImageAsset rowFillImage;
    public ImageAsset slotQ;
    public ImageAsset rankPillFillImage;
    public ImageAsset rankPillStrokeImage;
    public int drawnRowCount;
    public int baseSize;
    public int boardX;
    public int boardY;
    public int panelWidth;
    public int panelHeight;
    public boolean closing;
    public int startTime;
    public ImageAsset portraitTopImage2;
    public ImageAsset portraitBottomImage2;
    public ImageAsset landscapeLeftImage;
    public ImageAsset landscapeRightImage;
    public ImageAsset closeButton;
    public final String[] cardNames = new String[4];
    public final int[] cardTypes = new int[4];
    public final int[] bounds = new int[4];
    public int state;
    public String message;

    /**
     * Draws one leaderboard row: frame, entry card in a square slot, rank pill, name and score
     * pill. index selects from the four-entry cardNames and cardTypes arrays, so it must be 0 to
     * 3.
     */
    public final void DrawLeaderboardRow(int index, int x, int y, int width, int height, int rankPillWidth,
            int pillHeight, int scorePillPad, long score, int rank) {
        StringBuffer stringbuffer = new StringBuffer(1024);
        if (rowStrokeImage == null || !rowStrokeImage.loaded) {
            if (rowStrokeImage == null) {
                rowStrokeImage = new ImageAsset();
            }
            rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        if (rowFillImage == null || !rowFillImage.loaded) {
            if (rowFillImage == null) {
                rowFillImage = new ImageAsset();
            }
            rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        int valI = cardTypes[index];
        String rowName = cardNames[index];
        // The only effect of this call is a NullPointerException when cardDeck is null.
        GS60_Android_Main.applet.cardDeck.getClass();
        // AI is false for the local player's own row
        String localName;
        boolean AI;
        // compareTo is reached only when a player name exists, so the local row is matched by
        // exact name.
        if (GS60_FacebookConnectMgr.isAvailable() && (localName = GS60_Android_Main.applet.playerName) != null
                && rowName.compareTo(localName) == 0) {
            AI = false;
        } else {
            AI = true;
        }
        GS60_Android_Main.applet.drawSpriteAlpha(rowStrokeImage, x, y, width, height, rowStrokeImage.width,
                rowStrokeImage.height, rowStrokeImage.width / 3, rowStrokeImage.height / 3, 1,
                GS60_Android_Main.applet.boardState.getThemeColor(2, AI ? 12 : 37, true));
        GS60_Android_Main.applet.drawSpriteAlpha(rowFillImage, x, y, width, height, rowFillImage.width,
                rowFillImage.height, rowFillImage.width / 3, rowFillImage.height / 3, 1,
                GS60_Android_Main.applet.boardState.getThemeColor(2, AI ? 11 : 36, true));
        // Layout is scaled against a 750 wide reference, so a 750 wide row gets a 10 px indent and
        // a 20 px double indent.
        int scaledIndent = width * 10 / 750;
        int cardLeft = x + scaledIndent;
        int cardTop = y + scaledIndent;
        int doubleIndent = width * 20 / 750;
        // The slot is square, with a side equal to the row height minus both indents.
        int cardSize = height - doubleIndent;
        String localName1;
        int entryType;
        // A -1 type on the local player's row is drawn as entry type 0 with value 0. Every other
        // row uses type 2 with its stored value.
        if (valI == -1 && (localName1 = GS60_Android_Main.applet.playerName) != null
                && rowName.compareTo(localName1) == 0) {
            entryType = 0;
            valI = 0;
        } else {
            entryType = 2;
        }
        // drawnRowCount counts only rows whose entry drawEntry reports as drawn.
        if (GS60_Android_Main.applet.cardDeck.drawEntry(cardLeft, cardTop, false, cardSize, cardSize, entryType, valI)) {
            drawnRowCount++;
        }
        if (slotQ == null || !slotQ.loaded) {
            if (slotQ == null) {
                slotQ = new ImageAsset();
            }
            slotQ.loadImage("/m2_sticker_cell_stroke.png");
        }
        // Quad coordinates are 14-bit fixed point, hence the shifts by 14.
        GS60_Android_Main.applet.renderer.drawClippedQuad(slotQ, cardLeft << 14, cardTop << 14,
                (cardLeft + cardSize) << 14, cardTop << 14, cardLeft << 14, (cardTop + cardSize) << 14,
                (cardLeft + cardSize) << 14, (cardTop + cardSize) << 14, 0, 0, slotQ.width << 14,
                slotQ.height << 14, GS60_Android_Main.applet.boardState.getThemeColor(2, 37, true));
        if (rankPillFillImage == null || !rankPillFillImage.loaded) {
            if (rankPillFillImage == null) {
                rankPillFillImage = new ImageAsset();
            }
            rankPillFillImage.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (rankPillStrokeImage == null || !rankPillStrokeImage.loaded) {
            if (rankPillStrokeImage == null) {
                rankPillStrokeImage = new ImageAsset();
            }
            rankPillStrokeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        int textHeight = pillHeight * 8 / 10;
        int lx = cardSize + scaledIndent + cardLeft;
        int ly = a_2.a(width, 15, 750, y);
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStrokeImage, lx, ly, rankPillWidth, pillHeight,
                rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3,
                rankPillStrokeImage.height / 2, 9,
                GS60_Android_Main.applet.boardState.getThemeColor(2, AI ? 23 : 16, true));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFillImage, lx, ly, rankPillWidth, pillHeight,
                rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3,
                rankPillFillImage.height / 2, 9,
                GS60_Android_Main.applet.boardState.getThemeColor(2, AI ? 23 : 16, true));
        GS60_Android_Main.applet.font.setColor(0, GS60_Android_Main.applet.boardState.getThemeColor(2, 0, true));
        stringbuffer.setLength(0);
        stringbuffer.append("Rank: ");
        stringbuffer.append(rank);
        // Text is inset a quarter pill height on each side. With pillHeight 40, textHeight is 32
        // and the text gets 10 px margins and 20 px less width.
        int quarterPill = pillHeight / 4;
        int pillSpare = pillHeight - textHeight;
        int rankTextY = a_2.a(pillSpare, 52, 100, ly);
        int halfPill = pillHeight / 2;
        GS60_Android_Main.applet.drawText(lx + quarterPill, rankTextY, rankPillWidth - halfPill, textHeight,
                stringbuffer.toString(), 0);
        int nameHeight = pillHeight * 9 / 10;
        int nameY = q_2.D(y, height, scaledIndent, nameHeight);
        int nameWidth = width - height - doubleIndent;
        GS60_Android_Main.applet.font.setColor(0,
                GS60_Android_Main.applet.boardState.getThemeColor(2, AI ? 23 : 35, true));
        GS60_Android_Main.applet.drawText(lx, nameY, nameWidth, nameHeight,
                GS60_Android_Main.applet.cardDeck.getEntryName(entryType, valI), 0);
        GS60_Android_Main.applet.font.setColor(0, GS60_Android_Main.applet.boardState.getColor(10));
        int scorePillWidth = gi.b(width, 120, 750, width - rankPillWidth - cardSize);
        int minScorePillWidth = a_2.D(pillHeight, 3, 2, scorePillPad);
        // This keeps the smaller of the two widths.
        if (minScorePillWidth <= scorePillWidth) {
            scorePillWidth = minScorePillWidth;
        }
        int scoreX = q_2.D(x, width, scaledIndent, scorePillWidth);
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStrokeImage, scoreX, ly, scorePillWidth, pillHeight,
                rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3,
                rankPillStrokeImage.height / 2, 9,
                GS60_Android_Main.applet.boardState.getThemeColor(2, AI ? 23 : 16, true));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFillImage, scoreX, ly, scorePillWidth, pillHeight,
                rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3,
                rankPillFillImage.height / 2, 9, GS60_Android_Main.applet.boardState.getColor(0));
        stringbuffer.setLength(0);
        stringbuffer.append("Score: ");
        // This is the same null-check idiom, here on boardState, since appendScore is static.
        GS60_Android_Main.applet.boardState.getClass();
        GameState.appendScore(stringbuffer, score);
        // pillSpare/2 centres the score text vertically, 4 px down for a 40 px pill.
        GS60_Android_Main.applet.drawText(scoreX + quarterPill, pillSpare / 2 + ly, scorePillWidth - halfPill,
                textHeight, stringbuffer.toString(), 1);
    }

    public final void DrawBoardFrame() {
        int currentTime = (int) SystemClock.uptimeMillis();
        // Zero means the animation has not started yet.
        if (startTime == 0) {
            startTime = currentTime;
        }
        // uptimeMillis is truncated to int, which wraps after about 24.8 days of uptime. A
        // negative difference restarts the animation at zero instead of feeding a negative time
        // into the ease.
        int elapsed = currentTime - startTime;
        if (elapsed < 0) {
            startTime = currentTime;
            elapsed = 0;
        }

        // scale in 14-bit fixed point, 16384 == 1.0
        int scale;
        if (elapsed < 420) {
            GameApplet application = GS60_Android_Main.applet;
            // This caps the frame delay at 16 ms while the 420 ms open or close animation runs.
            if (16 < application.frameDelay) {
                application.frameDelay = 16;
            }
            int eased = GameApplet.easeSine(elapsed, 420, true);
            // Closing plays the same ease backwards, shrinking from 16384 towards 0.
            scale = closing ? 16384 - eased : eased;
        } else {
            // Once the close animation has run its 420 ms, the overlay is torn down and nothing is
            // drawn this frame. The return comes before swapMask, so no mask is left swapped.
            if (closing) {
                releaseCards();
                state = 0;
                GS60_Android_Main.applet.menuScreen.overlayOpen = false;
                return;
            }
            scale = 16384;
        }

        // This keeps the previous mask, which the swapMask call after the panel restores.
        int mask = GS60_Android_Main.applet.swapMask(15, false);

        GameApplet application = GS60_Android_Main.applet;
        int screenHeight = application.screenHeight;
        int screenHeight2 = application.screenHeight2;
        // This scales from the shorter screen side against a 768 reference.
        int basePad = (screenHeight > screenHeight2 ? screenHeight2 * 66 : screenHeight * 66) / 768;

        if (screenHeight2 > screenHeight) {
            if (portraitTopImage2 == null || !portraitTopImage2.loaded) {
                if (portraitTopImage2 == null) {
                    portraitTopImage2 = new ImageAsset();
                }
                portraitTopImage2.loadImage("/m_explore_theme_store_portrait_t.png");
            }
            if (portraitBottomImage2 == null || !portraitBottomImage2.loaded) {
                if (portraitBottomImage2 == null) {
                    portraitBottomImage2 = new ImageAsset();
                }
                portraitBottomImage2.loadImage("/m_explore_theme_store_portrait_b.png");
            }
            ImageAsset top = portraitTopImage2;
            int artW = top.width;
            int artH = top.height;
            GameApplet applet1 = GS60_Android_Main.applet;
            int sh2 = applet1.screenHeight2;
            int sh = applet1.screenHeight;
            // This is the long side over the short side in 14-bit fixed point. 22937 is about 1.4,
            // so a 1080x1920 screen gives 29127 and takes the wider 910 per mille panel.
            int aspect = sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2;
            panelWidth = screenHeight * (aspect <= 22937 ? 750 : 910) / 1000;
            // The panel is two stacked halves, each sized from the top art's aspect. Multiplying
            // before dividing keeps integer precision.
            int fullHeight = panelWidth * artH / artW * 2;
            panelHeight = fullHeight;

            // check vertically limiting
            int y = (sh2 - fullHeight) / 2;
            boardY = y;
            // This is basePad plus a fifth of it. With a short side of 768, basePad is 66 and
            // panelMinY is 79.
            int panelMinY = basePad / 5 + basePad;
            if (y < panelMinY) {
                // Shrinking by twice the overflow keeps the panel centred and lands its top on
                // panelMinY. The width then follows the art aspect.
                int shrunk = fullHeight - (panelMinY - y) * 2;
                panelHeight = shrunk;
                panelWidth = shrunk * artW / artH / 2;
                boardY = (sh2 - shrunk) / 2;
            }

            // This keeps the panel bottom above the ad banner. boardY stays where the centring
            // left it and only the height is cut, with the width following the art aspect.
            if (boardY + panelHeight > sh2 - applet1.adManager.getAdHeight()) {
                GameApplet applet2 = GS60_Android_Main.applet;
                panelHeight = applet2.screenHeight2 - applet2.adManager.getAdHeight() - boardY;
                panelWidth = panelHeight * artW / artH / 2;
            }
        } else {
            if (landscapeLeftImage == null || !landscapeLeftImage.loaded) {
                if (landscapeLeftImage == null) {
                    landscapeLeftImage = new ImageAsset();
                }
                landscapeLeftImage.loadImage("/m_explore_theme_store_landscape_l.png");
            }
            if (landscapeRightImage == null || !landscapeRightImage.loaded) {
                if (landscapeRightImage == null) {
                    landscapeRightImage = new ImageAsset();
                }
                landscapeRightImage.loadImage("/m_explore_theme_store_landscape_r.png");
            }
            ImageAsset left = landscapeLeftImage;
            int artW = left.width;
            int artH = left.height;
            GameApplet applet1 = GS60_Android_Main.applet;
            int sh2 = applet1.screenHeight2;
            int sh = applet1.screenHeight;
            int aspect = sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2;
            panelHeight = (aspect <= 22937 ? 680 : 850) * sh2 / 1000;
            // The panel is two side-by-side halves, each with the left art's aspect.
            int fullWidth = panelHeight * artW / artH * 2;
            panelWidth = fullWidth;

            // screenHeight is the horizontal extent here, as the full-screen mask below shows, so
            // this caps the panel at 98 percent of it.
            int panelSafeMarginX = screenHeight * 98 / 100;
            if (fullWidth > panelSafeMarginX) {
                panelWidth = panelSafeMarginX;
                panelHeight = panelSafeMarginX / 2 * artH / artW;
            }

            // check vertically limiting
            int h = panelHeight;
            int y = (sh2 - h) / 2;
            boardY = y;
            int panelMinY = basePad / 5 + basePad;
            if (y < panelMinY) {
                panelHeight = h - (panelMinY - y) * 2;
                boardY = (sh2 - panelHeight) / 2;
            }

            if (boardY + panelHeight > sh2 - applet1.adManager.getAdHeight()) {
                GameApplet applet2 = GS60_Android_Main.applet;
                panelHeight = applet2.screenHeight2 - applet2.adManager.getAdHeight() - boardY;
            }

            // The width is always rederived from the final height, so the 98 percent cap holds
            // only through the reduced height.
            panelWidth = panelHeight * artW / artH * 2;
        }

        boardX = q_2.d(baseSize, panelWidth, 2, 0);
        GameApplet applet1 = GS60_Android_Main.applet;
        applet1.renderer.pushMask(0, 0, applet1.screenHeight, applet1.screenHeight2, 51004, 24);
        GS60_Android_Main.applet.renderer.pushMask(boardX, boardY, panelWidth, panelHeight, 51005, 24);
        GameApplet applet2 = GS60_Android_Main.applet;
        // The pivot is the panel's horizontal centre and the screen's vertical centre. These match
        // the panel centre only when the ad clamp has not cut the panel height.
        applet2.renderer.pushScale(scale, scale, (panelWidth / 2 + boardX) << 14, (applet2.screenHeight2 / 2) << 14, 0);

        GameApplet applet3 = GS60_Android_Main.applet;
        if (applet3.screenHeight2 > applet3.screenHeight) {
            int baseX = boardX;
            int baseY = boardY;
            ImageAsset top = portraitTopImage2;
            int topW = top.width;
            int topH = top.height;
            int rx = panelWidth;
            // The top art spans the full panel width, its height follows its own aspect, and the
            // bottom half starts directly below it.
            int ry = rx * topH / topW;
            applet3.renderer.drawClippedQuad(top,
                    baseX << 14,
                    baseY << 14,
                    (baseX + rx) << 14,
                    baseY << 14,
                    baseX << 14,
                    (baseY + ry) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    0,
                    0,
                    topW << 14,
                    topH << 14,
                    0xFFFFFF);

            ImageAsset bottom = portraitBottomImage2;
            int bottomW = bottom.width;
            int bottomH = bottom.height;
            int ry2 = rx * bottomH / bottomW;
            GS60_Android_Main.applet.renderer.drawClippedQuad(bottom,
                    baseX << 14,
                    (baseY + ry) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    baseX << 14,
                    (baseY + ry + ry2) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry + ry2) << 14,
                    0,
                    0,
                    bottomW << 14,
                    bottomH << 14,
                    0xFFFFFF);
        } else {
            ImageAsset left = landscapeLeftImage;
            int leftW = left.width;
            int leftH = left.height;
            int baseX = boardX;
            int baseY = boardY;
            int ry = panelHeight;
            // The left art fills the panel height, and the right half starts where it ends.
            int rx = ry * leftW / leftH;
            applet3.renderer.drawClippedQuad(left,
                    baseX << 14,
                    baseY << 14,
                    (baseX + rx) << 14,
                    baseY << 14,
                    baseX << 14,
                    (baseY + ry) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    0,
                    0,
                    leftW << 14,
                    leftH << 14,
                    0xFFFFFF);

            ImageAsset right = landscapeRightImage;
            int rightW = right.width;
            int rightH = right.height;
            int rx2 = ry * rightW / rightH;
            GS60_Android_Main.applet.renderer.drawClippedQuad(right,
                    (baseX + rx) << 14,
                    baseY << 14,
                    (baseX + rx + rx2) << 14,
                    baseY << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    (baseX + rx + rx2) << 14,
                    (baseY + ry) << 14,
                    0,
                    0,
                    rightW << 14,
                    rightH << 14,
                    0xFFFFFF);
        }

        if (closeButton == null || !closeButton.loaded) {
            if (closeButton == null) {
                closeButton = new ImageAsset();
            }
            closeButton.loadImage("/m2_x2.png");
        }

        ImageAsset cb = closeButton;
        int cbW = cb.width;
        int cbH = cb.height;
        GameApplet applet4 = GS60_Android_Main.applet;
        int rx;
        int ry;
        int bx;
        int byt;
        if (applet4.screenHeight2 > applet4.screenHeight) {
            // In portrait the button is sized from the panel width and raised above the panel top
            // by 9 percent of that width. Landscape uses 15 and 7 percent of the panel height
            // instead.
            rx = panelWidth * 16 / 100;
            ry = rx * cbH / cbW;
            bx = a_2.a(panelWidth, 901, 1023, boardX);
            byt = boardY - panelWidth * 9 / 100;
        } else {
            rx = panelHeight * 15 / 100;
            ry = rx * cbH / cbW;
            bx = a_2.a(panelWidth, 1329, 1586, boardX);
            byt = boardY - panelHeight * 7 / 100;
        }
        // The touch zone covers the same rectangle the button is drawn in, and reuses the 51004 id
        // of the full-screen mask.
        applet4.addTouchZone(bx, byt, rx, ry, bx, byt, rx, ry, 51004, 70, 0);
        GS60_Android_Main.applet.renderer.drawClippedQuad(closeButton,
                bx << 14,
                byt << 14,
                (bx + rx) << 14,
                byt << 14,
                bx << 14,
                (byt + ry) << 14,
                (bx + rx) << 14,
                (byt + ry) << 14,
                0,
                0,
                cbW << 14,
                cbH << 14,
                0xFFFFFF);

        // Together with the two pops after the logo, these balance the two masks and two scales
        // pushed in this method. Adding or removing a push needs a matching pop.
        GS60_Android_Main.applet.renderer.pop();
        GS60_Android_Main.applet.renderer.pop();
        GS60_Android_Main.applet.swapMask(mask, true);

        GameApplet applet5 = GS60_Android_Main.applet;
        int sh2 = applet5.screenHeight2;
        int sh = applet5.screenHeight;
        int aspect = sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2;
        int logoX;
        // In this branch aspect > 22937 and sh2 > sh are already known, so the inner conditions
        // resolve to sh*10/768 + sh*84/768 for leftEdge, and logoX adds sh*10/768 once more. With
        // sh = 1080 that is 14 + 118 + 14 = 146.
        if (aspect > 22937 && sh2 > sh) {
            int leftEdge = (aspect > 22937 && sh2 > sh ? sh * 10 / 768 : applet5.menuScreen.bonusY / 5)
                    + (sh > sh2 ? gi.d(applet5.adManager, sh2, 66, 768)
                            : (aspect <= 22937 ? sh * 66 : sh * 84) / 768);
            GameApplet applet6 = GS60_Android_Main.applet;
            int sh2b = applet6.screenHeight2;
            int shb = applet6.screenHeight;
            int aspectB = sh2b > shb ? (sh2b << 14) / shb : (shb << 14) / sh2b;
            logoX = leftEdge + (aspectB > 22937 && sh2b > shb ? shb * 10 / 768 : applet6.menuScreen.bonusY / 5);
        } else {
            int leftEdge = aspect > 22937 && sh2 > sh ? sh * 10 / 768 : applet5.menuScreen.bonusY / 5;
            logoX = a_2.a(sh > sh2 ? gi.d(applet5.adManager, sh2, 66, 768)
                    : (aspect <= 22937 ? sh * 66 : sh * 84) / 768, 3, 2, leftEdge);
        }

        GameApplet applet7 = GS60_Android_Main.applet;
        MenuScreen menuScreen = applet7.menuScreen;
        int halfLogoHeight = menuScreen.cardHeight / 2;
        int sh2c = applet7.screenHeight2;
        int shc = applet7.screenHeight;
        int aspectC = sh2c > shc ? (sh2c << 14) / shc : (shc << 14) / sh2c;
        int topEdge;
        // Inside this branch margin is always shc*10/768 and the inner choice is always
        // shc*84/768.
        if (aspectC > 22937 && sh2c > shc) {
            int margin = aspectC > 22937 && sh2c > shc ? shc * 10 / 768 : menuScreen.bonusY / 5;
            topEdge = a_2.a(shc > sh2c ? gi.d(applet7.adManager, sh2c, 66, 768)
                    : (aspectC <= 22937 ? shc * 66 : shc * 84) / 768, 5, 72, margin);
        } else {
            topEdge = aspectC > 22937 && sh2c > shc ? shc * 10 / 768 : menuScreen.bonusY / 5;
        }
        // Both halves read the same cardHeight, so logoY always equals topEdge.
        int logoY = halfLogoHeight + topEdge - GS60_Android_Main.applet.menuScreen.cardHeight / 2;

        // logo pulses during the first 2400 ms of every 4400 ms cycle
        int pulse;
        int phase;
        if (!closing && (phase = elapsed % 4400) <= 2400) {
            // With 800 ms per pulse, each 2400 ms window holds three pulses. 1638 is one tenth of
            // 16384.
            pulse = GameApplet.scaledSine(phase % 800, 800, 1638);
        } else {
            pulse = 16384;
        }

        GameApplet applet8 = GS60_Android_Main.applet;
        MenuScreen logoScreen = applet8.menuScreen;
        // The pivot is the logo centre, with bonusY as its width and cardHeight as its height.
        applet8.renderer.pushScale(pulse, pulse, (logoScreen.bonusY / 2 + logoX) << 14,
                (logoScreen.cardHeight / 2 + logoY) << 14, 0);
        GameApplet applet9 = GS60_Android_Main.applet;
        MenuScreen zoneScreen = applet9.menuScreen;
        int logoWidth = zoneScreen.bonusY;
        int logoHeight = zoneScreen.cardHeight;
        applet9.addTouchZone(logoX, logoY, logoWidth, logoHeight, logoX, logoY, logoWidth, logoHeight, 51005, 50, 0);
        GS60_Android_Main.applet.menuScreen.drawLogo(logoX, logoY, 6);
        GS60_Android_Main.applet.renderer.pop();
        GS60_Android_Main.applet.renderer.pop();
    }
}
