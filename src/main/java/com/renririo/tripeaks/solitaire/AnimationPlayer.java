package com.renririo.tripeaks.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

public final class AnimationPlayer {
    public int globalAlpha = 255;

    public long rngState;

    // stack of nested alpha levels pushed and popped by timeline commands
    public final int[] alphaStack = new int[32];
    public int highestSlot = 0;

    public short nextSheetId = 1;

    public int capacity = 64;
    public AtlasPage[] sheets = new AtlasPage[capacity];

    /**
     * Interpolate a value from an animation keyframe curve at frameTime, where the
     * curve's keyframes each hold a frame, a value (fixed-point), and optional ease flags in
     * {@code keyframe[2]}.
     */
    public static int interpolateCurve(JsonNode curve, int frameTime) {
        int idx;
        for (idx = 0; ; idx++) {
            JsonNode key = curve.getChildAtOffset(idx);
            int keyFrame = (int)key.getChildAt(0L).longValue;

            // a negative frame marks the final key: return its constant value.
            if (keyFrame < 0) {
                return (int)key.getChildAt(1L).longValue;
            }

            if (frameTime < keyFrame) {
                JsonNode prev = curve.getChildAtOffset(idx - 1);
                int startFrame = (int)prev.getChildAt(0L).longValue;
                int startValue = (int)prev.getChildAt(1L).longValue;
                int endValue = (int)key.getChildAt(1L).longValue;

                if (startValue == endValue) {
                    return endValue;
                }

                // each keyframe may carry an optional 3rd element describing ease flags.
                int startFlag = (int)prev.longValue >= 3 ? (int)prev.getChildAt(2L).longValue : 0;
                int endFlag = (int)key.longValue >= 3 ? (int)key.getChildAt(2L).longValue : 0;
                // bit 1 of the start key eases out of it, bit 0 of the end key eases into it.
                boolean easeOut = (startFlag & 2) != 0;
                boolean easeIn = (endFlag & 1) != 0;

                // t is measured against [startFrame, keyFrame] in 14-bit fixed point.
                int t = (((frameTime - startFrame) << 14) / (keyFrame - startFrame));
                if (easeOut) {
                    if (easeIn) {
                        t = 16384 - GameApplet.sineFixed(t / 2 + 4096);
                        t /= 2;
                    } else {
                        t = 16384 - GameApplet.sineFixed(t / 4 + 4096);
                    }
                } else if (easeIn) {
                    t = GameApplet.sineFixed(t / 4);
                }

                return startValue + (int)((long)(endValue - startValue) * t >> 14);
            }
        }
    }

    /**
     * Fire effect-control events whose trigger frame falls after lastFrame (or at 0 when lastFrame
     * is 0) and not beyond lastFrame + newFrame.
     */
    public static void triggerEffects(AnimationState anim, int lastFrame, int newFrame) {
        JsonNode control = anim.startNode.findChild("PE_Control");
        if (control == null) {
            return;
        }

        int entryCount = (int)control.longValue;
        int hi = newFrame + lastFrame;
        int lo = lastFrame == 0 ? -1 : lastFrame;

        for (int i = 0; i < entryCount; i++) {
            JsonNode entry = control.getChildAtOffset(i);
            int trackedFlag = (int)entry.getChildAt(0L).longValue;

            // bail out once entries move past the end of the advanced frame window.
            if (trackedFlag > hi) {
                return;
            }

            if (trackedFlag <= lo) {
                continue;
            }

            int trackIdx = (int)entry.getChildAt(1L).longValue;
            int op = (int)entry.getChildAt(2L).longValue;
            int timeMode = op;

            switch (timeMode) {
                case 0: {
                    Effect p = GS60_Android_Main.applet.affectors.findParticle(anim.trackingHandle[trackIdx]);
                    if (p != null) {
                        p.setSuppressed(1, true);
                    }
                    break;
                }
                case 1: {
                    Effect p = GS60_Android_Main.applet.affectors.findParticle(anim.trackingHandle[trackIdx]);
                    if (p != null) {
                        p.setSuppressed(1, false);
                    }
                    break;
                }
                case 2: {
                    Effect p = GS60_Android_Main.applet.affectors.findParticle(anim.trackingHandle[trackIdx]);
                    if (p != null) {
                        p.resetSpawnTimer();
                    }
                    break;
                }
            }
        }
    }

    public static void releaseEffects(AnimationState anim) {
        if (anim == null) {
            return;
        }

        for (int i = 0; i < anim.trackCount; i++) {
            ParticleManager affectors = GS60_Android_Main.applet.affectors;
            Effect p = affectors.findParticle(anim.trackingHandle[i]);
            if (p != null) {
                affectors.removeParticle(p);
            }
        }

        anim.trackingHandle = null;
        anim.trackCount = 0;
        anim.sheetSlot = 0;
        anim.endNode = null;
        anim.startNode = null;
    }

    public static void setOpacity(AnimationState anim, int idx, int value) {
        if (anim != null) {
            anim.keyX[idx] = (short)value;
        }
    }

    public static void setColor(AnimationState anim, int idx, int packedColor) {
        if (anim != null) {
            anim.keyRotation[idx] = packedColor;
        }
    }

    public final boolean isInstanceValid(AnimationState anim) {
        if (anim == null) {
            return false;
        }

        int slot = anim.sheetSlot;
        if (slot <= 0) {
            return false;
        }

        AtlasPage sheet = sheets[slot];
        if (sheet == null) {
            return false;
        }

        // the instance stores the sheet's "revision id" at creation time. if the sheet has
        // been unloaded and reloaded, the revision will differ (counter increments on each load).
        return sheet.revision == anim.baseIndex;
    }

    public final AnimationState createInstance(String name) {
        AnimationState anim = new AnimationState();
        resetInstance(anim, name);
        return anim;
    }

