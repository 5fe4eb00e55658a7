/*
 * Gives a size from the smaller screen height, 4.5% of it with a dialog open and 6% without,
 * scaled per thousand by weight. The game arguments are unused.
 */
package com.renririo.tripeaks.solitaire;

public final class ScaledTimer extends SearchNode {
	public ScaledTimer(int weight, int max) {
		super(max);
		this.visits = 5;
		this.weight = weight;
	}

	@Override
	public final int score(BannerLayout game, boolean isAdsOpen, int foundationDelta, int tableauDelta, int changes, int lastType) {
		GameApplet app = GS60_Android_Main.applet;
		int s = app.screenHeight;
		if(s >= app.screenHeight2) {
			s = app.screenHeight2;
		}

		// Heights 1000 and 800 with no dialog give 800*60/1000=48, and weight 500 then gives 24.
		s = s * (app.dialogOpen?45:60) / 1000;
		s = s * this.weight / 1000;
		this.rank = 0;
		return s;
	}
}
