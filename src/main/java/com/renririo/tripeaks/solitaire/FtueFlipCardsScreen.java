/*
 * Draws a square tutorial popup on every onUpdate: a pop-in scaled background, two hint animations
 * with tap areas for the 3-card and 1-card choices, their labelled buttons, and a See All button.
 * Touches reach onTouch by the ids registered here (140006, 140007, 140008). The first two record
 * the choice and start game 0; the third opens the board screen with this popup as its back
 * target. Animation sheet 20 and the background image are loaded on the first frame that needs
 * them and freed by releaseAnims, which onKeyDown calls for key 1. The pop-in start time and the
 * two press-bounce timers persist in fields across frames.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

/// <summary>
/// Tutorial popup that lets the player choose between flipping 3 cards or 1 card.
/// </summary>
public final class FtueFlipCardsScreen extends BaseScreen
{

	/**
	 * Panel geometry in screen pixels, recomputed on every onUpdate from the current screen size;
	 * panelHeight always equals panelWidth, so the panel is square.
	 */
	public int panelX;
	public int panelY;
	public int panelWidth;
	public int panelHeight;
	/**
	 * Uptime in ms when the pop-in began; 0 means not started, and onUpdate sets it only while the
	 * applet is not suspended.
	 */
	public int startTime;
	public ImageAsset background;
	/**
	 * Press-bounce timers in the units of applet.eventCount, grown every frame; they start at 500
	 * so the buttons begin at full scale, since only values under 500 produce a bounce.
	 */
	public int flipThreeTime;
	public int flipOneTime;
	/**
	 * Hint instances from sheet 20; null hintAnim1 is the cue for onUpdate to load the sheet and
	 * create both instances.
	 */
	public AnimationState hintAnim1 = null;
	public AnimationState hintAnim2 = null;
	public boolean restartPending = false;

	public FtueFlipCardsScreen() {
	}

	@Override
	public void onKeyDown(int key) {
		// Only key 1 is handled, and it frees the popup's image and animations.
		if (key == 1)
			releaseAnims();
	}

	@Override
	public void onKeyUp(int key) {
	}

	@Override
	public void onTouch(int keycode) {
		// These ids match the ones passed to registerHitArea and drawButton in onUpdate.
		switch (keycode) {
		case 140006: // Flip 3 cards
		case 140007: // Flip 1 card
			// selectedVariants[0] records the choice: 0 for "Flip 3 cards", 3 for "Flip 1 card".
			GS60_Android_Main.applet.selectedVariants[0] = keycode == 140006 ? 0 : 3;
			GS60_Android_Main.applet.flipAnimation = true;
			GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
			GS60_Android_Main.applet.selectedGame = 0;
			GS60_Android_Main.applet.gameSettings.startGame(false, false, (short) 0);
			break;
		case 140008: // See All
			GS60_Android_Main.applet.startTransition(4, 300, 0);
			GS60_Android_Main.applet.soundPlayer.playSound(GS60_Android_Main.applet.selectSound, 1);
			// backScreen is set before showScreen so the board screen has this popup as its back
			// target.
			GS60_Android_Main.applet.boardScreen.backScreen = this;
			GS60_Android_Main.applet.flipAnimation = true;
			GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.boardScreen);
			break;
		}
	}

	@Override
	public void onTick(int tickCount) {
		if (tickCount == 1) {
			if (restartPending)
			{
				restartPending = true;
				startTime = 0;
			}
			// Only the tick numbered 1 resets difficulty and the end-animation flag; later ticks
			// do nothing.
			GS60_Android_Main.applet.difficulty = 0;
			GS60_Android_Main.applet.isEndAnimating = false;
		}
	}

	@Override
	public void onUpdate() {
		int currentTime = (int) SystemClock.uptimeMillis();
		if (startTime == 0 && !GS60_Android_Main.applet.isSuspended)
			startTime = currentTime;
		// Until startTime is set, elapsedMs stays 0, so the pop-in waits at its first step instead
		// of skipping ahead.
		int elapsedMs = startTime == 0 ? 0 : currentTime - startTime;
		// Pop-in scale over the first 300 ms
		int fixedvalue = (1 << 14);
		if (elapsedMs < 300)
		{
			// Caps the applet frame delay at 16 while the 300 ms pop-in runs, so the scale-up is
			// drawn in small steps.
			if (16 < GS60_Android_Main.applet.frameDelay)
				GS60_Android_Main.applet.frameDelay = 16;
			fixedvalue = GameApplet.easeSine(elapsedMs, 300, true);
		}
		GS60_Android_Main.applet.centerCamera(0);
		int cameraX = GS60_Android_Main.applet.setDrawMode(15, false);
		// Side is 98% of the smaller of screenHeight and screenHeight2, or 85% when dialogOpen;
		// e.g. 1080 and 1920 with no dialog give 98*1080/100 = 1058, so panelX = 11 and panelY =
		// 431.
		panelWidth = GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2 
			? (!GS60_Android_Main.applet.dialogOpen ? 98 : 85) * GS60_Android_Main.applet.screenHeight / 100 
			: (!GS60_Android_Main.applet.dialogOpen ? 98 : 85) * GS60_Android_Main.applet.screenHeight2 / 100; // Panel layout
		panelHeight = panelWidth;
		panelX = (GS60_Android_Main.applet.screenHeight - panelWidth) / 2;
		panelY = (GS60_Android_Main.applet.screenHeight2 - panelHeight) / 2;
		// Shift binds looser than +, so the whole centre sum becomes fixed point; this pop-in
		// transform wraps everything below and is closed by the final popMatrix.
		GS60_Android_Main.applet.renderer.transformAround(fixedvalue, fixedvalue, panelWidth / 2 + panelX << 14, panelHeight / 2 + panelY << 14, 0);
		int eventCount = GS60_Android_Main.applet.eventCount;
		// Creates both hints with their lead-in animations and zeroes eventCount, so on this frame
		// they start at time 0 instead of advancing by the frame time.
		if (hintAnim1 == null) {
			GS60_Android_Main.applet.animations.loadSheet(20, "/ftue_flip_cards.anm");
			hintAnim1 = GS60_Android_Main.applet.animations.createInstance("ftue_flip_cards");
			GS60_Android_Main.applet.animations.setAnimationByName(hintAnim1, "lead_in_3");
			hintAnim2 = GS60_Android_Main.applet.animations.createInstance("ftue_flip_cards");
			GS60_Android_Main.applet.animations.setAnimationByName(hintAnim2, "lead_in_1");
			flipThreeTime = 500;
			flipOneTime = 500;
			eventCount = 0;
		}
		// Checked every frame, so the image is requested again on each frame until its loaded flag
		// is true.
		if (background == null || !background.loaded) {
			if (background == null) {
				background = new ImageAsset();
			}
			background.loadImage("/m_ftue_direct_to_game_pop.png");
		}
		// Stretches the whole image over the panel square; the fixed-point corners go top-left,
		// top-right, bottom-left, bottom-right, then the source rectangle.
		GS60_Android_Main.applet.renderer.drawClippedQuad(
			background, 
			panelX << 14, 
			panelY << 14, 
			panelX + panelWidth << 14, 
			panelY << 14, 
			panelX << 14, 
			panelY + panelHeight << 14, 
			panelX + panelWidth << 14, 
			panelY + panelHeight << 14, 
			0, 
			0, 
			background.width << 14, 
			background.height << 14, 
			16777215);
		// Both hints are placed with hintAnim1's Size and Pivot; hintAnim2 reuses these values.
		int rank = GS60_Android_Main.applet.animations.getCoord(hintAnim1, "Size", 0);
		int rankX = GS60_Android_Main.applet.animations.getCoord(hintAnim1, "Pivot", 0);
		int rankY = GS60_Android_Main.applet.animations.getCoord(hintAnim1, "Pivot", 1);
		// Target width for the hint art is 34.6% of the panel width.
		int c5X = panelWidth * 346 / 1000;
		int btn3X = androidx.concurrent.futures.a_2.a(panelWidth, 130, 1000, panelX);
		int btn3Y = androidx.concurrent.futures.a_2.a(panelHeight, 370, 1000, panelY);
		// Tap area for "Flip 3 cards" (id 140006), about 36.5% by 31.6% of the panel width.
		GS60_Android_Main.applet.renderer.registerHitArea(
			gi.b(panelWidth, 9, 1000, btn3X), 
			gi.b(panelWidth, 5, 1000, btn3Y), 
			panelWidth * 365 / 1000, 
			panelWidth * 316 / 1000, 
			140006, 
			24);
		boolean a_enabled;
		{
			// Hover test: the pointer is compared with the same rectangle, shifted by the applet
			// offsets, only when applet.dirty is set; the result drives promptShown.
			GameApplet applet = GS60_Android_Main.applet;
			if (applet.dirty) {
				int hitX = gi.b(panelWidth, 9, 1000, btn3X) - applet.offsetX;
				if (applet.mouseX >= hitX && applet.mouseX <= androidx.concurrent.futures.a_2.a(panelWidth, 365, 1000, hitX)) {
					int hitY = gi.b(panelWidth, 5, 1000, btn3Y) - applet.offsetY;
					a_enabled = applet.killSwitchId >= hitY && applet.killSwitchId <= androidx.concurrent.futures.a_2.a(panelWidth, 316, 1000, hitY);
				} else
					a_enabled = false;
			} else
				a_enabled = false;
		}
		GS60_Android_Main.applet.promptShown = a_enabled;
		{
			// Scales the art so its Size spans c5X; e.g. c5X 366 and Size 200 give 366*16384/200 =
			// 29982, about 1.83. Size must be non-zero.
			int rawScale = (c5X << 14) / rank;
			GS60_Android_Main.applet.renderer.transformAround(rawScale, rawScale, btn3X << 14, btn3Y << 14, 0);
		}
		// While hovered, the hint shrinks to 15564/16384, about 95%, around its pivot.
		int animScale = GS60_Android_Main.applet.promptShown 
			? (int) (16384 * 15564L >> 14) 
			: 16384;
		GS60_Android_Main.applet.renderer.transformAround(animScale, animScale, btn3X + rankX << 14, btn3Y + rankY << 14, 0);
		GS60_Android_Main.applet.animations.updateInstance(hintAnim1, eventCount);
		GS60_Android_Main.applet.animations.drawInstance(hintAnim1, btn3X + rankX, btn3Y + rankY, 3);
		// These two pops close the size and hover transforms set just above.
		GS60_Android_Main.applet.renderer.popMatrix();
		GS60_Android_Main.applet.renderer.popMatrix();
		flipThreeTime = flipThreeTime + GS60_Android_Main.applet.eventCount;
		int localScale0 = GS60_Android_Main.applet.promptShown ? 15564 : 16384;
		if (!GS60_Android_Main.applet.promptShown)
		{
			// Below 500 the scale comes from GameApplet.scaledSine with 1638, about 0.1 in 14-bit
			// fixed point; otherwise it stays at 1.0, or 95% while hovered.
			if (flipThreeTime < 500)
				localScale0 = GameApplet.scaledSine(flipThreeTime, 500, 1638);
		}
		int c6X = panelWidth * 346 / 1000;
		int c6Y = panelWidth * 118 / 1000;
		// Option buttons are 34.6% by 11.8% of the panel width; subtracting half of c6X centres
		// this one on 30.9% of the width.
		int btn4X = androidx.concurrent.futures.a_2.a(panelWidth, 309, 1000, panelX) - c6X / 2;
		int btn4Y = androidx.concurrent.futures.a_2.a(panelHeight, 688, 1000, panelY);
		// The 0x443A39 tint covers both option buttons and is set back to white before See All.
		GS60_Android_Main.applet.drawBatch.tint(0, 0x443A39);
		GS60_Android_Main.applet.renderer.transformAround(localScale0, localScale0, btn4X + c6X / 2 << 14, btn4Y + c6Y / 2 << 14, 0);
		GS60_Android_Main.applet.drawButton(
			"Flip 3 cards", 
			140006, 
			50,
			btn4X,
			btn4Y,
			c6X,
			c6Y,
			0, 
			-80, 
			0, 
			true, 
			0xF5E579);
		GS60_Android_Main.applet.renderer.popMatrix();
		int btn5X = androidx.concurrent.futures.a_2.a(panelWidth, 514, 1000, panelX);
		int btn5Y = androidx.concurrent.futures.a_2.a(panelHeight, 370, 1000, panelY);
		GS60_Android_Main.applet.renderer.registerHitArea(
			gi.b(panelWidth, 9, 1000, btn5X), 
			gi.b(panelWidth, 5, 1000, btn5Y), 
			panelWidth * 365 / 1000, 
			panelWidth * 316 / 1000, 
			140007, 
			24);
		boolean a_enabled_61;
		{
			GameApplet applet = GS60_Android_Main.applet;
			if (applet.dirty) {
				int hitX = gi.b(panelWidth, 9, 1000, btn5X) - applet.offsetX;
				if (applet.mouseX >= hitX && applet.mouseX <= androidx.concurrent.futures.a_2.a(panelWidth, 365, 1000, hitX)) {
					int hitY = gi.b(panelWidth, 5, 1000, btn5Y) - applet.offsetY;
					a_enabled_61 = applet.killSwitchId >= hitY && applet.killSwitchId <= androidx.concurrent.futures.a_2.a(panelWidth, 316, 1000, hitY);
				} else
					a_enabled_61 = false;
			} else
				a_enabled_61 = false;
		}
		GS60_Android_Main.applet.promptShown = a_enabled_61;
		{
			// Same steps as the 3-card option, now at 51.4% across; c6X equals c5X, so both hints
			// get the same size.
			int rawScale_66 = (c6X << 14) / rank;
			GS60_Android_Main.applet.renderer.transformAround(rawScale_66, rawScale_66, btn5X << 14, btn5Y << 14, 0);
		}
		int animScale_67 = GS60_Android_Main.applet.promptShown 
			? (int) (16384 * 15564L >> 14) 
			: 16384;
		GS60_Android_Main.applet.renderer.transformAround(animScale_67, animScale_67, btn5X + rankX << 14, btn5Y + rankY << 14, 0);
		GS60_Android_Main.applet.animations.updateInstance(hintAnim2, eventCount);
		GS60_Android_Main.applet.animations.drawInstance(hintAnim2, btn5X + rankX, btn5Y + rankY, 3);
		GS60_Android_Main.applet.renderer.popMatrix();
		GS60_Android_Main.applet.renderer.popMatrix();
		GS60_Android_Main.applet.drawBatch.tint(0, 0x443A39);
		flipOneTime = flipOneTime + GS60_Android_Main.applet.eventCount;
		int localScale1 = GS60_Android_Main.applet.promptShown ? 15564 : 16384;
		if (!GS60_Android_Main.applet.promptShown)
		{
			if (flipOneTime < 500)
				localScale1 = GameApplet.scaledSine(flipOneTime, 500, 1638);
		}
		// Centres the 1-card button on 69.4% of the panel width, mirroring the 3-card button at
		// 30.9%.
		int btn6X = panelWidth * 694 / 1000 + panelX - c6X / 2;
		int btn6Y = androidx.concurrent.futures.a_2.a(panelHeight, 688, 1000, panelY);
		GS60_Android_Main.applet.renderer.transformAround(localScale1, localScale1, c6X / 2 + btn6X << 14, c6Y / 2 + btn6Y << 14, 0);
		GS60_Android_Main.applet.drawButton(
			"Flip 1 card", 
			140007, 
			50,
			btn6X,
			btn6Y,
			c6X,
			c6Y,
			0, 
			-80, 
			0, 
			true, 
			0xF5E579);
		GS60_Android_Main.applet.renderer.popMatrix();
		GS60_Android_Main.applet.drawBatch.tint(0, 0xFFFFFF);
		// See All is 22.7% by 11.8% of the panel width and gets no bounce transform.
		int btn8W = panelWidth * 227 / 1000;
		int btn8H = panelWidth * 118 / 1000;
		// "See All" sits below the "Flip 1 card" button
		GS60_Android_Main.applet.drawButton(
			"See All", 
			140008, 
			50,
			androidx.concurrent.futures.a_2.a(panelWidth, 674, 1000, panelX), 
			androidx.concurrent.futures.a_2.a(panelHeight, 130, 1000, btn6Y), 
			btn8W, 
			btn8H, 
			btn8W * 9 / 10, 
			-80, 
			0, 
			true, 
			0x8BB68B);
		GS60_Android_Main.applet.renderer.popMatrix();
		// Restores the draw mode value that setDrawMode returned earlier, before the frame ends.
		GS60_Android_Main.applet.setDrawMode(cameraX, true);
		GS60_Android_Main.applet.endFrame();
	}

	/**
	 * Frees the background tiles and both hints and unloads sheet 20; the nulled hintAnim1 makes
	 * the next onUpdate load everything again, and a second call skips the animation part.
	 */
	public final void releaseAnims() {
		if (background != null) {
			background.releaseTiles();
		}
		if (hintAnim1 != null) {
			AnimationPlayer.releaseEffects(hintAnim1);
			hintAnim1 = null;
			// hintAnim2 needs no own null check because onUpdate always creates it together with
			// hintAnim1.
			AnimationPlayer.releaseEffects(hintAnim2);
			hintAnim2 = null;
			GS60_Android_Main.applet.animations.unloadSheets(20);
		}
	}

}
