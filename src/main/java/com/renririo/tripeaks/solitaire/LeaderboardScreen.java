package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

public final class GameState extends BaseScreen
{
    public int cachedRank;
    public long cachedValue;
    public int dirtyCount;
    public ImageAsset rankPillFill;
    public ImageAsset rankPillStroke;
    public int layoutMode;
    public ImageAsset rowStrokeImage;
    public int unitSize;
    public ImageAsset rowFillImage;
    public ImageAsset detailOpenImage;
    public ImageAsset detailCloseImage;
    public ImageAsset scoreDetailFillImage;
    public ImageAsset scoreDetailStrokeImage;
    public ImageAsset banner;
    public ImageAsset stickerStrokeImage;
    public int highlightIndex;
    public int scrollState;
    public final int[][][] cardIds;
    public final int[][][] altCardIds;
    public final int[][][] neighborLinks;
    public final String[][][] labelTable;
    public final short[][][] stackFlags;
    public final String[][][] altNameTable;
    public final short[][][] altStatusTable;
    public final int[][][] altKeyTable;
    public final short[][][] altValueTable;
    public final int[][][] altScoreTable;
    public final int[] dragOffsets;
    public final int[][][] keyTable;
    public final String[][][] namesTable;
    public final short[][][] statusesTable;
    public final int[][][] neighborGroups;
    public final int[][][] extraScoreTable;
    public final short[][] altIconTable;
    public final short[][][] altValuesTable;
    public final String[][][] friendNames;
    public final short[][][] altStatusesTable;
    public final int[][][] altKeysTable;
    public final int[][][] altExtraScoreTable;
    public final Scroller normalView;
    public final Scroller dialogInput;
    public boolean dirty2;
    public int column;
    public int row;
    public boolean dirty3;
    public boolean hovered;

