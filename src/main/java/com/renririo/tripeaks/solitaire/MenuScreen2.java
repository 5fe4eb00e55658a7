/*
 * Routes numbered commands from menus, dialogs and the start-up sequence to the shared GameApplet
 * reached through GS60_Android_Main.applet, which holds the state these methods read and write.
 * handleAction handles negative commands itself (rate fields, browser pages, help, ending a game)
 * and passes positive ones other than 24 to buildScene. buildScene either switches screens itself
 * or returns a SplashScreen for handleAction to show. Its 2xx, 3xx and 4xx groups each start a new
 * game, taking seed and savedOption from replayFlag, the running game or a fixed true.
 * handleMenuCommand covers settings and help items, onPhase runs the phase-1 start-up and the
 * phase-23 ad step, and showRoundStartAd picks an ad placement from startScore or falls back to
 * action 24.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

public final class MenuScreen2 {

	/**
	 * Command -1 clears it, and the end of every handleAction call clears it again whatever the
	 * command, so on a normal return it is always false; nothing in this class sets it true.
	 */
	public boolean busy = false;
	public boolean pending;
	/**
	 * Holds the most recent positive command other than 24 that handleAction passed on. It is
	 * written before buildScene runs, so it already holds the new value while that action runs,
	 * even when the action returns null or throws.
	 */
	public int lastAction;
	/**
	 * replayFlag sets the seed of new games, and its nonzero test sets savedOption unless a running
	 * game supplies its own.
	 */
	public int replayFlag;
	public ImageAsset gameScene;
	public ImageAsset sceneCache;
	public ImageAsset menuScene;
	public boolean pendingPortrait;
	/**
	 * How far below the middle of the splash art the tips bubble sits (art pixels, SplashScreen).
	 * Nothing in the remaining code sets it, so the bubble stays centred.
	 */
	public int anchorOffset;

	/** Reads the decimal digits of s from index start on and stops at the first non-digit. */
	public static int parseDigits(int start, String s)
	{
		// Builds the number base ten from the left: for "v=42a" with start 2, value goes 4, then
		// 42, and the loop stops at 'a' and returns 42.
		int value = 0;
		// A start at or past the end, an empty string, or a first character that is not a digit
		// all give 0, so 0 cannot be told apart from no digits at all; a leading '-' or '+' also
		// ends the scan at once. A negative start throws StringIndexOutOfBoundsException from
		// charAt, and a null s throws NullPointerException at length().
		for (; start < s.length(); start++)
		{
			int ch = s.charAt(start);
			if (ch < '0' || ch > '9')
			{
				break;
			}
			// No overflow check: int arithmetic wraps silently, so "2147483648" reaches 214748364
			// * 10 + 8 and comes back as -2147483648. Only the ASCII digits '0' to '9' count;
			// other Unicode digits end the scan like any letter.
			value = value * 10 + (ch - '0');
		}
		return value;
	}

	public final void handleAction(int command)
	{
		// The applet is read once into this local for the rate fields and game-end steps, while
		// the browser launches and the later screen steps still go through the static
		// GS60_Android_Main fields.
		var applet = GS60_Android_Main.applet;
		// Every command, unknown ones and 0 included, clears hintCount before anything else
		// happens.
		applet.hintCount = 0;
		// Fixed before the switch runs, so negative commands are handled only by the switch and
		// positive ones only by the block after it; 0 reaches neither and only gets the hintCount
		// and busy resets.
		boolean isGameAction = command > 0;

		// Only the negative cases listed below do anything; an unlisted negative command falls out
		// of the switch with no effect beyond the two resets.
		switch (command)
		{
		case -32:
			applet.abTestManager.syncVersion();
			break;
		case -33:
			// Commands -33 and -34 each open one fixed page through BrowserLaunch. These calls sit
			// outside any try, so an exception from the launch leaves handleAction before busy is
			// cleared at the end.
			GS60_Android_Main.gs60_android_main.BrowserLaunch("https://vendor.example/#terms-of-service");
			break;
		case -34:
			GS60_Android_Main.gs60_android_main.BrowserLaunch("https://vendor.example/#privacy-policy");
			break;
		case -35:
			// Command -35 opens help page 9; handleMenuCommand uses the same static call for pages
			// 2, 3, 6 and 7.
			GameApplet.showHelp(9);
			break;
		case -11:
		case -12:
		case -13:
			// Commands -11, -12 and -13 share this set-up: milliseconds divided by 1000 give whole
			// seconds with the fraction dropped, narrowed to int for firstPlayedTime, and bonus
			// and cursorY are reset, all before the inner switch sets the rate fields.
			applet.firstPlayedTime = (int) (System.currentTimeMillis() / 1000L);
			applet.bonus = 1;
			applet.cursorY = 0;
			// Only -11, -12 and -13 reach this inner switch. -11 gives rateChoice 2 and rateStatus
			// -1 and also tries to open the store page, -13 gives 3 and 3, and -12 gives 1 and -1.
			switch (command)
			{
			case -14:
			case -11:
				applet.rateChoice = 2;
				applet.rateStatus = -1;
				if (command == -11)
					try
					{
						// The store link is built from this app's own package name with the
						// market: scheme. Any exception from the launch is caught and dropped, so
						// rated and saveRateGame below still run when nothing on the device can
						// open the link.
						GS60_Android_Main.gs60_android_main.BrowserLaunch("market://details?id=" + GS60_Android_Main.gs60_android_main.getPackageName());
					} catch (Exception e) {
				}
				break;
			case -13:
				applet.rateChoice = 3;
				applet.rateStatus = 3;
				break;
			case -12:
				applet.rateChoice = 1;
				applet.rateStatus = -1;
				break;
			}
			// Rating (-11) or declining (-13) ends the rate prompts; later (-12) keeps them.
			applet.rated = applet.rateChoice >= 2;
			// Saving comes after rated is set, so the stored data carries the final rateChoice,
			// rateStatus and rated values for all three commands.
			applet.saveRateGame();
			break;
		case -1:
			// Command -1 clears this object's busy flag, sets gameOver and asks for the next tick
			// with delay 0; handleMenuCommand 6 routes here as well.
			busy = false;
			applet.gameOver = true;
			applet.scheduleNextTick(0);
			break;
		case -20:
			// Command -20 opens applet.buildVersion as a browser target only when getNetworkType()
			// is nonzero; with type 0 the command does nothing at all.
			if (NetConnector.getNetworkType() != 0)
			{
				GS60_Android_Main.gs60_android_main.BrowserLaunch(GS60_Android_Main.applet.buildVersion);
			}
			break;
		case -21:
			// Command -21 ends the game as -1 does, but sets the applet's isBusy to true instead
			// of clearing this object's busy; the two flags are separate fields.
			applet.isBusy = true;
			applet.gameOver = true;
			applet.scheduleNextTick(0);
			break;
		}
		// The switch above changes no variable this test reads, so a negative command can never
		// run both paths.
		if (isGameAction)
		{
			int openScene;
			// 24 is the only positive command that skips buildScene: it shows menuScreen, leaves
			// lastAction unchanged and sets openScene to 0, so the bit test below fails.
			if (command != 24)
			{
				openScene = 1;
			}
			else
			{
				applet.showScreen(applet.menuScreen);
				openScene = 0;
			}
			if ((openScene & 1) != 0)
			{
				lastAction = command;
				// buildScene returns a screen only for action 1 and for action 21 once skins are
				// initialized. Every other action switches screens itself, if at all, and returns
				// null, so nothing more is shown here.
				SplashScreen result = buildScene(command);
				if (result != null)
				{
					GS60_Android_Main.applet.showScreen(result);
				}
			}
		}
		// Runs after either path, so busy ends false whenever handleAction returns normally, even
		// for commands that never touch it.
		if (busy)
		{
			busy = false;
		}
	}

	/**
	 * Runs one positive action and returns a SplashScreen only when the caller must show it.
	 * Actions without a case, such as 2, 3 or 100, fall to default and return null with no effect.
	 * In the 2xx, 3xx and 4xx groups the last two digits pick the same constructor and crash key
	 * in all three, so 205, 305 and 405 all build TriPeaksVariant3(1) under the TriPeaks key.
	 */
	public final SplashScreen buildScene(int action)
	{
		switch (action)
		{
		case 1:
			// Action 1 builds a splash over boardLayout with the image file named in the call; the
			// other arguments pass as they stand, and handleAction shows the result.
			return new SplashScreen(GS60_Android_Main.applet.boardLayout, 99999999, 99999999, 5, 5, "splashscreen.png");
		case 5:
		{
			BaseScreen current = GS60_Android_Main.applet.currentScreen2;
			HomeScreen home = GS60_Android_Main.applet.actionState;
			// stay starts at 1, meaning no screen change. Only when the current screen is not
			// actionState and httpHelper is inactive does advancePendingScreen decide: true keeps
			// 1, false sets 0 and actionState is shown. Example: on gameSettings with no request
			// active and advancePendingScreen returning false, stay becomes 0 and actionState
			// opens.
			int stay = 1;
			if (current != home && !GS60_Android_Main.applet.httpHelper.active)
			{
				if (HomeScreen.advancePendingScreen())
				{
					stay = 1;
				}
				else
				{
					stay = 0;
				}
			}
			if (stay == 0)
			{
				GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.actionState);
			}
			break;
		}
		case 7:
			// Action 7 switches straight to gameSettings with no startTransition call, unlike
			// actions 21 and 23.
			GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.gameSettings);
			break;
		case 21:
			// The first action 21 sets skinsInitialized, resets the picker's startTime and
			// selected, loads its assets and shows it after a type-4, 300 transition; every later
			// 21 returns a plain SplashScreen instead. The flag is set before loadAssets, so an
			// exception there still counts the skins as initialized.
			if (!GS60_Android_Main.applet.skinsInitialized) {
				GS60_Android_Main.applet.skinsInitialized = true;
				TriPeaksPickerScreen skinScreen = GS60_Android_Main.applet.cardSkinRenderer;
				skinScreen.startTime = 0;
				skinScreen.selected = false;
				skinScreen.loadAssets();
				GS60_Android_Main.applet.startTransition(4, 300, 0);
				GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.cardSkinRenderer);
			} else {
				// Second and later 21s hand the constructor fixed bounds and a null image name,
				// and handleAction shows what comes back.
				return new SplashScreen(GS60_Android_Main.applet.boardLayout, 0, 536870911, 0, 0, null);
			}
			break;
		case 23:
			// Action 23 refreshes the stacks, starts a type-1, 300 transition with last argument
			// 20, resumes gameplay through the static board call, and only then shows menuScreen,
			// so gameplay resumes before the screen switch.
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.startTransition(1, 300, 20);
			TriPeaksBoardRenderer.resumeGameplay();
			GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.menuScreen);
			break;
		case 41:
			// startTime 0 restarts the renderer's timing. Unlike action 40, action 41 leaves won,
			// returnHome, the score and sticker fields and the reveal fields as they were.
			GS60_Android_Main.applet.backgroundRenderer.startTime = 0;
			// A round's end screen starts afresh: its start hook plays the intro and a pending
			// level-up from the beginning (onPause's first call).
			GS60_Android_Main.applet.backgroundRenderer.initialized = false;
			GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.backgroundRenderer);
			break;
		case 40:
		{
			var background = GS60_Android_Main.applet.backgroundRenderer;
			// Action 40 resets what 41 does and more: it marks the round won, queues the prompt
			// and captures the login state at this moment, so a later login or logout does not
			// show until the next 40.
			background.won = true;
			background.startTime = 0;
			background.initialized = false;
			background.promptQueued = true;
			background.loggedIn = GS60_FacebookConnectMgr.isLoggedIn();
			// Re-read from the same applet field; nothing between the two reads assigns that field
			// in this method, so the writes below land on the same renderer, and showScreen
			// receives it only after every field is in place.
			background = GS60_Android_Main.applet.backgroundRenderer;
			background.returnHome = false;
			background.endGameShown = false;
			// scoreStart -1 and stickerAnimStart 0 restart the score and sticker timing;
			// revealEndStart and revealedCount 0 go with revealing true below.
			background.scoreStart = -1;
			background.stickerAnimStart = 0;
			// The stickers' reveal starts over, as on the way back from the set-up screen.
			background.revealing = true;
			background.revealEndStart = 0;
			background.revealedCount = 0;
			GS60_Android_Main.applet.showScreen(background);
			break;
		}
		case 201:
			// The old game is dropped before the crash key is set and the new game built; if a
			// constructor throws, currentGame stays null instead of keeping the previous game.
			GS60_Android_Main.applet.currentGame = null;
			// The key is written before construction, so a crash inside the constructor is logged
			// under the new game_type value.
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Klondike");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(5);
			// Game types here are selectedGame + 1. Example: selectedGame 4 with currentGameType 2
			// gives previousGameType 2 and currentGameType 5; if currentGameType is already 5,
			// previousGameType keeps its older value, so starting the same kind again never
			// overwrites the last different type.
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			// Settings go into byte 0 only when the game has options, and then savedOptions is
			// written too, so both must exist together. The int is narrowed to a byte: 200 becomes
			// -56, and only the low 8 bits survive.
			if (GS60_Android_Main.applet.currentGame.options != null) {
				// selectedVariants is indexed by selectedGame, so selectedGame must be a valid
				// index into it or ArrayIndexOutOfBoundsException is thrown after the new game is
				// already in currentGame.
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			// In the 2xx group updateStacks runs after the new game and its options are in place,
			// while the 3xx group calls it before the old game is dropped.
			GS60_Android_Main.applet.updateStacks(false, false);
			// seed takes replayFlag as an int, while savedOption is true for any nonzero value.
			// Example: replayFlag 2 gives seed 2 and savedOption true.
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			// onNewGame runs before saveGlobalState, so the state is saved after menuScreen has
			// handled the new game; showResultScreen(1, false) comes last, once currentGame, type,
			// options, seed and savedOption are all set.
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			// The applet's analytics object and the event string round:started are passed to gi.l;
			// every 2xx, 3xx and 4xx case ends with this same call.
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 202 repeats the 201 steps with TriPeaksJokerGame and the Spider key; seed and
		// savedOption follow replayFlag the same way, so replayFlag 0 gives seed 0 and savedOption
		// false.
		case 202:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spider");
			GS60_Android_Main.applet.currentGame = new TriPeaksJokerGame();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 203 builds TriPeaksVariant(2) under the FreeCell key. TriPeaksVariant takes a
		// different argument, 0 to 7, in 201, 203, 206, 208, 210, 211, 212 and 214, so the
		// argument alone separates those eight kinds.
		case 203:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "FreeCell");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(2);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Actions 204 and 205 share TriPeaksVariant3 and differ only in its argument, 0 here under
		// the Pyramid key and 1 under the TriPeaks key, and in the key itself.
		case 204:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Pyramid");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant3(0);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 205 builds TriPeaksVariant3(1). currentGameType still comes from selectedGame + 1
		// and not from anything read off the new game, so the recorded type is whatever
		// selectedGame gives, whichever constructor ran.
		case 205:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "TriPeaks");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant3(1);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 206 uses TriPeaksVariant(1) under the Chinese key; its steps match 201 exactly,
		// the byte narrowing of the chosen variant included.
		case 206:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Chinese");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(1);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 207 builds TriPeaksGame with no argument under the KingsInTheCorners key; if its
		// options array is null, neither options nor savedOptions is touched and both keep what
		// the constructor set.
		case 207:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "KingsInTheCorners");
			GS60_Android_Main.applet.currentGame = new TriPeaksGame();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 208 uses TriPeaksVariant(6) under the Scorpion key. Like every 2xx case it leaves
		// gameRunning as it was, while every 3xx case clears it.
		case 208:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Scorpion");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(6);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Actions 209 and 215 share TriPeaksVariant2, with argument 1 here under the Yukon key and
		// 0 under the Spiderette key.
		case 209:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Yukon");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant2(1);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 210 builds TriPeaksVariant(3) under the Golf key; the same constructor call
		// appears in actions 310 and 410, as the last-two-digit rule gives.
		case 210:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Golf");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(3);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 211 uses TriPeaksVariant(0) under the Canfield key; the argument 0 goes down the
		// same path as any other.
		case 211:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Canfield");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(0);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 212 uses TriPeaksVariant(7), the highest TriPeaksVariant argument in these
		// groups, under the VanishingCross key.
		case 212:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "VanishingCross");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(7);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 213 builds TriPeaksLevels with no argument under the Russian key; every other
		// step is the 201 sequence.
		case 213:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Russian");
			GS60_Android_Main.applet.currentGame = new TriPeaksLevels();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 214 uses TriPeaksVariant(4) under the Harp key, with the 201 sequence around it.
		case 214:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Harp");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(4);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 215 uses TriPeaksVariant2(0) under the Spiderette key;
		// selectedVariants[selectedGame] still feeds byte 0 of the options when the game has them.
		case 215:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spiderette");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant2(0);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 216 builds TriPeaksGame2 under the Poker key. It is the last 2xx case; 217 to 300
		// have no case and return null with no effect.
		case 216:
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Poker");
			GS60_Android_Main.applet.currentGame = new TriPeaksGame2();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.currentGame.savedOption = replayFlag != 0;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// The 3xx group starts a new game of the chosen kind. It differs from 2xx in reading
		// pickUp from a running game, clearing gameRunning, calling updateStacks while the old
		// game is still current, and setting savedOption right after construction from pickUp.
		case 301: {
			// A running game keeps its own pick-up setting for the new deal
			boolean pickUp = replayFlag != 0;
			// Both tests are needed: a game object may remain while gameRunning is false, and then
			// replayFlag decides. Example: replayFlag 3 with no game running gives pickUp true.
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			// Cleared only after its value was read above; moving this line before that read would
			// make the test always fail, and pickUp would always follow replayFlag.
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			// updateStacks has already run with the old game still in currentGame; the old game is
			// dropped only now.
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Klondike");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(5);
			// Set straight after construction, before the type and options steps, and not set
			// again later, unlike the 2xx cases.
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			// seed still comes from replayFlag even when pickUp came from the running game, so the
			// two can differ: replayFlag 0 with a running game whose savedOption is true gives
			// seed 0 and savedOption true.
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 302 is 301 with TriPeaksJokerGame and the Spider key; pickUp is still captured
		// before gameRunning is cleared and the stacks refreshed.
		case 302: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spider");
			GS60_Android_Main.applet.currentGame = new TriPeaksJokerGame();
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 303 follows 301 with TriPeaksVariant(2) under the FreeCell key; a running game's
		// savedOption still outranks replayFlag.
		case 303: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "FreeCell");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(2);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 304 follows 301 with TriPeaksVariant3(0) under the Pyramid key; the type again
		// comes from selectedGame + 1.
		case 304: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Pyramid");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant3(0);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 305 follows 301 with TriPeaksVariant3(1) under the TriPeaks key; with no game
		// running, replayFlag 0 gives pickUp false and seed 0.
		case 305: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "TriPeaks");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant3(1);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 306 follows 301 with TriPeaksVariant(1) under the Chinese key, options written
		// only when the new game has them.
		case 306: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Chinese");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(1);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 307 follows 301 with TriPeaksGame under the KingsInTheCorners key; savedOption is
		// set before the options, as in every 3xx case.
		case 307: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "KingsInTheCorners");
			GS60_Android_Main.applet.currentGame = new TriPeaksGame();
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 308 follows 301 with TriPeaksVariant(6) under the Scorpion key; the old game's
		// savedOption is read before gameRunning is cleared.
		case 308: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Scorpion");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(6);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 309 follows 301 with TriPeaksVariant2(1) under the Yukon key; updateStacks again
		// runs before the old game is dropped.
		case 309: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Yukon");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant2(1);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 310 follows 301 with TriPeaksVariant(3) under the Golf key; seed still comes from
		// replayFlag alone.
		case 310: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Golf");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(3);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 311 follows 301 with TriPeaksVariant(0) under the Canfield key; previousGameType
		// changes only when the type changes.
		case 311: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Canfield");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(0);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 312 follows 301 with TriPeaksVariant(7) under the VanishingCross key, with pickUp
		// captured first as before.
		case 312: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "VanishingCross");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(7);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 313 follows 301 with TriPeaksLevels under the Russian key; the crash key is still
		// set before the constructor runs.
		case 313: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Russian");
			GS60_Android_Main.applet.currentGame = new TriPeaksLevels();
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 314 follows 301 with TriPeaksVariant(4) under the Harp key; gameRunning ends
		// false here as in every 3xx case.
		case 314: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Harp");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(4);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 315 follows 301 with TriPeaksVariant2(0) under the Spiderette key,
		// showResultScreen(1, false) last as before.
		case 315: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spiderette");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant2(0);
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// Action 316 follows 301 with TriPeaksGame2 under the Poker key. It is the last 3xx case;
		// 317 to 400 have no case and return null.
		case 316: {
			boolean pickUp = replayFlag != 0;
			if (GS60_Android_Main.applet.currentGame != null && GS60_Android_Main.applet.gameRunning) {
				pickUp = GS60_Android_Main.applet.currentGame.savedOption;
			}
			GS60_Android_Main.applet.gameRunning = false;
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Poker");
			GS60_Android_Main.applet.currentGame = new TriPeaksGame2();
			GS60_Android_Main.applet.currentGame.savedOption = pickUp;
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.selectedGame + 1) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.selectedGame + 1;
			}
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.currentGame.seed = replayFlag;
			GS60_Android_Main.applet.menuScreen.onNewGame();
			GS60_Android_Main.applet.saveGlobalState();
			GS60_Android_Main.applet.showResultScreen(1, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		}
		// The 4xx group deals at once. Only here does buildScene lock undo, force savedOption
		// true, call resetTransientState and newGame(0, true) itself and set an achievement flag;
		// it never sets seed, ends with showResultScreen(6, false), and leaves gameRunning
		// untouched.
		case 401:
			GS60_Android_Main.applet.updateStacks(false, false);
			// undoLocked is set before the old game is dropped, and nothing in this class clears
			// it again.
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Klondike");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(5);
			// Unlike the 2xx and 3xx cases, the game type comes from the new game's own gameType,
			// not from selectedGame + 1. previousGameType still changes only when the type
			// actually changes.
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			// savedOption is forced true whatever replayFlag or the old game held; seed is never
			// written in this group, so the new game keeps the seed its constructor gave it.
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			// Transient state is reset before newGame(0, true), so the deal starts from a cleared
			// state. interactive is cleared only after the deal returns.
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			// gameType is used directly as an index, so it must be within the bounds of
			// achievements or this line throws ArrayIndexOutOfBoundsException after the deal has
			// already happened.
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			// showResultScreen gets 6 here, not the 1 used by 2xx and 3xx, and only after the deal
			// and the achievement flag are done.
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 402 is 401 with TriPeaksJokerGame and the Spider key; the type again comes from
		// the new game's own gameType.
		case 402:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spider");
			GS60_Android_Main.applet.currentGame = new TriPeaksJokerGame();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 403 is 401 with TriPeaksVariant(2) under the FreeCell key; its gameType also
		// indexes achievements after the deal.
		case 403:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "FreeCell");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(2);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 404 is 401 with TriPeaksVariant3(0) under the Pyramid key; savedOption is forced
		// true before the options step.
		case 404:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Pyramid");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant3(0);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 405 is 401 with TriPeaksVariant3(1) under the TriPeaks key; resetTransientState
		// still runs before newGame.
		case 405:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "TriPeaks");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant3(1);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 406 is 401 with TriPeaksVariant(1) under the Chinese key; interactive is cleared
		// only after the deal returns.
		case 406:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Chinese");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(1);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 407 is 401 with TriPeaksGame under the KingsInTheCorners key; undo is locked
		// before the old game is dropped.
		case 407:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "KingsInTheCorners");
			GS60_Android_Main.applet.currentGame = new TriPeaksGame();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 408 is 401 with TriPeaksVariant(6) under the Scorpion key; the game type comes
		// from gameType, not selectedGame.
		case 408:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Scorpion");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(6);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 409 is 401 with TriPeaksVariant2(1) under the Yukon key; options still come from
		// selectedVariants[selectedGame].
		case 409:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Yukon");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant2(1);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 410 is 401 with TriPeaksVariant(3) under the Golf key, ending with
		// showResultScreen(6, false).
		case 410:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Golf");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(3);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 411 is 401 with TriPeaksVariant(0) under the Canfield key; the deal uses
		// newGame(0, true) as in every 4xx case.
		case 411:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Canfield");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(0);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 412 is 401 with TriPeaksVariant(7) under the VanishingCross key; updateStacks
		// runs first, while the old game is still current.
		case 412:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "VanishingCross");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(7);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 413 is 401 with TriPeaksLevels under the Russian key; the crash key is written
		// before the constructor.
		case 413:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Russian");
			GS60_Android_Main.applet.currentGame = new TriPeaksLevels();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 414 is 401 with TriPeaksVariant(4) under the Harp key; seed is left as the
		// constructor set it.
		case 414:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Harp");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant(4);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 415 is 401 with TriPeaksVariant2(0) under the Spiderette key; achievements is
		// indexed by the new game's gameType.
		case 415:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Spiderette");
			GS60_Android_Main.applet.currentGame = new TriPeaksVariant2(0);
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Action 416 is 401 with TriPeaksGame2 under the Poker key. It is the last case; anything
		// above 416 goes to default.
		case 416:
			GS60_Android_Main.applet.updateStacks(false, false);
			GS60_Android_Main.applet.undoLocked = true;
			GS60_Android_Main.applet.currentGame = null;
			GS60_Android_Main.firebaseCrashlyticsKey("game_type", "Poker");
			GS60_Android_Main.applet.currentGame = new TriPeaksGame2();
			if (GS60_Android_Main.applet.currentGameType != GS60_Android_Main.applet.currentGame.gameType) {
				GS60_Android_Main.applet.previousGameType = GS60_Android_Main.applet.currentGameType;
				GS60_Android_Main.applet.currentGameType = GS60_Android_Main.applet.currentGame.gameType;
			}
			GS60_Android_Main.applet.currentGame.savedOption = true;
			if (GS60_Android_Main.applet.currentGame.options != null) {
				GS60_Android_Main.applet.currentGame.savedOptions[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
				GS60_Android_Main.applet.currentGame.options[0] = (byte) GS60_Android_Main.applet.selectedVariants[GS60_Android_Main.applet.selectedGame];
			}
			GS60_Android_Main.applet.resetTransientState();
			GS60_Android_Main.applet.currentGame.newGame(0, true);
			GS60_Android_Main.applet.currentGame.interactive = false;
			GS60_Android_Main.applet.achievements[GS60_Android_Main.applet.currentGame.gameType] = true;
			GS60_Android_Main.applet.showResultScreen(6, false);
			gi.l(GS60_Android_Main.applet.analytics, "round:started");
			break;
		// Every action without a case lands here, such as 2, 3, 24 when called directly, or values
		// between the groups like 217 or 300, and the method then returns null.
		default:
			break;
		}
		return null;
	}

	/**
	 * Uses its own numbering, separate from handleAction's: here 6 ends the game through
	 * handleAction(-1) and 22 to 24 set dealSpeed, while handleAction(24) shows menuScreen.
	 * Numbers without a case do nothing.
	 */
	public final void handleMenuCommand(int command) {
		switch (command) {
		case 1:
		case 2: {
			// The aspect ratio is computed but not used
			int ratio;
			if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
				// The larger height is divided by the smaller one after a left shift of 14.
				// Example: screenHeight2 1920 and screenHeight 1080 give (1920 << 14) / 1080 =
				// 31457280 / 1080 = 29127, about 1.78 in units of 16384.
				ratio = (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight;
			} else {
				ratio = (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
			}
			// Commands 1 and 2 set tab 4 and re-run layout in place; they do not change the
			// current screen, unlike command 5.
			GS60_Android_Main.applet.boardState.tabIndex = 4;
			GS60_Android_Main.applet.boardState.layout();
			break;
		}
		case 3:
			// Network type 0 shows the no-data alert instead of trying a login; any nonzero type
			// calls cardDeck.login().
			if (NetConnector.getNetworkType() == 0) {
				HomeScreen.showNoDataAlert();
			} else {
				GS60_Android_Main.applet.cardDeck.login();
			}
			break;
		case 4:
			// All sounds are stopped first so only the fade sound plays before command 5 shows the
			// leaderboard's tab 4 and login is requested.
			GS60_Android_Main.applet.soundPlayer.stopAllSounds();
			GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.fadeOutAlpha, 1);
			GS60_Android_Main.applet.boardLayout.handleMenuCommand(5);
			GS60_Android_Main.applet.requestFacebookLogin(0);
			break;
		case 5: {
			int ratio;
			// Same computation as commands 1 and 2: the larger height is always the numerator, so
			// equal heights give exactly 16384, positive heights give at least 16384, and a zero
			// height throws ArithmeticException whichever branch runs.
			if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
				ratio = (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight;
			} else {
				ratio = (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
			}
			GS60_Android_Main.applet.boardState.tabIndex = 4;

			// tabIndex is already 4 when the transition starts and showScreen runs, so the board
			// screen opens on tab 4.
			GS60_Android_Main.applet.startTransition(4, 300, 0);
			GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.boardState);
			break;
		}
		case 6:
			// Same effect as handleAction(-1), including the hintCount and busy resets every
			// handleAction call performs.
			handleAction(-1);
			break;
		case 13:
			// Building and launching the fixed page sit inside one try, so any exception from
			// either is caught and dropped and the command ends quietly.
			try {
				StringBuffer url = new StringBuffer(
			            "https://itunes.apple.com/us/app/example-app/idYOUR_APP_ID?mt=8"
			        );

				GS60_Android_Main.gs60_android_main.BrowserLaunch(url.toString());
			} catch (Exception ignored) {
			}
			break;
		case 16:
			GS60_Android_Main.applet.bufferState.syncUserData(4);
			break;
		case 18:
			// Commands 18 to 21 open help pages 2, 3, 6 and 7 in that order; page 9 is reached
			// only through handleAction(-35).
			GameApplet.showHelp(2);
			break;
		case 19:
			GameApplet.showHelp(3);
			break;
		case 20:
			GameApplet.showHelp(6);
			break;
		case 21:
			GameApplet.showHelp(7);
			break;
		case 22:
			// Commands 22 and 23 both set dealSpeed 2 and 24 sets 3; all three reset hintUsedCount
			// to 0, and only 22 also opens a screen.
			GS60_Android_Main.applet.dealSpeed = 2;
			GS60_Android_Main.applet.hintUsedCount = 0;
			GS60_Android_Main.applet.startTransition(4, 300, 0);

			// Read before showScreen runs, so it holds the screen that was current when command 22
			// arrived.
			GS60_Android_Main.applet.effectRenderer.previousScreen = GS60_Android_Main.applet.currentScreen2;

			GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.effectRenderer);
			// These four fields are set after showScreen, so whatever showScreen does with
			// effectRenderer happens before gameIndex 16, scrollOffset 0, pendingScreenIndex 6 and
			// showingGameHelp true are in place.
			GS60_Android_Main.applet.effectRenderer.gameIndex = 16;
			GS60_Android_Main.applet.effectRenderer.scrollOffset = 0;
			GS60_Android_Main.applet.effectRenderer.pendingScreenIndex = 6;
			GS60_Android_Main.applet.effectRenderer.showingGameHelp = true;
			break;
		case 23:
			GS60_Android_Main.applet.dealSpeed = 2;
			GS60_Android_Main.applet.hintUsedCount = 0;
			break;
		case 24:
			// The last case needs no break; nothing follows it in the switch.
			GS60_Android_Main.applet.dealSpeed = 3;
			GS60_Android_Main.applet.hintUsedCount = 0;
		}

	}

    /**
     * The card picker (TriPeaksPickerScreen) has closed after a pick, with dealAnimation set: play
     * goes on on the play screen, which action 24 shows (as after a round-start ad).
     */
    public final void start() {
        // Action 24 shows menuScreen without calling buildScene or updating lastAction, and clears
        // hintCount and busy on the way.
        handleAction(24);
    }

    /**
     * Only phases 1 and 23 have cases; any other phase value returns without effect.
     */
    public final void onPhase(final int phase) {
        StringBuffer sb = new StringBuffer(32767);

        sb.setLength(0);

        switch (phase) {

            case 1: {
                final GameApplet applet = GS60_Android_Main.applet;
                // Phase 1 reloads the layout, clears caches, drops layoutData and Positions, then
                // re-initialises resources and graphics in that order, so initResources and
                // initGraphics run with the old layout data already gone.
                applet.loadLayout();
                applet.resetCaches();
                applet.layoutData = null;
                applet.Positions = null;
                applet.initResources();
                applet.initGraphics();
                // StringBuffer.append turns a null name into the text "null", so sizeCategory is
                // never null and the compareTo calls below never see a null receiver.
                final StringBuffer nameBuffer = new StringBuffer(1024);
                nameBuffer.append(GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name());
                final String sizeCategory = nameBuffer.toString();
                applet.assetVersionTag = null;
                applet.userDisplayName = null;
                // displayMin is the smaller of the two screen heights whatever the orientation:
                // 1080 and 1920 give 1080.
                final int displayMin = applet.screenHeight < applet.screenHeight2 ? applet.screenHeight : applet.screenHeight2;
                // Five category names, large among them, select the large tag pair; any other
                // name, small included, gives userDisplayName small and a smaller asset tag chosen
                // next.
                if (sizeCategory.compareTo("iphone6") == 0 || sizeCategory.compareTo("iphone6plus") == 0
                        || sizeCategory.compareTo("iphonex") == 0 || sizeCategory.compareTo("ipad3") == 0
                        || sizeCategory.compareTo("large") == 0) {
                    applet.assetVersionTag = "ipad3";
                    applet.userDisplayName = "large";
                } else {
                    applet.userDisplayName = "small";
                    // assetVersionTag takes the 320-specific tag only when displayMin is exactly
                    // 320 and the category is not small; 768, 640, a small category and every
                    // other size get the same default tag. Example: displayMin 480 with an
                    // unlisted category gives the default tag.
                    applet.assetVersionTag = (displayMin == 768 || displayMin == 640
                            || sizeCategory.compareTo("small") == 0) ? "iphone4"
                            : (displayMin == 320) ? "iphone" : "iphone4";
                }
                // With network type 0, firstLaunch is cleared and online services are not started;
                // with any nonzero type firstLaunch is left as it was and startOnlineServices runs
                // after updateLayout and initPalette.
                if (NetConnector.getNetworkType() == 0) {
                    applet.firstLaunch = false;
                }
                applet.updateLayout();
                applet.boardState.initPalette();
                if (NetConnector.getNetworkType() != 0) {
                    applet.startOnlineServices();
                }
                // The flag is cleared before closeMenu runs, so anything closeMenu reads already
                // sees the menu as closed.
                if (applet.isMenuOpen) {
                    applet.isMenuOpen = false;
                    applet.closeMenu();
                }
                // Runs only while hasFocus is false and sets it true at the end, so a repeated
                // phase 1 skips the asset load and menuScreen reset unless hasFocus is cleared
                // elsewhere. Because hasFocus is set last, an exception in loadAssets or
                // loadButtons leaves it false and the next phase 1 tries again.
                if (!GS60_Android_Main.applet.hasFocus) {
                    GS60_Android_Main.applet.loadAssets();
                    final BankrollState ms = GS60_Android_Main.applet.menuScreen;
                    ms.isFaceUp = false;
                    ms.canUndo = false;
                    ms.moveQueued = false;
                    ms.demoMode = false;
                    ms.hintActive = false;
                    ms.menuOpenedTime = 0;
                    ms.hintTimer = 0;
                    ms.savedScoreA = false;
                    ms.bonusRound = false;
                    // Read from remote config key is_enabled in joker_params_config, with false
                    // passed as the default.
                    ms.jokerActive = GS60_Android_Main.gs60_android_main
                            .firebaseRemoteConfigGetBoolean("joker_params_config", "is_enabled", false);
                    // loadButtons runs after every menuScreen flag, jokerActive included, has been
                    // set.
                    ms.loadButtons();
                    GS60_Android_Main.applet.hasFocus = true;
                }
                GS60_Android_Main.applet.startupNotifications();
                // The start is done: from now on the home screen may open what waits for it (the
                // reward counter after a won round, the cloud-save prompt, the news popup).
                GS60_Android_Main.applet.confirmExit = true;
                GS60_Android_Main.applet.needsRedraw = true;
                break;
            }

            // Phase 23 runs the round-start ad step, which ends either in handleAction(24) or in
            // an AdShownCallback.
            case 23:
                showRoundStartAd();
                break;

        }
    }

    /**
     * Picks an ad placement from applet.startScore, clears startScore, then shows an interstitial,
     * runs callback 23 at once, or goes straight to action 24.
     */
    public final void showRoundStartAd() {
        final GameApplet applet = GS60_Android_Main.applet;
        final boolean adFree = applet.adFree;
        String placement;
        if (!adFree) {
            // startScore 1 to 6 each map to one placement name; 0, 7 or any other value gives
            // null, and adFree gives null without the switch running.
            switch (applet.startScore) {
                case 1: placement = "arcade_start"; break;
                case 2: placement = "resume_mainmenu"; break;
                case 3: placement = "new_deal"; break;
                case 4: placement = "restart_deal"; break;
                case 5: placement = "resume_pause"; break;
                case 6: placement = "tutorial_start"; break;
                default: placement = null; break;
            }
        } else {
            placement = null;
        }
        // Cleared on every call, ad or not, so one startScore value leads to at most one placement
        // choice; a second call without a new startScore goes straight to action 24.
        applet.startScore = 0;
        if (placement != null) {
            // placement can only be non-null when adFree is false, so this branch turns on
            // slotValue(7). Example: startScore 3, not ad-free and slotValue(7) 0 show an
            // interstitial for new_deal with AdShownCallback(22); slotValue(7) 1 takes the else
            // branch.
            if (!adFree && applet.slotValue(7) != 1) {
                GS60_Android_Main.applet.adManager.showInterstitial(placement, new AdShownCallback(22));
            } else {
                // No interstitial: AdShownCallback(23) receives Boolean.TRUE directly on this
                // thread, before this method returns.
                new AdShownCallback(23).accept(Boolean.TRUE);
            }
        } else {
            // No placement: play goes on at once through handleAction(24), the same call start()
            // makes.
            handleAction(24);
        }
    }

}
