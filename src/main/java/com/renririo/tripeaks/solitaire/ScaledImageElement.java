/*
 * Lays out one popup image as an element whose height follows the shorter screen side and the
 * element's weight, shrunk to fit the given width. score returns that height, stores the resulting
 * width in rank, and draws the image only when a_draw is set.
 */
package com.renririo.tripeaks.solitaire;

public final class ScaledImageElement extends SearchNode {
	public final int spriteIndex;

	public ScaledImageElement(int a_spriteIndex, int a_rank) {
		super(a_rank);
		visits = 2;
		this.spriteIndex = a_spriteIndex;
	}

	@Override
	public final int score(BannerLayout a_layout, boolean a_draw, int a_x, int a_y, int a_width, int a_height) {
		ImageAsset bitmap = GS60_Android_Main.applet.effects.getPopupImage(spriteIndex);
		int viewHeight = GS60_Android_Main.applet.screenHeight >= GS60_Android_Main.applet.screenHeight2 
			? GS60_Android_Main.applet.screenHeight2 
			: GS60_Android_Main.applet.screenHeight;
		// Height is 6% of the shorter screen side, or 4.5% while a dialog is open, then scaled by
		// weight per thousand; e.g. 1080 with weight 1000 gives 1080*60/1000 = 64.
		int targetHeight = viewHeight * (GS60_Android_Main.applet.dialogOpen ? 45 : 60) / 1000 * weight / 1000;
		int imageWidth = bitmap.width;
		int imageHeight = bitmap.height;
		int scaledWidth = targetHeight * imageWidth / imageHeight;
		// Shrink to fit the available width
		if (scaledWidth > a_width) {
			// e.g. a 200x100 image at height 64 is 128 wide; with a_width 100 the height becomes
			// 64*100/128 = 50 and the width 50*200/100 = 100.
			targetHeight = targetHeight * a_width / scaledWidth;
			scaledWidth = targetHeight * imageWidth / imageHeight;
		}
		if (a_draw) {
			int left = android.support.v4.media.q_2.d(a_width, scaledWidth, 2, a_x) << 14;
			int top = a_y << 14;
			int right = left + (scaledWidth << 14);
			int bottom = top + (targetHeight << 14);
			GS60_Android_Main.applet.renderer.drawClippedQuad(
				bitmap, 
				left, 
				top, 
				right, 
				top, 
				left, 
				bottom, 
				right, 
				bottom, 
				0, 
				0, 
				imageWidth << 14, 
				imageHeight << 14, 
				16777215
			);
		}
		// rank is overwritten with the laid-out width on every call, whether drawing or only
		// measuring.
		this.rank = scaledWidth;
		return targetHeight;
	}

}
