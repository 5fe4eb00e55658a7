package com.renririo.tripeaks.solitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import gl.GL10StandIn;
import server.GameServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the game as a phone would, under Robolectric: the launcher activity through its controller,
 * the GL thread's part (the renderer's surface callbacks and one onDrawFrame per frame, on a GL10
 * that draws nothing), a person's taps, drags and Back through GS60_Android_View's own handlers,
 * and the end through pause and destroy. Before each frame Robolectric's clock moves on as long as
 * the GL thread would wait on a phone: until the applet's nextTickTime, at least one 16 ms vsync and
 * at most 100 ms (GameRenderer.onDrawFrame then finds the time reached and sleeps its least, 5 ms).
 * Used by StartGame (the README's start command) and by tests that check where the game gets to.
 */
public final class GameDriver {
    /** A portrait phone: 360x640 dp at xhdpi, that is 720x1280 pixels. */
    public static final String PHONE = "w360dp-h640dp-port-xhdpi";
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

    public final PrintStream out;
    public ActivityController<GS60_Android_Main> controller;
    public GS60_Android_Main main;
    public GameRenderer renderer;
    public final GL10StandIn gl = new GL10StandIn();
    public int frames;
    /** Every screen class seen current between frames and input, in order (a screen that hands over within one call isn't seen). */
    public final List<String> screensSeen = new ArrayList<>();
    private String lastScreen;
    /**
     * The game server's stand-in (stubs/server/GameServer.java), started on this machine with the
     * first start of the run and kept for the next ones, as the internet would be. With a saves
     * folder, what it holds is kept there too (SERVER_STATE), so a start with the same saves meets
     * the same server.
     */
    public static GameServer server;
    public static final String SERVER_STATE = "server/state.json";
    private int serverLinesShown;

    public GameDriver(PrintStream out) {
        this.out = out;
    }

    /** A driver that prints nothing (for the tests). */
    public static GameDriver quiet() {
        return new GameDriver(new PrintStream(OutputStream.nullOutputStream()));
    }

    /**
     * Starts the game. With a saves folder, the files in it are first put into the app's files
     * folder, so this start reads the saves a previous one left there.
     */
    public void start(File saves) throws IOException {
        // The applet is static and outlives its activity; a start in the same JVM begins with none,
        // as a new process would.
        GS60_Android_Main.applet = null;
        if (saves != null) {
            copyFiles(saves, RuntimeEnvironment.getApplication().getFilesDir());
        }
        // The game's setting points it at the server's stand-in, and the device is on Wi-Fi as a
        // phone is (Robolectric's has no connection the game recognises).
        if (server == null) {
            server = new GameServer().start();
            if (saves != null && new File(saves, SERVER_STATE).isFile()) {
                server.load(new File(saves, SERVER_STATE));
            }
        }
        serverLinesShown = server.log.size();
        RuntimeEnvironment.getApplication().getSharedPreferences(GS60_Android_Main.APPLICATION_PREFS_FNAME, Context.MODE_PRIVATE)
                .edit().putString(GameApplet.SERVER_SETTING, server.address()).commit();
        wifi();
        // A phone starts the manifest's content providers with the process; Robolectric doesn't
        // (robolectric#8461), and Facebook's provider initialises its SDK, which onCreate needs.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        // A phone grants the manifest's install-time permissions; Robolectric grants none (the SDKs'
        // dialogs check INTERNET).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.VIBRATE,
                android.Manifest.permission.WAKE_LOCK);
        controller = Robolectric.buildActivity(GS60_Android_Main.class).create().start().resume();
        main = controller.get();
        // A phone with Play services applies the remote config's values at start
        // (firebaseRemoteConfigFetchAndActivate); Robolectric has none, so the start applies the
        // shipped defaults (the ad points) as that call would.
        main.firebaseRemoteConfigUpdateValues(FirebaseRemoteConfig.getInstance());
        renderer = main.gs60_android_renderer;
        // The GL thread gets its surface as the window shows, before the main looper runs what the
        // SDKs posted during onCreate (their answers take a network round trip on a phone).
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
        // Then the fetch that call starts (the stand-in's backend, FirebaseRemoteConfig.backend),
        // whose listener applies the fetched values to the applet now there (terms_config). It is
        // given no activity: the Tasks library's activity scope needs a newer lifecycle than the
        // AndroidX held here.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnCompleteListener(new RemoteConfigFetchListener(main, config));
        noteScreen();
        controller.visible();
    }

    /**
     * A second start on these saves, which stays on the home screen: the first one ends on the
     * first-run choice and is left as a player leaves.
     */
    public void startAtHome(File saves) throws IOException {
        start(saves);
        if (!waitForScreen("FtueFlipCardsScreen", 5000)) {
            throw new AssertionError("the first start shows the first-run choice");
        }
        finish(saves);
        start(saves);
        if (!waitForScreen("HomeScreen", 5000)) {
            throw new AssertionError("the second start stays on the home screen");
        }
        waitMs(500);
    }

    /** From a fresh start in the saves folder, "see all" (140008) and the game list's game (its preview's id, scrolled to): its set-up screen. */
    public void setUpScreenOf(File saves, int preview) throws IOException {
        start(saves);
        reach("FtueFlipCardsScreen", 5000);
        tapArea(140008);
        reach("GameSelectScreen", 2000);
        while (findArea(preview) < 0 || GS60_Android_Main.applet.hitY[findArea(preview)] > 900) {
            drag(360, 1100, 360, 500);
            waitMs(1000);
        }
        tapArea(preview);
        reach("PreGameScreen", 2000);
    }

    private void reach(String screen, int maxMs) {
        if (!waitForScreen(screen, maxMs)) {
            throw new AssertionError(screen);
        }
        waitMs(400);
    }

    /** From the first-run choice: "flip 1" (140007) deals Klondike, and the pause menu's Main Menu (51000, 50004) goes home. */
    public void flipOneThenHome() {
        tapArea(140007);
        if (!waitForScreen("BankrollState", 2000)) {
            throw new AssertionError("flip 1 deals on the play screen");
        }
        waitMs(500);
        tapArea(51000);
        waitMs(500);
        tapArea(50004);
        if (!waitForScreen("HomeScreen", 2000)) {
            throw new AssertionError("Main Menu goes home");
        }
    }

    /** A connected Wi-Fi network, named as NetConnector.getNetworkType looks for it. */
    private static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The shadow keeps the type as a number; the name the game compares is the real field.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /**
     * One frame: the game's requests in flight are answered (the server is on this machine, so
     * the reply is there before the next frame), the clock moves on to the next tick (running
     * what the main looper has due), then onDrawFrame.
     */
    public void frame() {
        awaitNetwork();
        int step = 16;
        GameApplet applet = GS60_Android_Main.applet;
        if (applet != null) {
            int wait = applet.nextTickTime - (int) SystemClock.uptimeMillis();
            step = wait > 100 ? 100 : wait < 16 ? 16 : wait;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        // In the background the GL thread is paused (GLSurfaceView.onPause): time passes, no frame.
        if (running() && !background) {
            renderer.onDrawFrame(gl);
            frames++;
        }
        noteScreen();
        noteTutorial();
    }

    /** Waits (at most 5 s each) for the game's network threads (NetRequest's and StatsWriter's) to end. */
    public static void awaitNetwork() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if (threads[i].getName().toUpperCase().startsWith("GS60_NET")) {
                try {
                    threads[i].join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Prints each change of the current screen as it happens, so screens shown only briefly are seen too. */
    private void noteScreen() {
        String screen = screen();
        if (screen != null && !screen.equals(lastScreen)) {
            out.println("   (t=" + SystemClock.uptimeMillis() + " ms: " + screen + ")");
            screensSeen.add(screen);
        }
        lastScreen = screen;
    }

    private String lastTutorial;

    /** Prints the running tutorial's page and script step (TutorialRunner) each time either changes, and its end. */
    private void noteTutorial() {
        GameApplet applet = GS60_Android_Main.applet;
        TutorialRunner t = applet == null ? null : applet.tutorial;
        String now = t == null || !t.active ? null
                : "page " + (t.currentPage + 1) + "/" + t.pageCount + ", step " + t.step
                        + (t.waitingForHint ? " (the hand taps pile " + t.hintPile + ")" : "");
        if (now != null && !now.equals(lastTutorial)) {
            out.println("   (t=" + SystemClock.uptimeMillis() + " ms: tutorial " + now + ")");
        } else if (now == null && lastTutorial != null && t != null && t.finished) {
            out.println("   (t=" + SystemClock.uptimeMillis() + " ms: tutorial finished; seen: "
                    + applet.tutorialSeen[applet.currentGame.gameType] + ")");
        }
        lastTutorial = now;
    }

    /** With a game: whether its tutorial runs (page), is seen (the flag computeScore reads), undo is locked, and the score the HUD shows. */
    private void showTutorial() {
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase game = applet.currentGame;
        if (game == null || game.board == null || applet.currentScreen2 != applet.menuScreen) {
            return;
        }
        TutorialRunner t = applet.tutorial;
        out.println("tutorial: " + (t.active ? "page " + (t.currentPage + 1) + "/" + t.pageCount : "not running")
                + "; seen for game type " + game.gameType + ": " + applet.tutorialSeen[game.gameType]
                + "; undo locked: " + applet.undoLocked + "; score: " + game.totalScore(false)
                + "; hint popups: " + applet.tutorialPopups.size());
    }

    /** Frames until ms of game time have passed. */
    public void waitMs(int ms) {
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end && running()) {
            frame();
        }
    }

    /** Frames until the current screen is of the named class, for at most maxMs; true if it got there. */
    public boolean waitForScreen(String screenClass, int maxMs) {
        long end = SystemClock.uptimeMillis() + maxMs;
        while (!screenClass.equals(screen()) && SystemClock.uptimeMillis() < end && running()) {
            frame();
        }
        return screenClass.equals(screen());
    }

    /**
     * A won round on the play screen led to its end screen as a player leads it: the board holds,
     * the win screen is tapped (53001) once it has shown 3 s, then the results panel is closed
     * (80000). True if the end screen (TriPeaksGameState) opened within maxMs of that close.
     */
    public boolean winToEndScreen(int maxMs) {
        BankrollState play = GS60_Android_Main.applet.menuScreen;
        long end = SystemClock.uptimeMillis() + 6000;
        while (!(play.endStage == 2 && play.holdStartTime == 0) && SystemClock.uptimeMillis() < end && running()) {
            frame();
        }
        tapArea(53001);
        end = SystemClock.uptimeMillis() + 3000;
        while (play.endStage == 2 && SystemClock.uptimeMillis() < end && running()) {
            frame();
        }
        waitMs(500);
        tapArea(80000);
        return waitForScreen("TriPeaksGameState", maxMs);
    }

    /** The hit area with this id that the screen registered last in its last frame, or -1. */
    public static int findArea(int id) {
        GameApplet applet = GS60_Android_Main.applet;
        for (int i = applet.hintCount - 1; i >= 0; i--) {
            if (applet.hitKind[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** The hit area with this id that the screen registered last in its last frame; fails when there is none. */
    public int area(int id) {
        int i = findArea(id);
        if (i < 0) {
            GameApplet applet = GS60_Android_Main.applet;
            StringBuilder ids = new StringBuilder();
            for (int j = 0; j < applet.hintCount; j++) {
                ids.append(' ').append(applet.hitKind[j]);
            }
            throw new AssertionError(screen() + " registers no " + id + " (it registers" + ids + ")");
        }
        return i;
    }

    /** Taps the middle of the hit area with this id, which must lie on the screen. */
    public void tapArea(int id) {
        GameApplet applet = GS60_Android_Main.applet;
        int i = area(id);
        int x = applet.hitX[i] + applet.hitWidth[i] / 2;
        int y = applet.hitY[i] + applet.hitHeight[i] / 2;
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT) {
            throw new AssertionError("hit area " + id + " lies off the screen at " + x + "," + y);
        }
        tap(x, y);
    }

    /** The set-up screen's Start (17201), then Play (17232) where it offers the tutorial of a type's first game. */
    public void tapStart() {
        tapArea(17201);
        if (findArea(17232) >= 0) {
            tapArea(17232);
        }
    }

    /** False once the game has ended itself (Terminate clears the applet). */
    public boolean running() {
        return GS60_Android_Main.applet != null;
    }

    public void tap(int x, int y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        frame();
        frame();
        touch(down, MotionEvent.ACTION_UP, x, y);
        waitMs(300);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            frame();
        }
        touch(down, MotionEvent.ACTION_UP, x2, y2);
        waitMs(300);
    }

    public void back() {
        // A dialog over the game (the consent SDK's forms) takes Back: it closes.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            out.println("   (dialog closed: " + shadowOf(dialog).getTitle() + ")");
            waitMs(300);
            return;
        }
        GS60_Android_View view = main.gs60_android_view;
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        noteScreen();
        // The game may have sent the phone to its home screen (backgroundApp): it goes to the background.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null && started.hasCategory(Intent.CATEGORY_HOME)) {
            out.println("   (the phone's home screen comes to the front)");
            toBackground();
        }
        waitMs(300);
    }

    private void touch(long downTime, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        main.gs60_android_view.onTouchEvent(event);
        event.recycle();
        noteScreen();
    }

    /**
     * Runs one script line: tap X Y, drag X1 Y1 X2 Y2, back, wait MS, or win (the current round
     * ends won, through TriPeaksGameBase.checkGameEnd). Blank lines and # comments do nothing.
     */
    public void step(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "tap":
                tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                break;
            case "drag":
                drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                break;
            case "back":
                back();
                break;
            case "wait":
                waitMs(Integer.parseInt(w[1]));
                break;
            case "ab":
                // The A/B value the platform assigns (ab_test_mgr.sav), e.g. "ab 6 1" turns stickers on.
                GS60_Android_Main.applet.recordValueNow(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                waitMs(300);
                break;
            case "win":
                // The round in play ends won, as clearing the board ends it (checkGameEnd's win flag).
                GS60_Android_Main.applet.currentGame.checkGameEnd(0x10);
                waitMs(300);
                break;
            case "ad":
                // The ad network fills one rewarded ad: the game's next load gets it, and once the
                // game shows it (a player's tap), it plays to the end (reward, then hidden).
                long asked = SystemClock.uptimeMillis();
                out.println(adFilled() ? "ad: a rewarded ad loaded after " + (SystemClock.uptimeMillis() - asked) + " ms"
                        : "ad: no rewarded ad loaded");
                break;
            case "packs":
                // Play Billing as on a phone with Play: the four packs with their prices; a purchase
                // still goes to the real library, which answers it unpaid.
                BillingManager billing = GS60_Android_Main.applet.purchaseManager;
                billing.billingClient = new CoinStoreAdsTest.TestBilling(billing.billingClient, false) {
                    @Override
                    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
                        BillingResult answer = super.launchBillingFlow(activity, params);
                        out.println("billing: purchase answered " + answer.getResponseCode() + " " + answer.getDebugMessage()
                                + "; coins " + GS60_Android_Main.applet.achievementBits.get(0));
                        return answer;
                    }
                };
                break;
            case "home":
                toBackground();
                break;
            case "alarms":
                fireAlarms();
                break;
            case "return":
                toForeground();
                break;
            case "push":
                Bundle payload = new Bundle();
                for (int i = 1; i < w.length; i++) {
                    String[] kv = w[i].split("=", 2);
                    payload.putString(kv[0], kv.length > 1 ? kv[1] : "");
                }
                // What GS60_Android_GcmListenerService's notification opens.
                newIntent(new Intent(main, GS60_Android_Main.class).setAction(Intent.ACTION_VIEW).putExtra("gs60_push", payload));
                break;
            case "link":
                newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).setClass(main, GS60_Android_Main.class));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line + " (tap X Y, drag X1 Y1 X2 Y2, back, wait MS, ab ID VALUE,"
                        + " packs, win, ad, home, alarms, return, push KEY=VALUE..., link URL)");
        }
    }

    /** Frames until the game's deal or move animation ends. */
    public void settle(TriPeaksGameBase g) {
        for (int i = 0; i < 200 && g.dealing; i++) {
            frame();
        }
        if (g.dealing) {
            throw new AssertionError("the deal or move animation doesn't end");
        }
    }

    /** Every pile's cards as rank, suit and face, bottom first. */
    public static List<String> piles(Board board) {
        List<String> piles = new ArrayList<>();
        for (int p = 0; p < board.pileCount; p++) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < board.piles[p].cardCount(); i++) {
                Card c = board.piles[p].cardAt(i);
                s.append(c.rank).append('/').append(c.type).append(c.faceUp ? "+ " : "- ");
            }
            piles.add(s.toString());
        }
        return piles;
    }

    /**
     * The ad network has a rewarded ad (the AppLovin stand-in fills its next load): frames until the
     * game's next load of its rewarded ad (RewardedAdController, retried after a no-fill at most
     * 64 s on) has it ready. True if it loaded within 70 s.
     */
    public boolean adFilled() {
        MaxRewardedAd.fill();
        long end = SystemClock.uptimeMillis() + 70000;
        while (!rewardedReady() && SystemClock.uptimeMillis() < end && running()) {
            frame();
        }
        return rewardedReady();
    }

    private static boolean rewardedReady() {
        RewardCollector rewarded = GS60_Android_Main.applet.adManager.secondaryAd;
        return rewarded != null && rewarded.phase == 2;
    }

    /** The script's steps: lines or ';'-separated, without blanks and # comments. */
    public static List<String> steps(String script) {
        List<String> steps = new ArrayList<>();
        for (String s : script.split("[;\n]")) {
            s = s.trim();
            if (!s.isEmpty() && !s.startsWith("#")) {
                steps.add(s);
            }
        }
        return steps;
    }

    /** The current screen's class, or null before the applet has one (or after the game ended). */
    public String screen() {
        GameApplet applet = GS60_Android_Main.applet;
        return applet == null || applet.currentScreen2 == null ? null : applet.currentScreen2.getClass().getSimpleName();
    }

    /** What the game shows: the current screen and the hit areas its last frame registered. */
    private String adsShown = "{}";
    private long coinsShown = -1;
    private String musicShown = "";
    private java.util.Map<?, ?> billingAnswer;

    public void show(String step) {
        out.println("== " + step + "  (frame " + frames + ", t=" + SystemClock.uptimeMillis() + " ms)");
        GameApplet applet = GS60_Android_Main.applet;
        if (applet == null) {
            out.println("the game has ended");
            return;
        }
        out.println("screen: " + screen());
        showTutorial();
        showServer(applet);
        if (applet.currentScreen2 == applet.httpHelper) {
            DailyBonus counter = applet.httpHelper;
            out.println("reward counter: " + counter.offset + " of " + counter.targetValue + (counter.showing ? ", counting" : "")
                    + "; coins " + applet.achievementBits.get(0));
        }
        if (applet.currentScreen2 == applet.backgroundRenderer) {
            // The player's level and XP (stat 6), and the level-up the end screen plays (levelUpCount).
            out.println("player: level " + (applet.level + 1) + ", XP " + applet.achievementBits.get(6)
                    + (applet.levelUpDisplay != null ? "; level-up shown (" + applet.levelUpCount + " gained)" : ""));
            // The round's score post (loginState: 0 none or failed, 1 out, 2 answered), which starts the panels'
            // intro (the team total counts up by the round's score), and the double's button (140002) until paid.
            TriPeaksGameState end = applet.backgroundRenderer;
            out.println("score post: state " + applet.loginState + "; panels' intro " + (end.animStart != -1 ? "started" : "waiting")
                    + "; double " + (!end.won ? "not offered (lost)" : end.doubleClaimed || applet.menuScreen.bonusMultiplier == 2 ? "paid" : "offered")
                    + (applet.buildRevision == 0 ? "" : "; team " + applet.buildRevision + "'s total "
                    + applet.boardState.cardCounts2[1][applet.buildRevision - 1] + (applet.loginState == 2 ? ", counted up by " + applet.lastScore : "")));
        }
        if (applet.currentScreen2 == applet.audioPlayer || applet.currentScreen2 == applet.backgroundRenderer) {
            // The stickers owned, those drawn with their art (their sheet loaded), the sheets
            // downloaded (the version recorded per image) and whether the panel's loading spinner is up.
            BonusPanel stickers = applet.audioPlayer;
            StringBuilder owned = new StringBuilder();
            StringBuilder art = new StringBuilder();
            StringBuilder downloaded = new StringBuilder();
            for (int id = 0; id < 1024; id++) {
                if (stickers.isSelectable(id) && stickers.isOwned(id)) {
                    owned.append(',').append(id);
                }
                if (stickers.animCache[id] != null) {
                    art.append(',').append(id);
                }
                if (stickers.needsDownload[id] != 0) {
                    downloaded.append(',').append(id);
                }
            }
            out.println("stickers owned: " + ids(owned));
            out.println("sticker art: drawn for " + ids(art) + "; downloaded images "
                    + ids(downloaded) + (stickers.busy || stickers.isBusy || stickers.closed ? "; loading" : ""));
        }
        // The coins (stat 0), each time they have changed.
        long coins = applet.achievementBits.get(0);
        if (coins != coinsShown) {
            out.println("coins: " + coins);
            coinsShown = coins;
        }
        // The ad points asked for so far (AdManager's frequency check records each) and when one
        // was last shown (0: never; the networks have no ad, so the game went on without one).
        String ads = applet.adManager.lastShownTimes.toString();
        if (!ads.equals(adsShown)) {
            out.println("ads asked (last shown, 0 never): " + ads.replace("ads_point_config_", ""));
            adsShown = ads;
        }
        // Each answer to the store's product query (BillingManager.loadProducts) is a new map.
        BillingManager billing = applet.purchaseManager;
        if (billing != null && billing.skuDetailsCache != null && billing.skuDetailsCache != billingAnswer) {
            billingAnswer = billing.skuDetailsCache;
            out.println("billing: asked for " + billing.productIds + "; priced " + billingAnswer.size());
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.println("dialog over the game: " + shadowOf(dialog).getTitle() + " (Back closes it)");
        }
        // The music: the track the game holds as playing (deckCount: 1 the menu music, 3 a won
        // round's, 0 none) and whether its loop plays (a stream of the pool, which decodes only in
        // the start and the music tests).
        InputHandler sound = applet.soundPlayer;
        String music = "music: " + (sound.musicRunning && sound.musicStreamId != 0 ? "playing, stream " + sound.musicStreamId : "off")
                + " (track " + applet.deckCount + ")";
        if (!music.equals(musicShown)) {
            out.println(music);
            musicShown = music;
        }
        String alert = alert(applet.effects);
        if (alert != null) {
            out.println("alert: " + alert);
        }
        if (applet.currentScreen2 == applet.actionState && applet.actionState.hasPanel && applet.abTestManager.alertShown) {
            out.println("terms panel: shown (gs60_gdpr.sav: version " + applet.abTestManager.savedVersion + " accepted of "
                    + applet.abTestManager.currentVersion + ")");
        }
        out.println("hit areas: " + applet.hintCount);
        for (int i = 0; i < applet.hintCount; i++) {
            out.println("  id " + applet.hitKind[i] + "  x " + applet.hitX[i] + "  y " + applet.hitY[i]
                    + "  w " + applet.hitWidth[i] + "  h " + applet.hitHeight[i]);
        }
        if (applet.cloudSave.state != 0) {
            out.println("social overlay: state " + applet.cloudSave.state + " (16 profile panel, 10 logins, 4 tutorial offer)");
        }
        if (applet.cloudSave.state == 16) {
            out.println("player: level " + (applet.level + 1) + ", XP " + applet.achievementBits.get(6) + ", coins "
                    + applet.achievementBits.get(0) + ", Facebook " + (GS60_FacebookConnectMgr.isLoggedIn()
                    ? "logged in, id " + applet.downloadPath : "not logged in"));
        }
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            out.println("activity started: " + started.getComponent().getClassName());
        } else if (started != null) {
            // An intent for another app, as a browser takes a page's address.
            out.println("activity started: " + started.getAction() + " " + started.getDataString());
        }
        ScoreScreen options = applet.effectRenderer;
        if (applet.currentScreen2 == options) {
            out.println("settings screen: tab " + options.tabIndex + " (0 settings, 1 help, 2 rules), page " + options.page
                    + ", game " + options.gameIndex + ", scrolled " + options.scrollOffset);
            out.println("settings: sound " + options.isOn(0) + ", music " + options.isOn(1) + ", vibration " + options.isOn(2)
                    + ", left-handed " + options.isOn(3) + ", fast animations " + options.isOn(4));
        }
        if (applet.currentScreen2 == applet.gameSettings) {
            int slot = applet.gameSettings.selectedStyle;
            int record = applet.findRecord(slot + 1, applet.selectedVariants[slot]).id - 1;
            out.println("set-up: game " + (slot + 1) + ", styles " + applet.columnIds[slot] + " (17204..), style "
                    + applet.selectedVariants[slot] + " chosen; winnable deal " + (applet.sortByRank ? "on" : "off")
                    + ((applet.pendingDeals >> record & 1) != 0 ? ", a deal queued: seed " + applet.queuedSeeds[record] : "")
                    + "; a win earns " + applet.coinWonPerGame + " coins");
        }
        if (applet.cloudSave.state == 5) {
            LevelStats stats = applet.cardSlots[applet.cloudSave.cursorIndex];
            out.println("stats: record " + stats.id + " (game " + stats.suitCode + ", style " + stats.faceState + "): played "
                    + stats.slotCount + ", won " + stats.wins + ", high score " + stats.score + ", best time " + stats.bestTime
                    + ", streak " + stats.currentStreak + ", longest " + stats.longestStreak);
        }
        showGame(applet);
        showCards();
    }

    /** Ids each led by a comma, as a list without the first comma, or "none". */
    private static String ids(StringBuilder ids) {
        return ids.length() == 0 ? "none" : ids.substring(1);
    }

    /**
     * On the play screen: the game dealt, as the applet keeps it (currentGameType, 1..16, the slot
     * + 1) and as the game itself is (its class, variant and own gameType), the variant option
     * chosen for it (options[0]: flip 3 is 0 and flip 1 is 3 in type 1) and the seed of its deal.
     */
    private void showGame(GameApplet applet) {
        TriPeaksGameBase game = applet.currentGame;
        if (applet.currentScreen2 != applet.menuScreen || game == null) {
            return;
        }
        String variant = "";
        try {
            variant = "(" + game.getClass().getField("variant").get(game) + ")";
        } catch (ReflectiveOperationException e) {
            // the class has one layout
        }
        out.println("game: type " + applet.currentGameType + ", " + game.getClass().getSimpleName() + variant
                + " (gameType " + game.gameType + "), option " + (game.options == null ? "none" : "" + game.options[0])
                + ", seed " + game.seed);
    }

    /**
     * What the server's stand-in answered since the last print, the player's uid, and on the
     * leaderboard screen its ranks as the replies left them.
     */
    private void showServer(GameApplet applet) {
        synchronized (server.log) {
            for (; serverLinesShown < server.log.size(); serverLinesShown++) {
                out.println("server: " + server.log.get(serverLinesShown));
            }
        }
        out.println("uid: " + applet.lastStatus);
        if (applet.busy2.get()) {
            out.println("leaderboards off (the server's kill switch): " + applet.killSwitchMessage);
        }
        if (applet.currentScreen2 == applet.achievementManager) {
            GameState board = applet.boardState;
            out.println("team screen: " + (applet.achievementManager.softKeyMode == 1
                    ? "pick a team (Change Team), team " + (board.selectedTeamIndex + 1) + " shown" : "Weekly Team Tournament")
                    + (board.columnIndex > 0 ? "; statistics of team " + board.columnIndex : ""));
        }
        if (applet.currentScreen2 == applet.boardState || applet.currentScreen2 == applet.achievementManager) {
            GameState board = applet.boardState;
            for (int period = 0; period < 2; period++) {
                StringBuilder line = new StringBuilder(period == 0 ? "leaderboard today:" : "leaderboard this week:");
                line.append(" teams (team:score)");
                for (int i = 0; i < board.rankCount && i < 5; i++) {
                    line.append(' ').append(board.cardIndices[period][i]).append(':').append(board.cardKeys[period][i]);
                }
                line.append(" ... of ").append(board.rankCount).append("; your team ").append(applet.buildRevision)
                        .append(" is #").append(board.findRankIndex(applet.buildRevision, period, false)).append("; your scores:");
                for (int game = 0; game < 17; game++) {
                    if (board.cardCounts[period][game] > 0) {
                        line.append(" game ").append(game + 1).append(' ').append(board.cardCounts[period][game])
                                .append(" (top ").append(board.bestScore[period][game]).append("%)");
                    }
                }
                out.println(line);
            }
        }
        // See Previous Scores (70014) opens the scores screen on the previous day's and week's.
        if (applet.currentScreen2 == applet.helpScreen && applet.boardState.compact) {
            GameState board = applet.boardState;
            for (int period = 0; period < 2; period++) {
                StringBuilder line = new StringBuilder(period == 0 ? "previous scores, yesterday:" : "previous scores, last week:");
                line.append(" teams (team:score)");
                for (int i = 0; i < board.rankCount && i < 5; i++) {
                    line.append(' ').append(board.altTeamIds[period][i]).append(':').append(board.altScores[period][i]);
                }
                out.println(line.append(" ... of ").append(board.rankCount));
            }
        }
    }

    /** The alert on screen (the game's popup, createAlert): its texts, then each button's [label id]; null when none. */
    public static String alert(PopupManager popups) {
        BannerLayout group = popups.currentGroup;
        if (group == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (SearchNode node = group.child; node != null; node = node.parent) {
            if (node instanceof SpriteAnimation) {
                sb.append(sb.length() > 0 ? " / " : "").append(((SpriteAnimation) node).imageKey);
            } else if (node instanceof FlowContainer) {
                for (SearchNode b = ((FlowContainer) node).children; b != null; b = b.parent) {
                    LabeledImageElement button = (LabeledImageElement) b;
                    sb.append(" [").append(button.label).append(" ").append(button.mode).append("]");
                }
            }
        }
        return sb.toString();
    }

    static final String RANKS = "A 2 3 4 5 6 7 8 9 10 J Q K";

    /** A card as the player sees it: rank and suit (the suit's number, 1 to 4), or face down. */
    public static String cardName(Card card) {
        if (!card.faceUp) {
            return "face down";
        }
        String[] ranks = RANKS.split(" ");
        String rank = card.rank >= 1 && card.rank <= 13 ? ranks[card.rank - 1] : "rank " + card.rank;
        return rank + " of suit " + card.type;
    }

    /** The card's rectangle on the screen: x, y, width, height. */
    public static int[] cardRect(TriPeaksGameBase game, int pile, int index) {
        BankrollState play = GS60_Android_Main.applet.menuScreen;
        long place = game.board.piles[pile].computeCardBounds(game, pile, game.layout.b(pile), index);
        return new int[] {(int) (place >> 32) + play.originX, (int) place + play.originY, game.cardWidth, game.cardHeight};
    }

    /**
     * A point of the card that a tap reaches (the game's own hit test, Board.findCardAt): the one
     * nearest the middle of the card's uncovered part, or null when other cards cover all of it.
     */
    public static int[] tapPoint(TriPeaksGameBase game, int pile, int index) {
        int[] r = cardRect(game, pile, index);
        CardPosition hit = new CardPosition();
        long sumX = 0;
        long sumY = 0;
        int count = 0;
        List<int[]> points = new ArrayList<>();
        for (int y = r[1] + 1; y < r[1] + r[3]; y += 4) {
            for (int x = r[0] + 1; x < r[0] + r[2]; x += 4) {
                game.board.findCardAt(game, hit, x, y, game.layout);
                if (hit.pile == pile && hit.index == index) {
                    points.add(new int[] {x, y});
                    sumX += x;
                    sumY += y;
                    count++;
                }
            }
        }
        if (count == 0) {
            return null;
        }
        long cx = sumX / count;
        long cy = sumY / count;
        int[] best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int[] p : points) {
            long d = (p[0] - cx) * (p[0] - cx) + (p[1] - cy) * (p[1] - cy);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * On the play screen, what the player sees of the round: the score (as the bar shows it), the
     * card streak, the hints taken, the stock, the waste's top card, every card not hidden under
     * the next of its pile, with its rectangle and, for a pile's top card, a point that a tap on
     * it reaches; a shown hint and how the round ends.
     */
    public void showCards() {
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase game = applet.currentGame;
        if (!(applet.currentScreen2 instanceof BankrollState) || game == null || game.board == null || game.layout == null) {
            return;
        }
        BankrollState play = applet.menuScreen;
        int stock = game.stockPile;
        int waste = stock + 1;
        StringBuilder line = new StringBuilder();
        line.append("score ").append(game.totalScore(true)).append(", streak ").append(game.board.selectedCard)
                .append(", hints taken ").append(game.hintCount).append(", stock ").append(game.pileSize(stock)).append(" cards");
        if (waste < game.board.pileCount) {
            line.append(", waste (pile ").append(waste).append(") top: ")
                    .append(game.isPileEmpty(waste) ? "none" : cardName(game.topCard(waste)));
        }
        out.println(line);
        for (int p = 0; p < game.board.pileCount; p++) {
            int size = game.pileSize(p);
            for (int i = p == stock ? size - 1 : 0; i < size; i++) {
                int[] r = cardRect(game, p, i);
                // A card that the next one of its pile lies exactly on is not seen.
                if (i < size - 1 && Arrays.equals(r, cardRect(game, p, i + 1))) {
                    continue;
                }
                int[] tap = i == size - 1 ? tapPoint(game, p, i) : null;
                out.println("  pile " + p + (p == stock ? " (stock, " + size + " cards) top" : " card " + i) + ": "
                        + (p == stock ? "face down" : cardName(game.cardAt(p, i)))
                        + "  x " + r[0] + "  y " + r[1] + "  w " + r[2] + "  h " + r[3]
                        + (tap != null ? "  tap " + tap[0] + " " + tap[1] : ""));
            }
        }
        if (play.hintActive) {
            int[] r = cardRect(game, play.hintPile, play.hintIndex);
            out.println("hint: pile " + play.hintPile + " card " + play.hintIndex + "  x " + r[0] + "  y " + r[1]);
        }
        String[] stages = {"", "won: the board holds", "won: the win screen", "won: the results", "lost: the lose banner"};
        if (play.endStage > 0) {
            out.println("round end: " + stages[play.endStage]);
        }
    }

    /**
     * Ends as a phone does when the player leaves: pause (where the game saves), stop, destroy. With a
     * saves folder, the app's files are then copied there for the next start, and the server's state
     * beside them.
     */
    public void finish(File saves) throws IOException {
        (background ? controller : controller.pause().stop()).destroy();
        if (saves != null) {
            copyFiles(RuntimeEnvironment.getApplication().getFilesDir(), saves);
            server.save(new File(saves, SERVER_STATE));
        }
    }

    /** True while the game is in the background (home, or Back on the home screen, until return). */
    public boolean background;

    /** The phone's Home: the activity pauses (the game saves and schedules its reminders) and stops. */
    public void toBackground() {
        if (background) {
            return;
        }
        controller.pause().stop();
        background = true;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            out.println("   (alarm in " + (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000 + " s: "
                    + describe(shadowOf(alarm.operation).getSavedIntent()) + ")");
        }
    }

    /** Back to the game from the launcher: restart, start, resume; the GL thread draws again. */
    public void toForeground() {
        if (!background) {
            return;
        }
        controller.restart().resume();
        background = false;
        waitMs(300);
    }

    /** Time runs on to the scheduled alarms: each fires, and what it posted is printed. */
    public void fireAlarms() {
        ShadowAlarmManager alarms = alarms();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        int before = notifications.size();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        out.println("   (notifications posted: " + (notifications.size() - before) + ", shown: " + notifications.size() + ")");
        for (Notification n : notifications.getAllNotifications()) {
            out.println("   (notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\")");
        }
    }

    /** An intent for the running game, as a tapped notification or a link delivers it (pause, onNewIntent, resume). */
    public void newIntent(Intent intent) {
        controller.pause();
        main.setIntent(intent);
        main.onNewIntent(intent);
        controller.resume();
        waitMs(300);
        GameApplet applet = GS60_Android_Main.applet;
        if (applet != null && applet.activationParams != null) {
            StringBuffer json = new StringBuffer();
            applet.activationParams.writeJson(json, 0);
            out.println("   (the applet has: " + json + ")");
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
    }

    private static String describe(Intent intent) {
        return intent.getStringExtra("GS60_Intent_Type") + " " + intent.getIntExtra("GS60_Notification_Category", -999);
    }

    private static void copyFiles(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File f : files) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
