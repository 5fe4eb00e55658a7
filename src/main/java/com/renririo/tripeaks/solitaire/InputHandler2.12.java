package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import android.support.v4.media.q_2;
import androidx.concurrent.futures.a_2;
import com.google.common.collect.gi;

public final class InputHandler2 {
    public ImageAsset bodySprite;
    public AnimationState birdAnim;
    public AnimationState birdAnimAlt;
    public ImageAsset frameOutlineImage;
    public int rowCount;
    public int cardIndex;
    public int baseSize;
    public int scrollOffset;
    public int boardX;
    public int boardY;
    public int panelWidth;
    public int panelHeight;
    public int flyInDuration;
    public int revealRopeDuration;
    public int marginX;
    public int flyUpDuration;
    public int marginY;
    public int bottomEdgeY;
    public int selectedIndex;
    public int dividerOffset;
    public boolean closing;
    public int cardHeight;
    public ImageAsset promptImage;
    public int startTime;
    public int contentX;
    public ImageAsset flagImage;
    public int entryStartTime;
    public int contentY;
    public ImageAsset resultsBgImage;
    public int contentWidth;
    public int contentHeight;
    public ImageAsset closeButton;
    public ImageAsset resultsShowcaseImage;
    public final String[] cardNames = new String[4];
    public final int[] cardTypes = new int[4];
    public final int[] bounds = new int[4];
    public int state;
    public boolean birdsLoaded;
    public boolean pendingBoardAction;
    public String message;
    public int selectedSlot;

