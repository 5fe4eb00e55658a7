/*
 * Shows a boxed, paged text message over the game screen and turns key commands into page changes
 * or removal from the message queue. The constructors and reset set the text, colours and scale,
 * and mark the panel as not laid out with currentPage -1. The first paint after that, or after the
 * screen size or origin changes, sizes the box and runs layoutAll, which calls drawRow page by
 * page so handles records where each page of wrapped text starts. Later paints draw the nine-patch
 * box, the current page and the scroll arrows. handleKey only sets prevPending or nextPending,
 * which the next paint applies, so page changes happen between frames.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

/**
 * Overlay panel rendered above gameplay for hints, tutorials, and messages.
 */
public final class TutorialPanel {
	public String message;
	/**
	 * Zero turns auto-dismiss off; otherwise paint removes the head of messageQueue once this many
	 * milliseconds have passed since layout.
	 */
	public int timeoutMillis;
	/**
	 * Holds the low 32 bits of uptimeMillis at layout; int subtraction keeps elapsed times correct
	 * across wraparound. Zero means not yet laid out, and handleKey ignores input then.
	 */
	public int startTime;
	public boolean modal;
	public int textColor;
	public int fillColor;
	public int borderColor;

	public int currentPage;
	public int pageCount;
	public int rowTotal;
	public int contentHeight;
	public boolean hasScrollbar;
	public int scrollSlack;
	public int scrollBase;
	public int scrollRange;
	public int offsetX;
	public int offsetY;
	public int areaWidth;
	public int areaHeight;
	/**
	 * Scale in 14-bit fixed point, where 16384 is 1.0.
	 */
	public int cellSize;
	/**
	 * Packed screen size and origins from the last layout, which paint compares each frame.
	 */
	public int lastScreenSize;
	public int lastOriginX;
	public int lastOriginY;

	public boolean prevPending;
	public boolean nextPending;

	public int mode;
	public int pos;

	public Graphics graphics;
	/**
	 * handles[p] is the wrapText handle where page p starts, and handles[0] is 0. A negative entry
	 * after the last page stops layoutAll, and 64 slots allow at most 63 pages.
	 */
	public final int[] handles;

	public TutorialPanel() {
		this.handles = new int[64];
		// Mode 1, scale 16384 (1.0) and modal, so handleKey's confirm commands never remove a
		// queued message for this panel.
		this.reset(1, "One moment, the latest coin package deals are loading.\\\\", 16384, true);
	}

	public TutorialPanel(final String message, final int cellSize) {
		this.handles = new int[64];
		// Mode 3 is resolved to 0 or 1 at the first layout, from the number of rows counted.
		this.reset(3, message, cellSize, false);
	}

	public final void reset(final int mode, final String message, final int cellSize, final boolean modal) {
		this.message = message;
		this.pos = 0;
		this.modal = modal;
		this.timeoutMillis = 0;
		this.startTime = 0;
		this.handles[0] = 0;
		// -1 makes the next paint run the full layout.
		this.currentPage = -1;
		this.prevPending = false;
		this.nextPending = false;
		this.mode = mode;
		this.fillColor = 5577226;
		this.borderColor = 16248023;
		this.textColor = 16777215;
		this.graphics = GS60_Android_Main.applet.drawBatch;
		this.lastScreenSize = 0;
		this.lastOriginX = 0;
		this.lastOriginY = 0;
		this.cellSize = cellSize;
	}

	/**
	 * Measures every page without drawing. Each drawRow writes the next page's start into handles,
	 * and the loop stops when that entry is negative. contentHeight and rowTotal add up the
	 * applet's breakCount and pendingRows after each page, and pageCount ends as the number of
	 * pages.
	 */
	public final void layoutAll() {
		this.contentHeight = 0;
		this.pageCount = 0;
		this.rowTotal = 0;
		do {
			this.drawRow(this.pageCount++, false, false);
			this.contentHeight += GS60_Android_Main.applet.breakCount;
			this.rowTotal += GS60_Android_Main.applet.pendingRows;
		} while (this.handles[this.pageCount] >= 0);
	}

