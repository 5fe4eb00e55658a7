/*
 * Receives a Boolean from a consumer callback and acts on the target game: true starts its next
 * round, and false restores rewardTutorial to defaultTutorial.
 */
package com.renririo.tripeaks.solitaire;

public final class ProductBillingCallback implements GS60_Android_Consumer {
    public final TriPeaksVariant target;

    public ProductBillingCallback(TriPeaksVariant target) {
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        TriPeaksGameBase triPeaksVariant = this.target;
        // The argument must be a non-null Boolean; any other value makes the cast or the unboxing
        // throw.
        boolean isPurchaseIntended = ((Boolean) obj).booleanValue();
        triPeaksVariant.getClass();
        if (isPurchaseIntended) {
            triPeaksVariant.nextRound();
        } else {
            triPeaksVariant.rewardTutorial = triPeaksVariant.defaultTutorial;
        }
    }
}
