/*
 * Wraps one Vector, created empty and never reassigned, since the field is final.
 */
package com.renririo.tripeaks.solitaire;

import java.util.Vector;

public final class VectorHolder {
    public final Vector items;

    public VectorHolder() {
        items = new Vector();
    }
}
