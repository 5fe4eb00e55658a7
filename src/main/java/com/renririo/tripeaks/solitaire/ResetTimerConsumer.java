/*
 * Callback that unboxes the Boolean result without using it, then restarts the owner screen's
 * timing: lastActiveTime becomes now, adState 0 and breakStartTime 0.
 */
package com.renririo.tripeaks.solitaire;

public final class ResetTimerConsumer implements GS60_Android_Consumer {
    public final BaseScreen owner;

    public ResetTimerConsumer(BaseScreen s) {
        owner = s;
    }

    @Override
    public final void accept(Object o) {
        Boolean result = (Boolean) o;
        result.booleanValue();
        this.owner.lastActiveTime = System.currentTimeMillis();
        this.owner.adState = 0;
        this.owner.breakStartTime = 0L;
    }
}
