package com.renririo.tripeaks.solitaire;

/**
 * Leaderboard state for two periods. The first index of the tables is the page (0 daily, 1
 * weekly), and the second is the world number minus one (worlds 1 to 17). The friend-side tables
 * (rowCounts, namesTable, keyTable, neighborGroups, extraScoreTable) are filled when header is
 * true, and the others when it is false.
 */
public final class GameState extends BaseScreen {
    public ImageAsset frameImage;
    public int auxValue;
    public ImageAsset fillImage;
    public int ghostCount;
    public ImageAsset strokeImage;
    public int dailyEnd;
    public int previousStart;
    public int startTime;
    public int unitSize;
    public int height;
    public boolean compact;
    public int auxCount;
    public ImageAsset iconImage;
    public ImageAsset badgeImage;
    public int auxIndex;
    public ImageAsset panelImage;
    public boolean ready;
    public final long[] flagBits = new long[2];
    public final int[][] cardStars;
    public final int[][] cardCounts;
    public final int[][] bestScore;
    public final int[][] cardCounts2;
    public final int[][][] cardIds;
    public final int[][][] altCardIds;
    public final int[][] neighborCounts;
    public final int[][][] neighborLinks;
    public final String[][][] labelTable;
    public final int[][] rowScoreValues;
    public final int[][][] altScoreTable;
    public final boolean[] hasScores;
    public final int[] rowHeights;
    public final int[][] altRankScores;
    public final int[][][] rankThresholds;
    public final int[][] userGhosts;
    public final int[][] userGhostValues;
    public final int[] entryCounts;
    public final int[][] scoredWorlds;
    public final int[][] topPercents;
    public final int[][] formattedValues;
    public final int[][][] keyTable;
    public final String[][][] namesTable;
    public final int[][][] neighborGroups;
    public final int[][][] extraScoreTable;
    public final short[][] altIconTable;
    public final int[][] rowCounts;
    public final int[][] friendCounts;
    public boolean active;
    public boolean locked;
    public boolean active2;
    public int index;
    public int row;
    public int mode;
    public int column;
    public BaseScreen parent;
    public boolean pending;
    public int rankCount;
    public JsonNode teamData;