    // Screen aspect ratios up to 22937 (1.4 in 16.14 fixed point) scale by 795, larger ones by 765,
    // landscape screens by 996.
    public final void drawLeaderboardRow(int index, int left, int top, int rowWidth, int rowHeight, int scope, int maxRankWidth, int lineHeight, int padding, boolean friends) {
        // One buffer serves every text label and is cleared with setLength(0) before each use.
        final StringBuffer sb = new StringBuffer(1024);
        // Each texture is created once, and its image is reloaded on every call until isLoaded()
        // reports true.
        if (rowStrokeImage == null || !rowStrokeImage.isLoaded()) {
            if (rowStrokeImage == null) {
                rowStrokeImage = new ImageAsset();
            }
            rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        if (rowFillImage == null || !rowFillImage.isLoaded()) {
            if (rowFillImage == null) {
                rowFillImage = new ImageAsset();
            }
            rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        if (scoreDetailFillImage == null || !scoreDetailFillImage.isLoaded()) {
            if (scoreDetailFillImage == null) {
                scoreDetailFillImage = new ImageAsset();
            }
            scoreDetailFillImage.loadImage("/m2_leaderboard_score_detail_fill_color.png");
        }
        if (scoreDetailStrokeImage == null || !scoreDetailStrokeImage.isLoaded()) {
            if (scoreDetailStrokeImage == null) {
                scoreDetailStrokeImage = new ImageAsset();
            }
            scoreDetailStrokeImage.loadImage("/m2_leaderboard_score_detail_stroke_color.png");
        }
        long score;
        int rank;
        String name;
        short status;
        if (friends) {
            if (scope == 1) {
                name = namesTable[row][column][index];
                rank = neighborGroups[row][column][index];
                score = keyTable[row][column][index];
                status = statusesTable[row][column][index];
                // Equal scores share a rank: when this score matches the previous scope-1 row's
                // score, that row's rank is shown instead. The cache lives on the object and is
                // not cleared in this method, so it carries from one call to the next and depends
                // on rows being drawn in list order.
                if (score == cachedValue) {
                    rank = cachedRank;
                }
                cachedRank = rank;
                cachedValue = score;
            }
            else {
                name = friendNames[row][column][index];
                rank = altValuesTable[row][column][index];
                score = altKeysTable[row][column][index];
                status = altStatusesTable[row][column][index];
            }
        }
        else {
            final short[][][] stackFlags = this.stackFlags;
            final short[][][] altStatusTable = this.altStatusTable;
            if (scope == 1) {
                name = labelTable[row][column][index];
                rank = neighborLinks[row][column][index];
                score = cardIds[row][column][index];
                final short entryStatus = stackFlags[row][column][index];
                // Same tie rule as the friends branch; both branches share one cachedRank and
                // cachedValue pair.
                if (score == cachedValue) {
                    rank = cachedRank;
                }
                cachedRank = rank;
                cachedValue = score;
            }
            else {
                name = altNameTable[row][column][index];
                rank = altValueTable[row][column][index];
                score = altKeyTable[row][column][index];
                final short entryStatus = altStatusTable[row][column][index];
            }
            // status comes from the same scope table as name, rank and score.
            if (scope == 1) {
                status = stackFlags[row][column][index];
            }
            else {
                status = altStatusTable[row][column][index];
            }
        }
        boolean isOther;
        // name must be non-null, since only downloadPath is null-checked. isOther is false only
        // for the entry whose name equals applet.downloadPath while cardDeck is available, and
        // that entry gets the alternate color indices throughout the row.
        if (GS60_Android_Main.applet.cardDeck.isAvailable() && GS60_Android_Main.applet.downloadPath != null && name.compareTo(GS60_Android_Main.applet.downloadPath) == 0) {
            isOther = false;
        }
        else {
            isOther = true;
        }
        final int width = rowStrokeImage.getWidth();
        final int height = rowStrokeImage.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rowStrokeImage, left, top, rowWidth, rowHeight, width, height, width / 3, height / 3, 1, findActiveRank(isOther ? 12 : 37));
        final int width2 = rowFillImage.getWidth();
        final int height2 = rowFillImage.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rowFillImage, left, top, rowWidth, rowHeight, width2, height2, width2 / 3, height2 / 3, 1, findActiveRank(isOther ? 11 : 36));
        final GameApplet applet = GS60_Android_Main.applet;
        final int screenH = applet.screenHeight;
        final int screenH2 = applet.screenHeight2;
        final int unit = unitSize;
        // Ratio example: 1080 by 1920 gives (1920 << 14) / 1080 = 29127, above 22937, so the
        // divisor is frameCounter * 765. 1536 by 2048 gives 21845 and uses 795.
        final int cardX = androidx.concurrent.futures.a_2.a(unit * 10 / ((screenH < screenH2
                ? (screenH2 > screenH ? (screenH2 << 14) / screenH : (screenH << 14) / screenH2) <= 22937 ? applet.frameCounter * 795 : applet.frameCounter * 765
                : applet.frameCounter * 996) / 2), applet.frameCounter, 2, left);
        final int scale = applet.frameCounter;
        // The quotient truncates before it is scaled back. With unitSize 20000 and frameCounter 2
        // the half divisor is 765, so 200000 / 765 = 261 and 261 * 2 / 2 = 261. A unit product
        // below the half divisor gives 0.
        final int cardY = unit * 10 / ((screenH < screenH2
                ? (screenH2 > screenH ? (screenH2 << 14) / screenH : (screenH << 14) / screenH2) <= 22937 ? scale * 795 : scale * 765
                : scale * 996) / 2) * scale / 2 + top;
        int sizeFactor;
        int sizeDivisor;
        if (screenH < screenH2) {
            sizeFactor = unit * 79;
            sizeDivisor = (screenH2 > screenH ? (screenH2 << 14) / screenH : (screenH << 14) / screenH2) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            sizeFactor = unit * 79;
            sizeDivisor = scale * 996;
        }
        final int cardSize = ScaleUtil.scale(sizeDivisor, 2, sizeFactor, scale, 2);
        int frameStyle;
        // Unlike isOther, this check does not need cardDeck.isAvailable(). A status of -1 on the
        // matching name becomes status 0 with frame style 0, so that entry gets a face instead of
        // a card back.
        if (status == -1 && applet.downloadPath != null && name.compareTo(applet.downloadPath) == 0) {
            status = 0;
            frameStyle = 0;
        }
        else {
            frameStyle = 2;
        }
        if (friends) {
            if (status >= 0) {
                final GS60_FacebookConnectMgr cardDeck = GS60_Android_Main.applet.cardDeck;
                if (dirtyCount <= 1) {
                    final int position = dialogInput.currentIndex;
                }
                if (cardDeck.drawCardFace(cardX, cardY, false, cardSize, cardSize, frameStyle, status)) {
                    ++dirtyCount;
                }
            }
            else {
                GS60_Android_Main.applet.cardDeck.drawCardBack(cardX, cardY, cardSize, cardSize);
            }
        }
        else if (status >= 0) {
            final GS60_FacebookConnectMgr cardDeck = GS60_Android_Main.applet.cardDeck;
            if (dirtyCount <= 1) {
                final int position = normalView.currentIndex;
            }
            if (cardDeck.drawCardFace(cardX, cardY, false, cardSize, cardSize, frameStyle, status)) {
                ++dirtyCount;
            }
        }
        else {
            GS60_Android_Main.applet.cardDeck.drawCardBack(cardX, cardY, cardSize, cardSize);
        }
        if (stickerStrokeImage == null || !stickerStrokeImage.isLoaded()) {
            if (stickerStrokeImage == null) {
                stickerStrokeImage = new ImageAsset();
            }
            stickerStrokeImage.loadImage("/m2_sticker_cell_stroke.png");
        }
        final Renderer renderer = GS60_Android_Main.applet.renderer;
        final ImageAsset sticker = stickerStrokeImage;
        // drawClippedQuad is given coordinates shifted left by 14, and the texture size is shifted
        // the same way. A value of 131072 or more overflows int after the shift.
        final int cardLeft = cardX << 14;
        final int cardTop = cardY << 14;
        final int cardRight = cardX + cardSize << 14;
        final int cardBottom = cardY + cardSize << 14;
        renderer.drawClippedQuad(sticker, cardLeft, cardTop, cardRight, cardTop, cardLeft, cardBottom, cardRight, cardBottom, 0, 0, sticker.getWidth() << 14, stickerStrokeImage.getHeight() << 14, findActiveRank(37));
        // The rank pill below and the collapsed score pill both reuse these two textures.
        if (rankPillFill == null || !rankPillFill.isLoaded()) {
            if (rankPillFill == null) {
                rankPillFill = new ImageAsset();
            }
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (rankPillStroke == null || !rankPillStroke.isLoaded()) {
            if (rankPillStroke == null) {
                rankPillStroke = new ImageAsset();
            }
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        // Text takes 80% of the line height and sits 52% of the leftover gap down. lineHeight 40
        // gives textSize 32, textGap 8 and textOffset 4.
        final int textSize = lineHeight * 8 / 10;
        final GameApplet applet2 = GS60_Android_Main.applet;
        final int rankScreenH = applet2.screenHeight;
        final int rankScreenH2 = applet2.screenHeight2;
        final int rankUnit = unitSize;
        final int rankMarginFactor = rankUnit * 10;
        int rankDivisor;
        if (rankScreenH < rankScreenH2) {
            rankDivisor = (rankScreenH2 > rankScreenH ? (rankScreenH2 << 14) / rankScreenH : (rankScreenH << 14) / rankScreenH2) <= 22937 ? applet2.frameCounter * 795 : applet2.frameCounter * 765;
        }
        else {
            rankDivisor = applet2.frameCounter * 996;
        }
        final int rankMargin = rankMarginFactor / (rankDivisor / 2);
        final int rankScale = applet2.frameCounter;
        final int rankX = gi.A(rankMargin, rankScale, 2, cardSize, cardX);
        int gapFactor;
        int gapDivisor;
        if (rankScreenH < rankScreenH2) {
            gapFactor = rankUnit * 30;
            gapDivisor = (rankScreenH2 > rankScreenH ? (rankScreenH2 << 14) / rankScreenH : (rankScreenH << 14) / rankScreenH2) <= 22937 ? rankScale * 795 : rankScale * 765;
        }
        else {
            gapFactor = rankUnit * 30;
            gapDivisor = rankScale * 996;
        }
        final int available = rowWidth - gapFactor / (gapDivisor / 2) * rankScale / 2 - cardSize;
        // These are shares of the width left after the card and a 30-unit gap. With available 500,
        // the rank pill is 175 before the cap at maxRankWidth, the collapsed score pill 310 and
        // the expanded panel 325.
        int rankWidth = available * 35 / 100;
        if (maxRankWidth <= rankWidth) {
            rankWidth = maxRankWidth;
        }
        final int collapsedWidth = available * 62 / 100;
        int detailWidth = available * 65 / 100;
        final int width3 = rankPillStroke.getWidth();
        final int height3 = rankPillStroke.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStroke, rankX, cardY, rankWidth, lineHeight, width3, height3, width3 / 3, height3 / 2, 9, findActiveRank(isOther ? 23 : 16));
        final int width4 = rankPillFill.getWidth();
        final int height4 = rankPillFill.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, rankX, cardY, rankWidth, lineHeight, width4, height4, width4 / 3, height4 / 2, 9, findActiveRank(isOther ? 23 : 16));
        GS60_Android_Main.applet.drawBatch.setTint(0, findActiveRank(0));
        sb.setLength(0);
        sb.append("Rank: ");
        sb.append(rank);
        final GameApplet applet3 = GS60_Android_Main.applet;
        final String rankText = sb.toString();
        final int rankTextX = lineHeight / 4 + rankX;
        final int textGap = lineHeight - textSize;
        final int textOffset = textGap * 52 / 100;
        applet3.drawLabel(rankTextX, cardY + textOffset, rankWidth - lineHeight / 2, textSize, rankText, 0);
        GS60_Android_Main.applet.drawBatch.setTint(0, findActiveRank(14));
        final int currentColumn = column;
        boolean expanded;
        // Only column 0 entries can expand. Index 37 reads bit 5 of dragOffsets[1], so dragOffsets
        // needs at least index / 32 + 1 words.
        if (currentColumn == 0) {
            // One bit per entry marks an expanded score breakdown.
            expanded = (dragOffsets[index / 32] >> index % 32 & 0x1) == 0x1;
        }
        else {
            expanded = false;
        }
        // The toggle shows only in column 0 and for scopes other than 0. Without it, buttonSize
        // and buttonOffset stay 0 and the text starts at the pill's left edge.
        final boolean hasDetail = scope != 0 && currentColumn == 0;
        final int spacing = lineHeight / 3;
        final int doubleSpacing = spacing * 2;
        final int detailPadding = padding + doubleSpacing;
        final GameApplet applet4 = GS60_Android_Main.applet;
        final int detailScreenH = applet4.screenHeight;
        final int detailScreenH2 = applet4.screenHeight2;
        int topDivisor;
        int topFactor;
        if (detailScreenH < detailScreenH2) {
            topFactor = unitSize * 10;
            topDivisor = (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? applet4.frameCounter * 795 : applet4.frameCounter * 765;
        }
        else {
            topFactor = unitSize * 10;
            topDivisor = applet4.frameCounter * 996;
        }
        final int topMargin = topFactor / (topDivisor / 2);
        final int detailScale = applet4.frameCounter;
        int detailY = androidx.concurrent.futures.a_2.a(topMargin, detailScale, 2, top);
        int detailHeight = lineHeight;
        int scoreLabelWidth;
        int labelWidth;
        int buttonOffset;
        int buttonSize;
        if (hasDetail) {
            int buttonDivisor;
            int buttonFactor;
            if (detailScreenH < detailScreenH2) {
                buttonFactor = unitSize * 29;
                buttonDivisor = (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795 : detailScale * 765;
            }
            else {
                buttonFactor = unitSize * 29;
                buttonDivisor = detailScale * 996;
            }
            buttonSize = ScaleUtil.scale(buttonDivisor, 2, buttonFactor, detailScale, 2);
            // Centers the button in one line: lineHeight 40 with buttonSize 24 gives an offset of
            // 8.
            buttonOffset = (lineHeight - buttonSize) / 2;
            // Expanded layout: the panel is 89 units tall and starts 5 units below top. The button
            // offset is fixed at 10 units instead of centered, and labels are sized for "Klondike:
            // ".
            if (expanded) {
                int expandedHeight;
                if (detailScreenH < detailScreenH2) {
                    expandedHeight = unitSize * 89 / (((detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795
                            : detailScale * 765) / 2);
                }
                else {
                    expandedHeight = ScaleUtil.quotient(detailScale, 996, 2, unitSize * 89);
                }
                detailHeight = expandedHeight * detailScale / 2;
                int offsetFactor;
                int offsetDivisor;
                if (detailScreenH < detailScreenH2) {
                    offsetFactor = unitSize * 5;
                    offsetDivisor = (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795 : detailScale * 765;
                }
                else {
                    offsetFactor = unitSize * 5;
                    offsetDivisor = detailScale * 996;
                }
                detailY = offsetFactor / (offsetDivisor / 2) * detailScale / 2 + top;
                final int expandedOffsetFactor = unitSize * 10;
                buttonOffset = ScaleUtil.scale(detailScreenH < detailScreenH2
                        ? (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795 : detailScale * 765
                        : detailScale * 996, 2, expandedOffsetFactor, detailScale, 2);
                labelWidth = applet4.fitTextWidth(detailScreenH, textSize, "Klondike: ");
            }
            else {
                labelWidth = applet4.fitTextWidth(detailScreenH, textSize, "Score: ");
            }
            final GameApplet measureApplet = GS60_Android_Main.applet;
            measureApplet.fitTextWidth(measureApplet.screenHeight, textSize, "Klondike: ");
            final GameApplet measureApplet2 = GS60_Android_Main.applet;
            scoreLabelWidth = measureApplet2.fitTextWidth(measureApplet2.screenHeight, textSize, "Score: ");
        }
        else {
            scoreLabelWidth = applet4.fitTextWidth(detailScreenH, textSize, "Score: ");
            buttonOffset = 0;
            labelWidth = scoreLabelWidth;
            buttonSize = 0;
        }
        final int neededWidth = android.support.v4.media.q_2.C(labelWidth, buttonOffset, buttonSize, detailPadding);
        final int scoreWidth = android.support.v4.media.q_2.C(scoreLabelWidth, lineHeight, padding, doubleSpacing);
        // detailWidth ends as the smaller of neededWidth and 65% of available when expanded, or of
        // neededWidth and 62% when collapsed.
        if (expanded) {
            if (neededWidth <= detailWidth) {
                detailWidth = neededWidth;
            }
        }
        else {
            detailWidth = collapsedWidth;
            if (neededWidth <= detailWidth) {
                detailWidth = neededWidth;
            }
        }
        final int right = left + rowWidth;
        final GameApplet applet5 = GS60_Android_Main.applet;
        final int rightScreenH = applet5.screenHeight;
        final int rightScreenH2 = applet5.screenHeight2;
        int rightDivisor;
        int rightFactor;
        if (rightScreenH < rightScreenH2) {
            rightFactor = unitSize * 10;
            rightDivisor = (rightScreenH2 > rightScreenH ? (rightScreenH2 << 14) / rightScreenH : (rightScreenH << 14) / rightScreenH2) <= 22937 ? applet5.frameCounter * 795 : applet5.frameCounter * 765;
        }
        else {
            rightFactor = unitSize * 10;
            rightDivisor = applet5.frameCounter * 996;
        }
        final int rightMargin = rightFactor / (rightDivisor / 2);
        final int rightScale = applet5.frameCounter;
        // The score pill is right-aligned and ends 10 units inside the row's right edge.
        final int detailX = right - rightMargin * rightScale / 2 - detailWidth;
        final int marginFactor = unitSize * 10;
        final int rowMargin = (rightScreenH < rightScreenH2
                ? marginFactor / (((rightScreenH2 > rightScreenH ? (rightScreenH2 << 14) / rightScreenH : (rightScreenH << 14) / rightScreenH2) <= 22937 ? rightScale * 795 : rightScale * 765) / 2)
                : ScaleUtil.quotient(rightScale, 996, 2, marginFactor)) * rightScale / 2;
        final int labelHeight = lineHeight * 9 / 10;
        final int labelColor = findActiveRank(isOther ? 23 : 35);
        applet5.drawBatch.setTint(0, labelColor);
        final GameApplet applet6 = GS60_Android_Main.applet;
        final int labelScreenH = applet6.screenHeight;
        final int labelScreenH2 = applet6.screenHeight2;
        // The card label's bottom edge sits 87 units below top, and its top is labelHeight above
        // that.
        int labelBottom;
        if (labelScreenH < labelScreenH2) {
            labelBottom = unitSize * 87 / (((labelScreenH2 > labelScreenH ? (labelScreenH2 << 14) / labelScreenH : (labelScreenH << 14) / labelScreenH2) <= 22937 ? applet6.frameCounter * 795
                    : applet6.frameCounter * 765) / 2);
        }
        else {
            final int labelFactor = unitSize * 87;
            labelBottom = ScaleUtil.quotient(applet6.frameCounter, 996, 2, labelFactor);
        }
        final int labelScale = applet6.frameCounter;
        applet6.drawLabel(rankX, labelBottom * labelScale / 2 + top - labelHeight,
                gi.b(lineHeight, 15, 10,
                gi.b(labelScreenH < labelScreenH2
                ? unitSize * 10 / (((labelScreenH2 > labelScreenH ? (labelScreenH2 << 14) / labelScreenH : (labelScreenH << 14) / labelScreenH2) <= 22937 ? labelScale * 795 : labelScale * 765) / 2)
                : ScaleUtil.quotient(labelScale, 996, 2, unitSize * 10), labelScale, 2, right) - scoreWidth / 2) - rankX, labelHeight, applet6.cardDeck.getCardLabel(frameStyle, status), 0);
        if (expanded) {
            final int width5 = scoreDetailStrokeImage.getWidth();
            final int height5 = scoreDetailStrokeImage.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(scoreDetailStrokeImage, detailX, detailY, detailWidth, detailHeight, width5, height5, width5 / 3, height5 / 3, 1, findActiveRank(isOther ? 23 : 16));
            final int width6 = scoreDetailFillImage.getWidth();
            final int height6 = scoreDetailFillImage.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(scoreDetailFillImage, detailX, detailY, detailWidth, detailHeight, width6, height6, width6 / 3, height6 / 3, 1, findActiveRank(0));
        }
        else {
            final int width5 = rankPillStroke.getWidth();
            final int height5 = rankPillStroke.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(rankPillStroke, detailX, detailY, detailWidth, detailHeight, width5, height5, width5 / 3, height5, 9, findActiveRank(isOther ? 23 : 16));
            final int width6 = rankPillFill.getWidth();
            final int height6 = rankPillFill.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, detailX, detailY, detailWidth, detailHeight, width6, height6, width6 / 3, height6, 9, findActiveRank(0));
        }
        final int buttonRadius = buttonSize / 2;
        int textLeft;
        if (hasDetail) {
            // Reads scoreDetailStrokeImage's width, so that texture must already be loaded. The
            // top of this method loads it even for rows that never expand.
            final int buttonX = scoreDetailStrokeImage.getWidth() * 1 / 64 + buttonOffset + detailX;
            final int buttonY = buttonOffset + detailY;
            if (detailOpenImage == null || !detailOpenImage.isLoaded()) {
                if (detailOpenImage == null) {
                    detailOpenImage = new ImageAsset();
                }
                detailOpenImage.loadImage("/m2_leaderboard_score_detail_open.png");
            }
            if (detailCloseImage == null || !detailCloseImage.isLoaded()) {
                if (detailCloseImage == null) {
                    detailCloseImage = new ImageAsset();
                }
                detailCloseImage.loadImage("/m2_leaderboard_score_detail_close.png");
            }
            final GameApplet tileApplet = GS60_Android_Main.applet;
            // The tile id varies with index, so each row's button gets its own id.
            tileApplet.drawTile(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, index + 70301, 50, buttonRadius, 0, tileApplet.screenHeight, 0, tileApplet.screenHeight2, 792);
            final Renderer buttonRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset tiledBitmapTexture;
            if (!expanded) {
                tiledBitmapTexture = detailOpenImage;
            }
            else {
                tiledBitmapTexture = detailCloseImage;
            }
            final int buttonLeft = buttonX << 14;
            final int buttonTop = buttonY << 14;
            textLeft = buttonX + buttonSize;
            final int buttonRight = textLeft << 14;
            final int buttonBottom = buttonY + buttonSize << 14;
            // The source rectangle always uses detailOpenImage's size, so the open and close
            // images must match in size.
            buttonRenderer.drawClippedQuad(tiledBitmapTexture, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft, buttonBottom, buttonRight, buttonBottom, 0, 0, detailOpenImage.getWidth() << 14, detailOpenImage.getHeight() << 14, findActiveRank(isOther ? 23 : 16));
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        else {
            textLeft = detailX;
        }
        final int textX = textLeft + spacing;
        GS60_Android_Main.applet.drawBatch.setTint(0, findActiveRank(10));
        final GameApplet applet7 = GS60_Android_Main.applet;
        final int textScreenH = applet7.screenHeight;
        final int textScreenH2 = applet7.screenHeight2;
        final int textFactor = unitSize * 10;
        final int textMargin = textScreenH < textScreenH2
                ? textFactor / (((textScreenH2 > textScreenH ? (textScreenH2 << 14) / textScreenH : (textScreenH << 14) / textScreenH2) <= 22937 ? applet7.frameCounter * 795
                : applet7.frameCounter * 765) / 2) : ScaleUtil.quotient(applet7.frameCounter, 996, 2, textFactor);
        final int textScale = applet7.frameCounter;
        final int textWidth = right - textMargin * textScale / 2 - textX - spacing;
        if (!expanded) {
            final int scoreY = androidx.concurrent.futures.a_2.a(textScreenH < textScreenH2
                    ? unitSize * 10
                    / (((textScreenH2 > textScreenH ? (textScreenH2 << 14) / textScreenH : (textScreenH << 14) / textScreenH2) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : ScaleUtil.quotient(textScale, 996, 2, unitSize * 10), textScale, 2, top);
            // A labelWidth of 0 suppresses the "Score: " label, and the value then starts at
            // textX.
            if (labelWidth != 0) {
                applet7.drawLabel(textX, textGap / 2 + scoreY, labelWidth, textSize, "Score: ", 2);
            }
            sb.setLength(0);
            appendScore(sb, score);
            GS60_Android_Main.applet.drawLabel(textX + labelWidth, scoreY + textOffset, textWidth - labelWidth, textSize, sb.toString(), 2);
        }
        else {
            final int klondikeY = androidx.concurrent.futures.a_2.a(textScreenH < textScreenH2
                    ? unitSize * 12
                    / (((textScreenH2 > textScreenH ? (textScreenH2 << 14) / textScreenH : (textScreenH << 14) / textScreenH2) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : ScaleUtil.quotient(textScale, 996, 2, unitSize * 12), textScale, 2, top);
            applet7.drawLabel(textX, klondikeY, labelWidth, textSize, "Klondike: ", 2);
            sb.setLength(0);
            // The middle index selects the game: 0 for Klondike, 2 for Pyramid, 1 for Tripeaks.
            // Only column 0 can be expanded, so reading column 0 here matches the entry on screen.
            final int[][][] extraScoreTable = this.extraScoreTable;
            final int[][][] altExtraScoreTable = this.altExtraScoreTable;
            final int[][][] altCardIds = this.altCardIds;
            final int[][][] altScoreTable = this.altScoreTable;
            int klondikeScore;
            if (friends) {
                if (scope == 1) {
                    klondikeScore = extraScoreTable[row][0][index];
                }
                else {
                    klondikeScore = altExtraScoreTable[row][0][index];
                }
            }
            else if (scope == 1) {
                klondikeScore = altCardIds[row][0][index];
            }
            else {
                klondikeScore = altScoreTable[row][0][index];
            }
            appendScore(sb, klondikeScore);
            final GameApplet applet8 = GS60_Android_Main.applet;
            final String klondikeText = sb.toString();
            final int valueX = textX + labelWidth;
            final int valueWidth = textWidth - labelWidth;
            applet8.drawLabel(valueX, klondikeY, valueWidth, textSize, klondikeText, 2);
            // Breakdown lines step by 80% of the text size. With textSize 32, Pyramid sits 25 and
            // Tripeaks 50 below Klondike.
            final int lineStep = textSize * 8 / 10;
            final int pyramidY = klondikeY + lineStep;
            GS60_Android_Main.applet.drawLabel(textX, pyramidY, labelWidth, textSize, "Pyramid: ", 2);
            int pyramidScore;
            if (friends) {
                if (scope == 1) {
                    pyramidScore = extraScoreTable[row][2][index];
                }
                else {
                    pyramidScore = altExtraScoreTable[row][2][index];
                }
            }
            else if (scope == 1) {
                pyramidScore = altCardIds[row][2][index];
            }
            else {
                pyramidScore = altScoreTable[row][2][index];
            }
            sb.setLength(0);
            appendScore(sb, pyramidScore);
            GS60_Android_Main.applet.drawLabel(valueX, pyramidY, valueWidth, textSize, sb.toString(), 2);
            final int tripeaksY = pyramidY + lineStep;
            GS60_Android_Main.applet.drawLabel(textX, tripeaksY, labelWidth, textSize, "Tripeaks: ", 2);
            int tripeaksScore;
            if (friends) {
                if (scope == 1) {
                    tripeaksScore = extraScoreTable[row][1][index];
                }
                else {
                    tripeaksScore = altExtraScoreTable[row][1][index];
                }
            }
            else if (scope == 1) {
                tripeaksScore = altCardIds[row][1][index];
            }
            else {
                tripeaksScore = altScoreTable[row][1][index];
            }
            sb.setLength(0);
            appendScore(sb, tripeaksScore);
            GS60_Android_Main.applet.drawLabel(valueX, tripeaksY, valueWidth, textSize, sb.toString(), 2);
        }
        // The tag is drawn only over the collapsed score pill of the matching entry in scope 1.
        // Friends rows key it by column, others by index.
        if (scope == 1 && !isOther && !expanded) {
            GS60_Android_Main.applet.drawBatch.setTint(0, findActiveRank(0));
            int row2;
            if (friends) {
                row2 = column;
            }
            else {
                row2 = index;
            }
            drawLeaderboardTag(detailX, detailY, detailWidth, detailHeight, row2, friends);
        }
    }
}