    public final void drawInstance(AnimationState anim, int x, int y, int flags) {
        if (!isInstanceValid(anim)) {
            return;
        }

        // lower the applet's frame delay to this animation's, if it is shorter
        if (anim.frameDelay != 0 && anim.frameDelay < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = anim.frameDelay;
        }

        Renderer r;
        JsonNode animData;
        if (anim.startNode != null) {
            // path A — timeline animation: a list of draw, transform and alpha commands.
            AtlasPage sheet = sheets[anim.sheetSlot];
            JsonNode osip = sheet.objects.getChildAt(anim.spriteIdx);
            animData = osip.findChild("Animations").getChildAtOffset(anim.animIndex);

            r = GS60_Android_Main.applet.renderer;
            int savedA = r.alpha;

            alphaStack[0] = savedA;

            JsonNode tl = anim.startNode;
            JsonNode commands = tl.findChild("Draw");
            int cnt = (int)commands.longValue;
            // base offset, always zero.
            int off = 0;
            int ox = x + off;
            int oy = y + off;

            int faceIdx = anim.facingIdx;
            JsonNode faces = animData.findChild("Facings");
            JsonNode facing = faces.getChildAtOffset(faceIdx);
            boolean flip = false;
            if (facing.hasChild("XMirror")) {
                facing = faces.getChildAtOffset((int)facing.findChild("XMirror").longValue);
                flip = true;
            }

            int globZoom = anim.scaleRate;
            if (flip) {
                globZoom = -globZoom;
            }
            boolean useMatrix = globZoom != 16384 || (anim.scaleRate != 16384);

            if (useMatrix) {
                r.transformAround(globZoom, anim.scaleRate, ox << 14, oy << 14, 0);
            }

            // sheet-level shrink scale.
            if (sheet.shrinkScale != 16384) {
                r.transformAround(sheet.shrinkScale, sheet.shrinkScale, ox << 14, oy << 14, 0);
            }

            JsonNode angleIndex = facing.findChild("ImgBaseIndex");

            // globalAlpha folds into every slot's tint each draw.
            int gAlpha = globalAlpha;
            int gTint = (gAlpha << 16) + (gAlpha << 8) + gAlpha;

            int n = (int)tl.findChild("Duration").longValue;
            int clamped = n - anim.timeLeft;
            if (clamped < 0) {
                clamped = 0;
            }
            if (clamped >= n) {
                clamped = n - 1;
            }

            // index of the current level in alphaStack.
            int ai = 0;

            for (int i = 0; i < cnt; i++) {
                JsonNode cmd = commands.getChildAtOffset(i);
                int op = (int)cmd.getChildAt(0L).longValue;
                JsonNode tuple = null;

                switch (op) {
                    case 1: {
                        if ((flags & 1) != 0) {
                            tuple = cmd.getChildAtOffset(1L);
                        }
                        break;
                    }

                    case 2: {
                        boolean isThreshold = true;
                        boolean shouldDraw = (flags & (isThreshold ? 1 : 2)) != 0;

                        if (shouldDraw) {
                            JsonNode dl = cmd.getChildAtOffset(1L);
                            int dn = (int)dl.longValue;
                            JsonNode pick = null;
                            for (int j = 0; j < dn; j++) {
                                pick = dl.getChildAtOffset(j);
                                if (clamped < (int)pick.getChildAt(0L).longValue) {
                                    break;
                                }
                            }
                            tuple = pick.getChildAtOffset(1L);
                        }
                        break;
                    }

                    case 3:
                    case 4: {
                        boolean shouldDraw = op == 4 ? (flags & 2) != 0 : (flags & 1) != 0;

                        if (shouldDraw) {
                            // draw particles with sheet shrink undone so they render at real size.
                            if (sheet.shrinkScale != 16384) {
                                int inv = (int)(268435456L / sheet.shrinkScale);
                                r.transformAround(inv, inv, ox << 14, oy << 14, 0);
                            }
                            JsonNode dl = cmd.getChildAtOffset(1L);
                            int dn = (int)dl.longValue;
                            for (int j = 0; j < dn; j++) {
                                int sl = (int)dl.getChildAt(j).longValue;
                                if (sl < 0) {
                                    // a negative index draws every tracked effect.
                                    for (int pm = 0; pm < anim.trackCount; pm++) {
                                        int effectIdx = anim.trackingHandle[pm];
                                        if (effectIdx != 0) {
                                            Effect particle = GS60_Android_Main.applet.affectors.findParticle(effectIdx);
                                            if (particle != null) {
                                                particle.draw(ox, oy);
                                            }
                                        }
                                    }
                                } else {
                                    int effectIdx = anim.trackingHandle[sl];
                                    if (effectIdx != 0) {
                                        Effect particle = GS60_Android_Main.applet.affectors.findParticle(effectIdx);
                                        if (particle != null) {
                                            particle.draw(ox, oy);
                                        }
                                    }
                                }
                            }
                            if (sheet.shrinkScale != 16384) {
                                r.popMatrix();
                            }
                        }
                        break;
                    }

                    case 10: {
                        r.popMatrix();
                        break;
                    }

                    case 11: {
                        r.alpha = alphaStack[--ai];
                        break;
                    }

                    case 5: {
                        if ((flags & 1) != 0) {
                            int posX = (int)cmd.getChildAt(1L).longValue;
                            int posY = (int)cmd.getChildAt(2L).longValue;
                            int txtW = (int)cmd.getChildAt(3L).longValue;
                            int txtH = (int)cmd.getChildAt(4L).longValue;
                            String txt = cmd.getChildAt(5L).text;
                            if ((int)cmd.longValue > 6) {
                                // the optional sixth entry is read but not used.
                                cmd.getChildAt(6L);
                            }
                            GameApplet applet = GS60_Android_Main.applet;
                            int textX = ox + posX;
                            int textY = oy + posY;
                            StringBuffer buffer = new StringBuffer(32767);
                            if (txt.compareTo("new_level") == 0) {
                                applet.drawBatch.tint(0, 4471879);
                                long level = applet.levelIndex + 1;
                                GameApplet.appendNumber(buffer, level);
                                GS60_Android_Main.applet.drawText(textX, textY, txtW, txtH, buffer.toString(), 1);
                            } else if (txt.compareTo("bonus_ammount") == 0) {
                                applet.drawBatch.tint(0, 4471879);
                                long amount = applet.bonusAmount;
                                GameApplet.appendNumber(buffer, amount);
                                buffer.append('\u0001');
                                GS60_Android_Main.applet.drawText(textX, textY, txtW, txtH, buffer.toString(), 1);
                            } else if (txt.compareTo("bonus_percent") == 0) {
                                BonusBoard board = applet.bonusBoard;
                                StringBuffer percentText = new StringBuffer(32767);
                                synchronized (board.lock) {
                                    int slotIdx;
                                    if (anim != board.summaryAnim) {
                                        GS60_Android_Main.applet.drawBatch.tint(0, 16707395);
                                        percentText.append("+");
                                        slotIdx = -1;
                                        for (int k = 0; k < 12; k++) {
                                            if (anim == board.bonusAnims[k]) {
                                                slotIdx = k;
                                                int percent = GS60_Android_Main.applet.bonusPercents[k];
                                                GameApplet.appendNumber(percentText, (board.bonusLevel + 1) * percent);
                                                break;
                                            }
                                        }
                                        percentText.append("%");
                                    } else {
                                        GS60_Android_Main.applet.drawBatch.tint(0, 16707395);
                                        percentText.append(GS60_Android_Main.applet.summaryText);
                                        slotIdx = -1;
                                    }

                                    // the highlighted slot pulses in size.
                                    int zoom;
                                    if (board.pulseActive && board.pulseIndex == slotIdx) {
                                        int state = board.pulseState;
                                        if (state == 2 || state == 3) {
                                            int t = (board.pulseTime + (state == 3 ? 500 : 0) << 14) / 1000 / 2;
                                            if (t < 0) {
                                                t = 0;
                                            }
                                            if (t > 8192) {
                                                t = 8192;
                                            }
                                            zoom = GameApplet.sineFixed(t) * 50 / 100 + 16384;
                                        } else {
                                            zoom = 16384;
                                        }
                                    } else {
                                        zoom = 16384;
                                    }
                                    if (zoom != 16384) {
                                        r.transformAround(zoom, zoom, (textX << 14) + (txtW << 14) / 2,
                                                (textY << 14) + (txtH << 14) / 2, 0);
                                    }
                                    GS60_Android_Main.applet.drawText(textX, textY, txtW, txtH, percentText.toString(), 1);
                                    if (zoom != 16384) {
                                        r.popMatrix();
                                    }
                                }
                            }
                        }
                        break;
                    }

                    case 23:
                    case 24:
                    case 25: {
                        int posX = (int)cmd.getChildAt(1L).longValue;
                        int posY = (int)cmd.getChildAt(2L).longValue;
                        JsonNode curve = cmd.getChildAtOffset(3L);
                        int value = curve.type == 4 ? (int)anim.keyAlpha[(int)curve.longValue] : interpolateCurve(curve, clamped);
                        int sx;
                        int sy;
                        switch (op) {
                            case 23: {
                                sx = value;
                                sy = 16384;
                                break;
                            }
                            case 24: {
                                sx = 16384;
                                sy = value;
                                break;
                            }
                            default: {
                                sx = value;
                                sy = value;
                                break;
                            }
                        }
                        r.transformAround(sx, sy, (posX + ox) << 14, (posY + oy) << 14, 16384);
                        break;
                    }

                    case 20: {
                        JsonNode curve = cmd.getChildAtOffset(1L);
                        int dx = curve.type == 4 ? anim.keyY[(int)curve.longValue] : interpolateCurve(curve, clamped);
                        int dy = 0;
                        r.pushMatrix();
                        r.translate(dx << 14, dy << 14);
                        break;
                    }

                    case 21: {
                        JsonNode curve = cmd.getChildAtOffset(1L);
                        int dy = curve.type == 4 ? anim.keyScaleX[(int)curve.longValue] : interpolateCurve(curve, clamped);
                        int dx = 0;
                        r.pushMatrix();
                        r.translate(dx << 14, dy << 14);
                        break;
                    }

                    case 22: {
                        int posX = (int)cmd.getChildAt(1L).longValue;
                        int posY = (int)cmd.getChildAt(2L).longValue;
                        JsonNode curve = cmd.getChildAtOffset(3L);
                        int rot = curve.type == 4 ? anim.keyScaleY[(int)curve.longValue] : interpolateCurve(curve, clamped);
                        r.transformAround(16384, 16384, (posX + ox) << 14, (posY + oy) << 14, rot);
                        break;
                    }

                    case 26: {
                        JsonNode curve = cmd.getChildAtOffset(1L);
                        int val = curve.type == 4 ? (int)anim.keyX[(int)curve.longValue] : interpolateCurve(curve, clamped);
                        if (val < 0) {
                            val = 0;
                        }
                        if (val > 255) {
                            val = 255;
                        }
                        int ret = alphaStack[++ai] = alphaStack[ai - 1] * val / 255;
                        r.alpha = ret;
                        break;
                    }
                }

                if (tuple != null) {
                    int pieces = (int)tuple.longValue;
                    for (int j = 0; j < pieces; j++) {
                        JsonNode entry = tuple.getChildAtOffset(j);
                        int imgIdx = (int)entry.getChildAt(0L).longValue;
                        int frame = (int)entry.getChildAt(1L).longValue;

                        int baseIdx = (int)angleIndex.getChildAt(imgIdx).longValue;
                        // optional per-slot flags: bit 0 = premultiplied blend mode.
                        int flags2 = 0;
                        if ((int)entry.longValue > 2) {
                            flags2 = (int)entry.getChildAt(2L).longValue;
                        }

                        int tintC = gTint;
                        if ((int)entry.longValue > 3) {
                            int colorIdx = (int)entry.getChildAt(3L).longValue;
                            tintC = anim.keyRotation[colorIdx];
                            // gAlpha < 255 scales each colour channel by gAlpha/255.
                            if (gAlpha != 255) {
                                tintC = ((tintC >> 16 & 255) * gAlpha / 255 << 16)
                                        + ((tintC >> 8 & 255) * gAlpha / 255 << 8)
                                        + (tintC & 255) * gAlpha / 255;
                            }
                        }

                        int frameIdx = baseIdx + frame;
                        boolean premul = (flags2 & 1) != 0;
                        if (premul) {
                            r.premultiplied = true;
                        }
                        while (true) {
                            // draw each piece of the chain.
                            r.drawTiledRegion(
                                    sheet.images[sheet.imageIndex[frameIdx]],
                                    ox + sheet.offsetX[frameIdx], oy + sheet.offsetY[frameIdx],
                                    sheet.width[frameIdx], sheet.height[frameIdx],
                                    ox + sheet.offsetX[frameIdx] - sheet.trimX[frameIdx],
                                    oy + sheet.offsetY[frameIdx] - sheet.trimY[frameIdx],
                                    tintC);
                            GS60_Android_Main.applet.clipActive = false;
                            int nextpiece = sheet.nextIndex[frameIdx];
                            if (nextpiece == 0) {
                                break;
                            }
                            frameIdx = nextpiece;
                        }
                        if (premul) {
                            r.premultiplied = false;
                        }
                    }
                }
            }

            if (sheet.shrinkScale != 16384) {
                r.popMatrix();
            }

            if (useMatrix) {
                r.popMatrix();
            }

            // globalAlpha applies to a single draw; reset so the next draw defaults to fully opaque.
            globalAlpha = 255;
            r.alpha = savedA;
            return;
        }

        // path B — standard animation: layered pieces, particle effects, optional scale.
        AtlasPage sheet = sheets[anim.sheetSlot];
        JsonNode osip = sheet.objects.getChildAt(anim.spriteIdx);
        animData = osip.findChild("Animations").getChildAtOffset(anim.animIndex);

        r = GS60_Android_Main.applet.renderer;
        int savedA = r.alpha;

        int sq = (anim.sequenceFrame == -1) ? 0 : anim.sequenceFrame;
        JsonNode seq = animData.findChild("SequenceData");
        JsonNode clip = seq.getChildAtOffset(sq);
        JsonNode files = clip.findChild("Files");
        int cnt = (int)files.longValue;

        // base offset, always zero.
        int off = 0;
        int ox = x + off;
        int oy = y + off;

        // prefetch per-piece arrays; absent arrays leave deltas at 0 or scale/alpha at identity.
        JsonNode frameArr = clip.findChild("Frames");
        JsonNode alphaArr = clip.findChild("Alpha");
        JsonNode dAlphaArr = clip.findChild("DAlpha");
        JsonNode colorArr = clip.findChild("Color");
        JsonNode dxArr = clip.findChild("DDX");
        JsonNode ixArr = clip.findChild("IDX");
        JsonNode dyArr = clip.findChild("DDY");
        JsonNode iyArr = clip.findChild("IDY");
        JsonNode dscArr = clip.findChild("DSC");
        JsonNode iscArr = clip.findChild("ISC");
        JsonNode drotArr = clip.findChild("DROT");
        JsonNode irotArr = clip.findChild("IROT");
        JsonNode ppArr = clip.findChild("PP"); // optional per-piece pivot for zoom/rotation

        // per-piece flags: bit 0 = premultiplied blend mode. absent → all 0.
        JsonNode flagsArr = clip.findChild("Flags");

        // a facing with XMirror uses another facing's images, mirrored horizontally.
        int faceIdx = anim.facingIdx;
        JsonNode faces = animData.findChild("Facings");
        JsonNode facing = faces.getChildAtOffset(faceIdx);
        boolean flip = false;
        if (facing.hasChild("XMirror")) {
            facing = faces.getChildAtOffset((int)facing.findChild("XMirror").longValue);
            flip = true;
        }

        int globZoom = anim.scaleRate;
        if (flip) {
            globZoom = -globZoom;
        }
        boolean useMatrix = globZoom != 16384 || (anim.scaleRate != 16384);

        if (useMatrix) {
            r.transformAround(globZoom, anim.scaleRate, ox << 14, oy << 14, 0);
        }

        // draw visuals only when flags & 1 is set; draw particles only when flags & 2 is set.
        if ((flags & 1) != 0) {
            // sheet-level shrink scale.
            if (sheet.shrinkScale != 16384) {
                r.transformAround(sheet.shrinkScale, sheet.shrinkScale, ox << 14, oy << 14, 0);
            }

            JsonNode angleIndex = facing.findChild("ImgBaseIndex");

            // globalAlpha folds into every piece's tint each draw.
            int gAlpha = globalAlpha;
            int gTint = (gAlpha << 16) + (gAlpha << 8) + gAlpha;
            for (int i = 0; i < cnt; i++) {
                int slot = (int)files.getChildAt(i).longValue;
                int frame = (int)frameArr.getChildAt(i).longValue;
                int baseIdx = (int)angleIndex.getChildAt(slot).longValue;
                // optional per-piece flags: bit 0 = premultiplied blend mode.
                int flags2 = (flagsArr != null) ? (int)flagsArr.getChildAt(i).longValue : 0;

                int frameIdx = baseIdx + frame;

                // alpha gating only applies when at least one of the per-piece alpha arrays is present.
                if (alphaArr != null || dAlphaArr != null) {
                    int frameAlpha = 255;
                    if (alphaArr != null) {
                        int aidx = (int)alphaArr.getChildAt(i).longValue;
                        frameAlpha = (int)anim.keyX[aidx];
                        if (frameAlpha > 255) {
                            frameAlpha = 255;
                        }
                        if (frameAlpha <= 0) {
                            continue;
                        }
                    }

                    int dAlphaVal = 255;
                    if (dAlphaArr != null) {
                        dAlphaVal = (int)dAlphaArr.getChildAt(i).longValue;
                    }

                    int a = frameAlpha * dAlphaVal * savedA / 255 / 255;
                    if (a <= 0) {
                        continue;
                    }

                    r.alpha = a;
                }

                int tintC = gTint;
                if (colorArr != null) {
                    int colorIdx = (int)colorArr.getChildAt(i).longValue;
                    tintC = anim.keyRotation[colorIdx];
                    // gAlpha < 255 scales each colour channel by gAlpha/255.
                    if (gAlpha != 255) {
                        tintC = ((tintC >> 16 & 255) * gAlpha / 255 << 16)
                                + ((tintC >> 8 & 255) * gAlpha / 255 << 8)
                                + (tintC & 255) * gAlpha / 255;
                    }
                }

                int dx = 0;
                if (dxArr != null) {
                    dx += (int)dxArr.getChildAt(i).longValue;
                }
                int dy = 0;
                if (dyArr != null) {
                    dy += (int)dyArr.getChildAt(i).longValue;
                }
                if (ixArr != null) {
                    int ix = (int)ixArr.getChildAt(i).longValue;
                    dx += (int)anim.keyY[ix];
                }
                if (iyArr != null) {
                    int iy = (int)iyArr.getChildAt(i).longValue;
                    dy += (int)anim.keyScaleX[iy];
                }

                int delZoom = 16384;
                if (dscArr != null) {
                    delZoom = (int)dscArr.getChildAt(i).longValue;
                }
                int delRot = 0;
                if (drotArr != null) {
                    delRot = (int)drotArr.getChildAt(i).longValue;
                }

                if (iscArr != null) {
                    int iscIdx = (int)iscArr.getChildAt(i).longValue;
                    delZoom = (int)((long)delZoom * anim.keyAlpha[iscIdx] >> 14);
                }
                if (irotArr != null) {
                    int irotIdx = (int)irotArr.getChildAt(i).longValue;
                    delRot += (int)anim.keyScaleY[irotIdx];
                }

                boolean needPS = delRot != 0 || delZoom != 16384;
                if (needPS) {
                    boolean usePivot = false;
                    int pivotX = 0;
                    int pivotY = 0;
                    if (ppArr != null) {
                        JsonNode pp = ppArr.getChildAtOffset(i);
                        if (pp.type == 2) {
                            usePivot = true;
                            pivotX = (int)pp.getChildAt(0L).longValue;
                            pivotY = (int)pp.getChildAt(1L).longValue;
                        }
                    }

                    // without a pivot, scale and rotate around the centre of the piece chain's bounds.
                    int fx;
                    int fy;
                    if (usePivot) {
                        fx = pivotX;
                        fy = pivotY;
                    } else {
                        short bx = sheet.offsetX[frameIdx];
                        short by = sheet.offsetY[frameIdx];
                        int bw = bx + sheet.width[frameIdx];
                        int bh = by + sheet.height[frameIdx];
                        short next = sheet.nextIndex[frameIdx];

                        while (next != 0) {
                            short ex = sheet.offsetX[next];
                            if (bx > ex) {
                                bx = ex;
                            }
                            short ey = sheet.offsetY[next];
                            if (by > ey) {
                                by = ey;
                            }
                            int nw = ex + sheet.width[next];
                            if (bw < nw) {
                                bw = nw;
                            }
                            int nh = ey + sheet.height[next];
                            if (bh < nh) {
                                bh = nh;
                            }
                            next = sheet.nextIndex[next];
                        }

                        fx = (bx + bw) / 2;
                        fy = (by + bh) / 2;
                    }

                    r.transformAround(delZoom, delZoom, (ox + dx + fx) << 14, (oy + dy + fy) << 14, delRot);
                }

                boolean premul = (flags2 & 1) != 0;
                if (premul) {
                    r.premultiplied = true;
                }
                while (true) {
                    // draw each piece of the chain.
                    r.drawTiledRegion(
                            sheet.images[sheet.imageIndex[frameIdx]],
                            ox + dx + sheet.offsetX[frameIdx], oy + dy + sheet.offsetY[frameIdx],
                            sheet.width[frameIdx], sheet.height[frameIdx],
                            ox + dx + sheet.offsetX[frameIdx] - sheet.trimX[frameIdx],
                            oy + dy + sheet.offsetY[frameIdx] - sheet.trimY[frameIdx],
                            tintC);
                    GS60_Android_Main.applet.clipActive = false;
                    int nextpiece = sheet.nextIndex[frameIdx];
                    if (nextpiece == 0) {
                        if (premul) {
                            r.premultiplied = false;
                        }
                        if (needPS) {
                            r.popMatrix();
                        }
                        r.alpha = savedA;
                        break;
                    }
                    frameIdx = nextpiece;
                }
            }

            if (sheet.shrinkScale != 16384) {
                r.popMatrix();
            }
        }

        if ((flags & 2) != 0) {
            // draw every tracked particle effect.
            for (int i = 0; i < anim.trackCount; i++) {
                int effectIdx = anim.trackingHandle[i];
                if (effectIdx != 0) {
                    Effect particle = GS60_Android_Main.applet.affectors.findParticle(effectIdx);
                    if (particle != null) {
                        particle.draw(ox, oy);
                    }
                }
            }
        }

        if (useMatrix) {
            r.popMatrix();
        }

        // globalAlpha applies to a single draw; reset so the next draw defaults to fully opaque.
        globalAlpha = 255;
        r.alpha = savedA;
    }

