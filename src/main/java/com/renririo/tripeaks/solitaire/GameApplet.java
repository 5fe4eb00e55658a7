package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The game's central object, GS60_Android_Main.applet: it holds the screens, managers, images,
 * sounds and game state every file reaches, runs the frame loop (runFrame), routes touch and keys
 * to the current screen, switches screens, and reads and writes its saves (gs60applet.sav,
 * ab_test_mgr.sav, global.sav). It also carries the shared helpers: the .sav stream readers and
 * writers, 14-bit fixed-point math (16384 = one turn and 1.0), text and nine-slice drawing.
 */
public final class GameApplet {
    public boolean abTestActive;
    public int abTestCount;
    public int abTestGroup;
    public int[] abTestIds;
    // The terms-of-service consent (gs60_gdpr.sav): the home screen shows its prompt, the alert's
    // button (-32) accepts it.
    public ScreenState abTestManager;
    public boolean abTestOverride;
    public boolean abTestReady;
    public int abTestRound;
    public boolean abTestSent;
    public int[] abTestValues;
    public ImageAsset accountBoxImage;
    public boolean accountTransfer;
    public boolean accountTransferDone;
    public StatsStore achievementBits;
    public boolean[] achievementFlags;
    public MenuScreen achievementManager;
    public String[] achievementNames;
    public boolean[] achievements;
    public ResultsPanel achievementTracker;
    public ImageAsset actionButtonImage;
    public ImageAsset actionFillImage;
    public HomeScreen actionState;
    public boolean active;
    public int activeDeck;
    public Object activeDialog;
    public boolean adFree;
    public AdManager adManager;
    public AdManager adManager2;
    public ImageAsset[] ads;
    public boolean adsEnabled;
    public boolean adsRemoved;
    public ParticleManager affectors;
    public com.google.common.net.a_2 alphaBlend;
    public EventContext analytics;
    // Sends the analytics events in batches to the logging server (runFrame, saveOnBackground).
    public EventLogger eventLogger;
    public boolean animating5;
    public AnimationPlayer animations;
    public double animationScale;
    public int animationStep;
    public int animBase;
    public int animCounter;
    public int animDirection;
    public int animDuration;
    public int animStartTime2;
    public int appliedBackground;
    public int appliedCardBack;
    public int appliedCardFront;
    public com.google.common.net.a_2 applySound;
    public String appVersion;
    public String assetVersionTag;
    public BonusPanel audioPlayer;
    public ImageAsset avatarFrameImage;
    public ImageAsset backButtonImage;
    public ImageAsset backButtonImage2;
    public ImageAsset background;
    public ImageAsset backgroundImage;
    public ImageAsset backgroundImage2;
    public TriPeaksGameState backgroundRenderer;
    public Thread backgroundThread;
    public com.google.common.net.a_2 backSound;
    public ImageAsset banner;
    public int[] bitmapIds;
    public int blacklisted;
    public Board board;
    public int boardHeight;
    public ImageAsset boardImage;
    public MenuScreen2 boardLayout;
    public boolean boardLocked;
    public int boardOffsetX;
    public int boardOffsetY;
    public GameSelectScreen boardScreen;
    public GameState boardState;
    public BoardState boardStateScreen;
    public int boardTop;
    public int boardWidth;
    public int boardY;
    public int bobOffset;
    public int bonus;
    public long bonusAmount;
    public ImageAsset bonusBarBg;
    public BonusBoard bonusBoard;
    public int bonusCounter;
    public int bonusLimit;
    public int[] bonusPercents;
    public int bonusPoints;
    public int bonusPoints2;
    public int bonusPoints3;
    public com.google.common.net.a_2 boostOffSound;
    public com.google.common.net.a_2 boostOnSound;
    public ImageAsset borderSprite;
    public int bottomInset;
    public int bottomPileId;
    public int bottomRow;
    public com.google.common.net.a_2 bounceY;
    public int breakCount;
    public ImageAsset bubbleImage;
    public byte[] buffer;
    public boolean bufferEnabled;
    public StatsWriter bufferState;
    public int buildRevision;
    public String buildVersion;
    public boolean busy;
    public java.util.concurrent.atomic.AtomicBoolean busy2;
    public ImageAsset buttonFillImage;
    public ImageAsset buttonFrameImage;
    public int buttonImageCount;
    public ImageAsset[] buttonImages;
    public int buttonIndex;
    public ImageAsset buttonLaterOffImage;
    public ImageAsset buttonNowOffImage;
    public int[] buttonOffsets;
    public ImageAsset[] buttonSprites;
    public com.google.common.net.a_2 buySound;
    public String cachedName;
    public int cameraX;
    public int cameraY;
    public int canvasStage;
    public CardAnimation cardAnimation;
    public int[] cardBacks;
    public int cardCount;
    public int cardCount2;
    public GS60_FacebookConnectMgr cardDeck;
    public int[] cardDepthsX;
    public int[] cardDepthsX2;
    public int[] cardDepthsY;
    public int[] cardDepthsY2;
    public int[] cardFlags2;
    public int[] cardGroupsA;
    public int[] cardGroupsB;
    public int cardHeightSlot;
    public int[] cardIds;
    public ImageAsset[] cardImages;
    public String[] cardLabelNames;
    public int[] cardPileIds;
    public int[] cardPlacementOrder;
    public CompressedTextLoader cardPlacer;
    public NetConnector cardRenderer;
    public ImageAsset cardShadowImage;
    public TriPeaksPickerScreen cardSkinRenderer;
    public int[] cardSlotAnchors;
    public int[] cardSlotDepths;
    public int[] cardSlotFaces;
    public int[] cardSlotFlipStates;
    public int[] cardSlotGroups;
    public int[] cardSlotNodeA;
    public int[] cardSlotNodeB;
    public int[] cardSlotNodeC;
    public int[] cardSlotNodeD;
    public int[] cardSlotNodeE;
    public int[] cardSlotNodeF;
    public int[] cardSlotNodeG;
    public int[] cardSlotNodeH;
    public int[] cardSlotNodeI;
    public int[] cardSlotNodeJ;
    public int[] cardSlotNodeK;
    public int[] cardSlotNodeL;
    public int[] cardSlotNodeM;
    public int[] cardSlotOffsets;
    public LevelStats[] cardSlots;
    public ImageAsset[] cardSlots2;
    public int[] cardSlotTiers;
    public int cardSpacing;
    public int cardSpacingX;
    public int[] cardStackCounts;
    public int cardStackTotal;
    public int[] cardState;
    // The store bits, one long per item id; the user-data sync sends slots 93-281 and ORs the
    // server's into them.
    public long[] cardStatsLong = new long[282];
    public int[] cardSuitOrder;
    public int cardTotal;
    public com.google.common.net.a_2[] cardTweens;
    public int cellCount;
    public int centerSavedId;
    public int centerX;
    public ImageAsset chainBarBg;
    public int chipCount;
    public int clearColor;
    public int clearCount;
    public boolean clipActive;
    public InputHandler2 cloudSave;
    public boolean cloudSynced;
    public int coinCount;
    public com.google.common.net.a_2 coinSound;
    public ImageAsset coinStoreBg;
    // The coins a won round pays (recordWin; the set-up screen's "Win and Earn", the end screen's
    // double). No value is in the tree: guessed, the store's rewarded offer's 100.
    public int coinWonPerGame = 100;
    public long colorB;
    public Graphics colorScheme;
    public int[] columnIds;
    public int[] columnStates;
    public int comboCount2;
    public int comboStreakCount;
    public boolean compactLayout;
    public boolean confirmExit;
    public long createdAt;
    public TriPeaksGameBase currentGame;
    public int currentGameType;
    public int[] currentScores;
    public BaseScreen currentScreen2;
    public int currentTime;
    public int[] currentTimes;
    public int cursorX;
    public int cursorX2;
    public int cursorY;
    public String customNote;
    public boolean dailyBonusReady;
    public boolean dataChanged;
    public int dataVersion;
    public boolean dealAnimation;
    public TriPeaksBoardRenderer dealAnimator;
    public int dealSpeed;
    public CoinStoreScreen deck;
    // The track that plays: 1 the menu music, 3 a won round's, 0 none (stopped for a new round).
    public int deckCount;
    public ImageAsset decor35Image;
    public ImageAsset decor36Image;
    public ImageAsset decor6Image;
    public ImageAsset decor7Image;
    public ImageAsset decorImage;
    public ImageAsset decorImage8;
    public ImageAsset decorImage9;
    public ImageAsset decorSprite;
    public int defaultCardScale;
    public int density;
    public boolean destroyed;
    public int dialogId;
    public boolean dialogOpen;
    public int difficulty;
    public byte difficulty2;
    public boolean dirty;
    public int dirty2;
    public boolean dirtyLayout;
    public Object display;
    public ImageAsset dividerImage;
    public boolean doubleBoostGiven;
    public String downloadPath;
    public int dragLift;
    public int dragShadowHalf;
    public int dragShadowOffset;
    public Graphics drawBatch;
    public Effect drawBatch1;
    public Effect drawBatch2;
    public Effect drawBatch3;
    public Effect drawBatch4;
    public Effect drawBatch5;
    public Effect drawBatch6;
    // The menu action of each markup link by its hs id (Graphics.applyMarkup, which registers the
    // link's area as hs - 8999; handleInput runs the action). 1000 entries, hs 0 to 999, guessed:
    // the tree's links use 998 and 999.
    public int[] drawBuffer = new int[1000];
    public int drawColor;
    public int drawLayer;
    public com.google.common.net.a_2 drMove1Sound;
    public com.google.common.net.a_2 drMove2Sound;
    public com.google.common.net.a_2 drMove3Sound;
    public com.google.common.net.a_2 drMove4Sound;
    public com.google.common.net.a_2 drMove5Sound;
    public com.google.common.net.a_2 drStopSound;
    public com.google.common.net.a_2 drUpgradeSound;
    public SettingsStore effectPlayer;
    public ScoreScreen effectRenderer;
    public PopupManager effects;
    public int elapsed;
    public int elapsedMillis;
    public ImageAsset emptyPileImage;
    public String errorText;
    public int eventCapacity;
    public int eventCount;
    public int eventHead;
    public int[] eventIds;
    public int[] eventQueue;
    public boolean exitRequested;
    public com.google.common.net.a_2 extraBlankSound;
    public String[] extraProductIds;
    public com.google.common.net.a_2 fadeOutAlpha;
    public boolean fastAnimations;
    public String fbAccessToken;
    public boolean fbLoginPending;
    public int fillColor;
    public int filterParamA;
    public boolean firstLaunch;
    public int firstPlayedTime;
    public boolean flipAnimation;
    public ImageAsset flipArrowImage;
    public boolean flipped;
    public int focusIndex;
    public int focusIndex2;
    public int forcedOrientation;
    public int foundationCount;
    public int foundationFlags;
    public int frameCounter;
    public int frameDelay;
    public int frameDelay2;
    public int frameDelta;
    public int frameMillis;
    public ImageAsset frameSprite;
    public int frameTicks;
    public int frameTime;
    public boolean freeMoveEnabled;
    public int fullWidth;
    public ImageAsset gameButtonImage;
    public int gameCount;
    public int gameIndex;
    public int gameMode;
    public boolean gameOver;
    public boolean gameOverPending;
    public boolean gameRunning;
    public PreGameScreen gameSettings;
    public int gameSpeed;
    public boolean[] gamesStarted;
    public int gameType;
    public String gmgUrl;
    public int h;
    public boolean hasFocus;
    public boolean[] hasSavedGame;
    public boolean hasScoredCombo;
    public boolean hasUpdate;
    public int headerHeight;
    public int height;
    public GameScreen helpScreen;
    public ImageAsset highlightRingImage;
    public int highScore;
    public int hintCount;
    public int hintRevealCount;
    public boolean hintShown;
    public boolean hintShown2;
    public int hintUsedCount;
    public ImageAsset homeButton;
    public ImageAsset homeTitleImage;
    public ImageAsset hoverCard;
    public DailyBonus httpHelper;
    public GameHud hud;
    public ImageAsset hudImage;
    public ImageAsset hudPanelImage;
    public boolean idle;
    public int idleSeconds;
    public int idleTicks;
    public int idleTimer;
    public int[] imageHeights;
    public int[] imageWidths;
    public boolean initialized;
    public int initStage;
    public InputQueue inputQueue;
    public int installBuild;
    public long installTime;
    public boolean introSeen;
    public boolean isBonusRound;
    public boolean isBusy;
    public boolean isDealing;
    public boolean isEndAnimating;
    public boolean isFirstLaunch;
    public boolean isGameOverShown;
    public boolean isLevelComplete;
    public boolean isLoading;
    public boolean isMenuOpen;
    public boolean isRoundOver;
    public boolean isSuspended;
    public int itemCount;
    public int keyCount;
    public int killSwitchId;
    public String killSwitchMessage;
    public int[] labelColors;
    public int[] labelFonts;
    public int[] labelHeightLandscape;
    public int[] labelHeightPortrait;
    public int[] labelWidthLandscape;
    public int[] labelWidthPortrait;
    public int[] labelXLandscape;
    public int[] labelXPortrait;
    public int[] labelYLandscape;
    public int[] labelYPortrait;
    public boolean largeScreen;
    public int lastButton;
    public int lastEventId;
    public int lastLineWidth;
    public int lastLoginTime;
    public int lastMouseX;
    public int lastMoves;
    public int lastReportFrame;
    public int lastReportTime;
    public int lastScore;
    public int lastStatus;
    public int lastTapX;
    public int lastTapY;
    public int lastTickMillis;
    public int lastTime;
    public int launchMode;
    public Object layoutData;
    public int layoutRightEdge;
    public ImageAsset leaderboardButton;
    public boolean leftHanded;
    public int level;
    public int levelCount;
    public int levelIndex;
    public String[] levelNames;
    public int[] levelThresholds;
    public AnimationState levelUpBanner;
    public int levelUpCount;
    public AnimationState levelUpDisplay;
    public AnimationState levelUpGlow;
    // The state of the won round's score post, which the end screen's panels read: 0 none yet or
    // failed, 1 gone out (BonusPanel.updateTick), 2 answered (TaskThread, kind 21).
    public int loginState;
    public ImageAsset logoImage;
    public ImageAsset mainLeftEdge;
    public ImageAsset mainRightEdge;
    public int margin;
    public int maxBet;
    public int maxBoardWidth;
    public AnimationState menuAnimation;
    public ImageAsset menuBottomImage;
    public BankrollState menuScreen;
    public ImageAsset menuTopImage;
    public String message;
    public Vector<TutorialPanel> messageQueue;
    public String[] microtransactionIds;
    public ImageAsset miniLeftEdge;
    public ImageAsset miniRightEdge;
    public boolean modalActive;
    public int mouseX;
    public int mouseY;
    public int moveCount3;
    // The last 8 score posts, as answered (GameState.applyFriendSync): the server's post time and
    // the score; cardCount of them are held until a weekly table includes them.
    public int[] moveFrom = new int[8];
    public int[] moveTo = new int[8];
    public com.google.common.net.a_2 moveY;
    public boolean muted;
    public ImageAsset navigationButtonsImage;
    public boolean needsLayout;
    public boolean needsRedraw;
    public ImageAsset newBadgeImage;
    public com.google.common.net.a_2 newGameSound;
    public int newsIndex;
    public int nextTickTime;
    public boolean[] notAllowedFlags;
    public int nowMillis;
    public int offsetX;
    public int offsetY;
    public MenuOpenHandler openHandler;
    public int originY;
    public ImageAsset outsideFillImage;
    public ImageAsset outsideStrokeImage;
    public ImageAsset overlayImageA;
    public ImageAsset overlayImageB;
    public ImageAsset overlayImageC;
    public boolean overlayOpen;
    public OverlayScreen overlayScreen;
    public int padding;
    public int panelHeight;
    public ImageAsset panelImage;
    public int panelSize;
    public int panelX;
    public int panelY;
    public ImageAsset patternSprite;
    public boolean paused;
    public short pendingDealMode;
    public int pendingDeals;
    // The seeds of the queued deals, by stats record (id - 1); pendingDeals marks them.
    public final int[] queuedSeeds = new int[23];
    // The Winnable Deal's search (queueWinnableDeal): its game, seed, record, nodes, boards to go and seen.
    public TriPeaksGameBase dealSearch;
    private int dealSearchSeed;
    private int dealSearchRecord;
    private int dealSearchNodes;
    private java.util.ArrayDeque<SaveBuffer> dealSearchOpen;
    private java.util.HashSet<String> dealSearchSeen;
    // Spider's and Spiderette's search goes a deal of the stock at a time (dealSearchStages): the
    // boards of the stage's start being searched, by score, their count, and the boards dealt.
    private boolean dealSearchStages;
    private java.util.PriorityQueue<ScoredBoard> dealSearchQueue;
    private int dealSearchStageNodes;
    private java.util.ArrayList<ScoredBoard> dealSearchDealt;
    public boolean pendingMenuReturn;
    public String pendingMessage;
    // The set-up screen's rules button leaves its game type here for the rules tab (-1: none).
    public short pendingMoveIndex = -1;
    public int pendingRedrawIndex;
    public boolean pendingResume;
    public int pendingRows;
    public int pendingStatsMask;
    public ImageAsset pileNumbersImage;
    public int[] pileTops;
    public com.google.common.net.a_2[] pileTweens;
    public int pixelScale;
    public int playerLevel;
    public String playerName;
    public com.google.common.net.a_2 playSound;
    public Graphics popupFont;
    public boolean popupsDirty;
    public Object Positions;
    public int potTimer;
    public int pressedHitId;
    public com.google.common.net.a_2 previewSound;
    public int previousGameType;
    public int priceColorB;
    public int priceColorG;
    public int priceColorR;
    public BaseScreen primaryScreen;
    public ImageAsset profileFrameImage;
    public ImageAsset progressBarImage;
    public FtueFlipCardsScreen progressRenderer;
    public int promoAction;
    public JsonNode promoConfig;
    public int promoId;
    public int promoStep;
    public boolean promptShown;
    public com.google.common.net.a_2 pulseScale;
    public BillingManager purchaseManager;
    public String rankSymbols;
    public int rateChoice;
    public int rateCounter;
    public boolean rated;
    public RatePrompt ratePrompt;
    public int rateStatus;
    public boolean ratingVisible;
    public int redealCount;
    public int redrawState;
    public int refreshState;
    public int refWidth;
    public Renderer renderer;
    public int replayCount;
    public int requestedNavDirection;
    public PendingRequests requests;
    public boolean restartRequested;
    public int rewardCount;
    public int rewardState;
    public int rewardTimer;
    public boolean royalStraightAchieved;
    public ImageAsset rulesButton;
    public String[] rvPlacementIds;
    public String savedExtra;
    public String savedString;
    public boolean saveLoaded;
    public int scale;
    public int scaleX;
    public int scaleXSpan;
    public int scaleY;
    public int score;
    public int score2;
    public int scoreAreaWidth;
    public int scoreAreaX;
    public InputHandler2 scoreOverlay;
    public int screenDpi;
    public boolean screenFrozen;
    public int screenHeight;
    public int screenHeight2;
    public int screenHeightLimit;
    public ImageAsset screenSlotA;
    public ImageAsset screenSlotB;
    public int screenWidth;
    public int screenWidth2;
    public ImageAsset scrollBarBg;
    public ImageAsset scrollBarFill;
    public BaseScreen secondaryScreen;
    public int seenShopItems;
    public LevelStats selectedCard;
    public short selectedGame;
    public short selectedGameType;
    public int[] selectedVariants;
    public com.google.common.net.a_2 selectSound;
    public long sessionCount;
    public int[] settings;
    public ImageAsset settingsButton;
    public ImageAsset shopButton;
    public int shopItems;
    public boolean showHint;
    public boolean showHint2;
    public int shownTip;
    public boolean showUpdate;
    public boolean skinsInitialized;
    public int socialState;
    public ImageAsset softButtonsImage;
    public boolean sortByRank;
    public com.google.common.net.a_2 soundBigScore;
    public com.google.common.net.a_2 soundGameLost;
    public com.google.common.net.a_2 soundInvalidMove;
    public com.google.common.net.a_2 soundPenalty;
    public InputHandler soundPlayer;
    public com.google.common.net.a_2 soundScoreTally;
    public com.google.common.net.a_2 soundSmallScore;
    public int spacingStep;
    public boolean specialMode;
    public int speed;
    public AnimationState spinner;
    public ImageAsset starSpriteOne;
    public ImageAsset starSpriteTwo;
    public int startScore;
    public int startTime;
    public boolean stateOverflow;
    public ImageAsset statsButton;
    public ImageAsset stickersButton;
    public TextBlockLayout streak;
    public ImageAsset suitSmallClubImage;
    public ImageAsset suitSmallDiamondImage;
    public ImageAsset suitSmallHeartImage;
    public ImageAsset suitSmallSpadeImage;
    public String summaryText;
    public int swipeDirection;
    public boolean syncSkipped;
    public ImageAsset tallyBarFour;
    public ImageAsset tallyBarOne;
    public ImageAsset tallyBarThree;
    public ImageAsset tallyBarTwo;
    public boolean tapPending;
    public Object teamData;
    // The theme assets by handle (themeImages), loaded when a screen asks for them.
    public ThemeAssetCache textCache;
    public JsonNode teams;
    public ImageAsset[] themeImages;
    public int tickCount;
    public int timeMsType;
    public String title;
    public ImageAsset topBar;
    public int topInset;
    public int touchState;
    public String trackingCampaign;
    public String trackingExtra;
    public String trackingPartner;
    public int transitionState;
    public TutorialRunner tutorial;
    public ImageAsset tutorialBoxImage;
    public ImageAsset tutorialButton;
    public Object tutorialDialog;
    public boolean tutorialFinished;
    public int tutorialMask;
    public Vector<TutorialPanel> tutorialPopups;
    public boolean tutorialRequested;
    public boolean[] tutorialSeen;
    public ResultsPanel tutorialState;
    public int uiScale;
    public boolean undoLocked;
    public int unlockMask;
    public boolean updateEnabled;
    public boolean updateRequired;
    public ButtonImages upsellPopup;
    public String url;
    public boolean useFilter;
    public String userDisplayName;
    public int userId;
    public boolean vibrationEnabled;
    public int viewScale;
    public int viewWidth;
    public int viewX;
    public int w;
    public int warningActive;
    public ImageAsset wildImage;
    public int winCount;
    public ImageAsset windowInsideStrokeSprite;
    public YouWinScreen winScreen;
    public com.google.common.net.a_2 winSound;
    public TextBlockLayout winStats;
    public ImageAsset xpBarBgImage;
    public int z4;
    // Hit areas registered by Renderer.registerHitArea during a frame, counted by hintCount. The
    // arrays are sized well above what one frame registers, because Renderer does no bound check.
    public final int[] hitX = new int[512];
    public final int[] hitY = new int[512];
    public final int[] hitWidth = new int[512];
    public final int[] hitHeight = new int[512];
    public final int[] hitKind = new int[512];
    public final int[] hitFlags = new int[512];

