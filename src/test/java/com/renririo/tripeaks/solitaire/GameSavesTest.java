package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the game writes comes back as written: the sticker save, the applet's saves across starts, the leaderboard's numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class GameSavesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** sticker_mgr.sav: BonusPanel.saveState's fields are read back by loadSaveFile into a fresh panel, in their own places. */
    @Test
    public void stickerSaveReadsBackWhatWasWritten() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.start(null);
        game.waitMs(500);
        BonusPanel saved = GS60_Android_Main.applet.audioPlayer;
        saved.stickerVersion = 37;
        // Counts that differ from each other, so a list written under another list's count shows.
        saved.bgCount = 3;
        saved.cbCount = 2;
        saved.cfCount = 4;
        System.arraycopy(new int[] {11, 12, 13}, 0, saved.animStarts, 0, 3);
        System.arraycopy(new int[] {21, 22}, 0, saved.animEnds, 0, 2);
        System.arraycopy(new int[] {31, 32, 33, 34}, 0, saved.animDurations, 0, 4);
        saved.groupCounts[4] = 2;
        saved.groupLists[4][0] = 401;
        saved.groupLists[4][1] = 402;
        saved.groupMaxes[4] = 9;
        saved.colorCounts[4] = 5;
        saved.blockedSuits[4] = true;
        saved.awarded[2] = 1 << 6;
        saved.awardDailyDate = 20000;
        saved.activeIndex = 3;
        saved.needsDownload[1] = 7;
        saved.needsDownload[3] = 9;
        saved.doneCount = 1234567;
        saved.cellWidth = 77;
        saved.collectedBits[5] = 0x55;
        saved.intStateB[16] = 66;
        saved.changed = true;
        saved.needsRedraw = false;
        saved.saveState();

        BonusPanel read = new BonusPanel();
        read.loadSaveFile();
        assertEquals(37, read.stickerVersion);
        assertEquals(3, read.bgCount);
        assertEquals(2, read.cbCount);
        assertEquals(4, read.cfCount);
        assertArrayEquals(new int[] {11, 12, 13}, Arrays.copyOf(read.animStarts, 3));
        assertArrayEquals(new int[] {21, 22}, Arrays.copyOf(read.animEnds, 2));
        assertArrayEquals(new int[] {31, 32, 33, 34}, Arrays.copyOf(read.animDurations, 4));
        assertEquals(2, read.groupCounts[4]);
        assertArrayEquals(new int[] {401, 402}, Arrays.copyOf(read.groupLists[4], 2));
        assertEquals(9, read.groupMaxes[4]);
        assertEquals(5, read.colorCounts[4]);
        assertTrue(read.blockedSuits[4]);
        assertEquals(1 << 6, read.awarded[2]);
        assertEquals(20000, read.awardDailyDate);
        assertEquals(7, read.needsDownload[1]);
        assertEquals(9, read.needsDownload[3]);
        assertEquals(1234567, read.doneCount);
        assertEquals(77, read.cellWidth);
        assertEquals(0x55, read.collectedBits[5]);
        assertEquals(66, read.intStateB[16]);
        assertTrue(read.changed);
        assertFalse(read.needsRedraw);

        // A save marked stale comes back stale, and the cached sticker definitions are dropped with its version.
        File stickerBin = new File(GS60_Android_Main.gs60_android_main.getFilesDir(), "sticker.bin");
        assertTrue(stickerBin.createNewFile());
        saved.needsRedraw = true;
        saved.saveState();
        BonusPanel stale = new BonusPanel();
        stale.loadSaveFile();
        assertTrue(stale.needsRedraw);
        assertEquals(0, stale.stickerVersion);
        assertEquals(3, stale.bgCount);
        assertFalse(stickerBin.exists());
        game.finish(null);
    }

    /**
     * A fresh install is not paid; a second start reads the first one's ab_test_mgr.sav: the last
     * value recordValueNow kept under an id (StartTest checks gs60applet.sav's session count).
     */
    @Test
    public void recordedValuesCarryOverToTheNextStart() throws Exception {
        File saves = folder.newFolder("saves");
        GameDriver game = new GameDriver(System.out);
        game.start(null);
        GameApplet first = GS60_Android_Main.applet;
        assertNotEquals("no-ads bought on a fresh install", 1, first.slotValue(7));
        assertNotEquals("payer on a fresh install", 1, first.slotValue(52));
        game.waitMs(500);
        first.recordValueNow(9001, 41);
        first.recordValueNow(9001, 42);
        game.finish(saves);

        game.start(saves);
        GameApplet second = GS60_Android_Main.applet;
        assertNotSame(first, second);
        assertEquals(42, second.slotValue(9001));
        assertNotEquals(1, second.slotValue(7));
        assertNotEquals(1, second.slotValue(52));
        game.finish(null);
    }

    /** Coins added (as a reward or a purchase adds them) are saved as the game goes to the background, and read at the next start. */
    @Test
    public void coinsAddedAreThereAfterARestart() throws Exception {
        File saves = folder.newFolder("saves");
        GameDriver game = GameDriver.quiet();
        game.start(null);
        game.waitMs(500);
        GS60_Android_Main.applet.achievementBits.add(0, 300);
        long coins = GS60_Android_Main.applet.achievementBits.get(0);
        game.finish(saves);

        game.start(saves);
        game.waitMs(500);
        assertEquals(coins, GS60_Android_Main.applet.achievementBits.get(0));
        game.finish(null);
    }

    /**
     * global.sav's stats records come back in the table's record of their type and style, also
     * from a file that kept them in the order the types first ended a round (TriPeaks' first, the
     * rest unused, of type 0).
     */
    @Test
    public void theStatsRecordsReadBackIntoTheirTypeAndStyle() throws Exception {
        File saves = folder.newFolder("saves");
        GameDriver game = GameDriver.quiet();
        game.start(null);
        game.waitMs(500);
        LevelStats[] records = GS60_Android_Main.applet.cardSlots;
        LevelStats tripeaks = GS60_Android_Main.applet.findRecord(5, 1);
        tripeaks.slotCount = 3;
        tripeaks.wins = 2;
        for (int i = 0; i < records.length; i++) {
            records[i] = i == 0 ? tripeaks : new LevelStats();
        }
        GS60_Android_Main.applet.saveGlobalState();
        game.finish(saves);

        game.start(saves);
        game.waitMs(500);
        records = GS60_Android_Main.applet.cardSlots;
        assertEquals(5, records[10].suitCode);
        assertEquals(1, records[10].faceState);
        assertEquals(3, records[10].slotCount);
        assertEquals(2, records[10].wins);
        assertEquals(1, records[0].suitCode);
        assertEquals(0, records[0].slotCount);
        game.finish(null);
    }

    /** The leaderboard's scores: in full with commas below ten billion, then billions with three cut-off decimals. */
    @Test
    @Config(application = Application.class)
    public void leaderboardScores() {
        assertEquals("9,999,999,999", score(9999999999L));
        assertEquals("-1,234,567", score(-1234567L));
        assertEquals("12.345B", score(12345678901L));
        assertEquals("12.005B", score(12005000000L));
        assertEquals("12.999B", score(12999999999L));
        assertEquals("12.300B", score(12300000000L));
        assertEquals("12.050B", score(12050000000L));
        assertEquals("12B", score(12000000000L));
    }

    /** The leaderboard's durations: H:MM:SS on the clock, the two largest units in text. */
    @Test
    @Config(application = Application.class)
    public void leaderboardDurations() {
        assertEquals("1:02:05", duration(3725, true));
        assertEquals("02:05", duration(125, true));
        assertEquals("25:00:00", duration(90000, true));
        assertEquals("00:00", duration(-5, true));
        assertEquals("1d 2h", duration(93784, false));
        assertEquals("1h 2m", duration(3725, false));
        assertEquals("2m 5s", duration(125, false));
        assertEquals("0m 5s", duration(5, false));
        assertEquals("0m 0s", duration(-5, false));
    }

    private static String score(long value) {
        StringBuffer sb = new StringBuffer("x");
        GameState.appendScore(sb, value);
        return sb.substring(1);
    }

    private static String duration(int seconds, boolean clock) {
        StringBuffer sb = new StringBuffer("x");
        GameState.appendDuration(seconds, sb, clock);
        return sb.substring(1);
    }
}
