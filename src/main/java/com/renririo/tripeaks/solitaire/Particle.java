package com.renririo.tripeaks.solitaire;

/**
 * One live particle of an Effect. Particles are pooled: ParticleManager.bufferPool is the free
 * list, grown 32 at a time, and an Effect chains its live particles through next. A pooled
 * particle keeps its old values until the spawn code sets them again.
 */
public final class Particle {

    public Particle next;

    /** Position and velocity, 14-bit fixed point. */
    public int posX;
    public int posY;
    public int posZ;
    public int velX;
    public int velY;
    public int velZ;

    /** 14-bit fraction of a turn. */
    public int angle;
    /** 14-bit fixed point. */
    public int scale;
    /** Bit 0: the flipbook plays backwards. Bit 1: the particle spins the other way. */
    public int flags;

    /** Flipbook frame and the steps left on it. */
    public int frame;
    public int frameTicks;

    /** Index of the particle waypoint (the template's slots) the particle is in. */
    public int layerIndex;
    /** Steps spent in that waypoint. */
    public int ticks;

    public Particle(Particle next) {
        this.next = next;
    }
}
