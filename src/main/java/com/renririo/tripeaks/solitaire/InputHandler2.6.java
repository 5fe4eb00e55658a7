package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

public final class InputHandler2
{
    public ImageAsset loginTitleManage;
    public ImageAsset loginTitleBenefits;
    public ImageAsset windowOutsideFill;
    public ImageAsset windowOutsideStroke;
    public ImageAsset windowInsideFill;
    public ImageAsset windowInsideStroke;
    public ImageAsset wallpaperPattern;
    public ImageAsset closeButton;
    public ImageAsset securityIcon;
    public ImageAsset scoresIcon;
    public ImageAsset coinsIcon;
    public ImageAsset facebookButton;
    public ImageAsset facebookSuccessText;
    public ImageAsset slotE1;

    public int state;
    public int confirmMode;
    public int extraMode;
    public boolean closing;
    public int startTime;

    public String message;

    // layout
    public int boardX;  // top-left X of panel
    public int boardY;  // top-left Y of panel
    public int panelWidth;
    public int panelHeight;
    public int baseSize;

    public final void drawLoginScreen() {
        // Animate window scale-in (0 to 1.0 over 300ms) or scale-out (1.0 to 0)
        int openTime = 300;
        int now = (int) SystemClock.uptimeMillis();
        // startTime 0 means the animation has not started; the first frame stamps it. The int
        // subtraction wraps along with the truncated clock, so elapsed stays right across the
        // wrap.
        if (startTime == 0) startTime = now;
        int elapsed = now - startTime;
        int scale;
        if (elapsed < openTime) {
            // keep the frame delay short while animating
            if (16 < GS60_Android_Main.applet.frameDelay) GS60_Android_Main.applet.frameDelay = 16;
            scale = GS60_Android_Main.applet.easeSineIn(elapsed, openTime);
            if (closing) {
                scale = 16384 - scale; // scale-out: 1.0 to 0.0
            }
        } else {
            if (closing) {
                // Close complete
                releaseCards();
                // The reset and return come before the hit area is registered, so nothing of the
                // dialog is drawn on this frame.
                state = 0;
                return;
            }
            scale = 16384; // 1.0 in 18.14
        }

        // panel size as percentage of screen
        int sw = GS60_Android_Main.applet.screenHeight;
        int sh = GS60_Android_Main.applet.screenHeight2;
        boolean portrait = sw < sh;

        // ratio of the longer screen side to the shorter one, in 18.14
        int aspect = sh > sw ? (sh << 14) / sw : (sw << 14) / sh;
        boolean nearSquare = aspect <= 22937; // 1.4 in 18.14
        int contentHeight;
        if (sw > sh) {
            // landscape: size from the screen height, width = height * 1.102
            panelHeight = sh * (nearSquare ? 705 : 960) / 1000;
            panelWidth = panelHeight * 1102 / 1000;
            int maxW = sw * 95 / 100;
            if (panelWidth > maxW) {
                panelHeight = panelHeight * maxW / panelWidth;
                panelWidth = maxW;
            }
            // contentHeight is the panel's shorter side (height in landscape, width in portrait);
            // every thousandths, /577 and /599 offset below scales from it.
            contentHeight = panelHeight;
        } else {
            int pw = sw * (nearSquare ? 680 : 900) / 1000;
            panelWidth = pw;
            // The logged-in panel is taller (699 against 655 per 577 of width) to fit the success
            // bar and the Log Out button.
            panelHeight = (GS60_Android_Main.applet.cardDeck.isLoggedIn() ? pw * 699 / 577 : pw * 655 / 577);
            int maxH = GS60_Android_Main.applet.screenHeight2 * 90 / 100;
            // Same shape-preserving clamp as in landscape, capping the height at 90% of sh.
            if (panelHeight > maxH) {
                panelWidth = panelWidth * maxH / panelHeight;
                panelHeight = maxH;
            }
            contentHeight = panelWidth;
        }
        boardX = android.support.v4.media.q_2.d(baseSize, panelWidth, 2, 0);
        boardY = (sh - panelHeight) / 2;

        // register a full-screen hit area behind the dialog
        GS60_Android_Main.applet.renderer.registerHitArea(0, 0, sw, sh, 17115, 8 | 256 | 16 | 512);

        // load panel background assets
        if (windowInsideFill == null || !windowInsideFill.isLoaded()) {
            if (windowInsideFill == null) windowInsideFill = new ImageAsset();
            windowInsideFill.loadImage("/m2_window_inside_fill_color.png");
        }
        if (windowInsideStroke == null || !windowInsideStroke.isLoaded()) {
            if (windowInsideStroke == null) windowInsideStroke = new ImageAsset();
            windowInsideStroke.loadImage("/m2_window_inside_stroke_color.png");
        }
        if (wallpaperPattern == null || !wallpaperPattern.isLoaded()) {
            if (wallpaperPattern == null) wallpaperPattern = new ImageAsset();
            wallpaperPattern.loadImage("/m2_wallpaper_pattern_4.png");
        }
        if (windowOutsideFill == null || !windowOutsideFill.isLoaded()) {
            if (windowOutsideFill == null) windowOutsideFill = new ImageAsset();
            windowOutsideFill.loadImage("/m2_window_outside_fill_color.png");
        }
        if (windowOutsideStroke == null || !windowOutsideStroke.isLoaded()) {
            if (windowOutsideStroke == null) windowOutsideStroke = new ImageAsset();
            windowOutsideStroke.loadImage("/m2_window_outside_stroke_color.png");
        }

        // === Draw panel with scale-in animation ===
        int pivotX = baseSize / 2;
        int pivotY = sh / 2;
        // The pivot is given in 18.14 like the scale, so the panel grows from and shrinks to the
        // point (baseSize / 2, sh / 2).
        GS60_Android_Main.applet.renderer.transformAround(scale, scale, pivotX << 14, pivotY << 14, 0);

        // 1. Window_Outside
        int outerScale;
        {
            int ow = windowOutsideFill.getWidth(), oh = windowOutsideFill.getHeight();
            int outerW = panelWidth;
            int outerH = gi.b(portrait ? 35 : 34, contentHeight, 1000, panelHeight);
            int outerX = boardX;
            int outerY = androidx.concurrent.futures.a_2.a(portrait ? 35 : 34, contentHeight, 1000, boardY);
            // outerScale is 19.6% of contentHeight over the outer fill image width, in 18.14.
            // Example: contentHeight 1036 gives 203 px, and an image 100 px wide gives 33259,
            // about 2.03. The frame's nine-slices all share this scale so their corners match.
            outerScale = (contentHeight * 196 / 1000 << 14) / ow;
            // Each nine-slice corner is a third of the source image in both directions.
            GS60_Android_Main.applet.drawNineSlice(windowOutsideFill, outerX, outerY, outerW, outerH, ow, oh, ow / 3, oh / 3, 0, 1, 15308583, outerScale);
            // 2. Window_Outside_Stroke
            int sw2 = windowOutsideStroke.getWidth(), sh2 = windowOutsideStroke.getHeight();
            GS60_Android_Main.applet.drawNineSlice(windowOutsideStroke, outerX, outerY, outerW, outerH, sw2, sh2, sw2 / 3, sh2 / 3, 0, 1, 16102497, outerScale);
        }

        // 3. Window_Inside_Fill
        int innerX, innerY, innerW, innerH;
        {
            int iw = windowInsideFill.getWidth(), ih = windowInsideFill.getHeight();
            innerW = gi.b(portrait ? 52 : 50, contentHeight, 1000, panelWidth);
            innerH = gi.b(portrait ? 87 : 84, contentHeight, 1000, panelHeight);
            innerX = androidx.concurrent.futures.a_2.a(portrait ? 26 : 25, contentHeight, 1000, boardX);
            innerY = androidx.concurrent.futures.a_2.a(portrait ? 61 : 59, contentHeight, 1000, boardY);
            GS60_Android_Main.applet.drawNineSlice(windowInsideFill, innerX, innerY, innerW, innerH, iw, ih, iw / 3, ih / 3, 0, 1, 15776883, outerScale);

            // 4. Wallpaper pattern, clipped to the inside fill
            long border = windowInsideFill.getHeight() * 9 / 90 << 14;
            int borderPx = (int) (border * outerScale >> 14) >> 14;
            int clipX = innerX + borderPx, clipY = innerY + borderPx;
            int clipW = innerW - borderPx * 2, clipH = innerH - borderPx * 2;
            // The tile loops start at the inner edge and can overrun the right and bottom edges by
            // up to one tile, so this scissor, inset by the border, cuts the pattern back to the
            // fill's interior.
            GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipW, clipH, 0);
            // The pattern is drawn at alpha 32; alpha is shared renderer state, so it must go back
            // to 255 before the stroke is drawn.
            GS60_Android_Main.applet.renderer.alpha = 32;
            int wpW = wallpaperPattern.getWidth(), wpH = wallpaperPattern.getHeight();
            // innerW must be at least 11 in portrait or 12 in landscape; otherwise tileSize is 0
            // and neither loop advances.
            int tileSize = innerW / (portrait ? 11 : 12);
            for (int ty = innerY; ty < innerY + innerH; ty += tileSize) {
                for (int tx = innerX; tx < innerX + innerW; tx += tileSize) {
                    GS60_Android_Main.applet.renderer.drawClippedQuad(wallpaperPattern,
                            tx << 14, ty << 14, (tx + tileSize) << 14, ty << 14,
                            tx << 14, (ty + tileSize) << 14, (tx + tileSize) << 14, (ty + tileSize) << 14,
                            0, 0, wpW << 14, wpH << 14, 16777215);
                }
            }
            GS60_Android_Main.applet.renderer.alpha = 255;
            GS60_Android_Main.applet.renderer.disableScissor();

            // 5. Window_Inside_Stroke
            int isw = windowInsideStroke.getWidth(), ish = windowInsideStroke.getHeight();
            GS60_Android_Main.applet.drawNineSlice(windowInsideStroke, innerX, innerY, innerW, innerH, isw, ish, isw / 3, ish / 3, 0, 1, 16377289, outerScale);
        }

