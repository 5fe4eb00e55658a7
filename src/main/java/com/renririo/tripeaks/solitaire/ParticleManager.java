/*
 * Loads particle effect descriptions from JSON into templates, checks them, and runs live effects
 * made from them. loadEmitter parses a description into a raw template and caches it on
 * pendingEmitters. getEmitter copies a raw template into a second cache on emitters, fills unset
 * fields with defaults and precomputes per-waypoint steps. spawnParticle takes a checked template,
 * reuses or allocates an Effect through obtainEffect, pushes it on the active list and returns its
 * id for findParticle. releaseParticle moves effects from the active list to the free list, while
 * removeParticle only unlinks them. A name found in either cache is not loaded again, even if its
 * earlier load failed.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.reflect.o0_2;

/**
 * Holds the two template caches, the active and free effect lists, and the lookup lists the loader
 * consults. Every list here is singly linked.
 */
public final class ParticleManager {
    /**
     * Raw templates from loadEmitter, chained through parent and searched by name; entries whose
     * load failed stay here with a nonzero state.
     */
    public EffectTemplate pendingEmitters = null;
    /**
     * Checked templates from getEmitter, chained through parent the same way; only entries with
     * state 0 are handed out.
     */
    public EffectTemplate emitters = null;
    /**
     * Live effects, chained through next; the newest is at the head because spawnParticle pushes
     * there.
     */
    public Effect activeParticles = null;
    /**
     * Effects waiting for reuse; obtainEffect pops from the head before it allocates a new one.
     */
    public Effect freeParticles = null;
    public Particle bufferPool = null;
    /**
     * 1.0 in fixed point with 14 fraction bits (1 << 14). The loader's conversions multiply by
     * this field on the shared manager and shift right 14, so changing it rescales distances,
     * sizes and speeds.
     */
    public int fixedOne = 16384;
    /**
     * Ids start at 1, so the first ids handed out differ from the 0 that spawnParticle returns on
     * failure.
     */
    public int nextParticleId = 1;
    /**
     * Head of a list of affector types chained through next and matched by name when loadEmitter
     * reads the affectors array.
     */
    public Modifier affectorTypes = null;
    /**
     * Texture lookup list consulted by loadEmitter; a new entry is added on every miss, including
     * names with no image resource.
     */
    public o0_2 textureCache = null;

    /**
     * Draws p with no range test; updateParticlesInRange makes the same call on a filtered set.
     */
    public static void drawEffect(Effect p, int fixedDelta, int millisDelta) {
        p.draw(fixedDelta, millisDelta);
    }

    /**
     * Draws each active effect whose originX lies in the inclusive range offset..count, so count
     * is an upper x bound, not a number of effects. With offset 10 and count 20, effects at x 10
     * and x 20 are drawn and one at x 21 is not.
     */
    public final void updateParticlesInRange(int offset, int count, int fixedDelta, int millisDelta) {
        Effect p;
        for (p = this.activeParticles; p != null; p = p.next) {
            if (p.originX >= offset && p.originX <= count) {
                p.draw(fixedDelta, millisDelta);
            }
        }
    }

    /**
     * Only when update returns true is p unlinked from the active list and pushed on the
     * free list; otherwise it stays active. p must be on the active list.
     */
    public final void releaseParticle(Effect p, int fixedDelta) {
        // update decides whether p is finished, and unlinking happens only after it returns true,
        // so update also runs for effects that stay active.
        if (p.update(fixedDelta)) {
            Effect prev;
            // A non-head effect is unlinked by finding the node whose next is p.
            if (this.activeParticles != p) {
                for (prev = this.activeParticles; prev != null; prev = prev.next) {
                    if (prev.next == p) {
                        prev.next = p.next;
                        break;
                    }
                }
            } else {
                this.activeParticles = p.next;
            }
            // Pushing p on the free list overwrites p.next, which is why killParticlesInRange
            // saves the successor before calling here.
            p.next = this.freeParticles;
            this.freeParticles = p;
        }
    }