	/**
	 * Lays out page page of message inside the box, and draws it when render is true. The handle
	 * that wrapText returns is stored as the start of page page+1.
	 */
	public final void drawRow(final int page, final boolean render, final boolean measureOnly) {
		final int availableWidth = this.areaWidth;
		final GameApplet applet = GS60_Android_Main.applet;
		// Sizes below are scaled in 14-bit fixed point.
		final long texelScale = applet.tutorialBoxImage.width * 40 / 120 << 14;
		// The inset is a third of the box image width times the scale: width 90 gives 30<<14, and
		// cellSize 8192 (0.5) gives a 15 pixel inset.
		final int scaledInset = (int) (texelScale * this.cellSize >> 14) >> 14;
		int contentWidth = availableWidth - scaledInset * 2;
		if (this.hasScrollbar) {
			contentWidth -= 6;
		}
		// Converts the width to unscaled units, contentWidth times 16384 over cellSize: 200 at
		// cellSize 8192 gives 400.
		final int fixedContentWidth = (int) (((long) (contentWidth << 14) << 14) / this.cellSize) >> 14;
		// In mode 1 the text starts at the middle of the content width.
		final int centerShift = this.mode == 1 ? contentWidth >> 1 : 0;
		final int drawX = ((applet.currentScreen2 == applet.boardScreen) ? applet.moveCount3 : 0) + this.offsetX + scaledInset + centerShift;
		final int drawY = ((applet.currentScreen2 == applet.boardScreen) ? applet.boardY : 0) + this.offsetY + this.scrollSlack + scaledInset;
		applet.showHint = true;
		applet.renderer.transformAround(this.cellSize, this.cellSize, drawX << 14, drawY << 14, 0);
		final GameApplet applet2 = GS60_Android_Main.applet;
		final String text = this.message;
		final long totalTextHeight = (long) (this.areaHeight << 14) << 14;
		final long fixedCellSize = (long) this.cellSize;
		final int insetVertical = (int) (((applet2.tutorialBoxImage.width * 40 / 120) << 14) * fixedCellSize >> 14) >> 14;
		final int maxTextHeight = ((int) (totalTextHeight / fixedCellSize) >> 14) - insetVertical * 2;
		final int lineSpacing = applet2.colorScheme.height / 2;
		final int resolvedMode = this.mode;
		final int[] handleTable = this.handles;
		// measureOnly passes -1 in place of this page's start handle.
		final int nextEnd = measureOnly ? -1 : handleTable[page];
		handleTable[page + 1] = applet2.wrapText(render, text, drawX, drawY, fixedContentWidth, maxTextHeight, 0, lineSpacing, resolvedMode, nextEnd);
		GS60_Android_Main.applet.renderer.popMatrix();
	}

	/**
	 * Maps 53 to 1, 56 to 11 and then 1, 11 to 1, and 50 to 10. Command 10 requests the previous
	 * page, and 1 or 4 request the next page while one remains. Otherwise, on a non-modal panel,
	 * commands 1 to 4 remove the head of messageQueue. 10 and 11 are also the hit ids of the
	 * arrows that paint registers.
	 */
	public final void handleKey(int command) {
		if (this.startTime == 0) {
			return;
		}
		// Input is dropped for the first 100 ms after layout.
		if ((int) SystemClock.uptimeMillis() - this.startTime < 100) {
			return;
		}
		final GameApplet applet = GS60_Android_Main.applet;
		applet.hintShown = true;
		if (command == 53) {
			command = 1;
		}
		if (command == 56) {
			command = 11;
		}
		if (command == 50) {
			command = 10;
		}
		if (command == 11) {
			command = 1;
		}
		if (command == 10) {
			this.prevPending = true;
			return;
		}
		if (this.currentPage < this.pageCount - 1 && (command == 1 || command == 4)) {
			this.nextPending = true;
			return;
		}
		if (!this.modal && (command == 1 || command == 2 || command == 4 || command == 3)) {
			if (applet.messageQueue.size() != 0) {
				applet.hintShown = true;
				applet.messageQueue.firstElement();
				applet.messageQueue.removeElementAt(0);
			}
			if (command == 2 || command == 3) {
				if (applet.messageQueue.size() != 0) {
					final TutorialPanel next = (TutorialPanel) applet.messageQueue.firstElement();
				}
			}
		}
	}

