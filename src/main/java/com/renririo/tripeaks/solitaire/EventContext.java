/*
 * Creates one set of shared objects per instance: a Vector, an AtomicLong starting at zero, a
 * ReentrantLock, an enabled flag that is always true and a c_2 built from 18; createBuffer makes a
 * separate c_2 from a string.
 */
package com.renririo.tripeaks.solitaire;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public final class EventContext {
	public final com.amazon.aps.ads.c_2 buffer;
	public final Vector items;
	public final AtomicLong counter;
	public final ReentrantLock lock;
	public final boolean enabled;

	public EventContext() {
		this.items = new Vector();
		this.counter = new AtomicLong();
		this.lock = new ReentrantLock();
		this.enabled = true;
		this.buffer = new com.amazon.aps.ads.c_2(18);
		this.counter.set(0L);
	}

	public static com.amazon.aps.ads.c_2 createBuffer(final String template) {
		return new com.amazon.aps.ads.c_2(template);
	}
}
