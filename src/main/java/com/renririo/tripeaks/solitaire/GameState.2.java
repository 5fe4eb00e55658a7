package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

/**
 * Arrays indexed by period use 0 and 1. loadServerScores updates them while holding lock.
 */
public final class GameState extends BaseScreen {
    public int currentStateIndex;
    public long cachedValue;
    public int pendingBonus;
    public int adjustedRank;
    public int cardWidth;
    public int layoutX;
    public int layoutY;
    public int boardWidth;
    public int columnCount;
    public int boardHeight;
    public int totalContributors;
    public int anchorX;
    public boolean compact;
    public boolean cardChanged;
    public int resetCounter;
    public int revealCount;
    public AnimationState friendsAnim;
    public AnimationState allTimeBestAnim;
    public int cachedRank;
    public int zoomFactor;
    public ImageAsset arrowImage;
    public boolean canShowMore;
    public int friendRank;
    public boolean autoExit;
    public final int[] lastStateTimes = new int[2];
    public final Scroller scrollComponent = new Scroller();
    public final long[] flagBits = new long[2];
    public final int[][][] bestScores2;
    public final int[][] cardIndices;
    public final short[][] bestScores3;
    public final int[] altPlayedCounts;
    public final int[][] lastWeekValues;
    public final String[][] lastWeekLabels;
    public final short[][] lastWeekRanks;
    public final int[][] cumulativeAttempts;
    public final long[] bestScores;
    public final int[] bestRanks;
    public final String[] bestDates;
    public final long[][] stateScores;
    public final int[][][] dayBuckets;
    public final int[][] statePlayerCounts;
    public final String[] graphXLabels;
    public final int[] rowHeights;
    public final int[] cardHeights;
    public final int[][] altRankScores;
    public final long[][] altScores;
    public final int[] bestSlot;
    public final int[][] altTeamIds;
    public final int[] entryCounts;
    public final int[][][] neighborGroups;
    public final short[][] altIconTable;
    public boolean alwaysRevealSticker;
    public boolean active;
    public boolean animating;
    public boolean visible;
    public boolean loaded;
    public int mode;
    public int buildCode;
    public String killMessage;
    public int activeIndex;
    public boolean hasBonus;
    public int dailyScoreCounter;
    public int fadeLevel;
    public ImageAsset congratsRangeImage;
    public BaseScreen owner;
    public int lastFullTime;
    public int totalRanks;
    public boolean hasFocus;
    public int rankCount;
    public boolean fetchedFlag;
    public JsonNode teamData;
    public final Object lock;

