package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

public final class GameState extends BaseScreen {

    public int boardLeft;

    public int boardTop;

    public int boardWidth2;

    public int boardHeight2;

    public int anchorX;

    public int savedScale;

    public boolean cardChanged;

    public boolean animPending;

    public int lastIndex;

    public ImageAsset congratsRangeImage;

    public ImageAsset arrowImage;

    public int activeIndex;

    public ImageAsset windowFillImage2;

    public int scrollOffset2;

    public int panelWidth;

    public int currentStateIndex;

    public int bottomPadding;

    public int gap;

    public ImageAsset cardImage3;

    public int hintCount;

    public boolean dirty5;

    public int panelTop;

    public ImageAsset welcomeImage;

    public ImageAsset welcomeSmallImage;

    public final int cardIndexes[];

    public final long cardKeys[][];

    public final int cardIndices[][];

    public final int lastVisitTime[];

    public final short matchScores[][];

    public final int alternateData[][];

    public final int contributorScores[];

    public final int contribValues[][];

    public final String contribLabels[][];

    public final short contribRanks[][];

    public final int altPlayedCounts[];

    public final int lastWeekValues[][];

    public final String lastWeekLabels[][];

    public final short lastWeekRanks[][];

    public final int statsValues[][];

    public final int playerCounts2[];

    public final long statsScores[][];

    public final int cardHeights[];

    public final int altTeamIds[][];

    public final int lastWeekData[][][];

    public final short teamMarks[][];

    public boolean friendSync;

    public boolean dirty3;

    public boolean visible;

    public boolean busy;

    public int columnIndex;

    public int activeIndex2;

    public int panelFlags;

    public int rankCount;

    public boolean refreshPending;

    public int cardWidth;

    public JsonNode teamData;

    public final Object lock;

