package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;
import math.LayoutMath;

/**
 * This overlay draws world or friend leaderboard details. Values shifted by 14 are 14-bit fixed
 * point, where 16384 means 1.0.
 */
public final class GameState extends BaseScreen {
	public int lastRank;
	public long lastScore;
	public int animatingRows;
	public ImageAsset frameOuterImage;
	public ImageAsset frameStrokeImage;
	public ImageAsset frameFillImage;
	public ImageAsset referenceFrameImage;
	public int panelState;
	public int designHeight;
	public int unitSize;
	public ImageAsset innerFrameFillImage;
	public ImageAsset innerFrameStrokeImage;
	public int scrollSpeed;
	public int selectedRow;
	public boolean scrollResetPending;
	public int scrollOffset;
	public int scrollFraction;
	public int scrollTargetRow;
	public int animStartTime;
	public boolean opening;
	public ImageAsset dividerImage;
	public ImageAsset badgeImage;
	public int pendingIndex;
	public ImageAsset closeButtonImage;
	public int zoom;
	public int viewMode;
	public ImageAsset panelFillImage;
	public ImageAsset panelStrokeImage;
	public ImageAsset patternImage;
	public int savedRow;
	public ImageAsset decorImage;
	public boolean shown;
	public final int[] lastTimes = new int[2];
	public final int[][] rowTotals;
	public final int[][][] localScores;
	public final int[][][] localExtras;
	public final int[][] localCounts;
	public final int[][][] localRanks;
	public final String[][][] localNames;
	public final long[][] savedTimes;
	public final int[][][] worldScores;
	public final String[][][] worldNames;
	public final int[][][] worldRanks;
	public final int[][][] worldExtras;
	public final short[][] iconTable;
	public final int[][] worldCounts;
	public final int[][] friendCounts;
	public final int[][] bestValues;
	public final short[][][] friendRanks;
	public final int[][][] friendScores;
	public final Scroller scroller;
	public boolean modal;
	public int level;
	public int category;
	public int tabIndex;
	public int visibleState;
	public boolean touchLocked;
	public ScreenPanel panel;

	// Removes one entry from a leaderboard table and shifts the following entries up.
	public final void removeEntry(int startIndex, int columnIndex, int rowIndex, boolean world) {
		if (world) {
			// rowIndex is 1-based. startIndex must lie in 0..count-1 of the chosen table.
			while (startIndex < worldCounts[columnIndex][rowIndex - 1] - 1) {
				worldScores[columnIndex][rowIndex - 1][startIndex] = worldScores[columnIndex][rowIndex - 1][startIndex + 1];
				worldNames[columnIndex][rowIndex - 1][startIndex] = worldNames[columnIndex][rowIndex - 1][startIndex + 1];
				// Each entry moving up one place has its rank lowered by one. With count 5,
				// removing index 1 moves entries 2–4 to 1–3, clears the name at slot 4 and leaves
				// count 4.
				worldRanks[columnIndex][rowIndex - 1][startIndex] = worldRanks[columnIndex][rowIndex - 1][startIndex + 1] - 1;

				// Extras exist only for row 1 and are indexed [column][0..2][entry], so these
				// three parallel arrays shift together.
				if (rowIndex == 1) {
					worldExtras[columnIndex][0][startIndex] = worldExtras[columnIndex][0][startIndex + 1];
					worldExtras[columnIndex][1][startIndex] = worldExtras[columnIndex][1][startIndex + 1];
					worldExtras[columnIndex][2][startIndex] = worldExtras[columnIndex][2][startIndex + 1];
				}

				startIndex++;
			}

			// Only the name in the freed slot is cleared; the score and rank there stay beyond the
			// new count.
			worldNames[columnIndex][rowIndex - 1][startIndex] = null;
			worldCounts[columnIndex][rowIndex - 1]--;
			return;
		}
		while (startIndex < localCounts[columnIndex][rowIndex - 1] - 1) {
			localScores[columnIndex][rowIndex - 1][startIndex] = localScores[columnIndex][rowIndex - 1][startIndex + 1];
			localNames[columnIndex][rowIndex - 1][startIndex] = localNames[columnIndex][rowIndex - 1][startIndex + 1];
			localRanks[columnIndex][rowIndex - 1][startIndex] = localRanks[columnIndex][rowIndex - 1][startIndex + 1] - 1;

			if (rowIndex == 1) {
				localExtras[columnIndex][0][startIndex] = localExtras[columnIndex][0][startIndex + 1];
				localExtras[columnIndex][1][startIndex] = localExtras[columnIndex][1][startIndex + 1];
				localExtras[columnIndex][2][startIndex] = localExtras[columnIndex][2][startIndex + 1];
			}

			startIndex++;
		}

		localNames[columnIndex][rowIndex - 1][startIndex] = null;
		localCounts[columnIndex][rowIndex - 1]--;
	}

