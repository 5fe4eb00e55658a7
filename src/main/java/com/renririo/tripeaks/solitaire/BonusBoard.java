package com.renririo.tripeaks.solitaire;

/**
 * State of the bonus-percent display (applet.bonusBoard) that AnimationPlayer reads when it draws
 * a "bonus_percent" text: the summary animation, the animations of the 12 bonus slots, the bonus
 * level that scales their percents, and the pulse of the highlighted slot. Readers hold lock.
 */
public final class BonusBoard {

    public final Object lock = new Object();
    public AnimationState summaryAnim;
    public final AnimationState[] bonusAnims = new AnimationState[12];
    public int bonusLevel;

    public boolean pulseActive;
    public int pulseIndex;
    /** The slot pulses in states 2 and 3. */
    public int pulseState;
    public int pulseTime;
}
