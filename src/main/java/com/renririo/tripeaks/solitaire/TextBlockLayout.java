/*
 * Lays out a vertical stack of count text lines, taken from the parallel arrays styles, imageIds
 * and labels, over a box of the given width, and either draws them or only measures them. A
 * measuring call with b false resets scale and shrinks it so each line fits. A drawing call with b
 * true then applies that stored scale around the box's top centre and returns the scaled total
 * height.
 */
package com.renririo.tripeaks.solitaire;

public final class TextBlockLayout
{
    public int count;
    public int[] styles;
    public int[] imageIds;
    public String[] labels;
    /**
     * 14-bit fixed point, where 16384 means 1.0; it carries the fit from the measuring call to the
     * drawing call.
     */
    public int scale;
    
    // When b is false the lines are only measured and scale (14-bit fixed point) shrinks so each line fits width
    public final int drawTextBlock(final int n, int n2, final int width, final boolean b) {
        if (!b) {
            this.scale = 16384;
        }
        final Renderer renderer = GS60_Android_Main.applet.renderer;
        final int n3 = width / 2 + n;
        final int scale = this.scale;
        // Scales about the point (n + width/2, n2) in 14-bit fixed-point coordinates; paired with
        // popMatrix after the loop.
        renderer.transformAround(scale, scale, (n3 << 14), (n2 << 14), 0);
        int n4 = 0;
        for (int n5 = 0, n6 = n2; n5 < this.count; ++n5) {
            GS60_Android_Main.applet.drawBatch.tint(0, this.imageIds[n5]);
            int n7;
            // Line height is a percentage of width: bit 4 gives 8, bit 8 gives 10, and otherwise
            // 9, so a width of 200 yields 18.
            if ((this.styles[n5] & 0x4) != 0x0) {
                n7 = 8;
            }
            else if ((this.styles[n5] & 0x8) != 0x0) {
                n7 = 10;
            }
            else {
                n7 = 9;
            }
            final int styles = this.styles[n5];
            int n8 = n7 * width / 100;
            if ((styles & 0x2) != 0x0) {
                final GameApplet applet = GS60_Android_Main.applet;
                final String text = this.labels[n5];
                final int screenHeight2 = applet.screenHeight2;
                final int validate = 0;
                final int n9 = 0;
                final int n10 = 1;
                // With style bit 2, the line height becomes whatever drawScaledText returns.
                n8 = applet.drawScaledText(b, text, n3, n6, width, screenHeight2, n9, validate, n10, n8);
            }
            else if (b) {
                final GameApplet applet2 = GS60_Android_Main.applet;
                final String text2 = this.labels[n5];
                final int screenHeight3 = applet2.screenHeight;
                applet2.drawText(n - screenHeight3, n6, screenHeight3 + (screenHeight3 + width), n8, text2, 1);
            }
            else {
                final GameApplet applet3 = GS60_Android_Main.applet;
                final int screenHeight4 = applet3.screenHeight;
                final String s = this.labels[n5];
                final int fitTextWidth = applet3.fitTextWidth(screenHeight4, n8, s);
                // Example: width 200 and a measured 250 give 200*16384/250 = 13107, about 0.8. The
                // smallest ratio over all lines is kept.
                if (fitTextWidth > width) {
                    final int scale2 = width << 14;
                    final int n11 = scale2 / fitTextWidth;
                    if (n11 < this.scale) {
                        this.scale = n11;
                    }
                }
            }
            int n12;
            // Bit 1 adds a gap of 2% of width after the line, counted in the total except after
            // the last line.
            if ((this.styles[n5] & 0x1) != 0x0) {
                n12 = 2;
            }
            else {
                n12 = 0;
            }
            final int n13 = n12 * width / 100;
            n6 += n13 + n8;
            n4 += n8;
            if (n5 < this.count - 1) {
                n4 += n13;
            }
        }
        GS60_Android_Main.applet.renderer.popMatrix();
        // Scales the summed height and converts it back to pixels: 100 at scale 13107 gives
        // 100*13107>>14 = 79.
        return (int)((long)(n4 << 14) * this.scale >> 14) >> 14;
    }
}
