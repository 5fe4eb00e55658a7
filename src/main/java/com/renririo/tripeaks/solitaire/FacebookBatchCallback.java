/*
 * Graph API batch callback whose completion handler does nothing.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.GraphRequestBatch;

public final class FacebookBatchCallback implements GraphRequestBatch.Callback {
   @Override
   public final void onBatchCompleted(GraphRequestBatch batch) {
   }
}
