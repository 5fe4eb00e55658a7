package com.renririo.tripeaks.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import gl.GL10StandIn;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The coin store from home's shop button, its products and purchases, the banner, the round's ads
 * and the ads-removed notice. Billing is the real library (unavailable here) except where a test
 * hands the game a billing client of its own that offers the packs or answers paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.PHONE, application = GS60_Android_Application.class)
public class CoinStoreAdsTest {
    static final String PACK = "com.renririo.tripeaks.solitaire.coin_2500";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Home's shop opens the store, which asks billing for the four packs; billing can't answer
     * them, so the store closes again with its "failed to load" alert, which Okay closes.
     */
    @Test
    public void theShopOpensTheStoreWhichAsksForItsPacksAndFailsWithAnAlert() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        long coins = applet.achievementBits.get(0);
        game.tapArea(17103);
        assertTrue(game.screensSeen.contains("CoinStoreScreen"));
        assertEquals("HomeScreen", game.screen());
        assertEquals(Arrays.asList("com.renririo.tripeaks.solitaire.coin_1000", PACK,
                "com.renririo.tripeaks.solitaire.coin_5000", "com.renririo.tripeaks.solitaire.coin_10000"),
                applet.purchaseManager.productIds);
        // Answered (with nothing), so the store's taps aren't blocked.
        assertNotNull(applet.purchaseManager.skuDetailsCache);
        assertFalse(applet.purchaseManager.isBusy());
        String alert = GameDriver.alert(applet.effects);
        assertTrue(alert, alert.startsWith("Coin Store / Failed to load coin store data."));
        game.tapArea(applet.hitKind[applet.hintCount - 1]);
        game.waitMs(300);
        assertNull(GameDriver.alert(applet.effects));
        assertEquals(coins, applet.achievementBits.get(0));
        game.finish(null);
    }

    /**
     * With the packs on offer, the store lays out a slot for each and the rewarded offer; a tap on
     * the 2,500 pack logs those coins and runs the purchase, which the billing service answers
     * unpaid: nothing is granted and the store isn't left busy.
     */
    @Test
    public void aTapOnAPackRunsThePurchaseToItsUnpaidAnswer() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        applet.purchaseManager.billingClient = new TestBilling(applet.purchaseManager.billingClient, false);
        long coins = applet.achievementBits.get(0);
        game.tapArea(17103);
        assertEquals("CoinStoreScreen", game.screen());
        for (int id = 17410; id <= 17414; id++) {
            game.area(id);
        }
        game.tapArea(17411);
        AdSlotState clicked = lastEvent(applet, "payment:clicked");
        assertEquals("{\"coins\":2500}", clicked.entries.get("reward"));
        assertEquals(PACK, clicked.entries.get("sku"));
        game.waitMs(300);
        assertFalse(applet.busy);
        assertEquals(coins, applet.achievementBits.get(0));
        assertNotEquals(1, applet.slotValue(52));
        assertEquals("CoinStoreScreen", game.screen());
        game.finish(null);
    }

    /**
     * The store's rewarded offer with one rewarded ad filled: the ad plays to the end and pays the
     * offer once (the entry AdManager put at the head of the queue as it started); a second tap,
     * with no ad left, pays nothing.
     */
    @Test
    public void theRewardedOfferPaysItsCoinsOnceForOneFilledAd() throws Exception {
        GameDriver game = GameDriver.quiet();
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        applet.purchaseManager.billingClient = new TestBilling(applet.purchaseManager.billingClient, false);
        game.tapArea(17103);
        int offer = applet.deck.offerAmount;
        long coins = applet.achievementBits.get(0);
        game.step("ad");
        game.tapArea(17414);
        assertEquals(coins + offer, applet.achievementBits.get(0));
        assertEquals(0, applet.hintRevealCount);
        game.tapArea(17414);
        assertEquals(coins + offer, applet.achievementBits.get(0));
        assertEquals(0, applet.hintRevealCount);
        game.finish(null);
    }

    /**
     * A won round's end screen offers its double (140002): with no ad it pays nothing; with one
     * filled ad it pays the round's coins once more, and the button goes.
     */
    @Test
    public void theEndScreensDoublePaysTheRoundsCoinsOnceForOneFilledAd() throws Exception {
        GameDriver game = PlayRoundTest.dealKlondike();
        GameApplet applet = GS60_Android_Main.applet;
        applet.currentGame.checkGameEnd(0x10);
        assertTrue(game.winToEndScreen(3000));
        game.waitMs(500);
        long coins = applet.achievementBits.get(0);
        game.tapArea(140002);
        assertEquals(coins, applet.achievementBits.get(0));
        game.step("ad");
        game.tapArea(140002);
        game.waitMs(500);
        assertEquals(coins + applet.coinWonPerGame, applet.achievementBits.get(0));
        assertEquals(-1, GameDriver.findArea(140002));
        // Back on the end screen from the team view, the paid double is offered no more.
        game.tapArea(70004);
        game.waitMs(500);
        game.back();
        game.waitMs(1000);
        assertEquals(-1, GameDriver.findArea(140002));
        game.finish(null);
    }

    /**
     * A pack bought and not yet consumed (billing, set to paid by this test, lists it as owned and
     * consumes it) is granted when the store opens: its 2,500 coins, the payer flag, the payment
     * event with the player's country, and the user-data sync with the store bits.
     */
    @Test
    public void anOwnedPackIsGrantedItsCoins() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        applet.purchaseManager.billingClient = new TestBilling(applet.purchaseManager.billingClient, true);
        // A player with a uid, whose purchases sync.
        applet.lastStatus = 1;
        long coins = applet.achievementBits.get(0);
        int logged = GameDriver.server.log.size();
        game.tapArea(17103);
        assertEquals(coins + 2500, applet.achievementBits.get(0));
        assertEquals(1, applet.slotValue(52));
        AdSlotState complete = lastEvent(applet, "payment:complete");
        assertEquals("{\"coins\":2500}", complete.entries.get("reward"));
        assertEquals(Locale.getDefault().getCountry(), complete.entries.get("local_country"));
        GameDriver.awaitNetwork();
        assertTrue(GameDriver.server.log.subList(logged, GameDriver.server.log.size()).stream().anyMatch(line -> line.startsWith("cq_userdata_sync")));
        assertFalse(applet.syncSkipped);
        game.finish(null);
    }

    /**
     * The banner is made once the ad SDK is up and takes the networks' no-fill: no room is left
     * for it. Once one loads it shows, and the store blacks out its strip at the top; once ads are
     * removed it hides again.
     */
    @Test
    public void theBannerShowsOnceLoadedAndHidesWhenAdsAreRemoved() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        AdManager ads = applet.adManager;
        BannerAdManager banner = ads.primarySession.pendingHandler;
        assertEquals(0, banner.state);
        assertFalse(ads.canShow);
        assertEquals(0, ads.getAvailableCount());
        assertEquals(View.GONE, banner.adView.getVisibility());

        // A later load is filled.
        banner.state = 1;
        banner.onAdLoaded(new FilledAd());
        game.waitMs(100);
        assertTrue(ads.canShow);
        int height = banner.requestedSizePx;
        assertTrue(height > 0);
        assertEquals(height, ads.getAvailableCount());
        assertEquals(View.VISIBLE, banner.adView.getVisibility());

        applet.purchaseManager.billingClient = new TestBilling(applet.purchaseManager.billingClient, false);
        game.tapArea(17103);
        assertEquals("CoinStoreScreen", game.screen());
        Quads quads = Quads.record(applet);
        game.frame();
        assertTrue(quads.has(0, 0, GameDriver.WIDTH, height, 0xFF000000));

        applet.recordValueNow(7, 1);
        game.waitMs(100);
        assertFalse(ads.canShow);
        assertEquals(0, ads.getAvailableCount());
        assertEquals(View.GONE, banner.adView.getVisibility());
        game.finish(null);
    }

    /**
     * With the ad points of the shipped remote config (the start applies them as a phone with
     * Play services does), the round's start asks for its ad as the game is dealt (arcade_start),
     * and so do a restart, a resume and a new deal from the pause menu, and the lost round's end screen
     * (game_finish__loss); the networks have no ad, so each is answered at once and play goes on.
     */
    @Test
    public void aRoundsStartAndEndAskForTheirAdsAndGoOnWithoutOne() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        AdManager ads = applet.adManager;
        game.tapArea(17101);
        game.tapStart();
        assertEquals("BankrollState", game.screen());
        assertTrue(ads.lastShownTimes.containsKey("ads_point_config_arcade_start"));
        assertNull(ads.activeAd);

        // The pause menu (Back): Restart, Resume (Back again), New Game.
        game.back();
        game.tapArea(50002);
        assertTrue(ads.lastShownTimes.containsKey("ads_point_config_restart_deal"));
        game.back();
        game.back();
        assertTrue(ads.lastShownTimes.containsKey("ads_point_config_resume_pause"));
        game.waitMs(1000);
        game.back();
        game.tapArea(50003);
        game.tapArea(50012);
        assertTrue(ads.lastShownTimes.containsKey("ads_point_config_new_deal"));
        assertEquals("BankrollState", game.screen());
        assertNull(ads.activeAd);

        applet.showRoundOver();
        game.waitMs(300);
        assertEquals("TriPeaksGameState", game.screen());
        assertTrue(ads.lastShownTimes.containsKey("ads_point_config_game_finish__loss"));
        assertNull(ads.activeAd);
        game.finish(null);
    }

    /** The notice after ads were removed dims home with a box over it; a tap anywhere closes it. */
    @Test
    public void theAdsRemovedNoticeDimsHomeUntilATap() throws Exception {
        GameDriver game = new GameDriver(System.out);
        game.startAtHome(folder.newFolder());
        GameApplet applet = GS60_Android_Main.applet;
        // As a remove-ads purchase leaves it (BillingManager.onPurchaseResult, status 1).
        applet.isBonusRound = true;
        Quads quads = Quads.record(applet);
        game.frame();
        assertTrue(quads.has(0, 0, GameDriver.WIDTH, GameDriver.HEIGHT, 0x80000000));
        assertTrue(quads.has(72, 480, 648, 800, 0xFFFFFFFF));
        int notice = applet.hintCount - 1;
        assertEquals(1096, applet.hitKind[notice]);
        assertEquals(GameDriver.WIDTH, applet.hitWidth[notice]);
        game.tap(360, 100);
        assertFalse(applet.isBonusRound);
        quads.list.clear();
        game.frame();
        assertFalse(quads.has(0, 0, GameDriver.WIDTH, GameDriver.HEIGHT, 0x80000000));
        game.finish(null);
    }





    private static AdSlotState lastEvent(GameApplet applet, String name) {
        for (int i = applet.analytics.items.size() - 1; i >= 0; i--) {
            AdSlotState event = (AdSlotState) applet.analytics.items.elementAt(i);
            if (name.equals(event.slotId)) {
                return event;
            }
        }
        // The frame moves the sent events on to the logger, where they wait for their batch.
        for (int i = applet.eventLogger.events.size() - 1; i >= 0; i--) {
            AdSlotState event = (AdSlotState) applet.eventLogger.events.elementAt(i);
            if (name.equals(event.slotId)) {
                return event;
            }
        }
        throw new AssertionError("no " + name + " event");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Billing as test code sets it: the packs are on offer, priced from JSON as the service sends
     * them; with paid, a 2,500 pack is owned and unconsumed, and consuming it succeeds. Launching a
     * purchase and everything else is left to the real library.
     */
    static class TestBilling extends BillingClient {
        final BillingClient real;
        final boolean paid;

        TestBilling(BillingClient real, boolean paid) {
            this.real = real;
            this.paid = paid;
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            List<ProductDetails> offer = new ArrayList<>();
            for (int coins : GameApplet.COIN_PACKS) {
                offer.add(details(GameApplet.COIN_PRODUCT_PREFIX + coins, coins / 1000 * 1000000L - 10000L));
            }
            listener.onProductDetailsResponse(result(0), offer);
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            List<Purchase> owned = new ArrayList<>();
            if (this.paid) {
                try {
                    owned.add(new Purchase("{\"orderId\":\"GPA.0001\",\"productId\":\"" + PACK + "\",\"purchaseState\":0,"
                            + "\"purchaseToken\":\"token-2500\",\"acknowledged\":false}", "signature"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            listener.onQueryPurchasesResponse(result(0), owned);
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            if (this.paid) {
                listener.onConsumeResponse(result(0), params.getPurchaseToken());
            } else {
                this.real.consumeAsync(params, listener);
            }
        }

        private static ProductDetails details(String id, long micros) {
            try {
                Constructor<ProductDetails> make = ProductDetails.class.getDeclaredConstructor(String.class);
                make.setAccessible(true);
                return make.newInstance("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"Coins\",\"name\":\"Coins\","
                        + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\","
                        + "\"formattedPrice\":\"" + String.format("$%d.%02d", micros / 1000000, micros / 10000 % 100) + "\"}}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override public int getConnectionState() { return real.getConnectionState(); }
        @Override public BillingResult isFeatureSupported(String feature) { return real.isFeatureSupported(feature); }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return real.launchBillingFlow(activity, params); }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return real.showAlternativeBillingOnlyInformationDialog(a, l); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return real.showExternalOfferInformationDialog(a, l); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return real.showInAppMessages(a, p, l); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { real.acknowledgePurchase(p, l); }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { real.createAlternativeBillingOnlyReportingDetailsAsync(l); }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { real.createExternalOfferReportingDetailsAsync(l); }
        @Override public void endConnection() { real.endConnection(); }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { real.getBillingConfigAsync(p, l); }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { real.isAlternativeBillingOnlyAvailableAsync(l); }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { real.isExternalOfferAvailableAsync(l); }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { real.queryPurchaseHistoryAsync(p, l); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { real.queryPurchaseHistoryAsync(type, l); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { real.queryPurchasesAsync(type, l); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { real.querySkuDetailsAsync(p, l); }
        @Override public void startConnection(BillingClientStateListener l) { real.startConnection(l); }
        @Override public boolean isReady() { return real.isReady(); }
    }

    /** An ad the banner's network filled. */
    static final class FilledAd implements MaxAd {
        @Override public String getPlacement() { return "banner"; }
        @Override public String getNetworkName() { return "test"; }
        @Override public MaxAdFormat getFormat() { return MaxAdFormat.BANNER; }
        @Override public String getAdUnitId() { return "banner"; }
        @Override public double getRevenue() { return 0; }
    }

    /**
     * The quads the game draws, as rectangles (left, top, right, bottom, before the GL transform)
     * with their colour as ARGB: the tint under GL_MODULATE, white under GL_REPLACE.
     */
    static final class Quads extends GL10StandIn {
        final List<int[]> list = new ArrayList<>();
        private boolean modulate;
        private int color = 0xFFFFFFFF;

        static Quads record(GameApplet applet) {
            Quads quads = new Quads();
            applet.renderer.gl = quads;
            applet.renderer.resetGlState();
            return quads;
        }

        @Override
        public void glTexEnvf(int target, int name, float value) {
            modulate = value == 8448f;
        }

        @Override
        public void glColor4f(float r, float g, float b, float a) {
            // The renderer scales the channels by alpha.
            int alpha = Math.round(a * 255);
            float unscale = a == 0 ? 0 : 1 / a;
            color = alpha << 24 | Math.round(r * unscale * 255) << 16 | Math.round(g * unscale * 255) << 8 | Math.round(b * unscale * 255);
        }

        @Override
        public void glDrawArrays(int mode, int first, int count) {
            if (count != 4) {
                return;
            }
            java.nio.FloatBuffer v = GS60_Android_Main.applet.renderer.vertexBuffer;
            float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (int i = 0; i < 4; i++) {
                left = Math.min(left, v.get(i * 2));
                right = Math.max(right, v.get(i * 2));
                top = Math.min(top, v.get(i * 2 + 1));
                bottom = Math.max(bottom, v.get(i * 2 + 1));
            }
            list.add(new int[] {Math.round(left), Math.round(top), Math.round(right), Math.round(bottom), modulate ? color : 0xFFFFFFFF});
        }

        boolean has(int left, int top, int right, int bottom, int argb) {
            for (int[] q : list) {
                if (q[0] == left && q[1] == top && q[2] == right && q[3] == bottom && q[4] == argb) {
                    return true;
                }
            }
            return false;
        }
    }
}
