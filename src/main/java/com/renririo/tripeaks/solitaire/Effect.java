package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/**
 * A particle effect instance. An effect pools its particles and may hold child effects, which
 * are then updated and drawn in its place, and sub-emitters spawned when a particle enters a
 * layer that carries its own template (see {@link #update}).
 *
 * <p>Coordinate conventions:
 * <ul>
 *   <li>The {@link #transform} matrix is 3x4 in 14-bit fixed point: a 3x3 rotation block plus a
 *       translation column (indices 3, 7 and 11). It is set via {@link #setAxis} /
 *       {@link #setMatrix} / {@link #setPosition} and places and orients spawned particles.</li>
 *   <li>Particle positions and velocities carry a 14-bit fractional part. The
 *       {@code 2685821657736338717L} multiplier belongs to the xorshift64* random generator.</li>
 *   <li>Colors are packed {@code 0x00RRGGBB}.</li>
 *   <li>Angles are 14-bit fractions of a turn ({@code 0x4000} = full turn).</li>
 * </ul>
 */
public final class Effect {

    /** Local transform: 3x3 rotation block plus translation column, 14-bit fixed point. */
    public final int[] transform = new int[12];

    /** Intrusive singly-linked list of this effect's live particles. */
    public Particle particles;

    /** Child effects; while non-null, this effect only updates and draws them. */
    public Effect children = null;

    /** Effects spawned when a particle enters a layer with its own template; updated alongside the particles. */
    public Effect subEmitters = null;

    /** Index of the current stage in the definition's {@code entries}. */
    public int stage;

    /** Frames elapsed in {@code stage}; reaching the current stage's {@code duration} advances it. */
    public int stageTime;

    /** Origin passed on to the effects this one spawns. */
    public int originX, originY;

    /** Definition being played. */
    public EffectTemplate def;

    /** Fractional spawn accumulator with a 14-bit fraction; {@code >> 14} is particles created this frame. */
    public int spawnRemainder;

    /** Tint colour components; used instead of the layer colours when {@link #tinted}. */
    public int tintRed, tintGreen, tintBlue;

    /** Random state for this effect's spawning and per-particle jitter. */
    public long randomState;

    /** Frames of spawning left before the spawn timer is rolled again. */
    public int spawnCountdown;

    /** Linked-list link used by the parent's {@code children} / {@code subEmitters} or the pool's free list. */
    public Effect next;

    /** Milliseconds not yet consumed by whole 60 Hz steps. */
    public int timeAccum;

    /** Bit mask; while non-zero, no new particles are spawned. */
    public int suppressMask;

    /** Per-effect seed mixed into {@link #randomState} so pooled effects desynchronize. */
    public int seed;

    /** When set, the stage never advances. */
    public boolean stagesFinite;
    public boolean finished;
    public boolean tinted;

    /** Return this effect and its entire subtree to the global pool free lists. */
    public void release() {
        // Particles go to the shared particle pool. The subtree is released depth-first before
        // this effect joins the effect free list.
        while (particles != null) {
            Particle next = particles.next;
            ParticleManager pm = GS60_Android_Main.applet.affectors;
            particles.next = pm.bufferPool;
            pm.bufferPool = particles;
            particles = next;
        }
        while (children != null) {
            Effect e = children;
            children = e.next;
            e.release();
        }
        while (subEmitters != null) {
            Effect e = subEmitters;
            subEmitters = e.next;
            e.release();
        }
        ParticleManager pm = GS60_Android_Main.applet.affectors;
        next = pm.freeParticles;
        pm.freeParticles = this;
    }

    /** Recompute {@link #spawnCountdown} from the current stage's timing fields. */
    public void resetSpawnTimer() {
        Effect e = children;
        if (e != null) {
            for (; e != null; e = e.next)
                e.resetSpawnTimer();
        } else {
            Stage stg = def.entries[stage];
            spawnCountdown = stg.burstDurationMin + 1;
            // 0x3fff is one short of a whole particle, so the next step's count tips over and
            // spawns at once; a count of 0x0001 gives 0x4000, one particle.
            spawnRemainder = 16383;
            if (stg.burstDurationInc > 1) {
                // Xorshift step that advances the state; the multiply below only scrambles the
                // output and is not stored. Every draw advances randomState, so adding, removing
                // or reordering a draw shifts every later value, including those for later
                // particles and spawn timers.
                long s = randomState;
                s ^= s >> 12;
                s ^= s << 25;
                s ^= s >> 27;
                randomState = s;
                // The delay is burstDurationMin + 1 plus a draw in [0, burstDurationInc). The
                // burstDurationInc > 1 test keeps the modulo off zero, and a range of 1 could only
                // add 0.
                spawnCountdown += ((int) (randomState * 2685821657736338717L) & 0x7fffffff) % stg.burstDurationInc;
            }
        }
    }

