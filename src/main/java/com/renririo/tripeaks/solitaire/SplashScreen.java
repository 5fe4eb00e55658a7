/*
 * Runs a splash or loading screen for a MenuScreen2 host: onTick may load a still image, onUpdate
 * draws each frame and tracks timing, and onKeyUp lets a key press send an action back to the
 * host. With flag 0x10000, and when the host's lastAction is 1, onUpdate loads background halves
 * for the current orientation into the host. It then draws a talk bubble holding a tip text that
 * fades after a delay, followed by a loading spinner. The tip text is read once from a private
 * save file and cached on the shared applet. startTime, elapsed, duration and holdTime decide when
 * a key may dismiss the splash and when handleAction(pendingMode) ends it on its own.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SplashScreen extends BaseScreen
{
	/**
	 * Image loaded from imagePath by onTick; onResume reloads it and onKeyDown releases its tiles.
	 */
	public ImageAsset tipImage;

	/**
	 * Fill colour given to activeDeck before the full-screen quad in the plain-image branch.
	 */
	public final int background;

	/** Time in ms before a touch may dismiss the splash */
	public final int duration;

	/** Time in ms before the splash advances on its own */
	public final int holdTime;

	/**
	 * Receives handleAction calls and owns the sceneCache and gameScene background halves.
	 */
	public final MenuScreen2 host;
	public final String imagePath;

	/** Action handed to the host for keys other than 1 and 2 */
	public int nextMode;
	/**
	 * Bits tested in onUpdate: 0x10000 tips, 0x10 fitted image, 0x100 top-align, 0x200 timed
	 * transition, 0x40 layout pass; the constructor fixes the value at 0x10000.
	 */
	public final int flags;

	// ---- render state ----
	public boolean armed;
	/**
	 * Set by any key that onKeyUp handles; onUpdate uses it once to skip the remaining hold time.
	 */
	public boolean touched;
	/**
	 * Set once when the transition begins; both dismissal paths require it.
	 */
	public boolean transitioning;
	/**
	 * Stays true until onTick loads a .png, and blocks drawing and reloading of tipImage.
	 */
	public boolean unloaded;
	public int imageHeight;
	public int imageWidth;
	/**
	 * Counts updates when flag 0x200 is clear; the transition may start once it reaches 4.
	 */
	public int frameCount;
	public int elapsed;
	public int pendingMode;
	/**
	 * Uptime in ms cast to int; 0 means not started yet, and the first onUpdate stamps it.
	 */
	public int startTime;
	/**
	 * Action sent by key 2; the value -1 lets key 2 act even before dismissal is allowed.
	 */
	public int state;
	
	public SplashScreen(final MenuScreen2 host, final int duration, final int holdTime, final int pendingMode, final int nextMode, final String imagePath)
	{
		this.host = host;
		this.background = 0x00FFFFFF;
		this.duration = duration;
		this.holdTime = holdTime;
		this.state = 0;
		this.pendingMode = pendingMode;
		this.nextMode = nextMode;
		this.imagePath = imagePath;
		this.unloaded = true;
		this.flags = 0x00010000;
		this.startTime = 0;
		this.elapsed = 0;
		this.touched = false;
		this.armed = false;
		this.frameCount = 0;
		// paused is inherited from BaseScreen.
		this.paused = true;
		this.transitioning = false;
	}
	
	@Override
    public final void onResume()
	{
		// Reloads only an image that onTick has already loaded and that is still marked loaded:
		// its tiles are released, then the same path is loaded again.
		if (!this.unloaded && this.tipImage != null && this.tipImage.loaded)
		{
			if (this.tipImage != null) { tipImage.releaseTiles(); }
			if (this.tipImage == null) { this.tipImage = new ImageAsset(); }
			this.tipImage.loadImage(this.imagePath);
		}
	}
	
	@Override
    public final void onKeyDown(final int key)
	{
		// Any non-zero key releases the image tiles; unloaded is left false.
		if (key != 0 && !this.unloaded && this.tipImage != null)
		{
			tipImage.releaseTiles();
		}
	}
	
	@Override
    public final void onKeyUp(final int key)
	{
		final int elapsed = (int) SystemClock.uptimeMillis() - this.startTime;
		boolean canDismiss;
		// A key may dismiss only once duration has passed, the transition has started and the
		// applet's frameDelay2 has dropped back to 0.
		if (elapsed > this.duration && this.transitioning)
		{
			final GameApplet applet = GS60_Android_Main.applet;
			if (applet.frameDelay2 == 0) canDismiss = true;
			else canDismiss = false;
		}
		else
		{
			canDismiss = false;
		}
		final MenuScreen2 menuscreen = this.host;
		if (key == 2)
		{
			this.touched = true;
			// state -1 skips the timing gate, so key 2 then hands off at once.
			if (canDismiss || this.state == -1)
			{
				menuscreen.busy = true;
				menuscreen.handleAction(this.state);
				// All three actions are cleared after a hand-off, so later keys other than 1 and 2
				// are ignored because nextMode is 0.
				this.nextMode = 0;
				this.pendingMode = 0;
				this.state = 0;
			}
		}
		else if (key == 1)
		{
			this.touched = true;
			if (canDismiss)
			{
				menuscreen.handleAction(this.pendingMode);
				this.nextMode = 0;
				this.pendingMode = 0;
				this.state = 0;
			}
		}
		else if (this.nextMode != 0)
		{
			this.touched = true;
			if (canDismiss)
			{
				menuscreen.handleAction(this.nextMode);
				this.nextMode = 0;
				this.pendingMode = 0;
				this.state = 0;
			}
		}
	}
	
	@Override
    public final void onUpdate()
	{
		// setDrawMode returns the previous mode, which is restored just before endFrame.
		final int swap = GS60_Android_Main.applet.setDrawMode(0, false);
		
		GameApplet applet = GS60_Android_Main.applet;
		final Renderer r = applet.renderer;
		// Registers the whole applet area as a hit region on every update.
		r.registerHitArea(0, 0, applet.w, applet.h, 1, 24);
		
		final GameApplet game = GS60_Android_Main.applet;
		final MenuScreen2 menuscreen = this.host;
		// All timing logic pauses while animating5 is set.
		if (!game.animating5)
		{
			if (this.touched && this.elapsed >= this.duration)
			{
				// Moving startTime back by holdTime makes the next elapsed pass holdTime. For
				// example, with duration 1000 and holdTime 3000, a touch at elapsed 1500 gives at
				// least 4500 on the next update.
				this.startTime -= this.holdTime;
				this.touched = false;
			}
			
			boolean canTransition;
			// With 0x200 the transition waits for holdTime; without it, the transition waits for
			// four updates.
			if ((this.flags & 0x200) != 0)
			{
				if (this.elapsed > this.holdTime) canTransition = true;
				else canTransition = false;
			}
			else
			{
				++this.frameCount;
				if (this.frameCount >= 4) canTransition = true;
				else canTransition = false;
				this.armed = true;
			}
			// Starts the transition only once; frameDelay2 takes the host's lastAction, and both
			// the dismissal and finish checks wait for it to return to 0.
			if (canTransition && !this.transitioning && this.armed)
			{
				game.frameDelay2 = menuscreen.lastAction;
				this.transitioning = true;
			}
		}
		if ((this.flags & 0x10000) != 0)
		{
			final int action = menuscreen.lastAction;
			if (action == 1)
			{
				boolean isPortrait;
				// A square screen counts as landscape.
				if (game.h > game.w) isPortrait = true;
				else isPortrait = false;
				int orient = game.setDrawMode(0, false);
				GS60_Android_Main.applet.setDrawMode(orient, true);
				
				ImageAsset scene = menuscreen.sceneCache;
				// Background halves are reloaded when the orientation has changed since the last
				// load, or when the cached top or left half is missing or not loaded.
				if (isPortrait != menuscreen.pendingPortrait || scene == null || !scene.loaded)
				{
					scene = menuscreen.sceneCache;
					if (scene != null) { scene.releaseTiles(); }
					scene = menuscreen.gameScene;
					if (scene != null) { scene.releaseTiles(); }
					// When setting 0x28 equals 0xfa2, the _4002 variants are tried first; the
					// plain names below are used only if the first half still isn't loaded.
					if (GS60_Android_Main.applet.getSetting(0x28) == 0xfa2)
					{
						if (menuscreen.sceneCache == null) { menuscreen.sceneCache = new ImageAsset(); }
						scene = menuscreen.sceneCache;
						String path;
						if (isPortrait) { path = "m2_splashscreen_portrait_t_4002.png"; }
						else { path = "m2_splashscreen_landscape_l_4002.png"; }
						scene.loadImage(path);
						if (menuscreen.gameScene == null) { menuscreen.gameScene = new ImageAsset(); }
						scene = menuscreen.gameScene;
						if (isPortrait) { path = "m2_splashscreen_portrait_b_4002.png"; }
						else { path = "m2_splashscreen_landscape_r_4002.png"; }
						scene.loadImage(path);
					}
					scene = menuscreen.sceneCache;
					if (scene == null || !scene.loaded)
					{
						if (scene == null) { menuscreen.sceneCache = new ImageAsset(); }
						scene = menuscreen.sceneCache;
						String path;
						if (isPortrait) { path = "m2_splashscreen_portrait_t.png"; }
						else { path = "m2_splashscreen_landscape_l.png"; }
						scene.loadImage(path);
						if (menuscreen.gameScene == null) { menuscreen.gameScene = new ImageAsset(); }
						scene = menuscreen.gameScene;
						String path2;
						if (isPortrait) { path2 = "m2_splashscreen_portrait_b.png"; }
						else { path2 = "m2_splashscreen_landscape_r.png"; }
						scene.loadImage(path2);
					}
				}
				
				// fitScale is applied below as a 14-bit fixed-point factor on the bubble's
				// vertical anchor offset.
				final int fitScale = GameApplet.fitImagesToScreen(menuscreen.sceneCache, menuscreen.gameScene);
				menuscreen.pendingPortrait = isPortrait;
				applet = GS60_Android_Main.applet;
				// idleSeconds holds the uptime at which the tip started showing; 0 means unset,
				// and loading a new tip stamps it again.
				if (applet.idleSeconds == 0)
				{
					applet.idleSeconds = (int) SystemClock.uptimeMillis();
				}
				
				// ---- Tips overlay rendering ----
				final GameApplet tips = GS60_Android_Main.applet;
				// Records the current width; the 0x40 layout branch compares against it.
				tips.screenHeightLimit = tips.w;
				final StringBuffer sb = new StringBuffer(1024);
				if (tips.bubbleImage == null || !tips.bubbleImage.loaded)
				{
					if (tips.bubbleImage == null) { tips.bubbleImage = new ImageAsset(); }
					tips.bubbleImage.loadImage("/m2_tips_talk_bubble.png");
				}
				applet = GS60_Android_Main.applet;
				final int h = applet.h;
				final int w = applet.w;
				int bubbleFactor;
				// Each size picks a formula by the long-to-short side ratio in 14-bit fixed point.
				// For example, 1024x768 gives 21845, which is within 22937, while 1080x1920 gives
				// 29127, which takes the else branches.
				if ((h > w ? (h << 14) / w : (w << 14) / h) <= 22937)
				{
					if (w > h) { bubbleFactor = h * 993 / 1537; }
					else { bubbleFactor = h * 1489 / 2048; }
				}
				else if (w > h) { bubbleFactor = h * 417 / 640; }
				else { bubbleFactor = h * 605 / 960; }
				// For 1080x1920, panelW = 1080*343/640 = 578, and panelH below = 578*173/372 =
				// 268.
				int panelW;
				if ((h > w ? (h << 14) / w : (w << 14) / h) <= 22937)
				{
					if (w > h) { panelW = w * 959 / 2048; }
					else { panelW = w * 936 / 1536; }
				}
				else if (w > h) { panelW = w * 473 / 1136; }
				else { panelW = w * 343 / 640; }
				int panelH;
				if ((h > w ? (h << 14) / w : (w << 14) / h) <= 22937)
				{
					if (w > h) { panelH = h * 276 / 1537; }
					else { panelH = h * 276 / 2048; }
				}
				else if (w > h) { panelH = h * 138 / 640; }
				else { panelH = panelW * 173 / 372; }
				// Centres the bubble horizontally; bubblePad is 268*17/120 = 37 in the example
				// above.
				final int bubbleX = (w - panelW) / 2;
				final int bubblePad = panelH * 17 / 120;
				int bubbleY;
				if (w > h)
				{
					final int extra = h - panelH;
					// In landscape the bubble is centred vertically, shifted by the layout's
					// anchorOffset scaled through fitScale, then clamped so its bottom stays on
					// screen; portrait has no clamp.
					bubbleY = extra / 2 + ((int) ((long) (tips.boardLayout.anchorOffset * 257 / 1024 << 14) * fitScale >> 14) >> 14);
					if (bubbleY + panelH > h) bubbleY = extra;
				}
				else
				{
					bubbleY = (h - panelH) / 2 + ((int) ((long) (tips.boardLayout.anchorOffset * 300 / 1024 << 14) * fitScale >> 14) >> 14);
				}
				final int scale = 0x00004000;
				int zoomScale;
				// Corner scale for the nine-patch in 14-bit fixed point, capped at 0x4000. For
				// example, width 1080 with a 240 px bubble gives 540<<14/768 = 11520.
				if (w > h) { zoomScale = h * 120 / tips.bubbleImage.width << 14; }
				else { zoomScale = w * 120 / tips.bubbleImage.width << 14; }
				zoomScale /= 768;
				if (zoomScale > scale) zoomScale = scale;
				int screenTime = (int) SystemClock.uptimeMillis() - tips.idleSeconds;
				int alpha = 255;
				boolean done = false;
				// After bottomRow ms the bubble fades linearly over 500 ms; 250 ms in gives alpha
				// 255-127 = 128. done becomes true once the fade is complete, which brings in the
				// spinner.
				if (screenTime > tips.bottomRow)
				{
					screenTime -= tips.bottomRow;
					if (screenTime < 500) alpha = 255 - (screenTime * 255 / 500);
					else alpha = 0;
					if (screenTime >= 500) done = true;
				}
				GS60_Android_Main.applet.renderer.alpha = alpha;
				final ImageAsset bubble = tips.bubbleImage;
				final int bubbleW = bubble.width;
				final int bubbleH2 = bubble.height;
				// Corner cells are a third of the bubble image; the bubble extends left by
				// bubblePad.
				tips.drawNinePatch(bubble, bubbleX - bubblePad, bubbleY, panelW + bubblePad, panelH, bubbleW, bubbleH2, bubbleW / 3, bubbleH2 / 3, 0, 1, 0x00FFFFFF, zoomScale);
				
				if (tips.decorImage == null || !tips.decorImage.loaded)
				{
					if (tips.decorImage == null) { tips.decorImage = new ImageAsset(); }
					tips.decorImage.loadImage("/m2_decor_17.png");
				}
				applet = GS60_Android_Main.applet;
				final int h2 = applet.h;
				final int w2 = applet.w;
				int decorH;
				// Only tall portrait screens shrink the decor to 138/173 of panelH. Its width
				// keeps the image's aspect, and it sits left of the bubble with a gap of
				// decorW*15/218.
				if ((h2 > w2 ? (h2 << 14) / w2 : (w2 << 14) / h2) > 22937 && w2 <= h2) { decorH = panelH * 138 / 173; }
				else { decorH = panelH; }
				final ImageAsset decor = tips.decorImage;
				final int decorImgW = decor.width;
				final int decorImgH = decor.height;
				final int decorW = decorImgW * decorH / decorImgH;
				final int decorX = bubbleX - decorW - decorW * 15 / 218 - bubblePad;
				final Renderer r1 = applet.renderer;
				// Coordinates move into 14-bit fixed point; the quad corners are passed top-left,
				// top-right, bottom-left, bottom-right.
				final int left = decorX << 14;
				final int top = bubbleY << 14;
				final int right = decorX + decorW << 14;
				final int bottom = decorH + bubbleY << 14;
				r1.drawClippedQuad(decor, left, top, right, top, left, bottom, right, bottom, 0, 0, decorImgW << 14, decorImgH << 14, 0x00FFFFFF);
				
				final int textX = panelW * 15 / 508;
				int textY = panelH * 5 / 106;
				applet = GS60_Android_Main.applet;
				final int h3 = applet.h;
				final int w3 = applet.w;
				if (h3 > w3)
				{
					int ratio = (h3 << 14) / w3;
				}
				else
				{
					int ratio = (w3 << 14) / h3;
				}
				int textHeight;
				if ((h3 > w3 ? (h3 << 14) / w3 : (w3 << 14) / h3) <= 22937)
				{
					textHeight = panelH * 71 / 276;
				}
				else
				{
					textHeight = panelH * 32 / 138;
				}
				// font is the target text height over the font's height in 14-bit fixed point.
				// wrapSpan is the inner width in 28-bit fixed point, so dividing gives the width
				// in unscaled font units. For example, height 62 with font height 31 gives 32768,
				// and an inner width of 540 wraps at 270.
				int font = (textHeight << 14) / applet.colorScheme.height;
				final long wrapSpan = (long) (panelW - textX * 2 << 14) << 14;
				int wrapWidth = (int) (wrapSpan / font) >> 14;
				applet.drawBatch.tint(2561557, 0x00FFFFFF);
				// The tip text is read only while cachedName is null, then cached on the applet
				// for later updates.
				if (tips.cachedName == null)
				{
					tips.idleSeconds = (int) SystemClock.uptimeMillis();
					final StringBuffer tipBuf = new StringBuffer(0x00007fff);
					final CharSequence[] tipKeys = { "SPLASH_Tip_Text", "_override_save.sav" };
					final String tipPath = new StringBuilder().append(tipKeys[0]).append("").append(tipKeys[1]).toString();
					String savedTip = null;
					BufferedInputStream stream = null;
					try { stream = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(tipPath)); }
					catch (final Exception exception) { }
					String tipString;
					// Override file layout: a boolean, 16-bit chars up to a 0, then totalTips and
					// timesShown as ints.
					if (GameApplet.readBoolean(stream))
					{
						tipBuf.setLength(0);
						tipBuf.setLength(0);
						while (true)
						{
							final char c = (char) GameApplet.readChar(stream);
							if (c == '\0')
							{
								tipString = tipBuf.toString();
								break;
							}
							tipBuf.append(c);
						}
					}
					else
					{
						tipString = null;
					}
					final int totalTips = GameApplet.readInt(stream);
					int timesShown = GameApplet.readInt(stream);
					if (stream != null) try { stream.close(); }
						catch (final Exception exception13) { }
					// The override is used only when it is non-empty and timesShown < totalTips.
					// It is rewritten with the counter plus one into a temp file in the cache
					// directory, which then replaces the original by rename.
					if (tipString != null && "".compareTo(tipString) != 0 && timesShown < totalTips)
					{
						// The override tip is shown a limited number of times; write the counter back
						File file = null;
						BufferedOutputStream out = null;
						try
						{
							final File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
							try
							{
								file = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
							}
							catch (final IOException exception)
							{
								GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: " + tipPath);
								file = null;
							}
							if (file != null)
							{
								out = new BufferedOutputStream(new FileOutputStream(file));
								GS60_Android_Main.applet.getClass();
							}
						}
						catch (final Exception exception)
						{
							out = null;
							gi.y(exception, android.support.v4.media.q_2.x("Exception save opening: ", tipPath, " exception: "), "GS60");
						}
						GameApplet.writeBoolean(out, true);
						tipBuf.setLength(0);
						tipBuf.append(tipString);
						for (int charIndex = 0; charIndex < tipBuf.length(); charIndex++)
						{
							final short ch = (short) tipBuf.charAt(charIndex);
							GameApplet.writeInt16(out, ch);
						}
						GameApplet.writeInt16(out, 0);
						GameApplet.writeInt(out, totalTips);
						timesShown++;
						GameApplet.writeInt(out, timesShown);
						if (out != null && file != null)
						{
							try { out.flush(); }
							catch (final Exception exception)
							{
								gi.y(exception, android.support.v4.media.q_2.x("Exception flush: ", tipPath, " exception: "), "GS60");
							}
							try { out.close(); }
							catch (final Exception exception)
							{
								gi.y(exception, android.support.v4.media.q_2.x("Exception close: ", tipPath, " exception: "), "GS60");
							}
							// The temp file is deleted after the rename attempt whether or not the
							// rename succeeded.
							final File target = GS60_Android_Main.gs60_android_main.getFileStreamPath(tipPath);
							final boolean exists = target.exists();
							if (!file.renameTo(target))
							{
								gi.u(new StringBuilder("Failed rename save temp file: ").append(file.getPath()).append(" to: ").append(target).append(" exist: "), exists, "GS60");
							}
							file.delete();
						}
					}
					else
					{
						// Otherwise tips come from SPLASH_Tip_Text_save.sav: one int is skipped,
						// then a count, then a flagged string per tip.
						final CharSequence[] tipKeys2 = { "SPLASH_Tip_Text", "_save.sav" };
						final String tipPath2 = new StringBuilder().append(tipKeys2[0]).append("").append(tipKeys2[1]).toString();
						BufferedInputStream stream2 = null;
						try { stream2 = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput(tipPath2)); }
						catch (final Exception exception21) { }
						GameApplet.readInt(stream2);
						
						int tipCount = GameApplet.readInt(stream2);
						tips.cursorX2 = tipCount;
						if (tips.cursorX2 > 0)
						{
							// Pick a random tip index (xorshift64*)
							long v1 = (long) (int) SystemClock.uptimeMillis();
							v1 <<= 32;
							final int v4 = (int) (System.currentTimeMillis() / 1000L);
							v1 += v4;
							long v2 = v1;
							v1 ^= v2 >> 12;
							v2 = v1;
							v1 ^= v2 << 25;
							v2 = v1;
							v1 ^= v2 >> 27;
							tipCount = (int) (v1 * 0x2545_F491_4F6C_DD1DL);
							// Clearing the sign bit keeps the modulo non-negative, so the index
							// lies in 0..count-1. For example, count 5 and value 17 give index 2.
							tips.boardWidth = tipCount & 0x7FFFFFFF;
							tips.boardWidth %= tips.cursorX2;
							// Reads records 0 through the chosen index; savedTip ends as the last
							// record read whose flag was true.
							for (int tipIndex = 0; tipIndex <= tips.boardWidth; tipIndex++)
							{
								if (GameApplet.readBoolean(stream2))
								{
									tipBuf.setLength(0);
									tipBuf.setLength(0);
									while (true)
									{
										final char c = (char) GameApplet.readChar(stream2);
										if (c == '\0')
										{
											savedTip = tipBuf.toString();
											break;
										}
										tipBuf.append(c);
									}
								}
							}
						}
						if (stream2 != null) try { stream2.close(); }
							catch (final Exception exception32) { }
						tipString = savedTip;
					}
					tips.cachedName = tipString;
					// With no tip, a fixed message is shown and shownTip -1 marks it as the
					// default.
					if (tips.cachedName == null)
					{
						tips.cachedName = "We hope you feel this is the highest quality solitaire, so if you need anything, tell us:)";
						tips.shownTip = -1;
					}
					else
					{
						tips.shownTip = tips.boardWidth;
					}
				}
				
				// Shrink the text until it fits into the bubble
				while (true)
				{
					applet = GS60_Android_Main.applet;
					final int textCenterX = panelW / 2 + bubbleX;
					// Measures without drawing. The result, scaled by font, is the text block's
					// height in pixels, and textY centres that block in the panel.
					final long textLines = applet.wrapText(false, tips.cachedName, textCenterX, bubbleY + textY, wrapWidth, 99999, 0, 0, 1, -1) << 14;
					final long fontScale = font;
					textY = (panelH - ((int) (textLines * fontScale >> 14) >> 14)) / 2;
					// A positive margin means the text fits; otherwise textHeight drops by 10% and
					// the loop retries, for example 62, then 55, then 49.
					if (textY > 0)
					{
						final int drawWidth = (int) (wrapSpan / fontScale) >> 14;
						final Renderer r2 = GS60_Android_Main.applet.renderer;
						final int textTop = textY + bubbleY;
						// Scales the drawing by font around the text anchor; popMatrix undoes it.
						r2.transformAround(font, font, textCenterX << 14, textTop << 14, 0);
						GS60_Android_Main.applet.wrapText(true, tips.cachedName, textCenterX, textTop, drawWidth, 99999, 0, 0, 1, -1);
						GS60_Android_Main.applet.renderer.popMatrix();
						// The tip number label shows only when the applet isn't paused: "Default",
						// or index+1/count, 5% of the short side high.
						if (!GS60_Android_Main.applet.paused)
						{
							tips.drawBatch.tint(0, 0x00FFFFFF);
							sb.setLength(0);
							sb.append("Tip #: ");
							if (tips.shownTip == -1) sb.append("Default");
							else
							{
								sb.append(tips.boardWidth + 1);
								sb.append("/");
								sb.append(tips.cursorX2);
							}
							final GameApplet labelApplet = GS60_Android_Main.applet;
							final String label = sb.toString();
							applet = GS60_Android_Main.applet;
							final int lh = applet.h;
							final int lw = applet.w;
							labelApplet.drawText(0, gi.b(lh > lw ? lw : lh, 5, 100, lh), lw, (lh > lw ? lw : lh) * 5 / 100, label, 2);
						}
						applet = GS60_Android_Main.applet;
						applet.renderer.alpha = 255;
						if (done)
						{
							final int sh = applet.h;
							final int sw = applet.w;
							// The spinner size is a fraction of the short side, chosen by the same
							// aspect test as the panel.
							final int spinnerSize = (sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937
									? (sh > sw ? sw : sh) * 1667 / 10000 : (sh > sw ? sw : sh) * 248 / 1000;
							final int spinnerX = sw / 2;
							final int spinnerY = panelH / 2 + bubbleY;
							// The sheet and instance are created once, whenever there is no
							// instance with a positive sheetSlot.
							if (!(tips.spinner != null && tips.spinner.sheetSlot > 0))
							{
								GS60_Android_Main.applet.animations.loadSheet(0x10, "/loading_spinner.anm");
								tips.spinner = GS60_Android_Main.applet.animations.createInstance("loading_spinner");
								GS60_Android_Main.applet.animations.setAnimationByName(tips.spinner, "lead_in");
							}
							GS60_Android_Main.applet.animations.getBounds(tips.spinner);
							GS60_Android_Main.applet.animations.getBounds(tips.spinner);
							// The high 16 bits of getBounds give the spinner height; a zero height
							// skips drawing, which avoids dividing by zero in the scale.
							final short spinnerHeight = (short) (int) (GS60_Android_Main.applet.animations.getBounds(tips.spinner) >> 16);
							GS60_Android_Main.applet.animations.getBounds(tips.spinner);
							if (spinnerHeight != 0)
							{
								final int spinnerScale = (spinnerSize << 14) / spinnerHeight;
								GS60_Android_Main.applet.renderer.transformAround(spinnerScale, spinnerScale, spinnerX << 14, spinnerY << 14, 0);
								GS60_Android_Main.applet.animations.updateInstance(tips.spinner, tips.eventCount);
								GS60_Android_Main.applet.animations.drawInstance(tips.spinner, spinnerX, spinnerY, 3);
								GS60_Android_Main.applet.renderer.popMatrix();
							}
						}
						// updateBuffer runs only after a successful fit, and the break ends the
						// shrink loop.
						GS60_Android_Main.applet.updateBuffer();
						break;
					}
					textHeight = textHeight * 9 / 10;
					font = (textHeight << 14) / GS60_Android_Main.applet.colorScheme.height;
					wrapWidth = (int) (wrapSpan / font) >> 14;
				}
			}
			else if (action == 23)
			{
				game.switchMode(0);
			}
		}
		else if ((this.flags & 0x10) != 0)
		{
			final ImageAsset image = this.tipImage;
			if (image != null && image.loaded)
			{
				final int tiw = image.width;
				final int tih = image.height;
				final int tileW = tiw << 14;
				final int ww = game.w;
				final int scrW = ww << 14;
				final int aspectImage = (int) (((long) tileW << 14) / scrW);
				final int tileH = tih << 14;
				final int wh = game.h;
				final int scrHeight = wh << 14;
				int dx0 = 0, dy0 = 0, dx1 = scrW, dy1 = scrHeight;
				// Compares the image-to-screen width ratio with the height ratio, then scales the
				// image to cover the screen and crops the overflow evenly. For example, a 200x100
				// image on a 100x100 screen spans x from -50 to 150.
				if (aspectImage > (int) (((long) tileH << 14) / scrHeight))
				{
					final int scaledW = tiw * wh / tih << 14;
					dx0 = (scrW - scaledW) / 2;
					dx1 = (scrW + scaledW) / 2;
				}
				else
				{
					final int scaledH = tih * ww / tiw << 14;
					dy0 = (scrHeight - scaledH) / 2;
					dy1 = (scrHeight + scaledH) / 2;
				}
				game.renderer.drawClippedQuad(image, dx0, dy0, dx1, dy0, dx0, dy1, dx1, dy1, 0, 0, tileW, tileH, 0x00FFFFFF);
			}
			else
			{
				// Without a loaded image the screen is filled with activeDeck 0.
				game.activeDeck = 0;
				game.drawQuad(0, 0, game.w, game.h);
			}
		}
		else
		{
			final int ww = game.w;
			final int dx0 = ww - this.imageWidth >> 1;
			// Centres the image; with 0x100, an image taller than the screen is aligned to the top
			// instead.
			final int dy0 = (this.flags & 0x100) != 0 && game.h < this.imageHeight ? 0 : game.h - this.imageHeight >> 1;
			game.activeDeck = this.background;
			game.drawQuad(0, 0, ww, game.h);
			if (!this.unloaded) GS60_Android_Main.applet.renderer.drawImage(this.tipImage, dx0, dy0, 0x00FFFFFF);
		}
		if ((this.flags & 0x40) != 0)
		{
			final GameApplet layoutApplet = GS60_Android_Main.applet;
			applet = GS60_Android_Main.applet;
			// Unless the board layout's last action is 1, a full-screen quad with activeDeck 0x80
			// is drawn.
			if (applet.boardLayout.lastAction != 1)
			{
				applet.activeDeck = 0x00000080;
				applet.drawQuad(0, 0, applet.w, applet.h);
			}
			else
			{
				final int width = applet.w;
				// screenHeightLimit records the width the layout was last set up for. A change
				// re-runs action 1.
				if (layoutApplet.screenHeightLimit != width)
				{
					layoutApplet.screenHeightLimit = width;
					layoutApplet.boardLayout.handleAction(1);
				}
			}
		}
		if (this.startTime == 0)
		{
			this.startTime = (int) SystemClock.uptimeMillis();
		}
		this.elapsed = (int) SystemClock.uptimeMillis() - this.startTime;
		// The splash ends once holdTime has passed, the transition has started and frameDelay2 is
		// 0; the host then receives pendingMode.
		if (this.elapsed > this.holdTime && this.transitioning && GS60_Android_Main.applet.frameDelay2 == 0)
		{
			menuscreen.handleAction(this.pendingMode);
		}
		else
		{
			applet = GS60_Android_Main.applet;
			// Otherwise frameDelay is capped at 32, or at 16 in tips mode.
			if (32 < applet.frameDelay) applet.frameDelay = 32;
			if ((this.flags & 0x10000) != 0 && 16 < applet.frameDelay)
			{
				applet.frameDelay = 16;
			}
		}
		GS60_Android_Main.applet.setDrawMode(swap, true);
		GS60_Android_Main.applet.endFrame();
	}
	
	@Override
    public final void onTick(final int s)
	{
		// Loads the image only for tick 1 outside tips mode and only for a .png path. Its size is
		// recorded and unloaded is cleared; any other path zeroes the size and leaves unloaded
		// set.
		if (s == 1 && (this.flags & 0x00010000) == 0)
		{
			final String path = this.imagePath;
			if (path.endsWith(".png"))
			{
				if (this.tipImage == null)
				{
					this.tipImage = new ImageAsset();
				}
				this.tipImage.loadImage(path);
				this.imageWidth = this.tipImage.width;
				this.imageHeight = this.tipImage.height;
				this.unloaded = false;
			}
			else
			{
				this.imageHeight = 0;
				this.imageWidth = 0;
			}
		}
	}
}
