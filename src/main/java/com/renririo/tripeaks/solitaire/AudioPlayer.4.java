package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

public final class BonusPanel extends BaseScreen {
    public ImageAsset cardBackSprite;
    public ImageAsset fillBarFront;
    public int scale;
    public int animPhase;
    public boolean awardsCleared;
    public boolean loadError;
    public int previewSlot;
    public int selectedSlot;
    public ImageAsset cellStroke;
    public ImageAsset wallpaperPattern2;
    /**
     * Per-sticker value that drawSticker uses as an index into colorCounts when it draws a sticker
     * of type 13.
     */
    public final short[] cardFlags = new short[1024];
    public final JsonNode[] cards = new JsonNode[1024];
    // one bit per sticker, set once its animation has been started
    public final int[] loadedFlags = new int[32];
    public final int[] clearedSlots = new int[32];
    public final int[] earnedCounts = new int[32];
    public final int[] hasImgBits = new int[32];
    /**
     * Holds the count shown before the latest change. drawFillBar shows it on its first animation
     * frame and grows the displayed count away from it.
     */
    public final int[] maxCounts = new int[1024];
    /**
     * Per-sticker animation. A null entry makes drawSticker draw the rotating placeholder instead.
     */
    public final AnimationState[] animCache = new AnimationState[1024];
    public final int[] colorCounts;
    public int doneCount;
    public boolean hasPendingDraw;
    public boolean isDragging;
    public boolean loadComplete;
    public AnimationState activeRequest;
    /**
     * drawSticker holds this monitor for its whole body while it reads activeRequest, animCache
     * and cards.
     */
    public final Object lock;

    /**
     * Draws a nine-slice progress bar for sticker index and reveals its fill in two scissored
     * halves, then writes either a count label or a completion label over the bar. animTime -1 or
     * 0 disables the growth animation, but 0 together with drawEvenIfCollected draws an empty bar.
     */
    public final void drawFillBar(int x, int y, int width, int height, int index, int bgColor, int fillColor,
            int textOutlineColor, int clipY, int clipHeight, int animTime, boolean drawEvenIfCollected) {
        StringBuffer tempBuf = new StringBuffer(1024);

        // Each sprite is created lazily and loaded again on every call until its loaded flag turns
        // true.
        if (cardBackSprite == null || !cardBackSprite.loaded) {
            if (cardBackSprite == null) {
                cardBackSprite = new ImageAsset();
            }

            cardBackSprite.loadImage("/m2_sticker_fillbar_small.png");
        }

        if (fillBarFront == null || !fillBarFront.loaded) {
            if (fillBarFront == null) {
                fillBarFront = new ImageAsset();
            }

            fillBarFront.loadImage("/m2_sticker_fillbar_small_fill.png");
        }

        int disableQty = getRepeatValue(index);
        int requiredQty = getCount(index);
        int qty = getRewardValue(index);
        boolean collected = isOwned(index);
        // Progress is clamped at the required count. For example, width 200, requiredQty 10 and
        // qty 4 give 80, while qty 15 gives the full 200. An owned sticker draws full width unless
        // drawEvenIfCollected is set.
        int baseProgressW = drawEvenIfCollected || !collected ? (qty > requiredQty ? requiredQty : qty) * width / requiredQty : width;
        // Any non-zero progress shows at least 5% of the width. For example, width 200,
        // requiredQty 100 and qty 1 compute 2, which is raised to 10. Zero progress stays empty.
        if (baseProgressW > 0) {
            int minProgressW = width * 5 / 100;
            if (baseProgressW < minProgressW) {
                baseProgressW = minProgressW;
            }
        }

        int[] newQty = maxCounts;
        // The first frame of a forced redraw shows the previous count from maxCounts with no fill.
        if (drawEvenIfCollected && animTime == 0) {
            qty = newQty[index];
            baseProgressW = 0;
        }

        // while animating, grow the bar and the shown count from the previous value
        if (baseProgressW > 0 && animTime != 0 && animTime != -1) {
            // Maps the bar onto a 0..990 timeline in proportion to its width, so a full bar
            // finishes at 990 and a half bar at 495. With width 200 and progress 100, the boundary
            // is 495, and animTime 99 draws a 20-pixel fill.
            int trueBoundaryX = baseProgressW * 990 / width;
            if (qty > 0 && animTime < trueBoundaryX) {
                baseProgressW = baseProgressW * animTime / trueBoundaryX;
                int previousQty = newQty[index];
                qty = gi.x(qty, previousQty, animTime, trueBoundaryX, previousQty);
            }
        }

        ImageAsset back = cardBackSprite;
        int backWidth = back.width;
        int backHeight = back.height;
        // The bar background is stretched with corner slices one third of the source image.
        GS60_Android_Main.applet.drawImage(back, x, y, width, height, backWidth, backHeight, backWidth / 3, backHeight / 3, 9, bgColor);
        int halfProgressW = baseProgressW / 2;
        // The fill is drawn twice so that both rounded ends show at any length. The first pass
        // shows the unshifted image clipped to the left half of the progress. The second pass
        // shifts the image so its right end sits at the progress edge and clips it to the right
        // half. With progress 80 and width 200, the clips are x..x+40 and x+40..x+80, and the
        // second image starts at x-120.
        GS60_Android_Main.applet.renderer.setScissor(x, clipY, halfProgressW, clipHeight, 1);
        ImageAsset fill = fillBarFront;
        int fillWidth = fill.width;
        int fillHeight = fill.height;
        GameApplet applet = GS60_Android_Main.applet;
        int fillSliceW = fillWidth / 3;
        int fillSliceH = fillHeight / 3;
        applet.drawImage(fill, x, y, width, height, fillWidth, fillHeight, fillSliceW, fillSliceH, 9, fillColor);
        GS60_Android_Main.applet.renderer.setScissor(x + halfProgressW, clipY, halfProgressW, clipHeight, 1);
        GS60_Android_Main.applet.drawImage(fillBarFront, x - width + baseProgressW, y, width, height, fillWidth, fillHeight, fillSliceW, fillSliceH, 9, fillColor);
        GameApplet applet1 = GS60_Android_Main.applet;
        // The scissor is widened horizontally but keeps the caller's vertical clip while the label
        // is drawn.
        applet1.renderer.setScissor(0, clipY, applet1.screenHeight, clipHeight, 1);
        tempBuf.setLength(0);
        // The label reads "qty/required" while the sticker is unowned or being forced. Otherwise
        // it reads "Complete!" when the repeat value is zero, or "Earned N time(s)" with the
        // plural only above one.
        if (drawEvenIfCollected || !isOwned(index)) {
            tempBuf.append(qty);
            tempBuf.append("/");
            tempBuf.append(requiredQty);
        } else if (disableQty == 0) {
            tempBuf.append("Complete!");
        } else {
            tempBuf.append("Earned ");
            tempBuf.append(disableQty);
            tempBuf.append(" time");
            if (disableQty > 1) {
                tempBuf.append("s");
            }
        }

        GS60_Android_Main.applet.tallyTime.setColors(fillColor, textOutlineColor);
        GS60_Android_Main.applet.drawFittedText(x, androidx.concurrent.futures.a_2.a(height, 11, 100, y), width, height * 83 / 100, tempBuf.toString(), 1);
        // Clipping is switched off so the scissor state does not carry into later drawing.
        GS60_Android_Main.applet.renderer.disableScissor();
    }

