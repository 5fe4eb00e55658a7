package android.support.v4.media;

/**
 * Int arithmetic and string helpers of the game (com.renririo.tripeaks.solitaire), kept under the
 * name and package its files import.
 */
public final class q_2 {

    private q_2() {
    }

    /**
     * (outer - inner) / div + base: d(windowW, buttonW, 2, windowX) centres a button in a window,
     * and d(now, dayStart, 86400, 1) is the day number counted from 1.
     */
    public static int d(int outer, int inner, int div, int base) {
        return (outer - inner) / div + base;
    }

    /**
     * pos + size - margin - item: the position of an item aligned to the right or bottom edge.
     */
    public static int D(int pos, int size, int margin, int item) {
        return pos + size - margin - item;
    }

    /**
     * a + b + c + d.
     */
    public static int C(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * A builder holding a, b and c.
     */
    public static StringBuilder x(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /**
     * A builder holding a and b.
     */
    public static StringBuilder w(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /**
     * Appends value and then end, and returns the text.
     */
    public static String q(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }
}