    /**
     * Releases each active effect whose originX is in offset..count inclusive, but an effect
     * leaves the list only if its update reports it finished.
     */
    public final void killParticlesInRange(int offset, int count, int millisDelta) {
        Effect p = this.activeParticles;
        while (p != null) {
            // Saved first because a release rewrites p.next to point into the free list; following
            // it would walk the free effects instead of the rest of the active list.
            Effect nextParticle = p.next;
            if (p.originX >= offset && p.originX <= count) {
                releaseParticle(p, millisDelta);
            }
            p = nextParticle;
        }
    }

    /**
     * Linear search of the active list by the id that spawnParticle returned; released or removed
     * effects are no longer on the list, so the result for them is null.
     */
    public final Effect findParticle(int particleId) {
        Effect p;
        for (p = this.activeParticles; p != null; p = p.next) {
            if (p.seed == particleId) {
                return p;
            }
        }
        return null;
    }

    /**
     * Unlinks p and calls release but, unlike releaseParticle, does not push p on the free
     * list. Does nothing if p is not active.
     */
    public final void removeParticle(Effect p) {
        // The head case returns at once, and the scan tracks the predecessor; release is called
        // only when p was actually unlinked.
        Effect prev = this.activeParticles;
        if (prev != null) {
            if (prev == p) {
                this.activeParticles = prev.next;
                p.release();
                return;
            }
            while (prev.next != null) {
                if (prev.next == p) {
                    prev.next = prev.next.next;
                    p.release();
                    break;
                }
                prev = prev.next;
            }
        }
    }

    /**
     * Builds an effect from a state-0 template but does not link it into the active list; the
     * caller does that. Ids rise by one per call, so the first effect gets 1 and the next gets 2.
     */
    public final Effect obtainEffect(EffectTemplate emitter, int originX, int originY) {
        Effect p = null;
        if (emitter == null || emitter.state != 0) {
            return null;
        }
        // Free-list effects are reused before allocating, and init then sets them up from the
        // emitter in the same way as new ones.
        if (this.freeParticles != null) {
            p = this.freeParticles;
            this.freeParticles = this.freeParticles.next;
        } else {
            p = new Effect();
        }
        p.init(emitter, originX, originY, this.nextParticleId++);
        return p;
    }

    /**
     * Returns the new effect's id, or 0 when the name does not resolve to a valid template;
     * originY is always 0 here.
     */
    public final int spawnParticle(int originX, String emitterName) {
        int result = 0;
        EffectTemplate emitter = getEmitter(emitterName);
        if (emitter != null && emitter.state == 0) {
            Effect p = obtainEffect(emitter, originX, 0);
            if (p != null) {
                // Pushing at the head puts the newest effect first in every traversal of the
                // active list.
                p.next = this.activeParticles;
                this.activeParticles = p;
                result = p.seed;
            }
        }
        return result;
    }

