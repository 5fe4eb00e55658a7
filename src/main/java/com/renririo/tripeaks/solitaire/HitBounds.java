package com.renririo.tripeaks.solitaire;

// One particle waypoint (a layer of an effect). Values that are not yet set start at Integer.MAX_VALUE.
public final class HitBounds {

    public int redStep;
    public int greenStep;
    public int blueStep;
    public int alphaStep;

    public int scaleStep;
    public int spinStep;

    public int count;
    public int duration;
    public int red;
    public int green;
    public int blue;
    public int alpha;
    public int scale;
    public int spin;

    public boolean colorConstant;
    public EffectTemplate hitEmitter;

    /**
     * The base values start at Integer.MAX_VALUE, which the loader reads as unset and fills from
     * the previous waypoint or a default; the steps are computed afterwards.
     */
    public HitBounds() {
        this.count = 0;
        this.duration = Integer.MAX_VALUE;
        this.red = Integer.MAX_VALUE;
        this.green = Integer.MAX_VALUE;
        this.blue = Integer.MAX_VALUE;
        this.alpha = Integer.MAX_VALUE;
        this.scale = Integer.MAX_VALUE;
        this.spin = Integer.MAX_VALUE;
        this.colorConstant = false;
        this.hitEmitter = null;
    }
}
