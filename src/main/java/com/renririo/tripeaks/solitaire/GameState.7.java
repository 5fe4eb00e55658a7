package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

public final class GameState extends BaseScreen
            {
                /**
                 * cachedValue2 is the base length every size in drawScorePanel is scaled from.
                 * startTime is in whole epoch seconds and is compared with the clock for the
                 * countdown.
                 */
                public int cachedValue2, unitSize, startTime;
                public boolean compact;
                /**
                 * viewMode picks the layout and title: 0 is the team view, 1 the world view, and
                 * any other value the friend view. compact overrides it.
                 */
                public int viewMode;
                public ImageAsset decorImage25, decorImage26, decorImage27, cardImage,
                        decorImage29, decorImage30, decorImage31, decorImage32,
                        badgeImage2, arrowImage, flagStrokeImage,
                        windowFillImage2;
                public boolean active3;
                public final int[] cardIndexes, cardWidths, rowHeights, cardHeights, bestIndex;
                public final int[][] cardGrid;
                public final long[] cardKeys2, bestKey;
                public final short[][] altIconTable;
                /**
                 * alpha is the countdown length in seconds; the time elapsed since startTime is
                 * subtracted from it.
                 */
                public int activeIndex2, alpha;
                public BaseScreen owner;

    // Draw corners are passed in 18.14 fixed point. The aspect ratio is 2.14 fixed point; 22937 is about 1.4.
    public final void drawScorePanel(int a_x, int pad, int a_w)
    {
        // The compact view draws one pair of decor images placed from windowFillImage2's width.
        // Otherwise the corner art follows viewMode. After either, the title pill is always drawn,
        // plus the countdown for the weekly tournament.
        if (compact) {
            // Each asset is loaded lazily. It is created once when null, and loadImage is retried
            // on every draw until isLoaded reports true, so a load that has not finished is simply
            // attempted again next frame.
            ImageAsset image = this.decorImage27;
            if (image == null || !image.isLoaded()) {
                if (this.decorImage27 == null) {
                    this.decorImage27 = new ImageAsset();
                }
                this.decorImage27.loadImage("/m2_decor_27.png");
            }
            image = this.cardImage;
            if (image == null || !image.isLoaded()) {
                if (this.cardImage == null) {
                    this.cardImage = new ImageAsset();
                }
                this.cardImage.loadImage("/m2_decor_28.png");
            }
            // Offsets here are thousandths of windowFillImage2's width, which must already be set.
            // A 1000-wide fill puts the left decor 20 right of a_x and 55 above pad.
            int leftX = windowFillImage2.getWidth() * 20 / 1000 + a_x;
            int leftY = pad - windowFillImage2.getWidth() * 55 / 1000;
            int leftSrcW = this.decorImage27.getWidth();
            int leftSrcH = this.decorImage27.getHeight();
            GameApplet applet = GS60_Android_Main.applet;
            int screenHeight = applet.screenHeight;
            int screenHeight2 = applet.screenHeight2;
            int leftUnits;
            if (screenHeight < screenHeight2) {
                int units = cachedValue2 * 70;
                // This divides the larger side by the smaller, so the ratio is at least 16384
                // (1.0) in either orientation. Both screen heights must be nonzero.
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                int factor = applet.frameCounter;
                // The size is cut to whole steps before it is multiplied back. With cachedValue2
                // 1000 and frameCounter 2, 70000 / (1590 / 2) = 88 and leftW = 88 * 2 / 2 = 88.
                // frameCounter must be at least 1, or the halved divisor is zero and the division
                // throws.
                leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
            } else {
                int units = cachedValue2 * 90;
                leftUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
            }
            int leftW = leftUnits * applet.frameCounter / 2;
            // The height follows the source aspect ratio from the chosen width: a 200 x 100 source
            // drawn 88 wide gets 44. A zero source width throws ArithmeticException.
            int leftH = leftSrcH * leftW / leftSrcW;
            Renderer renderer = applet.renderer;
            int leftX0 = leftX << 14;
            int leftY0 = leftY << 14;
            // Addition binds tighter than the shift, so this is (leftX + leftW) << 14. Any
            // coordinate outside about plus or minus 131071 overflows the int once shifted.
            int leftX1 = leftX + leftW << 14;
            int leftY1 = leftY + leftH << 14;
            // The corners go top-left, top-right, bottom-left, bottom-right, followed by the full
            // source rectangle in the same fixed point. The whole image is stretched axis-aligned
            // into the box.
            renderer.drawAt(this.decorImage27, leftX0, leftY0, leftX1, leftY0, leftX0, leftY1, leftX1, leftY1, 0, 0,
                    leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
            int rightSrcW = this.cardImage.getWidth();
            int rightSrcH = this.cardImage.getHeight();
            applet = GS60_Android_Main.applet;
            screenHeight = applet.screenHeight;
            screenHeight2 = applet.screenHeight2;
            int rightUnits;
            if (screenHeight < screenHeight2) {
                int units = cachedValue2 * 70;
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                int factor = applet.frameCounter;
                rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
            } else {
                int units = cachedValue2 * 90;
                rightUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
            }
            int rightW = rightUnits * applet.frameCounter / 2;
            int rightH = rightSrcH * rightW / rightSrcW;
            // The right decor is placed so its right edge sits 50 thousandths of the fill width
            // inside a_x + a_w. It rises 105 thousandths above pad, against 55 on the left.
            int rightX = a_x + a_w - rightW - windowFillImage2.getWidth() * 50 / 1000;
            int rightY = pad - windowFillImage2.getWidth() * 105 / 1000;
            renderer = GS60_Android_Main.applet.renderer;
            int rightX0 = rightX << 14;
            int rightY0 = rightY << 14;
            int rightX1 = rightX + rightW << 14;
            int rightY1 = rightY + rightH << 14;
            renderer.drawAt(this.cardImage, rightX0, rightY0, rightX1, rightY0, rightX0, rightY1, rightX1, rightY1, 0, 0,
                    rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
        } else {
            int mode = this.viewMode;
            if (mode == 0) {
                GameApplet applet = GS60_Android_Main.applet;
                // The team view draws corner art only when screenHeight is not below
                // screenHeight2. Otherwise only the title pill further down is drawn.
                if (applet.screenHeight >= applet.screenHeight2) {
                    ImageAsset image = this.decorImage29;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage29 == null) {
                            this.decorImage29 = new ImageAsset();
                        }
                        this.decorImage29.loadImage("/m2_decor_29.png");
                    }
                    image = this.decorImage30;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage30 == null) {
                            this.decorImage30 = new ImageAsset();
                        }
                        this.decorImage30.loadImage("/m2_decor_30.png");
                    }
                    image = this.decorImage31;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage31 == null) {
                            this.decorImage31 = new ImageAsset();
                        }
                        this.decorImage31.loadImage("/m2_decor_31.png");
                    }
                    image = this.decorImage32;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage32 == null) {
                            this.decorImage32 = new ImageAsset();
                        }
                        this.decorImage32.loadImage("/m2_decor_32.png");
                    }
                    applet = GS60_Android_Main.applet;
                    int screenHeight = applet.screenHeight;
                    int screenHeight2 = applet.screenHeight2;
                    int marginUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 10;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        marginUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 10;
                        marginUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                    }
                    int leftX = gi.b(marginUnits, applet.frameCounter, 2, a_x);
                    int leftSrcW = this.decorImage29.getWidth();
                    int leftSrcH = this.decorImage29.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int leftUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 110;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 131;
                        leftUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                    }
                    int leftW = leftUnits * applet.frameCounter / 2;
                    int leftH = leftSrcH * leftW / leftSrcW;
                    Renderer renderer = applet.renderer;
                    int leftX0 = leftX << 14;
                    int leftY0 = pad << 14;
                    int leftX1 = leftX + leftW << 14;
                    int leftY1 = pad + leftH << 14;
                    renderer.drawAt(this.decorImage29, leftX0, leftY0, leftX1, leftY0, leftX0, leftY1, leftX1, leftY1, 0, 0,
                            leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int unit = cachedValue2;
                    int offsetUnits;
                    int offsetDivisor;
                    if (screenHeight < screenHeight2) {
                        offsetUnits = unit * 656;
                        offsetDivisor = (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                                ? applet.frameCounter * 795
                                : applet.frameCounter * 765;
                    } else {
                        offsetUnits = unit * 875;
                        offsetDivisor = applet.frameCounter * 996;
                    }
                    // This uses the same truncating scale as the corner sizes, on 656 units in
                    // portrait or 875 in landscape.
                    int offsetX = offsetUnits / (offsetDivisor / 2);
                    int offsetFactor = applet.frameCounter;
                    int rightX = androidx.concurrent.futures.a_2.a(offsetX, offsetFactor, 2, a_x);
                    int rightY = androidx.concurrent.futures.a_2.a(screenHeight < screenHeight2
                            ? cachedValue2 * 3 / (((screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                            ? offsetFactor * 795 : offsetFactor * 765) / 2)
                            : ScaleMath.scaleDivide(offsetFactor, 996, 2, cachedValue2 * 3), offsetFactor, 2, pad);
                    int rightSrcW = this.decorImage30.getWidth();
                    int rightSrcH = this.decorImage30.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int rightUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 110;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 130;
                        rightUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                    }
                    int rightW = rightUnits * applet.frameCounter / 2;
                    int rightH = rightSrcH * rightW / rightSrcW;
                    renderer = applet.renderer;
                    int rightX0 = rightX << 14;
                    int rightY0 = rightY << 14;
                    int rightX1 = rightX + rightW << 14;
                    int rightY1 = rightY + rightH << 14;
                    renderer.drawAt(this.decorImage30, rightX0, rightY0, rightX1, rightY0, rightX0, rightY1, rightX1, rightY1, 0, 0,
                            rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
                }
            } else if (mode != 1 && mode != 2) {
                // Any viewMode other than 0, 1 or 2 lands here. Its title falls through to "Friend
                // Scores".
                ImageAsset image = this.decorImage27;
                if (image == null || !image.isLoaded()) {
                    if (this.decorImage27 == null) {
                        this.decorImage27 = new ImageAsset();
                    }
                    this.decorImage27.loadImage("/m2_decor_27.png");
                }
                image = this.cardImage;
                if (image == null || !image.isLoaded()) {
                    if (this.cardImage == null) {
                        this.cardImage = new ImageAsset();
                    }
                    this.cardImage.loadImage("/m2_decor_28.png");
                }
                int leftSrcW = this.decorImage27.getWidth();
                int leftSrcH = this.decorImage27.getHeight();
                GameApplet applet = GS60_Android_Main.applet;
                int screenHeight = applet.screenHeight;
                int screenHeight2 = applet.screenHeight2;
                int leftUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 74;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 74;
                    leftUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                }
                int leftW = leftUnits * applet.frameCounter / 2;
                int leftH = leftSrcH * leftW / leftSrcW;
                Renderer renderer = applet.renderer;
                int leftX0 = a_x << 14;
                // Both corner images and, in landscape, the inner pair share this top edge. Only
                // their scaled heights differ.
                int topY = pad << 14;
                int leftX1 = a_x + leftW << 14;
                int leftY1 = leftH + pad << 14;
                renderer.drawAt(this.decorImage27, leftX0, topY, leftX1, topY, leftX0, leftY1, leftX1, leftY1, 0, 0,
                        leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
                int rightSrcW = this.cardImage.getWidth();
                int rightSrcH = this.cardImage.getHeight();
                applet = GS60_Android_Main.applet;
                screenHeight = applet.screenHeight;
                screenHeight2 = applet.screenHeight2;
                int rightUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 63;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 63;
                    rightUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                }
                int rightW = rightUnits * applet.frameCounter / 2;
                int rightH = rightSrcH * rightW / rightSrcW;
                int rightEdge = a_x + a_w;
                // The image is right-aligned, so it ends exactly at a_x + a_w whatever its scaled
                // width.
                int rightX = rightEdge - rightW;
                renderer = applet.renderer;
                int rightX0 = rightX << 14;
                int rightX1 = rightX + rightW << 14;
                int rightY1 = rightH + pad << 14;
                renderer.drawAt(this.cardImage, rightX0, topY, rightX1, topY, rightX0, rightY1, rightX1, rightY1, 0, 0,
                        rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
                applet = GS60_Android_Main.applet;
                // The inner pair is added only when screenHeight is not below screenHeight2.
                if (applet.screenHeight >= applet.screenHeight2) {
                    image = this.decorImage31;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage31 == null) {
                            this.decorImage31 = new ImageAsset();
                        }
                        this.decorImage31.loadImage("/m2_decor_31.png");
                    }
                    image = this.decorImage32;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage32 == null) {
                            this.decorImage32 = new ImageAsset();
                        }
                        this.decorImage32.loadImage("/m2_decor_32.png");
                    }
                    int innerFactor = GS60_Android_Main.applet.frameCounter;
                    // Inner offsets always use the 996 divisor with no aspect check. With
                    // cachedValue2 1000 and frameCounter 2, 120000 / 996 = 120, then 120 * 2 / 2 =
                    // 120 to the right of a_x.
                    int innerLeftX = cachedValue2 * 120 / (innerFactor * 996 / 2) * innerFactor / 2 + a_x;
                    int innerLeftSrcW = this.decorImage27.getWidth();
                    int innerLeftSrcH = this.decorImage27.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerLeftUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 74;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerLeftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 74;
                        innerLeftUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                    }
                    int innerLeftW = innerLeftUnits * applet.frameCounter / 2;
                    int innerLeftH = innerLeftSrcH * innerLeftW / innerLeftSrcW;
                    renderer = applet.renderer;
                    int innerLeftX0 = innerLeftX << 14;
                    int innerLeftX1 = innerLeftX + innerLeftW << 14;
                    int innerLeftY1 = pad + innerLeftH << 14;
                    renderer.drawAt(this.decorImage27, innerLeftX0, topY, innerLeftX1, topY, innerLeftX0, innerLeftY1, innerLeftX1, innerLeftY1, 0, 0,
                            innerLeftSrcW << 14, innerLeftSrcH << 14, findActiveRank(32));
                    innerFactor = GS60_Android_Main.applet.frameCounter;
                    // This is measured inward from the same right edge as the outer right image.
                    int innerRightX = rightEdge - cachedValue2 * 176 / (innerFactor * 996 / 2) * innerFactor / 2;
                    int innerRightSrcW = this.cardImage.getWidth();
                    int innerRightSrcH = this.cardImage.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerRightUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 63;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerRightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 63;
                        innerRightUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                    }
                    int innerRightW = innerRightUnits * applet.frameCounter / 2;
                    int innerRightH = innerRightSrcH * innerRightW / innerRightSrcW;
                    renderer = applet.renderer;
                    int innerRightX0 = innerRightX << 14;
                    int innerRightX1 = innerRightX + innerRightW << 14;
                    int innerRightY1 = innerRightH + pad << 14;
                    renderer.drawAt(this.cardImage, innerRightX0, topY, innerRightX1, topY, innerRightX0, innerRightY1, innerRightX1, innerRightY1, 0, 0,
                            innerRightSrcW << 14, innerRightSrcH << 14, findActiveRank(32));
                }
            } else {
                // Modes 1 and 2 share this layout and differ only in their title text.
                ImageAsset image = this.decorImage25;
                if (image == null || !image.isLoaded()) {
                    if (this.decorImage25 == null) {
                        this.decorImage25 = new ImageAsset();
                    }
                    this.decorImage25.loadImage("/m2_decor_25.png");
                }
                image = decorImage26;
                if (image == null || !image.isLoaded()) {
                    if (decorImage26 == null) {
                        decorImage26 = new ImageAsset();
                    }
                    decorImage26.loadImage("/m2_decor_26.png");
                }
                int leftSrcW = this.decorImage25.getWidth();
                int leftSrcH = this.decorImage25.getHeight();
                GameApplet applet = GS60_Android_Main.applet;
                int screenHeight = applet.screenHeight;
                int screenHeight2 = applet.screenHeight2;
                int leftUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 90;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    leftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 90;
                    leftUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                }
                int leftW = leftUnits * applet.frameCounter / 2;
                int leftH = leftSrcH * leftW / leftSrcW;
                Renderer renderer = applet.renderer;
                int leftX0 = a_x << 14;
                int topY = pad << 14;
                int leftX1 = leftW + a_x << 14;
                int leftY1 = leftH + pad << 14;
                renderer.drawAt(this.decorImage25, leftX0, topY, leftX1, topY, leftX0, leftY1, leftX1, leftY1, 0, 0,
                        leftSrcW << 14, leftSrcH << 14, findActiveRank(32));
                int rightSrcW = decorImage26.getWidth();
                int rightSrcH = decorImage26.getHeight();
                applet = GS60_Android_Main.applet;
                screenHeight = applet.screenHeight;
                screenHeight2 = applet.screenHeight2;
                int rightUnits;
                if (screenHeight < screenHeight2) {
                    int units = cachedValue2 * 100;
                    int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                    int factor = applet.frameCounter;
                    rightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                } else {
                    int units = cachedValue2 * 100;
                    rightUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                }
                int rightW = rightUnits * applet.frameCounter / 2;
                int rightH = rightSrcH * rightW / rightSrcW;
                int rightEdge = a_x + a_w;
                int rightX = rightEdge - rightW;
                renderer = applet.renderer;
                int rightX0 = rightX << 14;
                int rightX1 = rightX + rightW << 14;
                int rightY1 = rightH + pad << 14;
                renderer.drawAt(decorImage26, rightX0, topY, rightX1, topY, rightX0, rightY1, rightX1, rightY1, 0, 0,
                        rightSrcW << 14, rightSrcH << 14, findActiveRank(32));
                applet = GS60_Android_Main.applet;
                if (applet.screenHeight >= applet.screenHeight2) {
                    image = this.decorImage31;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage31 == null) {
                            this.decorImage31 = new ImageAsset();
                        }
                        this.decorImage31.loadImage("/m2_decor_31.png");
                    }
                    image = this.decorImage32;
                    if (image == null || !image.isLoaded()) {
                        if (this.decorImage32 == null) {
                            this.decorImage32 = new ImageAsset();
                        }
                        this.decorImage32.loadImage("/m2_decor_32.png");
                    }
                    int innerFactor = GS60_Android_Main.applet.frameCounter;
                    // The inner left image sits 165 units in from a_x, and the inner right one 219
                    // units in from rightEdge. Both use the fixed 996 divisor.
                    int innerLeftX = cachedValue2 * 165 / (innerFactor * 996 / 2) * innerFactor / 2 + a_x;
                    int innerLeftSrcW = this.decorImage31.getWidth();
                    int innerLeftSrcH = this.decorImage31.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerLeftUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 68;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerLeftUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 68;
                        innerLeftUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                    }
                    int innerLeftW = innerLeftUnits * applet.frameCounter / 2;
                    int innerLeftH = innerLeftSrcH * innerLeftW / innerLeftSrcW;
                    renderer = applet.renderer;
                    int innerLeftX0 = innerLeftX << 14;
                    int innerLeftX1 = innerLeftX + innerLeftW << 14;
                    int innerLeftY1 = pad + innerLeftH << 14;
                    renderer.drawAt(this.decorImage31, innerLeftX0, topY, innerLeftX1, topY, innerLeftX0, innerLeftY1, innerLeftX1, innerLeftY1, 0, 0,
                            innerLeftSrcW << 14, innerLeftSrcH << 14, findActiveRank(32));
                    innerFactor = GS60_Android_Main.applet.frameCounter;
                    // The offset is subtracted from rightEdge, so this is where the image starts
                    // and it extends back toward rightEdge.
                    int innerRightX = rightEdge - cachedValue2 * 219 / (innerFactor * 996 / 2) * innerFactor / 2;
                    int innerRightSrcW = this.decorImage32.getWidth();
                    int innerRightSrcH = this.decorImage32.getHeight();
                    applet = GS60_Android_Main.applet;
                    screenHeight = applet.screenHeight;
                    screenHeight2 = applet.screenHeight2;
                    int innerRightUnits;
                    if (screenHeight < screenHeight2) {
                        int units = cachedValue2 * 43;
                        int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2;
                        int factor = applet.frameCounter;
                        innerRightUnits = units / ((aspect <= 22937 ? factor * 795 : factor * 765) / 2);
                    } else {
                        int units = cachedValue2 * 43;
                        innerRightUnits = ScaleMath.scaleDivide(applet.frameCounter, 996, 2, units);
                    }
                    int innerRightW = innerRightUnits * applet.frameCounter / 2;
                    int innerRightH = innerRightSrcH * innerRightW / innerRightSrcW;
                    renderer = applet.renderer;
                    int innerRightX0 = innerRightX << 14;
                    int innerRightX1 = innerRightX + innerRightW << 14;
                    int innerRightY1 = innerRightH + pad << 14;
                    renderer.drawAt(this.decorImage32, innerRightX0, topY, innerRightX1, topY, innerRightX0, innerRightY1, innerRightX1, innerRightY1, 0, 0,
                            innerRightSrcW << 14, innerRightSrcH << 14, findActiveRank(32));
                }
            }
        }
        // The title pill is drawn after the corner art in every mode and orientation. This block
        // re-reads the screen sizes for its own layout.
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenHeight2 = applet.screenHeight2;
        int unit = cachedValue2;
        int titleUnits;
        int titleDivisor;
        if (screenHeight < screenHeight2) {
            titleUnits = unit * 28;
            titleDivisor = (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                    ? applet.frameCounter * 795 : applet.frameCounter * 765;
        } else {
            titleUnits = unit * 17;
            titleDivisor = applet.frameCounter * 996;
        }
        // In landscape, cachedValue2 1000 and frameCounter 2 give 17000 / 996 = 17, then
        // titleHeight = 17 * 2 / 2 = 17.
        int titleScaled = titleUnits / (titleDivisor / 2);
        int scale = applet.frameCounter;
        int titleHeight = titleScaled * scale / 2;
        int mode = this.viewMode;
        int panelHeight;
        // Only the non-compact team view gets a panel height scaled from cachedValue2 (78 units).
        // Every other view derives it from pad and titleHeight instead.
        if (mode == 0 && !compact) {
            panelHeight = ScaleMath.scaleDivideMultiply(screenHeight < screenHeight2
                    ? (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937 ? scale * 795 : scale * 765
                    : scale * 996, 2, unit * 78, scale, 2);
        } else {
            panelHeight = -pad - titleHeight;
        }
        int sideUnits;
        int sideDivisor;
        if (screenHeight < screenHeight2) {
            sideUnits = unit * 40;
            sideDivisor = (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937
                    ? scale * 795 : scale * 765;
        } else {
            sideUnits = unit * 129;
            sideDivisor = scale * 996;
        }
        // The margin applies on both sides. The pill starts sideMargin right of a_x and is a_w - 2
        // * sideMargin wide, so it stays centred in the panel.
        int sideMargin = ScaleMath.scaleDivideMultiply(sideDivisor, 2, sideUnits, scale, 2);
        int titleX = a_x + sideMargin;
        int titleY;
        // This placement applies only to the portrait team view with teamMode 1, the case titled
        // "Change Team". All other views place the title from pad and titleHeight.
        if (screenHeight < screenHeight2 && !compact && mode == 0 && applet.teamData.teamMode == 1) {
            titleY = android.support.v4.media.q_2.d(-((screenHeight < screenHeight2
                    ? (screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight : (screenHeight << 14) / screenHeight2) <= 22937 ? -126 : -110 : -109) * scale / 2),
                    panelHeight, 2, pad);
        } else {
            titleY = androidx.concurrent.futures.a_2.a(titleHeight, 20, 1000, pad + titleHeight);
        }
        int color = findActiveRank(31);
        applet.textRenderer.setColor(0, color);
        GameApplet titleApplet = GS60_Android_Main.applet;
        String pillText;
        if (compact) {
            pillText = "Your Previous Scores";
        } else {
            int currentMode = this.viewMode;
            // compact takes precedence over the mode. In viewMode 0 the title reads "Change Team"
            // when teamMode is 1. Mode 1 is "World Scores", and 2 or any other value is "Friend
            // Scores".
            pillText = currentMode == 0 ? currentMode == 0 && titleApplet.teamData.teamMode == 1 ? "Change Team" : "Weekly Team Tournament"
                    : currentMode == 1 ? "World Scores" : "Friend Scores";
        }
        titleApplet.drawTitlePill(titleX, titleY, a_w - sideMargin * 2, panelHeight, pillText, 1);
        if (!compact) {
            int currentMode = this.viewMode;
            // Since currentMode is 0 here, the second clause reduces to teamMode != 1. The
            // countdown therefore appears exactly when the title reads "Weekly Team Tournament",
            // never in the compact view and never for "Change Team".
            if (currentMode == 0 && (currentMode != 0 || GS60_Android_Main.applet.teamData.teamMode != 1)) {
                // Countdown pill for the weekly tournament.
                GameApplet timerApplet = GS60_Android_Main.applet;
                int timerScreenHeight = timerApplet.screenHeight;
                int timerScreenHeight2 = timerApplet.screenHeight2;
                int timerUnit = cachedValue2;
                int timerScaled = timerUnit * 28 / ((timerScreenHeight < timerScreenHeight2
                        ? (timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937
                        ? timerApplet.frameCounter * 795 : timerApplet.frameCounter * 765
                        : timerApplet.frameCounter * 996) / 2);
                int timerFactor = timerApplet.frameCounter;
                int timerHeight = timerScaled * timerFactor / 2;
                // The countdown is 170 units of cachedValue2 wide, on the same aspect-dependent
                // scale as the title.
                int timerWidth = ScaleMath.scaleDivideMultiply(timerScreenHeight < timerScreenHeight2
                        ? (timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937
                        ? timerFactor * 795 : timerFactor * 765
                        : timerFactor * 996, 2, timerUnit * 170, timerFactor, 2);
                int offsetUnits;
                int offsetDivisor;
                if (timerScreenHeight < timerScreenHeight2) {
                    // The gap below the title depends on the aspect ratio in both orientations: 18
                    // or 10 units in portrait, 17 or 16 in landscape.
                    offsetUnits = ((timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937 ? 18 : 10) * timerUnit;
                    offsetDivisor = (timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937
                            ? timerFactor * 795 : timerFactor * 765;
                } else {
                    offsetUnits = ((timerScreenHeight2 > timerScreenHeight ? (timerScreenHeight2 << 14) / timerScreenHeight : (timerScreenHeight << 14) / timerScreenHeight2) <= 22937 ? 17 : 16) * timerUnit;
                    offsetDivisor = timerFactor * 996;
                }
                // This starts from titleY + panelHeight, adds the scaled gap and subtracts half of
                // timerHeight. The gap is therefore measured to the middle of the countdown pill
                // rather than its top.
                int timerY = offsetUnits / (offsetDivisor / 2) * timerFactor / 2 + panelHeight - timerHeight / 2 + titleY;
                // The first argument is the seconds left: alpha minus the whole seconds elapsed
                // since startTime. For example, alpha 3600, startTime 1000 and a clock of 1600
                // give 3000. startTime must use the same (int)(currentTimeMillis / 1000) scale.
                // Nothing here clamps the result, so it goes negative once alpha seconds have
                // passed. The x passed is the horizontal centre of the panel, not its left edge.
                drawTimerPill(alpha - ((int) (System.currentTimeMillis() / 1000L) - startTime), a_w / 2 + a_x, timerY, timerWidth, timerHeight, true);
            }
        }
    }
}
