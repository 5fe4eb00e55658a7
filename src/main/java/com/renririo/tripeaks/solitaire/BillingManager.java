/*
 * Connects to Google Play Billing, loads product details, starts purchase flows and turns finished
 * purchases into game rewards and analytics events. connectBilling restores the saved SKU set and
 * builds the client with this object as its purchase listener. queryProductDetails then asks for
 * details in batches, and launchPurchaseFlow and the price getters read the resulting maps.
 * Purchases reported to onPurchasesUpdated are stored per product and handed to background
 * threads, handlePurchase acknowledges or consumes a purchased item, and onPurchaseResult applies
 * the outcome. The applet's busy flag is set when a flow starts and cleared by onPurchaseResult,
 * on failure as well as on success.
 */
package com.renririo.tripeaks.solitaire;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.gi;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Set to true when queryProductDetails starts; isBusy reports true while this flag or
     * queryPending is set.
     */
    public boolean queryInProgress = false;
    /**
     * Cleared when queryProductDetails starts; isBusy reads it together with queryInProgress.
     */
    public boolean queryPending = false;
    /**
     * Ids that queryProductDetails sends in batches; the list must be filled before that call,
     * which reads its size directly.
     */
    public ArrayList productIds = null;
    /**
     * Details read by every price and currency getter; while it is null, or lacks an id, they
     * return null or 0.0.
     */
    public HashMap skuDetailsCache = null;
    public boolean connected = false;
    public boolean ended = false;
    /**
     * Latest Purchase received for each product id; a second purchase of the same id replaces the
     * first.
     */
    public final HashMap purchasesByProduct = new HashMap();
    public BillingClient billingClient;
    /**
     * Details that launchPurchaseFlow looks up by id; queryProductDetails replaces it with a new
     * empty map at the start of each query round.
     */
    public HashMap productDetailsMap;
    /**
     * Holds the owned SKU set that connectBilling restores from the billing preferences.
     */
    public final com.google.common.reflect.o0_2 ownedSkuStore = new com.google.common.reflect.o0_2(this);

    // Status 3 reports a purchase that failed or could not be started.
    public final void onPurchaseResult(int statusCode, String sku, String orderID) {
        // Statuses 1 and 2 grant the item, with separate branches for remove-ads, coin packs and
        // rs_ items. Any other status only clears the two flags and runs the card search.
        GS60_Android_Main.applet.boardLayout.getClass();
        GS60_Android_Main.applet.boardStateScreen.ready = false;
        // Finds the first card whose state is 3 and whose microtransaction id equals the sku,
        // ignoring case; if card 2 holds this sku with state 3, cardIndex ends at 2, and with no
        // match it becomes -1. A null sku never matches.
        int cardIndex = 0;
        while (true) {
            GameApplet gameState = GS60_Android_Main.applet;
            if (cardIndex >= gameState.itemCount) {
                cardIndex = -1;
                break;
            }
            if (gameState.cardState[cardIndex] == 3) {
                BillingManager purchaseManager = gameState.purchaseManager;
                String skuFromID = gameState.microtransactionIds[cardIndex];
                purchaseManager.getClass();
                if (sku != null && skuFromID != null) {
                    if (sku.equalsIgnoreCase(skuFromID)) {
                        break;
                    }
                }
            }
            cardIndex++;
        }
        // Cleared for every status, so a failed launch also releases the flag set in
        // launchPurchaseFlow.
        GS60_Android_Main.applet.busy = false;
        if (statusCode == 1 || statusCode == 2) {
            if ("com.renririo.tripeaks.solitaire.removeads".equalsIgnoreCase(sku)) {
                GS60_Android_Main.applet.recordValueNow(7, 1);
                GS60_Android_Main.AnalyticsSetUserPropertyBoolean("is_no_ads", true);
                GS60_Android_Main.AnalyticsSetUserPropertyBoolean("is_payer", true);
                GS60_Android_Main.gs60_android_main.firebaseRemoteConfigRefetchAndActivate();
                GS60_Android_Main.applet.updateTimer();
                // Only status 1 sets isBonusRound and sends the payment and revenue events; status
                // 2 still records the unlock and the user properties above.
                if (statusCode == 1) {
                    GS60_Android_Main.applet.isBonusRound = true;
                }
                if (statusCode == 1) {
                    String item = new StringBuffer(1024).append("com.renririo.tripeaks.solitaire.removeads").toString();
                    String rewards = new StringBuffer(1024).append("{\"no_ads\":1}").toString();
                    // These strings come from skuDetailsCache; while details are not loaded they
                    // are null, and getPriceAmount gives 0.0.
                    String price = GS60_Android_Main.applet.purchaseManager.getPriceDecimal("com.renririo.tripeaks.solitaire.removeads");
                    String currency = GS60_Android_Main.applet.purchaseManager.getCurrencyCode("com.renririo.tripeaks.solitaire.removeads");
                    String currencySymbol = GS60_Android_Main.applet.purchaseManager.getCurrencySymbol("com.renririo.tripeaks.solitaire.removeads");
                    String eventLocalRevenueStr = GS60_Android_Main.applet.purchaseManager.getPriceString("com.renririo.tripeaks.solitaire.removeads");
                    com.amazon.aps.ads.c_2 paymentComplete = gi.e(GS60_Android_Main.applet.analytics, "payment:complete", "feature", "store");
                    paymentComplete.i("reason", "by_user");
                    paymentComplete.i("reward", rewards);
                    paymentComplete.i("price", price);
                    paymentComplete.i("currency", currency);
                    paymentComplete.i("sale_mechanic", "no_ads");
                    paymentComplete.i("sku", item);
                    paymentComplete.i("transaction_id", orderID);
                    paymentComplete.i("local_currency_code", currency);
                    paymentComplete.i("local_currency_symbol", currencySymbol);
                    paymentComplete.i("local_revenue_gross", eventLocalRevenueStr);
                    paymentComplete.i("local_country", ((PlayState) ((HashMap) GS60_Android_Main.applet.analytics.buffer.c).get("user_country_code")).getLabel());
                    paymentComplete.c();
                    // The amount is the price as a double, such as 1.99 for 1990000 micros, sent
                    // with the currency code and the order id.
                    GS60_Android_Application.instance.AdjustEventInApp("ADJUST_IAP_EVENT_TOKEN", GS60_Android_Main.applet.purchaseManager.getPriceAmount("com.renririo.tripeaks.solitaire.removeads"), currency, orderID);
                }
            } else {
                GS60_Android_Main.applet.purchaseManager.getClass();
                // The prefix is 37 characters. An id of at most 37 characters matches when the
                // prefix contains it; a longer id matches when it contains the prefix.
                if (sku != null && (37 >= sku.length() ? "com.renririo.tripeaks.solitaire.coin_".contains(sku) : sku.contains("com.renririo.tripeaks.solitaire.coin_"))) {
                    GS60_Android_Main.applet.recordValueNow(52, 1);
                    GS60_Android_Main.AnalyticsSetUserPropertyBoolean("is_payer", true);
                    GS60_Android_Main.gs60_android_main.firebaseRemoteConfigRefetchAndActivate();
                    // The amount is read starting at index 37, the first character after the
                    // prefix.
                    int coinCount = MenuScreen2.parseDigits(37, sku);
                    // Stores the current uptime cut to int, the coin count and a 2000 ms duration
                    // in the applet's animation fields.
                    GS60_Android_Main.applet.animStartTime2 = (int) SystemClock.uptimeMillis();
                    GS60_Android_Main.applet.animDirection = coinCount;
                    GS60_Android_Main.applet.animDuration = 2000;
                    String item = new StringBuffer(1024).append(sku).toString();
                    GS60_Android_Main.applet.achievementBits.add(0, coinCount);
                    String rewards = new StringBuffer(1024).append("{\"coins\":").append(coinCount).append("}").toString();
                    // The reward event is sent only for a nonzero count; one of the payment events
                    // below is sent either way.
                    if (coinCount != 0) {
                        com.amazon.aps.ads.c_2 userReward = gi.e(GS60_Android_Main.applet.analytics, "reward:collected", "feature", "store");
                        userReward.h(0L, "is_for_ads");
                        userReward.i("reward_reason", item);
                        userReward.i("reward", rewards);
                        userReward.c();
                    }
                    String price = GS60_Android_Main.applet.purchaseManager.getPriceDecimal(sku);
                    String currency = GS60_Android_Main.applet.purchaseManager.getCurrencyCode(sku);
                    String currencySymbol = GS60_Android_Main.applet.purchaseManager.getCurrencySymbol(sku);
                    String eventLocalRevenueStr = GS60_Android_Main.applet.purchaseManager.getPriceString(sku);
                    GameApplet gameState2 = GS60_Android_Main.applet;
                    // The two payment events differ only in their reason: not_enough_coins when
                    // the deck's notEnoughCoins flag is set, by_user otherwise.
                    if (gameState2.deck.notEnoughCoins) {
                        com.amazon.aps.ads.c_2 paymentComplete = gi.e(gameState2.analytics, "payment:complete", "feature", "store");
                        paymentComplete.i("reason", "not_enough_coins");
                        paymentComplete.i("reward", rewards);
                        paymentComplete.i("price", price);
                        paymentComplete.i("currency", currency);
                        paymentComplete.i("sale_mechanic", "coins");
                        paymentComplete.i("sku", item);
                        paymentComplete.i("transaction_id", orderID);
                        paymentComplete.i("local_currency_code", currency);
                        paymentComplete.i("local_currency_symbol", currencySymbol);
                        paymentComplete.i("local_revenue_gross", eventLocalRevenueStr);
                        paymentComplete.i("local_country", ((PlayState) ((HashMap) GS60_Android_Main.applet.analytics.buffer.c).get("user_country_code")).getLabel());
                        paymentComplete.c();
                    } else {
                        com.amazon.aps.ads.c_2 paymentComplete = gi.e(gameState2.analytics, "payment:complete", "feature", "store");
                        paymentComplete.i("reason", "by_user");
                        paymentComplete.i("reward", rewards);
                        paymentComplete.i("price", price);
                        paymentComplete.i("currency", currency);
                        paymentComplete.i("sale_mechanic", "coins");
                        paymentComplete.i("sku", item);
                        paymentComplete.i("transaction_id", orderID);
                        paymentComplete.i("local_currency_code", currency);
                        paymentComplete.i("local_currency_symbol", currencySymbol);
                        paymentComplete.i("local_revenue_gross", eventLocalRevenueStr);
                        paymentComplete.i("local_country", ((PlayState) ((HashMap) GS60_Android_Main.applet.analytics.buffer.c).get("user_country_code")).getLabel());
                        paymentComplete.c();
                    }
                    GS60_Android_Application.instance.AdjustEventInApp("ADJUST_IAP_EVENT_TOKEN", GS60_Android_Main.applet.purchaseManager.getPriceAmount(sku), currency, orderID);
                } else {
                    GS60_Android_Main.applet.purchaseManager.getClass();
                    // The prefix is 35 characters; matching follows the same rule as the coin
                    // prefix.
                    if (sku != null && (35 >= sku.length() ? "com.renririo.tripeaks.solitaire.rs_".contains(sku) : sku.contains("com.renririo.tripeaks.solitaire.rs_"))) {
                        // Parsing starts at index 35, just after rs_; the value goes to markDirty
                        // and queueAssetDownloads, and this branch sends no revenue event.
                        int digits = MenuScreen2.parseDigits(35, sku);
                        GS60_Android_Main.applet.markDirty(digits);
                        GS60_Android_Main.applet.queueAssetDownloads(digits);
                        GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("IAP_Purchase_Other", null, null);
                    }
                }
            }
            // coinCount grows only for status 1 and only when the search above found a matching
            // card.
            if (statusCode == 1 && cardIndex != -1) {
                GameApplet gameState3 = GS60_Android_Main.applet;
                gameState3.coinCount++;
                int cardId = gameState3.cardIds[cardIndex];
            }
            // Runs for statuses 1 and 2 whatever the item, including ids that match none of the
            // branches above.
            GS60_Android_Main.applet.hasScoredCombo = true;
            GS60_Android_Main.applet.bufferState.syncUserData(1);
        }
    }

    /**
     * Must run before queryProductDetails or handlePurchase, which both call billingClient without
     * a null check; launchPurchaseFlow treats a null client as a failure.
     */
    public final void connectBilling() {
        com.google.common.reflect.o0_2 ownedSkuStore = this.ownedSkuStore;
        Context context = GS60_Android_Main.gs60_android_main;
        // Restore the comma-separated SKU list saved in the billing preferences.
        String savedSkus = context.getSharedPreferences("billing_prefs", 0).getString((String) ownedSkuStore.d, null);
        // The set is replaced on each call, so earlier entries are dropped; a saved value of a,b
        // gives {a, b}, and a missing preference leaves the set empty.
        ownedSkuStore.c = new HashSet<>();
        if (savedSkus != null) {
            for (String savedSku : TextUtils.split(savedSkus, ",")) {
                ((Set) ownedSkuStore.c).add(savedSku);
            }
        }
        BillingClient.Builder newBuilder = BillingClient.newBuilder(GS60_Android_Application.context);
        // With pending purchases enabled, a purchase can arrive in a state other than purchased,
        // and handlePurchase skips those.
        newBuilder.enablePendingPurchases();
        newBuilder.setListener(this);
        com.android.billingclient.api.BillingClient build = newBuilder.build();
        this.billingClient = build;
        // The connection is asynchronous; its outcome goes to the BillingListener.
        build.startConnection(new BillingListener(this));
    }

    public final void handlePurchase(int type, Purchase purchase) {
        // Only the first product id of the purchase is used.
        String sku = purchase.getProducts().get(0);

        // State 1 is the purchased state in Play Billing's PurchaseState; pending and unspecified
        // purchases fall through with no action.
        if (purchase.getPurchaseState() == 1) {
            String orderID = purchase.getOrderId();

            GS60_Android_Main.applet.boardLayout.getClass();
            GS60_Android_Main.applet.purchaseManager.getClass();

            // The remove-ads item is acknowledged and kept; every other item is consumed.
            if ("com.renririo.tripeaks.solitaire.removeads".equalsIgnoreCase(sku)) {
                // For type 2 the reward is applied at once, before acknowledgement; other types
                // are not reported to onPurchaseResult here.
                if (type == 2) {
                    onPurchaseResult(type, sku, orderID);
                }
                // An already acknowledged remove-ads purchase is not acknowledged again.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    PurchaseConsumeListener acknowledgeListener = new PurchaseConsumeListener(this, type, sku, orderID);
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                }
            } else {
                // Other items are consumed only while not yet acknowledged, so an acknowledged one
                // is skipped entirely; the same listener class receives both kinds of result.
                if (!purchase.isAcknowledged()) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    PurchaseConsumeListener consumeListener = new PurchaseConsumeListener(this, type, sku, orderID);
                    billingClient.consumeAsync(consumeParams, consumeListener);
                }
            }
        }
    }

    public final void launchPurchaseFlow(String productId) {
        boolean shouldShowAlert = true;

        // While busy2 is set, shows errorText and returns without touching busy or starting a
        // flow.
        if (GS60_Android_Main.applet.busy2.get()) {
            GameApplet gameState = GS60_Android_Main.applet;
            gameState.showMessageAlert(gameState.errorText);
            return;
        }

        GS60_Android_Main.applet.boardLayout.getClass();
        GS60_Android_Main.applet.scaleX = 8192;
        GS60_Android_Main.applet.scaleY = 8192;
        GS60_Android_Main.applet.scaleXSpan = 8192;
        GS60_Android_Main.applet.cursorX = 8192;
        GS60_Android_Main.applet.busy = true;

        if (this.billingClient != null) {
            try {
                // Details come from productDetailsMap, so queryProductDetails must have returned
                // results for this id.
                ProductDetails productDetails = (ProductDetails) productDetailsMap.get(productId);

                if (productDetails != null) {
                    ArrayList<BillingFlowParams.ProductDetailsParams> productParamsList = new ArrayList<>();
                    BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build();
                    productParamsList.add(productParams);

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productParamsList)
                            .build();

                    // The result of the flow arrives later through onPurchasesUpdated.
                    this.billingClient.launchBillingFlow(GS60_Android_Main.gs60_android_main, billingFlowParams);
                    shouldShowAlert = false;
                } else {
                    shouldShowAlert = true;
                }
            } catch (Exception e) {
                shouldShowAlert = true;
            }
        }

        // A null client, an id missing from productDetailsMap or any exception, including one from
        // a map not yet created, ends here with status 3, which clears busy again.
        if (shouldShowAlert) {
            onPurchaseResult(3, productId, "");
        }
    }

    /**
     * Returns the one-time offer's currency code, or null when the cache or the id's entry is
     * missing.
     */
    public final String getCurrencyCode(String productId) {
        if (skuDetailsCache == null) return null;

        ProductDetails productDetails = (ProductDetails) skuDetailsCache.get(productId);
        if (productDetails == null) return null;

        return productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
    }

    public final String getCurrencySymbol(String productId) {
        if (skuDetailsCache == null) return null;

        ProductDetails productDetails = (ProductDetails) skuDetailsCache.get(productId);
        if (productDetails == null) return null;

        String currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        // Currency.getInstance maps the ISO code to its symbol for the default locale, so USD may
        // give $ in a US locale.
        return Currency.getInstance(currencyCode).getSymbol();
    }

    public final String getPriceString(String productId) {
        if (skuDetailsCache == null) return null;

        ProductDetails productDetails = (ProductDetails) skuDetailsCache.get(productId);
        if (productDetails == null) return null;

        long priceMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        // Whole units and cents from micros: 1990000 gives 1 and 199 % 100 = 99, so 1.99; digits
        // below the cents are cut, not rounded, so 1995000 also gives 1.99.
        String result = String.format("%d.%02d", priceMicros / 1000000L, (priceMicros / 10000L) % 100L);
        return result;
    }

    public final String getFormattedPrice2(String productId) {
        if (skuDetailsCache == null) return null;

        ProductDetails productDetails = (ProductDetails) skuDetailsCache.get(productId);
        if (productDetails == null) return null;

        // Store-formatted price text, including the currency sign; null when details are missing.
        return productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
    }

    public final double getPriceAmount(String productId) {
        if (skuDetailsCache == null) return 0.0d;

        ProductDetails productDetails = (ProductDetails) skuDetailsCache.get(productId);
        if (productDetails == null) return 0.0d;

        // 1990000 micros gives 1.99; 0.0 stands for missing details as well as for a zero price.
        return productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0d;
    }

    public final String getPriceDecimal(String productId) {
        if (skuDetailsCache == null) return null;

        ProductDetails productDetails = (ProductDetails) skuDetailsCache.get(productId);
        if (productDetails == null) return null;

        long priceMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        // Uses the same format and truncation as getPriceString.
        return String.format("%d.%02d", priceMicros / 1000000L, (priceMicros / 10000L) % 100L);
    }

    public final void queryProductDetails() {
        // Marks a query as running and clears any pending request, so isBusy stays true until
        // these flags are reset.
        this.queryInProgress = true;
        this.queryPending = false;

        // The callback of each batch gets this same map and is told whether its batch is the last
        // one.
        HashMap<String, ProductDetails> newSkuCache = new HashMap<>();
        // Until new results arrive, launchPurchaseFlow finds no details and reports failure.
        this.productDetailsMap = new HashMap<>();

        int batchIndex = 0;

        // Query the product ids in batches of at most 999.
        while (this.productIds.size() > batchIndex) {
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            int count = 0;

            while (count < 999 && batchIndex < this.productIds.size()) {
                String productId = (String) this.productIds.get(batchIndex);
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("inapp")
                        .build();

                products.add(product);
                count++;
                batchIndex++;
            }

            // With 2000 ids the batches hold 999, 999 and 2 ids, and only the third is flagged as
            // last; an empty list sends no query at all.
            boolean isLastBatch = batchIndex >= this.productIds.size();

            QueryProductDetailsParams queryParams_ = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build();

            ProductDetailsCallback loadCallback = new ProductDetailsCallback(this, newSkuCache, isLastBatch);
            // Each batch is sent without waiting for the one before, so their callbacks may arrive
            // in any order.
            this.billingClient.queryProductDetailsAsync(queryParams_, loadCallback);
        }
    }

    public final boolean isBusy() {
        if (this.queryInProgress || this.queryPending) {
            return true;
        }
        return false;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Code 0 is success; code 1 is a user cancel, which only shows a toast and does not call
        // onPurchaseResult. Any other error, or a success with a null list, reports status 3 under
        // a placeholder id.
        if (billingResult.getResponseCode() != 0 || list == null) {
            if (billingResult.getResponseCode() == 1) {
                Toast.makeText(GS60_Android_Main.gs60_android_main, "Purchase canceled", 0).show();
            } else {
                onPurchaseResult(3, "bogus_item_id", "");
            }
        } else {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                String purchaseData = purchase.getOriginalJson();
                String signature = purchase.getSignature();
                // If parsing fails, the exception is ignored and the thread gets a null object.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(purchase.getOriginalJson());
                } catch (Exception e) {
                }
                String sku = (String) purchase.getProducts().get(0);
                // Keyed by the first product id; a later purchase of the same id replaces the
                // earlier entry.
                this.purchasesByProduct.put(sku, purchase);
                // Each purchase gets its own named thread, given the signature, the raw JSON, the
                // parsed object and the id; this method does not wait for it and does not call
                // handlePurchase.
                PurchaseValidationThread validationThread = new PurchaseValidationThread(this, signature, purchaseData, jsonObject, sku);
                validationThread.setName("GS60_performServerSideValidation");
                validationThread.start();
            }
        }
    }
}
