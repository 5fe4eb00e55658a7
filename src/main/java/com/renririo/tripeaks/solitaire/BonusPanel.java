/*
 * Draws and scrolls a three-column sticker collection window, and holds the bitsets, queues and
 * lookup tables behind it. drawStickerWindow does nearly all the work: it lazily loads its images,
 * lays the window out from animPhase, originX, dragStartY, frameY, bottomY and the fixed-point
 * scale, then walks the sticker slots twice, drawing cells, progress bars and labels before the
 * frame, bottom bar, scrollbar and spinner. Scroll state lives in scrollOffset and scrollOffset3
 * and is kept between frames by the panelInput scroller. The static helpers reach the shared
 * applet's particle system, and isBreakable reads the per-slot flag and card tables.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Most fields are public and shared with other screens, so any sizing change to the 1024-slot,
 * 32-word or 17-entry tables must stay in step with the loops and bit arithmetic that index them.
 */
public final class BonusPanel extends BaseScreen {
    public ImageAsset cardBackSprite;
    public ImageAsset fillBarFront;
    public int revealLimit;
    public int selectedIndex;
    public ImageAsset bgImage;
    public boolean gameStarted;
    public int queueIndex;
    public ImageAsset achievementsHeaderImage;
    public int columnCount;
    public ImageAsset frameImage;
    public ImageAsset iconImage;
    public int lineCount;
    public ImageAsset headerSprite;
    public ImageAsset badgeImage;
    public boolean isVisible;
    public ImageAsset buttonImage;
    public ImageAsset glowImage;
    public ImageAsset shadowImage;
    public ImageAsset arrowImage;
    /**
     * A 14-bit fixed-point factor: image-derived border sizes are shifted left 14, multiplied by
     * it, then shifted right 14 twice, so 16384 means 1.0.
     */
    public int scale;
    public ImageAsset closeImage;
    public int frameWidth;
    public ImageAsset tabImage;
    public int lastFrameHeight;
    public ImageAsset titleImage;
    public int cellWidth;
    public ImageAsset ribbonImage;
    public int originX;
    public ImageAsset progressTagImage;
    public int bottomY;
    public ImageAsset plusOneTagImage;
    /**
     * Read by drawStickerWindow as the overall panel size that every window dimension is scaled
     * from.
     */
    public int animPhase;
    public int frameY;
    public BaseScreen currentScreen;
    public int bottomPadding;
    /**
     * When set, drawStickerWindow restarts the scroller once and clears the flag again.
     */
    public boolean dismissed;
    public boolean changed;
    /**
     * When set together with dismissed, the restarted scroller resumes from the fraction stored in
     * scrollOffset3 instead of the old pixel offset.
     */
    public boolean fullyRefreshed;
    /**
     * The list's vertical pixel offset, added to each cell's y; it is forced to 0 whenever the
     * stickers fit without scrolling.
     */
    public int scrollOffset;
    /**
     * Scroll position as a 14-bit fixed-point fraction of the scrollable range, so the position
     * survives a change in content or view height.
     */
    public int scrollOffset3;
    public boolean hasFocus;
    public int stickerCount;
    public int cellSize;
    public boolean needsRedraw;
    /**
     * Compared with revealLimit so that loadSticker is only called while revealedCount is below
     * the limit.
     */
    public int revealedCount;
    public boolean autoPlay;
    public int extraScore;
    public int listIndex;
    public int pendingCount;
    public int dataRevision;
    public boolean allowMoves;
    public int dragStartY;
    public boolean active;
    public int lastFrameTime;
    public int tierCount;
    public int maxVisible;
    public int cellsPerRow;
    public int animFrame;
    public boolean hasPendingDraw;
    public int priority;
    public ImageAsset panelImage;
    public int scrollRate;
    public ImageAsset starImage;
    public ImageAsset lockImage;
    public int streak;
    public ImageAsset checkImage;
    public int stateCount;
    public int colorCount;
    public ImageAsset coinImage;
    public ImageAsset highlightImage;
    public ImageAsset innerFrame;
    public ImageAsset barSprite;
    public ImageAsset dividerImage;
    public int hoverIndex;
    public ImageAsset cellStroke;
    public ImageAsset wallpaperPattern2;
    /**
     * Maps a slot returned by findNextSticker to a card id; slots of 1024 or more are treated as
     * empty cells.
     */
    public final short[] cardIdsBySlot = new short[1024];
    public final short[] cardFlags = new short[1024];
    public final JsonNode[] cards = new JsonNode[1024];
    public final int[] earnedBits = new int[32];
    public final int[] collectedBits = new int[32];
    public final int[] hiddenBits = new int[32];
    public final int[] awardedCounts = new int[32];
    public final int[] currentStreaks = new int[32];
    public final int[] completedPerStreak = new int[32];
    public final int[] clearedSlots = new int[32];
    public final int[] earnedCounts = new int[32];
    public final int[] loadedFlags = new int[32];
    public final int[] markedBits = new int[32];
    public final boolean[] sectionExpanded = new boolean[17];
    public final boolean[] tierUnlocked = new boolean[17];
    /**
     * Used as a 1024-bit set (32 words of 32 bits) with one bit per card id; drawStickerWindow
     * sets the bit of every card it draws in pass 0.
     */
    public final int[] awardCounts = new int[32];
    public final int[] cellIndices = new int[32];
    public final int[] levelColStarts = new int[17];
    public final int[] animDurations = new int[17];
    public final int[] animStarts = new int[17];
    public final int[] groupTotals = new int[17];
    public final short[] firstQueue = new short[64];
    public final short[] middleQueue = new short[64];
    public final short[] lastQueue = new short[64];
    public final short[] pendingList = new short[64];
    public final int[] awardMask = new int[32];
    public final boolean[] tabVisible = new boolean[3];
    public final int[] listSizes = new int[3];
    public final int[] queueValues = new int[192];
    public final byte[] queueTypes = new byte[192];
    public final short[] slotCodes = new short[1024];
    public final int[] cardValues = new int[1024];
    public final AnimationState[] animCache = new AnimationState[1024];
    public final int[] dailyValues = new int[10];
    public final int[] dailyCounts = new int[10];
    public final int[] dailyTargets = new int[10];
    public final int[][] groupLists;
    public final int[] groupCounts;
    public final int[] groupMaxes;
    public final int[] colorCounts;
    public final boolean[] blockedSuits;
    public final boolean[] tierRevealed;
    public final Scroller menuInput;
    public final Scroller panelInput;
    public final Scroller outlineRenderer;
    public final AnimationState[] cachedSounds;
    public JsonNode currentAnim;
    public boolean isBusy;
    public int lastSticker;
    public int doneCount;
    public boolean isDragging;
    public boolean busy;
    public boolean failed;
    public boolean closing2;
    public int pendingDownloads;
    public boolean exitPopupShown;
    public int cardDealCount;
    public int currentDay;
    public int activeIndex;
    public boolean autoScroll;
    public boolean closed;
    public byte mode;
    public int frameCount;
    public int focusIndex;
    public boolean closing;
    public boolean closing3;
    public int fadeStep;
    public boolean hasHintAction;
    public boolean isClosing;
    public int lastPanelHeight;
    /**
     * lock2 and lock are two separate monitors created per instance, so code synchronizing on one
     * never blocks code synchronizing on the other.
     */
    public final Object lock2;
    public JsonNode imgModules;
    public AnimationState activeRequest;
    public final Object lock;
    public BaseScreen overlay;

