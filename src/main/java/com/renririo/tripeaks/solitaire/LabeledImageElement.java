/*
 * Draws a button made of a popup image stretched as a nine-patch with its label centered on it,
 * and measures how wide it needs to be. A measuring call stores the width in rank; a drawing call
 * sets the brush tint to 0xFFFFFF, scales around the button's center, registers a hit area for
 * mode unless the layout has a start pad, draws, and pops the transform.
 */
package com.renririo.tripeaks.solitaire;

public final class LabeledImageElement extends SearchNode {
   public final int imageId;
   public final int offsetX, offsetY;
   public final int mode, color;
   public final String label;
   public final Graphics brush;

   public LabeledImageElement (int imageId, String label, Graphics brush, int mode, int offsetY, int offsetX, int color) {
      super(0);
      this.visits = 3;
      this.imageId = imageId;
      this.label = label;
      this.brush = brush;
      // the color argument is ignored
      this.color = 0xFFFFFF;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.mode = mode;
   }

   @Override
   public final int score (BannerLayout layout, boolean draw, int x, int y, int width, int unit) {
      Graphics brush = this.brush;
      int frame = 0;
      brush.tint(0, this.color);
      ImageAsset image = GS60_Android_Main.applet.effects.getPopupImage(this.imageId);
      // frame stays 0, so the slice offset passed to drawNinePatch is always 0.
      int sliceHeight = image.height / 3;
      int imageWidth = image.width;
      int textHeight = this.weight * unit / 1000;
      // Height depends only on unit: a unit of 90 gives 200.
      int height = unit * 1000 / 450;
      int textWidth = GS60_Android_Main.applet.fitTextWidth(99999, textHeight, this.label);
      if (draw) {
         GameApplet applet = GS60_Android_Main.applet;
         int scale;
         // scale in 14-bit fixed point; the focused element is drawn slightly smaller
         if (applet.focusIndex == this.mode && applet.cloudSynced) {
            // 15442 / 16384 is about 0.94.
            scale = 15442;
         } else {
            scale = 16384;
         }
         applet.renderer.transformAround(scale, scale, width / 2 + x << 14, height / 2 + y << 14, 0);

         if (!layout.hasStartPad) {
            GS60_Android_Main.applet.renderer.registerHitArea(x, y, width, height, this.mode, 280);
         }
         GS60_Android_Main.applet.drawNinePatch(
                 image, x, y, width, height, imageWidth, sliceHeight, imageWidth / 3, sliceHeight / 3, sliceHeight * frame,
                 1, 0xFFFFFF, (height << 14) / sliceHeight);
         int textY = android.support.v4.media.q_2.d(height, textHeight, 2, y);
         GS60_Android_Main.applet.drawText(x, textY, width, textHeight, this.label, 1);
         GS60_Android_Main.applet.renderer.popMatrix();
      } else {
         // The label width is raised to at least 140% of the height: with height 200 it is at
         // least 280.
         if (textWidth < height * 140 / 100) {
            textWidth = height * 140 / 100;
         }
         this.rank = androidx.concurrent.futures.a_2.a(height, 3, 4, textWidth);
      }
      return height;
   }
}
