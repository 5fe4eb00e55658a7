package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;
import math.LayoutMath;

/**
 * Screen state that also draws the five-point history graph and the three top-finish fill bars.
 * The final int arrays are read in place and never reassigned.
 */
public final class GameState extends BaseScreen {
    public ImageAsset pointSeries1;
    public ImageAsset lineSeries0;
    public ImageAsset lineSeries1;
    public ImageAsset fillBarFill;
    public ImageAsset fillBarStroke;
    public int revealCount;
    public int cachedSlot;
    public ImageAsset secondaryImage;
    public int pruneTimer;
    public AnimationState bestScoreLabel;
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public ImageAsset infoButtonImage2;
    public ImageAsset headerImage2;
    public final int[] cardIndexes;
    public final long[][] cardKeys;
    public final int[][] cardIndices;
    public final int[][] cells;
    public final int[][] cumulativeAttempts;
    public final String[] graphXLabels;
    public final int[] lineValues;
    public final int[] pointValues;
    public final int[] colWidths;
    public final int[][] cellHeights;
    public final int[][] altRankScores;
    public final short[][] altIconTable;
    public boolean enabled;
    public int columnIndex;

    // Coordinates passed to the renderer are 18.14 fixed point.
    public final void drawGraph(int x, int y, int size) {
        // Draws the graph panel with its top-left at (x, y), scaled so a design width of imgW
        // fills size pixels. pointValues, lineValues and graphXLabels need at least 5 entries.
        // cumulativeAttempts needs 3 rows, and columnIndex must be at least 1.
        StringBuffer sb = new StringBuffer(1024);
        int imgW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Width", 0);
        int gLimN = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_X_Limits", 0);
        int gLimP = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_X_Limits", 1);
        int yMarks0 = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Y_Marks", 0);
        int yMarks1 = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Y_Marks", 1);
        int yMarks2 = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Y_Marks", 2);
        int graphH = yMarks1 - yMarks0;
        int graphH2 = yMarks2 - yMarks1;
        // Horizontal spacing between the five slots. With x limits -100 and 100 the spacing is 50,
        // so the slots sit at -100, -50, 0, 50 and 100 from centerX.
        int i = (gLimP - gLimN) / 4;
        // Each asset is created once and then asked to load again on every call until its loaded
        // flag is set. headerImage2 holds the series-0 point image.
        if (headerImage2 == null || !headerImage2.loaded) {
            if (headerImage2 == null) {
                headerImage2 = new ImageAsset();
            }
            headerImage2.loadImage("/m2_graph_point_series_0.png");
        }
        if (pointSeries1 == null || !pointSeries1.loaded) {
            if (pointSeries1 == null) {
                pointSeries1 = new ImageAsset();
            }
            pointSeries1.loadImage("/m2_graph_point_series_1.png");
        }
        if (lineSeries0 == null || !lineSeries0.loaded) {
            if (lineSeries0 == null) {
                lineSeries0 = new ImageAsset();
            }
            lineSeries0.loadImage("/m2_graph_line_series_0.png");
        }
        if (lineSeries1 == null || !lineSeries1.loaded) {
            if (lineSeries1 == null) {
                lineSeries1 = new ImageAsset();
            }
            lineSeries1.loadImage("/m2_graph_line_series_1.png");
        }
        // The scale factor in 18.14 fixed point. With size 300 and imgW 600 it is 8192, which is
        // 0.5. An imgW of 0 throws ArithmeticException.
        int scaledSize = size << 14;
        int scaleW = scaledSize / imgW;
        Renderer r233 = GS60_Android_Main.applet.renderer;
        int halfSize = size / 2;
        int centerX = x + halfSize;
        // Everything up to the first popMatrix is drawn in design units around (centerX, y).
        r233.transformAround(scaleW, scaleW, centerX << 14, y << 14, 0);
        GS60_Android_Main.applet.animations.drawInstance(bestScoreLabel, centerX, y, 3);
        int pointW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_Node_Image_W-h", 0);
        // Line thickness is derived from the node size. A node width of 22 gives a thickness base
        // of 8.
        int pointH = pointW * 8 / 22;
        for (int j = 0; j < 4; j++) {
            // True only for j >= 5 - revealCount. A revealCount of n shows the n rightmost points
            // and the n-1 segments between them. A revealCount of 0 or 1 draws no segments.
            if (j > 4 - revealCount) {
                int x1 = i * j + (centerX + gLimN);
                int x2 = i * (j + 1) + (centerX + gLimN);
                // Arrays are read back to front, so index 0 is the rightmost slot and index 4 is
                // the leftmost.
                int v = pointValues[4 - j];
                if (v > 52) {
                    v = 52;
                }
                if (v < 9) {
                    v = androidx.concurrent.futures.a_2.a(v, graphH, 9, yMarks0);
                } else {
                    v -= 9;
                    // Values 9 through 49 map linearly from yMarks1 to yMarks2. With a graphH2 of
                    // 200, a value of 29 gives yMarks1 + 100. The clamp at 52 lets a value reach
                    // 3/40 of graphH2 past yMarks2.
                    v = v * graphH2 / 40 + yMarks1;
                }
                v += y;
                int v2 = pointValues[4 - (j + 1)];
                if (v2 > 52) {
                    v2 = 52;
                }
                if (v2 < 9) {
                    v2 = androidx.concurrent.futures.a_2.a(v2, graphH, 9, yMarks0);
                } else {
                    v2 -= 9;
                    v2 = v2 * graphH2 / 40 + yMarks1;
                }
                v2 += y;
                int dx = x1 - x2;
                // Both series share the same x endpoints, so dxSq is reused by the second line.
                int dxSq = dx * dx;
                int dy = v - v2;
                int sPL = dy * dy + dxSq;
                // Reduce the squared length below 10000 so the fixed-point square root does not overflow.
                int scL = sPL;
                int scale = 1;
                // The squared length is divided by powers of ten squared. For 250000 the scale
                // becomes 10 and the reduced value is 2500. A value of 10000 or less shifted left
                // by 14 stays within int range.
                for (; scL > 10000; scL = sPL / (scale * scale)) {
                    scale *= 10;
                }
                scL = LayoutMath.scaleThickness(GameApplet.sqrtFixed(scL << 14) >> 14, scale, pointH, dx);
                // dx is x1 - x2, which is negative when the slots run left to right, so the result
                // is made positive.
                if (scL < 0) {
                    scL = -scL;
                }
                Renderer lineRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset lineImage = lineSeries0;
                int lx0 = x1 << 14;
                int ly1 = scL / 2;
                int lx1 = x2 << 14;
                // Draws the segment as a quad whose corners sit half the thickness above and below
                // each endpoint.
                lineRenderer.drawClippedQuad(lineImage, lx0, (v - ly1) << 14, lx1, (v2 - ly1) << 14, lx0,
                        (v + ly1) << 14, lx1, (v2 + ly1) << 14, 0, 0, lineImage.width << 14,
                        lineImage.height << 14, 16777215);
                int vL = lineValues[4 - j];
                if (vL > 52) {
                    vL = 52;
                }
                if (vL < 9) {
                    vL = androidx.concurrent.futures.a_2.a(vL, graphH, 9, yMarks0);
                } else {
                    vL -= 9;
                    vL = vL * graphH2 / 40 + yMarks1;
                }
                int lvl = vL + y;
                int v3 = lineValues[4 - (j + 1)];
                if (v3 > 52) {
                    v3 = 52;
                }
                if (v3 < 9) {
                    v3 = androidx.concurrent.futures.a_2.a(v3, graphH, 9, yMarks0);
                } else {
                    v3 -= 9;
                    v3 = v3 * graphH2 / 40 + yMarks1;
                }
                int lv2 = v3 + y;
                int dy2 = lvl - lv2;
                int sPL2 = dy2 * dy2 + dxSq;
                int scale2 = 1;
                int scL2;
                for (scL2 = sPL2; scL2 > 10000; scL2 = sPL2 / (scale2 * scale2)) {
                    scale2 *= 10;
                }
                int thickness2 = LayoutMath.scaleThickness(GameApplet.sqrtFixed(scL2 << 14) >> 14, scale2, pointH, dx);
                if (thickness2 < 0) {
                    thickness2 = -thickness2;
                }
                Renderer lineRenderer2 = GS60_Android_Main.applet.renderer;
                ImageAsset lineImage2 = lineSeries1;
                int i36 = thickness2 / 2;
                lineRenderer2.drawClippedQuad(lineImage2, lx0, (lvl - i36) << 14, lx1, (lv2 - i36) << 14, lx0,
                        (lvl + i36) << 14, lx1, (lv2 + i36) << 14, 0, 0, lineImage2.width << 14,
                        lineImage2.height << 14, 16777215);
            }
        }
        // Points are drawn after all segments so they sit on top of the lines. Their reveal rule
        // matches the segments, with k >= 5 - revealCount.
        for (int k = 0; k < 5; k++) {
            if (k >= 5 - revealCount) {
                int halfPoint = pointW / 2;
                // Left edge of a pointW-sized square centred on the slot.
                int sx0 = i * k + (centerX + gLimN) - halfPoint;
                int v4 = pointValues[4 - k];
                if (v4 > 52) {
                    v4 = 52;
                }
                if (v4 < 9) {
                    v4 = androidx.concurrent.futures.a_2.a(v4, graphH, 9, yMarks0);
                } else {
                    v4 -= 9;
                    v4 = v4 * graphH2 / 40 + yMarks1;
                }
                int sy02 = v4 + y - halfPoint;
                Renderer pointRenderer = GS60_Android_Main.applet.renderer;
                ImageAsset pointImage = headerImage2;
                int u0 = sx0 << 14;
                int v1 = sy02 << 14;
                int u1 = (sx0 + pointW) << 14;
                int v2 = (sy02 + pointW) << 14;
                pointRenderer.drawClippedQuad(pointImage, u0, v1, u1, v1, u0, v2, u1, v2, 0, 0,
                        pointImage.width << 14, pointImage.height << 14, 16777215);
                int vLA = lineValues[4 - k];
                if (vLA > 52) {
                    vLA = 52;
                }
                if (vLA < 9) {
                    vLA = androidx.concurrent.futures.a_2.a(vLA, graphH, 9, yMarks0);
                } else {
                    vLA -= 9;
                    vLA = vLA * graphH2 / 40 + yMarks1;
                }
                int vLA2 = vLA + y - halfPoint;
                Renderer pointRenderer2 = GS60_Android_Main.applet.renderer;
                ImageAsset pointImage2 = pointSeries1;
                int dy12 = vLA2 << 14;
                int dy32 = (vLA2 + pointW) << 14;
                pointRenderer2.drawClippedQuad(pointImage2, u0, dy12, u1, dy12, u0, dy32, u1, dy32, 0, 0,
                        pointImage2.width << 14, pointImage2.height << 14, 16777215);
                String[] labels = graphXLabels;
                // Slots with a null label get no x-axis text.
                if (labels[4 - k] != null) {
                    int gXTbH = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel, "Graph_X_Axis_Textboxes", 3);
                    int gXTbY = GS60_Android_Main.applet.animations
                            .getCoord(bestScoreLabel, "Graph_X_Axis_Textboxes", 1) + y;
                    GS60_Android_Main.applet.drawBatch.tint(0, 11490060);
                    // A text box of width size starts at the slot x minus halfSize, which centres
                    // it on the point.
                    GS60_Android_Main.applet.drawTextBox(sx0 + halfPoint - halfSize, gXTbY, size, gXTbH,
                            labels[4 - k], 1);
                }
            }
        }
        if (fillBarFill == null || !fillBarFill.loaded) {
            if (fillBarFill == null) {
                fillBarFill = new ImageAsset();
            }
            fillBarFill.loadImage("/m2_team_details_fillbar_fill.png");
        }
        if (fillBarStroke == null || !fillBarStroke.loaded) {
            if (fillBarStroke == null) {
                fillBarStroke = new ImageAsset();
            }
            fillBarStroke.loadImage("/m2_team_details_fillbar_stroke.png");
        }
        DrawBatch t4w = GS60_Android_Main.applet.drawBatch;
        t4w.tint(0, 11490060);
        int column = columnIndex - 1;
        // The row maximum starts at 0. An all-zero column leaves it at 0, but the attV > 0 check
        // keeps 0 from being passed as the maximum.
        int m = 0;
        for (int row = 0; row < 3; row++) {
            int attempts = cumulativeAttempts[row][column];
            if (attempts > m) {
                m = attempts;
            }
        }
        for (int n = 0; n < 3; n++) {
            int fbX = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4) + centerX;
            int fbY = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4 + 1) + y;
            int fillW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4 + 2);
            int fillH = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Fillbars", n * 4 + 3);
            ImageAsset fill = fillBarFill;
            int fbW = fill.width;
            int fbH = fill.height;
            // Zero-attempt bars get a minimum length of two thirds of the bar height. A height of
            // 36 gives 24, and bars up to 48 take the short-bar path.
            int barLength = fillH * 8 / 12;
            int attV = cumulativeAttempts[n][column];
            if (attV > 0) {
                barLength = gi.x(fillW, barLength, attV, m, barLength);
            }
            int fbColor;
            if (n == 2) {
                fbColor = 11490060;
            } else if (n == 1) {
                fbColor = 16158294;
            } else {
                fbColor = 16494429;
            }
            if (barLength <= fillH * 16 / 12) {
                // Short bars are drawn with their left cap shifted out of a narrowed clip region.
                long totalH = fbW * 4 * fillH / (fbH * 64) + fbX - x - halfSize << 14;
                long scaleL = scaleW;
                GS60_Android_Main.applet.renderer.disableScissor();
                GS60_Android_Main.applet.renderer.setScissor(centerX + ((int) (totalH * scaleL >> 14) >> 14),
                        this.clipY, (int) (scaledSize * scaleL >> 14) >> 14, this.clipHeight, 0);
                // The bar is widened by fbW and shifted left by fbW, and the scissor set above
                // hides the shifted-out part.
                GS60_Android_Main.applet.drawSpriteAlpha(fillBarFill, fbX - fbW, fbY, barLength + fbW,
                        fillH, fbW,
                        fbH,
                        fbW / 3,
                        fbH / 2, 9, fbColor);
                ImageAsset stroke = fillBarStroke;
                int fbStW = stroke.width;
                int fbStH = stroke.height;
                GS60_Android_Main.applet.drawSpriteAlpha(
                        stroke,
                        fbX - fbStW, fbY, barLength + fbStW,
                        fillH, fbStW,
                        fbStH,
                        fbStW / 3,
                        fbStH / 2, 9,
                        16777215);
                GS60_Android_Main.applet.renderer.disableScissor();
                // Restores the clip from the stored clip fields, so those fields must match the
                // clip in force before this call.
                GS60_Android_Main.applet.renderer.setScissor(this.clipX, this.clipY, this.clipWidth,
                        this.clipHeight, 0);
            } else {
                GS60_Android_Main.applet.drawSpriteAlpha(fill, fbX, fbY, barLength, fillH,
                        fbW, fbH,
                        fbW / 3,
                        fbH / 2, 9,
                        fbColor);
                ImageAsset stroke = fillBarStroke;
                int fbStW = stroke.width;
                int fbStH = stroke.height;
                GS60_Android_Main.applet.drawSpriteAlpha(stroke, fbX, fbY, barLength, fillH,
                        fbStW,
                        fbStH,
                        fbStW / 3,
                        fbStH / 2, 9,
                        16777215);
            }
            int fTW = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Textboxes", n * 4 + 2);
            int fTH = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Textboxes", n * 4 + 3);
            int fTY = GS60_Android_Main.applet.animations.getCoord(bestScoreLabel,
                    "Top_Finishes_Textboxes", n * 4 + 1) + y;
            // The buffer is cleared for each row before the count is appended.
            sb.setLength(0);
            // The attempt count is drawn 4 units past the end of its bar.
            GS60_Android_Main.applet.drawTextBox(fbX + barLength + 4, fTY, fTW, fTH,
                    sb.append(cumulativeAttempts[n][column]).toString(), 0);
        }
        GS60_Android_Main.applet.renderer.popMatrix();
        // The matrix has been popped, so the button rectangle is scaled by size/imgW here instead.
        int iBX = LayoutUtil.scaledPosition(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 0,
                size, imgW,
                centerX);
        int iBY = LayoutUtil.scaledPosition(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 1,
                size, imgW, y);
        int iBW = LayoutUtil.scaledSize(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 2,
                size, imgW);
        int iBH = LayoutUtil.scaledSize(GS60_Android_Main.applet.animations, bestScoreLabel,
                "Top_Contributors_Info_Button_Image", 3,
                size, imgW);
        GameApplet applet = GS60_Android_Main.applet;
        applet.drawTile(iBX, iBY, iBW, iBH, iBX, iBY, iBW, iBH, 74005, 50, 0, 0,
                applet.screenHeight * 2,
                0,
                applet.screenHeight2 * 2,
                792);
        if (infoButtonImage2 == null || !infoButtonImage2.loaded) {
            if (infoButtonImage2 == null) {
                infoButtonImage2 = new ImageAsset();
            }
            infoButtonImage2.loadImage("/info_icon_button.png");
        }
        Renderer buttonRenderer = GS60_Android_Main.applet.renderer;
        ImageAsset buttonImage = infoButtonImage2;
        int dx13 = iBX << 14;
        int dy13 = iBY << 14;
        int dx23 = (iBX + iBW) << 14;
        int dy33 = (iBY + iBH) << 14;
        buttonRenderer.drawClippedQuad(buttonImage, dx13, dy13, dx23, dy13, dx13, dy33, dx23, dy33, 0, 0,
                buttonImage.width << 14, buttonImage.height << 14, 16777215);
        GS60_Android_Main.applet.renderer.popMatrix();
    }
}
