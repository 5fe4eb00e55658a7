package com.renririo.tripeaks.solitaire;
import android.os.SystemClock;

/**
 * Screen state kept as public fields that other code reads and writes directly. Many tables share
 * an outer size of 2 and an inner size of 17, 15 or 128, and every index must stay below those
 * fixed sizes.
 */
public final class GameState extends BaseScreen {
    public boolean dirty2;
    public int gameType;
    public int selectedIndex;
    public ImageAsset glowImage;
    public ImageAsset decorImage;
    public long timestamp;
    public ImageAsset headerImage2;
    public ImageAsset decorImage25;
    public int zoomFactor;
    public ImageAsset badgeImage;
    public int pendingBonus;
    public ImageAsset badgeImage2;
    public int savedSubTab;
    public ImageAsset badgeImage3;
    public int startTime;
    public ImageAsset ribbonSecond;
    public int dailyEnd;
    public ImageAsset ribbonThird;
    public int lastStateCount;
    public int lastIndex;
    public ImageAsset actionButtonImage;
    public int packedDayKey;
    public int currentState;
    public int packedTeamKey;
    public ImageAsset actionButtonImage2;
    public boolean canRetry;
    public int packedRankKey;
    public ImageAsset infoButtonImage;
    public int windowIndex;
    public int ghostCount;
    public ImageAsset closeButtonImage;
    public int lastTeamScore;
    public ImageAsset infoButtonImage2;
    public int lastScrollWidth;
    public ImageAsset facebookButtonImage;
    public int alpha2;
    public int lastChangeTime;
    public ImageAsset bannerImage;
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public ImageAsset welcomeImage;
    public int cachedValue;
    public int cachedRank;
    public int buildRevision;
    public int stateOverflow;
    public ImageAsset welcomeSmallImage;
    public int bottomPadding;
    public int animTimeB;
    public int activeIndex2;
    public ImageAsset welcomeBanner;
    public int labelGap;
    public int gap;
    public int lastTapTime;
    public ImageAsset friendsButtonImage2;
    public int rankCount;
    public ImageAsset fillBarFill;
    public boolean active3;
    public int animTimeA;
    public int dragState;
    public ImageAsset fillBarStroke;
    public int mode2;
    public int rankPillIndex;
    public boolean canShowMore;
    public ImageAsset fillImage;
    public boolean autoExit;
    public int friendRank;
    public int previousTime;
    public ImageAsset strokeImage;
    public int bestRankValue;
    public int bestRankIndex;
    public int cardWidth;
    public ImageAsset windowFillImage;
    public ImageAsset timerPillImage;
    public int boardTop;
    public int boardWidth;
    public ImageAsset windowStrokeImage;
    public ImageAsset rankPillFill;
    public int dailyUserRank;
    public int animStartTime;
    public ImageAsset background;
    public ImageAsset rankPillStroke;
    public int column2;
    public ImageAsset headerImage;
    public ImageAsset detailOpenImage;
    public boolean locked;
    public boolean hasHighScores;
    public ImageAsset footerImage;
    public ImageAsset detailCloseImage;
    public int boardWidth2;
    public ImageAsset arrowImage;
    public ImageAsset frameFill;
    public int unitSize;
    public int animStartTime2;
    public ImageAsset dividerImage;
    public ImageAsset frameStroke;
    public int cardMargin;
    public int animStartTime3;
    public ImageAsset bulletImage;
    public ImageAsset innerFrameFill2;
    public int startTime2;
    public ImageAsset portraitTopImage;
    public ImageAsset innerFrameStroke2;
    public boolean friendsPlaying;
    public int viewMode;
    public ImageAsset portraitBotImage;
    public ImageAsset cardImage;
    public ImageAsset portraitBotLoggedInImage;
    public ImageAsset frameImage;
    public int columnCount2;
    public ImageAsset landscapeImage;
    public ImageAsset worldTitleImage;
    public int point2;
    public ImageAsset landscapeLoggedInImage;
    public ImageAsset teamTitleImage;
    public int cardWidth2;
    public AnimationState ldbHttp;
    public ImageAsset rowFillImage;
    public ImageAsset friendsIcon;
    public int rankDelta;
    public AnimationState adjustedRankLabel;
    public ImageAsset rowStrokeImage;
    public int rankDelta2;
    public AnimationState bestScoreLabel;
    public ImageAsset innerFrameFill;
    public ImageAsset friendsButtonImage3;
    public int anchorX;
    public AnimationState allTimeBestAnim;
    public ImageAsset innerFrameStroke;
    public ImageAsset friendsButtonImage4;
    public int anchorX2;
    public AnimationState backButton;
    public ImageAsset buttonFill;
    public ImageAsset avatarImage;
    public int clickCount;
    public ImageAsset buttonStroke;
    public ImageAsset teamButtonAltImage;
    public int windowHeight;
    public int columnCount;
    public ImageAsset flagStrokeImage;
    public int focusIndex;
    public boolean requestState;
    public int selectedIndex2;
    public ImageAsset dialogInput;
    public int activeIndex3;
    public ImageAsset percentTagImage;
    public int headerHeight;
    public ImageAsset percentRangeImage;
    public int yPos;
    public boolean closeState;
    public boolean comboA;
    public boolean accountsLinked;
    public ImageAsset congratsTagImage;
    public int totalHeight;
    public int layoutX;
    public ImageAsset congratsRangeImage;
    public int layoutY;
    public ImageAsset friendsButtonImage;
    public ImageAsset playerSlot;
    public int cellWidth;
    public ImageAsset windowFillImage2;
    public ImageAsset wallpaperPattern;
    public int cellHeight;
    public boolean paused;
    public boolean loaded;
    public ImageAsset windowStrokeImage2;
    public ImageAsset pointSeries1;
    public boolean expanded;
    public boolean scrolling;
    public ImageAsset scoreDetailFillImage;
    public ImageAsset lineSeries1;
    public boolean pressed;
    public ImageAsset scoreDetailStrokeImage;
    public ImageAsset lineSeries0;
    public final int[] lastTimes = new int[2];
    public final Scroller scrollPainter = new Scroller();
    public final byte[] previewVisibleBytes = new byte[3];
    public final int[] gameScores = new int[3];
    public final int[] rowStamp = new int[2];
    public final long[] flagBits = new long[2];
    public final int[][] cardStars = new int[2][17];
    public final int[][][] bestScores2 = new int[2][17][23];
    public final int[][] cardCounts = new int[2][17];
    public final int[][] bestScore = new int[2][17];
    public final int[] cardIndexes = new int[2];
    public final long[][] cardKeys = new long[2][128];
    public final int[][] cardIndices = new int[2][128];
    public final int[][] cardCounts2 = new int[2][128];
    public final int[] lastVisitTime = new int[2];
    public final int[] cardWidths = new int[2];
    public final long[] cardKeys2 = new long[2];
    public final int[][] cardHits = new int[2][17];
    public final short[][] bestScores3 = new short[2][17];
    public final int[][][] cardIds = new int[2][17][15];
    public final int[][][] altCardIds = new int[2][3][15];
    public final int[][] bonusTable = new int[3][15];
    public final int[][] neighborCounts = new int[2][17];
    public final int[][][] neighborLinks = new int[2][17][15];
    public final String[][][] labelTable = new String[2][17][15];
    public final short[][][] stackFlags = new short[2][17][15];
    public final int[][] rankIndices = new int[2][17];
    public final int[][] rankFlags = new int[2][17];
    public final int[][] friendCountsAlt = new int[2][17];
    public final int[][] cardGrid = new int[2][17];
    public final int[][] friendIndices = new int[2][17];
    /**
     * The inner arrays of these jagged tables, and of the ones at 267 to 271, start null, so a
     * reader must check for null before taking a length or an element.
     */
    public final String[][][] altNameTable = new String[2][17][];
    public final short[][][] altStatusTable = new short[2][17][];
    public final int[][][] altKeyTable = new int[2][17][];
    public final short[][][] altValueTable = new short[2][17][];
    public final int[][][] altScoreTable = new int[2][3][];
    public final int[] contributorScores = new int[128];
    public final int[][] contribValues = new int[128][5];
    public final String[][] contribLabels = new String[128][5];
    public final short[][] contribRanks = new short[128][5];
    public final int[] altPlayedCounts = new int[128];
    public final int[][] lastWeekValues = new int[128][5];
    public final String[][] lastWeekLabels = new String[128][5];
    public final short[][] lastWeekRanks = new short[128][5];
    public final int[][] statsValues = new int[128][17];
    public final int[] playerCounts = new int[128];
    public final long[][] statsScores = new long[128][17];
    public final int[][] cumulativeAttempts = new int[3][128];
    public final long[] bestScores = new long[128];
    public final int[] bestRanks = new int[128];
    public final String[] bestDates = new String[128];
    public final long[][] stateScores = new long[5][128];
    public final int[][][] dayBuckets = new int[5][128][17];
    public final int[][] statePlayerCounts = new int[5][128];
    public final String[] graphXLabels = new String[5];
    public final int[] lineValues = new int[5];
    public final int[] pointValues = new int[5];
    public final int[] dragOffsets = new int[2];
    public final boolean[] hasScores = new boolean[2];
    public final int[] rowHeights = new int[2];
    public final int[] cardHeights = new int[2];
    public final int[][] altRankScores = new int[2][128];
    public final long[][] altScores = new long[2][128];
    public final int[] bestSlot = new int[2];
    public final int[] bestIndex = new int[2];
    public final long[] bestKey = new long[2];
    public final int[][] altTeamIds = new int[2][128];
    public final int[][][] rankThresholds = new int[2][17][23];
    public final int[][] rowScoreValues = new int[2][17];
    public final int[][] userGhosts = new int[2][3];
    public final int[] entryCounts = new int[2];
    public final int[][] cellHeights = new int[2][17];
    public final int[][] altPercentTable = new int[2][17];
    public final int[][] formattedValues = new int[2][17];
    public final int[][][] keyTable = new int[2][17][15];
    public final String[][][] namesTable = new String[2][17][15];
    public final short[][][] statusesTable = new short[2][17][15];
    public final int[][][] neighborGroups = new int[2][17][15];
    public final int[][][] extraScoreTable = new int[2][3][15];
    public final short[][] altIconTable = new short[2][17];
    public final int[][] rowCounts = new int[2][17];
    public final int[][] friendCounts = new int[2][17];
    public final int[][] friendCounts2 = new int[2][17];
    public final int[][] friendCounts3 = new int[2][17];
    public final int[][] friendBestValues = new int[2][17];
    public final int[][] friendSelfIndex = new int[2][17];
    public final short[][][] altValuesTable = new short[2][17][];
    public final String[][][] friendNames = new String[2][17][];
    public final short[][][] altStatusesTable = new short[2][17][];
    public final int[][][] altKeysTable = new int[2][17][];
    public final int[][][] altExtraScoreTable = new int[2][3][];
    public final String[] nameCache = new String[2048];
    public final int[][] palette = new int[3][44];
    public final AnimationState keepPlayingAnim = new AnimationState();
    public final ImageAsset[] flagImages = new ImageAsset[128];
    public final Scroller listPainter = new Scroller();
    public final Scroller headerPainter = new Scroller();
    public final Scroller footerPainter = new Scroller();
    public boolean needsReload;
    public boolean appendTeamLabel;
    public boolean active;
    public boolean dirty;
    public boolean dayCompleted;
    public boolean animating;
    public boolean dirty3;
    public boolean fetchedFlag;
    public boolean intermediateRequested;
    public boolean dirty5;
    public boolean visible;
    public boolean decoded;
    public boolean active2;
    public boolean friendSync;
    public int column;
    public int savedTab;
    public int row;
    public int mode;
    public int buildCode;
    public String killMessage;
    public boolean hasBonus;
    public int activeIndex;
    public int previousState;
    public int dailyScoreCounter;
    public boolean dirty4;
    public int itemCount;
    public boolean dirty2Flag;
    public int lastRow;
    public boolean hasMoves;
    public int columnIndex;
    public int alpha;
    public int dirtyCount;
    public AnimationState currentLayerAnim;
    public AnimationState friendsAnimation;
    public boolean hasFriendsFlag;
    public int hint;
    public int lastSent;
    public BaseScreen owner;
    public boolean highLevelFresh;
    public int fadeLevel;
    public int lastRequestTime;
    public int lastFullTime;
    public int lastPreviousTime;
    public boolean fullFresh;
    public int frameCounter;
    public int teamVersion;
    public int actionCode;
    public int animState;
    public boolean canRetryFlag;
    public boolean hasFocus;
    public boolean blockedReport;
    public int delayTicks;
    public JsonNode currentRecord;
    public final Object lock;
    public int revealCount;
    public int bonusCount;

