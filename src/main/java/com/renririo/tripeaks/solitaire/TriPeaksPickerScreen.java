/*
 * Runs a three-step theme picker over the game board: a table, then one of three cells keyed by
 * that table, then a final cell. Each step shows three preview cells, with a scale animation and a
 * dimmed background. loadAssets reads the id arrays, so they need their values first; it resets
 * the choices and turns ids into handles and preview images. Each frame onUpdate sizes the board,
 * lazily loads its images, draws the board chrome and calls drawPicker, which registers the hit
 * ids that onTouch reads. A final choice or a preset writes three ids into the applet, sets
 * selected and restarts the animation in reverse; 300 ms later the board layout starts.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import android.support.v4.media.q_2;
import androidx.concurrent.futures.a_2;
import com.google.common.collect.gi;

public final class TriPeaksPickerScreen extends BaseScreen {
   /**
    * Index into frontHandles/frontIds chosen in step 1, computed as groupIndex * 3 + cell, so
    * 0..8; -1 after loadAssets or after stepping back to step 1.
    */
   public int cellIndex = 0;
   public ImageAsset pickerBackgroundImage = null;
   public ImageAsset innerStrokeImage = null;
   public ImageAsset innerFillImage = null;
   public int pickerHeight = 0;
   public int pickerWidth = 0;
   /**
    * Scale for nine-patch borders and insets, in fixed point with 14 fractional bits, derived in
    * onUpdate from the smaller screen side and frameImage.width.
    */
   public int pixelScale = 0;
   public ImageAsset borderImage = null;
   public ImageAsset decorImage40 = null;
   /**
    * Uptime in ms when the current animation began; 0 means not started yet. Taps that make a
    * final choice reset it so the reverse animation runs from that moment.
    */
   public int startTime = 0;
   public ImageAsset frameImage = null;
   /**
    * Board rectangle, recomputed on every frame in onUpdate before anything is drawn.
    */
   public int boardX = 0;
   public int boardY = 0;
   public int boardWidth = 0;
   public int boardHeight = 0;
   /**
    * Cell chosen in the last step, or -1 so each cell still shows its own back handle.
    */
   public int backIndex = 0;
   /**
    * Table chosen in step 0, or -1 so each cell shows its own table instead of all three showing
    * the chosen one.
    */
   public int groupIndex = 0;
   /**
    * Set once the closing animation has run and the board layout has started; from then on
    * onUpdate draws nothing of the picker.
    */
   public boolean introDone = false;
   /**
    * Stored-index handles for the three tables; -1 until loadAssets resolves an id above 0.
    */
   public final int[] cardHandles = new int[3];
   /**
    * Nine handles, three per table group, addressed as group * 3 + cell.
    */
   public final int[] frontHandles = new int[9];
   public final ImageAsset[] cardImages = new ImageAsset[3];
   /**
    * Current step: 0 table, 1 second choice, 2 final choice. It selects the hit id base and the
    * title text in drawPicker.
    */
   public int step = 0;
   public ImageAsset patternImage = null;
   public int pickerX = 0;
   public int pickerY = 0;
   public final int[] frontIds = new int[9];
   /**
    * Once true, drawPicker registers cells with hit id 0 and the animation plays in reverse.
    */
   public boolean selected = false;
   /**
    * Layout unit in pixels that most sizes in onUpdate and drawPicker are fractions of, in
    * thousandths.
    */
   public int unitSize = 0;
   public final int[] cardIds = new int[3];
   public final int[] backIds = new int[3];
   public final int[] backHandles = new int[3];
   public ImageAsset decorImage39 = null;

   /**
    * Handles start at -1 (unresolved) and ids at 0, which loadAssets treats as empty slots and
    * skips.
    */
   public TriPeaksPickerScreen() {
      for (int i = 0; i < 3; i++) {
         this.cardHandles[i] = -1;
         this.backHandles[i] = -1;
         this.cardIds[i] = 0;
         this.backIds[i] = 0;
      }

      for (int i = 0; i < 9; i++) {
         this.frontHandles[i] = -1;
         this.frontIds[i] = 0;
      }
   }

   @Override
   public final void onKeyDown(int key) {
      // Key 1 frees the tiles of all images before anything else happens for that key.
      if (key == 1) {
         this.releaseImages();
         GS60_Android_Main.applet.getClass();
      }
   }

   @Override
   public final void onKeyUp(int key) {
   }

   @Override
   public final void onTick(int code) {
      if (code == 1) {
         GS60_Android_Main.applet.getClass();
      }
   }

   // Hit ids: 100000-100002 apply a preset, 100003-100005 pick a table,
   // 100006-100008 pick a card back, 100009-100011 pick a card front, 100012 goes back one step.
   @Override
   public final void onTouch(int id) {
      int[] frontIds = this.frontIds;
      int[] backIds = this.backIds;
      int[] cardIds = this.cardIds;
      // Each test rejects one range of three hit ids; an id outside every range falls through to
      // the 100012 check, and any other id does nothing.
      if (id != 100000 && id != 100001 && id != 100002) {
         if (id != 100003 && id != 100004 && id != 100005) {
            if (id != 100006 && id != 100007 && id != 100008) {
               if (id != 100009 && id != 100010 && id != 100011) {
                  if (id == 100012) {
                     // Stepping back undoes the choice made in the step being returned to. From
                     // step 2 back to 1, cellIndex becomes -1, so the cells again show
                     // frontHandles[group * 3 + cell].
                     int newStep = this.step - 1;
                     this.step = newStep;
                     if (newStep == 1) {
                        this.cellIndex = -1;
                     } else if (newStep == 0) {
                        this.groupIndex = -1;
                     }
                  }
               } else {
                  // Final pick, e.g. id 100010 gives backIndex 1. The three applied ids come from
                  // the table group, this cell and the cellIndex picked in step 1, and the themes
                  // are applied in the order 2, 0, 1.
                  int chosen = this.backIndex = id - 100009;
                  GameApplet applet = GS60_Android_Main.applet;
                  applet.appliedBackground = cardIds[this.groupIndex];
                  applet.appliedCardFront = backIds[chosen];
                  applet.appliedCardBack = frontIds[this.cellIndex];
                  applet.applyTheme(2, applet.appliedBackground);
                  GS60_Android_Main.applet.applyTheme(0, GS60_Android_Main.applet.appliedCardFront);
                  GS60_Android_Main.applet.applyTheme(1, GS60_Android_Main.applet.appliedCardBack);
                  // Setting selected blocks further hit ids. Resetting startTime below starts the
                  // 300 ms reverse animation in onUpdate.
                  this.selected = true;
                  GS60_Android_Main.applet.updateStacks(false, true);
                  GS60_Android_Main.applet.runPendingAction();
                  this.startTime = (int)SystemClock.uptimeMillis();
               }
            } else {
               int chosen = id - 100006;
               // Example: groupIndex 2 and id 100007 give chosen 1 and cellIndex 7, the middle
               // entry of group 2's three slots.
               this.cellIndex = this.groupIndex * 3 + chosen;
               this.step = 2;
               SystemClock.uptimeMillis();
            }
         } else {
            // Example: id 100004 picks table 1 and moves to step 1, where all three cells show
            // table 1.
            this.groupIndex = id - 100003;
            this.step = 1;
            SystemClock.uptimeMillis();
         }
      } else {
         // A preset uses the same index into all three id arrays, so preset 1 applies cardIds[1],
         // backIds[1] and frontIds[1] at once and skips the steps.
         int preset = id - 100000;
         GameApplet applet = GS60_Android_Main.applet;
         applet.appliedBackground = cardIds[preset];
         applet.appliedCardFront = backIds[preset];
         applet.appliedCardBack = frontIds[preset];
         applet.applyTheme(2, applet.appliedBackground);
         GS60_Android_Main.applet.applyTheme(0, GS60_Android_Main.applet.appliedCardFront);
         GS60_Android_Main.applet.applyTheme(1, GS60_Android_Main.applet.appliedCardBack);
         this.selected = true;
         GS60_Android_Main.applet.updateStacks(false, true);
         GS60_Android_Main.applet.runPendingAction();
         this.startTime = (int)SystemClock.uptimeMillis();
      }
   }

   @Override
   public final void onUpdate() {
      int now = (int)SystemClock.uptimeMillis();
      // The animation clock does not start while the applet is paused, so the intro waits and
      // elapsed stays 0.
      if (this.startTime == 0 && !GS60_Android_Main.applet.paused) {
         this.startTime = now;
      }

      int start = this.startTime;
      int elapsed;
      if (start == 0) {
         elapsed = 0;
      } else {
         elapsed = now - start;
      }

      boolean wasIntroDone = this.introDone;
      int scale;
      // The scale used after the animation, in 14-bit fixed point: 16384 is 1.0, full size.
      if (wasIntroDone) {
         scale = 0;
      } else {
         scale = 16384;
      }

      // Dim level for centerCamera: 0 before the clock starts, 192 once it has run its course.
      int dim = start == 0 ? 0 : 192;
      // During the first 300 ms the frame delay is capped at 16, and the scale and dim ramp up.
      // Example: elapsed 150 gives dim 150 * 192 / 300 = 96.
      if (elapsed < 300) {
         GameApplet applet = GS60_Android_Main.applet;
         if (16 < applet.frameDelay) {
            applet.frameDelay = 16;
         }

         scale = GameApplet.easeSine(elapsed, 300, true);
         dim = elapsed * 192 / 300;
         if (this.selected) {
            // After a selection the eased value is inverted, so the picker shrinks from full size
            // instead of growing.
            scale = 16384 - scale;
         }
      } else if (this.selected) {
         GameApplet applet = GS60_Android_Main.applet;
         applet.dealAnimation = true;
         if (!wasIntroDone) {
            this.introDone = true;
            applet.boardLayout.start();
         }
      }

      GS60_Android_Main.applet.centerCamera(dim);
      // Drawing happens only until the intro is done; the previous draw mode returned here is
      // restored at the end of this block.
      if (!this.introDone) {
         int savedFontMode = GS60_Android_Main.applet.setDrawMode(15, false);
         GameApplet applet = GS60_Android_Main.applet;
         int screenW = applet.screenHeight;
         int screenH = applet.screenHeight2;
         // Sizes are fixed point with 14 fractional bits; 22937 is an aspect ratio of about 1.4.
         if (screenW < screenH) {
            int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            int unit = (aspect > 22937 ? 1242 : 1307) * screenH / 1337;
            this.unitSize = unit;
            int width = this.boardWidth = unit * 558 / 1000;
            this.boardHeight = unit * 1013 / 1000;
            int maxWidth = screenW * 98 / 100;
            // When the width is capped at 98% of screenW, unitSize is recomputed from the cap so
            // the height keeps the same 1013:558 ratio.
            if (width > maxWidth) {
               this.boardWidth = maxWidth;
               this.boardHeight = (this.unitSize = maxWidth * 1000 / 558) * 1013 / 1000;
            }

            aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            if (aspect <= 22937) {
               int margin = this.boardHeight * 49 / 1097;
            } else {
               int margin = this.boardHeight * 49 / 1097;
            }
         } else {
            // Example for this branch: screenW 1280 and screenH 720 give unit 1189, which is also
            // boardWidth, and boardHeight 1189 * 541 / 1000 = 643, under the 662 cap.
            int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            int unit = (aspect > 22937 ? 1242 : 1307) * screenW / 1337;
            this.unitSize = unit;
            this.boardWidth = unit;
            int height = this.boardHeight = unit * 541 / 1000;
            int maxHeight = screenH * 92 / 100;
            if (height > maxHeight) {
               this.boardHeight = maxHeight;
               this.boardWidth = this.unitSize = maxHeight * 1000 / 541;
            }

            aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
            if (aspect <= 22937) {
               int margin = this.boardWidth * 59 / 1097;
            } else {
               int margin = this.boardWidth * 49 / 1097;
            }
         }

         int width = this.boardWidth;
         // The board is centered; with width 1189 on 1280, boardX = 45.
         int left = this.boardX = (screenW - width) / 2;
         if (screenH > screenW) {
            int aspect = (screenH << 14) / screenW;
         } else {
            int aspect = (screenW << 14) / screenH;
         }

         int height = this.boardHeight;
         int top = this.boardY = (screenH - height) / 2;
         // Scales everything that follows about the board center by the animation scale; the
         // matching popMatrix is near the end of this block.
         applet.renderer.transformAround(scale, scale, width / 2 + left << 14, height / 2 + top << 14, 0);
         // Each image is created on first use and loadImage is called again on later frames while
         // loaded is still false.
         if (this.patternImage == null || !this.patternImage.loaded) {
            if (this.patternImage == null) {
               this.patternImage = new ImageAsset();
            }

            this.patternImage.loadImage("/m2__settings_pattern.png");
         }

         if (this.frameImage == null || !this.frameImage.loaded) {
            if (this.frameImage == null) {
               this.frameImage = new ImageAsset();
            }

            this.frameImage.loadImage("/m2__pregame_frame.png");
         }

         if (this.borderImage == null || !this.borderImage.loaded) {
            if (this.borderImage == null) {
               this.borderImage = new ImageAsset();
            }

            this.borderImage.loadImage("/m2__pregame_border.png");
         }

         if (this.innerFillImage == null || !this.innerFillImage.loaded) {
            if (this.innerFillImage == null) {
               this.innerFillImage = new ImageAsset();
            }

            this.innerFillImage.loadImage("/m2_leaderboard_inner_frame_fill_color.png");
         }

         if (this.innerStrokeImage == null || !this.innerStrokeImage.loaded) {
            if (this.innerStrokeImage == null) {
               this.innerStrokeImage = new ImageAsset();
            }

            this.innerStrokeImage.loadImage("/m2_leaderboard_inner_frame_stroke_color.png");
         }

         if (this.pickerBackgroundImage == null || !this.pickerBackgroundImage.loaded) {
            if (this.pickerBackgroundImage == null) {
               this.pickerBackgroundImage = new ImageAsset();
            }

            this.pickerBackgroundImage.loadImage("/m2_picker_background_frame.png");
         }

         applet = GS60_Android_Main.applet;
         int viewW = applet.screenHeight;
         int viewH = applet.screenHeight2;
         // The smaller side of the screen is used. Example: side 720 and frame width 96 give 720 *
         // 128 / 96 = 960, shifted left by 14 and divided by 768, which is 20480 (1.25).
         int scaleFixed = this.pixelScale = (viewW > viewH ? viewH * 128 / this.frameImage.width << 14 : viewW * 128 / this.frameImage.width << 14) / 768;
         Renderer renderer = applet.renderer;
         int clipLeft = this.boardX;
         // A fixed-point product of two 14-bit values is shifted back twice to get pixels.
         // Example: frame height 120 and pixelScale 20480 give 20 * 1.25 = 25 px.
         int inset = (int)((long)(this.frameImage.height * 20 / 120 << 14) * scaleFixed >> 14) >> 14;
         int clipTop = inset + this.boardY;
         int clipWidth = this.boardWidth;
         int insetTwice = inset * 2;
         // The scissor keeps the fill and pattern inside the frame's inset so they do not show
         // past its rounded border.
         renderer.setScissor(inset + clipLeft, clipTop, clipWidth - insetTwice, this.boardHeight - insetTwice, 1);
         applet = GS60_Android_Main.applet;
         // The same value 16694658 is passed as the tint of the frame nine-patch below.
         applet.activeDeck = 16694658;
         applet.fillRect(this.boardX, this.boardY, this.boardWidth, this.boardHeight);
         // The pattern is scaled so one image spans (boardWidth - 1) / 8.35 px. Example: board
         // 1189 gives 142 px, and a 71 px image gives scale 32768 (2.0).
         int patternScale = ((this.boardWidth - 1) * 100 / 835 << 14) / this.patternImage.width;
         GS60_Android_Main.applet.renderer.transformAround(patternScale, patternScale, this.boardX << 14, this.boardY << 14, 0);
         long widthFixed = this.boardWidth << 14;
         // 2^28 / scale is the reciprocal in 14-bit fixed point. The quad size is given in pattern
         // space so that, after the transform, it covers the board; with scale 2.0 a 1189 px board
         // becomes patternWidth 594.
         long inverseScale = (int)(268435456L / patternScale);
         int patternWidth = (int)(widthFixed * inverseScale >> 14) >> 14;
         int patternHeight = (int)((this.boardHeight << 14) * inverseScale >> 14) >> 14;
         Renderer patternRenderer = GS60_Android_Main.applet.renderer;
         ImageAsset pattern = this.patternImage;
         int patternX = this.boardX;
         int x0 = patternX << 14;
         int patternY = this.boardY;
         int y0 = patternY << 14;
         int x1 = patternX + patternWidth << 14;
         int y1 = patternY + patternHeight << 14;
         patternRenderer.drawClippedQuad(pattern, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, patternWidth << 14, patternHeight << 14, 16770510);
         // This pop removes only the pattern transform; the board scale pushed earlier stays in
         // force.
         GS60_Android_Main.applet.renderer.popMatrix();
         GS60_Android_Main.applet.renderer.disableScissor();
         ImageAsset frame = this.frameImage;
         int frameW = frame.width;
         int frameH = frame.height;
         // Corners of each nine-patch are one third of the image in each direction, scaled by
         // pixelScale.
         GS60_Android_Main.applet
            .drawNinePatch(frame, this.boardX, this.boardY, this.boardWidth, this.boardHeight, frameW, frameH, frameW / 3, frameH / 3, 0, 1, 16694658, this.pixelScale);
         ImageAsset border = this.borderImage;
         int borderW = border.width;
         int borderH = border.height;
         GS60_Android_Main.applet
            .drawNinePatch(border, this.boardX, this.boardY, this.boardWidth, this.boardHeight, borderW, borderH, borderW / 3, borderH / 3, 0, 1, 16777215, this.pixelScale);
         applet = GS60_Android_Main.applet;
         // A hit area with id 50001 covers the whole screen, and the board rectangle is then
         // registered on top of it with id 0.
         applet.renderer.registerHitArea(0, 0, applet.screenHeight, applet.screenHeight2, 50001, 24);
         GS60_Android_Main.applet.renderer.registerHitArea(this.boardX, this.boardY, this.boardWidth, this.boardHeight, 0, 24);
         ImageAsset fill = this.innerFillImage;
         int fillW = fill.width;
         int fillH = fill.height;
         applet = GS60_Android_Main.applet;
         // The inner fill is drawn at half alpha; the stroke that follows is drawn at 255.
         applet.renderer.alpha = 128;
         long borderInsetFixed = this.borderImage.width * 46 / 120 << 14;
         int fillScale = this.pixelScale;
         int borderInset = (int)(borderInsetFixed * fillScale >> 14) >> 14;
         this.pickerX = this.boardX + borderInset;
         this.pickerY = this.boardY + borderInset;
         this.pickerWidth = this.boardWidth - borderInset * 2;
         // Portrait uses 845 thousandths of unitSize and landscape 363; for unit 1189 in portrait
         // that is 1004 px.
         this.pickerHeight = (applet.screenHeight < applet.screenHeight2 ? this.unitSize * 845 : this.unitSize * 363) / 1000;
         applet.drawNinePatch(fill, this.pickerX, this.pickerY, this.pickerWidth, this.pickerHeight, fillW, fillH, fillW / 3, fillH / 3, 0, 1, 16777215, fillScale);
         applet = GS60_Android_Main.applet;
         applet.renderer.alpha = 255;
         ImageAsset stroke = this.innerStrokeImage;
         int strokeW = stroke.width;
         int strokeH = stroke.height;
         applet.drawNinePatch(
            stroke, this.pickerX, this.pickerY, this.pickerWidth, this.pickerHeight, strokeW, strokeH, strokeW / 3, strokeH / 3, 0, 1, 16777215, this.pixelScale
         );
         // Called while the board scale transform is active, so the cells and text animate with
         // the board.
         this.drawPicker();
         GS60_Android_Main.applet.renderer.popMatrix();
         GS60_Android_Main.applet.setDrawMode(savedFontMode, true);
      }

      // The buffer is updated every frame, including after introDone, when only the camera dimming
      // is applied.
      GS60_Android_Main.applet.updateBuffer();
   }

   /**
    * Lays out the three cells for the current step inside the picker area. It registers their hit
    * ids, draws each preview with its frame and sample cards, then the title, the note and, in
    * wide layouts, two decorations. It relies on the picker fields and pixelScale set by onUpdate
    * in the same frame.
    */
   public final void drawPicker() {
      GameApplet applet = GS60_Android_Main.applet;
      int screenW = applet.screenHeight;
      int screenH = applet.screenHeight2;
      int areaWidth = this.pickerWidth;
      int cellW;
      // Portrait stacks one column of cells; landscape puts three side by side, each 304/930 of
      // the area width.
      if (screenW < screenH) {
         cellW = areaWidth * 466 / 486;
      } else {
         cellW = areaWidth * 304 / 930;
      }

      int areaHeight = this.pickerHeight;
      int cellH = screenW < screenH ? areaHeight * 264 / 881 : areaHeight * 279 / 363;
      int gap;
      if (screenW < screenH) {
         gap = 0;
      } else {
         gap = this.unitSize * 2 / 1000;
      }

      int margin;
      if (screenW < screenH) {
         margin = (areaWidth - cellW) / 2;
      } else {
         // Example for landscape: area 930 gives cells of 304 and gap 2 (for unit 1189), so margin
         // = (930 - 912 - 4) / 2 = 7.
         margin = (areaWidth - cellW * 3 - gap * 2) / 2;
      }

      int cellX = this.pickerX + margin;
      int firstCellY;
      if (screenW < screenH) {
         // In portrait the three cells sit at the bottom of the area, leaving the space above them
         // for the title.
         firstCellY = this.pickerY + areaHeight - margin - cellH * 3 - gap * 2;
      } else {
         firstCellY = q_2.D(this.pickerY, areaHeight, margin, cellH);
      }

      int cellY = firstCellY;
      for (int cell = 0; cell < 3; cell++) {
         StringBuffer buffer = new StringBuffer(1024);
         SystemClock.uptimeMillis();
         int currentStep = this.step;
         // The hit id base follows the step; for example, step 0 and cell 2 give 100005. Selected
         // cells register 0 instead.
         int hitId = (currentStep == 0 ? 100003 : currentStep == 1 ? 100006 : 100009) + cell;
         GS60_Android_Main.applet.renderer.registerHitArea(cellX, cellY, cellW, cellH, this.selected ? 0 : hitId, 24);
         GameApplet hoverApplet = GS60_Android_Main.applet;
         boolean hovered;
         // Hover is tested only when the applet is dirty. The cell is shifted by the camera before
         // the pointer is compared, and the y value is read from killSwitchId.
         if (hoverApplet.dirty) {
            int pointerX = hoverApplet.mouseX;
            int cellLeft = cellX - hoverApplet.cameraX;
            if (pointerX >= cellLeft && pointerX <= cellLeft + cellW) {
               int pointerY = hoverApplet.killSwitchId;
               int cellTop = cellY - hoverApplet.cameraY;
               if (pointerY >= cellTop && pointerY <= cellTop + cellH) {
                  hovered = true;
               } else {
                  hovered = false;
               }
            } else {
               hovered = false;
            }
         } else {
            hovered = false;
         }

         hoverApplet.promptShown = hovered;
         int cellScale;
         if (hovered) {
            // A hovered cell is drawn at 15564 / 16384, about 95%, around its center.
            cellScale = 15564;
         } else {
            cellScale = 16384;
         }

         hoverApplet.renderer.transformAround(cellScale, cellScale, cellW / 2 + cellX << 14, cellH / 2 + cellY << 14, 0);
         // With no table chosen each cell shows its own table. Afterward all three cells show the
         // chosen table and differ only in their other handles.
         int group = this.groupIndex;
         int cardHandle;
         if (group == -1) {
            cardHandle = this.cardHandles[cell];
         } else {
            cardHandle = this.cardHandles[group];
         }

         int cardId;
         if (group == -1) {
            cardId = this.cardIds[cell];
         } else {
            cardId = this.cardIds[group];
         }

         int back = this.backIndex;
         int backHandle;
         if (back == -1) {
            backHandle = this.backHandles[cell];
         } else {
            backHandle = this.backHandles[back];
         }

         int front = this.cellIndex;
         int frontHandle;
         if (front == -1) {
            if (group == -1) {
               frontHandle = this.frontHandles[cell];
            } else {
               // Example: group 2 and cell 1 use frontHandles[7], matching the cellIndex that
               // onTouch would store for that tap.
               frontHandle = this.frontHandles[group * 3 + cell];
            }
         } else {
            frontHandle = this.frontHandles[front];
         }

         int imageSlot = group == -1 ? cell : group;
         // The dl_ prefixed asset is preferred when AssetChecker lists it; otherwise the plain
         // rs_asset__ name is used.
         buffer.setLength(0);
         buffer.append("dl_rs_asset__");
         buffer.append(cardId);
         buffer.append(".jpg");
         String path = buffer.toString();
         if (!AssetChecker.contains(path)) {
            buffer.setLength(0);
            path = buffer.append("rs_asset__").append(cardId).append(".jpg").toString();
         }

         ImageAsset[] images = this.cardImages;
         ImageAsset slotImage = images[imageSlot];
         if (slotImage == null || !slotImage.loaded) {
            if (slotImage == null) {
               images[imageSlot] = new ImageAsset();
            }

            images[imageSlot].loadImage(path);
         }

         GS60_Android_Main.applet.textCache.preload(backHandle);
         GS60_Android_Main.applet.textCache.preload(frontHandle);
         int frameHeight = this.pickerBackgroundImage.height;
         // Frame insets are fractions of the frame image height (7, 2 and 8 parts in 102), scaled
         // by pixelScale. The inner area is the cell minus both sides, and the frame extends past
         // the cell by the outset.
         int sideFixed = frameHeight * 7 / 102 << 14;
         long scaleFixed = this.pixelScale;
         int side = (int)(sideFixed * scaleFixed >> 14) >> 14;
         int sideTwice = side * 2;
         int innerW = cellW - sideTwice;
         int outsetUnits = frameHeight * 2 / 102;
         int innerH = cellH - sideTwice;
         int outset = (int)((outsetUnits << 14) * scaleFixed >> 14) >> 14;
         ImageAsset cardImage = images[imageSlot];
         int imageW = cardImage.width;
         // The preview keeps its aspect ratio at innerW wide; for example, a 400x300 image at
         // innerW 280 is 210 tall.
         int imageH = cardImage.height * innerW / imageW;
         int imageX = q_2.d(cellW, innerW, 2, cellX);
         int imageY = q_2.d(cellH, imageH, 2, cellY);
         int frameX = cellX - outset;
         int frameY = cellY - outset;
         int outsetTwice = outset * 2;
         int frameW = cellW + outsetTwice;
         int frameH = cellH + outsetTwice;
         int topInset = (int)((frameHeight * 8 / 102 << 14) * scaleFixed >> 14) >> 14;
         int clipX = frameX + side;
         int clipY = frameY + topInset + 1;
         int clipW = frameW - sideTwice;
         int clipH = frameH - topInset * 2 - 1;
         GS60_Android_Main.applet.renderer.setScissor(clipX, clipY, clipW, clipH, 1);
         // Pan the preview along its longer side, kept inside the clip area.
         int drawX;
         int drawY;
         // The value from gi.x is clamped so the preview's near edge never moves inside the clip
         // and its far edge never falls short of the clip's far edge.
         if (innerW < innerH) {
            int[] imageWidths = GS60_Android_Main.applet.imageWidths;
            if (imageWidths != null) {
               drawX = gi.x(512, imageWidths[cardHandle], innerW, 1024, imageX);
               if (drawX > clipX) {
                  drawX = clipX;
               }

               int clipRight = clipX + clipW;
               if (drawX + innerW < clipRight) {
                  drawX = clipRight - innerW;
               }
            } else {
               drawX = imageX;
            }

            drawY = imageY;
         } else {
            int[] imageHeights = GS60_Android_Main.applet.imageHeights;
            if (imageHeights != null) {
               drawY = gi.x(512, imageHeights[cardHandle], imageH, 1024, imageY);
               if (drawY > clipY) {
                  drawY = clipY;
               }

               int clipBottom = clipY + clipH;
               if (drawY + imageH < clipBottom) {
                  drawY = clipBottom - imageH;
               }

               drawX = imageX;
            } else {
               drawX = imageX;
               drawY = imageY;
            }
         }

         Renderer renderer = GS60_Android_Main.applet.renderer;
         renderer.alpha = 255;
         ImageAsset preview = images[imageSlot];
         int x0 = drawX << 14;
         int y0 = drawY << 14;
         int x1 = drawX + innerW << 14;
         int y1 = drawY + imageH << 14;
         renderer.drawClippedQuad(preview, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, preview.width << 14, preview.height << 14, 16777215);
         Renderer clipRenderer = GS60_Android_Main.applet.renderer;
         clipRenderer.alpha = 255;
         // The scissor is turned off before the cell frame is drawn so the frame, which extends
         // past the cell, is not cut.
         clipRenderer.disableScissor();
         ImageAsset pickerFrame = this.pickerBackgroundImage;
         int pickerFrameW = pickerFrame.width;
         int pickerFrameH = pickerFrame.height;
         GS60_Android_Main.applet
            .drawNinePatch(
               pickerFrame, frameX, frameY, frameW, frameH, pickerFrameW, pickerFrameH, pickerFrameW / 3, pickerFrameH / 3, 0, 1, 16777215, this.pixelScale
            );
         // The first sample sheet appears from step 1 and the second from step 2, so the previews
         // fill in as choices are made.
         int stepNow = this.step;
         boolean showFrontSheet;
         if (stepNow < 1) {
            showFrontSheet = false;
         } else {
            showFrontSheet = true;
         }

         boolean showBackSheet;
         if (stepNow < 2) {
            showBackSheet = false;
         } else {
            showBackSheet = true;
         }

         // Example: unitSize 1189 gives pipW 92, columnGap 6, rowStep 13 and lastColumnRowStep 51.
         int pipW = this.unitSize * 78 / 1000;
         ImageAsset frontSheet = GS60_Android_Main.applet.themeImages[frontHandle];
         int pipH = frontSheet.height * pipW / frontSheet.width;
         int columnGap = pipW * 66 / 1000;
         int rowStep = pipW * 142 / 1000;
         int lastColumnRowStep = pipW * 562 / 1000;
         int pipMargin = (innerW - pipW * 3 - columnGap * 2) / 2;
         int pipX = imageX + pipMargin;
         // Sample layout of three columns with 1, 3 and 2 cards.
         for (int column = 0; column < 3; column++) {
            int pipY = imageY + pipMargin;
            int rows = 1;
            if (column != 0) {
               if (column == 1) {
                  rows = 3;
               } else {
                  rows = 2;
               }
            }

            for (int row = 0; row < rows; row++) {
               // Column 0 and the first two rows of column 1 use the whole front sheet image. The
               // rest take a frame from a 4x2 grid on the back sheet: frame 7 is column 3, row 1.
               boolean useFrontSheet = column == 0 || column == 1 && (row == 0 || row == 1);
               int sheetFrame;
               if (column == 1 && row == 2) {
                  sheetFrame = 1;
               } else if (column == 2 && row == 0) {
                  sheetFrame = 7;
               } else {
                  sheetFrame = 3;
               }

               if (useFrontSheet) {
                  if (showFrontSheet) {
                     GameApplet sheetApplet = GS60_Android_Main.applet;
                     sheetApplet.renderer.alpha = 255;
                     ImageAsset sheet = sheetApplet.themeImages[frontHandle];
                     GameApplet.drawImageRegion(sheet, pipX, pipY, pipW, pipH, 0, 0, sheet.width, sheet.height, 16777215, 0);
                     GS60_Android_Main.applet.renderer.alpha = 255;
                  }
               } else if (showBackSheet) {
                  GameApplet sheetApplet = GS60_Android_Main.applet;
                  sheetApplet.renderer.alpha = 255;
                  ImageAsset sheet = sheetApplet.themeImages[backHandle];
                  int sheetColumn = sheetFrame % 4;
                  int frameWidth = sheet.width / 4;
                  int sheetRow = sheetFrame / 4;
                  int sheetHeight = sheet.height;
                  GameApplet.drawImageRegion(
                     sheet, pipX, pipY, pipW, pipH, frameWidth * sheetColumn, sheetRow * sheetHeight / 2, frameWidth, sheetHeight / 2, 16777215, 0
                  );
                  GS60_Android_Main.applet.renderer.alpha = 255;
               }

               // Rows overlap: the first two columns advance 142 thousandths of a card, the last
               // column 562.
               pipY += column == 2 ? lastColumnRowStep : rowStep;
            }

            pipX += pipW + columnGap;
         }

         // Removes the per-cell hover transform before the next cell is placed.
         GS60_Android_Main.applet.renderer.popMatrix();
         GameApplet layoutApplet = GS60_Android_Main.applet;
         // The next cell goes below in portrait and to the right in landscape, one cell plus the
         // gap.
         if (layoutApplet.screenHeight < layoutApplet.screenHeight2) {
            cellY = cellH + gap + cellY;
         } else {
            cellX = cellW + gap + cellX;
         }
      }

      StringBuffer buffer = new StringBuffer(1024);
      int currentStep = this.step;
      if (currentStep == 0) {
         buffer.append("Choose a Table!");
      } else if (currentStep == 1) {
         buffer.append("Now, pick a Card Back!");
      } else {
         buffer.append("Finally, pick a Card Front!");
      }

      String title = buffer.toString();
      int titleWidth = this.pickerWidth;
      int areaTop = this.pickerY;
      // Header height runs from the top of the area to the first cell, plus the margin.
      int headerHeight = firstCellY + margin - areaTop;
      GameApplet titleApplet = GS60_Android_Main.applet;
      int sw = titleApplet.screenHeight;
      int sh = titleApplet.screenHeight2;
      // The title takes 500 or 530 thousandths of the header in portrait, depending on the aspect
      // threshold, and 744 in landscape.
      int titleHeight = (sw < sh ? ((sh > sw ? (sh << 14) / sw : (sw << 14) / sh) <= 22937 ? 500 : 530) : 744) * headerHeight / 1000;
      int titleX = this.pickerX;
      int titleY = q_2.d(headerHeight, titleHeight, 2, areaTop);
      int halfTitleHeight = titleHeight / 2;
      titleApplet.drawBatch.tint(0, 13132047);
      GS60_Android_Main.applet.drawText(titleX, titleY, titleWidth, titleHeight, title, 1);
      GameApplet noteApplet = GS60_Android_Main.applet;
      int noteSw = noteApplet.screenHeight;
      int noteSh = noteApplet.screenHeight2;
      int noteWidth;
      if (noteSw < noteSh) {
         noteWidth = this.pickerWidth;
      } else {
         int fullWidth = this.pickerWidth;
         noteWidth = gi.b(this.unitSize, 200, 1000, fullWidth);
      }

      int boardBottom = this.boardY + this.boardHeight;
      int areaY = this.pickerY;
      int areaH = this.pickerHeight;
      int noteAreaHeight = gi.b(
         (int)((long)(this.frameImage.height * 20 / 120 << 14) * this.pixelScale >> 14) >> 14, 155, 100, boardBottom - areaY - areaH
      );
      int noteX;
      if (noteSw < noteSh) {
         noteX = this.pickerX;
      } else {
         int areaX = this.pickerX;
         noteX = a_2.a(this.unitSize, 100, 1000, areaX);
      }

      int areaBottom = areaY + areaH;
      // The note font size is a fraction of the title height: 18/28 in portrait, 27/43 in
      // landscape.
      int noteFontSize = noteSw < noteSh ? titleHeight * 18 / 28 : titleHeight * 27 / 43;
      buffer.setLength(0);
      buffer.append("You can always change your mind later. There are over 100 themes to choose from!");
      GameApplet measureApplet = GS60_Android_Main.applet;
      String note = buffer.toString();
      GameApplet measureScreen = GS60_Android_Main.applet;
      // The first drawScaledText call, with false, returns a value that q_2.d uses with the area
      // below the picker to place the note. The second call, with true, draws it at the note's
      // center x.
      int noteY = q_2.d(
         noteAreaHeight,
         measureApplet.drawScaledText(
            false, note, 0, 0, noteWidth, measureScreen.screenHeight2, -measureScreen.colorScheme.height >> 6, 0, 1, noteFontSize
         ),
         2,
         areaBottom
      );
      GameApplet drawApplet = GS60_Android_Main.applet;
      String noteText = buffer.toString();
      int noteCenterX = noteWidth / 2 + noteX;
      GameApplet drawScreen = GS60_Android_Main.applet;
      drawApplet.drawScaledText(
         true, noteText, noteCenterX, noteY, noteWidth, drawScreen.screenHeight2, -drawScreen.colorScheme.height >> 6, 0, 1, noteFontSize
      );
      GameApplet decorApplet = GS60_Android_Main.applet;
      // The decorations are drawn only when screenW is not less than screenH; their positions and
      // sizes are thousandths of unitSize from the board origin.
      if (decorApplet.screenHeight >= decorApplet.screenHeight2) {
         if (this.decorImage39 == null || !this.decorImage39.loaded) {
            if (this.decorImage39 == null) {
               this.decorImage39 = new ImageAsset();
            }

            this.decorImage39.loadImage("/m2_decor_39.png");
         }

         if (this.decorImage40 == null || !this.decorImage40.loaded) {
            if (this.decorImage40 == null) {
               this.decorImage40 = new ImageAsset();
            }

            this.decorImage40.loadImage("/m2_decor_40.png");
         }

         int left = this.boardX;
         int unit = this.unitSize;
         int decorX = a_2.a(unit, 64, 1000, left);
         int decorY = a_2.a(unit, 421, 1000, this.boardY);
         int decorSize = unit * 85 / 1000;
         Renderer renderer = GS60_Android_Main.applet.renderer;
         // The two decorations are drawn at alpha 165 and 140, and alpha is set back to 255
         // afterward.
         renderer.alpha = 165;
         ImageAsset decor40 = this.decorImage40;
         int x0 = decorX << 14;
         int y0 = decorY << 14;
         int x1 = decorX + decorSize << 14;
         int y1 = decorY + decorSize << 14;
         renderer.drawClippedQuad(decor40, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, decor40.width << 14, decor40.height << 14, 16777215);
         Renderer secondRenderer = GS60_Android_Main.applet.renderer;
         secondRenderer.alpha = 255;
         int secondLeft = this.boardX;
         int secondUnit = this.unitSize;
         int secondX = a_2.a(secondUnit, 850, 1000, secondLeft);
         int secondY = a_2.a(secondUnit, 424, 1000, this.boardY);
         int secondSize = secondUnit * 79 / 1000;
         secondRenderer.alpha = 140;
         ImageAsset decor39 = this.decorImage39;
         int sx0 = secondX << 14;
         int sy0 = secondY << 14;
         int sx1 = secondX + secondSize << 14;
         int sy1 = secondY + secondSize << 14;
         secondRenderer.drawClippedQuad(decor39, sx0, sy0, sx1, sy0, sx0, sy1, sx1, sy1, 0, 0, decor39.width << 14, decor39.height << 14, 16777215);
         GS60_Android_Main.applet.renderer.alpha = 255;
      }
   }

   /**
    * Resets the intro flag and all three choice indices to -1, then resolves each id above 0 into
    * a stored handle. Table previews are loaded and card back handles are preloaded; front ids are
    * only resolved. Finally the step returns to 0.
    */
   public final void loadAssets() {
      StringBuffer buffer = new StringBuffer(1024);
      this.introDone = false;
      this.groupIndex = -1;
      this.backIndex = -1;
      this.cellIndex = -1;

      int i;
      for (i = 0; i < 3; i++) {
         String path;
         // Slots with id 0 are skipped, so their handles keep the -1 set in the constructor.
         if (this.cardIds[i] > 0) {
            this.cardHandles[i] = GS60_Android_Main.applet.indexOfStored(this.cardIds[i]);
            buffer.setLength(0);
            buffer.append("dl_rs_asset__").append(this.cardIds[i]).append(".jpg");
            path = buffer.toString();
            if (!AssetChecker.contains(path)) {
               buffer.setLength(0);
               buffer.append("rs_asset__").append(this.cardIds[i]).append(".jpg");
               path = buffer.toString();
            }

            if (this.cardImages[i] == null || !this.cardImages[i].loaded) {
               if (this.cardImages[i] == null) {
                  this.cardImages[i] = new ImageAsset();
               }

               this.cardImages[i].loadImage(path);
            }
         }

         if (this.backIds[i] > 0) {
            this.backHandles[i] = GS60_Android_Main.applet.indexOfStored(this.backIds[i]);
            GS60_Android_Main.applet.textCache.preload(this.backHandles[i]);
         }
      }

      for (i = 0; i < 9; i++) {
         if (this.frontIds[i] > 0) {
            this.frontHandles[i] = GS60_Android_Main.applet.indexOfStored(this.frontIds[i]);
         }
      }

      this.step = 0;
   }

   /**
    * Frees the tiles of every image held here but keeps the objects, so the draw code can call
    * loadImage on them again.
    */
   public final void releaseImages() {
      if (this.frameImage != null) {
         this.frameImage.releaseTiles();
      }

      if (this.borderImage != null) {
         this.borderImage.releaseTiles();
      }

      if (this.patternImage != null) {
         this.patternImage.releaseTiles();
      }

      if (this.innerFillImage != null) {
         this.innerFillImage.releaseTiles();
      }

      if (this.innerStrokeImage != null) {
         this.innerStrokeImage.releaseTiles();
      }

      if (this.pickerBackgroundImage != null) {
         this.pickerBackgroundImage.releaseTiles();
      }

      if (this.decorImage39 != null) {
         this.decorImage39.releaseTiles();
      }

      if (this.decorImage40 != null) {
         this.decorImage40.releaseTiles();
      }

      for (int i = 0; i < 3; i++) {
         if (this.cardImages[i] != null) {
            this.cardImages[i].releaseTiles();
         }
      }
   }
}
