package com.renririo.tripeaks.solitaire;

/**
 * The rate-the-app prompt (applet.ratePrompt). The end screen of a won game (TriPeaksGameState)
 * requests it when no promo is pending, and only until it has been shown once; the applet's frame
 * then shows it (update).
 */
public final class RatePrompt {

    public boolean shown;
    public boolean requested;

    /**
     * Called once a frame by the applet, after the screen's update. A request is taken at once: on
     * the end screen of a won game (the end screen asks after a lost one too), on every third won
     * game (rateCounter, which counts the wins while the player hasn't rated, has wrapped to 0), while the player has neither rated nor declined (rated) and the prompt hasn't
     * been shown in this run, it opens as the alert the promo opens (TriPeaksGameState), whose
     * answers MenuScreen2.handleAction takes: -11 rate, -12 later, -13 never. Its buttons are
     * texts 963-965 of the text table; the message's id is not in the tree, so it stays empty, as
     * text from the absent tables does.
     */
    public final void update() {
        if (!this.requested) {
            return;
        }
        this.requested = false;
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase game = applet.currentGame;
        if (this.shown || applet.rated || applet.rateCounter != 0 || game == null || !game.gameWon) {
            return;
        }
        GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
        if (main == null) {
            return;
        }
        this.shown = true;
        StringBuffer buffer = new StringBuffer(32767);
        String[] options = new String[3];
        for (int i = 0; i < 3; i++) {
            buffer.setLength(0);
            applet.cardPlacer.appendString(buffer, 963 + i);
            options[i] = buffer.toString();
        }
        main.createAlert(-10, null, "", options[0], 0, 0, -11, options[1], 0, 0, -12, options[2], 0, 0, -13);
    }
}