    /**
     * Reads the world scores of one period from the given data.
     *
     * @param save   raw data
     * @param page   0 = daily, 1 = weekly
     * @param end    world to read, or -1 for all 17 worlds
     * @param start  offset passed to the reader
     * @param header true to fill the second set of tables; false fills the first set and locks
     */
    public final void loadSaveData(byte[] save, int page, int end, int start, boolean header) {
        char cat = (page == 0) ? 'D' : 'W';
        StringBuffer raw = new StringBuffer(1024);
        StringBuffer val = new StringBuffer(1024);
        StringBuffer obj = new StringBuffer(1024);
        raw.setLength(0);
        raw.append("game_player_");
        raw.append(cat);
        String key = raw.toString();
        if (GS60_Android_Main.applet.seekKey(start, key, save)) {
            for (int line = 0; line < 17; line++) {
                obj.setLength(0);
                GS60_Android_Main.applet.readSection(key, line, save, start, obj);
                if (header) {
                    friendCounts[page][line] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                } else {
                    cardStars[page][line] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                }
            }
        }
        // -1 reads worlds 1 to 17; otherwise only world end, which must be 1 to 17 because tables
        // are indexed world - 1.
        int scan = (end == -1) ? 1 : end;
        int top = (end == -1) ? 17 : end;
        for (int world = scan; world <= top; world++) {
            raw.setLength(0);
            raw.append("world_count_");
            raw.append(cat);
            raw.append(world);
            // The count is cleared before the seek, so a missing key leaves the world empty. Old
            // names and scores stay in the arrays but lie beyond the count.
            if (header) {
                rowCounts[page][world - 1] = 0;
            } else {
                neighborCounts[page][world - 1] = 0;
            }
            String colsKey = raw.toString();
            if (GS60_Android_Main.applet.seekKey(start, colsKey, save)) {
                obj.setLength(0);
                GS60_Android_Main.applet.readChunkTo(colsKey, save, start, obj);
                int count = 0;
                if (header) {
                    count = rowCounts[page][world - 1] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                } else {
                    count = neighborCounts[page][world - 1] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                }
                raw.setLength(0);
                raw.append("world_score_");
                raw.append(cat);
                raw.append(world);
                String rowsKey = raw.toString();
                int row = 0;
                // Entries alternate name and score
                while (row < count && row < 10) {
                    val.setLength(0);
                    GS60_Android_Main.applet.readSection(rowsKey, row * 2, save, start, val);
                    if (header) {
                        namesTable[page][world - 1][row] = val.toString();
                        // The rank is the row position plus one, so rows are taken as already in
                        // rank order.
                        neighborGroups[page][world - 1][row] = row + 1;
                        obj.setLength(0);
                        GS60_Android_Main.applet.readSection(rowsKey, row * 2 + 1, save, start, obj);
                        keyTable[page][world - 1][row] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                    } else {
                        labelTable[page][world - 1][row] = val.toString();
                        neighborLinks[page][world - 1][row] = row + 1;
                        obj.setLength(0);
                        GS60_Android_Main.applet.readSection(rowsKey, row * 2 + 1, save, start, obj);
                        cardIds[page][world - 1][row] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                    }
                    row++;
                }
            }
            // Ghost values exist only for world 1. There are three per row at line*3+slot (row 2,
            // slot 1 is section 7), stored slot-first as [page][slot][line].
            if (world == 1) {
                raw.setLength(0);
                raw.append("world_ghost_");
                raw.append(cat);
                raw.append(world);
                String ghostKey = raw.toString();
                if (GS60_Android_Main.applet.seekKey(start, ghostKey, save)) {
                    int line;
                    int maxLines = (header ? rowCounts[page][world - 1]
                                           : neighborCounts[page][world - 1]);
                    // Same 10-row cap as the rows read above.
                    if (maxLines > 10) maxLines = 10;
                    if (header) {
                        for (line = 0; line < maxLines; line++) {
                            for (int slot = 0; slot < 3; slot++) {
                                obj.setLength(0);
                                GS60_Android_Main.applet.readSection(ghostKey, line * 3 + slot, save, start, obj);
                                extraScoreTable[page][slot][line] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                            }
                        }
                    } else {
                        for (line = 0; line < maxLines; line++) {
                            for (int slot = 0; slot < 3; slot++) {
                                obj.setLength(0);
                                GS60_Android_Main.applet.readSection(ghostKey, line * 3 + slot, save, start, obj);
                                altCardIds[page][slot][line] = GS60_Android_Main.applet.parseIntOrDefault(0, obj);
                            }
                        }
                    }
                }
            }
        }
        // Only a load of the first set locks.
        if (!header) {
            locked = true;
            active2 = false;
        }
    }

