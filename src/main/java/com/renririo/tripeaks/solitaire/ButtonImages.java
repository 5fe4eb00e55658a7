package com.renririo.tripeaks.solitaire;

/**
 * Holds one texture per button state; both flags start false.
 */
public final class ButtonImages {
	public TiledBitmapTexture upImage;
	public TiledBitmapTexture downImage;
	public TiledBitmapTexture hoverImage;
	public boolean pressed = false;
	public boolean focused = false;
}
