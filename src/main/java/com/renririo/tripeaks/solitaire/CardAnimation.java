package com.renririo.tripeaks.solitaire;

/**
 * The card animation of the play screen (applet.cardAnimation). While it runs, the results panel
 * closes itself when it would open over the play screen.
 */
public final class CardAnimation {

    public boolean running;
}
