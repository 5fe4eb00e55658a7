/*
 * Implements the Graph batch callback so a finished request batch is simply ignored.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.GraphRequestBatch;

public final class EmptyBatchCallback implements com.facebook.GraphRequestBatch.Callback {
   @Override
   public final void onBatchCompleted(GraphRequestBatch batch) {
   }
}
