package com.renririo.tripeaks.solitaire;

/**
 * The screen that counts up a reward (applet.httpHelper): collecting reward kind 5 raises n and
 * starts the count towards targetValue. Mode 21 means it was opened over the play screen.
 */
public final class DailyBonus extends BaseScreen {

    public int mode;
    public int openMode;
    public boolean active;
    public int n;
    public boolean showing;
    public int frame;
    public int offset;
    public int targetValue;

    /** Called in GameRenderer's release pass; nothing is queued in the tree. */
    public final void flushPending() {
    }
}
