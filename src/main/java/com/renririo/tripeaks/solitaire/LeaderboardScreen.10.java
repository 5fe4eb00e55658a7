package com.renririo.tripeaks.solitaire;

// Handlers that apply friend, team and leaderboard data received from the server, and the helpers
// that find ranks and pick the rank targets.
public final class GameState extends BaseScreen
{
	
	public boolean teamRollReady;
	public long lastRequestTime;
	public int columnIndex;
	public int logicTimer; // best friend rank entry, column * 17 + slot
	public int gameType;
	public int friendRank;
	public int labelGap;
	public int lastTeamScore;
	public int dailyUserRank;
	public int friendsPlaying;
	public int savedTab;
	public int savedTimerSlot;
	public boolean defaultedIndex;
	public int dailyEnd;
	public int currentStateIndex;
	public int nextUpdateTimestamp;
	public int activeIndex2;
	public int contentHeight;
	public int actionCode;
	public boolean compact;
	public int dragState;
	public boolean cardChanged;
	public int resetCounter;
	public int buildCodeValue;
	public int currentPanelIndex;
	public int activeTab;
	public ImageAsset playerSlot;
	public ImageAsset arrowImage;
	public int dailyScoreCounter2;
	public AnimationState currentLayer;
	public int bestRankValue;
	public AnimationState friendsAnim;
	public int packedDayKey; // (gameType+1) | (gameType/17 << 16)
	public AnimationState adjustedRankLabel;
	public int packedTeamKey; // buildRevision | (lowest visit time << 16)
	public ImageAsset congratsRangeImage;
	public int packedRankKey; // (friendRank+1) | (lowest friend grid value << 16)
	public boolean rankTargetsChanged;
	public int updateInterval;
	public int dirtyCount;
	public boolean autoExit;
	public boolean dailyDirty;
	public boolean dayRolled;
	public boolean teamDirty;
	public boolean dirty;
	public boolean dirty5;
	public boolean blockedReport;
	public boolean active3;
	public final Scroller scrollPainter = new Scroller();
	public final byte[] previewVisible = new byte[3];
	public final int[] gameScores = new int[3];
	public final int[] rowStamp = new int[2];
	public final long[] flagBits = new long[2];
	public final int[][] cardCounts;
	public final int[][] bestScore;
	public final int[] cardIndexes;
	public final long[][] cardKeys;
	public final int[][] cardIndices;
	public final int[] lastVisitTime;
	public final long[] cardKeys2;
	public final short[][] altIconTable;
	public final int[][] statePlayerCounts;
	public final int[][] rankIndices;
	public final int[][] rankFlags;
	public final int[][] friendCountsAlt;
	public final int[][] cardGrid;
	public final int[][] friendIndices;
	public final String[] bestDates;
	public final int[][][] dayBuckets;
	public final int[][] bonusTable;
	public final long[][] altScores;
	public final int[][] altTeamIds;
	public final int[][] cellHeights;
	public final short[][] bestScores3;
	public boolean isDragging;
	public boolean appendTeamLabel;
	public boolean active;
	public boolean dayCompleted;
	public boolean dirty3;
	public boolean fetchedFlag;
	public boolean intermediateRequested;
	public boolean visible;
	public boolean canShowMore;
	public boolean active2;
	public boolean weeklyDirty;
	public int pendingBonus;
	public int buildCode;
	public boolean pendingRefresh;
	public int activeIndex;
	public int dayIntervalTimer;
	public boolean refreshQueued;
	public int dailyScoreCounter;
	public int animTimeB;
	public boolean hasMoves;
	public int nextUpdateStartTimestamp;
	public AnimationState bestScoreLabel;
	public AnimationState allTimeBestAnim;
	public int currentTeamLabel;
	public BaseScreen owner;
	public boolean screenShown;
	public int lastPartialTime;
	public int lastFullTime;
	public boolean hasFocus;
	public int delayTicks;
	public int rankCount;
	public int pendingRequests;
	/**
	 * Guards the sync handlers against each other.
	 */
	public final Object lock;
	
