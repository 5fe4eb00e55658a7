package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

/**
 * Leaderboard view whose rows show a rank ribbon, a team flag, the team name, a player count, and
 * either a score pill or an info button, depending on achievementManager.mode.
 */
public final class GameState extends BaseScreen {
    public boolean refreshPending;
    /**
     * The rank and score of the last row drawn, used to give tied scores the same rank.
     */
    public int cachedRank;
    public long cachedValue;
    public ImageAsset rankPillFill;
    public ImageAsset rankPillStroke;
    public ImageAsset rowStroke;
    public int unitSize;
    public ImageAsset rowFill;
    public boolean compact;
    public ImageAsset buttonStroke;
    public ImageAsset buttonFill;
    public ImageAsset glowImage;
    public int listOffset;
    public ImageAsset playerSlot;
    public int listLength;
    public ImageAsset flagStrokeImage;
    public int highlightIndex;
    public ImageAsset ribbonFirst;
    public ImageAsset ribbonSecond;
    public ImageAsset ribbonThird;
    public ImageAsset ribbonOther;
    public boolean dirty;
    public final int[] cardIndexes;
    public final long[][] cardKeys;
    public final int[][] teamIds;
    public final int[][] cardCounts2;
    public final int[][] statusBuckets;
    public final short[][][] altValueTable;
    public final int[] playedCounts;
    public final int[] altPlayedCounts;
    public final int[] contributorScores;
    public final int[][] altRankScores;
    public final long[][] altScores;
    public final int[][] altTeamIds;
    public final int[][][] neighborGroups;
    public final short[][] altIconTable;
    public final int[][] altStatusBuckets2;
    public final ImageAsset[] flagImages;
    public boolean modified;
    public boolean scrolling;
    public int row;
    public JsonNode texts;

