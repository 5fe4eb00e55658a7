package com.renririo.tripeaks.solitaire;

/**
 * Animated score popup between a start and a target position. next links floaters into a singly
 * linked chain.
 */
public class sCustomSolitaireGameBase$ScoreFloater
{
    final TriPeaksGameBase outer;
    public int starting_x;
    public int starting_y;
    public int target_x;
    public int target_y;
    public int starting_score;
    public int remaining_score;
    public int msec_upcount;
    public int total_msec_for_mode;
    public int color;
    public int mode;
    public boolean ease_out;
    public boolean done;
    public int flags;
    public sCustomSolitaireGameBase$ScoreFloater next;

    public sCustomSolitaireGameBase$ScoreFloater(final TriPeaksGameBase outer) {
        this.outer = outer;
    }
}
