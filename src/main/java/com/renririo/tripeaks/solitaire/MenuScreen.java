/*
 * Runs a team leaderboard menu. Each onUpdate measures the frame time and draws the background,
 * the back button, the XP panel and the board state's leaderboard window. It then draws team
 * statistics, ads, the cloud-save overlay or a resume prompt, and finally the achievement tracker.
 * onTouch takes the numeric codes of those controls: it leaves the screen, changes the board
 * state's tab, page, selection or team, computes a tapped team's rankings, or hands the code to
 * the cloud-save overlay. softKeyMode, set through pickIfTeamless, decides whether back leaves to
 * homeTarget or backTarget.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

public final class MenuScreen extends BaseScreen {
   /**
    * Screen the back control opens when softKeyMode is 1; a back tap may replace it with
    * actionState.
    */
   public BaseScreen homeTarget;
   /**
    * Screen the back control opens when softKeyMode is not 1; it can be replaced by actionState in
    * the same way.
    */
   public BaseScreen backTarget;
   /**
    * Uptime in milliseconds at the previous onUpdate, truncated to int; the next frame's elapsed
    * time is measured from it.
    */
   public int lastUptime;
   /**
    * 1 sends back to homeTarget and keeps onTick from setting adsRemoved; any other value uses
    * backTarget, and the Home label needs 0 there.
    */
   public int softKeyMode;
   // Cleared by GameState.openScreen when the help screen is opened; nothing reads it yet.
   public int pendingAchievements;

   /**
    * A player with no team picks one first: this screen's pick mode (Change Team: the team rows
    * 71000+, Join Team 70017), whose Back returns to from.
    */
   public final void pickIfTeamless(BaseScreen from) {
      // A buildRevision of 0 counts as having no team; once one is joined, the mode and home
      // target are left unchanged.
      if (GS60_Android_Main.applet.buildRevision == 0) {
         this.softKeyMode = 1;
         this.homeTarget = from;
      }
   }

   /**
    * Restarts the idle timer on every call. Mode 1 also moves the board state to tab 5, resets its
    * current state and drag, and sets adsRemoved unless softKeyMode is 1.
    */
   @Override
   public final void onTick(int mode) {
      this.resetIdleTimer();
      if (mode == 1) {
         GameState state = GS60_Android_Main.applet.boardState;
         state.column = 5;
         state.setCurrentState(0, true);
         GameApplet applet = GS60_Android_Main.applet;
         applet.boardState.dragState = 0;
         if (this.softKeyMode != 1) {
            applet.adsRemoved = true;
         }
      }

      GameApplet applet = GS60_Android_Main.applet;
      // deckCount 1 marks that menu music is playing, so the music is stopped and restarted only
      // when deckCount holds another value, not on every tick.
      if (applet.deckCount != 1) {
         applet.soundPlayer.stopMusic();
         applet = GS60_Android_Main.applet;
         applet.deckCount = 1;
         applet.soundPlayer.playMusic("/menu_music");
      }

   }

   @Override
   public final void onUpdate() {
      GameApplet applet = GS60_Android_Main.applet;
      GameState state = applet.boardState;
      // Once the board state's build code passes this value or autoExit is set, and no animation
      // is running, the screen leaves through the same 70000 code a back tap sends.
      if ((state.buildCode > 73793792 || state.autoExit) && !applet.animating5) {
         applet.isRoundOver = true;
         this.onTouch(70000);
      }

      int now = (int)SystemClock.uptimeMillis();
      int elapsed = now - this.lastUptime;
      this.lastUptime = now;
      // Frame time is clamped to 200 ms, also when the clock went backwards
      int frameTime;
      // For example, 16 ms passes unchanged, while 350 ms after a pause becomes 200, so
      // drawLeaderboardWindow is never given more than 200 ms for one frame.
      if (elapsed >= 0 && elapsed <= 200) {
         frameTime = elapsed;
      } else {
         frameTime = 200;
      }

      applet = GS60_Android_Main.applet;
      // dialogId is 0 while the background is drawn and 70000 from the back button onward; onTouch
      // swaps code 2 for whatever dialogId holds when the tap arrives.
      applet.dialogId = 0;
      applet.drawMenuBackground();
      // setDrawMode returns the mode in use before, and that mode is restored after the overlays,
      // ahead of the achievement tracker and the deck update.
      int previousLayer = GS60_Android_Main.applet.setDrawMode(15, false);
      applet = GS60_Android_Main.applet;
      // The label reads Home only when the screen back would open is actionState; every other
      // case, including softKeyMode values other than 0 and 1, shows Back.
      boolean goesHome = this.softKeyMode == 1 && this.homeTarget == applet.actionState
            || this.softKeyMode == 0 && this.backTarget == applet.actionState;

      String label;
      if (goesHome) {
         label = "Home";
      } else {
         label = "Back";
      }

      applet.drawBackButton(70000, label);
      GS60_Android_Main.applet.drawXpPanel(true, false);
      applet = GS60_Android_Main.applet;
      applet.dialogId = 70000;
      applet.boardState.layout();
      // The list's rows come from the leaderboard's reply, which the poll asks for as the
      // leaderboard screen does.
      applet.boardState.pollLeaderboards();
      GS60_Android_Main.applet.boardState.updateLayout();
      GS60_Android_Main.applet.boardState.drawLeaderboardWindow(0, frameTime);
      GS60_Android_Main.applet.renderer.popMatrix();
      // The statistics of a tapped team (73000 + row) are drawn over the list until 74000 closes them.
      GS60_Android_Main.applet.boardState.drawTeamStats();
      if (GS60_Android_Main.applet.adManager.isReady()) {
         GS60_Android_Main.applet.drawAdBanner();
      }

      GS60_Android_Main.applet.boardState.drawCongratsBadge();
      applet = GS60_Android_Main.applet;
      InputHandler2 overlay = applet.cloudSave;
      // The cloud-save overlay is drawn only in a nonzero phase and while this screen is
      // currentScreen2; otherwise a non-negative pendingDealMode shows the resume prompt.
      if (overlay.state != 0 && applet.currentScreen2 == this) {
         overlay.drawScreen();
      } else if (applet.pendingDealMode >= 0) {
         GameApplet.showResumePrompt();
      }

      GS60_Android_Main.applet.setDrawMode(previousLayer, true);
      GS60_Android_Main.applet.achievementTracker.draw();
      GS60_Android_Main.applet.cardDeck.update();
      GS60_Android_Main.applet.updateBuffer();
      this.checkCommercialBreak();
   }

   /**
    * Code 2 is replaced by dialogId, so after a frame it acts as back. While the achievement
    * tracker is active it receives every code and nothing else here runs.
    */
   @Override
   public final void onTouch(int code) {
      if (code == 2) {
         code = GS60_Android_Main.applet.dialogId;
      }

      GameApplet applet;
      GameState state;
      if (GS60_Android_Main.applet.achievementTracker.isActive()) {
         if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            GS60_Android_Main.applet.achievementTracker.handleEvent(code);
         }

      } else if (code == 70000) {
         applet = GS60_Android_Main.applet;
         applet.soundPlayer.playSound(applet.backSound, 1);
         // Back plays its sound and starts the transition before the switch.
         GS60_Android_Main.applet.startTransition(5, 300, 1);
         if (this.softKeyMode == 1) {
            applet = GS60_Android_Main.applet;
            TriPeaksGameState background = applet.backgroundRenderer;
            // A background renderer target with returnHome set has the flag cleared, and
            // actionState is stored in its place, so later back taps also go to actionState.
            if (this.homeTarget == background && background.returnHome) {
               background.returnHome = false;
               this.homeTarget = applet.actionState;
            }

            applet.showScreen(this.homeTarget);
         } else {
            applet = GS60_Android_Main.applet;
            TriPeaksGameState background = applet.backgroundRenderer;
            if (this.backTarget == background && background.returnHome) {
               background.returnHome = false;
               this.backTarget = applet.actionState;
            }

            applet.showScreen(this.backTarget);
         }
      } else if (code == 70012) {
         // Inviting needs a network; a network type of 0 shows the no-data alert instead.
         if (NetConnector.getNetworkType() == 0) {
            HomeScreen.showNoDataAlert();
         } else {
            GS60_Android_Main.applet.cardDeck.invite();
         }
      } else {
         // The offset indexes the team-id row of the current tab and must lie within that
         // row.
         if (code >= 73000 && code <= 73999) {
            // Team ids in the tables are 1-based, so own is the array index of the tapped team;
            // the compact flag selects which id table the current row uses.
            int index = code - 73000;
            state = GS60_Android_Main.applet.boardState;
            state.chosenOption = 0;
            int levelId;
            if (state.compact) {
               levelId = state.altTeamIds[state.row][index];
            } else {
               levelId = state.cardIndices[state.row][index];
            }

            state.columnIndex = levelId;
            int own = levelId - 1;

            // Per score table, count the entries with a higher total and with a higher average
            for (int table = 0; table < 5; ++table) {
               state.pointValues[table] = 0;
               state.lineValues[table] = 0;

               // Ties do not count, so each count is the number of entries strictly ahead of own.
               // For averages, entries with no plays are skipped, and if own has no plays every
               // entry with plays counts as ahead. Averages use integer division: 25/2 and 24/2
               // both give 12 and tie.
               for (int entry = 0; entry < state.rankCount; ++entry) {
                  if (entry != own && state.stateScores[table][entry] > state.stateScores[table][own]) {
                     ++state.pointValues[table];
                  }

                  if (entry != own) {
                     int plays = state.statePlayerCounts[table][entry];
                     if (plays > 0) {
                        int ownPlays = state.statePlayerCounts[table][own];
                        if (ownPlays == 0 || state.stateScores[table][entry] / plays > state.stateScores[table][own] / ownPlays) {
                           ++state.lineValues[table];
                        }
                     }
                  }
               }
            }

            // Keep the three slots with the highest values, best first
            int[] best = new int[3];
            // topSlots writes straight into the board state's previewVisible array.
            byte[] topSlots = state.previewVisible;
            for (int rank = 0; rank < 3; ++rank) {
               best[rank] = 0;
               topSlots[rank] = 0;
            }

            int[][] slotValues = state.statsValues;
            // Slot 0 is never examined. The test is >= and slots run from 16 down, so a lower slot
            // with an equal value ranks first: slots 5 and 3 both worth 10 end as 3 then 5.
            // Negative values never enter, so a rank left unfilled keeps slot 0.
            for (int slot = 16; slot >= 1; --slot) {
               for (int rank = 0; rank < 3; ++rank) {
                  if (slotValues[own][slot] >= best[rank]) {
                     // Ranks below the insertion point move down one place, from the bottom up,
                     // before the new value is written, and the old third drops out.
                     for (int shift = 2; shift > rank; --shift) {
                        topSlots[shift] = topSlots[shift - 1];
                        best[shift] = best[shift - 1];
                     }

                     best[rank] = slotValues[own][slot];
                     topSlots[rank] = (byte)slot;
                     break;
                  }
               }
            }

            int[] ownValues = slotValues[own];
            state.gameScores[0] = ownValues[topSlots[0]];
            state.gameScores[1] = ownValues[topSlots[1]];
            state.gameScores[2] = ownValues[topSlots[2]];
            // adjustedRank becomes 1 plus the count of entries with a strictly higher average
            // first stats score, using the same skip rules as the per-table averages.
            state.adjustedRank = 1;

            for (int entry = 0; entry < state.rankCount; ++entry) {
               if (entry != own) {
                  int plays = state.playerCounts[entry];
                  if (plays > 0) {
                     int ownPlays = state.playerCounts[own];
                     if (ownPlays == 0 || state.statsScores[entry][0] / plays > state.statsScores[own][0] / ownPlays) {
                        ++state.adjustedRank;
                     }
                  }
               }
            }

            // Xorshift mix of uptime and wall-clock seconds picks a random layout variation
            long seed = ((long)(int)SystemClock.uptimeMillis() << 32) + (int)(System.currentTimeMillis() / 1000L);
            seed ^= seed >> 12;
            seed ^= seed << 25;
            // Clearing the sign bit keeps the following % in the range 0 to count-1.
            // getAdditionalFactCount must not be 0, or the int % throws.
            state.additionalFactIndex = 0x7fffffff & (int)((seed ^ seed >> 27) * 2685821657736338717L);
            state.additionalFactIndex %= state.getAdditionalFactCount(state.columnIndex);

            // Opens the statistics fresh: counters and exit timer cleared, no card selected, then
            // findRowIndex locates columnIndex with the current compact flag.
            state = GS60_Android_Main.applet.boardState;
            state.scoreCounter = 0;
            state.moveCounter = 0;
            state.freshStart = true;
            state.exitTimer = 0;
            state.exitRequested = false;
            state.selectedCard = -1;
            state.findRowIndex(state.columnIndex, state.compact);
            return;
         }

         if (code == 74000) {
            state = GS60_Android_Main.applet.boardState;
            // Only the first close tap starts the exit timer; further taps while exitRequested is
            // set do not restart it.
            if (!state.exitRequested) {
               state.exitTimer = 0;
               state.exitRequested = true;
            }

            return;
         }

         if (code == 70121) {
            state = GS60_Android_Main.applet.boardState;
            // Steps to the next fact of the shown team and wraps, e.g. index 3 of 4 goes to 0;
            // 70122 does the same for the selected row's team, passed 1-based.
            state.additionalFactIndex = (state.additionalFactIndex + 1) % state.getAdditionalFactCount(state.columnIndex);
            return;
         }

         if (code == 70122) {
            state = GS60_Android_Main.applet.boardState;
            state.additionalFactIndex = (state.additionalFactIndex + 1) % state.getAdditionalFactCount(state.selectedTeamIndex + 1);
            return;
         }

         // Codes 74001 to 74006 map to options 1 to 6, so 74003 gives 3. Only the first tap starts
         // a deal. Later taps go to tryBegin(1).
         if (code == 74001 || code == 74002 || code == 74003 || code == 74004 || code == 74005 || code == 74006) {
            applet = GS60_Android_Main.applet;
            state = applet.boardState;
            if (state.chosenOption != 0) {
               applet.tryBegin(1);
            } else {
               state.chosenOption = code - 74001 + 1;
               applet.startDeal();
            }

            return;
         }

         // Codes 70100 to 70116 give columns 0 to 16; tapping the tab already shown keeps its
         // scroll and highlight.
         if (code >= 70100 && code <= 70116) {
            state = GS60_Android_Main.applet.boardState;
            int tab = code - 70100;
            if (state.column != tab) {
               state.column = tab;
               state.cardChanged = true;
               state.scrollX = 0;
               state.scrollY = 0;
               state.highlightIndex = 0;
            }

            return;
         }

         // With the overlay in phase 0, the remaining codes are handled below and unknown ones are
         // dropped; code 17128, or any code while the overlay is in another phase, goes to its
         // handleCommand.
         if (code != 70015 && code != 70016) {
            if (code != 17128) {
               applet = GS60_Android_Main.applet;
               if (applet.cloudSave.state == 0) {
                  if (code == 70017) {
                     if (NetConnector.getNetworkType() == 0) {
                        HomeScreen.showNoDataAlert();
                        return;
                     }

                     applet = GS60_Android_Main.applet;
                     state = applet.boardState;
                     int revision = state.selectedTeamIndex + 1;
                     // Joining the team already joined does nothing. A new join stores it as
                     // buildRevision, re-sorts the entries and sets lastFullTime to 180 seconds
                     // before the current time in seconds.
                     if (revision != applet.buildRevision) {
                        applet.stateOverflow = true;
                        applet.buildRevision = revision;
                        // Joined: the team rows open their statistics (73000 + row), as the
                        // panel (cloudSave phase 13) tells.
                        state.rowsClickable = 1;
                        state.sortEntries(false);
                        applet = GS60_Android_Main.applet;
                        applet.cardCount = 0;
                        state = applet.boardState;
                        state.active = true;
                        state.lastFullTime = (int)(System.currentTimeMillis() / 1000L) - 180;
                        GS60_Android_Main.applet.cloudSave.enterPhase(13);
                        GS60_Android_Main.applet.freeMoveEnabled = true;
                     }

                     return;
                  }

                  if (code >= 71000 && code <= 71999) {
                     state = applet.boardState;
                     // Codes 71000 to 71999 give a 0-based level. findRankIndex and
                     // getAdditionalFactCount take it 1-based.
                     int level = code - 71000;
                     state.selectedTeamIndex = level;
                     state.highlightIndex = level;
                     // The rank is looked up in the current row with the same compact flag used
                     // for the id tables.
                     state.allGamesRank = state.findRankIndex(level + 1, state.row, state.compact);
                     // The same shift-and-multiply mix as for the statistics view picks the
                     // starting fact for the newly selected team.
                     long seed = ((long)(int)SystemClock.uptimeMillis() << 32) + (int)(System.currentTimeMillis() / 1000L);
                     seed ^= seed >> 12;
                     seed ^= seed << 25;
                     state = GS60_Android_Main.applet.boardState;
                     state.additionalFactIndex = 0x7fffffff & (int)((seed ^ seed >> 27) * 2685821657736338717L);
                     state.additionalFactIndex %= state.getAdditionalFactCount(state.selectedTeamIndex + 1);
                     return;
                  }

                  if (code == 1094) {
                     // tryBegin(5) gates each of these three codes; 1093 does nothing beyond
                     // calling it.
                     if (applet.tryBegin(5)) {
                        GameSelectScreen.returnToMenu();
                     }

                     return;
                  }

                  if (code == 1095) {
                     if (applet.tryBegin(5)) {
                        applet = GS60_Android_Main.applet;
                        PreGameScreen settings = applet.gameSettings;
                        settings.mode = 10;
                        applet.showScreen(settings);
                     }

                     return;
                  }

                  if (code == 1093) {
                     applet.tryBegin(5);
                     return;
                  }

                  if (code == 70117) {
                     int tab = applet.boardState.column;
                     // Tabs are offset by one from game types, so this needs column to be at
                     // least 1.
                     short gameType = (short)(tab - 1);
                     applet.selectedGameType = gameType;
                     applet.boardScreen.selectedType = tab - 1;
                     // With this game type's flag set, the deal starts at once with
                     // pendingDealMode set, which makes onUpdate show the resume prompt and onBack
                     // ignore keys while it stays non-negative. Otherwise the settings screen
                     // opens in mode 10.
                     if (applet.achievementFlags[gameType]) {
                        applet.pendingDealMode = gameType;
                        applet.startDeal();
                        return;
                     }

                     PreGameScreen settings = applet.gameSettings;
                     settings.mode = 10;
                     applet.showScreen(settings);
                  }

                  return;
               }
            }

            GS60_Android_Main.applet.cloudSave.handleCommand(code);
         } else {
            state = GS60_Android_Main.applet.boardState;
            // Codes 70015 and 70016 select page 0 or 1. A change saves the current column in
            // savedSubTab, looks up savedSelection for the page, sets dragState to -1 and stamps
            // pendingBonus with the uptime.
            int page = code - 70015;
            if (state.savedTab != page) {
               state.dragState = -1;
               state.pendingBonus = (int)SystemClock.uptimeMillis();
               state = GS60_Android_Main.applet.boardState;
               state.actionCode = 0;
               state.savedSubTab = state.column;
               state.savedTab = page;
               state.savedSelection = state.findStateIndex(page, state.compact);
            }

         }
      }
   }

   @Override
   public final void onKeyDown(int key) {
      // Key 1 releases the board state's images and calls cardDeck.load(6), except when the board
      // state is currentScreen2.
      if (key == 1) {
         GameApplet applet = GS60_Android_Main.applet;
         if (applet.currentScreen2 != applet.boardState) {
            applet.boardState.releaseAllImages();
            GS60_Android_Main.applet.cardDeck.load(6);
         }
      }

   }

   @Override
   public final void onKeyUp(int key) {
      if (key == 2) {
         int current = GS60_Android_Main.applet.dialogId;
      }

   }

   @Override
   public final void onBack(int key) {
      // Input goes to the first taker: an active achievement tracker, then nothing while a deal is
      // pending, then the overlay in a nonzero phase, else the board state.
      if (GS60_Android_Main.applet.achievementTracker.isActive()) {
         GS60_Android_Main.applet.achievementTracker.forwardInput(key);
      } else {
         GameApplet applet = GS60_Android_Main.applet;
         if (applet.pendingDealMode >= 0) {
            return;
         }

         InputHandler2 overlay = applet.cloudSave;
         if (overlay.state != 0) {
            overlay.handleTap(key);
         } else {
            applet.boardState.onBack(key);
         }
      }
   }
}
