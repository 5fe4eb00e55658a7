/*
 * Drives the game from a fresh start, through GameDriver, to the settings, help and rules screen,
 * and checks its state. Each test taps hit areas by id, then reads fields on the objects the
 * static GS60_Android_Main.applet holds: the ScoreScreen's tab, page, game and scroll offset, the
 * sound player, and the log and dialog shadows. A new start replaces that applet, so a test reads
 * it again after restarting. The music tests run on DecodingSoundPool, whose loads answer ids, and
 * count looping plays with loops(). Each test ends with finish, and passes the save folder only
 * when a later start must read it.
 */
package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

/** The settings, help and rules screen (ScoreScreen) from the start: its openers, tabs, settings, music, support and privacy options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class SettingsHelpTest {
    /**
     * Each test gets its own empty save folder, so settings toggled in one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void settingsAndRulesOpenOnTheirTabsAndBackReturnsWhereTheyCameFrom() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        // Read once: the asserts below rely on the applet keeping this one ScoreScreen across
        // every visit in this start.
        ScoreScreen options = GS60_Android_Main.applet.effectRenderer;
        // On the home screen, area 17107 opens this screen on the settings tab, as the next two
        // asserts check.
        game.tapArea(17107);
        assertEquals("ScoreScreen", game.screen());
        assertEquals(ScoreScreen.TAB_SETTINGS, options.tabIndex);
        game.tapArea(ScoreScreen.ID_TAB + ScoreScreen.TAB_HELP);
        // From page 0, Next gives 1. Two Previous taps then go to 0 and wrap to the last page,
        // HELP_PAGES - 1.
        game.tapArea(ScoreScreen.ID_NEXT);
        assertEquals(1, options.page);
        game.tapArea(ScoreScreen.ID_PREVIOUS);
        game.tapArea(ScoreScreen.ID_PREVIOUS);
        assertEquals(ScoreScreen.HELP_PAGES - 1, options.page);
        game.tapArea(ScoreScreen.ID_TAB + ScoreScreen.TAB_RULES);
        // On the rules tab, Next moves gameIndex instead of a page, and the assert expects 1.
        game.tapArea(ScoreScreen.ID_NEXT);
        assertEquals(ScoreScreen.TAB_RULES, options.tabIndex);
        assertEquals(1, options.gameIndex);
        // Back returns to the screen the options were opened from, here the home screen, not to an
        // earlier tab.
        game.back();
        assertEquals("HomeScreen", game.screen());

        // The set-up screen's rules button opens the rules of its game type; Back goes back there.
        game.tapArea(17101);
        assertTrue(game.waitForScreen("PreGameScreen", 2000));
        // Lets the set-up screen settle before its rules area, 17233, is tapped.
        game.waitMs(500);
        game.tapArea(17233);
        assertEquals("ScoreScreen", game.screen());
        assertEquals(ScoreScreen.TAB_RULES, options.tabIndex);
        // The rules open on the style chosen in gameSettings.selectedStyle, not on the game the
        // earlier rules visit left.
        assertEquals(GS60_Android_Main.applet.gameSettings.selectedStyle, options.gameIndex);
        game.back();
        assertEquals("PreGameScreen", game.screen());

        // The menu command 22 (rules) sets the game after showScreen; 19 (showHelp) asks for a page.
        GS60_Android_Main.applet.boardLayout.handleMenuCommand(22);
        game.waitMs(300);
        assertEquals(ScoreScreen.TAB_RULES, options.tabIndex);
        // Command 22 sets its own game index, 16, whatever the previous visit left in gameIndex.
        assertEquals(16, options.gameIndex);
        game.back();
        assertEquals("PreGameScreen", game.screen());
        GS60_Android_Main.applet.boardLayout.handleMenuCommand(19);
        game.waitMs(300);
        assertEquals(ScoreScreen.TAB_HELP, options.tabIndex);
        // Command 19 opens the help tab on page 3, not on page 0.
        assertEquals(3, options.page);
        game.back();
        assertEquals("PreGameScreen", game.screen());

        // The pause menu's rules (Back on the play screen, then 50010) open the rules of the game
        // in play; Back goes back to the game.
        game.tapStart();
        assertTrue(game.waitForScreen("BankrollState", 2000));
        game.waitMs(500);
        game.back();
        game.tapArea(50010);
        assertEquals("ScoreScreen", game.screen());
        assertEquals(ScoreScreen.TAB_RULES, options.tabIndex);
        game.back();
        assertEquals("BankrollState", game.screen());
        // Passing null to finish keeps no saves for a later start.
        game.finish(null);
    }

    @Test
    public void onALandscapeScreenTheSettingsScrollAndADragTapsNothing() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        ScoreScreen options = GS60_Android_Main.applet.effectRenderer;
        game.tapArea(17107);
        // Passing height and width swapped makes the surface landscape, so the settings rows no
        // longer fit and must scroll.
        game.renderer.onSurfaceChanged(game.gl, GameDriver.HEIGHT, GameDriver.WIDTH);
        game.waitMs(300);
        // Five rows of an eighth of the short side (90) and a gap (11) under the tabs (246) reach past 720 - 22.
        game.drag(640, 600, 640, 300);
        // 5 × 101 = 505 and 720 − 22 − 246 = 452, so the largest offset is 53. The 300-pixel drag
        // is clamped there.
        assertEquals(5 * 101 - (720 - 22 - 246), options.scrollOffset);
        // The drag ended over the music toggle, which it leaves as it was.
        assertTrue(options.isOn(0) && options.isOn(1) && !options.isOn(2) && !options.isOn(3) && !options.isOn(4));
        // A downward drag past the top clamps the offset at 0.
        game.drag(640, 300, 640, 700);
        assertEquals(0, options.scrollOffset);
        game.finish(null);
    }

    @Test
    public void settingsToggledAreReadBackAtTheNextStart() throws Exception {
        File saves = folder.newFolder();
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(saves);
        game.tapArea(17107);
        // Taps each of the SETTINGS toggles once. The asserts below show sound off and the other
        // four settings on.
        for (int s = 0; s < ScoreScreen.SETTINGS; s++) {
            game.tapArea(ScoreScreen.ID_TOGGLE + s);
        }
        GameApplet applet = GS60_Android_Main.applet;
        assertFalse(applet.soundPlayer.isEnabled());
        assertTrue(applet.vibrationEnabled && applet.leftHanded && applet.introSeen && applet.fastAnimations);
        game.back();
        assertEquals("HomeScreen", game.screen());
        // Keeping the folder lets the second start read back the values just toggled.
        game.finish(saves);

        game = new GameDriver(System.out);
        // start is used on the existing saves instead of startAtHome, so this waits for the home
        // screen itself.
        game.start(saves);
        assertTrue(game.waitForScreen("HomeScreen", 5000));
        applet = GS60_Android_Main.applet;
        assertFalse(applet.soundPlayer.isEnabled());
        // After the restart, the saved state leaves the player unthrottled as well as silent.
        assertFalse(applet.soundPlayer.throttled);
        assertTrue(applet.vibrationEnabled && applet.leftHanded && applet.introSeen && applet.fastAnimations);
        game.finish(null);
    }

    /** A device that decodes the assets: the pool answers an id for them (Robolectric's native load answers 0). */
    @Implements(SoundPool.class)
    public static class DecodingSoundPool extends ShadowSoundPool {
        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            // Loads through the shadow's path-based load under the fixed name "asset", so every
            // asset play is recorded under the one path that loops() filters on.
            return load("asset", priority);
        }
    }

    @Test
    @Config(shadows = DecodingSoundPool.class)
    public void menuMusicLoopsAndTheMusicSettingStopsIt() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        game.tapArea(17107);
        InputHandler sound = GS60_Android_Main.applet.soundPlayer;
        ShadowSoundPool pool = shadowOf(sound.soundPool);
        // The menu music is already looping once by the time the settings are open.
        assertEquals(1, loops(game, pool, 1));

        // Toggle 1 is music. Off, it stops the stream (id 0), and the later playMusic call leaves
        // it stopped.
        game.tapArea(ScoreScreen.ID_TOGGLE + 1);
        assertFalse(sound.musicRunning);
        assertEquals(0, sound.musicStreamId);
        sound.playMusic("/menu_music");
        assertFalse(sound.musicRunning);

        game.tapArea(ScoreScreen.ID_TOGGLE + 1);
        assertTrue(sound.musicRunning);
        // Turned back on, it starts a second looping play, so the count reaches 2.
        assertEquals(2, loops(game, pool, 2));
        game.finish(null);
    }

    @Test
    @Config(shadows = DecodingSoundPool.class)
    public void onlineHomePlaysTheMenuMusicAndPlaysItAgainAfterAWonRound() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.startAtHome(folder.newFolder());
        ShadowSoundPool pool = shadowOf(GS60_Android_Main.applet.soundPlayer.soundPool);
        // On Wi-Fi, once the start is done.
        assertEquals(1, loops(game, pool, 1));

        game.tapArea(17101);
        game.waitMs(300);
        game.tapStart();
        assertTrue(game.waitForScreen("BankrollState", 2000));
        game.waitMs(1000);
        // Ends the round as won through the game's own end check, with argument 0x10.
        GS60_Android_Main.applet.currentGame.checkGameEnd(0x10);
        assertTrue(game.winToEndScreen(3000));
        // The won round's track stopped the menu music; home (after its reward counter) plays it again.
        game.waitMs(1500);
        // Area 17501 leads to the DailyBonus screen, and Back from there reaches home, which
        // restarts the music.
        game.tapArea(17501);
        assertTrue(game.waitForScreen("DailyBonus", 2000));
        game.back();
        assertEquals("HomeScreen", game.screen());
        assertEquals(2, loops(game, pool, 2));
        game.finish(null);
    }

    @Test
    public void supportAndDeleteAccountOpenAConversationWithTheUsersData() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        game.tapArea(17107);
        game.tapArea(ScoreScreen.ID_TAB + ScoreScreen.TAB_HELP);
        game.tapArea(ScoreScreen.ID_SUPPORT);
        game.tapArea(ScoreScreen.ID_DELETE_ACCOUNT);
        // Each of the two taps logs one Helpshift entry, in tap order.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Helpshift");
        assertEquals(2, logs.size());
        // The expected user id and cik come from the applet's own lastStatus and its lower-cased
        // message.
        String user = "user_id=" + applet.lastStatus + ", ";
        String cik = "cik=" + applet.message.toLowerCase();
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains(user) && logs.get(0).msg.contains(cik)
                && logs.get(0).msg.contains("reason=0") && logs.get(0).msg.contains("tags=[]"));
        assertTrue(logs.get(1).msg, logs.get(1).msg.contains(user) && logs.get(1).msg.contains("reason=8")
                && logs.get(1).msg.contains("tags=[delete_account]"));
        game.finish(null);
    }

    @Test
    public void privacyOptionsShowOnlyWhenTheConsentRequiresThem() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        game.tapArea(17107);
        // findArea answers a negative index when the last frame drew no area with that id.
        assertFalse(GameDriver.findArea(ScoreScreen.ID_PRIVACY) >= 0);
        // The device in the EEA (the consent SDK's debug geography): the options show, and their
        // form opens over the game until Back closes it.
        UserMessagingPlatform.debugGeography = UserMessagingPlatform.DEBUG_GEOGRAPHY_EEA;
        try {
            // Draws frames so that the settings screen sees the new geography before the privacy
            // area is tapped.
            game.waitMs(100);
            game.tapArea(ScoreScreen.ID_PRIVACY);
            Dialog form = ShadowDialog.getLatestDialog();
            assertTrue(form.isShowing());
            assertEquals("Privacy options", shadowOf(form).getTitle().toString());
            game.back();
            assertFalse(form.isShowing());
            assertEquals("ScoreScreen", game.screen());
            assertFalse(ShadowLog.getLogsForTag("GS60").stream().anyMatch(l -> l.msg.contains("showPrivacyOptionsForm error")));
        } finally {
            // debugGeography is static: it is reset in finally so a failed assert can't carry the
            // EEA into later tests.
            UserMessagingPlatform.debugGeography = UserMessagingPlatform.DEBUG_GEOGRAPHY_DISABLED;
        }
        game.finish(null);
    }


    /** Frames (and real time for the sound thread) until the pool has started n looping plays; their count. */
    private static int loops(GameDriver game, ShadowSoundPool pool, int n) throws InterruptedException {
        // A 3-second deadline. The count is returned even when short, so the caller's assertEquals
        // shows the real number.
        long end = System.currentTimeMillis() + 3000;
        int count = 0;
        while (System.currentTimeMillis() < end) {
            // In SoundPool a loop value of -1 means loop forever, so only the music plays are
            // counted, not one-shot effects.
            count = (int) pool.getPathPlaybacks("asset").stream().filter(p -> p.loop == -1).count();
            if (count >= n) {
                break;
            }
            // Draws a frame, then sleeps 20 ms of real time so the sound thread can start its
            // play.
            game.frame();
            Thread.sleep(20);
        }
        return count;
    }

}