    /**
     * Draws one leaderboard row. index selects the team within the table chosen by row, textHeight
     * sizes every text line, and maxPillWidth limits the score pill. texts must hold a TeamNames
     * list indexed by team id.
     */
    public final void drawRow(int index, int x, int y, int width, int height, int textHeight, int maxPillWidth) {
        // The buffer is reused for each text, so it is cleared with setLength(0) before each use.
        StringBuffer sb = new StringBuffer(1024);
        // Each texture is created on first use and loaded again whenever its loaded flag is false.
        // This holds for every texture drawn here.
        ImageAsset rowStrokeImage = rowStroke;
        if (rowStrokeImage == null || !rowStrokeImage.loaded) {
            if (rowStrokeImage == null) {
                rowStroke = new ImageAsset();
            }
            rowStroke.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        ImageAsset rowFillImage = rowFill;
        if (rowFillImage == null || !rowFillImage.loaded) {
            if (rowFillImage == null) {
                rowFill = new ImageAsset();
            }
            rowFill.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        ImageAsset pillStrokeImage = rankPillStroke;
        if (pillStrokeImage == null || !pillStrokeImage.loaded) {
            if (pillStrokeImage == null) {
                rankPillStroke = new ImageAsset();
            }
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        ImageAsset pillFillImage = rankPillFill;
        if (pillFillImage == null || !pillFillImage.loaded) {
            if (pillFillImage == null) {
                rankPillFill = new ImageAsset();
            }
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        GameApplet applet = GS60_Android_Main.applet;
        int mode = applet.achievementManager.mode;
        int teamId;
        // In mode 1 rows map directly to team ids 1 and up. Other modes read the id from the table
        // selected by row.
        if (mode == 1) {
            teamId = index + 1;
        } else if (compact) {
            teamId = altTeamIds[row][index];
        } else {
            teamId = this.teamIds[row][index];
        }
        int otherTeam;
        // otherTeam is 0 only when this row's team id equals applet.buildRevision.
        if (applet.buildRevision != teamId) {
            otherTeam = 1;
        } else {
            otherTeam = 0;
        }
        // the player's own team row is drawn taller to fit the contribution line
        int rowOffset;
        if (otherTeam == 0 && mode != 1) {
            int screenW = applet.screenWidth;
            int screenH = applet.screenHeight;
            int offsetUnits;
            if (screenW < screenH) {
                int scaled = unitSize * 48;
                // Aspect is the long side over the short side in 14-bit fixed point, where 16384
                // means 1.0, so 22937 is about 1.4. For example, 1080x1920 gives 1920*16384/1080 =
                // 29127, which is above 22937, so the 765 divisor is used.
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = applet.timeMsType;
                // Integer division truncates here, before the multiply by timeMsType at 110. For
                // example, 4800 / (765*2/2) = 6, then 6*2/2 gives a rowOffset of 6.
                offsetUnits = scaled / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                int scaled = unitSize * 48;
                offsetUnits = LayoutMath.divideByScaled(applet.timeMsType, 996, 2, scaled);
            }
            rowOffset = offsetUnits * applet.timeMsType / 2;
        } else {
            rowOffset = 0;
        }
        int rank = index + 1;
        boolean showPrevious = compact;
        long[][] previousScores = this.altScores;
        long[][] scores = this.cardKeys;
        // compact switches every lookup to the alt tables: scores, team ids, contribution scores
        // and played counts. These must stay in step.
        long score = showPrevious ? previousScores[row][index] : scores[row][index];
        // equal scores share the rank of the row above
        if (score == cachedValue) {
            rank = cachedRank;
        }
        // The cached rank and score outlive this call, so rows must be drawn in ascending index
        // order for ties to come out right. The first row compares against whatever the previous
        // list left behind.
        cachedRank = rank;
        cachedValue = score;
        ImageAsset strokeImage = rowStroke;
        int strokeW = strokeImage.width;
        int strokeH = strokeImage.height;
        int rowHeight = height + rowOffset;
        applet.drawSpriteAlpha(strokeImage, x, y, width, rowHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 1,
                findActiveRank((mode == 1 ? highlightIndex != index : otherTeam != 0) ? 12 : 37));
        ImageAsset fillImage = rowFill;
        int fillW = fillImage.width;
        int fillH = fillImage.height;
        GameApplet applet1 = GS60_Android_Main.applet;
        int sliceW = fillW / 3;
        int sliceH = fillH / 3;
        int fillColor;
        if (applet1.achievementManager.mode == 1) {
            if (highlightIndex == index) {
                fillColor = 15;
            } else {
                fillColor = 11;
            }
        } else if (otherTeam == 0) {
            fillColor = 18;
        } else {
            fillColor = 11;
        }
        applet1.drawSpriteAlpha(fillImage, x, y, width, rowHeight, fillW, fillH, sliceW, sliceH, 1, findActiveRank(fillColor));
        GameApplet applet2 = GS60_Android_Main.applet;
        boolean rowTouched = applet2.achievementManager.mode == 1 && highlightIndex != index
                ? applet2.renderer.isTouched(x, y, width, height, index + 71000, 792) : false;
        GameApplet applet3;
        int contentX;
        // The contribution line appears only on the player's own team row, outside mode 1. The
        // non-zero check on buildRevision matters because the tables below are indexed at
        // buildRevision - 1.
        if (otherTeam == 0 && (applet3 = GS60_Android_Main.applet).achievementManager.mode != 1 && applet3.buildRevision != 0) {
            ImageAsset highlightImage = rowFill;
            int highlightW = highlightImage.width;
            int highlightH = highlightImage.height;
            // The highlight covers only the base row height, so the extra rowOffset area below it
            // keeps the plain row fill.
            applet3.drawSpriteAlpha(highlightImage, x, y, width, height, highlightW, highlightH, highlightW / 3, highlightH / 3, 1, findActiveRank(36));
            GS60_Android_Main.applet.drawBatch.setColor(0, 16777215);
            sb.setLength(0);
            appendScore(sb, compact ? this.altRankScores[row][GS60_Android_Main.applet.buildRevision - 1] : this.cardCounts2[row][GS60_Android_Main.applet.buildRevision - 1]);
            int labelH = textHeight * 9 / 10;
            GameApplet labelApplet = GS60_Android_Main.applet;
            int screenW = labelApplet.screenWidth;
            int screenH = labelApplet.screenHeight;
            int labelUnits;
            int labelDivisor;
            if (screenW < screenH) {
                labelUnits = unitSize * 42;
                labelDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? labelApplet.timeMsType * 795 : labelApplet.timeMsType * 765;
            } else {
                labelUnits = unitSize * 42;
                labelDivisor = labelApplet.timeMsType * 996;
            }
            int labelOffset = labelUnits / (labelDivisor / 2);
            int scale = labelApplet.timeMsType;
            int labelX = androidx.concurrent.futures.a_2.a(labelOffset, scale, 2, x);
            int labelY = androidx.concurrent.futures.a_2.a(screenW < screenH
                    ? unitSize * 104
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : LayoutMath.divideByScaled(scale, 996, 2, unitSize * 104), scale, 2, y);
            String text = sb.toString();
            GameApplet measureApplet = GS60_Android_Main.applet;
            int maxTextW = measureApplet.screenWidth * measureApplet.timeMsType / 2;
            int pillH = textHeight * 8 / 10;
            // The pill fits the measured contribution text plus labelH of padding.
            int pillW = labelApplet.measureText(maxTextW, pillH, text) + labelH;
            int rightEdge = x + width;
            GameApplet marginApplet = GS60_Android_Main.applet;
            int marginScreenW = marginApplet.screenWidth;
            int marginScreenH = marginApplet.screenHeight;
            int marginUnits;
            if (marginScreenW < marginScreenH) {
                int scaled = unitSize * 13;
                int aspect = marginScreenH > marginScreenW ? (marginScreenH << 14) / marginScreenW : (marginScreenW << 14) / marginScreenH;
                int marginScale = marginApplet.timeMsType;
                marginUnits = scaled / ((aspect <= 22937 ? marginScale * 795 : marginScale * 765) / 2);
            } else {
                int scaled = unitSize * 13;
                marginUnits = LayoutMath.divideByScaled(marginApplet.timeMsType, 996, 2, scaled);
            }
            // The label gets whatever width is left between labelX and the pill, after a 13-unit
            // right margin.
            int labelW = rightEdge - marginUnits * marginApplet.timeMsType / 2 - pillW - labelX;
            marginApplet.drawText(labelX, labelY, labelW, labelH, "Your Contribution: ", 2);
            int pillY = android.support.v4.media.q_2.d(labelH, pillH, 2, labelY);
            // The contribution pill starts exactly where the label ends.
            contentX = labelX + labelW;
            ImageAsset pillStroke = rankPillStroke;
            int pillStrokeW = pillStroke.width;
            int pillStrokeH = pillStroke.height;
            GS60_Android_Main.applet.drawSpriteAlpha(pillStroke, contentX, pillY, pillW, pillH, pillStrokeW, pillStrokeH, pillStrokeW / 3, pillStrokeH / 2, 9, findActiveRank(15));
            ImageAsset pillFill = rankPillFill;
            int pillFillW = pillFill.width;
            int pillFillH = pillFill.height;
            GS60_Android_Main.applet.drawSpriteAlpha(pillFill, contentX, pillY, pillW, pillH, pillFillW, pillFillH, pillFillW / 3, pillFillH / 2, 9, findActiveRank(0));
            GS60_Android_Main.applet.drawBatch.setColor(0, findActiveRank(19));
            GameApplet textApplet = GS60_Android_Main.applet;
            String scoreText = sb.toString();
            textApplet.drawText(contentX, android.support.v4.media.q_2.d(pillH, pillH, 2, pillY), pillW, pillH, scoreText, 1);
        } else {
            contentX = 0;
        }
        if (GS60_Android_Main.applet.achievementManager.mode == 0) {
            ImageAsset first = this.ribbonFirst;
            if (first == null || !first.loaded) {
                if (first == null) {
                    this.ribbonFirst = new ImageAsset();
                }
                this.ribbonFirst.loadImage("/m2_leaderboard_team_place_ribbon_1.png");
            }
            ImageAsset second = this.ribbonSecond;
            if (second == null || !second.loaded) {
                if (second == null) {
                    this.ribbonSecond = new ImageAsset();
                }
                this.ribbonSecond.loadImage("/m2_leaderboard_team_place_ribbon_2.png");
            }
            ImageAsset third = this.ribbonThird;
            if (third == null || !third.loaded) {
                if (third == null) {
                    this.ribbonThird = new ImageAsset();
                }
                this.ribbonThird.loadImage("/m2_leaderboard_team_place_ribbon_3.png");
            }
            ImageAsset other = this.ribbonOther;
            if (other == null || !other.loaded) {
                if (other == null) {
                    this.ribbonOther = new ImageAsset();
                }
                this.ribbonOther.loadImage("/m2_leaderboard_team_place_ribbon_n.png");
            }
            ImageAsset ribbon;
            // rank comes from the tie handling above, so teams with equal scores get the same
            // ribbon.
            if (rank == 1) {
                ribbon = this.ribbonFirst;
            } else if (rank == 2) {
                ribbon = this.ribbonSecond;
            } else if (rank == 3) {
                ribbon = this.ribbonThird;
            } else {
                ribbon = this.ribbonOther;
            }
            int ribbonW = ribbon.width;
            int ribbonH = ribbon.height;
            // The ribbon keeps its aspect ratio at row height. For example, a 120x160 image in an
            // 80-pixel row is drawn 60 wide.
            int ribbonDrawW = ribbonW * height / ribbonH;
            Renderer renderer = GS60_Android_Main.applet.renderer;
            // Renderer coordinates are 14-bit fixed point, so pixel values are shifted left by 14.
            int left = x << 14;
            int top = y << 14;
            // In mode 0, contentX is overwritten with the ribbon's right edge, whatever the
            // contribution block set. The flag is placed from it.
            contentX = x + ribbonDrawW;
            int right = contentX << 14;
            int bottom = (y + height) << 14;
            renderer.drawClippedQuad(ribbon, left, top, right, top, left, bottom, right, bottom, 0, 0, ribbonW << 14, ribbonH << 14, 16777215);
            // ranks from 4 on use the plain ribbon with the number drawn on it
            if (rank >= 4) {
                GS60_Android_Main.applet.drawBatch.setColor(0, 0);
                sb.setLength(0);
                sb.append(rank);
                int rankW = ribbonDrawW * 32 / 100;
                int rankH = ribbonDrawW * 52 / 100;
                int rankX = androidx.concurrent.futures.a_2.a(ribbonDrawW, 36, 100, x);
                int rankY = androidx.concurrent.futures.a_2.a(ribbonDrawW, 49, 100, y);
                GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
            }
        } else {
            int padding = (height - textHeight) / 2;
        }
        int flagIndex = loadMenuImage(teamId);
        ImageAsset[] flags = this.flagImages;
        ImageAsset flag = flags[flagIndex];
        int flagImageW = flag.width;
        int flagImageH = flag.height;
        GameApplet flagApplet = GS60_Android_Main.applet;
        int screenW = flagApplet.screenWidth;
        int screenH = flagApplet.screenHeight;
        int flagUnits;
        if (screenW < screenH) {
            int scaled = unitSize * 102;
            int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            int scale = flagApplet.timeMsType;
            flagUnits = scaled / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
            int scaled = unitSize * 102;
            flagUnits = LayoutMath.divideByScaled(flagApplet.timeMsType, 996, 2, scaled);
        }
        int flagW = flagUnits * flagApplet.timeMsType / 2;
        // The flag height follows the image aspect ratio. For example, a 64x48 image drawn 40 wide
        // is 30 high, and it is then centred vertically in the row.
        int flagH = flagImageH * flagW / flagImageW;
        int flagMargin = (height - flagH) / 2;
        int flagY = y + flagMargin;
        // In mode 0 the flag follows the ribbon. Otherwise it is inset from the left by the same
        // margin that centres it vertically.
        int flagX = flagApplet.achievementManager.mode != 0 ? x + flagMargin : contentX;
        ImageAsset flagStrokeTexture = this.flagStrokeImage;
        if (flagStrokeTexture == null || !flagStrokeTexture.loaded) {
            if (flagStrokeTexture == null) {
                this.flagStrokeImage = new ImageAsset();
            }
            this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        ImageAsset flagImage = flags[flagIndex];
        ImageAsset flagStroke = this.flagStrokeImage;
        int flagColor = achievementOffset(0, 7, true);
        GameApplet.drawLayeredSprite(flagImage, flagStroke, flagX << 14, flagY << 14, flagW << 14, flagH << 14, flagColor, 0, 0, -1);
        int nameH = textHeight * 11 / 10;
        GameApplet nameApplet = GS60_Android_Main.applet;
        int nameScreenW = nameApplet.screenWidth;
        int nameScreenH = nameApplet.screenHeight;
        int units = unitSize;
        int nameGap = units * 15 / ((nameScreenW < nameScreenH
                ? (nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameApplet.timeMsType * 795 : nameApplet.timeMsType * 765
                : nameApplet.timeMsType * 996) / 2);
        int nameScale = nameApplet.timeMsType;
        int nameX = gi.A(nameGap, nameScale, 2, flagW, flagX);
        int nameUnits;
        int nameDivisor;
        if (nameScreenW < nameScreenH) {
            nameUnits = units * 11;
            nameDivisor = (nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameScale * 795 : nameScale * 765;
        } else {
            nameUnits = units * 9;
            nameDivisor = nameScale * 996;
        }
        int nameY = nameUnits / (nameDivisor / 2) * nameScale / 2 + y;
        // The team name takes 257/606 of the row width in mode 0 and 277/606 otherwise. For
        // example, a 606-wide row gives 257.
        int nameW = (nameApplet.achievementManager.mode == 0 ? 257 : 277) * width / 606;
        int nameColor = findActiveRank(otherTeam != 0 ? 23 : 35);
        nameApplet.drawBatch.setColor(0, nameColor);
        sb.setLength(0);
        sb.append(texts.child("TeamNames").item(teamId).text);
        GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, sb.toString(), 0);
        GameApplet playedApplet = GS60_Android_Main.applet;
        int playedMode = playedApplet.achievementManager.mode;
        if (playedMode != 1) {
            int playedH = textHeight * 7 / 10;
            int playedScreenW = playedApplet.screenWidth;
            int playedScreenH = playedApplet.screenHeight;
            int playedUnits = unitSize;
            int playedGap = playedUnits * 55 / ((playedScreenW < playedScreenH
                    ? (playedScreenH > playedScreenW ? (playedScreenH << 14) / playedScreenW : (playedScreenW << 14) / playedScreenH) <= 22937 ? playedApplet.timeMsType * 795 : playedApplet.timeMsType * 765
                    : playedApplet.timeMsType * 996) / 2);
            int playedScale = playedApplet.timeMsType;
            int playedY = androidx.concurrent.futures.a_2.a(playedGap, playedScale, 2, y);
            if (playedMode == 1) {
                int widthUnits;
                int widthDivisor;
                if (playedScreenW < playedScreenH) {
                    widthUnits = playedUnits * 350;
                    widthDivisor = (playedScreenH > playedScreenW ? (playedScreenH << 14) / playedScreenW : (playedScreenW << 14) / playedScreenH) <= 22937 ? playedScale * 795 : playedScale * 765;
                } else {
                    widthUnits = playedUnits * 350;
                    widthDivisor = playedScale * 996;
                }
                nameW = width - widthUnits / (widthDivisor / 2) * playedScale / 2;
            } else {
                nameW = (playedMode == 0 ? 257 : 277) * width / 606;
            }
            int playedColor = findActiveRank(otherTeam != 0 ? 23 : 35);
            playedApplet.drawBatch.setColor(0, playedColor);
            sb.setLength(0);
            int playedCount;
            // Team id 0 has no entry. The count tables are indexed by teamId - 1, and teamId is
            // not read again after this decrement.
            if (teamId != 0) {
                if (compact) {
                    int[] counts = altPlayedCounts;
                    teamId--;
                    playedCount = counts[teamId];
                } else {
                    int[] counts = playedCounts;
                    teamId--;
                    playedCount = counts[teamId];
                }
            } else {
                playedCount = 0;
            }
            // a team with a score has at least one player
            if (playedCount == 0) {
                boolean previous = compact;
                if (previous && previousScores[1][index] > 0L || !previous && scores[1][index] > 0L) {
                    playedCount = 1;
                }
            }
            appendScore(sb, playedCount);
            // compact rows report past players; other rows report current ones.
            sb.append(compact ? " played" : " playing");
            GS60_Android_Main.applet.drawText(nameX, playedY, nameW, playedH, sb.toString(), 0);
        }
        GameApplet buttonApplet = GS60_Android_Main.applet;
        if (buttonApplet.achievementManager.mode == 1) {
            ImageAsset strokeTexture = buttonStroke;
            if (strokeTexture == null || !strokeTexture.loaded) {
                if (strokeTexture == null) {
                    buttonStroke = new ImageAsset();
                }
                buttonStroke.loadImage("/m2_leaderboard_tintable_button_stroke_color.png");
            }
            ImageAsset fillTexture = buttonFill;
            if (fillTexture == null || !fillTexture.loaded) {
                if (fillTexture == null) {
                    buttonFill = new ImageAsset();
                }
                buttonFill.loadImage("/m2_leaderboard_tintable_button_fill_color.png");
            }
            GameApplet btnApplet = GS60_Android_Main.applet;
            int btnScreenW = btnApplet.screenWidth;
            int btnScreenH = btnApplet.screenHeight;
            int btnUnits = unitSize;
            int btnWidthUnits = btnUnits * 200 / ((btnScreenW < btnScreenH
                    ? (btnScreenH > btnScreenW ? (btnScreenH << 14) / btnScreenW : (btnScreenW << 14) / btnScreenH) <= 22937 ? btnApplet.timeMsType * 795 : btnApplet.timeMsType * 765
                    : btnApplet.timeMsType * 996) / 2);
            int btnScale = btnApplet.timeMsType;
            int btnW = btnWidthUnits * btnScale / 2;
            int heightUnits;
            int heightDivisor;
            if (btnScreenW < btnScreenH) {
                heightUnits = btnUnits * 55;
                heightDivisor = (btnScreenH > btnScreenW ? (btnScreenH << 14) / btnScreenW : (btnScreenW << 14) / btnScreenH) <= 22937 ? btnScale * 795 : btnScale * 765;
            } else {
                heightUnits = btnUnits * 52;
                heightDivisor = btnScale * 996;
            }
            int btnH = LayoutMath.scaleUnits(heightDivisor, 2, heightUnits, btnScale, 2);
            int marginUnits;
            int marginDivisor;
            if (btnScreenW < btnScreenH) {
                marginUnits = btnUnits * 10;
                marginDivisor = (btnScreenH > btnScreenW ? (btnScreenH << 14) / btnScreenW : (btnScreenW << 14) / btnScreenH) <= 22937 ? btnScale * 795 : btnScale * 765;
            } else {
                marginUnits = btnUnits * 6;
                marginDivisor = btnScale * 996;
            }
            int btnMargin = LayoutMath.scaleUnits(marginDivisor, 2, marginUnits, btnScale, 2);
            int btnX = android.support.v4.media.q_2.D(x, width, btnMargin, btnW);
            int btnBaseY = android.support.v4.media.q_2.D(y, height, btnMargin, btnH);
            // The button is nudged down by 1/90 of the stroke texture's width.
            int btnY = buttonStroke.width / 90 + btnBaseY;
            // pressed buttons are drawn slightly shrunk
            int btnScaleFactor;
            // A pressed button is scaled by 15564/16384, about 0.95. The highlighted row's button
            // never shrinks.
            if (highlightIndex != index && (btnApplet.renderer.isTouched(btnX, btnY, btnW, btnH, index + 71000, 792) ? true : rowTouched)) {
                btnScaleFactor = 15564;
            } else {
                btnScaleFactor = 16384;
            }
            // The scale is centred on the button, in 14-bit fixed point. This must stay paired
            // with the popTransform at the end of this branch, or later drawing inherits the
            // scale.
            GS60_Android_Main.applet.renderer.pushTransform(btnScaleFactor, btnScaleFactor, btnW / 2 + btnX << 14, btnH / 2 + btnY << 14, 0);
            ImageAsset stroke = buttonStroke;
            int btnStrokeW = stroke.width;
            int btnStrokeH = stroke.height;
            GameApplet strokeApplet = GS60_Android_Main.applet;
            // Colours 28 on 26 mark the player's own team button.
            strokeApplet.drawSpriteAlpha(stroke, btnX, btnY, btnW, btnH, btnStrokeW, btnStrokeH, btnStrokeW / 3, btnStrokeH / 2, 9, findActiveRank(strokeApplet.buildRevision - 1 == index ? 28 : 26));
            ImageAsset fill = buttonFill;
            int btnFillW = fill.width;
            int btnFillH = fill.height;
            GameApplet fillApplet = GS60_Android_Main.applet;
            fillApplet.drawSpriteAlpha(fill, btnX, btnY, btnW, btnH, btnFillW, btnFillH, btnFillW / 3, btnFillH / 2, 9, findActiveRank(fillApplet.buildRevision - 1 == index ? 27 : 25));
            GS60_Android_Main.applet.drawBatch.setColor(0, findActiveRank(0));
            int btnTextH = btnH * 68 / 100;
            GameApplet labelApplet = GS60_Android_Main.applet;
            // In mode 1 the team id is index + 1, so this condition marks the player's own team,
            // which gets the "My Team" label and colours 28/27.
            String label = labelApplet.buildRevision - 1 == index ? "My Team" : "View Info";
            labelApplet.drawText(btnX, gi.x(btnH, btnTextH, 45, 100, btnY), btnW, btnTextH, label, 1);
            GS60_Android_Main.applet.renderer.popTransform();
        } else {
            buttonApplet.drawBatch.setColor(0, findActiveRank(10));
            int rightEdge = x + width;
            int pillW = gi.b(nameW, 11, 10, rightEdge - nameX);
            int scoreTextH = textHeight * 8 / 10;
            int maxW = androidx.concurrent.futures.a_2.D(textHeight, 3, 2, maxPillWidth);
            int pillY = android.support.v4.media.q_2.d(height, textHeight, 2, y);
            // The score pill is capped by maxW, which is derived from the caller's maxPillWidth.
            if (maxW <= pillW) {
                pillW = maxW;
            }
            GameApplet scoreApplet = GS60_Android_Main.applet;
            int scoreScreenW = scoreApplet.screenWidth;
            int scoreScreenH = scoreApplet.screenHeight;
            int marginUnits;
            if (scoreScreenW < scoreScreenH) {
                int scaled = unitSize * 10;
                int aspect = scoreScreenH > scoreScreenW ? (scoreScreenH << 14) / scoreScreenW : (scoreScreenW << 14) / scoreScreenH;
                int scale = scoreApplet.timeMsType;
                marginUnits = scaled / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                int scaled = unitSize * 10;
                marginUnits = LayoutMath.divideByScaled(scoreApplet.timeMsType, 996, 2, scaled);
            }
            // The pill is right-aligned in the row, with a 10-unit margin.
            int pillX = rightEdge - marginUnits * scoreApplet.timeMsType / 2 - pillW;
            ImageAsset pillStroke = rankPillStroke;
            int pillStrokeW = pillStroke.width;
            int pillStrokeH = pillStroke.height;
            scoreApplet.drawSpriteAlpha(pillStroke, pillX, pillY, pillW, textHeight, pillStrokeW, pillStrokeH, pillStrokeW / 3, pillStrokeH / 2, 9, findActiveRank(otherTeam != 0 ? 23 : 16));
            ImageAsset pillFill = rankPillFill;
            int pillFillW = pillFill.width;
            int pillFillH = pillFill.height;
            GS60_Android_Main.applet.drawSpriteAlpha(pillFill, pillX, pillY, pillW, textHeight, pillFillW, pillFillH, pillFillW / 3, pillFillH / 2, 9, findActiveRank(0));
            GS60_Android_Main.applet.drawBatch.setColor(0, findActiveRank(10));
            sb.setLength(0);
            appendScore(sb, score);
            GameApplet textApplet = GS60_Android_Main.applet;
            String scoreText = sb.toString();
            // The score text is inset a quarter of textHeight on each side of the pill.
            textApplet.drawText(textHeight / 4 + pillX, android.support.v4.media.q_2.d(textHeight, scoreTextH, 2, pillY), pillW - textHeight / 2, scoreTextH, scoreText, 1);
        }
    }
}
