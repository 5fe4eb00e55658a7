package com.renririo.tripeaks.solitaire;
import com.google.common.collect.gi;

public final class GameState extends BaseScreen {
   // Count panel images
   public ImageAsset panelBackground;
   public ImageAsset panelFrame;
   public int state;
   public ImageAsset badgeBackground;
   public int layoutUnit;
   public ImageAsset badgeFrame;

   // True when the panel shows yesterday's or last week's results
   public boolean showingPastResults;

   // Animation timers of the two avatars
   public int playersAnimTime;
   public int friendsAnimTime;

   // Invite button images
   public ImageAsset actionButtonImage;
   public ImageAsset facebookButtonImage;

   public int counter;

   // 1 = all players, anything else = friends
   public int panelType;
   public boolean enabled;

   // Counts indexed by [periodIndex][boardIndex]
   public final int[][] playerCounts;
   public final int[][] friendCounts;
   public final int[][] friendSelfFlags;
   public final int[][] valueTable;
   public final short[][] flagTable;
   public final int[][] pastPlayerCounts;
   public final int[][] pastFriendCounts;
   public final int[][] pastFriendSelfFlags;

   public boolean initialized;

   public int boardIndex;
   // 0 = day, anything else = week
   public int periodIndex;
   public int scrollOffset;

   public AnimationState playersAnimation;
   public AnimationState friendsAnimation;

   public int itemCount;
   public final Object lock;
   public int frameIndex;

