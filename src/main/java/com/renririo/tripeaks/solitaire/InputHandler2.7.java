package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Draws the theme store panel, which zooms in when opened and out when closing. When the close
 * animation ends it sets state back to 0.
 */
public final class InputHandler2 {

    // theme store screen

    public int baseSize;
    public int boardX;
    public int boardY;
    public int panelWidth;
    public int panelHeight;
    public int auxValue;

    /** Set while the panel plays its closing animation. */
    public boolean closing;

    /** Uptime at which the open/close animation started; 0 until the first frame. */
    public int startTime;

    public ImageAsset portraitTopImage;
    public ImageAsset portraitBottomImage;
    public ImageAsset landscapeImage;
    public ImageAsset closeButton;

    public final String[] spinLabels = new String[4];
    public final int[] spinFrameData = new int[4];
    public final int[] cachedBounds = new int[4];

    public int state;
    public String message;

    /**
     * Draws one frame. The layout is recomputed on every call, so a change in screen size is
     * picked up on the next frame. Every section branches on screenHeight2 > screenHeight, and
     * those tests must stay in agreement.
     */
    public final void render() {

        // Aspect ratios up to about 1.4 (14-bit fixed point) use the smaller panel
        int ratio = GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight
                ? (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight
                : (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
        // ratio is larger side over smaller, so it never falls below 16384. For 1920 by 1080,
        // (1920 << 14) / 1080 = 29127, which is above 22937 (about 1.40), so the factor is 987.
        int sizeFactor = ratio <= 22937 ? 805 : 987;
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            panelWidth = (baseSize * sizeFactor) / 1000;
            // The portrait panel is 1.54 times as tall as it is wide. With baseSize 1080 and
            // factor 987, the panel is 1065 wide and 1640 tall.
            panelHeight = (panelWidth * 1540) / 1000;
        } else {
            // The panel is square here, sized from screenHeight2, which in this branch is not the
            // larger of the two.
            panelWidth = panelHeight = (sizeFactor * GS60_Android_Main.applet.screenHeight2) / 1000;
        }

        boardX = android.support.v4.media.q_2.d(baseSize, panelWidth, 2, 0);
        boardY = (GS60_Android_Main.applet.screenHeight2 - panelHeight) / 2;

        // Compute zoom scale: eases from 0 → 16384 (full) or reverses for close
        int currentTime = (int) SystemClock.uptimeMillis();
        // 0 marks "not started", and the first frame latches the current time. Another animation,
        // such as closing, only plays if startTime is set back to 0 first. Otherwise elapsed is
        // already past 420 and the panel vanishes at once.
        if (startTime == 0) {
            startTime = currentTime;
        }
        int elapsed = currentTime - startTime;
        int scale;
        if (elapsed < 420) {
            // Lowers frameDelay to at most 16 while the 420 ms animation runs. Outside the
            // animation it is left unchanged.
            if (16 < GS60_Android_Main.applet.frameDelay) {
                GS60_Android_Main.applet.frameDelay = 16;
            }
            scale = GameApplet.easeSine(elapsed, 420, true);
            if (closing) {
                scale = 16384 - scale;
            }
        } else {
            // Returns before pushTransform, so a finished close draws nothing and leaves no
            // transform to pop.
            if (closing) {
                releaseCards();
                state = 0;
                return;
            }
            scale = 16384;
        }

        // Push zoom transform centered on the panel
        GS60_Android_Main.applet.renderer.pushTransform(scale, scale,
                (boardX + panelWidth / 2) << 14, GS60_Android_Main.applet.screenHeight2 / 2 << 14, 0);

        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            if (portraitTopImage == null || !portraitTopImage.loaded) {
                if (portraitTopImage == null) {
                    portraitTopImage = new ImageAsset();
                }
                // Loading is retried on every frame until the asset reports loaded.
                portraitTopImage.loadImage("/m2_new_theme_portrait_t.png");
            }
            if (portraitBottomImage == null || !portraitBottomImage.loaded) {
                if (portraitBottomImage == null) {
                    portraitBottomImage = new ImageAsset();
                }
                portraitBottomImage.loadImage("/m2_new_theme_portrait_b.png");
            }
            ImageAsset image = portraitTopImage;
            int iw = image.width;
            int ih = image.height;
            int dstW = panelWidth;
            // Keeps the image's aspect at the panel width. An 800 by 600 image on a 1065-wide
            // panel gets a height of 1065 * 600 / 800 = 798.
            int dstH = (dstW * ih) / iw;
            int dx = boardX;
            int dy = boardY;
            // top part
            Renderer r = GS60_Android_Main.applet.renderer;
            r.drawQuad(image, (dx) << 14, (dy) << 14,
                    (dx + dstW) << 14, (dy) << 14,
                    (dx) << 14, (dy + dstH) << 14,
                    (dx + dstW) << 14, (dy + dstH) << 14,
                    0, 0, iw << 14, ih << 14, 16777215);

            //bottom part
            int dstBottomPartH = (dstW * portraitBottomImage.height) / portraitBottomImage.width;
            r = GS60_Android_Main.applet.renderer;
            // The bottom image is scaled to the same width and starts exactly where the top image
            // ends.
            r.drawQuad(portraitBottomImage, (dx) << 14, (dy + dstH) << 14,
                    (dx + dstW) << 14, (dy + dstH) << 14,
                    (dx) << 14, (dy + dstH + dstBottomPartH) << 14,
                    (dx + dstW) << 14, (dy + dstH + dstBottomPartH) << 14,
                    0, 0, portraitBottomImage.width << 14, portraitBottomImage.height << 14, 16777215);
        } else {
            if (landscapeImage == null || !landscapeImage.loaded) {
                if (landscapeImage == null) {
                    landscapeImage = new ImageAsset();
                }
                landscapeImage.loadImage("/m2_new_theme_landscape.png");
            }

            ImageAsset image = landscapeImage;
            int iw = image.width;
            int ih = image.height;
            int dstW = panelWidth;
            int dstH = (dstW * ih) / iw;
            int dx = boardX;
            int dy = boardY;
            Renderer r = GS60_Android_Main.applet.renderer;
            r.drawQuad(image, (dx) << 14, (dy) << 14,
                    (dx + dstW) << 14, (dy) << 14,
                    (dx) << 14, (dy + dstH) << 14,
                    (dx + dstW) << 14, (dy + dstH) << 14,
                    0, 0, iw << 14, ih << 14, 16777215);
        }

        // All offsets are per-mille of panelWidth. Heights keep fixed ratios, such as 636:809 in
        // portrait. Only the portrait layout trims hitInset, 289/1024 of layoutW, off the top of
        // the panel hit area.
        int layoutX, layoutY, layoutW, layoutH, hitInset;
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            layoutX = androidx.concurrent.futures.a_2.a(panelWidth, 101, 1000, boardX);
            layoutY = androidx.concurrent.futures.a_2.a(panelWidth, 639, 1000, boardY);
            layoutW = (panelWidth * 809) / 1000;
            layoutH = (layoutW * 636) / 809;
            hitInset = (layoutW * 289) / 1024;
        } else {
            layoutX = androidx.concurrent.futures.a_2.a(panelWidth, 199, 1000, boardX);
            layoutY = androidx.concurrent.futures.a_2.a(panelWidth, 219, 1000, boardY);
            layoutW = (panelWidth * 605) / 1000;
            layoutH = (layoutW * 474) / 605;
            hitInset = 0;
        }
        GS60_Android_Main.applet.actionState.setLayout(layoutX, layoutY, layoutW, layoutH, true, false);

