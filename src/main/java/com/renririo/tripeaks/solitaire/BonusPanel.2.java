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
package com.renririo.tripeaks.solitaire;

import java.io.BufferedInputStream;

public final class BonusPanel extends BaseScreen {
    public int animStartCount;
    public int animEndCount;
    public int animDurationCount;
    public int stickerVersion;
    public boolean stickerDataStale;
    public boolean opened;
    public boolean shouldHide;
    public boolean transitioning;
    public int cellsPerRow;
    public boolean autoPlay;
    public int loadedAnimCount;
    public boolean gameStarted;
    public int maxVisible;
    public int maxAwardCount;
    public int cellWidth;
    public int coinCount;
    public int visibleCount;
    public int selectedScrollY;
    public int awardDailyDate;
    /**
     * Maps a display slot to a card id; findNextSticker passes over entries outside 0..1023, so
     * negative entries are never matched.
     */
    public final short[] cardIdsBySlot = new short[1024];
    public final short[] cardFlags = new short[1024];
    public final JsonNode[] cards = new JsonNode[1024];
    /**
     * These 32-int arrays are bitsets of 1024 flags: card id n is bit n % 32 of word n / 32, so id
     * 70 is bit 6 of word 2.
     */
    public final int[] awarded = new int[32];
    public final int[] awardMask = new int[32];
    public final int[] earnedBits = new int[32];
    public final int[] flagsB = new int[32];
    public final int[] awardDaily = new int[32];
    public final int[] clearedSlots = new int[32];
    public final int[] earnedCounts = new int[32];
    public final int[] collectedBits = new int[32];
    /**
     * Each 17-entry array holds one value per group, the same 17 groups that loadSaveFile and
     * applySaveData loop over.
     */
    public final boolean[] boolStateA = new boolean[17];
    public final int[] completedPerStreak = new int[17];
    public final int[] intStateB = new int[17];
    /**
     * Indexed by a card's img value in loadSticker and by sticker index in applyServerData; a zero
     * entry makes loadSticker return without building anything.
     */
    public final short[] needsDownload = new short[1024];
    public final AnimationState[] animCache = new AnimationState[1024];
    /**
     * At most 10 values each; applySaveData clamps the server counts to 10 so its loops stay
     * inside these arrays.
     */
    public final int[] animStarts = new int[10];
    public final int[] animEnds = new int[10];
    public final int[] animDurations = new int[10];
    public final int[][] groupLists;
    public final int[] groupCounts;
    public final int[] groupMaxes;
    public final int[] colorCounts;
    public final boolean[] blockedSuits;
    public JsonNode imgVersions;
    public int activeIndex;
    public int doneCount;
    public int lastStickerIndex;
    public byte mode;
    public int frameCount;
    /**
     * Lock held while applyServerData writes sticker.bin.
     */
    public final Object state;
    public JsonNode currentAnim;
    public AnimationState activeRequest;

    public final boolean isOwned(int cardId) {
        // applySaveData replaces whole words of awarded with the server's masks.
        return (this.awarded[cardId / 32] & (1 << cardId % 32)) != 0;
    }

    public final boolean isSeen(int cardId) {
        // The seen bit gates findNextSticker, countActive and recountStickers; no method shown
        // here writes awardMask.
        return (this.awardMask[cardId / 32] & (1 << cardId % 32)) != 0;
    }

