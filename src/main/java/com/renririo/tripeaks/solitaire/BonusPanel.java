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
import java.io.BufferedInputStream;
import static com.renririo.tripeaks.solitaire.GS60_Android_Main.applet;
import android.support.v4.media.q_2;
import androidx.concurrent.futures.a_2;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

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
	/**
	 * Holds whether screenHeight was less than screenHeight2 at the end of the last draw; the next
	 * frame compares it to detect a change.
	 */
    public boolean isVisible;
    public ImageAsset buttonImage;
    public ImageAsset glowImage;
    public ImageAsset shadowImage;
    public ImageAsset arrowImage;
    /**
     * A 14-bit fixed-point factor: image-derived border sizes are shifted left 14, multiplied by
     * it, then shifted right 14 twice, so 16384 means 1.0.
     */
    /**
     * Scale passed to every nine-patch draw and used to size the window border, so it also sets
     * padPx, the scissor inset and the close button's position.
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
	/**
	 * Request flag; when set, the measuring pass restarts outlineRenderer and then clears it.
	 */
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
    public int doneCount;
    public int cellsPerRow;
    public int animFrame;
    public boolean hasPendingDraw;
    public int priority;
    public ImageAsset panelImage;
	/**
	 * Scroll offset as a fraction of the scroll range in 14-bit fixed point, used to restore the
	 * position after the screenHeight/screenHeight2 relation flips.
	 */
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
	/**
	 * Last scroll offset, used as the start position when the scroller restarts without an
	 * orientation change.
	 */
    public int hoverIndex;
    public ImageAsset cellStroke;
    public ImageAsset wallpaperPattern2;
    /**
     * Maps a slot returned by findNextSticker to a card id; slots of 1024 or more are treated as
     * empty cells.
     */
    /**
     * Maps a display slot to a card id; findNextSticker passes over entries outside 0..1023, so
     * negative entries are never matched.
     */
    /**
     * Card ids in the order the catalogue listed them, filled up to cardDealCount; every slot is
     * reset to -1 when a reload parses successfully.
     */
    public final short[] cardIdsBySlot = new short[1024];
    /**
     * A negative entry makes updateVisibleItems skip that card entirely, leaving its mask bit set.
     */
    /**
     * A negative value makes both passes skip the slot. Zero marks a rule that applies to every
     * group. Any other value is a group id that is compared with skipSuit and used to index the
     * per-group arrays.
     */
    /**
     * Group index of each card id, or -1 when the id is absent from the catalogue; it indexes the
     * 17-entry per-group arrays.
     */
    /**
     * Per-sticker value that drawSticker uses as an index into colorCounts when it draws a sticker
     * of type 13.
     */
    public final short[] cardFlags = new short[1024];
	/**
	 * One slot per card id; queueShowOrHide indexes it directly by uid, so ids run 0..1023.
	 */
    /**
     * Cards are read for their "type", "hide" and "img" children, so a non-negative cardFlags
     * entry requires a non-null node here.
     */
    /**
     * Sticker definitions indexed by the index passed to drawLevelResult; each node is read for
     * its "name", "desc" and "type" fields.
     */
    /**
     * Catalogue node per card id, null when the id is absent.
     */
   /**
    * Sticker data indexed by sticker id; drawWindow only touches ids in 0..1023, which matches
    * this length.
    */
	/**
	 * Indexed by the short card ids held in the queues; every entry drawn must have a "desc"
	 * child.
	 */
    public final JsonNode[] cards = new JsonNode[1024];
    /**
     * Set instead of a threshold test when evaluateRules runs with updateVisuals true.
     */
    public final int[] earnedBits = new int[32];
    public final int[] collectedBits = new int[32];
    public final int[] hiddenBits = new int[32];
    public final int[] awardedCounts = new int[32];
    public final int[] currentStreaks = new int[32];
    public final int[] clearedSlots = new int[32];
	/**
	 * Each of these 32-int arrays holds 1024 bits, one per card id; bit i lives at word i/32, bit
	 * i%32.
	 */
    public final int[] earnedCounts = new int[32];
    // one bit per sticker, set once its animation has been started
    public final int[] loadedFlags = new int[32];
    public final int[] markedBits = new int[32];
    public final boolean[] sectionExpanded = new boolean[17];
    public final boolean[] tierUnlocked = new boolean[17];
    /**
     * Used as a 1024-bit set (32 words of 32 bits) with one bit per card id; drawStickerWindow
     * sets the bit of every card it draws in pass 0.
     */
    public final int[] awardCounts = new int[32];
   /**
    * Bit set marking indices that loadStickers2 has already requested; a set bit stops a second
    * request for the same index.
    */
    public final int[] cellIndices = new int[32];
    public final int[] levelColStarts = new int[17];
    public final int[] groupTotals = new int[17];
	/**
	 * Card ids for section 0; middleQueue feeds section 1 and lastQueue section 2, and only the
	 * first listSizes[i] entries are read.
	 */
    public final short[] firstQueue = new short[64];
	/**
	 * Queued ids are stored as shorts, which fits because card ids stay below 1024; each queue
	 * holds at most 64 entries.
	 */
   /**
    * Together with firstQueue and lastQueue, these are the per-level source queues read by
    * buildLoadOrder: level 0 reads firstQueue, level 1 reads this array and level 2 reads
    * lastQueue, each up to listSizes[level] entries.
    */
    public final short[] middleQueue = new short[64];
    public final short[] lastQueue = new short[64];
    /**
     * Holds up to 64 rule slots and is counted by pendingCount. Once it is full, further reveals
     * are not recorded here.
     */
    public final short[] pendingList = new short[64];
    public final int[] awardMask = new int[32];
    public final boolean[] tabVisible = new boolean[3];
	/**
	 * Slot 1 counts the entries in middleQueue and slot 2 the entries in lastQueue.
	 */
    // sizes of firstQueue, middleQueue and lastQueue
    public final int[] listSizes = new int[3];
    public final int[] queueValues = new int[192];
    public final byte[] queueTypes = new byte[192];
    public final short[] slotCodes = new short[1024];
    public final int[] cardValues = new int[1024];
	/**
	 * Effect slots, one per card id; releaseResources pairs slot i with animation sheet 1000+i.
	 */
    /**
     * Per-sticker animation. A null entry makes drawSticker draw the rotating placeholder instead.
     */
    public final AnimationState[] animCache = new AnimationState[1024];
    public final int[] dailyValues = new int[10];
    public final int[] dailyCounts = new int[10];
    public final int[] dailyTargets = new int[10];
    /**
     * Row i holds groupCounts[i] values, which appendQuery emits as group i of win_times.
     */
    /**
     * Per-group lists and counters indexed 0..16; advanceDay resets groupCounts and blockedSuits.
     */
    public final int[][] groupLists;
    public final int[] groupCounts;
    public final int[] groupMaxes;
    public final int[] colorCounts;
    public final boolean[] blockedSuits;
    /**
     * Set by a type 4 reveal or a type 13 pending entry. A set flag stops later type 13 rules of
     * the same group from being queued.
     */
    public final boolean[] tierRevealed;
    public final Scroller menuInput;
    public final Scroller panelInput;
	/**
	 * Owns the scroll position of the list on axis 1; restarted and updated from the measuring
	 * pass.
	 */
    public final Scroller outlineRenderer;
    /**
     * Holds one animation instance per tag slot, created the first time drawNewTag draws that
     * slot.
     */
    public final AnimationState[] cachedSounds;
    public JsonNode currentAnim;
    public boolean isBusy;
    public int lastSticker;
    public boolean isDragging;
    public boolean busy;
    public boolean failed;
	/**
	 * When true the zoom and fade run in reverse, and the flag clears itself once 400 ms have
	 * passed.
	 */
    public boolean closing2;
    public int pendingDownloads;
    /**
     * When true, drawLevelResult plays the closing animation, and once 400 ms have passed it
     * clears this flag, calls saveState and draws nothing more.
     */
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
    /**
     * Bit n is set while slot n's animation is on the "with_sparkle" sequence, so each sequence
     * switch happens once rather than every frame.
     */
    public int lastPanelHeight;
    /**
     * lock2 and lock are two separate monitors created per instance, so code synchronizing on one
     * never blocks code synchronizing on the other.
     */
    /**
     * Lock held while applyServerData writes sticker.bin.
     */
    /**
     * Held by loadStickers while it swaps the catalogue and rebuilds the indexes, so two reloads
     * cannot interleave.
     */
    public final Object lock2;
    public JsonNode imgModules;
    public AnimationState activeRequest;
    /**
     * drawSticker holds this monitor for its whole body while it reads activeRequest, animCache
     * and cards.
     */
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
        int windowX = android.support.v4.media.q_2.d(panelSize, windowWidth, 2, frameWidth);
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
                            applet1.drawSpriteAlpha(barBack, barX, barY, barWidth, barHeight, backWidth, backHeight, backWidth / 3,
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
                            applet2.drawSpriteAlpha(fillImage, barX, barY, barWidth, barHeight, fillImageWidth, fillImageHeight,
                                    sliceWidth, sliceHeight, 9, fillColor);
                            GS60_Android_Main.applet.renderer.setScissor(barX + halfFill, clipY, halfFill, scissorHeight, 0);
                            GS60_Android_Main.applet.drawSpriteAlpha(fillBarFront, barX - barWidth + shownFill, barY, barWidth,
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
                            GS60_Android_Main.applet.drawBatch.tint(fillColor, 0);
                            GameApplet applet3 = GS60_Android_Main.applet;
                            String name = text.toString();
                            // The last argument is 0 for the sync label and 1 for all other
                            // labels.
                            applet3.drawText(barX, androidx.concurrent.futures.a_2.a(barHeight, 10, 100, barY),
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
        applet1.drawNinePatch(frame2, windowX, windowY, windowWidth,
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
        applet2.drawNinePatch(bar, windowX, adHeight2 + ((int) (bottomBorderFixed2 * barScale >> 14) >> 14) + barTop,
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
        return card == null || !card.hasChild("nobr");
    }

/*
 * Keeps sticker progress for up to 1024 cards as 32-word bitsets and per-group arrays, and keeps
 * it in step with a local save and a server reply. loadSaveFile restores every field from a binary
 * file in one fixed read order. applySaveData overwrites most of the same fields through keyed
 * iload/iloadR lookups, fires streak analytics and then saves. applyServerData rewrites the
 * sticker definition file when the server reports a newer version; the stickerVersion field links
 * that check to the version handling in loadSaveFile. loadSticker builds each card's animation
 * lazily, while findNextSticker, countActive and recountStickers walk cards by their flag and seen
 * bit.
 */
    public int bgCount;
    public int cbCount;
    public int cfCount;
    public int stickerVersion;
    public boolean opened;
    public boolean shouldHide;
    public int loadedAnimCount;
    public int maxAwardCount;
    public int coinCount;
    public int visibleCount;
    public int selectedScrollY;
    public int awardDailyDate;
    /**
     * These 32-int arrays are bitsets of 1024 flags: card id n is bit n % 32 of word n / 32, so id
     * 70 is bit 6 of word 2.
     */
    /**
     * awarded and awardDaily are written out in full, as 32 comma-separated words, by appendQuery.
     */
    /**
     * Bit sets from here on are indexed by id / 32 and bit id % 32; for example, id 70 is bit 6 of
     * element 2.
     */
    public final int[] awarded = new int[32];
    public final int[] flagsB = new int[32];
    public final int[] awardDaily = new int[32];
    /**
     * Each 17-entry array holds one value per group, the same 17 groups that loadSaveFile and
     * applySaveData loop over.
     */
    /**
     * The 17-entry arrays are indexed per group, the same count that appendQuery walks for
     * win_times.
     */
    /**
     * Per-group arrays with 17 entries, indexed by the values stored in cardFlags.
     */
    public final boolean[] boolStateA = new boolean[17];
    public final int[] intStateB = new int[17];
    /**
     * Indexed by a card's img value in loadSticker and by sticker index in applyServerData; a zero
     * entry makes loadSticker return without building anything.
     */
    /**
     * Only entries 1 through activeIndex are written by saveState.
     */
   /**
    * Per-sticker value compared with the server version in loadStickers2; a download starts only
    * when the server version is greater, or when the sticker's animation file is absent.
    */
    public final short[] needsDownload = new short[1024];
    /**
     * At most 10 values each; applySaveData clamps the server counts to 10 so its loops stay
     * inside these arrays.
     */
    /**
     * appendQuery sends the first bgCount, cbCount and cfCount entries of these three arrays, so
     * those counts must stay at most 10.
     */
    public final int[] animStarts = new int[10];
    /**
     * These three arrays hold at most 10 entries; saveState writes bgCount, cbCount and cfCount
     * entries of them, so those counts must stay at 10 or below.
     */
    public final int[] animEnds = new int[10];
    public final int[] animDurations = new int[10];
    public JsonNode imgVersions;

    public final boolean isOwned(int cardId) {
        // applySaveData replaces whole words of awarded with the server's masks.
        return (this.awarded[cardId / 32] & (1 << cardId % 32)) != 0;
    }

    public final boolean isSeen(int cardId) {
        // The seen bit gates findNextSticker, countActive and recountStickers; updateVisibleItems
        // writes awardMask.
        return (this.awardMask[cardId / 32] & (1 << cardId % 32)) != 0;
    }

    /**
     * A card can be awarded, counted or shown only while it is in the loaded catalogue: its id is
     * in 0..1023 and loadStickers gave it a node and a group.
     */
    public final boolean isSelectable(int cardId) {
        return cardId >= 0 && cardId < 1024 && this.cards[cardId] != null && this.cardFlags[cardId] >= 0;
    }

    /**
     * The read order below is the file layout, so inserting or moving a read shifts every later
     * field. The first exception stops reading and is only logged; fields read before it keep
     * their new values and the rest keep their old ones.
     */
    public final void loadSaveFile() {
        int[] counts = this.groupCounts;
        BufferedInputStream inputStream = null;
        try {
            // A failure to open the file is caught, leaving inputStream null instead of
            // propagating.
            inputStream = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("sticker_mgr.sav"));
            GS60_Android_Main.applet.getClass();
            // A first byte other than 1 marks the file as unusable: the stream is closed and
            // dropped before any field is read.
            if (GameApplet.readByte(inputStream) != 1) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception unused) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception unused2) {
                }
            }
            inputStream = null;
        }
        try {
            GS60_Android_Main.applet.getClass();
            // The format version is read first but only acted on near the end, once every other
            // field has been read.
            int version = GameApplet.readInt(inputStream);
            GS60_Android_Main.applet.getClass();
            this.stickerVersion = GameApplet.readInt(inputStream);
            GS60_Android_Main.applet.getClass();
            this.bgCount = GameApplet.readInt(inputStream);
            for (int i3 = 0; i3 < this.bgCount; i3++) {
                int[] iArr = this.animStarts;
                GS60_Android_Main.applet.getClass();
                iArr[i3] = GameApplet.readInt(inputStream);
            }
            GS60_Android_Main.applet.getClass();
            this.cbCount = GameApplet.readInt(inputStream);
            for (int i4 = 0; i4 < this.cbCount; i4++) {
                int[] iArr2 = this.animEnds;
                GS60_Android_Main.applet.getClass();
                iArr2[i4] = GameApplet.readInt(inputStream);
            }
            GS60_Android_Main.applet.getClass();
            this.cfCount = GameApplet.readInt(inputStream);
            for (int i5 = 0; i5 < this.cfCount; i5++) {
                int[] iArr3 = this.animDurations;
                GS60_Android_Main.applet.getClass();
                iArr3[i5] = GameApplet.readInt(inputStream);
            }
            // Per group the file holds the entry count, that many list entries, then the max, the
            // color count and the blocked flag, group after group.
            for (int i6 = 0; i6 < 17; i6++) {
                GS60_Android_Main.applet.getClass();
                counts[i6] = GameApplet.readInt(inputStream);
                for (int i7 = 0; i7 < counts[i6]; i7++) {
                    int[] iArr5 = this.groupLists[i6];
                    GS60_Android_Main.applet.getClass();
                    iArr5[i7] = GameApplet.readInt(inputStream);
                }
                int[] iArr6 = this.groupMaxes;
                GS60_Android_Main.applet.getClass();
                iArr6[i6] = GameApplet.readInt(inputStream);
                int[] iArr7 = this.colorCounts;
                GS60_Android_Main.applet.getClass();
                iArr7[i6] = GameApplet.readInt(inputStream);
                boolean[] zArr = this.blockedSuits;
                GS60_Android_Main.applet.getClass();
                zArr[i6] = GameApplet.readBoolean(inputStream);
            }
            for (int i8 = 0; i8 < 32; i8++) {
                int[] iArr8 = this.awarded;
                GS60_Android_Main.applet.getClass();
                iArr8[i8] = GameApplet.readInt(inputStream);
                int[] iArr9 = this.earnedBits;
                GS60_Android_Main.applet.getClass();
                iArr9[i8] = GameApplet.readInt(inputStream);
                int[] iArr10 = this.awardDaily;
                GS60_Android_Main.applet.getClass();
                iArr10[i8] = GameApplet.readInt(inputStream);
            }
            GS60_Android_Main.applet.getClass();
            this.awardDailyDate = GameApplet.readInt(inputStream);
            GS60_Android_Main.applet.getClass();
            this.mode = (byte) GameApplet.readByte(inputStream);
            GS60_Android_Main.applet.getClass();
            this.frameCount = GameApplet.readInt(inputStream);
            GS60_Android_Main.applet.getClass();
            // Read only to keep the stream aligned; the value is discarded.
            GameApplet.readInt(inputStream);
            GS60_Android_Main.applet.getClass();
            int downloadCount = GameApplet.readInt(inputStream);
            // Filled from index 1 up to downloadCount inclusive, so index 0 is never read from the
            // file.
            for (int i9 = 1; i9 <= downloadCount; i9++) {
                short[] sArr = this.needsDownload;
                GS60_Android_Main.applet.getClass();
                sArr[i9] = (short) GameApplet.readInt(inputStream);
            }
            GS60_Android_Main.applet.getClass();
            this.autoPlay = GameApplet.readBoolean(inputStream);
            GS60_Android_Main.applet.getClass();
            this.doneCount = GameApplet.readInt(inputStream);
            GS60_Android_Main.applet.getClass();
            this.cellWidth = GameApplet.readInt(inputStream);
            // A zero reset time becomes the next multiple of 86400 seconds: at 1000000 s, 1000000
            // / 86400 = 11, so it is set to 12 * 86400 = 1036800.
            if (this.doneCount == 0) {
                // Start of the next day, in seconds
                this.doneCount = ((int) (System.currentTimeMillis() / 1000L) / 86400 + 1) * 86400;
            }
            GS60_Android_Main.applet.getClass();
            // Read and discarded to stay aligned with the layout.
            GameApplet.readBoolean(inputStream);
            // Set only when reading reaches this point without an exception.
            this.gameStarted = true;
            for (int i10 = 0; i10 < 32; i10++) {
                int[] iArr11 = this.collectedBits;
                GS60_Android_Main.applet.getClass();
                iArr11[i10] = GameApplet.readInt(inputStream);
                int[] iArr12 = this.flagsB;
                GS60_Android_Main.applet.getClass();
                iArr12[i10] = GameApplet.readInt(inputStream);
            }
            for (int i11 = 0; i11 < 17; i11++) {
                boolean[] zArr2 = this.boolStateA;
                GS60_Android_Main.applet.getClass();
                zArr2[i11] = GameApplet.readBoolean(inputStream);
                int[] iArr13 = this.intStateB;
                GS60_Android_Main.applet.getClass();
                iArr13[i11] = GameApplet.readInt(inputStream);
            }
            GS60_Android_Main.applet.getClass();
            this.changed = GameApplet.readBoolean(inputStream);
            GS60_Android_Main.applet.getClass();
            // Read and discarded to stay aligned with the layout.
            GameApplet.readInt(inputStream);
            // Version 0 forces changed on. Versions 1 and 2 delete sticker.bin and zero
            // stickerVersion, so the next applyServerData treats any server version above 0 as
            // newer and rewrites the file.
            if (version == 0) {
                this.changed = true;
            } else if (version < 3) {
                try {
                    GS60_Android_Main.gs60_android_main.deleteFile("sticker.bin");
                } catch (Exception unused3) {
                }
                this.stickerVersion = 0;
            }
            GS60_Android_Main.applet.getClass();
            // The assignment stores the stale flag, and when it is true the cached sticker.bin is
            // dropped just as for an old version.
            if (this.needsRedraw = GameApplet.readBoolean(inputStream)) {
                try {
                    GS60_Android_Main.gs60_android_main.deleteFile("sticker.bin");
                } catch (Exception unused4) {
                }
                this.stickerVersion = 0;
            }
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "Sticker: Save File Exception: " + e.getMessage());
            e.printStackTrace();
        }
        // Runs on both the success and the failure path; the close at the marker check already set
        // the stream to null, so it is not closed twice.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception unused5) {
            }
        }
    }

    /**
     * z chooses static or dynamic mode and sets or clears the image's earnedCounts bit, i is the
     * card index, and z2 routes the result to activeRequest instead of animCache[i]. The
     * clearedSlots bit is keyed by the img value, not the card, so cards sharing an image load the
     * .anm file once but each fetches its own named animation.
     */
    public final void loadSticker(boolean z, int i, boolean z2) {
        int i2;
        StringBuffer stringBuffer = new StringBuffer(32767);
        StringBuffer stringBuffer2 = new StringBuffer(1024);
        AnimationState animation = z2 ? this.activeRequest : this.animCache[i];
        int value = (int) this.cards[i].findChild("img").longValue;
        int word = value / 32;
        int bit = value % 32;
        if ((this.clearedSlots[word] >> bit & 1) == 1) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        // Returns when the image is already loaded and an animation is in hand, or when
        // needsDownload is 0 for the image. An existing animation whose image is not yet marked
        // loaded skips the build below and is stored back unchanged.
        if (i2 != 0 && animation != null || this.needsDownload[value] == 0) {
            return;
        }
        if (animation == null) {
            stringBuffer2.setLength(0);
            stringBuffer2.append("stickers_");
            // Pads the image number to four digits: 7 gives stickers_0007 and 123 gives
            // stickers_0123; numbers of 1000 or more get no padding.
            if (value < 1000) {
                stringBuffer2.append("0");
            }
            if (value < 100) {
                stringBuffer2.append("0");
            }
            if (value < 10) {
                stringBuffer2.append("0");
            }
            stringBuffer2.append(value);
            stringBuffer.setLength(0);
            stringBuffer.append("/");
            stringBuffer.append(stringBuffer2.toString());
            stringBuffer.append(".anm");
            String stringBuffer3 = stringBuffer.toString();
            stringBuffer.setLength(0);
            stringBuffer.append("/dl_").append(stringBuffer2.toString()).append(".bin");
            // A multi child turns the animation name into, for example, stickers_0007_2, while the
            // .anm path stays stickers_0007, so several named animations come from one file.
            if (this.cards[i].hasChild("multi")) {
                int multi = (int) this.cards[i].findChild("multi").longValue;
                stringBuffer2.append("_");
                stringBuffer2.append(multi);
            }
            String stringBuffer4 = stringBuffer2.toString();
            // When the asset is absent nothing is loaded and null is stored back below, so a later
            // call tries again.
            if (AssetChecker.contains(stringBuffer3)) {
                if (i2 == 0) {
                    // Skipped when another card with the same image has already loaded this file.
                    GS60_Android_Main.applet.animations.loadSheet(value + 1000, stringBuffer3);
                }
                animation = GS60_Android_Main.applet.animations.createInstance(stringBuffer4);
                if (z) {
                    int[] iArr = this.earnedCounts;
                    iArr[word] = iArr[word] | (1 << bit);
                    GS60_Android_Main.applet.animations.setAnimationByName(animation, "static");
                } else {
                    int[] iArr2 = this.earnedCounts;
                    iArr2[word] = iArr2[word] & ~(1 << bit);
                    GS60_Android_Main.applet.animations.setAnimationByName(animation, "dynamic");
                }
                this.loadedAnimCount++;
                GameApplet gameApplet = GS60_Android_Main.applet;
                // Lowers the applet's frameDelay to 16 when it is higher; smaller values are kept.
                if (16 < gameApplet.frameDelay) {
                    gameApplet.frameDelay = 16;
                }
                int[] iArr3 = this.clearedSlots;
                // The image is marked loaded only after the asset check succeeds, which is what
                // the early-return test at the top relies on.
                iArr3[word] = iArr3[word] | (1 << bit);
            }
        }
        if (z2) {
            this.activeRequest = animation;
        } else {
            this.animCache[i] = animation;
        }
    }

    /**
     * Two passes: pass 0 scans slots after i for a seen card with flag 5, and pass 1 restarts at
     * slot 0 for a seen card with flag 0. A pass-1 hit returns slot + 65535, and 536870911 means
     * no match. Example: with i = 10, no flag-5 card past slot 10 and a flag-0 card at slot 3, the
     * result is 65538. Passing i2 = 1 skips pass 0, and i2 >= 2 returns 536870911 at once.
     */
    public final int findNextSticker(int i, int i2) {
        int i3 = i + 1;
        while (i2 < 2) {
            int flag = i2 == 0 ? 5 : 0;
            for (; i3 < 1024; i3++) {
                short cardId = this.cardIdsBySlot[i3];
                // Card ids outside 0..1023 are rejected before they index cardFlags.
                if (cardId >= 0 && cardId < 1024 && this.cardFlags[cardId] == flag && isSeen(cardId)) {
                    return i3 + (i2 != 0 ? 65535 : 0);
                }
            }
            i2++;
            i3 = 0;
        }
        return 536870911;
    }

    /**
     * Scans card ids rather than slots, counting cards with a non-negative flag that isSelectable
     * accepts and that are both owned and seen.
     */
    public final int countActive() {
        int i = 0;
        for (int i2 = 0; i2 < 1024; i2++) {
            if (this.cardFlags[i2] >= 0 && isSelectable(i2) && isOwned(i2) && isSeen(i2)) {
                i++;
            }
        }
        return i;
    }

    /**
     * bArr and i go unchanged to every iload and iloadR call. Counts are clamped before their
     * iloadR loops, and the method ends by clearing earnedBits and calling save, so the merged
     * state is persisted.
     */
    public final void applySaveData(int i, byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer(32767);
        StringBuffer stringBuffer2 = new StringBuffer(1024);
        stringBuffer.setLength(0);
        // When fm_overwrite_local loads true, the applet state is reset before any field below is
        // applied.
        if (GS60_Android_Main.applet.readChunkTo("fm_overwrite_local", bArr, i, stringBuffer)) {
            GS60_Android_Main.applet.resetState();
        }
        for (int i2 = 0; i2 < 17; i2++) {
            stringBuffer2.setLength(0);
            stringBuffer.setLength(0);
            stringBuffer2.append("winning_times").append(i2).append("_count");
            GS60_Android_Main.applet.readChunkTo(stringBuffer2.toString(), bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            this.groupCounts[i2] = GameApplet.parseIntOrDefault(0, stringBuffer);
            // Caps each group's list at 25 entries.
            if (this.groupCounts[i2] > 25) {
                this.groupCounts[i2] = 25;
            }
            for (int i3 = 0; i3 < this.groupCounts[i2]; i3++) {
                stringBuffer2.setLength(0);
                stringBuffer.setLength(0);
                stringBuffer2.append("winning_times").append(i2);
                GS60_Android_Main.applet.readSection(stringBuffer2.toString(), i3, bArr, i, stringBuffer);
                int[] iArr = this.groupLists[i2];
                GS60_Android_Main.applet.getClass();
                iArr[i3] = GameApplet.parseIntOrDefault(0, stringBuffer);
            }
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("cb_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        this.cbCount = GameApplet.parseIntOrDefault(0, stringBuffer);
        // Clamped to 10, the length of animEnds.
        if (this.cbCount > 10) {
            this.cbCount = 10;
        }
        for (int i4 = 0; i4 < this.cbCount; i4++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.readSection("cb", i4, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr2 = this.animEnds;
            iArr2[i4] = GameApplet.parseIntOrDefault(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("cf_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        this.cfCount = GameApplet.parseIntOrDefault(0, stringBuffer);
        if (this.cfCount > 10) {
            this.cfCount = 10;
        }
        for (int i5 = 0; i5 < this.cfCount; i5++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.readSection("cf", i5, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr3 = this.animDurations;
            iArr3[i5] = GameApplet.parseIntOrDefault(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("bg_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        this.bgCount = GameApplet.parseIntOrDefault(0, stringBuffer);
        if (this.bgCount > 10) {
            this.bgCount = 10;
        }
        for (int i6 = 0; i6 < this.bgCount; i6++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.readSection("bg", i6, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr4 = this.animStarts;
            iArr4[i6] = GameApplet.parseIntOrDefault(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("sticker_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int stickerCount = GameApplet.parseIntOrDefault(0, stringBuffer);
        // Capped at 32 words, so at most 1024 sticker bits are read.
        for (int i7 = 0; i7 < stickerCount && i7 < 32; i7++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.readSection("sticker", i7, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int mask = GameApplet.parseIntOrDefault(0, stringBuffer);
            for (int i8 = 0; i8 < 32; i8++) {
                int i9 = (i7 * 32) + i8;
                // Each bit is compared with the old awarded word before that word is overwritten.
                // With awarded[1] = 0b0001 and mask = 0b0101, only bit 2 is new, so
                // releaseSticker(34) runs; bits already set or cleared by the server call nothing.
                if (i9 < this.cardFlags.length && (1 & (this.awarded[i7] >> i8)) == 0 && (1 & (mask >> i8)) == 1) {
                    releaseSticker(i9);
                }
            }
            this.awarded[i7] = mask;
        }
        // award_daily reuses the word count from sticker_count.
        for (int i10 = 0; i10 < stickerCount && i10 < 32; i10++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.readSection("award_daily", i10, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr5 = this.awardDaily;
            iArr5[i10] = GameApplet.parseIntOrDefault(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("postgame", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        // The postgame flag decides whether ribbon events fire and which evaluateRules call runs
        // further down.
        boolean z = GameApplet.parseIntOrDefault(0, stringBuffer) != 0;
        for (int i11 = 0; i11 < 17; i11++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.readSection("streak", i11, bArr, i, stringBuffer);
            int[] iArr6 = this.colorCounts;
            int i12 = iArr6[i11];
            GS60_Android_Main.applet.getClass();
            int streak = GameApplet.parseIntOrDefault(0, stringBuffer);
            iArr6[i11] = streak;
            // An event fires only when its threshold is crossed upward: old 4 and new 10 reports
            // both the 5-day and 10-day ribbons, while old 10 and new 12 reports nothing.
            if (z) {
                if (i12 < 5 && streak >= 5) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_5_Day_Ribbon", null, "EVENT_TOKEN_5_DAY_RIBBON");
                }
                if (i12 < 10 && iArr6[i11] >= 10) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_10_Day_Ribbon", null, "EVENT_TOKEN_10_DAY_RIBBON");
                }
                if (i12 < 25 && iArr6[i11] >= 25) {
                    GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_25_Day_Ribbon", null, "EVENT_TOKEN_25_DAY_RIBBON");
                }
            }
            // Group 0 has no cardBacks entry, so group g uses cardBacks[g - 1]. When the streak
            // drops to 0, or is 0 while that entry is -1, the entry gets the current time in
            // seconds.
            if (i11 > 0 && iArr6[i11] == 0 && (i12 > 0 || GS60_Android_Main.applet.cardBacks[i11 - 1] == -1)) {
                GS60_Android_Main.applet.cardBacks[i11 - 1] = (int) (System.currentTimeMillis() / 1000L);
            }
        }
        for (int i13 = 0; i13 < 17; i13++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.readSection("streak_ext", i13, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            // Only a parsed value of exactly 1 sets the flag; any other value clears it.
            boolean z2 = GameApplet.parseIntOrDefault(0, stringBuffer) == 1;
            this.blockedSuits[i13] = z2;
        }
        if (z) {
            GS60_Android_Main.applet.bufferState.getClass();
            StatsWriter.applyServerData(i, bArr);
            // Only in the postgame case does a true result reset doneCount and set mode to 2; the
            // result of the other call is ignored.
            if (evaluateRules(true, false, GS60_Android_Main.applet.filterParamA, 0, 0, 0, 0, false, 0, 0, true)) {
                this.doneCount = 0;
                this.mode = 2;
            }
        } else {
            evaluateRules(false, false, 0, 0, 0, 0, 0, false, 0, 0, false);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("sec_to_reset", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        // -1 is passed in and tested afterwards, so a negative result leaves doneCount alone;
        // otherwise it becomes now plus the given seconds, so 3600 lands one hour ahead.
        int secondsToReset = GameApplet.parseIntOrDefault(-1, stringBuffer);
        if (secondsToReset >= 0) {
            this.doneCount = ((int) (System.currentTimeMillis() / 1000L)) + secondsToReset;
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("today", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int today = GameApplet.parseIntOrDefault(-1, stringBuffer);
        // today goes to both awardDailyDate and cellWidth here, whereas applyServerData sets only
        // cellWidth.
        if (today != -1) {
            this.awardDailyDate = today;
            this.cellWidth = today;
        }
        this.opened = true;
        this.shouldHide = true;
        GameApplet gameApplet = GS60_Android_Main.applet;
        // The recount runs only while currentScreen2 is the applet's audioPlayer.
        if (gameApplet.currentScreen2 == gameApplet.audioPlayer) {
            recountStickers();
        }
        // earnedBits is cleared for all 1024 cards before the save below.
        for (int i14 = 0; i14 < 32; i14++) {
            this.earnedBits[i14] = 0;
        }
        GS60_Android_Main.applet.save();
    }

    /**
     * The definition file is rewritten only when StickerVer parses above the held stickerVersion,
     * so a parsed -1 never triggers it while stickerVersion is 0 or more.
     */
    public final void applyServerData(int i, byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer(32767);
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("StickerVer", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int serverVersion = GameApplet.parseIntOrDefault(-1, stringBuffer);
        if (serverVersion > this.stickerVersion) {
            // stickerVersion advances only when saveToFile reports success, so after a failed
            // write the same version still counts as newer on the next reply.
            synchronized (this.lock2) {
                if (GS60_Android_Main.applet.saveToFile("StickerJSON", bArr, i, "sticker.bin")) {
                    this.stickerVersion = serverVersion;
                }
            }
            // loadStickers runs even when the save failed, and the cleanup loop below runs through
            // activeIndex inclusive.
            loadStickers();
            for (int i2 = 0; i2 <= this.activeIndex; i2++) {
                // For a sticker whose imgVersions child value is 0 but whose needsDownload entry
                // is set, dl_stickers_NNNN.bin (dl_stickers_0042.bin for 42) is deleted and the
                // entry cleared. After that, loadSticker returns early for any card whose img
                // value equals that index.
                if (((int) this.imgVersions.getChildAt(i2).longValue) == 0 && this.needsDownload[i2] != 0) {
                    StringBuffer stringBuffer2 = new StringBuffer(1024);
                    stringBuffer2.setLength(0);
                    stringBuffer2.append("dl_stickers_");
                    if (i2 < 1000) {
                        stringBuffer2.append("0");
                    }
                    if (i2 < 100) {
                        stringBuffer2.append("0");
                    }
                    if (i2 < 10) {
                        stringBuffer2.append("0");
                    }
                    String stringBuffer3 = stringBuffer2.append(i2).append(".bin").toString();
                    try {
                        GS60_Android_Main.gs60_android_main.deleteFile(stringBuffer3);
                    } catch (Exception unused) {
                    }
                    this.needsDownload[i2] = 0;
                }
            }
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("sec_to_reset", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int secondsToReset = GameApplet.parseIntOrDefault(-1, stringBuffer);
        // Uses the same reset-time rule as applySaveData.
        if (secondsToReset >= 0) {
            this.doneCount = ((int) (System.currentTimeMillis() / 1000L)) + secondsToReset;
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.readChunkTo("today", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int today = GameApplet.parseIntOrDefault(-1, stringBuffer);
        if (today != -1) {
            this.cellWidth = today;
        }
    }

    /**
     * All 17 completedPerStreak entries get the same countActive total, since countActive takes no
     * group. cellsPerRow then counts seen cards whose flag is 0 or 5, the two flags
     * findNextSticker searches for.
     */
    public final void recountStickers() {
        int i = 0;
        this.cellsPerRow = 0;
        updateVisibleItems();
        for (int i1 = 0; i1 < 17; i1++) {
            this.completedPerStreak[i1] = countActive();
        }
        for (; i < 1024; i++) {
            short flag = this.cardFlags[i];
            if ((flag == 0 || flag == 5) && isSeen(i)) {
                this.cellsPerRow++;
            }
        }
    }

/*
 * Runs the sticker-collection bonus panel. Each frame, onUpdate loads any window textures still
 * missing and draws the framed window, the PLAY button, the title and a countdown box. It then
 * hands off to the sticker window, the focused-sticker result, the cloud-save screen and an info
 * overlay. onTouch receives numeric command ids from the touch areas and dispatches on them to
 * leave the screen, focus a sticker, start play or open the info prompt, while onKeyDown handles
 * key 1. Per-card state lives in 32-int bitsets (1024 bits), addressed by index/32 and index%32.
 * Two 64-slot short queues collect ids to show or hide, and releaseSprites and releaseResources
 * free the textures, effects and animation sheets.
 */
// Part of the BonusPanel class. It holds the panel's image fields and card lists,
// handles key and touch events, and draws the sticker window and the countdown timer.
// Members used here but declared elsewhere in the class:
//   public final void drawStickerWindow()
//   public final boolean isSeen(int index)
//   public final void updateTick()
//   public final int getRewardValue(int index)
//   public final int getRepeatValue(int index)
//   public final int getCount(int index)
//   public final void layoutScreen()
//   public final void clearAwards()
//   public final void releaseRequest()
//   public final void drawLevelResult(int index)
    /**
     * Start of the open or close animation in uptime milliseconds truncated to int;
     * drawLevelResult compares the truncated current time against it.
     */
	public int animStartTime;
	public boolean dragging;
	public int dragStartX;
	public ImageAsset outsideFillColor;
	public ImageAsset outsideStrokeColor;
	public ImageAsset cornerImage;
	public ImageAsset arrowSprite;
	public ImageAsset cursorImage;
	public ImageAsset buttonSprite;
	public ImageAsset closeIcon;
	public ImageAsset stickerTimerImage;
	public ImageAsset gemImage;
	public ImageAsset stripImage;
	public ImageAsset bannerImage;
	public ImageAsset overlayImage;
	public ImageAsset collapseIconImage;
	public ImageAsset expandIconImage;
	public ImageAsset frameStrokeImage;
	public ImageAsset frameFillImage;
	public ImageAsset cellTagImage;
   /**
    * One bit per sticker index (index / 32 picks the int, index % 32 the bit); loadStickers2 only
    * requests indices whose bit is set here.
    */
	public final int[] hasImgBits = new int[32];
	public final boolean[] boolStateB = new boolean[17];

	/**
	 * Calls releaseResources first, so card effects and sheets 1000..2023 go before the window
	 * textures; each texture is null-checked because onUpdate creates them lazily.
	 */
	public final void releaseSprites() {
		releaseResources();
		if (cursorImage != null)cursorImage.releaseTiles();
		if (bgImage != null)bgImage.releaseTiles();
		if (outsideFillColor != null)outsideFillColor.releaseTiles();
		if (outsideStrokeColor != null)outsideStrokeColor.releaseTiles();
		if (checkImage != null)checkImage.releaseTiles();
		if (cornerImage != null)cornerImage.releaseTiles();
		if (innerFrame != null)innerFrame.releaseTiles();
		if (barSprite != null)barSprite.releaseTiles();
		if (cellStroke != null)cellStroke.releaseTiles();
		if (wallpaperPattern2 != null)wallpaperPattern2.releaseTiles();
		if (buttonSprite != null)buttonSprite.releaseTiles();
		if (arrowSprite != null)arrowSprite.releaseTiles();
		if (closeIcon != null)closeIcon.releaseTiles();
		if (gemImage != null)gemImage.releaseTiles();
		if (stripImage != null)stripImage.releaseTiles();
		if (cardBackSprite != null)cardBackSprite.releaseTiles();
		if (headerSprite != null)headerSprite.releaseTiles();
		if (stickerTimerImage != null)stickerTimerImage.releaseTiles();
		if (fillBarFront != null)fillBarFront.releaseTiles();
		if (bannerImage != null)bannerImage.releaseTiles();
		if (achievementsHeaderImage != null)achievementsHeaderImage.releaseTiles();
		if (overlayImage != null)overlayImage.releaseTiles();
		if (collapseIconImage != null)collapseIconImage.releaseTiles();
		if (expandIconImage != null)expandIconImage.releaseTiles();
		if (frameStrokeImage != null)frameStrokeImage.releaseTiles();
		if (frameFillImage != null)frameFillImage.releaseTiles();
		if (cellTagImage != null)cellTagImage.releaseTiles();
		// Only the first four cached entries are released, and each is nulled so a second call
		// does not release it again.
		for (int i = 0; i < 4; i++) {
			if (cachedSounds[i] != null) {
				applet.animations.releaseEffects(cachedSounds[i]);
				cachedSounds[i] = null;
			}
		}
		// isClosing makes sheet 21 unload at most once per time the flag is set.
		if (isClosing) {
			isClosing = false;
			applet.animations.unloadSheets(21);
		}
	}
	public final void releaseResources() {
		final int k = 1024;
		// Frees every populated effect slot and nulls it, so a repeated call is harmless.
		for (int i = 0; i < k; i++) {
			if (animCache[i] != null) {
				applet.animations.releaseEffects(animCache[i]);
				animCache[i] = null;
			}
		}
		// Sheets 1000..2023 are unloaded whether or not the matching cache slot held an effect.
		for (int i = 0; i < k; i++) {
			applet.animations.unloadSheets(1000 + i);
		}
		// Earned and cleared counters restart at zero, so later award counting starts fresh.
		for (int i = 0; i < 32; i++) {
			clearedSlots[i] = 0;
			earnedCounts[i] = 0;
		}
		if (activeRequest != null) {
			applet.animations.releaseEffects(activeRequest);
			activeRequest = null;
		}
	}
	@Override
	public final void onPause() {
		// Pausing only marks the panel dismissed; no textures or effects are freed here.
		dismissed = true;

	}
	/**
	 * Returns false as soon as any card reached through the "hide" chain has its bit set in
	 * hiddenBits, and true when the chain ends or after 32 hops, which stops a cyclic chain from
	 * looping forever.
	 */
	public final boolean isCardHidden(int index) {
		getRewardValue(index);
		getCount(index);
		// Follows the "hide" links for at most 32 steps
		for (int k = 0; k < 32; k++) {
			if (applet.audioPlayer.cards[index].hasChild("hide")) {
				index = (int) applet.audioPlayer.cards[index].findChild("hide").longValue;
				// Example: a hide target of 40 reads word 40/32 = 1, bit 40%32 = 8.
				int bits = hiddenBits[index / 32];
				int pos = index % 32;
				if (((bits >> pos) & 1) == 1) return false;
			}else break;
		}
		return true;
	}
	@Override
	public final void onKeyDown(int key) {
		// Key 1 drops award bits from collectedBits, frees sprites unless allowMoves is set, and
		// points currentScreen at actionState unless it is the menu screen.
		if (key == 1) {
			for (int i = 0; i < 32; i++) {
				// awardCounts acts as a per-word bit mask here, not as a count.
				collectedBits[i] &= ~awardCounts[i];
			}
			changed = false;
			if (!allowMoves) releaseSprites();
			if (currentScreen != applet.menuScreen){
				currentScreen = applet.actionState;
			}
		}
	}
	public final void queueShowOrHide(int kind, int uid) {
		// Cards that are not yet seen are never queued.
		if(!isSeen(uid))return;
		cards[uid].hasChild("show_prog");
		// Kind 2 goes to lastQueue, kind 1 to middleQueue; ids already queued and a full queue are skipped
		if (kind == 2) {
			boolean found = false;
			for (int p = 0; p < listSizes[2]; p++) {
				if (lastQueue[p] == uid) {
					found = true;
					break;
				}
			}
			// When a queue already holds 64 ids, a new id is dropped without notice; the duplicate
			// check is a linear scan.
			if (!found && listSizes[2] < 64) {
				lastQueue[listSizes[2]++] = (short)uid;
			}
		} else if (kind == 1) {
			getRepeatValue(uid);
			boolean found = false;
			for (int p = 0; p < listSizes[1]; p++) {
				if (middleQueue[p] == uid) {
					found = true;
					break;
				}
			}
			if (!found && listSizes[1] < 64) {
				middleQueue[listSizes[1]++] = (short)uid;
			}
		}
	}
	@Override
	public final void onKeyUp(int key) {
		if (key == 2) {
			int mode = applet.dialogId;
		}

	}
	/** Removes the entry at position uid from lastQueue */
	public final void removePendingHide(int uid) {
		if (listSizes[2] <= 0) return;
		int i = uid;
		// Later entries shift down one place, so the remaining ids keep their order; the old last
		// slot keeps a stale value, but it now lies past the count.
		while (i < listSizes[2] - 1) {
			lastQueue[i] = lastQueue[i + 1];
			i++;
		}
		listSizes[2]--;
	}
	@Override
	public final void onTouch(int param) {
		// Command 2 means "use the current dialogId", which onUpdate leaves at 55000 or 55009.
		if (param == 2 ) {
			param = applet.dialogId;
		}
		// While the achievement tracker is active with no overlay and this panel is the current
		// screen, it gets every touch and the panel handles none.
		if (applet.achievementTracker.isActive() == true && overlay == null){
			if(applet.currentScreen2 == this){
				if (applet.achievementTracker.isActive() == true){
					applet.achievementTracker.handleEvent(param);
				}
				return;
			}
		}
		// 55000 is the back button registered in onUpdate; it returns to the overlay if one is
		// set, otherwise to currentScreen.
		if (param == 55000) {
			applet.soundPlayer.playSound(applet.backSound, 1);
			applet.startTransition(5, 300, 1);
			if (overlay != null) {
				if (overlay == applet.menuScreen) applet.menuScreen.leaveGame(hasHintAction);
				// The screen is only switched when the overlay is not already the current screen.
				if (overlay != applet.currentScreen2) applet.showScreen(overlay);
				overlay = null;
			} else {
				if (currentScreen == applet.menuScreen) {
					applet.menuScreen.leaveGame(hasHintAction);
					hasHintAction = false;
				}
				// Returning to backgroundRenderer sets allowMoves, so a later key 1 keeps the
				// sprites loaded.
				if(currentScreen == applet.backgroundRenderer) {
					allowMoves = true;
					if(applet.backgroundRenderer.returnHome == true){
						applet.backgroundRenderer.returnHome = false;
						currentScreen = applet.actionState;
					}
				}
				// The exit interstitial is requested only in tracker mode 0 when the game is not
				// ad free and slot 7 is not 1; otherwise the screen is switched directly.
				// So it is without the ad point in the remote config, which showInterstitial never answers.
				if (applet.achievementTracker.state == 0) {
					if(applet.adFree == false && applet.slotValue(7) != 1 && GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("popup_exit") != null){
						applet.adManager.showInterstitial("popup_exit", new TextDisplayConsumer(this));
					}else{
						applet.showScreen(currentScreen);
					}
				} else {
					applet.showScreen(currentScreen);
				}
			}
			// -1 stops onUpdate from drawing a level result.
			focusIndex = -1;
		} else if (param >= 55201 && param <= 60000) {
			animStartTime = (int) SystemClock.uptimeMillis();
			int i = param - 55201;
			focusIndex = i;
			collectedBits[i/32] &= ~(1 << (i%32));
		}else if (param == 55001) {
			// Commands 55001, 55004 and 55005 act the same: only the first tap stamps
			// animStartTime, and later taps do nothing until exitPopupShown is cleared.
			if (!exitPopupShown) {
				exitPopupShown = true;
				animStartTime = (int) SystemClock.uptimeMillis();
			}
		} else if (param == 55004) {
			if (!exitPopupShown) {
				exitPopupShown = true;
				animStartTime = (int) SystemClock.uptimeMillis();
			}
		} else if (param == 55005) {
			if (!exitPopupShown) {
				exitPopupShown = true;
				animStartTime = (int) SystemClock.uptimeMillis();
			}
		} else if (param == 55006 || param == 55007) {
			gameStarted = true;
			applet.saveGlobalState();
			// Only 55007, and only while backgroundRenderer is current, records the game type just
			// played (1-based; 55008 replays it), drops the active request and moves to audioPlayer.
			if (applet.currentScreen2 == applet.backgroundRenderer && param == 55007) {
				applet.startTransition(4, 300, 0);
				currentScreen = applet.backgroundRenderer;
				currentDay = applet.gameType;
				releaseRequest();
				applet.backgroundRenderer.collectionOpened = true;
				applet.showScreen(applet.audioPlayer);
			}
			if(param == 55006){
				applet.boardState.animStartTime2 = (int)SystemClock.uptimeMillis();
			}
		} else if (param == 17128 || param == 53005
				|| applet.cloudSave.state != 0) {
			applet.cloudSave.handleCommand(param);
		} else if (param == 55008) {
			int day = currentDay;
			if (day == 0) {
				applet.achievementTracker.reset();
				applet.startTransition(4, 300, 0);
				applet.soundPlayer.playSound(applet.selectSound, 1);
				applet.boardScreen.backScreen = applet.currentScreen2;
				applet.showScreen(applet.boardScreen);
				return;
			}
			applet.selectedGame = (short)(day - 1);
			applet.boardScreen.selectedLevel = day - 1;
			// An unlocked level sets pendingDealMode, which makes onUpdate show the resume prompt;
			// a locked one opens dialog 8.
			if (applet.achievementFlags[applet.selectedGame]) {
				applet.pendingDealMode = (short)applet.selectedGame;
				applet.resetInput();
			} else {
				applet.boardScreen.showDialog(8);
			}
		} else if (param == 1094) {
			// The menu and dialog open only when tryBegin(5) succeeds.
			if (applet.tryBegin(5)) {
				applet.boardScreen.returnToMenu();
			}
		} else if (param == 1095) {
			if (applet.tryBegin(5)) {
				applet.boardScreen.showDialog(8);
			}
		} else if (param == 1093) {
			applet.tryBegin(5);
		} else if (param == 55009) {
			if (!closing)
			{
				applet.resetInput();
				closing = true;
			} else {
				applet.tryBegin(6);
			}
		}
	}
	@Override
	public final void onUpdate() {
		int flags;
		applet.dialogId = 0;
		final int now = (int) SystemClock.uptimeMillis();
		// Frame delta in milliseconds, clamped to 200 when it is negative (int wrap of uptime) or
		// too large, so a one-second stall counts as 200.
		animFrame = now - lastFrameTime;
		lastFrameTime = now;
		if (animFrame < 0 || animFrame > 200) animFrame = 200;
		updateTick();
		extraScore = 0;
		applet.drawMenuBackground();
		// The previous layout flags are kept in flags and restored near the end of the frame.
		flags = applet.setDrawMode(15, false);
		applet.drawXpPanel(true, false);
		layoutScreen();
		applet.drawBackButton(55000, (currentScreen == applet.actionState && applet.achievementTracker.state == 0) ? "Home" : "Back");
		// From here on, command 2 resolves to the back button.
		applet.dialogId = 55000;
		StringBuffer sb = new StringBuffer(1024);
		// Only textures drawn in this method are loaded here; barSprite is not loaded, yet its
		// height is read below, so it must be set before the first frame.
		if(cursorImage == null || cursorImage.loaded == false) {
			if(cursorImage==null) cursorImage = new ImageAsset();
			cursorImage.loadImage("/m2_window_inside_fill_color.png");
		}
		if(bgImage==null||bgImage.loaded==false) {
			if(bgImage==null)bgImage = new ImageAsset();
			bgImage.loadImage("/m2_window_inside_stroke_color.png");
		}
		if(outsideFillColor==null||outsideFillColor.loaded==false) {
			if(outsideFillColor==null)outsideFillColor = new ImageAsset();
			outsideFillColor.loadImage("/m2_window_outside_fill_color.png");
		}
		if(outsideStrokeColor==null||outsideStrokeColor.loaded==false) {
			if(outsideStrokeColor==null)outsideStrokeColor = new ImageAsset();
			outsideStrokeColor.loadImage("/m2_window_outside_stroke_color.png");
		}
		if(checkImage==null||checkImage.loaded==false) {
			if(checkImage==null)checkImage = new ImageAsset();
			checkImage.loadImage("/m2_wallpaper_pattern_1.png");
		}
		if(stickerTimerImage==null||stickerTimerImage.loaded==false){
			if(stickerTimerImage==null)stickerTimerImage = new ImageAsset();
			stickerTimerImage.loadImage("/m2_sticker_timer_window.png");
		}
		final int drawTexW = outsideFillColor.width;
		final int drawTexH = outsideFillColor.height;
		// The window height adds a scaled term to frameY; for barSprite height 90 with scale
		// 16384, 90*10/18 = 50 and 50*16384 >> 14 gives 50 pixels, plus the ad count when ads can
		// show.
		applet.drawNinePatch(outsideFillColor, frameWidth,
				bottomY, animPhase,
				frameY + (((int) ((long) (barSprite.height * 10 / 18 << 14) * scale >> 14) >> 14) + (applet.adManager.canShow ? applet.adManager.getAvailableCount() : 0)),
				drawTexW, drawTexH, drawTexW / 3, drawTexH / 3, 0, 1, 0xd5e9e6, scale);
		int texW = outsideStrokeColor.width;
		final int texH = outsideStrokeColor.height;
		applet.drawNinePatch(outsideStrokeColor, frameWidth,
				bottomY, animPhase,
				frameY + (((int) ((long) (barSprite.height * 10 / 18 << 14) * scale >> 14) >> 14) + (applet.adManager.canShow ? applet.adManager.getAvailableCount() : 0)),
				texW, texH,texW / 3, texH / 3, 0, 1, 0xfcf4e7, scale);
		// texW now holds the border inset: a stroke width of 90 at scale 16384 gives 10, so the
		// scissor shrinks by 10 on every side.
		texW = (int) ((long) (outsideStrokeColor.width * 10 / 90 << 14) * scale >> 14) >> 14;
		applet.renderer.setScissor(frameWidth + texW,
				bottomY + texW,
				animPhase - texW * 2,
				frameY - texW * 2 + ((applet.adManager.canShow ? applet.adManager.getAvailableCount() : 0) + ((int) ((long) (barSprite.height * 10 / 18 << 14) * scale >> 14) >> 14)), 0);
		int width = checkImage.width;
		int height = checkImage.height;
		// The wallpaper pattern is drawn at alpha 26 of 255, and alpha is restored to 255 after
		// the loops.
		applet.renderer.alpha = 26;
		for (int k = bottomY, l = k + frameY; k < l; k = a_2.a(animPhase, 90, 1147, k)) {
			for (int m = frameWidth, n = m + animPhase; m < n; m = a_2.a(animPhase, 90, 1147, m)) {
				// Each tile is a square (animPhase*90)/1147 pixels wide, e.g. 90 when animPhase is
				// 1147; all coordinates are shifted left by 14 for the renderer.
				applet.renderer.drawClippedQuad(checkImage, m << 14, k << 14, (m
						+ ((animPhase * 90) / 1147)) << 14, k << 14, m
						<< 14, (k + ((animPhase * 90) / 1147)) << 14, (m
						+ ((animPhase * 90) / 1147)) << 14,
						(k + ((animPhase * 90) / 1147)) << 14, 0, 0,
						width << 14, height << 14, 0x6c958e);
			}
		}
		applet.renderer.alpha = 0xff;
		applet.renderer.disableScissor();
		// fontSize serves as the inner padding for the buttons and title, derived from bgImage the
		// same scaled way as the inset.
		int fontSize = (int) ((long) (bgImage.height * 17 / 90 << 14) * scale >> 14) >> 14;
		int buttonY = (animPhase * 120) / 1122 - fontSize;
		int buttonH = (((animPhase * 120) / 626) * 140) / 254;
		int buttonH2 = ((animPhase * 120) / 626);
		int buttonYO2 = (animPhase * 90) / 1147;
		int buttonX = a_2.a(animPhase, 3, 1147, frameWidth + fontSize);
		int buttonX2 = frameWidth + (animPhase - ((animPhase * 3) / 1147)) - fontSize - ((((animPhase * 120) / 626)));
		int playY = q_2.d(buttonY, buttonH, 2, bottomY + fontSize);
		applet.drawBatch.tint(0, 0x502302);
		applet.drawButton("PLAY", 55008, 50, buttonX,
				playY, buttonH2,
				buttonH, (buttonH2 * 9) / 10, (buttonH * 6) / 10, (buttonH * 2) / 100);

		int titleY = q_2.d(buttonY, buttonYO2, 2, bottomY + fontSize);
		applet.drawBatch.tint(0, 0x4a645f);
		applet.drawText(frameWidth, titleY,
				animPhase, buttonYO2, "Sticker Collection", 1);

		// The timer box is as wide as the button column, and its height keeps the image's aspect
		// ratio.
		width = (animPhase * 120) / 626;
		height = (stickerTimerImage.height * width) / stickerTimerImage.width;
		int timerBoxY = q_2.d(buttonY, height, 2, bottomY + fontSize);
		// Tapping the timer box sends 55009, which opens the info overlay.
		applet.drawSpriteFull(buttonX2, timerBoxY, width, height,
				buttonX2, timerBoxY, width, height, 55009, 50, 0);
		applet.renderer.drawClippedQuad(stickerTimerImage, buttonX2 << 14, timerBoxY << 14,
				(buttonX2 + width) << 14,
				timerBoxY << 14,
				buttonX2 << 14,
				(timerBoxY + height) << 14,
				(buttonX2 + width) << 14,
				(timerBoxY + height) << 14, 0, 0,
				stickerTimerImage.width << 14, stickerTimerImage.height << 14, 0xffffff);
		int timerTextY = a_2.a(height, 23, 47, timerBoxY);
		int timerTextH = height * 24 / 47;
		// Seconds left until the daily reset, or until the stored end time
		int gemCount = 0;
		if (doneCount == 0) {
			// Example: 82800 seconds past midnight leaves 86400 - 82800 = 3600 seconds.
			gemCount = 86400 - (GS60_Android_Main.get_current_local_time_since_midnight_in_seconds() % 86400);
		} else {
			// A nonzero doneCount is treated as an end time in epoch seconds.
			gemCount = doneCount - (int)(System.currentTimeMillis() / 1000);
		}
		if (gemCount < 0) gemCount = 0;
		// Example: 3725 seconds gives h = 1, m = 62 - 60 = 2, s = 3725 - 3600 - 120 = 5, shown as
		// "01:02:05"; hours above 99 simply print more digits.
		final int h = gemCount / 3600;
		final int m = gemCount / 60 - h * 60;
		final int s = gemCount - h * 3600 - m * 60;
		applet.drawBatch.tint(0xd4e9e6, 0x484032);
		sb.setLength(0);
		if (h < 10) sb.append(0);
		sb.append(h);
		sb.append(":");
		if (m < 10) sb.append(0);
		sb.append(m);
		sb.append(":");
		if(s < 10) sb.append(0);
		sb.append(s);
		// flipped is set only while the timer text is drawn.
		applet.flipped = true;
		applet.drawText(buttonX2, timerTextY, width, timerTextH, sb.toString(), 1);
		applet.flipped = false;
		// Pops the button transform drawSpriteFull pushed for the timer box before the sticker window draws.
		applet.renderer.popMatrix();
		drawStickerWindow();


		if(applet.adManager.isReady() == true){
			applet.drawBoardOverlay();
		}
		// The focused result is hidden while the achievement tracker is active, matching onTouch,
		// which then sends touches only to the tracker.
		if (focusIndex >= 0 ) {
			if (applet.achievementTracker.isActive() == false) {
				drawLevelResult(focusIndex);
			}
		}
		InputHandler2 ua = applet.cloudSave;
		if (ua.state != 0) ua.drawScreen();
		if (closing) {
			applet.hintCount = 0;
			applet.dialogId = 0;
			applet.updateLayout();
			// The 55009 hit area covers the whole screen, so any tap while the info text shows
			// reaches onTouch as 55009.
			applet.drawTooltip(applet.screenWidth / 2 + applet.moveCount3,0,0,55009, "Info: Time remaining to complete daily sticker goals. This resets every day at midnight PT.",0, 0);
			applet.renderer.registerHitArea(0,0, applet.screenHeight, applet.screenHeight2, 55009, 0x40);
			// promptShown is true only while dirty is set and the pointer (mouseX, killSwitchId)
			// lies inside that full-screen area.
			applet.promptShown = applet.dirty == true && applet.mouseX >= 0 && applet.mouseX <= 0 + applet.screenHeight && applet.killSwitchId >= 0 && applet.killSwitchId <= 0 + applet.screenHeight2;
			applet.dialogId = 55009;
		} else if (applet.pendingDealMode >= 0) {
			applet.showResumePrompt();
		}
		// frameDelay is capped at 16.
		applet.frameDelay = 16 < applet.frameDelay ? 16 : applet.frameDelay;
		applet.setDrawMode(flags, true);
		if(overlay == null){
			// The tracker is drawn only without an overlay, the same condition onTouch uses to
			// route touches to it.
			applet.achievementTracker.draw();
		}
		applet.updateBuffer();
		// Awards are cleared only after everything that reads them this frame has been drawn.
		clearAwards();
		checkCommercialBreak();
	}

/*
 * Runs a sticker/bonus panel screen whose state is spread over this object and the shared
 * GS60_Android_Main.applet GameState. Entering the screen resets selection and award state and
 * restores menu music, and touch events are routed to the achievement tracker, the cloud-save
 * handler or the panel's own input layers depending on that shared state. Layout turns the screen
 * size into 14-bit fixed-point scale and panel geometry, loading textures on first use. Several
 * 32-word int arrays act as bitsets with one bit per card index (32 × 32 = 1024), matching the
 * 1024-entry card arrays; these feed the visibility pass, the server query string and the animated
 * "new" tag.
 */
/**
 * Card index n maps to word n / 32 and bit n % 32 in every 32-int bitset below; for example, card
 * 37 is word 1, bit 5.
 */
    public int menuState;
    public int lastWidth;
    public int lastOffset;
    public boolean awardsCleared;
    public int scrollX;
    public int scrollY;
    public boolean detailsShown;
    /** Read by drawLevelResult on the album screen as the popup's locked look; nothing sets it. */
    public boolean lockedView;
    public boolean selectedCardB;
    public int touchX;
    public int scrollMax;
    public int touchY;
    public int pressedIndex;
    public ImageAsset stickerFrame;
    /**
     * Of these per-group counters, updateVisibleItems only increments index 5: visible cards and,
     * of those, owned cards.
     */
    public final int[] levelRowEnds = new int[17];
    public int pendingRequest;
    public int selectedGroup;
    public int itemCount;
    public int page;
    public int outlineActiveSlot;
    /**
     * Ensures "/new_tag.anm" is loaded only once, before the first instance is created.
     */
    public boolean newTagLoaded;

    /**
     * resetIdleTimer() runs on every entry, but only kind 1 resets the drag, selection, award counts and
     * scroll state and marks the screen for a full refresh.
     */
    @Override
    public final void onTick(int kind) {
        resetIdleTimer();
        if (kind == 1) {
            dragging = false;
            menuState = 12;
            int group = selectedGroup;
            // Only the selected group's boolStateA flag is cleared, whereas every boolStateB flag
            // is cleared.
            boolStateA[group] = false;
            for (int i3 = 0; i3 < 17; i3++) {
                boolStateB[i3] = false;
            }
            for (int i3 = 0; i3 < 32; i3++) {
                awardCounts[i3] = 0;
            }
            detailsShown = false;
            recountStickers();
            dismissed = true;
            scrollY = 0;
            scrollX = 0;
            fullyRefreshed = true;
            clearAwards();
            InputHandler2 cloudSave = GS60_Android_Main.applet.cloudSave;
            // A cloud-save state of 16 survives entry; any other state is forced back to idle (0).
            if (cloudSave.state != 16) {
                cloudSave.state = 0;
            }
        }
        // switch back to the menu music if another track is playing
        GameApplet applet = GS60_Android_Main.applet;
        // Because deckCount is updated to 1, re-entering while the menu track is already
        // playing leaves it running.
        if (applet.deckCount != 1) {
            applet.soundPlayer.stopMusic();
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.deckCount = 1;
            applet1.soundPlayer.playMusic("/menu_music");
        }
    }

    /**
     * Gives events to exactly one consumer chain: the achievement tracker, then the panel's own
     * layers, and otherwise the cloud-save handler.
     */
    @Override
    public final void onBack(int event) {
        // While the tracker is active and no sub-screen is open, it takes the event and nothing
        // else sees it.
        if (GS60_Android_Main.applet.achievementTracker.isActive() && overlay == null) {
            GS60_Android_Main.applet.achievementTracker.handleEvent(event);
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        // The panel handles input only when cloud save is idle, the panel is not closing, no
        // outline slot is active, and either the audioPlayer screen is not current, a card-B
        // selection exists, or the popup image resource is absent.
        if (applet.cloudSave.state == 0 && !this.isClosing && this.outlineActiveSlot < 0
                && (applet.currentScreen2 != applet.audioPlayer || this.selectedCardB || !ImageAsset.hasImageResource("/m2_whats_new_stickers_popup_land_l.png"))) {
            GameApplet applet1 = GS60_Android_Main.applet;
            if (applet1.currentScreen2 == applet1.audioPlayer) {
                // A pending deal mode of 0 or more swallows the event on the audioPlayer screen.
                if (applet1.pendingDealMode >= 0) {
                    return;
                }
                // Both layers receive the same event, menuInput first.
                this.menuInput.handleTouch(event);
                this.panelInput.handleTouch(event);
            }
            GameApplet applet2 = GS60_Android_Main.applet;
            if (applet2.currentScreen2 == applet2.backgroundRenderer || applet2.achievementTracker.isActive() && GS60_Android_Main.applet.achievementTracker.collectionOpen) {
                this.outlineRenderer.handleTouch(event);
            }
            return;
        }
        // Reached when the panel's conditions fail; with cloud-save state 0 the event is dropped.
        InputHandler2 cloudSave = GS60_Android_Main.applet.cloudSave;
        if (cloudSave.state != 0) {
            cloudSave.handleTap(event);
        }
    }

    /**
     * Appends only "&key=value" pairs, so the caller must have already written the URL base and
     * any first parameter.
     */
    public final void appendQuery(StringBuffer stringBuffer, boolean fromPostgame) {
        // Both this value and doneCount are whole seconds since the epoch, cast to int.
        int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
        this.doneCount = (int) (System.currentTimeMillis() / 1000);
        stringBuffer.append("&client_now=");
        stringBuffer.append(currentTimeMillis);
        stringBuffer.append("&awarded=");
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(this.awarded[i]);
        }
        stringBuffer.append("&award_daily=");
        for (int i2 = 0; i2 < 32; i2++) {
            if (i2 > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(this.awardDaily[i2]);
        }
        stringBuffer.append("&award_daily_date=");
        stringBuffer.append(this.awardDailyDate);
        stringBuffer.append("&json_ver=");
        stringBuffer.append(this.stickerVersion);
        stringBuffer.append("&sticker_ver=");
        stringBuffer.append(4);
        stringBuffer.append("&app_version=");
        stringBuffer.append(73793792);
        // Each optional list is omitted entirely when its count is 0.
        if (this.bgCount > 0) {
            stringBuffer.append("&bg=");
            for (int i3 = 0; i3 < this.bgCount; i3++) {
                if (i3 > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(this.animStarts[i3]);
            }
        }
        if (this.cbCount > 0) {
            stringBuffer.append("&cb=");
            for (int i4 = 0; i4 < this.cbCount; i4++) {
                if (i4 > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(this.animEnds[i4]);
            }
        }
        if (this.cfCount > 0) {
            stringBuffer.append("&cf=");
            for (int i5 = 0; i5 < this.cfCount; i5++) {
                if (i5 > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(this.animDurations[i5]);
            }
        }
        // Groups are separated by ";" and values within a group by ","; for example, groups [3,7],
        // [] and [2] start as "3,7;;2", and 14 more semicolons follow for the remaining empty
        // groups.
        stringBuffer.append("&win_times=");
        for (int i6 = 0; i6 < 17; i6++) {
            if (i6 > 0) {
                stringBuffer.append(";");
            }
            for (int i7 = 0; i7 < this.groupCounts[i6]; i7++) {
                if (i7 > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(this.groupLists[i6][i7]);
            }
        }
        if (fromPostgame) {
            stringBuffer.append("&from_postgame=1");
        }
    }

    /**
     * Textures are created when null and reloaded whenever not loaded; the geometry fields written
     * here are compared with the last call to decide on a full redraw.
     */
    public final void layoutScreen() {
        this.originX = GS60_Android_Main.applet.screenHeight;
        ImageAsset tiledBitmapTexture = this.bgImage;
        if (tiledBitmapTexture == null || !tiledBitmapTexture.loaded) {
            if (tiledBitmapTexture == null) {
                this.bgImage = new ImageAsset();
            }
            this.bgImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        ImageAsset tiledBitmapTexture2 = this.checkImage;
        if (tiledBitmapTexture2 == null || !tiledBitmapTexture2.loaded) {
            if (tiledBitmapTexture2 == null) {
                this.checkImage = new ImageAsset();
            }
            this.checkImage.loadImage("/m2_wallpaper_pattern_1.png");
        }
        GameApplet applet = GS60_Android_Main.applet;
        // 14-bit fixed-point scale, capped at 1.0
        this.scale = ((applet.screenHeight > applet.screenHeight2 ? applet.screenHeight2 * 90 : applet.screenHeight * 90) / this.bgImage.width << 14) / 768;
        int fitScale = this.scale;
        if (fitScale > 16384) {
            this.scale = 16384;
        }
        int width = applet.screenHeight;
        int height = applet.screenHeight2;
        // Compares the long-to-short side ratio in 14-bit fixed point against 22937, about 1.4.
        // For 1024x768 the ratio is 21845, giving dragStartX = 768*2637/10000 = 202; for 1920x1080
        // it is 29127, giving 1080*334/1122 = 321.
        if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
            this.dragStartX = (height > width ? width : height) * 2637 / 10000;
        } else {
            this.dragStartX = (height > width ? width : height) * 334 / 1122;
        }
        // Wider than 1.4 gives width*660/960 in landscape (1920 gives 1320) or the full width in
        // portrait. Near-square portrait uses width*1361/1536, and near-square landscape calls
        // gi.w, whose inner ternary always reduces to width*300/1024 in that branch.
        if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
            if (width > height) {
                this.animPhase = gi.w(width,
                        height > width ? 0
                        : (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 300 / 1024 : width * 300 / 1136,
                        1250, 1250);
            } else {
                this.animPhase = width * 1361 / 1536;
            }
        } else if (width > height) {
            this.animPhase = width * 660 / 960;
        } else {
            this.animPhase = width;
        }
        // After this, bottomY equals panelHeight + 2*margin.
        this.bottomY = height - (this.frameY = height - applet.panelHeight - applet.margin * 2);
        if (width > height) {
            ImageAsset stickerFrame = this.stickerFrame;
            if (stickerFrame == null || !stickerFrame.loaded) {
                if (stickerFrame == null) {
                    this.stickerFrame = new ImageAsset();
                }
                this.stickerFrame.loadImage("/m2_window_sticker_inner_frame.png");
            }
            ImageAsset frame = this.stickerFrame;
            // Sizes are fractions of the frame texture, scaled by the 14-bit scale and shifted
            // back to pixels; for example, a frame width of 900 at scale 16384 gives a side width
            // of 900*31/90 = 310.
            long frameSide = frame.width * 31 / 90 << 14;
            long scaleFactor = this.scale;
            int sideWidth = (int) (frameSide * scaleFactor >> 14) >> 14;
            int topHeight = (int) ((frame.height * 10 / 90 << 14) * scaleFactor >> 14) >> 14;
            int phase = this.animPhase;
            int rowHeight = (phase * 1098 / 1147 - sideWidth) / 3;
            int top = this.dragStartY = androidx.concurrent.futures.a_2.a(phase, 120, 1122, this.bottomY);
            int room = GS60_Android_Main.applet.screenHeight2 - top - this.dragStartX - topHeight;
            // shrink the panel so three rows fit in the remaining height
            if (rowHeight > room) {
                // Inverts rowHeight = (w*1098/1147 - sideWidth)/3 to solve for the width whose
                // three rows exactly fill room.
                this.animPhase = (room * 3 + sideWidth) * 1147 / 1098;
            }
        }
        int left = this.originX;
        int panelWidth = this.animPhase;
        int frameLeft = this.frameWidth = android.support.v4.media.q_2.d(left, panelWidth, 2, 0);
        GameApplet applet1 = GS60_Android_Main.applet;
        if (applet1.panelY - frameLeft - panelWidth >= applet1.panelSize * 7 / 100) {
            this.frameY = applet1.screenHeight2 - applet1.margin;
        }
        // Recomputed because frameY may have moved to the bottom margin just above.
        this.bottomY = applet1.screenHeight2 - this.frameY;
        ImageAsset tiledBitmapTexture3 = this.barSprite;
        if (tiledBitmapTexture3 == null || !tiledBitmapTexture3.loaded) {
            if (tiledBitmapTexture3 == null) {
                this.barSprite = new ImageAsset();
            }
            this.barSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thin.png");
        }
        // Uses the same fixed-point scaling as the sticker frame, applied to 20/18 of the bar
        // sprite height.
        int barHeight = (int) ((long) (this.barSprite.height * 20 / 18 << 14) * this.scale >> 14) >> 14;
        int frameBottom = this.frameY;
        GameApplet applet2 = GS60_Android_Main.applet;
        // Moves frameY down by the bar height.
        this.frameY = barHeight + 0 + frameBottom;
        int finalWidth = this.animPhase;
        int sideMargin = (finalWidth - finalWidth * 1122 / 1147) / 2;
        this.dragStartY = androidx.concurrent.futures.a_2.a(finalWidth, 120, 1122, this.bottomY);
        // The first call, with lastWidth still 0, triggers a refresh, as does any later change in
        // screenHeight2 or the final animPhase.
        if (this.lastWidth != applet2.screenHeight2 || this.lastOffset != 0 || this.lastFrameHeight != finalWidth) {
            this.dismissed = true;
            this.hasFocus = true;
            this.fullyRefreshed = true;
            applet2.drawXpPanel(false, false);
        }
        this.lastWidth = GS60_Android_Main.applet.screenHeight2;
        this.lastOffset = 0;
        this.lastFrameHeight = this.animPhase;
    }

    /**
     * Zeroes the 32 loadedFlags words of the shared audioPlayer and clears awardsCleared.
     */
    public final void clearAwards() {
        for (int i = 0; i < 32; i++) {
            GS60_Android_Main.applet.audioPlayer.loadedFlags[i] = 0;
        }
        this.awardsCleared = false;
    }

    /**
     * Starts with every mask bit set and clears the bit of each card that fails a visibility test,
     * then publishes the result to flagsB and the per-group counts to intStateB.
     */
    public final void updateVisibleItems() {
        int i = 0;
        while (true) {
            int[] iArr = this.awardMask;
            if (i >= iArr.length) {
                break;
            }
            iArr[i] = -1;
            i++;
        }
        for (int i2 = 0; i2 < 17; i2++) {
            this.levelRowEnds[i2] = 0;
            this.levelColStarts[i2] = 0;
        }
        for (int i3 = 0; i3 < 1024; i3++) {
            if (this.cardFlags[i3] >= 0) {
                int word = i3 / 32;
                int[] iArr2 = this.flagsB;
                int wordBits = iArr2[word];
                int bit = i3 % 32;
                int visible = 1;
                // Type 13 cards are always hidden.
                if (((int) this.cards[i3].findChild("type").longValue) == 13) {
                    visible = 0;
                } else if (!isOwned(i3) && this.cards[i3].hasChild("hide")) {
                    int hideId = (int) this.cards[i3].findChild("hide").longValue;
                    if (hideId >= 0 && !isOwned(hideId)) {
                        visible = 0;
                    }
                }
                if (!isSelectable(i3)) {
                    visible = 0;
                }
                int imageId = (int) this.cards[i3].findChild("img").longValue;
                // A visible card is still hidden when its "img" sticker animation does not exist.
                if (visible == 0 || !stickerAnimExists(imageId)) {
                    int[] iArr3 = this.awardMask;
                    iArr3[word] = ~(1 << bit) & iArr3[word];
                } else {
                    int[] iArr4 = this.levelRowEnds;
                    iArr4[5] = iArr4[5] + 1;
                    if (isOwned(i3)) {
                        int[] iArr5 = this.levelColStarts;
                        iArr5[5] = iArr5[5] + 1;
                    }
                }
            }
        }
        for (int i10 = 0; i10 < 17; i10++) {
            this.intStateB[i10] = this.levelRowEnds[i10];
        }
        for (int i11 = 0; i11 < this.awardMask.length; i11++) {
            int[] iArr6 = this.flagsB;
            iArr6[i11] = this.awardMask[i11];
        }
    }

    /**
     * Draws only when the card's collectedBits bit is set. A slot must index cachedSounds and be
     * below 32 for its sparkle bit.
     */
    public final void drawNewTag(int index, int x, int y, int width, int flyStart, int targetX, int targetY, int slot) {
        int word = index / 32;
        if ((this.collectedBits[word] >> index % 32 & 1) != 0) {
            if (GS60_Android_Main.applet.actionState.bannerImage == null || !GS60_Android_Main.applet.actionState.bannerImage.loaded) {
                if (GS60_Android_Main.applet.actionState.bannerImage == null) {
                    GS60_Android_Main.applet.actionState.bannerImage = new ImageAsset();
                }
                GS60_Android_Main.applet.actionState.bannerImage.loadImage("/m2_home_new_tag.png");
            }
            GameApplet applet = GS60_Android_Main.applet;
            // Example: a width of 290 gives a tag 126 wide on the backgroundRenderer screen and
            // 101 wide elsewhere.
            int tagWidth = (applet.currentScreen2 == applet.backgroundRenderer ? 126 : 101) * width / 290;
            ImageAsset tagImage = applet.actionState.bannerImage;
            int tagHeight = tagImage.height * tagWidth / tagImage.width;
            if (!this.newTagLoaded) {
                this.newTagLoaded = true;
                applet.animations.loadSheet(21, "/new_tag.anm");
            }
            AnimationState[] animationStateArr = this.cachedSounds;
            // A new instance starts on "with_sparkle", and its bit is set so the bitmask matches.
            if (animationStateArr[slot] == null) {
                AnimationState animationState = animationStateArr[slot] = GS60_Android_Main.applet.animations.createInstance("new_tag");
                GS60_Android_Main.applet.animations.setAnimationByName(animationState, "with_sparkle");
                this.lastPanelHeight |= 1 << slot;
            }
            int tagScale = 16384;
            int rotation;
            // A flyStart of 0 draws the tag in place at scale 16384, which is 1.0. Otherwise the
            // timeline is 0–660 ms grow with wobble, 660–1010 ms hold at 32768 (2.0), 1010–1310 ms
            // shrink while moving, and from 1310 ms at the original point and scale.
            if (flyStart != 0) {
                int dx = targetX - x;
                int dy = targetY - y;
                int elapsed = (int) SystemClock.uptimeMillis() - flyStart;
                if (elapsed < 660) {
                    // grow in with a wobble
                    tagScale = GameApplet.sineProgress(elapsed, 660) * 2000 / 1000;
                    rotation = (int) (GameApplet.overshootCurve(elapsed, 660, 4915) * 6144L >> 14) - 6144;
                } else if (elapsed < 1010) {
                    tagScale = 32768;
                    rotation = 0;
                } else if (elapsed >= 1310) {
                    rotation = 0;
                    dx = 0;
                    dy = 0;
                } else {
                    // shrink while flying towards the target
                    int flyTime = elapsed - 660 - 350;
                    tagScale = (2000 - flyTime * 1000 / 300) * 16384 / 1000;
                    int angle = flyTime * 8192 / 300;
                    int sine = GameApplet.sineFixed(angle + 4096);
                    // Offset is half + half*sine>>14, so a sine of 16384 gives the full offset, 0
                    // gives half, and -16384 gives none.
                    int halfX = dx / 2;
                    dx = halfX + (halfX * sine >> 14);
                    int halfY = dy / 2;
                    dy = halfY + (sine * halfY >> 14);
                    rotation = 0;
                }
                x += dx;
                y += dy;
                if (!this.newTagLoaded) {
                    this.newTagLoaded = true;
                    GS60_Android_Main.applet.animations.loadSheet(21, "/new_tag.anm");
                }
                // Before 1010 ms the tag uses "no_sparkle"; afterwards it switches back once to
                // "with_sparkle".
                if (elapsed < 1010) {
                    int sparkleBits = this.lastPanelHeight;
                    int slotBit = 1 << slot;
                    if ((sparkleBits & slotBit) != 0) {
                        GS60_Android_Main.applet.animations.setAnimationByName(animationStateArr[slot], "no_sparkle");
                        this.lastPanelHeight = ~slotBit & this.lastPanelHeight;
                    }
                } else {
                    int sparkleBits = this.lastPanelHeight;
                    int slotBit = 1 << slot;
                    if ((sparkleBits & slotBit) == 0) {
                        GS60_Android_Main.applet.animations.setAnimationByName(animationStateArr[slot], "with_sparkle");
                        this.lastPanelHeight = slotBit | this.lastPanelHeight;
                    }
                }
            } else {
                rotation = 0;
            }
            Renderer spriteBatch = GS60_Android_Main.applet.renderer;
            // Converts to 14-bit fixed point for use as the transform pivot.
            int fixedX = x << 14;
            int fixedY = y << 14;
            spriteBatch.transformAround(tagScale, tagScale, fixedX, fixedY, rotation);
            // Maps the animation's "Width" property to tagWidth in 14-bit fixed point; a Width of
            // 0 would throw ArithmeticException.
            int fitScale = (tagWidth << 14) / GS60_Android_Main.applet.animations.getCoord(animationStateArr[slot], "Width", 0);
            GS60_Android_Main.applet.renderer.transformAround(fitScale, fitScale, fixedX, fixedY, 0);
            GameApplet applet3 = GS60_Android_Main.applet;
            applet3.animations.updateInstance(animationStateArr[slot], applet3.eventCount);
            GS60_Android_Main.applet.animations.drawInstance(animationStateArr[slot], x, y, 3);
            // There is one popMatrix for each transformAround call above.
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.renderer.popMatrix();
        }
    }

/*
 * Evaluates every configured bonus rule against the current game and player state, then reorders
 * the queues that decide which bonuses are shown. Each rule is a JsonNode in cards, and its slot
 * index doubles as a bit position in the 32-word bit arrays. A first pass handles event types 1 to
 * 9 and 18, and a second pass handles 10, 11 and 13. The second pass runs after
 * updateVisibleItems, so it sees what the first pass changed. Revealed rules go to pendingList and
 * to firstQueue or queueShowOrHide. lastQueue is then pruned into hiddenBits, and the three queues
 * are sorted with priority rules that differ per queue.
 */
// Members declared in other sections of this class and used here:
//   public static boolean stickerAnimExists(int index)
//   public final boolean isSelectable(int index)
//   public final boolean isOwned(int index)
//   public final boolean isSeen(int index)
//   public final int countActive()
//   public final void toggleSticker(int index)
//   public final int getRewardValue(int index)
//   public final int getRepeatValue(int index)
//   public final int getCount(int index)
//   public final boolean isCardHidden(int index)
//   public final void queueShowOrHide(int queue, int index)
//   public final void removePendingHide(int slot)
//   public final void updateVisibleItems()
    /**
     * 1024 is 32 words of 32 bits, so the int[32] bit arrays hold exactly one bit per rule slot.
     * Slot i lives in word i / 32 at bit i % 32; slot 70, for example, is word 2, bit 6.
     */
    private static final int MAX_RULES      = 1024;

    /**
     * Index 0 is the group-0 (any group) entry, and the type 3 count walks suit ids 1 to 16.
     */
    private static final int MAX_SUITS      = 17;
    public int selectionCursor;
    /**
     * Set by types 2 and 3 the first time their threshold is met, so the FM_rep counter is bumped
     * only once per rule. It is also read by the progress test for show_prog rules.
     */
    public final int[] activatedBits = new int[32];
    public final int[] clearedBits = new int[32];
   /**
    * drawWindow sets a sticker's bit here whenever that sticker falls inside the visible part of
    * the grid.
    */
    public final int[] shownBits = new int[32];
    public final int[] claimedBits = new int[32];
    public final int[] imageBits = new int[32];
    public final int[] doneBits = new int[32];
    /**
     * Every entry is overwritten with countActive() at the end of evaluateRules.
     */
    public final int[] completedPerStreak = new int[MAX_SUITS];
    /**
     * Holds the count shown before the latest change. drawFillBar shows it on its first animation
     * frame and grows the displayed count away from it.
     */
    public final int[] maxCounts = new int[MAX_RULES];

    /**
     * Returns true when any type 1 to 11 rule revealed in this call; type 13 entries never set it.
     * With updateVisuals true, threshold types 2 to 8 and 10 to 11 only record earnedBits, while
     * type 1 applies its filters and bumps counters. With updateVisuals false, those types test
     * their thresholds instead. canAddTimers controls whether reveals are written to pendingList
     * and the show queues, and whether those queues get sorted.
     */
    public final boolean evaluateRules(boolean canAddTimers, boolean updateVisuals, int skipSuit, int timeSeconds, int score, int numUndo, int illegalMoves, boolean triedNewGame, int restarts, int lastWidget, boolean updateExistingBonus) {
        // With no current animation nothing is evaluated, and no queue, bit array or counter is
        // touched.
        if(this.currentAnim == null) return false;

        boolean hasBonusReveal = false;
        boolean hasReveal = false;

        for(int i = 0; i < MAX_RULES; i++) {
            if(this.cardFlags[i] < 0) continue;

            if(!this.isSelectable(i)) continue;

            // Only "type" is required here; count, FM_prog and FM_rep default to 0 when absent.
            int eventId = (int) this.cards[i].findChild("type").longValue;
            int reference = this.cards[i].hasChild("count") ? (int) this.cards[i].findChild("count").longValue : 0;
            int repeat = this.cards[i].hasChild("FM_prog") ? (int) this.cards[i].findChild("FM_prog").longValue : 0;
            int toastId = this.cards[i].hasChild("FM_rep") ? (int) this.cards[i].findChild("FM_rep").longValue : 0;
            boolean progressTick = this.cards[i].hasChild("show_prog");
            boolean reveal = false;
            boolean showProgress = true;

            switch(eventId) {
                case 1: {
                    boolean triggerCheck = true;

                    if(updateVisuals) {
                        // A rule tied to another group is left alone; only group-0 rules and rules
                        // of skipSuit go on to the checks below.
                        if(this.cardFlags[i] != 0 && this.cardFlags[i] != skipSuit) {
                            break;
                        }
                        // Each optional key narrows the rule, and any failure clears triggerCheck.
                        // "time" and "undo" act as upper bounds, while "time_min" and "score" act
                        // as lower bounds. Outside updateVisuals mode none of these filters run.
                        if(this.cards[i].hasChild("time") && timeSeconds > (int) this.cards[i].findChild("time").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("time_min") && timeSeconds < (int) this.cards[i].findChild("time_min").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("score") && score < (int) this.cards[i].findChild("score").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("undo") && numUndo > (int) this.cards[i].findChild("undo").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("illegal") && illegalMoves > (int) this.cards[i].findChild("illegal").longValue) {
                            triggerCheck = false;
                        }

                        if(this.cards[i].hasChild("begin_tod")) {
                            // end defaults to 86400 (end of day); an end not after begin wraps past midnight
                            int todayBeginSeconds = (int) this.cards[i].findChild("begin_tod").longValue;
                            int now = GS60_Android_Main.get_current_local_time_since_midnight_in_seconds();
                            int todayEndSeconds = this.cards[i].hasChild("end_tod")
                                    ? (int) this.cards[i].findChild("end_tod").longValue
                                    : 86400;
                            // Example: begin 79200 and end 7200 is not linear, so the rule fails
                            // only when now is both below 79200 and above 7200. Noon (43200)
                            // fails, while 3600 passes. When end equals begin, neither condition
                            // can hold, so the window never fails.
                            boolean linear = todayEndSeconds > todayBeginSeconds;
                            boolean outOfRange = linear ? (now < todayBeginSeconds || now > todayEndSeconds) : (now < todayBeginSeconds && now > todayEndSeconds);
                            if(outOfRange) {
                                triggerCheck = false;
                            }
                        }

                        if(this.cards[i].hasChild("max_restart") && restarts > (int) this.cards[i].findChild("max_restart").longValue) {
                            triggerCheck = false;
                        }

                        // custom_logic is a bit mask. The rule fails unless it shares at least one
                        // set bit with lastWidget; for example, a mask of 6 against lastWidget 4
                        // passes.
                        if(this.cards[i].hasChild("custom_logic") && ((((int) this.cards[i].findChild("custom_logic").longValue) & lastWidget) == 0)) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("no_winnable") && triedNewGame)
                            triggerCheck = false;
                    }

                    if(triggerCheck) {
                        // FM_prog takes precedence over FM_rep. With a nonzero FM_prog, the rule
                        // reveals only when the counter has reached "count" and the rule is not
                        // already owned.
                        if(repeat != 0) {
                            // a negative FM_prog only reads the counter
                            long count;
                            if(repeat > 0) {
                                if(updateVisuals) {
                                    GS60_Android_Main.applet.achievementBits.add(repeat, 1L);
                                }
                                count = GS60_Android_Main.applet.achievementBits.get(repeat);
                            } else {
                                count = GS60_Android_Main.applet.achievementBits.get(-repeat);
                            }
                            // Example: FM_prog 5, count 3, counter at 2 before the call. In
                            // updateVisuals mode the counter becomes 3 and the rule reveals;
                            // otherwise it reads 2 and does not.
                            if(!(this.isOwned(i)) && (int) count >= reference) {
                                reveal = true;
                            }
                        } else if(toastId != 0 && updateVisuals) {
                            // FM_rep rules reveal on every passing call in updateVisuals mode, and
                            // each reveal bumps their counter.
                            GS60_Android_Main.applet.achievementBits.add(toastId, 1L);
                            reveal = true;
                        } else if(this.cardFlags[i] == skipSuit && updateVisuals) {
                            // With neither counter key set, only rules whose group equals skipSuit
                            // reveal. When skipSuit is 0, this includes group-0 rules.
                            reveal = true;
                        }
                    }
                    break;
                }

                case 2: {
                    short cardGroup = this.cardFlags[i];
                    // cardGroup is non-negative here because negative slots were skipped, so it
                    // can index groupCounts.
                    int progKey = (int) this.cards[i].findChild("count").longValue;
                    if(updateVisuals) {
                        if(cardGroup != skipSuit && cardGroup != 0)
                            break;
                        this.earnedBits[i / 32] |= 1 << (i % 32);
                        break;
                    }
                    // The activatedBits test makes this fire once: a later call with the same
                    // totals finds the bit set and skips the counter bump.
                    if(this.groupCounts[cardGroup] >= progKey && toastId != 0 && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0) {
                        this.activatedBits[i / 32] |= 1 << (i % 32);
                        GS60_Android_Main.applet.achievementBits.add(toastId, 1L);
                        reveal = true;
                    }
                    break;
                }

                case 3: {
                    int progKey = (int) this.cards[i].findChild("count").longValue;
                    // The rule is checked only while maxCounts for the slot is below its "count".
                    if(this.maxCounts[i] < progKey) {
                        int count = 0;
                        // Counts how many suit ids have a positive groupCounts entry. For example,
                        // groupCounts[1] = 2 and groupCounts[5] = 1 with the rest 0 gives 2.
                        for(int suitId = 1; suitId < MAX_SUITS; ++suitId) {
                            if(this.groupCounts[suitId] <= 0) continue;
                            ++count;
                        }
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        if(count >= progKey && toastId != 0 && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0) {
                            this.activatedBits[i / 32] |= 1 << (i % 32);
                            GS60_Android_Main.applet.achievementBits.add(toastId, 1L);
                            reveal = true;
                        }
                    }
                    break;
                }

                case 4: {
                    if(!this.isOwned(i)) {
                        short cardGroup2 = this.cardFlags[i];
                        if(updateVisuals) {
                            if(cardGroup2 != skipSuit && cardGroup2 != 0)
                                break;
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        int progKey = (int) this.cards[i].findChild("count").longValue;
                        // A type 4 reveal also sets hasReveal, which later drops one type 13 entry
                        // from pendingList.
                        if(this.colorCounts[cardGroup2] >= progKey) {
                            this.tierRevealed[cardGroup2] = true;
                            reveal = true;
                            hasReveal = true;
                        }
                    }
                    break;
                }

                case 5: {
                    short cardGroup = this.cardFlags[i];
                    if(!this.isOwned(i)) {
                        int progKey = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            if(cardGroup != skipSuit && cardGroup != 0)
                                break;
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        // Compares the group's groupMaxes entry with "count" rather than
                        // groupCounts.
                        if(this.groupMaxes[cardGroup] >= progKey) {
                            reveal = true;
                        }
                    }
                    break;
                }

                // Types 6, 7 and 8 compare cfCount, cbCount and bgCount with "count". In
                // updateVisuals mode they mark earnedBits without any group filter.
                case 6:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        reveal = this.cfCount >= reqCount;
                    }
                    break;

                case 7:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        reveal = this.cbCount >= reqCount;
                    }
                    break;

                case 8:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        reveal = this.bgCount >= reqCount;
                    }
                    break;

                case 9:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        // Type 9 has no updateVisuals branch, so the player level is tested in
                        // both modes.
                        reveal = GS60_Android_Main.applet.playerLevel >= reqCount;
                    }
                    break;

                // Type 18 does nothing but keeps showProgress true, so it can still receive a
                // progress update below.
                case 18:
                    break;

                // Unknown types never reveal, and clearing showProgress keeps them out of the
                // progress queue as well.
                default:
                    showProgress = false;
                    break;
            }

            if(reveal) {
                // Marked even when canAddTimers is false; only the queue writes below depend on
                // it.
                this.toggleSticker(i);

                if(canAddTimers) {
                    if(this.pendingCount < 64) {
                        this.pendingCount++;
                        this.pendingList[this.pendingCount - 1] = (short) i;
                    }

                    // A rule whose repeat value is above 1 goes through queueShowOrHide(1, …)
                    // instead of firstQueue. firstQueue also stops accepting entries at 64.
                    if(this.getRepeatValue(i) > 1) {
                        this.queueShowOrHide(1, i);
                    } else if(this.listSizes[0] < 64) {
                        this.listSizes[0]++;
                        this.firstQueue[this.listSizes[0] - 1] = (short) i;
                    }
                }
                // hasBonusReveal is set even when no queue was written.
                hasBonusReveal = true;
            } else if(updateExistingBonus && this.isSeen(i)
                    && (progressTick && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0 || !this.isOwned(i))) {
                // Reached for seen rules that either have show_prog and no activated bit, or are
                // not owned; && binds before || in the test above. The progress is queued only
                // while maxCounts is below a positive reward value.
                int rewardVal = this.getRewardValue(i);
                short cardGroup3 = this.cardFlags[i];
                if(showProgress && (cardGroup3 == 0 || cardGroup3 == skipSuit) && this.maxCounts[i] < rewardVal && rewardVal > 0) {
                    this.queueShowOrHide(2, i);
                }
            }
        }

        // Runs between the passes so that countActive() in the second pass sees the first pass's
        // changes.
        this.updateVisibleItems();

        boolean queueChanged = false;

        for(int i = 0; i < MAX_RULES; i++) {
            if(this.cardFlags[i] < 0) continue;

            if(!this.isSelectable(i)) continue;

            int eventId = (int) this.cards[i].findChild("type").longValue;
            boolean progressTick = this.cards[i].hasChild("show_prog");
            // Every selectable rule must carry "img" here, not only type 13 rules.
            int spriteId = (int) this.cards[i].findChild("img").longValue;
            boolean reveal = false;
            boolean showProgress = true;

            switch(eventId) {
                case 10:
                case 11:
                    if(!this.isOwned(i)) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        // Example: count 5 reveals once countActive() returns 5 or more, a total
                        // that includes reveals from the first pass.
                        int playerCount = this.countActive();

                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                        } else {
                            reveal = playerCount >= reqCount;
                        }
                    }
                    break;

                case 13:
                    if(canAddTimers && BonusPanel.stickerAnimExists(spriteId)) {
                        short cardGroup = this.cardFlags[i];
                        // A group gets at most one type 13 entry per call, because the first one
                        // sets tierRevealed for its group. Blocked groups and groups other than 0
                        // or skipSuit are skipped.
                        if(!(this.blockedSuits[cardGroup]) && (cardGroup == 0 || cardGroup == skipSuit) && !(this.tierRevealed[cardGroup])) {
                            if(this.pendingCount < 64) {
                                // tierRevealed and awarded change only when the entry fits in
                                // pendingList, so a full list leaves the rule eligible for a later
                                // call.
                                this.tierRevealed[cardGroup] = true;
                                this.pendingCount++;
                                this.pendingList[this.pendingCount - 1] = (short) i;
                                this.awarded[i / 32] |= 1 << (i % 32);
                            }
                        }
                    }
                    break;

                default:
                    showProgress = false;
                    break;
            }

            // Second-pass reveals go to pendingList only, never to firstQueue.
            if(reveal) {
                this.toggleSticker(i);
                if(this.pendingCount < 64 && canAddTimers) {
                    this.pendingCount++;
                    this.pendingList[this.pendingCount - 1] = (short) i;
                }
                // Flags that updateVisibleItems must run again once the pass ends.
                queueChanged = true;
                hasBonusReveal = true;
            } else if(updateExistingBonus && this.isSeen(i)
                    && (progressTick && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0 || !this.isOwned(i))) {
                int rewardVal = this.getRewardValue(i);
                short cardGroup3 = this.cardFlags[i];
                if(showProgress && (cardGroup3 == 0 || cardGroup3 == skipSuit) && this.maxCounts[i] < rewardVal && rewardVal > 0) {
                    this.queueShowOrHide(2, i);
                }
            }
        }

        if(queueChanged) {
            this.updateVisibleItems();
        }

        // a revealed tier drops the first pending type 13 entry
        if(hasBonusReveal && canAddTimers && hasReveal) {
            // Removes the first type 13 entry by shifting later entries left. For example, [4, 9,
            // 12] with slot 9 being type 13 becomes [4, 12], and pendingCount drops from 3 to 2.
            for(int j = 0; j < this.pendingCount; ++j) {
                if((int) this.cards[this.pendingList[j]].findChild("type").longValue != 13) continue;
                --this.pendingCount;
                int j2 = j;
                while(true) {
                    if(j2 >= this.pendingCount) {
                        break;
                    }
                    this.pendingList[j2] = this.pendingList[j2 + 1];
                    ++j2;
                }
                break;
            }
        }

        // hiddenBits is rebuilt from scratch from lastQueue on every call.
        for(int k = 0; k < 32; ++k) {
            this.hiddenBits[k] = 0;
        }

        int k = 0;
        // k is not advanced after removePendingHide(k), so this loop ends only if that call
        // shortens listSizes[2].
        while(k < this.listSizes[2]) {
            short idx = this.lastQueue[k];
            boolean hasProgress = this.cards[idx].hasChild("show_prog");

            // An unowned entry stays and gets a hidden bit only while isCardHidden holds;
            // otherwise it is taken out.
            if(!(this.isOwned(idx))) {
                if(!this.isCardHidden(idx)) {
                    this.removePendingHide(k);
                    continue;
                }
                this.hiddenBits[idx / 32] |= 1 << (idx % 32);
                k++;
                continue;
            }

            boolean showIt = true;

            if(hasProgress) {
                int earned = this.getRewardValue(idx);
                int total = this.getCount(idx);

                // A show_prog entry that has not reached its count stays as hidden only if
                // isCardHidden holds.
                if(earned < total) {
                    if(this.isCardHidden(idx)) {
                        this.hiddenBits[idx / 32] |= 1 << (idx % 32);
                        k++;
                        continue;
                    }
                    this.removePendingHide(k);
                    continue;
                }
                // An entry whose reward value is past its count is taken out without being shown
                // again.
                if(earned > total)
                    showIt = false;
            }

            if(showIt) {
                // Owned entries that pass go through queue 1 when their repeat value is above 1
                // and queue 0 otherwise, and are then removed from lastQueue.
                this.queueShowOrHide(this.getRepeatValue(idx) > 1 ? 1 : 0, idx);
            }
            this.removePendingHide(k);
        }

        int pi = 0;
        while(pi < this.listSizes[0]) {
            short idx = this.firstQueue[pi];

            // Moves any firstQueue entry with a repeat value above 1 to queue 1 and closes the
            // gap. pi stays put so the entry shifted into that slot is checked next.
            if(this.getRepeatValue(idx) > 1) {
                this.queueShowOrHide(1, idx);
                int wp = pi;
                while(wp < this.listSizes[0] - 1) {
                    this.firstQueue[wp] = this.firstQueue[wp + 1];
                    ++wp;
                }
                --this.listSizes[0];
            } else {
                ++pi;
            }
        }

        if(canAddTimers) {
            // sort lastQueue by progress ratio, then by show_prog and priority
            for(int i = 0; i < this.listSizes[2] - 1; ++i) {
                for(int j = i + 1; j < this.listSizes[2]; ++j) {
                    boolean doSwap = false;
                    int rewardI = this.getRewardValue(this.lastQueue[i]);
                    int countI = this.getCount(this.lastQueue[i]);
                    int rewardJ = this.getRewardValue(this.lastQueue[j]);
                    int countJ = this.getCount(this.lastQueue[j]);

                    if(countI * rewardJ > rewardI * countJ) {
                        doSwap = true;
                    } else if(countI * rewardJ == rewardI * countJ) {
                        boolean aHasProgress = this.cards[this.lastQueue[i]].hasChild("show_prog");
                        boolean bHasProgress = this.cards[this.lastQueue[j]].hasChild("show_prog");

                        // On equal ratios, show_prog entries come first; between two show_prog
                        // entries, the lower "pri" value comes first.
                        if(aHasProgress) {
                            if(bHasProgress) {
                                int priorityI = this.cards[this.lastQueue[i]].hasChild("pri")
                                        ? (int) this.cards[this.lastQueue[i]].findChild("pri").longValue
                                        : 0;
                                int priorityJ = this.cards[this.lastQueue[j]].hasChild("pri")
                                        ? (int) this.cards[this.lastQueue[j]].findChild("pri").longValue
                                        : 0;

                                if(priorityI > priorityJ) {
                                    doSwap = true;
                                }
                            }
                        } else if(bHasProgress) {
                            doSwap = true;
                        }
                    }

                    if(doSwap) {
                        short temp = this.lastQueue[j];
                        this.lastQueue[j] = this.lastQueue[i];
                        this.lastQueue[i] = temp;
                    }
                }
            }

            // Exchange sort: each pair (i, j > i) is swapped in place whenever the test below
            // holds.
            for(int i = 0; i < this.listSizes[1] - 1; ++i) {
                for(int j = i + 1; j < this.listSizes[1]; ++j) {
                    boolean doSwap = false;
                    int repeatI = this.getRepeatValue(this.middleQueue[i]);
                    boolean aHasProgress = this.cards[this.middleQueue[i]].hasChild("show_prog");
                    int repeatJ = this.getRepeatValue(this.middleQueue[j]);
                    this.getCount(this.middleQueue[j]);
                    int priorityI = this.cards[this.middleQueue[i]].hasChild("pri")
                            ? (int) this.cards[this.middleQueue[i]].findChild("pri").longValue
                            : 0;
                    int priorityJ = this.cards[this.middleQueue[j]].hasChild("pri")
                            ? (int) this.cards[this.middleQueue[j]].findChild("pri").longValue
                            : 0;
                    short cardGroupI = this.cardFlags[this.middleQueue[i]];
                    short cardGroupJ = this.cardFlags[this.middleQueue[j]];

                    // A show_prog entry moves ahead of one without it. Otherwise, when i lacks
                    // show_prog, the smaller repeat value comes first, then the lower "pri", then
                    // a nonzero group before group 0. Failing both tests, a larger type at i swaps
                    // as well.
                    if(this.cards[this.middleQueue[j]].hasChild("show_prog") && !aHasProgress) {
                        doSwap = true;
                    } else if(!aHasProgress && (repeatJ < repeatI || repeatJ == repeatI && (priorityI > priorityJ || priorityI == priorityJ && cardGroupI == 0 && cardGroupJ != 0))) {
                        doSwap = true;
                    } else if((int) this.cards[this.middleQueue[i]].findChild("type").longValue > (int) this.cards[this.middleQueue[j]]
                            .findChild("type").longValue) {
                        doSwap = true;
                    }

                    if(doSwap) {
                        short temp = this.middleQueue[j];
                        this.middleQueue[j] = this.middleQueue[i];
                        this.middleQueue[i] = temp;
                    }
                }
            }

            for(int i = 0; i < this.listSizes[0] - 1; ++i) {
                for(int j = i + 1; j < this.listSizes[0]; ++j) {
                    boolean doSwap = false;

                    int priorityI = this.cards[this.firstQueue[i]].hasChild("pri")
                            ? (int) this.cards[this.firstQueue[i]].findChild("pri").longValue
                            : 0;
                    int priorityJ = this.cards[this.firstQueue[j]].hasChild("pri")
                            ? (int) this.cards[this.firstQueue[j]].findChild("pri").longValue
                            : 0;
                    short cardGroupI = this.cardFlags[this.firstQueue[i]];
                    short cardGroupJ = this.cardFlags[this.firstQueue[j]];

                    // The lower "pri" comes first, and on equal "pri" a nonzero group moves ahead
                    // of group 0. When that test fails, a larger type at i still causes a swap.
                    if(priorityI > priorityJ || priorityI == priorityJ && cardGroupI == 0 && cardGroupJ != 0) {
                        doSwap = true;
                    } else if((int) this.cards[this.firstQueue[i]].findChild("type").longValue > (int) this.cards[this.firstQueue[j]]
                            .findChild("type").longValue) {
                        doSwap = true;
                    }

                    if(doSwap) {
                        short temp = this.firstQueue[j];
                        this.firstQueue[j] = this.firstQueue[i];
                        this.firstQueue[i] = temp;
                    }
                }
            }
        }

        // Every slot receives the same countActive() value.
        for(int s = 0; s < MAX_SUITS; s++) {
            this.completedPerStreak[s] = this.countActive();
        }

        return hasBonusReveal;
    }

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

    /**
     * Renders the whole popup for cards[index] in one pass: backdrop, zoomed window frame, tiled
     * pattern, title, close button, stamp panel, card text, progress bar and action button, in
     * back-to-front order.
     */
    public final void drawLevelResult(int index) {
        StringBuffer sb = new StringBuffer(1024);

        // Clears touch state and the dialog id before buttons are registered again with
        // addButton and drawButton later in the pass.
        GS60_Android_Main.applet.touchState = 0;
        GS60_Android_Main.applet.dialogId = 0;
        boolean notOwned = !isOwned(index);

        // On the album screen the album's lockedView flag decides the locked look; on any other
        // screen the sticker counts as locked when it is not owned.
        loadSticker(GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.audioPlayer
                ? GS60_Android_Main.applet.audioPlayer.lockedView : notOwned, index, true);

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
        int previousMode = GS60_Android_Main.applet.setDrawMode(0, false);
        GS60_Android_Main.applet.fillRect(0, 0, GS60_Android_Main.applet.screenWidth, GS60_Android_Main.applet.screenHeight);
        GS60_Android_Main.applet.setDrawMode(previousMode, true);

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
        // The closing branch returns before transformAround, so a finished close pushes no transform
        // and needs no pop.
        if (closingNow) {
            if (elapsed >= 400) {
                this.exitPopupShown = false;
                saveState();
                // The closed popup lets go of its sticker: focusIndex -1 is what hides it.
                releaseRequest();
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
            if (16 < GS60_Android_Main.applet.frameDelay) {
                GS60_Android_Main.applet.frameDelay = 16;
            }
            // zoom is 2.14 fixed point, with 16384 meaning scale 1; easeSine runs one way while
            // opening and the other while closing because of the !closingNow argument.
            zoom = GameApplet.easeSine(elapsed, 400, !closingNow);
        } else {
            zoom = 16384;
        }

        int centerX = windowW / 2 + windowX;
        // Scales everything drawn until the next popMatrix about the window centre, given in
        // 2.14 fixed point.
        GS60_Android_Main.applet.renderer.transformAround(zoom, zoom, centerX << 14, ((windowH / 2) + windowY) << 14, 0);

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
        GS60_Android_Main.applet.renderer.registerHitArea(0, 0, GS60_Android_Main.applet.screenWidth, GS60_Android_Main.applet.screenHeight, 55001, 24);
        GS60_Android_Main.applet.renderer.registerHitArea(windowX, windowY, windowW, windowH, 0, 24);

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
        GS60_Android_Main.applet.renderer.setScissor(windowX + padPx - (scaledW - windowW) / 2, paddedY - (scaledH - windowH) / 2,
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
                GS60_Android_Main.applet.renderer.drawClippedQuad(this.checkImage, left, top, right, top, left, bottom, right, bottom,
                        0, 0, width << 14, height << 14, 4011833);
            }
        }

        GS60_Android_Main.applet.renderer.alpha = 255; // Alpha
        GS60_Android_Main.applet.renderer.disableScissor();

        // Inner sizes are given as fractions of the window, with widths over 1186 and heights over
        // 702.
        int titleH = windowH * 90 / 702;

        // Title
        GS60_Android_Main.applet.drawBatch.tint(0, 4875359);
        sb.setLength(0);
        sb.append(this.cards[index].getChild("name").text);

        // The title box is inset by 65/1186 of the window width on both sides.
        int titleInset = windowW * 65 / 1186;
        GS60_Android_Main.applet.drawText(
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
        GS60_Android_Main.applet.drawSpriteFull(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 55001, 50, 0);

        GS60_Android_Main.applet.dialogId = 55001;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(this.closeIcon, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom,
                closeRight, closeBottom, 0, 0, this.closeIcon.width << 14, this.closeIcon.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix(); // pop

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
                drawSticker(index, false, true, stampX, stampY, stampSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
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
        GS60_Android_Main.applet.renderer.setScissor(panelDrawX - (scaledPanelW - panelW) / 2,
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
                GS60_Android_Main.applet.renderer.drawClippedQuad(this.wallpaperPattern2, left, top, right, top, left, bottom, right, bottom,
                        0, 0, width << 14, height << 14, 16777215);
            }
        }

        // Reset Alpha
        GS60_Android_Main.applet.renderer.alpha = 255; // Alpha
        GS60_Android_Main.applet.renderer.disableScissor();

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
        if ((int) cards[index].getChild("type").longValue == 13) {
            descriptionY = androidx.concurrent.futures.a_2.a(windowH, 45, 702, descriptionY);
        }
        GS60_Android_Main.applet.drawBatch.tint(16777215, 550245);
        sb.setLength(0);
        sb.append(cards[index].getChild("desc").text);

        String str = sb.toString();
        // The first call, with false, is used only for its returned height; the second draws the
        // text starting half that height higher, so the block is centred on descriptionY.
        int textHeight = GS60_Android_Main.applet.drawScaledText(false, str, textCenterX, descriptionY, textW,
                GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.colorScheme.height >> 1, 1, fontSize);

        GS60_Android_Main.applet.drawScaledText(true, sb.toString(), textCenterX, descriptionY - textHeight / 2, textW,
                GS60_Android_Main.applet.screenHeight, 0, GS60_Android_Main.applet.colorScheme.height >> 1, 1, fontSize);

        if ((int) cards[index].getChild("type").longValue != 13) {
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
            if ((GS60_Android_Main.applet.audioPlayer.earnedBits[index / 32] >> index % 32 & 1) == 1) {
                syncNeeded = 1;
            } else {
                syncNeeded = 0;
            }
            int barX = android.support.v4.media.q_2.d(cardW, barW, 2, cardX);
            int barY = androidx.concurrent.futures.a_2.a(cardH, 285, 407, cardY);

            width = this.cellTagImage.width;
            height = this.cellTagImage.height;

            // The frame tint is chosen by state: sync needed first, then owned, then in progress.
            GS60_Android_Main.applet.drawSpriteAlpha(this.cellTagImage, barX, barY,
                    barW, barH, width, height, width / 3, height / 3,
                    9, syncNeeded != 0 ? 16777215 : isOwned(index) ? 16359458 : 7116174);

            int progress = getRewardValue(index);
            // A negative reward value is treated as a sticker that needs syncing.
            if (progress < 0) {
                syncNeeded = 1;
            }

            int goal = getCount(index);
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
            GS60_Android_Main.applet.renderer.setScissor(centerX - ((int) ((barOffset << 14) * zoomFactor >> 14) >> 14), 0,
                    ((int) ((halfFill << 14) * zoomFactor >> 14) >> 14) + 1,
                    GS60_Android_Main.applet.screenHeight,
                    0
            );

            GS60_Android_Main.applet.drawSpriteAlpha(this.buttonSprite, barX, barY,
                    barW, barH,
                    width, height,
                    width / 3, height / 3,
                    9, loadBarColor);

            GS60_Android_Main.applet.renderer.setScissor(centerX - ((int) ((barOffset - halfFill << 14) * zoomFactor >> 14) >> 14), 0,
                    GS60_Android_Main.applet.screenWidth, GS60_Android_Main.applet.screenHeight, 0);

            // e.g. barX 100, barW 300, fillW 90: this copy starts at -110 and ends at 190, while
            // the clip begins at 145, so only its right part from the midpoint onward shows.
            GS60_Android_Main.applet.drawSpriteAlpha(this.buttonSprite,
                    barX - barW + fillW, barY,
                    barW, barH,
                    width, height,
                    width / 3,
                    height / 3,
                    9, loadBarColor);

            GS60_Android_Main.applet.renderer.disableScissor();

            GS60_Android_Main.applet.drawBatch.tint(loadBarColor, 0);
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
                        - GS60_Android_Main.applet.fitTextWidth(barW - barH, labelH, sb.toString())
                        - iconW;
                int halfLabel = labelH / 2;
                int iconX = android.support.v4.media.q_2.d(freeSpace, halfLabel, 2, barX);

                int left = iconX << 14;
                int top = iconY << 14;
                int right = iconX + iconW << 14;
                int bottom = iconY + iconH << 14;
                GS60_Android_Main.applet.renderer.drawClippedQuad(this.headerSprite, left, top, right, top, left, bottom, right, bottom,
                        0, 0, width << 14, height << 14, 16777215);
                // The text starts half a label height to the right of the icon.
                labelX = iconW + halfLabel + iconX;
            } else {
                if (isOwned(index)) {
                    int earned = getRepeatValue(index);
                    // A repeat value of zero reads "COMPLETE!", one reads "EARNED 1 TIME", and more than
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

            GS60_Android_Main.applet.drawText(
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

        GS60_Android_Main.applet.drawBatch.tint(0, 5251842);

        int buttonLeft = (windowW - buttonW) / 2 + windowX;
        // The label depends on the screen, but the id is always 55004.
        if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.audioPlayer) {
            GS60_Android_Main.applet.drawButton("View Collection", 55004, 50, buttonW / 2 + buttonLeft, buttonY, 0, buttonH, 0, 0, 0);
        } else {
            GS60_Android_Main.applet.drawButton("Let's Go!", 55004, 50, buttonW / 2 + buttonLeft, buttonY, 0, buttonH, 0, 0, -buttonH * 2 / 100);
        }

        // An owned sticker's stamp is drawn last so it sits above the card and button, once with
        // mode 1 and again with mode 2 at the same centre and size.
        if (isOwned(index)) {
            isOwned(index);
            drawSticker(index, false, true, stampX, stampY, stampSize, 0, 0, GS60_Android_Main.applet.screenHeight, 1, false);
            isOwned(index);
            drawSticker(index, false, true, stampX, stampY, stampSize, 0, 0, GS60_Android_Main.applet.screenHeight, 2, false);
        }
        GS60_Android_Main.applet.renderer.popMatrix();

        // The frame interval is lowered to at most 16 again at the end of every drawn frame,
        // animated or not.
        if (16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
        }
    }

/*
 * Keeps a sticker collection: it loads a sticker catalogue from JSON, indexes each card by id and
 * by group, tracks per-card and per-image state in bit sets and per-group counters, and writes the
 * whole state to a save file. updateTick is the periodic driver. It checks time gates measured in
 * whole seconds, posts an update request and a sync request through NetRequest, schedules reloads,
 * and rolls the day window through advanceDay. loadStickers, toggleSticker and advanceDay all end
 * by persisting through saveState. Every bit set is 32 ints, which gives 1024 bits and matches the
 * 1024-entry card arrays.
 */
    public int lastIndex;
    public boolean autoPlay2;
	/**
	 * Pixel offset added to the list top in the drawing pass; forced to 0 when the list fits the
	 * clip.
	 */
    public int scrollOffset2;
	/**
	 * Uptime in ms, truncated to int, when the open or close animation began.
	 */
    public int animStartTime2;
    public int modeChangeTime;
    public int lastGl1Error;

    public final void updateTick() {
        // Any nonzero network type counts as online.
        boolean online = NetConnector.getNetworkType() != 0;
        int nowSec = (int) (System.currentTimeMillis() / 1000L);
        // Once the current day window has passed and no sync is outstanding, a flag bit is set in
        // score2, unless a sticker change happened within the last 30 seconds or the mode is 1.
        if (nowSec - this.doneCount > 0 && !this.closed) {
            int elapsed2 = this.lastSticker;
            if ((elapsed2 == 0 || nowSec - elapsed2 >= 30) && this.mode != 1) {
                GS60_Android_Main.applet.score2 |= 0x40000000;
            }
        }

        // Coming back online allows an immediate update request
        if (online && !this.hasPendingDraw) {
            // For example, at nowSec 5000 this stores 4970, so the 30-second throttle below
            // already sees 30 seconds elapsed.
            this.dataRevision = nowSec - 30;
        }
        // Stores the last observed online state, so the rewind above fires only on an
        // offline-to-online transition.
        this.hasPendingDraw = online;

        // The update request needs autoScroll armed and nothing in flight (busy), and it is
        // throttled to one request per 30 seconds of dataRevision.
        if (this.autoScroll && !this.busy) {
            if (this.dataRevision == 0 || nowSec - this.dataRevision >= 30) {
                StringBuffer sb = new StringBuffer(32767);
                if (NetConnector.getNetworkType() != 0) {
                    // Disarming before sending means each arming produces a single request.
                    this.autoScroll = false;
                    sb.setLength(0);
                    // The endpoint comes from a configured value plus the appid query; the form
                    // body carries the api key, the current stickerVersion and sticker version 4.
                    sb.append(GS60_Android_Main.applet.lookupValue("PROJ_STICKER_UPDATE_URL", ""));
                    sb.append("?appid=");
                    sb.append("APP_ID_PLACEHOLDER");
                    String url = sb.toString();
                    sb.setLength(0);
                    sb.append("&").append("api_key=API_KEY_PLACEHOLDER");
                    sb.append("&json_ver=").append(this.stickerVersion);
                    sb.append("&sticker_ver=").append(4);
                    NetRequest url2 = new NetRequest();
                    url2.setUrl(2, url);
                    url2.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    url2.addHeader("Content-Language", "en-US");
                    url2.addHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                    url2.addHeader("Connection", "close");
                    url2.setBody(sb.toString());
                    // Completion id 19 is passed to the async fetch; busy then stays true within
                    // this class, which blocks the update, sync and reload branches.
                    url2.getFileAsync(19, 0, null);
                    this.busy = true;
                    // The send time feeds the 30-second throttle above.
                    this.dataRevision = (int) (System.currentTimeMillis() / 1000L);
                }
            }
        }

        // No sync in modes 0 or 3, after a sync was sent (closed), while a request is in flight,
        // or within 30 seconds of lastSticker.
        if (this.mode == 0 || this.mode == 3 || this.closed || this.busy
                || (this.lastSticker != 0 && nowSec - this.lastSticker < 30)) {
            // Mode 3 lapses 30 seconds after modeChangeTime: it becomes 1 when the game screen is
            // current and 2 otherwise, and lastSticker is cleared so the next tick can sync.
            if (this.mode == 3 && nowSec - this.modeChangeTime > 30) {
                if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.helpScreen) {
                    this.mode = 1;
                } else {
                    this.mode = 2;
                }
                this.lastSticker = 0;
            }
        } else {
            boolean isSimpleMode = this.mode == 1;
            // A sync needs the network, a positive lastStatus (sent as uid) and a loaded
            // catalogue.
            if (NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.lastStatus > 0 && this.currentAnim != null) {
                StringBuffer sb2 = new StringBuffer(32767);
                sb2.setLength(0);
                sb2.append(GS60_Android_Main.applet.lookupValue("PROJ_STICKER_SYNC_URL", ""));
                String syncUrl = sb2.toString();
                sb2.setLength(0);
                sb2.append("api_key=API_KEY_PLACEHOLDER");
                sb2.append("&uid=");
                sb2.append(GS60_Android_Main.applet.lastStatus);
                sb2.append("&app_version=");
                sb2.append(73793792);
                sb2.append("&prod=");
                sb2.append("APP_ID_PLACEHOLDER");
                sb2.append("&pid=");
                sb2.append(23001);
                // The id is attached only when downloadPath has more than one character.
                if (GS60_Android_Main.applet.downloadPath != null && GS60_Android_Main.applet.downloadPath.length() > 1) {
                    sb2.append("&facebook_id=");
                    sb2.append(GS60_Android_Main.applet.downloadPath);
                }
                this.appendQuery(sb2, isSimpleMode);
                // The done flag is set before the score parameters are appended, so they ride on a
                // single sync only.
                if (GS60_Android_Main.applet.accountTransfer && !GS60_Android_Main.applet.accountTransferDone) {
                    GS60_Android_Main.applet.accountTransferDone = true;
                    sb2.append("&postscore=1");
                    GS60_Android_Main.applet.appendScoreParams(sb2);
                    // The score post goes out: the end screen's panels show its spinner.
                    GS60_Android_Main.applet.loginState = 1;
                }
                CharSequence postField1 = sb2.toString();
                CharSequence postField2 = GS60_Android_Main.applet.achievementBits.buildRequest(true);
                // The form fields and the achievement query string are joined with nothing between
                // them.
                StringBuilder postBody = new StringBuilder().append(postField1).append("").append(postField2);
                NetRequest url3 = new NetRequest();
                url3.setUrl(2, syncUrl);
                url3.addHeader("Content-Type", "application/x-www-form-urlencoded");
                url3.addHeader("Content-Language", "en-US");
                url3.addHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                url3.addHeader("Connection", "close");
                url3.setBody(postBody.toString());
                // Completion id 21; closed then blocks further syncs, the day roll and the
                // day-passed flag at the top of this method.
                url3.getFileAsync(21, 0, null);
                this.closed = true;
            }
        }

        // A drag seen while online becomes a reload request through failed.
        if (this.isDragging && online) {
            this.failed = true;
            this.isDragging = false;
        }

        // A reload needs the global busy2 clear, failed set, no reload already running (isBusy),
        // the network and no request in flight; fadeStep throttles it to one per 60 seconds.
        if (!GS60_Android_Main.applet.busy2.get() && this.failed && !this.isBusy && online && !this.busy) {
            if (this.fadeStep == 0 || nowSec - this.fadeStep > 60) {
                this.lastIndex = 0;
                this.failed = false;
                // busy is set before loadStickers2 starts, so the next tick cannot start a
                // second reload.
                this.busy = true;
                this.loadStickers2();
            }
        }

        // The day window only rolls while idle and after doneCount has passed.
        if (!this.busy && !this.closed && nowSec - this.doneCount > 0) {
            this.advanceDay();
        }
    }

    public final void loadStickers() {
        synchronized (this.lock2) {
            JsonParser parser = new JsonParser();
            // The downloaded catalogue is preferred, with the bundled JSON as fallback; if neither
            // loads, no state changes.
            byte[] jsonData = AssetChecker.loadBytes("sticker.bin", false);
            if (jsonData == null) {
                jsonData = AssetChecker.loadBytes("builtin_sticker_json.json", false);
            }

            if (jsonData != null) {
                // needsRedraw is saved as true before parsing and as false at the end, so a save
                // left with true records a reload whose final save did not run.
                this.needsRedraw = true;
                this.saveState();
                // Keeps the previous catalogue so it can be restored if parsing returns null.
                JsonNode temp = this.currentAnim;
                this.currentAnim = parser.parseBytes(0, GS60_Android_Main.applet.getThreadFlag(), jsonData);

                if (this.currentAnim != null) {
                    this.cardDealCount = 0;
                    this.activeIndex = -1;
                    int i;
                    for (i = 0; i < 1024; ++i) {
                        this.cardFlags[i] = -1;
                        this.cardIdsBySlot[i] = -1;
                    }
                    JsonNode stickerInfo = this.currentAnim.findChild("sticker_info");
                    // The longValue of sticker_info is read as the group count, and each group's
                    // longValue as its card count.
                    int numGroups = (int) stickerInfo.longValue;
                    for (i = 0; i < 1024; ++i) {
                        this.cards[i] = null;
                    }
                    for (i = 0; i < 32; ++i) {
                        this.hasImgBits[i] = 0;
                    }
                    for (int g = 0; g < numGroups; ++g) {
                        JsonNode group = stickerInfo.getChildAt(g);
                        int cardCount = (int) group.longValue;
                        for (int c = 0; c < cardCount; ++c) {
                            JsonNode cardNode = group.getChildAt((long) c);
                            int cardId = (int) cardNode.findChild("id").longValue;
                            int imgIdx = (int) cardNode.findChild("img").longValue;
                            this.cards[cardId] = group.getChildAt((long) c);
                            this.cardFlags[cardId] = (short) g;
                            this.cardIdsBySlot[this.cardDealCount] = (short) cardId;
                            // The image bit is set only for selectable cards; for example, img 70
                            // sets bit 6 of hasImgBits[2].
                            if (this.isSelectable(cardId)) {
                                int[] arr = this.hasImgBits;
                                int idx = imgIdx / 32;
                                arr[idx] |= 1 << imgIdx % 32;
                            }
                            this.cardDealCount++;
                        }
                    }
                    this.releaseResources();
                    this.imgVersions = this.currentAnim.findChild("img_ver");
                    i = 0;
                    // activeIndex ends as the last img_ver index with a positive version, or stays
                    // -1 when none is positive, in which case saveState writes no needsDownload
                    // entries.
                    while (i < (int) this.imgVersions.longValue) {
                        if ((int) this.imgVersions.getChildAt(i).longValue > 0) {
                            this.activeIndex = i;
                        }
                        ++i;
                    }
                } else {
                    this.currentAnim = temp;
                }

                this.lastIndex = 0;
                // Setting failed makes updateTick run loadStickers2 once its conditions hold.
                this.failed = true;
                this.updateVisibleItems();
                this.needsRedraw = false;
                this.saveState();
            }
        }

        // Runs after lock2 is released: when CardDeck is enabled and card 476 is selectable but
        // not owned, the card is toggled through the applet's audioPlayer and reported to the
        // tracker, both under the tracker's lock.
        if (GS60_FacebookConnectMgr.isLoggedIn() && !this.isOwned(476) && GS60_Android_Main.applet.audioPlayer.isSelectable(476)) {
            synchronized (GS60_Android_Main.applet.achievementTracker.lock) {
                GS60_Android_Main.applet.audioPlayer.toggleSticker(476);
                GS60_Android_Main.applet.achievementTracker.enqueueSticker(476, false);
            }
        }
    }

    public final void advanceDay() {
        int nowSec = (int) (System.currentTimeMillis() / 1000L);
        int dayStart = this.doneCount;
        // The number of days to advance is computed by q_2.d from now, the window start, 86400 and
        // 1.
        int advance = android.support.v4.media.q_2.d(nowSec, dayStart, 86400, 1);
        this.cellWidth += advance;
        // The window stays aligned to whole days from its previous start; for example, start 1000
        // and advance 2 give doneCount 173800 and add 2 to cellWidth.
        this.doneCount = advance * 86400 + dayStart;
        int i;
        for (i = 0; i < 17; ++i) {
            // A blocked group keeps its colorCount only when at most one day passed; larger gaps
            // clear it like any other group.
            int force = (this.blockedSuits[i] && advance <= 1) ? 1 : 0;
            if (force == 0) {
                // Groups 1..16 whose count is being cleared while nonzero stamp the current time
                // into cardBacks at index i - 1; group 0 has no slot there.
                if (i > 0 && this.colorCounts[i] > 0) {
                    GS60_Android_Main.applet.cardBacks[i - 1] = (int) (System.currentTimeMillis() / 1000L);
                }
                this.colorCounts[i] = 0;
            }
            this.groupCounts[i] = 0;
            this.blockedSuits[i] = false;
        }
        for (i = 0; i < 32; ++i) {
            this.awardDaily[i] = 0;
        }
        this.saveState();
    }

    public final void toggleSticker(int cardId) {
        // Cards that are not selectable are ignored entirely.
        if (!this.isSelectable(cardId)) {
            return;
        }
        short groupIdx = this.cardFlags[cardId];
        // Flips the collected bit: it is set when the card is not yet owned and cleared otherwise,
        // while the awarded bit is set in both cases.
        boolean collectedNow = !this.isOwned(cardId);
        if (collectedNow) {
            this.boolStateA[groupIdx] = true;
            this.collectedBits[cardId / 32] |= 1 << cardId % 32;
            this.changed = true;
        } else {
            this.collectedBits[cardId / 32] &= ~(1 << cardId % 32);
        }
        this.awarded[cardId / 32] |= 1 << cardId % 32;
        int imgIdx = (int) this.cards[cardId].findChild("img").longValue;
        // On collection the cached animation is released; non-multi cards also unload sheet imgIdx
        // + 1000 and clear the image bit in clearedSlots and earnedCounts before the sticker is
        // reloaded.
        if (collectedNow) {
            if (this.animCache[cardId] != null) {
                AnimationPlayer.releaseEffects(this.animCache[cardId]);
                this.animCache[cardId] = null;
            }
            if (!this.cards[cardId].hasChild("multi")) {
                GS60_Android_Main.applet.animations.unloadSheets(imgIdx + 1000);
                int[] arr = this.clearedSlots;
                int idx = imgIdx / 32;
                arr[idx] &= ~(1 << imgIdx % 32);
                int[] arr2 = this.earnedCounts;
                int idx2 = imgIdx / 32;
                arr2[idx2] &= ~(1 << imgIdx % 32);
            }
            // When the collected card has focus, its active request is dropped and reloaded with
            // the third argument true before the normal reload.
            if (this.focusIndex == cardId && this.activeRequest != null) {
                AnimationPlayer.releaseEffects(this.activeRequest);
                this.activeRequest = null;
                this.loadSticker(false, cardId, true);
            }
            this.loadSticker(false, cardId, false);
        }
    }

    public final void saveState() {
        int[] counts = this.groupCounts;
        BufferedOutputStream stream = null;
        File file = null;
        boolean writeFailed = false;
        try {
            File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
            try {
                // Writes to a temp file in the cache dir first; if creation fails, file stays null
                // and nothing is renamed.
                file = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
            } catch (IOException e) {
                GS60_Android_Application.Loge("GS60",
                        "Failed create temp file gs60_loadsave__****.sav for: sticker_mgr.sav");
                file = null;
            }
            if (file != null) {
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                // The first byte written is 1, followed by int 4 and stickerVersion; the field order
                // below defines the save format and must match whatever reads it.
                GameApplet.writeByte(out, 1);
                stream = out;
            }
        } catch (Exception e) {
            gi.y(e, new StringBuilder("Exception save opening: sticker_mgr.sav exception: "), "GS60");
        }

        try {
            GameApplet.writeInt(stream, 4);
            GameApplet.writeInt(stream, this.stickerVersion);
            GameApplet.writeInt(stream, this.bgCount);
            // Each counted list is written as its count followed by that many entries.
            for (int i = 0; i < this.bgCount; i++) {
                GameApplet.writeInt(stream, this.animStarts[i]);
            }
            GameApplet.writeInt(stream, this.cbCount);
            for (int i = 0; i < this.cbCount; i++) {
                GameApplet.writeInt(stream, this.animEnds[i]);
            }
            GameApplet.writeInt(stream, this.cfCount);
            for (int i = 0; i < this.cfCount; i++) {
                GameApplet.writeInt(stream, this.animDurations[i]);
            }
            // Each of the 17 groups is written as its list length, its list entries, then max,
            // colour count and blocked flag.
            for (int g = 0; g < 17; g++) {
                GameApplet.writeInt(stream, counts[g]);
                for (int i = 0; i < counts[g]; i++) {
                    GameApplet.writeInt(stream, this.groupLists[g][i]);
                }
                GameApplet.writeInt(stream, this.groupMaxes[g]);
                GameApplet.writeInt(stream, this.colorCounts[g]);
                GameApplet.writeBoolean(stream, this.blockedSuits[g]);
            }
            for (int i = 0; i < 32; i++) {
                GameApplet.writeInt(stream, this.awarded[i]);
                GameApplet.writeInt(stream, this.earnedBits[i]);
                GameApplet.writeInt(stream, this.awardDaily[i]);
            }
            GameApplet.writeInt(stream, this.awardDailyDate);
            GameApplet.writeByte(stream, this.mode);
            GameApplet.writeInt(stream, this.frameCount);
            GameApplet.writeInt(stream, this.cardDealCount);
            GameApplet.writeInt(stream, this.activeIndex);
            // Download flags are stored from slot 1 up to the active index
            for (int slot = 1; slot <= this.activeIndex; slot++) {
                GameApplet.writeInt(stream, this.needsDownload[slot]);
            }
            GameApplet.writeBoolean(stream, this.autoPlay);
            GameApplet.writeInt(stream, this.doneCount);
            GameApplet.writeInt(stream, this.cellWidth);
            GameApplet.writeBoolean(stream, this.autoPlay2);
            for (int i = 0; i < 32; i++) {
                GameApplet.writeInt(stream, this.collectedBits[i]);
                GameApplet.writeInt(stream, this.flagsB[i]);
            }
            for (int g = 0; g < 17; g++) {
                GameApplet.writeBoolean(stream, this.boolStateA[g]);
                GameApplet.writeInt(stream, this.intStateB[g]);
            }
            GameApplet.writeBoolean(stream, this.changed);
            // A fixed marker int sits between changed and needsRedraw in the format.
            GameApplet.writeInt(stream, 1193046);
            GameApplet.writeBoolean(stream, this.needsRedraw);
        } catch (Exception e) {
            // Write exceptions are logged through gi with the stack captured in a StringWriter.
            writeFailed = true;
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: ./PROJ_StickerMgr.cpp, line: 3737 error: "), " stack: ",
                    writer, "GS60");
        }

        if (stream != null && file != null) {
            try {
                stream.flush();
            } catch (Exception e) {
                writeFailed = true;
                gi.y(e, new StringBuilder("Exception flush: sticker_mgr.sav exception: "), "GS60");
            }
            try {
                stream.close();
            } catch (Exception e) {
                writeFailed = true;
                gi.y(e, new StringBuilder("Exception close: sticker_mgr.sav exception: "), "GS60");
            }
            // Replace the save file with the freshly written temp file
            File fileStreamPath = GS60_Android_Main.gs60_android_main.getFileStreamPath("sticker_mgr.sav");
            // The prior existence of the target is captured only for the rename-failure log.
            boolean exists = fileStreamPath.exists();
            if (!writeFailed && !file.renameTo(fileStreamPath)) {
                gi.u(new StringBuilder("Failed rename save temp file: ").append(file.getPath()).append(" to: ")
                        .append(fileStreamPath).append(" exist: "), exists, "GS60");
            }
            // After a successful rename the temp path no longer exists; after a failed one this
            // deletes the leftover temp.
            file.delete();
        }
    }

    public final int getRewardValue(int cardIndex) {
        // Returns the current progress for a card, chosen by its type code; an FM_prog entry takes
        // priority, and its absolute value is used as the achievementBits key.
        int type = (int) this.cards[cardIndex].findChild("type").longValue;
        if (this.cards[cardIndex].hasChild("FM_prog")) {
            int prog = (int) this.cards[cardIndex].findChild("FM_prog").longValue;
            if (prog < 0) {
                prog = -prog;
            }
            return (int) GS60_Android_Main.applet.achievementBits.get(prog);
        } else if (type == 11) {
            return this.completedPerStreak[this.cardFlags[cardIndex]];
        } else if (type == 10) {
            return this.completedPerStreak[0];
        } else if (type == 2) {
            return this.groupCounts[this.cardFlags[cardIndex]];
        } else if (type == 3) {
            // Counts groups 1..16 with a positive groupCounts entry, skipping group 0; for
            // example, positive counts in groups 2 and 5 give 2.
            int completedSuits = 0;
            for (int i = 1; i < 17; ++i) {
                if (this.groupCounts[i] > 0) {
                    ++completedSuits;
                }
            }
            return completedSuits;
        } else if (type == 4) {
            return this.colorCounts[this.cardFlags[cardIndex]];
        } else if (type == 5) {
            return this.groupMaxes[this.cardFlags[cardIndex]];
        } else if (type == 6) {
            return this.cfCount;
        } else if (type == 7) {
            return this.cbCount;
        } else if (type == 8) {
            return this.bgCount;
        } else if (type == 9) {
            return GS60_Android_Main.applet.animCounter;
        } else if (type == 16) {
            // Reads the board card count at buildRevision - 1, or 0 when buildRevision is 0.
            return GS60_Android_Main.applet.buildRevision != 0
                    ? GS60_Android_Main.applet.boardState.cardCounts2[1][GS60_Android_Main.applet.buildRevision - 1]
                    : 0;
        } else {
            // Type 18 yields ghostCount while the board is visible and -1 otherwise; any other
            // unlisted type yields 0.
            return type == 18 ? (GS60_Android_Main.applet.boardState.visible ? GS60_Android_Main.applet.boardState.ghostCount : -1) : 0;
        }
    }

    public final int getRepeatValue(int cardIndex) {
        // Returns the achievementBits value keyed by FM_rep, or 0 when the card has none.
        if (this.cards[cardIndex].hasChild("FM_rep")) {
            int repeatKey = (int) this.cards[cardIndex].findChild("FM_rep").longValue;
            return (int) GS60_Android_Main.applet.achievementBits.get(repeatKey);
        }
        return 0;
    }

    public final int getCount(int cardIndex) {
        // Uses the same type codes as getRewardValue: type 18 is fixed at 3, type 16 reads
        // contrib, other types read count, and the fallback is 1.
        int type = (int) this.cards[cardIndex].findChild("type").longValue;
        if (type == 18) {
            return 3;
        }
        if (type == 16) {
            return (int) this.cards[cardIndex].findChild("contrib").longValue;
        }
        if (this.cards[cardIndex].hasChild("count")) {
            return (int) this.cards[cardIndex].findChild("count").longValue;
        }
        return 1;
    }

    public final void releaseSticker(int cardId) {
        // Does nothing for ids of 1024 or more, when no catalogue is loaded, or for an unknown
        // card.
        if (cardId < 1024 && this.currentAnim != null && this.cards[cardId] != null) {
            int imgIdx = (int) this.cards[cardId].findChild("img").longValue;

            // Performs the same release steps as collecting in toggleSticker, but it changes no
            // ownership bits and reloads nothing.
            if (this.animCache[cardId] != null) {
                AnimationPlayer.releaseEffects(this.animCache[cardId]);
                this.animCache[cardId] = null;
            }

            if (!this.cards[cardId].hasChild("multi")) {
                GS60_Android_Main.applet.animations.unloadSheets(imgIdx + 1000);
                int[] arr = this.clearedSlots;
                int idx = imgIdx / 32;
                arr[idx] &= ~(1 << imgIdx % 32);
                int[] arr2 = this.earnedCounts;
                int idx2 = imgIdx / 32;
                arr2[idx2] &= ~(1 << imgIdx % 32);
            }

            if (this.focusIndex == cardId && this.activeRequest != null) {
                AnimationPlayer.releaseEffects(this.activeRequest);
                this.activeRequest = null;
            }
        }
    }

/*
 * Shows the "Stickers Earned" popup window and fetches sticker files in the background.
 * buildLoadOrder fills queueIds/queueTypes from three per-level queues. loadStickers2 walks
 * sticker indices from lastIndex to activeIndex and starts at most four downloads at once,
 * tracking them in pendingDownloads and the cellIndices bit set. drawWindow runs every frame: it
 * fades and scales the window in or out over 400 ms, lazily loads its images, draws a scrollable
 * grid of earned stickers and keeps the scroll position as a fraction in scrollRate. The bit
 * arrays pack one flag per sticker id, 32 per int, so 32 ints cover the 1024 cards.
 */
   public boolean isActive;
   public int lastAwardedId;
   public int viewMode;
   /**
    * Output of buildLoadOrder: card ids and the level each came from, with lineCount entries used;
    * 192 is room for all three 64-entry queues.
    */
   public final int[] queueIds = new int[192];
   public int focusState;
   public boolean noNetwork;
   public int viewPeek;

   /**
    * Builds the load order in up to five passes. Pass 0 takes one entry from each level, passes 1
    * to 3 top up from one level each until lineCount reaches boundaryLevel, and pass 4 drains
    * everything left. Stops after any pass once lineCount reaches maxCount. Example with
    * boundaryLevel 3 and listSizes {5,2,0}: pass 0 adds one level-0 entry and one level-1 entry,
    * and pass 1 adds one more level-0 entry, giving 3.
    */
   public final void buildLoadOrder(int maxCount) {
      GameApplet app = GS60_Android_Main.applet;
      // Three leading slots when screenHeight is less than screenHeight2, four otherwise; this
      // also bounds the sort at the end.
      int boundaryLevel = app.screenHeight < app.screenHeight2?3:4;
      this.lineCount = 0;
      // Per-level read cursors, so each pass continues where the previous one stopped and no entry
      // is added twice.
      int[] sCounts = new int[]{0, 0, 0};
      boolean addedLevel2 = false;

      for(int pass = 0; pass < 5; ++pass) {
         int startLevel;
         int endLevel;
         if(pass == 1) {
            startLevel = 0;
            endLevel = 0;
         } else if(pass == 2) {
            startLevel = 1;
            endLevel = 1;
         } else if(pass == 3) {
            // Level 2 gets its own pass only if pass 0 took nothing from it.
            if(addedLevel2) {
               continue;
            }

            startLevel = 2;
            endLevel = 2;
         } else {
            startLevel = 0;
            endLevel = 2;
         }

         for(int level = startLevel; level <= endLevel; ++level) {
            while(GS60_Android_Main.applet.audioPlayer.listSizes[level] > sCounts[level]) {
               short cardIdx;
               if(level == 0) {
                  cardIdx = GS60_Android_Main.applet.audioPlayer.firstQueue[sCounts[level]];
               } else if(level == 2) {
                  cardIdx = GS60_Android_Main.applet.audioPlayer.lastQueue[sCounts[level]];
               } else {
                  cardIdx = GS60_Android_Main.applet.audioPlayer.middleQueue[sCounts[level]];
               }

               ++sCounts[level];
               GS60_Android_Main.applet.audioPlayer.cards[cardIdx].findChild("img");
               this.queueIds[this.lineCount] = cardIdx;
               ++this.lineCount;
               this.queueTypes[this.lineCount - 1] = (byte)level;
               if(level == 2) {
                  addedLevel2 = true;
               }

               // pass 0 takes one entry per level, pass 4 takes everything, the others fill up to the boundary
               if(pass != 4 && (this.lineCount >= boundaryLevel || pass == 0)) {
                  break;
               }
            }

            // Leaving the level loop too keeps passes 0 to 3 from adding entries past the boundary
            // from later levels; pass 4 ignores this.
            if(pass != 4 && this.lineCount >= boundaryLevel) {
               break;
            }
         }

         if(this.lineCount >= maxCount) {
            break;
         }
      }

      // Exchange sort of only the first min(boundaryLevel, maxCount) slots by level, ascending,
      // moving each id with its level; later slots keep insertion order. It is not stable, so
      // equal levels may change order.
      for(int i = 0; i < boundaryLevel - 1 && i < maxCount - 1; ++i) {
         for(int j = i + 1; j < boundaryLevel && j < maxCount; ++j) {
            if(this.queueTypes[i] > this.queueTypes[j]) {
               byte typeSwap = this.queueTypes[j];
               this.queueTypes[j] = this.queueTypes[i];
               this.queueTypes[i] = (byte)typeSwap;
               int cardSwap = this.queueIds[j];
               this.queueIds[j] = this.queueIds[i];
               this.queueIds[i] = cardSwap;
            }
         }
      }

   }

   /**
    * Clears the focused sticker and frees the effects of the active request, if there is one; safe
    * to call repeatedly.
    */
   public final void releaseRequest() {
      this.focusIndex = -1;
      if(this.activeRequest != null) {
         AnimationPlayer.releaseEffects(this.activeRequest);
         this.activeRequest = null;
      }

   }

   /**
    * Requires a network connection, a non-zero cardDealCount and both busy flags clear. lastIndex
    * is kept between calls, so each call resumes the sweep where the last one stopped. Once the
    * sweep is past activeIndex and nothing is pending, the load is finished.
    */
   public final void loadStickers2() {
      if(NetConnector.getNetworkType() != 0 && this.cardDealCount != 0 && !this.isBusy && !GS60_Android_Main.applet.busy2.get()) {
         // At most four requests in flight; when the limit is hit the loop stops without
         // advancing, and the next call retries the same index.
         while(this.lastIndex <= this.activeIndex && this.pendingDownloads < 4) {
            if(NetConnector.getNetworkType() != 0) {
               int version = (int)this.imgVersions.getChildAt(this.lastIndex).longValue;
               // A zero version, or a clear bit in hasImgBits, skips the index, and lastIndex
               // still advances.
               if(version != 0 && (this.hasImgBits[this.lastIndex / 32] >> this.lastIndex % 32 & 1) != 0) {
                  StringBuffer url = new StringBuffer('翿');
                  StringBuffer filename = new StringBuffer(1024);
                  url.setLength(0);
                  filename.setLength(0);
                  url.append(GS60_Android_Main.applet.lookupValue("CDN_Root_Stickers", "")).append("v1/").append(GS60_Android_Main.applet.userDisplayName).append("/");
                  filename.append("dl_stickers_");
                  // Zero-pads the index to four digits: 42 becomes "dl_stickers_0042.bin" and 5
                  // becomes "dl_stickers_0005.bin"; indices of 1000 and up get no padding.
                  if(this.lastIndex < 1000) {
                     filename.append("0");
                  }

                  if(this.lastIndex < 100) {
                     filename.append("0");
                  }

                  if(this.lastIndex < 10) {
                     filename.append("0");
                  }

                  filename.append(this.lastIndex);
                  filename.append(".bin");
                  url.append(filename.toString());
                  boolean alreadyLoading = (this.cellIndices[this.lastIndex / 32] >> this.lastIndex % 32 & 1) == 1;
                  if(!alreadyLoading && (version > this.needsDownload[this.lastIndex] || !stickerAnimExists(this.lastIndex))) {
                     NetRequest req = new NetRequest();
                     // Counted before the request starts; the count must come back down for the
                     // completion branch below to run.
                     ++this.pendingDownloads;
                     String urlStr = url.toString();
                     // Flag 32 is added only while autoPlay is false, and the completion branch
                     // sets autoPlay to true.
                     int flags = 1 | (this.autoPlay?0:32);
                     req.setUrl(flags, urlStr);
                     String fileStr = filename.toString();
                     // Packs the index into the high 16 bits and the low 16 bits of the version
                     // into the low half, e.g. index 3, version 7 gives 0x30007.
                     int imgIndex = this.lastIndex << 16 | version & '\uffff';
                     req.getFileAsync(20, imgIndex, fileStr);
                     // Marked after the request is issued, so a later sweep will not request this
                     // index again while the bit stays set.
                     this.cellIndices[this.lastIndex / 32] |= 1 << this.lastIndex % 32;
                  }
               }
            }

            ++this.lastIndex;
         }

         // This check is reached only when the guard above passes, so completion is seen only on a
         // call that itself could have downloaded.
         if(this.lastIndex > this.activeIndex && this.pendingDownloads == 0) {
            this.busy = false;
            this.autoPlay = true;
            AssetChecker.clear();
            // Recount and award reset run only while this screen is the current one.
            if(GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.audioPlayer) {
               this.recountStickers();
               this.dismissed = true;
               this.fullyRefreshed = false;
               this.clearAwards();
            }
         }

      } else {
         // The guard failed. With a connection the failure comes from cardDealCount or a busy flag
         // and is recorded as failed; with no connection, noNetwork is set instead. Either way
         // busy is cleared.
         if(NetConnector.getNetworkType() != 0) {
            this.failed = true;
         } else {
            this.noNetwork = true;
         }

         this.busy = false;
      }
   }

   /**
    * Draws one frame of the popup. Order matters: background dim, outer frame, tiled pattern,
    * close button, then the scrolled sticker grid under a scissor, then the inner frame and footer
    * on top of the grid, then the button and scroll bar. When closing2 is set and 400 ms have
    * passed, it hides the popup and returns early.
    */
   public final void drawWindow(int time) {
      GameApplet app = GS60_Android_Main.applet;
      // When screenHeight is less than screenHeight2, the layout scale is multiplied by
      // 24576/16384 = 1.5, e.g. 16384 becomes 24576.
      int baseScale = app.screenHeight < app.screenHeight2?(int)((long)this.scale * 24576L >> 14):this.scale;
      app.hintCount = 0;
      app.dialogId = 0;
      int windowAlpha = 192;
      // Milliseconds since the open or close animation began. A negative value, e.g. from the int
      // truncation of the clock, restarts the animation at 0.
      int elapsed = (int)SystemClock.uptimeMillis() - this.animStartTime2;
      if(elapsed < 0) {
         this.animStartTime2 = (int)SystemClock.uptimeMillis();
         elapsed = 0;
      }

      // The dim alpha ramps linearly over 400 ms: 0 to 192 when opening, 192 to 0 when closing. At
      // 100 ms it is 48 when opening and 144 when closing.
      if(this.closing2) {
         if(elapsed < 400) {
            windowAlpha = 192 - 192 * elapsed / 400;
         } else {
            windowAlpha = 0;
         }
      } else if(elapsed < 400) {
         windowAlpha = 192 * elapsed / 400;
      }

      GS60_Android_Main.applet.renderer.alpha = windowAlpha;
      GS60_Android_Main.applet.activeDeck = 0;
      // Layout flags are reset for the full-screen dim quad and restored straight after, so the
      // rest of the frame uses the caller's flags.
      int layoutFlags = GS60_Android_Main.applet.setDrawMode(0, false);
      GS60_Android_Main.applet.drawQuad(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenHeight2);
      GS60_Android_Main.applet.setDrawMode(layoutFlags, true);
      app = GS60_Android_Main.applet;
      app.renderer.alpha = 255;
      int screenW = app.screenHeight;
      int screenH = app.screenHeight2;
      // long side over short side, 16.14 fixed point
      int aspect = screenH > screenW?(screenH << 14) / screenW:(screenW << 14) / screenH;
      int windowW;
      if(screenW > screenH) {
         windowW = screenH * 565 / 640;
      } else if(aspect <= 22937) {
         windowW = screenW * 101 / 150;
      } else {
         windowW = screenW * 101 / 113;
      }

      // When screenHeight is not greater than screenHeight2, a side margin of 300/1024 or 300/1136
      // of the width is kept free; otherwise the whole width is allowed.
      int maxWindowW = screenW - (screenH > screenW?0:(aspect <= 22937?screenW * 300 / 1024:screenW * 300 / 1136));
      int panelHeight = app.panelHeight;
      int margin = app.margin;
      int maxWindowH = gi.w(screenH - panelHeight, margin, 96, 100);
      if(windowW > maxWindowW) {
         windowW = maxWindowW;
      }

      int windowH;
      if(screenW > screenH) {
         windowH = windowW * 1000 / 1180;
      } else {
         windowH = windowW * 166 / 101;
      }

      if(windowH > maxWindowH) {
         windowH = maxWindowH;
      }

      int windowX = android.support.v4.media.q_2.d(this.originX, windowW, 2, 0);
      int windowY = (screenH - windowH + panelHeight + margin) / 2;
      // Each image below is created on first use and reloaded every frame until its loaded flag is
      // set, so the frame can be drawn before all loads finish.
      if(this.innerFrame == null || !this.innerFrame.loaded) {
         if(this.innerFrame == null) {
            this.innerFrame = new ImageAsset();
         }

         this.innerFrame.loadImage("/m2_window_sticker_inner_frame.png");
      }

      if(this.arrowSprite == null || !this.arrowSprite.loaded) {
         if(this.arrowSprite == null) {
            this.arrowSprite = new ImageAsset();
         }

         this.arrowSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thick.png");
      }

      if(this.cellStroke == null || !this.cellStroke.loaded) {
         if(this.cellStroke == null) {
            this.cellStroke = new ImageAsset();
         }

         this.cellStroke.loadImage("/m2_sticker_cell_stroke.png");
      }

      if(this.wallpaperPattern2 == null || !this.wallpaperPattern2.loaded) {
         if(this.wallpaperPattern2 == null) {
            this.wallpaperPattern2 = new ImageAsset();
         }

         this.wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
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

      if(this.cursorImage == null || !this.cursorImage.loaded) {
         if(this.cursorImage == null) {
            this.cursorImage = new ImageAsset();
         }

         this.cursorImage.loadImage("/m2_window_inside_fill_color.png");
      }

      if(bgImage == null || !bgImage.loaded) {
         if(bgImage == null) {
            bgImage = new ImageAsset();
         }

         bgImage.loadImage("/m2_window_inside_stroke_color.png");
      }

      if(this.outsideFillColor == null || !this.outsideFillColor.loaded) {
         if(this.outsideFillColor == null) {
            this.outsideFillColor = new ImageAsset();
         }

         this.outsideFillColor.loadImage("/m2_window_outside_fill_color.png");
      }

      if(outsideStrokeColor == null || !outsideStrokeColor.loaded) {
         if(outsideStrokeColor == null) {
            outsideStrokeColor = new ImageAsset();
         }

         outsideStrokeColor.loadImage("/m2_window_outside_stroke_color.png");
      }

      if(this.checkImage == null || !this.checkImage.loaded) {
         if(this.checkImage == null) {
            this.checkImage = new ImageAsset();
         }

         this.checkImage.loadImage("/m2_wallpaper_pattern_1.png");
      }

      int windowScale;
      if(this.closing2) {
         if(elapsed >= 400) {
            this.closing2 = false;
            GS60_Android_Main.applet.achievementTracker.collectionOpen = false;
            // Returns before the window transform and any drawing, so the frame after the close
            // animation shows nothing of the window.
            return;
         }

         // Caps the frame delay at 16 ms while animating so the 400 ms ease runs smoothly.
         if(16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
         }

         windowScale = GameApplet.easeSine(elapsed, 400, false);
      } else if(elapsed < 400) {
         if(16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
         }

         windowScale = GameApplet.easeSine(elapsed, 400, true);
      } else {
         // 16384 is a scale of 1.0 in the 14-bit fixed-point format the renderer uses.
         windowScale = 16384;
      }

      // Scales about the window centre, shifted into 14-bit fixed point, so the window grows from
      // and shrinks to its middle.
      GS60_Android_Main.applet.renderer.transformAround(windowScale, windowScale, windowX + windowW / 2 << 14, windowY + windowH / 2 << 14, 0);
      int frameW = this.outsideFillColor.width;
      int frameH = this.outsideFillColor.height;
      GS60_Android_Main.applet.drawNinePatch(this.outsideFillColor, windowX, windowY, windowW, windowH, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 14019046, baseScale);
      frameW = outsideStrokeColor.width;
      frameH = outsideStrokeColor.height;
      GS60_Android_Main.applet.drawNinePatch(outsideStrokeColor, windowX, windowY, windowW, windowH, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16577767, baseScale);
      app = GS60_Android_Main.applet;
      // The whole screen is registered under 17504 and the window rectangle under 0; 17504 is also
      // the close button's id and the dialogId set below.
      app.renderer.registerHitArea(0, 0, app.screenHeight, app.screenHeight2, 17504, 24);
      GS60_Android_Main.applet.renderer.registerHitArea(windowX, windowY, windowW, windowH, 0, 24);
      // border width in 16.14 fixed point, scaled by the layout scale and the open animation
      long borderFixed = outsideStrokeColor.width * 9 / 90 << 14;
      long scaleFixed = baseScale;
      // Border is 9/90 of the stroke image width, scaled by baseScale, cut to whole pixels, then
      // scaled by the animation. Example: width 90 and both scales 16384 give a border of 9.
      int border = (int)((long)((int)(borderFixed * scaleFixed >> 14) >> 14 << 14) * windowScale >> 14) >> 14;
      Renderer renderer = GS60_Android_Main.applet.renderer;
      int innerY = windowY + border;
      renderer.setScissor(windowX + border, innerY, windowW - border * 2, windowH - border * 2, 1);
      int patternW = this.checkImage.width;
      int patternH = this.checkImage.height;
      // The wallpaper pattern is tiled at alpha 26 inside the border only, enforced by the scissor
      // set above; each tile is animPhase * 90 / 1147 pixels square.
      GS60_Android_Main.applet.renderer.alpha = 26;
      int windowBottom = windowY + windowH;

      for(int tileY = windowY; tileY < windowBottom; tileY = androidx.concurrent.futures.a_2.a(this.animPhase, 90, 1147, tileY)) {
         for(int tileX = windowX; tileX < windowX + windowW; tileX = androidx.concurrent.futures.a_2.a(this.animPhase, 90, 1147, tileX)) {
            Renderer tileRenderer = GS60_Android_Main.applet.renderer;
            int left = tileX << 14;
            int top = tileY << 14;
            int tileSize = this.animPhase * 90 / 1147;
            int right = tileSize + tileX << 14;
            int bottom = tileSize + tileY << 14;
            tileRenderer.drawClippedQuad(this.checkImage, left, top, right, top, left, bottom, right, bottom, 0, 0, patternW << 14, patternH << 14, 7116174);
         }
      }

      renderer = GS60_Android_Main.applet.renderer;
      renderer.alpha = 255;
      renderer.disableScissor();
      if(this.closeIcon == null || !this.closeIcon.loaded) {
         if(this.closeIcon == null) {
            this.closeIcon = new ImageAsset();
         }

         this.closeIcon.loadImage("/m2_x2.png");
      }

      app = GS60_Android_Main.applet;
      // Close button size scales with window width: 120 or 90 per 985, e.g. 120 * 965 / 985 = 117.
      int closeSize = (app.screenHeight < app.screenHeight2?120:90) * windowW / 985;
      int closeX = gi.b(closeSize, 6, 10, windowX + windowW - border);
      int closeY = gi.b(closeSize, 4, 10, innerY);
      app.drawSpriteFull(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17504, 50, 0);
      ImageAsset icon = this.closeIcon;
      int closeLeft = closeX << 14;
      int closeTop = closeY << 14;
      int closeRight = closeX + closeSize << 14;
      int closeBottom = closeY + closeSize << 14;
      GS60_Android_Main.applet.renderer.drawClippedQuad(icon, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, icon.width << 14, icon.height << 14, 16777215);
      GS60_Android_Main.applet.renderer.popMatrix();
      app = GS60_Android_Main.applet;
      app.dialogId = 17504;
      int innerW = windowW * 1104 / 1180;
      boolean portrait = app.screenHeight < app.screenHeight2;
      int innerH = portrait?windowH * 760 / 1000:windowH * 687 / 1000;
      // In the branch where screenHeight is less than screenHeight2, the footer is 109/1000 of the
      // window height; otherwise it follows the bottom image height scaled by baseScale.
      int footerH = portrait?windowH * 109 / 1000:(int)((this.arrowSprite.height << 14) * scaleFixed >> 14) >> 14;
      int innerInset = (windowW - innerW) / 2;
      int innerX = windowX + innerInset;
      // The inner frame is anchored to the window bottom: footer and one inset sit below it.
      // Example with windowW 965, windowH 1586 in the portrait branch: innerW 902, innerH 1205,
      // footerH 172, inset 31, so innerTop = windowY + 178.
      int innerTop = windowBottom - innerH - footerH - innerInset;
      int frameWidth = this.innerFrame.width;
      int padLeft = (int)((frameWidth * 10 / 90 << 14) * scaleFixed >> 14) >> 14;
      int padRight = (int)((frameWidth * 21 / 90 << 14) * scaleFixed >> 14) >> 14;
      int padTop = (int)((this.innerFrame.height * 10 / 90 << 14) * scaleFixed >> 14) >> 14;
      int padBottom = (int)((this.arrowSprite.height * 8 / 73 << 14) * scaleFixed >> 14) >> 14;
      int titleH = (portrait?118:98) * windowW / 985;
      app.drawBatch.tint(0, 4875359);
      GS60_Android_Main.applet.drawText(windowX, androidx.concurrent.futures.a_2.a(border, 7, 10, (windowY + innerTop - titleH) / 2), windowW, titleH, "Stickers Earned", 1);
      int listX = innerX + padLeft;
      int listY = innerTop + padTop;
      int listW = innerW - padLeft - padRight;
      app = GS60_Android_Main.applet;
      // Three grid columns when screenHeight is greater than screenHeight2, two otherwise; cells
      // are square and stickers fill 290/343 of a cell.
      int columns = app.screenHeight > app.screenHeight2?3:2;
      int cellSize = listW / columns;
      int footerY = innerTop + innerH;
      int listBottom = footerY + padBottom;
      int stickerSize = cellSize * 290 / 343;
      int listH = listBottom - listY;
      // Rows are (count - 1) / columns + 1. With zero stickers Java's truncation gives one row,
      // not zero.
      int contentH = ((app.achievementTracker.earnedCount - 1) / columns + 1) * cellSize + padTop;
      if(contentH <= listH) {
         // Content that fits is padded to 110% of the list height, so scrollRange stays negative
         // and the list still scrolls a little.
         contentH = listH * 110 / 100;
      }

      int scrollRange = -(contentH - listH);
      int scrollBarW = innerW * 20 / 1098;
      this.scrollOffset2 = 0;
      int thumbH;
      int thumbPos;
      if(scrollRange < 0) {
         // Thumb length is listH squared over the content height; e.g. listH 1000 and contentH
         // 2500 give 400.
         thumbH = listH * listH / (listH - scrollRange);
         Scroller scroller = this.outlineRenderer;
         // hasFocus acts as a one-shot restore: the saved fraction in scrollRate becomes a pixel
         // offset and the scroller restarts there, so the position survives a change in layout
         // size.
         if(this.hasFocus) {
            this.scrollOffset2 = (int)((long)this.scrollRate * (long)(-scrollRange << 14) >> 14) >> 14;
            this.hasFocus = false;
            scroller.start(72);
            scroller.setBounds(listX, listY, listW, listH);
            scroller.placeAxis(1, contentH, -this.scrollOffset2);
         }

         scroller.update(time);
         int offset = -scroller.getPosition(1);
         this.scrollOffset2 = offset;
         // Stores the offset as a 14-bit fraction of the range. Offset 750 over range 1500 gives
         // 8192, which the restore above turns back into 750.
         this.scrollRate = (offset << 14) / -scrollRange;
         thumbPos = gi.w(listH, thumbH, offset, scrollRange);
      } else {
         this.scrollOffset2 = 0;
         thumbH = 0;
         thumbPos = 0;
      }

      GS60_Android_Main.applet.renderer.setScissor(listX, listY, listW, listH, 1);

      // pass 0 draws the cells and all stickers, pass 1 draws the owned stickers again on top
      int pass = 0;
      // Walks cells from index 0 past earnedCount, so empty cells still get backgrounds. Each pass
      // ends once a cell's top is more than one cell below the list bottom; cells ending more than
      // one cell above the list top are skipped.
      while(pass < 2) {
         int index = 0;
         while(true) {
            app = GS60_Android_Main.applet;
            ResultsPanel popup = app.achievementTracker;
            short stickerId = index < popup.earnedCount?popup.stickerIds[index]:-1;
            int rowColumns = app.screenHeight > app.screenHeight2?3:2;
            int row = index / rowColumns;
            int column = index % rowColumns;
            int cellX = column * cellSize + listX;
            int cellY = this.scrollOffset2 + (row * cellSize + listY);
            if(cellY > listBottom + cellSize) {
               ++pass;
               break;
            }

            int cellBottom = cellY + cellSize;
            if(cellBottom < listY - cellSize) {
               ++index;
               continue;
            }

            if(pass == 0) {
               app.renderer.setScissor(listX, listY, listW, listH, 1);
               // Alternates two backgrounds by row and column parity, giving a checkerboard.
               this.drawTiledBackground(cellX, cellY, cellSize, row % 2 != column % 2?13757412:11851469);
            }

            GS60_Android_Main.applet.renderer.setScissor(listX, listY, listW, listH, 1);
            // Only real sticker ids within the cards array are drawn; empty cells carry -1.
            if(stickerId >= 0 && stickerId < 1024) {
               int visibleTop = cellY > listY?cellY:listY;
               // The hit area covers only the on-screen part of the cell, so rows scrolled partly
               // out are tappable only where visible.
               int visibleH = cellBottom < listBottom?cellBottom - visibleTop:listBottom - visibleTop;
               this.cards[stickerId].findChild("img");
               if(pass == 0) {
                  int hitId = stickerId + 55201;
                  GS60_Android_Main.applet.renderer.registerHitArea(cellX, visibleTop, cellSize, visibleH, hitId, 24);
                  this.loadSticker(false, stickerId, false);
                  int half = cellSize / 2;
                  this.drawSticker(stickerId, false, false, cellX + half, cellY + half, stickerSize, hitId, visibleTop, visibleTop + visibleH, 1, this.focusIndex >= 0);
               } else if(this.isOwned(stickerId)) {
                  int half = cellSize / 2;
                  this.drawSticker(stickerId, false, false, cellX + half, cellY + half, stickerSize, stickerId + 55201, visibleTop, visibleTop + visibleH, 2, this.focusIndex >= 0);
               }

               this.shownBits[stickerId / 32] |= 1 << stickerId % 32;
            }

            ++index;
         }
      }

      GS60_Android_Main.applet.renderer.disableScissor();
      frameW = this.innerFrame.width;
      frameH = this.innerFrame.height;
      // Drawn after the grid so the inner frame covers the edges of the scrolled cells.
      GS60_Android_Main.applet.drawNinePatch(this.innerFrame, innerX, innerTop, innerW, innerH, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16777215, baseScale);
      frameW = this.arrowSprite.width;
      frameH = this.arrowSprite.height;
      // The footer starts 3 pixels higher and is 3 taller than its area, overlapping the frame's
      // bottom edge.
      GS60_Android_Main.applet.drawNinePatch(this.arrowSprite, innerX, footerY - 3, innerW, footerH + 3, frameW, frameH, frameW / 3, frameH / 4, 0, 1, 16777215, baseScale);
      app = GS60_Android_Main.applet;
      int buttonW = (app.screenHeight < app.screenHeight2?709:449) * windowW / 1180;
      // The button height is 126/539 of its width; drawButton gets the button's centre x.
      int buttonH = buttonW * 126 / 539;
      int buttonX = android.support.v4.media.q_2.d(windowW, buttonW, 2, windowX);
      int buttonY = androidx.concurrent.futures.a_2.a(footerH, 40, 73, footerY) - buttonH / 2;
      app.drawBatch.tint(0, 5251842);
      GS60_Android_Main.applet.drawButton("View Collection", 55003, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
      // The scroll bar is drawn only when the content is taller than the list, placed centred in
      // the right padding.
      if(scrollRange < 0) {
         int scrollBarX = android.support.v4.media.q_2.d(padRight, scrollBarW, 2, listX + listW);
         GS60_Android_Main.applet.drawScrollBar(scrollBarX, listY, listH, thumbH, thumbPos, scrollBarW, 14704729, 16115065);
      }

      int index = 0;
      while(true) {
         app = GS60_Android_Main.applet;
         ResultsPanel popup = app.achievementTracker;
         if(index < popup.earnedCount) {
            short earnedId = popup.stickerIds[index];
         }

         int row = index / 3;
         // The walk stops once a row's top passes the list bottom. The frame then ends here with
         // the scissor off, the matrix popped and the frame delay capped at 16 ms on every drawn
         // frame, not only while animating.
         if(row * cellSize + listY + this.scrollOffset2 > listBottom) {
            app.renderer.disableScissor();
            GS60_Android_Main.applet.renderer.popMatrix();
            app = GS60_Android_Main.applet;
            if(16 < app.frameDelay) {
               app.frameDelay = 16;
            }

            return;
         }

         ++index;
      }
   }

/*
 * Draws a modal sticker-list popup once per call to drawPanel. The frame is sized and centred from
 * the screen dimensions, with a dark backdrop that fades in and a sine-eased zoom in or out over
 * 400 ms. Images are loaded the first time they are needed and kept in fields. The list is laid
 * out in two passes: the first measures its total height and drives scrolling through
 * outlineRenderer, and the second draws section headers, cards, descriptions and fill bars inside
 * a scissor clip. The scroll fields, animStartTime2, closing2 and isVisible carry state from one
 * frame to the next.
 */
// Post-game popup that lists stickers in three collapsible sections.
	/**
	 * List height measured in the previous frame; if it changes, hasFocus is set so the scroller
	 * is re-initialised.
	 */
	public int lastListBottom;

	/**
	 * Must be called every frame. requiredLeft is passed only to outlineRenderer.update,
	 * widthAmount is the base length for all per-mille sizes, and scale is a 14-bit fixed-point
	 * factor applied to sizes taken from the stroke image.
	 */
	public final void drawPanel(int requiredLeft, int widthAmount, int scale) {
		
		final StringBuffer sbText = new StringBuffer( 1024 );
		final GameApplet applet = GS60_Android_Main.applet;
		
		// normal modals
		int width, height;
		int x, y;
		// Aspect is the longer of the two screen values over the shorter, times 16384; for 1080 by
		// 1920 it is 29127, above 22937, so width becomes 96% of widthAmount.
		if (applet.screenHeight < applet.screenHeight2) {
			// wider popup on less elongated screens
			final int aspect = applet.screenHeight2 > applet.screenHeight
					? (applet.screenHeight2 << 14) / applet.screenHeight
					: (applet.screenHeight << 14) / applet.screenHeight2;
			width = (aspect <= 22937 ? 113 : 96) * widthAmount / 100;
			// try base height
			height = widthAmount * 1872 / 1000;
			final int maxHeight = (applet.screenHeight2 * 95) / 100;
			// Shrinks both sides by the same ratio: with widthAmount 1000 and screenHeight2 1800,
			// height 1872 exceeds 1710, so width 960 becomes 876 and height becomes 1710.
			if (height > maxHeight) {
				width = (width * maxHeight) / height;
				height = maxHeight;
			}
		} else {
			width = widthAmount * 1032 / 1000;
			// no bottom inset in either display mode
			height = applet.screenHeight2 * 90 / 100;
		}
		// center popup on screen
		x = (applet.screenHeight - width) / 2;
		y = (applet.screenHeight2 - height) / 2;

		// Each image is retried on every frame until its loaded flag is set, so a failed load does
		// not stop the rest of the draw.
		if (frameStrokeImage == null || !frameStrokeImage.loaded) {
			if (frameStrokeImage == null) frameStrokeImage = new ImageAsset();
			frameStrokeImage.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
		}
		if (frameFillImage == null || !frameFillImage.loaded) {
			if (frameFillImage == null) frameFillImage = new ImageAsset();
			frameFillImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
		}
		if (checkImage == null || !checkImage.loaded) {
			if (checkImage == null) checkImage = new ImageAsset();
			checkImage.loadImage("/m2_wallpaper_pattern_1.png");
		}

		if (bannerImage == null || !bannerImage.loaded) {
			if (bannerImage == null) bannerImage = new ImageAsset();
			bannerImage.loadImage("/m2_post_game_header_banner.png");
		}
		if (achievementsHeaderImage == null || !achievementsHeaderImage.loaded) {
			if (achievementsHeaderImage == null) achievementsHeaderImage = new ImageAsset();
			achievementsHeaderImage.loadImage("/m2_post_game_achievements_header.png");
		}
		
		// Both are cleared here; hintCount is set again only at the end of a full draw, so an
		// early return while closing leaves it at 0.
		applet.dialogId = 0;
		applet.hintCount = 0;

		// get time that modal was opened
		int animateTime = (int) SystemClock.uptimeMillis() - animStartTime2;
		// A negative elapsed time, such as a start stamp in the future after int truncation,
		// restarts the animation at 0.
		if (animateTime < 0)  {
			animStartTime2 = (int) SystemClock.uptimeMillis();
			animateTime = 0;
		}
		
		// compute background fade alpha
		int fadeAlpha = closing2 ? 0 : 192;
		// Linear ramp over 400 ms: at 100 ms alpha is 48, or 144 when closing.
		if (animateTime < 400)  {
			fadeAlpha = (animateTime * 192) / 400;
			if (closing2) fadeAlpha = 192 - fadeAlpha;
		}
		
		// darken background
		applet.renderer.alpha = fadeAlpha;
		applet.activeDeck = 0;
		// The returned flags are passed back straight after the backdrop quad, so only that quad
		// is drawn with flags 0.
		final int layoutFlags = applet.setDrawMode( 0, false );
		applet.drawQuad( 0, 0, applet.screenHeight, applet.screenHeight2 );
		applet.setDrawMode( layoutFlags, true );
		applet.renderer.alpha = 255;

		// compute zoom factor of 1.0 times 16384
		int zoom;
		if (closing2) {
			// closing
			if (animateTime >= 400) {
				closing2 = false;
				closing3 = false;
				return;
			}
			// Caps the frame delay at 16 while animating so the ease is drawn smoothly.
			if (16 < applet.frameDelay) applet.frameDelay = 16;
			zoom = GameApplet.easeSine(animateTime, 400, false);
		} else if (animateTime < 400) {
			if (16 < applet.frameDelay) applet.frameDelay = 16;
			zoom = GameApplet.easeSine(animateTime, 400, true);
		} else {
			zoom = 16384;
		}
		// Zooms about the panel centre; the matrix pushed here is removed by the popMatrix at the
		// end of the method.
		applet.renderer.transformAround(zoom, zoom
				, ((width / 2) + x) << 14
				, ((height / 2) + y) << 14
				, 0);
		applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 17504, 24);
		applet.renderer.registerHitArea( x, y, width, height, 0, 792);
		
		// Stroke thickness is 12/128 of the stroke image width times scale; a 128-pixel image at
		// scale 16384 gives 12, so the wallpaper clip sits 12 pixels inside the frame.
		final int outlineThickness = ((frameStrokeImage.width * 12  / 128) * scale) >> 14;
		
		applet.renderer.setScissor( x + outlineThickness, y + outlineThickness
				, width - (outlineThickness * 2), height - (outlineThickness * 2), 1);
		applet.activeDeck = 15518130;
		applet.drawQuad( x, y, width, height );
		
		// tile the wallpaper pattern
		applet.renderer.alpha = 255;
		// Scale that makes one pattern tile as wide as a fixed fraction of the panel, relative to
		// the pattern's own width.
		final int wallpaperScale = ((applet.screenHeight < applet.screenHeight2 
				? width * 10 / 65 : width / 9) << 14) / checkImage.width; 
		applet.renderer.transformAround(wallpaperScale
				, wallpaperScale
				, x << 14, y << 14, 0);
		
		// inverseScale is 2^28 / wallpaperScale, the reciprocal in 14-bit fixed point; with
		// wallpaperScale 8192 (0.5) and width 600, clippedWidth is 1200, which the scale maps back
		// to 600 screen pixels.
		final long inverseScale = (int) (268435456L / wallpaperScale);
		final int clippedWidth = (int) ((width << 14) * inverseScale >> 14) >> 14;
		final int clippedHeight = (int) ((height << 14) * inverseScale >> 14) >> 14;
		
		applet.renderer.drawClippedQuad( checkImage
			, x << 14, y << 14
			, (x + clippedWidth) << 14, y << 14
			, x << 14, (y + clippedHeight) << 14
			, (x + clippedWidth) << 14, (y + clippedHeight) << 14
			, 0, 0, clippedWidth << 14, clippedHeight << 14
			, 15057323);
		applet.renderer.popMatrix();
		
		applet.renderer.alpha = 255;
		applet.renderer.disableScissor();
		
		// Drawn after the scissor is disabled so the stroke and then the fill overlap the edges of
		// the wallpaper.
		applet.drawNinePatch(frameStrokeImage
				, x, y
				, width, height
				, frameStrokeImage.width, frameStrokeImage.height
				, frameStrokeImage.width / 3, frameStrokeImage.height / 3
				, 0
				, 1
				, 13913155
				, scale 
				);
			
		applet.drawNinePatch(frameFillImage
				, x, y
				, width, height
				, frameFillImage.width, frameFillImage.height
				, frameFillImage.width / 3, frameFillImage.height / 3
				, 0
				, 1
				, 12204336
				, scale 
				);
		
		if (badgeImage == null || !badgeImage.loaded) {
			if (badgeImage == null) badgeImage = new ImageAsset();
			badgeImage.loadImage("/m2_sticker_list_item_1.png");
		}
		if (overlayImage == null || !overlayImage.loaded) {
			if (overlayImage == null) overlayImage = new ImageAsset();
			overlayImage.loadImage("/m2_sticker_list_item_2.png");
		}
		if (gemImage == null || !gemImage.loaded) {
			if (gemImage == null) gemImage = new ImageAsset();
			gemImage.loadImage("/m2_sticker_list_header.png");
		}
				
		// Inset at the top and bottom of the panel that bounds the visible list area.
		final int headerHeight = ((frameStrokeImage.width * 22 / 128) * scale) >> 14;
		
		final int listWidth = (applet.screenHeight < applet.screenHeight2) ? ((width * 1011) / 1130)
				: ((width * 918) / 1032);
		
		// Card height keeps the badge image's aspect ratio at listWidth.
		final int itemHeight = (badgeImage.height * listWidth) / badgeImage.width;
		// Row pitch is 26% of listWidth; whenever itemHeight is larger, consecutive cards overlap.
		final int itemGap = (listWidth * 260) / 1000;
		final int headerFromTop = (listWidth * 95) / 1000;
		final int headerFromBottom = (listWidth * 9) / 1000;
		
		// inset item card from left
		final int INSET_LEFT = (width - listWidth) / 2;
		final int SCROLL_BAR_Y = (widthAmount * 87) / 1000;
		
		final int itemX = x + INSET_LEFT;
		final int itemY = y + SCROLL_BAR_Y;
		// visible list area
		final int clipBottom = height + y - headerHeight;
		// Sticker size is 228/328 of the card height.
		final int stickerScale = (itemHeight * 228) / 328;
		final int clipTop = headerHeight + y;
		final int clipHeight = clipBottom - clipTop;
		
		// number of cards shown per section; expanded sections show none
		final int[] INDEXES = new int[ 3 ];
		for (int i = 0; i <= 2; ++i) {
			INDEXES[i] = sectionExpanded[i] ? 0 : listSizes[i];
		}
		
		applet.renderer.setScissor( itemX, clipTop, listWidth, clipHeight, 1);
		
		// last section that has any stickers
		int splitGroup = 2;
		// Ends at -1 when every section is empty; then no card matches it and every hit area uses
		// itemGap.
		while (splitGroup >= 0 && listSizes[splitGroup] <= 0) {
			--splitGroup;
		}
		
		// Height of the title image at its drawn width with its aspect kept; it also sizes the
		// section heading text.
		final int RANK_HEADER_HEIGHT = (applet.screenHeight < applet.screenHeight2 ? 390 : 449)
				* widthAmount / 1000 * achievementsHeaderImage.height / achievementsHeaderImage.width;
		
		// pass 0 measures the list, pass 1 draws it
		for (int pass = 0; pass < 2; ++pass) {
			// Pass 0 measures from 0 so availableY becomes a height; pass 1 starts at the list top
			// plus the scroll offset.
			int availableY = pass == 0 ? 0 : (itemY + scrollOffset2);
			int lastId = -1;
			
			for (int groupIndex = 0; groupIndex < 3; ++groupIndex) {
				if (listSizes[groupIndex] == 0) {
					continue;
				}
				
				// limit space between sections
				if (lastId != -1) {
					availableY -= headerFromBottom;
				}
				
				// Only the drawing pass stops early, so measurement always covers every section.
				if (pass == 1 && availableY > clipBottom) break;
				int rowY = availableY + headerFromTop;
				
				// show header
				if (rowY > clipTop && pass == 1) {
					final int left = itemX << 14;
					final int top = availableY << 14;
					final int right = (itemX + listWidth) << 14;
					final int bottom = rowY << 14;
					applet.renderer.drawClippedQuad(gemImage
							, left, top, right, top, left, bottom, right, bottom
							, 0, 0, gemImage.getWidth() << 14, gemImage.getHeight() << 14
							, groupIndex == 0 ? 4170375 : groupIndex == 1 ? 3310449 : 488822);
					applet.renderer.registerHitArea(itemX, availableY, listWidth, headerFromTop, 0, 792);
					
					sbText.setLength( 0 );
					if (groupIndex == 1) {
						sbText.append( "Earned Again (" );
						sbText.append(listSizes[1]);
						sbText.append(")");
					} else if (groupIndex == 2) {
						sbText.append( "Progress Made (" );
						sbText.append(listSizes[2]);
						sbText.append(")");
					} else {
						sbText.append( "New Stickers (" );
						sbText.append(listSizes[0]);
						sbText.append(")");
					}
					
					// draw heading
					applet.drawBatch.tint( 0, 16777215 );
					// Heading text box is 118% of the title image height.
					final int titleHeight = (RANK_HEADER_HEIGHT * 118) / 100;
					applet.drawText(androidx.concurrent.futures.a_2.a(listWidth, 5, 100, itemX)
							, android.support.v4.media.q_2.d(headerFromTop, titleHeight, 2, availableY)
							, listWidth * 90 / 100
							, titleHeight
							, sbText.toString(), 1);
					
					ImageAsset rowExpanderImage;
					// The expand icon is shown while a section is marked expanded (its cards
					// hidden), the collapse icon otherwise.
					if (sectionExpanded[groupIndex]) {
						if (expandIconImage == null || !expandIconImage.isLoaded()) {
							if (expandIconImage == null) expandIconImage = new ImageAsset();
							expandIconImage.loadImage("/m__list_expand.png");
						}
						rowExpanderImage = expandIconImage;
					} else {
						if (collapseIconImage == null || !collapseIconImage.isLoaded()) {
							if (collapseIconImage == null) collapseIconImage = new ImageAsset();
							collapseIconImage.loadImage("/m__list_collapse.png");
						}
						rowExpanderImage = collapseIconImage;
					}
					
					// Toggle is 70% of the header height, padded equally above and below: header
					// 100 gives a 70-pixel square at x+45, y+15.
					final int skipEdge = headerFromTop * 7 / 10;
					final int listDisclosurePad = (headerFromTop - skipEdge) / 2;
					final int tileX1 = listDisclosurePad * 3 + itemX;
					final int tileY1 = listDisclosurePad + availableY;
					
					// header toggle button
					applet.drawTile(tileX1, tileY1, skipEdge, skipEdge
							, tileX1, tileY1, skipEdge, skipEdge
							, groupIndex + 55010, 50, listDisclosurePad
							, 0
							, applet.screenHeight, clipTop, clipHeight, 280);
					
					applet.renderer.drawClippedQuad( rowExpanderImage
							, tileX1 << 14, tileY1 << 14
							, (tileX1 + skipEdge) << 14, tileY1 << 14
							, tileX1 << 14, (tileY1 + skipEdge) << 14
							, (tileX1 + skipEdge) << 14, (tileY1 + skipEdge) << 14
							, 0, 0, rowExpanderImage.getWidth() << 14, rowExpanderImage.getHeight() << 14, 16777215);
					applet.renderer.popMatrix();
				}
				
				if (INDEXES[ groupIndex ] != 0) {
					int counter = 0;
					while (counter < INDEXES[ groupIndex ]) {
						final int itemBottom = rowY + itemHeight;
						// Rows wholly above the clip are skipped in both passes but still advance
						// rowY, so the measured height is unaffected.
						if (itemBottom < clipTop) {
							// above the visible area
							rowY += itemGap;
							counter++;
							continue;
						}
						if (pass == 1 && rowY > clipBottom) {
							// below the visible area
							break;
						}
						
						// Section 0 reads firstQueue, section 2 lastQueue, and section 1
						// middleQueue.
						final short card = groupIndex == 0 ? firstQueue[ counter ]
								: (groupIndex == 2 ? lastQueue[ counter ]
										: middleQueue[ counter ]);
						
						if (pass == 1) {
							// draw item base
							final ImageAsset itemImage = counter % 2 == 0 ? badgeImage : overlayImage;
							final int left = itemX << 14;
							final int top = rowY << 14;
							final int right = (itemX + listWidth) << 14;
							final int bottom = itemBottom << 14;
							applet.renderer.drawClippedQuad(itemImage
									, left, top, right, top, left, bottom, right, bottom
									, 0, 0, itemImage.getWidth() << 14, itemImage.getHeight() << 14
									, 16777215);
							
							final int hitId = card + 55201;
							// Each hit area covers only the uncovered pitch of its card; the final
							// card of the last non-empty section gets its full height because
							// nothing follows it.
							applet.renderer.registerHitArea(itemX, rowY, listWidth
									, groupIndex == splitGroup
											&& counter == INDEXES[ groupIndex ] - 1 ? itemHeight : itemGap
									, hitId, 792);
							
							final int stickerDrawX = androidx.concurrent.futures.a_2.a(listWidth, 169, 1000, itemX);
							final int stickerDrawY = androidx.concurrent.futures.a_2.a(listWidth, 136, 1000, rowY);
							
							loadSticker( groupIndex == 2, card, false );
							
							final int viewBottom = clipTop + clipHeight;
							drawSticker( card, true, false, stickerDrawX, stickerDrawY, stickerScale
									, hitId
									, clipTop, viewBottom, 1, false);
							
							// draw NEW tag
							if (groupIndex != 2) {
								drawSticker( card, true, false, stickerDrawX, stickerDrawY, stickerScale
										, 0
										, clipTop, viewBottom, 2, false);
								
								final int tagSize = (stickerScale * 126) / 290;
								final int halfSticker = stickerScale / 2;
								drawNewTag( card
										, androidx.concurrent.futures.a_2.a(tagSize, 7, 100, stickerDrawX + halfSticker)
										, androidx.concurrent.futures.a_2.a(tagSize, 10, 100, stickerDrawY - halfSticker)
										, stickerScale, 0, 0, 0, card % 4);
							}
							
							// dim cards still in progress
							if (groupIndex == 2) {
								// The card image is drawn again at alpha 115 over the sticker and
								// its base, dimming progress entries.
								applet.renderer.alpha = 115;
								applet.renderer.drawClippedQuad(itemImage
										, left, top, right, top, left, bottom, right, bottom
										, 0, 0, itemImage.getWidth() << 14, itemImage.getHeight() << 14
										, 16777215);
								applet.renderer.alpha = 255;
							}
							
							// Description sizes are fractions of listWidth in 1028ths.
							final int DESC_WIDTH = (listWidth * 596) / 1028;
							int descSize = (listWidth * 48) / 1028;
							final int MAX_DESC_HEIGHT = (listWidth * 130) / 1028;
							final int descX = androidx.concurrent.futures.a_2.a(listWidth, 652, 1000, itemX);
							final int descY = androidx.concurrent.futures.a_2.a(listWidth, 107, 1000, rowY);
							
							applet.drawBatch.tint( 0, 5269395 );
							
							sbText.setLength( 0 );
							sbText.append( cards[ card ].getChild( "desc" ).getText() );
							
							// shrink the text until it fits
							while (true) {
								// First call only measures (false); the text is drawn once it
								// fits, centred vertically on descY.
								final int textHeight = applet.drawScaledText( false
										, sbText.toString(), descX, descY
										, DESC_WIDTH, applet.screenHeight2
										, 0
										, applet.getLayoutGap() >> 1 
										, 1 
										, descSize );
								if (textHeight <= MAX_DESC_HEIGHT) {
									applet.drawScaledText( true
											, sbText.toString(), descX, descY - (textHeight / 2)
											, DESC_WIDTH, applet.screenHeight2
											, 0
											, applet.getLayoutGap() >> 1 
											, 1 
											, descSize );
									
									final int BAR_WIDTH = (listWidth * 466) / 1028;
									final int BAR_HEIGHT = (listWidth * 44) / 1028;
									drawFillBar(descX - (BAR_WIDTH / 2)
											, androidx.concurrent.futures.a_2.a(listWidth, 189, 1000, rowY) - (BAR_HEIGHT / 2)
											, BAR_WIDTH, BAR_HEIGHT
											, card
											, groupIndex != 2 ? 16773765 : 9206124
											, groupIndex != 2 ? 16114808 : 9551242
											, groupIndex != 2 ? 0 : 16777215
											, clipTop
											, clipHeight
											, -1
											, groupIndex == 2);
									
									// Re-applies the list clip before the next card is drawn.
									applet.renderer.setScissor( itemX, clipTop, listWidth
											, clipHeight, 1);
									break;
								}
								// Each retry shrinks the size by 20%: 48, 38, 30, 24.
								descSize = descSize * 8 / 10;
							}
						}
						rowY += itemGap;
						counter++;
					}
					// Marks that a section has been laid out so the next one is pulled up by
					// headerFromBottom; availableY resumes one pitch past the last card.
					lastId = groupIndex;
					availableY = rowY;
					continue;
				}
				
				// collapsed or empty section: show the top edge of a card under the header
				if (pass == 1) {
					// Clip starts at the header's bottom edge so only the strip below it shows.
					final int clip1 = rowY > clipTop ? rowY : clipTop;
					applet.renderer.setScissor( itemX, clip1, listWidth
							, clipTop + clipHeight - clip1, 1);
					
					// The card top is placed 262/330 of a card height above rowY; with itemHeight
					// 330 only 68 pixels show below the header.
					final int cardY = rowY - itemHeight * 262 / 330;
					final int left = itemX << 14;
					final int top = cardY << 14;
					final int right = (itemX + listWidth) << 14;
					final int bottom = (cardY + itemHeight) << 14;
					applet.renderer.drawClippedQuad(badgeImage
							, left, top, right, top, left, bottom, right, bottom
							, 0, 0, badgeImage.getWidth() << 14, badgeImage.getHeight() << 14
							, 16777215);
					
					applet.renderer.setScissor( itemX, clipTop, listWidth
							, clipHeight, 1);
				}
				availableY = androidx.concurrent.futures.a_2.a(headerFromTop, 5, 100, rowY);
			}
			
			if (pass == 0) {
				// The last card advanced rowY by itemGap but occupies itemHeight, so the
				// difference is added back.
				final int listHeight = availableY + itemHeight - itemGap;
				
				if (lastListBottom != listHeight) {
					hasFocus = true;
				}
				
				// orientation changed since last frame
				final boolean restrict = isVisible != applet.screenHeight < applet.screenHeight2;
				lastListBottom = listHeight;
				
				// Negative when the list overflows the clip: listHeight 1500 and clipHeight 1000
				// give -500.
				final int maxScroll = -(listHeight - clipHeight);
				if (maxScroll < 0) {
					if (hasFocus || restrict) {
						if (restrict) {
							// keep the relative scroll position
							scrollOffset2 = (int) ((long) scrollRate * ((-maxScroll) << 14) >> 14) >> 14;
						} else {
							scrollOffset2 = hoverIndex;
						}
						
						hasFocus = false;
						// Restarts the scroller with the clip bounds and the list length on axis
						// 1, starting at the current offset.
						outlineRenderer.start( 72 );
						outlineRenderer.setBounds( itemX, clipTop, listWidth
								, clipHeight );
						outlineRenderer.placeAxis( 1, listHeight, -scrollOffset2); 
					}
					outlineRenderer.update(requiredLeft);
					// The scroller runs on every frame while the list overflows, and its position
					// is read back negated as the new offset.
					final int position = -outlineRenderer.getPosition(1);
					scrollOffset2 = position;
					// Offset 250 over range 500 stores 8192.
					scrollRate = (position << 14) / ( - maxScroll);
					hoverIndex = position;
				} else {
					// reset scroll offset
					scrollOffset2 = 0;
					hoverIndex = 0;
					scrollRate = 0;
				}
			}
		}
		
		applet.renderer.disableScissor();

		// header banner
		final int bannerWidthOriginal = bannerImage.getWidth();
		final int bannerHeightOriginal = bannerImage.getHeight();
		final int bannerWidth = (applet.screenHeight < applet.screenHeight2
				? 565 : 547) * widthAmount / 1000;
		final int bannerHeight = (applet.screenHeight < applet.screenHeight2
				? 117 : 135) * widthAmount / 1000;
		final int bannerX = android.support.v4.media.q_2.d(width, bannerWidth, 2, x);
		final int bannerCenterY = y + ((frameStrokeImage.getWidth() * 8 / 128) * scale >> 14);
		final int halfBannerHeight = bannerHeight / 2;
		final int bannerY = bannerCenterY - halfBannerHeight;
		
		// The nine-patch scale is the banner height over the image height, so the corners scale
		// with the drawn height.
		applet.drawNinePatch(bannerImage
				, bannerX, bannerY
				, bannerWidth, bannerHeight
				, bannerWidthOriginal, bannerHeightOriginal
				, bannerWidthOriginal / 3, bannerHeightOriginal / 3
				, 0 
				, 1
				, 16777215
				, (bannerHeight << 14) / bannerHeightOriginal
				);

		// header title
		final int achievementsWidth = achievementsHeaderImage.getWidth();
		final int achievementsHeight = achievementsHeaderImage.getHeight();
		final int achievementsDrawWidth = (applet.screenHeight >= applet.screenHeight2 ? 449 : 390)
				* widthAmount / 1000;
		final int achievementX = android.support.v4.media.q_2.d(width, achievementsDrawWidth, 2, x);
		// The title is centred vertically inside the banner.
		final int achievementY = bannerY + halfBannerHeight - (RANK_HEADER_HEIGHT / 2);
		applet.renderer.drawClippedQuad( achievementsHeaderImage
				, achievementX << 14, achievementY << 14
				, (achievementX + achievementsDrawWidth) << 14, achievementY << 14
				, achievementX << 14, (achievementY + RANK_HEADER_HEIGHT) << 14
				, (achievementX + achievementsDrawWidth) << 14, (achievementY + RANK_HEADER_HEIGHT) << 14
				, 0, 0, achievementsWidth << 14, achievementsHeight << 14, 16777215
				);
		
		// draw X
		if (closeIcon == null || !closeIcon.isLoaded()) {
			if (closeIcon == null) closeIcon = new ImageAsset();
			closeIcon.loadImage("/m2_x2.png");
		}
		
		final int width2 = (applet.screenHeight < applet.screenHeight2 ? 130 : 140) 
				* widthAmount / 1000;
		
		final int padding2 = ((frameStrokeImage.getWidth() * 15  / 128) * scale) >> 14;
		final int padding2b = ((frameStrokeImage.getWidth() * 12  / 128) * scale) >> 14;
		
		final int halfWidth2 = width2 / 2;
		// The button centre sits padding2 in from the right edge and padding2b below the top, so
		// it straddles the frame corner.
		final int x2 = x + width - padding2 - halfWidth2;
		final int y2 = y + padding2b - halfWidth2;
		applet.drawSpriteFull(x2, y2
				, width2, width2
				, x2, y2
				, width2, width2
				, 17504, 50
				, 0
				);
		applet.renderer.drawClippedQuad( closeIcon
			, x2 << 14, y2 << 14
			, (x2 + width2) << 14, y2 << 14 
			, x2 << 14, (y2 + width2) << 14
			, (x2 + width2) << 14, (y2 + width2) << 14
			, 0, 0, closeIcon.getWidth() << 14, closeIcon.getHeight() << 14, 16777215);
		applet.renderer.popMatrix();
		
		// Set only on a completed draw, to the same value used for the backdrop hit area and the
		// close button.
		applet.lastButton = 17504;
		applet.renderer.popMatrix();
		
		// Stored for the next frame's orientation comparison.
		isVisible = applet.screenHeight < applet.screenHeight2;
	}
    public boolean loadError;
    public int previewSlot;
    public int selectedSlot;
    public boolean loadComplete;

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
        GS60_Android_Main.applet.drawSpriteAlpha(back, x, y, width, height, backWidth, backHeight, backWidth / 3, backHeight / 3, 9, bgColor);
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
        applet.drawSpriteAlpha(fill, x, y, width, height, fillWidth, fillHeight, fillSliceW, fillSliceH, 9, fillColor);
        GS60_Android_Main.applet.renderer.setScissor(x + halfProgressW, clipY, halfProgressW, clipHeight, 1);
        GS60_Android_Main.applet.drawSpriteAlpha(fillBarFront, x - width + baseProgressW, y, width, height, fillWidth, fillHeight, fillSliceW, fillSliceH, 9, fillColor);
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

        GS60_Android_Main.applet.drawBatch.tint(fillColor, textOutlineColor);
        GS60_Android_Main.applet.drawText(x, androidx.concurrent.futures.a_2.a(height, 11, 100, y), width, height * 83 / 100, tempBuf.toString(), 1);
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
                int origWidth = GS60_Android_Main.applet.animations.getCoord(anim, "Width", 0);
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
                        applet.animations.updateInstance(anim, applet.eventCount);
                    }

                    // drawScratch 0 falls back to draw mode 3, and any other value is passed
                    // through.
                    if (drawScratch == 0) {
                        GS60_Android_Main.applet.animations.drawInstance(anim, stageXCenter, stageYCenter, 3);
                    } else {
                        GS60_Android_Main.applet.animations.drawInstance(anim, stageXCenter, stageYCenter, drawScratch);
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
                            GS60_Android_Main.applet.drawBatch.tint(16777215, 9652185);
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
                                GS60_Android_Main.applet.drawText(centerX + pixelX, pixelY + centerY, pixelWidth, pixelHeight, tempBuf.toString(), 0);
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
        applet1.drawNinePatch(cellStroke, x, y, width, width, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 16777215, scale);
    }
}
