package com.renririo.tripeaks.solitaire;

public final class Card {
   public byte type;
   public byte rank;
   public boolean faceUp;
   public int rangeStart;
   public int rangeLength;
   public int slot;
   public int stackOffset;
   public int stackDepth;
   public int column;
   public boolean selected;
   public boolean locked;
   public int row;
   public int bestCost;
   public int bestDepth;
   public com.google.common.net.a_2 owner;

   public Card(boolean faceUp, byte rank, byte type) {
      this.reset();
      this.faceUp = faceUp;
      this.type = type;
      this.rank = rank;
   }

   public final boolean isInRange(TriPeaksGameBase layout) {
      // A rangeStart of 0 means no range; both ends are exclusive, e.g. start 10 and length 5
      // cover frames 11 to 14.
      return this.rangeStart != 0 && layout.currentFrame > this.rangeStart && layout.currentFrame < this.rangeStart + this.rangeLength;
   }

   public final boolean isWild() {
      return this.rank == 15;
   }

   public final void reset() {
      this.faceUp = false;
      this.type = 0;
      this.rank = 0;
      this.slot = -1;
      this.rangeStart = 0;
      this.locked = false;
      this.stackOffset = 0;
      this.stackDepth = 0;
      this.owner = null;
      // 99999 starts above any real cost or depth, so the first candidate found replaces it.
      this.bestCost = 99999;
      this.bestDepth = 99999;
   }

   public final boolean isFlagged() {
      return 2 == this.type || 3 == this.type;
   }

   // Unpacks a card byte: bit 7 face-up, bits 4-5 type minus one, bits 0-3 rank.
   public Card(byte packed) {
      this.reset();
      this.faceUp = (packed & -128) != 0;
      // Masking to bits 4-5 ignores sign extension; e.g. byte 0xA5 gives face up, type 3, rank 5.
      this.type = (byte)(1 + (packed >> 4 & 3));
      this.rank = (byte)(packed & 15);
   }
}
