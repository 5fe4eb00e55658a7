package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The rules of the TriPeaks game (TriPeaksVariant3(1), MenuScreen2's action 205) through the game's
 * own code: the game is started as on a phone (GameDriver), the new game is built and dealt by
 * MenuScreen2.handleAction, frames run the deal and move animations, moves go in through
 * performAction (what a tap's release calls), undo through the play screen's undo button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class,
        shadows = GameRulesTest.DrawnCards.class,
        instrumentedPackages = "com.renririo.tripeaks.solitaire.GameApplet")
public class GameRulesTest {
    private static final int SEED = 4242;
    private static final int TRIPEAKS = 205;
    private static final int UNDO_BUTTON = 51001;
    private static final int STOCK = 28;
    private static final int WASTE = 29;

    private GameDriver driver;
    private GameApplet applet;
    private TriPeaksGameBase game;

    @Before
    public void startTriPeaks() throws Exception {
        driver = GameDriver.quiet();
        driver.start(null);
        driver.waitMs(500);
        applet = GS60_Android_Main.applet;
        game = newGame(SEED);
    }

    /** A new game as the menu starts one (seed from replayFlag), dealt to its end by frames. */
    private TriPeaksGameBase newGame(int seed) {
        applet.boardLayout.replayFlag = seed;
        applet.boardLayout.handleAction(TRIPEAKS);
        TriPeaksGameBase g = applet.currentGame;
        // A player past the tutorial: the score then counts the cards played (computeScore).
        applet.tutorialSeen[g.gameType] = true;
        driver.settle(g);
        return g;
    }

    private static CardPosition at(int pile, int index) {
        CardPosition position = new CardPosition();
        position.pile = pile;
        position.index = index;
        return position;
    }

    private static boolean neighbours(int a, int b) {
        return Math.abs(a - b) == 1 || Math.abs(a - b) == 12;
    }

    /** The uncovered tableau pile whose card is (playable) or is not (!playable) next to the waste top in rank. */
    private int tableauCard(boolean playable) {
        int waste = game.topCard(WASTE).rank;
        for (int p = 0; p < 28; p++) {
            if (!game.isPileEmpty(p) && game.topCard(p).faceUp && neighbours(game.topCard(p).rank, waste) == playable) {
                return p;
            }
        }
        throw new AssertionError("seed " + SEED + " deals no " + (playable ? "" : "un") + "playable card");
    }

    /** Plays a legal card onto the waste, as a tap's release does, and runs its animation. */
    private void playLegalMove() {
        int pile = tableauCard(true);
        int result = game.performAction(0, at(pile, 0));
        assertTrue("a card one rank from the waste top is taken", (result & 0x40) != 0);
        driver.settle(game);
    }

    @Test
    public void aSeedDealsEveryCardOnceInTheSameOrder() {
        Board dealt = game.board;
        List<String> first = GameDriver.piles(dealt);
        // The layout of the deal: every pile holds its template's count and face state.
        for (int p = 0; p < dealt.pileCount; p++) {
            assertEquals("cards on pile " + p, game.dealtBoard.piles[p].cardCount(), dealt.piles[p].cardCount());
            for (int i = 0; i < dealt.piles[p].cardCount(); i++) {
                assertEquals("face of pile " + p + " card " + i, game.dealtBoard.piles[p].cardAt(i).faceUp,
                        dealt.piles[p].cardAt(i).faceUp);
            }
        }
        // Each of the 52 cards of the one deck exactly once.
        int[] seen = new int[64];
        int total = 0;
        for (int p = 0; p < dealt.pileCount; p++) {
            for (int i = 0; i < dealt.piles[p].cardCount(); i++) {
                Card c = dealt.piles[p].cardAt(i);
                assertTrue("a real card", c.type >= 1 && c.type <= 4 && c.rank >= 1 && c.rank <= 13);
                seen[(c.type - 1) * 16 + c.rank]++;
                total++;
            }
        }
        assertEquals(52, total);
        for (int type = 1; type <= 4; type++) {
            for (int rank = 1; rank <= 13; rank++) {
                assertEquals("card " + rank + "/" + type, 1, seen[(type - 1) * 16 + rank]);
            }
        }
        // The seeded deck itself: two decks hold each card twice.
        int[] twice = new int[64];
        for (Object card : (Vector) new com.amazon.aps.ads.c_2(2, SEED).c) {
            twice[(((Card) card).type - 1) * 16 + ((Card) card).rank]++;
        }
        for (int type = 1; type <= 4; type++) {
            for (int rank = 1; rank <= 13; rank++) {
                assertEquals("card " + rank + "/" + type + " of two decks", 2, twice[(type - 1) * 16 + rank]);
            }
        }
        // The same seed deals the same cards; another seed another order.
        assertEquals(first, GameDriver.piles(newGame(SEED).board));
        assertNotEquals(first, GameDriver.piles(newGame(SEED + 1).board));
    }

    @Test
    public void aLegalMoveIsMadeAndScoredAndAnIllegalOneChangesNothing() {
        int score = game.totalScore(false);
        int undo = game.undoStack.a;
        // Illegal: an uncovered card not next in rank, and a covered peak card (pile 0).
        List<String> before = GameDriver.piles(game.board);
        for (int pile : new int[] {tableauCard(false), 0}) {
            int result = game.performAction(0, at(pile, 0));
            assertTrue("pile " + pile + " is refused", (result & 0x80) != 0 && (result & 0x40) == 0);
            driver.settle(game);
            assertEquals(before, GameDriver.piles(game.board));
            assertEquals(undo, game.undoStack.a);
            assertEquals(score, game.totalScore(false));
        }
        // Legal: the card goes onto the waste, its pile empties, and it pays cardScore.
        int pile = tableauCard(true);
        Card card = game.topCard(pile);
        int wasteSize = game.pileSize(WASTE);
        playLegalMove();
        assertTrue(game.isPileEmpty(pile));
        assertEquals(wasteSize + 1, game.pileSize(WASTE));
        assertEquals(card.rank, game.topCard(WASTE).rank);
        assertEquals(card.type, game.topCard(WASTE).type);
        assertTrue(game.topCard(WASTE).faceUp);
        assertEquals(1, game.foundationCount());
        assertEquals(undo + 1, game.undoStack.a);
        assertEquals(score + game.cardScore, game.totalScore(false));
    }

    @Test
    public void undoRestoresTheBoardAndTheUndoCount() {
        List<String> dealt = GameDriver.piles(game.board);
        int streak = game.board.selectedCard;
        playLegalMove();
        assertNotEquals(dealt, GameDriver.piles(game.board));
        applet.menuScreen.onTouch(UNDO_BUTTON);
        assertEquals(dealt, GameDriver.piles(game.board));
        assertEquals(1, game.undoStack.a);
        assertEquals(streak, game.board.selectedCard);
        // The dealt board is never taken back.
        applet.menuScreen.onTouch(UNDO_BUTTON);
        assertEquals(dealt, GameDriver.piles(game.board));
        assertEquals(1, game.undoStack.a);
    }

    @Test
    public void aSavedGameLoadsWithItsBoardAndItsUndo() throws Exception {
        List<String> dealt = GameDriver.piles(game.board);
        playLegalMove();
        List<String> played = GameDriver.piles(game.board);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bytes);
        game.save(out, true);
        out.flush();

        // A fresh game of the same kind, as GameApplet.loadGlobalState reads one.
        TriPeaksGameBase loaded = new TriPeaksVariant3(1);
        applet.currentGame = loaded;
        loaded.load(new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray())), false);
        assertEquals(SEED, loaded.seed);
        assertEquals(played, GameDriver.piles(loaded.board));
        assertEquals(2, loaded.undoStack.a);
        game = loaded;
        applet.menuScreen.onTouch(UNDO_BUTTON);
        assertEquals(dealt, GameDriver.piles(loaded.board));
        assertEquals(1, loaded.undoStack.a);
    }

    @Test
    public void theCardDrawnAtAPointIsTheOneTheHitTestFinds() {
        DrawnCards.at.clear();
        driver.frame();
        assertTrue("the board is drawn", !DrawnCards.at.isEmpty());
        BankrollState screen = applet.menuScreen;
        int checked = 0;
        for (int p = 0; p < game.board.pileCount; p++) {
            CardPile pile = game.board.piles[p];
            for (int i = 0; i < pile.cardCount(); i++) {
                int[] xy = DrawnCards.at.get(pile.cardAt(i));
                assertTrue("pile " + p + " card " + i + " is drawn", xy != null);
                int[] next = i + 1 < pile.cardCount() ? DrawnCards.at.get(pile.cardAt(i + 1)) : null;
                if (next != null && next[0] == xy[0] && next[1] == xy[1]) {
                    continue; // lies exactly under the next card: not visible
                }
                // drawCard takes board positions; the board stands at the play screen's origin. The
                // card's top left pixel hits it, the pixels left of and above it don't.
                int x = xy[0] + screen.originX;
                int y = xy[1] + screen.originY;
                CardPosition found = new CardPosition();
                game.hitTest(found, x, y, false);
                assertEquals("pile hit at pile " + p + " card " + i, p, found.pile);
                assertEquals("card hit at pile " + p + " card " + i, i, found.index);
                for (int[] outside : new int[][] {{x - 1, y}, {x, y - 1}}) {
                    game.hitTest(found, outside[0], outside[1], false);
                    assertTrue("pile " + p + " card " + i + " is hit outside its edge", found.pile != p || found.index != i);
                }
                checked++;
            }
        }
        assertTrue(checked >= 28 + 23);
    }

    /** Records where the board's draw puts each card (the last place it was drawn in a frame). */
    @Implements(GameApplet.class)
    public static class DrawnCards {
        static final Map<Card, int[]> at = new IdentityHashMap<>();

        @Implementation
        protected final void drawCard(Sprite style, Card card, int x, int y, Card next, int nextX, int nextY, boolean dim,
                int mode) {
            at.put(card, new int[] {x, y});
        }
    }
}
