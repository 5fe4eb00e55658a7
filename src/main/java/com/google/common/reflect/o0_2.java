package com.google.common.reflect;

import com.renririo.tripeaks.solitaire.BillingManager;

/**
 * A holder of the game (com.renririo.tripeaks.solitaire), kept under the name and package its
 * files use. One class serves two roles:
 * <ul>
 * <li>o0_2(): a node of a linked list (ParticleManager's texture cache, the applet's image list):
 * d is the key, f the value, c the next node.</li>
 * <li>o0_2(manager): the owned products of a BillingManager: d is the key of the saved list in
 * the billing preferences, c the Set of product ids that connectBilling reads from it.</li>
 * </ul>
 */
public final class o0_2 {

    public Object c;
    public Object d;
    public Object f;

    public o0_2() {
    }

    /**
     * The preferences key is not visible in the game's files; "owned_skus" names what it holds.
     */
    public o0_2(BillingManager manager) {
        this.f = manager;
        this.d = "owned_skus";
    }
}
