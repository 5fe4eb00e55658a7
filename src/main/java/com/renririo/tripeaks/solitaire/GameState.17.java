package com.renririo.tripeaks.solitaire;
import android.os.SystemClock;

/**
 * Per-level leaderboard state. Tables are indexed [p1a][level - 1] for levels 1 to 17, where p1a 0
 * reads keys with suffix D and any other value reads keys with suffix W.
 */
public final class GameState extends BaseScreen {
    public boolean refreshTime;
    public int hintCount;
    public ImageAsset arrowImage;
    public ImageAsset arrowImage2;
    public ImageAsset scrollThumbImage;
    public int rankCount;
    public ImageAsset focusHighlightImage;
    public int focusIndex;
    public boolean blocked;
    public boolean autoExit;
    public boolean visible;
    public final Scroller scrollPainter = new Scroller();
    public final int[][][] bestScores2;
    public final int[][] bestScore;
    public final int[][] cardHits;
    public final short[][] bestScores3;
    public final int[][][] cardIds;
    public final int[][][] altCardIds;
    public final int[][] bonusTable;
    public final int[][] neighborCounts;
    public final int[][][] neighborLinks;
    public final String[][][] labelTable;
    public final int[][] friendCountsAlt;
    public final int[][] friendCounts2;
    public final int[][] altBestValues;
    public final int[][] altIndices2;
    public final String[][][] altNameTable;
    public final short[][][] altStatusTable;
    public final int[][][] altKeyTable;
    public final short[][][] altValueTable;
    public final int[][][] altScoreTable;
    public final int[][][] neighborGroups;
    public final short[][] rankScores;
    public final int[][] rankFlags;
    public final int[][] friendCounts3;
    public final int[][] friendBestValues;
    public final int[][] altScoreTable2;
    public final short[][][] altValuesTable;
    public final String[][][] friendNames;
    public final short[][][] altStatusesTable;
    public final int[][][] altKeysTable;
    public final int[][][] altExtraScoreTable;
    public final ImageAsset[] flagImages;
    public boolean needsReload;
    public boolean active;
    public boolean pendingOrganic;
    public boolean dirty5;
    public boolean active2;
    public boolean dailyDirty;
    public boolean loaded;
    public boolean hasFocus;
    public boolean locked;
    public boolean friendSync;
    public int blockCode;
    public JsonNode playersList;
    public int currentStateIndex;
    public boolean animating;
    public int syncTime;
    public int buildCode;
    public boolean canRetry;
    public int delayTicks;
    public int focusLevel;
    public AnimationState currentLayer;