    public final int getCoord(AnimationState anim, String coordName, int idx) {
        if (!isInstanceValid(anim)) {
            return 0;
        }

        AtlasPage sheet = sheets[anim.sheetSlot];
        JsonNode osip = sheet.objects.getChildAt(anim.spriteIdx);
        JsonNode coords = osip.findChild("Coords");
        JsonNode node = coords.findChild(coordName);
        if (node == null) {
            return 0;
        }

        return (int)node.getChildAt(idx).longValue;
    }

    public final long getBounds(AnimationState anim) {
        if (!isInstanceValid(anim)) {
            return 0L;
        }

        int sq = (anim.sequenceFrame == -1) ? 0 : anim.sequenceFrame;
        AtlasPage sheet = sheets[anim.sheetSlot];
        JsonNode osip = sheet.objects.getChildAt(anim.spriteIdx);
        JsonNode animData = osip.findChild("Animations").getChildAtOffset(anim.animIndex);
        JsonNode seq = animData.findChild("SequenceData");
        JsonNode clip = seq.getChildAtOffset(sq);
        JsonNode files = clip.findChild("Files");
        JsonNode frames = clip.findChild("Frames");
        JsonNode angles = animData.findChild("Facings").getChildAtOffset(anim.facingIdx);
        JsonNode angleIndex = angles.findChild("ImgBaseIndex");

        // union bbox over every piece of every layer — starts inverted so the first piece primes it.
        int minX = 9999999;
        int minY = 9999999;
        int maxX = -999999;
        int maxY = -999999;
        int cnt = (int)files.longValue;

        for (int i = 0; i < cnt; i++) {
            int slot = (int)files.getChildAt(i).longValue;
            int frame = (int)frames.getChildAt(i).longValue;

            int baseIdx = (int)angleIndex.getChildAt(slot).longValue;
            int frameIdx = baseIdx + frame;

            // walk the chain of pieces and expand the bbox to cover each one.
            while (true) {
                short ox = sheet.offsetX[frameIdx];
                if (minX > ox) {
                    minX = ox;
                }

                short oy = sheet.offsetY[frameIdx];
                if (minY > oy) {
                    minY = oy;
                }

                int right = ox + sheet.width[frameIdx];
                if (maxX < right) {
                    maxX = right;
                }

                int bottom = oy + sheet.height[frameIdx];
                if (maxY < bottom) {
                    maxY = bottom;
                }

                int nextpiece = sheet.nextIndex[frameIdx];
                if (nextpiece == 0) {
                    break;
                }

                frameIdx = nextpiece;
            }
        }

        maxX -= minX;
        maxY -= minY;
        return ((long)minX << 48) + ((long)minY << 32) + ((long)maxX << 16) + ((long)maxY << 0);
    }

