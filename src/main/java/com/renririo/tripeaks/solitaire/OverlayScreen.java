package com.renririo.tripeaks.solitaire;

/**
 * A screen shown over the others (applet.overlayScreen). While it is current and blocking, the
 * screens below draw nothing.
 */
public final class OverlayScreen extends BaseScreen {

    public boolean blocking;
}
