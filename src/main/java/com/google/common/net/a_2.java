package com.google.common.net;

/**
 * A sound of the game (com.renririo.tripeaks.solitaire), kept under the name and package its
 * files use. InputHandler loads it: b is its SoundPool id (0 = none), c the asset path it is
 * streamed from when it is played by the MediaPlayer instead.
 */
public final class a_2 {

    public int b;
    public String c;

    public a_2() {
    }
}
