package com.renririo.tripeaks.solitaire;

/**
 * Int layout arithmetic used across the screens. Int arithmetic, evaluated left to right, so each
 * division truncates where it stands.
 */
public final class LayoutMath {

    private LayoutMath() {
    }

    /**
     * units / (den / div) * scale / div2. With den = density * 996 (or 795, 765 on tall screens),
     * div = div2 = 2, this turns design units into pixels: scaleUnits(scale * 996, 2, unitSize * 45,
     * scale, 2) is the inline unitSize * 45 / (scale * 996 / 2) * scale / 2.
     */
    public static int scaleUnits(int den, int div, int units, int scale, int div2) {
        return units / (den / div) * scale / div2;
    }

    /**
     * units / (scale * num / den): unitsPerScale(scale, 996, 2, unitSize * 14) is the inline
     * unitSize * 14 / (scale * 996 / 2).
     */
    public static int unitsPerScale(int scale, int num, int den, int units) {
        return units / (scale * num / den);
    }

    /**
     * a * b * c / d, for example a score weight count * points * weight / 16384.
     */
    public static int mulDiv(int a, int b, int c, int d) {
        return a * b * c / d;
    }

    /**
     * base - (size + gap) * count: base less count steps of size + gap. It places the joker
     * button two margins and two buttons in from the right edge, insets a title by pad + offset on
     * both sides, staggers list rows 40 ms apart, and gives the (non-positive) scroll offset that
     * centres a row.
     */
    public static int rowOffset(int size, int gap, int count, int base) {
        return base - (size + gap) * count;
    }

    /**
     * (count * gap + width) * scale: the width of a row of buttons and count gaps, scaled by a
     * 14-bit scale.
     */
    public static int scaledSum(int count, int gap, int width, int scale) {
        return (count * gap + width) * scale;
    }

    /**
     * Entry index of the named coordinate list of an animation (0 x, 1 y, 2 width, 3 height for a
     * box) scaled by size / width, plus base: a place in an animation drawn at size instead of its
     * own width.
     */
    public static int scaledOffset(AnimationPlayer animations, AnimationState animation, String name, int index,
            int size, int width, int base) {
        return animations.getCoord(animation, name, index) * size / width + base;
    }

    /**
     * Entry index of the named coordinate list of an animation scaled by size / width: a length
     * in an animation drawn at size instead of its own width.
     */
    public static int scaledLength(AnimationPlayer animations, AnimationState animation, String name, int index,
            int size, int width) {
        return animations.getCoord(animation, name, index) * size / width;
    }
}
