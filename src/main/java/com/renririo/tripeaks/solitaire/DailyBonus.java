package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

/**
 * The screen that counts up a reward (applet.httpHelper): collecting reward kind 5 raises n and
 * starts the count towards targetValue (showing, with frame and offset back at 0). The home screen
 * opens it after a won round (HomeScreen.advancePendingScreen, openMode 5); mode is where it was
 * opened from, 21 over the play screen (menuScreen), anything else over home: Back returns there
 * and ResultsPanel attaches its panel there. While it is up (active) the count runs: offset rises
 * to targetValue in COUNT_MS, and targetValue is then granted as coins (stat 0, where
 * RewardCollector pays coins). Back, the key or its button, ends a running count with the grant
 * and closes. Its Watch button (3, drawn while no count runs) asks for its rewarded ad (AD_POINT,
 * whose reward is of kind 5) as the end screen asks for rewarded_PG_double.
 */
public final class DailyBonus extends BaseScreen {

    // The length of the count-up in ms.
    public static final int COUNT_MS = 1500;
    // The counter's rewarded ad point (the tree names none; remote_config_defaults.xml holds it).
    public static final String AD_POINT = "rewarded_DB_bonus";

    public int mode;
    public int openMode;
    public boolean active;
    public int n;
    public boolean showing;
    public int frame;
    public int offset;
    public int targetValue;
    public ImageAsset panelImage;

    @Override
    public final void onTick(int kind) {
        resetIdleTimer();
        if (kind == 1) {
            this.active = true;
            this.mode = this.openMode;
        }
    }

    @Override
    public final void onUpdate() {
        GameApplet applet = GS60_Android_Main.applet;
        if (this.showing) {
            this.frame += applet.frameDelta;
            if (this.targetValue <= 0) {
                // Nothing to count to (the A/B value 48 is 0 or less).
                this.showing = false;
            } else if (this.frame >= COUNT_MS) {
                this.grant();
            } else {
                this.offset = (int) ((long) this.targetValue * this.frame / COUNT_MS);
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
            }
        }
        applet.drawMenuBackground();
        int previousMode = applet.setDrawMode(15, false);
        applet.drawBackButton(2, this.mode == 21 ? "Back" : "Home");
        // A window in the middle of the screen with the count in it.
        this.panelImage = applet.reload(this.panelImage, "/m2_window_inside_fill_color.png");
        int w = applet.screenHeight;
        int h = applet.screenHeight2;
        int panelW = w * 8 / 10;
        int panelH = panelW * 6 / 10;
        int panelX = (w - panelW) / 2;
        int panelY = (h - panelH) / 2;
        ImageAsset img = this.panelImage;
        applet.drawNinePatch(img, panelX, panelY, panelW, panelH, img.width, img.height, img.width / 3, img.height / 3, 0, 1, 16777215, 16384);
        applet.drawBatch.tint(0, 5251842);
        applet.drawText(panelX, panelY + panelH / 8, panelW, panelH / 5, "Reward", 1);
        StringBuffer count = new StringBuffer(32);
        GameApplet.appendNumber(count, this.offset);
        applet.drawText(panelX, panelY + panelH * 4 / 10, panelW, panelH * 3 / 10, count.toString(), 1);
        if (!this.showing) {
            applet.drawLabelButton("Watch", 3, panelX + panelW / 4, panelY + panelH, panelW / 2, panelH / 4, panelW / 3, panelH / 8, 0x7FD77F);
        }
        applet.setDrawMode(previousMode, true);
    }

    // The count has reached targetValue: it is paid as coins, once.
    public final void grant() {
        GameApplet applet = GS60_Android_Main.applet;
        this.showing = false;
        this.offset = this.targetValue;
        applet.achievementBits.add(0, this.targetValue);
        applet.saveStats();
    }

    @Override
    public final void onTouch(int id) {
        if (id == 3) {
            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "button:clicked", "feature", "game");
            event.i("popup_type", AD_POINT);
            event.i("action", "watch_ad");
            event.c();
            if (GS60_Android_Main.applet.adManager.wouldShow(AD_POINT)) {
                GS60_Android_Main.applet.showRewardedAd(0, 5, AD_POINT);
            }
            return;
        }
        if (id != 2) {
            return;
        }
        if (this.showing && this.targetValue > 0) {
            this.grant();
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.soundPlayer.playSound(applet.backSound, 1);
        applet.startTransition(5, 300, 1);
        applet.showScreen(this.mode == 21 ? applet.menuScreen : applet.actionState);
    }

    // Leaving: the counter is no longer up, and its image goes.
    @Override
    public final void onKeyDown(int key) {
        if (key == 1) {
            this.active = false;
            this.flushPending();
        }
    }

    /** Called in GameRenderer's release pass and on leaving: the panel image's tiles go. */
    public final void flushPending() {
        if (this.panelImage != null) {
            this.panelImage.releaseTiles();
        }
    }
}