    /**
     * Initialize this pooled effect for a fresh spawn and spawn child effects for each of
     * {@code def}'s child slots. {@code seed} is mixed with the system uptime into
     * {@link #randomState} so identical calls don't replay the same particle stream.
     */
    public void init(EffectTemplate def, int originX, int originY, int seed) {
        this.def = def;
        this.originX = originX;
        this.originY = originY;
        this.seed = seed;
        children = null;
        subEmitters = null;
        stage = 0;
        stageTime = 0;
        timeAccum = 0;
        spawnCountdown = 0;
        stagesFinite = def.dirty;
        finished = false;
        particles = null;
        randomState = seed * (int) SystemClock.uptimeMillis();
        spawnRemainder = 0;
        suppressMask = 0;
        tinted = false;
        transform[0] = 0;
        // Default rotation: the first column (the emission axis) is +z, the second +x and the
        // third +y, with zero translation.
        transform[1] = 1 << 14;
        transform[2] = 0; transform[3] = 0; transform[4] = 0; transform[5] = 0;
        transform[6] = 1 << 14; transform[7] = 0; transform[8] = 1 << 14; transform[9] = 0;
        transform[10] = 0; transform[11] = 0;

        // Slots are walked from last to first and pushed on the front, so the children list ends
        // up in slot order.
        int c = def.childCount - 1;
        while (true) {
            if (c < 0)
                break;
            EffectTemplate slot = def.children[c];
            if (slot != null) {
                Effect child = GS60_Android_Main.applet.affectors.obtainEffect(slot, originX, originY);
                if (child != null) {
                    int tintWord = def.childCounts[c];
                    // Integer.MAX_VALUE in childCounts means no tint; any other value is a packed
                    // colour.
                    if (tintWord != Integer.MAX_VALUE)
                        child.setTint(tintWord);
                    child.next = children;
                    children = child;
                }
            }
            c--;
        }
    }