    public GameState() {
        needsReload = true;
        appendTeamLabel = true;
        active = false;
        dirty = false;
        dayCompleted = false;
        animating = false;
        dirty3 = false;
        fetchedFlag = false;
        intermediateRequested = false;
        dirty5 = false;
        visible = false;
        decoded = false;
        active2 = true;
        friendSync = true;
        column = 5;
        savedTab = 0;
        row = 0;
        mode = 0;
        buildCode = 0;
        killMessage = null;
        hasBonus = false;
        // Clears each 2 x 17 table and its 15-entry rows. The 2 x 3 tables below share only the
        // outer index.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 17; j++) {
                for (int k = 0; k < 15; k++) {
                    labelTable[i][j][k] = null;
                }
                neighborCounts[i][j] = 0;
                rankIndices[i][j] = 0;
                rowScoreValues[i][j] = 0;
                altKeyTable[i][j] = null;
                altStatusTable[i][j] = null;
                altNameTable[i][j] = null;
                altValueTable[i][j] = null;
                rankFlags[i][j] = 0;
                altKeysTable[i][j] = null;
                altStatusesTable[i][j] = null;
                friendNames[i][j] = null;
                altValuesTable[i][j] = null;
                friendCounts2[i][j] = 0;
            }
            for (int j = 0; j < 3; j++) {
                altScoreTable[i][j] = null;
                altExtraScoreTable[i][j] = null;
            }
            entryCounts[i] = 0;
            cardHeights[i] = 0;
        }
        // Runs after the clearing above but before the assignments below, so any of the following
        // fields that resetState() also sets end up with the value given here.
        resetState();
        activeIndex = 0;
        previousState = 0;
        dailyScoreCounter = 0;
        dirty4 = false;
        itemCount = 0;
        dirty2Flag = true;
        lastRow = 0;
        hasMoves = false;
        columnIndex = 0;
        alpha = -1;
        dirtyCount = 0;
        currentLayerAnim = null;
        friendsAnimation = null;
        hasFriendsFlag = false;
        hint = -1;
        lastSent = -1;
        owner = null;
        highLevelFresh = false;
        // all timers start three minutes in the past
        int startSeconds = (int) (System.currentTimeMillis() / 1000L) - 180;
        fadeLevel = startSeconds;
        lastRequestTime = startSeconds;
        lastFullTime = startSeconds;
        lastPreviousTime = startSeconds;
        // Creating a GameState also resets this shared applet field, not just the new object's own
        // state.
        GS60_Android_Main.applet.refreshState = 0;
        fullFresh = false;
        frameCounter = 0;
        teamVersion = 0;
        actionCode = 0;
        animState = 0;
        canRetryFlag = false;
        hasFocus = false;
        blockedReport = false;
        delayTicks = 0;
        currentRecord = null;
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 17; j++) {
                rowCounts[i][j] = 0;
                for (int k = 0; k < 15; k++) {
                    namesTable[i][j][k] = null;
                }
                // -1 rather than 0 is the starting value in these two tables, so code that reads
                // them must treat -1 as its own case.
                bestScores3[i][j] = -1;
                friendIndices[i][j] = -1;
            }
        }
        for (int i = 0; i < 128; i++) {
            for (int j = 0; j < 5; j++) {
                contribLabels[i][j] = null;
                lastWeekLabels[i][j] = null;
            }
            bestDates[i] = null;
        }
        for (int i = 0; i < 2048; i++) {
            nameCache[i] = null;
        }
        for (int i = 0; i < 5; i++) {
            graphXLabels[i] = null;
        }
        // lock is final, so it is set exactly once, here, and never replaced. Code that
        // synchronizes on it always uses the same monitor.
        lock = new Object();
        revealCount = 0;
        bonusCount = 0;
    }

    /**
     * Each value starts with '&', so the buffer must already hold the start of a query string.
     */
    public static void appendBlacklist(StringBuffer buffer) {
        buffer.append("&blacklisted=");
        buffer.append(GS60_Android_Main.applet.blacklisted);
        buffer.append("&lb_pw=LEADERBOARD_PASSWORD");
    }

    public static void appendTeam(StringBuffer buffer) {
        buffer.append("&team=");
        buffer.append(GS60_Android_Main.applet.team);
        // When the flag is false, the parameter is left out rather than sent as 0.
        if (GS60_Android_Main.applet.teamUpdate) {
            buffer.append("&team_update=1");
        }
    }

    /**
     * Scores below ten billion, and any negative score, go to the else branch and are written in
     * full with commas. For example, 9999999999 becomes "9,999,999,999".
     */
    public static void appendScore(StringBuffer buffer, long score) {
        if (score >= 10000000000L) {
            // large scores are shown in billions with up to three decimals
            int i = (int) (score / 1000000000L);
            GameApplet.appendWithCommas(buffer, i);
            // The fraction is millions within the current billion, cut off rather than rounded,
            // and zero-padded to three digits. For example, 12345678901 gives "12.345B",
            // 12005000000 gives "12.005B", 12999999999 gives "12.999B", and 12300000000 gives
            // "12.300B", since trailing zeros are kept.
            i = (int) (score % 1000000000L) / 1000000;
            // An exact multiple of a billion shows no fraction: 12000000000 gives "12B".
            if (i != 0) {
                buffer.append(".");
                if (i < 100) {
                    buffer.append("0");
                }
                if (i < 10) {
                    buffer.append("0");
                }
                buffer.append(i);
            }
            buffer.append("B");
        } else {
            GameApplet.appendWithCommas(buffer, score);
        }
    }

    /**
     * Writes a duration in one of two styles. With clockFormat it writes "H:MM:SS", where hours
     * are unpadded, left out when zero, and not wrapped at 24. For example, 3725 gives "1:02:05",
     * 125 gives "02:05" and 90000 gives "25:00:00". Without clockFormat it writes the two largest
     * units only: "1d 2h", "1h 2m" or "2m 5s".
     */
    public static void appendDuration(int seconds, StringBuffer buffer, boolean clockFormat) {
        int hours;
        // Negative input is clamped to zero, so it prints "00:00" or "0m 0s".
        if (seconds < 0) {
            seconds = 0;
        }

        // Days appear only in the text style. 93784 seconds is 26 hours, which gives "1d 2h", and
        // the minutes and seconds are dropped.
        if ((hours = seconds / 3600) >= 24 && !clockFormat) {
            int days = hours / 24;
            hours %= 24;
            buffer.append(days);
            buffer.append("d ");
            buffer.append(hours);
            buffer.append("h");
        } else {
            if (hours > 0) {
                if (clockFormat) {
                    buffer.append(hours);
                    buffer.append(":");
                } else {
                    buffer.append(hours);
                    buffer.append("h ");
                    // In the text style with 1 to 23 hours, seconds are never shown. For example,
                    // 3725 gives "1h 2m".
                    buffer.append(seconds % 3600 / 60);
                    buffer.append("m");
                }
            }

            // Minutes and seconds are written in clock style, or in text style only when the
            // duration is under an hour. In text style, a zero minute count still prints, as in
            // "0m 5s".
            if (clockFormat || hours == 0) {
                int minutes = seconds % 3600 / 60;
                if (clockFormat) {
                    if (minutes < 10) {
                        buffer.append(0);
                    }

                    buffer.append(minutes);
                    buffer.append(":");
                } else {
                    buffer.append(minutes);
                    buffer.append("m ");
                }

                int secs = seconds % 60;
                if (clockFormat) {
                    if (secs < 10) {
                        buffer.append(0);
                    }

                    buffer.append(secs);
                } else {
                    buffer.append(secs);
                    buffer.append("s");
                }
            }

        }
    }

    /**
     * Returns an entry of the 3 x 44 palette. Both state and previousState must be 0 to 2, and
     * index must be 0 to 43.
     */
    public final int getAnimatedCount(int state, int index, boolean animate) {
        int[][] palette = this.palette;
        // A lastChangeTime of 0 means no change is recorded, so the entry is returned without
        // blending.
        if (animate && this.lastChangeTime != 0) {
            int delta;
            // blend from the previous state's color during the first 200 ms
            if ((delta = (int) SystemClock.uptimeMillis() - this.lastChangeTime) < 200) {
                GameApplet applet = GS60_Android_Main.applet;
                int fromColor = palette[state][index];
                int toColor = palette[this.previousState][index];
                applet.getClass();
                // The elapsed time and the 200 ms span are passed in, so the blend goes forward
                // over the 200 ms window.
                return GameApplet.blendColor(fromColor, toColor, delta, 200);
            }
        }

        return palette[state][index];
    }

}
