package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.GameServer;

/**
 * The game's requests to its server, from the start through GameDriver, answered by the server's
 * stand-in (stubs/server/GameServer.java) that the start runs and the game's setting points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class GameServerTest {
    private static final int TRIPEAKS = 205;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File saves;
    private GameDriver driver;
    private GameApplet applet;
    private GameServer server;

    @Before
    public void start() throws Exception {
        saves = folder.newFolder();
        driver = GameDriver.quiet();
        driver.start(saves);
        driver.waitMs(1000);
        applet = GS60_Android_Main.applet;
        server = GameDriver.server;
    }

    @After
    public void killSwitchOff() {
        server.killMessage = null;
        server.forcedKill = false;
    }

    /** Kinds 1 and 4: the first start logs in for a uid; home's user-data sync sends and takes back the user data. */
    @Test
    public void aFreshStartGetsAUidAndHomesSyncTakesBackTheServersUserData() throws Exception {
        int uid = applet.lastStatus;
        assertTrue(uid > 0);
        assertTrue(server.players.containsKey(uid));
        driver.finish(saves);

        // What the server holds for the player: a store value, a win count, a statistic's total.
        GameServer.Player player = server.players.get(uid);
        player.store[0] = 5;
        player.wins[0] = 3;
        player.totals[5] = 40;
        driver.start(saves);
        applet = GS60_Android_Main.applet;
        assertTrue(driver.waitForScreen("HomeScreen", 5000));
        driver.waitMs(500);
        assertEquals("the saved uid, no second login", uid, applet.lastStatus);
        assertEquals(5, applet.cardStatsLong[93]);
        assertEquals(3, applet.cardSlots[0].firstWins);
        assertEquals(40, applet.achievementBits.get(5));
        assertFalse(applet.bufferState.syncing);

        // A win counted on the device reaches the server with the next sync.
        applet.cardSlots[1].firstWins = 7;
        applet.bufferEnabled = true;
        driver.waitMs(500);
        assertEquals(7, player.wins[1]);
    }

    /** Kinds 23 and 26: the leaderboard shows the team ranks the server computed from posted scores, with the teams of its TeamJSON. */
    @Test
    public void theLeaderboardShowsTheServersTeamRanksAndLoadsTheTeamsFromTeamJson() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        server.scores.add(new GameServer.Score(9001, 0, 7, 500, now));
        server.scores.add(new GameServer.Score(9002, 0, 3, 900, now));
        server.scores.add(new GameServer.Score(9003, 4, 7, 600, now));
        // Home's leaderboard button (1087).
        applet.boardState.handleAction(1);
        assertTrue(driver.waitForScreen("GameState", 3000));
        GameState board = applet.boardState;
        assertEquals(51, board.rankCount);
        assertEquals(1, board.teamVersion);
        String teams = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "team.bin").toPath()), StandardCharsets.UTF_8);
        assertTrue(teams, teams.startsWith("{\"TeamNames\":[\"\",\"Team 1\",") && teams.contains("\"Team 51\"],\"TeamFacts\":["));
        for (int period = 0; period < 2; period++) {
            assertEquals(7, board.cardIndices[period][0]);
            assertEquals(1100, board.cardKeys[period][0]);
            assertEquals(3, board.cardIndices[period][1]);
            assertEquals(900, board.cardKeys[period][1]);
        }
        assertFalse(board.dirty3);
        assertFalse(board.dirty4);
    }

    /** Kinds 19 and 21: a won round's score goes out with the sticker sync and comes back with its rank. */
    @Test
    public void aWonRoundsScoreIsPostedAndAnsweredWithItsRank() {
        // The sticker feature (A/B value 6, on for a new install) carries the score post.
        applet.boardLayout.handleAction(TRIPEAKS);
        driver.waitMs(1000);
        TriPeaksGameBase game = applet.currentGame;
        // Only the seeded score stands before this round's (earlier tests' rounds posted to the same server).
        server.scores.clear();
        server.scores.add(new GameServer.Score(9004, game.gameType - 1, 5, 1000000, System.currentTimeMillis() / 1000));
        int posts = server.scores.size();
        game.checkGameEnd(0x10);
        // The win screen and the results panel, then the end screen.
        assertTrue(driver.winToEndScreen(3000));
        driver.waitMs(2000);
        assertEquals("posted once", posts + 1, server.scores.size());
        GameServer.Score posted = server.scores.get(posts);
        assertEquals(applet.lastStatus, posted.uid);
        assertEquals(game.gameType - 1, posted.game);
        assertEquals(game.totalScore(false), posted.score);
        assertEquals("second to the seeded score", 2, applet.boardState.dailyUserRank);
        assertFalse(applet.audioPlayer.closed);
        // The reply leaves the leaderboards to be loaded again: the leaderboard button asks for them
        // (the finished round holds no request back) and opens over the answer.
        applet.boardState.handleAction(1);
        assertTrue(driver.waitForScreen("GameState", 3000));
    }

    /**
     * The answered score post (loginState 2) starts the end screen's panels (their intro, over which
     * the team total counts up) and opens their taps: the team panel's opens the team view, whose
     * pick mode lists the teams (71000 + row); the one picked is joined (70017), and View Leaderboard
     * (17121) opens the leaderboard with the round's score in that team's total.
     */
    @Test
    public void anAnsweredPostStartsTheEndScreensPanelsWhoseTeamPanelOpensTheTeamsToPick() {
        server.scores.clear();
        winARound();
        assertEquals(2, applet.loginState);
        assertNotEquals(-1, applet.backgroundRenderer.animStart);
        driver.tapArea(70004);
        assertEquals("MenuScreen", driver.screen());
        driver.waitMs(3000);
        joinTeamAndViewTheLeaderboard(5);
        driver.waitMs(1000);
        assertEquals(6, applet.boardState.cardIndices[0][0]);
        assertEquals(applet.lastScore, applet.boardState.cardKeys[0][0]);
    }

    /** A TriPeaks round dealt by its menu action and won, through the win screen and the results to the end screen. */
    private void winARound() {
        applet.boardLayout.handleAction(TRIPEAKS);
        driver.waitMs(1000);
        applet.currentGame.checkGameEnd(0x10);
        assertTrue(driver.winToEndScreen(3000));
        driver.waitMs(500);
    }

    /**
     * On the team screen's pick mode: the team row (71000 + row), Join Team (70017), which makes it
     * the player's team, and the joined panel's View Leaderboard (17121), which opens the leaderboard.
     */
    private void joinTeamAndViewTheLeaderboard(int row) {
        driver.tapArea(71000 + row);
        driver.waitMs(300);
        driver.tapArea(70017);
        driver.waitMs(500);
        assertEquals(row + 1, applet.buildRevision);
        driver.tapArea(17121);
        assertTrue(driver.waitForScreen("GameState", 3000));
    }

    /** The leaderboard button's action, then the welcome window its start hook shows (70120) closed. */
    private void openLeaderboardPastItsWelcome() {
        applet.boardState.handleAction(1);
        assertTrue(driver.waitForScreen("GameState", 3000));
        driver.waitMs(3000);
        driver.tapArea(70120);
        driver.waitMs(500);
    }

    /**
     * The leaderboard's start hook shows its welcome window (70120); closed, it leaves See Previous
     * Scores (70014), which opens the scores of the day and the week before.
     */
    @Test
    public void theWelcomeWindowLeadsToThePreviousPeriodsScores() {
        server.scores.add(new GameServer.Score(9005, 0, 9, 700, System.currentTimeMillis() / 1000 - 86400));
        openLeaderboardPastItsWelcome();
        driver.tapArea(70014);
        driver.waitMs(500);
        assertEquals("GameScreen", driver.screen());
        assertTrue(applet.boardState.compact);
        assertEquals(9, applet.boardState.altTeamIds[0][0]);
        assertEquals(700, applet.boardState.altScores[0][0]);
    }

    /**
     * A player with no team opens the teams (70004) in pick mode, picks a team row (71000 + row),
     * joins it (70017) and views the leaderboard (17121): the team's total holds its score.
     */
    @Test
    public void aPlayerWithNoTeamPicksAndJoinsOneWhoseTotalHoldsItsScore() {
        server.scores.clear();
        server.scores.add(new GameServer.Score(applet.lastStatus, 0, 0, 1234, System.currentTimeMillis() / 1000));
        openLeaderboardPastItsWelcome();
        driver.tapArea(70004);
        driver.waitMs(500);
        assertEquals(1, applet.achievementManager.softKeyMode);
        joinTeamAndViewTheLeaderboard(2);
        driver.waitMs(1000);
        assertEquals(3, server.players.get(applet.lastStatus).team);
        assertEquals(3, applet.boardState.cardIndices[0][0]);
        assertEquals(1234, applet.boardState.cardKeys[0][0]);
    }

    /**
     * With a team, the team tournament's rows show the teams that this period's scores list (the
     * first row's flag is the leading team's), and a row (73000 + row) opens that team's
     * statistics, whose fact panel shows the team's fact.
     */
    @Test
    public void theTeamRowsShowTheLeadingTeamWhoseStatisticsShowItsFact() {
        server.scores.clear();
        server.scores.add(new GameServer.Score(9006, 0, 40, 5000, System.currentTimeMillis() / 1000));
        openLeaderboardPastItsWelcome();
        GameState board = applet.boardState;
        assertEquals(40, board.cardIndices[0][0]);
        driver.tapArea(70004);
        driver.waitMs(500);
        joinTeamAndViewTheLeaderboard(2);
        driver.waitMs(1000);
        driver.tapArea(70004);
        driver.waitMs(1000);
        assertNotNull("team 40's flag, on the first row", board.flagImages[40]);
        driver.tapArea(73000);
        driver.waitMs(500);
        assertEquals(40, board.columnIndex);
        board.teamData.getChild("TeamFacts").getChildAt(40).text = "Founded by night owls.\nPlays after dark.";
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            board.drawTeamDetails(0, 0, GameDriver.WIDTH, GameDriver.HEIGHT / 4);
        }
        assertEquals("the fact's two lines", 2, applet.pendingRows);
        // Team 40's lead would stay on the server that the next tests share.
        server.scores.clear();
    }

    /**
     * The leaderboard button over 300 s after the last sync asks for the leaderboards again; while
     * they reload, and when that fails, they aren't blocked as by the kill switch.
     */
    @Test
    public void aLeaderboardTapLongAfterItsSyncReloadsWithoutBlockingIt() {
        applet.boardState.handleAction(1);
        assertTrue(driver.waitForScreen("GameState", 3000));
        applet.boardState.delayTicks -= 301;
        server.stop();
        GameDriver.server = null;
        applet.boardState.handleAction(1);
        driver.waitMs(1000);
        assertTrue(applet.boardState.needsReload);
        assertFalse(applet.boardState.autoExit);
    }

    /**
     * The replies give the team totals as the user_ghost_ lists too: after two won rounds in one
     * team, the second end screen's team panel counts up to both rounds' scores.
     */
    @Test
    public void theEndScreensTeamPanelCountsUpToTheTeamsTotal() {
        server.scores.clear();
        openLeaderboardPastItsWelcome();
        driver.tapArea(70004);
        driver.waitMs(500);
        joinTeamAndViewTheLeaderboard(2);
        int total = 0;
        for (int round = 0; round < 2; round++) {
            winARound();
            total += applet.lastScore;
        }
        assertEquals(2, applet.loginState);
        assertEquals(total, applet.boardState.cardCounts2[1][applet.buildRevision - 1]);
    }

    /**
     * The server's stand-in keeps what it was sent beside the saves: the next start with them meets
     * a new server, as a new run does, and has the won round's coins and XP at once; a second won
     * round adds to them.
     */
    @Test
    public void aStartWithTheSameSavesMeetsTheSameServer() throws Exception {
        winARound();
        long coins = applet.achievementBits.get(0);
        long xp = applet.achievementBits.get(6);
        driver.finish(saves);
        GameDriver.server.stop();
        GameDriver.server = null;
        driver.start(saves);
        driver.waitMs(1000);
        applet = GS60_Android_Main.applet;
        assertEquals(coins, applet.achievementBits.get(0));
        assertEquals(xp, applet.achievementBits.get(6));
        winARound();
        assertEquals(2 * coins, applet.achievementBits.get(0));
        assertTrue(applet.achievementBits.get(6) > xp);
    }

    /**
     * The server awards XP for the rounds posted to it: after a won round the level has risen, and
     * the next round's end screen plays the level-up.
     */
    @Test
    public void postedRoundsRaiseTheLevelAndTheNextEndScreenPlaysTheLevelUp() {
        int level = applet.level;
        for (int round = 0; round < 2; round++) {
            winARound();
            driver.waitMs(1500);
        }
        assertTrue(applet.level > level);
        assertTrue(applet.levelUpCount > 0);
        assertNotNull(applet.levelUpDisplay);
    }

    /** The kill switch in a leaderboard reply closes the leaderboards with the server's message. */
    @Test
    public void theKillSwitchClosesTheLeaderboards() {
        server.killMessage = "Leaderboards are closed";
        server.forcedKill = true;
        applet.boardState.handleAction(1);
        driver.waitMs(1000);
        assertTrue(applet.busy2.get());
        assertTrue(applet.boardState.autoExit);
        assertEquals("Leaderboards are closed", applet.killSwitchMessage);
        assertNotEquals("GameState", driver.screen());
    }

    /**
     * The score post's reply carries the kill switch too: the end screen's blocked team panel
     * (70004) shows the server's message in one alert, which its Okay closes.
     */
    @Test
    public void theScorePostsKillSwitchShowsItsMessageOnTheEndScreensPanels() {
        server.killMessage = "Leaderboards are closed";
        server.forcedKill = true;
        winARound();
        driver.tapArea(70004);
        driver.waitMs(300);
        String alert = GameDriver.alert(applet.effects);
        assertTrue(alert, alert.startsWith("Leaderboards are closed [Okay"));
        driver.tapArea(applet.hitKind[applet.hintCount - 1]);
        driver.waitMs(300);
        assertNull(GameDriver.alert(applet.effects));
    }

    /** Purchase validation goes to the server's stand-in, which answers a final failure: nothing is granted. */
    @Test
    public void aPurchaseTheServerDoesNotValidateGrantsNothing() throws Exception {
        int answered = server.log.size();
        String json = "{\"orderId\":\"1\",\"productId\":\"com.renririo.tripeaks.solitaire.removeads\",\"purchaseState\":0,\"purchaseToken\":\"t\"}";
        applet.purchaseManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase(json, "signature")));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("GS60_performServerSideValidation")) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.log.subList(answered, server.log.size()).toString().contains("iap_validate"));
        assertNotEquals(1, applet.slotValue(7));
        assertFalse(applet.adFree);
    }
}
