/*
 * Callback that shows the BonusPanel's currentScreen through the applet, whatever Boolean value it
 * receives. Only the cast to Boolean depends on the result.
 */
package com.renririo.tripeaks.solitaire;

public final class TextDisplayConsumer implements GS60_Android_Consumer {
    public final BonusPanel target;

    public TextDisplayConsumer(BonusPanel player) {
        this.target = player;
    }

    @Override
    public final void accept(Object res) {
        Boolean ignored = (Boolean) res;
        BonusPanel p = target;
        p.getClass();
        GS60_Android_Main.applet.showScreen(p.currentScreen);
    }
}