    public final void layout() {
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        this.anchorX = screenHeight;
        int screenHeight2 = applet.screenHeight2;
        int margin = applet.margin;
        int panelHeight = applet.panelHeight;
        int headerHeight = androidx.concurrent.futures.a_2.a(panelHeight, 177, 190, margin);
        int padding = applet.padding;
        int availableHeight = screenHeight2 - (headerHeight + padding);
        int scaleDivisor = 1024;
        int extended;
        if (screenHeight < screenHeight2) {
            this.boardLeft = padding;
            int boardWidth = screenHeight - padding * 2;
            this.boardWidth2 = boardWidth;
            // When the value from boardWidth exceeds availableHeight, the width is refitted and
            // the board recentred. In this branch boardHeight2 is always twice the final width.
            if (androidx.concurrent.futures.a_2.a(boardWidth, 1601, 1024, padding) > availableHeight) {
                int fittedWidth = gi.w(availableHeight, padding, 1024, 1601);
                this.boardWidth2 = fittedWidth;
                this.boardLeft = android.support.v4.media.q_2.d(screenHeight, fittedWidth, 2, 0);
                this.boardHeight2 = fittedWidth * 2;
            } else {
                this.boardHeight2 = boardWidth * 2;
            }
            if (applet.highScore < 2) {
                ImageAsset imageAsset = this.welcomeSmallImage;
                if (imageAsset == null || !imageAsset.loaded) {
                    if (imageAsset == null) {
                        this.welcomeSmallImage = new ImageAsset();
                    }
                    this.welcomeSmallImage.loadImage("/m2_leaderboard_welcome_window_portrait.png");
                }
                GameApplet gameApplet3 = GS60_Android_Main.applet;
                int height = gameApplet3.screenHeight2;
                int width = gameApplet3.screenHeight;
                int panelWidth;
                // ratio of the longer side to the shorter one, 14-bit fixed point
                if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
                    panelWidth = width * 1200 / 1537;
                } else {
                    panelWidth = width - gameApplet3.padding * 2;
                }
                this.panelWidth = panelWidth;
                ImageAsset imageAsset2 = this.welcomeSmallImage;
                // The image height follows the panel width at the image's own aspect, so the
                // loaded image must have a nonzero width.
                int imageHeight = imageAsset2.height * panelWidth / imageAsset2.width;
                this.bottomPadding = imageHeight;
                // Example: panelWidth 1000 gives topInset 192, bottomInset 146 and gap 58.
                // panelTop centres the image, gap and bottom inset, less the top inset, within the
                // full height.
                int topInset = panelWidth * 192 / 1000;
                int bottomInset = panelWidth * 146 / 1000;
                this.gap = bottomInset * 4 / 10;
                this.panelTop = (height - this.gap - bottomInset - imageHeight + topInset) / 2;
                this.hintCount = android.support.v4.media.q_2.d(this.anchorX, panelWidth, 2, 0);
            }
            extended = 0;
        } else {
            this.boardHeight2 = screenHeight2 - (margin + panelHeight);
            // The board keeps a 1152:1024 aspect and is capped at nine tenths of screenHeight.
            // Example: boardHeight2 1000 gives width 1125; with screenHeight 1200 the cap of 1080
            // brings the height to 960.
            int boardWidth = this.boardHeight2 * 1152 / 1024;
            this.boardWidth2 = boardWidth;
            int maxWidth = screenHeight * 9 / 10;
            if (boardWidth > maxWidth) {
                this.boardWidth2 = maxWidth;
                this.boardHeight2 = maxWidth * 1024 / 1152;
            }
            int fittedWidth = this.boardWidth2;
            int left = android.support.v4.media.q_2.d(screenHeight, fittedWidth, 2, 0);
            this.boardLeft = left;
            // XP bar height scaled by the card spacing, 14-bit fixed point
            int barHeight = (int) ((long) (applet.xpBarBgImage.height * 12 / 56 << 14) * applet.cardSpacing >> 14) >> 14;
            int room = applet.panelX - applet.panelSize * 7 / 100 - left - barHeight * 2;
            // Only with spare room does the board grow. Its height grows by panelHeight at the
            // same aspect, but it never gets wider than room. Example: 1000 high and 1125 wide
            // with panelHeight 100 becomes 1100 by 1237. extended then switches boardTop to the
            // centring below.
            if (room > fittedWidth) {
                int baseHeight = this.boardHeight2;
                int grownHeight = panelHeight + baseHeight;
                int grownWidth = grownHeight * fittedWidth / baseHeight;
                if (grownWidth > room) {
                    this.boardHeight2 = baseHeight * room / fittedWidth;
                    this.boardWidth2 = room;
                } else {
                    this.boardWidth2 = grownWidth;
                    this.boardHeight2 = grownHeight;
                }
                extended = 1;
            } else {
                extended = 0;
            }
            if (applet.highScore < 2) {
                // The panel is 96% of screenHeight2 but never wider than screenHeight.
                this.panelWidth = screenHeight2 * 96 / 100;
                if (this.panelWidth > screenHeight) {
                    this.panelWidth = screenHeight;
                }
                ImageAsset imageAsset3 = this.welcomeImage;
                if (imageAsset3 == null || !imageAsset3.loaded) {
                    if (imageAsset3 == null) {
                        this.welcomeImage = new ImageAsset();
                    }
                    this.welcomeImage.loadImage("/m2_leaderboard_welcome_window.png");
                }
                ImageAsset imageAsset4 = this.welcomeImage;
                int panelWidth = this.panelWidth;
                int imageHeight = imageAsset4.height * panelWidth / imageAsset4.width;
                this.bottomPadding = imageHeight;
                int topInset = panelWidth * 212 / 1000;
                int bottomInset = panelWidth * 105 / 1000;
                // The height left after the image and bottom inset is split in three. It goes
                // negative when the image is taller than availableHeight.
                int spacing = (availableHeight - imageHeight - bottomInset) / 3;
                this.gap = spacing;
                this.panelTop = (GS60_Android_Main.applet.screenHeight2 - spacing - bottomInset - imageHeight + topInset) / 2;
                this.gap = spacing + 0;
                this.hintCount = android.support.v4.media.q_2.d(this.anchorX, panelWidth, 2, 0);
            }
        }
        // An extended board is centred on screenHeight2 plus margin plus the same bar height as
        // above.
        if (extended != 0) {
            GameApplet gameApplet4 = GS60_Android_Main.applet;
            this.boardTop = (gameApplet4.screenHeight2 + gameApplet4.margin
                    + ((int) ((long) (gameApplet4.xpBarBgImage.height * 12 / 56 << 14) * gameApplet4.cardSpacing >> 14) >> 14)
                    - this.boardHeight2) / 2;
        } else {
            GameApplet gameApplet5 = GS60_Android_Main.applet;
            int fullHeight = gameApplet5.screenHeight2;
            int span = gameApplet5.margin + fullHeight + gameApplet5.panelHeight;
            int boardSpan;
            if (gameApplet5.screenHeight < fullHeight) {
                // In this branch the centring uses the board height grown by 1251/1024, so 1024
                // becomes 1251.
                int scaledHeight = this.boardHeight2 * 1251 / 1024;
                boolean portraitFlag = gameApplet5.settings.portraitFlag;
                boardSpan = scaledHeight + 0;
            } else {
                boardSpan = this.boardHeight2;
            }
            this.boardTop = (span - boardSpan) / 2;
        }
        int fixedHeight = this.boardHeight2 << 14;
        GameApplet gameApplet6 = GS60_Android_Main.applet;
        // This is boardHeight2 in 14-bit fixed point, divided by 2048 when screenHeight is below
        // screenHeight2 and by 1024 otherwise. Example: a landscape boardHeight2 of 768 gives
        // 12288.
        this.savedScale = fixedHeight / (gameApplet6.screenHeight < gameApplet6.screenHeight2 ? 2048 : scaleDivisor);
        int lastWidth = this.lastIndex;
        int currentWidth = this.anchorX;
        // A change of anchorX since the last layout marks the card, animation and dirty5 state for
        // refresh. lastIndex then records the new value.
        if (lastWidth != currentWidth) {
            this.cardChanged = true;
            this.animPending = true;
            this.dirty5 = true;
        }
        this.lastIndex = currentWidth;
    }

    /**
     * lastWeek chooses which arrays are filled. false fills the current contributor, stats and
     * player-count arrays and returns early; true fills the last-week arrays.
     */
    public final void loadState(byte[] data, int dataOffset, boolean lastWeek) {
        StringBuffer key = new StringBuffer(1024);
        StringBuffer value = new StringBuffer(1024);
        StringBuffer source = new StringBuffer(1024);
        if (!lastWeek) {
            int prevFlags = this.panelFlags;
            source.setLength(0);
            if (GS60_Android_Main.applet.readChunkTo("panel_flags", data, dataOffset, source)) {
                this.panelFlags = GameApplet.parseIntOrDefault(-1, source);
            }
            // A change in panel_flags resets scrolling and the selected state.
            if (prevFlags != this.panelFlags) {
                this.dirty5 = true;
                this.scrollOffset2 = 0;
                this.currentStateIndex = 0;
            }
            key.setLength(0);
            key.append("state_contributor_W1");
            String keyStr = key.toString();
            if (GS60_Android_Main.applet.seekKey(dataOffset, keyStr, data)) {
                for (int si = 0; si < this.cardIndexes[1] && si < this.rankCount; si++) {
                    // Table entries hold 1-based team ids, and ids outside contributorScores are
                    // skipped. Each entry spans three sections, and only the first is read.
                    int teamIndex = this.cardIndices[1][si] - 1;
                    if (teamIndex < 0 || teamIndex >= this.contributorScores.length) {
                        continue;
                    }
                    source.setLength(0);
                    GS60_Android_Main.applet.readSection(keyStr, si * 3, data, dataOffset, source);
                    this.contributorScores[teamIndex] = GameApplet.parseIntOrDefault(0, source);
                }
            }
            for (int stateIndex2 = 0; stateIndex2 < this.rankCount; stateIndex2++) {
                key.setLength(0);
                key.append("statecontrib_");
                key.append(stateIndex2 + 1);
                key.append("_1");
                String keyStr2 = key.toString();
                if (GS60_Android_Main.applet.seekKey(dataOffset, keyStr2, data)) {
                    // Each team has five label/value pairs, at sections 2j and 2j+1.
                    for (int detailIndex = 0; detailIndex < 5; detailIndex++) {
                        value.setLength(0);
                        GS60_Android_Main.applet.readSection(keyStr2, detailIndex * 2, data, dataOffset, value);
                        this.contribLabels[stateIndex2][detailIndex] = value.toString();
                        // Only labels longer than one character that start with a digit are
                        // resolved to ids. For any other label the rank keeps its earlier value,
                        // which is -1 after loadScores has cleared it.
                        if (this.contribLabels[stateIndex2][detailIndex] != null && this.contribLabels[stateIndex2][detailIndex].length() > 1 && this.contribLabels[stateIndex2][detailIndex].charAt(0) >= '0' && this.contribLabels[stateIndex2][detailIndex].charAt(0) <= '9') {
                            this.contribRanks[stateIndex2][detailIndex] = (short) GS60_Android_Main.applet.cardDeck.resolveId(this.contribLabels[stateIndex2][detailIndex]);
                        }
                        source.setLength(0);
                        GS60_Android_Main.applet.readSection(keyStr2, detailIndex * 2 + 1, data, dataOffset, source);
                        this.contribValues[stateIndex2][detailIndex] = GameApplet.parseIntOrDefault(0, source);
                    }
                }
            }
            key.setLength(0);
            key.append("state_stats");
            String statsKey = key.toString();
            if (GS60_Android_Main.applet.seekKey(dataOffset, statsKey, data)) {
                int rPos = 0;
                // At most 128 teams are read, with 17 stats each, stored as an int and a long in
                // adjacent sections. Example: team 1, stat 0 sits at sections 34 and 35.
                for (int stateIndex2 = 0; stateIndex2 < this.rankCount && stateIndex2 < 128; stateIndex2++) {
                    for (int statIndex = 0; statIndex < 17; statIndex++) {
                        source.setLength(0);
                        GS60_Android_Main.applet.readSection(statsKey, rPos, data, dataOffset, source);
                        this.statsValues[stateIndex2][statIndex] = GameApplet.parseIntOrDefault(0, source);
                        rPos++;
                        source.setLength(0);
                        GS60_Android_Main.applet.readSection(statsKey, rPos, data, dataOffset, source);
                        this.statsScores[stateIndex2][statIndex] = GameApplet.parseLongOrDefault(source, 0L);
                        rPos++;
                    }
                }
            }
            // Counts are cleared first, so teams absent from state_plr_count read as 0.
            for (int pi = 0; pi < this.rankCount && pi < 128; pi++) {
                this.playerCounts2[pi] = 0;
            }
            key.setLength(0);
            key.append("state_plr_count");
            String countKey = key.toString();
            if (GS60_Android_Main.applet.seekKey(dataOffset, countKey, data)) {
                for (int stateIndex2 = 0; stateIndex2 < this.rankCount && stateIndex2 < 128; stateIndex2++) {
                    source.setLength(0);
                    GS60_Android_Main.applet.readSection(countKey, stateIndex2, data, dataOffset, source);
                    this.playerCounts2[stateIndex2] = GameApplet.parseIntOrDefault(0, source);
                }
            }
            return;
        }

        key.setLength(0);
        key.append("state_count_last_week");
        String countKey2 = key.toString();
        source.setLength(0);
        if (GS60_Android_Main.applet.readChunkTo(countKey2, data, dataOffset, source)) {
            int ci = GameApplet.parseIntOrDefault(0, source);
            int[] lastWeekScores = new int[128];
            key.setLength(0);
            key.append("state_scores_last_week");
            String valueKey = key.toString();
            for (int vi = 0; vi < ci && vi < 128; vi++) {
                source.setLength(0);
                GS60_Android_Main.applet.readSection(valueKey, vi * 2, data, dataOffset, source);
                lastWeekScores[vi] = GameApplet.parseIntOrDefault(0, source);
            }
        }
        for (int detailType2 = 0; detailType2 < this.rankCount; detailType2++) {
            key.setLength(0);
            key.append("statecontrib_");
            key.append(detailType2 + 1);
            key.append("_1");
            String contribKey = key.toString();
            if (GS60_Android_Main.applet.seekKey(dataOffset, contribKey, data)) {
                for (int j = 0; j < 5; j++) {
                    value.setLength(0);
                    GS60_Android_Main.applet.readSection(contribKey, j * 2, data, dataOffset, value);
                    this.lastWeekLabels[detailType2][j] = value.toString();
                    if (this.lastWeekLabels[detailType2][j] != null && this.lastWeekLabels[detailType2][j].length() > 1 && this.lastWeekLabels[detailType2][j].charAt(0) >= '0' && this.lastWeekLabels[detailType2][j].charAt(0) <= '9') {
                        this.lastWeekRanks[detailType2][j] = (short) GS60_Android_Main.applet.cardDeck.resolveId(this.lastWeekLabels[detailType2][j]);
                    }
                    source.setLength(0);
                    GS60_Android_Main.applet.readSection(contribKey, j * 2 + 1, data, dataOffset, source);
                    this.lastWeekValues[detailType2][j] = GameApplet.parseIntOrDefault(0, source);
                }
            }
        }
        key.setLength(0);
        String valueKey2 = key.append("state_contributor_W1").toString();
        // Uses the same three-sections-per-entry layout as the current-week read, driven by
        // cardHeights[1] and altTeamIds[1].
        for (int vi = 0; vi < this.cardHeights[1] && vi < this.rankCount; vi++) {
            int teamIndex = this.altTeamIds[1][vi] - 1;
            if (teamIndex < 0 || teamIndex >= this.altPlayedCounts.length) {
                continue;
            }
            source.setLength(0);
            GS60_Android_Main.applet.readSection(valueKey2, vi * 3, data, dataOffset, source);
            this.altPlayedCounts[teamIndex] = GameApplet.parseIntOrDefault(0, source);
        }
    }

    public final void loadTeams() {
        // The whole reload holds lock, so teamData and rankCount change together for other holders
        // of lock.
        synchronized (this.lock) {
            JsonParser jsonParser = new JsonParser();
            // Without team.bin nothing changes.
            byte[] loadBytes = AssetChecker.loadBytes("team.bin", false);
            if (loadBytes != null) {
                JsonNode jNode = this.teamData;
                JsonNode jNode2 = jsonParser.parseBytes(0, GS60_Android_Main.applet.getThreadFlag(), loadBytes);
                this.teamData = jNode2;
                // rankCount is 0 while parsing. On a parse failure the previous teamData comes
                // back, but rankCount stays 0.
                this.rankCount = 0;
                if (jNode2 == null) {
                    this.teamData = jNode;
                } else {
                    // The team count is the TeamNames value less one.
                    int rankCount2 = (int) jNode2.findChild("TeamNames").longValue - 1;
                    this.rankCount = rankCount2;
                    GameApplet gameApplet2 = GS60_Android_Main.applet;
                    // A buildRevision beyond the team count is replaced with 51 and flagged in
                    // stateOverflow.
                    if (gameApplet2.buildRevision > rankCount2) {
                        gameApplet2.buildRevision = 51;
                        gameApplet2.stateOverflow = true;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds one ranking table from data, 0 daily or 1 weekly. cardIndices holds 1-based team
     * ids in rank order and cardKeys holds their scores. The weekly load also reloads contributor
     * state and applies moves newer than time_W.
     */
    public final void loadScores(int index, int dataOffset, byte[] data) {
        StringBuffer key = new StringBuffer(1024);
        StringBuffer source = new StringBuffer(1024);
        // 'D' for the daily table, 'W' for the weekly one
        int sb = index == 0 ? 68 : 87;
        boolean[] assigned = new boolean[this.rankCount];
        for (int ci = 0; ci < this.rankCount; ci++) {
            this.cardKeys[index][ci] = 0L;
            assigned[ci] = false;
        }
        if (index == 1) {
            this.cardIndexes[index] = 0;
            // Clears 128 rows whatever rankCount is, so these arrays need at least 128 rows of 5.
            for (int popIndex = 0; popIndex < 128; popIndex++) {
                this.contributorScores[popIndex] = 0;
                for (int resultIndex = 0; resultIndex < 5; resultIndex = resultIndex + 1) {
                    this.contribValues[popIndex][resultIndex] = 0;
                    this.contribLabels[popIndex][resultIndex] = null;
                    this.contribRanks[popIndex][resultIndex] = -1;
                }
            }
        }
        this.lastVisitTime[index] = this.rankCount;
        key.setLength(0);
        key.append("state_count_");
        // Keys come out as state_count_D1 or state_count_W1.
        key.append((char) sb);
        key.append(1);
        this.cardIndexes[index] = 0;
        String keyStr = key.toString();

        int filled;
        if (GS60_Android_Main.applet.seekKey(dataOffset, keyStr, data)) {

            source.setLength(0);
            GS60_Android_Main.applet.readChunkTo(keyStr, data, dataOffset, source);
            // cardIndexes keeps the count from data even when entries below are skipped.
            this.cardIndexes[index] = GameApplet.parseIntOrDefault(0, source);
            key.setLength(0);
            key.append("state_score_");
            key.append((char) sb);
            key.append(1);
            String keyStr2 = key.toString();
            filled = 0;
            for (int ci = 0; ci < this.cardIndexes[index]; ci++) {
                source.setLength(0);
                GS60_Android_Main.applet.readSection(keyStr2, ci * 2, data, dataOffset, source);
                int scoreValue = GameApplet.parseIntOrDefault(0, source);
                // Ids outside 1..rankCount are skipped without taking a slot. Reading stops once
                // every team has a slot.
                if (scoreValue >= 1 && scoreValue <= this.rankCount) {
                    this.cardIndices[index][filled] = scoreValue;
                    source.setLength(0);
                    GS60_Android_Main.applet.readSection(keyStr2, (ci * 2) + 1, data, dataOffset, source);
                    this.cardKeys[index][filled] = GameApplet.parseLongOrDefault(source, 0L);
                    assigned[this.cardIndices[index][filled] - 1] = true;

                    filled = filled + 1;
                    if (filled >= this.rankCount) {
                        break;
                    }
                }
            }
        } else {
            filled = 0;
        }

        // Must run after the weekly table is read and before the gaps are filled. loadState walks
        // cardIndices[1] only up to the count read from data, so it sees only the teams the data
        // listed.
        if (index == 1) {
            loadState(data, dataOffset, false);
        }

        // teams missing from the table follow in their natural order
        int nextTeam = 0;
        // Example: four teams with the data listing 3 and 1 give the order 3, 1, 2, 4.
        while (filled < this.rankCount) {
            int candidate = nextTeam;
            while (candidate < this.rankCount && assigned[candidate]) {
                candidate = candidate + 1;
            }
            if (candidate < this.rankCount) {
                nextTeam = candidate + 1;
                this.cardIndices[index][filled] = nextTeam;
            }
            filled = filled + 1;
        }

        if (index == 1) {
            source.setLength(0);
            GS60_Android_Main.applet.readChunkTo("time_W", data, dataOffset, source);
            int weekStart = GameApplet.parseIntOrDefault(0, source);
            int expired = 0;
            // Drops moves whose moveFrom is at or before weekStart. The scan stops at the first
            // later entry, so moveFrom must be in ascending order. Example: moveFrom 5, 10, 20
            // with weekStart 10 gives expired = 2 and keeps only the entry at 20.
            while (expired < GS60_Android_Main.applet.cardCount && GS60_Android_Main.applet.moveFrom[expired] - weekStart <= 0) {
                expired = expired + 1;
            }
            int src = expired;
            int gained = 0;
            GameApplet gameApplet2;
            int count;
            // Shifts the kept moves down by expired and adds their moveTo values into gained.
            while (true) {
                gameApplet2 = GS60_Android_Main.applet;
                count = gameApplet2.cardCount;
                if (src >= count) {
                    break;
                }
                int[] moveTo = gameApplet2.moveTo;
                gained += moveTo[src];
                int dst = src - expired;
                int[] moveFrom = gameApplet2.moveFrom;
                moveFrom[dst] = moveFrom[src];
                moveTo[dst] = moveTo[src];
                src = src + 1;
            }
            gameApplet2.cardCount = count - expired;
            if (gained > 0) {
                // Gained points go to the buildRevision team in both tables.
                for (int table = 0; table < 2; table++) {
                    int pos;
                    for (pos = 0; pos < this.rankCount && this.cardIndices[table][pos] != GS60_Android_Main.applet.buildRevision; pos++) {
                    }
                    long[] keys = this.cardKeys[table];
                    long oldScore = keys[pos];
                    // A team with no score yet was not counted in cardIndexes, so it is counted
                    // once it gains points.
                    if (oldScore == 0L && gained > 0) {
                        this.cardIndexes[table]++;
                    }
                    keys[pos] = oldScore + gained;
                    // move the updated entry up while it outscores the one above
                    int prev;
                    // Ties stop the climb, so an entry already holding an equal score stays ahead.
                    for (; pos > 0; pos = prev) {
                        long[] scores = this.cardKeys[table];
                        long currentScore = scores[pos];
                        prev = pos - 1;
                        long prevScore = scores[prev];
                        if (currentScore <= prevScore) {
                            break;
                        }
                        int[] teams = this.cardIndices[table];
                        int prevTeam = teams[prev];
                        scores[prev] = currentScore;
                        teams[prev] = teams[pos];
                        scores[pos] = prevScore;
                        teams[pos] = prevTeam;
                    }
                }
            }
            return;
        }
    }
}
