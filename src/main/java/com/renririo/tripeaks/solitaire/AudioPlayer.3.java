/*
 * Draws a modal sticker-list popup once per call to drawPanel. The frame is sized and centred from
 * the screen dimensions, with a dark backdrop that fades in and a sine-eased zoom in or out over
 * 400 ms. Images are loaded the first time they are needed and kept in fields. The list is laid
 * out in two passes: the first measures its total height and drives scrolling through
 * outlineRenderer, and the second draws section headers, cards, descriptions and fill bars inside
 * a scissor clip. The scroll fields, animStartTime2, closing2 and isVisible carry state from one
 * frame to the next.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

// Post-game popup that lists stickers in three collapsible sections.
public final class BonusPanel extends BaseScreen {

	public ImageAsset closeIcon;
	public ImageAsset frameStrokeImage;
	public boolean needsRedraw;
	public ImageAsset frameFillImage;
	public ImageAsset bannerImage;
	public ImageAsset achievementsHeaderImage;
	public ImageAsset badgeImage;
	public ImageAsset overlayImage;
	public ImageAsset gemImage;
	public ImageAsset expandIconImage;
	public ImageAsset collapseIconImage;
	public int lastFrameTime;
	/**
	 * List height measured in the previous frame; if it changes, hasFocus is set so the scroller
	 * is re-initialised.
	 */
	public int lastListBottom;
	/**
	 * Holds whether screenHeight was less than screenHeight2 at the end of the last draw; the next
	 * frame compares it to detect a change.
	 */
	public boolean isVisible;
	/**
	 * Request flag; when set, the measuring pass restarts outlineRenderer and then clears it.
	 */
	public boolean hasFocus;
	/**
	 * Pixel offset added to the list top in the drawing pass; forced to 0 when the list fits the
	 * clip.
	 */
	public int scrollOffset2;
	/**
	 * Last scroll offset, used as the start position when the scroller restarts without an
	 * orientation change.
	 */
	public int hoverIndex;
	/**
	 * Scroll offset as a fraction of the scroll range in 14-bit fixed point, used to restore the
	 * position after the screenHeight/screenHeight2 relation flips.
	 */
	public int scrollRate;
	public int lastPanelHeight;
	/**
	 * Uptime in ms, truncated to int, when the open or close animation began.
	 */
	public int animStartTime2;
	public ImageAsset checkImage;
	/**
	 * Indexed by the short card ids held in the queues; every entry drawn must have a "desc"
	 * child.
	 */
	public final JsonNode[] cards = new JsonNode[1024];
	public final short[] pendingList = new short[64];
	public final short[] middleQueue = new short[64];
	/**
	 * Card ids for section 0; middleQueue feeds section 1 and lastQueue section 2, and only the
	 * first listSizes[i] entries are read.
	 */
	public final short[] firstQueue = new short[64];
	public final short[] lastQueue = new short[64];
	public final boolean[] sectionExpanded = new boolean[3];
	public final int[] listSizes = new int[3];
	/**
	 * Owns the scroll position of the list on axis 1; restarted and updated from the measuring
	 * pass.
	 */
	public final Scroller outlineRenderer;
	/**
	 * When true the zoom and fade run in reverse, and the flag clears itself once 400 ms have
	 * passed.
	 */
	public boolean closing2;
	public boolean exitPopupShown;
	public boolean closing3;
	public int cellsPerRow;

	/**
	 * Must be called every frame. requiredLeft is passed only to outlineRenderer.update,
	 * widthAmount is the base length for all per-mille sizes, and scale is a 14-bit fixed-point
	 * factor applied to sizes taken from the stroke image.
	 */
	public final void drawPanel(int requiredLeft, int widthAmount, int scale) {
		
		final StringBuffer sbText = new StringBuffer( 1024 );
		final GameApplet applet = GS60_Android_Main.applet;
		
		// normal modals
		int width, height;
		int x, y;
		// Aspect is the longer of the two screen values over the shorter, times 16384; for 1080 by
		// 1920 it is 29127, above 22937, so width becomes 96% of widthAmount.
		if (applet.screenHeight < applet.screenHeight2) {
			// wider popup on less elongated screens
			final int aspect = applet.screenHeight2 > applet.screenHeight
					? (applet.screenHeight2 << 14) / applet.screenHeight
					: (applet.screenHeight << 14) / applet.screenHeight2;
			width = (aspect <= 22937 ? 113 : 96) * widthAmount / 100;
			// try base height
			height = widthAmount * 1872 / 1000;
			final int maxHeight = (applet.screenHeight2 * 95) / 100;
			// Shrinks both sides by the same ratio: with widthAmount 1000 and screenHeight2 1800,
			// height 1872 exceeds 1710, so width 960 becomes 876 and height becomes 1710.
			if (height > maxHeight) {
				width = (width * maxHeight) / height;
				height = maxHeight;
			}
		} else {
			width = widthAmount * 1032 / 1000;
			// no bottom inset in either display mode
			height = (applet.screenHeight2 - (applet.display.fullscreen ? 0 : 0)) * 90 / 100;
		}
		// center popup on screen
		x = (applet.screenHeight - width) / 2;
		y = (applet.screenHeight2 - (applet.display.fullscreen ? 0 : 0) - height) / 2;

		// Each image is retried on every frame until its loaded flag is set, so a failed load does
		// not stop the rest of the draw.
		if (frameStrokeImage == null || !frameStrokeImage.loaded) {
			if (frameStrokeImage == null) frameStrokeImage = new ImageAsset();
			frameStrokeImage.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
		}
		if (frameFillImage == null || !frameFillImage.loaded) {
			if (frameFillImage == null) frameFillImage = new ImageAsset();
			frameFillImage.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
		}
		if (checkImage == null || !checkImage.loaded) {
			if (checkImage == null) checkImage = new ImageAsset();
			checkImage.loadImage("/m2_wallpaper_pattern_1.png");
		}

		if (bannerImage == null || !bannerImage.loaded) {
			if (bannerImage == null) bannerImage = new ImageAsset();
			bannerImage.loadImage("/m2_post_game_header_banner.png");
		}
		if (achievementsHeaderImage == null || !achievementsHeaderImage.loaded) {
			if (achievementsHeaderImage == null) achievementsHeaderImage = new ImageAsset();
			achievementsHeaderImage.loadImage("/m2_post_game_achievements_header.png");
		}
		
		// Both are cleared here; hintCount is set again only at the end of a full draw, so an
		// early return while closing leaves it at 0.
		applet.dialogId = 0;
		applet.hintCount = 0;

		// get time that modal was opened
		int animateTime = (int) SystemClock.uptimeMillis() - animStartTime2;
		// A negative elapsed time, such as a start stamp in the future after int truncation,
		// restarts the animation at 0.
		if (animateTime < 0)  {
			animStartTime2 = (int) SystemClock.uptimeMillis();
			animateTime = 0;
		}
		
		// compute background fade alpha
		int fadeAlpha = closing2 ? 0 : 192;
		// Linear ramp over 400 ms: at 100 ms alpha is 48, or 144 when closing.
		if (animateTime < 400)  {
			fadeAlpha = (animateTime * 192) / 400;
			if (closing2) fadeAlpha = 192 - fadeAlpha;
		}
		
		// darken background
		applet.renderer.alpha = fadeAlpha;
		applet.activeDeck = 0;
		// The returned flags are passed back straight after the backdrop quad, so only that quad
		// is drawn with flags 0.
		final int layoutFlags = applet.applyLayoutFlags( 0, false );
		applet.drawQuad( 0, 0, applet.screenHeight, applet.screenHeight2 );
		applet.applyLayoutFlags( layoutFlags, true );
		applet.renderer.alpha = 255;

		// compute zoom factor of 1.0 times 16384
		int zoom;
		if (closing2) {
			// closing
			if (animateTime >= 400) {
				closing2 = false;
				closing3 = false;
				return;
			}
			// Caps the frame delay at 16 while animating so the ease is drawn smoothly.
			if (16 < applet.frameDelay) applet.frameDelay = 16;
			zoom = GameApplet.easeSine(animateTime, 400, false);
		} else if (animateTime < 400) {
			if (16 < applet.frameDelay) applet.frameDelay = 16;
			zoom = GameApplet.easeSine(animateTime, 400, true);
		} else {
			zoom = 16384;
		}
		// Zooms about the panel centre; the matrix pushed here is removed by the popMatrix at the
		// end of the method.
		applet.renderer.transformAround(zoom, zoom
				, ((width / 2) + x) << 14
				, ((height / 2) + y) << 14
				, 0);
		applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 17504, 24);
		applet.renderer.registerHitArea( x, y, width, height, 0, 792);
		
		// Stroke thickness is 12/128 of the stroke image width times scale; a 128-pixel image at
		// scale 16384 gives 12, so the wallpaper clip sits 12 pixels inside the frame.
		final int outlineThickness = ((frameStrokeImage.width * 12  / 128) * scale) >> 14;
		
		applet.renderer.setScissor( x + outlineThickness, y + outlineThickness
				, width - (outlineThickness * 2), height - (outlineThickness * 2), 1);
		applet.activeDeck = 15518130;
		applet.drawQuad( x, y, width, height );
		
		// tile the wallpaper pattern
		applet.renderer.alpha = 255;
		// Scale that makes one pattern tile as wide as a fixed fraction of the panel, relative to
		// the pattern's own width.
		final int wallpaperScale = ((applet.screenHeight < applet.screenHeight2 
				? width * 10 / 65 : width / 9) << 14) / checkImage.width; 
		applet.renderer.transformAround(wallpaperScale
				, wallpaperScale
				, x << 14, y << 14, 0);
		
		// inverseScale is 2^28 / wallpaperScale, the reciprocal in 14-bit fixed point; with
		// wallpaperScale 8192 (0.5) and width 600, clippedWidth is 1200, which the scale maps back
		// to 600 screen pixels.
		final long inverseScale = (int) (268435456L / wallpaperScale);
		final int clippedWidth = (int) ((width << 14) * inverseScale >> 14) >> 14;
		final int clippedHeight = (int) ((height << 14) * inverseScale >> 14) >> 14;
		
		applet.renderer.drawClippedQuad( checkImage
			, x << 14, y << 14
			, (x + clippedWidth) << 14, y << 14
			, x << 14, (y + clippedHeight) << 14
			, (x + clippedWidth) << 14, (y + clippedHeight) << 14
			, 0, 0, clippedWidth << 14, clippedHeight << 14
			, 15057323);
		applet.renderer.popMatrix();
		
		applet.renderer.alpha = 255;
		applet.renderer.disableScissor();
		
		// Drawn after the scissor is disabled so the stroke and then the fill overlap the edges of
		// the wallpaper.
		applet.drawNinePatch(frameStrokeImage
				, x, y
				, width, height
				, frameStrokeImage.width, frameStrokeImage.height
				, frameStrokeImage.width / 3, frameStrokeImage.height / 3
				, 0
				, 1
				, 13913155
				, scale 
				);
			
		applet.drawNinePatch(frameFillImage
				, x, y
				, width, height
				, frameFillImage.width, frameFillImage.height
				, frameFillImage.width / 3, frameFillImage.height / 3
				, 0
				, 1
				, 12204336
				, scale 
				);
		
		if (badgeImage == null || !badgeImage.loaded) {
			if (badgeImage == null) badgeImage = new ImageAsset();
			badgeImage.loadImage("/m2_sticker_list_item_1.png");
		}
		if (overlayImage == null || !overlayImage.loaded) {
			if (overlayImage == null) overlayImage = new ImageAsset();
			overlayImage.loadImage("/m2_sticker_list_item_2.png");
		}
		if (gemImage == null || !gemImage.loaded) {
			if (gemImage == null) gemImage = new ImageAsset();
			gemImage.loadImage("/m2_sticker_list_header.png");
		}
				
		// Inset at the top and bottom of the panel that bounds the visible list area.
		final int headerHeight = ((frameStrokeImage.width * 22 / 128) * scale) >> 14;
		
		final int listWidth = (applet.screenHeight < applet.screenHeight2) ? ((width * 1011) / 1130)
				: ((width * 918) / 1032);
		
		// Card height keeps the badge image's aspect ratio at listWidth.
		final int itemHeight = (badgeImage.height * listWidth) / badgeImage.width;
		// Row pitch is 26% of listWidth; whenever itemHeight is larger, consecutive cards overlap.
		final int itemGap = (listWidth * 260) / 1000;
		final int headerFromTop = (listWidth * 95) / 1000;
		final int headerFromBottom = (listWidth * 9) / 1000;
		
		// inset item card from left
		final int INSET_LEFT = (width - listWidth) / 2;
		final int SCROLL_BAR_Y = (widthAmount * 87) / 1000;
		
		final int itemX = x + INSET_LEFT;
		final int itemY = y + SCROLL_BAR_Y;
		// visible list area
		final int clipBottom = height + y - headerHeight;
		// Sticker size is 228/328 of the card height.
		final int stickerScale = (itemHeight * 228) / 328;
		final int clipTop = headerHeight + y;
		final int clipHeight = clipBottom - clipTop;
		
		// number of cards shown per section; expanded sections show none
		final int[] INDEXES = new int[ 3 ];
		for (int i = 0; i <= 2; ++i) {
			INDEXES[i] = sectionExpanded[i] ? 0 : listSizes[i];
		}
		
		applet.renderer.setScissor( itemX, clipTop, listWidth, clipHeight, 1);
		
		// last section that has any stickers
		int splitGroup = 2;
		// Ends at -1 when every section is empty; then no card matches it and every hit area uses
		// itemGap.
		while (splitGroup >= 0 && listSizes[splitGroup] <= 0) {
			--splitGroup;
		}
		
		// Height of the title image at its drawn width with its aspect kept; it also sizes the
		// section heading text.
		final int RANK_HEADER_HEIGHT = (applet.screenHeight < applet.screenHeight2 ? 390 : 449)
				* widthAmount / 1000 * achievementsHeaderImage.height / achievementsHeaderImage.width;
		
		// pass 0 measures the list, pass 1 draws it
		for (int pass = 0; pass < 2; ++pass) {
			// Pass 0 measures from 0 so availableY becomes a height; pass 1 starts at the list top
			// plus the scroll offset.
			int availableY = pass == 0 ? 0 : (itemY + scrollOffset2);
			int lastId = -1;
			
			for (int groupIndex = 0; groupIndex < 3; ++groupIndex) {
				if (listSizes[groupIndex] == 0) {
					continue;
				}
				
				// limit space between sections
				if (lastId != -1) {
					availableY -= headerFromBottom;
				}
				
				// Only the drawing pass stops early, so measurement always covers every section.
				if (pass == 1 && availableY > clipBottom) break;
				int rowY = availableY + headerFromTop;
				
				// show header
				if (rowY > clipTop && pass == 1) {
					final int left = itemX << 14;
					final int top = availableY << 14;
					final int right = (itemX + listWidth) << 14;
					final int bottom = rowY << 14;
					applet.renderer.drawClippedQuad(gemImage
							, left, top, right, top, left, bottom, right, bottom
							, 0, 0, gemImage.getWidth() << 14, gemImage.getHeight() << 14
							, groupIndex == 0 ? 4170375 : groupIndex == 1 ? 3310449 : 488822);
					applet.renderer.registerHitArea(itemX, availableY, listWidth, headerFromTop, 0, 792);
					
					sbText.setLength( 0 );
					if (groupIndex == 1) {
						sbText.append( "Earned Again (" );
						sbText.append(listSizes[1]);
						sbText.append(")");
					} else if (groupIndex == 2) {
						sbText.append( "Progress Made (" );
						sbText.append(listSizes[2]);
						sbText.append(")");
					} else {
						sbText.append( "New Stickers (" );
						sbText.append(listSizes[0]);
						sbText.append(")");
					}
					
					// draw heading
					applet.drawBatch.setColor( 0, 16777215 );
					// Heading text box is 118% of the title image height.
					final int titleHeight = (RANK_HEADER_HEIGHT * 118) / 100;
					applet.drawFittedText(androidx.concurrent.futures.a_2.a(listWidth, 5, 100, itemX)
							, android.support.v4.media.q_2.d(headerFromTop, titleHeight, 2, availableY)
							, listWidth * 90 / 100
							, titleHeight
							, sbText.toString(), 1);
					
					ImageAsset rowExpanderImage;
					// The expand icon is shown while a section is marked expanded (its cards
					// hidden), the collapse icon otherwise.
					if (sectionExpanded[groupIndex]) {
						if (expandIconImage == null || !expandIconImage.isLoaded()) {
							if (expandIconImage == null) expandIconImage = new ImageAsset();
							expandIconImage.loadImage("/m__list_expand.png");
						}
						rowExpanderImage = expandIconImage;
					} else {
						if (collapseIconImage == null || !collapseIconImage.isLoaded()) {
							if (collapseIconImage == null) collapseIconImage = new ImageAsset();
							collapseIconImage.loadImage("/m__list_collapse.png");
						}
						rowExpanderImage = collapseIconImage;
					}
					
					// Toggle is 70% of the header height, padded equally above and below: header
					// 100 gives a 70-pixel square at x+45, y+15.
					final int skipEdge = headerFromTop * 7 / 10;
					final int listDisclosurePad = (headerFromTop - skipEdge) / 2;
					final int tileX1 = listDisclosurePad * 3 + itemX;
					final int tileY1 = listDisclosurePad + availableY;
					
					// header toggle button
					applet.drawTile(tileX1, tileY1, skipEdge, skipEdge
							, tileX1, tileY1, skipEdge, skipEdge
							, groupIndex + 55010, 50, listDisclosurePad
							, 0
							, applet.screenHeight, clipTop, clipHeight, 280);
					
					applet.renderer.drawClippedQuad( rowExpanderImage
							, tileX1 << 14, tileY1 << 14
							, (tileX1 + skipEdge) << 14, tileY1 << 14
							, tileX1 << 14, (tileY1 + skipEdge) << 14
							, (tileX1 + skipEdge) << 14, (tileY1 + skipEdge) << 14
							, 0, 0, rowExpanderImage.getWidth() << 14, rowExpanderImage.getHeight() << 14, 16777215);
					applet.renderer.popMatrix();
				}
				
				if (INDEXES[ groupIndex ] != 0) {
					int counter = 0;
					while (counter < INDEXES[ groupIndex ]) {
						final int itemBottom = rowY + itemHeight;
						// Rows wholly above the clip are skipped in both passes but still advance
						// rowY, so the measured height is unaffected.
						if (itemBottom < clipTop) {
							// above the visible area
							rowY += itemGap;
							counter++;
							continue;
						}
						if (pass == 1 && rowY > clipBottom) {
							// below the visible area
							break;
						}
						
						// Section 0 reads firstQueue, section 2 lastQueue, and section 1
						// middleQueue.
						final short card = groupIndex == 0 ? firstQueue[ counter ]
								: (groupIndex == 2 ? lastQueue[ counter ]
										: middleQueue[ counter ]);
						
						if (pass == 1) {
							// draw item base
							final ImageAsset itemImage = counter % 2 == 0 ? badgeImage : overlayImage;
							final int left = itemX << 14;
							final int top = rowY << 14;
							final int right = (itemX + listWidth) << 14;
							final int bottom = itemBottom << 14;
							applet.renderer.drawClippedQuad(itemImage
									, left, top, right, top, left, bottom, right, bottom
									, 0, 0, itemImage.getWidth() << 14, itemImage.getHeight() << 14
									, 16777215);
							
							final int hitId = card + 55201;
							// Each hit area covers only the uncovered pitch of its card; the final
							// card of the last non-empty section gets its full height because
							// nothing follows it.
							applet.renderer.registerHitArea(itemX, rowY, listWidth
									, groupIndex == splitGroup
											&& counter == INDEXES[ groupIndex ] - 1 ? itemHeight : itemGap
									, hitId, 792);
							
							final int stickerDrawX = androidx.concurrent.futures.a_2.a(listWidth, 169, 1000, itemX);
							final int stickerDrawY = androidx.concurrent.futures.a_2.a(listWidth, 136, 1000, rowY);
							
							loadSticker( groupIndex == 2, card, false );
							
							final int viewBottom = clipTop + clipHeight;
							drawSticker( card, true, false, stickerDrawX, stickerDrawY, stickerScale
									, hitId
									, clipTop, viewBottom, 1, false);
							
							// draw NEW tag
							if (groupIndex != 2) {
								drawSticker( card, true, false, stickerDrawX, stickerDrawY, stickerScale
										, 0
										, clipTop, viewBottom, 2, false);
								
								final int tagSize = (stickerScale * 126) / 290;
								final int halfSticker = stickerScale / 2;
								drawNewTag( card
										, androidx.concurrent.futures.a_2.a(tagSize, 7, 100, stickerDrawX + halfSticker)
										, androidx.concurrent.futures.a_2.a(tagSize, 10, 100, stickerDrawY - halfSticker)
										, stickerScale, 0, 0, 0, card % 4);
							}
							
							// dim cards still in progress
							if (groupIndex == 2) {
								// The card image is drawn again at alpha 115 over the sticker and
								// its base, dimming progress entries.
								applet.renderer.alpha = 115;
								applet.renderer.drawClippedQuad(itemImage
										, left, top, right, top, left, bottom, right, bottom
										, 0, 0, itemImage.getWidth() << 14, itemImage.getHeight() << 14
										, 16777215);
								applet.renderer.alpha = 255;
							}
							
							// Description sizes are fractions of listWidth in 1028ths.
							final int DESC_WIDTH = (listWidth * 596) / 1028;
							int descSize = (listWidth * 48) / 1028;
							final int MAX_DESC_HEIGHT = (listWidth * 130) / 1028;
							final int descX = androidx.concurrent.futures.a_2.a(listWidth, 652, 1000, itemX);
							final int descY = androidx.concurrent.futures.a_2.a(listWidth, 107, 1000, rowY);
							
							applet.drawBatch.setColor( 0, 5269395 );
							
							sbText.setLength( 0 );
							sbText.append( cards[ card ].getChild( "desc" ).getText() );
							
							// shrink the text until it fits
							while (true) {
								// First call only measures (false); the text is drawn once it
								// fits, centred vertically on descY.
								final int textHeight = applet.drawScaledText( false
										, sbText.toString(), descX, descY
										, DESC_WIDTH, applet.screenHeight2
										, 0
										, applet.getLayoutGap() >> 1 
										, 1 
										, descSize );
								if (textHeight <= MAX_DESC_HEIGHT) {
									applet.drawScaledText( true
											, sbText.toString(), descX, descY - (textHeight / 2)
											, DESC_WIDTH, applet.screenHeight2
											, 0
											, applet.getLayoutGap() >> 1 
											, 1 
											, descSize );
									
									final int BAR_WIDTH = (listWidth * 466) / 1028;
									final int BAR_HEIGHT = (listWidth * 44) / 1028;
									drawFillBar(descX - (BAR_WIDTH / 2)
											, androidx.concurrent.futures.a_2.a(listWidth, 189, 1000, rowY) - (BAR_HEIGHT / 2)
											, BAR_WIDTH, BAR_HEIGHT
											, card
											, groupIndex != 2 ? 16773765 : 9206124
											, groupIndex != 2 ? 16114808 : 9551242
											, groupIndex != 2 ? 0 : 16777215
											, clipTop
											, clipHeight
											, -1
											, groupIndex == 2);
									
									// Re-applies the list clip before the next card is drawn.
									applet.renderer.setScissor( itemX, clipTop, listWidth
											, clipHeight, 1);
									break;
								}
								// Each retry shrinks the size by 20%: 48, 38, 30, 24.
								descSize = descSize * 8 / 10;
							}
						}
						rowY += itemGap;
						counter++;
					}
					// Marks that a section has been laid out so the next one is pulled up by
					// headerFromBottom; availableY resumes one pitch past the last card.
					lastId = groupIndex;
					availableY = rowY;
					continue;
				}
				
				// collapsed or empty section: show the top edge of a card under the header
				if (pass == 1) {
					// Clip starts at the header's bottom edge so only the strip below it shows.
					final int clip1 = rowY > clipTop ? rowY : clipTop;
					applet.renderer.setScissor( itemX, clip1, listWidth
							, clipTop + clipHeight - clip1, 1);
					
					// The card top is placed 262/330 of a card height above rowY; with itemHeight
					// 330 only 68 pixels show below the header.
					final int cardY = rowY - itemHeight * 262 / 330;
					final int left = itemX << 14;
					final int top = cardY << 14;
					final int right = (itemX + listWidth) << 14;
					final int bottom = (cardY + itemHeight) << 14;
					applet.renderer.drawClippedQuad(badgeImage
							, left, top, right, top, left, bottom, right, bottom
							, 0, 0, badgeImage.getWidth() << 14, badgeImage.getHeight() << 14
							, 16777215);
					
					applet.renderer.setScissor( itemX, clipTop, listWidth
							, clipHeight, 1);
				}
				availableY = androidx.concurrent.futures.a_2.a(headerFromTop, 5, 100, rowY);
			}
			
			if (pass == 0) {
				// The last card advanced rowY by itemGap but occupies itemHeight, so the
				// difference is added back.
				final int listHeight = availableY + itemHeight - itemGap;
				
				if (lastListBottom != listHeight) {
					hasFocus = true;
				}
				
				// orientation changed since last frame
				final boolean restrict = isVisible != applet.screenHeight < applet.screenHeight2;
				lastListBottom = listHeight;
				
				// Negative when the list overflows the clip: listHeight 1500 and clipHeight 1000
				// give -500.
				final int maxScroll = -(listHeight - clipHeight);
				if (maxScroll < 0) {
					if (hasFocus || restrict) {
						if (restrict) {
							// keep the relative scroll position
							scrollOffset2 = (int) ((long) scrollRate * ((-maxScroll) << 14) >> 14) >> 14;
						} else {
							scrollOffset2 = hoverIndex;
						}
						
						hasFocus = false;
						// Restarts the scroller with the clip bounds and the list length on axis
						// 1, starting at the current offset.
						outlineRenderer.start( 72 );
						outlineRenderer.setBounds( itemX, clipTop, listWidth
								, clipHeight );
						outlineRenderer.placeAxis( 1, listHeight, -scrollOffset2); 
					}
					outlineRenderer.update(requiredLeft);
					// The scroller runs on every frame while the list overflows, and its position
					// is read back negated as the new offset.
					final int position = -outlineRenderer.getPosition(1);
					scrollOffset2 = position;
					// Offset 250 over range 500 stores 8192.
					scrollRate = (position << 14) / ( - maxScroll);
					hoverIndex = position;
				} else {
					// reset scroll offset
					scrollOffset2 = 0;
					hoverIndex = 0;
					scrollRate = 0;
				}
			}
		}
		
		applet.renderer.disableScissor();

		// header banner
		final int bannerWidthOriginal = bannerImage.getWidth();
		final int bannerHeightOriginal = bannerImage.getHeight();
		final int bannerWidth = (applet.screenHeight < applet.screenHeight2
				? 565 : 547) * widthAmount / 1000;
		final int bannerHeight = (applet.screenHeight < applet.screenHeight2
				? 117 : 135) * widthAmount / 1000;
		final int bannerX = android.support.v4.media.q_2.d(width, bannerWidth, 2, x);
		final int bannerCenterY = y + ((frameStrokeImage.getWidth() * 8 / 128) * scale >> 14);
		final int halfBannerHeight = bannerHeight / 2;
		final int bannerY = bannerCenterY - halfBannerHeight;
		
		// The nine-patch scale is the banner height over the image height, so the corners scale
		// with the drawn height.
		applet.drawNinePatch(bannerImage
				, bannerX, bannerY
				, bannerWidth, bannerHeight
				, bannerWidthOriginal, bannerHeightOriginal
				, bannerWidthOriginal / 3, bannerHeightOriginal / 3
				, 0 
				, 1
				, 16777215
				, (bannerHeight << 14) / bannerHeightOriginal
				);

		// header title
		final int achievementsWidth = achievementsHeaderImage.getWidth();
		final int achievementsHeight = achievementsHeaderImage.getHeight();
		final int achievementsDrawWidth = (applet.screenHeight >= applet.screenHeight2 ? 449 : 390)
				* widthAmount / 1000;
		final int achievementX = android.support.v4.media.q_2.d(width, achievementsDrawWidth, 2, x);
		// The title is centred vertically inside the banner.
		final int achievementY = bannerY + halfBannerHeight - (RANK_HEADER_HEIGHT / 2);
		applet.renderer.drawClippedQuad( achievementsHeaderImage
				, achievementX << 14, achievementY << 14
				, (achievementX + achievementsDrawWidth) << 14, achievementY << 14
				, achievementX << 14, (achievementY + RANK_HEADER_HEIGHT) << 14
				, (achievementX + achievementsDrawWidth) << 14, (achievementY + RANK_HEADER_HEIGHT) << 14
				, 0, 0, achievementsWidth << 14, achievementsHeight << 14, 16777215
				);
		
		// draw X
		if (closeIcon == null || !closeIcon.isLoaded()) {
			if (closeIcon == null) closeIcon = new ImageAsset();
			closeIcon.loadImage("/m2_x2.png");
		}
		
		final int width2 = (applet.screenHeight < applet.screenHeight2 ? 130 : 140) 
				* widthAmount / 1000;
		
		final int padding2 = ((frameStrokeImage.getWidth() * 15  / 128) * scale) >> 14;
		final int padding2b = ((frameStrokeImage.getWidth() * 12  / 128) * scale) >> 14;
		
		final int halfWidth2 = width2 / 2;
		// The button centre sits padding2 in from the right edge and padding2b below the top, so
		// it straddles the frame corner.
		final int x2 = x + width - padding2 - halfWidth2;
		final int y2 = y + padding2b - halfWidth2;
		applet.addTouchArea(x2, y2
				, width2, width2
				, x2, y2
				, width2, width2
				, 17504, 50
				, 0
				);
		applet.renderer.drawClippedQuad( closeIcon
			, x2 << 14, y2 << 14
			, (x2 + width2) << 14, y2 << 14 
			, x2 << 14, (y2 + width2) << 14
			, (x2 + width2) << 14, (y2 + width2) << 14
			, 0, 0, closeIcon.getWidth() << 14, closeIcon.getHeight() << 14, 16777215);
		applet.renderer.popMatrix();
		
		// Set only on a completed draw, to the same value used for the backdrop hit area and the
		// close button.
		applet.hintCount = 17504;
		applet.renderer.popMatrix();
		
		// Stored for the next frame's orientation comparison.
		isVisible = applet.screenHeight < applet.screenHeight2;
	}
}
