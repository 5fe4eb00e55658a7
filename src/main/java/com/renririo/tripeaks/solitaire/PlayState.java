/*
 * Gives default answers (not finished, timestamp 0, empty label, unwrap returning itself) that
 * subclasses may override.
 */
package com.renririo.tripeaks.solitaire;

public abstract class PlayState
{
    public boolean isFinished() {
        return false;
    }
    
    public long getTimestamp() {
        return 0L;
    }
    
    public String getLabel() {
        return "";
    }
    
    public PlayState unwrap() {
        return this;
    }
}
