/*
 * Base for game screens: subclasses override the empty input, update and lifecycle hooks, and the
 * class tracks how long the player has been idle. checkCommercialBreak keeps its progress across
 * calls in adState, lastActiveTime and breakStartTime. Once the "inactive_out_game" ad point is
 * enabled and its idle limit has passed, it either skips that break or draws a fading "Commercial
 * Break" overlay and, after 2000 ms, requests an interstitial.
 */
package com.renririo.tripeaks.solitaire;

public abstract class BaseScreen {
    public int screenId;
    public int screenFlags;
    public boolean paused = false;
    /**
     * 0 idle, 1 overlay drawing, 2 interstitial requested; at 2 checkCommercialBreak returns at
     * once.
     */
    public int adState = 0;
    public long lastActiveTime = System.currentTimeMillis();
    public long breakStartTime = 0L;

    public void onResume() {
    }

    // Start hook: right after onTick, when the screen is shown (GameApplet.showScreen) or resumed
    // (GameRenderer).
    public void onPause() {
    }

    public void onKeyDown(int action) {
    }

    public void onKeyUp(int action) {
    }

    public void onTouch(int index) {
    }

    public void onUpdate() {
    }

    // Screen entry hook: kind 1 when the screen is shown afresh, 0 when it is resumed.
    public void onTick(int kind) {
    }

    public final void resetIdleTimer() {
        lastActiveTime = System.currentTimeMillis();
        breakStartTime = 0L;
    }

    // Shows a "Commercial Break" overlay and then an ad after a period of inactivity.
    public final void checkCommercialBreak() {
        boolean a;
        SequenceReader r = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
        a = r == null ? false : r.enabled;

        int s;
        r = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
        // Idle limit in seconds, 30 without config: more than 30000 ms since lastActiveTime
        // triggers a break.
        s = r == null ? 30 : r.count;

        boolean b;
        long l = System.currentTimeMillis();
        b = l - lastActiveTime > s * 1000;
        if (!a || !b || adState == 2) {
            return;
        }

        int idx;
        r = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
        idx = r == null ? -1 : r.peek();
        // A next value of 0 skips this break: the timer restarts and the reader advances to its
        // next value.
        if (idx == 0) {
            lastActiveTime = System.currentTimeMillis();
            r = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("inactive_out_game");
            if (r != null) {
                r.advance();
            }
        } else {
            boolean hasAds;
            // An ad counts as ready only when the player is not ad-free, slot 7 is not 1, and the
            // primary ad has phase 2 and elapsed 0; otherwise the timer just restarts.
            if (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) {
                hasAds = false;
            } else {
                RewardCollector rc = GS60_Android_Main.applet.adManager.primaryAd;
                hasAds = rc.phase == 2 && rc.elapsed == 0;
            }

            if (!hasAds) {
                lastActiveTime = System.currentTimeMillis();
            } else {
                adState = 1;

                if (breakStartTime == 0L) {
                    breakStartTime = System.currentTimeMillis();
                }
                long elapsed = System.currentTimeMillis() - breakStartTime;
                // Fade rises over 500 ms then holds: 250 ms gives 250 * 192 / 500 = 96, and 500 ms
                // or more gives 192.
                long alpha = elapsed < 500L ? elapsed : 500;

                GS60_Android_Main.applet.fadeScreen((int)(alpha * 192L / 500L));

                int w = GS60_Android_Main.applet.screenHeight;
                int h = GS60_Android_Main.applet.screenHeight2;
                int dw, dh;

                if (w < h) {
                    dw = w / 2;
                    dh = h * 2 / 3;
                } else {
                    dw = w / 2;
                    dh = h;
                }
                GS60_Android_Main.applet.drawBatch.tint(0, 0xa8a0ab);
                GS60_Android_Main.applet.drawText(dw / 2, dh / 2, w / 2, GS60_Android_Main.applet.colorScheme.height, "Commercial Break", 1);

                GS60_Android_Main.applet.hintCount = 0;
                // After 2000 ms, state 2 stops further drawing; if ads were turned off meanwhile,
                // the break is cancelled back to state 0 instead.
                if (elapsed > 2000L) {
                    adState = 2;

                    if (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) {
                        lastActiveTime = System.currentTimeMillis();
                        adState = 0;
                        breakStartTime = 0L;
                    } else {
                        GS60_Android_Main.applet.adManager.showInterstitial("inactive_out_game", new ResetTimerConsumer(this));
                    }
                }
            }
        }
    }

    public void onAction(int action) {
    }

    public void onHide() {
    }

    public void onBack(int action) {
    }
}
