package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;
import util.Arithmetic;

// Leaderboard screen state and rendering
public final class GameState extends BaseScreen {
    public int cachedRank;
    public long cachedValue;
    public int pendingBonus;
    public ImageAsset windowFillImage;
    public ImageAsset windowStrokeImage;
    public int cameraY;
    public int layoutY;
    public int columnCount;
    public int lastPreviousTime;
    public ImageAsset rowStrokeImage;
    public int unitSize;
    public int dirtyCount;
    public ImageAsset rowFillImage;
    public boolean compact;
    public boolean cardChanged;
    public int scrollOffset;
    public int panelLeft;
    public int bonusCount;
    public int selectedIndex;
    public int columnCount2;
    public ImageAsset actionButtonImage;
    public int itemCount;
    public ImageAsset flagStrokeImage;
    public ImageAsset badgeImage2;
    public ImageAsset badgeImage3;
    public ImageAsset dividerImage;
    public int zoomFactor;
    public AnimationState adjustedRankLabel;
    public int viewMode;
    public boolean lastSent;
    public boolean dirty4;
    public boolean active3;
    public final long[][] cardKeys;
    public final int[][] altTeamIds;
    public final int[][] cardIndices;
    public final short[][] bestScores3;
    public final int[][][] cardIds;
    public final int[][] cardCounts2;
    public final int[][] neighborCounts;
    public final int[][][] neighborLinks;
    public final int[][] rankFlags;
    public final int[][][] altKeyTable;
    public final short[][][] altValueTable;
    public final int[][][] neighborGroups;
    public final int[] entryTeamIds;
    public final long[][] altScores;
    public final int[] entryScores;
    public final int[][] altIconTable;
    public final int[][] rowScoreValues;
    public final int[] entryCounts;
    public final int[][] cellHeights;
    public final int[][] formattedValues;
    public final int[][][] altScoreTable;
    public final short[][] scoreMarks;
    public final int[][] friendBestValues;
    public final Scroller normalView;
    public boolean fullFresh;
    public boolean visible;
    public boolean fetchedFlag;
    public boolean loaded;
    public boolean hovered;
    public boolean active2;
    public int column;
    public int row;
    public int rowScaleFactor;
    public int rowsClickable;
    public int scrollState;
    public boolean teamDirty;
    public int rankCount;
    public boolean locked;
    public boolean hovered2;