    /**
     * Draws sticker l centred on the stage point at stageWidth size. noOutline draws the shared
     * activeRequest animation instead of the cached per-sticker one, and uses awardsCleared in
     * place of that sticker's loaded bit.
     */
    public final void drawSticker(int l, boolean flashingArrow, boolean noOutline, int stageXCenter, int stageYCenter, int stageWidth, int clipLeft, int clipTop, int clipBottom, int drawScratch, boolean forceDrawScratch) {
        StringBuffer tempBuf = new StringBuffer(1024);
        synchronized (lock) {
            AnimationState anim = noOutline ? activeRequest : animCache[l];
            JsonNode card = cards[l];
            card.findChild("img");
            if (anim != null) {
                int origWidth = GS60_Android_Main.applet.animations.getIntProperty(anim, "Width", 0);
                if (origWidth > 0) {
                    // The scale is fixed point with 14 fractional bits. stageWidth 290 over
                    // origWidth 580 gives 8192, which is half of 16384.
                    int scale = (stageWidth << 14) / origWidth;
                    GS60_Android_Main.applet.drawSpriteEx(stageXCenter - stageWidth / 2, stageYCenter - stageWidth / 2, stageWidth, stageWidth, stageXCenter - stageWidth / 2, stageYCenter - stageWidth / 2, stageWidth, stageWidth, clipLeft, 50, 0, stageXCenter - stageWidth / 2, stageWidth, clipTop, clipBottom - clipTop);
                    GS60_Android_Main.applet.renderer.transformAround(scale, scale, stageXCenter << 14, stageYCenter << 14, 0);
                    // start the animation the first time this sticker is shown
                    if ((noOutline && !awardsCleared || !noOutline && (loadedFlags[l / 32] >> l % 32 & 1) == 0) && !forceDrawScratch) {
                        if (noOutline) {
                            awardsCleared = true;
                        } else {
                            loadedFlags[l / 32] |= 1 << l % 32;
                        }

                        GameApplet applet = GS60_Android_Main.applet;
                        applet.animations.restart(anim, applet.eventCount);
                    }

                    // drawScratch 0 falls back to draw mode 3, and any other value is passed
                    // through.
                    if (drawScratch == 0) {
                        GS60_Android_Main.applet.animations.draw(anim, stageXCenter, stageYCenter, 3);
                    } else {
                        GS60_Android_Main.applet.animations.draw(anim, stageXCenter, stageYCenter, drawScratch);
                    }

                    GS60_Android_Main.applet.renderer.popMatrix();
                    // Offsets for the tag and the text are measured from this point, which lies
                    // left of the sticker by 55% of its width and at its top edge.
                    int centerX = stageXCenter - stageWidth * 55 / 100;
                    int centerY = stageYCenter - stageWidth / 2;
                    // The tag width is 101 or 126 units per 290 of stageWidth, depending on the
                    // current screen, so stageWidth 290 gives 101 pixels. Its colour cycles
                    // through l%4.
                    if (drawScratch == 1 && !flashingArrow) {
                        GameApplet applet = GS60_Android_Main.applet;
                        int tagWidth = (applet.currentScreen2 == applet.backgroundRenderer ? 126 : 101) * stageWidth / 290;
                        int tagX = centerX + tagWidth * 57 / 100;
                        int tagY = centerY - tagWidth * 10 / 100;
                        int tagColorIdx = l % 4;
                        drawNewTag(l, tagX, tagY, stageWidth, 0, 0, 0, tagColorIdx);
                    }

                    // Only type 13 adds an overlay: its colour count drawn into the text_pos box.
                    // Every other type draws nothing more.
                    int gfxType = (int) card.findChild("type").longValue;
                    switch (gfxType) {
                        case 12:
                        default:
                            break;
                        case 13:
                            short colorIdx = cardFlags[l];
                            tempBuf.setLength(0);
                            tempBuf.append(colorCounts[colorIdx]);
                            GS60_Android_Main.applet.tallyTime.setColors(16777215, 9652185);
                            if (card.hasChild("text_pos")) {
                                JsonNode textPos = card.findChild("text_pos");
                                int textX = (int) textPos.getChildAt(0L).longValue;
                                int textY = (int) textPos.getChildAt(1L).longValue;
                                int width = (int) textPos.getChildAt(2L).longValue;
                                int height = (int) textPos.getChildAt(3L).longValue;
                                // text_pos is in 256ths of the sticker size. With stageWidth 128,
                                // an x of 64 lands 32 pixels right of centerX.
                                int pixelHeight = height * stageWidth / 256;
                                int pixelWidth = stageWidth * width / 256;
                                int pixelY = textY * stageWidth / 256;
                                int pixelX = textX * stageWidth / 256;
                                GS60_Android_Main.applet.drawFittedText(centerX + pixelX, pixelY + centerY, pixelWidth, pixelHeight, tempBuf.toString(), 0);
                            }
                    }

                    GS60_Android_Main.applet.renderer.popMatrix();
                }
            } else {
                // With no animation available, a rotating placeholder one quarter of the stage
                // width is drawn.
                int backSize = stageWidth >> 2;
                GameApplet.drawRotatingSprite(GS60_Android_Main.applet.backgroundImage2, stageXCenter - backSize / 2, stageYCenter - backSize / 2, backSize, backSize, 16777215);
            }
        }
    }

