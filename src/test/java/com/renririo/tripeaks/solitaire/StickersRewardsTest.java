package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Stickers and the reward counter from the start, as a player gets there (GameDriver): the bundled
 * catalogue and the sticker save are read at start, a won round earns stickers that the win screen
 * and the sticker panel show with their art (downloaded from the game server's stand-in, kind 20,
 * and kept over a restart), and the reward counter opens after a won round, asks for its rewarded
 * ad, counts up, grants and closes. Stickers are on as the game assigns a new install (A/B value
 * 6); the counter's target (48) is put over the new install's as the platform would put it (the
 * start's "ab" step).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class StickersRewardsTest {
    // The bundled catalogue's stickers: 1 a first win, 2 five wins.
    private static final int FIRST_WIN = 1;
    private static final int FIVE_WINS = 2;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameDriver game;

    /** A fresh install (or the saves of the last one) started; the first-run choice's "flip 1" game dealt. */
    private GameApplet startAndPlay(File saves) throws Exception {
        game = GameDriver.quiet();
        game.start(saves);
        game.waitMs(1000);
        if ("FtueFlipCardsScreen".equals(game.screen())) {
            game.step("tap 490 655");
            assertTrue(game.waitForScreen("BankrollState", 2000));
            game.waitMs(1000);
        }
        return GS60_Android_Main.applet;
    }



    @Test
    public void aWonRoundEarnsStickersThatTheWinScreenAndThePanelShow() throws Exception {
        GameApplet applet = startAndPlay(null);
        BonusPanel stickers = applet.audioPlayer;
        // The bundled catalogue was loaded at start.
        assertEquals(4, stickers.cardDealCount);
        assertFalse(stickers.isOwned(FIRST_WIN));

        game.step("win");
        assertTrue(game.winToEndScreen(2000));
        game.waitMs(1000);
        assertTrue(applet.backgroundRenderer.stickersAvailable);
        assertTrue(stickers.isOwned(FIRST_WIN));
        assertFalse(stickers.isOwned(FIVE_WINS));
        // The win screen lays out the round's stickers, the first win first.
        assertTrue(stickers.lineCount > 0);
        assertEquals(FIRST_WIN, stickers.queueIds[0]);
        // Each sticker's art was downloaded (its version recorded), the sweep has ended (no
        // spinner), and the game reads the sheet from the download.
        assertEquals(1, stickers.needsDownload[FIRST_WIN]);
        assertEquals(1, stickers.needsDownload[FIVE_WINS]);
        assertFalse(stickers.busy);
        assertEquals("dl_stickers_0001.bin", ((AssetEntry) AssetChecker.entries.get("stickers_0001.anm")).source.b);
        // The reveal draws the stickers with their art, each with its hit area (slots 17509 on), in
        // one row of three on a portrait phone.
        game.waitMs(1000);
        assertNotNull(stickers.animCache[FIRST_WIN]);
        for (int slot = 0; slot < stickers.lineCount && slot < 3; slot++) {
            assertTrue("the win screen's sticker slot " + slot + " registers", GameDriver.findArea(17509 + slot) >= 0);
        }
        // A tap on one (one that lies on the screen) opens the window of the stickers; Back
        // closes it and stays on the win screen.
        int sticker = -1;
        for (int i = 0; i < applet.hintCount; i++) {
            if (applet.hitKind[i] >= 17509 && applet.hitKind[i] <= 17511 && applet.hitY[i] >= 0 && applet.hitY[i] < GameDriver.HEIGHT) {
                sticker = i;
            }
        }
        assertTrue(sticker >= 0);
        game.tap(applet.hitX[sticker] + applet.hitWidth[sticker] / 2, applet.hitY[sticker] + applet.hitHeight[sticker] / 2);
        game.waitMs(500);
        assertTrue(stickers.closing3);
        game.back();
        game.waitMs(1000);
        assertFalse(stickers.closing3);
        assertEquals("TriPeaksGameState", game.screen());

        game.tapArea(17501);
        // Back home the reward counter opens first (a won round); Back closes it.
        assertTrue(game.waitForScreen("DailyBonus", 1000));
        game.back();
        assertTrue(game.waitForScreen("HomeScreen", 1000));
        game.waitMs(300);
        game.tapArea(17106);
        assertTrue(game.waitForScreen("BonusPanel", 1000));
        game.waitMs(300);
        // Each sticker of the catalogue has its cell, the earned one and the one still to earn,
        // drawn with its art, and no loading spinner.
        assertTrue(GameDriver.findArea(55201 + FIRST_WIN) >= 0);
        assertNotNull(stickers.animCache[FIVE_WINS]);
        assertFalse(stickers.busy || stickers.isBusy || stickers.closed);
        game.tapArea(55201 + FIVE_WINS);
        game.waitMs(500);
        assertEquals(FIVE_WINS, stickers.focusIndex);
        game.tapArea(55001);
        game.waitMs(500);
        assertEquals(-1, stickers.focusIndex);
        assertEquals("BonusPanel", game.screen());
        // Back leaves the panel for home (no exit ad point in the remote config).
        game.back();
        assertTrue(game.waitForScreen("HomeScreen", 1000));
    }

    @Test
    public void theStickerSaveIsReadBackAfterARestart() throws Exception {
        File saves = folder.newFolder();
        startAndPlay(saves);
        game.step("win");
        assertTrue(GS60_Android_Main.applet.audioPlayer.isOwned(FIRST_WIN));
        // The end screen's sync downloads the stickers' art.
        assertTrue(game.winToEndScreen(2000));
        game.waitMs(1000);
        game.finish(saves);

        GameApplet applet = startAndPlay(saves);
        assertTrue(applet.audioPlayer.isOwned(FIRST_WIN));
        assertFalse(applet.audioPlayer.isOwned(FIVE_WINS));
        // The downloads are read back: the panel draws the art, and nothing is asked for again.
        assertEquals(1, applet.audioPlayer.needsDownload[FIRST_WIN]);
        game.tapArea(17106);
        assertTrue(game.waitForScreen("BonusPanel", 1000));
        game.waitMs(300);
        assertNotNull(applet.audioPlayer.animCache[FIRST_WIN]);
        assertEquals(0, applet.audioPlayer.cellIndices[0] & 1 << FIRST_WIN);
    }

    @Test
    public void theRewardCounterAfterAWonRoundAsksForItsAdCountsUpGrantsAndCloses() throws Exception {
        GameApplet applet = startAndPlay(null);
        game.step("ab 48 100");
        game.step("win");
        assertTrue(game.winToEndScreen(2000));
        game.waitMs(500);
        game.tapArea(17501);
        assertTrue(game.waitForScreen("DailyBonus", 1000));
        DailyBonus counter = applet.httpHelper;
        assertTrue(counter.active);
        assertFalse(counter.showing);
        long coins = applet.achievementBits.get(0);

        // Its Watch button asks for its ad; the network fills one, which plays to the end.
        game.step("ad");
        game.tapArea(3);
        assertTrue(counter.showing);
        assertTrue(counter.offset < 100);
        game.waitMs(DailyBonus.COUNT_MS);
        assertFalse(counter.showing);
        assertEquals(100, counter.offset);
        assertEquals(coins + 100, applet.achievementBits.get(0));
        assertEquals(0, applet.hintRevealCount);

        game.tapArea(2);
        assertTrue(game.waitForScreen("HomeScreen", 1000));
        assertFalse(counter.active);
        // Granted once.
        assertEquals(coins + 100, applet.achievementBits.get(0));
    }
}
