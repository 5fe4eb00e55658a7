/*
 * Receives Play Billing client callbacks on behalf of a BillingManager. When setup finishes, it
 * runs the product-details query that the manager left pending. Each purchase from a successful
 * purchases query goes to handlePurchase with 2 as its first argument.
 */
package com.renririo.tripeaks.solitaire;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class BillingListener implements BillingClientStateListener, PurchasesResponseListener {

    public final BillingManager manager;

    public BillingListener(BillingManager billingManager) {
        this.manager = billingManager;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        BillingManager manager = this.manager;
        // Setup finishing does nothing unless a query was queued, and the setup result code is not
        // checked here.
        if (manager.queryPending) {
            manager.queryProductDetails();
        }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // Code 0 is BillingResponseCode.OK. Any other code, or a null list, drops the whole
        // response.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                this.manager.handlePurchase(2, purchase);
            }
        }

    }

    @Override
    public final void onBillingServiceDisconnected() {
    }
}
