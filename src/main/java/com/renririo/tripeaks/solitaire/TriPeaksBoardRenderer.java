/*
 * Draws an animated menu over the game board and chooses three slots to offer in it. drawFrame
 * runs each frame: it plays a 300 ms zoom about the board centre, then either calls layoutBoard,
 * drawPauseMenu and drawButtonRow in that order or draws a different menu layout inline, and
 * finally draws prompts and overlays. The methods share state through fields: layoutBoard sets the
 * board rectangle, frame images and scale, and drawPauseMenu sets rowHeight, bottomGap and the
 * column centres that drawButtonRow reads. pickSlots fills pickedSlots from the applet's counts,
 * block flags and timestamps, and drawPauseMenu draws those three slots as buttons. Most scales
 * are 14-bit fixed point, where 16384 stands for one.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Keeps geometry, images, animation flags and picks between calls; every method reaches the applet
 * through GS60_Android_Main.applet and not through a field, so the instance holds no reference to
 * it.
 */
public final class TriPeaksBoardRenderer
{
    /**
     * Board rectangle in screen pixels, recomputed every frame by layoutBoard or by drawFrame's
     * inline layout; all other positions are offsets from it.
     */
    public int boardWidth;
    public int boardHeight;
    public int boardX;
    public int boardY;

    /**
     * Each image is created and loaded on first use, and loaded again whenever its loaded flag
     * reads false; releaseImages releases tiles but keeps the objects.
     */
    public ImageAsset frameImage;
    public ImageAsset borderImage;
    public ImageAsset patternImage;
    public ImageAsset decorImage1;
    public ImageAsset decorImage2;
    public ImageAsset settingsButtonImage;
    public ImageAsset shopButtonImage;
    public ImageAsset leaderboardFillImage;
    public ImageAsset leaderboardStrokeImage;

    /**
     * Frame scale in 14-bit fixed point, derived from the frame image width; it converts
     * frame-image margins to pixels and is passed to every drawNinePatch call.
     */
    public int scale;
    /**
     * Horizontal centres of the left and right menu columns, set by drawPauseMenu or by
     * drawFrame's inline layout before any column is drawn.
     */
    public int leftCenterX;
    public int rightCenterX;
    /**
     * Height of each bottom-row button; widths follow the settings image's aspect ratio.
     */
    public int buttonSize;
    /**
     * Menu row height. drawPauseMenu sets it to panelH and the portrait branch of drawButtonRow
     * derives buttonSize from it, so drawPauseMenu must run first in the frame.
     */
    public int rowHeight;

    /**
     * When set and no deal prompt is pending, drawFrame asks the applet to confirm a new game
     * centred on the board.
     */
    public boolean ready = false;
    /**
     * Copied from applet.screenHeight at the start of drawFrame's drawing, before any layout, and
     * used to centre the board and menu horizontally.
     */
    public int screenWidth;

    /**
     * Holds selectedGame from before the last changeState. The icon highlight tests bit
     * savedState of bonusPoints.
     */
    public int savedState;
    /**
     * When true, every button is registered with 0 in place of its id.
     */
    public boolean inputLocked;
    /**
     * True only on frames where the 300 ms open or close animation is still running.
     */
    public boolean animating;
    /**
     * Makes drawFrame play the animation backwards and, once it ends, call resumeGameplay and draw
     * nothing.
     */
    public boolean exiting;
    /**
     * Set when the open animation starts and cleared when it ends, so openHandler.onOpened fires
     * once per opening.
     */
    public boolean startPending;
    /**
     * Uptime in ms, truncated to int, at which the animation started; 0 means not started, so the
     * next drawFrame starts it.
     */
    public int startTime;

    /**
     * 16 by 16 weights indexed [selectedGame][candidate slot], read only by the weighted fallback
     * of the third pick in pickSlots.
     */
    public final byte[][] weightTable;

    /**
     * Height of the band below the menu; the portrait button row is centred between its top and
     * the frame's inner bottom edge.
     */
    public int bottomGap;
    /**
     * Landscape height of the menu panel; the inline layout centres its rows in it and places the
     * button row panelHeight below boardY.
     */
    public int panelHeight;

    /**
     * Three distinct slots written by pickSlots and drawn by drawPauseMenu; until pickSlots runs,
     * all three are 0.
     */
    public final int[] pickedSlots = new int[3];

    public TriPeaksBoardRenderer()
    {
        // Rows are the current selectedGame and columns a candidate slot. The diagonal is 0, so a
        // slot never adds weight to itself.
        weightTable = new byte[16][16];

        byte[] row0 = weightTable[0];
        row0[0] = 0; row0[1] = 1; row0[2] = 1; row0[3] = 1;
        row0[4] = 1; row0[5] = 10; row0[6] = 1; row0[7] = 1;
        row0[8] = 10; row0[9] = 1; row0[10] = 1; row0[11] = 1;
        row0[12] = 10; row0[13] = 10; row0[14] = 1; row0[15] = 1;

        byte[] row1 = weightTable[1];
        row1[0] = 1; row1[1] = 0; row1[2] = 1; row1[3] = 1;
        row1[4] = 1; row1[5] = 1; row1[6] = 1; row1[7] = 10;
        row1[8] = 1; row1[9] = 1; row1[10] = 1; row1[11] = 1;
        row1[12] = 1; row1[13] = 1; row1[14] = 10; row1[15] = 1;

        byte[] row2 = weightTable[2];
        row2[0] = 1; row2[1] = 1; row2[2] = 0; row2[3] = 1;
        row2[4] = 1; row2[5] = 1; row2[6] = 1; row2[7] = 1;
        row2[8] = 1; row2[9] = 1; row2[10] = 1; row2[11] = 1;
        row2[12] = 1; row2[13] = 1; row2[14] = 1; row2[15] = 1;

        byte[] row3 = weightTable[3];
        row3[0] = 1; row3[1] = 1; row3[2] = 1; row3[3] = 0;
        row3[4] = 10; row3[5] = 1; row3[6] = 1; row3[7] = 1;
        row3[8] = 1; row3[9] = 10; row3[10] = 1; row3[11] = 1;
        row3[12] = 1; row3[13] = 1; row3[14] = 1; row3[15] = 1;

        byte[] row4 = weightTable[4];
        row4[0] = 1; row4[1] = 1; row4[2] = 1; row4[3] = 10;
        row4[4] = 0; row4[5] = 1; row4[6] = 1; row4[7] = 1;
        row4[8] = 1; row4[9] = 10; row4[10] = 1; row4[11] = 1;
        row4[12] = 1; row4[13] = 1; row4[14] = 1; row4[15] = 1;

        byte[] row5 = weightTable[5];
        row5[0] = 10; row5[1] = 1; row5[2] = 1; row5[3] = 1;
        row5[4] = 1; row5[5] = 0; row5[6] = 1; row5[7] = 1;
        row5[8] = 10; row5[9] = 1; row5[10] = 1; row5[11] = 1;
        row5[12] = 10; row5[13] = 10; row5[14] = 1; row5[15] = 1;

        byte[] row6 = weightTable[6];
        row6[0] = 1; row6[1] = 1; row6[2] = 1; row6[3] = 1;
        row6[4] = 1; row6[5] = 1; row6[6] = 0; row6[7] = 1;
        row6[8] = 1; row6[9] = 1; row6[10] = 10; row6[11] = 10;
        row6[12] = 1; row6[13] = 1; row6[14] = 1; row6[15] = 10;

        byte[] row7 = weightTable[7];
        row7[0] = 1; row7[1] = 10; row7[2] = 1; row7[3] = 1;
        row7[4] = 1; row7[5] = 1; row7[6] = 1; row7[7] = 0;
        row7[8] = 1; row7[9] = 1; row7[10] = 1; row7[11] = 1;
        row7[12] = 1; row7[13] = 1; row7[14] = 10; row7[15] = 1;

        byte[] row8 = weightTable[8];
        row8[0] = 10; row8[1] = 1; row8[2] = 1; row8[3] = 1;
        row8[4] = 1; row8[5] = 10; row8[6] = 1; row8[7] = 1;
        row8[8] = 0; row8[9] = 1; row8[10] = 1; row8[11] = 1;
        row8[12] = 10; row8[13] = 10; row8[14] = 1; row8[15] = 1;

        byte[] row9 = weightTable[9];
        row9[0] = 1; row9[1] = 1; row9[2] = 1; row9[3] = 10;
        row9[4] = 10; row9[5] = 1; row9[6] = 1; row9[7] = 1;
        row9[8] = 1; row9[9] = 0; row9[10] = 1; row9[11] = 1;
        row9[12] = 1; row9[13] = 1; row9[14] = 1; row9[15] = 1;

        byte[] row10 = weightTable[10];
        row10[0] = 1; row10[1] = 1; row10[2] = 1; row10[3] = 1;
        row10[4] = 1; row10[5] = 1; row10[6] = 10; row10[7] = 1;
        row10[8] = 1; row10[9] = 1; row10[10] = 0; row10[11] = 10;
        row10[12] = 1; row10[13] = 1; row10[14] = 1; row10[15] = 10;

        byte[] row11 = weightTable[11];
        row11[0] = 1; row11[1] = 1; row11[2] = 1; row11[3] = 1;
        row11[4] = 1; row11[5] = 1; row11[6] = 10; row11[7] = 1;
        row11[8] = 1; row11[9] = 1; row11[10] = 10; row11[11] = 0;
        row11[12] = 1; row11[13] = 1; row11[14] = 1; row11[15] = 10;

        byte[] row12 = weightTable[12];
        row12[0] = 10; row12[1] = 1; row12[2] = 1; row12[3] = 1;
        row12[4] = 1; row12[5] = 10; row12[6] = 1; row12[7] = 1;
        row12[8] = 10; row12[9] = 1; row12[10] = 1; row12[11] = 1;
        row12[12] = 0; row12[13] = 10; row12[14] = 1; row12[15] = 1;

        byte[] row13 = weightTable[13];
        row13[0] = 10; row13[1] = 1; row13[2] = 1; row13[3] = 1;
        row13[4] = 1; row13[5] = 10; row13[6] = 1; row13[7] = 1;
        row13[8] = 10; row13[9] = 1; row13[10] = 1; row13[11] = 1;
        row13[12] = 10; row13[13] = 0; row13[14] = 1; row13[15] = 1;

        byte[] row14 = weightTable[14];
        row14[0] = 1; row14[1] = 10; row14[2] = 1; row14[3] = 1;
        row14[4] = 1; row14[5] = 1; row14[6] = 1; row14[7] = 10;
        row14[8] = 1; row14[9] = 1; row14[10] = 1; row14[11] = 1;
        row14[12] = 1; row14[13] = 1; row14[14] = 0; row14[15] = 1;

        byte[] row15 = weightTable[15];
        row15[0] = 1; row15[1] = 1; row15[2] = 1; row15[3] = 1;
        row15[4] = 1; row15[5] = 1; row15[6] = 10; row15[7] = 1;
        row15[8] = 1; row15[9] = 1; row15[10] = 10; row15[11] = 10;
        row15[12] = 1; row15[13] = 1; row15[14] = 1; row15[15] = 0;
    }