    /**
     * Parses the server payload while holding lock. Period 0 uses the key letter 'D' and period 1
     * uses 'W', so keys read like "state_count_D1" and "state_score_W1".
     */
    public final void loadServerScores(int size, byte[] data) {
        synchronized (this.lock) {
            StringBuffer key = new StringBuffer(1024);
            StringBuffer value = new StringBuffer(1024);
            this.columnCount = (int) (System.currentTimeMillis() / 1000L);
            // This runs first so that, when this object is the applet's boardState, the check
            // below sees buildCode and autoExit from this same payload.
            this.loadKillStatus(size, data);
            if (GS60_Android_Main.applet.boardState.buildCode <= 73793792 && !GS60_Android_Main.applet.boardState.autoExit) {
                key.setLength(0);
                key.append((String) "server_time");
                value.setLength(0);
                GS60_Android_Main.applet.readChunkTo(key.toString(), data, size, value);
                GS60_Android_Main.applet.getClass();
                int serverTime = GameApplet.parseIntOrDefault(0, value);
                value.setLength(0);
                GS60_Android_Main.applet.readChunkTo((String) "daily_score_counter", data, size, value);
                GS60_Android_Main.applet.getClass();
                this.dailyScoreCounter = GameApplet.parseIntOrDefault(0, value);
                // This is read once before the loop, so both passes set currentGroup to the same
                // value rather than counting up twice.
                int nextGroup = GS60_Android_Main.applet.achievementTracker.currentGroup + 1;
                GS60_Android_Main.applet.cardDeck.getClass();
                GS60_Android_Main.applet.achievementTracker.deckActive = GS60_FacebookConnectMgr.isActive();

                int periodChar;
                for (int period = 0; period < 2; ++period) {
                    if (period == 0) {
                        periodChar = 'D';
                    } else {
                        periodChar = 'W';
                    }

                    boolean[] assigned = new boolean[this.rankCount];

                    int index;
                    // Each pass starts from ids 1..rankCount in order with zero scores, and that
                    // order is kept if the server lists nothing.
                    for (index = 0; index < this.rankCount; ++index) {
                        this.altRankScores[period][index] = 0;
                        this.altScores[period][index] = 0L;
                        this.altTeamIds[period][index] = index + 1;
                        assigned[index] = false;
                    }

                    // These are cleared only on pass 1, for all 128 rows and 5 slots, ahead of
                    // loadState.
                    if (period == 1) {
                        for (index = 0; index < 128; ++index) {
                            this.altPlayedCounts[index] = 0;

                            for (int slot = 0; slot < 5; ++slot) {
                                this.lastWeekValues[index][slot] = 0;
                                this.lastWeekLabels[index][slot] = null;
                                this.lastWeekRanks[index][slot] = -1;
                            }
                        }
                    }

                    // bestSlot is 1-based and defaults to rankCount when the own id is not among
                    // the listed entries, even if the fill-in places it earlier.
                    this.bestSlot[period] = this.rankCount;
                    key.setLength(0);
                    key.append((String) "state_count_");
                    key.append((char) periodChar);
                    key.append(1);
                    value.setLength(0);
                    GS60_Android_Main.applet.readChunkTo(key.toString(), data, size, value);
                    GS60_Android_Main.applet.getClass();
                    this.cardHeights[period] = GameApplet.parseIntOrDefault(0, value);
                    // A positive count sets the period's bit in mode (bit 0 or 1), and a nonzero
                    // period time does the same. A mode of 0 later means no period had data.
                    if (this.cardHeights[period] > 0) {
                        this.mode |= 1 << period;
                        key.setLength(0);
                        key.append((String) "state_score_");
                        key.append((char) periodChar);
                        key.append(1);
                        int filled = 0;

                        // Each listed entry takes two sections, the team id at 2*entry and its
                        // score at 2*entry+1, so entry 3 reads sections 6 and 7.
                        for (int entry = 0; entry < this.cardHeights[period]; ++entry) {
                            value.setLength(0);
                            GameApplet applet = GS60_Android_Main.applet;
                            String scoreKey = key.toString();
                            int section = entry * 2;
                            applet.readSection(scoreKey, section, data, size, value);
                            GS60_Android_Main.applet.getClass();
                            int teamId = GameApplet.parseIntOrDefault(0, value);
                            // Ids outside 1..rankCount are skipped without using a slot. A
                            // repeated id is stored again in the next slot, because assigned is
                            // read only by the fill-in pass.
                            if (teamId >= 1 && teamId <= this.rankCount) {
                                this.altTeamIds[period][filled] = teamId;
                                value.setLength(0);
                                GS60_Android_Main.applet.readSection(key.toString(), section + 1, data, size, value);
                                GS60_Android_Main.applet.getClass();
                                this.altScores[period][filled] = GameApplet.parseLongOrDefault(value, 0L);
                                if (this.altTeamIds[period][filled] == GS60_Android_Main.applet.buildRevision) {
                                    this.bestSlot[period] = filled + 1;
                                }

                                assigned[this.altTeamIds[period][filled] - 1] = true;
                                ++filled;
                                // The loop stops once every slot is filled, so extra entries never
                                // index past rankCount.
                                if (filled >= this.rankCount) {
                                    break;
                                }
                            }
                        }

                        // the remaining slots get the ids the server did not list, in order
                        int nextFree = 0;

                        // With rankCount 4 and the server listing ids 3 and 1, the slots end up as
                        // 3, 1, 2, 4.
                        for (int position = filled; position < this.rankCount; ++position) {
                            while (nextFree < this.rankCount && assigned[nextFree]) {
                                ++nextFree;
                            }

                            if (nextFree < this.rankCount) {
                                this.altTeamIds[period][position] = nextFree + 1;
                                ++nextFree;
                            }
                        }
                    }

                    if (period == 1) {
                        this.loadState(data, size, true);
                    }

                    key.setLength(0);
                    key.append((String) "time_");
                    key.append((char) periodChar);
                    value.setLength(0);
                    GS60_Android_Main.applet.readChunkTo(key.toString(), data, size, value);
                    GS60_Android_Main.applet.getClass();
                    int periodTime = GameApplet.parseIntOrDefault(0, value);
                    if (periodTime != 0) {
                        this.mode |= 1 << period;
                    }

                    // A missing server_time or period time reads as 0. A serverTime of 1000 and a
                    // periodTime of 400 give 600.
                    this.rowHeights[period] = serverTime - periodTime;
                    this.loadSaveData(data, period, -1, size, true);
                    this.loadUserData(period, data, size, true);
                    GS60_Android_Main.applet.cardDeck.getClass();
                    if (GS60_FacebookConnectMgr.isActive()) {
                        for (int bucket = 0; bucket < 17; ++bucket) {
                            this.updateBucket(bucket, period);
                        }

                        this.parseFriendData(data, period, -1, size, true);
                        // A result counts as new only when there are entries, a nonzero time, and
                        // that time differs from lastStateTimes. lastStateTimes is overwritten
                        // only at the end of the pass, so moving that update earlier would stop
                        // this branch from ever firing.
                        if (this.entryCounts[period] > 0 && periodTime != 0 && periodTime != this.lastStateTimes[period]) {
                            this.canShowMore = true;
                            GS60_Android_Main.applet.achievementTracker.selectFlag = true;
                            GS60_Android_Main.applet.achievementTracker.periodIndex = period;
                            key.setLength(0);
                            key.append((String) "sticker_count_");
                            key.append((char) periodChar);
                            value.setLength(0);
                            GS60_Android_Main.applet.readChunkTo(key.toString(), data, size, value);
                            GS60_Android_Main.applet.getClass();
                            int stickerCount = GameApplet.parseIntOrDefault(0, value);
                            key.setLength(0);
                            key.append((String) "sticker_earned_");
                            key.append((char) periodChar);
                            if (stickerCount > 0) {
                                GS60_Android_Main.applet.achievementTracker.currentGroup = nextGroup;
                                // Only stickers that audioPlayer.isValid accepts are queued, and
                                // they are queued under the tracker's lock. currentGroup moves
                                // only when the count is positive.
                                synchronized (GS60_Android_Main.applet.achievementTracker.lock) {
                                    for (int sticker = 0; sticker < stickerCount; ++sticker) {
                                        value.setLength(0);
                                        GS60_Android_Main.applet.readSection(key.toString(), sticker, data, size, value);
                                        GS60_Android_Main.applet.getClass();
                                        int stickerId = GameApplet.parseIntOrDefault(0, value);
                                        if (GS60_Android_Main.applet.audioPlayer.isValid(stickerId)) {
                                            GS60_Android_Main.applet.achievementTracker.enqueueSticker(stickerId, true);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (this.entryCounts[period] > 0 && periodTime != 0 && periodTime != this.lastStateTimes[period]) {
                        GS60_Android_Main.applet.achievementTracker.selectFlag = true;
                        GS60_Android_Main.applet.achievementTracker.periodIndex = period;
                        this.canShowMore = true;
                    }

                    // Any change of period time resets gameCount, including a change from 0 on
                    // first load or a change to 0.
                    if (this.lastStateTimes[period] != periodTime) {
                        GS60_Android_Main.applet.gameCount = 0;
                    }

                    this.lastStateTimes[period] = periodTime;
                }

                this.sortEntries(true);
                this.refreshEntries(true);
                this.sendPendingRequests();
                // hasBonus is one-shot: it is cleared before the scores or the "No previous
                // scores" alert are shown.
                if (this.hasBonus) {
                    this.hasBonus = false;
                    if (this.mode != 0) {
                        this.showScores(-1, 0);
                    } else {
                        GS60_Android_Main mainActivity = GS60_Android_Main.gs60_android_main;
                        if (mainActivity != null) {
                            mainActivity.createAlert(0, "", (String) "No previous scores available!", (String) "Okay", 0, 0, 0, (String) null, 0, 0, 0, (String) null, 0, 0, 0);
                        }
                    }
                }
            }

            // This runs even when the check above skips the load.
            if (this.compact) {
                this.cardChanged = true;
            }
        }
    }

    /**
     * Returns the 0-based slot that holds applet.buildRevision, searching altTeamIds when
     * alternate is true and cardIndices otherwise, or -1 if it is absent. For listed entries,
     * bestSlot holds the same position plus 1.
     */
    public final int findStateIndex(int period, boolean alternate) {
        for (int index = 0; index < this.rankCount; ++index) {
            if (GS60_Android_Main.applet.buildRevision == this.cardIndices[period][index] && !alternate || GS60_Android_Main.applet.buildRevision == this.altTeamIds[period][index] && alternate) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Buckets keyed 1..17 land at 0..16, so "percentile_W5" fills bestScores2[1][4]. A missing
     * bucket is zeroed rather than left with earlier data.
     */
    public final void loadPercentiles(int period, int size, byte[] data) {
        StringBuffer prefix = new StringBuffer(1024);
        StringBuffer key = new StringBuffer(1024);
        StringBuffer value = new StringBuffer(1024);
        int periodChar = period == 0 ? 68 : 87;
        if (period == 1) {
            GS60_Android_Main.applet.readChunkTo("total_player", data, size, value);
            GS60_Android_Main.applet.getClass();
            // -1 marks a missing or unparsable count, and resetCounter then keeps its value, while
            // a real 0 is stored.
            int totalPlayers = GameApplet.parseIntOrDefault(-1, value);
            if (totalPlayers != -1) {
                this.resetCounter = totalPlayers;
            }
        }

        prefix.append((String) "percentile_");
        prefix.append((char) periodChar);

        for (int bucket = 1; bucket <= 17; ++bucket) {
            key.setLength(0);
            key.append(prefix.toString());
            key.append(bucket);
            String bucketKey = key.toString();
            if (GS60_Android_Main.applet.seekKey(size, bucketKey, data)) {
                for (int column = 0; column < 23; ++column) {
                    value.setLength(0);
                    GS60_Android_Main.applet.readSection(bucketKey, column, data, size, value);
                    GS60_Android_Main.applet.getClass();
                    this.bestScores2[period][bucket - 1][column] = GameApplet.parseIntOrDefault(0, value);
                }
            } else {
                for (int column = 0; column < 23; ++column) {
                    this.bestScores2[period][bucket - 1][column] = 0;
                }
            }
        }

    }

    /**
     * Returns 1 plus the child value at index when TeamAdditionalFacts exists and its value
     * exceeds index; otherwise it returns 1.
     */
    public final int getAdditionalFactCount(int index) {
        return this.teamData.hasKey("TeamAdditionalFacts") && (int) this.teamData.getEntry("TeamAdditionalFacts").value > index ? 1 + (int) this.teamData.getEntry("TeamAdditionalFacts").getChild(index).value : 1;
    }

    /**
     * buildCode keeps its previous value if lb_kill_ver does not parse. autoExit is cleared
     * whenever that key is present and becomes true only when lb_forced_kill parses to 1. Without
     * lb_kill_ver, buildCode, autoExit and killMessage stay as they were.
     */
    public final void loadKillStatus(int size, byte[] data) {
        StringBuffer value = new StringBuffer(1024);
        if (GS60_Android_Main.applet.readChunkTo("lb_kill_ver", data, size, value)) {
            GameApplet applet = GS60_Android_Main.applet;
            int previousBuildCode = this.buildCode;
            applet.getClass();
            this.buildCode = GameApplet.parseIntOrDefault(previousBuildCode, value);
            this.autoExit = false;
            value.setLength(0);
            if (GS60_Android_Main.applet.readChunkTo("lb_killed", data, size, value)) {
                value.setLength(0);
                GS60_Android_Main.applet.readChunkTo("lb_kill_msg", data, size, value);
                this.killMessage = value.toString();
                this.autoExit = false;
                value.setLength(0);
                if (GS60_Android_Main.applet.readChunkTo("lb_forced_kill", data, size, value)) {
                    GS60_Android_Main.applet.getClass();
                    this.autoExit = GameApplet.parseIntOrDefault(0, value) == 1;
                }
            }
        }

        value.setLength(0);
        if (GS60_Android_Main.applet.readChunkTo("blacklisted", data, size, value)) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.getClass();
            // The value is truncated to a byte, so 300 is stored as 44.
            applet.difficulty2 = (byte) GameApplet.parseIntOrDefault(0, value);
        }

    }

    public final void updateLayout() {
        GameApplet applet = GS60_Android_Main.applet;
        int width = applet.screenWidth;
        this.anchorX = width;
        int height = applet.screenHeight;
        if (width < height) {
            this.boardWidth = 702;
            // This is the long side over the short side in 14-bit fixed point. A 1080x1920 screen
            // gives 29127 and takes the 102% branch; a 720x960 screen gives 21845 and takes the
            // 92% branch.
            if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
                int scaledWidth = width * 92 / 100;
                this.cardWidth = scaledWidth;
                int originY = applet.originY;
                this.layoutY = androidx.concurrent.futures.a_2.a(scaledWidth, 106, 795,
                        androidx.concurrent.futures.a_2.a(width, 4, 100,
                        androidx.concurrent.futures.a_2.a(applet.headerHeight, 177, 190, originY)));
                int sideMargin = scaledWidth * 48 / 795;
                // The card width loses both side margins. A 720-wide screen scales to 662, less
                // 79, which gives 583.
                this.cardWidth = scaledWidth - scaledWidth * 96 / 795;
            } else {
                int scaledWidth = width * 102 / 100;
                this.cardWidth = scaledWidth;
                int originY = applet.originY;
                this.layoutY = androidx.concurrent.futures.a_2.a(scaledWidth, 90, 765,
                        androidx.concurrent.futures.a_2.a(applet.headerHeight, 177, 190, originY));
                int sideMargin = scaledWidth * 31 / 765;
                this.cardWidth = scaledWidth - scaledWidth * 62 / 765;
            }
        } else {
            // The width is capped by a value derived from the height. A 1920x1080 screen gives
            // 1413, which is kept because the screen is wider.
            int scaledWidth = height * 1626 / 1242;
            if (width <= scaledWidth) {
                scaledWidth = width;
            }

            this.cardWidth = scaledWidth;
            int sideMargin = scaledWidth * 39 / 996;
            this.boardWidth = 918;
            int originY = applet.originY;
            this.layoutY = androidx.concurrent.futures.a_2.a(scaledWidth, 89, 996,
                    androidx.concurrent.futures.a_2.a(applet.headerHeight, 177, 190, originY));
            int trimmedWidth = gi.b(scaledWidth, 78, 996, scaledWidth);
            this.cardWidth = trimmedWidth;
            // When the spare space beside the board is at least 7% of fullWidth, layoutY is
            // recomputed from originY directly instead of the header-adjusted value.
            if (applet.centerX - width / 2 - trimmedWidth / 2 >= applet.fullWidth * 7 / 100) {
                this.layoutY = androidx.concurrent.futures.a_2.a(trimmedWidth, 89, 996, originY);
            }
        }

        int finalWidth = this.cardWidth;
        this.layoutX = android.support.v4.media.q_2.d(width, finalWidth, 2, 0);
        // This is the screen height left below layoutY, expressed in board units. cardWidth must
        // be nonzero here.
        this.boardHeight = (height - this.layoutY) * this.boardWidth / finalWidth;
        applet.renderer.pushMatrix();
        GameApplet currentApplet = GS60_Android_Main.applet;
        // zoom and translation are 14-bit fixed point
        int zoom = this.zoomFactor = (int) ((long) (this.zoomFactor = 32768 / currentApplet.frameCounter) * ((this.cardWidth << 14) / this.boardWidth) >> 14);
        int translateX = this.layoutX + ((int) ((long) 0 * (16384 - zoom) >> 14) >> 14) << 14;
        int translateY = this.layoutY << 14;
        currentApplet.renderer.translate(translateX, translateY);
        GS60_Android_Main.applet.renderer.scale(this.zoomFactor, this.zoomFactor);
    }

    /**
     * Nothing changes unless ATT_Top1 is present. The per-rank arrays then take rankCount entries,
     * except bestDates, which is cleared across all 128.
     */
    public final void loadAttemptStats(int size, byte[] data) {
        StringBuffer key = new StringBuffer(1024);
        StringBuffer text = new StringBuffer(1024);
        StringBuffer value = new StringBuffer(1024);
        key.append((String) "ATT_Top1");
        String tierKey = key.toString();
        if (GS60_Android_Main.applet.seekKey(size, tierKey, data)) {
            for (int index = 0; index < 128; ++index) {
                this.bestDates[index] = null;
            }

            for (int tier = 0; tier < 3; ++tier) {
                if (tier == 0) {
                    tierKey = "ATT_Top1";
                } else if (tier == 1) {
                    tierKey = "ATT_Top10";
                } else if (tier == 2) {
                    tierKey = "ATT_Top25";
                }

                for (int rank = 0; rank < this.rankCount; ++rank) {
                    value.setLength(0);
                    GS60_Android_Main.applet.readSection(tierKey, rank, data, size, value);
                    GS60_Android_Main.applet.getClass();
                    this.cumulativeAttempts[tier][rank] = GameApplet.parseIntOrDefault(0, value);
                    // With 2, 5 and 4 in the three tiers, the stored values are 2, 7 and 11.
                    if (tier > 0) {
                        // each tier also counts the tiers above it
                        this.cumulativeAttempts[tier][rank] += this.cumulativeAttempts[tier - 1][rank];
                    }
                }
            }

            for (int rank = 0; rank < this.rankCount; ++rank) {
                value.setLength(0);
                GS60_Android_Main.applet.readSection("ATT_BestScore", rank, data, size, value);
                GS60_Android_Main.applet.getClass();
                this.bestScores[rank] = GameApplet.parseLongOrDefault(value, 0L);
            }

            for (int rank = 0; rank < this.rankCount; ++rank) {
                value.setLength(0);
                GS60_Android_Main.applet.readSection("ATT_BestRank", rank, data, size, value);
                GS60_Android_Main.applet.getClass();
                this.bestRanks[rank] = GameApplet.parseIntOrDefault(0, value);
            }

            for (int rank = 0; rank < this.rankCount; ++rank) {
                text.setLength(0);
                GS60_Android_Main.applet.readSection("ATT_BestDate", rank, data, size, text);
                // A value of 0 or 1 characters leaves the date null from the clear above. Dashes
                // become slashes, so "a-b-c" is stored as "a/b/c".
                if (text.length() > 1) {
                    int dash;
                    while ((dash = text.lastIndexOf("-")) >= 0) {
                        text.replace(dash, dash + 1, (String) "/");
                    }

                    this.bestDates[rank] = text.toString();
                }
            }

            // The labels keep their old text when ATT_WeekDate is absent.
            if (GS60_Android_Main.applet.seekKey(size, "ATT_WeekDate", data)) {
                for (int week = 0; week < 5; ++week) {
                    text.setLength(0);
                    GS60_Android_Main.applet.readSection("ATT_WeekDate", week, data, size, text);
                    this.graphXLabels[week] = text.toString();
                }
            }

            this.revealCount = 0;

            for (int week = 0; week < 5; ++week) {
                key.setLength(0);
                key.append((String) "ATT_StateStats");
                int weekNumber = week + 1;
                key.append(weekNumber);
                String statsKey = key.toString();
                // Weeks are read in order until the first missing key, so revealCount ends as the
                // number of consecutive weeks found from week 1.
                if (!GS60_Android_Main.applet.seekKey(size, statsKey, data)) {
                    break;
                }

                int position = 0;

                for (int rank = 0; rank < this.rankCount; ++rank) {
                    // Every rank occupies 34 sections, two per bucket. The bucket value sits at
                    // rank*34 + 2*bucket, and the score kept in stateScores sits at rank*34 + 1;
                    // the other odd sections are passed over. Rank 2, bucket 3 reads section 74.
                    for (int bucket = 0; bucket < 17; ++bucket) {
                        value.setLength(0);
                        GS60_Android_Main.applet.readSection(statsKey, position, data, size, value);
                        GS60_Android_Main.applet.getClass();
                        this.dayBuckets[week][rank][bucket] = GameApplet.parseIntOrDefault(0, value);
                        ++position;
                        if (bucket == 0) {
                            value.setLength(0);
                            GS60_Android_Main.applet.readSection(statsKey, position, data, size, value);
                            GS60_Android_Main.applet.getClass();
                            this.stateScores[week][rank] = GameApplet.parseLongOrDefault(value, 0L);
                        }

                        ++position;
                    }
                }

                this.revealCount = weekNumber;
            }

            for (int week = 0; week < 5; ++week) {
                key.setLength(0);
                key.append((String) "ATT_StatePlrCount");
                key.append(week + 1);
                String countKey = key.toString();
                // Unlike the stats loop, a missing week here is skipped rather than ending the
                // loop, and its counts keep their earlier values.
                if (GS60_Android_Main.applet.seekKey(size, countKey, data)) {
                    for (int rank = 0; rank < this.rankCount; ++rank) {
                        value.setLength(0);
                        GS60_Android_Main.applet.readSection(countKey, rank, data, size, value);
                        GS60_Android_Main.applet.getClass();
                        this.statePlayerCounts[week][rank] = GameApplet.parseIntOrDefault(0, value);
                    }
                }
            }
        }
    }

}