    /**
     * Advance by {@code elapsedMs}. Returns {@code true} when this effect and its whole subtree
     * have finished; the caller then returns it to the pool.
     */
    public boolean update(int elapsedMs) {
        if (children != null) {
            Effect prev = null;
            Effect c = children;
            while (c != null) {
                // Saved before update and pooling, since pushing c onto the free list overwrites
                // c.next.
                Effect next = c.next;
                if (c.update(elapsedMs)) {
                    // Child completed -- unlink and pool it.
                    if (children == c) children = c.next;
                    else prev.next = c.next;
                    ParticleManager pm = GS60_Android_Main.applet.affectors;
                    c.next = pm.freeParticles;
                    pm.freeParticles = c;
                } else {
                    // prev stays the last kept child, so it is null only while c is still the
                    // head.
                    prev = c;
                }
                c = next;
            }
            if (children == null)
                return true;
            // An effect with children returns here and never moves or spawns particles of its own.
            return false;
        } else if (subEmitters != null) {
            Effect prev = null;
            Effect c = subEmitters;
            while (c != null) {
                Effect next = c.next;
                if (c.update(elapsedMs)) {
                    if (subEmitters == c) subEmitters = c.next;
                    else prev.next = c.next;
                    ParticleManager pm = GS60_Android_Main.applet.affectors;
                    c.next = pm.freeParticles;
                    pm.freeParticles = c;
                } else {
                    prev = c;
                }
                c = next;
            }
        }

        timeAccum += elapsedMs;
        // Fixed 60 steps per second: 50 ms gives 50 * 60 / 1000 = 3 steps, while a 10 ms call
        // alone gives 0.
        int steps = (timeAccum * 60) / 1000;
        timeAccum = gi.b(steps, 1000, 60, timeAccum);

        for (int step = 0; step < steps; step++) {
            Particle prev = null;
            Particle p = particles;
            while (p != null) {
                boolean remove = false;
                Particle next = p.next;
                p.posX += p.velX;
                p.posY += p.velY;
                p.posZ += p.velZ;
                // Frames are held def.opacity steps each. frameTicks is reset to opacity - 1 and
                // decremented before the test, so opacity 3 gives 3 steps per frame. A new
                // particle starts at opacity, so its first frame lasts one step longer.
                if (def.zOrder > 0 && --p.frameTicks < 0) {
                    p.frameTicks = def.opacity - 1;
                    if ((p.flags & 1) != 0) {
                        if (--p.frame < 0)
                            p.frame = def.zOrder - 1;
                    } else if (++p.frame >= def.zOrder) {
                        p.frame = 0;
                    }
                }
                // Spin per step is (ticks * speed + bestColumn) / 32 in 14-bit turns, so it grows
                // linearly with time in the layer. Bit 2 flips the direction. The angle may leave
                // one turn; draw masks it.
                if ((p.flags & 2) != 0)
                    p.angle -= (p.ticks * def.slots[p.layerIndex].spinStep + def.slots[p.layerIndex].spin) / 32;
                else
                    p.angle += (p.ticks * def.slots[p.layerIndex].spinStep + def.slots[p.layerIndex].spin) / 32;

                for (int k = 0; k < def.keyCount; k++) {
                    Modifier km = def.keys[k];
                    // Strength is scaled by the template's 14-bit value for this key: amount 0x800
                    // with value 0x2000 gives 0x400.
                    int value = (int) ((long) km.amount * def.values[k] >> 14);
                    switch (km.kind) {
                        case 0: // acceleration along y
                            p.velY += value;
                            break;
                        case 1: // drag on all velocity components
                            // Keeps (16384 - value) / 16384 of each component per step; value
                            // 0x400 keeps 15/16.
                            p.velX = (int) ((long) p.velX * ((1 << 14) - value) >> 14);
                            p.velY = (int) ((long) p.velY * ((1 << 14) - value) >> 14);
                            p.velZ = (int) ((long) p.velZ * ((1 << 14) - value) >> 14);
                            break;
                        default:
                            break;
                    }
                }

                // A particle holds each layer for bestDistance + 1 steps, since ticks is compared
                // before it is incremented.
                if (p.ticks++ >= def.slots[p.layerIndex].duration) {
                    p.ticks = 0;
                    // Layers with bestDistance 0 are passed straight through in the same step, yet
                    // each one crossed still spawns its template.
                    do {
                        p.layerIndex++;
                        if (p.layerIndex >= def.slotCount) {
                            // Reached the end of the layer table.
                            remove = true;
                            // This break must come before the loop test, which would otherwise
                            // index slots past slotCount.
                            break;
                        }
                        EffectTemplate row = def.slots[p.layerIndex].hitEmitter;
                        if (row != null) {
                            Effect spawned = GS60_Android_Main.applet.affectors.obtainEffect(row, originX, originY);
                            if (spawned != null) {
                                for (int i = 0; i < 12; i++)
                                    spawned.transform[i] = transform[i];
                                spawned.transform[3] = p.posX;
                                spawned.transform[7] = p.posY;
                                spawned.transform[11] = p.posZ;
                                if ((spawned.def.flags & 0x400) != 0)
                                    spawned.setAxis(0, 0, -(1 << 14));
                                if (tinted && (spawned.def.flags & 0x20) != 0)
                                    spawned.setTint((tintRed << 16) + (tintGreen << 8) + tintBlue);
                                spawned.next = subEmitters;
                                subEmitters = spawned;
                            }
                        }
                    } while (def.slots[p.layerIndex].duration == 0);
                }

                if (remove) {
                    if (particles == p) particles = p.next;
                    else prev.next = p.next;
                    ParticleManager pm = GS60_Android_Main.applet.affectors;
                    p.next = pm.bufferPool;
                    pm.bufferPool = p;
                } else {
                    prev = p;
                }
                p = next;
            }

            // Spawning follows movement within a step, so new particles first move on the next
            // step.
            if (!finished && suppressMask == 0) {
                // Spawn new particles.
                if (--spawnCountdown <= 0) {
                    // The countdown ran out. A burstChance of 1 << 14 or more restarts it with no
                    // roll. Otherwise the roll succeeds with probability burstChance / 16384, and
                    // a miss leaves the countdown at or below zero, so nothing spawns and the roll
                    // repeats next step.
                    Stage stg = def.entries[stage];
                    if (stg.burstChance >= (1 << 14)) {
                        spawnCountdown = stg.burstDurationMin + stg.burstDurationInc;
                    } else {
                        long rs = randomState;
                        rs ^= rs >> 12;
                        rs ^= rs << 25;
                        rs ^= rs >> 27;
                        randomState = rs;
                        if (((int) (randomState * 2685821657736338717L) & 0x7fffffff) % (1 << 14) < stg.burstChance)
                            resetSpawnTimer();
                    }
                }
                // Particles are created only while the countdown is positive, so bursts alternate
                // with pauses set by resetSpawnTimer.
                if (spawnCountdown > 0) {
                    // Interpolate the current stage's spawn count toward the next stage's.
                    int count = def.entries[stage].spawnRate;
                    if (def.entryCount > 1) {
                        // Reading stage + 1 stays in range: the stage loop sets finished as soon
                        // as stage reaches entryCount - 1, and finished stops this whole block.
                        int next = def.entries[stage + 1].spawnRate;
                        if (count != next)
                            count += ((next - count) * stageTime) / def.entries[stage].duration;
                    }
                    count += spawnRemainder;
                    // The low 14 bits carry into the next step, so 1.5 per step spawns 1, 2, 1, 2
                    // from a zero remainder.
                    spawnRemainder = count & 0x3fff;
                    count >>= 14;

                    int flags = def.flags;
                    for (int i = 0; i < count; i++) {
                        ParticleManager pm = GS60_Android_Main.applet.affectors;
                        // The shared particle pool grows by 32 when empty, so spawning never runs
                        // out of particles.
                        if (pm.bufferPool == null) {
                            for (int fill = 32; fill > 0; fill--)
                                pm.bufferPool = new Particle(pm.bufferPool);
                        }
                        p = pm.bufferPool;
                        pm.bufferPool = p.next;
                        p.next = particles;
                        particles = p;
                        // Pooled particles keep old values. flags must be cleared before bits 1
                        // and 2 are set below.
                        p.flags = 0;
                        p.layerIndex = 0;
                        p.ticks = 0;
                        p.frame = 0;
                        p.frameTicks = def.opacity;

                        if (def.zOrder > 0) {
                            if ((flags & 0x80) != 0) {
                                long rs = randomState;
                                rs ^= rs >> 12;
                                rs ^= rs << 25;
                                rs ^= rs >> 27;
                                randomState = rs;
                                // A coin flip on bit 16: half the particles start on the last
                                // frame and play backward.
                                if (((int) (randomState * 2685821657736338717L) & 0x7fffffff & 0x10000) != 0) {
                                    p.frame = def.zOrder - 1;
                                    p.flags |= 1;
                                }
                            }
                            // Random start frame and random point within its hold. This replaces
                            // the frame chosen above but keeps the backward bit.
                            if ((flags & 0x40) != 0) {
                                long rs = randomState;
                                rs ^= rs >> 12;
                                rs ^= rs << 25;
                                rs ^= rs >> 27;
                                randomState = rs;
                                p.frame = (int) (randomState * 2685821657736338717L & 0x7fffffff) % def.zOrder;
                                rs = randomState;
                                rs ^= rs >> 12;
                                rs ^= rs << 25;
                                rs ^= rs >> 27;
                                randomState = rs;
                                p.frameTicks = ((int) (randomState * 2685821657736338717L) & 0x7fffffff) % def.opacity;
                            }
                        }

                        if (def.priority != 0) {
                            long rs = randomState;
                            rs ^= rs >> 12;
                            rs ^= rs << 25;
                            rs ^= rs >> 27;
                            randomState = rs;
                            p.scale = ((int) (randomState * 2685821657736338717L) & 0x7fffffff) % def.priority;
                        } else {
                            p.scale = 0;
                        }
                        p.scale += def.repeatCount;

                        if ((flags & 0x8) != 0) {
                            p.angle = 0;
                        } else {
                            long rs = randomState;
                            rs ^= rs >> 12;
                            rs ^= rs << 25;
                            rs ^= rs >> 27;
                            randomState = rs;
                            p.angle = (int) (randomState * 2685821657736338717L & 0x7fffffff) % 0x4000;
                        }

                        int dx, dy, dz, V, S, C;
                        if (def.leftBound != 0) {
                            dx = 0; dy = 0; dz = 0;
                            S = 1 << 14; C = 0; V = 0;
                        } else {
                            int frame = 0;
                            if (def.endFrame != 0) {
                                long rs = randomState;
                                rs ^= rs >> 12;
                                rs ^= rs << 25;
                                rs ^= rs >> 27;
                                randomState = rs;
                                // Cone angle is startFrame plus a draw in [0, endFrame), in 14-bit
                                // turns measured from the first column.
                                frame = (int) (randomState * 2685821657736338717L & 0x7fffffff) % def.endFrame;
                            }
                            frame += def.startFrame;
                            if (frame != 0) {
                                C = GS60_Android_Main.applet.sineFixed(frame);
                                // Adding 0x1000, a quarter turn, gives the cosine, so S is the
                                // component along the axis.
                                S = GS60_Android_Main.applet.sineFixed(frame + 0x1000);
                                long rs = randomState;
                                rs ^= rs >> 12;
                                rs ^= rs << 25;
                                rs ^= rs >> 27;
                                randomState = rs;
                                // A uniform azimuth around the axis splits the sideways part into
                                // C and V, so (S, V, C) is a direction at the cone angle.
                                frame = (int) (randomState * 2685821657736338717L & 0x7fffffff) % 0x4000;
                                long angle = C;
                                C = (int) (GS60_Android_Main.applet.sineFixed(frame) * angle >> 14);
                                V = (int) (angle * GS60_Android_Main.applet.sineFixed(frame + 0x1000) >> 14);
                            } else {
                                S = 1 << 14;
                                C = 0;
                                V = 0;
                            }
                            int speed = 0;
                            if (def.bottomBound != 0) {
                                long rs = randomState;
                                rs ^= rs >> 12;
                                rs ^= rs << 25;
                                rs ^= rs >> 27;
                                randomState = rs;
                                speed = (int) (randomState * 2685821657736338717L & 0x7fffffff) % def.bottomBound;
                            }
                            // Offset distance is rightBound plus a draw in [0, bottomBound).
                            speed += def.rightBound;
                            dx = (int) ((long) C * speed >> 14);
                            dz = (int) ((long) S * speed >> 14);
                            dy = (int) ((long) V * speed >> 14);
                        }

                        // Rotates the offset by the 3x3 block and adds the translation; with the
                        // default transform, dz lands on z, dy on x and dx on y.
                        p.posX = (int) ((long) transform[0] * dz >> 14) + (int) ((long) transform[1] * dy >> 14)
                                + (int) ((long) transform[2] * dx >> 14) + transform[3];
                        p.posY = (int) ((long) transform[4] * dz >> 14) + (int) ((long) transform[5] * dy >> 14)
                                + (int) ((long) transform[6] * dx >> 14) + transform[7];
                        p.posZ = (int) ((long) transform[8] * dz >> 14) + (int) ((long) transform[9] * dy >> 14)
                                + (int) ((long) transform[10] * dx >> 14) + transform[11];

                        int life = 0;
                        if (def.durationMs != 0) {
                            long rs = randomState;
                            rs ^= rs >> 12;
                            rs ^= rs << 25;
                            rs ^= rs >> 27;
                            randomState = rs;
                            life = (int) (randomState * 2685821657736338717L & 0x7fffffff) % def.durationMs;
                        }
                        // life is delayMs plus a draw in [0, durationMs), and is used only as the
                        // 14-bit speed factor below.
                        life += def.delayMs;

                        switch (def.frameRate) {
                            case 0: // along the rotated spawn direction
                                p.velX = (int) ((long) transform[0] * S >> 14) + (int) ((long) transform[1] * V >> 14)
                                        + (int) ((long) transform[2] * C >> 14);
                                p.velY = (int) ((long) transform[4] * S >> 14) + (int) ((long) transform[5] * V >> 14)
                                        + (int) ((long) transform[6] * C >> 14);
                                p.velZ = (int) ((long) transform[8] * S >> 14) + (int) ((long) transform[9] * V >> 14)
                                        + (int) ((long) transform[10] * C >> 14);
                                break;
                            case 1: // along the transform's first column
                                p.velX = transform[0];
                                p.velY = transform[4];
                                p.velZ = transform[8];
                                break;
                            default:
                                break;
                        }

                        // Scaled by life: life 0x2000 halves a unit direction to 0x2000 per step.
                        p.velX = (int) ((long) p.velX * life >> 14);
                        p.velY = (int) ((long) p.velY * life >> 14);
                        p.velZ = (int) ((long) p.velZ * life >> 14);
                        if ((flags & 0x10) != 0) {
                            p.velX = -p.velX;
                            p.velY = -p.velY;
                            p.velZ = -p.velZ;
                        }
                        if ((flags & 0x200) != 0) {
                            long rs = randomState;
                            rs ^= rs >> 12;
                            rs ^= rs << 25;
                            rs ^= rs >> 27;
                            randomState = rs;
                            if (((int) (randomState * 2685821657736338717L) & 0x7fffffff & 0x10000) != 0)
                                p.flags |= 2;
                        }
                    }
                }

                // Stage time sits inside the spawn guard, so suppression also freezes stage
                // progress.
                if (!stagesFinite) {
                    stageTime++;
                    if (stageTime >= def.entries[stage].duration) {
                        stageTime = 0;
                        // Stages with a duration of 0 are skipped. The last entry never runs as a
                        // stage and only serves as the blend target. Reaching it sets finished,
                        // which stops spawning while existing particles live on.
                        do {
                            stage++;
                            if (stage >= def.entryCount - 1) {
                                finished = true;
                                break;
                            }
                        } while (def.entries[stage].duration == 0);
                    }
                }
            }
        }

        if (finished && particles == null && subEmitters == null)
            return true;
        return false;
    }

