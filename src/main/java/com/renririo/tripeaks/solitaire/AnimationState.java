package com.renririo.tripeaks.solitaire;

/// <summary>
/// State of an animation instance.
/// </summary>
public final class AnimationState {
    public int totalTime;
    public short sequenceFrame;
    public short sheetSlot = 0;
    public short spriteIdx;
    public short animIndex;
    public short facingIdx;
    public short baseIndex;
    public short boundsWidth;
    public int timeLeft;
    public int scaleRate;
    public int frameDelay;
    public int featureFlags;
    /**
     * Each key array has fixed room for 8 entries; nothing here resizes them.
     */
    public final int[] keyX = new int[8];
    public final int[] keyY = new int[8];
    public final int[] keyAlpha = new int[8];
    public final int[] keyRotation = new int[8];
    public final int[] keyScaleX = new int[8];
    public final int[] keyScaleY = new int[8];
    public int trackCount = 0;
    public JsonNode startNode = null;
    public JsonNode endNode = null;
    public int[] trackingHandle = null;
}
