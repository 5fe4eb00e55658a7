/*
 * A one-method callback that receives a single value of type T.
 */
package com.renririo.tripeaks.solitaire;

@FunctionalInterface
public interface GS60_Android_Consumer<T> 
{
	public void accept(T status_code); 	
	
}
