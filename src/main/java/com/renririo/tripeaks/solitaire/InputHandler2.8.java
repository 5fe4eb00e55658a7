package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Draws the player card panel each frame: frame, avatar, level bar, coins, login and invite
 * buttons, stats and support buttons, an optional team card, and the close button. Every sizing
 * value derives from one layout unit. A 300 ms zoom plays on open and close.
 */
public final class InputHandler2
{
	public ImageAsset placeRibbon2;
	public ImageAsset placeRibbon3;
	public ImageAsset placeRibbonOther;
	public ImageAsset rankPillFillImage;
	public ImageAsset rankPillStrokeImage;
	public ImageAsset windowInsideFill;
	public ImageAsset windowInsideStroke;
	public ImageAsset wallpaperPattern;
	public ImageAsset windowOutsideFill;
	public ImageAsset windowOutsideStroke;
	public int viewWidth;
	/**
	 * panelX, panelY, panelWidth and panelHeight are recomputed on every draw from the screen
	 * size.
	 */
	public int panelX;
	public int panelY;
	public int panelWidth;
	public int panelHeight;
	public int selectedIndex;
	/**
	 * When set, draw runs the zoom backwards and hides the panel once 300 ms have passed since
	 * openTime. The caller must reset openTime to 0 when setting this flag, or the close is
	 * instant.
	 */
	public boolean closing;
	/**
	 * 0 means the open animation has not started. Draw stores the first frame's uptime here and
	 * measures elapsed time from it.
	 */
	public int openTime;
	public ImageAsset flagImage;
	public ImageAsset closeButton;
	public ImageAsset bankrollBar;
	public ImageAsset facebookButton2;
	public ImageAsset unlockButton;
	public ImageAsset supportButton;
	public ImageAsset postgameStatsButton;
	public ImageAsset placeRibbon1;
	public int state;
	public String message;
	public int teamPlace;
	public long teamScore;
	public int weeklyContribution;

