/*
 * Callback that zeroes a BankrollState's busy flag and elapsed time, then sets the current game's
 * reward tutorial back to its default.
 */
package com.renririo.tripeaks.solitaire;

// consumer that resets BankrollState
public final class ResetStateConsumer implements GS60_Android_Consumer {

    public final BankrollState owner;

    public ResetStateConsumer(BankrollState owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object arg) {
        // A non-Boolean argument fails this cast, and a null one fails the unboxing below.
        Boolean destroyed = (Boolean) arg;
        BankrollState self = this.owner;
        // the flag's value itself is not used
        destroyed.booleanValue();
        self.busyFlag = 0;
        self.elapsedMillis = 0L;
        TriPeaksGameBase card = GS60_Android_Main.applet.currentGame;
        card.rewardTutorial = card.defaultTutorial;
    }
}