    /**
     * Draws the daily (0) or weekly (1) tab with its label and, for the selected tab, its timer.
     */
    public final void drawHeader(int x) {
        // Created on first use and reloaded on every call until loaded is set.
        if (fillImage == null || !fillImage.loaded) {
            if (fillImage == null) {
                fillImage = new ImageAsset();
            }
            fillImage.loadImage("/m2_leaderboard_tab_fill_color.png");
        }
        if (strokeImage == null || !strokeImage.loaded) {
            if (strokeImage == null) {
                strokeImage = new ImageAsset();
            }
            strokeImage.loadImage("/m2_leaderboard_tab_stroke_color.png");
        }
        // frameImage is not created here and must already be set.
        ImageAsset frame = frameImage;
        int frameWidth = frame.width;
        int frameHeight = frame.height;
        int screenWidth = GS60_Android_Main.applet.screenWidth;
        int screenHeight = GS60_Android_Main.applet.screenHeight;
        int scale = GS60_Android_Main.applet.scale;
        boolean portrait = screenWidth < screenHeight;
        // In portrait the divisor depends on the aspect ratio (16.14 fixed point)
        int portraitDivisor = 0;
        if (portrait) {
            // Long side over short side in 16.14 fixed point. On 1080x1920 this is 29127, above
            // 22937, so the divisor is scale*765/2; on 1080x1440 it is 21845, giving scale*795/2.
            int ratio = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
            portraitDivisor = (ratio <= 22937 ? scale * 795 : scale * 765) / 2;
        }
        int tabX = (portrait ? unitSize * (x == 0 ? 36 : 369) / portraitDivisor
                : ScaleMath.divideScaled(scale, 996, 2, unitSize * (x == 0 ? 129 : 463))) * scale / 2;
        // Only the unselected tab is pushed down 12 units; the selected tab sits at y = 0.
        int tabY = this.row != x ? (portrait ? unitSize * 12 / portraitDivisor
                : ScaleMath.divideScaled(scale, 996, 2, unitSize * 12)) * scale / 2 : 0;
        int tabWidth = unitSize * (portrait ? 309 : 322) / (portrait ? portraitDivisor : scale * 996 / 2) * scale / 2;
        int tabHeight = androidx.concurrent.futures.a_2.a(frameWidth, 12, 128, height);
        int pad = scale * 8 / 2;
        int timerSize = (portrait ? unitSize * 140 / portraitDivisor
                : ScaleMath.divideScaled(scale, 996, 2, unitSize * 133)) * scale / 2;
        int pressOffset = 0;
        // The selected tab registers no hit area, so only the other tab can be pressed. Its id is
        // 70015 plus the tab index.
        if (this.row != x) {
            GS60_Android_Main.applet.graphics.registerHitArea(tabX, tabY, tabWidth, tabHeight, 70015 + x, 280);
            // A pressed tab is drawn slightly lower
            if (GS60_Android_Main.applet.pressedHitId == 70015 + x) {
                // With a tab height of 110 the press offset is 5.
                pressOffset = tabHeight * 5 / 100;
            }
        }
        int dim = pressOffset + tabY;
        // The frame, then the stroke, then the fill are drawn, each clipped to a different height.
        // The later layers cover the earlier ones.
        GS60_Android_Main.applet.graphics.setScissor(tabX, dim, tabWidth, tabHeight - frameImage.width * 9 / 128, 1);
        GS60_Android_Main.applet.drawSpriteAlpha(frameImage, tabX, dim, tabWidth, tabHeight, frameWidth, frameHeight, frameWidth / 4, frameHeight / 4, 1, GS60_Android_Main.applet.palette.getAlpha(0));
        GS60_Android_Main.applet.graphics.disableScissor();
        int innerX = tabX + pad;
        int innerWidth = tabWidth - pad * 2;
        int innerY = dim + pad;
        GS60_Android_Main.applet.graphics.setScissor(innerX, innerY, innerWidth, frameImage.width * 10 / 128 + (height - innerY), 1);
        GS60_Android_Main.applet.drawSpriteAlpha(strokeImage, innerX, innerY, innerWidth, tabHeight, strokeImage.width, strokeImage.height, strokeImage.width / 4, strokeImage.height / 4, 1, findActiveRank(4));
        GS60_Android_Main.applet.graphics.disableScissor();
        GS60_Android_Main.applet.graphics.setScissor(innerX, innerY, innerWidth, frameImage.width * 14 / 128 + (height - innerY), 1);
        GS60_Android_Main.applet.drawSpriteAlpha(fillImage, innerX, innerY, innerWidth, tabHeight, fillImage.width, fillImage.height, fillImage.width / 4, fillImage.height / 4, 1, findActiveRank(x == 0 ? 3 : 8));
        GS60_Android_Main.applet.graphics.disableScissor();
        GS60_Android_Main.applet.font.setColor(0, findActiveRank(x == 0 ? 5 : 0));
        // The label takes 64/110 of the tab height and the timer pill 31/110.
        int f1 = tabHeight * 64 / 110;
        int f2 = androidx.concurrent.futures.a_2.a(tabHeight, 2, 110, innerY);
        int spl = fillImage.width * 10 / 90;
        if (this.compact) {
            GS60_Android_Main.applet.drawLabel(innerX + spl, f2, innerWidth - spl * 2, f1, x == 0 ? "Previous Day" : "Previous Week", 1);
            // Shows time elapsed since previousStart plus rowHeights[x], only for the selected tab
            // and only when bit x of mode is set.
            if (this.row == x && (this.mode >> x & 1) != 0) {
                int offset = this.rowHeights[x];
                drawTimerPill((int) (System.currentTimeMillis() / 1000L) - this.previousStart + offset, innerWidth / 2 + innerX,
                        androidx.concurrent.futures.a_2.a(tabHeight, 4, 110, f2 + f1), timerSize, tabHeight * 31 / 110, false);
            }
        } else {
            GS60_Android_Main.applet.drawLabel(innerX + spl, f2, innerWidth - spl * 2, f1, x == 0 ? "Daily" : "Weekly", 1);
            if (this.row == x) {
                // Remaining seconds: the period end (dailyEnd for daily, column for weekly) minus
                // whole seconds elapsed since startTime.
                int timerVal = (x == 0 ? this.dailyEnd : this.column) - ((int) (System.currentTimeMillis() / 1000L) - this.startTime);
                drawTimerPill(timerVal, innerWidth / 2 + innerX,
                        androidx.concurrent.futures.a_2.a(tabHeight, 4, 110, f2 + f1), timerSize, tabHeight * 31 / 110, true);
            }
        }
    }

