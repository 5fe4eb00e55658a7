package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start as the README runs it: launcher activity, splash, home, a tap on home, a game started, and the saves of a second start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void splashThenHomeAndASecondStartReadsTheFirstOnesSaves() throws Exception {
        File saves = folder.newFolder();
        GameDriver game = new GameDriver(System.out);
        game.start(saves);
        assertEquals("SplashScreen", game.screen());
        long sessions = GS60_Android_Main.applet.sessionCount;
        // On a first start the home screen hands over at once to the first-run choice.
        assertTrue(game.waitForScreen("FtueFlipCardsScreen", 5000));
        game.finish(saves);

        game = new GameDriver(System.out);
        game.start(saves);
        assertEquals(sessions + 1, GS60_Android_Main.applet.sessionCount);
        assertTrue(game.waitForScreen("HomeScreen", 5000));
        game.waitMs(500);
        game.tapArea(17101);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        game.waitMs(500);
        game.tapStart();
        // Start deals a game on the play screen.
        assertTrue(game.waitForScreen("BankrollState", 2000));
        game.waitMs(1000);
        // The game home shows (slot 0 on a new install, game type 1), dealt from its stock.
        TriPeaksGameBase dealt = GS60_Android_Main.applet.currentGame;
        assertEquals(GS60_Android_Main.applet.selectedGame + 1, dealt.gameType);
        assertTrue(dealt.pileSize(dealt.stockPile) < 52);
        game.finish(saves);
    }

    @Test
    public void aSecondLaunchWhileTheGameRunsFinishesAndLeavesTheRunningActivityInCharge() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.start(null);
        game.waitMs(500);
        GS60_Android_Main second = Robolectric.buildActivity(GS60_Android_Main.class).create().get();
        assertTrue(second.isFinishing());
        assertSame(game.main, GS60_Android_Main.gs60_android_main);
        game.finish(null);
    }

    @Test
    public void anImageJustWiderThanATileIsUploadedAsTwoTiles() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.start(null);
        game.waitMs(500);
        // The padded width of the last tile's column must hold the bitmap's row: 3 columns past a
        // tile round up to 4.
        ImageAsset image = new ImageAsset();
        image.uploadBitmap(Bitmap.createBitmap(ImageAsset.tileSize + 3, 2, Bitmap.Config.ARGB_8888));
        assertEquals(ImageAsset.tileSize + 3, image.getWidth());
        assertEquals(2, image.tileCount);
        game.finish(null);
    }
}