    public final void drawScreen() {
        GameApplet app = GS60_Android_Main.applet;

        // While a modal dialog is up, this draws only for the tutorial dialog in state 14, or in
        // state 15 whatever the dialog is.
        if (app.modalActive && (app.activeDialog != app.tutorialDialog || state != 14) && state != 15) {
            return;
        }

        BaseScreen current = app.currentScreen;
        OverlayScreen overlay = app.overlayScreen;
        // A blocking overlay that is the current screen suppresses all drawing here.
        if ((current == overlay) && (overlay.blocking)) {
            return;
        }

        int curTime = (int) SystemClock.uptimeMillis();
        // Zero means the fade has not started, so the fade is held back until the running
        // transition finishes.
        if ((entryStartTime == 0) && (!GS60_Android_Main.applet.transition.isRunning())) {
            entryStartTime = curTime;
        }

        int fadeDelta = (entryStartTime == 0) ? 0 : (curTime - entryStartTime);

        // The millisecond clock is cut to int and can wrap, so a negative delta restarts the fade
        // at zero rather than giving a negative alpha.
        if (fadeDelta < 0) {
            entryStartTime = curTime;
            fadeDelta = 0;
        }

        // Same wrap guard for the clock used by states 12 and 13.
        if (startTime != 0 && (curTime - startTime < 0)) {
            startTime = curTime;
        }

        // After the fade ends, the dim stays at 192 while open and goes to 0 once closing.
        int fadeAlpha = closing ? 0 : 192;
        int fadeDuration = (state != 14 && state != 15) ? 500 : 250;

        if (fadeDelta < fadeDuration) {
            // This is a linear ramp. For example, in state 14 with 250 ms, 100 ms gives
            // 100*192/250 = 76, and closing turns that into 192-76 = 116.
            fadeAlpha = fadeDelta * 192 / fadeDuration;

            GameApplet a2 = GS60_Android_Main.applet;
            // While the fade runs, frameDelay is capped at 16. This code only lowers it, never
            // raises it.
            if (16 < a2.frameDelay) {
                a2.frameDelay = 16;
            }

            if (closing) {
                fadeAlpha = 192 - fadeAlpha;
            }
        }
        // States 5 and 6 draw no full-screen dim.
        if ((state != 6) && (state != 5)) {
            GameApplet a3 = GS60_Android_Main.applet;
            a3.renderer.alpha = fadeAlpha;
            a3.activeDeck = 0;
            // The layer returned here is put back at once, and alpha goes back to 255 so later
            // drawing is opaque.
            int prevDeck = a3.setLayer(0, false);
            GameApplet a4 = GS60_Android_Main.applet;
            a4.drawQuad(0, 0, a4.screenWidth, a4.screenHeight);
            GS60_Android_Main.applet.setLayer(prevDeck, true);
            GS60_Android_Main.applet.renderer.alpha = 255;
        }
        GameApplet a5 = GS60_Android_Main.applet;
        a5.hintCount = 0;
        a5.dialogId = 0;
        // prevDeck must be restored on every exit, including the early return in the closing
        // branch of states 12 and 13.
        int prevDeck = a5.setLayer(15, false);
        a5 = GS60_Android_Main.applet;
        int screenW = a5.screenWidth;
        baseSize = screenW;

        // State 9 only computes the layout here. drawFriendsScoreboard draws it further down.
        if (state == 9) {
            int sx = cardIndex / 17;
            int sy = cardIndex % 17;

            int screenH = a5.screenHeight;
            // maxH is 60% of the height in portrait. In landscape it is 76% with more than 2 rows,
            // else 70%. For example, 1080 high in landscape with 3 rows gives 820.
            int maxH = (screenW < screenH) ? (screenH * 6 / 10) : (screenH * (rowCount > 2 ? 76 : 70) / 100);

            ImageAsset img = bodySprite;
            // Images are created when null and reloaded every frame until loaded.
            if ((img == null) || (!img.loaded)) {
                if (img == null) {
                    bodySprite = new ImageAsset();
                }
                bodySprite.loadImage("/m2_movingup_portrait_frame_top.png");
            }

            img = frameOutlineImage;
            if ((img == null) || (!img.loaded)) {
                if (img == null) {
                    frameOutlineImage = new ImageAsset();
                }
                frameOutlineImage.loadImage("/m2_movingup_outside_window_stroke_color.png");
            }

            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight;
            boolean landscape = width > height;

            // long side / short side in 14-bit fixed point; 22937 is about 1.4
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            int extraY;
            if (landscape) {
                // For example, at 1920x1080 the aspect is 29127, which is above 22937, so the
                // width is 900*1920/1450 = 1191.
                panelWidth = (aspect <= 22937 ? 872 : 900) * screenW / 1450;
                extraY = 0;
            } else {
                panelWidth = (aspect <= 22937 ? 805 : 1000) * screenW / 1339;
                int scaledH = bodySprite.height * panelWidth / bodySprite.width;
                extraY = gi.b(frameOutlineImage.width, 16, 60, scaledH);
            }

            int pw = panelWidth;
            int headerOffset = pw * 416 / 872;
            // Height is a header of 416/872 of the width plus 176/872 per row. For example, a
            // width of 872 with 3 rows gives 416+528 = 944.
            int contentH = rowCount * pw * 176 / 872 + headerOffset;
            panelHeight = contentH;

            // Clamping to maxH scales the width by the same ratio, so the panel keeps its shape.
            if (contentH > maxH) {
                panelWidth = pw * maxH / contentH;
                panelHeight = maxH;
            }

            int oldW = panelWidth;
            // The width is kept to at most 950/1626 of the screen width (584 for 1000), and the
            // height shrinks in proportion.
            if (oldW * 1626 / 950 > screenW) {
                int newW = panelWidth = screenW * 950 / 1626;
                panelHeight = panelHeight * newW / oldW;
            }

            pw = panelWidth;
            int nameLabelW = pw * 12 / 872;
            dividerOffset = pw * 400 / 872;
            int headerH = pw * 129 / 872;
            cardHeight = headerH;

            boardX = q_2.d(baseSize, pw, 2, 0);
            int ph = panelHeight;
            int top = (height - ph + extraY - headerH - nameLabelW) / 2;
            int frameTop = boardY = a_2.a(frameOutlineImage.height, 6, 60, top);

            // In landscape the board sits half a header lower.
            if (landscape) {
                boardY = headerH / 2 + frameTop;
            }
            bottomEdgeY = boardY + ph + nameLabelW;

            // Runs once. birdAnim is stepped through fly_in, reveal_rope and fly_up only to read
            // their durations, and it is left on fly_up.
            if (!birdsLoaded) {
                a6.animations.loadSheet(10, "/passing_friends__bird.anm");
                birdAnim = GS60_Android_Main.applet.animations.createInstance("passing_friends__bird");
                birdAnimAlt = GS60_Android_Main.applet.animations.createInstance("passing_friends__bird");
                GS60_Android_Main.applet.animations.setAnimationByName(birdAnim, "fly_in");
                AnimationPlayer anims = GS60_Android_Main.applet.animations;
                AnimationState bird = birdAnim;
                flyInDuration = anims.getDuration(bird, bird.currentAnimation);
                GS60_Android_Main.applet.animations.setAnimationByName(birdAnim, "reveal_rope");
                anims = GS60_Android_Main.applet.animations;
                bird = birdAnim;
                revealRopeDuration = anims.getDuration(bird, bird.currentAnimation);
                GS60_Android_Main.applet.animations.setAnimationByName(birdAnim, "fly_up");
                anims = GS60_Android_Main.applet.animations;
                bird = birdAnim;
                flyUpDuration = anims.getDuration(bird, bird.currentAnimation);
                birdsLoaded = true;
            }

        } else if (state == 6) {
            // This nested layer switch is undone at the end of the branch, before the outer
            // prevDeck restore.
            int prevLayer = a5.setLayer(15, false);
            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight;
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            // The message width is a percentage of the short side (height in landscape, width in
            // portrait), then capped at viewWidth.
            int size = (width > height ? (aspect <= 22937 ? 80 : 95) * height
                    : (aspect <= 22937 ? 75 : 95) * width) / 100;
            int viewW = a6.viewWidth;
            int btnW = size > viewW ? viewW : size;
            int btnX = viewW / 2 + a6.viewX;
            int textScale = aspect <= 22937 ? 18 : 23;

            // Each step truncates, so the order of the divisions matters. For example, a short
            // side of 1080 gives 1005, then 326, then 134, then 71 with textScale 23.
            a6.drawMessage(btnX, btnW, (height <= width ? height : width) * 1430 / 1536 * 464 / 1430 * 192 / 464 * textScale / 43, 1084,
                    "Cannot undo any further!", 0, 0);
            GameApplet a7 = GS60_Android_Main.applet;
            // The hit area spans the whole screen, so a tap anywhere counts.
            a7.renderer.registerHitArea(0, 0, a7.screenWidth, a7.screenHeight, 1083, 64);

            GameApplet a8 = GS60_Android_Main.applet;
            // This is true only while the pointer is down inside the screen, with the edges
            // included.
            a8.pointerInside = a8.pointerDown
                    && a8.pointerX >= 0
                    && a8.pointerX <= a8.screenWidth + 0
                    && a8.pointerY >= 0
                    && a8.pointerY <= a8.screenHeight + 0;

            a8.dialogId = 1083;
            a8.setLayer(prevLayer, true);
        }

        // This is a new if, so states 9 and 6 also fall into this chain. State 9 gets drawn here,
        // and state 6 matches nothing.
        if ((state == 7) || (state == 8)) {
            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight;
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            if (width > height) {
                // Height is 535 or 680 parts in 1536 of the short side, and width is
                // height*1000/560. For example, 1080 high at an aspect above 1.4 gives 478 high
                // and 853 wide.
                panelWidth = (panelHeight = (aspect <= 22937 ? 535 : 680) * height / 1536) * 1000 / 560;
            } else {
                panelWidth = (panelHeight = width * (aspect <= 22937 ? 535 : 680) / 1536) * 1000 / 560;
            }

            int pw = panelWidth;
            int x = boardX = q_2.d(baseSize, pw, 2, 0);
            int ph = panelHeight;
            boardY = (height - ph) / 2;
            drawLeaderboard(x, boardY, pw, ph);
        } else if (state == 9) {
            drawFriendsScoreboard();
        } else if (state == 5) {
            drawFrame();
        } else if (state == 10) {
            drawLoginScreen();
        } else if (state == 16) {
            drawResultScreen();
        } else if (state == 11) {
            drawOverlay();
        } else if ((state == 12) || (state == 13)) {
            ImageAsset bg = resultsBgImage;
            if ((bg == null) || (!bg.loaded)) {
                if (bg == null) {
                    resultsBgImage = new ImageAsset();
                }

                resultsBgImage.loadImage("/m2_pick_your_team_results_bg.png");
            }

            // States 12 and 13 time a 300 ms scale-in or scale-out on startTime, separate from the
            // fade.
            curTime = (int) SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = curTime;
            }
            fadeDelta = curTime - startTime;
            int tval;

            if (fadeDelta < 300) {
                GameApplet a7 = GS60_Android_Main.applet;
                if (16 < a7.frameDelay) {
                    a7.frameDelay = 16;
                }
                int eased = GameApplet.easeSine(fadeDelta, 300, true);
                // eased is 14-bit fixed point, so 16384 is full scale and closing runs it
                // backwards.
                tval = closing ? 16384 - eased : eased;
            } else {
                // After a finished close the cards are released and the state goes to 0. Nothing
                // more is drawn this frame. A pending board action fires only when the board is
                // not the current screen.
                if (closing) {
                    releaseCards();
                    state = 0;

                    if (pendingBoardAction) {
                        pendingBoardAction = false;
                        GameApplet a8 = GS60_Android_Main.applet;
                        BaseScreen screen = a8.currentScreen;
                        GameState board = a8.boardState;

                        if (screen != board) {
                            board.handleAction(2);
                        }
                    }
                    GS60_Android_Main.applet.setLayer(prevDeck, true);
                    return;
                }

                tval = 16384;
            }
            a5 = GS60_Android_Main.applet;
            // This scales everything below about the screen centre by tval in 14-bit fixed point.
            a5.renderer.transformAround(tval, tval, baseSize / 2 + 0 << 14, a5.screenHeight / 2 << 14, 0);
            ImageAsset bgImg = resultsBgImage;
            int bgW = bgImg.width;
            int bgH = bgImg.height;
            GameApplet a6 = GS60_Android_Main.applet;
            int width = a6.screenWidth;
            int height = a6.screenHeight;
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;

            if (width > height) {
                // In landscape the height is 80% or 85% of the screen height and the width follows
                // the background's aspect. The width is capped at 98% of the screen width, with
                // the height refitted.
                int fitW = panelWidth = (panelHeight = (aspect <= 22937 ? 800 : 850) * height / 1000) * bgW / bgH;
                int maxPW = width * 98 / 100;

                if (fitW > maxPW) {
                    panelWidth = maxPW;
                    panelHeight = maxPW * bgH / bgW;
                }
            } else {
                // In portrait the width is 80% or 95% of the screen width and the height follows
                // the aspect. The height is capped at 90% of the screen height.
                int fitH = panelHeight = (panelWidth = width * (aspect <= 22937 ? 800 : 950) / 1000) * bgH / bgW;
                int maxPH = height * 90 / 100;
                if (fitH > maxPH) {
                    panelHeight = maxPH;
                    panelWidth = maxPH * bgW / bgH;
                }
            }
            int pw = panelWidth;
            int panelX = q_2.d(baseSize, pw, 2, 0);
            boardX = panelX;
            int ph = panelHeight;
            int panelY = (height - ph) / 2;
            boardY = panelY;
            Renderer rend = a6.renderer;
            int left = panelX << 14;
            int top = panelY << 14;
            int right = panelX + pw << 14;
            int bot = panelY + ph << 14;
            rend.drawClippedQuad(bgImg, left, top, right, top, left, bot, right, bot, 0, 0, bgW << 14, bgH << 14, 16777215);

            GameApplet a7 = GS60_Android_Main.applet;
            a7.renderer.registerHitArea(0, 0, a7.screenWidth, a7.screenHeight, 17120, 792);
            GS60_Android_Main.applet.renderer.registerHitArea(boardX, boardY, panelWidth, panelHeight, 0, 792);

            ImageAsset close = closeButton;
            if ((close == null) || (!close.loaded)) {
                if (close == null) {
                    closeButton = new ImageAsset();
                }
                closeButton.loadImage("/m2_close_x.png");
            }

            // The inset is 6/102 of the background width scaled by uiScale in 14-bit. For example,
            // a width of 1020 at a uiScale of 16384 gives 60.
            long squareW = resultsBgImage.width * 6 / 102 << 14;
            GameApplet a8 = GS60_Android_Main.applet;
            int inset = (int) (squareW * a8.uiScale >> 14) >> 14;
            pw = panelWidth;
            // The button side is (panel width - 2*inset)*128/1020.
            int buttonSize = (pw - inset * 2) * 128 / 1020;
            int sw = a8.screenWidth;
            int sh = a8.screenHeight;

            int closeRight = (sw > sh ? pw * 980 : pw * 970) / 1000 + boardX;
            int halfButton = buttonSize / 2;
            int btnX = closeRight - halfButton;
            // This keeps the close button inside the right screen edge.
            if (btnX + buttonSize > sw) {
                btnX = sw - buttonSize;
            }

            int yPos;
            if (sw > sh) {
                yPos = pw * 10;
            } else {
                yPos = pw * 20;
            }

            int btnY = yPos / 1000 + boardY - halfButton;
            ImageAsset closeImg = closeButton;
            int squareX = closeImg.width;
            int squareY = closeImg.height;
            a8.drawSpriteFull(btnX, btnY, buttonSize, buttonSize, btnX, btnY, buttonSize, buttonSize, 17120, 150, 0);
            rend = GS60_Android_Main.applet.renderer;
            int clipLeft = btnX << 14;
            int clipTop = btnY << 14;
            int clipRight = btnX + buttonSize << 14;
            int clipBot = btnY + buttonSize << 14;
            rend.drawClippedQuad(closeButton, clipLeft, clipTop, clipRight, clipTop, clipLeft, clipBot, clipRight, clipBot, 0, 0, squareX << 14, squareY << 14, 16777215);
            GS60_Android_Main.applet.renderer.popMatrix();

            pw = panelWidth;

            int textBoxW = pw * 780 / 1000;
            int textBoxH = pw * 240 / 1000;
            int textBoxX = q_2.d(pw, textBoxW, 2, boardX);
            int textBoxY = a_2.a(pw, 107, 1000, boardY);
            int rh = textBoxH / 3;
            GS60_Android_Main.applet.font.setColor(0, 7294512);
            GS60_Android_Main.applet.drawTextLine(textBoxX, textBoxY, textBoxW, rh, "You have successfully", 1);
            int lineY = textBoxY + rh;
            GS60_Android_Main.applet.drawTextLine(textBoxX, lineY, textBoxW, rh, "changed to", 1);
            // The team label is taken from the TeamNames list at index selectedTeam.
            StringBuffer topTeam = new StringBuffer(1024).append("Team ")
                    .append(GS60_Android_Main.applet.boardState.teamData.getList("TeamNames").getItem(GS60_Android_Main.applet.selectedTeam).text);
            GS60_Android_Main.applet.drawTextLine(textBoxX, lineY + rh, textBoxW, rh, topTeam.toString(), 1);
            GameApplet a9 = GS60_Android_Main.applet;
            int flagIndex = a9.boardState.flagIndexForTeam(a9.selectedTeam);
            ImageAsset flag = GS60_Android_Main.applet.boardState.flagImages[flagIndex];

            int iw_flag = flag.width;
            int ih_flag = flag.height;
            pw = panelWidth;
            int flagW = pw * 240 / 1000;
            int flagH = flagW * ih_flag / iw_flag;
            int flagX = q_2.d(pw, flagW, 2, boardX);
            int flagY = a_2.a(pw, 370, 1000, boardY);
            // The width is recomputed from flagH, so rounding can make it differ slightly from
            // flagW.
            int flagAspectW = iw_flag * flagH / ih_flag;
            ImageAsset stroke = flagImage;
            if ((stroke == null) || (!stroke.loaded)) {
                if (stroke == null) {
                    flagImage = new ImageAsset();
                }
                flagImage.loadImage("/menu__flag_stroke_color.png");
            }
            GameApplet.drawLayeredSprite(GS60_Android_Main.applet.boardState.flagImages[flagIndex], flagImage, flagX << 14, flagY << 14, flagAspectW << 14, flagH << 14, 16756800, 0, 0, -1);

            pw = panelWidth;
            int curBoundY = pw * 150 / 1000;
            int hintW = pw * 780 / 1000;
            int curBoundX = q_2.d(pw, hintW, 2, boardX);
            GS60_Android_Main.applet.font.setColor(0, 7294512);
            if (state == 13) {
                pw = panelWidth;
                int remainingSpace = pw * 60 / 1000;
                int hintY = a_2.a(pw, 588, 1000, boardY);
                GameApplet a10 = GS60_Android_Main.applet;
                int hintCenterX = curBoundX + hintW / 2;
                // The same hint is drawn twice. The height returned by the first call sets the y
                // of the second.
                int textHeight = a10.drawScaledText(false, "Click on any Team in the Leaderboards to see more details about them!",
                        hintCenterX, hintY, hintW, a10.screenHeight, -a10.textMetrics.lineSpacing >> 8, 0, 1, remainingSpace);
                GameApplet a11 = GS60_Android_Main.applet;
                a11.drawScaledText(true, "Click on any Team in the Leaderboards to see more details about them!", hintCenterX,
                        q_2.d(curBoundY, textHeight, 2, hintY), hintW, a11.screenHeight, -a11.textMetrics.lineSpacing >> 8, 0, 1,
                        remainingSpace);
            } else {
                int hintY = a_2.a(panelWidth, 596, 1000, boardY);
                int halfLine = curBoundY / 2;
                GS60_Android_Main.applet.drawTextLine(curBoundX, hintY, hintW, halfLine, "You can select a different", 1);
                GS60_Android_Main.applet.drawTextLine(curBoundX, hintY + halfLine, hintW, halfLine, "team in the Settings Menu", 1);
            }
            pw = panelWidth;
            int buttonPaddingW = pw * 780 / 1000;
            int buttonPaddingH = pw * 170 / 1000;
            int buttonX = q_2.d(pw, buttonPaddingW, 2, boardX);
            int buttonY = a_2.a(pw, 740, 1000, boardY);
            GameApplet a12 = GS60_Android_Main.applet;
            // The border follows the inset rule, 6/60 of the action button width scaled by
            // uiScale.
            int border = (int) ((long) (a12.actionButtonImage.width * 6 / 60 << 14) * a12.uiScale >> 14) >> 14;
            a12.font.setColor(0, 5251842);
            GameApplet a13 = GS60_Android_Main.applet;
            int doubleBorder = border * 2;
            a13.drawTextButton("View Leaderboard", 17121, 50, buttonX, buttonY, buttonPaddingW, buttonPaddingH,
                    gi.w(buttonPaddingW, doubleBorder, 9, 10), gi.w(buttonPaddingH, doubleBorder, 65, 100), 0);
            GS60_Android_Main.applet.renderer.popMatrix();
        } else if (state == 14) {
            render();
        } else if (state == 15) {
            drawBoardFrame();
        } else if ((state == 17) || (state == 18)) {
            drawWindow();
        }
        GS60_Android_Main.applet.setLayer(prevDeck, true);
    }

    public final void handleTap(int action) {
        // Only action 2 in state 5 is handled, with the tap inside the screen and edges included.
        // A swipe direction of 1 or -1 picks the command, and any other value is ignored.
        if (state == 5 && action == 2) {
            GameApplet app = GS60_Android_Main.applet;
            int tapX = app.lastTapX;
            if (tapX >= 0 && tapX <= app.screenWidth + 0) {
                int tapY = app.lastTapY;
                if (tapY >= 0 && tapY <= app.screenHeight + 0) {
                    int direction = app.swipeDirection;
                    if (direction == 1) {
                        handleCommand(53007);
                    } else if (direction == -1) {
                        handleCommand(53008);
                    }
                }
            }
        }
    }
}
