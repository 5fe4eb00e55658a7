package com.renririo.tripeaks.solitaire;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.HashMap;
import java.util.List;

/**
 * The answer to one batch of BillingManager's product details query. Moved here from
 * com.ralrero.iab.vast.activity.VastLoadCallback, the merged class it sat in (the game built it
 * as r_2), whose other roles need SDK internals. host is the BillingManager, payload the HashMap
 * that collects the details of all batches, registered whether this is the last batch.
 */
public final class ProductDetailsCallback implements ProductDetailsResponseListener {

    public final Object payload;

    public final Object host;

    public boolean registered;

    public ProductDetailsCallback(BillingManager billingManager, HashMap details, boolean queryInProgress) {
        this.host = billingManager;
        this.payload = details;
        this.registered = queryInProgress;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List details) {
        Object host = this.host;
        Object payload = this.payload;
        if (details != null) {
            for (int index = 0; index < details.size(); ++index) {
                ProductDetails productDetails = (ProductDetails) details.get(index);
                String productId = productDetails.getProductId();
                ((BillingManager) host).productDetailsMap.put(productId, productDetails);
                ((HashMap) payload).put(productDetails.getProductId(), productDetails);
            }
        }

        // registered holds queryInProgress here; only then is the cache handed over and an in-app
        // purchase query started.
        if (this.registered) {
            BillingManager billingManager = (BillingManager) host;
            billingManager.skuDetailsCache = (HashMap) payload;
            billingManager.queryInProgress = false;
            BillingManager manager = GS60_Android_Main.applet.purchaseManager;
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            manager.billingClient.queryPurchasesAsync(params, new BillingListener(manager));
        }
    }
}