	/**
	 * Slots per column. Packed indices are column*17+slot.
	 */
	private static final int INDICES_NUM = 17;
	/**
	 * The number of columns: 0 uses 'D' keys and 1 uses 'W' keys.
	 */
	private static final int CARD_SLOTS_NUM = 2;
	
	public final void updateFriendRanks(int column, int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		StringBuffer t = new StringBuffer(1024);
		int i = (column == 0) ? 'D' : 'W';
		
		if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
			
			// Only column 1 refreshes friendsPlaying.
			if(column == 1) {
				t.setLength(0);
				GS60_Android_Main.applet.readChunkTo("total_friend", data, version, t);
				friendsPlaying = GS60_Android_Main.applet.parseIntOrDefault(0, t);
			}
			
			s.setLength(0);
			String u = s.append("friend_rank_").append((char)i).toString();
			
			// Both arrays are zeroed before reading, so a missing key leaves every slot at 0. Each
			// slot occupies two sections: the grid value at j*2 and the rank at j*2+1.
			for(int j = 0; j < INDICES_NUM; j++) {
				
				rankIndices[column][j] = 0;
				cardGrid[column][j] = 0;
				
				if(GS60_Android_Main.applet.seekKey(version, u, data)) {
					t.setLength(0);
					GS60_Android_Main.applet.readSection(u, j*2, data, version, t);
					cardGrid[column][j] = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					
					t.setLength(0);
					GS60_Android_Main.applet.readSection(u, j*2+1, data, version, t);
					rankIndices[column][j] = GS60_Android_Main.applet.parseIntOrDefault(0, t);
				}
				
				int rank = rankIndices[column][j];
				// Strictly greater, so on ties the earliest entry is kept. logicTimer must already
				// be in 0..33, because it indexes rankIndices as column*17+slot.
				if(rank > rankIndices[logicTimer/INDICES_NUM][logicTimer%INDICES_NUM]) {
					logicTimer = column*INDICES_NUM + j;
				}
				
				// Rank 1 counts only when the grid value is 0.
				if(rank > 1 || (rank == 1 && cardGrid[column][j] == 0)) {
					hasMoves = true;
				}
			}
			
		}
		
	}
	
	public final void recomputeRankTargets() {
		gameType = -1;
		labelGap = 100;
		friendRank = -1;
		int lowestVisit = 9999;
		int lowestScore = 100;
		int lowestGrid = 9999;
		
		// Only slot 5 of each column is examined. Each search stops at its first hit, because its
		// sentinel is only still unchanged until something is found. The first qualifying column
		// wins, and later columns are never compared.
		for(int i = 0; i < CARD_SLOTS_NUM; i++) {
			if(lowestVisit == 9999) {
				int value = lastVisitTime[i];
				if(value != -1 && value < lowestVisit && cardKeys2[i] > 0L) {
					lowestVisit = value;
				}
			}
			if(lowestScore == 100 && cardCounts[i][5] > 0) {
				int value = bestScore[i][5];
				if(value < lowestScore) {
					gameType = i*INDICES_NUM + 5;
					labelGap = value;
					lowestScore = value;
				}
			}
			if(lowestGrid == 9999) {
				int value = cardGrid[i][5];
				if(value > 0 && value < lowestGrid) {
					friendRank = i*INDICES_NUM + 5;
					lowestGrid = value;
				}
			}
		}
		
		defaultedIndex = false;
		
		if(gameType == -1) {
			gameType = 5;
			defaultedIndex = true;
		}
		
		if(friendRank == -1) {
			friendRank = 5;
			defaultedIndex = true;
		}
		
		int dayKey = gameType + 1;
		int dayRow = gameType / INDICES_NUM;
		// The key is gameType+1, which is at least 6 here, so a zero packedDayKey never matches
		// and the first call resets bestRankValue. Resetting to 0 forces the flag below unless
		// lowestScore is also 0. Example: gameType 22 gives dayKey 23, dayRow 1, packedDayKey
		// 65559.
		if((packedDayKey & 0xFFFF) != dayKey || ((packedDayKey >> 16) & 0xFFFF) != dayRow) {
			bestRankValue = 0;
		}
		
		// Any change to the score, lowest grid value, friend rank, team or first visit time flags
		// the targets. This method only ever sets rankTargetsChanged to true and never clears it.
		// Each packed half holds 16 bits, so a buildRevision above 0xFFFF would never match and
		// would flag every call.
		if(bestRankValue != lowestScore || ((packedRankKey >> 16) & 0xFFFF) != lowestGrid || (packedRankKey & 0xFFFF) != friendRank + 1
				|| GS60_Android_Main.applet.buildRevision != (packedTeamKey & 0xFFFF) || ((packedTeamKey >> 16) & 0xFFFF) != lowestVisit) {
			rankTargetsChanged = true;
		}
		
		bestRankValue = lowestScore;
		packedDayKey = (dayRow << 16) | dayKey;
		packedTeamKey = GS60_Android_Main.applet.buildRevision | (lowestVisit << 16);
		packedRankKey = (friendRank + 1) | (lowestGrid << 16);
	}
	
	public final void applyFullSync(int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		synchronized(lock) {
			fetchedFlag = false;
			loadKillStatus(version, data);
			
			GameState board = GS60_Android_Main.applet.boardState;
			// The sync is applied only when the board's buildCode is at most this limit and
			// autoExit is off. When the limit is exceeded, only the kill status is loaded.
			if(board.buildCode <= 73793792 && !board.autoExit) {
				
				if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
					
					loadTeamData(version, data);
					
					for(int j = 0; j < 2; j++) {
						loadSaveData(data, j, -1, version, false);
						loadPercentiles(j, version, data);
						loadUserData(j, data, version, false);
						parseNeighborData(j, -1, version, data);
					}
					
					// Recomputed only after both columns have been loaded.
					recomputeRankTargets();
					loadNameStrings(false);
					sendPendingRequests();
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team", data, version, s)) {
						int team = GS60_Android_Main.applet.parseIntOrDefault(0, s);
						// A team of 0, or one equal to buildRevision, is ignored.
						if(team != 0 && GS60_Android_Main.applet.buildRevision != team) {
							setTeamId(team);
							sortEntries(false);
							sortEntries(true);
						}
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team_updated", data, version, s)) {
						GS60_Android_Main.applet.stateOverflow = false;
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("sec_since_last_day", data, version, s)) {
						dailyEnd = GS60_Android_Main.applet.parseIntOrDefault(0, s);
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("sec_since_last_week", data, version, s)) {
						nextUpdateStartTimestamp = GS60_Android_Main.applet.parseIntOrDefault(0, s);
						// Stores the wall-clock second when the countdown arrived, so readers can
						// subtract the time elapsed since then.
						nextUpdateTimestamp = (int)(System.currentTimeMillis()/1000);
					}
					
				}
			}
			
			// Set even when the gate above skipped the update.
			if(!compact) {
				cardChanged = true;
			}
		
		} // synchronized(lock)
	}
	
	/**
	 * Returns a competition rank (1, 2, 2, 4) among the first rankCount entries, or 0 when index
	 * is absent. Example: scores 900, 800, 800, 700 give ranks 1, 2, 2, 4. Only adjacent equal
	 * scores share a rank. A first entry scoring -1 keeps rank 0.
	 */
	public final int findRankIndex(int index, int column, boolean alt) {
		long previous = -1L;
		int rank = 0;
		
		for(int i = 0; i < rankCount; i++) {
			long score = alt ? altScores[column][i] : cardKeys[column][i];
			// equal scores share the rank of the first entry with that score
			if(score != previous) {
				rank = i + 1;
			}
			if((index == cardIndices[column][i] && !alt) || (index == altTeamIds[column][i] && alt)) {
				return rank;
			}
			previous = score;
		}
		
		return 0;
	}
	
	public final void applyDailySync(int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		synchronized(lock) {
			dirty3 = false;
			loadKillStatus(version, data);
			
			GameState board = GS60_Android_Main.applet.boardState;
			if(board.buildCode <= 73793792 && !board.autoExit) {
				loadTeamData(version, data);
				
				// logicTimer and hasMoves are reset first because updateFriendRanks only raises
				// them. Without this, a stale best entry from the previous sync would survive.
				logicTimer = 0;
				resetCounter = 0;
				lastTeamScore = 0;
				friendsPlaying = 0;
				hasMoves = false;
				
				for(int j = 0; j < 2; j++) {
					loadPercentiles(j, version, data);
					loadScores(j, version, data);
					loadUserData(j, data, version, false);
					updateFriendRanks(j, version, data);
				}
				
				loadAttemptStats(version, data);
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("team", data, version, s)) {
					int team = GS60_Android_Main.applet.parseIntOrDefault(0, s);
					if(team != 0 && GS60_Android_Main.applet.buildRevision != team) {
						setTeamId(team);
					}
				}
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("team_updated", data, version, s)) {
					GS60_Android_Main.applet.stateOverflow = false;
				}
				
				sortEntries(false);
				// Read after sortEntries so that it takes the sorted value.
				lastTeamScore = cardIndexes[CARD_SLOTS_NUM-1];
				
				delayTicks = (int)(System.currentTimeMillis()/1000);
				
				recomputeRankTargets();
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("sec_to_next_day", data, version, s)) {
					dailyEnd = GS60_Android_Main.applet.parseIntOrDefault(0, s);
				}
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("sec_to_next_week", data, version, s)) {
					nextUpdateStartTimestamp = GS60_Android_Main.applet.parseIntOrDefault(0, s);
					nextUpdateTimestamp = (int)(System.currentTimeMillis()/1000);
				}
				
				s.setLength(0);
				if(GS60_Android_Main.applet.readChunkTo("daily_score_counter", data, version, s)) {
					// dailyScoreCounter is not updated here, so appendTeamLabel stays set until it
					// changes elsewhere.
					if(GS60_Android_Main.applet.parseIntOrDefault(0, s) != dailyScoreCounter) {
						appendTeamLabel = true;
					}
				}
				
				visible = true;
				
				GameApplet ph = GS60_Android_Main.applet;
				int state = ph.cloudSave.state;
				if(state == 7 || state == 8) {
					ph.cloudSave.state = 0;
					
					if(ph.cloudSave.cachedHeight == 1) {
						BaseScreen screen = ph.currentScreen2;
						if(screen != ph.boardState && screen != ph.helpScreen && screen != ph.achievementManager) {
							// The first screen left is kept in owner, and later syncs do not
							// overwrite it.
							if(owner == null) {
								owner = screen;
							}
							ph.openScreen(4, 300, 0);
							GS60_Android_Main.applet.returnToScreen(GS60_Android_Main.applet.boardState);
						}
					}
				}
			
				dailyDirty = true;
				active2 = true;
				dayCompleted = true;
				
				// lastPartialTime and lastFullTime are backdated by 180 seconds.
				lastPartialTime = (int)(System.currentTimeMillis()/1000) - 180;
				if(GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.backgroundRenderer) {
					GS60_Android_Main.applet.lastReportTime = (int)(System.currentTimeMillis()/1000) - 180;
				}
				
				active = true;
				lastFullTime = (int)(System.currentTimeMillis()/1000) - 180;
				
				// enterScreen runs at most once per focus request.
				if(hasFocus) {
					hasFocus = false;
					enterScreen();
				}
			}
		
		} // synchronized(lock)
		
	}
	
	public final int findActiveRank(int column) {
		
		return getAnimatedCount(activeIndex, column, true);
		
	}
	
	public final void applyMoveSync(int version, byte[] data) {
		synchronized(lock) {
			intermediateRequested = false;
			loadKillStatus(version, data);
			
			GameState board = GS60_Android_Main.applet.boardState;
			if(board.buildCode <= 73793792 && !board.autoExit) {
				
				if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
					
					loadTeamData(version, data);
					// Splits gameType back into a column and a 1-based slot. Example: 22 gives row
					// 1, slot 6, i 5.
					int row = gameType / INDICES_NUM;
					int slot = gameType % INDICES_NUM + 1;
					int i = slot - 1;
					
					loadSaveData(data, row, slot, version, false);
					
					for(int j = 0; j < 2; j++) {
						loadUserData(j, data, version, false);
						
						if(j == row) {
							parseNeighborData(j, slot, version, data);
						}
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
							parseFriendData(data, j, -1, version, false);
						}
						
						if(j == row) {
							updateCard(i, j);
						}
						
						for(int k = 0; k < INDICES_NUM; k++) {
							if(cardCounts[j][k] > 0) {
								// Only slots with a positive card count are recomputed; the others
								// keep their old value.
								bestScore[j][k] = getCompletionPercent(j, k);
							}
						}
					}
					
					loadNameStrings(false);
					sendPendingRequests();
					
					dailyDirty = false;
					
				}
			}
			
		}
		
	}
	
	public final int findRank(int index, int column) {
		
		return getAnimatedCount(index, column, true);
		
	}
	
	public final void applyFriendSync(int version, byte[] data) {
		StringBuffer s = new StringBuffer(1024);
		StringBuffer t = new StringBuffer(1024);
		
		// Runs before the lock is taken.
		loadTeamData(version, data);
		synchronized(lock) {
			loadKillStatus(version, data);
			
			GS60_Android_Main.applet.readChunkTo("blocked", data, version, t);
			// Applied only when neither the blocked value nor difficulty2 is positive. The
			// lb_repost check at the end runs either way.
			if(GS60_Android_Main.applet.parseIntOrDefault(0, t) <= 0 && GS60_Android_Main.applet.difficulty2 <= 0) {
				
				GameState board = GS60_Android_Main.applet.boardState;
				if(board.buildCode <= 73793792 && !board.autoExit) {
					
					t.setLength(0);
					GS60_Android_Main.applet.readChunkTo("score_post_time", data, version, t);
					int postTime = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					if(postTime != 0) {
						// keep at most 8 entries, dropping the oldest
						if(GS60_Android_Main.applet.cardCount >= 8) {
							for(int i = 1; i < GS60_Android_Main.applet.cardCount; i++) {
								GS60_Android_Main.applet.moveFrom[i-1] = GS60_Android_Main.applet.moveFrom[i];
								GS60_Android_Main.applet.moveTo[i-1] = GS60_Android_Main.applet.moveTo[i];
							}
							GS60_Android_Main.applet.cardCount--;
						}
						GS60_Android_Main.applet.moveFrom[GS60_Android_Main.applet.cardCount] = postTime;
						GS60_Android_Main.applet.moveTo[GS60_Android_Main.applet.cardCount] = GS60_Android_Main.applet.score;
						GS60_Android_Main.applet.cardCount++;
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("daily_score_counter", data, version, s)) {
						if(GS60_Android_Main.applet.parseIntOrDefault(0, s) != dailyScoreCounter) {
							appendTeamLabel = true;
						}
					}
					
					hasMoves = false;
					for(int j = 0; j < 2; j++) {
						
						// Slots 2, 5 and 6 (1-based) also read the combo board as slot 1.
						int slot = GS60_Android_Main.applet.filterParamA + 1;
						boolean special = (slot == 2) || (slot == 5) || (slot == 6);
						
						int prevIndex;
						int prevRank;
						int prevComboIndex;
						int prevComboRank;
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
						
							s.setLength(0);
							if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friendlb_index_0" : "prev_friendlb_index_1", data, version, s)) {
								prevIndex = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
							}
							else {
								prevIndex = -1;
							}
							
							s.setLength(0);
							if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friendlb_rank_0" : "prev_friendlb_rank_1", data, version, s)) {
								prevRank = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
							}
							else {
								prevRank = -1;
							}
							// A previous rank of 0 is treated like a missing rank (-1).
							if(prevRank == 0) {
								prevRank = -1;
							}
							
							if(special) {
								s.setLength(0);
								if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friend_combo3_index_0" : "prev_friend_combo3_index_1", data, version, s)) {
									prevComboIndex = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
								}
								else {
									prevComboIndex = -1;
								}
								
								s.setLength(0);
								int comboRank;
								if(GS60_Android_Main.applet.readChunkTo((j==0) ? "prev_friend_combo3_rank_0" : "prev_friend_combo3_rank_1", data, version, s)) {
									comboRank = GS60_Android_Main.applet.parseIntOrDefault(-1, s);
								}
								else {
									comboRank = -1;
								}
								prevComboRank = (comboRank == 0) ? -1 : comboRank;
							}
							else {
								prevComboRank = -1;
								prevComboIndex = -1;
							}
						}
						else {
							prevIndex = -1;
							prevRank = -1;
							prevComboRank = -1;
							prevComboIndex = -1;
						}
						
						loadScores(j, version, data);
						loadPercentiles(j, version, data);
						loadSaveData(data, j, slot, version, false);
						loadUserData(j, data, version, false);
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
							parseNeighborData(j, slot, version, data);
							parseFriendData(data, j, slot, version, false);
							if(special) {
								parseFriendData(data, j, 1, version, false);
							}
							
							if(!hasMoves) {
								for(int k = 0; k < INDICES_NUM; k++) {
									int count = (cardGrid[j][k] > 0) ? (friendCountsAlt[j][k]-1) : friendCountsAlt[j][k];
									if(count > 0) {
										hasMoves = true;
										break;
									}
								}
							}
						}
						
						boolean newFlagForUpd;
						int compareRank;
						
						if(GS60_Android_Main.applet.cardDeck.isLoggedIn() && GS60_Android_Main.applet.cloudSave.state != 9) {
							compareRank = prevComboRank;
							if(special) {
								// the combo board counts first when the player passed friends there
								int friendIndex = friendIndices[j][0];
								// A new placement needs a friend index, a grid rank better than
								// the previous rank (or no previous rank), and rankFlags above
								// friendIndex+1. When the combo board qualifies, slot becomes 1,
								// so the checks below use entry 0. slot is recomputed on the next
								// column.
								newFlagForUpd = friendIndex >= 0 && (cardGrid[j][0] < compareRank || compareRank <= 0) && rankFlags[j][0] > friendIndex + 1;
								if(newFlagForUpd) {
									prevIndex = prevComboIndex;
									slot = 1;
								}
								else {
									compareRank = prevRank;
								}
							}
							else {
								compareRank = prevRank;
								newFlagForUpd = false;
							}
							
							if(!newFlagForUpd) {
								int k = slot - 1;
								int friendIndex = friendIndices[j][k];
								newFlagForUpd = friendIndex >= 0 && (cardGrid[j][k] < compareRank || compareRank <= 0) && rankFlags[j][k] > friendIndex + 1;
							}
						}
						else {
							compareRank = prevRank;
							newFlagForUpd = false;
						}
						
						// Only the first qualifying column is recorded. Later ones are skipped
						// while cardIndex is not -1.
						if((GS60_Android_Main.applet.cloudSave.cardIndex == -1) && newFlagForUpd) {
							GS60_Android_Main.applet.cloudSave.cardIndex = j*INDICES_NUM + slot - 1;
							if(prevIndex < 0) {
								prevIndex = rankFlags[j][slot-1] - 1;
							}
							GS60_Android_Main.applet.cloudSave.friendCount = prevIndex;
							if(compareRank < 1) {
								compareRank = -1;
							}
							GS60_Android_Main.applet.cloudSave.indexP0 = compareRank;
							GS60_Android_Main.applet.cloudSave.rankOffset = friendIndices[j][slot-1];
							GS60_Android_Main.applet.cloudSave.indexR0 = cardGrid[j][slot-1];
						}
						
					}
					
					s.setLength(0);
					GS60_Android_Main.applet.readChunkTo("total_friend", data, version, s);
					GS60_Android_Main.applet.setFriendCount(GS60_Android_Main.applet.parseIntOrDefault(0, s));
					
					loadAttemptStats(version, data);
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team", data, version, s)) {
						int team = GS60_Android_Main.applet.parseIntOrDefault(0, s);
						// Unlike the other handlers, this one re-applies a team equal to
						// buildRevision.
						if(team != 0) {
							setTeamId(team);
						}
					}
					
					s.setLength(0);
					if(GS60_Android_Main.applet.readChunkTo("team_updated", data, version, s)) {
						GS60_Android_Main.applet.stateOverflow = false;
					}
					
					dailyDirty = false;
					
					sortEntries(false);
					recomputeRankTargets();
					loadNameStrings(false);
					sendPendingRequests();
					
					// stickers earned since the last sync
					t.setLength(0);
					GS60_Android_Main.applet.readChunkTo("sticker_count_pg", data, version, t);
					int stickerCount = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					for(int j = 0; j < stickerCount; j++) {
						// sticker id
						t.setLength(0);
						GS60_Android_Main.applet.readSection("sticker_earned_pg", j, data, version, t);
						int sticker = GS60_Android_Main.applet.parseIntOrDefault(0, t);
						if(sticker != 0) {
							// Stickers with a repeat value above 1 take the show/hide path. Both
							// queues hold 64 entries, and extras are dropped. releaseSticker is
							// always called for a nonzero id.
							if(GS60_Android_Main.applet.audioPlayer.getRepeatValue(sticker) > 1) {
								GS60_Android_Main.applet.audioPlayer.queueShowOrHide(1, sticker);
							}
							else {
								if(GS60_Android_Main.applet.audioPlayer.listSizes[0] < 64) {
									GS60_Android_Main.applet.audioPlayer.firstQueue[GS60_Android_Main.applet.audioPlayer.listSizes[0]++] = (short)sticker;
								}
							}
							if(GS60_Android_Main.applet.audioPlayer.pendingCount < 64) {
								GS60_Android_Main.applet.audioPlayer.pendingList[GS60_Android_Main.applet.audioPlayer.pendingCount++] = (short)sticker;
							}
							GS60_Android_Main.applet.audioPlayer.releaseSticker(sticker);
						}
					}
					
					s.setLength(0);
					t.setLength(0);
					s.append("user_rank_D");
					// The key is followed by the filter number, e.g. "user_rank_D3".
					s.append(GS60_Android_Main.applet.filterParamA);
					GS60_Android_Main.applet.readChunkTo(s.toString(), data, version, t);
					dailyUserRank = GS60_Android_Main.applet.parseIntOrDefault(0, t);
					
					s.setLength(0);
					t.setLength(0);
					s.append("user_rank_W");
					s.append(GS60_Android_Main.applet.filterParamA);
					GS60_Android_Main.applet.readChunkTo(s.toString(), data, version, t);
					savedTimerSlot = GS60_Android_Main.applet.parseIntOrDefault(0, t);
				}
			
				cardChanged = true;
			
			}
			else {
				
				// the bitmask is read but not used
				t.setLength(0);
				GS60_Android_Main.applet.readChunkTo("blocked_bitmask", data, version, t);
				GS60_Android_Main.applet.parseIntOrDefault(0, t);
				
			}
		}
		
		s.setLength(0);
		if(GS60_Android_Main.applet.readChunkTo("lb_repost", data, version, s)) {
			GS60_Android_Main.applet.backgroundRenderer.repostRequested = true;
		}
		
	}
	
}
