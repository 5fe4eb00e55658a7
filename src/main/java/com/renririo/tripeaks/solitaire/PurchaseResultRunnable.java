/*
 * Carries one validation outcome from PurchaseValidationThread to the UI thread. There it is
 * routed to BillingManager either as a final result or as a retryable report that carries the
 * order id.
 */
package com.renririo.tripeaks.solitaire;

import com.android.billingclient.api.Purchase;

public final class PurchaseResultRunnable implements Runnable {
    public final PurchaseValidationThread thread;
    public final int resultCode;
    public final boolean retryable;

    public PurchaseResultRunnable(PurchaseValidationThread purchasevalidationthread, int i, boolean flag) {
        thread = purchasevalidationthread;
        resultCode = i;
        retryable = flag;
    }

    @Override
    public final void run() {
        // Final outcomes go to handlePurchase with the stored Purchase; retryable ones are
        // reported only when suppressReport is off.
        if (!retryable) {
            thread.billingManager.handlePurchase(resultCode, (Purchase) thread.billingManager.purchasesByProduct.get(thread.purchaseKey));
        } else if (!thread.suppressReport) {
            // Needs purchaseKey to map to a Purchase in purchasesByProduct, since the order id is
            // read from it directly.
            String s = ((Purchase) thread.billingManager.purchasesByProduct.get(thread.purchaseKey)).getOrderId();
            thread.billingManager.onPurchaseResult(resultCode, thread.purchaseKey, s);
        }
    }
}