    /**
     * Merges neighbour entries from dataBuffer into the per-level tables, which are kept sorted.
     * Level 1 also reads ghost triples into bonusTable and carries them in altCardIds alongside
     * each entry.
     */
    public final void parseNeighborData(int p1a, int p2a, int bufferLength, byte[] dataBuffer) {
        StringBuffer sb = new StringBuffer(1024);
        StringBuffer sb1 = new StringBuffer(1024);
        StringBuffer sb2 = new StringBuffer(1024);
        char c = p1a == 0 ? 'D' : 'W';
        
        // A p2a of -1 processes levels 1 through 17. Any other value processes only that level,
        // stored at index p2a - 1.
        int level = (p2a == -1) ? 1 : p2a;
        int n = (p2a == -1) ? 17 : p2a;
        
        for (int i = level; i <= n; i++) {
            int ghostCount = 0;
            int ldbCount = 0;
            
            sb.setLength(0);
            sb.append("neighbor_count_");
            sb.append(c);
            sb.append(i);
            String s = sb.toString();
            
            // This is captured before merging. A level that held fewer than 10 entries on entry
            // gets its links renumbered 1..count and its 23 sample slots rebuilt, even if entries
            // are added below.
            boolean needsSort = this.neighborCounts[p1a][i - 1] < 10;
            
            sb2.setLength(0);
            if (GS60_Android_Main.applet.readChunkTo(s, dataBuffer, bufferLength, sb2)) {
                ghostCount = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                // Negative counts become 0, and the count is capped by the shortest bonusTable row
                // so the ghost writes below stay in range.
                ghostCount = clampCount(ghostCount, Math.min(this.bonusTable[0].length, Math.min(this.bonusTable[1].length, this.bonusTable[2].length)));
                
                if (i == 1) {
                    sb.setLength(0);
                    sb.append("neighbor_ghost_");
                    sb.append(c);
                    sb.append(i);
                    String s2 = sb.toString();
                    
                    for (int j = 0; j < ghostCount; j++) {
                        for (int k = 0; k < 3; k++) {
                            sb2.setLength(0);
                            GS60_Android_Main.applet.readSection(s2, j * 3 + k, dataBuffer, bufferLength, sb2);
                            this.bonusTable[k][j] = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                        }
                    }
                }
                
                sb.setLength(0);
                sb.append("neighbor_ldb_");
                sb.append(c);
                sb.append(i);
                String s3 = sb.toString();
                sb2.setLength(0);
                // Section 0 of the ldb chunk is ldbCount. Entry j then sits in sections 2j+1
                // (name) and 2j+2 (value), so j = 1 reads sections 3 and 4.
                GS60_Android_Main.applet.readSection(s3, 0, dataBuffer, bufferLength, sb2);
                ldbCount = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                
                for (int j = 0; j < ghostCount; j++) {
                    sb1.setLength(0);
                    GS60_Android_Main.applet.readSection(s3, j * 2 + 1, dataBuffer, bufferLength, sb1);
                    String nameStr = sb1.toString();
                    
                    sb2.setLength(0);
                    GS60_Android_Main.applet.readSection(s3, j * 2 + 2, dataBuffer, bufferLength, sb2);
                    int cardIdVal = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                    
                    // This stays true unless a stored entry with the same name already carries the
                    // same value. A same-name entry with a different value is handed to
                    // removeEntry, and the new value is then inserted at its sorted place.
                    boolean isDup = true;
                    
                    for (int k = 0; k < this.neighborCounts[p1a][i - 1]; k++) {
                        // Only stored labels longer than one character that begin with a digit can
                        // match, and only while downloadPath is set. The first match ends the
                        // search.
                        if (this.labelTable[p1a][i - 1][k] != null && this.labelTable[p1a][i - 1][k].length() > 1 &&
                            this.labelTable[p1a][i - 1][k].charAt(0) >= '0' && this.labelTable[p1a][i - 1][k].charAt(0) <= '9' &&
                            GS60_Android_Main.applet.downloadPath != null &&
                            nameStr.compareTo(this.labelTable[p1a][i - 1][k]) == 0) {
                            if (this.cardIds[p1a][i - 1][k] == cardIdVal) {
                                isDup = false;
                            } else {
                                removeEntry(k, p1a, i, false);
                            }
                            break;
                        }
                    }
                    
                    // The shift writes index count, so count must stay below the smallest parallel
                    // array. On a full level the new entry is dropped.
                    if (isDup && this.neighborCounts[p1a][i - 1] < neighborCapacity(p1a, i)) {
                        int idx = ldbCount + j;
                        int bonus0 = this.bonusTable[0][j];
                        int bonus1 = this.bonusTable[1][j];
                        int bonus2 = this.bonusTable[2][j];
                        int insertIdx = 0;
                        
                        // Entries stay sorted by score, highest first
                        for (insertIdx = 0; insertIdx < this.neighborCounts[p1a][i - 1] && cardIdVal <= this.cardIds[p1a][i - 1][insertIdx]; insertIdx++) {
                        }
                        
                        // This is taken before the count grows, so it tells whether the entry
                        // lands after every stored one.
                        boolean atEnd = insertIdx == this.neighborCounts[p1a][i - 1];
                        
                        // Shift from the back so no entry is overwritten before it moves. Every
                        // shifted link grows by one because its rank drops one place.
                        for (int k = this.neighborCounts[p1a][i - 1]; k > insertIdx; k--) {
                            this.cardIds[p1a][i - 1][k] = this.cardIds[p1a][i - 1][k - 1];
                            this.neighborLinks[p1a][i - 1][k] = this.neighborLinks[p1a][i - 1][k - 1] + 1;
                            this.labelTable[p1a][i - 1][k] = this.labelTable[p1a][i - 1][k - 1];
                            
                            if (i == 1) {
                                this.altCardIds[p1a][0][k] = this.altCardIds[p1a][0][k - 1];
                                this.altCardIds[p1a][1][k] = this.altCardIds[p1a][1][k - 1];
                                this.altCardIds[p1a][2][k] = this.altCardIds[p1a][2][k - 1];
                            }
                        }
                        
                        this.labelTable[p1a][i - 1][insertIdx] = nameStr;
                        this.cardIds[p1a][i - 1][insertIdx] = cardIdVal;
                        this.neighborCounts[p1a][i - 1]++;
                        // An entry appended at the end keeps the link ldbCount + j from the feed.
                        // An entry inserted in the middle takes its 1-based rank.
                        this.neighborLinks[p1a][i - 1][insertIdx] = atEnd ? idx : insertIdx + 1;
                        
                        if (i == 1) {
                            this.altCardIds[p1a][0][insertIdx] = bonus0;
                            this.altCardIds[p1a][1][insertIdx] = bonus1;
                            this.altCardIds[p1a][2][insertIdx] = bonus2;
                        }
                    }
                }
                
                if (needsSort) {
                    for (int k = 0; k < this.neighborCounts[p1a][i - 1]; k++) {
                        this.neighborLinks[p1a][i - 1][k] = k + 1;
                    }
                }
            }
            
            // updateCard runs for every level in range, even when that level's count chunk is
            // missing.
            updateCard(i - 1, p1a);
            
            if (needsSort) {
                int cardCount = this.neighborCounts[p1a][i - 1];
                int idx;
                
                // The first five sample slots use idx directly; later slots take their index from
                // a_2.b.
                for (idx = 0; idx < 23 && idx < cardCount; idx++) {
                    int index;
                    if (idx >= 5) {
                        index = androidx.compose.foundation.gestures.a_2.b(idx, -4, 5, 4);
                    } else {
                        index = idx;
                    }
                    // The sampled index is treated as a percentage of cardCount and rounded down.
                    // With 250 entries, index 4 gives 4 * 250 / 100 = 10, so slot 4 holds
                    // cardIds[10].
                    index = index * cardCount / 100;
                    this.bestScores2[p1a][i - 1][idx] = this.cardIds[p1a][i - 1][index];
                }
                
                // Slots beyond the entry count repeat the last, lowest value. A level with no
                // entries leaves them untouched.
                for (; idx < 23; idx++) {
                    if (this.neighborCounts[p1a][i - 1] > 0) {
                        this.bestScores2[p1a][i - 1][idx] = this.cardIds[p1a][i - 1][this.neighborCounts[p1a][i - 1] - 1];
                    }
                }
            }
            
            // bestScore is refreshed only for levels with at least one hit.
            if (this.cardHits[p1a][i - 1] >= 1) {
                this.bestScore[p1a][i - 1] = this.getCompletionPercent(p1a, i - 1);
            }
        }
    }

