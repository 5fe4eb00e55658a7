package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A TriPeaks round played from the start as the README runs it (a fresh install, then home's play
 * button 17101 and the set-up screen's Start 17201), by taps on the cards' printed places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class PlayRoundTest {
    static final int STOCK = 28;
    static final int WASTE = 29;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cardsMoveTheScoreAStockDrawBreaksTheStreakAndUndoTakesBack() throws Exception {
        GameDriver game = dealRound(folder.newFolder());
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        // The cards show: every card of the deal is drawn from the card atlas.
        assertTrue(GS60_Android_Main.applet.cardImages[0].loaded);
        assertTrue(GS60_Android_Main.applet.drawBatch.glyphImages[0].loaded);
        int score = round.totalScore(false);
        // Play cards onto the waste while one fits, then draw, until a streak of two is broken.
        int played = 0;
        boolean broken = false;
        while (!broken && !round.gameOver && round.pileSize(STOCK) > 0) {
            int card = playableCard(round);
            if (card >= 0) {
                tapCard(game, card);
                played++;
                assertTrue("the score moves with the card", round.totalScore(false) > score);
                score = round.totalScore(false);
                // The card's points left it for their floater, which flies to the score bar.
                assertEquals(0, round.cardAt(WASTE, round.pileSize(WASTE) - 1).pendingScore);
                assertNotNull(round.floaters);
            } else {
                int streak = round.board.selectedCard;
                tapCard(game, STOCK);
                if (streak >= 1) {
                    assertEquals(0, round.board.selectedCard);
                    broken = played >= 2;
                }
            }
        }
        assertTrue(played >= 2 && broken);
        // Undo takes the stock draw back.
        int stock = round.pileSize(STOCK);
        game.tapArea(51001);
        assertEquals(stock + 1, round.pileSize(STOCK));
        game.finish(null);
    }

    @Test
    public void aHintShowsAPlayableCardAndCostsItsPenalty() throws Exception {
        GameDriver game = dealRound(folder.newFolder());
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        BankrollState play = GS60_Android_Main.applet.menuScreen;
        while (playableCard(round) < 0) {
            tapCard(game, STOCK);
        }
        int score = round.totalScore(false);
        game.tapArea(51002);
        assertTrue(play.hintActive);
        assertEquals(1, round.hintCount);
        assertEquals(score - 20, round.totalScore(false));
        // The hint points at a card that fits on the waste, which the search did not move.
        assertTrue(play.hintPile != STOCK && fits(round.topCard(play.hintPile), round.topCard(WASTE)));
        game.waitMs(3500);
        assertFalse(play.hintActive);
        game.finish(null);
    }

    @Test
    public void aLostRoundShowsItsBannerAndReachesTheLoseEndScreen() throws Exception {
        GameDriver game = dealRound(folder.newFolder());
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        loseRound(game);
        assertEquals(4, GS60_Android_Main.applet.menuScreen.endStage);
        assertTrue(game.waitForScreen("TriPeaksGameState", 3000));
        assertFalse(GS60_Android_Main.applet.backgroundRenderer.won);
        LevelStats record = GS60_Android_Main.applet.statsRecord(round.gameType - 1);
        assertEquals(1, record.slotCount);
        assertEquals(0, record.wins);
        game.finish(null);
    }

    @Test
    public void theStatsOfAGameTypeCountItsRoundsAcrossARestartAndShowInThePauseMenusStatsPanel() throws Exception {
        File saves = folder.newFolder();
        GameDriver game = dealRound(saves);
        loseRound(game);
        assertTrue(game.waitForScreen("TriPeaksGameState", 3000));
        game.finish(saves);
        // The next start reads the record back from global.sav.
        game = new GameDriver(System.out);
        game.start(saves);
        assertTrue(game.waitForScreen("HomeScreen", 5000));
        startRound(game);
        game.tapArea(51000);
        game.waitMs(500);
        game.tapArea(50008);
        InputHandler2 panel = GS60_Android_Main.applet.cloudSave;
        assertEquals(5, panel.state);
        assertTrue(GameDriver.findArea(53006) >= 0);
        LevelStats shown = GS60_Android_Main.applet.cardSlots[panel.cursorIndex];
        assertEquals(GS60_Android_Main.applet.currentGame.gameType, shown.suitCode);
        assertEquals(1, shown.slotCount);
        assertEquals(0, shown.currentStreak);
        game.finish(null);
    }

    @Test
    public void aWonRoundPlaysTheWinScreenAndTheResultsThenTheEndScreensScoreOpensTheStats() throws Exception {
        GameDriver game = dealRound(folder.newFolder());
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        BankrollState play = GS60_Android_Main.applet.menuScreen;
        List<Integer> taps = solve((TriPeaksVariant3) round);
        assertNotNull("the deal can be won", taps);
        for (int pile : taps) {
            tapCard(game, pile);
        }
        assertTrue(round.gameWon);
        // A won round pays the coins the set-up screen promised (a fresh install has none).
        assertEquals(GS60_Android_Main.applet.coinWonPerGame, GS60_Android_Main.applet.achievementBits.get(0));
        // The board holds, then the win screen plays; a tap leads it out only after 3 s.
        game.waitMs(1500);
        assertEquals(2, play.endStage);
        assertTrue(GS60_Android_Main.applet.winScreen.isActive());
        game.tapArea(53001);
        assertEquals(2, play.endStage);
        game.waitMs(2500);
        assertEquals(0, play.holdStartTime);
        game.tapArea(53001);
        game.waitMs(600);
        // The results panel over the game; its close leads to the end screen.
        assertEquals(3, play.endStage);
        assertTrue(GS60_Android_Main.applet.achievementTracker.isActive());
        game.tapArea(80000);
        assertTrue(game.waitForScreen("TriPeaksGameState", 2000));
        assertTrue(GS60_Android_Main.applet.backgroundRenderer.won);
        assertEquals(1, GS60_Android_Main.applet.statsRecord(round.gameType - 1).wins);
        // Score opens the score overlay, whose stats button opens the stats panel.
        game.waitMs(500);
        game.tapArea(17502);
        game.tapArea(17133);
        assertEquals(5, GS60_Android_Main.applet.cloudSave.state);
        assertTrue(GameDriver.findArea(53006) >= 0);
        game.finish(null);
    }

    @Test
    public void undoWithNothingToUndoShowsTheMessageAndATapReturnsToPlay() throws Exception {
        GameDriver game = dealKlondike();
        InputHandler2 overlay = GS60_Android_Main.applet.cloudSave;
        game.tapArea(51001);
        assertEquals(6, overlay.state);
        assertTrue(GameDriver.findArea(1084) >= 0);
        // A tap low on the screen closes it, and the play screen takes taps again.
        game.tap(360, 1200);
        assertEquals(0, overlay.state);
        game.tapArea(51002);
        assertTrue(GS60_Android_Main.applet.menuScreen.hintActive);
        game.finish(null);
    }

    @Test
    public void theKlondikeHintShowsTheAceOfTheDeal() throws Exception {
        GameDriver game = dealKlondike();
        GameApplet applet = GS60_Android_Main.applet;
        // A deal of the menu's own Klondike case (201) whose tableau shows an Ace.
        TriPeaksGameBase round = dealSeed(game, 201, 314334);
        int ace = -1;
        for (int p = 7; p <= 13; p++) {
            if (round.topCard(p).rank == 1) {
                ace = p;
            }
        }
        assertTrue("the deal shows an Ace", ace >= 0);
        List<String> cards = GameDriver.piles(round.board);
        game.tapArea(51002);
        assertEquals(ace, applet.menuScreen.hintPile);
        assertEquals("the trial drop was taken back", cards, GameDriver.piles(round.board));
        game.finish(null);
    }

    @Test
    public void theKlondikeHintTakesNoCardOffAFoundationWhileATableauMoveIsOpen() throws Exception {
        GameDriver game = dealKlondike();
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        // The fixed first deal's third stock card, an Ace, goes to a foundation by a tap; six more
        // draws turn a 7 that fits on the tableau's 8, while the Ace could go back onto a 2.
        for (int draw = 0; draw < 9; draw++) {
            tapCard(game, 4);
            if (draw == 2) {
                tapCard(game, 5);
            }
        }
        assertEquals(1, round.topCard(3).rank);
        assertEquals(7, round.topCard(5).rank);
        game.tapArea(51002);
        assertEquals(5, GS60_Android_Main.applet.menuScreen.hintPile);
        // With the 7 on the 8, the 6 on pile 8 fits on that 7 of the other colour.
        tapCard(game, 5);
        assertEquals(7, round.topCard(10).rank);
        game.tapArea(51002);
        assertEquals(8, GS60_Android_Main.applet.menuScreen.hintPile);
        game.finish(null);
    }

    @Test
    public void aSpiderHintAsksForNoAd() throws Exception {
        GameDriver game = dealSpider();
        // The hint's trial drop of the deal's Ace onto a 2 turns a closed card.
        game.tapArea(51002);
        assertTrue(GS60_Android_Main.applet.menuScreen.hintActive);
        assertFalse(GS60_Android_Main.applet.adManager.lastShownTimes.toString().contains("spdr_closedcard"));
        game.finish(null);
    }

    @Test
    public void theJokerButtonAsksForItsAdWhichLandsTheJokerCard() throws Exception {
        GameDriver game = dealSpider();
        game.step("ad");
        game.tapArea(51007);
        assertTrue(GS60_Android_Main.applet.adManager.lastShownTimes.toString().contains("rewarded_CG_joker"));
        assertTrue(GS60_Android_Main.applet.currentGame.topCard(2).isWild());
        game.finish(null);
    }

    @Test
    public void afterALostAndAWonRoundHomeOffersPlayNotResume() throws Exception {
        GameDriver game = dealRound(folder.newFolder());
        loseRound(game);
        assertTrue(game.waitForScreen("TriPeaksGameState", 3000));
        game.waitMs(500);
        game.tapArea(17501);
        assertTrue(game.waitForScreen("HomeScreen", 2000));
        game.waitMs(300);
        assertTrue(GameDriver.findArea(17101) >= 0 && GameDriver.findArea(17100) < 0);
        startRound(game);
        game.step("win");
        assertTrue(game.winToEndScreen(3000));
        game.waitMs(500);
        game.tapArea(17501);
        // The reward counter opens after a won round; Back closes it.
        assertTrue(game.waitForScreen("DailyBonus", 1000));
        game.back();
        assertTrue(game.waitForScreen("HomeScreen", 1000));
        game.waitMs(300);
        assertTrue(GameDriver.findArea(17101) >= 0 && GameDriver.findArea(17100) < 0);
        game.finish(null);
    }

    // ------------------------------------------------------------------ the start and the taps

    /**
     * A fresh install: the first-run choice's "flip 1" (140007) deals a game, whose pause menu's
     * Main Menu (51000, 50004) leads home; then home's play (17101) and the set-up screen's Start.
     */
    static GameDriver dealRound(File saves) throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.start(saves);
        assertTrue(game.waitForScreen("FtueFlipCardsScreen", 5000));
        game.waitMs(500);
        game.flipOneThenHome();
        return startRound(game);
    }

    /**
     * Poker (the menu's action 216), filled cell by cell: the last card scores its row's and
     * column's hands and takes the message it posted (it threw, reading a queue the message never
     * went to), and closing that message ends the round (nothing checked it again).
     */
    @Test
    public void pokersLastCardScoresItsHandsAndTakesItsMessage() throws Exception {
        GameDriver game = dealKlondike();
        GameApplet applet = GS60_Android_Main.applet;
        // A deal whose last card, in the last cell, scores a hand.
        TriPeaksGameBase round = dealSeed(game, 216, 2);
        for (int cell = 0, taps = 0; round.pileSize(25) > 0 && taps < 60; taps++) {
            while (round.pileSize(cell) > 0) {
                cell++;
            }
            // A tap over a scored hand's message closes the message first.
            int[] at = GameDriver.tapPoint(round, cell, -1);
            game.tap(at[0], at[1]);
            game.waitMs(300);
        }
        assertEquals(1, round.pileSize(24));
        assertEquals(1, applet.tutorialPopups.size());
        assertEquals(5, applet.tutorialPopups.firstElement().pos);
        // The tap that closes it runs the end check the message held back: the round ends.
        int[] at = GameDriver.tapPoint(round, 24, 0);
        game.tap(at[0], at[1]);
        game.waitMs(300);
        assertTrue(round.gameOver);
        game.finish(null);
    }

    /** The menu's new-game case (201-216) dealt with a seed (replayFlag), to the deal's end. */
    static TriPeaksGameBase dealSeed(GameDriver game, int action, int seed) {
        GS60_Android_Main.applet.boardLayout.replayFlag = seed;
        GS60_Android_Main.applet.boardLayout.handleAction(action);
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        game.settle(round);
        return round;
    }

    /** A fresh install's first-run "flip 1" (140007): Klondike (game type 1) dealt on the play screen. */
    static GameDriver dealKlondike() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.start(null);
        assertTrue(game.waitForScreen("FtueFlipCardsScreen", 5000));
        game.waitMs(500);
        game.tapArea(140007);
        assertTrue(game.waitForScreen("BankrollState", 2000));
        game.waitMs(1000);
        assertEquals(1, GS60_Android_Main.applet.currentGame.gameType);
        return game;
    }

    /** A fresh install's "see all" (140008), Spider (52001) and Start: the joker's tip is up. */
    static GameDriver dealSpider() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.setUpScreenOf(null, 52001);
        game.tapStart();
        game.waitMs(1500);
        assertTrue(GS60_Android_Main.applet.currentGame instanceof TriPeaksJokerGame);
        assertTrue(GameDriver.findArea(51007) >= 0);
        return game;
    }

    /**
     * From home: its picker's right arrow (17110) moves on to TriPeaks (slot 4; the first-run choice
     * picked slot 0), then its play button (17101) and the set-up screen's Start (17201) deal it.
     */
    static GameDriver startRound(GameDriver game) throws Exception {
        game.waitMs(500);
        for (int i = 0; i < 16 && GS60_Android_Main.applet.selectedGame != 4; i++) {
            game.tapArea(17110);
        }
        game.tapArea(17101);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        game.waitMs(500);
        game.tapStart();
        assertTrue(game.waitForScreen("BankrollState", 2000));
        game.waitMs(1500);
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        assertTrue(round instanceof TriPeaksVariant3 && round.pileSize(STOCK) == 23);
        // The card score counts once the game's tutorial was seen (global.sav keeps that): a player
        // who has seen it.
        GS60_Android_Main.applet.tutorialSeen[round.gameType] = true;
        return game;
    }

    /** Draws the whole stock, then plays what fits until nothing does: the deal these tests get is lost so. */
    static void loseRound(GameDriver game) {
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        while (!round.gameOver) {
            int card = playableCard(round);
            assertTrue("the round goes on while a card or the stock can be played", card >= 0 || round.pileSize(STOCK) > 0);
            tapCard(game, round.pileSize(STOCK) > 0 ? STOCK : card);
        }
        assertFalse(round.gameWon);
    }

    /** Taps the top card of the pile where the start prints it can be tapped. */
    static void tapCard(GameDriver game, int pile) {
        TriPeaksGameBase round = GS60_Android_Main.applet.currentGame;
        int[] at = GameDriver.tapPoint(round, pile, round.pileSize(pile) - 1);
        assertNotNull("pile " + pile + " can be tapped", at);
        game.tap(at[0], at[1]);
        game.waitMs(200);
    }

    static boolean fits(Card card, Card waste) {
        int a = waste.rank;
        int b = card.rank;
        return b == a + 1 || b == a - 1 || a == 13 && b == 1 || a == 1 && b == 13;
    }

    /** A tableau pile whose uncovered card fits on the waste, or -1. */
    static int playableCard(TriPeaksGameBase round) {
        for (int p = 0; p < STOCK; p++) {
            if (!round.isPileEmpty(p) && ((TriPeaksVariant3) round).isFaceUp(p) && fits(round.topCard(p), round.topCard(WASTE))) {
                return p;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ a winning order of taps

    /**
     * Searches the whole deal (the tableau, the stock's order) for taps that clear the tableau:
     * tableau piles, or 28 for a stock draw; null when the deal can't be won.
     */
    static List<Integer> solve(TriPeaksVariant3 round) {
        int[] rank = new int[STOCK];
        for (int p = 0; p < STOCK; p++) {
            rank[p] = round.topCard(p).rank;
        }
        List<Card> stock = new ArrayList<>();
        for (int i = round.pileSize(STOCK) - 1; i >= 0; i--) {
            stock.add(round.cardAt(STOCK, i));
        }
        int[][] covers = new int[STOCK][];
        for (int p = 0; p < 18; p++) {
            int i = 0;
            while (round.dealOrder[i] != p) {
                i++;
            }
            int left = round.dealOrder[i - 1];
            covers[p] = new int[] {left, left + 1};
        }
        List<Integer> taps = new ArrayList<>();
        return search(rank, covers, stock, 0, 0, round.topCard(WASTE).rank, taps, new HashSet<>()) ? taps : null;
    }

    static boolean search(int[] rank, int[][] covers, List<Card> stock, int cleared, int drawn, int waste, List<Integer> taps, Set<Long> seen) {
        if (cleared == (1 << STOCK) - 1) {
            return true;
        }
        if (!seen.add((long) cleared << 16 | drawn << 4 | waste)) {
            return false;
        }
        for (int p = 0; p < STOCK; p++) {
            boolean open = (cleared >> p & 1) == 0 && (covers[p] == null
                    || (cleared >> covers[p][0] & 1) != 0 && (cleared >> covers[p][1] & 1) != 0);
            if (open && (rank[p] == waste + 1 || rank[p] == waste - 1 || waste == 13 && rank[p] == 1 || waste == 1 && rank[p] == 13)) {
                taps.add(p);
                if (search(rank, covers, stock, cleared | 1 << p, drawn, rank[p], taps, seen)) {
                    return true;
                }
                taps.remove(taps.size() - 1);
            }
        }
        if (drawn < stock.size()) {
            taps.add(STOCK);
            if (search(rank, covers, stock, cleared, drawn + 1, stock.get(drawn).rank, taps, seen)) {
                return true;
            }
            taps.remove(taps.size() - 1);
        }
        return false;
    }
}
