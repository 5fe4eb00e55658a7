/*
 * A one-method callback that produces a value of type T on demand.
 */
package com.renririo.tripeaks.solitaire;

@FunctionalInterface
public interface GS60_Android_Supplier<T> 
{
	T get();
}
