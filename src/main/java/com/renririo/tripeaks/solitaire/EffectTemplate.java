/*
 * Holds layered effect settings that merge into a destination template. Templates link through
 * next, and copyInto applies the deepest link first and this one last, so nearer templates
 * override farther ones. Integer.MAX_VALUE, or null for references, marks a setting as unset, and
 * an unset setting never overwrites the destination. The tail of the chain sizes the destination's
 * entry and slot arrays to the largest count found anywhere in the chain. Every link must be in
 * STATE_DEFAULT, or the destination is only marked STATE_SEALED.
 */
package com.renririo.tripeaks.solitaire;

public final class EffectTemplate {
  /**
   * STATE_DEFAULT is the only state copyInto merges from. A source in any other state turns the
   * destination's state into STATE_SEALED.
   */
  static final int STATE_DEFAULT = 0;
  static final int STATE_PENDING = 2;
  static final int STATE_SEALED = 4;

  public int state;
  public EffectTemplate parent;
  /**
   * This is the template applied before this one during copyInto, so this template's values win
   * over it.
   */
  public EffectTemplate next;
  public final String name;

  public int[] childCounts;
  /**
   * Each element's count holds the length of the array it was allocated with. copyInto reads
   * element 0 to decide whether the array can be reused.
   */
  public Stage[] entries;
  public HitBounds[] slots;

  public final int[] values;
  /**
   * There are at most 8 key/value pairs; the pairs at index keyCount and beyond are ignored.
   */
  public final Modifier[] keys;
  public int keyCount, slotCount, entryCount;
  public boolean dirty;

  public EffectTemplate[] children;
  public int childCount;

  public int startFrame, endFrame, frameRate;
  public int delayMs, durationMs, repeatCount;
  public int leftBound, topBound, rightBound, bottomBound;
  public int flags, flagMask;
  public ImageAsset effect;
  public int effectParam;
  public int priority, zOrder, layer, opacity;

  public EffectTemplate(String name) {
    keys = new Modifier[8];
    values = new int[8];
    this.name = name;
    parent = null;
    // A new template starts as STATE_PENDING, so merging from it seals the destination until its
    // state is set to STATE_DEFAULT.
    state = STATE_PENDING;
    entries = null;
    slots = null;
    children = null;
    childCounts = null;
    keyCount = slotCount = entryCount = 0;
    if (children != null) children = null;
    if (childCounts != null) childCounts = null;
    flags = flagMask = 0;
    // These all start unset, so a fresh template overrides none of the destination's values.
    startFrame = endFrame = frameRate = delayMs = durationMs = repeatCount = Integer.MAX_VALUE;
    leftBound = topBound = rightBound = bottomBound = Integer.MAX_VALUE;
    effect = null;
    effectParam = 0;
    priority = zOrder = layer = opacity = Integer.MAX_VALUE;
    childCount = 0;
    next = null;
    dirty = false;
  }