    public final int getDuration(AnimationState anim, int slot) {
        if (!isInstanceValid(anim)) {
            return 1000;
        }

        if (anim.startNode != null) {
            return anim.totalTime;
        }

        JsonNode clip = anim.endNode.getChildAt(slot);
        JsonNode node = clip.findChild("Duration");
        return (int)node.longValue;
    }

    public final void resetInstance(AnimationState anim, String animName) {
        releaseEffects(anim);

        anim.scaleRate = 16384;
        anim.animIndex = 0;
        anim.facingIdx = 0;
        anim.sheetSlot = 0;
        anim.baseIndex = 0;
        anim.spriteIdx = 0;
        anim.timeLeft = 0;
        anim.sequenceFrame = -1;
        anim.featureFlags = 0;
        anim.endNode = null;
        anim.startNode = null;

        for (int i = 0; i < 8; i++) {
            anim.keyX[i] = 255;
        }
        for (int i = 0; i < 8; i++) {
            anim.keyY[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            anim.keyScaleX[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            anim.keyScaleY[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            anim.keyAlpha[i] = 16384;
        }
        for (int i = 0; i < 8; i++) {
            anim.keyRotation[i] = 16777215;
        }

        for (int slot = 0; slot <= highestSlot; slot++) {
            if (sheets[slot] == null) {
                continue;
            }

            int count = (int)sheets[slot].objects.longValue;
            int i = 0;
            while (i < count) {
                JsonNode set = sheets[slot].objects;
                JsonNode objs = set.getChildAt(i);
                JsonNode name = objs.findChild("Name");

                String s = name.text;
                if (s.compareTo(animName) != 0) {
                    i++;
                    continue;
                }

                anim.sheetSlot = (short)slot;
                anim.baseIndex = sheets[slot].revision;
                anim.spriteIdx = (short)i;

                JsonNode objsf = sheets[slot].objects.getChildAt(i);
                // bit 0 marks objects whose formulas are evaluated on each update.
                if (objsf.hasChild("Formula")) {
                    anim.featureFlags |= 1;
                }

                anim.trackCount = 0;

                JsonNode petrk = sheets[slot].objects.getChildAt(i);
                JsonNode pe = petrk.findChild("PE");
                if (pe != null) {
                    anim.trackCount = (int)pe.longValue;
                    anim.trackingHandle = new int[anim.trackCount];

                    for (int j = 0; j < anim.trackCount; j++) {
                        JsonNode effect = pe.getChildAtOffset(j);

                        JsonNode nameNode = effect.findChild("Fname");
                        String effname = nameNode.text;

                        anim.trackingHandle[j] = GS60_Android_Main.applet.affectors.spawnParticle(0x7FFFFF00, effname);

                        // copy initial params: emitter location, direction and optional tint.
                        Effect particle = GS60_Android_Main.applet.affectors.findParticle(anim.trackingHandle[j]);
                        if (particle != null) {
                            JsonNode loc = effect.findChild("Loc");
                            particle.setPosition((int)loc.getChildAt(0L).longValue, (int)loc.getChildAt(1L).longValue);

                            JsonNode dir = effect.findChild("Dir");
                            particle.setAxis((int)dir.getChildAt(0L).longValue, (int)dir.getChildAt(1L).longValue, (int)dir.getChildAt(2L).longValue);

                            JsonNode rgb = effect.findChild("RGB");
                            if (rgb != null) {
                                int r = (int)rgb.getChildAt(0L).longValue;
                                int g = (int)rgb.getChildAt(1L).longValue;
                                int b = (int)rgb.getChildAt(2L).longValue;
                                int color = (r << 16) + (g << 8) + b;
                                particle.setTint(color);
                            }
                        }
                    }
                }

                setAnimation(anim, 0);
                return;
            }
        }
    }

    public final void loadSheet(int group, String name) {
        int slot = -1;
        for (int i = capacity - 1; i > 0; i--) {
            AtlasPage entry = sheets[i];
            if (entry == null) {
                // empty seat; remember it so we can claim it if the name isn't already present.
                slot = i;
                continue;
            }

            // if this slot already has the same name, this sheet is loaded — nothing to do.
            String aname = entry.name;
            int diff = name.compareTo(aname);
            if (diff == 0) {
                return;
            }
        }

        // no slot was empty: grow the array by 64 seats and initialize new tail slots to null.
        if (slot < 0) {
            slot = capacity;
            int newCap = slot + 64;

            AtlasPage[] newSheets = new AtlasPage[newCap];
            for (int i = 0; i < newCap; i++) {
                newSheets[i] = null;
            }

            // copy the old entries into the new array.
            for (int i = 0; i < capacity; i++) {
                newSheets[i] = sheets[i];
            }

            sheets = newSheets;
            capacity = newCap;
        }

        if (slot > highestSlot) {
            highestSlot = slot;
        }

        byte[] data = AssetChecker.loadBytes(name, false);
        if (data == null) {
            return;
        }

        int threadFlag = GS60_Android_Main.applet.getThreadFlag();

        AtlasPage sheet = new AtlasPage();
        sheet.sheetGroup = group;
        sheet.name = name;
        sheet.revision = nextSheetId++;

        InputQueue input = new InputQueue();
        input.setData(data);
        input.readBits(8);

        int headerSize = input.readBits(8);

        int start = input.getBitPosition() / 8;
        input.readBits(16);
        input.alignToByte();
        int bitsToSkip = headerSize + start;
        int bitsSkipped = input.getBitPosition() / 8;

        while (bitsSkipped - bitsToSkip < 0) {
            input.readBits(8);
            bitsSkipped = input.getBitPosition() / 8;
        }

        sheet.imageCount = input.readBits(16);
        int pieceCount = input.readBits(16);
        int bitsCimg = input.readBits(4);
        int bitsCx = input.readBits(4);
        int bitsCy = input.readBits(4);
        int bitsCw = input.readBits(4);
        int bitsCh = input.readBits(4);
        int bitsDx = input.readBits(4);
        int bitsDy = input.readBits(4);
        int bitsNextPiece = input.readBits(4);

        sheet.imageIndex = new short[pieceCount];
        sheet.trimX = new short[pieceCount];
        sheet.trimY = new short[pieceCount];
        sheet.width = new short[pieceCount];
        sheet.height = new short[pieceCount];
        sheet.offsetX = new short[pieceCount];
        sheet.offsetY = new short[pieceCount];
        sheet.nextIndex = new short[pieceCount];

        for (int i = 0; i < pieceCount; i++) {
            int p = input.readBits(bitsCimg);
            sheet.imageIndex[i] = (short)p;

            p = input.readBits(bitsCx);
            sheet.trimX[i] = (short)p;

            p = input.readBits(bitsCy);
            sheet.trimY[i] = (short)p;

            p = input.readBits(bitsCw);
            sheet.width[i] = (short)p;

            p = input.readBits(bitsCh);
            sheet.height[i] = (short)p;

            p = input.readSignedBits(bitsDx);
            sheet.offsetX[i] = (short)p;

            p = input.readSignedBits(bitsDy);
            sheet.offsetY[i] = (short)p;

            sheet.nextIndex[i] = (short)0;

            // has_next flag: if set, this piece chains to another piece.
            p = input.readBits(1);
            if (p != 0) {
                p = input.readBits(bitsNextPiece);
                sheet.nextIndex[i] = (short)p;
            }
        }

        input.alignToByte();
        sheet.dataStart = input.byteOffset;

        sheet.images = new ImageAsset[sheet.imageCount];
        for (int i = 0; i < sheet.imageCount; i++) {
            sheet.images[i] = new ImageAsset();
        }

        for (int i = 0; i < sheet.imageCount; i++) {
            int pos = input.byteOffset;
            int bi = pos;

            // walk the embedded PNG's chunks until the chunk type ending at bi is "IEND".
            do {
                if (bi == pos) {
                    bi += 16;
                } else {
                    int v = ((data[bi - 8] & 255) << 24) + ((data[bi - 7] & 255) << 16);
                    v += (data[bi - 6] & 255) << 8;
                    v += (data[bi - 5] & 255) << 0;
                    bi += v + 12;
                }
            } while (73 != data[bi - 4] || 69 != data[bi - 3] || 78 != data[bi - 2] || 68 != data[bi - 1]);

            if (sheet.images[i] == null) {
                sheet.images[i] = new ImageAsset();
            }

            ImageAsset img = sheet.images[i];
            int size = bi - pos + 4;

            Bitmap tmpBitmap = BitmapFactory.decodeByteArray(data, pos, size);
            if (tmpBitmap != null) {
                img.uploadBitmap(tmpBitmap);
            }

            input.skipBits(size * 8);
        }

        sheet.root = new JsonParser().parseBytes(input.getBitPosition() / 8, threadFlag, data);

        sheet.objects = sheet.root.findChild("Objects");

        // "Shrink" N is stored as the fixed-point scale 16384 * 100 / N.
        if (sheet.root.hasChild("Shrink")) {
            int shrinkVal = (int)sheet.root.findChild("Shrink").longValue;
            sheet.shrinkScale = 1638400 / shrinkVal;
        } else {
            sheet.shrinkScale = 16384;
        }

        sheets[slot] = sheet;
    }

    public final void setFrame(AnimationState anim, int frame) {
        if (!isInstanceValid(anim)) {
            return;
        }

        int frameTotal = !isInstanceValid(anim) || anim.startNode != null ? 1 : (int)anim.endNode.longValue;
        if (frame < frameTotal && frame >= 0) {
            anim.sequenceFrame = (short)frame;
            anim.timeLeft = getDuration(anim, frame);
        }
    }

    public final void unloadSheets(int group) {
        for (int i = 0; i <= highestSlot; i++) {
            AtlasPage entry = sheets[i];
            if (entry == null || entry.sheetGroup != group) {
                continue;
            }

            entry.root = null;
            for (int j = 0; j < sheets[i].imageCount; j++) {
                if (sheets[i].images[j] != null) {
                    sheets[i].images[j].releaseTiles();
                }
            }

            sheets[i].imageIndex = null;
            sheets[i].trimX = null;
            sheets[i].trimY = null;
            sheets[i].width = null;
            sheets[i].height = null;
            sheets[i].offsetX = null;
            sheets[i].offsetY = null;
            sheets[i].nextIndex = null;
            sheets[i].images = null;

            sheets[i] = null;
        }
    }

    public final void setAnimation(AnimationState anim, int animIdx) {
        anim.animIndex = (short)animIdx;

        JsonNode osip = sheets[anim.sheetSlot].objects.getChildAt(anim.spriteIdx);
        JsonNode animData = osip.findChild("Animations").getChildAt(animIdx);

        anim.timeLeft = 0;
        anim.sequenceFrame = -1;

        boolean valid = isInstanceValid(anim);
        if ((valid ? (int)sheets[anim.sheetSlot].objects.getChildAt(anim.spriteIdx).findChild("Animations").getChildAt(anim.animIndex).findChild("Facings").longValue : 1) > 0) {
            anim.facingIdx = 0;
        } else {
            anim.facingIdx = 0;
        }

        anim.startNode = null;
        anim.endNode = null;

        JsonNode node;
        if (animData.hasChild("SequenceData2")) {
            node = animData.findChild("SequenceData2");
            anim.startNode = node;
            node = anim.startNode.findChild("Duration");
            anim.totalTime = (int)node.longValue;
        } else {
            node = animData.findChild("SequenceData");
            anim.endNode = node;
        }

        anim.frameDelay = 0;
        if (animData.hasChild("FPS")) {
            JsonNode fps = animData.findChild("FPS");
            int val = (int)fps.longValue;

            switch (val) {
                case 60: {
                    anim.frameDelay = 16;
                    break;
                }
                case 30: {
                    anim.frameDelay = 32;
                    break;
                }
                case 20: {
                    anim.frameDelay = 48;
                    break;
                }
                case 15: {
                    anim.frameDelay = 64;
                    break;
                }
            }
        }
    }

    public final void setAnimationByName(AnimationState anim, String animName) {
        if (!isInstanceValid(anim)) {
            return;
        }

        JsonNode animData = sheets[anim.sheetSlot].objects.getChildAt(anim.spriteIdx).findChild("Animations");
        int cnt = (int)animData.longValue;

        int index = -1;
        for (int i = 0; i < cnt; i++) {
            JsonNode nodedin = animData.getChildAt(i);
            JsonNode name = nodedin.findChild("Name");

            String s = name.text;
            if (animName.compareTo(s) != 0) {
                continue;
            }

            index = i;
            break;
        }

        index = (index >= 0) ? index : 0;
        setAnimation(anim, index);
    }

    public final void updateInstance(AnimationState anim, int deltaMs) {
        if (!isInstanceValid(anim)) {
            return;
        }

        // a single update advances by at most 10 seconds.
        int newFrame = deltaMs <= 10000 ? deltaMs : 10000;

        if (anim.startNode != null) {
            int lastFrame = anim.totalTime - anim.timeLeft;
            triggerEffects(anim, lastFrame, newFrame);
        }

        anim.timeLeft -= newFrame;

        // advance every tracked particle effect.
        for (int i = anim.trackCount - 1; i >= 0; i--) {
            int effectIdx = anim.trackingHandle[i];
            if (effectIdx != 0) {
                ParticleManager p = GS60_Android_Main.applet.affectors;
                Effect effect = p.findParticle(effectIdx);
                if (effect != null) {
                    p.releaseParticle(effect, newFrame);
                }
            }
        }

        AtlasPage sheet = sheets[anim.sheetSlot];

        if (anim.timeLeft <= 0) {
            boolean animChosen = true;
            JsonNode animData = null;
            JsonNode timeline = null;
            int count = 0;
            JsonNode action = null;

            while (anim.timeLeft <= 0) {
                if (animChosen) {
                    // re-resolve the animation data, which may have changed on completion.
                    animData = sheet.objects.getChildAt(anim.spriteIdx).findChild("Animations").getChildAtOffset(anim.animIndex);

                    // a timeline is a single frame; a sequence has one entry per frame.
                    timeline = anim.startNode;
                    if (timeline != null) {
                        count = 1;
                        action = null;
                    } else {
                        action = anim.endNode;
                        count = (int)action.longValue;
                        timeline = null;
                    }

                    animChosen = false;
                }

                if (anim.startNode != null) {
                    triggerEffects(anim, 0, -anim.timeLeft);
                }
                short nextFrame = (short)(anim.sequenceFrame + 1);
                anim.sequenceFrame = nextFrame;

                if (nextFrame >= count) {
                    // the animation ended: pick a completion action by chance, or restart it.
                    int timer = anim.timeLeft;

                    long l = rngState;
                    l ^= l >> 12;
                    l ^= l << 25;
                    l ^= l >> 27;
                    rngState = l;

                    long x = rngState;
                    int r = (int)(x * 2685821657736338717L);
                    r = 0x7FFFFFFF & r;
                    r %= 1000;
                    int rr = r;

                    JsonNode nodex = animData.findChild("CompletionAction");

                    int cnt = nodex != null ? (int)nodex.longValue : 0;
                    boolean picked = false;
                    for (int idx = 0; idx < cnt; idx++) {
                        JsonNode cap = nodex.getChildAt(idx).findChild("ChanceIn1000");
                        int chance = (int)cap.longValue;

                        rr -= chance;
                        if (rr < 0) {
                            JsonNode node = nodex.getChildAt(idx).findChild("Name");
                            setAnimationByName(anim, node.text);
                            picked = true;
                            break;
                        }
                    }

                    if (!picked) {
                        setAnimation(anim, anim.animIndex);
                    }

                    anim.timeLeft = timer;

                    GameApplet applet = GS60_Android_Main.applet;
                    String animName = sheet.objects.getChildAt(anim.spriteIdx).findChild("Animations").getChildAt(anim.animIndex).findChild("Name").text;

                    YouWinScreen yw = applet.winScreen;
                    boolean matchesActiveCard = false;
                    if (yw != null) {
                        int activeCard = yw.currentIndex;
                        if (activeCard >= 0 && anim == yw.animations[activeCard]) {
                            matchesActiveCard = true;
                        } else {
                            matchesActiveCard = false;
                        }
                    } else {
                        matchesActiveCard = false;
                    }

                    if (matchesActiveCard) {
                        BankrollState menu = GS60_Android_Main.applet.menuScreen;
                        int hold = menu.holdStartTime;
                        if (hold == -1) {
                            menu.holdStartTime = 0;
                        }
                    } else {
                        // a card animation whose name starts with 'f' restarts its timer.
                        FtueFlipCardsScreen b = applet.progressRenderer;
                        if (anim == b.hintAnim1) {
                            char c = animName.charAt(0);
                            if (c == 'f') {
                                applet.progressRenderer.flipThreeTime = 0;
                            }
                        } else if (anim == b.hintAnim2) {
                            char c = animName.charAt(0);
                            if (c == 'f') {
                                applet.progressRenderer.flipOneTime = 0;
                            }
                        }
                    }

                    if (anim.timeLeft <= 0) {
                        // skip whole loops of the new animation at once.
                        int duration;
                        if (!GS60_Android_Main.applet.animations.isInstanceValid(anim)) {
                            duration = 1000;
                        } else if (anim.startNode != null) {
                            duration = anim.totalTime;
                        } else {
                            int frames = (int)anim.endNode.longValue;
                            duration = 0;
                            for (int k = 0; k < frames; k++) {
                                duration += (int)anim.endNode.getChildAt(k).findChild("Duration").longValue;
                            }
                        }

                        while (anim.timeLeft < -duration) {
                            anim.timeLeft += duration;
                        }
                    }
                    animChosen = true;
                } else if (timeline != null) {
                    JsonNode node1 = timeline.findChild("Duration");
                    anim.timeLeft += (int)node1.longValue;
                } else {
                    JsonNode node = action.getChildAt(nextFrame);
                    JsonNode node1 = node.findChild("Duration");
                    anim.timeLeft += (int)node1.longValue;
                }

                // fire the effect-control entries of the newly entered sequence frame.
                if (action != null) {
                    int frame = anim.sequenceFrame;
                    if (frame >= 0) {
                        JsonNode effectList = action.getChildAt(frame).findChild("PE");
                        if (effectList != null) {
                            int peCount = (int)effectList.longValue;

                            for (int i = 0; i < peCount; i++) {
                                JsonNode effectControl = effectList.getChildAt(i);
                                JsonNode dex = effectControl.getChildAt(0L);
                                int idx = (int)dex.longValue;

                                JsonNode dex2 = effectControl.getChildAt(1L);
                                int op = (int)dex2.longValue;

                                int timeMode = op;

                                switch (timeMode) {
                                    case 0: {
                                        Effect p = GS60_Android_Main.applet.affectors.findParticle(anim.trackingHandle[idx]);
                                        if (p != null) {
                                            p.setSuppressed(1, true);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        Effect p = GS60_Android_Main.applet.affectors.findParticle(anim.trackingHandle[idx]);
                                        if (p != null) {
                                            p.setSuppressed(1, false);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        Effect p = GS60_Android_Main.applet.affectors.findParticle(anim.trackingHandle[idx]);
                                        if (p != null) {
                                            p.resetSpawnTimer();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if ((anim.featureFlags & 1) != 0) {
            JsonNode formulaNode = sheet.objects.getChildAt(anim.spriteIdx).findChild("Formula");
            int cnt2 = (int)formulaNode.longValue;

            for (int i = 0; i < cnt2; i++) {
                JsonNode formul0 = formulaNode.getChildAtOffset(i);
                int operator = (int)formul0.getChildAt(0L).longValue;

                int targetArr = (int)formul0.getChildAt(1L).longValue;
                int idx = (int)formul0.getChildAt(2L).longValue;
                int source = (int)formul0.getChildAt(3L).longValue;
                int value = (int)formul0.getChildAt(4L).longValue;

                // source 0 is a constant, 1 and 2 are periodic waves, 3 is a linear ramp.
                switch (source) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        int phase = 0;
                        if ((int)formul0.longValue > 6) {
                            phase = (int)formul0.getChildAt(6L).longValue;
                        }
                        int now = (int)SystemClock.uptimeMillis();
                        int t2 = (int)((long)(now + phase) * 16384 / (int)formul0.getChildAt(5L).longValue);
                        value = GameApplet.sineFixed(t2) * value >> 14;
                        break;
                    }
                    case 2: {
                        int phase = 0;
                        if ((int)formul0.longValue > 6) {
                            phase = (int)formul0.getChildAt(6L).longValue;
                        }
                        int now = (int)SystemClock.uptimeMillis();
                        int t2 = (int)((long)(now + phase) * 16384 / (int)formul0.getChildAt(5L).longValue);
                        t2 += 4096;

                        value = GameApplet.sineFixed(t2) * value;
                        value >>= 14;
                        break;
                    }
                    case 3: {
                        int phase = 0;
                        if ((int)formul0.longValue > 5) {
                            phase = (int)formul0.getChildAt(5L).longValue;
                        }
                        int now = (int)SystemClock.uptimeMillis();
                        value = (int)((long)(now + phase) * 16384 / (int)formul0.getChildAt(4L).longValue);
                        break;
                    }
                    default: {
                        value = 0;
                        break;
                    }
                }

                int result;
                switch (targetArr) {
                    case 0: {
                        result = anim.keyX[idx];
                        break;
                    }
                    case 1: {
                        result = anim.keyAlpha[idx];
                        break;
                    }
                    case 2: {
                        result = anim.keyScaleY[idx];
                        break;
                    }
                    case 3: {
                        result = anim.keyY[idx];
                        break;
                    }
                    case 4: {
                        result = anim.keyScaleX[idx];
                        break;
                    }
                    default: {
                        result = 0;
                        break;
                    }
                }

                switch (operator) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        value += result;
                        break;
                    }
                    case 2: {
                        value = result - value;
                        break;
                    }
                    default: {
                        value = result;
                        break;
                    }
                }

                switch (targetArr) {
                    case 0: {
                        anim.keyX[idx] = value;
                        break;
                    }
                    case 1: {
                        anim.keyAlpha[idx] = value;
                        break;
                    }
                    case 2: {
                        anim.keyScaleY[idx] = value;
                        break;
                    }
                    case 3: {
                        anim.keyY[idx] = value;
                        break;
                    }
                    case 4: {
                        anim.keyScaleX[idx] = value;
                        break;
                    }
                }
            }
        }
    }
}
