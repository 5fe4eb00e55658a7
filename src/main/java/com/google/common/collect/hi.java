package com.google.common.collect;

import com.renririo.tripeaks.solitaire.Board;
import com.renririo.tripeaks.solitaire.GameApplet;
import com.renririo.tripeaks.solitaire.SaveBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.Vector;

/**
 * The undo stack of a game (com.renririo.tripeaks.solitaire), kept under the name and package
 * its files use. d holds one SaveBuffer snapshot of the board per state, oldest first: the board
 * as dealt, then the board after each move. a is their count.
 */
public final class hi {

    public int a;
    public final Board b;
    public final Vector d;

    /**
     * Starts with one entry, the board as it is now.
     */
    public hi(Board board) {
        this.b = board;
        this.d = new Vector();
        this.d.addElement(new SaveBuffer(board));
        this.a = 1;
    }

    /**
     * Loads the stack that b wrote and puts the board in its newest state. Each entry reads its
     * bytes, except that the last skip bytes are left zero (older saves held smaller boards).
     */
    public final void a(BufferedInputStream in, Board board, int skip) {
        int count = GameApplet.readInt(in);
        this.d.removeAllElements();
        for (int i = 0; i < count; i++) {
            SaveBuffer entry = new SaveBuffer(board);
            entry.readFrom(in, skip);
            this.d.addElement(entry);
        }
        if (this.d.size() == 0) {
            this.d.addElement(new SaveBuffer(board));
        }
        this.a = this.d.size();
        ((SaveBuffer) this.d.lastElement()).unpackInto(board);
    }

    /**
     * Writes the entry count and every entry, oldest first.
     */
    public final void b(BufferedOutputStream out, Board board) {
        int count = this.d.size();
        GameApplet.writeInt(out, count);
        for (int i = 0; i < count; i++) {
            ((SaveBuffer) this.d.elementAt(i)).writeTo(out);
        }
    }

    /**
     * Records the board after a move. The entry's flag is set when the move ended the game.
     */
    public final void c(boolean gameOver) {
        SaveBuffer entry = new SaveBuffer(this.b);
        entry.flagged = gameOver;
        this.d.addElement(entry);
        this.a = this.d.size();
    }

    /**
     * Takes back the last move: drops the newest entry and puts the board back in the state of
     * the one before it. The dealt board is never dropped. Every caller in the game passes false;
     * what true would do is not visible there.
     */
    public final void d(boolean unused) {
        if (this.d.size() > 1) {
            this.d.removeElementAt(this.d.size() - 1);
        }
        this.a = this.d.size();
        ((SaveBuffer) this.d.lastElement()).unpackInto(this.b);
    }
}