    /**
     * The read order below is the file layout, so inserting or moving a read shifts every later
     * field. The first exception stops reading and is only logged; fields read before it keep
     * their new values and the rest keep their old ones.
     */
    public final void loadSaveFile() {
        int[] counts = this.groupCounts;
        BufferedInputStream inputStream;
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
            this.animStartCount = GameApplet.readInt(inputStream);
            for (int i3 = 0; i3 < this.animStartCount; i3++) {
                int[] iArr = this.animStarts;
                GS60_Android_Main.applet.getClass();
                iArr[i3] = GameApplet.readInt(inputStream);
            }
            GS60_Android_Main.applet.getClass();
            this.animEndCount = GameApplet.readInt(inputStream);
            for (int i4 = 0; i4 < this.animEndCount; i4++) {
                int[] iArr2 = this.animEnds;
                GS60_Android_Main.applet.getClass();
                iArr2[i4] = GameApplet.readInt(inputStream);
            }
            GS60_Android_Main.applet.getClass();
            this.animDurationCount = GameApplet.readInt(inputStream);
            for (int i5 = 0; i5 < this.animDurationCount; i5++) {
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
            this.maxVisible = GameApplet.readInt(inputStream);
            GS60_Android_Main.applet.getClass();
            this.cellWidth = GameApplet.readInt(inputStream);
            // A zero reset time becomes the next multiple of 86400 seconds: at 1000000 s, 1000000
            // / 86400 = 11, so it is set to 12 * 86400 = 1036800.
            if (this.maxVisible == 0) {
                // Start of the next day, in seconds
                this.maxVisible = ((int) (System.currentTimeMillis() / 1000L) / 86400 + 1) * 86400;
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
            this.transitioning = GameApplet.readBoolean(inputStream);
            GS60_Android_Main.applet.getClass();
            // Read and discarded to stay aligned with the layout.
            GameApplet.readInt(inputStream);
            // Version 0 forces transitioning on. Versions 1 and 2 delete sticker.bin and zero
            // stickerVersion, so the next applyServerData treats any server version above 0 as
            // newer and rewrites the file.
            if (version == 0) {
                this.transitioning = true;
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
            if (this.stickerDataStale = GameApplet.readBoolean(inputStream)) {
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
        int value = (int) this.cards[i].findChild("img").value;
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
                int multi = (int) this.cards[i].findChild("multi").value;
                stringBuffer2.append("_");
                stringBuffer2.append(multi);
            }
            String stringBuffer4 = stringBuffer2.toString();
            // When the asset is absent nothing is loaded and null is stored back below, so a later
            // call tries again.
            if (AssetChecker.contains(stringBuffer3)) {
                if (i2 == 0) {
                    // Skipped when another card with the same image has already loaded this file.
                    GS60_Android_Main.applet.animations.loadAnimation(value + 1000, stringBuffer3);
                }
                animation = GS60_Android_Main.applet.animations.getAnimation(stringBuffer4);
                if (z) {
                    int[] iArr = this.earnedCounts;
                    iArr[word] = iArr[word] | (1 << bit);
                    GS60_Android_Main.applet.animations.setAnimationMode(animation, "static");
                } else {
                    int[] iArr2 = this.earnedCounts;
                    iArr2[word] = iArr2[word] & ~(1 << bit);
                    GS60_Android_Main.applet.animations.setAnimationMode(animation, "dynamic");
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
        if (GS60_Android_Main.applet.iload("fm_overwrite_local", bArr, i, stringBuffer)) {
            GS60_Android_Main.applet.resetState();
        }
        for (int i2 = 0; i2 < 17; i2++) {
            stringBuffer2.setLength(0);
            stringBuffer.setLength(0);
            stringBuffer2.append("winning_times").append(i2).append("_count");
            GS60_Android_Main.applet.iload(stringBuffer2.toString(), bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            this.groupCounts[i2] = GameApplet.parseInt(0, stringBuffer);
            // Caps each group's list at 25 entries.
            if (this.groupCounts[i2] > 25) {
                this.groupCounts[i2] = 25;
            }
            for (int i3 = 0; i3 < this.groupCounts[i2]; i3++) {
                stringBuffer2.setLength(0);
                stringBuffer.setLength(0);
                stringBuffer2.append("winning_times").append(i2);
                GS60_Android_Main.applet.iloadR(stringBuffer2.toString(), i3, bArr, i, stringBuffer);
                int[] iArr = this.groupLists[i2];
                GS60_Android_Main.applet.getClass();
                iArr[i3] = GameApplet.parseInt(0, stringBuffer);
            }
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.iload("cb_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        this.animEndCount = GameApplet.parseInt(0, stringBuffer);
        // Clamped to 10, the length of animEnds.
        if (this.animEndCount > 10) {
            this.animEndCount = 10;
        }
        for (int i4 = 0; i4 < this.animEndCount; i4++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.iloadR("cb", i4, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr2 = this.animEnds;
            iArr2[i4] = GameApplet.parseInt(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.iload("cf_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        this.animDurationCount = GameApplet.parseInt(0, stringBuffer);
        if (this.animDurationCount > 10) {
            this.animDurationCount = 10;
        }
        for (int i5 = 0; i5 < this.animDurationCount; i5++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.iloadR("cf", i5, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr3 = this.animDurations;
            iArr3[i5] = GameApplet.parseInt(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.iload("bg_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        this.animStartCount = GameApplet.parseInt(0, stringBuffer);
        if (this.animStartCount > 10) {
            this.animStartCount = 10;
        }
        for (int i6 = 0; i6 < this.animStartCount; i6++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.iloadR("bg", i6, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr4 = this.animStarts;
            iArr4[i6] = GameApplet.parseInt(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.iload("sticker_count", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int stickerCount = GameApplet.parseInt(0, stringBuffer);
        // Capped at 32 words, so at most 1024 sticker bits are read.
        for (int i7 = 0; i7 < stickerCount && i7 < 32; i7++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.iloadR("sticker", i7, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int mask = GameApplet.parseInt(0, stringBuffer);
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
            GS60_Android_Main.applet.iloadR("award_daily", i10, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            int[] iArr5 = this.awardDaily;
            iArr5[i10] = GameApplet.parseInt(0, stringBuffer);
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.iload("postgame", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        // The postgame flag decides whether ribbon events fire and which evaluateRules call runs
        // further down.
        boolean z = GameApplet.parseInt(0, stringBuffer) != 0;
        for (int i11 = 0; i11 < 17; i11++) {
            stringBuffer.setLength(0);
            GS60_Android_Main.applet.iloadR("streak", i11, bArr, i, stringBuffer);
            int[] iArr6 = this.colorCounts;
            int i12 = iArr6[i11];
            GS60_Android_Main.applet.getClass();
            int streak = GameApplet.parseInt(0, stringBuffer);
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
            GS60_Android_Main.applet.iloadR("streak_ext", i13, bArr, i, stringBuffer);
            GS60_Android_Main.applet.getClass();
            // Only a parsed value of exactly 1 sets the flag; any other value clears it.
            boolean z2 = GameApplet.parseInt(0, stringBuffer) == 1;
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
        GS60_Android_Main.applet.iload("sec_to_reset", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        // -1 is passed in and tested afterwards, so a negative result leaves maxVisible alone;
        // otherwise it becomes now plus the given seconds, so 3600 lands one hour ahead.
        int secondsToReset = GameApplet.parseInt(-1, stringBuffer);
        if (secondsToReset >= 0) {
            this.maxVisible = ((int) (System.currentTimeMillis() / 1000L)) + secondsToReset;
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.iload("today", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int today = GameApplet.parseInt(-1, stringBuffer);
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
        GS60_Android_Main.applet.iload("StickerVer", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int serverVersion = GameApplet.parseInt(-1, stringBuffer);
        if (serverVersion > this.stickerVersion) {
            // stickerVersion advances only when saveToFile reports success, so after a failed
            // write the same version still counts as newer on the next reply.
            synchronized (this.state) {
                if (GS60_Android_Main.applet.saveToFile("StickerJSON", bArr, i, "sticker.bin")) {
                    this.stickerVersion = serverVersion;
                }
            }
            // loadStickers runs even when the save failed, and the cleanup loop below runs through
            // lastStickerIndex inclusive.
            loadStickers();
            for (int i2 = 0; i2 <= this.lastStickerIndex; i2++) {
                // For a sticker whose currentAnim child value is 0 but whose needsDownload entry
                // is set, dl_stickers_NNNN.bin (dl_stickers_0042.bin for 42) is deleted and the
                // entry cleared. After that, loadSticker returns early for any card whose img
                // value equals that index.
                if (((int) this.currentAnim.getChildAt(i2).value) == 0 && this.needsDownload[i2] != 0) {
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
        GS60_Android_Main.applet.iload("sec_to_reset", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int secondsToReset = GameApplet.parseInt(-1, stringBuffer);
        // Uses the same reset-time rule as applySaveData.
        if (secondsToReset >= 0) {
            this.maxVisible = ((int) (System.currentTimeMillis() / 1000L)) + secondsToReset;
        }
        stringBuffer.setLength(0);
        GS60_Android_Main.applet.iload("today", bArr, i, stringBuffer);
        GS60_Android_Main.applet.getClass();
        int today = GameApplet.parseInt(-1, stringBuffer);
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
}
