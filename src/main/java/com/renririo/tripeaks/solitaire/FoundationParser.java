/*
 * Matches saved entries against the current friend list. With mode 0 it copies the first length
 * bytes of source into data, reads the friend count from the deck under its lock, then reads the
 * fd_count chunk and, for each entry, the fd_net and fd_id chunks. Each FB entry is paired with
 * the first not yet matched friend whose id equals it; matched deck positions go into
 * matchedIndices and the rest, in ascending order, into unmatchedIndices.
 */
package com.renririo.tripeaks.solitaire;

public final class FoundationParser {
   public int count;
   public int matchedCount;
   public int[] matchedIndices = null, unmatchedIndices = null;
   public byte[] data;
   public boolean dirty;

   public FoundationParser () {
      this.data = null;
      this.dirty = true;
   }

   public final void parseFoundations (int mode, int length, byte[] source) {
      StringBuffer value = new StringBuffer(32767);
      StringBuffer key = new StringBuffer(1024);
      if (mode == 0) {
         this.data = null;
         this.data = new byte[length];

         for (int i = 0; i < length; ++i) {
            this.data[i] = source[i];
         }

         int friendCount;
         if (GS60_FacebookConnectMgr.isLoggedIn()) {
            GS60_FacebookConnectMgr deck = GS60_Android_Main.applet.cardDeck;
            synchronized (GS60_FacebookConnectMgr.lock) {
               friendCount = deck.count;
            }
         } else {
            friendCount = 0;
         }

         this.count = friendCount;
         // The flag array has at least one slot, so it can be created when there are no friends.
         int size = 1;
         if (friendCount > 0) {
            size = friendCount;
         }

         boolean[] matched = new boolean[size];

         for (int i = 0; i < this.count; ++i) {
            matched[i] = false;
         }

         key.setLength(0);
         // Without an fd_count chunk the method stops here, so matchedCount and both index arrays
         // keep their earlier values while count is already updated.
         if (GS60_Android_Main.applet.readChunkTo("fd_count", source, length, key)) {
            int entries = GameApplet.parseIntOrDefault(0, key);
            this.matchedCount = 0;
            // With no entries the previous matchedIndices array is kept; matchedCount is reset
            // either way.
            if (entries > 0) {
               this.matchedIndices = new int[entries];
            }

            for (int entry = 0; entry < entries; ++entry) {
               key.setLength(0);
               value.setLength(0);
               key.append("fd_net");
               key.append(entry);
               GS60_Android_Main.applet.readChunkTo(key.toString(), source, length, value);
               String network = value.toString();
               key.setLength(0);
               value.setLength(0);
               key.append("fd_id");
               key.append(entry);
               GS60_Android_Main.applet.readChunkTo(key.toString(), source, length, value);
               String id = value.toString();
               // Entries from any other network are read but never matched.
               if (network.compareTo("FB") == 0) {
                  for (int friend = 0; friend < friendCount; ++friend) {
                     if (!matched[friend] && GS60_Android_Main.applet.cardDeck.getFriendId(friend).compareTo(id) == 0) {
                        int[] indices = this.matchedIndices;
                        int matchedSoFar = this.matchedCount;
                        indices[matchedSoFar] = friend;
                        this.matchedCount = matchedSoFar + 1;
                        matched[friend] = true;
                        // The first unmatched deck position with an equal id wins. There is at most one
                        // match per entry, so matchedIndices, sized to entries, never overflows.
                        break;
                     }
                  }
               }
            }

            int unmatched = this.count - this.matchedCount;
            // Example: 5 friends with 2 matched gives an array of 3 positions; when nothing is
            // left unmatched the old array stays.
            if (unmatched > 0) {
               this.unmatchedIndices = new int[unmatched];
               int next = 0;

               for (int i = 0; i < this.count; ++i) {
                  if (!matched[i]) {
                     this.unmatchedIndices[next] = i;
                     ++next;
                  }
               }
            }
         }
      }

   }

   public final void markDirty () {
      this.dirty = true;
   }
}