    /**
     * Render this effect (and its sub-effect chain) at the given offset. Each particle is drawn
     * as a sprite-sheet cell or a filled square, depending on whether the definition supplies a
     * sprite sheet.
     */
    public void draw(int originX, int originY) {
        if (children != null) {
            for (Effect e = children; e != null; e = e.next)
                e.draw(originX, originY);
            return;
        }
        // Sub-emitters are drawn before this effect's own particles.
        for (Effect e = subEmitters; e != null; e = e.next)
            e.draw(originX, originY);

        Particle p = particles;
        if (p != null) {
            final int savedAlpha = GS60_Android_Main.applet.renderer.alpha;
            boolean setPremultiplied = false;
            if ((def.flags & 0x100) != 0) {
                GS60_Android_Main.applet.renderer.premultiplied = true;
                setPremultiplied = true;
            }
            if (GS60_Android_Main.applet.frameDelay > 0x10)
                GS60_Android_Main.applet.frameDelay = 0x10;

            while (p != null) {
                final HitBounds slot = def.slots[p.layerIndex];
                int red, green, blue;
                if (tinted) {
                    // Tinting uses only the red ramp (leftEdge, minX) as a brightness level:
                    // tintRed 200 at level 128 gives 100.
                    int level;
                    if (slot.colorConstant) {
                        level = slot.red;
                    } else {
                        level = slot.red + ((slot.redStep * p.ticks) >> 14);
                        // The mask test skips clamping when the value is already in range.
                        if ((level & ~0xff) != 0) {
                            if (level < 0) level = 0;
                            if (level > 255) level = 255;
                        }
                    }
                    red = (tintRed * level) / 255;
                    green = (tintGreen * level) / 255;
                    blue = (level * tintBlue) / 255;
                } else if (slot.colorConstant) {
                    red = slot.red;
                    green = slot.green;
                    blue = slot.blue;
                } else {
                    red = slot.red + ((slot.redStep * p.ticks) >> 14);
                    green = slot.green + ((slot.greenStep * p.ticks) >> 14);
                    blue = slot.blue + ((slot.blueStep * p.ticks) >> 14);
                    if (((red | green | blue) & ~0xff) != 0) {
                        if (red < 0) red = 0;
                        if (red > 255) red = 255;
                        if (green < 0) green = 0;
                        if (green > 255) green = 255;
                        if (blue < 0) blue = 0;
                        if (blue > 255) blue = 255;
                    }
                }
                int alpha = slot.alpha + ((slot.alphaStep * p.ticks) >> 14);
                if (alpha < 0) alpha = 0;
                if (alpha > 255) alpha = 255;
                // Scaled by the caller's alpha unless it is opaque: alpha 200 under 128 gives 100.
                if (savedAlpha != 0xff)
                    alpha = (alpha * savedAlpha) / 255;
                int size = (int) ((long) (slot.scale + slot.scaleStep * p.ticks) * p.scale >> 14);
                int x = p.posX + (originX << 14);
                int y = p.posY + (originY << 14);

                // Sprite-sheet cell of the particle's current frame.
                int cellSize = def.effectParam;
                int cellX;
                int cellY;
                if (def.zOrder > 0) {
                    int columns = def.layer;
                    // def.layer is the column count: a 256 sheet with 4 columns gives 64-pixel
                    // cells, and frame 6 sits at cellX 128, cellY 64.
                    cellSize /= columns;
                    cellY = (p.frame / columns) * cellSize;
                    cellX = (p.frame % columns) * cellSize;
                } else {
                    cellX = 0;
                    cellY = 0;
                }

                GS60_Android_Main.applet.renderer.alpha = alpha;
                if (def.effect != null) {
                    // Draws a unit quad, ±0x2000 around the point, under a scale-and-rotate
                    // transform; every transformAround needs the popMatrix after it.
                    GS60_Android_Main.applet.renderer.transformAround(size, size, x, y, p.angle & 0x3fff);
                    GS60_Android_Main.applet.renderer.drawClippedQuad(
                            def.effect, x - 0x2000, y - 0x2000, x + 0x2000, y - 0x2000,
                            x - 0x2000, y + 0x2000, x + 0x2000, y + 0x2000,
                            cellX, cellY, cellSize, cellSize,
                            (red << 16) + (green << 8) + blue);
                    GS60_Android_Main.applet.renderer.popMatrix();
                } else {
                    // Half a unit is added before the fraction is dropped, rounding to the nearest
                    // whole size with a minimum of 1: 0x5000 becomes 1 and 0x6000 becomes 2.
                    size += 0x2000;
                    size = Math.max(size >> 14, 1);
                    GS60_Android_Main.applet.activeDeck = (red << 16) + (green << 8) + blue;
                    GS60_Android_Main.applet.drawQuad((x >> 14) - (size >> 1),
                            (y >> 14) - (size >> 1), size, size);
                }

                p = p.next;
            }

            // premultiplied is cleared only if this effect set it.
            if (setPremultiplied)
                GS60_Android_Main.applet.renderer.premultiplied = false;
            GS60_Android_Main.applet.renderer.alpha = savedAlpha;
        }
    }

