/*
 * Lays out children linked through each child's parent field, as a vertical stack when flag 2 is
 * set or as centered wrapping rows otherwise, and returns the height used. A measuring call (draw
 * false) lets each child store its width in rank, records the widest, and unless flag 4 is set
 * gives every child that width. Drawing calls place children from the stored ranks, so a measuring
 * call must come first.
 */
package com.renririo.tripeaks.solitaire;

public final class FlowContainer extends SearchNode {
   public SearchNode children;

   public FlowContainer(int kind) {
      super(kind);
      this.visits = 4;
      this.children = null;
   }

   @Override
   public final int score (BannerLayout layout, boolean draw, int x, int y, int width, int unit) {
      SearchNode child = this.children;
      int totalHeight;
      if (child != null) {
         int flags = this.kind;
         int maxRank;
         if (!draw) {
            maxRank = 0;

            for (; child != null; child = child.parent) {
               child.score(layout, false, x, y, width, unit);
               int rank = child.rank;
               if (rank > maxRank) {
                  maxRank = rank;
               }
            }

            if ((flags & 4) == 0) {
               for (SearchNode node = this.children; node != null; node = node.parent) {
                  node.rank = maxRank;
               }
            }
         } else {
            maxRank = 0;
         }

         GameApplet applet = GS60_Android_Main.applet;
         int shortSide = applet.screenHeight;
         int otherSide = applet.screenHeight2;
         if (shortSide >= otherSide) {
            shortSide = otherSide;
         }
         // Gaps are 3% and 2% of the shorter screen side: an 800-pixel side gives a 24-pixel
         // horizontal and a 16-pixel vertical gap.
         int horizontalGap = shortSide * 30 / 1000;
         int verticalGap = shortSide * 20 / 1000;
         if ((flags & 2) != 0) {
            // vertical list: each child centered on its own row
            SearchNode node = this.children;
            int rowY = y;

            for (; node != null; node = node.parent) {
               int nodeWidth = node.rank;
               rowY += node.score(layout, draw, android.support.v4.media.q_2.d(width, nodeWidth, 2, x), rowY, nodeWidth, unit) + verticalGap;
            }

            // Removes the gap added after the last child, so three children of height 50 with a
            // gap of 16 give 182, not 198.
            totalHeight = rowY - y - verticalGap;
            if (!draw) {
               this.rank = maxRank;
            }
         } else {
            // flow layout: fill rows up to the available width, each row centered
            SearchNode node = this.children;
            this.rank = 0;
            int rowY = y;
            SearchNode scan = node;
            int widestRow = 0;

            while (node != null) {
               int rowWidth = 0;
               int rowCount = 0;

               // A row always takes at least one child, so a child wider than the available width
               // still gets a row of its own and the loop advances. With width 300, gap 10 and
               // widths 100, 100, 100, two children fit (220) and the third would reach 320, so it
               // wraps.
               while (scan != null && (rowCount == 0 || scan.rank + rowWidth <= width)) {
                  ++rowCount;
                  rowWidth += scan.rank + horizontalGap;
                  scan = scan.parent;
               }

               // The trailing gap is taken off rowWidth, so in that example the row spans 210 and
               // starts 45 pixels in.
               int cellX = (width - (rowWidth - horizontalGap)) / 2 + x;
               int rowHeight = 0;
               int usedWidth = 0;

               for (int i = 0; i < rowCount; ++i) {
                  rowHeight = node.score(layout, draw, cellX, rowY, node.rank, unit);
                  int step = node.rank + horizontalGap;
                  cellX = step + cellX;
                  usedWidth = step + usedWidth;
                  node = node.parent;
               }

               int lineWidth = usedWidth - horizontalGap;
               rowY += rowHeight + verticalGap;
               if (widestRow < lineWidth) {
                  widestRow = lineWidth;
               }
            }

            totalHeight = rowY - y - verticalGap;
            this.rank = widestRow;
         }

         // Scoring the children during layout can overwrite their rank again, so the shared width
         // is restored afterwards.
         if (!draw && (flags & 4) == 0) {
            for (SearchNode node = this.children; node != null; node = node.parent) {
               node.rank = maxRank;
            }
         }
      } else {
         totalHeight = 0;
      }

      return totalHeight;
   }
}
