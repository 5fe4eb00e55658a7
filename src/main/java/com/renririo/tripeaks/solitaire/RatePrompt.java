package com.renririo.tripeaks.solitaire;

/**
 * The rate-the-app prompt (applet.ratePrompt). The home screen requests it when no promo is
 * pending, and only until it has been shown once.
 */
public final class RatePrompt {

    public boolean shown;
    public boolean requested;
}