    /**
     * Reads the user's scores, ranks and ghost counts of one period.
     *
     * @param page     0 = daily, 1 = weekly
     * @param header   raw data
     * @param self     offset passed to the reader
     * @param goHeader true to merge the user into the world tables, false to fill the local score tables
     */
    public final void loadUserData(int page, byte[] header, int self, boolean goHeader) {
        StringBuffer raw = new StringBuffer(1024);
        StringBuffer buffer = new StringBuffer(1024);
        char cat = (page == 0) ? 'D' : 'W';
        // Merge mode accumulates into altRankScores and local mode into cardCounts2.
        int[][] rankScores = this.altRankScores;
        int[][] savedRankScores = this.cardCounts2;
        if (goHeader) {
            // scoredWorlds is rebuilt from zero and lists, in world order, the indices of worlds
            // where the user has a positive score.
            entryCounts[page] = 0;
            raw.setLength(0);
            raw.append("user_scores_");
            raw.append(cat);
            String key = raw.toString();
            for (int i = 0; i < 17; i++) {
                buffer.setLength(0);
                GS60_Android_Main.applet.readSection(key, i, header, self, buffer);
                // A missing score parses to -1. The > 0 test below excludes both missing and zero
                // scores.
                userGhosts[page][i] = GS60_Android_Main.applet.parseIntOrDefault(-1, buffer);
                // The rank is cleared first so it stays 0 when world_rank_ is absent.
                formattedValues[page][i] = 0;
            }
            raw.setLength(0);
            raw.append("world_rank_");
            raw.append(cat);
            String rankKey = raw.toString();
            if (GS60_Android_Main.applet.seekKey(self, rankKey, header)) {
                for (int i = 0; i < 17; i++) {
                    buffer.setLength(0);
                    GS60_Android_Main.applet.readSection(rankKey, i, header, self, buffer);
                    formattedValues[page][i] = GS60_Android_Main.applet.parseIntOrDefault(0, buffer);
                }
            }
            for (int i = 0; i < 17; i++) {
                if (userGhosts[page][i] > 0) {
                    scoredWorlds[page][entryCounts[page]++] = i;
                    boolean recurrBonus = GS60_Android_Main.applet.cardDeck.isEnabled();
                    if (recurrBonus) {
                        int n = 0;
                        while (n < rowCounts[page][i]) {
                            // Ranks are renumbered as position plus one while scanning.
                            neighborGroups[page][i][n] = n + 1;
                            // Drops the existing row that carries the user's own name (a name
                            // longer than one character starting with a digit). This happens
                            // before the insert below, so the user is not listed twice. At most
                            // one row is removed, and removeEntry takes the 1-based world number.
                            if (namesTable[page][i][n] != null && (namesTable[page][i][n].length() > 1 && namesTable[page][i][n].charAt(0) >= '0' && namesTable[page][i][n].charAt(0) <= '9') && GS60_Android_Main.applet.downloadPath != null && GS60_Android_Main.applet.downloadPath.compareTo(namesTable[page][i][n]) == 0) {
                                removeEntry(n, page, i + 1, true);
                                break;
                            }
                            n++;
                        }
                    }
                    if (i == 0) {
                        raw.setLength(0);
                        raw.append("user_ghost_");
                        raw.append(cat);
                        raw.append(i + 1);
                        String ghostKey = raw.toString();
                        for (int u = 0; u < 3; u++) {
                            buffer.setLength(0);
                            GS60_Android_Main.applet.readSection(ghostKey, u, header, self, buffer);
                            userGhostValues[page][u] = GS60_Android_Main.applet.parseIntOrDefault(0, buffer);
                        }
                    }
                    if (GS60_Android_Main.applet.cardDeck.isEnabled()) {
                        int j = 0;
                        // Skips entries scoring strictly more than the user, so the user goes
                        // ahead of equal scores. With scores 900, 700, 500 and a user score of
                        // 700, pos is 1.
                        while (j < rowCounts[page][i] && userGhosts[page][i] < keyTable[page][i][j]) {
                            j++;
                        }
                        int pos = j;
                        // Shift the lower entries down to make room for the user
                        int k = rowCounts[page][i];
                        // Shifts from the end downward so each entry is copied before it is
                        // overwritten. This writes index rowCounts, so the row arrays need one
                        // slot beyond the current count. Each shifted entry's rank goes up by one.
                        while (k > pos) {
                            namesTable[page][i][k] = namesTable[page][i][k - 1];
                            keyTable[page][i][k] = keyTable[page][i][k - 1];
                            neighborGroups[page][i][k] = neighborGroups[page][i][k - 1] + 1;
                            if (i == 0) {
                                extraScoreTable[page][0][k] = extraScoreTable[page][0][k - 1];
                                extraScoreTable[page][1][k] = extraScoreTable[page][1][k - 1];
                                extraScoreTable[page][2][k] = extraScoreTable[page][2][k - 1];
                            }
                            k--;
                        }
                        namesTable[page][i][pos] = GS60_Android_Main.applet.downloadPath;
                        keyTable[page][i][pos] = userGhosts[page][i];
                        // Inside the list the rank is the position plus one. At the end the rank
                        // read from world_rank_ is kept, which is 0 when that key was absent.
                        if (pos < rowCounts[page][i]) {
                            formattedValues[page][i] = pos + 1;
                        }
                        neighborGroups[page][i][pos] = formattedValues[page][i];
                        if (i == 0) {
                            extraScoreTable[page][0][pos] = userGhostValues[page][0];
                            extraScoreTable[page][1][pos] = userGhostValues[page][1];
                            extraScoreTable[page][2][pos] = userGhostValues[page][2];
                        }
                        // The list grows by one for the inserted user.
                        rowCounts[page][i]++;
                        int[] percents = topPercents[page];
                        boolean power = GS60_Android_Main.applet.cardDeck.isEnabled();
                        if (power) {
                            int players = friendCounts[page][i];
                            int total = rowCounts[page][i];
                            // With 1 to 15 rows, the player count is at least the last row's rank.
                            if (total > 0 && total <= 15) {
                                total = neighborGroups[page][i][total - 1];
                                if (players < total) players = total;
                            }
                            // Top percentage, rounded up to a multiple of 5 and capped at 95
                            int topPct;
                            // A sole player, or rank 1, gives 1. An unknown player count (0 or
                            // less) gives 95.
                            if (players != 1) {
                                topPct = 95;
                                if (players > 0) {
                                    int own = formattedValues[page][i];
                                    if (own != 1) {
                                        // Example with 200 players: rank 30 gives 100 - 85 = 15,
                                        // which stays 15; rank 31 gives 100 - 84 = 16, which
                                        // rounds up to 20. A value of 5 or less is kept as is, and
                                        // above 95 gives 95. Rank 0 gives 0.
                                        int pct = 100 - ((players - own) * 100 / players);
                                        if (pct <= 95) {
                                            if (pct > 5) {
                                                pct--;
                                                pct = (pct / 5 + 1) * 5;
                                            }
                                            topPct = pct;
                                        }
                                    } else {
                                        topPct = 1;
                                    }
                                }
                            } else {
                                topPct = 1;
                            }
                            percents[i] = topPct;
                        } else {
                            int u = 0;
                            // Finds the first threshold at or below the user's score. The tier
                            // index is capped at 22, and indices 0 to 4 map to tiers 1 to 5.
                            while (u < 23 && userGhosts[page][i] < rankThresholds[page][i][u]) {
                                u++;
                            }
                            if (u >= 23) {
                                u = 22;
                            }
                            int tier = u < 5 ? u + 1 : androidx.compose.foundation.gestures.a_2.b(u, -5, 5, 10);
                            percents[i] = tier;
                        }
                    }
                }
            }
            // Cleared before the ghost totals below are added.
            for (int n = 0; n < rankCount; n++) {
                rankScores[page][n] = 0;
            }
        } else {
            raw.setLength(0);
            raw.append("user_scores_");
            raw.append(cat);
            String key = raw.toString();
            // True once any world has a score, since missing ones read as -1.
            hasScores[page] = false;
            boolean anyRead = false;
            for (int i = 0; i < 17; i++) {
                buffer.setLength(0);
                anyRead |= GS60_Android_Main.applet.readSection(key, i, header, self, buffer);
                cardCounts[page][i] = GS60_Android_Main.applet.parseIntOrDefault(-1, buffer);
                bestScore[page][i] = getCompletionPercent(page, i);
                if (cardCounts[page][i] >= 0) {
                    hasScores[page] = true;
                }
            }
            // If no section was found, the previous totals are kept and the counts below add to
            // them.
            if (anyRead) {
                for (int n = 0; n < rankCount; n++) {
                    savedRankScores[page][n] = 0;
                }
            }
        }
        int firstWorld;
        // Daily ghost counts start at world 1 and weekly at world 2. ghostCount is reset only on a
        // local daily load.
        if (page == 0) {
            if (!goHeader) {
                ghostCount = 0;
            }
            firstWorld = 1;
        } else {
            firstWorld = 2;
        }
        for (int world = firstWorld; world <= 17; world++) {
            raw.setLength(0);
            raw.append("user_ghost_count_");
            raw.append(cat);
            raw.append(world);
            String cntKey = raw.toString();
            if (GS60_Android_Main.applet.seekKey(self, cntKey, header)) {
                buffer.setLength(0);
                GS60_Android_Main.applet.readChunkTo(cntKey, header, self, buffer);
                int count = GS60_Android_Main.applet.parseIntOrDefault(0, buffer);
                raw.setLength(0);
                raw.append("user_ghost_");
                raw.append(cat);
                raw.append(world);
                String ghostKey = raw.toString();
                for (int n = 0; n < count; n++) {
                    // World 1 entries count ghosts with a positive value, one section each. Merge
                    // mode skips them.
                    if (world == 1) {
                        if (goHeader) {
                            continue;
                        }
                        buffer.setLength(0);
                        if (GS60_Android_Main.applet.readSection(ghostKey, n, header, self, buffer) && GS60_Android_Main.applet.parseIntOrDefault(0, buffer) > 0) {
                            ghostCount++;
                        }
                    } else {
                        // Entries alternate rank and points
                        buffer.setLength(0);
                        GS60_Android_Main.applet.readSection(ghostKey, n * 2, header, self, buffer);
                        int rank = GS60_Android_Main.applet.parseIntOrDefault(0, buffer);
                        // Ranks outside 1 to rankCount are dropped; points go to slot rank - 1.
                        if (rank > 0 && rank <= rankCount) {
                            buffer.setLength(0);
                            GS60_Android_Main.applet.readSection(ghostKey, n * 2 + 1, header, self, buffer);
                            int points = GS60_Android_Main.applet.parseIntOrDefault(0, buffer);
                            if (goHeader) {
                                rankScores[page][rank - 1] += points;
                            } else {
                                savedRankScores[page][rank - 1] += points;
                            }
                        }
                    }
                }
            }
        }
    }
}
