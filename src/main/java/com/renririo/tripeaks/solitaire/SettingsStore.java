/*
 * Holds the state of a popup: five layer images, a short news list, and a hanging texture that
 * swings on a timer. updateNews fills the news lines once, picking one of two sets of three by
 * hasFreeThemes, and adds nothing more until reset clears lineIndex. drawFrame takes a running
 * tick, advances the swing state machine, then draws texture frames 12, 5, 13 and 14 under nested
 * transforms using 14-bit fixed-point values. reset frees the layer tiles and the texture's
 * effects.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

public final class SettingsStore {
    public ImageAsset backLayer;
    public ImageAsset midLayer;
    public ImageAsset frontLayer;
    public ImageAsset topLayer;
    public ImageAsset overlayLayer;
    public int frameOffset;
    public int popupX;
    public int popupY;
    public int originX;
    public int popupWidth;
    public int popupHeight;
    public boolean hasFreeThemes;
    public boolean paused;
    public boolean inSwing;
    public boolean swingRight;
    public int lastSwingTime;
    public int baseY;
    public int scale;
    public int angle;
    public AnimationState texture;
    /**
     * Five slots, but at most three are filled, and only indices 0 to 3 are cleared.
     */
    public final String[] newsLines = new String[5];
    public int newsCount;
    public int lineIndex;
    public boolean loaded;

    public SettingsStore() {
        new Scroller();
        newsCount = 0;
        for (int i = 0; i < 4; i++) {
            newsLines[i] = null;
        }
        lineIndex = 0;
        loaded = false;
    }

    /**
     * Fills lines only while lineIndex is 0; either branch adds exactly three, leaving lineIndex
     * at 3, so later calls add nothing until reset. difficulty is zeroed on every call.
     */
    public final void updateNews() {
        if (lineIndex == 0) {
            boolean newThemes = hasFreeThemes;
            int added = 0;
            if (newThemes && lineIndex < 4) {
                newsLines[lineIndex++] = "Free starter Themes!";
                added++;
            }
            if (newThemes && lineIndex < 4) {
                newsLines[lineIndex++] = "New Animated Achievement Stickers! ";
                added++;
            }
            if (newThemes && lineIndex < 4) {
                newsLines[lineIndex++] = "Exclusive Team and Solo Leaderboards!";
                added++;
            }
            if (!newThemes && lineIndex < 4) {
                newsLines[lineIndex++] = "Klondike rule change: You can now pull cards down from the Foundation!";
                added++;
            }
            if (!newThemes && lineIndex < 4) {
                newsLines[lineIndex++] = "NEW fast card speed option in Settings!";
                added++;
            }
            if (!newThemes && lineIndex < 4) {
                newsLines[lineIndex++] = "Updated tutorials!";
                added++;
            }
            if (lineIndex == 0 || added == 0) {
                newsCount = 0;
            }
            if (newThemes && GS60_Android_Main.applet.dirtyLayout) {
                newsCount = 0;
            }
        }
        GS60_Android_Main.applet.difficulty = 0;
    }

    public final void drawFrame(int tick) {
        GS60_Android_Main.applet.animations.setFrame(texture, 5);
        GS60_Android_Main.applet.animations.getBounds(texture);
        GS60_Android_Main.applet.animations.getBounds(texture);
        GS60_Android_Main.applet.animations.getBounds(texture);
        // bx is the low 16 bits of the frame-5 bounds value, read as a signed short.
        short bx = (short) (GS60_Android_Main.applet.animations.getBounds(texture) >> 0);
        GameApplet applet = GS60_Android_Main.applet;
        int rowH = applet.screenHeight2 >> 3;
        // lineH scales bx by scale in 14-bit fixed point, then by 700/938: bx 100 at scale 16384
        // gives 100, then 74. It is the step of the strip loop below.
        int lineH = ((int) ((long) (bx << 14) * scale >> 14) >> 14) * 700 / 938;
        int x = androidx.concurrent.futures.a_2.a(popupWidth, 88, 100, popupX);
        int y = gi.A(popupHeight, 237, 1121, popupY, rowH);
        int ly = -rowH;

        int slideShift;
        int sideShift;
        boolean active;
        // Paused means no motion; idle starts a swing once more than 3000 ticks pass since
        // lastSwingTime. During a swing both shifts follow enveloped sines of t, the time since it
        // began, and ending it stamps lastSwingTime so the next swing waits another 3000.
        if (!paused) {
            if (inSwing) {
                int start = lastSwingTime;
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
                int t;
                int dur;
                // Starting a swing here sets swingRight to false; the right branch waits 500 ticks
                // before moving and lasts 5500 instead of 6000.
                if (swingRight) {
                    t = tick - 500;
                    if (t >= 0) {
                        int amp = GameApplet.envelope(682, t, 550, 1650, 5500);
                        int phase = t << 14;
                        // The slide phase advances 8192 units every 600 ticks, so t 300 gives
                        // 4096; the wobble advances 8192 every 150 ticks and stops after 2200
                        // ticks.
                        slideShift = (int) ((long) GS60_Android_Main.applet.sineFixed((int) (phase / 600 * 8192L >> 14) + 4096) * amp >> 14);
                        if (t < 2200) {
                            int wobbleAmp = GameApplet.envelope(682, t, 220, 440, 2200);
                            sideShift = (int) ((long) GS60_Android_Main.applet.sineFixed((int) (phase / 150 * 8192L >> 14)) * wobbleAmp >> 14);
                            active = true;
                        } else {
                            sideShift = 0;
                            active = false;
                        }
                    } else {
                        slideShift = 0;
                        sideShift = 0;
                        active = false;
                    }
                    dur = 5500;
                } else {
                    t = tick - start;
                    int amp = GameApplet.envelope(318, t, 600, 1800, 6000);
                    int phase = t << 14;
                    slideShift = (int) ((long) GS60_Android_Main.applet.sineFixed(8192 - (int) (phase / 600 * 8192L >> 14)) * amp >> 14);
                    if (t < 2400) {
                        int wobbleAmp = GameApplet.envelope(682, t, 240, 480, 2400);
                        sideShift = (int) ((long) GS60_Android_Main.applet.sineFixed((int) (phase / 150 * 8192L >> 14)) * wobbleAmp >> 14);
                        active = true;
                    } else {
                        sideShift = 0;
                        active = false;
                    }
                    dur = 6000;
                }
                if (t > dur) {
                    lastSwingTime = tick;
                    inSwing = false;
                }
            } else {
                // idle: start a new swing every 3 seconds
                if (tick - lastSwingTime > 3000) {
                    lastSwingTime = tick;
                    inSwing = true;
                    swingRight = false;
                }
                sideShift = 0;
                slideShift = 0;
                active = false;
            }
        } else {
            sideShift = 0;
            slideShift = 0;
            active = false;
        }
        if (active) {
            if (16 < GS60_Android_Main.applet.frameDelay) {
                GS60_Android_Main.applet.frameDelay = 16;
            }
            // While active, the enveloped wobble is replaced by a sine of fixed amplitude 682
            // advancing 8192 units every 200 ticks, counted from tick 1000.
            sideShift = (int) (GS60_Android_Main.applet.sineFixed((int) (((tick - 1000) << 14) / 200 * 8192L >> 14)) * 682L >> 14);
        }
        // Two transforms are pushed: one about (x, 0) at unit scale with -slideShift, then one
        // about (x, y) at scale with sideShift. Only the second is popped after frame 12; the
        // first stays for everything below and is removed by the final extra popMatrix.
        int xFixed = x << 14;
        GS60_Android_Main.applet.renderer.transformAround(16384, 16384, xFixed, 0, -slideShift);
        int yFixed = y << 14;
        GS60_Android_Main.applet.renderer.transformAround(scale, scale, xFixed, yFixed, sideShift);
        GS60_Android_Main.applet.animations.setFrame(texture, 12);
        GS60_Android_Main.applet.animations.drawInstance(texture, x, y, 3);
        GS60_Android_Main.applet.renderer.popMatrix();

        // by scales yFixed by the sine at slideShift + 4096 and adds baseY; the scissor height is
        // clamped at 0.
        int by = ((int) ((long) yFixed * GS60_Android_Main.applet.sineFixed(slideShift + 4096) >> 14) >> 14) + baseY;
        GS60_Android_Main.applet.renderer.setScissor(0, 0, GS60_Android_Main.applet.screenHeight, by < 0 ? 0 : by, 0);
        GS60_Android_Main.applet.animations.setFrame(texture, 5);
        GS60_Android_Main.applet.animations.getBounds(texture);
        GS60_Android_Main.applet.animations.getBounds(texture);
        GS60_Android_Main.applet.animations.getBounds(texture);
        bx = (short) (GS60_Android_Main.applet.animations.getBounds(texture) >> 0);
        // Repeats frame 5 every lineH from -rowH until y, each copy shifted by bx.
        for (int bw = ly; bw < y; bw += lineH) {
            GS60_Android_Main.applet.renderer.transformAround(scale, scale, xFixed, bw << 14, 0);
            GS60_Android_Main.applet.animations.drawInstance(texture, x, bw + bx, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        GS60_Android_Main.applet.renderer.disableScissor();
        GS60_Android_Main.applet.renderer.transformAround(scale, scale, xFixed, yFixed, 0);
        GS60_Android_Main.applet.animations.setFrame(texture, 13);
        GS60_Android_Main.applet.animations.drawInstance(texture, x, y, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.transformAround(scale, scale, xFixed, yFixed, -sideShift);
        GS60_Android_Main.applet.animations.setFrame(texture, 14);
        GS60_Android_Main.applet.animations.drawInstance(texture, x, y, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Releases tiles of each non-null layer and clears the news and lineIndex so updateNews
     * refills them. Texture effects are released only when loaded, and that flag is cleared so a
     * second reset skips them.
     */
    public final void reset() {
        if (backLayer != null) {
            backLayer.releaseTiles();
        }
        if (midLayer != null) {
            midLayer.releaseTiles();
        }
        if (frontLayer != null) {
            frontLayer.releaseTiles();
        }
        if (topLayer != null) {
            topLayer.releaseTiles();
        }
        if (overlayLayer != null) {
            overlayLayer.releaseTiles();
        }
        for (int i = 0; i < 4; i++) {
            newsLines[i] = null;
        }
        lineIndex = 0;
        if (loaded) {
            loaded = false;
            GS60_Android_Main.applet.animations.releaseEffects(texture);
        }
    }

}
