/*
 * Relays the result of a billing consume or acknowledge call back to
 * BillingManager.onPurchaseResult. Both callbacks behave the same way. Response code 0 (OK)
 * forwards the stored request id, token and purchase data. Any other code reports id 3 with the
 * token and empty data.
 */
package com.renririo.tripeaks.solitaire;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class PurchaseConsumeListener implements ConsumeResponseListener, AcknowledgePurchaseResponseListener {
    public final BillingManager owner;
    public final int requestId;
    public final String purchaseToken;
    public final String purchaseData;

    public PurchaseConsumeListener(BillingManager owner, int requestId, String purchaseToken, String purchaseData) {
        this.owner = owner;
        this.requestId = requestId;
        this.purchaseToken = purchaseToken;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            owner.onPurchaseResult(requestId, purchaseToken, purchaseData);
        } else {
            owner.onPurchaseResult(3, purchaseToken, "");
        }
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String consumedToken) {
        if (billingResult.getResponseCode() == 0) {
            owner.onPurchaseResult(requestId, purchaseToken, purchaseData);
        } else {
            owner.onPurchaseResult(3, purchaseToken, "");
        }
    }
}