    /**
     * Draws the whole leaderboard for viewMode 0, 1 or 2: the window, an optional player-count
     * title strip, the header, the rows, the footer and the scroll bar. dirtyCount drives a
     * staggered slide. At -1 everything slides down out of the list and then applyPendingTab runs.
     * At 1 everything slides up into place and dirtyCount is then reset to 0. At 0 the screen is
     * at rest, and only then does the scroller advance by delta.
     */
    public final void drawLeaderboard(int delta) {
        StringBuffer textBuffer = new StringBuffer(1024);
        int mode = this.viewMode;
        // In mode 0, panelLeft grows by eventCount each frame. A negative value is first reset to
        // 0.
        if (mode == 0) {
            int left = this.panelLeft;
            if (left < 0) {
                this.panelLeft = 0;
            } else {
                this.panelLeft = left + GS60_Android_Main.applet.eventCount;
            }
        }

        // The screen's aspect ratio (16.14 fixed point) picks the layout scale.
        int screenW = GS60_Android_Main.applet.screenHeight;
        int screenH = GS60_Android_Main.applet.screenHeight2;
        int rowUnits;
        int unitBase;
        if (screenW < screenH) {
            rowUnits = this.unitSize * 606;
            // The ratio is the long side over the short side in 16.14, so it is never below 16384.
            // 22937 is about 1.40, which splits the layout between the 795 and 765 bases.
            unitBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
        } else {
            rowUnits = (mode == 0 && GS60_Android_Main.applet.achievementManager.mode == 1 ? 506 : 823) * this.unitSize;
            unitBase = GS60_Android_Main.applet.frameCounter * 996;
        }
        // The quotient is truncated before scaling back up. For example, with unitSize 1000,
        // frameCounter 2 and the 795 base: 606000 / 795 = 762, and 762 * 2 / 2 = 762. frameCounter
        // must be at least 1, or the divisor becomes 0 and the division throws.
        int rowSteps = rowUnits / (unitBase / 2);
        int scale = GS60_Android_Main.applet.frameCounter;
        int rowWidth = rowSteps * scale / 2;
        int unit = this.unitSize;
        int rowHeight = ScaleMath.divideAndScale(screenW < screenH
                ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                : scale * 996, 2, unit * 99, scale, 2);
        // Compact mode widens rows in mode 0 and makes them taller (118 units instead of 99) in
        // the other modes.
        if (this.compact) {
            if (mode == 0) {
                int widthUnits;
                int widthBase;
                if (screenW < screenH) {
                    widthUnits = unit * 606;
                    widthBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765;
                } else {
                    widthUnits = unit * 653;
                    widthBase = scale * 996;
                }
                rowWidth = ScaleMath.divideAndScale(widthBase, 2, widthUnits, scale, 2);
            } else {
                rowHeight = ScaleMath.divideAndScale(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                        : scale * 996, 2, unit * 118, scale, 2);
            }
        }
        int gapUnits;
        int gapBase;
        if (screenW < screenH) {
            gapUnits = unit * 5;
            gapBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            gapUnits = unit * 4;
            gapBase = scale * 996;
        }
        int rowGap = ScaleMath.divideAndScale(gapBase, 2, gapUnits, scale, 2);

        // Each texture is created once and reloaded every frame until it reports loaded. Widths
        // read later assume windowFillImage and windowStrokeImage are non-null after this point.
        if (this.windowFillImage == null || !this.windowFillImage.isLoaded()) {
            if (this.windowFillImage == null) {
                this.windowFillImage = new ImageAsset();
            }
            this.windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.windowStrokeImage == null || !this.windowStrokeImage.isLoaded()) {
            if (this.windowStrokeImage == null) {
                this.windowStrokeImage = new ImageAsset();
            }
            this.windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.rowStrokeImage == null || !this.rowStrokeImage.isLoaded()) {
            if (this.rowStrokeImage == null) {
                this.rowStrokeImage = new ImageAsset();
            }
            this.rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        if (this.rowFillImage == null || !this.rowFillImage.isLoaded()) {
            if (this.rowFillImage == null) {
                this.rowFillImage = new ImageAsset();
            }
            this.rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }

        int fillSize = this.windowFillImage.getWidth();
        screenW = GS60_Android_Main.applet.screenHeight;
        screenH = GS60_Android_Main.applet.screenHeight2;
        unit = this.unitSize;
        int panelXUnits;
        int panelXBase;
        if (screenW < screenH) {
            panelXUnits = unit * 11;
            panelXBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
        } else {
            panelXUnits = unit * 182;
            panelXBase = GS60_Android_Main.applet.frameCounter * 996;
        }
        int panelXSteps = panelXUnits / (panelXBase / 2);
        scale = GS60_Android_Main.applet.frameCounter;
        int panelX = panelXSteps * scale / 2;
        int panelYUnits;
        int panelYBase;
        if (screenW < screenH) {
            panelYUnits = this.unitSize * 302;
            panelYBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            panelYUnits = this.unitSize * 84;
            panelYBase = scale * 996;
        }
        int panelY = ScaleMath.divideAndScale(panelYBase, 2, panelYUnits, scale, 2);
        int panelWUnits;
        int panelWBase;
        if (screenW < screenH) {
            panelWUnits = this.unitSize * 680;
            panelWBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            panelWUnits = this.unitSize * 726;
            panelWBase = scale * 996;
        }
        int panelW = ScaleMath.divideAndScale(panelWBase, 2, panelWUnits, scale, 2);
        if (!this.compact) {
            int xUnits;
            int xBase;
            if (screenW < screenH) {
                xUnits = this.unitSize * 11;
                xBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                xUnits = (this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.mode == 1 ? 333 : 12) * this.unitSize;
                xBase = scale * 996;
            }
            panelX = ScaleMath.divideAndScale(xBase, 2, xUnits, scale, 2);
            int wUnits;
            int wBase;
            if (screenW < screenH) {
                wUnits = this.unitSize * 680;
                wBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                wUnits = (this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.mode == 1 ? 574 : 896) * this.unitSize;
                wBase = scale * 996;
            }
            panelW = ScaleMath.divideAndScale(wBase, 2, wUnits, scale, 2);
            mode = this.viewMode;
            int headerUnits;
            int headerBase;
            if (screenW < screenH) {
                headerUnits = (mode == 0 && GS60_Android_Main.applet.achievementManager.mode == 1 ? 389 : mode == 0 ? 55 : 302) * this.unitSize;
                headerBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                headerUnits = (mode == 0 && GS60_Android_Main.applet.achievementManager.mode == 1 ? 21 : mode == 0 ? 55 : 83) * this.unitSize;
                headerBase = scale * 996;
            }
            int headerTop = headerUnits / (headerBase / 2) * scale / 2;
            if (mode == 0 && GS60_Android_Main.applet.achievementManager.mode == 1) {
                if (screenW < screenH) {
                    int topUnits = this.unitSize * 392;
                    // In portrait, this layout lifts the panel by 9/128 of the fill texture width.
                    panelY = ScaleMath.divideAndScale((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765, 2, topUnits, scale, 2) - this.windowFillImage.getWidth() * 9 / 128;
                } else {
                    panelY = this.unitSize * 21 / (scale * 996 / 2) * scale / 2;
                }
            } else {
                int yUnits;
                int yBase;
                if (screenW < screenH) {
                    yUnits = (mode == 0 ? 56 : 83) * this.unitSize;
                    yBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765;
                } else {
                    yUnits = (mode == 0 ? 55 : 83) * this.unitSize;
                    yBase = scale * 996;
                }
                panelY = ScaleMath.divideAndScale(yBase, 2, yUnits, scale, 2);
            }
        }

        int panelHeightUnits = this.columnCount;
        scale = GS60_Android_Main.applet.frameCounter;
        int panelH = gi.A(fillSize, 26, 128, panelHeightUnits * scale / 2 - rowGap - panelY, 0);
        int countInset;
        int countH;
        int countW;
        int countY;
        int countX;
        // Modes 1 and 2 outside compact mode reserve a title strip above the list for the
        // player-count panel. The zeros below are never drawn, because drawPlayerCountPanel runs
        // only under the same condition.
        countPanel:
        {
            if (!this.compact) {
                mode = this.viewMode;
                if (mode == 1 || mode == 2) {
                    screenW = GS60_Android_Main.applet.screenHeight;
                    screenH = GS60_Android_Main.applet.screenHeight2;
                    int titleHeight = (screenW < screenH
                            ? this.unitSize * 95 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765) / 2)
                            : ScaleMath.divideByProduct(scale, 996, 2, this.unitSize * 95)) * scale / 2;
                    int titleBorder = this.windowFillImage.getWidth() * 7 / 90;
                    countInset = titleHeight - titleBorder * 2;
                    int halfInset = countInset / 2;
                    countX = panelX + halfInset;
                    countY = panelY - this.windowFillImage.getWidth() / 90;
                    countW = panelW - halfInset;
                    countH = androidx.concurrent.futures.a_2.a(fillSize, 2, 90, titleHeight);
                    int shift = titleHeight - titleBorder;
                    screenW = GS60_Android_Main.applet.screenHeight;
                    screenH = GS60_Android_Main.applet.screenHeight2;
                    int padUnits;
                    int padBase;
                    if (screenW < screenH) {
                        padUnits = this.unitSize * 8;
                        padBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
                    } else {
                        padUnits = this.unitSize * 8;
                        padBase = GS60_Android_Main.applet.frameCounter * 996;
                    }
                    int padSteps = padUnits / (padBase / 2);
                    scale = GS60_Android_Main.applet.frameCounter;
                    // panelH shrinks by exactly the amount panelY moves down below (both use 8
                    // units on the same base), so the bottom edge stays put. The two values must
                    // change together.
                    panelH -= shift - padSteps * scale / 2;
                    int shiftUnits;
                    int shiftBase;
                    if (screenW < screenH) {
                        shiftUnits = this.unitSize * 8;
                        shiftBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? scale * 795 : scale * 765;
                    } else {
                        shiftUnits = this.unitSize * 8;
                        shiftBase = scale * 996;
                    }
                    panelY += shift - shiftUnits / (shiftBase / 2) * scale / 2;
                    break countPanel;
                }
            }
            countX = 0;
            countW = 0;
            countY = 0;
            countInset = 0;
            countH = 0;
        }

        int fillW = this.windowFillImage.getWidth();
        int fillH = this.windowFillImage.getHeight();
        // renderer.alpha is shared state. The window fill is drawn at 178 and alpha must go back
        // to 255 before anything else is drawn.
        GS60_Android_Main.applet.renderer.alpha = 178;
        ImageAsset fillTexture = this.windowFillImage;
        int fillBannerOffset;
        // The banner height times 2 is scaled by the 16.14 zoomFactor: offset = 2 * h * 16384 /
        // zoomFactor. With h = 50, zoom 16384 gives 100 and zoom 32768 gives 50. zoomFactor must
        // not be 0.
        if (GS60_Android_Main.applet.adManager.isBannerShown()) {
            fillBannerOffset = (int) ((long) (GS60_Android_Main.applet.adManager.getBannerHeight() * 2 << 14)
                    * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            fillBannerOffset = 0;
        }
        GS60_Android_Main.applet.drawSpriteAlpha(fillTexture, panelX, panelY, panelW, panelH + fillBannerOffset, fillW, fillH,
                fillW / 3, fillH / 3, 1, getAnimatedCount(0));
        GS60_Android_Main.applet.renderer.alpha = 255;

        int strokeW = this.windowStrokeImage.getWidth();
        int strokeH = this.windowStrokeImage.getHeight();
        ImageAsset strokeTexture = this.windowStrokeImage;
        int strokeBannerOffset;
        if (GS60_Android_Main.applet.adManager.isBannerShown()) {
            strokeBannerOffset = (int) ((long) (GS60_Android_Main.applet.adManager.getBannerHeight() * 2 << 14)
                    * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            strokeBannerOffset = 0;
        }
        GS60_Android_Main.applet.drawSpriteAlpha(strokeTexture, panelX, panelY, panelW, panelH + strokeBannerOffset, strokeW, strokeH,
                strokeW / 3, strokeH / 3, 1, getAnimatedCount(0));

        // Insets are 16/128 of the stroke texture width. For example, a 128-wide stroke gives 16
        // at the top and sides and 32 at the bottom, since listH subtracts three borders.
        int border = strokeW * 16 / 128;
        int listX = panelX + border;
        int listY = panelY + border;
        int doubleBorder = border * 2;
        int listW = panelW - doubleBorder;
        int listH = panelH - doubleBorder - border;

        mode = this.viewMode;
        // Rows only exist once the mode's data is present: hovered for mode 1, loaded for mode 2,
        // visible for mode 0. Compact mode 0 shows no rows for row 0.
        int rowCount;
        if (mode == 1) {
            if (this.compact) {
                rowCount = this.entryCounts[this.row];
            } else if (this.hovered) {
                rowCount = this.neighborCounts[this.row][this.column];
            } else {
                rowCount = 0;
            }
        } else if (mode == 2) {
            if (this.compact) {
                rowCount = this.entryCounts[this.row];
            } else if (this.loaded) {
                rowCount = this.rankFlags[this.row][this.column];
            } else {
                rowCount = 0;
            }
        } else if (this.compact) {
            if (this.row != 0) {
                rowCount = this.rankCount;
            } else {
                rowCount = 0;
            }
        } else if (this.visible) {
            rowCount = this.rankCount;
        } else {
            rowCount = 0;
        }
        // Only used to size the rank column. Compact mode always measures 51. Mode 1 uses its last
        // link, or 1 when the list is empty. Other modes use rowCount.
        int rankValue = this.compact ? 51 : mode == 1 ? rowCount == 0 ? 1 : this.neighborLinks[this.row][this.column][rowCount - 1] : rowCount;
        // Text is 39/99 of the row height and the font is 80 % of that. For example, rowHeight 99
        // gives 39 and 31.
        int textHeight = rowHeight * 39 / 99;
        GS60_Android_Main.applet.drawBatch.setColors(0, 5317632);
        textBuffer.setLength(0);
        textBuffer.append("Rank: ");
        textBuffer.append(rankValue);
        String rankText = textBuffer.toString();
        int rankScreen = GS60_Android_Main.applet.screenHeight;
        int fontSize = textHeight * 8 / 10;
        int rankTextWidth = GS60_Android_Main.applet.fitTextWidth(rankScreen, fontSize, rankText);
        int halfText = textHeight / 2;
        int tieRun = 1;
        int rankColumnWidth = rankTextWidth + halfText;
        int scoreColumnWidth = 0;
        int dividerIndex = -1;
        // Measure the widest rank and score texts; find where the divider goes.
        for (int i = 0; i < rowCount; i++) {
            long value;
            if (this.compact) {
                mode = this.viewMode;
                if (mode == 0) {
                    value = this.altScores[this.row][i];
                } else {
                    int rowIndex = this.row;
                    value = this.rowScoreValues[rowIndex][this.cellHeights[rowIndex][i]];
                }
                // In compact mode 1 the rank column must also fit the formatted value text.
                if (mode == 1) {
                    textBuffer.setLength(0);
                    int rowIndex = this.row;
                    appendScore(textBuffer, this.formattedValues[rowIndex][this.cellHeights[rowIndex][i]]);
                    String formattedText = textBuffer.toString();
                    int width = GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, fontSize, formattedText) + halfText;
                    if (rankColumnWidth < width) {
                        rankColumnWidth = width;
                    }
                }
            } else {
                mode = this.viewMode;
                if (mode == 1) {
                    int rowIndex = this.row;
                    int[][] rowIds = this.cardIds[rowIndex];
                    int columnIndex = this.column;
                    int[] ids = rowIds[columnIndex];
                    int id = ids[i];
                    value = id;
                    if (i > 0) {
                        int previous = i - 1;
                        if (id == ids[previous]) {
                            tieRun++;
                        } else {
                            tieRun = 1;
                        }
                        // Mode 1 divider: the first row whose link exceeds the previous link by
                        // more than the current tieRun. With distinct ids and links 1, 2, 5, the
                        // check at i = 2 finds 5 > 2 + 1, so dividerIndex is 2.
                        if (dividerIndex == -1) {
                            int[] links = this.neighborLinks[rowIndex][columnIndex];
                            if (links[i] > links[previous] + tieRun) {
                                dividerIndex = i;
                            }
                        }
                    }
                } else if (mode == 2) {
                    // Mode 2 divider: the first row whose stored value is above its 1-based
                    // position. For values 1, 2, 9, row 2 has 9 > 3.
                    if (i > 0 && dividerIndex == -1 && this.altValueTable[this.row][this.column][i] > i + 1) {
                        dividerIndex = i;
                    }
                    value = this.altKeyTable[this.row][this.column][i];
                } else {
                    value = this.cardKeys[this.row][i];
                }
            }
            textBuffer.setLength(0);
            appendScore(textBuffer, value);
            String scoreText = textBuffer.toString();
            int width = GS60_Android_Main.applet.fitTextWidth(
                    GS60_Android_Main.applet.screenHeight * GS60_Android_Main.applet.frameCounter / 2, fontSize, scoreText);
            if (width > scoreColumnWidth) {
                scoreColumnWidth = width;
            }
        }

        int lastRow = rowCount - 1;
        // rowCount rows plus one gap between each pair. For example, 3 rows of 40 with gap 5 give
        // 130. With no rows this gives -rowGap.
        int contentHeight = rowGap * lastRow + rowHeight * rowCount;
        mode = this.viewMode;
        int highlightExtra;
        int highlightPanel;
        // The highlight space is reserved once here. Each row in the loop that matches the
        // player's team adds the same space to offsetY.
        if (mode == 0) {
            if (GS60_Android_Main.applet.achievementManager.mode != 1 || this.compact) {
                screenW = GS60_Android_Main.applet.screenHeight;
                screenH = GS60_Android_Main.applet.screenHeight2;
                int extraSteps;
                if (screenW < screenH) {
                    extraSteps = this.unitSize * 48 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765) / 2);
                } else {
                    int extraUnits = this.unitSize * 48;
                    extraSteps = ScaleMath.divideByProduct(GS60_Android_Main.applet.frameCounter, 996, 2, extraUnits);
                }
                highlightExtra = extraSteps * GS60_Android_Main.applet.frameCounter / 2;
                if (!this.compact) {
                    if (screenW < screenH) {
                        // The prompt panel is 2.4 row heights less highlightExtra in portrait, and
                        // about 1.5 row heights (268/178) in landscape.
                        highlightPanel = rowHeight * 240 / 100 - highlightExtra;
                    } else {
                        highlightPanel = rowHeight * 268 / 178;
                    }
                } else {
                    highlightPanel = 0;
                }
                contentHeight += highlightExtra + highlightPanel;
            } else {
                highlightPanel = 0;
                highlightExtra = 0;
            }
        } else {
            highlightPanel = 0;
            highlightExtra = 0;
        }
        // Measuring calls (draw false). Pass 1 calls the same helpers with draw true, so both must
        // give the same heights for the layout to match. A gap is added only when a header or
        // footer exists.
        int headerTotal = dailyBonusPanelWidth(0, 0, rowWidth, mode, false)
                + leaderboardPanelWidth(false, 0, 0, rowWidth, rowCount, this.viewMode);
        int headerHeight = headerTotal > 0 ? headerTotal + rowGap : headerTotal;
        int footerTotal = resultPanelHeight(0, 0, rowWidth, this.viewMode, false);
        int footerHeight = footerTotal != 0 ? footerTotal + rowGap : footerTotal;
        int dividerHeight;
        if (dividerIndex >= 0) {
            dividerHeight = rowHeight * 58 / 99;
        } else {
            dividerHeight = 0;
        }
        int totalHeight = android.support.v4.media.q_2.C(headerHeight, footerHeight, dividerHeight, contentHeight);
        if (headerHeight > 0) {
            totalHeight += this.windowStrokeImage.getWidth() * 2 / 90;
        }
        if (footerHeight > 0) {
            totalHeight = this.windowStrokeImage.getWidth() * 2 / 90 + totalHeight;
        }
        // Taken before totalHeight is raised to listH, so it reflects only real overflow. After
        // the clamp, minScroll is never positive.
        boolean canScroll = totalHeight > listH;
        if (totalHeight < listH) {
            totalHeight = listH;
        }
        int minScroll = -(totalHeight - listH);
        int thumbPos;
        int thumbSize;
        if (minScroll <= 0) {
            boolean changed = this.cardChanged;
            Scroller scroller = this.normalView;
            if (changed) {
                int target = this.selectedIndex;
                if (target == -1) {
                    this.bonusCount = 0;
                    this.selectedIndex = -2;
                } else if (target >= 0) {
                    // Scroll so that the selected row sits in the middle of the list
                    this.bonusCount = minScroll == 0 ? 0
                            : ((listH - rowHeight - highlightExtra - (dividerIndex >= 0 && dividerIndex <= target ? dividerHeight * 2 : 0)) / 2
                            - (rowHeight + rowGap) * target - headerHeight << 14) / -minScroll;
                    this.selectedIndex = -2;
                }
                // bonusCount is a 16.14 fraction of the scroll range, from 0 at the top to -16384
                // at the bottom. For example, bonusCount -8192 with minScroll -1000 gives offset
                // -500. The result is then clamped to [minScroll, 0].
                int offset = (int) ((long) this.bonusCount * (-minScroll << 14) >> 14) >> 14;
                this.scrollOffset = offset;
                if (offset > 0) {
                    this.scrollOffset = 0;
                } else if (offset < minScroll) {
                    this.scrollOffset = minScroll;
                }
                this.cardChanged = false;
                scroller.setDeceleration(72);
                scroller.setViewport(listX, listY, listW, listH);
                // The scroller's position grows downward while scrollOffset grows upward, hence
                // the negation here and again when reading the position back.
                scroller.setContent(1, totalHeight, -this.scrollOffset);
            }
            // While a slide runs, the scroller is updated with 0 so the list does not move under
            // the animation.
            scroller.update(this.dirtyCount == 0 ? delta : 0);
            int offset = -scroller.getPosition(1);
            this.scrollOffset = offset;
            // Stores the position back in the same fraction, so a later cardChanged keeps the same
            // relative place even if totalHeight has changed. minScroll 0 is special-cased to
            // avoid a division by zero.
            this.bonusCount = minScroll == 0 ? 0 : (offset << 14) / -minScroll;
            // thumbSize = listH * listH / totalHeight. For example, listH 400 with totalHeight
            // 1000 gives 160.
            thumbSize = listH * listH / (listH - minScroll);
            thumbPos = minScroll == 0 ? 0 : gi.w(listH, thumbSize, offset, minScroll);
        } else {
            this.scrollOffset = 0;
            this.bonusCount = 0;
            thumbSize = listH;
            thumbPos = 0;
        }