    /**
     * Static, so it needs no instance; drawFrame calls it on every frame after the closing
     * animation ends. It clears rateFlag and clears layer 2 only when slotValue(34) is 2.
     */
    public static void resumeGameplay()
    {
        GameApplet gs = GS60_Android_Main.applet;
        gs.menuScreen.rateFlag = false;
        if (gs.slotValue(34) == 2)
        {
            GS60_Android_Main.applet.clearLayer(2);
        }
    }

    /**
     * Fills pickedSlots with three distinct slots, none equal to selectedGame. It prefers
     * unblocked slots with the highest positive colorCounts entry. Failing that, the first two
     * picks take a blocked or recently timed slot, then any free slot, and the third pick uses a
     * draw weighted by weightTable. colorCounts and blockedSuits are indexed slot + 1, so they
     * need at least 17 entries.
     */
    public final void pickSlots()
    {
        GameApplet gs;
        BonusPanel ap;
        // Seed from uptime in the high word and wall-clock seconds in the low word
        long rng = ((long)(int)SystemClock.uptimeMillis() << 32) + (int)(System.currentTimeMillis() / 1000L);

        // Build candidate array, shuffle it
        int[] candidates = new int[16];
        for (int i = 0; i < 16; i++) {
            candidates[i] = i;
        }

        // Shuffle using xorshift64*
        for (int i = 0; i < 16; i++) {
            rng ^= (rng >> 12);
            rng ^= (rng << 25);
            rng ^= (rng >> 27);
            // Masking to 31 bits keeps the product non-negative after the int cast, so % 16 always
            // yields 0..15.
            int j = (int)((rng * 0x2545F4914F6CDD1DL) & 0x7FFFFFFFL) % 16;
            // Each position swaps with a random position anywhere in the array, so the result is a
            // permutation of 0..15 whatever the rolls are.
            int tmp = candidates[j];
            candidates[j] = candidates[i];
            candidates[i] = tmp;
        }

        // Pick 3 slots in shuffled order
        int usedMask = 0;
        for (int picks = 0; picks < 3; picks++)
        {
            // Random start position
            rng ^= (rng >> 12);
            rng ^= (rng << 25);
            rng ^= (rng >> 27);
            // Rolled again for each pick, so every pick scans the shuffled candidates from its own
            // starting position.
            int startPos = (int)((rng * 0x2545F4914F6CDD1DL) & 0x7FFFFFFFL) % 16;

            // Skip the current slot
            gs = GS60_Android_Main.applet;
            // startPos is a position in candidates. This only moves where the scan starts; the
            // loops below still skip selectedGame by slot.
            if (startPos == gs.selectedGame)
            {
                startPos = (startPos + 1) % 16;
            }

            // Find best match: highest count, unused, not current, not blocked
            int bestSlot = -1;
            // Starting at 0 means a slot whose count is zero or negative never wins. Among equal
            // counts, the first one met in scan order keeps the pick.
            int bestCorr = 0;
            // Visits each of the 16 positions once, wrapping with ci % 16. Example: startPos 14
            // visits positions 14, 15, 0, 1 and so on up to 13.
            for (int ci = startPos; ci < startPos + 16; ci++)
            {
                int slot = candidates[ci % 16];
                if ((usedMask >> slot & 1) != 0) continue;

                gs = GS60_Android_Main.applet;
                if (slot == gs.selectedGame) continue;

                ap = gs.audioPlayer;
                // Blocked slots are skipped here even with a high count; only the second pass can
                // pick them.
                if (ap.blockedSuits[slot + 1]) continue;

                int corr = ap.colorCounts[slot + 1];
                if (corr > bestCorr)
                {
                    bestSlot = slot;
                    bestCorr = corr;
                }
            }

            // If found, use it
            if (bestSlot >= 0)
            {
                usedMask |= 1 << bestSlot;
                pickedSlots[picks] = bestSlot;
                // Skips the fallbacks; the second pass and the write at the end of the loop are
                // only reached when this scan found nothing.
                continue;
            }

            // For first 2 picks: take a blocked slot, or an empty one with a recent timestamp
            if (picks < 2)
            {
                for (int ci = startPos; ci < startPos + 16; ci++)
                {
                    int slot = candidates[ci % 16];

                    gs = GS60_Android_Main.applet;
                    if (slot == gs.selectedGame) continue;
                    if ((usedMask >> slot & 1) != 0) continue;

                    ap = gs.audioPlayer;
                    // A blocked slot is taken at once. An unblocked slot qualifies only with a
                    // zero count, a cardBacks time that is set (neither -1 nor 0) and an age under
                    // bonusLimit seconds.
                    if (!ap.blockedSuits[slot + 1])
                    {
                        if (ap.colorCounts[slot + 1] != 0) continue;

                        int playTime = gs.cardBacks[slot];
                        if (playTime == -1 || playTime == 0) continue;

                        // cardBacks is compared in seconds, the same unit as currentTimeMillis /
                        // 1000. Example: a stamp of 1000 read at second 1030 gives 30, which
                        // qualifies only when bonusLimit is above 30.
                        int timeSinceCapture = (int)(System.currentTimeMillis() / 1000L) - gs.cardBacks[slot];
                        if (timeSinceCapture >= gs.bonusLimit) continue;
                    }

                    bestSlot = slot;
                    break;
                }
            }

            // Reached when the pass for this pick found nothing: picks 0 and 1 take the first free
            // slot and pick 2 takes the weighted draw.
            if (bestSlot < 0)
            {
                if (picks < 2)
                {
                    // Take the first free slot
                    for (int ci = startPos; ci < startPos + 16; ci++)
                    {
                        // A slot is always found: before the third pick at most one slot is used
                        // and one is selectedGame, so at least 14 of 16 remain.
                        int slot = candidates[ci % 16];
                        gs = GS60_Android_Main.applet;
                        if (slot != gs.selectedGame && (usedMask >> slot & 1) == 0)
                        {
                            usedMask |= 1 << slot;
                            pickedSlots[picks] = slot;
                            break;
                        }
                    }
                    continue;
                }

                // Weighted fallback
                // Compute total transition weight from the current slot
                int totalWeight = 0;
                // Scans the shuffled order from position 0, not from startPos; the order only
                // decides which slot each roll value lands on.
                for (int ci = 0; ci < 16; ci++)
                {
                    int slot = candidates[ci];
                    gs = GS60_Android_Main.applet;
                    if (slot == gs.selectedGame) continue;
                    if ((usedMask >> slot & 1) != 0) continue;
                    // totalWeight is at least 13 here. Only selectedGame and the two slots
                    // already picked are excluded, and every off-diagonal weight is 1 or 10, so
                    // the modulo below never divides by zero. This needs selectedGame to be
                    // 0..15.
                    totalWeight += weightTable[gs.selectedGame][slot];
                }

                rng ^= (rng >> 12);
                rng ^= (rng << 25);
                rng ^= (rng >> 27);
                // Uses the same xorshift step and 31-bit mask as the shuffle, so roll is
                // non-negative before the modulo.
                int roll = (int)((rng * 0x2545F4914F6CDD1DL) & 0x7FFFFFFFL) % totalWeight;

                int accum = 0;
                for (int ci = 0; ci < 16; ci++)
                {
                    int slot = candidates[ci];
                    gs = GS60_Android_Main.applet;
                    if (slot == gs.selectedGame) continue;
                    if ((usedMask >> slot & 1) != 0) continue;

                    accum += weightTable[gs.selectedGame][slot];
                    // roll runs from 0 to totalWeight - 1. Example: free weights 1, 10, 1 (total
                    // 12) give accum 1, 11, 12, so roll 0 takes the first slot, roll 1..10 takes
                    // the second and roll 11 takes the third.
                    if (accum > roll)
                    {
                        usedMask |= 1 << slot;
                        pickedSlots[picks] = slot;
                        break;
                    }
                }
                continue;
            }

            // Records a slot found by the second pass; the first pass records its own pick earlier
            // and continues.
            usedMask |= 1 << bestSlot;
            pickedSlots[picks] = bestSlot;
        }
    }