    public BonusPanel() {
        groupLists = new int[17][25];
        groupCounts = new int[17];
        groupMaxes = new int[17];
        colorCounts = new int[17];
        blockedSuits = new boolean[17];
        tierRevealed = new boolean[17];
        menuInput = new Scroller();
        panelInput = new Scroller();
        outlineRenderer = new Scroller();
        cachedSounds = new AnimationState[4];
        currentAnim = null;
        isBusy = false;
        lastSticker  = 0;
        doneCount  = 0;
        isDragging = false;
        busy       = false;
        failed     = false;
        closing2   = false;
        pendingDownloads = 0;
        exitPopupShown   = false;
        cardDealCount      = 0;
        // Starts at 5, not 0.
        currentDay        = 5;
        // -1 means no active entry, and the same convention holds for focusIndex, whose
        // non-negative value is passed on to drawSticker as a flag.
        activeIndex = -1;
        autoScroll  = true;
        closed             = false;
        mode         = 0;
        frameCount      = 0;
        focusIndex      = -1;
        closing         = false;
        closing3         = false;
        fadeStep       = 0;
        hasHintAction          = false;
        isClosing       = false;
        lastPanelHeight   = 0;

        for(int i = 0; i < 4; ++i) {
            cachedSounds[i] = null;
        }

        lock2 = new Object();

        for(int i = 0; i < 1024; ++i) {
            slotCodes[i] = 0;
        }

        for(int i = 0; i < 32; ++i) {
            cellIndices[i] = 0;
        }

        for(int i = 0; i < 1024; ++i) {
            animCache[i] = null;
            cards[i] = null;
        }

        imgModules = null;
        activeRequest = null;

        for(int i = 0; i < 32; ++i) {
            clearedSlots[i] = 0;
            earnedCounts[i] = 0;
        }

        for(int i = 0; i <= 2; ++i) {
            listSizes[i] = 0;
        }

        lock = new Object();
        overlay    = null;
    }