   /**
    * Draws the friends animation, tinted for the current screen.
    * @param avatarX X position
    * @param y Y position
    * @param size Width the animation is scaled to
    * @param animate True to advance the animation by the elapsed frame time
    */
   public final void drawOpponentAvatar(int avatarX, int y, int size, boolean animate)
   {
      // Tint depends on the current screen
      prepareDraw();
      // This check comes first, so it overrides every screen-based tint below.
      if (GS60_Android_Main.applet.highScore < 2) {
         AnimationPlayer.setColor(this.friendsAnimation, 1, 13913155);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
         AnimationPlayer.setColor(this.friendsAnimation, 1, 13978691);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.helpScreen && this.showingPastResults) {
         AnimationPlayer.setColor(this.friendsAnimation, 1, 6561311);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardState) {
         AnimationPlayer.setColor(this.friendsAnimation, 1, 13913155);
      } else {
         AnimationPlayer.setColor(this.friendsAnimation, 1, 13913155);
      }

      // Fixed-point scale from the animation's own width. A size of 100 on a 50-wide animation
      // gives 32768, i.e. 2.0.
      int scale = (size << 14) / GS60_Android_Main.applet.animationPlayer.getCoord(this.friendsAnimation, "Width", 0);
      if (animate) {
         int frame = GS60_Android_Main.applet.eventCount;
         // Elapsed values below 0 or above 200 advance the animation by nothing, so a stall does
         // not make it jump.
         if (frame < 0 || frame > 200) {
            frame = 0;
         }
         GS60_Android_Main.applet.animationPlayer.updateInstance(this.friendsAnimation, frame);
      }
      // Scaling pivots on the avatar position. The popMatrix below must stay paired with this
      // call.
      GS60_Android_Main.applet.renderer.transformAround(scale, scale, avatarX << 14, y << 14, 0);
      GS60_Android_Main.applet.animationPlayer.drawInstance(this.friendsAnimation, avatarX, y, 3);
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Renders the Facebook button that logs in or invites friends.
    * @param x Button X position
    * @param y Button Y position
    * @param width Button width
    * @param btnHeight Button height
    * @param actionId Action ID for touch region
    */
   public final void drawInviteButton(int x, int y, int width, int btnHeight, int actionId)
   {
      // Load button graphics if needed
      if (this.facebookButtonImage == null || !this.facebookButtonImage.loaded) {
         // An existing asset is reused and only reloaded when its image is not loaded.
         if (this.facebookButtonImage == null) {
            this.facebookButtonImage = new ImageAsset();
         }
         this.facebookButtonImage.loadImage("/m2_home_facebook_button2.png");
      }
      if (this.actionButtonImage == null || !this.actionButtonImage.loaded) {
         if (this.actionButtonImage == null) {
            this.actionButtonImage = new ImageAsset();
         }
         this.actionButtonImage.loadImage("/m2_action_dark_btn.png");
      }

      // Register touch region
      GS60_Android_Main.applet.renderer.registerHitArea(x, y, width, btnHeight, actionId, 792);

      // Check hover
      boolean hover = false;
      // Hover is tested only while dirty is set, against the button rectangle shifted by the
      // camera offset.
      if (GS60_Android_Main.applet.dirty
             && GS60_Android_Main.applet.mouseX >= x - GS60_Android_Main.applet.cameraX && GS60_Android_Main.applet.mouseX <= x - GS60_Android_Main.applet.cameraX + width
             && GS60_Android_Main.applet.killSwitchId >= y - GS60_Android_Main.applet.cameraY && GS60_Android_Main.applet.killSwitchId <= y - GS60_Android_Main.applet.cameraY + btnHeight) {
         hover = true;
      }
      // Each call overwrites promptShown with this button's hover result.
      GS60_Android_Main.applet.promptShown = hover;

      // Apply scale
      int scale = GS60_Android_Main.applet.focusIndex == actionId && actionId != 0 ? 15564 : 16384;
      // Scaling is done around the button centre, in 14-bit fixed point, so the press shrink stays
      // centred. popMatrix at the end undoes it.
      GS60_Android_Main.applet.renderer.transformAround(scale, scale, (x + width / 2) << 14, (y + btnHeight / 2) << 14, 0);

      // Draw background
      int quadMode = GS60_Android_Main.applet.drawImage(this.actionButtonImage, x, y, width, btnHeight,
                                                                  this.actionButtonImage.width, this.actionButtonImage.height, this.actionButtonImage.width / 3, this.actionButtonImage.height / 3, 9);

      // Draw icon
      int fbWidth = this.facebookButtonImage.width;
      int iconSize = this.actionButtonImage.width * 28 / 60 << 14;
      // The long cast keeps the product of two 14-bit fixed-point values from overflowing int. For
      // example, 60 px art gives 28 << 14, and a quadMode of 16384 (1.0) brings it back to 28 px.
      // A btnHeight of 80 then leaves an icon of 52.
      iconSize = (int)((long)iconSize * quadMode >> 14) >> 14;
      iconSize = btnHeight - iconSize;
      // iconSize is btnHeight minus the inset, so pad is half the inset and centres the icon
      // vertically. With the numbers above, pad = 14 and padX = 11.
      int pad = (btnHeight - iconSize) / 2;
      int padX = pad * 8 / 10;
      GS60_Android_Main.applet.renderer.drawClippedQuad(this.facebookButtonImage,
                               (x + padX) << 14, (y + pad) << 14, (x + padX + iconSize) << 14, (y + pad) << 14,
                               (x + padX) << 14, (y + pad + iconSize) << 14, (x + padX + iconSize) << 14, (y + pad + iconSize) << 14,
                               0, 0, fbWidth << 14, fbWidth << 14, 16777215);

      // Draw text
      GS60_Android_Main.applet.drawBatch.setColor(0, 16777215);
      int margin = btnHeight * 27 / 100;
      int textX = x + padX + iconSize + pad / 4;
      int textY = androidx.concurrent.futures.a_2.a(margin, 95, 100, y);
      GS60_Android_Main.applet.drawText(textX, textY, width - iconSize - padX * 2 - pad / 2, btnHeight - margin * 2,
                              GS60_FacebookConnectMgr.isLoggedIn() ? "Invite Friends!" : "Log In!", 1);

      // Restore matrix
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Draws the players animation, tinted for the current screen.
    * @param avatarX X position
    * @param y Y position
    * @param size Width the animation is scaled to
    * @param animate True to advance the animation by the elapsed frame time
    */
   public final void drawPlayerAvatar(int avatarX, int y, int size, boolean animate)
   {
      // Tint depends on the current screen
      prepareDraw();
      // This check comes first, so it overrides every screen-based tint below.
      if (GS60_Android_Main.applet.highScore < 2) {
         AnimationPlayer.setColor(this.playersAnimation, 1, 14826767);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
         AnimationPlayer.setColor(this.playersAnimation, 1, 12730653);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.helpScreen && this.showingPastResults) {
         AnimationPlayer.setColor(this.playersAnimation, 1, 14958624);
      } else if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.boardState) {
         AnimationPlayer.setColor(this.playersAnimation, 1, 14967872);
      } else {
         AnimationPlayer.setColor(this.playersAnimation, 1, 14967872);
      }

      // Fixed-point scale from the animation's own width. A size of 100 on a 50-wide animation
      // gives 32768, i.e. 2.0.
      int scale = (size << 14) / GS60_Android_Main.applet.animationPlayer.getCoord(this.playersAnimation, "Width", 0);
      if (animate) {
         int frame = GS60_Android_Main.applet.eventCount;
         // Elapsed values below 0 or above 200 advance the animation by nothing, so a stall does
         // not make it jump.
         if (frame < 0 || frame > 200) {
            frame = 0;
         }
         GS60_Android_Main.applet.animationPlayer.updateInstance(this.playersAnimation, frame);
      }
      // Scaling pivots on the avatar position. The popMatrix below must stay paired with this
      // call.
      GS60_Android_Main.applet.renderer.transformAround(scale, scale, avatarX << 14, y << 14, 0);
      GS60_Android_Main.applet.animationPlayer.drawInstance(this.playersAnimation, avatarX, y, 3);
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Renders the panel showing how many players or friends played.
    * @param panelX X position
    * @param panelY Y position
    * @param panelWidth Panel width
    * @param panelHeight Panel height
    * @param avatarSize Base size of the avatar animation
    */
   public final void drawPlayerCountPanel(int panelX, int panelY, int panelWidth, int panelHeight, int avatarSize)
   {
      // One buffer is reused, first for the count text and then for the suffix, and it is cleared
      // before each use.
      StringBuffer buf = new StringBuffer(1024);

      // The inset is 7/90 of the background art width, e.g. 7 px for 90 px art.
      int pad = this.panelBackground.width * 7 / 90;

      // Draw panel background with transparency
      GS60_Android_Main.applet.renderer.alpha = 178;
      GS60_Android_Main.applet.drawScaledSprite(this.panelBackground,
                                panelX, panelY, panelWidth, panelHeight,
                                this.panelBackground.width, this.panelBackground.height,
                                this.panelBackground.width / 3, this.panelBackground.height / 4,
                                0, 17, findActiveRank(0), GS60_Android_Main.applet.cardSpacing);

      // Draw panel border
      GS60_Android_Main.applet.renderer.alpha = 255;
      GS60_Android_Main.applet.drawScaledSprite(this.panelFrame,
                                panelX, panelY, panelWidth, panelHeight,
                                this.panelFrame.width, this.panelFrame.height,
                                this.panelFrame.width / 3, this.panelFrame.height / 4,
                                0, 17, findActiveRank(0), GS60_Android_Main.applet.cardSpacing);

      // Draw the avatar and pick the count to show
      int avatarX;
      int count;
      if (this.panelType == 1) {
         avatarX = panelX + pad;
         int centerY = panelHeight / 2 + panelY;
         // A negative timer restarts at 0. Otherwise it accumulates the elapsed frame time.
         if (this.playersAnimTime < 0) {
            this.playersAnimTime = 0;
         } else {
            this.playersAnimTime += GS60_Android_Main.applet.eventCount;
         }
         // The avatar animates only for live results. Past results keep a frozen frame. Its size
         // is 143% of avatarSize, e.g. 100 becomes 143.
         drawPlayerAvatar(avatarX, centerY, avatarSize * 143 / 100, !this.showingPastResults);

         if (this.showingPastResults) {
            count = this.pastPlayerCounts[this.periodIndex][this.boardIndex];
         } else {
            count = this.playerCounts[this.periodIndex][this.boardIndex];
         }
      } else {
         avatarX = panelX + pad;
         int centerY = panelHeight / 2 + panelY;
         if (this.friendsAnimTime < 0) {
            this.friendsAnimTime = 0;
         } else {
            this.friendsAnimTime += GS60_Android_Main.applet.eventCount;
         }
         // The friends avatar uses 130% of avatarSize, e.g. 100 becomes 130.
         drawOpponentAvatar(avatarX, centerY, avatarSize * 130 / 100, !this.showingPastResults);

         // A positive flag takes one off the friend count
         if (this.showingPastResults) {
            // A zero count with a positive flag gives -1 here. The clamp before formatting turns
            // it back into 0.
            count = this.pastFriendSelfFlags[this.periodIndex][this.boardIndex] <= 0
                  ? this.pastFriendCounts[this.periodIndex][this.boardIndex]
                  : this.pastFriendCounts[this.periodIndex][this.boardIndex] - 1;
         } else {
            count = this.friendSelfFlags[this.periodIndex][this.boardIndex] <= 0
                  ? this.friendCounts[this.periodIndex][this.boardIndex]
                  : this.friendCounts[this.periodIndex][this.boardIndex] - 1;
         }
      }

      GS60_Android_Main.applet.drawBatch.setColor(0, 5117187);
      // Text takes 27/66 of the panel height when screenHeight is below screenHeight2, else 29/66.
      // A 66 px panel gives 27 or 29 px, and numbers are 1.3 times that, e.g. 35.
      int textHeight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2 ? 27 : 29) * panelHeight / 66;
      int numberHeight = textHeight * 13 / 10;
      int textX = androidx.concurrent.futures.a_2.a(avatarSize, 65, 100, avatarX);
      int textY = android.support.v4.media.q_2.d(panelHeight, textHeight, 2, panelY);

      // Format the count, never negative
      GS60_Android_Main.applet.drawBatch.setColor(0, 5117187);
      buf.setLength(0);
      if (count < 0) {
         count = 0;
      }
      appendScore(buf, count);
      String countText = buf.toString();

      int countWidth = GS60_Android_Main.applet.fitTextWidth(panelWidth, numberHeight, countText);
      // The badge is never narrower than "00", so single digits keep the same badge. Half the
      // number height is added as padding.
      int minWidth = GS60_Android_Main.applet.fitTextWidth(panelWidth, numberHeight, "00");
      int badgeTextWidth = countWidth < minWidth ? minWidth : countWidth;
      int badgeWidth = numberHeight / 2 + badgeTextWidth;
      int badgeHeight = numberHeight * 9 / 10;
      // Width left after the text start, 1.5 insets and the badge.
      int freeWidth = panelX + panelWidth - textX - pad * 15 / 10 - badgeWidth;

      int scaleDivisor;
      if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) {
         // The ratio is the larger screen height over the smaller one, in 14-bit fixed point.
         // 22937 is about 1.4, so 1080 against 1920 (ratio 29127) takes the 765 factor.
         int ratio = GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight
               ? (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight
               : (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
         scaleDivisor = ratio <= 22937
               ? GS60_Android_Main.applet.frameCounter * 795
               : GS60_Android_Main.applet.frameCounter * 765;
      } else {
         scaleDivisor = GS60_Android_Main.applet.frameCounter * 996;
      }
      int textSpace = gi.b(this.layoutUnit * 7 / (scaleDivisor / 2), GS60_Android_Main.applet.frameCounter, 2, freeWidth);

      // Text before the count
      String prefix;
      if (!this.showingPastResults) {
         if (this.panelType == 1) {
            // Only exactly 1 takes the singular. Zero uses the plural wording.
            if (count == 1) {
               prefix = "There is ";
            } else {
               prefix = "There are ";
            }
         } else {
            prefix = "You have ";
         }
      } else if (this.panelType == 1) {
         if (count == 1) {
            prefix = "There was ";
         } else {
            prefix = "There were ";
         }
      } else {
         prefix = "You played against ";
      }

      // Text after the count
      buf.setLength(0);
      if (this.panelType == 1) {
         if (count == 1) {
            buf.append(" player");
         } else {
            buf.append(" players");
         }
      } else if (this.showingPastResults) {
         if (count == 1) {
            buf.append(" Friend");
         } else {
            buf.append(" Friends");
         }
      } else if (count == 1) {
         buf.append(" Friend playing");
      } else {
         buf.append(" Friends playing");
      }
      boolean past = this.showingPastResults;
      if (past) {
         buf.append("!");
      } else if (this.periodIndex == 0) {
         // Reached only when past is false, so the day period ends with " today!" and any other
         // period with " this week!".
         buf.append(past ? " yesterday!" : " today!");
      } else {
         buf.append(past ? " last week!" : " this week!");
      }
      String suffix = buf.toString();

      int prefixWidth = GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, textHeight, prefix);
      // The text space is split in proportion to the natural widths of prefix and suffix. A prefix
      // of 120 and a suffix of 280 sharing 300 get 90 and 210.
      int prefixAllocWidth = textSpace * prefixWidth
            / (prefixWidth + GS60_Android_Main.applet.fitTextWidth(GS60_Android_Main.applet.screenHeight, textHeight, suffix));
      int suffixAllocWidth = textSpace - prefixAllocWidth;

      GS60_Android_Main.applet.drawText(textX, textY, prefixAllocWidth, textHeight, prefix, 2);
      // The count colour differs between the players and friends panels.
      GS60_Android_Main.applet.drawBatch.setColor(0, this.panelType == 1 ? 9384472 : 10427670);

      int badgeScale;
      if (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2) {
         int ratio = GS60_Android_Main.applet.screenHeight2 > GS60_Android_Main.applet.screenHeight
               ? (GS60_Android_Main.applet.screenHeight2 << 14) / GS60_Android_Main.applet.screenHeight
               : (GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenHeight2;
         badgeScale = this.layoutUnit * 4 / ((ratio <= 22937
               ? GS60_Android_Main.applet.frameCounter * 795
               : GS60_Android_Main.applet.frameCounter * 765) / 2);
      } else {
         badgeScale = MathHelper.divideByScaled(GS60_Android_Main.applet.frameCounter, 996, 2, this.layoutUnit * 4);
      }

      // The badge is pulled left by overlap into the prefix's share, and the suffix gets overlap
      // added back below, so the total width still equals textSpace.
      int overlap = badgeScale * GS60_Android_Main.applet.frameCounter / 2;
      int badgeX = textX + prefixAllocWidth - overlap;
      int badgeY = android.support.v4.media.q_2.d(panelHeight, badgeHeight, 2, panelY);

      // Draw count badge
      GS60_Android_Main.applet.renderer.alpha = 128;
      GS60_Android_Main.applet.drawSpriteAlpha(this.badgeBackground,
                               badgeX, badgeY, badgeWidth, badgeHeight,
                               this.badgeBackground.width, this.badgeBackground.height,
                               this.badgeBackground.width / 4, this.badgeBackground.height / 4,
                               17, findActiveRank(0));

      // Draw count badge border
      GS60_Android_Main.applet.renderer.alpha = 255;
      GS60_Android_Main.applet.drawSpriteAlpha(this.badgeFrame,
                               badgeX, badgeY, badgeWidth, badgeHeight,
                               this.badgeFrame.width, this.badgeFrame.height,
                               this.badgeFrame.width / 4, this.badgeFrame.height / 4,
                               17, findActiveRank(0));

      // Draw count in badge
      GS60_Android_Main.applet.drawText(badgeX,
                               androidx.concurrent.futures.a_2.a(numberHeight, 50, 1000,
                                     android.support.v4.media.q_2.d(badgeHeight, numberHeight, 2, badgeY)),
                               badgeWidth, numberHeight, countText, 1);

      // Draw suffix text
      GS60_Android_Main.applet.drawBatch.setColor(0, 5117187);
      int suffixHeight = (GS60_Android_Main.applet.screenHeight < GS60_Android_Main.applet.screenHeight2 ? 27 : 29) * panelHeight / 66;
      // The suffix starts at the badge's right edge. Its width must keep the added overlap or it
      // shrinks by the amount the badge moved left.
      GS60_Android_Main.applet.drawText(badgeX + badgeWidth, android.support.v4.media.q_2.d(panelHeight, suffixHeight, 2, panelY),
                               suffixAllocWidth + overlap, suffixHeight, suffix, 0);
   }

}