    /**
     * Sizes and places the board, loads the pattern, frame and border images, draws the
     * background, frame and border, and registers hit areas. It reads screenWidth, so drawFrame
     * sets that field first, and it sets frameImage and scale, which drawPauseMenu and
     * drawButtonRow read.
     */
    public final void layoutBoard()
    {
        GameApplet applet = GS60_Android_Main.applet;

        // Compute board size/position based on dual-orientation breakpoints
        if (applet.screenHeight > applet.screenHeight2)
        {
            // Landscape
            boardHeight = applet.screenHeight2 * 540 / 640;
            // Keeps a 1226:778 aspect, then caps the width at 850/960 of screenHeight and
            // re-derives the height. Example: screenHeight 1280 and screenHeight2 720 give height
            // 720*540/640 = 607 and width 607*1226/778 = 956, under the cap of 1133, so no clamp.
            boardWidth = boardHeight * 1226 / 778;

            int maxWidth = (applet.screenHeight + 0) * 850 / 960;
            if (boardWidth > maxWidth)
            {
                boardWidth = maxWidth;
                boardHeight = boardWidth * 778 / 1226;
            }
        }
        else
        {
            // Portrait
            int ratio = applet.screenHeight2 > applet.screenHeight
                ? (applet.screenHeight2 << 14) / applet.screenHeight
                : (applet.screenHeight << 14) / applet.screenHeight2;

            // ratio is the longer screen side over the shorter in 14-bit fixed point, so 22937 is
            // about 1.4. Example: 720 by 1280 gives 1280*16384/720 = 29127, above the limit, so
            // the width is 720*691/768 = 647 and the height 647*705/530 = 860.
            if (ratio <= 22937)
                boardWidth = applet.screenHeight * 490 / 768;
            else
                boardWidth = applet.screenHeight * 691 / 768;

            boardHeight = boardWidth * 705 / 530;
        }

        boardX = android.support.v4.media.q_2.d(screenWidth, boardWidth, 2, 0);
        // Centres the board vertically along screenHeight2.
        boardY = (applet.screenHeight2 - boardHeight) / 2;

        // Load pattern tile
        if (patternImage == null || !patternImage.loaded)
        {
            if (patternImage == null)
                patternImage = new ImageAsset();
            patternImage.loadImage("/m2_wallpaper_pattern_1.png");
        }

        // Load frame
        if (frameImage == null || !frameImage.loaded)
        {
            if (frameImage == null)
                frameImage = new ImageAsset();
            frameImage.loadImage("/m2__pregame_frame.png");
        }

        // Load border
        if (borderImage == null || !borderImage.loaded)
        {
            if (borderImage == null)
                borderImage = new ImageAsset();
            borderImage.loadImage("/m2__pregame_border.png");
        }

        // Compute frame scale
        int frameScale = applet.screenHeight > applet.screenHeight2
            ? applet.screenHeight2 * 128 / frameImage.width << 14
            : applet.screenHeight * 128 / frameImage.width << 14;
        // frameScale is the screen side times 128 over the frame width, shifted into 14-bit fixed
        // point; dividing by 768 gives scale. Example: a 128 px wide frame on a 720 side gives
        // (720 << 14) / 768 = 15360, about 0.94.
        scale = (frameScale) / 768;

        // Scissor
        int frameMargin = (int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14;
        // The margin is one sixth of the frame height, scaled. The long cast is needed: height 120
        // and scale 15360 give 327680 * 15360, past int range, then 307200 >> 14 = 18 px. The
        // scissor keeps the wallpaper and pattern inside that margin until disableScissor below.
        applet.renderer.setScissor(boardX + frameMargin, boardY + frameMargin,
            boardWidth - frameMargin * 2, boardHeight - frameMargin * 2, 1);

        // Draw wallpaper base
        applet.activeDeck = 0xFFD8B5;
        applet.drawQuad(boardX, boardY, boardWidth, boardHeight);

        // Draw repeating pattern tile
        int tileSize = ((boardWidth - 1) / (applet.screenHeight > applet.screenHeight2 ? 12 : 10) << 14) / patternImage.width;
        // tileSize is the fixed-point scale that makes one pattern image span (boardWidth - 1) /
        // 12 px in landscape or / 10 in portrait; the transform applies it about the board's
        // top-left corner.
        applet.renderer.transformAround(tileSize, tileSize, boardX << 14, boardY << 14, 0);
        // 268435456 is 1 << 28, so dividing it by tileSize gives 1 / tileSize in 14-bit fixed
        // point, and scaleX is the board width in unscaled units. Example: width 956 and a 64 px
        // pattern give tileSize 20224, reciprocal 13273 and scaleX 774, which the transform scales
        // back to about 955 px.
        int scaleX = (int)((long)(boardWidth << 14) * (long)(int)(268435456L / tileSize) >> 14) >> 14;
        int scaleY = (int)((long)(boardHeight << 14) * (long)(int)(268435456L / tileSize) >> 14) >> 14;
        // Texture coordinates run from 0 to scaleX and scaleY, the same span as the quad in
        // unscaled units.
        applet.renderer.drawClippedQuad(patternImage,
            boardX << 14, boardY << 14, (boardX + scaleX) << 14, boardY << 14,
            boardX << 14, (boardY + scaleY) << 14, (boardX + scaleX) << 14, (boardY + scaleY) << 14,
            0, 0, scaleX << 14, scaleY << 14, 0xFCE0CB);
        // Pops the tile transform before the scissor is removed, so the frame and border below are
        // drawn unscaled and unclipped.
        applet.renderer.popMatrix();

        applet.renderer.disableScissor();

        // Draw frame 9-slice
        applet.drawNinePatch(frameImage, boardX, boardY, boardWidth, boardHeight,
            frameImage.width, frameImage.height,
            frameImage.width / 3, frameImage.height / 3,
            0, 1, 0xFC9376, scale);

        // Draw border 9-slice (white)
        applet.drawNinePatch(borderImage, boardX, boardY, boardWidth, boardHeight,
            borderImage.width, borderImage.height,
            borderImage.width / 3, borderImage.height / 3,
            0, 1, 0xFFFFFF, scale);

        // Register hit areas: fullscreen + board rect
        applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 50001, 0x18);
        applet.renderer.registerHitArea(boardX, boardY, boardWidth, boardHeight, 0, 0x18);
    }

