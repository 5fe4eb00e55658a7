package com.renririo.tripeaks.solitaire;

/**
 * Holds one texture per button state; both flags start false.
 */
public final class ButtonImages {
	public ImageAsset upImage;
	public ImageAsset downImage;
	public ImageAsset hoverImage;
	public boolean pressed = false;
	public boolean focused = false;
}
