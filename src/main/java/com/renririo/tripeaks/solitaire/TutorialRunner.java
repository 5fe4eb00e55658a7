/*
 * Drives a scripted tutorial on top of the running TriPeaks game: each page is a JSON command list
 * that changes the board, highlights piles, shows popups and plays a tapping hand. openPage clears
 * the old page's transient state, runs the old page's "shutdown" and the new page's "startup"
 * scripts, then starts its "idle" script. draw calls runScript on the idle script every frame and
 * then paints the highlights, the hint hand, the navigation buttons and the page dots from the
 * fields that runScript filled in. layoutScreen computes the popup and HUD rectangles that draw
 * and popup command 9 rely on. The step, delayMs and waitingForHint fields are shared by every
 * script, so the caller resets step before switching scripts.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

public final class TutorialRunner {
   /**
    * While true, runScript returns before reading any command, so the idle script stays paused.
    * draw clears it once the hand animation has finished and the game is not over; openPage also
    * clears it.
    */
   public boolean waitingForHint;
   /**
    * Screen position of the hint hand. draw recomputes it each frame until the tap fires, then
    * holds it fixed for the rest of the animation.
    */
   public int hintX;
   public int hintY;
   public boolean boardChanged;
   /**
    * True only during the teardown part of openPage, before the shutdown script runs.
    */
   public boolean inTransition;
   /**
    * Set by script command 13 and cleared by command 14; openPage resets it to false.
    */
   public boolean inputLocked;
   public boolean suppressEffects;
   public boolean finished;
   /**
    * Height of the bottom HUD strip in pixels, set by layoutScreen. draw also derives the button
    * and dot sizes from it.
    */
   public int hudSize;
   public int boardWidth;
   public int boardHeight;
   public int leftMargin;
   public int topMargin;
   /**
    * Popup rectangle, set by layoutScreen including its padding. draw uses popupX and popupWidth
    * as the span in which it centres the navigation row.
    */
   public int popupX;
   public int popupY;
   public int popupWidth;
   public int popupHeight;
   /**
    * Handle returned by effects.beginGroup for the current popup. Command 9 closes it before it
    * opens the next one, and layoutScreen moves it.
    */
   public int popupId;
   /**
    * Number of used frame groups (slots in groupColor, groupStart and groupLength). The arrays
    * hold 8 groups. Command 7 appends a group and command 8 clears them all.
    */
   public int highlightCount;
   /**
    * Next free slot in groupCards. The arrays hold 32 pile indices in total, across every group.
    */
   public int highlightCursor;
   /**
    * Milliseconds left before runScript may read the next command. Each command resets it to 0
    * before it runs, then command 1 or a delay_after value can set it again.
    */
   public int delayMs;
   /**
    * Pile the hint hand points at; -1 makes the hand aim at the middle of the board area instead
    * of a card.
    */
   public int hintPile;
   /**
    * Card position inside hintPile whose bounds place the hand. Command 6 defaults it to the top
    * card.
    */
   public int hintCard;
   /**
    * Countdown of the hint animation. Command 6 starts it at 1000 and draw lowers it each frame.
    * Passing 400 fires the simulated tap, and at 0 the hint ends.
    */
   public int hintTimer;
   /**
    * Index of the next command in the script being run. runScript wraps it modulo the script
    * length, so it is 0 whenever a full pass has finished.
    */
   public int step;
   public int spareCounter;
   /**
    * Index into page_list, not into pages directly. openPage runs the shutdown script only while
    * this is non-negative.
    */
   public int currentPage;
   /**
    * Compared against a command's or element's "variant" list by isExcludedVariant.
    */
   public int currentVariant;
   public int spareValue;
   public int titleColorIndex;
   public int titleSize;
   public int bodyColorIndex;
   public int bodySize;
   public int captionSize;
   /**
    * Colour table indexed by the "color" values in commands and popup elements, and by
    * titleColorIndex and bodyColorIndex.
    */
   public int[] palette;
   public int pageCount;
   public boolean landscape;
   public boolean active;
   public JsonNode introScript;
   /**
    * Script root; runScript reads its "pages" and "popups" arrays by index.
    */
   public JsonNode tutorialRoot;
   /**
    * Holds "page_list", which maps a page number to an index in tutorialRoot's pages.
    */
   public JsonNode pageList;
   /**
    * Node of the current page, holding the optional "startup", "shutdown" and "idle" scripts.
    */
   public JsonNode currentScript;
   public JsonNode idleScript;
   /**
    * Array of layouts with "aspect", "gsize" and "psize" values, read by layoutScreen.
    */
   public JsonNode layoutList;
   /**
    * Tutorial images, created and loaded lazily by draw; releaseImages frees their tiles.
    */
   public ImageAsset arrowImage;
   public ImageAsset forwardButtonImage;
   public ImageAsset backButtonImage;
   public ImageAsset closeButtonImage;
   public ImageAsset currentPageDotImage;
   public ImageAsset otherPageDotImage;
   public ImageAsset handImage;
   /**
    * Per-pile arrow state, indexed by board pile index, with room for 50 piles. Command 3 sets an
    * entry and command 4 clears it.
    */
   public final boolean[] pileHighlighted = new boolean[50];
   public final int[] pileHighlightColor = new int[50];
   /**
    * Arrow side for each pile: 0 above the card, 1 right, 2 below, 3 left; the same value picks
    * the arrow's frame.
    */
   public final int[] pileHighlightDirection = new int[50];
   /**
    * Frame groups: group g covers groupCards[groupStart[g]] through groupLength[g] entries and is
    * drawn in groupColor[g].
    */
   public final int[] groupColor = new int[8];
   public final int[] groupStart = new int[8];
   public final int[] groupLength = new int[8];
   public final int[] groupCards = new int[32];

   /**
    * Starts with no scripts loaded and inactive; tutorialRoot, pageList and layoutList must be
    * assigned before openPage or layoutScreen is called.
    */
   public TutorialRunner() {
      this.introScript = null;
      this.tutorialRoot = null;
      this.pageList = null;
      this.currentScript = null;
      this.layoutList = null;
      this.idleScript = null;
      this.boardChanged = false;
      this.active = false;
      this.inTransition = false;
   }

   /**
    * Switches to page number page in three stages: first it clears the game's and the runner's
    * transient state, then it runs the old page's shutdown and the new page's startup scripts, and
    * finally it runs the new idle script once from step 0. Each script starts at step 0, so a
    * paused shutdown or startup pass is not resumed later.
    */
   public final void openPage(int page) {
      this.inTransition = true;
      this.inputLocked = false;
      TriPeaksGameBase slot = GS60_Android_Main.applet.currentGame;
      // Finishes a deal in progress, so the scripts do not run against a board that is still
      // animating.
      if (slot.dealing) {
         slot.skipAnimations();
      }

      GS60_Android_Main.applet.currentGame.interactive = true;

      // Empties both score-floater lists by unlinking one node at a time, so no floating score
      // text is left over from the previous page.
      TriPeaksGameBase floaterSlot = GS60_Android_Main.applet.currentGame;
      TriPeaksGameBase.ScoreFloater floater;
      while ((floater = floaterSlot.floaters) != null) {
         floaterSlot.floaters = floater.next;
      }

      while ((floater = floaterSlot.freeFloaters) != null) {
         floaterSlot.freeFloaters = floater.next;
      }

      // Clears the selection, so a card picked on the old page does not stay selected.
      GS60_Android_Main.applet.currentGame.board.selectedCard = 0;
      this.boardChanged = false;

      for (int pileIndex = 0; pileIndex < 50; ++pileIndex) {
         this.pileHighlighted[pileIndex] = false;
      }

      this.highlightCount = 0;
      this.highlightCursor = 0;
      this.delayMs = 0;
      // Cancels a pending hint, because runScript returns straight away while the flag is set, and
      // the new page's scripts would then do nothing.
      if (this.waitingForHint) {
         this.waitingForHint = false;
      }

      this.inTransition = false;
      // The shutdown script belongs to the page being left, so it must run before currentPage and
      // currentScript are replaced. This call relies on currentScript being set whenever
      // currentPage is non-negative.
      if (this.currentPage >= 0 && this.currentScript.hasChild("shutdown")) {
         this.step = 0;
         this.runScript(this.currentScript.findChild("shutdown"), false);
      }

      GS60_Android_Main.applet.currentGame.dealing = false;
      this.currentPage = page;
      // Maps the page number through page_list to a node in pages. For example, page_list [0, 2,
      // 1] makes page 1 run pages[2].
      this.currentScript = this.tutorialRoot.findChild("pages").getChildAt((int) this.pageList.findChild("page_list").getChildAt(this.currentPage).longValue);
      if (this.currentScript.hasChild("startup")) {
         this.step = 0;
         this.runScript(this.currentScript.findChild("startup"), false);
      }

      // Drains every queued message before the new page starts, setting hintShown as it goes; draw
      // paints only the first queued entry.
      while (GS60_Android_Main.applet.messageQueue.size() != 0) {
         if (GS60_Android_Main.applet.messageQueue.size() != 0) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.hintShown = true;
            GS60_Android_Main.applet.messageQueue.removeElementAt(0);
         }
      }

      // The idle script is kept so that draw can continue it every frame; this first call runs it
      // until it reaches a delay or a hint.
      this.idleScript = this.currentScript.findChild("idle");
      this.step = 0;
      this.runScript(this.idleScript, true);
   }

   /**
    * Calls layoutScreen again only when the screenHeight2 > screenHeight test gives a different
    * answer from the stored landscape flag, that is, after the orientation changes.
    */
   public final void checkOrientation() {
      GameApplet applet = GS60_Android_Main.applet;
      if (applet.screenHeight2 > applet.screenHeight != this.landscape) {
         this.layoutScreen();
      }
   }

   /**
    * Draws one quarter of the arrow image: frame 0 to 3 selects a horizontal slice, and (x, y) is
    * its top-left corner.
    */
   public final void drawArrow(int frame, int x, int y, int color) {
      ImageAsset arrow = this.arrowImage;
      // The arrow image holds four frames side by side, so one frame is a quarter of its width.
      int frameWidth = arrow.width / 4;
      int frameHeight = arrow.height;
      GameApplet applet = GS60_Android_Main.applet;
      TriPeaksGameBase slot = applet.currentGame;
      // Scales a frame to 1.3 times its size, in proportion to the current card size over the
      // applet's reference card spacing. draw repeats the same formula to offset arrows from the
      // card centre.
      int drawWidth = (int) (frameWidth * 1.3F * slot.cardWidth / applet.cardSpacingX);
      int drawHeight = (int) (frameHeight * 1.3F * slot.cardHeight / applet.cardHeightSlot);
      // Every corner and source value given to drawClippedQuad in this class is shifted left by 14
      // first.
      int left = x << 14;
      int top = y << 14;
      int right = x + drawWidth << 14;
      int bottom = y + drawHeight << 14;
      applet.renderer.drawClippedQuad(arrow, left, top, right, top, left, bottom, right, bottom, frame * frameWidth << 14, 0, frameWidth << 14, frameHeight << 14, color);
   }

   /**
    * Returns true when the node has a "variant" list that does not include currentVariant. For
    * example, with variants [2, 5], variant 3 is excluded and variant 5 is not. A node with no
    * list is never excluded.
    */
   public final boolean isExcludedVariant(JsonNode node) {
      if (!node.hasChild("variant")) {
         return false;
      } else {
         JsonNode variants = node.findChild("variant");

         // Here, as elsewhere in this class, an array node's longValue is used as its element
         // count.
         for (int index = (int) variants.longValue - 1; index >= 0; --index) {
            if ((int) variants.getChildAt(index).longValue == this.currentVariant) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Paints one frame of the tutorial overlay. It advances the idle script first, so highlights
    * set by the script appear in the same frame, and then draws frames, arrows, the first queued
    * panel, the hint hand, the buttons and the page dots.
    */
   public final void draw() {
      this.runScript(this.idleScript, true);
      // Each image is created on first use and loaded again whenever its loaded flag is false;
      // releaseImages can make that happen.
      if (this.arrowImage == null || !this.arrowImage.loaded) {
         if (this.arrowImage == null) {
            this.arrowImage = new ImageAsset();
         }

         this.arrowImage.loadImage("/m2_tutorial_arrow.png");
      }

      if (this.forwardButtonImage == null || !this.forwardButtonImage.loaded) {
         if (this.forwardButtonImage == null) {
            this.forwardButtonImage = new ImageAsset();
         }

         this.forwardButtonImage.loadImage("/m2_tutorial_button_forward.png");
      }

      if (this.backButtonImage == null || !this.backButtonImage.loaded) {
         if (this.backButtonImage == null) {
            this.backButtonImage = new ImageAsset();
         }

         this.backButtonImage.loadImage("/m2_tutorial_button_back.png");
      }

      if (this.closeButtonImage == null || !this.closeButtonImage.loaded) {
         if (this.closeButtonImage == null) {
            this.closeButtonImage = new ImageAsset();
         }

         this.closeButtonImage.loadImage("/m2_tutorial_button_x.png");
      }

      if (this.currentPageDotImage == null || !this.currentPageDotImage.loaded) {
         if (this.currentPageDotImage == null) {
            this.currentPageDotImage = new ImageAsset();
         }

         this.currentPageDotImage.loadImage("/m2_tutorial_pagedot_current_page.png");
      }

      if (this.otherPageDotImage == null || !this.otherPageDotImage.loaded) {
         if (this.otherPageDotImage == null) {
            this.otherPageDotImage = new ImageAsset();
         }

         this.otherPageDotImage.loadImage("/m2_tutorial_pagedot_other_page.png");
      }

      if (this.handImage == null || !this.handImage.loaded) {
         if (this.handImage == null) {
            this.handImage = new ImageAsset();
         }

         this.handImage.loadImage("/m2_tutorial_hand.png");
      }

      // The draw mode returned here is restored at the end of draw.
      int savedFlags = GS60_Android_Main.applet.setDrawMode(15, false);

      // Frames around groups of piles
      if (this.highlightCount > 0) {
         GameApplet applet = GS60_Android_Main.applet;
         TriPeaksGameBase slot = applet.currentGame;
         Board board = slot.board;
         com.unity3d.scar.adapter.v2300.scarads.c_2 pileStyles = slot.layout;
         int cardWidth = slot.cardWidth;
         int cardHeight = slot.cardHeight;
         // Frame thickness is 8% of the card width; for example, 70-pixel cards give a 5-pixel
         // border.
         int border = cardWidth * 8 / 100;
         BankrollState menu = applet.menuScreen;
         int originX = menu.originX;
         int originY = menu.originY;

         for (int group = 0; group < this.highlightCount; ++group) {
            // Starts each group with an inverted bounding box, so that the first card seen sets
            // all four edges.
            int maxX = -9999999;
            int minY = 9999999;
            int maxY = -9999999;
            int minX = 9999999;

            for (int member = 0; member < this.groupLength[group]; ++member) {
               int pileIndex = this.groupCards[this.groupStart[group] + member];
               CardPile pile = board.piles[pileIndex];
               // computeCardBounds packs the card's x into the high 32 bits and its y into the low
               // 32 bits of the result.
               long bounds = pile.computeCardBounds(GS60_Android_Main.applet.currentGame, pileIndex, pileStyles.b(pileIndex), 0);
               int cardX = (int) (bounds >> 32);
               int cardY = (int) bounds;
               if (cardX < minX) {
                  minX = cardX;
               }

               if (cardY < minY) {
                  minY = cardY;
               }

               int cardRight = cardX + cardWidth;
               if (cardRight > maxX) {
                  maxX = cardRight;
               }

               int cardBottom = cardY + cardHeight;
               if (cardBottom > maxY) {
                  maxY = cardBottom;
               }

               // A pile can spread its cards out, so the last card's bounds are merged as well,
               // which lets the frame cover the whole fan and not just the bottom card.
               int count = pile.cardCount();
               if (count > 1) {
                  TriPeaksGameBase current = GS60_Android_Main.applet.currentGame;
                  Sprite style = pileStyles.b(pileIndex);
                  long lastBounds = pile.computeCardBounds(current, pileIndex, style, count - 1);
                  int lastX = (int) (lastBounds >> 32);
                  int lastY = (int) lastBounds;
                  if (lastX < minX) {
                     minX = lastX;
                  }

                  if (lastY < minY) {
                     minY = lastY;
                  }

                  int lastRight = lastX + cardWidth;
                  if (lastRight > maxX) {
                     maxX = lastRight;
                  }

                  int lastBottom = lastY + cardHeight;
                  if (lastBottom > maxY) {
                     maxY = lastBottom;
                  }
               }
            }

            GameApplet target = GS60_Android_Main.applet;
            target.drawColor = this.groupColor[group];
            // Four strips of thickness border are drawn around the box: one above minY, one
            // starting at maxY, and one on each side, with the top and bottom strips widened by a
            // border at both ends.
            int left = originX + minX - border;
            int top = originY + minY;
            int width = border * 2 + (maxX - minX);
            target.drawQuad(left, top - border, width, border);
            GS60_Android_Main.applet.drawQuad(left, originY + maxY, width, border);
            int height = maxY - minY;
            GS60_Android_Main.applet.drawQuad(left, top, border, height);
            GS60_Android_Main.applet.drawQuad(originX + maxX, top, border, height);
         }
      }

      // Arrows pointing at single piles
      TriPeaksGameBase arrowSlot = GS60_Android_Main.applet.currentGame;
      // The arrow loop runs only up to the board's pile count, so flags set for higher indices are
      // kept but not drawn.
      Board arrowBoard = arrowSlot.board;
      com.unity3d.scar.adapter.v2300.scarads.c_2 arrowStyles = arrowSlot.layout;
      for (int pileIndex = 0; pileIndex < arrowBoard.pileCount; ++pileIndex) {
         if (this.pileHighlighted[pileIndex]) {
            CardPile pile = arrowBoard.piles[pileIndex];
            int topCard = pile.cardCount();
            TriPeaksGameBase current = GS60_Android_Main.applet.currentGame;
            int cardWidth = current.cardWidth;
            int cardHeight = current.cardHeight;
            Sprite style = arrowStyles.b(pileIndex);
            // The arrow points at the top card, index count - 1; an empty pile uses index 0.
            if (topCard == 0) {
               topCard = 0;
            } else {
               topCard--;
            }

            long bounds = pile.computeCardBounds(current, pileIndex, style, topCard);
            GameApplet applet = GS60_Android_Main.applet;
            BankrollState menu = applet.menuScreen;
            // Screen centre of the target card: its bounds plus the menu screen origin, plus half
            // a card.
            int centerX = cardWidth / 2 + menu.originX + (int) (bounds >> 32);
            int centerY = cardHeight / 2 + menu.originY + (int) bounds;
            ImageAsset arrow = this.arrowImage;
            int frameWidth = arrow.width / 4;
            int frameHeight = arrow.height;
            int arrowWidth = (int) (frameWidth * 1.3F * cardWidth / applet.cardSpacingX);
            int arrowHeight = (int) (frameHeight * 1.3F * cardHeight / applet.cardHeightSlot);
            // Arrows sit one eighth of a card width away from the centre, on the side given by the
            // direction.
            int gap = cardWidth / 8;
            int direction = this.pileHighlightDirection[pileIndex];
            int[] colors = this.pileHighlightColor;
            // Each direction centres the arrow along the card's other axis. For example, direction
            // 0 places the arrow's bottom edge gap pixels above the centre.
            if (direction == 0) {
               this.drawArrow(0, centerX - arrowWidth / 2, centerY - arrowHeight - gap, colors[pileIndex]);
            } else if (direction == 1) {
               this.drawArrow(1, centerX + gap, centerY - arrowHeight / 2, colors[pileIndex]);
            } else if (direction == 2) {
               this.drawArrow(2, centerX - arrowWidth / 2, centerY + gap, colors[pileIndex]);
            } else if (direction == 3) {
               this.drawArrow(3, centerX - arrowWidth - gap, centerY - arrowHeight / 2, colors[pileIndex]);
            }
         }
      }

      // Only the first queued panel is painted; openPage clears the queue.
      if (GS60_Android_Main.applet.messageQueue.size() != 0) {
         ((TutorialPanel) GS60_Android_Main.applet.messageQueue.firstElement()).paint();
      }

      // Animated hand showing where to tap
      if (this.waitingForHint) {
         GameApplet applet = GS60_Android_Main.applet;
         // Caps frameDelay at 16 while a hint is active.
         if (16 < applet.frameDelay) {
            applet.frameDelay = 16;
         }

         // The hint runs from 1000 down to 0. It fades in above 834, shrinks the hand between 600
         // and 400, taps on the frame that crosses 400, holds still below 400, and fades out below
         // 166.
         int previousTimer = this.hintTimer;
         if (previousTimer > 0) {
            // Lowers the timer by applet.focusIndex2 and clamps it at 0, so the last frame still
            // draws with alpha 0.
            if ((this.hintTimer = previousTimer - applet.focusIndex2) < 0) {
               this.hintTimer = 0;
            }

            int timer = this.hintTimer;
            // The tap frame is detected from the previous and the current timer value, so it fires
            // exactly once however large the step is.
            boolean settled = timer < 400;
            boolean tapNow = previousTimer > 400 && timer <= 400;
            boolean pressed = timer < 600 && timer > 400;
            int handX;
            int handY;
            // Once settled, the hand stays at the stored position even if the board under it
            // changes.
            if (settled && !tapNow) {
               handX = this.hintX;
               handY = this.hintY;
            } else {
               int pileIndex = this.hintPile;
               // When no pile is given, the hand targets the centre of the board area, offset by
               // applet.moveCount3.
               if (pileIndex < 0) {
                  handX = this.hintX = applet.screenWidth / 2 + applet.moveCount3;
                  handY = this.hintY = applet.boardHeight / 2 + applet.boardY;
               } else {
                  TriPeaksGameBase slot = applet.currentGame;
                  int cardWidth = slot.cardWidth;
                  int cardHeight = slot.cardHeight;
                  Board board = slot.board;
                  com.unity3d.scar.adapter.v2300.scarads.c_2 pileStyles = slot.layout;
                  CardPile pile = board.piles[pileIndex];
                  long bounds = pile.computeCardBounds(slot, pileIndex, pileStyles.b(pileIndex), this.hintCard);
                  int cardX = (int) (bounds >> 32);
                  int cardY = (int) bounds;
                  // If a further card lies on top, the card size is replaced by the offset to that
                  // card, so the hand lands in the visible strip. For example, cards at x=100 and
                  // x=130 give width 30 and a centre at 115.
                  if (pile.cardCount() > this.hintCard + 1) {
                     TriPeaksGameBase current = GS60_Android_Main.applet.currentGame;
                     int nextPile = this.hintPile;
                     long nextBounds = pile.computeCardBounds(current, nextPile, pileStyles.b(nextPile), this.hintCard + 1);
                     int nextX = (int) (nextBounds >> 32);
                     int nextY = (int) nextBounds;
                     if (nextX != cardX) {
                        cardWidth = nextX - cardX;
                     }

                     if (nextY != cardY) {
                        cardHeight = nextY - cardY;
                     }
                  }

                  int offsetX = cardWidth / 2 + cardX;
                  int offsetY = cardHeight / 2 + cardY;
                  BankrollState menu = GS60_Android_Main.applet.menuScreen;
                  handX = menu.originX + offsetX;
                  handY = menu.originY + offsetY;
                  this.hintX = handX;
                  this.hintY = handY;
               }
            }

            GameApplet target = GS60_Android_Main.applet;
            // Makes the hand's drawn width 1.4 card widths, in the same 14-bit fixed point the
            // renderer is given.
            int scale = (target.currentGame.cardWidth << 14) / this.handImage.width * 140 / 100;
            // 15073/16384 is about 0.92, so the hand shrinks by roughly 8% while pressed.
            int handScale = pressed ? (int) (scale * 15073L >> 14) : scale;
            int remaining = this.hintTimer;
            int alpha;
            // The fade-out is linear: a remaining value of 83 gives alpha 83*255/166 = 127.
            if (remaining < 166) {
               alpha = remaining * 255 / 166;
            } else if (remaining > 834) {
               alpha = gi.w(1000, remaining, 255, 166);
            } else {
               alpha = 255;
            }

            if (alpha != 255) {
               target.renderer.alpha = alpha;
            }

            // Scales around the hand's target point; the popMatrix below undoes this transform.
            target.renderer.transformAround(handScale, handScale, handX << 14, handY << 14, 0);
            ImageAsset hand = this.handImage;
            // Centres the image horizontally and places the point 11/122 of its height down on the
            // target.
            GS60_Android_Main.applet.renderer.drawImage(hand, handX - hand.width / 2, handY - hand.height * 11 / 122, 16777215);
            GS60_Android_Main.applet.renderer.popMatrix();
            if (alpha != 255) {
               GS60_Android_Main.applet.renderer.alpha = 255;
            }

            // Simulate a tap at the hand position
            if (tapNow) {
               // Feeds a press (0) and then handlePointer(2) to the game at the hand's position.
               // mouseX, killSwitchId and cloudSynced are saved first and restored afterwards, so
               // the real input state is unchanged.
               GameApplet input = GS60_Android_Main.applet;
               boolean savedSynced = input.cloudSynced;
               int savedX = input.mouseX;
               int savedY = input.killSwitchId;
               input.cloudSynced = true;
               input.mouseX = handX;
               input.killSwitchId = handY;
               TriPeaksGameBase slot = input.currentGame;
               // interactive is false during the simulated press and set back to true afterwards.
               slot.interactive = false;
               slot.handlePointer(0);
               GS60_Android_Main.applet.currentGame.handlePointer(2);
               GameApplet restore = GS60_Android_Main.applet;
               restore.currentGame.interactive = true;
               restore.cloudSynced = savedSynced;
               restore.mouseX = savedX;
               restore.killSwitchId = savedY;
            }
         } else if (!applet.currentGame.gameOver) {
            this.waitingForHint = false;
         }
      }

      // Navigation buttons and page dots
      double buttonSizeExact = this.hudSize * 0.85;
      // The button and dot images are square, so one width value serves as the source size for
      // both axes.
      int buttonImageSize = this.forwardButtonImage.width;
      int dotImageSize = this.currentPageDotImage.width;
      int areaX = this.popupX;
      int areaWidth = this.popupWidth;
      int buttonSize = (int) buttonSizeExact;
      int buttonMargin = buttonSize / 2;
      // The first dot size tried is (int)(hudSize*0.85*0.5), because the loop below decrements
      // before it tests; dotSpacing starts at half of that value plus one.
      int dotSize = (int) (buttonSizeExact * 50.0 / 100.0) + 1;
      int dotSpacing = dotSize / 2;
      int dotGap;

      // Shrinks the dots until the even gap left between them is at least a sixth of a dot. For
      // example, hudSize 100, a 600-pixel area and 5 pages give a dot of 42 and a gap of
      // (346-210)/6 = 22, which passes.
      do {
         --dotSize;
         int freeWidth = areaWidth - buttonMargin * 2 - buttonSize * 2;
         int pages = this.pageCount;
         dotGap = (freeWidth - pages * dotSize) / (pages + 1);
      } while (dotGap < dotSize / 6);

      // Dot spacing is the smaller of its starting value and the fitted gap; in the example it
      // stays at 21.
      if (dotGap <= dotSpacing) {
         dotSpacing = dotGap;
      }

      GameApplet applet = GS60_Android_Main.applet;
      int screenBottom = applet.screenHeight2;
      int hud = this.hudSize;
      int hudTop = screenBottom - hud;
      int buttonY = android.support.v4.media.q_2.d(hud, buttonSize, 2, hudTop);
      int dotY = android.support.v4.media.q_2.d(hud, dotSize, 2, hudTop);
      // Covers the screen with two hit areas split at screenHeight / 2, carrying the same ids as
      // the back button and the forward/close button.
      applet.renderer.registerHitArea(0, 0, applet.screenHeight / 2, screenBottom, 140100, 24);
      GameApplet hitApplet = GS60_Android_Main.applet;
      int halfWidth = hitApplet.screenHeight / 2;
      hitApplet.renderer.registerHitArea(halfWidth, 0, halfWidth, hitApplet.screenHeight2, 140101, 24);
      // The back button appears only after the first page.
      if (this.currentPage > 0) {
         int buttonX = areaX + buttonMargin;
         GS60_Android_Main.applet.drawSpriteFull(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, 140100, 50, buttonSize / 3);
         // Paints the whole button image into the square computed above.
         int left = buttonX << 14;
         int top = buttonY << 14;
         int right = buttonX + buttonSize << 14;
         int bottom = buttonY + buttonSize << 14;
         int source = buttonImageSize << 14;
         GS60_Android_Main.applet.renderer.drawClippedQuad(this.backButtonImage, left, top, right, top, left, bottom, right, bottom, 0, 0, source, source, 16777215);
         GS60_Android_Main.applet.renderer.popMatrix();
      }

      // The right-hand slot shows the forward image before the last page and the close image on
      // it, with the same hit id in both cases.
      if (this.currentPage < this.pageCount - 1) {
         int buttonX = areaX + areaWidth - (buttonMargin + buttonSize);
         GS60_Android_Main.applet.drawSpriteFull(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, 140101, 50, buttonSize / 3);
         int left = buttonX << 14;
         int top = buttonY << 14;
         int right = buttonX + buttonSize << 14;
         int bottom = buttonY + buttonSize << 14;
         int source = buttonImageSize << 14;
         GS60_Android_Main.applet.renderer.drawClippedQuad(this.forwardButtonImage, left, top, right, top, left, bottom, right, bottom, 0, 0, source, source, 16777215);
         GS60_Android_Main.applet.renderer.popMatrix();
      } else {
         int buttonX = areaX + areaWidth - (buttonMargin + buttonSize);
         GS60_Android_Main.applet.drawSpriteFull(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, 140101, 50, buttonSize / 3);
         int left = buttonX << 14;
         int top = buttonY << 14;
         int right = buttonX + buttonSize << 14;
         int bottom = buttonY + buttonSize << 14;
         int source = buttonImageSize << 14;
         GS60_Android_Main.applet.renderer.drawClippedQuad(this.closeButtonImage, left, top, right, top, left, bottom, right, bottom, 0, 0, source, source, 16777215);
         GS60_Android_Main.applet.renderer.popMatrix();
      }

      int pages = this.pageCount;
      // Centres the row of dots: with 5 dots of 42 and spacing 21 the row is 294 wide, so it
      // starts (600-294)/2 = 153 pixels into the area.
      int dotsX = (areaWidth - ((pages - 1) * dotSpacing + pages * dotSize)) / 2 + areaX;

      for (int page = 0; page < this.pageCount; ++page) {
         int dotX = androidx.compose.foundation.gestures.a_2.b(dotSize, dotSpacing, page, dotsX);
         // The dot for currentPage uses the current-page image.
         ImageAsset dot = page == this.currentPage ? this.currentPageDotImage : this.otherPageDotImage;
         int left = dotX << 14;
         int top = dotY << 14;
         int size = dotSize << 14;
         int right = left + size;
         int bottom = top + size;
         int source = dotImageSize << 14;
         GS60_Android_Main.applet.renderer.drawClippedQuad(dot, left, top, right, top, left, bottom, right, bottom, 0, 0, source, source, 16777215);
      }

      if (GS60_Android_Main.applet.adManager.isReady()) {
         GS60_Android_Main.applet.drawBoardOverlay();
      }

      // Restores the draw mode saved at the top of draw.
      GS60_Android_Main.applet.setDrawMode(savedFlags, true);
   }

   /**
    * Recomputes the HUD height, board area and popup rectangle from the screen size and the best
    * matching layout entry, then moves the open popup to the new rectangle.
    */
   public final void layoutScreen() {
      int savedFlags = GS60_Android_Main.applet.setDrawMode(15, false);
      GameApplet applet = GS60_Android_Main.applet;
      int screenHeight2 = applet.screenHeight2;
      int screenHeight = applet.screenHeight;
      boolean isLandscape;
      if (screenHeight2 > screenHeight) {
         isLandscape = true;
      } else {
         isLandscape = false;
      }

      this.landscape = isLandscape;
      // While applet.dialogOpen is set the HUD uses 110 per mille instead of 135; for example, 800
      // pixels gives 88 instead of 108.
      int compactPercent = 110;
      if (isLandscape) {
         this.hudSize = (!applet.dialogOpen ? 135 : compactPercent) * screenHeight / 1000;
      } else {
         this.hudSize = (!applet.dialogOpen ? 135 : compactPercent) * screenHeight2 / 1000;
      }

      // Aspect in per mille: screenHeight over screenHeight2, times 1000.
      int aspect = screenHeight * 1000 / screenHeight2;
      int gameSize = 199;
      int panelSize = 199;
      // If no layout has an aspect at or below the screen's, both sizes stay at 199.
      int bestAspect = -1;

      // Pick the layout with the largest aspect not above the screen's
      for (int index = 0; index < (int) this.layoutList.longValue; ++index) {
         JsonNode layout = this.layoutList.getChildAt(index);
         int layoutAspect = (int) layout.findChild("aspect").longValue;
         // Keeps the largest aspect that does not exceed the screen's. For example, layouts 500,
         // 750 and 1000 on an 800 screen select 750.
         if (layoutAspect <= aspect && layoutAspect > bestAspect) {
            gameSize = (int) layout.findChild("gsize").longValue;
            panelSize = (int) layout.findChild("psize").longValue;
            bestAspect = layoutAspect;
         }
      }

      int hud = this.hudSize;
      // The board margin is 20% of the HUD height.
      int margin = hud * 20 / 100;
      boolean isLandscapeNow = this.landscape;
      // In the landscape branch the popup spans the full width and sits directly above the HUD,
      // while the board takes gsize per mille of the height left above it.
      if (isLandscapeNow) {
         GameApplet current = GS60_Android_Main.applet;
         int width = current.screenHeight;
         this.boardWidth = width - margin * 2;
         this.leftMargin = margin;
         int height = current.screenHeight2;
         this.boardHeight = (height - hud - margin) * gameSize / 1000;
         this.topMargin = margin;
         this.popupWidth = width;
         this.popupX = 0;
         this.popupY = height - hud - (this.popupHeight = gi.w(height, hud, panelSize, 1000));
      } else {
         GameApplet current = GS60_Android_Main.applet;
         int width = current.screenHeight;
         this.boardWidth = gameSize * width / 1000 - margin;
         this.leftMargin = margin;
         int height = current.screenHeight2;
         this.boardHeight = height - margin * 2;
         this.topMargin = margin;
         this.popupX = width - (this.popupWidth = panelSize * width / 1000);
         this.popupHeight = height - hud;
         this.popupY = 0;
      }

      int padX;
      int padY;
      // Padding is 4% horizontally and 2% vertically of the chosen screen dimension; for example,
      // 1000 pixels gives 40 and 20.
      if (isLandscapeNow) {
         int width = GS60_Android_Main.applet.screenHeight;
         padX = width * 40 / 1000;
         padY = width * 20 / 1000;
      } else {
         int height = GS60_Android_Main.applet.screenHeight2;
         padX = height * 40 / 1000;
         padY = height * 20 / 1000;
      }

      // The popup grows by the padding on every side, so its origin moves back by one pad and its
      // size grows by two.
      this.popupX -= padX;
      this.popupY -= padY;
      this.popupWidth = padX * 2 + this.popupWidth;
      this.popupHeight = padY * 2 + this.popupHeight;
      // Moves the current popup to the new rectangle; command 9 uses the same call for a new
      // popup.
      GS60_Android_Main.applet.effects.setItemBounds(this.popupId, this.popupX, this.popupY, this.popupWidth, this.popupHeight);
      GS60_Android_Main.applet.setDrawMode(savedFlags, true);
   }

   /**
    * Runs commands from step until a delay or a hint pauses it. With loop false it stops after one
    * full pass, when step wraps to 0; with loop true it keeps cycling and returns only when a
    * command sets a delay or starts a hint.
    */
   public final void runScript(JsonNode script, boolean loop) {
      int stepCount = (int) script.longValue;
      // An empty script returns here, before the modulo below would divide by zero.
      if (stepCount == 0) {
         return;
      }

      // While the game is over, auto-moving or dealing, the delay countdown is held, so scripted
      // waits start only once the board is idle.
      boolean pendingMoves = GS60_Android_Main.applet.currentGame.isAutoMoving();
      GameApplet applet = GS60_Android_Main.applet;
      TriPeaksGameBase slot = applet.currentGame;
      boolean busy = slot.gameOver ? true : pendingMoves;
      busy = slot.dealing ? true : busy;
      if (!this.waitingForHint && !busy) {
         int remaining = this.delayMs;
         // The delay shrinks by applet.gameMode on each call and is clamped at 0.
         if (remaining > 0 && (this.delayMs = remaining - applet.gameMode) < 0) {
            this.delayMs = 0;
         }
      }

      // Both checks run before every command, so a delay or hint set by one command stops the loop
      // before the next one.
      do {
         if (this.delayMs > 0) {
            return;
         }

         if (this.waitingForHint) {
            return;
         }

         int index = this.step;
         // The selection is cleared at the start of every pass, including each new cycle of a
         // looping script.
         if (index == 0) {
            GS60_Android_Main.applet.currentGame.board.selectedCard = 0;
         }

         JsonNode command = script.getChildAt(index);
         // The pending delay is reset for each command; command 1 and delay_after then set the new
         // wait.
         this.delayMs = 0;
         // A command excluded for the current variant is skipped without running, and its
         // delay_after is skipped too.
         if (!this.isExcludedVariant(command)) {
            int opcode = (int) command.findChild("cmd").longValue;
            int direction = 2;
            boolean[] highlighted = this.pileHighlighted;
            switch (opcode) {
               // Command 1 waits "msec" milliseconds.
               case 1:
                  this.delayMs = (int) command.findChild("msec").longValue;
                  break;
               // Command 2 replaces the contents of every pile. For example, "AC3h;;KS;" gives
               // pile 0 a face-up ace of clubs and a face-down three of hearts, leaves pile 1
               // empty, gives pile 2 a face-up king of spades, and empties every later pile.
               case 2: {
                  // Two characters per card (rank, suit), piles separated by ';'
                  String cards = command.findChild("cards").text;
                  TriPeaksGameBase target = GS60_Android_Main.applet.currentGame;
                  int length = cards.length();
                  int pileIndex = 0;
                  int position = 0;

                  while (true) {
                     Board board = target.board;
                     if (pileIndex >= board.pileCount) {
                        break;
                     }

                     CardPile pile = board.piles[pileIndex];
                     pile.cards.removeAllElements();
                     // Piles after the end of the string are only cleared; every segment before
                     // that, including the last, must end with ';'.
                     if (position < length) {
                        while (cards.charAt(position) != ';') {
                           char rankChar = cards.charAt(position);
                           position++;
                           char suitChar = cards.charAt(position);
                           position++;
                           int rank;
                           // T, J, Q and K stand for 10 to 13, and any other character counts as
                           // an ace.
                           switch (rankChar) {
                              case 'A':
                                 rank = 1;
                                 break;
                              case 'Q':
                                 rank = 12;
                                 break;
                              case 'T':
                                 rank = 10;
                                 break;
                              case 'J':
                                 rank = 11;
                                 break;
                              case 'K':
                                 rank = 13;
                                 break;
                              case '2':
                                 rank = 2;
                                 break;
                              case '3':
                                 rank = 3;
                                 break;
                              case '4':
                                 rank = 4;
                                 break;
                              case '5':
                                 rank = 5;
                                 break;
                              case '6':
                                 rank = 6;
                                 break;
                              case '7':
                                 rank = 7;
                                 break;
                              case '8':
                                 rank = 8;
                                 break;
                              case '9':
                                 rank = 9;
                                 break;
                              default:
                                 rank = 1;
                                 break;
                           }

                           boolean faceUp;
                           int suit;
                           // Suits C, D, H and S are 1 to 4 face up, and the lowercase letters
                           // give the same suits face down; unknown letters give a face-up suit 3.
                           switch (suitChar) {
                              case 'C':
                                 faceUp = true;
                                 suit = 1;
                                 break;
                              case 'D':
                                 faceUp = true;
                                 suit = 2;
                                 break;
                              case 'H':
                                 faceUp = true;
                                 suit = 3;
                                 break;
                              case 'S':
                                 faceUp = true;
                                 suit = 4;
                                 break;
                              case 'h':
                                 faceUp = false;
                                 suit = 3;
                                 break;
                              case 's':
                                 faceUp = false;
                                 suit = 4;
                                 break;
                              case 'c':
                                 faceUp = false;
                                 suit = 1;
                                 break;
                              case 'd':
                                 faceUp = false;
                                 suit = 2;
                                 break;
                              default:
                                 faceUp = true;
                                 suit = 3;
                                 break;
                           }

                           pile.cards.addElement(new Card(faceUp, (byte) rank, (byte) suit));
                        }

                        // Moves past the ';' that ends this pile's segment.
                        position++;
                     }

                     pileIndex++;
                  }

                  // prepareBoard runs on the new cards before the undo history is rebuilt from
                  // this board.
                  GS60_Android_Main.applet.currentGame.prepareBoard(false);
                  // The undo history restarts from the scripted board, as newGame does after prepareBoard.
                  GS60_Android_Main.applet.currentGame.undoStack = new com.google.common.collect.hi(GS60_Android_Main.applet.currentGame.board);
                  break;
               }
               // Command 3 puts arrows on the listed piles in a palette colour, pointing from side
               // "dir", which defaults to 2 (below the card).
               case 3: {
                  if (command.hasChild("dir")) {
                     direction = (int) command.findChild("dir").longValue;
                  }

                  int color = this.palette[(int) command.findChild("color").longValue];
                  JsonNode piles = command.findChild("piles");

                  for (int pileIndex = 0; pileIndex < (int) piles.longValue; ++pileIndex) {
                     int pile = (int) piles.getChildAt(pileIndex).longValue;
                     highlighted[pile] = true;
                     this.pileHighlightColor[pile] = color;
                     this.pileHighlightDirection[pile] = direction;
                  }
                  break;
               }
               // Command 4 removes the arrows from the listed piles, or from all 50 entries when
               // there is no "piles" list.
               case 4:
                  if (command.hasChild("piles")) {
                     JsonNode piles = command.findChild("piles");

                     for (int pileIndex = 0; pileIndex < (int) piles.longValue; ++pileIndex) {
                        highlighted[(int) piles.getChildAt(pileIndex).longValue] = false;
                     }
                     break;
                  }

                  for (int pileIndex = 0; pileIndex < 50; ++pileIndex) {
                     highlighted[pileIndex] = false;
                  }
                  break;
               // Command 5 sets every pile's highlightIndex to -1 and the listed piles to 0 when a
               // non-empty list is given; with no list, or an empty one, every pile gets -2.
               case 5: {
                  Board board = GS60_Android_Main.applet.currentGame.board;
                  if (command.hasChild("piles") && (int) command.findChild("piles").longValue != 0) {
                     JsonNode piles = command.findChild("piles");
                     CardPile[] boardPiles = board.piles;

                     for (int pileIndex = 0; pileIndex < board.pileCount; ++pileIndex) {
                        boardPiles[pileIndex].highlightIndex = -1;
                     }

                     for (int pileIndex = 0; pileIndex < (int) piles.longValue; ++pileIndex) {
                        boardPiles[(int) piles.getChildAt(pileIndex).longValue].highlightIndex = 0;
                     }
                     break;
                  }

                  for (int pileIndex = 0; pileIndex < board.pileCount; ++pileIndex) {
                     board.piles[pileIndex].highlightIndex = -2;
                  }
                  break;
               }
               // Command 6 starts the hint hand and pauses the script. Without "pile" the hand
               // aims at the board centre; without "card" it aims at the pile's top card, or index
               // 0 when the pile is empty.
               case 6:
                  this.hintPile = -1;
                  this.hintCard = -1;
                  if (command.hasChild("pile")) {
                     this.hintPile = (int) command.findChild("pile").longValue;
                     if (command.hasChild("card")) {
                        this.hintCard = (int) command.findChild("card").longValue;
                     } else {
                        Board board = GS60_Android_Main.applet.currentGame.board;
                        int topCard = board.piles[this.hintPile].cardCount();
                        if (topCard == 0) {
                           topCard = 0;
                        } else {
                           topCard--;
                        }

                        this.hintCard = topCard;
                     }
                  }

                  this.waitingForHint = true;
                  this.hintTimer = 1000;
                  break;
               // Command 7 appends a frame group. Its piles are stored contiguously from
               // highlightCursor, so the groups fill groupCards one after another.
               case 7: {
                  int group = this.highlightCount;
                  this.groupColor[group] = this.palette[(int) command.findChild("color").longValue];
                  JsonNode piles = command.findChild("piles");
                  this.groupStart[group] = this.highlightCursor;
                  this.groupLength[group] = (int) piles.longValue;

                  for (int pileIndex = 0; pileIndex < (int) piles.longValue; ++pileIndex) {
                     this.groupCards[this.highlightCursor++] = (int) piles.getChildAt(pileIndex).longValue;
                  }

                  ++this.highlightCount;
                  break;
               }
               // Command 8 removes all frame groups by resetting both counters; the stored entries
               // are simply overwritten later.
               case 8:
                  this.highlightCount = 0;
                  this.highlightCursor = 0;
                  break;
               // Command 9 replaces the popup with popups[index]: it closes the old effect group,
               // opens a new one, adds one entry per element and moves it to the popup rectangle.
               case 9: {
                  int popupIndex = (int) command.findChild("index").longValue;
                  int flags;
                  boolean hasFlags;
                  // Flags on the command take priority; otherwise the popup's own flags are used,
                  // and 0 if neither has any.
                  if (command.hasChild("flags")) {
                     flags = (int) command.findChild("flags").longValue;
                     hasFlags = true;
                  } else {
                     hasFlags = false;
                     flags = 0;
                  }

                  JsonNode popup = this.tutorialRoot.findChild("popups").getChildAt(popupIndex);
                  if (!hasFlags && popup.hasChild("flags")) {
                     flags = (int) popup.findChild("flags").longValue;
                  }

                  JsonNode elements = popup.findChild("elements");
                  // The old group is closed before the new one begins, so only one popup is open.
                  GS60_Android_Main.applet.effects.closeGroup(this.popupId, flags | 16);
                  this.popupId = GS60_Android_Main.applet.effects.beginGroup(flags | 32 | 16 | 64 | 128 | 256);
                  GS60_Android_Main.applet.effects.pendingList.dpi = 0;
                  GS60_Android_Main.applet.effects.pendingList.divisor = 300;
                  int elementCount = (int) elements.longValue;

                  // Elements run in order; excluded variants and unknown type strings add nothing.
                  for (int elementIndex = 0; elementIndex < elementCount; ++elementIndex) {
                     JsonNode element = elements.getChildAt(elementIndex);
                     if (!this.isExcludedVariant(element)) {
                        String type = element.findChild("type").text;
                        // A "text" element requires a color; its justification defaults to 1, and
                        // its optional size becomes the entry's weight.
                        if (type.compareTo("text") == 0) {
                           String text = element.findChild("text").text;
                           Graphics font = GS60_Android_Main.applet.popupFont;
                           int justify;
                           if (element.hasChild("fj")) {
                              justify = (int) element.findChild("fj").longValue;
                           } else {
                              justify = 1;
                           }

                           int color = this.palette[(int) element.findChild("color").longValue];
                           int textFlags = element.hasChild("flags") ? (int) element.findChild("flags").longValue : 0;
                           GS60_Android_Main.applet.effects.addTextEvent(text, font, color, justify, textFlags);
                           if (element.hasChild("size")) {
                              int size = (int) element.findChild("size").longValue;
                              GS60_Android_Main.applet.effects.lastEntry.weight = size;
                           }
                        } else if (type.compareTo("title") == 0) {
                           String text = element.findChild("text").text;
                           Graphics font = GS60_Android_Main.applet.popupFont;
                           int justify = element.hasChild("fj") ? (int) element.findChild("fj").longValue : 1;
                           // A title always uses the title colour with text flag 8 and the title
                           // size unless its own size is given; it is followed by a counter entry
                           // weighted by captionSize.
                           GS60_Android_Main.applet.effects.addTextEvent(text, font, this.palette[this.titleColorIndex], justify, 8);
                           if (element.hasChild("size")) {
                              int size = (int) element.findChild("size").longValue;
                              GS60_Android_Main.applet.effects.lastEntry.weight = size;
                           } else {
                              GS60_Android_Main.applet.effects.lastEntry.weight = this.titleSize;
                           }

                           GS60_Android_Main.applet.effects.addCounterEvent(4, 0);
                           GS60_Android_Main.applet.effects.lastEntry.weight = this.captionSize;
                        } else if (type.compareTo("body") == 0) {
                           String text = element.findChild("text").text;
                           Graphics font = GS60_Android_Main.applet.popupFont;
                           int justify = element.hasChild("fj") ? (int) element.findChild("fj").longValue : 1;
                           // A body element uses bodyColorIndex unless it has its own color, and
                           // bodySize unless it has its own size.
                           int colorIndex = this.bodyColorIndex;
                           if (element.hasChild("color")) {
                              colorIndex = (int) element.findChild("color").longValue;
                           }

                           GS60_Android_Main.applet.effects.addTextEvent(text, font, this.palette[colorIndex], justify, 0);
                           if (element.hasChild("size")) {
                              int size = (int) element.findChild("size").longValue;
                              GS60_Android_Main.applet.effects.lastEntry.weight = size;
                           } else {
                              GS60_Android_Main.applet.effects.lastEntry.weight = this.bodySize;
                           }
                        } else if (type.compareTo("graphic") == 0) {
                           // A graphic defaults to index 3 and flags 0, and is weighted by
                           // captionSize.
                           int graphicIndex = element.hasChild("index") ? (int) element.findChild("index").longValue : 3;
                           int graphicFlags = element.hasChild("flags") ? (int) element.findChild("flags").longValue : 0;
                           GS60_Android_Main.applet.effects.addCounterEvent(graphicIndex, graphicFlags);
                           GS60_Android_Main.applet.effects.lastEntry.weight = this.captionSize;
                        } else if (type.compareTo("spacer") == 0) {
                           // A spacer defaults to size 500.
                           int size = element.hasChild("size") ? (int) element.findChild("size").longValue : 500;
                           int spacerFlags = element.hasChild("flags") ? (int) element.findChild("flags").longValue : 0;
                           GS60_Android_Main.applet.effects.addNotify(size, spacerFlags);
                        }
                     }
                  }

                  // The group is committed before its bounds are set.
                  GS60_Android_Main.applet.effects.commitGroup();
                  GS60_Android_Main.applet.effects.setItemBounds(this.popupId, this.popupX, this.popupY, this.popupWidth, this.popupHeight);
                  break;
               }
               // Command 11 sets a pile value, marks boardChanged and then rebuilds and resets the
               // board.
               case 11:
                  GS60_Android_Main.applet.currentGame.setPileValue((int) command.findChild("index").longValue, (int) command.findChild("value").longValue);
                  this.boardChanged = true;
                  GS60_Android_Main.applet.currentGame.prepareBoard(false);
                  GS60_Android_Main.applet.currentGame.onReset();
                  break;
               // Command 12 writes a game option byte, then rebuilds the board and recomputes both
               // the game and menu layouts, since the option can change them.
               case 12:
                  GS60_Android_Main.applet.currentGame.options[(int) command.findChild("index").longValue] = (byte) (int) command.findChild("value").longValue;
                  GS60_Android_Main.applet.currentGame.prepareBoard(false);
                  GS60_Android_Main.applet.currentGame.onReset();
                  GS60_Android_Main.applet.currentGame.resetLayout();
                  GS60_Android_Main.applet.menuScreen.computeLayout();
                  break;
               // Commands 13 and 14 lock and unlock input.
               case 13:
                  this.inputLocked = true;
                  break;
               case 14:
                  this.inputLocked = false;
                  break;
               default:
                  break;
            }

            // delay_after adds to any delay the command set itself; for example, msec 300 with
            // delay_after 200 waits 500.
            if (command.hasChild("delay_after")) {
               this.delayMs += (int) command.findChild("delay_after").longValue;
            }
         }
      } while ((this.step = (this.step + 1) % stepCount) != 0 || loop);
   }

   /**
    * Frees the tiles of each image that has been created; the objects are kept, so draw reloads
    * into them without allocating new ones.
    */
   public final void releaseImages() {
      if (this.arrowImage != null) {
         this.arrowImage.releaseTiles();
      }
      if (this.forwardButtonImage != null) {
         this.forwardButtonImage.releaseTiles();
      }
      if (this.backButtonImage != null) {
         this.backButtonImage.releaseTiles();
      }
      if (this.closeButtonImage != null) {
         this.closeButtonImage.releaseTiles();
      }
      if (this.currentPageDotImage != null) {
         this.currentPageDotImage.releaseTiles();
      }
      if (this.otherPageDotImage != null) {
         this.otherPageDotImage.releaseTiles();
      }
      if (this.handImage != null) {
         this.handImage.releaseTiles();
      }
   }
}
