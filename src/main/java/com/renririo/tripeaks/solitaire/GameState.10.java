package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

public final class GameState extends BaseScreen {

    public boolean dirty;
    public int cachedSlot;
    public boolean isDisposed;

    public int flagRotationTimer;
    public int playerRotationTimer;
    public int enemyRotationTimer;

    public int pendingRows;
    public int lastRow;
    public int animState;
    public boolean hasFocus;
    public boolean resumePending;
    public int unitSize;
    public int boardHeight;
    public int zoomFactor;
    public int selectedTab;

    public final Object lock;
    public final int[] cardIndexes;
    public final int[] rowHeights;
    public final ImageAsset[] flagImages;

    public final short[][] altIconTable;
    public ImageAsset headerImage;
    public ImageAsset background;
    public ImageAsset bannerImage;
    public ImageAsset badgeImage;
    public ImageAsset friendsButtonImage;
    public ImageAsset teamButtonAltImage;
    public ImageAsset windowFillImage;
    public ImageAsset windowStrokeImage;
    public ImageAsset rankPillFill;
    public ImageAsset rankPillStroke;
    public ImageAsset flagStrokeImage;

    public final void drawWindow(int deltaTime) {
        // === Ensure window background images are loaded ===
        if (windowFillImage == null || !windowFillImage.loaded) {
            if (windowFillImage == null)
                windowFillImage = new ImageAsset();
            windowFillImage.loadImage("/m2_window_inside_fill_color.png");
        }

        if (windowStrokeImage == null || !windowStrokeImage.loaded) {
            if (windowStrokeImage == null)
                windowStrokeImage = new ImageAsset();
            windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
        }

        // === Window layout ===
        ImageAsset src = windowFillImage;
        int srcW = src.width;
        int srcH = src.height;
        GameApplet applet = GS60_Android_Main.applet;
        int screenH1 = applet.screenHeight;
        int screenH2 = applet.screenHeight2;
        int num;
        int den;
        if (screenH1 < screenH2) {
            num = unitSize * 11;
            // The aspect ratio is the longer side over the shorter side in 14-bit fixed point, so
            // 22937 is about 1.4. A 1080x1920 screen gives 29127 and takes the 765 divisor. A zero
            // screen height throws ArithmeticException.
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? applet.frameCounter * 795 : applet.frameCounter * 765;
        } else {
            num = unitSize * 13;
            den = applet.frameCounter * 996;
        }
        // Dividing by den / 2 throws when frameCounter is 0. The quotient is truncated before it
        // is scaled back by frameCounter / 2.
        int ratioScaled = num / (den / 2);
        int scale = applet.frameCounter;
        int windowX = ratioScaled * scale / 2;

        if (screenH1 < screenH2) {
            num = unitSize * 84;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 82;
            den = scale * 996;
        }
        int windowY = LayoutUtil.scaleByDivisor(den, 2, num, scale, 2);

        if (screenH1 < screenH2) {
            num = unitSize * 680;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 193;
            den = scale * 996;
        }
        int windowW = LayoutUtil.scaleByDivisor(den, 2, num, scale, 2);

        int windowH;
        if (screenH1 < screenH2) {
            int heightNum = unitSize * 241;
            windowH = LayoutUtil.scaleByDivisor(screenH1 < screenH2
                    ? (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                            ? scale * 795 : scale * 765
                    : scale * 996, 2, heightNum, scale, 2);
        } else {
            windowH = gi.A(srcW, 26, 128, boardHeight * scale / 2 - windowY, 0);
        }

        // === Draw background fill ===
        applet.renderer.alpha = 178;
        // Landscape: extra height for the ad area, in 14-bit fixed point scaled by the zoom factor
        AdManager ads;
        int adOffset;
        if (screenH1 >= screenH2 && (ads = applet.adManager).canShow) {
            // The long cast keeps the product from overflowing int. 268435456 is 2^28, so this
            // divides the doubled count by zoomFactor read as 14-bit fixed point. Three ads at
            // zoomFactor 16384 add 6, and at 32768 add 3. A zoomFactor of 0 throws.
            adOffset = (int) ((long) (ads.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14;
        } else {
            adOffset = 0;
        }
        applet.drawSpriteAlpha(
            src, windowX, windowY, windowW, windowH + adOffset, srcW, srcH,
            srcW / 3, srcH / 3, 1, drawSpriteHelper(0));

        // === Draw background stroke ===
        applet = GS60_Android_Main.applet;
        // Alpha persists on the shared renderer. It was left at 178 for the fill and must go back
        // to 255, or the stroke and every tab draw translucent.
        applet.renderer.alpha = 255;
        src = windowStrokeImage;
        int strokeW = src.width;
        int strokeH = src.height;
        AdManager strokeAds;
        int strokeAdOffset;
        if (applet.screenHeight >= applet.screenHeight2 && (strokeAds = applet.adManager).canShow) {
            // This must equal adOffset so the stroke covers exactly the rectangle the fill covers.
            strokeAdOffset = (int) ((long) (strokeAds.getAvailableCount() * 2 << 14) * (int) (268435456L / zoomFactor) >> 14) >> 14;
        } else {
            strokeAdOffset = 0;
        }
        applet.drawSpriteAlpha(src, windowX, windowY, windowW, windowH + strokeAdOffset, strokeW, strokeH,
            strokeW / 3, strokeH / 3, 1, drawSpriteHelper(0));

        // === Ensure rank pill and button images are loaded ===
        if (rankPillFill == null || !rankPillFill.loaded) {
            if (rankPillFill == null)
                rankPillFill = new ImageAsset();
            rankPillFill.loadImage("/m2_leaderboard_rank_score_pill_fill_color.png");
        }

        if (rankPillStroke == null || !rankPillStroke.loaded) {
            if (rankPillStroke == null)
                rankPillStroke = new ImageAsset();
            rankPillStroke.loadImage("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }

        if (teamButtonAltImage == null || !teamButtonAltImage.loaded) {
            if (teamButtonAltImage == null)
                teamButtonAltImage = new ImageAsset();
            teamButtonAltImage.loadImage("/m2_game_btn_team_2.png");
        }

        if (bannerImage == null || !bannerImage.loaded) {
            if (bannerImage == null)
                bannerImage = new ImageAsset();
            bannerImage.loadImage("/m2_game_btn_team.png");
        }

        if (headerImage == null || !headerImage.loaded) {
            if (headerImage == null)
                headerImage = new ImageAsset();
            headerImage.loadImage("/m2_game_btn_worldwide.png");
        }

        if (background == null || !background.loaded) {
            if (background == null)
                background = new ImageAsset();
            background.loadImage("/m2_game_btn_worldwide_2.png");
        }

        if (badgeImage == null || !badgeImage.loaded) {
            if (badgeImage == null)
                badgeImage = new ImageAsset();
            badgeImage.loadImage("/m2_game_btn_friends_2.png");
        }

        if (friendsButtonImage == null || !friendsButtonImage.loaded) {
            if (friendsButtonImage == null)
                friendsButtonImage = new ImageAsset();
            friendsButtonImage.loadImage("/m2_game_btn_friends.png");
        }

        applet = GS60_Android_Main.applet;
        ImageAsset highlightRing = applet.highlightRingImage;
        if (highlightRing == null || !highlightRing.loaded) {
            if (highlightRing == null)
                applet.highlightRingImage = new ImageAsset();
            // The ring image is held by the applet and shared. Once a new asset is stored there,
            // it is loaded through the applet field, because the local highlightRing is still
            // null.
            GS60_Android_Main.applet.highlightRingImage.loadImage("/m2_game_btn_highlight_ring.png");
        }

        // === Tab layout inside the window ===
        int inset = strokeW * 16 / 128;
        // The inset is an eighth of the stroke image width, so a 128-wide stroke gives 16. Content
        // follows the stroke asset rather than the fill.
        int contentX = windowX + inset;
        int contentY = windowY + inset;
        int contentW = windowW - inset * 2;
        applet = GS60_Android_Main.applet;
        screenH1 = applet.screenHeight;
        screenH2 = applet.screenHeight2;

        if (screenH1 < screenH2) {
            num = unitSize * 15;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? applet.frameCounter * 795 : applet.frameCounter * 765;
        } else {
            // Padding is always 0 in this branch, yet den / 2 is still divided by below.
            num = unitSize * 0;
            den = applet.frameCounter * 996;
        }
        int paddingScaled = num / (den / 2);
        scale = applet.frameCounter;
        int padding = paddingScaled * scale / 2;

        if (screenH1 < screenH2) {
            num = unitSize * 23;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 11;
            den = scale * 996;
        }
        int tabMargin = LayoutUtil.scaleByDivisor(den, 2, num, scale, 2);

        if (screenH1 < screenH2) {
            num = unitSize * 192;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 142;
            den = scale * 996;
        }
        int tabW = LayoutUtil.scaleByDivisor(den, 2, num, scale, 2);

        if (screenH1 < screenH2) {
            num = unitSize * 190;
            den = (screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            num = unitSize * 140;
            den = scale * 996;
        }
        int tabH = LayoutUtil.scaleByDivisor(den, 2, num, scale, 2);

        int available = gi.b(strokeW, 10, 128, boardHeight * scale / 2 - windowY + 0 - tabMargin * 2);
        // Landscape: shrink the tabs so that three of them fit the available height
        if (screenH1 >= screenH2 && available < tabH * 3) {
            // Integer division. For example, available 300 with tabH 120 gives tabH 100 and tabW
            // 101, which keeps the 142:140 shape used in this branch.
            tabH = available / 3;
            tabW = tabH * 142 / 140;
        }

        // Calculate spacing between tabs
        int spacing;
        if (screenH1 < screenH2) {
            // Three tabs leave two gaps, hence the division by 2. The result goes negative when
            // three tabs are wider than the content.
            spacing = (contentW - padding * 2 - tabW * 3) / 2;
        } else if ((screenH2 > screenH1 ? (screenH2 << 14) / screenH1 : (screenH1 << 14) / screenH2) > 22937) {
            spacing = (available - tabH * 3) / 2;
        } else {
            // The result is always 0, but the divisor is still evaluated and throws if
            // frameCounter is 0.
            spacing = unitSize * 0 / (scale * 996 / 2) * scale / 2;
        }

        // === Draw 3 tabs ===
        int slot = 0;
        // slot and rankIndex always hold the same value.
        for (int rankIndex = 0; rankIndex < 3; rankIndex = rankIndex + 1) {
            GameApplet tabApplet = GS60_Android_Main.applet;
            int tabScreenH1 = tabApplet.screenHeight;
            int tabScreenH2 = tabApplet.screenHeight2;
            int pillX;
            if (tabScreenH1 < tabScreenH2) {
                pillX = androidx.compose.foundation.gestures.a_2.b(tabW, spacing, slot, contentX + padding);
            } else {
                pillX = android.support.v4.media.q_2.d(contentW, tabW, 2, contentX);
            }

            int pillY;
            if (tabScreenH1 < tabScreenH2) {
                int offsetNum = unitSize * 7;
                int offsetDen;
                if (tabScreenH1 < tabScreenH2) {
                    offsetDen = (tabScreenH2 > tabScreenH1 ? (tabScreenH2 << 14) / tabScreenH1 : (tabScreenH1 << 14) / tabScreenH2) <= 22937
                            ? tabApplet.frameCounter * 795 : tabApplet.frameCounter * 765;
                } else {
                    offsetDen = tabApplet.frameCounter * 996;
                }
                pillY = androidx.concurrent.futures.a_2.a(offsetNum / (offsetDen / 2), tabApplet.frameCounter, 2, contentY);
            } else {
                pillY = androidx.compose.foundation.gestures.a_2.b(tabH, spacing, slot, contentY + tabMargin);
            }

            // If selectedTab is outside 0 to 2, no tab is active and all three are dimmed.
            boolean active = rankIndex == selectedTab;
            int nameOffset = active ? 0 : rankIndex + 70019;
            int bgIndex = active ? 0 : 50;
            int xAlign = 792;
            int frame = tabApplet.frameCounter;
            tabApplet.drawTile(pillX, pillY, tabW, tabH, pillX, pillY, tabW, tabH,
                nameOffset, bgIndex, 0, 0, tabScreenH1 * frame / 2, 0,
                tabScreenH2 * frame / 2, xAlign);

            ImageAsset pillImage = null;
            // Pick button image based on tab index
            if (rankIndex == 0) {
                pillImage = active ? bannerImage : teamButtonAltImage;
            } else if (rankIndex == 1) {
                pillImage = active ? headerImage : background;
            } else if (rankIndex == 2) {
                pillImage = active ? friendsButtonImage : badgeImage;
            }

            int pillImgW = pillImage.width;
            int pillImgH = pillImage.height;
            Renderer renderer = GS60_Android_Main.applet.renderer;
            // The renderer takes 14-bit fixed-point coordinates, so any edge at 131072 pixels or
            // more overflows int.
            int left = pillX << 14;
            int top = pillY << 14;
            int pillRight = pillX + tabW;
            int right = pillRight << 14;
            int pillBottom = pillY + tabH;
            int bottom = pillBottom << 14;
            renderer.drawClippedQuad(pillImage, left, top, right, top, left, bottom, right, bottom,
                0, 0, pillImgW << 14, pillImgH << 14, 16777215);
            // The result must be a valid index into flagImages. It is computed for every tab but
            // read only by tab 0.
            int flagIndex = sqrtFixed(GS60_Android_Main.applet.buildRevision);
            if (rankIndex == 0) {
                if (active) {
                    int timer = flagRotationTimer;
                    // A negative timer restarts the rotation at 0. Each timer advances only while
                    // its tab is active. Tab 0 advances by deltaTime, while tabs 1 and 2 advance
                    // by applet.elapsed.
                    if (timer < 0) {
                        flagRotationTimer = 0;
                    } else {
                        flagRotationTimer = timer + deltaTime;
                    }
                }
                int flagX = androidx.concurrent.futures.a_2.a(tabW, 36, 178, pillX);
                int flagY = androidx.concurrent.futures.a_2.a(tabH, 64, 175, pillY);
                // Sizes are proportions of a 178x175 tab, so a tab of exactly that size gets a
                // 110x74 flag.
                int flagW = tabW * 110 / 178;
                int flagH = tabH * 74 / 175;

                if (flagStrokeImage == null || !flagStrokeImage.loaded) {
                    if (flagStrokeImage == null)
                        flagStrokeImage = new ImageAsset();
                    flagStrokeImage.loadImage("menu__flag_stroke_color.png");
                }

                ImageAsset flagImage = flagImages[flagIndex];
                ImageAsset flagStroke = flagStrokeImage;
                int flagXFixed = flagX << 14;
                int flagYFixed = flagY << 14;
                int flagWFixed = flagW << 14;
                int flagHFixed = flagH << 14;
                int flagFrame = getAnimatedCount(0, 7, true);
                int flagTimer = flagRotationTimer;
                int highlight = active ? -1 : 0;
                GameApplet.drawLayeredSprite(flagImage, flagStroke, flagXFixed, flagYFixed, flagWFixed, flagHFixed,
                    flagFrame, 65, flagTimer, highlight);
            } else if (rankIndex == 1) {
                if (active) {
                    int timer = playerRotationTimer;
                    if (timer < 0) {
                        playerRotationTimer = 0;
                    } else {
                        playerRotationTimer = timer + GS60_Android_Main.applet.elapsed;
                    }
                }
                drawPlayerAvatar(tabW / 2 + pillX, androidx.concurrent.futures.a_2.a(tabH, 103, 175, pillY), tabW * 110 / 178, active);
            } else {
                if (active) {
                    int timer = enemyRotationTimer;
                    if (timer < 0) {
                        enemyRotationTimer = 0;
                    } else {
                        enemyRotationTimer = timer + GS60_Android_Main.applet.elapsed;
                    }
                }
                drawOpponentAvatar(tabW / 2 + pillX, androidx.concurrent.futures.a_2.a(tabH, 104, 175, pillY), tabW * 100 / 178, active);
            }

            if (active) {
                // Highlight ring drawn slightly outside the selected tab
                int ringOutset = tabW * 25 / 368;
                int ringSide = tabW * 9 / 368;
                GameApplet ringApplet = GS60_Android_Main.applet;
                Renderer ringRenderer = ringApplet.renderer;
                ImageAsset ringImage = ringApplet.highlightRingImage;
                int ringLeft = (pillX - ringSide) << 14;
                int ringTop = (pillY - ringOutset) << 14;
                int ringRight = (pillRight + ringSide) << 14;
                int ringBottom = gi.b(tabH, 8, 175, pillBottom + ringOutset) << 14;
                ringRenderer.drawClippedQuad(ringImage, ringLeft, ringTop, ringRight, ringTop, ringLeft, ringBottom, ringRight, ringBottom,
                    0, 0, ringImage.width << 14, ringImage.height << 14, 16777215);
            } else {
                Renderer dimRenderer = GS60_Android_Main.applet.renderer;
                // The inactive pill is drawn a second time at alpha 102 over its icon. Alpha then
                // returns to 255 so the next tab starts opaque.
                dimRenderer.alpha = 102;
                dimRenderer.drawClippedQuad(pillImage, left, top, right, top, left, bottom, right, bottom,
                    0, 0, pillImage.width << 14, pillImage.height << 14, 16777215);
                GS60_Android_Main.applet.renderer.alpha = 255;
            }

            GS60_Android_Main.applet.renderer.popMatrix();
            slot++;
        }
    }
}
