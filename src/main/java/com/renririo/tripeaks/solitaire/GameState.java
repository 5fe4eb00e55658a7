package com.renririo.tripeaks.solitaire;
import android.os.SystemClock;
import com.google.common.collect.gi;
import android.support.v4.media.q_2;
import static com.renririo.tripeaks.solitaire.GS60_Android_Main.applet;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;

/**
 * Screen state kept as public fields that other code reads and writes directly. Many tables share
 * an outer size of 2 and an inner size of 17, 15 or 128, and every index must stay below those
 * fixed sizes.
 *
 * Arrays indexed by period use 0 and 1. loadServerScores updates them while holding lock.
 *
 * Leaderboard state for two periods. The first index of the tables is the page (0 daily, 1
 * weekly), and the second is the world number minus one (worlds 1 to 17). The friend-side tables
 * (rowCounts, namesTable, keyTable, neighborGroups, extraScoreTable) are filled when header is
 * true, and the others when it is false.
 *
 * Holds the leaderboard window's layout and the state of its four server requests. Each request
 * keeps a pending flag and the time of its last send, so a request is not sent twice and repeats
 * at most every 180 seconds.
 *
 * Holds this screen's textures and animations. releaseAllImages frees them, and drawRankRibbon
 * loads its ribbon sheet and digit strip the first time they are needed.
 *
 * Screen state that also draws the five-point history graph and the three top-finish fill bars.
 * The final int arrays are read in place and never reassigned.
 *
 * Screen state for the team view: window, divider and flag images loaded on first use, one flag
 * image per team, and the text data holding team names and facts.
 *
 * Screen whose panels take their sizes from unitSize and the applet scale. Each panel method can
 * run with draw false to get its height without drawing, and returns the same height when drawing.
 *
 * Per-level leaderboard state. Tables are indexed [p1a][level - 1] for levels 1 to 17, where p1a 0
 * reads keys with suffix D and any other value reads keys with suffix W.
 *
 * Leaderboard view whose rows show a rank ribbon, a team flag, the team name, a player count, and
 * either a score pill or an info button, depending on achievementManager.softKeyMode.
 *
 * This overlay draws world or friend leaderboard details. Values shifted by 14 are 14-bit fixed
 * point, where 16384 means 1.0.
 *
 * Leaderboard screen state. Most per-mode tables have two rows, indexed 0 or 1, and the label
 * tables hold 17 groups per mode.
 *
 * Draws two leaderboard panels for the selected team: its favourite games, and its top
 * contributors for the current and previous week. Per-team tables such as contribValues,
 * contribRanks, contribLabels, lastWeekValues and lastWeekRanks are indexed [columnIndex -
 * 1][row], with rows 0 to 4.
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
    // Set once loadTeamDetailAnims has created the team detail animations; releaseAllImages clears it.
    public boolean canRetry;
    // Set when handleAction stopped for want of a network or of daily data (a retry is possible).
    public boolean canRetryFlag;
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
    public long cachedValue;
    /**
     * The rank and score of the last row drawn, used to give tied scores the same rank.
     */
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
    public int friendsPlaying;
                /**
                 * viewMode picks the layout and title: 0 is the team view, 1 the world view, and
                 * any other value the friend view. compact overrides it.
                 */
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
    public final Scroller dialogInput = new Scroller();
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
    /**
     * Indexed by col in drawTeamDetails, which is 0 when compact and 1 otherwise.
     */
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
    public final int[][] userGhostValues = new int[2][3];
    /** [mode] - number of entries */
    public final int[] entryCounts = new int[2];
    public final int[][] cellHeights = new int[2][17];
    public final int[][] altPercentTable = new int[2][17];
    /** [mode][entry] - column group matched by resolveNameEntry */
    public final int[][] formattedValues = new int[2][17];
    /** [mode][entry][column] - key of each column */
    public final int[][][] keyTable = new int[2][17][15];
    /** [mode][entry][column] - names compared against the download path */
    public final String[][][] namesTable = new String[2][17][15];
    public final short[][][] statusesTable = new short[2][17][15];
    /** [mode][entry][column] - group value taken when the key changes */
    public final int[][][] neighborGroups = new int[2][17][15];
    public final int[][][] extraScoreTable = new int[2][3][15];
    /** [mode][entry] - matched column, or -1 */
    public final short[][] altIconTable = new short[2][17];
    /** [mode][entry] - number of columns */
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
    public int lastRow;
    public boolean hasMoves;
    public int columnIndex;
    /**
     * alpha is the countdown length in seconds; the time elapsed since startTime is
     * subtracted from it.
     */
    public int alpha;
    public int dirtyCount;
    public int hint;
    public int lastSent;
    public BaseScreen owner;
    public boolean highLevelFresh;
    /**
     * Time in seconds of the last high-level leaderboard request.
     */
    public int fadeLevel;
    /**
     * Time in seconds of the last intermediate leaderboard request.
     */
    public int lastRequestTime;
    public int lastFullTime;
    public int lastPreviousTime;
    public boolean fullFresh;
    public int frameCounter;
    public int teamVersion;
    public int actionCode;
    public int animState;
    public boolean hasFocus;
    public boolean blockedReport;
    public int delayTicks;
    public JsonNode currentRecord;
	/**
	 * Guards the sync handlers against each other.
	 */
    public final Object lock;
    public int revealCount;
    public int bonusCount;
    public int currentStateIndex;
    public int adjustedRank;
    public int boardHeight;
    public int totalContributors;
    public boolean compact;
    public boolean cardChanged;
    public int resetCounter;
    public AnimationState friendsAnim;
    public final int[] lastStateTimes = new int[2];
    public final Scroller scrollComponent = new Scroller();
    public boolean alwaysRevealSticker;
    public int totalRanks;
    public JsonNode teamData;

    public int boardLeft;

    public int boardHeight2;

    public int savedScale;

    public boolean animPending;

    public int scrollOffset2;

    public int panelWidth;

    public ImageAsset cardImage3;

    public int hintCount;

    public int panelTop;

    public short matchScores[][];

    public int alternateData[][];


    public int lastWeekData[][][];

    public short teamMarks[][];

    public boolean busy;

    public int panelFlags;

    public boolean refreshPending;
    public final int[][] scores = new int[2][17];
    public int auxValue;
    public int previousStart;
    public int height;
    public int auxCount;
    public ImageAsset iconImage;
    public int auxIndex;
    public ImageAsset panelImage;
    public boolean ready;
    public final int[][] userGhosts = new int[2][17];
    public final int[][] scoredWorlds = new int[2][17];
    public int index;
    public BaseScreen parent;
    public boolean pending;
    public int attemptRank;
    public int tickDuration;
    public int holdNextRank;
    public boolean hasFriends;
    public boolean hovered;
    public int holdRank;
    public AnimationState rankLabel;
    public short[][] rankScores;
                /**
                 * cachedValue2 is the base length every size in drawScorePanel is scaled from.
                 * startTime is in whole epoch seconds and is compared with the clock for the
                 * countdown.
                 */
                public int cachedValue2;
                public ImageAsset decorImage26, decorImage27,
                        decorImage29, decorImage30, decorImage31, decorImage32;
    public boolean weeklyScores;
    public int worldPercentile;
    public boolean defaultedIndex;
    public int flagScrollA;
    public boolean percentileAnimating;
    public int[] rankValues;
    public int[][] scoreTable;
    public short[][] nameChars;
    public int[][] rankTable;
    public int[] rowOffsets;
    public int[] columnOffsets;
    public int[][][] pageEntries;
    public short[][] labelChars;
    public int[][] entryTable;
    public boolean loading;
    public boolean modal;
    public boolean shown;
    public boolean valid;
    public BaseScreen parentScreen;
    public int scrollX;
    public int scrollY;
    public ImageAsset overlayImage;

    // Animations
    public AnimationState currentLayer;
    public boolean isDragging;
    public boolean dayRolled;
    public int  bodyHeight;
    public int col2;
    public int cachedSlot;
    public boolean isDisposed;

    public int flagRotationTimer;
    public int playerRotationTimer;
    public int enemyRotationTimer;

    public int pendingRows;
    public boolean resumePending;
    public int selectedTab;

    public int savedSelection;
    public ImageAsset rankDigitsImage;
    public boolean onlineLeaderboard;
    public ImageAsset secondaryImage;
    public int pruneTimer;
    public int[][] cells;
    public int[] colWidths;
    public boolean enabled;
    public int additionalFactIndex;
    public int screenState;
    public ImageAsset auxImage;
    public int secondaryIndex;
    public int selectedTeamIndex;
    public int allGamesRank;
    // The team statistics overlay (drawTeamStats), opened and closed by MenuScreen: freshStart asks the
    // next draw to start the open animation and reset the scroll, exitRequested closes it, exitTimer is
    // the uptime the current animation started at (0 = start it on the next draw). chosenOption is the
    // info button (1 to 6, ids 74001 to 74006) tapped last, 0 for none. MenuScreen also clears
    // scoreCounter and moveCounter and sets selectedCard to -1 when it opens the overlay.
    public int chosenOption;
    public int scoreCounter;
    public int moveCounter;
    public boolean freshStart;
    public int exitTimer;
    public boolean exitRequested;
    public int selectedCard;
    public AnimationState animation;
    public boolean initialized;
    public int[][][] layoutTable;
    public short[][] codeTable;


  public boolean animating2;
    public int panelOffset;
    public int tabSwitchTime;
    public int lastActivityTime;
    public int scrollOffset;
    public int rowOffset;
    public int visibleRows;
    public int footerHeight;
    public int contentHeight;
    public int pendingScroll;
    public boolean worldRequested;
    public boolean worldLoaded;
    public boolean worldFailed;
    public long[] bestKeys;
    public boolean worldDirty;
    public boolean friendsPending;
    public boolean friendsDirty;
    public int tickCount;
	   public int panelLeft;
	   public ImageAsset imageStart;
	   public ImageAsset imageEnd;
	   public final int[] playerRanks = new int[2];
	   public final long[] playerScores = new long[2];
	   public final int[] cardCounts3 = new int[2];
	   public int[][] rankCounts;
	   public int[][][] recordCounts;
	   public short[][] friendRanks;
	   public final Scroller leftInput = new Scroller();
	   public final Scroller normalView = new Scroller();
	   public boolean dayAttempted;
	   public boolean friendInviteSent;
	   public boolean errorPanel;
    public boolean refreshTime;
    public ImageAsset arrowImage2;
    public ImageAsset scrollThumbImage;
    public ImageAsset focusHighlightImage;
    public boolean pendingOrganic;
    public boolean dailyDirty;
    public JsonNode playersList;
    public int syncTime;
    public int focusLevel;
    public int layoutMode;
    public ImageAsset banner;
    public ImageAsset stickerStrokeImage;
    public int highlightIndex;
    public int scrollState;
    public ImageAsset rowStroke;
    public ImageAsset rowFill;
    public int listOffset;
    public int listLength;
    public ImageAsset ribbonFirst;
    public ImageAsset ribbonOther;
    public int[][] statusBuckets;
    public int[][] altStatusBuckets2;
    public boolean modified;
	public int lastRank;
	public long lastScore;
	public int animatingRows;
	public ImageAsset frameOuterImage;
	public ImageAsset frameStrokeImage;
	public ImageAsset frameFillImage;
	public int panelState;
	public ImageAsset innerFrameFillImage;
	public ImageAsset innerFrameStrokeImage;
	public int scrollSpeed;
	public int selectedRow;
	// Row and drag state of the list that TriPeaksGameState resets when it first shows.
	public int hoverRow;
	public int pressedRow;
	public int dragStartX;
	public int dragStartY;
	public boolean flinging;
	// Row width of the social overlay's friends scoreboard, written by InputHandler2 as it draws.
	public int listWidth;
	public boolean scrollResetPending;
	public int scrollFraction;
	public int scrollTargetRow;
	public boolean opening;
	public int pendingIndex;
	public int zoom;
	public int savedRow;
	public int[][] rowTotals;
	public long[][] savedTimes;
	public short[][] iconTable;
	public int[][] bestValues;
	public int tabIndex;
	public int visibleState;
	public boolean touchLocked;
   // Count panel images
   public int state;
   public int layoutUnit;

   // True when the panel shows yesterday's or last week's results

   // Animation timers of the two avatars
   public int playersAnimTime;
   public int friendsAnimTime;

   public int counter;

   // 1 = all players, anything else = friends

   // Counts indexed by [periodIndex][boardIndex]
   public final int[][] boardPlayerCounts = new int[2][17];
   public final int[][] friendSelfFlags = new int[2][17];
   public int[][] valueTable;
   public short[][] flagTable;
   public final int[][] pastPlayerCounts = new int[2][17];
   public final int[][] pastFriendCounts = new int[2][17];
   public final int[][] pastFriendSelfFlags = new int[2][17];

   // 0 = day, anything else = week

   public int frameIndex;
    public int cameraY;
    public int[] entryTeamIds;
    public int[] entryScores;
    public short[][] scoreMarks;
    public int rowScaleFactor;
    public int rowsClickable;
    public boolean teamDirty;
    public boolean hovered2;
    public int primaryTab;
    public int scrollOffsetTenths;
    public ImageAsset titleImage;
    public AnimationState teamStatusAnim;
    public short[][] avatarImages;
    public int pendingRequestCount;
    public AnimationState contributorsPanel;
    public AnimationState favoriteGamesPanel;
    public final byte[] previewVisible = new byte[3];
	
	public boolean teamRollReady;
	public int logicTimer; // best friend rank entry, column * 17 + slot
	public int savedTimerSlot;
	public int nextUpdateTimestamp;
	public int buildCodeValue;
	public int currentPanelIndex;
	public int activeTab;
	public int dailyScoreCounter2;
	public boolean rankTargetsChanged;
	public int updateInterval;
	public boolean weeklyDirty;
	public boolean pendingRefresh;
	public int dayIntervalTimer;
	public boolean refreshQueued;
	public int nextUpdateStartTimestamp;
	public int currentTeamLabel;
	public boolean screenShown;
	public int pendingRequests;
	
	/**
	 * Slots per column. Packed indices are column*17+slot.
	 */
	private static final int INDICES_NUM = 17;
	/**
	 * The number of columns: 0 uses 'D' keys and 1 uses 'W' keys.
	 */
	private static final int CARD_SLOTS_NUM = 2;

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
        // Fills the 3 x 44 palette that getAnimatedCount reads. Runs after the clearing above but
        // before the assignments below.
        initPalette();
        activeIndex = 0;
        previousState = 0;
        dailyScoreCounter = 0;
        dirty4 = false;
        itemCount = 0;
        dirty2 = true;
        lastRow = 0;
        hasMoves = false;
        columnIndex = 0;
        alpha = -1;
        dirtyCount = 0;
        currentLayer = null;
        friendsAnim = null;
        hasFriends = false;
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
        canRetry = false;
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
        buffer.append(GS60_Android_Main.applet.buildRevision);
        // When the flag is false, the parameter is left out rather than sent as 0.
        if (GS60_Android_Main.applet.stateOverflow) {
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
     * Called from onTick(1) when the screen is shown again: the details overlay list starts from
     * its top on the next draw, as drawPanel does when scrollResetPending is set.
     */
    public final void clearTransientState() {
        scrollResetPending = true;
    }

    /**
     * Called by the Facebook manager when the friends list changes or its request fails. Numeric
     * labels are resolved again against the current list, in both table sets that
     * loadNameStrings covers.
     */
    public final void notifyFriendsUpdated() {
        loadNameStrings(true);
        loadNameStrings(false);
    }

    /**
     * Clears the selected entry, as openScreen does for every mode but 0, so the list is drawn
     * again without a selection.
     */
    public final void resetSelection() {
        selectedIndex = -1;
        cardChanged = true;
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

    /**
     * Parses the server payload while holding lock. Period 0 uses the key letter 'D' and period 1
     * uses 'W', so keys read like "state_count_D1" and "state_score_W1".
     */
    public final void loadServerScores(int size, byte[] data) {
        synchronized (this.lock) {
            StringBuffer key = new StringBuffer(1024);
            StringBuffer value = new StringBuffer(1024);
            this.previousStart = (int) (System.currentTimeMillis() / 1000L);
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
                GS60_Android_Main.applet.achievementTracker.selectFlag = GS60_FacebookConnectMgr.isLoggedIn();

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
                    if (GS60_FacebookConnectMgr.isLoggedIn()) {
                        for (int bucket = 0; bucket < 17; ++bucket) {
                            this.updateCard(bucket, period);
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
                                        if (GS60_Android_Main.applet.audioPlayer.isSelectable(stickerId)) {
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
                this.loadNameStrings(true);
                this.sendPendingRequests();
                // hasBonus is one-shot: it is cleared before the scores or the "No previous
                // scores" alert are shown.
                if (this.hasBonus) {
                    this.hasBonus = false;
                    if (this.mode != 0) {
                        this.openScreen(-1, 0);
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
        return this.teamData.hasChild("TeamAdditionalFacts") && (int) this.teamData.getChild("TeamAdditionalFacts").longValue > index ? 1 + (int) this.teamData.getChild("TeamAdditionalFacts").getChildAt(index).longValue : 1;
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
                int originY = applet.margin;
                this.layoutY = androidx.concurrent.futures.a_2.a(scaledWidth, 106, 795,
                        androidx.concurrent.futures.a_2.a(width, 4, 100,
                        androidx.concurrent.futures.a_2.a(applet.panelHeight, 177, 190, originY)));
                int sideMargin = scaledWidth * 48 / 795;
                // The card width loses both side margins. A 720-wide screen scales to 662, less
                // 79, which gives 583.
                this.cardWidth = scaledWidth - scaledWidth * 96 / 795;
            } else {
                int scaledWidth = width * 102 / 100;
                this.cardWidth = scaledWidth;
                int originY = applet.margin;
                this.layoutY = androidx.concurrent.futures.a_2.a(scaledWidth, 90, 765,
                        androidx.concurrent.futures.a_2.a(applet.panelHeight, 177, 190, originY));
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
            int originY = applet.margin;
            this.layoutY = androidx.concurrent.futures.a_2.a(scaledWidth, 89, 996,
                    androidx.concurrent.futures.a_2.a(applet.panelHeight, 177, 190, originY));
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
                boolean portraitFlag = gameApplet5.screenHeight < fullHeight;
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
                            this.contribRanks[stateIndex2][detailIndex] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(this.contribLabels[stateIndex2][detailIndex]);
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
                this.playerCounts[pi] = 0;
            }
            key.setLength(0);
            key.append("state_plr_count");
            String countKey = key.toString();
            if (GS60_Android_Main.applet.seekKey(dataOffset, countKey, data)) {
                for (int stateIndex2 = 0; stateIndex2 < this.rankCount && stateIndex2 < 128; stateIndex2++) {
                    source.setLength(0);
                    GS60_Android_Main.applet.readSection(countKey, stateIndex2, data, dataOffset, source);
                    this.playerCounts[stateIndex2] = GameApplet.parseIntOrDefault(0, source);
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
                        this.lastWeekRanks[detailType2][j] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(this.lastWeekLabels[detailType2][j]);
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
                    // A player whose team is not in the table (one with no team) has no entry to add to.
                    if (pos == this.rankCount) {
                        continue;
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

    /**
     * Draws one leaderboard row: outline and fill sprites, a game icon, a rank pill, a name line
     * and a right-aligned score pill. The entry shown is formattedValues[row][selectedRow]. That
     * value is used as the column index into the score, rank and best tables for the same row.
     */
    public final void drawLeaderboardRow(int selectedRow, int rowY, int scoreY, int width, int height,
            int infoHeight, int rowPadding, int scoreHeight) {
        StringBuffer buffer = new StringBuffer(1024);
        // Each image is created once and loaded lazily. Loading is retried on every draw until it
        // reports loaded, so a failed load does not stop later frames from trying again.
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
        GameApplet applet = GS60_Android_Main.applet;
        int colorY3 = applet.helpScreen.mode;
        int formatted = formattedValues[row][selectedRow];
        applet.drawSpriteAlpha(rowStrokeImage, rowY, scoreY, width, height, rowStrokeImage.width,
                rowStrokeImage.height, rowStrokeImage.width / 3, rowStrokeImage.height / 3, 1,
                getAnimatedCount(activeIndex, 12, false));
        GS60_Android_Main.applet.drawSpriteAlpha(rowFillImage, rowY, scoreY, width, height,
                rowFillImage.width, rowFillImage.height, rowFillImage.width / 3,
                rowFillImage.height / 3, 1,
                getAnimatedCount(activeIndex, 11, false));

        // The rank comes from rowScoreValues in mode 1 and from friendBestValues in every other
        // mode.
        int rank = colorY3 == 1 ? rowScoreValues[row][formatted] : friendBestValues[row][formatted];
        long score = scores[row][formatted];
        // This equals height for any realistic height, so the icon fills the row. textHeight is
        // slightly wider, for example 190 becomes 192.
        int icon = height * 118 / 118;
        int textHeight = icon * 192 / 190;
        int inset = (height - icon) / 2;
        int iconX = rowY + inset;
        int iconY = scoreY + inset;
        GS60_Android_Main.applet.drawGameButton(formatted, iconX, iconY, textHeight, icon, -1);
        // Entry 0 gets a label over its icon. Mode 0 shows "All Games". Other modes show "Daily 3"
        // for row 0 and "Weekly 3" for every other row.
        if (formatted == 0) {
            GS60_Android_Main.applet.drawBatch.tint(0, 0xFBEFDF);
            int msgH = icon * 18 / 100;
            int msgY = iconY + icon * 10 / 100;
            if (colorY3 == 0) {
                int pH = textHeight * 6 / 10;
                GS60_Android_Main.applet.drawGameSelect(18,
                        iconX + (textHeight - pH) / 2,
                        iconY + icon * 28 / 100,
                        pH,
                        pH);
                GS60_Android_Main.applet.drawText(iconX, msgY,
                        textHeight, msgH, "All Games", 1);
            } else {
                int pW = textHeight * 157 / 191;
                int pX = iconX + textHeight * 17 / 191;
                int pY = msgY + msgH * 20 / 18;
                int pH2 = textHeight * 45 / 100;
                GS60_Android_Main.applet.activeDeck = 0xFBEFDF;
                GS60_Android_Main.applet.drawQuad(pX, pY, pW, 2);
                GS60_Android_Main.applet.drawGameSelect(17, iconX + (textHeight - pH2) / 2,
                        iconY + (icon - pH2) / 2,
                        pH2,
                        pH2);
                String gameName = row == 0 ? "Daily 3" : "Weekly 3";
                GS60_Android_Main.applet.drawText(iconX, msgY,
                        textHeight, msgH, gameName, 1);
            }
        }
        GameApplet applet2 = GS60_Android_Main.applet;
        int screenWidth = applet2.screenWidth;
        int screenHeight = applet2.screenHeight2;
        int unit = unitSize;
        // 22937 / 16384 is about 1.4: the ratio of the long to the short screen side
        int pillOffset = unit * 10 / ((screenWidth < screenHeight
                ? (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? applet2.scale * 795 : applet2.scale * 765
                : applet2.scale * 996) / 2);
        int scale = applet2.scale;
        int scoreRowX = pillOffset * scale / 2 + textHeight + iconX;
        int pillTop;
        int pillDivisor;
        if (screenWidth < screenHeight) {
            pillTop = unit * 8;
            pillDivisor = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            pillTop = unit * 8;
            pillDivisor = scale * 996;
        }
        // This is the same offset pattern, with unit * 8 in place of unit * 10.
        int badgeY = pillTop / (pillDivisor / 2) * scale / 2 + scoreY;
        if (rankPillFill == null || !rankPillFill.loaded) {
            if (rankPillFill == null) {
                rankPillFill = new ImageAsset();
            }
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (rankPillStroke == null || !rankPillStroke.loaded) {
            if (rankPillStroke == null) {
                rankPillStroke = new ImageAsset();
            }
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        int badgeH = rowPadding * 8 / 10;
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStroke, scoreRowX, badgeY,
                infoHeight, rowPadding, rankPillStroke.width, rankPillStroke.height,
                rankPillStroke.width / 3, rankPillStroke.height / 2,
                9, getAnimatedCount(activeIndex, 23, false));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, scoreRowX, badgeY,
                infoHeight, rowPadding, rankPillFill.width, rankPillFill.height,
                rankPillFill.width / 3, rankPillFill.height / 2,
                9, getAnimatedCount(activeIndex, 23, false));
        GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(0));
        buffer.setLength(0);
        buffer.append("Rank: ");
        buffer.append(rank);
        // This centres the text, which is 80% of the pill height. For example, rowPadding 50 gives
        // badgeH 40 and an offset of 5.
        int textOffset = (rowPadding - badgeH) / 2;
        GS60_Android_Main.applet.drawText(scoreRowX + rowPadding / 4, badgeY + textOffset,
                infoHeight - rowPadding / 2, badgeH, buffer.toString(), 0);

        int nameH = rowPadding * 11 / 10;
        GameApplet applet4 = GS60_Android_Main.applet;
        int screenWidth2 = applet4.screenWidth;
        int screenHeight2 = applet4.screenHeight;
        int nameOffset;
        if (screenWidth2 < screenHeight2) {
            // This is the same aspect-dependent divisor as above, with 112 units for the name
            // line.
            int offsetUnits = unitSize * 112;
            int aspect = screenHeight2 > screenWidth2 ? (screenHeight2 << 14) / screenWidth2 : (screenWidth2 << 14) / screenHeight2;
            int nameScale = applet4.scale;
            nameOffset = offsetUnits / ((aspect <= 22937 ? nameScale * 795 : nameScale * 765) / 2);
        } else {
            int offsetUnits = unitSize * 112;
            nameOffset = offsetUnits / (applet4.scale * 996 / 2);
        }
        int nameY = nameOffset * applet4.scale / 2 + scoreY - nameH;
        int col2W = width * 237 / 606;
        int nameColor = getAnimatedCount(activeIndex, 23, false);
        applet4.drawBatch.tint(0, nameColor);
        buffer.setLength(0);
        // Entry 0 is always labelled "Daily 3", whatever the row. Other entries use string number
        // formatted + 1004.
        if (formatted == 0) {
            buffer.append("Daily 3");
        } else {
            GS60_Android_Main.applet.cardPlacer.appendString(buffer, formatted + 1005 - 1);
        }
        GS60_Android_Main.applet.drawText(scoreRowX, nameY, col2W,
                nameH, buffer.toString(), 0);

        int scoreInfoColor = getAnimatedCount(activeIndex, 14, false);
        GS60_Android_Main.applet.drawBatch.tint(0, scoreInfoColor);
        int barW = rowY + width;
        // barW - rowY is the row width, so the pill starts at 99% of the space left after the name
        // column. For example, width 606 gives col2W 237 and barY 365.
        int barY = (barW - rowY - col2W) * 99 / 100;
        int rowTextH = rowPadding / 3;
        int barX = rowTextH * 2 + scoreHeight;
        GameApplet applet5 = GS60_Android_Main.applet;
        int screenWidth3 = applet5.screenWidth;
        int screenHeight3 = applet5.screenHeight;
        int scoreFieldOffset;
        if (screenWidth3 < screenHeight3) {
            scoreFieldOffset = unitSize * 10 / (((screenHeight3 > screenWidth3 ? (screenHeight3 << 14) / screenWidth3 : (screenWidth3 << 14) / screenHeight3) <= 22937
                    ? applet5.scale * 795 : applet5.scale * 765) / 2);
        } else {
            int offsetUnits = unitSize * 10;
            scoreFieldOffset = offsetUnits / (applet5.scale * 996 / 2);
        }
        int scoreFieldY = scoreFieldOffset * applet5.scale / 2 + scoreY;
        int scoreFieldW = applet5.fitTextWidth(screenWidth3, badgeH, "Score: ");
        int scoreValueW = barX + scoreFieldW;
        // barY is a width. The pill shrinks to the label plus the padding when that fits, and
        // never grows past the 99% limit.
        if (scoreValueW <= barY) {
            barY = scoreValueW;
        }
        GameApplet applet6 = GS60_Android_Main.applet;
        int screenWidth4 = applet6.screenWidth;
        int screenHeight4 = applet6.screenHeight;
        int rightInset;
        if (screenWidth4 < screenHeight4) {
            int offsetUnits = unitSize * 10;
            int aspect = screenHeight4 > screenWidth4 ? (screenHeight4 << 14) / screenWidth4 : (screenWidth4 << 14) / screenHeight4;
            int insetScale = applet6.scale;
            rightInset = offsetUnits / ((aspect <= 22937 ? insetScale * 795 : insetScale * 765) / 2);
        } else {
            int offsetUnits = unitSize * 10;
            rightInset = offsetUnits / (applet6.scale * 996 / 2);
        }
        // This right-aligns the pill: from the row's right edge, subtract the inset and then the
        // pill width.
        int leftStart = barW - rightInset * applet6.scale / 2 - barY;
        applet6.drawSpriteAlpha(rankPillStroke, leftStart, scoreFieldY,
                barY, rowPadding, rankPillStroke.width, rankPillStroke.height,
                rankPillStroke.width / 3, rankPillStroke.height / 2,
                9, getAnimatedCount(activeIndex, 23, false));
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, leftStart, scoreFieldY,
                barY, rowPadding, rankPillFill.width, rankPillFill.height,
                rankPillFill.width / 3, rankPillFill.height / 2,
                9, findActiveRank(0));

        int secondStart = leftStart + rowTextH;
        GameApplet applet7 = GS60_Android_Main.applet;
        int screenWidth5 = applet7.screenWidth;
        int screenHeight5 = applet7.screenHeight;
        int scoreInset = unitSize * 10 / ((screenWidth5 < screenHeight5
                ? (screenHeight5 > screenWidth5 ? (screenHeight5 << 14) / screenWidth5 : (screenWidth5 << 14) / screenHeight5) <= 22937
                        ? applet7.scale * 795 : applet7.scale * 765
                : applet7.scale * 996) / 2);
        int scoreScale = applet7.scale;
        int secondScoreW = barW - scoreInset * scoreScale / 2 - secondStart - rowTextH;
        int scoreTextY = (screenWidth5 < screenHeight5
                ? unitSize * 10 / (((screenHeight5 > screenWidth5 ? (screenHeight5 << 14) / screenWidth5 : (screenWidth5 << 14) / screenHeight5) <= 22937
                        ? scoreScale * 795 : scoreScale * 765) / 2)
                : unitSize * 10 / (scoreScale * 996 / 2)) * scoreScale / 2 + scoreY;
        // When the label has no width it is skipped, and the value gets the whole field.
        if (scoreFieldW != 0) {
            applet7.drawText(secondStart, scoreTextY + textOffset,
                    scoreFieldW, badgeH, "Score: ", 2);
        }
        buffer.setLength(0);
        appendScore(buffer, score);
        GS60_Android_Main.applet.drawText(secondStart + scoreFieldW, scoreTextY + textOffset,
                secondScoreW - scoreFieldW, badgeH, buffer.toString(), 2);
        // The tag is drawn over the score pill only in mode 1.
        if (colorY3 == 1) {
            drawLeaderboardTag(leftStart, scoreFieldY, barY, rowPadding, formatted, false);
        }
    }

    /**
     * Reads the team version from data and reloads the teams only when that version is strictly
     * newer. The lock serialises the version check with the update.
     */
    public final void loadTeamData(int row, byte[] data) {
        synchronized (lock) {
            StringBuffer buffer = new StringBuffer(1024);
            GS60_Android_Main.applet.upsellPopup("TeamVer", data, row, buffer);
            // An unreadable version becomes -1, which passes the check only while teamVersion is
            // below -1.
            int version = GameApplet.parseIntOrDefault(-1, buffer);
            if (version > teamVersion) {
                // teamVersion advances only when the team file is stored successfully. On failure
                // the same version is tried again on the next call, but loadTeams still runs now.
                if (GS60_Android_Main.applet.saveToFile("TeamJSON", data, row, "team.bin")) {
                    teamVersion = version;
                }
                loadTeams();
            }
        }
    }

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
        int screenHeight = GS60_Android_Main.applet.screenHeight2;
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
                : LayoutMath.unitsPerScale(scale, 996, 2, unitSize * (x == 0 ? 129 : 463))) * scale / 2;
        // Only the unselected tab is pushed down 12 units; the selected tab sits at y = 0.
        int tabY = this.row != x ? (portrait ? unitSize * 12 / portraitDivisor
                : LayoutMath.unitsPerScale(scale, 996, 2, unitSize * 12)) * scale / 2 : 0;
        int tabWidth = unitSize * (portrait ? 309 : 322) / (portrait ? portraitDivisor : scale * 996 / 2) * scale / 2;
        int tabHeight = androidx.concurrent.futures.a_2.a(frameWidth, 12, 128, height);
        int pad = scale * 8 / 2;
        int timerSize = (portrait ? unitSize * 140 / portraitDivisor
                : LayoutMath.unitsPerScale(scale, 996, 2, unitSize * 133)) * scale / 2;
        int pressOffset = 0;
        // The selected tab registers no hit area, so only the other tab can be pressed. Its id is
        // 70015 plus the tab index.
        if (this.row != x) {
            GS60_Android_Main.applet.renderer.registerHitArea(tabX, tabY, tabWidth, tabHeight, 70015 + x, 280);
            // A pressed tab is drawn slightly lower
            if (GS60_Android_Main.applet.pressedHitId == 70015 + x) {
                // With a tab height of 110 the press offset is 5.
                pressOffset = tabHeight * 5 / 100;
            }
        }
        int dim = pressOffset + tabY;
        // The frame, then the stroke, then the fill are drawn, each clipped to a different height.
        // The later layers cover the earlier ones.
        GS60_Android_Main.applet.renderer.setScissor(tabX, dim, tabWidth, tabHeight - frameImage.width * 9 / 128, 1);
        GS60_Android_Main.applet.drawSpriteAlpha(frameImage, tabX, dim, tabWidth, tabHeight, frameWidth, frameHeight, frameWidth / 4, frameHeight / 4, 1, findActiveRank(0));
        GS60_Android_Main.applet.renderer.disableScissor();
        int innerX = tabX + pad;
        int innerWidth = tabWidth - pad * 2;
        int innerY = dim + pad;
        GS60_Android_Main.applet.renderer.setScissor(innerX, innerY, innerWidth, frameImage.width * 10 / 128 + (height - innerY), 1);
        GS60_Android_Main.applet.drawSpriteAlpha(strokeImage, innerX, innerY, innerWidth, tabHeight, strokeImage.width, strokeImage.height, strokeImage.width / 4, strokeImage.height / 4, 1, findActiveRank(4));
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.renderer.setScissor(innerX, innerY, innerWidth, frameImage.width * 14 / 128 + (height - innerY), 1);
        GS60_Android_Main.applet.drawSpriteAlpha(fillImage, innerX, innerY, innerWidth, tabHeight, fillImage.width, fillImage.height, fillImage.width / 4, fillImage.height / 4, 1, findActiveRank(x == 0 ? 3 : 8));
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(x == 0 ? 5 : 0));
        // The label takes 64/110 of the tab height and the timer pill 31/110.
        int f1 = tabHeight * 64 / 110;
        int f2 = androidx.concurrent.futures.a_2.a(tabHeight, 2, 110, innerY);
        int spl = fillImage.width * 10 / 90;
        if (this.compact) {
            GS60_Android_Main.applet.drawText(innerX + spl, f2, innerWidth - spl * 2, f1, x == 0 ? "Previous Day" : "Previous Week", 1);
            // Shows time elapsed since previousStart plus rowHeights[x], only for the selected tab
            // and only when bit x of mode is set.
            if (this.row == x && (this.mode >> x & 1) != 0) {
                int offset = this.rowHeights[x];
                drawTimerPill((int) (System.currentTimeMillis() / 1000L) - this.previousStart + offset, innerWidth / 2 + innerX,
                        androidx.concurrent.futures.a_2.a(tabHeight, 4, 110, f2 + f1), timerSize, tabHeight * 31 / 110, false);
            }
        } else {
            GS60_Android_Main.applet.drawText(innerX + spl, f2, innerWidth - spl * 2, f1, x == 0 ? "Daily" : "Weekly", 1);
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
                    boolean recurrBonus = GS60_Android_Main.applet.cardDeck.isLoggedIn();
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
                    if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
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
                        int[] percents = altPercentTable[page];
                        boolean power = GS60_Android_Main.applet.cardDeck.isLoggedIn();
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


    /**
     * Sends whichever leaderboard requests are due and allowed on this call. Nothing is sent while
     * the applet reports dataChanged.
     */
    public final void pollLeaderboards() {
        if(GS60_Android_Main.applet.dataChanged) {
            return;
        }
        if(this.needsReload) {
            int i = (int)(System.currentTimeMillis() / 1000L);
            // The difference is negative if the clock was set back since the last send, and that
            // also counts as due.
            int j = i - this.fadeLevel;
            // True for 5 seconds after a send when a network is present, or for 185 seconds when
            // the network type is 0. For example, a send 3 seconds ago is fresh and one 10 seconds
            // ago is not.
            this.highLevelFresh = j <= ((NetConnector.getNetworkType() != 0) ? 5 : 185);
            // at most one request every 180 seconds
            if((j >= 180 || j < 0) && GS60_Android_Main.applet.lastStatus > 0) {
                if(NetConnector.getNetworkType() != 0) {
                    GS60_Android_Main.applet.cardDeck.getClass();
                    if(!GS60_FacebookConnectMgr.isLoggedIn() || GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
                        // dirty3 stays set after the send below, so no second high-level request
                        // goes out until something clears it. A rankCount of 0 blocks the request.
                        if(!this.dirty3 && this.rankCount > 0) {
                            GS60_Android_Main.applet.bufferState.status = 0;
                            StringBuffer stringbuffer = new StringBuffer(32767);
                            stringbuffer.setLength(0);
                            stringbuffer.append("&cmd=cq_get_ldb_high_level");
                            appendBlacklist(stringbuffer);
                            appendTeamVersion(stringbuffer);
                            appendTeam(stringbuffer);
                            appendFriendList(stringbuffer);
                            stringbuffer.append("&breakout_id=").append(5);
                            GS60_Android_Main.applet.bufferState.sendRequest(3, 23, stringbuffer.toString());
                            this.dirty3 = true;
                            // The timestamp is taken when the request is sent, not when a reply
                            // arrives, so the 180-second spacing counts from the send.
                            this.fadeLevel = i;
                            this.highLevelFresh = false;
                        }
                    }
                }
            }
        }
        if(this.appendTeamLabel && GS60_Android_Main.applet.boardState.buildCode <= 73793792 && !GS60_Android_Main.applet.boardState.autoExit && NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.lastStatus > 0) {
            GS60_Android_Main.applet.cardDeck.getClass();
            if(!GS60_FacebookConnectMgr.isLoggedIn() || GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
                if(!this.dirty4) {
                    int i = (int)(System.currentTimeMillis() / 1000L);
                    // Unlike the other requests, a negative difference does not count as due here.
                    // After the clock is set back, this request waits until the difference reaches
                    // 180.
                    if(i - this.lastPreviousTime >= 180) {
                        GS60_Android_Main.applet.bufferState.status = 0;
                        StringBuffer stringbuffer1 = new StringBuffer(32767);
                        stringbuffer1.setLength(0);
                        stringbuffer1.append("&cmd=cq_get_ldb_previous_data");
                        appendBlacklist(stringbuffer1);
                        GS60_Android_Main.applet.bufferState.sendRequest(3, 26, stringbuffer1.toString());
                        this.dirty4 = true;
                        this.lastPreviousTime = i;
                    }
                }
            }
        }
        BaseScreen screen = GS60_Android_Main.applet.currentScreen2;
        // && binds tighter than ||, so help mode 2 and !compact apply only to the help screen. The
        // board and background screens qualify on their own.
        if(this.dayCompleted && this.visible && (screen == GS60_Android_Main.applet.boardState || screen == GS60_Android_Main.applet.backgroundRenderer || screen == GS60_Android_Main.applet.helpScreen && GS60_Android_Main.applet.helpScreen.mode == 2 && !this.compact) && GS60_Android_Main.applet.boardState.buildCode <= 73793792 && !GS60_Android_Main.applet.boardState.autoExit) {
            int j = (int)(System.currentTimeMillis() / 1000L);
            int k = j - this.lastRequestTime;
            this.hovered = k <= ((NetConnector.getNetworkType() != 0) ? 5 : 185);
            if(NetConnector.getNetworkType() != 0 && (k >= 180 || k < 0) && !this.intermediateRequested) {
                GS60_Android_Main.applet.cardDeck.getClass();
                // Here the Facebook session must be enabled and the status must be 1. The
                // high-level and previous-data requests also run when the session is disabled.
                if(GS60_FacebookConnectMgr.isLoggedIn() && GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
                    GS60_Android_Main.applet.bufferState.status = 0;
                    StringBuffer stringbuffer2 = new StringBuffer(32767);
                    stringbuffer2.setLength(0);
                    stringbuffer2.append("&cmd=cq_get_ldb_intermediate");
                    appendBlacklist(stringbuffer2);
                    // A negative gameType leaves the parameter out.
                    if(this.gameType >= 0) {
                        stringbuffer2.append("&game_type=").append(this.gameType);
                    }
                    appendTeamVersion(stringbuffer2);
                    appendTeam(stringbuffer2);
                    GS60_Android_Main.applet.bufferState.sendRequest(3, 25, stringbuffer2.toString());
                    this.intermediateRequested = true;
                    this.lastRequestTime = j;
                    this.hovered = false;
                }
            }
        }
        // Called on every poll while the help screen shows. requestFullLeaderboard applies its own
        // 180-second limit.
        if(this.active && this.visible && GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.helpScreen)
            requestFullLeaderboard();
    }

    public final void drawLeaderboardWindow(int i, int j) {
        this.viewMode = i;
        if(this.windowFillImage2 == null || !this.windowFillImage2.loaded) {
            if(this.windowFillImage2 == null) {
                this.windowFillImage2 = new ImageAsset();
            }
            this.windowFillImage2.loadImage("/m2_window_outside_fill_color.png");
        }
        if(this.windowStrokeImage2 == null || !this.windowStrokeImage2.loaded) {
            if(this.windowStrokeImage2 == null) {
                this.windowStrokeImage2 = new ImageAsset();
            }
            this.windowStrokeImage2.loadImage("/m2_window_outside_stroke_color.png");
        }
        if(this.avatarImage == null || !this.avatarImage.loaded) {
            if(this.avatarImage == null) {
                this.avatarImage = new ImageAsset();
            }
            this.avatarImage.loadImage("/m2_wallpaper_pattern_1.png");
        }
        int k = this.windowFillImage2.width;
        int l = this.windowFillImage2.height;
        // Border width is 18/180 of the fill texture width, so a 180-wide texture gives 18.
        int i1 = k * 0x12 / 180;
        int sh = GS60_Android_Main.applet.screenHeight;
        int sh2 = GS60_Android_Main.applet.screenHeight2;
        // window inset depends on orientation and on the screen's aspect ratio (22937 is about 1.4 in 14-bit fixed point)
        int k1 = (sh < sh2 ? ((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? -48 : -31) : -39) * GS60_Android_Main.applet.frameCounter / 2;
        int l1 = (sh < sh2 ? ((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? -106 : -90) : -89) * GS60_Android_Main.applet.frameCounter / 2;
        // k1 is negative, so the window is wider than the board. With boardWidth 600, frameCounter
        // 2 and k1 -48, the width is 600 + 96 = 696.
        int i3 = this.boardWidth * GS60_Android_Main.applet.frameCounter / 2 - k1 * 2;
        this.unitSize = i3;
        int j3 = this.boardHeight * GS60_Android_Main.applet.frameCounter / 2 - l1 * 2 + i1;
        // the extra height taken by the ad, if shown, is added to the window height
        GS60_Android_Main.applet.drawSpriteAlpha(this.windowFillImage2, k1, l1, i3, j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), k, l, k / 3, l / 3, 1, findActiveRank(29));
        GS60_Android_Main.applet.renderer.setScissor(k1 + i1, l1 + i1, i3 - i1 * 2, j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) - i1 * 2, 1);
        // The pattern is drawn at alpha 26 of 255, and full alpha is restored after it.
        GS60_Android_Main.applet.renderer.alpha = 0x1a;
        int k3;
        if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2)
            k3 = (i3 * 10) / 85;
        else
            k3 = i3 / 15;
        int scaleFactor = GS60_Android_Main.applet.frameCounter;
        k3 = k3 * scaleFactor / 2 << 14;
        int l3 = LayoutMath.unitsPerScale(this.avatarImage.width, scaleFactor, 2, k3);
        int left = k1 << 14;
        int top = l1 << 14;
        // Paired with the popMatrix call after the quad. Drawing between them uses this transform.
        GS60_Android_Main.applet.renderer.transformAround(l3, l3, left, top, 0);
        // Reciprocal of l3 in 14-bit fixed point. With l3 = 32768 (2.0), scale is 8192 (0.5), so a
        // width of 696 becomes k5 = 348.
        long scale = (int)(0x10000000L / l3);
        int k5 = (int)((i3 << 14) * scale >> 14) >> 14;
        int j7 = (int)((j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) << 14) * scale >> 14) >> 14;
        int right = k1 + k5 << 14;
        int bottom = l1 + j7 << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(avatarImage, left, top, right, top, left, bottom, right, bottom, 0, 0, k5 << 14, j7 << 14, findActiveRank(30));
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.alpha = 0xff;
        if(GS60_Android_Main.applet.adManager.canShow) {
            GS60_Android_Main.applet.adManager.getAvailableCount();
            long unusedScale = 0x10000000L / this.zoomFactor;
        }
        // Drawn while the scissor is still set, so the panel is clipped to the window interior.
        drawScorePanel(k1, l1, i3);
        // The stroke is drawn after the scissor is disabled so the border itself is not clipped.
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.drawSpriteAlpha(this.windowStrokeImage2, k1, l1, i3, j3 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.windowStrokeImage2.width, this.windowStrokeImage2.height, this.windowStrokeImage2.width / 3, this.windowStrokeImage2.height / 3, 1, findActiveRank(33));
        if(this.frameImage == null || !this.frameImage.loaded) {
            if(this.frameImage == null) {
                this.frameImage = new ImageAsset();
            }
            this.frameImage.loadImage("/m2_leaderboard_frame_white_outer.png");
        }
        if(this.frameStroke == null || !this.frameStroke.loaded) {
            if(this.frameStroke == null) {
                this.frameStroke = new ImageAsset();
            }
            this.frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        if(this.frameFill == null || !this.frameFill.loaded) {
            if(this.frameFill == null) {
                this.frameFill = new ImageAsset();
            }
            this.frameFill.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
        }
        int w = this.windowFillImage2.width;
        int i4 = w * 9 / 128;
        // k3 becomes the frame's top offset. With unitSize 696, frameCounter 2 and portrait ratio
        // up to 22937, the divisor is 795. That gives 8 for the team panel, 63 for the header
        // layout and 39 otherwise.
        if(this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1) {
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            if(sh < sh2) {
                k3 = (unitSize * 10) /
                        (((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? 795 * GS60_Android_Main.applet.frameCounter : 765 * GS60_Android_Main.applet.frameCounter) / 2);
            } else {
                k3 = LayoutMath.unitsPerScale(GS60_Android_Main.applet.frameCounter, 996, 2, unitSize * 10);
            }
        } else if(this.viewMode != 0 || this.compact) {
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            if(sh < sh2) {
                k3 = (unitSize * 72) /
                        (((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? 795 * GS60_Android_Main.applet.frameCounter : 765 * GS60_Android_Main.applet.frameCounter) / 2);
            } else {
                k3 = LayoutMath.unitsPerScale(GS60_Android_Main.applet.frameCounter, 996, 2, unitSize * 70);
            }
        } else {
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            if(sh < sh2) {
                k3 = (unitSize * 45) /
                        (((sh2 > sh ? (sh2 << 14) / sh : (sh << 14) / sh2) <= 22937 ? 795 * GS60_Android_Main.applet.frameCounter : 765 * GS60_Android_Main.applet.frameCounter) / 2);
            } else {
                k3 = LayoutMath.unitsPerScale(GS60_Android_Main.applet.frameCounter, 996, 2, unitSize * 45);
            }
        }
        k3 *= GS60_Android_Main.applet.frameCounter;
        k3 /= 2;
        this.height = k3;
        int frameScale = GS60_Android_Main.applet.frameCounter;
        int j4 = this.boardWidth * frameScale / 2;
        int l4 = gi.A(w, 18, 128, this.boardHeight * frameScale / 2 - k3, 0);
        // The header is drawn before the frame sprites with 1 - row and after them with row. With
        // row 0 the calls get 1 then 0; with row 1, 0 then 1.
        if(this.viewMode != 0 || this.compact) {
            drawHeader(1 - row);
        }
        GS60_Android_Main.applet.renderer.setScissor(i4 + 0, k3 + i4, j4 - i4 * 2, l4 - i4 * 2 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), 1);
        GS60_Android_Main.applet.activeDeck = findActiveRank(1);
        GS60_Android_Main.applet.drawQuad(0, k3, j4, (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) + l4);
        GS60_Android_Main.applet.renderer.alpha = 0xff;
        int j5;
        if(GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2)
            j5 = (j4 * 10) / 65;
        else
            j5 = j4 / 9;
        int patternScale = GS60_Android_Main.applet.frameCounter;
        j5 = j5 * patternScale / 2 << 14;
        int i6 = LayoutMath.unitsPerScale(this.avatarImage.width, patternScale, 2, j5);
        int frameTop = k3 << 14;
        GS60_Android_Main.applet.renderer.transformAround(i6, i6, 0, frameTop, 0);
        long scale2 = (int)(0x10000000L / i6);
        int k7 = (int)((j4 << 14) * scale2 >> 14) >> 14;
        int l7 = (int)(((GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0) + l4 << 14) * scale2 >> 14) >> 14;
        l7 += (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0);
        int right2 = k7 + 0 << 14;
        int bottom2 = k3 + l7 << 14;
        GS60_Android_Main.applet.renderer.drawClippedQuad(avatarImage, 0, frameTop, right2, frameTop, 0, bottom2, right2, bottom2, 0, 0, k7 << 14, l7 << 14, findActiveRank(2));
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.alpha = 0xff;
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.drawSpriteAlpha(this.frameImage, 0, k3, j4, l4 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.frameImage.width, this.frameImage.height, this.frameImage.width / 3, this.frameImage.height / 3, 1, findActiveRank(0));
        GS60_Android_Main.applet.drawSpriteAlpha(this.frameStroke, 0, k3, j4, l4 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.frameStroke.width, this.frameStroke.height, this.frameStroke.width / 3, this.frameStroke.height / 3, 1, findActiveRank(4));
        // Fill colour index 3 is used for row 0 and 8 otherwise.
        GS60_Android_Main.applet.drawSpriteAlpha(this.frameFill, 0, k3, j4, l4 + (GS60_Android_Main.applet.adManager.canShow ? (int)((long)(GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int)(0x10000000L / this.zoomFactor) >> 14) >> 14 : 0), this.frameFill.width, this.frameFill.height, this.frameFill.width / 3, this.frameFill.height / 3, 1, findActiveRank(this.row == 0 ? 3 : 8));
        if(this.viewMode != 0 || this.compact) {
            drawHeader(row);
        }
        drawLeaderboard(j);
        if(this.compact) {
            drawWindow(j);
            if(this.attemptRank != 0) {
                drawPanel(j);
            }
        } else if(this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1) {
            drawTeamPanel();
        }
        // The spinner shows while a full, high-level or intermediate request is pending. A pending
        // previous-data request does not show it.
        if(this.fetchedFlag || this.dirty3 || this.intermediateRequested) {
            ImageAsset spinner = GS60_Android_Main.applet.backgroundImage2;
            sh = GS60_Android_Main.applet.screenHeight;
            sh2 = GS60_Android_Main.applet.screenHeight2;
            // loading indicator centred in the window, sized from the shorter screen side
            int size = (sh2 > sh ? sh : sh2) * 128 / 1536;
            // With a shorter side of 1080, the size is 90, so the spinner's corner sits 45 up and
            // left of the window centre.
            GameApplet.drawRotatingSprite(spinner, i3 / 2 + k1 - size / 2, j3 / 2 + l1 - size / 2, size, size, 0xffffff);
        }
    }

    public final void requestFullLeaderboard() {
        // The same buildCode and autoExit gate as the other requests.
        if(GS60_Android_Main.applet.boardState.buildCode > 73793792 || GS60_Android_Main.applet.boardState.autoExit) {
            return;
        }
        int i = (int)(System.currentTimeMillis() / 1000L);
        int j = i - this.lastFullTime;
        this.fullFresh = j <= ((NetConnector.getNetworkType() != 0) ? 5 : 185);
        // fetchedFlag stays set after a send, so no second full request goes out until something
        // clears it.
        if((j >= 180 || j < 0) && !this.fetchedFlag) {
            GS60_Android_Main.applet.cardDeck.getClass();
            // Only an enabled session is required here; the cardDeck status is not checked.
            if(GS60_FacebookConnectMgr.isLoggedIn()) {
                if(NetConnector.getNetworkType() != 0) {
                    GS60_Android_Main.applet.bufferState.status = 0;
                    StringBuffer stringbuffer = new StringBuffer(32767);
                    stringbuffer.setLength(0);
                    stringbuffer.append("&cmd=cq_get_ldb_full");
                    appendBlacklist(stringbuffer);
                    appendTeamVersion(stringbuffer);
                    appendTeam(stringbuffer);
                    GS60_Android_Main.applet.bufferState.sendRequest(3, 24, stringbuffer.toString());
                    this.fetchedFlag = true;
                    this.lastFullTime = i;
                    this.fullFresh = false;
                } else {
                    // Offline, lastFullTime is not updated, so the next call tries again.
                    this.active3 = false;
                    this.active2 = true;
                }
            }
        }
    }

    // Draw corners are passed in 18.14 fixed point. The aspect ratio is 2.14 fixed point; 22937 is about 1.4.
    public final void drawScorePanel(int a_x, int pad, int a_w)
    {
        // The compact view draws one pair of decor images placed from windowFillImage2's width.
        // Otherwise the corner art follows viewMode. After either, the title pill is always drawn,
        // plus the countdown for the weekly tournament.
        if (compact) {
            // Each asset is loaded lazily. It is created once when null, and loadImage is retried
            // on every draw until isLoaded reports true, so a load that has not finished is simply
            // attempted again next frame.
            ImageAsset image = this.decorImage27;
            if (image == null || !image.isLoaded()) {
                if (this.decorImage27 == null) {
                    this.decorImage27 = new ImageAsset();
                }
                this.decorImage27.loadImage("/m2_decor_27.png");
            }
            image = this.cardImage;
            if (image == null || !image.isLoaded()) {
                if (this.cardImage == null) {
                    this.cardImage = new ImageAsset();
                }
                this.cardImage.loadImage("/m2_decor_28.png");
            }
            // Offsets here are thousandths of windowFillImage2's width, which must already be set.
            // A 1000-wide fill puts the left decor 20 right of a_x and 55 above pad.
            int leftX = windowFillImage2.getWidth() * 20 / 1000 + a_x;
            int leftY = pad - windowFillImage2.getWidth() * 55 / 1000;
            int leftSrcW = this.decorImage27.getWidth();
            int leftSrcH = this.decorImage27.getHeight();
            GameApplet applet = GS60_Android_Main.applet;
            int screenHeight = applet.screenHeight;
            int screenHeight2 = applet.screenHeight2;
            int leftUnits;
            if (screenHeight < screenHeight2) {
                int units = cachedValue2 * 70;
                // This divides the larger side by the smaller, so the ratio is at least 16384
                // (1.0) in either orientation. Both screen heights must be nonzero.
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                int factor = applet.frameCounter;
                // The size is cut to whole steps before it is multiplied back. With cachedValue2
                // 1000 and frameCounter 2, 70000 / (1590 / 2) = 88 and leftW = 88 * 2 / 2 = 88.
                // frameCounter must be at least 1, or the halved divisor is zero and the division
                // throws.
                leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
            } else {
                int units = cachedValue2 * 90;
                leftUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
            }
            int leftW = leftUnits * applet.frameCounter / 2;
            // The height follows the source aspect ratio from the chosen width: a 200 x 100 source
            // drawn 88 wide gets 44. A zero source width throws ArithmeticException.
            int leftH = leftSrcH * leftW / leftSrcW;
            Renderer renderer = applet.renderer;
            int leftX0 = leftX << 14;
            int leftY0 = leftY << 14;
            // Addition binds tighter than the shift, so this is (leftX + leftW) << 14. Any
            // coordinate outside about plus or minus 131071 overflows the int once shifted.
            int leftX1 = leftX + leftW << 14;
            int leftY1 = leftY + leftH << 14;
            // The corners go top-left, top-right, bottom-left, bottom-right, followed by the full
            // source rectangle in the same fixed point. The whole image is stretched axis-aligned
            // into the box.
            renderer.drawClippedQuad(this.decorImage27, leftX0, leftY0, leftX1, leftY0, leftX0, leftY1, leftX1, leftY1, 0, 0,
                    leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
            int rightSrcW = this.cardImage.getWidth();
            int rightSrcH = this.cardImage.getHeight();
            applet = GS60_Android_Main.applet;
            screenHeight = applet.screenHeight;
            screenHeight2 = applet.screenHeight2;
            int rightUnits;
            if (screenHeight < screenHeight2) {
                int units = cachedValue2 * 70;
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                int factor = applet.frameCounter;
                rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
            } else {
                int units = cachedValue2 * 90;
                rightUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
            }
            int rightW = rightUnits * applet.frameCounter / 2;
            int rightH = rightSrcH * rightW / rightSrcW;
            // The right decor is placed so its right edge sits 50 thousandths of the fill width
            // inside a_x + a_w. It rises 105 thousandths above pad, against 55 on the left.
            int rightX = a_x + a_w - rightW - windowFillImage2.getWidth() * 50 / 1000;
            int rightY = pad - windowFillImage2.getWidth() * 105 / 1000;
            renderer = GS60_Android_Main.applet.renderer;
            int rightX0 = rightX << 14;
            int rightY0 = rightY << 14;
            int rightX1 = rightX + rightW << 14;
            int rightY1 = rightY + rightH << 14;
            renderer.drawClippedQuad(this.cardImage, rightX0, rightY0, rightX1, rightY0, rightX0, rightY1, rightX1, rightY1, 0, 0,
                    rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
        } else {
            int mode = this.viewMode;
            if (mode == 0) {
                GameApplet applet = GS60_Android_Main.applet;
                // The team view draws corner art only when screenHeight is not below
                // screenHeight2. Otherwise only the title pill further down is drawn.
                if (applet.screenHeight >= applet.screenHeight2) {
                    ImageAsset image = this.decorImage29;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage29 == null) {
                            this.decorImage29 = new ImageAsset();
                        }
                        this.decorImage29.loadImage("/m2_decor_29.png");
                    }
                    image = this.decorImage30;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage30 == null) {
                            this.decorImage30 = new ImageAsset();
                        }
                        this.decorImage30.loadImage("/m2_decor_30.png");
                    }
                    image = this.decorImage31;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage31 == null) {
                            this.decorImage31 = new ImageAsset();
                        }
                        this.decorImage31.loadImage("/m2_decor_31.png");
                    }
                    image = this.decorImage32;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage32 == null) {
                            this.decorImage32 = new ImageAsset();
                        }
                        this.decorImage32.loadImage("/m2_decor_32.png");
                    }
                    applet = GS60_Android_Main.applet;
                    int screenHeight = applet.screenHeight;
                    int screenHeight2 = applet.screenHeight2;
                    int marginUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 10;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        marginUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 10;
                        marginUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                    }
                    int leftX = gi.b(marginUnits, applet.frameCounter, 2, a_x);
                    int leftSrcW = this.decorImage29.getWidth();
                    int leftSrcH = this.decorImage29.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int leftUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 110;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 131;
                        leftUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                    }
                    int leftW = leftUnits * applet.frameCounter / 2;
                    int leftH = leftSrcH * leftW / leftSrcW;
                    Renderer renderer = applet.renderer;
                    int leftX0 = leftX << 14;
                    int leftY0 = pad << 14;
                    int leftX1 = leftX + leftW << 14;
                    int leftY1 = pad + leftH << 14;
                    renderer.drawClippedQuad(this.decorImage29, leftX0, leftY0, leftX1, leftY0, leftX0, leftY1, leftX1, leftY1, 0, 0,
                            leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int unit = cachedValue2;
                    int offsetUnits;
                    int offsetDivisor;
                    if (screenHeight < screenHeight2) {
                        offsetUnits = unit * 656;
                        offsetDivisor = (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                                ? applet.frameCounter * 795
                                : applet.frameCounter * 765;
                    } else {
                        offsetUnits = unit * 875;
                        offsetDivisor = applet.frameCounter * 996;
                    }
                    // This uses the same truncating scale as the corner sizes, on 656 units in
                    // portrait or 875 in landscape.
                    int offsetX = offsetUnits / (offsetDivisor / 2);
                    int offsetFactor = applet.frameCounter;
                    int rightX = androidx.concurrent.futures.a_2.a(offsetX, offsetFactor, 2, a_x);
                    int rightY = androidx.concurrent.futures.a_2.a(screenHeight < screenHeight2
                            ? cachedValue2 * 3 / (((screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                            ? offsetFactor * 795 : offsetFactor * 765) / 2)
                            : LayoutMath.unitsPerScale(offsetFactor, 996, 2, cachedValue2 * 3), offsetFactor, 2, pad);
                    int rightSrcW = this.decorImage30.getWidth();
                    int rightSrcH = this.decorImage30.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int rightUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 110;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 130;
                        rightUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                    }
                    int rightW = rightUnits * applet.frameCounter / 2;
                    int rightH = rightSrcH * rightW / rightSrcW;
                    renderer = applet.renderer;
                    int rightX0 = rightX << 14;
                    int rightY0 = rightY << 14;
                    int rightX1 = rightX + rightW << 14;
                    int rightY1 = rightY + rightH << 14;
                    renderer.drawClippedQuad(this.decorImage30, rightX0, rightY0, rightX1, rightY0, rightX0, rightY1, rightX1, rightY1, 0, 0,
                            rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
                }
            } else if (mode != 1 && mode != 2) {
                // Any viewMode other than 0, 1 or 2 lands here. Its title falls through to "Friend
                // Scores".
                ImageAsset image = this.decorImage27;
                if (image == null || !image.isLoaded()) {
                    if (this.decorImage27 == null) {
                        this.decorImage27 = new ImageAsset();
                    }
                    this.decorImage27.loadImage("/m2_decor_27.png");
                }
                image = this.cardImage;
                if (image == null || !image.isLoaded()) {
                    if (this.cardImage == null) {
                        this.cardImage = new ImageAsset();
                    }
                    this.cardImage.loadImage("/m2_decor_28.png");
                }
                int leftSrcW = this.decorImage27.getWidth();
                int leftSrcH = this.decorImage27.getHeight();
                GameApplet applet = GS60_Android_Main.applet;
                int screenHeight = applet.screenHeight;
                int screenHeight2 = applet.screenHeight2;
                int leftUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 74;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 74;
                    leftUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                }
                int leftW = leftUnits * applet.frameCounter / 2;
                int leftH = leftSrcH * leftW / leftSrcW;
                Renderer renderer = applet.renderer;
                int leftX0 = a_x << 14;
                // Both corner images and, in landscape, the inner pair share this top edge. Only
                // their scaled heights differ.
                int topY = pad << 14;
                int leftX1 = a_x + leftW << 14;
                int leftY1 = leftH + pad << 14;
                renderer.drawClippedQuad(this.decorImage27, leftX0, topY, leftX1, topY, leftX0, leftY1, leftX1, leftY1, 0, 0,
                        leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
                int rightSrcW = this.cardImage.getWidth();
                int rightSrcH = this.cardImage.getHeight();
                applet = GS60_Android_Main.applet;
                screenHeight = applet.screenHeight;
                screenHeight2 = applet.screenHeight2;
                int rightUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 63;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 63;
                    rightUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                }
                int rightW = rightUnits * applet.frameCounter / 2;
                int rightH = rightSrcH * rightW / rightSrcW;
                int rightEdge = a_x + a_w;
                // The image is right-aligned, so it ends exactly at a_x + a_w whatever its scaled
                // width.
                int rightX = rightEdge - rightW;
                renderer = applet.renderer;
                int rightX0 = rightX << 14;
                int rightX1 = rightX + rightW << 14;
                int rightY1 = rightH + pad << 14;
                renderer.drawClippedQuad(this.cardImage, rightX0, topY, rightX1, topY, rightX0, rightY1, rightX1, rightY1, 0, 0,
                        rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
                applet = GS60_Android_Main.applet;
                // The inner pair is added only when screenHeight is not below screenHeight2.
                if (applet.screenHeight >= applet.screenHeight2) {
                    image = this.decorImage31;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage31 == null) {
                            this.decorImage31 = new ImageAsset();
                        }
                        this.decorImage31.loadImage("/m2_decor_31.png");
                    }
                    image = this.decorImage32;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage32 == null) {
                            this.decorImage32 = new ImageAsset();
                        }
                        this.decorImage32.loadImage("/m2_decor_32.png");
                    }
                    int innerFactor = GS60_Android_Main.applet.frameCounter;
                    // Inner offsets always use the 996 divisor with no aspect check. With
                    // cachedValue2 1000 and frameCounter 2, 120000 / 996 = 120, then 120 * 2 / 2 =
                    // 120 to the right of a_x.
                    int innerLeftX = cachedValue2 * 120 / (innerFactor * 996 / 2) * innerFactor / 2 + a_x;
                    int innerLeftSrcW = this.decorImage27.getWidth();
                    int innerLeftSrcH = this.decorImage27.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerLeftUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 74;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerLeftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 74;
                        innerLeftUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                    }
                    int innerLeftW = innerLeftUnits * applet.frameCounter / 2;
                    int innerLeftH = innerLeftSrcH * innerLeftW / innerLeftSrcW;
                    renderer = applet.renderer;
                    int innerLeftX0 = innerLeftX << 14;
                    int innerLeftX1 = innerLeftX + innerLeftW << 14;
                    int innerLeftY1 = pad + innerLeftH << 14;
                    renderer.drawClippedQuad(this.decorImage27, innerLeftX0, topY, innerLeftX1, topY, innerLeftX0, innerLeftY1, innerLeftX1, innerLeftY1, 0, 0,
                            innerLeftSrcW << 14, innerLeftSrcH << 14, findActiveRank(32));
                    innerFactor = GS60_Android_Main.applet.frameCounter;
                    // This is measured inward from the same right edge as the outer right image.
                    int innerRightX = rightEdge - cachedValue2 * 176 / (innerFactor * 996 / 2) * innerFactor / 2;
                    int innerRightSrcW = this.cardImage.getWidth();
                    int innerRightSrcH = this.cardImage.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerRightUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 63;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerRightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 63;
                        innerRightUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                    }
                    int innerRightW = innerRightUnits * applet.frameCounter / 2;
                    int innerRightH = innerRightSrcH * innerRightW / innerRightSrcW;
                    renderer = applet.renderer;
                    int innerRightX0 = innerRightX << 14;
                    int innerRightX1 = innerRightX + innerRightW << 14;
                    int innerRightY1 = innerRightH + pad << 14;
                    renderer.drawClippedQuad(this.cardImage, innerRightX0, topY, innerRightX1, topY, innerRightX0, innerRightY1, innerRightX1, innerRightY1, 0, 0,
                            innerRightSrcW << 14, innerRightSrcH << 14, findActiveRank(32));
                }
            } else {
                // Modes 1 and 2 share this layout and differ only in their title text.
                ImageAsset image = this.decorImage25;
                if (image == null || !image.isLoaded()) {
                    if (this.decorImage25 == null) {
                        this.decorImage25 = new ImageAsset();
                    }
                    this.decorImage25.loadImage("/m2_decor_25.png");
                }
                image = decorImage26;
                if (image == null || !image.isLoaded()) {
                    if (decorImage26 == null) {
                        decorImage26 = new ImageAsset();
                    }
                    decorImage26.loadImage("/m2_decor_26.png");
                }
                int leftSrcW = this.decorImage25.getWidth();
                int leftSrcH = this.decorImage25.getHeight();
                GameApplet applet = GS60_Android_Main.applet;
                int screenHeight = applet.screenHeight;
                int screenHeight2 = applet.screenHeight2;
                int leftUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 90;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 90;
                    leftUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                }
                int leftW = leftUnits * applet.frameCounter / 2;
                int leftH = leftSrcH * leftW / leftSrcW;
                Renderer renderer = applet.renderer;
                int leftX0 = a_x << 14;
                int topY = pad << 14;
                int leftX1 = leftW + a_x << 14;
                int leftY1 = leftH + pad << 14;
                renderer.drawClippedQuad(this.decorImage25, leftX0, topY, leftX1, topY, leftX0, leftY1, leftX1, leftY1, 0, 0,
                        leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
                int rightSrcW = decorImage26.getWidth();
                int rightSrcH = decorImage26.getHeight();
                applet = GS60_Android_Main.applet;
                screenHeight = applet.screenHeight;
                screenHeight2 = applet.screenHeight2;
                int rightUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 100;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 100;
                    rightUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                }
                int rightW = rightUnits * applet.frameCounter / 2;
                int rightH = rightSrcH * rightW / rightSrcW;
                int rightEdge = a_x + a_w;
                int rightX = rightEdge - rightW;
                renderer = applet.renderer;
                int rightX0 = rightX << 14;
                int rightX1 = rightX + rightW << 14;
                int rightY1 = rightH + pad << 14;
                renderer.drawClippedQuad(decorImage26, rightX0, topY, rightX1, topY, rightX0, rightY1, rightX1, rightY1, 0, 0,
                        rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
                applet = GS60_Android_Main.applet;
                if (applet.screenHeight >= applet.screenHeight2) {
                    image = this.decorImage31;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage31 == null) {
                            this.decorImage31 = new ImageAsset();
                        }
                        this.decorImage31.loadImage("/m2_decor_31.png");
                    }
                    image = this.decorImage32;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage32 == null) {
                            this.decorImage32 = new ImageAsset();
                        }
                        this.decorImage32.loadImage("/m2_decor_32.png");
                    }
                    int innerFactor = GS60_Android_Main.applet.frameCounter;
                    // The inner left image sits 165 units in from a_x, and the inner right one 219
                    // units in from rightEdge. Both use the fixed 996 divisor.
                    int innerLeftX = cachedValue2 * 165 / (innerFactor * 996 / 2) * innerFactor / 2 + a_x;
                    int innerLeftSrcW = this.decorImage31.getWidth();
                    int innerLeftSrcH = this.decorImage31.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerLeftUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 68;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerLeftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 68;
                        innerLeftUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                    }
                    int innerLeftW = innerLeftUnits * applet.frameCounter / 2;
                    int innerLeftH = innerLeftSrcH * innerLeftW / innerLeftSrcW;
                    renderer = applet.renderer;
                    int innerLeftX0 = innerLeftX << 14;
                    int innerLeftX1 = innerLeftX + innerLeftW << 14;
                    int innerLeftY1 = pad + innerLeftH << 14;
                    renderer.drawClippedQuad(this.decorImage31, innerLeftX0, topY, innerLeftX1, topY, innerLeftX0, innerLeftY1, innerLeftX1, innerLeftY1, 0, 0,
                            innerLeftSrcW << 14, innerLeftSrcH << 14, findActiveRank(32));
                    innerFactor = GS60_Android_Main.applet.frameCounter;
                    // The offset is subtracted from rightEdge, so this is where the image starts
                    // and it extends back toward rightEdge.
                    int innerRightX = rightEdge - cachedValue2 * 219 / (innerFactor * 996 / 2) * innerFactor / 2;
                    int innerRightSrcW = this.decorImage32.getWidth();
                    int innerRightSrcH = this.decorImage32.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerRightUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 43;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerRightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 43;
                        innerRightUnits = LayoutMath.unitsPerScale(applet.frameCounter, 996, 2, units);
                    }
                    int innerRightW = innerRightUnits * applet.frameCounter / 2;
                    int innerRightH = innerRightSrcH * innerRightW / innerRightSrcW;
                    renderer = applet.renderer;
                    int innerRightX0 = innerRightX << 14;
                    int innerRightX1 = innerRightX + innerRightW << 14;
                    int innerRightY1 = innerRightH + pad << 14;
                    renderer.drawClippedQuad(this.decorImage32, innerRightX0, topY, innerRightX1, topY, innerRightX0, innerRightY1, innerRightX1, innerRightY1, 0, 0,
                            innerRightSrcW << 14, innerRightSrcH << 14, findActiveRank(32));
                }
            }
        }
        // The title pill is drawn after the corner art in every mode and orientation. This block
        // re-reads the screen sizes for its own layout.
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenHeight2 = applet.screenHeight2;
        int unit = cachedValue2;
        int titleUnits;
        int titleDivisor;
        if (screenHeight < screenHeight2) {
            titleUnits = unit * 28;
            titleDivisor = (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                    ? applet.frameCounter * 795 : applet.frameCounter * 765;
        } else {
            titleUnits = unit * 17;
            titleDivisor = applet.frameCounter * 996;
        }
        // In landscape, cachedValue2 1000 and frameCounter 2 give 17000 / 996 = 17, then
        // titleHeight = 17 * 2 / 2 = 17.
        int titleScaled = titleUnits / (titleDivisor / 2);
        int scale = applet.frameCounter;
        int titleHeight = titleScaled * scale / 2;
        int mode = this.viewMode;
        int panelHeight;
        // Only the non-compact team view gets a panel height scaled from cachedValue2 (78 units).
        // Every other view derives it from pad and titleHeight instead.
        if (mode == 0 && !compact) {
            panelHeight = LayoutMath.scaleUnits(screenHeight < screenHeight2
                    ? (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937 ? scale * 795 : scale * 765
                    : scale * 996, 2, unit * 78, scale, 2);
        } else {
            panelHeight = -pad - titleHeight;
        }
        int sideUnits;
        int sideDivisor;
        if (screenHeight < screenHeight2) {
            sideUnits = unit * 40;
            sideDivisor = (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            sideUnits = unit * 129;
            sideDivisor = scale * 996;
        }
        // The margin applies on both sides. The pill starts sideMargin right of a_x and is a_w - 2
        // * sideMargin wide, so it stays centred in the panel.
        int sideMargin = LayoutMath.scaleUnits(sideDivisor, 2, sideUnits, scale, 2);
        int titleX = a_x + sideMargin;
        int titleY;
        // This placement applies only to the portrait team view in team-pick mode (softKeyMode 1), the case titled
        // "Change Team". All other views place the title from pad and titleHeight.
        if (screenHeight < screenHeight2 && !compact && mode == 0 && applet.achievementManager.softKeyMode == 1) {
            titleY = android.support.v4.media.q_2.d(-((screenHeight < screenHeight2
                    ? (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937 ? -126 : -110 : -109) * scale / 2),
                    panelHeight, 2, pad);
        } else {
            titleY = androidx.concurrent.futures.a_2.a(titleHeight, 20, 1000, pad + titleHeight);
        }
        int color = findActiveRank(31);
        applet.drawBatch.tint(0, color);
        GameApplet titleApplet = GS60_Android_Main.applet;
        String pillText;
        if (compact) {
            pillText = "Your Previous Scores";
        } else {
            int currentMode = this.viewMode;
            // compact takes precedence over the mode. In viewMode 0 the title reads "Change Team"
            // in team-pick mode (softKeyMode 1). Mode 1 is "World Scores", and 2 or any other value is "Friend
            // Scores".
            pillText = currentMode == 0 ? currentMode == 0 && titleApplet.achievementManager.softKeyMode == 1 ? "Change Team" : "Weekly Team Tournament"
                    : currentMode == 1 ? "World Scores" : "Friend Scores";
        }
        titleApplet.drawText(titleX, titleY, a_w - sideMargin * 2, panelHeight, pillText, 1);
        if (!compact) {
            int currentMode = this.viewMode;
            // Since currentMode is 0 here, the second clause reduces to softKeyMode != 1. The
            // countdown therefore appears exactly when the title reads "Weekly Team Tournament",
            // never in the compact view and never for "Change Team".
            if (currentMode == 0 && (currentMode != 0 || GS60_Android_Main.applet.achievementManager.softKeyMode != 1)) {
                // Countdown pill for the weekly tournament.
                GameApplet timerApplet = GS60_Android_Main.applet;
                int timerScreenHeight = timerApplet.screenHeight;
                int timerScreenHeight2 = timerApplet.screenHeight2;
                int timerUnit = cachedValue2;
                int timerScaled = timerUnit * 28 / ((timerScreenHeight < timerScreenHeight2
                        ? (timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937
                        ? timerApplet.frameCounter * 795 : timerApplet.frameCounter * 765
                        : timerApplet.frameCounter * 996) / 2);
                int timerFactor = timerApplet.frameCounter;
                int timerHeight = timerScaled * timerFactor / 2;
                // The countdown is 170 units of cachedValue2 wide, on the same aspect-dependent
                // scale as the title.
                int timerWidth = LayoutMath.scaleUnits(timerScreenHeight < timerScreenHeight2
                        ? (timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937
                        ? timerFactor * 795 : timerFactor * 765
                        : timerFactor * 996, 2, timerUnit * 170, timerFactor, 2);
                int offsetUnits;
                int offsetDivisor;
                if (timerScreenHeight < timerScreenHeight2) {
                    // The gap below the title depends on the aspect ratio in both orientations: 18
                    // or 10 units in portrait, 17 or 16 in landscape.
                    offsetUnits = ((timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937 ? 18 : 10) * timerUnit;
                    offsetDivisor = (timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937
                            ? timerFactor * 795 : timerFactor * 765;
                } else {
                    offsetUnits = ((timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937 ? 17 : 16) * timerUnit;
                    offsetDivisor = timerFactor * 996;
                }
                // This starts from titleY + panelHeight, adds the scaled gap and subtracts half of
                // timerHeight. The gap is therefore measured to the middle of the countdown pill
                // rather than its top.
                int timerY = offsetUnits / (offsetDivisor / 2) * timerFactor / 2 + panelHeight - timerHeight / 2 + titleY;
                // The first argument is the seconds left: alpha minus the whole seconds elapsed
                // since startTime. For example, alpha 3600, startTime 1000 and a clock of 1600
                // give 3000. startTime must use the same (int)(currentTimeMillis / 1000) scale.
                // Nothing here clamps the result, so it goes negative once alpha seconds have
                // passed. The x passed is the horizontal centre of the panel, not its left edge.
                drawTimerPill(alpha - ((int) (System.currentTimeMillis() / 1000L) - startTime), a_w / 2 + a_x, timerY, timerWidth, timerHeight, true);
            }
        }
    }

    public final void drawLeaderboard()
    {
        final StringBuffer scoreBuffer = new StringBuffer(1024);
        // Loaded before any drawing because the second pass reads this image's size for the World
        // tab. Each lazy load in this method creates its asset once and asks for the file again
        // while isLoaded() is false.
        if (this.percentRangeImage == null || !this.percentRangeImage.isLoaded()) {
            if (this.percentRangeImage == null) {
                this.percentRangeImage = new ImageAsset();
            }
            this.percentRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }
        if (this.congratsRangeImage == null || !this.congratsRangeImage.isLoaded()) {
            if (this.congratsRangeImage == null) {
                this.congratsRangeImage = new ImageAsset();
            }
            this.congratsRangeImage.loadImage("/m2_congrats_lb_percentage_range_display.png");
        }
        // Read once, so this frame is translated and scaled by the value stored at the end of the
        // previous call.
        int _savedScale = this.savedScale;
        GS60_Android_Main.applet.renderer.pushMatrix();
        // Page origin and scale are in 14-bit fixed point, where 16384 is 1.0. The product term is
        // zero, so the x offset comes out as boardLeft.
        GS60_Android_Main.applet.renderer.translate(this.boardLeft + ((int) ((long) 0 * (16384 - _savedScale) >> 14) >> 14) << 14, this.boardTop << 14);
        GS60_Android_Main.applet.renderer.scale(_savedScale, _savedScale);
        // The portrait layout is used when screenHeight < screenHeight2, and every later ternary
        // on this test lists the portrait value first. Portrait stacks two 1024 × 1024 images into
        // a 1024 × 2048 page; landscape is one 1152 × 1024 image.
        if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) {
            if (this.portraitTopImage == null || !this.portraitTopImage.isLoaded()) {
                if (this.portraitTopImage == null) {
                    this.portraitTopImage = new ImageAsset();
                }
                this.portraitTopImage.loadImage("/m2_leaderboard_select_portrait_top.png");
            }
            ImageAsset portraitBotImageName = null;
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                if (this.portraitBotLoggedInImage == null || !this.portraitBotLoggedInImage.isLoaded()) {
                    if (this.portraitBotLoggedInImage == null) {
                        this.portraitBotLoggedInImage = new ImageAsset();
                    }
                    this.portraitBotLoggedInImage.loadImage("/m2_leaderboard_select_portrait_bot_logged_in.png");
                }
                portraitBotImageName = this.portraitBotLoggedInImage;
            }
            else {
                if (this.portraitBotImage == null || !this.portraitBotImage.isLoaded()) {
                    if (this.portraitBotImage == null) {
                        this.portraitBotImage = new ImageAsset();
                    }
                    this.portraitBotImage.loadImage("/m2_leaderboard_select_portrait_bot_not_logged_in.png");
                }
                portraitBotImageName = this.portraitBotImage;
            }
            // Corners go top-left, top-right, bottom-left, bottom-right, each in 14-bit fixed
            // point; 0x1000000 is 1024 << 14.
            GS60_Android_Main.applet.renderer.drawClippedQuad(this.portraitTopImage, 0, 0, 0x1000000, 0, 0, 0x1000000, 0x1000000, 0x1000000, 0, 0, this.portraitTopImage.getWidth() << 14, this.portraitTopImage.getHeight() << 14, 16777215);
            GS60_Android_Main.applet.renderer.registerHitArea(80, 594, 868, 396, 70004, 280);
            GS60_Android_Main.applet.renderer.drawClippedQuad(portraitBotImageName, 0, 0x1000000, 0x1000000, 0x1000000, 0, 0x2000000, 0x1000000, 0x2000000, 0, 0, portraitBotImageName.getWidth() << 14, portraitBotImageName.getHeight() << 14, 16777215);
            // The height is doubled: 198 becomes 396 when logged in, matching the other rows, and
            // 409 becomes 818 when logged out.
            final int _h = (GS60_FacebookConnectMgr.isLoggedIn() ? 198 : 409) * 1024 / 512;
            // When logged out this row shares id 70011 with the Log In button.
            GS60_Android_Main.applet.renderer.registerHitArea(80, 1018, 868, _h, (GS60_FacebookConnectMgr.isLoggedIn() ? 70005 : 70011), 280);
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                GS60_Android_Main.applet.renderer.registerHitArea(80, 1438, 868, 396, 70006, 280);
            }
            else {
                GS60_Android_Main.applet.renderer.registerHitArea(148, 1206, 724, 208, 90003, 280);
            }
        }
        else {
            ImageAsset leaderboardPage = null;
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                if (this.landscapeLoggedInImage == null || !this.landscapeLoggedInImage.isLoaded()) {
                    if (this.landscapeLoggedInImage == null) {
                        this.landscapeLoggedInImage = new ImageAsset();
                    }
                    this.landscapeLoggedInImage.loadImage("/m2_leaderboard_select_landscape_logged_in.png");
                }
                leaderboardPage = this.landscapeLoggedInImage;
            }
            else {
                if (this.landscapeImage == null || !this.landscapeImage.isLoaded()) {
                    if (this.landscapeImage == null) {
                        this.landscapeImage = new ImageAsset();
                    }
                    this.landscapeImage.loadImage("/m2_leaderboard_select_landscape_not_logged_in.png");
                }
                leaderboardPage = this.landscapeImage;
            }
            GS60_Android_Main.applet.renderer.drawClippedQuad(leaderboardPage, 0, 0, 0x1200000, 0, 0, 0x1000000, 0x1200000, 0x1000000, 0, 0, leaderboardPage.getWidth() << 14, leaderboardPage.getHeight() << 14, 16777215);
            GS60_Android_Main.applet.renderer.registerHitArea(33, 118, 1080, 246, 70004, 280);
            // Same doubling in landscape: 246 when logged in, 506 when logged out.
            final int _h = (GS60_FacebookConnectMgr.isLoggedIn() ? 123 : 253) * 1024 / 512;
            GS60_Android_Main.applet.renderer.registerHitArea(33, 374, 1080, _h, GS60_FacebookConnectMgr.isLoggedIn() ? 70005 : 70011, 280);
            if (GS60_FacebookConnectMgr.isLoggedIn()) {
                GS60_Android_Main.applet.renderer.registerHitArea(33, 636, 1080, 246, 70006, 280);
            }
            else {
                GS60_Android_Main.applet.renderer.registerHitArea(432, 406, 643, 208, 90003, 280);
            }
        }
        final int team_leaderboard_color_regular_palette_index = findRank(0, 30);
        final int team_leaderboard_color_glow_palette_index = findRank(0, 31);
        final int world_and_friends_leaderboard_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 109 : 95;
        final int world_and_friends_leaderboard_text_distance_from_left_edge_of_the_screen = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 65 : 177;
        final int world_and_friends_leaderboard_text_distance_from_top_of_the_screen = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 456 : 11;
        final int world_and_friends_leaderboard_text_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 813 : 749;
        GS60_Android_Main.applet.drawBatch.tint(team_leaderboard_color_regular_palette_index, team_leaderboard_color_glow_palette_index);
        GS60_Android_Main.applet.drawText(world_and_friends_leaderboard_text_distance_from_left_edge_of_the_screen, world_and_friends_leaderboard_text_distance_from_top_of_the_screen, world_and_friends_leaderboard_text_width, world_and_friends_leaderboard_font_size, "Select Leaderboard", 1);
        if (this.infoButtonImage == null || !this.infoButtonImage.isLoaded()) {
            if (this.infoButtonImage == null) {
                this.infoButtonImage = new ImageAsset();
            }
            this.infoButtonImage.loadImage("/m2_info_btn.png");
        }
        final int info_button_min_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 893 : 941;
        final int info_button_min_y = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 469 : 13;
        final int info_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 85 : 80;
        final int info_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 85 : 80;
        GS60_Android_Main.applet.drawTile(info_button_min_x, info_button_min_y, info_button_width, info_button_height, info_button_min_x, info_button_min_y, info_button_width, info_button_height, 70018, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenHeight2 * 2, 280);
        GS60_Android_Main.applet.renderer.drawClippedQuad(this.infoButtonImage, info_button_min_x << 14, info_button_min_y << 14, info_button_min_x + info_button_width << 14, info_button_min_y << 14, info_button_min_x << 14, info_button_min_y + info_button_height << 14, info_button_min_x + info_button_width << 14, info_button_min_y + info_button_height << 14, 0, 0, this.infoButtonImage.getWidth() << 14, this.infoButtonImage.getHeight() << 14, 16777215);
        // Restores the transform that was active before the page translate and scale.
        GS60_Android_Main.applet.renderer.popMatrix();
        // Logged in shows three tabs (Teams, World, Friends). Logged out shows two, with World and
        // Friends sharing the second.
        final int number_of_leaderboard_tabs_per_running_orientation = GS60_FacebookConnectMgr.isLoggedIn() ? 3 : 2;
        // Left x of the rank text; moved further left when the text does not fit.
        int leaderboard_page_row_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 180 : 441;
        for (int j = 0; j < number_of_leaderboard_tabs_per_running_orientation; ++j) {
            // Rows are 422 units apart in portrait and 258 in landscape, so portrait row 2 starts
            // at 844.
            final int row_top_y = ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 422 : 258) * j;
            if (j == 0) {
                // The flag scroll only advances while highScore ≥ 2. A value of -1 restarts it at
                // 0, any other negative value holds it, and a non-negative value grows by
                // eventCount each frame. Negative values are drawn as 0.
                if (GS60_Android_Main.applet.highScore >= 2) {
                    if (this.flagScrollA < 0) {
                        if (this.flagScrollA == -1) {
                            this.flagScrollA = 0;
                        }
                    }
                    else {
                        this.flagScrollA += GS60_Android_Main.applet.eventCount;
                    }
                }
                final int __country_flag = this.loadMenuImage(GS60_Android_Main.applet.buildRevision);
                final int __country_flag_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 92 : 35;
                final int __country_flag_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 610 : 120);
                final int __country_flag_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 175 : 115;
                // Keeps the flag's aspect ratio at the chosen width, so the flag image must report
                // a nonzero width.
                final int __country_flag_height = this.flagImages[__country_flag].getHeight() * __country_flag_width / this.flagImages[__country_flag].getWidth();
                if (this.flagStrokeImage == null || !this.flagStrokeImage.isLoaded()) {
                    if (this.flagStrokeImage == null) {
                        this.flagStrokeImage = new ImageAsset();
                    }
                    this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }
                GameApplet.drawLayeredSprite(this.flagImages[__country_flag], this.flagStrokeImage, __country_flag_left_x << 14, __country_flag_top_y << 14, __country_flag_width << 14, __country_flag_height << 14, 15117585, 65, this.flagScrollA > 0 ? this.flagScrollA : 0, 3500);
            }
            else if (j == 1) {
                if (!GS60_FacebookConnectMgr.isLoggedIn()) {
                    // Logged out, the shared tab shows both the player and opponent avatars.
                    // Logged in, World shows the player and Friends the opponent.
                    this.drawPlayerAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 168 : 84, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 686 : 173), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 176 : 120, GS60_Android_Main.applet.highScore >= 2);
                    this.drawOpponentAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 860 : 79, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 684 : 320), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 148 : 110, GS60_Android_Main.applet.highScore >= 2);
                }
                else {
                    this.drawPlayerAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 164 : 86, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 687 : 167), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 179 : 120, GS60_Android_Main.applet.highScore >= 2);
                }
            }
            else if (j == 2) {
                this.drawOpponentAvatar((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 166 : 79, row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 687 : 168), (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 161 : 110, GS60_Android_Main.applet.highScore >= 2);
            }
            final int orange_congrats_type_primary_palette_index = findRank(j, 8);
            final int red_leaderboard_title_regular_palette_index = findRank(0, 0);
            final int leaderboard_tab_section_title_top_offset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 630 : 135;
            final int leaderboard_tab_section_title_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 70 : 66;
            // In the landscape arm the orientation test is always true, so this gives 160 for
            // World and Friends and 170 for Teams.
            final int leaderboard_tab_section_title_text_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 274 : ((j > 0 && GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenHeight2) ? 160 : 170);
            final int leaderboard_tab_section_title_width_of_the_text_bounding_box = (j != 0 && !GS60_FacebookConnectMgr.isLoggedIn()) ? ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 480 : 269) : ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 333 : 269);
            GS60_Android_Main.applet.drawBatch.tint(orange_congrats_type_primary_palette_index, red_leaderboard_title_regular_palette_index);
            final String leaderboard_tab_section_title;
            if (j == 0) {
                leaderboard_tab_section_title = "Teams";
            }
            else if (j == 1) {
                if (!GS60_FacebookConnectMgr.isLoggedIn()) {
                    // Portrait fits "World and Friends" on one line. Landscape writes "World" here
                    // and "Friends" 154 units lower.
                    leaderboard_tab_section_title = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? "World and Friends" : "World";
                }
                else {
                    leaderboard_tab_section_title = "World";
                }
            }
            else {
                leaderboard_tab_section_title = "Friends";
            }
            GS60_Android_Main.applet.drawText(leaderboard_tab_section_title_text_left_x, row_top_y + leaderboard_tab_section_title_top_offset, leaderboard_tab_section_title_width_of_the_text_bounding_box, leaderboard_tab_section_title_font_size, leaderboard_tab_section_title, (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1 : 0);
            if (!GS60_FacebookConnectMgr.isLoggedIn() && j == 1) {
                if (GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenHeight2) {
                    GS60_Android_Main.applet.drawText(leaderboard_tab_section_title_text_left_x, row_top_y + leaderboard_tab_section_title_top_offset + 154, leaderboard_tab_section_title_width_of_the_text_bounding_box, leaderboard_tab_section_title_font_size, "Friends", (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1 : 0);
                }
            }
            final int leaderboard_tab_section_subtitle_top_offset = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 702 : (GS60_FacebookConnectMgr.isLoggedIn() ? 216 : ((j == 0) ? 218 : 224));
            final int leaderboard_tab_section_subtitle_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 34 : 40;
            final int leaderboard_tab_section_subtitle_text_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? leaderboard_tab_section_title_text_left_x : 80;
            final int leaderboard_tab_section_subtitle_width_of_the_text_bounding_box = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? leaderboard_tab_section_title_width_of_the_text_bounding_box : 317;
            // One buffer is reused for every string in the frame, so each use clears it first.
            scoreBuffer.setLength(0);
            scoreBuffer.append("(");
            // Teams counts lastTeamScore, World resetCounter and Friends friendsPlaying.
            appendScore(scoreBuffer, (j == 0) ? this.lastTeamScore : ((j == 1) ? this.resetCounter : this.friendsPlaying));
            // Only the team count is pluralised, and only above 1, so a count of 0 reads "(0 team
            // playing)".
            if (j == 0) {
                if (this.lastTeamScore > 1) {
                    scoreBuffer.append(" teams playing)");
                }
                else {
                    scoreBuffer.append(" team playing)");
                }
            }
            else {
                scoreBuffer.append(" playing)");
            }
            GS60_Android_Main.applet.drawBatch.tint(orange_congrats_type_primary_palette_index, red_leaderboard_title_regular_palette_index);
            GS60_Android_Main.applet.drawText(leaderboard_tab_section_subtitle_text_left_x, row_top_y + leaderboard_tab_section_subtitle_top_offset, leaderboard_tab_section_subtitle_width_of_the_text_bounding_box, leaderboard_tab_section_subtitle_font_size, scoreBuffer.toString(), 1);
            final int leaderboard_tab_see_more_button_distance_from_left_edge_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 617 : 116;
            final int leaderboard_tab_see_more_button_distance_from_top_of_the_leaderboard_page = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 633 : 255);
            final int leaderboard_tab_see_more_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 285 : 237;
            final int leaderboard_tab_see_more_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 113 : 97;
            // Only Teams, or any tab when logged in, gets a See More button. Button ids run 70004
            // + tab index, matching the touch areas set above.
            if (j == 0 || GS60_FacebookConnectMgr.isLoggedIn()) {
                GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
                int a = 16384;
                // lastRow 7/11 pulses the Teams button, 8/12 World and 9/13 Friends. 16384 is a
                // scale of 1.0 in 14-bit fixed point, and 1638 is one tenth of it.
                if (((this.lastRow == 7 || this.lastRow == 11) && j == 0) || ((this.lastRow == 8 || this.lastRow == 12) && j == 1) || ((this.lastRow == 9 || this.lastRow == 13) && j == 2)) {
                    final int z2 = this.lastActivityTime - this.animStartTime;
                    if (GS60_FacebookConnectMgr.isLoggedIn()) {
                        a = GameApplet.scaledSine(z2, 600, 1638);
                    }
                    else {
                        a = GameApplet.scaledSine(z2, 700, 1638);
                    }
                }
                // `+` binds tighter than `<<`, so the pivot is the button centre, shifted as a
                // whole: in portrait 285 / 2 + 617 = 759. The popMatrix after the button undoes
                // this scale.
                GS60_Android_Main.applet.renderer.transformAround(a, a, leaderboard_tab_see_more_button_width / 2 + leaderboard_tab_see_more_button_distance_from_left_edge_of_the_leaderboard_page << 14, leaderboard_tab_see_more_button_height / 2 + leaderboard_tab_see_more_button_distance_from_top_of_the_leaderboard_page << 14, 0);
                GS60_Android_Main.applet.drawActionButton("See More", j + 70004, 50, leaderboard_tab_see_more_button_distance_from_left_edge_of_the_leaderboard_page, leaderboard_tab_see_more_button_distance_from_top_of_the_leaderboard_page, leaderboard_tab_see_more_button_width, leaderboard_tab_see_more_button_height, leaderboard_tab_see_more_button_width * 75 / 100, leaderboard_tab_see_more_button_height * 6 / 10, 0, true, true);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            // Teams always has rank index 0. World and Friends get -1 when defaultedIndex is set,
            // which sends them to the "No scores posted" text; otherwise they use gameType or
            // friendRank.
            final int leaderboard_description_rank_index;
            if (j == 0) {
                leaderboard_description_rank_index = 0;
            }
            else if (this.defaultedIndex) {
                leaderboard_description_rank_index = -1;
            }
            else {
                leaderboard_description_rank_index = ((j == 1) ? this.gameType : this.friendRank);
            }
            if (leaderboard_description_rank_index >= 0) {
                int leaderboard_user_rank_text_max_x;
                // This branch is the World tab; Teams and Friends draw a team bar instead.
                if (j != 0 && j != 2) {
                    int percentile = this.worldPercentile;
                    int percentile_animation_time;
                    if (this.percentileAnimating) {
                        // lastRow below 3 passes -1 for both percentile and time. Above 4, or when
                        // not animating, the time is 0 and worldPercentile is shown unchanged.
                        if (this.lastRow < 3) {
                            percentile = -1;
                            percentile_animation_time = -1;
                        }
                        else if (this.lastRow <= 4) {
                            // Caps frameDelay at 16 while the animation runs.
                            if (16 < GS60_Android_Main.applet.frameDelay) {
                                GS60_Android_Main.applet.frameDelay = 16;
                            }
                            final int elapsed = this.lastActivityTime - this.animStartTime;
                            // lastRow 3 starts the countdown from the beginning; lastRow 4 starts
                            // it one duration in, halfway through.
                            final int start_offset = (this.lastRow == 3) ? 0 : (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700);
                            percentile_animation_time = elapsed + start_offset;
                            // Only the upper end is clamped, at twice the duration. A negative
                            // elapsed time passes through and gives a percentile above 99.
                            if (percentile_animation_time > (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2) {
                                percentile_animation_time = (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2;
                            }
                            final int base_percentile = this.worldPercentile;
                            // The shown percentile counts down from 99 at time 0 to
                            // worldPercentile at twice the duration. The duration is 600 when
                            // logged in and 700 otherwise. For example, logged in, worldPercentile
                            // 40, lastRow 3, elapsed 300: (1200 - 300) × 59 / 1200 = 44, so 84 is
                            // shown.
                            final int remaining = ((GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2 - percentile_animation_time) * (99 - base_percentile);
                            percentile = remaining / ((GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700) * 2) + base_percentile;
                        }
                        else {
                            percentile_animation_time = 0;
                        }
                    }
                    else {
                        percentile_animation_time = 0;
                    }
                    final int percent_bar_left_x;
                    final int percent_bar_top_y;
                    final int percent_bar_width;
                    final int percent_bar_height;
                    if (GS60_FacebookConnectMgr.isLoggedIn()) {
                        percent_bar_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 607 : 794;
                        percent_bar_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 817 : 203);
                        percent_bar_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 290 : 264;
                        percent_bar_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 100 : 90;
                        // The rank text must end just left of the bar: in portrait 607 - 100 / 32
                        // = 604, in landscape 794 - 90 / 32 = 792.
                        leaderboard_user_rank_text_max_x = percent_bar_left_x - percent_bar_height / 32;
                    }
                    else {
                        percent_bar_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 286 : 496;
                        percent_bar_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 855 : 220);
                        percent_bar_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 448 : 516;
                        percent_bar_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 95 : 93;
                        // This 0 is never used for measuring, because the overflow check below
                        // skips the World tab when logged out.
                        leaderboard_user_rank_text_max_x = 0;
                    }
                    // The colour is blended between two colours by percentile out of 100.
                    // Percentile is -1 here when lastRow is below 3.
                    this.drawCongratsBoard(percent_bar_left_x, percent_bar_top_y, percent_bar_width, percent_bar_height, percentile, GameApplet.blendColor(16538125, 11272455, percentile, 100), this.findActiveRank(0), percentile_animation_time);
                }
                else {
                    // Teams reads lastVisitTime[1], so that array needs at least two entries.
                    // Friends splits friendRank into rows of 17: friendRank 40 reads
                    // cardGrid[2][6].
                    final int e = (j == 0) ? 1 : (this.friendRank / 17);
                    final int i = (j == 0) ? this.lastVisitTime[e] : this.cardGrid[e][this.friendRank % 17];
                    leaderboard_user_rank_text_max_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 614 : 797;
                    final int leaderboard_bar_top_y = row_top_y + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 735 : 130);
                    final int leaderboard_bar_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 310 : 286;
                    int v;
                    // lastRow 1 or 2 animates the Teams bar, and 5 or 6 the Friends bar. The
                    // elapsed time drops back to 0 once it reaches the duration. Otherwise the bar
                    // uses 16384, a scale of 1.0.
                    if (((this.lastRow == 1 || this.lastRow == 2) && j == 0) || ((this.lastRow == 5 || this.lastRow == 6) && j == 2)) {
                        if (16 < GS60_Android_Main.applet.frameDelay) {
                            GS60_Android_Main.applet.frameDelay = 16;
                        }
                        v = this.lastActivityTime - this.animStartTime;
                        if (v >= (GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700)) {
                            v = 0;
                        }
                        v = GameApplet.scaledSine(v, GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700, 1638);
                    }
                    else {
                        v = 16384;
                    }
                    this.drawRankRibbon(leaderboard_user_rank_text_max_x, leaderboard_bar_top_y, leaderboard_bar_width, i, e, v);
                }
                // The logged-out World tab shows a "Your ... Rank:" notice instead, so its text is
                // not measured.
                if (GS60_FacebookConnectMgr.isLoggedIn() || j != 1) {
                    // The width budget is the bar's left edge minus the text's left x, plus 20 or
                    // 30 for Teams. For portrait Teams that is 614 - 180 + 20 = 454.
                    int leaderboard_user_rank_text_max_width = leaderboard_user_rank_text_max_x - leaderboard_page_row_height;
                    if (j == 0) {
                        leaderboard_user_rank_text_max_width += (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 20 : 30;
                    }
                    final int leaderboard_user_rank_text_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 90 : 75;
                    scoreBuffer.setLength(0);
                    this.appendTeamLabel(scoreBuffer, j, leaderboard_description_rank_index, true);
                    if (GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, leaderboard_user_rank_text_font_size, scoreBuffer.toString()) > leaderboard_user_rank_text_max_width) {
                        // Moving the left edge here lasts for the rest of the frame. Every later
                        // tab and the whole drawing pass then start their rank text at 140
                        // (portrait) or 420 (landscape) instead of 180 or 441, which gives 40 or
                        // 21 more units of width.
                        leaderboard_page_row_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 140 : 420;
                    }
                }
            }
            else {
                final int leaderboard_team_separator_and_scroll_text_color = findRank(j, 3);
                final int leaderboard_user_position_text_color = findRank(j, 5);
                GS60_Android_Main.applet.drawBatch.tint(leaderboard_team_separator_and_scroll_text_color, leaderboard_user_position_text_color);
                final int leaderboard_user_status_text_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 130 : 490;
                final int leaderboard_user_status_text_top_offset = GS60_FacebookConnectMgr.isLoggedIn() ? ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 802 : 175) : ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 818 : 186);
                final int leaderboard_user_status_text_distance_from_top_of_the_leaderboard_page = row_top_y + leaderboard_user_status_text_top_offset;
                final int leaderboard_user_status_text_max_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 763 : 540;
                final int leaderboard_user_status_text_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 57 : 54;
                GS60_Android_Main.applet.drawText(leaderboard_user_status_text_left_x, leaderboard_user_status_text_distance_from_top_of_the_leaderboard_page, leaderboard_user_status_text_max_width, leaderboard_user_status_text_font_size, !this.weeklyScores ? "No scores posted" : "No scores posted this week", 1);
                final int leaderboard_user_position_text_top_y = androidx.concurrent.futures.a_2.a(leaderboard_user_status_text_font_size, 5, 4, leaderboard_user_status_text_distance_from_top_of_the_leaderboard_page);
                final int leaderboard_user_position_text_left_x = androidx.concurrent.futures.a_2.a(leaderboard_user_status_text_font_size, 25, 53, leaderboard_user_status_text_left_x);
                final int leaderboard_user_position_text_start_x = android.support.v4.media.q_2.d(leaderboard_user_status_text_max_width,
                        GS60_Android_Main.applet.drawText(leaderboard_user_position_text_left_x, leaderboard_user_position_text_top_y, leaderboard_user_status_text_max_width, leaderboard_user_status_text_font_size,
                        (j == 1) ? "PLAY now to join the fun!" : "PLAY now to take the lead!", 1), 2, leaderboard_user_position_text_left_x);
                // The bullet scales with the font: portrait 57 × 49 / 53 = 52, landscape 54 × 49 /
                // 53 = 49.
                final int team_leaderboard_bullet_width = leaderboard_user_status_text_font_size * 49 / 53;
                final int team_leaderboard_bullet_distance_from_left_of_the_screen = gi.b(team_leaderboard_bullet_width, 13, 10, leaderboard_user_position_text_start_x);
                // Drops the bullet a tenth of its width below the text top.
                final int team_leaderboard_bullet_distance_from_top_of_the_screen = team_leaderboard_bullet_width / 10 + leaderboard_user_position_text_top_y;
                if (this.bulletImage == null || !this.bulletImage.isLoaded()) {
                    if (this.bulletImage == null) {
                        this.bulletImage = new ImageAsset();
                    }
                    this.bulletImage.loadImage("/m2_leaderboard_text_bullet.png");
                }
                // Keeps the bullet image's aspect ratio.
                final int team_leaderboard_bullet_height = this.bulletImage.getHeight() * team_leaderboard_bullet_width / this.bulletImage.getWidth();
                GS60_Android_Main.applet.renderer.drawClippedQuad(this.bulletImage, team_leaderboard_bullet_distance_from_left_of_the_screen << 14, team_leaderboard_bullet_distance_from_top_of_the_screen << 14, team_leaderboard_bullet_distance_from_left_of_the_screen + team_leaderboard_bullet_width << 14, team_leaderboard_bullet_distance_from_top_of_the_screen << 14, team_leaderboard_bullet_distance_from_left_of_the_screen << 14, team_leaderboard_bullet_distance_from_top_of_the_screen + team_leaderboard_bullet_height << 14, team_leaderboard_bullet_distance_from_left_of_the_screen + team_leaderboard_bullet_width << 14, team_leaderboard_bullet_distance_from_top_of_the_screen + team_leaderboard_bullet_height << 14, 0, 0, this.bulletImage.getWidth() << 14, this.bulletImage.getHeight() << 14, findRank(j, 34));
            }
        }
        // Second pass draws the rank text. It must run after the first pass, because the left x it
        // uses is only final once every tab has been measured. Its choice of rank index has to
        // match the first pass.
        for (int k = 0; k < number_of_leaderboard_tabs_per_running_orientation; ++k) {
            int rank_index;
            if (k == 0) {
                rank_index = 0;
            }
            else if (this.defaultedIndex) {
                rank_index = -1;
            }
            else if (k == 1) {
                rank_index = this.gameType;
            }
            else {
                rank_index = this.friendRank;
            }
            if (rank_index >= 0) {
                final int page_row_top = ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 422 : 258) * k;
                final int leaderboard_description_text_color = findRank(k, 5);
                GS60_Android_Main.applet.drawBatch.tint(0, leaderboard_description_text_color);
                final int leaderboard_user_rank_text_top_y = page_row_top + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 822 : 208);
                int leaderboard_user_rank_text_max_x;
                if (k != 0 && k != 2) {
                    // The World tab's right edge comes from the percent range image scaled to 370
                    // or 359 wide. A scaled height of 96 gives 600 - 3 = 597 in portrait.
                    final int percent_range_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 370 : 359;
                    final int percent_range_image_width = this.percentRangeImage.getWidth();
                    final int percent_range_height = this.percentRangeImage.getHeight() * percent_range_width / percent_range_image_width;
                    leaderboard_user_rank_text_max_x = ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 600 : 787) - percent_range_height / 32;
                }
                else {
                    leaderboard_user_rank_text_max_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 617 : 774;
                }
                // This is the rank text's width budget, built the same way as in the first pass.
                // For portrait Friends it is 617 - 180 = 437, or 477 once the left x has moved to
                // 140.
                int leaderboard_description_distance_from_top_of_the_page = leaderboard_user_rank_text_max_x - leaderboard_page_row_height;
                if (k == 0) {
                    leaderboard_description_distance_from_top_of_the_page += (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 20 : 30;
                }
                final int leaderboard_user_rank_text_top_leading = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 90 : 75;
                // For the logged-out World tab this writes "Your <rank> Rank:", passing false as
                // appendTeamLabel's last argument.
                if (!GS60_FacebookConnectMgr.isLoggedIn() && k == 1) {
                    final int leaderboard_user_rank_notice_font_size = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 60 : 65;
                    final int leaderboard_user_rank_notice_width_of_the_text_bounding_box = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 660 : 617;
                    final int leaderboard_user_rank_notice_left_x = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 182 : 446;
                    final int leaderboard_user_rank_notice_top_y = page_row_top + ((GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 800 : 160);
                    scoreBuffer.setLength(0);
                    scoreBuffer.append("Your ");
                    this.appendTeamLabel(scoreBuffer, k, rank_index, false);
                    scoreBuffer.append(" Rank:");
                    GS60_Android_Main.applet.drawText(leaderboard_user_rank_notice_left_x, leaderboard_user_rank_notice_top_y, leaderboard_user_rank_notice_width_of_the_text_bounding_box, leaderboard_user_rank_notice_font_size, scoreBuffer.toString(), 1);
                }
                else {
                    scoreBuffer.setLength(0);
                    this.appendTeamLabel(scoreBuffer, k, rank_index, true);
                    // Text wider than the budget goes to drawText with the budget as its box. Text
                    // that fits is laid out twice so it can be centred.
                    if (GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, leaderboard_user_rank_text_top_leading, scoreBuffer.toString()) > leaderboard_description_distance_from_top_of_the_page) {
                        GS60_Android_Main.applet.drawText(leaderboard_page_row_height, leaderboard_user_rank_text_top_y, leaderboard_description_distance_from_top_of_the_page, leaderboard_user_rank_text_top_leading, scoreBuffer.toString(), 0);
                    }
                    else {
                        // Overwrites the local scale with leading divided by the layout gap in
                        // 14-bit fixed point, e.g. (90 << 14) / 60 = 24576 (1.5). The end of the
                        // method stores this into savedScale, so whenever this branch runs it sets
                        // the page scale for the next frame.
                        _savedScale = (leaderboard_user_rank_text_top_leading << 14) / GS60_Android_Main.applet.getLayoutGap();
                        final int leaderboard_user_rank_text_top_height_of_the_text_bounding_box = GS60_Android_Main.applet.getLayoutGap() * leaderboard_description_distance_from_top_of_the_page / leaderboard_user_rank_text_top_leading;
                        // Measure first, then draw vertically centred on the row.
                        final int leaderboard_user_rank_text_centered_y = leaderboard_user_rank_text_top_y - (GS60_Android_Main.applet.drawScaledText(false, scoreBuffer.toString(), 0, 0, leaderboard_description_distance_from_top_of_the_page, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap() >> 4, 0, 0, leaderboard_user_rank_text_top_leading) - leaderboard_user_rank_text_top_leading) / 2;
                        // The y is lowered by half the extra height: with a measured height of 180
                        // and leading 90, the text starts 45 units above the row's text top. The
                        // minus applies before the arithmetic shift, so a gap of 60 gives -4.
                        GS60_Android_Main.applet.drawScaledText(true, scoreBuffer.toString(), leaderboard_page_row_height, leaderboard_user_rank_text_centered_y, leaderboard_description_distance_from_top_of_the_page, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap() >> 4, 0, 0, leaderboard_user_rank_text_top_leading);
                    }
                }
            }
        }
        if (!GS60_FacebookConnectMgr.isLoggedIn()) {
            if (this.facebookButtonImage == null || !this.facebookButtonImage.isLoaded()) {
                if (this.facebookButtonImage == null) {
                    this.facebookButtonImage = new ImageAsset();
                }
                this.facebookButtonImage.loadImage("/m2_home_facebook_button2.png");
            }
            if (this.actionButtonImage2 == null || !this.actionButtonImage2.isLoaded()) {
                if (this.actionButtonImage2 == null) {
                    this.actionButtonImage2 = new ImageAsset();
                }
                this.actionButtonImage2.loadImage("/m2_action_dark_btn.png");
            }
            final int leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 280 : 55;
            final int leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1660 : 749;
            final int leaderboard_log_in_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 475 : 349;
            final int leaderboard_log_in_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 149 : 115;
            GS60_Android_Main.applet.renderer.registerHitArea(leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page, leaderboard_log_in_button_width, leaderboard_log_in_button_height, 70011, 792);
            // promptShown is true only while dirty is set and the pointer lies inside the Log In
            // button, compared in screen coordinates (page position minus camera). mouseX is the
            // horizontal coordinate and killSwitchId the vertical one.
            GS60_Android_Main.applet.promptShown = (GS60_Android_Main.applet.dirty && GS60_Android_Main.applet.mouseX >= leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page - GS60_Android_Main.applet.cameraX && GS60_Android_Main.applet.mouseX <= leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page - GS60_Android_Main.applet.cameraX + leaderboard_log_in_button_width && GS60_Android_Main.applet.killSwitchId >= leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page - GS60_Android_Main.applet.cameraY && GS60_Android_Main.applet.killSwitchId <= leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page - GS60_Android_Main.applet.cameraY + leaderboard_log_in_button_height);
            // 15564 is 95% of 16384, so the focused button is drawn slightly smaller.
            int a2 = (GS60_Android_Main.applet.focusIndex == 70011) ? 15564 : 16384;
            if (this.lastRow == 8 || this.lastRow == 12) {
                final int z3 = this.lastActivityTime - this.animStartTime;
                // Inside this logged-out block the test is always false, so the 700 duration
                // applies.
                if (GS60_FacebookConnectMgr.isLoggedIn()) {
                    a2 = (int) ((long) a2 * GameApplet.scaledSine(z3, 600, 1638) >> 14);
                }
                else {
                    a2 = (int) ((long) a2 * GameApplet.scaledSine(z3, 700, 1638) >> 14);
                }
            }
            GS60_Android_Main.applet.renderer.transformAround(a2, a2, leaderboard_log_in_button_width / 2 + leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page << 14, leaderboard_log_in_button_height / 2 + leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page << 14, 0);
            final int buttonFg = this.actionButtonImage2.getHeight();
            // The button art is stretched only when it is at most 60 tall and shorter than the
            // button. Height 50 in a 115-high button gives (115 << 14) / 50 = 37683, which the
            // next line caps at 32768 (2.0).
            final int facebookNativeButtonWidthScale = (buttonFg > 60 || leaderboard_log_in_button_height <= buttonFg) ? 16384 : (leaderboard_log_in_button_height << 14) / buttonFg;
            final int log_in_button_image_width_scale = (facebookNativeButtonWidthScale > 32768) ? 32768 : facebookNativeButtonWidthScale;
            GS60_Android_Main.applet.drawNinePatch(this.actionButtonImage2, leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page, leaderboard_log_in_button_width, leaderboard_log_in_button_height, this.actionButtonImage2.getWidth(), this.actionButtonImage2.getHeight(), this.actionButtonImage2.getWidth() / 3, this.actionButtonImage2.getHeight() / 2, 0, 1, 16777215, log_in_button_image_width_scale);
            final int facebook_image_size = this.facebookButtonImage.getWidth();
            final long log_in_button_facebook_image_x_scale_for_equal_height = this.actionButtonImage2.getWidth() * 29 / 60 << 14;
            final long width_scale = log_in_button_image_width_scale;
            // The icon side is the button height minus 29/60 of the button image width at this
            // scale: a 120-wide image at 1.0 leaves 115 - 58 = 57. The first shift removes the
            // scale's fixed point and the second removes the value's own.
            final int log_in_button_facebook_width = leaderboard_log_in_button_height - ((int) (log_in_button_facebook_image_x_scale_for_equal_height * width_scale >> 14) >> 14);
            // The icon starts 10/60 of the image width in from the left, 20 for a 120-wide image
            // at 1.0.
            final int log_in_button_facebook_min_x = leaderboard_log_in_button_distance_from_left_edge_of_the_leaderboard_page + ((int) ((this.actionButtonImage2.getWidth() * 10 / 60 << 14) * width_scale >> 14) >> 14);
            final int log_in_button_facebook_min_y = android.support.v4.media.q_2.d(leaderboard_log_in_button_height, log_in_button_facebook_width, 2, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page);
            final int log_in_button_facebook_x_offset = leaderboard_log_in_button_height * 20 / 100;
            // The icon is drawn square, and its source rectangle uses the image width for both
            // sides.
            GS60_Android_Main.applet.renderer.drawClippedQuad(this.facebookButtonImage, log_in_button_facebook_min_x << 14, log_in_button_facebook_min_y << 14, (log_in_button_facebook_min_x << 14) + (log_in_button_facebook_width << 14), log_in_button_facebook_min_y << 14, log_in_button_facebook_min_x << 14, (log_in_button_facebook_min_y << 14) + (log_in_button_facebook_width << 14), (log_in_button_facebook_min_x << 14) + (log_in_button_facebook_width << 14), (log_in_button_facebook_min_y << 14) + (log_in_button_facebook_width << 14), 0, 0, facebook_image_size << 14, facebook_image_size << 14, 16777215);
            GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
            // At scale 1.0 with a 115-high button this offset is 17, the top buffer 28, and the
            // text box height 115 - 56 = 59.
            final int log_in_button_views_center_offset_x = (int) ((leaderboard_log_in_button_height * 15 / 100 << 14) * width_scale >> 14) >> 14;
            final int log_in_button_views_center_buffer_top = leaderboard_log_in_button_height * 25 / 100;
            // The text gets the button width minus the icon, 18/60 of the image width and both
            // offsets. In landscape with a 120-wide image at 1.0: 349 - 57 - 36 - 34 = 222.
            final int log_in_button_text_width = leaderboard_log_in_button_width - log_in_button_facebook_width - ((int) ((this.actionButtonImage2.getWidth() * 18 / 60 << 14) * width_scale >> 14) >> 14) - log_in_button_views_center_offset_x * 2;
            GS60_Android_Main.applet.drawText(log_in_button_facebook_min_x + log_in_button_facebook_width + log_in_button_views_center_offset_x, leaderboard_log_in_button_distance_from_top_of_the_leaderboard_page + log_in_button_views_center_buffer_top, log_in_button_text_width, leaderboard_log_in_button_height - log_in_button_views_center_buffer_top * 2, "Log In!", 1);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // See Previous Scores appears only when highScore ≥ 2; lastRow 10 or 14 pulses it.
        if (GS60_Android_Main.applet.highScore >= 2) {
            final int see_previous_scores_button_distance_from_left_edge_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 156 : 252;
            final int see_previous_scores_button_distance_from_top_of_the_leaderboard_page = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 1879 : 894;
            final int see_previous_scores_button_width = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 712 : 642;
            final int see_previous_scores_button_height = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) ? 139 : 110;
            int a3 = 16384;
            if (this.lastRow == 10 || this.lastRow == 14) {
                final int z4 = this.lastActivityTime - this.animStartTime;
                if (GS60_FacebookConnectMgr.isLoggedIn()) {
                    a3 = GameApplet.scaledSine(z4, 600, 1638);
                }
                else {
                    a3 = GameApplet.scaledSine(z4, 700, 1638);
                }
            }
            GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
            GS60_Android_Main.applet.renderer.transformAround(a3, a3, see_previous_scores_button_width / 2 + see_previous_scores_button_distance_from_left_edge_of_the_leaderboard_page << 14, see_previous_scores_button_height / 2 + see_previous_scores_button_distance_from_top_of_the_leaderboard_page << 14, 0);
            GS60_Android_Main.applet.drawActionButton("See Previous Scores", 70014, 50, see_previous_scores_button_distance_from_left_edge_of_the_leaderboard_page, see_previous_scores_button_distance_from_top_of_the_leaderboard_page, see_previous_scores_button_width, see_previous_scores_button_height, see_previous_scores_button_width * 90 / 100, see_previous_scores_button_height * 7 / 10, 0, true, true);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        // Stores the scale for the next frame's page transform. It equals the value read on entry
        // unless the centred rank-text path replaced it.
        this.savedScale = _savedScale;
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    public final void drawWelcomeScreen() {
        // A zero lastTapTime means the welcome screen is not showing, so nothing is drawn and no
        // hit areas are registered.
        if (lastTapTime == 0) return;
        // Semi-transparent dark overlay
        if (16 < applet.frameDelay) {
            applet.frameDelay = 16;
        }
        // 0xC0 is 192 of 255, so the full-screen quad darkens the game behind at about 75%
        // opacity.
        applet.renderer.alpha = 0xC0;
        applet.activeDeck = 0;
        // The clip state returned here is restored right after the overlay so later drawing clips
        // as before.
        int savedClip = applet.setDrawMode(0, false);
        applet.drawQuad(0, 0, applet.screenHeight, applet.screenHeight2);
        applet.setDrawMode(savedClip, true);
        applet.renderer.alpha = 0xFF;
        applet.hintCount = 0;

        // Covers the whole screen with the same id (70120) that the window and the button use.
        applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 70120, 24);

        // The panel is laid out in 1000 units across panelWidth; coordinates are 14-bit fixed point
        int scaleFixed = (panelWidth << 14) / 1000;
        // This is (1000 << 14) / panelWidth, converting pixels to panel units. panelWidth must be
        // non-zero. Example: 720 gives 22755.
        int invScale = (int) (16384000L / panelWidth); // inverse scale, 14-bit fixed point
        // Only the difference of the two truncated uptimes is used, so the int cast of
        // uptimeMillis does not affect the result.
        int elapsed = (int) SystemClock.uptimeMillis() - lastTapTime;
        // A negative elapsed time restarts the whole timeline from the current time.
        if (elapsed < 0) { elapsed = 0; lastTapTime = (int) SystemClock.uptimeMillis(); }
        int sX = this.anchorX + 0 - hintCount;
        // Net effect is sX * invScale >> 14. Example: sX 360 with invScale 22755 gives 499 panel
        // units.
        int offsetX = (int) (((sX + 0) << 14) * (long) invScale >> 14) >> 14;
        // easeSine results are used as 14-bit fractions, where 16384 is full progress. The window
        // slides in during the first 400 ms.
        int easedProgress = applet.easeSine(elapsed, 400, true);
        int ease1 = (int) ((long) (offsetX << 14) * easedProgress >> 14) >> 14;

		// Keeps the cap through the first 6100 ms, which covers every staged animation below; the
		// last one ends at 2600 ms.
		if (elapsed <= 6100)
		{
			if (16 < applet.frameDelay)
				applet.frameDelay = 16;
		}

        applet.renderer.pushMatrix();
        // The offset starts at offsetX and shrinks to 0 as ease1 reaches offsetX.
        applet.renderer.translate(((offsetX - ease1)) << 14, 0);
        applet.renderer.transformAround(scaleFixed, scaleFixed, (hintCount + panelWidth / 2) << 14, panelTop << 14, 0);

        // Window
        if (welcomeImage == null || !welcomeImage.loaded) {
            if (welcomeImage == null)
                welcomeImage = new ImageAsset();
            welcomeImage.loadImage("/m2_leaderboard_welcome_window.png");
        }

        if (welcomeSmallImage == null || !welcomeSmallImage.loaded) {
            if (welcomeSmallImage == null)
                welcomeSmallImage = new ImageAsset();
            welcomeSmallImage.loadImage("/m2_leaderboard_welcome_window_portrait.png");
        }

        // The portrait image is used when screenHeight is less than screenHeight2.
        ImageAsset wt = applet.screenHeight < applet.screenHeight2 ? welcomeSmallImage : welcomeImage;
        int windowWidth = wt.width;
        int windowHeight = wt.height;

        // The window is always 1000 units wide and keeps the image aspect ratio. Example: 800x600
        // gives a height of 750.
        int windowScaledHeight = windowHeight * 1000 / windowWidth;

        // Centres the 1000-unit window on the panel's horizontal midpoint.
        int windowX = (hintCount + panelWidth / 2) - 500;
        int windowY = panelTop;
        applet.renderer.drawClippedQuad(wt,
            windowX << 14, windowY << 14,
            (windowX + 1000) << 14,  windowY << 14,
            windowX << 14,  (windowY + windowScaledHeight) << 14,
            (windowX + 1000) << 14, (windowY + windowScaledHeight) << 14,
            0, 0, windowWidth << 14, windowHeight << 14, 0xFFFFFF);

        applet.renderer.registerHitArea(windowX, windowY, 1000, windowScaledHeight, 70120, 280);

        // Banner
        if (welcomeBanner == null || !welcomeBanner.loaded) {
            if (welcomeBanner == null)
                welcomeBanner = new ImageAsset();
            welcomeBanner.loadImage("/m2_leaderboard_welcome_banner.png");
        }
        int bannerWidth = welcomeBanner.width;
        int bannerHeight = welcomeBanner.height;

        int bannerX = windowX + (applet.screenHeight < applet.screenHeight2 ? -18 : -16);
        int bannerY = windowY + (applet.screenHeight < applet.screenHeight2 ? -192 : -212);

        int scaledWidth = applet.screenHeight < applet.screenHeight2 ? 1036 : 1033;
        int scaledHeight = scaledWidth * bannerHeight / bannerWidth;

        // The banner slides in from its offset to its resting place
        int bannerEase  = (int) ((q_2.C(this.panelTop, bannerY, scaledHeight, 0) << 14) * (long) invScale >> 14) >> 14;
        // The banner starts easing at 400 ms, after the window has settled, and takes 350 ms.
        int ease2 = (int) ((long) (bannerEase << 14) * applet.easeSine(elapsed - 400, 350, true) >> 14) >> 14;

        applet.renderer.pushMatrix();
        // The banner starts displaced by -bannerEase and reaches its resting place when ease2
        // equals bannerEase.
        applet.renderer.translate(0, (ease2 - bannerEase) << 14);

        applet.renderer.drawClippedQuad(welcomeBanner,
            bannerX << 14, bannerY << 14,
            (bannerX + scaledWidth) << 14,  (bannerY) << 14,
            (bannerX) << 14,  (bannerY + scaledHeight) << 14,
            (bannerX + scaledWidth) << 14, (bannerY + scaledHeight) << 14,
            0, 0, bannerWidth << 14, bannerHeight << 14, 0xFFFFFF);
        applet.renderer.popMatrix();

        // team title
        int targetX2 = windowX + (applet.screenHeight < applet.screenHeight2 ? 615 : 601);
        // Despite its name, this value is derived from windowX and is used only as a horizontal
        // position for the flag, avatar and icon.
        int targetY2 = windowX + (applet.screenHeight < applet.screenHeight2 ? 154 : 152);

        // fade in: alpha = 255 * eased progress
        applet. renderer.alpha = (int) (applet.easeSine(elapsed - 1200, 400, true) * (255L << 14) >> 14) >> 14;

        if (teamTitleImage == null || !teamTitleImage.loaded) {
            if (teamTitleImage == null)
                teamTitleImage = new ImageAsset();
            teamTitleImage.loadImage("/m2_leaderboard_welcome_team_title.png");
        }
        int trophyWidth = teamTitleImage.width;
        int trophyHeight = teamTitleImage.height;
        int trophyDisplayWidth = applet.screenHeight < applet.screenHeight2 ? 356 : 286;
        int trophyDisplayHeight = trophyDisplayWidth * trophyHeight / trophyWidth;
        int trophyX = targetX2 - trophyDisplayWidth / 2;
        int trophyY = windowY + 60;
        applet.renderer.drawClippedQuad(teamTitleImage,
            trophyX << 14, trophyY << 14,
            (trophyX + trophyDisplayWidth) << 14,  trophyY << 14,
            trophyX << 14,  (trophyY + trophyDisplayHeight) << 14,
            (trophyX + trophyDisplayWidth) << 14, (trophyY + trophyDisplayHeight) << 14,
            0, 0, trophyWidth << 14, trophyHeight << 14, 0xFFFFFF);

        applet.drawBatch.tint(0, 7607309);
        int textWidth = applet.screenHeight < applet.screenHeight2 ? 600 : 650;
        int textHeight = applet.screenHeight < applet.screenHeight2 ? 56 : 44;
        int textY = windowY + (applet.screenHeight < applet.screenHeight2 ? 255 : 185);
        int measuredHeight = 0;
        int wordSpacing = 0;
        int dxt = 0;
        // measure once more with tighter spacing if the text is too tall
        do {
            measuredHeight = applet.drawScaledText(false, "Every win adds to your Team total! No login required!", targetX2, textY, textWidth, applet.screenHeight2, wordSpacing, 0, 1, textHeight);
            if (measuredHeight < 227)
                break;
            wordSpacing = -(textHeight / 10);
            dxt++;
        }
        while (dxt < 2);
        // The text is drawn centred vertically on textY using the last measured height.
        applet.drawScaledText(true, "Every win adds to your Team total! No login required!", targetX2, textY - measuredHeight / 2, textWidth, applet.screenHeight2, wordSpacing, 0, 1, textHeight);


        // When flagScrollA is zero, no repeat event has been logged yet, so the 7500 ms bucket
        // stays at 0.
        int ticksSinceFocusCheck = 0;
        if(flagScrollA != 0)
        {
        	ticksSinceFocusCheck = (int) (SystemClock.uptimeMillis() - flagScrollA);
        }
        else 
        {
            this.focusIndex = 0;
        }      

        dayRolled = elapsed >= 750;

        boolean isDrag = isDragging;
        isDragging = elapsed >= 2100;
        // Every comparison against focusIndex happens before it is updated below, so all three
        // checks see the same bucket change.
        if (!isDrag && isDragging || focusIndex != ticksSinceFocusCheck / 7500) {
            applet.animations.setAnimationByName(currentLayer, "start_play_1_time");
        }

        boolean mouse = blockedReport;
        blockedReport =  elapsed  >= 2600;
        if (!mouse && blockedReport || focusIndex != ticksSinceFocusCheck / 7500) {
            applet.animations.setAnimationByName(friendsAnim, "start_play_1_time");
            // Restarting flagScrollA returns the bucket to 0, so both events are logged again
            // every 7.5 s.
            flagScrollA = (int) SystemClock.uptimeMillis();
        }

        if (focusIndex != ticksSinceFocusCheck / 7500)
            columnCount2 = 0;

        focusIndex = ticksSinceFocusCheck / 7500;


        // Counters advance by frameDelta only after their stage starts. A value of -1 restarts at
        // 0, and any other negative value holds the counter.
        if (dayRolled) {
            if (columnCount2 < 0) {
                if (columnCount2 == -1)
                    columnCount2 = 0;
            } else {
                columnCount2 += applet.frameDelta;
            }
        }

        if (isDragging) {
            if (clickCount < 0) {
                if (elapsed >= 2100)
                    clickCount = 0;
            } else {
                clickCount += applet.frameDelta;
            }
        }

        if (blockedReport) {
            if (cachedValue2 < 0) {
                if (elapsed >= 2600)
                    cachedValue2 = 0;
            } else {
                cachedValue2 += applet.frameDelta;
            }
        }

        int currentRegion = loadMenuImage(applet.buildRevision);
        int flagWidth = applet.screenHeight < applet.screenHeight2 ? 185 : 185;
        int flagHeight = flagWidth * flagImages[currentRegion].height / flagImages[currentRegion].width;
        int flagX = targetY2 - 92;

        int flagY = windowY + (applet.screenHeight < applet.screenHeight2 ? 135: 75);
        // 65 per 1000 of the flag height. Example: a height of 120 gives 7.
        int flagStrokeWidth = flagHeight * 65 / 1000;

        int flagEase  = applet.easeSine(elapsed - 1200, 400, true);
        // The flag grows from nothing around its centre. Each transformAround in this method is
        // paired with a later popMatrix.
        applet.renderer.transformAround(flagEase, flagEase, (flagX + 92) << 14, (flagY + flagHeight / 2) << 14, 0);
        if (flagStrokeImage == null || !flagStrokeImage.loaded) {
            if (flagStrokeImage == null)
                flagStrokeImage = new ImageAsset();
            flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        // 3031040 is 185 << 14, the fixed flag width.
        applet.drawLayeredSprite(flagImages[currentRegion], flagStrokeImage, flagX << 14, flagY << 14, 3031040, flagHeight << 14, 15117585, 65, columnCount2, 3500);
        // Alpha is restored before the flag's transform is popped so later drawing starts opaque.
        applet.renderer.alpha = 255;
        applet.renderer.popMatrix();

        // world title
        int subtitleEase15 = applet.easeSine(elapsed - 1700, 400, true);
        // The world section fades in between 1700 and 2100 ms.
        applet.renderer.alpha = (int) (subtitleEase15 * (255L << 14) >> 14) >> 14;
        if (worldTitleImage == null || !worldTitleImage.loaded) {
            if (worldTitleImage == null)
                worldTitleImage = new ImageAsset();
            worldTitleImage.loadImage("/m2_leaderboard_welcome_world_title.png");
        }

        int midW = worldTitleImage.width;
        int midH = worldTitleImage.height;
        int midDisplayW = applet.screenHeight < applet.screenHeight2 ? 356 : 279;
        int midDisplayH = midDisplayW * midH / midW;

        int midX = targetX2 - midDisplayW / 2;
        int midY = windowY + (applet.screenHeight < applet.screenHeight2 ? 400 : 264);
        applet.renderer.drawClippedQuad(worldTitleImage,
            midX << 14, midY << 14,
            (midX + midDisplayW) << 14,  midY << 14,
            midX << 14,  (midY + midDisplayH) << 14,
            (midX + midDisplayW) << 14, (midY + midDisplayH) << 14,
            0, 0, midW << 14, midH << 14, 0xFFFFFF);

        applet.drawBatch.tint(0, 7607309);
        int subtitleWidth = applet.screenHeight < applet.screenHeight2 ? 660 : 650;
        int subtitleHeight = applet.screenHeight < applet.screenHeight2 ? 56 : 44;
        int subtitleY = windowY + (applet.screenHeight < applet.screenHeight2 ? 602 : 392);
        int subtitleHeight2 = applet.drawScaledText(false, "How do you stack up against the best players in the world? Find out now!", targetX2, subtitleY, subtitleWidth, applet.screenHeight2, 0, 0, 1, subtitleHeight);
        applet.drawScaledText(true, "How do you stack up against the best players in the world? Find out now!", targetX2, subtitleY - subtitleHeight2 / 2, subtitleWidth, applet.screenHeight2, 0, 0, 1, subtitleHeight);

        int avatarWidth = applet.screenHeight < applet.screenHeight2 ? 179 : 141;
        int avatarY = windowY + (applet.screenHeight < applet.screenHeight2 ? 541 : 355);
        int avatarEase = applet.easeSine(elapsed - 1700, 400, true);
        // The avatar scales up around its centre, using the world title's half height as the
        // vertical offset.
        applet.renderer.transformAround(avatarEase, avatarEase, (targetY2 + avatarWidth / 2) << 14, (avatarY + midDisplayH / 2) << 14, 0);
        drawOpponentAvatar(targetY2, avatarY, avatarWidth, true);
        applet.renderer.popMatrix();
        applet.renderer.alpha = 255;

        // The friends section is the last stage, running from 2200 to 2600 ms.
        int elapsed3 = elapsed - 2200;
        int progress3 = applet.easeSine(elapsed3, 400, true);
        applet.renderer.alpha = (int) (progress3 * (255L << 14) >> 14) >> 14;
        if (footerImage == null || !footerImage.loaded) {
            if (footerImage == null)
                footerImage = new ImageAsset();
            footerImage.loadImage("/m2_leaderboard_welcome_friends_title.png");
        }
        int friendsWidth = footerImage.width;
        int friendsHeight = footerImage.height;
        int friendsDisplayWidth = applet.screenHeight < applet.screenHeight2 ? 356 : 279;
        int friendsDisplayHeight = friendsDisplayWidth * friendsHeight / friendsWidth;
        int friendsY = windowY + (applet.screenHeight < applet.screenHeight2 ? 745 : 473);
        int friendsX = targetX2 - friendsDisplayWidth / 2;
        applet.renderer.drawClippedQuad(footerImage,
            friendsX << 14, friendsY << 14,
            (friendsX + friendsDisplayWidth) << 14,  friendsY << 14,
            friendsX << 14,  (friendsY + friendsDisplayHeight) << 14,
            (friendsX + friendsDisplayWidth) << 14, (friendsY + friendsDisplayHeight) << 14,
            0, 0, friendsWidth << 14, friendsHeight << 14, 0xFFFFFF);

        int searchTextY = windowY + (applet.screenHeight < applet.screenHeight2 ? 915 : 600);
        int searchHeight = applet.screenHeight < applet.screenHeight2 ? 660 : 620;
        int searchHeight2 = applet.screenHeight < applet.screenHeight2 ? 56 : 44;
        int searchTextHeight = applet.drawScaledText(false, "Compete with your friends to get the top score!", targetX2, searchTextY, searchHeight, applet.screenHeight2, 0, 0, 1, searchHeight2);
        applet.drawScaledText(true, "Compete with your friends to get the top score!", targetX2, searchTextY - searchTextHeight / 2, searchHeight, applet.screenHeight2, 0, 0, 1, searchHeight2);
        if (friendsIcon == null || !friendsIcon.loaded) {
            if (friendsIcon == null)
                friendsIcon = new ImageAsset();
            friendsIcon.loadImage("/m2_leaderboard_welcome_friends_icon.png");
        }

        int iconWidth = applet.screenHeight < applet.screenHeight2 ? 172 : 141;
        int iconHeight = friendsIcon.height * iconWidth / friendsIcon.width;
        int iconposY = windowY + (applet.screenHeight < applet.screenHeight2 ? 853 : 569);

        avatarEase = applet.easeSine(elapsed3, 400, true);
        applet.renderer.transformAround(avatarEase, avatarEase, (targetY2 + iconWidth / 2) << 14, (iconposY + iconHeight / 2) << 14, 0);
        drawPlayerAvatar(targetY2, iconposY, iconWidth, true);
        applet.renderer.popMatrix();
        applet.renderer.alpha = 255;
        // This matches the panel transformAround. The button below is sized in pixels, not in
        // panel units.
        applet.renderer.popMatrix();
        int buttonY = this.panelTop + bottomPadding + gap;
        int buttonHeight = gi.b(applet.topBar.height, 8, 60, buttonY);
        // Converts 1000-unit widths to pixels. Example: 437 on a 720-wide panel gives 314.
        int buttonWidth = (applet.screenHeight < applet.screenHeight2 ? 146 : 105) * panelWidth / 1000;
        int buttonWidth2 = (applet.screenHeight < applet.screenHeight2 ? 437 : 298) * panelWidth / 1000;
        int buttonX = q_2.d(panelWidth, buttonWidth2, 2, this.hintCount);
        applet.drawBatch.tint(0, 5251842);
        applet.drawActionButton("Let's Go!", 70120, 50, buttonX, buttonHeight, buttonWidth2, buttonWidth, gi.b(buttonWidth, 40, 100, buttonWidth2), buttonWidth * 6 / 10, 0, true, true);
        applet.renderer.popMatrix();
    }

    public final void drawWindow(int deltaTime) {
        // === Ensure window background images are loaded ===
        if (windowFillImage == null || !windowFillImage.loaded) {
            if (windowFillImage == null)
                windowFillImage = new ImageAsset();
            windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }

        if (windowStrokeImage == null || !windowStrokeImage.loaded) {
            if (windowStrokeImage == null)
                windowStrokeImage = new ImageAsset();
            windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }

        // === Window layout ===
        ImageAsset src = windowFillImage;
        int srcW = src.width;
        int srcH = src.height;
        GameApplet applet = GS60_Android_Main.applet;
        int screenH1 = applet.screenHeight;
        int screenH2 = applet.screenHeight2;
        int num;
        int den;
        if (screenH1 < screenH2) {
            num = unitSize * 11;
            // The aspect ratio is the longer side over the shorter side in 14-bit fixed point, so
            // 22937 is about 1.4. A 1080x1920 screen gives 29127 and takes the 765 divisor. A zero
            // screen height throws ArithmeticException.
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? applet.frameCounter * 795 : applet.frameCounter * 765;
        } else {
            num = unitSize * 13;
            den = applet.frameCounter * 996;
        }
        // Dividing by den / 2 throws when frameCounter is 0. The quotient is truncated before it
        // is scaled back by frameCounter / 2.
        int ratioScaled = num / (den / 2);
        int scale = applet.frameCounter;
        int windowX = ratioScaled * scale / 2;

        if (screenH1 < screenH2) {
            num = unitSize * 84;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 82;
            den = scale * 996;
        }
        int windowY = LayoutMath.scaleUnits(den, 2, num, scale, 2);

        if (screenH1 < screenH2) {
            num = unitSize * 680;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 193;
            den = scale * 996;
        }
        int windowW = LayoutMath.scaleUnits(den, 2, num, scale, 2);

        int windowH;
        if (screenH1 < screenH2) {
            int heightNum = unitSize * 241;
            windowH = LayoutMath.scaleUnits(screenH1 < screenH2
                    ? (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                            ? scale * 795 : scale * 765
                    : scale * 996, 2, heightNum, scale, 2);
        } else {
            windowH = gi.A(srcW, 26, 128, boardHeight * scale / 2 - windowY, 0);
        }

        // === Draw background fill ===
        applet.renderer.alpha = 178;
        // Landscape: extra height for the ad area, in 14-bit fixed point scaled by the zoom factor
        AdManager ads;
        int adOffset;
        if (screenH1 >= screenH2 && (ads = applet.adManager).canShow) {
            // The long cast keeps the product from overflowing int. 268435456 is 2^28, so this
            // divides the doubled count by zoomFactor read as 14-bit fixed point. Three ads at
            // zoomFactor 16384 add 6, and at 32768 add 3. A zoomFactor of 0 throws.
            adOffset = (int) ((long) (ads.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14;
        } else {
            adOffset = 0;
        }
        applet.drawSpriteAlpha(
            src, windowX, windowY, windowW, windowH + adOffset, srcW, srcH,
            srcW / 3, srcH / 3, 1, findActiveRank(0));

        // === Draw background stroke ===
        applet = GS60_Android_Main.applet;
        // Alpha persists on the shared renderer. It was left at 178 for the fill and must go back
        // to 255, or the stroke and every tab draw translucent.
        applet.renderer.alpha = 255;
        src = windowStrokeImage;
        int strokeW = src.width;
        int strokeH = src.height;
        AdManager strokeAds;
        int strokeAdOffset;
        if (applet.screenHeight >= applet.screenHeight2 && (strokeAds = applet.adManager).canShow) {
            // This must equal adOffset so the stroke covers exactly the rectangle the fill covers.
            strokeAdOffset = (int) ((long) (strokeAds.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14;
        } else {
            strokeAdOffset = 0;
        }
        applet.drawSpriteAlpha(src, windowX, windowY, windowW, windowH + strokeAdOffset, strokeW, strokeH,
            strokeW / 3, strokeH / 3, 1, findActiveRank(0));

        // === Ensure rank pill and button images are loaded ===
        if (rankPillFill == null || !rankPillFill.loaded) {
            if (rankPillFill == null)
                rankPillFill = new ImageAsset();
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }

        if (rankPillStroke == null || !rankPillStroke.loaded) {
            if (rankPillStroke == null)
                rankPillStroke = new ImageAsset();
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }

        if (teamButtonAltImage == null || !teamButtonAltImage.loaded) {
            if (teamButtonAltImage == null)
                teamButtonAltImage = new ImageAsset();
            teamButtonAltImage.loadImage("/m2_game_btn_team_2.png");
        }

        if (bannerImage == null || !bannerImage.loaded) {
            if (bannerImage == null)
                bannerImage = new ImageAsset();
            bannerImage.loadImage("/m2_game_btn_team.png");
        }

        if (headerImage == null || !headerImage.loaded) {
            if (headerImage == null)
                headerImage = new ImageAsset();
            headerImage.loadImage("/m2_game_btn_worldwide.png");
        }

        if (background == null || !background.loaded) {
            if (background == null)
                background = new ImageAsset();
            background.loadImage("/m2_game_btn_worldwide_2.png");
        }

        if (badgeImage == null || !badgeImage.loaded) {
            if (badgeImage == null)
                badgeImage = new ImageAsset();
            badgeImage.loadImage("/m2_game_btn_friends_2.png");
        }

        if (friendsButtonImage == null || !friendsButtonImage.loaded) {
            if (friendsButtonImage == null)
                friendsButtonImage = new ImageAsset();
            friendsButtonImage.loadImage("/m2_game_btn_friends.png");
        }

        applet = GS60_Android_Main.applet;
        ImageAsset highlightRing = applet.highlightRingImage;
        if (highlightRing == null || !highlightRing.loaded) {
            if (highlightRing == null)
                applet.highlightRingImage = new ImageAsset();
            // The ring image is held by the applet and shared. Once a new asset is stored there,
            // it is loaded through the applet field, because the local highlightRing is still
            // null.
            GS60_Android_Main.applet.highlightRingImage.loadImage("/m2_game_btn_highlight_ring.png");
        }

        // === Tab layout inside the window ===
        int inset = strokeW * 16 / 128;
        // The inset is an eighth of the stroke image width, so a 128-wide stroke gives 16. Content
        // follows the stroke asset rather than the fill.
        int contentX = windowX + inset;
        int contentY = windowY + inset;
        int contentW = windowW - inset * 2;
        applet = GS60_Android_Main.applet;
        screenH1 = applet.screenHeight;
        screenH2 = applet.screenHeight2;

        if (screenH1 < screenH2) {
            num = unitSize * 15;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? applet.frameCounter * 795 : applet.frameCounter * 765;
        } else {
            // Padding is always 0 in this branch, yet den / 2 is still divided by below.
            num = unitSize * 0;
            den = applet.frameCounter * 996;
        }
        int paddingScaled = num / (den / 2);
        scale = applet.frameCounter;
        int padding = paddingScaled * scale / 2;

        if (screenH1 < screenH2) {
            num = unitSize * 23;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 11;
            den = scale * 996;
        }
        int tabMargin = LayoutMath.scaleUnits(den, 2, num, scale, 2);

        if (screenH1 < screenH2) {
            num = unitSize * 192;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 142;
            den = scale * 996;
        }
        int tabW = LayoutMath.scaleUnits(den, 2, num, scale, 2);

        if (screenH1 < screenH2) {
            num = unitSize * 190;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 140;
            den = scale * 996;
        }
        int tabH = LayoutMath.scaleUnits(den, 2, num, scale, 2);

        int available = gi.b(strokeW, 10, 128, boardHeight * scale / 2 - windowY + 0 - tabMargin * 2);
        // Landscape: shrink the tabs so that three of them fit the available height
        if (screenH1 >= screenH2 && available < tabH * 3) {
            // Integer division. For example, available 300 with tabH 120 gives tabH 100 and tabW
            // 101, which keeps the 142:140 shape used in this branch.
            tabH = available / 3;
            tabW = tabH * 142 / 140;
        }

        // Calculate spacing between tabs
        int spacing;
        if (screenH1 < screenH2) {
            // Three tabs leave two gaps, hence the division by 2. The result goes negative when
            // three tabs are wider than the content.
            spacing = (contentW - padding * 2 - tabW * 3) / 2;
        } else if ((screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) > 22937) {
            spacing = (available - tabH * 3) / 2;
        } else {
            // The result is always 0, but the divisor is still evaluated and throws if
            // frameCounter is 0.
            spacing = unitSize * 0 / (scale * 996 / 2) * scale / 2;
        }

        // === Draw 3 tabs ===
        int slot = 0;
        // slot and rankIndex always hold the same value.
        for (int rankIndex = 0; rankIndex < 3; rankIndex = rankIndex + 1) {
            GameApplet tabApplet = GS60_Android_Main.applet;
            int tabScreenH1 = tabApplet.screenHeight;
            int tabScreenH2 = tabApplet.screenHeight2;
            int pillX;
            if (tabScreenH1 < tabScreenH2) {
                pillX = androidx.compose.foundation.gestures.a_2.b(tabW, spacing, slot, contentX + padding);
            } else {
                pillX = android.support.v4.media.q_2.d(contentW, tabW, 2, contentX);
            }

            int pillY;
            if (tabScreenH1 < tabScreenH2) {
                int offsetNum = unitSize * 7;
                int offsetDen;
                if (tabScreenH1 < tabScreenH2) {
                    offsetDen = (tabScreenH2 > tabScreenH1 ? (tabScreenH2 << 14) / tabScreenH1 : (tabScreenH1 << 14) / tabScreenH2) <= 22937
                            ? tabApplet.frameCounter * 795 : tabApplet.frameCounter * 765;
                } else {
                    offsetDen = tabApplet.frameCounter * 996;
                }
                pillY = androidx.concurrent.futures.a_2.a(offsetNum / (offsetDen / 2), tabApplet.frameCounter, 2, contentY);
            } else {
                pillY = androidx.compose.foundation.gestures.a_2.b(tabH, spacing, slot, contentY + tabMargin);
            }

            // If activeIndex is outside 0 to 2, no tab is active and all three are dimmed.
            boolean active = rankIndex == activeIndex;
            int nameOffset = active ? 0 : rankIndex + 70019;
            int bgIndex = active ? 0 : 50;
            int xAlign = 792;
            int frame = tabApplet.frameCounter;
            tabApplet.drawTile(pillX, pillY, tabW, tabH, pillX, pillY, tabW, tabH,
                nameOffset, bgIndex, 0, 0, tabScreenH1 * frame / 2, 0,
                tabScreenH2 * frame / 2, xAlign);

            ImageAsset pillImage = null;
            // Pick button image based on tab index
            if (rankIndex == 0) {
                pillImage = active ? bannerImage : teamButtonAltImage;
            } else if (rankIndex == 1) {
                pillImage = active ? headerImage : background;
            } else if (rankIndex == 2) {
                pillImage = active ? friendsButtonImage : badgeImage;
            }

            int pillImgW = pillImage.width;
            int pillImgH = pillImage.height;
            Renderer renderer = GS60_Android_Main.applet.renderer;
            // The renderer takes 14-bit fixed-point coordinates, so any edge at 131072 pixels or
            // more overflows int.
            int left = pillX << 14;
            int top = pillY << 14;
            int pillRight = pillX + tabW;
            int right = pillRight << 14;
            int pillBottom = pillY + tabH;
            int bottom = pillBottom << 14;
            renderer.drawClippedQuad(pillImage, left, top, right, top, left, bottom, right, bottom,
                0, 0, pillImgW << 14, pillImgH << 14, 16777215);
            // The result must be a valid index into flagImages. It is computed for every tab but
            // read only by tab 0.
            int flagIndex = loadMenuImage(GS60_Android_Main.applet.buildRevision);
            if (rankIndex == 0) {
                if (active) {
                    int timer = flagRotationTimer;
                    // A negative timer restarts the rotation at 0. Each timer advances only while
                    // its tab is active. Tab 0 advances by deltaTime, while tabs 1 and 2 advance
                    // by applet.elapsed.
                    if (timer < 0) {
                        flagRotationTimer = 0;
                    } else {
                        flagRotationTimer = timer + deltaTime;
                    }
                }
                int flagX = androidx.concurrent.futures.a_2.a(tabW, 36, 178, pillX);
                int flagY = androidx.concurrent.futures.a_2.a(tabH, 64, 175, pillY);
                // Sizes are proportions of a 178x175 tab, so a tab of exactly that size gets a
                // 110x74 flag.
                int flagW = tabW * 110 / 178;
                int flagH = tabH * 74 / 175;

                if (flagStrokeImage == null || !flagStrokeImage.loaded) {
                    if (flagStrokeImage == null)
                        flagStrokeImage = new ImageAsset();
                    flagStrokeImage.loadImage("menu__flag_stroke_color.png");
                }

                ImageAsset flagImage = flagImages[flagIndex];
                ImageAsset flagStroke = flagStrokeImage;
                int flagXFixed = flagX << 14;
                int flagYFixed = flagY << 14;
                int flagWFixed = flagW << 14;
                int flagHFixed = flagH << 14;
                int flagFrame = getAnimatedCount(0, 7, true);
                int flagTimer = flagRotationTimer;
                int highlight = active ? -1 : 0;
                GameApplet.drawLayeredSprite(flagImage, flagStroke, flagXFixed, flagYFixed, flagWFixed, flagHFixed,
                    flagFrame, 65, flagTimer, highlight);
            } else if (rankIndex == 1) {
                if (active) {
                    int timer = playerRotationTimer;
                    if (timer < 0) {
                        playerRotationTimer = 0;
                    } else {
                        playerRotationTimer = timer + GS60_Android_Main.applet.elapsed;
                    }
                }
                drawPlayerAvatar(tabW / 2 + pillX, androidx.concurrent.futures.a_2.a(tabH, 103, 175, pillY), tabW * 110 / 178, active);
            } else {
                if (active) {
                    int timer = enemyRotationTimer;
                    if (timer < 0) {
                        enemyRotationTimer = 0;
                    } else {
                        enemyRotationTimer = timer + GS60_Android_Main.applet.elapsed;
                    }
                }
                drawOpponentAvatar(tabW / 2 + pillX, androidx.concurrent.futures.a_2.a(tabH, 104, 175, pillY), tabW * 100 / 178, active);
            }

            if (active) {
                // Highlight ring drawn slightly outside the selected tab
                int ringOutset = tabW * 25 / 368;
                int ringSide = tabW * 9 / 368;
                GameApplet ringApplet = GS60_Android_Main.applet;
                Renderer ringRenderer = ringApplet.renderer;
                ImageAsset ringImage = ringApplet.highlightRingImage;
                int ringLeft = (pillX - ringSide) << 14;
                int ringTop = (pillY - ringOutset) << 14;
                int ringRight = (pillRight + ringSide) << 14;
                int ringBottom = gi.b(tabH, 8, 175, pillBottom + ringOutset) << 14;
                ringRenderer.drawClippedQuad(ringImage, ringLeft, ringTop, ringRight, ringTop, ringLeft, ringBottom, ringRight, ringBottom,
                    0, 0, ringImage.width << 14, ringImage.height << 14, 16777215);
            } else {
                Renderer dimRenderer = GS60_Android_Main.applet.renderer;
                // The inactive pill is drawn a second time at alpha 102 over its icon. Alpha then
                // returns to 255 so the next tab starts opaque.
                dimRenderer.alpha = 102;
                dimRenderer.drawClippedQuad(pillImage, left, top, right, top, left, bottom, right, bottom,
                    0, 0, pillImage.width << 14, pillImage.height << 14, 16777215);
                GS60_Android_Main.applet.renderer.alpha = 255;
            }

            GS60_Android_Main.applet.renderer.popMatrix();
            slot++;
        }
    }

    /**
     * Image fields stay referenced after their tiles are released, so the same objects can be
     * reloaded later. Each animation group sits behind its own flag, so a repeat call skips groups
     * already released.
     */
    public final void releaseAllImages() {
        int i;

        boolean flag;
        
        if (keepPlayingAnim != null && keepPlayingAnim.sheetSlot > 0) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            GS60_Android_Main.applet.animations.releaseEffects(keepPlayingAnim);
            GS60_Android_Main.applet.animations.unloadSheets(9);
        }
        // hasFriends is cleared here, so a second call skips this block.
        if (hasFriends) {
            GS60_Android_Main.applet.animations.releaseEffects(currentLayer);
            GS60_Android_Main.applet.animations.releaseEffects(friendsAnim);
            currentLayer = null;
            friendsAnim = null;
            hasFriends = false;
            GS60_Android_Main.applet.animations.unloadSheets(12);
            GS60_Android_Main.applet.animations.unloadSheets(13);
        }
        // The flag is cleared first, so this group is released at most once per load.
        if (canRetry) {
            canRetry = false;
            GS60_Android_Main.applet.animations.releaseEffects(contributorsPanel);
            GS60_Android_Main.applet.animations.releaseEffects(ldbHttp);
            GS60_Android_Main.applet.animations.releaseEffects(allTimeBestAnim);
            GS60_Android_Main.applet.animations.releaseEffects(bestScoreLabel);
            GS60_Android_Main.applet.animations.releaseEffects(favoriteGamesPanel);
            contributorsPanel = null;
            ldbHttp = null;
            allTimeBestAnim = null;
            bestScoreLabel = null;
            favoriteGamesPanel = null;
            GS60_Android_Main.applet.animations.unloadSheets(14);
        }
        if (badgeImage != null) {
            badgeImage.releaseTiles();
        }
        if (ribbonSecond != null) {
            ribbonSecond.releaseTiles();
        }
        if (ribbonThird != null) {
            ribbonThird.releaseTiles();
        }
        if (actionButtonImage != null) {
            actionButtonImage.releaseTiles();
        }
        if (actionButtonImage2 != null) {
            actionButtonImage2.releaseTiles();
        }
        if (infoButtonImage != null) {
            infoButtonImage.releaseTiles();
        }
        if (decorImage != null) {
            decorImage.releaseTiles();
        }
        if (closeButtonImage != null) {
            closeButtonImage.releaseTiles();
        }
        if (infoButtonImage2 != null) {
            infoButtonImage2.releaseTiles();
        }
        if (facebookButtonImage != null) {
            facebookButtonImage.releaseTiles();
        }
        if (bannerImage != null) {
            bannerImage.releaseTiles();
        }
        if (rankDigitsImage != null) {
            rankDigitsImage.releaseTiles();
        }
        if (welcomeImage != null) {
            welcomeImage.releaseTiles();
        }
        if (welcomeSmallImage != null) {
            welcomeSmallImage.releaseTiles();
        }
        if (welcomeBanner != null) {
            welcomeBanner.releaseTiles();
        }
        if (fillBarFill != null) {
            fillBarFill.releaseTiles();
        }
        if (fillBarStroke != null) {
            fillBarStroke.releaseTiles();
        }
        if (fillImage != null) {
            fillImage.releaseTiles();
        }
        if (strokeImage != null) {
            strokeImage.releaseTiles();
        }
        if (wallpaperPattern != null) {
            wallpaperPattern.releaseTiles();
        }
        if (decorImage25 != null) {
            decorImage25.releaseTiles();
        }
        if (windowFillImage != null) {
            windowFillImage.releaseTiles();
        }
        if (decorImage26 != null) {
            decorImage26.releaseTiles();
        }
        if (decorImage27 != null) {
            decorImage27.releaseTiles();
        }
        if (cardImage != null) {
            cardImage.releaseTiles();
        }
        if (decorImage29 != null) {
            decorImage29.releaseTiles();
        }
        if (decorImage30 != null) {
            decorImage30.releaseTiles();
        }
        if (decorImage31 != null) {
            decorImage31.releaseTiles();
        }
        if (decorImage32 != null) {
            decorImage32.releaseTiles();
        }
        if (decorImage != null) {
            decorImage.releaseTiles();
        }
        if (timerPillImage != null) {
            timerPillImage.releaseTiles();
        }
        if (windowStrokeImage != null) {
            windowStrokeImage.releaseTiles();
        }
        if (rankPillFill != null) {
            rankPillFill.releaseTiles();
        }
        if (background != null) {
            background.releaseTiles();
        }
        if (rankPillStroke != null) {
            rankPillStroke.releaseTiles();
        }
        if (headerImage != null) {
            headerImage.releaseTiles();
        }
        if (detailOpenImage != null) {
            detailOpenImage.releaseTiles();
        }
        if (footerImage != null) {
            footerImage.releaseTiles();
        }
        if (detailCloseImage != null) {
            detailCloseImage.releaseTiles();
        }
        if (frameFill != null) {
            frameFill.releaseTiles();
        }
        if (dividerImage != null) {
            dividerImage.releaseTiles();
        }
        if (frameStroke != null) {
            frameStroke.releaseTiles();
        }
        if (bulletImage != null) {
            bulletImage.releaseTiles();
        }
        if (timerPillImage != null) {
            timerPillImage.releaseTiles();
        }
        if (windowStrokeImage != null) {
            windowStrokeImage.releaseTiles();
        }
        if (rankPillFill != null) {
            rankPillFill.releaseTiles();
        }
        if (portraitTopImage != null) {
            portraitTopImage.releaseTiles();
        }
        if (portraitBotImage != null) {
            portraitBotImage.releaseTiles();
        }
        if (portraitBotLoggedInImage != null) {
            portraitBotLoggedInImage.releaseTiles();
        }
        if (frameImage != null) {
            frameImage.releaseTiles();
        }
        if (landscapeImage != null) {
            landscapeImage.releaseTiles();
        }
        if (worldTitleImage != null) {
            worldTitleImage.releaseTiles();
        }
        if (landscapeLoggedInImage != null) {
            landscapeLoggedInImage.releaseTiles();
        }
        if (teamTitleImage != null) {
            teamTitleImage.releaseTiles();
        }
        if (rowFillImage != null) {
            rowFillImage.releaseTiles();
        }
        if (friendsIcon != null) {
            friendsIcon.releaseTiles();
        }
        if (rowStrokeImage != null) {
            rowStrokeImage.releaseTiles();
        }
        if (buttonFill != null) {
            buttonFill.releaseTiles();
        }
        if (avatarImage != null) {
            avatarImage.releaseTiles();
        }
        if (buttonStroke != null) {
            buttonStroke.releaseTiles();
        }
        if (teamButtonAltImage != null) {
            teamButtonAltImage.releaseTiles();
        }
        if (flagStrokeImage != null) {
            flagStrokeImage.releaseTiles();
        }
        if (percentTagImage != null) {
            percentTagImage.releaseTiles();
        }
        if (percentRangeImage != null) {
            percentRangeImage.releaseTiles();
        }
        if (congratsTagImage != null) {
            congratsTagImage.releaseTiles();
        }
        if (congratsRangeImage != null) {
            congratsRangeImage.releaseTiles();
        }
        if (friendsButtonImage != null) {
            friendsButtonImage.releaseTiles();
        }
        if (windowFillImage2 != null) {
            windowFillImage2.releaseTiles();
        }
        if (windowStrokeImage2 != null) {
            windowStrokeImage2.releaseTiles();
        }
        if (pointSeries1 != null) {
            pointSeries1.releaseTiles();
        }
        if (scoreDetailFillImage != null) {
            scoreDetailFillImage.releaseTiles();
        }

        // This loop walks 128 slots and so requires flagImages to hold at least 128 entries. Empty
        // slots are skipped.
        for (i = 0; i < 128; i++) {
            if (flagImages[i] != null) {
                flagImages[i].releaseTiles();
            }
        }

        if (lineSeries1 != null) {
            lineSeries1.releaseTiles();
        }
        if (scoreDetailStrokeImage != null) {
            scoreDetailStrokeImage.releaseTiles();
        }
        if (lineSeries0 != null) {
            lineSeries0.releaseTiles();
        }
        if (stickerStrokeImage != null) {
            stickerStrokeImage.releaseTiles();
        }
        if (headerImage2 != null) {
            headerImage2.releaseTiles();
        }
        if (rowStroke != null) {
            rowStroke.releaseTiles();
        }
        if (rowFill != null) {
            rowFill.releaseTiles();
        }
        if (ribbonFirst != null) {
            ribbonFirst.releaseTiles();
        }
        if (ribbonOther != null) {
            ribbonOther.releaseTiles();
        }
        if (frameOuterImage != null) {
            frameOuterImage.releaseTiles();
        }
    }

    public final void drawRankRibbon(int x, int y, int width, int rank, int style, int digitScale) {
        // The loopCount test doubles as the loaded check, and releaseAllImages uses the same test
        // before releasing the ribbon. The field is final, so the instance is reset rather than
        // replaced.
        if (keepPlayingAnim == null || keepPlayingAnim.sheetSlot <= 0) {
            GS60_Android_Main.applet.animations.loadSheet(3, "/leaderboard_rank_ribbons.anm");
            GS60_Android_Main.applet.animations.resetInstance(keepPlayingAnim, "rank_ribbons");
            GS60_Android_Main.applet.animations.setAnimationByName(keepPlayingAnim, "rank_ribbons");
        }
        // Each style owns four consecutive frames. Ranks 1 to 3 get their own ribbon, and every
        // rank above 3 shares the fourth. For example, style 2 with rank 7 selects frame 11.
        int frame = rank > 3 ? 3 : rank - 1;
        GS60_Android_Main.applet.animations.setFrame(keepPlayingAnim, (style * 4) + frame);
        GS60_Android_Main.applet.animations.getBounds(keepPlayingAnim);
        GS60_Android_Main.applet.animations.getBounds(keepPlayingAnim);
        // The width is read from bits 16 to 31 of the packed bounds and the height from bits 0 to
        // 15. A zero width makes the integer divisions below throw ArithmeticException.
        short ribbonWidth = (short) (int) (GS60_Android_Main.applet.animations.getBounds(keepPlayingAnim) >> 16);
        short ribbonHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(keepPlayingAnim) >> 0);
        int scaledHeight = width * ((int) ribbonHeight) / ribbonWidth;
        int centerX = x + width / 2;
        int centerY = y + scaledHeight / 2;
        // This maps the ribbon's native width onto width, so a 516-pixel ribbon drawn 258 wide
        // gives 8192, which is 0.5. The ribbon is drawn at native size centred on centerX,
        // centerY, and the transform scales it about that point.
        int scale = (width << 14) / ribbonWidth;
        // Coordinates and scales are fixed point with 14 fraction bits
        GS60_Android_Main.applet.renderer.transformAround(scale, scale,
                centerX << 14, centerY << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(keepPlayingAnim, centerX - ribbonWidth / 2, centerY - ribbonHeight / 2, 3);
        // This popMatrix undoes the transformAround above, so the two calls must stay paired.
        GS60_Android_Main.applet.renderer.popMatrix();
        int digitsX = x + width * 140 / 256;
        // The texture object is created once and kept. It is reloaded into the same object
        // whenever its loaded flag is false.
        if (rankDigitsImage == null || !rankDigitsImage.loaded) {
            if (rankDigitsImage == null) {
                rankDigitsImage = new ImageAsset();
            }
            rankDigitsImage.loadImage("/m2_leaderboard_large_rank_digits.png");
        }
        // The digit strip holds 14 glyphs side by side
        int digitWidth = rankDigitsImage.width / 14;
        int digitHeight = rankDigitsImage.height;
        // Glyph size follows the ribbon width, so a 258-wide ribbon gives glyphs 46 wide.
        // glyphHeight keeps the strip's aspect ratio.
        int glyphWidth = width * 46 / 258;
        int glyphHeight = glyphWidth * digitHeight / digitWidth;
        // Both spacings are negative and truncate toward zero. With glyphWidth 46, digitSpacing is
        // -6 and suffixSpacing is -2.
        int digitSpacing = -glyphWidth * 35 / 258;
        int suffixSpacing = -glyphWidth * 15 / 258;
        int digitCount = 1;
        if (rank > 99) {
            digitCount = 3;
        } else if (rank > 9) {
            digitCount = 2;
        }
        long digitFactor = 16384L;
        if (digitCount > 2) {
            // Three-digit ranks shrink to 49152 / 4 = 12288, which is 0.75 of full size. One- and
            // two-digit ranks keep 16384, which is 1.0.
            digitFactor = 49152 / (digitCount + 1);
        }
        // digitFactor has 14 fraction bits and the glyph size is shifted up by 14, so the product
        // is shifted down twice. With glyphWidth 46 and three digits, the factor is 12288 and
        // drawWidth comes out as 34.
        int drawWidth = (int) ((glyphWidth << 14) * digitFactor >> 14) >> 14;
        int drawHeight = (int) ((glyphHeight << 14) * digitFactor >> 14) >> 14;
        // This equals (digitCount - 1) * (drawWidth + digitSpacing) / 2. With two digits,
        // drawWidth 46 and digitSpacing -6, it is 20. The suffix then starts at digitsX + 20, and
        // the digits start at digitsX - 24 and digitsX - 64.
        int offset = (((digitCount - 1) * digitSpacing + digitCount * drawWidth) - drawWidth) / 2;
        int suffixX = digitsX + offset;
        int baseY = y + glyphHeight * 165 / 206;
        // Shrunken three-digit glyphs are centred vertically within the row a full-size glyph
        // would fill.
        int digitY = baseY + (glyphHeight - drawHeight) / 2;
        // Keeping 11 to 19 whole sends the teens to the generic suffix column, while 21 reduces to
        // 1 and gets column 10. Hundreds are stripped first, so 112 takes column 13 and 101 takes
        // column 10.
        int digits = rank % 100;
        if (digits >= 20) {
            digits %= 10;
        }
        // Ordinal suffix glyph: columns 10-12 for endings 1-3, column 13 for the rest
        byte suffixFrame = 13;
        if (digits < 4 && digits != 0) {
            suffixFrame = (byte) (9 + digits);
        }
        // digitScale uses the same 14-bit format, so 16384 leaves the digits at their computed
        // size. Since "-" binds tighter than "<<", the whole difference digitY - drawHeight / 2 is
        // shifted.
        GS60_Android_Main.applet.renderer.transformAround(digitScale, digitScale,
                centerX << 14, digitY - drawHeight / 2 << 14, 0);
        // Because "+" binds tighter than "<<", suffixX + drawWidth << 14 shifts the sum. The
        // source rectangle begins at column suffixFrame of the strip and is one glyph wide.
        GS60_Android_Main.applet.renderer.drawClippedQuad(rankDigitsImage,
                suffixX << 14, digitY << 14, suffixX + drawWidth << 14,
                digitY << 14, suffixX << 14, digitY + drawHeight << 14, suffixX + drawWidth << 14,
                digitY + drawHeight << 14, suffixFrame * digitWidth << 14, 0, digitWidth << 14,
                digitHeight << 14, 16777215);
        int digitX = digitsX + (offset - (drawWidth + suffixSpacing));
        // Digits are drawn from the last one leftwards
        for (digits = rank; digits != 0; digits /= 10) {
            int digit = digits % 10;
            GS60_Android_Main.applet.renderer.drawClippedQuad(rankDigitsImage,
                    digitX << 14, digitY << 14, digitX + drawWidth << 14,
                    digitY << 14, digitX << 14, digitY + drawHeight << 14, digitX + drawWidth << 14,
                    digitY + drawHeight << 14, digit * digitWidth << 14, 0, digitWidth << 14,
                    digitHeight << 14, 16777215);
            // Each step moves left by drawWidth + digitSpacing, and the negative spacing makes
            // neighbouring glyphs overlap slightly.
            digitX -= drawWidth + digitSpacing;
        }

        // This popMatrix undoes the digit transformAround, keeping the matrix stack balanced for
        // the caller.
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Nothing happens when the revision is unchanged, so the achievement screen is refreshed only
     * on a real change.
     */
    public final void setBuildRevision(int revision) {
        if (GS60_Android_Main.applet.buildRevision != revision) {
            GS60_Android_Main.applet.buildRevision = revision;
            // With a team the team rows open their statistics (73000 + row).
            rowsClickable = revision != 0 ? 1 : 0;
            // A rankCount of 0 disables this limit. Over the limit, the value just assigned is
            // replaced by 51 and stateOverflow is raised.
            if (rankCount > 0 && revision > rankCount) {
                GS60_Android_Main.applet.buildRevision = 51;
                GS60_Android_Main.applet.stateOverflow = true;
            }
            if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.achievementManager) {
                cardChanged = true;
                savedTab = 1;
                // The selection and its saved copy start out equal, both taken from findStateIndex
                // for tab 1.
                selectedIndex = savedSelection = findStateIndex(1, compact);
            }
        }
    }

    // Coordinates passed to the renderer are 18.14 fixed point.
    public final void drawGraph(int x, int y, int size) {
        // Draws the graph panel with its top-left at (x, y), scaled so a design width of imgW
        // fills size pixels. pointValues, lineValues and graphXLabels need at least 5 entries.
        // cumulativeAttempts needs 3 rows, and columnIndex must be at least 1.
        StringBuffer sb = new StringBuffer(1024);
        int imgW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Width", 0);
        int gLimN = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_X_Limits", 0);
        int gLimP = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_X_Limits", 1);
        int yMarks0 = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Y_Marks", 0);
        int yMarks1 = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Y_Marks", 1);
        int yMarks2 = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Y_Marks", 2);
        int graphH = yMarks1 - yMarks0;
        int graphH2 = yMarks2 - yMarks1;
        // Horizontal spacing between the five slots. With x limits -100 and 100 the spacing is 50,
        // so the slots sit at -100, -50, 0, 50 and 100 from centerX.
        int i = (gLimP - gLimN) / 4;
        // Each asset is created once and then asked to load again on every call until its loaded
        // flag is set. headerImage2 holds the series-0 point image.
        if (headerImage2 == null || !headerImage2.loaded) {
            if (headerImage2 == null) {
                headerImage2 = new ImageAsset();
            }
            headerImage2.loadImage("/m2_graph_point_series_0.png");
        }
        if (pointSeries1 == null || !pointSeries1.loaded) {
            if (pointSeries1 == null) {
                pointSeries1 = new ImageAsset();
            }
            pointSeries1.loadImage("/m2_graph_point_series_1.png");
        }
        if (lineSeries0 == null || !lineSeries0.loaded) {
            if (lineSeries0 == null) {
                lineSeries0 = new ImageAsset();
            }
            lineSeries0.loadImage("/m2_graph_line_series_0.png");
        }
        if (lineSeries1 == null || !lineSeries1.loaded) {
            if (lineSeries1 == null) {
                lineSeries1 = new ImageAsset();
            }
            lineSeries1.loadImage("/m2_graph_line_series_1.png");
        }
        // The scale factor in 18.14 fixed point. With size 300 and imgW 600 it is 8192, which is
        // 0.5. An imgW of 0 throws ArithmeticException.
        int scaledSize = size << 14;
        int scaleW = scaledSize / imgW;
        Renderer r233 = GS60_Android_Main.applet.renderer;
        int halfSize = size / 2;
        int centerX = x + halfSize;
        // Everything up to the first popMatrix is drawn in design units around (centerX, y).
        r233.transformAround(scaleW, scaleW, centerX << 14, y << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(bestScoreLabel, centerX, y, 3);
        int pointW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Node_Image_W-h", 0);
        // Line thickness is derived from the node size. A node width of 22 gives a thickness base
        // of 8.
        int pointH = pointW * 8 / 22;
        for (int j = 0; j < 4; j++) {
            // True only for j >= 5 - revealCount. A revealCount of n shows the n rightmost points
            // and the n-1 segments between them. A revealCount of 0 or 1 draws no segments.
            if (j > 4 - revealCount) {
                int x1 = i * j + (centerX + gLimN);
                int x2 = i * (j + 1) + (centerX + gLimN);
                // Arrays are read back to front, so index 0 is the rightmost slot and index 4 is
                // the leftmost.
                int v = pointValues[4 - j];
                if (v > 52) {
                    v = 52;
                }
                if (v < 9) {
                    v = androidx.concurrent.futures.a_2.a(v, graphH, 9, yMarks0);
                } else {
                    v -= 9;
                    // Values 9 through 49 map linearly from yMarks1 to yMarks2. With a graphH2 of
                    // 200, a value of 29 gives yMarks1 + 100. The clamp at 52 lets a value reach
                    // 3/40 of graphH2 past yMarks2.
                    v = v * graphH2 / 40 + yMarks1;
                }
                v += y;
                int v2 = pointValues[4 - (j + 1)];
                if (v2 > 52) {
                    v2 = 52;
                }
                if (v2 < 9) {
                    v2 = androidx.concurrent.futures.a_2.a(v2, graphH, 9, yMarks0);
                } else {
                    v2 -= 9;
                    v2 = v2 * graphH2 / 40 + yMarks1;
                }
                v2 += y;
                int dx = x1 - x2;
                // Both series share the same x endpoints, so dxSq is reused by the second line.
                int dxSq = dx * dx;
                int dy = v - v2;
                int sPL = dy * dy + dxSq;
                // Reduce the squared length below 10000 so the fixed-point square root does not overflow.
                int scL = sPL;
                int scale = 1;
                // The squared length is divided by powers of ten squared. For 250000 the scale
                // becomes 10 and the reduced value is 2500. A value of 10000 or less shifted left
                // by 14 stays within int range.
                for (; scL > 10000; scL = sPL / (scale * scale)) {
                    scale *= 10;
                }
                scL = LayoutMath.mulDiv(GameApplet.sqrtFixed(scL << 14) >> 14, scale, pointH, dx);
                // dx is x1 - x2, which is negative when the slots run left to right, so the result
                // is made positive.
                if (scL < 0) {
                    scL = -scL;
                }
                Renderer lineRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset lineImage = lineSeries0;
                int lx0 = x1 << 14;
                int ly1 = scL / 2;
                int lx1 = x2 << 14;
                // Draws the segment as a quad whose corners sit half the thickness above and below
                // each endpoint.
                lineRenderer.drawClippedQuad(lineImage, lx0, (v - ly1) << 14, lx1, (v2 - ly1) << 14, lx0,
                        (v + ly1) << 14, lx1, (v2 + ly1) << 14, 0, 0, lineImage.width << 14,
                        lineImage.height << 14, 16777215);
                int vL = lineValues[4 - j];
                if (vL > 52) {
                    vL = 52;
                }
                if (vL < 9) {
                    vL = androidx.concurrent.futures.a_2.a(vL, graphH, 9, yMarks0);
                } else {
                    vL -= 9;
                    vL = vL * graphH2 / 40 + yMarks1;
                }
                int lvl = vL + y;
                int v3 = lineValues[4 - (j + 1)];
                if (v3 > 52) {
                    v3 = 52;
                }
                if (v3 < 9) {
                    v3 = androidx.concurrent.futures.a_2.a(v3, graphH, 9, yMarks0);
                } else {
                    v3 -= 9;
                    v3 = v3 * graphH2 / 40 + yMarks1;
                }
                int lv2 = v3 + y;
                int dy2 = lvl - lv2;
                int sPL2 = dy2 * dy2 + dxSq;
                int scale2 = 1;
                int scL2;
                for (scL2 = sPL2; scL2 > 10000; scL2 = sPL2 / (scale2 * scale2)) {
                    scale2 *= 10;
                }
                int thickness2 = LayoutMath.mulDiv(GameApplet.sqrtFixed(scL2 << 14) >> 14, scale2, pointH, dx);
                if (thickness2 < 0) {
                    thickness2 = -thickness2;
                }
                Renderer lineRenderer2 = GS60_Android_Main.applet.renderer;
                ImageAsset lineImage2 = lineSeries1;
                int i36 = thickness2 / 2;
                lineRenderer2.drawClippedQuad(lineImage2, lx0, (lvl - i36) << 14, lx1, (lv2 - i36) << 14, lx0,
                        (lvl + i36) << 14, lx1, (lv2 + i36) << 14, 0, 0, lineImage2.width << 14,
                        lineImage2.height << 14, 16777215);
            }
        }
        // Points are drawn after all segments so they sit on top of the lines. Their reveal rule
        // matches the segments, with k >= 5 - revealCount.
        for (int k = 0; k < 5; k++) {
            if (k >= 5 - revealCount) {
                int halfPoint = pointW / 2;
                // Left edge of a pointW-sized square centred on the slot.
                int sx0 = i * k + (centerX + gLimN) - halfPoint;
                int v4 = pointValues[4 - k];
                if (v4 > 52) {
                    v4 = 52;
                }
                if (v4 < 9) {
                    v4 = androidx.concurrent.futures.a_2.a(v4, graphH, 9, yMarks0);
                } else {
                    v4 -= 9;
                    v4 = v4 * graphH2 / 40 + yMarks1;
                }
                int sy02 = v4 + y - halfPoint;
                Renderer pointRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset pointImage = headerImage2;
                int u0 = sx0 << 14;
                int v1 = sy02 << 14;
                int u1 = (sx0 + pointW) << 14;
                int v2 = (sy02 + pointW) << 14;
                pointRenderer.drawClippedQuad(pointImage, u0, v1, u1, v1, u0, v2, u1, v2, 0, 0,
                        pointImage.width << 14, pointImage.height << 14, 16777215);
                int vLA = lineValues[4 - k];
                if (vLA > 52) {
                    vLA = 52;
                }
                if (vLA < 9) {
                    vLA = androidx.concurrent.futures.a_2.a(vLA, graphH, 9, yMarks0);
                } else {
                    vLA -= 9;
                    vLA = vLA * graphH2 / 40 + yMarks1;
                }
                int vLA2 = vLA + y - halfPoint;
                Renderer pointRenderer2 = GS60_Android_Main.applet.renderer;
                ImageAsset pointImage2 = pointSeries1;
                int dy12 = vLA2 << 14;
                int dy32 = (vLA2 + pointW) << 14;
                pointRenderer2.drawClippedQuad(pointImage2, u0, dy12, u1, dy12, u0, dy32, u1, dy32, 0, 0,
                        pointImage2.width << 14, pointImage2.height << 14, 16777215);
                String[] labels = graphXLabels;
                // Slots with a null label get no x-axis text.
                if (labels[4 - k] != null) {
                    int gXTbH = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_X_Axis_Textboxes", 3);
                    int gXTbY = GS60_Android_Main.applet.animations
                            .getCoord(bestScoreLabel, "Graph_X_Axis_Textboxes", 1) + y;
                    GS60_Android_Main.applet.drawBatch.tint(0, 11490060);
                    // A text box of width size starts at the slot x minus halfSize, which centres
                    // it on the point.
                    GS60_Android_Main.applet.drawText(sx0 + halfPoint - halfSize, gXTbY, size, gXTbH,
                            labels[4 - k], 1);
                }
            }
        }
        if (fillBarFill == null || !fillBarFill.loaded) {
            if (fillBarFill == null) {
                fillBarFill = new ImageAsset();
            }
            fillBarFill.loadImage("/m2_team_details_fillbar_fill.png");
        }
        if (fillBarStroke == null || !fillBarStroke.loaded) {
            if (fillBarStroke == null) {
                fillBarStroke = new ImageAsset();
            }
            fillBarStroke.loadImage("/m2_team_details_fillbar_stroke.png");
        }
        Graphics t4w = GS60_Android_Main.applet.drawBatch;
        t4w.tint(0, 11490060);
        int column = columnIndex - 1;
        // The row maximum starts at 0. An all-zero column leaves it at 0, but the attV > 0 check
        // keeps 0 from being passed as the maximum.
        int m = 0;
        for (int row = 0; row < 3; row++) {
            int attempts = cumulativeAttempts[row][column];
            if (attempts > m) {
                m = attempts;
            }
        }
        for (int n = 0; n < 3; n++) {
            int fbX = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4) + centerX;
            int fbY = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4 + 1) + y;
            int fillW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4 + 2);
            int fillH = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4 + 3);
            ImageAsset fill = fillBarFill;
            int fbW = fill.width;
            int fbH = fill.height;
            // Zero-attempt bars get a minimum length of two thirds of the bar height. A height of
            // 36 gives 24, and bars up to 48 take the short-bar path.
            int barLength = fillH * 8 / 12;
            int attV = cumulativeAttempts[n][column];
            if (attV > 0) {
                barLength = gi.x(fillW, barLength, attV, m, barLength);
            }
            int fbColor;
            if (n == 2) {
                fbColor = 11490060;
            } else if (n == 1) {
                fbColor = 16158294;
            } else {
                fbColor = 16494429;
            }
            if (barLength <= fillH * 16 / 12) {
                // Short bars are drawn with their left cap shifted out of a narrowed clip region.
                long totalH = fbW * 4 * fillH / (fbH * 64) + fbX - x - halfSize << 14;
                long scaleL = scaleW;
                GS60_Android_Main.applet.renderer.disableScissor();
                GS60_Android_Main.applet.renderer.setScissor(centerX + ((int) (totalH * scaleL >> 14) >> 14),
                        this.clipY, (int) (scaledSize * scaleL >> 14) >> 14, this.clipHeight, 0);
                // The bar is widened by fbW and shifted left by fbW, and the scissor set above
                // hides the shifted-out part.
                GS60_Android_Main.applet.drawSpriteAlpha(fillBarFill, fbX - fbW, fbY, barLength + fbW,
                        fillH, fbW,
                        fbH,
                        fbW / 3,
                        fbH / 2, 9, fbColor);
                ImageAsset stroke = fillBarStroke;
                int fbStW = stroke.width;
                int fbStH = stroke.height;
                GS60_Android_Main.applet.drawSpriteAlpha(
                        stroke,
                        fbX - fbStW, fbY, barLength + fbStW,
                        fillH, fbStW,
                        fbStH,
                        fbStW / 3,
                        fbStH / 2, 9,
                        16777215);
                GS60_Android_Main.applet.renderer.disableScissor();
                // Restores the clip from the stored clip fields, so those fields must match the
                // clip in force before this call.
                GS60_Android_Main.applet.renderer.setScissor(this.clipX, this.clipY, this.clipWidth,
                        this.clipHeight, 0);
            } else {
                GS60_Android_Main.applet.drawSpriteAlpha(fill, fbX, fbY, barLength, fillH,
                        fbW, fbH,
                        fbW / 3,
                        fbH / 2, 9,
                        fbColor);
                ImageAsset stroke = fillBarStroke;
                int fbStW = stroke.width;
                int fbStH = stroke.height;
                GS60_Android_Main.applet.drawSpriteAlpha(stroke, fbX, fbY, barLength, fillH,
                        fbStW,
                        fbStH,
                        fbStW / 3,
                        fbStH / 2, 9,
                        16777215);
            }
            int fTW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Textboxes", n * 4 + 2);
            int fTH = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Textboxes", n * 4 + 3);
            int fTY = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Textboxes", n * 4 + 1) + y;
            // The buffer is cleared for each row before the count is appended.
            sb.setLength(0);
            // The attempt count is drawn 4 units past the end of its bar.
            GS60_Android_Main.applet.drawText(fbX + barLength + 4, fTY, fTW, fTH,
                    sb.append(cumulativeAttempts[n][column]).toString(), 0);
        }
        GS60_Android_Main.applet.renderer.popMatrix();
        // The matrix has been popped, so the button rectangle is scaled by size/imgW here instead.
        int iBX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 0,
                size, imgW,
                centerX);
        int iBY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 1,
                size, imgW, y);
        int iBW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 2,
                size, imgW);
        int iBH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 3,
                size, imgW);
        GameApplet applet = GS60_Android_Main.applet;
        applet.drawTile(iBX, iBY, iBW, iBH, iBX, iBY, iBW, iBH, 74005, 50, 0, 0,
                applet.screenHeight * 2,
                0,
                applet.screenHeight2 * 2,
                792);
        if (infoButtonImage2 == null || !infoButtonImage2.loaded) {
            if (infoButtonImage2 == null) {
                infoButtonImage2 = new ImageAsset();
            }
            infoButtonImage2.loadImage("/info_icon_button.png");
        }
        Renderer buttonRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset buttonImage = infoButtonImage2;
        int dx13 = iBX << 14;
        int dy13 = iBY << 14;
        int dx23 = (iBX + iBW) << 14;
        int dy33 = (iBY + iBH) << 14;
        buttonRenderer.drawClippedQuad(buttonImage, dx13, dy13, dx23, dy13, dx13, dy33, dx23, dy33, 0, 0,
                buttonImage.width << 14, buttonImage.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Draws the team screen in order. First the team window and team name, then the rank panel
     * with the rank, a divider and a fact sized to fit. Last come the flag and either the joined
     * badge or the join button. Portrait means width below height; square and wider screens take
     * the landscape values.
     */
    public final void drawTeamPanel() {
        // One buffer serves every string; each use clears it first with setLength(0).
        StringBuffer buffer = new StringBuffer(1024);
        ImageAsset fillAsset = windowFillImage;
        // Loads on first use, and again whenever the existing asset reports it is not loaded. The
        // stroke, divider and flag stroke images follow the same pattern.
        if (fillAsset == null || !fillAsset.isLoaded()) {
            if (windowFillImage == null) {
                windowFillImage = new ImageAsset();
            }
            windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        ImageAsset strokeAsset = windowStrokeImage;
        if (strokeAsset == null || !strokeAsset.isLoaded()) {
            if (windowStrokeImage == null) {
                windowStrokeImage = new ImageAsset();
            }
            windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        int fillWidth = windowFillImage.getWidth();
        int fillHeight = windowFillImage.getHeight();
        GameApplet applet = GS60_Android_Main.applet;
        int screenWidth = applet.screenWidth;
        int screenHeight = applet.screenHeight2;
        int unit = unitSize;
        int xNumerator;
        int xDenominator;
        // aspect ratio in 14-bit fixed point; 22937 is about 1.4
        if (screenWidth < screenHeight) {
            xNumerator = unit * 11;
            // Portrait uses 795 up to the 1.4 aspect ratio and 765 beyond it; landscape uses 996.
            // Every layout value below repeats this three-way choice, so a change here must be
            // made in each of them.
            xDenominator = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? applet.scale * 795 : applet.scale * 765;
        } else {
            xNumerator = unit * 12;
            xDenominator = applet.scale * 996;
        }
        // Dividing by half the denominator truncates before scaling back, so results step in whole
        // units. Landscape with unitSize 1000 and scale 2 gives 12000 / 996 = 12, then 12 * 2 / 2
        // = 12. A scale of zero makes the divisor zero and throws.
        int xUnits = xNumerator / (xDenominator / 2);
        int scale = applet.scale;
        int panelX = xUnits * scale / 2;
        int unitValue = unitSize;
        int panelY = LayoutMath.scaleUnits(screenWidth < screenHeight ? (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765
                : scale * 996, 2, unitValue * 21, scale, 2);
        int widthNumerator;
        int widthDenominator;
        if (screenWidth < screenHeight) {
            widthNumerator = unitValue * 680;
            widthDenominator = (screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765;
        } else {
            widthNumerator = unitValue * 344;
            widthDenominator = scale * 996;
        }
        int panelWidth = LayoutMath.scaleUnits(widthDenominator, 2, widthNumerator, scale, 2);
        // Portrait height is a fixed number of units; landscape passes on the height left in
        // boardHeight below panelY.
        int panelHeight = screenWidth < screenHeight
                ? LayoutMath.scaleUnits((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? scale * 795 : scale * 765, 2, unitValue * 385,
                scale, 2) : gi.A(fillWidth, 9, 128, boardHeight * scale / 2 - panelY, 0);
        applet.renderer.registerHitArea(panelX, panelY, panelWidth, panelHeight, 70122, 280);
        GameApplet fillApplet = GS60_Android_Main.applet;
        // 178 of 255 is about 70 percent opacity for the fill. Alpha stays set on the shared
        // renderer, so it goes back to 255 before the stroke and every later draw.
        fillApplet.renderer.alpha = 178;
        ImageAsset panelFill = windowFillImage;
        // In landscape with a visible banner, the fill and stroke reach below panelHeight by twice
        // the banner height divided by zoomFactor in 14-bit fixed point. 268435456 is 1 << 28, so
        // with zoomFactor 16384 a 50 px banner adds 100 px, and with 32768 it adds 50. zoomFactor
        // must not be zero.
        int fillPanelHeight = panelHeight + (fillApplet.screenWidth > fillApplet.screenHeight2 && fillApplet.adManager.canShow
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0);
        // Nine-patch corners are a third of the source image on each side; a 90 by 90 image gives
        // 30 px corners.
        GameApplet.drawSpriteAlpha(panelFill, panelX, panelY, panelWidth, fillPanelHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 1, findActiveRank(0));
        GS60_Android_Main.applet.renderer.alpha = 255;
        int strokeWidth = windowStrokeImage.getWidth();
        int strokeHeight = windowStrokeImage.getHeight();
        GameApplet strokeApplet = GS60_Android_Main.applet;
        GameApplet.drawSpriteAlpha(windowStrokeImage, panelX, panelY, panelWidth,
                panelHeight + (strokeApplet.screenWidth > strokeApplet.screenHeight2 && strokeApplet.adManager.canShow
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, findActiveRank(0));
        // Team ids are 1-based. The same value keys TeamNames and the fact lists, picks the flag
        // and is compared with the player's team (buildRevision).
        int teamId = selectedTeamIndex + 1;
        GameApplet nameApplet = GS60_Android_Main.applet;
        int nameScreenWidth = nameApplet.screenWidth;
        int nameScreenHeight = nameApplet.screenHeight2;
        int nameUnit = unitSize;
        int nameHeightNumerator;
        int nameHeightDenominator;
        if (nameScreenWidth < nameScreenHeight) {
            nameHeightNumerator = nameUnit * 63;
            nameHeightDenominator = (nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameApplet.scale * 795 : nameApplet.scale * 765;
        } else {
            nameHeightNumerator = nameUnit * 54;
            nameHeightDenominator = nameApplet.scale * 996;
        }
        int nameHeightUnits = nameHeightNumerator / (nameHeightDenominator / 2);
        int nameScale = nameApplet.scale;
        int nameHeight = nameHeightUnits * nameScale / 2;
        int nameWidthNumerator;
        int nameWidthDenominator;
        if (nameScreenWidth < nameScreenHeight) {
            nameWidthNumerator = unitSize * 602;
            nameWidthDenominator = (nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameScale * 795 : nameScale * 765;
        } else {
            nameWidthNumerator = unitSize * 293;
            nameWidthDenominator = nameScale * 996;
        }
        int nameWidth = LayoutMath.scaleUnits(nameWidthDenominator, 2, nameWidthNumerator, nameScale, 2);
        int nameX = android.support.v4.media.q_2.d(panelWidth, nameWidth, 2, panelX);
        int nameY = androidx.concurrent.futures.a_2.a(nameScreenWidth < nameScreenHeight
                ? unitSize * 20 / (((nameScreenHeight > nameScreenWidth ? (nameScreenHeight << 14) / nameScreenWidth : (nameScreenWidth << 14) / nameScreenHeight) <= 22937 ? nameScale * 795 : nameScale * 765) / 2)
                : LayoutMath.unitsPerScale(nameScale, 996, 2, unitSize * 21), nameScale, 2, panelY);
        nameApplet.drawBatch.tint(0, findActiveRank(21));
        buffer.setLength(0);
        JsonNode teamNames = teamData.getChild("TeamNames");
        long teamKey = teamId;
        buffer.append(teamNames.getChildAt(teamKey).getText());
        GS60_Android_Main.applet.drawText(nameX, nameY, nameWidth, nameHeight, buffer.toString(), 1);
        int rankFillWidth = windowFillImage.getWidth();
        int rankFillHeight = windowFillImage.getHeight();
        GameApplet rankApplet = GS60_Android_Main.applet;
        int rankScreenWidth = rankApplet.screenWidth;
        int rankScreenHeight = rankApplet.screenHeight2;
        int rankUnit = unitSize;
        int rankXNumerator;
        int rankXDenominator;
        if (rankScreenWidth < rankScreenHeight) {
            rankXNumerator = rankUnit * 36;
            rankXDenominator = (rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankApplet.scale * 795 : rankApplet.scale * 765;
        } else {
            rankXNumerator = rankUnit * 21;
            rankXDenominator = rankApplet.scale * 996;
        }
        int rankXUnits = rankXNumerator / (rankXDenominator / 2);
        int rankScale = rankApplet.scale;
        int rankPanelX = rankXUnits * rankScale / 2;
        int rankYNumerator;
        int rankYDenominator;
        if (rankScreenWidth < rankScreenHeight) {
            rankYNumerator = unitSize * 93;
            rankYDenominator = (rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankScale * 795 : rankScale * 765;
        } else {
            rankYNumerator = unitSize * 274;
            rankYDenominator = rankScale * 996;
        }
        int rankPanelY = LayoutMath.scaleUnits(rankYDenominator, 2, rankYNumerator, rankScale, 2);
        int rankWidthNumerator;
        int rankWidthDenominator;
        if (rankScreenWidth < rankScreenHeight) {
            rankWidthNumerator = unitSize * 425;
            rankWidthDenominator = (rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankScale * 795 : rankScale * 765;
        } else {
            rankWidthNumerator = unitSize * 321;
            rankWidthDenominator = rankScale * 996;
        }
        int rankPanelWidth = LayoutMath.scaleUnits(rankWidthDenominator, 2, rankWidthNumerator, rankScale, 2);
        int rankPanelHeight;
        if (rankScreenWidth < rankScreenHeight) {
            int rankHeightNumerator = unitSize * 287;
            rankPanelHeight = LayoutMath.scaleUnits((rankScreenHeight > rankScreenWidth ? (rankScreenHeight << 14) / rankScreenWidth : (rankScreenWidth << 14) / rankScreenHeight) <= 22937 ? rankScale * 795 : rankScale * 765, 2, rankHeightNumerator,
                    rankScale, 2);
        } else {
            // Landscape lets the rank panel run to the bottom of the team panel, leaving a bottom
            // gap of half the width difference; widths 400 and 360 leave 20.
            rankPanelHeight = panelY + panelHeight - rankPanelY - (panelWidth - rankPanelWidth) / 2;
        }
        int rankCenterX = rankPanelWidth / 2 + rankPanelX;
        int flagCenterX;
        // Landscape centers the flag on the rank panel; portrait derives its center from the
        // midpoint of the two panels' right edges.
        if (rankScreenWidth < rankScreenHeight) {
            flagCenterX = gi.b(rankFillWidth, 8, 90, (panelX + panelWidth + rankPanelX + rankPanelWidth) / 2);
        } else {
            flagCenterX = rankCenterX;
        }
        rankApplet.renderer.alpha = 178;
        GameApplet.drawSpriteAlpha(windowFillImage, rankPanelX, rankPanelY, rankPanelWidth,
                rankPanelHeight + (rankScreenWidth > rankScreenHeight && rankApplet.adManager.canShow
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                rankFillWidth, rankFillHeight, rankFillWidth / 3, rankFillHeight / 3, 1, findActiveRank(0));
        GS60_Android_Main.applet.renderer.alpha = 255;
        int rankStrokeWidth = windowStrokeImage.getWidth();
        int rankStrokeHeight = windowStrokeImage.getHeight();
        GameApplet rankStrokeApplet = GS60_Android_Main.applet;
        GameApplet.drawSpriteAlpha(windowStrokeImage, rankPanelX, rankPanelY, rankPanelWidth,
                rankPanelHeight + (rankStrokeApplet.screenWidth > rankStrokeApplet.screenHeight2 && rankStrokeApplet.adManager.canShow
                ? (int) ((long) (GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14 : 0),
                rankStrokeWidth, rankStrokeHeight, rankStrokeWidth / 3, rankStrokeHeight / 3, 1, findActiveRank(0));
        GameApplet rankTextApplet = GS60_Android_Main.applet;
        int textScreenWidth = rankTextApplet.screenWidth;
        int textScreenHeight = rankTextApplet.screenHeight2;
        int textUnit = unitSize;
        int textHeightNumerator;
        int textHeightDenominator;
        if (textScreenWidth < textScreenHeight) {
            textHeightNumerator = textUnit * 40;
            textHeightDenominator = (textScreenHeight > textScreenWidth ? (textScreenHeight << 14) / textScreenWidth : (textScreenWidth << 14) / textScreenHeight) <= 22937 ? rankTextApplet.scale * 795 : rankTextApplet.scale * 765;
        } else {
            textHeightNumerator = textUnit * 30;
            textHeightDenominator = rankTextApplet.scale * 996;
        }
        int textHeightUnits = textHeightNumerator / (textHeightDenominator / 2);
        int textScale = rankTextApplet.scale;
        int rankTextHeight = textHeightUnits * textScale / 2;
        int rankTextWidthNumerator;
        int rankTextWidthDenominator;
        if (textScreenWidth < textScreenHeight) {
            rankTextWidthNumerator = unitSize * 378;
            rankTextWidthDenominator = (textScreenHeight > textScreenWidth ? (textScreenHeight << 14) / textScreenWidth : (textScreenWidth << 14) / textScreenHeight) <= 22937 ? textScale * 795 : textScale * 765;
        } else {
            rankTextWidthNumerator = unitSize * 213;
            rankTextWidthDenominator = textScale * 996;
        }
        int rankTextWidth = LayoutMath.scaleUnits(rankTextWidthDenominator, 2, rankTextWidthNumerator, textScale, 2);
        int rankTextX = rankCenterX - rankTextWidth / 2;
        int rankTextY = androidx.concurrent.futures.a_2.a(textScreenWidth < textScreenHeight
                ? unitSize * 23 / (((textScreenHeight > textScreenWidth ? (textScreenHeight << 14) / textScreenWidth : (textScreenWidth << 14) / textScreenHeight) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.unitsPerScale(textScale, 996, 2, unitSize * 23), textScale, 2, rankPanelY);
        rankTextApplet.drawBatch.tint(0, findActiveRank(21));
        buffer.setLength(0);
        GameApplet orientationApplet = GS60_Android_Main.applet;
        if (orientationApplet.screenWidth < orientationApplet.screenHeight2) {
            buffer.append("All Games Rank: #");
            buffer.append(this.allGamesRank);
            GS60_Android_Main.applet.drawText(rankTextX, rankTextY, rankTextWidth, rankTextHeight, buffer.toString(), 1);
        } else {
            buffer.append("All Games Rank:");
            GS60_Android_Main.applet.drawText(rankTextX, rankTextY, rankTextWidth, rankTextHeight, buffer.toString(), 1);
            // Landscape splits the rank over two lines; advancing rankTextY here also pushes the
            // divider below the second line.
            rankTextY += rankTextHeight;
            buffer.setLength(0);
            buffer.append("#");
            buffer.append(this.allGamesRank);
            GS60_Android_Main.applet.drawText(rankTextX, rankTextY, rankTextWidth, rankTextHeight, buffer.toString(), 1);
        }
        ImageAsset divider = this.dividerImage;
        if (divider == null || !divider.isLoaded()) {
            if (this.dividerImage == null) {
                this.dividerImage = new ImageAsset();
            }
            this.dividerImage.loadImage("/m2_leaderboard_jointeam_divider.png");
        }
        GameApplet dividerApplet = GS60_Android_Main.applet;
        int dividerScreenWidth = dividerApplet.screenWidth;
        int dividerScreenHeight = dividerApplet.screenHeight2;
        // From here rankTextHeight holds the gap above the divider, not the text height. It is 1.2
        // times in portrait, 1.4 times in landscape up to the 1.4 aspect ratio, and unchanged on
        // wider landscape screens; 30 becomes 36 or 42.
        int spacingNumerator;
        if (dividerScreenWidth < dividerScreenHeight) {
            spacingNumerator = rankTextHeight * 12;
            rankTextHeight = spacingNumerator / 10;
        } else if ((dividerScreenHeight > dividerScreenWidth ? (dividerScreenHeight << 14) / dividerScreenWidth : (dividerScreenWidth << 14) / dividerScreenHeight) <= 22937) {
            spacingNumerator = rankTextHeight * 14;
            rankTextHeight = spacingNumerator / 10;
        }
        int dividerY = rankTextY + rankTextHeight;
        int dividerWidthUnits;
        if (dividerScreenWidth < dividerScreenHeight) {
            int portraitWidthNumerator = unitSize * 280;
            int portraitAspect = dividerScreenHeight > dividerScreenWidth ? (dividerScreenHeight << 14) / dividerScreenWidth : (dividerScreenWidth << 14) / dividerScreenHeight;
            int portraitScale = dividerApplet.scale;
            dividerWidthUnits = portraitWidthNumerator / ((portraitAspect <= 22937 ? portraitScale * 795 : portraitScale * 765) / 2);
        } else {
            int landscapeWidthNumerator = unitSize * 240;
            dividerWidthUnits = LayoutMath.unitsPerScale(dividerApplet.scale, 996, 2, landscapeWidthNumerator);
        }
        int dividerWidth = dividerWidthUnits * dividerApplet.scale / 2;
        // Keeps the divider image's aspect ratio at the computed width; a 200 by 10 image drawn
        // 300 wide is 15 high. The image width must not be zero.
        int dividerHeight = this.dividerImage.getHeight() * dividerWidth / this.dividerImage.getWidth();
        int dividerX = rankCenterX - dividerWidth / 2;
        Renderer dividerRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset dividerAsset = this.dividerImage;
        int dividerLeft = dividerX << 14;
        int dividerTop = dividerY << 14;
        // Addition binds tighter than the shift, so this is (dividerX + dividerWidth) << 14. The
        // draw call takes the four corners (top-left, top-right, bottom-left, bottom-right) and
        // the source rectangle, all shifted by 14 bits.
        int dividerRight = dividerX + dividerWidth << 14;
        int dividerBottom = dividerHeight + dividerY << 14;
        dividerRenderer.drawClippedQuad(dividerAsset, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom, 0, 0, dividerAsset.getWidth() << 14, this.dividerImage.getHeight() << 14, findActiveRank(34));
        GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(21));
        buffer.setLength(0);
        // additionalFactIndex 0 shows the main fact; a value n above zero shows item n - 1 of the
        // team's additional facts.
        if (additionalFactIndex == 0) {
            buffer.append(teamData.getChild("TeamFacts").getChildAt(teamKey).getText());
        } else {
            buffer.append(teamData.getChild("TeamAdditionalFacts").getChildAt(teamKey).getChildAt(additionalFactIndex - 1).getText());
        }
        GameApplet factsApplet = GS60_Android_Main.applet;
        int factsScreenWidth = factsApplet.screenWidth;
        int factsScreenHeight = factsApplet.screenHeight2;
        int factsUnit = unitSize;
        int factsWidthNumerator;
        int factsWidthDenominator;
        if (factsScreenWidth < factsScreenHeight) {
            factsWidthNumerator = factsUnit * 342;
            factsWidthDenominator = (factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? factsApplet.scale * 795 : factsApplet.scale * 765;
        } else {
            factsWidthNumerator = factsUnit * 245;
            factsWidthDenominator = factsApplet.scale * 996;
        }
        int factsWidthUnits = factsWidthNumerator / (factsWidthDenominator / 2);
        int factsScale = factsApplet.scale;
        int factsWidth = factsWidthUnits * factsScale / 2;
        int fontSizeNumerator;
        int fontSizeDenominator;
        if (factsScreenWidth < factsScreenHeight) {
            fontSizeNumerator = unitSize * 33;
            fontSizeDenominator = (factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? factsScale * 795 : factsScale * 765;
        } else {
            // Landscape text size uses 28 units up to the 1.4 aspect ratio and 24 on wider
            // screens.
            fontSizeNumerator = ((factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? 28 : 24) * unitSize;
            fontSizeDenominator = factsScale * 996;
        }
        int fontSize = LayoutMath.scaleUnits(fontSizeDenominator, 2, fontSizeNumerator, factsScale, 2);
        int factsX = rankCenterX - factsWidth / 2;
        // The facts start below the divider, with a landscape gap of 18 units up to the 1.4 aspect
        // ratio and 8 on wider screens.
        int factsY = androidx.concurrent.futures.a_2.a(factsScreenWidth < factsScreenHeight
                ? unitSize * 10 / (((factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? factsScale * 795 : factsScale * 765) / 2)
                : LayoutMath.unitsPerScale(factsScale, 996, 2, ((factsScreenHeight > factsScreenWidth ? (factsScreenHeight << 14) / factsScreenWidth : (factsScreenWidth << 14) / factsScreenHeight) <= 22937 ? 18 : 8) * unitSize),
                factsScale, 2, dividerY);
        int attempt = 0;
        // shrink the facts text until it fits inside the rank panel
        while (true) {
            // The wrap width gets one extra space, measured at the target size by scaling the
            // space width by fontSize over the current font height.
            int wrapWidth = GS60_Android_Main.applet.textWidth(" ") * fontSize / GS60_Android_Main.applet.fontHeight() + factsWidth;
            GameApplet measureApplet = GS60_Android_Main.applet;
            String factsText = buffer.toString();
            GameApplet measureLimitApplet = GS60_Android_Main.applet;
            // The measuring call passes the same arguments as the drawing call below, apart from
            // the first flag. Keep them in step or the measured height will not match what is
            // drawn.
            int textHeight = measureApplet.drawScaledText(false, factsText, factsX, factsY, wrapWidth, measureLimitApplet.screenHeight2, -measureLimitApplet.fontHeight() >> 4, 0, 0, fontSize);
            if (rankPanelY + rankPanelHeight >= windowFillImage.getHeight() * 10 / 90 + (textHeight + factsY)) {
                GameApplet factsDrawApplet = GS60_Android_Main.applet;
                String drawnText = buffer.toString();
                GameApplet factsLimitApplet = GS60_Android_Main.applet;
                factsDrawApplet.drawScaledText(true, drawnText, factsX, factsY, wrapWidth, factsLimitApplet.screenHeight2, -factsLimitApplet.fontHeight() >> 4, 0, 0, fontSize);
                GameApplet flagApplet = GS60_Android_Main.applet;
                int flagScreenWidth = flagApplet.screenWidth;
                int flagScreenHeight = flagApplet.screenHeight2;
                int flagUnit = unitSize;
                int flagYNumerator;
                int flagYDenominator;
                if (flagScreenWidth < flagScreenHeight) {
                    flagYNumerator = flagUnit * 137;
                    flagYDenominator = (flagScreenHeight > flagScreenWidth ? (flagScreenHeight << 14) / flagScreenWidth : (flagScreenWidth << 14) / flagScreenHeight) <= 22937 ? flagApplet.scale * 795
                            : flagApplet.scale * 765;
                } else {
                    flagYNumerator = flagUnit * 98;
                    flagYDenominator = flagApplet.scale * 996;
                }
                int flagYUnits = flagYNumerator / (flagYDenominator / 2);
                int flagScale = flagApplet.scale;
                int flagY = flagYUnits * flagScale / 2;
                int flagHeight = (flagScreenWidth < flagScreenHeight
                        ? unitSize * 124
                        / (((flagScreenHeight > flagScreenWidth ? (flagScreenHeight << 14) / flagScreenWidth : (flagScreenWidth << 14) / flagScreenHeight) <= 22937 ? flagScale * 795 : flagScale * 765) / 2)
                        : LayoutMath.unitsPerScale(flagScale, 996, 2, unitSize * 124)) * flagScale / 2;
                int flagIndex = loadMenuImage(teamId);
                ImageAsset[] flags = this.flagImages;
                // Flag width follows the flag image's aspect ratio at the computed height; the
                // image height must not be zero.
                int flagWidth = flags[flagIndex].getWidth() * flagHeight / flags[flagIndex].getHeight();
                int flagX = flagCenterX - flagWidth / 2;
                Renderer flagRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset flagImage = flags[flagIndex];
                int flagLeft = flagX << 14;
                int flagTop = flagY << 14;
                int flagRight = flagX + flagWidth << 14;
                int flagBottom = flagY + flagHeight << 14;
                flagRenderer.drawClippedQuad(flagImage, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagImage.getWidth() << 14, flags[flagIndex].getHeight() << 14, 16777215);
                // The stroke image is drawn over exactly the same rectangle as the flag.
                ImageAsset flagStroke = this.flagStrokeImage;
                if (flagStroke == null || !flagStroke.isLoaded()) {
                    if (this.flagStrokeImage == null) {
                        this.flagStrokeImage = new ImageAsset();
                    }
                    this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
                }
                Renderer strokeRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset flagStrokeAsset = this.flagStrokeImage;
                strokeRenderer.drawClippedQuad(flagStrokeAsset, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagStrokeAsset.getWidth() << 14, this.flagStrokeImage.getHeight() << 14, findRank(0, 9));
                GameApplet buttonApplet = GS60_Android_Main.applet;
                int buttonScreenWidth = buttonApplet.screenWidth;
                int buttonScreenHeight = buttonApplet.screenHeight2;
                int buttonUnit = unitSize;
                int buttonWidthNumerator;
                int buttonWidthDenominator;
                if (buttonScreenWidth < buttonScreenHeight) {
                    buttonWidthNumerator = buttonUnit * 196;
                    buttonWidthDenominator = (buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonApplet.scale * 795
                            : buttonApplet.scale * 765;
                } else {
                    buttonWidthNumerator = buttonUnit * 299;
                    buttonWidthDenominator = buttonApplet.scale * 996;
                }
                int buttonWidthUnits = buttonWidthNumerator / (buttonWidthDenominator / 2);
                int buttonScale = buttonApplet.scale;
                int buttonWidth = buttonWidthUnits * buttonScale / 2;
                int landscapeLabelPercent = 66;
                int buttonHeightNumerator;
                int buttonHeightDenominator;
                if (buttonScreenWidth < buttonScreenHeight) {
                    buttonHeightNumerator = unitSize * 81;
                    buttonHeightDenominator = (buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonScale * 795 : buttonScale * 765;
                } else {
                    buttonHeightNumerator = unitSize * 66;
                    buttonHeightDenominator = buttonScale * 996;
                }
                int buttonHeight = LayoutMath.scaleUnits(buttonHeightDenominator, 2, buttonHeightNumerator, buttonScale, 2);
                int buttonX = flagCenterX - buttonWidth / 2;
                int buttonY = (buttonScreenWidth < buttonScreenHeight
                        ? unitSize * 261
                        / (((buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonScale * 795 : buttonScale * 765) / 2)
                        : LayoutMath.unitsPerScale(buttonScale, 996, 2, unitSize * 220)) * buttonScale / 2;
                // A team already joined gets a framed "My Team" badge instead of the join button.
                // The badge starts a tenth of the button height down and is 80 percent as tall, so
                // a 50 px button gives a 40 px badge 5 px down.
                if (buttonApplet.buildRevision == teamId) {
                    int badgeY = buttonHeight / 10 + buttonY;
                    int badgeHeight = buttonHeight * 8 / 10;
                    buttonApplet.renderer.alpha = 178;
                    int badgeFillWidth = windowFillImage.getWidth();
                    int badgeFillHeight = windowFillImage.getHeight();
                    GS60_Android_Main.applet.drawSpriteAlpha(windowFillImage, buttonX, badgeY, buttonWidth, badgeHeight, badgeFillWidth, badgeFillHeight, badgeFillWidth / 3, badgeFillHeight / 3, 1, findActiveRank(0));
                    GS60_Android_Main.applet.renderer.alpha = 255;
                    int badgeStrokeWidth = windowStrokeImage.getWidth();
                    int badgeStrokeHeight = windowStrokeImage.getHeight();
                    GS60_Android_Main.applet.drawSpriteAlpha(windowStrokeImage, buttonX, badgeY, buttonWidth, badgeHeight, badgeStrokeWidth, badgeStrokeHeight, badgeStrokeWidth / 3, badgeStrokeHeight / 3, 1, findActiveRank(0));
                    GameApplet labelApplet = GS60_Android_Main.applet;
                    // The label is 56 percent of the badge height in portrait and 66 percent in
                    // landscape.
                    int labelHeight = (labelApplet.screenWidth < labelApplet.screenHeight2 ? 56 : landscapeLabelPercent) * badgeHeight / 100;
                    labelApplet.drawText(androidx.concurrent.futures.a_2.a(buttonWidth, 10, 100, buttonX),
                            android.support.v4.media.q_2.d(badgeHeight, labelHeight, 2, badgeY), buttonWidth * 82 / 100, labelHeight, "My Team", 1);
                } else {
                    // The font color is set before drawActionButton so the label uses it.
                    buttonApplet.drawBatch.tint(0, 5251842);
                    GS60_Android_Main.applet.drawActionButton("Join Team", 70017, 50, buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 85 / 100,
                            buttonHeight * 56 / 100, 0, true, true);
                }
                // The only exit from the method.
                return;
            }
            // The first miss widens the text box by one font size and moves it left by half, so it
            // stays centered (font size 20: x moves 10 left, width grows 20). Every later miss
            // shrinks the font to 95 percent, truncated, so 20 becomes 19 and then 18.
            if (attempt == 0) {
                factsX -= fontSize / 2;
                factsWidth += fontSize;
            } else {
                fontSize = fontSize * 95 / 100;
            }
            attempt++;
        }
    }

  // Sizes below are scaled by the screen aspect ratio, kept in 14-bit fixed point (22937 is about 1.4).
  public final int drawResultPanel(int panelX, int panelY, int panelWidth,
            int drawMode, boolean draw) {
    // Builds the panel only when not compact and drawMode is 2. It is skipped when the current
    // count is zero or below in column 0. It returns 0 when skipped, otherwise the full height it
    // uses.
    StringBuffer sb = new StringBuffer(1024);
    if (!compact && drawMode == 2) {
      int[][] counts = cardCounts;
      int colIdx = column;
      int cardVal = counts[row][colIdx];
      if (cardVal <= 0 && colIdx != 0 || cardVal > 0) {
        GameApplet applet = GS60_Android_Main.applet;
        int sw1 = applet.screenWidth;
        int sh1 = applet.screenHeight2;
        int uSize = unitSize;
        int padNum;
        int padDen;
        if (sw1 < sh1) {
          padNum = uSize * 25;
          // The ratio is the longer side over the shorter one, so it does not depend on
          // orientation. A 1080x1920 screen gives 31457280/1080 = 29127, which is above the limit,
          // so scale*765 is used. A 1536x2048 screen gives 21845, so scale*795 is used. Landscape
          // always uses scale*996.
          padDen = (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? applet.scale * 795 : applet.scale * 765;
        } else {
          padNum = uSize * 26;
          padDen = applet.scale * 996;
        }
        // Both divisions are integer divisions and truncate, so small unitSize values can round
        // the pad down to 0.
        int padValue = padNum / (padDen / 2);
        int clampedPad = gi.b(windowStrokeImage.width, 12, 90, padValue);
        int scale = applet.scale;
        int p = clampedPad * scale / 2;

        ImageAsset fill = windowFillImage;
        int w = fill.width;
        int hFill = fill.height;
        int uSize2 = unitSize;

        int len = LayoutMath.scaleUnits(sw1 < sh1
            ? (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
            2, uSize2 * 15, scale, 2);
        int h = LayoutMath.scaleUnits(sw1 < sh1
            ? (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
            2, uSize2 * 45, scale, 2);
        int iconSize = (sw1 < sh1
            ? uSize2 * 14
            / (((sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765) / 2)
            : LayoutMath.unitsPerScale(scale, 996, 2, uSize2 * 14)) * scale / 2;
        int buttonH = LayoutMath.scaleUnits(sw1 < sh1
            ? (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
            2, uSize2 * 18, scale, 2);
        // The vertical gap is 16% of h. It is taken off twice in the block height, which pulls the
        // rows closer together.
        int vGap = h * 16 / 100;

        applet.drawBatch.tint(0, findActiveRank(5));

        // Determine panel layout based on aspect ratio
        GameApplet rs = GS60_Android_Main.applet;
        int sw2 = rs.screenWidth;
        int sh2 = rs.screenHeight;
        int stacked;
        if (sw2 < sh2) {
          stacked = 1;
        } else {
          stacked = 0;
        }
        int wrapNum;
        int wrapDen;
        if (sw2 < sh2) {
          wrapNum = unitSize * 345;
          wrapDen = (sh2 > sw2 ? (sh2 << 14) / sw2 : (sw2 << 14) / sh2) <= 22937 ? rs.scale * 795
              : rs.scale * 765;
        } else {
          wrapNum = unitSize * 300;
          wrapDen = rs.scale * 996;
        }
        int wrapWidth = wrapNum / (wrapDen / 2);
        int rsScale = rs.scale;
        int wrapW = wrapWidth * rsScale / 2;
        int insetNum;
        int insetDen;
        if (sw2 < sh2) {
          insetNum = unitSize * 104;
          insetDen = (sh2 > sw2 ? (sh2 << 14) / sw2 : (sw2 << 14) / sh2) <= 22937 ? rsScale * 795 : rsScale * 765;
        } else {
          insetNum = unitSize * 100;
          insetDen = rsScale * 996;
        }
        int insetH = insetNum / (insetDen / 2) * rsScale / 2;
        sb.setLength(0);

        GameApplet screenApplet = GS60_Android_Main.applet;
        int takeLead;
        // The prompt text is set only when helpScreen.mode is 2 (the friends board). In any other state sb stays
        // empty and the box holds just the invite button. A count of zero or less in a non-zero
        // column switches to the "Take the Lead!" layout.
        if (screenApplet.helpScreen.mode == 2) {
          int[] srcRow = counts[row];
          int srcIdx = column;
          if (srcRow[srcIdx] <= 0) {
            if (srcIdx != 0) {
              int sw3 = screenApplet.screenWidth;
              int sh3 = screenApplet.screenHeight;
              int wrapUnits = unitSize * 300 / ((sw3 < sh3
                  ? (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? screenApplet.scale * 795
                  : screenApplet.scale * 765 : screenApplet.scale * 996) / 2);
              int scale3 = screenApplet.scale;
              // The Take the Lead layout overrides the button width, button height and icon size
              // set above, and forces the stacked layout even in landscape.
              wrapW = wrapUnits * scale3 / 2;
              insetH = (sw3 < sh3
                  ? unitSize * 90 / (((sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937
                  ? scale3 * 795 : scale3 * 765) / 2) : LayoutMath.unitsPerScale(scale3, 996, 2, unitSize * 90)) * scale3 / 2;
              sb.append("Take the Lead!");
              GameApplet handle3 = GS60_Android_Main.applet;
              int sw4 = handle3.screenWidth;
              int sh4 = handle3.screenHeight;
              int iconUnits;
              if (sw4 < sh4) {
                iconUnits = unitSize * 16 / (((sh4 > sw4 ? (sh4 << 14) / sw4 : (sw4 << 14) / sh4) <= 22937
                    ? handle3.scale * 795 : handle3.scale * 765) / 2);
              } else {
                int constantVal = unitSize * 16;
                iconUnits = LayoutMath.unitsPerScale(handle3.scale, 996, 2, constantVal);
              }
              iconSize = iconUnits * handle3.scale / 2;
              takeLead = 1;
              stacked = 1;
            } else {
              takeLead = 0;
            }
          } else {
            sb.append("Solitaire is more fun with more friends!");
            takeLead = 0;
          }
        } else {
          takeLead = 0;
        }

        int top = panelY + p;
        GameApplet prompt = GS60_Android_Main.applet;
        int sw5 = prompt.screenWidth;
        int sh5 = prompt.screenHeight;
        int textUnits;
        if (sw5 < sh5) {
          textUnits = unitSize * 480 / (((sh5 > sw5 ? (sh5 << 14) / sw5 : (sw5 << 14) / sh5) <= 22937 ? prompt.scale * 795
              : prompt.scale * 765) / 2);
        } else {
          // In landscape the text is 320 units wide. It widens to 480 units only when Take the
          // Lead has forced the stacked layout.
          int baseWidth = stacked == 0 ? 320 : 480;
          textUnits = LayoutMath.unitsPerScale(prompt.scale, 996, 2, unitSize * baseWidth);
        }
        int textW = textUnits * prompt.scale / 2;
        String promptText = sb.toString();
        int boxLimit = GS60_Android_Main.applet.screenHeight;
        // The value is negative: h divided by 32, rounded toward minus infinity by the arithmetic
        // shift. For example, h=90 gives -3. The same value must be passed to both text calls, or
        // the measured height will not match the drawn text.
        int fontHeight = -h >> 5;
        // This call passes false, and only its returned height is used, to size the box before
        // anything is drawn.
        int promptH = prompt.drawScaledText(false, promptText, 0, 0, textW, boxLimit, fontHeight, 0, 1, h);

        ImageAsset pixelMask = this.actionButtonImage2;
        // The image is created on first use. load is repeated on every call until the asset
        // reports loaded.
        if (pixelMask == null || !pixelMask.loaded) {
          if (pixelMask == null) {
            this.actionButtonImage2 = new ImageAsset();
          }
          this.actionButtonImage2.loadImage("/m2_action_dark_btn.png");
        }

        GameApplet rsi = GS60_Android_Main.applet;
        ImageAsset action = rsi.actionButtonImage;
        if (action == null || !action.loaded) {
          if (action == null) {
            rsi.actionButtonImage = new ImageAsset();
          }
          GS60_Android_Main.applet.actionButtonImage.loadImage("/m2_action_btn.png");
        }

        // In landscape the height is 2*buttonH + promptH - 2*vGap. For example, buttonH=40,
        // promptH=60 and vGap=10 give 80 + 60 - 20 = 120. In the stacked layout the height also
        // adds insetH, plus extra button rows unless insetH is 0.
        int buttonBlockH = (stacked != 0
            ? promptH + insetH + (insetH == 0 ? buttonH * 2 : buttonH * 3 - iconSize * 2)
            : buttonH * 2 + promptH) - vGap * 2;
        // The box reaches len beyond the content on every side, so the origin moves back by len
        // and the size grows by 2*len.
        int border = len * 2;
        int boxH = buttonBlockH + border;
        int boxW = panelWidth + border;
        int x0 = panelX - len;
        int y0 = top - len;
        int result;
        if (!draw) {
          // Both branches must give the same result, so a measuring pass and a drawing pass agree
          // on the panel height.
          result = p * 2;
        } else {
          GameApplet fillApplet = GS60_Android_Main.applet;
          // renderer.alpha is shared state. The fill is drawn at 178, and alpha must go back to
          // 255 before the stroke and text, or they would be drawn translucent.
          fillApplet.renderer.alpha = 178;
          fillApplet.drawSpriteAlpha(windowFillImage, x0, y0, boxW, boxH, w, hFill, w / 3, hFill / 4, 1, findActiveRank(0));

          // Draw border - no blending
          GameApplet strokeApplet = GS60_Android_Main.applet;
          strokeApplet.renderer.alpha = 255;
          ImageAsset stroke = windowStrokeImage;
          int strokeW = stroke.width;
          int strokeH = stroke.height;
          strokeApplet.drawSpriteAlpha(stroke, x0, y0, boxW, boxH, strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));

          int textX;
          if (stacked != 0) {
            textX = boxW / 2 + x0;
          } else {
            textX = androidx.concurrent.futures.a_2.a(strokeW, 8, 128, textW / 2 + panelX);
          }
          int textY;
          if (stacked != 0) {
            textY = top + buttonH - vGap;
          } else {
            textY = android.support.v4.media.q_2.d(boxH, promptH, 2, y0);
          }
          GS60_Android_Main.applet.drawScaledText(true, sb.toString(), textX, textY, textW,
              GS60_Android_Main.applet.screenHeight, fontHeight, 0, 1, h);

          int btnX;
          int btnY;
          if (stacked != 0) {
            // In the stacked layout the button is centred on textX, which is the middle of the
            // box.
            btnX = textX - wrapW / 2;
            btnY = promptH + buttonH - vGap - iconSize + textY;
          } else {
            btnX = androidx.concurrent.futures.a_2.a(strokeW, 4, 128, textW / 2 + textX);
            btnY = android.support.v4.media.q_2.d(boxH, insetH, 2, y0);
          }

          if (takeLead != 0) {
            // Register hit area for Play Now button
            GS60_Android_Main.applet.renderer.registerHitArea(x0, y0, boxW, boxH, 70119, 792);
            GameApplet rst = GS60_Android_Main.applet;
            boolean pressed;
            // A press counts only while dirty is set. The whole box is the hit zone, not just the
            // button, and it is tested in screen coordinates by taking off the camera offset. The
            // edges are inclusive.
            if (rst.dirty) {
              int touchX = rst.mouseX;
              int left = x0 - rst.cameraX;
              if (touchX >= left && touchX <= left + boxW) {
                int touchY = rst.mouseY;
                int topY = y0 - rst.cameraY;
                if (touchY >= topY && touchY <= topY + boxH) {
                  pressed = true;
                } else {
                  pressed = false;
                }
              } else {
                pressed = false;
              }
            } else {
              pressed = false;
            }
            rst.promptShown = pressed;
            rst.drawBatch.tint(0, 5251842);
            GS60_Android_Main.applet.drawActionButton("Play Now!", 70119, 50, btnX, btnY, wrapW, insetH, wrapW * 7 / 10,
                insetH * 58 / 100, -insetH * 1 / 100, true, true);
          } else {
            // Register hit area for invite button
            GameApplet applet1 = GS60_Android_Main.applet;
            Renderer renderer = applet1.renderer;
            // The id chosen here must match the one passed to drawInviteButton, so the registered
            // area and the button agree.
            renderer.registerHitArea(x0, y0, boxW, boxH, GS60_FacebookConnectMgr.isLoggedIn() ? 70012 : 70011, 792);
            GameApplet ya = GS60_Android_Main.applet;
            boolean pressed;
            if (ya.dirty) {
              int touchX = ya.mouseX;
              int left = x0 - ya.cameraX;
              if (touchX >= left && touchX <= left + boxW) {
                int touchY = ya.mouseY;
                int topY = y0 - ya.cameraY;
                if (touchY >= topY && touchY <= topY + boxH) {
                  pressed = true;
                } else {
                  pressed = false;
                }
              } else {
                pressed = false;
              }
            } else {
              pressed = false;
            }
            ya.promptShown = pressed;
            // The invite button is drawn at 90% of insetH.
            int btnH = insetH * 9 / 10;
            drawInviteButton(btnX, btnY, wrapW, btnH, GS60_FacebookConnectMgr.isLoggedIn() ? 70012 : 70011);
          }
          result = p * 2;
        }
        return result + buttonBlockH;
      }
    }
    return 0;
  }

  /**
   * uptimeMillis is cast to int, so it wraps after about 24.8 days. Differences between two such
   * values still come out right under int overflow while they are shorter than that.
   */
  @Override
  public final void onPause() {
    this.lastTapTime = (int) SystemClock.uptimeMillis();

    if (canShowMore) {
      int basePenalty;
      // The start time is moved 4000 ms into the past, so the time measured from it starts at 4000
      // or more. When canShowMore is set it goes back a further 600 or 700 ms, depending on the
      // layout.
      basePenalty = (int) SystemClock.uptimeMillis() - 4000;
      int cardDimStart = GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700;
      this.animStartTime = basePenalty - cardDimStart;
    } else {
      this.animStartTime = (int) SystemClock.uptimeMillis() - 4000;
    }

    // All bits are set, which is -1.
    this.flagScrollA = 0xffffffff;

    this.clickCount = 0;
  }

  /**
   * Returns 0 when compact. In drawMode 1 or 2 with column 0 and no hit at that row, it shows a
   * message panel. In drawMode 1 with a non-zero column whose count is zero or less, it shows the
   * Join the Fun panel. Every other case returns 0.
   */
  public final int drawDailyBonusPanel(int panelX, int panelY, int panelWidth, int drawMode, boolean draw) {
    StringBuffer sb = new StringBuffer(1024);
    if (!compact) {
      ImageAsset fill = windowFillImage;
      int w3 = fill.width;
      int h3 = fill.height;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int unit = unitSize;

      int padUnits = unit * 15 / ((sw < sh
          ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? applet.scale * 795 : applet.scale * 765
          : applet.scale * 996) / 2);
      int scale = applet.scale;
      int adaptivePad = padUnits * scale / 2;
      int titleH = LayoutMath.scaleUnits(sw < sh ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765
          : scale * 996, 2, unit * 45, scale, 2);
      int marginNum;
      int marginDen;
      if (sw < sh) {
        marginNum = unit * 25;
        marginDen = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
      } else {
        marginNum = unit * 26;
        marginDen = scale * 996;
      }
      // The stroke width, scaled by 12/90, is taken off before scaling, so thicker strokes give a
      // smaller top margin.
      int marginVal = (marginNum / (marginDen / 2) - windowStrokeImage.width * 12 / 90) * scale / 2;
      int top = panelY + marginVal;
      int border = adaptivePad * 2;
      int boxW = panelWidth + border;
      int buttonUnits;
      if (sw < sh) {
        int u6 = unit * 300;
        buttonUnits = u6 / (((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765) / 2);
      } else {
        buttonUnits = LayoutMath.unitsPerScale(scale, 996, 2, unit * 300);
      }
      int buttonW = buttonUnits * scale / 2;
      int u9 = unit * 90;
      int buttonDen;
      if (sw < sh) {
        buttonDen = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
      } else {
        buttonDen = scale * 996;
      }
      int buttonH = LayoutMath.scaleUnits(buttonDen, 2, u9, scale, 2);
      int retVal = panelX - adaptivePad;
      int retVal_1 = top - adaptivePad;
      Renderer renderer = applet.renderer;
      int col;
      int bodyPart;
      int strokePart;
      // col is assigned inside the condition, and only after the drawMode test passes.
      if ((drawMode == 2 || drawMode == 1) && (col = column) == 0 && cardHits[row][col] < 1) {
        int u7;
        int u7_divisor;
        if (sw < sh) {
          u7 = unit * 170;
          u7_divisor = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        } else {
          u7 = unit * 170;
          u7_divisor = scale * 996;
        }
        int bodyH = LayoutMath.scaleUnits(u7_divisor, 2, u7, scale, 2);
        int panelH2 = bodyH + border;
        if (draw) {
          renderer.alpha = 178;
          int sliceW = w3 / 3;
          int sliceH = h3 / 4;
          applet.drawSpriteAlpha(fill, retVal, retVal_1, boxW, panelH2, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GameApplet strokeApplet = GS60_Android_Main.applet;
          strokeApplet.renderer.alpha = 255;
          strokeApplet.drawSpriteAlpha(windowStrokeImage, retVal, retVal_1, boxW, panelH2, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GS60_Android_Main.applet.drawBatch.tint(0, 6765338);
          sb.setLength(0);
          sb.append("Play Klondike, Pyramid, and TriPeaks to add to your Daily 3 score!");
          GameApplet qa5 = GS60_Android_Main.applet;
          int sw5 = qa5.screenWidth;
          int sh5 = qa5.screenHeight;
          int fontNum;
          int fontDen;
          if (sw5 < sh5) {
            fontNum = unitSize * 45;
            fontDen = (sh5 > sw5 ? (sh5 << 14) / sw5 : (sw5 << 14) / sh5) <= 22937 ? qa5.scale * 795
                : qa5.scale * 765;
          } else {
            fontNum = unitSize * 45;
            fontDen = qa5.scale * 996;
          }
          int fontUnits = fontNum / (fontDen / 2);
          int scale5 = qa5.scale;
          int fontH = fontUnits * scale5 / 2;
          // The text is 480 units wide in portrait and 620 units wide in landscape.
          int textW = (sw5 < sh5
              ? unitSize * 480 / (((sh5 > sw5 ? (sh5 << 14) / sw5 : (sw5 << 14) / sh5) <= 22937 ? scale5 * 795
              : scale5 * 765) / 2) : LayoutMath.unitsPerScale(scale5, 996, 2, unitSize * 620)) * scale5 / 2;
          String fmtVal2 = sb.toString();
          int maxH = GS60_Android_Main.applet.screenHeight;
          int spacing = -fontH >> 5;
          int panelH3 = qa5.drawScaledText(false, fmtVal2, 0, 0, textW, maxH, spacing, 0, 1, fontH);
          GS60_Android_Main.applet.drawScaledText(true, sb.toString(), retVal + boxW / 2,
              android.support.v4.media.q_2.d(panelH2, panelH3, 2, retVal_1), textW, GS60_Android_Main.applet.screenHeight,
              spacing, 0, 1, fontH);
        }
        bodyPart = marginVal * 2 + bodyH;
        // For example, a stroke 90 pixels wide adds 2, because the integer division truncates.
        strokePart = windowStrokeImage.width * 2 / 90;
      } else {
        if (drawMode != 1) {
          return 0;
        }
        int[] srcRow = cardCounts[row];
        int srcIdx = column;
        if (srcRow[srcIdx] > 0 || srcIdx <= 0) {
          return 0;
        }
        int iconUnits = unit * 14;
        int iconSize = LayoutMath.scaleUnits(sw < sh
            ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765 : scale * 996, 2,
            iconUnits, scale, 2);
        int gapNum;
        int gapDen;
        if (sw < sh) {
          gapNum = unit * 18;
          gapDen = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        } else {
          gapNum = unit * 18;
          gapDen = scale * 996;
        }
        int gap = LayoutMath.scaleUnits(gapDen, 2, gapNum, scale, 2);
        int vGap = titleH * 16 / 100;
        // Three gaps plus the title and button heights, less two icon sizes and two vertical gaps.
        int contentH = gap * 3 + (titleH + buttonH) - iconSize * 2 - vGap * 2;
        int boxH = contentH + border;
        if (draw) {
          renderer.alpha = 178;
          int sliceW = w3 / 3;
          int sliceH = h3 / 4;
          applet.drawSpriteAlpha(fill, retVal, retVal_1, boxW, boxH, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GameApplet strokeApplet = GS60_Android_Main.applet;
          strokeApplet.renderer.alpha = 255;
          strokeApplet.drawSpriteAlpha(windowStrokeImage, retVal, retVal_1, boxW, boxH, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GS60_Android_Main.applet.drawBatch.tint(0, 6765338);
          // Register hit area for Play Now button
          GS60_Android_Main.applet.renderer.registerHitArea(retVal, retVal_1, boxW, boxH, 70118, 792);
          GameApplet touchApplet = GS60_Android_Main.applet;
          boolean pressed;
          if (touchApplet.dirty) {
            int touchX = touchApplet.mouseX;
            int left = retVal - touchApplet.cameraX;
            if (touchX >= left && touchX <= left + boxW) {
              int touchY = touchApplet.mouseY;
              int topY = retVal_1 - touchApplet.cameraY;
              if (touchY >= topY && touchY <= topY + boxH) {
                pressed = true;
              } else {
                pressed = false;
              }
            } else {
              pressed = false;
            }
          } else {
            pressed = false;
          }
          touchApplet.promptShown = pressed;
          ImageAsset action = touchApplet.actionButtonImage;
          if (action == null || !action.loaded) {
            if (action == null) {
              touchApplet.actionButtonImage = new ImageAsset();
            }
            GS60_Android_Main.applet.actionButtonImage.loadImage("/m2_action_btn.png");
          }
          // The title and the button both move up by vGap. The button also moves up by iconSize,
          // to match the subtraction in contentH.
          int titleY = top + gap - vGap;
          GS60_Android_Main.applet.drawText(retVal, titleY, boxW, titleH, "Join the Fun!", 1);
          int buttonX = android.support.v4.media.q_2.d(boxW, buttonW, 2, retVal);
          GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
          GS60_Android_Main.applet.drawActionButton("Play Now!", 70118, 50, buttonX, titleY + titleH + gap - vGap - iconSize, buttonW,
              buttonH, buttonW * 85 / 100, buttonH * 58 / 100, -buttonH * 1 / 100, true, true);
        }
        bodyPart = marginVal * 2 + contentH;
        strokePart = windowStrokeImage.width * 2 / 90;
      }
      return strokePart + bodyPart;
    }

    return 0;
  }

  /**
   * Only keyCode 1 is handled.
   */
  @Override
  public final void onKeyDown(int keyCode) {
    if (keyCode == 1) {
      // This is cleared before the early return, so it is reset even when the help or menu screen
      // (which handle their own back key) is current.
      this.canShowMore = false;

      GameApplet applet = GS60_Android_Main.applet;
      BaseScreen current = applet.currentScreen2;
      if (current == applet.helpScreen || current == applet.achievementManager) return;

      // The leaderboard images are released before action 6 runs on the deck.
      this.releaseAllImages();
      GS60_Android_Main.applet.cardDeck.load(6);

    }
  }

    /**
     * Returns the height of the message panel it lays out. Pass draw false to only measure. It
     * returns 0 when not compact, on tab 0 with row not 0, and when logged in with entries.
     */
    public final int drawLeaderboardPanel(boolean draw, int x, int y, int width, int entryCount, int tab) {
        StringBuffer buf = new StringBuffer(1024);
        if (compact) {
            int screenHeight = GS60_Android_Main.applet.screenHeight;
            int screenHeight2 = GS60_Android_Main.applet.screenHeight2;
            int density = GS60_Android_Main.applet.frameCounter;
            int marginScale;
            if (screenHeight < screenHeight2) {
                // Aspect is a 14-bit fixed-point ratio. For 1080 by 1920, (1920 << 14) / 1080 =
                // 29127, which is above 22937, so the 765 factor applies.
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight
                        : (screenHeight << 14) / screenHeight2;
                marginScale = unitSize * 16 / ((aspect <= 22937 ? density * 795 : density * 765) / 2);
            } else {
                marginScale = LayoutMath.unitsPerScale(density, 996, 2, unitSize * 16);
            }
            int margin = marginScale * density / 2;
            int fillWidth = windowFillImage.width;
            GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(5));

            // Font size and text width depend on the screen's density and aspect ratio
            int divisor;
            if (screenHeight < screenHeight2) {
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight
                        : (screenHeight << 14) / screenHeight2;
                divisor = aspect <= 22937 ? density * 795 : density * 765;
            } else {
                divisor = density * 996;
            }
            // Integer division runs left to right, and divisor / 2 must be nonzero. A density of 0
            // makes this throw.
            int fontSize = unitSize * 45 / (divisor / 2) * density / 2;
            int textWidth = LayoutMath.scaleUnits(divisor, 2, unitSize * 530, density, 2);

            if (tab == 0) {
                if (row == 0) {
                    int lineSpacing = -fontSize >> 5;
                    // Measure the text first; drawing only happens when requested
                    int textHeight = GS60_Android_Main.applet.drawScaledText(false,
                            "Team leaderboard results are only available on the weekly tab.", 0, 0, textWidth,
                            screenHeight2, lineSpacing, 0, 1, fontSize);
                    int left = x - margin;
                    int top = y - margin;
                    // For a fill image 256 wide, the text starts 20 + fontSize / 2 below the panel
                    // top.
                    int textTop = fillWidth * 10 / 128 + fontSize / 2;
                    int doubleMargin = margin * 2;
                    int panelWidth = width + doubleMargin;
                    int panelHeight = androidx.compose.foundation.gestures.a_2.D(textTop, 2, textHeight, doubleMargin);
                    if (draw) {
                        int fillW = windowFillImage.width;
                        int fillH = windowFillImage.height;
                        // Renderer alpha is shared state. The fill draws at 178 and is reset to
                        // 255 so the stroke and later drawing are opaque.
                        GS60_Android_Main.applet.renderer.alpha = 178;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowFillImage, left, top, panelWidth, panelHeight,
                                fillW, fillH, fillW / 3, fillH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.renderer.alpha = 255;
                        int strokeW = windowStrokeImage.width;
                        int strokeH = windowStrokeImage.height;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowStrokeImage, left, top, panelWidth, panelHeight,
                                strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.drawScaledText(true,
                                "Team leaderboard results are only available on the weekly tab.", width / 2 + x,
                                textTop + margin + top, textWidth, GS60_Android_Main.applet.screenHeight2,
                                lineSpacing, 0, 1, fontSize);
                    }
                    return panelHeight;
                }
            } else {
                // Tabs other than 0 first show a login prompt when logged out. Tab 2 uses the
                // friends wording.
                if (!GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    buf.setLength(0);
                    buf.append(tab == 2 ? "Log in to Facebook to compete with all your FRIENDS!"
                            : "Log in to Facebook to see how you stack up vs. the WORLD!");
                    String text = buf.toString();
                    int lineSpacing = -fontSize >> 5;
                    int textHeight = GS60_Android_Main.applet.drawScaledText(false, text, 0, 0, textWidth,
                            GS60_Android_Main.applet.screenHeight2, lineSpacing, 0, 1, fontSize);
                    int left = x - margin;
                    int top = y - margin;
                    // The button is sized from the same divisor as the text, so it scales with it.
                    int buttonWidth = unitSize * 300 / (divisor / 2) * density / 2;
                    int buttonHeight = (screenHeight < screenHeight2 ? unitSize * 90 / (divisor / 2)
                            : LayoutMath.unitsPerScale(density, 996, 2, unitSize * 90)) * density / 2;
                    int fillWidth2 = windowFillImage.width;
                    int gap = fontSize / 3;
                    int textTop = fillWidth2 * 5 / 128 + gap;
                    int panelWidth = margin * 2 + width;
                    int panelHeight = androidx.compose.foundation.gestures.a_2.D(textTop, 2,
                            textHeight + buttonHeight + gap, margin);
                    if (draw) {
                        int fillH = windowFillImage.height;
                        GS60_Android_Main.applet.renderer.alpha = 178;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowFillImage, left, top, panelWidth, panelHeight,
                                fillWidth2, fillH, fillWidth2 / 3, fillH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.renderer.alpha = 255;
                        int strokeW = windowStrokeImage.width;
                        int strokeH = windowStrokeImage.height;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowStrokeImage, left, top, panelWidth, panelHeight,
                                strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));
                        int textX = width / 2 + x;
                        int textY = textTop + margin + top;
                        GS60_Android_Main.applet.drawScaledText(true, buf.toString(), textX, textY, textWidth,
                                GS60_Android_Main.applet.screenHeight2, lineSpacing, 0, 1, fontSize);
                        // Login button below the message
                        int buttonX = android.support.v4.media.q_2.d(width, buttonWidth, 2, x);
                        drawInviteButton(buttonX, textHeight + gap - margin + textY, buttonWidth, buttonHeight,
                                GS60_Android_Main.applet.cardDeck.isLoggedIn() ? 70012 : 70011);
                    }
                    // The login panel reports its height minus one margin.
                    return panelHeight - margin;
                }
                if (entryCount == 0) {
                    buf.setLength(0);
                    int currentRow = row;
                    // Row 0 uses daily wording ("tomorrow") and other rows use weekly wording.
                    // hasScores picks between "come back" and "post a score".
                    if (hasScores[currentRow]) {
                        if (currentRow == 0) {
                            buf.append(tab == 2
                                    ? "Come back tomorrow to see how your scores stack up against your friends."
                                    : "Come back tomorrow to see how your scores stack up against the world.");
                        } else {
                            buf.append(tab == 2
                                    ? "Come back next week to see how your scores stack up against your friends."
                                    : "Come back next week to see how your scores stack up against the world.");
                        }
                    } else if (currentRow == 0) {
                        buf.append("Post a score and it'll show up here tomorrow.");
                    } else {
                        buf.append("Post a score and it'll show up here next week.");
                    }
                    String text = buf.toString();
                    int lineSpacing = -fontSize >> 5;
                    int textHeight = GS60_Android_Main.applet.drawScaledText(false, text, 0, 0, textWidth,
                            GS60_Android_Main.applet.screenHeight2, lineSpacing, 0, 1, fontSize);
                    int left = x - margin;
                    int top = y - margin;
                    int textTop = fillWidth * 10 / 128 + fontSize / 2;
                    int doubleMargin = margin * 2;
                    int panelWidth = width + doubleMargin;
                    int panelHeight = androidx.compose.foundation.gestures.a_2.D(textTop, 2, textHeight, doubleMargin);
                    if (draw) {
                        int fillW = windowFillImage.width;
                        int fillH = windowFillImage.height;
                        GS60_Android_Main.applet.renderer.alpha = 178;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowFillImage, left, top, panelWidth, panelHeight,
                                fillW, fillH, fillW / 3, fillH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.renderer.alpha = 255;
                        int strokeW = windowStrokeImage.width;
                        int strokeH = windowStrokeImage.height;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowStrokeImage, left, top, panelWidth, panelHeight,
                                strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.drawScaledText(true, buf.toString(), width / 2 + x,
                                textTop + margin + top, textWidth, GS60_Android_Main.applet.screenHeight2,
                                lineSpacing, 0, 1, fontSize);
                    }
                    return panelHeight;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onKeyUp(int i) {
        if (i == 2)
            i = GS60_Android_Main.applet.dialogId;
    }

    public final void drawTimerPill(int time, int centerX, int y, int height, int halfHeight, boolean dontRemove) {
        StringBuffer stringBuffer1 = new StringBuffer(1024);
        // The pill image is loaded lazily. A missing or unloaded asset is reloaded on each call.
        if (this.timerPillImage == null || !this.timerPillImage.loaded) {
            if (this.timerPillImage == null)
                this.timerPillImage = new ImageAsset();
            this.timerPillImage.loadImage("/m2_leaderboard_timer_pill.png");
        }
        stringBuffer1.setLength(0);
        // dontRemove selects the "left" (remaining) wording, otherwise "ago".
        if (dontRemove) {
            appendDuration(time, stringBuffer1, false);
            stringBuffer1.append(" left");
        } else {
            appendDuration(time, stringBuffer1, false);
            stringBuffer1.append(" ago");
        }
        // The time parameter is reused as the left x, centering a pill of the given width on
        // centerX.
        time = centerX - height / 2;
        // Color indices depend on layout: 32/0 for non-compact with no content height, otherwise
        // 6/7 on row 0 and 3/10 on other rows.
        GS60_Android_Main.applet.drawSpriteAlpha(this.timerPillImage, time, y, height, halfHeight, this.timerPillImage.width, this.timerPillImage.height, this.timerPillImage.width / 3, this.timerPillImage.height / 2, 9, findActiveRank(contentHeight == 0 && !compact ? 32 : row == 0 ? 6 : 3));
        GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(contentHeight == 0 && !compact ? 0 : row == 0 ? 7 : 10));
        String text = stringBuffer1.toString();
        GS60_Android_Main.applet.drawText(time, android.support.v4.media.q_2.d(halfHeight, halfHeight, 2, y), height, halfHeight, text, 1);
    }

    @Override
    public final void onTouch(int i) {
        if (i == 2)
            i = GS60_Android_Main.applet.dialogId;
        // While the achievement tracker is active it takes all input, and nothing below runs.
        if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            if (GS60_Android_Main.applet.achievementTracker.isActive())
                GS60_Android_Main.applet.achievementTracker.handleEvent(i);
            return;
        }
        int inserted = i;
        // Command 90003 is handled exactly like 70011, the login request.
        if (inserted == 90003)
            inserted = 70011;
        if (inserted == 70000) {
            GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.backSound, 1);
            GS60_Android_Main.applet.startTransition(5, 300, 1);
            // With no owner set, back goes to the board.
            if (owner == null)
                owner = GS60_Android_Main.applet.boardState;
            if (owner == GS60_Android_Main.applet.menuScreen)
                GS60_Android_Main.applet.menuScreen.leaveGame(appendTeamLabel);
            appendTeamLabel = false;
            if (owner == GS60_Android_Main.applet.backgroundRenderer && GS60_Android_Main.applet.backgroundRenderer.returnHome) {
                GS60_Android_Main.applet.backgroundRenderer.returnHome = false;
                owner = GS60_Android_Main.applet.boardState;
            }
            if (owner == GS60_Android_Main.applet.boardState) {
                // Returning to the board shows the exit ad first, unless adFree is set or slot 7
                // equals 1. The consumer receives this screen so it can finish the return after
                // the ad.
                if (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1)
                    GS60_Android_Main.applet.showScreen(owner);
                else
                    GS60_Android_Main.applet.adManager.showInterstitial("popup_exit", new OwnerRefreshConsumer(this));

            } else {
                GS60_Android_Main.applet.showScreen(owner);
            }
            // hint uses -1 for "nothing pending". It is applied once, then cleared.
            if (owner == GS60_Android_Main.applet.achievementManager && hint != -1) {
                GS60_Android_Main.applet.achievementManager.softKeyMode = hint;
                hint = -1;
            }
            // Clearing the owner makes the next back press fall back to the board again.
            owner = null;
        } else if (inserted == 70002) {
            // Adding 17 before subtracting keeps the modulo non-negative: column 0 wraps to 16.
            column = (column + 17 - 1) % 17;
        } else if (inserted == 70003) {
            // Column 16 wraps to 0.
            column = (column + 1) % 17;
        } else if (inserted == 70011) {

            if (NetConnector.getNetworkType() == 0) {
                HomeScreen.showNoDataAlert();
            } else {
                GS60_Android_Main.applet.cloudSave.enterPhase(10);
                GS60_Android_Main.applet.cloudSave.loginSource = 3;
            }
        } else if (inserted == 70014) {
            if (mode != 0) {
                openScreen(-1, 0);
            } else {
                // Stamping the time 180 seconds in the past makes the next refresh check treat the
                // data as already stale.
                lastPreviousTime = (int) (System.currentTimeMillis() / 1000L) - 180;
                hasBonus = true;
                appendTeamLabel = true;
            }
        } else if (inserted != 70004 && inserted != 70005 && inserted != 70006) {

            if (inserted == 70120) {
                // A tap within 2600 ms of lastTapTime only moves lastTapTime back by 2600.
                // Otherwise highScore becomes 2, which turns on the row auto-cycle in onUpdate and
                // resets both animations to idle.
                if ((int) SystemClock.uptimeMillis() - lastTapTime < 2600) {
                    lastTapTime -= 2600;
                } else {
                    GS60_Android_Main.applet.highScore = 2;
                    lastActivityTime = (int) SystemClock.uptimeMillis();
                    GS60_Android_Main.applet.animations.setAnimationByName(currentLayer, "idle");
                    GS60_Android_Main.applet.animations.setAnimationByName(friendsAnim, "idle");
                    flagScrollA = -1;
                }
            } else if (inserted == 17128 || GS60_Android_Main.applet.cloudSave.state != 0) {
                GS60_Android_Main.applet.cloudSave.handleCommand(inserted);
            } else if (inserted == 70018) {
                GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
                GS60_Android_Main.applet.startTransition(4, 300, 0);
                GS60_Android_Main.applet.effectRenderer.page = 7;
                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.effectRenderer);
            } else {
                if (inserted == 70012) {
                    if (NetConnector.getNetworkType() == 0) {
                        HomeScreen.showNoDataAlert();
                        return;
                    }
                    GS60_Android_Main.applet.cardDeck.invite();
                }
            }
        } else {
            // Commands 70004..70006 map to j = 0, 1, 2.
            compact = false;
            GS60_Android_Main.applet.startTransition(4, 300, 0);
            int j = (0 + inserted) - 70004;
            if (j == 0) {
                row = 1;
                column = 0;
                selectedIndex = findStateIndex(1, false);
                GS60_Android_Main.applet.cardDeck.isLoggedIn();
            } else if (j == 1) {
                if (!(GS60_Android_Main.applet.cardDeck.isLoggedIn())) {
                    // Logged out: show the no-network alert or start the login flow, then return
                    // before the tab changes.
                    if (NetConnector.getNetworkType() == 0) {
                        HomeScreen.showNoDataAlert();
                    } else {
                        GS60_Android_Main.applet.cloudSave.enterPhase(10);
                        GS60_Android_Main.applet.cloudSave.loginSource = 3;
                    }
                    return;
                }
                lastFullTime = (int) (System.currentTimeMillis() / 1000L) - 180;
                // 5 / 17 is 0 and 5 % 17 is 5, so this selects row 0, column 5. A stored value of
                // 0 or less means no selection (-1).
                row = 5 / 17;
                column = 5 % 17;
                short week = bestScores3[row][column];
                selectedIndex = week > 0 ? (int) week : -1;
            } else if (j == 2) {
                // The world tab only changes selection once loaded is set. Without network, it
                // marks the world data for a retry.
                if (loaded) {
                    if (NetConnector.getNetworkType() == 0) {
                        worldLoaded = false;
                        worldRequested = true;
                        worldDirty = true;
                        lastPreviousTime = (int) (System.currentTimeMillis() / 1000L) - 180;
                    }
                    row = 5 / 17;
                    column = 5 % 17;
                    int friendScore = friendIndices[row][column];
                    selectedIndex = friendScore > 0 ? (int) friendScore : -1;
                }
            }
            // The flag is true, so lastChangeTime becomes 0 here rather than a timestamp.
            setCurrentState(j, true);
            cardChanged = true;
            scrollOffset = 0;
            bonusCount = 0;
            dragOffsets[1] = 0;
            dragOffsets[0] = 0;
            // j 0 opens the achievement manager, which returns here. Tabs 1 and 2 open the help
            // screen with mode j.
            if (j == 0) {
                GS60_Android_Main.applet.achievementManager.backTarget = this;
                GS60_Android_Main.applet.achievementManager.softKeyMode = 0;
                GS60_Android_Main.applet.achievementManager.pickIfTeamless(this);
                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.achievementManager);
            } else {
                GS60_Android_Main.applet.helpScreen.mode = j;
                GS60_Android_Main.applet.helpScreen.previousState = this;
                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.helpScreen);
            }
        }
    }

    /**
     * The outgoing index is kept in previousState. When flag is set, lastChangeTime is zeroed
     * instead of stamped with the current uptime.
     */
    public final void setCurrentState(int i, boolean flag) {
        previousState = activeIndex;
        activeIndex = i;
        if (!flag)
            lastChangeTime = (int) SystemClock.uptimeMillis();
        else
            lastChangeTime = 0;
    }

    @Override
    public final void onUpdate() {
        // dialogId is cleared before drawing and set to 70000 only after the back button is drawn,
        // so touches during layout see 0.
        GS60_Android_Main.applet.dialogId = 0;
        // Any build code above 73793792, or autoExit, leaves this screen through the same path as
        // the back button. This never happens while a round is over. exitRequested is set first so
        // the owner screen can see it.
        if ((GS60_Android_Main.applet.boardState.buildCode > 73793792 || GS60_Android_Main.applet.boardState.autoExit) &&
                !GS60_Android_Main.applet.isRoundOver) {
            GS60_Android_Main.applet.exitRequested = true;
            onTouch(70000);
        }
        prepareLabels();
        pollLeaderboards();
        GS60_Android_Main.applet.drawMenuBackground();
        // setDrawMode returns the previous mode, which is restored near the end of the frame. Keep
        // these two calls paired.
        int i = GS60_Android_Main.applet.setDrawMode(15, false);
        GS60_Android_Main.applet.drawXpPanel(true, false);
        layout();
        GS60_Android_Main.applet.drawBackButton(70000, owner == GS60_Android_Main.applet.boardState ? "Home" : "Back");
        GS60_Android_Main.applet.dialogId = 70000;
        if (GS60_Android_Main.applet.highScore >= 2 && !GS60_Android_Main.applet.achievementTracker.isActive()) {
            int nextRow;
            int prevRow = lastRow;
            // Each row waits a different time before the next step: 4000 ms on the last row of the
            // logged-in (6) or logged-out (4) sequence, and 600 ms logged in or 700 ms logged out
            // otherwise.
            if (GS60_Android_Main.applet.cardDeck.isLoggedIn() && lastRow == 6) {
                nextRow = 4000;
            } else if (!GS60_Android_Main.applet.cardDeck.isLoggedIn() && lastRow == 4) {
                nextRow = 4000;
            } else if (lastRow == 0 || lastRow == -1) {
                nextRow = 5000; // First change happens at 5 seconds
            } else {
                nextRow = 700;
                if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    nextRow = 600;
                }
                // While cycling between ordinary rows, frameDelay is capped at 16 so the short
                // 600/700 ms steps stay smooth.
                if (16 < GS60_Android_Main.applet.frameDelay) {
                    GS60_Android_Main.applet.frameDelay = 16;
                }
            }

            int now = (int) SystemClock.uptimeMillis();
            lastActivityTime = now;
            int animationTime = animStartTime == 0 ? 0 : now - animStartTime;
            // uptimeMillis is cast to int and can wrap negative. A negative elapsed time restarts
            // the timer instead of stalling the cycle.
            if (animationTime < 0) {
                animStartTime = now;
                animationTime = 0;
            }
            if (animationTime > nextRow) {
                animStartTime = now;
                if (lastRow == -1) {
                    // First time initialization - start at row 1
                    lastRow = 1;
                } else if (lastRow == 0) {
                    lastRow = 7;
                } else {
                    // Normal cycling
                    lastRow = (lastRow + 1) % 15;
                }
                if (lastRow >= 7) {
                    canShowMore = false;
                }
                if (!GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    // Handle when user is logged out
                    if (lastRow == 5) lastRow = 7;
                    else if (lastRow == 9) lastRow = 10;
                    else if (lastRow == 13) lastRow = 14;
                }
            }

            // Animations start only on the frame the row changes, not on every frame spent on a
            // row.
            if (prevRow != lastRow) {
                if (lastRow == 7) {
                    flagScrollA = -1;
                }
                if (lastRow == 2 || lastRow == 8) {
                    GS60_Android_Main.applet.animations.setAnimationByName(currentLayer, "start_play_1_time");
                    if (!GS60_Android_Main.applet.cardDeck.isLoggedIn())
                        GS60_Android_Main.applet.animations.setAnimationByName(friendsAnim, "start_play_1_time");
                } else if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    if (lastRow == 4 || lastRow == 9) {
                        GS60_Android_Main.applet.animations.setAnimationByName(friendsAnim, "start_play_1_time");
                    }
                }
            }
        }

        drawLeaderboard();

        if (GS60_Android_Main.applet.adManager.isReady())
            GS60_Android_Main.applet.drawBoardOverlay();
        // Cloud save advances only while this screen is the one shown.
        if (GS60_Android_Main.applet.cloudSave.state != 0 && GS60_Android_Main.applet.currentScreen2 == this)
            GS60_Android_Main.applet.cloudSave.drawScreen();
        loadLeaderboardAnimations();
        // The welcome window shows only while the auto-cycle above is off (highScore below 2).
        if (GS60_Android_Main.applet.highScore < 2)
            drawWelcomeScreen();
        GS60_Android_Main.applet.setDrawMode(i, true);
        GS60_Android_Main.applet.achievementTracker.draw();
        GS60_Android_Main.applet.cardDeck.update();
        GS60_Android_Main.applet.updateBuffer();
        GS60_Android_Main.applet.endFrame();
    }

    /**
     * Restores the saved tab, sub-tab and selection, and stamps the switch time. Animations are
     * restarted only when the help screen mode actually changed.
     */
    public final void applyPendingTab() {
        boolean changed = GS60_Android_Main.applet.helpScreen.mode != actionCode;
        GS60_Android_Main.applet.helpScreen.mode = actionCode;
        setCurrentState(actionCode, false);
        row = savedTab;
        column = savedSubTab;
        selectedIndex = savedSelection;
        cardChanged = true;
        dragState = 1;
        tabSwitchTime = (int) SystemClock.uptimeMillis();
        if (changed) {
            // Mode 1 loops currentLayer and idles friendsAnim. Mode 2 does the reverse. Any other
            // mode idles both.
            if (GS60_Android_Main.applet.helpScreen.mode == 1) {
                GS60_Android_Main.applet.animations.setAnimationByName(currentLayer, "start_play_forever");
                GS60_Android_Main.applet.animations.setAnimationByName(friendsAnim, "idle");
                GS60_Android_Main.applet.boardState.animTimeA = -1;
            } else if (GS60_Android_Main.applet.helpScreen.mode == 2) {
                GS60_Android_Main.applet.animations.setAnimationByName(friendsAnim, "start_play_forever");
                GS60_Android_Main.applet.animations.setAnimationByName(currentLayer, "idle");
                GS60_Android_Main.applet.boardState.animTimeB = -1;
            } else {
                GS60_Android_Main.applet.animations.setAnimationByName(friendsAnim, "idle");
                GS60_Android_Main.applet.animations.setAnimationByName(currentLayer, "idle");
            }
        }
    }

	public final void enterScreen() {
        GS60_Android_Main.applet.showBanner(4, 300, 0);
        // Whole seconds since the epoch, moved back by 180 seconds.
        startTime = (int)(System.currentTimeMillis()/1000) - 180;
        final GameApplet applet = GS60_Android_Main.applet;
        final BaseScreen currentScreen2 = applet.currentScreen2;
        final GameState boardState = applet.boardState;
        if (currentScreen2 != boardState) {
            if (currentScreen2 != applet.helpScreen) {
                final MenuScreen achievementManager = applet.achievementManager;
                // The calling screen is recorded as owner unless it is this screen, the help
                // screen, or the achievement manager in soft-key mode 0.
                if (currentScreen2 != achievementManager || achievementManager.softKeyMode != 0) {
                    if (currentScreen2 != boardState) {
                        // Only the first caller is kept; a later entry does not replace an owner
                        // that is already set.
                        if (owner == null) {
                            owner = currentScreen2;
                        }
                    }
                }
            }
            applet.showScreen(boardState);
        }
    }

	// Resolves numeric labels to indices and collects unresolved ones in nameCache.
	public final void loadNameStrings(final boolean b) {
		// Returns without touching any table while the deck is not ready.
		final boolean ready = GS60_Android_Main.applet.cardDeck.isLoggedIn();
		if (!ready) {
			return;
		}
		for (int j = 0; j < 2; ++j) {
			short n2 = -1;
			for (int k = 0; k < 17; ++k) {
				String[] na2 = null;
				// b selects the names, friend and last-week tables; otherwise the label, alternate
				// and contribution tables are processed.
				if (b) {
					for (int l = 0; l < rowCounts[j][k]; ++l) {
						// Only non-null labels of two or more characters that start with a digit
						// are resolved. All others get -1.
						if (namesTable[j][k][l] != null && namesTable[j][k][l].length() > 1 && namesTable[j][k][l].charAt(0) >= '0' && namesTable[j][k][l].charAt(0) <= '9') {
							// parseIndex's int result is narrowed to short, so values outside
							// -32768..32767 wrap.
							statusesTable[j][k][l] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(namesTable[j][k][l]);
							if (statusesTable[j][k][l] < 0) {
								int m;
								for (m = 0; m < lastStateCount; ++m) {
									// Exceptions during the lookup are swallowed, and the scan
									// moves to the next cache entry.
									try {
										na2 = nameCache;
										if (na2[m] != null) {
											if (namesTable[j][k][l] != null && na2[m].compareTo(namesTable[j][k][l]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex5) {}
								}
								// The cache holds at most 511 labels. A new label arriving when it
								// is full is dropped, and duplicates are stored once.
								if (m >= lastStateCount && lastStateCount < 511) {
									final String[] array = nameCache;
									final int lastStateCount2 = lastStateCount;
									array[lastStateCount2] = namesTable[j][k][l];
									++lastStateCount;
								}
							}
						}
						else {
							statusesTable[j][k][l] = n2;
						}
					}
					for (int n3 = 0; n3 < friendCounts2[j][k]; ++n3) {
						if (friendNames[j][k][n3] != null && friendNames[j][k][n3].length() > 1 && friendNames[j][k][n3].charAt(0) >= '0' && friendNames[j][k][n3].charAt(0) <= '9') {
							altStatusesTable[j][k][n3] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(friendNames[j][k][n3]);
							if (altStatusesTable[j][k][n3] < 0) {
								int n4;
								for (n4 = 0; n4 < lastStateCount; ++n4) {
									try {
										na2 = nameCache;
										if (na2[n4] != null) {
											if (friendNames[j][k][n3] != null && na2[n4].compareTo(friendNames[j][k][n3]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex6) {}
								}
								if (n4 >= lastStateCount && lastStateCount < 511) {
									final String[] array2 = nameCache;
									final int lastStateCount3 = lastStateCount;
									array2[lastStateCount3] = friendNames[j][k][n3];
									++lastStateCount;
								}
							}
						}
						else {
							altStatusesTable[j][k][n3] = -1;
						}
					}
					for (int n5 = 0; n5 < rankCount; ++n5) {
						for (int n6 = 0; n6 < 5; ++n6) {
							if (lastWeekLabels[n5][n6] != null && lastWeekLabels[n5][n6].length() > 1 && lastWeekLabels[n5][n6].charAt(0) >= '0' && lastWeekLabels[n5][n6].charAt(0) <= '9') {
								lastWeekRanks[n5][n6] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(lastWeekLabels[n5][n6]);
								// Unlike the other five tables, a last-week label is added to
								// nameCache whether or not parseIndex returns a negative value.
								int n7;
								for (n7 = 0; n7 < lastStateCount; ++n7) {
									try {
										na2 = nameCache;
										if (na2[n7] != null) {
											if (lastWeekLabels[n5][n6] != null && na2[n7].compareTo(lastWeekLabels[n5][n6]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex7) {}
								}
								if (n7 >= lastStateCount && lastStateCount < 511) {
									final String[] array3 = nameCache;
									final int lastStateCount4 = lastStateCount;
									array3[lastStateCount4] = lastWeekLabels[n5][n6];
									++lastStateCount;
								}
							}
							else {
								lastWeekRanks[n5][n6] = n2;
							}
						}
					}
				}
				else {
					for (int n8 = 0; n8 < neighborCounts[j][k]; ++n8) {
						if (labelTable[j][k][n8] != null && labelTable[j][k][n8].length() > 1 && labelTable[j][k][n8].charAt(0) >= '0' && labelTable[j][k][n8].charAt(0) <= '9') {
							stackFlags[j][k][n8] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(labelTable[j][k][n8]);
							if (stackFlags[j][k][n8] < 0) {
								int n9;
								for (n9 = 0; n9 < lastStateCount; ++n9) {
									try {
										na2 = nameCache;
										if (na2[n9] != null) {
											if (labelTable[j][k][n8] != null && na2[n9].compareTo(labelTable[j][k][n8]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex8) {}
								}
								if (n9 >= lastStateCount && lastStateCount < 511) {
									final String[] array4 = nameCache;
									final int lastStateCount5 = lastStateCount;
									array4[lastStateCount5] = labelTable[j][k][n8];
									++lastStateCount;
								}
							}
						}
						else {
							stackFlags[j][k][n8] = n2;
						}
					}
					for (int n10 = 0; n10 < rankFlags[j][k]; ++n10) {
						if (altNameTable[j][k][n10] != null && altNameTable[j][k][n10].length() > 1 && altNameTable[j][k][n10].charAt(0) >= '0' && altNameTable[j][k][n10].charAt(0) <= '9') {
							altStatusTable[j][k][n10] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(altNameTable[j][k][n10]);
							if (altStatusTable[j][k][n10] < 0) {
								int n11;
								for (n11 = 0; n11 < lastStateCount; ++n11) {
									try {
										na2 = nameCache;
										if (na2[n11] != null) {
											if (altNameTable[j][k][n10] != null && na2[n11].compareTo(altNameTable[j][k][n10]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex9) {}
								}
								if (n11 >= lastStateCount && lastStateCount < 511) {
									final String[] array5 = nameCache;
									final int lastStateCount6 = lastStateCount;
									array5[lastStateCount6] = altNameTable[j][k][n10];
									++lastStateCount;
								}
							}
						}
						else {
							altStatusTable[j][k][n10] = n2;
						}
					}
					for (int n12 = 0; n12 < rankCount; ++n12) {
						for (int n13 = 0; n13 < 5; ++n13) {
							if (contribLabels[n12][n13] != null && contribLabels[n12][n13].length() > 1 && contribLabels[n12][n13].charAt(0) >= '0' && contribLabels[n12][n13].charAt(0) <= '9') {
								contribRanks[n12][n13] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(contribLabels[n12][n13]);
								if (contribRanks[n12][n13] < 0) {
									int n14;
									for (n14 = 0; n14 < lastStateCount; ++n14) {
										try {
											na2 = nameCache;
											if (na2[n14] != null) {
												if (contribLabels[n12][n13] != null && na2[n14].compareTo(contribLabels[n12][n13]) == 0) {
													break;
												}
											}
										}
										catch (Exception ex10) {}
									}
									if (n14 >= lastStateCount && lastStateCount < 511) {
										final String[] array6 = nameCache;
										final int lastStateCount7 = lastStateCount;
										array6[lastStateCount7] = contribLabels[n12][n13];
										++lastStateCount;
									}
								}
							}
							else {
								contribRanks[n12][n13] = n2;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onTick(final int n) {
        resetIdleTimer();
        // Transient drag, scroll and animation state is reset only when n is 1.
        if (n == 1) {
            final int reset;
            cachedValue2 = (reset = -1);
            columnCount2 = reset;
            dayRolled = false;
            isDragging = false;
            blockedReport = false;
            clearTransientState();
            GS60_Android_Main.applet.animations.setAnimationByName(currentLayer, "idle");
            GS60_Android_Main.applet.animations.setAnimationByName(friendsAnim, "idle");
            panelLeft = 0;
            dragState = 0;
            // lastRow starts at -1 when more rows can be shown, otherwise at 6.
            lastRow = (canShowMore ? -1 : 6);
            animStartTime = 0;
            GS60_Android_Main.applet.adsRemoved = true;
            flagScrollA = -2;
        }
        final GameApplet applet = GS60_Android_Main.applet;
        // The track restarts only when deckCount is not already 1. deckCount is set before play,
        // so later ticks skip this step.
        if (applet.deckCount != 1) {
            applet.soundPlayer.stopMusic();
            final GameApplet applet2 = GS60_Android_Main.applet;
            applet2.deckCount = 1;
            applet2.soundPlayer.playMusic("/menu_music");
        }
    }

	public final void appendFriendList(final StringBuffer sb) {
		// Nothing is appended unless getStatus returns 1.
		if (GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
			sb.append("&friend_list=");
			int i = 0;
			while (true) {
				final GS60_FacebookConnectMgr cardDeck = GS60_Android_Main.applet.cardDeck;
				int friendCount;
				// The friend count is read again under CardDeck.lock on every pass, so a list that
				// shrinks while the loop runs ends at the new count. getFriendId is called outside
				// the lock.
				synchronized (GS60_FacebookConnectMgr.lock) {
					friendCount = cardDeck.count;
				}
				if (i >= friendCount) {
					break;
				}
				// Ids are comma-joined with no trailing comma: three friends give
				// "&friend_list=a,b,c".
				if (i > 0) {
					sb.append(",");
				}
				sb.append(GS60_Android_Main.applet.cardDeck.getFriendId(i));
				++i;
			}
			// The sync flag is sent once and then cleared. When the status is not 1, it stays set
			// for a later call.
			if (friendSync) {
				friendSync = false;
				sb.append("&friend_sync=1");
			}
		}
	}

	@Override
    public final void onBack(final int n) {
        if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            GS60_Android_Main.applet.achievementTracker.forwardInput(n);
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        final InputHandler2 cloudSave = applet.cloudSave;
        if (cloudSave.state != 0) {
            cloudSave.handleTap(n);
            return;
        }
        // Input goes to the first handler that applies: achievement tracker, cloud save, scroll
        // painter, dialog, then both left and normal views.
        if (viewMode == 0) {
            if (applet.achievementManager.softKeyMode == 0 && columnIndex > 0) {
                final Scroller painter = scrollPainter;
                painter.handleTouch(n);
                if (painter.state != 0) {
                    return;
                }
            }
        }
        if (viewMode == 0) {
            applet = GS60_Android_Main.applet;
            // While the scroll painter is in use, input never reaches the other handlers, even
            // when the painter leaves its state at 0.
            if (applet.achievementManager.softKeyMode == 0 && columnIndex > 0) {
                return;
            }
        }
        if (attemptRank != 0) {
            dialogInput.handleTouch(n);
            return;
        }
        leftInput.handleTouch(n);
        normalView.handleTouch(n);
    }

	public final int scaleStep(final int n, final int n2, final int n3) {
        int n4;
        if (n > 0) {
            // For 0 < n < 300, the argument runs from 4096 up to just under 8192. For example, n =
            // 150 gives 6144. The >> 14 divides by 16384.
            if (n < 300) {
                final int n5 = 4096 * n / 300 + 4096;
                final int h = GS60_Android_Main.applet.screenHeight2;
                n4 = n2 - dragState * (h - ((GameApplet.sineFixed(n5) * h) >> 14));
            }
            else {
                // Only n >= 300 returns n3, and n <= 0 returns n2. Values in between are offset
                // from n2 by dragState times a height-based amount.
                n4 = n3;
            }
        }
        else {
            n4 = n2;
        }
        return n4;
    }

	public final void appendTeamVersion(final StringBuffer sb) {
        sb.append("&team_ver=");
        sb.append(teamVersion);
    }

	// Walks the ranking table; tied scores share the rank of the first entry with that score.
	public final void findRowIndex(final int n, final boolean b) {
		// Ranks are 1-based and a tie keeps the earlier rank, so scores 900, 800, 800, 700 rank 1,
		// 2, 2, 4. Because lastScore starts at -1, a first score of -1 leaves rank 0.
		long lastScore = -1L;
		int rank = 0;
		for (int index = 0; index < rankCount; ++index) {
			final int position = index + 1;
			long score;
			if (b) {
				score = altScores[1][index];
				if (lastScore != score) {
					rank = position;
				}
				if (altTeamIds[1][index] == n) {
					if (n == GS60_Android_Main.applet.buildRevision) {
						bestSlot[1] = rank;
						bestKey[1] = score;
						bestIndex[1] = index;
					}
					if (n == columnIndex) {
						// Index 0 of playerScores and playerRanks is filled from the alternate
						// table and index 1 from the card table.
						playerScores[0] = altScores[1][index];
						playerRanks[0] = rank;
					}
					// The method stops at the first row holding id n. If n is absent, nothing is
					// written and earlier results stay.
					return;
				}
			}
			else {
				score = cardKeys[1][index];
				if (lastScore != score) {
					rank = position;
				}
				if (cardIndices[1][index] == n) {
					if (n == GS60_Android_Main.applet.buildRevision) {
						cardCounts3[1] = rank;
						cardKeys2[1] = score;
						cardWidths[1] = index;
					}
					if (n == columnIndex) {
						playerScores[1] = cardKeys[1][index];
						playerRanks[1] = rank;
					}
					return;
				}
			}
			lastScore = score;
		}
	}

	public final void sortEntries(final boolean b) {
		// This must run first, because the loops below start from the index it records for
		// buildRevision.
		findRowIndex(GS60_Android_Main.applet.buildRevision, b);
		if (b) {
			int n;
			// Only ids move while this player's id bubbles above tied neighbours. Scores are equal
			// across the swapped span, so they stay correct, and the player ends up first among
			// equal scores.
			for (n = bestIndex[1]; n > 0 && altScores[1][n - 1] == altScores[1][n]; --n) {
				final int n2 = altTeamIds[1][n];
				altTeamIds[1][n] = altTeamIds[1][n - 1];
				altTeamIds[1][n - 1] = n2;
			}
			bestIndex[1] = n;
		}
		else {
			int n3;
			for (n3 = cardWidths[1]; n3 > 0 && cardKeys[1][n3 - 1] == cardKeys[1][n3]; --n3) {
				final int n4 = cardIndices[1][n3];
				cardIndices[1][n3] = cardIndices[1][n3 - 1];
				cardIndices[1][n3 - 1] = n4;
			}
			cardWidths[1] = n3;
		}
	}

	public final void initPalette() {
		palette[0][0] = 16777215;
		palette[0][1] = 7293470;
		palette[0][2] = 5912077;
		palette[0][3] = 16505708;
		palette[0][4] = 11561486;
		palette[0][5] = 10836224;
		palette[0][6] = 16708282;
		palette[0][7] = 12614454;
		palette[0][8] = 14716959;
		palette[0][9] = 15840608;
		palette[0][10] = 10248744;
		palette[0][11] = 15854520;
		palette[0][12] = 15710770;
		palette[0][13] = 16037915;
		palette[0][14] = 6437128;
		palette[0][15] = 16505708;
		palette[0][16] = 9785345;
		palette[0][17] = 14262801;
		palette[0][18] = 15449411;
		palette[0][19] = 9777665;
		palette[0][20] = 15122269;
		palette[0][21] = 9649152;
		palette[0][22] = 7676694;
		palette[0][23] = 12614454;
		palette[0][24] = 12614454;
		palette[0][25] = 16691524;
		palette[0][26] = 13795857;
		palette[0][27] = 16747326;
		palette[0][28] = 12415001;
		palette[0][29] = 13953510;
		palette[0][30] = 9353118;
		palette[0][31] = 4875359;
		palette[0][32] = 10270129;
		palette[0][33] = 16577767;
		palette[0][34] = 15382580;
		palette[0][35] = 9785345;
		palette[0][36] = 16505708;
		palette[0][37] = 12614454;
		palette[0][38] = 4530437;
		palette[0][39] = 12281641;
		palette[0][40] = 4593933;
		palette[0][41] = 5911080;
		palette[0][42] = 11698432;
		palette[0][43] = 0;
		palette[1][0] = 16777215;
		palette[1][1] = 6370593;
		palette[1][2] = 4268050;
		palette[1][3] = 16626064;
		palette[1][4] = 11481359;
		palette[1][5] = 10957610;
		palette[1][6] = 16765371;
		palette[1][7] = 13714462;
		palette[1][8] = 14837054;
		palette[1][9] = 15638149;
		palette[1][10] = 11882805;
		palette[1][11] = 16770246;
		palette[1][12] = 16752517;
		palette[1][13] = 16758937;
		palette[1][14] = 6437128;
		palette[1][15] = 0;
		palette[1][16] = 15418391;
		palette[1][17] = 16747346;
		palette[1][18] = 0;
		palette[1][19] = 0;
		palette[1][20] = 16759688;
		palette[1][21] = 9441551;
		palette[1][22] = 4797747;
		palette[1][23] = 15365976;
		palette[1][24] = 10953728;
		palette[1][25] = 0;
		palette[1][26] = 0;
		palette[1][27] = 0;
		palette[1][28] = 0;
		palette[1][29] = 13953510;
		palette[1][30] = 9353118;
		palette[1][31] = 4875359;
		palette[1][32] = 10270129;
		palette[1][33] = 16577767;
		palette[1][34] = 16339212;
		palette[1][35] = 8785670;
		palette[1][36] = 16758937;
		palette[1][37] = 16673615;
		// Row 1 is set only up to index 38, so its higher entries keep whatever they held before.
		palette[1][38] = 4530437;
		palette[2][0] = 16777215;
		palette[2][1] = 5837583;
		palette[2][2] = 3538944;
		palette[2][3] = 16358549;
		palette[2][4] = 12796218;
		palette[2][5] = 7677988;
		palette[2][6] = 16765639;
		palette[2][7] = 11287349;
		palette[2][8] = 14635594;
		palette[2][9] = 15566207;
		palette[2][10] = 9775909;
		palette[2][11] = 16773099;
		palette[2][12] = 14773093;
		palette[2][13] = 16226451;
		palette[2][14] = 6433288;
		palette[2][15] = 0;
		palette[2][16] = 11541267;
		palette[2][17] = 12796218;
		palette[2][18] = 0;
		palette[2][19] = 0;
		palette[2][20] = 15823724;
		palette[2][21] = 9177094;
		palette[2][22] = 7676694;
		palette[2][23] = 12936030;
		palette[2][24] = 9775909;
		palette[2][25] = 0;
		palette[2][26] = 0;
		palette[2][27] = 0;
		palette[2][28] = 0;
		palette[2][29] = 13953510;
		palette[2][30] = 9353118;
		palette[2][31] = 4875359;
		palette[2][32] = 10270129;
		palette[2][33] = 16577767;
		palette[2][34] = 15472650;
		palette[2][35] = 7995392;
		palette[2][36] = 16695988;
		palette[2][37] = 12796218;
		palette[2][38] = 0;
		palette[2][39] = 0;
		palette[2][40] = 0;
		palette[2][41] = 0;
		palette[2][42] = 0;
		palette[2][43] = 2625794;
	}

	// Percentage rounded up to a multiple of 5 and capped at 95; falls back to the level table.
	public final int getCompletionPercent(final int n, final int n2) {
		int total = cardStars[n][n2];
		// Falls back to lookupLevel when the deck is not ready, cardStars or cardHits is not
		// positive, or neighborCounts is 0.
		if (GS60_Android_Main.applet.cardDeck.isLoggedIn() && total > 0 && cardHits[n][n2] > 0) {
			final int count = neighborCounts[n][n2];
			if (count > 0) {
				final int last = count - 1;
				// The total starts at the last link and gains 1 for each directly preceding
				// positive link equal to it: links 3,5,5,5 give 5 + 2 = 7.
				int bestTotal = neighborLinks[n][n2][last];
				for (int i = last - 1; i >= 0; --i) {
					final int link = neighborLinks[n][n2][i];
					if (link <= 0 || link != neighborLinks[n][n2][last]) {
						break;
					}
					++bestTotal;
				}
				if (total < bestTotal) {
					// This raises the stored cardStars as a side effect, so later calls see the
					// larger total.
					cardStars[n][n2] = bestTotal;
					total = bestTotal;
				}
				if (total == 1) {
					return 1;
				}
				if (total > 0) {
					final int hits = cardHits[n][n2];
					if (hits == 1) {
						return 1;
					}
					// With total 30 and hits 7, 100 - 2300/30 = 100 - 76 = 24, rounded up to 25.
					// Any result above 95, including when hits exceed total, returns 95. Results
					// of 5 or less are returned unrounded.
					int percent = 100 - (total - hits) * 100 / total;
					if (percent <= 95) {
						if (percent > 5) {
							percent = ((percent - 1) / 5 + 1) * 5;
						}
						return percent;
					}
				}
				return 95;
			}
		}
		return lookupLevel(n, n2, cardCounts[n][n2]);
	}

	public final void updateCard(final int n, final int n2) {
		// This method indexes every table as [n2][n], the reverse of getCompletionPercent, so
		// callers pass the two indices in swapped order.
		final short previous = bestScores3[n2][n];
		// These are reset before the search, so without a match cardHits stays 0 and bestScores3
		// stays -1.
		cardHits[n2][n] = 0;
		bestScores3[n2][n] = -1;
		if (neighborCounts[n2][n] > 0 && cardStars[n2][n] < neighborLinks[n2][n][neighborCounts[n2][n] - 1]) {
			cardStars[n2][n] = neighborLinks[n2][n][neighborCounts[n2][n] - 1];
		}
		// Entries sharing an id take the value of the first entry of their group.
		int groupValue = 0;
		int prevId = -1;
		for (int i = 0; i < neighborCounts[n2][n]; ++i) {
			final int link = neighborLinks[n2][n][i];
			final int id = cardIds[n2][n][i];
			if (id != prevId) {
				groupValue = link;
			}
			// Each labelTable entry below neighborCounts must be non-null, because
			// String.compareTo throws on a null argument.
			if (GS60_Android_Main.applet.downloadPath.compareTo(labelTable[n2][n][i]) == 0) {
				cardHits[n2][n] = groupValue;
				bestScores3[n2][n] = (short)i;
				break;
			}
			prevId = id;
		}
		// The selection changes only when this cell is the one on view and its matched index
		// differs from before.
		if (viewMode == 1 && row == n2 && column == n && previous != bestScores3[n2][n]) {
			final short index = bestScores3[row][column];
			// A match at index 0 gives -1 here, the same as no match.
			selectedIndex = index > 0 ? (int)index : -1;
			cardChanged = true;
		}
	}

	// Index of the first threshold reached, mapped to 1..5 and then to steps of 5 from 10.
	public final int lookupLevel(final int n, final int n2, final int n3) {
		int level = 0;
		while (true) {
			// If no threshold among the first 23 is reached, level 22 is used and the result is
			// (22 - 5) * 5 + 10 = 95. The table row must hold at least 23 entries.
			if (level >= 23) {
				level = 22;
				break;
			}
			if (n3 >= bestScores2[n][n2][level]) {
				break;
			}
			++level;
		}
		if (level < 5) {
			level = level + 1;
		}
		else {
			// Indices 0..4 map to 1..5, then 5 maps to 10, 6 to 15 and 22 to 95.
			level = (level - 5) * 5 + 10;
		}
		return level;
	}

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
        if (GS60_Android_Main.applet.boardState.buildCode > 73793792 || GS60_Android_Main.applet.boardState.autoExit) {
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
            this.locked = true;
        }
        
        this.active = true;
        // The high-level request time is backdated by 180 seconds before the leaderboard poll.
        this.fadeLevel = (int)(System.currentTimeMillis() / 1000L) - 180;
        this.pollLeaderboards();
        
        if (this.dirty5) {
            this.pendingOrganic = true;
        }
        
        // When offline (network type 0) or with dailyDirty cleared, the action stops here with
        // canRetryFlag set. A message is shown only when dirty5 is false.
        if (NetConnector.getNetworkType() == 0 || !this.dailyDirty) {
            this.canRetryFlag = true;
            
            if (!this.dirty5) {
                if (NetConnector.getNetworkType() == 0) {
                    GS60_Android_Main.applet.cloudSave.enterPhase(7);
                    GS60_Android_Main.applet.cloudSave.panelMode = 1;
                } else {
                    GS60_Android_Main.applet.cloudSave.enterPhase(8);
                    GS60_Android_Main.applet.cloudSave.panelMode = 1;
                }
            }
            
            return;
        }
        
        if (actionType == 4) {
            this.refreshTime = false;
            TriPeaksBoardRenderer.resumeGameplay();
            GS60_Android_Main.applet.saveGame2();
            BankrollState menuScreen = GS60_Android_Main.applet.menuScreen;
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
     * Called by handleAction once the screen is shown. It applies the state recorded for this entry
     * (currentStateIndex: the team screen's softKeyMode when entered from there, 0 after new panel
     * flags) through setCurrentState; refreshTime (entry type 3) switches the colours at once instead
     * of blending them over 200 ms.
     */
    public final void refreshState() {
        setCurrentState(currentStateIndex, refreshTime);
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
                this.friendSelfIndex[p1a][i - 1] = 0;
                
                for (int j = 0; j < this.rankFlags[p1a][i - 1]; j++) {
                    // downloadPath must be non-null whenever this level has entries, since
                    // compareTo is called on it.
                    if (GS60_Android_Main.applet.downloadPath.compareTo(this.friendNames[p1a][i - 1][j]) == 0) {
                        this.friendSelfIndex[p1a][i - 1] = j;
                        break;
                    }
                }
                
                int k = this.friendSelfIndex[p1a][i - 1];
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
                        this.friendSelfIndex[p1a][i - 1] = j;
                        break;
                    }
                }
            } else {
                // Here -1 marks that the local player was not found, which also keeps the tie walk
                // from running. Friend mode falls back to 0 instead.
                this.rowScoreValues[p1a][i - 1] = 0;
                this.friendIndices[p1a][i - 1] = -1;
                
                for (int j = 0; j < this.friendCountsAlt[p1a][i - 1]; j++) {
                    if (GS60_Android_Main.applet.downloadPath.compareTo(this.altNameTable[p1a][i - 1][j]) == 0) {
                        this.friendIndices[p1a][i - 1] = j;
                        break;
                    }
                }
                
                int k = this.friendIndices[p1a][i - 1];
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
                        this.rowScoreValues[p1a][i - 1] = this.altValueTable[p1a][i - 1][j];
                        this.friendIndices[p1a][i - 1] = j;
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
        if (image == null || !image.loaded) {
            if (image == null) {
                this.flagImages[imageIndex] = new ImageAsset();
            }
            this.flagImages[imageIndex].loadImage(imagePath);
        }
        
        return imageIndex;
    }

    // Screen aspect ratios up to 22937 (1.4 in 16.14 fixed point) scale by 795, larger ones by 765,
    // landscape screens by 996.
    public final void drawLeaderboardRow(int index, int left, int top, int rowWidth, int rowHeight, int scope, int maxRankWidth, int lineHeight, int padding, boolean friends) {
        // One buffer serves every text label and is cleared with setLength(0) before each use.
        final StringBuffer sb = new StringBuffer(1024);
        // Each texture is created once, and its image is reloaded on every call until isLoaded()
        // reports true.
        if (rowStrokeImage == null || !rowStrokeImage.isLoaded()) {
            if (rowStrokeImage == null) {
                rowStrokeImage = new ImageAsset();
            }
            rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        if (rowFillImage == null || !rowFillImage.isLoaded()) {
            if (rowFillImage == null) {
                rowFillImage = new ImageAsset();
            }
            rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        if (scoreDetailFillImage == null || !scoreDetailFillImage.isLoaded()) {
            if (scoreDetailFillImage == null) {
                scoreDetailFillImage = new ImageAsset();
            }
            scoreDetailFillImage.loadImage("/m2_leaderboard_score_detail_fill_color.png");
        }
        if (scoreDetailStrokeImage == null || !scoreDetailStrokeImage.isLoaded()) {
            if (scoreDetailStrokeImage == null) {
                scoreDetailStrokeImage = new ImageAsset();
            }
            scoreDetailStrokeImage.loadImage("/m2_leaderboard_score_detail_stroke_color.png");
        }
        long score;
        int rank;
        String name;
        short status;
        if (friends) {
            if (scope == 1) {
                name = namesTable[row][column][index];
                rank = neighborGroups[row][column][index];
                score = keyTable[row][column][index];
                status = statusesTable[row][column][index];
                // Equal scores share a rank: when this score matches the previous scope-1 row's
                // score, that row's rank is shown instead. The cache lives on the object and is
                // not cleared in this method, so it carries from one call to the next and depends
                // on rows being drawn in list order.
                if (score == cachedValue) {
                    rank = cachedRank;
                }
                cachedRank = rank;
                cachedValue = score;
            }
            else {
                name = friendNames[row][column][index];
                rank = altValuesTable[row][column][index];
                score = altKeysTable[row][column][index];
                status = altStatusesTable[row][column][index];
            }
        }
        else {
            final short[][][] stackFlags = this.stackFlags;
            final short[][][] altStatusTable = this.altStatusTable;
            if (scope == 1) {
                name = labelTable[row][column][index];
                rank = neighborLinks[row][column][index];
                score = cardIds[row][column][index];
                final short entryStatus = stackFlags[row][column][index];
                // Same tie rule as the friends branch; both branches share one cachedRank and
                // cachedValue pair.
                if (score == cachedValue) {
                    rank = cachedRank;
                }
                cachedRank = rank;
                cachedValue = score;
            }
            else {
                name = altNameTable[row][column][index];
                rank = altValueTable[row][column][index];
                score = altKeyTable[row][column][index];
                final short entryStatus = altStatusTable[row][column][index];
            }
            // status comes from the same scope table as name, rank and score.
            if (scope == 1) {
                status = stackFlags[row][column][index];
            }
            else {
                status = altStatusTable[row][column][index];
            }
        }
        boolean isOther;
        // name must be non-null, since only downloadPath is null-checked. isOther is false only
        // for the entry whose name equals applet.downloadPath while cardDeck is available, and
        // that entry gets the alternate color indices throughout the row.
        if (GS60_Android_Main.applet.cardDeck.isLoggedIn() && GS60_Android_Main.applet.downloadPath != null && name.compareTo(GS60_Android_Main.applet.downloadPath) == 0) {
            isOther = false;
        }
        else {
            isOther = true;
        }
        final int width = rowStrokeImage.getWidth();
        final int height = rowStrokeImage.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rowStrokeImage, left, top, rowWidth, rowHeight, width, height, width / 3, height / 3, 1, findActiveRank(isOther ? 12 : 37));
        final int width2 = rowFillImage.getWidth();
        final int height2 = rowFillImage.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rowFillImage, left, top, rowWidth, rowHeight, width2, height2, width2 / 3, height2 / 3, 1, findActiveRank(isOther ? 11 : 36));
        final GameApplet applet = GS60_Android_Main.applet;
        final int screenH = applet.screenHeight;
        final int screenH2 = applet.screenHeight2;
        final int unit = unitSize;
        // Ratio example: 1080 by 1920 gives (1920 << 14) / 1080 = 29127, above 22937, so the
        // divisor is frameCounter * 765. 1536 by 2048 gives 21845 and uses 795.
        final int cardX = androidx.concurrent.futures.a_2.a(unit * 10 / ((screenH < screenH2
                ? (screenH2 > screenH ? (screenH2 << 14) / screenH : (screenH << 14) / screenH2) <= 22937 ? applet.frameCounter * 795 : applet.frameCounter * 765
                : applet.frameCounter * 996) / 2), applet.frameCounter, 2, left);
        final int scale = applet.frameCounter;
        // The quotient truncates before it is scaled back. With unitSize 20000 and frameCounter 2
        // the half divisor is 765, so 200000 / 765 = 261 and 261 * 2 / 2 = 261. A unit product
        // below the half divisor gives 0.
        final int cardY = unit * 10 / ((screenH < screenH2
                ? (screenH2 > screenH ? (screenH2 << 14) / screenH : (screenH << 14) / screenH2) <= 22937 ? scale * 795 : scale * 765
                : scale * 996) / 2) * scale / 2 + top;
        int sizeFactor;
        int sizeDivisor;
        if (screenH < screenH2) {
            sizeFactor = unit * 79;
            sizeDivisor = (screenH2 > screenH ? (screenH2 << 14) / screenH : (screenH << 14) / screenH2) <= 22937 ? scale * 795 : scale * 765;
        }
        else {
            sizeFactor = unit * 79;
            sizeDivisor = scale * 996;
        }
        final int cardSize = LayoutMath.scaleUnits(sizeDivisor, 2, sizeFactor, scale, 2);
        int frameStyle;
        // Unlike isOther, this check does not need cardDeck.isAvailable(). A status of -1 on the
        // matching name becomes status 0 with frame style 0, so that entry gets a face instead of
        // a card back.
        if (status == -1 && applet.downloadPath != null && name.compareTo(applet.downloadPath) == 0) {
            status = 0;
            frameStyle = 0;
        }
        else {
            frameStyle = 2;
        }
        if (friends) {
            if (status >= 0) {
                final GS60_FacebookConnectMgr cardDeck = GS60_Android_Main.applet.cardDeck;
                if (dirtyCount <= 1) {
                    final int position = dialogInput.state;
                }
                if (cardDeck.drawAvatar(cardX, cardY, false, cardSize, cardSize, frameStyle, status)) {
                    ++dirtyCount;
                }
            }
            else {
                GS60_Android_Main.applet.cardDeck.drawBlankIcon(cardX, cardY, cardSize, cardSize);
            }
        }
        else if (status >= 0) {
            final GS60_FacebookConnectMgr cardDeck = GS60_Android_Main.applet.cardDeck;
            if (dirtyCount <= 1) {
                final int position = normalView.state;
            }
            if (cardDeck.drawAvatar(cardX, cardY, false, cardSize, cardSize, frameStyle, status)) {
                ++dirtyCount;
            }
        }
        else {
            GS60_Android_Main.applet.cardDeck.drawBlankIcon(cardX, cardY, cardSize, cardSize);
        }
        if (stickerStrokeImage == null || !stickerStrokeImage.isLoaded()) {
            if (stickerStrokeImage == null) {
                stickerStrokeImage = new ImageAsset();
            }
            stickerStrokeImage.loadImage("/m2_sticker_cell_stroke.png");
        }
        final Renderer renderer = GS60_Android_Main.applet.renderer;
        final ImageAsset sticker = stickerStrokeImage;
        // drawClippedQuad is given coordinates shifted left by 14, and the texture size is shifted
        // the same way. A value of 131072 or more overflows int after the shift.
        final int cardLeft = cardX << 14;
        final int cardTop = cardY << 14;
        final int cardRight = cardX + cardSize << 14;
        final int cardBottom = cardY + cardSize << 14;
        renderer.drawClippedQuad(sticker, cardLeft, cardTop, cardRight, cardTop, cardLeft, cardBottom, cardRight, cardBottom, 0, 0, sticker.getWidth() << 14, stickerStrokeImage.getHeight() << 14, findActiveRank(37));
        // The rank pill below and the collapsed score pill both reuse these two textures.
        if (rankPillFill == null || !rankPillFill.isLoaded()) {
            if (rankPillFill == null) {
                rankPillFill = new ImageAsset();
            }
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (rankPillStroke == null || !rankPillStroke.isLoaded()) {
            if (rankPillStroke == null) {
                rankPillStroke = new ImageAsset();
            }
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        // Text takes 80% of the line height and sits 52% of the leftover gap down. lineHeight 40
        // gives textSize 32, textGap 8 and textOffset 4.
        final int textSize = lineHeight * 8 / 10;
        final GameApplet applet2 = GS60_Android_Main.applet;
        final int rankScreenH = applet2.screenHeight;
        final int rankScreenH2 = applet2.screenHeight2;
        final int rankUnit = unitSize;
        final int rankMarginFactor = rankUnit * 10;
        int rankDivisor;
        if (rankScreenH < rankScreenH2) {
            rankDivisor = (rankScreenH2 > rankScreenH ? (rankScreenH2 << 14) / rankScreenH : (rankScreenH << 14) / rankScreenH2) <= 22937 ? applet2.frameCounter * 795 : applet2.frameCounter * 765;
        }
        else {
            rankDivisor = applet2.frameCounter * 996;
        }
        final int rankMargin = rankMarginFactor / (rankDivisor / 2);
        final int rankScale = applet2.frameCounter;
        final int rankX = gi.A(rankMargin, rankScale, 2, cardSize, cardX);
        int gapFactor;
        int gapDivisor;
        if (rankScreenH < rankScreenH2) {
            gapFactor = rankUnit * 30;
            gapDivisor = (rankScreenH2 > rankScreenH ? (rankScreenH2 << 14) / rankScreenH : (rankScreenH << 14) / rankScreenH2) <= 22937 ? rankScale * 795 : rankScale * 765;
        }
        else {
            gapFactor = rankUnit * 30;
            gapDivisor = rankScale * 996;
        }
        final int available = rowWidth - gapFactor / (gapDivisor / 2) * rankScale / 2 - cardSize;
        // These are shares of the width left after the card and a 30-unit gap. With available 500,
        // the rank pill is 175 before the cap at maxRankWidth, the collapsed score pill 310 and
        // the expanded panel 325.
        int rankWidth = available * 35 / 100;
        if (maxRankWidth <= rankWidth) {
            rankWidth = maxRankWidth;
        }
        final int collapsedWidth = available * 62 / 100;
        int detailWidth = available * 65 / 100;
        final int width3 = rankPillStroke.getWidth();
        final int height3 = rankPillStroke.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillStroke, rankX, cardY, rankWidth, lineHeight, width3, height3, width3 / 3, height3 / 2, 9, findActiveRank(isOther ? 23 : 16));
        final int width4 = rankPillFill.getWidth();
        final int height4 = rankPillFill.getHeight();
        GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, rankX, cardY, rankWidth, lineHeight, width4, height4, width4 / 3, height4 / 2, 9, findActiveRank(isOther ? 23 : 16));
        GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(0));
        sb.setLength(0);
        sb.append("Rank: ");
        sb.append(rank);
        final GameApplet applet3 = GS60_Android_Main.applet;
        final String rankText = sb.toString();
        final int rankTextX = lineHeight / 4 + rankX;
        final int textGap = lineHeight - textSize;
        final int textOffset = textGap * 52 / 100;
        applet3.drawText(rankTextX, cardY + textOffset, rankWidth - lineHeight / 2, textSize, rankText, 0);
        GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(14));
        final int currentColumn = column;
        boolean expanded;
        // Only column 0 entries can expand. Index 37 reads bit 5 of dragOffsets[1], so dragOffsets
        // needs at least index / 32 + 1 words.
        if (currentColumn == 0) {
            // One bit per entry marks an expanded score breakdown.
            expanded = (dragOffsets[index / 32] >> index % 32 & 0x1) == 0x1;
        }
        else {
            expanded = false;
        }
        // The toggle shows only in column 0 and for scopes other than 0. Without it, buttonSize
        // and buttonOffset stay 0 and the text starts at the pill's left edge.
        final boolean hasDetail = scope != 0 && currentColumn == 0;
        final int spacing = lineHeight / 3;
        final int doubleSpacing = spacing * 2;
        final int detailPadding = padding + doubleSpacing;
        final GameApplet applet4 = GS60_Android_Main.applet;
        final int detailScreenH = applet4.screenHeight;
        final int detailScreenH2 = applet4.screenHeight2;
        int topDivisor;
        int topFactor;
        if (detailScreenH < detailScreenH2) {
            topFactor = unitSize * 10;
            topDivisor = (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? applet4.frameCounter * 795 : applet4.frameCounter * 765;
        }
        else {
            topFactor = unitSize * 10;
            topDivisor = applet4.frameCounter * 996;
        }
        final int topMargin = topFactor / (topDivisor / 2);
        final int detailScale = applet4.frameCounter;
        int detailY = androidx.concurrent.futures.a_2.a(topMargin, detailScale, 2, top);
        int detailHeight = lineHeight;
        int scoreLabelWidth;
        int labelWidth;
        int buttonOffset;
        int buttonSize;
        if (hasDetail) {
            int buttonDivisor;
            int buttonFactor;
            if (detailScreenH < detailScreenH2) {
                buttonFactor = unitSize * 29;
                buttonDivisor = (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795 : detailScale * 765;
            }
            else {
                buttonFactor = unitSize * 29;
                buttonDivisor = detailScale * 996;
            }
            buttonSize = LayoutMath.scaleUnits(buttonDivisor, 2, buttonFactor, detailScale, 2);
            // Centers the button in one line: lineHeight 40 with buttonSize 24 gives an offset of
            // 8.
            buttonOffset = (lineHeight - buttonSize) / 2;
            // Expanded layout: the panel is 89 units tall and starts 5 units below top. The button
            // offset is fixed at 10 units instead of centered, and labels are sized for "Klondike:
            // ".
            if (expanded) {
                int expandedHeight;
                if (detailScreenH < detailScreenH2) {
                    expandedHeight = unitSize * 89 / (((detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795
                            : detailScale * 765) / 2);
                }
                else {
                    expandedHeight = LayoutMath.unitsPerScale(detailScale, 996, 2, unitSize * 89);
                }
                detailHeight = expandedHeight * detailScale / 2;
                int offsetFactor;
                int offsetDivisor;
                if (detailScreenH < detailScreenH2) {
                    offsetFactor = unitSize * 5;
                    offsetDivisor = (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795 : detailScale * 765;
                }
                else {
                    offsetFactor = unitSize * 5;
                    offsetDivisor = detailScale * 996;
                }
                detailY = offsetFactor / (offsetDivisor / 2) * detailScale / 2 + top;
                final int expandedOffsetFactor = unitSize * 10;
                buttonOffset = LayoutMath.scaleUnits(detailScreenH < detailScreenH2
                        ? (detailScreenH2 > detailScreenH ? (detailScreenH2 << 14) / detailScreenH : (detailScreenH << 14) / detailScreenH2) <= 22937 ? detailScale * 795 : detailScale * 765
                        : detailScale * 996, 2, expandedOffsetFactor, detailScale, 2);
                labelWidth = applet4.fitTextWidth(detailScreenH, textSize, "Klondike: ");
            }
            else {
                labelWidth = applet4.fitTextWidth(detailScreenH, textSize, "Score: ");
            }
            final GameApplet measureApplet = GS60_Android_Main.applet;
            measureApplet.fitTextWidth(measureApplet.screenHeight, textSize, "Klondike: ");
            final GameApplet measureApplet2 = GS60_Android_Main.applet;
            scoreLabelWidth = measureApplet2.fitTextWidth(measureApplet2.screenHeight, textSize, "Score: ");
        }
        else {
            scoreLabelWidth = applet4.fitTextWidth(detailScreenH, textSize, "Score: ");
            buttonOffset = 0;
            labelWidth = scoreLabelWidth;
            buttonSize = 0;
        }
        final int neededWidth = android.support.v4.media.q_2.C(labelWidth, buttonOffset, buttonSize, detailPadding);
        final int scoreWidth = android.support.v4.media.q_2.C(scoreLabelWidth, lineHeight, padding, doubleSpacing);
        // detailWidth ends as the smaller of neededWidth and 65% of available when expanded, or of
        // neededWidth and 62% when collapsed.
        if (expanded) {
            if (neededWidth <= detailWidth) {
                detailWidth = neededWidth;
            }
        }
        else {
            detailWidth = collapsedWidth;
            if (neededWidth <= detailWidth) {
                detailWidth = neededWidth;
            }
        }
        final int right = left + rowWidth;
        final GameApplet applet5 = GS60_Android_Main.applet;
        final int rightScreenH = applet5.screenHeight;
        final int rightScreenH2 = applet5.screenHeight2;
        int rightDivisor;
        int rightFactor;
        if (rightScreenH < rightScreenH2) {
            rightFactor = unitSize * 10;
            rightDivisor = (rightScreenH2 > rightScreenH ? (rightScreenH2 << 14) / rightScreenH : (rightScreenH << 14) / rightScreenH2) <= 22937 ? applet5.frameCounter * 795 : applet5.frameCounter * 765;
        }
        else {
            rightFactor = unitSize * 10;
            rightDivisor = applet5.frameCounter * 996;
        }
        final int rightMargin = rightFactor / (rightDivisor / 2);
        final int rightScale = applet5.frameCounter;
        // The score pill is right-aligned and ends 10 units inside the row's right edge.
        final int detailX = right - rightMargin * rightScale / 2 - detailWidth;
        final int marginFactor = unitSize * 10;
        final int rowMargin = (rightScreenH < rightScreenH2
                ? marginFactor / (((rightScreenH2 > rightScreenH ? (rightScreenH2 << 14) / rightScreenH : (rightScreenH << 14) / rightScreenH2) <= 22937 ? rightScale * 795 : rightScale * 765) / 2)
                : LayoutMath.unitsPerScale(rightScale, 996, 2, marginFactor)) * rightScale / 2;
        final int labelHeight = lineHeight * 9 / 10;
        final int labelColor = findActiveRank(isOther ? 23 : 35);
        applet5.drawBatch.tint(0, labelColor);
        final GameApplet applet6 = GS60_Android_Main.applet;
        final int labelScreenH = applet6.screenHeight;
        final int labelScreenH2 = applet6.screenHeight2;
        // The card label's bottom edge sits 87 units below top, and its top is labelHeight above
        // that.
        int labelBottom;
        if (labelScreenH < labelScreenH2) {
            labelBottom = unitSize * 87 / (((labelScreenH2 > labelScreenH ? (labelScreenH2 << 14) / labelScreenH : (labelScreenH << 14) / labelScreenH2) <= 22937 ? applet6.frameCounter * 795
                    : applet6.frameCounter * 765) / 2);
        }
        else {
            final int labelFactor = unitSize * 87;
            labelBottom = LayoutMath.unitsPerScale(applet6.frameCounter, 996, 2, labelFactor);
        }
        final int labelScale = applet6.frameCounter;
        applet6.drawText(rankX, labelBottom * labelScale / 2 + top - labelHeight,
                gi.b(lineHeight, 15, 10,
                gi.b(labelScreenH < labelScreenH2
                ? unitSize * 10 / (((labelScreenH2 > labelScreenH ? (labelScreenH2 << 14) / labelScreenH : (labelScreenH << 14) / labelScreenH2) <= 22937 ? labelScale * 795 : labelScale * 765) / 2)
                : LayoutMath.unitsPerScale(labelScale, 996, 2, unitSize * 10), labelScale, 2, right) - scoreWidth / 2) - rankX, labelHeight, applet6.cardDeck.getPlayerName(frameStyle, status), 0);
        if (expanded) {
            final int width5 = scoreDetailStrokeImage.getWidth();
            final int height5 = scoreDetailStrokeImage.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(scoreDetailStrokeImage, detailX, detailY, detailWidth, detailHeight, width5, height5, width5 / 3, height5 / 3, 1, findActiveRank(isOther ? 23 : 16));
            final int width6 = scoreDetailFillImage.getWidth();
            final int height6 = scoreDetailFillImage.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(scoreDetailFillImage, detailX, detailY, detailWidth, detailHeight, width6, height6, width6 / 3, height6 / 3, 1, findActiveRank(0));
        }
        else {
            final int width5 = rankPillStroke.getWidth();
            final int height5 = rankPillStroke.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(rankPillStroke, detailX, detailY, detailWidth, detailHeight, width5, height5, width5 / 3, height5, 9, findActiveRank(isOther ? 23 : 16));
            final int width6 = rankPillFill.getWidth();
            final int height6 = rankPillFill.getHeight();
            GS60_Android_Main.applet.drawSpriteAlpha(rankPillFill, detailX, detailY, detailWidth, detailHeight, width6, height6, width6 / 3, height6, 9, findActiveRank(0));
        }
        final int buttonRadius = buttonSize / 2;
        int textLeft;
        if (hasDetail) {
            // Reads scoreDetailStrokeImage's width, so that texture must already be loaded. The
            // top of this method loads it even for rows that never expand.
            final int buttonX = scoreDetailStrokeImage.getWidth() * 1 / 64 + buttonOffset + detailX;
            final int buttonY = buttonOffset + detailY;
            if (detailOpenImage == null || !detailOpenImage.isLoaded()) {
                if (detailOpenImage == null) {
                    detailOpenImage = new ImageAsset();
                }
                detailOpenImage.loadImage("/m2_leaderboard_score_detail_open.png");
            }
            if (detailCloseImage == null || !detailCloseImage.isLoaded()) {
                if (detailCloseImage == null) {
                    detailCloseImage = new ImageAsset();
                }
                detailCloseImage.loadImage("/m2_leaderboard_score_detail_close.png");
            }
            final GameApplet tileApplet = GS60_Android_Main.applet;
            // The tile id varies with index, so each row's button gets its own id.
            tileApplet.drawTile(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, index + 70301, 50, buttonRadius, 0, tileApplet.screenHeight, 0, tileApplet.screenHeight2, 792);
            final Renderer buttonRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset tiledBitmapTexture;
            if (!expanded) {
                tiledBitmapTexture = detailOpenImage;
            }
            else {
                tiledBitmapTexture = detailCloseImage;
            }
            final int buttonLeft = buttonX << 14;
            final int buttonTop = buttonY << 14;
            textLeft = buttonX + buttonSize;
            final int buttonRight = textLeft << 14;
            final int buttonBottom = buttonY + buttonSize << 14;
            // The source rectangle always uses detailOpenImage's size, so the open and close
            // images must match in size.
            buttonRenderer.drawClippedQuad(tiledBitmapTexture, buttonLeft, buttonTop, buttonRight, buttonTop, buttonLeft, buttonBottom, buttonRight, buttonBottom, 0, 0, detailOpenImage.getWidth() << 14, detailOpenImage.getHeight() << 14, findActiveRank(isOther ? 23 : 16));
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        else {
            textLeft = detailX;
        }
        final int textX = textLeft + spacing;
        GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(10));
        final GameApplet applet7 = GS60_Android_Main.applet;
        final int textScreenH = applet7.screenHeight;
        final int textScreenH2 = applet7.screenHeight2;
        final int textFactor = unitSize * 10;
        final int textMargin = textScreenH < textScreenH2
                ? textFactor / (((textScreenH2 > textScreenH ? (textScreenH2 << 14) / textScreenH : (textScreenH << 14) / textScreenH2) <= 22937 ? applet7.frameCounter * 795
                : applet7.frameCounter * 765) / 2) : LayoutMath.unitsPerScale(applet7.frameCounter, 996, 2, textFactor);
        final int textScale = applet7.frameCounter;
        final int textWidth = right - textMargin * textScale / 2 - textX - spacing;
        if (!expanded) {
            final int scoreY = androidx.concurrent.futures.a_2.a(textScreenH < textScreenH2
                    ? unitSize * 10
                    / (((textScreenH2 > textScreenH ? (textScreenH2 << 14) / textScreenH : (textScreenH << 14) / textScreenH2) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : LayoutMath.unitsPerScale(textScale, 996, 2, unitSize * 10), textScale, 2, top);
            // A labelWidth of 0 suppresses the "Score: " label, and the value then starts at
            // textX.
            if (labelWidth != 0) {
                applet7.drawText(textX, textGap / 2 + scoreY, labelWidth, textSize, "Score: ", 2);
            }
            sb.setLength(0);
            appendScore(sb, score);
            GS60_Android_Main.applet.drawText(textX + labelWidth, scoreY + textOffset, textWidth - labelWidth, textSize, sb.toString(), 2);
        }
        else {
            final int klondikeY = androidx.concurrent.futures.a_2.a(textScreenH < textScreenH2
                    ? unitSize * 12
                    / (((textScreenH2 > textScreenH ? (textScreenH2 << 14) / textScreenH : (textScreenH << 14) / textScreenH2) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : LayoutMath.unitsPerScale(textScale, 996, 2, unitSize * 12), textScale, 2, top);
            applet7.drawText(textX, klondikeY, labelWidth, textSize, "Klondike: ", 2);
            sb.setLength(0);
            // The middle index selects the game: 0 for Klondike, 2 for Pyramid, 1 for Tripeaks.
            // Only column 0 can be expanded, so reading column 0 here matches the entry on screen.
            final int[][][] extraScoreTable = this.extraScoreTable;
            final int[][][] altExtraScoreTable = this.altExtraScoreTable;
            final int[][][] altCardIds = this.altCardIds;
            final int[][][] altScoreTable = this.altScoreTable;
            int klondikeScore;
            if (friends) {
                if (scope == 1) {
                    klondikeScore = extraScoreTable[row][0][index];
                }
                else {
                    klondikeScore = altExtraScoreTable[row][0][index];
                }
            }
            else if (scope == 1) {
                klondikeScore = altCardIds[row][0][index];
            }
            else {
                klondikeScore = altScoreTable[row][0][index];
            }
            appendScore(sb, klondikeScore);
            final GameApplet applet8 = GS60_Android_Main.applet;
            final String klondikeText = sb.toString();
            final int valueX = textX + labelWidth;
            final int valueWidth = textWidth - labelWidth;
            applet8.drawText(valueX, klondikeY, valueWidth, textSize, klondikeText, 2);
            // Breakdown lines step by 80% of the text size. With textSize 32, Pyramid sits 25 and
            // Tripeaks 50 below Klondike.
            final int lineStep = textSize * 8 / 10;
            final int pyramidY = klondikeY + lineStep;
            GS60_Android_Main.applet.drawText(textX, pyramidY, labelWidth, textSize, "Pyramid: ", 2);
            int pyramidScore;
            if (friends) {
                if (scope == 1) {
                    pyramidScore = extraScoreTable[row][2][index];
                }
                else {
                    pyramidScore = altExtraScoreTable[row][2][index];
                }
            }
            else if (scope == 1) {
                pyramidScore = altCardIds[row][2][index];
            }
            else {
                pyramidScore = altScoreTable[row][2][index];
            }
            sb.setLength(0);
            appendScore(sb, pyramidScore);
            GS60_Android_Main.applet.drawText(valueX, pyramidY, valueWidth, textSize, sb.toString(), 2);
            final int tripeaksY = pyramidY + lineStep;
            GS60_Android_Main.applet.drawText(textX, tripeaksY, labelWidth, textSize, "Tripeaks: ", 2);
            int tripeaksScore;
            if (friends) {
                if (scope == 1) {
                    tripeaksScore = extraScoreTable[row][1][index];
                }
                else {
                    tripeaksScore = altExtraScoreTable[row][1][index];
                }
            }
            else if (scope == 1) {
                tripeaksScore = altCardIds[row][1][index];
            }
            else {
                tripeaksScore = altScoreTable[row][1][index];
            }
            sb.setLength(0);
            appendScore(sb, tripeaksScore);
            GS60_Android_Main.applet.drawText(valueX, tripeaksY, valueWidth, textSize, sb.toString(), 2);
        }
        // The tag is drawn only over the collapsed score pill of the matching entry in scope 1.
        // Friends rows key it by column, others by index.
        if (scope == 1 && !isOther && !expanded) {
            GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(0));
            int row2;
            if (friends) {
                row2 = column;
            }
            else {
                row2 = index;
            }
            drawLeaderboardTag(detailX, detailY, detailWidth, detailHeight, row2, friends);
        }
    }

    /**
     * Draws one leaderboard row. index selects the team within the table chosen by row, textHeight
     * sizes every text line, and maxPillWidth limits the score pill. teamData must hold a TeamNames
     * list indexed by team id.
     */
    public final void drawRow(int index, int x, int y, int width, int height, int textHeight, int maxPillWidth) {
        // The buffer is reused for each text, so it is cleared with setLength(0) before each use.
        StringBuffer sb = new StringBuffer(1024);
        // Each texture is created on first use and loaded again whenever its loaded flag is false.
        // This holds for every texture drawn here.
        ImageAsset rowStrokeImage = rowStroke;
        if (rowStrokeImage == null || !rowStrokeImage.loaded) {
            if (rowStrokeImage == null) {
                rowStroke = new ImageAsset();
            }
            rowStroke.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        ImageAsset rowFillImage = rowFill;
        if (rowFillImage == null || !rowFillImage.loaded) {
            if (rowFillImage == null) {
                rowFill = new ImageAsset();
            }
            rowFill.loadImage("/m2_leaderboard_row_fill_color.png");
        }
        ImageAsset pillStrokeImage = rankPillStroke;
        if (pillStrokeImage == null || !pillStrokeImage.loaded) {
            if (pillStrokeImage == null) {
                rankPillStroke = new ImageAsset();
            }
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        ImageAsset pillFillImage = rankPillFill;
        if (pillFillImage == null || !pillFillImage.loaded) {
            if (pillFillImage == null) {
                rankPillFill = new ImageAsset();
            }
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        GameApplet applet = GS60_Android_Main.applet;
        int mode = applet.achievementManager.softKeyMode;
        int teamId;
        // In mode 1 rows map directly to team ids 1 and up. Other modes read the id from the table
        // selected by row.
        if (mode == 1) {
            teamId = index + 1;
        } else if (compact) {
            teamId = altTeamIds[row][index];
        } else {
            teamId = this.cardIndices[row][index];
        }
        int otherTeam;
        // otherTeam is 0 only when this row's team id equals applet.buildRevision.
        if (applet.buildRevision != teamId) {
            otherTeam = 1;
        } else {
            otherTeam = 0;
        }
        // the player's own team row is drawn taller to fit the contribution line
        int rowOffset;
        if (otherTeam == 0 && mode != 1) {
            int screenW = applet.screenWidth;
            int screenH = applet.screenHeight;
            int offsetUnits;
            if (screenW < screenH) {
                int scaled = unitSize * 48;
                // Aspect is the long side over the short side in 14-bit fixed point, where 16384
                // means 1.0, so 22937 is about 1.4. For example, 1080x1920 gives 1920*16384/1080 =
                // 29127, which is above 22937, so the 765 divisor is used.
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = applet.timeMsType;
                // Integer division truncates here, before the multiply by timeMsType at 110. For
                // example, 4800 / (765*2/2) = 6, then 6*2/2 gives a rowOffset of 6.
                offsetUnits = scaled / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                int scaled = unitSize * 48;
                offsetUnits = LayoutMath.unitsPerScale(applet.timeMsType, 996, 2, scaled);
            }
            rowOffset = offsetUnits * applet.timeMsType / 2;
        } else {
            rowOffset = 0;
        }
        int rank = index + 1;
        boolean showPrevious = compact;
        long[][] previousScores = this.altScores;
        long[][] scores = this.cardKeys;
        // compact switches every lookup to the alt tables: scores, team ids, contribution scores
        // and played counts. These must stay in step.
        long score = showPrevious ? previousScores[row][index] : scores[row][index];
        // equal scores share the rank of the row above
        if (score == cachedValue) {
            rank = cachedRank;
        }
        // The cached rank and score outlive this call, so rows must be drawn in ascending index
        // order for ties to come out right. The first row compares against whatever the previous
        // list left behind.
        cachedRank = rank;
        cachedValue = score;
        ImageAsset strokeImage = rowStroke;
        int strokeW = strokeImage.width;
        int strokeH = strokeImage.height;
        int rowHeight = height + rowOffset;
        applet.drawSpriteAlpha(strokeImage, x, y, width, rowHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 1,
                findActiveRank((mode == 1 ? highlightIndex != index : otherTeam != 0) ? 12 : 37));
        ImageAsset fillImage = rowFill;
        int fillW = fillImage.width;
        int fillH = fillImage.height;
        GameApplet applet1 = GS60_Android_Main.applet;
        int sliceW = fillW / 3;
        int sliceH = fillH / 3;
        int fillColor;
        if (applet1.achievementManager.softKeyMode == 1) {
            if (highlightIndex == index) {
                fillColor = 15;
            } else {
                fillColor = 11;
            }
        } else if (otherTeam == 0) {
            fillColor = 18;
        } else {
            fillColor = 11;
        }
        applet1.drawSpriteAlpha(fillImage, x, y, width, rowHeight, fillW, fillH, sliceW, sliceH, 1, findActiveRank(fillColor));
        GameApplet applet2 = GS60_Android_Main.applet;
        boolean rowTouched = applet2.achievementManager.softKeyMode == 1 && highlightIndex != index
                ? applet2.renderer.registerHitArea(x, y, width, height, index + 71000, 792) : false;
        GameApplet applet3;
        int contentX;
        // The contribution line appears only on the player's own team row, outside mode 1. The
        // non-zero check on buildRevision matters because the tables below are indexed at
        // buildRevision - 1.
        if (otherTeam == 0 && (applet3 = GS60_Android_Main.applet).achievementManager.softKeyMode != 1 && applet3.buildRevision != 0) {
            ImageAsset highlightImage = rowFill;
            int highlightW = highlightImage.width;
            int highlightH = highlightImage.height;
            // The highlight covers only the base row height, so the extra rowOffset area below it
            // keeps the plain row fill.
            applet3.drawSpriteAlpha(highlightImage, x, y, width, height, highlightW, highlightH, highlightW / 3, highlightH / 3, 1, findActiveRank(36));
            GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
            sb.setLength(0);
            appendScore(sb, compact ? this.altRankScores[row][GS60_Android_Main.applet.buildRevision - 1] : this.cardCounts2[row][GS60_Android_Main.applet.buildRevision - 1]);
            int labelH = textHeight * 9 / 10;
            GameApplet labelApplet = GS60_Android_Main.applet;
            int screenW = labelApplet.screenWidth;
            int screenH = labelApplet.screenHeight;
            int labelUnits;
            int labelDivisor;
            if (screenW < screenH) {
                labelUnits = unitSize * 42;
                labelDivisor = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? labelApplet.timeMsType * 795 : labelApplet.timeMsType * 765;
            } else {
                labelUnits = unitSize * 42;
                labelDivisor = labelApplet.timeMsType * 996;
            }
            int labelOffset = labelUnits / (labelDivisor / 2);
            int scale = labelApplet.timeMsType;
            int labelX = androidx.concurrent.futures.a_2.a(labelOffset, scale, 2, x);
            int labelY = androidx.concurrent.futures.a_2.a(screenW < screenH
                    ? unitSize * 104
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : LayoutMath.unitsPerScale(scale, 996, 2, unitSize * 104), scale, 2, y);
            String text = sb.toString();
            GameApplet measureApplet = GS60_Android_Main.applet;
            int maxTextW = measureApplet.screenWidth * measureApplet.timeMsType / 2;
            int pillH = textHeight * 8 / 10;
            // The pill fits the measured contribution text plus labelH of padding.
            int pillW = labelApplet.fitTextWidth(maxTextW, pillH, text) + labelH;
            int rightEdge = x + width;
            GameApplet marginApplet = GS60_Android_Main.applet;
            int marginScreenW = marginApplet.screenWidth;
            int marginScreenH = marginApplet.screenHeight;
            int marginUnits;
            if (marginScreenW < marginScreenH) {
                int scaled = unitSize * 13;
                int aspect = marginScreenH > marginScreenW ? (marginScreenH << 14) / marginScreenW : (marginScreenW << 14) / marginScreenH;
                int marginScale = marginApplet.timeMsType;
                marginUnits = scaled / ((aspect <= 22937 ? marginScale * 795 : marginScale * 765) / 2);
            } else {
                int scaled = unitSize * 13;
                marginUnits = LayoutMath.unitsPerScale(marginApplet.timeMsType, 996, 2, scaled);
            }
            // The label gets whatever width is left between labelX and the pill, after a 13-unit
            // right margin.
            int labelW = rightEdge - marginUnits * marginApplet.timeMsType / 2 - pillW - labelX;
            marginApplet.drawText(labelX, labelY, labelW, labelH, "Your Contribution: ", 2);
            int pillY = android.support.v4.media.q_2.d(labelH, pillH, 2, labelY);
            // The contribution pill starts exactly where the label ends.
            contentX = labelX + labelW;
            ImageAsset pillStroke = rankPillStroke;
            int pillStrokeW = pillStroke.width;
            int pillStrokeH = pillStroke.height;
            GS60_Android_Main.applet.drawSpriteAlpha(pillStroke, contentX, pillY, pillW, pillH, pillStrokeW, pillStrokeH, pillStrokeW / 3, pillStrokeH / 2, 9, findActiveRank(15));
            ImageAsset pillFill = rankPillFill;
            int pillFillW = pillFill.width;
            int pillFillH = pillFill.height;
            GS60_Android_Main.applet.drawSpriteAlpha(pillFill, contentX, pillY, pillW, pillH, pillFillW, pillFillH, pillFillW / 3, pillFillH / 2, 9, findActiveRank(0));
            GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(19));
            GameApplet textApplet = GS60_Android_Main.applet;
            String scoreText = sb.toString();
            textApplet.drawText(contentX, android.support.v4.media.q_2.d(pillH, pillH, 2, pillY), pillW, pillH, scoreText, 1);
        } else {
            contentX = 0;
        }
        if (GS60_Android_Main.applet.achievementManager.softKeyMode == 0) {
            ImageAsset first = this.ribbonFirst;
            if (first == null || !first.loaded) {
                if (first == null) {
                    this.ribbonFirst = new ImageAsset();
                }
                this.ribbonFirst.loadImage("/m2_leaderboard_team_place_ribbon_1.png");
            }
            ImageAsset second = this.ribbonSecond;
            if (second == null || !second.loaded) {
                if (second == null) {
                    this.ribbonSecond = new ImageAsset();
                }
                this.ribbonSecond.loadImage("/m2_leaderboard_team_place_ribbon_2.png");
            }
            ImageAsset third = this.ribbonThird;
            if (third == null || !third.loaded) {
                if (third == null) {
                    this.ribbonThird = new ImageAsset();
                }
                this.ribbonThird.loadImage("/m2_leaderboard_team_place_ribbon_3.png");
            }
            ImageAsset other = this.ribbonOther;
            if (other == null || !other.loaded) {
                if (other == null) {
                    this.ribbonOther = new ImageAsset();
                }
                this.ribbonOther.loadImage("/m2_leaderboard_team_place_ribbon_n.png");
            }
            ImageAsset ribbon;
            // rank comes from the tie handling above, so teams with equal scores get the same
            // ribbon.
            if (rank == 1) {
                ribbon = this.ribbonFirst;
            } else if (rank == 2) {
                ribbon = this.ribbonSecond;
            } else if (rank == 3) {
                ribbon = this.ribbonThird;
            } else {
                ribbon = this.ribbonOther;
            }
            int ribbonW = ribbon.width;
            int ribbonH = ribbon.height;
            // The ribbon keeps its aspect ratio at row height. For example, a 120x160 image in an
            // 80-pixel row is drawn 60 wide.
            int ribbonDrawW = ribbonW * height / ribbonH;
            Renderer renderer = GS60_Android_Main.applet.renderer;
            // Renderer coordinates are 14-bit fixed point, so pixel values are shifted left by 14.
            int left = x << 14;
            int top = y << 14;
            // In mode 0, contentX is overwritten with the ribbon's right edge, whatever the
            // contribution block set. The flag is placed from it.
            contentX = x + ribbonDrawW;
            int right = contentX << 14;
            int bottom = (y + height) << 14;
            renderer.drawClippedQuad(ribbon, left, top, right, top, left, bottom, right, bottom, 0, 0, ribbonW << 14, ribbonH << 14, 16777215);
            // ranks from 4 on use the plain ribbon with the number drawn on it
            if (rank >= 4) {
                GS60_Android_Main.applet.drawBatch.tint(0, 0);
                sb.setLength(0);
                sb.append(rank);
                int rankW = ribbonDrawW * 32 / 100;
                int rankH = ribbonDrawW * 52 / 100;
                int rankX = androidx.concurrent.futures.a_2.a(ribbonDrawW, 36, 100, x);
                int rankY = androidx.concurrent.futures.a_2.a(ribbonDrawW, 49, 100, y);
                GS60_Android_Main.applet.drawText(rankX, rankY, rankW, rankH, sb.toString(), 1);
            }
        } else {
            int padding = (height - textHeight) / 2;
        }
        int flagIndex = loadMenuImage(teamId);
        ImageAsset[] flags = this.flagImages;
        ImageAsset flag = flags[flagIndex];
        int flagImageW = flag.width;
        int flagImageH = flag.height;
        GameApplet flagApplet = GS60_Android_Main.applet;
        int screenW = flagApplet.screenWidth;
        int screenH = flagApplet.screenHeight;
        int flagUnits;
        if (screenW < screenH) {
            int scaled = unitSize * 102;
            int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            int scale = flagApplet.timeMsType;
            flagUnits = scaled / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
            int scaled = unitSize * 102;
            flagUnits = LayoutMath.unitsPerScale(flagApplet.timeMsType, 996, 2, scaled);
        }
        int flagW = flagUnits * flagApplet.timeMsType / 2;
        // The flag height follows the image aspect ratio. For example, a 64x48 image drawn 40 wide
        // is 30 high, and it is then centred vertically in the row.
        int flagH = flagImageH * flagW / flagImageW;
        int flagMargin = (height - flagH) / 2;
        int flagY = y + flagMargin;
        // In mode 0 the flag follows the ribbon. Otherwise it is inset from the left by the same
        // margin that centres it vertically.
        int flagX = flagApplet.achievementManager.softKeyMode != 0 ? x + flagMargin : contentX;
        ImageAsset flagStrokeTexture = this.flagStrokeImage;
        if (flagStrokeTexture == null || !flagStrokeTexture.loaded) {
            if (flagStrokeTexture == null) {
                this.flagStrokeImage = new ImageAsset();
            }
            this.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
        }
        ImageAsset flagImage = flags[flagIndex];
        ImageAsset flagStroke = this.flagStrokeImage;
        int flagColor = getAnimatedCount(0, 7, true);
        GameApplet.drawLayeredSprite(flagImage, flagStroke, flagX << 14, flagY << 14, flagW << 14, flagH << 14, flagColor, 0, 0, -1);
        int nameH = textHeight * 11 / 10;
        GameApplet nameApplet = GS60_Android_Main.applet;
        int nameScreenW = nameApplet.screenWidth;
        int nameScreenH = nameApplet.screenHeight;
        int units = unitSize;
        int nameGap = units * 15 / ((nameScreenW < nameScreenH
                ? (nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameApplet.timeMsType * 795 : nameApplet.timeMsType * 765
                : nameApplet.timeMsType * 996) / 2);
        int nameScale = nameApplet.timeMsType;
        int nameX = gi.A(nameGap, nameScale, 2, flagW, flagX);
        int nameUnits;
        int nameDivisor;
        if (nameScreenW < nameScreenH) {
            nameUnits = units * 11;
            nameDivisor = (nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameScale * 795 : nameScale * 765;
        } else {
            nameUnits = units * 9;
            nameDivisor = nameScale * 996;
        }
        int nameY = nameUnits / (nameDivisor / 2) * nameScale / 2 + y;
        // The team name takes 257/606 of the row width in mode 0 and 277/606 otherwise. For
        // example, a 606-wide row gives 257.
        int nameW = (nameApplet.achievementManager.softKeyMode == 0 ? 257 : 277) * width / 606;
        int nameColor = findActiveRank(otherTeam != 0 ? 23 : 35);
        nameApplet.drawBatch.tint(0, nameColor);
        sb.setLength(0);
        sb.append(teamData.getChild("TeamNames").getChildAt(teamId).text);
        GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, sb.toString(), 0);
        GameApplet playedApplet = GS60_Android_Main.applet;
        int playedMode = playedApplet.achievementManager.softKeyMode;
        if (playedMode != 1) {
            int playedH = textHeight * 7 / 10;
            int playedScreenW = playedApplet.screenWidth;
            int playedScreenH = playedApplet.screenHeight;
            int playedUnits = unitSize;
            int playedGap = playedUnits * 55 / ((playedScreenW < playedScreenH
                    ? (playedScreenH > playedScreenW ? (playedScreenH << 14) / playedScreenW : (playedScreenW << 14) / playedScreenH) <= 22937 ? playedApplet.timeMsType * 795 : playedApplet.timeMsType * 765
                    : playedApplet.timeMsType * 996) / 2);
            int playedScale = playedApplet.timeMsType;
            int playedY = androidx.concurrent.futures.a_2.a(playedGap, playedScale, 2, y);
            if (playedMode == 1) {
                int widthUnits;
                int widthDivisor;
                if (playedScreenW < playedScreenH) {
                    widthUnits = playedUnits * 350;
                    widthDivisor = (playedScreenH > playedScreenW ? (playedScreenH << 14) / playedScreenW : (playedScreenW << 14) / playedScreenH) <= 22937 ? playedScale * 795 : playedScale * 765;
                } else {
                    widthUnits = playedUnits * 350;
                    widthDivisor = playedScale * 996;
                }
                nameW = width - widthUnits / (widthDivisor / 2) * playedScale / 2;
            } else {
                nameW = (playedMode == 0 ? 257 : 277) * width / 606;
            }
            int playedColor = findActiveRank(otherTeam != 0 ? 23 : 35);
            playedApplet.drawBatch.tint(0, playedColor);
            sb.setLength(0);
            int playedCount;
            // Team id 0 has no entry. The count tables are indexed by teamId - 1, and teamId is
            // not read again after this decrement.
            if (teamId != 0) {
                if (compact) {
                    int[] counts = altPlayedCounts;
                    teamId--;
                    playedCount = counts[teamId];
                } else {
                    int[] counts = contributorScores;
                    teamId--;
                    playedCount = counts[teamId];
                }
            } else {
                playedCount = 0;
            }
            // a team with a score has at least one player
            if (playedCount == 0) {
                boolean previous = compact;
                if (previous && previousScores[1][index] > 0L || !previous && scores[1][index] > 0L) {
                    playedCount = 1;
                }
            }
            appendScore(sb, playedCount);
            // compact rows report past players; other rows report current ones.
            sb.append(compact ? " played" : " playing");
            GS60_Android_Main.applet.drawText(nameX, playedY, nameW, playedH, sb.toString(), 0);
        }
        GameApplet buttonApplet = GS60_Android_Main.applet;
        if (buttonApplet.achievementManager.softKeyMode == 1) {
            ImageAsset strokeTexture = buttonStroke;
            if (strokeTexture == null || !strokeTexture.loaded) {
                if (strokeTexture == null) {
                    buttonStroke = new ImageAsset();
                }
                buttonStroke.loadImage("/m2_leaderboard_tintable_button_stroke_color.png");
            }
            ImageAsset fillTexture = buttonFill;
            if (fillTexture == null || !fillTexture.loaded) {
                if (fillTexture == null) {
                    buttonFill = new ImageAsset();
                }
                buttonFill.loadImage("/m2_leaderboard_tintable_button_fill_color.png");
            }
            GameApplet btnApplet = GS60_Android_Main.applet;
            int btnScreenW = btnApplet.screenWidth;
            int btnScreenH = btnApplet.screenHeight;
            int btnUnits = unitSize;
            int btnWidthUnits = btnUnits * 200 / ((btnScreenW < btnScreenH
                    ? (btnScreenH > btnScreenW ? (btnScreenH << 14) / btnScreenW : (btnScreenW << 14) / btnScreenH) <= 22937 ? btnApplet.timeMsType * 795 : btnApplet.timeMsType * 765
                    : btnApplet.timeMsType * 996) / 2);
            int btnScale = btnApplet.timeMsType;
            int btnW = btnWidthUnits * btnScale / 2;
            int heightUnits;
            int heightDivisor;
            if (btnScreenW < btnScreenH) {
                heightUnits = btnUnits * 55;
                heightDivisor = (btnScreenH > btnScreenW ? (btnScreenH << 14) / btnScreenW : (btnScreenW << 14) / btnScreenH) <= 22937 ? btnScale * 795 : btnScale * 765;
            } else {
                heightUnits = btnUnits * 52;
                heightDivisor = btnScale * 996;
            }
            int btnH = LayoutMath.scaleUnits(heightDivisor, 2, heightUnits, btnScale, 2);
            int marginUnits;
            int marginDivisor;
            if (btnScreenW < btnScreenH) {
                marginUnits = btnUnits * 10;
                marginDivisor = (btnScreenH > btnScreenW ? (btnScreenH << 14) / btnScreenW : (btnScreenW << 14) / btnScreenH) <= 22937 ? btnScale * 795 : btnScale * 765;
            } else {
                marginUnits = btnUnits * 6;
                marginDivisor = btnScale * 996;
            }
            int btnMargin = LayoutMath.scaleUnits(marginDivisor, 2, marginUnits, btnScale, 2);
            int btnX = android.support.v4.media.q_2.D(x, width, btnMargin, btnW);
            int btnBaseY = android.support.v4.media.q_2.D(y, height, btnMargin, btnH);
            // The button is nudged down by 1/90 of the stroke texture's width.
            int btnY = buttonStroke.width / 90 + btnBaseY;
            // pressed buttons are drawn slightly shrunk
            int btnScaleFactor;
            // A pressed button is scaled by 15564/16384, about 0.95. The highlighted row's button
            // never shrinks.
            if (highlightIndex != index && (btnApplet.renderer.registerHitArea(btnX, btnY, btnW, btnH, index + 71000, 792) ? true : rowTouched)) {
                btnScaleFactor = 15564;
            } else {
                btnScaleFactor = 16384;
            }
            // The scale is centred on the button, in 14-bit fixed point. This must stay paired
            // with the popTransform at the end of this branch, or later drawing inherits the
            // scale.
            GS60_Android_Main.applet.renderer.transformAround(btnScaleFactor, btnScaleFactor, btnW / 2 + btnX << 14, btnH / 2 + btnY << 14, 0);
            ImageAsset stroke = buttonStroke;
            int btnStrokeW = stroke.width;
            int btnStrokeH = stroke.height;
            GameApplet strokeApplet = GS60_Android_Main.applet;
            // Colours 28 on 26 mark the player's own team button.
            strokeApplet.drawSpriteAlpha(stroke, btnX, btnY, btnW, btnH, btnStrokeW, btnStrokeH, btnStrokeW / 3, btnStrokeH / 2, 9, findActiveRank(strokeApplet.buildRevision - 1 == index ? 28 : 26));
            ImageAsset fill = buttonFill;
            int btnFillW = fill.width;
            int btnFillH = fill.height;
            GameApplet fillApplet = GS60_Android_Main.applet;
            fillApplet.drawSpriteAlpha(fill, btnX, btnY, btnW, btnH, btnFillW, btnFillH, btnFillW / 3, btnFillH / 2, 9, findActiveRank(fillApplet.buildRevision - 1 == index ? 27 : 25));
            GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(0));
            int btnTextH = btnH * 68 / 100;
            GameApplet labelApplet = GS60_Android_Main.applet;
            // In mode 1 the team id is index + 1, so this condition marks the player's own team,
            // which gets the "My Team" label and colours 28/27.
            String label = labelApplet.buildRevision - 1 == index ? "My Team" : "View Info";
            labelApplet.drawText(btnX, gi.x(btnH, btnTextH, 45, 100, btnY), btnW, btnTextH, label, 1);
            GS60_Android_Main.applet.renderer.popMatrix();
        } else {
            buttonApplet.drawBatch.tint(0, findActiveRank(10));
            int rightEdge = x + width;
            int pillW = gi.b(nameW, 11, 10, rightEdge - nameX);
            int scoreTextH = textHeight * 8 / 10;
            int maxW = androidx.concurrent.futures.a_2.D(textHeight, 3, 2, maxPillWidth);
            int pillY = android.support.v4.media.q_2.d(height, textHeight, 2, y);
            // The score pill is capped by maxW, which is derived from the caller's maxPillWidth.
            if (maxW <= pillW) {
                pillW = maxW;
            }
            GameApplet scoreApplet = GS60_Android_Main.applet;
            int scoreScreenW = scoreApplet.screenWidth;
            int scoreScreenH = scoreApplet.screenHeight;
            int marginUnits;
            if (scoreScreenW < scoreScreenH) {
                int scaled = unitSize * 10;
                int aspect = scoreScreenH > scoreScreenW ? (scoreScreenH << 14) / scoreScreenW : (scoreScreenW << 14) / scoreScreenH;
                int scale = scoreApplet.timeMsType;
                marginUnits = scaled / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                int scaled = unitSize * 10;
                marginUnits = LayoutMath.unitsPerScale(scoreApplet.timeMsType, 996, 2, scaled);
            }
            // The pill is right-aligned in the row, with a 10-unit margin.
            int pillX = rightEdge - marginUnits * scoreApplet.timeMsType / 2 - pillW;
            ImageAsset pillStroke = rankPillStroke;
            int pillStrokeW = pillStroke.width;
            int pillStrokeH = pillStroke.height;
            scoreApplet.drawSpriteAlpha(pillStroke, pillX, pillY, pillW, textHeight, pillStrokeW, pillStrokeH, pillStrokeW / 3, pillStrokeH / 2, 9, findActiveRank(otherTeam != 0 ? 23 : 16));
            ImageAsset pillFill = rankPillFill;
            int pillFillW = pillFill.width;
            int pillFillH = pillFill.height;
            GS60_Android_Main.applet.drawSpriteAlpha(pillFill, pillX, pillY, pillW, textHeight, pillFillW, pillFillH, pillFillW / 3, pillFillH / 2, 9, findActiveRank(0));
            GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(10));
            sb.setLength(0);
            appendScore(sb, score);
            GameApplet textApplet = GS60_Android_Main.applet;
            String scoreText = sb.toString();
            // The score text is inset a quarter of textHeight on each side of the pill.
            textApplet.drawText(textHeight / 4 + pillX, android.support.v4.media.q_2.d(textHeight, scoreTextH, 2, pillY), pillW - textHeight / 2, scoreTextH, scoreText, 1);
        }
    }

	// Removes one entry from a leaderboard table and shifts the following entries up.
	public final void removeEntry(int startIndex, int columnIndex, int rowIndex, boolean world) {
		if (world) {
			// rowIndex is 1-based. startIndex must lie in 0..count-1 of the chosen table.
			while (startIndex < rowCounts[columnIndex][rowIndex - 1] - 1) {
				keyTable[columnIndex][rowIndex - 1][startIndex] = keyTable[columnIndex][rowIndex - 1][startIndex + 1];
				namesTable[columnIndex][rowIndex - 1][startIndex] = namesTable[columnIndex][rowIndex - 1][startIndex + 1];
				// Each entry moving up one place has its rank lowered by one. With count 5,
				// removing index 1 moves entries 2–4 to 1–3, clears the name at slot 4 and leaves
				// count 4.
				neighborGroups[columnIndex][rowIndex - 1][startIndex] = neighborGroups[columnIndex][rowIndex - 1][startIndex + 1] - 1;

				// Extras exist only for row 1 and are indexed [column][0..2][entry], so these
				// three parallel arrays shift together.
				if (rowIndex == 1) {
					extraScoreTable[columnIndex][0][startIndex] = extraScoreTable[columnIndex][0][startIndex + 1];
					extraScoreTable[columnIndex][1][startIndex] = extraScoreTable[columnIndex][1][startIndex + 1];
					extraScoreTable[columnIndex][2][startIndex] = extraScoreTable[columnIndex][2][startIndex + 1];
				}

				startIndex++;
			}

			// Only the name in the freed slot is cleared; the score and rank there stay beyond the
			// new count.
			namesTable[columnIndex][rowIndex - 1][startIndex] = null;
			rowCounts[columnIndex][rowIndex - 1]--;
			return;
		}
		while (startIndex < neighborCounts[columnIndex][rowIndex - 1] - 1) {
			cardIds[columnIndex][rowIndex - 1][startIndex] = cardIds[columnIndex][rowIndex - 1][startIndex + 1];
			labelTable[columnIndex][rowIndex - 1][startIndex] = labelTable[columnIndex][rowIndex - 1][startIndex + 1];
			neighborLinks[columnIndex][rowIndex - 1][startIndex] = neighborLinks[columnIndex][rowIndex - 1][startIndex + 1] - 1;

			if (rowIndex == 1) {
				altCardIds[columnIndex][0][startIndex] = altCardIds[columnIndex][0][startIndex + 1];
				altCardIds[columnIndex][1][startIndex] = altCardIds[columnIndex][1][startIndex + 1];
				altCardIds[columnIndex][2][startIndex] = altCardIds[columnIndex][2][startIndex + 1];
			}

			startIndex++;
		}

		labelTable[columnIndex][rowIndex - 1][startIndex] = null;
		neighborCounts[columnIndex][rowIndex - 1]--;
	}

	/**
	 * Redraws the whole overlay each frame and passes ticks to the dialogInput. Once closing finishes
	 * it draws nothing.
	 */
	public final void drawPanel(int ticks) {
		StringBuffer buffer = new StringBuffer(1024);
		// uptimeMillis is cast to int and can wrap. A negative elapsed time restarts the animation
		// from now.
		int elapsed = (int) SystemClock.uptimeMillis() - animStartTime;
		if (elapsed < 0) {
			animStartTime = (int) SystemClock.uptimeMillis();
			elapsed = 0;
		}
		// Fade/zoom in over 400 ms when opening, out when closing.
		int blend;
		if (this.opening) {
			if (elapsed <= 400) {
				GameApplet applet = GS60_Android_Main.applet;
				if (16 < applet.frameDelay) {
					applet.frameDelay = 16;
				}
				blend = GameApplet.easeSine(elapsed, 400, true);
			} else {
				// 16384 is 1.0 in the 14-bit fixed point used throughout, so the panel is drawn at
				// full size.
				blend = 16384;
			}
		} else {
			if (elapsed > 400) {
				GameApplet applet = GS60_Android_Main.applet;
				if (16 < applet.frameDelay) {
					applet.frameDelay = 16;
				}
				// Closing has finished, so the overlay is hidden and nothing is drawn.
				visibleState = 0;
				return;
			}
			GameApplet applet = GS60_Android_Main.applet;
			if (16 < applet.frameDelay) {
				applet.frameDelay = 16;
			}
			// Closing runs the same ease backwards, from full size down.
			blend = GameApplet.easeSine(400 - elapsed, 400, true);
		}
		boolean opening = this.opening;
		int dimAlpha;
		if (opening) {
			dimAlpha = 192;
		} else {
			dimAlpha = 0;
		}
		// The dim level changes linearly between 0 and 192; at elapsed 100 it is 48 while opening
		// and 144 while closing.
		if (elapsed < 400) {
			dimAlpha = elapsed * 192 / 400;
			if (!opening) {
				dimAlpha = 192 - dimAlpha;
			}
		}
		GameApplet applet = GS60_Android_Main.applet;
		applet.renderer.alpha = dimAlpha;
		applet.setColor(0);
		// The previous blend mode is returned here and put back after the fill.
		int savedLayer = GS60_Android_Main.applet.setDrawMode(0, false);
		applet = GS60_Android_Main.applet;
		applet.fillRect(0, 0, applet.screenWidth, applet.screenHeight2);
		GS60_Android_Main.applet.setDrawMode(savedLayer, true);
		applet = GS60_Android_Main.applet;
		applet.renderer.alpha = 255;
		applet.restoreColor();
		applet = GS60_Android_Main.applet;
		// This whole-screen hit area is registered before the panel's own area, which is added
		// later.
		applet.renderer.registerHitArea(0, 0, applet.screenWidth, applet.screenHeight2, 74007, 24);
		applet = GS60_Android_Main.applet;
		applet.promptShown = applet.dirty && applet.mouseX >= 0 - applet.cameraX && applet.mouseX <= 0 - applet.cameraX + applet.screenWidth && applet.killSwitchId >= 0 - applet.cameraY && applet.killSwitchId <= 0 - applet.cameraY + applet.screenHeight2;

		updateLayout();

		int frameW = this.windowFillImage.getWidth();
		int frameH = this.windowFillImage.getHeight();
		applet = GS60_Android_Main.applet;
		int screenW = applet.screenWidth;
		int screenH = applet.screenHeight2;
		int units = unitSize;
		int leftNum;
		int leftDen;
		if (screenW < screenH) {
			leftNum = units * -9;
			// The long side over the short side in 14-bit fixed point; 22937 / 16384 is about 1.4.
			// Portrait screens up to that ratio divide by density * 795, taller ones by 765, and
			// landscape uses 996. Every layout measure below repeats this choice.
			leftDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765;
		} else {
			leftNum = units * 72;
			leftDen = applet.density * 996;
		}
		// Dividing by leftDen / 2 before multiplying by density / 2 truncates to whole units
		// first, so results move in steps.
		int leftUnits = leftNum / (leftDen / 2);
		int density = applet.density;
		int panelX = leftUnits * density / 2;
		int fullWidth = (screenW < screenH
				? unitSize * 720 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
				: LayoutMath.unitsPerScale(density, 996, 2, unitSize * 766)) * density / 2;
		long maxHeightFixed = screenH * 97 / 100 << 14;
		long zoomFixed = zoom;
		// 268435456 is 1 << 28, so dividing it by zoom gives 1/zoom in 14-bit fixed point; zoom
		// must be nonzero. With zoom 16384 (1.0) the height limit is 97% of the screen; with 32768
		// it is 48.5%.
		int panelHeight = (int) (maxHeightFixed * (int) (268435456L / zoomFixed) >> 14) >> 14;
		// The panel keeps its height at 1.142 times its width.
		int fittedHeight = fullWidth * 1142 / 1000;
		int panelWidth;
		// When the panel is too tall, its width shrinks to fit the height and it is centred. For
		// example, fullWidth 700 with a limit of 700 gives a fitted height of 799, so the width
		// becomes 612 and the panel shifts by 44 scaled by zoom.
		if (fittedHeight > panelHeight) {
			panelWidth = panelHeight * 1000 / 1142;
			panelX += (int) (((fullWidth - panelWidth) / 2 << 14) * zoomFixed >> 14) >> 14;
		} else {
			panelHeight = fittedHeight;
			panelWidth = fullWidth;
		}
		int panelY = gi.b(density, 100, 2, (boardHeight * density / 2 - panelHeight) / 2);
		int padBase = panelWidth * 10;
		int sidePad = padBase / 1000 + ((int) ((long) (windowStrokeImage.getWidth() * 12 / 90 << 14) * GS60_Android_Main.applet.pixelScale >> 14) >> 14);
		int frameHeight = panelWidth * 823 / 1000;
		int frameY = androidx.concurrent.futures.a_2.a(panelWidth, 158, 1000, panelY);
		int frameX = panelX + sidePad;
		long borderFixed = this.windowFillImage.getWidth() * 10 / 90 << 14;
		applet = GS60_Android_Main.applet;
		int pixelScale = applet.pixelScale;
		int frameWidth = panelWidth - sidePad * 2;
		int border = (int) (borderFixed * pixelScale >> 14) >> 14;
		applet.renderer.transformAround(blend, blend, panelWidth / 2 + panelX << 14, panelHeight / 2 + panelY << 14, 0);
		applet = GS60_Android_Main.applet;
		ImageAsset panelFill = this.windowFillImage;
		int sliceW = frameW / 3;
		int sliceH = frameH / 3;
		applet.drawNinePatch(panelFill, panelX, panelY, panelWidth, panelHeight, frameW, frameH, sliceW, sliceH, 0, 1, this.viewMode == 1 ? 16703173 : 16568524, applet.pixelScale);
		int patternScaleBase = padBase / 163 * GS60_Android_Main.applet.density / 2 << 14;
		int patternW = avatarImage.getWidth();
		applet = GS60_Android_Main.applet;
		int patternScale = LayoutMath.unitsPerScale(patternW, applet.density, 2, patternScaleBase);
		// The bottom of the clip is inset by 1.92 times the border; the other sides are inset by
		// one border.
		applet.renderer.setScissor(panelX + border, panelY + border, panelWidth - border * 2, panelHeight - border * 192 / 100, 1);
		Renderer renderer = GS60_Android_Main.applet.renderer;
		int panelXFixed = panelX << 14;
		int panelYFixed = panelY << 14;
		renderer.transformAround(patternScale, patternScale, panelXFixed, panelYFixed, 0);
		// This is the reciprocal of the pattern scale. tileW and tileH are the panel size in the
		// pattern's scaled space, so after setTransform the pattern covers the whole panel.
		long inverseScale = (int) (268435456L / patternScale);
		int tileW = (int) ((panelWidth << 14) * inverseScale >> 14) >> 14;
		int tileH = (int) ((panelHeight << 14) * inverseScale >> 14) >> 14;
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 20;
		ImageAsset pattern = avatarImage;
		int patternRight = panelX + tileW << 14;
		int patternBottom = panelY + tileH << 14;
		int tileWFixed = tileW << 14;
		int tileHFixed = tileH << 14;
		renderer.drawClippedQuad(pattern, panelXFixed, panelYFixed, patternRight, panelYFixed, panelXFixed, patternBottom, patternRight, patternBottom, 0, 0, tileWFixed, tileHFixed, 9441551);
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 255;
		renderer.popMatrix();
		GS60_Android_Main.applet.renderer.disableScissor();
		applet = GS60_Android_Main.applet;
		applet.drawNinePatch(windowStrokeImage, panelX, panelY, panelWidth, panelHeight, frameW, frameH, sliceW, sliceH, 0, 1, this.viewMode == 1 ? 10170131 : 9316653, applet.pixelScale);
		GS60_Android_Main.applet.renderer.registerHitArea(panelX, panelY, panelWidth, panelHeight, 0, 792);
		applet = GS60_Android_Main.applet;
		applet.promptShown = applet.dirty && applet.mouseX >= panelX - applet.cameraX && applet.mouseX <= panelX - applet.cameraX + panelWidth && applet.killSwitchId >= panelY - applet.cameraY && applet.killSwitchId <= panelY - applet.cameraY + panelHeight;

		// Each image is created on first use, and load is called every frame until it reports
		// loaded.
		if (frameOuterImage == null || !frameOuterImage.isLoaded()) {
			if (frameOuterImage == null) frameOuterImage = new ImageAsset();
			frameOuterImage.loadImage("/m2_leaderboard_frame_white_outer.png");
		}
		if (frameStrokeImage == null || !frameStrokeImage.isLoaded()) {
			if (frameStrokeImage == null) frameStrokeImage = new ImageAsset();
			frameStrokeImage.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
		}
		if (frameFillImage == null || !frameFillImage.isLoaded()) {
			if (frameFillImage == null) frameFillImage = new ImageAsset();
			frameFillImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
		}
		if (innerFrameFillImage == null || !innerFrameFillImage.isLoaded()) {
			if (innerFrameFillImage == null) innerFrameFillImage = new ImageAsset();
			innerFrameFillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
		}
		if (innerFrameStrokeImage == null || !innerFrameStrokeImage.isLoaded()) {
			if (innerFrameStrokeImage == null) innerFrameStrokeImage = new ImageAsset();
			innerFrameStrokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
		}
		long strokeFixed = frameStrokeImage.getWidth() * 8 / 64 << 14;
		applet = GS60_Android_Main.applet;
		int strokeInset = (int) (strokeFixed * applet.pixelScale >> 14) >> 14;
		applet.setColor(findActiveRank(1));
		applet = GS60_Android_Main.applet;
		int innerX = frameX + strokeInset;
		int innerY = frameY + strokeInset;
		int doubleInset = strokeInset * 2;
		int innerW = frameWidth - doubleInset;
		int innerH = frameHeight - doubleInset;
		applet.fillRect(innerX, innerY, innerW, innerH);
		GS60_Android_Main.applet.renderer.setScissor(innerX, innerY, innerW, innerH, 1);
		// This reuses the outer panel's pattern transform and extents so the inner pattern lines
		// up with the outer one; only the clip changes.
		GS60_Android_Main.applet.renderer.transformAround(patternScale, patternScale, panelXFixed, panelYFixed, 0);
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 220;
		renderer.drawClippedQuad(avatarImage, panelXFixed, panelYFixed, patternRight, panelYFixed, panelXFixed, patternBottom, patternRight, patternBottom, 0, 0, tileWFixed, tileHFixed, findActiveRank(2));
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 255;
		renderer.popMatrix();
		GS60_Android_Main.applet.renderer.disableScissor();

		int strokeW = frameStrokeImage.getWidth();
		int strokeH = frameStrokeImage.getHeight();
		GS60_Android_Main.applet.drawNinePatch(frameStrokeImage, frameX, frameY, frameWidth, frameHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, findActiveRank(4),
				GS60_Android_Main.applet.pixelScale);
		int fillW = frameFillImage.getWidth();
		int fillH = frameFillImage.getHeight();
		// The fill tint is palette entry 3 for row 0 and entry 8 otherwise. It is drawn over
		// the stroke on the same rectangle.
		GS60_Android_Main.applet.drawNinePatch(frameFillImage, frameX, frameY, frameWidth, frameHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, findActiveRank(this.row == 0 ? 3 : 8),
				GS60_Android_Main.applet.pixelScale);

		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight2;
		int headerUnits;
		if (screenW < screenH) {
			headerUnits = unitSize * 95 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795
					: applet.density * 765) / 2);
		} else {
			int headerNum = unitSize * 95;
			headerUnits = LayoutMath.unitsPerScale(applet.density, 996, 2, headerNum);
		}
		int headerHeight = headerUnits * applet.density / 2;
		int headerPad = (int) ((long) (windowStrokeImage.getWidth() * 7 / 90 << 14) * GS60_Android_Main.applet.pixelScale >> 14) >> 14;
		int headerInnerH = headerHeight - headerPad * 2;
		int headerLeft = androidx.concurrent.futures.a_2.a(sidePad, 30, 100, frameX);
		int headerCenterX = headerInnerH / 2 + headerLeft;
		int headerTop = frameY + headerPad - windowStrokeImage.getWidth() * 2 / 90;
		int headerSize = androidx.concurrent.futures.a_2.a(fillW, 2, 90, headerHeight);
		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight2;
		int gapNum = unitSize * 8;
		int gapDen;
		if (screenW < screenH) {
			gapDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765;
		} else {
			gapDen = applet.density * 996;
		}
		int gapUnits = gapNum / (gapDen / 2);
		density = applet.density;
		int gap = gapUnits * density / 2;
		int listTop = gi.b(screenW < screenH
				? unitSize * 8 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
				: LayoutMath.unitsPerScale(density, 996, 2, unitSize * 8), density, 2, headerHeight + headerTop - headerPad);
		int listInset = sidePad * 90 / 100;
		int listX = frameX + listInset;
		int listY = listTop + headerPad;
		int listW = gi.b(sidePad, 180, 100, frameWidth);
		int frameBottom = frameY + frameHeight;
		int listH = frameBottom - listY - listInset;
		int headerWidth = windowStrokeImage.getWidth() * 8 / 90 + (listX + listW - headerCenterX);

		GS60_Android_Main.applet.renderer.alpha = 178;
		int innerFillW = innerFrameFillImage.getWidth();
		int innerFillH = innerFrameFillImage.getHeight();
		applet = GS60_Android_Main.applet;
		applet.drawNinePatch(innerFrameFillImage, listX, listY, listW, listH, innerFillW, innerFillH, innerFillW / 3, innerFillH / 3, 0, 1, 16777215, applet.pixelScale);
		GS60_Android_Main.applet.renderer.alpha = 255;
		int innerStrokeW = innerFrameStrokeImage.getWidth();
		int innerStrokeH = innerFrameStrokeImage.getHeight();
		applet = GS60_Android_Main.applet;
		applet.drawNinePatch(innerFrameStrokeImage, listX, listY, listW, listH, innerStrokeW, innerStrokeH, innerStrokeW / 3, innerStrokeH / 3, 0, 1, 16777215, applet.pixelScale);

		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight2;
		int rowInsetUnits = unitSize * 48 / ((screenW < screenH
				? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765
				: applet.density * 996) / 2);
		density = applet.density;
		int rowWidth = gi.b(rowInsetUnits, density, 2, listW);
		int rowHeightDen;
		int rowHeightNum;
		if (screenW < screenH) {
			rowHeightNum = unitSize * 99;
			rowHeightDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
		} else {
			rowHeightNum = unitSize * 99;
			rowHeightDen = density * 996;
		}
		int rowHeight = LayoutMath.scaleUnits(rowHeightDen, 2, rowHeightNum, density, 2);
		int rowGap = (screenW < screenH
				? unitSize * 8 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
				: LayoutMath.unitsPerScale(density, 996, 2, unitSize * 8)) * density / 2;
		// The viewport padding is a fraction of the inner stroke image width and differs for
		// density 2.
		int viewportPad = (density == 2 ? 7 : 8) * innerStrokeW / 128;
		int viewportPadBottom = (density == 2 ? 6 : 5) * innerStrokeW / 128;
		int viewportX = listX + viewportPad;
		int viewportY = listY + viewportPad;
		int viewportW = listW - viewportPad * 2;
		int viewportH = listH - viewportPad - viewportPadBottom;
		int mode = this.viewMode;
		int entryCount;
		if (mode == 1) {
			entryCount = rowCounts[this.row][this.column];
		} else if (mode == 2) {
			entryCount = friendCounts[this.row][this.column];
		} else {
			entryCount = 0;
		}
		// World mode reads the last entry's rank, so it needs at least one world entry. Friend
		// mode shows the entry count.
		int rank = mode == 1 ? this.neighborGroups[this.row][this.column][entryCount - 1] : entryCount;
		int textSize = rowHeight * 39 / 99;
		applet.drawBatch.tint(0, 5317632);
		buffer.setLength(0);
		buffer.append("Rank: ");
		buffer.append(rank);
		applet = GS60_Android_Main.applet;
		String rankText = buffer.toString();
		int maxTextWidth = GS60_Android_Main.applet.screenWidth;
		int fontSize = textSize * 8 / 10;
		int rankTextWidth = applet.fitTextWidth(maxTextWidth, fontSize, rankText);
		// The score column starts half a text size to the right of the "Rank: N" label.
		int scoreColumnX = textSize / 2 + rankTextWidth;
		// Find the first row whose rank jumps past a tie, where the divider goes.
		int tieCount = 1;
		int dividerRow = -1;
		int maxScoreWidth = 0;
		for (int row = 0; row < entryCount; row++) {
			int rowMode = this.viewMode;
			long score;
			if (rowMode == 1) {
				int[] scores = keyTable[this.row][this.column];
				int value = scores[row];
				score = value;
				if (row > 0) {
					int previous = row - 1;
					if (value == scores[previous]) {
						tieCount++;
					} else {
						tieCount = 1;
					}
					if (dividerRow == -1) {
						int[] ranks = this.neighborGroups[this.row][this.column];
						// A row is the break when its rank exceeds the previous rank plus the
						// current run of equal scores. For example, distinct scores ranked 1, 2,
						// 3, 40 put the divider at row 3, because 40 > 3 + 1. Only the first such
						// row is kept.
						if (ranks[row] > ranks[previous] + tieCount) {
							dividerRow = row;
						}
					}
				}
			} else if (rowMode != 2) {
				score = 0L;
			} else {
				score = altKeyTable[this.row][this.column][row];
				// Friend ranks equal row + 1 while they run on from the top; the first row ranked
				// higher than that gets the divider.
				if (row > 0 && dividerRow == -1 && altValueTable[this.row][this.column][row] > row + 1) {
					dividerRow = row;
				}
			}
			buffer.setLength(0);
			appendScore(buffer, score);
			applet = GS60_Android_Main.applet;
			String scoreText = buffer.toString();
			GameApplet widthSource = GS60_Android_Main.applet;
			// Widths are measured for every row, not only visible ones, so the score column does
			// not change width while scrolling.
			int scoreWidth = applet.fitTextWidth(widthSource.screenWidth * widthSource.density / 2, fontSize, scoreText);
			if (scoreWidth > maxScoreWidth) {
				maxScoreWidth = scoreWidth;
			}
		}
		// n rows, n - 1 gaps and the padding: 10 rows of 40 with gaps of 4 and padding of 8 and 6
		// give 450.
		int contentHeight = (entryCount - 1) * rowGap + rowHeight * entryCount + viewportPad + viewportPadBottom;
		int dividerHeight;
		if (dividerRow >= 0) {
			dividerHeight = rowHeight * 58 / 99;
		} else {
			dividerHeight = 0;
		}
		int totalHeight = contentHeight + dividerHeight;
		// This is taken before the clamp below, so content exactly as tall as the viewport is not
		// scrollable.
		boolean scrollable = totalHeight > viewportH;
		// After this clamp totalHeight >= viewportH, so minOffset is never positive and the scroll
		// range runs from minOffset to 0.
		if (totalHeight < viewportH) {
			totalHeight = viewportH;
		}
		int minOffset = -(totalHeight - viewportH);
		int thumbOffset;
		int thumbSize;
		if (minOffset <= 0) {
			boolean resetPending = scrollResetPending;
			Scroller listScroller = dialogInput;
			if (resetPending) {
				// -1 resets to the top, 0 or more centres that row, and -2 marks the request as
				// handled.
				int target = this.scrollTargetRow;
				if (target == -1) {
					this.scrollFraction = 0;
					this.scrollTargetRow = -2;
				} else if (target >= 0) {
					// Scroll so that the target row sits in the middle of the viewport.
					this.scrollFraction = minOffset == 0 ? 0
							: (LayoutMath.rowOffset(rowHeight, rowGap, target, (viewportH - rowHeight - (dividerRow >= 0 && dividerRow <= selectedRow ? dividerHeight * 2 : 0)) / 2) << 14)
							/ -minOffset;
					this.scrollTargetRow = -2;
				}
				// scrollFraction is the position across the scroll range, 0..16384. Rebuilding the
				// offset from it keeps the relative position when the range changes: 8192 with
				// minOffset -400 gives -200.
				int resetOffset = (int) ((long) this.scrollFraction * (-minOffset << 14) >> 14) >> 14;
				this.scrollOffset = resetOffset;
				if (resetOffset > 0) {
					this.scrollOffset = 0;
				} else if (resetOffset < minOffset) {
					this.scrollOffset = minOffset;
				}
				scrollResetPending = false;
				listScroller.start(72);
				listScroller.setBounds(viewportX, viewportY, viewportW, viewportH);
				// The scroller works in positive offsets, while scrollOffset is zero or negative.
				listScroller.placeAxis(1, totalHeight, -this.scrollOffset);
			}
			listScroller.update(ticks);
			int offset = -listScroller.getPosition(1);
			this.scrollOffset = offset;
			this.scrollFraction = minOffset == 0 ? 0 : (offset << 14) / -minOffset;
			// viewportH - minOffset equals totalHeight, so the thumb is viewportH² / totalHeight;
			// a viewport of 300 over 900 gives a thumb of 100.
			thumbSize = viewportH * viewportH / (viewportH - minOffset);
			thumbOffset = minOffset == 0 ? 0 : gi.w(viewportH, thumbSize, offset, minOffset);
		} else {
			this.scrollOffset = 0;
			scrollSpeed = 0;
			thumbSize = viewportH;
			thumbOffset = 0;
		}

		int viewportRight = viewportX + viewportW;
		int viewportBottom = viewportY + viewportH;
		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight2;
		int rowIndentUnits = unitSize * 17 / ((screenW < screenH
				? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765
				: applet.density * 996) / 2);
		density = applet.density;
		int rowIndent = rowIndentUnits * density / 2;
		int listPad;
		if (density == 2) {
			int padNum;
			int padDen;
			if (screenW < screenH) {
				padNum = unitSize * 11;
				padDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
			} else {
				padNum = unitSize * 11;
				padDen = density * 996;
			}
			listPad = LayoutMath.scaleUnits(padDen, 2, padNum, density, 2);
		} else {
			int padNum;
			int padDen;
			if (screenW < screenH) {
				padNum = unitSize * 17;
				padDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
			} else {
				padNum = unitSize * 15;
				padDen = density * 996;
			}
			listPad = LayoutMath.scaleUnits(padDen, 2, padNum, density, 2);
		}
		int barNum;
		int barDen;
		if (screenW < screenH) {
			barNum = unitSize * 9;
			barDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
		} else {
			barNum = unitSize * 9;
			barDen = density * 996;
		}
		int barWidth = LayoutMath.scaleUnits(barDen, 2, barNum, density, 2);
		int barOffsetNum;
		int barOffsetDen;
		if (screenW < screenH) {
			barOffsetNum = unitSize * 14;
			barOffsetDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
		} else {
			barOffsetNum = unitSize * 14;
			barOffsetDen = density * 996;
		}
		int barX = viewportRight - barOffsetNum / (barOffsetDen / 2) * density / 2;
		int barY = listY + listPad;
		int barH = listH - listPad * 2;
		if (!scrollable) {
			// Without a scroll bar, the rows widen into the space the bar would take.
			rowWidth += density == 2
					? (screenW < screenH
					? unitSize * 16
					/ (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
					: LayoutMath.unitsPerScale(density, 996, 2, unitSize * 16)) * density / 2
					: (screenW < screenH
					? unitSize * 20
					/ (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
					: LayoutMath.unitsPerScale(density, 996, 2, unitSize * 20)) * density / 2;
		}
		int strokePad = innerStrokeW * 10 / 128;
		// This is reset before the row loop, so the check after the loop sees only this frame's
		// rows.
		animatingRows = 0;
		SystemClock.uptimeMillis();
		GS60_Android_Main.applet.renderer.setScissor(viewportX, viewportY, viewportRight - viewportX, viewportBottom - viewportY, 1);
		// -1 means the first row never matches a previous score.
		lastRank = -1;
		lastScore = -1L;
		for (int row = 0; row < entryCount; row++) {
			int rowX = listX + rowIndent;
			int rowY = androidx.compose.foundation.gestures.a_2.b(rowHeight, rowGap, row, listY + listPad) + this.scrollOffset;
			int rowBeforeDivider = dividerRow - 1;
			int extraGap;
			if (row == rowBeforeDivider) {
				// listPad grows only after this row's rowY was computed, so this row stays put and
				// every later row moves down by dividerHeight.
				listPad += dividerHeight;
				extraGap = dividerHeight;
			} else {
				extraGap = 0;
			}
			if (rowY <= viewportY - rowHeight - extraGap) {
				// Row above the viewport: only track the shared rank of tied scores.
				int rowMode = this.viewMode;
				int rowRank = rowMode == 1 ? this.neighborGroups[this.row][this.column][row] : (int) altValueTable[this.row][this.column][row];
				long rowScore = rowMode == 1 ? keyTable[this.row][this.column][row] : altKeyTable[this.row][this.column][row];
				if (rowMode == 1) {
					if (rowScore == lastScore) {
						rowRank = lastRank;
					}
					lastRank = rowRank;
					lastScore = rowScore;
				}
			} else {
				// Rows are laid out top to bottom, so once one starts below the viewport, all
				// later rows do too.
				if (rowY > viewportBottom) {
					break;
				}
				if (row == rowBeforeDivider) {
					if (this.dividerImage == null || !this.dividerImage.isLoaded()) {
						if (this.dividerImage == null) this.dividerImage = new ImageAsset();
						this.dividerImage.loadImage("/m2_divider.png");
					}
					// The divider is 42/58 of the extra gap in height, keeps its image's aspect
					// ratio and is centred in the gap below this row.
					int dividerH = dividerHeight * 42 / 58;
					int dividerW = this.dividerImage.getWidth() * dividerH / this.dividerImage.getHeight();
					int dividerX = android.support.v4.media.q_2.d(rowWidth, dividerW, 2, rowX);
					int dividerY = android.support.v4.media.q_2.d(dividerHeight, dividerH, 2, rowY + rowHeight);
					renderer = GS60_Android_Main.applet.renderer;
					ImageAsset divider = this.dividerImage;
					int dividerLeft = dividerX << 14;
					int dividerTop = dividerY << 14;
					int dividerRight = dividerX + dividerW << 14;
					int dividerBottom = dividerY + dividerH << 14;
					renderer.drawClippedQuad(divider, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom, 0, 0, divider.getWidth() << 14, this.dividerImage.getHeight() << 14,
							findActiveRank(5));
				}
				drawLeaderboardRow(row, rowX, rowY, rowWidth, rowHeight, this.viewMode, scoreColumnX, textSize, maxScoreWidth, true);
			}
		}
		GS60_Android_Main.applet.renderer.disableScissor();
		if (animatingRows > 0) {
			applet = GS60_Android_Main.applet;
			if (16 < applet.frameDelay) {
				applet.frameDelay = 16;
			}
		}
		if (scrollable) {
			GS60_Android_Main.applet.drawScrollBar(barX, barY, barH, thumbSize, thumbOffset, barWidth, findActiveRank(1), 16115065);
		}

		// The title fills the space between the panel top and the frame, minus an inset taken from
		// the panel image width.
		int titleSpace = frameY - panelY;
		long titleInsetFixed = this.windowFillImage.getWidth() * 26 / 128 << 14;
		applet = GS60_Android_Main.applet;
		int titleHeight = titleSpace - ((int) (titleInsetFixed * applet.pixelScale >> 14) >> 14);
		int titleFontSize = (applet.screenWidth < applet.screenHeight2 ? 75 : 80) * titleHeight / 100;
		int titleColor = this.viewMode == 1 ? 14769983 : 12864582;
		applet.drawBatch.tint(0, titleColor);
		int titleY = android.support.v4.media.q_2.d(titleHeight, titleFontSize, 2, frameY - titleHeight);
		GS60_Android_Main.applet.drawText(panelX, titleY, panelWidth, titleFontSize, this.viewMode == 1 ? "World Details" : "Friend Details", 1);
		if (this.closeButtonImage == null || !this.closeButtonImage.isLoaded()) {
			if (this.closeButtonImage == null)
				this.closeButtonImage = new ImageAsset();
			this.closeButtonImage.loadImage("/m2_x2.png");
		}
		int closeBtnSize = panelWidth * 120 / 1000;
		// The close button is 12% of the panel width, centred panelFill width * 12 / 90 in from
		// the panel's top-right corner.
		int closeBtnX = panelX + panelWidth - this.windowFillImage.getWidth() * 12 / 90;
		int closeBtnHalf = closeBtnSize / 2;
		int closeBtnLeft = closeBtnX - closeBtnHalf;
		int closeBtnTop = this.windowFillImage.getWidth() * 12 / 90 + panelY - closeBtnHalf;
		applet = GS60_Android_Main.applet;
		int glowRadius = closeBtnSize / 3;
		int closeBtnTw = applet.screenWidth;
		int closeBtnTh = applet.screenHeight2;
		// This uses the same id, 74007, as the full-screen hit area.
		applet.drawTile(closeBtnLeft, closeBtnTop, closeBtnSize, closeBtnSize,
				closeBtnLeft, closeBtnTop, closeBtnSize, closeBtnSize,
				74007, 50, glowRadius, -closeBtnTw, closeBtnTw * 2, -closeBtnTh, closeBtnTh * 2, 280);
		renderer = GS60_Android_Main.applet.renderer;
		ImageAsset closeImage = this.closeButtonImage;
		int closeLeftFixed = closeBtnLeft << 14;
		int closeTopFixed = closeBtnTop << 14;
		int closeRightFixed = closeBtnLeft + closeBtnSize << 14;
		int closeBottomFixed = closeBtnTop + closeBtnSize << 14;
		renderer.drawClippedQuad(closeImage, closeLeftFixed, closeTopFixed, closeRightFixed, closeTopFixed, closeLeftFixed, closeBottomFixed, closeRightFixed, closeBottomFixed,
				0, 0, closeImage.getWidth() << 14, this.closeButtonImage.getHeight() << 14, 16777215);

		GS60_Android_Main.applet.renderer.popMatrix();
		if (this.decorImage == null || !this.decorImage.isLoaded()) {
			if (this.decorImage == null) this.decorImage = new ImageAsset();
			this.decorImage.loadImage("/m2_decor_41.png");
		}
		int decorTargetW = panelWidth * 429 / 1000;
		int decorTargetH = this.decorImage.getHeight() * decorTargetW / this.decorImage.getWidth();
		int decorX = android.support.v4.media.q_2.d(panelWidth, decorTargetW, 2, panelX);
		// The decoration is centred vertically between the frame bottom and the panel bottom, then
		// raised by half of strokeInset.
		int decorY = (frameBottom + panelY + panelHeight - decorTargetH - strokeInset) / 2;
		renderer = GS60_Android_Main.applet.renderer;
		ImageAsset decor = this.decorImage;
		int decorLeftFixed = decorX << 14;
		int decorTopFixed = decorY << 14;
		int decorRightFixed = decorX + decorTargetW << 14;
		int decorBottomFixed = decorY + decorTargetH << 14;
		renderer.drawClippedQuad(decor, decorLeftFixed, decorTopFixed, decorRightFixed, decorTopFixed, decorLeftFixed, decorBottomFixed, decorRightFixed, decorBottomFixed,
				0, 0, decor.getWidth() << 14, this.decorImage.getHeight() << 14,
				this.viewMode == 1 ? 11551251 : 12796218);
		drawPlayerCountPanel(headerCenterX, headerTop, headerWidth, headerSize, headerInnerH);
		GS60_Android_Main.applet.renderer.popMatrix();
	}

   /**
    * Draws the friends animation, tinted for the current screen.
    * @param avatarX X position
    * @param y Y position
    * @param size Width the animation is scaled to
    * @param animate True to advance the animation by the elapsed frame time
    */
   public final void drawOpponentAvatar(int avatarX, int y, int size, boolean animate)
   {
      // Tint depends on the current screen
      loadLeaderboardAnimations();
      // This check comes first, so it overrides every screen-based tint below.
      if (GS60_Android_Main.applet.highScore < 2) {
         AnimationPlayer.setColor(this.friendsAnim, 1, 13913155);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
         AnimationPlayer.setColor(this.friendsAnim, 1, 13978691);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.helpScreen && this.compact) {
         AnimationPlayer.setColor(this.friendsAnim, 1, 6561311);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardState) {
         AnimationPlayer.setColor(this.friendsAnim, 1, 13913155);
      } else {
         AnimationPlayer.setColor(this.friendsAnim, 1, 13913155);
      }

      // Fixed-point scale from the animation's own width. A size of 100 on a 50-wide animation
      // gives 32768, i.e. 2.0.
      int scale = (size << 14) / GS60_Android_Main.applet.animations.getCoord(this.friendsAnim, "Width", 0);
      if (animate) {
         int frame = GS60_Android_Main.applet.eventCount;
         // Elapsed values below 0 or above 200 advance the animation by nothing, so a stall does
         // not make it jump.
         if (frame < 0 || frame > 200) {
            frame = 0;
         }
         GS60_Android_Main.applet.animations.updateInstance(this.friendsAnim, frame);
      }
      // Scaling pivots on the avatar position. The popMatrix below must stay paired with this
      // call.
      GS60_Android_Main.applet.renderer.transformAround(scale, scale, avatarX << 14, y << 14, 0);
      GS60_Android_Main.applet.animations.drawInstance(this.friendsAnim, avatarX, y, 3);
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Renders the Facebook button that logs in or invites friends.
    * @param x Button X position
    * @param y Button Y position
    * @param width Button width
    * @param btnHeight Button height
    * @param actionId Action ID for touch region
    */
   public final void drawInviteButton(int x, int y, int width, int btnHeight, int actionId)
   {
      // Load button graphics if needed
      if (this.facebookButtonImage == null || !this.facebookButtonImage.loaded) {
         // An existing asset is reused and only reloaded when its image is not loaded.
         if (this.facebookButtonImage == null) {
            this.facebookButtonImage = new ImageAsset();
         }
         this.facebookButtonImage.loadImage("/m2_home_facebook_button2.png");
      }
      if (this.actionButtonImage == null || !this.actionButtonImage.loaded) {
         if (this.actionButtonImage == null) {
            this.actionButtonImage = new ImageAsset();
         }
         this.actionButtonImage.loadImage("/m2_action_dark_btn.png");
      }

      // Register touch region
      GS60_Android_Main.applet.renderer.registerHitArea(x, y, width, btnHeight, actionId, 792);

      // Check hover
      boolean hover = false;
      // Hover is tested only while dirty is set, against the button rectangle shifted by the
      // camera offset.
      if (GS60_Android_Main.applet.dirty
             && GS60_Android_Main.applet.mouseX >= x - GS60_Android_Main.applet.cameraX && GS60_Android_Main.applet.mouseX <= x - GS60_Android_Main.applet.cameraX + width
             && GS60_Android_Main.applet.killSwitchId >= y - GS60_Android_Main.applet.cameraY && GS60_Android_Main.applet.killSwitchId <= y - GS60_Android_Main.applet.cameraY + btnHeight) {
         hover = true;
      }
      // Each call overwrites promptShown with this button's hover result.
      GS60_Android_Main.applet.promptShown = hover;

      // Apply scale
      int scale = GS60_Android_Main.applet.focusIndex == actionId && actionId != 0 ? 15564 : 16384;
      // Scaling is done around the button centre, in 14-bit fixed point, so the press shrink stays
      // centred. popMatrix at the end undoes it.
      GS60_Android_Main.applet.renderer.transformAround(scale, scale, (x + width / 2) << 14, (y + btnHeight / 2) << 14, 0);

      // Draw background
      int quadMode = GS60_Android_Main.applet.drawSpriteAlpha(this.actionButtonImage, x, y, width, btnHeight,
                                                                  this.actionButtonImage.width, this.actionButtonImage.height, this.actionButtonImage.width / 3, this.actionButtonImage.height / 3, 9);

      // Draw icon
      int fbWidth = this.facebookButtonImage.width;
      int iconSize = this.actionButtonImage.width * 28 / 60 << 14;
      // The long cast keeps the product of two 14-bit fixed-point values from overflowing int. For
      // example, 60 px art gives 28 << 14, and a quadMode of 16384 (1.0) brings it back to 28 px.
      // A btnHeight of 80 then leaves an icon of 52.
      iconSize = (int)((long)iconSize * quadMode >> 14) >> 14;
      iconSize = btnHeight - iconSize;
      // iconSize is btnHeight minus the inset, so pad is half the inset and centres the icon
      // vertically. With the numbers above, pad = 14 and padX = 11.
      int pad = (btnHeight - iconSize) / 2;
      int padX = pad * 8 / 10;
      GS60_Android_Main.applet.renderer.drawClippedQuad(this.facebookButtonImage,
                               (x + padX) << 14, (y + pad) << 14, (x + padX + iconSize) << 14, (y + pad) << 14,
                               (x + padX) << 14, (y + pad + iconSize) << 14, (x + padX + iconSize) << 14, (y + pad + iconSize) << 14,
                               0, 0, fbWidth << 14, fbWidth << 14, 16777215);

      // Draw text
      GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
      int margin = btnHeight * 27 / 100;
      int textX = x + padX + iconSize + pad / 4;
      int textY = androidx.concurrent.futures.a_2.a(margin, 95, 100, y);
      GS60_Android_Main.applet.drawText(textX, textY, width - iconSize - padX * 2 - pad / 2, btnHeight - margin * 2,
                              GS60_FacebookConnectMgr.isLoggedIn() ? "Invite Friends!" : "Log In!", 1);

      // Restore matrix
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Draws the players animation, tinted for the current screen.
    * @param avatarX X position
    * @param y Y position
    * @param size Width the animation is scaled to
    * @param animate True to advance the animation by the elapsed frame time
    */
   public final void drawPlayerAvatar(int avatarX, int y, int size, boolean animate)
   {
      // Tint depends on the current screen
      loadLeaderboardAnimations();
      // This check comes first, so it overrides every screen-based tint below.
      if (GS60_Android_Main.applet.highScore < 2) {
         AnimationPlayer.setColor(this.currentLayer, 1, 14826767);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
         AnimationPlayer.setColor(this.currentLayer, 1, 12730653);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.helpScreen && this.compact) {
         AnimationPlayer.setColor(this.currentLayer, 1, 14958624);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardState) {
         AnimationPlayer.setColor(this.currentLayer, 1, 14967872);
      } else {
         AnimationPlayer.setColor(this.currentLayer, 1, 14967872);
      }

      // Fixed-point scale from the animation's own width. A size of 100 on a 50-wide animation
      // gives 32768, i.e. 2.0.
      int scale = (size << 14) / GS60_Android_Main.applet.animations.getCoord(this.currentLayer, "Width", 0);
      if (animate) {
         int frame = GS60_Android_Main.applet.eventCount;
         // Elapsed values below 0 or above 200 advance the animation by nothing, so a stall does
         // not make it jump.
         if (frame < 0 || frame > 200) {
            frame = 0;
         }
         GS60_Android_Main.applet.animations.updateInstance(this.currentLayer, frame);
      }
      // Scaling pivots on the avatar position. The popMatrix below must stay paired with this
      // call.
      GS60_Android_Main.applet.renderer.transformAround(scale, scale, avatarX << 14, y << 14, 0);
      GS60_Android_Main.applet.animations.drawInstance(this.currentLayer, avatarX, y, 3);
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Renders the panel showing how many players or friends played.
    * @param panelX X position
    * @param panelY Y position
    * @param panelWidth Panel width
    * @param panelHeight Panel height
    * @param avatarSize Base size of the avatar animation
    */
   public final void drawPlayerCountPanel(int panelX, int panelY, int panelWidth, int panelHeight, int avatarSize)
   {
      // One buffer is reused, first for the count text and then for the suffix, and it is cleared
      // before each use.
      StringBuffer buf = new StringBuffer(1024);

      // The inset is 7/90 of the background art width, e.g. 7 px for 90 px art.
      int pad = this.windowFillImage.width * 7 / 90;

      // Draw panel background with transparency
      GS60_Android_Main.applet.renderer.alpha = 178;
      GS60_Android_Main.applet.drawNinePatch(this.windowFillImage,
                                panelX, panelY, panelWidth, panelHeight,
                                this.windowFillImage.width, this.windowFillImage.height,
                                this.windowFillImage.width / 3, this.windowFillImage.height / 4,
                                0, 17, findActiveRank(0), GS60_Android_Main.applet.cardSpacing);

      // Draw panel border
      GS60_Android_Main.applet.renderer.alpha = 255;
      GS60_Android_Main.applet.drawNinePatch(this.windowStrokeImage,
                                panelX, panelY, panelWidth, panelHeight,
                                this.windowStrokeImage.width, this.windowStrokeImage.height,
                                this.windowStrokeImage.width / 3, this.windowStrokeImage.height / 4,
                                0, 17, findActiveRank(0), GS60_Android_Main.applet.cardSpacing);

      // Draw the avatar and pick the count to show
      int avatarX;
      int count;
      if (this.viewMode == 1) {
         avatarX = panelX + pad;
         int centerY = panelHeight / 2 + panelY;
         // A negative timer restarts at 0. Otherwise it accumulates the elapsed frame time.
         if (this.playersAnimTime < 0) {
            this.playersAnimTime = 0;
         } else {
            this.playersAnimTime += GS60_Android_Main.applet.eventCount;
         }
         // The avatar animates only for live results. Past results keep a frozen frame. Its size
         // is 143% of avatarSize, e.g. 100 becomes 143.
         drawPlayerAvatar(avatarX, centerY, avatarSize * 143 / 100, !this.compact);

         if (this.compact) {
            count = this.pastPlayerCounts[this.row][this.column];
         } else {
            count = this.boardPlayerCounts[this.row][this.column];
         }
      } else {
         avatarX = panelX + pad;
         int centerY = panelHeight / 2 + panelY;
         if (this.friendsAnimTime < 0) {
            this.friendsAnimTime = 0;
         } else {
            this.friendsAnimTime += GS60_Android_Main.applet.eventCount;
         }
         // The friends avatar uses 130% of avatarSize, e.g. 100 becomes 130.
         drawOpponentAvatar(avatarX, centerY, avatarSize * 130 / 100, !this.compact);

         // A positive flag takes one off the friend count
         if (this.compact) {
            // A zero count with a positive flag gives -1 here. The clamp before formatting turns
            // it back into 0.
            count = this.pastFriendSelfFlags[this.row][this.column] <= 0
                  ? this.pastFriendCounts[this.row][this.column]
                  : this.pastFriendCounts[this.row][this.column] - 1;
         } else {
            count = this.friendSelfFlags[this.row][this.column] <= 0
                  ? this.friendCounts[this.row][this.column]
                  : this.friendCounts[this.row][this.column] - 1;
         }
      }

      GS60_Android_Main.applet.drawBatch.tint(0, 5117187);
      // Text takes 27/66 of the panel height when screenHeight is below screenHeight2, else 29/66.
      // A 66 px panel gives 27 or 29 px, and numbers are 1.3 times that, e.g. 35.
      int textHeight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2 ? 27 : 29) * panelHeight / 66;
      int numberHeight = textHeight * 13 / 10;
      int textX = androidx.concurrent.futures.a_2.a(avatarSize, 65, 100, avatarX);
      int textY = android.support.v4.media.q_2.d(panelHeight, textHeight, 2, panelY);

      // Format the count, never negative
      GS60_Android_Main.applet.drawBatch.tint(0, 5117187);
      buf.setLength(0);
      if (count < 0) {
         count = 0;
      }
      appendScore(buf, count);
      String countText = buf.toString();

      int countWidth = GS60_Android_Main.applet.fitTextWidth(panelWidth, numberHeight, countText);
      // The badge is never narrower than "00", so single digits keep the same badge. Half the
      // number height is added as padding.
      int minWidth = GS60_Android_Main.applet.fitTextWidth(panelWidth, numberHeight, "00");
      int badgeTextWidth = countWidth < minWidth ? minWidth : countWidth;
      int badgeWidth = numberHeight / 2 + badgeTextWidth;
      int badgeHeight = numberHeight * 9 / 10;
      // Width left after the text start, 1.5 insets and the badge.
      int freeWidth = panelX + panelWidth - textX - pad * 15 / 10 - badgeWidth;

      int scaleDivisor;
      if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) {
         // The ratio is the larger screen height over the smaller one, in 14-bit fixed point.
         // 22937 is about 1.4, so 1080 against 1920 (ratio 29127) takes the 765 factor.
         int ratio = GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight
               ? (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight
               : (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
         scaleDivisor = ratio <= 22937
               ? GS60_Android_Main.applet.frameCounter * 795
               : GS60_Android_Main.applet.frameCounter * 765;
      } else {
         scaleDivisor = GS60_Android_Main.applet.frameCounter * 996;
      }
      int textSpace = gi.b(this.layoutUnit * 7 / (scaleDivisor / 2), GS60_Android_Main.applet.frameCounter, 2, freeWidth);

      // Text before the count
      String prefix;
      if (!this.compact) {
         if (this.viewMode == 1) {
            // Only exactly 1 takes the singular. Zero uses the plural wording.
            if (count == 1) {
               prefix = "There is ";
            } else {
               prefix = "There are ";
            }
         } else {
            prefix = "You have ";
         }
      } else if (this.viewMode == 1) {
         if (count == 1) {
            prefix = "There was ";
         } else {
            prefix = "There were ";
         }
      } else {
         prefix = "You played against ";
      }

      // Text after the count
      buf.setLength(0);
      if (this.viewMode == 1) {
         if (count == 1) {
            buf.append(" player");
         } else {
            buf.append(" players");
         }
      } else if (this.compact) {
         if (count == 1) {
            buf.append(" Friend");
         } else {
            buf.append(" Friends");
         }
      } else if (count == 1) {
         buf.append(" Friend playing");
      } else {
         buf.append(" Friends playing");
      }
      boolean past = this.compact;
      if (past) {
         buf.append("!");
      } else if (this.row == 0) {
         // Reached only when past is false, so the day period ends with " today!" and any other
         // period with " this week!".
         buf.append(past ? " yesterday!" : " today!");
      } else {
         buf.append(past ? " last week!" : " this week!");
      }
      String suffix = buf.toString();

      int prefixWidth = GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, textHeight, prefix);
      // The text space is split in proportion to the natural widths of prefix and suffix. A prefix
      // of 120 and a suffix of 280 sharing 300 get 90 and 210.
      int prefixAllocWidth = textSpace * prefixWidth
            / (prefixWidth + GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, textHeight, suffix));
      int suffixAllocWidth = textSpace - prefixAllocWidth;

      GS60_Android_Main.applet.drawText(textX, textY, prefixAllocWidth, textHeight, prefix, 2);
      // The count colour differs between the players and friends panels.
      GS60_Android_Main.applet.drawBatch.tint(0, this.viewMode == 1 ? 9384472 : 10427670);

      int badgeScale;
      if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) {
         int ratio = GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight
               ? (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight
               : (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
         badgeScale = this.layoutUnit * 4 / ((ratio <= 22937
               ? GS60_Android_Main.applet.frameCounter * 795
               : GS60_Android_Main.applet.frameCounter * 765) / 2);
      } else {
         badgeScale = LayoutMath.unitsPerScale(GS60_Android_Main.applet.frameCounter, 996, 2, this.layoutUnit * 4);
      }

      // The badge is pulled left by overlap into the prefix's share, and the suffix gets overlap
      // added back below, so the total width still equals textSpace.
      int overlap = badgeScale * GS60_Android_Main.applet.frameCounter / 2;
      int badgeX = textX + prefixAllocWidth - overlap;
      int badgeY = android.support.v4.media.q_2.d(panelHeight, badgeHeight, 2, panelY);

      // Draw count badge
      GS60_Android_Main.applet.renderer.alpha = 128;
      GS60_Android_Main.applet.drawSpriteAlpha(this.rankPillFill,
                               badgeX, badgeY, badgeWidth, badgeHeight,
                               this.rankPillFill.width, this.rankPillFill.height,
                               this.rankPillFill.width / 4, this.rankPillFill.height / 4,
                               17, findActiveRank(0));

      // Draw count badge border
      GS60_Android_Main.applet.renderer.alpha = 255;
      GS60_Android_Main.applet.drawSpriteAlpha(this.rankPillStroke,
                               badgeX, badgeY, badgeWidth, badgeHeight,
                               this.rankPillStroke.width, this.rankPillStroke.height,
                               this.rankPillStroke.width / 4, this.rankPillStroke.height / 4,
                               17, findActiveRank(0));

      // Draw count in badge
      GS60_Android_Main.applet.drawText(badgeX,
                               androidx.concurrent.futures.a_2.a(numberHeight, 50, 1000,
                                     android.support.v4.media.q_2.d(badgeHeight, numberHeight, 2, badgeY)),
                               badgeWidth, numberHeight, countText, 1);

      // Draw suffix text
      GS60_Android_Main.applet.drawBatch.tint(0, 5117187);
      int suffixHeight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2 ? 27 : 29) * panelHeight / 66;
      // The suffix starts at the badge's right edge. Its width must keep the added overlap or it
      // shrinks by the amount the badge moved left.
      GS60_Android_Main.applet.drawText(badgeX + badgeWidth, android.support.v4.media.q_2.d(panelHeight, suffixHeight, 2, panelY),
                               suffixAllocWidth + overlap, suffixHeight, suffix, 0);
   }

    public final void drawLeaderboardTag(int x, int y, int width, int height, int resultIndex, boolean extendedMode) {
        StringBuffer buffer = new StringBuffer(1024);

        // The image is created once and reloaded on every draw until its loaded flag is set.
        if (this.percentTagImage == null || !this.percentTagImage.loaded) {
            if (this.percentTagImage == null) {
                this.percentTagImage = new ImageAsset();
            }
            this.percentTagImage.loadImage("/m2_leaderboard_percent_tag.png");
        }

        int innerY = androidx.concurrent.futures.a_2.a(height, 45, 90, y);
        // This is the tag's width, not its height. At height 83 it is 230.
        int innerHeight = height * 230 / 83;
        ImageAsset tagImg = this.percentTagImage;
        int imgW = tagImg.width;
        int imgH = tagImg.height;
        // Keeps the image's aspect ratio: a 200x100 image at width 230 is 115 high.
        int scaledHeight = imgH * innerHeight / imgW;
        int innerX = android.support.v4.media.q_2.d(width, innerHeight, 2, x);
        int contentY = androidx.concurrent.futures.a_2.a(height, 30, 83, innerY);

        int percentVal;
        // Compact or extended mode reads altPercentTable by resultIndex; otherwise bestScore at
        // the current row and column.
        if (!this.compact && !extendedMode) {
            percentVal = this.bestScore[this.row][this.column];
        } else {
            percentVal = this.altPercentTable[this.row][resultIndex];
        }

        // The tag colour is blended between two colours in proportion to percentVal out of 100.
        int fillColor = GameApplet.blendColor(16538125, 11272455, percentVal, 100);

        Renderer renderer = GS60_Android_Main.applet.renderer;
        ImageAsset img = this.percentTagImage;
        // the renderer takes 14-bit fixed-point coordinates
        int x0 = innerX << 14;
        int y0 = contentY << 14;
        int x1 = (innerX + innerHeight) << 14;
        int y1 = (contentY + scaledHeight) << 14;
        renderer.drawClippedQuad(img, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imgW << 14, imgH << 14, fillColor);

        buffer.setLength(0);
        StringBuffer label = buffer.append("Top ").append(percentVal).append("%");

        // The label fills a band from 32% to 86% of the tag height.
        int labelY = scaledHeight * 32 / 100 + contentY;
        int labelHeight = scaledHeight * 54 / 100;
        GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
        GameApplet applet = GS60_Android_Main.applet;
        String text = label.toString();
        applet.drawText(
                androidx.concurrent.futures.a_2.a(innerHeight, 5, 100, innerX),
                labelY,
                innerHeight * 90 / 100,
                labelHeight,
                text,
                1
        );
    }

    public final void sendPendingRequests() {
        if (GS60_FacebookConnectMgr.isLoggedIn()) {
            // With nothing queued, dirty2 is left set, so beginRefresh waits until there is
            // something to send.
            if (this.lastStateCount <= 0) {
                return;
            }
            // At most 50 ids go out per call; the rest stay queued in nameCache for later calls.
            int maxChunk = 50;
            StringBuffer requestIds = new StringBuffer(65535);
            String[] updatedNames = nameCache;
            int itemsToProcess = lastStateCount;
            // build comma-separated ids from cache, up to maxChunk
            int i;
            for (i = 0; i < itemsToProcess && i < maxChunk; ++i) {
                if (i > 0) requestIds.append(",");
                requestIds.append(updatedNames[i]);
                // Each slot is cleared as soon as its name is copied into the request string.
                updatedNames[i] = null;
            }
            int processed = i;
            lastStateCount -= processed;
            // compact remaining
            if (lastStateCount > 0) {
                // Every source slot lies ahead of its destination, so the ascending copy reads
                // each name before that slot is nulled or overwritten, even when more than one
                // chunk is left. With 120 pending, slots 50..119 move to 0..69.
                for (int idx = 0; idx < lastStateCount; ++idx) {
                    updatedNames[idx] = updatedNames[idx + processed];
                    updatedNames[idx + processed] = null;
                }
            }
            decoded = false;
            String idString = requestIds.toString();

            GS60_FacebookConnectMgr fbtools = GS60_Android_Main.applet.cardDeck;
            // Only the first chunk sent after dirty2 is set starts a refresh; dirty2 is cleared
            // below so later chunks don't restart it.
            if (this.dirty2) {
                fbtools.beginRefresh();
            }
            // Each id gets its own Graph request, and all of them go in one batch.
            String[] ids = idString.split(",");
            int count = ids.length;
            if (count > 0) {
                GraphRequestBatch batch = new GraphRequestBatch();
                AccessToken token = AccessToken.getCurrentAccessToken();
                for (int j = 0; j < count; ++j) {
                    GraphRequest request = GraphRequest.newGraphPathRequest(token, "", new FacebookRequestCallback2(fbtools));
                    Bundle params = new Bundle();
                    params.putString("fields", fbtools.requestFields);
                    params.putString("ids", ids[j]);
                    request.setParameters(params);
                    batch.add(request);
                }
                FacebookBatchCallback batchCallback = new FacebookBatchCallback();
                batch.addCallback(batchCallback);
                batch.executeAsync();
            }
            this.dirty2 = false;
        }
    }

    public final void drawCongratsBoard(int x, int y, int width, int height, int percent, int tint, int textColor, int animTime) {
        StringBuffer buffer = new StringBuffer(1024);
        if (this.percentRangeImage == null || !this.percentRangeImage.loaded) {
            if (this.percentRangeImage == null) {
                this.percentRangeImage = new ImageAsset();
            }
            this.percentRangeImage.loadImage("/m2_leaderboard_percentage_range_display.png");
        }

        if (this.congratsRangeImage == null || !this.congratsRangeImage.loaded) {
            if (this.congratsRangeImage == null) {
                this.congratsRangeImage = new ImageAsset();
            }
            this.congratsRangeImage.loadImage("/m2_congrats_lb_percentage_range_display.png");
        }

        ImageAsset img = this.congratsRangeImage;
        int srcW = img.width;
        int srcH = img.height;
        // The nine-patch tiles are thirds of the source, so a 90-pixel-wide image gives 30-pixel
        // corners.
        int tileW = srcW / 3;
        int tileH = srcH / 3;
        GS60_Android_Main.applet.drawSpriteAlpha(img, x, y, width, height, srcW, srcH, tileW, tileH, 9);

        // A percent of zero or less draws only the panel.
        if (percent > 0) {
            int scale;
            // An animTime of -1 means no pulse: 16384 is 1.0 in the renderer's 14-bit fixed point.
            if (animTime != -1) {
                scale = GameApplet.scaledSine(animTime, GS60_FacebookConnectMgr.isLoggedIn() ? 600 : 700, 1638);
            } else {
                scale = 16384;
            }

            GameApplet applet = GS60_Android_Main.applet;
            // The congrats screen uses its own tag image; every other screen shares the
            // leaderboard tag.
            if (applet.currentScreen2 == applet.backgroundRenderer) {
                if (this.congratsTagImage == null || !this.congratsTagImage.loaded) {
                    if (this.congratsTagImage == null) {
                        this.congratsTagImage = new ImageAsset();
                    }

                    this.congratsTagImage.loadImage("/m2_congrats_lb_percent_tag.png");
                }

                img = this.congratsTagImage;
            } else {
                if (this.percentTagImage == null || !this.percentTagImage.loaded) {
                    if (this.percentTagImage == null) {
                        this.percentTagImage = new ImageAsset();
                    }

                    this.percentTagImage.loadImage("/m2_leaderboard_percent_tag.png");
                }

                img = this.percentTagImage;
            }

            int barX = androidx.concurrent.futures.a_2.a(width, 20, 360, x);
            int barWidth = width * 320 / 360;
            int tagY = androidx.concurrent.futures.a_2.a(height, 62, 90, y);
            int tagWidth = height * 152 / 90;
            // When logged out on the congrats screen the tag is wider. At height 90 that is 223
            // instead of 152.
            if (!GS60_FacebookConnectMgr.isLoggedIn()) {
                GameApplet currentApplet = GS60_Android_Main.applet;
                if (currentApplet.currentScreen2 == currentApplet.backgroundRenderer) {
                    tagWidth = height * 223 / 90;
                }
            }

            srcW = img.width;
            srcH = img.height;
            // Keeps the image's aspect ratio: a 200x100 image at tagWidth 152 gives tagHeight 76.
            int tagHeight = srcH * tagWidth / srcW;
            // the tag is centred on the percent position along the bar
            int tagCenterX = gi.b(barWidth, percent, 100, barX + barWidth);
            int halfWidth = tagWidth / 2;
            int tagX = tagCenterX - halfWidth;
            int top = tagY << 14;
            // Scales around the tag's horizontal centre and top edge. The transform stays in
            // effect until resetTransform below, so it must come before the quad and the text.
            GS60_Android_Main.applet.renderer.transformAround(scale, scale, halfWidth + tagX << 14, top, 0);
            int left = tagX << 14;
            int right = tagX + tagWidth << 14;
            int bottom = tagY + tagHeight << 14;
            GS60_Android_Main.applet.renderer.drawClippedQuad(
                    img,
                    left,
                    top,
                    right,
                    top,
                    left,
                    bottom,
                    right,
                    bottom,
                    0,
                    0,
                    srcW << 14,
                    srcH << 14,
                    tint
            );
            GS60_Android_Main.applet.drawBatch.tint(0, textColor);
            buffer.setLength(0);
            StringBuffer label = buffer.append("TOP ").append(percent).append("%");
            GameApplet textApplet = GS60_Android_Main.applet;
            BaseScreen current = textApplet.currentScreen2;
            TriPeaksGameState congrats = textApplet.backgroundRenderer;
            // The congrats screen puts the text in a band from 38% to 88% of the tag height with a
            // 12% side margin. Other screens use 32% to 86% with 5%.
            int labelY = androidx.concurrent.futures.a_2.a(current == congrats ? 38 : 32, tagHeight, 100, tagY);
            int labelHeight = tagHeight * (current == congrats ? 50 : 54) / 100;
            int margin = (current == congrats ? tagWidth * 12 : tagWidth * 5) / 100;
            textApplet.drawText(tagX + margin, labelY, tagWidth - margin * 2, labelHeight, label.toString(), 1);
            GS60_Android_Main.applet.renderer.popMatrix();
        }

    }

    /**
     * Draws the whole leaderboard for viewMode 0, 1 or 2: the window, an optional player-count
     * title strip, the header, the rows, the footer and the scroll bar. dirtyCount drives a
     * staggered slide. At -1 everything slides down out of the list and then applyPendingTab runs.
     * At 1 everything slides up into place and dirtyCount is then reset to 0. At 0 the screen is
     * at rest, and only then does the scroller advance by delta.
     */
    public final void drawLeaderboard(int delta) {
        StringBuffer textBuffer = new StringBuffer(1024);
        int mode = this.viewMode;
        // In mode 0, panelLeft grows by eventCount each frame. A negative value is first reset to
        // 0.
        if (mode == 0) {
            int left = this.panelLeft;
            if (left < 0) {
                this.panelLeft = 0;
            } else {
                this.panelLeft = left + GS60_Android_Main.applet.eventCount;
            }
        }

        // The screen's aspect ratio (16.14 fixed point) picks the layout scale.
        int screenW = GS60_Android_Main.applet.screenHeight;
        int screenH = GS60_Android_Main.applet.screenHeight2;
        int rowUnits;
        int unitBase;
        if (screenW < screenH) {
            rowUnits = this.unitSize * 606;
            // The ratio is the long side over the short side in 16.14, so it is never below 16384.
            // 22937 is about 1.40, which splits the layout between the 795 and 765 bases.
            unitBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
        } else {
            rowUnits = (mode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1 ? 506 : 823) * this.unitSize;
            unitBase = GS60_Android_Main.applet.frameCounter * 996;
        }
        // The quotient is truncated before scaling back up. For example, with unitSize 1000,
        // frameCounter 2 and the 795 base: 606000 / 795 = 762, and 762 * 2 / 2 = 762. frameCounter
        // must be at least 1, or the divisor becomes 0 and the division throws.
        int rowSteps = rowUnits / (unitBase / 2);
        int scale = GS60_Android_Main.applet.frameCounter;
        int rowWidth = rowSteps * scale / 2;
        int unit = this.unitSize;
        int rowHeight = LayoutMath.scaleUnits(screenW < screenH
                ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                : scale * 996, 2, unit * 99, scale, 2);
        // Compact mode widens rows in mode 0 and makes them taller (118 units instead of 99) in
        // the other modes.
        if (this.compact) {
            if (mode == 0) {
                int widthUnits;
                int widthBase;
                if (screenW < screenH) {
                    widthUnits = unit * 606;
                    widthBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765;
                } else {
                    widthUnits = unit * 653;
                    widthBase = scale * 996;
                }
                rowWidth = LayoutMath.scaleUnits(widthBase, 2, widthUnits, scale, 2);
            } else {
                rowHeight = LayoutMath.scaleUnits(screenW < screenH
                        ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                        : scale * 996, 2, unit * 118, scale, 2);
            }
        }
        int gapUnits;
        int gapBase;
        if (screenW < screenH) {
            gapUnits = unit * 5;
            gapBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            gapUnits = unit * 4;
            gapBase = scale * 996;
        }
        int rowGap = LayoutMath.scaleUnits(gapBase, 2, gapUnits, scale, 2);

        // Each texture is created once and reloaded every frame until it reports loaded. Widths
        // read later assume windowFillImage and windowStrokeImage are non-null after this point.
        if (this.windowFillImage == null || !this.windowFillImage.isLoaded()) {
            if (this.windowFillImage == null) {
                this.windowFillImage = new ImageAsset();
            }
            this.windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.windowStrokeImage == null || !this.windowStrokeImage.isLoaded()) {
            if (this.windowStrokeImage == null) {
                this.windowStrokeImage = new ImageAsset();
            }
            this.windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.rowStrokeImage == null || !this.rowStrokeImage.isLoaded()) {
            if (this.rowStrokeImage == null) {
                this.rowStrokeImage = new ImageAsset();
            }
            this.rowStrokeImage.loadImage("/m2_leaderboard_row_stroke_color.png");
        }
        if (this.rowFillImage == null || !this.rowFillImage.isLoaded()) {
            if (this.rowFillImage == null) {
                this.rowFillImage = new ImageAsset();
            }
            this.rowFillImage.loadImage("/m2_leaderboard_row_fill_color.png");
        }

        int fillSize = this.windowFillImage.getWidth();
        screenW = GS60_Android_Main.applet.screenHeight;
        screenH = GS60_Android_Main.applet.screenHeight2;
        unit = this.unitSize;
        int panelXUnits;
        int panelXBase;
        if (screenW < screenH) {
            panelXUnits = unit * 11;
            panelXBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
        } else {
            panelXUnits = unit * 182;
            panelXBase = GS60_Android_Main.applet.frameCounter * 996;
        }
        int panelXSteps = panelXUnits / (panelXBase / 2);
        scale = GS60_Android_Main.applet.frameCounter;
        int panelX = panelXSteps * scale / 2;
        int panelYUnits;
        int panelYBase;
        if (screenW < screenH) {
            panelYUnits = this.unitSize * 302;
            panelYBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            panelYUnits = this.unitSize * 84;
            panelYBase = scale * 996;
        }
        int panelY = LayoutMath.scaleUnits(panelYBase, 2, panelYUnits, scale, 2);
        int panelWUnits;
        int panelWBase;
        if (screenW < screenH) {
            panelWUnits = this.unitSize * 680;
            panelWBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            panelWUnits = this.unitSize * 726;
            panelWBase = scale * 996;
        }
        int panelW = LayoutMath.scaleUnits(panelWBase, 2, panelWUnits, scale, 2);
        if (!this.compact) {
            int xUnits;
            int xBase;
            if (screenW < screenH) {
                xUnits = this.unitSize * 11;
                xBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                xUnits = (this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1 ? 333 : 12) * this.unitSize;
                xBase = scale * 996;
            }
            panelX = LayoutMath.scaleUnits(xBase, 2, xUnits, scale, 2);
            int wUnits;
            int wBase;
            if (screenW < screenH) {
                wUnits = this.unitSize * 680;
                wBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                wUnits = (this.viewMode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1 ? 574 : 896) * this.unitSize;
                wBase = scale * 996;
            }
            panelW = LayoutMath.scaleUnits(wBase, 2, wUnits, scale, 2);
            mode = this.viewMode;
            int headerUnits;
            int headerBase;
            if (screenW < screenH) {
                headerUnits = (mode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1 ? 389 : mode == 0 ? 55 : 302) * this.unitSize;
                headerBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                headerUnits = (mode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1 ? 21 : mode == 0 ? 55 : 83) * this.unitSize;
                headerBase = scale * 996;
            }
            int headerTop = headerUnits / (headerBase / 2) * scale / 2;
            if (mode == 0 && GS60_Android_Main.applet.achievementManager.softKeyMode == 1) {
                if (screenW < screenH) {
                    int topUnits = this.unitSize * 392;
                    // In portrait, this layout lifts the panel by 9/128 of the fill texture width.
                    panelY = LayoutMath.scaleUnits((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765, 2, topUnits, scale, 2) - this.windowFillImage.getWidth() * 9 / 128;
                } else {
                    panelY = this.unitSize * 21 / (scale * 996 / 2) * scale / 2;
                }
            } else {
                int yUnits;
                int yBase;
                if (screenW < screenH) {
                    yUnits = (mode == 0 ? 56 : 83) * this.unitSize;
                    yBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765;
                } else {
                    yUnits = (mode == 0 ? 55 : 83) * this.unitSize;
                    yBase = scale * 996;
                }
                panelY = LayoutMath.scaleUnits(yBase, 2, yUnits, scale, 2);
            }
        }

        int panelHeightUnits = this.boardHeight;
        scale = GS60_Android_Main.applet.frameCounter;
        int panelH = gi.A(fillSize, 26, 128, panelHeightUnits * scale / 2 - rowGap - panelY, 0);
        int countInset;
        int countH;
        int countW;
        int countY;
        int countX;
        // Modes 1 and 2 outside compact mode reserve a title strip above the list for the
        // player-count panel. The zeros below are never drawn, because drawPlayerCountPanel runs
        // only under the same condition.
        countPanel:
        {
            if (!this.compact) {
                mode = this.viewMode;
                if (mode == 1 || mode == 2) {
                    screenW = GS60_Android_Main.applet.screenHeight;
                    screenH = GS60_Android_Main.applet.screenHeight2;
                    int titleHeight = (screenW < screenH
                            ? this.unitSize * 95 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? scale * 795 : scale * 765) / 2)
                            : LayoutMath.unitsPerScale(scale, 996, 2, this.unitSize * 95)) * scale / 2;
                    int titleBorder = this.windowFillImage.getWidth() * 7 / 90;
                    countInset = titleHeight - titleBorder * 2;
                    int halfInset = countInset / 2;
                    countX = panelX + halfInset;
                    countY = panelY - this.windowFillImage.getWidth() / 90;
                    countW = panelW - halfInset;
                    countH = androidx.concurrent.futures.a_2.a(fillSize, 2, 90, titleHeight);
                    int shift = titleHeight - titleBorder;
                    screenW = GS60_Android_Main.applet.screenHeight;
                    screenH = GS60_Android_Main.applet.screenHeight2;
                    int padUnits;
                    int padBase;
                    if (screenW < screenH) {
                        padUnits = this.unitSize * 8;
                        padBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
                    } else {
                        padUnits = this.unitSize * 8;
                        padBase = GS60_Android_Main.applet.frameCounter * 996;
                    }
                    int padSteps = padUnits / (padBase / 2);
                    scale = GS60_Android_Main.applet.frameCounter;
                    // panelH shrinks by exactly the amount panelY moves down below (both use 8
                    // units on the same base), so the bottom edge stays put. The two values must
                    // change together.
                    panelH -= shift - padSteps * scale / 2;
                    int shiftUnits;
                    int shiftBase;
                    if (screenW < screenH) {
                        shiftUnits = this.unitSize * 8;
                        shiftBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? scale * 795 : scale * 765;
                    } else {
                        shiftUnits = this.unitSize * 8;
                        shiftBase = scale * 996;
                    }
                    panelY += shift - shiftUnits / (shiftBase / 2) * scale / 2;
                    break countPanel;
                }
            }
            countX = 0;
            countW = 0;
            countY = 0;
            countInset = 0;
            countH = 0;
        }

        int fillW = this.windowFillImage.getWidth();
        int fillH = this.windowFillImage.getHeight();
        // renderer.alpha is shared state. The window fill is drawn at 178 and alpha must go back
        // to 255 before anything else is drawn.
        GS60_Android_Main.applet.renderer.alpha = 178;
        ImageAsset fillTexture = this.windowFillImage;
        int fillBannerOffset;
        // The banner height times 2 is scaled by the 16.14 zoomFactor: offset = 2 * h * 16384 /
        // zoomFactor. With h = 50, zoom 16384 gives 100 and zoom 32768 gives 50. zoomFactor must
        // not be 0.
        if (GS60_Android_Main.applet.adManager.canShow) {
            fillBannerOffset = (int) ((long) (GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14)
                    * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            fillBannerOffset = 0;
        }
        GS60_Android_Main.applet.drawSpriteAlpha(fillTexture, panelX, panelY, panelW, panelH + fillBannerOffset, fillW, fillH,
                fillW / 3, fillH / 3, 1, findActiveRank(0));
        GS60_Android_Main.applet.renderer.alpha = 255;

        int strokeW = this.windowStrokeImage.getWidth();
        int strokeH = this.windowStrokeImage.getHeight();
        ImageAsset strokeTexture = this.windowStrokeImage;
        int strokeBannerOffset;
        if (GS60_Android_Main.applet.adManager.canShow) {
            strokeBannerOffset = (int) ((long) (GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14)
                    * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            strokeBannerOffset = 0;
        }
        GS60_Android_Main.applet.drawSpriteAlpha(strokeTexture, panelX, panelY, panelW, panelH + strokeBannerOffset, strokeW, strokeH,
                strokeW / 3, strokeH / 3, 1, findActiveRank(0));

        // Insets are 16/128 of the stroke texture width. For example, a 128-wide stroke gives 16
        // at the top and sides and 32 at the bottom, since listH subtracts three borders.
        int border = strokeW * 16 / 128;
        int listX = panelX + border;
        int listY = panelY + border;
        int doubleBorder = border * 2;
        int listW = panelW - doubleBorder;
        int listH = panelH - doubleBorder - border;

        mode = this.viewMode;
        // Rows only exist once the mode's data is present: hovered for mode 1, loaded for mode 2,
        // visible for mode 0. Compact mode 0 shows no rows for row 0.
        int rowCount;
        if (mode == 1) {
            if (this.compact) {
                rowCount = this.entryCounts[this.row];
            } else if (this.hovered) {
                rowCount = this.neighborCounts[this.row][this.column];
            } else {
                rowCount = 0;
            }
        } else if (mode == 2) {
            if (this.compact) {
                rowCount = this.entryCounts[this.row];
            } else if (this.loaded) {
                rowCount = this.rankFlags[this.row][this.column];
            } else {
                rowCount = 0;
            }
        } else if (this.compact) {
            if (this.row != 0) {
                rowCount = this.rankCount;
            } else {
                rowCount = 0;
            }
        } else if (this.visible) {
            rowCount = this.rankCount;
        } else {
            rowCount = 0;
        }
        // Only used to size the rank column. Compact mode always measures 51. Mode 1 uses its last
        // link, or 1 when the list is empty. Other modes use rowCount.
        int rankValue = this.compact ? 51 : mode == 1 ? rowCount == 0 ? 1 : this.neighborLinks[this.row][this.column][rowCount - 1] : rowCount;
        // Text is 39/99 of the row height and the font is 80 % of that. For example, rowHeight 99
        // gives 39 and 31.
        int textHeight = rowHeight * 39 / 99;
        GS60_Android_Main.applet.drawBatch.tint(0, 5317632);
        textBuffer.setLength(0);
        textBuffer.append("Rank: ");
        textBuffer.append(rankValue);
        String rankText = textBuffer.toString();
        int rankScreen = GS60_Android_Main.applet.screenHeight;
        int fontSize = textHeight * 8 / 10;
        int rankTextWidth = GS60_Android_Main.applet.fitTextWidth(rankScreen, fontSize, rankText);
        int halfText = textHeight / 2;
        int tieRun = 1;
        int rankColumnWidth = rankTextWidth + halfText;
        int scoreColumnWidth = 0;
        int dividerIndex = -1;
        // Measure the widest rank and score texts; find where the divider goes.
        for (int i = 0; i < rowCount; i++) {
            long value;
            if (this.compact) {
                mode = this.viewMode;
                if (mode == 0) {
                    value = this.altScores[this.row][i];
                } else {
                    int rowIndex = this.row;
                    value = this.rowScoreValues[rowIndex][this.cellHeights[rowIndex][i]];
                }
                // In compact mode 1 the rank column must also fit the formatted value text.
                if (mode == 1) {
                    textBuffer.setLength(0);
                    int rowIndex = this.row;
                    appendScore(textBuffer, this.formattedValues[rowIndex][this.cellHeights[rowIndex][i]]);
                    String formattedText = textBuffer.toString();
                    int width = GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, fontSize, formattedText) + halfText;
                    if (rankColumnWidth < width) {
                        rankColumnWidth = width;
                    }
                }
            } else {
                mode = this.viewMode;
                if (mode == 1) {
                    int rowIndex = this.row;
                    int[][] rowIds = this.cardIds[rowIndex];
                    int columnIndex = this.column;
                    int[] ids = rowIds[columnIndex];
                    int id = ids[i];
                    value = id;
                    if (i > 0) {
                        int previous = i - 1;
                        if (id == ids[previous]) {
                            tieRun++;
                        } else {
                            tieRun = 1;
                        }
                        // Mode 1 divider: the first row whose link exceeds the previous link by
                        // more than the current tieRun. With distinct ids and links 1, 2, 5, the
                        // check at i = 2 finds 5 > 2 + 1, so dividerIndex is 2.
                        if (dividerIndex == -1) {
                            int[] links = this.neighborLinks[rowIndex][columnIndex];
                            if (links[i] > links[previous] + tieRun) {
                                dividerIndex = i;
                            }
                        }
                    }
                } else if (mode == 2) {
                    // Mode 2 divider: the first row whose stored value is above its 1-based
                    // position. For values 1, 2, 9, row 2 has 9 > 3.
                    if (i > 0 && dividerIndex == -1 && this.altValueTable[this.row][this.column][i] > i + 1) {
                        dividerIndex = i;
                    }
                    value = this.altKeyTable[this.row][this.column][i];
                } else {
                    value = this.cardKeys[this.row][i];
                }
            }
            textBuffer.setLength(0);
            appendScore(textBuffer, value);
            String scoreText = textBuffer.toString();
            int width = GS60_Android_Main.applet.fitTextWidth(
                    GS60_Android_Main.applet.screenHeight * GS60_Android_Main.applet.frameCounter / 2, fontSize, scoreText);
            if (width > scoreColumnWidth) {
                scoreColumnWidth = width;
            }
        }

        int lastRow = rowCount - 1;
        // rowCount rows plus one gap between each pair. For example, 3 rows of 40 with gap 5 give
        // 130. With no rows this gives -rowGap.
        int contentHeight = rowGap * lastRow + rowHeight * rowCount;
        mode = this.viewMode;
        int highlightExtra;
        int highlightPanel;
        // The highlight space is reserved once here. Each row in the loop that matches the
        // player's team adds the same space to offsetY.
        if (mode == 0) {
            if (GS60_Android_Main.applet.achievementManager.softKeyMode != 1 || this.compact) {
                screenW = GS60_Android_Main.applet.screenHeight;
                screenH = GS60_Android_Main.applet.screenHeight2;
                int extraSteps;
                if (screenW < screenH) {
                    extraSteps = this.unitSize * 48 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765) / 2);
                } else {
                    int extraUnits = this.unitSize * 48;
                    extraSteps = LayoutMath.unitsPerScale(GS60_Android_Main.applet.frameCounter, 996, 2, extraUnits);
                }
                highlightExtra = extraSteps * GS60_Android_Main.applet.frameCounter / 2;
                if (!this.compact) {
                    if (screenW < screenH) {
                        // The prompt panel is 2.4 row heights less highlightExtra in portrait, and
                        // about 1.5 row heights (268/178) in landscape.
                        highlightPanel = rowHeight * 240 / 100 - highlightExtra;
                    } else {
                        highlightPanel = rowHeight * 268 / 178;
                    }
                } else {
                    highlightPanel = 0;
                }
                contentHeight += highlightExtra + highlightPanel;
            } else {
                highlightPanel = 0;
                highlightExtra = 0;
            }
        } else {
            highlightPanel = 0;
            highlightExtra = 0;
        }
        // Measuring calls (draw false). Pass 1 calls the same helpers with draw true, so both must
        // give the same heights for the layout to match. A gap is added only when a header or
        // footer exists.
        int headerTotal = drawDailyBonusPanel(0, 0, rowWidth, mode, false)
                + drawLeaderboardPanel(false, 0, 0, rowWidth, rowCount, this.viewMode);
        int headerHeight = headerTotal > 0 ? headerTotal + rowGap : headerTotal;
        int footerTotal = drawResultPanel(0, 0, rowWidth, this.viewMode, false);
        int footerHeight = footerTotal != 0 ? footerTotal + rowGap : footerTotal;
        int dividerHeight;
        if (dividerIndex >= 0) {
            dividerHeight = rowHeight * 58 / 99;
        } else {
            dividerHeight = 0;
        }
        int totalHeight = android.support.v4.media.q_2.C(headerHeight, footerHeight, dividerHeight, contentHeight);
        if (headerHeight > 0) {
            totalHeight += this.windowStrokeImage.getWidth() * 2 / 90;
        }
        if (footerHeight > 0) {
            totalHeight = this.windowStrokeImage.getWidth() * 2 / 90 + totalHeight;
        }
        // Taken before totalHeight is raised to listH, so it reflects only real overflow. After
        // the clamp, minScroll is never positive.
        boolean canScroll = totalHeight > listH;
        if (totalHeight < listH) {
            totalHeight = listH;
        }
        int minScroll = -(totalHeight - listH);
        int thumbPos;
        int thumbSize;
        if (minScroll <= 0) {
            boolean changed = this.cardChanged;
            Scroller scroller = this.normalView;
            if (changed) {
                int target = this.selectedIndex;
                if (target == -1) {
                    this.bonusCount = 0;
                    this.selectedIndex = -2;
                } else if (target >= 0) {
                    // Scroll so that the selected row sits in the middle of the list
                    this.bonusCount = minScroll == 0 ? 0
                            : ((listH - rowHeight - highlightExtra - (dividerIndex >= 0 && dividerIndex <= target ? dividerHeight * 2 : 0)) / 2
                            - (rowHeight + rowGap) * target - headerHeight << 14) / -minScroll;
                    this.selectedIndex = -2;
                }
                // bonusCount is a 16.14 fraction of the scroll range, from 0 at the top to -16384
                // at the bottom. For example, bonusCount -8192 with minScroll -1000 gives offset
                // -500. The result is then clamped to [minScroll, 0].
                int offset = (int) ((long) this.bonusCount * (-minScroll << 14) >> 14) >> 14;
                this.scrollOffset = offset;
                if (offset > 0) {
                    this.scrollOffset = 0;
                } else if (offset < minScroll) {
                    this.scrollOffset = minScroll;
                }
                this.cardChanged = false;
                scroller.start(72);
                scroller.setBounds(listX, listY, listW, listH);
                // The scroller's position grows downward while scrollOffset grows upward, hence
                // the negation here and again when reading the position back.
                scroller.placeAxis(1, totalHeight, -this.scrollOffset);
            }
            // While a slide runs, the scroller is updated with 0 so the list does not move under
            // the animation.
            scroller.update(this.dirtyCount == 0 ? delta : 0);
            int offset = -scroller.getPosition(1);
            this.scrollOffset = offset;
            // Stores the position back in the same fraction, so a later cardChanged keeps the same
            // relative place even if totalHeight has changed. minScroll 0 is special-cased to
            // avoid a division by zero.
            this.bonusCount = minScroll == 0 ? 0 : (offset << 14) / -minScroll;
            // thumbSize = listH * listH / totalHeight. For example, listH 400 with totalHeight
            // 1000 gives 160.
            thumbSize = listH * listH / (listH - minScroll);
            thumbPos = minScroll == 0 ? 0 : gi.w(listH, thumbSize, offset, minScroll);
        } else {
            this.scrollOffset = 0;
            this.bonusCount = 0;
            thumbSize = listH;
            thumbPos = 0;
        }

        int listRight = listW + listX;
        screenH = GS60_Android_Main.applet.screenHeight2;
        int visibleBottom = GS60_Android_Main.applet.adManager.getAvailableCount() + screenH;
        // Converts the visible bottom edge (screen plus banner) into panel coordinates: (bottom -
        // cameraY) * 16384 / zoomFactor. With 1000 and cameraY 0, zoom 16384 gives 1000 and zoom
        // 32768 gives 500. The first shift is done in int, so the difference must stay below
        // 131072.
        int listBottom = (int) (((long) (visibleBottom - this.cameraY << 14) << 14) / this.zoomFactor) >> 14;
        screenW = GS60_Android_Main.applet.screenHeight;
        screenH = GS60_Android_Main.applet.screenHeight2;
        unit = this.unitSize;
        int indentUnits = unit * 30;
        int indentBase;
        if (screenW < screenH) {
            indentBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                    ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
        } else {
            indentBase = GS60_Android_Main.applet.frameCounter * 996;
        }
        int indentSteps = indentUnits / (indentBase / 2);
        scale = GS60_Android_Main.applet.frameCounter;
        int rowIndent = indentSteps * scale / 2;
        int barUnits = unit * 11;
        int scrollBarWidth = LayoutMath.scaleUnits(screenW < screenH
                ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                : scale * 996, 2, barUnits, scale, 2);
        int scrollBarX = listRight - unit * 15 / ((screenW < screenH
                ? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765
                : scale * 996) / 2) * scale / 2;
        int rowsTop = panelY + rowIndent;
        int scrollBarY = rowsTop + rowGap;
        // Reset every frame. Rows skipped above the view still update this pair, so a row whose
        // value repeats the previous one keeps the previous rank.
        this.cachedRank = -1;
        this.cachedValue = -1L;
        // Without a scroll bar, rows stretch to the panel width less a 60-unit margin.
        if (!canScroll) {
            int marginUnits;
            int marginBase;
            if (screenW < screenH) {
                marginUnits = unit * 60;
                marginBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                        ? scale * 795 : scale * 765;
            } else {
                marginUnits = unit * 60;
                marginBase = scale * 996;
            }
            rowWidth = panelW - marginUnits / (marginBase / 2) * scale / 2;
        }

        if (!this.compact) {
            mode = this.viewMode;
            if (mode == 1 || mode == 2) {
                drawPlayerCountPanel(countX, countY, countW, countH, countInset);
            }
        }
        if (!this.compact) {
            mode = this.viewMode;
            // In this prompt state cloudSave draws in place of the list, and the method returns
            // before the scissor is set and before the scroll bar. Any pending slide is settled at
            // once, because there are no rows to animate.
            if (mode == 1 && this.active2 && !this.active3 || mode == 2 && this.friendSync && !this.dirty4) {
                int promptX = panelX + rowIndent;
                int promptHeight = rowWidth * 535 / 1035;
                GS60_Android_Main.applet.cloudSave.panelMode = mode == 1 ? 3 : 4;
                GS60_Android_Main.applet.cloudSave.drawLeaderboard(promptX, rowsTop, rowWidth, promptHeight);
                int pending = this.dirtyCount;
                if (pending == -1) {
                    applyPendingTab();
                } else if (pending == 1) {
                    this.dirtyCount = 0;
                }
                return;
            }
        }

        // While a slide runs, frameDelay is capped at 16 so animation frames keep coming.
        if (this.dirtyCount != 0 && 16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
        }

        int innerPadding = strokeW * 10 / 128;
        this.pendingBonus = 0;
        // The cast to int wraps. The differences with lastPreviousTime below stay correct across
        // the wrap only if lastPreviousTime was taken from uptimeMillis and cast the same way.
        int nowMs = (int) SystemClock.uptimeMillis();
        Renderer clipRenderer = GS60_Android_Main.applet.renderer;
        int clipW = listRight - listX;
        int clipH = listBottom - listY;
        int clipBannerOffset;
        if (GS60_Android_Main.applet.adManager.canShow) {
            clipBannerOffset = (int) ((long) (GS60_Android_Main.applet.adManager.getAvailableCount() * 2 << 14)
                    * (int) (268435456L / this.zoomFactor) >> 14) >> 14;
        } else {
            clipBannerOffset = 0;
        }
        // Everything drawn from here until disableScissor is clipped to the list area, extended by
        // the banner offset. No return may be added in between, or the scissor would stay on for
        // later drawing; the loops below only use break.
        clipRenderer.setScissor(listX, listY, clipW, clipH + clipBannerOffset, 1);

        // Filled by pass 0 and read by pass 1. The per-row slide delays (40 ms steps) and the rows
        // whose arrival or exit ends the slide both depend on these values.
        int firstVisible = -1;
        int lastVisible = -1;
        int firstDrawnY = -1;
        int visibleCount = 0;
        // Pass 0 counts the visible rows, pass 1 draws them.
        for (int pass = 0; pass < 2; pass++) {
            boolean done;
            // The header leaves last ((visibleCount + 1) delays) and arrives first. With no rows
            // there is nothing else to wait for, so the header alone ends the slide.
            if (pass == 1 && headerHeight > 0) {
                int headerY = this.scrollOffset + rowsTop;
                int pending = this.dirtyCount;
                if (pending == -1) {
                    headerY = scaleStep(nowMs - this.lastPreviousTime - (visibleCount + 1) * 40, headerY, listBottom);
                    if (headerY >= listBottom) {
                        if (rowCount != 0) {
                            done = true;
                        } else {
                            applyPendingTab();
                            done = false;
                        }
                    } else {
                        done = false;
                    }
                } else {
                    if (pending == 1) {
                        int stepped = scaleStep(nowMs - this.lastPreviousTime, listBottom, headerY);
                        if (stepped <= headerY) {
                            if (rowCount == 0) {
                                this.dirtyCount = 0;
                            }
                        } else {
                            headerY = stepped;
                        }
                    }
                    done = false;
                }
                int headerX = panelX + rowIndent;
                drawDailyBonusPanel(headerX, headerY, rowWidth, this.viewMode, true);
                drawLeaderboardPanel(true, headerX, headerY, rowWidth, rowCount, this.viewMode);
            } else {
                done = false;
            }
            int extraOffset = 0;
            int offsetY = rowIndent + headerHeight;
            int shown = 0;
            for (int r = 0; r < rowCount; r++) {
                int rowX = panelX + rowIndent;
                int rowY = androidx.compose.foundation.gestures.a_2.b(rowHeight, rowGap, r, panelY + offsetY) + this.scrollOffset;
                mode = this.viewMode;
                int extra;
                boolean highlight;
                if (mode == 0) {
                    int managerMode = GS60_Android_Main.applet.achievementManager.softKeyMode;
                    if (managerMode != 1) {
                        if (this.compact) {
                            int iconId = this.altIconTable[this.row][r];
                        } else {
                            int teamId = this.altTeamIds[this.row][r];
                        }
                    }
                    boolean isCompact = this.compact;
                    // In compact mode the player's row is matched through altIconTable, and only
                    // gets highlightExtra. In non-compact mode it is matched through cardIndices,
                    // never while the manager mode is 1, and gets the framed prompt box.
                    if ((!isCompact || GS60_Android_Main.applet.buildRevision != this.altIconTable[this.row][r])
                            && (isCompact || GS60_Android_Main.applet.buildRevision != this.cardIndices[this.row][r] || managerMode == 1)) {
                        highlight = false;
                        extra = 0;
                    } else {
                        if (!isCompact) {
                            extra = highlightExtra + highlightPanel;
                        } else {
                            extra = highlightExtra;
                        }
                        // rowY was computed before this addition, so the extra space opens below
                        // the matched row and pushes later rows down.
                        offsetY += extra;
                        highlight = !isCompact && managerMode != 1;
                    }
                } else if (r == dividerIndex - 1) {
                    extra = dividerHeight;
                    // As with the highlight, the divider's space goes below row dividerIndex - 1,
                    // and the divider is drawn there.
                    offsetY += dividerHeight;
                    highlight = false;
                } else {
                    highlight = false;
                    extra = 0;
                }
                extraOffset += extra;
                // The row and any extra space below it lie wholly above the list. Nothing is drawn
                // and shown is not counted, but the rank cache is kept current.
                if (rowY < listY - rowHeight - extra) {
                    // Row is above the visible area: only keep the rank cache up to date
                    boolean isCompact = this.compact;
                    if (isCompact && mode != 0) {
                        int rowIndex = this.row;
                        int cell = this.cellHeights[rowIndex][r];
                        if (mode == 1) {
                            int formatted = this.formattedValues[rowIndex][cell];
                        } else {
                            int friendBest = this.friendBestValues[rowIndex][cell];
                        }
                        int score = this.rowScoreValues[rowIndex][cell];
                    } else {
                        int rank;
                        long value;
                        if (mode == 0) {
                            rank = r + 1;
                            if (isCompact) {
                                value = this.altScores[this.row][r];
                            } else {
                                value = this.cardKeys[this.row][r];
                            }
                        } else {
                            rank = mode == 1 ? this.neighborLinks[this.row][this.column][r] : (int) this.altValueTable[this.row][this.column][r];
                            value = mode == 1 ? this.cardIds[this.row][this.column][r] : this.altKeyTable[this.row][this.column][r];
                        }
                        // Equal consecutive values share the first rank seen.
                        if (value == this.cachedValue) {
                            rank = this.cachedRank;
                        }
                        this.cachedRank = rank;
                        this.cachedValue = value;
                    }
                    // The footer follows the last row even when that row is scrolled above the
                    // list.
                    if (r == lastRow && rowY < listBottom) {
                        drawResultPanel(rowX, this.windowStrokeImage.getWidth() * 2 / 90 + (rowY + rowHeight + rowGap), rowWidth, this.viewMode, true);
                    }
                } else {
                    // Rows start below the visible bottom from here on. In pass 0 this also stops
                    // counting, so visibleCount covers only rows at least partly in view.
                    if (rowY > listBottom) {
                        break;
                    }
                    if (pass == 1) {
                        int pending = this.dirtyCount;
                        if (pending == -1) {
                            shown++;
                            rowY = scaleStep(nowMs - this.lastPreviousTime - (visibleCount - shown) * 40, rowY, listBottom);
                            // Without a header, the slide-out ends when the first visible row
                            // reaches the bottom. With a header, the header's exit sets done.
                            if (headerHeight == 0 && rowY >= listBottom && r == firstVisible) {
                                done = true;
                            }
                        } else if (pending == 1) {
                            // Slide-in starts each row stacked below the list bottom, one
                            // rowHeight per earlier shown row plus the header and extra space. The
                            // slide ends once the last visible row is at or above its place.
                            int stepped = scaleStep(LayoutMath.rowOffset(shown, headerHeight == 0 ? 0 : 1, 40, nowMs - this.lastPreviousTime),
                                    shown * rowHeight + listBottom + extraOffset + headerHeight, rowY);
                            if (stepped <= rowY) {
                                if (r == lastVisible) {
                                    done = true;
                                }
                            } else {
                                rowY = stepped;
                            }
                        }
                        if (firstDrawnY == -1) {
                            firstDrawnY = rowY;
                        }
                        shown++;
                        if (highlight) {
                            // The player's own team row gets a framed box with a play prompt
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int marginSteps;
                            if (screenW < screenH) {
                                marginSteps = this.unitSize * 16 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765) / 2);
                            } else {
                                int marginUnits = this.unitSize * 16;
                                marginSteps = LayoutMath.unitsPerScale(GS60_Android_Main.applet.frameCounter, 996, 2, marginUnits);
                            }
                            int margin = marginSteps * GS60_Android_Main.applet.frameCounter / 2;
                            int boxX = rowX - margin;
                            int doubleMargin = margin * 2;
                            int boxW = rowWidth + doubleMargin;
                            int boxH = androidx.concurrent.futures.a_2.a(margin, 9, 10, highlightPanel + rowHeight + highlightExtra);
                            int boxStrokeW = this.windowStrokeImage.getWidth();
                            int boxStrokeH = this.windowStrokeImage.getHeight();
                            GS60_Android_Main.applet.drawSpriteAlpha(this.windowStrokeImage, boxX, rowY, boxW, boxH, boxStrokeW, boxStrokeH,
                                    boxStrokeW / 3, boxStrokeH / 4, 1, findActiveRank(37));
                            int boxFillW = this.windowFillImage.getWidth();
                            int boxFillH = this.windowFillImage.getHeight();
                            GS60_Android_Main.applet.renderer.alpha = 200;
                            // The fill is drawn over the stroke at alpha 200, and alpha is
                            // restored right after.
                            GS60_Android_Main.applet.drawSpriteAlpha(this.windowFillImage, boxX, rowY, boxW, boxH, boxFillW, boxFillH,
                                    boxFillW / 3, boxFillH / 4, 1, 16776696);
                            GS60_Android_Main.applet.renderer.alpha = 255;
                            int promptY = rowY + rowHeight + highlightExtra - margin;
                            int promptH = highlightPanel + doubleMargin - rowGap * 2;
                            if (this.actionButtonImage == null || !this.actionButtonImage.isLoaded()) {
                                if (this.actionButtonImage == null) {
                                    this.actionButtonImage = new ImageAsset();
                                }
                                this.actionButtonImage.loadImage("/m2_action_btn.png");
                            }
                            int buttonPad = this.actionButtonImage.getHeight() * 6 / 90;
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int buttonSteps;
                            if (screenW < screenH) {
                                buttonSteps = this.unitSize * 90 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765) / 2);
                            } else {
                                int buttonUnits = this.unitSize * 100;
                                buttonSteps = LayoutMath.unitsPerScale(GS60_Android_Main.applet.frameCounter, 996, 2, buttonUnits);
                            }
                            scale = GS60_Android_Main.applet.frameCounter;
                            int buttonH = buttonSteps * scale / 2;
                            int buttonBase;
                            int buttonWUnits;
                            if (screenW < screenH) {
                                buttonWUnits = this.unitSize * 303;
                                buttonBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? scale * 795 : scale * 765;
                            } else {
                                buttonWUnits = this.unitSize * 333;
                                buttonBase = scale * 996;
                            }
                            int buttonW = LayoutMath.scaleUnits(buttonBase, 2, buttonWUnits, scale, 2);
                            int promptFont = (screenW < screenH
                                    ? this.unitSize * 48 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                    ? scale * 795 : scale * 765) / 2)
                                    : LayoutMath.unitsPerScale(scale, 996, 2, this.unitSize * 48)) * scale / 2;
                            GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(5));
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int textUnits;
                            int textBase;
                            if (screenW < screenH) {
                                textUnits = this.unitSize * 480;
                                textBase = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                        ? GS60_Android_Main.applet.frameCounter * 795 : GS60_Android_Main.applet.frameCounter * 765;
                            } else {
                                textUnits = this.unitSize * 400;
                                textBase = GS60_Android_Main.applet.frameCounter * 996;
                            }
                            int textW = textUnits / (textBase / 2) * GS60_Android_Main.applet.frameCounter / 2;
                            int textCenterX = rowWidth / 2 + rowX;
                            int lineGap = -promptFont >> 5;
                            // The first call only measures the wrapped text height (draw false).
                            // The second call draws it at the derived position.
                            int textH = GS60_Android_Main.applet.drawScaledText(false, "Play now to increase your Team's score!", textCenterX, 0,
                                    textW, screenH, lineGap, 0, 1, promptFont);
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int textX;
                            if (screenW < screenH) {
                                textX = boxW / 2 + boxX;
                            } else {
                                int textLeft = textW / 2 + (margin + boxX);
                                // In landscape, text and button sit side by side, with the free
                                // width split into three equal gaps. For example, 600 free pixels
                                // give 200 per gap.
                                textX = (boxW - doubleMargin - buttonW - textW) / 3 + textLeft;
                            }
                            int textY;
                            if (screenW < screenH) {
                                // In portrait, the text is centred at 145/420 of the prompt panel
                                // and the button top sits at 260/420.
                                textY = androidx.concurrent.futures.a_2.a(highlightPanel, 145, 420, promptY) - textH / 2;
                            } else {
                                textY = android.support.v4.media.q_2.d(promptH, textH, 2, promptY);
                            }
                            GS60_Android_Main.applet.drawScaledText(true, "Play now to increase your Team's score!", textX, textY,
                                    textW, screenH, lineGap, 0, 1, promptFont);
                            screenW = GS60_Android_Main.applet.screenHeight;
                            screenH = GS60_Android_Main.applet.screenHeight2;
                            int buttonOffset;
                            if (screenW < screenH) {
                                buttonOffset = (boxW - buttonW) / 2;
                            } else {
                                // In landscape boxX is reused as the text's right edge, so the
                                // button follows one gap after the text.
                                boxX = textX + textW / 2;
                                buttonOffset = (boxW - doubleMargin - buttonW - textW) / 3;
                            }
                            int buttonX = buttonOffset + boxX;
                            int buttonY;
                            if (screenW < screenH) {
                                buttonY = highlightPanel * 260 / 420 + promptY - buttonPad;
                            } else {
                                buttonY = android.support.v4.media.q_2.d(promptH, buttonH, 2, promptY);
                            }
                            GS60_Android_Main.applet.drawBatch.tint(0, findActiveRank(0));
                            GS60_Android_Main.applet.drawPlayButton(buttonX, buttonY, buttonW, buttonH, buttonW * 9 / 10, buttonH * 6 / 10);
                        }
                        if (r == dividerIndex - 1) {
                            if (this.dividerImage == null || !this.dividerImage.isLoaded()) {
                                if (this.dividerImage == null) {
                                    this.dividerImage = new ImageAsset();
                                }
                                this.dividerImage.loadImage("/m2_divider.png");
                            }
                            // The divider image takes 42/58 of its space, keeps its aspect ratio,
                            // and is centred under the row.
                            int dividerH = dividerHeight * 42 / 58;
                            int dividerW = this.dividerImage.getWidth() * dividerH / this.dividerImage.getHeight();
                            int dividerX = android.support.v4.media.q_2.d(rowWidth, dividerW, 2, rowX);
                            int dividerY = android.support.v4.media.q_2.d(dividerHeight, dividerH, 2, rowY + rowHeight);
                            Renderer dividerRenderer = GS60_Android_Main.applet.renderer;
                            ImageAsset divider = this.dividerImage;
                            // drawClippedQuad takes 16.14 coordinates for the corners in the order
                            // top-left, top-right, bottom-left, bottom-right, and samples the
                            // whole texture.
                            int left = dividerX << 14;
                            int top = dividerY << 14;
                            int right = dividerX + dividerW << 14;
                            int bottom = dividerY + dividerH << 14;
                            dividerRenderer.drawClippedQuad(divider, left, top, right, top, left, bottom, right, bottom, 0, 0,
                                    divider.getWidth() << 14, this.dividerImage.getHeight() << 14, findActiveRank(5));
                        }
                        boolean isCompact = this.compact;
                        if (isCompact && this.viewMode != 0) {
                            // Hit ids are 72000 + r here, 73000 + r for mode 0 rows and 70301 + r
                            // for column 0 of modes 1 and 2. The ranges overlap only past about
                            // 1700 rows. The pointer test subtracts the camera offset from the row
                            // rectangle.
                            GS60_Android_Main.applet.renderer.registerHitArea(rowX, rowY, rowWidth, rowHeight, 72000 + r, 792);
                            GS60_Android_Main.applet.promptShown = GS60_Android_Main.applet.dirty
                                    && GS60_Android_Main.applet.mouseX >= rowX - GS60_Android_Main.applet.cameraX
                                    && GS60_Android_Main.applet.mouseX <= rowX - GS60_Android_Main.applet.cameraX + rowWidth
                                    && GS60_Android_Main.applet.killSwitchId >= rowY - GS60_Android_Main.applet.cameraY
                                    && GS60_Android_Main.applet.killSwitchId <= rowY - GS60_Android_Main.applet.cameraY + rowHeight;
                            drawLeaderboardRow(r, rowX, rowY, rowWidth, rowHeight, rankColumnWidth, textHeight, scoreColumnWidth);
                        } else {
                            int drawMode = this.viewMode;
                            if (drawMode == 0) {
                                if (!isCompact) {
                                    if (GS60_Android_Main.applet.achievementManager.softKeyMode == 0 && this.rowsClickable != 0) {
                                        GS60_Android_Main.applet.renderer.registerHitArea(rowX, rowY, rowWidth, rowHeight, r + 73000, 792);
                                        GS60_Android_Main.applet.promptShown = GS60_Android_Main.applet.dirty
                                                && GS60_Android_Main.applet.mouseX >= rowX - GS60_Android_Main.applet.cameraX
                                                && GS60_Android_Main.applet.mouseX <= rowX - GS60_Android_Main.applet.cameraX + rowWidth
                                                && GS60_Android_Main.applet.killSwitchId >= rowY - GS60_Android_Main.applet.cameraY
                                                && GS60_Android_Main.applet.killSwitchId <= rowY - GS60_Android_Main.applet.cameraY + rowHeight;
                                    }
                                }
                                drawRow(r, rowX, rowY, rowWidth, rowHeight, textHeight, scoreColumnWidth);
                            } else {
                                if ((drawMode == 1 || drawMode == 2) && this.column == 0) {
                                    GS60_Android_Main.applet.renderer.registerHitArea(rowX, rowY, rowWidth, rowHeight, r + 70301, 792);
                                    GS60_Android_Main.applet.promptShown = GS60_Android_Main.applet.dirty
                                            && GS60_Android_Main.applet.mouseX >= rowX - GS60_Android_Main.applet.cameraX
                                            && GS60_Android_Main.applet.mouseX <= rowX - GS60_Android_Main.applet.cameraX + rowWidth
                                            && GS60_Android_Main.applet.killSwitchId >= rowY - GS60_Android_Main.applet.cameraY
                                            && GS60_Android_Main.applet.killSwitchId <= rowY - GS60_Android_Main.applet.cameraY + rowHeight;
                                }
                                drawLeaderboardRow(r, rowX, rowY, rowWidth, rowHeight, this.viewMode, rankColumnWidth, textHeight, scoreColumnWidth, false);
                            }
                        }
                        if (r == lastRow && rowY < listBottom) {
                            drawResultPanel(rowX, this.windowStrokeImage.getWidth() * 2 / 90 + (rowY + rowHeight + rowGap), rowWidth, this.viewMode, true);
                        }
                        // Handled after the row is drawn, so the final frame still shows it. The
                        // break skips the remaining rows.
                        if (done) {
                            int finished = this.dirtyCount;
                            if (finished == -1) {
                                applyPendingTab();
                            } else if (finished == 1) {
                                this.dirtyCount = 0;
                            }
                            break;
                        }
                    } else {
                        visibleCount++;
                        firstVisible = firstVisible == -1 ? r : firstVisible;
                        lastVisible = r;
                    }
                }
            }
            // With no rows, the footer is the only thing below the header, so it alone carries the
            // slide.
            if (pass == 1 && footerHeight > 0 && rowCount == 0) {
                int footerY = panelY + offsetY + this.scrollOffset;
                int pending = this.dirtyCount;
                int drawY;
                if (pending == -1) {
                    footerY = scaleStep(nowMs - this.lastPreviousTime, footerY, listBottom);
                    if (footerY >= listBottom) {
                        applyPendingTab();
                    }
                    drawY = footerY;
                } else if (pending == 1) {
                    drawY = scaleStep(nowMs - this.lastPreviousTime, listBottom, footerY);
                    if (drawY <= footerY) {
                        this.dirtyCount = 0;
                        drawY = footerY;
                    }
                } else {
                    drawY = footerY;
                }
                drawResultPanel(panelX + rowIndent, drawY, rowWidth, this.viewMode, true);
            }
        }
        // Nothing was drawn that could end the slide, so it is settled here. Otherwise a nonzero
        // dirtyCount would keep the scroller frozen.
        if (headerHeight == 0 && rowCount == 0) {
            int pending = this.dirtyCount;
            if (pending == -1) {
                applyPendingTab();
            } else if (pending == 1) {
                this.dirtyCount = 0;
            }
        }
        GS60_Android_Main.applet.renderer.disableScissor();
        // pendingBonus is zeroed before the rows are drawn. If any of them set it above 0 this
        // frame, frames are sped up the same way.
        if (this.pendingBonus > 0 && 16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
        }
        if (canScroll) {
            GS60_Android_Main.applet.drawScrollBar(scrollBarX, scrollBarY, listH - rowGap, thumbSize, thumbPos, scrollBarWidth,
                    findActiveRank(1), 16115065);
        }
    }

    // While requests are pending they are sent first; afterwards the label strings are resolved to ids once.
    public final void prepareLabels() {
        if (pendingRequestCount > 0) {
            sendPendingRequests();
        } else {
            // Only the first labelCounts/statusCounts entries of each group are resolved. Slots
            // past the count keep their old ids.
            for (int mode = 0; mode < 2; mode++) {
                for (int group = 0; group < 17; group++) {
                    for (int k = 0; k < neighborCounts[mode][group]; k++) {
                        // The (short) cast keeps only the low 16 bits, so ids must fit in a short.
                        stackFlags[mode][group][k] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(labelTable[mode][group][k]);
                    }
                    for (int k = 0; k < rowCounts[mode][group]; k++) {
                        statusesTable[mode][group][k] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(namesTable[mode][group][k]);
                    }
                }
            }
            // Contributor and last-week labels cover rankCount modes, not the fixed two, and five
            // entries per mode.
            for (int mode = 0; mode < rankCount; mode++) {
                for (int i4 = 0; i4 < 5; i4++) {
                    String label = contribLabels[mode][i4];
                    // Only labels longer than one character that start with a digit are looked up.
                    // For any other label, including null, the previous id stays in contribRanks.
                    if (label != null && label.length() > 1 && label.charAt(0) >= '0' && label.charAt(0) <= '9') {
                        contribRanks[mode][i4] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(label);
                    }
                    String lastWeekLabel = lastWeekLabels[mode][i4];
                    if (lastWeekLabel != null && lastWeekLabel.length() > 1 && lastWeekLabel.charAt(0) >= '0' && lastWeekLabel.charAt(0) <= '9') {
                        lastWeekRanks[mode][i4] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(lastWeekLabel);
                    }
                }
            }
            for (int mode = 0; mode < 2; mode++) {
                for (int group = 0; group < 17; group++) {
                    for (int k = 0; k < friendCountsAlt[mode][group]; k++) {
                        altStatusTable[mode][group][k] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(altNameTable[mode][group][k]);
                    }
                    for (int k = 0; k < rankFlags[mode][group]; k++) {
                        altStatusesTable[mode][group][k] = (short) GS60_Android_Main.applet.cardDeck.parseIndex(friendNames[mode][group][k]);
                    }
                }
            }
            // This is set only after every table has been resolved. Moving it earlier would let
            // readers see ids that are not filled in yet.
            decoded = true;
        }
    }

    /**
     * Draws the all-time-best panel scaled to width1 pixels, centred horizontally on x0 + width1 /
     * 2. It reads the best-score arrays at columnIndex - 1, so columnIndex must be at least 1.
     */
    public final void drawPlayerDetails(int x0, int y0, int width1) {
        final StringBuffer str = new StringBuffer(1024);
        int width = GS60_Android_Main.applet.animations.getCoord(allTimeBestAnim, "Width", 0);
        // coordinates are 18.14 fixed point
        int xscale = (width1 << 14) / width;
        GS60_Android_Main.applet.renderer.transformAround(xscale, xscale, (x0 + (width1 / 2)) << 14, y0 << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(allTimeBestAnim, x0 + (width1 / 2), y0, 3);
        GS60_Android_Main.applet.renderer.popMatrix();

        {
            // For each layout box, index 0 is x, 1 is y, 2 is width and 3 is height. Indices 4 to
            // 7 address the second box with the same name.
            int x = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 0, width1, width, x0 + (width1 / 2));
            int y = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 1, width1, width, y0);
            int w = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 2, width1, width);
            int h = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Top_Score_Textbox", 3, width1, width);
            str.setLength(0);
            appendScore(str, bestScores[columnIndex - 1]);
            GS60_Android_Main.applet.drawBatch.tint(0, 0xFFFFFF);
            GS60_Android_Main.applet.drawText(x, y, w, h, str.toString(), 1); 
        }
        
        // Rank and date appear only for a positive best score. Otherwise only the score line is
        // drawn.
        if (bestScores[columnIndex - 1] > 0) {
            int x = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 0, width1, width, x0 + (width1 / 2));
            int y = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 1, width1, width, y0);
            int w = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 2, width1, width);
            int h = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 3, width1, width);
            GS60_Android_Main.applet.drawBatch.tint(0, 0x62291B);
            GS60_Android_Main.applet.drawText(x, y, w, h, "this score ranked:", 1); 

            str.setLength(0);
            str.append(bestRanks[columnIndex - 1]);
            // Numbers ending in 11, 12 or 13 take "th": 1st, 22nd, 103rd, 111th, 112th. A negative
            // rank has a negative remainder, so it always gets "th".
            if (        (bestRanks[columnIndex - 1] % 10 == 1) 
            		&& !(bestRanks[columnIndex - 1] % 100 == 11)) {
                str.append("st");
            } else if ((bestRanks[columnIndex - 1] % 10 == 2)
            		&& !(bestRanks[columnIndex - 1] % 100 == 12)) {
                str.append("nd");
            } else if ((bestRanks[columnIndex - 1] % 10 == 3)
            		&& !(bestRanks[columnIndex - 1] % 100 == 13)) {
                str.append("rd");
            } else {
                str.append("th" );
            }
            str.append(" place");
            x = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 0, width1, width, x0 + (width1 / 2));
            y = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 1, width1, width, y0);
            w = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 2, width1, width);
            h = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 3, width1, width);
            GS60_Android_Main.applet.drawText(x, y, w, h, str.toString(), 1);

            x = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 4, width1, width, x0 + (width1 / 2));
            y = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 5, width1, width, y0);
            w = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 6, width1, width);
            h = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Name_Textboxes", 7, width1, width);
            GS60_Android_Main.applet.drawText(x, y, w, h, "on:", 1);

            x = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 4, width1, width, x0 + (width1 / 2));
            y = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 5, width1, width, y0);
            w = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 6, width1, width);
            h = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "Details_Value_Textboxes", 7, width1, width);
            GS60_Android_Main.applet.drawText(x, y, w, h, bestDates[columnIndex - 1], 1);
        }


        int x = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 0, width1, width, x0 + (width1 / 2));
        int y = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 1, width1, width, y0);
        int w = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 2, width1, width);
        int h = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, allTimeBestAnim, "AllTime_Best_Info_Button_Image", 3, width1, width);
        GS60_Android_Main.applet.drawTile(x, y, w, h, x, y, w, h, 74006, 50, 0, 0, GS60_Android_Main.applet.screenWidth2 * 2, 0, GS60_Android_Main.applet.screenHeight2 * 2, 0x318);

        // The image is created once and load is called again on every draw until it reports ready.
        if (infoButtonImage2 == null || !infoButtonImage2.loaded) {
        	if (infoButtonImage2 == null) { 
        		infoButtonImage2 = new ImageAsset(); 
        	};
            infoButtonImage2.loadImage("/info_icon_button.png");
        }
        GS60_Android_Main.applet.renderer.drawClippedQuad(infoButtonImage2,
                x << 14, y << 14, (x + w) << 14, y << 14,
                x << 14, (y + h) << 14, (x + w) << 14, (y + h) << 14,
                0, 0, infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF);
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Draws the team panel for columnIndex. It indexes the team arrays at columnIndex - 1 but the
     * TeamFacts JSON arrays at columnIndex itself.
     */
    public final void drawTeamDetails(int x, int y, int width, int slotHeight) {
    
    	final StringBuffer str = new StringBuffer(1024);
        int width1 = GS60_Android_Main.applet.animations.getCoord(ldbHttp, "Width", 0);
        // This selects the slot in playerRanks and playerScores, whose length is 2.
        int col = !compact ? 1 : 0;
        
        // The hit area is 210/431 of the slot height. Example: slotHeight 862 gives a height of
        // 420.
        GS60_Android_Main.applet.renderer.registerHitArea(x, androidx.concurrent.futures.a_2.a(slotHeight, 221, 431, y), width, 210 * slotHeight / 431, 70121, 0x318);
        {
            // Same 18.14 fixed-point scale as the player panel. Example: width 450 over a layout
            // Width of 900 gives 8192, which is 0.5.
            int xscale = (width << 14) / width1;
            GS60_Android_Main.applet.renderer.transformAround(xscale, xscale, (x + (width / 2)) << 14, y << 14, 0);
            GS60_Android_Main.applet.animations.drawInstance(ldbHttp, x + (width / 2), y, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        
        {
        	// flags image
            int flagIdx = loadMenuImage(columnIndex);
            int x0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 0, width, width1, x + (width / 2));
            int y0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 1, width, width1, y);
            int w0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 2, width, width1);
            int h0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_State_Flag_Image", 3, width, width1);
	        if (flagStrokeImage == null || !flagStrokeImage.loaded) {
	        	if (flagStrokeImage == null) { 
	        		flagStrokeImage = new ImageAsset(); 
	        	};
	            flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
	        }
         	GameApplet.drawLayeredSprite(flagImages[flagIdx], flagStrokeImage, 
                        x0 << 14, y0 << 14, w0 << 14, h0 << 14, 
                        0xFFAF0C, 0, 0, -1);
        }

        {
            int x0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 0, width, width1, x + (width / 2));
            int y0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 1, width, width1, y);
            int w0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 2, width, width1);
            int h0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 3, width, width1);
            GS60_Android_Main.applet.drawBatch.tint(0, 0xAB4B05);
            str.setLength(0);
            str.append("Rank: ").append(playerRanks[col]);
            GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 0);
        }
        
        {	// adjusted rank 
            int x0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 4, width, width1, x + (width / 2));
            int y0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 5, width, width1, y);
            int w0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 6, width, width1);
            int h0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 7, width, width1);
            GS60_Android_Main.applet.drawBatch.tint(0, 0xAB4B05);
            str.setLength(0);
            str.append("Adjusted Rank: ");
            appendScore(str, adjustedRank);
            GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 0);
        }
        
        {
        	// playing string
            int x0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 8, width, width1, x + (width / 2));
            int y0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 9, width, width1, y);
            int w0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 10, width, width1);
            int h0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Rank_Textboxes", 11, width, width1);
            GS60_Android_Main.applet.drawBatch.tint(0, 0xAB4B05);
            str.setLength(0);
            // Compact mode counts altPlayedCounts; otherwise contributorScores is shown.
            int played = compact ? altPlayedCounts[columnIndex - 1] : contributorScores[columnIndex - 1];
            // a team with a score counts at least one player
            appendScore(str, played == 0 && playerScores[col] > 0L ? 1 : played);
            str.append(compact ? " played" : " playing");
            GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 0);
        }
        
        {	// score
        	int x0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 0, width, width1, x + (width / 2));
    		int y0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 1, width, width1, y);
    		int w0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 2, width, width1);
    		int h0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Current_Score_Textbox", 3, width, width1);
    		GS60_Android_Main.applet.drawBatch.tint(0, 0xAB4B05);
            str.setLength(0);
    		appendScore(str, playerScores[col]);
    		GS60_Android_Main.applet.drawText(x0, y0, w0, h0, str.toString(), 1);
        }
        
        {	// fun facts text
	        int x0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 0, width, width1, x + (width / 2));
	        int y0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 1, width, width1, y);
	        int w0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 2, width, width1);
	        int h0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Fun_Facts_Text_Box", 3, width, width1);
	        // The starting text size is 34/155 of the box height. Example: h0 = 310 gives pt = 68.
	        int pt = h0 * 34 / 155;
	        GS60_Android_Main.applet.drawBatch.tint(0, 0x280A00);
            str.setLength(0);
	        // Index 0 shows the team's main fact. Index n shows entry n - 1 of its additional
	        // facts.
	        str.append(additionalFactIndex == 0 ?
	                teamData.getChild("TeamFacts").getChildAt(columnIndex).getText()
	                : teamData.getChild("TeamAdditionalFacts").getChildAt(columnIndex).getChildAt(additionalFactIndex - 1).getText());
	        // The line count starts at the font height / 8. Example: height 64 gives 8.
	        int lines = GS60_Android_Main.applet.colorScheme.height >> 3;
	        int k6 = 0;
	        int textHeight;
	        // shrink until the text fits the box height
	        while ((textHeight = GS60_Android_Main.applet.drawScaledText(false, str.toString(), 0, 0, w0, GS60_Android_Main.applet.screenHeight2, lines, 0, 0, pt)) >= h0) {
                // The first two failed fits only halve lines. From the third onward pt also drops
                // by a tenth with truncation, for example 34, then 30, then 27.
                lines/=2;
                if (k6 >= 2) {pt = pt * 9 / 10;} 
                k6++;
            }
	        // The real draw reuses the last measured lines and pt, so textHeight matches what is
	        // drawn and can be used to place the text vertically in the box.
	        GS60_Android_Main.applet.drawScaledText(true, str.toString(), x0, android.support.v4.media.q_2.d(h0, textHeight, 2, y0), w0, GS60_Android_Main.applet.screenHeight2, lines, 0, 0, pt);
        }
        
        {
    		int x0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 0, width, width1, x + (width / 2));
    		int y0 = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 1, width, width1, y);
    		int w0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 2, width, width1);
    		int h0 = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, ldbHttp, "Team_Rank_Info_Button_Image", 3, width, width1);

            // Shares the lazily loaded info icon with drawPlayerDetails, so whichever panel draws
            // first creates it.
            if (infoButtonImage2 == null || !infoButtonImage2.loaded) {
            	if (infoButtonImage2 == null) { 
            		infoButtonImage2 = new ImageAsset(); 
            	};
                infoButtonImage2.loadImage("/info_icon_button.png");
            }
    		GS60_Android_Main.applet.drawTile(x0, y0, w0, h0, x0, y0, w0, h0, 
                    74001, 50, 0, 0, GS60_Android_Main.applet.screenWidth2 * 2, 0, GS60_Android_Main.applet.screenHeight2 * 2, 0x318);
            GS60_Android_Main.applet.renderer.drawClippedQuad(infoButtonImage2,
            		x0 << 14, y0 << 14, (x0 + w0) << 14, y0 << 14,
            		x0 << 14, (y0 + h0) << 14, (x0 + w0) << 14, (y0 + h0) << 14,
            		0, 0, infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF);
            GS60_Android_Main.applet.renderer.popMatrix();
        }    	
    }

    /**
     * Draws the favourite-games panel scaled uniformly so its layout "Width" spans size pixels,
     * centred horizontally on x + size / 2 with its top at y. All placement values passed to the
     * renderer use 14 fractional bits.
     */
    public final void drawFavoriteGames(int x, int y, int size) {
        StringBuffer buffer = new StringBuffer(1024);
        // For example, size 480 over a layout width of 240 gives (480 << 14) / 240 = 32768, a
        // scale of 2.0. A layout width of 0 throws, and a size above 131071 overflows the shift.
        int scale = (size << 14) / GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Width", 0);
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int centerX = size / 2 + x;
        // The pivot is the panel's top centre, so every layout offset added to (centerX, y) below
        // stays in unscaled units and the transform scales it.
        renderer.transformAround(scale, scale, centerX << 14, y << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(favoriteGamesPanel, centerX, y, 3);
        int titleX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 0) + centerX;
        int titleY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 1) + y;
        int titleW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 2);
        int titleH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Title_Textbox", 3);
        GS60_Android_Main.applet.drawBatch.tint(0, 11490060);
        buffer.setLength(0);
        // The team name must be non-empty, otherwise charAt(length - 1) throws. Only a lowercase
        // trailing 's' takes the bare apostrophe.
        buffer.append(teamData.getChild("TeamNames").getChildAt(columnIndex).text);
        // Possessive form: names ending in 's' only get an apostrophe
        if (buffer.charAt(buffer.length() - 1) == 's') {
            buffer.append("' Favorite Games");
        } else {
            buffer.append("'s Favorite Games");
        }
        // This is read before the title is drawn because the title box position and width are
        // derived from the button width.
        int buttonW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 2);
        GameApplet applet = GS60_Android_Main.applet;
        String title = buffer.toString();
        applet.drawText(androidx.concurrent.futures.a_2.a(buttonW, 15, 60, titleX), titleY, gi.b(buttonW, 30, 60, titleW), titleH, title, 1);
        // Each slot takes four consecutive layout values (x, y, width, height), so slot 2 reads
        // indices 8 to 11. A negative previewVisible entry leaves that slot empty, with neither
        // preview nor score.
        for (int slot = 0; slot < 3; slot++) {
            byte game = previewVisible[slot];
            if (game >= 0) {
                int base = slot * 4;
                int previewX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base) + centerX;
                int previewY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base + 1) + y;
                int previewW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base + 2);
                int previewH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Preview_Images", base + 3);
                GS60_Android_Main.applet.drawGamePreview(game, previewX, previewY, previewW, previewH, -1);
                int scoreX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base) + centerX;
                int scoreY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base + 1) + y;
                int scoreW = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base + 2);
                int scoreH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Game_Score_Textboxes", base + 3);
                buffer.setLength(0);
                // gameScores runs parallel to previewVisible: the score in slot n belongs to the
                // game in slot n.
                appendScore(buffer, gameScores[slot]);
                GS60_Android_Main.applet.drawBatch.tint(0, 11490060);
                GameApplet scoreOwner = GS60_Android_Main.applet;
                String scoreText = buffer.toString();
                scoreOwner.drawText(scoreX, androidx.concurrent.futures.a_2.a(scoreH, 4, 116, scoreY), scoreW, scoreH, scoreText, 1);
            }
        }
        int buttonX = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 0) + centerX;
        int buttonY = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 1) + y;
        int buttonH = GS60_Android_Main.applet.animations.getCoord(favoriteGamesPanel, "Score_By_Game_Info_Button_Image", 3);
        GameApplet buttonOwner = GS60_Android_Main.applet;
        buttonOwner.drawTile(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 74004, 50, 0, 0, buttonOwner.screenWidth * 2, 0, buttonOwner.screenHeight2 * 2, 792);
        // The info icon is shared by both panels and created lazily. Loading is retried on every
        // draw until isLoaded turns true.
        ImageAsset infoButton = this.infoButtonImage;
        if (infoButton == null || !infoButton.loaded) {
            if (infoButton == null) {
                this.infoButtonImage = new ImageAsset();
            }
            this.infoButtonImage.loadImage("/info_icon_button.png");
        }
        Renderer iconRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset icon = this.infoButtonImage;
        int left = buttonX << 14;
        int top = buttonY << 14;
        // + binds tighter than <<, so this is (buttonX + buttonW) << 14, the right edge in fixed
        // point.
        int right = buttonX + buttonW << 14;
        int bottom = buttonY + buttonH << 14;
        // Corners go top-left, top-right, bottom-left, bottom-right, and the source rectangle is
        // the whole image.
        iconRenderer.drawClippedQuad(icon, left, top, right, top, left, bottom, right, bottom, 0, 0, icon.width << 14, icon.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Draws the top-contributors panel with the same size and centring rule as the favourite-games
     * panel. columnIndex is 1-based here and must be at least 1. Thumbnails and text are drawn
     * outside the panel transform, so their positions go through LayoutMath scaling instead.
     */
    public final void drawTopContributors(int x, int y, int size) {
        StringBuffer buffer = new StringBuffer(1024);
        int layoutWidth = GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Width", 0);
        int scale = (size << 14) / layoutWidth;
        short[][] previousIcons = lastWeekRanks;
        int[][] currentScores = contribValues;
        short[][] currentIcons = contribRanks;
        for (int row = 0; row < 5; row++) {
            int rowCenterX = size / 2 + x;
            int base = row * 4;
            int thumbX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base, size, layoutWidth, rowCenterX);
            int thumbY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base + 1, size, layoutWidth, y);
            int thumbW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base + 2, size, layoutWidth);
            int thumbH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Thumbnail_Images", base + 3, size, layoutWidth);
            if (row == 0) {
                // The top entry never shows less than the team's best known score
                int team = columnIndex - 1;
                int[] teamScores = currentScores[team];
                int best = this.cardCounts2[1][team];
                if (teamScores[row] < best) {
                    teamScores[row] = best;
                    // When signed out, the score is still raised but row 0 keeps its old name and
                    // icon.
                    if (GS60_FacebookConnectMgr.isLoggedIn()) {
                        int signedTeam = columnIndex;
                        String[] names = contribLabels[signedTeam - 1];
                        GameApplet applet = GS60_Android_Main.applet;
                        names[row] = applet.playerName;
                        short[] icons = currentIcons[signedTeam - 1];
                        String name = contribLabels[signedTeam - 1][row];
                        // The icon id comes from registering the name just stored, so the name and
                        // icon of row 0 stay paired.
                        icons[row] = (short) applet.cardDeck.parseIndex(name);
                    }
                }
            }
            short icon = currentIcons[columnIndex - 1][row];
            // A negative icon id means no player: a blank thumbnail here, and "Solitaire Player"
            // as the name in the text pass.
            if (icon >= 0) {
                GS60_Android_Main.applet.cardDeck.drawAvatar(thumbX, thumbY, false, thumbW, thumbH, 2, icon);
            } else {
                GS60_Android_Main.applet.cardDeck.drawBlankIcon(thumbX, thumbY, thumbW, thumbH);
            }
            // This applies the same scaling as LayoutMath, done inline. The long product avoids
            // int overflow. Offset 100 at scale 32768 gives 1638400 * 32768 = 53687091200, then
            // shifting right by 14 twice yields 200.
            long previousOffsetX = GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base) << 14;
            long scaleLong = scale;
            int previousX = ((int) (previousOffsetX * scaleLong >> 14) >> 14) + rowCenterX;
            int previousY = ((int) ((GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base + 1)
                    << 14) * scaleLong >> 14) >> 14) + y;
            int previousW = (int) ((GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base + 2) << 14)
                    * scaleLong >> 14) >> 14;
            int previousH = (int) ((GS60_Android_Main.applet.animations.getCoord(this.contributorsPanel, "Previous_Week_Player_Thumbnail_Images", base + 3) << 14)
                    * scaleLong >> 14) >> 14;
            short previousIcon = previousIcons[columnIndex - 1][row];
            if (previousIcon >= 0) {
                GS60_Android_Main.applet.cardDeck.drawAvatar(previousX, previousY, false, previousW, previousH, 2, previousIcon);
            } else {
                GS60_Android_Main.applet.cardDeck.drawBlankIcon(previousX, previousY, previousW, previousH);
            }
        }
        // The panel is drawn after the thumbnails so its artwork covers them where they overlap.
        // The text pass follows, so names and scores sit on top.
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int centerX = size / 2 + x;
        renderer.transformAround(scale, scale, centerX << 14, y << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(this.contributorsPanel, centerX, y, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        for (int row = 0; row < 5; row++) {
            int team = columnIndex;
            short icon = currentIcons[team - 1][row];
            short previousIcon = previousIcons[team - 1][row];
            // Row 0 gets its own colours and text style flag (1 instead of 0) in both weeks.
            GS60_Android_Main.applet.drawBatch.tint(0, row == 0 ? 16718929 : 13567494);
            int base = row * 4;
            int nameX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base, size, layoutWidth, centerX);
            int nameY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base + 1, size, layoutWidth, y);
            int nameW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base + 2, size, layoutWidth);
            int nameH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Names_Textboxes", base + 3, size, layoutWidth);
            if (icon >= 0) {
                GameApplet applet = GS60_Android_Main.applet;
                applet.drawText(nameX, nameY, nameW, nameH, applet.cardDeck.getPlayerName(2, icon), row == 0 ? 1 : 0);
            } else {
                GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, "Solitaire Player", row == 0 ? 1 : 0);
            }
            int scoreX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base, size, layoutWidth, centerX);
            int scoreY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base + 1, size, layoutWidth,
                    y);
            int scoreW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base + 2, size, layoutWidth);
            int scoreH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Current_Week_Player_Scores_Textboxes", base + 3, size, layoutWidth);
            buffer.setLength(0);
            appendScore(buffer, currentScores[columnIndex - 1][row]);
            GS60_Android_Main.applet.drawText(scoreX, scoreY, scoreW, scoreH, buffer.toString(), row == 0 ? 1 : 0);
            GS60_Android_Main.applet.drawBatch.tint(0, row == 0 ? 15618048 : 13567494);
            int previousNameX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base, size, layoutWidth, centerX);
            int previousNameY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base + 1, size, layoutWidth,
                    y);
            int previousNameW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base + 2, size, layoutWidth);
            int previousNameH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Names_Textboxes", base + 3, size, layoutWidth);
            if (previousIcon >= 0) {
                GameApplet applet = GS60_Android_Main.applet;
                applet.drawText(previousNameX, previousNameY, previousNameW, previousNameH, applet.cardDeck.getPlayerName(2, previousIcon), row == 0 ? 1 : 0);
            } else {
                GS60_Android_Main.applet.drawText(previousNameX, previousNameY, previousNameW, previousNameH, "Solitaire Player", row == 0 ? 1 : 0);
            }
            int previousScoreX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base, size, layoutWidth,
                    centerX);
            int previousScoreY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base + 1, size, layoutWidth,
                    y);
            int previousScoreW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base + 2, size, layoutWidth);
            int previousScoreH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Previous_Week_Player_Scores_Textboxes", base + 3, size, layoutWidth);
            int previousTeam = columnIndex - 1;
            // Last week's scores are shown as stored; the best-score floor applies to the current
            // week only.
            int previousScore = lastWeekValues[previousTeam][row];
            buffer.setLength(0);
            appendScore(buffer, previousScore);
            GS60_Android_Main.applet.drawText(previousScoreX, previousScoreY, previousScoreW, previousScoreH, buffer.toString(), row == 0 ? 1 : 0);
        }
        int buttonX = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 0, size, layoutWidth, centerX);
        int buttonY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 1, size, layoutWidth, y);
        int buttonW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 2, size, layoutWidth);
        int buttonH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image", 3, size, layoutWidth);
        // This uses the same lazy creation and retried load as the favourite-games panel, so
        // whichever panel draws first creates the icon.
        ImageAsset infoButton = this.infoButtonImage;
        if (infoButton == null || !infoButton.loaded) {
            if (infoButton == null) {
                this.infoButtonImage = new ImageAsset();
            }
            this.infoButtonImage.loadImage("/info_icon_button.png");
        }
        GameApplet buttonOwner = GS60_Android_Main.applet;
        buttonOwner.drawTile(buttonX, buttonY, buttonW, buttonH, buttonX, buttonY, buttonW, buttonH, 74002, 50, 0, 0, buttonOwner.screenWidth * 2, 0, buttonOwner.screenHeight2 * 2, 792);
        Renderer iconRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset icon = this.infoButtonImage;
        int left = buttonX << 14;
        int top = buttonY << 14;
        int right = buttonX + buttonW << 14;
        int bottom = buttonY + buttonH << 14;
        iconRenderer.drawClippedQuad(icon, left, top, right, top, left, bottom, right, bottom, 0, 0, icon.width << 14, icon.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GameApplet screenOwner = GS60_Android_Main.applet;
        int screenHeight = screenOwner.screenHeight2;
        int screenWidth = screenOwner.screenWidth;
        // Second info button only on screens with an aspect ratio above 1.4 (16.16-style fixed point)
        if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) > 22937) {
            int secondX = LayoutMath.scaledOffset(screenOwner.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 0, size, layoutWidth, centerX);
            int secondY = LayoutMath.scaledOffset(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 1, size, layoutWidth, y);
            int secondW = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 2, size, layoutWidth);
            int secondH = LayoutMath.scaledLength(GS60_Android_Main.applet.animations, this.contributorsPanel, "Top_Contributors_Info_Button_Image2", 3, size, layoutWidth);
            GameApplet secondOwner = GS60_Android_Main.applet;
            secondOwner.drawTile(secondX, secondY, secondW, secondH, secondX, secondY, secondW, secondH, 74003, 50, 0, 0, secondOwner.screenWidth * 2, 0, secondOwner.screenHeight2 * 2, 792);
            Renderer secondRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset secondIcon = this.infoButtonImage;
            int secondLeft = secondX << 14;
            int secondTop = secondY << 14;
            int secondRight = secondX + secondW << 14;
            int secondBottom = secondY + secondH << 14;
            secondRenderer.drawClippedQuad(secondIcon, secondLeft, secondTop, secondRight, secondTop, secondLeft, secondBottom, secondRight, secondBottom, 0, 0, secondIcon.width << 14, secondIcon.height << 14, 16777215);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
    }

    /**
     * Finds the column whose name matches the download path and records its group value
     * and column index; leaves 0 and -1 when nothing matches.
     */
    public final void resolveNameEntry(int tab, int tabGroup) {
        formattedValues[tabGroup][tab] = 0;
        altIconTable[tabGroup][tab] = -1;

        int previousKey = -1;
        int columnIndex = 0;
        // A new group value is taken only when the key differs from the previous column's key, so
        // a run of equal keys shares the group of its first column. Keys [5,5,7] with groups
        // [2,9,4] give 2, 2, 4. A first key of -1 keeps the starting 0.
        for (int i = 0; i < rowCounts[tabGroup][tab]; i++) {
            int currentKey = keyTable[tabGroup][tab][i];
            if (currentKey != previousKey) {
                columnIndex = neighborGroups[tabGroup][tab][i];
            }
            // The first column whose name equals the download path wins. compareTo throws on a
            // null name, so every name in the row must be set.
            if (GS60_Android_Main.applet.downloadPath
                    .compareTo(namesTable[tabGroup][tab][i]) == 0) {
                formattedValues[tabGroup][tab] = columnIndex;
                // The column index is stored as a short and must fit in one.
                altIconTable[tabGroup][tab] = (short) i;
                return;
            }
            previousKey = currentKey;
        }
    }

    /**
     * Opens the help screen in the given mode, remembering the screen to go back to.
     * A mode of -1 picks the mode from the available entries.
     */
    public final void openScreen(int stateIndex, int teamType) {
        // These resets happen on every call, even when the help screen is already showing.
        this.compact = true;
        this.cardChanged = true;
        this.attemptRank = 0;
        this.bonusCount = 0;
        this.scrollOffset = 0;

        GameApplet app = GS60_Android_Main.applet;
        BaseScreen currentScreen = app.currentScreen2;

        // Everything below runs only when the help screen is not already current.
        if (currentScreen != app.helpScreen) {
            app.achievementManager.pendingAchievements = 0;

            // determines previous screen for navigation stack
            BaseScreen backScreen = currentScreen;
            // Opened from the menu while the active slot is interactive, back returns to the
            // background renderer instead of the menu.
            if (currentScreen == app.menuScreen) {
                TriPeaksGameBase activeTable = app.currentGame;
                if (activeTable != null && activeTable.interactive) {
                    backScreen = app.backgroundRenderer;
                }
            }
            app.helpScreen.previousState = backScreen;

            if (stateIndex == -1) {
                // no mode given: use mode 1 for the first group with entries
                app.helpScreen.mode = -1;
                // An automatic pick happens only with a Facebook connection. Groups 0 and 1 are
                // checked in that order.
                if (GS60_FacebookConnectMgr.isLoggedIn()) {
                    for (int i = 0; i < 2; i++) {
                        if (entryCounts[i] > 0) {
                            this.row = i;
                            app.helpScreen.mode = 1;
                            break;
                        }
                    }
                }
            } else {
                app.helpScreen.mode = stateIndex;
                this.row = teamType;
            }

            // nothing found -> mode 0 with group 1
            GameScreen targetScreen = app.helpScreen;
            // Covers both no connection and no group with entries.
            if (targetScreen.mode == -1) {
                this.row = 1;
                targetScreen.mode = 0;
            }

            setCurrentState(targetScreen.mode, true);
            cardChanged = true;

            if (app.helpScreen.mode == 0) {
                // Only mode 0 keeps a selected entry. Every other mode clears it to -1.
                selectedIndex = findStateIndex(this.row, true);
            } else {
                selectedIndex = -1;
            }

            // The transition is started before the screen is switched.
            app.startTransition(4, 300, 0);
            app.showScreen(app.helpScreen);

            GS60_FacebookConnectMgr.isLoggedIn();
            int listMode = app.helpScreen.mode;
        }
    }

    /**
     * Appends the display label for a tab directly to the buffer.
     * mode 0: the team name, or " " when there is none.
     * otherwise taskId 0: "Daily 3", taskId 17: "Weekly 3", else a text from the text loader.
     *
     * @param longForm true = text index base 1005, false = text index base 6
     */
    public final void appendTeamLabel(StringBuffer buf, int mode, int taskId, boolean longForm) {
        if (mode == 0) {
            // Named team: use cached team name or fall back to " "
            if (teamData != null
                    && GS60_Android_Main.applet.buildRevision > 0
                    && GS60_Android_Main.applet.buildRevision <= rankCount) {
                // Only indices 1..rankCount are used, so child 0 of "TeamNames" is never read.
                buf.append(teamData.findChild("TeamNames")
                        .getChildAt(GS60_Android_Main.applet.buildRevision).text);
            } else {
                buf.append(" ");
            }
        } else if (taskId == 0) {
            buf.append("Daily 3");
        } else if (taskId == 17) {
            buf.append("Weekly 3");
        } else {
            CompressedTextLoader textLoader = GS60_Android_Main.applet.cardPlacer;
            int baseString = longForm ? 1005 : 6;
            // Task ids wrap every 17. Task 1 and task 18 both give base + 0, and task 35 gives
            // base + 16. Java's % keeps the sign, so a taskId below 1 indexes below the base.
            textLoader.appendString(buf, baseString + ((taskId - 1) % 17));
        }
    }

    //Loads the leaderboard animations and finds individual animation objects
    public final void loadLeaderboardAnimations() {
        if (!hasFriends) {
            // Slots 12 and 13 hold these two files. The flag is set only after both animations are
            // fetched.
            GS60_Android_Main.applet.animations.loadSheet(12, "/leaderboard__worldwide_globe.anm");
            GS60_Android_Main.applet.animations.loadSheet(13, "/leaderboard__friends_bird.anm");
            currentLayer    = GS60_Android_Main.applet.animations.createInstance("leaderboard__worldwide_globe");
            friendsAnim = GS60_Android_Main.applet.animations.createInstance("leaderboard__friends_bird");
            hasFriends = true;
        }
    }

    /**
     * Draws the badge sprite centered on the board when this screen is current,
     * or centered on the screen while animating.
     * The sprite size is 128/1536 of the smaller screen dimension.
     */
    public final void drawCongratsBadge() {
        GameApplet app = GS60_Android_Main.applet;
        if (app.currentScreen2 == this) {
            if (dirty3 || dirty4) {
                // The sprite is a square whose side is 128/1536 (1/12) of the smaller dimension,
                // so 1080 gives 90. It is centred on the board's middle column and on the screen
                // height.
                GameApplet.drawRotatingSprite(app.backgroundImage2,
                        boardLeft + (boardWidth2 / 2)
                                - (app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536) / 2,
                        app.screenHeight2 / 2
                                - (app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536) / 2,
                        app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536,
                        app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536, 0xFFFFFF);
            }
            // Returning here keeps the spinning branch below from drawing while this screen is
            // current.
            return;
        }
        if (animating && dirty3) {
            // % binds tighter than <<, so the 0..1999 remainder is shifted. At most 1999 << 14 =
            // 32,751,616, which fits in an int.
            int angle16 = ((int) SystemClock.uptimeMillis() + 0) % 2000 << 14;
            // angle in 14-bit fixed point: one full turn every 2000ms
            int rotAngle = angle16 / 2000;
            // Centred horizontally on the screen and offset by moveCount3.
            GameApplet.drawRotatingSprite(app.backgroundImage2,
                    app.moveCount3
                            + (app.screenWidth
                            - (app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536)) / 2,
                    (app.screenHeight2
                            - (app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536)) / 2,
                    app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536,
                    app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536, 0xFFFFFF);
        }
    }

    /**
     * Lazy-loads the team detail animation set on first use.
     * Loads "team_details.anm", then the phone or tablet variant based on aspect ratio,
     * and retrieves each animation element by name.
     */
    public final void loadTeamDetailAnims() {
        if (!canRetry) {
            // load base animation file
            GS60_Android_Main.applet.animations.loadSheet(14, "/team_details.anm");

            // aspect ratio in 14-bit fixed point
            GameApplet app = GS60_Android_Main.applet;
            // Larger side over smaller side, scaled by 16384. 1920x1080 gives 29127 (phone), and
            // 2048x1536 gives 21845 (tablet).
            int aspectRatio = (app.screenHeight2 > app.screenHeight)
                    ? app.screenHeight2 * 16384 / app.screenHeight
                    : app.screenHeight * 16384 / app.screenHeight2;

            // 22937 / 16384 is about 1.4.
            if (aspectRatio <= 22937) {
                // load tablet overlay for <= 1.4
                GS60_Android_Main.applet.animations.loadSheet(14, "/team_details_tablet.anm");
            } else {
                // phone overlay for >1.4
                GS60_Android_Main.applet.animations.loadSheet(14, "/team_details_phone.anm");
            }

            allTimeBestAnim = GS60_Android_Main.applet.animations.createInstance("team_details__all_time_best");
            favoriteGamesPanel    = GS60_Android_Main.applet.animations.createInstance("team_details__score_by_game");
            ldbHttp   = GS60_Android_Main.applet.animations.createInstance("team_details__team_score_and_fact");
            bestScoreLabel    = GS60_Android_Main.applet.animations.createInstance("team_details__team_totals_graph");
            contributorsPanel  = GS60_Android_Main.applet.animations.createInstance("team_details__top_contributors");

            GS60_Android_Main.applet.animations.setAnimationByName(allTimeBestAnim,     "display");
            GS60_Android_Main.applet.animations.setAnimationByName(favoriteGamesPanel,       "display");
            GS60_Android_Main.applet.animations.setAnimationByName(ldbHttp,      "display");
            GS60_Android_Main.applet.animations.setAnimationByName(bestScoreLabel,     "display");
            GS60_Android_Main.applet.animations.setAnimationByName(contributorsPanel,   "display");

            // Set last, so a later call skips every load above.
            canRetry = true;
        }
    }

    /**
     * Draws the statistics of team columnIndex (1-based; 0 means nothing is open) over a dimmed
     * screen: the score and fact panel, the all-time best, the totals graph, the favourite games
     * and the top contributors, one under the other, each scaled to the list width and scrolled
     * together by scrollPainter. MenuScreen's team row (73000 + row) fills the tables, sets
     * columnIndex and freshStart; its 74000 (the whole-screen area registered here) sets
     * exitRequested with exitTimer 0. Opening and closing use drawPanel's 400 ms ease, and
     * columnIndex goes back to 0 once the close has run.
     */
    public final void drawTeamStats() {
        if (columnIndex <= 0) {
            return;
        }
        loadTeamDetailAnims();
        GameApplet applet = GS60_Android_Main.applet;
        int now = (int) SystemClock.uptimeMillis();
        // exitTimer 0 (set by a fresh open or by the close request) restarts the animation clock.
        if (freshStart || exitTimer == 0) {
            exitTimer = now;
        }
        int elapsed = now - exitTimer;
        if (elapsed < 0) {
            exitTimer = now;
            elapsed = 0;
        }
        int blend = 16384;
        if (elapsed < 400) {
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            blend = GameApplet.easeSine(exitRequested ? 400 - elapsed : elapsed, 400, true);
        } else if (exitRequested) {
            // The close has run: the overlay is gone and the team list takes input again.
            exitRequested = false;
            columnIndex = 0;
            return;
        }
        int dimAlpha = elapsed < 400 ? (exitRequested ? 192 - elapsed * 192 / 400 : elapsed * 192 / 400) : 192;
        applet.renderer.alpha = dimAlpha;
        applet.setColor(0);
        int savedLayer = applet.setDrawMode(0, false);
        applet.fillRect(0, 0, applet.screenWidth, applet.screenHeight2);
        applet.setDrawMode(savedLayer, true);
        applet.renderer.alpha = 255;
        applet.restoreColor();
        applet.renderer.registerHitArea(0, 0, applet.screenWidth, applet.screenHeight2, 74000, 24);

        // One column, 9/10 of the shorter side wide, between margins of 1/20 of the height.
        int screenW = applet.screenWidth;
        int screenH = applet.screenHeight2;
        int listW = (screenW < screenH ? screenW : screenH) * 9 / 10;
        int listX = (screenW - listW) / 2;
        int listY = screenH / 20;
        int listH = screenH - listY * 2;
        int gap = listW / 30;
        AnimationState[] panels = {ldbHttp, allTimeBestAnim, bestScoreLabel, favoriteGamesPanel, contributorsPanel};
        int[] heights = new int[5];
        int totalHeight = -gap;
        boolean loaded = true;
        for (int k = 0; k < 5; k++) {
            int designW = applet.animations.getCoord(panels[k], "Width", 0);
            // The low 16 bits of getBounds are the panel's height in design units.
            int designH = (short) (int) applet.animations.getBounds(panels[k]);
            // A panel whose sheet is not loaded reports width 0; the panels divide by it.
            loaded &= designW > 0;
            heights[k] = designW > 0 ? designH * listW / designW : 0;
            totalHeight += heights[k] + gap;
        }
        if (!loaded) {
            return;
        }
        if (freshStart) {
            freshStart = false;
            scrollPainter.start(72);
            scrollPainter.setBounds(listX, listY, listW, listH);
            scrollPainter.placeAxis(1, totalHeight, 0);
        }
        scrollPainter.update(applet.frameDelta);
        int offset = -scrollPainter.getPosition(1);
        // Taps on the list itself do not close the overlay.
        applet.renderer.registerHitArea(listX, listY, listW, listH, 0, 792);

        applet.renderer.transformAround(blend, blend, screenW / 2 << 14, screenH / 2 << 14, 0);
        applet.renderer.setScissor(listX, listY, listW, listH, 1);
        int y = listY + offset;
        drawTeamDetails(listX, y, listW, heights[0]);
        y += heights[0] + gap;
        drawPlayerDetails(listX, y, listW);
        y += heights[1] + gap;
        drawGraph(listX, y, listW);
        y += heights[2] + gap;
        drawFavoriteGames(listX, y, listW);
        y += heights[3] + gap;
        drawTopContributors(listX, y, listW);
        applet.renderer.disableScissor();
        applet.renderer.popMatrix();
    }
	
	// Handlers that apply friend, team and leaderboard data received from the server, and the helpers
	// that find ranks and pick the rank targets.
	public final void updateFriendRanks(int column, int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		StringBuffer t = new StringBuffer(1024);
		int i = (column == 0) ? 'D' : 'W';
		
		if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
			
			// Only column 1 refreshes friendsPlaying.
			if(column == 1) {
				t.setLength(0);
				GS60_Android_Main.applet.readChunkTo("total_friend", data, version, t);
				friendsPlaying = GS60_Android_Main.applet.parseIntOrDefault(0, t);
			}
			
			s.setLength(0);
			String u = s.append("friend_rank_").append((char)i).toString();
			
			// Both arrays are zeroed before reading, so a missing key leaves every slot at 0. Each
			// slot occupies two sections: the grid value at j*2 and the rank at j*2+1.
			for(int j = 0; j < INDICES_NUM; j++) {
				
				rankIndices[column][j] = 0;
				cardGrid[column][j] = 0;
				
				if(GS60_Android_Main.applet.seekKey(version, u, data)) {
					t.setLength(0);
					GS60_Android_Main.applet.readSection(u, j*2, data, version, t);
					cardGrid[column][j] = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					
					t.setLength(0);
					GS60_Android_Main.applet.readSection(u, j*2+1, data, version, t);
					rankIndices[column][j] = GS60_Android_Main.applet.parseIntOrDefault(0, t);
				}
				
				int rank = rankIndices[column][j];
				// Strictly greater, so on ties the earliest entry is kept. logicTimer must already
				// be in 0..33, because it indexes rankIndices as column*17+slot.
				if(rank > rankIndices[logicTimer/INDICES_NUM][logicTimer%INDICES_NUM]) {
					logicTimer = column*INDICES_NUM + j;
				}
				
				// Rank 1 counts only when the grid value is 0.
				if(rank > 1 || (rank == 1 && cardGrid[column][j] == 0)) {
					hasMoves = true;
				}
			}
			
		}
		
	}
	
	public final void recomputeRankTargets() {
		gameType = -1;
		labelGap = 100;
		friendRank = -1;
		int lowestVisit = 9999;
		int lowestScore = 100;
		int lowestGrid = 9999;
		
		// Only slot 5 of each column is examined. Each search stops at its first hit, because its
		// sentinel is only still unchanged until something is found. The first qualifying column
		// wins, and later columns are never compared.
		for(int i = 0; i < CARD_SLOTS_NUM; i++) {
			if(lowestVisit == 9999) {
				int value = lastVisitTime[i];
				if(value != -1 && value < lowestVisit && cardKeys2[i] > 0L) {
					lowestVisit = value;
				}
			}
			if(lowestScore == 100 && cardCounts[i][5] > 0) {
				int value = bestScore[i][5];
				if(value < lowestScore) {
					gameType = i*INDICES_NUM + 5;
					labelGap = value;
					lowestScore = value;
				}
			}
			if(lowestGrid == 9999) {
				int value = cardGrid[i][5];
				if(value > 0 && value < lowestGrid) {
					friendRank = i*INDICES_NUM + 5;
					lowestGrid = value;
				}
			}
		}
		
		defaultedIndex = false;
		
		if(gameType == -1) {
			gameType = 5;
			defaultedIndex = true;
		}
		
		if(friendRank == -1) {
			friendRank = 5;
			defaultedIndex = true;
		}
		
		int dayKey = gameType + 1;
		int dayRow = gameType / INDICES_NUM;
		// The key is gameType+1, which is at least 6 here, so a zero packedDayKey never matches
		// and the first call resets bestRankValue. Resetting to 0 forces the flag below unless
		// lowestScore is also 0. Example: gameType 22 gives dayKey 23, dayRow 1, packedDayKey
		// 65559.
		if((packedDayKey & 0xFFFF) != dayKey || ((packedDayKey >> 16) & 0xFFFF) != dayRow) {
			bestRankValue = 0;
		}
		
		// Any change to the score, lowest grid value, friend rank, team or first visit time flags
		// the targets. This method only ever sets rankTargetsChanged to true and never clears it.
		// Each packed half holds 16 bits, so a buildRevision above 0xFFFF would never match and
		// would flag every call.
		if(bestRankValue != lowestScore || ((packedRankKey >> 16) & 0xFFFF) != lowestGrid || (packedRankKey & 0xFFFF) != friendRank + 1
				|| GS60_Android_Main.applet.buildRevision != (packedTeamKey & 0xFFFF) || ((packedTeamKey >> 16) & 0xFFFF) != lowestVisit) {
			rankTargetsChanged = true;
		}
		
		bestRankValue = lowestScore;
		packedDayKey = (dayRow << 16) | dayKey;
		packedTeamKey = GS60_Android_Main.applet.buildRevision | (lowestVisit << 16);
		packedRankKey = (friendRank + 1) | (lowestGrid << 16);
	}
	
	public final void applyFullSync(int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		synchronized(lock) {
			fetchedFlag = false;
			loadKillStatus(version, data);
			
			GameState board = GS60_Android_Main.applet.boardState;
			// The sync is applied only when the board's buildCode is at most this limit and
			// autoExit is off. When the limit is exceeded, only the kill status is loaded.
			if(board.buildCode <= 73793792 && !board.autoExit) {
				
				if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
					
					loadTeamData(version, data);
					
					for(int j = 0; j < 2; j++) {
						loadSaveData(data, j, -1, version, false);
						loadPercentiles(j, version, data);
						loadUserData(j, data, version, false);
						parseNeighborData(j, -1, version, data);
					}
					
					// Recomputed only after both columns have been loaded.
					recomputeRankTargets();
					loadNameStrings(false);
					sendPendingRequests();
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team", data, version, s)) {
						int team = GS60_Android_Main.applet.parseIntOrDefault(0, s);
						// A team of 0, or one equal to buildRevision, is ignored.
						if(team != 0 && GS60_Android_Main.applet.buildRevision != team) {
							setBuildRevision(team);
							sortEntries(false);
							sortEntries(true);
						}
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team_updated", data, version, s)) {
						GS60_Android_Main.applet.stateOverflow = false;
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("sec_since_last_day", data, version, s)) {
						dailyEnd = GS60_Android_Main.applet.parseIntOrDefault(0, s);
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("sec_since_last_week", data, version, s)) {
						nextUpdateStartTimestamp = GS60_Android_Main.applet.parseIntOrDefault(0, s);
						// Stores the wall-clock second when the countdown arrived, so readers can
						// subtract the time elapsed since then.
						nextUpdateTimestamp = (int)(System.currentTimeMillis()/1000);
					}
					
				}
			}
			
			// Set even when the gate above skipped the update.
			if(!compact) {
				cardChanged = true;
			}
		
		} // synchronized(lock)
	}
	
	/**
	 * Returns a competition rank (1, 2, 2, 4) among the first rankCount entries, or 0 when index
	 * is absent. Example: scores 900, 800, 800, 700 give ranks 1, 2, 2, 4. Only adjacent equal
	 * scores share a rank. A first entry scoring -1 keeps rank 0.
	 */
	public final int findRankIndex(int index, int column, boolean alt) {
		long previous = -1L;
		int rank = 0;
		
		for(int i = 0; i < rankCount; i++) {
			long score = alt ? altScores[column][i] : cardKeys[column][i];
			// equal scores share the rank of the first entry with that score
			if(score != previous) {
				rank = i + 1;
			}
			if((index == cardIndices[column][i] && !alt) || (index == altTeamIds[column][i] && alt)) {
				return rank;
			}
			previous = score;
		}
		
		return 0;
	}
	
	public final void applyDailySync(int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		synchronized(lock) {
			dirty3 = false;
			loadKillStatus(version, data);
			
			GameState board = GS60_Android_Main.applet.boardState;
			if(board.buildCode <= 73793792 && !board.autoExit) {
				loadTeamData(version, data);
				
				// logicTimer and hasMoves are reset first because updateFriendRanks only raises
				// them. Without this, a stale best entry from the previous sync would survive.
				logicTimer = 0;
				resetCounter = 0;
				lastTeamScore = 0;
				friendsPlaying = 0;
				hasMoves = false;
				
				for(int j = 0; j < 2; j++) {
					loadPercentiles(j, version, data);
					loadScores(j, version, data);
					loadUserData(j, data, version, false);
					updateFriendRanks(j, version, data);
				}
				
				loadAttemptStats(version, data);
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("team", data, version, s)) {
					int team = GS60_Android_Main.applet.parseIntOrDefault(0, s);
					if(team != 0 && GS60_Android_Main.applet.buildRevision != team) {
						setBuildRevision(team);
					}
				}
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("team_updated", data, version, s)) {
					GS60_Android_Main.applet.stateOverflow = false;
				}
				
				sortEntries(false);
				// Read after sortEntries so that it takes the sorted value.
				lastTeamScore = cardIndexes[CARD_SLOTS_NUM-1];
				
				delayTicks = (int)(System.currentTimeMillis()/1000);
				
				recomputeRankTargets();
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("sec_to_next_day", data, version, s)) {
					dailyEnd = GS60_Android_Main.applet.parseIntOrDefault(0, s);
				}
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("sec_to_next_week", data, version, s)) {
					nextUpdateStartTimestamp = GS60_Android_Main.applet.parseIntOrDefault(0, s);
					nextUpdateTimestamp = (int)(System.currentTimeMillis()/1000);
				}
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("daily_score_counter", data, version, s)) {
					// dailyScoreCounter is not updated here, so appendTeamLabel stays set until it
					// changes elsewhere.
					if(GS60_Android_Main.applet.parseIntOrDefault(0, s) != dailyScoreCounter) {
						appendTeamLabel = true;
					}
				}
				
				visible = true;
				
				GameApplet ph = GS60_Android_Main.applet;
				int state = ph.cloudSave.state;
				if(state == 7 || state == 8) {
					ph.cloudSave.state = 0;
					
					if(ph.cloudSave.panelMode == 1) {
						BaseScreen screen = ph.currentScreen2;
						if(screen != ph.boardState && screen != ph.helpScreen && screen != ph.achievementManager) {
							// The first screen left is kept in owner, and later syncs do not
							// overwrite it.
							if(owner == null) {
								owner = screen;
							}
							ph.openScreen(4, 300, 0);
							GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.boardState);
						}
					}
				}
			
				dailyDirty = true;
				active2 = true;
				dayCompleted = true;
				
				// lastRequestTime and lastFullTime are backdated by 180 seconds.
				lastRequestTime = (int)(System.currentTimeMillis()/1000) - 180;
				if(GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
					GS60_Android_Main.applet.lastReportTime = (int)(System.currentTimeMillis()/1000) - 180;
				}
				
				active = true;
				lastFullTime = (int)(System.currentTimeMillis()/1000) - 180;
				
				// enterScreen runs at most once per focus request.
				if(hasFocus) {
					hasFocus = false;
					enterScreen();
				}
			}
		
		} // synchronized(lock)
		
	}
	
	public final int findActiveRank(int column) {
		
		return getAnimatedCount(activeIndex, column, true);
		
	}
	
	public final void applyMoveSync(int version, byte[] data) {
		synchronized(lock) {
			intermediateRequested = false;
			loadKillStatus(version, data);
			
			GameState board = GS60_Android_Main.applet.boardState;
			if(board.buildCode <= 73793792 && !board.autoExit) {
				
				if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
					
					loadTeamData(version, data);
					// Splits gameType back into a column and a 1-based slot. Example: 22 gives row
					// 1, slot 6, i 5.
					int row = gameType / INDICES_NUM;
					int slot = gameType % INDICES_NUM + 1;
					int i = slot - 1;
					
					loadSaveData(data, row, slot, version, false);
					
					for(int j = 0; j < 2; j++) {
						loadUserData(j, data, version, false);
						
						if(j == row) {
							parseNeighborData(j, slot, version, data);
						}
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
							parseFriendData(data, j, -1, version, false);
						}
						
						if(j == row) {
							updateCard(i, j);
						}
						
						for(int k = 0; k < INDICES_NUM; k++) {
							if(cardCounts[j][k] > 0) {
								// Only slots with a positive card count are recomputed; the others
								// keep their old value.
								bestScore[j][k] = getCompletionPercent(j, k);
							}
						}
					}
					
					loadNameStrings(false);
					sendPendingRequests();
					
					dailyDirty = false;
					
				}
			}
			
		}
		
	}
	
	public final int findRank(int index, int column) {
		
		return getAnimatedCount(index, column, true);
		
	}
	
	public final void applyFriendSync(int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		StringBuffer t = new StringBuffer(1024);
		
		// Runs before the lock is taken.
		loadTeamData(version, data);
		synchronized(lock) {
			loadKillStatus(version, data);
			
			GS60_Android_Main.applet.readChunkTo("blocked", data, version, t);
			// Applied only when neither the blocked value nor difficulty2 is positive. The
			// lb_repost check at the end runs either way.
			if(GS60_Android_Main.applet.parseIntOrDefault(0, t) <= 0 && GS60_Android_Main.applet.difficulty2 <= 0) {
				
				GameState board = GS60_Android_Main.applet.boardState;
				if(board.buildCode <= 73793792 && !board.autoExit) {
					
					t.setLength(0);
					GS60_Android_Main.applet.readChunkTo("score_post_time", data, version, t);
					int postTime = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					if(postTime != 0) {
						// keep at most 8 entries, dropping the oldest
						if(GS60_Android_Main.applet.cardCount >= 8) {
							for(int i = 1; i < GS60_Android_Main.applet.cardCount; i++) {
								GS60_Android_Main.applet.moveFrom[i-1] = GS60_Android_Main.applet.moveFrom[i];
								GS60_Android_Main.applet.moveTo[i-1] = GS60_Android_Main.applet.moveTo[i];
							}
							GS60_Android_Main.applet.cardCount--;
						}
						GS60_Android_Main.applet.moveFrom[GS60_Android_Main.applet.cardCount] = postTime;
						GS60_Android_Main.applet.moveTo[GS60_Android_Main.applet.cardCount] = GS60_Android_Main.applet.score;
						GS60_Android_Main.applet.cardCount++;
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("daily_score_counter", data, version, s)) {
						if(GS60_Android_Main.applet.parseIntOrDefault(0, s) != dailyScoreCounter) {
							appendTeamLabel = true;
						}
					}
					
					hasMoves = false;
					for(int j = 0; j < 2; j++) {
						
						// Slots 2, 5 and 6 (1-based) also read the combo board as slot 1.
						int slot = GS60_Android_Main.applet.filterParamA + 1;
						boolean special = (slot == 2) || (slot == 5) || (slot == 6);
						
						int prevIndex;
						int prevRank;
						int prevComboIndex;
						int prevComboRank;
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
						
							s.setLength(0);
							if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friendlb_index_0" : "prev_friendlb_index_1", data, version, s)) {
								prevIndex = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
							}
							else {
								prevIndex = -1;
							}
							
							s.setLength(0);
							if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friendlb_rank_0" : "prev_friendlb_rank_1", data, version, s)) {
								prevRank = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
							}
							else {
								prevRank = -1;
							}
							// A previous rank of 0 is treated like a missing rank (-1).
							if(prevRank == 0) {
								prevRank = -1;
							}
							
							if(special) {
								s.setLength(0);
								if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friend_combo3_index_0" : "prev_friend_combo3_index_1", data, version, s)) {
									prevComboIndex = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
								}
								else {
									prevComboIndex = -1;
								}
								
								s.setLength(0);
								int comboRank;
								if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friend_combo3_rank_0" : "prev_friend_combo3_rank_1", data, version, s)) {
									comboRank = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
								}
								else {
									comboRank = -1;
								}
								prevComboRank = (comboRank == 0) ? -1 : comboRank;
							}
							else {
								prevComboRank = -1;
								prevComboIndex = -1;
							}
						}
						else {
							prevIndex = -1;
							prevRank = -1;
							prevComboRank = -1;
							prevComboIndex = -1;
						}
						
						loadScores(j, version, data);
						loadPercentiles(j, version, data);
						loadSaveData(data, j, slot, version, false);
						loadUserData(j, data, version, false);
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
							parseNeighborData(j, slot, version, data);
							parseFriendData(data, j, slot, version, false);
							if(special) {
								parseFriendData(data, j, 1, version, false);
							}
							
							if(!hasMoves) {
								for(int k = 0; k < INDICES_NUM; k++) {
									int count = (cardGrid[j][k] > 0) ? (friendCountsAlt[j][k]-1) : friendCountsAlt[j][k];
									if(count > 0) {
										hasMoves = true;
										break;
									}
								}
							}
						}
						
						boolean newFlagForUpd;
						int compareRank;
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn() && GS60_Android_Main.applet.cloudSave.state != 9) {
							compareRank = prevComboRank;
							if(special) {
								// the combo board counts first when the player passed friends there
								int friendIndex = friendIndices[j][0];
								// A new placement needs a friend index, a grid rank better than
								// the previous rank (or no previous rank), and rankFlags above
								// friendIndex+1. When the combo board qualifies, slot becomes 1,
								// so the checks below use entry 0. slot is recomputed on the next
								// column.
								newFlagForUpd = friendIndex >= 0 && (cardGrid[j][0] < compareRank || compareRank <= 0) && rankFlags[j][0] > friendIndex + 1;
								if(newFlagForUpd) {
									prevIndex = prevComboIndex;
									slot = 1;
								}
								else {
									compareRank = prevRank;
								}
							}
							else {
								compareRank = prevRank;
								newFlagForUpd = false;
							}
							
							if(!newFlagForUpd) {
								int k = slot - 1;
								int friendIndex = friendIndices[j][k];
								newFlagForUpd = friendIndex >= 0 && (cardGrid[j][k] < compareRank || compareRank <= 0) && rankFlags[j][k] > friendIndex + 1;
							}
						}
						else {
							compareRank = prevRank;
							newFlagForUpd = false;
						}
						
						// Only the first qualifying column is recorded. Later ones are skipped
						// while cardIndex is not -1.
						if((GS60_Android_Main.applet.cloudSave.cardIndex == -1) && newFlagForUpd) {
							GS60_Android_Main.applet.cloudSave.cardIndex = j*INDICES_NUM + slot - 1;
							if(prevIndex < 0) {
								prevIndex = rankFlags[j][slot-1] - 1;
							}
							GS60_Android_Main.applet.cloudSave.friendCount = prevIndex;
							if(compareRank < 1) {
								compareRank = -1;
							}
							GS60_Android_Main.applet.cloudSave.previousRank = compareRank;
							GS60_Android_Main.applet.cloudSave.rankOffset = friendIndices[j][slot-1];
							GS60_Android_Main.applet.cloudSave.baseRank = cardGrid[j][slot-1];
						}
						
					}
					
					s.setLength(0);
					GS60_Android_Main.applet.readChunkTo("total_friend", data, version, s);
					GS60_Android_Main.applet.setFriendCount(GS60_Android_Main.applet.parseIntOrDefault(0, s));
					
					loadAttemptStats(version, data);
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team", data, version, s)) {
						int team = GS60_Android_Main.applet.parseIntOrDefault(0, s);
						// Unlike the other handlers, this one re-applies a team equal to
						// buildRevision.
						if(team != 0) {
							setBuildRevision(team);
						}
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team_updated", data, version, s)) {
						GS60_Android_Main.applet.stateOverflow = false;
					}
					
					dailyDirty = false;
					
					sortEntries(false);
					recomputeRankTargets();
					loadNameStrings(false);
					sendPendingRequests();
					
					// stickers earned since the last sync
					t.setLength(0);
					GS60_Android_Main.applet.readChunkTo("sticker_count_pg", data, version, t);
					int stickerCount = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					for(int j = 0; j < stickerCount; j++) {
						// sticker id
						t.setLength(0);
						GS60_Android_Main.applet.readSection("sticker_earned_pg", j, data, version, t);
						int sticker = GS60_Android_Main.applet.parseIntOrDefault(0, t);
						if(sticker != 0) {
							// Stickers with a repeat value above 1 take the show/hide path. Both
							// queues hold 64 entries, and extras are dropped. releaseSticker is
							// always called for a nonzero id.
							if(GS60_Android_Main.applet.audioPlayer.getRepeatValue(sticker) > 1) {
								GS60_Android_Main.applet.audioPlayer.queueShowOrHide(1, sticker);
							}
							else {
								if(GS60_Android_Main.applet.audioPlayer.listSizes[0] < 64) {
									GS60_Android_Main.applet.audioPlayer.firstQueue[GS60_Android_Main.applet.audioPlayer.listSizes[0]++] = (short)sticker;
								}
							}
							if(GS60_Android_Main.applet.audioPlayer.pendingCount < 64) {
								GS60_Android_Main.applet.audioPlayer.pendingList[GS60_Android_Main.applet.audioPlayer.pendingCount++] = (short)sticker;
							}
							GS60_Android_Main.applet.audioPlayer.releaseSticker(sticker);
						}
					}
					
					s.setLength(0);
					t.setLength(0);
					s.append("user_rank_D");
					// The key is followed by the filter number, e.g. "user_rank_D3".
					s.append(GS60_Android_Main.applet.filterParamA);
					GS60_Android_Main.applet.readChunkTo(s.toString(), data, version, t);
					dailyUserRank = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					
					s.setLength(0);
					t.setLength(0);
					s.append("user_rank_W");
					s.append(GS60_Android_Main.applet.filterParamA);
					GS60_Android_Main.applet.readChunkTo(s.toString(), data, version, t);
					savedTimerSlot = GS60_Android_Main.applet.parseIntOrDefault(0, t);
				}
			
				cardChanged = true;
			
			}
			else {
				
				// the bitmask is read but not used
				t.setLength(0);
				GS60_Android_Main.applet.readChunkTo("blocked_bitmask", data, version, t);
				GS60_Android_Main.applet.parseIntOrDefault(0, t);
				
			}
		}
		
		s.setLength(0);
		if(GS60_Android_Main.applet.readChunkTo("lb_repost", data, version, s)) {
			GS60_Android_Main.applet.backgroundRenderer.repostRequested = true;
		}
		
	}
}
