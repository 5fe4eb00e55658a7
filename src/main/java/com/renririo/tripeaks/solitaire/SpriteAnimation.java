/*
 * Draws or measures one text element at a size derived from the screen and its weight. Kind bit 8
 * selects fitted text, which records a width in rank; otherwise the text is drawn scaled at a
 * mode-aligned x.
 */
package com.renririo.tripeaks.solitaire;

public final class SpriteAnimation extends SearchNode
{
	public final String imageKey;
	public final Graphics layer;
	public final int layerIndex;
	public final int mode;

	public SpriteAnimation(final String imageKey, final Graphics layer, final int layerIndex, final int mode, final int kind)
	{
		super(kind);
		// Set after the superclass constructor, overriding whatever visits it assigned.
		this.visits = 1;
		this.imageKey = imageKey;
		this.layer = layer;
		this.layerIndex = layerIndex;
		this.mode = mode;
	}

	@Override
	public int score(final BannerLayout scorer, final boolean draw, final int adWidth, final int yOffset, final int maxHeight, final int alignedHeight)
	{
		final GameApplet applet = GS60_Android_Main.applet;
		// Example: smaller screen height 1000 with no dialog open gives 1000*60/1000 = 60, and
		// weight 500 gives 60*500/1000 = 30; integer division truncates at each step.
		int bar = ((applet.screenHeight < applet.screenHeight2 ? applet.screenHeight : applet.screenHeight2) * (applet.dialogOpen ? 45 : 60) / 1000 * this.weight) / 1000;
		this.layer.tint(0, this.layerIndex);
		// Mode 1 anchors at the middle of maxHeight, mode 2 at its end.
		final int alignedX = (this.mode == 1) ? (adWidth + maxHeight / 2) : ((this.mode == 2) ? (adWidth + maxHeight) : adWidth);
		if ((this.kind & 0x8) != 0x0)
		{
			// rank holds the fitted width, while the returned size stays bar.
			this.rank = applet.fitTextWidth(maxHeight, bar, this.imageKey);
			if (draw)
			{
				applet.drawText(adWidth, yOffset, maxHeight, bar, this.imageKey, this.mode);
			}
		}
		else
		{
			this.rank = 0;
			final GameApplet current = GS60_Android_Main.applet;
			// The scaled path returns drawScaledText's result in place of bar, with rank reset to
			// 0.
			bar = current.drawScaledText(draw, this.imageKey, alignedX, yOffset, maxHeight, 9999, 0, current.colorScheme.height / 2, this.mode, bar);
		}
		return bar;
	}

}
