/*
 * Holds eight string slots, each set to null at construction.
 */
package com.renririo.tripeaks.solitaire;

public final class SlotNameTable {
   public final String[] slots = new String[8];

   public SlotNameTable() {
      for(int i = 0; i < 8; ++i) {
         this.slots[i] = null;
      }

   }
}
