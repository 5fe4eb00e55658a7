/*
 * Bitmap font that loads glyph metrics from a bit-packed asset, measures text with inline {push
 * ...}/{pop} markup, and turns embedded PNG glyph sheets into uploaded images. loadFont must run
 * first: it fills the per-character tables, computes digitWidth and records dataBitOffset, where
 * decodeFrame later resumes reading the same bytes. applyMarkup parses a push tag into colours and
 * a hit-area layer and remembers its start point; a later pop calls draw, which registers the
 * spanned rectangle with the renderer. tint sets the applet's colorScheme to this font and dispose
 * clears it.
 */
package com.renririo.tripeaks.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Graphics {
    /**
     * Number of glyph cells; glyphIds hold indices below it and glyphImages has cellCount slots
     * per frame.
     */
    public int cellCount;
    public short[] glyphIds;
    public short[] glyphOffsetX;
    public short[] glyphOffsetY;
    public short[] glyphAdvance;
    public short[] glyphSourceWidth;
    public short[] glyphSourceHeight;
    /**
     * Set by applyMarkup to the push colour, or to all 24 colour bits when useWhite is on.
     */
    public int shadowColor;
    public int color;
    /**
     * Frame chosen by tint; decodeFrame returns at once unless it is 0.
     */
    public int currentFrame;
    public int frameCount;
    public int[] frameColors;
    public int[] frameShadowColors;
    public boolean[] frameTinted;
    /**
     * Widest advance among '0'..'9', used for every digit when the applet is flipped so numbers
     * keep a fixed width.
     */
    public int digitWidth;
    public boolean useWhite;
    /**
     * Set true when a push tag opens a span; cleared by loadFont and by draw when called with flag
     * false.
     */
    public boolean dirty;
    /**
     * Gap added between visible characters; loadFont starts it at 127 to mark it as not given by
     * the header.
     */
    public int letterSpacing;
    public int firstChar;
    public int lastChar;
    public int charRange;
    /**
     * Byte-aligned bit position where the embedded image data starts, read back by decodeFrame.
     */
    public int dataBitOffset;
    public int height;
    public byte[] data;
    /**
     * -1 means no hit area; otherwise the hs= value minus 8999 once applyMarkup has run.
     */
    public int layerId;
    /**
     * Start point of the current span, recorded by applyMarkup and read by draw.
     */
    public int drawX;
    public int drawY;
    public int tintColor;
    public int padding;
    public ImageAsset[] glyphImages; // cellCount * frameCount entries
    /**
     * Output of parseNumber, read by callers right after each call.
     */
    public int parsedValue;

    /**
     * decodeFrame reads these bytes, so frames not yet decoded cannot be built once they are
     * dropped.
     */
    public final void clearData() {
        try {
            if (this.data != null) {
                this.data = null;
            }
        } catch (Exception e) {
            GS60_Android_Application.Loge("GS60", "***ERROR: Exception Tinting Font");
        }

    }

    /**
     * Sums glyph advances over pattern[start, start + offset), skipping any {...} markup and
     * adding letterSpacing between counted characters. Characters above lastChar use the advance
     * stored at code 63. Example: two glyphs with advances 5 and 6 and spacing 2 give 5 + 6 + 2 =
     * 13.
     */
    public final int measureWidth(final int start, int offset, final String pattern) {
        final GameApplet applet = GS60_Android_Main.applet;
        final boolean flip = applet.flipped;
        int w = 0;
        int trim = 0;
        for (int i = start; i < start + offset; i++) {
            final char c = pattern.charAt(i);
            if (c == '{') {
                // Moves i onto the closing brace (or the range end); the for loop's i++ then steps
                // past it, so tags add no width.
                while (i < start + offset) {
                    if (pattern.charAt(i) == '}') {
                        break;
                    }
                    i++;
                }
            } else {
                if (flip && c >= '0' && c <= '9') {
                    w += this.digitWidth;
                } else {
                    int lookup = c <= this.lastChar ? (c - this.firstChar) : (63 - this.firstChar);
                    w += this.glyphAdvance[lookup];
                }
                trim++;
            }
        }
        if (trim > 1) {
            w += (letterSpacing * (trim - 1));
        }
        return w;
    }

    /**
     * Closes a span opened by applyMarkup: the hit rectangle runs from (drawX, drawY) to (x, y +
     * height) and is registered only when a layer was set. Example: drawX 10 and x 60 give w = 50.
     */
    public final void draw(int x, int y, boolean flag) {
        int layer = layerId;
        if (layer != -1) {
            int w = 0;
            int h = 0;
            int xx = drawX;
            int yy = drawY;
            w = (x - xx);
            h = ((y + height) - yy);
            GameApplet applet = GS60_Android_Main.applet;
            final Renderer renderer = applet.renderer;
            // Converts the renderer's scissor box from screen to world space by undoing the
            // current matrix level's translate and scale and applying the camera offset, then
            // clips the rectangle to it. Example: box left 20 with xx 10 and w 50 gives xx 20 and
            // w 40.
            if (renderer.scissorEnabled) {
                int cX = (int) ((renderer.drawX - renderer.translateXStack[renderer.matrixDepth])
                        / renderer.scaleXStack[renderer.matrixDepth]) + applet.cameraX;
                int cY = (int) ((renderer.drawY - renderer.translateYStack[renderer.matrixDepth])
                        / renderer.scaleYStack[renderer.matrixDepth]) - applet.cameraY;
                int cW = (int) (renderer.drawWidth / renderer.scaleXStack[renderer.matrixDepth]);
                int cH = (int) (renderer.drawHeight / renderer.scaleYStack[renderer.matrixDepth]);
                if (xx < cX) {
                    int iOvershot = cX - xx;
                    xx += iOvershot;
                    w -= iOvershot;
                }
                if (yy < cY) {
                    int iOvershot = cY - yy;
                    yy += iOvershot;
                    h -= iOvershot;
                }
                if (xx + w > cX + cW) {
                    int excess = (xx + w) - (cX + cW);
                    w -= excess;
                }
                if (yy + h > cY + cH) {
                    int excess = (yy + h) - (cY + cH);
                    h -= excess;
                }
            }
            // Clipping leaves a zero or negative size when the span lies outside the box; nothing
            // is registered then.
            if (w > 0 && h > 0) {
                renderer.registerHitArea(xx, yy, w, h, layer, 280);
            }
        }
        // applyMarkup passes false on pop, which ends the span and clears dirty.
        if (!flag) {
            this.dirty = false;
        }
    }

    /**
     * Parses the tag whose '{' is at start and returns where reading continues. {pop} ends the
     * current span through draw unless b is set; {push key=value;...} reads c= (main colour), cf=
     * (focused colour), menu= and hs= pairs until '}'. x and n3 become the span's start point.
     */
    public final int applyMarkup(int start, int x, final String s, final int n3, final boolean b) {
        boolean invert = false;
        boolean end;
        int cursor;
        // After matching "push ", cursor sits on the space, so the loop's first increment lands on
        // the first key.
        if (s.charAt(cursor = start + 1) == 'p' && s.charAt(cursor + 1) == 'u' && s.charAt(cursor + 2) == 's' && s.charAt(cursor + 3) == 'h' && s.charAt(cursor + 4) == ' ') {
            end = false;
            invert = true;
            cursor += 4;
        } else {
            boolean b3;
            // For pop, cursor ends two past the first letter, so the returned value is the index
            // of the closing brace.
            if (s.charAt(cursor = start + 1) == 'p' && s.charAt(cursor + 1) == 'o' && s.charAt(cursor + 2) == 'p' && s.charAt(cursor + 3) == '}') {
                b3 = true;
                end = false;
                cursor += 2;
            } else {
                b3 = false;
                end = false;
            }
            if (b3) {
                end = true;
            }
        }
        if (end) {
            if (!b) {
                this.draw(x, n3, false);
            }
        } else if (invert) {
            this.layerId = -1;
            int color = 0;
            int shadow = 0;
            int menu = -1;
            char c;
            do {
                ++cursor;
                c = s.charAt(cursor);
                if (c == ';') {
                    continue;
                }
                if (c == 'c') {
                    boolean main;
                    int g;
                    final char kind = s.charAt(++cursor);
                    // For c=, kind is '=' and stepping back lets the ++cursor below land on '=';
                    // for cf=, that increment already lands on '='. Either way parseNumber starts
                    // just after '='.
                    if (kind == '=') {
                        --cursor;
                        main = true;
                    } else {
                        // "cf" selects the focused colour, anything else the main one
                        main = kind != 'f';
                    }
                    // Three numbers separated by single characters give r, g, b; each call returns
                    // the index of its terminator, which the next call skips. Example:
                    // "c=255,0,0;" gives (255 << 16) + (0 << 8) + 0 = 16711680 and leaves c on
                    // ';'.
                    g = parseNumber(++cursor, s);
                    final int n9 = this.parsedValue;
                    g = parseNumber(g, s);
                    final int n10 = this.parsedValue;
                    cursor = parseNumber(g, s);
                    final int n11 = this.parsedValue;
                    c = s.charAt(cursor);
                    if (main) {
                        color = ((n9 << 16) + (n10 << 8) + n11);
                    } else {
                        shadow = ((n9 << 16) + (n10 << 8) + n11);
                    }
                } else if (c == 'm' && s.charAt(cursor + 1) == 'e' && s.charAt(cursor + 2) == 'n' && s.charAt(cursor + 3) == 'u' && s.charAt(cursor + 4) == '=') {
                    // cursor + 4 is the '=' of menu=, so parsing begins at the first digit.
                    cursor = parseNumber(cursor + 4, s);
                    menu = this.parsedValue;
                    c = s.charAt(cursor);
                } else {
                    // Unknown keys are skipped one character at a time until hs= or the closing
                    // brace.
                    if (c != 'h' || s.charAt(cursor + 1) != 's' || s.charAt(cursor + 2) != '=') {
                        continue;
                    }
                    cursor = parseNumber(cursor + 2, s);
                    this.layerId = this.parsedValue;
                    c = s.charAt(cursor);
                }
            } while (c != '}');
            this.dirty = true;
            this.drawX = x;
            this.drawY = n3;
            // A set layer stores the menu value in drawBuffer at the raw hs index, then offsets
            // layerId by 8999 and, when it matches focusIndex, swaps in the focused colour.
            if (this.layerId != -1) {
                final GameApplet a2 = GS60_Android_Main.applet;
                a2.drawBuffer[this.layerId] = menu;
                this.layerId -= 8999;
                if (this.layerId == a2.focusIndex) {
                    color = shadow;
                }
            }
            // 16777215 sets all 24 colour bits, so useWhite fonts get that shadow whatever the tag
            // says.
            this.shadowColor = (this.useWhite ? 16777215 : color);
            this.color = color;
        }
        return cursor + 1;
    }

    /**
     * Reads an optionally negative decimal starting one past n2 into parsedValue and returns the
     * index of the first non-digit. '-' counts only as the first character; with no digits the
     * value is 0. The string must hold a non-digit after the number, since charAt past the end
     * throws. Example: n2 on '=' in "=-12;" yields -12 and returns the index of ';'.
     */
    public final int parseNumber(int n2, final String s) {
        this.parsedValue = 0;
        boolean b = true;
        int n3 = 1;
        char c;
        do {
            ++n2;
            c = s.charAt(n2);
            if (c == '-' && b) {
                n3 = -1;
            } else {
                if (c < '0' || c > '9') {
                    break;
                }
                this.parsedValue = this.parsedValue * 10 + (c - '0');
            }
            b = false;
        } while (true);
        this.parsedValue *= n3;
        return n2;
    }

    /**
     * Reads the header and per-character table bit by bit, resets to a single untinted frame and
     * records where the image data begins for decodeFrame.
     */
    public final void loadFont(final String s) {
        this.currentFrame = 0;
        this.letterSpacing = 127;
        this.useWhite = false;
        this.frameCount = 1;
        this.data = AssetChecker.loadBytes(s, false);
        final InputQueue in = new InputQueue();
        in.setData(this.data);
        final int bits1 = in.readBits(8);
        // Version 3 adds a block: its length byte, a flag byte whose 0x2 bit sets useWhite, a
        // signed letter spacing, then the remaining bytes up to that length are skipped.
        if (3 == bits1) {
            final int bits2 = in.readBits(8);
            this.useWhite = ((0x2 & (byte) in.readBits(8)) != 0x0);
            this.letterSpacing = (byte) in.readBits(8);
            for (int i = 2; i < bits2; ++i) {
                in.readBits(8);
            }
        }
        this.height = in.readBits(8);
        final int bits3 = in.readSignedBits(8);
        int bits4 = in.readSignedBits(8);
        this.cellCount = in.readBits(8);
        // Five 4-bit values give the bit widths of the x offset, y offset, advance, source width
        // and source height fields in each character record.
        final int bits5 = in.readBits(4);
        final int bits6 = in.readBits(4);
        final int bits7 = in.readBits(4);
        final int bits8 = in.readBits(4);
        final int bits9 = in.readBits(4);
        // Spacing not given by the header falls back to (12 + height) / 12, using height before
        // padding; height 24 gives 3.
        if (this.letterSpacing == 127) {
            this.letterSpacing = (12 + this.height) / 12;
        }
        int frameBits;
        // frameBits is the smallest width, at least 1, whose range covers cellCount; 5 cells need
        // 3 bits.
        for (frameBits = 1; (1 << frameBits) < this.cellCount; ++frameBits) {
        }
        this.firstChar = in.readBits(8);
        this.lastChar = in.readBits(8);
        this.charRange = this.lastChar - this.firstChar + 1;
        this.glyphIds = new short[this.charRange];
        this.glyphOffsetX = new short[this.charRange];
        this.glyphOffsetY = new short[this.charRange];
        this.glyphAdvance = new short[this.charRange];
        this.glyphSourceWidth = new short[this.charRange];
        this.glyphSourceHeight = new short[this.charRange];
        this.frameColors = new int[this.frameCount];
        this.frameShadowColors = new int[this.frameCount];
        this.frameTinted = new boolean[this.frameCount];
        // frameCount was set to 1 above, so only frame 0 exists; it starts untinted with zero
        // colours.
        this.frameColors[0] = 0;
        this.frameShadowColors[0] = 0;
        this.frameTinted[0] = false;
        this.glyphImages = new ImageAsset[this.cellCount * this.frameCount];
        for (int j = 0; j < this.charRange; ++j) {
            // Each character has a presence bit; absent ones keep zero advance, so they add no
            // width.
            if (in.readBits(1) != 0) {
                this.glyphIds[j] = (short) in.readBits(frameBits);
                this.glyphOffsetX[j] = (short) in.readBits(bits5);
                this.glyphOffsetY[j] = (short) in.readBits(bits6);
                this.glyphAdvance[j] = (short) in.readBits(bits7);
                this.glyphSourceWidth[j] = (short) in.readBits(bits8);
                this.glyphSourceHeight[j] = (short) in.readBits(bits9);
            } else {
                this.glyphAdvance[j] = 0;
            }
        }
        // Makes the second signed metric at least three quarters of the first, adding the
        // difference to height as padding. Example: 20 and 10 give 15, so padding is 5 and height
        // grows by 5; the next check compares 20 with 15 * 3 / 4 = 11 and adds nothing.
        final int hWithPad = bits3 * 3 / 4;
        if (bits4 < hWithPad) {
            this.padding = hWithPad - bits4;
            this.height += this.padding;
            bits4 = hWithPad;
        }
        final int descender = bits4 * 3 / 4;
        if (bits3 < descender) {
            this.height += descender - bits3;
        }
        // Image data starts on a byte boundary; decodeFrame splits this offset back into byte and
        // bit parts.
        in.alignToByte();
        this.dataBitOffset = in.getBitPosition();
        this.digitWidth = 0;
        // Digits beyond lastChar use the code 63 entry, as in measureWidth.
        for (char c = '0'; c <= '9'; ++c) {
            final int lookup = (c <= this.lastChar) ? (c - this.firstChar) : (63 - this.firstChar);
            final short w = this.glyphAdvance[lookup];
            if (w > this.digitWidth) {
                this.digitWidth = w;
            }
        }
        this.dirty = false;
    }

    /**
     * Releases what loadFont and decodeFrame built; the applet's colorScheme is cleared first when
     * tint pointed it at this font.
     */
    public final void dispose() {
        final GameApplet applet = GS60_Android_Main.applet;
        if (applet.colorScheme == this) {
            applet.colorScheme = null;
        }
        this.frameColors = null;
        this.frameShadowColors = null;
        this.frameTinted = null;
        this.glyphIds = null;
        this.glyphOffsetX = null;
        this.glyphOffsetY = null;
        this.glyphAdvance = null;
        this.glyphSourceWidth = null;
        this.glyphSourceHeight = null;
        if (this.glyphImages != null) {
            // Each filled slot of the cellCount * frameCount array has its tiles released before
            // the array is dropped.
            for (int i = 0; i < this.cellCount * this.frameCount; ++i) {
                if (this.glyphImages[i] != null) {
                    this.glyphImages[i].releaseTiles();
                }
            }
        }
        this.glyphImages = null;
        this.clearData();
    }

    /**
     * Records tintColor, makes this font the applet's colorScheme and picks, among tinted frames,
     * the one closest to the request. The score is the sum of absolute R, G and B differences,
     * doubled for the main colour and added to the shadow colour's distance from n. Example: frame
     * colour 0xFFFFFF against tint 0xFF0000 scores 2 * (0 + 255 + 255) = 1020 plus the shadow
     * term. With no tinted frame, currentFrame becomes 0; ties keep the earlier frame.
     */
    public final void tint(final int n, final int tintColor) {
        this.tintColor = tintColor;
        GS60_Android_Main.applet.colorScheme = this;
        final int n2 = tintColor >> 16 & 0xFF;
        final int n3 = tintColor >> 8 & 0xFF;
        final int n4 = tintColor & 0xFF;
        final int n5 = n >> 16 & 0xFF;
        final int n6 = n >> 8 & 0xFF;
        final int n7 = n & 0xFF;
        int n8 = 0;
        // Starts above the largest possible score, 2 * 765 + 765 = 2295, so the first tinted frame
        // always wins.
        int n9 = 999999999;
        for (int i = 0; i < this.frameCount; ++i) {
            if (this.frameTinted[i]) {
                final int n10 = this.frameColors[i];
                int n11 = (n10 >> 16 & 0xFF) - n2;
                if (n11 < 0) {
                    n11 = -n11;
                }
                int n12 = (n10 >> 8 & 0xFF) - n3;
                if (n12 < 0) {
                    n12 = -n12;
                }
                int n13 = (n10 & 0xFF) - n4;
                if (n13 < 0) {
                    n13 = -n13;
                }
                final int n14 = n11 + n12 + n13;
                final int n15 = this.frameShadowColors[i];
                int n16 = (n15 >> 16 & 0xFF) - n5;
                if (n16 < 0) {
                    n16 = -n16;
                }
                int n17 = (n15 >> 8 & 0xFF) - n6;
                if (n17 < 0) {
                    n17 = -n17;
                }
                int n18 = (n15 & 0xFF) - n7;
                if (n18 < 0) {
                    n18 = -n18;
                }
                final int n19 = n16 + n17 + n18;
                final int n20 = n14 * 2 + n19;
                if (n20 < n9) {
                    n9 = n20;
                    n8 = i;
                }
            }
        }
        this.currentFrame = n8;
    }

    /**
     * Builds frame 0's glyph images from the PNG data after dataBitOffset, returning at once
     * unless currentFrame is 0 and frameCount is positive. Frame 0 is marked tinted with all 24
     * colour bits and a zero shadow, and currentFrame moves to 1. For each cell it finds the
     * image's end, recolours the palette when needed, decodes with BitmapFactory and uploads the
     * bitmap. Any exception is logged and ends decoding.
     */
    public final void decodeFrame() {
        try {
            final int currentFrame2 = this.currentFrame;
            if (currentFrame2 != 0) {
                return;
            }
            if (currentFrame2 != 0 && this.useWhite) {
                return;
            }
            if (currentFrame2 >= this.frameCount) {
                return;
            }
            ++this.currentFrame;
            this.frameTinted[currentFrame2] = true;
            this.frameColors[currentFrame2] = 16777215;
            this.frameShadowColors[currentFrame2] = 0;
            final InputQueue in = new InputQueue();
            in.setData(this.data);
            // Resumes reading at the byte and bit where loadFont stopped.
            in.byteOffset = this.dataBitOffset >> 3;
            in.bitOffset = (this.dataBitOffset & 7);
            // Slots for frame f start at cellCount * f in glyphImages; here f is 0.
            for (int n = this.cellCount * currentFrame2, i = 0; i < this.cellCount; ++i) {
                new GS60_DynamicImage();
                final int index = n + i;
                if (this.glyphImages[index] != null) {
                    this.glyphImages[index].releaseTiles();
                }
                in.alignToByte();
                this.frameShadowColors[currentFrame2] = 0;
                int n2 = 0;
                // Stops when an earlier frame already used the same colour; frame 0 has no earlier
                // frame, so decoding goes on.
                while (n2 < currentFrame2) {
                    if (this.frameColors[currentFrame2] == this.frameColors[n2]) {
                        break;
                    }
                    ++n2;
                }
                if (n2 != currentFrame2) {
                    return;
                }
                final byte[] data = this.data;
                final int byteOffset = in.byteOffset;
                int n3 = 0;
                int length = 0;
                int first = 0;
                int trnsPos = 0;
                // walk the PNG chunks up to IEND
                if (this.useWhite) {
                    // j starts 16 bytes in, past the 8-byte PNG signature and the first chunk's
                    // length and type, so each check reads a chunk type at data[j-4..j-1] with its
                    // length at data[j-8..j-5]. Later positions come from q_2.C, fed those length
                    // bytes, 12 and j.
                    int j = byteOffset;
                    while (true) {
                        if (j != byteOffset) {
                            final int n4 = (j - 8) + 0;
                            final int n5 = ((data[n4] & 0xFF) << 24) + ((data[n4 + 1] & 0xFF) << 16) + ((data[n4 + 2] & 0xFF) << 8);
                            j = android.support.v4.media.q_2.C(n5, (data[n4 + 3] & 0xFF) << 0, 12, j);
                        } else {
                            j += 16;
                        }
                        // useWhite fonts are not recoloured, so only the end of the image is
                        // looked for.
                        if (73 == data[j - 4] && 69 == data[j - 3] && 78 == data[j - 2] && 68 == data[j - 1]) {
                            n3 = j;
                            break;
                        }
                    }
                } else {
                    int j = byteOffset;
                    while (true) {
                        if (j != byteOffset) {
                            final int n4 = (j - 8) + 0;
                            final int n5 = ((data[n4] & 0xFF) << 24) + ((data[n4 + 1] & 0xFF) << 16) + ((data[n4 + 2] & 0xFF) << 8);
                            j = android.support.v4.media.q_2.C(n5, (data[n4 + 3] & 0xFF) << 0, 12, j);
                        } else {
                            j += 16;
                        }
                        if (73 == data[j - 4] && 69 == data[j - 3] && 78 == data[j - 2] && 68 == data[j - 1]) {
                            n3 = j;
                            break;
                        }
                        // Records the palette chunk's data start and byte length; the next check
                        // records the position of one more chunk type in trnsPos.
                        if (80 == data[j - 4] && 76 == data[j - 3] && 84 == data[j - 2] && 69 == data[j - 1]) {
                            final int n6 = (j - 8) + 0;
                            length = ((data[n6] & 0xFF) << 24) + ((data[n6 + 1] & 0xFF) << 16) + ((data[n6 + 2] & 0xFF) << 8) + ((data[n6 + 3] & 0xFF) << 0);
                            first = j;
                        }
                        if (116 == data[j - 4] && 82 == data[j - 3] && 78 == data[j - 2] && 83 == data[j - 1]) {
                            final int n7 = (j - 8) + 0;
                            final byte b = data[n7 + 0];
                            final byte b2 = data[n7 + 1];
                            final byte b3 = data[n7 + 2];
                            final byte b4 = data[n7 + 3];
                            trnsPos = j;
                        }
                    }
                }
                // image length includes the IEND CRC
                final int n10 = n3 - byteOffset + 4;
                // Palette entries are rewritten only when both chunks were found; each 3-byte
                // entry takes the frame's colour, so 0xFFFFFF writes 255, 255, 255.
                if (first != 0 && trnsPos != 0) {
                    for (int k = 0; k < length; k += 3) {
                        final byte[] data2 = this.data;
                        final int n11 = first + k;
                        final int n12 = this.frameColors[currentFrame2];
                        data2[n11 + 0] = (byte) (n12 >> 16 & 0xFF);
                        data2[n11 + 1] = (byte) (n12 >> 8 & 0xFF);
                        data2[n11 + 2] = (byte) (n12 & 0xFF);
                    }
                    // rewrite the palette chunk's CRC
                    final int n13 = (first - 8) + 0;
                    // The CRC sits right after the palette data, at first + length, and is stored
                    // high byte first, one shifted byte per computeCrc call.
                    final int n14 = ((data[n13] & 0xFF) << 24) + ((data[n13 + 1] & 0xFF) << 16) + ((data[n13 + 2] & 0xFF) << 8) + ((data[n13 + 3] & 0xFF) << 0) + first;
                    final GameApplet instance = GS60_Android_Main.applet;
                    final byte[] data3 = this.data;
                    data3[n14 + 0] = (byte) (instance.computeCrc(n14, first - 4, data3) >> 24);
                    final byte[] data4 = this.data;
                    data4[n14 + 1] = (byte) (instance.computeCrc(n14, first - 4, data4) >> 16);
                    final byte[] data5 = this.data;
                    data5[n14 + 2] = (byte) (instance.computeCrc(n14, first - 4, data5) >> 8);
                    final byte[] data6 = this.data;
                    data6[n14 + 3] = (byte) (instance.computeCrc(n14, first - 4, data6) >> 0);
                }
                // Slots are created when first needed and reused on later decodes.
                if (this.glyphImages[index] == null) {
                    this.glyphImages[index] = new ImageAsset();
                }

                // BitmapFactory returns null for bytes it cannot decode, leaving the slot without
                // an upload.
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(this.data, byteOffset, n10);
                if (decodedBitmap != null) {
                    this.glyphImages[index].uploadBitmap(decodedBitmap);
                }

                // Skips the whole image, IEND CRC included, so the next cell starts at the
                // following embedded image.
                in.skipBits(n10 * 8);
            }
        } catch (Exception ex) {
            GS60_Android_Application.Loge("GS60", "***ERROR: Exception Tinting Font");        }
    }
}