	/**
	 * Redraws the whole overlay each frame and passes ticks to the scroller. Once closing finishes
	 * it draws nothing.
	 */
	public final void drawPanel(int ticks) {
		StringBuffer buffer = new StringBuffer(1024);
		// uptimeMillis is cast to int and can wrap. A negative elapsed time restarts the animation
		// from now.
		int elapsed = (int) SystemClock.uptimeMillis() - animStartTime;
		if (elapsed < 0) {
			animStartTime = (int) SystemClock.uptimeMillis();
			elapsed = 0;
		}
		// Fade/zoom in over 400 ms when opening, out when closing.
		int blend;
		if (this.opening) {
			if (elapsed <= 400) {
				GameApplet applet = GS60_Android_Main.applet;
				if (16 < applet.frameDelay) {
					applet.frameDelay = 16;
				}
				blend = GameApplet.easeSine(elapsed, 400, true);
			} else {
				// 16384 is 1.0 in the 14-bit fixed point used throughout, so the panel is drawn at
				// full size.
				blend = 16384;
			}
		} else {
			if (elapsed > 400) {
				GameApplet applet = GS60_Android_Main.applet;
				if (16 < applet.frameDelay) {
					applet.frameDelay = 16;
				}
				// Closing has finished, so the overlay is hidden and nothing is drawn.
				visibleState = 0;
				return;
			}
			GameApplet applet = GS60_Android_Main.applet;
			if (16 < applet.frameDelay) {
				applet.frameDelay = 16;
			}
			// Closing runs the same ease backwards, from full size down.
			blend = GameApplet.easeSine(400 - elapsed, 400, true);
		}
		GS60_Android_Main.applet.renderer.resetTransform();
		boolean opening = this.opening;
		int dimAlpha;
		if (opening) {
			dimAlpha = 192;
		} else {
			dimAlpha = 0;
		}
		// The dim level changes linearly between 0 and 192; at elapsed 100 it is 48 while opening
		// and 144 while closing.
		if (elapsed < 400) {
			dimAlpha = elapsed * 192 / 400;
			if (!opening) {
				dimAlpha = 192 - dimAlpha;
			}
		}
		GameApplet applet = GS60_Android_Main.applet;
		applet.renderer.alpha = dimAlpha;
		applet.setColor(0);
		// The previous blend mode is returned here and put back after the fill.
		int savedLayer = GS60_Android_Main.applet.swapBlendMode(0, false);
		applet = GS60_Android_Main.applet;
		applet.fillRect(0, 0, applet.screenWidth, applet.screenHeight);
		GS60_Android_Main.applet.swapBlendMode(savedLayer, true);
		applet = GS60_Android_Main.applet;
		applet.renderer.alpha = 255;
		applet.restoreColor();
		applet = GS60_Android_Main.applet;
		// This whole-screen hit area is registered before the panel's own area, which is added
		// later.
		applet.renderer.addHitArea(0, 0, applet.screenWidth, applet.screenHeight, 74007, 24);
		applet = GS60_Android_Main.applet;
		applet.pointerInside = applet.touchDown && applet.pointerX >= 0 - applet.cameraX && applet.pointerX <= 0 - applet.cameraX + applet.screenWidth && applet.pointerY >= 0 - applet.cameraY && applet.pointerY <= 0 - applet.cameraY + applet.screenHeight;

		updateLayout();

		int frameW = this.panelFillImage.getWidth();
		int frameH = this.panelFillImage.getHeight();
		applet = GS60_Android_Main.applet;
		int screenW = applet.screenWidth;
		int screenH = applet.screenHeight;
		int units = unitSize;
		int leftNum;
		int leftDen;
		if (screenW < screenH) {
			leftNum = units * -9;
			// The long side over the short side in 14-bit fixed point; 22937 / 16384 is about 1.4.
			// Portrait screens up to that ratio divide by density * 795, taller ones by 765, and
			// landscape uses 996. Every layout measure below repeats this choice.
			leftDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765;
		} else {
			leftNum = units * 72;
			leftDen = applet.density * 996;
		}
		// Dividing by leftDen / 2 before multiplying by density / 2 truncates to whole units
		// first, so results move in steps.
		int leftUnits = leftNum / (leftDen / 2);
		int density = applet.density;
		int panelX = leftUnits * density / 2;
		int fullWidth = (screenW < screenH
				? unitSize * 720 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
				: LayoutUtil.divideScaled(density, 996, 2, unitSize * 766)) * density / 2;
		long maxHeightFixed = screenH * 97 / 100 << 14;
		long zoomFixed = zoom;
		// 268435456 is 1 << 28, so dividing it by zoom gives 1/zoom in 14-bit fixed point; zoom
		// must be nonzero. With zoom 16384 (1.0) the height limit is 97% of the screen; with 32768
		// it is 48.5%.
		int panelHeight = (int) (maxHeightFixed * (int) (268435456L / zoomFixed) >> 14) >> 14;
		// The panel keeps its height at 1.142 times its width.
		int fittedHeight = fullWidth * 1142 / 1000;
		int panelWidth;
		// When the panel is too tall, its width shrinks to fit the height and it is centred. For
		// example, fullWidth 700 with a limit of 700 gives a fitted height of 799, so the width
		// becomes 612 and the panel shifts by 44 scaled by zoom.
		if (fittedHeight > panelHeight) {
			panelWidth = panelHeight * 1000 / 1142;
			panelX += (int) (((fullWidth - panelWidth) / 2 << 14) * zoomFixed >> 14) >> 14;
		} else {
			panelHeight = fittedHeight;
			panelWidth = fullWidth;
		}
		int panelY = gi.b(density, 100, 2, (designHeight * density / 2 - panelHeight) / 2);
		int padBase = panelWidth * 10;
		int sidePad = padBase / 1000 + ((int) ((long) (referenceFrameImage.getWidth() * 12 / 90 << 14) * GS60_Android_Main.applet.pixelScale >> 14) >> 14);
		int frameHeight = panelWidth * 823 / 1000;
		int frameY = androidx.concurrent.futures.a_2.a(panelWidth, 158, 1000, panelY);
		int frameX = panelX + sidePad;
		long borderFixed = this.panelFillImage.getWidth() * 10 / 90 << 14;
		applet = GS60_Android_Main.applet;
		int pixelScale = applet.pixelScale;
		int frameWidth = panelWidth - sidePad * 2;
		int border = (int) (borderFixed * pixelScale >> 14) >> 14;
		applet.renderer.setTransform(blend, blend, panelWidth / 2 + panelX << 14, panelHeight / 2 + panelY << 14, 0);
		applet = GS60_Android_Main.applet;
		ImageAsset panelFill = this.panelFillImage;
		int sliceW = frameW / 3;
		int sliceH = frameH / 3;
		applet.drawNineSlice(panelFill, panelX, panelY, panelWidth, panelHeight, frameW, frameH, sliceW, sliceH, 0, 1, this.viewMode == 1 ? 16703173 : 16568524, applet.pixelScale);
		int patternScaleBase = padBase / 163 * GS60_Android_Main.applet.density / 2 << 14;
		int patternW = patternImage.getWidth();
		applet = GS60_Android_Main.applet;
		int patternScale = LayoutUtil.divideScaled(patternW, applet.density, 2, patternScaleBase);
		// The bottom of the clip is inset by 1.92 times the border; the other sides are inset by
		// one border.
		applet.renderer.pushClip(panelX + border, panelY + border, panelWidth - border * 2, panelHeight - border * 192 / 100, 1);
		Renderer renderer = GS60_Android_Main.applet.renderer;
		int panelXFixed = panelX << 14;
		int panelYFixed = panelY << 14;
		renderer.setTransform(patternScale, patternScale, panelXFixed, panelYFixed, 0);
		// This is the reciprocal of the pattern scale. tileW and tileH are the panel size in the
		// pattern's scaled space, so after setTransform the pattern covers the whole panel.
		long inverseScale = (int) (268435456L / patternScale);
		int tileW = (int) ((panelWidth << 14) * inverseScale >> 14) >> 14;
		int tileH = (int) ((panelHeight << 14) * inverseScale >> 14) >> 14;
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 20;
		ImageAsset pattern = patternImage;
		int patternRight = panelX + tileW << 14;
		int patternBottom = panelY + tileH << 14;
		int tileWFixed = tileW << 14;
		int tileHFixed = tileH << 14;
		renderer.drawImage(pattern, panelXFixed, panelYFixed, patternRight, panelYFixed, panelXFixed, patternBottom, patternRight, patternBottom, 0, 0, tileWFixed, tileHFixed, 9441551);
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 255;
		renderer.resetTransform();
		GS60_Android_Main.applet.renderer.popClip();
		applet = GS60_Android_Main.applet;
		applet.drawNineSlice(panelStrokeImage, panelX, panelY, panelWidth, panelHeight, frameW, frameH, sliceW, sliceH, 0, 1, this.viewMode == 1 ? 10170131 : 9316653, applet.pixelScale);
		GS60_Android_Main.applet.renderer.addHitArea(panelX, panelY, panelWidth, panelHeight, 0, 792);
		applet = GS60_Android_Main.applet;
		applet.pointerInside = applet.touchDown && applet.pointerX >= panelX - applet.cameraX && applet.pointerX <= panelX - applet.cameraX + panelWidth && applet.pointerY >= panelY - applet.cameraY && applet.pointerY <= panelY - applet.cameraY + panelHeight;

		// Each image is created on first use, and load is called every frame until it reports
		// loaded.
		if (frameOuterImage == null || !frameOuterImage.isLoaded()) {
			if (frameOuterImage == null) frameOuterImage = new ImageAsset();
			frameOuterImage.load("/m2_leaderboard_frame_white_outer.png");
		}
		if (frameStrokeImage == null || !frameStrokeImage.isLoaded()) {
			if (frameStrokeImage == null) frameStrokeImage = new ImageAsset();
			frameStrokeImage.load("/m2_leaderboard_frame_outline_stroke_color.png");
		}
		if (frameFillImage == null || !frameFillImage.isLoaded()) {
			if (frameFillImage == null) frameFillImage = new ImageAsset();
			frameFillImage.load("/m2_leaderboard_frame_outline_fill_color.png");
		}
		if (innerFrameFillImage == null || !innerFrameFillImage.isLoaded()) {
			if (innerFrameFillImage == null) innerFrameFillImage = new ImageAsset();
			innerFrameFillImage.load("/m2_leaderboard_inner_frame_fill_color.png");
		}
		if (innerFrameStrokeImage == null || !innerFrameStrokeImage.isLoaded()) {
			if (innerFrameStrokeImage == null) innerFrameStrokeImage = new ImageAsset();
			innerFrameStrokeImage.load("/m2_leaderboard_inner_frame_stroke_color.png");
		}
		long strokeFixed = frameStrokeImage.getWidth() * 8 / 64 << 14;
		applet = GS60_Android_Main.applet;
		int strokeInset = (int) (strokeFixed * applet.pixelScale >> 14) >> 14;
		applet.setColor(paletteColor(1));
		applet = GS60_Android_Main.applet;
		int innerX = frameX + strokeInset;
		int innerY = frameY + strokeInset;
		int doubleInset = strokeInset * 2;
		int innerW = frameWidth - doubleInset;
		int innerH = frameHeight - doubleInset;
		applet.fillRect(innerX, innerY, innerW, innerH);
		GS60_Android_Main.applet.renderer.pushClip(innerX, innerY, innerW, innerH, 1);
		// This reuses the outer panel's pattern transform and extents so the inner pattern lines
		// up with the outer one; only the clip changes.
		GS60_Android_Main.applet.renderer.setTransform(patternScale, patternScale, panelXFixed, panelYFixed, 0);
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 220;
		renderer.drawImage(patternImage, panelXFixed, panelYFixed, patternRight, panelYFixed, panelXFixed, patternBottom, patternRight, patternBottom, 0, 0, tileWFixed, tileHFixed, paletteColor(2));
		renderer = GS60_Android_Main.applet.renderer;
		renderer.alpha = 255;
		renderer.resetTransform();
		GS60_Android_Main.applet.renderer.popClip();

		int strokeW = frameStrokeImage.getWidth();
		int strokeH = frameStrokeImage.getHeight();
		GS60_Android_Main.applet.drawNineSlice(frameStrokeImage, frameX, frameY, frameWidth, frameHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, paletteColor(4),
				GS60_Android_Main.applet.pixelScale);
		int fillW = frameFillImage.getWidth();
		int fillH = frameFillImage.getHeight();
		// The fill tint is palette entry 3 for category 0 and entry 8 otherwise. It is drawn over
		// the stroke on the same rectangle.
		GS60_Android_Main.applet.drawNineSlice(frameFillImage, frameX, frameY, frameWidth, frameHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, paletteColor(category == 0 ? 3 : 8),
				GS60_Android_Main.applet.pixelScale);

		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight;
		int headerUnits;
		if (screenW < screenH) {
			headerUnits = unitSize * 95 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795
					: applet.density * 765) / 2);
		} else {
			int headerNum = unitSize * 95;
			headerUnits = LayoutUtil.divideScaled(applet.density, 996, 2, headerNum);
		}
		int headerHeight = headerUnits * applet.density / 2;
		int headerPad = (int) ((long) (referenceFrameImage.getWidth() * 7 / 90 << 14) * GS60_Android_Main.applet.pixelScale >> 14) >> 14;
		int headerInnerH = headerHeight - headerPad * 2;
		int headerLeft = androidx.concurrent.futures.a_2.a(sidePad, 30, 100, frameX);
		int headerCenterX = headerInnerH / 2 + headerLeft;
		int headerTop = frameY + headerPad - referenceFrameImage.getWidth() * 2 / 90;
		int headerSize = androidx.concurrent.futures.a_2.a(fillW, 2, 90, headerHeight);
		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight;
		int gapNum = unitSize * 8;
		int gapDen;
		if (screenW < screenH) {
			gapDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765;
		} else {
			gapDen = applet.density * 996;
		}
		int gapUnits = gapNum / (gapDen / 2);
		density = applet.density;
		int gap = gapUnits * density / 2;
		int listTop = gi.b(screenW < screenH
				? unitSize * 8 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
				: LayoutUtil.divideScaled(density, 996, 2, unitSize * 8), density, 2, headerHeight + headerTop - headerPad);
		int listInset = sidePad * 90 / 100;
		int listX = frameX + listInset;
		int listY = listTop + headerPad;
		int listW = gi.b(sidePad, 180, 100, frameWidth);
		int frameBottom = frameY + frameHeight;
		int listH = frameBottom - listY - listInset;
		int headerWidth = referenceFrameImage.getWidth() * 8 / 90 + (listX + listW - headerCenterX);

		GS60_Android_Main.applet.renderer.alpha = 178;
		int innerFillW = innerFrameFillImage.getWidth();
		int innerFillH = innerFrameFillImage.getHeight();
		applet = GS60_Android_Main.applet;
		applet.drawNineSlice(innerFrameFillImage, listX, listY, listW, listH, innerFillW, innerFillH, innerFillW / 3, innerFillH / 3, 0, 1, 16777215, applet.pixelScale);
		GS60_Android_Main.applet.renderer.alpha = 255;
		int innerStrokeW = innerFrameStrokeImage.getWidth();
		int innerStrokeH = innerFrameStrokeImage.getHeight();
		applet = GS60_Android_Main.applet;
		applet.drawNineSlice(innerFrameStrokeImage, listX, listY, listW, listH, innerStrokeW, innerStrokeH, innerStrokeW / 3, innerStrokeH / 3, 0, 1, 16777215, applet.pixelScale);

		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight;
		int rowInsetUnits = unitSize * 48 / ((screenW < screenH
				? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765
				: applet.density * 996) / 2);
		density = applet.density;
		int rowWidth = gi.b(rowInsetUnits, density, 2, listW);
		int rowHeightDen;
		int rowHeightNum;
		if (screenW < screenH) {
			rowHeightNum = unitSize * 99;
			rowHeightDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
		} else {
			rowHeightNum = unitSize * 99;
			rowHeightDen = density * 996;
		}
		int rowHeight = LayoutUtil.scaleDivide(rowHeightDen, 2, rowHeightNum, density, 2);
		int rowGap = (screenW < screenH
				? unitSize * 8 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
				: LayoutUtil.divideScaled(density, 996, 2, unitSize * 8)) * density / 2;
		// The viewport padding is a fraction of the inner stroke image width and differs for
		// density 2.
		int viewportPad = (density == 2 ? 7 : 8) * innerStrokeW / 128;
		int viewportPadBottom = (density == 2 ? 6 : 5) * innerStrokeW / 128;
		int viewportX = listX + viewportPad;
		int viewportY = listY + viewportPad;
		int viewportW = listW - viewportPad * 2;
		int viewportH = listH - viewportPad - viewportPadBottom;
		int mode = this.viewMode;
		int entryCount;
		if (mode == 1) {
			entryCount = worldCounts[category][level];
		} else if (mode == 2) {
			entryCount = friendCounts[category][level];
		} else {
			entryCount = 0;
		}
		// World mode reads the last entry's rank, so it needs at least one world entry. Friend
		// mode shows the entry count.
		int rank = mode == 1 ? this.worldRanks[category][level][entryCount - 1] : entryCount;
		int textSize = rowHeight * 39 / 99;
		applet.font.setColor(0, 5317632);
		buffer.setLength(0);
		buffer.append("Rank: ");
		buffer.append(rank);
		applet = GS60_Android_Main.applet;
		String rankText = buffer.toString();
		int maxTextWidth = GS60_Android_Main.applet.screenWidth;
		int fontSize = textSize * 8 / 10;
		int rankTextWidth = applet.measureText(maxTextWidth, fontSize, rankText);
		// The score column starts half a text size to the right of the "Rank: N" label.
		int scoreColumnX = textSize / 2 + rankTextWidth;
		// Find the first row whose rank jumps past a tie, where the divider goes.
		int tieCount = 1;
		int dividerRow = -1;
		int maxScoreWidth = 0;
		for (int row = 0; row < entryCount; row++) {
			int rowMode = this.viewMode;
			long score;
			if (rowMode == 1) {
				int[] scores = worldScores[category][level];
				int value = scores[row];
				score = value;
				if (row > 0) {
					int previous = row - 1;
					if (value == scores[previous]) {
						tieCount++;
					} else {
						tieCount = 1;
					}
					if (dividerRow == -1) {
						int[] ranks = this.worldRanks[category][level];
						// A row is the break when its rank exceeds the previous rank plus the
						// current run of equal scores. For example, distinct scores ranked 1, 2,
						// 3, 40 put the divider at row 3, because 40 > 3 + 1. Only the first such
						// row is kept.
						if (ranks[row] > ranks[previous] + tieCount) {
							dividerRow = row;
						}
					}
				}
			} else if (rowMode != 2) {
				score = 0L;
			} else {
				score = friendScores[category][level][row];
				// Friend ranks equal row + 1 while they run on from the top; the first row ranked
				// higher than that gets the divider.
				if (row > 0 && dividerRow == -1 && friendRanks[category][level][row] > row + 1) {
					dividerRow = row;
				}
			}
			buffer.setLength(0);
			appendScore(buffer, score);
			applet = GS60_Android_Main.applet;
			String scoreText = buffer.toString();
			GameApplet widthSource = GS60_Android_Main.applet;
			// Widths are measured for every row, not only visible ones, so the score column does
			// not change width while scrolling.
			int scoreWidth = applet.measureText(widthSource.screenWidth * widthSource.density / 2, fontSize, scoreText);
			if (scoreWidth > maxScoreWidth) {
				maxScoreWidth = scoreWidth;
			}
		}
		// n rows, n - 1 gaps and the padding: 10 rows of 40 with gaps of 4 and padding of 8 and 6
		// give 450.
		int contentHeight = (entryCount - 1) * rowGap + rowHeight * entryCount + viewportPad + viewportPadBottom;
		int dividerHeight;
		if (dividerRow >= 0) {
			dividerHeight = rowHeight * 58 / 99;
		} else {
			dividerHeight = 0;
		}
		int totalHeight = contentHeight + dividerHeight;
		// This is taken before the clamp below, so content exactly as tall as the viewport is not
		// scrollable.
		boolean scrollable = totalHeight > viewportH;
		// After this clamp totalHeight >= viewportH, so minOffset is never positive and the scroll
		// range runs from minOffset to 0.
		if (totalHeight < viewportH) {
			totalHeight = viewportH;
		}
		int minOffset = -(totalHeight - viewportH);
		int thumbOffset;
		int thumbSize;
		if (minOffset <= 0) {
			boolean resetPending = scrollResetPending;
			Scroller listScroller = scroller;
			if (resetPending) {
				// -1 resets to the top, 0 or more centres that row, and -2 marks the request as
				// handled.
				int target = this.scrollTargetRow;
				if (target == -1) {
					this.scrollFraction = 0;
					this.scrollTargetRow = -2;
				} else if (target >= 0) {
					// Scroll so that the target row sits in the middle of the viewport.
					this.scrollFraction = minOffset == 0 ? 0
							: (LayoutMath.rowOffset(rowHeight, rowGap, target, (viewportH - rowHeight - (dividerRow >= 0 && dividerRow <= selectedRow ? dividerHeight * 2 : 0)) / 2) << 14)
							/ -minOffset;
					this.scrollTargetRow = -2;
				}
				// scrollFraction is the position across the scroll range, 0..16384. Rebuilding the
				// offset from it keeps the relative position when the range changes: 8192 with
				// minOffset -400 gives -200.
				int resetOffset = (int) ((long) this.scrollFraction * (-minOffset << 14) >> 14) >> 14;
				this.scrollOffset = resetOffset;
				if (resetOffset > 0) {
					this.scrollOffset = 0;
				} else if (resetOffset < minOffset) {
					this.scrollOffset = minOffset;
				}
				scrollResetPending = false;
				listScroller.setFriction(72);
				listScroller.setViewport(viewportX, viewportY, viewportW, viewportH);
				// The scroller works in positive offsets, while scrollOffset is zero or negative.
				listScroller.setContent(1, totalHeight, -this.scrollOffset);
			}
			listScroller.update(ticks);
			int offset = -listScroller.getOffset(1);
			this.scrollOffset = offset;
			this.scrollFraction = minOffset == 0 ? 0 : (offset << 14) / -minOffset;
			// viewportH - minOffset equals totalHeight, so the thumb is viewportH² / totalHeight;
			// a viewport of 300 over 900 gives a thumb of 100.
			thumbSize = viewportH * viewportH / (viewportH - minOffset);
			thumbOffset = minOffset == 0 ? 0 : gi.w(viewportH, thumbSize, offset, minOffset);
		} else {
			this.scrollOffset = 0;
			scrollSpeed = 0;
			thumbSize = viewportH;
			thumbOffset = 0;
		}

		int viewportRight = viewportX + viewportW;
		int viewportBottom = viewportY + viewportH;
		applet = GS60_Android_Main.applet;
		screenW = applet.screenWidth;
		screenH = applet.screenHeight;
		int rowIndentUnits = unitSize * 17 / ((screenW < screenH
				? (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? applet.density * 795 : applet.density * 765
				: applet.density * 996) / 2);
		density = applet.density;
		int rowIndent = rowIndentUnits * density / 2;
		int listPad;
		if (density == 2) {
			int padNum;
			int padDen;
			if (screenW < screenH) {
				padNum = unitSize * 11;
				padDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
			} else {
				padNum = unitSize * 11;
				padDen = density * 996;
			}
			listPad = LayoutUtil.scaleDivide(padDen, 2, padNum, density, 2);
		} else {
			int padNum;
			int padDen;
			if (screenW < screenH) {
				padNum = unitSize * 17;
				padDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
			} else {
				padNum = unitSize * 15;
				padDen = density * 996;
			}
			listPad = LayoutUtil.scaleDivide(padDen, 2, padNum, density, 2);
		}
		int barNum;
		int barDen;
		if (screenW < screenH) {
			barNum = unitSize * 9;
			barDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
		} else {
			barNum = unitSize * 9;
			barDen = density * 996;
		}
		int barWidth = LayoutUtil.scaleDivide(barDen, 2, barNum, density, 2);
		int barOffsetNum;
		int barOffsetDen;
		if (screenW < screenH) {
			barOffsetNum = unitSize * 14;
			barOffsetDen = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765;
		} else {
			barOffsetNum = unitSize * 14;
			barOffsetDen = density * 996;
		}
		int barX = viewportRight - barOffsetNum / (barOffsetDen / 2) * density / 2;
		int barY = listY + listPad;
		int barH = listH - listPad * 2;
		if (!scrollable) {
			// Without a scroll bar, the rows widen into the space the bar would take.
			rowWidth += density == 2
					? (screenW < screenH
					? unitSize * 16
					/ (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
					: LayoutUtil.divideScaled(density, 996, 2, unitSize * 16)) * density / 2
					: (screenW < screenH
					? unitSize * 20
					/ (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? density * 795 : density * 765) / 2)
					: LayoutUtil.divideScaled(density, 996, 2, unitSize * 20)) * density / 2;
		}
		int strokePad = innerStrokeW * 10 / 128;
		// This is reset before the row loop, so the check after the loop sees only this frame's
		// rows.
		animatingRows = 0;
		SystemClock.uptimeMillis();
		GS60_Android_Main.applet.renderer.pushClip(viewportX, viewportY, viewportRight - viewportX, viewportBottom - viewportY, 1);
		// -1 means the first row never matches a previous score.
		lastRank = -1;
		lastScore = -1L;
		for (int row = 0; row < entryCount; row++) {
			int rowX = listX + rowIndent;
			int rowY = androidx.compose.foundation.gestures.a_2.b(rowHeight, rowGap, row, listY + listPad) + this.scrollOffset;
			int rowBeforeDivider = dividerRow - 1;
			int extraGap;
			if (row == rowBeforeDivider) {
				// listPad grows only after this row's rowY was computed, so this row stays put and
				// every later row moves down by dividerHeight.
				listPad += dividerHeight;
				extraGap = dividerHeight;
			} else {
				extraGap = 0;
			}
			if (rowY <= viewportY - rowHeight - extraGap) {
				// Row above the viewport: only track the shared rank of tied scores.
				int rowMode = this.viewMode;
				int rowRank = rowMode == 1 ? this.worldRanks[category][level][row] : (int) friendRanks[category][level][row];
				long rowScore = rowMode == 1 ? worldScores[category][level][row] : friendScores[category][level][row];
				if (rowMode == 1) {
					if (rowScore == lastScore) {
						rowRank = lastRank;
					}
					lastRank = rowRank;
					lastScore = rowScore;
				}
			} else {
				// Rows are laid out top to bottom, so once one starts below the viewport, all
				// later rows do too.
				if (rowY > viewportBottom) {
					break;
				}
				if (row == rowBeforeDivider) {
					if (this.dividerImage == null || !this.dividerImage.isLoaded()) {
						if (this.dividerImage == null) this.dividerImage = new ImageAsset();
						this.dividerImage.load("/m2_divider.png");
					}
					// The divider is 42/58 of the extra gap in height, keeps its image's aspect
					// ratio and is centred in the gap below this row.
					int dividerH = dividerHeight * 42 / 58;
					int dividerW = this.dividerImage.getWidth() * dividerH / this.dividerImage.getHeight();
					int dividerX = android.support.v4.media.q_2.d(rowWidth, dividerW, 2, rowX);
					int dividerY = android.support.v4.media.q_2.d(dividerHeight, dividerH, 2, rowY + rowHeight);
					renderer = GS60_Android_Main.applet.renderer;
					ImageAsset divider = this.dividerImage;
					int dividerLeft = dividerX << 14;
					int dividerTop = dividerY << 14;
					int dividerRight = dividerX + dividerW << 14;
					int dividerBottom = dividerY + dividerH << 14;
					renderer.drawImage(divider, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom, 0, 0, divider.getWidth() << 14, this.dividerImage.getHeight() << 14,
							paletteColor(5));
				}
				drawLeaderboardRow(row, rowX, rowY, rowWidth, rowHeight, this.viewMode, scoreColumnX, textSize, maxScoreWidth, true);
			}
		}
		GS60_Android_Main.applet.renderer.popClip();
		if (animatingRows > 0) {
			applet = GS60_Android_Main.applet;
			if (16 < applet.frameDelay) {
				applet.frameDelay = 16;
			}
		}
		if (scrollable) {
			GS60_Android_Main.applet.drawScrollBar(barX, barY, barH, thumbSize, thumbOffset, barWidth, paletteColor(1), 16115065);
		}

		// The title fills the space between the panel top and the frame, minus an inset taken from
		// the panel image width.
		int titleSpace = frameY - panelY;
		long titleInsetFixed = this.panelFillImage.getWidth() * 26 / 128 << 14;
		applet = GS60_Android_Main.applet;
		int titleHeight = titleSpace - ((int) (titleInsetFixed * applet.pixelScale >> 14) >> 14);
		int titleFontSize = (applet.screenWidth < applet.screenHeight ? 75 : 80) * titleHeight / 100;
		int titleColor = this.viewMode == 1 ? 14769983 : 12864582;
		applet.font.setColor(0, titleColor);
		int titleY = android.support.v4.media.q_2.d(titleHeight, titleFontSize, 2, frameY - titleHeight);
		GS60_Android_Main.applet.drawText(panelX, titleY, panelWidth, titleFontSize, this.viewMode == 1 ? "World Details" : "Friend Details", 1);
		if (this.closeButtonImage == null || !this.closeButtonImage.isLoaded()) {
			if (this.closeButtonImage == null)
				this.closeButtonImage = new ImageAsset();
			this.closeButtonImage.load("/m2_x2.png");
		}
		int closeBtnSize = panelWidth * 120 / 1000;
		// The close button is 12% of the panel width, centred panelFill width * 12 / 90 in from
		// the panel's top-right corner.
		int closeBtnX = panelX + panelWidth - this.panelFillImage.getWidth() * 12 / 90;
		int closeBtnHalf = closeBtnSize / 2;
		int closeBtnLeft = closeBtnX - closeBtnHalf;
		int closeBtnTop = this.panelFillImage.getWidth() * 12 / 90 + panelY - closeBtnHalf;
		applet = GS60_Android_Main.applet;
		int glowRadius = closeBtnSize / 3;
		int closeBtnTw = applet.screenWidth;
		int closeBtnTh = applet.screenHeight;
		// This uses the same id, 74007, as the full-screen hit area.
		applet.drawGlow(closeBtnLeft, closeBtnTop, closeBtnSize, closeBtnSize,
				closeBtnLeft, closeBtnTop, closeBtnSize, closeBtnSize,
				74007, 50, glowRadius, -closeBtnTw, closeBtnTw * 2, -closeBtnTh, closeBtnTh * 2, 280);
		renderer = GS60_Android_Main.applet.renderer;
		ImageAsset closeImage = this.closeButtonImage;
		int closeLeftFixed = closeBtnLeft << 14;
		int closeTopFixed = closeBtnTop << 14;
		int closeRightFixed = closeBtnLeft + closeBtnSize << 14;
		int closeBottomFixed = closeBtnTop + closeBtnSize << 14;
		renderer.drawImage(closeImage, closeLeftFixed, closeTopFixed, closeRightFixed, closeTopFixed, closeLeftFixed, closeBottomFixed, closeRightFixed, closeBottomFixed,
				0, 0, closeImage.getWidth() << 14, this.closeButtonImage.getHeight() << 14, 16777215);

		GS60_Android_Main.applet.renderer.resetTransform();
		if (this.decorImage == null || !this.decorImage.isLoaded()) {
			if (this.decorImage == null) this.decorImage = new ImageAsset();
			this.decorImage.load("/m2_decor_41.png");
		}
		int decorTargetW = panelWidth * 429 / 1000;
		int decorTargetH = this.decorImage.getHeight() * decorTargetW / this.decorImage.getWidth();
		int decorX = android.support.v4.media.q_2.d(panelWidth, decorTargetW, 2, panelX);
		// The decoration is centred vertically between the frame bottom and the panel bottom, then
		// raised by half of strokeInset.
		int decorY = (frameBottom + panelY + panelHeight - decorTargetH - strokeInset) / 2;
		renderer = GS60_Android_Main.applet.renderer;
		ImageAsset decor = this.decorImage;
		int decorLeftFixed = decorX << 14;
		int decorTopFixed = decorY << 14;
		int decorRightFixed = decorX + decorTargetW << 14;
		int decorBottomFixed = decorY + decorTargetH << 14;
		renderer.drawImage(decor, decorLeftFixed, decorTopFixed, decorRightFixed, decorTopFixed, decorLeftFixed, decorBottomFixed, decorRightFixed, decorBottomFixed,
				0, 0, decor.getWidth() << 14, this.decorImage.getHeight() << 14,
				this.viewMode == 1 ? 11551251 : 12796218);
		drawPlayerCountPanel(headerCenterX, headerTop, headerWidth, headerSize, headerInnerH);
		GS60_Android_Main.applet.renderer.resetTransform();
	}
}