  /**
   * Merges this chain into dst, raising reqEntries and reqSlots to at least the counts of every
   * link. Afterwards dst.entryCount and dst.slotCount equal those maximums.
   */
  public final void copyInto(EffectTemplate dst, int reqEntries, int reqSlots) {
    int ei;
    // A non-default link returns before recursing or writing anything. So when any link fails, dst
    // is left untouched apart from its state.
    if (state != STATE_DEFAULT) {
      dst.state = STATE_SEALED;
      return;
    }
    // Takes the larger count, so the tail sees the largest count in the chain. For example, if
    // this template has 3 entries and next has 5, the tail allocates 5.
    reqEntries = reqEntries > entryCount ? reqEntries : entryCount;
    reqSlots = reqSlots > slotCount ? reqSlots : slotCount;
    boolean found;
    if (next != null) {
      next.copyInto(dst, reqEntries, reqSlots);
      // Stops as soon as a deeper link has sealed dst.
      if (dst.state != STATE_DEFAULT) return;
    } else {
      // Reuse test: an existing 4-element array is kept when 3 are needed, and entryCount becomes
      // 3. It is dropped and rebuilt at length 6 when 6 are needed.
      if (dst.entries != null && dst.entries[0].count < reqEntries) {
        dst.entries = null;
      }
      // When the required count is 0, nothing is allocated, but an existing array is kept.
      if (reqEntries > 0 && dst.entries == null) {
        dst.entries = new Stage[reqEntries];
        for (ei = 0; ei < reqEntries; ++ei) {
          dst.entries[ei] = new Stage();
        }
        for (ei = 0; ei < reqEntries; ++ei) {
          dst.entries[ei].count = reqEntries;
        }
      }
      dst.entryCount = reqEntries;
      if (dst.slots != null && dst.slots[0].count < reqSlots) {
        dst.slots = null;
      }
      if (reqSlots > 0 && dst.slots == null) {
        dst.slots = new HitBounds[reqSlots];
        for (ei = 0; ei < reqSlots; ++ei) {
          dst.slots[ei] = new HitBounds();
        }
        for (ei = 0; ei < reqSlots; ++ei) {
          dst.slots[ei].count = reqSlots;
        }
      }
      dst.slotCount = reqSlots;
    }

    // Overwrite the value of a key the destination already has, or append it while there is room.
    for (int ki = 0; ki < keyCount; ++ki) {
      found = false;
      for (int di = 0; di < dst.keyCount; ++di) {
        // Keys are matched by reference, not by equals.
        if (keys[ki] == dst.keys[di]) {
          dst.values[di] = values[ki];
          found = true;
          break;
        }
      }
      // A new key is silently dropped once the destination already holds 8 keys.
      if (!found && dst.keyCount < 8) {
        dst.keys[dst.keyCount] = keys[ki];
        dst.values[dst.keyCount] = values[ki];
        dst.keyCount++;
      }
    }

    // Bits selected by flagMask come from this template, the rest keep the destination's value.
    dst.flags = dst.flags & ~flagMask | flags & flagMask;
    // Integer.MAX_VALUE marks a value this template leaves unset.
    if (startFrame != Integer.MAX_VALUE) dst.startFrame = startFrame;
    if (endFrame != Integer.MAX_VALUE) dst.endFrame = endFrame;
    if (frameRate != Integer.MAX_VALUE) dst.frameRate = frameRate;
    if (delayMs != Integer.MAX_VALUE) dst.delayMs = delayMs;
    if (durationMs != Integer.MAX_VALUE) dst.durationMs = durationMs;
    if (repeatCount != Integer.MAX_VALUE) dst.repeatCount = repeatCount;
    if (leftBound != Integer.MAX_VALUE) dst.leftBound = leftBound;
    if (topBound != Integer.MAX_VALUE) dst.topBound = topBound;
    if (rightBound != Integer.MAX_VALUE) dst.rightBound = rightBound;
    if (bottomBound != Integer.MAX_VALUE) dst.bottomBound = bottomBound;
    if (priority != Integer.MAX_VALUE) dst.priority = priority;
    if (zOrder != Integer.MAX_VALUE) dst.zOrder = zOrder;
    if (layer != Integer.MAX_VALUE) dst.layer = layer;
    if (opacity != Integer.MAX_VALUE) dst.opacity = opacity;
    if (effect != null) dst.effect = effect;
    // effectParam is copied only along with a non-null effect, so a parameter set without an
    // effect has no effect.
    if (effect != null) dst.effectParam = effectParam;
    // Children replace the destination's list whole, not element by element. The new arrays refer
    // to the same child templates, and childCount must not exceed the length of children or
    // childCounts.
    if (children != null) {
      dst.childCount = childCount;
      dst.children = new EffectTemplate[dst.childCount];
      dst.childCounts = new int[dst.childCount];
      for (int ci = 0; ci < dst.childCount; ++ci) {
        dst.children[ci] = children[ci];
        dst.childCounts[ci] = childCounts[ci];
      }
    }
    // Overrides entries by index. dst.entries has at least entryCount elements because the tail
    // sized it to the chain's largest count.
    if (entries != null && dst.entries != null) {
      for (ei = 0; ei < entryCount; ++ei) {
        Stage stage = entries[ei];
        int v;
        if ((v = stage.duration) != Integer.MAX_VALUE) dst.entries[ei].duration = v;
        if ((v = stage.spawnRate) != Integer.MAX_VALUE) dst.entries[ei].spawnRate = v;
        if ((v = stage.burstChance) != Integer.MAX_VALUE) dst.entries[ei].burstChance = v;
        if ((v = stage.burstDurationMin) != Integer.MAX_VALUE) dst.entries[ei].burstDurationMin = v;
        if ((v = stage.burstDurationInc) != Integer.MAX_VALUE) dst.entries[ei].burstDurationInc = v;
      }
    }
    if (slots != null && dst.slots != null) {
      for (ei = 0; ei < slotCount; ++ei) {
        int v;
        HitBounds slot = slots[ei];
        if ((v = slot.duration) != Integer.MAX_VALUE) dst.slots[ei].duration = v;
        if ((v = slot.red) != Integer.MAX_VALUE) dst.slots[ei].red = v;
        if ((v = slot.green) != Integer.MAX_VALUE) dst.slots[ei].green = v;
        if ((v = slot.blue) != Integer.MAX_VALUE) dst.slots[ei].blue = v;
        if ((v = slot.alpha) != Integer.MAX_VALUE) dst.slots[ei].alpha = v;
        if ((v = slot.scale) != Integer.MAX_VALUE) dst.slots[ei].scale = v;
        if ((v = slot.spin) != Integer.MAX_VALUE) dst.slots[ei].spin = v;
        EffectTemplate tmpl = slot.hitEmitter;
        // The hit emitter template is shared by reference, not copied.
        if (tmpl != null) dst.slots[ei].hitEmitter = tmpl;
      }
    }
    // Each successful link sets this as it returns, so a complete merge always ends in
    // STATE_DEFAULT.
    dst.state = STATE_DEFAULT;
  }
}
