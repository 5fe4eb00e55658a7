package com.amazon.aps.ads;

import com.renririo.tripeaks.solitaire.AdSlotState;
import com.renririo.tripeaks.solitaire.Card;
import com.renririo.tripeaks.solitaire.EventContext;
import com.renririo.tripeaks.solitaire.GS60_Android_Main;
import com.renririo.tripeaks.solitaire.PlayState;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A helper of the game (com.renririo.tripeaks.solitaire), kept under the name and package its
 * files use. One class serves three roles, and the constructor decides which; c holds the data of
 * each:
 * <ul>
 * <li>c_2(name): an analytics event. c is an AdSlotState(name); i and h add parameters, and c()
 * sends it to the applet's EventContext, whose items EventLogger turns into the logged events.</li>
 * <li>c_2(18): the analytics parameter registry. c is a HashMap from parameter name to PlayState;
 * g puts one. 18 only picks this role.</li>
 * <li>c_2(deckCount, seed): a shuffled deck. c is a Vector holding every card of deckCount
 * 52-card decks once, face down, in an order fixed by seed.</li>
 * </ul>
 */
public final class c_2 {

    public final Object c;

    public c_2(String name) {
        this.c = new AdSlotState(name);
    }

    public c_2(int role) {
        this.c = new HashMap();
    }

    /**
     * The cards are laid out deck by deck, suit (type 1 to 4) by suit, rank 1 to 13, and then
     * shuffled by Fisher-Yates with xorshift64*, the generator newGame and MenuScreen use for
     * their seeds (shifts 12, 25, 27 and multiplier 2685821657736338717). The generator is first
     * stepped 20 times, as newGame does, so that close seeds give unrelated orders. The same
     * deckCount and seed always give the same order.
     */
    public c_2(int deckCount, int seed) {
        Vector cards = new Vector();
        for (int deck = 0; deck < deckCount; deck++) {
            for (int type = 1; type <= 4; type++) {
                for (int rank = 1; rank <= 13; rank++) {
                    cards.addElement(new Card(false, (byte) rank, (byte) type));
                }
            }
        }
        long state = seed;
        for (int round = 0; round < 20; round++) {
            state ^= state >>> 12;
            state ^= state << 25;
            state ^= state >>> 27;
        }
        for (int i = cards.size() - 1; i > 0; i--) {
            state ^= state >>> 12;
            state ^= state << 25;
            state ^= state >>> 27;
            int j = ((int) (state * 2685821657736338717L >>> 33)) % (i + 1);
            Object card = cards.elementAt(i);
            cards.setElementAt(cards.elementAt(j), i);
            cards.setElementAt(card, j);
        }
        this.c = cards;
    }

    /**
     * Event: sets the string parameter key.
     */
    public final void i(String key, String value) {
        ((AdSlotState) this.c).entries.put(key, value);
    }

    /**
     * Event: sets the number parameter key. The value comes first.
     */
    public final void h(long value, String key) {
        ((AdSlotState) this.c).pending.put(key, Long.valueOf(value));
    }

    /**
     * Event: sends it. Under the context's lock the event takes the next sequence number, which
     * EventLogger reports as seq_num, and joins the context's items.
     */
    public final void c() {
        EventContext context = GS60_Android_Main.applet.analytics;
        AdSlotState event = (AdSlotState) this.c;
        ReentrantLock lock = context.lock;
        lock.lock();
        try {
            event.lastLoadTime = context.counter.incrementAndGet();
            context.items.addElement(event);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Registry: puts the parameter name.
     */
    public final void g(String name, PlayState value) {
        ((HashMap) this.c).put(name, value);
    }
}
