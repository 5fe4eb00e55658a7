/*
 * Runs the sticker-collection bonus panel. Each frame, onUpdate loads any window textures still
 * missing and draws the framed window, the PLAY button, the title and a countdown box. It then
 * hands off to the sticker window, the focused-sticker result, the cloud-save screen and an info
 * overlay. onTouch receives numeric command ids from the touch areas and dispatches on them to
 * leave the screen, focus a sticker, start play or open the info prompt, while onKeyDown handles
 * key 1. Per-card state lives in 32-int bitsets (1024 bits), addressed by index/32 and index%32.
 * Two 64-slot short queues collect ids to show or hide, and releaseSprites and releaseResources
 * free the textures, effects and animation sheets.
 */
package com.renririo.tripeaks.solitaire;

import static com.renririo.tripeaks.solitaire.GS60_Android_Main.applet;

import android.os.SystemClock;
import android.support.v4.media.q_2;
import androidx.concurrent.futures.a_2;

// Part of the BonusPanel class. It holds the panel's image fields and card lists,
// handles key and touch events, and draws the sticker window and the countdown timer.
// Members used here but declared elsewhere in the class:
//   public final void drawStickerWindow()
//   public final boolean isSeen(int index)
//   public final void updateTick()
//   public final int getRewardValue(int index)
//   public final int getRepeatValue(int index)
//   public final int getCount(int index)
//   public final void layoutScreen()
//   public final void clearAwards()
//   public final void releaseRequest()
//   public final void drawLevelResult(int index)
public final class BonusPanel extends BaseScreen {

	public BaseScreen currentScreen;
	public int lastFrameTime;
	public int animFrame;
	public int animPhase;
	public int animStartTime;
	public boolean dragging;
	public int dragStartX;
	public int scale;
	public boolean busy;
	public int bottomY;
	public boolean gameStarted;
	public boolean dismissed;
	public int frameWidth;
	public int frameY;
	public ImageAsset outsideFillColor;
	public ImageAsset outsideStrokeColor;
	public ImageAsset innerFrame;
	public ImageAsset checkImage;
	public ImageAsset cornerImage;
	public ImageAsset arrowSprite;
	public ImageAsset bgImage;
	public ImageAsset cursorImage;
	public ImageAsset buttonSprite;
	public ImageAsset closeIcon;
	public ImageAsset barSprite;
	public ImageAsset stickerTimerImage;
	public int extraScore;
	public int jsonVersion;
	public ImageAsset gemImage;
	public int maxVisible;
	public int currentDay;
	public boolean changed;
	public ImageAsset stripImage;
	public BaseScreen overlay;
	public boolean allowMoves;
	public ImageAsset cardBackSprite;
	public ImageAsset wallpaperPattern2;
	public ImageAsset headerSprite;
	public ImageAsset fillBarFront;
	public ImageAsset cellStroke;
	public ImageAsset bannerImage;
	public ImageAsset achievementsHeaderImage;
	public int revealLimit;
	public int cardDealCount;
	public ImageAsset overlayImage;
	public ImageAsset collapseIconImage;
	public ImageAsset expandIconImage;
	public boolean closing;
	public boolean exitPopupShown;
	public boolean isClosing;
	public int activeIndex;
	public boolean hasHintAction;
	public ImageAsset frameStrokeImage;
	public ImageAsset frameFillImage;
	public ImageAsset cellTagImage;
	public int focusIndex;

