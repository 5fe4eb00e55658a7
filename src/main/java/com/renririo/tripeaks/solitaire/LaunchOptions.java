package com.renririo.tripeaks.solitaire;

/**
 * Options of this launch that the screens read. Only the intro delay of the win screen is used
 * (YouWinScreen.onUpdate): non-zero holds its panels back by 500 ms. Nothing in the game sets it,
 * so it keeps its default, no delay.
 */
final class LaunchOptions {
    static int introDelayMode;

    static int getIntroDelayMode() {
        return introDelayMode;
    }
}
