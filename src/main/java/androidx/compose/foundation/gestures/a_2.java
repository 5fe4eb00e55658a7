package androidx.compose.foundation.gestures;

/**
 * Int arithmetic helpers of the game (com.renririo.tripeaks.solitaire), kept under the name and
 * package its files import.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * (size + gap) * steps + base. With steps in 14-bit fixed point and base 8192, the result
     * >> 14 is steps card pitches in pixels, rounded: b(100, 2, 16384, 8192) >> 14 is 102.
     */
    public static int b(int size, int gap, int steps, int base) {
        return (size + gap) * steps + base;
    }

    /**
     * a * b + c + d, for example a move cost |dy| * 10000 + |dx| + 1.
     */
    public static int D(int a, int b, int c, int d) {
        return a * b + c + d;
    }
}
