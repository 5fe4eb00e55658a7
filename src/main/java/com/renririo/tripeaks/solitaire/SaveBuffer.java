package com.renririo.tripeaks.solitaire;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;

public final class SaveBuffer {
  public byte[] data;
  public short length;
  public boolean flagged;

  public SaveBuffer(Board board) {
    if (board == null) return;
    // One count byte per pile, the extra state, two bytes for the selected pile and the streak, plus
    // reserveCount * 62. For 2, 7 and 10 that is 124 + 7 + 10 + 2 = 143.
    int capacity = board.reserveCount * 62 + board.pileCount + board.extraStateLength + 2;
    // length is a short, so a capacity above 32767 wraps.
    this.length = (short) capacity;
    byte[] buffer = new byte[capacity];
    board.serialize(buffer);
    this.data = buffer;
    validate();
    flagged = false;
  }

  public final void validate() {
    // Reads every byte of the buffer; the values are not used.
    for (short i = 0; i < length; ++i) {
      byte value = data[i];
    }
  }

  /**
   * Layout: per pile a count byte and its card bytes, then extra state, then selected pile and
   * streak. Counts are signed, so a count above 127 reads no cards.
   */
  public final void unpackInto(Board board) {
    byte[] buffer = data;
    int pos = 0;
    for (int i = 0; i < board.pileCount; ++i) {
      byte count = buffer[pos++];
      CardPile pile = board.piles[i];
      pile.pendingOffset = 0;
      pile.cards.removeAllElements();
      for (int j = 0; j < count; ++j) {
        Card card = new Card(buffer[pos++]);
        pile.pushCards(1, card);
      }
    }
    for (int i = 0; i < board.extraStateLength; ++i) {
      board.extraState[i] = buffer[pos++];
    }
    board.selectedPile = buffer[pos++];
    board.selectedCard = buffer[pos++];
  }

  public final void readFrom(BufferedInputStream input, int stopOffset) {
    byte[] buf = data;
    int limit = length;
    try {
      // The last stopOffset bytes are cleared and not read from the stream.
      if (stopOffset > 0) {
        int start = limit - stopOffset;
        for (int i = start; i < limit; ++i) buf[i] = 0;
        limit = start;
      }
      if (input != null) {
        // Read errors are ignored; the flag is still read and the buffer still validated.
        try {
          input.read(buf, 0, limit);
        } catch (Exception readError) {
        }
      }
      flagged = GS60_Android_Main.applet.readBoolean(input);
    } catch (Exception ioe) {
    }
    validate();
  }

  public final void writeTo(BufferedOutputStream output) {
    try {
      if (output != null) {
        try {
          output.write(data, 0, length);
        } catch (Exception writeError) {
        }
      }
      GS60_Android_Main.applet.writeBoolean(output, flagged);
    } catch (Exception ioe) {
    }
  }
}
