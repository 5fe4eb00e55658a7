/*
 * Shows a modal results panel over the active screen. beginResults picks the screen to attach to,
 * resets timers and builds the headline and subline. draw then renders a dimmed backdrop, a scaled
 * window, the title, the text and content for the current state on every frame until a close
 * animation ends and reset hides it. Stickers come in through enqueueSticker, and
 * collectEarnedStickers moves one batch of them into stickerIds under lock. Taps return as hit ids
 * that draw registers and handleEvent dispatches, and images load lazily and have their tiles
 * freed by releaseImages.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;
import android.support.v4.media.q_2;

import androidx.concurrent.futures.a_2;

import com.google.common.collect.gi;

public final class ResultsPanel {
   /**
    * Set by beginResults only in state 3: 0 is the friends prompt, 1 the player's best placement,
    * 2 the team rank. draw picks its content block from it.
    */
   public int resultKind;
   /**
    * Number of distinct friend ids stored in rewardIds, capped at 3. Zero also changes the state 3
    * text position, the avatar row and which screen handleEvent opens on 80004.
    */
   public int friendCount;
   /**
    * Level with the lowest positive rank in formattedValues[0], or -1 when beginResults found
    * none.
    */
   public int bestRankIndex;
   /**
    * Read from altPercentTable for bestRankIndex. draw passes it to drawCongratsBoard and also
    * blends the board colour by it against 100.
    */
   public int bestScore;
   /**
    * Screen the panel is attached to. isActive compares it with currentScreen2, so the panel is
    * hidden but not reset while another screen is on top.
    */
   public BaseScreen currentScreen;
   /**
    * Read only by beginResults. When false, state 3 shows the team rank instead of a personal
    * result.
    */
   public boolean canBeatFriends;
   /**
    * 0 selects the daily title and 1 the weekly one. It also feeds summaryKind and the arguments
    * handed to openScreen.
    */
   public int periodIndex;
   /**
    * Accumulated frameTime that drives the flag animation in the team-rank view. beginResults
    * restarts it at 0.
    */
   public int flagAnimTime;
   /**
    * Panel rectangle in screen pixels, recomputed by draw on each frame. Both button helpers read
    * it, so they are only valid after draw's layout step.
    */
   public int panelX;
   public int panelY;
   public int panelWidth;
   public int panelHeight;
   /**
    * Lazily loaded images. Each is created and loaded on first use and then reused. releaseImages
    * frees their tiles when the panel is hidden.
    */
   public ImageAsset outsideFillImage;
   public ImageAsset outsideStrokeImage;
   public ImageAsset insideFillImage;
   public ImageAsset insideStrokeImage;
   public ImageAsset patternImage;
   public ImageAsset instantTitleImage;
   public ImageAsset dailyTitleImage;
   public ImageAsset weeklyTitleImage;
   public ImageAsset closeButtonImage;
   public ImageAsset oneStickerSpaceImage;
   public ImageAsset moreStickersButtonImage;
   public ImageAsset congratsStickerIcon;
   public ImageAsset leaderboardIcon;
   public ImageAsset thumbnailFrameImage;
   /**
    * Start of the 400 ms scale animation. 0 makes the next draw restart it from the current time,
    * and a close event restamps it so the animation runs again in closing mode.
    */
   public int eventStartTime;
   /**
    * Start of the 400 ms backdrop fade. beginResults and the 80000 close event set it to 0 so draw
    * restarts the fade.
    */
   public int fadeStartTime;
   public int lastFrameTime;
   /**
    * Milliseconds between the last two draws. It is handed to audioPlayer as animFrame and to
    * drawWindow.
    */
   public int frameDelta;
   /**
    * Sticker ids of the batch shown now. Only the first earnedCount entries are valid, and draw
    * shows entry 0.
    */
   public final short[] stickerIds;
   /**
    * queuedIds, queuedGroups and queuedFlags form one queue as parallel arrays: index i of each
    * describes the same entry, and queueSize counts the entries.
    */
   public final short[] queuedIds;
   public final short[] queuedGroups;
   public final boolean[] queuedFlags;
   /**
    * Up to three distinct friend ids found by beginResults, -1 in unused slots. draw passes them
    * to drawAvatar.
    */
   public final int[] rewardIds;
   /**
    * 0 hides the panel. 1 to 3 select the layout. reset returns it to 0, and beginResults can also
    * fall back to 0 when no ranked level exists.
    */
   public int state;
   /**
    * Headline and subline are built by beginResults and drawn as two lines under the title.
    */
   public String headline;
   public String subline;
   /**
    * True once a close is requested. When the restarted scale clock passes 400 ms, draw calls
    * reset.
    */
   public boolean closing;
   /**
    * Size of the batch in stickerIds. collectEarnedStickers takes a new batch only while this is
    * 0, and reset clears it for states 1 to 3.
    */
   public int earnedCount;
   public int queueSize;
   /**
    * True while audioPlayer's collection window is drawn over the panel. forwardInput sends
    * touches to it only in this case.
    */
   public boolean collectionOpen;
   /**
    * Group stamped on each entry enqueueSticker adds. The same id under another group counts as a
    * separate entry.
    */
   public int currentGroup;
   /**
    * Flag value a queued entry must carry before collectEarnedStickers takes it.
    */
   public boolean selectFlag;
   /**
    * 0 in state 1, otherwise periodIndex + 1. A value of 2 sends state 3 to the team-rank text,
    * and in state 2 a value of 1 shows the friends question instead of the team rank.
    */
   public int summaryKind;
   /**
    * Monitor held by collectEarnedStickers while it moves entries out of the queue.
    */
   public final Object lock;

   /**
    * Queue and batch arrays have a fixed capacity of 128 entries, and there are three friend
    * slots. The panel starts hidden in state 0 with nothing queued.
    */
   public ResultsPanel() {
      this.stickerIds = new short[128];
      this.queuedIds = new short[128];
      this.queuedGroups = new short[128];
      this.queuedFlags = new boolean[128];
      this.rewardIds = new int[3];
      this.state = 0;
      this.headline = null;
      this.subline = null;
      this.closing = false;
      this.earnedCount = 0;
      this.queueSize = 0;
      this.collectionOpen = false;
      this.currentGroup = 0;
      this.selectFlag = false;
      this.summaryKind = 0;
      this.lock = new Object();
   }

   /**
    * Draws the leaderboard icon and a nine-patch button labelled Previous Scores, both under hit
    * id 80004, which handleEvent answers with openScreen. The icon is 180/1300 of the panel width
    * wide and 190/180 of that tall. Its top lies 1132/1300 of the panel width below the panel top
    * in state 3, and 1618/1300 in state 2's taller panel, below the extra text. It reads panelX,
    * panelY and panelWidth, so it must run inside draw after the layout step.
    */
   public final void drawPreviousScoresButton() {
      ImageAsset icon = this.leaderboardIcon;
      // A null field is created first. An image that is still not loaded gets loadImage again on
      // the next call.
      if (icon == null || !icon.loaded) {
         if (icon == null) {
            this.leaderboardIcon = new ImageAsset();
         }

         this.leaderboardIcon.loadImage("/m2_congrats_lb_leaderboard_icon.png");
      }

      int width = this.panelWidth;
      // Example: a 650 px panel gives an icon 650*180/1300 = 90 px wide and 90*190/180 = 95 px
      // tall.
      int iconWidth = width * 180 / 1300;
      int iconHeight = iconWidth * 190 / 180;
      int iconX = a_2.a(width, 154, 1300, this.panelX);
      int top = this.panelY;
      int iconY;
      if (this.state == 3) {
         // State 3 does not draw the sticker button, so this button takes the 1132/1300 spot that
         // the sticker button uses in states 1 and 2.
         iconY = width * 1132 / 1300;
      } else {
         iconY = width * 1618 / 1300;
      }

      iconY += top;
      // Passes hit id 80004 with the icon rectangle. The button below passes the same id, so a tap
      // on either one reaches the same handleEvent branch.
      GS60_Android_Main.applet.drawSpriteFull(iconX, iconY, iconWidth, iconHeight, iconX, iconY, iconWidth, iconHeight, 80004, 50, 0);
      Renderer renderer = GS60_Android_Main.applet.renderer;
      ImageAsset image = this.leaderboardIcon;
      // renderer coordinates are fixed point with 14 fractional bits
      int left = iconX << 14;
      int topFixed = iconY << 14;
      int right = iconX + iconWidth << 14;
      int bottom = iconY + iconHeight << 14;
      // Maps the whole image, from 0,0 to its width and height in fixed point, onto the icon
      // rectangle with corners in the order top-left, top-right, bottom-left, bottom-right.
      renderer.drawClippedQuad(image, left, topFixed, right, topFixed, left, bottom, right, bottom, 0, 0, image.width << 14, image.height << 14, 16777215);
      GS60_Android_Main.applet.renderer.popMatrix();
      GameApplet applet = GS60_Android_Main.applet;
      ImageAsset buttonImage = applet.actionButtonImage;
      // actionButtonImage lives on the applet and is shared with drawStickerButton, so whichever
      // helper runs first loads it.
      if (buttonImage == null || !buttonImage.loaded) {
         if (buttonImage == null) {
            applet.actionButtonImage = new ImageAsset();
         }

         GS60_Android_Main.applet.actionButtonImage.loadImage("/m2_action_btn.png");
      }

      GameApplet buttonApplet = GS60_Android_Main.applet;
      // Padding is 16/120 of the button image height, multiplied by cardSpacing as a 14-bit
      // fixed-point factor in 64 bits. Example: image height 120 and cardSpacing 16384 give 16 <<
      // 14 = 262144, times 16384 and shifted right by 14 gives 262144, and a final shift gives 16
      // px.
      int padding = (int)((long)(buttonApplet.actionButtonImage.height * 16 / 120 << 14) * buttonApplet.cardSpacing >> 14) >> 14;
      int panelLeft = this.panelX;
      int buttonPanelWidth = this.panelWidth;
      int buttonX = a_2.a(buttonPanelWidth, 376, 1300, panelLeft);
      // The button starts padding above the icon top and is moved down by 2/74 of the icon height.
      // Example: iconHeight 95 and padding 16 give buttonY = iconY - 16 + 2 = iconY - 14.
      int buttonY = iconY - (padding - iconHeight * 2 / 74);
      // The button is 788/1300 of the panel width wide, for example 394 px on a 650 px panel.
      int buttonWidth = buttonPanelWidth * 788 / 1300;
      int doublePadding = padding * 2;
      int buttonHeight = gi.b(iconHeight, 4, 74, iconHeight + doublePadding);
      buttonApplet.drawBatch.tint(0, 5117187);
      GS60_Android_Main.applet.drawSpriteFull(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, 80004, 50, 0);
      GameApplet drawApplet = GS60_Android_Main.applet;
      ImageAsset button = drawApplet.actionButtonImage;
      int imageWidth = button.width;
      int imageHeight = button.height;
      // Passes a third of the image width and half its height as the split, and cardSpacing as the
      // scale, the same way as for the thumbnail frames in draw.
      drawApplet.drawNinePatch(button, buttonX, buttonY, buttonWidth, buttonHeight, imageWidth, imageHeight, imageWidth / 3, imageHeight / 2, 0, 1, 16777215, drawApplet.cardSpacing);
      int textWidth = gi.w(buttonWidth, doublePadding, 9, 10);
      int textHeight = gi.w(buttonHeight, doublePadding, 7, 10);
      int textX = q_2.d(buttonWidth, textWidth, 2, buttonX);
      int textY = q_2.d(buttonHeight, textHeight, 2, buttonY);
      GS60_Android_Main.applet.drawText(textX, textY, textWidth, textHeight, "Previous Scores", 1);
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Same layout as drawPreviousScoresButton, with the sticker icon and a hit id chosen by batch
    * size. With more than one earned sticker the id is 80002, which handleEvent turns into opening
    * the collection window. Otherwise it is 80003, which handleEvent turns into the sticker shop
    * or into closing audioPlayer. The label reads View Collection only when exactly one sticker
    * was earned, and Go To Stickers for zero or several. draw calls it in states 1 and 2.
    */
   public final void drawStickerButton() {
      int hitId;
      if (this.earnedCount > 1) {
         hitId = 80002;
      } else {
         hitId = 80003;
      }

      ImageAsset icon = this.congratsStickerIcon;
      if (icon == null || !icon.loaded) {
         if (icon == null) {
            this.congratsStickerIcon = new ImageAsset();
         }

         this.congratsStickerIcon.loadImage("/m2_congrats_lb_sticker_icon.png");
      }

      int width = this.panelWidth;
      int iconWidth = width * 180 / 1300;
      int iconHeight = iconWidth * 190 / 180;
      int iconX = a_2.a(width, 154, 1300, this.panelX);
      // The icon row is placed from panelY, with the 1132/1300 ratio that drawPreviousScoresButton
      // uses in state 3.
      int iconY = a_2.a(width, 1132, 1300, this.panelY);
      GS60_Android_Main.applet.drawSpriteFull(iconX, iconY, iconWidth, iconHeight, iconX, iconY, iconWidth, iconHeight, hitId, 50, 0);
      Renderer renderer = GS60_Android_Main.applet.renderer;
      ImageAsset image = this.congratsStickerIcon;
      int left = iconX << 14;
      int top = iconY << 14;
      int right = iconX + iconWidth << 14;
      int bottom = iconY + iconHeight << 14;
      renderer.drawClippedQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, image.width << 14, image.height << 14, 16777215);
      GS60_Android_Main.applet.renderer.popMatrix();
      GameApplet applet = GS60_Android_Main.applet;
      ImageAsset buttonImage = applet.actionButtonImage;
      if (buttonImage == null || !buttonImage.loaded) {
         if (buttonImage == null) {
            applet.actionButtonImage = new ImageAsset();
         }

         GS60_Android_Main.applet.actionButtonImage.loadImage("/m2_action_btn.png");
      }

      GameApplet buttonApplet = GS60_Android_Main.applet;
      int padding = (int)((long)(buttonApplet.actionButtonImage.height * 16 / 120 << 14) * buttonApplet.cardSpacing >> 14) >> 14;
      int panelLeft = this.panelX;
      int buttonPanelWidth = this.panelWidth;
      int buttonX = a_2.a(buttonPanelWidth, 376, 1300, panelLeft);
      // The button rectangle is derived from the icon exactly as in drawPreviousScoresButton, so
      // the two buttons look alike.
      int buttonY = iconY - (padding - iconHeight * 2 / 74);
      int buttonWidth = buttonPanelWidth * 788 / 1300;
      int doublePadding = padding * 2;
      int buttonHeight = gi.b(iconHeight, 4, 74, iconHeight + doublePadding);
      buttonApplet.drawBatch.tint(0, 5117187);
      GS60_Android_Main.applet.drawSpriteFull(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, hitId, 50, 0);
      GameApplet drawApplet = GS60_Android_Main.applet;
      ImageAsset button = drawApplet.actionButtonImage;
      int imageWidth = button.width;
      int imageHeight = button.height;
      drawApplet.drawNinePatch(button, buttonX, buttonY, buttonWidth, buttonHeight, imageWidth, imageHeight, imageWidth / 3, imageHeight / 2, 0, 1, 16777215, drawApplet.cardSpacing);
      int textWidth = gi.w(buttonWidth, doublePadding, 9, 10);
      int textHeight = gi.w(buttonHeight, doublePadding, 7, 10);
      int textX = q_2.d(buttonWidth, textWidth, 2, buttonX);
      int textY = q_2.d(buttonHeight, textHeight, 2, buttonY);
      String label;
      if (this.earnedCount == 1) {
         label = "View Collection";
      } else {
         label = "Go To Stickers";
      }

      // The text box is derived from the button size less twice the padding.
      GS60_Android_Main.applet.drawText(textX, textY, textWidth, textHeight, label, 1);
      GS60_Android_Main.applet.renderer.popMatrix();
   }

   /**
    * Opens the panel in newState. It chooses the screen to attach to, may notify the screen below
    * through onTouch, resets timers and flags, gathers friend ids, and composes headline and
    * subline. currentScreen is read again from currentScreen2 after each onTouch call, so isActive
    * compares against whatever screen is current afterwards.
    */
   public final void beginResults(int newState) {
      // One buffer is reused for every text line. setLength(0) before each append keeps lines from
      // running together.
      StringBuffer buffer = new StringBuffer(1024);
      GameApplet applet = GS60_Android_Main.applet;
      HomeScreen homeScreen = applet.actionState;
      this.currentScreen = homeScreen;
      BaseScreen activeScreen = applet.currentScreen2;
      DailyBonus dailyBonus = applet.httpHelper;
      // On httpHelper the panel attaches to menuScreen in mode 21 and otherwise keeps homeScreen.
      // A paused screen also falls back to homeScreen, and any other screen is used as it is.
      if (activeScreen == dailyBonus) {
         if (dailyBonus.mode == 21) {
            this.currentScreen = applet.menuScreen;
         }
      } else if (activeScreen.paused) {
         this.currentScreen = homeScreen;
      } else {
         this.currentScreen = activeScreen;
      }

      // Only the visible states notify screens. audioPlayer gets 55000 in any of them. The board,
      // help and achievement screens get 70000 only in states 2 and 3, sent to the screen that
      // owns boardState.
      if (newState == 1 || newState == 2 || newState == 3) {
         BonusPanel audioPlayer = applet.audioPlayer;
         if (activeScreen == audioPlayer) {
            audioPlayer.onTouch(55000);
            this.currentScreen = GS60_Android_Main.applet.currentScreen2;
         } else {
            GameState boardState = applet.boardState;
            if ((activeScreen == boardState || activeScreen == applet.helpScreen || activeScreen == applet.achievementManager) && (newState == 2 || newState == 3)) {
               BaseScreen owner = boardState.owner;
               MenuScreen achievementManager = applet.achievementManager;
               if (owner == achievementManager) {
                  achievementManager.onTouch(70000);
               } else {
                  GameScreen helpScreen = applet.helpScreen;
                  if (owner == helpScreen) {
                     helpScreen.onTouch(70000);
                  } else {
                     boardState.onTouch(70000);
                  }
               }

               this.currentScreen = GS60_Android_Main.applet.currentScreen2;
            }
         }
      }

      // Each open starts fresh: both animation clocks restart on the next draw, any pending close
      // is cancelled and the collection window is shut.
      this.flagAnimTime = 0;
      this.state = newState;
      this.eventStartTime = 0;
      this.fadeStartTime = 0;
      this.closing = false;
      this.collectionOpen = false;
      // Clears a sticker focus left over from an earlier panel, so draw does not call
      // drawLevelResult until a sticker is tapped again.
      GS60_Android_Main.applet.audioPlayer.focusIndex = -1;
      this.friendCount = 0;
      // Friend ids are gathered only when isLoggedIn holds and downloadPath is set. Otherwise
      // friendCount stays 0 and rewardIds keep their earlier values.
      if (GS60_FacebookConnectMgr.isLoggedIn() && GS60_Android_Main.applet.downloadPath != null) {
         int[] ids = this.rewardIds;
         for(int slot = 0; slot < 3; ++slot) {
            ids[slot] = -1;
         }

         // collect up to three distinct friend ids from the leaderboards
         for(int period = 0; period < 2; ++period) {
            for(int level = 0; level < 17; ++level) {
               // The entry loop stops at friendCount 3, and the breaks below end the level and
               // period loops too, so at most three ids are kept.
               for(int entry = 0; entry < GS60_Android_Main.applet.boardState.friendCounts2[period][level] && this.friendCount < 3; ++entry) {
                  GameApplet entryApplet = GS60_Android_Main.applet;
                  GameState boardState = entryApplet.boardState;
                  // Skips negative ids and entries whose name equals downloadPath.
                  if (boardState.altStatusesTable[period][level][entry] >= 0 && entryApplet.downloadPath.compareTo(boardState.friendNames[period][level][entry]) != 0) {
                     int count = this.friendCount;
                     boolean seen = false;

                     // Linear duplicate check over the ids kept so far. Example: ids 7, 7, 9, 4, 5
                     // in scan order give rewardIds 7, 9, 4 and friendCount 3.
                     for(int known = 0; known < count; ++known) {
                        if (GS60_Android_Main.applet.boardState.altStatusesTable[period][level][entry] == ids[known]) {
                           seen = true;
                           break;
                        }
                     }

                     if (!seen) {
                        this.friendCount = count + 1;
                        ids[count] = GS60_Android_Main.applet.boardState.altStatusesTable[period][level][entry];
                     }
                  }
               }

               if (this.friendCount >= 3) {
                  break;
               }
            }

            if (this.friendCount >= 3) {
               break;
            }
         }
      }

      int currentState = this.state;
      int kind;
      // Example: state 3 with periodIndex 1 gives summaryKind 2, which selects the team-rank text
      // below.
      if (currentState == 1) {
         kind = 0;
      } else {
         kind = this.periodIndex + 1;
      }

      this.summaryKind = kind;
      if (currentState != 1 && currentState != 2) {
         if (currentState == 3) {
            this.collectionOpen = false;
            // A personal result needs canBeatFriends and a daily summary. Then no friends leads to
            // the best placement lookup, and any friends lead to the question text.
            if (this.canBeatFriends && kind != 2) {
               if (this.friendCount == 0) {
                  this.bestRankIndex = -1;
                  int bestRank = 999999999;

                  // Scans the 17 levels of formattedValues[0] for the smallest positive rank. The
                  // strict test keeps the lower level on ties, so ranks 0, 12, 5, 5 pick level 2
                  // with rank 5.
                  for(int level = 0; level < 17; ++level) {
                     int rank = GS60_Android_Main.applet.boardState.formattedValues[0][level];
                     if (rank < bestRank && rank > 0) {
                        this.bestRankIndex = level;
                        bestRank = rank;
                     }
                  }

                  int bestLevel = this.bestRankIndex;
                  // With no ranked level the panel cancels itself before any text is set, so
                  // headline, subline and resultKind keep their earlier values.
                  if (bestLevel == -1) {
                     this.state = 0;
                     return;
                  }

                  this.bestScore = GS60_Android_Main.applet.boardState.altPercentTable[0][bestLevel];
                  buffer.setLength(0);
                  buffer.append("You placed highest");
                  this.headline = buffer.toString();
                  buffer.setLength(0);
                  buffer.append(" in ");
                  int levelIndex = this.bestRankIndex;
                  // Level 0 is named "Daily 3". Other levels go to appendString shifted by 5,
                  // so level 3 passes 8.
                  if (levelIndex == 0) {
                     buffer.append("Daily 3");
                  } else {
                     GS60_Android_Main.applet.cardPlacer.appendString(buffer, levelIndex + 6 - 1);
                  }

                  buffer.append("!");
                  this.subline = buffer.toString();
                  // resultKind 1 makes draw show drawCongratsBoard with bestScore.
                  this.resultKind = 1;
               } else {
                  buffer.setLength(0);
                  buffer.append("Did you beat");
                  this.headline = buffer.toString();
                  buffer.setLength(0);
                  buffer.append("your friends?");
                  this.subline = buffer.toString();
                  this.resultKind = 0;
               }
            } else {
               buffer.setLength(0);
               buffer.append("Your team ranked");
               this.headline = buffer.toString();
               buffer.setLength(0);
               // The subline shows bestSlot[1] as the rank, for example #4 last week!.
               buffer.append("#").append(GS60_Android_Main.applet.boardState.bestSlot[1]).append(" last week!");
               this.subline = buffer.toString();
               this.resultKind = 2;
            }
         }
      } else {
         // States 1 and 2 show the batch size. Example: earnedCount 3 gives You've earned / 3 new
         // stickers!, and 0 also takes the plural, so only exactly 1 uses the singular.
         this.collectionOpen = false;
         buffer.setLength(0);
         buffer.append("You've earned");
         this.headline = buffer.toString();
         buffer.setLength(0);
         buffer = buffer.append(this.earnedCount);
         String suffix;
         if (this.earnedCount == 1) {
            suffix = " new sticker!";
         } else {
            suffix = " new stickers!";
         }

         buffer.append(suffix);
         this.subline = buffer.toString();
      }

   }

   /**
    * Appends stickerId with flag and currentGroup at the end of the queue. If the same id is
    * already queued under currentGroup, the call does nothing and the stored flag stays as it was.
    * The queue holds at most 128 entries, so callers must stay below that.
    */
   public final void enqueueSticker(int stickerId, boolean flag) {
      int index = 0;

      while(true) {
         int size = this.queueSize;
         short[] ids = this.queuedIds;
         short[] groups = this.queuedGroups;
         if (index >= size) {
            // A new entry is written at index size and then counted. Entries are only ever added
            // at the end, so queue order is arrival order.
            this.queuedFlags[size] = flag;
            groups[size] = (short)this.currentGroup;
            this.queueSize = size + 1;
            ids[size] = (short)stickerId;
            return;
         }

         // Example: with id 5 queued in group 0, enqueueSticker(5, flag) under currentGroup 0 is
         // ignored, and under currentGroup 1 it adds a second entry.
         if (ids[index] == stickerId && groups[index] == this.currentGroup) {
            break;
         }

         ++index;
      }

   }

   /**
    * Hides a visible panel. It clears the batch count for states 1 to 3, returns to state 0, shuts
    * the collection window and frees image tiles. Clearing earnedCount lets collectEarnedStickers
    * take the next batch. A hidden panel is left untouched.
    */
   public final void reset() {
      int currentState = this.state;
      if (currentState != 0) {
         if (currentState == 1 || currentState == 2 || currentState == 3) {
            this.earnedCount = 0;
         }

         this.state = 0;
         this.collectionOpen = false;
         this.releaseImages();
      }
   }

   /**
    * Moves the next batch out of the queue while no batch is held (earnedCount 0). A batch is
    * every entry whose flag equals selectFlag and whose group equals the group of the first such
    * entry. Taken entries leave the queue, and the rest keep their order. Example: queue
    * (4,1,t),(6,2,t),(9,1,t),(3,1,f) as (id,group,flag) with selectFlag true takes 4 and 9 into
    * stickerIds and leaves (6,2,t),(3,1,f).
    */
   public final void collectEarnedStickers() {
      synchronized(this.lock) {
         if (this.earnedCount == 0) {
            int index = 0;
            // -1 means no group chosen yet, so the first matching entry sets it.
            short group = -1;

            while(index < this.queueSize) {
               if (this.queuedFlags[index] == this.selectFlag && (group == -1 || this.queuedGroups[index] == group)) {
                  int count = this.earnedCount;
                  if (count == 0) {
                     group = this.queuedGroups[index];
                  }

                  this.earnedCount = count + 1;
                  this.stickerIds[count] = this.queuedIds[index];

                  // remove the entry by shifting the rest of the queue down
                  for(int shift = index; shift < this.queueSize - 1; ++shift) {
                     short[] ids = this.queuedIds;
                     ids[shift] = ids[shift + 1];
                     boolean[] flags = this.queuedFlags;
                     flags[shift] = flags[shift + 1];
                     short[] groups = this.queuedGroups;
                     groups[shift] = groups[shift + 1];
                  }

                  --this.queueSize;
                  // index is not advanced, because the next entry has just moved into this slot.
                  continue;
               }

               ++index;
            }
         }

      }
   }

   /**
    * A hidden state or another screen on top both stop drawing. The second case keeps every field,
    * so the panel shows again when its screen returns.
    */
   public final boolean isActive() {
      return this.state != 0 && this.currentScreen == GS60_Android_Main.applet.currentScreen2;
   }

   /**
    * Dispatches a tapped hit id. 80000 starts closing. 80001 and 80002 open the collection window.
    * 80003 and 55003 close audioPlayer when it is current and otherwise open the sticker shop.
    * 55004 and 55005 do the same after starting a transition. 55201 to 60000 focus one sticker.
    * 80004 opens a board screen or the update prompt. 17504 and 55001 only set audioPlayer flags.
    * Any other id does nothing.
    */
   public final void handleEvent(int eventId) {
      if (eventId == 80000) {
         this.closing = true;
         this.fadeStartTime = 0;
         // fadeStartTime goes to 0 so draw restarts the backdrop fade from its closing alpha.
         // eventStartTime is stamped now so the scale clock runs again and reset follows 400 ms
         // later.
         this.eventStartTime = (int)SystemClock.uptimeMillis();
      } else if (eventId != 80002 && eventId != 80001) {
         if (eventId == 17504) {
            BonusPanel audioPlayer = GS60_Android_Main.applet.audioPlayer;
            if (!audioPlayer.closing2) {
               audioPlayer.animStartTime2 = (int)SystemClock.uptimeMillis();
               GS60_Android_Main.applet.audioPlayer.closing2 = true;
            }
         } else if (eventId == 55001) {
            BonusPanel audioPlayer = GS60_Android_Main.applet.audioPlayer;
            if (!audioPlayer.exitPopupShown) {
               audioPlayer.exitPopupShown = true;
               audioPlayer.animStartTime = (int)SystemClock.uptimeMillis();
            }
         } else if (eventId >= 55201 && eventId <= 60000) {
            GS60_Android_Main.applet.audioPlayer.animStartTime = (int)SystemClock.uptimeMillis();
            BonusPanel audioPlayer = GS60_Android_Main.applet.audioPlayer;
            // Ids map straight to sticker indices. 55205 focuses sticker 4 and clears bit 4 of
            // collectedBits[0]. 55240 focuses 39 and clears bit 7 of collectedBits[1], since 39/32
            // = 1 and 39%32 = 7.
            int stickerIndex = eventId - 55201;
            audioPlayer.focusIndex = stickerIndex;
            int word = stickerIndex / 32;
            int[] bits = audioPlayer.collectedBits;
            bits[word] &= ~(1 << stickerIndex % 32);
         } else if (eventId != 80003 && eventId != 55003) {
            if (eventId != 55004 && eventId != 55005) {
               if (eventId == 80004) {
                  GameApplet applet = GS60_Android_Main.applet;
                  GameState boardState = applet.boardState;
                  // Only when buildCode is at most 73793792 and autoExit is off. Otherwise the
                  // update prompt is shown and the panel state is left alone.
                  if (boardState.buildCode <= 73793792 && !boardState.autoExit) {
                     BaseScreen activeScreen = applet.currentScreen2;
                     // On helpScreen in compact mode the panel always closes. On menuScreen it
                     // closes only while cardAnimation is running. On other screens closing stays
                     // unset.
                     if (activeScreen != applet.helpScreen || !boardState.compact) {
                        if (activeScreen == applet.menuScreen) {
                           CardAnimation animation = applet.cardAnimation;
                           if (animation != null && animation.running) {
                              this.closing = true;
                              this.eventStartTime = (int)SystemClock.uptimeMillis();
                           }
                        }
                     } else {
                        this.closing = true;
                        this.eventStartTime = (int)SystemClock.uptimeMillis();
                     }

                     // State 3 with periodIndex 0 opens screen 1 when no friends were found and 2
                     // otherwise. State 3 with a nonzero periodIndex opens (0, 1). States 1 and 2
                     // open 1 with periodIndex as the second argument.
                     if (this.state == 3) {
                        if (this.periodIndex == 0) {
                           if (this.friendCount == 0) {
                              GS60_Android_Main.applet.boardState.openScreen(1, 0);
                           } else {
                              GS60_Android_Main.applet.boardState.openScreen(2, 0);
                           }
                        } else {
                           GS60_Android_Main.applet.boardState.openScreen(0, 1);
                        }
                     } else {
                        GS60_Android_Main.applet.boardState.openScreen(1, this.periodIndex);
                     }
                  } else {
                     applet.showUpdatePrompt();
                  }
               }
            } else {
               // 55004 and 55005 start a transition and record the current screen in currentScreen.
               // When audioPlayer is on top, the panel closes and the exit popup opens. Elsewhere
               // the shop opens over the current screen. During a running menu card animation it
               // opens over backgroundRenderer instead, and the panel also closes.
               GS60_Android_Main.applet.startTransition(4, 300, 0);
               GameApplet applet = GS60_Android_Main.applet;
               BonusPanel audioPlayer = applet.audioPlayer;
               BaseScreen activeScreen = applet.currentScreen2;
               audioPlayer.currentScreen = activeScreen;
               audioPlayer.currentDay = 5;
               if (activeScreen == audioPlayer) {
                  if (!audioPlayer.exitPopupShown) {
                     audioPlayer.exitPopupShown = true;
                     audioPlayer.animStartTime = (int)SystemClock.uptimeMillis();
                  }

                  this.closing = true;
                  this.eventStartTime = (int)SystemClock.uptimeMillis();
                  GS60_Android_Main.applet.audioPlayer.overlay = null;
               } else {
                  CardAnimation animation;
                  if (activeScreen == applet.menuScreen && (animation = applet.cardAnimation) != null && animation.running) {
                     this.closing = true;
                     this.eventStartTime = (int)SystemClock.uptimeMillis();
                     GameApplet current = GS60_Android_Main.applet;
                     current.audioPlayer.overlay = current.backgroundRenderer;
                  } else {
                     audioPlayer.overlay = activeScreen;
                  }

                  GS60_Android_Main.applet.audioPlayer.releaseRequest();
                  GS60_Android_Main.applet.openStickerShop();
               }
            }
         } else {
            // When audioPlayer is the current screen, it starts its own closing animation, and the
            // panel closes with no overlay. Otherwise overlay remembers what lies beneath the shop
            // before openStickerShop runs.
            GameApplet applet = GS60_Android_Main.applet;
            BaseScreen activeScreen = applet.currentScreen2;
            BonusPanel audioPlayer = applet.audioPlayer;
            if (activeScreen == audioPlayer) {
               if (!audioPlayer.closing2) {
                  audioPlayer.animStartTime2 = (int)SystemClock.uptimeMillis();
                  GS60_Android_Main.applet.audioPlayer.closing2 = true;
               }

               this.closing = true;
               this.eventStartTime = (int)SystemClock.uptimeMillis();
               GS60_Android_Main.applet.audioPlayer.overlay = null;
            } else {
               CardAnimation animation;
               // During a running menu card animation the panel closes and the shop opens over
               // backgroundRenderer, as in the 55004 branch.
               if (activeScreen == applet.menuScreen && (animation = applet.cardAnimation) != null && animation.running) {
                  this.closing = true;
                  this.eventStartTime = (int)SystemClock.uptimeMillis();
                  GameApplet current = GS60_Android_Main.applet;
                  current.audioPlayer.overlay = current.backgroundRenderer;
               } else {
                  audioPlayer.overlay = activeScreen;
               }

               GS60_Android_Main.applet.openStickerShop();
            }
         }
      } else {
         // Opening the collection resets audioPlayer's scroll and gives it focus. From then on
         // draw lays out and draws its window over the panel each frame, and forwardInput routes
         // touches to it.
         this.collectionOpen = true;
         GS60_Android_Main.applet.audioPlayer.animStartTime2 = (int)SystemClock.uptimeMillis();
         BonusPanel audioPlayer = GS60_Android_Main.applet.audioPlayer;
         audioPlayer.closing2 = false;
         audioPlayer.animStartTime2 = (int)SystemClock.uptimeMillis();
         BonusPanel player = GS60_Android_Main.applet.audioPlayer;
         player.scrollRate = 0;
         player.scrollOffset2 = 0;
         player.hasFocus = true;
      }

   }

   /**
    * Renders one frame while isActive: a full-screen dim backdrop, then the panel scaled about its
    * centre with frame, title, text, state content, buttons and any audioPlayer windows. Two 400
    * ms clocks drive it, fadeStartTime for the backdrop and eventStartTime for the scale. Once the
    * scale clock passes 400 ms while closing, reset runs, state becomes 0 and the rest of that
    * frame skips the content. Layout uses a 1300-unit design width scaled to panelWidth.
    */
   public final void draw() {
      if (this.isActive()) {
         int now = (int)SystemClock.uptimeMillis();
         // A zero start begins a new fade. A negative elapsed time, as when the int-truncated
         // uptime wraps, restarts the fade instead of producing a bad alpha.
         if (this.fadeStartTime == 0) {
            this.fadeStartTime = now;
         }

         int fadeElapsed = now - this.fadeStartTime;
         if (fadeElapsed < 0) {
            this.fadeStartTime = now;
            fadeElapsed = 0;
         }

         boolean isClosing = this.closing;
         int dimAlpha;
         if (isClosing) {
            dimAlpha = 0;
         } else {
            dimAlpha = 192;
         }

         if (fadeElapsed < 400) {
            // Example: 100 ms in gives step 100*192/400 = 48. That is the alpha while opening, and
            // 192 - 48 = 144 while closing. After 400 ms the alpha holds at 192 open or 0 closing.
            int step = fadeElapsed * 192 / 400;
            if (isClosing) {
               dimAlpha = 192 - step;
            } else {
               dimAlpha = step;
            }

            GameApplet fadeApplet = GS60_Android_Main.applet;
            if (16 < fadeApplet.frameDelay) {
               fadeApplet.frameDelay = 16;
            }
         }

         GameApplet applet = GS60_Android_Main.applet;
         applet.renderer.alpha = dimAlpha;
         applet.drawLayer = 0;
         // The draw mode is swapped for the backdrop quad and restored from the returned value
         // straight after.
         int savedMode = applet.setDrawMode(0, false);
         GameApplet quadApplet = GS60_Android_Main.applet;
         // screenHeight serves as the screen width and screenHeight2 as the height, here and in
         // every layout step below.
         quadApplet.drawQuad(0, 0, quadApplet.screenHeight, quadApplet.screenHeight2);
         GS60_Android_Main.applet.setDrawMode(savedMode, true);
         GameApplet layoutApplet = GS60_Android_Main.applet;
         layoutApplet.renderer.alpha = 255;
         layoutApplet.hintCount = 0;
         layoutApplet.dialogId = 0;
         int screenWidth = layoutApplet.screenHeight;
         // Panel width is 1300/1537 of the screen width, and height keeps a 1940:1300 ratio in
         // state 2 and 1440:1300 otherwise. Example: a 1537 x 1200 screen gives width 1300 and
         // state-1 height 1440. That is above 1080, nine tenths of 1200, so height becomes 1080
         // and width 1080*1300/1440 = 975.
         int width = screenWidth * 1300 / 1537;
         this.panelWidth = width;
         int layoutState = this.state;
         if (layoutState == 2) {
            this.panelHeight = width * 1940 / 1300;
         } else {
            this.panelHeight = width * 1440 / 1300;
         }

         int screenHeight = layoutApplet.screenHeight2;
         int maxHeight = screenHeight * 9 / 10;
         if (this.panelHeight > maxHeight) {
            this.panelHeight = maxHeight;
            if (layoutState == 2) {
               this.panelWidth = maxHeight * 1300 / 1940;
            } else {
               this.panelWidth = maxHeight * 1300 / 1440;
            }
         }

         this.panelX = q_2.d(screenWidth, this.panelWidth, 2, 0);
         // Centres the panel vertically. The height cap above keeps at least a twentieth of the
         // screen free above and below.
         this.panelY = (screenHeight - this.panelHeight) / 2;
         // Restored from savedPanelMode at the end of draw, after the panel transform is popped.
         int savedPanelMode = layoutApplet.setDrawMode(15, false);
         int time = (int)SystemClock.uptimeMillis();
         // A zero eventStartTime starts the scale clock and seeds lastFrameTime, so the first
         // frameDelta is 0. A negative elapsed time restarts the clock the same way as the fade.
         if (this.eventStartTime == 0) {
            this.eventStartTime = time;
            this.lastFrameTime = time;
         }

         int elapsed = time - this.eventStartTime;
         if (elapsed < 0) {
            this.eventStartTime = time;
            elapsed = 0;
         }

         this.frameDelta = time - this.lastFrameTime;
         this.lastFrameTime = time;
         int scale;
         if (elapsed < 400) {
            GameApplet scaleApplet = GS60_Android_Main.applet;
            if (16 < scaleApplet.frameDelay) {
               scaleApplet.frameDelay = 16;
            }

            // Uses easeSine over the 400 ms window, with the direction flag taken from !closing.
            // After the window the scale settles at 16384, which is 1.0 in 14-bit fixed point.
            scale = GameApplet.easeSine(elapsed, 400, !this.closing);
         } else {
            if (this.closing) {
               this.reset();
            }

            scale = 16384;
         }

         Renderer renderer = GS60_Android_Main.applet.renderer;
         int centerX = this.panelWidth / 2 + this.panelX << 14;
         // Scales everything drawn afterwards about the panel centre. The popMatrix near the end
         // of draw undoes it, and each inner transformAround below is also followed by its own
         // popMatrix.
         renderer.transformAround(scale, scale, centerX, this.panelHeight / 2 + this.panelY << 14, 0);
         int drawState = this.state;
         // Window art is drawn only for states 1 to 3. After a reset in this frame, only the
         // backdrop and the matrix and mode restore run.
         if (drawState == 1 || drawState == 2 || drawState == 3) {
            ImageAsset image = this.outsideFillImage;
            if (image == null || !image.loaded) {
               if (image == null) {
                  this.outsideFillImage = new ImageAsset();
               }

               this.outsideFillImage.loadImage("/m2_window_outside_fill_color.png");
            }

            image = this.outsideStrokeImage;
            if (image == null || !image.loaded) {
               if (image == null) {
                  this.outsideStrokeImage = new ImageAsset();
               }

               this.outsideStrokeImage.loadImage("/m2_window_outside_stroke_color.png");
            }

            image = this.insideFillImage;
            if (image == null || !image.loaded) {
               if (image == null) {
                  this.insideFillImage = new ImageAsset();
               }

               this.insideFillImage.loadImage("/m2_window_inside_fill_color.png");
            }

            image = this.insideStrokeImage;
            if (image == null || !image.loaded) {
               if (image == null) {
                  this.insideStrokeImage = new ImageAsset();
               }

               this.insideStrokeImage.loadImage("/m2_window_inside_stroke_color.png");
            }

            image = this.patternImage;
            if (image == null || !image.loaded) {
               if (image == null) {
                  this.patternImage = new ImageAsset();
               }

               this.patternImage.loadImage("/m2_wallpaper_pattern_1.png");
            }

            int frameX = this.panelX;
            int frameY = this.panelY;
            int frameWidth = this.panelWidth;
            int frameHeight = this.panelHeight;
            ImageAsset outsideFill = this.outsideFillImage;
            int fillImageWidth = outsideFill.width;
            int fillImageHeight = outsideFill.height;
            GS60_Android_Main.applet.renderer.transformAround(19660, 19660, frameX << 14, frameY << 14, 0);
            GameApplet frameApplet = GS60_Android_Main.applet;
            ImageAsset fill = this.outsideFillImage;
            // the outer frame is drawn at 1.2x scale, so its size is divided back
            long frameScale = 19660;
            // Example: frameWidth 975 gives (975 << 28) / 19660 >> 14 = 812, so the frame covers
            // about 975 px after the 1.2x transform.
            int scaledWidth = (int)(((long)(frameWidth << 14) << 14) / frameScale) >> 14;
            int scaledHeight = (int)(((long)(frameHeight << 14) << 14) / frameScale) >> 14;
            frameApplet.drawSpriteAlpha(fill, frameX, frameY, scaledWidth, scaledHeight, fillImageWidth, fillImageHeight, fillImageWidth / 3, fillImageHeight / 3, 1, 1730427);
            ImageAsset outsideStroke = this.outsideStrokeImage;
            int strokeImageWidth = outsideStroke.width;
            int strokeImageHeight = outsideStroke.height;
            GS60_Android_Main.applet.drawSpriteAlpha(outsideStroke, frameX, frameY, scaledWidth, scaledHeight, strokeImageWidth, strokeImageHeight, strokeImageWidth / 3, strokeImageHeight / 3, 1, 10404819);
            GS60_Android_Main.applet.renderer.popMatrix();
            int innerPanelWidth = this.panelWidth;
            // The inner panel is inset by 40/1300 of the panel width on each side. Example: width
            // 975 gives a 30 px border and a 915 px inner width.
            int border = innerPanelWidth * 40 / 1300;
            int innerX = this.panelX + border;
            int innerY = this.panelY + border;
            int twoBorders = border * 2;
            int innerWidth = innerPanelWidth - twoBorders;
            int innerHeight = this.panelHeight - twoBorders;
            ImageAsset insideFill = this.insideFillImage;
            int insideImageWidth = insideFill.width;
            int insideImageHeight = insideFill.height;
            GS60_Android_Main.applet.drawSpriteAlpha(insideFill, innerX, innerY, innerWidth, innerHeight, insideImageWidth, insideImageHeight, insideImageWidth / 3, insideImageHeight / 3, 1, 13954278);
            // Both insets scale with the inside-fill image width, so the clip and the close button
            // follow its rounded border: 21/180 and 25/180 of that width.
            int clipInset = insideImageWidth * 21 / 180;
            int closeInset = insideImageWidth * 25 / 180;
            Renderer scissorRenderer = GS60_Android_Main.applet.renderer;
            int twoInsets = clipInset * 2;
            // Clips the wallpaper pattern to the inside of the inner frame. disableScissor after
            // the pattern lifts the clip.
            scissorRenderer.setScissor(innerX + clipInset, innerY + clipInset, innerWidth - twoInsets, innerHeight - twoInsets, 1);
            // Scales the pattern so that 12 image widths span innerWidth. Example: inner width 915
            // and a 64 px pattern give (76 << 14) / 64 = 19456.
            int patternScale = (innerWidth / 12 << 14) / this.patternImage.width;
            Renderer patternRenderer = GS60_Android_Main.applet.renderer;
            int innerLeft = innerX << 14;
            int innerTop = innerY << 14;
            patternRenderer.transformAround(patternScale, patternScale, innerLeft, innerTop, 0);
            // 2^28 / patternScale is the reciprocal scale in 14 bits, so the quad covers the inner
            // area after the transform. Example: 268435456/19456 = 13797, and 915*13797 >> 14 =
            // 770 pattern pixels across. The same sizes are used as texture coordinates.
            long inverseScale = (int)(268435456L / patternScale);
            int patternWidth = (int)((innerWidth << 14) * inverseScale >> 14) >> 14;
            int patternHeight = (int)((innerHeight << 14) * inverseScale >> 14) >> 14;
            Renderer quadRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset pattern = this.patternImage;
            int patternRight = innerX + patternWidth << 14;
            int patternBottom = innerY + patternHeight << 14;
            quadRenderer.drawClippedQuad(pattern, innerLeft, innerTop, patternRight, innerTop, innerLeft, patternBottom, patternRight, patternBottom, 0, 0, patternWidth << 14, patternHeight << 14, 13493213);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.renderer.disableScissor();
            ImageAsset insideStroke = this.insideStrokeImage;
            int insideStrokeWidth = insideStroke.width;
            int insideStrokeHeight = insideStroke.height;
            GS60_Android_Main.applet.drawSpriteAlpha(insideStroke, innerX, innerY, innerWidth, innerHeight, insideStrokeWidth, insideStrokeHeight, insideStrokeWidth / 3, insideStrokeHeight / 3, 1, 16777215);
            GameApplet hitApplet = GS60_Android_Main.applet;
            // The full-screen area carries hit id 80000, the id handleEvent treats as close. The
            // panel rectangle is registered afterwards with id 0.
            hitApplet.renderer.registerHitArea(0, 0, hitApplet.screenHeight, hitApplet.screenHeight2, 80000, 24);
            GS60_Android_Main.applet.renderer.registerHitArea(this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0, 280);
            ImageAsset closeImage = this.closeButtonImage;
            if (closeImage == null || !closeImage.loaded) {
               if (closeImage == null) {
                  this.closeButtonImage = new ImageAsset();
               }

               this.closeButtonImage.loadImage("/m2_x2.png");
            }

            int closePanelWidth = this.panelWidth;
            // The close button is 182/1300 of the panel width square and placed from the panel's
            // top-right corner moved in by closeInset. A width smaller than height picks 50 for
            // its vertical placement, otherwise 58.
            int closeSize = closePanelWidth * 182 / 1300;
            int closeRight = this.panelX + closePanelWidth - closeInset;
            GameApplet closeApplet = GS60_Android_Main.applet;
            int closeScreenWidth = closeApplet.screenHeight;
            int closeScreenHeight = closeApplet.screenHeight2;
            int closeX = gi.b(closeSize, 50, 100, closeRight);
            int closeY = gi.b(closeScreenWidth < closeScreenHeight ? 50 : 58, closeSize, 100, this.panelY + closeInset);
            closeApplet.drawTile(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 80000, 50, closeSize / 3, 0, closeScreenWidth, 0, closeScreenHeight, 280);
            Renderer closeRenderer = GS60_Android_Main.applet.renderer;
            ImageAsset close = this.closeButtonImage;
            int closeLeft = closeX << 14;
            int closeTop = closeY << 14;
            int closeRightFixed = closeX + closeSize << 14;
            int closeBottom = closeY + closeSize << 14;
            closeRenderer.drawClippedQuad(close, closeLeft, closeTop, closeRightFixed, closeTop, closeLeft, closeBottom, closeRightFixed, closeBottom, 0, 0, close.width << 14, close.height << 14, 16777215);
            GS60_Android_Main.applet.renderer.popMatrix();
            ImageAsset title;
            // State 1 uses the instant title. States 2 and 3 use the daily title when periodIndex
            // is 0 and the weekly one otherwise.
            if (this.state == 1) {
               ImageAsset instantTitle = this.instantTitleImage;
               if (instantTitle == null || !instantTitle.loaded) {
                  if (instantTitle == null) {
                     this.instantTitleImage = new ImageAsset();
                  }

                  this.instantTitleImage.loadImage("/m2_instant_sticker_title.png");
               }

               title = this.instantTitleImage;
            } else if (this.periodIndex == 0) {
               ImageAsset dailyTitle = this.dailyTitleImage;
               if (dailyTitle == null || !dailyTitle.loaded) {
                  if (dailyTitle == null) {
                     this.dailyTitleImage = new ImageAsset();
                  }

                  this.dailyTitleImage.loadImage("/m2_return_results_dailly_title.png");
               }

               title = this.dailyTitleImage;
            } else {
               ImageAsset weeklyTitle = this.weeklyTitleImage;
               if (weeklyTitle == null || !weeklyTitle.loaded) {
                  if (weeklyTitle == null) {
                     this.weeklyTitleImage = new ImageAsset();
                  }

                  this.weeklyTitleImage.loadImage("/m2_return_results_weekly_title.png");
               }

               title = this.weeklyTitleImage;
            }

            int titleImageWidth = title.width;
            int titleImageHeight = title.height;
            int titlePanelWidth = this.panelWidth;
            // The title is wider than the panel (1456/1300) and its height follows the image
            // aspect. Example: a 975 px panel gives a title 1092 px wide, and a 728 x 200 image
            // makes it 1092*200/728 = 300 px tall.
            int titleWidth = titlePanelWidth * 1456 / 1300;
            int titleHeight = titleWidth * titleImageHeight / titleImageWidth;
            int titleX = q_2.d(titlePanelWidth, titleWidth, 2, this.panelX);
            int titleTop = this.panelY;
            GameApplet titleApplet = GS60_Android_Main.applet;
            int titleY = a_2.a(titlePanelWidth, titleApplet.screenHeight < titleApplet.screenHeight2 ? 80 : 88, 1300, titleTop);
            Renderer titleRenderer = titleApplet.renderer;
            int titleLeft = titleX << 14;
            int titleTopFixed = titleY << 14;
            int titleRight = titleX + titleWidth << 14;
            int titleBottom = titleY + titleHeight << 14;
            titleRenderer.drawClippedQuad(title, titleLeft, titleTopFixed, titleRight, titleTopFixed, titleLeft, titleBottom, titleRight, titleBottom, 0, 0, titleImageWidth << 14, titleImageHeight << 14, 16777215);
            StringBuffer buffer = new StringBuffer(1024);
            int textPanelWidth = this.panelWidth;
            // Lines are 133/1300 of the panel width tall, and the subline starts from 9/10 of that
            // below the headline.
            int lineHeight = textPanelWidth * 133 / 1300;
            int textTop = this.panelY;
            int textY = a_2.a(textPanelWidth, 324, 1300, textTop);
            int textLeft = this.panelX;
            int textX = a_2.a(textPanelWidth, 229, 1300, textLeft);
            int textWidth = textPanelWidth * 842 / 1300;
            // State 3 resizes the text box: 802/1300 wide for the team rank and 962/1300
            // otherwise. Outside the team rank the top moves to 450/1300 with no friends or
            // 388/1300 with friends.
            if (this.state == 3) {
               if (this.resultKind == 2) {
                  textX = a_2.a(textPanelWidth, 239, 1300, textLeft);
                  textWidth = textPanelWidth * 802 / 1300;
               } else {
                  textX = a_2.a(textPanelWidth, 179, 1300, textLeft);
                  textWidth = textPanelWidth * 962 / 1300;
                  textY = (this.friendCount == 0 ? textPanelWidth * 450 / 1300 : textPanelWidth * 388 / 1300) + textTop;
               }
            }

            GS60_Android_Main.applet.drawBatch.tint(0, 4875359);
            GS60_Android_Main.applet.drawText(textX, textY, textWidth, lineHeight, this.headline, 1);
            int sublineY = a_2.a(lineHeight, 9, 10, textY);
            GS60_Android_Main.applet.drawText(textX, sublineY, textWidth, lineHeight, this.subline, 1);
            // State 2 adds two more lines near the bottom of its taller panel. summaryKind 1 asks
            // a question worded by whether friends were found, and any other value repeats the
            // team rank from bestSlot[1].
            if (this.state == 2) {
               int extraTop = this.panelY;
               int extraY = a_2.a(this.panelWidth, 1370, 1300, extraTop);
               if (this.summaryKind == 1) {
                  String firstLine;
                  if (this.friendCount == 0) {
                     firstLine = "How high did";
                  } else {
                     firstLine = "Did you beat";
                  }

                  GS60_Android_Main.applet.drawText(textX, extraY, textWidth, lineHeight, firstLine, 1);
                  int secondY = a_2.a(lineHeight, 8, 10, extraY);
                  String secondLine;
                  if (this.friendCount == 0) {
                     secondLine = "you place?";
                  } else {
                     secondLine = "your friends?";
                  }

                  GS60_Android_Main.applet.drawText(textX, secondY, textWidth, lineHeight, secondLine, 1);
               } else {
                  GS60_Android_Main.applet.drawText(textX, extraY, textWidth, lineHeight, "Your team ranked", 1);
                  int secondY = lineHeight * 8 / 10 + extraY;
                  buffer.setLength(0);
                  StringBuffer rankText = buffer.append("#").append(GS60_Android_Main.applet.boardState.bestSlot[1]).append(" last week!");
                  GS60_Android_Main.applet.drawText(textX, secondY, textWidth, lineHeight, rankText.toString(), 1);
               }
            }

            int contentState = this.state;
            if (contentState != 1 && contentState != 2) {
               if (contentState == 3) {
                  int kind = this.resultKind;
                  // The team rank shows an animated flag centred in the sticker space, picked by
                  // loadMenuImage from buildRevision and sized to 420/1300 of the panel width with
                  // the image's aspect.
                  if (kind == 2) {
                     int spacePanelWidth = this.panelWidth;
                     int spaceX = a_2.a(spacePanelWidth, 372, 1300, this.panelX);
                     int spaceY = a_2.a(spacePanelWidth, 566, 1300, this.panelY);
                     int spaceSize = spacePanelWidth * 558 / 1300;
                     ImageAsset spaceImage = this.oneStickerSpaceImage;
                     if (spaceImage == null || !spaceImage.loaded) {
                        if (spaceImage == null) {
                           this.oneStickerSpaceImage = new ImageAsset();
                        }

                        this.oneStickerSpaceImage.loadImage("/m2_congrats_lb_one_sticker_space.png");
                     }

                     ImageAsset space = this.oneStickerSpaceImage;
                     int spaceImageWidth = space.width;
                     int spaceImageHeight = space.height;
                     Renderer spaceRenderer = GS60_Android_Main.applet.renderer;
                     int spaceLeft = spaceX << 14;
                     int spaceTop = spaceY << 14;
                     int spaceRight = spaceX + spaceSize << 14;
                     int spaceBottom = spaceY + spaceSize << 14;
                     spaceRenderer.drawClippedQuad(space, spaceLeft, spaceTop, spaceRight, spaceTop, spaceLeft, spaceBottom, spaceRight, spaceBottom, 0, 0, spaceImageWidth << 14, spaceImageHeight << 14, 16777215);
                     GameApplet flagApplet = GS60_Android_Main.applet;
                     int flagIndex = flagApplet.boardState.loadMenuImage(flagApplet.buildRevision);
                     GameApplet animApplet = GS60_Android_Main.applet;
                     GameState boardState = animApplet.boardState;
                     ImageAsset flag = boardState.flagImages[flagIndex];
                     int flagImageWidth = flag.width;
                     int flagImageHeight = flag.height;
                     int flagWidth = this.panelWidth * 420 / 1300;
                     int flagHeight = flagImageHeight * flagWidth / flagImageWidth;
                     int flagX = q_2.d(spaceSize, flagWidth, 2, spaceX);
                     int flagY = q_2.d(spaceSize, flagHeight, 2, spaceY);
                     // The flag advances by the applet's frameTime each drawn frame, so it pauses
                     // while the panel is hidden.
                     this.flagAnimTime += animApplet.frameTime;
                     GameApplet.drawLayeredSprite(flag, null, flagX << 14, flagY << 14, flagWidth << 14, flagHeight << 14, boardState.getAnimatedCount(0, 7, true), 65, this.flagAnimTime, -1);
                     GS60_Android_Main.applet.renderer.alpha = 255;
                  } else if (kind != 1) {
                     if (kind == 0) {
                        ImageAsset frameImage = this.thumbnailFrameImage;
                        if (frameImage == null || !frameImage.loaded) {
                           if (frameImage == null) {
                              this.thumbnailFrameImage = new ImageAsset();
                           }

                           this.thumbnailFrameImage.loadImage("/m2_congrats_lb_thumbnail_frame.png");
                        }

                        int thumbPanelWidth = this.panelWidth;
                        int thumbSize = thumbPanelWidth * 310 / 1300;
                        int gap = thumbPanelWidth * 70 / 1300;
                        int thumbY = a_2.a(thumbPanelWidth, 714, 1300, this.panelY);
                        int thumbCount = this.friendCount;
                        int friendOffset;
                        // with fewer than three friends the player's own thumbnail comes first
                        if (thumbCount < 3) {
                           ++thumbCount;
                           friendOffset = 1;
                        } else {
                           friendOffset = 0;
                        }

                        // Centres the row on the panel. Example: friendCount 2 on a 1300 px panel
                        // gives thumbCount 3, thumbSize 310 and gap 70. The row width is 3*310 +
                        // 2*70 = 1070, so it starts 535 px left of the centre.
                        int thumbX = thumbPanelWidth / 2 + this.panelX - ((thumbCount - 1) * gap + thumbSize * thumbCount) / 2;

                        for(int thumb = 0; thumb < thumbCount; ++thumb) {
                           // The added first thumbnail draws the player's own avatar with mode 0.
                           // Friends use rewardIds[thumb - friendOffset], so with three friends no
                           // own thumbnail is drawn.
                           if (thumb == 0 && thumbCount > this.friendCount) {
                              GS60_Android_Main.applet.cardDeck.drawAvatar(thumbX, thumbY, true, thumbSize, thumbSize, 0, 0);
                           } else {
                              GS60_Android_Main.applet.cardDeck.drawAvatar(thumbX, thumbY, true, thumbSize, thumbSize, 2, this.rewardIds[thumb - friendOffset]);
                           }

                           ImageAsset thumbFrame = this.thumbnailFrameImage;
                           int thumbFrameWidth = thumbFrame.width;
                           int thumbFrameHeight = thumbFrame.height;
                           GameApplet thumbApplet = GS60_Android_Main.applet;
                           int spacing = thumbApplet.cardSpacing;
                           int margin = a_2.a((int)((long)(thumbFrameWidth << 14) * spacing >> 14) >> 14, 8, 160, 2);
                           int framedSize = margin * 2 + thumbSize;
                           // The frame is drawn margin pixels larger on every side than the avatar
                           // it surrounds.
                           thumbApplet.drawNinePatch(thumbFrame, thumbX - margin, thumbY - margin, framedSize, framedSize, thumbFrameWidth, thumbFrameHeight, thumbFrameWidth / 3, thumbFrameHeight / 2, 0, 1, 16777215, spacing);
                           thumbX += thumbSize + gap;
                        }
                     }
                  } else {
                     int score = this.bestScore;
                     // The board colour is blended between two colours by bestScore out of 100.
                     int boardColor = GameApplet.blendColor(16538125, 11272455, score, 100);
                     int boardPanelWidth = this.panelWidth;
                     int boardX = a_2.a(boardPanelWidth, 143, 1300, this.panelX);
                     int boardY = a_2.a(boardPanelWidth, 738, 1300, this.panelY);
                     int boardWidth = boardPanelWidth * 1011 / 1300;
                     int boardHeight = boardPanelWidth * 240 / 1300;
                     GS60_Android_Main.applet.boardState.drawCongratsBoard(boardX, boardY, boardWidth, boardHeight, this.bestScore, boardColor, 16777215, -1);
                  }
               }
            } else if (this.earnedCount > 0) {
               int spacePanelWidth = this.panelWidth;
               int spaceX = a_2.a(spacePanelWidth, 372, 1300, this.panelX);
               int spaceY = a_2.a(spacePanelWidth, 566, 1300, this.panelY);
               int spaceSize = spacePanelWidth * 558 / 1300;
               ImageAsset spaceImage = this.oneStickerSpaceImage;
               if (spaceImage == null || !spaceImage.loaded) {
                  if (spaceImage == null) {
                     this.oneStickerSpaceImage = new ImageAsset();
                  }

                  this.oneStickerSpaceImage.loadImage("/m2_congrats_lb_one_sticker_space.png");
               }

               ImageAsset space = this.oneStickerSpaceImage;
               int spaceImageWidth = space.width;
               int spaceImageHeight = space.height;
               Renderer spaceRenderer = GS60_Android_Main.applet.renderer;
               int spaceLeft = spaceX << 14;
               int spaceTop = spaceY << 14;
               int spaceRight = spaceX + spaceSize << 14;
               int spaceBottom = spaceY + spaceSize << 14;
               spaceRenderer.drawClippedQuad(space, spaceLeft, spaceTop, spaceRight, spaceTop, spaceLeft, spaceBottom, spaceRight, spaceBottom, 0, 0, spaceImageWidth << 14, spaceImageHeight << 14, 16777215);
               int stickerSize = this.panelWidth * 420 / 1300;
               int inset = (spaceSize - stickerSize) / 2;
               int stickerX = spaceX + inset;
               int stickerY = inset + spaceY;
               short stickerId = this.stickerIds[0];
               GS60_Android_Main.applet.audioPlayer.loadSticker(false, stickerId, false);
               BonusPanel player = GS60_Android_Main.applet.audioPlayer;
               player.animFrame = this.frameDelta;
               player.clearAwards();
               int stickerHitId;
               // Several stickers make the tap open the collection with 80001. A single sticker
               // taps as 55201 plus its id, which handleEvent turns back into focusIndex.
               if (this.earnedCount > 1) {
                  stickerHitId = 80001;
               } else {
                  stickerHitId = 55201 + stickerId;
               }

               BonusPanel stickerPlayer = GS60_Android_Main.applet.audioPlayer;
               // The sticker is centred in the space, since the inset is half the difference
               // between space and sticker size.
               int halfSticker = stickerSize / 2;
               int stickerCenterX = stickerX + halfSticker;
               int stickerCenterY = halfSticker + stickerY;
               int stickerBottom = stickerSize + stickerY;
               stickerPlayer.drawSticker(stickerId, false, false, stickerCenterX, stickerCenterY, stickerSize, stickerHitId, stickerY, stickerBottom, 1, false);
               GS60_Android_Main.applet.audioPlayer.drawSticker(stickerId, false, false, stickerCenterX, stickerCenterY, stickerSize, stickerHitId, stickerY, stickerBottom, 2, false);
               if (this.earnedCount > 1) {
                  ImageAsset moreImage = this.moreStickersButtonImage;
                  if (moreImage == null || !moreImage.loaded) {
                     if (moreImage == null) {
                        this.moreStickersButtonImage = new ImageAsset();
                     }

                     this.moreStickersButtonImage.loadImage("/m2__more_stickers_button.png");
                  }

                  int morePanelWidth = this.panelWidth;
                  int moreSize = morePanelWidth * 200 / 1300;
                  int moreX = a_2.a(morePanelWidth, 820, 1300, this.panelX);
                  int moreY = a_2.a(morePanelWidth, 544, 1300, this.panelY);
                  // The phase advances 16 units per millisecond of uptime before sineFixed turns
                  // it into the pulse.
                  int phase = (int)((long)(int)SystemClock.uptimeMillis() * 1600 / 100);
                  // pulse the button between 95% and 105% of its size
                  int pulse = (int)(GameApplet.sineFixed(phase) * 5 / 100 * 6553L >> 14) + 16384;
                  Renderer pulseRenderer = GS60_Android_Main.applet.renderer;
                  int halfMore = moreSize / 2;
                  pulseRenderer.transformAround(pulse, pulse, moreX + halfMore << 14, halfMore + moreY << 14, 0);
                  GS60_Android_Main.applet.drawSpriteFull(moreX, moreY, moreSize, moreSize, moreX, moreY, moreSize, moreSize, 80001, 50, 0);
                  Renderer moreRenderer = GS60_Android_Main.applet.renderer;
                  ImageAsset more = this.moreStickersButtonImage;
                  int moreLeft = moreX << 14;
                  int moreTop = moreY << 14;
                  int moreRight = moreX + moreSize << 14;
                  int moreBottom = moreY + moreSize << 14;
                  moreRenderer.drawClippedQuad(more, moreLeft, moreTop, moreRight, moreTop, moreLeft, moreBottom, moreRight, moreBottom, 0, 0, more.width << 14, more.height << 14, 16777215);
                  GS60_Android_Main.applet.renderer.popMatrix();
                  GS60_Android_Main.applet.renderer.popMatrix();
               }
            }

            // States 1 and 2 get the sticker button, and states 2 and 3 the previous scores
            // button. State 2 draws both, with the second placed lower.
            int buttonState = this.state;
            if (buttonState == 1 || buttonState == 2) {
               this.drawStickerButton();
            }

            buttonState = this.state;
            if (buttonState == 2 || buttonState == 3) {
               this.drawPreviousScoresButton();
            }

            // The collection window and a focused sticker's result are drawn last, so they cover
            // the panel. Both are laid out again each frame.
            if (this.collectionOpen) {
               GS60_Android_Main.applet.audioPlayer.layoutScreen();
               GS60_Android_Main.applet.audioPlayer.drawWindow(this.frameDelta);
            }

            BonusPanel focusPlayer = GS60_Android_Main.applet.audioPlayer;
            if (focusPlayer.focusIndex >= 0) {
               focusPlayer.layoutScreen();
               BonusPanel resultPlayer = GS60_Android_Main.applet.audioPlayer;
               resultPlayer.drawLevelResult(resultPlayer.focusIndex);
            }
         }

         // Undoes the panel scale transform pushed after the layout step.
         GS60_Android_Main.applet.renderer.popMatrix();
         GS60_Android_Main.applet.setDrawMode(savedPanelMode, true);
      }

   }

   /**
    * Touches reach the collection window only while it is open. Otherwise the input is dropped
    * here.
    */
   public final void forwardInput(int input) {
      if (this.collectionOpen) {
         GS60_Android_Main.applet.audioPlayer.outlineRenderer.handleTouch(input);
      }

   }

   /**
    * Frees tiles for every panel image that exists and skips null fields. The objects are kept and
    * reused by later draws. actionButtonImage belongs to the applet and is not released here.
    */
   public final void releaseImages() {
      ImageAsset image = this.outsideFillImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.outsideStrokeImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.insideFillImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.insideStrokeImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.patternImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.instantTitleImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.dailyTitleImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.weeklyTitleImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.closeButtonImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.oneStickerSpaceImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.moreStickersButtonImage;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.congratsStickerIcon;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.leaderboardIcon;
      if (image != null) {
         image.releaseTiles();
      }

      image = this.thumbnailFrameImage;
      if (image != null) {
         image.releaseTiles();
      }

   }
}
