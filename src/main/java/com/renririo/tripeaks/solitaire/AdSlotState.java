/*
 * Holds one ad slot's state: its id, two empty maps and a load time starting at 0. settings is
 * built at construction by walking the HashMap in the analytics buffer's c field and passing each
 * key and its PlayState's unwrap() value to g on a new c_2 built with 18.
 */
package com.renririo.tripeaks.solitaire;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AdSlotState {
    public final String slotId;
    public final HashMap entries;
    public final HashMap pending;
    public long lastLoadTime;
    public final com.amazon.aps.ads.c_2 settings;

    public AdSlotState(String slot) {
        entries = new HashMap();
        pending = new HashMap();
        slotId = slot;
        lastLoadTime = 0L;
        // The applet and its analytics buffer must exist before any slot is built.
        GameApplet app = GS60_Android_Main.applet;
        com.amazon.aps.ads.c_2 orig = app.analytics.buffer;
        com.amazon.aps.ads.c_2 copy = new com.amazon.aps.ads.c_2(18);
        Set entrySet = ((HashMap) orig.c).entrySet();
        for (Object obj : entrySet) {
            Map.Entry entry = (Map.Entry) obj;
            String key = (String) entry.getKey();
            PlayState state = (PlayState) entry.getValue();
            copy.g(key, state.unwrap());
        }
        settings = copy;
    }
}
