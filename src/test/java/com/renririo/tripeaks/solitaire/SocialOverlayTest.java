package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The social overlay from the start: the top bar and its profile button, the profile panel, the
 * login through the real Facebook SDK, a profile answer, the level, friends and invites. The SDK
 * can't reach its servers here: its requests are held where it runs them (its executor), and a
 * request's own callback is handed the answer the test builds, as the SDK does with a server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class SocialOverlayTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final GameDriver game = GameDriver.quiet();
    /** The SDK's background work (its requests among it), held instead of run. */
    private final List<Runnable> sdkTasks = new ArrayList<>();
    private Executor sdkExecutor;
    /** The batch the last request heldRequest found went in. */
    private GraphRequestBatch heldBatch;

    @Before
    public void holdSdkRequests() {
        sdkExecutor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(sdkTasks::add);
    }

    @After
    public void restoreSdk() {
        FacebookSdk.setExecutor(sdkExecutor);
        // The SDK keeps its token in memory across the run's starts: the player logs out.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void theTopBarShowsOnTheScreensAndItsProfileButtonOpensTheProfilePanel() throws Exception {
        openGameSelect(null);
        GameApplet applet = GS60_Android_Main.applet;
        // The bar is in the back button's row, right of it.
        int button = game.area(17128);
        assertTrue(applet.hitX[button] > applet.margin + applet.panelHeight * 2);
        assertEquals(applet.margin, applet.hitY[button]);
        game.tapArea(17128);
        assertEquals(16, applet.cloudSave.state);
        game.waitMs(1000);
        // The panel drew whole: its buttons are there, the level bar with them.
        for (int id : new int[] {17135, 17130, 17133, 17134, 17129}) {
            game.area(id);
        }
        assertEquals("GameSelectScreen", game.screen());
        game.tapArea(17129);
        game.waitMs(500);
        assertEquals(0, applet.cloudSave.state);
        // The home screen and the set-up screen draw it too.
        game.finish(null);
        File saves = folder.newFolder();
        game.start(saves);
        game.waitMs(1500);
        game.finish(saves);
        game.start(saves);
        assertTrue(game.waitForScreen("HomeScreen", 5000));
        game.waitMs(500);
        game.area(17128);
        game.tapArea(17101);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        game.waitMs(500);
        game.tapArea(17128);
        assertEquals(16, GS60_Android_Main.applet.cloudSave.state);
        game.finish(null);
    }

    @Test
    public void theStatsOfAnUnplayedGameShowItsOwnRecordAtZero() throws Exception {
        openGameSelect(null);
        game.tapArea(17128);
        game.waitMs(300);
        game.tapArea(17133);
        game.waitMs(500);
        GameApplet applet = GS60_Android_Main.applet;
        assertEquals(5, applet.cloudSave.state);
        // The game shown is Klondike (slot 0) in its chosen style; its title is the game's name and style.
        LevelStats shown = applet.cardSlots[applet.cloudSave.cursorIndex];
        assertEquals(1, shown.suitCode);
        assertEquals(applet.selectedVariants[0], shown.faceState);
        assertEquals(898, shown.streak);
        assertEquals(0, shown.slotCount + shown.wins + shown.score + shown.bestTime + shown.longestStreak);
        game.finish(null);
    }

    @Test
    public void logInOnTheProfilePanelStartsTheSdkLogin() throws Exception {
        openGameSelect(null);
        game.tapArea(17128);
        game.waitMs(500);
        game.tapArea(17130);
        GameApplet applet = GS60_Android_Main.applet;
        assertEquals(10, applet.cloudSave.state);
        game.waitMs(500);
        game.tapArea(17124);
        assertTrue(applet.fbLoginPending);
        Intent login = shadowOf(game.main).getNextStartedActivity();
        assertNotNull("the SDK's login activity was started", login);
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        game.finish(null);
    }

    @Test
    public void aProfileAnswerLogsThePlayerInAndTheFriendsListIsRead() throws Exception {
        File saves = startAtHome();
        GameApplet applet = GS60_Android_Main.applet;
        applet.requestFacebookLogin(0);
        // What the SDK does when its login succeeds: the token becomes current, and the game's
        // tracker asks for the profile.
        AccessToken.setCurrentAccessToken(token());
        game.waitMs(200);
        answerProfile();
        GS60_FacebookConnectMgr facebook = applet.cardDeck;
        assertEquals(1, facebook.loginStatus);
        assertEquals("Pat Lee", facebook.getPlayerName(0, 0));
        assertEquals("1234", applet.downloadPath);
        assertFalse(applet.fbLoginPending);
        assertEquals(0, GS60_FacebookConnectMgr.counters[0]);
        // Then the friends list, as a batch whose answer goes into the list.
        GraphRequest friends = heldRequest("me/friends");
        assertTrue(heldBatch.getCallbacks().get(0) instanceof EmptyBatchCallback);
        friends.getCallback().onCompleted(new GraphResponse(friends, null, "", new JSONObject(
                "{\"data\":[{\"id\":\"77\",\"first_name\":\"Sam\",\"last_name\":\"Ray\","
                        + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1:1/s.jpg\",\"cache_key\":\"k2\"}}}]}")));
        assertEquals(1, facebook.count);
        assertEquals("77", facebook.getFriendId(0));
        assertEquals("Sam R.", facebook.getPlayerName(1, 0));
        // The id goes with the next request to the game's server: the leaderboard's.
        int answered = GameDriver.server.log.size();
        game.tapArea(1087);
        assertTrue(game.waitForScreen("GameState", 2000));
        game.waitMs(1000);
        String requests = GameDriver.server.log.subList(answered, GameDriver.server.log.size()).toString();
        assertTrue(requests, requests.contains("cq_get_ldb_high_level: uid " + applet.lastStatus + " (facebook_id 1234)"));
        game.finish(saves);
        // At the next start the SDK has its token back before the game tracks it: the home screen
        // asks for the profile itself.
        sdkTasks.clear();
        game.start(saves);
        assertTrue(game.waitForScreen("HomeScreen", 5000));
        game.waitMs(500);
        answerProfile();
        assertEquals("1234", GS60_Android_Main.applet.downloadPath);
        game.finish(null);
    }

    /** The SDK's answer to the game's profile request, the player's. */
    private void answerProfile() throws Exception {
        GraphRequest me = heldRequest("me");
        me.getCallback().onCompleted(new GraphResponse(me, null, "", new JSONObject(
                "{\"id\":\"1234\",\"name\":\"Pat Lee\",\"first_name\":\"Pat\",\"last_name\":\"Lee\","
                        + "\"picture\":{\"data\":{\"url\":\"http://127.0.0.1:1/p.jpg\",\"cache_key\":\"k1\"}}}")));
    }

    @Test
    public void invitingOpensTheSdkGameRequestDialog() throws Exception {
        openGameSelect(null);
        AccessToken.setCurrentAccessToken(token());
        game.waitMs(200);
        // Logged in, the profile panel has the invite button beside the login one.
        game.tapArea(17128);
        game.waitMs(500);
        game.tapArea(17131);
        GameApplet applet = GS60_Android_Main.applet;
        assertEquals(1, applet.cardDeck.gameRequestState);
        Intent dialog = shadowOf(game.main).getNextStartedActivity();
        assertNotNull("the SDK's game request dialog was started", dialog);
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        game.finish(null);
    }

    @Test
    public void theServersXpRaisesTheLevelWhichIsSavedAndShown() throws Exception {
        File saves = folder.newFolder();
        openGameSelect(saves);
        GameApplet applet = GS60_Android_Main.applet;
        assertEquals(0, applet.level);
        // A user-data sync answer with 250 XP (stat 6): two levels of 100, and the 138 win counts
        // (six groups of 23 slots), the last of which has no ';' after it.
        String winCounts = "0;".repeat(137) + "7";
        byte[] reply = ("done=1&status=0&fm_rc=1&fm_data=0,0,0,0,0,0,250&win_count=" + winCounts)
                .getBytes(StandardCharsets.ISO_8859_1);
        applet.achievementBits.merge(reply.length, reply);
        StatsWriter.applyServerData(reply.length, reply);
        assertEquals(7, applet.cardSlots[22].sixthWins);
        assertEquals(2, applet.levelIndex);
        assertEquals(2, applet.level);
        assertEquals(2, applet.levelUpCount);
        game.finish(saves);
        game.start(saves);
        game.waitMs(1500);
        assertEquals(2, GS60_Android_Main.applet.level);
        assertEquals(3, GS60_Android_Main.applet.playerLevel);
        game.finish(null);
    }

    @Test
    public void theMovingUpPanelDrawsWithItsHeader() throws Exception {
        openGameSelect(null);
        GameApplet applet = GS60_Android_Main.applet;
        // The end screen's entry: the daily board of game 1 holds the player and a friend passed.
        GameState board = applet.boardState;
        board.rankFlags[0][0] = 2;
        board.altKeyTable[0][0] = new int[] {1200, 900};
        board.altNameTable[0][0] = new String[] {"1234", "77"};
        board.altStatusTable[0][0] = new short[] {-1, 0};
        InputHandler2 overlay = applet.cloudSave;
        overlay.friendCount = 1;
        overlay.rankOffset = 0;
        overlay.cardIndex = 0;
        overlay.enterPhase(9);
        game.waitMs(1500);
        assertEquals(9, overlay.state);
        assertTrue(overlay.headerImage.loaded);
        game.area(17506);
        game.finish(null);
    }

    @Test
    public void aLoggedInPlayersWonRoundShowsTheFriendsPanel() throws Exception {
        startAtHome();
        AccessToken.setCurrentAccessToken(token());
        game.tapArea(17101);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        game.waitMs(500);
        game.tapStart();
        assertTrue(game.waitForScreen("BankrollState", 2000));
        game.waitMs(1000);
        // The round ends won (the game's own end check), which leads to the end screen.
        GameApplet applet = GS60_Android_Main.applet;
        applet.boardState.cardGrid[0][applet.gameType] = 3;
        applet.currentGame.checkGameEnd(0x10);
        // The win screen (led out by a tap after 3 s), then the results panel's close.
        assertTrue(game.winToEndScreen(2000));
        assertTrue(applet.backgroundRenderer.loggedIn);
        game.waitMs(3000);
        assertEquals("TriPeaksGameState", game.screen());
        game.finish(null);
    }

    /** A second start: the home screen. */
    private File startAtHome() throws Exception {
        File saves = folder.newFolder();
        game.startAtHome(saves);
        return saves;
    }

    /** From a first start, the first-run choice's "see all" leads to the game select screen. */
    private void openGameSelect(File saves) throws Exception {
        game.start(saves);
        assertTrue(game.waitForScreen("FtueFlipCardsScreen", 5000));
        game.waitMs(500);
        game.tapArea(140008);
        assertTrue(game.waitForScreen("GameSelectScreen", 2000));
        game.waitMs(500);
    }

    private static AccessToken token() {
        return new AccessToken("token-1234", FacebookSdk.getApplicationId(), "1234",
                Arrays.asList("public_profile", "email", "user_friends"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
    }

    /**
     * The game's request for the graph path among the SDK's held work (the last one asked for): an
     * async request is a GraphRequestAsyncTask, handed to the executor as the task's future.
     */
    private GraphRequest heldRequest(String path) throws Exception {
        GraphRequest found = null;
        for (Runnable task : sdkTasks) {
            for (Field f : task.getClass().getDeclaredFields()) {
                if (AsyncTask.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Object owner = f.get(task);
                    if (owner instanceof GraphRequestAsyncTask) {
                        for (GraphRequest request : ((GraphRequestAsyncTask) owner).getRequests()) {
                            String fields = request.getParameters().getString("fields", "");
                            if (path.equals(request.getGraphPath()) && fields.contains("cache_key")) {
                                found = request;
                                heldBatch = ((GraphRequestAsyncTask) owner).getRequests();
                            }
                        }
                    }
                }
            }
        }
        assertNotNull("the game's request for " + path + " reached the SDK", found);
        return found;
    }


}
