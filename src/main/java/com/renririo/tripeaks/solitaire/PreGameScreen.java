/*
 * Runs the screen shown before a solitaire game starts. It draws a window with the game-type icon,
 * the coin reward, a Winnable Deal toggle and a play-style picker, plus a pulsing Start button,
 * rules and tutorial corner buttons and a back button, and it turns the touch ids those draws
 * register into navigation, option changes or a new game. onTick prepares each showing: it loads
 * images, copies the game type from applet.selectedGame and, for a fresh show, resets the
 * animation and forces a layout pass. onUpdate then lays out and draws every frame and calls
 * drawWindow, onTouch handles the ids, and startGame picks a seed and sends the board action. Most
 * state is shared through the GS60_Android_Main.applet singleton (selectedVariants, sortByRank,
 * idleTicks, adsEnabled), while animState and animTime hold the style animation that onPause
 * starts and drawWindow advances.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

// Pre-game screen: play style choice, winnable deal toggle and the Start button.

public final class PreGameScreen extends BaseScreen {

	/**
	 * Set by a fresh show or by a change in screenHeight2. The next onUpdate lays out the home
	 * action state again and clears the flag.
	 */
	public boolean layoutDirty;
	/**
	 * Holds the screenHeight2 value seen by the last layout pass in onUpdate. Only a change in
	 * that value marks the layout dirty.
	 */
	public int lastScreenWidth;

	/**
	 * Vertical centre of the tutorial and rules corner buttons. The portrait panel layout also
	 * uses it to bound the height available to the panel. It is not assigned in this class.
	 */
	public int verticalCenter;
	public int menuButtonWidth;
	public int menuOffset;

	/**
	 * Set by startGame when Winnable Deal was on but no queued deal existed. onUpdate keeps
	 * calling queueWinnableDeal until that call returns true, then clears the flag.
	 */
	public boolean needsRefresh;
	/**
	 * Height of both corner buttons. In landscape onUpdate derives it every frame from
	 * startButtonInnerHeight; in portrait it keeps whatever value it already holds.
	 */
	public int rulesButtonHeight;
	/**
	 * Start button height minus a part of the action button image's height, scaled by the factor
	 * drawTextButton returns. It sizes the corner buttons in landscape.
	 */
	public int startButtonInnerHeight;
	/**
	 * Uptime in ms at the last fresh show, truncated to int. The Start button's pulse phase is
	 * measured from it.
	 */
	public int startTimeMillis;

	public int screenWidth;
	/**
	 * One-shot request honoured by startGame: that call reuses currentGame.seed, counts a replay
	 * instead of a new game, and clears the flag.
	 */
	public boolean resumeFlag;

	public int unusedCounter;
	public boolean winnablePending;
	public boolean doubleBoostPending;
	/**
	 * Picks where the back button leads in onTouch, and whether onUpdate labels it "Home" (modes 0
	 * and 5) or "Back".
	 */
	public int mode;

	public int headerTextId;
	public int footerTextId;
	public int titleTextId;
	public int subTextId;

	/**
	 * Index of the game type on show, copied from applet.selectedGame on every onTick. It indexes
	 * selectedVariants, columnIds and the idleTicks bits; game-type numbers passed elsewhere are
	 * selectedStyle + 1.
	 */
	public short selectedStyle;

	/**
	 * Milliseconds into the current animState. drawWindow adds frameMillis each frame while
	 * animState is above 0, including state 3, so the value keeps growing once settled.
	 */
	public int animTime;
	/**
	 * 0 after a fresh show; 1 is a staggered bounce of every style cell; 2 flashes the chosen cell
	 * and fades the text in; 3 is settled, with the chosen frame shown, opaque text, and a Start
	 * pulse once animTime reaches 1000.
	 */
	public int animState;

	/**
	 * Cleared on every fresh show in onTick.
	 */
	public final Scroller motion = new Scroller();

	/** Smallest font size that fits every play style description in the bubble; 0 forces a new measurement. */
	public int textSize;

	public ImageAsset birdTalkImage;

	/** Frame tab images. */
	public final ImageAsset[] tabImages = new ImageAsset[5];
	/**
	 * One image per play style, each holding two equal frames side by side. drawWindow shows the
	 * left half for the chosen style once animState is 3, and the right half otherwise.
	 */
	public final ImageAsset[] styleImages = new ImageAsset[4];
	public final String[] tabNames = new String[5];

	public ImageAsset tabButtonSelected;
	public ImageAsset tabButton;
	public ImageAsset tabButtonDimmed;
	public ImageAsset selectionButton;
	public ImageAsset selectionButtonLit;
	public ImageAsset innerFrameTitle;
	public ImageAsset rulesButton;
	public ImageAsset tutorialButton;
	public ImageAsset actionButton;
	public ImageAsset innerFrameNoTitle;
	public ImageAsset windowFillImage;
	public ImageAsset windowStrokeImage;
	public ImageAsset wallpaperPattern;
	public ImageAsset popupFrame;
	public ImageAsset smallActionButton;
	public ImageAsset mainFrame;
	public ImageAsset infoButtonImage;
	public ImageAsset checkOnImage;
	public ImageAsset crownOnImage;
	public ImageAsset crownOffImage;
	public ImageAsset checkOffImage;
	public ImageAsset greenBoxImage;
	/**
	 * Bubble width that textSize was measured for. A different width zeroes textSize, so the next
	 * drawWindow measures again.
	 */
	public int cachedTextWidth;

	public final String[] ruleDescriptions = new String[6];

	/** Tab labels; on narrow screens slots 5 and 6 hold the second word of two-line labels. */
	public final String[] tabLabels = new String[7];

	/** Names of the play styles of the current game type. */
	public final String[] styleNames = new String[4];

	/**
	 * Top of the Start button. The layout in onUpdate leaves one gap between the panel's bottom
	 * and this value.
	 */
	public int startY;
	/**
	 * panelX, panelY, panelWidth and panelHeight are recomputed in every onUpdate. drawWindow
	 * places nearly everything as thousandths of panelWidth, offset from panelX and panelY.
	 */
	public int panelX;
	public int panelY;
	public int panelWidth;
	public int panelHeight;

	/**
	 * Scale handed to every drawNinePatch call: 90% of the shorter screen side divided by the fill
	 * image width, shifted left 14 bits, then divided by 768.
	 */
	public int scale;
	/**
	 * Horizontal centre of the panel and the Start button. In landscape it can move left so that
	 * the panel ends at layoutRightEdge.
	 */
	public int centerX;

	/**
	 * Clears the string tables, then fills the tab labels and rule texts. The Game Style and Dress
	 * Up labels are split over two slots when the screen is close to square.
	 */
	public PreGameScreen() {
		for (int i = 0; i < 5; i++) {
			tabNames[i] = null;
		}
		for (int i = 0; i < 6; i++) {
			ruleDescriptions[i] = null;
		}
		for (int i = 0; i < 7; i++) {
			tabLabels[i] = null;
		}
		for (int i = 0; i < 4; i++) {
			styleNames[i] = null;
		}

		tabLabels[0] = "Boosts";
		GameApplet applet = GS60_Android_Main.applet;
		int height = applet.screenHeight2;
		int width = applet.screenHeight;
		// Ratio of the longer side to the shorter, shifted left 14 bits. For 1024x768 this gives
		// 16777216 / 768 = 21845, which is at most 22937, so the labels split. For 1920x1080 it
		// gives 29127, so each label stays whole.
		int scaleRatio = height > width ? (height << 14) / width : (width << 14) / height;
		if (scaleRatio <= 22937) {
			tabLabels[1] = "Game";
			tabLabels[5] = "Style";
			tabLabels[3] = "Dress";
			tabLabels[6] = "Up";
		} else {
			tabLabels[1] = "Game Style";
			tabLabels[3] = "Dress Up";
			tabLabels[5] = null;
			tabLabels[6] = null;
		}
		tabLabels[2] = "Stats";

		// Each description holds a title and a body joined by a backslash.
		ruleDescriptions[0] =
				"Winnable Game\\Guarantees this Solitaire Game can be won!";
		ruleDescriptions[1] =
				"Unlimited Undo\\Undo all you want during a game with no penalty!";
		ruleDescriptions[2] =
				"Double Rewards\\Earn twice as many coins and VIP points for this game!";
		ruleDescriptions[3] =
				"Free Undo\\Use an undo with no penalty!";
		ruleDescriptions[4] =
				"X-Ray\\Take a peek at the face down cards!";
		ruleDescriptions[5] =
				"Freeze Time\\Stop the clock for 30 seconds!";

		// Placeholder strings until the screen is shown for a game type.
		styleNames[0] = "ERROR";
		styleNames[1] = "ERROR";
		styleNames[2] = "ERROR";
		styleNames[3] = "ERROR";

		for (int i = 0; i < 5; i++) {
			tabNames[i] = null;
		}
		resumeFlag = false;
		needsRefresh = false;
	}

	@Override
	public final void onPause() {
		// idleTicks keeps one bit per game type, e.g. selectedStyle 2 uses bit 4. The first pause
		// for a type whose bit is clear sets the bit and plays the full staggered pass (state 1);
		// later pauses go straight to the flash of the chosen style (state 2).
		GameApplet mid = GS60_Android_Main.applet;
		int bit = 1 << selectedStyle;
		if ((mid.idleTicks >> selectedStyle & 1) == 0) {
			animTime = 0;
			animState = 1;
			mid.idleTicks |= bit;
		} else {
			animTime = 0;
			animState = 2;
		}
	}

	@Override
	public final void onKeyDown(int key) {
		// Image tiles are released whatever the key is, before the key is looked at.
		releaseImages();
		if (key != 0) {
			GS60_Android_Main.applet.clearLayer(2);
			// Key 1 on game type 0 sets adsEnabled, just as picking that type's style 3 does in
			// onTouch. Once it is set, drawWindow stops drawing the new tag on that cell.
			if (key == 1 && selectedStyle == 0 && !GS60_Android_Main.applet.adsEnabled) {
				GS60_Android_Main.applet.adsEnabled = true;
			}
		}
	}

	@Override
	public final void onKeyUp(int i) {
	}

	@Override
	public final void onTouch(int i) {
		// While the achievement tracker is active it takes every touch and nothing below runs.
		if (GS60_Android_Main.applet.achievementTracker.isActive()) {
			if (GS60_Android_Main.applet.achievementTracker.isActive()) {
				GS60_Android_Main.applet.achievementTracker.handleEvent(i);
			}
			return;
		}
		// 17200 is the id onUpdate registers for the back button. Id 2 counts as back only while
		// cloudSave is idle; with cloudSave in state 4 it closes the cloud prompt further down.
		if (i == 17200 || (i == 2 && GS60_Android_Main.applet.cloudSave.state == 0)) {
			GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.backSound, 1);
			GS60_Android_Main.applet.startTransition(5, 300, 1);
			// Each mode returns to a different screen. Modes 0 and 5 share the home action state,
			// and unknown modes fall back to boardScreen.
			if (mode == 5 || mode == 0) {
				GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.actionState);
			} else {
				switch (mode) {
					case 8:
						GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.audioPlayer);
						break;
					case 9:
						GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.helpScreen);
						break;
					case 10:
						GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.achievementManager);
						break;
					case 20:
						// Restores the game selected before this screen from
						// dealAnimator.savedState, and sets canUndo on the menu screen before
						// showing it.
						GS60_Android_Main.applet.selectGame(GS60_Android_Main.applet.selectedGame = (short) GS60_Android_Main.applet.dealAnimator.savedState);
						GS60_Android_Main.applet.menuScreen.canUndo = true;
						GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.menuScreen);
						break;
					case 25:
						// Resets the background renderer's reveal counters and timers so that its
						// reveal runs again when it is shown.
						GS60_Android_Main.applet.backgroundRenderer.revealing = true;
						GS60_Android_Main.applet.backgroundRenderer.revealEndStart = 0;
						GS60_Android_Main.applet.backgroundRenderer.revealedCount = 0;
						GS60_Android_Main.applet.backgroundRenderer.stickerAnimStart = 0;
						GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.backgroundRenderer);
						break;
					default:
						GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.boardScreen);
						break;
				}
			}
		} else {
			// 17203 is the hit area drawWindow lays over the Winnable Deal box. Flipping
			// sortByRank changes the check and crown images, whether startGame takes a queued
			// deal, and whether onUpdate queues one.
			if (i == 17203) {
				if (GS60_Android_Main.applet.bonusPoints2 >= 2 || GS60_Android_Main.applet.bonusPoints2 >= 0) {
					GS60_Android_Main.applet.sortByRank = !GS60_Android_Main.applet.sortByRank;
					if (GS60_Android_Main.applet.sortByRank) {
						GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.boostOnSound, 1);
					} else {
						GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.boostOffSound, 1);
					}
				}
			} else if (i != 17201 && i != 17202 && i != 17232) {
				// Style cells are registered as 17204 + style, not slot, so the order swap for
				// game type 0 needs no mapping here. For example, tapping 17206 stores variant 2.
				if (i >= 17204 && i <= 17207) {
					int temp = i - 17204;
					// The select sound plays only when the variant changes; tapping the current
					// choice again stays silent.
					if (temp != GS60_Android_Main.applet.selectedVariants[selectedStyle]) {
						GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
					}
					GS60_Android_Main.applet.selectedVariants[selectedStyle] = temp;
					if (selectedStyle == 0 && temp == 3 && !GS60_Android_Main.applet.adsEnabled) {
						GS60_Android_Main.applet.adsEnabled = true;
					}
					// Jumps straight to the settled state with animTime at 1000, so the Start
					// button starts pulsing at once.
					animState = 3;
					animTime = 1000;
				} else {
					// 17230, or 2 while cloudSave is in state 4, skips this block and resets
					// cloudSave.state to 0.
					if (i != 17230 && (i != 2 || GS60_Android_Main.applet.cloudSave.state != 4)) {
						// 17233 is the rules corner button. It passes the game type through
						// pendingMoveIndex to effectRenderer.
						if (i == 17233) {
							GS60_Android_Main.applet.pendingMoveIndex = selectedStyle;
							GS60_Android_Main.applet
									.showScreen(GS60_Android_Main.applet.effectRenderer);
							return;
						}
						// 18006 is the tutorial corner button drawn in onUpdate. It marks the
						// tutorial as requested and sends board action 401 + game type, e.g. 401
						// for type 0, next to the 201+ and 301+ actions in startGame.
						if (i == 17231 || i == 18006) {
							GS60_Android_Main.applet.tutorialRequested = true;
							GS60_Android_Main.applet.gameSettings = this;
							GS60_Android_Main.applet.isLoading = false;
							GS60_Android_Main.applet.isLevelComplete = false;
							GS60_Android_Main.applet.boardLayout
									.handleAction(selectedStyle + 400 + 1);
							return;
						}
						// While cloudSave is idle, every id except 17128 ends here, even one that
						// matches nothing. 17128, or any id while cloudSave is active, goes to
						// cloudSave.handleCommand.
						if (i != 17128) {
							GameApplet applet = GS60_Android_Main.applet;
							if (applet.cloudSave.state == 0) {
								// 1102 is the full-screen hit area onUpdate registers while a
								// streak message is up, so a tap anywhere sends it.
								if (i == 1102) {
									applet.tryBegin(2);
									return;
								}
								// Ids 1103 to 1119 map to indexes 0 to 16, e.g. 1105 sets
								// pendingRedrawIndex 2.
								if (i >= 1103 && i <= 1119) {
									applet.pendingRedrawIndex = i - 1103;
									applet.updateMessage();
								}
								return;
							}
						}
						GS60_Android_Main.applet.cloudSave.handleCommand(i);
						return;
					}
					GS60_Android_Main.applet.cloudSave.state = 0;
				}
			} else {
				startGame(false, false, selectedStyle);
				animState = 3;
				animTime = 1000;
			}
		}
	}

	@Override
	public final void onUpdate() {
		// Keeps the previous draw mode; it is restored before the achievement tracker and the
		// overlays draw at the end.
		int savedLayer = GS60_Android_Main.applet.setDrawMode(15, false);
		if (GS60_Android_Main.applet.slotValue(6) > 0) {
			GS60_Android_Main.applet.audioPlayer.updateTick();
		}
		GameApplet applet = GS60_Android_Main.applet;
		// A finished level skips this frame's layout and drawing and replays the Start id 17201
		// through both handleInput and handleCommand. Flags are reset first so that this branch
		// runs only once.
		if (applet.isLevelComplete) {
			applet.isLoading = true;
			applet.isLevelComplete = false;
			applet.centerCamera(0);
			GS60_Android_Main.applet.startTransition(0, 100, 0);
			GS60_Android_Main.applet.handleInput(17201);
			GS60_Android_Main.applet.handleCommand(17201);
		} else {
			if (lastScreenWidth != applet.screenHeight2) {
				layoutDirty = true;
			}
			if (layoutDirty) {
				applet.drawXpPanel(false, false);
				// screenHeight serves as the width here, so this is the landscape layout of the
				// home action state.
				if (GS60_Android_Main.applet.screenHeight2 < GS60_Android_Main.applet.screenHeight) {
					GS60_Android_Main.applet.actionState.layoutMainScreen(true);
				} else {
					GS60_Android_Main.applet.actionState.layoutHome(true);
				}
				layoutDirty = false;
			}
			// These images load lazily and the check runs again every frame until the asset
			// reports loaded. The layout below reads windowFillImage's size, so it has to be ready
			// by then.
			if (windowFillImage == null || !windowFillImage.loaded) {
				if (windowFillImage == null) {
					windowFillImage = new ImageAsset();
				}
				windowFillImage.loadImage("/m2_window_inside_fill_color.png");
			}
			if (windowStrokeImage == null || !windowStrokeImage.loaded) {
				if (windowStrokeImage == null) {
					windowStrokeImage = new ImageAsset();
				}
				windowStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
			}
			if (wallpaperPattern == null || !wallpaperPattern.loaded) {
				if (wallpaperPattern == null) {
					wallpaperPattern = new ImageAsset();
				}
				wallpaperPattern.loadImage("/m2_wallpaper_pattern_1.png");
			}
			GameApplet layout = GS60_Android_Main.applet;
			int width = layout.screenHeight;
			screenWidth = width;
			// centerX goes back to the screen centre on every frame before the landscape fit can
			// move it.
			int center = centerX = width / 2 + 0;
			int height = layout.screenHeight2;
			int fitSize = width > height ? height * 90 : width * 90;
			ImageAsset fill = windowFillImage;
			// The scale is stored in a field for drawWindow, and the portrait branch also uses it
			// to work out the panel's overlap.
			int panelScale = scale = (fitSize / fill.width << 14) / 768;
			if (width > height) {
				int tolerance = width * 5 / 100;
				// halfPanel is about 54% of the panel width. For a height of 1080: panelWidth =
				// 857 and halfPanel = 461.
				int halfPanel = (panelWidth = height * 794 / 1000) * 5385 / 10000;
				int rightEdge = layout.layoutRightEdge;
				int space = rightEdge - center;
				boolean compact;
				// If the panel would pass layoutRightEdge, a shortfall above 5% of the width
				// shrinks the panel to 66.5% of the height; a smaller one moves centerX left.
				// Example: width 1920, centre 960, right edge 1400: space 440, shortfall 21, which
				// is within 96, so centerX = 939.
				if (space < halfPanel) {
					if (halfPanel - space > tolerance) {
						panelWidth = height * 665 / 1000;
						compact = true;
					} else {
						centerX = rightEdge - halfPanel;
						compact = false;
					}
				} else {
					compact = false;
				}
				int currentWidth = panelWidth;
				// The panel keeps a fixed height-to-width ratio of 10033:10000.
				int currentHeight = currentWidth * 10033 / 10000;
				panelHeight = currentHeight;
				// In compact mode the free height below the margin and top bar is split into three
				// equal gaps: above the panel, between the panel and the Start button, and below
				// it. The button height uses the same aspect-dependent expression that later sizes
				// the Start button.
				if (compact) {
					int topMargin = layout.margin;
					int topBar = layout.panelHeight;
					int gap = (height - topMargin - topBar - (width > height
							? ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 55 : 70) * height
							: width * ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 70 : 94)) * 164 / 100000
							- currentHeight) / 3;
					startY = (panelY = topMargin + topBar + gap) + currentHeight + gap;
				} else {
					// Otherwise the gaps come from the full screen height: panelY is one gap, and
					// startY is two gaps plus the panel height, so the button sits one gap below
					// the panel.
					startY = (panelY = (height - (width > height
							? LayoutMath.mulDiv((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 55 : 70, height, 164, 100000)
							: LayoutMath.mulDiv(width, (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 70 : 94, 164, 100000))
							- currentHeight) / 3) * 2 + currentHeight;
				}
				panelX = centerX - currentWidth / 2;
			} else {
				// In portrait the panel is 89% of the width, capped at 60% of the height with the
				// width recomputed to keep the ratio. For 1080x1920: width 961, height 964, below
				// the cap of 1152.
				int maxHeight = height * 60 / 100;
				if ((panelHeight = (panelWidth = width * 89 / 100) * 10033 / 10000) > maxHeight) {
					panelHeight = maxHeight;
					panelWidth = maxHeight * 10000 / 10033;
				}
				panelX = android.support.v4.media.q_2.d(width, panelWidth, 2, 0);
				// Part of the fill image height, scaled twice by 14-bit factors, by which the
				// panel bottom is raised before the Start button is placed.
				int overlap = (int) ((long) (fill.height * 20 / 90 << 14) * panelScale >> 14) >> 14;
				// Panel space ends at the corner buttons' top edge, offset by the applet's margin
				// and top bar height; the panel is centred within it.
				int availableHeight = verticalCenter - rulesButtonHeight / 2 + layout.margin + layout.panelHeight;
				int currentHeight = panelHeight;
				int panelBottom = (panelY = (availableHeight - currentHeight) / 2) + currentHeight - overlap;
				startY = androidx.concurrent.futures.a_2.a(width > height
						? LayoutMath.mulDiv((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 55 : 70, height, 164, 100000)
						: LayoutMath.mulDiv(width, (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 70 : 94, 164, 100000), 2,
						3, panelBottom);
			}
			// Recording screenHeight2 here means the next frame marks the layout dirty only if
			// that value changes.
			lastScreenWidth = height;
			SystemClock.uptimeMillis();
			GameApplet background = GS60_Android_Main.applet;
			// Clears the whole screen, then draws the menu background, the back button (id 17200)
			// and the XP panel underneath the window.
			background.clearColor = 3287240;
			background.drawQuad(0, 0, background.screenHeight, background.screenHeight2);
			GS60_Android_Main.applet.drawMenuBackground();
			GS60_Android_Main.applet.drawBackButton(17200, (mode != 5 && mode != 0) ? "Back" : "Home");
			GS60_Android_Main.applet.drawXpPanel(true, false);
			GameApplet buttons = GS60_Android_Main.applet;
			// Caps frameDelay at 32 while this screen draws; drawWindow lowers it to 16 during the
			// style animations.
			if (32 < buttons.frameDelay) {
				buttons.frameDelay = 32;
			}
			int buttonAreaWidth = buttons.screenHeight;
			int buttonAreaHeight = buttons.screenHeight2;
			int buttonHeight;
			if (buttonAreaWidth > buttonAreaHeight) {
				// Same aspect-dependent button height as the gap reserved by the panel layout, so
				// the button fills that slot.
				buttonHeight = LayoutMath.mulDiv(buttonAreaHeight, (buttonAreaHeight > buttonAreaWidth ? (buttonAreaHeight << 14) / buttonAreaWidth : (buttonAreaWidth << 14) / buttonAreaHeight) <= 22937 ? 55 : 70, 164, 100000);
			} else {
				buttonHeight = LayoutMath.mulDiv(buttonAreaWidth, (buttonAreaHeight > buttonAreaWidth ? (buttonAreaHeight << 14) / buttonAreaWidth : (buttonAreaWidth << 14) / buttonAreaHeight) <= 22937 ? 70 : 94, 164, 100000);
			}
			// The width keeps a 332:159 proportion, e.g. a height of 159 gives a width of 332.
			int buttonWidth = buttonHeight * 332 / 159;
			// Elapsed ms scaled by 16384 / 1000, so 500 ms becomes 8192; this is the phase passed
			// to sineFixed.
			int elapsed = ((int) SystemClock.uptimeMillis() - startTimeMillis << 14) / 1000;
			// The Start button pulses once the style animation has finished.
			int pulse = (int) ((16384 - GameApplet.sineFixed(elapsed + 4096)) * 409L >> 14);
			// 16384 is unit scale. The pulse is added only when animState is 3 and animTime is at
			// least 1000; otherwise the button is drawn at exactly unit scale.
			int buttonScale = (animState != 3 || animTime < 1000 ? 0 : pulse) + 16384;
			// Scales about the button's centre. The matching popMatrix follows the button draw.
			GS60_Android_Main.applet.renderer.transformAround(buttonScale, buttonScale,
					panelWidth / 2 + panelX << 14, buttonHeight / 2 + startY << 14, 0);
			GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
			// The applet's shared action button image must be loaded before drawTextButton,
			// because its height is read right after.
			if (GS60_Android_Main.applet.actionButtonImage == null || !GS60_Android_Main.applet.actionButtonImage.loaded) {
				if (GS60_Android_Main.applet.actionButtonImage == null) {
					GS60_Android_Main.applet.actionButtonImage = new ImageAsset();
				}
				GS60_Android_Main.applet.actionButtonImage.loadImage("/m2_action_btn.png");
			}
			int textScale = GS60_Android_Main.applet.drawTextButton("Start", 17201, 50, centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight, 0,
					GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? -100 : 0, 0);
			startButtonInnerHeight = buttonHeight
					- ((int) ((long) (GS60_Android_Main.applet.actionButtonImage.height * 20 / 60 << 14) * textScale >> 14) >> 14);
			GS60_Android_Main.applet.renderer.popMatrix();
			if (rulesButton == null || !rulesButton.loaded) {
				if (rulesButton == null) {
					rulesButton = new ImageAsset();
				}
				rulesButton.loadImage("/m2_home_rules_button.png");
			}
			if (tutorialButton == null || !tutorialButton.loaded) {
				if (tutorialButton == null) {
					tutorialButton = new ImageAsset();
				}
				tutorialButton.loadImage("/m2_home_tutorial_button.png");
			}
			GameApplet corner = GS60_Android_Main.applet;
			int cornerHeight = corner.screenHeight2;
			int cornerWidth = corner.screenHeight;
			// In landscape the corner buttons are sized from the Start button. Their height
			// follows from a target width and the rules image's aspect ratio, and the width is
			// then derived back from that height.
			if (cornerHeight < cornerWidth) {
				int targetWidth = gi.c(startButtonInnerHeight, 120, 88, 72, 40);
				rulesButtonHeight = rulesButton.height * targetWidth / rulesButton.width;
			}
			int buttonH = rulesButtonHeight;
			int w = rulesButton.width * buttonH / rulesButton.height;
			// Nothing is drawn, and no hit area registered, while either size is 0, e.g. before
			// rulesButtonHeight has been set in portrait.
			if (w != 0 && buttonH != 0) {
				int top = verticalCenter - buttonH / 2;
				int offset;
				int base;
				// Landscape puts the tutorial button a quarter of its width from the left edge.
				// Portrait derives its base from cornerHeight, top and the button height, with a
				// small inset.
				if (cornerWidth > cornerHeight) {
					offset = w / 4;
					base = 0;
				} else {
					base = cornerHeight - top - buttonH + 0;
					offset = w * 10 / 247;
				}
				int left = offset + base;
				// Registers the tutorial hit area 18006 before drawing its image; the rules button
				// on the opposite side uses 17233.
				corner.drawSpriteFull(left, top, w, buttonH, left, top, w, buttonH, 18006, 50, 0);
				ImageAsset tutorial = tutorialButton;
				int left14 = left << 14;
				int top14 = top << 14;
				int right14 = left + w << 14;
				int bottom14 = top + buttonH << 14;
				GS60_Android_Main.applet.renderer.drawClippedQuad(tutorial, left14, top14, right14, top14, left14, bottom14,
						right14, bottom14, 0, 0, tutorial.width << 14, tutorial.height << 14, 16777215);
				GS60_Android_Main.applet.renderer.popMatrix();
				// The rules button mirrors the tutorial button's position across screenWidth.
				int rulesLeft = android.support.v4.media.q_2.D(screenWidth, 0, left, w);
				GS60_Android_Main.applet.drawSpriteFull(rulesLeft, top, w, buttonH, rulesLeft, top, w, buttonH, 17233, 50, 0);
				ImageAsset rules = rulesButton;
				int rulesLeft14 = rulesLeft << 14;
				int rulesRight14 = rulesLeft + w << 14;
				GS60_Android_Main.applet.renderer.drawClippedQuad(rules, rulesLeft14, top14, rulesRight14, top14, rulesLeft14,
						bottom14, rulesRight14, bottom14, 0, 0, rules.width << 14, rules.height << 14, 16777215);
				GS60_Android_Main.applet.renderer.popMatrix();
			}
			drawWindow();
			// Tutorial popups and the cloud-save screen draw after the window so that they sit on
			// top of it. The cloud screen appears only while this screen is current.
			if (GS60_Android_Main.applet.tutorialPopups.size() != 0) {
				GS60_Android_Main.applet.drawPopups();
			}
			if (GS60_Android_Main.applet.cloudSave.state != 0 && GS60_Android_Main.applet.currentScreen2 == this) {
				GS60_Android_Main.applet.cloudSave.drawScreen();
			}
		}
		if (GS60_Android_Main.applet.pendingRedrawIndex >= 0) {
			GS60_Android_Main.applet.showStreakMessage(GS60_Android_Main.applet.pendingRedrawIndex);
			// Registers id 1102 over the whole screen while a streak message shows, so onTouch
			// treats any tap as dismissing it.
			GS60_Android_Main.applet.renderer.registerHitArea(0, 0, GS60_Android_Main.applet.screenHeight,
					GS60_Android_Main.applet.screenHeight2, 1102, 64);
			GS60_Android_Main.applet.promptShown = (GS60_Android_Main.applet.dirty
					&& GS60_Android_Main.applet.mouseX >= 0 && GS60_Android_Main.applet.mouseX <= 0 + GS60_Android_Main.applet.screenHeight
					&& GS60_Android_Main.applet.killSwitchId >= 0
					&& GS60_Android_Main.applet.killSwitchId <= 0 + GS60_Android_Main.applet.screenHeight2);
		}
		if (GS60_Android_Main.applet.pendingDealMode >= 0) {
			GameApplet.showResumePrompt();
		}
		// With the Winnable Deal on, or after a winnable deal was asked with none queued
		// (needsRefresh), a deal the game's rules clear is queued for the game and style shown.
		if ((applet.sortByRank || needsRefresh)
				&& applet.queueWinnableDeal(selectedStyle + 1, applet.selectedVariants[selectedStyle])) {
			needsRefresh = false;
		}
		// Restores the draw mode saved at the top before the tracker and overlays draw.
		GS60_Android_Main.applet.setDrawMode(savedLayer, true);
		GS60_Android_Main.applet.achievementTracker.draw();
		GS60_Android_Main.applet.drawOverlays();
		checkCommercialBreak();
	}

	/**
	 * i == 1 marks a fresh show: it clears the text size, the scroller, the animation state and
	 * the pulse clock, and forces a layout pass. selectedStyle takes the game chosen before
	 * (applet.selectedGame: the home picker, the game list, the first-run choice) on every call.
	 */
	@Override
	public final void onTick(int i) {
		resetIdleTimer();
		GameApplet applet = GS60_Android_Main.applet;
		// The running game is made non-interactive while this screen is up.
		if (applet.currentGame != null) {
			applet.currentGame.interactive = false;
		}
		selectedStyle = applet.selectedGame;
		applet.updateStacks(false, false);
		if (i == 1) {
			textSize = 0;
			motion.active = false;
			motion.position[0] = motion.position[1] = 0.0;
			motion.state = 0;
			motion.scaleX = 0.0F;
			startTimeMillis = (int) SystemClock.uptimeMillis();
			animState = 0;
			layoutDirty = true;
			int shownMask = GS60_Android_Main.applet.idleTicks;
		}
		// Menu music restarts only when deckCount is not already 1; setting it to 1 stops later
		// calls from restarting it.
		if (GS60_Android_Main.applet.deckCount != 1) {
			GS60_Android_Main.applet.soundPlayer.stopMusic();
			GS60_Android_Main.applet.deckCount = 1;
			GS60_Android_Main.applet.soundPlayer.playMusic("/menu_music");
		}
		int halfWidth = GS60_Android_Main.applet.screenHeight / 2;
		// The ids of the applied card back, card front, background and bottom pile are looked up
		// here and preloaded into textCache at the end of the call.
		titleTextId = GS60_Android_Main.applet.indexOfStored(GS60_Android_Main.applet.appliedCardBack);
		headerTextId = GS60_Android_Main.applet.indexOfStored(GS60_Android_Main.applet.appliedCardFront);
		subTextId = GS60_Android_Main.applet.indexOfStored(GS60_Android_Main.applet.appliedBackground);
		footerTextId = GS60_Android_Main.applet.indexOfStored(GS60_Android_Main.applet.bottomPileId);
		StringBuffer stringbuffer = new StringBuffer(32767);
		if (innerFrameTitle == null) {
			innerFrameTitle = new ImageAsset();
		}
		// These images are reloaded on every onTick call, whether or not they are already loaded,
		// which brings back assets freed by releaseImages.
		innerFrameTitle.loadImage("m_innerframe_title.png");
		if (innerFrameNoTitle == null) {
			innerFrameNoTitle = new ImageAsset();
		}
		innerFrameNoTitle.loadImage("m_innerframe_notitle.png");
		if (smallActionButton == null) {
			smallActionButton = new ImageAsset();
		}
		smallActionButton.loadImage("m_action_btn.png");
		if (tabImages[0] == null) {
			tabImages[0] = new ImageAsset();
		}
		tabImages[0].loadImage("m_frame_tab_0.png");
		if (tabImages[1] == null) {
			tabImages[1] = new ImageAsset();
		}
		tabImages[1].loadImage("m_frame_tab_1.png");
		if (tabImages[2] == null) {
			tabImages[2] = new ImageAsset();
		}
		tabImages[2].loadImage("m_frame_tab_2.png");
		if (tabImages[3] == null) {
			tabImages[3] = new ImageAsset();
		}
		tabImages[3].loadImage("m_frame_tab_3.png");
		if (tabImages[4] == null) {
			tabImages[4] = new ImageAsset();
		}
		tabImages[4].loadImage("m_frame_tab_4.png");
		if (mainFrame == null) {
			mainFrame = new ImageAsset();
		}
		mainFrame.loadImage("m_frame_main.png");
		if (popupFrame == null) {
			popupFrame = new ImageAsset();
		}
		popupFrame.loadImage("m_frame_popups.png");
		GameApplet screen = GS60_Android_Main.applet;
		int height = screen.screenHeight2;
		int width = screen.screenHeight;
		// The selected-tab image depends on the aspect test also used for the two-line labels.
		if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
			if (tabButtonSelected == null) {
				tabButtonSelected = new ImageAsset();
			}
			tabButtonSelected.loadImage("m_tabbtn_selected.png");
		} else {
			if (tabButtonSelected == null) {
				tabButtonSelected = new ImageAsset();
			}
			tabButtonSelected.loadImage("m_tab_btn_selected.png");
		}
		if (tabButton == null) {
			tabButton = new ImageAsset();
		}
		tabButton.loadImage("m_tab_btn.png");
		if (tabButtonDimmed == null) {
			tabButtonDimmed = new ImageAsset();
		}
		tabButtonDimmed.loadImage("m_tabbtn_dimmed.png");
		if (selectionButton == null) {
			selectionButton = new ImageAsset();
		}
		selectionButton.loadImage("m_selection_button.png");
		if (selectionButtonLit == null) {
			selectionButtonLit = new ImageAsset();
		}
		selectionButtonLit.loadImage("m_selection_button_lit.png");
		if (innerFrameTitle == null) {
			innerFrameTitle = new ImageAsset();
		}
		innerFrameTitle.loadImage("m_innerframe_title.png");
		if (infoButtonImage == null) {
			infoButtonImage = new ImageAsset();
		}
		infoButtonImage.loadImage("m_info_btn.png");
		if (actionButton == null || !actionButton.loaded) {
			if (actionButton == null) {
				actionButton = new ImageAsset();
			}
			actionButton.loadImage("/m_action_btn.png");
		}
		// Style images and names are loaded only when the type's style count is not 1. The loop
		// runs columnIds[selectedStyle] times, and styleNames come from cardPlacer strings
		// starting at columnStates[selectedStyle].
		if (GS60_Android_Main.applet.columnIds[selectedStyle] != 1) {
			for (int styleIndex = 0; styleIndex < GS60_Android_Main.applet.columnIds[selectedStyle]; styleIndex++) {
				stringbuffer.setLength(0);
				stringbuffer.append(GS60_Android_Main.applet.cardPlacer.getString(selectedStyle + 898));
				// File names are "m2__settings_" + the type's string + "_" + a two-digit index +
				// ".png"; e.g. index 2 with the type string Klondike gives
				// "m2__settings_Klondike_02.png".
				CharSequence[] prefixParts = {"m2__settings_", stringbuffer.toString(), "_"};
				String separator = "";
				StringBuilder prefixBuilder = new StringBuilder();
				prefixBuilder.append(prefixParts[0]);
				for (int part = 1; part < 3; part++) {
					prefixBuilder.append(separator);
					prefixBuilder.append(prefixParts[part]);
				}
				String name = prefixBuilder.toString();
				// Indexes below 10 get a leading zero so that every index has two digits.
				if (styleIndex < 10) {
					CharSequence[] paddedParts = {name, "0"};
					StringBuilder paddedBuilder = new StringBuilder();
					paddedBuilder.append(paddedParts[0]);
					for (int part = 1; part < 2; part++) {
						paddedBuilder.append(separator);
						paddedBuilder.append(paddedParts[part]);
					}
					name = paddedBuilder.toString();
				}
				CharSequence[] fileParts = {name, String.valueOf(styleIndex), ".png"};
				StringBuilder fileBuilder = new StringBuilder();
				fileBuilder.append(fileParts[0]);
				for (int part = 1; part < 3; part++) {
					fileBuilder.append(separator);
					fileBuilder.append(fileParts[part]);
				}
				String fileName = fileBuilder.toString();
				if (styleImages[styleIndex] == null) {
					styleImages[styleIndex] = new ImageAsset();
				}
				styleImages[styleIndex].loadImage(fileName);
				styleNames[styleIndex] = GS60_Android_Main.applet.cardPlacer
						.getString(GS60_Android_Main.applet.columnStates[selectedStyle] + styleIndex);
			}
		}
		GS60_Android_Main.applet.textCache.preload(titleTextId);
		GS60_Android_Main.applet.textCache.preload(headerTextId);
		GS60_Android_Main.applet.textCache.preload(subTextId);
		GS60_Android_Main.applet.textCache.preload(footerTextId);
	}

	@Override
	public final void onBack(int i) {
		// The achievement tracker gets the input first; the cloud-save screen gets it only when
		// the tracker is inactive and cloudSave is not idle.
		if (GS60_Android_Main.applet.achievementTracker.isActive()) {
			GS60_Android_Main.applet.achievementTracker.forwardInput(i);
			return;
		}
		if (GS60_Android_Main.applet.cloudSave.state != 0) {
			GS60_Android_Main.applet.cloudSave.handleTap(i);
		}
	}

	/**
	 * Draws the window in layers: outer fill and stroke, the inner window with its tiled
	 * wallpaper, the game icon, the coin reward, the Winnable Deal toggle, the style cells, and
	 * the speech bubble with text. It also advances the style animation state.
	 */
	public final void drawWindow() {
		ImageAsset fill = windowFillImage;
		int fillW = fill.width;
		int fillH = fill.height;
		// Nine-patch draws use a third of the image in each direction as the fixed corner size,
		// and all of them share the scale worked out in onUpdate.
		GS60_Android_Main.applet.drawNinePatch(fill, panelX, panelY, panelWidth, panelHeight, fillW,
				fillH, fillW / 3, fillH / 3, 0, 1, 8430750, scale);
		ImageAsset stroke = windowStrokeImage;
		int strokeW = stroke.width;
		int strokeH = stroke.height;
		GS60_Android_Main.applet.drawNinePatch(stroke, panelX, panelY, panelWidth, panelHeight, strokeW,
				strokeH, strokeW / 3, strokeH / 3, 0, 1, 7055492, scale);
		int innerX = androidx.concurrent.futures.a_2.a(panelWidth, 29, 1000, panelX);
		int innerY = androidx.concurrent.futures.a_2.a(panelWidth, 32, 1000, panelY);
		int innerW = panelWidth * 942 / 1000;
		int innerH = gi.b(panelWidth, 64, 1000, panelHeight);
		fill = windowFillImage;
		fillW = fill.width;
		fillH = fill.height;
		GS60_Android_Main.applet.drawNinePatch(fill, innerX, innerY, innerW, innerH, fillW, fillH, fillW / 3,
				fillH / 3, 0, 1, 14283760, scale);

		// Border inset is a tenth of the fill image height, scaled by scale. The scissor is pulled
		// in by it on each side so the wallpaper stays inside the inner stroke.
		int border = (int) ((long) (windowFillImage.height * 9 / 90 << 14) * scale >> 14) >> 14;
		int border2 = border * 2;
		GS60_Android_Main.applet.renderer.setScissor(innerX + border, innerY + border, innerW - border2,
				innerH - border2, 0);
		// The wallpaper is drawn at alpha 10, and alpha returns to 255 before the inner stroke is
		// drawn over it.
		GS60_Android_Main.applet.renderer.alpha = 10;

		// Tile the wallpaper pattern over the inner window.
		int patternW = wallpaperPattern.width;
		int patternH = wallpaperPattern.height;
		// Tiles are 10% of panelWidth square, e.g. 80 px for an 800 px panel, and start at the
		// outer panel corner. The scissor clips anything outside the inner window.
		for (int tileY = panelY; tileY < panelHeight + innerY;
				tileY = androidx.concurrent.futures.a_2.a(panelWidth, 10, 100, tileY)) {
			for (int tileX = panelX; tileX < panelX + panelWidth;
					tileX = androidx.concurrent.futures.a_2.a(panelWidth, 10, 100, tileX)) {
				int tileSize = panelWidth * 10 / 100;
				int left = tileX << 14;
				int top = tileY << 14;
				int right = tileSize + tileX << 14;
				int bottom = tileSize + tileY << 14;
				GS60_Android_Main.applet.renderer.drawClippedQuad(wallpaperPattern, left, top, right, top, left,
						bottom, right, bottom, 0, 0, patternW << 14, patternH << 14, 5913129);
			}
		}
		GS60_Android_Main.applet.renderer.alpha = 255;
		GS60_Android_Main.applet.renderer.disableScissor();
		stroke = windowStrokeImage;
		strokeW = stroke.width;
		strokeH = stroke.height;
		GS60_Android_Main.applet.drawNinePatch(stroke, innerX, innerY, innerW, innerH, strokeW, strokeH,
				strokeW / 3, strokeH / 3, 0, 1, 16777215, scale);
		int iconOffset = panelWidth * 10 / 100;
		int iconTop = iconOffset + panelY;
		GameApplet mid = GS60_Android_Main.applet;
		int iconType = selectedStyle + 1;
		int iconHeight;
		// The game icon is square, 38.1% of the panel width, set in by 10% from the panel's
		// top-left corner.
		int iconWidth = iconHeight = panelWidth * 381 / 1000;
		mid.drawSlotIcon(iconType, iconOffset + panelX, iconTop, iconHeight, iconWidth, 0, 0, 0, 0, 2);
		int earnX = androidx.concurrent.futures.a_2.a(panelWidth, 710, 1000, panelX);
		int earnY = androidx.concurrent.futures.a_2.a(panelWidth, 101, 1000, panelY);
		GS60_Android_Main.applet.drawBatch.tint(13954795, 1715795);
		// The text box is the full screen width, starting half a screen width left of earnX, so
		// the label straddles earnX.
		GS60_Android_Main.applet.drawText(earnX - GS60_Android_Main.applet.screenHeight / 2,
				earnY, GS60_Android_Main.applet.screenHeight, panelWidth * 56 / 1000,
				"Win and Earn", 1);
		if (greenBoxImage == null || !greenBoxImage.loaded) {
			if (greenBoxImage == null) {
				greenBoxImage = new ImageAsset();
			}
			greenBoxImage.loadImage("/m2__pregame_greenboxes.png");
		}
		int coinBoxX = androidx.concurrent.futures.a_2.a(panelWidth, 557, 1000, panelX);
		int coinBoxY = androidx.concurrent.futures.a_2.a(panelWidth, 159, 1000, panelY);
		int boxW = greenBoxImage.width;
		int boxH = greenBoxImage.height;
		GS60_Android_Main.applet.drawNinePatch(greenBoxImage, coinBoxX, coinBoxY, panelWidth * 307 / 1000,
				panelWidth * 105 / 1000, boxW, boxH, boxW / 3, boxH / 3, 0, 1, 16777215, scale);
		int coinTextHeight = gi.c(panelWidth, 105, 1000, 840, 1000);
		StringBuffer stringbuffer = new StringBuffer(1024);
		// The coin amount is formatted with commas and then followed by cardPlacer string 40.
		GameApplet.appendWithCommas(stringbuffer, GS60_Android_Main.applet.coinWonPerGame);
		GS60_Android_Main.applet.cardPlacer.appendString(stringbuffer, 40);
		String coinText = stringbuffer.toString();
		int halfText = coinTextHeight / 2;
		GS60_Android_Main.applet.drawText(coinBoxX + halfText,
				panelWidth * 105 / 1000 / 2 + coinBoxY - halfText, panelWidth * 307 / 1000 - coinTextHeight,
				coinTextHeight, coinText, 1);
		int dealX = androidx.concurrent.futures.a_2.a(panelWidth, 710, 1000, panelX);
		int dealY = androidx.concurrent.futures.a_2.a(panelWidth, 293, 1000, panelY);
		GS60_Android_Main.applet.drawText(dealX - GS60_Android_Main.applet.screenHeight / 2, dealY,
				GS60_Android_Main.applet.screenHeight, panelWidth * 56 / 1000, "Winnable Deal", 1);
		int toggleX = androidx.concurrent.futures.a_2.a(panelWidth, 557, 1000, panelX);
		int toggleY = androidx.concurrent.futures.a_2.a(panelWidth, 347, 1000, panelY);
		int toggleW = panelWidth * 307 / 1000;
		int toggleH = panelWidth * 105 / 1000;
		// The toggle hit area 17203 covers exactly the green box drawn next, and onTouch flips
		// sortByRank for it.
		GS60_Android_Main.applet.drawSpriteFull(toggleX, toggleY, toggleW, toggleH, toggleX, toggleY,
				toggleW, toggleH, 17203, 100, 0);
		boxW = greenBoxImage.width;
		boxH = greenBoxImage.height;
		GS60_Android_Main.applet.drawNinePatch(greenBoxImage, toggleX, toggleY, panelWidth * 307 / 1000,
				panelWidth * 105 / 1000, boxW, boxH, boxW / 3, boxH / 3, 0, 1, 16777215, scale);
		if (checkOffImage == null || !checkOffImage.loaded) {
			if (checkOffImage == null) {
				checkOffImage = new ImageAsset();
			}
			checkOffImage.loadImage("/m__pregame_check_off.png");
		}
		if (checkOnImage == null || !checkOnImage.loaded) {
			if (checkOnImage == null) {
				checkOnImage = new ImageAsset();
			}
			checkOnImage.loadImage("/m__pregame_check_on.png");
		}
		if (crownOffImage == null || !crownOffImage.loaded) {
			if (crownOffImage == null) {
				crownOffImage = new ImageAsset();
			}
			crownOffImage.loadImage("/m__pregame_crown_off.png");
		}
		if (crownOnImage == null || !crownOnImage.loaded) {
			if (crownOnImage == null) {
				crownOnImage = new ImageAsset();
			}
			crownOnImage.loadImage("/m__pregame_crown_on.png");
		}
		int checkX = androidx.concurrent.futures.a_2.a(panelWidth, 598, 1000, panelX);
		int checkY = androidx.concurrent.futures.a_2.a(panelWidth, 369, 1000, panelY);
		int checkW = checkOnImage.width;
		int checkH = checkOnImage.height;
		int checkSize = panelWidth * 69 / 1000;
		int checkLeft = checkX << 14;
		int checkTop = checkY << 14;
		int checkRight = checkX + checkSize << 14;
		int checkBottom = checkSize + checkY << 14;
		// Check and crown images show the current sortByRank value each frame, so a toggle shows
		// on the next draw.
		GS60_Android_Main.applet.renderer.drawClippedQuad(
				!GS60_Android_Main.applet.sortByRank ? checkOffImage : checkOnImage,
				checkLeft, checkTop, checkRight, checkTop, checkLeft, checkBottom, checkRight, checkBottom,
				0, 0, checkW << 14, checkH << 14, 16777215);
		int crownX = androidx.concurrent.futures.a_2.a(panelWidth, 705, 1000, panelX);
		int toggleBoxH = panelWidth * 105 / 1000;
		int crownSize = panelWidth * 97 / 1000;
		// The crown is centred vertically in the toggle box, then moved by 5% of its own size.
		int crownY = androidx.concurrent.futures.a_2.a(crownSize, 5, 100,
				android.support.v4.media.q_2.d(toggleBoxH, crownSize, 2, toggleY));
		int crownW = crownOffImage.width;
		int crownH = crownOffImage.height;
		int crownLeft = crownX << 14;
		int crownTop = crownY << 14;
		GS60_Android_Main.applet.renderer.drawClippedQuad(
				GS60_Android_Main.applet.sortByRank ? crownOnImage : crownOffImage,
				crownLeft, crownTop,
				panelWidth * 97 / 1000 * crownW / crownH + crownX << 14,
				crownTop, crownLeft,
				androidx.concurrent.futures.a_2.a(panelWidth, 97, 1000, crownY) << 14,
				panelWidth * 97 / 1000 * crownW / crownH + crownX << 14,
				androidx.concurrent.futures.a_2.a(panelWidth, 97, 1000, crownY) << 14, 0, 0,
				crownW << 14, crownH << 14, 16777215);
		GS60_Android_Main.applet.renderer.popMatrix();
		// A style frame and picker appear only when the type has more than one style. Otherwise
		// the bubble is centred in the frame area with a fixed sentence.
		boolean hasStyles = GS60_Android_Main.applet.columnIds[selectedStyle] > 1;
		if (hasStyles) {
			int frameX = androidx.concurrent.futures.a_2.a(panelWidth, 62, 1000, panelX);
			int frameY = androidx.concurrent.futures.a_2.a(panelWidth, 471, 1000, panelY);
			fillW = windowFillImage.width;
			fillH = windowFillImage.height;
			GS60_Android_Main.applet.renderer.alpha = 87;
			GS60_Android_Main.applet.drawNinePatch(windowFillImage, frameX, frameY, panelWidth * 876 / 1000,
					panelWidth * 469 / 1000, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215, scale);
			GS60_Android_Main.applet.renderer.alpha = 255;
			strokeW = windowStrokeImage.width;
			strokeH = windowStrokeImage.height;
			GS60_Android_Main.applet.drawNinePatch(windowStrokeImage, frameX, frameY, panelWidth * 876 / 1000,
					panelWidth * 469 / 1000, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, scale);
		}
		if (birdTalkImage == null || !birdTalkImage.isLoaded()) {
			if (birdTalkImage == null) {
				birdTalkImage = new ImageAsset();
			}
			birdTalkImage.loadImage("/m__pregame_birdtalk_phone.png");
		}
		int bubbleW = panelWidth * 853 / 1000;
		// The bubble is 85.3% of the panel width, and its height keeps the bird image's aspect
		// ratio.
		int bubbleH = birdTalkImage.getHeight() * bubbleW / birdTalkImage.getWidth();
		int styleCount = GS60_Android_Main.applet.columnIds[selectedStyle];
		if (cachedTextWidth != bubbleW) {
			textSize = 0;
		}
		cachedTextWidth = bubbleW;
		if (textSize == 0) {
			// Binary search for a font size that fits each style description into the bubble.
			GS60_Android_Main.applet.drawBatch.tint(13954795, 1715795);
			int height = GS60_Android_Main.applet.screenHeight2;
			int width = GS60_Android_Main.applet.screenHeight;
			// Starting size scales with panel height; e.g. panelHeight 490 on a near-square screen
			// starts at 41.
			int fontSize = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 41 : 47)
					* panelHeight / 490;
			int maxTextHeight = bubbleH * 90 / 100;
			// textSize starts at screenHeight2 as an upper bound and then takes the smallest fit
			// over all styles. With styleCount 0 it stays at screenHeight2.
			textSize = height;
			int styleIndex = 0;
			int low = 0;
			while (styleIndex < styleCount) {
				String string = hasStyles ? styleNames[styleIndex]
						: "This game type does not have any alternate play styles.";
				int high = fontSize;
				low = 0;
				for (int step = 0; step < 8; step++) {
					// Measuring call: passing false gives back the height without drawing; the
					// real draw at the end passes true with the same wrap width.
					int textHeight = GS60_Android_Main.applet.drawScaledText(false, string,
							0, 0, bubbleW * 760 / 1024, GS60_Android_Main.applet.screenHeight2, 0,
							0, 1, fontSize);
					// It stops early if the starting size already fits in fewer than 3 rows, or if
					// a later size fills the height exactly.
					if ((step == 0 && textHeight <= maxTextHeight || textHeight == maxTextHeight)
							&& GS60_Android_Main.applet.pendingRows < 3) {
						break;
					}
					// A size that fits raises the lower bound, one that doesn't lowers the upper
					// bound, and the next try is their midpoint, for at most 8 tries.
					if (textHeight <= maxTextHeight && GS60_Android_Main.applet.pendingRows < 3) {
						low = fontSize;
					} else {
						high = fontSize;
					}
					fontSize = (high + low) / 2;
				}
				if (fontSize < textSize) {
					textSize = fontSize;
				}
				styleIndex++;
				// The next style's search starts from this style's final upper bound, so starting
				// sizes never grow across styles.
				fontSize = high;
			}
		}
		int bubbleX;
		String text;
		int bubbleY;
		int textAlpha;
		if (hasStyles) {
			int labelY = androidx.concurrent.futures.a_2.a(panelWidth, 494, 1000, panelY);
			GS60_Android_Main.applet.drawText(panelX, labelY, panelWidth,
					panelWidth * 56 / 1000, "Pick your play style:", 1);
			int rowY = androidx.concurrent.futures.a_2.a(panelWidth, 560, 1000, panelY);
			// Cells are 16% of panelWidth with 5.2% gaps, centred as a row; e.g. panelWidth 1000
			// and 4 styles give (1000 - 640 - 156) / 2 = 102 from panelX.
			int cellX = (panelWidth - panelWidth * 160 / 1000 * styleCount
					- panelWidth * 52 / 1000 * (styleCount - 1)) / 2 + panelX;
			// Caps frameDelay at 16 while the bounce or flash is running.
			if (animState == 1 || animState == 2) {
				if (16 < GS60_Android_Main.applet.frameDelay) {
					GS60_Android_Main.applet.frameDelay = 16;
				}
			}
			for (int slot = 0; slot < styleCount; slot++) {
				int period = 500;
				int style;
				// Game type 0 shows its styles 2 and 3 in swapped order.
				if (selectedStyle == 0) {
					if (slot == 2) {
						style = 3;
					} else if (slot == 3) {
						style = 2;
					} else {
						style = slot;
					}
				} else {
					style = slot;
				}
				int time = animTime;
				int iconScale = 16384;
				int flashAlpha;
				if (time >= 0) {
					int phase;
					boolean solid;
					int amplitude;
					// In state 2 only the chosen style animates: its phase runs modulo 500 and it
					// stays fully lit after 250 ms. The other styles get phase 0, so no flash.
					if (animState == 2) {
						if (GS60_Android_Main.applet.selectedVariants[selectedStyle] == style) {
							phase = time % 500;
							solid = time > 250;
							amplitude = 3276;
						} else {
							period = 1;
							phase = 0;
							amplitude = 16384;
							solid = false;
						}
					} else {
						// In state 1 each slot bounces for 500 ms, starting 375 ms after the one
						// before, e.g. slot 2 from 750 to 1250 ms.
						if (animState == 1) {
							int start = slot * 375;
							phase = time >= start && time < start + 500 ? time - start : 0;
							amplitude = 1638;
						} else {
							period = 1;
							phase = 0;
							amplitude = 16384;
						}
						solid = false;
					}
					if (phase > 0) {
						// A positive phase scales the icon and sets the flash alpha; the alpha is
						// 255 minus the distance given for phase against half the period, taken as
						// absolute.
						iconScale = GameApplet.scaledSine(phase, period, amplitude);
						int halfPeriod = period / 2;
						int distance = gi.w(phase, halfPeriod, 255, halfPeriod);
						if (distance < 0) {
							distance = -distance;
						}
						flashAlpha = 255 - distance;
					} else {
						flashAlpha = 0;
					}
					if (solid) {
						flashAlpha = 255;
					}
				} else {
					flashAlpha = 0;
					iconScale = 16384;
				}
				int cellW = panelWidth * 160 / 1000;
				int cellH = panelWidth * 173 / 1000;
				// Registers the cell's hit id from the style, which is the mapping onTouch relies
				// on for game type 0's swap.
				GS60_Android_Main.applet.drawSpriteFull(cellX, rowY, cellW, cellH, cellX, rowY, cellW,
						cellH, style + 17204, 200, 0);
				boolean chosen = animState == 3
						&& GS60_Android_Main.applet.selectedVariants[selectedStyle] == style;
				int frameW = styleImages[style].getWidth() / 2;
				int frameH = styleImages[style].getHeight();
				GS60_Android_Main.applet.renderer.transformAround(iconScale, iconScale,
						panelWidth * 160 / 1000 / 2 + cellX << 14, panelWidth * 173 / 1000 / 2 + rowY << 14, 0);
				int left = cellX << 14;
				int top = rowY << 14;
				int right = androidx.concurrent.futures.a_2.a(panelWidth, 160, 1000, cellX) << 14;
				int bottom = androidx.concurrent.futures.a_2.a(panelWidth, 173, 1000, rowY) << 14;
				int sourceW = frameW << 14;
				int sourceH = frameH << 14;
				// The chosen style in the settled state shows the left frame; every other case
				// shows the right frame. The flash overlay below always uses the left frame.
				GS60_Android_Main.applet.renderer.drawClippedQuad(styleImages[style], left, top, right, top,
						left, bottom, right, bottom, (chosen ? 0 : frameW) << 14, 0, sourceW, sourceH, 16777215);
				if (flashAlpha > 0) {
					GS60_Android_Main.applet.renderer.alpha = flashAlpha;
					int flashRight = androidx.concurrent.futures.a_2.a(panelWidth, 160, 1000, cellX) << 14;
					int flashBottom = androidx.concurrent.futures.a_2.a(panelWidth, 173, 1000, rowY) << 14;
					GS60_Android_Main.applet.renderer.drawClippedQuad(styleImages[style], left, top, flashRight,
							top, left, flashBottom, flashRight, flashBottom, 0, 0, sourceW, sourceH, 16777215);
					GS60_Android_Main.applet.renderer.alpha = 255;
				}
				GS60_Android_Main.applet.renderer.popMatrix();
				// The new tag sits on game type 0's style 3 until adsEnabled is set by picking it
				// or by key 1 in onKeyDown.
				if (selectedStyle == 0 && style == 3 && !GS60_Android_Main.applet.adsEnabled) {
					int tagSize = gi.c(panelWidth, 160, 1000, 56, 100);
					GS60_Android_Main.applet.drawNewTag(gi.b(tagSize, 25, 100, cellX), rowY - tagSize * 38 / 100, tagSize);
				}
				cellX = gi.A(panelWidth, 52, 1000, panelWidth * 160 / 1000, cellX);
				GS60_Android_Main.applet.renderer.popMatrix();
			}
			int fade;
			int state = animState;
			if (state > 0) {
				// The chosen variant is mapped back to its slot position for type 0, so the extra
				// time depends on where the cell is drawn.
				int chosenSlot = GS60_Android_Main.applet.selectedVariants[selectedStyle];
				if (selectedStyle == 0) {
					if (chosenSlot == 3) {
						chosenSlot = 2;
					} else if (chosenSlot == 2) {
						chosenSlot = 3;
					}
				}
				int count = GS60_Android_Main.applet.columnIds[selectedStyle];
				// Choosing the last slot adds 125 ms to the staggered pass.
				int extra = chosenSlot == count - 1 ? 125 : 0;
				int time = animTime + GS60_Android_Main.applet.frameMillis;
				animTime = time;
				if (state == 1) {
					// The staggered pass ends after (count - 1) * 375 + 500 ms plus extra, e.g.
					// 1625 ms for 4 styles with a middle choice; then state 2 starts at time 0.
					if (time >= (count - 1) * 375 + 500 + extra) {
						animState = 2;
						animTime = 0;
					}
					fade = 0;
				} else if (state == 2) {
					// State 2 lasts 1000 ms. The text fades in during its second half and reaches
					// full alpha on entering state 3.
					if (time >= 1000) {
						animState = 3;
						animTime = 0;
						fade = 0;
					} else if (time >= 500) {
						fade = gi.w(time, 500, 255, 500);
					} else {
						fade = 0;
					}
				} else {
					fade = 0;
				}
			} else {
				fade = 0;
			}
			textAlpha = animState == 3 ? 255 : fade;
			bubbleX = androidx.concurrent.futures.a_2.a(panelWidth, 50, 1000, panelX);
			bubbleY = androidx.concurrent.futures.a_2.a(panelWidth, 747, 1000, panelY);
			int sourceW = birdTalkImage.getWidth();
			int sourceH = birdTalkImage.getHeight();
			int left = bubbleX << 14;
			int top = bubbleY << 14;
			int right = bubbleX + bubbleW << 14;
			int bottom = bubbleY + bubbleH << 14;
			GS60_Android_Main.applet.renderer.drawClippedQuad(birdTalkImage, left, top, right, top, left,
					bottom, right, bottom, 0, 0, sourceW << 14, sourceH << 14, 16777215);
			// The bubble text is indexed by style, not by slot.
			text = styleNames[GS60_Android_Main.applet.selectedVariants[selectedStyle]];
		} else {
			int frameY = androidx.concurrent.futures.a_2.a(panelWidth, 471, 1000, panelY);
			bubbleY = (panelWidth * 469 / 1000 - bubbleH) / 2 + frameY;
			bubbleX = androidx.concurrent.futures.a_2.a(panelWidth, 50, 1000, panelX);
			int sourceW = birdTalkImage.getWidth();
			int sourceH = birdTalkImage.getHeight();
			int left = bubbleX << 14;
			int top = bubbleY << 14;
			int right = bubbleX + bubbleW << 14;
			int bottom = bubbleY + bubbleH << 14;
			GS60_Android_Main.applet.renderer.drawClippedQuad(birdTalkImage, left, top, right, top, left,
					bottom, right, bottom, 0, 0, sourceW << 14, sourceH << 14, 16777215);
			// Types without styles are forced into the settled state at 1000 ms, so the Start
			// button pulses and the text is opaque at once.
			animState = 3;
			animTime = 1000;
			text = "This game type does not have any alternate play styles.";
			textAlpha = 255;
		}
		// The text starts 262/430 of the bubble width from its left edge, leaving room for the
		// bird.
		int textX = androidx.concurrent.futures.a_2.a(bubbleW, 262, 430, bubbleX);
		int size = textSize;
		if (size > GS60_Android_Main.applet.boardOffsetY * 85 / 100) {
			GS60_Android_Main.applet.drawBatch.tint(13954795, 1715795);
		} else if (size > GS60_Android_Main.applet.boardOffsetX * 85 / 100) {
			GS60_Android_Main.applet.drawBatch.tint(13954795, 1715795);
		} else {
			GS60_Android_Main.applet.drawBatch.tint(13954795, 1715795);
		}
		int wrapWidth = bubbleW * 760 / 1024;
		// Measured first, so the real draw can centre the text vertically in the bubble.
		int textHeight = GS60_Android_Main.applet.drawScaledText(false, text, 0, 0, wrapWidth,
				GS60_Android_Main.applet.screenHeight2, 0, 0, 1, textSize);
		// Text for game type 1 moves up by 7% of textSize.
		int shift = selectedStyle == 1 ? -textSize * 7 / 100 : 0;
		GS60_Android_Main.applet.renderer.alpha = textAlpha;
		GS60_Android_Main.applet.drawScaledText(true, text, textX, (bubbleH - textHeight) / 2 + bubbleY + shift,
				wrapWidth, GS60_Android_Main.applet.screenHeight2, 0, 0, 1, textSize);
		GS60_Android_Main.applet.renderer.alpha = 255;
	}

	/**
	 * Starts a game of type `slot`; the seed chosen here decides the board action. Seed 0 sends
	 * 201+slot (no seed), any other seed sends 301+slot with the seed in boardLayout.replayFlag.
	 * With replayFlag set, the seed is only stored in activeSlot.seed and no board action
	 * is sent.
	 */
	public final void startGame(boolean replayFlag, boolean noSound, short slot) {
		// The game type passed in becomes the shown one as well.
		selectedStyle = slot;
		GameApplet mid = GS60_Android_Main.applet;
		// Achievement games, like replays, take the record-updating branch further down.
		boolean achievementGame = mid.achievementFlags[slot];
		if (!noSound) {
			mid.soundPlayer.playSound(mid.fadeOutAlpha, 1);
		}
		// Total games played of this type, summed over the 23 level records whose suitCode is slot
		// + 1.
		int count = 0;
		for (int index = 0; index < 23; index++) {
			LevelStats level = GS60_Android_Main.applet.cardSlots[index];
			if (level.suitCode == slot + 1) {
				count += level.slotCount;
			}
		}
		boolean firstLaunch;
		int seed;
		GameApplet applet = GS60_Android_Main.applet;
		// A first game of a type (data version 1, none played, neither an achievement game nor a
		// replay) takes a queued deal if there is one, else a fixed seed for the type.
		if (applet.dataVersion == 1 && count == 0 && !achievementGame && !replayFlag) {
			seed = applet.popQueued(slot + 1, applet.selectedVariants[slot]);
			if (seed == -1) {
				switch (slot) {
					case 0:
						// Type 0 reads its seed from slot value 32 and uses a fixed constant when
						// that gives -99.
						seed = GS60_Android_Main.applet.slotValue(32);
						if (seed == -99) {
							seed = 195045;
						}
						break;
					case 1:
						seed = 638049;
						break;
					case 2:
						seed = 4929;
						break;
					case 3:
						seed = 933803;
						break;
					case 4:
						seed = 180823;
						break;
					case 5:
						seed = 800845;
						break;
					case 6:
						seed = 656048;
						break;
					case 7:
						seed = 641120;
						break;
					case 8:
						seed = 324126;
						break;
					case 9:
						seed = 796800;
						break;
					case 10:
						seed = 934654;
						break;
					case 11:
						seed = 18007;
						break;
					case 12:
						seed = 768559;
						break;
					case 13:
						seed = 273032;
						break;
					case 14:
						seed = 176138;
						break;
					case 15:
						seed = 401311;
						break;
					// Types above 15 have no fixed seed and keep -1, so they take the normal path
					// below.
					default:
						break;
				}
			}
		} else {
			seed = -1;
		}
		// A resume replays the current game's seed: replayCount goes up and gameCount doesn't.
		if (resumeFlag) {
			resumeFlag = false;
			seed = GS60_Android_Main.applet.currentGame.seed;
			GS60_Android_Main.applet.replayCount++;
			firstLaunch = false;
		} else {
			// Without a seed yet, Winnable Deal on takes a queued deal. When none is queued,
			// firstLaunch is set so that onUpdate queues one for later. With the toggle off, the
			// seed is 0.
			if (seed == -1) {
				if (GS60_Android_Main.applet.sortByRank) {
					seed = GS60_Android_Main.applet.popQueued(slot + 1, GS60_Android_Main.applet.selectedVariants[slot]);
					if (seed == -1) {
						firstLaunch = true;
						seed = 0;
					} else {
						firstLaunch = false;
					}
				} else {
					seed = 0;
					firstLaunch = false;
				}
			} else {
				firstLaunch = false;
			}
			// Every new game, but not a resume, raises gameCount and resets replayCount.
			GS60_Android_Main.applet.gameCount++;
			GS60_Android_Main.applet.replayCount = 0;
		}
		if (achievementGame || replayFlag) {
			int suit = slot + 1;
			// cardFlags2[slot] picks which record of this type, counted from the type's first
			// record, takes the played game.
			int offset = GS60_Android_Main.applet.cardFlags2[slot];
			// Find the first record of this game type.
			int first;
			for (first = 0; first < 23 && GS60_Android_Main.applet.cardSlots[first].suitCode != suit; first++) {
			}
			LevelStats level = GS60_Android_Main.applet.cardSlots[first + offset];
			// The game it replaces counts as played and not won: the winning streak ends.
			level.currentStreak = 0;
			level.slotCount++;
			// Clears bonus panel counters: group 0 and this type's group, the pending count, and
			// the first three list sizes.
			BonusPanel rule = GS60_Android_Main.applet.audioPlayer;
			rule.groupMaxes[0] = 0;
			rule.groupMaxes[suit] = 0;
			rule.pendingCount = 0;
			rule.listSizes[0] = 0;
			rule.listSizes[1] = 0;
			rule.listSizes[2] = 0;
		}

		// A replay only stores the seed; no board action is sent.
		if (replayFlag) {
			GS60_Android_Main.applet.currentGame.seed = seed;
		} else {
			if (seed == 0) {
				GS60_Android_Main.applet.boardLayout.replayFlag = 0;
				GS60_Android_Main.applet.boardLayout.handleAction(slot + 200 + 1);
			} else {
				GS60_Android_Main.applet.boardLayout.replayFlag = seed;
				GS60_Android_Main.applet.boardLayout.handleAction(slot + 300 + 1);
			}
		}

		// Makes onUpdate queue a winnable deal for this type and style even if Winnable Deal is
		// turned off later.
		if (firstLaunch) {
			needsRefresh = true;
		}
		// After the board action, the game begins and the loading and level-complete flags are
		// cleared.
		GS60_Android_Main.applet.beginGame();
		GS60_Android_Main.applet.isLevelComplete = false;
		GS60_Android_Main.applet.isLoading = false;
	}

	/**
	 * Frees the image tiles of the assets this screen uses; the fields keep their objects. onTick
	 * loads most of them again on the next show, and the rest are checked for null or not loaded
	 * before each draw.
	 */
	public final void releaseImages() {
		if (popupFrame != null)
			popupFrame.releaseTiles();
		if (smallActionButton != null)
			smallActionButton.releaseTiles();
		if (tabButtonSelected != null)
			tabButtonSelected.releaseTiles();
		if (tabButton != null)
			tabButton.releaseTiles();
		if (tabButtonDimmed != null)
			tabButtonDimmed.releaseTiles();
		if (selectionButton != null)
			selectionButton.releaseTiles();
		if (selectionButtonLit != null)
			selectionButtonLit.releaseTiles();
		if (innerFrameTitle != null)
			innerFrameTitle.releaseTiles();
		if (innerFrameNoTitle != null)
			innerFrameNoTitle.releaseTiles();
		if (infoButtonImage != null)
			infoButtonImage.releaseTiles();
		if (mainFrame != null)
			mainFrame.releaseTiles();
		if (actionButton != null)
			actionButton.releaseTiles();
		if (rulesButton != null)
			rulesButton.releaseTiles();
		if (tutorialButton != null)
			tutorialButton.releaseTiles();
		if (actionButton != null)
			actionButton.releaseTiles();
		for (int i = 0; i < 4; i++) {
			if (styleImages[i] != null)
				styleImages[i].releaseTiles();
		}
		for (int i = 0; i < 5; i++) {
			if (tabImages[i] != null)
				tabImages[i].releaseTiles();
		}
		if (windowFillImage != null) {
			windowFillImage.releaseTiles();
		}
		if (windowStrokeImage != null) {
			windowStrokeImage.releaseTiles();
		}
		if (wallpaperPattern != null) {
			wallpaperPattern.releaseTiles();
		}

		if (greenBoxImage != null) {
			greenBoxImage.releaseTiles();
		}
		if (checkOffImage != null) {
			checkOffImage.releaseTiles();
		}
		if (checkOnImage != null) {
			checkOnImage.releaseTiles();
		}
		if (birdTalkImage != null) {
			birdTalkImage.releaseTiles();
		}

		if (crownOffImage != null) {
			crownOffImage.releaseTiles();
		}

		if (crownOnImage != null) {
			crownOnImage.releaseTiles();
		}
	}
}
