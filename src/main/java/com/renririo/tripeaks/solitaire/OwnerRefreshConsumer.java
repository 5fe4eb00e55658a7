/*
 * Callback that, for any result, casts it to Boolean and asks the applet to refresh the owner's
 * own owner.
 */
package com.renririo.tripeaks.solitaire;

public final class OwnerRefreshConsumer implements GS60_Android_Consumer {
    public final GameState owner;
    public OwnerRefreshConsumer(GameState s) {
        owner = s;
    }

    @Override
    public final void accept(Object o) {
        Boolean result = (Boolean) o;
        GS60_Android_Main.applet.refresh(owner.owner);
    }
}
