/*
 * Drives the win celebration overlay. loadConfig reads you_win_master.json, picks a released
 * screen at random while avoiding the one shown last, and fills the per-object keyframe tables.
 * tick then runs once per frame while currentIndex is non-negative: it dims the board, loads on
 * first need the sheets, particle effects or images the chosen screen uses, waits out waitFrames,
 * and then either calls updateAndDraw for the hand-built layouts (screen type 1) or eases the
 * templated objects through lead-in, hold and lead-out. updateAndDraw recomputes the shared layout
 * fields (panelScale, panelSize, scoreOffset, centerY, rowY) before dispatching to the rope, sign,
 * ray, firework and glow helpers. releaseAssets and unloadAnimations free everything and make
 * isActive false again.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * Fixed-point rules used throughout: 16384 stands for 1.0 (Q14), and pixel coordinates are shifted
 * left by 14 before they reach the renderer. Angles passed to GameApplet.sineFixed use 8192 for a
 * half turn, as the repeated (degrees << 14) / 180 * 8192 >> 14 conversion shows, so 4096 is a
 * quarter turn and adding 4096 turns the sine into a cosine. Every transformAround call is matched
 * by exactly one popMatrix, so nested transforms must be unwound in reverse order.
 */
public final class YouWinScreen {
    /**
     * Set once a decaying banner swing in drawScoreBanner or drawScoreBanner2 has computed to
     * exactly zero after its main window; while it is true those methods stop computing the swing.
     * It is cleared only when updateAndDraw restarts its clock, which happens when startMillis is
     * 0.
     */
    public boolean swingSettled;
    /**
     * Created and loaded on first use by drawSparkle; unloadAnimations calls releaseTiles on it
     * but keeps the object, and the next draw loads the image again whenever loaded is false.
     */
    public ImageAsset starGlowLarge;
    public ImageAsset starGlowSmall;
    public ImageAsset sparkImage;
    public ImageAsset centerGlowRed;
    public ImageAsset centerGlowBlack;
    /**
     * Q14 scale applied to every youwin sprite and rope tile. updateAndDraw recomputes it each
     * frame from the frame-4 bounds of mainAnimation, so the panel keeps a fixed share of the
     * screen after a resize or rotation.
     */
    public int panelScale;
    /**
     * Reference length in pixels; most offsets, drops and sizes are expressed as percentages of
     * it, so changing how it is derived moves almost every element.
     */
    public int panelSize;
    /**
     * Vertical resting point of the main sign or badge. updateAndDraw writes it for layouts 1 and
     * 2, and drawCenterSign and drawScoreBanner read it.
     */
    public int centerY;
    /**
     * Elapsed time at which the badge swing in drawScoreBanner ended. A value of 0 means the swing
     * is still running; loadConfig resets it to 0 when winType 2 is chosen.
     */
    public int swingStopTime;
    /**
     * Vertical anchor for particles: layouts 1 and 2 set it in updateAndDraw, and drawScoreBanner2
     * sets it for layout 3 after the particles for that frame were already drawn.
     */
    public int rowY;
    /**
     * Extra downward shift added to the drops. updateAndDraw resets it to 0 at the start of every
     * frame and then sets it per layout, mostly in portrait.
     */
    public int scoreOffset;
    /**
     * Uptime at which the current screen's clock starts. A value of 0 means not started, so the
     * next updateAndDraw takes the current time and restarts all the timing derived from it.
     */
    public int startMillis;
    /**
     * Uptime of the first active tick, used for the 400 ms dimming fade; loadConfig resets it to 0
     * so each new screen fades in again.
     */
    public int glowStartTime;
    /**
     * Uptime of the previous updateAndDraw call; the difference to now becomes frameDelta.
     */
    public int lastFrameTime;
    public int introStartMillis;
    /**
     * Uptime at which the templated lead-in began. It stays 0 until the first drawn tick of a
     * templated screen, and loadConfig resets it.
     */
    public int leadInStart;
    /**
     * Milliseconds between the last two updateAndDraw calls, never above 100. It drives particle
     * steps, the firework countdowns and the glow particle updates, and it is only refreshed by
     * updateAndDraw.
     */
    public int frameDelta;
    /**
     * Number of firework launches since the last winType 5 selection; the first launch is centred
     * instead of placed at random.
     */
    public int spawnCount;
    /**
     * Screen position of the swinging badge in drawScoreBanner; the ribbon and flags are placed
     * relative to it.
     */
    public int badgeX;
    public int badgeY;
    /**
     * Set by tick when a templated screen has finished its lead-out; on the next tick the screen
     * releases its assets instead of drawing.
     */
    public boolean exitRequested;
    /**
     * Id of the chosen screen, copied from you_win_screens. For type 1 screens it selects the
     * layout branch in updateAndDraw, the timings in every draw helper and the secondary youwin
     * sheet that tick loads.
     */
    public int winType;
    /**
     * Time in ms after which templated screens stop lowering frameDelay; -1 (set by loadConfig)
     * means no limit.
     */
    public int lowFpsMillis;
    /**
     * Lead-in and lead-out durations in ms for templated screens, read from transition_in_msec and
     * transition_out_msec.
     */
    public int transitionIn;
    public int transitionOut;
    /**
     * Vertical position percentages for the hooray banner; hoorayYLand is used in landscape and
     * falls back to hoorayY when hooray_y_land is missing.
     */
    public int hoorayY;
    public int hoorayYLand;
    /**
     * Number of templated objects, taken from the element count of animated_objects; it bounds
     * every loop over the per-object tables.
     */
    public int animatedCount;
    /**
     * Phase of a templated screen: 0 lead-in, 1 hold, 2 lead-out. tick moves 0 to 1 after
     * transitionIn and requests exit once phase 2 has run for transitionOut.
     */
    public int leadPhase;
    /**
     * Number of ticks that only load assets and dim the board before anything is drawn; loadConfig
     * sets it to 2.
     */
    public int waitFrames;
    /**
     * Slot 0..3 of the most recent glow in drawGlowRays; it also picks which suit particle file is
     * spawned.
     */
    public int sparkIndex;
    public int nextSparkMs;
    /**
     * Horizontal span of the drawing area; tick sets it to 0 and the full width every frame before
     * any drawing happens.
     */
    public int viewX;
    public int viewWidth;
    /**
     * One animation instance per templated object, created in tick from each object's
     * anim_obj_name; there is room for 16 objects.
     */
    public final AnimationState[] animations = new AnimationState[16];
    /**
     * Per-object keyframes: [obj][0] is the lead-in start, [1] the hold value and [2] the lead-out
     * end, each a percentage of the view width for x or of the screen height for y. [obj][3] holds
     * the easing flag bits.
     */
    public final short[][] posX = new short[16][4];
    public final short[][] posY = new short[16][4];
    /**
     * Landscape copies of the position keyframes; loadConfig fills them with the portrait values
     * unless x_pos_land or y_pos_land exist, and index 3 is never written for them.
     */
    public final short[][] posXLand = new short[16][4];
    public final short[][] posYLand = new short[16][4];
    /**
     * Q14 scales converted from per-mille JSON values, so 1500 becomes (1500 << 14) / 1000 =
     * 24576; missing scales default to 16384.
     */
    public final int[][] scale = new int[16][4];
    /**
     * Alpha keyframes 0..255, defaulting to 255 when the object has no alpha array.
     */
    public final short[][] alpha = new short[16][4];
    public final int[][] scaleLand = new int[16][4];
    public final short[][] alphaLand = new short[16][4];
    /**
     * Which orientations draw the object: 3 always, 1 only in portrait, 2 only in landscape; any
     * other value means the instance is updated but not drawn.
     */
    public final byte[] orientation = new byte[16];
    /**
     * Number of colour overrides per object; a positive count marks that colorRgb and colorIds
     * hold arrays that loadConfig clears before the next screen.
     */
    public final int[] colorCount = new int[16];
    /**
     * Handles of the two particle effects spawned by tick for layouts 1 to 5; they are looked up
     * again every frame with findParticle.
     */
    public final int[] particleIds = new int[2];
    // Two firework bursts of 28 stars each
    public final int[][] burstX = new int[2][28];
    /**
     * Star positions of each burst in pixels, reset to the burst centre at launch and then
     * advanced in whole 62 ms steps.
     */
    public final int[][] burstY = new int[2][28];
    public final int[][] burstVelX = new int[2][28];
    public final int[][] burstVelY = new int[2][28];
    /**
     * Per-star travel speed, the longer screen side divided by a random 50..99 at launch.
     */
    public final int[][] burstSpeed = new int[2][28];
    public final int[][] burstScale = new int[2][28];
    /**
     * Per-star launch direction in sineFixed units, converted from degrees at launch.
     */
    public final int[][] burstAngle = new int[2][28];
    /**
     * Random spin direction per star; true applies the shared spin angle as is, false negates it.
     */
    public final boolean[][] burstSpinDir = new boolean[2][28];
    /**
     * Uptime when each burst launched; the outward travel of its stars is measured from it.
     */
    public final int[] launchStart = new int[2];
    /**
     * Uptime when each burst switched to phase 1; the falling motion, spin and spark fade are
     * measured from it.
     */
    public final int[] explodeStart = new int[2];
    /**
     * Burst state: 2 waiting for launch, 0 rising and spreading, 1 exploded and falling.
     */
    public final int[] burstPhase = new int[2];
    public final int[] burstCenterX = new int[2];
    public final int[] burstCenterY = new int[2];
    /**
     * Random lifetime of the exploded phase, 3000..3499 ms.
     */
    public final int[] burstDuration = new int[2];
    /**
     * Countdown in ms before a waiting burst launches; each launch schedules the other burst.
     */
    public final int[] burstDelay = new int[2];
    /**
     * Uptime when each of the four glow slots started; 0 marks an empty slot that drawGlowRays
     * skips.
     */
    public final int[] glowStart = new int[4];
    public final int[] glowX = new int[4];
    public final int[] glowY = new int[4];
    /**
     * Time bookkeeping for the 62 ms movement steps: the last reference uptime and the leftover
     * milliseconds not yet spent.
     */
    public final int[] burstLastTick = new int[2];
    public final int[] burstRemainder = new int[2];
    /**
     * Number of entries in you_win_screens; all per-screen arrays are sized to it.
     */
    public int screenCount = 0;
    /**
     * Per-screen tables filled by loadConfig; type, id and rank_up are only read for screens whose
     * release flag is set and stay at their defaults otherwise.
     */
    public boolean[] rankUpFlags = null;
    public int[] screenTypes = null;
    public int[] screenIds = null;
    public boolean[] releaseFlags = null;
    public boolean[] neverChooseFlags = null;
    /**
     * Index of the screen being shown; -1 means no screen is active, which is what isActive tests.
     */
    public int currentIndex = -1;
    /**
     * Index of the previously shown screen, kept across loadConfig calls so the same screen is not
     * picked twice in a row.
     */
    public int lastScreenIndex = -1;
    public boolean animationsLoaded = false;
    /**
     * Value of delayed_lead_out_index for the chosen screen, -1 when absent.
     */
    public int delayedLeadOutIndex = 1;
    public boolean templateLoaded = false;
    /**
     * Parsed master JSON, kept until releaseAssets; animatedObjects points into it and is read
     * again by tick when it creates the instances.
     */
    public JsonNode config = null;
    public JsonNode animatedObjects = null;
    /**
     * Per-object colour overrides: colorRgb packs red, green and blue as (r << 16) + (g << 8) + b
     * and colorIds holds the matching colour slot ids.
     */
    public final int[][] colorRgb = new int[16][];
    public final int[][] colorIds = new int[16][];
    /**
     * Instances for youwin.anm and the winType-specific youwin sheet, created by tick and released
     * by unloadAnimations.
     */
    public AnimationState mainAnimation = null;
    public AnimationState secondAnimation = null;