        // 6. Login title image, centered at the top of the panel
        {
            ImageAsset loginTitle;
            if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                if (loginTitleManage == null || !loginTitleManage.isLoaded()) {
                    if (loginTitleManage == null) loginTitleManage = new ImageAsset();
                    loginTitleManage.loadImage("/m__login_title_managelogins.png");
                }
                loginTitle = loginTitleManage;
            } else {
                if (loginTitleBenefits == null || !loginTitleBenefits.isLoaded()) {
                    if (loginTitleBenefits == null) loginTitleBenefits = new ImageAsset();
                    loginTitleBenefits.loadImage("/m__login_title_loginbenefits.png");
                }
                loginTitle = loginTitleBenefits;
            }
            int titleW = loginTitle.getWidth(), titleH = loginTitle.getHeight();
            // The title height follows the image's aspect ratio; titleY equals boardY, so the
            // title sits on the panel's top edge.
            int maxTitleW = (portrait ? 777 : 750) * contentHeight / 1000;
            int titleDrawW = maxTitleW;
            int titleDrawH = titleDrawW * titleH / titleW;
            int titleX = android.support.v4.media.q_2.d(panelWidth, titleDrawW, 2, boardX);
            int titleY = boardY;
            GS60_Android_Main.applet.renderer.drawClippedQuad(loginTitle,
                    titleX << 14, titleY << 14,
                    (titleX + titleDrawW) << 14, titleY << 14,
                    titleX << 14, (titleY + titleDrawH) << 14,
                    (titleX + titleDrawW) << 14, (titleY + titleDrawH) << 14,
                    0, 0, titleW << 14, titleH << 14, 16777215);
        }

        // 7. Close X button (top-right of panel, straddling edge)
        if (closeButton == null || !closeButton.isLoaded()) {
            if (closeButton == null) closeButton = new ImageAsset();
            closeButton.loadImage("/m2_close_x.png");
        }
        {
            int closeSize = contentHeight * 135 / 1000;
            // This is the same border width as the wallpaper clip, so the button's centre sits on
            // the inner frame line near the right edge and half of the button hangs past that
            // line.
            int insetPx = (int) ((windowInsideFill.getHeight() * 9 / 90 << 14) * (long) outerScale >> 14) >> 14;
            int closeX = boardX + panelWidth - insetPx - closeSize / 2;
            int sw2 = GS60_Android_Main.applet.screenHeight;
            // Keeps the button fully inside the screen width when the panel reaches the right
            // edge.
            if (closeX + closeSize > sw2) closeX = sw2 - closeSize;
            int closeY = boardY;
            int clw = closeButton.getWidth(), clh = closeButton.getHeight();
            GS60_Android_Main.applet.drawSpriteFull(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17115, 150, 0);
            GS60_Android_Main.applet.renderer.drawClippedQuad(closeButton,
                    closeX << 14, closeY << 14,
                    (closeX + closeSize) << 14, closeY << 14,
                    closeX << 14, (closeY + closeSize) << 14,
                    (closeX + closeSize) << 14, (closeY + closeSize) << 14,
                    0, 0, clw << 14, clh << 14, 16777215);
        }
        GS60_Android_Main.applet.renderer.popMatrix();

        // Inner content panel behind the benefit rows
        int pw2 = windowInsideFill.getWidth(), ph2 = windowInsideFill.getHeight();
        int bw0, bh0, singleBtnX, singleBtnY;
        if (sw > sh) {
            bw0 = contentHeight * 1001 / 1000;
            bh0 = gi.b(contentHeight, 185, 1000, panelHeight);
        } else {
            bw0 = gi.b(portrait ? 104 : 100, contentHeight, 1000, panelWidth);
            bh0 = bw0 * 544 / 517;
            if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) bh0 = androidx.concurrent.futures.a_2.a(panelWidth, 46, 577, bh0);
        }
        singleBtnX = androidx.concurrent.futures.a_2.a(contentHeight, portrait ? 52 : 50, 1000, boardX);
        singleBtnY = androidx.concurrent.futures.a_2.a(portrait ? 139 : 135, contentHeight, 1000, boardY);
        // Only this backdrop's fill is translucent; alpha returns to 255 so its stroke and
        // everything after it are opaque.
        GS60_Android_Main.applet.renderer.alpha = 140;
        GS60_Android_Main.applet.drawNineSlice(windowInsideFill, singleBtnX, singleBtnY, bw0, bh0, pw2, ph2, pw2 / 3, ph2 / 3, 0, 1, 16777215, outerScale);
        GS60_Android_Main.applet.renderer.alpha = 255;
        int psw = windowInsideStroke.getWidth(), psh = windowInsideStroke.getHeight();
        GS60_Android_Main.applet.drawNineSlice(windowInsideStroke, singleBtnX, singleBtnY, bw0, bh0, psw, psh, psw / 3, psh / 3, 0, 1, 16777215, outerScale);

        // text size shared by all three descriptions
        int ds;

        // --- Section 1: Security ---
        {
            ImageAsset s1Btn = securityIcon;
            if (s1Btn == null || !s1Btn.isLoaded()) { if (securityIcon==null) securityIcon = new ImageAsset(); securityIcon.loadImage("/m__login_icon_security.png"); s1Btn = securityIcon; }
            int bx1 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
            // Portrait measures in thousandths or 577ths of contentHeight, landscape in 599ths.
            // Example: a landscape contentHeight of 1036 gives an icon 171 px wide, and its height
            // follows the image's aspect ratio.
            int l1w = portrait ? contentHeight * 174 / 1000 : contentHeight * 99 / 599;
            int l1h = l1w * bh1 / bx1;
            int bx = boardX + (portrait ? contentHeight * 14 / 577 : contentHeight * 15 / 599);
            int by = boardY + (portrait ? contentHeight * 125 / 577 : contentHeight * 110 / 599);
            GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn, bx << 14, by << 14, (bx+l1w) << 14, by << 14, bx << 14, (by+l1h) << 14, (bx+l1w) << 14, (by+l1h) << 14, 0, 0, bx1 << 14, bh1 << 14, 16777215);

            // Description text, measured first and then drawn centered on its row
            GS60_Android_Main.applet.font.tint(0, 0);
            int dw = portrait ? contentHeight * 676 / 1000 : contentHeight * 430 / 599;
            int dh = portrait ? dw * 117 / 391 : contentHeight * 77 / 599;
            ds = (portrait ? contentHeight * 72 : contentHeight * 58) / 1000;
            int dx = boardX + (portrait ? contentHeight * 218 / 1000 : contentHeight * 123 / 599);
            int dy = boardY + (portrait ? contentHeight * 175 / 577 : contentHeight * 169 / 599);
            // The unary minus applies before the shift, so the gap is negated and then shifted
            // right by 8, which rounds toward negative infinity. This first call draws nothing and
            // only returns the wrapped text height th; the second draws at dy - th/2, so dy is the
            // vertical centre of the text block.
            int th = GS60_Android_Main.applet.drawScaledText(false, "Keep your coins, cards, stickers, and rank on any device you use!", 0, 0, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
            GS60_Android_Main.applet.drawScaledText(true, "Keep your coins, cards, stickers, and rank on any device you use!", dx, dy - th/2, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
        }

        // --- Section 2: Scores ---
        {
            ImageAsset s1Btn = scoresIcon;
            if (s1Btn == null || !s1Btn.isLoaded()) { if (scoresIcon==null) scoresIcon = new ImageAsset(); scoresIcon.loadImage("/m__login_icon_scores.png"); s1Btn = scoresIcon; }
            int bx1 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
            int l1w = portrait ? contentHeight * 174 / 1000 : contentHeight * 99 / 599;
            int l1h = l1w * bh1 / bx1;
            int bx = boardX + (portrait ? contentHeight * 14 / 577 : contentHeight * 15 / 599);
            int by = boardY + (portrait ? contentHeight * 261 / 577 : contentHeight * 228 / 599);
            GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn, bx << 14, by << 14, (bx+l1w) << 14, by << 14, bx << 14, (by+l1h) << 14, (bx+l1w) << 14, (by+l1h) << 14, 0, 0, bx1 << 14, bh1 << 14, 16777215);

            GS60_Android_Main.applet.font.tint(0, 0);
            int dw = portrait ? contentHeight * 676 / 1000 : contentHeight * 430 / 599;
            int dh = portrait ? dw * 117 / 391 : contentHeight * 77 / 599;
            int dx = boardX + (portrait ? contentHeight * 218 / 1000 : contentHeight * 123 / 599);
            int dy = boardY + (portrait ? contentHeight * 311 / 577 : contentHeight * 278 / 599);
            int th = GS60_Android_Main.applet.drawScaledText(false, "Play on the World and Friend Leaderboards!", 0, 0, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
            GS60_Android_Main.applet.drawScaledText(true, "Play on the World and Friend Leaderboards!", dx, dy - th/2, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
        }

        // --- Section 3: Coins ---
        {
            ImageAsset s1Btn = coinsIcon;
            if (s1Btn == null || !s1Btn.isLoaded()) { if (coinsIcon==null) coinsIcon = new ImageAsset(); coinsIcon.loadImage("/m__login_icon_coins.png"); s1Btn = coinsIcon; }
            int bx1 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
            int l1w = portrait ? contentHeight * 174 / 1000 : contentHeight * 99 / 599;
            int l1h = l1w * bh1 / bx1;
            int bx = boardX + (portrait ? contentHeight * 14 / 577 : contentHeight * 15 / 599);
            int by = boardY + (portrait ? contentHeight * 397 / 577 : contentHeight * 343 / 599);
            GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn, bx << 14, by << 14, (bx+l1w) << 14, by << 14, bx << 14, (by+l1h) << 14, (bx+l1w) << 14, (by+l1h) << 14, 0, 0, bx1 << 14, bh1 << 14, 16777215);

            GS60_Android_Main.applet.font.tint(0, 0);
            // In landscape this row's text box is wider (477/599) than the other two rows
            // (430/599).
            int dw = portrait ? contentHeight * 676 / 1000 : contentHeight * 477 / 599;
            int dh = portrait ? dw * 117 / 391 : contentHeight * 77 / 599;
            int dx = boardX + (portrait ? contentHeight * 218 / 1000 : contentHeight * 123 / 599);
            int dy = boardY + (portrait ? contentHeight * 444 / 577 : contentHeight * 393 / 599);
            int th = GS60_Android_Main.applet.drawScaledText(false, "Earn more COINS everyday when you and your friends play!", 0, 0, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
            GS60_Android_Main.applet.drawScaledText(true, "Earn more COINS everyday when you and your friends play!", dx, dy - th/2, dw, GS60_Android_Main.applet.screenHeight2, -GS60_Android_Main.applet.getLayoutGap()>>8, 0, 0, ds);
        }

        // --- Section 4: Facebook button or Log Out ---
        if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
            // Logged in: success bar with its text, then the Log Out button
            if (facebookSuccessText == null || !facebookSuccessText.isLoaded()) { if (facebookSuccessText==null) facebookSuccessText = new ImageAsset(); facebookSuccessText.loadImage("/m__login_successtext_facebook.png"); }
            if (slotE1 == null || !slotE1.isLoaded()) { if (slotE1==null) slotE1 = new ImageAsset(); slotE1.loadImage("/m__login_successbar.png"); }
            // This inset is 7/90 of the fill image height rather than the frame's 9/90, so the bar
            // sits closer to the backdrop's sides.
            int inset = (int) ((windowInsideFill.getHeight() * 7 / 90 << 14) * (long) outerScale >> 14) >> 14;
            int s1bw = slotE1.getWidth(), s1bh = slotE1.getHeight();
            int gbh = portrait ? contentHeight * 55 / 577 : contentHeight * 50 / 599;
            int bw6 = bw0 - inset * 2;
            int gbx = singleBtnX + inset;
            int gby = boardY + (portrait ? contentHeight * 527 / 577 : contentHeight * 447 / 599);
            // The bar's nine-slice scale is the bar height over the image height, not outerScale,
            // so its caps follow the bar height.
            GS60_Android_Main.applet.drawNineSlice(slotE1, gbx, gby, bw6, gbh, s1bw, s1bh, s1bw/3, s1bh/3, 0, 1, 16777215, (gbh << 14) / s1bh);
            // Success text centered on the bar
            int stw = facebookSuccessText.getWidth(), sth = facebookSuccessText.getHeight();
            // The text width follows from the image's aspect ratio at the bar's height.
            int s1dw = gbh * stw / sth;
            int s1dx = android.support.v4.media.q_2.d(bw0, s1dw, 2, singleBtnX);
            GS60_Android_Main.applet.renderer.drawClippedQuad(facebookSuccessText,
                    s1dx << 14, gby << 14,
                    (s1dx+s1dw) << 14, gby << 14,
                    s1dx << 14, (gby+gbh) << 14,
                    (s1dx+s1dw) << 14, (gby+gbh) << 14,
                    0, 0, stw << 14, sth << 14, 16777215);

            // The button sits directly under the bar, with a 1.1% gap only in portrait. The last
            // two sizes passed are 80% of its width and 60% of its height.
            int logoutY = gbh + (portrait ? contentHeight * 11 / 1000 : 0) + gby;
            int bw7 = (portrait ? contentHeight * 306 : contentHeight * 295) / 1000;
            int bh3 = (portrait ? contentHeight * 94 : contentHeight * 90) / 1000;
            GS60_Android_Main.applet.drawTextButton("Log Out", 17126, 50, android.support.v4.media.q_2.d(bw0, bw7, 2, singleBtnX), logoutY, bw7, bh3, bw7*8/10, bh3*6/10, 0);
        } else {
            // Logged out: Facebook login button
            {
                ImageAsset s1Btn = facebookButton;
                if (s1Btn == null || !s1Btn.isLoaded()) { if (facebookButton==null) facebookButton = new ImageAsset(); facebookButton.loadImage("/m__login_bakedbutton_facebook.png"); s1Btn = facebookButton; }
                int bw8 = s1Btn.getWidth(), bh1 = s1Btn.getHeight();
                // The button height is fixed by contentHeight; its width follows the image's
                // aspect ratio.
                int l1h = portrait ? contentHeight * 69 / 577 : contentHeight * 71 / 599;
                int l1w = l1h * bw8 / bh1;
                int bx = android.support.v4.media.q_2.d(bw0, l1w, 2, singleBtnX);
                int by = boardY + (portrait ? contentHeight * 527 / 577 : contentHeight * 463 / 599);
                GS60_Android_Main.applet.drawSpriteFull(bx, by, l1w, l1h, bx, by, l1w, l1h, 17124, 70, 0);
                GS60_Android_Main.applet.renderer.drawClippedQuad(s1Btn,
                        bx << 14, by << 14,
                        (bx+l1w) << 14, by << 14,
                        bx << 14, (by+l1h) << 14,
                        (bx+l1w) << 14, (by+l1h) << 14,
                        0, 0, bw8 << 14, bh1 << 14, 16777215);
                GS60_Android_Main.applet.renderer.popMatrix();
            }
        }
        GS60_Android_Main.applet.renderer.popMatrix();
    }
}