	/**
	 * Draw order matters. The zoom transform pushed near the top is popped at the very end, and
	 * each registerButton is matched by one popTransform after its button is drawn. When closing
	 * finishes, this only calls hide() and sets state to 0, drawing nothing that frame.
	 */
	public final void draw()
	{
		StringBuffer text = new StringBuffer(32767);
		StringBuffer placeText = new StringBuffer(1024);
		refresh();
		// Uptime is cut to int. The subtraction below still gives the right elapsed time under
		// wraparound, because int arithmetic wraps the same way on both values.
		int now = (int) SystemClock.uptimeMillis();
		if (openTime == 0)
		{
			openTime = now;
		}
		int elapsed = now - openTime;
		// Zoom in on open and out on close over 300 ms (16384 = 1.0)
		int zoom;
		if (elapsed < 300)
		{
			GameApplet applet = GS60_Android_Main.applet;
			// Lowers frameInterval to at most 16 while the zoom is running. It never raises it.
			if (16 < applet.frameInterval)
			{
				applet.frameInterval = 16;
			}
			int progress = GameApplet.easeProgress(elapsed, 300);
			// Closing subtracts the eased progress from 16384 (1.0), so the zoom shrinks instead
			// of growing.
			zoom = closing ? 16384 - progress : progress;
		}
		else
		{
			if (closing)
			{
				hide();
				this.state = 0;
				return;
			}
			zoom = 16384;
		}
		GameApplet applet = GS60_Android_Main.applet;
		int teamId = applet.teamId;
		int hasTeam;
		if (teamId > 0)
		{
			hasTeam = 1;
		}
		else
		{
			hasTeam = 0;
		}
		int screenWidth = applet.screenWidth;
		int screenHeight = applet.screenHeight;
		int wideLayout;
		// The wide layout needs both landscape and a team. A landscape screen without a team falls
		// back to the tall layout.
		if (screenWidth > screenHeight && hasTeam != 0)
		{
			wideLayout = 1;
		}
		else
		{
			wideLayout = 0;
		}
		// Layout unit: all sizes below are fractions of it
		int unit;
		if (wideLayout != 0)
		{
			// Aspect is long side over short side in 14-bit fixed point. 22937 is about 1.4 on
			// that scale. Up to 1.4 the panel is 70% of screen height, above it 90%. Width keeps
			// the 1489:1057 ratio. At 1920x1080 the aspect is 29127, so height is 972 and width is
			// 972*1489/1057 = 1369.
			int fitWidth = panelWidth = (this.panelHeight = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 700 : 900) * screenHeight / 1000)
					* 1489 / 1057;
			int maxWidth = screenWidth * 90 / 100;
			// Keeps the panel within 90% of screen width, shrinking height to keep the same ratio.
			if (fitWidth > maxWidth)
			{
				panelWidth = maxWidth;
				this.panelHeight = maxWidth * 1057 / 1489;
			}
			unit = this.panelHeight;
		}
		else
		{
			// In the tall layout the unit is 68% or 90% of the short side, chosen by the same 1.4
			// aspect test. At 1080x1920 the unit is 972 and the full height is 972*1309/981 =
			// 1296.
			unit = (screenWidth > screenHeight ? screenHeight : screenWidth) * ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 680 : 900) / 1000;
			panelWidth = unit;
			int fitHeight = this.panelHeight = unit * 1309 / 981;
			// With no team, the team card is never drawn, so the height is recomputed from the
			// unit alone.
			if (teamId <= 0)
			{
				this.panelHeight = gi.b(unit, 521, 1000, fitHeight);
			}
			int maxHeight = screenHeight * 90 / 100;
			// When capped to 90% of screen height, the width shrinks to keep 981:1309. The unit is
			// left as is, so inner elements keep their size.
			if (this.panelHeight > maxHeight)
			{
				this.panelHeight = maxHeight;
				panelWidth = unit * 981 / 1309;
			}
		}
		this.panelX = android.support.v4.media.q_2.d(viewWidth, panelWidth, 2, 0);
		this.panelY = (screenHeight - this.panelHeight) / 2;
		// The full-screen area is added before the panel area. It carries id 17129, the same id
		// the close button registers, while the panel area uses id 0.
		applet.renderer.addHitArea(0, 0, screenWidth, screenHeight, 17129, 792);
		GS60_Android_Main.applet.renderer.addHitArea(this.panelX, this.panelY, panelWidth, this.panelHeight, 0, 792);
		ImageAsset insideFill = windowInsideFill;
		// Images are created on first use, and load is retried on every frame until isLoaded
		// reports true.
		if (insideFill == null || !insideFill.isLoaded())
		{
			if (windowInsideFill == null)
			{
				windowInsideFill = new ImageAsset();
			}
			windowInsideFill.load("/m2_window_inside_fill_color.png");
		}
		ImageAsset insideStroke = windowInsideStroke;
		if (insideStroke == null || !insideStroke.isLoaded())
		{
			if (windowInsideStroke == null)
			{
				windowInsideStroke = new ImageAsset();
			}
			windowInsideStroke.load("/m2_window_inside_stroke_color.png");
		}
		ImageAsset pattern = wallpaperPattern;
		if (pattern == null || !pattern.isLoaded())
		{
			if (wallpaperPattern == null)
			{
				wallpaperPattern = new ImageAsset();
			}
			wallpaperPattern.load("/m2_wallpaper_pattern_4.png");
		}
		ImageAsset outsideFill = windowOutsideFill;
		if (outsideFill == null || !outsideFill.isLoaded())
		{
			if (windowOutsideFill == null)
			{
				windowOutsideFill = new ImageAsset();
			}
			windowOutsideFill.load("/m2_window_outside_fill_color.png");
		}
		ImageAsset outsideStroke = windowOutsideStroke;
		if (outsideStroke == null || !outsideStroke.isLoaded())
		{
			if (windowOutsideStroke == null)
			{
				windowOutsideStroke = new ImageAsset();
			}
			windowOutsideStroke.load("/m2_window_outside_stroke_color.png");
		}
		GameApplet transformApp = GS60_Android_Main.applet;
		// Scales everything drawn after this about the view center by the zoom factor. It stays
		// active until the last popTransform.
		transformApp.renderer.pushTransform(zoom, zoom, viewWidth / 2 + 0 << 14, transformApp.screenHeight / 2 << 14, 0);
		int outerFillWidth = windowOutsideFill.getWidth();
		int outerFillHeight = windowOutsideFill.getHeight();
		int width = panelWidth;
		int height = this.panelHeight;
		int left = this.panelX;
		int top = this.panelY;
		// Frame corner scale in 14-bit fixed point makes the outer image width span 19.6% of the
		// unit. Nine-patches below take corners from the outer thirds of each image.
		int frameScale = (unit * 196 / 1000 << 14) / outerFillWidth;
		GS60_Android_Main.applet.drawNinePatch(windowOutsideFill, left, top, width, height, outerFillWidth, outerFillHeight, outerFillWidth / 3, outerFillHeight / 3, 0, 1, 15308583, frameScale);
		int outerStrokeWidth = windowOutsideStroke.getWidth();
		int outerStrokeHeight = windowOutsideStroke.getHeight();
		GS60_Android_Main.applet.drawNinePatch(windowOutsideStroke, left, top, width, height, outerStrokeWidth, outerStrokeHeight, outerStrokeWidth / 3, outerStrokeHeight / 3, 0, 1, 16102497, frameScale);
		int innerFillWidth = windowInsideFill.getWidth();
		int innerFillHeight = windowInsideFill.getHeight();
		int width2 = panelWidth;
		// The inner frame is inset by 5.2% of the unit in total, half on each side, so it stays
		// centered. At a unit of 972, inset is 50 and halfInset is 25.
		int inset = unit * 52 / 1000;
		int innerWidth = width2 - inset;
		int innerHeight = this.panelHeight - inset;
		int left2 = this.panelX;
		int halfInset = unit * 26 / 1000;
		int innerX = left2 + halfInset;
		int innerY = halfInset + this.panelY;
		GS60_Android_Main.applet.drawNinePatch(windowInsideFill, innerX, innerY, innerWidth, innerHeight, innerFillWidth, innerFillHeight, innerFillWidth / 3, innerFillHeight / 3, 0, 1, 15776883, frameScale);
		// The stroke is a tenth of the inner fill image height (9/90). It is multiplied by
		// frameScale in long, because two 14-bit fixed values overflow int. It is then shifted
		// back twice to pixels.
		long strokeSize = windowInsideFill.getHeight() * 9 / 90 << 14;
		long scale = frameScale;
		int strokeInset = (int) (strokeSize * scale >> 14) >> 14;
		Renderer renderer = GS60_Android_Main.applet.renderer;
		int strokeInset2 = strokeInset * 2;
		// Clips to the area inside the stroke. Tiles that overrun the right and bottom edges are
		// cut there.
		renderer.setClip(innerX + strokeInset, innerY + strokeInset, innerWidth - strokeInset2, innerHeight - strokeInset2, 0);
		// Tile the wallpaper pattern faintly over the inner area
		GS60_Android_Main.applet.renderer.alpha = 32;
		int patternWidth = wallpaperPattern.getWidth();
		int patternHeight = wallpaperPattern.getHeight();
		// Each tile stretches the whole pattern image to unit/12 pixels, 81 at a unit of 972. The
		// unit must be at least 12, or tileSize is 0 and the loops never advance.
		int tileSize = unit / 12;
		for (int tileY = innerY; tileY < innerY + innerHeight; tileY += tileSize)
		{
			int tileX = innerX;
			while (tileX < innerX + innerWidth)
			{
				Renderer tileRenderer = GS60_Android_Main.applet.renderer;
				ImageAsset tile = wallpaperPattern;
				int tileLeft = tileX << 14;
				int tileTop = tileY << 14;
				tileX += tileSize;
				int tileRight = tileX << 14;
				int tileBottom = tileY + tileSize << 14;
				tileRenderer.drawQuad(tile, tileLeft, tileTop, tileRight, tileTop, tileLeft, tileBottom, tileRight, tileBottom, 0, 0, patternWidth << 14, patternHeight << 14, 16777215);
			}
		}
		Renderer mainRenderer = GS60_Android_Main.applet.renderer;
		// Alpha and clip are restored before the stroke, so the stroke draws opaque over the tiled
		// edges.
		mainRenderer.alpha = 255;
		mainRenderer.resetClip();
		int innerStrokeWidth = windowInsideStroke.getWidth();
		int innerStrokeHeight = windowInsideStroke.getHeight();
		GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, innerX, innerY, innerWidth, innerHeight, innerStrokeWidth, innerStrokeHeight, innerStrokeWidth / 3, innerStrokeHeight / 3, 0, 1, 16377289, frameScale);
		int cardFillWidth = windowInsideFill.getWidth();
		int cardFillHeight = windowInsideFill.getHeight();
		int width3 = panelWidth;
		// The card leaves one inset on each side of the panel.
		int doubleInset = unit * 104 / 1000;
		int cardWidth = width3 - doubleInset;
		int cardHeight;
		if (wideLayout != 0)
		{
			cardHeight = unit * 407 / 1000;
		}
		else
		{
			cardHeight = unit * 361 / 1000;
		}
		int cardX = this.panelX + inset;
		int cardY = this.panelY + inset;
		GameApplet cardApp = GS60_Android_Main.applet;
		// The card fill is drawn at alpha 140, and alpha is reset to 255 right after.
		cardApp.renderer.alpha = 140;
		cardApp.drawNinePatch(windowInsideFill, cardX, cardY, cardWidth, cardHeight, cardFillWidth, cardFillHeight, cardFillWidth / 3, cardFillHeight / 3, 0, 1, 16777215, frameScale);
		GS60_Android_Main.applet.renderer.addHitArea(cardX, cardY, cardWidth, cardHeight, 17136, 792);
		GS60_Android_Main.applet.renderer.alpha = 255;
		int cardStrokeWidth = windowInsideStroke.getWidth();
		int cardStrokeHeight = windowInsideStroke.getHeight();
		GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, cardX, cardY, cardWidth, cardHeight, cardStrokeWidth, cardStrokeHeight, cardStrokeWidth / 3, cardStrokeHeight / 3, 0, 1, 16777215, frameScale);
		// Player avatar with frame
		int avatarX = androidx.concurrent.futures.a_2.a(wideLayout != 0 ? 103 : 99, unit, 1000, this.panelX);
		int avatarY = androidx.concurrent.futures.a_2.a(wideLayout == 0 ? 99 : 103, unit, 1000, this.panelY);
		int avatarSize = (wideLayout != 0 ? 309 : 265) * unit / 1000;
		GameApplet avatarApp = GS60_Android_Main.applet;
		int avatarScreenWidth = avatarApp.screenWidth;
		int avatarScreenHeight = avatarApp.screenHeight;
		int avatarScale;
		if (avatarScreenWidth > avatarScreenHeight)
		{
			// Avatar frame scale is 80/768 of the short screen side, measured against the action
			// button image width.
			avatarScale = (avatarScreenHeight * 80 / avatarApp.actionButtonImage.getWidth() << 14) / 768;
		}
		else
		{
			avatarScale = (avatarScreenWidth * 80 / avatarApp.actionButtonImage.getWidth() << 14) / 768;
		}
		// Frame border is 2/32 of the avatar frame image width, scaled by avatarScale. The picture
		// inside shrinks by it on each side.
		int frameBorder = (int) ((long) (GS60_Android_Main.applet.avatarFrameImage.getWidth() * 2 / 32 << 14) * avatarScale >> 14) >> 14;
		GS60_FacebookConnectMgr social = GS60_Android_Main.applet.social;
		int pictureWidth;
		int pictureHeight = pictureWidth = avatarSize - frameBorder * 2;
		social.drawAvatar(avatarX + frameBorder, avatarY + frameBorder, false, pictureWidth, pictureHeight, 0, 0);
		GameApplet frameApp = GS60_Android_Main.applet;
		ImageAsset avatarFrame = frameApp.avatarFrameImage;
		frameApp.drawNinePatch(avatarFrame, avatarX, avatarY, avatarSize, avatarSize, avatarFrame.getWidth(), GS60_Android_Main.applet.avatarFrameImage.getHeight(),
				GS60_Android_Main.applet.avatarFrameImage.getWidth() / 3, GS60_Android_Main.applet.avatarFrameImage.getHeight() / 3, 0, 1, 4471879, avatarScale);
		int left3 = this.panelX;
		// The info column centers to the right of the panel middle, so it clears the avatar.
		int infoCenterX = androidx.concurrent.futures.a_2.a(wideLayout != 0 ? 178 : 146, unit, 1000, panelWidth / 2 + left3);
		if (GS60_FacebookConnectMgr.isLoggedIn() && message != null)
		{
			int messageWidth = (wideLayout != 0 ? 500 : 538) * unit / 1000;
			int messageHeight = (wideLayout != 0 ? 70 : 75) * unit / 1000;
			int messageX = infoCenterX - messageWidth / 2;
			int messageY = androidx.concurrent.futures.a_2.a(wideLayout != 0 ? 97 : 93, unit, 1000, this.panelY);
			GS60_Android_Main.applet.font.setColors(0, 4471353);
			GS60_Android_Main.applet.drawText(messageX, messageY, messageWidth, messageHeight, message, 1);
		}
		// Level progress bar
		int messageShift = GS60_FacebookConnectMgr.isLoggedIn() && message != null ? 0 : (wideLayout != 0 ? 55 : 60) * unit / 1000;
		int barWidth = (wideLayout != 0 ? 689 : 496) * unit / 1000;
		int barHeight = (wideLayout != 0 ? 61 : 54) * unit / 1000;
		int barX = infoCenterX - barWidth / 2;
		int top2 = this.panelY;
		int barY = (wideLayout != 0 ? 232 : 226) * unit / 1000 + top2 - messageShift;
		// Bar border is 12/56 of the bar image height, scaled by frameScale. It widens the bar on
		// both sides.
		int barBorder = (int) ((GS60_Android_Main.applet.progressBarImage.getHeight() * 12 / 56 << 14) * scale >> 14) >> 14;
		int levelY = barY + barBorder;
		int barBorder2 = barBorder * 2;
		int outerBarWidth = barWidth + barBorder2;
		int outerBarX = barX - barBorder;
		int barImageHeight = GS60_Android_Main.applet.progressBarImage.getHeight();
		// Scale that maps the bar image height onto the bar height plus both borders.
		int barScale = (barHeight + barBorder2 << 14) / barImageHeight;
		// Width in unscaled image units, so it spans outerBarWidth once the bar transform is
		// applied. At barScale 32768 (2.0) and outerBarWidth 400, this gives 200. The extra shift
		// keeps precision, and long avoids overflow.
		int scaledBarWidth = (int) (((long) (outerBarWidth << 14) << 14) / barScale) >> 14;
		int scaledBarY = android.support.v4.media.q_2.d(barHeight, barImageHeight, 2, barY);
		// Centered on the bar and popped right after the fill is drawn. Only the bar image and
		// fill are scaled by it.
		GS60_Android_Main.applet.renderer.pushTransform(barScale, barScale, outerBarWidth / 2 + outerBarX << 14, barHeight / 2 + barY << 14, 0);
		// Re-centers the scaled bar, since the transform scales about the bar center.
		int scaledBarX = outerBarX - (scaledBarWidth - outerBarWidth) / 2;
		GameApplet barApp = GS60_Android_Main.applet;
		ImageAsset progressBar = barApp.progressBarImage;
		barApp.drawBar(progressBar, scaledBarX, scaledBarY, scaledBarWidth, barImageHeight, progressBar.getWidth(), barImageHeight, GS60_Android_Main.applet.progressBarImage.getWidth() / 3,
				GS60_Android_Main.applet.progressBarImage.getHeight() / 3, 17, 16777215);
		int statsInset = (int) ((GS60_Android_Main.applet.progressBarImage.getWidth() * 10 / 96 << 14) * scale >> 14) >> 14;
		// Stat 6 is cumulative. The bar shows progress within the current level.
		// levelThresholds[level] is the level's upper bound, and the previous entry its lower
		// bound. With thresholds {100, 250}, level 1 and a stat of 175, this gives 75 of 150, or
		// 50%.
		int levelProgress = (int) GS60_Android_Main.applet.stats.getValue(6);
		GameApplet levelApp = GS60_Android_Main.applet;
		int level = levelApp.level;
		if (level != 0)
		{
			levelProgress -= levelApp.levelThresholds[level - 1];
		}
		int[] thresholds = levelApp.levelThresholds;
		int levelRange;
		if (level == 0)
		{
			levelRange = thresholds[level];
		}
		else
		{
			levelRange = thresholds[level] - thresholds[level - 1];
		}
		int fillWidth;
		// The last level always shows a full bar and 100%. Otherwise levelRange must not be 0.
		if (level < levelApp.levelCount - 1)
		{
			fillWidth = scaledBarWidth * levelProgress / levelRange;
		}
		else
		{
			fillWidth = scaledBarWidth;
		}
		if (fillWidth >= scaledBarWidth)
		{
			fillWidth = scaledBarWidth;
		}
		// Fill narrower than the bar image is rounded down to an even width, so 37 becomes 36.
		int evenFillWidth = fillWidth < levelApp.progressBarImage.getWidth() ? fillWidth / 2 * 2 : fillWidth;
		int halfFill = evenFillWidth / 2;
		GS60_Android_Main.applet.drawProgressFill(scaledBarX, scaledBarY, evenFillWidth, barImageHeight, 0, 0, 0);
		GS60_Android_Main.applet.renderer.popTransform();
		GS60_Android_Main.applet.font.setColors(13954795, 16777215);
		text.setLength(0);
		int textHeight = unit * 51 / 1000;
		GameApplet percentApp = GS60_Android_Main.applet;
		int percent;
		if (percentApp.level == percentApp.levelCount - 1)
		{
			percent = 100;
		}
		else
		{
			percent = levelProgress * 100 / levelRange;
		}
		// Percent is capped at 100 when progress passes the range.
		text.append(percent > 100 ? 100 : percent);
		text.append("%");
		GameApplet percentTextApp = GS60_Android_Main.applet;
		String percentText = text.toString();
		// The percent text is centered vertically inside the unscaled bar area.
		percentTextApp.drawText(scaledBarX, android.support.v4.media.q_2.d(barImageHeight, textHeight, 2, scaledBarY), scaledBarWidth, textHeight, percentText, 1);
		int levelWidth = (wideLayout != 0 ? 363 : 391) * unit / 1000;
		int levelHeight = (wideLayout != 0 ? 54 : 58) * unit / 1000;
		int levelX = infoCenterX - levelWidth / 2;
		// The level label sits above the bar, 116% of its own height above it.
		int levelTextY = levelY - levelHeight * 116 / 100;
		text.setLength(0);
		text.append("Level ");
		// Levels are shown 1-based.
		GameApplet.appendNumber(text, GS60_Android_Main.applet.level + 1);
		GS60_Android_Main.applet.font.setColors(0, 4471879);
		GS60_Android_Main.applet.drawText(levelX, levelTextY, levelWidth, levelHeight, text.toString(), 1);
		// Coin bankroll
		int bankrollShift;
		if (GS60_FacebookConnectMgr.isLoggedIn() && message != null)
		{
			bankrollShift = 0;
		}
		else
		{
			bankrollShift = (wideLayout != 0 ? 40 : 45) * unit / 1000;
		}
		ImageAsset bar = bankrollBar;
		if (bar == null || !bar.isLoaded())
		{
			if (bankrollBar == null)
			{
				bankrollBar = new ImageAsset();
			}
			bankrollBar.load("/m__playercard_bankroll_bar.png");
		}
		int bankrollImageWidth = bankrollBar.getWidth();
		int bankrollImageHeight = bankrollBar.getHeight();
		int bankrollWidth = (wideLayout != 0 ? 464 : 315) * unit / 1000;
		int bankrollHeight = (wideLayout != 0 ? 113 : 91) * unit / 1000;
		int bankrollX = gi.b(bankrollImageHeight, 8, 455, outerBarX + statsInset);
		// In the tall layout several offsets are in 887ths of the unit instead of thousandths.
		int bankrollY = this.panelY + (wideLayout != 0 ? unit * 299 / 1000 : unit * 257 / 887) - bankrollShift;
		// This scale also frames the team card and places the close button below.
		int bankrollScale = (bankrollHeight << 14) / bankrollImageHeight;
		GS60_Android_Main.applet.drawNinePatch(bankrollBar, bankrollX, bankrollY, bankrollWidth, bankrollHeight, bankrollImageWidth, bankrollImageHeight, bankrollImageWidth / 3, bankrollImageHeight / 3, 0, 1, 16777215, bankrollScale);
		int coins = (int) GS60_Android_Main.applet.stats.getValue(0);
		int coinsHeight = (wideLayout != 0 ? 289 : 311) * unit / 1000;
		// Coin text spans from 33/455 to 328/455 of the bankroll bar width.
		int coinsX = bankrollWidth * 33 / 455 + bankrollX;
		int coinsWidth = bankrollWidth * 295 / 455;
		int coinsY = this.panelY + (wideLayout != 0 ? unit * 333 / 1000 : unit * 276 / 887) - bankrollShift;
		text.setLength(0);
		GameApplet.appendNumber(text, coins);
		GS60_Android_Main.applet.font.setColors(0, 16777215);
		GS60_Android_Main.applet.drawText(coinsX, coinsY, coinsWidth, textHeight, text.toString(), 1);
		ImageAsset actionButton = GS60_Android_Main.applet.actionButtonImage;
		if (actionButton == null || !actionButton.isLoaded())
		{
			GameApplet buttonApp = GS60_Android_Main.applet;
			if (buttonApp.actionButtonImage == null)
			{
				buttonApp.actionButtonImage = new ImageAsset();
			}
			GS60_Android_Main.applet.actionButtonImage.load("/m2_action_btn.png");
		}
		int actionButtonWidth = GS60_Android_Main.applet.actionButtonImage.getWidth();
		int coinsCenterY = textHeight / 2 + coinsY;
		int buyWidth = (wideLayout != 0 ? 247 : 200) * unit / 1000;
		int buyHeight = (wideLayout != 0 ? 130 : 104) * unit / 1000;
		int buyX = androidx.concurrent.futures.a_2.a(actionButtonWidth, 9, 120, android.support.v4.media.q_2.D(outerBarX, outerBarWidth, statsInset, buyWidth));
		int buyY = coinsCenterY - buyHeight / 2;
		GS60_Android_Main.applet.font.setColors(0, 5251842);
		GS60_Android_Main.applet.drawButton("Buy Coins", 17135, 50, buyX, buyY, buyWidth, buyHeight, buyWidth * 8 / 10, buyHeight * 45 / 100, 0);
		// Login buttons
		int loginWidth;
		if (wideLayout != 0)
		{
			loginWidth = unit * 452 / 1000;
		}
		else
		{
			loginWidth = unit * 387 / 887;
		}
		int loginHeight;
		if (wideLayout != 0)
		{
			loginHeight = unit * 124 / 1000;
		}
		else
		{
			GameApplet ratioApp = GS60_Android_Main.applet;
			int ratioHeight = ratioApp.screenHeight;
			int ratioWidth = ratioApp.screenWidth;
			loginHeight = ((ratioHeight > ratioWidth ? (ratioHeight << 14) / ratioWidth : (ratioWidth << 14) / ratioHeight) <= 22937 ? 113 : 123) * unit / 887;
		}
		int loginShift;
		if (wideLayout != 0)
		{
			// In the wide layout, when logged out, the login button drops and the stats and
			// support buttons rise by the same loginShift.
			if (!GS60_FacebookConnectMgr.isLoggedIn())
			{
				GameApplet shiftApp = GS60_Android_Main.applet;
				int shiftHeight = shiftApp.screenHeight;
				int shiftWidth = shiftApp.screenWidth;
				loginShift = ((shiftHeight > shiftWidth ? (shiftHeight << 14) / shiftWidth : (shiftWidth << 14) / shiftHeight) <= 22937 ? 44 : 50) * unit / 887;
			}
			else
			{
				loginShift = 0;
			}
		}
		else
		{
			loginShift = 0;
		}
		int top3 = this.panelY;
		int loginOffsetY;
		if (wideLayout != 0)
		{
			loginOffsetY = unit * 479 / 1000;
		}
		else
		{
			GameApplet offsetApp = GS60_Android_Main.applet;
			int offsetHeight = offsetApp.screenHeight;
			int offsetWidth = offsetApp.screenWidth;
			loginOffsetY = ((offsetHeight > offsetWidth ? (offsetHeight << 14) / offsetWidth : (offsetWidth << 14) / offsetHeight) <= 22937 ? 361 : 356) * unit / 887;
		}
		// Without a team, the login row moves down by 1.5% of the unit.
		int loginY = top3 + loginOffsetY + loginShift + (hasTeam != 0 ? 0 : unit * 15 / 1000);
		int left4;
		int loginOffsetX;
		if (GS60_FacebookConnectMgr.isLoggedIn())
		{
			left4 = this.panelX;
			// When logged in in the tall layout, login sits at the left and invite at the right.
			// When logged out, login is centered.
			loginOffsetX = wideLayout != 0 ? unit * 881 / 1000 : unit * 56 / 887;
		}
		else
		{
			left4 = this.panelX;
			loginOffsetX = wideLayout != 0 ? unit * 881 / 1000 : (panelWidth - loginWidth) / 2;
		}
		int loginX = loginOffsetX + left4;
		// Invite reuses loginX, loginY and the login size. The later changes to these values place
		// the invite button.
		GS60_Android_Main.applet.registerButton(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17130, 50, 0);
		ImageAsset unlock = unlockButton;
		if (unlock == null || !unlock.isLoaded())
		{
			if (unlockButton == null)
			{
				unlockButton = new ImageAsset();
			}
			unlockButton.load("/m2_home_generic_unlock_button.png");
		}
		GS60_Android_Main.applet.drawButtonBackground(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
		int unlockImageWidth = unlockButton.getWidth();
		// Button border is 20/120 of the button frame image width, scaled by uiScale.
		long buttonBorder = GS60_Android_Main.applet.buttonFrameImage.getWidth() * 20 / 120 << 14;
		GameApplet iconApp = GS60_Android_Main.applet;
		int iconPadding = (int) (buttonBorder * iconApp.uiScale >> 14) >> 14;
		int iconPadding2 = iconPadding * 2;
		int iconSize = gi.w(loginHeight, iconPadding2, 6, 10);
		int iconInset = (loginHeight - iconSize) / 2;
		Renderer iconRenderer = iconApp.renderer;
		ImageAsset unlockIcon = unlockButton;
		int iconX = loginX + iconInset;
		int iconLeft = iconX << 14;
		int iconY = loginY + iconInset;
		int iconTop = iconY << 14;
		int iconExtent = iconSize << 14;
		int iconRight = iconLeft + iconExtent;
		int iconBottom = iconTop + iconExtent;
		int iconTexture = unlockImageWidth << 14;
		iconRenderer.drawQuad(unlockIcon, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, iconTexture, iconTexture, 16777215);
		GS60_Android_Main.applet.font.setColors(0, 16777215);
		int loginTextX = iconPadding / 2 + (iconX + iconSize);
		// Text width leaves room for the icon, its inset, both paddings and a tenth of the frame
		// image width.
		int loginTextWidth = loginWidth - iconSize - iconInset - iconPadding2 - GS60_Android_Main.applet.buttonFrameImage.getWidth() / 10;
		GS60_Android_Main.applet.drawText(loginTextX, iconY, loginTextWidth, iconSize, "Manage Logins", 1);
		GS60_Android_Main.applet.renderer.popTransform();
		if (GS60_FacebookConnectMgr.isLoggedIn())
		{
			if (wideLayout != 0)
			{
				// In the wide layout, invite sits directly below login. In the tall layout it
				// mirrors login from the right edge.
				loginY += loginHeight;
			}
			else
			{
				loginX = this.panelX + panelWidth - unit * 56 / 887 - loginWidth;
			}
			GS60_Android_Main.applet.registerButton(loginX, loginY, loginWidth, loginHeight, loginX, loginY, loginWidth, loginHeight, 17131, 50, 0);
			ImageAsset facebook = this.facebookButton2;
			if (facebook == null || !facebook.isLoaded())
			{
				if (this.facebookButton2 == null)
				{
					this.facebookButton2 = new ImageAsset();
				}
				this.facebookButton2.load("/m2_home_facebook_button2.png");
			}
			GS60_Android_Main.applet.drawButtonBackground(null, 0, loginX, loginY, loginWidth, loginHeight, loginWidth, loginHeight);
			int facebookImageWidth = this.facebookButton2.getWidth();
			long inviteBorder = GS60_Android_Main.applet.buttonFrameImage.getWidth() * 20 / 120 << 14;
			GameApplet inviteApp = GS60_Android_Main.applet;
			int invitePadding = (int) (inviteBorder * inviteApp.uiScale >> 14) >> 14;
			int invitePadding2 = invitePadding * 2;
			int inviteIconSize = gi.w(loginHeight, invitePadding2, 6, 10);
			int inviteInset = (loginHeight - inviteIconSize) / 2;
			Renderer inviteRenderer = inviteApp.renderer;
			ImageAsset inviteIcon = this.facebookButton2;
			int inviteIconX = loginX + inviteInset;
			int inviteLeft = inviteIconX << 14;
			int inviteIconY = loginY + inviteInset;
			int inviteTop = inviteIconY << 14;
			int inviteExtent = inviteIconSize << 14;
			int inviteRight = inviteLeft + inviteExtent;
			int inviteBottom = inviteTop + inviteExtent;
			int inviteTexture = facebookImageWidth << 14;
			inviteRenderer.drawQuad(inviteIcon, inviteLeft, inviteTop, inviteRight, inviteTop, inviteLeft, inviteBottom, inviteRight, inviteBottom, 0, 0, inviteTexture, inviteTexture, 16777215);
			GS60_Android_Main.applet.font.setColors(0, 16777215);
			int inviteTextWidth = loginWidth - inviteIconSize - inviteInset - invitePadding2 - GS60_Android_Main.applet.buttonFrameImage.getWidth() / 10;
			GS60_Android_Main.applet.drawText(inviteIconX + inviteIconSize + invitePadding, inviteIconY, inviteTextWidth, inviteIconSize, "Invite Friends", 1);
			GS60_Android_Main.applet.renderer.popTransform();
		}
		// Stats and support buttons
		int smallButtonWidth = (wideLayout != 0 ? unit * 182 : unit * 229) / 1000;
		int smallButtonHeight = (wideLayout != 0 ? unit * 218 : unit * 275) / 1000;
		int statsX = this.panelX + (wideLayout != 0 ? unit * 921 / 1000 : unit * 178 / 887);
		int top4 = this.panelY;
		// Without a team, the stats and support buttons move up by 52.1% of the unit. In the wide
		// layout when logged out, they also rise by loginShift.
		int smallButtonY = (wideLayout != 0 ? unit * 747 : unit * 1056) / 1000 + top4 - loginShift - (hasTeam != 0 ? 0 : unit * 521 / 1000);
		ImageAsset statsImage = this.postgameStatsButton;
		if (statsImage == null || !statsImage.isLoaded())
		{
			if (this.postgameStatsButton == null)
			{
				this.postgameStatsButton = new ImageAsset();
			}
			this.postgameStatsButton.load("/m2_postgame_stats_button.png");
		}
		int statsImageWidth = this.postgameStatsButton.getWidth();
		int statsImageHeight = this.postgameStatsButton.getHeight();
		GS60_Android_Main.applet.registerButton(statsX, smallButtonY, smallButtonWidth, smallButtonHeight, statsX, smallButtonY, smallButtonWidth, smallButtonHeight, 17133, 50, 0);
		Renderer statsRenderer = GS60_Android_Main.applet.renderer;
		ImageAsset statsIcon = this.postgameStatsButton;
		int statsLeft = statsX << 14;
		// Shared with the support button, which sits on the same row.
		int buttonTop = smallButtonY << 14;
		int statsRight = statsX + smallButtonWidth << 14;
		int buttonBottom = smallButtonY + smallButtonHeight << 14;
		statsRenderer.drawQuad(statsIcon, statsLeft, buttonTop, statsRight, buttonTop, statsLeft, buttonBottom, statsRight, buttonBottom, 0, 0, statsImageWidth << 14, statsImageHeight << 14, 16777215);
		GS60_Android_Main.applet.renderer.popTransform();
		int supportX = this.panelX + (wideLayout != 0 ? unit * 1109 / 1000 : unit * 509 / 887);
		ImageAsset supportImage = this.supportButton;
		if (supportImage == null || !supportImage.isLoaded())
		{
			if (this.supportButton == null)
			{
				this.supportButton = new ImageAsset();
			}
			this.supportButton.load("/m2_home_support_button.png");
		}
		int supportImageWidth = this.supportButton.getWidth();
		int supportImageHeight = this.supportButton.getHeight();
		GS60_Android_Main.applet.registerButton(supportX, smallButtonY, smallButtonWidth, smallButtonHeight, supportX, smallButtonY, smallButtonWidth, smallButtonHeight, 17134, 50, 0);
		Renderer supportRenderer = GS60_Android_Main.applet.renderer;
		ImageAsset supportIcon = this.supportButton;
		int supportLeft = supportX << 14;
		int supportRight = supportX + smallButtonWidth << 14;
		supportRenderer.drawQuad(supportIcon, supportLeft, buttonTop, supportRight, buttonTop, supportLeft, buttonBottom, supportRight, buttonBottom, 0, 0, supportImageWidth << 14, supportImageHeight << 14, 16777215);
		GS60_Android_Main.applet.renderer.popTransform();
		// Team card
		if (hasTeam != 0)
		{
			int teamFillWidth = windowInsideFill.getWidth();
			int teamFillHeight = windowInsideFill.getHeight();
			int top5;
			int teamOffsetY;
			int teamWidth;
			int teamHeight;
			if (wideLayout != 0)
			{
				teamHeight = unit * 504 / 1000;
				teamWidth = unit * 813 / 1000;
				top5 = this.panelY;
				teamOffsetY = unit * 441 / 1000;
			}
			else
			{
				int teamPanelWidth = panelWidth;
				int screenWidth2 = GS60_Android_Main.applet.screenWidth;
				teamWidth = teamPanelWidth - doubleInset;
				teamHeight = unit * 548 / 1000;
				top5 = this.panelY;
				teamOffsetY = unit * 527 / 1000;
			}
			int teamY = teamOffsetY + top5;
			int teamX = this.panelX + inset;
			GameApplet teamApp = GS60_Android_Main.applet;
			teamApp.renderer.alpha = 140;
			teamApp.drawNinePatch(windowInsideFill, teamX, teamY, teamWidth, teamHeight, teamFillWidth, teamFillHeight, teamFillWidth / 3, teamFillHeight / 3, 0, 1, 16777215, bankrollScale);
			GS60_Android_Main.applet.renderer.alpha = 255;
			int teamStrokeWidth = windowInsideStroke.getWidth();
			int teamStrokeHeight = windowInsideStroke.getHeight();
			GS60_Android_Main.applet.drawNinePatch(windowInsideStroke, teamX, teamY, teamWidth, teamHeight, teamStrokeWidth, teamStrokeHeight, teamStrokeWidth / 3, teamStrokeHeight / 3, 0, 1, 16777215, bankrollScale);
			GS60_Android_Main.applet.renderer.addHitArea(teamX, teamY, teamWidth, teamHeight, 17132, 792);
			int ribbonWidth = (wideLayout != 0 ? unit * 103 : unit * 115) / 1000;
			int ribbonHeight = (wideLayout != 0 ? unit * 150 : unit * 167) / 1000;
			int left5 = this.panelX;
			int ribbonX = (wideLayout != 0 ? unit * 85 : unit * 87) / 1000 + left5;
			int top6 = this.panelY;
			int ribbonY = (wideLayout != 0 ? unit * 469 : unit * 560) / 1000 + top6;
			int place = this.teamPlace;
			ImageAsset ribbon;
			if (place == 1)
			{
				ImageAsset firstRibbon = this.placeRibbon1;
				if (firstRibbon == null || !firstRibbon.isLoaded())
				{
					if (this.placeRibbon1 == null)
					{
						this.placeRibbon1 = new ImageAsset();
					}
					this.placeRibbon1.load("/m2_leaderboard_team_place_ribbon_1.png");
				}
				ribbon = this.placeRibbon1;
			}
			else if (place == 2)
			{
				ImageAsset current = placeRibbon2;
				if (current == null || !current.isLoaded())
				{
					if (placeRibbon2 == null)
					{
						placeRibbon2 = new ImageAsset();
					}
					placeRibbon2.load("/m2_leaderboard_team_place_ribbon_2.png");
				}
				ribbon = placeRibbon2;
			}
			else if (place == 3)
			{
				ImageAsset current = placeRibbon3;
				if (current == null || !current.isLoaded())
				{
					if (placeRibbon3 == null)
					{
						placeRibbon3 = new ImageAsset();
					}
					placeRibbon3.load("/m2_leaderboard_team_place_ribbon_3.png");
				}
				ribbon = placeRibbon3;
			}
			else
			{
				ImageAsset current = placeRibbonOther;
				if (current == null || !current.isLoaded())
				{
					if (placeRibbonOther == null)
					{
						placeRibbonOther = new ImageAsset();
					}
					placeRibbonOther.load("/m2_leaderboard_team_place_ribbon_n.png");
				}
				ribbon = placeRibbonOther;
			}
			// A place of 0 or less draws no ribbon, though an image was still chosen.
			if (place > 0)
			{
				Renderer ribbonRenderer = GS60_Android_Main.applet.renderer;
				int ribbonLeft = ribbonX << 14;
				int ribbonTop = ribbonY << 14;
				int ribbonRight = ribbonX + ribbonWidth << 14;
				int ribbonBottom = ribbonHeight + ribbonY << 14;
				ribbonRenderer.drawQuad(ribbon, ribbonLeft, ribbonTop, ribbonRight, ribbonTop, ribbonLeft, ribbonBottom, ribbonRight, ribbonBottom, 0, 0, ribbon.getWidth() << 14, ribbon.getHeight() << 14, 16777215);
				// Places from 4 on get their number printed on the generic ribbon
				if (place >= 4)
				{
					GS60_Android_Main.applet.font.setColors(0, 0);
					placeText.setLength(0);
					StringBuffer placeDigits = placeText.append(place);
					GameApplet placeApp = GS60_Android_Main.applet;
					String placeString = placeDigits.toString();
					placeApp.drawText(androidx.concurrent.futures.a_2.a(ribbonWidth, 36, 100, ribbonX),
							androidx.concurrent.futures.a_2.a(ribbonWidth, 49, 100, ribbonY), ribbonWidth * 32 / 100, ribbonWidth * 52 / 100,
							placeString, 1);
				}
			}
			StringBuffer teamText = new StringBuffer(1024);
			int flagWidth = (wideLayout != 0 ? unit * 170 : unit * 193) / 1000;
			int flagHeight = (wideLayout != 0 ? unit * 115 : unit * 131) / 1000;
			int left6 = this.panelX;
			int flagX = (wideLayout != 0 ? unit * 205 : unit * 214) / 1000 + left6;
			int top7 = this.panelY;
			int flagY = (wideLayout != 0 ? unit * 492 : unit * 582) / 1000 + top7;
			GameApplet flagApp = GS60_Android_Main.applet;
			// The result indexes teamFlags directly, so the current teamId must be found in teams.
			int flagIndex = flagApp.teams.indexOfTeam(flagApp.teamId);
			ImageAsset flag = flagImage;
			if (flag == null || !flag.isLoaded())
			{
				if (flagImage == null)
				{
					flagImage = new ImageAsset();
				}
				flagImage.load("/menu__flag_stroke_color.png");
			}
			GameApplet.drawFlag(GS60_Android_Main.applet.teams.teamFlags[flagIndex], flagImage, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, 0, 0, 0, -1);
			int teamNameWidth = (wideLayout != 0 ? unit * 441 : unit * 494) / 1000;
			int teamNameHeight = (wideLayout != 0 ? unit * 70 : unit * 75) / 1000;
			int left7 = this.panelX;
			int teamNameX = (wideLayout != 0 ? unit * 387 : unit * 419) / 1000 + left7;
			int top8 = this.panelY;
			int teamNameY = (wideLayout != 0 ? unit * 479 : unit * 569) / 1000 + top8;
			// The team name is looked up by teamId in the TeamNames text section.
			teamText.append(GS60_Android_Main.applet.teams.textTable.getSection("TeamNames").getEntry(GS60_Android_Main.applet.teamId).getText());
			GS60_Android_Main.applet.font.setColors(0, 4471353);
			GS60_Android_Main.applet.drawText(teamNameX, teamNameY, teamNameWidth, teamNameHeight, teamText.toString(), 1);
			// Team score pill
			int pillWidth = (wideLayout != 0 ? unit * 340 : unit * 387) / 1000;
			// From here, inset serves as the pill height. The tall layout sets it to 5.8% of the
			// unit, while the wide layout keeps 5.2%.
			if (wideLayout == 0)
			{
				inset = unit * 58 / 1000;
			}
			int left8 = this.panelX;
			int pillX = (wideLayout != 0 ? unit * 437 : unit * 474) / 1000 + left8;
			int top9 = this.panelY;
			int pillY = (wideLayout != 0 ? unit * 555 : unit * 655) / 1000 + top9;
			ImageAsset pillFill = rankPillFillImage;
			if (pillFill == null || !pillFill.isLoaded())
			{
				if (rankPillFillImage == null)
				{
					rankPillFillImage = new ImageAsset();
				}
				rankPillFillImage.load("/m2_leaderboard_rank_score_pill_fill_color.png");
			}
			ImageAsset pillStroke = rankPillStrokeImage;
			if (pillStroke == null || !pillStroke.isLoaded())
			{
				if (rankPillStrokeImage == null)
				{
					rankPillStrokeImage = new ImageAsset();
				}
				rankPillStrokeImage.load("/m2_leaderboard_rank_score_pill_stroke_color.png");
			}
			int pillStrokeWidth = rankPillStrokeImage.getWidth();
			int pillStrokeHeight = rankPillStrokeImage.getHeight();
			GameApplet pillApp = GS60_Android_Main.applet;
			pillApp.drawPill(rankPillStrokeImage, pillX, pillY, pillWidth, inset, pillStrokeWidth, pillStrokeHeight, pillStrokeWidth / 3, pillStrokeHeight / 2, 9, pillApp.teams.getColor(16));
			int pillFillWidth = rankPillFillImage.getWidth();
			int pillFillHeight = rankPillFillImage.getHeight();
			GameApplet fillApp = GS60_Android_Main.applet;
			fillApp.drawPill(rankPillFillImage, pillX, pillY, pillWidth, inset, pillFillWidth, pillFillHeight, pillFillWidth / 3, pillFillHeight / 2, 9, fillApp.teams.getColor(0));
			teamText.setLength(0);
			long score = this.teamScore;
			TeamManager.appendFormatted(teamText, score);
			GS60_Android_Main.applet.font.setColors(0, 4471353);
			GameApplet scoreApp = GS60_Android_Main.applet;
			String scoreText = teamText.toString();
			// Score text is inset by a quarter of the pill height, placed 11% down and 90% tall.
			scoreApp.drawText(inset / 4 + pillX, androidx.concurrent.futures.a_2.a(inset, 110, 1000, pillY), pillWidth - inset / 2,
					inset * 90 / 100, scoreText, 1);
			// Weekly contribution
			int contributionLabelWidth = (wideLayout != 0 ? unit * 738 : unit * 685) / 1000;
			int contributionLabelHeight = (wideLayout != 0 ? unit * 67 : unit * 62) / 1000;
			// The label, contribution pill and See More button are centered within the team card
			// width.
			int contributionLabelX = android.support.v4.media.q_2.d(teamWidth, contributionLabelWidth, 2, teamX);
			int top10 = this.panelY;
			int contributionLabelY = (wideLayout != 0 ? unit * 636 : unit * 750) / 1000 + top10;
			GS60_Android_Main.applet.drawText(contributionLabelX, contributionLabelY, contributionLabelWidth, contributionLabelHeight, "Your Weekly Contribution:", 1);
			int contributionWidth = (wideLayout != 0 ? unit * 308 : unit * 333) / 1000;
			int contributionHeight = (wideLayout != 0 ? unit * 69 : unit * 64) / 1000;
			int contributionX = android.support.v4.media.q_2.d(teamWidth, contributionWidth, 2, teamX);
			int top11 = this.panelY;
			int contributionY = (wideLayout != 0 ? unit * 724 : unit * 844) / 1000 + top11;
			int contributionStrokeWidth = rankPillStrokeImage.getWidth();
			int contributionStrokeHeight = rankPillStrokeImage.getHeight();
			GameApplet contributionStrokeApp = GS60_Android_Main.applet;
			contributionStrokeApp.drawPill(rankPillStrokeImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionStrokeWidth, contributionStrokeHeight, contributionStrokeWidth / 3, contributionStrokeHeight / 2, 9, contributionStrokeApp.teams.getColor(16));
			int contributionFillWidth = rankPillFillImage.getWidth();
			int contributionFillHeight = rankPillFillImage.getHeight();
			GameApplet contributionFillApp = GS60_Android_Main.applet;
			contributionFillApp.drawPill(rankPillFillImage, contributionX, contributionY, contributionWidth, contributionHeight, contributionFillWidth, contributionFillHeight, contributionFillWidth / 3, contributionFillHeight / 2, 9, contributionFillApp.teams.getColor(0));
			teamText.setLength(0);
			long contribution = this.weeklyContribution;
			TeamManager.appendFormatted(teamText, contribution);
			GS60_Android_Main.applet.font.setColors(0, 4471353);
			GameApplet contributionApp = GS60_Android_Main.applet;
			String contributionText = teamText.toString();
			contributionApp.drawText(contributionHeight / 4 + contributionX, androidx.concurrent.futures.a_2.a(contributionHeight, 110, 1000, contributionY), contributionWidth - contributionHeight / 2,
					contributionHeight * 90 / 100, contributionText, 1);
			int moreWidth = (wideLayout != 0 ? unit * 293 : unit * 289) / 1000;
			int moreHeight = unit * 109 / 1000;
			int moreX = android.support.v4.media.q_2.d(teamWidth, moreWidth, 2, teamX);
			int top12 = this.panelY;
			int moreY = (wideLayout != 0 ? unit * 798 : unit * 929) / 1000 + top12;
			GS60_Android_Main.applet.drawTextButton("See More", 17132, 50, moreX, moreY, moreWidth, moreHeight, 0, 0, 0, true, 16115065);
		}
		// Close button at the top right corner, kept on screen
		ImageAsset close = this.closeButton;
		if (close == null || !close.isLoaded())
		{
			if (this.closeButton == null)
			{
				this.closeButton = new ImageAsset();
			}
			this.closeButton.load("/m2_close_x.png");
		}
		int closeSize = unit * 135 / 1000;
		int panelRight = this.panelX + panelWidth;
		long closeStroke = windowInsideFill.getHeight() * 9 / 90 << 14;
		long closeScale = bankrollScale;
		int halfClose = closeSize / 2;
		// The close button is centered on the inner stroke corner at the panel's top right. It is
		// then pulled left so it stays within the screen width. The top edge is not clamped.
		int closeX = panelRight - ((int) (closeStroke * closeScale >> 14) >> 14) - halfClose;
		int closeLimit = GS60_Android_Main.applet.screenWidth;
		if (closeX + closeSize > closeLimit)
		{
			closeX = closeLimit - closeSize;
		}
		int closeY = this.panelY + ((int) ((windowInsideFill.getHeight() * 9 / 90 << 14) * closeScale >> 14) >> 14) - halfClose;
		int closeImageWidth = this.closeButton.getWidth();
		int closeImageHeight = this.closeButton.getHeight();
		GS60_Android_Main.applet.registerButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17129, 150, 0);
		Renderer closeRenderer = GS60_Android_Main.applet.renderer;
		ImageAsset closeIcon = this.closeButton;
		int closeLeft = closeX << 14;
		int closeTop = closeY << 14;
		int closeRight = closeX + closeSize << 14;
		int closeBottom = closeY + closeSize << 14;
		closeRenderer.drawQuad(closeIcon, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeImageWidth << 14, closeImageHeight << 14, 16777215);
		// This pops the close button's transform. The last pop closes the zoom transform.
		GS60_Android_Main.applet.renderer.popTransform();
		GS60_Android_Main.applet.renderer.popTransform();
	}
}
