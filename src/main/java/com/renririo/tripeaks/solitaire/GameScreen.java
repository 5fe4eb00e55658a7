/*
 * Drives a leaderboard-style screen whose data and drawing live in the applet's shared boardState,
 * with the mode field choosing between two tables (1 and 2) or a default. onTouch turns numeric
 * control ids into boardState fields (tab, sub-tab, selection, drag state) or passes them on to
 * cloudSave, achievementManager or other screens. onUpdate draws each frame, passing a clamped
 * frame delta to the leaderboard window and registering the back button as id 70000. While the
 * achievement tracker is active, touch and back input go only to it, and previousState must be set
 * before back navigation because id 70000 shows it.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

public final class GameScreen extends BaseScreen {

	/**
	 * Shown when id 70000 is handled; it also picks the back label, which reads "Home" only when
	 * it is the applet's actionState.
	 */
	public BaseScreen previousState;
	/**
	 * Mode 1 and mode 2 each use their own animations, score tables and name tables; any other
	 * value takes the default branches.
	 */
	public int		  mode;
	/**
	 * Uptime in milliseconds at the previous onUpdate, truncated to int; zero before the first
	 * frame.
	 */
	public int		  lastFrameTime;

	@Override
	public final void onPause() {
		GS60_Android_Main.applet.boardState.loadLeaderboardAnimations();
		// Only one of the two layers plays "start_play_forever", chosen by mode; for any mode
		// other than 1 or 2 both layers idle.
		if (mode == 1) {
			GS60_Android_Main.applet.animations.setAnimationByName(
				GS60_Android_Main.applet.boardState.currentLayer, "start_play_forever");
			GS60_Android_Main.applet.animations.setAnimationByName(
				GS60_Android_Main.applet.boardState.friendsAnim, "idle");
		} else if (mode == 2) {
			GS60_Android_Main.applet.animations.setAnimationByName(
				GS60_Android_Main.applet.boardState.currentLayer, "idle");
			GS60_Android_Main.applet.animations.setAnimationByName(
				GS60_Android_Main.applet.boardState.friendsAnim, "start_play_forever");
		} else {
			GS60_Android_Main.applet.animations.setAnimationByName(
				GS60_Android_Main.applet.boardState.currentLayer, "idle");
			GS60_Android_Main.applet.animations.setAnimationByName(
				GS60_Android_Main.applet.boardState.friendsAnim, "idle");
		}
		if (GS60_Android_Main.applet.helpScreen.mode == 1) {
			GS60_Android_Main.applet.cardDeck.getClass();
			if (GS60_FacebookConnectMgr.isLoggedIn()) {
				// lastFullTime is backdated by 180 seconds from the current Unix time in seconds.
				GS60_Android_Main.applet.boardState.lastFullTime =
					(int)(System.currentTimeMillis()/1000L) - 180;
				GS60_Android_Main.applet.boardState.resetSelection();
			}
		}
	}

	@Override
	public final void onKeyDown(int keyCode) {
		// Deck assets are reloaded only when boardState is not the current screen, but compact is
		// cleared in both cases.
		if (keyCode == 1) {
			if (GS60_Android_Main.applet.currentScreen2 != GS60_Android_Main.applet.boardState) {
				GS60_Android_Main.applet.boardState.releaseAllImages();
				GS60_Android_Main.applet.cardDeck.load(6);
			}
			GS60_Android_Main.applet.boardState.compact = false;
		}
	}

	@Override
	public final void onKeyUp(int keyCode) {
		if (keyCode == 2) {
			int currentDialog = GS60_Android_Main.applet.dialogId;
		}
	}

	@Override
	public final void onTouch(int id) {
		// Id 2 is replaced by applet.dialogId, which onUpdate sets to 70000 once the back button
		// is drawn.
		if (id == 2) {
			id = GS60_Android_Main.applet.dialogId;
		}
		// An active achievement tracker takes the touch and ends dispatch here.
		if (GS60_Android_Main.applet.achievementTracker.isActive()) {
			if (GS60_Android_Main.applet.achievementTracker.isActive()) {
				GS60_Android_Main.applet.achievementTracker.handleEvent(id);
			}
			return;
		}
		
		// Navigation
		if (id == 70000) {
			GS60_Android_Main.applet.soundPlayer.playSound(
				GS60_Android_Main.applet.backSound, 1);
			GS60_Android_Main.applet.startTransition(5, 300, 1);
			GS60_Android_Main.applet.showScreen(previousState);
			
		} else if (id == 70015 || id == 70016) { // tab selection
			GameState bs = GS60_Android_Main.applet.boardState;
			// A tab press is accepted only when no drag is running; dragState -1 and the uptime
			// stamp in pendingBonus mark the switch as pending, and savedTab becomes 0 for 70015
			// or 1 for 70016.
			if (bs.dragState == 0) {
				bs.actionCode = mode;
				bs.savedSubTab = bs.column;
				bs.savedTab = id - 70015;
				bs.dragState = -1;
				bs.pendingBonus = (int)SystemClock.uptimeMillis();
				
				if (mode == 0) {
					bs.savedSelection = bs.findStateIndex(bs.savedTab, bs.compact);
				} else {
					bs.dragOffsets[1] = 0;
					bs.dragOffsets[0] = 0;
					if (bs.compact) {
						bs.savedSelection = 0;
					} else {
						// -1 means no selection, and only a positive stored entry replaces it, so
						// a zero score leaves -1.
						bs.savedSelection = -1;
						if (mode == 1) {
							short score = bs.bestScores3[bs.savedTab][bs.column];
							if (score > 0) {
								bs.savedSelection = score;
							}
						} else {
							int fi = bs.friendIndices[bs.savedTab][bs.column];
							if (fi > 0) {
								bs.savedSelection = fi;
							}
						}
					}
				}
			}
			
		} else if (id >= 70100 && id <= 70116) { 
			// Ids 70100 to 70116 select sub-tab 0 to 16 in the current row; for example, 70103
			// gives savedSubTab 3 and, in mode 1, reads bestScores3[row][3].
			GameState bs = GS60_Android_Main.applet.boardState;
			if (bs.dragState == 0) {
				bs.savedSubTab = id - 70100;
				bs.actionCode = mode;
				bs.savedTab = bs.row;
				bs.dragState = -1;
				bs.pendingBonus = (int)SystemClock.uptimeMillis();
				bs.savedSelection = -1;
				if (mode == 1) {
					short score = bs.bestScores3[bs.savedTab][bs.savedSubTab];
					if (score > 0) {
						bs.savedSelection = score;
					}
				} else {
					int index = bs.friendIndices[bs.savedTab][bs.savedSubTab];
					if (index > 0) {
						bs.savedSelection = index;
					}
				}
			}

		} else if (id == 70117 || id == 70118 || id == 70119) {
			// Column 0 opens boardScreen and records the current screen as its back target; any
			// other column selects level index column - 1, so column 3 gives index 2.
			if (GS60_Android_Main.applet.boardState.column == 0) {
				GS60_Android_Main.applet.startTransition(4, 300, 0);
				GS60_Android_Main.applet.soundPlayer.playSound(
					GS60_Android_Main.applet.selectSound, 1);
				GS60_Android_Main.applet.boardScreen.backScreen =
					GS60_Android_Main.applet.currentScreen2;
				GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.boardScreen);
			} else {
				int level = GS60_Android_Main.applet.boardState.column;
				GS60_Android_Main.applet.selectedGame = (short)(level - 1);
				GS60_Android_Main.applet.boardScreen.selectedLevel = level - 1;
				
				// A set achievement flag queues the deal through pendingDealMode, which onUpdate
				// sees as 0 or more and answers with the resume prompt; otherwise gameSettings
				// opens in mode 9.
				if (GS60_Android_Main.applet.achievementFlags[level - 1]) {
					GS60_Android_Main.applet.pendingDealMode = (short)(level - 1);
					GS60_Android_Main.applet.resetInput();
				} else {
					GS60_Android_Main.applet.gameSettings.mode = 9;
					GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.gameSettings);
				}
			}

		} else if (id >= 72000 && id <= 72999) {
			GameState bs = GS60_Android_Main.applet.boardState;
			bs.viewMode = mode;
			// The id picks a slot in the current row; id 72005 reads formattedValues[row][5].
			bs.column = bs.formattedValues[bs.row][id - 72000];
			bs.scrollResetPending = true;
			bs.animStartTime = (int)SystemClock.uptimeMillis();
			// opening is cleared again by id 74007, and each change restarts animStartTime.
			bs.opening = true;
			// Only mode 1 clears the two drag offset words; attemptRank is taken from the table
			// for mode 1 or mode 2 and is left unchanged for other modes.
			if (mode == 1) {
				bs.dragOffsets[1] = 0;
				bs.dragOffsets[0] = 0;
				bs.attemptRank = bs.rowScoreValues[bs.row][bs.column];
			} else if (mode == 2) {
				bs.attemptRank = bs.friendBestValues[bs.row][bs.column];
			}

		} else if (id == 74007) {
			GameState bs = GS60_Android_Main.applet.boardState;
			if (bs.opening) {
				bs.animStartTime = (int)SystemClock.uptimeMillis();
				bs.opening = false;
			}

		} else if (id >= 70301 && id <= 70350) {
			// Offsets 0 to 49 map onto bits across the two ints of dragOffsets; for example,
			// offset 35 is bit 3 of dragOffsets[1].
			int offset = id - 70301;
			GameApplet applet = GS60_Android_Main.applet;
			GameState bs = applet.boardState;
			// Toggle the entry's bit; continue only when it has just been set
			bs.dragOffsets[offset / 32] ^= 1 << (offset % 32);
			int bit = (bs.dragOffsets[offset / 32] >> (offset % 32)) & 1;
			
			if (bit == 1) {
				// The name table is chosen by compact first and then by mode, all indexed by row,
				// column and the entry offset.
				String name = bs.compact ? 
					(mode == 1 ? bs.namesTable[bs.row][bs.column][offset] : bs.friendNames[bs.row][bs.column][offset]) :
					(mode == 1 ? bs.labelTable[bs.row][bs.column][offset] : bs.altNameTable[bs.row][bs.column][offset]);
					
				boolean isTarget = true;
				applet.cardDeck.getClass();
				// isTarget turns false only when the player is logged in and the name matches
				// downloadPath exactly.
				if (GS60_FacebookConnectMgr.isLoggedIn() && GS60_Android_Main.applet.downloadPath != null) {
					if (name.compareTo(GS60_Android_Main.applet.downloadPath) == 0) {
						isTarget = false;
					}
				}
				
				if (mode == 1) {
					if (isTarget) {
						int logicState = GS60_Android_Main.applet.boardState.row;
					} else {
						int logicState = GS60_Android_Main.applet.boardState.row;
					}
				} else if (isTarget) {
					int logicState = GS60_Android_Main.applet.boardState.row;
				} else {
					int logicState = GS60_Android_Main.applet.boardState.row;
				}
			}

		} else if (id != 17128 && GS60_Android_Main.applet.cloudSave.state == 0) {
			if (id >= 70019 && id <= 70021) {
				GameState bs = GS60_Android_Main.applet.boardState;
				if (bs.dragState == 0) {
					bs.dragState = -1;
					bs.pendingBonus = (int)SystemClock.uptimeMillis();
					bs.savedSubTab = bs.column;
					// actionCode is 0, 1 or 2 for ids 70019 to 70021; code 0 takes a compact-style
					// lookup and returns, while the others start at selection 0.
					bs.actionCode = id - 70019;
					bs.savedTab = bs.row;
					bs.dragOffsets[1] = 0;
					bs.dragOffsets[0] = 0;
					if (bs.actionCode == 0) {
						bs.savedSelection = bs.findStateIndex(bs.savedTab, true);
						return;
					}
					bs.savedSelection = 0;
				}
				
			} else if (id == 70011) {
				// With network type 0, the no-data alert is shown and the cloud login is never
				// entered.
				if (NetConnector.getNetworkType() == 0) {
					GS60_Android_Main.applet.actionState.getClass();
					HomeScreen.showNoDataAlert();
					return;
				}
				int param = 0;
				// In compact view, loginSource is 4 for mode 1, 5 for mode 2 and 0 otherwise;
				// outside compact view it is always 0.
				if (GS60_Android_Main.applet.boardState.compact) {
					if (mode == 1) param = 4;
					else if (mode != 2) param = 0;
					else param = 5;
				}
				GS60_Android_Main.applet.cloudSave.enterPhase(10);
				GS60_Android_Main.applet.cloudSave.loginSource = param;
				
			} else if (id == 1094) {
				if (GS60_Android_Main.applet.tryBegin(5)) {
					GS60_Android_Main.applet.boardScreen.getClass();
					GameSelectScreen.returnToMenu(); 
				}
			} else if (id == 1095) {
				if (GS60_Android_Main.applet.tryBegin(5)) {
					GS60_Android_Main.applet.gameSettings.mode = 9;
					GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.gameSettings);
				}
			} else if (id == 1093) {
				GS60_Android_Main.applet.tryBegin(5);
			} else if (id == 1150) {
				// panelMode 4 marks the day completed and backdates lastRequestTime by 180 s,
				// panelMode 3 sets active and backdates lastFullTime, and any other value changes
				// nothing.
				int requestType = GS60_Android_Main.applet.cloudSave.panelMode;
				if (requestType == 4) {
					GameState bs = GS60_Android_Main.applet.boardState;
					bs.dayCompleted = true;
					bs.lastRequestTime = (int)(System.currentTimeMillis()/1000L) - 180;
				} else if (requestType == 3) {
					GameState bs = GS60_Android_Main.applet.boardState;
					bs.active = true;
					bs.lastFullTime = (int)(System.currentTimeMillis()/1000L) - 180;
				}
			} else if (id == 70012) {
				if (NetConnector.getNetworkType() == 0) {
					GS60_Android_Main.applet.actionState.getClass();
					HomeScreen.showNoDataAlert();
					return;
				}
				GS60_Android_Main.applet.cardDeck.invite();
			} else {
				// Any other id reaches achievementManager only in viewMode 0.
				if (GS60_Android_Main.applet.boardState.viewMode == 0) {
					GS60_Android_Main.applet.achievementManager.onTouch(id);
				}
			}
		} else {
			GS60_Android_Main.applet.cloudSave.handleCommand(id);
		}
	}

	@Override
	public final void onUpdate() {
		GameApplet applet = GS60_Android_Main.applet;
		GameState bs = applet.boardState;
		
		// Past the buildCode threshold, or with autoExit set, and with no animating5 in progress,
		// the back path runs through onTouch(70000); drawing still continues for this frame.
		if ((bs.buildCode > 73793792 || bs.autoExit) && !applet.animating5) {
			applet.isRoundOver = true;
			onTouch(70000); // route to back logic
		}
		
		int now = (int)SystemClock.uptimeMillis();
		int delta = now - lastFrameTime;
		lastFrameTime = now;
		
		// A negative delta or a gap over 200 ms is clamped to 200; the first frame, with
		// lastFrameTime still 0, and a return after a 5 s stall both give 200.
		if (delta < 0 || delta > 200) {
			delta = 200;
		}
		
		// dialogId is zeroed before drawing and set to 70000 right after the back button, which is
		// what lets onTouch map id 2 to back.
		applet.dialogId = 0;
		applet.drawMenuBackground(); 
		// The previous draw mode returned here is restored, with true, once the overlays are
		// drawn.
		int state = applet.setDrawMode(15, false); 
		applet.drawXpPanel(true, false);
		
		applet.drawBackButton(70000,
			previousState == applet.actionState ? "Home" : "Back");
		
		applet.dialogId = 70000;
		
		bs.layout();
		bs.updateLayout();
		bs.drawLeaderboardWindow(mode, delta);
		bs.getClass();
		applet.renderer.popMatrix();
		
		if (bs.viewMode == 0 && bs.compact) {
			bs.drawTeamStats();
		}
		
		// The cloud save panel is drawn only while this screen is current; otherwise a queued deal
		// (pendingDealMode 0 or more) shows the resume prompt.
		if (applet.cloudSave.state != 0 && applet.currentScreen2 == this) {
			applet.cloudSave.drawScreen();
		} else if (applet.pendingDealMode >= 0) {
			GameApplet.showResumePrompt(); 
		}
		
		if (applet.adManager.isReady()) { 
			applet.drawBoardOverlay();
		}
		
		applet.setDrawMode(state, true); 
		
		applet.achievementTracker.draw();
		applet.cardDeck.update(); 
		applet.updateBuffer(); 
		
		checkCommercialBreak(); 
	}

	@Override
	public final void onTick(int commandIndex) {
		resetIdleTimer();
		
		// Command 1 returns the drag state to 0 and the column count and animation times to -1,
		// reloads the leaderboard animations and sets adsRemoved.
		if (commandIndex == 1) {
			GS60_Android_Main.applet.boardState.dragState = 0;
			GS60_Android_Main.applet.boardState.columnCount2 = -1;
			GS60_Android_Main.applet.boardState.animTimeA = -1;
			GS60_Android_Main.applet.boardState.animTimeB = -1;
			GS60_Android_Main.applet.boardState.loadLeaderboardAnimations();
			GS60_Android_Main.applet.adsRemoved = true;
		}
		
		// Menu music restarts only when deckCount is not already 1, so repeated ticks do not
		// restart the track.
		if (GS60_Android_Main.applet.deckCount != 1) {
			GS60_Android_Main.applet.soundPlayer.stopMusic();
			GS60_Android_Main.applet.deckCount = 1;
			GS60_Android_Main.applet.soundPlayer.playMusic("/menu_music");
		}
	}

	@Override
	public final void onBack(int commandIndex) {
		// Back input goes first to an active achievement tracker, is then dropped while a deal is
		// queued, and otherwise goes to cloudSave when it is busy or to boardState.
		if (GS60_Android_Main.applet.achievementTracker.isActive()) {
			GS60_Android_Main.applet.achievementTracker.forwardInput(commandIndex);
			return;
		}
		
		if (GS60_Android_Main.applet.pendingDealMode >= 0) {
			return;
		}
		
		if (GS60_Android_Main.applet.cloudSave.state != 0) {
			GS60_Android_Main.applet.cloudSave.handleTap(commandIndex);
		} else {
			GS60_Android_Main.applet.boardState.onBack(commandIndex);
		}
	}
}
