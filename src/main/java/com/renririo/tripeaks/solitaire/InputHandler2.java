/*
 * Draws a family of modal panels over the game and handles their taps, with the integer state
 * field choosing which panel is live. The panels are a passed-friends leaderboard with two flying
 * birds, a no-network leaderboard notice, a per-game statistics browser, login and account
 * windows, a player card, a team-change result, a theme store promotion, an undo message and a
 * tutorial offer. enterPhase switches state and clears the shared timing fields. drawScreen runs
 * each frame: it dims the screen for most states, sizes the shared layout fields and calls the
 * matching draw method. handleCommand maps the ids those methods register on hit areas and buttons
 * back to actions. Most panels scale in from startTime and, once closing is set and the reverse
 * scale ends, call releaseCards and set state to 0; renderer coordinates are 14-bit fixed point,
 * where 16384 stands for 1.0.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;
import android.support.v4.media.q_2;
import androidx.concurrent.futures.a_2;
import com.facebook.login.LoginManager;

public final class InputHandler2 {

    /**
     * bodySprite holds the portrait frame-top image that drawScreen loads for state 9. drawScreen
     * also hands it to headerImage, so drawFriendsScoreboard measures its panel scale from this
     * same asset.
     */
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
    /**
     * friendCount and rankOffset together give two values. friendCount - rankOffset is the number
     * printed as friends passed, and friendCount + 1 - rankOffset caps the rows copied by
     * enterPhase(9). With friendCount 5 and rankOffset 3 the text reads "2  friends!" and at most
     * 3 rows are copied.
     */
    public int friendCount;
    public ImageAsset fillImage;
    public int selectedRow;
    public ImageAsset coinsIcon;
    /**
     * rankOffset is the first table position copied by enterPhase(9). Slot 0 of the local arrays
     * holds table entry rankOffset, and drawFriendsScoreboard numbers ranks from rankOffset + 1.
     */
    public int rankOffset;
    public ImageAsset loginTitleManage;
    public int visibleRows;
    public ImageAsset loginTitleBenefits;
    /**
     * cardIndex packs a table row and column as row * 17 + column. Both enterPhase(9) and the
     * title ribbon choice split it with / 17 and % 17. drawFriendsScoreboard sets it to -1 once
     * its closing curtain ends.
     */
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
    /**
     * flipTimer is the uptime at which the leaderboard rows begin their slide, and it stays 0
     * until latched. drawFriendsScoreboard computes each row's slide from the time since this
     * value.
     */
    public int flipTimer;
    public ImageAsset portraitBottomImage;
    /**
     * busy is set together with closing by command 17506, and it makes drawFriendsScoreboard run
     * its curtain easing in reverse. While busy is set, a second 17506 is ignored. enterPhase(9)
     * clears it.
     */
    public boolean busy;
    public ImageAsset landscapeImage;
    /**
     * flipFrame is the step of the passed-friends sequence, from 0 to 5: curtain, birds fly in,
     * pause, the player's row scrolls up, the row settles, done. Each frame advances it by at most
     * one step.
     */
    public int flipFrame;
    // layout
    public int boardX;
    public ImageAsset facebookButton;
    public int animStep;
  // top-left X of panel
    public int boardY;
    public ImageAsset facebookButtonPressed;
    public int dragOffset;
    public ImageAsset closeButton;
  // top-left Y of panel
    public int panelWidth;
    public ImageAsset closeButtonPressed;
    public int panelHeight;
    public ImageAsset landscapeLeftImage;
    /**
     * drawnRowCount grows by one each time the avatar draw inside drawRow returns true.
     */
    public int drawnRowCount;
    public ImageAsset landscapeRightImage;
    public int flyUpAnimIndex;
    /**
     * confirmMode is 1 after enterPhase(17) and 0 after any other phase. drawWindow uses it to
     * pick its note text and inset, and command 140001 passes it to showHelp.
     */
    public int confirmMode;
    public ImageAsset settingsBg;
    /**
     * animElapsedMs accumulates frame deltas for the friends curtain only. It is zeroed on the
     * first frame and again by command 17506, so the closing curtain always runs its full 400 ms
     * from that tap.
     */
    public int animElapsedMs;
    public int contentHeight;
    public ImageAsset placeRibbon1;
    /** Index of the stats record shown. */
    public int cursorIndex;
    // theme store screen

    /** Uptime (ms) at which the fade animation started; 0 when not started. */
    public int baseSize;
    public ImageAsset placeRibbon2;
    /**
     * animTick is the uptime at which drawFrame's fade started, with 0 meaning not started.
     * enterPhase(5) and command 53006 in state 5 both zero it, so the next frame starts a fresh
     * 300 ms fade.
     */
    public int animTick;
    public int bottomEdgeY;
    public ImageAsset placeRibbon3;
    /** Whether the window is opening (false) or closing (true) */
    /** Set while the panel plays its closing animation. */
	/**
	 * When set, drawResultScreen runs the zoom backwards and hides the panel once 300 ms have passed since
	 * startTime. The caller must reset startTime to 0 when setting this flag, or the close is
	 * instant.
	 */
    /** When true, the panel fades out and closes. */
    public boolean closing;
    public ImageAsset placeRibbonOther;
    /** Uptime in ms at which the open/close animation started, 0 when not started */
    /** Uptime at which the open/close animation started; 0 until the first frame. */
    public int startTime;
    public int alpha;
    /** Patterned backdrop tiled behind the stats panel. */
    public ImageAsset settingsPattern;
    /**
     * entryStartTime timestamps the start of drawScreen's background dim. It is latched only while
     * transitionState is 0, so the dim does not start during a screen transition.
     */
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
    /** The page arrows are drawn only when this is above 1. */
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
     * The three four-entry arrays are filled by enterPhase(9) from the board tables. Names and
     * types feed drawRow's name, avatar and colour choice, and bounds holds the scores. Slot 0 is
     * drawn separately as the moving row, and slots 1 onward form the list.
     */
    public final String[] cardNames;
    public final int[] cardTypes;
    public final int[] bounds;

    /**
     * state picks the panel drawn by drawScreen and the branch taken in handleCommand, with 0
     * meaning no panel. A panel whose close has finished sets it back to 0 after releasing its
     * images.
     */
    public int state = 0;
    /**
     * Set by command 17117, together with the close it starts.
     */
    public boolean cancelRequested = false;
    public boolean dragging = false;
    /**
     * birdsLoaded guards the one-time load of the bird sheet and its two instances in drawScreen.
     * releaseCards unloads them and clears this flag, so the next state-9 frame loads them again.
     */
    public boolean birdsLoaded = false;
    public boolean pressed = false;
    /** Text drawn under "You logged in as" */
    public String message = null;
    public int requestCount = 0;
    public long statusTimer = 0L;
    public int statusCount = 0;

    /**
     * Allocates the four-entry arrays used by the friends leaderboard, with every name slot
     * starting null. drawRow compares a slot's name with the player's name, so a slot must be
     * filled by enterPhase(9) before its row is drawn.
     */
    public InputHandler2() {
        cardNames = new String[4];
        cardTypes = new int[4];
        bounds = new int[4];
        for (int i = 0; i < 4; i++) cardNames[i] = null;
    }

    /**
     * Switches to the panel given by phase, the value drawScreen dispatches on. It clears
     * confirmMode, startTime, entryStartTime and closing, so the new panel starts its open
     * animation and background dim from scratch. Some phases also prepare data: 5 positions the
     * stats cursor and counts pageable slots, 7 and 8 stamp startTime now, 9 copies up to four
     * leaderboard entries, and 17 and 18 set confirmMode and refresh the player's name.
     */
    public final void enterPhase(int phase) {
        state = phase;
        confirmMode = 0;
        startTime = 0;
        entryStartTime = 0;
        closing = false;

        // The applet selects the card for the current game, passing selectedGame + 1 and that
        // game's chosen variant. The search below then finds which of the 23 slots holds the
        // selected card.
        if (phase == 5) {
            GS60_Android_Main.applet.selectCard(
                GS60_Android_Main.applet.selectedGame + 1,
                GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame]);

            // Find the slot holding the selected card, falling back to the first slot
            int idx = 0;
            // Slots are compared by reference with selectedCard. If no slot matches, idx leaves
            // the loop at 23 and the check below falls back to slot 0.
            while (idx < 23) {
                if (GS60_Android_Main.applet.cardSlots[idx] == GS60_Android_Main.applet.selectedCard)
                    break;
                idx++;
            }
            if (idx >= 23) idx = 0;
            cursorIndex = idx;

            // The count of suitCode 5 slots decides whether drawFrame shows page arrows. The arrow
            // commands keep stepping the cursor until they land on such a slot, so at least one
            // must exist for them.
            playerCount = 0;
            for (int i = 0; i < 23; i++) {
                if (GS60_Android_Main.applet.cardSlots[i].suitCode == 5) playerCount++;
            }
            // Zeroing animTick makes drawFrame treat its next frame as the start of its 300 ms
            // fade-in.
            animTick = 0;

        } else if (phase == 7) {
            // Phases 7 and 8 start the clock now instead of on first draw. drawLeaderboard's
            // spinner and icon pulse read the time since startTime, so they count from entry.
            startTime = (int) SystemClock.uptimeMillis();

        } else if (phase == 8) {
            startTime = (int) SystemClock.uptimeMillis();

        } else if (phase == 9) {
            // The friends scoreboard keeps its own clocks in totalElapsed and animElapsedMs, which
            // it resets on its first frame because startTime is 0. flipFrame 0, flipTimer 0 and
            // busy false make the curtain ease in and leave the row slide unlatched.
            startTime = 0;
            flipFrame = 0;
            flipTimer = 0;
            animStep = 0;
            busy = false;

            // Copy up to four entries starting at rankOffset into the local slots
            int row = cardIndex / 17;
            int col = cardIndex % 17;
            // visibleCount is first the number of entries available past rankOffset, then capped
            // at 4 for the local arrays and at friendCount + 1 - rankOffset. With rankFlags 10,
            // rankOffset 3 and friendCount 5, it is 10 - 3 = 7, then 4, then 5 + 1 - 3 = 3.
            visibleCount = GS60_Android_Main.applet.boardState.rankFlags[row][col] - rankOffset;
            if (visibleCount > 4) visibleCount = 4;

            int maxCount = friendCount + 1 - rankOffset;
            if (visibleCount > maxCount) visibleCount = maxCount;

            // Local slot i - rankOffset runs from 0 to visibleCount - 1, and the cap above keeps
            // it below 4. A zero or negative visibleCount copies nothing and leaves the old slot
            // contents in place.
            for (int i = rankOffset; i < rankOffset + visibleCount; i++) {
                int slot = i - rankOffset;
                // bounds receives the score, cardNames the display name and cardTypes a per-entry
                // type. All three come from the alt tables at the same row, column and index.
                bounds[slot] = GS60_Android_Main.applet.boardState.altKeyTable[row][col][i];
                cardNames[slot] = GS60_Android_Main.applet.boardState.altNameTable[row][col][i];
                cardTypes[slot] = GS60_Android_Main.applet.boardState.altStatusTable[row][col][i];
            }

        } else if (phase == 11) {
            // Phases 11, 10, 14, 15 and 16 only reset the opening clock and close flag, which are
            // already cleared at the top. Their panels start opening on their first draw.
            startTime = 0;
            closing = false;

        } else if (phase == 16 || phase == 10 || phase == 14 || phase == 15) {
            startTime = 0;
            closing = false;

        } else if (phase == 17 || phase == 18) {
            // Phase 17 sets confirmMode to 1, and phase 18 sets 0, the same value the common reset
            // above leaves.
            confirmMode = (phase == 17) ? 1 : 0;
            // The name is refreshed only when logged in with loginStatus 1; otherwise message
            // keeps whatever it held. drawWindow leaves out the name line only when message is
            // null.
            if (GS60_FacebookConnectMgr.isLoggedIn()
                    && GS60_Android_Main.applet.cardDeck.loginStatus == 1) {
                message = GS60_Android_Main.applet.cardDeck.getPlayerName(0, 0);
            }
        }
    }

    public ImageAsset headerImage;
    public ImageAsset wallpaperImage;
    public ImageAsset insideFillImage;
    public ImageAsset insideStrokeImage;
    public int phaseElapsed;
    public ImageAsset outsideFillImage;
    public int totalElapsed;
    public ImageAsset outsideStrokeImage;
    public ImageAsset titleRibbonImage;
    public int previousRank;
    public int baseRank;
    public int panelScale;
    public int lastRank;
    public long lastScore;
    public int rankCounter;
    public int flyInDuration;
    public int pauseDuration;
    public int scrollDuration;
    public int buttonY;
    public int buttonWidth;
    public int buttonHeight;
    public int leftFlyerX;
    public int leftFlyerY;
    public int lastFrameTime;
    public int rightFlyerY;
    public int frameDelta;
    public int rightFlyerX;

    /**
     * Draws the passed-friends leaderboard for state 9 and steps its animation. It draws a curtain
     * scale-in, a framed window with title ribbon and "You've passed N friends!" text, a Hooray
     * button, a clipped list of the passed players' rows, and the player's row carried up by two
     * mirrored birds. Time is kept in its own counters fed by the frame delta, flipFrame walks the
     * phases, and flipTimer starts the row slide. drawScreen must set the layout fields and
     * headerImage, and enterPhase(9) the entries, before the first call.
     */
    public final void drawFriendsScoreboard() {
        int currentTime = (int) SystemClock.uptimeMillis();
        // startTime is 0 only on the first frame after enterPhase. This block therefore zeroes all
        // three elapsed counters once and anchors lastFrameTime to now.
        if (startTime == 0) {
            startTime = currentTime;
            lastFrameTime = currentTime;
            phaseElapsed = 0;
            totalElapsed = 0;
            animElapsedMs = 0;
        }
        // A negative delta, which a clock reset would give, is treated as 0 so the counters never
        // run backwards.
        if ((this.frameDelta = currentTime - lastFrameTime) < 0) {
            this.frameDelta = 0;
        }
        // totalElapsed times the bird phases and is rewound when phase 1 starts. animElapsedMs
        // times only the curtain and is rewound by the Hooray command.
        totalElapsed += this.frameDelta;
        animElapsedMs += this.frameDelta;
        lastFrameTime = currentTime;
        int curtainOpenScale;
        // The curtain eases over the first 400 ms. busy reverses the easing direction, and once
        // a closing curtain finishes the panel resets its state and releases its cards without
        // drawing.
        if (animElapsedMs < 400) {
            // The applet's frame delay is capped at 16 only while the curtain is moving, as in the
            // other panels' open animations.
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            curtainOpenScale = GameApplet.easeSine(animElapsedMs, 400, !this.busy);
        } else {
            // When a reverse curtain ends, the panel is ended before anything of it is drawn this
            // frame: state becomes 0 and the images are released. cardIndex -1 marks no entry
            // selected.
            if (this.busy) {
                cardIndex = -1;
                this.state = 0;
                releaseCards();
                return;
            }
            // After 400 ms an opening curtain stays at full size, 16384.
            curtainOpenScale = 16384;
        }
        // Positions and scales are 14-bit fixed point
        GS60_Android_Main.applet.renderer.transformAround(curtainOpenScale, curtainOpenScale,
                this.panelWidth / 2 + this.boardX << 14, this.panelHeight / 2 + this.boardY << 14, 0);
        StringBuffer textBuffer = new StringBuffer(1024);
        // Images load on first use and again whenever their loaded flag is false, so after
        // releaseCards the next frame reloads what it needs. Each block creates the asset object
        // only when the field is null.
        if (insideFillImage == null || !insideFillImage.loaded) {
            if (insideFillImage == null) {
                insideFillImage = new ImageAsset();
            }
            insideFillImage.loadImage("/m2_movingup_inside_window_fill_color.png");
        }
        if (insideStrokeImage == null || !insideStrokeImage.loaded) {
            if (insideStrokeImage == null) {
                insideStrokeImage = new ImageAsset();
            }
            insideStrokeImage.loadImage("/m2_movingup_inside_window_stroke_color.png");
        }
        if (outsideFillImage == null || !outsideFillImage.loaded) {
            if (outsideFillImage == null) {
                outsideFillImage = new ImageAsset();
            }
            outsideFillImage.loadImage("/m2_movingup_outside_window_fill_color.png");
        }
        if (outsideStrokeImage == null || !outsideStrokeImage.loaded) {
            if (outsideStrokeImage == null) {
                outsideStrokeImage = new ImageAsset();
            }
            outsideStrokeImage.loadImage("/m2_movingup_outside_window_stroke_color.png");
        }
        if (wallpaperImage == null || !wallpaperImage.loaded) {
            if (wallpaperImage == null) {
                wallpaperImage = new ImageAsset();
            }
            wallpaperImage.loadImage("/m2_wallpaper_pattern_1.png");
        }
        // The window is drawn at the header image's own pixel scale. outsideScale maps header
        // width to panel width, and outsideWidth and outsideHeight are the panel size divided by
        // that scale. With panelWidth 600 and a header 800 wide, outsideScale is 600 * 16384 / 800
        // = 12288 (0.75), so outsideWidth is 800 and a 450-high panel gives outsideHeight 600.
        int width = this.panelWidth;
        int widthFixed = width << 14;
        int outsideScale = widthFixed / headerImage.width;
        panelScale = outsideScale;
        long scaleLong = outsideScale;
        // The width is shifted up 28 bits in a long before dividing by the 14-bit scale, then
        // shifted down 14. This keeps the quotient in whole pixels without overflowing an int.
        int outsideWidth = (int) (((long) widthFixed << 14) / scaleLong) >> 14;
        int height = this.panelHeight;
        int outsideHeight = (int) (((long) (height << 14) << 14) / scaleLong) >> 14;
        int outsideX = android.support.v4.media.q_2.d(width, outsideWidth, 2, this.boardX);
        int outsideY = android.support.v4.media.q_2.d(height, outsideHeight, 2, this.boardY);
        // This scale about the window centre turns the image-sized window back to the panel's size
        // on screen. The popMatrix after the two text lines undoes it.
        GS60_Android_Main.applet.renderer.transformAround(outsideScale, outsideScale,
                outsideWidth / 2 + outsideX << 14, outsideHeight / 2 + outsideY << 14, 0);
        ImageAsset outsideFill = outsideFillImage;
        int outsideFillWidth = outsideFill.width;
        int outsideFillHeight = outsideFill.height;
        GS60_Android_Main.applet.drawSpriteAlpha(outsideFill, outsideX, outsideY, outsideWidth, outsideHeight,
                outsideFillWidth, outsideFillHeight, outsideFillWidth / 3, outsideFillHeight / 3, 1, 1729914);
        ImageAsset outsideStroke = outsideStrokeImage;
        int strokeWidth = outsideStroke.width;
        int strokeHeight = outsideStroke.height;
        // The outside stroke draw returns a value which, multiplied by panelScale in 14-bit, gives
        // strokeScale. strokeScale then sizes the border inset.
        int strokeScale = (int) ((long) GS60_Android_Main.applet.drawSpriteAlpha(outsideStroke, outsideX, outsideY,
                outsideWidth, outsideHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, 10011342)
                * panelScale >> 14);
        int insideX = outsideX;
        int insideY = outsideY;
        int insideWidth = outsideWidth;
        int insideHeight = outsideHeight;
        // borderInset is 2/60 of the stroke image width scaled by strokeScale. With a stroke image
        // 120 wide and strokeScale 16384 (1.0) it is 4 pixels, and the inner rectangle is shrunk
        // by that on every side.
        int borderInset = (int) ((long) (strokeWidth * 2 / 60 << 14) * strokeScale >> 14) >> 14;
        int innerX = insideX + borderInset;
        int innerY = insideY + borderInset;
        int doubleInset = borderInset * 2;
        int innerWidth = insideWidth - doubleInset;
        int innerHeight = insideHeight - doubleInset;
        ImageAsset insideFill = insideFillImage;
        int insideFillWidth = insideFill.width;
        int insideFillHeight = insideFill.height;
        GS60_Android_Main.applet.drawSpriteAlpha(insideFill, insideX, insideY, insideWidth, insideHeight,
                insideFillWidth, insideFillHeight, insideFillWidth / 3, insideFillHeight / 3, 1, 14809599);
        // fillInset, 22/96 of the fill image width, sets the scissor inside the fill's border so
        // the pattern stays within it. With a fill image 96 wide, the clip is 22 pixels in from
        // each edge.
        int fillInset = insideFillWidth * 22 / 96;
        int doubleFillInset = fillInset * 2;
        GS60_Android_Main.applet.renderer.setScissor(insideX + fillInset, insideY + fillInset,
                insideWidth - doubleFillInset, insideHeight - doubleFillInset, 1);
        GameApplet applet = GS60_Android_Main.applet;
        // The pattern scale is applet.frameCounter times insideWidth / 18, divided by the
        // wallpaper width, so it follows frameCounter. The scale is applied about the inside
        // area's top-left corner.
        int patternScale = (applet.frameCounter * insideWidth / 18 << 14) / wallpaperImage.width;
        int left = insideX << 14;
        int top = insideY << 14;
        applet.renderer.transformAround(patternScale, patternScale, left, top, 0);
        // 268435456 is 2 to the 28th, so this is the reciprocal of patternScale in 14-bit form.
        // patternWidth and patternHeight are the inside size divided by the scale, so after the
        // transform they cover the inside area exactly. With patternScale 8192 (0.5) the
        // reciprocal is 32768 (2.0), and a 400-wide inside area gives patternWidth 800.
        long inverseScale = (int) (268435456L / patternScale);
        int patternWidth = (int) ((insideWidth << 14) * inverseScale >> 14) >> 14;
        int patternHeight = (int) ((insideHeight << 14) * inverseScale >> 14) >> 14;
        int right = insideX + patternWidth << 14;
        int bottom = insideY + patternHeight << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(wallpaperImage, left, top, right, top, left, bottom, right,
                bottom, 0, 0, patternWidth << 14, patternHeight << 14, 14216948);
        // The pop removes the pattern scale and the scissor is lifted before the inside stroke is
        // drawn over the pattern's edge.
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.disableScissor();
        ImageAsset insideStroke = insideStrokeImage;
        int insideStrokeWidth = insideStroke.width;
        int insideStrokeHeight = insideStroke.height;
        GS60_Android_Main.applet.drawSpriteAlpha(insideStroke, insideX, insideY, insideWidth, insideHeight,
                insideStrokeWidth, insideStrokeHeight, insideStrokeWidth / 3, insideStrokeHeight / 3, 1, 16777215);
        GameApplet headerApplet = GS60_Android_Main.applet;
        // Portrait layout draws a header above the panel and extends the dimmed hole upward
        if (headerApplet.screenHeight < headerApplet.screenHeight2) {
            // In this layout the header is drawn above the window at the window's width, keeping
            // the header image's aspect. Its bottom sinks into the window by headerOverlap.
            ImageAsset header = headerImage;
            int headerWidth = header.width;
            int headerHeight = header.height;
            // headerDrawHeight keeps the header's aspect at outsideWidth. With a header 800 by
            // 200, outsideWidth 800 and a stroke image 60 wide, the height is 200 and
            // headerOverlap 16. The header then spans from outsideY - 184 to outsideY + 16.
            int headerDrawHeight = headerHeight * outsideWidth / headerWidth;
            int headerOverlap = outsideStrokeImage.width * 16 / 60;
            int headerLeft = outsideX << 14;
            int headerTop = outsideY - headerDrawHeight + headerOverlap << 14;
            int headerRight = outsideX + outsideWidth << 14;
            int headerBottom = outsideY + headerOverlap << 14;
            headerApplet.renderer.drawClippedQuad(header, headerLeft, headerTop, headerRight, headerTop, headerLeft,
                    headerBottom, headerRight, headerBottom, 0, 0, headerWidth << 14, headerHeight << 14, 16777215);
            // Moving innerY up by the header height less the overlap, plus one border, stretches
            // the inner hit area registered below so it also covers the header.
            int extension = headerDrawHeight - headerOverlap + borderInset;
            innerY -= extension;
            innerHeight += extension;
        }
        // The full-screen area is registered under draw mode 0 and the previous mode is then
        // restored. Its id 17506 is the one handleCommand turns into the closing curtain, as is
        // the Hooray button's.
        int savedDrawMode = GS60_Android_Main.applet.setDrawMode(0, false);
        GameApplet screenApplet = GS60_Android_Main.applet;
        screenApplet.renderer.registerHitArea(0, 0, screenApplet.screenHeight, screenApplet.screenHeight2, 17506, 24);
        GS60_Android_Main.applet.setDrawMode(savedDrawMode, true);
        // The inner area carries id 0, which handleCommand matches to no action. It is shrunk by
        // another borderInset on each side.
        GS60_Android_Main.applet.renderer.registerHitArea(innerX + borderInset, innerY + borderInset,
                innerWidth - doubleInset, innerHeight - doubleInset, 0, 280);
        if (titleRibbonImage == null || !titleRibbonImage.loaded) {
            if (titleRibbonImage == null) {
                titleRibbonImage = new ImageAsset();
            }
            titleRibbonImage.loadImage("/m2_movingup_title_ribbon.png");
        }
        ImageAsset ribbon = titleRibbonImage;
        int ribbonWidth = ribbon.width;
        // Each ribbon frame is a quarter of the sheet height. titleHeight is 283/872 of the window
        // width, and titleWidth keeps the frame's aspect. With outsideWidth 872 and a sheet 300 by
        // 400, a frame is 100 high, titleHeight is 283 and titleWidth is 849.
        int ribbonFrameHeight = ribbon.height / 4;
        int titleHeight = outsideWidth * 283 / 872;
        int titleWidth = titleHeight * ribbonWidth / ribbonFrameHeight;
        int titleX = android.support.v4.media.q_2.d(outsideWidth, titleWidth, 2, outsideX);
        int titleY = androidx.concurrent.futures.a_2.a(outsideWidth, 33, 872, outsideY);
        // The ribbon sheet holds 4 frames stacked vertically. Row 0 of cardIndex picks frames 2
        // and 3, any other row picks 0 and 1, and a non-zero column adds 1. cardIndex -1 gives
        // row 0 and column -1 under Java truncation, so it shows frame 3.
        int titleRow = cardIndex / 17;
        int titleColumn = cardIndex % 17;
        int ribbonFrame;
        if (titleRow == 0) {
            ribbonFrame = 2;
        } else {
            ribbonFrame = 0;
        }
        int animationTick = titleColumn != 0 ? ribbonFrame + 1 : ribbonFrame;
        int titleLeft = titleX << 14;
        int titleTop = titleY << 14;
        int titleRight = titleX + titleWidth << 14;
        int titleBottom = titleY + titleHeight << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(ribbon, titleLeft, titleTop, titleRight, titleTop, titleLeft,
                titleBottom, titleRight, titleBottom, 0, animationTick * ribbonFrameHeight << 14, ribbonWidth << 14,
                ribbonFrameHeight << 14, 16777215);
        // The text lines use the 872-wide design grid: lines are 83 units tall, 749 units wide and
        // start 63 units in.
        int lineHeight = outsideWidth * 83 / 872;
        int textY = androidx.concurrent.futures.a_2.a(outsideWidth, 197, 872, outsideY);
        int textX = androidx.concurrent.futures.a_2.a(outsideWidth, 63, 872, outsideX);
        int textWidth = outsideWidth * 749 / 872;
        GS60_Android_Main.applet.drawBatch.tint(0, 4875359);
        // friendsPassed is the number printed. A value of 1 gets the singular word; any other
        // value, 0 included, gets the plural.
        int friendsPassed = friendCount - rankOffset;
        GS60_Android_Main.applet.drawText(textX, textY, textWidth, lineHeight, "You've passed", 1);
        textBuffer.setLength(0);
        textBuffer.append(friendsPassed);
        if (friendsPassed == 1) {
            textBuffer.append("  friend!");
        } else {
            textBuffer.append("  friends!");
        }
        int secondLineY = androidx.concurrent.futures.a_2.a(lineHeight, 9, 10, textY);
        GS60_Android_Main.applet.drawText(textX, secondLineY, textWidth, lineHeight, textBuffer.toString(), 1);
        // Undoes the window scale. The button and list below are laid out directly in screen
        // pixels from boardX, boardY and panelWidth.
        GS60_Android_Main.applet.renderer.popMatrix();
        int buttonX = android.support.v4.media.q_2.d(this.panelWidth, this.buttonWidth, 2, this.boardX);
        int buttonTop = this.buttonY;
        GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int buttonW = this.buttonWidth;
        int buttonH = this.buttonHeight;
        // The Hooray button registers 17506, the same id as the full-screen area, so both start
        // the closing curtain.
        buttonApplet.drawActionButton("Hooray", 17506, 50, buttonX, buttonTop, buttonW, buttonH, buttonW * 75 / 100,
                buttonH * 67 / 100, -buttonH * 2 / 100, true, true);
        // Each flipFrame value covers a window of the totalElapsed timeline. Phase 0 is 0 to 400
        // (the curtain), 1 is 0 to flyInDuration, 2 adds pauseDuration, 3 adds scrollDuration and
        // 4 adds a fixed 500. With durations 1000, 500 and 1200, phase 3 runs 1500 to 2700 and
        // phase 4 2700 to 3200. Phase 5 has no window and is final.
        int currentPhase = this.flipFrame;
        int phaseStart;
        int phaseEnd;
        if (currentPhase == 0) {
            phaseEnd = 400;
            phaseStart = 0;
        } else if (currentPhase == 1) {
            phaseEnd = this.flyInDuration;
            phaseStart = 0;
        } else if (currentPhase == 2) {
            phaseStart = this.flyInDuration;
            phaseEnd = this.pauseDuration + phaseStart;
        } else if (currentPhase == 3) {
            phaseStart = this.flyInDuration + this.pauseDuration;
            phaseEnd = scrollDuration + phaseStart;
        } else if (currentPhase == 4) {
            phaseStart = this.flyInDuration + this.pauseDuration + scrollDuration;
            phaseEnd = phaseStart + 500;
        } else {
            phaseEnd = 0;
            phaseStart = 0;
        }
        if (currentPhase < 5) {
            int elapsed = totalElapsed;
            // Reaching the end of the current window advances one phase and carries the overshoot
            // into phaseElapsed. A frame that jumps past several windows advances one more step on
            // each following frame.
            if (elapsed >= phaseEnd) {
                int nextPhase = this.flipFrame = currentPhase + 1;
                phaseElapsed = elapsed - phaseEnd;
                // Entering phase 1 restarts both birds on fly_in and rewinds totalElapsed to 0, so
                // the flight timeline starts when the curtain has finished. frameDelta 0 keeps
                // this frame's bird update from skipping ahead.
                if (nextPhase == 1) {
                    GS60_Android_Main.applet.animations.setAnimationByName(birdAnim, "fly_in");
                    GS60_Android_Main.applet.animations.setAnimationByName(birdAnimAlt, "fly_in");
                    this.frameDelta = 0;
                    phaseElapsed = 0;
                    totalElapsed = phaseStart;
                }
            } else {
                // Inside the window, phaseElapsed is the time since the phase began, which the
                // flyer code below reads.
                phaseElapsed = elapsed - phaseStart;
            }
        }
        if (this.flipTimer == 0) {
            int elapsed = totalElapsed;
            // flipTimer 0 means the row slide has not started yet, and it is latched only
            // once. With flyIn 1000, pause 500 and scroll 1200, it starts when totalElapsed
            // reaches 2300.
            int scrollStart = this.flyInDuration + 400 + this.pauseDuration;
            if (elapsed >= scrollDuration / 3 + scrollStart) {
                this.flipTimer = (int) SystemClock.uptimeMillis();
            }
        }
        StringBuffer rowBuffer = new StringBuffer(1024);
        // Rows step by 176/872 of the panel width and are 157/872 tall, leaving a gap between
        // them. The list starts 363 units below the panel top. With panelWidth 872 and 4 rows,
        // rowStep is 176, rowHeight 157 and listHeight 704.
        int rows = visibleCount;
        int listPanelWidth = this.panelWidth;
        int scaledRowStep = listPanelWidth * 176;
        int listHeight = scaledRowStep * rows / 872;
        int listY = androidx.concurrent.futures.a_2.a(listPanelWidth, 363, 872, this.boardY);
        int listX = androidx.concurrent.futures.a_2.a(listPanelWidth, 63, 872, this.boardX);
        int rowWidth = listPanelWidth * 750 / 872;
        int rowHeight = listPanelWidth * 157 / 872;
        int rowStep = scaledRowStep / 872;
        int flyerTargetX = listPanelWidth * 401 / 872;
        int flyerStartOffset = this.panelHeight * 456 / 872;
        GameApplet listApplet = GS60_Android_Main.applet;
        // The list width is stored on boardState before the rows are drawn.
        listApplet.boardState.listWidth = rowWidth;
        // Rows are clipped to the list rectangle, so rows sliding in or out are cut at its edges.
        // The moving player row is drawn after the clip is lifted.
        listApplet.renderer.setScissor(listX, listY, rowWidth, listHeight, 1);
        int fontSize = rowHeight * 39 / 99;
        GS60_Android_Main.applet.drawBatch.tint(0, 5317632);
        rowBuffer.setLength(0);
        // The largest rank this frame, baseRank + rows - 1, is measured at 80% of the font size.
        // Half a font size is added to give the rank pill width, which is the same for every row
        // so the pills line up.
        rowBuffer.append("Rank: ");
        rowBuffer.append(baseRank + rows - 1);
        GameApplet rankApplet = GS60_Android_Main.applet;
        String rankText = rowBuffer.toString();
        int textLimit = GS60_Android_Main.applet.screenHeight;
        int maxTextSize = fontSize * 8 / 10;
        int rankWidth = rankApplet.fitTextWidth(textLimit, maxTextSize, rankText);
        int scoreColumnX = fontSize / 2 + rankWidth;
        // These ranking fields are reset every frame before the ranking pass below uses them.
        lastRank = -1;
        lastScore = -1L;
        rankCounter = 0;
        int lastRowIndex = rows - 1;
        // The moving row starts at the last row slot. Its target sits above the list: one and a
        // half row steps when screenHeight is smaller than screenHeight2, and half a step
        // otherwise.
        int playerRowY = rowStep * lastRowIndex + listY;
        GameApplet layoutApplet = GS60_Android_Main.applet;
        int screenW = layoutApplet.screenHeight;
        int screenH = layoutApplet.screenHeight2;
        int playerTargetY = listY - (screenW < screenH ? rowStep * 3 / 2 : rowStep / 2);
        // previousRank is shown until phase 4, when baseRank replaces it. A value of -1 makes the
        // player's rank come from firstRank instead.
        int displayedRank = previousRank;
        // The birds start off the left edge by half their target x, at half the screen height less
        // 456/872 of the panel height. The target x is held at least at the list's left edge.
        int flyerStartX = 0 - flyerTargetX / 2;
        int flyerStartY = screenH / 2 - flyerStartOffset;
        int flyerBoardX = this.boardX;
        int flyerPanelWidth = this.panelWidth;
        int minFlyerX = androidx.concurrent.futures.a_2.a(flyerPanelWidth, 63, 872, flyerBoardX);
        if (minFlyerX >= flyerTargetX) {
            flyerTargetX = minFlyerX;
        }
        int flyerPhase = this.flipFrame;
        // Phase 0 parks both birds at their start. The right bird is always the mirror of the left
        // about the panel centre, x' = 2 * boardX + panelWidth - x, so with boardX 100, panelWidth
        // 600 and a left x of 150 the right bird is at 650.
        if (flyerPhase == 0) {
            this.leftFlyerX = flyerStartX;
            leftFlyerY = flyerStartY;
            rightFlyerY = flyerStartY;
            rightFlyerX = flyerBoardX * 2 + flyerPanelWidth - flyerStartX;
        } else if (flyerPhase == 1) {
            int elapsed = phaseElapsed;
            int duration = this.flyInDuration;
            // progress is the fraction of flyInDuration elapsed, scaled to 0..4096: 500 ms of 1000
            // gives 2048. It feeds the sine easing that lowers the birds from their start height
            // onto the moving row.
            int progress = (int) ((elapsed << 14) / duration * 4096L >> 14);
            this.leftFlyerX = gi.x(flyerTargetX, flyerStartX, elapsed, duration, flyerStartX);
            rightFlyerY = leftFlyerY = playerRowY
                    - ((int) ((long) (playerRowY - flyerStartY << 14) * GameApplet.sineFixed(progress + 4096) >> 14)
                            >> 14);
            rightFlyerX = this.boardX * 2 + this.panelWidth - this.leftFlyerX;
        } else if (flyerPhase == 2) {
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerRowY;
            rightFlyerY = playerRowY;
            rightFlyerX = flyerBoardX * 2 + flyerPanelWidth - flyerTargetX;
        } else if (flyerPhase == 3) {
            // Phase 3 carries the moving row and the birds from the last row slot toward
            // playerTargetY, with scrollProgress going from 0 to 16384.
            int elapsed = phaseElapsed;
            int duration = scrollDuration;
            GameApplet.sineFixed(4915);
            int scrollProgress;
            if (elapsed <= 0) {
                scrollProgress = 0;
            } else if (elapsed >= duration) {
                scrollProgress = 16384;
            } else {
                // Dividing by sineFixed(4915) normalises the curve: at elapsed equal to duration,
                // angle reaches 4915 and scrollProgress is exactly 16384. The two branches above
                // clamp the ends.
                int angle = elapsed * 4915 / duration;
                long numerator = (long) GameApplet.sineFixed(angle) << 14;
                scrollProgress = (int) (numerator / GameApplet.sineFixed(4915));
            }
            // playerRowY moves scrollProgress of the way to playerTargetY, and the birds follow
            // the row.
            playerRowY += (int) ((long) (playerTargetY - playerRowY << 14) * scrollProgress >> 14) >> 14;
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerRowY;
            rightFlyerY = playerRowY;
            rightFlyerX = this.boardX * 2 + this.panelWidth - flyerTargetX;
        } else if (flyerPhase == 4) {
            // Phase 4 eases the row over 500 ms between playerTargetY and listY while the birds
            // stay at playerTargetY, and phase 5 pins it at listY. From phase 4 on, the row shows
            // baseRank.
            playerRowY = listY - ((int) ((long) (listY - playerTargetY << 14)
                    * GameApplet.sineFixed((int) ((phaseElapsed << 14) / 500 * 4096L >> 14) + 4096) >> 14) >> 14);
            displayedRank = baseRank;
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerTargetY;
            rightFlyerY = playerTargetY;
            rightFlyerX = this.boardX * 2 + this.panelWidth - flyerTargetX;
        } else if (flyerPhase == 5) {
            displayedRank = baseRank;
            this.leftFlyerX = flyerTargetX;
            leftFlyerY = playerTargetY;
            rightFlyerY = playerTargetY;
            rightFlyerX = flyerBoardX * 2 + flyerPanelWidth - flyerTargetX;
            playerRowY = listY;
        }
        GameApplet rowsApplet = GS60_Android_Main.applet;
        if (16 < rowsApplet.frameDelay) {
            rowsApplet.frameDelay = 16;
        }
        // listElapsed stays 0 until flipTimer is latched, so no row slides before then.
        int listStart = this.flipTimer;
        int listElapsed;
        if (listStart == 0) {
            listElapsed = 0;
        } else {
            listElapsed = currentTime - listStart;
        }
        rowsApplet.drawBatch.tint(0, 0);
        // ranks is rebuilt every frame by the first pass. scores aliases bounds, so slot 0 is the
        // player's score and rows 1 onward are the list.
        int[] ranks = new int[rows];
        int[] scores = this.bounds;
        long playerScore = scores[0];
        // Ranks count from rankOffset + 1. Seeding lastScore with the player's score means a first
        // row tied with the player shares firstRank.
        int firstRank = rankOffset + 1;
        lastScore = playerScore;
        lastRank = firstRank;
        int rowsBelowPlayer = 0;
        int scoreWidth = 0;
        int rowY = listY;
        // First pass measures scores and assigns ranks, second pass draws the visible rows
        for (int pass = 0; pass < 2; pass++) {
            // Both passes walk table indexes rankOffset + 1 to rankOffset + rows - 1, that is
            // local rows 1 to rows - 1. Row 0 is never part of the list.
            int index = rankOffset + 1;
            while (true) {
                int offset = rankOffset;
                if (index >= offset + rows) {
                    break;
                }
                int row = index - offset;
                long score = scores[row];
                // Pass 0 finds the widest score text for the score pill and assigns ranks. A row
                // whose score equals the previous score gets the previous rank. With firstRank 4,
                // a player score of 900 and rows scoring 800, 800 and 700, rows 1 to 3 get ranks
                // 5, 5 and 7.
                if (pass == 0) {
                    rowBuffer.setLength(0);
                    rowBuffer.append("Score: ");
                    GameState.appendScore(rowBuffer, score);
                    GameApplet measureApplet = GS60_Android_Main.applet;
                    String scoreText = rowBuffer.toString();
                    int measuredWidth = measureApplet.fitTextWidth(GS60_Android_Main.applet.screenHeight, maxTextSize,
                            scoreText);
                    if (measuredWidth > scoreWidth) {
                        scoreWidth = measuredWidth;
                    }
                    ranks[row] = firstRank + row;
                    if (score == lastScore) {
                        ranks[row] = lastRank;
                    }
                    lastRank = ranks[row];
                    lastScore = score;
                } else if (rowY + rowHeight < listY) {
                    rowY += rowStep;
                } else {
                    if (rowY >= listY + listHeight) {
                        break;
                    }
                    int slide;
                    // Once listElapsed is running, each row slides down one rowStep over 200 ms. A
                    // row starts 50 ms times (lastRowIndex - index) after flipTimer. With
                    // lastRowIndex 3 and index 1 the delay is 100 ms, and the row is fully moved
                    // at 300 ms.
                    if (listElapsed > 0) {
                        int delay = (lastRowIndex - index) * 50;
                        if (listElapsed > delay) {
                            int slideTime = listElapsed - delay;
                            if (slideTime >= 200) {
                                slide = rowStep;
                            } else {
                                // During the slide, slide grows from 0 toward rowStep through the
                                // sine easing. Before its delay a row has slide 0, and after 200
                                // ms it is exactly rowStep.
                                int progress = (slideTime << 14) / 200;
                                slide = rowStep - ((int) ((long) (rowStep << 14)
                                        * GameApplet.sineFixed((int) (progress * 4096L >> 14) + 4096) >> 14) >> 14);
                            }
                        } else {
                            slide = 0;
                        }
                    } else {
                        slide = 0;
                    }
                    int drawY = rowY + slide;
                    // A row at or below the moving row keeps its rank. A row above it shows one
                    // less, unless its score equals the player's. rowsBelowPlayer counts the rows
                    // at or below.
                    boolean belowPlayer = playerRowY <= drawY;
                    drawRow(row, androidx.concurrent.futures.a_2.a(rowWidth, 2, 100, listX), drawY,
                            rowWidth * 96 / 100, rowHeight, scoreColumnX, fontSize, scoreWidth, score,
                            ranks[row] - (belowPlayer || playerScore == score ? 0 : 1));
                    if (belowPlayer) {
                        rowsBelowPlayer++;
                    }
                    rowY += rowStep;
                }
                index++;
            }
        }
        GS60_Android_Main.applet.renderer.disableScissor();
        // The moving row's rank is rows - rowsBelowPlayer - 1 added to displayedRank, or to
        // firstRank when displayedRank is -1. With 4 rows, 3 of them below and firstRank 4 it
        // shows 4; with none below it shows 7.
        int playerRank = rows - rowsBelowPlayer - 1 + (displayedRank == -1 ? firstRank : displayedRank);
        // Drawn after the scissor is lifted, so the row stays visible above the list while it
        // rises.
        drawRow(0, androidx.concurrent.futures.a_2.a(rowWidth, 2, 100, listX), playerRowY, rowWidth * 96 / 100,
                rowHeight, scoreColumnX, fontSize, scoreWidth, playerScore, playerRank);
        int delta = this.frameDelta;
        // Birds appear from phase 1 on. Each is scaled so its animation width is 512/872 of the
        // panel width. Both advance by frameDelta, which is 0 on the frame phase 1 begins.
        if (this.flipFrame != 0) {
            int flyerWidth = GS60_Android_Main.applet.animations.getCoord(birdAnim, "Width", 0);
            int flyerScale = (this.panelWidth * 512 / 872 << 14) / flyerWidth;
            GS60_Android_Main.applet.renderer.transformAround(flyerScale, flyerScale, this.leftFlyerX << 14,
                    leftFlyerY << 14, 0);
            GS60_Android_Main.applet.animations.updateInstance(birdAnim, delta);
            GS60_Android_Main.applet.animations.drawInstance(birdAnim, this.leftFlyerX, leftFlyerY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            // The right flyer is mirrored horizontally
            GS60_Android_Main.applet.renderer.transformAround(-flyerScale, flyerScale, rightFlyerX << 14,
                    rightFlyerY << 14, 0);
            GS60_Android_Main.applet.animations.updateInstance(birdAnimAlt, delta);
            GS60_Android_Main.applet.animations.drawInstance(birdAnimAlt, rightFlyerX, rightFlyerY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // Undoes the curtain scale pushed near the top of the method.
        GS60_Android_Main.applet.renderer.popMatrix();
    }
    public ImageAsset slotQ;
    public ImageAsset rankPillFillImage;
    public ImageAsset portraitTopImage2;
    public ImageAsset portraitBottomImage2;

    /**
     * Draws one leaderboard row for slot index of cardNames and cardTypes at x, y. It draws the
     * row frame, an avatar in a bordered square, a rank pill rankPillWidth wide with "Rank: " and
     * rank, the name, and a score pill. pillHeight is the pill height and the base of the text
     * sizes, and scorePillPad is the score text width the caller measured, used in sizing the
     * score pill.
     */
    public final void drawRow(int index, int x, int y, int width, int height, int rankPillWidth,
            int pillHeight, int scorePillPad, long score, int rank) {
        StringBuffer stringbuffer = new StringBuffer(1024);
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
        int valI = cardTypes[index];
        String rowName = cardNames[index];
        GS60_Android_Main.applet.cardDeck.getClass();
        // AI is false for the local player's own row
        String localName;
        // AI is false only for the signed-in player's own row, found by comparing the slot's name
        // with applet.playerName. It picks the colour indexes for the frame, pills and name. The
        // slot's name must be set, since compareTo is called on it.
        boolean AI;
        if (GS60_FacebookConnectMgr.isLoggedIn() && (localName = GS60_Android_Main.applet.playerName) != null
                && rowName.compareTo(localName) == 0) {
            AI = false;
        } else {
            AI = true;
        }
        // Colours come from boardState.getAnimatedCount, with one index for the player's own row
        // and another for other rows.
        GS60_Android_Main.applet.drawSpriteAlpha(rowStrokeImage, x, y, width, height, rowStrokeImage.width,
                rowStrokeImage.height, rowStrokeImage.width / 3, rowStrokeImage.height / 3, 1,
                GS60_Android_Main.applet.boardState.getAnimatedCount(2, AI ? 12 : 37, true));
        GS60_Android_Main.applet.drawSpriteAlpha(rowFillImage, x, y, width, height, rowFillImage.width,
                rowFillImage.height, rowFillImage.width / 3, rowFillImage.height / 3, 1,
                GS60_Android_Main.applet.boardState.getAnimatedCount(2, AI ? 11 : 36, true));
        // Indents are 10/750 of the row width, and the avatar is a square of the row height less
        // two indents. A 750-wide, 157-high row gives a 10-pixel indent and a 137-pixel avatar.
        int scaledIndent = width * 10 / 750;
        int cardLeft = x + scaledIndent;
        int cardTop = y + scaledIndent;
        int doubleIndent = width * 20 / 750;
        int cardSize = height - doubleIndent;
        String localName1;
        int entryType;
        // A row whose type is -1 and whose name is the local player's draws the local avatar and
        // name, with entry type 0 and index 0. Every other row uses entry type 2 with its stored
        // type as the index.
        if (valI == -1 && (localName1 = GS60_Android_Main.applet.playerName) != null
                && rowName.compareTo(localName1) == 0) {
            entryType = 0;
            valI = 0;
        } else {
            entryType = 2;
        }
        if (GS60_Android_Main.applet.cardDeck.drawAvatar(cardLeft, cardTop, false, cardSize, cardSize, entryType, valI)) {
            drawnRowCount++;
        }
        if (slotQ == null || !slotQ.loaded) {
            if (slotQ == null) {
                slotQ = new ImageAsset();
            }
            slotQ.loadImage("/m2_sticker_cell_stroke.png");
        }
        GS60_Android_Main.applet.renderer.drawClippedQuad(slotQ, cardLeft << 14, cardTop << 14,
                (cardLeft + cardSize) << 14, cardTop << 14, cardLeft << 14, (cardTop + cardSize) << 14,
                (cardLeft + cardSize) << 14, (cardTop + cardSize) << 14, 0, 0, slotQ.width << 14,
                slotQ.height << 14, GS60_Android_Main.applet.boardState.getAnimatedCount(2, 37, true));
        if (rankPillFillImage == null || !rankPillFillImage.loaded) {
            if (rankPillFillImage == null) {
                rankPillFillImage = new ImageAsset();
            }
            rankPillFillImage.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (rankPillStrokeImage == null || !rankPillStrokeImage.loaded) {
            if (rankPillStrokeImage == null) {
                rankPillStrokeImage = new ImageAsset();
            }
            rankPillStrokeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        // Pill text is 80% of the pill height. The pills start one indent to the right of the
        // avatar.
        int textHeight = pillHeight * 8 / 10;
        int lx = cardSize + scaledIndent + cardLeft;
        int ly = a_2.a(width, 15, 750, y);
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStrokeImage, lx, ly, rankPillWidth, pillHeight,
                rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3,
                rankPillStrokeImage.height / 2, 9,
                GS60_Android_Main.applet.boardState.getAnimatedCount(2, AI ? 23 : 16, true));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFillImage, lx, ly, rankPillWidth, pillHeight,
                rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3,
                rankPillFillImage.height / 2, 9,
                GS60_Android_Main.applet.boardState.getAnimatedCount(2, AI ? 23 : 16, true));
        GS60_Android_Main.applet.drawBatch.tint(0, GS60_Android_Main.applet.boardState.getAnimatedCount(2, 0, true));
        stringbuffer.setLength(0);
        stringbuffer.append("Rank: ");
        stringbuffer.append(rank);
        // The rank text is inset a quarter of the pill height on each side, so it gets the pill
        // width less half a height.
        int quarterPill = pillHeight / 4;
        int pillSpare = pillHeight - textHeight;
        int rankTextY = a_2.a(pillSpare, 52, 100, ly);
        int halfPill = pillHeight / 2;
        GS60_Android_Main.applet.drawText(lx + quarterPill, rankTextY, rankPillWidth - halfPill, textHeight,
                stringbuffer.toString(), 0);
        int nameHeight = pillHeight * 9 / 10;
        int nameY = q_2.D(y, height, scaledIndent, nameHeight);
        // The name box spans the row width less the avatar square and two indents.
        int nameWidth = width - height - doubleIndent;
        GS60_Android_Main.applet.drawBatch.tint(0,
                GS60_Android_Main.applet.boardState.getAnimatedCount(2, AI ? 23 : 35, true));
        GS60_Android_Main.applet.drawText(lx, nameY, nameWidth, nameHeight,
                GS60_Android_Main.applet.cardDeck.getPlayerName(entryType, valI), 0);
        GS60_Android_Main.applet.drawBatch.tint(0, GS60_Android_Main.applet.boardState.findActiveRank(10));
        // The score pill takes the smaller of two widths: one from the row's free space, one from
        // pillHeight and the measured score width.
        int scorePillWidth = gi.b(width, 120, 750, width - rankPillWidth - cardSize);
        int minScorePillWidth = a_2.D(pillHeight, 3, 2, scorePillPad);
        if (minScorePillWidth <= scorePillWidth) {
            scorePillWidth = minScorePillWidth;
        }
        int scoreX = q_2.D(x, width, scaledIndent, scorePillWidth);
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStrokeImage, scoreX, ly, scorePillWidth, pillHeight,
                rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3,
                rankPillStrokeImage.height / 2, 9,
                GS60_Android_Main.applet.boardState.getAnimatedCount(2, AI ? 23 : 16, true));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFillImage, scoreX, ly, scorePillWidth, pillHeight,
                rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3,
                rankPillFillImage.height / 2, 9, GS60_Android_Main.applet.boardState.findActiveRank(0));
        stringbuffer.setLength(0);
        stringbuffer.append("Score: ");
        GS60_Android_Main.applet.boardState.getClass();
        // The score text is formatted by GameState.appendScore, the same formatter the caller
        // measured with, so the measured width matches what is drawn.
        GameState.appendScore(stringbuffer, score);
        GS60_Android_Main.applet.drawText(scoreX + quarterPill, pillSpare / 2 + ly, scorePillWidth - halfPill,
                textHeight, stringbuffer.toString(), 1);
    }

    /**
     * Draws the theme store frame for state 15: two art halves, stacked in portrait or side by
     * side in landscape, plus a close button and a pulsing logo. Everything scales in over 420 ms
     * about the panel centre. Tapping outside or the close button sends 51004, which starts the
     * close, while the panel and logo send 51005, which opens the board-state screen. When a close
     * finishes, the images are released, state goes to 0 and the menu's overlayOpen flag is
     * cleared.
     */
    public final void drawBoardFrame() {
        int currentTime = (int) SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = currentTime;
        }
        int elapsed = currentTime - startTime;
        // A clock that went backwards restarts the animation instead of giving a negative elapsed
        // time.
        if (elapsed < 0) {
            startTime = currentTime;
            elapsed = 0;
        }

        // scale in 14-bit fixed point, 16384 == 1.0
        int scale;
        if (elapsed < 420) {
            GameApplet application = GS60_Android_Main.applet;
            if (16 < application.frameDelay) {
                application.frameDelay = 16;
            }
            int eased = GameApplet.easeSine(elapsed, 420, true);
            // Closing runs the same easing backwards, 16384 minus the opening value.
            scale = closing ? 16384 - eased : eased;
        } else {
            if (closing) {
                releaseCards();
                state = 0;
                GS60_Android_Main.applet.menuScreen.overlayOpen = false;
                return;
            }
            scale = 16384;
        }

        // Switches to draw mode 15 for the panel. The previous mode is restored after the close
        // button and before the logo.
        int mask = GS60_Android_Main.applet.setDrawMode(15, false);

        GameApplet application = GS60_Android_Main.applet;
        int screenHeight = application.screenHeight;
        int screenHeight2 = application.screenHeight2;
        // basePad is 66/768 of the shorter screen side, and the panel top is kept at least basePad
        // * 1.2 down. With screenHeight 1000 and screenHeight2 2000, basePad is 85 and the minimum
        // top is 102.
        int basePad = (screenHeight > screenHeight2 ? screenHeight2 * 66 : screenHeight * 66) / 768;

        if (screenHeight2 > screenHeight) {
            if (portraitTopImage2 == null || !portraitTopImage2.loaded) {
                if (portraitTopImage2 == null) {
                    portraitTopImage2 = new ImageAsset();
                }
                portraitTopImage2.loadImage("/m_explore_theme_store_portrait_t.png");
            }
            if (portraitBottomImage2 == null || !portraitBottomImage2.loaded) {
                if (portraitBottomImage2 == null) {
                    portraitBottomImage2 = new ImageAsset();
                }
                portraitBottomImage2.loadImage("/m_explore_theme_store_portrait_b.png");
            }
            ImageAsset top = portraitTopImage2;
            int artW = top.width;
            int artH = top.height;
            GameApplet applet1 = GS60_Android_Main.applet;
            int sh2 = applet1.screenHeight2;
            int sh = applet1.screenHeight;
            // aspect is the long side over the short side in 14-bit. At or below 22937 (about 1.4)
            // the panel is 75% of screenHeight wide, otherwise 91%.
            int aspect = sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2;
            panelWidth = screenHeight * (aspect <= 22937 ? 750 : 910) / 1000;
            // The top and bottom art are taken to share the top image's aspect, so the full height
            // is twice one half's height. With panelWidth 910 and art 800 by 600, a half is 682
            // tall and the panel 1364.
            int fullHeight = panelWidth * artH / artW * 2;
            panelHeight = fullHeight;

            // check vertically limiting
            int y = (sh2 - fullHeight) / 2;
            boardY = y;
            int panelMinY = basePad / 5 + basePad;
            // If centring leaves less than the minimum top margin, the height loses twice the
            // shortfall and the width is recomputed from the art aspect. The panel stays centred.
            if (y < panelMinY) {
                int shrunk = fullHeight - (panelMinY - y) * 2;
                panelHeight = shrunk;
                panelWidth = shrunk * artW / artH / 2;
                boardY = (sh2 - shrunk) / 2;
            }

            // The bottom must also stay above the ad area at the screen bottom. The height is cut
            // to reach it, and the width follows the aspect.
            if (boardY + panelHeight > sh2 - applet1.adManager.getAvailableCount()) {
                GameApplet applet2 = GS60_Android_Main.applet;
                panelHeight = applet2.screenHeight2 - applet2.adManager.getAvailableCount() - boardY;
                panelWidth = panelHeight * artW / artH / 2;
            }
        } else {
            if (landscapeLeftImage == null || !landscapeLeftImage.loaded) {
                if (landscapeLeftImage == null) {
                    landscapeLeftImage = new ImageAsset();
                }
                landscapeLeftImage.loadImage("/m_explore_theme_store_landscape_l.png");
            }
            if (landscapeRightImage == null || !landscapeRightImage.loaded) {
                if (landscapeRightImage == null) {
                    landscapeRightImage = new ImageAsset();
                }
                landscapeRightImage.loadImage("/m_explore_theme_store_landscape_r.png");
            }
            ImageAsset left = landscapeLeftImage;
            int artW = left.width;
            int artH = left.height;
            GameApplet applet1 = GS60_Android_Main.applet;
            int sh2 = applet1.screenHeight2;
            int sh = applet1.screenHeight;
            int aspect = sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2;
            // In landscape the panel height is 68% or 85% of screenHeight2, and the width is two
            // art halves side by side. The width is capped at 98% of screenHeight, and then the
            // height is derived from the cap.
            panelHeight = (aspect <= 22937 ? 680 : 850) * sh2 / 1000;
            int fullWidth = panelHeight * artW / artH * 2;
            panelWidth = fullWidth;

            int panelSafeMarginX = screenHeight * 98 / 100;
            if (fullWidth > panelSafeMarginX) {
                panelWidth = panelSafeMarginX;
                panelHeight = panelSafeMarginX / 2 * artH / artW;
            }

            // check vertically limiting
            int h = panelHeight;
            // The same two vertical limits as in portrait apply. Here the width is recomputed only
            // once, from the final height, below.
            int y = (sh2 - h) / 2;
            boardY = y;
            int panelMinY = basePad / 5 + basePad;
            if (y < panelMinY) {
                panelHeight = h - (panelMinY - y) * 2;
                boardY = (sh2 - panelHeight) / 2;
            }

            if (boardY + panelHeight > sh2 - applet1.adManager.getAvailableCount()) {
                GameApplet applet2 = GS60_Android_Main.applet;
                panelHeight = applet2.screenHeight2 - applet2.adManager.getAvailableCount() - boardY;
            }

            // Deriving the width from the clamped height keeps both halves at their art aspect,
            // whichever limit applied.
            panelWidth = panelHeight * artW / artH * 2;
        }

        // boardX centres the panel in baseSize.
        boardX = q_2.d(baseSize, panelWidth, 2, 0);
        GameApplet applet1 = GS60_Android_Main.applet;
        // The full-screen area sends 51004 and the panel area 51005. handleCommand closes on the
        // first and opens the board-state screen on the second.
        applet1.renderer.registerHitArea(0, 0, applet1.screenHeight, applet1.screenHeight2, 51004, 24);
        GS60_Android_Main.applet.renderer.registerHitArea(boardX, boardY, panelWidth, panelHeight, 51005, 24);
        GameApplet applet2 = GS60_Android_Main.applet;
        // The scale pivots on the panel's horizontal centre and the screen's vertical middle.
        applet2.renderer.transformAround(scale, scale, (panelWidth / 2 + boardX) << 14, (applet2.screenHeight2 / 2) << 14, 0);

        GameApplet applet3 = GS60_Android_Main.applet;
        if (applet3.screenHeight2 > applet3.screenHeight) {
            int baseX = boardX;
            int baseY = boardY;
            ImageAsset top = portraitTopImage2;
            int topW = top.width;
            int topH = top.height;
            int rx = panelWidth;
            // Each half is drawn at the full panel width with its own aspect, the bottom directly
            // under the top.
            int ry = rx * topH / topW;
            applet3.renderer.drawClippedQuad(top,
                    baseX << 14,
                    baseY << 14,
                    (baseX + rx) << 14,
                    baseY << 14,
                    baseX << 14,
                    (baseY + ry) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    0,
                    0,
                    topW << 14,
                    topH << 14,
                    0xFFFFFF);

            ImageAsset bottom = portraitBottomImage2;
            int bottomW = bottom.width;
            int bottomH = bottom.height;
            int ry2 = rx * bottomH / bottomW;
            GS60_Android_Main.applet.renderer.drawClippedQuad(bottom,
                    baseX << 14,
                    (baseY + ry) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    baseX << 14,
                    (baseY + ry + ry2) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry + ry2) << 14,
                    0,
                    0,
                    bottomW << 14,
                    bottomH << 14,
                    0xFFFFFF);
        } else {
            ImageAsset left = landscapeLeftImage;
            int leftW = left.width;
            int leftH = left.height;
            int baseX = boardX;
            int baseY = boardY;
            int ry = panelHeight;
            // In landscape each half is drawn at the full panel height with its own aspect, and
            // the right half starts where the left ends.
            int rx = ry * leftW / leftH;
            applet3.renderer.drawClippedQuad(left,
                    baseX << 14,
                    baseY << 14,
                    (baseX + rx) << 14,
                    baseY << 14,
                    baseX << 14,
                    (baseY + ry) << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    0,
                    0,
                    leftW << 14,
                    leftH << 14,
                    0xFFFFFF);

            ImageAsset right = landscapeRightImage;
            int rightW = right.width;
            int rightH = right.height;
            int rx2 = ry * rightW / rightH;
            GS60_Android_Main.applet.renderer.drawClippedQuad(right,
                    (baseX + rx) << 14,
                    baseY << 14,
                    (baseX + rx + rx2) << 14,
                    baseY << 14,
                    (baseX + rx) << 14,
                    (baseY + ry) << 14,
                    (baseX + rx + rx2) << 14,
                    (baseY + ry) << 14,
                    0,
                    0,
                    rightW << 14,
                    rightH << 14,
                    0xFFFFFF);
        }

        if (closeButton == null || !closeButton.loaded) {
            if (closeButton == null) {
                closeButton = new ImageAsset();
            }
            closeButton.loadImage("/m2_x2.png");
        }

        ImageAsset cb = closeButton;
        int cbW = cb.width;
        int cbH = cb.height;
        GameApplet applet4 = GS60_Android_Main.applet;
        int rx;
        int ry;
        int bx;
        int byt;
        // The close button sits near the top-right corner, above the panel top, keeping its image
        // aspect. It is 16% of the width in portrait and 15% of the height in landscape.
        if (applet4.screenHeight2 > applet4.screenHeight) {
            rx = panelWidth * 16 / 100;
            ry = rx * cbH / cbW;
            bx = a_2.a(panelWidth, 901, 1023, boardX);
            byt = boardY - panelWidth * 9 / 100;
        } else {
            rx = panelHeight * 15 / 100;
            ry = rx * cbH / cbW;
            bx = a_2.a(panelWidth, 1329, 1586, boardX);
            byt = boardY - panelHeight * 7 / 100;
        }
        // drawSpriteFull is given 51004 over the button's rectangle, the id on which handleCommand
        // closes the panel.
        applet4.drawSpriteFull(bx, byt, rx, ry, bx, byt, rx, ry, 51004, 70, 0);
        GS60_Android_Main.applet.renderer.drawClippedQuad(closeButton,
                bx << 14,
                byt << 14,
                (bx + rx) << 14,
                byt << 14,
                bx << 14,
                (byt + ry) << 14,
                (bx + rx) << 14,
                (byt + ry) << 14,
                0,
                0,
                cbW << 14,
                cbH << 14,
                0xFFFFFF);

        // Together with the two pops after the logo, these undo the two scales pushed in this
        // method and leave no clip behind. Adding or removing a push needs a matching pop.
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.setDrawMode(mask, true);

        GameApplet applet5 = GS60_Android_Main.applet;
        int sh2 = applet5.screenHeight2;
        int sh = applet5.screenHeight;
        int aspect = sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2;
        int logoX;
        // In the tall case the inner repeats of the same test are always true, so leftEdge is
        // screenHeight * 10 / 768 + screenHeight * 84 / 768, and logoX adds another 10/768. With
        // screenHeight 1080 that is 14 + 118 = 132, and logoX is 146.
        if (aspect > 22937 && sh2 > sh) {
            int leftEdge = (aspect > 22937 && sh2 > sh ? sh * 10 / 768 : applet5.menuScreen.bonusY / 5)
                    + (sh > sh2 ? gi.d(applet5.adManager, sh2, 66, 768)
                            : (aspect <= 22937 ? sh * 66 : sh * 84) / 768);
            GameApplet applet6 = GS60_Android_Main.applet;
            int sh2b = applet6.screenHeight2;
            int shb = applet6.screenHeight;
            int aspectB = sh2b > shb ? (sh2b << 14) / shb : (shb << 14) / sh2b;
            logoX = leftEdge + (aspectB > 22937 && sh2b > shb ? shb * 10 / 768 : applet6.menuScreen.bonusY / 5);
        } else {
            // Otherwise the left edge starts from a fifth of menuScreen.bonusY, which is also the
            // logo width used below.
            int leftEdge = aspect > 22937 && sh2 > sh ? sh * 10 / 768 : applet5.menuScreen.bonusY / 5;
            logoX = a_2.a(sh > sh2 ? gi.d(applet5.adManager, sh2, 66, 768)
                    : (aspect <= 22937 ? sh * 66 : sh * 84) / 768, 3, 2, leftEdge);
        }

        GameApplet applet7 = GS60_Android_Main.applet;
        BankrollState menuScreen = applet7.menuScreen;
        int halfLogoHeight = menuScreen.cardHeight / 2;
        int sh2c = applet7.screenHeight2;
        int shc = applet7.screenHeight;
        int aspectC = sh2c > shc ? (sh2c << 14) / shc : (shc << 14) / sh2c;
        int topEdge;
        if (aspectC > 22937 && sh2c > shc) {
            int margin = aspectC > 22937 && sh2c > shc ? shc * 10 / 768 : menuScreen.bonusY / 5;
            topEdge = a_2.a(shc > sh2c ? gi.d(applet7.adManager, sh2c, 66, 768)
                    : (aspectC <= 22937 ? shc * 66 : shc * 84) / 768, 5, 72, margin);
        } else {
            topEdge = aspectC > 22937 && sh2c > shc ? shc * 10 / 768 : menuScreen.bonusY / 5;
        }
        // Both halves of the logo height come from the same menuScreen field, so logoY equals
        // topEdge.
        int logoY = halfLogoHeight + topEdge - GS60_Android_Main.applet.menuScreen.cardHeight / 2;

        // logo pulses during the first 2400 ms of every 4400 ms cycle
        int pulse;
        int phase;
        if (!closing && (phase = elapsed % 4400) <= 2400) {
            // phase % 800 splits the 2400 ms window into three 800 ms pulses. While closing, the
            // logo holds at 16384.
            pulse = GameApplet.scaledSine(phase % 800, 800, 1638);
        } else {
            pulse = 16384;
        }

        GameApplet applet8 = GS60_Android_Main.applet;
        BankrollState logoScreen = applet8.menuScreen;
        // The pulse scales about the logo centre, half of bonusY and half of cardHeight in from
        // its corner.
        applet8.renderer.transformAround(pulse, pulse, (logoScreen.bonusY / 2 + logoX) << 14,
                (logoScreen.cardHeight / 2 + logoY) << 14, 0);
        GameApplet applet9 = GS60_Android_Main.applet;
        BankrollState zoneScreen = applet9.menuScreen;
        int logoWidth = zoneScreen.bonusY;
        int logoHeight = zoneScreen.cardHeight;
        // The logo registers 51005, the same id as the panel, and menuScreen then draws it as
        // button 6.
        applet9.drawSpriteFull(logoX, logoY, logoWidth, logoHeight, logoX, logoY, logoWidth, logoHeight, 51005, 50, 0);
        GS60_Android_Main.applet.menuScreen.drawButton(logoX, logoY, 6);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.disableScissor();
    }
    public ImageAsset strokeImage;
    public int entryIndex;
    public int panelMode;
    public ImageAsset previewImage;
    public ImageAsset frameImage;
    public int count;

    /*
     * Draws the panel shown when leaderboards cannot be loaded: it loads the panel's images on
     * first use, lays out the frame, the loading and retry buttons and the message text, and
     * pulses the no-network icon.
     */
    public final void drawLeaderboard(int sx, int sy, int sw, int sh) {
        // The seven images load lazily, as in the other panels. All insets below come from the
        // border image width and applet.cardSpacing in 14-bit.
        if (patternImage == null || !patternImage.loaded) {
            if (patternImage == null) {
                patternImage = new ImageAsset();
            }
            patternImage.loadImage("/m2_wallpaper_pattern_3.png");
        }
        if (borderImage == null || !borderImage.loaded) {
            if (borderImage == null) {
                borderImage = new ImageAsset();
            }
            borderImage.loadImage("/m2__pregame_border.png");
        }
        if (frameImage == null || !frameImage.loaded) {
            if (frameImage == null) {
                frameImage = new ImageAsset();
            }
            frameImage.loadImage("/m2__pregame_frame.png");
        }
        if (fillImage == null || !fillImage.loaded) {
            if (fillImage == null) {
                fillImage = new ImageAsset();
            }
            fillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
        }
        if (strokeImage == null || !strokeImage.loaded) {
            if (strokeImage == null) {
                strokeImage = new ImageAsset();
            }
            strokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
        }
        if (noNetIcon == null || !noNetIcon.loaded) {
            if (noNetIcon == null) {
                noNetIcon = new ImageAsset();
            }
            noNetIcon.loadImage("/m2_large_nonet_icon.png");
        }
        if (loadingImage == null || !loadingImage.loaded) {
            if (loadingImage == null) {
                loadingImage = new ImageAsset();
            }
            loadingImage.loadImage("/m2_posgame_loading.png");
        }
        // margin is 23/120 of the border image width scaled by cardSpacing: with a 120-wide border
        // and cardSpacing 16384 it is 23 pixels. The background fill and pattern stay inside it.
        int margin = (int)((long)(borderImage.width * 23 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
        int sx1 = sx + margin;
        int sy1 = sy + margin;
        int sw1 = sw - margin * 2;
        int sh1 = sh - margin * 2;
        GS60_Android_Main.applet.fillColor = 16767920;
        GS60_Android_Main.applet.drawQuad(sx1, sy1, sw1, sh1);
        // Pattern tiles are 10/79 of the inner width. 0x10000000 is 2 to the 28th, so invScale is
        // the reciprocal scale, and w and h_ are the inner size in pattern units, covering the
        // rectangle after the transform. The pattern is drawn at alpha 127, and alpha then goes
        // back to 255.
        int scalePat = ((sw1 * 10 / 79 << 14) / patternImage.width);
        GS60_Android_Main.applet.renderer.transformAround(scalePat, scalePat, sx1 << 14, sy1 << 14, 0);
        int invScale = (int)(0x10000000L / scalePat);
        int w = (int)((long)(sw1 << 14) * (long)invScale >> 14) >> 14;
        int h_ = (int)((long)(sh1 << 14) * (long)invScale >> 14) >> 14;
        GS60_Android_Main.applet.renderer.alpha = 127;
        GS60_Android_Main.applet.renderer.drawClippedQuad(patternImage, sx1 << 14, sy1 << 14, sx1 + w << 14, sy1 << 14, sx1 << 14, sy1 + h_ << 14, sx1 + w << 14, sy1 + h_ << 14, 0, 0, w << 14, h_ << 14, 16777215);
        GS60_Android_Main.applet.renderer.alpha = 255;
        GS60_Android_Main.applet.renderer.popMatrix();
        int fw = frameImage.width;
        int fh = frameImage.height;
        // The frame and then the border are nine-patched over the full rectangle. The inner fill,
        // drawn at half alpha, and its stroke are inset by 42/120 of the border width.
        GS60_Android_Main.applet.drawNinePatch(frameImage, sx, sy, sw, sh, fw, fh, fw / 3, fh / 3, 0, 1, 16105610, GS60_Android_Main.applet.cardSpacing);
        int bw = borderImage.width;
        int bh = borderImage.height;
        GS60_Android_Main.applet.drawNinePatch(borderImage, sx, sy, sw, sh, bw, bh, bw / 3, bh / 3, 0, 1, 16777215, GS60_Android_Main.applet.cardSpacing);
        int innerMargin = (int)((long)(borderImage.width * 42 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
        int ix = sx + innerMargin;
        int iy = sy + innerMargin;
        int iw = sw - innerMargin * 2;
        int ih = sh - innerMargin * 2;
        GS60_Android_Main.applet.renderer.alpha = 127;
        int fiw = fillImage.width;
        int fih = fillImage.height;
        GS60_Android_Main.applet.drawNinePatch(fillImage, ix, iy, iw, ih, fiw, fih, fiw / 3, fih / 3, 0, 1, 16777215, GS60_Android_Main.applet.cardSpacing);
        GS60_Android_Main.applet.renderer.alpha = 255;
        int siw = strokeImage.width;
        int sih = strokeImage.height;
        GS60_Android_Main.applet.drawNinePatch(strokeImage, ix, iy, iw, ih, siw, sih, siw / 3, sih / 3, 0, 1, 16777215, GS60_Android_Main.applet.cardSpacing);
        // The top-right square holding the loading image is 60/830 of the inner width, inset by
        // 5/120 of the border width.
        int closeBtnSize = iw * 60 / 830;
        int cbOffset = (int)((long)(borderImage.width * 5 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
        int closeBtnX = ix + iw - closeBtnSize - cbOffset;
        int closeBtnY = iy + cbOffset;
        // Hit areas are inflated by a quarter of the button size on each side. When
        // registerHitArea returns true the button is drawn at 15564, 95% of full size. Both this
        // square and the Retry label send 1150, which handleCommand turns into a reload for
        // panelMode 1.
        int cbInflate = closeBtnSize / 4;
        int cbScale = GS60_Android_Main.applet.renderer.registerHitArea(closeBtnX - cbInflate, closeBtnY - cbInflate, closeBtnSize + cbInflate * 2, closeBtnSize + cbInflate * 2, 1150, 792) ? 15564 : 16384;
        int cbElapsed = (int)SystemClock.uptimeMillis() - startTime;
        // The loading icon spins while the current mode's data is still being fetched.
        int cbWinks = 0;
        // Each branch gives the same spin angle, one full cycle per 2000 ms: at cbElapsed 500,
        // cbWinks is 4096. Otherwise it stays 0 and the image is still.
        if (panelMode == 1 && (GS60_Android_Main.applet.boardState.dirty3 || GS60_Android_Main.applet.boardState.highLevelFresh)) {
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        } else if (panelMode == 3 && (GS60_Android_Main.applet.boardState.fetchedFlag || GS60_Android_Main.applet.boardState.fullFresh)) {
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        } else if (panelMode == 2 && GS60_Android_Main.applet.audioPlayer.closed) {
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        } else if (panelMode == 4 && (GS60_Android_Main.applet.boardState.intermediateRequested || GS60_Android_Main.applet.boardState.hovered)) {
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        }
        // The loading image is scaled and turned about the square's centre, then the transform is
        // popped.
        GS60_Android_Main.applet.renderer.transformAround(cbScale, cbScale, closeBtnX + closeBtnSize / 2 << 14, closeBtnY + closeBtnSize / 2 << 14, cbWinks);
        GS60_Android_Main.applet.renderer.drawClippedQuad(loadingImage, closeBtnX << 14, closeBtnY << 14, closeBtnX + closeBtnSize << 14, closeBtnY << 14, closeBtnX << 14, closeBtnY + closeBtnSize << 14, closeBtnX + closeBtnSize << 14, closeBtnY + closeBtnSize << 14, 0, 0, loadingImage.width << 14, loadingImage.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.drawBatch.tint(0, 5315082);
        // Retry is placed against the left of the square and is 173/830 of the inner width wide.
        int refreshBtnW = iw * 173 / 830;
        int refreshBtnX = closeBtnX - refreshBtnW;
        int refreshBtnY = closeBtnSize * 17 / 100 + closeBtnY;
        int refreshBtnH = iw * 50 / 830;
        int refreshBtnScale = GS60_Android_Main.applet.renderer.registerHitArea(refreshBtnX - cbInflate, refreshBtnY - cbInflate, refreshBtnW + cbInflate * 2, refreshBtnH + cbInflate * 2, 1150, 792) ? 15564 : 16384;
        GS60_Android_Main.applet.renderer.transformAround(refreshBtnScale, refreshBtnScale, refreshBtnX + refreshBtnW / 2 << 14, refreshBtnY + refreshBtnH / 2 << 14, 0);
        GS60_Android_Main.applet.drawText(refreshBtnX, refreshBtnY, refreshBtnW, refreshBtnH, "Retry", 2);
        GS60_Android_Main.applet.renderer.popMatrix();
        int panelBoxMaxY = iy + ih;
        // panelMode 1 adds a centred Cancel button at the inner bottom, sending 1151. panelBoxMaxY
        // is raised above it, so the message must fit above the button.
        if (panelMode == 1) {
            int cancelBtnW = iw * 330 / 830;
            int cancelBtnH = iw * 110 / 830;
            int cancelBtnX = (sw - cancelBtnW) / 2 + sx;
            int cancelBtnPadding = (int)(((long)(borderImage.width * 3 / 120 << 14) << 14) / GS60_Android_Main.applet.cardSpacing) >> 14;
            panelBoxMaxY = panelBoxMaxY - cancelBtnH - cancelBtnPadding;
            GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
            GS60_Android_Main.applet.drawActionButton("Cancel", 1151, 50, cancelBtnX, panelBoxMaxY, cancelBtnW, cancelBtnH, cancelBtnW * 75 / 100, cancelBtnH * 6 / 10, 0, true, true);
        }
        // The message is centred on the inner width, 546/830 of it wide, with a starting height of
        // 64/830 of it.
        int textCenterX = ix + iw / 2;
        int textCenterY = iy + iw * 78 / 830;
        int textW = iw * 546 / 830;
        int textRendH = iw * 64 / 830;
        // Shrink the text until it fits above the bottom of the panel.
        while (true) {
            // The message is the maintenance text when a network type is reported and busy2 is
            // set, "Data is not available!" in state 8, and the network prompt otherwise. The
            // first call passes false and only measures the height.
            boolean textIsFailed = NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.busy2.get();
            int textH1 = GS60_Android_Main.applet.drawScaledText(false, textIsFailed ? "Leaderboards are unavailable due to server maintenance" : (state == 8 ? "Data is not available!" : "Network connection is required to view leaderboards"), textCenterX, textCenterY, textW, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.colorScheme.height >> 8, 0, 1, textRendH);
            int textPadding = (int)((long)(borderImage.width * 5 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
            // If the measured text ends above the limit less a padding, it is drawn for real,
            // centred vertically in the inner box. Otherwise the size drops by 5% and the loop
            // measures again: 64, 60, 57 and so on.
            if (textCenterY + textH1 < panelBoxMaxY - textPadding) {
                boolean finalTextIsFailed = NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.busy2.get();
                String finalTextContent = finalTextIsFailed ? "Leaderboards are unavailable due to server maintenance" : (state == 8 ? "Data is not available!" : "Network connection is required to view leaderboards");
                int textFinalY = (ih - textH1) / 2 + iy;
                GS60_Android_Main.applet.drawScaledText(true, finalTextContent, textCenterX, textFinalY, textW, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.colorScheme.height >> 8, 0, 1, textRendH);
                int iconX = ix + iw * 20 / 830;
                int iconY = iy + iw * 85 / 830;
                int iconW = iw * 110 / 830;
                int iconH = iw * 80 / 830;
                // The no-network icon fades between alpha 92 and 255 on a 1500 ms triangle: 173 at
                // 375 ms, 255 at 750 ms and 174 at 1125 ms. When the background renderer is the
                // current screen, the cycle is timed from its startTime instead.
                int iconPulse = cbElapsed % 1500;
                if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
                    iconPulse = ((int)SystemClock.uptimeMillis() - GS60_Android_Main.applet.backgroundRenderer.startTime) % 1500;
                }
                int iconAlpha = iconPulse < 750 ? iconPulse * 163 / 750 + 92 : 255 - (iconPulse - 750) * 163 / 750;
                GS60_Android_Main.applet.renderer.alpha = iconAlpha;
                // The first and second corners swap x, so the icon is drawn mirrored left to
                // right. Alpha is reset to 255 before returning.
                GS60_Android_Main.applet.renderer.drawClippedQuad(noNetIcon, iconX + iconW << 14, iconY << 14, iconX << 14, iconY << 14, iconX + iconW << 14, iconY + iconH << 14, iconX << 14, iconY + iconH << 14, 0, 0, noNetIcon.width << 14, noNetIcon.height << 14, 5577226);
                GS60_Android_Main.applet.renderer.alpha = 255;
                return;
            }
            textRendH = textRendH * 95 / 100;
        }
    }
    public int countQ;
    public ImageAsset slotX2;
    /**
     * Draws the signed-in confirmation window for states 17 and 18. It scales in over 300 ms about
     * the screen centre and shows a framed panel with the account lines, a stats box with level,
     * coins and stickers, a Let's Go button, a note and a support button. Tapping outside or Let's
     * Go sends 140000, which starts the close; support sends 140001, which opens help.
     */
    public final void drawWindow() {
        StringBuffer buf = new StringBuffer(32767);
        
        // While the achievement tracker is active and the clock has not started, nothing is drawn
        // and startTime stays 0. The open animation therefore waits until the tracker is inactive.
        if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            if (this.startTime == 0)
            {
                return;
            }
        }
        if (this.windowOutsideFill == null || !this.windowOutsideFill.loaded) {
            if (this.windowOutsideFill == null) { this.windowOutsideFill = new ImageAsset(); }
            this.windowOutsideFill.loadImage("/m2_window_outside_fill_color.png");
        }
        if (this.windowOutsideStroke == null || !this.windowOutsideStroke.loaded) {
            if (this.windowOutsideStroke == null) { this.windowOutsideStroke = new ImageAsset(); }
            this.windowOutsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }
        if (this.windowInsideFill == null || !this.windowInsideFill.loaded) {
            if (this.windowInsideFill == null) { this.windowInsideFill = new ImageAsset(); }
            this.windowInsideFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.windowInsideStroke == null || !this.windowInsideStroke.loaded) {
            if (this.windowInsideStroke == null) { this.windowInsideStroke = new ImageAsset(); }
            this.windowInsideStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.wallpaperPattern == null || !this.wallpaperPattern.loaded) {
            if (this.wallpaperPattern == null) { this.wallpaperPattern = new ImageAsset(); }
            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_4.png");
        }
        {
            int now = (int)SystemClock.uptimeMillis();
            if (this.startTime == 0) {
                this.startTime = now;
            }
            // A negative elapsed time, from a clock reset, restarts the scale-in.
            int elapsed = now - this.startTime;
            if (elapsed < 0) {
                this.startTime = now;
                elapsed = 0;
            }
            
            int scale;
            if (elapsed < 300) {
                // Cap frame delay during animation
                if (16 < GS60_Android_Main.applet.frameDelay) {
                    GS60_Android_Main.applet.frameDelay = 16;
                }
                int progress = GameApplet.easeSine(elapsed, 300, true);
                // Reverse scale for closing
                scale = this.closing ? (16384 - progress) : progress;
            } else {
                // After 300 ms, a closing window runs releaseCards, resets state to 0 and draws
                // nothing this frame.
                if (this.closing) {
                    this.releaseCards();
                    this.state = 0;
                    return;
                }
                scale = 16384;
            }
            
            // The scale pivots on the middle of baseSize and the middle of screenHeight2.
            int shiftX = this.baseSize / 2 + 0;
            int shiftY = GS60_Android_Main.applet.screenHeight2 / 2;
            GS60_Android_Main.applet.renderer.transformAround(scale, scale, shiftX << 14, shiftY << 14, 0);
            
            GameApplet applet = GS60_Android_Main.applet;
            int sh = applet.screenHeight;
            int sh2 = applet.screenHeight2;
            
            // Ratio of the longer to the shorter screen side, 16.14 fixed point
            int scaleRatio14 = (sh2 > sh) ? ((sh2 << 14) / sh) : ((sh << 14) / sh2);
            
            // Panel width follows the shorter screen side, wider on elongated screens
            if (sh > sh2) {
                // 0x5999 is 22937, the same 1.4 ratio threshold used elsewhere. When screenHeight
                // exceeds screenHeight2 the width is 88.6% or 69% of screenHeight2, otherwise 95%
                // or 69% of screenHeight. The panel is then 1.057 times as tall as wide.
                this.panelWidth = (scaleRatio14 > 0x5999 ? 886 : 690) * sh2 / 1000;
            } else {
                this.panelWidth = sh * (scaleRatio14 > 0x5999 ? 950 : 690) / 1000;
            }
            
            this.panelHeight = this.panelWidth * 1057 / 1000;
        }
        
        this.boardX = android.support.v4.media.q_2.d(this.baseSize, this.panelWidth, 2, 0);
        this.boardY = (GS60_Android_Main.applet.screenHeight2 - this.panelHeight) / 2;
        {
            int fillWidth = this.windowOutsideStroke.width;
            int fillHeight = this.windowOutsideStroke.height;
            // fillScale maps the outside stroke's width to 18.6% of the panel width, and every
            // nine-patch in the window uses it. The outside fill is sliced with the stroke's
            // dimensions.
            int fillScale = (this.panelWidth * 186 / 1000 << 14) / fillWidth;
            GS60_Android_Main.applet.drawNinePatch(this.windowOutsideFill, this.boardX, this.boardY, this.panelWidth, this.panelHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 15308583, fillScale);
            GS60_Android_Main.applet.drawNinePatch(this.windowOutsideStroke, this.boardX, this.boardY, this.panelWidth, this.panelHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16102497, fillScale);
            {
                GameApplet applet = GS60_Android_Main.applet;
                // The full-screen area sends 140000, which handleCommand turns into a close. The
                // panel area sends 0, which matches no action.
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 140000, 792);
            }
            GS60_Android_Main.applet.renderer.registerHitArea(this.boardX, this.boardY, this.panelWidth, this.panelHeight, 0, 792);
            // The inside box is inset 2.6% of the panel width on each side, 5.2% in total.
            int inset = this.panelWidth * 52 / 1000;
            fillWidth = this.windowInsideFill.width;
            fillHeight = this.windowInsideFill.height;
            int insideX = this.boardX + (this.panelWidth * 26 / 1000);
            int insideY = (this.panelWidth * 26 / 1000) + this.boardY;
            int insideW = this.panelWidth - inset;
            int insideH = this.panelHeight - inset;
            GS60_Android_Main.applet.drawNinePatch(this.windowInsideFill, insideX, insideY, insideW, insideH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 15776883, fillScale);
            // fillWidth is reused as the inside border thickness, 9/90 of the inside fill height
            // at fillScale. The scissor is shrunk by it, so the wallpaper stays inside the border.
            fillWidth = (int)((long)(this.windowInsideFill.height * 9 / 90 << 14) * (long)fillScale >> 14) >> 14;
            
            GS60_Android_Main.applet.renderer.setScissor(insideX + fillWidth, insideY + fillWidth, insideW - fillWidth * 2, insideH - fillWidth * 2, 0);
            GS60_Android_Main.applet.renderer.alpha = 32;
            fillWidth = this.wallpaperPattern.width;
            fillHeight = this.wallpaperPattern.height;
            // Wallpaper tiles are a twelfth of the panel width, drawn at alpha 32 and clipped by
            // the scissor.
            for (int y = insideY; y < insideY + insideH; y += this.panelWidth / 12) {
                for (int x = insideX; x < insideX + insideW; x += this.panelWidth / 12) {
                    GS60_Android_Main.applet.renderer.drawClippedQuad(this.wallpaperPattern, x << 14, y << 14, x + this.panelWidth / 12 << 14, y << 14, x << 14, y + this.panelWidth / 12 << 14, x + this.panelWidth / 12 << 14, y + this.panelWidth / 12 << 14, 0, 0, fillWidth << 14, fillHeight << 14, 16777215);
                }
            }
            GS60_Android_Main.applet.renderer.alpha = 255;
            GS60_Android_Main.applet.renderer.disableScissor();
            fillWidth = this.windowInsideStroke.width;
            fillHeight = this.windowInsideStroke.height;
            GS60_Android_Main.applet.drawNinePatch(this.windowInsideStroke, insideX, insideY, insideW, insideH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16377289, fillScale);
            GS60_Android_Main.applet.drawBatch.tint(0, 4663841);
            // State 17 shows the player's avatar in its frame with "You logged in as" and the
            // name. State 18 shows two fixed lines of text instead.
            if (this.state == 0x11) {
                fillWidth = this.boardX + this.panelWidth * 88 / 1000;
                fillHeight = androidx.concurrent.futures.a_2.a(this.panelWidth, 75, 1000, this.boardY);
                {
                    int iconSize = this.panelWidth * 179 / 1000;
                    // botShadowScale is the profile frame's nine-patch scale: 80/768 of
                    // screenHeight over the action button width. shadowScale is 2/32 of the frame
                    // width at that scale, and the frame is drawn that far outside the avatar.
                    int botShadowScale = (GS60_Android_Main.applet.screenHeight * 80 / GS60_Android_Main.applet.actionButtonImage.width << 14) / 768;
                    int shadowScale = (int)((long)(GS60_Android_Main.applet.profileFrameImage.width * 2 / 32 << 14) * (long)botShadowScale >> 14) >> 14;
                    GS60_Android_Main.applet.cardDeck.drawAvatar(fillWidth, fillHeight, false, iconSize, iconSize, 0, 0);
                    GameApplet applet2 = GS60_Android_Main.applet;
                    applet2.drawNinePatch(applet2.profileFrameImage, fillWidth - shadowScale, fillHeight - shadowScale, iconSize + shadowScale * 2, iconSize + shadowScale * 2, applet2.profileFrameImage.width, applet2.profileFrameImage.height, applet2.profileFrameImage.width / 3, applet2.profileFrameImage.height / 3, 0, 1, 9591309, botShadowScale);
                }
                GS60_Android_Main.applet.drawBatch.tint(0, 4663841);
                int textX = androidx.concurrent.futures.a_2.a(this.panelWidth, 300, 1000, this.boardX);
                int textW = this.panelWidth * 618 / 1000;
                GS60_Android_Main.applet.drawText(textX, fillHeight, textW, this.panelWidth * 88 / 1000, "You logged in as", 0);
                // The name is shown only when signed in with a non-null message, and refreshStatus
                // runs every frame just before it is drawn.
                if (GS60_Android_Main.applet.cardDeck.isLoggedIn() && this.message != null) {
                    int nameH = this.panelWidth * 84 / 1000;
                    this.refreshStatus();
                    GS60_Android_Main.applet.drawText(textX, fillHeight + this.panelWidth * 88 / 1000, textW, nameH, this.message, 0);
                }
            } else {
                int textW = this.panelWidth * 842 / 1000;
                int textH = this.panelWidth * 85 / 1000;
                int textX = android.support.v4.media.q_2.d(this.panelWidth, textW, 2, this.boardX);
                int textY = androidx.concurrent.futures.a_2.a(this.panelWidth, 77, 1000, this.boardY);
                GS60_Android_Main.applet.drawText(textX, textY, textW, textH, "You have successfully", 1);
                GS60_Android_Main.applet.drawText(textX, textY + textH, textW, textH, "signed in with Apple.", 1);
            }
            fillWidth = this.windowInsideFill.width;
            fillHeight = this.windowInsideFill.height;
            // The stats box is 87.7% by 52.5% of the panel width, starting 26% down. Its fill is
            // drawn at alpha 140 under its stroke.
            int statsW = this.panelWidth * 877 / 1000;
            int statsH = this.panelWidth * 525 / 1000;
            int statsX = android.support.v4.media.q_2.d(this.panelWidth, statsW, 2, this.boardX);
            int statsY = androidx.concurrent.futures.a_2.a(this.panelWidth, 260, 1000, this.boardY);
            {
                GS60_Android_Main.applet.renderer.alpha = 140;
                GS60_Android_Main.applet.drawNinePatch(this.windowInsideFill, statsX, statsY, statsW, statsH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16777215, fillScale);
                GS60_Android_Main.applet.renderer.alpha = 255;
            }
            fillWidth = this.windowInsideStroke.width;
            fillHeight = this.windowInsideStroke.height;
            GS60_Android_Main.applet.drawNinePatch(this.windowInsideStroke, statsX, statsY, statsW, statsH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16777215, fillScale);
            int lineW = this.panelWidth * 800 / 1000;
            int lineX = android.support.v4.media.q_2.d(this.panelWidth, lineW, 2, this.boardX);
            int textH = this.panelWidth * 88 / 1000;
            int lineY = this.panelWidth * 303 / 1000 + this.boardY;
            buf.setLength(0);
            // The level is shown one-based from applet.bonusPoints2.
            buf.append("Level ");
            buf.append(GS60_Android_Main.applet.bonusPoints2 + 1);
            GS60_Android_Main.applet.drawText(lineX, lineY, lineW, textH, buf.toString(), 1);
            int lineSpacing = textH * 103 / 100;
            // achievementBits entry 0 is printed with thousands separators and followed by
            // cardPlacer string 40.
            int perkScore = (int)GS60_Android_Main.applet.achievementBits.get(0);
            buf.setLength(0);
            GS60_Android_Main.applet.appendWithCommas(buf, perkScore);
            GS60_Android_Main.applet.cardPlacer.appendString(buf, 40);
            GS60_Android_Main.applet.drawText(lineX, lineY + lineSpacing, lineW, textH, buf.toString(), 1);
            int stickerTotal = 0;
            {
                int sc = 0;
                // Sums entries 0 to 16, so levelColStarts needs at least 17 entries.
                while (sc < 17) {
                    stickerTotal += GS60_Android_Main.applet.audioPlayer.levelColStarts[sc];
                    ++sc;
                }
            }
            buf.setLength(0);
            buf.append(stickerTotal);
            // The plural is used only above 1, so a total of 0 reads "0 Sticker earned".
            if (stickerTotal > 1) {
                buf.append(" Stickers earned");
            } else {
                buf.append(" Sticker earned");
            }
            GS60_Android_Main.applet.drawText(lineX, lineY + lineSpacing * 2, lineW, textH, buf.toString(), 1);
            int btnW = this.panelWidth * 445 / 1000;
            int btnH = this.panelWidth * 161 / 1000;
            int btnX = android.support.v4.media.q_2.d(this.panelWidth, btnW, 2, this.boardX);
            // The button sits below the three text lines. Let's Go sends 140000, like the outside
            // area.
            int btnY = androidx.concurrent.futures.a_2.a(this.panelWidth, 6, 1000, lineY + lineSpacing * 2 + lineSpacing);
            GS60_Android_Main.applet.drawActionButton("Let's Go!", 140000, 50, btnX, btnY, btnW, btnH, btnW * 75 / 100, btnH * 50 / 100, -btnH * 2 / 100, true, true);
            
            // With confirmMode 0 the note box widens by 25/1065 of the panel width on each side
            // and shifts left by the same amount.
            int accentInset = this.confirmMode == 1 ? 0 : (this.panelWidth * 25 / 1065);
            int noteX = (this.panelWidth * 120 / 1065) + this.boardX - accentInset;
            int noteY = androidx.concurrent.futures.a_2.a(this.panelWidth, 67, 1000, btnY + btnH);
            int textMaxWidth = accentInset * 2 + this.panelWidth * 610 / 1000;
            int baseTextH = this.panelWidth * 60 / 1000;
            GS60_Android_Main.applet.drawBatch.tint(0, 4663841);
            // The note text depends on confirmMode and is wrapped to textMaxWidth at 6% of the
            // panel width.
            GS60_Android_Main.applet.drawScaledText(true, this.confirmMode == 1 ? "If this is not what you wanted to do, please email customer support." : "NOTE: your progress will not be synced to your Apple ID, please contact support.", noteX, noteY, textMaxWidth, GS60_Android_Main.applet.screenHeight2, -baseTextH * 3 / 100, 0, 0, baseTextH);
            if (this.slotX2 == null || !this.slotX2.loaded) {
                if (this.slotX2 == null) { this.slotX2 = new ImageAsset(); }
                this.slotX2.loadImage("/m2_home_support_button.png");
            }
        }
        int supportImgW = this.slotX2.width;
        int supportImgH = this.slotX2.height;
        
        int supportBtnX = androidx.concurrent.futures.a_2.a(this.panelWidth, 750, 1065, this.boardX);
        int supportBtnY = androidx.concurrent.futures.a_2.a(this.panelWidth, 813, 1065, this.boardY);
        int supportBtnW = this.panelWidth * 257 / 1065;
        // The support button keeps its image aspect at 257/1065 of the panel width. It sends
        // 140001, which opens help with confirmMode.
        int supportBtnH = supportImgH * supportBtnW / supportImgW;
        int supportAlpha = 50;
        GS60_Android_Main.applet.drawSpriteFull(supportBtnX, supportBtnY, supportBtnW, supportBtnH, supportBtnX, supportBtnY, supportBtnW, supportBtnH, 140001, supportAlpha, 0);
        GS60_Android_Main.applet.renderer.drawClippedQuad(this.slotX2, supportBtnX << 14, supportBtnY << 14, supportBtnX + supportBtnW << 14, supportBtnY << 14, supportBtnX << 14, supportBtnY + supportBtnH << 14, supportBtnX + supportBtnW << 14, supportBtnY + supportBtnH << 14, 0, 0, supportImgW << 14, supportImgH << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }
    public ImageAsset slotE1;
    public int extraMode;

    /**
     * Draws the login-benefits or manage-logins panel for state 10. It shows a title image and
     * three icon rows of text, then a Facebook login button when logged out, or a success bar and
     * Log Out button when logged in. Tapping outside or the close button sends 17115, which closes
     * the panel. The login button sends 17124 and Log Out sends 17126, and both also close it.
     */
    public final void drawLoginScreen() {
        // Animate window scale-in (0 to 1.0 over 300ms) or scale-out (1.0 to 0)
        int openTime = 300;
        int now = (int) SystemClock.uptimeMillis();
        // The clock starts on the first frame after enterPhase cleared startTime.
        if (startTime == 0) startTime = now;
        int elapsed = now - startTime;
        int scale;
        if (elapsed < openTime) {
            // keep the frame delay short while animating
            if (16 < GS60_Android_Main.applet.frameDelay) GS60_Android_Main.applet.frameDelay = 16;
            // easeSineIn gives 0 to 16384 over 300 ms, and a close uses its complement.
            scale = GS60_Android_Main.applet.easeSineIn(elapsed, openTime);
            if (closing) {
                scale = 16384 - scale; // scale-out: 1.0 to 0.0
            }
        } else {
            if (closing) {
                // Close complete
                releaseCards();
                state = 0;
                return;
            }
            scale = 16384; // 1.0 in 18.14
        }

        // panel size as percentage of screen
        int sw = GS60_Android_Main.applet.screenHeight;
        int sh = GS60_Android_Main.applet.screenHeight2;
        boolean portrait = sw < sh;

        // ratio of the longer screen side to the shorter one, in 18.14
        int aspect = sh > sw ? (sh << 14) / sw : (sw << 14) / sh;
        boolean nearSquare = aspect <= 22937; // 1.4 in 18.14
        // contentHeight is the layout unit for the rest of the panel: the panel height in
        // landscape and the panel width in portrait.
        int contentHeight;
        if (sw > sh) {
            // landscape: size from the screen height, width = height * 1.102
            panelHeight = sh * (nearSquare ? 705 : 960) / 1000;
            // In landscape the height is 70.5% or 96% of screenHeight2 and the width 1.102 times
            // that. Both shrink together when the width passes 95% of screenHeight. With
            // screenHeight 2000 and screenHeight2 1000 the panel is 960 tall and 1057 wide.
            panelWidth = panelHeight * 1102 / 1000;
            int maxW = sw * 95 / 100;
            if (panelWidth > maxW) {
                panelHeight = panelHeight * maxW / panelWidth;
                panelWidth = maxW;
            }
            contentHeight = panelHeight;
        } else {
            // In portrait the width is 68% or 90% of screenHeight. The height is 699/577 of the
            // width when logged in and 655/577 when not. Both shrink together if the height passes
            // 90% of screenHeight2.
            int pw = sw * (nearSquare ? 680 : 900) / 1000;
            panelWidth = pw;
            panelHeight = (GS60_Android_Main.applet.cardDeck.isLoggedIn() ? pw * 699 / 577 : pw * 655 / 577);
            int maxH = GS60_Android_Main.applet.screenHeight2 * 90 / 100;
            if (panelHeight > maxH) {
                panelWidth = panelWidth * maxH / panelHeight;
                panelHeight = maxH;
            }
            contentHeight = panelWidth;
        }
        // boardX centres the panel in baseSize, and boardY centres it in screenHeight2.
        boardX = android.support.v4.media.q_2.d(baseSize, panelWidth, 2, 0);
        boardY = (sh - panelHeight) / 2;

        // register a full-screen hit area behind the dialog
        GS60_Android_Main.applet.renderer.registerHitArea(0, 0, sw, sh, 17115, 8 | 256 | 16 | 512);
        // Back (2) closes the panel as its close button does, as drawFrame's 53006.
        GS60_Android_Main.applet.dialogId = 17115;

        // load panel background assets
        if (windowInsideFill == null || !windowInsideFill.isLoaded()) {
            if (windowInsideFill == null) windowInsideFill = new ImageAsset();
            windowInsideFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (windowInsideStroke == null || !windowInsideStroke.isLoaded()) {
            if (windowInsideStroke == null) windowInsideStroke = new ImageAsset();
            windowInsideStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (wallpaperPattern == null || !wallpaperPattern.isLoaded()) {
            if (wallpaperPattern == null) wallpaperPattern = new ImageAsset();
            wallpaperPattern.loadImage("/m2_wallpaper_pattern_4.png");
        }
        if (windowOutsideFill == null || !windowOutsideFill.isLoaded()) {
            if (windowOutsideFill == null) windowOutsideFill = new ImageAsset();
            windowOutsideFill.loadImage("/m2_window_outside_fill_color.png");
        }
        if (windowOutsideStroke == null || !windowOutsideStroke.isLoaded()) {
            if (windowOutsideStroke == null) windowOutsideStroke = new ImageAsset();
            windowOutsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }

        // === Draw panel with scale-in animation ===
        int pivotX = baseSize / 2;
        // The scale pivots on baseSize / 2 horizontally and on the screen's vertical middle.
        int pivotY = sh / 2;
        GS60_Android_Main.applet.renderer.transformAround(scale, scale, pivotX << 14, pivotY << 14, 0);

        // 1. Window_Outside
        int outerScale;
        {
            int ow = windowOutsideFill.getWidth(), oh = windowOutsideFill.getHeight();
            int outerW = panelWidth;
            int outerH = gi.b(portrait ? 35 : 34, contentHeight, 1000, panelHeight);
            int outerX = boardX;
            int outerY = androidx.concurrent.futures.a_2.a(portrait ? 35 : 34, contentHeight, 1000, boardY);
            // outerScale maps the outside fill width to 19.6% of contentHeight. It is the
            // nine-patch scale for every frame piece of this panel.
            outerScale = (contentHeight * 196 / 1000 << 14) / ow;
            GS60_Android_Main.applet.drawNinePatch(windowOutsideFill, outerX, outerY, outerW, outerH, ow, oh, ow / 3, oh / 3, 0, 1, 15308583, outerScale);
            // 2. Window_Outside_Stroke
            int sw2 = windowOutsideStroke.getWidth(), sh2 = windowOutsideStroke.getHeight();
            GS60_Android_Main.applet.drawNinePatch(windowOutsideStroke, outerX, outerY, outerW, outerH, sw2, sh2, sw2 / 3, sh2 / 3, 0, 1, 16102497, outerScale);
        }

        // 3. Window_Inside_Fill
        int innerX, innerY, innerW, innerH;
        {
            int iw = windowInsideFill.getWidth(), ih = windowInsideFill.getHeight();
            innerW = gi.b(portrait ? 52 : 50, contentHeight, 1000, panelWidth);
            innerH = gi.b(portrait ? 87 : 84, contentHeight, 1000, panelHeight);
            innerX = androidx.concurrent.futures.a_2.a(portrait ? 26 : 25, contentHeight, 1000, boardX);
            innerY = androidx.concurrent.futures.a_2.a(portrait ? 61 : 59, contentHeight, 1000, boardY);
            GS60_Android_Main.applet.drawNinePatch(windowInsideFill, innerX, innerY, innerW, innerH, iw, ih, iw / 3, ih / 3, 0, 1, 15776883, outerScale);

            // 4. Wallpaper pattern, clipped to the inside fill
            long border = windowInsideFill.getHeight() * 9 / 90 << 14;
            // The border thickness is 9/90 of the inside fill height at outerScale. The scissor
            // excludes it, so the wallpaper stays inside the border.
            int borderPx = (int) (border * outerScale >> 14) >> 14;
            int clipX = innerX + borderPx, clipY = innerY + borderPx;
            int clipW = innerW - borderPx * 2, clipH = innerH - borderPx * 2;
            GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipW, clipH, 0);
            GS60_Android_Main.applet.renderer.alpha = 32;
            int wpW = wallpaperPattern.getWidth(), wpH = wallpaperPattern.getHeight();
            // Wallpaper tiles are an eleventh of the inside width in portrait and a twelfth
            // otherwise, drawn at alpha 32.
            int tileSize = innerW / (portrait ? 11 : 12);
            for (int ty = innerY; ty < innerY + innerH; ty += tileSize) {
                for (int tx = innerX; tx < innerX + innerW; tx += tileSize) {
                    GS60_Android_Main.applet.renderer.drawClippedQuad(wallpaperPattern,
                            tx << 14, ty << 14, (tx + tileSize) << 14, ty << 14,
                            tx << 14, (ty + tileSize) << 14, (tx + tileSize) << 14, (ty + tileSize) << 14,
                            0, 0, wpW << 14, wpH << 14, 16777215);
                }
            }
            GS60_Android_Main.applet.renderer.alpha = 255;
            GS60_Android_Main.applet.renderer.disableScissor();

            // 5. Window_Inside_Stroke
            int isw = windowInsideStroke.getWidth(), ish = windowInsideStroke.getHeight();
            GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, innerX, innerY, innerW, innerH, isw, ish, isw / 3, ish / 3, 0, 1, 16377289, outerScale);
        }

        // 6. Login title image, centered at the top of the panel
        {
            ImageAsset loginTitle;
            // The title image depends on login state. It is drawn 77.7% or 75% of contentHeight
            // wide, keeping its aspect, centred on the panel at boardY.
            if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                if (loginTitleManage == null || !loginTitleManage.isLoaded()) {
                    if (loginTitleManage == null) loginTitleManage = new ImageAsset();
                    loginTitleManage.loadImage("/m__login_title_managelogins.png");
                }
                loginTitle = loginTitleManage;
            } else {
                if (loginTitleBenefits == null || !loginTitleBenefits.isLoaded()) {
                    if (loginTitleBenefits == null) loginTitleBenefits = new ImageAsset();
                    loginTitleBenefits.loadImage("/m__login_title_loginbenefits.png");
                }
                loginTitle = loginTitleBenefits;
            }
            int titleW = loginTitle.getWidth(), titleH = loginTitle.getHeight();
            int maxTitleW = (portrait ? 777 : 750) * contentHeight / 1000;
            int titleDrawW = maxTitleW;
            int titleDrawH = titleDrawW * titleH / titleW;
            int titleX = android.support.v4.media.q_2.d(panelWidth, titleDrawW, 2, boardX);
            int titleY = boardY;
            GS60_Android_Main.applet.renderer.drawClippedQuad(loginTitle,
                    titleX << 14, titleY << 14,
                    (titleX + titleDrawW) << 14, titleY << 14,
                    titleX << 14, (titleY + titleDrawH) << 14,
                    (titleX + titleDrawW) << 14, (titleY + titleDrawH) << 14,
                    0, 0, titleW << 14, titleH << 14, 16777215);
        }

        // 7. Close X button (top-right of panel, straddling edge)
        if (closeButton == null || !closeButton.isLoaded()) {
            if (closeButton == null) closeButton = new ImageAsset();
            closeButton.loadImage("/m2_close_x.png");
        }
        {
            // The close button is 13.5% of contentHeight and is centred on the panel's right edge
            // less the border thickness. It is pushed left if it would pass the screen's right
            // edge, and it registers 17115, the same as the outside area.
            int closeSize = contentHeight * 135 / 1000;
            int insetPx = (int) ((windowInsideFill.getHeight() * 9 / 90 << 14) * (long) outerScale >> 14) >> 14;
            int closeX = boardX + panelWidth - insetPx - closeSize / 2;
            int sw2 = GS60_Android_Main.applet.screenHeight;
            if (closeX + closeSize > sw2) closeX = sw2 - closeSize;
            int closeY = boardY;
            int clw = closeButton.getWidth(), clh = closeButton.getHeight();
            GS60_Android_Main.applet.drawSpriteFull(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17115, 150, 0);
            GS60_Android_Main.applet.renderer.drawClippedQuad(closeButton,
                    closeX << 14, closeY << 14,
                    (closeX + closeSize) << 14, closeY << 14,
                    closeX << 14, (closeY + closeSize) << 14,
                    (closeX + closeSize) << 14, (closeY + closeSize) << 14,
                    0, 0, clw << 14, clh << 14, 16777215);
        }
        GS60_Android_Main.applet.renderer.popMatrix();

        // Inner content panel behind the benefit rows
        int pw2 = windowInsideFill.getWidth(), ph2 = windowInsideFill.getHeight();
        int bw0, bh0, singleBtnX, singleBtnY;
        // The box behind the benefit rows is about contentHeight wide in landscape. In portrait it
        // keeps a 544/517 aspect and grows by 46/577 of the panel width when logged in.
        if (sw > sh) {
            bw0 = contentHeight * 1001 / 1000;
            bh0 = gi.b(contentHeight, 185, 1000, panelHeight);
        } else {
            bw0 = gi.b(portrait ? 104 : 100, contentHeight, 1000, panelWidth);
            bh0 = bw0 * 544 / 517;
            if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) bh0 = androidx.concurrent.futures.a_2.a(panelWidth, 46, 577, bh0);
        }
        singleBtnX = androidx.concurrent.futures.a_2.a(contentHeight, portrait ? 52 : 50, 1000, boardX);
        singleBtnY = androidx.concurrent.futures.a_2.a(portrait ? 139 : 135, contentHeight, 1000, boardY);
        // The box is drawn at alpha 140 with its stroke at full alpha, both at outerScale.
        GS60_Android_Main.applet.renderer.alpha = 140;
        GS60_Android_Main.applet.drawNinePatch(windowInsideFill, singleBtnX, singleBtnY, bw0, bh0, pw2, ph2, pw2 / 3, ph2 / 3, 0, 1, 16777215, outerScale);
        GS60_Android_Main.applet.renderer.alpha = 255;
        int psw = windowInsideStroke.getWidth(), psh = windowInsideStroke.getHeight();
        GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, singleBtnX, singleBtnY, bw0, bh0, psw, psh, psw / 3, psh / 3, 0, 1, 16777215, outerScale);

        // text size shared by all three descriptions
        int ds;

        // --- Section 1: Security ---
        {
            ImageAsset s1Btn = securityIcon;
            // Each icon loads on first use. Its size and position are fractions of contentHeight,
            // over 577 or 1000 in portrait and over 599 in landscape, and its height follows the
            // image's aspect.
            if (s1Btn == null || !s1Btn.isLoaded()) { if (securityIcon==null) securityIcon = new ImageAsset(); securityIcon.loadImage("/m__login_icon_security.png"); s1Btn = securityIcon; }
            int bx1 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
            int l1w = portrait ? contentHeight * 174 / 1000 : contentHeight * 99 / 599;
            int l1h = l1w * bh1 / bx1;
            int bx = boardX + (portrait ? contentHeight * 14 / 577 : contentHeight * 15 / 599);
            int by = boardY + (portrait ? contentHeight * 125 / 577 : contentHeight * 110 / 599);
            GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn, bx << 14, by << 14, (bx+l1w) << 14, by << 14, bx << 14, (by+l1h) << 14, (bx+l1w) << 14, (by+l1h) << 14, 0, 0, bx1 << 14, bh1 << 14, 16777215);

            // Description text, measured first and then drawn centered on its row
            GS60_Android_Main.applet.drawBatch.tint(0, 0);
            int dw = portrait ? contentHeight * 676 / 1000 : contentHeight * 430 / 599;
            int dh = portrait ? dw * 117 / 391 : contentHeight * 77 / 599;
            // ds is set here, 7.2% or 5.8% of contentHeight, and the other two rows reuse it, so
            // all three descriptions share one size.
            ds = (portrait ? contentHeight * 72 : contentHeight * 58) / 1000;
            int dx = boardX + (portrait ? contentHeight * 218 / 1000 : contentHeight * 123 / 599);
            int dy = boardY + (portrait ? contentHeight * 175 / 577 : contentHeight * 169 / 599);
            // The first call only measures the wrapped height. The second draws with its top moved
            // up by half that height, which centres the text on dy.
            int th = GS60_Android_Main.applet.drawScaledText(false, "Keep your coins, cards, stickers, and rank on any device you use!", 0, 0, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
            GS60_Android_Main.applet.drawScaledText(true, "Keep your coins, cards, stickers, and rank on any device you use!", dx, dy - th/2, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
        }

        // --- Section 2: Scores ---
        {
            ImageAsset s1Btn = scoresIcon;
            if (s1Btn == null || !s1Btn.isLoaded()) { if (scoresIcon==null) scoresIcon = new ImageAsset(); scoresIcon.loadImage("/m__login_icon_scores.png"); s1Btn = scoresIcon; }
            int bx1 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
            int l1w = portrait ? contentHeight * 174 / 1000 : contentHeight * 99 / 599;
            int l1h = l1w * bh1 / bx1;
            int bx = boardX + (portrait ? contentHeight * 14 / 577 : contentHeight * 15 / 599);
            int by = boardY + (portrait ? contentHeight * 261 / 577 : contentHeight * 228 / 599);
            GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn, bx << 14, by << 14, (bx+l1w) << 14, by << 14, bx << 14, (by+l1h) << 14, (bx+l1w) << 14, (by+l1h) << 14, 0, 0, bx1 << 14, bh1 << 14, 16777215);

            GS60_Android_Main.applet.drawBatch.tint(0, 0);
            int dw = portrait ? contentHeight * 676 / 1000 : contentHeight * 430 / 599;
            int dh = portrait ? dw * 117 / 391 : contentHeight * 77 / 599;
            int dx = boardX + (portrait ? contentHeight * 218 / 1000 : contentHeight * 123 / 599);
            int dy = boardY + (portrait ? contentHeight * 311 / 577 : contentHeight * 278 / 599);
            int th = GS60_Android_Main.applet.drawScaledText(false, "Play on the World and Friend Leaderboards!", 0, 0, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
            GS60_Android_Main.applet.drawScaledText(true, "Play on the World and Friend Leaderboards!", dx, dy - th/2, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
        }

        // --- Section 3: Coins ---
        {
            ImageAsset s1Btn = coinsIcon;
            if (s1Btn == null || !s1Btn.isLoaded()) { if (coinsIcon==null) coinsIcon = new ImageAsset(); coinsIcon.loadImage("/m__login_icon_coins.png"); s1Btn = coinsIcon; }
            int bx1 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
            int l1w = portrait ? contentHeight * 174 / 1000 : contentHeight * 99 / 599;
            int l1h = l1w * bh1 / bx1;
            int bx = boardX + (portrait ? contentHeight * 14 / 577 : contentHeight * 15 / 599);
            int by = boardY + (portrait ? contentHeight * 397 / 577 : contentHeight * 343 / 599);
            GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn, bx << 14, by << 14, (bx+l1w) << 14, by << 14, bx << 14, (by+l1h) << 14, (bx+l1w) << 14, (by+l1h) << 14, 0, 0, bx1 << 14, bh1 << 14, 16777215);

            GS60_Android_Main.applet.drawBatch.tint(0, 0);
            // This description gets a wider box in landscape, 477/599 instead of 430/599.
            int dw = portrait ? contentHeight * 676 / 1000 : contentHeight * 477 / 599;
            int dh = portrait ? dw * 117 / 391 : contentHeight * 77 / 599;
            int dx = boardX + (portrait ? contentHeight * 218 / 1000 : contentHeight * 123 / 599);
            int dy = boardY + (portrait ? contentHeight * 444 / 577 : contentHeight * 393 / 599);
            int th = GS60_Android_Main.applet.drawScaledText(false, "Earn more COINS everyday when you and your friends play!", 0, 0, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
            GS60_Android_Main.applet.drawScaledText(true, "Earn more COINS everyday when you and your friends play!", dx, dy - th/2, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
        }

        // --- Section 4: Facebook button or Log Out ---
        if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
            // Logged in: success bar with its text, then the Log Out button
            if (facebookSuccessText == null || !facebookSuccessText.isLoaded()) { if (facebookSuccessText==null) facebookSuccessText = new ImageAsset(); facebookSuccessText.loadImage("/m__login_successtext_facebook.png"); }
            if (slotE1 == null || !slotE1.isLoaded()) { if (slotE1==null) slotE1 = new ImageAsset(); slotE1.loadImage("/m__login_successbar.png"); }
            // When logged in, the success bar sits inside the benefit box by 7/90 of the fill
            // height at outerScale. Its nine-patch scale makes the image height match the bar
            // height.
            int inset = (int) ((windowInsideFill.getHeight() * 7 / 90 << 14) * (long) outerScale >> 14) >> 14;
            int s1bw = slotE1.getWidth(), s1bh = slotE1.getHeight();
            int gbh = portrait ? contentHeight * 55 / 577 : contentHeight * 50 / 599;
            int bw6 = bw0 - inset * 2;
            int gbx = singleBtnX + inset;
            int gby = boardY + (portrait ? contentHeight * 527 / 577 : contentHeight * 447 / 599);
            GS60_Android_Main.applet.drawNinePatch(slotE1, gbx, gby, bw6, gbh, s1bw, s1bh, s1bw/3, s1bh/3, 0, 1, 16777215, (gbh << 14) / s1bh);
            // Success text centered on the bar
            int stw = facebookSuccessText.getWidth(), sth = facebookSuccessText.getHeight();
            // The success text image keeps its aspect at the bar height and is centred on the
            // benefit box.
            int s1dw = gbh * stw / sth;
            int s1dx = android.support.v4.media.q_2.d(bw0, s1dw, 2, singleBtnX);
            GS60_Android_Main.applet.renderer.drawClippedQuad(facebookSuccessText,
                    s1dx << 14, gby << 14,
                    (s1dx+s1dw) << 14, gby << 14,
                    s1dx << 14, (gby+gbh) << 14,
                    (s1dx+s1dw) << 14, (gby+gbh) << 14,
                    0, 0, stw << 14, sth << 14, 16777215);

            // Log Out sits below the bar, with an extra gap in portrait, and is centred on the
            // box. It sends 17126, which handleCommand turns into the full log-out and close.
            int logoutY = gbh + (portrait ? contentHeight * 11 / 1000 : 0) + gby;
            int bw7 = (portrait ? contentHeight * 306 : contentHeight * 295) / 1000;
            int bh3 = (portrait ? contentHeight * 94 : contentHeight * 90) / 1000;
            GS60_Android_Main.applet.drawTextButton("Log Out", 17126, 50, android.support.v4.media.q_2.d(bw0, bw7, 2, singleBtnX), logoutY, bw7, bh3, bw7*8/10, bh3*6/10, 0);
        } else {
            // Logged out: Facebook login button
            {
                ImageAsset s1Btn = facebookButton;
                if (s1Btn == null || !s1Btn.isLoaded()) { if (facebookButton==null) facebookButton = new ImageAsset(); facebookButton.loadImage("/m__login_bakedbutton_facebook.png"); s1Btn = facebookButton; }
                int bw8 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
                // When logged out, the login button image is 69/577 or 71/599 of contentHeight
                // tall with its aspect kept, centred on the box. It sends 17124, which requests
                // the login with loginSource and closes the panel.
                int l1h = portrait ? contentHeight * 69 / 577 : contentHeight * 71 / 599;
                int l1w = l1h * bw8 / bh1;
                int bx = android.support.v4.media.q_2.d(bw0, l1w, 2, singleBtnX);
                int by = boardY + (portrait ? contentHeight * 527 / 577 : contentHeight * 463 / 599);
                GS60_Android_Main.applet.drawSpriteFull(bx, by, l1w, l1h, bx, by, l1w, l1h, 17124, 70, 0);
                GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn,
                        bx << 14, by << 14,
                        (bx+l1w) << 14, by << 14,
                        bx << 14, (by+l1h) << 14,
                        (bx+l1w) << 14, (by+l1h) << 14,
                        0, 0, bw8 << 14, bh1 << 14, 16777215);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
        }
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    public int auxValue;

    public final String[] spinLabels = new String[4];
    public final int[] spinFrameData = new int[4];
    public final int[] cachedBounds = new int[4];

    /**
     * Draws the theme store promotion for state 14. It shows zooming panel art, a promo area from
     * actionState, a caption from applet.customNote, a close button and an "Explore the Theme
     * Store!" action button. Tapping outside or the close button sends 17122, which closes the
     * panel; the panel and the action button send 17123, which opens game select. The zoom runs
     * 420 ms, and a finished close releases the images and sets state 0.
     */
    public final void render() {

        // Aspect ratios up to about 1.4 (14-bit fixed point) use the smaller panel
        int ratio = GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight
                ? (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight
                : (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
        // When screenHeight2 exceeds screenHeight the panel is 80.5% or 98.7% of baseSize wide and
        // 1.54 times as tall. Otherwise it is a square 80.5% or 98.7% of screenHeight2.
        int sizeFactor = ratio <= 22937 ? 805 : 987;
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            panelWidth = (baseSize * sizeFactor) / 1000;
            panelHeight = (panelWidth * 1540) / 1000;
        } else {
            panelWidth = panelHeight = (sizeFactor * GS60_Android_Main.applet.screenHeight2) / 1000;
        }

        boardX = android.support.v4.media.q_2.d(baseSize, panelWidth, 2, 0);
        boardY = (GS60_Android_Main.applet.screenHeight2 - panelHeight) / 2;

        // Compute zoom scale: eases from 0 → 16384 (full) or reverses for close
        int currentTime = (int) SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = currentTime;
        }
        int elapsed = currentTime - startTime;
        int scale;
        if (elapsed < 420) {
            if (16 < GS60_Android_Main.applet.frameDelay) {
                GS60_Android_Main.applet.frameDelay = 16;
            }
            scale = GameApplet.easeSine(elapsed, 420, true);
            if (closing) {
                scale = 16384 - scale;
            }
        } else {
            if (closing) {
                releaseCards();
                state = 0;
                return;
            }
            scale = 16384;
        }

        // Push zoom transform centered on the panel
        GS60_Android_Main.applet.renderer.transformAround(scale, scale,
                (boardX + panelWidth / 2) << 14, GS60_Android_Main.applet.screenHeight2 / 2 << 14, 0);

        // In the tall layout the art is a top and a bottom image stacked at the panel width;
        // otherwise it is one landscape image. Each keeps its own aspect, so the drawn height may
        // differ from panelHeight.
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            if (portraitTopImage == null || !portraitTopImage.loaded) {
                if (portraitTopImage == null) {
                    portraitTopImage = new ImageAsset();
                }
                portraitTopImage.loadImage("/m2_new_theme_portrait_t.png");
            }
            if (portraitBottomImage == null || !portraitBottomImage.loaded) {
                if (portraitBottomImage == null) {
                    portraitBottomImage = new ImageAsset();
                }
                portraitBottomImage.loadImage("/m2_new_theme_portrait_b.png");
            }
            ImageAsset image = portraitTopImage;
            int iw = image.width;
            int ih = image.height;
            int dstW = panelWidth;
            int dstH = (dstW * ih) / iw;
            int dx = boardX;
            int dy = boardY;
            // top part
            Renderer r = GS60_Android_Main.applet.renderer;
            r.drawClippedQuad(image, (dx) << 14, (dy) << 14,
                    (dx + dstW) << 14, (dy) << 14,
                    (dx) << 14, (dy + dstH) << 14,
                    (dx + dstW) << 14, (dy + dstH) << 14,
                    0, 0, iw << 14, ih << 14, 16777215);

            //bottom part
            int dstBottomPartH = (dstW * portraitBottomImage.height) / portraitBottomImage.width;
            r = GS60_Android_Main.applet.renderer;
            r.drawClippedQuad(portraitBottomImage, (dx) << 14, (dy + dstH) << 14,
                    (dx + dstW) << 14, (dy + dstH) << 14,
                    (dx) << 14, (dy + dstH + dstBottomPartH) << 14,
                    (dx + dstW) << 14, (dy + dstH + dstBottomPartH) << 14,
                    0, 0, portraitBottomImage.width << 14, portraitBottomImage.height << 14, 16777215);
        } else {
            if (landscapeImage == null || !landscapeImage.loaded) {
                if (landscapeImage == null) {
                    landscapeImage = new ImageAsset();
                }
                landscapeImage.loadImage("/m2_new_theme_landscape.png");
            }

            ImageAsset image = landscapeImage;
            int iw = image.width;
            int ih = image.height;
            int dstW = panelWidth;
            int dstH = (dstW * ih) / iw;
            int dx = boardX;
            int dy = boardY;
            Renderer r = GS60_Android_Main.applet.renderer;
            r.drawClippedQuad(image, (dx) << 14, (dy) << 14,
                    (dx + dstW) << 14, (dy) << 14,
                    (dx) << 14, (dy + dstH) << 14,
                    (dx + dstW) << 14, (dy + dstH) << 14,
                    0, 0, iw << 14, ih << 14, 16777215);
        }

        int layoutX, layoutY, layoutW, layoutH, hitInset;
        // The promo area's rectangle is a fixed fraction of the panel width. hitInset, 289/1024 of
        // the area's width in the tall layout, keeps the panel hit area off the top of the panel.
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            layoutX = androidx.concurrent.futures.a_2.a(panelWidth, 101, 1000, boardX);
            layoutY = androidx.concurrent.futures.a_2.a(panelWidth, 639, 1000, boardY);
            layoutW = (panelWidth * 809) / 1000;
            layoutH = (layoutW * 636) / 809;
            hitInset = (layoutW * 289) / 1024;
        } else {
            layoutX = androidx.concurrent.futures.a_2.a(panelWidth, 199, 1000, boardX);
            layoutY = androidx.concurrent.futures.a_2.a(panelWidth, 219, 1000, boardY);
            layoutW = (panelWidth * 605) / 1000;
            layoutH = (layoutW * 474) / 605;
            hitInset = 0;
        }
        GS60_Android_Main.applet.actionState.drawPromoArea(layoutX, layoutY, layoutW, layoutH, true, false);

        // 17122 over the full screen closes the panel. 17123 over the panel below hitInset opens
        // game select.
        GS60_Android_Main.applet.renderer.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenHeight2, 17122, 792);
        GS60_Android_Main.applet.renderer.registerHitArea(boardX, boardY + hitInset, panelWidth, panelHeight - hitInset, 17123, 792);

        if (closeButton == null || !closeButton.loaded) {
            if (closeButton == null) {
                closeButton = new ImageAsset();
            }
            closeButton.loadImage("/m2_x2.png");
        }
        ImageAsset closeButtonImg = closeButton;

        int iw = closeButtonImg.width;
        int ih = closeButtonImg.height;

        int closeButtonDstH, closeButtonDstW, closeButtonDX, closeButtonDY;
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {

            closeButtonDstW = (panelWidth * 134) / 1000;
            closeButtonDstH = (closeButtonDstW * ih) / iw;
            // The close button is 13.4% of the panel width, centred on a design-grid point near
            // the top right.
            closeButtonDX = androidx.concurrent.futures.a_2.a(panelWidth, 1079, 1103, boardX) - closeButtonDstW / 2;
            closeButtonDY = androidx.concurrent.futures.a_2.a(panelWidth, 295, 1000, boardY) - closeButtonDstH / 2;

        } else {
            closeButtonDstW = (panelWidth * 134) / 1000;
            closeButtonDstH = (closeButtonDstW * ih) / iw;
            // Close button on the right side of the panel

            closeButtonDX = androidx.concurrent.futures.a_2.a(panelWidth, 978, 1000, boardX) - closeButtonDstW / 2;
            closeButtonDY = androidx.concurrent.futures.a_2.a(panelWidth, 21, 1000, boardY) - closeButtonDstH / 2;
        }
        // Keep the close button on screen
        if (closeButtonDY < 0) {
            // If the button would start above the screen, it is placed at a small negative offset
            // of 5/96 of its image height. If it would pass baseSize on the right, it is pulled
            // back in.
            closeButtonDY = -ih * 5 / 96;
        }
        if ((closeButtonDX + closeButtonDstW) > baseSize + 0) {
            closeButtonDX = gi.b(closeButtonDstW, 91, 96, baseSize + 0);
        }
        // The close button's sprite registers 17122, as the outside area does.
        GS60_Android_Main.applet.drawSpriteFull(closeButtonDX, closeButtonDY, closeButtonDstW, closeButtonDstH,
                closeButtonDX, closeButtonDY, closeButtonDstW, closeButtonDstH, 17122, 70, 0);

        // Draw full square image into that area
        Renderer r = GS60_Android_Main.applet.renderer;
        r.drawClippedQuad(closeButtonImg, (closeButtonDX) << 14, (closeButtonDY) << 14,
                (closeButtonDX + closeButtonDstW) << 14, (closeButtonDY) << 14,
                (closeButtonDX) << 14, (closeButtonDY + closeButtonDstH) << 14,
                (closeButtonDX + closeButtonDstW) << 14, (closeButtonDY + closeButtonDstH) << 14,
                0, 0, iw << 14, ih << 14, 16777215);

        GS60_Android_Main.applet.renderer.popMatrix();

        // The caption is applet.customNote, in a box 80.7% or 79.2% of the panel width whose top
        // is 56% or 70% of the panel width below boardY.
        GS60_Android_Main.applet.drawBatch.tint(0, 5317637);

        int textCenterją; //--- draw text ---
        int textWidth, textHeight;
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            textWidth = (panelWidth * 807) / 1000;
            textHeight = (textWidth * 74) / 807;
            textCenterją = boardY + (panelWidth * 560) / 1000;
        } else {
            textWidth = (panelWidth * 792) / 1000;
            textHeight = (textWidth * 72) / 792;
            textCenterją = boardY + (panelWidth * 700) / 1000;
        }
        int _textX = android.support.v4.media.q_2.d(panelWidth, textWidth, 2, boardX);
        GS60_Android_Main.applet.drawText(_textX,
                textCenterją,
                textWidth,
                textHeight,
                GS60_Android_Main.applet.customNote,
                1);

        // display button
        if (GS60_Android_Main.applet.actionFillImage == null || !GS60_Android_Main.applet.actionFillImage.loaded) {
            // Both action-button images load into applet fields rather than this object's, so
            // releaseCards here leaves them alone.
            if (GS60_Android_Main.applet.actionFillImage == null) {
                GS60_Android_Main.applet.actionFillImage = new ImageAsset();
            }
            GS60_Android_Main.applet.actionFillImage.loadImage("/m2_action_btn_fill_lg.png");
        }

        if (GS60_Android_Main.applet.logoImage == null || !GS60_Android_Main.applet.logoImage.loaded) {
            if (GS60_Android_Main.applet.logoImage == null) {
                GS60_Android_Main.applet.logoImage = new ImageAsset();
            }
            GS60_Android_Main.applet.logoImage.loadImage("/m2_action_btn_stroke_lg.png");
        }

        GS60_Android_Main.applet.drawBatch.tint(0, 5251842);

        int actionDstW, actionDstH, actionDY, actionDX;

        // The button is 75.3% or 78.5% of the panel width with a fixed aspect. It sends 17123,
        // like the panel area.
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {

            actionDstW = (panelWidth * 753) / 1000;
            actionDstH = (actionDstW * 168) / 753;
            actionDY = boardY + (panelWidth * 1293) / 1000;

        } else {

            actionDstW = (panelWidth * 785) / 1000;
            actionDstH = (actionDstW * 158) / 785;
            actionDY = boardY + (panelWidth * 789) / 1000;
        }
        actionDX = android.support.v4.media.q_2.d(panelWidth, actionDstW, 2, boardX);

        int originalWidth = GS60_Android_Main.applet.actionFillImage.width;
        int originalHeight = GS60_Android_Main.applet.actionFillImage.height;

        GS60_Android_Main.applet.drawSpriteFull(actionDX, actionDY, actionDstW, actionDstH, actionDX, actionDY, actionDstW, actionDstH, 17123, 70, 0);

        // The fill draw returns a scale value. It becomes twice a border thickness of 8/111 of the
        // image height, and the text box is reduced by it before being centred on the button.
        int rawR = GS60_Android_Main.applet.drawSpriteAlpha(GS60_Android_Main.applet.actionFillImage,
                actionDX, actionDY, actionDstW, actionDstH,
                originalWidth, originalHeight, originalWidth / 3, originalHeight / 3,
                1, 16772732
        );

        int scaleR = rawR;

        GS60_Android_Main.applet.drawSpriteAlpha(GS60_Android_Main.applet.logoImage,
                actionDX, actionDY, actionDstW, actionDstH,
                originalWidth, originalHeight, originalWidth / 3, originalHeight / 3,
                1
        );

        int adjustedScaleR = ((int) ((long) (originalHeight * 8 / 111 << 14) * scaleR >> 14) >> 14) * 2;

        int finalTextW = gi.w(actionDstW, adjustedScaleR, 9, 10);
        int finalTextH = gi.w(actionDstH, adjustedScaleR, 58, 100);

        int finalTextX = android.support.v4.media.q_2.d(panelWidth, finalTextW, 2, boardX);
        int finalTextY = androidx.concurrent.futures.a_2.a(-actionDstH, 1, 100,
                android.support.v4.media.q_2.d(actionDstH, finalTextH, 2, actionDY));

        GS60_Android_Main.applet.drawText(finalTextX,
                finalTextY,
                finalTextW,
                finalTextH,
                "Explore the Theme Store!",
                1);

        GS60_Android_Main.applet.renderer.popMatrix();

        GS60_Android_Main.applet.renderer.popMatrix();
    }

	public int panelX;
	public int panelY;
	public int selectedIndex;
	public ImageAsset facebookButton2;
	public ImageAsset unlockButton;
	public ImageAsset supportButton;
	public int backCount;
	public long cardKey;
	public int statusVariant;

	/**
	 * Draw order matters. The zoom transform pushed near the top is popped at the very end, and
	 * each registerButton is matched by one popTransform after its button is drawn. When closing
	 * finishes, this only calls releaseCards() and sets state to 0, drawing nothing that frame.
	 */
	public final void drawResultScreen()
	{
		StringBuffer text = new StringBuffer(32767);
		StringBuffer placeText = new StringBuffer(1024);
		// Refreshing first updates message and the team values, which decide this frame's layout
		// shifts and what the team card shows.
		refreshStatus();
		int now = (int) SystemClock.uptimeMillis();
		if (startTime == 0)
		{
			startTime = now;
		}
		int elapsed = now - startTime;
		// Zoom in on open and out on close over 300 ms (16384 = 1.0)
		int zoom;
		if (elapsed < 300)
		{
			GameApplet applet = GS60_Android_Main.applet;
			if (16 < applet.frameDelay)
			{
				applet.frameDelay = 16;
			}
			// easeProgress maps elapsed 0..300 to 0..16384, and a close uses its complement.
			int progress = GameApplet.easeProgress(elapsed, 300);
			zoom = closing ? 16384 - progress : progress;
		}
		else
		{
			if (closing)
			{
				releaseCards();
				this.state = 0;
				return;
			}
			zoom = 16384;
		}
		GameApplet applet = GS60_Android_Main.applet;
		// buildRevision serves as the player's team id. A value above 0 adds the team card and, on
		// a landscape screen, switches to the wide layout.
		int teamId = applet.buildRevision;
		int hasTeam;
		if (teamId > 0)
		{
			hasTeam = 1;
		}
		else
		{
			hasTeam = 0;
		}
		int screenWidth = applet.screenWidth;
		int screenHeight = applet.screenHeight2;
		int wideLayout;
		if (screenWidth > screenHeight && hasTeam != 0)
		{
			wideLayout = 1;
		}
		else
		{
			wideLayout = 0;
		}
		// Layout unit: all sizes below are fractions of it
		int unit;
		if (wideLayout != 0)
		{
			// In the wide layout the height is 70% or 90% of screenHeight2, by the 1.4 ratio, and
			// the width is 1489/1057 of it. The width is capped at 90% of screenWidth, with the
			// height following, and unit is the final height. With screenWidth 2000 and
			// screenHeight2 1000: height 900, width 1267, unit 900.
			int fitWidth = panelWidth = (this.panelHeight = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 700 : 900) * screenHeight / 1000)
					* 1489 / 1057;
			int maxWidth = screenWidth * 90 / 100;
			if (fitWidth > maxWidth)
			{
				panelWidth = maxWidth;
				this.panelHeight = maxWidth * 1057 / 1489;
			}
			unit = this.panelHeight;
		}
		else
		{
			// Otherwise unit is 68% or 90% of the shorter side, the panel is unit wide and
			// 1309/981 of unit tall, recomputed through gi.b with 521/1000 of unit when there is
			// no team. The height is held to 90% of the screen height, but unit itself is
			// unchanged by that cap, so everything sized from unit keeps its size.
			unit = (screenWidth > screenHeight ? screenHeight : screenWidth) * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 680 : 900) / 1000;
			panelWidth = unit;
			int fitHeight = this.panelHeight = unit * 1309 / 981;
			if (teamId <= 0)
			{
				this.panelHeight = gi.b(unit, 521, 1000, fitHeight);
			}
			int maxHeight = screenHeight * 90 / 100;
			if (this.panelHeight > maxHeight)
			{
				this.panelHeight = maxHeight;
				panelWidth = unit * 981 / 1309;
			}
		}
		// panelX centres the panel in baseSize, and panelY centres it in screenHeight2.
		this.panelX = android.support.v4.media.q_2.d(baseSize, panelWidth, 2, 0);
		this.panelY = (screenHeight - this.panelHeight) / 2;
		// The full-screen area sends 17129, which closes the panel in state 16. dialogId maps the
		// back command to the same id.
		applet.renderer.registerHitArea(0, 0, screenWidth, screenHeight, 17129, 792);
		// Back (2) closes the panel as its close button does, as drawFrame's 53006.
		applet.dialogId = 17129;
		GS60_Android_Main.applet.renderer.registerHitArea(this.panelX, this.panelY, panelWidth, this.panelHeight, 0, 792);
		ImageAsset insideFill = windowInsideFill;
		if (insideFill == null || !insideFill.isLoaded())
		{
			if (windowInsideFill == null)
			{
				windowInsideFill = new ImageAsset();
			}
			windowInsideFill.loadImage("/m2_window_inside_fill_color.png");
		}
		ImageAsset insideStroke = windowInsideStroke;
		if (insideStroke == null || !insideStroke.isLoaded())
		{
			if (windowInsideStroke == null)
			{
				windowInsideStroke = new ImageAsset();
			}
			windowInsideStroke.loadImage("/m2_window_inside_stroke_color.png");
		}
		ImageAsset pattern = wallpaperPattern;
		if (pattern == null || !pattern.isLoaded())
		{
			if (wallpaperPattern == null)
			{
				wallpaperPattern = new ImageAsset();
			}
			wallpaperPattern.loadImage("/m2_wallpaper_pattern_4.png");
		}
		ImageAsset outsideFill = windowOutsideFill;
		if (outsideFill == null || !outsideFill.isLoaded())
		{
			if (windowOutsideFill == null)
			{
				windowOutsideFill = new ImageAsset();
			}
			windowOutsideFill.loadImage("/m2_window_outside_fill_color.png");
		}
		ImageAsset outsideStroke = windowOutsideStroke;
		if (outsideStroke == null || !outsideStroke.isLoaded())
		{
			if (windowOutsideStroke == null)
			{
				windowOutsideStroke = new ImageAsset();
			}
			windowOutsideStroke.loadImage("/m2_window_outside_stroke_color.png");
		}
		GameApplet transformApp = GS60_Android_Main.applet;
		transformApp.renderer.transformAround(zoom, zoom, baseSize / 2 + 0 << 14, transformApp.screenHeight2 / 2 << 14, 0);
		int outerFillWidth = windowOutsideFill.getWidth();
		int outerFillHeight = windowOutsideFill.getHeight();
		int width = panelWidth;
		int height = this.panelHeight;
		int left = this.panelX;
		int top = this.panelY;
		// frameScale maps the outside fill width to 19.6% of unit. It sets the border size of the
		// window pieces and of the card box.
		int frameScale = (unit * 196 / 1000 << 14) / outerFillWidth;
		GS60_Android_Main.applet.drawNinePatch(windowOutsideFill, left, top, width, height, outerFillWidth, outerFillHeight, outerFillWidth / 3, outerFillHeight / 3, 0, 1, 15308583, frameScale);
		int outerStrokeWidth = windowOutsideStroke.getWidth();
		int outerStrokeHeight = windowOutsideStroke.getHeight();
		GS60_Android_Main.applet.drawNinePatch(windowOutsideStroke, left, top, width, height, outerStrokeWidth, outerStrokeHeight, outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16102497, frameScale);
		int innerFillWidth = windowInsideFill.getWidth();
		int innerFillHeight = windowInsideFill.getHeight();
		int width2 = panelWidth;
		int inset = unit * 52 / 1000;
		int innerWidth = width2 - inset;
		int innerHeight = this.panelHeight - inset;
		int left2 = this.panelX;
		int halfInset = unit * 26 / 1000;
		int innerX = left2 + halfInset;
		int innerY = halfInset + this.panelY;
		GS60_Android_Main.applet.drawNinePatch(windowInsideFill, innerX, innerY, innerWidth, innerHeight, innerFillWidth, innerFillHeight, innerFillWidth / 3, innerFillHeight / 3, 0, 1, 15776883, frameScale);
		// The inside border, 9/90 of the fill height at frameScale, is excluded by the scissor so
		// the tiles stay within it.
		long strokeSize = windowInsideFill.getHeight() * 9 / 90 << 14;
		long scale = frameScale;
		int strokeInset = (int) (strokeSize * scale >> 14) >> 14;
		Renderer renderer = GS60_Android_Main.applet.renderer;
		int strokeInset2 = strokeInset * 2;
		renderer.setScissor(innerX + strokeInset, innerY + strokeInset, innerWidth - strokeInset2, innerHeight - strokeInset2, 0);
		// Tile the wallpaper pattern faintly over the inner area
		GS60_Android_Main.applet.renderer.alpha = 32;
		int patternWidth = wallpaperPattern.getWidth();
		int patternHeight = wallpaperPattern.getHeight();
		// Tiles are a twelfth of unit, drawn at alpha 32.
		int tileSize = unit / 12;
		for (int tileY = innerY; tileY < innerY + innerHeight; tileY += tileSize)
		{
			int tileX = innerX;
			while (tileX < innerX + innerWidth)
			{
				Renderer tileRenderer = GS60_Android_Main.applet.renderer;
				ImageAsset tile = wallpaperPattern;
				int tileLeft = tileX << 14;
				int tileTop = tileY << 14;
				tileX += tileSize;
				int tileRight = tileX << 14;
				int tileBottom = tileY + tileSize << 14;
				tileRenderer.drawClippedQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, patternWidth << 14, patternHeight << 14, 16777215);
			}
		}
		Renderer mainRenderer = GS60_Android_Main.applet.renderer;
		mainRenderer.alpha = 255;
		mainRenderer.disableScissor();
		int innerStrokeWidth = windowInsideStroke.getWidth();
		int innerStrokeHeight = windowInsideStroke.getHeight();
		GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, innerX, innerY, innerWidth, innerHeight, innerStrokeWidth, innerStrokeHeight, innerStrokeWidth / 3, innerStrokeHeight / 3, 0, 1, 16377289, frameScale);
		int cardFillWidth = windowInsideFill.getWidth();
		int cardFillHeight = windowInsideFill.getHeight();
		int width3 = panelWidth;
		// The player card box spans the panel width less 10.4% of unit, inset 5.2% of unit, and is
		// 40.7% or 36.1% of unit tall. Its hit area sends 17136.
		int doubleInset = unit * 104 / 1000;
		int cardWidth = width3 - doubleInset;
		int cardHeight;
		if (wideLayout != 0)
		{
			cardHeight = unit * 407 / 1000;
		}
		else
		{
			cardHeight = unit * 361 / 1000;
		}
		int cardX = this.panelX + inset;
		int cardY = this.panelY + inset;
		GameApplet cardApp = GS60_Android_Main.applet;
		cardApp.renderer.alpha = 140;
		cardApp.drawNinePatch(windowInsideFill, cardX, cardY, cardWidth, cardHeight, cardFillWidth, cardFillHeight, cardFillWidth / 3, cardFillHeight / 3, 0, 1, 16777215, frameScale);
		GS60_Android_Main.applet.renderer.registerHitArea(cardX, cardY, cardWidth, cardHeight, 17136, 792);
		GS60_Android_Main.applet.renderer.alpha = 255;
		int cardStrokeWidth = windowInsideStroke.getWidth();
		int cardStrokeHeight = windowInsideStroke.getHeight();
		GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, cardX, cardY, cardWidth, cardHeight, cardStrokeWidth, cardStrokeHeight, cardStrokeWidth / 3, cardStrokeHeight / 3, 0, 1, 16777215, frameScale);
		// Player avatar with frame
		int avatarX = androidx.concurrent.futures.a_2.a(wideLayout != 0 ? 103 : 99, unit, 1000, this.panelX);
		int avatarY = androidx.concurrent.futures.a_2.a(wideLayout == 0 ? 99 : 103, unit, 1000, this.panelY);
		// avatarSize is 30.9% or 26.5% of unit. avatarScale sizes the frame from the smaller of
		// screenWidth and screenHeight: 80/768 of it over the action button width. The picture is
		// inset by frameBorder, 2/32 of the frame width at that scale.
		int avatarSize = (wideLayout != 0 ? 309 : 265) * unit / 1000;
		GameApplet avatarApp = GS60_Android_Main.applet;
		int avatarScreenWidth = avatarApp.screenWidth;
		int avatarScreenHeight = avatarApp.screenHeight;
		int avatarScale;
		if (avatarScreenWidth > avatarScreenHeight)
		{
			avatarScale = (avatarScreenHeight * 80 / avatarApp.actionButtonImage.getWidth() << 14) / 768;
		}
		else
		{
			avatarScale = (avatarScreenWidth * 80 / avatarApp.actionButtonImage.getWidth() << 14) / 768;
		}
		int frameBorder = (int) ((long) (GS60_Android_Main.applet.avatarFrameImage.getWidth() * 2 / 32 << 14) * avatarScale >> 14) >> 14;
		GS60_FacebookConnectMgr social = GS60_Android_Main.applet.cardDeck;
		int pictureWidth;
		int pictureHeight = pictureWidth = avatarSize - frameBorder * 2;
		social.drawAvatar(avatarX + frameBorder, avatarY + frameBorder, false, pictureWidth, pictureHeight, 0, 0);
		GameApplet frameApp = GS60_Android_Main.applet;
		ImageAsset avatarFrame = frameApp.avatarFrameImage;
		frameApp.drawNinePatch(avatarFrame, avatarX, avatarY, avatarSize, avatarSize, avatarFrame.getWidth(), GS60_Android_Main.applet.avatarFrameImage.getHeight(),
				GS60_Android_Main.applet.avatarFrameImage.getWidth() / 3, GS60_Android_Main.applet.avatarFrameImage.getHeight() / 3, 0, 1, 4471879, avatarScale);
		int left3 = this.panelX;
		// infoCenterX is the centre line of the text column to the right of the avatar.
		int infoCenterX = androidx.concurrent.futures.a_2.a(wideLayout != 0 ? 178 : 146, unit, 1000, panelWidth / 2 + left3);
		// The name line is shown only when logged in with a message. Without it, messageShift
		// moves the progress bar up by 5.5% or 6% of unit.
		if (GS60_FacebookConnectMgr.isLoggedIn() && message != null)
		{
			int messageWidth = (wideLayout != 0 ? 500 : 538) * unit / 1000;
			int messageHeight = (wideLayout != 0 ? 70 : 75) * unit / 1000;
			int messageX = infoCenterX - messageWidth / 2;
			int messageY = androidx.concurrent.futures.a_2.a(wideLayout != 0 ? 97 : 93, unit, 1000, this.panelY);
			GS60_Android_Main.applet.drawBatch.tint(0, 4471353);
			GS60_Android_Main.applet.drawText(messageX, messageY, messageWidth, messageHeight, message, 1);
		}
		// Level progress bar
		int messageShift = GS60_FacebookConnectMgr.isLoggedIn() && message != null ? 0 : (wideLayout != 0 ? 55 : 60) * unit / 1000;
		int barWidth = (wideLayout != 0 ? 689 : 496) * unit / 1000;
		int barHeight = (wideLayout != 0 ? 61 : 54) * unit / 1000;
		int barX = infoCenterX - barWidth / 2;
		int top2 = this.panelY;
		int barY = (wideLayout != 0 ? 232 : 226) * unit / 1000 + top2 - messageShift;
		// barBorder, 12/56 of the bar image height at frameScale, frames the bar. barScale maps
		// the image height to the bar height plus two borders, and scaledBarWidth is the framed
		// width in image units. After scaling about the bar centre, the bar fills the framed width
		// on screen.
		int barBorder = (int) ((GS60_Android_Main.applet.progressBarImage.getHeight() * 12 / 56 << 14) * scale >> 14) >> 14;
		int levelY = barY + barBorder;
		int barBorder2 = barBorder * 2;
		int outerBarWidth = barWidth + barBorder2;
		int outerBarX = barX - barBorder;
		int barImageHeight = GS60_Android_Main.applet.progressBarImage.getHeight();
		int barScale = (barHeight + barBorder2 << 14) / barImageHeight;
		int scaledBarWidth = (int) (((long) (outerBarWidth << 14) << 14) / barScale) >> 14;
		int scaledBarY = android.support.v4.media.q_2.d(barHeight, barImageHeight, 2, barY);
		GS60_Android_Main.applet.renderer.transformAround(barScale, barScale, outerBarWidth / 2 + outerBarX << 14, barHeight / 2 + barY << 14, 0);
		int scaledBarX = outerBarX - (scaledBarWidth - outerBarWidth) / 2;
		GameApplet barApp = GS60_Android_Main.applet;
		ImageAsset progressBar = barApp.progressBarImage;
		barApp.drawSpriteAlpha(progressBar, scaledBarX, scaledBarY, scaledBarWidth, barImageHeight, progressBar.getWidth(), barImageHeight, GS60_Android_Main.applet.progressBarImage.getWidth() / 3,
				GS60_Android_Main.applet.progressBarImage.getHeight() / 3, 17, 16777215);
		int statsInset = (int) ((GS60_Android_Main.applet.progressBarImage.getWidth() * 10 / 96 << 14) * scale >> 14) >> 14;
		// Progress within the level is achievementBits entry 6 less the previous threshold, over
		// the gap between thresholds (the first threshold itself at level 0). With thresholds 100
		// and 250, level 1 and a total of 175, that is 75 of 150, so half the bar fills and the
		// text reads 50%.
		int levelProgress = (int) GS60_Android_Main.applet.achievementBits.get(6);
		GameApplet levelApp = GS60_Android_Main.applet;
		int level = levelApp.level;
		if (level != 0)
		{
			levelProgress -= levelApp.levelThresholds[level - 1];
		}
		int[] thresholds = levelApp.levelThresholds;
		int levelRange;
		if (level == 0)
		{
			levelRange = thresholds[level];
		}
		else
		{
			levelRange = thresholds[level] - thresholds[level - 1];
		}
		int fillWidth;
		// The last level fills the whole bar whatever the progress, and any level's fill is capped
		// at the bar width.
		if (level < levelApp.levelCount - 1)
		{
			fillWidth = scaledBarWidth * levelProgress / levelRange;
		}
		else
		{
			fillWidth = scaledBarWidth;
		}
		if (fillWidth >= scaledBarWidth)
		{
			fillWidth = scaledBarWidth;
		}
		// A fill narrower than the bar image is rounded down to an even width.
		int evenFillWidth = fillWidth < levelApp.progressBarImage.getWidth() ? fillWidth / 2 * 2 : fillWidth;
		int halfFill = evenFillWidth / 2;
		GS60_Android_Main.applet.drawProgressFill(scaledBarX, scaledBarY, evenFillWidth, barImageHeight, 0, 0, 0);
		GS60_Android_Main.applet.renderer.popMatrix();
		// The percentage is capped at 100, forced to 100 on the last level, and drawn centred on
		// the bar.
		GS60_Android_Main.applet.drawBatch.tint(13954795, 16777215);
		text.setLength(0);
		int textHeight = unit * 51 / 1000;
		GameApplet percentApp = GS60_Android_Main.applet;
		int percent;
		if (percentApp.level == percentApp.levelCount - 1)
		{
			percent = 100;
		}
		else
		{
			percent = levelProgress * 100 / levelRange;
		}
		text.append(percent > 100 ? 100 : percent);
		text.append("%");
		GameApplet percentTextApp = GS60_Android_Main.applet;
		String percentText = text.toString();
		percentTextApp.drawText(scaledBarX, android.support.v4.media.q_2.d(barImageHeight, textHeight, 2, scaledBarY), scaledBarWidth, textHeight, percentText, 1);
		int levelWidth = (wideLayout != 0 ? 363 : 391) * unit / 1000;
		int levelHeight = (wideLayout != 0 ? 54 : 58) * unit / 1000;
		int levelX = infoCenterX - levelWidth / 2;
		// The level label sits above the bar, 1.16 label heights above its inner top, and shows
		// the level one-based.
		int levelTextY = levelY - levelHeight * 116 / 100;
		text.setLength(0);
		text.append("Level ");
		GameApplet.appendNumber(text, GS60_Android_Main.applet.level + 1);
		GS60_Android_Main.applet.drawBatch.tint(0, 4471879);
		GS60_Android_Main.applet.drawText(levelX, levelTextY, levelWidth, levelHeight, text.toString(), 1);
		// Coin bankroll
		int bankrollShift;
		// Without the name line, the bankroll moves up by 4% or 4.5% of unit.
		if (GS60_FacebookConnectMgr.isLoggedIn() && message != null)
		{
			bankrollShift = 0;
		}
		else
		{
			bankrollShift = (wideLayout != 0 ? 40 : 45) * unit / 1000;
		}
		ImageAsset bar = bankrollBar;
		if (bar == null || !bar.isLoaded())
		{
			if (bankrollBar == null)
			{
				bankrollBar = new ImageAsset();
			}
			bankrollBar.loadImage("/m__playercard_bankroll_bar.png");
		}
		int bankrollImageWidth = bankrollBar.getWidth();
		int bankrollImageHeight = bankrollBar.getHeight();
		int bankrollWidth = (wideLayout != 0 ? 464 : 315) * unit / 1000;
		int bankrollHeight = (wideLayout != 0 ? 113 : 91) * unit / 1000;
		int bankrollX = gi.b(bankrollImageHeight, 8, 455, outerBarX + statsInset);
		int bankrollY = this.panelY + (wideLayout != 0 ? unit * 299 / 1000 : unit * 257 / 887) - bankrollShift;
		// bankrollScale maps the bar image height to the bankroll height. The team card and the
		// close button reuse it as their nine-patch scale.
		int bankrollScale = (bankrollHeight << 14) / bankrollImageHeight;
		GS60_Android_Main.applet.drawNinePatch(bankrollBar, bankrollX, bankrollY, bankrollWidth, bankrollHeight, bankrollImageWidth, bankrollImageHeight, bankrollImageWidth / 3, bankrollImageHeight / 3, 0, 1, 16777215, bankrollScale);
		// Coins come from achievementBits entry 0 and are drawn inside the bankroll bar, 33/455 of
		// its width in.
		int coins = (int) GS60_Android_Main.applet.achievementBits.get(0);
		int coinsHeight = (wideLayout != 0 ? 289 : 311) * unit / 1000;
		int coinsX = bankrollWidth * 33 / 455 + bankrollX;
		int coinsWidth = bankrollWidth * 295 / 455;
		int coinsY = this.panelY + (wideLayout != 0 ? unit * 333 / 1000 : unit * 276 / 887) - bankrollShift;
		text.setLength(0);
		GameApplet.appendNumber(text, coins);
		GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
		GS60_Android_Main.applet.drawText(coinsX, coinsY, coinsWidth, textHeight, text.toString(), 1);
		ImageAsset actionButton = GS60_Android_Main.applet.actionButtonImage;
		if (actionButton == null || !actionButton.isLoaded())
		{
			GameApplet buttonApp = GS60_Android_Main.applet;
			if (buttonApp.actionButtonImage == null)
			{
				buttonApp.actionButtonImage = new ImageAsset();
			}
			GS60_Android_Main.applet.actionButtonImage.loadImage("/m2_action_btn.png");
		}
		int actionButtonWidth = GS60_Android_Main.applet.actionButtonImage.getWidth();
		int coinsCenterY = textHeight / 2 + coinsY;
		int buyWidth = (wideLayout != 0 ? 247 : 200) * unit / 1000;
		int buyHeight = (wideLayout != 0 ? 130 : 104) * unit / 1000;
		int buyX = androidx.concurrent.futures.a_2.a(actionButtonWidth, 9, 120, android.support.v4.media.q_2.D(outerBarX, outerBarWidth, statsInset, buyWidth));
		int buyY = coinsCenterY - buyHeight / 2;
		GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
		// Buy Coins sends 17135. In state 16, handleCommand needs a network type, then either
		// queues a tutorial panel while a game-over is pending or opens the deck screen.
		GS60_Android_Main.applet.drawButton("Buy Coins", 17135, 50, buyX, buyY, buyWidth, buyHeight, buyWidth * 8 / 10, buyHeight * 45 / 100, 0);
		// Login buttons
		int loginWidth;
		// In the wide layout the login button is 45.2% by 12.4% of unit. Otherwise it is 387/887
		// of unit wide and 113 or 123/887 tall, by the 1.4 ratio.
		if (wideLayout != 0)
		{
			loginWidth = unit * 452 / 1000;
		}
		else
		{
			loginWidth = unit * 387 / 887;
		}
		int loginHeight;
		if (wideLayout != 0)
		{
			loginHeight = unit * 124 / 1000;
		}
		else
		{
			GameApplet ratioApp = GS60_Android_Main.applet;
			int ratioHeight = ratioApp.screenHeight;
			int ratioWidth = ratioApp.screenWidth;
			loginHeight = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 113 : 123) * unit / 887;
		}
		int loginShift;
		if (wideLayout != 0)
		{
			// loginShift pushes the buttons down by 44 or 50/887 of unit, only in the wide layout
			// when logged out. The stats and support row then moves up by the same amount.
			if (!GS60_FacebookConnectMgr.isLoggedIn())
			{
				GameApplet shiftApp = GS60_Android_Main.applet;
				int shiftHeight = shiftApp.screenHeight;
				int shiftWidth = shiftApp.screenWidth;
				loginShift = ((shiftHeight > shiftWidth ? (shiftHeight << 14) / shiftWidth : (shiftWidth << 14) / shiftHeight) <= 22937 ? 44 : 50) * unit / 887;
			}
			else
			{
				loginShift = 0;
			}
		}
		else
		{
			loginShift = 0;
		}
		int top3 = this.panelY;
		int loginOffsetY;
		if (wideLayout != 0)
		{
			loginOffsetY = unit * 479 / 1000;
		}
		else
		{
			GameApplet offsetApp = GS60_Android_Main.applet;
			int offsetHeight = offsetApp.screenHeight;
			int offsetWidth = offsetApp.screenWidth;
			loginOffsetY = ((offsetHeight > offsetWidth ? (offsetHeight << 14) / offsetWidth : (offsetWidth << 14) / offsetHeight) <= 22937 ? 361 : 356) * unit / 887;
		}
		// Without a team the buttons move down by a further 1.5% of unit.
		int loginY = top3 + loginOffsetY + loginShift + (hasTeam != 0 ? 0 : unit * 15 / 1000);
		int left4;
		int loginOffsetX;
		// When logged in, the narrow layout puts Manage Logins at the left so Invite Friends fits
		// at the right. When logged out, it is centred.
		if (GS60_FacebookConnectMgr.isLoggedIn())
		{
			left4 = this.panelX;
			loginOffsetX = wideLayout != 0 ? unit * 881 / 1000 : unit * 56 / 887;
		}
		else
		{
			left4 = this.panelX;
			loginOffsetX = wideLayout != 0 ? unit * 881 / 1000 : (panelWidth - loginWidth) / 2;
		}
		int loginX = loginOffsetX + left4;
		// Manage Logins sends 17130. In state 16, handleCommand enters phase 10, the login panel,
		// when a network type is reported.
		GS60_Android_Main.applet.drawSpriteFull(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17130, 50, 0);
		ImageAsset unlock = unlockButton;
		if (unlock == null || !unlock.isLoaded())
		{
			if (unlockButton == null)
			{
				unlockButton = new ImageAsset();
			}
			unlockButton.loadImage("/m2_home_generic_unlock_button.png");
		}
		GS60_Android_Main.applet.drawButtonBackground(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
		int unlockImageWidth = unlockButton.getWidth();
		long buttonBorder = GS60_Android_Main.applet.buttonFrameImage.getWidth() * 20 / 120 << 14;
		GameApplet iconApp = GS60_Android_Main.applet;
		int iconPadding = (int) (buttonBorder * iconApp.uiScale >> 14) >> 14;
		int iconPadding2 = iconPadding * 2;
		// The icon is a square sized from the button height less two paddings. Its source
		// rectangle uses the image width for both sides.
		int iconSize = gi.w(loginHeight, iconPadding2, 6, 10);
		int iconInset = (loginHeight - iconSize) / 2;
		Renderer iconRenderer = iconApp.renderer;
		ImageAsset unlockIcon = unlockButton;
		int iconX = loginX + iconInset;
		int iconLeft = iconX << 14;
		int iconY = loginY + iconInset;
		int iconTop = iconY << 14;
		int iconExtent = iconSize << 14;
		int iconRight = iconLeft + iconExtent;
		int iconBottom = iconTop + iconExtent;
		int iconTexture = unlockImageWidth << 14;
		iconRenderer.drawClippedQuad(unlockIcon, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, iconTexture, iconTexture, 16777215);
		GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
		int loginTextX = iconPadding / 2 + (iconX + iconSize);
		// The label fills what remains of the button after the icon, its inset, two paddings and a
		// tenth of the button frame width.
		int loginTextWidth = loginWidth - iconSize - iconInset - iconPadding2 - GS60_Android_Main.applet.buttonFrameImage.getWidth() / 10;
		GS60_Android_Main.applet.drawText(loginTextX, iconY, loginTextWidth, iconSize, "Manage Logins", 1);
		GS60_Android_Main.applet.renderer.popMatrix();
		// Only when logged in: Invite Friends goes under Manage Logins in the wide layout, and
		// otherwise at the right edge less 56/887 of unit. It sends 17131, which calls invite when
		// a network type is reported.
		if (GS60_FacebookConnectMgr.isLoggedIn())
		{
			if (wideLayout != 0)
			{
				loginY += loginHeight;
			}
			else
			{
				loginX = this.panelX + panelWidth - unit * 56 / 887 - loginWidth;
			}
			GS60_Android_Main.applet.drawSpriteFull(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17131, 50, 0);
			ImageAsset facebook = this.facebookButton2;
			if (facebook == null || !facebook.isLoaded())
			{
				if (this.facebookButton2 == null)
				{
					this.facebookButton2 = new ImageAsset();
				}
				this.facebookButton2.loadImage("/m2_home_facebook_button2.png");
			}
			GS60_Android_Main.applet.drawButtonBackground(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
			int facebookImageWidth = this.facebookButton2.getWidth();
			long inviteBorder = GS60_Android_Main.applet.buttonFrameImage.getWidth() * 20 / 120 << 14;
			GameApplet inviteApp = GS60_Android_Main.applet;
			int invitePadding = (int) (inviteBorder * inviteApp.uiScale >> 14) >> 14;
			int invitePadding2 = invitePadding * 2;
			int inviteIconSize = gi.w(loginHeight, invitePadding2, 6, 10);
			int inviteInset = (loginHeight - inviteIconSize) / 2;
			Renderer inviteRenderer = inviteApp.renderer;
			ImageAsset inviteIcon = this.facebookButton2;
			int inviteIconX = loginX + inviteInset;
			int inviteLeft = inviteIconX << 14;
			int inviteIconY = loginY + inviteInset;
			int inviteTop = inviteIconY << 14;
			int inviteExtent = inviteIconSize << 14;
			int inviteRight = inviteLeft + inviteExtent;
			int inviteBottom = inviteTop + inviteExtent;
			int inviteTexture = facebookImageWidth << 14;
			inviteRenderer.drawClippedQuad(inviteIcon, inviteLeft, inviteTop, inviteRight, inviteTop, inviteLeft, inviteBottom, inviteRight, inviteBottom, 0, 0, inviteTexture, inviteTexture, 16777215);
			GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
			int inviteTextWidth = loginWidth - inviteIconSize - inviteInset - invitePadding2 - GS60_Android_Main.applet.buttonFrameImage.getWidth() / 10;
			GS60_Android_Main.applet.drawText(inviteIconX + inviteIconSize + invitePadding, inviteIconY, inviteTextWidth, inviteIconSize, "Invite Friends", 1);
			GS60_Android_Main.applet.renderer.popMatrix();
		}
		// Stats and support buttons
		int smallButtonWidth = (wideLayout != 0 ? unit * 182 : unit * 229) / 1000;
		// Stats and support share one row, moved up by loginShift and, without a team, by 52.1% of
		// unit. Stats sends 17133, which opens the stats panel through enterPhase(5). Support
		// sends 17134, which switches to the effect renderer screen with index 4.
		int smallButtonHeight = (wideLayout != 0 ? unit * 218 : unit * 275) / 1000;
		int statsX = this.panelX + (wideLayout != 0 ? unit * 921 / 1000 : unit * 178 / 887);
		int top4 = this.panelY;
		int smallButtonY = (wideLayout != 0 ? unit * 747 : unit * 1056) / 1000 + top4 - loginShift - (hasTeam != 0 ? 0 : unit * 521 / 1000);
		ImageAsset statsImage = this.postgameStatsButton;
		if (statsImage == null || !statsImage.isLoaded())
		{
			if (this.postgameStatsButton == null)
			{
				this.postgameStatsButton = new ImageAsset();
			}
			this.postgameStatsButton.loadImage("/m2_postgame_stats_button.png");
		}
		int statsImageWidth = this.postgameStatsButton.getWidth();
		int statsImageHeight = this.postgameStatsButton.getHeight();
		GS60_Android_Main.applet.drawSpriteFull(statsX, smallButtonY, smallButtonWidth, smallButtonHeight, statsX, smallButtonY, smallButtonWidth, smallButtonHeight, 17133, 50, 0);
		Renderer statsRenderer = GS60_Android_Main.applet.renderer;
		ImageAsset statsIcon = this.postgameStatsButton;
		int statsLeft = statsX << 14;
		int buttonTop = smallButtonY << 14;
		int statsRight = statsX + smallButtonWidth << 14;
		int buttonBottom = smallButtonY + smallButtonHeight << 14;
		statsRenderer.drawClippedQuad(statsIcon, statsLeft, buttonTop, statsRight, buttonTop, statsLeft, buttonBottom, statsRight, buttonBottom, 0, 0, statsImageWidth << 14, statsImageHeight << 14, 16777215);
		GS60_Android_Main.applet.renderer.popMatrix();
		int supportX = this.panelX + (wideLayout != 0 ? unit * 1109 / 1000 : unit * 509 / 887);
		ImageAsset supportImage = this.supportButton;
		if (supportImage == null || !supportImage.isLoaded())
		{
			if (this.supportButton == null)
			{
				this.supportButton = new ImageAsset();
			}
			this.supportButton.loadImage("/m2_home_support_button.png");
		}
		int supportImageWidth = this.supportButton.getWidth();
		int supportImageHeight = this.supportButton.getHeight();
		GS60_Android_Main.applet.drawSpriteFull(supportX, smallButtonY, smallButtonWidth, smallButtonHeight, supportX, smallButtonY, smallButtonWidth, smallButtonHeight, 17134, 50, 0);
		Renderer supportRenderer = GS60_Android_Main.applet.renderer;
		ImageAsset supportIcon = this.supportButton;
		int supportLeft = supportX << 14;
		int supportRight = supportX + smallButtonWidth << 14;
		supportRenderer.drawClippedQuad(supportIcon, supportLeft, buttonTop, supportRight, buttonTop, supportLeft, buttonBottom, supportRight, buttonBottom, 0, 0, supportImageWidth << 14, supportImageHeight << 14, 16777215);
		GS60_Android_Main.applet.renderer.popMatrix();
		// Team card
		if (hasTeam != 0)
		{
			// The team card exists only with a team and is drawn at bankrollScale. Its hit area
			// sends 17132, which, unless busy2 is set, clears state and calls
			// boardState.handleAction(1).
			int teamFillWidth = windowInsideFill.getWidth();
			int teamFillHeight = windowInsideFill.getHeight();
			int top5;
			int teamOffsetY;
			int teamWidth;
			int teamHeight;
			if (wideLayout != 0)
			{
				teamHeight = unit * 504 / 1000;
				teamWidth = unit * 813 / 1000;
				top5 = this.panelY;
				teamOffsetY = unit * 441 / 1000;
			}
			else
			{
				int teamPanelWidth = panelWidth;
				int screenWidth2 = GS60_Android_Main.applet.screenWidth;
				teamWidth = teamPanelWidth - doubleInset;
				teamHeight = unit * 548 / 1000;
				top5 = this.panelY;
				teamOffsetY = unit * 527 / 1000;
			}
			int teamY = teamOffsetY + top5;
			int teamX = this.panelX + inset;
			GameApplet teamApp = GS60_Android_Main.applet;
			teamApp.renderer.alpha = 140;
			teamApp.drawNinePatch(windowInsideFill, teamX, teamY, teamWidth, teamHeight, teamFillWidth, teamFillHeight, teamFillWidth / 3, teamFillHeight / 3, 0, 1, 16777215, bankrollScale);
			GS60_Android_Main.applet.renderer.alpha = 255;
			int teamStrokeWidth = windowInsideStroke.getWidth();
			int teamStrokeHeight = windowInsideStroke.getHeight();
			GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, teamX, teamY, teamWidth, teamHeight, teamStrokeWidth, teamStrokeHeight, teamStrokeWidth / 3, teamStrokeHeight / 3, 0, 1, 16777215, bankrollScale);
			GS60_Android_Main.applet.renderer.registerHitArea(teamX, teamY, teamWidth, teamHeight, 17132, 792);
			int ribbonWidth = (wideLayout != 0 ? unit * 103 : unit * 115) / 1000;
			int ribbonHeight = (wideLayout != 0 ? unit * 150 : unit * 167) / 1000;
			int left5 = this.panelX;
			int ribbonX = (wideLayout != 0 ? unit * 85 : unit * 87) / 1000 + left5;
			int top6 = this.panelY;
			int ribbonY = (wideLayout != 0 ? unit * 469 : unit * 560) / 1000 + top6;
			// backCount, filled by refreshStatus, is the team's place. Places 1 to 3 get their own
			// ribbon and other values the generic one; a place of 0 or below draws no ribbon.
			int place = this.backCount;
			ImageAsset ribbon;
			if (place == 1)
			{
				ImageAsset firstRibbon = this.placeRibbon1;
				if (firstRibbon == null || !firstRibbon.isLoaded())
				{
					if (this.placeRibbon1 == null)
					{
						this.placeRibbon1 = new ImageAsset();
					}
					this.placeRibbon1.loadImage("/m2_leaderboard_team_place_ribbon_1.png");
				}
				ribbon = this.placeRibbon1;
			}
			else if (place == 2)
			{
				ImageAsset current = placeRibbon2;
				if (current == null || !current.isLoaded())
				{
					if (placeRibbon2 == null)
					{
						placeRibbon2 = new ImageAsset();
					}
					placeRibbon2.loadImage("/m2_leaderboard_team_place_ribbon_2.png");
				}
				ribbon = placeRibbon2;
			}
			else if (place == 3)
			{
				ImageAsset current = placeRibbon3;
				if (current == null || !current.isLoaded())
				{
					if (placeRibbon3 == null)
					{
						placeRibbon3 = new ImageAsset();
					}
					placeRibbon3.loadImage("/m2_leaderboard_team_place_ribbon_3.png");
				}
				ribbon = placeRibbon3;
			}
			else
			{
				ImageAsset current = placeRibbonOther;
				if (current == null || !current.isLoaded())
				{
					if (placeRibbonOther == null)
					{
						placeRibbonOther = new ImageAsset();
					}
					placeRibbonOther.loadImage("/m2_leaderboard_team_place_ribbon_n.png");
				}
				ribbon = placeRibbonOther;
			}
			if (place > 0)
			{
				Renderer ribbonRenderer = GS60_Android_Main.applet.renderer;
				int ribbonLeft = ribbonX << 14;
				int ribbonTop = ribbonY << 14;
				int ribbonRight = ribbonX + ribbonWidth << 14;
				int ribbonBottom = ribbonHeight + ribbonY << 14;
				ribbonRenderer.drawClippedQuad(ribbon, ribbonLeft, ribbonTop, ribbonRight, ribbonTop, ribbonLeft, ribbonBottom, ribbonRight, ribbonBottom, 0, 0, ribbon.getWidth() << 14, ribbon.getHeight() << 14, 16777215);
				// Places from 4 on get their number printed on the generic ribbon
				if (place >= 4)
				{
					// From place 4 on, the number is printed over the generic ribbon, 36% in and
					// 49% down its width.
					GS60_Android_Main.applet.drawBatch.tint(0, 0);
					placeText.setLength(0);
					StringBuffer placeDigits = placeText.append(place);
					GameApplet placeApp = GS60_Android_Main.applet;
					String placeString = placeDigits.toString();
					placeApp.drawText(androidx.concurrent.futures.a_2.a(ribbonWidth, 36, 100, ribbonX),
							androidx.concurrent.futures.a_2.a(ribbonWidth, 49, 100, ribbonY), ribbonWidth * 32 / 100, ribbonWidth * 52 / 100,
							placeString, 1);
				}
			}
			StringBuffer teamText = new StringBuffer(1024);
			int flagWidth = (wideLayout != 0 ? unit * 170 : unit * 193) / 1000;
			int flagHeight = (wideLayout != 0 ? unit * 115 : unit * 131) / 1000;
			int left6 = this.panelX;
			int flagX = (wideLayout != 0 ? unit * 205 : unit * 214) / 1000 + left6;
			int top7 = this.panelY;
			int flagY = (wideLayout != 0 ? unit * 492 : unit * 582) / 1000 + top7;
			GameApplet flagApp = GS60_Android_Main.applet;
			// The result indexes the leaderboard's flagImages directly; loadMenuImage loads the teamId flag and returns its slot.
			int flagIndex = flagApp.boardState.loadMenuImage(flagApp.buildRevision);
			// The flag is drawn from boardState.flagImages at the returned slot, with flagImage as
			// its stroke layer.
			ImageAsset flag = flagImage;
			if (flag == null || !flag.isLoaded())
			{
				if (flagImage == null)
				{
					flagImage = new ImageAsset();
				}
				flagImage.loadImage("/menu__flag_stroke_color.png");
			}
			GameApplet.drawLayeredSprite(GS60_Android_Main.applet.boardState.flagImages[flagIndex], flagImage, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, 0, 0, 0, -1);
			int teamNameWidth = (wideLayout != 0 ? unit * 441 : unit * 494) / 1000;
			int teamNameHeight = (wideLayout != 0 ? unit * 70 : unit * 75) / 1000;
			int left7 = this.panelX;
			int teamNameX = (wideLayout != 0 ? unit * 387 : unit * 419) / 1000 + left7;
			int top8 = this.panelY;
			int teamNameY = (wideLayout != 0 ? unit * 479 : unit * 569) / 1000 + top8;
			// The team name is looked up by the player's team (buildRevision) in the TeamNames text section.
			teamText.append(GS60_Android_Main.applet.boardState.teamData.getChild("TeamNames").getChildAt(GS60_Android_Main.applet.buildRevision).text);
			GS60_Android_Main.applet.drawBatch.tint(0, 4471353);
			GS60_Android_Main.applet.drawText(teamNameX, teamNameY, teamNameWidth, teamNameHeight, teamText.toString(), 1);
			// Team score pill
			int pillWidth = (wideLayout != 0 ? unit * 340 : unit * 387) / 1000;
			// inset is reused as the score pill height. The wide layout keeps its earlier value,
			// 52/1000 of unit, and the narrow one sets 58/1000.
			if (wideLayout == 0)
			{
				inset = unit * 58 / 1000;
			}
			int left8 = this.panelX;
			int pillX = (wideLayout != 0 ? unit * 437 : unit * 474) / 1000 + left8;
			int top9 = this.panelY;
			int pillY = (wideLayout != 0 ? unit * 555 : unit * 655) / 1000 + top9;
			ImageAsset pillFill = rankPillFillImage;
			if (pillFill == null || !pillFill.isLoaded())
			{
				if (rankPillFillImage == null)
				{
					rankPillFillImage = new ImageAsset();
				}
				rankPillFillImage.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
			}
			ImageAsset pillStroke = rankPillStrokeImage;
			if (pillStroke == null || !pillStroke.isLoaded())
			{
				if (rankPillStrokeImage == null)
				{
					rankPillStrokeImage = new ImageAsset();
				}
				rankPillStrokeImage.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
			}
			int pillStrokeWidth = rankPillStrokeImage.getWidth();
			int pillStrokeHeight = rankPillStrokeImage.getHeight();
			GameApplet pillApp = GS60_Android_Main.applet;
			pillApp.drawSpriteAlpha(rankPillStrokeImage, pillX, pillY, pillWidth, inset, pillStrokeWidth, pillStrokeHeight, pillStrokeWidth / 3, pillStrokeHeight / 2, 9, pillApp.boardState.findActiveRank(16));
			int pillFillWidth = rankPillFillImage.getWidth();
			int pillFillHeight = rankPillFillImage.getHeight();
			GameApplet fillApp = GS60_Android_Main.applet;
			fillApp.drawSpriteAlpha(rankPillFillImage, pillX, pillY, pillWidth, inset, pillFillWidth, pillFillHeight, pillFillWidth / 3, pillFillHeight / 2, 9, fillApp.boardState.findActiveRank(0));
			teamText.setLength(0);
			// cardKey is the team score and statusVariant the player's weekly contribution, both
			// copied by refreshStatus. Each is formatted by GameState.appendScore inside its pill.
			long score = this.cardKey;
			GameState.appendScore(teamText, score);
			GS60_Android_Main.applet.drawBatch.tint(0, 4471353);
			GameApplet scoreApp = GS60_Android_Main.applet;
			String scoreText = teamText.toString();
			scoreApp.drawText(inset / 4 + pillX, androidx.concurrent.futures.a_2.a(inset, 110, 1000, pillY), pillWidth - inset / 2,
					inset * 90 / 100, scoreText, 1);
			// Weekly contribution
			int contributionLabelWidth = (wideLayout != 0 ? unit * 738 : unit * 685) / 1000;
			int contributionLabelHeight = (wideLayout != 0 ? unit * 67 : unit * 62) / 1000;
			int contributionLabelX = android.support.v4.media.q_2.d(teamWidth, contributionLabelWidth, 2, teamX);
			int top10 = this.panelY;
			int contributionLabelY = (wideLayout != 0 ? unit * 636 : unit * 750) / 1000 + top10;
			GS60_Android_Main.applet.drawText(contributionLabelX, contributionLabelY, contributionLabelWidth, contributionLabelHeight, "Your Weekly Contribution:", 1);
			int contributionWidth = (wideLayout != 0 ? unit * 308 : unit * 333) / 1000;
			int contributionHeight = (wideLayout != 0 ? unit * 69 : unit * 64) / 1000;
			int contributionX = android.support.v4.media.q_2.d(teamWidth, contributionWidth, 2, teamX);
			int top11 = this.panelY;
			int contributionY = (wideLayout != 0 ? unit * 724 : unit * 844) / 1000 + top11;
			int contributionStrokeWidth = rankPillStrokeImage.getWidth();
			int contributionStrokeHeight = rankPillStrokeImage.getHeight();
			GameApplet contributionStrokeApp = GS60_Android_Main.applet;
			contributionStrokeApp.drawSpriteAlpha(rankPillStrokeImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionStrokeWidth, contributionStrokeHeight, contributionStrokeWidth / 3, contributionStrokeHeight / 2, 9, contributionStrokeApp.boardState.findActiveRank(16));
			int contributionFillWidth = rankPillFillImage.getWidth();
			int contributionFillHeight = rankPillFillImage.getHeight();
			GameApplet contributionFillApp = GS60_Android_Main.applet;
			contributionFillApp.drawSpriteAlpha(rankPillFillImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionFillWidth, contributionFillHeight, contributionFillWidth / 3, contributionFillHeight / 2, 9, contributionFillApp.boardState.findActiveRank(0));
			teamText.setLength(0);
			long contribution = this.statusVariant;
			GameState.appendScore(teamText, contribution);
			GS60_Android_Main.applet.drawBatch.tint(0, 4471353);
			GameApplet contributionApp = GS60_Android_Main.applet;
			String contributionText = teamText.toString();
			contributionApp.drawText(contributionHeight / 4 + contributionX, androidx.concurrent.futures.a_2.a(contributionHeight, 110, 1000, contributionY), contributionWidth - contributionHeight / 2,
					contributionHeight * 90 / 100, contributionText, 1);
			int moreWidth = (wideLayout != 0 ? unit * 293 : unit * 289) / 1000;
			int moreHeight = unit * 109 / 1000;
			int moreX = android.support.v4.media.q_2.d(teamWidth, moreWidth, 2, teamX);
			int top12 = this.panelY;
			int moreY = (wideLayout != 0 ? unit * 798 : unit * 929) / 1000 + top12;
			// See More sends 17132, the same id as the team card's hit area.
			GS60_Android_Main.applet.drawTextButton("See More", 17132, 50, moreX, moreY, moreWidth, moreHeight, 0, 0, 0, true, 16115065);
		}
		// Close button at the top right corner, kept on screen
		ImageAsset close = this.closeButton;
		if (close == null || !close.isLoaded())
		{
			if (this.closeButton == null)
			{
				this.closeButton = new ImageAsset();
			}
			this.closeButton.loadImage("/m2_close_x.png");
		}
		// The close button is 13.5% of unit, centred on the top-right corner inset by the border
		// thickness at bankrollScale. It moves left if it would pass screenWidth, and it sends
		// 17129, the same close as the outside area.
		int closeSize = unit * 135 / 1000;
		int panelRight = this.panelX + panelWidth;
		long closeStroke = windowInsideFill.getHeight() * 9 / 90 << 14;
		long closeScale = bankrollScale;
		int halfClose = closeSize / 2;
		int closeX = panelRight - ((int) (closeStroke * closeScale >> 14) >> 14) - halfClose;
		int closeLimit = GS60_Android_Main.applet.screenWidth;
		if (closeX + closeSize > closeLimit)
		{
			closeX = closeLimit - closeSize;
		}
		int closeY = this.panelY + ((int) ((windowInsideFill.getHeight() * 9 / 90 << 14) * closeScale >> 14) >> 14) - halfClose;
		int closeImageWidth = this.closeButton.getWidth();
		int closeImageHeight = this.closeButton.getHeight();
		GS60_Android_Main.applet.drawSpriteFull(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17129, 150, 0);
		Renderer closeRenderer = GS60_Android_Main.applet.renderer;
		ImageAsset closeIcon = this.closeButton;
		int closeLeft = closeX << 14;
		int closeTop = closeY << 14;
		int closeRight = closeX + closeSize << 14;
		int closeBottom = closeY + closeSize << 14;
		closeRenderer.drawClippedQuad(closeIcon, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeImageWidth << 14, closeImageHeight << 14, 16777215);
		GS60_Android_Main.applet.renderer.popMatrix();
		GS60_Android_Main.applet.renderer.popMatrix();
	}
    /** Width the panel is centered in horizontally. */
    public int counter;
    public int mode;
    public ImageAsset closeButton2;
    public String label;

    /**
     * Draws a stats box as two nine-patches: the fill at alpha 98, then the stroke at full alpha,
     * leaving renderer alpha at 255. alphaParam goes into each nine-patch's last argument, where
     * drawFrame passes its frameScale.
     */
    public final void drawScorebox(int x, int y, int w, int h, int alphaParam) {
        if (this.scoreboxFill == null || !this.scoreboxFill.loaded) {
            if (this.scoreboxFill == null) {
                this.scoreboxFill = new ImageAsset();
            }
            this.scoreboxFill.loadImage("/m2_scorebox_fill_color.png");
        }
        if (this.overlayImage == null || !this.overlayImage.loaded) {
            if (this.overlayImage == null) {
                this.overlayImage = new ImageAsset();
            }
            this.overlayImage.loadImage("/m2_scorebox_stroke_color.png");
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.renderer.alpha = 98;
        int aw = this.scoreboxFill.width;
        int ah = this.scoreboxFill.height;
        applet.drawNinePatch(this.scoreboxFill, x, y, w, h,
                aw, ah, aw / 3, ah / 3, 0, 1, 0xFFFFFF, alphaParam);
        GameApplet strokeApplet = GS60_Android_Main.applet;
        strokeApplet.renderer.alpha = 0xFF;
        aw = this.overlayImage.width;
        ah = this.overlayImage.height;
        strokeApplet.drawNinePatch(this.overlayImage, x, y, w, h,
                aw, ah, aw / 3, ah / 3, 0, 1, 0xFFFFFF, alphaParam);
    }

    /**
     * Draws the per-game statistics panel for state 5. It draws its own background dim and a 300
     * ms scale-in, then a patterned frame, the game title with page arrows, the high score and a
     * six-line stats box for cardSlots[cursorIndex]. Tapping outside or the close button sends
     * 53006, which fades the panel out; the arrows send 53007 and 53008, which page between slots.
     * It also clears the shown slot's pending-stats bit.
     */
    public final void drawFrame() {
        GameApplet applet = GS60_Android_Main.applet;
        int sw = applet.screenWidth;
        int sh = applet.screenHeight2;
        // Aspect ratio (long side / short side) in 14-bit fixed point; 22937 is about 1.4.
        if (sw > sh) {
            // In landscape the width is 77.8% or 102.5% of screenHeight2 by the 1.4 ratio, held to
            // 90% of screenWidth. In portrait it is 77.8% or 95.5% of screenWidth. The height is
            // 0.9 or 0.8846 of the width.
            int landscapeWidth = this.panelWidth = ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? sh * 778 : sh * 1025) / 1000;
            int maxWidth = sw * 90 / 100;
            if (landscapeWidth > maxWidth) {
                this.panelWidth = maxWidth;
            }
        } else {
            this.panelWidth = ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? sw * 778 : sw * 955) / 1000;
        }
        int panelW = this.panelWidth;
        int panelH = this.panelHeight = ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? 9000 : 8846) * panelW / 10000;
        // Centred in baseSize, while the vertical position uses the screen height.
        this.boardX = android.support.v4.media.q_2.d(baseSize, panelW, 2, 0);
        this.boardY = (sh - panelH) / 2;

        if (this.settingsPattern == null || !this.settingsPattern.loaded) {
            if (this.settingsPattern == null) {
                this.settingsPattern = new ImageAsset();
            }
            this.settingsPattern.loadImage("/m2__settings_pattern.png");
        }
        if (this.frameImage == null || !this.frameImage.loaded) {
            if (this.frameImage == null) {
                this.frameImage = new ImageAsset();
            }
            this.frameImage.loadImage("/m2__pregame_frame.png");
        }
        if (this.borderImage == null || !this.borderImage.loaded) {
            if (this.borderImage == null) {
                this.borderImage = new ImageAsset();
            }
            this.borderImage.loadImage("/m2__pregame_border.png");
        }

        int now = (int) SystemClock.uptimeMillis();
        boolean wasClosing = this.closing;
        // dimAlpha is 192 for an open panel and 0 for a closing one outside the fade. During the
        // fade it follows the eased value, so a closing panel's dim falls from 192 to 0 and an
        // opening one rises.
        int dimAlpha = wasClosing ? 0 : 192;
        // animTick, not startTime, times this fade. enterPhase(5) and the 53006 close both zero
        // it, so the fade restarts.
        if (this.animTick == 0) {
            this.animTick = now;
        }
        int elapsed = now - this.animTick;
        if (elapsed < 0) {
            // Clock regression: restart the fade.
            this.animTick = now;
            elapsed = 0;
        }
        int fade;
        if (elapsed < 300) {
            GameApplet fadeApplet = GS60_Android_Main.applet;
            // Keep a short frame delay while the fade runs.
            if (16 < fadeApplet.frameDelay) {
                fadeApplet.frameDelay = 16;
            }
            fade = GameApplet.easeSine(elapsed, 300, true);
            if (this.closing) {
                fade = 16384 - fade;
            }
            // At fade 8192, half way, the dim alpha is 96.
            dimAlpha = fade * 192 >> 14;
        } else {
            // Once a close has run 300 ms, the images are released and state returns to 0 before
            // anything is drawn.
            if (wasClosing) {
                // Fade-out complete.
                this.releaseCards();
                this.state = 0;
                return;
            }
            fade = 16384;
        }
        // The dim covers the whole screen under draw mode 0 with activeDeck 0. drawScreen skips
        // its own dim for state 5, so this is the only dim.
        GameApplet dimApplet = GS60_Android_Main.applet;
        dimApplet.renderer.alpha = dimAlpha;
        dimApplet.activeDeck = 0;
        int savedMode = dimApplet.setDrawMode(0, false);
        GameApplet fillApplet = GS60_Android_Main.applet;
        fillApplet.drawQuad(0, 0, fillApplet.screenWidth, fillApplet.screenHeight2);
        GS60_Android_Main.applet.setDrawMode(savedMode, true);
        Renderer renderer = GS60_Android_Main.applet.renderer;
        renderer.alpha = 0xFF;
        int centerLeft = this.boardX;
        int centerX = panelWidth / 2 + centerLeft << 14;
        int centerTop = this.boardY;
        // The fade scales about the panel centre, and the popMatrix at the end of the method
        // undoes it.
        renderer.transformAround(fade, fade, centerX, panelHeight / 2 + centerTop << 14, 0);

        GameApplet scaleApplet = GS60_Android_Main.applet;
        int screenW = scaleApplet.screenWidth;
        int screenH = scaleApplet.screenHeight;
        // Frame sprite draw scale in 14-bit fixed point.
        int frameScale = (screenW > screenH ? screenH * 128 / frameImage.width << 14 : screenW * 128 / frameImage.width << 14) / 768;
        // frameScale is 128/768 of the smaller of screenWidth and screenHeight, over the frame
        // image width, in 14-bit. With a smaller side of 1080 and a frame image 128 wide, it is
        // 1080 * 16384 / 768 = 23040 (1.40625).
        Renderer clipRenderer = scaleApplet.renderer;
        int clipLeft = this.boardX;
        long insetFixed = frameImage.height * 20 / 120 << 14;
        long scaleLong = frameScale;
        // frameInsetY, 20/120 of the frame image height at frameScale, keeps the pattern inside
        // the frame border. The scissor shrinks the panel by it on every side.
        int frameInsetY = (int) (insetFixed * scaleLong >> 14) >> 14;
        int clipTop = this.boardY + frameInsetY;
        int clipWidth = panelWidth;
        int doubleInset = frameInsetY * 2;
        clipRenderer.setScissor(clipLeft + frameInsetY, clipTop, clipWidth - doubleInset, panelHeight - doubleInset, 1);

        ImageAsset pattern = this.settingsPattern;
        int patternW = pattern.width;
        int patternH = pattern.height;
        int rowWidth;
        // Tile the pattern inside the frame; each tile is 175/1130 of the panel width.
        for (int tileY = this.boardY + ((int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14); tileY
                < this.boardY + panelHeight - ((int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14); tileY = androidx.concurrent.futures.a_2.a(rowWidth,
                175, 1130, tileY)) {
            // Tiles are squares 175/1130 of the panel width, laid left to right from boardX and
            // top to bottom from the inset top. The outer loop's step reads rowWidth, which the
            // inner loop always sets to panelWidth before it can exit.
            int tileX = this.boardX;
            while (true) {
                int rowStart = this.boardX;
                rowWidth = panelWidth;
                if (tileX >= rowStart + rowWidth) {
                    break;
                }
                Renderer tileRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset tile = this.settingsPattern;
                int tx0 = tileX << 14;
                int ty0 = tileY << 14;
                int tileSide = rowWidth * 175 / 1130;
                int tx1 = tileSide + tileX << 14;
                int ty1 = tileSide + tileY << 14;
                tileRenderer.drawClippedQuad(tile, tx0, ty0, tx1, ty0, tx0, ty1, tx1, ty1, 0, 0, patternW << 14, patternH << 14, 16770510);
                tileX = androidx.concurrent.futures.a_2.a(panelWidth, 175, 1130, tileX);
            }
        }
        GS60_Android_Main.applet.renderer.disableScissor();

        ImageAsset frameAsset = this.frameImage;
        int frameW = frameAsset.width;
        int frameH = frameAsset.height;
        // The frame nine-patch goes over the pattern, then the hit areas are registered, then the
        // border nine-patch is drawn.
        GS60_Android_Main.applet.drawNinePatch(frameAsset, this.boardX, this.boardY, panelWidth, panelHeight,
                frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16694658, frameScale);
        // Full-screen hit area closes the panel; the panel's own area swallows taps.
        GameApplet hitApplet = GS60_Android_Main.applet;
        // 53006 outside the panel closes it. The panel area sends 0, which matches no action.
        hitApplet.renderer.registerHitArea(0, 0, hitApplet.screenWidth, hitApplet.screenHeight2, 53006, 24);
        GS60_Android_Main.applet.renderer.registerHitArea(this.boardX, this.boardY, panelWidth, panelHeight, 0, 24);
        ImageAsset borderAsset = this.borderImage;
        int borderW = borderAsset.width;
        int borderH = borderAsset.height;
        GS60_Android_Main.applet.drawNinePatch(borderAsset, this.boardX, this.boardY, panelWidth, panelHeight,
                borderW, borderH, borderW / 3, borderH / 3, 0, 1, 0xFFFFFF, frameScale);

        // Close X button at the frame's top-right corner.
        if (this.closeButton2 == null || !this.closeButton2.loaded) {
            if (this.closeButton2 == null) {
                this.closeButton2 = new ImageAsset();
            }
            this.closeButton2.loadImage("/m2_close_x.png");
        }
        int closeWidthBase = panelWidth;
        // The close button is 90/1130 of the panel width, centred on the top-right corner moved in
        // by the frame inset, and sends 53006. dialogId 53006 makes the back command close the
        // panel the same way.
        int closeSz = closeWidthBase * 90 / 1130;
        int rightEdge = this.boardX + closeWidthBase;
        int closeMargin = closeSz / 2;
        int closeInset = (int) ((frameImage.height * 20 / 120 << 14) * scaleLong >> 14) >> 14;
        int closeX = rightEdge - closeMargin - closeInset;
        int closeY = this.boardY - closeMargin + closeInset;
        GS60_Android_Main.applet.drawSpriteFull(closeX, closeY, closeSz, closeSz,
                closeX, closeY, closeSz, closeSz, 53006, 50, 0);
        GameApplet closeApplet = GS60_Android_Main.applet;
        closeApplet.dialogId = 53006;
        Renderer closeRenderer = closeApplet.renderer;
        ImageAsset closeAsset = this.closeButton2;
        int cx0 = closeX << 14;
        int cy0 = closeY << 14;
        int cx1 = closeX + closeSz << 14;
        int cy1 = closeY + closeSz << 14;
        closeRenderer.drawClippedQuad(closeAsset, cx0, cy0, cx1, cy0, cx0, cy1, cx1, cy1,
                0, 0, closeAsset.width << 14, closeAsset.height << 14, 0xFFFFFF);
        GS60_Android_Main.applet.renderer.popMatrix();

        // The content layout inside the border has a title band 153/1061 of the panel height, the
        // high score box 11.7% of the width below it, and the stats box at the bottom. Insets come
        // from the border and frame images at frameScale.
        int borderImageH = this.borderImage.height;
        int borderCapH = borderImageH * 26 / 120;
        int greenBandH = panelHeight * 153 / 1061;
        int innerInset = (int) ((borderImageH * 17 / 210 << 14) * scaleLong >> 14) >> 14;
        int borderInset = (int) ((frameImage.height * 28 / 120 << 14) * scaleLong >> 14) >> 14;
        int totalInset = innerInset * 2 + borderInset;
        int contentTopY = this.boardY + innerInset + borderInset;
        int contentBase = panelWidth;
        int contentWidth = contentBase - totalInset * 2;
        int mediumBandH = contentBase * 117 / 1000;
        int mediumBandX = android.support.v4.media.q_2.d(contentBase, contentWidth, 2, this.boardX);
        int mediumBandY = contentTopY + greenBandH;
        drawScorebox(mediumBandX, mediumBandY, contentWidth, mediumBandH, frameScale);
        GameApplet maskApplet = GS60_Android_Main.applet;
        // Clears bit id - 1 of the applet's pending-stats mask for the shown slot. For a slot id
        // of 3 that is bit 2, value 4.
        maskApplet.pendingStatsMask &= ~(1 << maskApplet.cardSlots[cursorIndex].id - 1);

        if (this.arrowImage == null || !this.arrowImage.loaded) {
            if (this.arrowImage == null) {
                this.arrowImage = new ImageAsset();
            }
            this.arrowImage.loadImage("/m2_stats_scren_arrow.png");
        }
        int arrowSz = panelWidth * 524 / 10000;
        ImageAsset arrowAsset = this.arrowImage;
        int arrowH = arrowAsset.height * arrowSz / arrowAsset.width;
        // phase advances 7 per millisecond of uptime. arrowOffset is 5% of the arrow size times
        // the sine, so the arrows bob by up to that much.
        int phase = (int) ((long) (int) SystemClock.uptimeMillis() * 700 / 100);
        // Horizontal bobbing of the page arrows.
        int arrowOffset = GameApplet.sineFixed(phase) * arrowSz * 5 / 100 >> 14;
        // scoreboxPad is 2/128 of the scorebox fill width at frameScale.
        int scoreboxPad = (int) (scoreboxFill.width * 2 / 128 * scaleLong >> 14);
        int leftArrowBase = mediumBandX + scoreboxPad;
        int leftArrowX = gi.A(arrowSz, 5, 100, leftArrowBase, arrowOffset);
        int arrowY = android.support.v4.media.q_2.d(greenBandH, arrowH, 2, contentTopY);
        // The arrows show only when more than one slot can be paged to. The left arrow sends
        // 53007, and the right one sends 53008 and is drawn mirrored.
        if (playerCount > 1) {
            GameApplet arrowApplet = GS60_Android_Main.applet;
            int arrowRotation = arrowSz * 2 / 10;
            arrowApplet.drawSpriteFull(leftArrowX, arrowY, arrowSz, arrowH, leftArrowX, arrowY, arrowSz, arrowH, 53007, 50, arrowRotation);
            Renderer leftRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset leftArrow = this.arrowImage;
            int lx0 = leftArrowX << 14;
            int ay0 = arrowY << 14;
            int lx1 = leftArrowX + arrowSz << 14;
            int ay1 = arrowY + arrowH << 14;
            leftRenderer.drawClippedQuad(leftArrow, lx0, ay0, lx1, ay0, lx0, ay1, lx1, ay1,
                    0, 0, leftArrow.width << 14, leftArrow.height << 14, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
            int rightArrowX = mediumBandX + contentWidth - arrowSz * 6 / 100 - scoreboxPad - arrowSz - arrowOffset;
            GS60_Android_Main.applet.drawSpriteFull(rightArrowX, arrowY, arrowSz, arrowH, rightArrowX, arrowY, arrowSz, arrowH, 53008, 50, arrowRotation);
            Renderer rightRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset rightArrow = this.arrowImage;
            int rx1 = rightArrowX + arrowSz << 14;
            int rx0 = rightArrowX << 14;
            // Mirrored horizontally.
            rightRenderer.drawClippedQuad(rightArrow, rx1, ay0, rx0, ay0, rx1, ay1, rx0, ay1,
                    0, 0, rightArrow.width << 14, rightArrow.height << 14, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
        }

        // The title starts one and a half arrow widths in from the left arrow's base, inside the
        // title band.
        int titleOffset = arrowSz * 150 / 100;
        int titleX = leftArrowBase + titleOffset;
        int titleW = LayoutMath.rowOffset(scoreboxPad, titleOffset, 2, contentWidth);
        int titleH = panelWidth * 90 / 1130;
        int titleY = android.support.v4.media.q_2.d(greenBandH, titleH, 2, contentTopY);
        StringBuffer buf = new StringBuffer(1024);
        GS60_Android_Main.applet.drawBatch.tint(16770510, 13132047);
        buf.setLength(0);
        GameApplet nameApplet = GS60_Android_Main.applet;
        // The title is cardPlacer string number streak, followed by " - " and string number bonus
        // when bonus is not negative.
        nameApplet.cardPlacer.appendString(buf, nameApplet.cardSlots[cursorIndex].streak);
        if (GS60_Android_Main.applet.cardSlots[cursorIndex].bonus >= 0) {
            buf.append(" - ");
            GameApplet bonusApplet = GS60_Android_Main.applet;
            bonusApplet.cardPlacer.appendString(buf, bonusApplet.cardSlots[cursorIndex].bonus);
        }
        GS60_Android_Main.applet.drawText(titleX, titleY, titleW, titleH, buf.toString(), 1);

        int highScoreBase = panelWidth;
        int columnWidth = highScoreBase * 453 / 1130;
        int highScoreH = highScoreBase * 79 / 1000;
        int highScoreY = (mediumBandH - highScoreH) / 2 + mediumBandY;
        buf.setLength(0);
        buf.append("High Score  ");
        // A score below 10000 gets one extra space after the label.
        if (GS60_Android_Main.applet.cardSlots[cursorIndex].score < 10000) {
            buf.append(" ");
        }
        GameApplet.appendWithCommas(buf, GS60_Android_Main.applet.cardSlots[cursorIndex].score);
        GS60_Android_Main.applet.drawBatch.tint(16770510, 7686970);
        GS60_Android_Main.applet.drawText(mediumBandX, highScoreY, contentWidth, highScoreH, buf.toString(), 1);

        // Stats box below the high score, filling the rest of the content area.
        int statsBase = panelWidth;
        int statsH = statsBase * 4975 / 10000;
        // statsY puts the stats box at the bottom of the content area. Whatever height remains
        // after the band, the high score box and statsH is added below the high score box.
        int statsY = mediumBandY + mediumBandH + (panelHeight - totalInset - (contentTopY - this.boardY) - greenBandH - mediumBandH - statsH);
        int rowUnit = statsBase * 60 / 1000;
        drawScorebox(mediumBandX, statsY, contentWidth, statsH, frameScale);
        int rowGap = rowUnit * 35 / 100;
        // statsPad centres six rows of rowUnit with five gaps of 35% of rowUnit vertically in the
        // box. Labels start 145/1130 in from the left, and values end 145/1130 in from the right.
        int statsPad = (statsH - rowGap * 5 - rowUnit * 6) / 2;
        int rowBase = panelWidth;
        int labelInset = rowBase * 145 / 1130;
        int lineH = rowBase * 67 / 1130;
        int bestTimeLabelX = this.boardX + labelInset;
        int bestTimeY = statsY + statsPad;
        int labelW = rowBase * 55 / 100;
        int valueW = rowBase * 20 / 100;
        GS60_Android_Main.applet.drawText(bestTimeLabelX, bestTimeY, labelW, lineH, "Best Time", 0);
        int bestTimeValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        // formatTime writes the slot's best time into the buffer.
        GameApplet.formatTime(GS60_Android_Main.applet.cardSlots[cursorIndex].bestTime, buf);
        GS60_Android_Main.applet.drawText(bestTimeValueX, bestTimeY, valueW, lineH, buf.toString(), 2);
        int currentLabelX = this.boardX + labelInset;
        int rowStep = rowGap + lineH;
        int currentY = bestTimeY + rowStep;
        GS60_Android_Main.applet.drawText(currentLabelX, currentY, labelW, lineH, "Current Winning Streak", 0);
        int currentValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.cardSlots[cursorIndex].currentStreak);
        GS60_Android_Main.applet.drawText(currentValueX, currentY, valueW, lineH, buf.toString(), 2);
        int longestLabelX = this.boardX + labelInset;
        int longestY = currentY + rowStep;
        GS60_Android_Main.applet.drawText(longestLabelX, longestY, labelW, lineH, "Longest Winning Streak", 0);
        int longestValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.cardSlots[cursorIndex].longestStreak);
        GS60_Android_Main.applet.drawText(longestValueX, longestY, valueW, lineH, buf.toString(), 2);
        int playedLabelX = this.boardX + labelInset;
        int playedY = longestY + rowStep;
        GS60_Android_Main.applet.drawText(playedLabelX, playedY, labelW, lineH, "Games Played", 0);
        int playedValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.cardSlots[cursorIndex].slotCount);
        GS60_Android_Main.applet.drawText(playedValueX, playedY, valueW, lineH, buf.toString(), 2);
        int winsLabelX = this.boardX + labelInset;
        int winsY = playedY + rowStep;
        GS60_Android_Main.applet.drawText(winsLabelX, winsY, labelW, lineH, "Wins", 0);
        int winsValueX = this.boardX + panelWidth - labelInset - valueW;
        buf.setLength(0);
        buf.append(GS60_Android_Main.applet.cardSlots[cursorIndex].wins);
        GS60_Android_Main.applet.drawText(winsValueX, winsY, valueW, lineH, buf.toString(), 2);
        int rateLabelX = this.boardX + labelInset;
        int rateY = winsY + rowStep;
        GS60_Android_Main.applet.drawText(rateLabelX, rateY, labelW, lineH, "Win Rate", 0);
        buf.setLength(0);
        LevelStats stats = GS60_Android_Main.applet.cardSlots[cursorIndex];
        int played = stats.slotCount;
        // Win rate is wins * 100 / games in integer division, and 0 when no games are played: 7
        // wins of 9 shows 77%.
        if (played == 0) {
            buf.append(0);
        } else {
            buf.append(stats.wins * 100 / played);
        }
        StringBuffer rateText = buf.append("%");
        int rateValueX = android.support.v4.media.q_2.D(this.boardX, panelWidth, labelInset, valueW);
        GS60_Android_Main.applet.drawText(rateValueX, rateY, valueW, lineH, rateText.toString(), 2);
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * These ids are also used unnamed elsewhere. 1083 is the undo message's full-screen area, 1150
     * the leaderboard panel's Retry, 17136 the player card box, and 17135 Buy Coins.
     */
    private static final int CMD_HELP = 1083;
    private static final int CMD_LOGOUT_CONFIRM = 1150;
    private static final int CMD_QUIT= 17136;
    private static final int CMD_REWARDED_AD = 17135;
    /**
     * loginSource is passed to requestFacebookLogin when the login button, 17124, is tapped.
     */
    public int loginSource;
    public int padding;
    public int borderWidth;
    /**
     * closeTimer is zeroed whenever a close starts.
     */
    public int closeTimer;
    /**
     * Set by 17119, together with the close it starts.
     */
    public boolean optionChosen;
    public boolean altOptionChosen;

    /**
     * Runs the action for a hit-area or button id. Id 2, the back command, is replaced by
     * dialogId, the close id the current panel set this frame, so back does what its close button
     * does; a dialogId of 0 matches nothing. State 16 has its own ids, 17128 works in any other
     * state, and every other id goes through one shared chain.
     */
    public final void handleCommand(int command) {
        if (command == 2) {
            command = GS60_Android_Main.applet.dialogId;
        }

        // State 16 is the player card drawn by drawResultScreen; these ids come from its buttons
        // and hit areas.
        int currentState = this.state;
        if (currentState == 16) {
            // Manage Logins shows an alert when no network type is reported. Otherwise the login
            // panel replaces this one.
            if (command == 17130) {
                if(NetConnector.getNetworkType() == 0) {
                    GS60_Android_Main.applet.actionState.showNoDataAlert();
                } else {
                    this.enterPhase(10);
                }
            } else if (command == 17131) {
                if(NetConnector.getNetworkType() == 0) {
                    GS60_Android_Main.applet.actionState.showNoDataAlert();
                } else {
                    GS60_Android_Main.applet.cardDeck.invite();
                }
            } else if (command == 17132) {
                // While busy2 is set, the team card only shows an alert with fbAccessToken and
                // keeps the panel.
                if(GS60_Android_Main.applet.busy2.get() == true) {
                    GS60_Android_Main.applet.showMessageAlert(GS60_Android_Main.applet.fbAccessToken);
                    return;
                }
                // Leaving through the team card drops the panel at once, without the close
                // animation or releaseCards.
                this.state = 0;
                GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
                GS60_Android_Main.applet.boardState.handleAction(1);
            } else if (command == 17133) {
                this.enterPhase(5);
            } else if (command == 17134) {
                // Support drops the panel at once. After a 300 ms transition the effect renderer
                // shows index 4, directly if it is already the current screen, otherwise after
                // recording the screen to return to.
                this.state = 0;
                GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
                GS60_Android_Main.applet.startTransition(4, 300, 0);
                if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.effectRenderer) {
                    GS60_Android_Main.applet.effectRenderer.state = 4;
                } else {
                    GS60_Android_Main.applet.effectRenderer.pendingScreenIndex = 4;
                    GS60_Android_Main.applet.effectRenderer.previousScreen = GS60_Android_Main.applet.currentScreen2;
                    GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.effectRenderer);
                    GS60_Android_Main.applet.effectRenderer.awaitingReturn = true;
                }
            } else if (command == 17129) {
                // The close button and the outside area start a close only once. drawResultScreen
                // then runs its zoom backwards from startTime 0.
                if (!this.closing) {
                    this.closeTimer = 0;
                    this.startTime = 0;
                    this.closing = true;
                }
            } else if (command != CMD_QUIT && command == CMD_REWARDED_AD) {
                // Buy Coins shows an alert when no network type is reported. While a game-over is
                // pending, a tutorial panel is queued only if the queue is empty, and the scale
                // fields are set. Otherwise the deck screen opens, with this screen to return to.
                if (NetConnector.getNetworkType() == 0)
                    GS60_Android_Main.applet.actionState.showNoDataAlert();
                else {
                    if (GS60_Android_Main.applet.gameOverPending) {
                        //adds a new message to queue
                        if (GS60_Android_Main.applet.messageQueue.size() == 0) {
                            GS60_Android_Main.applet.messageQueue.addElement(new TutorialPanel());
                            GS60_Android_Main.applet.hintShown = true;
                            // fixed-point (<< 14) scale of the screen height widened by twice the padding
                            int xCeil = GS60_Android_Main.applet.screenHeight2+((GS60_Android_Main.applet.drawBatch.padding)*2);
                            GS60_Android_Main.applet.scaleX = 0x2000;
                            GS60_Android_Main.applet.scaleY = (xCeil << 0xE)/(GS60_Android_Main.applet.screenHeight2*2);
                            GS60_Android_Main.applet.scaleXSpan = 0x2000;
                            GS60_Android_Main.applet.cursorX = GS60_Android_Main.applet.scaleY;
                            GS60_Android_Main.applet.busy = true;
                        }
                    } else {
                        GS60_Android_Main.applet.deck.returnScreen = GS60_Android_Main.applet.currentScreen2;
                        GS60_Android_Main.applet.deck.notEnoughCoins = false;
                        GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.deck);
                    }
                }
            }
        } else if (command == 17128) {
            GS60_Android_Main.applet.cloudSave.enterPhase(16);
        } else {
            if (command == 53004 || command == 17133) {
                this.enterPhase(5);
                return;
            }

            if (command != 53006 && command != 1151 && command != 2) {
                if (command == 17506) {
                    if (!this.closing && !this.busy) {
                        this.closeTimer = 0;
                        this.closing = true;
                        this.busy = true;
                        this.animElapsedMs = 0;
                    }
                } else if (command == 17123) {
                    GS60_Android_Main.applet.actionState.openGameSelect(true);
                } else if (command != 17115 && command != 17122 && command != 17124 && command != 17125 && command != 17126 && command != 17127) {
                    if (command == 53007) {
                        if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 2) {
                            this.cursorIndex++;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 3) {
                            this.cursorIndex -= 2;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  2 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 0) {
                            this.cursorIndex -= 2;
                        } else {
                            this.cursorIndex = (this.cursorIndex + 23 - 1) % 23;
                        }

                        // step back until a slot with code 5 is reached
                        while(GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  !=  5) {
                            this.cursorIndex = (this.cursorIndex + 23 - 1) % 23;
                        }

                        return;
                    }

                    if (command == 53008) {
                        if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 2) {
                            this.cursorIndex += 2;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 3) {
                            --this.cursorIndex;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 1) {
                            this.cursorIndex += 2;
                        } else {
                            this.cursorIndex = (this.cursorIndex + 1) % 23;
                        }

                        // step forward until a slot with code 5 is reached
                        while(GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  !=  5) {
                            this.cursorIndex = (this.cursorIndex + 1) % 23;
                        }

                        return;
                    }

                    if (command == CMD_LOGOUT_CONFIRM) {
                        if (this.panelMode ==  1) {
                            GS60_Android_Main.applet.boardState.needsReload = true;
                            GS60_Android_Main.applet.boardState.fadeLevel = (int)(System.currentTimeMillis() / 1000) - 60 * 3;
                        }
                        return;
                    }

                    if (command == 17117) {
                        if (!this.closing) {
                            GS60_Android_Main.applet.buildRevision = 0;
                            GS60_Android_Main.applet.stateOverflow = true;
                            GS60_Android_Main.applet.boardState.setBuildRevision(GS60_Android_Main.applet.buildRevision);
                            GS60_Android_Main.applet.boardState.sortEntries(false);
                            GS60_Android_Main.applet.cardCount = 0;
                            GS60_Android_Main.applet.boardState.needsReload = true;
                            GS60_Android_Main.applet.boardState.fadeLevel = (int) (System.currentTimeMillis() / 1000) - 60*3;
                            this.closeTimer = 0;
                            this.startTime = 0;
                            this.closing = true;
                            this.cancelRequested = true;
                        }

                        return;
                    }

                    if (command == 17118) {
                        if (!this.closing) {
                            this.closeTimer = 0;
                            this.startTime = 0;
                            this.closing = true;
                        }

                        return;
                    }

                    if (command == 17119) {
                        if (!this.closing) {
                            this.closeTimer = 0;
                            this.startTime = 0;
                            this.closing = true;
                            this.optionChosen = true;
                        }

                        return;
                    }

                    if (command != 17120 && command != 17121 && command != 51004) {
                        if (command == 140000) {
                            this.startTime = 0;
                            //close
                            this.closing = true;
                        } else if (command == 140001) {
                            GS60_Android_Main.applet.showHelp(this.confirmMode);

                        } else if (command != CMD_HELP && command != 1084) {
                            if (command == 51005) {
                                if(GS60_Android_Main.applet.busy2.get() == true) {
                                    GS60_Android_Main.applet.showMessageAlert(GS60_Android_Main.applet.fbAccessToken);
                                }
                                GS60_Android_Main.applet.startTransition(4, 300, 0);
                                GS60_Android_Main.applet.boardStateScreen.currentScreen = GS60_Android_Main.applet.currentScreen2;
                                GS60_Android_Main.applet.boardStateScreen.dirtyTabMask = 15;
                                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.boardStateScreen);
                            }
                        } else {
                            GS60_Android_Main.applet.openMenu(3);
                        }
                    } else if (!this.closing) {
                        this.closeTimer = 0;
                        this.startTime = 0;
                        this.closing = true;
                        if (command == 17121) {
                            this.pendingBoardAction = true;
                        }
                    }
                } else if (!this.closing) {
                    this.closeTimer = 0;
                    this.startTime = 0;
                    this.closing = true;
                    if (command != 17115) {
                        if (command == 17124) {
                            GS60_Android_Main.applet.requestFacebookLogin(this.loginSource);
                        }  else if (command == 17126) {
                            GS60_FacebookConnectMgr deck = GS60_Android_Main.applet.cardDeck;
                            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "button:clicked", "feature",
                                    "social");
                            event.i("popup_type", "");
                            event.i("action", "fb_log_out");
                            event.c();
                            GS60_FacebookConnectMgr activeDeck = GS60_Android_Main.applet.cardDeck;
                            GS60_FacebookConnectMgr.topButtonIds[2] = 10006;
                            GS60_FacebookConnectMgr.topButtonIds[0] = 10006;
                            GS60_FacebookConnectMgr.bottomButtonIds[2] = 10006;
                            GS60_FacebookConnectMgr.bottomButtonIds[0] = 10006;
                            deck.loggedOut = true;
                            GS60_Android_Main.applet.score2 |= -536870904;
                            GS60_FacebookConnectMgr.profileName = null;
                            GS60_FacebookConnectMgr.profileImage = null;
                            GS60_FacebookConnectMgr.profileIndex = -1;
                            activeDeck.refresh();
                            GS60_Android_Main.applet.socialState = 0;
                            deck.resetState();
                            deck.clearCache();
                            synchronized(GS60_FacebookConnectMgr.lock) {
                                if (deck.profile != null) {
                                    deck.profile.reset();
                                }

                                deck.profile = null;
                            }

                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            } else {
                if (command == 1151) {
                    GS60_Android_Main.applet.boardState.canRetryFlag = false;
                }

                if (this.state == 5) {
                    if (!this.closing) {
                        this.closeTimer = 0;
                        this.animTick = 0;
                    }
                } else {
                    this.releaseCards();
                    this.state = 0;
                }

                this.closing = true;
            }
        }

    }
    public int marginX;
    public int marginY;
    public int dividerOffset;
    public int cardHeight;
    public ImageAsset promptImage;
    public int contentX;
    public int contentY;
    public int contentWidth;
    public ImageAsset resultsShowcaseImage;
    public boolean pendingBoardAction;
    public int selectedSlot;

    /**
     * State 11 has no panel of its own: drawScreen's dim is all it shows. A close that has run
     * ends it the way the other states end, by releasing the cards and returning to state 0.
     */
    public final void drawOverlay() {
        if (closing) {
            releaseCards();
            state = 0;
        }
    }

    public final void drawScreen() {
        GameApplet app = GS60_Android_Main.applet;

        if (app.modalActive && (app.activeDialog != app.tutorialDialog || state != 14) && state != 15) {
            return;
        }

        BaseScreen current = app.currentScreen2;
        OverlayScreen overlay = app.overlayScreen;
        if ((current == overlay) && (overlay.blocking)) {
            return;
        }

        int curTime = (int) SystemClock.uptimeMillis();
        if ((entryStartTime == 0) && (GS60_Android_Main.applet.transitionState == 0)) {
            entryStartTime = curTime;
        }

        int fadeDelta = (entryStartTime == 0) ? 0 : (curTime - entryStartTime);

        if (fadeDelta < 0) {
            entryStartTime = curTime;
            fadeDelta = 0;
        }

        if (startTime != 0 && (curTime - startTime < 0)) {
            startTime = curTime;
        }

        int fadeAlpha = closing ? 0 : 192;
        int fadeDuration = (state != 14 && state != 15) ? 500 : 250;

        if (fadeDelta < fadeDuration) {
            fadeAlpha = fadeDelta * 192 / fadeDuration;

            GameApplet a2 = GS60_Android_Main.applet;
            if (16 < a2.frameDelay) {
                a2.frameDelay = 16;
            }

            if (closing) {
                fadeAlpha = 192 - fadeAlpha;
            }
        }
        if ((state != 6) && (state != 5)) {
            GameApplet a3 = GS60_Android_Main.applet;
            a3.renderer.alpha = fadeAlpha;
            a3.activeDeck = 0;
            int prevDeck = a3.setDrawMode(0, false);
            GameApplet a4 = GS60_Android_Main.applet;
            a4.drawQuad(0, 0, a4.screenWidth, a4.screenHeight);
            GS60_Android_Main.applet.setDrawMode(prevDeck, true);
            GS60_Android_Main.applet.renderer.alpha = 255;
        }
        GameApplet a5 = GS60_Android_Main.applet;
        a5.hintCount = 0;
        a5.dialogId = 0;
        int prevDeck = a5.setDrawMode(15, false);
        a5 = GS60_Android_Main.applet;
        int screenW = a5.screenWidth;
        baseSize = screenW;

        if (state == 9) {
            int sx = cardIndex / 17;
            int sy = cardIndex % 17;

            int screenH = a5.screenHeight;
            int maxH = (screenW < screenH) ? (screenH * 6 / 10) : (screenH * (visibleCount > 2 ? 76 : 70) / 100);

            ImageAsset img = bodySprite;
            if ((img == null) || (!img.loaded)) {
                if (img == null) {
                    bodySprite = new ImageAsset();
                }
                bodySprite.loadImage("/m2_movingup_portrait_frame_top.png");
            }
            // The frame top is the header drawFriendsScoreboard measures and draws.
            headerImage = bodySprite;

            img = frameOutlineImage;
            if ((img == null) || (!img.loaded)) {
                if (img == null) {
                    frameOutlineImage = new ImageAsset();
                }
                frameOutlineImage.loadImage("/m2_movingup_outside_window_stroke_color.png");
            }

            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight;
            boolean landscape = width > height;

            // long side / short side in 14-bit fixed point; 22937 is about 1.4
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            int extraY;
            if (landscape) {
                panelWidth = (aspect <= 22937 ? 872 : 900) * screenW / 1450;
                extraY = 0;
            } else {
                panelWidth = (aspect <= 22937 ? 805 : 1000) * screenW / 1339;
                int scaledH = bodySprite.height * panelWidth / bodySprite.width;
                extraY = gi.b(frameOutlineImage.width, 16, 60, scaledH);
            }

            int pw = panelWidth;
            int headerOffset = pw * 416 / 872;
            int contentH = visibleCount * pw * 176 / 872 + headerOffset;
            panelHeight = contentH;

            if (contentH > maxH) {
                panelWidth = pw * maxH / contentH;
                panelHeight = maxH;
            }

            int oldW = panelWidth;
            if (oldW * 1626 / 950 > screenW) {
                int newW = panelWidth = screenW * 950 / 1626;
                panelHeight = panelHeight * newW / oldW;
            }

            pw = panelWidth;
            int nameLabelW = pw * 12 / 872;
            dividerOffset = pw * 400 / 872;
            int headerH = pw * 129 / 872;
            cardHeight = headerH;

            boardX = q_2.d(baseSize, pw, 2, 0);
            int ph = panelHeight;
            int top = (height - ph + extraY - headerH - nameLabelW) / 2;
            int frameTop = boardY = a_2.a(frameOutlineImage.height, 6, 60, top);

            if (landscape) {
                boardY = headerH / 2 + frameTop;
            }
            bottomEdgeY = boardY + ph + nameLabelW;

            if (!birdsLoaded) {
                a6.animations.loadSheet(10, "/passing_friends__bird.anm");
                birdAnim = GS60_Android_Main.applet.animations.createInstance("passing_friends__bird");
                birdAnimAlt = GS60_Android_Main.applet.animations.createInstance("passing_friends__bird");
                GS60_Android_Main.applet.animations.setAnimationByName(birdAnim, "fly_in");
                AnimationPlayer anims = GS60_Android_Main.applet.animations;
                AnimationState bird = birdAnim;
                flyInDuration = anims.getDuration(bird, bird.sequenceFrame);
                GS60_Android_Main.applet.animations.setAnimationByName(birdAnim, "reveal_rope");
                anims = GS60_Android_Main.applet.animations;
                bird = birdAnim;
                pauseDuration = anims.getDuration(bird, bird.sequenceFrame);
                GS60_Android_Main.applet.animations.setAnimationByName(birdAnim, "fly_up");
                anims = GS60_Android_Main.applet.animations;
                bird = birdAnim;
                scrollDuration = anims.getDuration(bird, bird.sequenceFrame);
                birdsLoaded = true;
            }

        } else if (state == 6) {
            int prevLayer = a5.setDrawMode(15, false);
            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight2;
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            int size = (width > height ? (aspect <= 22937 ? 80 : 95) * height
                    : (aspect <= 22937 ? 75 : 95) * width) / 100;
            int viewW = a6.viewWidth;
            int btnW = size > viewW ? viewW : size;
            int btnX = viewW / 2 + a6.viewX;
            int textScale = aspect <= 22937 ? 18 : 23;

            a6.drawMessage(btnX, btnW, (height <= width ? height : width) * 1430 / 1536 * 464 / 1430 * 192 / 464 * textScale / 43, 1084,
                    "Cannot undo any further!", 0, 0);
            GameApplet a7 = GS60_Android_Main.applet;
            a7.renderer.registerHitArea(0, 0, a7.screenWidth, a7.screenHeight2, 1083, 64);

            GameApplet a8 = GS60_Android_Main.applet;
            a8.promptShown = a8.dirty
                    && a8.mouseX >= 0
                    && a8.mouseX <= a8.screenWidth + 0
                    && a8.killSwitchId >= 0
                    && a8.killSwitchId <= a8.screenHeight2 + 0;

            a8.dialogId = 1083;
            a8.setDrawMode(prevLayer, true);
        }

        if ((state == 7) || (state == 8)) {
            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight;
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            if (width > height) {
                panelWidth = (panelHeight = (aspect <= 22937 ? 535 : 680) * height / 1536) * 1000 / 560;
            } else {
                panelWidth = (panelHeight = width * (aspect <= 22937 ? 535 : 680) / 1536) * 1000 / 560;
            }

            int pw = panelWidth;
            int x = boardX = q_2.d(baseSize, pw, 2, 0);
            int ph = panelHeight;
            boardY = (height - ph) / 2;
            drawLeaderboard(x, boardY, pw, ph);
        } else if (state == 9) {
            drawFriendsScoreboard();
        } else if (state == 5) {
            drawFrame();
        } else if (state == 10) {
            drawLoginScreen();
        } else if (state == 16) {
            drawResultScreen();
        } else if (state == 11) {
            drawOverlay();
        } else if ((state == 12) || (state == 13)) {
            ImageAsset bg = resultsBgImage;
            if ((bg == null) || (!bg.loaded)) {
                if (bg == null) {
                    resultsBgImage = new ImageAsset();
                }

                resultsBgImage.loadImage("/m2_pick_your_team_results_bg.png");
            }

            curTime = (int) SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = curTime;
            }
            fadeDelta = curTime - startTime;
            int tval;

            if (fadeDelta < 300) {
                GameApplet a7 = GS60_Android_Main.applet;
                if (16 < a7.frameDelay) {
                    a7.frameDelay = 16;
                }
                int eased = GameApplet.easeSine(fadeDelta, 300, true);
                tval = closing ? 16384 - eased : eased;
            } else {
                if (closing) {
                    releaseCards();
                    state = 0;

                    if (pendingBoardAction) {
                        pendingBoardAction = false;
                        GameApplet a8 = GS60_Android_Main.applet;
                        BaseScreen screen = a8.currentScreen2;
                        GameState board = a8.boardState;

                        if (screen != board) {
                            board.handleAction(2);
                        }
                    }
                    GS60_Android_Main.applet.setDrawMode(prevDeck, true);
                    return;
                }

                tval = 16384;
            }
            a5 = GS60_Android_Main.applet;
            a5.renderer.transformAround(tval, tval, baseSize / 2 + 0 << 14, a5.screenHeight / 2 << 14, 0);
            ImageAsset bgImg = resultsBgImage;
            int bgW = bgImg.width;
            int bgH = bgImg.height;
            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight;
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            if (width > height) {
                int fitW = panelWidth = (panelHeight = (aspect <= 22937 ? 800 : 850) * height / 1000) * bgW / bgH;
                int maxPW = width * 98 / 100;

                if (fitW > maxPW) {
                    panelWidth = maxPW;
                    panelHeight = maxPW * bgH / bgW;
                }
            } else {
                int fitH = panelHeight = (panelWidth = width * (aspect <= 22937 ? 800 : 950) / 1000) * bgH / bgW;
                int maxPH = height * 90 / 100;
                if (fitH > maxPH) {
                    panelHeight = maxPH;
                    panelWidth = maxPH * bgW / bgH;
                }
            }
            int pw = panelWidth;
            int panelX = q_2.d(baseSize, pw, 2, 0);
            boardX = panelX;
            int ph = panelHeight;
            int panelY = (height - ph) / 2;
            boardY = panelY;
            Renderer rend = a6.renderer;
            int left = panelX << 14;
            int top = panelY << 14;
            int right = panelX + pw << 14;
            int bot = panelY + ph << 14;
            rend.drawClippedQuad(bgImg, left, top, right, top, left, bot, right, bot, 0, 0, bgW << 14, bgH << 14, 16777215);

            GameApplet a7 = GS60_Android_Main.applet;
            a7.renderer.registerHitArea(0, 0, a7.screenWidth, a7.screenHeight, 17120, 792);
            GS60_Android_Main.applet.renderer.registerHitArea(boardX, boardY, panelWidth, panelHeight, 0, 792);

            ImageAsset close = closeButton;
            if ((close == null) || (!close.loaded)) {
                if (close == null) {
                    closeButton = new ImageAsset();
                }
                closeButton.loadImage("/m2_close_x.png");
            }

            long squareW = resultsBgImage.width * 6 / 102 << 14;
            GameApplet a8 = GS60_Android_Main.applet;
            int inset = (int) (squareW * a8.uiScale >> 14) >> 14;
            pw = panelWidth;
            int buttonSize = (pw - inset * 2) * 128 / 1020;
            int sw = a8.screenWidth;
            int sh = a8.screenHeight;

            int closeRight = (sw > sh ? pw * 980 : pw * 970) / 1000 + boardX;
            int halfButton = buttonSize / 2;
            int btnX = closeRight - halfButton;
            if (btnX + buttonSize > sw) {
                btnX = sw - buttonSize;
            }

            int yPos;
            if (sw > sh) {
                yPos = pw * 10;
            } else {
                yPos = pw * 20;
            }

            int btnY = yPos / 1000 + boardY - halfButton;
            ImageAsset closeImg = closeButton;
            int squareX = closeImg.width;
            int squareY = closeImg.height;
            a8.drawSpriteFull(btnX, btnY, buttonSize, buttonSize, btnX, btnY, buttonSize, buttonSize, 17120, 150, 0);
            rend = GS60_Android_Main.applet.renderer;
            int clipLeft = btnX << 14;
            int clipTop = btnY << 14;
            int clipRight = btnX + buttonSize << 14;
            int clipBot = btnY + buttonSize << 14;
            rend.drawClippedQuad(closeButton, clipLeft, clipTop, clipRight, clipTop, clipLeft, clipBot, clipRight, clipBot, 0, 0, squareX << 14, squareY << 14, 16777215);
            GS60_Android_Main.applet.renderer.popMatrix();

            pw = panelWidth;

            int textBoxW = pw * 780 / 1000;
            int textBoxH = pw * 240 / 1000;
            int textBoxX = q_2.d(pw, textBoxW, 2, boardX);
            int textBoxY = a_2.a(pw, 107, 1000, boardY);
            int rh = textBoxH / 3;
            GS60_Android_Main.applet.drawBatch.tint(0, 7294512);
            GS60_Android_Main.applet.drawText(textBoxX, textBoxY, textBoxW, rh, "You have successfully", 1);
            int lineY = textBoxY + rh;
            GS60_Android_Main.applet.drawText(textBoxX, lineY, textBoxW, rh, "changed to", 1);
            // The team label is taken from the TeamNames list at the player's team (buildRevision).
            StringBuffer topTeam = new StringBuffer(1024).append("Team ")
                    .append(GS60_Android_Main.applet.boardState.teamData.getChild("TeamNames").getChildAt(GS60_Android_Main.applet.buildRevision).text);
            GS60_Android_Main.applet.drawText(textBoxX, lineY + rh, textBoxW, rh, topTeam.toString(), 1);
            GameApplet a9 = GS60_Android_Main.applet;
            int flagIndex = a9.boardState.loadMenuImage(a9.buildRevision);
            ImageAsset flag = GS60_Android_Main.applet.boardState.flagImages[flagIndex];

            int iw_flag = flag.width;
            int ih_flag = flag.height;
            pw = panelWidth;
            int flagW = pw * 240 / 1000;
            int flagH = flagW * ih_flag / iw_flag;
            int flagX = q_2.d(pw, flagW, 2, boardX);
            int flagY = a_2.a(pw, 370, 1000, boardY);
            int flagAspectW = iw_flag * flagH / ih_flag;
            ImageAsset stroke = flagImage;
            if ((stroke == null) || (!stroke.loaded)) {
                if (stroke == null) {
                    flagImage = new ImageAsset();
                }
                flagImage.loadImage("/menu__flag_stroke_color.png");
            }
            GameApplet.drawLayeredSprite(GS60_Android_Main.applet.boardState.flagImages[flagIndex], flagImage, flagX << 14, flagY << 14, flagAspectW << 14, flagH << 14, 16756800, 0, 0, -1);

            pw = panelWidth;
            int curBoundY = pw * 150 / 1000;
            int hintW = pw * 780 / 1000;
            int curBoundX = q_2.d(pw, hintW, 2, boardX);
            GS60_Android_Main.applet.drawBatch.tint(0, 7294512);
            if (state == 13) {
                pw = panelWidth;
                int remainingSpace = pw * 60 / 1000;
                int hintY = a_2.a(pw, 588, 1000, boardY);
                GameApplet a10 = GS60_Android_Main.applet;
                int hintCenterX = curBoundX + hintW / 2;
                int textHeight = a10.drawScaledText(false, "Click on any Team in the Leaderboards to see more details about them!",
                        hintCenterX, hintY, hintW, a10.screenHeight, -a10.colorScheme.height >> 8, 0, 1, remainingSpace);
                GameApplet a11 = GS60_Android_Main.applet;
                a11.drawScaledText(true, "Click on any Team in the Leaderboards to see more details about them!", hintCenterX,
                        q_2.d(curBoundY, textHeight, 2, hintY), hintW, a11.screenHeight, -a11.colorScheme.height >> 8, 0, 1,
                        remainingSpace);
            } else {
                int hintY = a_2.a(panelWidth, 596, 1000, boardY);
                int halfLine = curBoundY / 2;
                GS60_Android_Main.applet.drawText(curBoundX, hintY, hintW, halfLine, "You can select a different", 1);
                GS60_Android_Main.applet.drawText(curBoundX, hintY + halfLine, hintW, halfLine, "team in the Settings Menu", 1);
            }
            pw = panelWidth;
            int buttonPaddingW = pw * 780 / 1000;
            int buttonPaddingH = pw * 170 / 1000;
            int buttonX = q_2.d(pw, buttonPaddingW, 2, boardX);
            int buttonY = a_2.a(pw, 740, 1000, boardY);
            GameApplet a12 = GS60_Android_Main.applet;
            int border = (int) ((long) (a12.actionButtonImage.width * 6 / 60 << 14) * a12.uiScale >> 14) >> 14;
            a12.drawBatch.tint(0, 5251842);
            GameApplet a13 = GS60_Android_Main.applet;
            int doubleBorder = border * 2;
            a13.drawTextButton("View Leaderboard", 17121, 50, buttonX, buttonY, buttonPaddingW, buttonPaddingH,
                    gi.w(buttonPaddingW, doubleBorder, 9, 10), gi.w(buttonPaddingH, doubleBorder, 65, 100), 0);
            GS60_Android_Main.applet.renderer.popMatrix();
        } else if (state == 4) {
            drawTutorialOffer();
        } else if (state == 14) {
            render();
        } else if (state == 15) {
            drawBoardFrame();
        } else if ((state == 17) || (state == 18)) {
            drawWindow();
        }
        GS60_Android_Main.applet.setDrawMode(prevDeck, true);
    }

    /**
     * State 4, the tutorial offer of a type's first game (TriPeaksGameBase.newGame), over the dim:
     * a box with the two buttons, which the set-up screen answers (PreGameScreen.onTouch): 17231
     * runs the tutorial, 17232 deals the game, and a tap beside the box (17230) closes it.
     */
    public final void drawTutorialOffer() {
        GameApplet applet = GS60_Android_Main.applet;
        int width = applet.screenWidth;
        int height = applet.screenHeight2;
        panelWidth = (width < height ? width : height) * 8 / 10;
        panelHeight = panelWidth / 2;
        boardX = (width - panelWidth) / 2;
        boardY = (height - panelHeight) / 2;
        applet.renderer.registerHitArea(0, 0, width, height, 17230, 792);
        applet.renderer.registerHitArea(boardX, boardY, panelWidth, panelHeight, 0, 792);
        int color = applet.drawColor;
        applet.drawColor = 16777215;
        applet.drawQuad(boardX, boardY, panelWidth, panelHeight);
        applet.drawColor = color;
        int buttonW = panelWidth * 4 / 10;
        int buttonH = panelHeight * 4 / 10;
        int buttonY = boardY + (panelHeight - buttonH) / 2;
        int gap = (panelWidth - buttonW * 2) / 3;
        applet.drawTextButton("Tutorial", 17231, 50, boardX + gap, buttonY, buttonW, buttonH, buttonW * 8 / 10, buttonH * 6 / 10, 0);
        applet.drawTextButton("Play", 17232, 50, boardX + gap * 2 + buttonW, buttonY, buttonW, buttonH, buttonW * 8 / 10, buttonH * 6 / 10, 0);
    }

    public final void handleTap(int action) {
        if (state == 5 && action == 2) {
            GameApplet app = GS60_Android_Main.applet;
            int tapX = app.lastTapX;
            if (tapX >= 0 && tapX <= app.screenWidth + 0) {
                int tapY = app.lastTapY;
                if (tapY >= 0 && tapY <= app.screenHeight + 0) {
                    int direction = app.swipeDirection;
                    if (direction == 1) {
                        handleCommand(53007);
                    } else if (direction == -1) {
                        handleCommand(53008);
                    }
                }
            }
        }
    }

	public ImageAsset slotE;
	public ImageAsset slotI;
	public ImageAsset slotK;
	public ImageAsset slotN;
	public ImageAsset slotW2;
	public ImageAsset slotQ2;
	public ImageAsset landscapeBg;
	public ImageAsset slotJ;
	public ImageAsset flagImage2;

	/** Releases every image asset, then the two animations if they were loaded. */
	public final void releaseCards() {
		if (resultsBgImage       != null) resultsBgImage.releaseTiles();
		if (overlayImage != null) overlayImage.releaseTiles();
		if (portraitTopImage    != null) portraitTopImage.releaseTiles();
		if (portraitBottomImage != null) portraitBottomImage.releaseTiles();
		if (landscapeImage      != null) landscapeImage.releaseTiles();
		if (portraitTopImage2    != null) portraitTopImage2.releaseTiles();
		if (portraitBottomImage2 != null) portraitBottomImage2.releaseTiles();
		if (landscapeLeftImage  != null) landscapeLeftImage.releaseTiles();
		if (landscapeRightImage != null) landscapeRightImage.releaseTiles();
		if (placeRibbon1      != null) placeRibbon1.releaseTiles();
		if (placeRibbon2      != null) placeRibbon2.releaseTiles();
		if (placeRibbon3      != null) placeRibbon3.releaseTiles();
		if (placeRibbonOther  != null) placeRibbonOther.releaseTiles();
		if (postgameStatsButton != null) postgameStatsButton.releaseTiles();
		if (closeButton != null) closeButton.releaseTiles();
		if (borderImage    != null) borderImage.releaseTiles();
		if (frameImage    != null) frameImage.releaseTiles();
		if (closeButton2    != null) closeButton2.releaseTiles();
		if (arrowImage != null) arrowImage.releaseTiles();
		if (scoreboxFill != null) scoreboxFill.releaseTiles();
		if (fillImage  != null) fillImage.releaseTiles();
		if (patternImage       != null) patternImage.releaseTiles();
		if (slotE       != null) slotE.releaseTiles();
		if (loadingImage    != null) loadingImage.releaseTiles();
		if (noNetIcon != null) noNetIcon.releaseTiles();
		if (slotI != null) slotI.releaseTiles();
		if (slotK != null) slotK.releaseTiles();
		if (bodySprite != null) bodySprite.releaseTiles();
		if (outsideFillSprite != null) outsideFillSprite.releaseTiles();
		if (frameOutlineImage    != null) frameOutlineImage.releaseTiles();
		if (slotN != null) slotN.releaseTiles();
		if (rowStrokeImage != null) rowStrokeImage.releaseTiles();
		if (rowFillImage  != null) rowFillImage.releaseTiles();
		if (slotQ != null) slotQ.releaseTiles();
		if (rankPillFillImage != null) rankPillFillImage.releaseTiles();
		if (rankPillStrokeImage  != null) rankPillStrokeImage.releaseTiles();
		if (windowInsideFill   != null) windowInsideFill.releaseTiles();
		if (windowInsideStroke   != null) windowInsideStroke.releaseTiles();
		if (wallpaperPattern != null) wallpaperPattern.releaseTiles();
		if (windowOutsideFill != null) windowOutsideFill.releaseTiles();
		if (windowOutsideStroke != null) windowOutsideStroke.releaseTiles();
		if (loginTitleBenefits    != null) loginTitleBenefits.releaseTiles();
		if (loginTitleManage    != null) loginTitleManage.releaseTiles();
		if (facebookSuccessText    != null) facebookSuccessText.releaseTiles();
		if (slotW2 != null) slotW2.releaseTiles();
		if (slotX2 != null) slotX2.releaseTiles();
		if (coinsIcon != null) coinsIcon.releaseTiles();
		if (scoresIcon != null) scoresIcon.releaseTiles();
		if (securityIcon  != null) securityIcon.releaseTiles();
		if (slotQ2 != null) slotQ2.releaseTiles();
		if (facebookButton != null) facebookButton.releaseTiles();
		if (landscapeBg  != null) landscapeBg.releaseTiles();
		if (portraitBgBottom != null) portraitBgBottom.releaseTiles();
		if (portraitBgTop != null) portraitBgTop.releaseTiles();
		if (buttonFill != null) buttonFill.releaseTiles();
		if (buttonStroke != null) buttonStroke.releaseTiles();
		if (flagImage != null) flagImage.releaseTiles();
		if (slotJ != null) slotJ.releaseTiles();
		if (flagImage2  != null) flagImage2.releaseTiles();
		if (bankrollBar != null) bankrollBar.releaseTiles();
		if (facebookButton2 != null) facebookButton2.releaseTiles();
		if (insideFillImage != null) insideFillImage.releaseTiles();
		if (insideStrokeImage != null) insideStrokeImage.releaseTiles();
		if (outsideFillImage != null) outsideFillImage.releaseTiles();
		if (outsideStrokeImage != null) outsideStrokeImage.releaseTiles();
		if (wallpaperImage != null) wallpaperImage.releaseTiles();
		if (titleRibbonImage != null) titleRibbonImage.releaseTiles();
		if (strokeImage != null) strokeImage.releaseTiles();
		if (settingsPattern != null) settingsPattern.releaseTiles();
		if (unlockButton != null) unlockButton.releaseTiles();
		if (supportButton != null) supportButton.releaseTiles();
		if (slotE1 != null) slotE1.releaseTiles();
		if (birdsLoaded) {
			GS60_Android_Main.applet.animations.releaseEffects(birdAnim);
			GS60_Android_Main.applet.animations.releaseEffects(birdAnimAlt);
			birdAnim = null;
			birdAnimAlt = null;
			GS60_Android_Main.applet.animations.unloadSheets(10);
			birdsLoaded = false;
		}
	}

	/** Copies the message and the status values from the current game state. */
	public final void refreshStatus()
	{
		if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
			int active = 0;
			if (GS60_Android_Main.applet.cardDeck.loginStatus == 1) active = 1;
			if (active != 0) message = GS60_Android_Main.applet.cardDeck.getPlayerName(0, 0);
		}
		if (GS60_Android_Main.applet.buildRevision > 0) {
			GameState t = GS60_Android_Main.applet.boardState;
			if (t.visible) {
				backCount = t.lastVisitTime[1];
				cardKey   = t.cardKeys[1][t.cardWidths[1]];
				statusVariant  = t.cardCounts2[1][GS60_Android_Main.applet.buildRevision - 1];
			}
		}
	}
}
