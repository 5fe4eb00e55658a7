package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The set-up screen's tutorial button from a fresh install, as a player taps it: the TriPeaks
 * tutorial (tutorial_v2.json) runs its pages on the play screen, undo is locked while its hand
 * plays, the page areas turn and close it; after a restart it is still seen, a new game's hint
 * popup shows on the play screen, and the score moves with a card played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class TutorialTest {
    private static final int TRIPEAKS = 5;
    private static final int STOCK = 28;
    private static final int WASTE = 29;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tutorialButtonRunsThePagesAndOnceSeenCardsScore() throws Exception {
        File saves = folder.newFolder();
        GameDriver game = GameDriver.quiet();
        game.start(saves);
        assertTrue(game.waitForScreen("FtueFlipCardsScreen", 5000));
        game.waitMs(500);
        game.tapArea(140007);
        game.back();
        game.tapArea(50004);
        assertTrue(game.waitForScreen("HomeScreen", 2000));
        game.waitMs(500);
        // The home picker's right arrow moves on to TriPeaks, whose tutorial the script gives pages.
        for (int i = 0; i < 16 && GS60_Android_Main.applet.selectedGame != TRIPEAKS - 1; i++) {
            game.tapArea(17110);
        }
        game.tapArea(17101);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        game.waitMs(300);
        game.tapArea(18006);

        GameApplet applet = GS60_Android_Main.applet;
        TutorialRunner tutorial = applet.tutorial;
        TriPeaksGameBase tutorialGame = applet.currentGame;
        assertEquals("BankrollState", game.screen());
        assertTrue(tutorial.active && tutorialGame.tutorialMode);
        assertEquals(TRIPEAKS, tutorialGame.gameType);
        assertEquals(0, tutorial.currentPage);
        assertEquals(3, tutorial.pageCount);

        // Page 2: the hand plays the 6 of pile 18 onto the waste's 5; undo takes nothing back.
        game.tap(600, 600);
        assertEquals(1, tutorial.currentPage);
        for (int i = 0; i < 400 && !(tutorial.step == 4 && !tutorialGame.isAutoMoving()); i++) {
            game.frame();
        }
        assertEquals(4, tutorial.step);
        assertEquals(0, tutorialGame.pileSize(18));
        assertTrue(applet.undoLocked);
        game.tapArea(51001);
        assertEquals(0, tutorialGame.pileSize(18));
        assertEquals(6, tutorialGame.topCard(WASTE).rank);

        // Left goes back, right forward; right on the last page closes it.
        game.tap(100, 600);
        assertEquals(0, tutorial.currentPage);
        game.tap(600, 600);
        game.tap(600, 600);
        assertEquals(2, tutorial.currentPage);
        game.tap(600, 600);
        assertFalse(tutorial.active || tutorialGame.tutorialMode || applet.undoLocked);
        // Requested from the set-up screen, the tutorial's game ends with it.
        assertTrue(tutorialGame.gameOver);
        assertTrue(applet.tutorialSeen[TRIPEAKS]);
        game.finish(saves);

        game = GameDriver.quiet();
        game.start(saves);
        applet = GS60_Android_Main.applet;
        assertTrue(applet.tutorialSeen[TRIPEAKS]);
        assertTrue(game.waitForScreen("HomeScreen", 5000));
        game.waitMs(500);
        game.tapArea(17101);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        game.waitMs(300);
        game.tapArea(17201);
        assertTrue(game.waitForScreen("BankrollState", 2000));
        game.waitMs(2000);
        TriPeaksGameBase round = applet.currentGame;
        assertEquals(TRIPEAKS, round.gameType);
        assertFalse(applet.undoLocked);

        // A hint of the game's own shows on the play screen (its full-screen area, id 1) until a tap.
        round.showTutorialMessage(1, "");
        game.frame();
        assertTrue(GameDriver.findArea(1) >= 0);
        game.tap(360, 1000);
        assertEquals(0, applet.tutorialPopups.size());

        int score = round.totalScore(false);
        int pile = -1;
        for (int draws = 0; pile < 0 && draws < 20; draws++) {
            for (int p = 18; p < STOCK && pile < 0; p++) {
                if (round.pileSize(p) > 0 && Math.abs(round.topCard(p).rank - round.topCard(WASTE).rank) == 1) {
                    pile = p;
                }
            }
            if (pile < 0) {
                tapCard(game, round, STOCK);
            }
        }
        assertTrue("a card to play", pile >= 0);
        tapCard(game, round, pile);
        assertTrue(round.totalScore(false) > score);
        game.finish(saves);
    }

    @Test
    public void aTypesFirstStartOffersItsTutorialWhoseGameIsThatTypesLayoutToPlayOn() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.start(folder.newFolder());
        assertTrue(game.waitForScreen("FtueFlipCardsScreen", 5000));
        game.waitMs(500);
        game.tapArea(140008);
        assertTrue(game.waitForScreen("GameSelectScreen", 2000));
        game.tapArea(52000);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        game.waitMs(300);
        game.tapArea(17201);
        GameApplet applet = GS60_Android_Main.applet;
        assertEquals("PreGameScreen", game.screen());
        assertEquals(4, applet.cloudSave.state);

        game.tapArea(17231);
        TriPeaksGameBase klondike = applet.currentGame;
        assertTrue(applet.tutorial.active && klondike.tutorialMode);
        assertEquals(0, applet.cloudSave.state);
        // Klondike's layout: columns of 1 to 7 cards (piles 7-13), the other 24 in the stock (pile 4).
        for (int column = 0; column < 7; column++) {
            assertEquals(column + 1, klondike.pileSize(7 + column));
        }
        assertEquals(24, klondike.pileSize(4));
        // Its one page closes it: seen, so the stock's draw now counts in the score.
        game.tap(600, 600);
        assertTrue(applet.tutorialSeen[1] && !applet.tutorial.active);
        int score = klondike.totalScore(false);
        tapCard(game, klondike, 4);
        assertTrue(klondike.pileSize(5) > 0);
        assertTrue(klondike.totalScore(false) != score);
        game.finish(null);
    }

    /** Taps the middle of the top card of the pile, where the player sees it. */
    private static void tapCard(GameDriver game, TriPeaksGameBase round, int pile) {
        int[] r = GameDriver.cardRect(round, pile, round.pileSize(pile) - 1);
        game.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
    }

}
