/*
 * Loads language-specific string tables from ".dat" assets and decodes single strings on demand
 * from a bit-packed form, caching each result. initTables must run first to allocate the slot
 * arrays. loadChunk reads a chunk's header and index into per-string bit offsets and lengths.
 * getString decodes strings of slot 0 through decodeString, which walks a code tree held in the
 * fileData entry named by chunkFlags[0] (loaded by loadFile) while drawing branch bits from the
 * chunk. loadChunk and decodeString share one bitStream, so each overwrites the other's read
 * position. loadDefaultLocale switches the language code to "eng" and reloads whatever file and
 * chunks were loaded before, by their saved names.
 */
package com.renririo.tripeaks.solitaire;

public final class CompressedTextLoader
{
    /**
     * Per slot, the index into fileData of the code tree used to decode that slot's strings.
     */
    public short[] chunkFlags;
    public String[] fileNames;
    public byte[][] fileData;
    public short[] chunkCounts;
    /**
     * Per slot and string, the absolute bit position of the string's encoded bits within
     * chunkData.
     */
    public int[][] stringOffsets;
    public byte[][] chunkData;
    /**
     * Lengths read from the index; decodeString uses them only as a StringBuffer capacity, since a
     * zero character ends each string.
     */
    public short[][] stringLengths;
    /**
     * Filled lazily by getString; loadChunk resets every entry to null.
     */
    public String[][] stringCache;
    public String[] names;
    public String languageCode;
    /**
     * One reader reused by loadChunk for the index and by decodeString for string bits, so its
     * position is never kept between calls.
     */
    public final InputQueue bitStream;
    
    public CompressedTextLoader() {
        this.bitStream = new InputQueue();
    }
    
    public final void appendString(final StringBuffer sb, final int id) {
        sb.append(this.getString(id));
    }
    
    public final String getString(final int id) {
        // A slot left empty (its table missing, count 0) answers empty strings.
        if (this.chunkCounts[0] == 0) {
            return "";
        }
        if (this.stringCache[0][id] == null) {
            this.stringCache[0][id] = this.decodeString(id);
        }
        return this.stringCache[0][id];
    }
    
    /**
     * Two readers work together: bitStream supplies one encoded bit per branch, and the applet's
     * inputQueue walks the tree. Every tree node is a 1-bit leaf flag plus a symbolBits-wide
     * field, so a subtree of n nodes takes n * (symbolBits + 1) bits. On bit 1 the field holds the
     * left subtree's node count and the whole subtree is skipped (with symbolBits 8 and a count of
     * 3, that is 27 bits); on bit 0 only the field is skipped, entering the left subtree.
     */
    public final String decodeString(final int id) {
        // The tree buffer is stored on the applet, and inputQueue below reads from it.
        GS60_Android_Main.applet.buffer = this.fileData[this.chunkFlags[0]];
        final byte[] data = this.chunkData[0];
        final InputQueue bitStream = this.bitStream;
        bitStream.setData(data);
        // the stored offset packs a byte position and a bit position
        bitStream.byteOffset = this.stringOffsets[0][id] >> 3;
        bitStream.bitOffset = (this.stringOffsets[0][id] & 7);
        final GameApplet applet = GS60_Android_Main.applet;
        final int length = this.stringLengths[0][id];
        final StringBuffer sb = new StringBuffer(length);
        final InputQueue inputQueue = applet.inputQueue;
        inputQueue.setData(applet.buffer);
        // The tree starts with a 10-bit symbol width.
        final int symbolBits = inputQueue.readBits(10);
        char c;
        do {
            // walk the code tree from its root, taking one encoded bit per branch
            inputQueue.byteOffset = 1;
            inputQueue.bitOffset = 2;
            while (inputQueue.readBits(1) == 0) {
                if (bitStream.readBits(1) != 0) {
                    inputQueue.skipBits(inputQueue.readBits(symbolBits) * (symbolBits + 1));
                }
                else {
                    inputQueue.skipBits(symbolBits);
                }
            }
            // A leaf's field is the character itself; a zero character ends the string and is not
            // appended.
            c = (char)inputQueue.readBits(symbolBits);
            if (c != '\0') {
                sb.append(c);
            }
        } while (c != '\0');
        return sb.toString();
    }
    
