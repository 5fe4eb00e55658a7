package com.renririo.tripeaks.solitaire;

/**
 * One loaded .anm sheet (AnimationPlayer.loadSheet): its piece table, the PNG images stored in
 * the file from dataStart on, and the JSON tree with its "Objects". unloadSheets frees the
 * sheets of one group.
 */
public final class AtlasPage {

    public int sheetGroup;
    public String name;
    /** Set from AnimationPlayer.nextSheetId; an animation bound to the sheet keeps it. */
    public short revision;

    public int imageCount;
    /** Byte offset of the first PNG in the file. */
    public int dataStart;
    public ImageAsset[] images;

    /** The piece table; nextIndex chains the pieces of one frame, 0 ends the chain. */
    public short[] imageIndex;
    public short[] trimX;
    public short[] trimY;
    public short[] width;
    public short[] height;
    public short[] offsetX;
    public short[] offsetY;
    public short[] nextIndex;

    public JsonNode root;
    public JsonNode objects;
    /** 1638400 / Shrink, or 16384 without one. */
    public int shrinkScale;
}