    /**
     * Builds the path of a sticker animation with the id padded to at least four digits and
     * reports whether AssetChecker.contains finds it. For example, id 7 gives
     * "/stickers_0007.anm", id 123 gives "/stickers_0123.anm", and ids of 1000 or more get no
     * padding, so 12345 gives five digits. A negative id passes all three checks and gets "000"
     * before its minus sign.
     */
    public static boolean stickerAnimExists(int id) {
        StringBuffer res = new StringBuffer(1024);
        res.setLength(0);
        res.append("/stickers_");

        if(id < 1000) {
            res.append("0");
        }

        if(id < 100) {
            res.append("0");
        }

        if(id < 10) {
            res.append("0");
        }

        res.append(id);
        res.append(".anm");
        return AssetChecker.contains(res.toString());
    }

    /**
     * Spawns the pile-burst particle effect; the index is depth offset by 6, the same offset
     * setSpriteClip adds to its slot, so both address the same particle index range.
     */
    public static void playPileBurst(int depth) {
        GS60_Android_Main.applet.affectors.spawnParticle(depth + 6, "pe_type__foundation_pile_burst.json");
    }

    /**
     * Kills the particles at index slot + 6 for the given layer, then updates that same
     * single-index range to position x, y; the kill has to come first for the update to act on
     * what remains.
     */
    public static void setSpriteClip(int layer, int x, int y, int slot) {
        ParticleManager p = GS60_Android_Main.applet.affectors;
        int index = slot + 6;
        p.killParticlesInRange(index, index, layer);
        GS60_Android_Main.applet.affectors.updateParticlesInRange(index, index, x, y);
    }