	public AnimationState activeRequest;
	/**
	 * One slot per card id; queueShowOrHide indexes it directly by uid, so ids run 0..1023.
	 */
	public final JsonNode[] cards = new JsonNode[1024];
	/**
	 * Slot 1 counts the entries in middleQueue and slot 2 the entries in lastQueue.
	 */
	public final int[] listSizes = new int[3];
	/**
	 * Each of these 32-int arrays holds 1024 bits, one per card id; bit i lives at word i/32, bit
	 * i%32.
	 */
	public final int[] earnedCounts = new int[32];
	public final int[] collectedBits = new int[32];
	public final int[] hiddenBits = new int[32];
	public final int[] hasImgBits = new int[32];
	public final int[] clearedSlots = new int[32];
	public final int[] awardMask = new int[32];
	public final int[] awardCounts = new int[32];
	public final int[] cellIndices = new int[32];
	public final boolean[] boolStateB = new boolean[17];
	public final int[] completedPerStreak = new int[17];
	/**
	 * Effect slots, one per card id; releaseResources pairs slot i with animation sheet 1000+i.
	 */
	public final AnimationState[] animCache = new AnimationState[1024];
	/**
	 * Queued ids are stored as shorts, which fits because card ids stay below 1024; each queue
	 * holds at most 64 entries.
	 */
	public final short[] middleQueue = new short[64];
	public final short[] lastQueue = new short[64];
	public final AnimationState[] cachedSounds;