    /**
     * Returns the cached template for name, or null if it is cached with a nonzero state; failed
     * names stay cached, so they keep returning null without reloading.
     */
    public final EffectTemplate getEmitter(String name) {
        EffectTemplate e;
        for (e = this.emitters; e != null; e = e.parent) {
            if (name.compareTo(e.name) == 0) {
                if (e.state == 0) {
                    return e;
                }
                return null;
            }
        }
        // The entry is linked before loading, so a lookup for the same name on this manager during
        // loading finds it instead of starting another load.
        e = new EffectTemplate(name);
        e.parent = this.emitters;
        this.emitters = e;
        EffectTemplate src = loadEmitter(name);
        // State 4 is recorded when the raw template is missing or its own load failed.
        if (src == null || src.state != 0) {
            e.state = 4;
        } else {
            src.copyInto(e, 0, 0);
            // Only templates without children get defaults and checks here; a template with
            // children, or one whose state is nonzero after the copy, is returned or rejected as
            // it is.
            if (e.state == 0 && e.childCount == 0) {
                // Zero particle waypoints gives state 6 and zero emitter waypoints gives state 7;
                // both make the method return null.
                if (e.slotCount == 0) {
                    e.state = 6;
                } else if (e.entryCount == 0) {
                    e.state = 7;
                } else {
                    int i;
                    // Integer.MAX_VALUE marks a field the description never set; each such field
                    // gets a default here, mostly 0.
                    if (e.leftBound == Integer.MAX_VALUE) {
                        e.leftBound = 0;
                    }
                    if (e.topBound == Integer.MAX_VALUE) {
                        e.topBound = 0;
                    }
                    if (e.frameRate == Integer.MAX_VALUE) {
                        e.frameRate = 0;
                    }
                    if (e.rightBound == Integer.MAX_VALUE) {
                        // One tenth of the shared fixedOne, which is 1638 when fixedOne is 16384.
                        e.rightBound = GS60_Android_Main.applet.affectors.fixedOne / 10;
                    }
                    if (e.bottomBound == Integer.MAX_VALUE) {
                        e.bottomBound = 0;
                    }
                    if (e.startFrame == Integer.MAX_VALUE) {
                        e.startFrame = 0;
                    }
                    if (e.endFrame == Integer.MAX_VALUE) {
                        e.endFrame = 0;
                    }
                    if (e.delayMs == Integer.MAX_VALUE) {
                        e.delayMs = 0;
                    }
                    if (e.durationMs == Integer.MAX_VALUE) {
                        e.durationMs = 0;
                    }
                    if (e.repeatCount == Integer.MAX_VALUE) {
                        // Defaults to the shared fixedOne, 1.0 in fixed point, which is 16384 at
                        // its initial value.
                        e.repeatCount = GS60_Android_Main.applet.affectors.fixedOne;
                    }
                    if (e.priority == Integer.MAX_VALUE) {
                        e.priority = 0;
                    }
                    if (e.zOrder == Integer.MAX_VALUE) {
                        e.zOrder = 0;
                    }
                    if (e.layer == Integer.MAX_VALUE) {
                        e.layer = 0;
                    }
                    if (e.entryCount == 1) {
                        e.dirty = true;
                    }
                    i = 0;
                    // Slots are processed in order because each slot inherits unset values from
                    // the one before, and the steps for slot i-1 need slot i filled first.
                    while (i < e.slotCount) {
                        // The last slot must have duration 0, and an unset duration counts as 0;
                        // any other value is rejected with state 8.
                        if (i == e.slotCount - 1) {
                            if (e.slots[i].duration == Integer.MAX_VALUE) {
                                e.slots[i].duration = 0;
                            }
                            if (e.slots[i].duration != 0) {
                                e.state = 8;
                                return null;
                            }
                        }
                        // Every earlier slot needs an explicit duration, or the template fails
                        // with state 9.
                        if (i != e.slotCount - 1 && e.slots[i].duration == Integer.MAX_VALUE) {
                            e.state = 9;
                            return null;
                        } else if (i == 0) {
                            // First-slot defaults: 255 for each color channel and for alpha, scale
                            // 16384 (1.0), and no spin.
                            if (e.slots[i].red == Integer.MAX_VALUE) {
                                e.slots[i].red = 255;
                            }
                            if (e.slots[i].green == Integer.MAX_VALUE) {
                                e.slots[i].green = 255;
                            }
                            if (e.slots[i].blue == Integer.MAX_VALUE) {
                                e.slots[i].blue = 255;
                            }
                            if (e.slots[i].alpha == Integer.MAX_VALUE) {
                                e.slots[i].alpha = 255;
                            }
                            if (e.slots[i].scale == Integer.MAX_VALUE) {
                                e.slots[i].scale = 16384;
                            }
                            if (e.slots[i].spin == Integer.MAX_VALUE) {
                                e.slots[i].spin = 0;
                            }
                        } else {
                            // Later slots copy each unset value from the previous slot, which has
                            // already been filled.
                            if (e.slots[i].red == Integer.MAX_VALUE) {
                                e.slots[i].red = e.slots[i - 1].red;
                            }
                            if (e.slots[i].green == Integer.MAX_VALUE) {
                                e.slots[i].green = e.slots[i - 1].green;
                            }
                            if (e.slots[i].blue == Integer.MAX_VALUE) {
                                e.slots[i].blue = e.slots[i - 1].blue;
                            }
                            if (e.slots[i].alpha == Integer.MAX_VALUE) {
                                e.slots[i].alpha = e.slots[i - 1].alpha;
                            }
                            if (e.slots[i].scale == Integer.MAX_VALUE) {
                                e.slots[i].scale = e.slots[i - 1].scale;
                            }
                            if (e.slots[i].spin == Integer.MAX_VALUE) {
                                e.slots[i].spin = e.slots[i - 1].spin;
                            }
                        }
                        // Per-tick steps from slot i-1 toward slot i, in fixed point. Colors are
                        // shifted 14 bits before dividing, while scale and spin are already fixed
                        // point. For example, red going from 255 to 0 over 30 ticks gives (-255 <<
                        // 14) / 30 = -139264 per tick.
                        if (i > 0 && e.slots[i - 1].duration != 0) {
                            e.slots[i - 1].redStep = ((e.slots[i].red - e.slots[i - 1].red) << 14) / e.slots[i - 1].duration;
                            e.slots[i - 1].greenStep = ((e.slots[i].green - e.slots[i - 1].green) << 14) / e.slots[i - 1].duration;
                            e.slots[i - 1].blueStep = ((e.slots[i].blue - e.slots[i - 1].blue) << 14) / e.slots[i - 1].duration;
                            e.slots[i - 1].alphaStep = ((e.slots[i].alpha - e.slots[i - 1].alpha) << 14) / e.slots[i - 1].duration;
                            e.slots[i - 1].scaleStep = (e.slots[i].scale - e.slots[i - 1].scale) / e.slots[i - 1].duration;
                            e.slots[i - 1].spinStep = (e.slots[i].spin - e.slots[i - 1].spin) / e.slots[i - 1].duration;
                            // colorConstant is set when all three color steps are zero, ignoring
                            // alpha. It is also set, just below, when the slot has zero duration
                            // and no steps are computed.
                            if (e.slots[i - 1].redStep == 0 && e.slots[i - 1].greenStep == 0 && e.slots[i - 1].blueStep == 0) {
                                e.slots[i - 1].colorConstant = true;
                            }
                        } else if (i > 0) {
                            e.slots[i - 1].colorConstant = true;
                        }
                        i++;
                    }
                    i = 0;
                    while (i < e.entryCount) {
                        // Emitter waypoints follow the same rule: the last one must have zero
                        // duration, or the template fails with state 8.
                        if (i == e.entryCount - 1) {
                            if (e.entries[i].duration == Integer.MAX_VALUE) {
                                e.entries[i].duration = 0;
                            }
                            if (e.entries[i].duration != 0) {
                                e.state = 8;
                                return null;
                            }
                        }
                        // This check covers every entry, including the last one after its unset
                        // duration was zeroed, and fails with state 9.
                        if (e.entries[i].duration == Integer.MAX_VALUE) {
                            e.state = 9;
                            return null;
                        } else if (i == 0) {
                            // The first entry has no default spawn rate, so leaving it unset fails
                            // with state 10.
                            if (e.entries[i].spawnRate == Integer.MAX_VALUE) {
                                e.state = 10;
                                return null;
                            }
                            if (e.entries[i].burstChance == Integer.MAX_VALUE) {
                                // The other first-entry defaults are burst chance 16384 (1.0), a
                                // minimum burst duration of 1 tick and no burst increment.
                                e.entries[i].burstChance = 16384;
                            }
                            if (e.entries[i].burstDurationMin == Integer.MAX_VALUE) {
                                e.entries[i].burstDurationMin = 1;
                            }
                            if (e.entries[i].burstDurationInc == Integer.MAX_VALUE) {
                                e.entries[i].burstDurationInc = 0;
                            }
                        } else {
                            // Later entries inherit each unset value from the previous entry.
                            if (e.entries[i].spawnRate == Integer.MAX_VALUE) {
                                e.entries[i].spawnRate = e.entries[i - 1].spawnRate;
                            }
                            if (e.entries[i].burstChance == Integer.MAX_VALUE) {
                                e.entries[i].burstChance = e.entries[i - 1].burstChance;
                            }
                            if (e.entries[i].burstDurationMin == Integer.MAX_VALUE) {
                                e.entries[i].burstDurationMin = e.entries[i - 1].burstDurationMin;
                            }
                            if (e.entries[i].burstDurationInc == Integer.MAX_VALUE) {
                                e.entries[i].burstDurationInc = e.entries[i - 1].burstDurationInc;
                            }
                        }
                        i++;
                    }
                }
            }
        }
        // A failed template also stays in emitters, so later calls for that name return null from
        // the cache.
        return (e.state == 0 ? e : null);
    }

