package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The platform around the game, from the start as on a phone (GameDriver): reminders when the game
 * goes to the background, pushes and links handed to the applet, the A/B values, the rate prompt
 * after a won game, the terms panel, and the resource ids the linked table gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class PlatformTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void backOnTheHomeScreenSendsTheGameAwayAndItsReminderFiresANotification() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.startAtHome(folder.newFolder());
        game.back();
        assertTrue("Back with no dialog backgrounds the game", game.background);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.main.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        long in = scheduled.get(0).triggerAtTime - System.currentTimeMillis();
        assertTrue("a day later", Math.abs(in - GameApplet.REMINDER_DELAY * 1000L) < 60000L);

        game.fireAlarms();
        NotificationManager manager = (NotificationManager) game.main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A reminder that comes due while the game is in front posts nothing.
        manager.cancelAll();
        game.toForeground();
        game.toBackground();
        game.toForeground();
        assertEquals(1, alarms.getScheduledAlarms().size());
        game.fireAlarms();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aPushOpenedAndALinkReachTheRunningApplet() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.start(null);
        game.waitMs(1000);
        Bundle payload = new Bundle();
        payload.putString("title", "T");
        payload.putString("body", "B \"quoted\" h\u00e9llo \u2603");
        game.newIntent(new Intent(game.main, GS60_Android_Main.class).setAction(Intent.ACTION_VIEW).putExtra("gs60_push", payload));
        JsonNode params = GS60_Android_Main.applet.activationParams;
        assertNotNull(params);
        assertEquals("B \"quoted\" h\u00e9llo \u2603", params.getChild("push").getChild("body").text);
        assertFalse(GS60_Android_Main.applet.activationFirstLaunch);

        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tripeaks://open?game=5")).setClass(game.main, GS60_Android_Main.class));
        params = GS60_Android_Main.applet.activationParams;
        assertEquals("tripeaks://open?game=5", params.getChild("link").text);
        assertFalse(params.hasChild("push"));

        // A push whose payload holds no keys is read too, as an empty object beside its link.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tripeaks://open?game=6")).setClass(game.main, GS60_Android_Main.class)
                .putExtra("gs60_push", new Bundle()));
        params = GS60_Android_Main.applet.activationParams;
        assertEquals("tripeaks://open?game=6", params.getChild("link").text);
        assertTrue(params.hasChild("push"));

        // A resume with no new intent hands nothing over again.
        GS60_Android_Main.applet.activationParams = null;
        game.toBackground();
        game.toForeground();
        assertEquals(null, GS60_Android_Main.applet.activationParams);
    }

    @Test
    public void gameActionsReachTheServerInBatches() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.start(null);
        game.waitMs(500);
        GameApplet applet = GS60_Android_Main.applet;
        List<String> received = GameDriver.server.events;
        int before = received.size();
        // A round, as the set-up screen's Start deals it: round:started.
        applet.boardLayout.handleAction(205);
        game.waitMs(500);
        assertEquals("the sent events are taken from the game's queue", 0, applet.analytics.items.size());
        assertTrue("fewer than a batch wait", applet.eventLogger.events.size() > 0);
        assertEquals(before, received.size());
        game.toBackground();
        GameDriver.awaitNetwork();
        assertEquals(0, applet.eventLogger.events.size());
        assertTrue(String.join(", ", received), received.subList(before, received.size()).stream().anyMatch(e -> e.startsWith("round:started #")));

        // Once a batch is full, all that wait go out with the next frame, a batch at most
        // batchSize events.
        game.toForeground();
        GameDriver.awaitNetwork();
        before = received.size();
        int lines = GameDriver.server.log.size();
        for (int i = 0; i <= applet.eventLogger.batchSize; i++) {
            com.google.common.collect.gi.e(applet.analytics, "button:clicked", "button", "test").c();
        }
        game.frame();
        GameDriver.awaitNetwork();
        assertEquals(applet.eventLogger.batchSize + 1, received.size() - before);
        assertEquals(2, GameDriver.server.log.subList(lines, GameDriver.server.log.size()).stream()
                .filter(line -> line.startsWith("logging: ")).count());
    }

    @Test
    public void abValuesAreAssignedOnceAndKeptAcrossStarts() throws Exception {
        File saves = folder.newFolder();
        GameDriver game = GameDriver.quiet();
        game.start(saves);
        GameApplet applet = GS60_Android_Main.applet;
        assertEquals(0, applet.abTestGroup);
        for (int id : GameApplet.AB_TESTS) {
            assertEquals("test " + id + " of a new install", 1, applet.slotValue(id));
        }
        // A value stored later (a purchase's 7) is kept beside them.
        applet.recordValueNow(7, 1);
        game.finish(saves);

        game = GameDriver.quiet();
        game.start(saves);
        applet = GS60_Android_Main.applet;
        assertEquals(GameApplet.AB_TESTS.length + 1, applet.abTestCount);
        for (int id : GameApplet.AB_TESTS) {
            assertEquals(1, applet.slotValue(id));
        }
        assertEquals(1, applet.slotValue(7));
        game.finish(saves);

        // A player whose global.sav predates the A/B file is in group 1, whose values are 2.
        assertTrue(new File(saves, "ab_test_mgr.sav").delete());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ab_test_mgr.sav").delete());
        game = GameDriver.quiet();
        game.start(saves);
        applet = GS60_Android_Main.applet;
        assertEquals(1, applet.abTestGroup);
        assertEquals(2, applet.slotValue(6));
        assertEquals(2, applet.slotValue(34));
        assertEquals(2, applet.slotValue(36));
        game.finish(null);
    }

    @Test
    public void aThirdWinShowsTheRatePromptWhoseRateAnswerOpensTheGamesStorePageAndEndsIt() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.start(null);
        game.waitMs(500);
        GameApplet applet = GS60_Android_Main.applet;
        // A lost round's end screen asks for the prompt too, which waits for a won round.
        applet.boardLayout.handleAction(205);
        game.settle(applet.currentGame);
        applet.showRoundOver();
        assertTrue(game.waitForScreen("TriPeaksGameState", 3000));
        game.waitMs(3000);
        assertNull(button(applet, -13));
        assertFalse(applet.ratePrompt.shown);
        // Two wins already counted (global.sav's rateCounter); this one wraps it to 0.
        applet.rateCounter = 2;
        winAGame(game);
        LabeledImageElement rate = button(applet, -11);
        assertNotNull("the rate alert is open", rate);
        assertNotNull(button(applet, -12));
        assertNotNull(button(applet, -13));
        assertTrue(applet.ratePrompt.shown);
        applet.handleInput(rate.mode);
        game.waitMs(500);
        assertEquals("market://details?id=com.renririo.tripeaks.solitaire", shadowOf(game.main).getNextStartedActivity().getDataString());
        assertTrue(applet.rated);
        assertEquals(2, applet.rateChoice);

        // Once rated or declined, three more wins ask nothing.
        applet.ratePrompt.shown = false;
        applet.rateCounter = 2;
        winAGame(game);
        assertEquals(null, button(applet, -13));
    }

    private static void winAGame(GameDriver game) {
        GameApplet applet = GS60_Android_Main.applet;
        applet.boardLayout.handleAction(205);
        game.settle(applet.currentGame);
        game.step("win");
        // The won round's end screen, where its win screen and results hand over (action 40).
        applet.boardLayout.handleAction(40);
        assertTrue(game.waitForScreen("TriPeaksGameState", 3000));
        game.waitMs(3000);
    }

    /** The button of the open popup group whose action is the given one, or null. */
    private static LabeledImageElement button(GameApplet applet, int action) {
        BannerLayout group = applet.effects.currentGroup;
        if (group == null) {
            return null;
        }
        for (SearchNode node = group.child; node != null; node = node.parent) {
            SearchNode entry = node.visits == 4 ? ((FlowContainer) node).children : node;
            for (; entry != null; entry = node.visits == 4 ? entry.parent : null) {
                if (entry instanceof LabeledImageElement && ((LabeledImageElement) entry).offsetY == action) {
                    return (LabeledImageElement) entry;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewInstallSeesTheTermsPanelWithItsLinksAndARaisedVersionBringsTheAlert() throws Exception {
        File saves = folder.newFolder();
        GameDriver game = GameDriver.quiet();
        game.start(saves);
        // The first start hands over to the first-run choice before the panel could show.
        assertTrue(game.waitForScreen("FtueFlipCardsScreen", 5000));
        ScreenState terms = GS60_Android_Main.applet.abTestManager;
        assertEquals(0, terms.savedVersion);
        game.finish(saves);

        game = GameDriver.quiet();
        game.start(saves);
        assertTrue(game.waitForScreen("HomeScreen", 5000));
        game.waitMs(500);
        GameApplet applet = GS60_Android_Main.applet;
        terms = applet.abTestManager;
        assertTrue("the panel is drawn", terms.alertShown);
        assertEquals(0, terms.savedVersion);
        // Its two documents open their pages.
        game.tapArea(999);
        assertEquals("https://vendor.example/#terms-of-service", shadowOf(game.main).getNextStartedActivity().getDataString());
        game.tapArea(998);
        assertEquals("https://vendor.example/#privacy-policy", shadowOf(game.main).getNextStartedActivity().getDataString());
        // Leaving the home screen records the terms it showed.
        applet.actionState.onTouch(17101);
        game.waitMs(500);
        assertEquals(1, terms.savedVersion);
        game.finish(saves);

        // The remote config raises the terms from 1 to 2: home shows the updated-terms alert, whose
        // Got it! (-32) records 2.
        FirebaseRemoteConfig.backend.put("terms_config", "{\"split_id\":0,\"version\":2}");
        try {
            game = GameDriver.quiet();
            game.start(saves);
            assertTrue(game.waitForScreen("HomeScreen", 5000));
            game.waitMs(500);
            applet = GS60_Android_Main.applet;
            LabeledImageElement gotIt = button(applet, -32);
            assertNotNull("the updated-terms alert is open", gotIt);
            // Its links' areas (their markup's hs 999 and 998, less 8999) open their pages, and the
            // alert stays until its button.
            game.tapArea(-8000);
            assertEquals("https://vendor.example/#terms-of-service", shadowOf(game.main).getNextStartedActivity().getDataString());
            game.tapArea(-8001);
            assertEquals("https://vendor.example/#privacy-policy", shadowOf(game.main).getNextStartedActivity().getDataString());
            assertNotNull(button(applet, -32));
            assertEquals(1, applet.abTestManager.savedVersion);
            applet.handleInput(gotIt.mode);
            game.waitMs(300);
            assertEquals(2, applet.abTestManager.savedVersion);
        } finally {
            FirebaseRemoteConfig.backend.clear();
        }
        game.finish(null);
    }

    @Test
    public void theRecyclerViewIdsAreTheLinkedTables() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("com.renririo.tripeaks.solitaire:attr/fastScrollEnabled",
                app.getResources().getResourceName(androidx.recyclerview.R.attr.fastScrollEnabled));
        assertEquals("com.renririo.tripeaks.solitaire:dimen/fastscroll_margin",
                app.getResources().getResourceName(androidx.recyclerview.R.dimen.fastscroll_margin));
    }
}
