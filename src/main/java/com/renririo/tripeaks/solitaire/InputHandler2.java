package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

/**
 * Holds image assets and per-phase state; enterPhase switches the current phase and resets the
 * timing and confirm fields before any phase-specific setup.
 */
public final class InputHandler2 {

    public ImageAsset bodySprite;
    public ImageAsset noNetIcon;
    public ImageAsset scoreboxFill;
    public ImageAsset windowInsideFill;
    public ImageAsset windowOutsideFill;
    public ImageAsset windowOutsideStroke;
    public ImageAsset windowInsideStroke;
    public int depth;
    public ImageAsset rankPillStrokeImage;
    public ImageAsset rowStrokeImage;
    public ImageAsset buttonFill;
    public ImageAsset buttonStroke;
    public AnimationState birdAnim;
    public ImageAsset rowFillImage;
    public AnimationState birdAnimAlt;
    public ImageAsset frameOutlineImage;
    public ImageAsset overlayImage;
    public int listTop;
    public ImageAsset arrowImage;
    public int listBottom;
    public ImageAsset bankrollBar;
    public int rowHeight;
    public ImageAsset loadingImage;
    public int visibleCount;
    public ImageAsset patternImage;
    public int friendCount;
    public ImageAsset fillImage;
    public int selectedRow;
    public ImageAsset coinsIcon;
    public int rankOffset;
    public ImageAsset loginTitleManage;
    public int visibleRows;
    public ImageAsset loginTitleBenefits;
    public int cardIndex;
    public ImageAsset borderImage;
    public int pageIndex;
    public ImageAsset flagImage;
    public int pageCount;
    public ImageAsset scoresIcon;
    public long lastTouchTime;
    public ImageAsset resultsBgImage;
    public int touchY;
    public ImageAsset portraitTopImage;
    public int flipTimer;
    public ImageAsset portraitBottomImage;
    public boolean busy;
    public ImageAsset landscapeImage;
    public int flipFrame;
    public int boardX;
    public ImageAsset facebookButton;
    public int animStep;
    public int boardY;
    public ImageAsset facebookButtonPressed;
    public int dragOffset;
    public ImageAsset closeButton;
    public int panelWidth;
    public ImageAsset closeButtonPressed;
    public int panelHeight;
    public ImageAsset landscapeLeftImage;
    public int drawnRowCount;
    public ImageAsset landscapeRightImage;
    public int flyUpAnimIndex;
    public int confirmMode;
    public ImageAsset settingsBg;
    public int animElapsedMs;
    public int contentHeight;
    public ImageAsset placeRibbon1;
    public int cursorIndex;
    public int baseSize;
    public ImageAsset placeRibbon2;
    public int animTick;
    public int bottomEdgeY;
    public ImageAsset placeRibbon3;
    public boolean closing;
    public int cachedHeight;
    public ImageAsset placeRibbonOther;
    public int startTime;
    public int alpha;
    public ImageAsset settingsPattern;
    public int entryStartTime;
    public int panelYLeft;
    public ImageAsset facebookSuccessText;
    public int scrollOffset;
    public int panelYRight;
    public ImageAsset securityIcon;
    public int scrollLimit;
    public int totalBlocks;
    public ImageAsset postgameStatsButton;
    public ImageAsset portraitBgBottom;
    public ImageAsset portraitBgTop;
    public ImageAsset outsideFillSprite;
    public ImageAsset wallpaperPattern;
    public int playerCount;
    public ImageAsset rankPillFill;
    public ImageAsset rowHighlight;
    public ImageAsset dividerImage;
    public ImageAsset avatarFrame;
    public ImageAsset avatarPlaceholder;
    public ImageAsset starIcon;
    public ImageAsset trophyIcon;
    public ImageAsset checkmarkIcon;
    public ImageAsset lockIcon;
    public ImageAsset tabActive;
    public ImageAsset tabInactive;
    public ImageAsset headerBar;
    public ImageAsset footerBar;
    /**
     * cardNames, cardTypes and bounds are parallel four-slot arrays filled by phase 9; a slot's
     * three entries belong to the same source index.
     */
    public final String[] cardNames;
    public final int[] cardTypes;
    public final int[] bounds;

