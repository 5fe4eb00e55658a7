/*
 * A PlayState whose isFinished answer is fixed when it is constructed.
 */
package com.renririo.tripeaks.solitaire;

public final class BoolValue extends PlayState {
    public final boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean isFinished() {
        return value;
    }
}
