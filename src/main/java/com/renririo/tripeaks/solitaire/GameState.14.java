package com.renririo.tripeaks.solitaire;
import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Screen whose panels take their sizes from unitSize and the applet scale. Each panel method can
 * run with draw false to get its height without drawing, and returns the same height when drawing.
 */
public final class GameState extends BaseScreen {
  public ImageAsset windowFillImage;

  public ImageAsset windowStrokeImage;

  public ImageAsset actionButtonImage2;

  public ImageAsset headerImage;

  public int unitSize;
  public int bodyHeight;
  public boolean compact;
  public boolean canShowMore;
  public boolean active3;
  public AnimationState adjustedRankLabel;
  public int lastTapTime;
  public int animStartTime;
  public int clickCount;
  public int delayTicks;
  public int actionCode;
  public int focusIndex;
  public boolean loaded;
  public int activeIndex2;
  public int column;
  public int row;
  public int flagScrollA;
  public int itemCount;


  public boolean animating2;

  public final int[][] cardCounts;

  public final long[][] cardKeys;

  public final int[][] cardIndices;

  public final int[][] cardCounts2;

  public final int[][] cardHits;

  public final short[][] bestScores3;

  public final int[][] cardGrid;

  public final int[][][] altScoreTable;

  public final int[] cardHeights;

  public final int[][] altRankScores;

  public final short[][] altIconTable;

