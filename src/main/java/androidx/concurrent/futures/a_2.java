package androidx.concurrent.futures;

/**
 * Int arithmetic helpers of the game (com.renririo.tripeaks.solitaire), kept under the name and
 * package its files import. Int arithmetic, evaluated left to right, so each division truncates
 * where it stands.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * base + value * num / den. For example a(797, 268, 797, 100) is 368: the right rope of the
     * YouWinScreen sign sits 268/797 of its width right of the centre.
     */
    public static int a(int value, int num, int den, int base) {
        return base + value * num / den;
    }

    /**
     * The same rule as a: base + value * num / den. A pill of height h gets the minimum width
     * D(h, 3, 2, pad) = pad + 1.5 * h.
     */
    public static int D(int value, int num, int den, int base) {
        return base + value * num / den;
    }
}
