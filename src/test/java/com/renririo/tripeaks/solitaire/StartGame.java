package com.renririo.tripeaks.solitaire;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game and plays a person's script (the README's start command, not one of the tests):
 *   mvn -q test -Dtest=StartGame -Dsteps="wait 2000; tap 490 655; wait 1000; back"
 *   mvn -q test -Dtest=StartGame -Dscript=FILE
 * Steps: tap X Y, drag X1 Y1 X2 Y2, back, wait MS, on a 720x1280 portrait screen, and win (the round
 * being played ends won). After the start and after each step it prints the current screen, what the
 * game server's stand-in answered, the uid, on the leaderboard its ranks, and the hit areas (id and
 * rectangle) of its last frame. -Dkill=MESSAGE has the server's stand-in answer every leaderboard
 * request with the kill switch (lb_killed, the message, lb_forced_kill=1). -Dgeography=EEA places
 * the device in the EEA for the consent SDK's stand-in (privacy options required, its forms shown);
 * -Dconfig=KEY=VALUE puts a value in the remote config's backend, which the start fetches.
 * The saves are kept in target/start-saves (-Dsaves=DIR; -Dsaves= for none), with the server's
 * stand-in's state, so the next start reads them and meets the same server. -Dlogcat=true also
 * prints the game's log.
 */
@RunWith(RobolectricTestRunner.class)
// A phone decodes the game's sounds; Robolectric's pool doesn't, so the start plays them on one that does.
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class, shadows = SettingsHelpTest.DecodingSoundPool.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("logcat")) {
            ShadowLog.stream = System.out;
        }
        String script = System.getProperty("steps", "");
        String file = System.getProperty("script", "");
        if (!file.isEmpty()) {
            script = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8) + "\n" + script;
        }
        String savesPath = System.getProperty("saves", "target/start-saves");
        File saves = savesPath.isEmpty() ? null : new File(savesPath);

        // The consent SDK's debug geography: EEA puts the device where consent is asked for.
        if ("EEA".equalsIgnoreCase(System.getProperty("geography", ""))) {
            com.google.android.ump.UserMessagingPlatform.debugGeography = com.google.android.ump.UserMessagingPlatform.DEBUG_GEOGRAPHY_EEA;
        }
        // A value the remote config's backend holds, which the start's fetch brings (KEY=VALUE).
        String config = System.getProperty("config", "");
        if (config.contains("=")) {
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.backend.put(config.substring(0, config.indexOf('=')),
                    config.substring(config.indexOf('=') + 1));
        }
        GameDriver game = new GameDriver(System.out);
        game.start(saves);
        System.out.println("session count (gs60applet.sav): " + GS60_Android_Main.applet.sessionCount);
        // The leaderboards switched off at the server (its kill switch), as its operator would.
        String kill = System.getProperty("kill", "");
        if (!kill.isEmpty()) {
            GameDriver.server.killMessage = kill;
            GameDriver.server.forcedKill = true;
        }
        GameApplet applet = GS60_Android_Main.applet;
        System.out.println("A/B values (ab_test_mgr.sav): 6=" + applet.slotValue(6) + " 34=" + applet.slotValue(34) + " 36="
                + applet.slotValue(36) + " 48=" + applet.slotValue(48) + ", group " + applet.abTestGroup + "; terms (gs60_gdpr.sav): version "
                + applet.abTestManager.savedVersion + " accepted of " + applet.abTestManager.currentVersion);
        game.waitMs(1000);
        game.show("start");
        for (String step : GameDriver.steps(script)) {
            if (!game.running()) {
                break;
            }
            game.step(step);
            game.show(step);
        }
        game.finish(saves);
        System.out.println("== end (paused and destroyed" + (saves != null ? "; saves in " + saves : "") + ")");
    }
}
