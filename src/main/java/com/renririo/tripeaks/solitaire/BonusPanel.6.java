/*
 * Draws one sticker's detail popup over the current screen and registers its touch targets, and it
 * is called once per frame. The time since animStartTime drives a 400 ms fade of the backdrop and
 * a zoom of the window, with exitPopupShown choosing whether the window opens or closes. The
 * window is sized from the screen, and every inner rectangle (title, pattern, panel, card,
 * progress bar, button) is a fraction of windowW or windowH. Images are loaded lazily into the
 * ImageAsset fields on first use. The card's JSON entry supplies the name, description and type,
 * and isOwned, getRewardValue, getRepeatValue, getCount and the profile's pending-sync bits decide
 * how the progress bar and stamp look.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class BonusPanel extends BaseScreen {
    /**
     * Sticker definitions indexed by the index passed to drawLevelResult; each node is read for
     * its "name", "desc" and "type" fields.
     */
    public final JsonNode[] cards = new JsonNode[1024];
    public final int[] clearedSlots = new int[32];
    public final int[] earnedCounts = new int[32];

    public final int[] hasImgBits = new int[32];
    public int doneCount;

    public boolean closing3;
    public boolean needsRedraw;

    public boolean busy;

    public ImageAsset headerSprite;
    public ImageAsset buttonSprite;
    public ImageAsset bgImage;
    public ImageAsset cursorImage;
    public ImageAsset checkImage;
    public ImageAsset wallpaperPattern2;
    public ImageAsset cellTagImage;
    public ImageAsset closeIcon;
    public ImageAsset outsideFillColor;
    public ImageAsset outsideStrokeColor;

    public int originX;
    /**
     * Scale passed to every nine-patch draw and used to size the window border, so it also sets
     * padPx, the scissor inset and the close button's position.
     */
    public int scale;

    /**
     * When true, drawLevelResult plays the closing animation, and once 400 ms have passed it
     * clears this flag, calls saveState and draws nothing more.
     */
    public boolean exitPopupShown;
    /**
     * Start of the open or close animation in uptime milliseconds truncated to int;
     * drawLevelResult compares the truncated current time against it.
     */
    public int animStartTime;

    /**
     * Renders the whole popup for cards[index] in one pass: backdrop, zoomed window frame, tiled
     * pattern, title, close button, stamp panel, card text, progress bar and action button, in
     * back-to-front order.
     */
    public final void drawLevelResult(int index) {
        StringBuffer sb = new StringBuffer(1024);

        // Clears touch state and the current button id before buttons are registered again with
        // addButton and drawButton later in the pass.
        GS60_Android_Main.applet.touchState = 0;
        GS60_Android_Main.applet.currentButtonId = 0;
        boolean notOwned = !isOwned(index);

        // On the album screen the album's lockedView flag decides the locked look; on any other
        // screen the sticker counts as locked when it is not owned.
        loadSticker(GS60_Android_Main.applet.currentScreen == GS60_Android_Main.applet.albumScreen
                ? GS60_Android_Main.applet.albumScreen.lockedView : notOwned, index, true);

        long currentTime = SystemClock.uptimeMillis();
        // Both sides are int, so a truncated uptime that wraps is handled the same way on each
        // side, and a negative result is caught just below.
        int elapsed = (int) currentTime - animStartTime;

        // A negative elapsed time restarts the animation clock at zero rather than letting the
        // alpha and zoom formulas go negative.
        if (elapsed < 0) {
            elapsed = 0;
            animStartTime = (int) SystemClock.uptimeMillis();
        }

        boolean closing = exitPopupShown;
        int alpha;
        if (closing) {
            alpha = 0;
        } else {
            alpha = 192;
        }

        // During the first 400 ms alpha ramps linearly; e.g. elapsed 100 gives 100*192/400 = 48
        // when opening and 192-48 = 144 when closing. After that it holds at 192 when open or 0
        // when closing.
        if (elapsed < 400) {
            alpha = (elapsed * 192) / 400;
            if (closing) {
                alpha = 192 - alpha;
            }
        }

        // Dimmed backdrop
        GS60_Android_Main.applet.renderer.alpha = alpha; // Alpha
        GS60_Android_Main.applet.activeDeck = 0;
        // Draw mode 0 is used only for the full-screen fill, and the previous mode is put back
        // right after so later drawing is unaffected.
        int previousMode = GS60_Android_Main.applet.swapDrawMode(0, false);
        GS60_Android_Main.applet.fillRect(0, 0, GS60_Android_Main.applet.screenWidth, GS60_Android_Main.applet.screenHeight);
        GS60_Android_Main.applet.swapDrawMode(previousMode, true);

        GS60_Android_Main.applet.renderer.alpha = 255; // Alpha

        int screenW = GS60_Android_Main.applet.screenWidth;
        int screenH = GS60_Android_Main.applet.screenHeight;
        int areaW = 0 + screenW + 0;
        int areaH = 0 + screenH + 0;
        int fitW;

        // Aspect ratios are compared in 2.14 fixed point
        if (screenW > screenH) {
            // In landscape the window width is a share of screen height picked by aspect; for
            // 1920x1080, (1920<<14)/1080 = 29127 is above 22937, so the divisor 615 applies and
            // fitW = 1080*615/640 = 1037.
            fitW = areaH * ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 565 : 615) / 640;
        } else {
            int aspect;
            if (screenH > screenW) {
                aspect = (screenH << 14) / screenW;
            } else {
                aspect = (screenW << 14) / screenH;
            }
            // In portrait the window takes 585/640 of the screen width.
            fitW = areaW * 585 / 640;
        }

        int sideMargin;
        if (screenH > screenW) {
            sideMargin = 0;
        } else {
            // Landscape reserves a side margin from the width; for 1920x1080, aspect 29127 > 22937
            // gives 1920*300/1136 = 507, so windowW is at most 1413, and the smaller fitW of 1037
            // wins.
            int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            int scaledWidth = screenW * 300;
            sideMargin = aspect <= 22937 ? scaledWidth / 1024 : scaledWidth / 1136;
        }

        int windowW = areaW - sideMargin;
        if (fitW <= windowW) {
            windowW = fitW;
        }
        // Height follows width at a fixed ratio: windowW 1037 gives 1037*5906/10000 = 612, and
        // windowY = (1080-612)/2 = 234 centres it vertically.
        int windowH = windowW * 5906 / 10000;
        int windowX = android.support.v4.media.q_2.d(originX, windowW, 2, 0);
        int windowY = (screenH - windowH) / 2;

        boolean closingNow = this.exitPopupShown;
        boolean animating;
        // The closing branch returns before pushTransform, so a finished close pushes no transform
        // and needs no pop.
        if (closingNow) {
            if (elapsed >= 400) {
                this.exitPopupShown = false;
                saveState();
                return;
            }
            animating = true;
        } else if (elapsed >= 400) {
            animating = false;
        } else {
            animating = true;
        }

        int zoom;
        if (animating) {
            // Lowers frameInterval to at most 16 while the window animates.
            if (16 < GS60_Android_Main.applet.frameInterval) {
                GS60_Android_Main.applet.frameInterval = 16;
            }
            // zoom is 2.14 fixed point, with 16384 meaning scale 1; easeSine runs one way while
            // opening and the other while closing because of the !closingNow argument.
            zoom = GameApplet.easeSine(elapsed, 400, !closingNow);
        } else {
            zoom = 16384;
        }

        int centerX = windowW / 2 + windowX;
        // Scales everything drawn until the next popTransform about the window centre, given in
        // 2.14 fixed point.
        GS60_Android_Main.applet.renderer.pushTransform(zoom, zoom, centerX << 14, ((windowH / 2) + windowY) << 14, 0);

        // cursorImage holds the inside fill image, bgImage the inside stroke, and checkImage the
        // first wallpaper pattern; each is created on first use and loaded again only while its
        // loaded flag is false.
        if (this.cursorImage == null || !this.cursorImage.loaded) {
            if (this.cursorImage == null) {
                this.cursorImage = new ImageAsset();
            }
            this.cursorImage.loadImage("/m2_window_inside_fill_color.png");
        }

        if (this.bgImage == null || !this.bgImage.loaded) {
            if (this.bgImage == null) {
                this.bgImage = new ImageAsset();
            }
            this.bgImage.loadImage("/m2_window_inside_stroke_color.png");
        }

        if (this.outsideFillColor == null || !this.outsideFillColor.loaded) {
            if (this.outsideFillColor == null) {
                this.outsideFillColor = new ImageAsset();
            }
            this.outsideFillColor.loadImage("/m2_window_outside_fill_color.png");
        }

        if (this.outsideStrokeColor == null || !this.outsideStrokeColor.loaded) {
            if (this.outsideStrokeColor == null) {
                this.outsideStrokeColor = new ImageAsset();
            }
            this.outsideStrokeColor.loadImage("/m2_window_outside_stroke_color.png");
        }

        if (this.checkImage == null || !this.checkImage.loaded) {
            if (this.checkImage == null) {
                this.checkImage = new ImageAsset();
            }
            this.checkImage.loadImage("/m2_wallpaper_pattern_1.png");
        }

        int width = this.outsideFillColor.width;
        int height = this.outsideFillColor.height;

        // The outer frame is a nine-patch fill then a stroke over the same rectangle, each with
        // one-third corner slices of its source image.
        GS60_Android_Main.applet.drawNinePatch(this.outsideFillColor, windowX, windowY, windowW, windowH, width, height,
                width / 3, height / 3, 0, 1, 14020331, this.scale);

        width = this.outsideStrokeColor.width;
        height = this.outsideStrokeColor.height;

        GS60_Android_Main.applet.drawNinePatch(this.outsideStrokeColor, windowX, windowY, windowW, windowH, width, height,
                width / 3, height / 3, 0, 1, 16577767, this.scale);

        // Tags the whole screen with id 55001, the same id the close button registers below, and
        // then tags the window rectangle with 0.
        GS60_Android_Main.applet.renderer.markRegion(0, 0, GS60_Android_Main.applet.screenWidth, GS60_Android_Main.applet.screenHeight, 55001, 24);
        GS60_Android_Main.applet.renderer.markRegion(windowX, windowY, windowW, windowH, 0, 24);

        // Set Scissor for pattern
        long border = (int) ((long) (this.outsideStrokeColor.width * 10 / 90 << 14) * this.scale >> 14) >> 14 << 14;
        long zoomFactor = zoom;
        int padPx = (int) (border * zoomFactor >> 14) >> 14;
        int scaledH = (int) ((windowH << 14) * zoomFactor >> 14) >> 14;
        int scaledW = (int) ((windowW << 14) * zoomFactor >> 14) >> 14;
        int paddedY = windowY + padPx;

        // The scissor rectangle is set without the zoom transform, so it scales the window about
        // its own centre by hand, shifting left and up by half the growth, then insets it by padPx
        // on every side so the pattern stays inside the border.
        GS60_Android_Main.applet.renderer.setClip(windowX + padPx - (scaledW - windowW) / 2, paddedY - (scaledH - windowH) / 2,
                scaledW - padPx * 2, scaledH - padPx * 2, 0);

        width = this.checkImage.width;
        height = this.checkImage.height;
        // The tiled pattern is drawn at alpha 10 so it only faintly tints the window.
        GS60_Android_Main.applet.renderer.alpha = 10; // Alpha

        for (int drawY = windowY; drawY < windowY + windowH; drawY = androidx.concurrent.futures.a_2.a(windowW, 90, 1186, drawY)) {
            int drawX = windowX;
            while (drawX < windowX + windowW) {
                int left = drawX << 14;
                int top = drawY << 14;
                // Tiles are square, windowW*90/1186 pixels on a side, and the loops may overrun
                // the right and bottom edges because the scissor trims them.
                int tile = windowW * 90 / 1186;
                drawX += tile;
                int right = drawX << 14;
                int bottom = tile + drawY << 14;
                // drawImageQuad takes the four corners (top-left, top-right, bottom-left,
                // bottom-right) and the source size in 2.14 fixed point, so every pixel value is
                // shifted left by 14.
                GS60_Android_Main.applet.renderer.drawImageQuad(this.checkImage, left, top, right, top, left, bottom, right, bottom,
                        0, 0, width << 14, height << 14, 4011833);
            }
        }

        GS60_Android_Main.applet.renderer.alpha = 255; // Alpha
        GS60_Android_Main.applet.renderer.resetClip();

        // Inner sizes are given as fractions of the window, with widths over 1186 and heights over
        // 702.
        int titleH = windowH * 90 / 702;

        // Title
        GS60_Android_Main.applet.titleFont.setColors(0, 4875359);
        sb.setLength(0);
        sb.append(this.cards[index].get("name").text);

        // The title box is inset by 65/1186 of the window width on both sides.
        int titleInset = windowW * 65 / 1186;
        GS60_Android_Main.applet.drawTextInBox(
                windowX + titleInset,
                androidx.concurrent.futures.a_2.a(windowH, 40, 702, windowY),
                windowW - titleInset * 2,
                titleH,
                sb.toString(),
                1
        );

        // Close Button
        if (this.closeIcon == null || !this.closeIcon.loaded) {
            if (this.closeIcon == null) {
                this.closeIcon = new ImageAsset();
            }
            this.closeIcon.loadImage("/m2_x2.png");
        }

        // The close button is centred on the inner corner of the border: its centre lands at
        // (windowX+windowW-padPx, windowY+padPx).
        int closeSize = windowW * 90 / 985;
        int closeHalf = closeSize / 2;
        int closeX = windowX + windowW - padPx - closeHalf;
        int closeY = paddedY - closeHalf;

        // Registers the button's hit rectangle and its draw rectangle as the same square, under id
        // 55001.
        GS60_Android_Main.applet.addButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 55001, 50, 0);

        GS60_Android_Main.applet.currentButtonId = 55001;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        GS60_Android_Main.applet.renderer.drawImageQuad(this.closeIcon, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom,
                closeRight, closeBottom, 0, 0, this.closeIcon.width << 14, this.closeIcon.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popTransform(); // pop

        // Card Background Panel
        int panelW = windowW * 1157 / 1186;
        int panelH = windowH * 449 / 702;
        int stampSize = panelH * 2300 / 3414;

        int panelDrawX = android.support.v4.media.q_2.d(windowW, panelW, 2, windowX);
        int panelDrawY = androidx.concurrent.futures.a_2.a(windowH, 127, 702, windowY);
        int stampLeft = androidx.concurrent.futures.a_2.a(stampSize, 27, 260, panelDrawX);
        int stampHalf = stampSize / 2;
        // stampX and stampY are the stamp's centre, not its corner; stampY centres the square
        // vertically within the panel.
        int stampX = stampLeft + stampHalf;
        int stampY = (panelH - stampSize) / 2 + panelDrawY + stampHalf;

        // An owned sticker gets one pass that draws the panel fill. An unowned one gets a second
        // pass that draws the stamp and then repaints the fill over it at alpha 115, leaving the
        // stamp dimmed behind it.
        for (int i = 0, loopCount = isOwned(index) ? 1 : 2; i < loopCount; i++) {
            if (i == 1) {
                // Stamp Logic
                isOwned(index);
                M2logo(index, false, true, stampX, stampY, stampSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
                GS60_Android_Main.applet.renderer.alpha = 115; // Alpha
            }

            width = this.cursorImage.width;
            height = this.cursorImage.height;
            GS60_Android_Main.applet.drawNinePatch(this.cursorImage, panelDrawX, panelDrawY,
                    panelW, panelH, width, height, width / 3, height / 3, 0, 1,
                    10929348, this.scale);
            GS60_Android_Main.applet.renderer.alpha = 255; // Alpha
        }

        // Wallpaper Pattern Decoration
        if (this.wallpaperPattern2 == null || !this.wallpaperPattern2.loaded) {
            if (this.wallpaperPattern2 == null) {
                this.wallpaperPattern2 = new ImageAsset();
            }
            this.wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
        }

        // As with the window, the clip scales the panel rectangle about its own centre by the
        // zoom, since the scissor ignores the transform.
        int scaledPanelH = (int) ((panelH << 14) * zoomFactor >> 14) >> 14;
        int scaledPanelW = (int) ((panelW << 14) * zoomFactor >> 14) >> 14;
        GS60_Android_Main.applet.renderer.setClip(panelDrawX - (scaledPanelW - panelW) / 2,
                panelDrawY - (scaledPanelH - panelH) / 2,
                scaledPanelW,
                scaledPanelH,
                0
        );

        width = this.wallpaperPattern2.width;
        height = this.wallpaperPattern2.height;
        GS60_Android_Main.applet.renderer.alpha = 33; // Alpha

        // Pattern tiles are 87/1157 of the panel wide and keep the image's aspect ratio; e.g. a
        // 64x32 image with stride 87 gives height 32*87/64 = 43.
        int patternStride = panelW * 87 / 1157;
        int patternHeight = height * patternStride / width;

        for (int drawY = panelDrawY; drawY < panelDrawY + panelH; drawY += patternHeight) {
            int drawX = panelDrawX;
            while (drawX < panelDrawX + panelW) {
                int left = drawX << 14;
                int top = drawY << 14;
                drawX += patternStride;
                int right = drawX << 14;
                int bottom = drawY + patternHeight << 14;
                GS60_Android_Main.applet.renderer.drawImageQuad(this.wallpaperPattern2, left, top, right, top, left, bottom, right, bottom,
                        0, 0, width << 14, height << 14, 16777215);
            }
        }

        // Reset Alpha
        GS60_Android_Main.applet.renderer.alpha = 255; // Alpha
        GS60_Android_Main.applet.renderer.resetClip();

        // Draw Image Container
        width = this.bgImage.width;
        height = this.bgImage.height;
        GS60_Android_Main.applet.drawNinePatch(this.bgImage, panelDrawX, panelDrawY, panelW, panelH,
                width, height, width / 3, height / 3, 0, 1,
                16577767, this.scale);

        // The card is 68% of the window width, and its height uses the same ratio as the window's
        // height, over the window height.
        int cardW = windowW * 6800 / 10000;
        int cardH = windowH * 3414 / 5906;
        int cardX = androidx.concurrent.futures.a_2.a(windowW, 172, 617, panelDrawX);
        int cardY = androidx.concurrent.futures.a_2.a(windowH, 23, 702, panelDrawY);

        // Draw Inner Content Card
        width = this.cursorImage.width;
        height = this.cursorImage.height;
        GS60_Android_Main.applet.drawNinePatch(this.cursorImage, cardX, cardY, cardW, cardH,
                width, height, width / 3, height / 3, 0, 1, 16777215, this.scale);

        width = this.bgImage.width;
        height = this.bgImage.height;
        GS60_Android_Main.applet.drawNinePatch(this.bgImage, cardX, cardY, cardW, cardH,
                width, height, width / 3, height / 3, 0, 1, 14151917, this.scale);

        // Text: Description
        int textW = cardW * 800 / 861;
        // Font size is 60/702 of the window height.
        int fontSize = windowH * 60 / 702;
        int textCenterX = cardW / 2 + cardX;
        int descriptionY = androidx.concurrent.futures.a_2.a(windowH, 157, 702, cardY);

        // Type 13 stickers have no progress bar below, and their description is placed at a
        // different offset from the others.
        if ((int) cards[index].get("type").number == 13) {
            descriptionY = androidx.concurrent.futures.a_2.a(windowH, 45, 702, descriptionY);
        }
        GS60_Android_Main.applet.titleFont.setColors(16777215, 550245);
        sb.setLength(0);
        sb.append(cards[index].get("desc").text);

        String str = sb.toString();
        // The first call, with false, is used only for its returned height; the second draws the
        // text starting half that height higher, so the block is centred on descriptionY.
        int textHeight = GS60_Android_Main.applet.drawWrappedText(false, str, textCenterX, descriptionY, textW,
                GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.textMetrics.lineSpacing >> 1, 1, fontSize);

        GS60_Android_Main.applet.drawWrappedText(true, sb.toString(), textCenterX, descriptionY - textHeight / 2, textW,
                GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.textMetrics.lineSpacing >> 1, 1, fontSize);

        if ((int) cards[index].get("type").number != 13) {
            // Progress bar frame
            if (this.cellTagImage == null || !this.cellTagImage.loaded) {
                if (this.cellTagImage == null) {
                    this.cellTagImage = new ImageAsset();
                }
                this.cellTagImage.loadImage("/m2_sticker_fillbar_large.png");
            }

            // Progress bar fill
            if (this.buttonSprite == null || !this.buttonSprite.loaded) {
                if (this.buttonSprite == null) {
                    this.buttonSprite = new ImageAsset();
                }
                this.buttonSprite.loadImage("/m2_sticker_fillbar_large_fill.png");
            }

            // Calculate Dimensions
            int barW = windowW * 601 / 1186;
            int barH = windowH * 80 / 702;
            int syncNeeded;
            // Reads bit index%32 of word index/32; e.g. index 37 tests bit 5 of word 1.
            if ((GS60_Android_Main.applet.stickerProfile.pendingSyncBits[index / 32] >> index % 32 & 1) == 1) {
                syncNeeded = 1;
            } else {
                syncNeeded = 0;
            }
            int barX = android.support.v4.media.q_2.d(cardW, barW, 2, cardX);
            int barY = androidx.concurrent.futures.a_2.a(cardH, 285, 407, cardY);

            width = this.cellTagImage.width;
            height = this.cellTagImage.height;

            // The frame tint is chosen by state: sync needed first, then owned, then in progress.
            GS60_Android_Main.applet.drawNineSlice(this.cellTagImage, barX, barY,
                    barW, barH, width, height, width / 3, height / 3,
                    9, syncNeeded != 0 ? 16777215 : isOwned(index) ? 16359458 : 7116174);

            int progress = getRewardValue(index);
            // A negative reward value is treated as a sticker that needs syncing.
            if (progress < 0) {
                syncNeeded = 1;
            }

            int goal = getRepeatValue(index);
            int fillW;

            // A bar that needs sync or is owned is full; otherwise progress is capped at goal and
            // scaled, e.g. progress 3 of goal 10 on a 300-pixel bar gives 90.
            if (syncNeeded != 0 || isOwned(index)) {
                fillW = barW;
            } else {
                fillW = (progress > goal ? goal : progress) * barW / goal;
            }

            // A started bar shows at least 5% filled
            if (fillW > 0) {
                // For a 300-pixel bar the minimum is 15, and a bar at zero stays empty.
                int minFill = barW * 5 / 100;
                if (fillW < minFill) {
                    fillW = minFill;
                }
            }

            width = this.buttonSprite.width;
            height = this.buttonSprite.height;

            int loadBarColor;
            if (syncNeeded != 0) {
                loadBarColor = 13882323;
            } else if (isOwned(index)) {
                loadBarColor = 16114808;
            } else {
                loadBarColor = 7860159;
            }

            // The fill is a full-width nine-slice drawn twice: once clipped to its left half and
            // once shifted so its right end lands at barX+fillW, so both end caps stay whole at
            // any length.
            int halfFill = fillW / 2;
            int barOffset = centerX - barX;

            // Clip x values map bar coordinates through the zoom about centerX; at zoom 16384 the
            // first clip starts at barX and spans halfFill+1 pixels.
            GS60_Android_Main.applet.renderer.setClip(centerX - ((int) ((barOffset << 14) * zoomFactor >> 14) >> 14), 0,
                    ((int) ((halfFill << 14) * zoomFactor >> 14) >> 14) + 1,
                    GS60_Android_Main.applet.screenHeight,
                    0
            );

            GS60_Android_Main.applet.drawNineSlice(this.buttonSprite, barX, barY,
                    barW, barH,
                    width, height,
                    width / 3, height / 3,
                    9, loadBarColor);

            GS60_Android_Main.applet.renderer.setClip(centerX - ((int) ((barOffset - halfFill << 14) * zoomFactor >> 14) >> 14), 0,
                    GS60_Android_Main.applet.screenWidth, GS60_Android_Main.applet.screenHeight, 0);

            // e.g. barX 100, barW 300, fillW 90: this copy starts at -110 and ends at 190, while
            // the clip begins at 145, so only its right part from the midpoint onward shows.
            GS60_Android_Main.applet.drawNineSlice(this.buttonSprite,
                    barX - barW + fillW, barY,
                    barW, barH,
                    width, height,
                    width / 3,
                    height / 3,
                    9, loadBarColor);

            GS60_Android_Main.applet.renderer.resetClip();

            GS60_Android_Main.applet.barFont.setColors(loadBarColor, 0);
            // Label text is 75% of the bar height.
            int labelH = barH * 75 / 100;
            sb.setLength(0);

            int labelX;
            if (syncNeeded != 0) {
                sb.setLength(0);
                sb.append("SYNC NEEDED");
                if (this.headerSprite == null || !this.headerSprite.loaded) {
                    if (this.headerSprite == null) {
                        this.headerSprite = new ImageAsset();
                    }
                    this.headerSprite.loadImage("/m2_sticker_small_nonet_icon.png");
                }

                width = this.headerSprite.width;
                height = this.headerSprite.height;
                int iconH = barH * 6 / 10;
                // The icon is 60% of the bar height, and its width keeps the image's aspect ratio.
                int iconW = width * iconH / height;
                int iconY = android.support.v4.media.q_2.d(barH, iconH, 2, barY);
                // freeSpace is the bar width left after the measured text and the icon, and it
                // places the icon so the icon and text sit together.
                int freeSpace = barW
                        - GS60_Android_Main.applet.measureText(barW - barH, labelH, sb.toString())
                        - iconW;
                int halfLabel = labelH / 2;
                int iconX = android.support.v4.media.q_2.d(freeSpace, halfLabel, 2, barX);

                int left = iconX << 14;
                int top = iconY << 14;
                int right = iconX + iconW << 14;
                int bottom = iconY + iconH << 14;
                GS60_Android_Main.applet.renderer.drawImageQuad(this.headerSprite, left, top, right, top, left, bottom, right, bottom,
                        0, 0, width << 14, height << 14, 16777215);
                // The text starts half a label height to the right of the icon.
                labelX = iconW + halfLabel + iconX;
            } else {
                if (isOwned(index)) {
                    int earned = getCount(index);
                    // A count of zero reads "COMPLETE!", one reads "EARNED 1 TIME", and more than
                    // one adds the plural S.
                    if (earned == 0) {
                        sb.append("COMPLETE!");
                    } else {
                        sb.append("EARNED ").append(earned).append(" TIME");
                        if (earned > 1) {
                            sb.append("S");
                        }
                    }
                } else {
                    // An unowned sticker shows raw progress over goal, so a progress value above
                    // goal is printed as is even though the fill is capped.
                    sb.append(progress).append("/").append(goal);
                }
                labelX = barH / 2 + barX;
            }

            GS60_Android_Main.applet.drawTextInBox(
                labelX,
                gi.x(barH, labelH, 55, 100, barY),
                barW - barH,
                labelH,
                sb.toString(),
                syncNeeded ^ 1
            );
        }

        // The button is centred between the card's bottom and the window's bottom, raised by half
        // of 65% of padPx.
        int buttonCenterY = (cardY + cardH + windowY + windowH) / 2;
        int buttonW = windowW * 539 / 1180;
        int buttonH = windowH * 131 / 702;
        int buttonY = buttonCenterY - (padPx * 65 / 100 + buttonH) / 2;

        GS60_Android_Main.applet.titleFont.setColors(0, 5251842);

        int buttonLeft = (windowW - buttonW) / 2 + windowX;
        // The label depends on the screen, but the id is always 55004.
        if (GS60_Android_Main.applet.currentScreen == GS60_Android_Main.applet.albumScreen) {
            GS60_Android_Main.applet.drawButton("View Collection", 55004, 50, buttonW / 2 + buttonLeft, buttonY, 0, buttonH, 0, 0, 0);
        } else {
            GS60_Android_Main.applet.drawButton("Let's Go!", 55004, 50, buttonW / 2 + buttonLeft, buttonY, 0, buttonH, 0, 0, -buttonH * 2 / 100);
        }

        // An owned sticker's stamp is drawn last so it sits above the card and button, once with
        // mode 1 and again with mode 2 at the same centre and size.
        if (isOwned(index)) {
            isOwned(index);
            M2logo(index, false, true, stampX, stampY, stampSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
            isOwned(index);
            M2logo(index, false, true, stampX, stampY, stampSize, 0, 0, GS60_Android_Main.applet.screenHeight, 2, false);
        }
        GS60_Android_Main.applet.renderer.popTransform();

        // The frame interval is lowered to at most 16 again at the end of every drawn frame,
        // animated or not.
        if (16 < GS60_Android_Main.applet.frameInterval) {
            GS60_Android_Main.applet.frameInterval = 16;
        }
    }
}
