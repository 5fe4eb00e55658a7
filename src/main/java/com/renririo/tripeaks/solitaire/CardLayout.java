/*
 * Mutable holder of layout numbers: origin, size, spacing, grid size, style bytes, offsets, four
 * slot rectangles and twenty entry values, with no methods.
 */
package com.renririo.tripeaks.solitaire;

public final class CardLayout
{
	public int originX;
	public int originY;
	public int width;
	public int height;
	public int spacing;
	public int columns;
	public int rows;
	public int count;
	public byte style;
	public byte variant;
	public byte orientation;
	public int offsetX;
	public int offsetY;
	public final int[] slotX = new int[4];
	public final int[] slotY = new int[4];
	public final int[] slotWidth = new int[4];
	public final int[] slotHeight = new int[4];
	public final int[] entries = new int[20];
}
