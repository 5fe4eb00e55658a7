package com.renririo.tripeaks.solitaire;

/**
 * Holds this screen's textures and animations. releaseAllImages frees them, and drawRankRibbon
 * loads its ribbon sheet and digit strip the first time they are needed.
 */
public final class GameState
    extends BaseScreen {

    public ImageAsset decorImage69;
    public ImageAsset decorImage62;
    public ImageAsset decorImage70;
    public ImageAsset decorImage63;
    public ImageAsset decorImage71;
    public ImageAsset decorImage72;
    public ImageAsset decorImage73;
    public ImageAsset decorImage19;
    public ImageAsset decorImage20;
    public ImageAsset decorImage21;
    public ImageAsset decorImage23;
    public ImageAsset decorImage24;
    public ImageAsset decorImage33;
    public ImageAsset decorImage34;
    public ImageAsset decorImage35;
    public ImageAsset decorImage36;
    public ImageAsset decorImage37;
    public ImageAsset decorImage38;
    public ImageAsset decorImage39;
    public int lastFullTime;
    public ImageAsset decorImage40;
    public ImageAsset decorImage41;
    public boolean compact;
    public ImageAsset decorImage42;
    public int savedSelection;
    public ImageAsset decorImage43;
    public boolean cardChanged;
    public ImageAsset decorImage44;
    public ImageAsset decorImage1;
    public ImageAsset decorImage45;
    public ImageAsset decorImage2;
    public ImageAsset decorImage46;
    public int selectedIndex;
    public ImageAsset decorImage3;
    public ImageAsset decorImage47;
    public ImageAsset decorImage4;
    public ImageAsset decorImage48;
    public ImageAsset decorImage5;
    public ImageAsset decorImage49;
    public ImageAsset decorImage6;
    public ImageAsset decorImage50;
    public ImageAsset decorImage7;
    public ImageAsset decorImage51;
    public ImageAsset decorImage8;
    public ImageAsset decorImage52;
    public ImageAsset decorImage9;
    public ImageAsset decorImage53;
    public ImageAsset decorImage10;
    public ImageAsset decorImage54;
    public ImageAsset rankDigitsImage;
    public ImageAsset decorImage55;
    public ImageAsset decorImage11;
    public ImageAsset decorImage22;
    public ImageAsset decorImage12;
    public ImageAsset decorImage56;
    public AnimationState effectAnim1;
    public ImageAsset decorImage13;
    public ImageAsset decorImage64;
    public AnimationState effectAnim2;
    public ImageAsset decorImage14;
    public AnimationState effectAnim3;
    public ImageAsset decorImage15;
    public ImageAsset decorImage65;
    public AnimationState effectAnim4;
    public ImageAsset decorImage16;
    public ImageAsset decorImage66;
    public AnimationState effectAnim5;
    public ImageAsset decorImage17;
    public ImageAsset decorImage67;
    public ImageAsset wallpaperPattern;
    public ImageAsset decorImage68;
    public ImageAsset decorImage25;
    public ImageAsset decorImage18;
    public ImageAsset decorImage26;
    public ImageAsset decorImage27;
    public ImageAsset cardImage;
    public ImageAsset decorImage29;
    public ImageAsset decorImage30;
    public ImageAsset decorImage57;
    public ImageAsset decorImage31;
    public ImageAsset decorImage58;
    public ImageAsset decorImage32;
    public ImageAsset decorImage59;
    public ImageAsset decorImage;
    public ImageAsset decorImage60;
    public ImageAsset headerImage2;
    public ImageAsset decorImage61;
    public final short[][] bestScores3;
    public final int[][] cellHeights;
    public final short[][] altIconTable;
    public final AnimationState rankRibbonAnim; //Rank ribbon decorations
    public final ImageAsset[] flagImages;
    public int savedTab;
    public boolean onlineLeaderboard;
    public AnimationState currentLayer;
    public AnimationState friendsAnim;
    public boolean hasFriends;
    public boolean effectAnimsLoaded;
    public int backButton;
    public int rankCount;

    /**
     * Image fields stay referenced after their tiles are released, so the same objects can be
     * reloaded later. Each animation group sits behind its own flag, so a repeat call skips groups
     * already released.
     */
    public final void releaseAllImages() {
        int i;

        boolean flag;
        
        if (rankRibbonAnim != null && rankRibbonAnim.loopCount > 0) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            GS60_Android_Main.applet.animations.releaseEffects(rankRibbonAnim);
            GS60_Android_Main.applet.animations.unloadSheets(9);
        }
        // hasFriends is cleared here, so a second call skips this block.
        if (hasFriends) {
            GS60_Android_Main.applet.animations.releaseEffects(currentLayer);
            GS60_Android_Main.applet.animations.releaseEffects(friendsAnim);
            currentLayer = null;
            friendsAnim = null;
            hasFriends = false;
            GS60_Android_Main.applet.animations.unloadSheets(12);
            GS60_Android_Main.applet.animations.unloadSheets(13);
        }
        // The flag is cleared first, so this group is released at most once per load.
        if (effectAnimsLoaded) {
            effectAnimsLoaded = false;
            GS60_Android_Main.applet.animations.releaseEffects(effectAnim5);
            GS60_Android_Main.applet.animations.releaseEffects(effectAnim3);
            GS60_Android_Main.applet.animations.releaseEffects(effectAnim1);
            GS60_Android_Main.applet.animations.releaseEffects(effectAnim4);
            GS60_Android_Main.applet.animations.releaseEffects(effectAnim2);
            effectAnim5 = null;
            effectAnim3 = null;
            effectAnim1 = null;
            effectAnim4 = null;
            effectAnim2 = null;
            GS60_Android_Main.applet.animations.unloadSheets(14);
        }
        if (decorImage1 != null) {
            decorImage1.releaseTiles();
        }
        if (decorImage2 != null) {
            decorImage2.releaseTiles();
        }
        if (decorImage3 != null) {
            decorImage3.releaseTiles();
        }
        if (decorImage4 != null) {
            decorImage4.releaseTiles();
        }
        if (decorImage5 != null) {
            decorImage5.releaseTiles();
        }
        if (decorImage6 != null) {
            decorImage6.releaseTiles();
        }
        if (decorImage != null) {
            decorImage.releaseTiles();
        }
        if (decorImage7 != null) {
            decorImage7.releaseTiles();
        }
        if (decorImage8 != null) {
            decorImage8.releaseTiles();
        }
        if (decorImage9 != null) {
            decorImage9.releaseTiles();
        }
        if (decorImage10 != null) {
            decorImage10.releaseTiles();
        }
        if (rankDigitsImage != null) {
            rankDigitsImage.releaseTiles();
        }
        if (decorImage11 != null) {
            decorImage11.releaseTiles();
        }
        if (decorImage12 != null) {
            decorImage12.releaseTiles();
        }
        if (decorImage13 != null) {
            decorImage13.releaseTiles();
        }
        if (decorImage14 != null) {
            decorImage14.releaseTiles();
        }
        if (decorImage15 != null) {
            decorImage15.releaseTiles();
        }
        if (decorImage16 != null) {
            decorImage16.releaseTiles();
        }
        if (decorImage17 != null) {
            decorImage17.releaseTiles();
        }
        if (wallpaperPattern != null) {
            wallpaperPattern.releaseTiles();
        }
        if (decorImage25 != null) {
            decorImage25.releaseTiles();
        }
        if (decorImage18 != null) {
            decorImage18.releaseTiles();
        }
        if (decorImage26 != null) {
            decorImage26.releaseTiles();
        }
        if (decorImage27 != null) {
            decorImage27.releaseTiles();
        }
        if (cardImage != null) {
            cardImage.releaseTiles();
        }
        if (decorImage29 != null) {
            decorImage29.releaseTiles();
        }
        if (decorImage30 != null) {
            decorImage30.releaseTiles();
        }
        if (decorImage31 != null) {
            decorImage31.releaseTiles();
        }
        if (decorImage32 != null) {
            decorImage32.releaseTiles();
        }
        if (decorImage != null) {
            decorImage.releaseTiles();
        }
        if (decorImage19 != null) {
            decorImage19.releaseTiles();
        }
        if (decorImage20 != null) {
            decorImage20.releaseTiles();
        }
        if (decorImage21 != null) {
            decorImage21.releaseTiles();
        }
        if (decorImage22 != null) {
            decorImage22.releaseTiles();
        }
        if (decorImage23 != null) {
            decorImage23.releaseTiles();
        }
        if (decorImage24 != null) {
            decorImage24.releaseTiles();
        }
        if (decorImage33 != null) {
            decorImage33.releaseTiles();
        }
        if (decorImage34 != null) {
            decorImage34.releaseTiles();
        }
        if (decorImage35 != null) {
            decorImage35.releaseTiles();
        }
        if (decorImage36 != null) {
            decorImage36.releaseTiles();
        }
        if (decorImage37 != null) {
            decorImage37.releaseTiles();
        }
        if (decorImage38 != null) {
            decorImage38.releaseTiles();
        }
        if (decorImage39 != null) {
            decorImage39.releaseTiles();
        }
        if (decorImage19 != null) {
            decorImage19.releaseTiles();
        }
        if (decorImage20 != null) {
            decorImage20.releaseTiles();
        }
        if (decorImage21 != null) {
            decorImage21.releaseTiles();
        }
        if (decorImage40 != null) {
            decorImage40.releaseTiles();
        }
        if (decorImage41 != null) {
            decorImage41.releaseTiles();
        }
        if (decorImage42 != null) {
            decorImage42.releaseTiles();
        }
        if (decorImage43 != null) {
            decorImage43.releaseTiles();
        }
        if (decorImage44 != null) {
            decorImage44.releaseTiles();
        }
        if (decorImage45 != null) {
            decorImage45.releaseTiles();
        }
        if (decorImage46 != null) {
            decorImage46.releaseTiles();
        }
        if (decorImage47 != null) {
            decorImage47.releaseTiles();
        }
        if (decorImage48 != null) {
            decorImage48.releaseTiles();
        }
        if (decorImage49 != null) {
            decorImage49.releaseTiles();
        }
        if (decorImage50 != null) {
            decorImage50.releaseTiles();
        }
        if (decorImage51 != null) {
            decorImage51.releaseTiles();
        }
        if (decorImage52 != null) {
            decorImage52.releaseTiles();
        }
        if (decorImage53 != null) {
            decorImage53.releaseTiles();
        }
        if (decorImage54 != null) {
            decorImage54.releaseTiles();
        }
        if (decorImage55 != null) {
            decorImage55.releaseTiles();
        }
        if (decorImage56 != null) {
            decorImage56.releaseTiles();
        }
        if (decorImage57 != null) {
            decorImage57.releaseTiles();
        }
        if (decorImage58 != null) {
            decorImage58.releaseTiles();
        }
        if (decorImage59 != null) {
            decorImage59.releaseTiles();
        }
        if (decorImage60 != null) {
            decorImage60.releaseTiles();
        }
        if (decorImage61 != null) {
            decorImage61.releaseTiles();
        }
        if (decorImage62 != null) {
            decorImage62.releaseTiles();
        }
        if (decorImage63 != null) {
            decorImage63.releaseTiles();
        }
        if (decorImage64 != null) {
            decorImage64.releaseTiles();
        }

        // This loop walks 128 slots and so requires flagImages to hold at least 128 entries. Empty
        // slots are skipped.
        for (i = 0; i < 128; i++) {
            if (flagImages[i] != null) {
                flagImages[i].releaseTiles();
            }
        }

        if (decorImage65 != null) {
            decorImage65.releaseTiles();
        }
        if (decorImage66 != null) {
            decorImage66.releaseTiles();
        }
        if (decorImage67 != null) {
            decorImage67.releaseTiles();
        }
        if (decorImage68 != null) {
            decorImage68.releaseTiles();
        }
        if (headerImage2 != null) {
            headerImage2.releaseTiles();
        }
        if (decorImage69 != null) {
            decorImage69.releaseTiles();
        }
        if (decorImage70 != null) {
            decorImage70.releaseTiles();
        }
        if (decorImage71 != null) {
            decorImage71.releaseTiles();
        }
        if (decorImage72 != null) {
            decorImage72.releaseTiles();
        }
        if (decorImage73 != null) {
            decorImage73.releaseTiles();
        }
    }

    public final void drawRankRibbon(int x, int y, int width, int rank, int style, int digitScale) {
        // The loopCount test doubles as the loaded check, and releaseAllImages uses the same test
        // before releasing the ribbon. The field is final, so the instance is reset rather than
        // replaced.
        if (rankRibbonAnim == null || rankRibbonAnim.loopCount <= 0) {
            GS60_Android_Main.applet.animations.loadSheet(3, "/leaderboard_rank_ribbons.anm");
            GS60_Android_Main.applet.animations.resetInstance(rankRibbonAnim, "rank_ribbons");
            GS60_Android_Main.applet.animations.setAnimationByName(rankRibbonAnim, "rank_ribbons");
        }
        // Each style owns four consecutive frames. Ranks 1 to 3 get their own ribbon, and every
        // rank above 3 shares the fourth. For example, style 2 with rank 7 selects frame 11.
        int frame = rank > 3 ? 3 : rank - 1;
        GS60_Android_Main.applet.animations.setFrame(rankRibbonAnim, (style * 4) + frame);
        GS60_Android_Main.applet.animations.getBounds(rankRibbonAnim);
        GS60_Android_Main.applet.animations.getBounds(rankRibbonAnim);
        // The width is read from bits 16 to 31 of the packed bounds and the height from bits 0 to
        // 15. A zero width makes the integer divisions below throw ArithmeticException.
        short ribbonWidth = (short) (int) (GS60_Android_Main.applet.animations.getBounds(rankRibbonAnim) >> 16);
        short ribbonHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(rankRibbonAnim) >> 0);
        int scaledHeight = width * ((int) ribbonHeight) / ribbonWidth;
        int centerX = x + width / 2;
        int centerY = y + scaledHeight / 2;
        // This maps the ribbon's native width onto width, so a 516-pixel ribbon drawn 258 wide
        // gives 8192, which is 0.5. The ribbon is drawn at native size centred on centerX,
        // centerY, and the transform scales it about that point.
        int scale = (width << 14) / ribbonWidth;
        // Coordinates and scales are fixed point with 14 fraction bits
        GS60_Android_Main.applet.renderer.transformAround(scale, scale,
                centerX << 14, centerY << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(rankRibbonAnim, centerX - ribbonWidth / 2, centerY - ribbonHeight / 2, 3);
        // This popMatrix undoes the transformAround above, so the two calls must stay paired.
        GS60_Android_Main.applet.renderer.popMatrix();
        int digitsX = x + width * 140 / 256;
        // The texture object is created once and kept. It is reloaded into the same object
        // whenever its loaded flag is false.
        if (rankDigitsImage == null || !rankDigitsImage.loaded) {
            if (rankDigitsImage == null) {
                rankDigitsImage = new ImageAsset();
            }
            rankDigitsImage.loadImage("/m2_leaderboard_large_rank_digits.png");
        }
        // The digit strip holds 14 glyphs side by side
        int digitWidth = rankDigitsImage.width / 14;
        int digitHeight = rankDigitsImage.height;
        // Glyph size follows the ribbon width, so a 258-wide ribbon gives glyphs 46 wide.
        // glyphHeight keeps the strip's aspect ratio.
        int glyphWidth = width * 46 / 258;
        int glyphHeight = glyphWidth * digitHeight / digitWidth;
        // Both spacings are negative and truncate toward zero. With glyphWidth 46, digitSpacing is
        // -6 and suffixSpacing is -2.
        int digitSpacing = -glyphWidth * 35 / 258;
        int suffixSpacing = -glyphWidth * 15 / 258;
        int digitCount = 1;
        if (rank > 99) {
            digitCount = 3;
        } else if (rank > 9) {
            digitCount = 2;
        }
        long digitFactor = 16384L;
        if (digitCount > 2) {
            // Three-digit ranks shrink to 49152 / 4 = 12288, which is 0.75 of full size. One- and
            // two-digit ranks keep 16384, which is 1.0.
            digitFactor = 49152 / (digitCount + 1);
        }
        // digitFactor has 14 fraction bits and the glyph size is shifted up by 14, so the product
        // is shifted down twice. With glyphWidth 46 and three digits, the factor is 12288 and
        // drawWidth comes out as 34.
        int drawWidth = (int) ((glyphWidth << 14) * digitFactor >> 14) >> 14;
        int drawHeight = (int) ((glyphHeight << 14) * digitFactor >> 14) >> 14;
        // This equals (digitCount - 1) * (drawWidth + digitSpacing) / 2. With two digits,
        // drawWidth 46 and digitSpacing -6, it is 20. The suffix then starts at digitsX + 20, and
        // the digits start at digitsX - 24 and digitsX - 64.
        int offset = (((digitCount - 1) * digitSpacing + digitCount * drawWidth) - drawWidth) / 2;
        int suffixX = digitsX + offset;
        int baseY = y + glyphHeight * 165 / 206;
        // Shrunken three-digit glyphs are centred vertically within the row a full-size glyph
        // would fill.
        int digitY = baseY + (glyphHeight - drawHeight) / 2;
        // Keeping 11 to 19 whole sends the teens to the generic suffix column, while 21 reduces to
        // 1 and gets column 10. Hundreds are stripped first, so 112 takes column 13 and 101 takes
        // column 10.
        int digits = rank % 100;
        if (digits >= 20) {
            digits %= 10;
        }
        // Ordinal suffix glyph: columns 10-12 for endings 1-3, column 13 for the rest
        byte suffixFrame = 13;
        if (digits < 4 && digits != 0) {
            suffixFrame = (byte) (9 + digits);
        }
        // digitScale uses the same 14-bit format, so 16384 leaves the digits at their computed
        // size. Since "-" binds tighter than "<<", the whole difference digitY - drawHeight / 2 is
        // shifted.
        GS60_Android_Main.applet.renderer.transformAround(digitScale, digitScale,
                centerX << 14, digitY - drawHeight / 2 << 14, 0);
        // Because "+" binds tighter than "<<", suffixX + drawWidth << 14 shifts the sum. The
        // source rectangle begins at column suffixFrame of the strip and is one glyph wide.
        GS60_Android_Main.applet.renderer.drawClippedQuad(rankDigitsImage,
                suffixX << 14, digitY << 14, suffixX + drawWidth << 14,
                digitY << 14, suffixX << 14, digitY + drawHeight << 14, suffixX + drawWidth << 14,
                digitY + drawHeight << 14, suffixFrame * digitWidth << 14, 0, digitWidth << 14,
                digitHeight << 14, 16777215);
        int digitX = digitsX + (offset - (drawWidth + suffixSpacing));
        // Digits are drawn from the last one leftwards
        for (digits = rank; digits != 0; digits /= 10) {
            int digit = digits % 10;
            GS60_Android_Main.applet.renderer.drawClippedQuad(rankDigitsImage,
                    digitX << 14, digitY << 14, digitX + drawWidth << 14,
                    digitY << 14, digitX << 14, digitY + drawHeight << 14, digitX + drawWidth << 14,
                    digitY + drawHeight << 14, digit * digitWidth << 14, 0, digitWidth << 14,
                    digitHeight << 14, 16777215);
            // Each step moves left by drawWidth + digitSpacing, and the negative spacing makes
            // neighbouring glyphs overlap slightly.
            digitX -= drawWidth + digitSpacing;
        }

        // This popMatrix undoes the digit transformAround, keeping the matrix stack balanced for
        // the caller.
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Nothing happens when the revision is unchanged, so the achievement screen is refreshed only
     * on a real change.
     */
    public final void setBuildRevision(int revision) {
        if (GS60_Android_Main.applet.buildRevision != revision) {
            GS60_Android_Main.applet.buildRevision = revision;
            // A rankCount of 0 disables this limit. Over the limit, the value just assigned is
            // replaced by 51 and stateOverflow is raised.
            if (rankCount > 0 && revision > rankCount) {
                GS60_Android_Main.applet.buildRevision = 51;
                GS60_Android_Main.applet.stateOverflow = true;
            }
            if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.achievementManager) {
                cardChanged = true;
                savedTab = 1;
                // The selection and its saved copy start out equal, both taken from findStateIndex
                // for tab 1.
                selectedIndex = savedSelection = findStateIndex(1, compact);
            }
        }
    }

}
