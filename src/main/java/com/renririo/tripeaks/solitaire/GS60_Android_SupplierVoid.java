/*
 * A one-method callback with no argument and no result, run for its effect.
 */
package com.renririo.tripeaks.solitaire;

@FunctionalInterface
public interface GS60_Android_SupplierVoid 
{
	void get();
}