    // The running transition (startTransition): kind, length in ms, parameter and start time.
    public int transitionKind;
    public int transitionLength;
    public int transitionParam;
    public int transitionStart;
    // Uptime of the previous runFrame, for frameDelta.
    public int lastFrameTime;
    // Last length handed over by setThreadFlag (the byte count of the last asset load).
    public int threadFlag;
    // Friends the server counts for the player (setFriendCount).
    public int friendCount;
    // The push payload and link the last intent brought (applyActivationParameters), and whether
    // they came with the applet's start.
    public JsonNode activationParams;
    public boolean activationFirstLaunch;
    // Values of recordValueNow kept in ab_test_mgr.sav with the A/B values (slotValue reads them).
    public static final int NO_VALUE = -99;

    /**
     * Built on the GL thread by GS60_Android_Main.HELPER_ConditionalOneTimeInit. The renderer
     * comes first, because the caller sets renderer.gl right after construction; the rest is what
     * the init code touches before start().
     */
    public GameApplet() {
        this.renderer = new Renderer();
        this.renderer.textureCapacity = 1024;
        this.renderer.textureCursor = 0;
        this.renderer.alpha = 255;
        this.messageQueue = new Vector<TutorialPanel>();
        this.tutorialPopups = new Vector<TutorialPanel>();
        this.busy2 = new java.util.concurrent.atomic.AtomicBoolean(false);
        this.frameDelay = 100;
        this.lastEventId = -99;
        this.eventCapacity = 256;
        this.eventIds = new int[256];
        this.selectedVariants = new int[16];
        this.cardSlots = new LevelStats[23];
        this.compactLayout = false;
        this.pendingResume = false;
        // No game's streak message is open (the screens show it while this is 0 or more).
        this.pendingRedrawIndex = -1;
        // No resume prompt is open (the screens show it while this is a slot, 0 or more).
        this.pendingDealMode = -1;
        // The pile labels' rank glyphs by rank - 1, as CardPile maps them to g2_pile_numbers.png
        // cells (A, T, J, Q, K and the digits).
        this.rankSymbols = "A23456789TJQK";
        // Per game type (selectedGame 0..15, gameType 1..16) and the other tables nothing else
        // allocates; the store layout tables are filled by the store layout when it loads.
        this.achievements = new boolean[32];
        // hasSavedGame[slot]: the game in progress (the one global.sav keeps) is of that slot;
        // home's deck then offers Resume and New Game. The other menus read the same table as
        // achievementFlags: a tap on that slot opens the resume prompt (pendingDealMode) instead
        // of the set-up screen, and startGame counts the game it replaces in its stats record
        // (cardFlags2[slot], the style it was dealt in, from the type's first record).
        this.hasSavedGame = new boolean[16];
        this.achievementFlags = this.hasSavedGame;
        this.cardFlags2 = new int[16];
        this.tutorialSeen = new boolean[32];
        this.gamesStarted = new boolean[32];
        // Per game type: when its sticker streak last dropped (seconds; BonusPanel stamps it, the
        // home screen and the pause menu expire it after bonusLimit).
        this.cardBacks = new int[16];
        // The play styles of each game type, the set-up screen's cells 17204 + style: the values
        // its game class handles in options[0] (Klondike 0-3, Spider 0-2, TriPeaks 0-1, Golf 0-1),
        // one for the games without options; 23 in all, one stats record each. Their names are
        // the text ids columnStates[slot] + style of the absent tables.
        this.columnIds = new int[] {4, 3, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1};
        this.columnStates = new int[16];
        // The fixed first deal of each game type (PreGameScreen.startGame) is for this data version.
        this.dataVersion = 1;
        this.currentScores = new int[16];
        this.currentTimes = new int[17];
        this.settings = new int[8];
        // The reward queue the ad manager and RewardCollector share (coins, kind), at most 8.
        this.pileTops = new int[8];
        this.bitmapIds = new int[8];
        // GameSelectScreen keeps the top of its scrolling list in [1].
        this.buttonOffsets = new int[2];
        this.ads = new ImageAsset[16];
        this.buttonSprites = new ImageAsset[6];
        this.cardImages = new ImageAsset[4];
        // The sound handles (the sound player loads and releases them by handle).
        this.alphaBlend = new com.google.common.net.a_2();
        this.applySound = new com.google.common.net.a_2();
        this.backSound = new com.google.common.net.a_2();
        this.boostOffSound = new com.google.common.net.a_2();
        this.boostOnSound = new com.google.common.net.a_2();
        this.bounceY = new com.google.common.net.a_2();
        this.buySound = new com.google.common.net.a_2();
        this.coinSound = new com.google.common.net.a_2();
        this.drMove1Sound = new com.google.common.net.a_2();
        this.drMove2Sound = new com.google.common.net.a_2();
        this.drMove3Sound = new com.google.common.net.a_2();
        this.drMove4Sound = new com.google.common.net.a_2();
        this.drMove5Sound = new com.google.common.net.a_2();
        this.drStopSound = new com.google.common.net.a_2();
        this.drUpgradeSound = new com.google.common.net.a_2();
        this.extraBlankSound = new com.google.common.net.a_2();
        this.fadeOutAlpha = new com.google.common.net.a_2();
        this.moveY = new com.google.common.net.a_2();
        this.newGameSound = new com.google.common.net.a_2();
        this.playSound = new com.google.common.net.a_2();
        this.previewSound = new com.google.common.net.a_2();
        this.pulseScale = new com.google.common.net.a_2();
        this.selectSound = new com.google.common.net.a_2();
        this.soundBigScore = new com.google.common.net.a_2();
        this.soundGameLost = new com.google.common.net.a_2();
        this.soundInvalidMove = new com.google.common.net.a_2();
        this.soundPenalty = new com.google.common.net.a_2();
        this.soundScoreTally = new com.google.common.net.a_2();
        this.soundSmallScore = new com.google.common.net.a_2();
        this.winSound = new com.google.common.net.a_2();
        this.cardTweens = new com.google.common.net.a_2[7];
        for (int i = 0; i < 7; i++) {
            this.cardTweens[i] = new com.google.common.net.a_2();
        }
        this.pileTweens = new com.google.common.net.a_2[19];
        for (int i = 0; i < 19; i++) {
            this.pileTweens[i] = new com.google.common.net.a_2();
        }
    }

    /**
     * Runs once, last in HELPER_ConditionalOneTimeInit: creates the sound player, fonts, text
     * table, animations, ads, billing, Facebook connector, stats and settings stores and every
     * screen that nothing else creates, loads global.sav and shows the splash screen through
     * boardLayout.handleAction(1); startup phase 1 runs in runFrame once the splash is on screen.
     */
    public final void start() {
        this.initStage = 1;
        // renderer.gl was set by the caller right after construction; the buffers need it.
        this.renderer.initBuffers();
        this.lastFrameTime = (int) SystemClock.uptimeMillis();
        this.nextTickTime = this.lastFrameTime;
        this.soundPlayer = new InputHandler();
        // The sound thread starts what playSound and playMusic queue (a streamed sound, the music)
        // until Terminate sets muted and joins it.
        final InputHandler sounds = this.soundPlayer;
        this.backgroundThread = new Thread(() -> {
            while (!this.muted && GS60_Android_Main.applet == this) {
                sounds.playPendingSound();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "GS60_Sound");
        this.backgroundThread.setDaemon(true);
        this.backgroundThread.start();
        this.analytics = new EventContext();
        this.registerAnalyticsParams();
        this.eventLogger = new EventLogger();
        this.cardPlacer = new CompressedTextLoader();
        this.cardPlacer.initTables();
        // The tables' base names are not in the code that remains, so no table is loaded and every
        // string is empty; loadDefaultLocale sets the language and reloads the tables already loaded.
        this.cardPlacer.loadDefaultLocale();
        this.loadFonts();
        this.animations = new AnimationPlayer();
        this.affectors = new ParticleManager();
        this.effects = new PopupManager();
        this.achievementBits = new StatsStore();
        // Every update synchronizes on the store's lock, which its owner assigns before use.
        this.achievementBits.lock = new Object();
        this.achievementBits.loadFromFile();
        this.initLevels();
        this.effectPlayer = new SettingsStore();
        this.bufferState = new StatsWriter();
        this.upsellPopup = new ButtonImages();
        this.adManager = new AdManager();
        this.purchaseManager = new BillingManager();
        this.purchaseManager.connectBilling();
        this.cardDeck = new GS60_FacebookConnectMgr();
        this.boardLayout = new MenuScreen2();
        this.abTestManager = new ScreenState(this.sessionCount == 1);
        this.openHandler = new MenuOpenHandler();
        // The win counts the game's end and the end screen read (count); nothing else builds them.
        this.winStats = new TextBlockLayout();
        this.streak = new TextBlockLayout();
        // The stats table: a record for each game type and style, in that order (as the stats
        // panel's arrows step through Klondike's), each at zero until played. Its title is the
        // game's name and, with more than one style, the style's (text ids of the absent tables).
        int recordIndex = 0;
        for (int slot = 0; slot < this.columnIds.length; slot++) {
            for (int style = 0; style < this.columnIds[slot]; style++) {
                LevelStats record = this.cardSlots[recordIndex] = new LevelStats();
                record.id = ++recordIndex;
                record.suitCode = slot + 1;
                record.faceState = style;
                record.streak = 898 + slot;
                record.bonus = this.columnIds[slot] > 1 ? this.columnStates[slot] + style : -1;
            }
        }

        // The screens' constructors read the layout sizes.
        GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();
        this.updateLayout();
        // Screens and panels, each built once and shown through showScreen.
        this.boardState = new GameState();
        this.audioPlayer = new BonusPanel();
        this.cloudSave = new InputHandler2();
        // No friend passed yet: the rank-change popup (phase 9) waits for one (GameState.applyFriendSync).
        this.cloudSave.cardIndex = -1;
        // The end screen's Score overlay (drawResultScreen) is a panel of its own; its buttons
        // reach the end screen and cloudSave, whose state 5 is the stats panel.
        this.scoreOverlay = new InputHandler2();
        this.achievementTracker = new ResultsPanel();
        this.actionState = new HomeScreen();
        // The sticker panel's Back returns home until an opener points it elsewhere, as its
        // onKeyDown(1) points it home again once it is left.
        this.audioPlayer.currentScreen = this.actionState;
        this.boardScreen = new GameSelectScreen();
        this.menuScreen = new BankrollState();
        this.achievementManager = new MenuScreen();
        this.backgroundRenderer = new TriPeaksGameState();
        this.deck = new CoinStoreScreen();
        this.tutorial = new TutorialRunner();
        this.dealAnimator = new TriPeaksBoardRenderer();
        this.cardSkinRenderer = new TriPeaksPickerScreen();
        this.progressRenderer = new FtueFlipCardsScreen();
        this.winScreen = new YouWinScreen();
        this.helpScreen = new GameScreen();
        this.gameSettings = new PreGameScreen();
        this.effectRenderer = new ScoreScreen();
        this.hud = new GameHud();
        this.httpHelper = new DailyBonus();
        this.boardStateScreen = new BoardState();
        this.cardAnimation = new CardAnimation();
        this.ratePrompt = new RatePrompt();
        this.requests = new PendingRequests();
        this.bonusBoard = new BonusBoard();
        // The sticker collection: its save first, as loadStickers saves at once; then the
        // catalogue (the downloaded sticker.bin, or the bundled builtin_sticker_json.json).
        this.audioPlayer.loadSaveFile();
        this.audioPlayer.loadStickers();
        // The teams: team.bin as the last TeamJSON reply left it, else the one the game ships.
        this.boardState.loadTeams();
        // The shop's item table (home's shop button opens the shop only once it is there) and the
        // store's layout; the products are asked for each time the store opens.
        this.buildCoinTable();
        // Again, for the sizes the screens just built keep (updateLayout).
        this.updateLayout();
        this.initStage = 2;

        this.loadGlobalState();
        // The session count and install data read at init are written back at once.
        this.saveAppletState();
        this.initStage = 3;
        this.boardLayout.handleAction(1);
        this.initialized = true;
        this.scheduleNextTick(0);
    }

    /**
     * One frame, called by GameRenderer.onDrawFrame under the sync lock: drops last frame's hit
     * areas and dialogId, takes the frame time, lets the current screen update and draw (it
     * registers hit areas and sets dialogId), draws the head of the message queue, the popup group
     * of effects and the transition over them, and sets nextTickTime from frameDelay.
     */
    public final void runFrame() {
        int now = (int) SystemClock.uptimeMillis();
        int delta = now - this.lastFrameTime;
        if (delta < 0 || delta > 1000) {
            delta = 0;
        }
        this.lastFrameTime = now;
        this.frameDelta = delta;
        this.frameTime = delta;
        this.frameMillis = delta;
        this.elapsed = delta;
        this.frameTicks = delta;
        // The tutorial's script delays count down by gameMode, its tapping hand by focusIndex2.
        this.gameMode = delta;
        this.focusIndex2 = delta;
        this.nowMillis = now;
        this.currentTime = now;
        this.elapsedMillis = now;
        this.tickCount++;
        this.hintCount = 0;
        this.dialogId = 0;
        this.frameDelay = 100;
        this.renderer.alpha = 255;
        this.beginFrame();
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onUpdate();
        }
        this.ratePrompt.update();
        // A splash on screen parks the action it was built for in frameDelay2 (SplashScreen); that
        // phase's work runs here, behind it. Its timers (99999999 ms) never end it: as phase 23
        // moves on itself (showRoundStartAd), a splash still up once the work is done hands over
        // to the action it was built to lead to (pendingMode: 5, the home screen, after phase 1).
        if (this.frameDelay2 != 0) {
            this.boardLayout.onPhase(this.frameDelay2);
            this.frameDelay2 = 0;
            if (this.currentScreen2 instanceof SplashScreen) {
                this.boardLayout.handleAction(((SplashScreen) this.currentScreen2).pendingMode);
            }
        }
        if (this.messageQueue.size() != 0) {
            ((TutorialPanel) this.messageQueue.firstElement()).paint();
            if (this.frameDelay > 16) {
                this.frameDelay = 16;
            }
        }
        this.effects.update(delta);
        this.eventLogger.flush(this.analytics, false);
        this.updateBanner();
        this.drawTransition(now);
        this.endFrame();
        this.scheduleNextTick(this.frameDelay);
    }

    // Fades the new screen in over the transition's length after startTransition.
    public final void drawTransition(int now) {
        if (this.transitionState == 0) {
            return;
        }
        int t = now - this.transitionStart;
        if (t >= this.transitionLength || this.transitionLength <= 0) {
            this.transitionState = 0;
            return;
        }
        this.fadeScreen(255 - t * 255 / this.transitionLength);
        this.frameDelay = 16;
    }

    // The next frame is due ms from now (GameRenderer sleeps until nextTickTime, 5 to 100 ms).
    public final void scheduleNextTick(int ms) {
        this.nextTickTime = (int) SystemClock.uptimeMillis() + ms;
    }

    // Starts a transition of the given kind: the frames of the next ms fade the new screen in.
    public final void startTransition(int kind, int ms, int param) {
        this.transitionKind = kind;
        this.transitionLength = ms;
        this.transitionParam = param;
        this.transitionStart = (int) SystemClock.uptimeMillis();
        this.transitionState = kind;
    }

    // Marks the given rectangle for redraw; the whole frame is drawn each time, so the next tick
    // is brought forward.
    public final void repaint(int x, int y, int w, int h) {
        this.redrawState = 0;
        this.scheduleNextTick(0);
    }

    public final void requestRedraw(int ms) {
        this.scheduleNextTick(ms);
    }

    public final void invalidate() {
        this.repaint(0, 0, this.screenWidth, this.screenHeight2);
    }

    public final void refresh(boolean full) {
        this.repaint(0, 0, this.screenWidth, this.screenHeight2);
    }

    public final void refreshDisplay() {
        this.repaint(0, 0, this.screenWidth, this.screenHeight2);
    }

    // A screen asks to be redrawn (OwnerRefreshConsumer): only the current one is on screen.
    public final void refresh(BaseScreen screen) {
        if (screen == this.currentScreen2) {
            this.repaint(0, 0, this.screenWidth, this.screenHeight2);
        }
    }

    public final void refreshScreen() {
        this.repaint(0, 0, this.screenWidth, this.screenHeight2);
    }

    public final void beginFrame() {
        this.renderer.disableScissor();
    }

    // Closes a screen's frame: the scissor set for clipped drawing is dropped.
    public final void endFrame() {
        this.renderer.disableScissor();
    }

    /**
     * Recomputes the screen size after a surface change: the activity's size goes to screenWidth
     * and screenHeight2 (width and height as the screens read them), then the current screen
     * lays out again.
     */
    public final void recalcScreenDimensions() {
        GS60_Android_Main.gs60_android_main.setScreenDimensions();
        this.updateLayout();
        this.scheduleNextTick(0);
    }

    /**
     * Derives the sizes the screens read from the activity's size (screenWidth x screenHeight2):
     * screenHeight is the width as the screens use it, w and h the full screen, the board area the
     * whole screen. The scale factors the screens multiply by (14-bit) start at 1.0. The original
     * layout rules for panels and margins are not visible; the top row (margin, panelHeight) is
     * the back button's row, the other fields keep what the screens set.
     */
    public final void updateLayout() {
        this.screenHeight = this.screenWidth;
        this.w = this.screenWidth;
        this.h = this.screenHeight2;
        this.screenWidth2 = this.screenWidth;
        this.viewWidth = this.screenWidth;
        this.fullWidth = this.screenWidth;
        this.screenHeightLimit = this.screenHeight2;
        this.boardY = 0;
        this.boardHeight = this.screenHeight2;
        this.panelX = this.screenWidth;
        this.panelSize = this.screenWidth;
        // The top row the screens lay out below (margin + panelHeight): the row of drawBackButton,
        // an eighth of the short side high and a quarter of that from the top.
        this.panelHeight = (this.screenHeight < this.screenHeight2 ? this.screenHeight : this.screenHeight2) / 8;
        this.margin = this.panelHeight / 4;
        this.largeScreen = this.dialogOpen;
        if (this.pixelScale == 0) {
            this.pixelScale = 16384;
        }
        if (this.uiScale == 0) {
            this.uiScale = 16384;
        }
        if (this.cardSpacing == 0) {
            this.cardSpacing = 16384;
        }
        // Pile spacing is clamped to maxBoardWidth and compared with defaultCardScale (CardPile,
        // TriPeaksGameBase.scaledCardOffset); both are scales where 16384 is the pile default.
        if (this.maxBoardWidth == 0) {
            this.maxBoardWidth = 16384;
        }
        if (this.defaultCardScale == 0) {
            this.defaultCardScale = 16384;
        }
        // A pile longer than the board eases its spacing toward the fit by at most spacingStep a
        // drawn pass (CardPile.drawPile); set nowhere else: a sixteenth of the default scale, so a
        // pile halves its spacing in eight frames.
        if (this.spacingStep == 0) {
            this.spacingStep = 1024;
        }
        // The leaderboard screens read the asset scale (1 or 2, set by GetAndroidSizeCategory_Name)
        // under these two names as well: unitSize * 795 / (scale * 795 / 2) * scale / 2.
        this.scale = this.frameCounter;
        this.timeMsType = this.frameCounter;
        // The social overlay's panels centre themselves across baseSize, the screen's width.
        if (this.cloudSave != null) {
            this.cloudSave.baseSize = this.screenWidth;
            this.scoreOverlay.baseSize = this.screenWidth;
        }
        this.needsLayout = false;
    }

    /**
     * The resume path: onPause set compactLayout and saved through saveOnBackground, which set
     * pendingResume; GameRenderer calls this on the first frame back. The app is in the
     * foreground again, so compactLayout is cleared, and the current screen reloads its images.
     */
    public final void onResumeFromBackground() {
        this.compactLayout = false;
        this.paused = false;
        this.isSuspended = false;
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onResume();
        }
        // The pause stopped every sound (stopAllSounds); the music that was on starts again.
        InputHandler sounds = this.soundPlayer;
        if (sounds.musicRunning) {
            synchronized (sounds.pendingLock) {
                sounds.pendingSound = sounds.musicSound;
            }
        }
        this.scheduleNextTick(0);
    }

    // Resume event id 5 goes to the analytics queue with the other events.
    public final void dispatchEvent(int eventId) {
        this.lastEventId = eventId;
        this.eventIds[this.eventHead] = eventId;
        this.eventHead = (this.eventHead + 1) % this.eventCapacity;
        if (this.eventCount < this.eventCapacity) {
            this.eventCount++;
        }
    }

    // ------------------------------------------------------------------ screens

    /**
     * Hands control from the current screen to s: the old screen leaves (onKeyDown(1), where
     * screens release their images), s becomes current and is told it is freshly shown
     * (onTick(1)), then started (onPause). The input of the old screen is dropped.
     */
    public final void showScreen(BaseScreen s) {
        BaseScreen old = this.currentScreen2;
        if (old != null && old != s) {
            old.onKeyDown(1);
        }
        this.currentScreen2 = s;
        this.hintCount = 0;
        this.dialogId = 0;
        if (s != null) {
            s.onTick(1);
            // Then its start hook (BaseScreen.onPause), as after a resume: the screens start their
            // clocks and animations there (the leaderboard's welcome window, the set-up screen's
            // style intro, the end screen's intro and level-up), unless onTick moved on already.
            if (this.currentScreen2 == s) {
                s.onPause();
            }
        }
        this.scheduleNextTick(0);
    }

    // The screen a text display consumer returns to (TextDisplayConsumer).
    public final void openScreen(BaseScreen s) {
        this.showScreen(s);
    }

    // Opens with a transition: the same arguments as startTransition.
    public final void openScreen(int kind, int ms, int param) {
        this.startTransition(kind, ms, param);
    }

    // ------------------------------------------------------------------ input

