package com.renririo.tripeaks.solitaire;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class GameApplet {
    public boolean abTestActive;
    public int abTestCount;
    public int abTestGroup;
    public int[][] abTestIds;
    public Object abTestManager;
    public boolean abTestOverride;
    public boolean abTestReady;
    public int abTestRound;
    public boolean abTestSent;
    public int[][] abTestValues;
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
    public TriPeaksGameBase activeSlot;
    public AdManager adConfig;
    public boolean adFree;
    public AdManager adManager;
    public AdManager adManager2;
    public ImageAsset[] ads;
    public boolean adsEnabled;
    public boolean adsRemoved;
    public ParticleManager affectors;
    public BaseScreen albumScreen;
    public com.google.common.net.a_2 alphaBlend;
    public EventContext analytics;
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
    public BaseScreen backgroundScreen;
    public Thread backgroundThread;
    public com.google.common.net.a_2 backSound;
    public ImageAsset banner;
    public BillingManager billingManager;
    public int[] bitmapIds;
    public Object blacklisted;
    public Board board;
    public int boardHeight;
    public ImageAsset boardImage;
    public MenuScreen2 boardLayout;
    public boolean boardLocked;
    public int boardOffsetX;
    public int boardOffsetY;
    public TutorialRunner boardRenderer;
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
    public int[] borderColors;
    public ImageAsset borderSprite;
    public int bottomButtonId;
    public int bottomInset;
    public int bottomPileId;
    public int bottomRow;
    public com.google.common.net.a_2 bounceY;
    public int breakCount;
    public ImageAsset bubbleImage;
    public byte[] buffer;
    public boolean bufferEnabled;
    public StatsWriter bufferState;
    public long buildRevision;
    public String buildVersion;
    public boolean busy;
    public StatsStore busy2;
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
    public int[] cardIndices;
    public String[] cardLabelNames;
    public TriPeaksGameBase cardLayout;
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
    public long[] cardStatsLong;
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
    public int coinWonPerGame;
    public long colorB;
    public Graphics colorScheme;
    public int[] columnHeights;
    public int[] columnIds;
    public int[] columnStates;
    public int comboCount2;
    public int comboStreakCount;
    public boolean compactLayout;
    public int confirmExit;
    public long createdAt;
    public int currentButtonId;
    public TriPeaksGameBase currentGame;
    public int currentGameType;
    public int currentMusic;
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
    public int depth;
    public boolean destroyed;
    public Object dialog;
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
    public TimedTask drawBatch1;
    public TimedTask drawBatch2;
    public TimedTask drawBatch3;
    public TimedTask drawBatch4;
    public TimedTask drawBatch5;
    public TimedTask drawBatch6;
    public int[] drawBuffer;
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
    public TriPeaksGameBase game;
    public ImageAsset gameButtonImage;
    public int gameCount;
    public int gameIndex;
    public int gameMode;
    public boolean gameOver;
    public boolean gameOverPending;
    public boolean gameRunning;
    public byte[] gameSettings;
    public int gameSpeed;
    public boolean[] gamesStarted;
    public GameState gameState;
    public int gameType;
    public String gmgUrl;
    public int h;
    public boolean hasFocus;
    public boolean[] hasSavedGame;
    public boolean hasScoredCombo;
    public int hasUpdate;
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
    public int[] hitFlags;
    public int[] hitHeight;
    public int[] hitKind;
    public int[] hitWidth;
    public int[] hitX;
    public int[] hitY;
    public ImageAsset homeButton;
    public TriPeaksGameState homeScreen;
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
    public Object idTable;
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
    public int joinedTeamId;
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
    public int lastAction;
    public int lastButton;
    public int lastEventId;
    public int lastLineWidth;
    public int lastLoginTime;
    public int lastMouseX;
    public int lastMoves;
    public int lastReportFrame;
    public int lastReportTime;
    public int lastScore;
    public long lastStatus;
    public int lastTapX;
    public int lastTapY;
    public int lastTickMillis;
    public int lastTime;
    public int launchMode;
    public ButtonImages layout;
    public Object layoutData;
    public Object layoutManager;
    public int layoutRightEdge;
    public ImageAsset leaderboardButton;
    public boolean leftHanded;
    public int level;
    public int levelCount;
    public int levelIndex;
    public Object levelLoader;
    public String[] levelNames;
    public int[] levelThresholds;
    public AnimationState levelUpBanner;
    public int levelUpCount;
    public AnimationState levelUpDisplay;
    public AnimationState levelUpGlow;
    public int loginState;
    public ImageAsset logoImage;
    public ImageAsset mainLeftEdge;
    public ImageAsset mainRightEdge;
    public StatsStore maintenance;
    public int margin;
    public int maxBet;
    public int maxBoardWidth;
    public AnimationState menuAnimation;
    public BonusPanel menuBackground;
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
    public int[] moveFrom;
    public int[] moveTo;
    public com.google.common.net.a_2 moveY;
    public Object musicPlayer;
    public boolean muted;
    public ImageAsset navigationButtonsImage;
    public boolean needsLayout;
    public int needsRedraw;
    public ImageAsset newBadgeImage;
    public com.google.common.net.a_2 newGameSound;
    public int newsIndex;
    public int nextTickTime;
    public boolean[] notAllowedFlags;
    public int nowMillis;
    public int offsetX;
    public int offsetY;
    public Object openHandler;
    public BaseScreen optionsScreen;
    public int originY;
    public ImageAsset outsideFillImage;
    public ImageAsset outsideStrokeImage;
    public ImageAsset overlayImageA;
    public ImageAsset overlayImageB;
    public ImageAsset overlayImageC;
    public boolean overlayOpen;
    public OverlayScreen overlayScreen;
    public int padding;
    public Object palette;
    public int panelHeight;
    public ImageAsset panelImage;
    public int panelSize;
    public int panelX;
    public int panelY;
    public Effect particles;
    public ImageAsset patternSprite;
    public boolean paused;
    public short pendingDealMode;
    public int pendingDeals;
    public boolean pendingMenuReturn;
    public String pendingMessage;
    public short pendingMoveIndex;
    public int pendingRedrawIndex;
    public boolean pendingResume;
    public int pendingRows;
    public PreGameScreen pendingScreen;
    public int pendingStatsMask;
    public ImageAsset pileNumbersImage;
    public int[] pileTops;
    public com.google.common.net.a_2[] pileTweens;
    public int pixelScale;
    public int playerLevel;
    public String playerName;
    public int playerTeamId;
    public com.google.common.net.a_2 playSound;
    public Graphics popupFont;
    public Object popupQueue;
    public boolean popupsDirty;
    public Object Positions;
    public int potTimer;
    public int pressedHitId;
    public com.google.common.net.a_2 previewSound;
    public int previousGameType;
    public int priceColorB;
    public int priceColorG;
    public int priceColorR;
    public TriPeaksGame primaryScreen;
    public ImageAsset profileFrameImage;
    public ImageAsset progressBarImage;
    public FtueFlipCardsScreen progressRenderer;
    public int promoAction;
    public StatsStore promoConfig;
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
    public Object resourceCache;
    public boolean restartRequested;
    public int rewardCount;
    public Object rewardFlags;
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
    public int selectedCard;
    public int selectedGame;
    public short selectedGameType;
    public Object selectedTeam;
    public byte[] selectedVariants;
    public com.google.common.net.a_2 selectSound;
    public long sessionCount;
    public int[] settings;
    public ImageAsset settingsButton;
    public TriPeaksPickerScreen settingsRenderer;
    public ImageAsset shopButton;
    public int shopItems;
    public boolean showHint;
    public boolean showHint2;
    public int shownTip;
    public boolean showUpdate;
    public boolean skinsInitialized;
    public GS60_FacebookConnectMgr social;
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
    public ImageAsset spinner;
    public ImageAsset starSpriteOne;
    public ImageAsset starSpriteTwo;
    public int startScore;
    public int startTime;
    public StatsStore statCounters;
    public boolean stateOverflow;
    public ImageAsset statsButton;
    public ResultsPanel stickerPopup;
    public Object stickerProfile;
    public ImageAsset stickersButton;
    public TextBlockLayout streak;
    public Object strings;
    public ImageAsset suitSmallClubImage;
    public ImageAsset suitSmallDiamondImage;
    public ImageAsset suitSmallHeartImage;
    public ImageAsset suitSmallSpadeImage;
    public String summaryText;
    public int swipeDirection;
    public boolean syncSkipped;
    public GameState tabScreen;
    public ImageAsset tallyBarFour;
    public ImageAsset tallyBarOne;
    public ImageAsset tallyBarThree;
    public ImageAsset tallyBarTwo;
    public boolean tapPending;
    public Object team;
    public Object teamData;
    public int teamId;
    public JsonNode teams;
    public boolean teamUpdate;
    public Object textCache;
    public Object textMetrics;
    public Object theme;
    public ImageAsset[] themeImages;
    public int tickCount;
    public int timeMsType;
    public String title;
    public GameState titleScreen;
    public ImageAsset topBar;
    public int topInset;
    public TutorialPanel touch;
    public int touchState;
    public String trackingCampaign;
    public String trackingExtra;
    public String trackingPartner;
    public Object transition;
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
    public int updateEnabled;
    public boolean updateRequired;
    public sCustomSolitaireGameBase$ScoreFloater updateScreen;
    public ButtonImages upsellPopup;
    public String url;
    public boolean useFilter;
    public String userDisplayName;
    public int userId;
    public int valueCount;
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

    public void addTouchZone(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10) { }
    public ParticleManager affectors(String p0, byte[] p1, int p2, String p3) { return null; }
    public static void appendNumber(StringBuffer p0, long p1) { }
    public void appendQueryParams(StringBuffer p0) { }
    public void appendScoreParams(StringBuffer p0) { }
    public static void appendWithCommas(StringBuffer p0, int p1) { }
    public void applyAbTests() { }
    public void applyAction(HomeScreen p0) { }
    public void applySettings(byte[] p0) { }
    public void applyTheme(int p0, int p1) { }
    public void beginFrame() { }
    public void beginGame() { }
    public static int blendColor(int p0, int p1, int p2, int p3) { return 0; }
    public void cancelInput(int p0) { }
    public void centerCamera(int p0) { }
    public void clearLayer(int p0) { }
    public void clearPendingDeals() { }
    public void closeMenu() { }
    public void commitSelection(int p0, int p1, boolean p2) { }
    public int computeCrc(int p0, int p1, byte[] p2) { return 0; }
    public void confirmNewGame(int p0, int p1) { }
    public void D() { }
    public void dismissMessage(int p0) { }
    public void dispatchEvent(int p0) { }
    public int drawActionButton(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, boolean p10, boolean p11) { return 0; }
    public void drawAd() { }
    public void drawAdBanner() { }
    public void drawAdPanel(int p0, int p1, int p2, int p3, int p4) { }
    public void drawBackButton(int p0, String p1) { }
    public void drawBoardOverlay() { }
    public void drawButton(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { }
    public void drawButtonBackground(Object p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { }
    public void drawCard(Card p0, int p1, int p2, int p3, boolean p4) { }
    public static void drawFlashByIndex(int p0, int p1) { }
    public void drawGameArrows(int p0, int p1, int p2, boolean p3, boolean p4, int p5, int p6) { }
    public void drawGameButton(int p0, int p1, int p2, int p3, int p4, int p5) { }
    public void drawGameInfo(int p0) { }
    public void drawGamePreview(byte p0, int p1, int p2, int p3, int p4, int p5) { }
    public void drawGameSelect(int p0, int p1, int p2, int p3, int p4) { }
    public void drawGameTitle(int p0, int p1, int p2, int p3, int p4) { }
    public void drawGlow(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14, int p15) { }
    public void drawHomeButton(int p0, String p1) { }
    public static void drawImageScaled(ImageAsset p0, int p1, int p2, int p3, int p4, int p5) { }
    public static void drawLayeredSprite(ImageAsset p0, ImageAsset p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { }
    public void drawMenuBackground() { }
    public void drawMenuButton(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { }
    public void drawMenuIcon(int p0, int p1, boolean p2, int p3, int p4, int p5, int p6) { }
    public void drawMessage(int p0, int p1, int p2, int p3, String p4, int p5, int p6) { }
    public void drawNinePatch(ImageAsset p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12) { }
    public void drawOverlays() { }
    public void drawPanel(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { }
    public void drawPlayButton(int p0, int p1, int p2, int p3, int p4, int p5) { }
    public void drawPopups() { }
    public void drawProgressFill(int p0, int p1, int p2, int p3, int p4, int p5, int p6) { }
    public void drawQuad(int p0, int p1, int p2, int p3) { }
    public static void drawRotatingSprite(ImageAsset p0, int p1, int p2, int p3, int p4, int p5) { }
    public int drawScaledText(boolean p0, String p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { return 0; }
    public void drawScrollBar(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { }
    public void drawSeparator(int p0, int p1, int p2, int p3, boolean p4) { }
    public void drawSlotIcon(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { }
    public int drawSmallText(Object p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) { return 0; }
    public void drawSprite(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { }
    public int drawSpriteAlpha(ImageAsset p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10) { return 0; }
    public void drawSpriteEx(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14) { }
    public void drawSpriteFull(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10) { }
    public int drawText(int p0, int p1, int p2, int p3, String p4, int p5) { return 0; }
    public int drawTextButton(String p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { return 0; }
    public void drawTile(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14, int p15) { }
    public int drawWrappedText(boolean p0, String p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { return 0; }
    public void drawXpPanel(boolean p0, boolean p1) { }
    public static int ease(int p0, boolean p1, boolean p2, int p3, int p4) { return 0; }
    public static int easeProgress(int p0, int p1) { return 0; }
    public static int easeSine(int p0, int p1, boolean p2) { return 0; }
    public int easeSineIn(int p0, int p1) { return 0; }
    public void endDrag(int p0, int p1) { }
    public void endFrame() { }
    public void enterEndState(boolean p0) { }
    public static int envelope(int p0, int p1, int p2, int p3, int p4) { return 0; }
    public static int fadeAmount(int p0, int p1, int p2, int p3, int p4) { return 0; }
    public void fadeScreen(int p0) { }
    public void fillRect(int p0, int p1, int p2, int p3) { }
    public static int fitImagesToScreen(ImageAsset p0, ImageAsset p1) { return 0; }
    public int fitText(int p0, int p1, String p2) { return 0; }
    public int fitTextWidth(int p0, int p1, String p2) { return 0; }
    public int fontHeight() { return 0; }
    public int getConfigString(String p0, String p1) { return 0; }
    public int getLayoutGap() { return 0; }
    public int getSetting(int p0) { return 0; }
    public static int getSineTable(int p0) { return 0; }
    public int getSwidOrLoad(int p0) { return 0; }
    public int getThreadFlag() { return 0; }
    public void handleCommand(int p0) { }
    public void handleInput(int p0) { }
    public void handleKillSwitch(int p0, byte[] p1) { }
    public int indexOfStored(int p0) { return 0; }
    public void initGraphics() { }
    public void initResources() { }
    public void initUrls() { }
    public void invalidate() { }
    public boolean isPromoReady() { return false; }
    public static int lerpColor(int p0, int p1, int p2, int p3) { return 0; }
    public void loadAssets() { }
    public void loadBuyCoinLayout() { }
    public void loadFonts() { }
    public void loadLayout() { }
    public void loadStore() { }
    public int lookupValue(String p0, String p1) { return 0; }
    public void markDirty(int p0) { }
    public int measureText(int p0, int p1, String p2) { return 0; }
    public int nextPowerOfTwo(int p0) { return 0; }
    public void onResumeFromBackground() { }
    public void openMenu(int p0) { }
    public void openScreen(int p0, int p1, int p2) { }
    public void openStickerShop() { }
    public static int overshootCurve(int p0, int p1, int p2) { return 0; }
    public static int parseIntOrDefault(int p0, StringBuffer p1) { return 0; }
    public static long parseLongOrDefault(StringBuffer p0, long p1) { return 0L; }
    public int playSound(int p0, int p1, int p2) { return 0; }
    public int promoStepCount() { return 0; }
    public static int pulse(int p0, int p1, int p2) { return 0; }
    public void queueAssetDownloads(int p0) { }
    public static boolean readBoolean(BufferedInputStream p0) { return false; }
    public static int readByte(BufferedInputStream p0) { return 0; }
    public static int readChar(BufferedInputStream p0) { return 0; }
    public boolean readChunkTo(String p0, byte[] p1, int p2, StringBuffer p3) { return false; }
    public static int readInt(BufferedInputStream p0) { return 0; }
    public static long readLong(BufferedInputStream p0) { return 0L; }
    public boolean readSection(String p0, int p1, byte[] p2, int p3, StringBuffer p4) { return false; }
    public void recalcScreenDimensions() { }
    public void recordValueNow(int p0, int p1) { }
    public void recordWin(int p0) { }
    public void refresh(boolean p0) { }
    public void refreshDisplay() { }
    public void refreshScreen() { }
    public void repaint(int p0, int p1, int p2, int p3) { }
    public void reportDeal(byte p0, int p1) { }
    public void requestFacebookLogin(int p0) { }
    public void requestInterstitial(int p0, int p1, int p2) { }
    public void requestRedraw(int p0) { }
    public void resetCaches() { }
    public void resetInput() { }
    public void resetState() { }
    public void resetTransientState() { }
    public void restoreColor() { }
    public void runFrame() { }
    public void runPendingAction() { }
    public void save() { }
    public void saveGame2() { }
    public void saveGlobalState() { }
    public void saveOnBackground() { }
    public void savePromo() { }
    public void saveRateGame() { }
    public void saveSettings() { }
    public void saveStats() { }
    public boolean saveToFile(String p0, byte[] p1, int p2, String p3) { return false; }
    public static int scaledSine(int p0, int p1, int p2) { return 0; }
    public void scheduleNextTick(int p0) { }
    public boolean seekKey(int p0, String p1, byte[] p2) { return false; }
    public void selectGame(int p0) { }
    public void setColor(int p0) { }
    public int setDrawMode(int p0, boolean p1) { return 0; }
    public void setThreadFlag(int p0) { }
    public void setTimerLimits(int p0, int p1, int p2) { }
    public void showAdsRemovedMessage() { }
    public void showBanner(int p0, int p1, int p2) { }
    public void showBlockedScreen() { }
    public static void showHelp(int p0) { }
    public int showHint(int p0) { return 0; }
    public void showInterstitial() { }
    public void showInterstitialAd() { }
    public void showMessageAlert(String p0) { }
    public void showPendingAd() { }
    public void showResultScreen(int p0, boolean p1) { }
    public static void showResumePrompt() { }
    public void showRewarded(int p0, int p1, String p2) { }
    public void showRewardedAd(int p0, int p1, String p2) { }
    public void showRoundOver() { }
    public void showScreen(ScoreScreen p0) { }
    public void showStreakMessage(int p0) { }
    public void showUpdatePrompt() { }
    public void showUpdateRequired() { }
    public void showWinScreen() { }
    public static int sineFixed(int p0) { return 0; }
    public static int sineProgress(int p0, int p1) { return 0; }
    public int slotValue(int p0) { return 0; }
    public static int sqrtFixed(int p0) { return 0; }
    public void start() { }
    public void startAnimation() { }
    public void startDeal() { }
    public void startDrag(int p0, int p1) { }
    public void startOnlineServices() { }
    public void startTransition(int p0, int p1, int p2) { }
    public void startupNotifications() { }
    public int stringWidth(String p0) { return 0; }
    public void switchMode(int p0) { }
    public int textWidth(String p0) { return 0; }
    public void trackTouchDown(int p0, int p1) { }
    public void triggerFeedback(int p0, int p1, int p2) { }
    public boolean tryBegin(int p0) { return false; }
    public int tryLevelUp(boolean p0) { return 0; }
    public void updateBuffer() { }
    public void updateDrag(int p0) { }
    public void updateLayout() { }
    public void updateMessage() { }
    public void updateStacks(boolean p0, boolean p1) { }
    public void updateTimer() { }
    public ButtonImages upsellPopup(String p0, byte[] p1, int p2, StringBuffer p3) { return null; }
    public int wrapText(boolean p0, String p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) { return 0; }
    public static void writeBoolean(BufferedOutputStream p0, boolean p1) { }
    public static void writeByte(BufferedOutputStream p0, int p1) { }
    public static void writeInt(BufferedOutputStream p0, int p1) { }
    public static void writeInt16(BufferedOutputStream p0, short p1) { }
    public static void writeLong(BufferedOutputStream p0, long p1) { }
}
