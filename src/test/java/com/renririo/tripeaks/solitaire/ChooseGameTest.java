package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Choosing a game as a player does, from the start (GameDriver): the game list and home's picker
 * deal the game they show, every game type lays its cards on the screen, the first-run flip choice
 * holds, and a game left for home comes back at the next start as the same game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class ChooseGameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final GameDriver game = GameDriver.quiet();

    @Test
    public void theGameListAndHomesPickerDealTheGameTheyShow() throws Exception {
        game.start(folder.newFolder());
        reach("FtueFlipCardsScreen", 5000);
        game.tapArea(140008);
        reach("GameSelectScreen", 2000);
        // Slot 9 is below the first rows: the list scrolls to it.
        while (GameDriver.findArea(52009) < 0 || GS60_Android_Main.applet.hitY[GameDriver.findArea(52009)] > 900) {
            game.drag(360, 1100, 360, 500);
            game.waitMs(1000);
        }
        game.tapArea(52009);
        reach("PreGameScreen", 2000);
        game.tapStart();
        reach("BankrollState", 2000);
        assertDealt(10, TriPeaksVariant.class);
        assertEquals(3, ((TriPeaksVariant) GS60_Android_Main.applet.currentGame).variant);

        // Home by the pause menu's Main Menu; its picker moves on three games to slot 12.
        game.tapArea(51000);
        game.tapArea(50004);
        reach("HomeScreen", 2000);
        for (int i = 0; i < 3; i++) {
            game.tapArea(17110);
        }
        assertEquals(12, GS60_Android_Main.applet.selectedGame);
        game.tapArea(17101);
        reach("PreGameScreen", 2000);
        game.tapStart();
        reach("BankrollState", 2000);
        assertDealt(13, TriPeaksLevels.class);
    }

    @Test
    public void everyGameTypeDealsAllItsCardsOnTheScreen() throws Exception {
        game.start(folder.newFolder());
        reach("FtueFlipCardsScreen", 5000);
        game.tapArea(140007);
        for (int type = 1; type <= 16; type++) {
            reach("BankrollState", 2000);
            TriPeaksGameBase dealt = GS60_Android_Main.applet.currentGame;
            assertEquals("game type", type, dealt.gameType);
            game.settle(dealt);
            for (int p = 0; p < dealt.board.pileCount; p++) {
                for (int i = 0; i < dealt.pileSize(p); i++) {
                    int[] r = GameDriver.cardRect(dealt, p, i);
                    assertTrue("type " + type + " pile " + p + " card " + i + " at " + r[0] + "," + r[1],
                            r[0] >= 0 && r[1] >= 0 && r[0] + r[2] <= GameDriver.WIDTH && r[1] + r[3] <= GameDriver.HEIGHT);
                }
            }
            // The next game: home by the pause menu's Main Menu, its picker's next game, play, Start.
            if (type < 16) {
                game.tapArea(51000);
                game.tapArea(50004);
                reach("HomeScreen", 2000);
                game.tapArea(17110);
                game.tapArea(17101);
                reach("PreGameScreen", 2000);
                game.tapStart();
            }
        }
    }

    @Test
    public void theFirstRunFlipOneAndFlipThreeDrawOneAndThreeCards() throws Exception {
        int[][] choices = {{140007, 3, 1}, {140006, 0, 3}};
        for (int[] choice : choices) {
            // Each choice from a fresh install: the first-run screen shows only then.
            for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
                f.delete();
            }
            game.start(null);
            reach("FtueFlipCardsScreen", 5000);
            game.tapArea(choice[0]);
            reach("BankrollState", 2000);
            TriPeaksGameBase dealt = assertDealt(1, TriPeaksVariant.class);
            game.settle(dealt);
            assertEquals("the variant option of the choice", choice[1], dealt.options[0]);
            // A tap on the stock (pile 4) turns cards onto the waste (pile 5).
            int waste = dealt.pileSize(5);
            int[] r = GameDriver.cardRect(dealt, 4, dealt.pileSize(4) - 1);
            game.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
            game.settle(dealt);
            assertEquals("cards drawn", choice[2], dealt.pileSize(5) - waste);
            game.finish(null);
        }
    }

    @Test
    public void aGameLeftForHomeComesBackAtTheNextStartAsTheSameGame() throws Exception {
        File saves = folder.newFolder();
        game.start(saves);
        reach("FtueFlipCardsScreen", 5000);
        game.tapArea(140008);
        reach("GameSelectScreen", 2000);
        game.tapArea(52003);
        reach("PreGameScreen", 2000);
        game.tapStart();
        reach("BankrollState", 2000);
        TriPeaksGameBase dealt = assertDealt(4, TriPeaksVariant3.class);
        game.settle(dealt);
        List<String> cards = GameDriver.piles(dealt.board);
        int seed = dealt.seed;
        game.tapArea(51000);
        game.tapArea(50004);
        reach("HomeScreen", 2000);
        game.finish(saves);

        game.start(saves);
        reach("HomeScreen", 5000);
        assertEquals("home shows the game left", 3, GS60_Android_Main.applet.selectedGame);
        game.tapArea(17100);
        reach("BankrollState", 2000);
        TriPeaksGameBase resumed = assertDealt(4, TriPeaksVariant3.class);
        assertEquals(seed, resumed.seed);
        assertEquals(cards, GameDriver.piles(resumed.board));
    }

    /** Frames until the screen is current and has drawn its buttons. */
    private void reach(String screen, int maxMs) {
        assertTrue(screen, game.waitForScreen(screen, maxMs));
        game.waitMs(400);
    }

    /** The game on the play screen is of this type (1..16) and class, as the applet and the game itself say. */
    private static TriPeaksGameBase assertDealt(int type, Class<?> kind) {
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase dealt = applet.currentGame;
        assertEquals("game type", type, applet.currentGameType);
        assertEquals("the game's own type", type, dealt.gameType);
        assertEquals(kind, dealt.getClass());
        return dealt;
    }


}