    /**
     * Build the transform matrix from the direction {@code (x, y, z)} (out-of-range magnitudes
     * are rescaled first). A second axis ({@code s}, {@code t}, {@code u}) is taken perpendicular
     * to it and the third axis is their cross product. Children receive the same matrix.
     */
    public void setAxis(int x, int y, int z) {
        int ax = x < 0 ? -x : x;
        int ay = y < 0 ? -y : y;
        int az = z < 0 ? -z : z;
        int len = ay;
        if (ax > len) len = ax;
        if (az > len) len = az;
        // If the largest component falls outside 0x2000..0x28000, the components are rescaled so
        // it becomes 1 << 14, which keeps the squares below within int range; (0, 0, -3) becomes
        // (0, 0, -16384).
        if (len < 0x2000 || len > 0x28000) {
            x = x * (1 << 14) / len;
            y = y * (1 << 14) / len;
            z = z * (1 << 14) / len;
        }
        len = (int) ((long) x * x >> 14) + (int) ((long) y * y >> 14) + (int) ((long) z * z >> 14);
        len = GameApplet.sqrtFixed(len);
        if (len == 0) return;
        long sx = (int) (((long) x << 14) / len);
        long sy = (int) (((long) y << 14) / len);
        long sz = (int) (((long) z << 14) / len);
        long s;
        long t;
        long u;
        // The perpendicular comes from zeroing the smallest component and swapping the other two
        // with one sign flipped, which gives a zero dot product. Choosing the smallest keeps the
        // result away from zero length.
        if ((sx < 0 ? -sx : sx) < (sy < 0 ? -sy : sy) && (sx < 0 ? -sx : sx) < (sz < 0 ? -sz : sz)) {
            s = 0;
            t = sz;
            u = -sy;
        } else if ((sy < 0 ? -sy : sy) < (sz < 0 ? -sz : sz)) {
            s = -sz;
            t = 0;
            u = sx;
        } else {
            s = sy;
            t = -sx;
            u = 0;
        }
        long L = (int) (s * s >> 14) + (int) (t * t >> 14) + (int) (u * u >> 14);
        L = GameApplet.sqrtFixed((int) L);
        s = (int) ((s << 14) / L);
        t = (int) ((t << 14) / L);
        u = (int) ((u << 14) / L);
        // The third axis is the cross product of the axis and the second axis.
        long vx = (int) (sy * u >> 14) - (int) (sz * t >> 14);
        long vy = (int) (sz * s >> 14) - (int) (u * sx >> 14);
        long vz = (int) (sx * t >> 14) - (int) (sy * s >> 14);
        setMatrix((int) sx, (int) sy, (int) sz, (int) s, (int) t, (int) u, (int) vx, (int) vy, (int) vz);
        // Children get the same matrix; sub-emitters keep their own.
        for (Effect e = children; e != null; e = e.next)
            e.setMatrix((int) sx, (int) sy, (int) sz, (int) s, (int) t, (int) u, (int) vx, (int) vy, (int) vz);
    }

