package com.renririo.tripeaks.solitaire;

public final class Card {
   public byte type;
   public byte rank;
   public boolean faceUp;
   public int delay;
   public int duration;
   public int pileIndex;
   public int pendingScore;
   public int effectFlags;
   public int startX;
   public boolean startFaceUp;
   public boolean moving;
   public int startY;
   public int x;
   public int y;
   public com.google.common.net.a_2 pendingSound;

   public Card(boolean faceUp, byte rank, byte type) {
      this.reset();
      this.faceUp = faceUp;
      this.type = type;
      this.rank = rank;
   }

   public final boolean isInRange(TriPeaksGameBase layout) {
      // A delay of 0 means the card is not moving; both ends are exclusive, e.g. delay 10 and
      // duration 5 cover frames 11 to 14.
      return this.delay != 0 && layout.animElapsed > this.delay && layout.animElapsed < this.delay + this.duration;
   }

   public final boolean isWild() {
      return this.rank == 15;
   }

   public final void reset() {
      this.faceUp = false;
      this.type = 0;
      this.rank = 0;
      this.pileIndex = -1;
      this.delay = 0;
      this.moving = false;
      this.pendingScore = 0;
      this.effectFlags = 0;
      this.pendingSound = null;
      // 99999 marks a card that has no screen position yet.
      this.x = 99999;
      this.y = 99999;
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
