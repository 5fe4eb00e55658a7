/*
 * Sizes and positions a chain of content nodes. computeLayout measures the chain, starting at
 * child and following parent links, at trial widths and then picks a width, a 14-bit fixed-point
 * scale and a centred box. Measuring runs under the applet draw mode chosen by interval, and the
 * previous mode is restored at the end. Orientation-dependent flag bits decide whether the width
 * is shrunk to fit and whether the box takes the full available height. Results land in the public
 * geometry fields, and offsets apply only when hasOffset is set.
 */
package com.renririo.tripeaks.solitaire;


public final class BannerLayout
{
   // Layout flags
   private static final int LAYOUT_AD_BOTTOM = 8;

   // Orientation-dependent flags (first: landscape, second: portrait)
   private static final int CSS_PAD_PRIMARY   = 0x40;
   /**
    * In each pair the PRIMARY bit applies when screenHeight2 exceeds screenHeight, and the
    * SECONDARY bit otherwise. PAD bits stop the fitting pass from shrinking the width, and DOCK
    * bits centre an unscaled box on the full available height.
    */
   private static final int CSS_PAD_SECONDARY = 0x80;
   private static final int CSS_DOCK_PRIMARY  = 0x100;
   private static final int CSS_DOCK_SECONDARY = 0x200;

   // Identity
   public final int id;

   // Linked list
   public BannerLayout next;

   // First node of the content list
   public SearchNode child;

   // Layout directives
   public final int flags;
   public int dpi;
   public int interval;
   public final int slot;

   // Reference frame
   public boolean hasOffset;
   /**
    * altLimit and heightLimit replace screenHeight and screenHeight2 as the view size, but only
    * when hasOffset is true.
    */
   public int altLimit;
   public int heightLimit;

   // Offset
   public int offsetX;
   public int offsetY;

   // Margin scale (per mille)
   public int divisor;

   // Computed rendering data
   public int x;
   public int y;
   public int top;
   public int zoom;
   public int width;
   public int pad;
   public int scale;
   public int left;
   public int size;
   public int height;

   // Runtime flags
   public boolean hasStartPad;
   public boolean hasEndPad;
   public int hint;
   public boolean horizontal;
   public boolean adaptive;
   public int closeTimer;
   public boolean closing;
   public boolean interactive;

   public BannerLayout(int id, int flags)
   {
      this.next = null;
      this.child = null;
      this.hasOffset = false;
      this.id = id;
      this.flags = flags;
      // interval is the draw mode passed to setDrawMode while measuring: 15 by default, or 60 when
      // bit 8 is set.
      this.interval = 15;
      if ((flags & LAYOUT_AD_BOTTOM) != 0) {
         this.interval = 60;
      }
      this.dpi = 160;
      this.slot = 0;
      this.divisor = 1000;
   }