	public final void paint() {
		GS60_Android_Main.applet.hintShown = false;
		// Packs both screen dimensions into one int, high and low 16 bits: 480 and 800 give
		// 480*65536+800. The origins pack an extent and an offset the same way.
		final int sizeKey = (GS60_Android_Main.applet.screenHeight << 16) + GS60_Android_Main.applet.screenHeight2;
		final int originX = ((GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardScreen) ? GS60_Android_Main.applet.screenWidth : GS60_Android_Main.applet.screenHeight)
				+ (((GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardScreen) ? GS60_Android_Main.applet.moveCount3 : 0) << 16);
		final int originY = ((GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardScreen) ? GS60_Android_Main.applet.boardHeight : GS60_Android_Main.applet.screenHeight2)
				+ (((GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardScreen) ? GS60_Android_Main.applet.boardY : 0) << 16);
		// Any change resets currentPage to -1 and handles[0] to 0, so this same paint lays the
		// panel out again.
		if (sizeKey != this.lastScreenSize || originX != this.lastOriginX || originY != this.lastOriginY) {
			this.lastScreenSize = sizeKey;
			this.lastOriginX = originX;
			this.lastOriginY = originY;
			this.currentPage = -1;
			this.handles[0] = 0;
		}
		if (GS60_Android_Main.applet.tutorialBoxImage == null || !GS60_Android_Main.applet.tutorialBoxImage.loaded) {
			if (GS60_Android_Main.applet.tutorialBoxImage == null || !GS60_Android_Main.applet.tutorialBoxImage.loaded) {
				if (GS60_Android_Main.applet.tutorialBoxImage == null) {
					GS60_Android_Main.applet.tutorialBoxImage = new ImageAsset();
				}
				// The image must be loaded before its width and height are read below; drawRow
				// also reads its width.
				GS60_Android_Main.applet.tutorialBoxImage.loadImage("/m2_tutorial_box.png");
			}
		}
		final int atlasWidth = GS60_Android_Main.applet.tutorialBoxImage.width;
		final int atlasHeight = GS60_Android_Main.applet.tutorialBoxImage.height;
		this.graphics.tint(this.borderColor, this.fillColor);
		if (this.currentPage >= 0) {
			// Pending moves from handleKey are clamped to 0..pageCount-1, and the flags are
			// cleared even when no move happens.
			if (this.prevPending) {
				if (this.currentPage > 0) {
					--this.currentPage;
				}
				this.prevPending = false;
			}
			if (this.nextPending) {
				if (this.currentPage < this.pageCount - 1) {
					++this.currentPage;
				}
				this.nextPending = false;
			}
		} else {
			// Setting startTime here starts handleKey's 100 ms delay and the timeout.
			this.startTime = (int) SystemClock.uptimeMillis();
			this.scrollSlack = 0;
			final GameApplet applet = GS60_Android_Main.applet;
			if (applet.canvasStage < 4) {
				applet.canvasStage = 4;
			}
			this.currentPage = 0;
			this.hasScrollbar = false;
			// Margins are screenHeight/30 and screenHeight2/16; a screenHeight of 480 gives 16
			// pixels on each side.
			final int marginX = this.offsetX = applet.screenHeight / 30;
			final int marginY = this.offsetY = applet.screenHeight2 / 16;
			this.areaWidth = ((applet.currentScreen2 == applet.boardScreen) ? applet.screenWidth : applet.screenHeight) - marginX * 2;
			this.areaHeight = ((applet.currentScreen2 == applet.boardScreen) ? applet.boardHeight : applet.screenHeight2) - marginY * 2;
			this.layoutAll();
			// A positive contentHeight after the first pass widens the box to the full extent less
			// 3 pixels on each side and lays it out again.
			if (this.contentHeight > 0) {
				this.offsetX = 3;
				final GameApplet applet2 = GS60_Android_Main.applet;
				this.areaWidth = ((applet2.currentScreen2 == applet2.boardScreen) ? applet2.screenWidth : applet2.screenHeight) - 6;
				this.layoutAll();
			}
			// With several pages the box keeps its height, the arrows sit 2 pixels inside its top
			// and bottom, and layout reruns for the text narrowed by 6 pixels.
			if (this.pageCount > 1) {
				this.hasScrollbar = true;
				this.scrollBase = this.offsetY + 2;
				this.scrollRange = this.areaHeight - 4;
				this.layoutAll();
			} else {
				// A single page is measured: the value wrapText stored in handles[1] is treated as
				// the text height in unscaled units, then scaled and given two insets.
				this.drawRow(0, false, true);
				final long lastHeight32 = (long) (this.handles[1] << 14);
				final long scaledCell = (long) this.cellSize;
				final GameApplet applet2 = GS60_Android_Main.applet;
				this.areaHeight = ((int) (lastHeight32 * scaledCell >> 14) >> 14)
						+ ((int) (((applet2.tutorialBoxImage.width * 40 / 120) << 14) * scaledCell >> 14) >> 14) * 2;
				// The box is at least two thirds of the image height, and half of any shortfall
				// moves the text down: an image 90 high and a box 40 high give height 60 and
				// scrollSlack 10.
				final int minimumHeight = atlasHeight * 2 / 3;
				if (this.areaHeight < minimumHeight) {
					this.scrollSlack = minimumHeight - this.areaHeight >> 1;
					this.areaHeight = minimumHeight;
				}
				final GameApplet applet3 = GS60_Android_Main.applet;
				final int viewportHeight = (applet3.currentScreen2 == applet3.boardScreen) ? applet3.boardHeight : applet3.screenHeight2;
				this.offsetY = viewportHeight - this.areaHeight >> 1;
			}
			if (this.mode == 3) {
				// More than 3 rows gives mode 0, otherwise mode 1, which starts text at the middle
				// of the width.
				this.mode = ((this.rowTotal > 3) ? 0 : 1);
			}
		}
		if ((int) SystemClock.uptimeMillis() - this.startTime >= 0) {
			final int drawX = ((GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardScreen) ? GS60_Android_Main.applet.moveCount3 : 0) + this.offsetX;
			final int drawY = ((GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardScreen) ? GS60_Android_Main.applet.boardY : 0) + this.offsetY;
			// Corner slices are a third of the image in each direction, scaled by cellSize.
			GS60_Android_Main.applet.drawNinePatch(GS60_Android_Main.applet.tutorialBoxImage, drawX, drawY, this.areaWidth, this.areaHeight, atlasWidth, atlasHeight, atlasWidth / 3, atlasHeight / 3, 0, 1, 16777215, this.cellSize);
			this.graphics.tint(this.borderColor, this.fillColor);
			this.drawRow(this.currentPage, true, false);
			final GameApplet app = GS60_Android_Main.applet;
			final int pages = this.pageCount;
			final int page = this.currentPage;
			final int centerX = ((app.currentScreen2 == app.boardScreen) ? app.screenWidth : app.screenHeight) >> 1;
			final int centerXAdjusted = centerX + ((app.currentScreen2 == app.boardScreen) ? app.moveCount3 : 0);
			final int scrollTop = this.scrollBase + ((app.currentScreen2 == app.boardScreen) ? app.boardY : 0);
			final int scrollArea = this.scrollRange;
			final int arrowColor = this.textColor;
			if (1 < pages) {
				final int dim = GameApplet.blendColor(arrowColor, 0, app.bobOffset, 400);
				int topY = scrollTop;
				int bottomY = scrollTop + scrollArea;
				// The arrow positions are clamped into 0..screenHeight2-1.
				if (topY < 0) {
					topY = 0;
				}
				final int maxHeight = app.screenHeight2;
				if (bottomY >= maxHeight) {
					bottomY = maxHeight - 1;
				}
				app.activeDeck = dim;
				if (page != 0) {
					final int arrowX = centerXAdjusted - 4;
					final int arrowY = topY - 5;
					// The up arrow, shown when a previous page exists, registers hit id 10, which
					// handleKey maps to the previous page. Row i is 2i+1 pixels wide, so the arrow
					// widens downward.
					GS60_Android_Main.applet.renderer.registerHitArea(arrowX + -4 * 2, arrowY + -4, 26, 18, 10, 24);
					for (int i = 0; i <= 5; ++i) {
						app.drawQuad(android.support.v4.media.q_2.D(arrowX, 5, 1, i), arrowY + i, i * 2 + 1, 1);
					}
				}
				if (page + 1 < pages) {
					final int arrowX = centerXAdjusted - 4;
					final int arrowY = bottomY + 5;
					// The down arrow registers id 11, which handleKey reads as next page, and its
					// rows widen upward.
					GS60_Android_Main.applet.renderer.registerHitArea(arrowX + -4 * 2, arrowY + -5 * 1 + -4, 26, 18, 11, 24);
					for (int j = 0; j <= 5; ++j) {
						app.drawQuad(android.support.v4.media.q_2.D(arrowX, 5, 1, j), arrowY + -1 * j, j * 2 + 1, 1);
					}
				}
			}
			if (this.timeoutMillis != 0 && (int) SystemClock.uptimeMillis() - this.startTime > this.timeoutMillis && GS60_Android_Main.applet.messageQueue.size() != 0) {
				final GameApplet applet4 = GS60_Android_Main.applet;
				applet4.hintShown = true;
				applet4.messageQueue.firstElement();
				applet4.messageQueue.removeElementAt(0);
			}
		}
		// The full-screen hit area (id 1) is registered last, with flags 7 instead of 24 for modal panels.
		int dimAlpha = 24;
		if (this.modal) {
			dimAlpha = 7;
		}
		final GameApplet applet5 = GS60_Android_Main.applet;
		applet5.renderer.registerHitArea(0, 0, applet5.screenHeight, applet5.screenHeight2, 1, dimAlpha);
	}

}