    /**
     * Draws the bottom row of four or five buttons. It reads the board rectangle, frameImage and
     * scale from layoutBoard and, in portrait, rowHeight and bottomGap from drawPauseMenu, so
     * drawFrame calls it after both.
     */
    public final void drawButtonRow()
    {
        // Lazy-load button images
        if (settingsButtonImage == null || !settingsButtonImage.loaded)
        {
            if (settingsButtonImage == null) settingsButtonImage = new ImageAsset();
            settingsButtonImage.loadImage("/m2_home_settings_button.png");
        }
        if (shopButtonImage == null || !shopButtonImage.loaded)
        {
            if (shopButtonImage == null) shopButtonImage = new ImageAsset();
            shopButtonImage.loadImage("/m2_home_shop_button.png");
        }

        // Extra button visible only when slot 6 > 0 and auto-play is active
        boolean autoPlayVisible = GS60_Android_Main.applet.slotValue(6) > 0;
        // The extra button needs slotValue(6) above 0, autoPlay set and a non-null currentAnim.
        // The same three tests guard drawing it below; if they drift apart, spacing will be
        // computed for a different number of buttons than are drawn.
        if (autoPlayVisible)
        {
            BonusPanel ap = GS60_Android_Main.applet.audioPlayer;
            autoPlayVisible = ap.autoPlay && ap.currentAnim != null;
        }
        int buttonCount = autoPlayVisible ? 5 : 4;

        GameApplet applet = GS60_Android_Main.applet;

        // Layout constants based on orientation
        int rowWidth;
        int rowPadding;
        int y;

        if (applet.screenHeight > applet.screenHeight2)
        {
            // Landscape
            int sidePad = boardWidth * 30 / 1226;
            // The landscape row spans 837/1226 of the board minus the frame margin and a side pad
            // on each end. Example: width 956 gives sidePad 23, and height 607 gives buttonSize
            // 607*207/775 = 162.
            rowWidth = boardWidth * 837 / 1226
                - ((int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14) - sidePad * 2;
            rowPadding = androidx.concurrent.futures.a_2.a(boardWidth, 393, 1226, sidePad);
            buttonSize = boardHeight * 207 / 775;
        }
        else
        {
            // Portrait
            int ratio = applet.screenHeight2 > applet.screenHeight
                ? (applet.screenHeight2 << 14) / applet.screenHeight
                : (applet.screenHeight << 14) / applet.screenHeight2;

            int padding = (int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14;
            rowPadding = padding * 11 / 10;
            rowWidth = boardWidth - rowPadding * 2;
            // Depends on rowHeight, which drawPauseMenu sets earlier in the same frame.
            buttonSize = rowHeight * 240 / 134;
        }

        int btnW = buttonSize * settingsButtonImage.width / settingsButtonImage.height;
        // buttonCount is 4 or 5, so the divisor is never 0. Example: rowWidth 800, btnW 120 and 4
        // buttons give (800 - 480) / 3 = 106, and the last button ends 798 px after the row start.
        int spacing = (rowWidth - btnW * buttonCount) / (buttonCount - 1);
        int x = boardX + rowPadding;

        if (applet.screenHeight > applet.screenHeight2)
        {
            // The landscape row top sits 540/775 of the way down the board; height 607 gives
            // boardY + 422.
            y = boardY + boardHeight * 540 / 775;
        }
        else
        {
            // Centres the button between the top of the bottomGap band and the frame's inner
            // bottom edge (28/120 of the frame height, scaled), then moves it down by 5/86 of its
            // size.
            y = boardY + boardHeight - (bottomGap + buttonSize
                + ((int)((long)(frameImage.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2
                + buttonSize * 5 / 86;
        }

        // Button 1
        applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50010, 200, 0);
        // Every drawSpriteFull here is followed by a popMatrix after its icon; a new button needs
        // the same pairing.
        applet.drawMenuIcon(9, x, false, y, btnW, buttonSize, 0x4000);
        applet.renderer.popMatrix();

        // Button 2
        x += btnW + spacing;
        applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50011, 200, 0);
        applet.drawMenuIcon(10, x, false, y, btnW, buttonSize, 0x4000);
        applet.renderer.popMatrix();

        // Button 3
        x += btnW + spacing;
        applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50008, 200, 0);
        // Example: savedState 3 and bonusPoints 8 (binary 1000) give 8 >> 3 & 1 = 1, so the icon's
        // flag is true.
        applet.drawMenuIcon(7, x, (applet.bonusPoints >> savedState & 1) == 1, y, btnW, buttonSize, 0x4000);
        applet.renderer.popMatrix();

        // Button 4 — only when visible
        if (GS60_Android_Main.applet.slotValue(6) > 0)
        {
            applet = GS60_Android_Main.applet;
            if (applet.audioPlayer.autoPlay)
            {
                if (applet.audioPlayer.currentAnim != null)
                {
                    x += btnW + spacing;
                    applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50007, 200, 0);
                    applet.drawMenuIcon(2, x, applet.audioPlayer.changed, y, btnW, buttonSize, 0x4000);
                    applet.renderer.popMatrix();
                }
            }
        }

        // Last button (settings image)
        x += btnW + spacing;
        // Always drawn last, so its x follows whichever button came before it, four or five
        // positions in.
        applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50005, 200, 0);
        applet.renderer.drawClippedQuad(settingsButtonImage,
            x << 14, y << 14, (x + btnW) << 14, y << 14,
            x << 14, (y + buttonSize) << 14, (x + btnW) << 14, (y + buttonSize) << 14,
            0, 0, settingsButtonImage.width << 14, settingsButtonImage.height << 14,
            0xFFFFFF);
        applet.renderer.popMatrix();
    }

    /**
     * savedState takes selectedGame before it is overwritten; swapping these two lines would
     * lose the previous value. The transition starts before the settings are applied.
     */
    public final void changeState(short newState)
    {
        GameApplet gs = GS60_Android_Main.applet;
        gs.startTransition(4, 300, 0);
        savedState = gs.selectedGame;
        gs.selectedGame = newState;
        gs.gameSettings.mode = 20;
        gs.slotValue(34);
        gs.applySettings(gs.gameSettings);
    }

    /**
     * Per-frame entry. It plays the 300 ms scale animation, chooses one of two layouts by
     * slotValue(34), draws prompts and overlays inside the same transform, then restores the
     * transform and draw mode it changed.
     */
    public final void drawFrame()
    {
        GameApplet applet = GS60_Android_Main.applet;
        applet.fadeScreen(128);
        // hintCount and dialogId are reset every frame; dialogId is set again to 50000 when a
        // Resume button is drawn.
        applet.hintCount = 0;
        applet.dialogId = 0;

        // The int cast can wrap, which is why a negative elapsed time below restarts the animation
        // at 0.
        int currentTime = (int)SystemClock.uptimeMillis();
        animating = false;

        // A startTime of 0 marks a new opening: its first frame records the start and flags
        // onOpened as pending.
        if (startTime == 0)
        {
            startPending = true;
            startTime = currentTime;
        }

        // Example: start 5000 and now 5150 give 150 ms, halfway through the 300 ms run.
        int localStartTime = currentTime - startTime;
        if (localStartTime < 0)
        {
            startTime = currentTime;
            localStartTime = 0;
        }

        int eased;
        if (localStartTime < 300)
        {
            if (16 < applet.frameDelay)
                applet.frameDelay = 16;

            // The eased value is a 14-bit fixed-point scale that ends at 16384, full size; when
            // exiting it is mirrored as 16384 - eased, so the board shrinks away.
            eased = GameApplet.easeSine(localStartTime, 300, true);

            if (exiting)
                eased = 16384 - eased;

            animating = true;
        }
        else if (exiting)
        {
            // Returns before transformAround and setDrawMode, so nothing on this path has to be
            // popped or restored.
            resumeGameplay();
            return;
        }
        else
        {
            if (startPending)
            {
                startPending = false;
                // Fires on the first frame after the open animation only, because startPending is
                // cleared just before.
                applet.openHandler.onOpened();
            }
            eased = 16384;
        }

        // The returned value is passed back to setDrawMode at the end of the frame.
        int prevAlpha = applet.setDrawMode(15, false);
        // Set before layout, since both layouts centre the board and menu on screenWidth.
        screenWidth = applet.screenHeight;

        inputLocked = false;

        // Scales everything drawn until the final popMatrix about the board centre, including
        // prompts and overlays.
        applet.renderer.transformAround(eased, eased,
            (boardX + boardWidth / 2) << 14,
            (boardY + boardHeight / 2) << 14, 0);

        // With slotValue(34) equal to 2 the three methods run in this order: drawPauseMenu needs
        // layoutBoard's frameImage and scale, and drawButtonRow needs drawPauseMenu's rowHeight
        // and bottomGap. Otherwise the inline layout below draws a different menu.
        if (applet.slotValue(34) == 2)
        {
            layoutBoard();
            drawPauseMenu();
            drawButtonRow();
        }
        else
        {
            // Board layout and base drawing
            if (applet.screenHeight > applet.screenHeight2)
            {
                // The inline landscape board uses an 850:540 aspect, unlike layoutBoard's
                // 1226:778. Example: screenHeight2 720 gives height 607 and width 607*850/540 =
                // 955.
                boardHeight = applet.screenHeight2 * 540 / 640;
                boardWidth = boardHeight * 850 / 540;
                int maxWidth = (applet.screenHeight + 0) * 850 / 960;
                if (boardWidth > maxWidth)
                {
                    boardWidth = maxWidth;
                    boardHeight = boardWidth * 540 / 850;
                }
            }
            else
            {
                int ratio = applet.screenHeight2 > applet.screenHeight
                    ? (applet.screenHeight2 << 14) / applet.screenHeight
                    : (applet.screenHeight << 14) / applet.screenHeight2;

                if (ratio <= 22937)
                    boardWidth = applet.screenHeight * 490 / 768;
                else
                    boardWidth = applet.screenHeight * 691 / 768;

                // Example: 720 by 1280 gives width 647 and height 647*643/490 = 849.
                boardHeight = boardWidth * 643 / 490;
            }

            boardX = android.support.v4.media.q_2.d(screenWidth, boardWidth, 2, 0);
            boardY = ((applet.screenHeight2 - boardHeight) / 2);

            // Load pattern tile
            if (patternImage == null || !patternImage.loaded)
            {
                if (patternImage == null)
                    patternImage = new ImageAsset();
                patternImage.loadImage("/m2_wallpaper_pattern_1.png");
            }

            // Load frame
            if (frameImage == null || !frameImage.loaded)
            {
                if (frameImage == null)
                    frameImage = new ImageAsset();
                frameImage.loadImage("/m2__pregame_frame.png");
            }

            // Load border
            if (borderImage == null || !borderImage.loaded)
            {
                if (borderImage == null)
                    borderImage = new ImageAsset();
                borderImage.loadImage("/m2__pregame_border.png");
            }

            // Compute frame scale
            int frameScale = applet.screenHeight > applet.screenHeight2
                ? applet.screenHeight2 * 128 / frameImage.width << 14
                : applet.screenHeight * 128 / frameImage.width << 14;
            scale = (frameScale) / 768;

            // Scissor
            int frameMargin = (int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14;
            applet.renderer.setScissor(boardX + frameMargin, boardY + frameMargin,
                boardWidth - frameMargin * 2, boardHeight - frameMargin * 2, 1);

            // Draw wallpaper base
            applet.activeDeck = 0xFFD8B5;
            applet.drawQuad(boardX, boardY, boardWidth, boardHeight);

            // Draw repeating pattern tile
            int tileSize = ((boardWidth - 1) / 12 << 14) / patternImage.width;
            applet.renderer.transformAround(tileSize, tileSize, boardX << 14, boardY << 14, 0);
            int scaleX = (int)((long)(boardWidth << 14) * (long)(int)(268435456L / tileSize) >> 14) >> 14;
            int scaleY = (int)((long)(boardHeight << 14) * (long)(int)(268435456L / tileSize) >> 14) >> 14;
            applet.renderer.drawClippedQuad(patternImage,
                boardX << 14, boardY << 14, (boardX + scaleX) << 14, boardY << 14,
                boardX << 14, (boardY + scaleY) << 14, (boardX + scaleX) << 14, (boardY + scaleY) << 14,
                0, 0, scaleX << 14, scaleY << 14, 0xFCE0CB);
            applet.renderer.popMatrix();

            applet.renderer.disableScissor();

            // Draw frame 9-slice
            applet.drawNinePatch(frameImage, boardX, boardY, boardWidth, boardHeight,
                frameImage.width, frameImage.height,
                frameImage.width / 3, frameImage.height / 3,
                0, 1, 0xFC9376, scale);

            // Draw border 9-slice (white)
            applet.drawNinePatch(borderImage, boardX, boardY, boardWidth, boardHeight,
                borderImage.width, borderImage.height,
                borderImage.width / 3, borderImage.height / 3,
                0, 1, 0xFFFFFF, scale);

            // Register hit areas: fullscreen + board rect
            applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 50001, 0x18);
            applet.renderer.registerHitArea(boardX, boardY, boardWidth, boardHeight, 0, 0x18);

            if (settingsButtonImage == null || !settingsButtonImage.loaded)
            {
                if (settingsButtonImage == null) settingsButtonImage = new ImageAsset();
                settingsButtonImage.loadImage("/m2_home_settings_button.png");
            }

            // Menu layout — orientation-dependent sizes
            int resumeH;
            int resumeW;
            int menuW;
            int rowGap;
            int titleGap;
            int titleH;
            int resumeGap;
            int iconPad;
            int titleX;
            int titleY;

            if (applet.screenHeight > applet.screenHeight2)
            {
                // Landscape
                resumeH = boardHeight * 100 / 540;
                // Landscape sizes scale from boardHeight over 540. Example: height 607 gives
                // resumeH 112, resumeW 336, rowHeight 107 and menuW 289.
                resumeW = resumeH * 300 / 100;
                rowHeight = boardHeight * 96 / 540;
                menuW = rowHeight * 260 / 96;

                int ratio = applet.screenHeight2 > applet.screenHeight
                    ? (applet.screenHeight2 << 14) / applet.screenHeight
                    : (applet.screenHeight << 14) / applet.screenHeight2;

                int menuStackH = rowHeight * 3;
                // rowGap is 3/96 of rowHeight; a row height of 107 gives 3 px.
                rowGap = menuStackH / 96;
                titleGap = rowHeight * 74 / 96;
                titleH = rowHeight * 75 / 96;

                ratio = applet.screenHeight2 > applet.screenHeight
                    ? (applet.screenHeight2 << 14) / applet.screenHeight
                    : (applet.screenHeight << 14) / applet.screenHeight2;

                buttonSize = rowHeight * 163 / 96;

                ratio = applet.screenHeight2 > applet.screenHeight
                    ? (applet.screenHeight2 << 14) / applet.screenHeight
                    : (applet.screenHeight << 14) / applet.screenHeight2;

                // Uses the ratio computed just above: up to about 1.4 the panel is 347/540 of the
                // board, above it 357/540. Example: 1280 by 720 gives ratio 29127, so height 607
                // gives 607*357/540 = 401.
                panelHeight = boardHeight * (ratio <= 22937 ? 347 : 357) / 540;

                iconPad = buttonSize * 24 / 172;
                int iconMargin = buttonSize * 31 / 172;

                leftCenterX = androidx.concurrent.futures.a_2.a(boardWidth, 266, 850, boardX);
                // Places the menu column so its right edge sits 1.1 frame margins plus iconMargin
                // inside the board's right edge.
                rightCenterX = boardX + boardWidth - frameMargin * 11 / 10 - iconMargin - menuW / 2;
                // A boardWidth-wide title box whose centre is leftCenterX.
                titleX = leftCenterX - boardWidth / 2;
                // Centres three rows and two gaps, offset by iconPad and frameMargin, within
                // panelHeight. menuY below uses the same formula, so the title's centre lines up
                // with the first menu row's centre.
                int stackTop = (panelHeight - menuStackH - rowGap * 2 + iconPad + frameMargin) / 2 + boardY;
                titleY = rowHeight / 2 + stackTop - titleH / 2;
                resumeGap = 0;
            }
            else
            {
                // Portrait
                resumeH = boardHeight * 85 / 643;
                // Portrait sizes scale from boardHeight over 643. Example: height 849 gives
                // resumeH 112 and rowHeight 96.
                resumeW = resumeH * 231 / 85;
                rowHeight = boardHeight * 73 / 643;
                menuW = rowHeight * 210 / 73;
                rowGap = rowHeight * 8 / 73;
                resumeGap = rowHeight * 29 / 73;
                titleGap = rowHeight * 40 / 73;
                titleH = rowHeight * 57 / 73;

                int ratio = applet.screenHeight2 > applet.screenHeight
                    ? (applet.screenHeight2 << 14) / applet.screenHeight
                    : (applet.screenHeight << 14) / applet.screenHeight2;

                buttonSize = rowHeight * 230 / 134;
                titleX = boardX;
                // freeSpace is the board height not taken by the title, Resume button, three rows
                // and the gaps between them; the title position below is derived from it.
                int freeSpace = boardHeight - rowGap * 2 - titleGap - resumeGap - titleH - rowHeight * 3 - resumeH;

                ratio = applet.screenHeight2 > applet.screenHeight
                    ? (applet.screenHeight2 << 14) / applet.screenHeight
                    : (applet.screenHeight << 14) / applet.screenHeight2;

                titleY = androidx.concurrent.futures.a_2.a(freeSpace, 35, 100, boardY) - titleH / 3;
                iconPad = 0;
            }

            // Title text
            applet.drawBatch.tint(0x5E4A31, 0x5F4737);
            String title = "Pause Menu";
            // The title reads "Play Menu" only when slotValue(36) returns 2.
            if (applet.slotValue(36) != 1 && applet.slotValue(36) == 2) title = "Play Menu";
            applet.drawText(titleX, titleY, boardWidth, titleH, title, 1);

            // Resume button with separators above and below
            int resumeX;
            int resumeY;
            if (applet.screenHeight > applet.screenHeight2)
            {
                resumeY = gi.x(boardHeight, resumeH, 44, 100, boardY);
                resumeX = leftCenterX - resumeW / 2;
            }
            else
            {
                // Portrait stacks downward from the title: Resume sits titleGap below it, and the
                // menu rows start resumeGap below Resume.
                resumeY = titleH + titleGap + titleY;
                resumeX = android.support.v4.media.q_2.d(boardWidth, resumeW, 2, boardX);
            }

            // Separators sit resumeH / 6 above and below the button, centred on its middle;
            // resumeH 112 gives 18 px.
            int separatorGap = resumeH / 6;
            int separatorX = resumeW / 2 + resumeX;
            applet.drawSeparator(separatorX, resumeY - separatorGap,
                applet.screenHeight > applet.screenHeight2 ? resumeW : resumeW * 10 / 9, 0xFC9376, true);
            applet.drawSeparator(separatorX, resumeY + resumeH + separatorGap,
                applet.screenHeight > applet.screenHeight2 ? resumeW : resumeW * 10 / 9, 0xFC9376, false);

            applet.drawBatch.tint(0, 0x5E4737);
            applet.drawTextButton("Resume", inputLocked ? 0 : 50000, 100, resumeX, resumeY, resumeW, resumeH,
                resumeW * 9 / 10, resumeH * 55 / 100, 0);
            // Matches the Resume button's id; drawFrame clears it at the top of every frame.
            applet.dialogId = 50000;

            // Decorations on both sides of the resume button
            if (decorImage1 == null || !decorImage1.loaded)
            {
                if (decorImage1 == null) decorImage1 = new ImageAsset();
                decorImage1.loadImage("/m2_decor_1.png");
            }
            if (decorImage2 == null || !decorImage2.loaded)
            {
                if (decorImage2 == null) decorImage2 = new ImageAsset();
                decorImage2.loadImage("/m2_decor_2.png");
            }

            // Decor width is 56/231 of resumeW in landscape and 66/231 in portrait, and each
            // decor's height keeps its image's aspect ratio.
            int decorW = (applet.screenHeight > applet.screenHeight2 ? resumeW * 56 : resumeW * 66) / 231;
            int decorH = decorImage1.height * decorW / decorImage1.width;
            // Centres the left decor between the frame's inner edge (28/120 of the frame height,
            // scaled) and the Resume button's left side.
            int decorLeftX = (boardX + resumeX - decorW
                + ((int)((long)(frameImage.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2;
            int decorLeftY = android.support.v4.media.q_2.d(resumeH, decorH, 2, resumeY);
            applet.renderer.drawClippedQuad(decorImage1,
                decorLeftX << 14, decorLeftY << 14, (decorLeftX + decorW) << 14, decorLeftY << 14,
                decorLeftX << 14, (decorLeftY + decorH) << 14, (decorLeftX + decorW) << 14, (decorLeftY + decorH) << 14,
                0, 0, decorImage1.width << 14, decorImage1.height << 14, 0x462B19);

            int decor2H = decorImage2.height * decorW / decorImage2.width;
            int decorRightY = android.support.v4.media.q_2.d(resumeH, decor2H, 2, resumeY);
            int decorRightX;
            if (applet.screenHeight > applet.screenHeight2)
            {
                // Mirrors the left decor about leftCenterX: 2 * leftCenterX - decorLeftX - decorW.
                decorRightX = leftCenterX - decorLeftX + leftCenterX - decorW;
            }
            else
            {
                // Centres the right decor between Resume's right edge and the frame's inner right
                // edge.
                decorRightX = (boardX + boardWidth + resumeX + resumeW - decorW
                    - ((int)((long)(frameImage.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2;
            }
            applet.renderer.drawClippedQuad(decorImage2,
                decorRightX << 14, decorRightY << 14, (decorRightX + decorW) << 14, decorRightY << 14,
                decorRightX << 14, (decorRightY + decor2H) << 14, (decorRightX + decorW) << 14, (decorRightY + decor2H) << 14,
                0, 0, decorImage2.width << 14, decorImage2.height << 14, 0x462B19);

            // Menu buttons
            int menuX;
            int menuY;
            if (applet.screenHeight > applet.screenHeight2)
            {
                menuX = rightCenterX - menuW / 2;
                // Same formula as stackTop, so the rows start where the title was aligned.
                menuY = (panelHeight - rowHeight * 3 - rowGap * 2 + iconPad + frameMargin) / 2 + boardY;
            }
            else
            {
                menuX = android.support.v4.media.q_2.d(screenWidth, menuW, 2, 0);
                menuY = resumeH + resumeGap + resumeY;
            }

            int labelH = rowHeight * 58 / 100;
            int labelW = menuW * 85 / 100;
            applet.drawMenuButton("Restart", inputLocked ? 0 : 50002, menuX, menuY, menuW, rowHeight, labelW, labelH);
            // Rows step by rowHeight + rowGap; 107 and 3 give a 110 px pitch.
            int newGameY = rowHeight + rowGap + menuY;
            applet.drawMenuButton("New Game", inputLocked ? 0 : 50003, menuX, newGameY, menuW, rowHeight, labelW, labelH);
            int mainMenuY = rowHeight + rowGap + newGameY;
            applet.drawMenuButton("Main Menu", inputLocked ? 0 : 50004, menuX, mainMenuY, menuW, rowHeight, labelW, labelH);
            // Space from the Main Menu bottom to the board bottom; the portrait button row below
            // is centred in it.
            bottomGap = boardY + boardHeight - mainMenuY - rowHeight;

            // Lazy-load button images
            if (settingsButtonImage == null || !settingsButtonImage.loaded)
            {
                if (settingsButtonImage == null) settingsButtonImage = new ImageAsset();
                settingsButtonImage.loadImage("/m2_home_settings_button.png");
            }
            if (shopButtonImage == null || !shopButtonImage.loaded)
            {
                if (shopButtonImage == null) shopButtonImage = new ImageAsset();
                shopButtonImage.loadImage("/m2_home_shop_button.png");
            }

            // Bottom button row
            boolean autoPlayVisible = GS60_Android_Main.applet.slotValue(6) > 0;
            if (autoPlayVisible)
            {
                BonusPanel ap = GS60_Android_Main.applet.audioPlayer;
                autoPlayVisible = ap.autoPlay && ap.currentAnim != null;
            }
            int buttonCount = autoPlayVisible ? 5 : 4;

            applet = GS60_Android_Main.applet;
            int rowPadding;
            if (applet.screenHeight > applet.screenHeight2)
            {
                int framePad = frameMargin * 11 / 10;
                rowPadding = androidx.concurrent.futures.a_2.a(rowHeight, 7, 98, framePad);
            }
            else
            {
                rowPadding = frameMargin * 11 / 10;
            }

            int rowWidth = boardWidth - rowPadding * 2;
            int btnW = buttonSize * settingsButtonImage.width / settingsButtonImage.height;
            int spacing = (rowWidth - btnW * buttonCount) / (buttonCount - 1);
            int x = boardX + rowPadding;
            // Portrait centres the row in the bottomGap band as drawButtonRow does, but with the
            // bottomGap just measured from this menu stack.
            int y = applet.screenHeight >= applet.screenHeight2
                ? boardY + panelHeight
                : androidx.concurrent.futures.a_2.a(buttonSize, 5, 86,
                    boardY + boardHeight - (bottomGap + buttonSize
                        + ((int)((long)(frameImage.height * 28 / 120 << 14) * scale >> 14) >> 14)) / 2);

            applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50010, 200, 0);
            applet.drawMenuIcon(9, x, false, y, btnW, buttonSize, 0x4000);
            applet.renderer.popMatrix();

            x += btnW + spacing;
            applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50011, 200, 0);
            applet.drawMenuIcon(10, x, false, y, btnW, buttonSize, 0x4000);
            applet.renderer.popMatrix();

            x += btnW + spacing;
            applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50008, 200, 0);
            applet.drawMenuIcon(7, x, (applet.bonusPoints >> savedState & 1) == 1, y, btnW, buttonSize, 0x4000);
            applet.renderer.popMatrix();

            if (GS60_Android_Main.applet.slotValue(6) > 0)
            {
                applet = GS60_Android_Main.applet;
                if (applet.audioPlayer.autoPlay && applet.audioPlayer.currentAnim != null)
                {
                    x += btnW + spacing;
                    applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50007, 200, 0);
                    applet.drawMenuIcon(2, x, applet.audioPlayer.changed, y, btnW, buttonSize, 0x4000);
                    applet.renderer.popMatrix();
                }
            }

            x += btnW + spacing;
            applet.drawSpriteFull(x, y, btnW, buttonSize, x, y, btnW, buttonSize, inputLocked ? 0 : 50005, 200, 0);
            applet.renderer.drawClippedQuad(settingsButtonImage,
                x << 14, y << 14, (x + btnW) << 14, y << 14,
                x << 14, (y + buttonSize) << 14, (x + btnW) << 14, (y + buttonSize) << 14,
                0, 0, settingsButtonImage.width << 14, settingsButtonImage.height << 14,
                0xFFFFFF);
            applet.renderer.popMatrix();
        }

        // Popup prompts
        GameApplet gs = GS60_Android_Main.applet;
        // A pending deal prompt comes first; the new-game confirmation shows only when none is
        // pending and ready is set.
        if (gs.pendingDealMode >= 0)
        {
            GameApplet.showResumePrompt();
        }
        else if (ready)
        {
            gs.confirmNewGame(boardX + boardWidth / 2, boardWidth);
        }

        // Cloud save dialog overlay
        InputHandler2 gp = GS60_Android_Main.applet.cloudSave;
        // The cloud save screen is drawn over the menu whenever its state is nonzero.
        if (gp.state != 0)
        {
            gp.drawScreen();
        }

        // Rotating sprite in the board centre
        GameApplet gs2 = GS60_Android_Main.applet;
        if (gs2.isFirstLaunch)
        {
            // One eighth of the board height, centred on the board centre; height 607 gives a 75
            // px sprite.
            int iconSize = boardHeight / 8;
            ImageAsset shopIcon = gs2.backgroundImage2;
            int halfSize = iconSize / 2;
            GameApplet.drawRotatingSprite(shopIcon,
                boardX + boardWidth / 2 - halfSize,
                boardY + boardHeight / 2 - halfSize,
                iconSize, iconSize, 0xFFFFFF);
        }

        gs2 = GS60_Android_Main.applet;
        if (gs2.isRoundOver)
        {
            gs2.showRoundOver();
        }

        // Pops the scale transform pushed before the layout, then restores the draw mode saved at
        // the top.
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.setDrawMode(prevAlpha, true);
    }

    /**
     * Releases tiles of each image that exists. The fields keep their objects, so the lazy loaders
     * reuse them and load again when loaded reads false.
     */
    public final void releaseImages()
    {
        ImageAsset[] all = {decorImage1, decorImage2, settingsButtonImage,
                       shopButtonImage, patternImage, frameImage,
                       borderImage, leaderboardFillImage, leaderboardStrokeImage};
        for (ImageAsset a : all)
        {
            if (a != null)
            {
                a.releaseTiles();
            }
        }
    }

    /**
     * Draws the titles, four menu buttons, dividers and the three picked slots. It reads
     * frameImage and scale from layoutBoard and pickedSlots from pickSlots, and it sets rowHeight,
     * bottomGap and the column centres used by drawButtonRow.
     */
    public final void drawPauseMenu()
    {
        // Lazy-load button images
        if (settingsButtonImage == null || !settingsButtonImage.loaded)
        {
            if (settingsButtonImage == null) settingsButtonImage = new ImageAsset();
            settingsButtonImage.loadImage("/m2_home_settings_button.png");
        }

        GameApplet applet = GS60_Android_Main.applet;

        // Layout based on orientation
        int panelW, panelH, buttonGap, hintX, hintY;

        if (applet.screenHeight > applet.screenHeight2)
        {
            // Landscape
            panelH = boardWidth * 92 / 1000;
            // Landscape panels scale from boardWidth. Example: width 956 gives panelH 87 and
            // panelW 87*265/92 = 250.
            panelW = panelH * 265 / 92;
            rowHeight = panelH;
            buttonGap = boardHeight * 8 / 705;

            leftCenterX = androidx.concurrent.futures.a_2.a(boardHeight, 240, 775, boardX);
            rightCenterX = androidx.concurrent.futures.a_2.a(boardHeight, 794, 775, boardX);
        }
        else
        {
            // Portrait
            panelH = boardWidth * 143 / 1000;
            panelW = panelH * 413 / 143;
            rowHeight = panelH;
            buttonGap = boardHeight * 4 / 705;

            int shrinkW = (int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14;
            // Splits the width left after two frame margins per side and two panels into three
            // parts, and adds two margins to the outer ones. Example: width 647, margin 18 and
            // panelW 265 give (647 - 72 - 530) / 3 + 36 = 51, so column centres sit 183 px from
            // each board edge.
            int spacing = (boardWidth - shrinkW * 4 - panelW * 2) / 3 + shrinkW * 2;

            int panelLeftX = panelW / 2 + spacing;

            leftCenterX = boardX + panelLeftX;
            rightCenterX = boardX + boardWidth - panelLeftX;
        }

        int nameH = rowHeight * 58 / 100;

        // Leaderboard panels (landscape only)
        if (applet.screenHeight > applet.screenHeight2)
        {
            // Lazy-load leaderboard images
            if (leaderboardStrokeImage == null || !leaderboardStrokeImage.loaded)
            {
                if (leaderboardStrokeImage == null) leaderboardStrokeImage = new ImageAsset();
                leaderboardStrokeImage.loadImage("/m2_leaderboard_outer_frame_stroke_color.png");
            }
            if (leaderboardFillImage == null || !leaderboardFillImage.loaded)
            {
                if (leaderboardFillImage == null) leaderboardFillImage = new ImageAsset();
                leaderboardFillImage.loadImage("/m2_leaderboard_outer_frame_fill_color.png");
            }

            // Draw filled background at low alpha
            applet = GS60_Android_Main.applet;
            // Draws the fill at 0x60 first and the stroke at 0xFF over it; alpha stays 0xFF for
            // everything drawn after.
            applet.renderer.alpha = 0x60;
            int lbW = boardHeight * 350 / 775;
            int lbH = boardHeight * 644 / 775;
            int lbX = leftCenterX - lbW / 2;
            int lbY = androidx.concurrent.futures.a_2.a(boardHeight, 65, 775, boardY);

            applet.drawNinePatch(leaderboardFillImage, lbX, lbY, lbW, lbH,
                leaderboardFillImage.width, leaderboardFillImage.height,
                leaderboardFillImage.width / 3, leaderboardFillImage.height / 3,
                0, 1, 0xFFFFFF, scale);

            // Draw stroke at full alpha
            applet = GS60_Android_Main.applet;
            applet.renderer.alpha = 0xFF;
            applet.drawNinePatch(leaderboardStrokeImage, lbX, lbY, lbW, lbH,
                leaderboardStrokeImage.width, leaderboardStrokeImage.height,
                leaderboardStrokeImage.width / 3, leaderboardStrokeImage.height / 3,
                0, 1, 0xFFFFFF, scale);
        }

        // Menu title: "Play Menu" only when slot 36 is 2
        GS60_Android_Main.applet.drawBatch.tint(0, 0x5F4737);

        String title = "Pause Menu";
        if (GS60_Android_Main.applet.slotValue(36) != 1 &&
            GS60_Android_Main.applet.slotValue(36) == 2)
        {
            title = "Play Menu";
        }

        applet = GS60_Android_Main.applet;
        if (applet.screenHeight > applet.screenHeight2)
        {
            int titleX = leftCenterX - panelW / 2;
            int titleY = androidx.concurrent.futures.a_2.a(boardHeight, 60, 775,
                boardY + ((int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14));
            int titleW = panelW;
            int titleH = rowHeight * 50 / 76;
            applet.drawText(titleX, titleY, titleW, titleH, title, 1);

            GS60_Android_Main.applet.drawBatch.tint(0, 0x9B6446);

            // Second title on the right side
            int title2X = gi.b(boardHeight, 400, 775, rightCenterX);
            int title2Y = androidx.concurrent.futures.a_2.a(boardHeight, 60, 775,
                boardY + ((int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14));
            GS60_Android_Main.applet.drawText(title2X, title2Y, boardHeight * 800 / 775, rowHeight * 50 / 76,
                "You may also enjoy:", 1);
        }
        else
        {
            int titleX = androidx.concurrent.futures.a_2.a(boardHeight, 10, 705, boardX);
            int titleY = androidx.concurrent.futures.a_2.a(boardHeight, 25, 705,
                boardY + ((int)((long)(frameImage.height * 20 / 120 << 14) * scale >> 14) >> 14));
            applet.drawText(titleX, titleY, gi.b(boardHeight, 20, 705, boardWidth),
                boardWidth * 104 / 1000, title, 1);

            GS60_Android_Main.applet.drawBatch.tint(0, 0x9B6446);
            GS60_Android_Main.applet.drawText(boardX,
                androidx.concurrent.futures.a_2.a(boardHeight, 312, 705, boardY), boardWidth,
                boardHeight * 41 / 705, "You may also enjoy:", 1);
        }

        // Buttons: Resume, Restart, New Game, Main Menu
        applet = GS60_Android_Main.applet;
        // Landscape stacks all four buttons in the left column. Portrait puts Resume and Restart
        // side by side in one row and New Game and Main Menu in the next, using the left and right
        // column centres.
        if (applet.screenHeight > applet.screenHeight2)
        {
            hintY = androidx.concurrent.futures.a_2.a(boardHeight, 192, 775, boardY);
            hintX = leftCenterX - panelW / 2;
        }
        else
        {
            hintX = leftCenterX - panelW / 2;
            hintY = androidx.concurrent.futures.a_2.a(boardHeight, 111, 705, boardY);
        }

        applet.drawBatch.tint(0, 0x5E4737);

        int labelW = panelW * 85 / 100;
        GS60_Android_Main.applet.drawTextButton("Resume", inputLocked ? 0 : 50000,
            100, hintX, hintY, panelW, panelH, labelW, nameH, 0);

        applet = GS60_Android_Main.applet;
        applet.dialogId = 50000;

        // Restart button
        if (applet.screenHeight > applet.screenHeight2)
        {
            hintY += buttonGap + rowHeight;
        }
        else
        {
            hintX = rightCenterX - panelW / 2;
        }
        applet.drawMenuButton("Restart", inputLocked ? 0 : 50002,
            hintX, hintY, panelW, rowHeight, labelW, nameH);

        // New Game button
        int halfW = panelW / 2;
        int nextX = leftCenterX - halfW;
        int nextY = hintY + (buttonGap + rowHeight);
        GS60_Android_Main.applet.drawMenuButton("New Game", inputLocked ? 0 : 50003,
            nextX, nextY, panelW, rowHeight, labelW, nameH);

        // Main Menu button
        applet = GS60_Android_Main.applet;
        if (applet.screenHeight > applet.screenHeight2)
        {
            nextY = buttonGap + rowHeight + nextY;
        }
        else
        {
            nextX = rightCenterX - halfW;
        }
        applet.drawMenuButton("Main Menu", inputLocked ? 0 : 50004,
            nextX, nextY, panelW, rowHeight, labelW, nameH);

        // Decorative dividers
        applet = GS60_Android_Main.applet;
        int divX, divY, divW;
        if (applet.screenHeight > applet.screenHeight2)
        {
            divX = rightCenterX;
            divY = boardY + boardHeight * 493 / 775;
            divW = boardHeight * 404 / 775;
        }
        else
        {
            divX = boardX + boardWidth / 2;
            divY = boardY + boardHeight * 295 / 705;
            divW = boardHeight * 287 / 705;
        }

        applet.drawSeparator(divX, divY, divW, 0xFC9376, false);

        // Second divider in portrait
        applet = GS60_Android_Main.applet;
        // The second divider, below the button rows, is drawn only when screenHeight2 exceeds
        // screenHeight.
        if (applet.screenHeight2 > applet.screenHeight)
        {
            if (applet.screenHeight > applet.screenHeight2)
            {
                divX = rightCenterX;
            }
            else
            {
                divX = boardX + boardWidth / 2;
            }

            divY = boardY + (applet.screenHeight > applet.screenHeight2
                ? panelW
                : boardHeight * 545 / 705);
            divW = applet.screenHeight > applet.screenHeight2
                ? panelW
                : boardHeight * 287 / 705;

            applet.drawSeparator(divX, divY, divW, 0xFC9376, true);
        }

        // Slot picker section
        applet = GS60_Android_Main.applet;
        int pickSize;
        if (applet.screenHeight > applet.screenHeight2)
        {
            // Landscape
            bottomGap = boardHeight * 36 / 705;
            // Example: height 607 gives tiles of 607*233/775 = 182 px, and the advance below of
            // 189 px leaves 7 px between them.
            pickSize = boardHeight * 233 / 775;
            hintX = gi.b(boardHeight, 354, 775, rightCenterX);
            hintY = boardY + boardHeight * 203 / 775;
        }
        else
        {
            // Portrait
            bottomGap = boardHeight * 150 / 705;
            pickSize = boardHeight * 144 / 705;
            hintX = gi.b(boardHeight, 225, 705, boardX + boardWidth / 2);
            hintY = boardY + boardHeight * 369 / 705;
        }

        // Draws pickedSlots in order. Button ids are 50021 + slot and icons use slot + 1, the same
        // offset pickSlots uses for colorCounts.
        for (int i = 0; i < 3; i++)
        {
            int slotIdx = pickedSlots[i];
            applet = GS60_Android_Main.applet;

            // Selection button
            applet.drawSpriteFull(hintX, hintY, pickSize, pickSize, hintX, hintY, pickSize, pickSize,
                50021 + slotIdx, 100, 0);

            // Icon
            applet.drawSlotIcon(slotIdx + 1, hintX, hintY, pickSize, pickSize,
                0, 0, 0, 0, 2);

            applet.renderer.popMatrix();

            // Advance position
            if (applet.screenHeight > applet.screenHeight2)
            {
                int gap = boardHeight * 242 / 775;
                hintX += gap;
            }
            else
            {
                // Example: height 849 gives a 184 px advance for 173 px tiles, leaving 11 px
                // between them.
                int gap = boardHeight * 153 / 705;
                hintX += gap;
            }
        }
    }
}