    /**
     * Write a 3x3 rotation block into {@link #transform}: {@code (sx,sy,sz)} for the first
     * column, {@code (tx,ty,tz)} for the second, {@code (ux,uy,uz)} for the third. The
     * translation column is left untouched. When the template's {@code 0x400} flag is set, a
     * fixed rotation is written instead.
     */
    public void setMatrix(int sx, int sy, int sz, int tx, int ty, int tz, int ux, int uy, int uz) {
        if ((def.flags & 0x400) != 0) {
            // With 0x400 the axis is -z, the second +x and the third -y, whatever was passed.
            transform[0] = 0; transform[4] = 0; transform[8] = -(1 << 14);
            transform[1] = 1 << 14; transform[5] = 0; transform[9] = 0;
            transform[2] = 0; transform[6] = -(1 << 14); transform[10] = 0;
        } else {
            transform[0] = sx; transform[4] = sy; transform[8] = sz;
            transform[1] = tx; transform[5] = ty; transform[9] = tz;
            transform[2] = ux; transform[6] = uy; transform[10] = uz;
        }
    }

    /** Set a packed 0x00RRGGBB tint into the per-RGB colour override. */
    public void setTint(int rgb) {
        tinted = true;
        tintRed = (rgb >> 16) & 0xff;
        tintGreen = (rgb >> 8) & 0xff;
        tintBlue = rgb & 0xff;
    }

    /**
     * Move the effect origin to {@code (px, py)} in whole units; it is stored with a 14-bit
     * fraction in the transform's translation column.
     */
    public void setPosition(int px, int py) {
        for (Effect e = children; e != null; e = e.next)
            e.setPosition(px, py);
        // px and py must fit in 17 bits plus sign, or the shift overflows. Sub-emitters keep their
        // own positions.
        transform[3] = px << 14;
        transform[7] = py << 14;
    }

    /** Set or clear bits of {@link #suppressMask} on this effect and its children. */
    public void setSuppressed(int mask, boolean set) {
        for (Effect e = children; e != null; e = e.next)
            e.setSuppressed(mask, set);
        // Mask bits let several sources suppress independently. Spawning and stage time resume
        // only when all bits are clear, while existing particles keep moving.
        if (set)
            suppressMask |= mask;
        else
            suppressMask &= ~mask;
    }
}