	/**
	 * Calls releaseResources first, so card effects and sheets 1000..2023 go before the window
	 * textures; each texture is null-checked because onUpdate creates them lazily.
	 */
	public final void releaseSprites() {
		releaseResources();
		if (cursorImage != null)cursorImage.releaseTiles();
		if (bgImage != null)bgImage.releaseTiles();
		if (outsideFillColor != null)outsideFillColor.releaseTiles();
		if (outsideStrokeColor != null)outsideStrokeColor.releaseTiles();
		if (checkImage != null)checkImage.releaseTiles();
		if (cornerImage != null)cornerImage.releaseTiles();
		if (innerFrame != null)innerFrame.releaseTiles();
		if (barSprite != null)barSprite.releaseTiles();
		if (cellStroke != null)cellStroke.releaseTiles();
		if (wallpaperPattern2 != null)wallpaperPattern2.releaseTiles();
		if (buttonSprite != null)buttonSprite.releaseTiles();
		if (arrowSprite != null)arrowSprite.releaseTiles();
		if (closeIcon != null)closeIcon.releaseTiles();
		if (gemImage != null)gemImage.releaseTiles();
		if (stripImage != null)stripImage.releaseTiles();
		if (cardBackSprite != null)cardBackSprite.releaseTiles();
		if (headerSprite != null)headerSprite.releaseTiles();
		if (stickerTimerImage != null)stickerTimerImage.releaseTiles();
		if (fillBarFront != null)fillBarFront.releaseTiles();
		if (bannerImage != null)bannerImage.releaseTiles();
		if (achievementsHeaderImage != null)achievementsHeaderImage.releaseTiles();
		if (overlayImage != null)overlayImage.releaseTiles();
		if (collapseIconImage != null)collapseIconImage.releaseTiles();
		if (expandIconImage != null)expandIconImage.releaseTiles();
		if (frameStrokeImage != null)frameStrokeImage.releaseTiles();
		if (frameFillImage != null)frameFillImage.releaseTiles();
		if (cellTagImage != null)cellTagImage.releaseTiles();
		// Only the first four cached entries are released, and each is nulled so a second call
		// does not release it again.
		for (int i = 0; i < 4; i++) {
			if (cachedSounds[i] != null) {
				applet.animations.releaseEffects(cachedSounds[i]);
				cachedSounds[i] = null;
			}
		}
		// isClosing makes sheet 21 unload at most once per time the flag is set.
		if (isClosing) {
			isClosing = false;
			applet.animations.unloadSheets(21);
		}
	}
	public final void releaseResources() {
		final int k = 1024;
		// Frees every populated effect slot and nulls it, so a repeated call is harmless.
		for (int i = 0; i < k; i++) {
			if (animCache[i] != null) {
				applet.animations.releaseEffects(animCache[i]);
				animCache[i] = null;
			}
		}
		// Sheets 1000..2023 are unloaded whether or not the matching cache slot held an effect.
		for (int i = 0; i < k; i++) {
			applet.animations.unloadSheets(1000 + i);
		}
		// Earned and cleared counters restart at zero, so later award counting starts fresh.
		for (int i = 0; i < 32; i++) {
			clearedSlots[i] = 0;
			earnedCounts[i] = 0;
		}
		if (activeRequest != null) {
			applet.animations.releaseEffects(activeRequest);
			activeRequest = null;
		}
	}
	@Override
	public final void onPause() {
		// Pausing only marks the panel dismissed; no textures or effects are freed here.
		dismissed = true;

	}
	/**
	 * Returns false as soon as any card reached through the "hide" chain has its bit set in
	 * hiddenBits, and true when the chain ends or after 32 hops, which stops a cyclic chain from
	 * looping forever.
	 */
	public final boolean isCardHidden(int index) {
		getRewardValue(index);
		getCount(index);
		// Follows the "hide" links for at most 32 steps
		for (int k = 0; k < 32; k++) {
			if (applet.audioPlayer.cards[index].hasChild("hide")) {
				index = (int) applet.audioPlayer.cards[index].findChild("hide").longValue;
				// Example: a hide target of 40 reads word 40/32 = 1, bit 40%32 = 8.
				int bits = hiddenBits[index / 32];
				int pos = index % 32;
				if (((bits >> pos) & 1) == 1) return false;
			}else break;
		}
		return true;
	}
	@Override
	public final void onKeyDown(int key) {
		// Key 1 drops award bits from collectedBits, frees sprites unless allowMoves is set, and
		// points currentScreen at actionState unless it is the menu screen.
		if (key == 1) {
			for (int i = 0; i < 32; i++) {
				// awardCounts acts as a per-word bit mask here, not as a count.
				collectedBits[i] &= ~awardCounts[i];
			}
			changed = false;
			if (!allowMoves) releaseSprites();
			if (currentScreen != applet.menuScreen){
				currentScreen = applet.actionState;
			}
		}
	}
	public final void queueShowOrHide(int kind, int uid) {
		// Cards that are not yet seen are never queued.
		if(!isSeen(uid))return;
		cards[uid].hasChild("show_prog");
		// Kind 2 goes to lastQueue, kind 1 to middleQueue; ids already queued and a full queue are skipped
		if (kind == 2) {
			boolean found = false;
			for (int p = 0; p < listSizes[2]; p++) {
				if (lastQueue[p] == uid) {
					found = true;
					break;
				}
			}
			// When a queue already holds 64 ids, a new id is dropped without notice; the duplicate
			// check is a linear scan.
			if (!found && listSizes[2] < 64) {
				lastQueue[listSizes[2]++] = (short)uid;
			}
		} else if (kind == 1) {
			getRepeatValue(uid);
			boolean found = false;
			for (int p = 0; p < listSizes[1]; p++) {
				if (middleQueue[p] == uid) {
					found = true;
					break;
				}
			}
			if (!found && listSizes[1] < 64) {
				middleQueue[listSizes[1]++] = (short)uid;
			}
		}
	}
	@Override
	public final void onKeyUp(int key) {
		if (key == 2) {
			int mode = applet.dialogId;
		}

	}
	/** Removes the entry at position uid from lastQueue */
	public final void removePendingHide(int uid) {
		if (listSizes[2] <= 0) return;
		int i = uid;
		// Later entries shift down one place, so the remaining ids keep their order; the old last
		// slot keeps a stale value, but it now lies past the count.
		while (i < listSizes[2] - 1) {
			lastQueue[i] = lastQueue[i + 1];
			i++;
		}
		listSizes[2]--;
	}
	@Override
	public final void onTouch(int param) {
		// Command 2 means "use the current dialogId", which onUpdate leaves at 55000 or 55009.
		if (param == 2 ) {
			param = applet.dialogId;
		}
		// While the achievement tracker is active with no overlay and this panel is the current
		// screen, it gets every touch and the panel handles none.
		if (applet.achievementTracker.isActive() == true && overlay == null){
			if(applet.currentScreen2 == this){
				if (applet.achievementTracker.isActive() == true){
					applet.achievementTracker.handleTouch(param);
				}
				return;
			}
		}
		// 55000 is the back button registered in onUpdate; it returns to the overlay if one is
		// set, otherwise to currentScreen.
		if (param == 55000) {
			applet.soundPlayer.playSound(applet.backSound, 1);
			applet.setTimerLimits(5, 300, 1);
			if (overlay != null) {
				if (overlay == applet.menuScreen) applet.menuScreen.leaveGame(hasHintAction);
				// The screen is only switched when the overlay is not already the current screen.
				if (overlay != applet.currentScreen2) applet.setScreen(overlay);
				overlay = null;
			} else {
				if (currentScreen == applet.menuScreen) {
					applet.menuScreen.leaveGame(hasHintAction);
					hasHintAction = false;
				}
				// Returning to backgroundRenderer sets allowMoves, so a later key 1 keeps the
				// sprites loaded.
				if(currentScreen == applet.backgroundRenderer) {
					allowMoves = true;
					if(applet.backgroundRenderer.exitPending == true){
						applet.backgroundRenderer.exitPending = false;
						currentScreen = applet.actionState;
					}
				}
				// The exit interstitial is requested only in tracker mode 0 when the game is not
				// ad free and slot 7 is not 1; otherwise the screen is switched directly.
				if (applet.achievementTracker.mode == 0) {
					if(applet.adFree == false && applet.slotValue(7) != 1){
						applet.adManager.showInterstitial("popup_exit", new TextDisplayConsumer(this));
					}else{
						applet.setScreen(currentScreen);
					}
				} else {
					applet.setScreen(currentScreen);
				}
			}
			// -1 stops onUpdate from drawing a level result.
			focusIndex = -1;
		} else if (param >= 55201 && param <= 60000) {
			animStartTime = (int) SystemClock.uptimeMillis();
			int i = param - 55201;
			focusIndex = i;
			collectedBits[i/32] &= ~(1 << (i%32));
		}else if (param == 55001) {
			// Commands 55001, 55004 and 55005 act the same: only the first tap stamps
			// animStartTime, and later taps do nothing until exitPopupShown is cleared.
			if (!exitPopupShown) {
				exitPopupShown = true;
				animStartTime = (int) SystemClock.uptimeMillis();
			}
		} else if (param == 55004) {
			if (!exitPopupShown) {
				exitPopupShown = true;
				animStartTime = (int) SystemClock.uptimeMillis();
			}
		} else if (param == 55005) {
			if (!exitPopupShown) {
				exitPopupShown = true;
				animStartTime = (int) SystemClock.uptimeMillis();
			}
		} else if (param == 55006 || param == 55007) {
			gameStarted = true;
			applet.saveGlobalState();
			// Only 55007, and only while backgroundRenderer is current, records the day, drops the
			// active request and moves to audioPlayer.
			if (applet.currentScreen2 == applet.backgroundRenderer && param == 55007) {
				applet.setTimerLimits(4, 300, 0);
				currentScreen = applet.backgroundRenderer;
				currentDay = applet.activeSlot.dayIndex;
				releaseRequest();
				applet.backgroundRenderer.adShowing = true;
				applet.setScreen(applet.audioPlayer);
			}
			if(param == 55006){
				applet.boardState.animStartTime2 = (int)SystemClock.uptimeMillis();
			}
		} else if (param == 17128 || param == 53005
				|| applet.cloudSave.state != 0) {
			applet.cloudSave.handleCommand(param);
		} else if (param == 55008) {
			int day = currentDay;
			if (day == 0) {
				applet.achievementTracker.finish();
				applet.setTimerLimits(4, 300, 0);
				applet.soundPlayer.playSound(applet.selectSound, 1);
				applet.boardScreen.backScreen = applet.currentScreen2;
				applet.setScreen(applet.boardScreen);
				return;
			}
			applet.bottomButtonId = (short)(day - 1);
			applet.boardScreen.selectedLevel = day - 1;
			// An unlocked level sets pendingDealMode, which makes onUpdate show the resume prompt;
			// a locked one opens dialog 8.
			if (applet.achievementFlags[applet.bottomButtonId]) {
				applet.pendingDealMode = (short)applet.bottomButtonId;
				applet.resetInput();
			} else {
				applet.boardScreen.showDialog(8);
			}
		} else if (param == 1094) {
			// The menu and dialog open only when tryBegin(5) succeeds.
			if (applet.tryBegin(5)) {
				applet.boardScreen.showMenu();
			}
		} else if (param == 1095) {
			if (applet.tryBegin(5)) {
				applet.boardScreen.showDialog(8);
			}
		} else if (param == 1093) {
			applet.tryBegin(5);
		} else if (param == 55009) {
			if (!closing)
			{
				applet.resetInput();
				closing = true;
			} else {
				applet.tryBegin(6);
			}
		}
	}
	@Override
	public final void onUpdate() {
		int flags;
		applet.dialogId = 0;
		final int now = (int) SystemClock.uptimeMillis();
		// Frame delta in milliseconds, clamped to 200 when it is negative (int wrap of uptime) or
		// too large, so a one-second stall counts as 200.
		animFrame = now - lastFrameTime;
		lastFrameTime = now;
		if (animFrame < 0 || animFrame > 200) animFrame = 200;
		updateTick();
		extraScore = 0;
		applet.drawMenuBackground();
		// The previous layout flags are kept in flags and restored near the end of the frame.
		flags = applet.applyLayoutFlags(15, false);
		applet.drawXpPanel(true, false);
		layoutScreen();
		applet.drawBackButton(55000, (currentScreen == applet.actionState && applet.achievementTracker.mode == 0) ? "Home" : "Back");
		// From here on, command 2 resolves to the back button.
		applet.dialogId = 55000;
		StringBuffer sb = new StringBuffer(1024);
		// Only textures drawn in this method are loaded here; barSprite is not loaded, yet its
		// height is read below, so it must be set before the first frame.
		if(cursorImage == null || cursorImage.loaded == false) {
			if(cursorImage==null) cursorImage = new ImageAsset();
			cursorImage.loadImage("/m2_window_inside_fill_color.png");
		}
		if(bgImage==null||bgImage.loaded==false) {
			if(bgImage==null)bgImage = new ImageAsset();
			bgImage.loadImage("/m2_window_inside_stroke_color.png");
		}
		if(outsideFillColor==null||outsideFillColor.loaded==false) {
			if(outsideFillColor==null)outsideFillColor = new ImageAsset();
			outsideFillColor.loadImage("/m2_window_outside_fill_color.png");
		}
		if(outsideStrokeColor==null||outsideStrokeColor.loaded==false) {
			if(outsideStrokeColor==null)outsideStrokeColor = new ImageAsset();
			outsideStrokeColor.loadImage("/m2_window_outside_stroke_color.png");
		}
		if(checkImage==null||checkImage.loaded==false) {
			if(checkImage==null)checkImage = new ImageAsset();
			checkImage.loadImage("/m2_wallpaper_pattern_1.png");
		}
		if(stickerTimerImage==null||stickerTimerImage.loaded==false){
			if(stickerTimerImage==null)stickerTimerImage = new ImageAsset();
			stickerTimerImage.loadImage("/m2_sticker_timer_window.png");
		}
		final int drawTexW = outsideFillColor.width;
		final int drawTexH = outsideFillColor.height;
		// The window height adds a scaled term to frameY; for barSprite height 90 with scale
		// 16384, 90*10/18 = 50 and 50*16384 >> 14 gives 50 pixels, plus the ad count when ads can
		// show.
		applet.drawNinePatch(outsideFillColor, frameWidth,
				bottomY, animPhase,
				frameY + (((int) ((long) (barSprite.height * 10 / 18 << 14) * scale >> 14) >> 14) + (applet.adManager.canShow ? applet.adManager.getAvailableCount() : 0)),
				drawTexW, drawTexH, drawTexW / 3, drawTexH / 3, 0, 1, 0xd5e9e6, scale);
		int texW = outsideStrokeColor.width;
		final int texH = outsideStrokeColor.height;
		applet.drawNinePatch(outsideStrokeColor, frameWidth,
				bottomY, animPhase,
				frameY + (((int) ((long) (barSprite.height * 10 / 18 << 14) * scale >> 14) >> 14) + (applet.adManager.canShow ? applet.adManager.getAvailableCount() : 0)),
				texW, texH,texW / 3, texH / 3, 0, 1, 0xfcf4e7, scale);
		// texW now holds the border inset: a stroke width of 90 at scale 16384 gives 10, so the
		// scissor shrinks by 10 on every side.
		texW = (int) ((long) (outsideStrokeColor.width * 10 / 90 << 14) * scale >> 14) >> 14;
		applet.renderer.setScissor(frameWidth + texW,
				bottomY + texW,
				animPhase - texW * 2,
				frameY - texW * 2 + ((applet.adManager.canShow ? applet.adManager.getAvailableCount() : 0) + ((int) ((long) (barSprite.height * 10 / 18 << 14) * scale >> 14) >> 14)), 0);
		int width = checkImage.width;
		int height = checkImage.height;
		// The wallpaper pattern is drawn at alpha 26 of 255, and alpha is restored to 255 after
		// the loops.
		applet.renderer.alpha = 26;
		for (int k = bottomY, l = k + frameY; k < l; k = a_2.a(animPhase, 90, 1147, k)) {
			for (int m = frameWidth, n = m + animPhase; m < n; m = a_2.a(animPhase, 90, 1147, m)) {
				// Each tile is a square (animPhase*90)/1147 pixels wide, e.g. 90 when animPhase is
				// 1147; all coordinates are shifted left by 14 for the renderer.
				applet.renderer.drawQuad(checkImage, m << 14, k << 14, (m
						+ ((animPhase * 90) / 1147)) << 14, k << 14, m
						<< 14, (k + ((animPhase * 90) / 1147)) << 14, (m
						+ ((animPhase * 90) / 1147)) << 14,
						(k + ((animPhase * 90) / 1147)) << 14, 0, 0,
						width << 14, height << 14, 0x6c958e);
			}
		}
		applet.renderer.alpha = 0xff;
		applet.renderer.disableScissor();
		// fontSize serves as the inner padding for the buttons and title, derived from bgImage the
		// same scaled way as the inset.
		int fontSize = (int) ((long) (bgImage.height * 17 / 90 << 14) * scale >> 14) >> 14;
		int buttonY = (animPhase * 120) / 1122 - fontSize;
		int buttonH = (((animPhase * 120) / 626) * 140) / 254;
		int buttonH2 = ((animPhase * 120) / 626);
		int buttonYO2 = (animPhase * 90) / 1147;
		int buttonX = a_2.a(animPhase, 3, 1147, frameWidth + fontSize);
		int buttonX2 = frameWidth + (animPhase - ((animPhase * 3) / 1147)) - fontSize - ((((animPhase * 120) / 626)));
		int playY = q_2.d(buttonY, buttonH, 2, bottomY + fontSize);
		applet.drawBatch.setColors(0, 0x502302);
		applet.drawButton("PLAY", 55008, 50, buttonX,
				playY, buttonH2,
				buttonH, (buttonH2 * 9) / 10, (buttonH * 6) / 10, (buttonH * 2) / 100);

		int titleY = q_2.d(buttonY, buttonYO2, 2, bottomY + fontSize);
		applet.drawBatch.setColors(0, 0x4a645f);
		applet.drawFittedText(frameWidth, titleY,
				animPhase, buttonYO2, "Sticker Collection", 1);

		// The timer box is as wide as the button column, and its height keeps the image's aspect
		// ratio.
		width = (animPhase * 120) / 626;
		height = (stickerTimerImage.height * width) / stickerTimerImage.width;
		int timerBoxY = q_2.d(buttonY, height, 2, bottomY + fontSize);
		// Tapping the timer box sends 55009, which opens the info overlay.
		applet.addTouchArea(buttonX2, timerBoxY, width, height,
				buttonX2, timerBoxY, width, height, 55009, 50, 0);
		applet.renderer.drawQuad(stickerTimerImage, buttonX2 << 14, timerBoxY << 14,
				(buttonX2 + width) << 14,
				timerBoxY << 14,
				buttonX2 << 14,
				(timerBoxY + height) << 14,
				(buttonX2 + width) << 14,
				(timerBoxY + height) << 14, 0, 0,
				stickerTimerImage.width << 14, stickerTimerImage.height << 14, 0xffffff);
		int timerTextY = a_2.a(height, 23, 47, timerBoxY);
		int timerTextH = height * 24 / 47;
		// Seconds left until the daily reset, or until the stored end time
		int gemCount = 0;
		if (maxVisible == 0) {
			// Example: 82800 seconds past midnight leaves 86400 - 82800 = 3600 seconds.
			gemCount = 86400 - (GS60_Android_Main.get_current_local_time_since_midnight_in_seconds() % 86400);
		} else {
			// A nonzero maxVisible is treated as an end time in epoch seconds.
			gemCount = maxVisible - (int)(System.currentTimeMillis() / 1000);
		}
		if (gemCount < 0) gemCount = 0;
		// Example: 3725 seconds gives h = 1, m = 62 - 60 = 2, s = 3725 - 3600 - 120 = 5, shown as
		// "01:02:05"; hours above 99 simply print more digits.
		final int h = gemCount / 3600;
		final int m = gemCount / 60 - h * 60;
		final int s = gemCount - h * 3600 - m * 60;
		applet.drawBatch.setColors(0xd4e9e6, 0x484032);
		sb.setLength(0);
		if (h < 10) sb.append(0);
		sb.append(h);
		sb.append(":");
		if (m < 10) sb.append(0);
		sb.append(m);
		sb.append(":");
		if(s < 10) sb.append(0);
		sb.append(s);
		// flipped is set only while the timer text is drawn.
		applet.flipped = true;
		applet.drawFittedText(buttonX2, timerTextY, width, timerTextH, sb.toString(), 1);
		applet.flipped = false;
		// Queued window draws are flushed before the sticker window draws over them.
		applet.renderer.flush();
		drawStickerWindow();


		if(applet.adManager.isReady() == true){
			applet.drawBoardOverlay();
		}
		// The focused result is hidden while the achievement tracker is active, matching onTouch,
		// which then sends touches only to the tracker.
		if (focusIndex >= 0 ) {
			if (applet.achievementTracker.isActive() == false) {
				drawLevelResult(focusIndex);
			}
		}
		InputHandler2 ua = applet.cloudSave;
		if (ua.state != 0) ua.drawScreen();
		if (closing) {
			applet.hintCount = 0;
			applet.dialogId = 0;
			applet.updateLayout();
			// The 55009 hit area covers the whole screen, so any tap while the info text shows
			// reaches onTouch as 55009.
			applet.drawWithOverlay(applet.screenWidth / 2 + applet.moveCount3,0,0,55009, "Info: Time remaining to complete daily sticker goals. This resets every day at midnight PT.",0, 0);
			applet.renderer.registerHitArea(0,0, applet.screenHeight, applet.screenHeight2, 55009, 0x40);
			// promptShown is true only while dirty is set and the pointer (mouseX, killSwitchId)
			// lies inside that full-screen area.
			applet.promptShown = applet.dirty == true && applet.mouseX >= 0 && applet.mouseX <= 0 + applet.screenHeight && applet.killSwitchId >= 0 && applet.killSwitchId <= 0 + applet.screenHeight2;
			applet.dialogId = 55009;
		} else if (applet.pendingDealMode >= 0) {
			applet.showResumePrompt();
		}
		// frameDelay is capped at 16.
		applet.frameDelay = 16 < applet.frameDelay ? 16 : applet.frameDelay;
		applet.applyLayoutFlags(flags, true);
		if(overlay == null){
			// The tracker is drawn only without an overlay, the same condition onTouch uses to
			// route touches to it.
			applet.achievementTracker.draw();
		}
		applet.updateBuffer();
		// Awards are cleared only after everything that reads them this frame has been drawn.
		clearAwards();
		checkCommercialBreak();
	}

}
