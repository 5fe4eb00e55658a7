package com.renririo.tripeaks.solitaire;

/**
 * An affector type that effect templates name in their "affectors" list. The types are kept in
 * ParticleManager.affectorTypes, chained through next and looked up by name; a template scales
 * amount by its own value for the type.
 */
public final class Modifier {

    public Object name;
    public Object next;
    /** Strength, 14-bit fixed point. */
    public int amount;
    /** 0: acceleration along y. 1: drag on all velocity components. */
    public int kind;
}