  // Sizes below are scaled by the screen aspect ratio, kept in 14-bit fixed point (22937 is about 1.4).
  public final int drawResultPanel(int panelX, int panelY, int panelWidth,
            int drawMode, boolean draw) {
    // Builds the panel only when not compact and drawMode is 2. It is skipped when the current
    // count is zero or below in column 0. It returns 0 when skipped, otherwise the full height it
    // uses.
    StringBuffer sb = new StringBuffer(1024);
    if (!compact && drawMode == 2) {
      int[][] counts = cardCounts;
      int colIdx = column;
      int cardVal = counts[row][colIdx];
      if (cardVal <= 0 && colIdx != 0 || cardVal > 0) {
        GameApplet applet = GS60_Android_Main.applet;
        int sw1 = applet.screenWidth;
        int sh1 = applet.screenHeight;
        int uSize = unitSize;
        int padNum;
        int padDen;
        if (sw1 < sh1) {
          padNum = uSize * 25;
          // The ratio is the longer side over the shorter one, so it does not depend on
          // orientation. A 1080x1920 screen gives 31457280/1080 = 29127, which is above the limit,
          // so scale*765 is used. A 1536x2048 screen gives 21845, so scale*795 is used. Landscape
          // always uses scale*996.
          padDen = (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? applet.scale * 795 : applet.scale * 765;
        } else {
          padNum = uSize * 26;
          padDen = applet.scale * 996;
        }
        // Both divisions are integer divisions and truncate, so small unitSize values can round
        // the pad down to 0.
        int padValue = padNum / (padDen / 2);
        int clampedPad = gi.b(windowStrokeImage.width, 12, 90, padValue);
        int scale = applet.scale;
        int p = clampedPad * scale / 2;

        ImageAsset fill = windowFillImage;
        int w = fill.width;
        int hFill = fill.height;
        int uSize2 = unitSize;

        int len = LayoutUtil.scaleUnits(sw1 < sh1
            ? (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
            2, uSize2 * 15, scale, 2);
        int h = LayoutUtil.scaleUnits(sw1 < sh1
            ? (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
            2, uSize2 * 45, scale, 2);
        int iconSize = (sw1 < sh1
            ? uSize2 * 14
            / (((sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765) / 2)
            : LayoutUtil.divideScaled(scale, 996, 2, uSize2 * 14)) * scale / 2;
        int buttonH = LayoutUtil.scaleUnits(sw1 < sh1
            ? (sh1 > sw1 ? (sh1 << 14) / sw1 : (sw1 << 14) / sh1) <= 22937 ? scale * 795 : scale * 765 : scale * 996,
            2, uSize2 * 18, scale, 2);
        // The vertical gap is 16% of h. It is taken off twice in the block height, which pulls the
        // rows closer together.
        int vGap = h * 16 / 100;

        applet.drawBatch.setColor(0, findActiveRank(5));

        // Determine panel layout based on aspect ratio
        GameApplet rs = GS60_Android_Main.applet;
        int sw2 = rs.screenWidth;
        int sh2 = rs.screenHeight;
        int stacked;
        if (sw2 < sh2) {
          stacked = 1;
        } else {
          stacked = 0;
        }
        int wrapNum;
        int wrapDen;
        if (sw2 < sh2) {
          wrapNum = unitSize * 345;
          wrapDen = (sh2 > sw2 ? (sh2 << 14) / sw2 : (sw2 << 14) / sh2) <= 22937 ? rs.scale * 795
              : rs.scale * 765;
        } else {
          wrapNum = unitSize * 300;
          wrapDen = rs.scale * 996;
        }
        int wrapWidth = wrapNum / (wrapDen / 2);
        int rsScale = rs.scale;
        int wrapW = wrapWidth * rsScale / 2;
        int insetNum;
        int insetDen;
        if (sw2 < sh2) {
          insetNum = unitSize * 104;
          insetDen = (sh2 > sw2 ? (sh2 << 14) / sw2 : (sw2 << 14) / sh2) <= 22937 ? rsScale * 795 : rsScale * 765;
        } else {
          insetNum = unitSize * 100;
          insetDen = rsScale * 996;
        }
        int insetH = insetNum / (insetDen / 2) * rsScale / 2;
        sb.setLength(0);

        GameApplet screenApplet = GS60_Android_Main.applet;
        int takeLead;
        // The prompt text is set only when primaryScreen.state is 2. In any other state sb stays
        // empty and the box holds just the invite button. A count of zero or less in a non-zero
        // column switches to the "Take the Lead!" layout.
        if (screenApplet.primaryScreen.state == 2) {
          int[] srcRow = counts[row];
          int srcIdx = column;
          if (srcRow[srcIdx] <= 0) {
            if (srcIdx != 0) {
              int sw3 = screenApplet.screenWidth;
              int sh3 = screenApplet.screenHeight;
              int wrapUnits = unitSize * 300 / ((sw3 < sh3
                  ? (sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937 ? screenApplet.scale * 795
                  : screenApplet.scale * 765 : screenApplet.scale * 996) / 2);
              int scale3 = screenApplet.scale;
              // The Take the Lead layout overrides the button width, button height and icon size
              // set above, and forces the stacked layout even in landscape.
              wrapW = wrapUnits * scale3 / 2;
              insetH = (sw3 < sh3
                  ? unitSize * 90 / (((sh3 > sw3 ? (sh3 << 14) / sw3 : (sw3 << 14) / sh3) <= 22937
                  ? scale3 * 795 : scale3 * 765) / 2) : LayoutUtil.divideScaled(scale3, 996, 2, unitSize * 90)) * scale3 / 2;
              sb.append("Take the Lead!");
              GameApplet handle3 = GS60_Android_Main.applet;
              int sw4 = handle3.screenWidth;
              int sh4 = handle3.screenHeight;
              int iconUnits;
              if (sw4 < sh4) {
                iconUnits = unitSize * 16 / (((sh4 > sw4 ? (sh4 << 14) / sw4 : (sw4 << 14) / sh4) <= 22937
                    ? handle3.scale * 795 : handle3.scale * 765) / 2);
              } else {
                int constantVal = unitSize * 16;
                iconUnits = LayoutUtil.divideScaled(handle3.scale, 996, 2, constantVal);
              }
              iconSize = iconUnits * handle3.scale / 2;
              takeLead = 1;
              stacked = 1;
            } else {
              takeLead = 0;
            }
          } else {
            sb.append("Solitaire is more fun with more friends!");
            takeLead = 0;
          }
        } else {
          takeLead = 0;
        }

        int top = panelY + p;
        GameApplet prompt = GS60_Android_Main.applet;
        int sw5 = prompt.screenWidth;
        int sh5 = prompt.screenHeight;
        int textUnits;
        if (sw5 < sh5) {
          textUnits = unitSize * 480 / (((sh5 > sw5 ? (sh5 << 14) / sw5 : (sw5 << 14) / sh5) <= 22937 ? prompt.scale * 795
              : prompt.scale * 765) / 2);
        } else {
          // In landscape the text is 320 units wide. It widens to 480 units only when Take the
          // Lead has forced the stacked layout.
          int baseWidth = stacked == 0 ? 320 : 480;
          textUnits = LayoutUtil.divideScaled(prompt.scale, 996, 2, unitSize * baseWidth);
        }
        int textW = textUnits * prompt.scale / 2;
        String promptText = sb.toString();
        int boxLimit = GS60_Android_Main.applet.screenHeight;
        // The value is negative: h divided by 32, rounded toward minus infinity by the arithmetic
        // shift. For example, h=90 gives -3. The same value must be passed to both text calls, or
        // the measured height will not match the drawn text.
        int fontHeight = -h >> 5;
        // This call passes false, and only its returned height is used, to size the box before
        // anything is drawn.
        int promptH = prompt.drawScaledText(false, promptText, 0, 0, textW, boxLimit, fontHeight, 0, 1, h);

        ImageAsset pixelMask = this.actionButtonImage2;
        // The image is created on first use. load is repeated on every call until the asset
        // reports loaded.
        if (pixelMask == null || !pixelMask.loaded) {
          if (pixelMask == null) {
            this.actionButtonImage2 = new ImageAsset();
          }
          this.actionButtonImage2.load("/m2_action_dark_btn.png");
        }

        GameApplet rsi = GS60_Android_Main.applet;
        ImageAsset action = rsi.actionButtonImage;
        if (action == null || !action.loaded) {
          if (action == null) {
            rsi.actionButtonImage = new ImageAsset();
          }
          GS60_Android_Main.applet.actionButtonImage.load("/m2_action_btn.png");
        }

        // In landscape the height is 2*buttonH + promptH - 2*vGap. For example, buttonH=40,
        // promptH=60 and vGap=10 give 80 + 60 - 20 = 120. In the stacked layout the height also
        // adds insetH, plus extra button rows unless insetH is 0.
        int buttonBlockH = (stacked != 0
            ? promptH + insetH + (insetH == 0 ? buttonH * 2 : buttonH * 3 - iconSize * 2)
            : buttonH * 2 + promptH) - vGap * 2;
        // The box reaches len beyond the content on every side, so the origin moves back by len
        // and the size grows by 2*len.
        int border = len * 2;
        int boxH = buttonBlockH + border;
        int boxW = panelWidth + border;
        int x0 = panelX - len;
        int y0 = top - len;
        int result;
        if (!draw) {
          // Both branches must give the same result, so a measuring pass and a drawing pass agree
          // on the panel height.
          result = p * 2;
        } else {
          GameApplet fillApplet = GS60_Android_Main.applet;
          // renderer.alpha is shared state. The fill is drawn at 178, and alpha must go back to
          // 255 before the stroke and text, or they would be drawn translucent.
          fillApplet.renderer.alpha = 178;
          fillApplet.drawSpriteAlpha(windowFillImage, x0, y0, boxW, boxH, w, hFill, w / 3, hFill / 4, 1, findActiveRank(0));

          // Draw border - no blending
          GameApplet strokeApplet = GS60_Android_Main.applet;
          strokeApplet.renderer.alpha = 255;
          ImageAsset stroke = windowStrokeImage;
          int strokeW = stroke.width;
          int strokeH = stroke.height;
          strokeApplet.drawSpriteAlpha(stroke, x0, y0, boxW, boxH, strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));

          int textX;
          if (stacked != 0) {
            textX = boxW / 2 + x0;
          } else {
            textX = androidx.concurrent.futures.a_2.a(strokeW, 8, 128, textW / 2 + panelX);
          }
          int textY;
          if (stacked != 0) {
            textY = top + buttonH - vGap;
          } else {
            textY = android.support.v4.media.q_2.d(boxH, promptH, 2, y0);
          }
          GS60_Android_Main.applet.drawScaledText(true, sb.toString(), textX, textY, textW,
              GS60_Android_Main.applet.screenHeight, fontHeight, 0, 1, h);

          int btnX;
          int btnY;
          if (stacked != 0) {
            // In the stacked layout the button is centred on textX, which is the middle of the
            // box.
            btnX = textX - wrapW / 2;
            btnY = promptH + buttonH - vGap - iconSize + textY;
          } else {
            btnX = androidx.concurrent.futures.a_2.a(strokeW, 4, 128, textW / 2 + textX);
            btnY = android.support.v4.media.q_2.d(boxH, insetH, 2, y0);
          }

          if (takeLead != 0) {
            // Register hit area for Play Now button
            GS60_Android_Main.applet.renderer.registerHitArea(x0, y0, boxW, boxH, 70119, 792);
            GameApplet rst = GS60_Android_Main.applet;
            boolean pressed;
            // A press counts only while dirty is set. The whole box is the hit zone, not just the
            // button, and it is tested in screen coordinates by taking off the camera offset. The
            // edges are inclusive.
            if (rst.dirty) {
              int touchX = rst.mouseX;
              int left = x0 - rst.cameraX;
              if (touchX >= left && touchX <= left + boxW) {
                int touchY = rst.mouseY;
                int topY = y0 - rst.cameraY;
                if (touchY >= topY && touchY <= topY + boxH) {
                  pressed = true;
                } else {
                  pressed = false;
                }
              } else {
                pressed = false;
              }
            } else {
              pressed = false;
            }
            rst.promptShown = pressed;
            rst.drawBatch.setColor(0, 5251842);
            GS60_Android_Main.applet.drawActionButton("Play Now!", 70119, 50, btnX, btnY, wrapW, insetH, wrapW * 7 / 10,
                insetH * 58 / 100, -insetH * 1 / 100, true, true);
          } else {
            // Register hit area for invite button
            GameApplet applet1 = GS60_Android_Main.applet;
            Renderer renderer = applet1.renderer;
            // The id chosen here must match the one passed to drawInviteButton, so the registered
            // area and the button agree.
            renderer.registerHitArea(x0, y0, boxW, boxH, GS60_FacebookConnectMgr.isAltLayout() ? 70012 : 70011, 792);
            GameApplet ya = GS60_Android_Main.applet;
            boolean pressed;
            if (ya.dirty) {
              int touchX = ya.mouseX;
              int left = x0 - ya.cameraX;
              if (touchX >= left && touchX <= left + boxW) {
                int touchY = ya.mouseY;
                int topY = y0 - ya.cameraY;
                if (touchY >= topY && touchY <= topY + boxH) {
                  pressed = true;
                } else {
                  pressed = false;
                }
              } else {
                pressed = false;
              }
            } else {
              pressed = false;
            }
            ya.promptShown = pressed;
            // The invite button is drawn at 90% of insetH.
            int btnH = insetH * 9 / 10;
            drawInviteButton(btnX, btnY, wrapW, btnH, GS60_FacebookConnectMgr.isAltLayout() ? 70012 : 70011);
          }
          result = p * 2;
        }
        return result + buttonBlockH;
      }
    }
    return 0;
  }

  /**
   * uptimeMillis is cast to int, so it wraps after about 24.8 days. Differences between two such
   * values still come out right under int overflow while they are shorter than that.
   */
  @Override
  public final void onPause() {
    this.lastTapTime = (int) SystemClock.uptimeMillis();

    if (canShowMore) {
      int basePenalty;
      // The start time is moved 4000 ms into the past, so the time measured from it starts at 4000
      // or more. When canShowMore is set it goes back a further 600 or 700 ms, depending on the
      // layout.
      basePenalty = (int) SystemClock.uptimeMillis() - 4000;
      int cardDimStart = GS60_FacebookConnectMgr.isAltLayout() ? 600 : 700;
      this.animStartTime = basePenalty - cardDimStart;
    } else {
      this.animStartTime = (int) SystemClock.uptimeMillis() - 4000;
    }

    // All bits are set, which is -1.
    this.flagScrollA = 0xffffffff;

    this.clickCount = 0;
  }

  /**
   * Returns 0 when compact. In drawMode 1 or 2 with column 0 and no hit at that row, it shows a
   * message panel. In drawMode 1 with a non-zero column whose count is zero or less, it shows the
   * Join the Fun panel. Every other case returns 0.
   */
  public final int drawDailyBonusPanel(int panelX, int panelY, int panelWidth, int drawMode, boolean draw) {
    StringBuffer sb = new StringBuffer(1024);
    if (!compact) {
      ImageAsset fill = windowFillImage;
      int w3 = fill.width;
      int h3 = fill.height;
      GameApplet applet = GS60_Android_Main.applet;
      int sw = applet.screenWidth;
      int sh = applet.screenHeight;
      int unit = unitSize;

      int padUnits = unit * 15 / ((sw < sh
          ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? applet.scale * 795 : applet.scale * 765
          : applet.scale * 996) / 2);
      int scale = applet.scale;
      int adaptivePad = padUnits * scale / 2;
      int titleH = LayoutUtil.scaleUnits(sw < sh ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765
          : scale * 996, 2, unit * 45, scale, 2);
      int marginNum;
      int marginDen;
      if (sw < sh) {
        marginNum = unit * 25;
        marginDen = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
      } else {
        marginNum = unit * 26;
        marginDen = scale * 996;
      }
      // The stroke width, scaled by 12/90, is taken off before scaling, so thicker strokes give a
      // smaller top margin.
      int marginVal = (marginNum / (marginDen / 2) - windowStrokeImage.width * 12 / 90) * scale / 2;
      int top = panelY + marginVal;
      int border = adaptivePad * 2;
      int boxW = panelWidth + border;
      int buttonUnits;
      if (sw < sh) {
        int u6 = unit * 300;
        buttonUnits = u6 / (((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765) / 2);
      } else {
        buttonUnits = LayoutUtil.divideScaled(scale, 996, 2, unit * 300);
      }
      int buttonW = buttonUnits * scale / 2;
      int u9 = unit * 90;
      int buttonDen;
      if (sw < sh) {
        buttonDen = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
      } else {
        buttonDen = scale * 996;
      }
      int buttonH = LayoutUtil.scaleUnits(buttonDen, 2, u9, scale, 2);
      int retVal = panelX - adaptivePad;
      int retVal_1 = top - adaptivePad;
      Renderer renderer = applet.renderer;
      int col;
      int bodyPart;
      int strokePart;
      // col is assigned inside the condition, and only after the drawMode test passes.
      if ((drawMode == 2 || drawMode == 1) && (col = column) == 0 && cardHits[row][col] < 1) {
        int u7;
        int u7_divisor;
        if (sw < sh) {
          u7 = unit * 170;
          u7_divisor = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        } else {
          u7 = unit * 170;
          u7_divisor = scale * 996;
        }
        int bodyH = LayoutUtil.scaleUnits(u7_divisor, 2, u7, scale, 2);
        int panelH2 = bodyH + border;
        if (draw) {
          renderer.alpha = 178;
          int sliceW = w3 / 3;
          int sliceH = h3 / 4;
          applet.drawSpriteAlpha(fill, retVal, retVal_1, boxW, panelH2, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GameApplet strokeApplet = GS60_Android_Main.applet;
          strokeApplet.renderer.alpha = 255;
          strokeApplet.drawSpriteAlpha(windowStrokeImage, retVal, retVal_1, boxW, panelH2, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GS60_Android_Main.applet.drawBatch.setColor(0, 6765338);
          sb.setLength(0);
          sb.append("Play Klondike, Pyramid, and TriPeaks to add to your Daily 3 score!");
          GameApplet qa5 = GS60_Android_Main.applet;
          int sw5 = qa5.screenWidth;
          int sh5 = qa5.screenHeight;
          int fontNum;
          int fontDen;
          if (sw5 < sh5) {
            fontNum = unitSize * 45;
            fontDen = (sh5 > sw5 ? (sh5 << 14) / sw5 : (sw5 << 14) / sh5) <= 22937 ? qa5.scale * 795
                : qa5.scale * 765;
          } else {
            fontNum = unitSize * 45;
            fontDen = qa5.scale * 996;
          }
          int fontUnits = fontNum / (fontDen / 2);
          int scale5 = qa5.scale;
          int fontH = fontUnits * scale5 / 2;
          // The text is 480 units wide in portrait and 620 units wide in landscape.
          int textW = (sw5 < sh5
              ? unitSize * 480 / (((sh5 > sw5 ? (sh5 << 14) / sw5 : (sw5 << 14) / sh5) <= 22937 ? scale5 * 795
              : scale5 * 765) / 2) : LayoutUtil.divideScaled(scale5, 996, 2, unitSize * 620)) * scale5 / 2;
          String fmtVal2 = sb.toString();
          int maxH = GS60_Android_Main.applet.screenHeight;
          int spacing = -fontH >> 5;
          int panelH3 = qa5.drawScaledText(false, fmtVal2, 0, 0, textW, maxH, spacing, 0, 1, fontH);
          GS60_Android_Main.applet.drawScaledText(true, sb.toString(), retVal + boxW / 2,
              android.support.v4.media.q_2.d(panelH2, panelH3, 2, retVal_1), textW, GS60_Android_Main.applet.screenHeight,
              spacing, 0, 1, fontH);
        }
        bodyPart = marginVal * 2 + bodyH;
        // For example, a stroke 90 pixels wide adds 2, because the integer division truncates.
        strokePart = windowStrokeImage.width * 2 / 90;
      } else {
        if (drawMode != 1) {
          return 0;
        }
        int[] srcRow = cardCounts[row];
        int srcIdx = column;
        if (srcRow[srcIdx] > 0 || srcIdx <= 0) {
          return 0;
        }
        int iconUnits = unit * 14;
        int iconSize = LayoutUtil.scaleUnits(sw < sh
            ? (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765 : scale * 996, 2,
            iconUnits, scale, 2);
        int gapNum;
        int gapDen;
        if (sw < sh) {
          gapNum = unit * 18;
          gapDen = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? scale * 795 : scale * 765;
        } else {
          gapNum = unit * 18;
          gapDen = scale * 996;
        }
        int gap = LayoutUtil.scaleUnits(gapDen, 2, gapNum, scale, 2);
        int vGap = titleH * 16 / 100;
        // Three gaps plus the title and button heights, less two icon sizes and two vertical gaps.
        int contentH = gap * 3 + (titleH + buttonH) - iconSize * 2 - vGap * 2;
        int boxH = contentH + border;
        if (draw) {
          renderer.alpha = 178;
          int sliceW = w3 / 3;
          int sliceH = h3 / 4;
          applet.drawSpriteAlpha(fill, retVal, retVal_1, boxW, boxH, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GameApplet strokeApplet = GS60_Android_Main.applet;
          strokeApplet.renderer.alpha = 255;
          strokeApplet.drawSpriteAlpha(windowStrokeImage, retVal, retVal_1, boxW, boxH, w3, h3, sliceW, sliceH, 1, findActiveRank(0));
          GS60_Android_Main.applet.drawBatch.setColor(0, 6765338);
          // Register hit area for Play Now button
          GS60_Android_Main.applet.renderer.registerHitArea(retVal, retVal_1, boxW, boxH, 70118, 792);
          GameApplet touchApplet = GS60_Android_Main.applet;
          boolean pressed;
          if (touchApplet.dirty) {
            int touchX = touchApplet.mouseX;
            int left = retVal - touchApplet.cameraX;
            if (touchX >= left && touchX <= left + boxW) {
              int touchY = touchApplet.mouseY;
              int topY = retVal_1 - touchApplet.cameraY;
              if (touchY >= topY && touchY <= topY + boxH) {
                pressed = true;
              } else {
                pressed = false;
              }
            } else {
              pressed = false;
            }
          } else {
            pressed = false;
          }
          touchApplet.promptShown = pressed;
          ImageAsset action = touchApplet.actionButtonImage;
          if (action == null || !action.loaded) {
            if (action == null) {
              touchApplet.actionButtonImage = new ImageAsset();
            }
            GS60_Android_Main.applet.actionButtonImage.load("/m2_action_btn.png");
          }
          // The title and the button both move up by vGap. The button also moves up by iconSize,
          // to match the subtraction in contentH.
          int titleY = top + gap - vGap;
          GS60_Android_Main.applet.drawCenteredText(retVal, titleY, boxW, titleH, "Join the Fun!", 1);
          int buttonX = android.support.v4.media.q_2.d(boxW, buttonW, 2, retVal);
          GS60_Android_Main.applet.drawBatch.setColor(0, 5251842);
          GS60_Android_Main.applet.drawActionButton("Play Now!", 70118, 50, buttonX, titleY + titleH + gap - vGap - iconSize, buttonW,
              buttonH, buttonW * 85 / 100, buttonH * 58 / 100, -buttonH * 1 / 100, true, true);
        }
        bodyPart = marginVal * 2 + contentH;
        strokePart = windowStrokeImage.width * 2 / 90;
      }
      return strokePart + bodyPart;
    }

    return 0;
  }

  /**
   * Only keyCode 1 is handled.
   */
  @Override
  public final void onKeyDown(int keyCode) {
    if (keyCode == 1) {
      // This is cleared before the early return, so it is reset even when the primary or secondary
      // screen is current.
      this.canShowMore = false;

      GameApplet applet = GS60_Android_Main.applet;
      BaseScreen current = applet.currentScreen;
      if (current == applet.primaryScreen || current == applet.secondaryScreen) return;

      // The save is loaded before action 6 runs on the deck.
      this.loadGlobalSave();
      GS60_Android_Main.applet.cardDeck.onAction(6);

    }
  }

}