    /**
     * Two chunk slots but only one file slot are allocated; every slot starts with count 0, so
     * getString answers empty strings until a chunk loads.
     */
    public final void initTables() {
        this.chunkCounts = new short[2];
        this.chunkFlags = new short[1];
        this.fileNames = new String[1];
        this.stringOffsets = new int[2][];
        this.stringLengths = new short[2][];
        this.chunkData = new byte[2][];
        this.stringCache = new String[2][];
        this.names = new String[2];
        this.fileData = new byte[1][];
        for (int i = 0; i < 2; ++i) {
            this.chunkCounts[i] = 0;
            this.stringOffsets[i] = null;
            this.stringLengths[i] = null;
            this.chunkData[i] = null;
            this.stringCache[i] = null;
        }
    }
    
    /**
     * The old buffer is dropped first, so if the asset is missing fileData[0] stays null rather
     * than keeping the previous language's tree.
     */
    public final void loadFile(final String baseName) {
        if (this.fileData[0] != null) {
            this.fileData[0] = null;
            this.fileData[0] = null;
        }
        // The asset name is the base name followed by the current languageCode and ".dat".
        if (!AssetChecker.contains(baseName + this.languageCode + ".dat")) {
            return;
        }
        this.fileNames[0] = baseName;
        this.fileData[0] = AssetChecker.loadBytes(baseName + this.languageCode + ".dat", false);
    }
    
    /**
     * The slot is cleared before the asset check, so a missing asset leaves count 0, which
     * getString treats as empty.
     */
    public final void loadChunk(final int slot, final int flag, final String baseName) {
        this.stringOffsets[slot] = null;
        this.stringLengths[slot] = null;
        this.chunkData[slot] = null;
        this.chunkData[slot] = null;
        if (this.stringCache != null && this.stringCache[slot] != null) {
            this.stringCache[slot] = null;
        }
        this.chunkCounts[slot] = 0;
        if (!AssetChecker.contains(baseName + this.languageCode + ".dat")) {
            return;
        }
        this.names[slot] = baseName;
        this.chunkData[slot] = AssetChecker.loadBytes(baseName + this.languageCode + ".dat", false);
        this.chunkFlags[slot] = (short)flag;
        final byte[] array = this.chunkData[slot];
        final InputQueue bitStream = this.bitStream;
        bitStream.setData(array);
        // The header is three 16-bit fields: string count, offset-field width and length-field
        // width.
        this.chunkCounts[slot] = (short)bitStream.readBits(16);
        this.stringOffsets[slot] = new int[this.chunkCounts[slot]];
        this.stringLengths[slot] = new short[this.chunkCounts[slot]];
        this.stringCache[slot] = new String[this.chunkCounts[slot]];
        final int offsetBits = bitStream.readBits(16);
        final int lengthBits = bitStream.readBits(16);
        // string data starts right after the index table
        int offset = (offsetBits + lengthBits) * this.chunkCounts[slot] + bitStream.getBitPosition();
        for (int i = 0; i < this.chunkCounts[slot]; ++i) {
            this.stringOffsets[slot][i] = offset;
            // Each index entry holds a length and then the bit distance to the next string, so
            // offsets are running sums starting at the data start.
            this.stringLengths[slot][i] = (short)bitStream.readBits(lengthBits);
            offset += bitStream.readBits(offsetBits);
            this.stringCache[slot][i] = null;
        }
    }
    
    /**
     * Only previously loaded entries are reloaded, by their saved names, so the switch keeps the
     * same set of tables.
     */
    public final void loadDefaultLocale() {
        this.languageCode = "eng";
        if (this.fileData[0] != null) {
            GS60_Android_Main.applet.cardPlacer.loadFile(this.fileNames[0]);
        }
        for (int i = 0; i < 2; ++i) {
            if (this.chunkData[i] != null) {
                GS60_Android_Main.applet.cardPlacer.loadChunk(i, this.chunkFlags[i], this.names[i]);
            }
        }
    }
}
