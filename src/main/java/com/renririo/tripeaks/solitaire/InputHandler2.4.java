package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

public final class InputHandler2 {
    public ImageAsset patternImage;
    public ImageAsset fillImage;
    public ImageAsset strokeImage;
    public ImageAsset loadingImage;
    public ImageAsset noNetIcon;
    public int entryIndex;
    public int panelMode;
    public ImageAsset previewImage;
    public int startTime;
    public ImageAsset frameImage;
    public ImageAsset borderImage;
    public final int[] bounds = new int[4];
    public int state;
    public int count;

    /*
     * Draws the panel shown when leaderboards cannot be loaded: it loads the panel's images on
     * first use, lays out the frame, the loading and retry buttons and the message text, and
     * pulses the no-network icon.
     */
    public final void drawLeaderboard(int sx, int sy, int sw, int sh) {
        // Each image is created once. Its load is retried on every call until loaded is true.
        if (patternImage == null || !patternImage.loaded) {
            if (patternImage == null) {
                patternImage = new ImageAsset();
            }
            patternImage.loadImage("/m2_wallpaper_pattern_3.png");
        }
        if (borderImage == null || !borderImage.loaded) {
            if (borderImage == null) {
                borderImage = new ImageAsset();
            }
            borderImage.loadImage("/m2__pregame_border.png");
        }
        if (frameImage == null || !frameImage.loaded) {
            if (frameImage == null) {
                frameImage = new ImageAsset();
            }
            frameImage.loadImage("/m2__pregame_frame.png");
        }
        if (fillImage == null || !fillImage.loaded) {
            if (fillImage == null) {
                fillImage = new ImageAsset();
            }
            fillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
        }
        if (strokeImage == null || !strokeImage.loaded) {
            if (strokeImage == null) {
                strokeImage = new ImageAsset();
            }
            strokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
        }
        if (noNetIcon == null || !noNetIcon.loaded) {
            if (noNetIcon == null) {
                noNetIcon = new ImageAsset();
            }
            noNetIcon.loadImage("/m2_large_nonet_icon.png");
        }
        if (loadingImage == null || !loadingImage.loaded) {
            if (loadingImage == null) {
                loadingImage = new ImageAsset();
            }
            loadingImage.loadImage("/m2_posgame_loading.png");
        }
        // Converts a fraction of the border width (23/120) to pixels. The value is shifted into
        // 14-bit fixed point, scaled by cardSpacing and shifted back. With a 120-pixel border and
        // cardSpacing 16384 (1.0), the margin is 23.
        int margin = (int)((long)(borderImage.width * 23 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
        int sx1 = sx + margin;
        int sy1 = sy + margin;
        int sw1 = sw - margin * 2;
        int sh1 = sh - margin * 2;
        GS60_Android_Main.applet.fillColor = 16767920;
        GS60_Android_Main.applet.drawQuad(sx1, sy1, sw1, sh1);
        int scalePat = ((sw1 * 10 / 79 << 14) / patternImage.width);
        GS60_Android_Main.applet.renderer.transformAround(scalePat, scalePat, sx1 << 14, sy1 << 14, 0);
        // Inverse of the pattern scale in 14-bit fixed point (2^28 / scale). w and h are the panel
        // size in the pattern's unscaled space, so the scaled tiles cover exactly sw1 by sh1. For
        // example, a 100-pixel pattern with sw1 = 790 gives scalePat = 16384 (1.0) and w = 790.
        int invScale = (int)(0x10000000L / scalePat);
        int w = (int)((long)(sw1 << 14) * (long)invScale >> 14) >> 14;
        int h_ = (int)((long)(sh1 << 14) * (long)invScale >> 14) >> 14;
        GS60_Android_Main.applet.renderer.alpha = 127;
        GS60_Android_Main.applet.renderer.drawClippedQuad(patternImage, sx1 << 14, sy1 << 14, sx1 + w << 14, sy1 << 14, sx1 << 14, sy1 + h_ << 14, sx1 + w << 14, sy1 + h_ << 14, 0, 0, w << 14, h_ << 14, 16777215);
        // Alpha is restored to 255 after each translucent draw, so later draws stay opaque.
        GS60_Android_Main.applet.renderer.alpha = 255;
        // Pairs with the transformAround above. Every transform in this method is popped before
        // the next one is pushed.
        GS60_Android_Main.applet.renderer.popMatrix();
        int fw = frameImage.width;
        int fh = frameImage.height;
        // Nine-patch corners are a third of the image size in each direction.
        GS60_Android_Main.applet.drawNinePatch(frameImage, sx, sy, sw, sh, fw, fh, fw / 3, fh / 3, 0, 1, 16105610, GS60_Android_Main.applet.cardSpacing);
        int bw = borderImage.width;
        int bh = borderImage.height;
        GS60_Android_Main.applet.drawNinePatch(borderImage, sx, sy, sw, sh, bw, bh, bw / 3, bh / 3, 0, 1, 16777215, GS60_Android_Main.applet.cardSpacing);
        int innerMargin = (int)((long)(borderImage.width * 42 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
        int ix = sx + innerMargin;
        int iy = sy + innerMargin;
        int iw = sw - innerMargin * 2;
        int ih = sh - innerMargin * 2;
        GS60_Android_Main.applet.renderer.alpha = 127;
        int fiw = fillImage.width;
        int fih = fillImage.height;
        GS60_Android_Main.applet.drawNinePatch(fillImage, ix, iy, iw, ih, fiw, fih, fiw / 3, fih / 3, 0, 1, 16777215, GS60_Android_Main.applet.cardSpacing);
        GS60_Android_Main.applet.renderer.alpha = 255;
        int siw = strokeImage.width;
        int sih = strokeImage.height;
        GS60_Android_Main.applet.drawNinePatch(strokeImage, ix, iy, iw, ih, siw, sih, siw / 3, sih / 3, 0, 1, 16777215, GS60_Android_Main.applet.cardSpacing);
        int closeBtnSize = iw * 60 / 830;
        int cbOffset = (int)((long)(borderImage.width * 5 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
        int closeBtnX = ix + iw - closeBtnSize - cbOffset;
        int closeBtnY = iy + cbOffset;
        int cbInflate = closeBtnSize / 4;
        // The hit area is widened by a quarter of the button size on each side. A touched button
        // is drawn at 15564/16384, about 95% size.
        int cbScale = GS60_Android_Main.applet.renderer.isTouched(closeBtnX - cbInflate, closeBtnY - cbInflate, closeBtnSize + cbInflate * 2, closeBtnSize + cbInflate * 2, 1150, 792) ? 15564 : 16384;
        int cbElapsed = (int)SystemClock.uptimeMillis() - startTime;
        // The loading icon spins while the current mode's data is still being fetched.
        int cbWinks = 0;
        if (panelMode == 1 && (GS60_Android_Main.applet.boardState.mode1Loading || GS60_Android_Main.applet.boardState.mode1Queued)) {
            // Maps the position within a 2000 ms cycle to 0..16383 in 14-bit fixed point, which is
            // passed as the angle to transformAround. For example, 500 ms gives 4096.
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        } else if (panelMode == 3 && (GS60_Android_Main.applet.boardState.mode3Loading || GS60_Android_Main.applet.boardState.mode3Queued)) {
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        } else if (panelMode == 2 && GS60_Android_Main.applet.backgroundRenderer.loading) {
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        } else if (panelMode == 4 && (GS60_Android_Main.applet.boardState.mode4Loading || GS60_Android_Main.applet.boardState.mode4Queued)) {
            cbWinks = (int)((long)(cbElapsed % 2000 << 14) / 2000L * 16384L >> 14);
        }
        GS60_Android_Main.applet.renderer.transformAround(cbScale, cbScale, closeBtnX + closeBtnSize / 2 << 14, closeBtnY + closeBtnSize / 2 << 14, cbWinks);
        GS60_Android_Main.applet.renderer.drawClippedQuad(loadingImage, closeBtnX << 14, closeBtnY << 14, closeBtnX + closeBtnSize << 14, closeBtnY << 14, closeBtnX << 14, closeBtnY + closeBtnSize << 14, closeBtnX + closeBtnSize << 14, closeBtnY + closeBtnSize << 14, 0, 0, loadingImage.width << 14, loadingImage.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.drawBatch.setColor(0, 5315082);
        int refreshBtnW = iw * 173 / 830;
        int refreshBtnX = closeBtnX - refreshBtnW;
        int refreshBtnY = closeBtnSize * 17 / 100 + closeBtnY;
        int refreshBtnH = iw * 50 / 830;
        int refreshBtnScale = GS60_Android_Main.applet.renderer.isTouched(refreshBtnX - cbInflate, refreshBtnY - cbInflate, refreshBtnW + cbInflate * 2, refreshBtnH + cbInflate * 2, 1150, 792) ? 15564 : 16384;
        GS60_Android_Main.applet.renderer.transformAround(refreshBtnScale, refreshBtnScale, refreshBtnX + refreshBtnW / 2 << 14, refreshBtnY + refreshBtnH / 2 << 14, 0);
        GS60_Android_Main.applet.drawButtonLabel(refreshBtnX, refreshBtnY, refreshBtnW, refreshBtnH, "Retry", 2);
        GS60_Android_Main.applet.renderer.popMatrix();
        int panelBoxMaxY = iy + ih;
        if (panelMode == 1) {
            int cancelBtnW = iw * 330 / 830;
            int cancelBtnH = iw * 110 / 830;
            int cancelBtnX = (sw - cancelBtnW) / 2 + sx;
            int cancelBtnPadding = (int)(((long)(borderImage.width * 3 / 120 << 14) << 14) / GS60_Android_Main.applet.cardSpacing) >> 14;
            // Lowers the limit the text must fit above, so the message cannot overlap the Cancel
            // button.
            panelBoxMaxY = panelBoxMaxY - cancelBtnH - cancelBtnPadding;
            GS60_Android_Main.applet.drawBatch.setColor(0, 5251842);
            GS60_Android_Main.applet.drawActionButton("Cancel", 1151, 50, cancelBtnX, panelBoxMaxY, cancelBtnW, cancelBtnH, cancelBtnW * 75 / 100, cancelBtnH * 6 / 10, 0, true, true);
        }
        int textCenterX = ix + iw / 2;
        int textCenterY = iy + iw * 78 / 830;
        int textW = iw * 546 / 830;
        int textRendH = iw * 64 / 830;
        // Shrink the text until it fits above the bottom of the panel.
        while (true) {
            // The message is chosen on every pass, so it follows network and state changes between
            // frames.
            boolean textIsFailed = NetConnector.getStatus() != 0 && GS60_Android_Main.applet.busy2.get();
            int textH1 = GS60_Android_Main.applet.drawScaledText(false, textIsFailed ? "Leaderboards are unavailable due to server maintenance" : (state == 8 ? "Data is not available!" : "Network connection is required to view leaderboards"), textCenterX, textCenterY, textW, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.colorScheme.textColor >> 8, 0, 1, textRendH);
            int textPadding = (int)((long)(borderImage.width * 5 / 120 << 14) * GS60_Android_Main.applet.cardSpacing >> 14) >> 14;
            if (textCenterY + textH1 < panelBoxMaxY - textPadding) {
                boolean finalTextIsFailed = NetConnector.getStatus() != 0 && GS60_Android_Main.applet.busy2.get();
                String finalTextContent = finalTextIsFailed ? "Leaderboards are unavailable due to server maintenance" : (state == 8 ? "Data is not available!" : "Network connection is required to view leaderboards");
                // The fit test measures from the top text position. The final draw centres the
                // text vertically in the inner box instead.
                int textFinalY = (ih - textH1) / 2 + iy;
                GS60_Android_Main.applet.drawScaledText(true, finalTextContent, textCenterX, textFinalY, textW, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.colorScheme.textColor >> 8, 0, 1, textRendH);
                int iconX = ix + iw * 20 / 830;
                int iconY = iy + iw * 85 / 830;
                int iconW = iw * 110 / 830;
                int iconH = iw * 80 / 830;
                int iconPulse = cbElapsed % 1500;
                // On the background renderer's screen, the pulse is timed from when that screen
                // was shown, not from startTime.
                if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
                    iconPulse = ((int)SystemClock.uptimeMillis() - GS60_Android_Main.applet.backgroundRenderer.shownTime) % 1500;
                }
                // Triangle wave over 1500 ms: alpha rises from 92 to 255 in the first 750 ms, then
                // falls back to 92. For example, 375 ms gives 173.
                int iconAlpha = iconPulse < 750 ? iconPulse * 163 / 750 + 92 : 255 - (iconPulse - 750) * 163 / 750;
                GS60_Android_Main.applet.renderer.alpha = iconAlpha;
                // The first two corners' x values are swapped compared with the other quads, so
                // the icon is drawn mirrored horizontally.
                GS60_Android_Main.applet.renderer.drawClippedQuad(noNetIcon, iconX + iconW << 14, iconY << 14, iconX << 14, iconY << 14, iconX + iconW << 14, iconY + iconH << 14, iconX << 14, iconY + iconH << 14, 0, 0, noNetIcon.width << 14, noNetIcon.height << 14, 5577226);
                GS60_Android_Main.applet.renderer.alpha = 255;
                return;
            }
            // Shrinks the text height by 5% per pass, e.g. 64, 60, 57. The integer division makes
            // it fall to 0 once it reaches 1.
            textRendH = textRendH * 95 / 100;
        }
    }

}