        int listRight = listW + listX;
        screenH = GS60_Android_Main.applet.screenHeight2;
        int visibleBottom = GS60_Android_Main.applet.adManager.getBannerHeight() + screenH;
        // Converts the visible bottom edge (screen plus banner) into panel coordinates: (bottom -
        // cameraY) * 16384 / zoomFactor. With 1000 and cameraY 0, zoom 16384 gives 1000 and zoom
        // 32768 gives 500. The first shift is done in int, so the difference must stay below
        // 131072.
        int listBottom = (int) (((long) (visibleBottom - this.cameraY << 14) << 14) / this.zoomFactor) >> 14;
        screenW = GS60_Android_Main.applet.screenHeight;
        screenH = GS60_Android_Main.applet.screenHeight2;
        unit = this.unitSize;
        int indentUnits = unit * 30;
        int indentBase;
        if (screenW < screenH) {
            indentBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
        } else {
            indentBase = GS60_Android_Main.applet.frameCounter * 996;
        }
        int indentSteps = indentUnits / (indentBase / 2);
        scale = GS60_Android_Main.applet.frameCounter;
        int rowIndent = indentSteps * scale / 2;
        int barUnits = unit * 11;
        int scrollBarWidth = ScaleMath.divideAndScale(screenW < screenH
                ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                : scale * 996, 2, barUnits, scale, 2);
        int scrollBarX = listRight - unit * 15 / ((screenW < screenH
                ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                : scale * 996) / 2) * scale / 2;
        int rowsTop = panelY + rowIndent;
        int scrollBarY = rowsTop + rowGap;
        // Reset every frame. Rows skipped above the view still update this pair, so a row whose
        // value repeats the previous one keeps the previous rank.
        this.cachedRank = -1;
        this.cachedValue = -1L;
        // Without a scroll bar, rows stretch to the panel width less a 60-unit margin.
        if (!canScroll) {
            int marginUnits;
            int marginBase;
            if (screenW < screenH) {
                marginUnits = unit * 60;
                marginBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                marginUnits = unit * 60;
                marginBase = scale * 996;
            }
            rowWidth = panelW - marginUnits / (marginBase / 2) * scale / 2;
        }