   public final void computeLayout()
   {
      // Switch the applet's mode for the measurement; the previous one is restored at the end
      int previousMode = GS60_Android_Main.applet.setDrawMode(this.interval, false);
      GameApplet applet = GS60_Android_Main.applet;
      int screen2 = applet.screenHeight2;
      int screen = applet.screenHeight;
      // Orientation comes only from comparing the two screen heights; equal values count as not
      // horizontal.
      boolean horizontal = screen2 > screen;
      boolean fitToSide = horizontal ? (this.flags & CSS_PAD_PRIMARY) != 0 : (this.flags & CSS_PAD_SECONDARY) != 0;
      boolean fillHeight = horizontal ? (this.flags & CSS_DOCK_PRIMARY) != 0 : (this.flags & CSS_DOCK_SECONDARY) != 0;
      this.horizontal = horizontal;
      this.adaptive = applet.adManager.canShow;
      int minSide = Math.min(screen, screen2);

      boolean largeScreen = applet.largeScreen;
      int barSize = LayoutMath.mulDiv(largeScreen ? 45 : 60, 3, minSide, 1000);
      int headerY = minSide * 0 / 1000;
      // pad is 6% of the shorter side, or 4.5% on large screens; for example, minSide 1080 gives
      // 64, or 48 on a large screen.
      this.pad = (largeScreen ? 45 : 60) * minSide / 1000;
      // 16384 is 1.0 in 14-bit fixed point. The popup image of the slot holds three stacked
      // slices; it must be at least 3 pixels high, or this divides by zero.
      this.zoom = barSize * 16384 / (applet.effects.getPopupImage(this.slot).height / 3);
      this.scale = 16384;
      int halfBar = barSize / 2;

      GameApplet current = GS60_Android_Main.applet;
      int margin = androidx.concurrent.futures.a_2.a(minSide * (current.largeScreen ? 45 : 60) / 1000, divisor, 1000, halfBar);
      boolean hasOffset = this.hasOffset;
      int viewPrimary = hasOffset ? altLimit : current.screenHeight;
      int viewSecondary = hasOffset ? heightLimit : current.screenHeight2;
      int inset = (margin + headerY) * 2;
      int availWidth = viewPrimary - inset;
      int availHeight = viewSecondary - inset;
      // Target aspect ratio of the available area, 14-bit fixed point
      int targetRatio = (availWidth << 14) / availHeight;

      int totalHeight = 0;
      // The content height for a given width is the sum of each node's score at that width; every
      // trial below re-measures the whole chain this way.
      for (SearchNode node = this.child; node != null; node = node.parent)
      {
         totalHeight += node.score(this, false, 0, 0, availWidth, pad);
      }
      if (totalHeight > availHeight && headerY > 0)
      {
         int tightInset = (margin + 0) * 2;
         availWidth = viewPrimary - tightInset;
         availHeight = viewSecondary - tightInset;
         targetRatio = (availWidth << 14) / availHeight;
         totalHeight = 0;
         for (SearchNode node = this.child; node != null; node = node.parent)
         {
            totalHeight += node.score(this, false, 0, 0, availWidth, pad);
         }
      }

      if (totalHeight > availHeight)
      {
         // Content overflows: widen the layout width until the aspect ratio fits, then scale down
         int scaledAvail = availWidth << 14;
         int ratio = scaledAvail / totalHeight;
         int candidate = availWidth;
         // The width doubles and the chain is re-measured until the content ratio reaches the
         // target, which gives an upper bound for the search below.
         for (; ratio < targetRatio; ratio = (candidate << 14) / totalHeight)
         {
            candidate *= 2;
            totalHeight = 0;
            for (SearchNode node = this.child; node != null; node = node.parent)
            {
               totalHeight += node.score(this, false, 0, 0, candidate, pad);
            }
         }
         // Binary search for the width that matches the target ratio
         int upper = candidate;
         int lower = availWidth;
         // This takes twelve halvings between availWidth and that bound. lower keeps widths whose
         // ratio is still below the target and upper keeps those that reach it, and candidate ends
         // as the last midpoint tried.
         for (int step = 0; step < 12; step++)
         {
            candidate = (lower + upper) / 2;
            totalHeight = 0;
            for (SearchNode node = this.child; node != null; node = node.parent)
            {
               totalHeight += node.score(this, false, 0, 0, candidate, pad);
            }
            if ((candidate << 14) / totalHeight < targetRatio)
            {
               lower = candidate;
            }
            else
            {
               upper = candidate;
            }
         }
         // When the chosen width exceeds the content height, this pass probes between them. A
         // probe that makes the content taller is rejected and becomes the new limit; otherwise it
         // becomes the width and its height is kept.
         if (candidate > totalHeight)
         {
            int probeHeight = totalHeight;
            int narrowLimit = probeHeight;
            int keptHeight = totalHeight;
            int step = 0;
            while (step < 12)
            {
               int probe = (candidate + narrowLimit) / 2;
               probeHeight = 0;
               for (SearchNode node = this.child; node != null; node = node.parent)
               {
                  probeHeight += node.score(this, false, 0, 0, probe, pad);
               }
               int probeRatio = (probe << 14) / probeHeight;
               if (probeHeight > totalHeight)
               {
                  narrowLimit = probe;
                  probe = candidate;
               }
               else
               {
                  keptHeight = probeHeight;
               }
               step++;
               candidate = probe;
            }
            totalHeight = keptHeight;
         }
         // widthRatio is availWidth over the chosen width in 14-bit fixed point, and adding 8192
         // before >>14 rounds the scaled margin. For example, availWidth 900, candidate 1800,
         // margin 50 and viewPrimary 1000 give widthRatio 8192, a margin term of 50 and scaleW
         // 8192*1000/950 = 8623, about 0.53.
         int widthRatio = scaledAvail / candidate;
         int heightRatio = (availHeight << 14) / totalHeight;
         int scaleW = widthRatio * viewPrimary / (availWidth + (widthRatio * 2 * margin + 8192 >> 14));
         int scaleH = heightRatio * viewSecondary / ((heightRatio * 2 * margin + 8192 >> 14) + availHeight);
         // The smaller of the two scales wins, so the scaled box fits in both directions.
         this.scale = scaleW >= scaleH ? scaleH : scaleW;
         availWidth = candidate;
      }
      else if (!fitToSide)
      {
         // Content fits: shrink the width towards the widest node's minimum
         int minWidth = 0;
         // minWidth starts at the largest node rank and is the lower end of the bisection.
         for (SearchNode node = this.child; node != null; node = node.parent)
         {
            int rank = node.rank;
            if (minWidth < rank)
            {
               minWidth = rank;
            }
         }
         if (totalHeight < availWidth || !horizontal)
         {
            int maxWidth = availWidth;
            // After 15 halvings, availWidth holds the last midpoint tried and totalHeight is
            // measured for it.
            for (int step = 0; step < 15; step++)
            {
               availWidth = (minWidth + maxWidth) / 2;
               totalHeight = 0;
               for (SearchNode node = this.child; node != null; node = node.parent)
               {
                  totalHeight += node.score(this, false, 0, 0, availWidth, pad);
               }
               // In both orientations a trial width fails when the content is taller than
               // availHeight or taller than the width itself; a failed width raises the lower end.
               if (totalHeight > availHeight || (horizontal ? totalHeight > availWidth : availWidth < totalHeight || totalHeight > availHeight))
               {
                  minWidth = availWidth;
               }
               else
               {
                  maxWidth = availWidth;
               }
            }
         }
      }

      this.size = availWidth;
      int doubleMargin = margin * 2;
      this.width = availWidth + doubleMargin;
      this.height = doubleMargin + totalHeight;
      // An unscaled layout with the DOCK bit set is centred on the full available height; any
      // other layout is centred on the measured height.
      int contentHeight = !fillHeight || this.scale != 16384 ? totalHeight : availHeight;
      int baseCX = (viewPrimary - availWidth) / 2;
      this.left = baseCX;
      int baseCY = (viewSecondary - contentHeight) / 2;
      this.top = baseCY;
      // x and y mark the outer box, one margin up and to the left of the content origin at left
      // and top.
      int outerX = this.x = baseCX - margin;
      int outerY = this.y = baseCY - margin;

      // Offsets move the content origin and the outer box by the same amount.
      if (this.hasOffset)
      {
         int offsetX = this.offsetX;
         left = baseCX + offsetX;
         x = outerX + offsetX;
         int offsetY = this.offsetY;
         top = baseCY + offsetY;
         y = outerY + offsetY;
      }

      // Restore the previous mode
      GS60_Android_Main.applet.setDrawMode(previousMode, true);
   }
}