    /**
     * Selects deck page, fills the square cell, then tiles wallpaperPattern2 over it at reduced
     * alpha and frames it with cellStroke at full alpha.
     */
    public final void drawTiledBackground(int x, int y, int width, int page) {
        GameApplet applet = GS60_Android_Main.applet;
        applet.activeDeck = page;
        applet.drawQuad(x, y, width, width);
        ImageAsset img = wallpaperPattern2;
        int imgWidth = img.width;
        int imgHeight = img.height;
        GS60_Android_Main.applet.renderer.alpha = 51;
        // The tile width follows animPhase, so animPhase 1147 gives 87 pixels. The tile height
        // keeps the image's aspect ratio.
        int dx = animPhase * 87 / 1147;
        int dy = imgHeight * dx / imgWidth;

        for (int cy = y; cy < y + width; cy += dy) {
            for (int cx = x; cx < x + width; cx += dx) {
                // Corners and source size are passed shifted left by 14 bits, the same fixed-point
                // form the renderer transform uses.
                GS60_Android_Main.applet.renderer.drawClippedQuad(wallpaperPattern2, cx << 14, cy << 14, cx + dx << 14, cy << 14, cx << 14, cy + dy << 14, cx + dx << 14, cy + dy << 14, 0, 0, imgWidth << 14, imgHeight << 14, 16777215);
            }
        }

        GameApplet applet1 = GS60_Android_Main.applet;
        // Alpha is restored to opaque so the frame and later drawing are not faded.
        applet1.renderer.alpha = 255;
        ImageAsset cellStroke = this.cellStroke;
        int strokeWidth = cellStroke.width;
        int strokeHeight = cellStroke.height;
        applet1.drawImageEx(cellStroke, x, y, width, width, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 16777215, scale);
    }

}