    /**
     * Parses one effect description into a raw template cached by path on pendingEmitters; a
     * cached path returns its template if its state is 0, and null otherwise.
     */
    public final EffectTemplate loadEmitter(String path) {
        EffectTemplate p;
        for (p = this.pendingEmitters; p != null; p = p.parent) {
            if (path.compareTo(p.name) == 0) {
                if (p.state == 0) {
                    return p;
                }
                return null;
            }
        }
        // The entry is linked with state 3 before parsing. If parsing yields no root, it keeps
        // state 3, so later lookups of this path return null without parsing again.
        p = new EffectTemplate(path);
        p.parent = this.pendingEmitters;
        this.pendingEmitters = p;
        p.state = 3;
        JsonNode root = new JsonParser().parseString(path);
        if (root == null) {
            return null;
        }
        int i;
        JsonNode flags;
        // State 0 is set before child and parent references are resolved, so a nested load of this
        // same path on this manager returns this partly filled template instead of recursing.
        p.state = 0;
        JsonNode childList = root.findChild("child_list");
        if (childList != null) {
            // The child count comes from the list node's own number, and each child is resolved as
            // a checked template through getEmitter.
            p.childCount = (int) childList.longValue;
            p.children = new EffectTemplate[p.childCount];
            p.childCounts = new int[p.childCount];
            i = 0;
            while (i < p.childCount) {
                String fname = childList.getChildAt((long) i).findChild("Fname").text;
                p.children[i] = GS60_Android_Main.applet.affectors.getEmitter(fname);
                // childCounts holds a packed 0xRRGGBB tint per child, or Integer.MAX_VALUE when
                // the child gives no r, g or b.
                p.childCounts[i] = Integer.MAX_VALUE;
                JsonNode r = childList.getChildAt((long) i).findChild("r");
                JsonNode g = childList.getChildAt((long) i).findChild("g");
                JsonNode b = childList.getChildAt((long) i).findChild("b");
                // Missing channels count as 255, so r 10, g 20 and no b pack to (10 << 16) + (20
                // << 8) + 255 = 660735.
                if (r != null || g != null || b != null) {
                    int[] iArr = p.childCounts;
                    int i2 = i;
                    iArr[i2] = ((r != null ? (int) r.longValue : 255) << 16) + ((g != null ? (int) g.longValue : 255) << 8);
                    int[] iArr2 = p.childCounts;
                    iArr2[i2] = iArr2[i2] + (b != null ? (int) b.longValue : 255);
                }
                i++;
            }
        }
        JsonNode texture = root.findChild("texture");
        if (texture != null) {
            String textureName = texture.text;
            ParticleManager manager = GS60_Android_Main.applet.affectors;
            // look the texture up in the cache, loading and caching it on a miss
            o0_2 entry = manager.textureCache;
            ImageAsset loaded;
            while (true) {
                if (entry == null) {
                    o0_2 created = new o0_2();
                    created.d = textureName;
                    created.c = manager.textureCache;
                    manager.textureCache = created;
                    // On a miss the entry is added even when no image resource exists, so later
                    // lookups of that name stop at this entry and do not try to load again.
                    if (ImageAsset.hasImageResource(textureName)) {
                        ImageAsset tex = new ImageAsset();
                        created.f = tex;
                        tex.loadImage(textureName);
                    }
                    loaded = (ImageAsset) created.f;
                    break;
                }
                if (textureName.compareTo((String) entry.d) == 0) {
                    loaded = (ImageAsset) entry.f;
                    break;
                }
                entry = (o0_2) entry.c;
            }
            p.effect = loaded;
            if (loaded != null) {
                // Texture width in fixed point, so a texture 64 pixels wide gives 64 << 14 =
                // 1048576.
                p.effectParam = loaded.width << 14;
            }
        }
        JsonNode affectors = root.findChild("affectors");
        if (affectors != null) {
            // The count is the affectors node's own number, and items are read by offset.
            int count = (int) root.findChild("affectors").longValue;
            p.keyCount = 0;
            for (i = 0; i < count; i++) {
                JsonNode item = affectors.getChildAtOffset(i);
                // The value is given in thousandths and converted to fixed point, so 500 gives
                // (500 << 14) / 1000 = 8192. It is written before the type is known, so the next
                // item overwrites the value of an unrecognized type.
                p.values[p.keyCount] = ((int) item.getChildAt(1L).longValue << 14) / 1000;
                String typeName = item.getChildAt(0L).text;
                Modifier type = GS60_Android_Main.applet.affectors.affectorTypes;
                while (type != null && typeName.compareTo((String) type.name) != 0) {
                    type = (Modifier) type.next;
                }
                p.keys[p.keyCount] = type;
                // keyCount advances only for a type found in affectorTypes, and reading stops once
                // 8 types have been kept.
                if (p.keys[p.keyCount] != null) {
                    p.keyCount++;
                }
                if (p.keyCount >= 8) {
                    break;
                }
            }
        }
        JsonNode parent = root.findChild("parent");
        if (parent != null) {
            // The parent is loaded as a raw template and kept in next; a parent combined with a
            // child list is rejected at the end.
            p.next = GS60_Android_Main.applet.affectors.loadEmitter(parent.text);
        }
        JsonNode flags2 = root.findChild("flags");
        // Each flag key that is present sets its bit when its node has children, clears the bit
        // otherwise, and records the bit in flagMask. Absent keys leave both flags and flagMask
        // unchanged, so the mask shows which bits the description set.
        if (flags2 != null) {
            flags = flags2.findChild("flipbook_rand_start");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 64;
                } else {
                    p.flags &= -65;
                }
                p.flagMask |= 64;
            }
            flags = flags2.findChild("flipbook_randomly_backwards");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 128;
                } else {
                    p.flags &= -129;
                }
                p.flagMask |= 128;
            }
            flags = flags2.findChild("2D");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 4;
                } else {
                    p.flags &= -5;
                }
                p.flagMask |= 4;
            }
            flags = flags2.findChild("decal");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 2;
                } else {
                    p.flags &= -3;
                }
                p.flagMask |= 2;
            }
            flags = flags2.findChild("lit");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 1;
                } else {
                    p.flags &= -2;
                }
                p.flagMask |= 1;
            }
            flags = flags2.findChild("zero_starting_orientation");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 8;
                } else {
                    p.flags &= -9;
                }
                p.flagMask |= 8;
            }
            flags = flags2.findChild("reverse_velocity");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 16;
                } else {
                    p.flags &= -17;
                }
                p.flagMask |= 16;
            }
            flags = flags2.findChild("inherit_color");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 32;
                } else {
                    p.flags &= -33;
                }
                p.flagMask |= 32;
            }
            flags = flags2.findChild("additive");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 256;
                } else {
                    p.flags &= -257;
                }
                p.flagMask |= 256;
            }
            flags = flags2.findChild("randomly_reverse_spin");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 512;
                } else {
                    p.flags &= -513;
                }
                p.flagMask |= 512;
            }
            flags = flags2.findChild("spawn_along_emitter_dir");
            // Unlike the other flags, this one only needs to be present, and it sets frameRate to
            // 1 whatever its content.
            if (flags != null) {
                p.frameRate = 1;
            }
            flags = flags2.findChild("face_camera");
            if (flags != null) {
                if (flags.hasChildren()) {
                    p.flags |= 1024;
                } else {
                    p.flags &= -1025;
                }
                p.flagMask |= 1024;
            }
        }
        JsonNode emitDistMin = root.findChild("emit_dist_min");
        if (emitDistMin != null) {
            // Converts thousandths to fixed point, then scales by the shared fixedOne: 500 gives
            // 8192, and 8192 * 16384 >> 14 stays 8192 while fixedOne is 16384. The long arithmetic
            // keeps the product from overflowing int.
            p.rightBound = (int) ((long) (int) (((long) ((int) emitDistMin.longValue) << 14) / 1000) * GS60_Android_Main.applet.affectors.fixedOne >> 14);
        }
        JsonNode emitDistInc = root.findChild("emit_dist_inc");
        if (emitDistInc != null) {
            p.bottomBound = (int) ((long) (int) (((long) ((int) emitDistInc.longValue) << 14) / 1000) * GS60_Android_Main.applet.affectors.fixedOne >> 14);
        }
        JsonNode emitFanMin = root.findChild("emit_fan_min");
        if (emitFanMin != null) {
            // Degrees to a fixed-point fraction of 360, so 90 gives (90 << 14) / 360 = 4096, a
            // quarter of 1.0.
            p.startFrame = ((int) emitFanMin.longValue << 14) / 360;
        }
        JsonNode emitFanInc = root.findChild("emit_fan_inc");
        if (emitFanInc != null) {
            p.endFrame = ((int) emitFanInc.longValue << 14) / 360;
        }
        JsonNode emitSpeedMin = root.findChild("emit_speed_min");
        if (emitSpeedMin != null) {
            // Scaled by the shared fixedOne and then divided by 60, so 120 gives 16384 * 120 / 60
            // = 32768 with fixedOne at 16384.
            p.delayMs = (GS60_Android_Main.applet.affectors.fixedOne * ((int) emitSpeedMin.longValue)) / 60;
        }
        JsonNode emitSpeedInc = root.findChild("emit_speed_inc");
        if (emitSpeedInc != null) {
            p.durationMs = (GS60_Android_Main.applet.affectors.fixedOne * ((int) emitSpeedInc.longValue)) / 60;
        }
        JsonNode emitSizeMin = root.findChild("emit_size_min");
        if (emitSizeMin != null) {
            p.repeatCount = (int) ((long) (int) (((long) ((int) emitSizeMin.longValue) << 14) / 1000) * GS60_Android_Main.applet.affectors.fixedOne >> 14);
        }
        JsonNode emitSizeInc = root.findChild("emit_size_inc");
        if (emitSizeInc != null) {
            p.priority = (int) ((long) (int) (((long) ((int) emitSizeInc.longValue) << 14) / 1000) * GS60_Android_Main.applet.affectors.fixedOne >> 14);
        }
        JsonNode flipbookFrameMsec = root.findChild("flipbook_frame_msec");
        if (flipbookFrameMsec != null) {
            // Milliseconds to sixtieths of a second, adding 8 before scaling, so 100 ms gives (108
            // * 60) / 1000 = 6.
            p.opacity = ((((int) flipbookFrameMsec.longValue) + 8) * 60) / 1000;
        }
        JsonNode flipbookNumFrames = root.findChild("flipbook_num_frames");
        if (flipbookNumFrames != null) {
            p.zOrder = (int) flipbookNumFrames.longValue;
        }
        JsonNode flipbookGridWidth = root.findChild("flipbook_grid_width");
        if (flipbookGridWidth != null) {
            p.layer = (int) flipbookGridWidth.longValue;
        }
        JsonNode emitterWaypoints = root.findChild("emitter_waypoints");
        if (emitterWaypoints != null) {
            // The stage count comes from the waypoint node's own number.
            p.entryCount = (int) emitterWaypoints.longValue;
            p.entries = new Stage[p.entryCount];
            for (i = 0; i < p.entryCount; i++) {
                p.entries[i] = new Stage();
            }
            // A single waypoint starts with duration 0, and the loop below overwrites it if the
            // waypoint gives a duration.
            if (p.entryCount == 1) {
                p.entries[0].duration = 0;
            }
            for (i = 0; i < p.entryCount; i++) {
                p.entries[i].count = p.entryCount;
                JsonNode item2 = root.findChild("emitter_waypoints").getChildAtOffset(i);
                flags = item2.findChild("duration");
                if (flags != null) {
                    int d = (int) flags.longValue;
                    // Uses the same rounding as flipbook_frame_msec, but a nonzero time never
                    // becomes 0: 5 ms gives 13 * 60 / 1000 = 0, which is forced to 1.
                    p.entries[i].duration = ((d + 8) * 60) / 1000;
                    if (p.entries[i].duration == 0 && d != 0) {
                        p.entries[i].duration = 1;
                    }
                }
                flags = item2.findChild("spawn_rate");
                if (flags != null) {
                    // The rate is scaled into fixed point and divided by 3600, so 60 gives (60 <<
                    // 14) / 3600 = 273.
                    p.entries[i].spawnRate = ((int) flags.longValue << 14) / 3600;
                }
                flags = item2.findChild("burst_chance");
                if (flags != null) {
                    p.entries[i].burstChance = ((int) flags.longValue << 14) / 3600;
                }
                flags = item2.findChild("burst_duration_min");
                if (flags != null) {
                    // Milliseconds to sixtieths without the +8 rounding, clamped to at least 1, so
                    // 10 ms gives 0 and is raised to 1.
                    p.entries[i].burstDurationMin = ((int) flags.longValue * 60) / 1000;
                    if (p.entries[i].burstDurationMin < 1) {
                        p.entries[i].burstDurationMin = 1;
                    }
                }
                flags = item2.findChild("burst_duration_inc");
                if (flags != null) {
                    p.entries[i].burstDurationInc = ((int) flags.longValue * 60) / 1000;
                }
            }
        }
        JsonNode particleWaypoints = root.findChild("particle_waypoints");
        if (particleWaypoints != null) {
            p.slotCount = (int) particleWaypoints.longValue;
            p.slots = new HitBounds[p.slotCount];
            for (i = 0; i < p.slotCount; i++) {
                p.slots[i] = new HitBounds();
            }
            for (i = 0; i < p.slotCount; i++) {
                p.slots[i].count = p.slotCount;
                JsonNode item3 = root.findChild("particle_waypoints").getChildAtOffset(i);
                flags = item3.findChild("duration");
                if (flags != null) {
                    // Particle waypoint durations truncate with no rounding and no minimum, so 500
                    // ms gives 30 and 10 ms gives 0.
                    p.slots[i].duration = ((int) flags.longValue * 60) / 1000;
                }
                flags = item3.findChild("rpm");
                if (flags != null) {
                    // For example, 60 gives ((60 << 14) * 32 / 60) / 60 = 8738.
                    p.slots[i].spin = ((((int) flags.longValue << 14) * 32) / 60) / 60;
                }
                flags = item3.findChild("scale");
                if (flags != null) {
                    // Thousandths to fixed point, so 1000 gives 16384, which is 1.0.
                    p.slots[i].scale = ((int) flags.longValue << 14) / 1000;
                }
                flags = item3.findChild("r");
                if (flags != null) {
                    p.slots[i].red = (int) flags.longValue;
                }
                flags = item3.findChild("g");
                if (flags != null) {
                    p.slots[i].green = (int) flags.longValue;
                }
                flags = item3.findChild("b");
                if (flags != null) {
                    p.slots[i].blue = (int) flags.longValue;
                }
                flags = item3.findChild("a");
                if (flags != null) {
                    p.slots[i].alpha = (int) flags.longValue;
                }
                flags = item3.findChild("wp_hit_emitter");
                if (flags != null) {
                    flags = flags.findChild("Fname");
                    if (flags != null) {
                        // The hit emitter is a checked template from getEmitter, and it is null if
                        // that lookup fails.
                        p.slots[i].hitEmitter = GS60_Android_Main.applet.affectors.getEmitter(flags.text);
                    }
                }
            }
        }
        // A template with both a parent and a child list is rejected with state 5.
        if (p.next != null && p.children != null) {
            p.state = 5;
        }
        // Any nonzero state yields null, while the entry stays cached on pendingEmitters.
        return (p.state == 0 ? p : null);
    }
}