    /**
     * Pointer down at screen position (x, y): the pointer is pressed, its camera-relative
     * position and the camera it was taken under are stored, and the screen gets phase 0.
     */
    public final void startDrag(int x, int y) {
        this.comboCount2 = this.cameraX;
        this.cellCount = this.cameraY;
        this.mouseX = x - this.cameraX;
        this.killSwitchId = y - this.cameraY;
        this.lastMouseX = this.mouseX;
        this.dirty2 = this.killSwitchId;
        this.lastTapX = x;
        this.lastTapY = y;
        this.dirty = true;
        this.touchState = 1;
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onBack(0);
        }
        this.scheduleNextTick(0);
    }

    // Pointer moved to camera-relative (x, y): the previous point is kept for the drag delta.
    public final void trackTouchDown(int x, int y) {
        this.lastMouseX = this.mouseX;
        this.dirty2 = this.killSwitchId;
        this.mouseX = x;
        this.killSwitchId = y;
    }

    // Pointer phase for the screen: 1 move (MainThreadTask), 0 down and 2 up.
    public final void updateDrag(int phase) {
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onBack(phase);
        }
        this.scheduleNextTick(0);
    }

    /**
     * Pointer up at screen position (x, y): the screen gets phase 2, the pointer is released, and
     * the topmost hit area of the last frame that holds the point (left and top edges inclusive,
     * right and bottom exclusive) delivers its id to the screen as handleInput does. A press that
     * went further than a twentieth of the short side from where it came down was a drag (a list
     * scrolled, home's deck swiped to another game) and taps nothing.
     */
    public final void endDrag(int x, int y) {
        this.trackTouchDown(x - this.cameraX, y - this.cameraY);
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onBack(2);
        }
        this.dirty = false;
        this.touchState = 0;
        int slop = (this.screenHeight < this.screenHeight2 ? this.screenHeight : this.screenHeight2) / 20;
        boolean tap = Math.abs(x - this.lastTapX) <= slop && Math.abs(y - this.lastTapY) <= slop;
        int hit = -1;
        for (int i = tap ? this.hintCount - 1 : -1; i >= 0; i--) {
            if (x >= this.hitX[i] && y >= this.hitY[i] && x < this.hitX[i] + this.hitWidth[i] && y < this.hitY[i] + this.hitHeight[i]) {
                hit = i;
                break;
            }
        }
        if (hit >= 0) {
            this.pressedHitId = this.hitKind[hit];
            this.handleInput(this.hitKind[hit]);
        }
        this.scheduleNextTick(0);
    }

    /**
     * An input id for the screen: a hit area's id, 2 for Back, or a key code while the soft
     * keyboard is shown. A button of the shown popup group takes it first, then an open message panel.
     */
    public final void handleInput(int id) {
        this.resetIdle();
        if (this.effects.onTap(id)) {
            this.scheduleNextTick(0);
            return;
        }
        // A markup link's area (Graphics.applyMarkup: hs - 8999) runs the link's menu action, as
        // the terms panel's links do; a popup it lies on stays open. 0 is no link, -1 one without a menu.
        int link = id + 8999;
        if (link >= 0 && link < this.drawBuffer.length && this.drawBuffer[link] != 0 && this.drawBuffer[link] != -1) {
            this.boardLayout.handleAction(this.drawBuffer[link]);
            this.scheduleNextTick(0);
            return;
        }
        if (this.messageQueue.size() != 0) {
            ((TutorialPanel) this.messageQueue.firstElement()).handleKey(id);
            this.scheduleNextTick(0);
            return;
        }
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onTouch(id);
        }
        this.scheduleNextTick(0);
    }

    // A key released (Back sends 2 after handleInput(2)): the screen's onKeyUp.
    public final void handleCommand(int key) {
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onKeyUp(key);
        }
        this.scheduleNextTick(0);
    }

    public final void resetIdle() {
        this.idleTicks = 0;
        this.idleSeconds = 0;
        this.idle = false;
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.resetIdleTimer();
        }
    }

    // Drops the pressed pointer, so no drag continues and no hit is tested until the next down.
    public final void resetInput() {
        this.dirty = false;
        this.touchState = 0;
        this.promptShown = false;
        this.hintCount = 0;
    }

    public final void cancelInput(int phase) {
        this.dirty = false;
        this.touchState = 0;
        BaseScreen screen = this.currentScreen2;
        if (screen != null) {
            screen.onBack(2);
        }
    }

    // Puts the camera back to the given offset on both axes (0 = no scrolling).
    public final void centerCamera(int offset) {
        this.cameraX = offset;
        this.cameraY = 0;
    }

    /**
     * Closes an overlay the menus show, by reason: 2 the game info (pendingRedrawIndex >= 0, its
     * full-screen area 1102), 5 the resume prompt (pendingDealMode >= 0, its buttons 1093 Cancel,
     * 1094 Resume and 1095 New Game), 8 home's Daily 3 tip (hintShown2, its area 17114). True when
     * it was open, so the button's action goes on.
     */
    public final boolean tryBegin(int reason) {
        boolean open;
        if (reason == 5) {
            open = this.pendingDealMode >= 0;
            this.pendingDealMode = -1;
        } else if (reason == 8) {
            open = this.hintShown2;
            this.hintShown2 = false;
        } else {
            open = this.pendingRedrawIndex >= 0;
            this.pendingRedrawIndex = -1;
        }
        this.scheduleNextTick(0);
        return open;
    }

    // ------------------------------------------------------------------ save streams
    // Big-endian, as every .sav of the game goes through these. The end of the stream throws, so
    // callers stop reading at the first field that is missing. A null stream (no file) reads as
    // zeros and takes writes as nothing: the callers read an absent file with no try (SplashScreen's
    // tips: "with no tips ... the default text is used") or turn its zero fields into defaults
    // (StatsStore's fresh nonce, BonusPanel's zero reset time), and write on after a failed open.

    public static int readByte(BufferedInputStream in) {
        if (in == null) {
            return 0;
        }
        try {
            int b = in.read();
            if (b < 0) {
                throw new java.io.EOFException();
            }
            return b;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static boolean readBoolean(BufferedInputStream in) {
        return readByte(in) != 0;
    }

    // One 16-bit unit, used for the characters of saved strings.
    public static int readChar(BufferedInputStream in) {
        int hi = readByte(in);
        return hi << 8 | readByte(in);
    }

    public static int readInt(BufferedInputStream in) {
        int b0 = readByte(in);
        int b1 = readByte(in);
        int b2 = readByte(in);
        return b0 << 24 | b1 << 16 | b2 << 8 | readByte(in);
    }

    public static long readLong(BufferedInputStream in) {
        long hi = readInt(in);
        return hi << 32 | (long) readInt(in) & 0xFFFFFFFFL;
    }

    public static void writeByte(BufferedOutputStream out, int value) {
        if (out == null) {
            return;
        }
        try {
            out.write(value & 0xFF);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static void writeBoolean(BufferedOutputStream out, boolean value) {
        writeByte(out, value ? 1 : 0);
    }

    public static void writeInt16(BufferedOutputStream out, int value) {
        writeByte(out, value >> 8);
        writeByte(out, value);
    }

    public static void writeInt(BufferedOutputStream out, int value) {
        writeByte(out, value >> 24);
        writeByte(out, value >> 16);
        writeByte(out, value >> 8);
        writeByte(out, value);
    }

    public static void writeLong(BufferedOutputStream out, long value) {
        writeInt(out, (int) (value >> 32));
        writeInt(out, (int) value);
    }

    // A saved string as GS60_Android_Main reads it: a presence flag, then 16-bit characters up to
    // a NUL.
    public static void writeString(BufferedOutputStream out, String s) {
        writeBoolean(out, s != null);
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                writeInt16(out, s.charAt(i));
            }
            writeInt16(out, 0);
        }
    }

    public static String readString(BufferedInputStream in) {
        if (!readBoolean(in)) {
            return null;
        }
        StringBuffer sb = new StringBuffer(64);
        while (true) {
            char c = (char) readChar(in);
            if (c == '\0') {
                return sb.toString();
            }
            sb.append(c);
        }
    }

    // Opens a save for writing: a temp file in the cache dir, header byte 1 already written.
    public static File openSaveTemp() {
        try {
            return File.createTempFile("gs60_loadsave__", ".tmp", GS60_Android_Main.gs60_android_main.getCacheDir());
        } catch (IOException e) {
            GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav");
            return null;
        }
    }

    // Closes the temp file and renames it over the save, as the other .sav writers do.
    public static boolean commitSave(File temp, BufferedOutputStream out, String name) {
        if (temp == null || out == null) {
            return false;
        }
        try {
            out.flush();
            out.close();
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "Exception close: " + name);
            discardSave(temp, out);
            return false;
        }
        File target = GS60_Android_Main.gs60_android_main.getFileStreamPath(name);
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            GS60_Android_Application.Loge("GS60", "Failed rename save temp file: " + temp.getPath() + " to: " + target.getPath());
            temp.delete();
            return false;
        }
        return true;
    }

    // Drops a save whose writing failed: the temp file goes, so the previous save stays.
    public static void discardSave(File temp, BufferedOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        if (temp != null) {
            temp.delete();
        }
    }

    public static BufferedInputStream openSave(String name) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(name));
            if (readByte(in) != 1) {
                in.close();
                return null;
            }
            return in;
        } catch (Exception e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * gs60applet.sav in the layout HELPER_ConditionalOneTimeInit reads: header 1, version 5,
     * lastStatus, message, sessionCount, createdAt, savedString, savedExtra, installTime,
     * installBuild, the three tracking strings and levelIndex.
     */
    public final void saveAppletState() {
        File temp = openSaveTemp();
        BufferedOutputStream out = null;
        try {
            if (temp != null) {
                out = new BufferedOutputStream(new FileOutputStream(temp));
                writeByte(out, 1);
                writeInt(out, 5);
                writeInt(out, this.lastStatus);
                writeString(out, this.message);
                writeInt(out, (int) this.sessionCount);
                writeLong(out, this.createdAt);
                writeString(out, this.savedString);
                writeString(out, this.savedExtra);
                writeLong(out, this.installTime);
                writeInt(out, this.installBuild);
                writeString(out, this.trackingPartner);
                writeString(out, this.trackingCampaign);
                writeString(out, this.trackingExtra);
                writeInt(out, this.levelIndex);
            }
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "Exception save: gs60applet.sav " + e);
            discardSave(temp, out);
            return;
        }
        commitSave(temp, out, "gs60applet.sav");
    }

    /**
     * ab_test_mgr.sav in the layout HELPER_ConditionalOneTimeInit reads: header 1, version 2, one
     * int that version 2 skips, the group, the count and count pairs of (id, value).
     */
    public final void saveAbTests() {
        File temp = openSaveTemp();
        BufferedOutputStream out = null;
        try {
            if (temp != null) {
                out = new BufferedOutputStream(new FileOutputStream(temp));
                writeByte(out, 1);
                writeInt(out, 2);
                writeInt(out, this.abTestRound);
                writeInt(out, this.abTestGroup);
                writeInt(out, this.abTestCount);
                for (int i = 0; i < this.abTestCount; i++) {
                    writeInt(out, this.abTestIds[i]);
                    writeInt(out, this.abTestValues[i]);
                }
            }
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "Exception save: ab_test_mgr.sav " + e);
            discardSave(temp, out);
            return;
        }
        commitSave(temp, out, "ab_test_mgr.sav");
    }

    /**
     * global.sav: header 1, version 2, the menu choices (selected game, game types, the variant
     * byte of each game type, deal speed, the option flags and flipAnimation, set once the home
     * screen has shown the first-run FtueFlipCardsScreen), the rating state, since version 2 the
     * tutorials (tutorialMask, then tutorialSeen as bits by game type), sound and music on (the
     * sound player's enabled and throttled) and the 23 stats records (id, type, variant, games,
     * wins, best score, best time, current and longest winning streak), then the current game
     * through TriPeaksGameBase.save when one is running.
     */
    public final void saveGlobalState() {
        File temp = openSaveTemp();
        BufferedOutputStream out = null;
        try {
            if (temp != null) {
                out = new BufferedOutputStream(new FileOutputStream(temp));
                writeByte(out, 1);
                writeInt(out, 2);
                writeInt(out, this.selectedGame);
                writeInt(out, this.currentGameType);
                writeInt(out, this.previousGameType);
                for (int i = 0; i < this.selectedVariants.length; i++) {
                    writeByte(out, this.selectedVariants[i]);
                }
                writeInt(out, this.dealSpeed);
                writeBoolean(out, this.sortByRank);
                writeBoolean(out, this.leftHanded);
                writeBoolean(out, this.vibrationEnabled);
                writeBoolean(out, this.fastAnimations);
                writeBoolean(out, this.introSeen);
                writeBoolean(out, this.flipAnimation);
                writeInt(out, this.rateChoice);
                writeInt(out, this.rateStatus);
                writeInt(out, this.rateCounter);
                writeInt(out, this.firstPlayedTime);
                writeInt(out, this.tutorialMask);
                int seen = 0;
                for (int i = 0; i < this.tutorialSeen.length; i++) {
                    if (this.tutorialSeen[i]) {
                        seen |= 1 << i;
                    }
                }
                writeInt(out, seen);
                writeBoolean(out, this.soundPlayer.isEnabled());
                writeBoolean(out, this.soundPlayer.throttled);
                for (int i = 0; i < this.cardSlots.length; i++) {
                    LevelStats record = this.cardSlots[i];
                    int[] fields = {record.id, record.suitCode, record.faceState, record.slotCount, record.wins, record.score,
                            record.bestTime, record.currentStreak, record.longestStreak};
                    for (int field : fields) {
                        writeInt(out, field);
                    }
                }
                TriPeaksGameBase game = this.currentGame;
                writeBoolean(out, game != null && this.gameRunning);
                if (game != null && this.gameRunning) {
                    game.save(out, true);
                }
            }
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "Exception save: global.sav " + e);
            discardSave(temp, out);
            return;
        }
        commitSave(temp, out, "global.sav");
    }

    /**
     * Reads global.sav as saveGlobalState writes it. A missing or short file keeps the defaults.
     * The game part is read into a game of the saved type, built by the new-game action of that
     * type (200 + currentGameType). saveLoaded is set in any case,
     * so the state is saved again at Terminate.
     */
    public final void loadGlobalState() {
        BufferedInputStream in = openSave("global.sav");
        try {
            int version = readInt(in);
            if (version >= 1) {
                this.selectedGame = (short) readInt(in);
                this.currentGameType = readInt(in);
                this.previousGameType = readInt(in);
                for (int i = 0; i < this.selectedVariants.length; i++) {
                    this.selectedVariants[i] = (byte) readByte(in);
                }
                this.dealSpeed = readInt(in);
                this.sortByRank = readBoolean(in);
                this.leftHanded = readBoolean(in);
                this.vibrationEnabled = readBoolean(in);
                this.fastAnimations = readBoolean(in);
                this.introSeen = readBoolean(in);
                this.flipAnimation = readBoolean(in);
                this.rateChoice = readInt(in);
                this.rateStatus = readInt(in);
                this.rateCounter = readInt(in);
                // Rated (2) or declined for good (3): the rate prompt isn't shown again.
                this.rated = this.rateChoice >= 2;
                this.firstPlayedTime = readInt(in);
                if (version >= 2) {
                    this.tutorialMask = readInt(in);
                    int seen = readInt(in);
                    for (int i = 0; i < this.tutorialSeen.length; i++) {
                        this.tutorialSeen[i] = (seen >> i & 1) != 0;
                    }
                    this.soundPlayer.setEnabled(readBoolean(in));
                    this.soundPlayer.setThrottled(readBoolean(in));
                    // Each record read goes to the table's record of its type and style (a file
                    // of before the table kept them in the order the types first ended a round,
                    // unused ones of type 0).
                    for (int i = 0; i < this.cardSlots.length; i++) {
                        int id = readInt(in);
                        int type = readInt(in);
                        int style = readInt(in);
                        LevelStats record = this.findRecord(type, style);
                        if (record == null || record.faceState != style) {
                            record = new LevelStats();
                        }
                        record.slotCount = readInt(in);
                        record.wins = readInt(in);
                        record.score = readInt(in);
                        record.bestTime = readInt(in);
                        record.currentStreak = readInt(in);
                        record.longestStreak = readInt(in);
                    }
                }
                boolean hasGame = readBoolean(in) && this.currentGameType >= 1 && this.currentGameType <= 16;
                if (hasGame) {
                    // The case reads its slot from selectedGame: the game is built as the slot it
                    // was dealt for, whatever game the home picker had moved on to since.
                    short shown = this.selectedGame;
                    this.selectedGame = (short) (this.currentGameType - 1);
                    this.boardLayout.buildScene(200 + this.currentGameType);
                    this.selectedGame = shown;
                }
                if (hasGame && this.currentGame != null) {
                    this.currentGame.load(in, false);
                    // The style the game was dealt in is the one it loaded.
                    this.flagGameInProgress(this.currentGameType - 1);
                }
            }
        } catch (Exception e) {
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        this.saveLoaded = true;
    }

    /**
     * Called by GS60_Android_Main.onPause after it set compactLayout: writes the applet, A/B and
     * global saves and, when they changed, the stats (gs60_fm.sav: the coins, XP ...), schedules
     * the reminders and arms pendingResume, which the first frame after the return runs through
     * onResumeFromBackground.
     */
    public final void saveOnBackground() {
        this.saveAppletState();
        this.saveAbTests();
        if (this.saveLoaded) {
            this.saveGlobalState();
        }
        if (this.achievementBits.modified) {
            this.achievementBits.saveToFile();
        }
        this.scheduleReminders();
        if (this.eventLogger != null) {
            this.eventLogger.flush(this.analytics, true);
        }
        this.pendingResume = true;
    }

    // The other save entry points of the screens: each writes the global save.
    public final void save() {
        this.saveGlobalState();
    }

    public final void saveGame2() {
        this.saveGlobalState();
    }

    public final void savePromo() {
        this.saveGlobalState();
    }

    public final void saveRateGame() {
        this.saveGlobalState();
    }

    public final void saveSettings() {
        this.saveGlobalState();
    }

    public final void saveStats() {
        this.achievementBits.saveToFile();
        this.saveGlobalState();
    }

    // Writes the value of key tag in a server reply (data, length bytes: TeamJSON, StickerJSON) to
    // the named file through a temp file. False when the key is absent or the write fails.
    public final boolean saveToFile(String tag, byte[] data, int length, String fileName) {
        if (!this.seekKey(length, tag, data)) {
            return false;
        }
        int start = this.animationStep;
        int end = this.lastReportFrame;
        File temp = openSaveTemp();
        if (temp == null) {
            return false;
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(temp));
            out.write(data, start, end - start);
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "Exception save: " + tag + " " + e);
            discardSave(temp, out);
            return false;
        }
        if (!commitSave(temp, out, fileName)) {
            return false;
        }
        // The asset index was built before the file existed: it is rebuilt at the next lookup,
        // so the loaders (loadTeams, loadStickers) read the new file.
        AssetChecker.clear();
        return true;
    }

    // ------------------------------------------------------------------ A/B values

    // The value stored for id (A/B test values and the values recordValueNow keeps, such as 7
    // no-ads bought and 52 payer); NO_VALUE (-99) when none is stored.
    public final int slotValue(int id) {
        for (int i = 0; i < this.abTestCount; i++) {
            if (this.abTestIds[i] == id) {
                return this.abTestValues[i];
            }
        }
        return NO_VALUE;
    }

    // Stores a value under id and writes ab_test_mgr.sav at once.
    public final void recordValueNow(int id, int value) {
        for (int i = 0; i < this.abTestCount; i++) {
            if (this.abTestIds[i] == id) {
                this.abTestValues[i] = value;
                this.saveAbTests();
                return;
            }
        }
        int[] ids = new int[this.abTestCount + 1];
        int[] values = new int[this.abTestCount + 1];
        for (int i = 0; i < this.abTestCount; i++) {
            ids[i] = this.abTestIds[i];
            values[i] = this.abTestValues[i];
        }
        ids[this.abTestCount] = id;
        values[this.abTestCount] = value;
        this.abTestIds = ids;
        this.abTestValues = values;
        this.abTestCount++;
        this.saveAbTests();
    }

    // The A/B tests the screens read through slotValue: 6 the stickers (on from 1 to 99: home's
    // stickers button, the sticker ticks of the menus, the deck's sticker decor), 34 the pause
    // menu's layout (2: the board layout, otherwise the list), 36 its title (2: "Play Menu",
    // otherwise "Pause Menu") and 48 the reward counter's target (DailyBonus: the coins it counts
    // up to and grants).
    public static final int[] AB_TESTS = {6, 34, 36, 48};

    /**
     * After ab_test_mgr.sav was read (HELPER_ConditionalOneTimeInit, before start): each test of
     * AB_TESTS that has no stored value is assigned one, saved in ab_test_mgr.sav at once, so it
     * stays across starts; then the values are in force. No source of the values is in the tree;
     * the group HELPER_ConditionalOneTimeInit read or gave is the arm (0 a new install, 1 a player
     * whose global.sav predates the A/B file), and every test takes the value group + 1: new
     * installs 1 (stickers on, the list pause menu, "Pause Menu", a counter target of 1 coin),
     * earlier players 2.
     */
    public final void applyAbTests() {
        if (this.abTestIds == null) {
            this.abTestCount = 0;
        }
        for (int i = 0; i < AB_TESTS.length; i++) {
            if (this.slotValue(AB_TESTS[i]) == NO_VALUE) {
                this.recordValueNow(AB_TESTS[i], this.abTestGroup + 1);
            }
        }
        this.abTestActive = this.abTestCount > 0;
        this.abTestReady = true;
    }

    // ------------------------------------------------------------------ server responses
    // A response is a list of key=value entries separated by '&' or line breaks. seekKey finds a
    // key and leaves its value's bounds in animationStep (first byte) and lastReportFrame (end),
    // where StatsWriter.readStringField reads them.

    public final boolean seekKey(int length, String key, byte[] data) {
        if (data == null) {
            return false;
        }
        if (length > data.length) {
            length = data.length;
        }
        int keyLength = key.length();
        int pos = 0;
        while (pos < length) {
            int end = pos;
            while (end < length && data[end] != '&' && data[end] != '\n' && data[end] != '\r') {
                end++;
            }
            if (end - pos > keyLength && data[pos + keyLength] == '=') {
                boolean same = true;
                for (int i = 0; i < keyLength; i++) {
                    if (data[pos + i] != key.charAt(i)) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    this.animationStep = pos + keyLength + 1;
                    this.lastReportFrame = end;
                    return true;
                }
            }
            pos = end + 1;
        }
        return false;
    }

    // Appends the value of key to out; false when the key is absent.
    public final boolean readChunkTo(String key, byte[] data, int length, StringBuffer out) {
        if (!this.seekKey(length, key, data)) {
            return false;
        }
        for (int i = this.animationStep; i < this.lastReportFrame; i++) {
            out.append((char) (data[i] & 0xFF));
        }
        return true;
    }

    // Appends item index of key's value, items separated by ',' or ';'; false when absent.
    public final boolean readSection(String key, int index, byte[] data, int length, StringBuffer out) {
        if (!this.seekKey(length, key, data)) {
            return false;
        }
        int item = 0;
        for (int i = this.animationStep; i < this.lastReportFrame; i++) {
            char c = (char) (data[i] & 0xFF);
            if (c == ',' || c == ';') {
                if (item == index) {
                    return true;
                }
                item++;
            } else if (item == index) {
                out.append(c);
            }
        }
        return item == index;
    }

    // The same lookup under the name the team loader uses.
    public final boolean upsellPopup(String key, byte[] data, int length, StringBuffer out) {
        return this.readChunkTo(key, data, length, out);
    }

    // Parses the decimal number in sb (optional '-'), or returns def when there is none.
    public static int parseIntOrDefault(int def, StringBuffer sb) {
        return (int) parseLongOrDefault(sb, def);
    }

    public static long parseLongOrDefault(StringBuffer sb, long def) {
        int length = sb.length();
        int i = 0;
        while (i < length && sb.charAt(i) == ' ') {
            i++;
        }
        boolean negative = false;
        if (i < length && sb.charAt(i) == '-') {
            negative = true;
            i++;
        }
        if (i >= length || sb.charAt(i) < '0' || sb.charAt(i) > '9') {
            return def;
        }
        long value = 0;
        while (i < length && sb.charAt(i) >= '0' && sb.charAt(i) <= '9') {
            value = value * 10 + (sb.charAt(i) - '0');
            i++;
        }
        return negative ? -value : value;
    }

    // CRC-32 of data[offset, offset + length), as PNG chunks carry it (Graphics tint).
    public final int computeCrc(int offset, int length, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data, offset, length);
        return (int) crc.getValue();
    }

    // Byte count of the last asset load (AssetEntry.load), read back by the JSON loaders.
    public final void setThreadFlag(int length) {
        this.threadFlag = length;
    }

    public final int getThreadFlag() {
        return this.threadFlag;
    }

    public static void appendNumber(StringBuffer sb, long value) {
        sb.append(value);
    }

    // 1234567 -> "1,234,567".
    public static void appendWithCommas(StringBuffer sb, long value) {
        if (value < 0) {
            sb.append('-');
            value = -value;
        }
        String digits = Long.toString(value);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(digits.charAt(i));
        }
    }

    // Seconds as m:ss, or h:mm:ss from one hour on.
    public static void formatTime(int seconds, StringBuffer sb) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        if (hours > 0) {
            sb.append(hours).append(':');
            if (minutes < 10) {
                sb.append('0');
            }
        }
        sb.append(minutes).append(':');
        if (secs < 10) {
            sb.append('0');
        }
        sb.append(secs);
    }

    // ------------------------------------------------------------------ fixed-point math
    // Angles: 16384 is one full turn, so 4096 is a quarter turn. Results: 16384 is 1.0.

    public static int sineFixed(int angle) {
        return (int) Math.round(Math.sin((angle & 16383) * (Math.PI * 2.0 / 16384.0)) * 16384.0);
    }

    // Square root of a 14-bit fixed-point value, in 14-bit fixed point: sqrtFixed(4 << 14) is
    // 2 << 14.
    public static int sqrtFixed(int value) {
        if (value <= 0) {
            return 0;
        }
        return (int) Math.sqrt((double) value * 16384.0);
    }

    /**
     * Progress of t over duration on a sine curve, 0..16384: rising (0 at t = 0, 16384 at the
     * end) when rising is true, falling otherwise. t outside [0, duration] is clamped.
     */
    public static int easeSine(int t, int duration, boolean rising) {
        if (t < 0) {
            t = 0;
        }
        if (duration <= 0 || t > duration) {
            t = duration;
        }
        int p = duration <= 0 ? 16384 : sineFixed((int) ((long) t * 4096 / duration));
        return rising ? p : 16384 - p;
    }

    public static int ease(int t, int duration, boolean rising) {
        return easeSine(t, duration, rising);
    }

    /**
     * Value between from and to at progress t (0..16384), eased as AnimationPlayer eases its key
     * frames: easeIn slows the end (into the target), easeOut slows the start (out of the origin);
     * linear when neither is set.
     */
    public static int ease(int from, boolean easeIn, boolean easeOut, int to, int t) {
        if (t < 0) {
            t = 0;
        }
        if (t > 16384) {
            t = 16384;
        }
        int p;
        if (easeIn && easeOut) {
            p = (16384 - sineFixed(t / 2 + 4096)) / 2;
        } else if (easeOut) {
            p = 16384 - sineFixed(t / 4 + 4096);
        } else if (easeIn) {
            p = sineFixed(t / 4);
        } else {
            p = t;
        }
        return from + (int) ((long) (to - from) * p >> 14);
    }

    // Linear progress of t over duration, 0..16384.
    public static int easeProgress(int t, int duration) {
        if (t <= 0 || duration <= 0) {
            return t <= 0 ? 0 : 16384;
        }
        if (t >= duration) {
            return 16384;
        }
        return (int) ((long) t * 16384 / duration);
    }

    public final int easeSineIn(int t, int duration) {
        return easeSine(t, duration, true);
    }

    public static int sineProgress(int t, int duration) {
        return easeSine(t, duration, true);
    }

    // A scale that swells from 1.0 by amplitude and back over duration: 1.0 + amplitude *
    // sin(pi * t / duration).
    public static int scaledSine(int t, int duration, int amplitude) {
        if (t < 0 || duration <= 0 || t > duration) {
            return 16384;
        }
        return 16384 + (int) ((long) sineFixed((int) ((long) t * 8192 / duration)) * amplitude >> 14);
    }

    // Rises past 1.0 by overshoot and settles back to 1.0 at the end of duration.
    public static int overshootCurve(int t, int duration, int overshoot) {
        int p = easeProgress(t, duration);
        int rise = sineFixed(p * 3 / 8);
        int peak = sineFixed(3 * 4096 / 2);
        int value = (int) ((long) rise * 16384 / peak);
        if (p > 8192) {
            value += (int) ((long) overshoot * sineFixed((p - 8192) / 2) >> 14);
            value -= (int) ((long) (value - 16384) * (p - 8192) / 8192);
        }
        return value;
    }

    /**
     * Amplitude envelope: rises from 0 to peak until attack, holds until hold, falls back to 0 at
     * end.
     */
    public static int envelope(int peak, int t, int attack, int hold, int end) {
        if (t <= 0 || t >= end) {
            return 0;
        }
        if (t < attack) {
            return peak * t / attack;
        }
        if (t < hold) {
            return peak;
        }
        return (int) ((long) peak * (end - t) / (end - hold));
    }

    // Colour between from and to, amount of max (per channel, RGB).
    public static int blendColor(int from, int to, int amount, int max) {
        if (max == 0) {
            return from;
        }
        if (amount < 0) {
            amount = 0;
        }
        if (amount > max) {
            amount = max;
        }
        int r = (from >> 16 & 255) + ((to >> 16 & 255) - (from >> 16 & 255)) * amount / max;
        int g = (from >> 8 & 255) + ((to >> 8 & 255) - (from >> 8 & 255)) * amount / max;
        int b = (from & 255) + ((to & 255) - (from & 255)) * amount / max;
        return r << 16 | g << 8 | b;
    }

    public final int nextPowerOfTwo(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    /**
     * One scale (14-bit) that makes two background halves cover the screen with their aspect
     * kept: side by side in landscape, one above the other in portrait.
     */
    public static int fitImagesToScreen(ImageAsset first, ImageAsset second) {
        GameApplet applet = GS60_Android_Main.applet;
        int w = applet.screenHeight;
        int h = applet.screenHeight2;
        int totalW;
        int totalH;
        if (w > h) {
            totalW = first.width + second.width;
            totalH = first.height > second.height ? first.height : second.height;
        } else {
            totalW = first.width > second.width ? first.width : second.width;
            totalH = first.height + second.height;
        }
        if (totalW <= 0 || totalH <= 0) {
            return 16384;
        }
        int sx = (w << 14) / totalW;
        int sy = (h << 14) / totalH;
        return sx > sy ? sx : sy;
    }

    // ------------------------------------------------------------------ drawing primitives

    // A white texel the solid fills are drawn with (uploaded on first use, on the GL thread).
    public ImageAsset whiteImage;

    /**
     * Draws the source rectangle (sx, sy, sw, sh) of img into (dx, dy, dw, dh), in pixels, tinted.
     * Images that are not loaded are skipped, as Renderer does.
     */
    public final void drawRegion(ImageAsset img, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int tint) {
        if (img == null || !img.loaded || dw <= 0 || dh <= 0) {
            return;
        }
        int left = dx << 14;
        int top = dy << 14;
        int right = dx + dw << 14;
        int bottom = dy + dh << 14;
        this.renderer.drawClippedQuad(img, left, top, right, top, left, bottom, right, bottom, sx << 14, sy << 14, sw << 14, sh << 14, tint);
    }

    // Fills (x, y, w, h) with drawColor at the renderer's alpha.
    public final void drawQuad(int x, int y, int w, int h) {
        ImageAsset white = this.whiteImage;
        if (white == null || !white.loaded) {
            white = new ImageAsset();
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            bmp.eraseColor(0xFFFFFFFF);
            white.uploadBitmap(bmp);
            this.whiteImage = white;
        }
        this.drawRegion(white, x, y, w, h, 0, 0, 1, 1, this.drawColor & 0xFFFFFF);
    }

    public final void fillRect(int x, int y, int w, int h) {
        this.drawQuad(x, y, w, h);
    }

    // Darkens the whole screen: black at the given alpha (0..255).
    public final void fadeScreen(int alpha) {
        int savedAlpha = this.renderer.alpha;
        int savedColor = this.drawColor;
        this.renderer.alpha = alpha < 0 ? 0 : alpha > 255 ? 255 : alpha;
        this.drawColor = 0;
        this.drawQuad(0, 0, this.screenHeight, this.screenHeight2);
        this.drawColor = savedColor;
        this.renderer.alpha = savedAlpha;
    }

    public final void setColor(int color) {
        this.fillColor = this.drawColor;
        this.drawColor = color;
    }

    public final void restoreColor() {
        this.drawColor = this.fillColor;
    }

    /**
     * A state value the screens swap in and restore: f(v, false) sets v and returns the previous
     * one, f(p, true) puts p back. The value is the draw layer the screens draw on.
     */
    public final int setDrawMode(int mode, boolean restore) {
        int previous = this.drawLayer;
        this.drawLayer = mode;
        return previous;
    }

    public final void clearLayer(int layer) {
        if (this.drawLayer == layer) {
            this.drawLayer = 0;
        }
    }

    /**
     * Nine-slice draw: corners of sliceW x sliceH (source pixels of an imgW x imgH image) drawn at
     * scale (14-bit), edges and centre stretched to fill (x, y, w, h).
     */
    public final void nineSlice(ImageAsset img, int x, int y, int w, int h, int imgW, int imgH, int sliceW, int sliceH, int scale, int color) {
        if (img == null || !img.loaded) {
            return;
        }
        int cw = (int) ((long) sliceW * scale >> 14);
        int ch = (int) ((long) sliceH * scale >> 14);
        if (cw * 2 > w) {
            cw = w / 2;
        }
        if (ch * 2 > h) {
            ch = h / 2;
        }
        int midSrcW = imgW - sliceW * 2;
        int midSrcH = imgH - sliceH * 2;
        int midW = w - cw * 2;
        int midH = h - ch * 2;
        int[] dxs = {x, x + cw, x + w - cw};
        int[] dws = {cw, midW, cw};
        int[] sxs = {0, sliceW, imgW - sliceW};
        int[] sws = {sliceW, midSrcW, sliceW};
        int[] dys = {y, y + ch, y + h - ch};
        int[] dhs = {ch, midH, ch};
        int[] sys = {0, sliceH, imgH - sliceH};
        int[] shs = {sliceH, midSrcH, sliceH};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.drawRegion(img, dxs[col], dys[row], dws[col], dhs[row], sxs[col], sys[row], sws[col], shs[row], color);
            }
        }
    }

    // Nine-slice draw at a given scale (the frames of the screens); mode is passed on unused.
    public final void drawNinePatch(ImageAsset img, int x, int y, int w, int h, int imgW, int imgH, int sliceW, int sliceH, int unused, int mode, int color, int scale) {
        this.nineSlice(img, x, y, w, h, imgW, imgH, sliceW, sliceH, scale, color);
    }

    /**
     * Nine-slice draw whose corner scale is chosen to fit: 1.0, or less when (w, h) is smaller
     * than two corners. Returns that scale (14-bit), which callers use for borders.
     */
    public static int drawSpriteAlpha(ImageAsset img, int x, int y, int w, int h, int imgW, int imgH, int sliceW, int sliceH, int mode, int color) {
        int scale = 16384;
        if (sliceW > 0 && w < sliceW * 2) {
            scale = (w << 14) / (sliceW * 2);
        }
        if (sliceH > 0 && h < sliceH * 2 && (h << 14) / (sliceH * 2) < scale) {
            scale = (h << 14) / (sliceH * 2);
        }
        GS60_Android_Main.applet.nineSlice(img, x, y, w, h, imgW, imgH, sliceW, sliceH, scale, color);
        return scale;
    }

    // The same in white (the frames drawn without a tint).
    public static int drawSpriteAlpha(ImageAsset img, int x, int y, int w, int h, int imgW, int imgH, int sliceW, int sliceH, int mode) {
        return drawSpriteAlpha(img, x, y, w, h, imgW, imgH, sliceW, sliceH, mode, 16777215);
    }

    // img drawn whole into (x, y, w, h).
    public static void drawImageScaled(ImageAsset img, int x, int y, int w, int h, int color) {
        if (img == null) {
            return;
        }
        GS60_Android_Main.applet.drawRegion(img, x, y, w, h, 0, 0, img.width, img.height, color);
    }

    // The source rectangle (u, v, uw, vh) of img drawn into (x, y, w, h), turned by angle (16384
    // per turn) about its centre.
    public static void drawImageRegion(ImageAsset img, int x, int y, int w, int h, int u, int v, int uw, int vh, int color, int angle) {
        GameApplet applet = GS60_Android_Main.applet;
        if (angle != 0) {
            applet.renderer.transformAround(16384, 16384, x + w / 2 << 14, y + h / 2 << 14, angle);
        }
        applet.drawRegion(img, x, y, w, h, u, v, uw, vh, color);
        if (angle != 0) {
            applet.renderer.popMatrix();
        }
    }

    // img drawn into (x, y, w, h), turning one full turn per second about its centre (spinners).
    public static void drawRotatingSprite(ImageAsset img, int x, int y, int w, int h, int color) {
        if (img == null) {
            return;
        }
        int angle = (int) (SystemClock.uptimeMillis() % 1000L * 16384L / 1000L);
        drawImageRegion(img, x, y, w, h, 0, 0, img.width, img.height, color, angle);
        GS60_Android_Main.applet.frameDelay = 16;
    }

    /**
     * A flag image with its stroke over it, in 14-bit fixed-point coordinates (x, y, w, h), the
     * stroke tinted with strokeColor at strokeAlpha (0..100).
     */
    public static void drawLayeredSprite(ImageAsset image, ImageAsset stroke, int x, int y, int w, int h, int strokeColor, int strokeAlpha, int t, int duration) {
        GameApplet applet = GS60_Android_Main.applet;
        int left = x >> 14;
        int top = y >> 14;
        int width = w >> 14;
        int height = h >> 14;
        if (image != null) {
            applet.drawRegion(image, left, top, width, height, 0, 0, image.width, image.height, 16777215);
        }
        if (stroke != null) {
            int savedAlpha = applet.renderer.alpha;
            applet.renderer.alpha = savedAlpha * strokeAlpha / 100;
            applet.drawRegion(stroke, left, top, width, height, 0, 0, stroke.width, stroke.height, strokeColor);
            applet.renderer.alpha = savedAlpha;
        }
    }


    // ------------------------------------------------------------------ buttons and hit areas

    /**
     * Opens a button: pushes a transform that maps the local rectangle (x, y, w, h) onto the screen
     * rectangle (tx, ty, tw, th), the caller draws the button in local coordinates and pops it,
     * and the screen rectangle is registered as hit area id.
     */
    public final void drawSpriteFull(int x, int y, int w, int h, int tx, int ty, int tw, int th, int id, int press, int flags) {
        this.registerButtonArea(tx, ty, tw, th, id, flags);
        this.pushButtonTransform(x, y, w, h, tx, ty, tw, th);
    }

    // The same with the hit area grown by radius and kept inside (minX..maxX, minY..maxY).
    public final void drawTile(int x, int y, int w, int h, int tx, int ty, int tw, int th, int id, int press, int radius, int minX, int maxX, int minY, int maxY, int flags) {
        int left = tx - radius;
        int top = ty - radius;
        int right = tx + tw + radius;
        int bottom = ty + th + radius;
        if (left < minX) {
            left = minX;
        }
        if (top < minY) {
            top = minY;
        }
        if (right > maxX) {
            right = maxX;
        }
        if (bottom > maxY) {
            bottom = maxY;
        }
        this.registerButtonArea(left, top, right - left, bottom - top, id, flags);
        this.pushButtonTransform(x, y, w, h, tx, ty, tw, th);
    }

    // The same with the hit area given separately as (hitX, hitW, hitY, hitH).
    public final void drawSpriteEx(int x, int y, int w, int h, int tx, int ty, int tw, int th, int id, int press, int padding, int hitX, int hitW, int hitY, int hitH) {
        this.registerButtonArea(hitX, hitY, hitW, hitH, id, 0);
        this.pushButtonTransform(x, y, w, h, tx, ty, tw, th);
    }

    public final void pushButtonTransform(int x, int y, int w, int h, int tx, int ty, int tw, int th) {
        Renderer r = this.renderer;
        r.pushMatrix();
        r.translate(tx << 14, ty << 14);
        if (w > 0 && h > 0 && (tw != w || th != h)) {
            r.scale((tw << 14) / w, (th << 14) / h);
        }
        r.translate(-x << 14, -y << 14);
    }

    // Registered before the button's own transform is pushed, so flag 0x100 maps the area
    // through the caller's transform only. Id 0 is what screens pass while their input is
    // locked: no hit area then.
    public final void registerButtonArea(int x, int y, int w, int h, int id, int flags) {
        if (id != 0) {
            this.renderer.registerHitArea(x, y, w, h, id, flags);
        }
    }

    // ------------------------------------------------------------------ text
    // Text is drawn with the font in drawBatch, whose colour the screens set before each draw.
    // Sizes are the pixel height of a line; the font's glyphs are scaled from its own height.

    // Line height of the font in its own pixels.
    public final int fontHeight() {
        Graphics font = this.drawBatch;
        return font == null || font.height <= 0 ? 16 : font.height;
    }

    // Width of s in the font's own pixels (braced markup adds no width).
    public final int textWidth(String s) {
        Graphics font = this.drawBatch;
        if (font == null || font.glyphAdvance == null || s == null || s.length() == 0) {
            return 0;
        }
        return font.measureWidth(0, s.length(), s);
    }

    // Width of s at the given line height, at most maxWidth.
    public final int fitTextWidth(int maxWidth, int size, String s) {
        int w = (int) ((long) this.textWidth(s) * size / this.fontHeight());
        return w > maxWidth ? maxWidth : w;
    }

    /**
     * Draws s at the given line height with its top-left corner at (x, y) and returns the width.
     * Each glyph is its cell image's source rectangle, at the glyph's offset in the cell.
     */
    public final int drawString(String s, int x, int y, int size, int color) {
        Graphics font = this.drawBatch;
        if (font == null || font.glyphAdvance == null || font.glyphImages == null || s == null) {
            return 0;
        }
        int fh = this.fontHeight();
        int penX = 0;
        int frame = font.currentFrame > 0 ? font.currentFrame - 1 : 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '{') {
                font.applyMarkup(i, x + penX * size / fh, s, y, false);
                while (i < s.length() && s.charAt(i) != '}') {
                    i++;
                }
                continue;
            }
            int g = c <= font.lastChar && c >= font.firstChar ? c - font.firstChar : 63 - font.firstChar;
            int cell = frame * font.cellCount + font.glyphIds[g];
            if (cell >= 0 && cell < font.glyphImages.length) {
                ImageAsset img = font.glyphImages[cell];
                int sw = font.glyphSourceWidth[g];
                int sh = font.glyphSourceHeight[g];
                // Inside a markup link (dirty until its {pop}) the glyphs take the link's colour.
                this.drawRegion(img, x + penX * size / fh, y, sw * size / fh, sh * size / fh, font.glyphOffsetX[g], font.glyphOffsetY[g], sw, sh, font.dirty ? font.color : color);
            }
            penX += font.glyphAdvance[g] + font.letterSpacing;
        }
        return penX * size / fh;
    }

    public final int textColor() {
        Graphics font = this.drawBatch;
        return font == null ? 16777215 : font.tintColor;
    }

    /**
     * One line of text in the box (x, y, w, h): the line height is h, reduced until the text fits
     * w; align 0 left, 1 centred, 2 right. Returns the width drawn.
     */
    public final int drawText(int x, int y, int w, int h, String s, int align) {
        if (s == null) {
            return 0;
        }
        int size = h;
        int width = this.fitTextWidth(Integer.MAX_VALUE, size, s);
        if (width > w && width > 0) {
            size = (int) ((long) size * w / width);
            width = this.fitTextWidth(Integer.MAX_VALUE, size, s);
        }
        int left = align == 1 ? x + (w - width) / 2 : align == 2 ? x + w - width : x;
        int top = y + (h - size) / 2;
        return this.drawString(s, left, top, size, this.textColor());
    }

    /**
     * A message with its button over the screen's middle: a light panel w wide about x, the text s
     * wrapped in lines of the given size (align 0 left, 1 centred, 2 right; tinted color) and under
     * it an OK button registered as id.
     */
    public final void drawMessage(int x, int w, int size, int id, String s, int align, int color) {
        int pad = size / 2;
        int textW = w - pad * 2;
        int textH = this.drawScaledText(false, s, 0, 0, textW, this.screenHeight2, 0, 0, align, size);
        int buttonH = size * 2;
        int h = pad + textH + pad + buttonH + pad;
        int left = x - w / 2;
        int top = (this.screenHeight2 - h) / 2;
        int savedColor = this.drawColor;
        this.drawColor = 0xF0F0F0;
        this.drawQuad(left, top, w, h);
        this.drawColor = savedColor;
        int saved = this.drawBatch == null ? 0 : this.drawBatch.tintColor;
        if (this.drawBatch != null) {
            this.drawBatch.tintColor = color;
        }
        int anchor = align == 1 ? x : align == 2 ? left + pad + textW : left + pad;
        this.drawScaledText(true, s, anchor, top + pad, textW, this.screenHeight2, 0, 0, align, size);
        if (this.drawBatch != null) {
            this.drawBatch.tintColor = saved;
        }
        this.drawLabelButton("OK", id, x - w / 6, top + pad + textH + pad, w / 3, buttonH, w / 6, size, 16777215);
    }

    /**
     * Text wrapped to width, lines of the given height (size; -1 the font's own) plus lineGap,
     * from offset start of s. Measures only unless draw is set. Lines stop before maxHeight is
     * passed. Sets breakCount (height laid out) and pendingRows (lines). Returns the offset where
     * the next page starts, or -1 when the text ended; with start -1 it lays out all of s and
     * returns the height.
     */
    public final int wrapText(boolean draw, String s, int x, int y, int width, int maxHeight, int extra, int lineGap, int align, int start) {
        boolean measureAll = start < 0;
        int pos = measureAll ? 0 : start;
        int size = this.fontHeight();
        int lineHeight = size + lineGap + extra;
        int height = 0;
        int rows = 0;
        while (s != null && pos < s.length()) {
            if (!measureAll && rows > 0 && height + lineHeight > maxHeight) {
                break;
            }
            int end = this.lineEnd(s, pos, width, size);
            String line = s.substring(pos, end).trim();
            if (draw) {
                int w = this.fitTextWidth(Integer.MAX_VALUE, size, line);
                int left = align == 1 ? x - w / 2 : align == 2 ? x - w : x;
                Graphics font = this.drawBatch;
                // A markup link that runs on from the line before starts its area again here.
                if (rows > 0 && font != null && font.dirty) {
                    font.drawX = left;
                    font.drawY = y + height;
                }
                this.drawString(line, left, y + height, size, this.textColor());
                // A link that runs on to the next line registers its area up to this line's end.
                if (font != null && font.dirty) {
                    font.draw(left + w, y + height, true);
                }
            }
            height += lineHeight;
            rows++;
            pos = end;
            while (pos < s.length() && (s.charAt(pos) == ' ' || s.charAt(pos) == '\n')) {
                pos++;
            }
        }
        this.breakCount = height;
        this.pendingRows = rows;
        if (measureAll) {
            return height;
        }
        return s == null || pos >= s.length() ? -1 : pos;
    }

    // End (exclusive) of the line of s that starts at pos and fits width at size.
    public final int lineEnd(String s, int pos, int width, int size) {
        int lastBreak = -1;
        int end = pos;
        boolean inTag = false;
        while (end < s.length()) {
            char c = s.charAt(end);
            if (c == '\n') {
                return end;
            }
            // A space inside a markup tag ({push c=...}) is no place to break.
            if (c == '{') {
                inTag = true;
            } else if (c == '}') {
                inTag = false;
            }
            if (c == ' ' && !inTag) {
                lastBreak = end;
            }
            if (end > pos && this.fitTextWidth(Integer.MAX_VALUE, size, s.substring(pos, end + 1)) > width) {
                return lastBreak > pos ? lastBreak : end;
            }
            end++;
        }
        return end;
    }

    /**
     * Text wrapped to width at the given line height (size), lines lineGap apart, aligned about
     * x (align 1 centres). Draws only when draw is set; returns the height in any case.
     */
    public final int drawScaledText(boolean draw, String s, int x, int y, int width, int maxHeight, int extra, int lineGap, int align, int size) {
        if (size <= 0) {
            size = this.fontHeight();
        }
        int fh = this.fontHeight();
        int wrapWidth = (int) ((long) width * fh / size);
        int gap = (int) ((long) (lineGap + extra) * fh / size);
        Renderer r = this.renderer;
        if (draw) {
            r.transformAround(size * 16384 / fh, size * 16384 / fh, x << 14, y << 14, 0);
        }
        int h = this.wrapText(draw, s, x, y, wrapWidth, 99999, 0, gap, align, -1);
        if (draw) {
            r.popMatrix();
        }
        return (int) ((long) h * size / fh);
    }

    public final int drawSmallText(String s, int x, int y, int align, int w, int h, int maxW, int maxH) {
        return s == null ? 0 : this.drawText(x, y, w, h, s, align);
    }

    public static void drawFlashByIndex(int fontIndex, int color) {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.drawBatch != null) {
            applet.drawBatch.tintColor = color;
        }
    }

    public final int getLayoutGap() {
        return this.fontHeight() / 4;
    }

    // The font every text is drawn with, in the game's packed font format (Graphics.loadFont).
    public static final String FONT_FILE = "/font.fnt";

    /**
     * The fonts: one Graphics for all text (drawBatch), the popup font and the colour scheme.
     * The font names were in the missing central class; the one font is FONT_FILE, loaded and
     * its glyph images decoded (frame 0, white, which the draws tint) unless they are loaded.
     */
    public final void loadFonts() {
        if (this.drawBatch == null) {
            this.drawBatch = new Graphics();
        }
        Graphics font = this.drawBatch;
        if (font.glyphImages == null || font.glyphImages.length == 0 || font.glyphImages[0] == null || !font.glyphImages[0].loaded) {
            font.loadFont(FONT_FILE);
            font.decodeFrame();
        }
        if (this.popupFont == null) {
            this.popupFont = this.drawBatch;
        }
        if (this.colorScheme == null) {
            this.colorScheme = this.drawBatch;
        }
        this.drawBatch.tintColor = 16777215;
    }

    // ------------------------------------------------------------------ assets and layout

    /**
     * The applet's own board images; the screens load their other images themselves when they
     * find them unloaded.
     */
    public final void loadAssets() {
        this.emptyPileImage = reload(this.emptyPileImage, "/g2_empty_pile.png");
        this.cardShadowImage = reload(this.cardShadowImage, "/g2_card_shadow.png");
        this.pileNumbersImage = reload(this.pileNumbersImage, "/g2_pile_numbers.png");
        this.suitSmallHeartImage = reload(this.suitSmallHeartImage, "/g2_suit_small_heart.png");
        this.suitSmallSpadeImage = reload(this.suitSmallSpadeImage, "/g2_suit_small_spade.png");
        this.suitSmallDiamondImage = reload(this.suitSmallDiamondImage, "/g2_suit_small_diamond.png");
        this.suitSmallClubImage = reload(this.suitSmallClubImage, "/g2_suit_small_club.png");
        this.softButtonsImage = reload(this.softButtonsImage, "/g2_softbuttons.png");
        this.flipArrowImage = reload(this.flipArrowImage, "/g2_fliparrow.png");
        this.hudPanelImage = reload(this.hudPanelImage, "/hud.png");
        this.navigationButtonsImage = reload(this.navigationButtonsImage, "/g2_navigation_buttons.png");
        this.dividerImage = reload(this.dividerImage, "/m2_divider.png");
        // The player card's avatar and button frames and level bar (InputHandler2.drawResultScreen).
        this.avatarFrameImage = reload(this.avatarFrameImage, "/m2_avatar_frame.png");
        this.buttonFrameImage = reload(this.buttonFrameImage, "/m2_button_frame.png");
        this.progressBarImage = reload(this.progressBarImage, "/m2_progress_bar.png");
        // The card atlas: CARD_CELLS cells in a row, the card frame the play screen lays out by.
        ImageAsset cards = this.cardImages[0] = reload(this.cardImages[0], CARD_ATLAS);
        if (cards.loaded) {
            this.cardSpacingX = cards.width / CARD_CELLS;
            this.cardHeightSlot = cards.height;
        }
        // The top bar (drawXpPanel); the leaderboard measures its XP bar and the bar too.
        // Placeholder names: the game's own were in the missing central class.
        this.topBar = reload(this.topBar, "/m2_top_bar.png");
        this.accountBoxImage = reload(this.accountBoxImage, "/m2_top_bar_profile_box.png");
        this.profileFrameImage = reload(this.profileFrameImage, "/m2_profile_frame_stroke_color.png");
        this.xpBarBgImage = reload(this.xpBarBgImage, "/m2_xp_bar_bg.png");
        this.panelImage = reload(this.panelImage, "/m2_top_bar_coins_box.png");
    }

    // Loads path into image (a new one when null) unless it is loaded already.
    public static ImageAsset reload(ImageAsset image, String path) {
        if (image == null) {
            image = new ImageAsset();
        }
        if (!image.loaded) {
            image.loadImage(path);
        }
        return image;
    }

    public final void loadLayout() {
        this.needsLayout = true;
        this.updateLayout();
    }

    // Startup phase 1: the theme asset cache the screens load through.
    public final void resetCaches() {
        this.textCache = new ThemeAssetCache();
    }

    public final void initResources() {
        if (this.cardPlacer.stringCache == null) {
            this.cardPlacer.initTables();
        }
    }

    public final void initGraphics() {
        this.loadFonts();
        this.renderer.alpha = 255;
    }

    // Piles and hud are laid out again on the next frame; reload also reloads the board images.
    public final void updateStacks(boolean relayout, boolean reload) {
        this.needsLayout = true;
        this.dirtyLayout = true;
        if (reload) {
            this.loadAssets();
        }
        this.scheduleNextTick(0);
    }

    // Drops the queued deals (pendingDeals: a bit by stats record); the set-up screen queues again.
    public final void clearPendingDeals() {
        this.pendingDeals = 0;
    }

    /**
     * The seed of the deal queued for the game type (1-based) and style (column), taken off the
     * queue (PreGameScreen prefers it to the type's first deal and, with the Winnable Deal on, to
     * a random one), or -1 when none is queued.
     */
    public final int popQueued(int gameType, int column) {
        LevelStats record = this.findRecord(gameType, column);
        if (record == null || (this.pendingDeals >> record.id - 1 & 1) == 0) {
            return -1;
        }
        this.pendingDeals &= ~(1 << record.id - 1);
        return this.queuedSeeds[record.id - 1];
    }

    /**
     * With the Winnable Deal on, the set-up screen queues a deal of its game type (1-based) and
     * style that the game's own rules can clear: a seed is dealt into a game of its own and played
     * out through its own moves (searchClear), a slice of the search a call (a frame), until it is
     * cleared (the seed is queued) or the search gives up (the next call tries another seed). True
     * once one is queued. Poker (16) isn't played out: its hands count toward the 3000 points its
     * win needs only once its tutorial was seen (computeScore reads tutorialSeen[16]), and then any
     * deal's cards can be laid out to them (measured).
     */
    public final boolean queueWinnableDeal(int gameType, int style) {
        LevelStats record = this.findRecord(gameType, style);
        if (record == null || (this.pendingDeals >> record.id - 1 & 1) != 0) {
            return record != null;
        }
        if (gameType == 16) {
            return false;
        }
        TriPeaksGameBase shown = this.currentGame;
        int popups = this.tutorialPopups.size();
        try {
            // A seed's search gives up once past 1000 boards (at the end of that frame's slice): a
            // deal the moves clear is mostly cleared within them (measured), and more seeds are
            // tried (Klondike's no-redeal deals). The staged search gives up after its last stage.
            if (this.dealSearch == null || this.dealSearchRecord != record.id - 1 || this.dealSearchOpen.isEmpty()
                    || !this.dealSearchStages && this.dealSearchNodes > 1000) {
                // Built with no game current, as the menu's new game builds it (a board takes
                // its piles' styles from the current game's layout, which may have fewer piles).
                this.currentGame = null;
                TriPeaksGameBase game = newGameOfType(gameType);
                if (game.options != null) {
                    game.options[0] = game.savedOptions[0] = (byte) style;
                }
                // The game ends nothing (gameOver: checkGameEnd does nothing, so no stats and no
                // end screen) and plays no sound and shows no score (fastForward with rule
                // 0x100000). Its moves read the settings of the game on the play screen from
                // currentGame, so it stands there while it plays.
                game.gameOver = true;
                game.fastForward = true;
                game.ruleFlags |= 0x100000;
                this.currentGame = game;
                this.dealSearchSeed = (int) ((SystemClock.uptimeMillis() * 2654435761L & 0x7fffffffL) % 999999) + 1;
                game.deal(this.dealSearchSeed);
                game.skipAnimations();
                this.dealSearch = game;
                this.dealSearchRecord = record.id - 1;
                this.dealSearchNodes = 0;
                this.dealSearchOpen = new java.util.ArrayDeque<SaveBuffer>();
                this.dealSearchOpen.push(new SaveBuffer(game.board));
                this.dealSearchSeen = new java.util.HashSet<String>();
                this.dealSearchStages = gameType == 2 || gameType == 15;
                this.dealSearchQueue = new java.util.PriorityQueue<ScoredBoard>();
                this.dealSearchQueue.add(new ScoredBoard(0, this.dealSearchOpen.peek()));
                this.dealSearchStageNodes = 0;
                this.dealSearchDealt = new java.util.ArrayList<ScoredBoard>();
            }
            this.currentGame = this.dealSearch;
            if (!this.searchClear(500)) {
                return false;
            }
        } finally {
            // The search's moves leave no message on the screen (Spider's stock, refused while a
            // column is empty, posts one).
            while (this.tutorialPopups.size() > popups) {
                this.tutorialPopups.removeElementAt(popups);
            }
            this.currentGame = shown;
        }
        this.queuedSeeds[record.id - 1] = this.dealSearchSeed;
        this.pendingDeals |= 1 << record.id - 1;
        this.dealSearch = null;
        return true;
    }

    /**
     * A slice of nodes of the search for a way the searched game's moves clear its board
     * (evaluateState's win flag 0x10), depth first: from each board not seen before, every card a
     * move can take (the top card or one fanned out, as the hint's trial tries them) is picked up,
     * or dropped on each other pile (an empty pile is picked up, as the empty stock's redeal), and
     * the board it leaves goes on the stack; the board is put back from its snapshot after each
     * move. A board's moves are tried best first, as the game rates them for its hint: a drop by
     * tryMoveTo's rating (the pile findBestTarget names above all, as findHint raises it), a move
     * made by the pick-up alone (the stock, a card to the waste) after every drop, as the hint
     * turns the stock only when no card moves, and a plain drop that could be made straight back
     * after that (the pile findBestTarget names stays first); among equals one that turns a closed
     * card up first, a card played by its pick-up off the taller pile first, then pile order. A
     * whole pile isn't moved onto an empty one of its kind. A move's animation is ended at once,
     * as the game's frames end it. True when a move cleared the board.
     * Spider and Spiderette, whose deal of the stock goes onto every column, are searched in stages
     * instead (dealSearchStages), as their depth-first search took no run off with four suits: a
     * stage's start (the deal, then a board the stock was dealt onto) is searched best score first
     * (stageScore), and the stock's deals its boards make wait for the stage's end.
     */
    private boolean searchClear(int nodes) {
        TriPeaksGameBase game = this.dealSearch;
        int piles = game.board.pileCount;
        while (nodes-- > 0 && !this.dealSearchOpen.isEmpty()) {
            SaveBuffer state;
            if (this.dealSearchStages) {
                // A stage's start is searched for 3000 boards or until none is left, then its next;
                // once all were, the three best boards the stock was dealt from start the next stage.
                if (this.dealSearchQueue.isEmpty() || this.dealSearchStageNodes >= 3000) {
                    this.dealSearchOpen.pop();
                    this.dealSearchQueue.clear();
                    this.dealSearchStageNodes = 0;
                    if (this.dealSearchOpen.isEmpty()) {
                        java.util.Collections.sort(this.dealSearchDealt);
                        for (int i = 0; i < 3 && i < this.dealSearchDealt.size(); i++) {
                            this.dealSearchOpen.addLast(this.dealSearchDealt.get(i).board);
                        }
                        this.dealSearchDealt.clear();
                    }
                    if (!this.dealSearchOpen.isEmpty()) {
                        this.dealSearchQueue.add(new ScoredBoard(0, this.dealSearchOpen.peek()));
                    }
                    continue;
                }
                state = this.dealSearchQueue.poll().board;
            } else {
                state = this.dealSearchOpen.pop();
            }
            // A board is seen before when its piles hold the same cards (boardCards); the staged
            // search sees a board as it queues it.
            if (!this.dealSearchStages && !this.dealSearchSeen.add(boardCards(state, piles))) {
                continue;
            }
            this.dealSearchNodes++;
            this.dealSearchStageNodes++;
            state.unpackInto(game.board);
            int score = this.dealSearchStages ? stageScore(game) : 0;
            // The boards go on the stack in reverse, so the best rated (the first pile's among
            // equals) are tried first.
            java.util.ArrayList<SaveBuffer> next = new java.util.ArrayList<SaveBuffer>();
            java.util.ArrayList<int[]> rated = new java.util.ArrayList<int[]>();
            for (int pile = 0; pile < piles; pile++) {
                CardPile cards = game.board.piles[pile];
                // An empty pile is tried at its base (-1, where a tap on it lands), only for a move
                // (the stock's redeal): simulated, as the press's pick-up is, so the redeal asks for
                // no ad (animateMove does nothing while simulating, so only this pick-up is).
                for (int index = cards.cardCount() - 1; index >= (cards.cardCount() == 0 ? -1 : 0); index--) {
                    long offset = index < 0 ? 0 : game.scaledCardOffset(cards, pile, index);
                    if (index != cards.cardCount() - 1 && (int) (offset >> 32) == 0 && (int) offset == 0) {
                        continue;
                    }
                    int size = cards.cardCount();
                    boolean onFaceUp = index > 0 && cards.peekCard(index - 1).faceUp;
                    // The staged search splits a run of one suit only onto a card of its suit or an
                    // empty column (a split onto another suit, measured, loses deals).
                    Card split = this.dealSearchStages && onFaceUp && cards.peekCard(index - 1).rank == cards.peekCard(index).rank + 1
                            && TriPeaksGameBase.sameSuit(cards.peekCard(index - 1), cards.peekCard(index)) ? cards.peekCard(index) : null;
                    game.simulating = index < 0;
                    int picked = game.pickUpCard(pile, index);
                    game.simulating = false;
                    int first = rated.size();
                    game.selection.pile = pile;
                    game.selection.index = index;
                    for (int target = 0; target < piles; target++) {
                        game.target.pile = target;
                        game.target.index = game.board.piles[target].cardCount() - 1;
                        // A whole pile onto an empty one of its kind (style) leaves the same
                        // cards, the piles swapped (a king from one empty column to another).
                        boolean swap = index == 0 && game.board.piles[target].cardCount() == 0
                                && game.layout.b(pile).flags == game.layout.b(target).flags;
                        boolean offSuit = split != null && game.board.piles[target].cardCount() > 0
                                && !TriPeaksGameBase.sameSuit(game.board.piles[target].peekCard(game.target.index), split);
                        // The drop as the hint's trial makes it (tryMoveTo, kept: mode 0), which
                        // leaves its rating (0 to 6) on the target pile.
                        boolean moved = (picked & 0x40) != 0
                                || (picked & 0x20) != 0 && index >= 0 && target != pile && !swap && !offSuit && (game.tryMoveTo(0, 0, game.target) & 0x40) != 0;
                        if (moved) {
                            // The move's animation ends as the game's frames end it
                            // (finishAnimations: evaluateState again while it moves cards, Spider's
                            // finished runs off the tableau), the game no longer dealing.
                            game.skipAnimations();
                            if ((game.evaluateState() & 0x10) != 0) {
                                return true;
                            }
                            int rating = (picked & 0x40) != 0 ? -1 : game.board.piles[target].highlightIndex;
                            // Among equals a move that turns a closed card up comes first, and a
                            // card its pick-up plays (66, Golf's to the waste) off the taller pile.
                            rated.add(new int[] {rating < 0 ? rating : rating * 2 + (index > 0 && !onFaceUp ? 1 : 0), next.size(), target,
                                    (picked & 0x42) == 0x42 ? size : 0, this.dealSearchStages ? stageScore(game) : 0});
                            next.add(new SaveBuffer(game.board));
                            // A plain drop off a face-up card that the cards could make straight
                            // back (a card off a foundation, a run from one column to another)
                            // turns nothing up: it is tried after the stock (-2).
                            int back = game.board.piles[target].cardCount() - (size - index);
                            if (rating == 3 && onFaceUp && back >= 0 && cards.cardCount() == index && (game.pickUpCard(target, back) & 0x20) != 0
                                    && (game.dropCard(target, back, pile) & 0x40) != 0) {
                                rated.get(rated.size() - 1)[0] = -2;
                            }
                            state.unpackInto(game.board);
                        }
                        if ((picked & 0x40) != 0) {
                            break;
                        }
                    }
                    int best = rated.size() > first && (picked & 0x40) == 0 ? game.findBestTarget(game.selection) : -1;
                    for (int i = first; i < rated.size(); i++) {
                        if (rated.get(i)[2] == best && rated.get(i)[0] != -1) {
                            rated.get(i)[0] = 1048576;
                        }
                    }
                }
            }
            if (this.dealSearchStages) {
                // The stock's deal (a move by the pick-up alone) waits for the stage's end, scored
                // as the board it was dealt from; the others are searched by their own score.
                for (int[] move : rated) {
                    if (move[0] == -1) {
                        this.dealSearchDealt.add(new ScoredBoard(score, next.get(move[1])));
                    } else if (this.dealSearchSeen.add(boardCards(next.get(move[1]), piles))) {
                        this.dealSearchQueue.add(new ScoredBoard(move[4], next.get(move[1])));
                    }
                }
                continue;
            }
            // A stable sort: equal ratings and heights keep their pile order.
            java.util.Collections.sort(rated, (a, b) -> b[0] != a[0] ? b[0] - a[0] : b[3] - a[3]);
            for (int i = rated.size() - 1; i >= 0; i--) {
                this.dealSearchOpen.push(next.get(rated.get(i)[1]));
            }
        }
        return false;
    }

    // A board's snapshot up to the game's counters, the streak, the redeals, which the way to it
    // sets: the same cards reached through other moves, or the stock turned round once more, are
    // no new board.
    private static String boardCards(SaveBuffer state, int piles) {
        int cardsLength = 0;
        for (int pile = 0; pile < piles; pile++) {
            cardsLength += 1 + state.data[cardsLength];
        }
        return new String(state.data, 0, cardsLength, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    // A board of Spider or Spiderette as its player builds: 1000 a run taken off (pile 0), 12 a
    // face-up card on a card one rank above of its suit, 10 an empty column, less 10 a closed card
    // on the columns (piles 2 on).
    private static int stageScore(TriPeaksGameBase game) {
        int score = game.pileSize(0) / 13 * 1000;
        for (int pile = 2; pile < game.board.pileCount; pile++) {
            CardPile cards = game.board.piles[pile];
            score += cards.cardCount() == 0 ? 10 : 0;
            for (int i = 0; i < cards.cardCount(); i++) {
                Card card = cards.peekCard(i);
                if (!card.faceUp) {
                    score -= 10;
                } else if (i > 0 && cards.peekCard(i - 1).faceUp && cards.peekCard(i - 1).rank == card.rank + 1
                        && TriPeaksGameBase.sameSuit(cards.peekCard(i - 1), card)) {
                    score += 12;
                }
            }
        }
        return score;
    }

    // A board of the staged search and its score, the best first.
    private static final class ScoredBoard implements Comparable<ScoredBoard> {
        final int score;
        final SaveBuffer board;

        ScoredBoard(int score, SaveBuffer board) {
            this.score = score;
            this.board = board;
        }

        @Override
        public int compareTo(ScoredBoard other) {
            return Integer.compare(other.score, this.score);
        }
    }

    // A game of the type (1-based), of the class and layout the menu's new-game case builds.
    private static TriPeaksGameBase newGameOfType(int gameType) {
        switch (gameType) {
            case 1: return new TriPeaksVariant(5);
            case 2: return new TriPeaksJokerGame();
            case 3: return new TriPeaksVariant(2);
            case 4: return new TriPeaksVariant3(0);
            case 5: return new TriPeaksVariant3(1);
            case 6: return new TriPeaksVariant(1);
            case 7: return new TriPeaksGame();
            case 8: return new TriPeaksVariant(6);
            case 9: return new TriPeaksVariant2(1);
            case 10: return new TriPeaksVariant(3);
            case 11: return new TriPeaksVariant(0);
            case 12: return new TriPeaksVariant(7);
            case 13: return new TriPeaksLevels();
            case 14: return new TriPeaksVariant(4);
            case 15: return new TriPeaksVariant2(0);
            default: return new TriPeaksGame2();
        }
    }

    /**
     * Selects the stats record of a game type (1-based) for the stats screen: the record of that
     * type in the given row (variant), else the first record of the type, else none.
     */
    public final void selectCard(int gameType, int variant) {
        this.selectedCard = this.findRecord(gameType, variant);
    }

    // The stats record of a game type (1-based) and style (faceState), else the type's first
    // record; null for no type.
    public final LevelStats findRecord(int gameType, int style) {
        LevelStats first = null;
        for (int i = 0; i < this.cardSlots.length; i++) {
            LevelStats record = this.cardSlots[i];
            if (record.suitCode == gameType) {
                if (record.faceState == style) {
                    return record;
                }
                if (first == null) {
                    first = record;
                }
            }
        }
        return first;
    }

    // The menu choices stored for the card back, front and background ids: their index.
    public final int indexOfStored(int id) {
        return id;
    }

    // Setting id: its A/B value, 0 when none is stored.
    public final int getSetting(int id) {
        int v = this.slotValue(id);
        return v == NO_VALUE ? 0 : v;
    }

    public final void applyTheme(int part, int id) {
        if (part == 0) {
            this.appliedCardFront = id;
        } else if (part == 1) {
            this.appliedCardBack = id;
        } else {
            this.appliedBackground = id;
        }
        this.saveGlobalState();
    }

    public final void applySettings(PreGameScreen settings) {
        this.showScreen(settings);
    }

    // ------------------------------------------------------------------ game flow

    // After a new game was built: its play screen is shown with a transition of the given kind,
    // and the round-start ad asked for over it: a tutorial deal (actions 401-416) as
    // tutorial_start, a deal from the play screen's own menu as new_deal, any other as
    // arcade_start. The game that loadGlobalState rebuilds at start asks for none. Kind 6 follows
    // the 4xx actions, the set-up screen's tutorial: the game's tutorial starts on it.
    public final void showResultScreen(int transition, boolean flag) {
        // A type's first game offers its tutorial on the set-up screen (newGame): the play screen
        // waits for the answer.
        if (this.cloudSave.state == 4) {
            return;
        }
        this.gameRunning = true;
        this.flagGameInProgress(this.currentGameType - 1);
        this.startTransition(transition, 300, 0);
        boolean fromPlay = this.currentScreen2 == this.menuScreen;
        this.showScreen(this.menuScreen);
        if (transition == 6) {
            this.currentGame.startTutorial();
        }
        if (this.initStage >= 3) {
            int action = this.boardLayout.lastAction;
            this.askRoundStartAd(action > 400 && action <= 416 ? 6 : fromPlay ? 3 : 1);
        }
    }

    /**
     * The round-start ad for reason 1-6 (MenuScreen2.showRoundStartAd: arcade_start,
     * resume_mainmenu, new_deal, restart_deal, resume_pause, tutorial_start), asked for by
     * startup phase 23 once the play screen is up; its answer, shown or not (action 24), shows
     * the play screen again. An ad point the remote config lacks is never answered, and the
     * round simply goes on.
     */
    public final void askRoundStartAd(int reason) {
        this.startScore = reason;
        this.boardLayout.onPhase(23);
    }

    public final void beginGame() {
        this.gameRunning = true;
        this.isRoundOver = false;
        this.isGameOverShown = false;
    }

    public final void startDeal() {
        this.isDealing = true;
        this.scheduleNextTick(0);
    }

    public final void startAnimation() {
        this.frameDelay = 16;
        this.scheduleNextTick(0);
    }

    // Resume (home 17100, the streak message's 1094): the round in play goes on through the
    // controller's action 23 (stacks, transition, resumeGameplay, the play screen menuScreen),
    // with the round-start ad of a resume from the menus.
    public final void enterEndState(boolean toMenu) {
        this.isEndAnimating = false;
        if (toMenu) {
            this.boardLayout.handleAction(23);
            this.askRoundStartAd(2);
        }
    }

    // Drops what belongs to the round that ends: messages, hint lock, end flags. The undo lock
    // stays: the 4xx actions set it just before, for their tutorial game (BankrollState.onNewGame
    // lifts it for a game of the menu's own).
    public final void resetTransientState() {
        this.messageQueue.removeAllElements();
        this.tutorialPopups.removeAllElements();
        this.hintShown = false;
        this.hintRevealCount = 0;
        this.isRoundOver = false;
        this.isGameOverShown = false;
        this.isLevelComplete = false;
        this.isEndAnimating = false;
        this.pendingRedrawIndex = -1;
    }

    // The server asked to overwrite local progress: the round and the menu choices start over.
    public final void resetState() {
        this.resetTransientState();
        this.currentGame = null;
        this.gameRunning = false;
        this.flagGameInProgress(-1);
    }

    // The slot of the game in progress (hasSavedGame); -1: none. One game is kept at a time.
    public final void flagGameInProgress(int slot) {
        for (int i = 0; i < this.hasSavedGame.length; i++) {
            this.hasSavedGame[i] = i == slot;
        }
        TriPeaksGameBase game = this.currentGame;
        if (slot >= 0 && game != null) {
            this.cardFlags2[slot] = game.options == null ? 0 : game.options[0];
        }
    }

    public final void selectGame(int gameType) {
        this.selectedGame = (short) gameType;
    }

    public final void commitSelection(int unused, int game, boolean save) {
        this.selectedGame = (short) game;
        if (save) {
            this.saveGlobalState();
        }
    }

    /**
     * A won round ends on the play screen, which onGameEnd left with hud.winShown: the board holds
     * for hud.winDelay, the win screen plays and the results panel shows there
     * (BankrollState.updateRoundEnd), which then opens the end screen (action 40).
     */
    public final void showWinScreen() {
        this.isGameOverShown = true;
        this.scheduleNextTick(0);
    }

    // The end-of-game screen without a win (action 41).
    public final void showRoundOver() {
        this.isRoundOver = false;
        this.backgroundRenderer.won = false;
        this.boardLayout.handleAction(41);
    }

    // The stats record of game type typeIndex + 1 in the style its game in progress was dealt in.
    public final LevelStats statsRecord(int typeIndex) {
        return this.findRecord(typeIndex + 1, this.cardFlags2[typeIndex]);
    }

    /**
     * A won round of game type typeIndex + 1 (checkGameEnd): its stats record counts the game, the
     * win and the winning streak and keeps the best score and time (seconds); winStats and streak
     * hold the record's wins and streak, which the end screen shows. Its score waits for the
     * sticker panel's post-game sync (mode 1), which posts it once (accountTransfer, see
     * BonusPanel.updateTick); the reply comes back through GameState.applyFriendSync. It also
     * earns its stickers. The win screen (TriPeaksGameState) shows them while stickers are on: the
     * A/B value 6 says so (getSetting(6) > 0, as the screens gate the sticker updates) and a
     * catalogue is loaded. The rules see the round as the win screen's stats show it: time, score,
     * undos and invalid moves (evaluateRules with updateVisuals, as a won round). The queues the
     * win screen shows start empty for each round, as PreGameScreen empties them for the rounds it
     * starts itself.
     */
    public final void recordWin(int gameType) {
        LevelStats record = this.statsRecord(gameType);
        record.slotCount++;
        record.wins++;
        record.currentStreak++;
        if (record.currentStreak > record.longestStreak) {
            record.longestStreak = record.currentStreak;
        }
        TriPeaksGameBase game = this.currentGame;
        int score = game == null ? 0 : game.totalScore(false);
        int seconds = game == null ? 0 : game.gameTime / 1000;
        if (game != null) {
            if (score > record.score) {
                record.score = score;
            }
            if (record.bestTime == 0 || seconds < record.bestTime) {
                record.bestTime = seconds;
            }
        }
        this.winStats.count = record.wins;
        this.streak.count = record.currentStreak;
        this.filterParamA = gameType;
        this.score = score;
        this.accountTransfer = true;
        this.accountTransferDone = false;
        // This round's score post hasn't gone out yet (loginState, BonusPanel.updateTick).
        this.loginState = 0;
        this.audioPlayer.mode = 1;
        // A won round pays its coins (stat 0), as a collected reward does.
        this.achievementBits.add(0, this.coinWonPerGame);
        BonusPanel stickers = this.audioPlayer;
        this.backgroundRenderer.stickersEnabled = this.getSetting(6) > 0 && stickers.currentAnim != null;
        if (this.backgroundRenderer.stickersEnabled && game != null) {
            stickers.pendingCount = 0;
            stickers.listSizes[0] = 0;
            stickers.listSizes[1] = 0;
            stickers.listSizes[2] = 0;
            stickers.evaluateRules(true, true, this.filterParamA, seconds, score, game.extraStat,
                    game.invalidMoveCount, false, 0, 0, true);
            stickers.saveState();
        }
    }

    // A lost round of game type typeIndex + 1: the game counts, and the winning streak ends.
    public final void recordLoss(int gameType) {
        LevelStats record = this.statsRecord(gameType);
        record.slotCount++;
        record.currentStreak = 0;
        this.streak.count = 0;
        // A lost round posts no score.
        this.loginState = 0;
    }

    // A deal reported by the game. cardCount is not the deal's: it counts the score posts in
    // moveFrom/moveTo (GameState.applyFriendSync, loadScores), so a deal leaves it alone.
    public final void reportDeal(byte gameType, int dealt) {
    }

    /**
     * The level table: levelThresholds[n] is the cumulative XP (stat 6 of achievementBits, which
     * the server counts) at which level n ends, as the profile panel reads it; the last of the
     * levelCount levels has no end. The game's own numbers are not in the tree, so the plainest
     * rule stands in: every level takes 100 XP, over 100 levels. The top of the table is what the
     * stats request sends as max_xp (lastTickMillis). The level read from gs60applet.sav
     * (levelIndex) is then shown under its other names.
     */
    public final void initLevels() {
        this.levelCount = 100;
        this.levelThresholds = new int[this.levelCount];
        for (int i = 0; i < this.levelCount; i++) {
            this.levelThresholds[i] = (i + 1) * 100;
        }
        this.lastTickMillis = this.levelThresholds[this.levelCount - 1];
        this.setLevel(this.levelIndex);
    }

    // The player's level (0-based) under the names the screens read: levelIndex (gs60applet.sav,
    // analytics, the level-up sheet), level (profile panel), bonusPoints2 (stats panel), and
    // playerLevel, the level as shown (1-based), that a sticker of type 9 asks for.
    public final void setLevel(int level) {
        this.levelIndex = level;
        this.level = level;
        this.bonusPoints2 = level;
        this.playerLevel = level + 1;
    }

    /**
     * After the server's stats were merged (StatsWriter): the player goes up every level whose end
     * the XP has reached. On a rise the end screen is told how many levels were gained
     * (levelUpCount, which plays the level-up sheet), the level and the global state are saved, and
     * the answer is true, so the caller does not save again. The flag is false at the one caller;
     * what it changed is not visible, and the rise is the same either way.
     */
    public final boolean tryLevelUp(boolean apply) {
        long xp = this.achievementBits.get(6);
        int reached = this.levelIndex;
        while (reached < this.levelCount - 1 && xp >= this.levelThresholds[reached]) {
            reached++;
        }
        if (reached <= this.levelIndex) {
            return false;
        }
        this.levelUpCount += reached - this.levelIndex;
        this.setLevel(reached);
        this.saveAppletState();
        this.saveGlobalState();
        return true;
    }

    // The answer to a tap on the overlay's message (InputHandler2 state 6: 1083 over the screen,
    // its button 1084): the message closes and the screen under it takes input again.
    public final void openMenu(int menu) {
        this.isMenuOpen = true;
        this.lastButton = menu;
        this.cloudSave.enterPhase(0);
    }

    public final void closeMenu() {
        this.isMenuOpen = false;
    }

    public final void openStickerShop() {
        // Opened with no overlay to return to (home's stickers button), its Back returns to the opener.
        if (this.audioPlayer.overlay == null) {
            this.audioPlayer.currentScreen = this.currentScreen2;
        }
        this.showScreen(this.audioPlayer);
    }

    // After the card picker applied a theme (applyTheme set the applied ids): the chosen card
    // back, card front and background are loaded, so play goes on in the new look.
    public final void runPendingAction() {
        if (this.textCache != null) {
            this.textCache.preload(this.indexOfStored(this.appliedCardBack));
            this.textCache.preload(this.indexOfStored(this.appliedCardFront));
            this.textCache.preload(this.indexOfStored(this.appliedBackground));
        }
        this.scheduleNextTick(0);
    }

    // The game info over the game list and the set-up screen (pendingRedrawIndex, from the info
    // buttons 1103 + game): the same panel as home's drawGameInfo. The caller registers 1102 over
    // the screen, which closes it.
    public final void showStreakMessage(int index) {
        this.drawGameInfo(index);
    }


    public final int showHint(int reason) {
        this.hintShown = reason != 0;
        return 0;
    }

    // The help tab of the settings and help screen, opened on the given page; Back returns to the
    // screen it was opened from.
    public static void showHelp(int page) {
        GameApplet applet = GS60_Android_Main.applet;
        ScoreScreen help = applet.effectRenderer;
        help.page = page;
        if (applet.currentScreen2 != help) {
            help.previousScreen = applet.currentScreen2;
        }
        applet.startTransition(4, 300, 0);
        applet.showScreen(help);
    }

    /**
     * The resume prompt, drawn over the menu that opened it while pendingDealMode holds a slot (a
     * tap on a game whose achievementFlags entry is set): the slot's preview over Resume (1094, the
     * game in progress goes on), New Game (1095, the set-up screen for the slot) and Cancel (1093,
     * also a tap beside the panel and Back). The menu's onTouch answers them; each closes the
     * prompt through tryBegin(5).
     */
    public static void showResumePrompt() {
        GameApplet applet = GS60_Android_Main.applet;
        int slot = applet.pendingDealMode;
        int w = applet.screenHeight;
        int h = applet.screenHeight2;
        int shortSide = w < h ? w : h;
        applet.fadeScreen(160);
        applet.renderer.registerHitArea(0, 0, w, h, 1093, 64);
        applet.dialogId = 1093;
        int panelW = shortSide * 7 / 10;
        int pad = panelW / 16;
        int preview = panelW * 45 / 100;
        int buttonH = panelW * 15 / 100;
        int panelH = pad + preview + (pad + buttonH) * 3 + pad;
        int x = (w - panelW) / 2;
        int y = (h - panelH) / 2;
        applet.drawDialogPanel(x, y, panelW, panelH);
        applet.drawGamePreview((byte) slot, x + (panelW - preview) / 2, y + pad, preview, preview, 0);
        int buttonY = y + pad + preview + pad;
        applet.drawLabelButton("Resume", 1094, x + pad, buttonY, panelW - pad * 2, buttonH, panelW / 2, buttonH * 6 / 10, 0x7FD77F);
        buttonY += buttonH + pad;
        applet.drawLabelButton("New Game", 1095, x + pad, buttonY, panelW - pad * 2, buttonH, panelW / 2, buttonH * 6 / 10, 0xF5E679);
        buttonY += buttonH + pad;
        applet.drawLabelButton("Cancel", 1093, x + pad, buttonY, panelW - pad * 2, buttonH, panelW / 2, buttonH * 6 / 10, 0xB0B0B0);
    }

    // The panel of a dialog drawn over a screen: a plain slate rectangle.
    private void drawDialogPanel(int x, int y, int w, int h) {
        int saved = this.drawColor;
        this.drawColor = 0x2B3A4A;
        this.drawQuad(x, y, w, h);
        this.drawColor = saved;
    }

    // An alert with the message and an Okay button, through the activity.
    public final void showMessageAlert(String message) {
        if (message != null && GS60_Android_Main.gs60_android_main != null) {
            GS60_Android_Main.gs60_android_main.createAlert(0, "", message, "Okay", 0, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
        }
    }

    // The notice after ads were removed, drawn over home until a tap anywhere (home's 1096) closes
    // it: the screen dimmed and a box in its middle, as drawTooltip dims for its text. Its words
    // are not in the code that remains, so the box carries none.
    public final void showAdsRemovedMessage() {
        int w = this.screenHeight * 8 / 10;
        int h = this.screenHeight2 / 4;
        this.fadeScreen(128);
        int saved = this.drawColor;
        this.drawColor = 16777215;
        this.drawQuad((this.screenHeight - w) / 2, (this.screenHeight2 - h) / 2, w, h);
        this.drawColor = saved;
    }

    public final void showUpdatePrompt() {
        this.showUpdate = true;
    }

    // updateRequired asks the end screen to show this alert at its next frame; once shown, the ask
    // is done.
    public final void showUpdateRequired() {
        this.updateRequired = false;
        this.showMessageAlert(this.killSwitchMessage);
    }

    public final void showBlockedScreen() {
        this.showMessageAlert(this.killSwitchMessage);
    }

    public final void updateMessage() {
        this.scheduleNextTick(0);
    }

    public final void updateTimer() {
        this.scheduleNextTick(0);
    }

    public final void updateBuffer() {
        this.scheduleNextTick(0);
    }

    public final void markDirty(int item) {
        this.dataChanged = true;
    }

    /**
     * The pause menu's New Game confirmation, drawn over the menu (dealAnimator.ready, which its
     * New Game button 50003 sets), centred on centerX in the menu's width: Yes (50012) deals a new
     * game of the slot in play, No (50013, also a tap beside it and Back) goes back to the menu.
     * The play screen's onTouch answers them.
     */
    public final void confirmNewGame(int centerX, int width) {
        int h = this.screenHeight2;
        this.fadeScreen(128);
        this.renderer.registerHitArea(0, 0, this.screenHeight, h, 50013, 64);
        this.dialogId = 50013;
        int panelW = width * 8 / 10;
        int pad = panelW / 16;
        int buttonW = (panelW - pad * 3) / 2;
        int buttonH = panelW * 16 / 100;
        int panelH = pad + buttonH + pad + buttonH + pad;
        int x = centerX - panelW / 2;
        int y = (h - panelH) / 2;
        this.drawDialogPanel(x, y, panelW, panelH);
        this.drawText(x, y + pad, panelW, buttonH, "Start a new game?", 1);
        int buttonY = y + pad + buttonH + pad;
        this.drawLabelButton("Yes", 50012, x + pad, buttonY, buttonW, buttonH, buttonW * 8 / 10, buttonH * 6 / 10, 0x7FD77F);
        this.drawLabelButton("No", 50013, x + pad * 2 + buttonW, buttonY, buttonW, buttonH, buttonW * 8 / 10, buttonH * 6 / 10, 0xB0B0B0);
    }

    public final void applyAction(HomeScreen home) {
        this.showScreen(home);
    }

    public final void switchMode(int mode) {
        this.gameMode = mode;
    }

    /**
     * A moved card's pending points start their floater from the card's place (board position x,
     * y) after delay ms, with the sound stored on the card; the points are then in flight, no
     * longer pending on the card.
     */
    public final void showCardScore(Card card, int x, int y, int delay) {
        TriPeaksGameBase game = this.currentGame;
        if (game != null && card.pendingScore != 0) {
            game.addScoreFloater(card.pendingScore, x + this.hud.boardOffsetX + game.cardWidth / 2, y + this.hud.boardOffsetY + game.cardHeight / 2, delay);
        }
        if (card.pendingSound != null) {
            this.soundPlayer.playSound(card.pendingSound, 50);
            card.pendingSound = null;
        }
        card.pendingScore = 0;
        this.scheduleNextTick(0);
    }

    // ------------------------------------------------------------------ audio
    // The sound player is the InputHandler made in start().

    // ------------------------------------------------------------------ ads (AdManager)

    public final void showPendingAd() {
        this.drawBoardOverlay();
    }

    /**
     * A rewarded ad for the placement. When the rewarded ad starts, AdManager.showInterstitial
     * puts an entry ({0, 6}) at the head of the queue that RewardCollector.collectReward pays from
     * once the ad has rewarded (AdManager.finishShow), at most 8 entries; that entry is this ad's
     * reward (coins, kind). An ad that started and isn't watched to the end (the callback answers
     * false) takes its reward out again, unpaid; one that doesn't start queues nothing.
     */
    public final void showRewardedAd(int reward, int kind, String placement) {
        this.rewardCount = reward;
        this.rewardState = kind;
        boolean[] started = new boolean[1];
        GS60_Android_Consumer<Boolean> done = shown -> {
            if (Boolean.FALSE.equals(shown) && started[0] && this.hintRevealCount > 0) {
                for (int i = 0; i < this.hintRevealCount - 1; i++) {
                    this.pileTops[i] = this.pileTops[i + 1];
                    this.bitmapIds[i] = this.bitmapIds[i + 1];
                }
                this.hintRevealCount--;
            }
        };
        this.adManager.showInterstitial(placement, done);
        // Still waiting on this call's show, of the rewarded ad (not the interstitial it falls back to).
        if (this.adManager.pendingCallback == done && this.adManager.activeAd == this.adManager.secondaryAd) {
            started[0] = true;
            this.pileTops[0] = reward;
            this.bitmapIds[0] = kind;
        }
    }

    public final boolean isPromoReady() {
        return this.promoStep < this.promoStepCount();
    }

    public final int promoStepCount() {
        return 0;
    }

    public final void showBanner(int x, int y, int w) {
        this.adsEnabled = !(this.adFree || this.slotValue(7) == 1);
    }

    // The banner's backdrop strip on the end screen and the leaderboard, while it shows.
    public final void drawAd() {
        this.drawBoardOverlay();
    }

    public final void drawAdBanner() {
        this.drawBoardOverlay();
    }

    /**
     * Each frame: the banner (adManager.primarySession, made once the ad SDK is up) shows once it
     * has loaded (state 2) while ads aren't removed: its view is made visible, it counts as the
     * session's current task (phase 1, state 3) and the screens leave getAvailableCount() pixels
     * for it (canShow). Once ads are removed the session completes it: it is hidden again and
     * canShow cleared.
     */
    public final void updateBanner() {
        AdManager ads = this.adManager;
        TaskScheduler session = ads.primarySession;
        if (session == null) {
            return;
        }
        BannerAdManager banner = session.pendingHandler;
        boolean allowed = !(this.adFree || this.slotValue(7) == 1);
        if (allowed && session.current == null && banner.state == 2) {
            banner.phase = 1;
            banner.state = 3;
            banner.lastRunTime = (int) SystemClock.uptimeMillis();
            session.current = banner;
            ads.freeCount = banner.requestedSizePx;
            ads.premiumCount = banner.requestedSizePx;
            ads.canShow = true;
            GS60_Android_Main.gs60_android_main.runOnUiThread(new BannerVisibilityTask(banner, 1));
        } else if (!allowed && session.current != null) {
            ads.canShow = false;
            session.completePending();
        }
    }


    /**
     * The home screen's first-time terms panel (HomeScreen.hasPanel, claimed from the terms state
     * abTestManager), in the slot the home layout gives it: the popups' frame with the two links of
     * the terms alert, Terms of Service (hit area 999, menu action -33) and Privacy Policy (998,
     * -34), in text of the given size. The panel's own text is not in the tree. Drawing it marks the terms as shown
     * (alertShown), so that leaving the home screen then records them as seen
     * (HomeScreen.onKeyDown).
     */
    public final void drawAdPanel(int x, int y, int w, int h, int textSize) {
        ImageAsset frame = this.effects.getPopupImage(0);
        int sliceHeight = frame.height / 3;
        this.drawNinePatch(frame, x, y, w, h, frame.width, sliceHeight, frame.width / 3, sliceHeight / 3, 0, 1, 0xFFFFFF, 16384);
        int linkY = y + (h - textSize) / 2;
        this.drawText(x, linkY, w / 2, textSize, "Terms of Service", 1);
        this.drawText(x + w / 2, linkY, w - w / 2, textSize, "Privacy Policy", 1);
        // The links, while none of home's overlays (the game info, the tooltip, the notice), which
        // take a tap anywhere, is up: nothing then lies over them.
        if (this.pendingRedrawIndex < 0 && !this.hintShown2 && !this.isBonusRound) {
            this.renderer.registerHitArea(x, y, w / 2, h, 999, 0);
            this.renderer.registerHitArea(x + w / 2, y, w - w / 2, h, 998, 0);
        }
        this.abTestManager.alertShown = true;
    }

    // ------------------------------------------------------------------ billing (BillingManager)

    // The store's product list: the ids of the items sold for money (cardState 3, matched against
    // the purchase's sku in BillingManager.onPurchaseResult); the billing client is queried for it.
    public final void loadStore() {
        java.util.ArrayList ids = new java.util.ArrayList();
        for (int i = 0; i < this.itemCount; i++) {
            if (this.cardState[i] == 3 && this.microtransactionIds[i] != null) {
                ids.add(this.microtransactionIds[i]);
            }
        }
        this.purchaseManager.productIds = ids;
        this.purchaseManager.queryProductDetails();
    }

    // The coin packs the store sells: the product of a pack is COIN_PRODUCT_PREFIX + its coins,
    // the amount that the store's tap and BillingManager's grant read back after the prefix.
    public static final String COIN_PRODUCT_PREFIX = "com.renririo.tripeaks.solitaire.coin_";
    public static final int[] COIN_PACKS = {1000, 2500, 5000, 10000};
    // The store's rewarded offer, the placement its pop-up is logged under (CoinStoreScreen.onTick).
    public static final String STORE_OFFER_PLACEMENT = "rewarded_CS_offer";

    /**
     * Fills once the item table (the packs: cardState 3, sold for money, with their product ids
     * in microtransactionIds, which loadStore asks billing for; cardIds holds the item ids) and
     * the coin store's layout: one slot a pack and a last slot for the rewarded offer
     * (extraProductIds null, its placement in rvPlacementIds). Layout positions are in reference
     * units: each background half is a square of refWidth, so the portrait store is refWidth wide
     * and twice that high (its middle at refWidth), landscape the other way round. A slot has its
     * button (hit area), its icon (buttonImages, numbered from 1; the rewarded slot's second image
     * shows while no ad is ready), a label with its coins and, for a pack, its price. Then the
     * store's images are loaded (the store releases them when it closes) and the products asked
     * for.
     */
    public final void loadBuyCoinLayout() {
        this.buildCoinTable();
        String[] icons = {"/coin_store_coins.png", "/coin_store_free.png", "/coin_store_free_off.png"};
        for (int i = 0; i < this.buttonImageCount; i++) {
            if (!this.buttonImages[i].loaded) {
                this.buttonImages[i].loadImage(icons[i]);
            }
        }
        this.loadStore();
    }

    // The store's item table and slot layout, built once.
    private void buildCoinTable() {
        if (this.cardIds == null) {
            int packs = COIN_PACKS.length;
            int slots = packs + 1;
            this.itemCount = packs;
            this.cardIds = new int[packs];
            this.cardState = new int[packs];
            this.microtransactionIds = new String[packs];
            this.cardSlots2 = new ImageAsset[packs];
            this.refWidth = 512;
            this.buttonIndex = slots;
            this.extraProductIds = new String[slots];
            this.rvPlacementIds = new String[slots];
            // Slot buttons: portrait x, y, w, h (cardStackCounts, cardPlacementOrder, cardSuitOrder,
            // cardSlotNodeA), landscape (cardSlotNodeF, G, H, I).
            this.cardStackCounts = new int[slots];
            this.cardPlacementOrder = new int[slots];
            this.cardSuitOrder = new int[slots];
            this.cardSlotNodeA = new int[slots];
            this.cardSlotNodeF = new int[slots];
            this.cardSlotNodeG = new int[slots];
            this.cardSlotNodeH = new int[slots];
            this.cardSlotNodeI = new int[slots];
            // Icons: portrait x, y, image (cardSlotFaces, Groups, Depths), landscape (Tiers,
            // Offsets, Anchors), the image while no ad is ready (cardSlotFlipStates).
            this.cardSlotFaces = new int[slots];
            this.cardSlotGroups = new int[slots];
            this.cardSlotDepths = new int[slots];
            this.cardSlotTiers = new int[slots];
            this.cardSlotOffsets = new int[slots];
            this.cardSlotAnchors = new int[slots];
            this.cardSlotFlipStates = new int[slots];
            // Prices: portrait x, y, w, h (cardSlotNodeB, C, D, E), landscape (J, K, L, M).
            this.cardSlotNodeB = new int[slots];
            this.cardSlotNodeC = new int[slots];
            this.cardSlotNodeD = new int[slots];
            this.cardSlotNodeE = new int[slots];
            this.cardSlotNodeJ = new int[slots];
            this.cardSlotNodeK = new int[slots];
            this.cardSlotNodeL = new int[slots];
            this.cardSlotNodeM = new int[slots];
            // Labels, one a slot: the coins it gives (the rewarded slot's is the offer amount).
            this.cardTotal = slots;
            this.cardPileIds = new int[slots];
            this.labelXPortrait = new int[slots];
            this.labelYPortrait = new int[slots];
            this.labelWidthPortrait = new int[slots];
            this.labelHeightPortrait = new int[slots];
            this.labelXLandscape = new int[slots];
            this.labelYLandscape = new int[slots];
            this.labelWidthLandscape = new int[slots];
            this.labelHeightLandscape = new int[slots];
            this.labelFonts = new int[slots];
            this.labelColors = new int[slots];
            this.notAllowedFlags = new boolean[slots];
            this.cardLabelNames = new String[slots];
            this.cardStackTotal = 0;
            this.priceColorR = 255;
            this.priceColorG = 255;
            this.priceColorB = 255;
            for (int i = 0; i < slots; i++) {
                if (i < packs) {
                    String product = COIN_PRODUCT_PREFIX + COIN_PACKS[i];
                    this.cardIds[i] = i;
                    this.cardState[i] = 3;
                    this.microtransactionIds[i] = product;
                    this.extraProductIds[i] = product;
                    StringBuffer coins = new StringBuffer();
                    appendWithCommas(coins, COIN_PACKS[i]);
                    this.cardLabelNames[i] = coins.toString();
                    this.cardSlotDepths[i] = 1;
                    this.cardSlotAnchors[i] = 1;
                } else {
                    this.rvPlacementIds[i] = STORE_OFFER_PLACEMENT;
                    this.notAllowedFlags[i] = true;
                    this.cardSlotDepths[i] = 2;
                    this.cardSlotAnchors[i] = 2;
                    this.cardSlotFlipStates[i] = 3;
                }
                // Portrait: rows 400 x 128 down the middle, from below the top bar; the icon at
                // the left, the coins in the middle, the price at the right.
                int rowY = 176 + i * 152;
                this.cardStackCounts[i] = 56;
                this.cardPlacementOrder[i] = rowY;
                this.cardSuitOrder[i] = 400;
                this.cardSlotNodeA[i] = 128;
                this.cardSlotFaces[i] = 72;
                this.cardSlotGroups[i] = rowY + 16;
                this.labelXPortrait[i] = 184;
                this.labelYPortrait[i] = rowY + 32;
                this.labelWidthPortrait[i] = 112;
                this.labelHeightPortrait[i] = 64;
                this.cardSlotNodeB[i] = 304;
                this.cardSlotNodeC[i] = rowY + 32;
                this.cardSlotNodeD[i] = 136;
                this.cardSlotNodeE[i] = 64;
                // Landscape: columns 160 x 320 across the middle; icon, coins, price downwards.
                int columnX = 72 + i * 176;
                this.cardSlotNodeF[i] = columnX;
                this.cardSlotNodeG[i] = 112;
                this.cardSlotNodeH[i] = 160;
                this.cardSlotNodeI[i] = 320;
                this.cardSlotTiers[i] = columnX + 32;
                this.cardSlotOffsets[i] = 136;
                this.labelXLandscape[i] = columnX + 16;
                this.labelYLandscape[i] = 248;
                this.labelWidthLandscape[i] = 128;
                this.labelHeightLandscape[i] = 64;
                this.cardSlotNodeJ[i] = columnX + 16;
                this.cardSlotNodeK[i] = 336;
                this.cardSlotNodeL[i] = 128;
                this.cardSlotNodeM[i] = 64;
                this.cardPileIds[i] = 1;
                this.labelColors[i] = 16777215;
            }
            this.buttonImageCount = 3;
            this.buttonImages = new ImageAsset[3];
            for (int i = 0; i < 3; i++) {
                this.buttonImages[i] = new ImageAsset();
            }
        }
    }

    public final void queueAssetDownloads(int item) {
        this.markDirty(item);
    }

    // ------------------------------------------------------------------ social and network

    public final void requestFacebookLogin(int source) {
        this.fbLoginPending = true;
        this.socialState = source;
        this.cardDeck.login();
    }

    public final void setFriendCount(int count) {
        this.friendCount = count;
    }

    /**
     * Startup phase 1 with a network: the server's addresses are looked up, the request writer is
     * configured (until then sendRequest sends nothing), a player without a uid logs in (callback
     * type 1: the reply's uid, uname and pwd) and home's user-data sync is asked for; it goes out
     * once the uid is there.
     */
    public final void startOnlineServices() {
        if (this.achievementNames == null) {
            this.initUrls();
        }
        this.bufferState.configured = true;
        if (this.lastStatus <= 0) {
            this.bufferState.sendRequest(1, 0, "&cmd=cq_login");
        }
        this.bufferEnabled = true;
    }

    // The preference (in the activity's preferences) that holds the game server's address.
    public static final String SERVER_SETTING = "game_server";

    /**
     * The table of server names and URLs that lookupValue searches (achievementNames are the keys,
     * levelNames the values, keyCount entries). The server's address is a setting, not part of the
     * code: the SERVER_SETTING preference, e.g. "http://127.0.0.1:8080/" (the start sets it to its
     * stand-in's address); each URL is a path under it. Without the setting the table stays empty,
     * every lookup gives its default and no request is sent.
     */
    public final void initUrls() {
        String server = GS60_Android_Main.prefs == null ? "" : GS60_Android_Main.prefs.getString(SERVER_SETTING, "");
        if (server.length() == 0) {
            this.achievementNames = new String[0];
            this.levelNames = new String[0];
            this.keyCount = 0;
            return;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        int hostStart = server.indexOf("//") + 2;
        String host = server.substring(hostStart, server.indexOf('/', hostStart));
        this.achievementNames = new String[] {"LEADERBOARD_DL_Server", "LEADERBOARD_DL_Path", "LEADERBOARD_DL_URL",
            "LEADERBOARD_DL_FULL_URL", "PROJ_STICKER_UPDATE_URL", "PROJ_STICKER_SYNC_URL", "CDN_Root_Stickers",
            "IAP_VALIDATE_URL", "GS60_LOGGING_SERVER_USA"};
        this.levelNames = new String[] {host, server, "leaderboard",
            server + "leaderboard", server + "sticker_update", server + "sticker_sync", server + "stickers/",
            server + "iap_validate", server + "logging"};
        this.keyCount = this.achievementNames.length;
    }

    // The value stored under key in the URL table, or def.
    public final String lookupValue(String key, String def) {
        if (this.achievementNames == null) {
            this.initUrls();
        }
        for (int i = 0; i < this.keyCount; i++) {
            if (key.compareTo(this.achievementNames[i]) == 0) {
                return this.levelNames[i];
            }
        }
        return def;
    }

    // The two halves of the software id sent as Gs60-Swid. Where the original took them from is
    // not visible; the applet sends the two ids it holds, the user id (lastStatus) and the
    // install time.
    public final String getSwidOrLoad(int part) {
        return part == 0 ? "" + this.lastStatus : "" + this.installTime;
    }

    /**
     * Every server response is checked for the kill status the leaderboard screen parses
     * (GameState.loadKillStatus); its message is what the blocked screens show, and busy2 tells
     * the screens that online features are blocked.
     */
    public final void handleKillSwitch(int length, byte[] data) {
        this.boardState.loadKillStatus(length, data);
        this.killSwitchMessage = this.boardState.killMessage;
        if (this.killSwitchMessage != null) {
            this.fbAccessToken = this.killSwitchMessage;
            this.errorText = this.killSwitchMessage;
        }
        this.busy2.set(this.boardState.autoExit || this.boardState.buildCode > 73793792);
    }

    /**
     * The user-data sync's fields beside the store values and win counts: what the reply gives
     * back to StatsWriter.applyServerData (the team, team_update while a changed team waits to be
     * sent, and the granted flags).
     */
    public final void appendQueryParams(StringBuffer sb) {
        sb.append("&team=").append(this.buildRevision);
        if (this.stateOverflow) {
            sb.append("&team_update=1");
        }
        sb.append("&winnable_given=").append(this.ratingVisible ? 1 : 0);
        sb.append("&double_boost_given=").append(this.doubleBoostGiven ? 1 : 0);
    }

    // The score post's fields (after postscore=1): the won round's score and game (recordWin) and
    // the team it counts for.
    public final void appendScoreParams(StringBuffer sb) {
        sb.append("&score=").append(this.score);
        sb.append("&game=").append(this.filterParamA);
        sb.append("&team=").append(this.buildRevision);
    }

    // ------------------------------------------------------------------ analytics

    /**
     * Fills the analytics parameter registry (analytics.buffer), which every event copies when it
     * is made (AdSlotState) and EventLogger.buildEventData reads under these keys; BillingManager
     * reads user_country_code. The game's own values come through ParamSupplier's modes, each under
     * the key whose value it reads (0 xp, stat 6; 1 game_type; 2 play_style; 3 is_winnable; 4
     * deck_id; 5 attempt_num; 6 customization_params; 7 abtest_odeeo; 8 coins, stat 0; 9 idfa, the
     * advertising id the ad manager keeps in its save (savedTag); 10 network_enabled; 11 is_no_ads;
     * 12 is_payer; 13 config_split_ids); the others from the applet and the device, as the user properties are
     * (HELPER_ConditionalOneTimeInit). Where the tree names no source (route, is_dev, is_sandbox,
     * rnd), the value is the plainest: empty, "false", and a number 0-99 fixed by the install key.
     */
    public final void registerAnalyticsParams() {
        com.amazon.aps.ads.c_2 params = this.analytics.buffer;
        String[] supplied = {"xp", "game_type", "play_style", "is_winnable", "deck_id", "attempt_num", "customization_params",
            "abtest_odeeo", "coins", "idfa", "network_enabled", "is_no_ads", "is_payer", "config_split_ids"};
        // The supplier modes' kinds: 0 a flag, 1 a number, 2 a text.
        int[] kinds = {1, 2, 1, 1, 1, 1, 2, 1, 1, 2, 2, 0, 0, 2};
        for (int mode = 0; mode < supplied.length; mode++) {
            params.g(supplied[mode], new SuppliedValue(new ParamSupplier(mode), kinds[mode]));
        }
        GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
        String installKey = this.message == null ? "" : this.message;
        params.g("session_number", new LongValue(this.sessionCount));
        params.g("client_install_key", new SuppliedValue(installKey, 4));
        params.g("route", new SuppliedValue("", 4));
        params.g("user_id", new SuppliedValue((GS60_Android_Supplier) () -> (long) this.lastStatus, 3));
        params.g("is_dev", new SuppliedValue("false", 4));
        params.g("created_at", new SuppliedValue((GS60_Android_Supplier) () -> this.createdAt, 1));
        params.g("created_cik", new LongValue(this.installTime / 1000L));
        params.g("rnd", new LongValue((installKey.hashCode() & 0x7fffffff) % 100));
        // The registry entry a purchase's payment event reads (BillingManager, local_country): the
        // device's country.
        params.g("user_country_code", new SuppliedValue(java.util.Locale.getDefault().getCountry(), 4));
        params.g("udid", new SuppliedValue(textOf(main == null ? null : main.mUUID), 4));
        params.g("idfv", new SuppliedValue(textOf(GS60_Android_Main.keychain_swid), 4));
        params.g("is_sandbox", new SuppliedValue("false", 4));
        String version = null;
        try {
            version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        params.g("app_version", new SuppliedValue(textOf(version), 4));
        params.g("build_num", new SuppliedValue(GS60_Android_Application.GetAndroidBuildNumberString(), 4));
        params.g("os_version", new SuppliedValue(textOf(android.os.Build.VERSION.RELEASE), 4));
        params.g("device_model", new SuppliedValue(textOf(android.os.Build.MODEL), 4));
        // Attribution is Adjust's: its adid (url, set when the attribution arrives) and the
        // tracker's partner and campaign.
        params.g("tracking_system", new SuppliedValue("adjust", 4));
        params.g("tracking_id", new SuppliedValue((GS60_Android_Supplier) () -> textOf(this.url), 2));
        params.g("tracking_campaign", new SuppliedValue((GS60_Android_Supplier) () -> textOf(this.trackingCampaign), 2));
        params.g("tracking_partner", new SuppliedValue((GS60_Android_Supplier) () -> textOf(this.trackingPartner), 2));
        // Sign-in is Facebook's: its id (downloadPath, sent to the server as facebook_id).
        params.g("auth_platform", new SuppliedValue((GS60_Android_Supplier) () -> GS60_FacebookConnectMgr.isLoggedIn() ? "facebook" : "", 2));
        params.g("auth_id", new SuppliedValue((GS60_Android_Supplier) () -> textOf(this.downloadPath), 2));
        // The rounds started in the current leaderboard period (gameCount), the level (1-based)
        // and the percent of the level's bar filled, as the level panel draws it (InputHandler2).
        params.g("round_num", new SuppliedValue((GS60_Android_Supplier) () -> (long) this.gameCount, 1));
        params.g("level_num", new SuppliedValue((GS60_Android_Supplier) () -> (long) this.levelIndex + 1, 1));
        params.g("level_progress_bar", new SuppliedValue((GS60_Android_Supplier) () -> (long) this.levelProgressPercent(), 1));
    }

    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    // The percent of the current level's bar that stat 6 fills (100 on the last level).
    public final int levelProgressPercent() {
        int[] thresholds = this.levelThresholds;
        if (thresholds == null || this.level < 0 || this.level >= thresholds.length) {
            return 0;
        }
        if (this.level >= this.levelCount - 1) {
            return 100;
        }
        int progress = (int) this.achievementBits.get(6);
        int range = thresholds[this.level];
        if (this.level != 0) {
            progress -= thresholds[this.level - 1];
            range -= thresholds[this.level - 1];
        }
        return range <= 0 ? 0 : Math.max(0, Math.min(100, progress * 100 / range));
    }

    // ------------------------------------------------------------------ notifications

    // Reminders set up on a previous run are cancelled at start.
    public final void startupNotifications() {
        GS60_Android_Main.notificationCancelAll();
    }

    /**
     * What the launching or a new intent brought (GS60_Android_Main.readActivationParameters): a
     * push payload ("push", the notification's data as strings) and a link ("link"), handed over
     * by ConditionallySendStartupParametersToApplet; firstLaunch is true when they came with the
     * start of the applet. The latest is kept in activationParams (null: none came). What the game
     * did with a payload's keys is not in the tree.
     */
    public final void applyActivationParameters(JsonNode params, boolean firstLaunch) {
        if (params == null) {
            return;
        }
        this.activationParams = params;
        this.activationFirstLaunch = firstLaunch;
        StringBuffer json = new StringBuffer();
        params.writeJson(json, 0);
        GS60_Android_Application.Logi("GS60", "activation parameters" + (firstLaunch ? " (first launch): " : ": ") + json);
    }

    // A day, in seconds: the reminder's delay and the repeat it asks for.
    public static final int REMINDER_DELAY = 24 * 60 * 60;

    /**
     * The reminder, scheduled each time the game goes to the background (saveOnBackground): a
     * local notification (reference 1) a day later, once (notificationSetRecurringDelay sets a
     * one-time delay; the repeat is dropped), which the alarm posts through
     * GS60_Android_BroadcastReceiver while the game is still in the background. A later schedule
     * replaces it. Its text id is not in the tree, so its text stays empty, as text from the
     * absent tables does.
     */
    public final void scheduleReminders() {
        Object reminder = GS60_Android_Main.notificationCreate("", REMINDER_DELAY);
        GS60_Android_Main.notificationSetRecurringDelay(reminder, REMINDER_DELAY, REMINDER_DELAY);
        GS60_Android_Main.notificationSend(reminder, 1);
    }

    // ------------------------------------------------------------------ screen furniture

    /**
     * A labelled action button: the action button image as a nine-slice in (x, y, w, h), the label
     * centred in a labelW x labelH box, the rectangle registered as hit area id (0: none).
     * Returns the nine-slice scale.
     */
    public final int drawLabelButton(String label, int id, int x, int y, int w, int h, int labelW, int labelH, int color) {
        ImageAsset img = this.actionButtonImage = reload(this.actionButtonImage, "/m2_action_btn.png");
        // The hit area maps through the transform the button is drawn in (flag 0x100), as the
        // screens' own areas drawn in a scaled page do.
        if (id != 0) {
            this.renderer.registerHitArea(x, y, w, h, id, 0x100);
        }
        int scale = drawSpriteAlpha(img, x, y, w, h, img.width, img.height, img.width / 3, img.height / 3, 1, color);
        this.drawText(x + (w - labelW) / 2, y + (h - labelH) / 2, labelW, labelH, label, 1);
        return scale;
    }

    public final void drawButton(String label, int id, int press, int x, int y, int w, int h, int labelW, int labelH, int pad) {
        this.drawLabelButton(label, id, x, y, w, h, labelW, labelH, 16777215);
    }

    public final void drawButton(String label, int id, int press, int x, int y, int w, int h, int labelW, int labelH, int pad, boolean enabled, int color) {
        this.drawLabelButton(label, enabled ? id : 0, x, y, w, h, labelW, labelH, color);
    }

    public final int drawTextButton(String label, int id, int press, int x, int y, int w, int h, int labelW, int labelH, int pad) {
        return this.drawLabelButton(label, id, x, y, w, h, labelW, labelH, 16777215);
    }

    public final int drawTextButton(String label, int id, int press, int x, int y, int w, int h, int labelW, int labelH, int pad, boolean enabled, int color) {
        return this.drawLabelButton(label, enabled ? id : 0, x, y, w, h, labelW, labelH, color);
    }

    public final int drawActionButton(String label, int id, int press, int x, int y, int w, int h, int labelW, int labelH, int pad, boolean enabled, int color) {
        return this.drawLabelButton(label, enabled ? id : 0, x, y, w, h, labelW, labelH, color);
    }

    public final int drawActionButton(String label, int id, int press, int x, int y, int w, int h, int labelW, int labelH, int pad, boolean enabled, boolean highlighted) {
        return this.drawLabelButton(label, enabled ? id : 0, x, y, w, h, labelW, labelH, 16777215);
    }

    public final void drawMenuButton(String label, int id, int x, int y, int w, int h, int labelW, int labelH) {
        this.drawLabelButton(label, id, x, y, w, h, labelW, labelH, 16777215);
    }

    public final void drawPlayButton(int x, int y, int w, int h, int labelW, int labelH) {
        this.drawLabelButton("Play", 0, x, y, w, h, labelW, labelH, 16777215);
    }

    // The plain button frame in (x, y, w, h) and the hit area id, without a label.
    public final void drawButtonBackground(Object unused, int id, int x, int y, int w, int h, int touchW, int touchH) {
        ImageAsset img = this.actionButtonImage = reload(this.actionButtonImage, "/m2_action_btn.png");
        if (id != 0) {
            this.renderer.registerHitArea(x, y, touchW, touchH, id, 0);
        }
        drawSpriteAlpha(img, x, y, w, h, img.width, img.height, img.width / 3, img.height / 3, 1, 16777215);
    }

    // The menu icons by slot (1 home, 2 stickers, 3 leaderboard, 4 shop, 6 settings; the pause
    // menu's 7 stats, 9 rules, 10 tutorial, loaded here on first use), drawn into (x, y, w, h) of
    // the button's transform; the new badge when badge is set.
    public final void drawMenuIcon(int slot, int x, boolean badge, int y, int w, int h, int scale) {
        ImageAsset img;
        switch (slot) {
            case 1: img = this.homeButton; break;
            case 2: img = this.stickersButton; break;
            case 3: img = this.leaderboardButton; break;
            case 4: img = this.shopButton; break;
            case 6: img = this.settingsButton; break;
            case 7: img = this.statsButton = reload(this.statsButton, "/m2_postgame_stats_button.png"); break;
            case 9: img = this.rulesButton = reload(this.rulesButton, "/m2_home_rules_button.png"); break;
            case 10: img = this.tutorialButton = reload(this.tutorialButton, "/m2_home_tutorial_button.png"); break;
            default: img = null; break;
        }
        if (img != null) {
            this.drawRegion(img, x, y, w, h, 0, 0, img.width, img.height, 16777215);
        }
        if (badge && this.newBadgeImage != null) {
            int size = h / 3;
            drawImageScaled(this.newBadgeImage, x + w - size, y, size, size, 16777215);
        }
    }

    /**
     * A game's button in the game list (GameSelectScreen), index 1..16 for slot index - 1, in the
     * box (x, y, w, h): the button frame, the game's preview inset by inset and size px square,
     * its name below, and the info button in the top right corner. mode is the button's hit id
     * (52000 + slot; 0 while input is locked), registered over the whole box, with the info
     * button's 1103 + slot over it.
     */
    public final void drawSprite(int index, int x, int y, int w, int h, int mode, int press, int inset, int size, int flags) {
        this.registerButtonArea(x, y, w, h, mode, flags);
        this.drawGameListButton(index, x, y, w, h, mode, inset, size, 0, this.screenHeight2, flags);
    }

    // The same in the scrolled list: the hit areas are cut to the visible band (0..maxX, minY..maxY).
    public final void drawSprite(int index, int x, int y, int w, int h, int mode, int press, int inset, int size, int maxX, int minY, int maxY, int flags) {
        int top = y < minY ? minY : y;
        int right = x + w > maxX ? maxX : x + w;
        int bottom = y + h > maxY ? maxY : y + h;
        if (right > x && bottom > top) {
            this.registerButtonArea(x, top, right - x, bottom - top, mode, flags);
        }
        this.drawGameListButton(index, x, y, w, h, mode, inset, size, minY, maxY, flags);
    }

    private void drawGameListButton(int index, int x, int y, int w, int h, int mode, int inset, int size, int minY, int maxY, int flags) {
        if (index < 1 || index > 16) {
            return;
        }
        int slot = index - 1;
        GameSelectScreen list = this.boardScreen;
        ImageAsset frame = list.gameButton = reload(list.gameButton, "/m_game_btn.png");
        drawSpriteAlpha(frame, x, y, w, h, frame.width, frame.height, frame.width / 3, frame.height / 3, 1, 16777215);
        int left = x + (w - size) / 2;
        this.drawGamePreview((byte) slot, left, y + inset, size, size, 0);
        ImageAsset glare = list.gameButtonGlare;
        if (glare != null && glare.loaded) {
            drawImageScaled(glare, left, y + inset, size, size, 16777215);
        }
        this.drawText(x, y + inset + size, w, h - inset - size, list.labels[slot], 1);
        int infoSize = w * 22 / 100;
        int infoX = x + w - infoSize - inset / 2;
        int infoY = y + inset / 2;
        ImageAsset info = list.infoButton;
        if (info != null && info.loaded) {
            drawImageScaled(info, infoX, infoY, infoSize, infoSize, 16777215);
        }
        if (mode != 0 && infoY >= minY && infoY + infoSize <= maxY) {
            this.renderer.registerHitArea(infoX, infoY, infoSize, infoSize, 1103 + slot, flags);
        }
    }

    // A game's icon (slot + 1, 1..16): its preview in (x, y, w, h).
    public final void drawSlotIcon(int slot, int x, int y, int w, int h, int a, int b, int c, int d, int mode) {
        this.drawGamePreview((byte) (slot - 1), x, y, w, h, mode);
    }

    public final void drawScrollBar(int x, int y, int trackHeight, int thumbHeight, int thumbPos, int width, int trackColor, int thumbColor) {
        int saved = this.drawColor;
        this.drawColor = trackColor;
        this.drawQuad(x, y, width, trackHeight);
        this.drawColor = thumbColor;
        this.drawQuad(x, y + thumbPos, width, thumbHeight);
        this.drawColor = saved;
    }

    // A horizontal divider line of width w centred on x, in color.
    public final void drawSeparator(int x, int y, int w, int color, boolean below) {
        int saved = this.drawColor;
        this.drawColor = color;
        this.drawQuad(x - w / 2, below ? y : y - 1, w, 2);
        this.drawColor = saved;
    }

    // The filled part of a level bar: the bar image, tinted green, over (x, y, w, h).
    public final void drawProgressFill(int x, int y, int w, int h, int a, int b, int c) {
        ImageAsset img = this.progressBarImage;
        if (img != null && w > 0) {
            drawSpriteAlpha(img, x, y, w, h, img.width, img.height, img.width / 3, img.height / 3, 1, 0x3FA34D);
        }
    }

    // The menu background picture behind a menu screen, scaled to cover the screen.
    public final void drawMenuBackground() {
        ImageAsset img = this.backgroundImage2;
        int w = this.screenHeight;
        int h = this.screenHeight2;
        if (img != null && img.loaded && img.width > 0 && img.height > 0) {
            drawImageScaled(img, 0, 0, w, h, 16777215);
        } else {
            int saved = this.drawColor;
            this.drawColor = 0;
            this.drawQuad(0, 0, w, h);
            this.drawColor = saved;
        }
    }

    // The back (or home) button in the top-left corner, hit area id.
    public final void drawBackButton(int id, String label) {
        int size = (this.screenHeight < this.screenHeight2 ? this.screenHeight : this.screenHeight2) / 8;
        this.drawLabelButton(label, id, size / 4, size / 4, size * 2, size, size * 16 / 10, size * 6 / 10, 16777215);
    }

    /**
     * The top bar, in the row of the back button (margin, panelHeight), from the right of the back
     * button to the right edge: the profile button (17128: the player's picture in its frame, which
     * opens the profile panel, InputHandler2 state 16), the level ("Level N", 1-based) with the XP
     * bar of the level (stat 6 against levelThresholds, full at the last level), and with full the
     * bar's background and the coin count, which the coin store shows itself (it passes false). No
     * caller animates the bar.
     */
    public final void drawXpPanel(boolean full, boolean animate) {
        int h = this.panelHeight;
        int y = this.margin;
        int left = this.margin + h * 2 + this.margin;
        int right = this.screenWidth - this.margin;
        int pad = h / 8;
        if (full) {
            ImageAsset bar = this.topBar;
            drawSpriteAlpha(bar, left, y, right - left, h, bar.width, bar.height, bar.width / 3, bar.height / 3, 1, 16777215);
        }
        // The profile button: the picture (the blank icon until there is one) framed in its box.
        ImageAsset box = this.accountBoxImage;
        this.registerButtonArea(left, y, h, h, 17128, 0);
        drawSpriteAlpha(box, left, y, h, h, box.width, box.height, box.width / 3, box.height / 3, 1, 16777215);
        int inset = h / 10;
        int picture = h - inset * 2;
        this.cardDeck.drawAvatar(left + inset, y + inset, false, picture, picture, 0, 0);
        // The frame's corners take a sixth of the picture.
        ImageAsset frame = this.profileFrameImage;
        int frameScale = frame.width < 3 ? 16384 : (picture / 6 << 14) / (frame.width / 3);
        this.nineSlice(frame, left + inset, y + inset, picture, picture, frame.width, frame.height, frame.width / 3, frame.height / 3, frameScale, 9591309);
        // The coin count at the right end.
        int xpRight = right - pad;
        if (full) {
            ImageAsset coins = this.panelImage;
            int coinsW = h * 3 / 2;
            int coinsX = right - pad - coinsW;
            int coinsH = h * 6 / 10;
            int coinsY = y + (h - coinsH) / 2;
            drawSpriteAlpha(coins, coinsX, coinsY, coinsW, coinsH, coins.width, coins.height, coins.width / 3, coins.height / 3, 1, 16777215);
            StringBuffer sb = new StringBuffer(32);
            appendWithCommas(sb, this.achievementBits.get(0));
            this.drawBatch.tint(0, 4471353);
            this.drawText(coinsX + coinsH / 4, coinsY + coinsH / 8, coinsW - coinsH / 2, coinsH * 3 / 4, sb.toString(), 1);
            xpRight = coinsX - pad;
        }
        // The level and its bar: progress within the level, as the profile panel counts it.
        int xpX = left + h + pad;
        int xpW = xpRight - xpX;
        if (xpW <= 0) {
            return;
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append("Level ");
        appendNumber(sb, this.level + 1);
        this.drawBatch.tint(0, 16777215);
        this.drawText(xpX, y + h / 10, xpW, h * 35 / 100, sb.toString(), 0);
        int barY = y + h * 55 / 100;
        int barH = h * 3 / 10;
        ImageAsset track = this.xpBarBgImage;
        drawSpriteAlpha(track, xpX, barY, xpW, barH, track.width, track.height, track.width / 3, track.height / 3, 1, 16777215);
        int border = barH * 12 / 56;
        int fillW = (xpW - border * 2) * this.levelProgressPercent() / 100;
        this.drawProgressFill(xpX + border, barY + border, fillW, barH - border * 2, 0, 0, 0);
    }

    // While the banner ad shows (adManager.isReady), its strip (getAvailableCount pixels high) is
    // blacked out behind it: at the top of the screen, where BannerAdManager puts the view while
    // adManager.pendingCount is 0, else at the bottom.
    public final void drawBoardOverlay() {
        int height = this.adManager.getAvailableCount();
        if (height > 0) {
            int saved = this.drawColor;
            this.drawColor = 0;
            this.drawQuad(0, this.adManager.pendingCount == 0 ? 0 : this.screenHeight2 - height, this.screenHeight, height);
            this.drawColor = saved;
        }
    }

    // The message queue and popups over the current screen.
    public final void drawOverlays() {
        this.drawPopups();
    }

    public final void drawPopups() {
        if (this.tutorialPopups.size() != 0) {
            ((TutorialPanel) this.tutorialPopups.firstElement()).paint();
        }
    }

    // An info tooltip: the text in a box under x, full-screen tap (id) closes it.
    public final void drawTooltip(int x, int y, int unused, int id, String text, int a, int b) {
        int w = this.screenHeight * 8 / 10;
        int size = this.fontHeight();
        int h = this.drawScaledText(false, text, x, y, w, this.screenHeight2, 0, 0, 1, size);
        int top = (this.screenHeight2 - h) / 2;
        this.fadeScreen(128);
        this.drawScaledText(true, text, x, top, w, this.screenHeight2, 0, 0, 1, size);
    }

    public final void drawNewTag(int x, int y, int size) {
        if (this.newBadgeImage != null) {
            drawImageScaled(this.newBadgeImage, x, y, size, size, 16777215);
        }
    }

    /**
     * The info panel of a game (index: the slot 0..15 of the info button 1103 + index; 16 has no
     * preview) over the menu: its preview and name. The caller registers 1102 over the screen,
     * which closes it (tryBegin(2)).
     */
    public final void drawGameInfo(int index) {
        // Back resolves to 1102 while it is open (as showResumePrompt's 1093): it closes the info.
        this.dialogId = 1102;
        int w = this.screenHeight;
        int h = this.screenHeight2;
        int shortSide = w < h ? w : h;
        this.fadeScreen(160);
        int panelW = shortSide * 7 / 10;
        int pad = panelW / 16;
        int preview = panelW * 6 / 10;
        int titleH = panelW * 12 / 100;
        int panelH = pad + titleH + pad + preview + pad;
        int x = (w - panelW) / 2;
        int y = (h - panelH) / 2;
        this.drawDialogPanel(x, y, panelW, panelH);
        this.drawText(x, y + pad, panelW, titleH, this.cardPlacer.getString(index + 932), 1);
        if (index < 16) {
            this.drawGamePreview((byte) index, x + (panelW - preview) / 2, y + pad + titleH + pad, preview, preview, 0);
        }
    }

    /**
     * Home's title of the selected game on the deck, in the box (x, y, w, size): its name, and the
     * info button at its right end (1103 + game, which opens drawGameInfo), registered over the
     * title so a tap on it shows the game's info.
     */
    public final void drawGameTitle(int game, int x, int y, int w, int size) {
        this.drawText(x, y, w, size, this.cardPlacer.getString(game + 932), 1);
        GameSelectScreen list = this.boardScreen;
        ImageAsset info = list.infoButton = reload(list.infoButton, "/m_info_btn.png");
        int infoSize = size * 6 / 10;
        drawImageScaled(info, x + w - infoSize, y + (size - infoSize) / 2, infoSize, infoSize, 16777215);
        this.renderer.registerHitArea(x, y, w, size, 1103 + game, 0);
    }

    /**
     * Home's game picker arrows on both sides of the deck, centred on centerX, w wide, its top at
     * y (the middle of the deck drawn, deckTop..deckBottom): left (17111) picks the previous game,
     * right (17110) the next. m2_choose_game_arrow.png points right; the left one is mirrored.
     */
    public final void drawGameArrows(int game, int centerX, int y, boolean left, boolean right, int w, int flags) {
        HomeScreen home = this.actionState;
        ImageAsset arrow = home.chooseGameArrowImage = reload(home.chooseGameArrowImage, "/m2_choose_game_arrow.png");
        int size = w * 18 / 100;
        int middle = home.deckBottom > home.deckTop ? (home.deckTop + home.deckBottom) / 2 : y + w * 69 / 100;
        int top = middle - size / 2;
        int leftX = centerX - w / 2 - size / 2;
        if (leftX < 0) {
            leftX = 0;
        }
        int rightX = centerX + w / 2 - size / 2;
        if (rightX + size > this.screenHeight) {
            rightX = this.screenHeight - size;
        }
        int srcW = arrow.width << 14;
        int srcH = arrow.height << 14;
        if (left) {
            this.renderer.registerHitArea(leftX, top, size, size, 17111, flags);
            this.renderer.drawClippedQuad(arrow, leftX + size << 14, top << 14, leftX << 14, top << 14, leftX + size << 14, top + size << 14, leftX << 14, top + size << 14, 0, 0, srcW, srcH, 16777215);
        }
        if (right) {
            this.renderer.registerHitArea(rightX, top, size, size, 17110, flags);
            this.renderer.drawClippedQuad(arrow, rightX << 14, top << 14, rightX + size << 14, top << 14, rightX << 14, top + size << 14, rightX + size << 14, top + size << 14, 0, 0, srcW, srcH, 16777215);
        }
    }

    /**
     * The game's icon in a leaderboard row: the game button frame in (x, y, w, h) and, for a game
     * (index: the column, 1..16 = slot + 1; 0 is All Games, labelled by the caller), its preview.
     */
    public final void drawGameButton(int index, int x, int y, int w, int h, int flags) {
        GameSelectScreen list = this.boardScreen;
        ImageAsset frame = list.gameButton = reload(list.gameButton, "/m_game_btn.png");
        drawSpriteAlpha(frame, x, y, w, h, frame.width, frame.height, frame.width / 3, frame.height / 3, 1, 16777215);
        if (index >= 1 && index <= 16) {
            int inset = h * 23 / 289;
            int size = h * 225 / 289;
            this.drawGamePreview((byte) (index - 1), x + (w - size) / 2, y + inset, size, size, flags);
        }
    }

    // An icon of the games' icon set into (x, y, w, h): 1..16 are the games' previews (slot + 1);
    // the set's other icons (17 Daily 3, 18 All Games) have no image in the tree.
    public final void drawGameSelect(int icon, int x, int y, int w, int h) {
        if (icon >= 1 && icon <= 16) {
            this.drawGamePreview((byte) (icon - 1), x, y, w, h, 0);
        }
    }

    // The preview picture of the game in slot game (0..15) into (x, y, w, h); a negative slot
    // draws nothing.
    public final void drawGamePreview(byte game, int x, int y, int w, int h, int flags) {
        if (game >= 0 && game < 16) {
            drawImageScaled(this.previewImage(game), x, y, w, h, 16777215);
        }
    }

    // The preview of slot (m_preview_NN.png), held in the game list's previews and loaded when a
    // screen other than the list draws it.
    public final ImageAsset previewImage(int slot) {
        ImageAsset[] previews = this.boardScreen.previews;
        return previews[slot] = reload(previews[slot], "/m_preview_" + (slot < 10 ? "0" : "") + slot + ".png");
    }

    // The card atlas (cardImages[0]): the faces of suit 1 rank 1..13, then suits 2, 3 and 4, then
    // the back, CARD_CELLS cells of one card frame in a row.
    public static final String CARD_ATLAS = "/g2_cards.png";
    public static final int CARD_CELLS = 53;
    // Tint of a card dimmed as no target of the move in hand.
    public static final int DIM_TINT = 10526880;

    // The atlas cell of the card's face (rank 1..13, suit type 1..4), or of the back.
    public static int cardCell(Card card, boolean face) {
        return face ? (card.type - 1) * 13 + card.rank - 1 : CARD_CELLS - 1;
    }

    /**
     * Draws the face or the back of card in (x, y, w, h) on the screen; a wild card or a card
     * outside the 52 shows its back.
     */
    public final void drawCardCell(Card card, boolean face, int x, int y, int w, int h, int tint) {
        ImageAsset cards = this.cardImages[0];
        if (cards == null || !cards.loaded) {
            cards = this.cardImages[0] = reload(cards, CARD_ATLAS);
        }
        int cell = cardCell(card, face);
        if (cell < 0 || cell >= CARD_CELLS) {
            cell = CARD_CELLS - 1;
        }
        int cellW = cards.width / CARD_CELLS;
        this.drawRegion(cards, x, y, w, h, cell * cellW, 0, cellW, cards.height, tint);
    }

    /**
     * A card of an auto move at board position (x, y), turned by flip (0 the back up, 8192 half a
     * turn: the face up): drawn narrowed to its edge at a quarter turn, about its centre.
     */
    public final void drawCard(Card card, int x, int y, int flip, boolean faceUp) {
        TriPeaksGameBase game = this.currentGame;
        if (game == null || card == null) {
            return;
        }
        int w = game.cardWidth;
        int cos = sineFixed(flip + 4096);
        int shown = (int) ((long) w * (cos < 0 ? -cos : cos) >> 14);
        boolean face = faceUp && card.faceUp && flip > 4096;
        this.drawCardCell(card, face, x + this.menuScreen.originX + (w - shown) / 2, y + this.menuScreen.originY, shown, game.cardHeight, 16777215);
    }

    // A card of a pile at board position (x, y): its face when it is face up, dimmed when dim.
    public final void drawCard(Sprite style, Card card, int x, int y, Card next, int nextX, int nextY, boolean dim, int mode) {
        TriPeaksGameBase game = this.currentGame;
        if (game == null || card == null) {
            return;
        }
        this.drawCardCell(card, card.faceUp, x + this.menuScreen.originX, y + this.menuScreen.originY, game.cardWidth, game.cardHeight, dim ? DIM_TINT : 16777215);
    }

    // The menu background behind the end-of-game screen, and with a level-up pending (levelUpCount)
    // the level-up the end screen's start hook made (glow, display and banner, level_up.anm) playing
    // over its upper part.
    public final void drawBackground(boolean full, boolean levelUp) {
        this.drawMenuBackground();
        if (levelUp && this.levelUpDisplay != null) {
            AnimationState[] parts = {this.levelUpGlow, this.levelUpDisplay, this.levelUpBanner};
            for (AnimationState part : parts) {
                this.animations.updateInstance(part, this.frameDelta);
                this.animations.drawInstance(part, this.screenWidth / 2, this.screenHeight2 / 4, 3);
            }
        }
    }

    public final void drawDragShadow(int x, int y, int w, int h) {
        ImageAsset img = this.cardShadowImage;
        if (img != null) {
            drawSpriteAlpha(img, x, y, w, h, img.width, img.height, img.width / 3, img.height / 3, 1, 16777215);
        }
    }

    public final void drawPileOutline(int x, int y, int w, int h) {
        ImageAsset img = this.emptyPileImage;
        if (img != null) {
            drawSpriteAlpha(img, x, y, w, h, img.width, img.height, img.width / 3, img.height / 3, 1, 16777215);
        }
    }

}
