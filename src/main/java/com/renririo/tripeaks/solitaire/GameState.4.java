package com.renririo.tripeaks.solitaire;

public final class GameState extends BaseScreen {

    public boolean dirty;
    public boolean active3;
    public int startTime;
    public final Object lock;
    public int unitSize;
    public int activeIndex;
    public int row;
    public int teamVersion;

    public final int[] rowStamp = new int[2];
    public final int[] rowHeights;
    public final int[][] scores;
    public final int[][] rowScoreValues;
    public final int[][] formattedValues;

    public final int[][] friendBestValues;
    public final int[] cardIndexes;

    public final short[][] bestScores3;
    public final short[][] altIconTable;
    public boolean highLevelFresh;
    public boolean fullFresh;
    public boolean dirty4;
    public ImageAsset bannerImage;
    public ImageAsset rowFillImage;
    public ImageAsset rowStrokeImage;
    public ImageAsset rankPillFill;
    public ImageAsset rankPillStroke;

    /**
     * Draws one leaderboard row: outline and fill sprites, a game icon, a rank pill, a name line
     * and a right-aligned score pill. The entry shown is formattedValues[row][selectedRow]. That
     * value is used as the column index into the score, rank and best tables for the same row.
     */
    public final void drawLeaderboardRow(int selectedRow, int rowY, int scoreY, int width, int height,
            int infoHeight, int rowPadding, int scoreHeight) {
        StringBuffer buffer = new StringBuffer(1024);
        // Each image is created once and loaded lazily. Loading is retried on every draw until it
        // reports loaded, so a failed load does not stop later frames from trying again.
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
        GameApplet applet = GS60_Android_Main.applet;
        int colorY3 = applet.helpScreen.mode;
        int formatted = formattedValues[row][selectedRow];
        applet.drawSpriteAlpha(rowStrokeImage, rowY, scoreY, width, height, rowStrokeImage.width,
                rowStrokeImage.height, rowStrokeImage.width / 3, rowStrokeImage.height / 3, 1,
                getAnimatedCount(activeIndex, 12, false));
        GS60_Android_Main.applet.drawSpriteAlpha(rowFillImage, rowY, scoreY, width, height,
                rowFillImage.width, rowFillImage.height, rowFillImage.width / 3,
                rowFillImage.height / 3, 1,
                getAnimatedCount(activeIndex, 11, false));

        // The rank comes from rowScoreValues in mode 1 and from friendBestValues in every other
        // mode.
        int rank = colorY3 == 1 ? rowScoreValues[row][formatted] : friendBestValues[row][formatted];
        long score = scores[row][formatted];
        // This equals height for any realistic height, so the icon fills the row. textHeight is
        // slightly wider, for example 190 becomes 192.
        int icon = height * 118 / 118;
        int textHeight = icon * 192 / 190;
        int inset = (height - icon) / 2;
        int iconX = rowY + inset;
        int iconY = scoreY + inset;
        GS60_Android_Main.applet.drawGameButton(formatted, iconX, iconY, textHeight, icon, -1);
        // Entry 0 gets a label over its icon. Mode 0 shows "All Games". Other modes show "Daily 3"
        // for row 0 and "Weekly 3" for every other row.
        if (formatted == 0) {
            GS60_Android_Main.applet.font.setColor(0, 0xFBEFDF);
            int msgH = icon * 18 / 100;
            int msgY = iconY + icon * 10 / 100;
            if (colorY3 == 0) {
                int pH = textHeight * 6 / 10;
                GS60_Android_Main.applet.drawGameSelect(18,
                        iconX + (textHeight - pH) / 2,
                        iconY + icon * 28 / 100,
                        pH,
                        pH);
                GS60_Android_Main.applet.drawText(iconX, msgY,
                        textHeight, msgH, "All Games", 1);
            } else {
                int pW = textHeight * 157 / 191;
                int pX = iconX + textHeight * 17 / 191;
                int pY = msgY + msgH * 20 / 18;
                int pH2 = textHeight * 45 / 100;
                GS60_Android_Main.applet.activeDeck = 0xFBEFDF;
                GS60_Android_Main.applet.drawQuad(pX, pY, pW, 2);
                GS60_Android_Main.applet.drawGameSelect(17, iconX + (textHeight - pH2) / 2,
                        iconY + (icon - pH2) / 2,
                        pH2,
                        pH2);
                String gameName = row == 0 ? "Daily 3" : "Weekly 3";
                GS60_Android_Main.applet.drawText(iconX, msgY,
                        textHeight, msgH, gameName, 1);
            }
        }
        GameApplet applet2 = GS60_Android_Main.applet;
        int screenWidth = applet2.screenWidth;
        int screenHeight = applet2.screenHeight;
        int unit = unitSize;
        // 22937 / 16384 is about 1.4: the ratio of the long to the short screen side
        int pillOffset = unit * 10 / ((screenWidth < screenHeight
                ? (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? applet2.scale * 795 : applet2.scale * 765
                : applet2.scale * 996) / 2);
        int scale = applet2.scale;
        int scoreRowX = pillOffset * scale / 2 + textHeight + iconX;
        int pillTop;
        int pillDivisor;
        if (screenWidth < screenHeight) {
            pillTop = unit * 8;
            pillDivisor = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            pillTop = unit * 8;
            pillDivisor = scale * 996;
        }
        // This is the same offset pattern, with unit * 8 in place of unit * 10.
        int badgeY = pillTop / (pillDivisor / 2) * scale / 2 + scoreY;
        if (rankPillFill == null || !rankPillFill.loaded) {
            if (rankPillFill == null) {
                rankPillFill = new ImageAsset();
            }
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (rankPillStroke == null || !rankPillStroke.loaded) {
            if (rankPillStroke == null) {
                rankPillStroke = new ImageAsset();
            }
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        int badgeH = rowPadding * 8 / 10;
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStroke, scoreRowX, badgeY,
                infoHeight, rowPadding, rankPillStroke.width, rankPillStroke.height,
                rankPillStroke.width / 3, rankPillStroke.height / 2,
                9, getAnimatedCount(activeIndex, 23, false));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, scoreRowX, badgeY,
                infoHeight, rowPadding, rankPillFill.width, rankPillFill.height,
                rankPillFill.width / 3, rankPillFill.height / 2,
                9, getAnimatedCount(activeIndex, 23, false));
        GS60_Android_Main.applet.font.setColor(0, findActiveRank(0));
        buffer.setLength(0);
        buffer.append("Rank: ");
        buffer.append(rank);
        // This centres the text, which is 80% of the pill height. For example, rowPadding 50 gives
        // badgeH 40 and an offset of 5.
        int textOffset = (rowPadding - badgeH) / 2;
        GS60_Android_Main.applet.drawText(scoreRowX + rowPadding / 4, badgeY + textOffset,
                infoHeight - rowPadding / 2, badgeH, buffer.toString(), 0);

        int nameH = rowPadding * 11 / 10;
        GameApplet applet4 = GS60_Android_Main.applet;
        int screenWidth2 = applet4.screenWidth;
        int screenHeight2 = applet4.screenHeight;
        int nameOffset;
        if (screenWidth2 < screenHeight2) {
            // This is the same aspect-dependent divisor as above, with 112 units for the name
            // line.
            int offsetUnits = unitSize * 112;
            int aspect = screenHeight2 > screenWidth2 ? (screenHeight2 << 14) / screenWidth2 : (screenWidth2 << 14) / screenHeight2;
            int nameScale = applet4.scale;
            nameOffset = offsetUnits / ((aspect <= 22937 ? nameScale * 795 : nameScale * 765) / 2);
        } else {
            int offsetUnits = unitSize * 112;
            nameOffset = offsetUnits / (applet4.scale * 996 / 2);
        }
        int nameY = nameOffset * applet4.scale / 2 + scoreY - nameH;
        int col2W = width * 237 / 606;
        int nameColor = getAnimatedCount(activeIndex, 23, false);
        applet4.font.setColor(0, nameColor);
        buffer.setLength(0);
        // Entry 0 is always labelled "Daily 3", whatever the row. Other entries use string number
        // formatted + 1004.
        if (formatted == 0) {
            buffer.append("Daily 3");
        } else {
            GS60_Android_Main.applet.strings.appendNumber(buffer, formatted + 1005 - 1);
        }
        GS60_Android_Main.applet.drawText(scoreRowX, nameY, col2W,
                nameH, buffer.toString(), 0);

        int scoreInfoColor = getAnimatedCount(activeIndex, 14, false);
        GS60_Android_Main.applet.font.setColor(0, scoreInfoColor);
        int barW = rowY + width;
        // barW - rowY is the row width, so the pill starts at 99% of the space left after the name
        // column. For example, width 606 gives col2W 237 and barY 365.
        int barY = (barW - rowY - col2W) * 99 / 100;
        int rowTextH = rowPadding / 3;
        int barX = rowTextH * 2 + scoreHeight;
        GameApplet applet5 = GS60_Android_Main.applet;
        int screenWidth3 = applet5.screenWidth;
        int screenHeight3 = applet5.screenHeight;
        int scoreFieldOffset;
        if (screenWidth3 < screenHeight3) {
            scoreFieldOffset = unitSize * 10 / (((screenHeight3 > screenWidth3 ? (screenHeight3 << 14) / screenWidth3 : (screenWidth3 << 14) / screenHeight3) <= 22937
                    ? applet5.scale * 795 : applet5.scale * 765) / 2);
        } else {
            int offsetUnits = unitSize * 10;
            scoreFieldOffset = offsetUnits / (applet5.scale * 996 / 2);
        }
        int scoreFieldY = scoreFieldOffset * applet5.scale / 2 + scoreY;
        int scoreFieldW = applet5.fitTextWidth(screenWidth3, badgeH, "Score: ");
        int scoreValueW = barX + scoreFieldW;
        // barY is a width. The pill shrinks to the label plus the padding when that fits, and
        // never grows past the 99% limit.
        if (scoreValueW <= barY) {
            barY = scoreValueW;
        }
        GameApplet applet6 = GS60_Android_Main.applet;
        int screenWidth4 = applet6.screenWidth;
        int screenHeight4 = applet6.screenHeight;
        int rightInset;
        if (screenWidth4 < screenHeight4) {
            int offsetUnits = unitSize * 10;
            int aspect = screenHeight4 > screenWidth4 ? (screenHeight4 << 14) / screenWidth4 : (screenWidth4 << 14) / screenHeight4;
            int insetScale = applet6.scale;
            rightInset = offsetUnits / ((aspect <= 22937 ? insetScale * 795 : insetScale * 765) / 2);
        } else {
            int offsetUnits = unitSize * 10;
            rightInset = offsetUnits / (applet6.scale * 996 / 2);
        }
        // This right-aligns the pill: from the row's right edge, subtract the inset and then the
        // pill width.
        int leftStart = barW - rightInset * applet6.scale / 2 - barY;
        applet6.drawSpriteAlpha(rankPillStroke, leftStart, scoreFieldY,
                barY, rowPadding, rankPillStroke.width, rankPillStroke.height,
                rankPillStroke.width / 3, rankPillStroke.height / 2,
                9, getAnimatedCount(activeIndex, 23, false));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, leftStart, scoreFieldY,
                barY, rowPadding, rankPillFill.width, rankPillFill.height,
                rankPillFill.width / 3, rankPillFill.height / 2,
                9, findActiveRank(0));

        int secondStart = leftStart + rowTextH;
        GameApplet applet7 = GS60_Android_Main.applet;
        int screenWidth5 = applet7.screenWidth;
        int screenHeight5 = applet7.screenHeight;
        int scoreInset = unitSize * 10 / ((screenWidth5 < screenHeight5
                ? (screenHeight5 > screenWidth5 ? (screenHeight5 << 14) / screenWidth5 : (screenWidth5 << 14) / screenHeight5) <= 22937
                        ? applet7.scale * 795 : applet7.scale * 765
                : applet7.scale * 996) / 2);
        int scoreScale = applet7.scale;
        int secondScoreW = barW - scoreInset * scoreScale / 2 - secondStart - rowTextH;
        int scoreTextY = (screenWidth5 < screenHeight5
                ? unitSize * 10 / (((screenHeight5 > screenWidth5 ? (screenHeight5 << 14) / screenWidth5 : (screenWidth5 << 14) / screenHeight5) <= 22937
                        ? scoreScale * 795 : scoreScale * 765) / 2)
                : unitSize * 10 / (scoreScale * 996 / 2)) * scoreScale / 2 + scoreY;
        // When the label has no width it is skipped, and the value gets the whole field.
        if (scoreFieldW != 0) {
            applet7.drawText(secondStart, scoreTextY + textOffset,
                    scoreFieldW, badgeH, "Score: ", 2);
        }
        buffer.setLength(0);
        appendScore(buffer, score);
        GS60_Android_Main.applet.drawText(secondStart + scoreFieldW, scoreTextY + textOffset,
                secondScoreW - scoreFieldW, badgeH, buffer.toString(), 2);
        // The tag is drawn over the score pill only in mode 1.
        if (colorY3 == 1) {
            drawLeaderboardTag(leftStart, scoreFieldY, barY, rowPadding, formatted, false);
        }
    }

    /**
     * Reads the team version from data and reloads the teams only when that version is strictly
     * newer. The lock serialises the version check with the update.
     */
    public final void loadTeamData(int row, byte[] data) {
        synchronized (lock) {
            StringBuffer buffer = new StringBuffer(1024);
            GS60_Android_Main.applet.upsellPopup("TeamVer", data, row, buffer);
            // An unreadable version becomes -1, which passes the check only while teamVersion is
            // below -1.
            int version = GameApplet.parseIntOrDefault(-1, buffer);
            if (version > teamVersion) {
                // teamVersion advances only when the team file is stored successfully. On failure
                // the same version is tried again on the next call, but loadTeams still runs now.
                if (GS60_Android_Main.applet.affectors("TeamJSON", data, row, "team.bin")) {
                    teamVersion = version;
                }
                loadTeams();
            }
        }
    }
}
