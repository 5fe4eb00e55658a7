/*
 * Callback for a Boolean result on a TriPeaksVariant. true calls nextRound; false resets
 * rewardTutorial to defaultTutorial. A null result throws when it is unboxed.
 */
package com.renririo.tripeaks.solitaire;

public final class BooleanResultConsumer implements GS60_Android_Consumer {
    public final TriPeaksVariant target;

    public BooleanResultConsumer(TriPeaksVariant variant) {
        this.target = variant;
    }

    @Override
    public final void accept(Object res) {
        Boolean value = (Boolean) res;
        TriPeaksGameBase g = target;
        g.getClass();
        if (value) {
            g.nextRound();
        } else {
            g.rewardTutorial = g.defaultTutorial;
        }
    }
}
