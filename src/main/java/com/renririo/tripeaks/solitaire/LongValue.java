/*
 * Wraps a fixed long and returns it as the PlayState timestamp.
 */
package com.renririo.tripeaks.solitaire;

public final class LongValue extends PlayState
{
    public final long value;

    public LongValue(final long value) {
        this.value = value;
    }

    @Override
    public final long getTimestamp() {
        return this.value;
    }
}