        if (!this.compact) {
            mode = this.viewMode;
            if (mode == 1 || mode == 2) {
                drawPlayerCountPanel(countX, countY, countW, countH, countInset);
            }
        }
        if (!this.compact) {
            mode = this.viewMode;
            // In this prompt state cloudSave draws in place of the list, and the method returns
            // before the scissor is set and before the scroll bar. Any pending slide is settled at
            // once, because there are no rows to animate.
            if (mode == 1 && this.active2 && !this.active3 || mode == 2 && this.lastSent && !this.dirty4) {
                int promptX = panelX + rowIndent;
                int promptHeight = rowWidth * 535 / 1035;
                GS60_Android_Main.applet.cloudSave.cachedHeight2 = mode == 1 ? 3 : 4;
                GS60_Android_Main.applet.cloudSave.drawLeaderboard(promptX, rowsTop, rowWidth, promptHeight);
                int pending = this.dirtyCount;
                if (pending == -1) {
                    applyPendingTab();
                } else if (pending == 1) {
                    this.dirtyCount = 0;
                }
                return;
            }
        }

        // While a slide runs, frameDelay is capped at 16 so animation frames keep coming.
        if (this.dirtyCount != 0 && 16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
        }

        int innerPadding = strokeW * 10 / 128;
        this.pendingBonus = 0;
        // The cast to int wraps. The differences with lastPreviousTime below stay correct across
        // the wrap only if lastPreviousTime was taken from uptimeMillis and cast the same way.
        int nowMs = (int) SystemClock.uptimeMillis();
        Renderer clipRenderer = GS60_Android_Main.applet.renderer;
        int clipW = listRight - listX;
        int clipH = listBottom - listY;
        int clipBannerOffset;
        if (GS60_Android_Main.applet.adManager.isBannerShown()) {
            clipBannerOffset = (int) ((long) (GS60_Android_Main.applet.adManager.getBannerHeight() * 2 << 14)
                    * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            clipBannerOffset = 0;
        }
        // Everything drawn from here until disableScissor is clipped to the list area, extended by
        // the banner offset. No return may be added in between, or the scissor would stay on for
        // later drawing; the loops below only use break.
        clipRenderer.setScissor(listX, listY, clipW, clipH + clipBannerOffset, 1);

        // Filled by pass 0 and read by pass 1. The per-row slide delays (40 ms steps) and the rows
        // whose arrival or exit ends the slide both depend on these values.
        int firstVisible = -1;
        int lastVisible = -1;
        int firstDrawnY = -1;
        int visibleCount = 0;
        // Pass 0 counts the visible rows, pass 1 draws them.
        for (int pass = 0; pass < 2; pass++) {
            boolean done;
            // The header leaves last ((visibleCount + 1) delays) and arrives first. With no rows
            // there is nothing else to wait for, so the header alone ends the slide.
            if (pass == 1 && headerHeight > 0) {
                int headerY = this.scrollOffset + rowsTop;
                int pending = this.dirtyCount;
                if (pending == -1) {
                    headerY = scaleStep(nowMs - this.lastPreviousTime - (visibleCount + 1) * 40, headerY, listBottom);
                    if (headerY >= listBottom) {
                        if (rowCount != 0) {
                            done = true;
                        } else {
                            applyPendingTab();
                            done = false;
                        }
                    } else {
                        done = false;
                    }
                } else {
                    if (pending == 1) {
                        int stepped = scaleStep(nowMs - this.lastPreviousTime, listBottom, headerY);
                        if (stepped <= headerY) {
                            if (rowCount == 0) {
                                this.dirtyCount = 0;
                            }
                        } else {
                            headerY = stepped;
                        }
                    }
                    done = false;
                }
                int headerX = panelX + rowIndent;
                dailyBonusPanelWidth(headerX, headerY, rowWidth, this.viewMode, true);
                leaderboardPanelWidth(true, headerX, headerY, rowWidth, rowCount, this.viewMode);
            } else {
                done = false;
            }
            int extraOffset = 0;
            int offsetY = rowIndent + headerHeight;
            int shown = 0;
            for (int r = 0; r < rowCount; r++) {
                int rowX = panelX + rowIndent;
                int rowY = androidx.compose.foundation.gestures.a_2.b(rowHeight, rowGap, r, panelY + offsetY) + this.scrollOffset;
                mode = this.viewMode;
                int extra;
                boolean highlight;
                if (mode == 0) {
                    int managerMode = GS60_Android_Main.applet.achievementManager.mode;
                    if (managerMode != 1) {
                        if (this.compact) {
                            int iconId = this.altIconTable[this.row][r];
                        } else {
                            int teamId = this.altTeamIds[this.row][r];
                        }
                    }
                    boolean isCompact = this.compact;
                    // In compact mode the player's row is matched through altIconTable, and only
                    // gets highlightExtra. In non-compact mode it is matched through altTeamIds,
                    // never while the manager mode is 1, and gets the framed prompt box.
                    if ((!isCompact || GS60_Android_Main.applet.playerTeamId != this.altIconTable[this.row][r])
                            && (isCompact || GS60_Android_Main.applet.playerTeamId != this.altTeamIds[this.row][r] || managerMode == 1)) {
                        highlight = false;
                        extra = 0;
                    } else {
                        if (!isCompact) {
                            extra = highlightExtra + highlightPanel;
                        } else {
                            extra = highlightExtra;
                        }
                        // rowY was computed before this addition, so the extra space opens below
                        // the matched row and pushes later rows down.
                        offsetY += extra;
                        highlight = !isCompact && managerMode != 1;
                    }
                } else if (r == dividerIndex - 1) {
                    extra = dividerHeight;
                    // As with the highlight, the divider's space goes below row dividerIndex - 1,
                    // and the divider is drawn there.
                    offsetY += dividerHeight;
                    highlight = false;
                } else {
                    highlight = false;
                    extra = 0;
                }
                extraOffset += extra;
                // The row and any extra space below it lie wholly above the list. Nothing is drawn
                // and shown is not counted, but the rank cache is kept current.
                if (rowY < listY - rowHeight - extra) {
                    // Row is above the visible area: only keep the rank cache up to date
                    boolean isCompact = this.compact;
                    if (isCompact && mode != 0) {
                        int rowIndex = this.row;
                        int cell = this.cellHeights[rowIndex][r];
                        if (mode == 1) {
                            int formatted = this.formattedValues[rowIndex][cell];
                        } else {
                            int friendBest = this.friendBestValues[rowIndex][cell];
                        }
                        int score = this.rowScoreValues[rowIndex][cell];
                    } else {
                        int rank;
                        long value;
                        if (mode == 0) {
                            rank = r + 1;
                            if (isCompact) {
                                value = this.altScores[this.row][r];
                            } else {
                                value = this.cardKeys[this.row][r];
                            }
                        } else {
                            rank = mode == 1 ? this.neighborLinks[this.row][this.column][r] : (int) this.altValueTable[this.row][this.column][r];
                            value = mode == 1 ? this.cardIds[this.row][this.column][r] : this.altKeyTable[this.row][this.column][r];
                        }
                        // Equal consecutive values share the first rank seen.
                        if (value == this.cachedValue) {
                            rank = this.cachedRank;
                        }
                        this.cachedRank = rank;
                        this.cachedValue = value;
                    }
                    // The footer follows the last row even when that row is scrolled above the
                    // list.
                    if (r == lastRow && rowY < listBottom) {
                        resultPanelHeight(rowX, this.windowStrokeImage.getWidth() * 2 / 90 + (rowY + rowHeight + rowGap), rowWidth, this.viewMode, true);
                    }
                } else {
                    // Rows start below the visible bottom from here on. In pass 0 this also stops
                    // counting, so visibleCount covers only rows at least partly in view.
                    if (rowY > listBottom) {
                        break;
                    }
                    if (pass == 1) {
                        int pending = this.dirtyCount;
                        if (pending == -1) {
                            shown++;
                            rowY = scaleStep(nowMs - this.lastPreviousTime - (visibleCount - shown) * 40, rowY, listBottom);
                            // Without a header, the slide-out ends when the first visible row
                            // reaches the bottom. With a header, the header's exit sets done.
                            if (headerHeight == 0 && rowY >= listBottom && r == firstVisible) {
                                done = true;
                            }
                        } else if (pending == 1) {
                            // Slide-in starts each row stacked below the list bottom, one
                            // rowHeight per earlier shown row plus the header and extra space. The
                            // slide ends once the last visible row is at or above its place.
                            int stepped = scaleStep(Arithmetic.staggeredElapsed(shown, headerHeight == 0 ? 0 : 1, 40, nowMs - this.lastPreviousTime),
                                    shown * rowHeight + listBottom + extraOffset + headerHeight, rowY);
                            if (stepped <= rowY) {
                                if (r == lastVisible) {
                                    done = true;
                                }
                            } else {
                                rowY = stepped;
                            }
                        }
                        if (firstDrawnY == -1) {
                            firstDrawnY = rowY;
                        }
                        shown++;
                        if (highlight) {
                            // The player's own team row gets a framed box with a play prompt
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int marginSteps;
                            if (screenW < screenH) {
                                marginSteps = this.unitSize * 16 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765) / 2);
                            } else {
                                int marginUnits = this.unitSize * 16;
                                marginSteps = ScaleMath.divideByProduct(GS60_Android_Main.applet.frameCounter, 996, 2, marginUnits);
                            }
                            int margin = marginSteps * GS60_Android_Main.applet.frameCounter / 2;
                            int boxX = rowX - margin;
                            int doubleMargin = margin * 2;
                            int boxW = rowWidth + doubleMargin;
                            int boxH = androidx.concurrent.futures.a_2.a(margin, 9, 10, highlightPanel + rowHeight + highlightExtra);
                            int boxStrokeW = this.windowStrokeImage.getWidth();
                            int boxStrokeH = this.windowStrokeImage.getHeight();
                            GS60_Android_Main.applet.drawSpriteAlpha(this.windowStrokeImage, boxX, rowY, boxW, boxH, boxStrokeW, boxStrokeH,
                                    boxStrokeW / 3, boxStrokeH / 4, 1, getAnimatedCount(37));
                            int boxFillW = this.windowFillImage.getWidth();
                            int boxFillH = this.windowFillImage.getHeight();
                            GS60_Android_Main.applet.renderer.alpha = 200;
                            // The fill is drawn over the stroke at alpha 200, and alpha is
                            // restored right after.
                            GS60_Android_Main.applet.drawSpriteAlpha(this.windowFillImage, boxX, rowY, boxW, boxH, boxFillW, boxFillH,
                                    boxFillW / 3, boxFillH / 4, 1, 16776696);
                            GS60_Android_Main.applet.renderer.alpha = 255;
                            int promptY = rowY + rowHeight + highlightExtra - margin;
                            int promptH = highlightPanel + doubleMargin - rowGap * 2;
                            if (this.actionButtonImage == null || !this.actionButtonImage.isLoaded()) {
                                if (this.actionButtonImage == null) {
                                    this.actionButtonImage = new ImageAsset();
                                }
                                this.actionButtonImage.loadImage("/m2_action_btn.png");
                            }
                            int buttonPad = this.actionButtonImage.getHeight() * 6 / 90;
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int buttonSteps;
                            if (screenW < screenH) {
                                buttonSteps = this.unitSize * 90 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765) / 2);
                            } else {
                                int buttonUnits = this.unitSize * 100;
                                buttonSteps = ScaleMath.divideByProduct(GS60_Android_Main.applet.frameCounter, 996, 2, buttonUnits);
                            }
                            scale = GS60_Android_Main.applet.frameCounter;
                            int buttonH = buttonSteps * scale / 2;
                            int buttonBase;
                            int buttonWUnits;
                            if (screenW < screenH) {
                                buttonWUnits = this.unitSize * 303;
                                buttonBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? scale * 795 : scale * 765;
                            } else {
                                buttonWUnits = this.unitSize * 333;
                                buttonBase = scale * 996;
                            }
                            int buttonW = ScaleMath.divideAndScale(buttonBase, 2, buttonWUnits, scale, 2);
                            int promptFont = (screenW < screenH
                                    ? this.unitSize * 48 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                    ? scale * 795 : scale * 765) / 2)
                                    : ScaleMath.divideByProduct(scale, 996, 2, this.unitSize * 48)) * scale / 2;
                            GS60_Android_Main.applet.drawBatch.setColors(0, getAnimatedCount(5));
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int textUnits;
                            int textBase;
                            if (screenW < screenH) {
                                textUnits = this.unitSize * 480;
                                textBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
                            } else {
                                textUnits = this.unitSize * 400;
                                textBase = GS60_Android_Main.applet.frameCounter * 996;
                            }
                            int textW = textUnits / (textBase / 2) * GS60_Android_Main.applet.frameCounter / 2;
                            int textCenterX = rowWidth / 2 + rowX;
                            int lineGap = -promptFont >> 5;
                            // The first call only measures the wrapped text height (draw false).
                            // The second call draws it at the derived position.
                            int textH = GS60_Android_Main.applet.drawScaledText(false, "Play now to increase your Team's score!", textCenterX, 0,
                                    textW, screenH, lineGap, 0, 1, promptFont);
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int textX;
                            if (screenW < screenH) {
                                textX = boxW / 2 + boxX;
                            } else {
                                int textLeft = textW / 2 + (margin + boxX);
                                // In landscape, text and button sit side by side, with the free
                                // width split into three equal gaps. For example, 600 free pixels
                                // give 200 per gap.
                                textX = (boxW - doubleMargin - buttonW - textW) / 3 + textLeft;
                            }
                            int textY;
                            if (screenW < screenH) {
                                // In portrait, the text is centred at 145/420 of the prompt panel
                                // and the button top sits at 260/420.
                                textY = androidx.concurrent.futures.a_2.a(highlightPanel, 145, 420, promptY) - textH / 2;
                            } else {
                                textY = android.support.v4.media.q_2.d(promptH, textH, 2, promptY);
                            }
                            GS60_Android_Main.applet.drawScaledText(true, "Play now to increase your Team's score!", textX, textY,
                                    textW, screenH, lineGap, 0, 1, promptFont);
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int buttonOffset;
                            if (screenW < screenH) {
                                buttonOffset = (boxW - buttonW) / 2;
                            } else {
                                // In landscape boxX is reused as the text's right edge, so the
                                // button follows one gap after the text.
                                boxX = textX + textW / 2;
                                buttonOffset = (boxW - doubleMargin - buttonW - textW) / 3;
                            }
                            int buttonX = buttonOffset + boxX;
                            int buttonY;
                            if (screenW < screenH) {
                                buttonY = highlightPanel * 260 / 420 + promptY - buttonPad;
                            } else {
                                buttonY = android.support.v4.media.q_2.d(promptH, buttonH, 2, promptY);
                            }
                            GS60_Android_Main.applet.drawBatch.setColors(0, getAnimatedCount(0));
                            GS60_Android_Main.applet.drawPlayButton(buttonX, buttonY, buttonW, buttonH, buttonW * 9 / 10, buttonH * 6 / 10);
                        }
                        if (r == dividerIndex - 1) {
                            if (this.dividerImage == null || !this.dividerImage.isLoaded()) {
                                if (this.dividerImage == null) {
                                    this.dividerImage = new ImageAsset();
                                }
                                this.dividerImage.loadImage("/m2_divider.png");
                            }
                            // The divider image takes 42/58 of its space, keeps its aspect ratio,
                            // and is centred under the row.
                            int dividerH = dividerHeight * 42 / 58;
                            int dividerW = this.dividerImage.getWidth() * dividerH / this.dividerImage.getHeight();
                            int dividerX = android.support.v4.media.q_2.d(rowWidth, dividerW, 2, rowX);
                            int dividerY = android.support.v4.media.q_2.d(dividerHeight, dividerH, 2, rowY + rowHeight);
                            Renderer dividerRenderer = GS60_Android_Main.applet.renderer;
                            ImageAsset divider = this.dividerImage;
                            // drawClippedQuad takes 16.14 coordinates for the corners in the order
                            // top-left, top-right, bottom-left, bottom-right, and samples the
                            // whole texture.
                            int left = dividerX << 14;
                            int top = dividerY << 14;
                            int right = dividerX + dividerW << 14;
                            int bottom = dividerY + dividerH << 14;
                            dividerRenderer.drawClippedQuad(divider, left, top, right, top, left, bottom, right, bottom, 0, 0,
                                    divider.getWidth() << 14, this.dividerImage.getHeight() << 14, getAnimatedCount(5));
                        }
                        boolean isCompact = this.compact;
                        if (isCompact && this.viewMode != 0) {
                            // Hit ids are 72000 + r here, 73000 + r for mode 0 rows and 70301 + r
                            // for column 0 of modes 1 and 2. The ranges overlap only past about
                            // 1700 rows. The pointer test subtracts the camera offset from the row
                            // rectangle.
                            GS60_Android_Main.applet.renderer.registerHitArea(rowX, rowY, rowWidth, rowHeight, 72000 + r, 792);
                            GS60_Android_Main.applet.promptShown = GS60_Android_Main.applet.dirty
                                    && GS60_Android_Main.applet.mouseX >= rowX - GS60_Android_Main.applet.cameraX
                                    && GS60_Android_Main.applet.mouseX <= rowX - GS60_Android_Main.applet.cameraX + rowWidth
                                    && GS60_Android_Main.applet.killSwitchId >= rowY - GS60_Android_Main.applet.cameraY
                                    && GS60_Android_Main.applet.killSwitchId <= rowY - GS60_Android_Main.applet.cameraY + rowHeight;
                            drawRowCell(r, rowX, rowY, rowWidth, rowHeight, rankColumnWidth, textHeight, scoreColumnWidth);
                        } else {
                            int drawMode = this.viewMode;
                            if (drawMode == 0) {
                                if (!isCompact) {
                                    if (GS60_Android_Main.applet.achievementManager.mode == 0 && this.rowsClickable != 0) {
                                        GS60_Android_Main.applet.renderer.registerHitArea(rowX, rowY, rowWidth, rowHeight, r + 73000, 792);
                                        GS60_Android_Main.applet.promptShown = GS60_Android_Main.applet.dirty
                                                && GS60_Android_Main.applet.mouseX >= rowX - GS60_Android_Main.applet.cameraX
                                                && GS60_Android_Main.applet.mouseX <= rowX - GS60_Android_Main.applet.cameraX + rowWidth
                                                && GS60_Android_Main.applet.killSwitchId >= rowY - GS60_Android_Main.applet.cameraY
                                                && GS60_Android_Main.applet.killSwitchId <= rowY - GS60_Android_Main.applet.cameraY + rowHeight;
                                    }
                                }
                                drawDailyBonusPanel(r, rowX, rowY, rowWidth, rowHeight, textHeight, scoreColumnWidth);
                            } else {
                                if ((drawMode == 1 || drawMode == 2) && this.column == 0) {
                                    GS60_Android_Main.applet.renderer.registerHitArea(rowX, rowY, rowWidth, rowHeight, r + 70301, 792);
                                    GS60_Android_Main.applet.promptShown = GS60_Android_Main.applet.dirty
                                            && GS60_Android_Main.applet.mouseX >= rowX - GS60_Android_Main.applet.cameraX
                                            && GS60_Android_Main.applet.mouseX <= rowX - GS60_Android_Main.applet.cameraX + rowWidth
                                            && GS60_Android_Main.applet.killSwitchId >= rowY - GS60_Android_Main.applet.cameraY
                                            && GS60_Android_Main.applet.killSwitchId <= rowY - GS60_Android_Main.applet.cameraY + rowHeight;
                                }
                                drawRow(r, rowX, rowY, rowWidth, rowHeight, this.viewMode, rankColumnWidth, textHeight, scoreColumnWidth, false);
                            }
                        }
                        if (r == lastRow && rowY < listBottom) {
                            resultPanelHeight(rowX, this.windowStrokeImage.getWidth() * 2 / 90 + (rowY + rowHeight + rowGap), rowWidth, this.viewMode, true);
                        }
                        // Handled after the row is drawn, so the final frame still shows it. The
                        // break skips the remaining rows.
                        if (done) {
                            int finished = this.dirtyCount;
                            if (finished == -1) {
                                applyPendingTab();
                            } else if (finished == 1) {
                                this.dirtyCount = 0;
                            }
                            break;
                        }
                    } else {
                        visibleCount++;
                        firstVisible = firstVisible == -1 ? r : firstVisible;
                        lastVisible = r;
                    }
                }
            }
            // With no rows, the footer is the only thing below the header, so it alone carries the
            // slide.
            if (pass == 1 && footerHeight > 0 && rowCount == 0) {
                int footerY = panelY + offsetY + this.scrollOffset;
                int pending = this.dirtyCount;
                int drawY;
                if (pending == -1) {
                    footerY = scaleStep(nowMs - this.lastPreviousTime, footerY, listBottom);
                    if (footerY >= listBottom) {
                        applyPendingTab();
                    }
                    drawY = footerY;
                } else if (pending == 1) {
                    drawY = scaleStep(nowMs - this.lastPreviousTime, listBottom, footerY);
                    if (drawY <= footerY) {
                        this.dirtyCount = 0;
                        drawY = footerY;
                    }
                } else {
                    drawY = footerY;
                }
                resultPanelHeight(panelX + rowIndent, drawY, rowWidth, this.viewMode, true);
            }
        }
        // Nothing was drawn that could end the slide, so it is settled here. Otherwise a nonzero
        // dirtyCount would keep the scroller frozen.
        if (headerHeight == 0 && rowCount == 0) {
            int pending = this.dirtyCount;
            if (pending == -1) {
                applyPendingTab();
            } else if (pending == 1) {
                this.dirtyCount = 0;
            }
        }
        GS60_Android_Main.applet.renderer.disableScissor();
        // pendingBonus is zeroed before the rows are drawn. If any of them set it above 0 this
        // frame, frames are sped up the same way.
        if (this.pendingBonus > 0 && 16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
        }
        if (canScroll) {
            GS60_Android_Main.applet.drawScrollBar(scrollBarX, scrollBarY, listH - rowGap, thumbSize, thumbPos, scrollBarWidth,
                    getAnimatedCount(1), 16115065);
        }
    }
}