    /**
     * Per-frame renderer for screen type 1. It recomputes panelSize and panelScale from the screen
     * and frame 4 of mainAnimation, advances the clocks, draws the backdrop sprite and then
     * dispatches on winType: 1 draws two rope panels and a centre sign, 2 and 3 hanging banners
     * with signs, 4 falling stars and a sweeping ray, 5 fireworks, 6 text with glow rays. The
     * helpers read the layout fields set here, so the layout part must run first.
     */
    public final void updateAndDraw() {
        GameApplet applet = GS60_Android_Main.applet;
        int screenW = applet.screenHeight;
        int screenH = applet.screenHeight2;
        // Long side divided by short side in Q14, so orientation does not matter: 1920x1080 gives
        // (1920 << 14) / 1080 = 29127.
        int aspect = screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW;
        int gameMode = applet.boardState.mode;
        int padding = applet.screenDpi * 8 / 96;
        // True when that ratio is at most 22937, about 1.4, meaning a screen close to square;
        // 2048x1536 gives 21845 and qualifies, while 1920x1080 does not.
        boolean isTall = aspect <= 22937;
        applet.animations.setFrame(mainAnimation, 4);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        // getBounds returns a packed long; the 16-bit field at shift 16 is used as the frame width
        // and the field at shift 0 as the frame height.
        short frameWidth = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 16);
        short frameHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
        GameApplet layoutApplet = GS60_Android_Main.applet;
        // Landscape: panelSize is 30% of screenHeight2 and the scale makes the frame height match
        // it; screenHeight2 1080 gives panelSize 324, and a frame 200 high gives (324 << 14) / 200
        // = 26542.
        if (layoutApplet.screenHeight > layoutApplet.screenHeight2) {
            panelSize = layoutApplet.screenHeight2 * 30 / 100;
            panelScale = (panelSize << 14) / frameHeight;
        } else {
            // Portrait: near-square screens narrow the reference width to 70% first, then the
            // frame width is scaled to 72% of it; panelSize comes from gi.c with 90 or 95 as its
            // first argument.
            if (isTall) {
                screenW = screenW * 7 / 10;
            }
            panelScale = (screenW * 72 / 100 << 14) / frameWidth;
            panelSize = gi.c(isTall ? 90 : 95, screenW, 100, frameHeight, frameWidth);
            int fullScale = (screenW * 95 / 100 << 14) / frameWidth;
        }
        int nowMs = (int) SystemClock.uptimeMillis();
        // First frame after loadConfig: both clocks start now. With a non-zero intro delay mode
        // startMillis is pushed 500 ms later, so timeSinceStart is negative for half a second
        // while timeSinceIntro is already running.
        if (startMillis == 0) {
            startMillis = nowMs;
            introStartMillis = nowMs;
            if (LaunchOptions.getIntroDelayMode() != 0) {
                startMillis += 500; // 500ms delay
            }
            swingSettled = false;
        }
        // timeSinceStart drives the panels, signs and text; timeSinceIntro drives the particles
        // and the ray, which therefore ignore the 500 ms delay.
        int timeSinceStart = nowMs - startMillis;
        int timeSinceIntro = nowMs - introStartMillis;
        // A negative delta is treated as 100 ms and larger gaps are clamped to 100, so a long
        // pause never produces one huge particle or firework step.
        int frameDeltaMs = nowMs - lastFrameTime;
        if (frameDeltaMs < 0) {
            frameDeltaMs = 100;
        }
        frameDelta = frameDeltaMs > 100 ? 100 : frameDeltaMs;
        lastFrameTime = nowMs;
        // Intro length by winType: 1 gives 1325 ms, 4, 5 and 6 give 600 + 150 = 750 ms, all others
        // 1000 ms. During the intro sprite 53001 is drawn, afterwards 53002.
        int type = this.winType;
        int introDuration;
        if (type != 4 && type != 5 && type != 6) {
            if (type == 1) {
                introDuration = 1325;
            } else {
                introDuration = 1000;
            }
        } else {
            if (type != 4 && type != 5 && type != 6) {
                if (type == 3) {
                    introDuration = 3000;
                } else {
                    introDuration = (type == 3 ? 0 : (type == 1 ? (type == 2 ? 0 : 325) + 325 : type == 2 || type == 2 ? 0 : 325) + 325) + 325
                            + 500;
                }
                introDuration += 300;
            } else {
                introDuration = 600;
            }
            introDuration += 150;
        }
        // Each drawSpriteFull call here is followed by popMatrix, and the sprite id is also stored
        // in applet.dialogId.
        if (timeSinceStart < introDuration) {
            GameApplet drawApplet = GS60_Android_Main.applet;
            // Lowers applet.frameDelay to 16 while the intro plays; the same cap appears wherever
            // something on this screen is still moving.
            if (16 < drawApplet.frameDelay) {
                drawApplet.frameDelay = 16;
            }
            int left = this.viewX;
            int width = this.viewWidth;
            int height = drawApplet.screenHeight2;
            drawApplet.drawSpriteFull(left, 0, width, height, left, 0, width, height, 53001, 50, 0);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.dialogId = 53001;
        } else {
            GameApplet drawApplet = GS60_Android_Main.applet;
            int left = this.viewX;
            int width = this.viewWidth;
            int height = drawApplet.screenHeight2;
            drawApplet.drawSpriteFull(left, 0, width, height, left, 0, width, height, 53002, 50, 0);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.dialogId = 53002;
        }
        // Reset every frame so a rotation from portrait to landscape does not keep the old shift.
        scoreOffset = 0;
        int layoutType = this.winType;
        // Layout 1: in portrait the drops grow by half of panelSize. baseY and centerY are derived
        // from frame 0 of secondAnimation, whose bounds field at shift 32 is taken as signWidth,
        // scaled by 240/373 and by panelScale.
        if (layoutType == 1) {
            GameApplet applet2 = GS60_Android_Main.applet;
            int height = applet2.screenHeight2;
            int width = applet2.screenHeight;
            if (height > width) {
                scoreOffset = panelSize * 50 / 100;
            }
            int halfHeight = height / 2;
            int baseY = gi.b(panelSize, width > height ? 75 : 95, 100, halfHeight) + scoreOffset;
            applet2.animations.setFrame(secondAnimation, 0);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            short signWidth = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 32);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            centerY = baseY - ((int) ((long) (signWidth * 240 / 373 << 14) * panelScale >> 14) >> 14);
            rowY = baseY;
            int type2 = this.winType;
            // For winType 1 the particles start after 325 + 975 + 500 = 1800 ms, which is when the
            // centre sign's glow has fully faded in.
            int particleDelay = 325 + (type2 == 3 ? 0 : (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325)
                    + 500;
            int left = this.viewX;
            int centerX = this.viewWidth / 2 + left;
            baseY += 0;
            // Draw order sets layering: particles first, then the centre sign, then the right and
            // finally the left panel on top.
            drawParticles(timeSinceIntro, particleDelay, centerX, baseY);
            drawCenterSign(timeSinceStart);
            drawRightPanel(timeSinceStart);
            drawLeftPanel(timeSinceStart);
        } else if (layoutType == 2) {
            GameApplet applet2 = GS60_Android_Main.applet;
            if (applet2.screenHeight2 > applet2.screenHeight) {
                scoreOffset = panelSize * 30 / 100;
            }
            applet2.animations.setFrame(secondAnimation, 2);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            short animWidth = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 32);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            // The fields at shift 32 and shift 0 are added before scaling, and the Q14 product is
            // shifted back twice to get pixels.
            int scaledWidth = (int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 0) + animWidth << 14) * panelScale >> 14) >> 14;
            int size = panelSize;
            int topY = gi.b(size, 15, 100, scaledWidth);
            int row = androidx.concurrent.futures.a_2.a(size, 35, 100, centerY = topY + 0);
            rowY = row;
            int type3 = this.winType;
            // For winType 2 the particles start after 325 + 325 + 500 = 1150 ms.
            int particleDelay = 325 + (type3 == 3 ? 0 : (type3 == 1 ? (type3 == 2 ? 0 : 325) + 325 : type3 == 2 || type3 == 2 ? 0 : 325) + 325)
                    + 500;
            int left = this.viewX;
            int centerX = this.viewWidth / 2 + left;
            row += 0;
            drawParticles(timeSinceIntro, particleDelay, centerX, row);
            drawScoreBanner(timeSinceStart);
        } else if (layoutType == 3) {
            // Layout 3: near-square screens use a fixed share of panelSize as scoreOffset, 66% in
            // landscape and 27% in portrait; other screens use 12% (landscape) or 18% (portrait)
            // of frame 2's scaled height.
            GameApplet applet2 = GS60_Android_Main.applet;
            int height = applet2.screenHeight2;
            int width = applet2.screenHeight;
            if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
                scoreOffset = panelSize * (width > height ? 66 : 27) / 100;
            } else {
                applet2.animations.setFrame(secondAnimation, 2);
                GS60_Android_Main.applet.animations.getBounds(secondAnimation);
                GS60_Android_Main.applet.animations.getBounds(secondAnimation);
                GS60_Android_Main.applet.animations.getBounds(secondAnimation);
                short animHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 0);
                GameApplet applet3 = GS60_Android_Main.applet;
                if (applet3.screenHeight > applet3.screenHeight2) {
                    scoreOffset = ((int) ((long) (animHeight << 14) * panelScale >> 14) >> 14) * 12 / 100;
                } else {
                    scoreOffset = ((int) ((long) (animHeight << 14) * panelScale >> 14) >> 14) * 18 / 100;
                }
            }
            int type2 = this.winType;
            // For winType 3 the particles start after 325 + 0 + 500 = 825 ms.
            int particleDelay = 325 + (type2 == 3 ? 0 : (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325)
                    + 500;
            int left = this.viewX;
            // rowY here is the value drawScoreBanner2 wrote on the previous frame, because that
            // method runs after the particles.
            drawParticles(timeSinceIntro, particleDelay, this.viewWidth / 2 + left, rowY + 0);
            drawScoreBanner2(timeSinceStart);
        } else if (layoutType == 4) {
            // Layout 4: the particles start at once and are anchored one screenHeight above the
            // top edge; a ray sprite sweeps across once the intro plus 400 ms has passed.
            int left = this.viewX;
            drawParticles(timeSinceIntro, 0, this.viewWidth / 2 + left, -GS60_Android_Main.applet.screenHeight + 0);
            // 32768 is 2.0 in Q14, so the ray is drawn at twice panelScale.
            int rayScale = (int) (panelScale * 32768L >> 14);
            int type4 = this.winType;
            int rayStart;
            if (type4 != 4 && type4 != 5 && type4 != 6) {
                if (type4 == 1) {
                    rayStart = 1325;
                } else {
                    rayStart = 1000;
                }
            } else {
                if (type4 != 4 && type4 != 5 && type4 != 6) {
                    if (type4 == 3) {
                        rayStart = 3000;
                    } else {
                        rayStart = (type4 == 3 ? 0 : (type4 == 1 ? (type4 == 2 ? 0 : 325) + 325 : type4 == 2 || type4 == 2 ? 0 : 325) + 325)
                                + 325 + 500;
                    }
                    rayStart += 300;
                } else {
                    rayStart = 600;
                }
                rayStart += 150;
            }
            // For winType 4 the ray appears after 750 + 400 = 1150 ms of timeSinceIntro.
            rayStart += 400;
            if (timeSinceIntro > rayStart) {
                // Removing the 400 ms and then the 750 ms cycleStart makes cycleTime start near 0
                // when the ray first appears.
                timeSinceIntro -= 400;
                int cycleStart;
                if (type4 != 4 && type4 != 5 && type4 != 6) {
                    if (type4 == 1) {
                        cycleStart = 1325;
                    } else {
                        cycleStart = 1000;
                    }
                } else {
                    if (type4 != 4 && type4 != 5 && type4 != 6) {
                        cycleStart = 300 + (type4 == 3 ? 3000
                                : 325 + (type4 == 3 ? 0
                                : (type4 == 1 ? (type4 == 2 ? 0 : 325) + 325 : type4 == 2 || type4 == 2 ? 0 : 325) + 325) + 500);
                    } else {
                        cycleStart = 600;
                    }
                    cycleStart += 150;
                }
                int cycleTime = timeSinceIntro - cycleStart;
                // Every 5500 ms the quadrant advances through 0..3 and sweep restarts, rising
                // linearly from 0 to 4096, a quarter turn. For cycleTime 8250, quadrant is 1 and
                // sweep is ((2750 << 14) / 5500) * 4096 >> 14 = 2048.
                int quadrant = cycleTime / 5500 % 4;
                int sweep = (int) ((cycleTime % 5500 << 14) / 5500 * 4096L >> 14);
                int left2 = this.viewX;
                int rayX = this.viewWidth / 2 + left2;
                GameApplet rayApplet = GS60_Android_Main.applet;
                int rayHeight = rayApplet.screenHeight2;
                int rayY = rayHeight / 3;
                int rayWidth = rayApplet.screenHeight;
                // The radius comes from the screen diagonal: the square root of (h*h + w*w) / 100,
                // scaled by 163840, which is 10.0 in Q14; it sets how far from the ray origin the
                // pivot sits.
                int radius = (int) (GameApplet.sqrtFixed((rayHeight * rayHeight + rayWidth * rayWidth) / 100 << 14) * 163840L >> 14);
                int steepAngle = 63;
                int pivotX;
                int pivotY;
                int rotation;
                int tilt;
                // The ray sweeps around one of four pivot positions, switching every 5.5 seconds
                if (quadrant != 0) {
                    // Quadrant 1 places the pivot to the right of rayX at 53 degrees in landscape
                    // or 63 in portrait, and the rotation runs from a quarter turn minus tilt down
                    // to minus tilt as sweep grows.
                    if (quadrant == 1) {
                        GameApplet applet3 = GS60_Android_Main.applet;
                        tilt = (int) (((applet3.screenHeight > applet3.screenHeight2 ? 53 : steepAngle) << 14) / 180 * 8192L >> 14);
                        long radiusL = radius;
                        pivotX = ((int) (GameApplet.sineFixed(tilt) * radiusL >> 14) >> 14) + rayX;
                        pivotY = rayY - ((int) (radiusL * GameApplet.sineFixed(tilt + 4096) >> 14) >> 14);
                        rotation = 4096 - sweep - tilt;
                    } else if (quadrant == 2) {
                        // Quadrant 2 places the pivot to the left at 28 or 36 degrees, and the
                        // rotation runs from angle - 4096 up to angle.
                        GameApplet applet3 = GS60_Android_Main.applet;
                        int angle = (int) (((applet3.screenHeight > applet3.screenHeight2 ? 28 : 36) << 14) / 180 * 8192L >> 14);
                        tilt = -(4096 - angle);
                        long radiusL = radius;
                        pivotX = rayX - ((int) (GameApplet.sineFixed(angle) * radiusL >> 14) >> 14);
                        pivotY = rayY - ((int) (radiusL * GameApplet.sineFixed(angle + 4096) >> 14) >> 14);
                        rotation = sweep + angle - 4096;
                    } else {
                        // Quadrant 3 mirrors quadrant 2 to the right, with the same shallower
                        // angles.
                        GameApplet applet3 = GS60_Android_Main.applet;
                        tilt = (int) (((applet3.screenHeight > applet3.screenHeight2 ? 28 : 36) << 14) / 180 * 8192L >> 14);
                        long radiusL = radius;
                        pivotX = ((int) (GameApplet.sineFixed(tilt) * radiusL >> 14) >> 14) + rayX;
                        pivotY = rayY - ((int) (radiusL * GameApplet.sineFixed(tilt + 4096) >> 14) >> 14);
                        rotation = 4096 - sweep - tilt;
                    }
                } else {
                    // Quadrant 0 places the pivot to the left at 53 or 63 degrees; tilt is the
                    // negative complement of that angle.
                    GameApplet applet3 = GS60_Android_Main.applet;
                    int angle = (int) (((applet3.screenHeight > applet3.screenHeight2 ? 53 : steepAngle) << 14) / 180 * 8192L >> 14);
                    tilt = -(4096 - angle);
                    long radiusL = radius;
                    pivotX = rayX - ((int) (GameApplet.sineFixed(angle) * radiusL >> 14) >> 14);
                    pivotY = rayY - ((int) (radiusL * GameApplet.sineFixed(angle + 4096) >> 14) >> 14);
                    rotation = sweep + angle - 4096;
                }
                // The ray is rotated about the pivot (translate, rotate, translate back) and then
                // scaled about its own origin with tilt; the two popMatrix calls undo
                // transformAround and then pushMatrix.
                GS60_Android_Main.applet.renderer.pushMatrix();
                GS60_Android_Main.applet.renderer.translate(pivotX << 14, pivotY << 14);
                GS60_Android_Main.applet.renderer.rotate(rotation);
                GS60_Android_Main.applet.renderer.translate(-pivotX << 14, -pivotY << 14);
                GS60_Android_Main.applet.renderer.transformAround(rayScale, rayScale, rayX << 14, rayY << 14, tilt);
                GS60_Android_Main.applet.animations.setFrame(secondAnimation, 0);
                GS60_Android_Main.applet.animations.drawInstance(secondAnimation, rayX, rayY, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            // The win text is drawn after the ray so it stays on top.
            drawWinText(timeSinceStart);
        } else if (layoutType == 5) {
            // Layout 5 draws only fireworks; drawSparkle also draws the win text itself.
            drawSparkle(timeSinceStart);
        } else if (layoutType == 6) {
            // Layout 6 draws the text at once and starts the glow rays after 500 ms of
            // timeSinceIntro.
            drawWinText(timeSinceStart);
            if (timeSinceIntro >= 500) {
                drawGlowRays();
            }
        }
        // After 3000 ms menuScreen.holdStartTime moves from -1 to 0, once; any other value is left
        // alone.
        if (timeSinceStart >= 3000) {
            BankrollState menu = GS60_Android_Main.applet.menuScreen;
            if (menu.holdStartTime == -1) {
                menu.holdStartTime = 0;
            }
        }
    }

    /**
     * Resets the per-screen timers, parses you_win_master.json and picks the screen to show. The
     * per-screen arrays are rebuilt to screenCount entries, the chosen screen's id becomes
     * winType, and templated screens (type above 1) also load transition times, hooray positions
     * and animated_objects keyframes. Type 1 screens only prepare the state of winType 2 or 5. If
     * the file does not parse, config becomes null and currentIndex keeps its old value.
     */
    public final void loadConfig() {
        startMillis = 0;
        glowStartTime = 0;
        leadInStart = 0;
        this.screenCount = 0;
        // -1 means no value for both fields; tick checks lowFpsMillis against -1.
        delayedLeadOutIndex = -1;
        lowFpsMillis = -1;
        // The first two ticks after this call only load assets and dim the board.
        waitFrames = 2;
        JsonNode master = new JsonParser().parseString("you_win_master.json");
        config = master;
        // Everything below depends on the parsed tree; a null result leaves the arrays from an
        // earlier call in place.
        if (master != null) {
            long earlyExitFade = master.findChild("early_exit_fade_msec").longValue;
            JsonNode screensNode = config.findChild("you_win_screens");
            // The node's longValue is used as its element count here and in the loops below.
            int count = (int) screensNode.longValue;
            this.screenCount = count;
            if (this.rankUpFlags != null) {
                this.rankUpFlags = null;
            }
            if (screenTypes != null) {
                screenTypes = null;
            }
            if (this.screenIds != null) {
                this.screenIds = null;
            }
            if (releaseFlags != null) {
                releaseFlags = null;
            }
            if (neverChooseFlags != null) {
                neverChooseFlags = null;
            }
            // Fresh arrays sized to the new screen count; boolean entries default to false and
            // ints to 0.
            this.rankUpFlags = new boolean[count];
            screenTypes = new int[count];
            this.screenIds = new int[count];
            releaseFlags = new boolean[count];
            neverChooseFlags = new boolean[count];
            for (int i = 0; i < this.screenCount; i++) {
                JsonNode screen = screensNode.getChildAt(i);
                // A flag counts only when the key exists and is non-zero, so a screen without a
                // release key can never be picked.
                releaseFlags[i] = screen.hasChild("release") && (int) screen.findChild("release").longValue != 0;
                neverChooseFlags[i] = screen.hasChild("never_randomly_choose")
                        && (int) screen.findChild("never_randomly_choose").longValue != 0;
                // type and id are read only for released screens; unreleased ones keep 0 in both.
                if (releaseFlags[i]) {
                    if (screen.hasChild("rank_up")) {
                        this.rankUpFlags[i] = (int) screen.findChild("rank_up").longValue != 0;
                    } else {
                        this.rankUpFlags[i] = false;
                    }
                    boolean rankUp = this.rankUpFlags[i];
                    screenTypes[i] = (int) screen.findChild("type").longValue;
                    this.screenIds[i] = (int) screen.findChild("id").longValue;
                }
            }
            // Seed: uptime in the high 32 bits plus wall-clock seconds in the low part, scrambled
            // by xorshift-style mixing (shifts 12, 25 and 27, then a multiply) and masked to a
            // non-negative int before the modulo.
            long seed = ((long) (int) SystemClock.uptimeMillis() << 32) + (int) (System.currentTimeMillis() / 1000L);
            // The modulo skips the last index: with 5 screens and last 2, r % 4 is 0..3, plus 3
            // gives 3..6, and mod 5 gives 3, 4, 0 or 1, never 2. With last -1 it is plain r %
            // total.
            int last = this.lastScreenIndex;
            int total = this.screenCount;
            long mixed1 = seed ^ seed >> 12;
            long mixed2 = mixed1 ^ mixed1 << 25;
            // Random start index, skipping the previously shown screen
            this.currentIndex = ((0x7fffffff & (int) ((mixed2 ^ mixed2 >> 27) * 2685821657736338717L)) % (last == -1 ? total : total - 1) + last
                    + 1) % total;
            // Walks forward, wrapping, until a screen is released, not flagged
            // never_randomly_choose and not the last one shown; that index is remembered for the
            // next call.
            while (true) {
                int index = this.currentIndex;
                boolean rankUp = this.rankUpFlags[index];
                if (!neverChooseFlags[index] && index != this.lastScreenIndex && releaseFlags[index]) {
                    this.lastScreenIndex = index;
                    this.winType = this.screenIds[index];
                    // Templated screens read their timing and layout from the screen's own node.
                    if (screenTypes[index] > 1) {
                        exitRequested = false;
                        JsonNode screenNode = screensNode.getChildAt(index);
                        if (screenNode.hasChild("early_exit_strategy")) {
                            long strategy = screenNode.findChild("early_exit_strategy").longValue;
                        }
                        // Both durations later serve as divisors for the eased t in tick.
                        transitionIn = (int) screenNode.findChild("transition_in_msec").longValue;
                        transitionOut = (int) screenNode.findChild("transition_out_msec").longValue;
                        long earlyExitPeriod = screenNode.findChild("early_exit_period").longValue;
                        // Both fields get hooray_y first, so landscape falls back to the portrait
                        // value when hooray_y_land is missing.
                        hoorayYLand = this.hoorayY = (int) screenNode.findChild("hooray_y").longValue;
                        if (screenNode.hasChild("hooray_y_land")) {
                            hoorayYLand = (int) screenNode.findChild("hooray_y_land").longValue;
                        }
                        // Only set when present; otherwise the -1 from the top of this method
                        // stays.
                        if (screenNode.hasChild("low_fps_msec")) {
                            lowFpsMillis = (int) screenNode.findChild("low_fps_msec").longValue;
                        }
                        if (screenNode.hasChild("delayed_lead_out_index")) {
                            delayedLeadOutIndex = (int) screenNode.findChild("delayed_lead_out_index").longValue;
                        }
                        // Kept as a field because tick reads each object's anim_obj_name again
                        // when it creates the instances.
                        animatedObjects = screenNode.findChild("animated_objects");
                        animatedCount = (int) animatedObjects.longValue;
                        // Colour tables from the previous screen are dropped so objects without
                        // colors start with none.
                        for (int i = 0; i < 16; i++) {
                            if (colorCount[i] > 0) {
                                colorRgb[i] = null;
                                colorIds[i] = null;
                                colorCount[i] = 0;
                            }
                        }
                        // Each object gets three keyframes (lead-in start, hold, lead-out end).
                        // Land values default to the portrait ones, scale to 16384 and alpha to
                        // 255.
                        for (int obj = 0; obj < animatedCount; obj++) {
                            JsonNode objNode = animatedObjects.getChildAt(obj);
                            for (int phase = 0; phase < 3; phase++) {
                                long phaseIndex = phase;
                                posX[obj][phase] = (short) (int) objNode.findChild("x_pos").getChildAt(phaseIndex).longValue;
                                posY[obj][phase] = (short) (int) objNode.findChild("y_pos").getChildAt(phaseIndex).longValue;
                                // Copied before the optional landscape arrays are read, so a
                                // missing land array means the same position in both orientations.
                                posXLand[obj][phase] = posX[obj][phase];
                                posYLand[obj][phase] = posY[obj][phase];
                                if (objNode.hasChild("x_pos_land")) {
                                    posXLand[obj][phase] = (short) (int) objNode.findChild("x_pos_land").getChildAt(phaseIndex).longValue;
                                }
                                if (objNode.hasChild("y_pos_land")) {
                                    posYLand[obj][phase] = (short) (int) objNode.findChild("y_pos_land").getChildAt(phaseIndex).longValue;
                                }
                                scale[obj][phase] = 16384;
                                if (objNode.hasChild("scale")) {
                                    int s = (int) objNode.findChild("scale").getChildAt(phaseIndex).longValue;
                                    // Per-mille to Q14: 500 becomes (500 << 14) / 1000 = 8192,
                                    // half size.
                                    scale[obj][phase] = (s << 14) / 1000;
                                }
                                scaleLand[obj][phase] = scale[obj][phase];
                                if (objNode.hasChild("scale_land")) {
                                    int s = (int) objNode.findChild("scale_land").getChildAt(phaseIndex).longValue;
                                    scaleLand[obj][phase] = (s << 14) / 1000;
                                }
                                alpha[obj][phase] = 255;
                                if (objNode.hasChild("alpha")) {
                                    alpha[obj][phase] = (short) (int) objNode.findChild("alpha").getChildAt(phaseIndex).longValue;
                                }
                                alphaLand[obj][phase] = alpha[obj][phase];
                                if (objNode.hasChild("alpha_land")) {
                                    alphaLand[obj][phase] = (short) (int) objNode.findChild("alpha_land").getChildAt(phaseIndex).longValue;
                                }
                            }
                            // Index 3 holds the easing flags
                            posX[obj][3] = 0;
                            posY[obj][3] = 0;
                            scale[obj][3] = 0;
                            alpha[obj][3] = 0;
                            // Flags are read only when the array has exactly four elements; a
                            // three-element array leaves them at 0.
                            if ((int) objNode.findChild("x_pos").longValue == 4) {
                                posX[obj][3] = (short) (int) objNode.findChild("x_pos").getChildAt(3L).longValue;
                            }
                            if ((int) objNode.findChild("y_pos").longValue == 4) {
                                posY[obj][3] = (short) (int) objNode.findChild("y_pos").getChildAt(3L).longValue;
                            }
                            if (objNode.hasChild("scale") && (int) objNode.findChild("scale").longValue == 4) {
                                scale[obj][3] = (short) (int) objNode.findChild("scale").getChildAt(3L).longValue;
                            }
                            // scaleLand and alphaLand flags fall back to the portrait flags, while
                            // positions keep a single flag set in posX and posY.
                            scaleLand[obj][3] = scale[obj][3];
                            if (objNode.hasChild("scale_land") && (int) objNode.findChild("scale_land").longValue == 4) {
                                scaleLand[obj][3] = (short) (int) objNode.findChild("scale_land").getChildAt(3L).longValue;
                            }
                            if (objNode.hasChild("alpha") && (int) objNode.findChild("alpha").longValue == 4) {
                                alpha[obj][3] = (short) (int) objNode.findChild("alpha").getChildAt(3L).longValue;
                            }
                            alphaLand[obj][3] = alpha[obj][3];
                            if (objNode.hasChild("alpha_land") && (int) objNode.findChild("alpha_land").longValue == 4) {
                                alphaLand[obj][3] = (short) (int) objNode.findChild("alpha_land").getChildAt(3L).longValue;
                            }
                            // Default 3 draws the object in both orientations.
                            orientation[obj] = 3;
                            if (objNode.hasChild("orientation")) {
                                orientation[obj] = (byte) (int) objNode.findChild("orientation").longValue;
                            }
                            // Each colour entry is [id, [r, g, b]]; the count comes from the
                            // colors node's longValue.
                            if (objNode.hasChild("colors")) {
                                int colorVariantCount = (int) objNode.findChild("colors").longValue;
                                colorCount[obj] = colorVariantCount;
                                colorIds[obj] = new int[colorVariantCount];
                                colorRgb[obj] = new int[colorVariantCount];
                                for (int c = 0; c < colorCount[obj]; c++) {
                                    long colorIndex = c;
                                    colorIds[obj][c] = (int) objNode.findChild("colors").getChildAt(colorIndex).getChildAt(0L).longValue;
                                    int r = (int) objNode.findChild("colors").getChildAt(colorIndex).getChildAt(1L).getChildAt(0L).longValue;
                                    int g = (int) objNode.findChild("colors").getChildAt(colorIndex).getChildAt(1L).getChildAt(1L).longValue;
                                    int b = (int) objNode.findChild("colors").getChildAt(colorIndex).getChildAt(1L).getChildAt(2L).longValue;
                                    // Red 255, green 128, blue 0 packs to 16711680 + 32768 + 0 =
                                    // 16744448.
                                    colorRgb[obj][c] = (r << 16) + (g << 8) + b;
                                }
                            }
                        }
                    }
                    // Type 1 screens skip the templated state: winType 2 restarts the badge swing,
                    // and winType 5 arms the fireworks with burst 0 due at once and both bursts
                    // waiting.
                    if (screenTypes[this.currentIndex] == 1) {
                        int type = this.winType;
                        if (type == 2) {
                            swingStopTime = 0;
                            break;
                        }
                        if (type == 5) {
                            SystemClock.uptimeMillis();
                            burstDelay[0] = 0;
                            // Burst 1 stays on hold until burst 0 launches and replaces this value
                            // with a real delay.
                            burstDelay[1] = 9999999;
                            burstPhase[0] = 2;
                            burstPhase[1] = 2;
                            spawnCount = 0;
                        }
                        break;
                    }
                    // Templated screens always start in the lead-in phase.
                    leadPhase = 0;
                    break;
                }
                // Advance and wrap before testing the next candidate.
                index++;
                this.currentIndex = index % this.screenCount;
            }
        }
        // Cleared again so the next updateAndDraw restarts the clocks for the new screen.
        startMillis = 0;
    }

    /**
     * Tears down the current screen: currentIndex -1 makes isActive false so tick does nothing,
     * the animations, particles and image tiles are released, and the config tables are dropped,
     * so loadConfig must run before another screen can be shown.
     */
    public final void releaseAssets() {
        currentIndex = -1;
        unloadAnimations();
        if (rankUpFlags != null) {
            rankUpFlags = null;
        }
        if (screenTypes != null) {
            screenTypes = null;
        }
        if (screenIds != null) {
            screenIds = null;
        }
        if (releaseFlags != null) {
            releaseFlags = null;
        }
        if (neverChooseFlags != null) {
            neverChooseFlags = null;
        }
        config = null;
    }

    /**
     * Draws the left hanging panel of layout 1. It drops from above the screen over 325 ms
     * starting at 650 ms for winType 1 (0 for type 2, 325 otherwise), swings on its rope with
     * decaying amplitude, and later wobbles its front layer. The back (frame 9), rope tiles (frame
     * 5), rope cap (frame 8), score plate (frame 10) and front (frame 11) are drawn in that order
     * under one outer swing transform that is popped last.
     */
    public final void drawLeftPanel(int elapsed) {
        int type = this.winType;
        int startTime;
        if (type == 1) {
            if (type == 2) {
                startTime = 0;
            } else {
                startTime = 325;
            }
            startTime += 325;
        } else if (type == 2 || type == 2) {
            startTime = 0;
        } else {
            startTime = 325;
        }
        // Nothing is drawn before the panel's start time.
        if (elapsed < startTime) {
            return;
        }
        // Drop progress as a Q14 fraction of 325 ms: 162 ms in gives (162 << 14) / 325 = 8167,
        // about half; after 325 ms it stays at 16384.
        int progress = elapsed < startTime + 325 ? (elapsed - startTime << 14) / 325 : 16384;
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        // Offset used to seat the cap on the rope top: frame 8's height times 58/136.
        int capOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) * 58 / 136;
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        // Spacing of rope tiles: frame 5's height scaled by panelScale, times 930/938, so each
        // tile overlaps the next slightly.
        int ropeStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14) * panelScale >> 14) >> 14) * 930
                / 938;
        GameApplet applet = GS60_Android_Main.applet;
        int screenH = applet.screenHeight2;
        int halfH = screenH / 2;
        int size = panelSize;
        int screenW = applet.screenHeight;
        // Drop distance from the gi.b helper with 40 (landscape) or 60 (portrait), panelSize and
        // half the screen height, plus scoreOffset.
        int dropHeight = gi.b(screenW > screenH ? 40 : 60, size, 100, halfH) + scoreOffset;
        int bannerX;
        // Landscape places the panel from the view centre via gi.b with 112/100 of panelSize;
        // portrait places it one seventh into the view.
        if (screenW > screenH) {
            int left = this.viewX;
            bannerX = gi.b(size, 112, 100, viewWidth / 2 + left);
        } else {
            bannerX = this.viewX + viewWidth / 7;
        }
        // bannerY grows linearly with progress from 0 to dropHeight, and ropeTop stays dropHeight
        // above it, so the rope keeps its length and the whole assembly slides in from above the
        // top edge.
        int bannerY = (int) ((long) (dropHeight << 14) * progress >> 14) >> 14;
        int ropeTop = bannerY - dropHeight;
        int type2 = this.winType;
        int swing;
        // For winType 1 the swing runs from 975 ms to 2475 ms; other types start at 0 and run 4000
        // ms (type 2) or 20000 ms.
        if (elapsed > (type2 == 1 ? 325 + (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) : 0) && elapsed <= (type2
                == 1 ? (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325 : 0)
                + (type2 == 1 ? 1500 : type2 == 2 ? 4000 : 20000)) {
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            int swingTime = elapsed - (type2 == 1 ? (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325 : 0);
            // The amplitude is 7 / damping whole degrees, with damping rising by one every 400 ms:
            // 7, 3, 2, then 1 from 1200 ms and 0 from 2800 ms. The sine advances half a turn per
            // 400 ms, and (7 << 14) / 360 = 318 units equals 7 degrees in the 8192-per-half-turn
            // scale.
            int damping = swingTime / 400 + 1;
            swing = (int) ((long) GameApplet.sineFixed((int) ((swingTime << 14) / 400 * 8192L >> 14)) * ((7 / damping << 14) / 360) >> 14);
        } else {
            swing = 0;
        }
        // For winType 1 the front wobble runs from 3150 ms (650 + 2000 + 500) to 6150 ms; other
        // types start at 0 and run 5000 ms, or 20000 ms for winType 3.
        int type3 = this.winType;
        int tiltStart;
        if (type3 == 1) {
            int base;
            if (type3 == 1) {
                int offset;
                if (type3 == 2) {
                    offset = 0;
                } else {
                    offset = 325;
                }
                offset += 325;
                base = offset + 2000;
            } else {
                base = 4000;
            }
            tiltStart = base + 500;
        } else {
            tiltStart = 0;
        }
        int tilt;
        if (elapsed > tiltStart) {
            int tiltBegin;
            if (type3 == 1) {
                int base;
                if (type3 == 1) {
                    int offset;
                    if (type3 == 2) {
                        offset = 0;
                    } else {
                        offset = 325;
                    }
                    offset += 325;
                    base = offset + 2000;
                } else {
                    base = 4000;
                }
                tiltBegin = 500 + base;
            } else {
                tiltBegin = 0;
            }
            if (elapsed <= tiltBegin + (type3 == 1 ? 3000 : type3 == 3 ? 20000 : 5000)) {
                GameApplet applet1 = GS60_Android_Main.applet;
                if (16 < applet1.frameDelay) {
                    applet1.frameDelay = 16;
                }
                int wobbleStart;
                if (type3 == 2) {
                    wobbleStart = 0;
                } else {
                    wobbleStart = 325;
                }
                wobbleStart += 325;
                // Wobble of up to 682 units, about 15 degrees, with a 400 ms period, measured from
                // wobbleStart (325 ms for type 2, 650 ms otherwise).
                tilt = (int) (GameApplet.sineFixed((int) ((elapsed - wobbleStart << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            } else {
                tilt = 0;
            }
        } else {
            tilt = 0;
        }
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int bannerXFixed = bannerX << 14;
        int ropeTopFixed = ropeTop << 14;
        // Outer transform: unit scale with the swing rotation about the rope top, so banner, rope
        // and cap all pivot where the rope starts; it stays pushed until the last popMatrix of
        // this method.
        renderer.transformAround(16384, 16384, bannerXFixed, ropeTopFixed, swing);
        Renderer renderer1 = GS60_Android_Main.applet.renderer;
        int scale1 = panelScale;
        int bannerYFixed = bannerY << 14;
        // The back layer gets panelScale and the wobble about the banner position, nested inside
        // the swing.
        renderer1.transformAround(scale1, scale1, bannerXFixed, bannerYFixed, tilt);
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 9);
        GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, bannerY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        // Rope and cap are drawn only once the banner is below the top edge; the scissor cuts the
        // rope off at the banner's y so the last tile does not overhang.
        int clipBottom = bannerY + 0;
        if (clipBottom > 0) {
            GameApplet applet1 = GS60_Android_Main.applet;
            // The scissor spans the full width, so it only limits the rope vertically.
            applet1.renderer.setScissor(0, 0, applet1.screenHeight, clipBottom, 0);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            short ropeOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
            // Repeat the rope segment from the top down to the banner
            for (int ropeY = ropeTop; ropeY < bannerY; ropeY += ropeStep) {
                Renderer ropeRenderer = GS60_Android_Main.applet.renderer;
                int ropeScale = panelScale;
                ropeRenderer.transformAround(ropeScale, ropeScale, bannerXFixed, ropeY << 14, 0);
                GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, ropeY + ropeOffset, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            GS60_Android_Main.applet.renderer.disableScissor();
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            // Frame 8's height places the cap so half of it sits above the rope top, less
            // capOffset.
            short capHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
            Renderer capRenderer = GS60_Android_Main.applet.renderer;
            int capScale = panelScale;
            capRenderer.transformAround(capScale, capScale, bannerXFixed, ropeTopFixed, 0);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, capHeight / 2 + ropeTop - capOffset, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        Renderer renderer2 = GS60_Android_Main.applet.renderer;
        int scale2 = panelScale;
        // The score plate is drawn without wobble so its contents stay level while the front layer
        // tilts.
        renderer2.transformAround(scale2, scale2, bannerXFixed, bannerYFixed, 0);
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 10);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        int halfScoreHeight = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14) * panelScale >> 14) >> 14) / 2;
        GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, bannerY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        Renderer renderer3 = GS60_Android_Main.applet.renderer;
        int scale3 = panelScale;
        // The front layer uses the same tilt as the back layer.
        renderer3.transformAround(scale3, scale3, bannerXFixed, bannerYFixed, tilt);
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 11);
        GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, bannerY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        // This pop undoes the outer swing transform pushed first.
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Mirror of drawLeftPanel for the right-hand panel with its own timings: it drops from 0 ms
     * (winType 2) or 325 ms, swings for 1500 ms after the drop ends, and draws frames 12, 5, 8, 13
     * and 14. The back tilts with the wobble and the front tilts the opposite way.
     */
    public final void drawRightPanel(int elapsed) {
        int startTime;
        if (this.winType == 2) {
            startTime = 0;
        } else {
            startTime = 325;
        }
        if (elapsed < startTime) {
            return;
        }
        // Same Q14 drop progress over 325 ms as the left panel, but starting earlier.
        int progress = elapsed < startTime + 325 ? (elapsed - startTime << 14) / 325 : 16384;
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        int capOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) * 58 / 136;
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        int ropeStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14) * panelScale >> 14) >> 14) * 930
                / 938;
        GameApplet applet = GS60_Android_Main.applet;
        int screenH = applet.screenHeight2;
        int halfH = screenH / 2;
        int size = panelSize;
        int screenW = applet.screenHeight;
        // Longer drop than the left panel: gi.b with 104 (landscape) or 124 (portrait) of
        // panelSize.
        int dropHeight = gi.b(screenW > screenH ? 104 : 124, size, 100, halfH) + scoreOffset;
        int bannerX;
        // Landscape offsets from the view centre via a_2.a with 104/100 of panelSize; portrait
        // uses 17/20 of the view width with viewX.
        if (screenW > screenH) {
            int left = this.viewX;
            bannerX = androidx.concurrent.futures.a_2.a(size, 104, 100, viewWidth / 2 + left);
        } else {
            int left = this.viewX;
            bannerX = androidx.concurrent.futures.a_2.a(viewWidth, 17, 20, left);
        }
        // Linear slide from 0 to dropHeight, with the rope top always dropHeight above the banner.
        int bannerY = (int) ((long) (dropHeight << 14) * progress >> 14) >> 14;
        int ropeTop = bannerY - dropHeight;
        int type = this.winType;
        int swingStart;
        if (type == 2) {
            swingStart = 0;
        } else {
            swingStart = 325;
        }
        // The swing begins once the drop is over: 325 ms for winType 2, 650 ms otherwise.
        swingStart += 325;
        int swing;
        if (elapsed > swingStart) {
            int swingBegin;
            if (type == 2) {
                swingBegin = 0;
            } else {
                swingBegin = 325;
            }
            swingBegin += 325;
            if (elapsed <= swingBegin + 1500) {
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
                int swingOrigin;
                if (type == 2) {
                    swingOrigin = 0;
                } else {
                    swingOrigin = 325;
                }
                swingOrigin += 325;
                int swingTime = elapsed - swingOrigin;
                // Amplitude 10 / damping degrees with damping rising every 400 ms, so within the
                // 1500 ms window it steps 10, 5, 3, 2; the period is 800 ms.
                int damping = swingTime / 400 + 1;
                swing = (int) ((long) GameApplet.sineFixed((int) ((swingTime << 14) / 400 * 8192L >> 14)) * ((10 / damping << 14) / 360) >> 14);
            } else {
                swing = 0;
            }
        } else {
            swing = 0;
        }
        int type1 = this.winType;
        int tiltEnd = 4000;
        int tilt;
        // Wobble window: winType 1 from 2650 to 5650 ms, other types from 4000 to 7000 ms.
        if (elapsed > (type1 == 1 ? (type1 == 2 ? 0 : 325) + 325 + 2000 : 4000)) {
            if (type1 == 1) {
                tiltEnd = (type1 == 2 ? 0 : 325) + 325 + 2000;
            }
            tiltEnd += 3000;
            if (elapsed <= tiltEnd) {
                GameApplet applet1 = GS60_Android_Main.applet;
                if (16 < applet1.frameDelay) {
                    applet1.frameDelay = 16;
                }
                tilt = (int) (GameApplet.sineFixed((int) ((elapsed - ((type1 == 2 ? 0 : 325) + 325) << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            } else {
                tilt = 0;
            }
        } else {
            tilt = 0;
        }
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int bannerXFixed = bannerX << 14;
        int ropeTopFixed = ropeTop << 14;
        // Outer swing transform about the rope top, popped at the very end.
        renderer.transformAround(16384, 16384, bannerXFixed, ropeTopFixed, swing);
        Renderer renderer1 = GS60_Android_Main.applet.renderer;
        int scale1 = panelScale;
        int bannerYFixed = bannerY << 14;
        renderer1.transformAround(scale1, scale1, bannerXFixed, bannerYFixed, tilt);
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 12);
        GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, bannerY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        // Rope and cap only once the banner has come below the top edge.
        int clipBottom = bannerY + 0;
        if (clipBottom > 0) {
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.renderer.setScissor(0, 0, applet1.screenHeight, clipBottom, 0);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            short ropeOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
            int ropeY = ropeTop;
            while (ropeY < bannerY) {
                Renderer ropeRenderer = GS60_Android_Main.applet.renderer;
                int ropeScale = panelScale;
                ropeRenderer.transformAround(ropeScale, ropeScale, bannerXFixed, ropeY << 14, 0);
                GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, ropeY + ropeOffset, 3);
                // The step is added before popMatrix here, unlike the left panel's for loop; the
                // tiles drawn are the same.
                ropeY += ropeStep;
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            GS60_Android_Main.applet.renderer.disableScissor();
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            short capHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
            Renderer capRenderer = GS60_Android_Main.applet.renderer;
            int capScale = panelScale;
            capRenderer.transformAround(capScale, capScale, bannerXFixed, ropeTopFixed, 0);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, capHeight / 2 + ropeTop - capOffset, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        Renderer renderer2 = GS60_Android_Main.applet.renderer;
        int scale2 = panelScale;
        renderer2.transformAround(scale2, scale2, bannerXFixed, bannerYFixed, 0);
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 13);
        GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, bannerY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        Renderer renderer3 = GS60_Android_Main.applet.renderer;
        int scale3 = panelScale;
        // The front layer tilts against the back layer, giving the two-layer flap.
        renderer3.transformAround(scale3, scale3, bannerXFixed, bannerYFixed, -tilt);
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 14);
        GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, bannerY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        // Undoes the outer swing transform.
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    /**
     * Layout 2: a badge on a pivot swings down into place, a ribbon fades in after it stops, and a
     * three-layer flag group sits beside the badge. A large banner then hangs from the top edge on
     * a rope, swings with decaying amplitude and settles. For winType 2 the badge part starts at
     * 325 ms and the banner part at 0.
     */
    public final void drawScoreBanner(int elapsed) {
        int type = this.winType;
        // Start time by winType: 0 for 3, 975 for 1, 325 for 2 and 650 otherwise.
        if (elapsed >= (type == 3 ? 0 : (type == 1 ? (type == 2 ? 0 : 325) + 325 : type == 2 || type == 2 ? 0 : 325) + 325)) {
            GS60_Android_Main.applet.animations.setFrame(secondAnimation, 0);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            GameApplet applet = GS60_Android_Main.applet;
            int screenW = applet.screenHeight;
            int screenH = applet.screenHeight2;
            int badgePos;
            // Badge x: in landscape a_2.a with 81/100 of panelSize and the view centre; in
            // portrait 58 on near-square screens and 56 otherwise.
            if (screenW > screenH) {
                int left = this.viewX;
                int centerX = viewWidth / 2 + left;
                badgePos = androidx.concurrent.futures.a_2.a(panelSize, 81, 100, centerX);
            } else {
                int left = this.viewX;
                int centerX = viewWidth / 2 + left;
                badgePos = androidx.concurrent.futures.a_2.a(panelSize,
                        (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 58 : 56, 100, centerX);
            }
            badgeX = badgePos;
            badgeY = centerY;
            int swingAngle;
            // Badge swing: held at 4096, a quarter turn, for the first 325 ms, then 4096 times the
            // cosine of a half turn per 2000 ms, which reaches 0 at 1000 ms. At 500 ms into the
            // swing the argument is 2048 (45 degrees) and the angle is about 2896.
            if (swingStopTime == 0) {
                if (elapsed <= 325) {
                    swingAngle = 4096;
                } else {
                    if (16 < applet.frameDelay) {
                        applet.frameDelay = 16;
                    }
                    int swingTime = elapsed - 325;
                    swingAngle = (int) ((long) GameApplet.sineFixed((int) ((swingTime << 14) / 2000 * 8192L >> 14) + 4096) * 4096 >> 14);
                    // As soon as the angle goes negative or 1000 ms have passed, swingStopTime
                    // records the moment and the badge stays at 0 from then on.
                    if (swingAngle < 0 || swingTime > 1000) {
                        swingStopTime = elapsed;
                        swingAngle = 0;
                    }
                }
            } else {
                swingAngle = 0;
            }
            int left = this.viewX;
            int centerX = viewWidth / 2 + left;
            int size = panelSize;
            // Pivot of the badge swing: gi.b with 29/100 of panelSize from the view centre for x,
            // and 447 (landscape) or 417 (portrait) for y.
            int pivotX = gi.b(size, 29, 100, centerX);
            GameApplet applet1 = GS60_Android_Main.applet;
            int screenH1 = applet1.screenHeight2;
            int halfH = screenH1 / 2;
            int pivotY = gi.b(size, applet1.screenHeight > screenH1 ? 447 : 417, 100, halfH);
            // This pushMatrix covers the badge, ribbon and flags; it is undone by the final
            // popMatrix of this block.
            applet1.renderer.pushMatrix();
            GS60_Android_Main.applet.renderer.translate(pivotX << 14, pivotY << 14);
            GS60_Android_Main.applet.renderer.rotate(swingAngle);
            GS60_Android_Main.applet.renderer.translate(-pivotX << 14, -pivotY << 14);
            Renderer renderer = GS60_Android_Main.applet.renderer;
            int scale1 = panelScale;
            // The badge is scaled about its own position inside the pivot rotation.
            renderer.transformAround(scale1, scale1, badgeX << 14, badgeY << 14, 0);
            GS60_Android_Main.applet.animations.setFrame(secondAnimation, 2);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            short badgeTop = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 32);
            GS60_Android_Main.applet.animations.getBounds(secondAnimation);
            short badgeHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 0);
            GS60_Android_Main.applet.animations.drawInstance(secondAnimation, badgeX, badgeY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            // The ribbon appears only after the swing has stopped.
            int stopTime = swingStopTime;
            int ribbonAlpha;
            // Fade over 500 ms from the stop: 250 ms later the alpha is 250 * 255 / 500 = 127.
            if (stopTime != 0 && elapsed >= stopTime) {
                int sinceStop = elapsed - stopTime;
                if (sinceStop >= 500) {
                    ribbonAlpha = 255;
                } else {
                    ribbonAlpha = sinceStop * 255 / 500;
                }
            } else {
                ribbonAlpha = 0;
            }
            if (ribbonAlpha != 0) {
                int left2 = this.viewX;
                int centerX2 = viewWidth / 2 + left2;
                int size2 = panelSize;
                GameApplet applet2 = GS60_Android_Main.applet;
                int screenW2 = applet2.screenHeight;
                int screenH2 = applet2.screenHeight2;
                // The ribbon's x comes from gi.b with 10/100 of panelSize; its y is below the
                // badge, offset by 78 or 79 percent of the badge height plus the top field, scaled
                // by panelScale.
                int ribbonX = gi.b(size2, 10, 100, centerX2);
                int ribbonY = badgeY + ((int) ((long) (androidx.concurrent.futures.a_2.a(badgeHeight, screenW2 > screenH2 ? 78 : 79, 100, badgeTop) << 14)
                        * panelScale >> 14) >> 14);
                // Alpha is set on the renderer and restored to 255 after drawing so later sprites
                // are unaffected.
                applet2.renderer.alpha = ribbonAlpha;
                applet2.animations.setFrame(secondAnimation, 3);
                short ribbonPivotX = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 48);
                short ribbonPivotY = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 32);
                GS60_Android_Main.applet.animations.getBounds(secondAnimation);
                GS60_Android_Main.applet.animations.getBounds(secondAnimation);
                Renderer ribbonRenderer = GS60_Android_Main.applet.renderer;
                int ribbonScale = panelScale;
                ribbonRenderer.transformAround(ribbonScale, ribbonScale, ribbonX << 14, ribbonY << 14, 0);
                // A second transform rotates the ribbon by 16247 units about a pivot taken from
                // the bounds fields at shifts 48 and 32 of frame 3.
                GS60_Android_Main.applet.renderer.transformAround(16384, 16384, ribbonPivotX + ribbonX << 14, ribbonPivotY + ribbonY << 14, 16247);
                GS60_Android_Main.applet.animations.drawInstance(secondAnimation, ribbonX, ribbonY, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
                GS60_Android_Main.applet.renderer.popMatrix();
                GS60_Android_Main.applet.renderer.alpha = 255;
            }
            int type3 = this.winType;
            int tilt;
            // For winType 2 the flags wobble from 4000 ms onward with the 400 ms period measured
            // from 325 ms; this method sets no end time for it.
            if (elapsed > (type3 == 1 ? (type3 == 2 ? 0 : 325) + 325 + 2000 : 4000)) {
                GameApplet applet2 = GS60_Android_Main.applet;
                if (16 < applet2.frameDelay) {
                    applet2.frameDelay = 16;
                }
                tilt = (int) (GameApplet.sineFixed((int) ((elapsed - ((type3 == 2 ? 0 : 325) + 325) << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            } else {
                tilt = 0;
            }
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 13);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            long flagHeightFixed = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14;
            int flagScale = panelScale;
            // Flag group size in pixels from frame 13's height, used to offset the group from the
            // badge by 48% and 23%.
            int flagHeight = (int) (flagHeightFixed * flagScale >> 14) >> 14;
            int flagX = androidx.concurrent.futures.a_2.a(flagHeight, 48, 100, badgeX);
            int flagY = gi.b(flagHeight, 23, 100, badgeY);
            Renderer flagRenderer = GS60_Android_Main.applet.renderer;
            int flagXFixed = flagX << 14;
            int flagYFixed = flagY << 14;
            // Back flag (frame 12) tilts with the wobble, the middle (13) stays level and the
            // front (14) tilts the other way.
            flagRenderer.transformAround(flagScale, flagScale, flagXFixed, flagYFixed, tilt);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 12);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, flagX, flagY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            Renderer flagRenderer1 = GS60_Android_Main.applet.renderer;
            int flagScale1 = panelScale;
            flagRenderer1.transformAround(flagScale1, flagScale1, flagXFixed, flagYFixed, 0);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 13);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, flagX, flagY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            Renderer flagRenderer2 = GS60_Android_Main.applet.renderer;
            int flagScale2 = panelScale;
            flagRenderer2.transformAround(flagScale2, flagScale2, flagXFixed, flagYFixed, -tilt);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 14);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, flagX, flagY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            // Pops the pushMatrix of the badge pivot.
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        int type1 = this.winType;
        // Banner start: 0 for winType 2, 650 for 1 and 325 otherwise.
        if (elapsed >= (type1 == 1 ? (type1 == 2 ? 0 : 325) + 325 : type1 == 2 || type1 == 2 ? 0 : 325)) {
            // winType 2 draws the banner at 14090 / 16384, about 86% of panelScale.
            int sizeFactor = type1 == 2 ? 14090 : 16384;
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            int capOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) * 58 / 136;
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            int ropeStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14) * panelScale >> 14) >> 14)
                    * 930 / 938;
            GameApplet applet = GS60_Android_Main.applet;
            int screenH = applet.screenHeight2;
            int screenW = applet.screenHeight;
            // Hang height: 60% of screenHeight2 on near-square screens, 55% otherwise.
            int hangY = ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? 60 : 55) * screenH / 100;
            // Banner x: a quarter of the view width in landscape, a fifth in portrait.
            int bannerX = this.viewX + (screenW > screenH ? viewWidth / 4 : viewWidth / 5);
            // ropeTop is always 0, so the rope hangs from the top edge.
            int ropeTop = hangY - hangY;
            int type2 = this.winType;
            // Settle start: for winType 2 it is 0 + 4000 + 1000 = 5000 ms.
            int settleTime = (type2 == 1 ? (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325 : 0)
                    + (type2 == 1 ? 1500 : type2 == 2 ? 4000 : 20000) + 1000;
            int swing;
            int wobbleDuration;
            int tilt;
            // Main swing: for winType 2 from 0 to 4000 ms, on a cosine with a 1200 ms period.
            if (elapsed > (type2 == 1 ? (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325 : 0) && elapsed
                    <= (type2 == 1 ? (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325 : 0)
                    + (type2 == 1 ? 1500 : type2 == 2 ? 4000 : 20000)) {
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
                int swingTime = elapsed - (type2 == 1 ? (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325 : 0);
                // Amplitude shrinks linearly to 0: 2000 ms into a 4000 ms window gives (4000 -
                // 2000) * 45 / 4000 = 22 degrees.
                int amplitude = ((type2 == 1 ? 1500 : type2 == 2 ? 4000 : 20000) - swingTime) * 45
                        / (type2 == 1 ? 1500 : type2 == 2 ? 4000 : 20000);
                // The + 4096 makes this a cosine, so the banner starts at full deflection.
                swing = (int) ((long) GameApplet.sineFixed((int) ((swingTime << 14) / 600 * 8192L >> 14) + 4096) * ((amplitude << 14) / 360) >> 14);
                wobbleDuration = 4000;
                tilt = 0;
            } else if (elapsed > settleTime && !swingSettled) {
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
                int settleElapsed = elapsed - settleTime;
                int settleFixed = settleElapsed << 14;
                // Tilt with a 300 ms period (half a turn per 150 ms) and up to 682 units.
                tilt = (int) (GameApplet.sineFixed((int) (settleFixed / 150 * 8192L >> 14)) * 682L >> 14);
                int amplitude = 5 - settleElapsed / 1200;
                int angle = 8192 - (int) (settleFixed / 600 * 8192L >> 14);
                swing = (int) ((long) GameApplet.sineFixed(angle) * ((amplitude << 14) / 360) >> 14);
                wobbleDuration = 4000;
                // Settling ends only when at least 4000 ms have passed and the swing computes to
                // exactly 0.
                if (elapsed >= settleTime + 4000 && swing == 0) {
                    swingSettled = true;
                }
            } else {
                wobbleDuration = 4000;
                swing = 0;
                tilt = 0;
            }
            int type3 = this.winType;
            // This wobble replaces the tilt from the branches above. For winType 2 it runs from 0
            // to 4000 + 1000 = 5000 ms with its phase measured from 0.
            if (elapsed > (type3 == 1 ? (type3 == 1 ? (type3 == 2 ? 0 : 325) + 325 : type3 == 2 || type3 == 2 ? 0 : 325) + 325 : 0)) {
                int wobbleStart = type3 == 1 ? (type3 == 1 ? (type3 == 2 ? 0 : 325) + 325 : type3 == 2 || type3 == 2 ? 0 : 325) + 325 : 0;
                if (type3 == 1) {
                    wobbleDuration = 1500;
                } else if (type3 != 2) {
                    wobbleDuration = 20000;
                }
                // winType 1 uses 1500 ms, winType 2 keeps the 4000 set above, and others 20000 ms.
                if (elapsed <= wobbleStart + wobbleDuration + 1000) {
                    GameApplet applet1 = GS60_Android_Main.applet;
                    if (16 < applet1.frameDelay) {
                        applet1.frameDelay = 16;
                    }
                    int wobbleOrigin;
                    if (type3 == 1) {
                        if (type3 == 1) {
                            if (type3 == 2) {
                                wobbleOrigin = 0;
                            } else {
                                wobbleOrigin = 325;
                            }
                            wobbleOrigin += 325;
                        } else if (type3 == 2 || type3 == 2) {
                            wobbleOrigin = 0;
                        } else {
                            wobbleOrigin = 325;
                        }
                        wobbleOrigin += 325;
                    } else {
                        wobbleOrigin = 0;
                    }
                    tilt = (int) (GameApplet.sineFixed((int) ((elapsed - wobbleOrigin << 14) / 200 * 8192L >> 14)) * 682L >> 14);
                }
            }
            Renderer renderer = GS60_Android_Main.applet.renderer;
            int bannerXFixed = bannerX << 14;
            // Outer swing about the top of the rope at (bannerX, 0); popped last.
            renderer.transformAround(16384, 16384, bannerXFixed, 0, swing);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 9);
            Renderer renderer1 = GS60_Android_Main.applet.renderer;
            long scaleL = panelScale;
            long sizeFactorL = sizeFactor;
            // Q14 product of panelScale and the size factor.
            int bannerScale = (int) (scaleL * sizeFactorL >> 14);
            int hangYFixed = hangY << 14;
            renderer1.transformAround(bannerScale, bannerScale, bannerXFixed, hangYFixed, tilt);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, hangY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            // The rope is skipped when the hang point is at or above the top edge.
            if (hangY + 0 > 0) {
                GameApplet applet1 = GS60_Android_Main.applet;
                Renderer clipRenderer = applet1.renderer;
                int clipWidth = applet1.screenHeight;
                // Adding 4096 turns the sine into a cosine, so the clip height is hangY times the
                // cosine of the swing, the vertical reach of a rope of length hangY at that angle;
                // swing is not used again afterwards.
                swing += 4096;
                clipRenderer.setScissor(0, 0, clipWidth, ((int) ((long) hangYFixed * GameApplet.sineFixed(swing) >> 14) >> 14) + 0, 0);
                GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                short ropeOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
                // Tiles from the top edge down to the hang point, cut off by the scissor.
                for (int ropeY = ropeTop; ropeY < hangY; ropeY += ropeStep) {
                    Renderer ropeRenderer = GS60_Android_Main.applet.renderer;
                    int ropeScale = panelScale;
                    ropeRenderer.transformAround(ropeScale, ropeScale, bannerXFixed, ropeY << 14, 0);
                    GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, ropeY + ropeOffset, 3);
                    GS60_Android_Main.applet.renderer.popMatrix();
                }
                GS60_Android_Main.applet.renderer.disableScissor();
                GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                short capHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
                Renderer capRenderer = GS60_Android_Main.applet.renderer;
                int capScale = panelScale;
                capRenderer.transformAround(capScale, capScale, bannerXFixed, ropeTop << 14, 0);
                GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, capHeight / 2 + ropeTop - capOffset, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 10);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            long scoreHeightFixed = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14;
            long panelScaleL = panelScale;
            int halfScoreHeight = ((int) (scoreHeightFixed * panelScaleL >> 14) >> 14) / 2;
            Renderer renderer2 = GS60_Android_Main.applet.renderer;
            int scoreScale = (int) (panelScaleL * sizeFactorL >> 14);
            // The score plate uses the size factor but no tilt.
            renderer2.transformAround(scoreScale, scoreScale, bannerXFixed, hangYFixed, 0);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, hangY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 11);
            Renderer renderer3 = GS60_Android_Main.applet.renderer;
            int frontScale = (int) (panelScale * sizeFactorL >> 14);
            // The front layer gets the same tilt as the back; the outer pop follows.
            renderer3.transformAround(frontScale, frontScale, bannerXFixed, hangYFixed, tilt);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, bannerX, hangY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            // Undoes the swing transform pushed first.
            GS60_Android_Main.applet.renderer.popMatrix();
        }
    }

    /**
     * Layout 3: two banners hang from ropes (left frames 9, 10, 11, right 12, 13, 14) and swing in
     * opposite directions. Two signs slide down from above over 400 ms with a title between them
     * and a star that fades in. It also writes rowY, which updateAndDraw uses for the particles on
     * the next frame.
     */
    public final void drawScoreBanner2(int elapsed) {
        int type = this.winType;
        int startTime;
        if (type == 1) {
            if (type == 2) {
                startTime = 0;
            } else {
                startTime = 325;
            }
            startTime += 325;
        } else if (type == 2 || type == 2) {
            startTime = 0;
        } else {
            startTime = 325;
        }
        // Start time by winType: 650 for 1, 0 for 2 and 325 otherwise, which is 325 ms for winType
        // 3.
        if (elapsed >= startTime) {
            int progress = elapsed < startTime + 325 ? (elapsed - startTime << 14) / 325 : 16384;
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            int capOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) * 58 / 136;
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            int ropeStep = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14) * panelScale >> 14) >> 14)
                    * 930 / 938;
            GameApplet applet = GS60_Android_Main.applet;
            int screenW = applet.screenHeight;
            int screenH = applet.screenHeight2;
            int leftHang;
            // Left hang point: landscape uses gi.b with 28/100 of panelSize; portrait subtracts
            // 40% (near-square) or 20% of panelSize from half the height.
            if (screenW > screenH) {
                int halfH = screenH / 2;
                leftHang = gi.b(panelSize, 28, 100, halfH);
            } else {
                leftHang = screenH / 2 - ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? panelSize * 40 : panelSize * 20) / 100;
            }
            // Portrait adds 20% of panelSize through a_2.a, then scoreOffset is added.
            int leftDrop = (screenH > screenW ? androidx.concurrent.futures.a_2.a(panelSize, 20, 100, leftHang) : leftHang) + scoreOffset;
            int leftX;
            // Left banner x: gi.b with 53/100 of panelSize from the centre in landscape, 33% of
            // the view width in portrait.
            if (screenW > screenH) {
                int left = this.viewX;
                int centerX = viewWidth / 2 + left;
                leftX = gi.b(panelSize, 53, 100, centerX);
            } else {
                int left = this.viewX;
                leftX = androidx.concurrent.futures.a_2.a(viewWidth, 33, 100, left);
            }
            long progressL = progress;
            // Same linear drop as the other banners, with the rope top a fixed leftDrop above.
            int leftY = (int) ((leftDrop << 14) * progressL >> 14) >> 14;
            int leftTop = leftY - leftDrop;
            int type3 = this.winType;
            int swing;
            // For winType 3 the swing starts at 0 and runs until swingSettled. The amplitude is 8
            // / damping degrees with damping rising every 800 ms: 8, 4, 2, 2, then 1 until 6400 ms
            // and 0 afterwards; the period is 800 ms.
            if (elapsed > (type3 == 1 ? (type3 == 1 ? (type3 == 2 ? 0 : 325) + 325 : type3 == 2 || type3 == 2 ? 0 : 325) + 325 : 0) && !swingSettled) {
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
                int swingStart;
                if (type3 == 1) {
                    if (type3 == 1) {
                        if (type3 == 2) {
                            swingStart = 0;
                        } else {
                            swingStart = 325;
                        }
                        swingStart += 325;
                    } else if (type3 == 2 || type3 == 2) {
                        swingStart = 0;
                    } else {
                        swingStart = 325;
                    }
                    swingStart += 325;
                } else {
                    swingStart = 0;
                }
                int swingTime = elapsed - swingStart;
                int damping = swingTime / 800 + 1;
                swing = (int) ((long) GameApplet.sineFixed((int) ((swingTime << 14) / 400 * 8192L >> 14)) * ((8 / damping << 14) / 360) >> 14);
                int type4 = this.winType;
                // For winType 3 swingSettled is set at or after 20000 ms once the swing is 0; by
                // then the amplitude is already 0.
                if (elapsed >= (type4 == 1 ? (type4 == 1 ? (type4 == 2 ? 0 : 325) + 325 : type4 == 2 || type4 == 2 ? 0 : 325) + 325 : 0)
                        + (type4 == 1 ? 1500 : type4 == 2 ? 4000 : 20000) && swing == 0) {
                    swingSettled = true;
                }
            } else {
                swing = 0;
            }
            int type4 = this.winType;
            int tilt;
            // Tilt window for winType 3: from 0 to 20000 ms.
            if (elapsed > (type4 == 1 ? (type4 == 1 ? (type4 == 2 ? 0 : 325) + 325 : type4 == 2 || type4 == 2 ? 0 : 325) + 325 : 0)) {
                int tiltStart;
                if (type4 == 1) {
                    if (type4 == 1) {
                        tiltStart = (type4 == 2 ? 0 : 325) + 325;
                    } else if (type4 == 2 || type4 == 2) {
                        tiltStart = 0;
                    } else {
                        tiltStart = 325;
                    }
                    tiltStart += 325;
                } else {
                    tiltStart = 0;
                }
                // winType 1 wobbles for 3000 ms, winType 3 for 20000, others for 5000.
                if (elapsed <= tiltStart + (type4 == 1 ? 3000 : type4 == 3 ? 20000 : 5000)) {
                    GameApplet applet1 = GS60_Android_Main.applet;
                    if (16 < applet1.frameDelay) {
                        applet1.frameDelay = 16;
                    }
                    tilt = (int) (GameApplet.sineFixed((int) ((elapsed
                            - (type4 == 1 ? (type4 == 1 ? (type4 == 2 ? 0 : 325) + 325 : type4 == 2 || type4 == 2 ? 0 : 325) + 325 : 0)
                            << 14) / 200 * 8192L >> 14)) * 682L >> 14);
                } else {
                    tilt = 0;
                }
            } else {
                tilt = 0;
            }
            Renderer renderer = GS60_Android_Main.applet.renderer;
            int leftXFixed = leftX << 14;
            int leftTopFixed = leftTop << 14;
            // Outer swing about the left rope top, popped after the front layer.
            renderer.transformAround(16384, 16384, leftXFixed, leftTopFixed, swing);
            Renderer renderer1 = GS60_Android_Main.applet.renderer;
            int scale1 = panelScale;
            int leftYFixed = leftY << 14;
            renderer1.transformAround(scale1, scale1, leftXFixed, leftYFixed, tilt);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 9);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, leftX, leftY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            int leftClip = leftY + 0;
            // Rope only once the banner is below the top edge.
            if (leftClip > 0) {
                GameApplet applet1 = GS60_Android_Main.applet;
                applet1.renderer.setScissor(0, 0, applet1.screenHeight, leftClip, 0);
                GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                short ropeOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
                int ropeY = leftTop;
                while (ropeY < leftY) {
                    Renderer ropeRenderer = GS60_Android_Main.applet.renderer;
                    int ropeScale = panelScale;
                    ropeRenderer.transformAround(ropeScale, ropeScale, leftXFixed, ropeY << 14, 0);
                    GS60_Android_Main.applet.animations.drawInstance(mainAnimation, leftX, ropeY + ropeOffset, 3);
                    ropeY += ropeStep;
                    GS60_Android_Main.applet.renderer.popMatrix();
                }
                GS60_Android_Main.applet.renderer.disableScissor();
                GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                short capHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
                Renderer capRenderer = GS60_Android_Main.applet.renderer;
                int capScale = panelScale;
                capRenderer.transformAround(capScale, capScale, leftXFixed, leftTopFixed, 0);
                GS60_Android_Main.applet.animations.drawInstance(mainAnimation, leftX, capHeight / 2 + leftTop - capOffset, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            Renderer renderer2 = GS60_Android_Main.applet.renderer;
            int scale2 = panelScale;
            renderer2.transformAround(scale2, scale2, leftXFixed, leftYFixed, 0);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 10);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            int halfScoreHeight = ((int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14) * panelScale >> 14) >> 14) / 2;
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, leftX, leftY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            Renderer renderer3 = GS60_Android_Main.applet.renderer;
            int scale3 = panelScale;
            // The left front layer tilts against the back; on the right side the back uses tilt
            // and the front uses reverseTilt as well.
            int reverseTilt = -tilt;
            renderer3.transformAround(scale3, scale3, leftXFixed, leftYFixed, reverseTilt);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 11);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, leftX, leftY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.renderer.popMatrix();
            GameApplet applet1 = GS60_Android_Main.applet;
            int screenW1 = applet1.screenHeight;
            int screenH1 = applet1.screenHeight2;
            int halfHeight;
            int rise;
            // Right hang point: landscape rises 50% of panelSize above the centre; portrait rises
            // 57% (near-square) or 37%.
            if (screenW1 > screenH1) {
                halfHeight = screenH1 / 2;
                rise = panelSize * 50 / 100;
            } else {
                halfHeight = screenH1 / 2;
                rise = panelSize * ((screenH1 > screenW1 ? (screenH1 << 14) / screenW1 : (screenW1 << 14) / screenH1) <= 22937 ? 57 : 37) / 100;
            }
            // scoreOffset shifts both banners by the same amount.
            int rightDrop = halfHeight - rise + scoreOffset;
            // Portrait adds 20% of panelSize through a_2.a.
            if (screenH1 > screenW1) {
                rightDrop = androidx.concurrent.futures.a_2.a(panelSize, 20, 100, rightDrop);
            }
            int rightX;
            if (screenW1 > screenH1) {
                int left = this.viewX;
                int centerX = viewWidth / 2 + left;
                rightX = androidx.concurrent.futures.a_2.a(panelSize, 42, 100, centerX);
            } else {
                int left = this.viewX;
                rightX = androidx.concurrent.futures.a_2.a(viewWidth, 64, 100, left);
            }
            // Both banners share progressL, so they arrive at the same moment.
            int rightY = (int) ((rightDrop << 14) * progressL >> 14) >> 14;
            int rightTop = rightY - rightDrop;
            Renderer renderer4 = applet1.renderer;
            int rightXFixed = rightX << 14;
            int rightTopFixed = rightTop << 14;
            // Negated swing mirrors the left banner.
            renderer4.transformAround(16384, 16384, rightXFixed, rightTopFixed, -swing);
            Renderer renderer5 = GS60_Android_Main.applet.renderer;
            int scale5 = panelScale;
            int rightYFixed = rightY << 14;
            renderer5.transformAround(scale5, scale5, rightXFixed, rightYFixed, tilt);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 12);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, rightX, rightY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            int rightClip = rightY + 0;
            if (rightClip > 0) {
                GameApplet applet2 = GS60_Android_Main.applet;
                applet2.renderer.setScissor(0, 0, applet2.screenHeight, rightClip, 0);
                GS60_Android_Main.applet.animations.setFrame(mainAnimation, 5);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                short ropeOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
                int ropeY = rightTop;
                while (ropeY < rightY) {
                    Renderer ropeRenderer = GS60_Android_Main.applet.renderer;
                    int ropeScale = panelScale;
                    ropeRenderer.transformAround(ropeScale, ropeScale, rightXFixed, ropeY << 14, 0);
                    GS60_Android_Main.applet.animations.drawInstance(mainAnimation, rightX, ropeY + ropeOffset, 3);
                    ropeY += ropeStep;
                    GS60_Android_Main.applet.renderer.popMatrix();
                }
                GS60_Android_Main.applet.renderer.disableScissor();
                GS60_Android_Main.applet.animations.setFrame(mainAnimation, 8);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                GS60_Android_Main.applet.animations.getBounds(mainAnimation);
                short capHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
                Renderer capRenderer = GS60_Android_Main.applet.renderer;
                int capScale = panelScale;
                capRenderer.transformAround(capScale, capScale, rightXFixed, rightTopFixed, 0);
                GS60_Android_Main.applet.animations.drawInstance(mainAnimation, rightX, capHeight / 2 + rightTop - capOffset, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            Renderer renderer6 = GS60_Android_Main.applet.renderer;
            int scale6 = panelScale;
            renderer6.transformAround(scale6, scale6, rightXFixed, rightYFixed, 0);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 13);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, rightX, rightY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            Renderer renderer7 = GS60_Android_Main.applet.renderer;
            int scale7 = panelScale;
            renderer7.transformAround(scale7, scale7, rightXFixed, rightYFixed, reverseTilt);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 14);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, rightX, rightY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.renderer.popMatrix();
        }
        GameApplet applet = GS60_Android_Main.applet;
        int screenH = applet.screenHeight2;
        int screenW = applet.screenHeight;
        int signScale;
        // On elongated portrait screens the signs shrink to 80% of panelScale; otherwise they use
        // panelScale.
        if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937 && screenH > screenW) {
            signScale = (int) ((long) panelScale * (((screenW > screenH ? 107 : 80) << 14) / 100) >> 14);
        } else {
            signScale = panelScale;
        }
        // Q14 slide progress over 400 ms: 200 ms gives 8192.
        int slide = elapsed < 400 ? (elapsed + 0 << 14) / 400 : 16384;
        applet.animations.setFrame(secondAnimation, 2);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        short signWidth = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 16);
        short signHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 0);
        long signScaleL = signScale;
        // Start position: above the top edge by 983/1880 of the sign's scaled height.
        int startY = -((int) ((signHeight << 14) * signScaleL >> 14) >> 14) * 983 / 1880;
        // Half-spread: 220% of the scaled sign width.
        int spread = ((int) ((signWidth << 14) * signScaleL >> 14) >> 14) * 220 / 100;
        int left = this.viewX;
        int minX = viewWidth / 2 + left - spread;
        // The larger of the centre-minus-spread position and the left edge plus half the scaled
        // width; with viewX 0, width 1080, spread 600 and a 272-pixel sign, -60 loses to 136.
        int leftSignX = left + ((int) ((signWidth / 2 << 14) * signScaleL >> 14) >> 14);
        if (minX >= leftSignX) {
            leftSignX = minX;
        }
        GameApplet applet1 = GS60_Android_Main.applet;
        int screenW1 = applet1.screenHeight;
        int screenH1 = applet1.screenHeight2;
        int drop;
        if (screenW1 > screenH1) {
            int halfH = screenH1 / 2;
            drop = gi.b(panelSize, 180, 100, halfH);
        } else {
            drop = panelSize * ((screenH1 > screenW1 ? (screenH1 << 14) / screenW1 : (screenW1 << 14) / screenH1) <= 22937 ? 20 : 50) / 100;
        }
        // Target y is scoreOffset plus a drop from gi.b with 180/100 of panelSize in landscape, or
        // 20% or 50% of panelSize in portrait.
        int targetY = scoreOffset + drop;
        // Linear slide from startY to targetY with the Q14 progress.
        int signY = ((int) ((long) (targetY - startY << 14) * slide >> 14) >> 14) + startY;
        Renderer renderer = applet1.renderer;
        int signYFixed = signY << 14;
        renderer.transformAround(signScale, signScale, leftSignX << 14, signYFixed, 0);
        GS60_Android_Main.applet.animations.drawInstance(secondAnimation, leftSignX, signY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        int left2 = this.viewX;
        // Right sign mirrored: with viewX 0, width 1080 and leftSignX 136 it lands at 1080 - 136 *
        // 109 / 106 = 941.
        int rightSignX = viewWidth + left2 - (leftSignX - left2) * 109 / 106;
        GS60_Android_Main.applet.renderer.transformAround(signScale, signScale, rightSignX << 14, signYFixed, 0);
        GS60_Android_Main.applet.animations.drawInstance(secondAnimation, rightSignX, signY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        int left3 = this.viewX;
        int centerX = viewWidth / 2 + left3;
        int size = panelSize;
        int titleX = gi.b(size, 7, 100, centerX);
        GameApplet applet2 = GS60_Android_Main.applet;
        int screenW2 = applet2.screenHeight;
        int screenH2 = applet2.screenHeight2;
        // The title cannot sit lower than targetY minus 35% (landscape) or 27% of panelSize and
        // half of scoreOffset.
        int maxY = targetY - (screenW2 > screenH2 ? size * 35 / 100 : size * 27 / 100) - scoreOffset / 2;
        if (signY > maxY) {
            signY = maxY;
        }
        // rowY for next frame's particles: a_2.a with 100 (landscape) or 55 of panelSize from the
        // title's y.
        rowY = androidx.concurrent.futures.a_2.a(size, screenW2 > screenH2 ? 100 : 55, 100, signY);
        applet2.animations.setFrame(secondAnimation, 3);
        GS60_Android_Main.applet.renderer.transformAround(signScale, signScale, titleX << 14, signY << 14, 0);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        short titleTop = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 32);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        short titleHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 0);
        GS60_Android_Main.applet.animations.drawInstance(secondAnimation, titleX, signY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        int starAlpha;
        // The star fades in over 500 ms once the 400 ms slide is over: at 650 ms alpha is 250 *
        // 255 / 500 = 127.
        if (elapsed >= 400) {
            int sinceShown = elapsed - 400;
            if (sinceShown >= 500) {
                starAlpha = 255;
            } else {
                starAlpha = sinceShown * 255 / 500;
            }
        } else {
            starAlpha = 0;
        }
        if (starAlpha != 0) {
            int left4 = this.viewX;
            int centerX2 = viewWidth / 2 + left4;
            // Star position: gi.b with 12/100 of panelSize from the view centre, and above the
            // title by a share of the title height and top field.
            int starX = gi.b(panelSize, 12, 100, centerX2);
            int starY = signY - ((int) ((androidx.concurrent.futures.a_2.a(titleHeight, 13, 100, titleTop) << 14) * signScaleL >> 14) >> 14);
            GameApplet applet3 = GS60_Android_Main.applet;
            applet3.renderer.alpha = starAlpha;
            applet3.animations.setFrame(secondAnimation, 0);
            Renderer starRenderer = GS60_Android_Main.applet.renderer;
            int starScale = panelScale;
            starRenderer.transformAround(starScale, starScale, starX << 14, starY << 14, 91);
            GS60_Android_Main.applet.animations.drawInstance(secondAnimation, starX, starY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.renderer.alpha = 255;
        }
    }

    /**
     * Draws the white "You Win!" text across the view with a pop-in scale. While elapsed is under
     * 500 ms the scale is sin(t * 5734) / sin(5734) with t running 0..1; because 5734 is past a
     * quarter turn (4096), it overshoots to about 1.24 near 357 ms and lands on exactly 16384 at
     * 500 ms. Negative elapsed, such as during the intro delay, draws nothing.
     */
    public final void drawWinText(int elapsed) {
        if (elapsed < 0) {
            return;
        }
        int textScale;
        // At 250 ms the angle is 2867 and the scale is sin(2867) / sin(5734) in Q14.
        if (elapsed < 500) {
            int angle = (int) ((elapsed << 14) / 500 * 5734L >> 14);
            long sine = (long) GameApplet.sineFixed(angle) << 14;
            textScale = (int) (sine / GameApplet.sineFixed(5734));
        } else {
            textScale = 16384;
        }
        if (textScale != 0) {
            int size = panelSize;
            GameApplet applet = GS60_Android_Main.applet;
            int screenW = applet.screenHeight;
            int screenH = applet.screenHeight2;
            // Text height is 50% (landscape) or 45% of panelSize, times the pop scale.
            int textHeight = (int) ((long) (size * (screenW > screenH ? 50 : 45) / 100 << 14) * textScale >> 14) >> 14;
            // Centred vertically at 40% of the height in portrait and 45% in landscape.
            int textTop = screenH * (screenH > screenW ? 40 : 45) / 100 - textHeight / 2;
            // 16777215 is 0xFFFFFF, white.
            applet.drawBatch.tint(0, 16777215);
            GS60_Android_Main.applet.drawText(viewX, textTop, viewWidth, textHeight, "You Win!", 1);
        }
    }

    /**
     * Layout 5 fireworks. Two bursts alternate: a waiting burst counts down, launches 28 stars
     * from a point near 40% of the height, spreads them until any star is far enough from the
     * centre, then lets them fall, spin and fade until its duration runs out or every star has
     * left the screen. Each launch schedules the other burst, so the two overlap.
     */
    public final void drawSparkle(int elapsed) {
        GameApplet applet = GS60_Android_Main.applet;
        if (16 < applet.frameDelay) {
            applet.frameDelay = 16;
        }
        // The text is drawn first so the fireworks appear in front of it.
        drawWinText(elapsed);
        ImageAsset large = starGlowLarge;
        // Each image is created and loaded on first need, and loaded again whenever its loaded
        // flag is false.
        if (large == null || !large.loaded) {
            if (large == null) {
                starGlowLarge = new ImageAsset();
            }
            starGlowLarge.loadImage("/pe_img__youwin_star_lg.png");
        }
        ImageAsset small = starGlowSmall;
        if (small == null || !small.loaded) {
            if (small == null) {
                starGlowSmall = new ImageAsset();
            }
            starGlowSmall.loadImage("/pe_img__youwin_star_sm.png");
        }
        ImageAsset spark = sparkImage;
        if (spark == null || !spark.loaded) {
            if (spark == null) {
                sparkImage = new ImageAsset();
            }
            sparkImage.loadImage("/pe_img__youwin_spark.png");
        }
        // No fireworks during the first 500 ms.
        if (elapsed > 500) {
            for (int burst = 0; burst < 2; burst++) {
                // Phase 2: waiting for launch, 0: rising, 1: exploded
                if (burstPhase[burst] == 2) {
                    // The countdown uses frameDelta from updateAndDraw; at 0 or below the burst
                    // launches.
                    burstDelay[burst] -= frameDelta;
                    int nowMs = (int) SystemClock.uptimeMillis();
                    if (burstDelay[burst] <= 0) {
                        long seed = ((long) (int) SystemClock.uptimeMillis() << 32)
                                + (int) (System.currentTimeMillis() / 1000L);
                        int halfWidth = viewWidth / 2;
                        long mixed1 = seed ^ seed >> 12;
                        long mixed2 = mixed1 ^ mixed1 << 25;
                        long state = mixed2 ^ mixed2 >> 27;
                        int offsetX = (0x7fffffff & (int) (state * 2685821657736338717L)) % halfWidth;
                        // The first launch is centred at viewX + halfWidth; later launches fall at
                        // random in [viewX + halfWidth / 2, viewX + halfWidth * 3 / 2).
                        if (spawnCount == 0) {
                            offsetX = halfWidth / 2;
                        }
                        // Every burst starts 40% down the screen.
                        burstCenterY[burst] = GS60_Android_Main.applet.screenHeight2 * 40 / 100;
                        burstCenterX[burst] = viewX + halfWidth - halfWidth / 2 + offsetX;
                        // Stars 0 to 15 fan out every 45 degrees in two rings, the second turned
                        // by 22 degrees, each jittered by -5..+4. Stars 16 to 27 step by 30
                        // degrees from -4..+3: star 16 is near 0, star 23 near 210, and 24 to 27
                        // repeat 0 to 90.
                        for (int star = 0; star < 28; star++) {
                            burstX[burst][star] = burstCenterX[burst];
                            burstY[burst][star] = burstCenterY[burst];
                            long next;
                            int degrees;
                            if (star >= 16) {
                                long step1 = state ^ state >> 12;
                                long step2 = step1 ^ step1 << 25;
                                next = step2 ^ step2 >> 27;
                                int jitter = (0x7fffffff & (int) (next * 2685821657736338717L)) % 8;
                                degrees = star % 8 * 30 - 4 + jitter;
                            } else {
                                long step1 = state ^ state >> 12;
                                long step2 = step1 ^ step1 << 25;
                                next = step2 ^ step2 >> 27;
                                int jitter = (0x7fffffff & (int) (next * 2685821657736338717L)) % 10;
                                int baseDegrees = star % 8 * 45;
                                degrees = star / 8 * 22 + baseDegrees - 5 + jitter;
                            }
                            // Degrees to sineFixed units: 90 degrees gives (90 << 14) / 180 * 8192
                            // >> 14 = 4096.
                            burstAngle[burst][star] = (int) ((degrees << 14) / 180 * 8192L >> 14);
                            long step3 = next ^ next >> 12;
                            long step4 = step3 ^ step3 << 25;
                            long spinState = step4 ^ step4 >> 27;
                            // The random state is carried through each draw, so every star gets
                            // its own values.
                            int spinPick = (0x7fffffff & (int) (spinState * 2685821657736338717L)) % 2;
                            burstSpinDir[burst][star] = spinPick == 1;
                            long step5 = spinState ^ spinState >> 12;
                            long step6 = step5 ^ step5 << 25;
                            long speedState = step6 ^ step6 >> 27;
                            // Speed is the longer side divided by 50..99; on a 1920-pixel side
                            // that is 19 to 38.
                            int speedDivisor = (0x7fffffff & (int) (speedState * 2685821657736338717L)) % 50 + 50;
                            GameApplet applet1 = GS60_Android_Main.applet;
                            int longest = applet1.screenHeight;
                            int other = applet1.screenHeight2;
                            if (longest <= other) {
                                longest = other;
                            }
                            burstSpeed[burst][star] = longest / speedDivisor;
                            long step7 = speedState ^ speedState >> 12;
                            long step8 = step7 ^ step7 << 25;
                            state = step8 ^ step8 >> 27;
                            // Scale 100..199 percent in Q14: 150 becomes 24576.
                            int scalePercent = (0x7fffffff & (int) (state * 2685821657736338717L)) % 100 + 100;
                            burstScale[burst][star] = (scalePercent << 14) / 100;
                        }
                        long step1 = state ^ state >> 12;
                        long step2 = step1 ^ step1 << 25;
                        long durationState = step2 ^ step2 >> 27;
                        // Duration 3000..3499 ms. The other burst then waits duration - 1500 -
                        // (0..499), that is 1001..1999 ms, so it launches before this burst's
                        // explosion has run its course.
                        int duration = burstDuration[burst] = (0x7fffffff & (int) (durationState * 2685821657736338717L)) % 500 + 3000;
                        long step3 = durationState ^ durationState >> 12;
                        long step4 = step3 ^ step3 << 25;
                        burstDelay[1 - burst] = duration - 1500 - (0x7fffffff & (int) ((step4 ^ step4 >> 27) * 2685821657736338717L)) % 500;
                        // Phase 0 starts, and both movement clocks restart from now.
                        burstPhase[burst] = 0;
                        launchStart[burst] = nowMs;
                        burstLastTick[burst] = nowMs;
                        burstRemainder[burst] = 0;
                        spawnCount++;
                    }
                }
                // Waiting bursts are neither moved nor drawn.
                if (burstPhase[burst] != 2) {
                    int nowMs = (int) SystemClock.uptimeMillis();
                    // Movement advances in whole 62 ms steps and the leftover is kept in
                    // burstRemainder: a pending 150 ms gives step 124 and remainder 26.
                    int pending = nowMs - burstLastTick[burst] + burstRemainder[burst];
                    int step = pending / 62 * 62;
                    burstRemainder[burst] = pending - step;
                    // exploded turns true if any star is far enough out; offscreen stays true only
                    // if every star is outside the visible area.
                    boolean exploded = false;
                    int spin = 0;
                    boolean offscreen = true;
                    for (int star = 0; star < 28; star++) {
                        // In phase 1 the big and small stars get their vertical velocity from
                        // gi.x, using the time since explodeStart and a fall speed of screenHeight
                        // / 500 projected on the cosine of star 7's angle; they all share one spin
                        // angle from gi.w.
                        if (burstPhase[burst] == 1 && star < 16) {
                            int[] velocityY = burstVelY[burst];
                            int fallSpeed = GS60_Android_Main.applet.screenHeight / 500 << 14;
                            int cosine = GameApplet.sineFixed(burstAngle[burst][7] + 4096);
                            velocityY[star] = gi.x(nowMs, explodeStart[burst], 50, 10000, (int) ((long) fallSpeed * cosine >> 14) >> 14);
                            spin = (int) ((gi.w(nowMs, explodeStart[burst], 360, 5000) << 14) / 180 * 8192L >> 14);
                        } else if (star == 7) {
                            burstVelX[burst][star] = (int) ((long) (GS60_Android_Main.applet.screenHeight / 500 << 14)
                                    * GameApplet.sineFixed(burstAngle[burst][7] + 4096) >> 14) >> 14;
                            burstVelY[burst][star] = (int) ((long) (GS60_Android_Main.applet.screenHeight / 500 << 14) * GameApplet.sineFixed(burstAngle[burst][7])
                                    >> 14) >> 14;
                        } else {
                            // Other stars take their travel from gi.x with the time since launch
                            // and their own speed, split into x and y by their angle.
                            int speed = burstSpeed[burst][star];
                            int travel = gi.x(nowMs, launchStart[burst], 400, 10000, speed);
                            long travelFixed = travel << 14;
                            burstVelX[burst][star] = (int) (GameApplet.sineFixed(burstAngle[burst][star] + 4096) * travelFixed >> 14) >> 14;
                            burstVelY[burst][star] = (int) (travelFixed * GameApplet.sineFixed(burstAngle[burst][star]) >> 14) >> 14;
                        }
                        int[] xs = burstX[burst];
                        xs[star] = androidx.concurrent.futures.a_2.a(burstVelX[burst][star], step, 1000, xs[star]);
                        int[] ys = burstY[burst];
                        int newY = ys[star] = androidx.concurrent.futures.a_2.a(burstVelY[burst][star], step, 1000, ys[star]);
                        // During phase 0 the y value gets a further adjustment from gi.b with step
                        // and 20/1000.
                        if (burstPhase[burst] == 0) {
                            ys[star] = gi.b(step, 20, 1000, newY);
                        }
                        GameApplet applet1 = GS60_Android_Main.applet;
                        int screenW = applet1.screenHeight;
                        int screenH = applet1.screenHeight2;
                        // Landscape uses a 350/100 factor of panelSize squared as the
                        // squared-distance threshold and the whole screen for visibility; portrait
                        // uses 250/100 and only the upper three quarters.
                        if (screenW > screenH) {
                            int starX = xs[star];
                            int dx = starX - burstCenterX[burst];
                            int starY = ys[star];
                            int dy = starY - burstCenterY[burst];
                            int size = panelSize;
                            if (dy * dy + dx * dx >= LayoutMath.mulDiv(size, size, 350, 100)) {
                                exploded = true;
                            }
                            if (starY < screenH && starY > 0 && starX > 0 && starX < screenW) {
                                offscreen = false;
                            }
                        } else {
                            int starX = xs[star];
                            int dx = starX - burstCenterX[burst];
                            int starY = ys[star];
                            int dy = starY - burstCenterY[burst];
                            int size = panelSize;
                            if (dy * dy + dx * dx >= LayoutMath.mulDiv(size, size, 250, 100)) {
                                exploded = true;
                            }
                            if (starY < screenH * 3 / 4 && starY > 0 && starX > 0 && starX < screenW) {
                                offscreen = false;
                            }
                        }
                        Renderer renderer = applet1.renderer;
                        int starScale = burstScale[burst][star];
                        // Each star is scaled about itself and spun in its own direction.
                        renderer.transformAround(starScale, starScale, xs[star] << 14, ys[star] << 14, burstSpinDir[burst][star] ? spin : -spin);
                        GameApplet applet2 = GS60_Android_Main.applet;
                        int screenW2 = applet2.screenHeight;
                        int screenH2 = applet2.screenHeight2;
                        // Base star size: 20% of panelSize in landscape, 15% in portrait.
                        int starSize = (screenW2 > screenH2 ? panelSize * 20 : panelSize * 15) / 100;
                        Renderer starRenderer = applet2.renderer;
                        // Stars 0 to 7 use the large glow image, 8 to 15 the small one at 60%, and
                        // 16 to 27 the spark image at 60%.
                        if (star < 8) {
                            int half = starSize / 2;
                            int left = burstX[burst][star] - half;
                            int top = burstY[burst][star] - half;
                            ImageAsset image = starGlowLarge;
                            int imageW = image.width;
                            int imageH = image.height;
                            int fade;
                            // In phase 1 the stars fade with their height: a top edge at half the
                            // screen gives about 127, above the top edge 255, and below the bottom
                            // the value is clamped to 0.
                            if (burstPhase[burst] == 1) {
                                if (top >= 0) {
                                    int scaled = (screenH2 - top) * 255;
                                    screenH2 += 0;
                                    fade = scaled / screenH2;
                                } else {
                                    fade = 255;
                                }
                                if (fade < 0) {
                                    fade = 0;
                                }
                            } else {
                                fade = 255;
                            }
                            starRenderer.alpha = fade;
                            int x0 = left << 14;
                            int y0 = top << 14;
                            int x1 = left + starSize << 14;
                            int y1 = top + starSize << 14;
                            starRenderer.drawClippedQuad(image, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageW << 14, imageH << 14, 16777215);
                            GS60_Android_Main.applet.renderer.alpha = 255;
                        } else if (star < 16) {
                            // Small stars are 60% of the base size, centred on their position.
                            int smallSize = starSize * 60 / 100;
                            int centerXPos = burstX[burst][star];
                            int half = smallSize / 2;
                            int left = centerXPos - half;
                            int top = burstY[burst][star] - half;
                            ImageAsset image = starGlowSmall;
                            int imageW = image.width;
                            int imageH = image.height;
                            int fade;
                            if (burstPhase[burst] == 1) {
                                if (top >= 0) {
                                    int scaled = (screenH2 - top) * 255;
                                    screenH2 += 0;
                                    fade = scaled / screenH2;
                                } else {
                                    fade = 255;
                                }
                                if (fade < 0) {
                                    fade = 0;
                                }
                            } else {
                                fade = 255;
                            }
                            starRenderer.alpha = fade;
                            int x0 = left << 14;
                            int y0 = top << 14;
                            int x1 = left + smallSize << 14;
                            int y1 = top + smallSize << 14;
                            starRenderer.drawClippedQuad(image, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageW << 14, imageH << 14, 16777215);
                            GS60_Android_Main.applet.renderer.alpha = 255;
                        } else {
                            // Sparks are 60% of the base size as well.
                            int sparkSize = starSize * 60 / 100;
                            int centerXPos = burstX[burst][star];
                            int half = sparkSize / 2;
                            int left = centerXPos - half;
                            int top = burstY[burst][star] - half;
                            ImageAsset image = sparkImage;
                            int imageW = image.width;
                            int imageH = image.height;
                            int fade;
                            // After the explosion sparks fade through gi.w for 300 ms and are
                            // fully transparent afterwards.
                            if (burstPhase[burst] == 1) {
                                int sinceExplode = nowMs - explodeStart[burst];
                                fade = sinceExplode < 300 ? gi.w(300, sinceExplode, 255, 300) : 0;
                            } else {
                                fade = 255;
                            }
                            starRenderer.alpha = fade;
                            int x0 = left << 14;
                            int y0 = top << 14;
                            int x1 = left + sparkSize << 14;
                            int y1 = top + sparkSize << 14;
                            starRenderer.drawClippedQuad(image, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageW << 14, imageH << 14, 16777215);
                            GS60_Android_Main.applet.renderer.alpha = 255;
                        }
                        GS60_Android_Main.applet.renderer.popMatrix();
                    }
                    // On explosion the time is recorded and stars 0 to 15 stop, so their falling
                    // motion starts from where they are.
                    if (burstPhase[burst] == 0 && exploded) {
                        burstPhase[burst] = 1;
                        explodeStart[burst] = nowMs;
                        for (int star = 0; star < 16; star++) {
                            burstVelY[burst][star] = 0;
                            burstVelX[burst][star] = 0;
                        }
                    }
                    // When the duration has run out the burst is treated as offscreen.
                    if (burstPhase[burst] == 1 && nowMs - explodeStart[burst] > burstDuration[burst]) {
                        offscreen = true;
                    }
                    // Back to waiting; the countdown set by the other burst's launch decides when
                    // it fires again.
                    if (offscreen) {
                        burstPhase[burst] = 2;
                    }
                }
            }
        }
    }

    /**
     * Centre sign of layout 1. It drops on two ropes over 325 ms, starting at 975 ms for winType 1
     * (0 for 3, 325 for 2, 650 otherwise), and its glow layer fades in over 500 ms after a further
     * 325 ms. secondAnimation frame 0 is drawn behind the ropes, frame 1 in front of them and
     * frame 2 as the glow.
     */
    public final void drawCenterSign(int elapsed) {
        int type = this.winType;
        int startTime;
        if (type == 3) {
            startTime = 0;
        } else {
            if (type == 1) {
                if (type == 2) {
                    startTime = 0;
                } else {
                    startTime = 325;
                }
                startTime += 325;
            } else if (type == 2 || type == 2) {
                startTime = 0;
            } else {
                startTime = 325;
            }
            startTime += 325;
        }
        if (elapsed < startTime) {
            return;
        }
        // Q14 drop progress over 325 ms from the start time.
        int progress = elapsed < startTime + 325 ? (elapsed - startTime << 14) / 325 : 16384;
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 7);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        int capOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) * 58 / 136;
        GS60_Android_Main.applet.animations.setFrame(mainAnimation, 6);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        GS60_Android_Main.applet.animations.getBounds(mainAnimation);
        // Rope tiles here are spaced at the full scaled height of frame 6, with no overlap factor.
        int ropeStep = (int) ((long) ((short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0) << 14) * panelScale >> 14) >> 14;
        GameApplet applet = GS60_Android_Main.applet;
        int screenH = applet.screenHeight2;
        int halfH = screenH / 2;
        // Drop: gi.b with 75 (landscape) or 95 of panelSize and half the height, plus scoreOffset.
        int dropHeight = gi.b(panelSize, applet.screenHeight > screenH ? 75 : 95, 100, halfH) + scoreOffset;
        applet.animations.setFrame(secondAnimation, 1);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        short signWidth = (short) (int) (GS60_Android_Main.applet.animations.getBounds(secondAnimation) >> 16);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        int scaledWidth = (int) ((long) (signWidth << 14) * panelScale >> 14) >> 14;
        int left = this.viewX;
        int centerX = viewWidth / 2 + left;
        // The two ropes sit at offsets from the view centre based on 185/797 and 268/797 of the
        // scaled sign width.
        int leftRopeX = gi.b(scaledWidth, 185, 797, centerX);
        int rightRopeX = androidx.concurrent.futures.a_2.a(scaledWidth, 268, 797, centerX);
        // Linear drop with the rope top dropHeight above.
        int dropY = (int) ((long) (dropHeight << 14) * progress >> 14) >> 14;
        int ropeTop = dropY - dropHeight;
        GS60_Android_Main.applet.animations.setFrame(secondAnimation, 0);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        GS60_Android_Main.applet.animations.getBounds(secondAnimation);
        // The sign slides down so it reaches centerY exactly when the drop completes.
        int signY = centerY - (dropHeight - dropY);
        Renderer renderer = GS60_Android_Main.applet.renderer;
        int signScale = panelScale;
        int left1 = this.viewX;
        int signXFixed = viewWidth / 2 + left1 << 14;
        int signYFixed = signY << 14;
        // Frame 0 is drawn before the ropes so they appear in front of it.
        renderer.transformAround(signScale, signScale, signXFixed, signYFixed, 0);
        int left2 = this.viewX;
        GS60_Android_Main.applet.animations.drawInstance(secondAnimation, viewWidth / 2 + left2, signY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        int clipBottom = dropY + 0;
        int fadeStart;
        // Ropes and caps only once the drop point is below the top edge.
        if (clipBottom > 0) {
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.renderer.setScissor(0, 0, applet1.screenHeight, clipBottom, 0);
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 6);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            short ropeOffset = (short) (int) (GS60_Android_Main.applet.animations.getBounds(mainAnimation) >> 0);
            // Two ropes holding the sign
            for (int ropeY = ropeTop; ropeY < dropY; ropeY += ropeStep) {
                Renderer ropeRenderer = GS60_Android_Main.applet.renderer;
                int ropeScale = panelScale;
                int ropeYFixed = ropeY << 14;
                ropeRenderer.transformAround(ropeScale, ropeScale, leftRopeX << 14, ropeYFixed, 0);
                int drawY = ropeY + ropeOffset;
                GS60_Android_Main.applet.animations.drawInstance(mainAnimation, leftRopeX, drawY, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
                Renderer ropeRenderer1 = GS60_Android_Main.applet.renderer;
                int ropeScale1 = panelScale;
                ropeRenderer1.transformAround(ropeScale1, ropeScale1, rightRopeX << 14, ropeYFixed, 0);
                GS60_Android_Main.applet.animations.drawInstance(mainAnimation, rightRopeX, drawY, 3);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
            GS60_Android_Main.applet.renderer.disableScissor();
            GS60_Android_Main.applet.animations.setFrame(mainAnimation, 7);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            long capBounds = GS60_Android_Main.applet.animations.getBounds(mainAnimation);
            fadeStart = 0;
            Renderer capRenderer = GS60_Android_Main.applet.renderer;
            int capScale = panelScale;
            int ropeTopFixed = ropeTop << 14;
            capRenderer.transformAround(capScale, capScale, leftRopeX << 14, ropeTopFixed, 0);
            // Both caps share one y, half of frame 7's height below the rope top, less capOffset.
            int capY = (short) (int) (capBounds >> 0) / 2 + ropeTop - capOffset;
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, leftRopeX, capY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
            Renderer capRenderer1 = GS60_Android_Main.applet.renderer;
            int capScale1 = panelScale;
            capRenderer1.transformAround(capScale1, capScale1, rightRopeX << 14, ropeTopFixed, 0);
            GS60_Android_Main.applet.animations.drawInstance(mainAnimation, rightRopeX, capY, 3);
            GS60_Android_Main.applet.renderer.popMatrix();
        } else {
            fadeStart = 0;
        }
        Renderer renderer1 = GS60_Android_Main.applet.renderer;
        int scale1 = panelScale;
        int left3 = this.viewX;
        // Frame 1 is drawn after the ropes, covering their lower ends.
        renderer1.transformAround(scale1, scale1, viewWidth / 2 + left3 << 14, signYFixed, 0);
        GS60_Android_Main.applet.animations.setFrame(secondAnimation, 1);
        int left4 = this.viewX;
        GS60_Android_Main.applet.animations.drawInstance(secondAnimation, viewWidth / 2 + left4, signY, 3);
        GS60_Android_Main.applet.renderer.popMatrix();
        int type2 = this.winType;
        int glowAlpha;
        // For winType 1 the glow fades in between 1300 and 1800 ms: at 1550 fadeStart is 975 and
        // the alpha is (1550 - 1300) * 255 / 500 = 127.
        if (elapsed > (type2 == 3 ? 0 : (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325) + 325 + 500) {
            glowAlpha = 255;
        } else if (elapsed > (type2 == 3 ? 0 : (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325) + 325
                && elapsed <= (type2 == 3 ? 0 : (type2 == 1 ? (type2 == 2 ? 0 : 325) + 325 : type2 == 2 || type2 == 2 ? 0 : 325) + 325) + 325
                + 500) {
            if (type2 != 3) {
                if (type2 == 1) {
                    if (type2 != 2) {
                        fadeStart = 325;
                    }
                    fadeStart += 325;
                } else if (type2 != 2 && type2 != 2) {
                    fadeStart = 325;
                }
                fadeStart += 325;
            }
            glowAlpha = (elapsed - (325 + fadeStart)) * 255 / 500;
        } else {
            glowAlpha = 0;
        }
        // Zero alpha skips the glow draw entirely.
        if (glowAlpha != 0) {
            GS60_Android_Main.applet.animations.setFrame(secondAnimation, 2);
            Renderer renderer2 = GS60_Android_Main.applet.renderer;
            int scale2 = panelScale;
            int left5 = this.viewX;
            renderer2.transformAround(scale2, scale2, viewWidth / 2 + left5 << 14, signYFixed, 0);
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.renderer.alpha = glowAlpha;
            int left6 = this.viewX;
            applet1.animations.drawInstance(secondAnimation, viewWidth / 2 + left6, signY, 3);
            Renderer renderer3 = GS60_Android_Main.applet.renderer;
            renderer3.alpha = 255;
            renderer3.popMatrix();
        }
    }

    /**
     * Steps and draws both layout particle effects at (x, y) once elapsed reaches startTime; a
     * handle that no longer resolves is skipped.
     */
    public final void drawParticles(int elapsed, int startTime, int x, int y) {
        if (elapsed >= startTime) {
            for (int i = 0; i < 2; i++) {
                Effect effect = GS60_Android_Main.applet.affectors.findParticle(particleIds[i]);
                if (effect != null) {
                    // For winType 4, on the frame where timeSinceIntro is 0 (the first frame after
                    // startMillis was reset), the effect is pre-run before drawing.
                    if (winType == 4 && elapsed <= 0) {
                        // Pre-run the falling stars so the screen starts filled
                        int warmup = 0;
                        GameApplet applet;
                        while (true) {
                            applet = GS60_Android_Main.applet;
                            // 15 warm-up steps of frameDelta in landscape and 10 in portrait.
                            if (warmup >= (applet.screenHeight > applet.screenHeight2 ? 15 : 10)) {
                                break;
                            }
                            applet.affectors.releaseParticle(effect, frameDelta);
                            warmup++;
                        }
                        // Only the first effect gets an extra 100 ms step.
                        if (i == 0) {
                            applet.affectors.releaseParticle(effect, 100);
                        }
                    }
                    // Normal per-frame step with the clamped frameDelta, then draw.
                    GS60_Android_Main.applet.affectors.releaseParticle(effect, frameDelta);
                    effect.draw(x, y);
                }
            }
        }
    }

    /**
     * True between loadConfig picking a screen and releaseAssets.
     */
    public final boolean isActive() {
        return currentIndex >= 0;
    }

    /**
     * Per-frame entry point. It dims the board, loads the chosen screen's assets once, waits out
     * waitFrames and then draws: type 1 screens through updateAndDraw, templated screens through
     * the lead-in, hold and lead-out phases here. A templated screen whose lead-out has finished
     * is released on the tick after exitRequested is set.
     */
    public final void tick() {
        if (isActive()) {
            // Counts down even while the method returns early below.
            int frames = this.waitFrames;
            if (frames > 0) {
                this.waitFrames = frames - 1;
            }
            int nowMs = (int) SystemClock.uptimeMillis();
            // The first active tick starts the dimming fade.
            if (glowStartTime == 0) {
                glowStartTime = nowMs;
            }
            int fadeElapsed = nowMs - glowStartTime;
            int fadeAlpha = 192;
            // Dimming alpha rises from 0 to 192 over 400 ms: 200 ms gives 96.
            if (fadeElapsed < 400) {
                fadeAlpha = fadeElapsed * 192 / 400;
                GameApplet applet = GS60_Android_Main.applet;
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
            }
            GameApplet applet = GS60_Android_Main.applet;
            // The full-screen quad is drawn with the dimming alpha in draw mode 0, then the
            // previous mode is restored from the returned handle.
            applet.renderer.alpha = fadeAlpha;
            applet.activeDeck = 0;
            int layerHandle = applet.setDrawMode(0, false);
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.drawQuad(0, 0, applet1.screenHeight, applet1.screenHeight2);
            GS60_Android_Main.applet.setDrawMode(layerHandle, true);
            GameApplet applet2 = GS60_Android_Main.applet;
            applet2.renderer.alpha = 255;
            // Hints and the dialog id are cleared each frame; later code sets dialogId again.
            applet2.hintCount = 0;
            applet2.dialogId = 0;
            // The screen type decides which assets to load: type 1 uses the youwin sheets, others
            // the templated sheet.
            int screenType = screenTypes[this.currentIndex];
            if (screenType == 1) {
                if (!animationsLoaded) {
                    // Sheet slot 4 holds youwin.anm plus one winType-specific sheet; winType 4 and
                    // above all use youwin4.
                    applet2.animations.loadSheet(4, "/youwin.anm");
                    AnimationState main = mainAnimation = GS60_Android_Main.applet.animations.createInstance("youwin");
                    GS60_Android_Main.applet.animations.setAnimationByName(main, "youwin");
                    int type = this.winType;
                    if (type == 1) {
                        GS60_Android_Main.applet.animations.loadSheet(4, "/youwin1.anm");
                        AnimationState second = secondAnimation = GS60_Android_Main.applet.animations.createInstance("youwin1");
                        GS60_Android_Main.applet.animations.setAnimationByName(second, "youwin1");
                    } else if (type == 2) {
                        GS60_Android_Main.applet.animations.loadSheet(4, "/youwin2.anm");
                        AnimationState second = secondAnimation = GS60_Android_Main.applet.animations.createInstance("youwin2");
                        GS60_Android_Main.applet.animations.setAnimationByName(second, "youwin2");
                    } else if (type == 3) {
                        GS60_Android_Main.applet.animations.loadSheet(4, "/youwin3.anm");
                        AnimationState second = secondAnimation = GS60_Android_Main.applet.animations.createInstance("youwin3");
                        GS60_Android_Main.applet.animations.setAnimationByName(second, "youwin3");
                    } else {
                        GS60_Android_Main.applet.animations.loadSheet(4, "/youwin4.anm");
                        AnimationState second = secondAnimation = GS60_Android_Main.applet.animations.createInstance("youwin4");
                        GS60_Android_Main.applet.animations.setAnimationByName(second, "youwin4");
                    }
                    int type1 = this.winType;
                    // winType 6 uses no layout particles: it starts the glow timer now and empties
                    // the four glow slots.
                    if (type1 == 6) {
                        nextSparkMs = (int) SystemClock.uptimeMillis();
                        sparkIndex = 0;
                        for (int i = 0; i < 4; i++) {
                            glowStart[i] = 0;
                        }
                    } else {
                        // winType 4 gets falling-star effects; the other layouts get the
                        // all-direction dot and star effects.
                        if (type1 == 4) {
                            particleIds[0] = GS60_Android_Main.applet.affectors.spawnParticle(2147483392,
                                    "/pe_type__you_win_popup__particle_falling_star_big.json");
                            particleIds[1] = GS60_Android_Main.applet.affectors.spawnParticle(2147483392,
                                    "/pe_type__you_win_popup__particle_falling_star_small.json");
                        } else {
                            particleIds[0] = GS60_Android_Main.applet.affectors.spawnParticle(2147483392,
                                    "/pe_type__you_win_popup__particle_filled_dot_all_directions.json");
                            particleIds[1] = GS60_Android_Main.applet.affectors.spawnParticle(2147483392,
                                    "/pe_type__you_win_popup__particle_star_all_directions.json");
                        }
                        // Axis y is +1 for winType 4 and -1 for the others.
                        GS60_Android_Main.applet.affectors.findParticle(particleIds[0]).setAxis(0, this.winType == 4 ? 1 : -1, 0);
                        GS60_Android_Main.applet.affectors.findParticle(particleIds[1]).setAxis(0, this.winType == 4 ? 1 : -1, 0);
                    }
                    animationsLoaded = true;
                }
            } else if (!templateLoaded) {
                // Sheet name built from winType, loaded into slot 15.
                String sheetPath = new StringBuffer(1024).append("/you_win__templatized_").append(this.winType).append(".anm")
                        .toString();
                GS60_Android_Main.applet.animations.loadSheet(15, sheetPath);
                // One instance per object, created in the order of animated_objects, with its
                // colour overrides applied.
                for (int i = 0; i < animatedCount; i++) {
                    animations[i] = GS60_Android_Main.applet.animations.createInstance(animatedObjects.getChildAt(i).findChild("anim_obj_name").text);
                    for (int c = 0; c < colorCount[i]; c++) {
                        AnimationPlayer.setColor(animations[i], colorIds[i][c], colorRgb[i][c]);
                    }
                }
                templateLoaded = true;
            }
            // While waitFrames is positive nothing more is drawn; the cap keeps frames coming so
            // the countdown advances.
            if (this.waitFrames > 0) {
                GameApplet applet3 = GS60_Android_Main.applet;
                if (16 < applet3.frameDelay) {
                    applet3.frameDelay = 16;
                }
                return;
            }
            // Draw mode 0 for the whole screen, restored at the end.
            int savedLayer = GS60_Android_Main.applet.setDrawMode(0, false);
            GameApplet applet3 = GS60_Android_Main.applet;
            this.viewX = 0;
            this.viewWidth = applet3.screenHeight;
            // Type 1 screens go straight to updateAndDraw; templated screens continue below.
            if (screenTypes[this.currentIndex] == 1) {
                updateAndDraw();
            } else if (exitRequested) {
                exitRequested = false;
                releaseAssets();
            } else {
                // The first drawn templated tick starts the clock and, in phase 0, switches every
                // instance to its lead_in animation.
                if (leadInStart == 0) {
                    leadInStart = (int) SystemClock.uptimeMillis();
                    if (this.leadPhase == 0) {
                        for (int i = 0; i < animatedCount; i++) {
                            GS60_Android_Main.applet.animations.setAnimationByName(animations[i], "lead_in");
                        }
                    }
                }
                // Both phases time from leadInStart.
                int elapsed = (int) SystemClock.uptimeMillis() - leadInStart;
                GameApplet applet4 = GS60_Android_Main.applet;
                // Event counts outside 0..200 are treated as 0 before being passed to
                // updateInstance.
                int events = applet4.eventCount;
                if (events < 0 || events > 200) {
                    events = 0;
                }
                int phase = this.leadPhase;
                // The switch to hold happens before t is computed, so in phase 0 elapsed stays
                // below transitionIn and t stays below 16384; a transitionIn of 0 goes straight to
                // hold.
                if (phase == 0 && elapsed >= transitionIn) {
                    this.leadPhase = 1;
                } else if (phase == 2) {
                    // In lead-out, elapsed is clamped to transitionOut so the objects end exactly
                    // on their last keyframe.
                    int outDuration = this.transitionOut;
                    if (elapsed >= outDuration) {
                        exitRequested = true;
                        elapsed = outDuration;
                    }
                }
                int currentPhase = this.leadPhase;
                int dialog;
                // Lead-out draws no dialog sprite but still lowers frameDelay.
                if (currentPhase != 0 && currentPhase != 1) {
                    if (16 < applet4.frameDelay) {
                        applet4.frameDelay = 16;
                    }
                    dialog = 0;
                } else {
                    // Lead-in and hold lower frameDelay unless low_fps_msec is set and has passed.
                    int lowFps = this.lowFpsMillis;
                    if ((lowFps == -1 || elapsed <= lowFps) && 16 < applet4.frameDelay) {
                        applet4.frameDelay = 16;
                    }
                    // After 3000 ms menuScreen.holdStartTime moves from -1 to 0, as in
                    // updateAndDraw.
                    if (elapsed >= 3000) {
                        BankrollState menu = applet4.menuScreen;
                        if (menu.holdStartTime == -1) {
                            menu.holdStartTime = 0;
                        }
                    }
                    dialog = 53001;
                }
                // Dialog sprite 53001 is drawn behind the objects in lead-in and hold.
                if (dialog != 0) {
                    int left = this.viewX;
                    int width = this.viewWidth;
                    int height = applet4.screenHeight2;
                    applet4.drawSpriteFull(left, 0, width, height, left, 0, width, height, dialog, 50, 0);
                    GS60_Android_Main.applet.renderer.popMatrix();
                }
                int xPos = 0;
                int yPos = 0;
                // For each object: fit its Size to the screen, pick or ease its position, scale
                // and alpha for the current phase, then update and draw it.
                for (int i = 0; i < animatedCount; i++) {
                    int sizeW = GS60_Android_Main.applet.animations.getCoord(animations[i], "Size", 0);
                    int sizeH = GS60_Android_Main.applet.animations.getCoord(animations[i], "Size", 1);
                    GameApplet applet5 = GS60_Android_Main.applet;
                    int screenW = applet5.screenHeight;
                    // Fit scale is the smaller of width / sizeW and height / sizeH in Q14: a
                    // 720x1280 object on a 1080x1920 screen gives 24576 for both.
                    int fitScale = (screenW << 14) / sizeW;
                    int screenH = applet5.screenHeight2;
                    int fitScaleH = (screenH << 14) / sizeH;
                    if (fitScale > fitScaleH) {
                        fitScale = fitScaleH;
                    }
                    // Phase 1 holds index 1, phase 0 eases 0 to 1, phase 2 eases 1 to 2.
                    int objPhase = this.leadPhase;
                    int objScale;
                    int objAlpha;
                    // Landscape uses the *_land values; index 3 holds the easing flags
                    if (objPhase == 1) {
                        // x is a percentage of viewWidth offset by viewX; y is py percent of the
                        // screen height.
                        short px = screenW > screenH ? posXLand[i][objPhase] : posX[i][objPhase];
                        short py = screenW > screenH ? posYLand[i][objPhase] : posY[i][objPhase];
                        int left = this.viewX;
                        xPos = androidx.concurrent.futures.a_2.a(this.viewWidth, px, 100, left);
                        yPos = py * screenH / 100;
                        objScale = screenW > screenH ? scaleLand[i][objPhase] : scale[i][objPhase];
                        objAlpha = screenW > screenH ? (int) alphaLand[i][objPhase] : (int) alpha[i][objPhase];
                    } else {
                        int easedAlpha;
                        if (objPhase == 0) {
                            // t is the Q14 fraction of the lead-in: 250 ms of a 500 ms lead-in
                            // gives 8192.
                            int t = (elapsed << 14) / transitionIn;
                            short startX = screenW > screenH ? posXLand[i][0] : posX[i][0];
                            int left = this.viewX;
                            int width = this.viewWidth;
                            int fromX = androidx.concurrent.futures.a_2.a(startX, width, 100, left);
                            int toX = androidx.concurrent.futures.a_2.a(width, screenW > screenH ? (int) posXLand[i][1] : (int) posX[i][1],
                                    100, left);
                            // Bits 0 and 1 of index 3 feed the two flags of the lead-in ease, bits
                            // 2 and 3 those of the lead-out; flags 6 (binary 0110) pass false and
                            // true for the lead-in, true and false for the lead-out.
                            short xFlags = posX[i][3];
                            xPos = GameApplet.ease(fromX << 14, (xFlags & 1) == 1, (xFlags >> 1 & 1) == 1, toX << 14, t) >> 14;
                            GameApplet applet6 = GS60_Android_Main.applet;
                            int screenW6 = applet6.screenHeight;
                            int screenH6 = applet6.screenHeight2;
                            short startY = screenW6 > screenH6 ? posYLand[i][0] : posY[i][0];
                            short endY = screenW6 > screenH6 ? posYLand[i][1] : posY[i][1];
                            int fromY = startY * screenH6 / 100;
                            int toY = screenH6 * endY / 100;
                            short yFlags = posY[i][3];
                            // y positions and their flags follow the same pattern as x.
                            yPos = GameApplet.ease(fromY << 14, (yFlags & 1) == 1, (yFlags >> 1 & 1) == 1, toY << 14, t) >> 14;
                            GameApplet applet7 = GS60_Android_Main.applet;
                            int screenW7 = applet7.screenHeight;
                            int screenH7 = applet7.screenHeight2;
                            int fromScale = screenW7 > screenH7 ? scaleLand[i][0] : scale[i][0];
                            int toScale = screenW7 > screenH7 ? scaleLand[i][1] : scale[i][1];
                            // Scale and alpha flags come from the land or portrait array of the
                            // current orientation.
                            objScale = GameApplet.ease(fromScale, ((screenW7 > screenH7 ? scaleLand[i][3] : scale[i][3]) & 1) == 1,
                                    ((screenW7 > screenH7 ? scaleLand[i][3] : scale[i][3]) >> 1 & 1) == 1, toScale, t);
                            GameApplet applet8 = GS60_Android_Main.applet;
                            int screenW8 = applet8.screenHeight;
                            int screenH8 = applet8.screenHeight2;
                            short fromAlpha = screenW8 > screenH8 ? alphaLand[i][0] : alpha[i][0];
                            short toAlpha = screenW8 > screenH8 ? alphaLand[i][1] : alpha[i][1];
                            easedAlpha = GameApplet.ease(fromAlpha << 14, ((screenW8 > screenH8 ? alphaLand[i][3] : alpha[i][3]) & 1) == 1,
                                    ((screenW8 > screenH8 ? alphaLand[i][3] : alpha[i][3]) >> 1 & 1) == 1, toAlpha << 14, t);
                            objAlpha = easedAlpha >> 14;
                        } else if (objPhase != 2) {
                            objAlpha = 255;
                            objScale = 16384;
                        } else {
                            // Same easing from index 1 to index 2 with t over transitionOut.
                            int t = (elapsed << 14) / this.transitionOut;
                            short startX = screenW > screenH ? posXLand[i][1] : posX[i][1];
                            int left = this.viewX;
                            int width = this.viewWidth;
                            int fromX = androidx.concurrent.futures.a_2.a(startX, width, 100, left);
                            int toX = androidx.concurrent.futures.a_2.a(width, screenW > screenH ? (int) posXLand[i][2] : (int) posX[i][2],
                                    100, left);
                            short xFlags = posX[i][3];
                            xPos = GameApplet.ease(fromX << 14, (xFlags >> 2 & 1) == 1, (xFlags >> 3 & 1) == 1, toX << 14, t) >> 14;
                            GameApplet applet6 = GS60_Android_Main.applet;
                            int screenW6 = applet6.screenHeight;
                            int screenH6 = applet6.screenHeight2;
                            short startY = screenW6 > screenH6 ? posYLand[i][1] : posY[i][1];
                            short endY = screenW6 > screenH6 ? posYLand[i][2] : posY[i][2];
                            int fromY = startY * screenH6 / 100;
                            int toY = screenH6 * endY / 100;
                            short yFlags = posY[i][3];
                            yPos = GameApplet.ease(fromY << 14, (yFlags >> 2 & 1) == 1, (yFlags >> 3 & 1) == 1, toY << 14, t) >> 14;
                            GameApplet applet7 = GS60_Android_Main.applet;
                            int screenW7 = applet7.screenHeight;
                            int screenH7 = applet7.screenHeight2;
                            int fromScale = screenW7 > screenH7 ? scaleLand[i][1] : scale[i][1];
                            int toScale = screenW7 > screenH7 ? scaleLand[i][2] : scale[i][2];
                            objScale = GameApplet.ease(fromScale, ((screenW7 > screenH7 ? scaleLand[i][3] : scale[i][3]) >> 2 & 1) == 1,
                                    ((screenW7 > screenH7 ? scaleLand[i][3] : scale[i][3]) >> 3 & 1) == 1, toScale, t);
                            GameApplet applet8 = GS60_Android_Main.applet;
                            int screenW8 = applet8.screenHeight;
                            int screenH8 = applet8.screenHeight2;
                            short fromAlpha = screenW8 > screenH8 ? alphaLand[i][1] : alpha[i][1];
                            short toAlpha = screenW8 > screenH8 ? alphaLand[i][2] : alpha[i][2];
                            easedAlpha = GameApplet.ease(fromAlpha << 14, ((screenW8 > screenH8 ? alphaLand[i][3] : alpha[i][3]) >> 2 & 1) == 1,
                                    ((screenW8 > screenH8 ? alphaLand[i][3] : alpha[i][3]) >> 3 & 1) == 1, toAlpha << 14, t);
                            objAlpha = easedAlpha >> 14;
                        }
                    }
                    // Final scale is the fit scale times the object scale, both Q14.
                    int drawScale = (int) ((long) fitScale * objScale >> 14);
                    GS60_Android_Main.applet.renderer.transformAround(drawScale, drawScale, xPos << 14, yPos << 14, 0);
                    GameApplet applet6 = GS60_Android_Main.applet;
                    applet6.renderer.alpha = objAlpha;
                    // The instance is updated even when its orientation flag keeps it from being
                    // drawn.
                    applet6.animations.updateInstance(animations[i], events);
                    byte objOrientation = orientation[i];
                    // Orientation 1 draws only in portrait, 2 only in landscape, 3 always; alpha
                    // and matrix are restored either way.
                    if (objOrientation != 3) {
                        GameApplet applet7;
                        if (objOrientation == 1 && (applet7 = GS60_Android_Main.applet).screenHeight < applet7.screenHeight2) {
                            GS60_Android_Main.applet.animations.drawInstance(animations[i], xPos, yPos, 3);
                        } else if (objOrientation == 2) {
                            GameApplet applet8 = GS60_Android_Main.applet;
                            if (applet8.screenHeight > applet8.screenHeight2) {
                                GS60_Android_Main.applet.animations.drawInstance(animations[i], xPos, yPos, 3);
                            }
                        }
                    } else {
                        GS60_Android_Main.applet.animations.drawInstance(animations[i], xPos, yPos, 3);
                    }
                    Renderer renderer = GS60_Android_Main.applet.renderer;
                    renderer.alpha = 255;
                    renderer.popMatrix();
                }
                GameApplet applet5 = GS60_Android_Main.applet;
                int screenW = applet5.screenHeight;
                int screenH = applet5.screenHeight2;
                // Near-square screens measure the banner against 70% of the width.
                int referenceWidth = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? screenW * 7 / 10 : screenW;
                // Banner height is 12.9% of the height in landscape and 17.5% of the reference
                // width in portrait.
                int bannerHeight;
                if (screenW > screenH) {
                    bannerHeight = screenH * 129 / 1000;
                } else {
                    bannerHeight = referenceWidth * 175 / 1000;
                }
                int left = this.viewX;
                int centerX = this.viewWidth / 2 + left;
                // Banner top from gi.w with the height, the banner height and hoorayY or
                // hoorayYLand.
                int hoorayTop = gi.w(screenH, bannerHeight, screenW > screenH ? hoorayYLand : this.hoorayY, 100);
                applet5.drawBatch.tint(0, 5251842);
                int popScale;
                // Pop-in over 400 ms: sin(t * 4915) / sin(4915), where 4915 is about 108 degrees,
                // so it peaks near 1.05 around 333 ms and ends at 16384.
                if (elapsed <= 400) {
                    int angle = (int) ((elapsed << 14) / 400 * 4915L >> 14);
                    long sine = (long) GameApplet.sineFixed(angle) << 14;
                    popScale = (int) (sine / GameApplet.sineFixed(4915));
                    GameApplet applet6 = GS60_Android_Main.applet;
                    if (16 < applet6.frameDelay) {
                        applet6.frameDelay = 16;
                    }
                } else {
                    popScale = 16384;
                }
                GS60_Android_Main.applet.renderer.transformAround(popScale, popScale, centerX << 14, bannerHeight / 2 + hoorayTop << 14, 0);
                GS60_Android_Main.applet.renderer.popMatrix();
                // The dialog id is published only at the end of the templated draw.
                GS60_Android_Main.applet.dialogId = dialog;
            }
            // Restores the draw mode saved before drawing.
            GS60_Android_Main.applet.setDrawMode(savedLayer, true);
        }
    }

    /**
     * Frees what the current screen loaded: the type 1 sheets, their particle effects and the
     * layer-9 glow particles, the templated sheet and instances, and the tiles of all five images.
     * Each part is guarded by its own flag or null check, so calling it twice is harmless.
     */
    public final void unloadAnimations() {
        if (this.animationsLoaded) {
            this.animationsLoaded = false;
            // Clears each instance's effects before the sheet slot is unloaded.
            AnimationPlayer.releaseEffects(mainAnimation);
            AnimationPlayer.releaseEffects(secondAnimation);
            mainAnimation = null;
            secondAnimation = null;
            // Drops every sheet loaded into slot 4.
            GS60_Android_Main.applet.animations.unloadSheets(4);
            // The two layout effects are removed only if their handles still resolve.
            for (int i = 0; i < 2; i++) {
                ParticleManager particles = GS60_Android_Main.applet.affectors;
                Effect effect = particles.findParticle(particleIds[i]);
                if (effect != null) {
                    particles.removeParticle(effect);
                }
            }
            ParticleManager particles = GS60_Android_Main.applet.affectors;
            Effect next;
            // next is read before removeParticle, so the walk does not rely on the node after it is
            // released. Only layer-9 effects, those spawned by drawGlowRays, are released.
            for (Effect node = particles.activeParticles; node != null; node = next) {
                next = node.next;
                int layer = node.originX;
                if (layer >= 9 && layer <= 9) {
                    particles.removeParticle(node);
                }
            }
        }
        // Templated instances are released and slot 15 is unloaded.
        if (templateLoaded) {
            templateLoaded = false;
            for (int i = 0; i < animatedCount; i++) {
                AnimationPlayer.releaseEffects(animations[i]);
                animations[i] = null;
            }
            GS60_Android_Main.applet.animations.unloadSheets(15);
        }
        // Only tiles are released; the image objects stay and are loaded again when their loaded
        // flag is false.
        if (starGlowLarge != null) {
            starGlowLarge.releaseTiles();
        }
        if (starGlowSmall != null) {
            starGlowSmall.releaseTiles();
        }
        if (sparkImage != null) {
            sparkImage.releaseTiles();
        }
        if (centerGlowRed != null) {
            centerGlowRed.releaseTiles();
        }
        if (centerGlowBlack != null) {
            centerGlowBlack.releaseTiles();
        }
    }

    /**
     * Layout 6 glows. At random intervals it advances to the next of four slots, spawns a suit
     * particle and a flash at a random point near the top third, and starts a glow in that slot.
     * Each active glow is drawn for 750 ms, growing and shrinking with a half sine while its alpha
     * rises to 128 and falls back. Finally all layer-9 particles are stepped.
     */
    public final void drawGlowRays() {
        // Both glow images are created and loaded on first need.
        ImageAsset black = centerGlowBlack;
        if (black == null || !black.loaded) {
            if (black == null) {
                centerGlowBlack = new ImageAsset();
            }
            centerGlowBlack.loadImage("/center_glow_blacks.png");
        }
        ImageAsset red = centerGlowRed;
        if (red == null || !red.loaded) {
            if (red == null) {
                centerGlowRed = new ImageAsset();
            }
            centerGlowRed.loadImage("/center_glow_reds.png");
        }
        // nextSparkMs is set to the current time when the screen loads, so the first glow spawns
        // on the first call.
        int nowMs = (int) SystemClock.uptimeMillis();
        int sinceNext = nowMs - nextSparkMs;
        if (sinceNext >= 0) {
            this.sparkIndex = (this.sparkIndex + 1) % 4;
            // Same uptime and wall-clock seed and xorshift-style mixing as in loadConfig; each
            // further value mixes the previous state again.
            long seed = ((long) (int) SystemClock.uptimeMillis() << 32) + (int) (System.currentTimeMillis() / 1000L);
            int halfWidth = viewWidth / 2;
            long mixed1 = seed ^ seed >> 12;
            long mixed2 = mixed1 ^ mixed1 << 25;
            long stateX = mixed2 ^ mixed2 >> 27;
            // x falls in the middle half of the view: [viewX + halfWidth / 2, viewX + halfWidth *
            // 3 / 2).
            int randX = ((int) (stateX * 2685821657736338717L) & 0x7fffffff) % halfWidth;
            int sparkX = this.viewX + halfWidth - halfWidth / 2 + randX;
            int halfSize = panelSize / 2;
            long mixed3 = stateX ^ stateX >> 12;
            long mixed4 = mixed3 ^ mixed3 << 25;
            long stateY = mixed4 ^ mixed4 >> 27;
            int randY = ((int) (stateY * 2685821657736338717L) & 0x7fffffff) % halfSize;
            // y is 26% of the height, spread over panelSize / 2 around it.
            int sparkY = GS60_Android_Main.applet.screenHeight2 * 26 / 100 - halfSize / 2 + randY;
            long mixed5 = stateY ^ stateY >> 12;
            long mixed6 = mixed5 ^ mixed5 << 25;
            // The next glow comes 200..1199 ms from now.
            nextSparkMs = ((int) ((mixed6 ^ mixed6 >> 27) * 2685821657736338717L) & 0x7fffffff) % 1000 + 200 + nowMs;
            StringBuffer buffer = new StringBuffer(1024);
            buffer.setLength(0);
            // The suit file number is sparkIndex + 1, so 1 to 4.
            String particleFile = buffer.append("/pe_type__you_win_6_suit_").append(this.sparkIndex + 1).append(".json").toString();
            int particleId = GS60_Android_Main.applet.affectors.spawnParticle(9, particleFile);
            // A returned id of 0 leaves the effect unpositioned.
            if (particleId != 0) {
                Effect effect = GS60_Android_Main.applet.affectors.findParticle(particleId);
                effect.setPosition(sparkX, sparkY);
                effect.resetSpawnTimer();
            }
            int flashId = GS60_Android_Main.applet.affectors.spawnParticle(9, "/pe_type__you_win_6_flash.json");
            if (flashId != 0) {
                Effect flashEffect = GS60_Android_Main.applet.affectors.findParticle(flashId);
                flashEffect.setPosition(sparkX, sparkY);
                flashEffect.resetSpawnTimer();
            }
            // The slot's start time, which also marks it active, and its position.
            int slot = this.sparkIndex;
            glowStart[slot] = nowMs;
            glowX[slot] = sparkX;
            glowY[slot] = sparkY;
        }
        // Glows older than 750 ms or never started are skipped.
        for (int i = 0; i < 4; i++) {
            int start = glowStart[i];
            int age = nowMs - start;
            if (start != 0 && age < 750) {
                ImageAsset glowImage;
                // Slots 0 and 3 use the black glow, slots 1 and 2 the red one.
                if (i != 0 && i != 3) {
                    glowImage = centerGlowRed;
                } else {
                    glowImage = centerGlowBlack;
                }
                int baseX = glowX[i];
                int baseY = glowY[i];
                // Half a sine over 750 ms: 0 at the start, 1.0 at 375 ms, 0 again at 750 ms.
                int angle = (int) ((age << 14) / 750 * 8192L >> 14);
                int glowScale = GameApplet.sineFixed(angle);
                GS60_Android_Main.applet.renderer.transformAround(glowScale, glowScale, baseX << 14, baseY << 14, 0);
                int imageW = glowImage.width;
                int imageH = glowImage.height;
                // Height is twice panelSize and the width keeps the image's aspect ratio.
                int drawH = panelSize * 2;
                int drawW = imageW * drawH / imageH;
                int drawX = baseX - drawW / 2;
                int drawY = baseY - drawH / 2;
                int glowAlpha;
                // Alpha rises to 128 over 125 ms, then falls over 625 ms: at age 437 it is 128 -
                // 312 * 128 / 625 = 65.
                if (age <= 125) {
                    glowAlpha = age * 128 / 125;
                } else {
                    age -= 125;
                    glowAlpha = 128 - age * 128 / 625;
                }
                Renderer renderer = GS60_Android_Main.applet.renderer;
                renderer.alpha = glowAlpha;
                int x0 = drawX << 14;
                int y0 = drawY << 14;
                int x1 = drawX + drawW << 14;
                int y1 = drawY + drawH << 14;
                renderer.drawClippedQuad(glowImage, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, imageW << 14, imageH << 14, 16777215);
                Renderer renderer1 = GS60_Android_Main.applet.renderer;
                renderer1.alpha = 255;
                renderer1.popMatrix();
            }
        }
        // Only layer 9, the layer the suit and flash effects were spawned on, is stepped here with
        // frameDelta.
        GS60_Android_Main.applet.affectors.killParticlesInRange(9, 9, frameDelta);
        GS60_Android_Main.applet.affectors.updateParticlesInRange(9, 9, 0, 0);
    }
}
