package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

/**
 * Only public mutable fields; unset ones stay zero, null or false.
 */
public final class InputHandler2
{
    public int boardX;
    public int boardY;
    public int startTime;
    public int lastFrameTime;
    public String message;
    public boolean closing;
    public int panelWidth;
    public int panelHeight;
    public int baseSize;
    public d0_2Holder unusedPlaceholder;
}