    /**
     * Runs an action unless the board is blocked. It refreshes the session timer, then either
     * shows an offline or retry message or switches screen by actionType: 4 saves the game and
     * marks the menu screen pending, while 2 and 3 set state first.
     */
    public final void handleAction(int actionType) {
        // A blocked board ends the action here, before any timer or flag changes.
        if (GS60_Android_Main.applet.boardState.blockCode > 73793792 || GS60_Android_Main.applet.boardState.blocked) {
            GS60_Android_Main.applet.showBlockedScreen();
            return;
        }
        
        // Seconds since delayTicks was set. A negative result means the wall clock went backwards,
        // and it is handled the same as passing the 300-second limit.
        int elapsed = (int)(System.currentTimeMillis() / 1000L) - this.delayTicks;
        
        // Session timed out: force a full reload
        if (this.delayTicks != 0 && (elapsed > 300 || elapsed < 0)) {
            this.needsReload = true;
            // syncTime is backdated by the same 300-second window.
            this.syncTime = (int)(System.currentTimeMillis() / 1000L) - 300;
            this.delayTicks = 0;
            this.dailyDirty = false;
            this.autoExit = true;
            this.locked = true;
        }
        
        this.active = true;
        // buildCode is backdated by 180 seconds before the leaderboard poll.
        this.buildCode = (int)(System.currentTimeMillis() / 1000L) - 180;
        this.pollLeaderboards();
        
        if (this.dirty5) {
            this.pendingOrganic = true;
        }
        
        // When offline (network type 0) or with dailyDirty cleared, the action stops here with
        // canRetry set. A message is shown only when dirty5 is false.
        if (NetConnector.getNetworkType() == 0 || !this.dailyDirty) {
            this.canRetry = true;
            
            if (!this.dirty5) {
                if (NetConnector.getNetworkType() == 0) {
                    GS60_Android_Main.applet.cloudSave.showMessage(7);
                    GS60_Android_Main.applet.cloudSave.mode = 1;
                } else {
                    GS60_Android_Main.applet.cloudSave.showMessage(8);
                    GS60_Android_Main.applet.cloudSave.mode = 1;
                }
            }
            
            return;
        }
        
        if (actionType == 4) {
            this.refreshTime = false;
            DealAnimator.reset();
            GS60_Android_Main.applet.saveGame2();
            MenuScreen menuScreen = GS60_Android_Main.applet.menuScreen;
            menuScreen.pending = true;
            this.refreshTime = false;
            // The int cast keeps the low 32 bits of uptime in milliseconds, so this value wraps
            // after about 24.8 days.
            menuScreen.startTime = (int)SystemClock.uptimeMillis();
            this.enterScreen();
        } else {
            if (actionType == 2) {
                // softKeyMode is copied only when the achievement screen is the one showing.
                if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.achievementManager) {
                    this.currentStateIndex = GS60_Android_Main.applet.achievementManager.softKeyMode;
                }
            } else if (actionType == 3) {
                this.refreshTime = true;
            }
            this.enterScreen();
            this.refreshState();
        }
    }

    /**
     * Reads friend leaderboards for one level or all 17. isFriendMode picks which of two parallel
     * table sets is rebuilt, and each level's arrays are reallocated to the clamped count.
     */
    public final void parseFriendData(byte[] dataBuffer, int p1a, int p2a, int bufferLength, boolean isFriendMode) {
        StringBuffer sb = new StringBuffer(1024);
        StringBuffer sb1 = new StringBuffer(1024);
        StringBuffer sb2 = new StringBuffer(1024);
        
        char c = p1a == 0 ? 'D' : 'W';
        
        int level = (p2a == -1) ? 1 : p2a;
        int n = (p2a == -1) ? 17 : p2a;
        
        for (int i = level; i <= n; i++) {
            sb.setLength(0);
            sb.append("real_friend_count_");
            sb.append(c);
            sb.append(i);
            String s = sb.toString();
            
            // Counts are zeroed first so a level whose chunk is missing reads as empty.
            if (isFriendMode) {
                this.rankFlags[p1a][i - 1] = 0;
                this.friendCounts3[p1a][i - 1] = 0;
            } else {
                this.friendCountsAlt[p1a][i - 1] = 0;
                this.friendCounts2[p1a][i - 1] = 0;
            }
            
            sb2.setLength(0);
            if (GS60_Android_Main.applet.readChunkTo(s, dataBuffer, bufferLength, sb2)) {
                if (isFriendMode) {
                    this.friendCounts3[p1a][i - 1] = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                } else {
                    this.friendCounts2[p1a][i - 1] = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                }
            }
            
            sb.setLength(0);
            sb.append("friend_count_");
            sb.append(c);
            sb.append(i);
            String s2 = sb.toString();
            sb2.setLength(0);
            
            if (GS60_Android_Main.applet.readChunkTo(s2, dataBuffer, bufferLength, sb2)) {
                if (isFriendMode) {
                    // The count is clamped to 0..bufferLength. The tables below are sized exactly
                    // to it, so every later loop stays inside them.
                    this.rankFlags[p1a][i - 1] = clampCount(GS60_Android_Main.applet.parseIntOrDefault(0, sb2), bufferLength);
                    this.altStatusesTable[p1a][i - 1] = null;
                    this.altKeysTable[p1a][i - 1] = null;
                    this.altValuesTable[p1a][i - 1] = null;
                    
                    this.friendNames[p1a][i - 1] = new String[this.rankFlags[p1a][i - 1]];
                    
                    for (int j = 0; j < this.rankFlags[p1a][i - 1]; j++) {
                        this.friendNames[p1a][i - 1][j] = null;
                    }
                    
                    this.altStatusesTable[p1a][i - 1] = new short[this.rankFlags[p1a][i - 1]];
                    this.altKeysTable[p1a][i - 1] = new int[this.rankFlags[p1a][i - 1]];
                    this.altValuesTable[p1a][i - 1] = new short[this.rankFlags[p1a][i - 1]];
                    
                    // Ghost rows exist only for level 1: three int arrays with one slot per entry.
                    if (i == 1) {
                        this.altExtraScoreTable[p1a][0] = null;
                        this.altExtraScoreTable[p1a][1] = null;
                        this.altExtraScoreTable[p1a][2] = null;
                        this.altExtraScoreTable[p1a][0] = new int[this.rankFlags[p1a][i - 1]];
                        this.altExtraScoreTable[p1a][1] = new int[this.rankFlags[p1a][i - 1]];
                        this.altExtraScoreTable[p1a][2] = new int[this.rankFlags[p1a][i - 1]];
                    }
                } else {
                    this.friendCountsAlt[p1a][i - 1] = clampCount(GS60_Android_Main.applet.parseIntOrDefault(0, sb2), bufferLength);
                    this.altStatusTable[p1a][i - 1] = null;
                    this.altKeyTable[p1a][i - 1] = null;
                    this.altValueTable[p1a][i - 1] = null;
                    
                    this.altNameTable[p1a][i - 1] = new String[this.friendCountsAlt[p1a][i - 1]];
                    
                    for (int j = 0; j < this.friendCountsAlt[p1a][i - 1]; j++) {
                        this.altNameTable[p1a][i - 1][j] = null;
                    }
                    
                    this.altStatusTable[p1a][i - 1] = new short[this.friendCountsAlt[p1a][i - 1]];
                    this.altKeyTable[p1a][i - 1] = new int[this.friendCountsAlt[p1a][i - 1]];
                    this.altValueTable[p1a][i - 1] = new short[this.friendCountsAlt[p1a][i - 1]];
                    
                    if (i == 1) {
                        this.altScoreTable[p1a][0] = null;
                        this.altScoreTable[p1a][1] = null;
                        this.altScoreTable[p1a][2] = null;
                        this.altScoreTable[p1a][0] = new int[this.friendCountsAlt[p1a][i - 1]];
                        this.altScoreTable[p1a][1] = new int[this.friendCountsAlt[p1a][i - 1]];
                        this.altScoreTable[p1a][2] = new int[this.friendCountsAlt[p1a][i - 1]];
                    }
                }
                
                sb.setLength(0);
                sb.append("friend_score_");
                sb.append(c);
                sb.append(i);
                String s3 = sb.toString();
                
                if (isFriendMode) {
                    // Each friend row is three sections: name at 3j, key at 3j+1, value at 3j+2,
                    // so j = 2 reads 6, 7 and 8. The value is cast to short and keeps only its low
                    // 16 bits.
                    int j = 0;
                    for (j = 0; j < this.rankFlags[p1a][i - 1]; j++) {
                        sb1.setLength(0);
                        GS60_Android_Main.applet.readSection(s3, j * 3 + 0, dataBuffer, bufferLength, sb1);
                        this.friendNames[p1a][i - 1][j] = sb1.toString();
                        
                        sb2.setLength(0);
                        GS60_Android_Main.applet.readSection(s3, j * 3 + 1, dataBuffer, bufferLength, sb2);
                        this.altKeysTable[p1a][i - 1][j] = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                        
                        sb2.setLength(0);
                        GS60_Android_Main.applet.readSection(s3, j * 3 + 2, dataBuffer, bufferLength, sb2);
                        this.altValuesTable[p1a][i - 1][j] = (short)GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                    }
                    
                    // If no real_friend_count chunk was present, fall back to the number of rows
                    // read.
                    if (this.friendCounts3[p1a][i - 1] == 0) {
                        this.friendCounts3[p1a][i - 1] = j;
                    }
                } else {
                    int j = 0;
                    for (j = 0; j < this.friendCountsAlt[p1a][i - 1]; j++) {
                        sb1.setLength(0);
                        GS60_Android_Main.applet.readSection(s3, j * 3 + 0, dataBuffer, bufferLength, sb1);
                        this.altNameTable[p1a][i - 1][j] = sb1.toString();
                        
                        sb2.setLength(0);
                        GS60_Android_Main.applet.readSection(s3, j * 3 + 1, dataBuffer, bufferLength, sb2);
                        this.altKeyTable[p1a][i - 1][j] = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                        
                        sb2.setLength(0);
                        GS60_Android_Main.applet.readSection(s3, j * 3 + 2, dataBuffer, bufferLength, sb2);
                        this.altValueTable[p1a][i - 1][j] = (short)GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                    }
                    
                    if (this.friendCounts2[p1a][i - 1] == 0) {
                        this.friendCounts2[p1a][i - 1] = j;
                    }
                }
                
                if (i == 1) {
                    sb.setLength(0);
                    sb.append("friend_ghost_");
                    sb.append(c);
                    sb.append(i);
                    String s4 = sb.toString();
                    
                    if (isFriendMode) {
                        for (int j = 0; j < this.rankFlags[p1a][i - 1]; j++) {
                            for (int k = 0; k < 3; k++) {
                                sb2.setLength(0);
                                GS60_Android_Main.applet.readSection(s4, j * 3 + k, dataBuffer, bufferLength, sb2);
                                this.altExtraScoreTable[p1a][k][j] = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                            }
                        }
                    } else {
                        for (int j = 0; j < this.friendCountsAlt[p1a][i - 1]; j++) {
                            for (int k = 0; k < 3; k++) {
                                sb2.setLength(0);
                                GS60_Android_Main.applet.readSection(s4, j * 3 + k, dataBuffer, bufferLength, sb2);
                                this.altScoreTable[p1a][k][j] = GS60_Android_Main.applet.parseIntOrDefault(0, sb2);
                            }
                        }
                    }
                }
                
                // loaded is set only for the non-friend tables, and only when a friend_count chunk
                // was found.
                if (!isFriendMode) {
                    this.loaded = true;
                }
            }
            
            // Locate the local player, move them to the top of any tie, then record their value
            if (isFriendMode) {
                this.friendBestValues[p1a][i - 1] = 0;
                this.altScoreTable2[p1a][i - 1] = 0;
                
                for (int j = 0; j < this.rankFlags[p1a][i - 1]; j++) {
                    // downloadPath must be non-null whenever this level has entries, since
                    // compareTo is called on it.
                    if (GS60_Android_Main.applet.downloadPath.compareTo(this.friendNames[p1a][i - 1][j]) == 0) {
                        this.altScoreTable2[p1a][i - 1] = j;
                        break;
                    }
                }
                
                int k = this.altScoreTable2[p1a][i - 1];
                // Walk the local player upward past neighbours with an equal key. Keys are not
                // swapped because they are equal; names, values and, on level 1, the three ghost
                // rows move together.
                while (k > 0 && this.altKeysTable[p1a][i - 1][k - 1] == this.altKeysTable[p1a][i - 1][k]) {
                    String s5 = this.friendNames[p1a][i - 1][k];
                    this.friendNames[p1a][i - 1][k] = this.friendNames[p1a][i - 1][k - 1];
                    this.friendNames[p1a][i - 1][k - 1] = s5;
                    
                    short s6 = this.altValuesTable[p1a][i - 1][k];
                    this.altValuesTable[p1a][i - 1][k] = this.altValuesTable[p1a][i - 1][k - 1];
                    this.altValuesTable[p1a][i - 1][k - 1] = s6;
                    
                    int t;
                    if (i == 1) {
                        t = this.altExtraScoreTable[p1a][0][k];
                        this.altExtraScoreTable[p1a][0][k] = this.altExtraScoreTable[p1a][0][k - 1];
                        this.altExtraScoreTable[p1a][0][k - 1] = t;
                        
                        t = this.altExtraScoreTable[p1a][1][k];
                        this.altExtraScoreTable[p1a][1][k] = this.altExtraScoreTable[p1a][1][k - 1];
                        this.altExtraScoreTable[p1a][1][k - 1] = t;
                        
                        t = this.altExtraScoreTable[p1a][2][k];
                        this.altExtraScoreTable[p1a][2][k] = this.altExtraScoreTable[p1a][2][k - 1];
                        this.altExtraScoreTable[p1a][2][k - 1] = t;
                    }
                    
                    k--;
                }
                
                // The tie walk may have moved the local player, so search again to record the
                // final index and value.
                for (int j = 0; j < this.rankFlags[p1a][i - 1]; j++) {
                    if (GS60_Android_Main.applet.downloadPath.compareTo(this.friendNames[p1a][i - 1][j]) == 0) {
                        this.friendBestValues[p1a][i - 1] = this.altValuesTable[p1a][i - 1][j];
                        this.altScoreTable2[p1a][i - 1] = j;
                        break;
                    }
                }
            } else {
                // Here -1 marks that the local player was not found, which also keeps the tie walk
                // from running. Friend mode falls back to 0 instead.
                this.altBestValues[p1a][i - 1] = 0;
                this.altIndices2[p1a][i - 1] = -1;
                
                for (int j = 0; j < this.friendCountsAlt[p1a][i - 1]; j++) {
                    if (GS60_Android_Main.applet.downloadPath.compareTo(this.altNameTable[p1a][i - 1][j]) == 0) {
                        this.altIndices2[p1a][i - 1] = j;
                        break;
                    }
                }
                
                int k = this.altIndices2[p1a][i - 1];
                while (k > 0 && this.altKeyTable[p1a][i - 1][k - 1] == this.altKeyTable[p1a][i - 1][k]) {
                    String s5 = this.altNameTable[p1a][i - 1][k];
                    this.altNameTable[p1a][i - 1][k] = this.altNameTable[p1a][i - 1][k - 1];
                    this.altNameTable[p1a][i - 1][k - 1] = s5;
                    
                    short s6 = this.altValueTable[p1a][i - 1][k];
                    this.altValueTable[p1a][i - 1][k] = this.altValueTable[p1a][i - 1][k - 1];
                    this.altValueTable[p1a][i - 1][k - 1] = s6;
                    
                    int t;
                    if (i == 1) {
                        t = this.altScoreTable[p1a][0][k];
                        this.altScoreTable[p1a][0][k] = this.altScoreTable[p1a][0][k - 1];
                        this.altScoreTable[p1a][0][k - 1] = t;
                        
                        t = this.altScoreTable[p1a][1][k];
                        this.altScoreTable[p1a][1][k] = this.altScoreTable[p1a][1][k - 1];
                        this.altScoreTable[p1a][1][k - 1] = t;
                        
                        t = this.altScoreTable[p1a][2][k];
                        this.altScoreTable[p1a][2][k] = this.altScoreTable[p1a][2][k - 1];
                        this.altScoreTable[p1a][2][k - 1] = t;
                    }
                    
                    k--;
                }
                
                for (int j = 0; j < this.friendCountsAlt[p1a][i - 1]; j++) {
                    if (GS60_Android_Main.applet.downloadPath.compareTo(this.altNameTable[p1a][i - 1][j]) == 0) {
                        this.altBestValues[p1a][i - 1] = this.altValueTable[p1a][i - 1][j];
                        this.altIndices2[p1a][i - 1] = j;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Negative counts become 0, and a negative max acts as 0. For example, clampCount(30, 20) is
     * 20 and clampCount(5, -1) is 0.
     */
    private static int clampCount(int count, int max) {
        if (count < 0) {
            return 0;
        }
        return Math.min(count, Math.max(max, 0));
    }

    /**
     * Returns the smallest length among the arrays shifted on insert. On level 1 this includes the
     * three altCardIds rows, which move too.
     */
    private int neighborCapacity(int p1a, int i) {
        int capacity = Math.min(this.cardIds[p1a][i - 1].length,
                Math.min(this.neighborLinks[p1a][i - 1].length, this.labelTable[p1a][i - 1].length));
        if (i == 1) {
            capacity = Math.min(capacity, Math.min(this.altCardIds[p1a][0].length,
                    Math.min(this.altCardIds[p1a][1].length, this.altCardIds[p1a][2].length)));
        }
        return capacity;
    }

    /**
     * Loads menu__team_N.png only when the slot is empty or not yet loaded. Indices above 126 fall
     * back to 0, so only slots 0 to 126 are touched. Returns the index actually used.
     */
    public final int loadMenuImage(int imageIndex) {
        StringBuffer sb = new StringBuffer(1024);
        if (imageIndex > 126) {
            imageIndex = 0;
        }
        
        sb.setLength(0);
        String imagePath = sb.append("menu__team_").append(imageIndex).append(".png").toString();
        
        ImageAsset image = this.flagImages[imageIndex];
        if (image == null || !image.isLoaded) {
            if (image == null) {
                this.flagImages[imageIndex] = new ImageAsset();
            }
            this.flagImages[imageIndex].load(imagePath);
        }
        
        return imageIndex;
    }
}