    public int state = 0;
    public boolean cancelRequested = false;
    public boolean dragging = false;
    public boolean birdsLoaded = false;
    public boolean pressed = false;
    public String message = null;
    public int requestCount = 0;
    public long statusTimer = 0L;
    public int statusCount = 0;

    public InputHandler2() {
        cardNames = new String[4];
        cardTypes = new int[4];
        bounds = new int[4];
        for (int i = 0; i < 4; i++) cardNames[i] = null;
    }

    public final void enterPhase(int phase) {
        state = phase;
        confirmMode = 0;
        startTime = 0;
        entryStartTime = 0;
        closing = false;

        // After the search below, idx reaches 23 only when no slot matched.
        if (phase == 5) {
            GS60_Android_Main.applet.selectCard(
                GS60_Android_Main.applet.bottomButtonId + 1,
                GS60_Android_Main.applet.columnHeights[GS60_Android_Main.applet.bottomButtonId]);

            // Find the slot holding the selected card, falling back to the first slot
            int idx = 0;
            while (idx < 23) {
                if (GS60_Android_Main.applet.cardSlots[idx] == GS60_Android_Main.applet.selectedCard)
                    break;
                idx++;
            }
            if (idx >= 23) idx = 0;
            cursorIndex = idx;

            playerCount = 0;
            // Counts every one of the 23 slots whose kind is 5, wherever the cursor landed.
            for (int i = 0; i < 23; i++) {
                if (GS60_Android_Main.applet.cardSlots[i].kind == 5) playerCount++;
            }
            animTick = 0;

        } else if (phase == 7) {
            // The cast keeps only the low 32 bits of uptime, so the value turns negative after
            // about 24.8 days; elapsed time should come from int subtraction, which still wraps
            // correctly.
            startTime = (int) SystemClock.uptimeMillis();

        } else if (phase == 8) {
            startTime = (int) SystemClock.uptimeMillis();

        } else if (phase == 9) {
            startTime = 0;
            flipFrame = 0;
            flipTimer = 0;
            animStep = 0;
            busy = false;

            // Copy up to four entries starting at rankOffset into the local slots
            int row = cardIndex / 17;
            // cardIndex is row-major over 17 columns, e.g. 40 gives row 2, column 6.
            int col = cardIndex % 17;
            visibleCount = GS60_Android_Main.applet.boardState.rankFlags[row][col] - rankOffset;
            // Capped at 4 to fit the local slot arrays.
            if (visibleCount > 4) visibleCount = 4;

            int maxCount = friendCount + 1 - rankOffset;
            // A second cap by friendCount + 1 - rankOffset: with rankFlags 10, rankOffset 8 and
            // friendCount 8, the count becomes 1. A zero or negative count copies nothing.
            if (visibleCount > maxCount) visibleCount = maxCount;

            // Slots at or beyond visibleCount are not cleared and keep values from an earlier
            // entry into this phase.
            for (int i = rankOffset; i < rankOffset + visibleCount; i++) {
                // The caps above keep slot within 0..3.
                int slot = i - rankOffset;
                bounds[slot] = GS60_Android_Main.applet.boardState.altKeyTable[row][col][i];
                cardNames[slot] = GS60_Android_Main.applet.boardState.altNameTable[row][col][i];
                cardTypes[slot] = GS60_Android_Main.applet.boardState.altStatusTable[row][col][i];
            }

        } else if (phase == 11) {
            startTime = 0;
            closing = false;

        } else if (phase == 16 || phase == 10 || phase == 14 || phase == 15) {
            startTime = 0;
            closing = false;

        } else if (phase == 17 || phase == 18) {
            confirmMode = (phase == 17) ? 1 : 1;
            // Otherwise message keeps whatever value it held before.
            if (GS60_FacebookConnectMgr.isReady()
                    && GS60_Android_Main.applet.cardDeck.type == 1) {
                message = GS60_Android_Main.applet.cardDeck.getText(0, 0);
            }
        }
    }
}
