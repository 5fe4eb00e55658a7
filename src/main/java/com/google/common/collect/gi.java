package com.google.common.collect;

import com.amazon.aps.ads.c_2;
import com.renririo.tripeaks.solitaire.EventContext;
import com.renririo.tripeaks.solitaire.GS60_Android_Application;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the game (com.renririo.tripeaks.solitaire), kept under the name and package its files
 * import: int arithmetic (int, left to right, each division truncating where it stands), error
 * logging to GS60_Android_Application.Loge, and analytics events.
 */
public final class gi {

    private gi() {
    }

    /**
     * base - value * num / den. With steps = acc * 60 / 1000, b(steps, 1000, 60, acc) is what is
     * left of acc after those steps.
     */
    public static int b(int value, int num, int den, int base) {
        return base - value * num / den;
    }

    /**
     * value * num / den + base + extra.
     */
    public static int A(int value, int num, int den, int base, int extra) {
        return value * num / den + base + extra;
    }

    /**
     * (a - b) * num / den, for example a fade (1000 - remaining) * 255 / 166.
     */
    public static int w(int a, int b, int num, int den) {
        return (a - b) * num / den;
    }

    /**
     * (a - b) * num / den + base. With base == b this moves from b towards a by num / den.
     */
    public static int x(int a, int b, int num, int den, int base) {
        return (a - b) * num / den + base;
    }

    /**
     * value * n1 / d1 * n2 / d2.
     */
    public static int c(int value, int n1, int d1, int n2, int d2) {
        return value * n1 / d1 * n2 / d2;
    }

    /**
     * value * num / den. owner is dereferenced first, so a null owner throws
     * NullPointerException as the inline form does.
     */
    public static int d(Object owner, int value, int num, int den) {
        owner.getClass();
        return value * num / den;
    }

    /**
     * Logs text + the exception's message under tag.
     */
    public static void y(Throwable e, StringBuilder text, String tag) {
        GS60_Android_Application.Loge(tag, text.append(e.getMessage()).toString());
    }

    /**
     * Logs text + flag ("true" or "false") under tag.
     */
    public static void u(StringBuilder text, boolean flag, String tag) {
        GS60_Android_Application.Loge(tag, text.append(flag).toString());
    }

    /**
     * Prints the stack trace of e into writer and starts the log line with prefix. n finishes it.
     */
    public static StringBuilder i(StringWriter writer, Throwable e, String prefix) {
        e.printStackTrace(new PrintWriter(writer));
        return new StringBuilder(prefix);
    }

    /**
     * Logs text + the exception's message + separator + the stack trace that i wrote into writer.
     */
    public static void n(Throwable e, StringBuilder text, String separator, StringWriter writer, String tag) {
        GS60_Android_Application.Loge(tag, text.append(e.getMessage()).append(separator).append(writer.toString()).toString());
    }

    /**
     * A new event name with the string parameter key = value. The caller adds more parameters and
     * sends it with c().
     */
    public static c_2 e(EventContext analytics, String name, String key, String value) {
        analytics.getClass();
        c_2 event = new c_2(name);
        event.i(key, value);
        return event;
    }

    /**
     * Sends an event name with no parameters.
     */
    public static void l(EventContext analytics, String name) {
        analytics.getClass();
        new c_2(name).c();
    }
}
