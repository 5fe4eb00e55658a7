package com.renririo.tripeaks.solitaire;

// Limits that are not yet set start at Integer.MAX_VALUE.
public final class HitBounds {

    public int width;
    public int height;
    public int bottomEdge;
    public int rightEdge;

    public int bestRow;
    public int bestColumn;

    public int firstIndex;
    public int bestDistance;
    public int maxX;
    public int bestRowDefault;
    public int topEdge;
    public int bottomDefault;
    public int minX;
    public int minY;

    public boolean found;
    public EffectTemplate matchedPile;

    /**
     * Limits start at Integer.MAX_VALUE so that any real candidate compares smaller or equal. No
     * match is recorded until found is set and matchedPile is assigned.
     */
    public HitBounds() {
        this.firstIndex = 0;
        this.bestDistance = Integer.MAX_VALUE;
        this.maxX = Integer.MAX_VALUE;
        this.bestRowDefault = Integer.MAX_VALUE;
        this.topEdge = Integer.MAX_VALUE;
        this.bottomDefault = Integer.MAX_VALUE;
        this.minX = Integer.MAX_VALUE;
        this.minY = Integer.MAX_VALUE;
        this.found = false;
        this.matchedPile = null;
    }
}
