/*
 * Keeps a sticker collection: it loads a sticker catalogue from JSON, indexes each card by id and
 * by group, tracks per-card and per-image state in bit sets and per-group counters, and writes the
 * whole state to a save file. updateTick is the periodic driver. It checks time gates measured in
 * whole seconds, posts an update request and a sync request through URLData, schedules reloads,
 * and rolls the day window through advanceDay. loadStickers, toggleSticker and advanceDay all end
 * by persisting through saveState. Every bit set is 32 ints, which gives 1024 bits and matches the
 * 1024-entry card arrays.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;

public final class BonusPanel extends BaseScreen {
    public int bgCount;
    public int cbCount;
    public int cfCount;
    public int jsonVersion;
    public boolean needsRedraw;
    public boolean changed;
    public int lastIndex;
    public boolean autoPlay;
    public int dragStartX;
    public boolean autoPlay2;
    public int doneCount;
    public int scrollOffset2;
    public int cellWidth;
    public int animStartTime;
    public int animStartTime2;
    public boolean hasPendingDraw;
    public int modeChangeTime;
    public int extraScore;
    public int lastGl1Error;
    public int awardDailyDate;
    public Transform activeTransform;
    /**
     * Card ids in the order the catalogue listed them, filled up to cardDealCount; every slot is
     * reset to -1 when a reload parses successfully.
     */
    public final short[] cardIdsBySlot = new short[1024];
    /**
     * Group index of each card id, or -1 when the id is absent from the catalogue; it indexes the
     * 17-entry per-group arrays.
     */
    public final short[] cardFlags = new short[1024];
    /**
     * Catalogue node per card id, null when the id is absent.
     */
    public final JsonNode[] cards = new JsonNode[1024];
    /**
     * Bit sets from here on are indexed by id / 32 and bit id % 32; for example, id 70 is bit 6 of
     * element 2.
     */
    public final int[] awarded = new int[32];
    public final int[] awardMask = new int[32];
    public final int[] earnedBits = new int[32];
    public final int[] flagsB = new int[32];
    public final int[] dirtyBits = new int[32];
    public final int[] loadedFlags = new int[32];
    public final int[] clearedSlots = new int[32];
    public final int[] earnedCounts = new int[32];
    public final int[] hasImgBits = new int[32];
    public final int[] collectedBits = new int[32];
    /**
     * Per-group arrays with 17 entries, indexed by the values stored in cardFlags.
     */
    public final boolean[] boolStateA = new boolean[17];
    public final boolean[] boolStateB = new boolean[17];
    public final int[] completedPerStreak = new int[17];
    public final int[] intStateB = new int[17];
    /**
     * Only entries 1 through activeIndex are written by saveState.
     */
    public final short[] needsDownload = new short[1024];
    public final AnimationState[] animCache = new AnimationState[1024];
    /**
     * These three arrays hold at most 10 entries; saveState writes bgCount, cbCount and cfCount
     * entries of them, so those counts must stay at 10 or below.
     */
    public final int[] animEnds = new int[10];
    public final int[] animDurations = new int[10];
    public final int[] animStarts = new int[10];
    /**
     * Per-group lists and counters indexed 0..16; advanceDay resets groupCounts and blockedSuits.
     */
    public final int[][] groupLists;
    public final int[] groupCounts;
    public final int[] groupMaxes;
    public final int[] colorCounts;
    public final boolean[] blockedSuits;
    public JsonNode currentAnim;
    public boolean busy;
    public int dataRevision;
    public int lastSticker;
    public boolean isDragging;
    public boolean isBusy;
    public boolean failed;
    public int cardDealCount;
    public int activeIndex;
    public boolean autoScroll;
    public boolean closed;
    public byte mode;
    public int frameCount;
    public int focusIndex;
    public int fadeStep;
    /**
     * Held by loadStickers while it swaps the catalogue and rebuilds the indexes, so two reloads
     * cannot interleave.
     */
    public final Object lock2;
    public JsonNode imgVersions;
    public AnimationState activeRequest;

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
                    // body carries the api key, the current jsonVersion and sticker version 4.
                    sb.append(GS60_Android_Main.applet.lookupValue("PROJ_STICKER_UPDATE_URL", ""));
                    sb.append("?appid=");
                    sb.append("APP_ID_PLACEHOLDER");
                    String url = sb.toString();
                    sb.setLength(0);
                    sb.append("&").append("api_key=API_KEY_PLACEHOLDER");
                    sb.append("&json_ver=").append(this.jsonVersion);
                    sb.append("&sticker_ver=").append(4);
                    URLData url2 = new URLData();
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
                if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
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
                }
                CharSequence postField1 = sb2.toString();
                CharSequence postField2 = GS60_Android_Main.applet.achievementBits.toQueryString(true);
                // The form fields and the achievement query string are joined with nothing between
                // them.
                StringBuilder postBody = new StringBuilder().append(postField1).append("").append(postField2);
                URLData url3 = new URLData();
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
                // isBusy is set before loadStickers2 starts, so the next tick cannot start a
                // second reload.
                this.isBusy = true;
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
                this.cardDealCount = 0;
                this.activeIndex = -1;

                if (this.currentAnim != null) {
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
        if (GS60_FacebookConnectMgr.isEnabled() && !this.isOwned(476) && GS60_Android_Main.applet.audioPlayer.isSelectable(476)) {
            synchronized (GS60_Android_Main.applet.achievementTracker.lock) {
                GS60_Android_Main.applet.audioPlayer.toggleSticker(476);
                GS60_Android_Main.applet.achievementTracker.updateSticker(476, false);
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
            this.dirtyBits[i] = 0;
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
                // The first byte written is 1, followed by int 4 and jsonVersion; the field order
                // below defines the save format and must match whatever reads it.
                GameApplet.writeByte(out, 1);
                stream = out;
            }
        } catch (Exception e) {
            gi.y(e, new StringBuilder("Exception save opening: sticker_mgr.sav exception: "), "GS60");
        }

        try {
            GameApplet.writeInt(stream, 4);
            GameApplet.writeInt(stream, this.jsonVersion);
            GameApplet.writeInt(stream, this.bgCount);
            // Each counted list is written as its count followed by that many entries.
            for (int i = 0; i < this.bgCount; i++) {
                GameApplet.writeInt(stream, this.animEnds[i]);
            }
            GameApplet.writeInt(stream, this.cbCount);
            for (int i = 0; i < this.cbCount; i++) {
                GameApplet.writeInt(stream, this.animDurations[i]);
            }
            GameApplet.writeInt(stream, this.cfCount);
            for (int i = 0; i < this.cfCount; i++) {
                GameApplet.writeInt(stream, this.animStarts[i]);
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
                GameApplet.writeInt(stream, this.dirtyBits[i]);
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
            StringWriter writer = new StringWriter();
            gi.n(e, gi.i(writer, e, "--- Exception, file: ./PROJ_StickerMgr.cpp, line: 3737 error: "), " stack: ",
                    writer, "GS60");
        }

        if (stream != null && file != null) {
            try {
                stream.flush();
            } catch (Exception e) {
                gi.y(e, new StringBuilder("Exception flush: sticker_mgr.sav exception: "), "GS60");
            }
            try {
                stream.close();
            } catch (Exception e) {
                gi.y(e, new StringBuilder("Exception close: sticker_mgr.sav exception: "), "GS60");
            }
            // Replace the save file with the freshly written temp file
            File fileStreamPath = GS60_Android_Main.gs60_android_main.getFileStreamPath("sticker_mgr.sav");
            // The prior existence of the target is captured only for the rename-failure log.
            boolean exists = fileStreamPath.exists();
            if (!file.renameTo(fileStreamPath)) {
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
            return (int) GS60_Android_Main.applet.achievementBits.getValue(prog);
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
            return this.cbCount;
        } else if (type == 7) {
            return this.cfCount;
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
            return (int) GS60_Android_Main.applet.achievementBits.getValue(repeatKey);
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

}
