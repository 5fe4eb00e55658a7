package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

public final class InputHandler2
{
    public int animStep;
    public int confirmMode;
    public int countQ;
    /** Text drawn under "You logged in as" */
    public String message;
    public ImageAsset wallpaperPattern;
    public int boardX;
    public int boardY;
    public int panelWidth;
    public int panelHeight;
    public int baseSize;
    /** Uptime in ms at which the open/close animation started, 0 when not started */
    public int startTime;
    /** Whether the window is opening (false) or closing (true) */
    public boolean closing;
    public ImageAsset windowOutsideFill;
    public ImageAsset windowOutsideStroke;
    public ImageAsset windowInsideFill;
    public ImageAsset windowInsideStroke;
    public ImageAsset slotX2;
    public int state;
    /**
     * Draws the sign-in result panel, scaling it in from the centre over 300 ms and back out when
     * closing. Both early returns happen before any transform is applied, so they skip the two
     * popMatrix calls at the end.
     */
    public final void drawWindow() {
        StringBuffer buf = new StringBuffer(32767);
        
        // While the achievement tracker is blocking, the window only waits if its animation has
        // not started yet. Once startTime is set, it keeps drawing so a running animation is not
        // cut off.
        if (GS60_Android_Main.applet.achievementTracker.isBlocking()) {
            if (this.startTime == 0)
            {
                return;
            }
        }
        // Each asset is created on first use, and loadImage is called again on every frame until
        // its loaded flag is set.
        if (this.windowOutsideFill == null || !this.windowOutsideFill.loaded) {
            if (this.windowOutsideFill == null) { this.windowOutsideFill = new ImageAsset(); }
            this.windowOutsideFill.loadImage("/m2_window_outside_fill_color.png");
        }
        if (this.windowOutsideStroke == null || !this.windowOutsideStroke.loaded) {
            if (this.windowOutsideStroke == null) { this.windowOutsideStroke = new ImageAsset(); }
            this.windowOutsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }
        if (this.windowInsideFill == null || !this.windowInsideFill.loaded) {
            if (this.windowInsideFill == null) { this.windowInsideFill = new ImageAsset(); }
            this.windowInsideFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (this.windowInsideStroke == null || !this.windowInsideStroke.loaded) {
            if (this.windowInsideStroke == null) { this.windowInsideStroke = new ImageAsset(); }
            this.windowInsideStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (this.wallpaperPattern == null || !this.wallpaperPattern.loaded) {
            if (this.wallpaperPattern == null) { this.wallpaperPattern = new ImageAsset(); }
            this.wallpaperPattern.loadImage("/m2_wallpaper_pattern_4.png");
        }
        {
            // Uptime is truncated to int, so it wraps. A wrap makes elapsed negative, which
            // restarts the animation below instead of jumping to full size.
            int now = (int)SystemClock.uptimeMillis();
            if (this.startTime == 0) {
                this.startTime = now;
            }
            int elapsed = now - this.startTime;
            if (elapsed < 0) {
                this.startTime = now;
                elapsed = 0;
            }
            
            int scale;
            if (elapsed < 300) {
                // Cap frame delay during animation
                if (16 < GS60_Android_Main.applet.frameDelay) {
                    GS60_Android_Main.applet.frameDelay = 16;
                }
                // Progress is used as 14-bit fixed point, with 16384 meaning full size, the same
                // value used once the animation is over.
                int progress = GameApplet.easeSine(elapsed, 300, true);
                // Reverse scale for closing
                scale = this.closing ? (16384 - progress) : progress;
            } else {
                // After 300 ms, a closing window runs finishClosing, resets state to 0 and draws
                // nothing this frame.
                if (this.closing) {
                    this.finishClosing();
                    this.state = 0;
                    return;
                }
                scale = 16384;
            }
            
            // The scale pivots on half of baseSize horizontally and half of screenHeight2
            // vertically, shifted into 14-bit fixed point.
            int shiftX = this.baseSize / 2 + 0;
            int shiftY = GS60_Android_Main.applet.screenHeight2 / 2;
            GS60_Android_Main.applet.renderer.transformAround(scale, scale, shiftX << 14, shiftY << 14, 0);
            
            GameApplet applet = GS60_Android_Main.applet;
            int sh = applet.screenHeight;
            int sh2 = applet.screenHeight2;
            
            // Ratio of the longer to the shorter screen side, 16.14 fixed point
            int scaleRatio14 = (sh2 > sh) ? ((sh2 << 14) / sh) : ((sh << 14) / sh2);
            
            // Panel width follows the shorter screen side, wider on elongated screens
            if (sh > sh2) {
                // Example: with sh 1920 and sh2 1080 the ratio is 29127, above 0x5999 (about 1.4).
                // The width is 886 * 1080 / 1000 = 956. Both screen sides must be nonzero.
                this.panelWidth = (scaleRatio14 > 0x5999 ? 886 : 690) * sh2 / 1000;
            } else {
                this.panelWidth = sh * (scaleRatio14 > 0x5999 ? 950 : 690) / 1000;
            }
            
            // Example: a width of 956 gives a height of 1010. All later offsets are per-mille of
            // panelWidth, so the layout scales with it.
            this.panelHeight = this.panelWidth * 1057 / 1000;
        }
        
        this.boardX = android.support.v4.media.q_2.d(this.baseSize, this.panelWidth, 2, 0);
        this.boardY = (GS60_Android_Main.applet.screenHeight2 - this.panelHeight) / 2;
        {
            // Both outer nine-patches use the outside stroke image's size, so the fill image must
            // have the same dimensions. Its width must be nonzero.
            int fillWidth = this.windowOutsideStroke.width;
            int fillHeight = this.windowOutsideStroke.height;
            // The corner scale maps 18.6% of the panel width onto the source width. Example: a
            // width of 956 gives 177 pixels, shifted by 14 bits, then divided by the image width.
            int fillScale = (this.panelWidth * 186 / 1000 << 14) / fillWidth;
            GS60_Android_Main.applet.drawNinePatch(this.windowOutsideFill, this.boardX, this.boardY, this.panelWidth, this.panelHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 15308583, fillScale);
            GS60_Android_Main.applet.drawNinePatch(this.windowOutsideStroke, this.boardX, this.boardY, this.panelWidth, this.panelHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16102497, fillScale);
            {
                GameApplet applet = GS60_Android_Main.applet;
                // Covers the whole screen with id 140000, the same id the "Let's Go!" button uses.
                // The panel area with id 0 is registered after it.
                applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 140000, 792);
            }
            GS60_Android_Main.applet.renderer.registerHitArea(this.boardX, this.boardY, this.panelWidth, this.panelHeight, 0, 792);
            // Twice the 26-per-mille offset, so the inner panel keeps an equal margin on every
            // side.
            int inset = this.panelWidth * 52 / 1000;
            fillWidth = this.windowInsideFill.width;
            fillHeight = this.windowInsideFill.height;
            int insideX = this.boardX + (this.panelWidth * 26 / 1000);
            int insideY = (this.panelWidth * 26 / 1000) + this.boardY;
            int insideW = this.panelWidth - inset;
            int insideH = this.panelHeight - inset;
            GS60_Android_Main.applet.drawNinePatch(this.windowInsideFill, insideX, insideY, insideW, insideH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 15776883, fillScale);
            // Border thickness is a tenth of the inside fill height, scaled by fillScale. The two
            // 14-bit shifts bring it back to pixels. Example: height 90 at scale 16384 gives 9.
            // The scissor leaves this border out.
            fillWidth = (int)((long)(this.windowInsideFill.height * 9 / 90 << 14) * (long)fillScale >> 14) >> 14;
            
            GS60_Android_Main.applet.renderer.setScissor(insideX + fillWidth, insideY + fillWidth, insideW - fillWidth * 2, insideH - fillWidth * 2, 0);
            // Alpha and scissor are reset right after the tiles, because the draws that follow
            // expect alpha 255 and no clipping.
            GS60_Android_Main.applet.renderer.alpha = 32;
            fillWidth = this.wallpaperPattern.width;
            fillHeight = this.wallpaperPattern.height;
            // Tiles are panelWidth / 12 wide and may overrun the inner area, where the scissor
            // cuts them. panelWidth must be at least 12, or the step is 0 and the loop never ends.
            for (int y = insideY; y < insideY + insideH; y += this.panelWidth / 12) {
                for (int x = insideX; x < insideX + insideW; x += this.panelWidth / 12) {
                    GS60_Android_Main.applet.renderer.drawClippedQuad(this.wallpaperPattern, x << 14, y << 14, x + this.panelWidth / 12 << 14, y << 14, x << 14, y + this.panelWidth / 12 << 14, x + this.panelWidth / 12 << 14, y + this.panelWidth / 12 << 14, 0, 0, fillWidth << 14, fillHeight << 14, 16777215);
                }
            }
            GS60_Android_Main.applet.renderer.alpha = 255;
            GS60_Android_Main.applet.renderer.disableScissor();
            fillWidth = this.windowInsideStroke.width;
            fillHeight = this.windowInsideStroke.height;
            GS60_Android_Main.applet.drawNinePatch(this.windowInsideStroke, insideX, insideY, insideW, insideH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16377289, fillScale);
            GS60_Android_Main.applet.drawBatch.setTextColor(0, 4663841);
            // State 0x11 shows the avatar, "You logged in as" and the name. Any other state shows
            // the sign-in confirmation lines.
            if (this.state == 0x11) {
                fillWidth = this.boardX + this.panelWidth * 88 / 1000;
                fillHeight = androidx.concurrent.futures.a_2.a(this.panelWidth, 75, 1000, this.boardY);
                {
                    int iconSize = this.panelWidth * 179 / 1000;
                    int botShadowScale = (GS60_Android_Main.applet.screenHeight * 80 / GS60_Android_Main.applet.actionButtonImage.width << 14) / 768;
                    // Frame thickness is a sixteenth of the frame image width, scaled like the
                    // corners. The frame is drawn after the avatar and grows by this amount on
                    // every side.
                    int shadowScale = (int)((long)(GS60_Android_Main.applet.profileFrameImage.width * 2 / 32 << 14) * (long)botShadowScale >> 14) >> 14;
                    GS60_Android_Main.applet.cardDeck.drawAvatar(fillWidth, fillHeight, false, iconSize, iconSize, 0, 0);
                    GameApplet applet2 = GS60_Android_Main.applet;
                    applet2.drawNinePatch(applet2.profileFrameImage, fillWidth - shadowScale, fillHeight - shadowScale, iconSize + shadowScale * 2, iconSize + shadowScale * 2, applet2.profileFrameImage.width, applet2.profileFrameImage.height, applet2.profileFrameImage.width / 3, applet2.profileFrameImage.height / 3, 0, 1, 9591309, botShadowScale);
                }
                GS60_Android_Main.applet.drawBatch.setTextColor(0, 4663841);
                int textX = androidx.concurrent.futures.a_2.a(this.panelWidth, 300, 1000, this.boardX);
                int textW = androidx.concurrent.futures.a_2.a(this.panelWidth, 618, 1000, this.boardX);
                GS60_Android_Main.applet.drawText(textX, fillHeight, textW, this.panelWidth * 88 / 1000, "You logged in as", 0);
                // The name is shown only when signed in with a non-null message, and updateMessage
                // runs every frame just before it is drawn.
                if (GS60_Android_Main.applet.cardDeck.isSignedIn() && this.message != null) {
                    int nameH = this.panelWidth * 84 / 1000;
                    this.updateMessage();
                    GS60_Android_Main.applet.drawText(textX, fillHeight + this.panelWidth * 88 / 1000, textW, nameH, this.message, 0);
                }
            } else {
                int textW = this.panelWidth * 842 / 1000;
                int textH = this.panelWidth * 85 / 1000;
                int textX = android.support.v4.media.q_2.d(this.panelWidth, textW, 2, this.boardX);
                int textY = androidx.concurrent.futures.a_2.a(this.panelWidth, 77, 1000, this.boardY);
                GS60_Android_Main.applet.drawText(textX, textY, textW, textH, "You have successfully", 1);
                GS60_Android_Main.applet.drawText(textX, textY + textH, textW, textH, "signed in with Apple.", 1);
            }
            fillWidth = this.windowInsideFill.width;
            fillHeight = this.windowInsideFill.height;
            int statsW = this.panelWidth * 877 / 1000;
            int statsH = this.panelWidth * 525 / 1000;
            int statsX = android.support.v4.media.q_2.d(this.panelWidth, statsW, 2, this.boardX);
            int statsY = androidx.concurrent.futures.a_2.a(this.panelWidth, 260, 1000, this.boardY);
            {
                GS60_Android_Main.applet.renderer.alpha = 140;
                GS60_Android_Main.applet.drawNinePatch(this.windowInsideFill, statsX, statsY, statsW, statsH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16777215, fillScale);
                GS60_Android_Main.applet.renderer.alpha = 255;
            }
            fillWidth = this.windowInsideStroke.width;
            fillHeight = this.windowInsideStroke.height;
            GS60_Android_Main.applet.drawNinePatch(this.windowInsideStroke, statsX, statsY, statsW, statsH, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16777215, fillScale);
            int lineW = this.panelWidth * 800 / 1000;
            int lineX = android.support.v4.media.q_2.d(this.panelWidth, lineW, 2, this.boardX);
            int textH = this.panelWidth * 88 / 1000;
            int lineY = this.panelWidth * 303 / 1000 + this.boardY;
            buf.setLength(0);
            buf.append("Level ");
            // The level is shown 1-based.
            buf.append(GS60_Android_Main.applet.bonusPoints2 + 1);
            GS60_Android_Main.applet.drawText(lineX, lineY, lineW, textH, buf.toString(), 1);
            int lineSpacing = textH * 103 / 100;
            int perkScore = (int)GS60_Android_Main.applet.achievementBits.getValue(0);
            buf.setLength(0);
            GS60_Android_Main.applet.appendWithCommas(buf, perkScore);
            GS60_Android_Main.applet.cardPlacer.appendString(buf, 40);
            GS60_Android_Main.applet.drawText(lineX, lineY + lineSpacing, lineW, textH, buf.toString(), 1);
            int stickerTotal = 0;
            {
                int sc = 0;
                // Sums entries 0 to 16, so stickerCounts needs at least 17 entries.
                while (sc < 17) {
                    stickerTotal += GS60_Android_Main.applet.audioPlayer.stickerCounts[sc];
                    ++sc;
                }
            }
            buf.setLength(0);
            buf.append(stickerTotal);
            // The plural is used only above 1, so a total of 0 gets the singular text.
            if (stickerTotal > 1) {
                buf.append(" Stickers earned");
            } else {
                buf.append(" Sticker earned");
            }
            GS60_Android_Main.applet.drawText(lineX, lineY + lineSpacing * 2, lineW, textH, buf.toString(), 1);
            int btnW = this.panelWidth * 445 / 1000;
            int btnH = this.panelWidth * 161 / 1000;
            int btnX = android.support.v4.media.q_2.d(this.panelWidth, btnW, 2, this.boardX);
            // The button sits 6 per-mille of the panel width below where a fourth text line would
            // start.
            int btnY = androidx.concurrent.futures.a_2.a(this.panelWidth, 6, 1000, lineY + lineSpacing * 2 + lineSpacing);
            GS60_Android_Main.applet.drawActionButton("Let's Go!", 140000, 50, btnX, btnY, btnW, btnH, btnW * 75 / 100, btnH * 50 / 100, -btnH * 2 / 100, true, true);
            
            // In confirm mode 1 the note keeps its base width. Otherwise it widens by 25/1065 of
            // the panel width on each side.
            int accentInset = this.confirmMode == 1 ? 0 : (this.panelWidth * 25 / 1065);
            int noteX = (this.panelWidth * 120 / 1065) + this.boardX - accentInset;
            int noteY = androidx.concurrent.futures.a_2.a(this.panelWidth, 67, 1000, btnY + btnH);
            int textMaxWidth = accentInset * 2 + this.panelWidth * 610 / 1000;
            int baseTextH = this.panelWidth * 60 / 1000;
            GS60_Android_Main.applet.drawBatch.setTextColor(0, 4663841);
            // A negative spacing of 3% of the text height tightens the wrapped lines.
            GS60_Android_Main.applet.drawWrappedText(true, this.confirmMode == 1 ? "If this is not what you wanted to do, please email customer support." : "NOTE: your progress will not be synced to your Apple ID, please contact support.", noteX, noteY, textMaxWidth, GS60_Android_Main.applet.screenHeight2, -baseTextH * 3 / 100, 0, 0, baseTextH);
            // This asset loads after the panel is drawn, and its size is read just below.
            if (this.slotX2 == null || !this.slotX2.loaded) {
                if (this.slotX2 == null) { this.slotX2 = new ImageAsset(); }
                this.slotX2.loadImage("/m2_home_support_button.png");
            }
        }
        int supportImgW = this.slotX2.width;
        int supportImgH = this.slotX2.height;
        
        int supportBtnX = androidx.concurrent.futures.a_2.a(this.panelWidth, 750, 1065, this.boardX);
        int supportBtnY = androidx.concurrent.futures.a_2.a(this.panelWidth, 813, 1065, this.boardY);
        int supportBtnW = this.panelWidth * 257 / 1065;
        // Keeps the image aspect ratio, so the image width must be nonzero.
        int supportBtnH = supportImgH * supportBtnW / supportImgW;
        int supportAlpha = 50;
        GS60_Android_Main.applet.registerButton(supportBtnX, supportBtnY, supportBtnW, supportBtnH, supportBtnX, supportBtnY, supportBtnW, supportBtnH, 140001, supportAlpha, 0);
        GS60_Android_Main.applet.renderer.drawClippedQuad(this.slotX2, supportBtnX << 14, supportBtnY << 14, supportBtnX + supportBtnW << 14, supportBtnY << 14, supportBtnX << 14, supportBtnY + supportBtnH << 14, supportBtnX + supportBtnW << 14, supportBtnY + supportBtnH << 14, 0, 0, supportImgW << 14, supportImgH << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }
}