    /**
     * Draws the "+1" tag with height scale and its width kept to the image's aspect ratio, fading
     * in over 500 ms from startTime. For a 60x30 image and scale 40 the tag is 80 wide, and 250 ms
     * after startTime the alpha is 255 * 250 / 500 = 127. The image is loaded on first use and
     * reloaded whenever it reports it is not loaded.
     */
    public final void drawPlusOneTag(int xOffset, int height, int scale, int startTime) {
        if(plusOneTagImage == null || !plusOneTagImage.loaded) {
            if(plusOneTagImage == null) {
                plusOneTagImage = new ImageAsset();
            }

            plusOneTagImage.loadImage("/m2_+1_tag.png");
        }

        int scaledWidth = plusOneTagImage.width * scale / plusOneTagImage.height;
        short duration = 500;
        // uptimeMillis is cut to int to match startTime, which callers are expected to take from
        // the same clock.
        int elapsedTime = (int)SystemClock.uptimeMillis() - startTime;
        int alpha;
        if(elapsedTime < duration) {
            alpha = 255 * elapsedTime / duration;
        } else {
            alpha = 255;
        }

        GS60_Android_Main.applet.renderer.alpha = alpha;
        Renderer r = GS60_Android_Main.applet.renderer;
        ImageAsset image = plusOneTagImage;
        // Corners go to the renderer in 14-bit fixed point; since + binds tighter than <<, xOffset
        // + scaledWidth is summed before the shift.
        int left = xOffset << 14;
        int top = height << 14;
        int right = xOffset + scaledWidth << 14;
        int bottom = height + scale << 14;
        r.drawClippedQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, image.width << 14, image.height << 14, 16777215);
        // The global renderer alpha is put back to 255 so later draws are not faded.
        GS60_Android_Main.applet.renderer.alpha = 255;
    }

    /**
     * Draws the progress tag with the same sizing as drawPlusOneTag, but instead of fading it
     * wipes in left to right over 500 ms. With a scaled width of 80, 250 ms after startTime the
     * clip is 80 * 250 / 500 = 40 pixels wide, so half the tag shows.
     */
    public final void drawProgressTag(int xOffset, int height, int scale, int startTime) {
        if(progressTagImage == null || !progressTagImage.loaded) {
            if(progressTagImage == null) {
                progressTagImage = new ImageAsset();
            }

            progressTagImage.loadImage("/m2_progress_tag.png");
        }

        int scaledWidth = progressTagImage.width * scale / progressTagImage.height;
        short duration = 500;
        int elapsedTime = (int)SystemClock.uptimeMillis() - startTime;
        int clipRight;
        if(elapsedTime < duration) {
            clipRight = scaledWidth * elapsedTime / duration;
        } else {
            clipRight = scaledWidth;
        }

        // The tag is revealed from left to right by widening the scissor.
        GS60_Android_Main.applet.renderer.setScissor(xOffset, height, clipRight, scale, 1);
        Renderer r = GS60_Android_Main.applet.renderer;
        ImageAsset image = progressTagImage;
        int left = xOffset << 14;
        int top = height << 14;
        int right = xOffset + scaledWidth << 14;
        int bottom = height + scale << 14;
        r.drawClippedQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, image.width << 14, image.height << 14, 16777215);
        // The scissor is turned off again so it does not clip whatever the caller draws next.
        GS60_Android_Main.applet.renderer.disableScissor();
    }

    /**
     * Renders the sticker window for the current frame, and also advances scroll state, registers
     * tap areas per visible card and marks drawn cards in awardCounts. Call it once per frame; it
     * sets revealLimit to 1 at the end, so the loadSticker budget is counted per call.
     */
    public final void drawStickerWindow() {
        StringBuffer text = new StringBuffer(1024);
        // Every image below is created on first use and reloaded if not yet loaded, because the
        // layout code reads their width and height right after.
        if(innerFrame == null || !innerFrame.loaded) {
            if(innerFrame == null) {
                innerFrame = new ImageAsset();
            }

            innerFrame.loadImage("/m2_window_sticker_inner_frame.png");
        }

        if(barSprite == null || !barSprite.loaded) {
            if(barSprite == null) {
                barSprite = new ImageAsset();
            }

            barSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thin.png");
        }

        if(cellStroke == null || !cellStroke.loaded) {
            if(cellStroke == null) {
                cellStroke = new ImageAsset();
            }

            cellStroke.loadImage("/m2_sticker_cell_stroke.png");
        }

        if(wallpaperPattern2 == null || !wallpaperPattern2.loaded) {
            if(wallpaperPattern2 == null) {
                wallpaperPattern2 = new ImageAsset();
            }

            wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
        }

        if(cardBackSprite == null || !cardBackSprite.loaded) {
            if(cardBackSprite == null) {
                cardBackSprite = new ImageAsset();
            }

            cardBackSprite.loadImage("/m2_sticker_fillbar_small.png");
        }

        if(fillBarFront == null || !fillBarFront.loaded) {
            if(fillBarFront == null) {
                fillBarFront = new ImageAsset();
            }

            fillBarFront.loadImage("/m2_sticker_fillbar_small_fill.png");
        }

        int panelSize = animPhase;
        // The window is 1098/1147 of the panel size, so a 1147 panel gives a 1098 window with a
        // 36-pixel bottom strip.
        int windowWidth = panelSize * 1098 / 1147;
        int windowX = android.support.v4.media.q_2.d(panelSize, windowWidth, 2, originX);
        int windowY = androidx.concurrent.futures.a_2.a(panelSize, 12, 1147, dragStartY);
        int bottomHeight = panelSize * 36 / 1147;
        int windowHeight = frameY - (windowY - bottomY) - bottomHeight;
        ImageAsset frame = innerFrame;
        int frameImageWidth = frame.width;
        // Frame borders are taken as fixed fractions of the nine-slice source images (10/90 left
        // and top, 21/90 right, 10/18 of the bar height at the bottom) and scaled by scale. For a
        // 90-wide frame and scale 16384 the left border is (10 << 14) * 16384 >> 14 >> 14 = 10
        // pixels.
        long leftBorderFixed = frameImageWidth * 10 / 90 << 14;
        long scaleFixed = scale;
        int borderLeft = (int) (leftBorderFixed * scaleFixed >> 14) >> 14;
        int borderRight = (int) ((frameImageWidth * 21 / 90 << 14) * scaleFixed >> 14) >> 14;
        int borderTop = (int) ((frame.height * 10 / 90 << 14) * scaleFixed >> 14) >> 14;
        int bottomBorder = (int) ((barSprite.height * 10 / 18 << 14) * scaleFixed >> 14) >> 14;
        int clipX = windowX + borderLeft;
        int clipY = windowY + borderTop;
        int clipWidth = windowWidth - borderLeft - borderRight;
        // Three cells per row, so clipWidth 900 gives 300-pixel cells and an icon of 300 * 290 /
        // 343 = 253 pixels.
        int cellSide = clipWidth / 3;
        AdManager ads = GS60_Android_Main.applet.adManager;
        // The lower clip edge extends by the ad height whenever ads can show, so cells keep
        // drawing in the area the ad space adds below the window.
        int clipBottom = (ads.canShow ? ads.getAvailableCount() : 0)
                + ((int) ((long) (barSprite.height * 10 / 18 << 14) * scale >> 14) >> 14) + windowY + windowHeight
                + bottomHeight - bottomBorder;
        int iconSize = cellSide * 290 / 343;
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight2;
        int viewHeight = screenHeight - clipY;
        // Rows are (stickerCount - 1) / 3 + 1; 7 stickers give 3 rows, and 0 stickers still give 1
        // row because Java's -1 / 3 truncates to 0.
        int contentHeight = ((this.stickerCount - 1) / 3 + 1) * cellSide + borderTop;
        AdManager adManager = applet.adManager;
        boolean adsShown = adManager.canShow;
        int contentBottom = contentHeight + 0;
        // Negative when the stickers do not fit and the list has to scroll.
        int overflow = -(contentBottom - viewHeight);
        // On a screen whose screenHeight is below screenHeight2 with no ads shown, the top inset
        // is dropped so the scrollbar track uses the full view height.
        if (applet.screenHeight < screenHeight) {
            if (!adsShown) {
                borderTop = 0;
            }
        } else if (!adsShown) {
            borderTop += 0;
        }
        int trackHeight = viewHeight - borderTop;
        int screenBottom = adManager.getAvailableCount() + screenHeight;
        int scissorHeight = screenBottom + 0;
        int thumbPos;
        int thumbHeight;
        if (overflow < 0) {
            // The thumb keeps the visible fraction of the content, viewHeight squared over
            // contentBottom: a 600-pixel view over 1200 of content gives a 300-pixel thumb.
            thumbHeight = viewHeight * viewHeight / (viewHeight - overflow);
            boolean reset = dismissed;
            Scroller scroller = panelInput;
            if (reset) {
                if (fullyRefreshed) {
                    // Turns the stored fraction back into pixels over the scrollable range
                    // -overflow. With overflow -600 and scrollOffset3 -8192 this gives -300, the
                    // value the line below the update would have stored for a scroll position of
                    // -300.
                    scrollOffset = (int) ((long) scrollOffset3 * (-overflow << 14) >> 14) >> 14;
                }
                // Cleared before the scroller is restarted, so the restart happens on one frame
                // only and the scroller keeps its own motion afterwards.
                dismissed = false;
                scroller.start(8);
                scroller.setBounds(clipX, clipY, clipWidth, viewHeight);
                scroller.placeAxis(1, contentBottom, -scrollOffset);
            }
            int[] origin = scroller.origin;
            // The origin is refreshed every frame, outside the restart block, so the scroller
            // follows the window when it moves.
            origin[0] = clipX;
            origin[1] = clipY;
            scroller.update(animFrame);
            int scrollPos = -scroller.getPosition(1);
            scrollOffset = scrollPos;
            // Saves the position as a fraction of the range in 14-bit fixed point; -300 of a 600
            // range stores -8192.
            scrollOffset3 = (scrollPos << 14) / -overflow;
            thumbPos = gi.w(trackHeight, thumbHeight, scrollPos, overflow);
        } else {
            // Content that fits never scrolls, and a zero thumb height tells the later scrollbar
            // code nothing is drawn.
            scrollOffset = 0;
            thumbHeight = 0;
            thumbPos = 0;
        }
        GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipWidth, scissorHeight, 0);
        // Pass 0 draws every visible cell, pass 1 redraws the owned stickers on top.
        int pass = 0;
        int listPart = 0;
        while (pass < 2) {
            // The code treats a result of 65535 or more as a move into the second part of the
            // sticker list: it subtracts 65535 and sets listPart to 1, so 65540 becomes slot 5 of
            // part 1. The same handling follows every findNextSticker call.
            int slot = findNextSticker(-1, listPart);
            if (slot >= 65535) {
                slot -= 65535;
                listPart = 1;
            }
            int cellIndex = 0;
            while (true) {
                int row = cellIndex / 3;
                int col = cellIndex % 3;
                int cellX = col * cellSide + clipX;
                int cellY = scrollOffset + (row * cellSide + clipY);
                // Once a cell starts more than a full cell below the clip bottom, nothing further
                // can be visible and the current pass ends.
                if (cellY > clipBottom + cellSide) {
                    pass++;
                    break;
                }
                int cellBottom = cellY + cellSide;
                // Cells more than one cell above the clip top are skipped, but the slot still
                // advances so later cells line up with the right stickers.
                if (cellBottom < clipY - cellSide) {
                    cellIndex++;
                    slot = findNextSticker(slot, listPart);
                    if (slot >= 65535) {
                        slot -= 65535;
                        listPart = 1;
                    }
                } else {
                    short cardID;
                    // Slots of 1024 or more have no card, so cardID becomes -1 and only the
                    // checkerboard background is drawn.
                    if (slot < 1024) {
                        cardID = cardIdsBySlot[slot];
                    } else {
                        cardID = -1;
                    }
                    if (pass == 0) {
                        GS60_Android_Main.applet.renderer.setScissor(cellX, clipY, cellSide, clipBottom - clipY, 0);
                        // Cells alternate between two background colors in a checkerboard, picked
                        // by whether row and column parity differ.
                        drawTiledBackground(cellX, cellY, cellSide, row % 2 != col % 2 ? 13757412 : 11851469);
                    }
                    GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipWidth, scissorHeight, 0);
                    if (cardID >= 0 && cardID < 1024) {
                        int visibleTop;
                        // The hit area and the sticker's vertical clip are limited to the part of
                        // the cell inside the clip region, so a partly scrolled-out cell only
                        // responds where it shows.
                        if (cellY > clipY) {
                            visibleTop = cellY;
                        } else {
                            visibleTop = clipY;
                        }
                        int visibleHeight;
                        if (cellBottom < clipBottom) {
                            visibleHeight = cellBottom - visibleTop;
                        } else {
                            visibleHeight = clipBottom - visibleTop;
                        }
                        if (pass == 0) {
                            // Each visible card registers a tap area tagged with its card id plus
                            // a fixed offset.
                            GS60_Android_Main.applet.renderer.registerHitArea(cellX, visibleTop, cellSide, visibleHeight,
                                    cardID + 55201, 24);
                            int centerX = cellSide / 2 + cellX;
                            int iconTop = androidx.concurrent.futures.a_2.a(cellSide, 7, 290, cellY);
                            int halfIcon = iconSize / 2;
                            int centerY = iconTop + halfIcon;
                            // loadSticker is only called while revealedCount is below revealLimit;
                            // revealLimit is reset to 1 after both passes.
                            if (revealedCount < revealLimit) {
                                loadSticker(!isOwned(cardID), cardID, false);
                            }
                            isOwned(cardID);
                            int visibleBottom = visibleTop + visibleHeight;
                            drawSticker(cardID, true, false, centerX, centerY, iconSize, 0, visibleTop, visibleBottom, 1,
                                    this.focusIndex >= 0);
                            // Unowned stickers are dimmed by drawing the cell background again
                            // over them at alpha 115, then alpha goes back to 255.
                            if (!isOwned(cardID)) {
                                Renderer r = GS60_Android_Main.applet.renderer;
                                r.alpha = 115;
                                r.setScissor(cellX, clipY, cellSide, clipBottom - clipY, 0);
                                drawTiledBackground(cellX, cellY, cellSide, row % 2 != col % 2 ? 13757412 : 11851469);
                                GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipWidth, scissorHeight, 0);
                                GS60_Android_Main.applet.renderer.alpha = 255;
                            }
                            int tagSize = iconSize * 101 / 290;
                            int tagLeft = gi.b(iconSize, 58, 100, centerX);
                            drawNewTag(cardID, tagSize / 2 + tagLeft,
                                    androidx.concurrent.futures.a_2.a(tagSize, 19, 100, centerY - halfIcon), iconSize, 0, 0,
                                    0, cardID % 4);
                            // Marks the card in the awardCounts bitset: card 37 sets bit 5 of word
                            // 1.
                            int word = cardID / 32;
                            int[] seenBits = this.awardCounts;
                            int bits = seenBits[word];
                            int bit = cardID % 32;
                            seenBits[word] = bits | 1 << bit;
                            GameApplet applet1 = GS60_Android_Main.applet;
                            int needsSync;
                            // The card needs a sync when its bit is set in the audio player's
                            // earnedBits; that state outranks ownership when choosing the bar and
                            // label colors.
                            if ((applet1.audioPlayer.earnedBits[word] >> bit & 1) == 1) {
                                needsSync = 1;
                            } else {
                                needsSync = 0;
                            }
                            int barWidth = cellSide * 309 / 343;
                            int barHeight = barWidth * 29 / 309;
                            int barX = android.support.v4.media.q_2.d(cellSide, barWidth, 2, cellX);
                            int barY = androidx.concurrent.futures.a_2.a(cellSide, 310, 343, cellY);
                            ImageAsset barBack = cardBackSprite;
                            int backWidth = barBack.width;
                            int backHeight = barBack.height;
                            applet1.drawImage(barBack, barX, barY, barWidth, barHeight, backWidth, backHeight, backWidth / 3,
                                    backHeight / 3, 9,
                                    needsSync != 0 ? 16777215 : isOwned(cardID) ? 16773765 : 7116174);
                            int progress = getRewardValue(cardID);
                            // A negative reward value also forces the sync state.
                            if (progress < 0) {
                                needsSync = 1;
                            }
                            int target = getCount(cardID);
                            int fillWidth;
                            if (needsSync != 0 || isOwned(cardID)) {
                                fillWidth = barWidth;
                            } else {
                                // Progress is capped at the target before scaling, so progress 3
                                // of 10 on a 270-pixel bar fills 81 pixels and progress 12 of 10
                                // fills all 270.
                                fillWidth = (progress > target ? target : progress) * barWidth / target;
                            }
                            // A started bar always shows at least 5% of its width.
                            int shownFill;
                            if (fillWidth > 0) {
                                // With a 270-pixel bar the minimum fill is 13 pixels, so progress
                                // that would fill 5 pixels shows 13, while zero progress shows
                                // nothing.
                                shownFill = barWidth * 5 / 100;
                                if (fillWidth >= shownFill) {
                                    shownFill = fillWidth;
                                }
                            } else {
                                shownFill = fillWidth;
                            }
                            ImageAsset fill = fillBarFront;
                            int fillImageWidth = fill.width;
                            int fillImageHeight = fill.height;
                            int fillColor = needsSync != 0 ? 13882323 : isOwned(cardID) ? 16114808 : 7860159;
                            Renderer r = GS60_Android_Main.applet.renderer;
                            int halfFill = shownFill / 2;
                            // The fill is drawn as two copies of the full nine-slice bar, each
                            // under its own scissor: the left half shows the bar's left end from
                            // barX, and the right half shows a copy shifted so its right end lands
                            // at barX + shownFill. Both rounded ends appear without squeezing the
                            // slices. For shownFill 81 and barWidth 270, the right copy starts at
                            // barX - 189, and the scissors cover 40 pixels each.
                            r.setScissor(barX, clipY, halfFill, scissorHeight, 0);
                            GameApplet applet2 = GS60_Android_Main.applet;
                            ImageAsset fillImage = fillBarFront;
                            int sliceWidth = fillImageWidth / 3;
                            int sliceHeight = fillImageHeight / 3;
                            applet2.drawImage(fillImage, barX, barY, barWidth, barHeight, fillImageWidth, fillImageHeight,
                                    sliceWidth, sliceHeight, 9, fillColor);
                            GS60_Android_Main.applet.renderer.setScissor(barX + halfFill, clipY, halfFill, scissorHeight, 0);
                            GS60_Android_Main.applet.drawImage(fillBarFront, barX - barWidth + shownFill, barY, barWidth,
                                    barHeight, fillImageWidth, fillImageHeight, sliceWidth, sliceHeight, 9, fillColor);
                            // The list-wide scissor is restored before the label is drawn.
                            GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipWidth, scissorHeight, 0);
                            text.setLength(0);
                            if (needsSync != 0) {
                                text.setLength(0);
                                text.append("SYNC NEEDED");
                                if (headerSprite == null || !headerSprite.loaded) {
                                    if (headerSprite == null) {
                                        headerSprite = new ImageAsset();
                                    }
                                    headerSprite.loadImage("/m2_sticker_small_nonet_icon.png");
                                }
                                ImageAsset icon = headerSprite;
                                int iconImageWidth = icon.width;
                                int iconImageHeight = icon.height;
                                // The offline icon is 60% of the bar height with its aspect ratio
                                // kept.
                                int iconDrawHeight = barHeight * 6 / 10;
                                int iconDrawWidth = iconImageWidth * iconDrawHeight / iconImageHeight;
                                int iconY = android.support.v4.media.q_2.d(barHeight, iconDrawHeight, 2, barY);
                                GameApplet applet3 = GS60_Android_Main.applet;
                                String label = text.toString();
                                int freeWidth = barWidth - applet3.fitTextWidth(barWidth, barHeight * 9 / 10, label);
                                int iconSpan = iconDrawWidth * 7 / 5;
                                // The icon and the fitted label are centered together in the bar,
                                // and the icon takes 7/5 of its width to leave a gap before the
                                // text.
                                int iconX = android.support.v4.media.q_2.d(freeWidth, iconSpan, 2, barX);
                                Renderer r2 = GS60_Android_Main.applet.renderer;
                                ImageAsset iconImage = headerSprite;
                                int left = iconX << 14;
                                int top = iconY << 14;
                                int right = iconDrawWidth + iconX << 14;
                                int bottom = iconY + iconDrawHeight << 14;
                                r2.drawClippedQuad(iconImage, left, top, right, top, left, bottom, right, bottom, 0, 0,
                                        iconImageWidth << 14, iconImageHeight << 14, 16777215);
                                // barX moves past the icon so the label below starts after it
                                // rather than on top of it.
                                barX = iconX + iconSpan;
                            } else if (isOwned(cardID)) {
                                // The owned label reads "COMPLETE!" for a repeat value of 0,
                                // "EARNED 1 TIME" for 1 and "EARNED 3 TIMES" for 3.
                                int times = getRepeatValue(cardID);
                                if (times == 0) {
                                    text.append("COMPLETE!");
                                } else {
                                    text.append("EARNED ");
                                    text.append(times);
                                    text.append(" TIME");
                                    if (times > 1) {
                                        text.append("S");
                                    }
                                }
                            } else {
                                // Unowned cards show raw progress over target, for example "3/10",
                                // even when progress exceeds the target.
                                text.append(progress);
                                text.append("/");
                                text.append(target);
                            }
                            GS60_Android_Main.applet.tallyTime.setColor(fillColor, 0);
                            GameApplet applet3 = GS60_Android_Main.applet;
                            String name = text.toString();
                            // The last argument is 0 for the sync label and 1 for all other
                            // labels.
                            applet3.drawFittedText(barX, androidx.concurrent.futures.a_2.a(barHeight, 10, 100, barY),
                                    barWidth, barHeight * 9 / 10, name, needsSync ^ 1);
                        } else if (isOwned(cardID)) {
                            int centerX = cellSide / 2 + cellX;
                            int iconTop = androidx.concurrent.futures.a_2.a(cellSide, 7, 290, cellY);
                            drawSticker(cardID, false, false, centerX, iconSize / 2 + iconTop, iconSize, 0, visibleTop,
                                    visibleTop + visibleHeight, 2, this.focusIndex >= 0);
                        }
                    }
                    cellIndex++;
                    slot = findNextSticker(slot, listPart);
                    if (slot >= 65535) {
                        slot -= 65535;
                        listPart = 1;
                    }
                }
            }
        }
        // Resets the loadSticker budget for the next call.
        revealLimit = 1;
        GS60_Android_Main.applet.renderer.disableScissor();
        ImageAsset frame2 = this.innerFrame;
        int frameImageW = frame2.width;
        int frameImageH = frame2.height;
        GameApplet applet1 = GS60_Android_Main.applet;
        AdManager ads1 = applet1.adManager;
        int adHeight = ads1.canShow ? ads1.getAvailableCount() : 0;
        long bottomBorderFixed = this.barSprite.height * 10 / 18 << 14;
        int frameScale = scale;
        // The frame is drawn after the cells so its borders cover cells cut at the edges; its
        // height adds the ad height and the scaled bottom border.
        applet1.drawSpriteRegion(frame2, windowX, windowY, windowWidth,
                adHeight + ((int) (bottomBorderFixed * frameScale >> 14) >> 14) + windowHeight, frameImageW, frameImageH,
                frameImageW / 3, frameImageH / 3, 0, 1, 16777215, frameScale);
        ImageAsset bar = this.barSprite;
        int barImageW = bar.width;
        int barImageH = bar.height;
        GameApplet applet2 = GS60_Android_Main.applet;
        // The bottom bar starts one pixel above the window bottom, overlapping the frame so no gap
        // shows between them.
        int barTop = windowY + windowHeight - 1;
        AdManager ads2 = applet2.adManager;
        int adHeight2 = ads2.canShow ? ads2.getAvailableCount() : 0;
        long bottomBorderFixed2 = this.barSprite.height * 10 / 18 << 14;
        int barScale = scale;
        applet2.drawSpriteRegion(bar, windowX, adHeight2 + ((int) (bottomBorderFixed2 * barScale >> 14) >> 14) + barTop,
                windowWidth, bottomHeight, barImageW, barImageH, barImageW / 3, barImageH / 3, 0, 1, 16777215, barScale);
        if (overflow < 0) {
            // The scrollbar thickness is 28/180 of the bar image width, scaled, and it is centered
            // in the right border; it only appears when the content overflows.
            int barThickness = (int) ((long) (barImageW * 28 / 180 << 14) * scale >> 14) >> 14;
            int trackX = android.support.v4.media.q_2.d(borderRight, barThickness, 2, clipX + clipWidth);
            GS60_Android_Main.applet.drawScrollBar(trackX, clipY, trackHeight, thumbHeight, thumbPos, barThickness,
                    14704729, 16115065);
        }
        // A rotating spinner is centered over the view whenever busy, isBusy or closed is set,
        // drawn over the stickers.
        if (this.busy || isBusy || this.closed) {
            int spinnerSize = cellSide * 3 / 10;
            ImageAsset spinner = GS60_Android_Main.applet.backgroundImage2;
            int centerX = clipWidth / 2 + clipX;
            int halfSpinner = spinnerSize / 2;
            GameApplet.drawRotatingSprite(spinner, centerX - halfSpinner, viewHeight / 2 + clipY - halfSpinner,
                    spinnerSize, spinnerSize, 16777215);
        }
    }

    /**
     * A slot counts as breakable only when its flag is 0 or 5 and its card either is absent or has
     * no "nobr" key. index must lie in 0..1023, the size of both tables.
     */
    public final boolean isBreakable(int index) {
        short flag = cardFlags[index];
        if (flag != 0 && flag != 5) {
            return false;
        }
        JsonNode card = cards[index];
        return card == null || !card.has("nobr");
    }
}
