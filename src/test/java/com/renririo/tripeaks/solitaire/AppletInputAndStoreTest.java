package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The running game's input routing, and that its purchases and ads pay nothing when the stores answer no. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class AppletInputAndStoreTest {

    /** A screen that registers three hit areas each frame (7003 over 7002) and notes what reaches it. */
    static final class AreaScreen extends BaseScreen {
        final List<String> got = new ArrayList<>();

        @Override
        public void onUpdate() {
            GameApplet applet = GS60_Android_Main.applet;
            int cx = applet.cameraX;
            int cy = applet.cameraY;
            applet.renderer.registerHitArea(100 - cx, 200 - cy, 50, 40, 7001, 0);
            applet.renderer.registerHitArea(300 - cx, 400 - cy, 100, 100, 7002, 0);
            applet.renderer.registerHitArea(350 - cx, 450 - cy, 20, 20, 7003, 0);
        }

        @Override
        public void onTouch(int id) {
            got.add("touch " + id);
        }

        @Override
        public void onKeyUp(int key) {
            got.add("keyUp " + key);
        }
    }

    /**
     * Touches through GS60_Android_View reach the current screen as the id of the topmost area of
     * the last frame that holds the point (left/top edges in, right/bottom edges out); Back
     * reaches it as onTouch(2) then onKeyUp(2).
     */
    @Test
    public void touchesAndBackReachTheCurrentScreen() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.start(null);
        game.waitMs(1000);
        AreaScreen screen = new AreaScreen();
        GS60_Android_Main.applet.showScreen(screen);
        game.waitMs(200);
        game.tap(100, 200);  // top-left corner: in
        game.tap(149, 239);  // last pixel: in
        game.tap(150, 220);  // right edge: out
        game.tap(120, 240);  // bottom edge: out
        game.tap(99, 200);   // left of it: out
        game.tap(360, 460);  // inside both 7002 and 7003: the later one
        game.tap(310, 410);  // 7002 alone
        game.back();
        assertSame(screen, GS60_Android_Main.applet.currentScreen2);
        assertEquals(Arrays.asList("touch 7001", "touch 7001", "touch 7003", "touch 7002", "touch 2", "keyUp 2"), screen.got);
        game.finish(null);
    }

    /**
     * A coin purchase the billing service can't make (Play Billing answers BILLING_UNAVAILABLE
     * under Robolectric) ends failed: not busy, no coins, not a payer. Ad requests the ad
     * networks never filled are refused, online: the interstitial's callback answers false, and
     * a rewarded ad through the applet grants nothing.
     */
    @Test
    public void purchasesAndAdsThatFailPayNothing() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.start(null);
        // Online on Wi-Fi (Robolectric's default networks have no type name, which the game reads
        // as offline). NetConnector keeps its first reading (its tick counter, applet.depth, never
        // moves), so its cache is cleared to read the network again.
        ConnectivityManager cm = (ConnectivityManager) GS60_Android_Main.gs60_android_main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        NetConnector.networkType = -1;
        game.waitMs(1000);
        GameApplet applet = GS60_Android_Main.applet;
        long coins = applet.achievementBits.get(0);

        applet.purchaseManager.launchPurchaseFlow("com.renririo.tripeaks.solitaire.coin_2500");
        game.waitMs(500);
        assertFalse(applet.busy);
        assertEquals(coins, applet.achievementBits.get(0));
        assertNotEquals(1, applet.slotValue(52));

        // The two ad points as the remote config would give them: on, no cooldown, no delay.
        GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
        main.mConfigAdPoint.put("popup_exit", adPoint("ads_point_config_popup_exit", 1));
        main.mConfigAdPoint.put("rewarded_PG_double", adPoint("ads_point_config_rewarded_PG_double", 2));
        assertEquals(2, NetConnector.getNetworkType());
        List<Object> answers = new ArrayList<>();
        applet.adManager.showInterstitial("popup_exit", answers::add);
        game.waitMs(500);
        assertEquals(Arrays.asList((Object) Boolean.FALSE), answers);
        assertNull(applet.adManager.activeAd);
        assertFalse(applet.adManager.waitingForResult);

        int queued = applet.hintRevealCount;
        applet.showRewardedAd(100, 4, "rewarded_PG_double");
        game.waitMs(1000);
        assertNull(applet.adManager.activeAd);
        assertFalse(applet.adManager.waitingForResult);
        assertEquals(queued, applet.hintRevealCount);
        assertEquals(coins, applet.achievementBits.get(0));
        game.finish(null);
    }

    private static SequenceReader adPoint(String name, int adType) {
        SequenceReader point = new SequenceReader();
        point.name = name;
        point.enabled = true;
        point.count = 0;
        point.delay = 0;
        point.values[0] = adType;
        point.values[1] = -1;
        return point;
    }
}
