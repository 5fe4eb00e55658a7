package com.renririo.tripeaks.solitaire;

/**
 * A screen with tabs (applet.boardStateScreen), opened from another screen, which it records in
 * currentScreen; when a shown ad ends (ValueHandler) it passes on to that screen. Its openers:
 * home's shop button (17103) and promo thumbnail (17104, with every tab marked), the social
 * overlay's 51005 (every tab marked). It draws the menu background, its back button (17520) and
 * its four tabs (17521-17524), the shown one lit and the marked ones (dirtyTabMask, a bit a tab)
 * with a mark that showing the tab clears. What the tabs list is not in the tree (the store
 * layout tables that the openers wait on, applet.cardIds, are never filled), so they show nothing
 * more. Back and the back button leave through the exit interstitial, as the settings, leaderboard
 * and sticker screens do.
 */
public final class BoardState extends BaseScreen {

    public static final int BACK_BUTTON = 17520;
    public static final int FIRST_TAB = 17521;
    public static final int TABS = 4;

    public BaseScreen currentScreen;
    public int tabIndex;
    /** 15 when opened with the delete option, 0 otherwise. */
    public int dirtyTabMask;
    /** Cleared by the store's onPause and by every purchase result; nothing sets or reads it in the tree. */
    public boolean ready;

    /** Holds no images of its own in the tree; called in GameRenderer's release pass. */
    public final void releaseImages() {
    }

    @Override
    public final void onTick(int kind) {
        if (kind == 1) {
            if (this.tabIndex < 0 || this.tabIndex >= TABS) {
                this.tabIndex = 0;
            }
            this.dirtyTabMask &= ~(1 << this.tabIndex);
        }
    }

    @Override
    public final void onTouch(int id) {
        // 2 is Back.
        if (id == 2 || id == BACK_BUTTON) {
            this.leave();
        } else if (id >= FIRST_TAB && id < FIRST_TAB + TABS) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.soundPlayer.playSound(applet.selectSound, 1);
            this.tabIndex = id - FIRST_TAB;
            this.dirtyTabMask &= ~(1 << this.tabIndex);
        }
    }

    /**
     * The exit interstitial, then ValueHandler shows currentScreen. Ad free, or with no such ad
     * point in the remote config (showInterstitial then never answers), it returns at once.
     */
    public final void leave() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.soundPlayer.playSound(applet.backSound, 1);
        applet.startTransition(5, 300, 1);
        ValueHandler done = new ValueHandler(this);
        if (applet.adFree || applet.slotValue(7) == 1
                || GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("popup_exit") == null) {
            done.accept(Boolean.FALSE);
        } else {
            applet.adManager.showInterstitial("popup_exit", done);
        }
    }

    /** The tabs in a row under the back button, across the screen's width. */
    @Override
    public final void onUpdate() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.drawMenuBackground();
        applet.drawBackButton(BACK_BUTTON, "");
        int w = applet.screenHeight;
        int size = (w < applet.screenHeight2 ? w : applet.screenHeight2) / 8;
        int top = size * 3 / 2;
        int gap = size / 8;
        int tabW = (w - gap * (TABS + 1)) / TABS;
        for (int i = 0; i < TABS; i++) {
            int x = gap + i * (tabW + gap);
            // The shown tab lit, the others dim.
            applet.drawLabelButton("", FIRST_TAB + i, x, top, tabW, size, tabW * 8 / 10, size * 6 / 10,
                    i == this.tabIndex ? 0xFFFFFF : 0x808080);
            if ((this.dirtyTabMask & 1 << i) != 0) {
                int saved = applet.drawColor;
                applet.drawColor = 0xE04040;
                applet.drawQuad(x + tabW - size / 3, top, size / 3, size / 3);
                applet.drawColor = saved;
            }
        }
    }
}
