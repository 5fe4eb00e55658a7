/*
 * Shows the "Stickers Earned" popup window and fetches sticker files in the background.
 * buildLoadOrder fills queueIds/queueTypes from three per-level queues. loadStickers2 walks
 * sticker indices from lastIndex to activeIndex and starts at most four downloads at once,
 * tracking them in pendingDownloads and the cellIndices bit set. drawWindow runs every frame: it
 * fades and scales the window in or out over 400 ms, lazily loads its images, draws a scrollable
 * grid of earned stickers and keeps the scroll position as a fraction in scrollRate. The bit
 * arrays pack one flag per sticker id, 32 per int, so 32 ints cover the 1024 cards.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class BonusPanel extends BaseScreen {

   public ImageAsset cardBackSprite;
   public ImageAsset fillBarFront;
   public boolean isActive;
   public ImageAsset closeIcon;
   public boolean closed;
   public int scale;
   public int originX;
   public int patternSize;
   public boolean dismissed;
   public boolean fullyRefreshed;
   public int lastIndex;
   public boolean autoPlay;
   public int doneCount;
   public int lastAwardedId;
   public boolean hasFocus;
   public int scrollOffset2;
   public int scrollRate;
   public ImageAsset cursorImage;
   public ImageAsset bgImage;
   public ImageAsset outsideFillColor;
   public int viewMode;
   public ImageAsset outsideStrokeColor;
   public int animStartTime2;
   public int lineCount;
   public ImageAsset checkImage;
   public ImageAsset cornerImage;
   public ImageAsset innerFrame;
   public ImageAsset arrowSprite;
   public ImageAsset cellStroke;
   public ImageAsset wallpaperPattern2;
   /**
    * Sticker data indexed by sticker id; drawWindow only touches ids in 0..1023, which matches
    * this length.
    */
   public final JsonNode[] cards = new JsonNode[1024];
   public final int[] awarded = new int[32];
   /**
    * One bit per sticker index (index / 32 picks the int, index % 32 the bit); loadStickers2 only
    * requests indices whose bit is set here.
    */
   public final int[] hasImgBits = new int[32];
   /**
    * drawWindow sets a sticker's bit here whenever that sticker falls inside the visible part of
    * the grid.
    */
   public final int[] shownBits = new int[32];
   /**
    * Bit set marking indices that loadStickers2 has already requested; a set bit stops a second
    * request for the same index.
    */
   public final int[] cellIndices = new int[32];
   /**
    * Together with firstQueue and lastQueue, these are the per-level source queues read by
    * buildLoadOrder: level 0 reads firstQueue, level 1 reads this array and level 2 reads
    * lastQueue, each up to listSizes[level] entries.
    */
   public final short[] levelColStarts = new short[64];
   public final short[] firstQueue = new short[64];
   public final short[] lastQueue = new short[64];
   public final int[] listSizes = new int[3];
   /**
    * Output of buildLoadOrder: card ids and the level each came from, with lineCount entries used;
    * 192 is room for all three 64-entry queues.
    */
   public final int[] queueIds = new int[192];
   public final byte[] queueTypes = new byte[192];
   /**
    * Per-sticker value compared with the server version in loadStickers2; a download starts only
    * when the server version is greater, or when the sticker's animation file is absent.
    */
   public final short[] needsDownload = new short[1024];
   public final Scroller outlineRenderer;
   public boolean isBusy;
   public int focusState;
   public boolean noNetwork;
   public boolean busy;
   public boolean failed;
   public boolean closing2;
   public int pendingDownloads;
   public int cardDealCount;
   public int activeIndex;
   public boolean closing3;
   public int focusIndex;
   public boolean needsRedraw;
   public int viewPeek;
   public JsonNode imgVersions;
   public AnimationState activeRequest;

   /**
    * Builds the load order in up to five passes. Pass 0 takes one entry from each level, passes 1
    * to 3 top up from one level each until lineCount reaches boundaryLevel, and pass 4 drains
    * everything left. Stops after any pass once lineCount reaches maxCount. Example with
    * boundaryLevel 3 and listSizes {5,2,0}: pass 0 adds one level-0 entry and one level-1 entry,
    * and pass 1 adds one more level-0 entry, giving 3.
    */
   public final void buildLoadOrder(int maxCount) {
      GameApplet app = GS60_Android_Main.applet;
      // Three leading slots when screenHeight is less than screenHeight2, four otherwise; this
      // also bounds the sort at the end.
      int boundaryLevel = app.screenHeight < app.screenHeight2?3:4;
      this.lineCount = 0;
      // Per-level read cursors, so each pass continues where the previous one stopped and no entry
      // is added twice.
      int[] sCounts = new int[]{0, 0, 0};
      boolean addedLevel2 = false;

      for(int pass = 0; pass < 5; ++pass) {
         int startLevel;
         int endLevel;
         if(pass == 1) {
            startLevel = 0;
            endLevel = 0;
         } else if(pass == 2) {
            startLevel = 1;
            endLevel = 1;
         } else if(pass == 3) {
            // Level 2 gets its own pass only if pass 0 took nothing from it.
            if(addedLevel2) {
               continue;
            }

            startLevel = 2;
            endLevel = 2;
         } else {
            startLevel = 0;
            endLevel = 2;
         }

         for(int level = startLevel; level <= endLevel; ++level) {
            while(GS60_Android_Main.applet.audioPlayer.listSizes[level] > sCounts[level]) {
               short cardIdx;
               if(level == 0) {
                  cardIdx = GS60_Android_Main.applet.audioPlayer.firstQueue[sCounts[level]];
               } else if(level == 2) {
                  cardIdx = GS60_Android_Main.applet.audioPlayer.lastQueue[sCounts[level]];
               } else {
                  cardIdx = GS60_Android_Main.applet.audioPlayer.levelColStarts[sCounts[level]];
               }

               ++sCounts[level];
               GS60_Android_Main.applet.audioPlayer.cards[cardIdx].findChild("img");
               this.queueIds[this.lineCount] = cardIdx;
               ++this.lineCount;
               this.queueTypes[this.lineCount - 1] = (byte)level;
               if(level == 2) {
                  addedLevel2 = true;
               }

               // pass 0 takes one entry per level, pass 4 takes everything, the others fill up to the boundary
               if(pass != 4 && (this.lineCount >= boundaryLevel || pass == 0)) {
                  break;
               }
            }

            // Leaving the level loop too keeps passes 0 to 3 from adding entries past the boundary
            // from later levels; pass 4 ignores this.
            if(pass != 4 && this.lineCount >= boundaryLevel) {
               break;
            }
         }

         if(this.lineCount >= maxCount) {
            break;
         }
      }

      // Exchange sort of only the first min(boundaryLevel, maxCount) slots by level, ascending,
      // moving each id with its level; later slots keep insertion order. It is not stable, so
      // equal levels may change order.
      for(int i = 0; i < boundaryLevel - 1 && i < maxCount - 1; ++i) {
         for(int j = i + 1; j < boundaryLevel && j < maxCount; ++j) {
            if(this.queueTypes[i] > this.queueTypes[j]) {
               byte typeSwap = this.queueTypes[j];
               this.queueTypes[j] = this.queueTypes[i];
               this.queueTypes[i] = (byte)typeSwap;
               int cardSwap = this.queueIds[j];
               this.queueIds[j] = this.queueIds[i];
               this.queueIds[i] = cardSwap;
            }
         }
      }

   }

   /**
    * Clears the focused sticker and frees the effects of the active request, if there is one; safe
    * to call repeatedly.
    */
   public final void releaseRequest() {
      this.focusIndex = -1;
      if(this.activeRequest != null) {
         AnimationPlayer.releaseEffects(this.activeRequest);
         this.activeRequest = null;
      }

   }

   /**
    * Requires a network connection, a non-zero cardDealCount and both busy flags clear. lastIndex
    * is kept between calls, so each call resumes the sweep where the last one stopped. Once the
    * sweep is past activeIndex and nothing is pending, the load is finished.
    */
   public final void loadStickers2() {
      if(NetConnector.getNetworkType() != 0 && this.cardDealCount != 0 && !this.isBusy && !GS60_Android_Main.applet.busy2.get()) {
         // At most four requests in flight; when the limit is hit the loop stops without
         // advancing, and the next call retries the same index.
         while(this.lastIndex <= this.activeIndex && this.pendingDownloads < 4) {
            if(NetConnector.getNetworkType() != 0) {
               int version = (int)this.imgVersions.getChildAt(this.lastIndex).longValue;
               // A zero version, or a clear bit in hasImgBits, skips the index, and lastIndex
               // still advances.
               if(version != 0 && (this.hasImgBits[this.lastIndex / 32] >> this.lastIndex % 32 & 1) != 0) {
                  StringBuffer url = new StringBuffer('翿');
                  StringBuffer filename = new StringBuffer(1024);
                  url.setLength(0);
                  filename.setLength(0);
                  url.append(GS60_Android_Main.applet.getConfigString("CDN_Root_Stickers", "")).append("v1/").append(GS60_Android_Main.applet.userDisplayName).append("/");
                  filename.append("dl_stickers_");
                  // Zero-pads the index to four digits: 42 becomes "dl_stickers_0042.bin" and 5
                  // becomes "dl_stickers_0005.bin"; indices of 1000 and up get no padding.
                  if(this.lastIndex < 1000) {
                     filename.append("0");
                  }

                  if(this.lastIndex < 100) {
                     filename.append("0");
                  }

                  if(this.lastIndex < 10) {
                     filename.append("0");
                  }

                  filename.append(this.lastIndex);
                  filename.append(".bin");
                  url.append(filename.toString());
                  boolean alreadyLoading = (this.cellIndices[this.lastIndex / 32] >> this.lastIndex % 32 & 1) == 1;
                  if(!alreadyLoading && (version > this.needsDownload[this.lastIndex] || !stickerAnimExists(this.lastIndex))) {
                     NetRequest req = new NetRequest();
                     // Counted before the request starts; the count must come back down for the
                     // completion branch below to run.
                     ++this.pendingDownloads;
                     String urlStr = url.toString();
                     // Flag 32 is added only while autoPlay is false, and the completion branch
                     // sets autoPlay to true.
                     int flags = 1 | (this.autoPlay?0:32);
                     req.setUrl(flags, urlStr);
                     String fileStr = filename.toString();
                     // Packs the index into the high 16 bits and the low 16 bits of the version
                     // into the low half, e.g. index 3, version 7 gives 0x30007.
                     int imgIndex = this.lastIndex << 16 | version & '\uffff';
                     req.getFileAsync(20, imgIndex, fileStr);
                     // Marked after the request is issued, so a later sweep will not request this
                     // index again while the bit stays set.
                     this.cellIndices[this.lastIndex / 32] |= 1 << this.lastIndex % 32;
                  }
               }
            }

            ++this.lastIndex;
         }

         // This check is reached only when the guard above passes, so completion is seen only on a
         // call that itself could have downloaded.
         if(this.lastIndex > this.activeIndex && this.pendingDownloads == 0) {
            this.busy = false;
            this.autoPlay = true;
            AssetChecker.clear();
            // Recount and award reset run only while this screen is the current one.
            if(GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.audioPlayer) {
               this.recountStickers();
               this.dismissed = true;
               this.fullyRefreshed = false;
               this.clearAwards();
            }
         }

      } else {
         // The guard failed. With a connection the failure comes from cardDealCount or a busy flag
         // and is recorded as failed; with no connection, noNetwork is set instead. Either way
         // busy is cleared.
         if(NetConnector.getNetworkType() != 0) {
            this.failed = true;
         } else {
            this.noNetwork = true;
         }

         this.busy = false;
      }
   }

   /**
    * Draws one frame of the popup. Order matters: background dim, outer frame, tiled pattern,
    * close button, then the scrolled sticker grid under a scissor, then the inner frame and footer
    * on top of the grid, then the button and scroll bar. When closing2 is set and 400 ms have
    * passed, it hides the popup and returns early.
    */
   public final void drawWindow(int time) {
      GameApplet app = GS60_Android_Main.applet;
      // When screenHeight is less than screenHeight2, the layout scale is multiplied by
      // 24576/16384 = 1.5, e.g. 16384 becomes 24576.
      int baseScale = app.screenHeight < app.screenHeight2?(int)((long)this.scale * 24576L >> 14):this.scale;
      app.hintCount = 0;
      app.dialogId = 0;
      int windowAlpha = 192;
      // Milliseconds since the open or close animation began. A negative value, e.g. from the int
      // truncation of the clock, restarts the animation at 0.
      int elapsed = (int)SystemClock.uptimeMillis() - this.animStartTime2;
      if(elapsed < 0) {
         this.animStartTime2 = (int)SystemClock.uptimeMillis();
         elapsed = 0;
      }

      // The dim alpha ramps linearly over 400 ms: 0 to 192 when opening, 192 to 0 when closing. At
      // 100 ms it is 48 when opening and 144 when closing.
      if(this.closing2) {
         if(elapsed < 400) {
            windowAlpha = 192 - 192 * elapsed / 400;
         } else {
            windowAlpha = 0;
         }
      } else if(elapsed < 400) {
         windowAlpha = 192 * elapsed / 400;
      }

      GS60_Android_Main.applet.renderer.alpha = windowAlpha;
      GS60_Android_Main.applet.activeDeck = 0;
      // Layout flags are reset for the full-screen dim quad and restored straight after, so the
      // rest of the frame uses the caller's flags.
      int layoutFlags = GS60_Android_Main.applet.applyLayoutFlags(0, false);
      GS60_Android_Main.applet.drawQuad(0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenHeight2);
      GS60_Android_Main.applet.applyLayoutFlags(layoutFlags, true);
      app = GS60_Android_Main.applet;
      app.renderer.alpha = 255;
      int screenW = app.screenHeight;
      int screenH = app.screenHeight2;
      // long side over short side, 16.14 fixed point
      int aspect = screenH > screenW?(screenH << 14) / screenW:(screenW << 14) / screenH;
      int windowW;
      if(screenW > screenH) {
         windowW = screenH * 565 / 640;
      } else if(aspect <= 22937) {
         windowW = screenW * 101 / 150;
      } else {
         windowW = screenW * 101 / 113;
      }

      // When screenHeight is not greater than screenHeight2, a side margin of 300/1024 or 300/1136
      // of the width is kept free; otherwise the whole width is allowed.
      int maxWindowW = screenW - (screenH > screenW?0:(aspect <= 22937?screenW * 300 / 1024:screenW * 300 / 1136));
      int panelHeight = app.panelHeight;
      int margin = app.margin;
      int maxWindowH = gi.w(screenH - panelHeight, margin, 96, 100);
      if(windowW > maxWindowW) {
         windowW = maxWindowW;
      }

      int windowH;
      if(screenW > screenH) {
         windowH = windowW * 1000 / 1180;
      } else {
         windowH = windowW * 166 / 101;
      }

      if(windowH > maxWindowH) {
         windowH = maxWindowH;
      }

      int windowX = android.support.v4.media.q_2.d(this.originX, windowW, 2, 0);
      int windowY = (screenH - windowH + panelHeight + margin) / 2;
      // Each image below is created on first use and reloaded every frame until its loaded flag is
      // set, so the frame can be drawn before all loads finish.
      if(this.innerFrame == null || !this.innerFrame.loaded) {
         if(this.innerFrame == null) {
            this.innerFrame = new ImageAsset();
         }

         this.innerFrame.loadImage("/m2_window_sticker_inner_frame.png");
      }

      if(this.arrowSprite == null || !this.arrowSprite.loaded) {
         if(this.arrowSprite == null) {
            this.arrowSprite = new ImageAsset();
         }

         this.arrowSprite.loadImage("/m2_window_sticker_inner_frame_bottom_thick.png");
      }

      if(this.cellStroke == null || !this.cellStroke.loaded) {
         if(this.cellStroke == null) {
            this.cellStroke = new ImageAsset();
         }

         this.cellStroke.loadImage("/m2_sticker_cell_stroke.png");
      }

      if(this.wallpaperPattern2 == null || !this.wallpaperPattern2.loaded) {
         if(this.wallpaperPattern2 == null) {
            this.wallpaperPattern2 = new ImageAsset();
         }

         this.wallpaperPattern2.loadImage("/m2_wallpaper_pattern_2.png");
      }

      if(cardBackSprite == null || !cardBackSprite.loaded) {
         if(cardBackSprite == null) {
            cardBackSprite = new ImageAsset();
         }

         cardBackSprite.loadImage("/m2_sticker_fillbar_small.png");
      }

      if(fillBarFront == null || !fillBarFront.loaded) {
         if(fillBarFront == null) {
            fillBarFront = new ImageAsset();
         }

         fillBarFront.loadImage("/m2_sticker_fillbar_small_fill.png");
      }

      if(this.cursorImage == null || !this.cursorImage.loaded) {
         if(this.cursorImage == null) {
            this.cursorImage = new ImageAsset();
         }

         this.cursorImage.loadImage("/m2_window_inside_fill_color.png");
      }

      if(bgImage == null || !bgImage.loaded) {
         if(bgImage == null) {
            bgImage = new ImageAsset();
         }

         bgImage.loadImage("/m2_window_inside_stroke_color.png");
      }

      if(this.outsideFillColor == null || !this.outsideFillColor.loaded) {
         if(this.outsideFillColor == null) {
            this.outsideFillColor = new ImageAsset();
         }

         this.outsideFillColor.loadImage("/m2_window_outside_fill_color.png");
      }

      if(outsideStrokeColor == null || !outsideStrokeColor.loaded) {
         if(outsideStrokeColor == null) {
            outsideStrokeColor = new ImageAsset();
         }

         outsideStrokeColor.loadImage("/m2_window_outside_stroke_color.png");
      }

      if(this.checkImage == null || !this.checkImage.loaded) {
         if(this.checkImage == null) {
            this.checkImage = new ImageAsset();
         }

         this.checkImage.loadImage("/m2_wallpaper_pattern_1.png");
      }

      int windowScale;
      if(this.closing2) {
         if(elapsed >= 400) {
            this.closing2 = false;
            GS60_Android_Main.applet.stickerPopup.visible = false;
            // Returns before the window transform and any drawing, so the frame after the close
            // animation shows nothing of the window.
            return;
         }

         // Caps the frame delay at 16 ms while animating so the 400 ms ease runs smoothly.
         if(16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
         }

         windowScale = GameApplet.easeSine(elapsed, 400, false);
      } else if(elapsed < 400) {
         if(16 < GS60_Android_Main.applet.frameDelay) {
            GS60_Android_Main.applet.frameDelay = 16;
         }

         windowScale = GameApplet.easeSine(elapsed, 400, true);
      } else {
         // 16384 is a scale of 1.0 in the 14-bit fixed-point format the renderer uses.
         windowScale = 16384;
      }

      // Scales about the window centre, shifted into 14-bit fixed point, so the window grows from
      // and shrinks to its middle.
      GS60_Android_Main.applet.renderer.transformAround(windowScale, windowScale, windowX + windowW / 2 << 14, windowY + windowH / 2 << 14, 0);
      int frameW = this.outsideFillColor.width;
      int frameH = this.outsideFillColor.height;
      GS60_Android_Main.applet.drawNinePatch(this.outsideFillColor, windowX, windowY, windowW, windowH, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 14019046, baseScale);
      frameW = outsideStrokeColor.width;
      frameH = outsideStrokeColor.height;
      GS60_Android_Main.applet.drawNinePatch(outsideStrokeColor, windowX, windowY, windowW, windowH, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16577767, baseScale);
      app = GS60_Android_Main.applet;
      // The whole screen is registered under 17504 and the window rectangle under 0; 17504 is also
      // the close button's id and the dialogId set below.
      app.renderer.registerHitArea(0, 0, app.screenHeight, app.screenHeight2, 17504, 24);
      GS60_Android_Main.applet.renderer.registerHitArea(windowX, windowY, windowW, windowH, 0, 24);
      // border width in 16.14 fixed point, scaled by the layout scale and the open animation
      long borderFixed = outsideStrokeColor.width * 9 / 90 << 14;
      long scaleFixed = baseScale;
      // Border is 9/90 of the stroke image width, scaled by baseScale, cut to whole pixels, then
      // scaled by the animation. Example: width 90 and both scales 16384 give a border of 9.
      int border = (int)((long)((int)(borderFixed * scaleFixed >> 14) >> 14 << 14) * windowScale >> 14) >> 14;
      Renderer renderer = GS60_Android_Main.applet.renderer;
      int innerY = windowY + border;
      renderer.setScissor(windowX + border, innerY, windowW - border * 2, windowH - border * 2, 1);
      int patternW = this.checkImage.width;
      int patternH = this.checkImage.height;
      // The wallpaper pattern is tiled at alpha 26 inside the border only, enforced by the scissor
      // set above; each tile is patternSize * 90 / 1147 pixels square.
      GS60_Android_Main.applet.renderer.alpha = 26;
      int windowBottom = windowY + windowH;

      for(int tileY = windowY; tileY < windowBottom; tileY = androidx.concurrent.futures.a_2.a(this.patternSize, 90, 1147, tileY)) {
         for(int tileX = windowX; tileX < windowX + windowW; tileX = androidx.concurrent.futures.a_2.a(this.patternSize, 90, 1147, tileX)) {
            Renderer tileRenderer = GS60_Android_Main.applet.renderer;
            int left = tileX << 14;
            int top = tileY << 14;
            int tileSize = this.patternSize * 90 / 1147;
            int right = tileSize + tileX << 14;
            int bottom = tileSize + tileY << 14;
            tileRenderer.drawClippedQuad(this.checkImage, left, top, right, top, left, bottom, right, bottom, 0, 0, patternW << 14, patternH << 14, 7116174);
         }
      }

      renderer = GS60_Android_Main.applet.renderer;
      renderer.alpha = 255;
      renderer.disableScissor();
      if(this.closeIcon == null || !this.closeIcon.loaded) {
         if(this.closeIcon == null) {
            this.closeIcon = new ImageAsset();
         }

         this.closeIcon.loadImage("/m2_x2.png");
      }

      app = GS60_Android_Main.applet;
      // Close button size scales with window width: 120 or 90 per 985, e.g. 120 * 965 / 985 = 117.
      int closeSize = (app.screenHeight < app.screenHeight2?120:90) * windowW / 985;
      int closeX = gi.b(closeSize, 6, 10, windowX + windowW - border);
      int closeY = gi.b(closeSize, 4, 10, innerY);
      app.drawSpriteFull(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 17504, 50, 0);
      ImageAsset icon = this.closeIcon;
      int closeLeft = closeX << 14;
      int closeTop = closeY << 14;
      int closeRight = closeX + closeSize << 14;
      int closeBottom = closeY + closeSize << 14;
      GS60_Android_Main.applet.renderer.drawClippedQuad(icon, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, icon.width << 14, icon.height << 14, 16777215);
      GS60_Android_Main.applet.renderer.popMatrix();
      app = GS60_Android_Main.applet;
      app.dialogId = 17504;
      int innerW = windowW * 1104 / 1180;
      boolean portrait = app.screenHeight < app.screenHeight2;
      int innerH = portrait?windowH * 760 / 1000:windowH * 687 / 1000;
      // In the branch where screenHeight is less than screenHeight2, the footer is 109/1000 of the
      // window height; otherwise it follows the bottom image height scaled by baseScale.
      int footerH = portrait?windowH * 109 / 1000:(int)((this.arrowSprite.height << 14) * scaleFixed >> 14) >> 14;
      int innerInset = (windowW - innerW) / 2;
      int innerX = windowX + innerInset;
      // The inner frame is anchored to the window bottom: footer and one inset sit below it.
      // Example with windowW 965, windowH 1586 in the portrait branch: innerW 902, innerH 1205,
      // footerH 172, inset 31, so innerTop = windowY + 178.
      int innerTop = windowBottom - innerH - footerH - innerInset;
      int frameWidth = this.innerFrame.width;
      int padLeft = (int)((frameWidth * 10 / 90 << 14) * scaleFixed >> 14) >> 14;
      int padRight = (int)((frameWidth * 21 / 90 << 14) * scaleFixed >> 14) >> 14;
      int padTop = (int)((this.innerFrame.height * 10 / 90 << 14) * scaleFixed >> 14) >> 14;
      int padBottom = (int)((this.arrowSprite.height * 8 / 73 << 14) * scaleFixed >> 14) >> 14;
      int titleH = (portrait?118:98) * windowW / 985;
      app.textStyle.setColor(0, 4875359);
      GS60_Android_Main.applet.drawTextBox(windowX, androidx.concurrent.futures.a_2.a(border, 7, 10, (windowY + innerTop - titleH) / 2), windowW, titleH, "Stickers Earned", 1);
      int listX = innerX + padLeft;
      int listY = innerTop + padTop;
      int listW = innerW - padLeft - padRight;
      app = GS60_Android_Main.applet;
      // Three grid columns when screenHeight is greater than screenHeight2, two otherwise; cells
      // are square and stickers fill 290/343 of a cell.
      int columns = app.screenHeight > app.screenHeight2?3:2;
      int cellSize = listW / columns;
      int footerY = innerTop + innerH;
      int listBottom = footerY + padBottom;
      int stickerSize = cellSize * 290 / 343;
      int listH = listBottom - listY;
      // Rows are (count - 1) / columns + 1. With zero stickers Java's truncation gives one row,
      // not zero.
      int contentH = ((app.stickerPopup.earnedCount - 1) / columns + 1) * cellSize + padTop;
      if(contentH <= listH) {
         // Content that fits is padded to 110% of the list height, so scrollRange stays negative
         // and the list still scrolls a little.
         contentH = listH * 110 / 100;
      }

      int scrollRange = -(contentH - listH);
      int scrollBarW = innerW * 20 / 1098;
      this.scrollOffset2 = 0;
      int thumbH;
      int thumbPos;
      if(scrollRange < 0) {
         // Thumb length is listH squared over the content height; e.g. listH 1000 and contentH
         // 2500 give 400.
         thumbH = listH * listH / (listH - scrollRange);
         Scroller scroller = this.outlineRenderer;
         // hasFocus acts as a one-shot restore: the saved fraction in scrollRate becomes a pixel
         // offset and the scroller restarts there, so the position survives a change in layout
         // size.
         if(this.hasFocus) {
            this.scrollOffset2 = (int)((long)this.scrollRate * (long)(-scrollRange << 14) >> 14) >> 14;
            this.hasFocus = false;
            scroller.start(72);
            scroller.setBounds(listX, listY, listW, listH);
            scroller.placeAxis(1, contentH, -this.scrollOffset2);
         }

         scroller.update(time);
         int offset = -scroller.getPosition(1);
         this.scrollOffset2 = offset;
         // Stores the offset as a 14-bit fraction of the range. Offset 750 over range 1500 gives
         // 8192, which the restore above turns back into 750.
         this.scrollRate = (offset << 14) / -scrollRange;
         thumbPos = gi.w(listH, thumbH, offset, scrollRange);
      } else {
         this.scrollOffset2 = 0;
         thumbH = 0;
         thumbPos = 0;
      }

      GS60_Android_Main.applet.renderer.setScissor(listX, listY, listW, listH, 1);

      // pass 0 draws the cells and all stickers, pass 1 draws the owned stickers again on top
      int pass = 0;
      // Walks cells from index 0 past earnedCount, so empty cells still get backgrounds. Each pass
      // ends once a cell's top is more than one cell below the list bottom; cells ending more than
      // one cell above the list top are skipped.
      while(pass < 2) {
         int index = 0;
         while(true) {
            app = GS60_Android_Main.applet;
            ResultsPanel popup = app.stickerPopup;
            short stickerId = index < popup.earnedCount?popup.stickerIds[index]:-1;
            int rowColumns = app.screenHeight > app.screenHeight2?3:2;
            int row = index / rowColumns;
            int column = index % rowColumns;
            int cellX = column * cellSize + listX;
            int cellY = this.scrollOffset2 + (row * cellSize + listY);
            if(cellY > listBottom + cellSize) {
               ++pass;
               break;
            }

            int cellBottom = cellY + cellSize;
            if(cellBottom < listY - cellSize) {
               ++index;
               continue;
            }

            if(pass == 0) {
               app.renderer.setScissor(listX, listY, listW, listH, 1);
               // Alternates two backgrounds by row and column parity, giving a checkerboard.
               this.drawTiledBackground(cellX, cellY, cellSize, row % 2 != column % 2?13757412:11851469);
            }

            GS60_Android_Main.applet.renderer.setScissor(listX, listY, listW, listH, 1);
            // Only real sticker ids within the cards array are drawn; empty cells carry -1.
            if(stickerId >= 0 && stickerId < 1024) {
               int visibleTop = cellY > listY?cellY:listY;
               // The hit area covers only the on-screen part of the cell, so rows scrolled partly
               // out are tappable only where visible.
               int visibleH = cellBottom < listBottom?cellBottom - visibleTop:listBottom - visibleTop;
               this.cards[stickerId].findChild("img");
               if(pass == 0) {
                  int hitId = stickerId + 55201;
                  GS60_Android_Main.applet.renderer.registerHitArea(cellX, visibleTop, cellSize, visibleH, hitId, 24);
                  this.loadSticker(false, stickerId, false);
                  int half = cellSize / 2;
                  this.drawSticker(stickerId, false, false, cellX + half, cellY + half, stickerSize, hitId, visibleTop, visibleTop + visibleH, 1, this.focusIndex >= 0);
               } else if(this.isOwned(stickerId)) {
                  int half = cellSize / 2;
                  this.drawSticker(stickerId, false, false, cellX + half, cellY + half, stickerSize, stickerId + 55201, visibleTop, visibleTop + visibleH, 2, this.focusIndex >= 0);
               }

               this.shownBits[stickerId / 32] |= 1 << stickerId % 32;
            }

            ++index;
         }
      }

      GS60_Android_Main.applet.renderer.disableScissor();
      frameW = this.innerFrame.width;
      frameH = this.innerFrame.height;
      // Drawn after the grid so the inner frame covers the edges of the scrolled cells.
      GS60_Android_Main.applet.drawNinePatch(this.innerFrame, innerX, innerTop, innerW, innerH, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16777215, baseScale);
      frameW = this.arrowSprite.width;
      frameH = this.arrowSprite.height;
      // The footer starts 3 pixels higher and is 3 taller than its area, overlapping the frame's
      // bottom edge.
      GS60_Android_Main.applet.drawNinePatch(this.arrowSprite, innerX, footerY - 3, innerW, footerH + 3, frameW, frameH, frameW / 3, frameH / 4, 0, 1, 16777215, baseScale);
      app = GS60_Android_Main.applet;
      int buttonW = (app.screenHeight < app.screenHeight2?709:449) * windowW / 1180;
      // The button height is 126/539 of its width; drawButton gets the button's centre x.
      int buttonH = buttonW * 126 / 539;
      int buttonX = android.support.v4.media.q_2.d(windowW, buttonW, 2, windowX);
      int buttonY = androidx.concurrent.futures.a_2.a(footerH, 40, 73, footerY) - buttonH / 2;
      app.textStyle.setColor(0, 5251842);
      GS60_Android_Main.applet.drawButton("View Collection", 55003, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
      // The scroll bar is drawn only when the content is taller than the list, placed centred in
      // the right padding.
      if(scrollRange < 0) {
         int scrollBarX = android.support.v4.media.q_2.d(padRight, scrollBarW, 2, listX + listW);
         GS60_Android_Main.applet.drawScrollBar(scrollBarX, listY, listH, thumbH, thumbPos, scrollBarW, 14704729, 16115065);
      }

      int index = 0;
      while(true) {
         app = GS60_Android_Main.applet;
         ResultsPanel popup = app.stickerPopup;
         if(index < popup.earnedCount) {
            short earnedId = popup.stickerIds[index];
         }

         int row = index / 3;
         // The walk stops once a row's top passes the list bottom. The frame then ends here with
         // the scissor off, the matrix popped and the frame delay capped at 16 ms on every drawn
         // frame, not only while animating.
         if(row * cellSize + listY + this.scrollOffset2 > listBottom) {
            app.renderer.disableScissor();
            GS60_Android_Main.applet.renderer.popMatrix();
            app = GS60_Android_Main.applet;
            if(16 < app.frameDelay) {
               app.frameDelay = 16;
            }

            return;
         }

         ++index;
      }
   }
}
