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
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Card index n maps to word n / 32 and bit n % 32 in every 32-int bitset below; for example, card
 * 37 is word 1, bit 5.
 */
public final class BonusPanel extends BaseScreen {
    public int menuState;
    public int bgCount;
    public boolean dragging;
    public int cbCount;
    public int cfCount;
    public int jsonVersion;
    public int scale;
    public int lastWidth;
    public int lastOffset;
    public int originX;
    public int frameWidth;
    public int bottomY;
    public int animPhase;
    public int frameY;
    public int lastFrameHeight;
    public boolean dismissed;
    public boolean awardsCleared;
    public boolean fullyRefreshed;
    public int scrollX;
    public int scrollY;
    public boolean detailsShown;
    public boolean selectedCardB;
    public int selectedIndex;
    public int dragStartX;
    public int dragStartY;
    public boolean hasFocus;
    public int touchX;
    public int scrollMax;
    public int touchY;
    public int pressedIndex;
    public ImageAsset bgImage;
    public ImageAsset checkImage;
    public ImageAsset stickerFrame;
    public ImageAsset barSprite;
    public int awardDailyDate;
    /**
     * A negative entry makes updateVisibleItems skip that card entirely, leaving its mask bit set.
     */
    public final short[] cardFlags = new short[1024];
    /**
     * Cards are read for their "type", "hide" and "img" children, so a non-negative cardFlags
     * entry requires a non-null node here.
     */
    public final JsonNode[] cards = new JsonNode[1024];
    /**
     * awarded and awardDaily are written out in full, as 32 comma-separated words, by appendQuery.
     */
    public final int[] awarded = new int[32];
    public final int[] awardMask = new int[32];
    public final int[] flagsB = new int[32];
    public final int[] awardDaily = new int[32];
    public final int[] collectedBits = new int[32];
    /**
     * The 17-entry arrays are indexed per group, the same count that appendQuery walks for
     * win_times.
     */
    public final boolean[] boolStateA = new boolean[17];
    public final boolean[] boolStateB = new boolean[17];
    public final int[] awardCounts = new int[32];
    /**
     * Of these per-group counters, updateVisibleItems only increments index 5: visible cards and,
     * of those, owned cards.
     */
    public final int[] levelRowEnds = new int[17];
    public final int[] levelColStarts = new int[17];
    public final int[] intStateB = new int[17];
    /**
     * appendQuery sends the first bgCount, cbCount and cfCount entries of these three arrays, so
     * those counts must stay at most 10.
     */
    public final int[] animStarts = new int[10];
    public final int[] animEnds = new int[10];
    public final int[] animDurations = new int[10];
    /**
     * Row i holds groupCounts[i] values, which appendQuery emits as group i of win_times.
     */
    public final int[][] groupLists;
    public final int[] groupCounts;
    public final Scroller menuInput;
    public final Scroller panelInput;
    public final Scroller outlineRenderer;
    /**
     * Holds one animation instance per tag slot, created the first time drawNewTag draws that
     * slot.
     */
    public final AnimationState[] cachedSounds;
    public int pendingRequest;
    public int doneCount;
    public int mode;
    public int selectedGroup;
    public int itemCount;
    public int page;
    public int outlineActiveSlot;
    public boolean isClosing;
    /**
     * Ensures "/new_tag.anm" is loaded only once, before the first instance is created.
     */
    public boolean newTagLoaded;
    /**
     * Bit n is set while slot n's animation is on the "with_sparkle" sequence, so each sequence
     * switch happens once rather than every frame.
     */
    public int lastPanelHeight;
    public final Object lock2;
    public BaseScreen subScreen;

    /**
     * prepare() runs on every entry, but only kind 1 resets the drag, selection, award counts and
     * scroll state and marks the screen for a full refresh.
     */
    @Override
    public final void onEnter(int kind) {
        prepare();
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
        // Because currentMusic is updated to 1, re-entering while the menu track is already
        // playing leaves it running.
        if (applet.currentMusic != 1) {
            applet.musicPlayer.stop();
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.currentMusic = 1;
            applet1.musicPlayer.play("/menu_music");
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
        if (GS60_Android_Main.applet.achievementTracker.isActive() && subScreen == null) {
            GS60_Android_Main.applet.achievementTracker.onTouch(event);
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
                this.menuInput.handleInput(event);
                this.panelInput.handleInput(event);
            }
            GameApplet applet2 = GS60_Android_Main.applet;
            if (applet2.currentScreen2 == applet2.backgroundRenderer || applet2.achievementTracker.isActive() && GS60_Android_Main.applet.achievementTracker.expanded) {
                this.outlineRenderer.handleInput(event);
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
        stringBuffer.append(this.jsonVersion);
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
            this.checkImage.loadImage("/m2_scrollbar_bg.png");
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
     * Zeroes 32 scaleY entries of the shared audioPlayer and clears awardsCleared.
     */
    public final void clearAwards() {
        for (int i = 0; i < 32; i++) {
            GS60_Android_Main.applet.audioPlayer.scaleY[i] = 0;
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
                applet.animations.loadAnimation(21, "/new_tag.anm");
            }
            AnimationState[] animationStateArr = this.cachedSounds;
            // A new instance starts on "with_sparkle", and its bit is set so the bitmask matches.
            if (animationStateArr[slot] == null) {
                AnimationState animationState = animationStateArr[slot] = GS60_Android_Main.applet.animations.createInstance("new_tag");
                GS60_Android_Main.applet.animations.setSequence(animationState, "with_sparkle");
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
                    int sine = GameApplet.getSineTable(angle + 4096);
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
                    GS60_Android_Main.applet.animations.loadAnimation(21, "/new_tag.anm");
                }
                // Before 1010 ms the tag uses "no_sparkle"; afterwards it switches back once to
                // "with_sparkle".
                if (elapsed < 1010) {
                    int sparkleBits = this.lastPanelHeight;
                    int slotBit = 1 << slot;
                    if ((sparkleBits & slotBit) != 0) {
                        GS60_Android_Main.applet.animations.setSequence(animationStateArr[slot], "no_sparkle");
                        this.lastPanelHeight = ~slotBit & this.lastPanelHeight;
                    }
                } else {
                    int sparkleBits = this.lastPanelHeight;
                    int slotBit = 1 << slot;
                    if ((sparkleBits & slotBit) == 0) {
                        GS60_Android_Main.applet.animations.setSequence(animationStateArr[slot], "with_sparkle");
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
            int fitScale = (tagWidth << 14) / GS60_Android_Main.applet.animations.getIntProperty(animationStateArr[slot], "Width", 0);
            GS60_Android_Main.applet.renderer.transformAround(fitScale, fitScale, fixedX, fixedY, 0);
            GameApplet applet3 = GS60_Android_Main.applet;
            applet3.animations.advance(animationStateArr[slot], applet3.eventCount);
            GS60_Android_Main.applet.animations.draw(animationStateArr[slot], x, y, 3);
            // There is one popMatrix for each transformAround call above.
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.renderer.popMatrix();
        }
    }
}
