package com.renririo.tripeaks.solitaire;

/**
 * One emitter waypoint of an effect template ("emitter_waypoints"). Values not given hold
 * Integer.MAX_VALUE: templates layered by EffectTemplate.copyInto only copy the set ones, and
 * ParticleManager.getEmitter fills in the defaults or rejects the template.
 */
public final class Stage {

    /** Length of the array this waypoint sits in. */
    public int count = 0;
    /** Steps spent in this waypoint; the last one has 0. */
    public int duration = Integer.MAX_VALUE;
    /** Particles per step, 14-bit fixed point; blended towards the next waypoint's rate. */
    public int spawnRate = Integer.MAX_VALUE;
    /** Chance out of 16384 that a new burst starts when the last one ends. */
    public int burstChance = Integer.MAX_VALUE;
    /** Steps a burst lasts: at least burstDurationMin, plus a random part below burstDurationInc. */
    public int burstDurationMin = Integer.MAX_VALUE;
    public int burstDurationInc = Integer.MAX_VALUE;
}
