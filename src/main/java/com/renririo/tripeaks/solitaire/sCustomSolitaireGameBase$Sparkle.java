package com.renririo.tripeaks.solitaire;

/**
 * Particle with position, velocity and a remaining lifetime, tied to its CardLayout.
 */
public class sCustomSolitaireGameBase$Sparkle
{
    final TriPeaksGameBase outer;
    public int x;
    public int y;
    public int vx;
    public int vy;
    public int remaining_time;
    public boolean uncommitted;

    public sCustomSolitaireGameBase$Sparkle(final TriPeaksGameBase outer) {
        this.outer = outer;
    }
}