        // The whole screen is registered under 17122, the id the close button uses below. The
        // panel is registered under 17123, the action button's id. Here screenHeight is passed as
        // the width and screenHeight2 as the height.
        GS60_Android_Main.applet.renderer.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenHeight2, 17122, 792);
        GS60_Android_Main.applet.renderer.registerHitArea(boardX, boardY + hitInset, panelWidth, panelHeight - hitInset, 17123, 792);

        if (closeButton == null || !closeButton.loaded) {
            if (closeButton == null) {
                closeButton = new ImageAsset();
            }
            closeButton.loadImage("/m2_x2.png");
        }
        ImageAsset closeButtonImg = closeButton;

        int iw = closeButtonImg.width;
        int ih = closeButtonImg.height;

        int closeButtonDstH, closeButtonDstW, closeButtonDX, closeButtonDY;
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {

            closeButtonDstW = (panelWidth * 134) / 1000;
            closeButtonDstH = (closeButtonDstW * ih) / iw;
            closeButtonDX = androidx.concurrent.futures.a_2.a(panelWidth, 1079, 1103, boardX) - closeButtonDstW / 2;
            closeButtonDY = androidx.concurrent.futures.a_2.a(panelWidth, 295, 1000, boardY) - closeButtonDstH / 2;

        } else {
            closeButtonDstW = (panelWidth * 134) / 1000;
            closeButtonDstH = (closeButtonDstW * ih) / iw;
            // Close button on the right side of the panel

            closeButtonDX = androidx.concurrent.futures.a_2.a(panelWidth, 978, 1000, boardX) - closeButtonDstW / 2;
            closeButtonDY = androidx.concurrent.futures.a_2.a(panelWidth, 21, 1000, boardY) - closeButtonDstH / 2;
        }
        // Keep the close button on screen
        if (closeButtonDY < 0) {
            // The offset comes from the source image height, not the drawn height. With ih = 96,
            // closeButtonDY becomes -5.
            closeButtonDY = -ih * 5 / 96;
        }
        // baseSize serves as the right-hand limit for the button.
        if ((closeButtonDX + closeButtonDstW) > baseSize + 0) {
            closeButtonDX = gi.b(closeButtonDstW, 91, 96, baseSize + 0);
        }
        GS60_Android_Main.applet.drawSpriteFull(closeButtonDX, closeButtonDY, closeButtonDstW, closeButtonDstH,
                closeButtonDX, closeButtonDY, closeButtonDstW, closeButtonDstH, 17122, 70, 0);

        // Draw full square image into that area
        Renderer r = GS60_Android_Main.applet.renderer;
        r.drawQuad(closeButtonImg, (closeButtonDX) << 14, (closeButtonDY) << 14,
                (closeButtonDX + closeButtonDstW) << 14, (closeButtonDY) << 14,
                (closeButtonDX) << 14, (closeButtonDY + closeButtonDstH) << 14,
                (closeButtonDX + closeButtonDstW) << 14, (closeButtonDY + closeButtonDstH) << 14,
                0, 0, iw << 14, ih << 14, 16777215);

        GS60_Android_Main.applet.renderer.popMatrix();

        GS60_Android_Main.applet.drawBatch.setClearColor(0, 5317637);

        int textCenterją; //--- draw text ---
        int textWidth, textHeight;
        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {
            // Vertical offsets also use panelWidth, which works because panelHeight is a fixed
            // multiple of it in both layouts.
            textWidth = (panelWidth * 807) / 1000;
            textHeight = (textWidth * 74) / 807;
            textCenterją = boardY + (panelWidth * 560) / 1000;
        } else {
            textWidth = (panelWidth * 792) / 1000;
            textHeight = (textWidth * 72) / 792;
            textCenterją = boardY + (panelWidth * 700) / 1000;
        }
        int _textX = android.support.v4.media.q_2.d(panelWidth, textWidth, 2, boardX);
        GS60_Android_Main.applet.drawText(_textX,
                textCenterją,
                textWidth,
                textHeight,
                GS60_Android_Main.applet.customNote,
                1);

        // display button
        if (GS60_Android_Main.applet.actionFillImage == null || !GS60_Android_Main.applet.actionFillImage.loaded) {
            if (GS60_Android_Main.applet.actionFillImage == null) {
                GS60_Android_Main.applet.actionFillImage = new ImageAsset();
            }
            GS60_Android_Main.applet.actionFillImage.loadImage("/m2_action_btn_fill_lg.png");
        }

        if (GS60_Android_Main.applet.logoImage == null || !GS60_Android_Main.applet.logoImage.loaded) {
            if (GS60_Android_Main.applet.logoImage == null) {
                GS60_Android_Main.applet.logoImage = new ImageAsset();
            }
            GS60_Android_Main.applet.logoImage.loadImage("/m2_action_btn_stroke_lg.png");
        }

        GS60_Android_Main.applet.drawBatch.setClearColor(0, 5251842);

        int actionDstW, actionDstH, actionDY, actionDX;

        if (GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight) {

            actionDstW = (panelWidth * 753) / 1000;
            actionDstH = (actionDstW * 168) / 753;
            actionDY = boardY + (panelWidth * 1293) / 1000;

        } else {

            actionDstW = (panelWidth * 785) / 1000;
            actionDstH = (actionDstW * 158) / 785;
            actionDY = boardY + (panelWidth * 789) / 1000;
        }
        actionDX = android.support.v4.media.q_2.d(panelWidth, actionDstW, 2, boardX);

        int originalWidth = GS60_Android_Main.applet.actionFillImage.width;
        int originalHeight = GS60_Android_Main.applet.actionFillImage.height;

        // 17123 matches the panel hit area registered above.
        GS60_Android_Main.applet.drawSpriteFull(actionDX, actionDY, actionDstW, actionDstH, actionDX, actionDY, actionDstW, actionDstH, 17123, 70, 0);

        // The fill and stroke draws get the same source size and one-third insets, so the two
        // images line up.
        int rawR = GS60_Android_Main.applet.drawImage(GS60_Android_Main.applet.actionFillImage,
                actionDX, actionDY, actionDstW, actionDstH,
                originalWidth, originalHeight, originalWidth / 3, originalHeight / 3,
                1, 16772732
        );

        int scaleR = rawR;

        GS60_Android_Main.applet.drawSprite(GS60_Android_Main.applet.logoImage,
                actionDX, actionDY, actionDstW, actionDstH,
                originalWidth, originalHeight, originalWidth / 3, originalHeight / 3,
                1
        );

        // Takes 8/111 of the source height, scales it by rawR as 14-bit fixed point, and doubles
        // it. With originalHeight 333 and rawR 16384, this gives 24 * 2 = 48.
        int adjustedScaleR = ((int) ((long) (originalHeight * 8 / 111 << 14) * scaleR >> 14) >> 14) * 2;

        int finalTextW = gi.w(actionDstW, adjustedScaleR, 9, 10);
        int finalTextH = gi.w(actionDstH, adjustedScaleR, 58, 100);

        int finalTextX = android.support.v4.media.q_2.d(panelWidth, finalTextW, 2, boardX);
        int finalTextY = androidx.concurrent.futures.a_2.a(-actionDstH, 1, 100,
                android.support.v4.media.q_2.d(actionDstH, finalTextH, 2, actionDY));

        GS60_Android_Main.applet.drawText(finalTextX,
                finalTextY,
                finalTextW,
                finalTextH,
                "Explore the Theme Store!",
                1);

        GS60_Android_Main.applet.renderer.popMatrix();

        GS60_Android_Main.applet.renderer.popMatrix();
    }
}
