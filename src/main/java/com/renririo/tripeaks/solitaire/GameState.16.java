package com.renririo.tripeaks.solitaire;

public final class GameState extends BaseScreen {
	   public int teamVersion;
	   public int animStartTime;
	   public int dragState;
	   public boolean cardChanged;
	   public int flagScrollA;
	   public int panelLeft;
	   public int selectedIndex;
	   public int columnCount2;
	   public int cachedValue2;
	   public int frameCounter;
	   public ImageAsset arrowImage;
	   public ImageAsset imageStart;
	   public int activeIndex;
	   public int viewMode;
	   public AnimationState bestScoreLabel;
	   public AnimationState allTimeBestAnim;
	   public AnimationState backButton;
	   public boolean canShowMore;
	   public ImageAsset imageEnd;
	   public boolean dayRolled;
	   public boolean isDragging;
	   public boolean blockedReport;
	   public final Scroller scrollPainter = new Scroller();
	   public final int[] playerRanks = new int[2];
	   public final long[] playerScores = new long[2];
	   public final int[][] cardStars;
	   public final int[][][] bestScores2;
	   public final int[][] cardCounts;
	   public final long[][] cardKeys;
	   public final int[][] cardIndices;
	   public final int[][] bonusTable;
	   public final int[] cardCounts3;
	   public final int[] cardWidths;
	   public final long[] cardKeys2;
	   public final int[][] cardHits;
	   public final short[][] bestScores3;
	   public final int[][][] cardIds;
	   public final int[][] rankCounts;
	   public final int[][] neighborCounts;
	   public final int[][][] neighborLinks;
	   public final String[][][] labelTable;
	   public final short[][][] stackFlags;
	   public final int[][] rankFlags;
	   public final String[][][] altNameTable;
	   public final short[][][] altStatusTable;
	   public final String[][] contribLabels;
	   public final short[][] contribRanks;
	   public final String[][] lastWeekLabels;
	   public final short[][] lastWeekRanks;
	   public final long[][] altScores;
	   public final int[] bestSlot;
	   public final int[] bestIndex;
	   public final long[] bestKey;
	   public final int[][] altTeamIds;
	   public final String[][][] namesTable;
	   public final short[][][] statusesTable;
	   public final int[][][] recordCounts;
	   public final short[][] friendRanks;
	   public final int[][] rowCounts;
	   public final int[][] friendCounts2;
	   public final String[][][] friendNames;
	   public final short[][][] altStatusesTable;
	   public final String[] nameCache;
	   public final int[][] palette;
	   public final Scroller leftInput;
	   public final Scroller normalView;
	   public final Scroller dialogInput;
	   public boolean needsReload;
	   public boolean intermediateRequested;
	   public boolean visible;
	   public boolean fetchedFlag;
	   public boolean dayCompleted;
	   public boolean decoded;
	   public boolean hasFriends;
	   public boolean friendSync;
	   public int column;
	   public int row;
	   public boolean dayAttempted;
	   public int attemptRank;
	   public int lastStateCount;
	   public int lastRow;
	   public AnimationState currentLayer;
	   public AnimationState friendsAnim;
	   public boolean friendInviteSent;
	   public BaseScreen owner;
	   public boolean errorPanel;
	   public int startTime;
	   public int rankCount;
	   public int columnIndex;
	   public int focusIndex;

	public final void enterScreen() {
        GS60_Android_Main.applet.showBanner(4, 300, 0);
        // Whole seconds since the epoch, moved back by 180 seconds.
        startTime = (int)(System.currentTimeMillis()/1000) - 180;
        final GameApplet applet = GS60_Android_Main.applet;
        final BaseScreen currentScreen2 = applet.currentScreen2;
        final GameApplet boardState = applet.boardState;
        if (currentScreen2 != boardState) {
            if (currentScreen2 != applet.helpScreen) {
                final MenuScreen achievementManager = applet.achievementManager;
                // The calling screen is recorded as owner unless it is this screen, the help
                // screen, or the achievement manager in soft-key mode 0.
                if (currentScreen2 != achievementManager || achievementManager.softKeyMode != 0) {
                    if (currentScreen2 != boardState) {
                        // Only the first caller is kept; a later entry does not replace an owner
                        // that is already set.
                        if (owner == null) {
                            owner = currentScreen2;
                        }
                    }
                }
            }
            applet.setScreen(boardState);
        }
    }

	// Resolves numeric labels to indices and collects unresolved ones in nameCache.
	public final void loadNameStrings(final boolean b) {
		// Returns without touching any table while the deck is not ready.
		final boolean ready = GS60_Android_Main.applet.cardDeck.isReady();
		if (!ready) {
			return;
		}
		for (int j = 0; j < 2; ++j) {
			short n2 = -1;
			for (int k = 0; k < 17; ++k) {
				String[] na2 = null;
				// b selects the names, friend and last-week tables; otherwise the label, alternate
				// and contribution tables are processed.
				if (b) {
					for (int l = 0; l < rowCounts[j][k]; ++l) {
						// Only non-null labels of two or more characters that start with a digit
						// are resolved. All others get -1.
						if (namesTable[j][k][l] != null && namesTable[j][k][l].length() > 1 && namesTable[j][k][l].charAt(0) >= '0' && namesTable[j][k][l].charAt(0) <= '9') {
							// parseIndex's int result is narrowed to short, so values outside
							// -32768..32767 wrap.
							statusesTable[j][k][l] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(namesTable[j][k][l]);
							if (statusesTable[j][k][l] < 0) {
								int m;
								for (m = 0; m < lastStateCount; ++m) {
									// Exceptions during the lookup are swallowed, and the scan
									// moves to the next cache entry.
									try {
										na2 = nameCache;
										if (na2[m] != null) {
											if (namesTable[j][k][l] != null && na2[m].compareTo(namesTable[j][k][l]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex5) {}
								}
								// The cache holds at most 511 labels. A new label arriving when it
								// is full is dropped, and duplicates are stored once.
								if (m >= lastStateCount && lastStateCount < 511) {
									final String[] array = nameCache;
									final int lastStateCount2 = lastStateCount;
									array[lastStateCount2] = namesTable[j][k][l];
									++lastStateCount;
								}
							}
						}
						else {
							statusesTable[j][k][l] = n2;
						}
					}
					for (int n3 = 0; n3 < friendCounts2[j][k]; ++n3) {
						if (friendNames[j][k][n3] != null && friendNames[j][k][n3].length() > 1 && friendNames[j][k][n3].charAt(0) >= '0' && friendNames[j][k][n3].charAt(0) <= '9') {
							altStatusesTable[j][k][n3] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(friendNames[j][k][n3]);
							if (altStatusesTable[j][k][n3] < 0) {
								int n4;
								for (n4 = 0; n4 < lastStateCount; ++n4) {
									try {
										na2 = nameCache;
										if (na2[n4] != null) {
											if (friendNames[j][k][n3] != null && na2[n4].compareTo(friendNames[j][k][n3]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex6) {}
								}
								if (n4 >= lastStateCount && lastStateCount < 511) {
									final String[] array2 = nameCache;
									final int lastStateCount3 = lastStateCount;
									array2[lastStateCount3] = friendNames[j][k][n3];
									++lastStateCount;
								}
							}
						}
						else {
							altStatusesTable[j][k][n3] = -1;
						}
					}
					for (int n5 = 0; n5 < rankCount; ++n5) {
						for (int n6 = 0; n6 < 5; ++n6) {
							if (lastWeekLabels[n5][n6] != null && lastWeekLabels[n5][n6].length() > 1 && lastWeekLabels[n5][n6].charAt(0) >= '0' && lastWeekLabels[n5][n6].charAt(0) <= '9') {
								lastWeekRanks[n5][n6] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(lastWeekLabels[n5][n6]);
								// Unlike the other five tables, a last-week label is added to
								// nameCache whether or not parseIndex returns a negative value.
								int n7;
								for (n7 = 0; n7 < lastStateCount; ++n7) {
									try {
										na2 = nameCache;
										if (na2[n7] != null) {
											if (lastWeekLabels[n5][n6] != null && na2[n7].compareTo(lastWeekLabels[n5][n6]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex7) {}
								}
								if (n7 >= lastStateCount && lastStateCount < 511) {
									final String[] array3 = nameCache;
									final int lastStateCount4 = lastStateCount;
									array3[lastStateCount4] = lastWeekLabels[n5][n6];
									++lastStateCount;
								}
							}
							else {
								lastWeekRanks[n5][n6] = n2;
							}
						}
					}
				}
				else {
					for (int n8 = 0; n8 < neighborCounts[j][k]; ++n8) {
						if (labelTable[j][k][n8] != null && labelTable[j][k][n8].length() > 1 && labelTable[j][k][n8].charAt(0) >= '0' && labelTable[j][k][n8].charAt(0) <= '9') {
							stackFlags[j][k][n8] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(labelTable[j][k][n8]);
							if (stackFlags[j][k][n8] < 0) {
								int n9;
								for (n9 = 0; n9 < lastStateCount; ++n9) {
									try {
										na2 = nameCache;
										if (na2[n9] != null) {
											if (labelTable[j][k][n8] != null && na2[n9].compareTo(labelTable[j][k][n8]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex8) {}
								}
								if (n9 >= lastStateCount && lastStateCount < 511) {
									final String[] array4 = nameCache;
									final int lastStateCount5 = lastStateCount;
									array4[lastStateCount5] = labelTable[j][k][n8];
									++lastStateCount;
								}
							}
						}
						else {
							stackFlags[j][k][n8] = n2;
						}
					}
					for (int n10 = 0; n10 < rankFlags[j][k]; ++n10) {
						if (altNameTable[j][k][n10] != null && altNameTable[j][k][n10].length() > 1 && altNameTable[j][k][n10].charAt(0) >= '0' && altNameTable[j][k][n10].charAt(0) <= '9') {
							altStatusTable[j][k][n10] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(altNameTable[j][k][n10]);
							if (altStatusTable[j][k][n10] < 0) {
								int n11;
								for (n11 = 0; n11 < lastStateCount; ++n11) {
									try {
										na2 = nameCache;
										if (na2[n11] != null) {
											if (altNameTable[j][k][n10] != null && na2[n11].compareTo(altNameTable[j][k][n10]) == 0) {
												break;
											}
										}
									}
									catch (Exception ex9) {}
								}
								if (n11 >= lastStateCount && lastStateCount < 511) {
									final String[] array5 = nameCache;
									final int lastStateCount6 = lastStateCount;
									array5[lastStateCount6] = altNameTable[j][k][n10];
									++lastStateCount;
								}
							}
						}
						else {
							altStatusTable[j][k][n10] = n2;
						}
					}
					for (int n12 = 0; n12 < rankCount; ++n12) {
						for (int n13 = 0; n13 < 5; ++n13) {
							if (contribLabels[n12][n13] != null && contribLabels[n12][n13].length() > 1 && contribLabels[n12][n13].charAt(0) >= '0' && contribLabels[n12][n13].charAt(0) <= '9') {
								contribRanks[n12][n13] = (short)GS60_Android_Main.applet.cardDeck.parseIndex(contribLabels[n12][n13]);
								if (contribRanks[n12][n13] < 0) {
									int n14;
									for (n14 = 0; n14 < lastStateCount; ++n14) {
										try {
											na2 = nameCache;
											if (na2[n14] != null) {
												if (contribLabels[n12][n13] != null && na2[n14].compareTo(contribLabels[n12][n13]) == 0) {
													break;
												}
											}
										}
										catch (Exception ex10) {}
									}
									if (n14 >= lastStateCount && lastStateCount < 511) {
										final String[] array6 = nameCache;
										final int lastStateCount7 = lastStateCount;
										array6[lastStateCount7] = contribLabels[n12][n13];
										++lastStateCount;
									}
								}
							}
							else {
								contribRanks[n12][n13] = n2;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onTick(final int n) {
        resetIdleTimer();
        // Transient drag, scroll and animation state is reset only when n is 1.
        if (n == 1) {
            final int reset;
            cachedValue2 = (reset = -1);
            columnCount2 = reset;
            dayRolled = false;
            isDragging = false;
            blockedReport = false;
            clearTransientState();
            GS60_Android_Main.applet.animations.setAnimation(currentLayer, "idle");
            GS60_Android_Main.applet.animations.setAnimation(friendsAnim, "idle");
            panelLeft = 0;
            dragState = 0;
            // lastRow starts at -1 when more rows can be shown, otherwise at 6.
            lastRow = (canShowMore ? -1 : 6);
            animStartTime = 0;
            GS60_Android_Main.applet.adsRemoved = true;
            flagScrollA = -2;
        }
        final GameApplet applet = GS60_Android_Main.applet;
        // The track restarts only when deckCount is not already 1. deckCount is set before play,
        // so later ticks skip this step.
        if (applet.deckCount != 1) {
            applet.soundPlayer.stop();
            final GameApplet applet2 = GS60_Android_Main.applet;
            applet2.deckCount = 1;
            applet2.soundPlayer.play("/menu_music");
        }
    }

	public final void appendFriendList(final StringBuffer sb) {
		// Nothing is appended unless getStatus returns 1.
		if (GS60_Android_Main.applet.cardDeck.getStatus() == 1) {
			sb.append("&friend_list=");
			int i = 0;
			while (true) {
				final GS60_FacebookConnectMgr cardDeck = GS60_Android_Main.applet.cardDeck;
				int friendCount;
				// The friend count is read again under CardDeck.lock on every pass, so a list that
				// shrinks while the loop runs ends at the new count. getFriendId is called outside
				// the lock.
				synchronized (GS60_FacebookConnectMgr.lock) {
					friendCount = cardDeck.friendCount;
				}
				if (i >= friendCount) {
					break;
				}
				// Ids are comma-joined with no trailing comma: three friends give
				// "&friend_list=a,b,c".
				if (i > 0) {
					sb.append(",");
				}
				sb.append(GS60_Android_Main.applet.cardDeck.getFriendId(i));
				++i;
			}
			// The sync flag is sent once and then cleared. When the status is not 1, it stays set
			// for a later call.
			if (friendSync) {
				friendSync = false;
				sb.append("&friend_sync=1");
			}
		}
	}

	@Override
    public final void onBack(final int n) {
        if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            GS60_Android_Main.applet.achievementTracker.handleKey(n);
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        final InputHandler2 cloudSave = applet.cloudSave;
        if (cloudSave.state != 0) {
            cloudSave.handleTap(n);
            return;
        }
        // Input goes to the first handler that applies: achievement tracker, cloud save, scroll
        // painter, dialog, then both left and normal views.
        if (viewMode == 0) {
            if (applet.achievementManager.softKeyMode == 0 && columnIndex > 0) {
                final Scroller painter = scrollPainter;
                painter.handleTouch(n);
                if (painter.state != 0) {
                    return;
                }
            }
        }
        if (viewMode == 0) {
            applet = GS60_Android_Main.applet;
            // While the scroll painter is in use, input never reaches the other handlers, even
            // when the painter leaves its state at 0.
            if (applet.achievementManager.softKeyMode == 0 && columnIndex > 0) {
                return;
            }
        }
        if (attemptRank != 0) {
            dialogInput.handleTouch(n);
            return;
        }
        leftInput.handleTouch(n);
        normalView.handleTouch(n);
    }

	public final int scaleStep(final int n, final int n2, final int n3) {
        int n4;
        if (n > 0) {
            // For 0 < n < 300, the argument runs from 4096 up to just under 8192. For example, n =
            // 150 gives 6144. The >> 14 divides by 16384.
            if (n < 300) {
                final int n5 = 4096 * n / 300 + 4096;
                final int h = GS60_Android_Main.applet.screenHeight2;
                n4 = n2 - dragState * (h - ((GameApplet.sineFixed(n5) * h) >> 14));
            }
            else {
                // Only n >= 300 returns n3, and n <= 0 returns n2. Values in between are offset
                // from n2 by dragState times a height-based amount.
                n4 = n3;
            }
        }
        else {
            n4 = n2;
        }
        return n4;
    }

	public final void appendTeamVersion(final StringBuffer sb) {
        sb.append("&team_ver=");
        sb.append(teamVersion);
    }

	// Walks the ranking table; tied scores share the rank of the first entry with that score.
	public final void findRowIndex(final int n, final boolean b) {
		// Ranks are 1-based and a tie keeps the earlier rank, so scores 900, 800, 800, 700 rank 1,
		// 2, 2, 4. Because lastScore starts at -1, a first score of -1 leaves rank 0.
		long lastScore = -1L;
		int rank = 0;
		for (int index = 0; index < rankCount; ++index) {
			final int position = index + 1;
			long score;
			if (b) {
				score = altScores[1][index];
				if (lastScore != score) {
					rank = position;
				}
				if (altTeamIds[1][index] == n) {
					if (n == GS60_Android_Main.applet.buildRevision) {
						bestSlot[1] = rank;
						bestKey[1] = score;
						bestIndex[1] = index;
					}
					if (n == columnIndex) {
						// Index 0 of playerScores and playerRanks is filled from the alternate
						// table and index 1 from the card table.
						playerScores[0] = altScores[1][index];
						playerRanks[0] = rank;
					}
					// The method stops at the first row holding id n. If n is absent, nothing is
					// written and earlier results stay.
					return;
				}
			}
			else {
				score = cardKeys[1][index];
				if (lastScore != score) {
					rank = position;
				}
				if (cardIndices[1][index] == n) {
					if (n == GS60_Android_Main.applet.buildRevision) {
						cardCounts3[1] = rank;
						cardKeys2[1] = score;
						cardWidths[1] = index;
					}
					if (n == columnIndex) {
						playerScores[1] = cardKeys[1][index];
						playerRanks[1] = rank;
					}
					return;
				}
			}
			lastScore = score;
		}
	}

	public final void sortEntries(final boolean b) {
		// This must run first, because the loops below start from the index it records for
		// buildRevision.
		findRowIndex(GS60_Android_Main.applet.buildRevision, b);
		if (b) {
			int n;
			// Only ids move while this player's id bubbles above tied neighbours. Scores are equal
			// across the swapped span, so they stay correct, and the player ends up first among
			// equal scores.
			for (n = bestIndex[1]; n > 0 && altScores[1][n - 1] == altScores[1][n]; --n) {
				final int n2 = altTeamIds[1][n];
				altTeamIds[1][n] = altTeamIds[1][n - 1];
				altTeamIds[1][n - 1] = n2;
			}
			bestIndex[1] = n;
		}
		else {
			int n3;
			for (n3 = cardWidths[1]; n3 > 0 && cardKeys[1][n3 - 1] == cardKeys[1][n3]; --n3) {
				final int n4 = cardIndices[1][n3];
				cardIndices[1][n3] = cardIndices[1][n3 - 1];
				cardIndices[1][n3 - 1] = n4;
			}
			cardWidths[1] = n3;
		}
	}

	public final void initPalette() {
		palette[0][0] = 16777215;
		palette[0][1] = 7293470;
		palette[0][2] = 5912077;
		palette[0][3] = 16505708;
		palette[0][4] = 11561486;
		palette[0][5] = 10836224;
		palette[0][6] = 16708282;
		palette[0][7] = 12614454;
		palette[0][8] = 14716959;
		palette[0][9] = 15840608;
		palette[0][10] = 10248744;
		palette[0][11] = 15854520;
		palette[0][12] = 15710770;
		palette[0][13] = 16037915;
		palette[0][14] = 6437128;
		palette[0][15] = 16505708;
		palette[0][16] = 9785345;
		palette[0][17] = 14262801;
		palette[0][18] = 15449411;
		palette[0][19] = 9777665;
		palette[0][20] = 15122269;
		palette[0][21] = 9649152;
		palette[0][22] = 7676694;
		palette[0][23] = 12614454;
		palette[0][24] = 12614454;
		palette[0][25] = 16691524;
		palette[0][26] = 13795857;
		palette[0][27] = 16747326;
		palette[0][28] = 12415001;
		palette[0][29] = 13953510;
		palette[0][30] = 9353118;
		palette[0][31] = 4875359;
		palette[0][32] = 10270129;
		palette[0][33] = 16577767;
		palette[0][34] = 15382580;
		palette[0][35] = 9785345;
		palette[0][36] = 16505708;
		palette[0][37] = 12614454;
		palette[0][38] = 4530437;
		palette[0][39] = 12281641;
		palette[0][40] = 4593933;
		palette[0][41] = 5911080;
		palette[0][42] = 11698432;
		palette[0][43] = 0;
		palette[1][0] = 16777215;
		palette[1][1] = 6370593;
		palette[1][2] = 4268050;
		palette[1][3] = 16626064;
		palette[1][4] = 11481359;
		palette[1][5] = 10957610;
		palette[1][6] = 16765371;
		palette[1][7] = 13714462;
		palette[1][8] = 14837054;
		palette[1][9] = 15638149;
		palette[1][10] = 11882805;
		palette[1][11] = 16770246;
		palette[1][12] = 16752517;
		palette[1][13] = 16758937;
		palette[1][14] = 6437128;
		palette[1][15] = 0;
		palette[1][16] = 15418391;
		palette[1][17] = 16747346;
		palette[1][18] = 0;
		palette[1][19] = 0;
		palette[1][20] = 16759688;
		palette[1][21] = 9441551;
		palette[1][22] = 4797747;
		palette[1][23] = 15365976;
		palette[1][24] = 10953728;
		palette[1][25] = 0;
		palette[1][26] = 0;
		palette[1][27] = 0;
		palette[1][28] = 0;
		palette[1][29] = 13953510;
		palette[1][30] = 9353118;
		palette[1][31] = 4875359;
		palette[1][32] = 10270129;
		palette[1][33] = 16577767;
		palette[1][34] = 16339212;
		palette[1][35] = 8785670;
		palette[1][36] = 16758937;
		palette[1][37] = 16673615;
		// Row 1 is set only up to index 38, so its higher entries keep whatever they held before.
		palette[1][38] = 4530437;
		palette[2][0] = 16777215;
		palette[2][1] = 5837583;
		palette[2][2] = 3538944;
		palette[2][3] = 16358549;
		palette[2][4] = 12796218;
		palette[2][5] = 7677988;
		palette[2][6] = 16765639;
		palette[2][7] = 11287349;
		palette[2][8] = 14635594;
		palette[2][9] = 15566207;
		palette[2][10] = 9775909;
		palette[2][11] = 16773099;
		palette[2][12] = 14773093;
		palette[2][13] = 16226451;
		palette[2][14] = 6433288;
		palette[2][15] = 0;
		palette[2][16] = 11541267;
		palette[2][17] = 12796218;
		palette[2][18] = 0;
		palette[2][19] = 0;
		palette[2][20] = 15823724;
		palette[2][21] = 9177094;
		palette[2][22] = 7676694;
		palette[2][23] = 12936030;
		palette[2][24] = 9775909;
		palette[2][25] = 0;
		palette[2][26] = 0;
		palette[2][27] = 0;
		palette[2][28] = 0;
		palette[2][29] = 13953510;
		palette[2][30] = 9353118;
		palette[2][31] = 4875359;
		palette[2][32] = 10270129;
		palette[2][33] = 16577767;
		palette[2][34] = 15472650;
		palette[2][35] = 7995392;
		palette[2][36] = 16695988;
		palette[2][37] = 12796218;
		palette[2][38] = 0;
		palette[2][39] = 0;
		palette[2][40] = 0;
		palette[2][41] = 0;
		palette[2][42] = 0;
		palette[2][43] = 2625794;
	}

	// Percentage rounded up to a multiple of 5 and capped at 95; falls back to the level table.
	public final int getCompletionPercent(final int n, final int n2) {
		int total = cardStars[n][n2];
		// Falls back to lookupLevel when the deck is not ready, cardStars or cardHits is not
		// positive, or neighborCounts is 0.
		if (GS60_Android_Main.applet.cardDeck.isReady() && total > 0 && cardHits[n][n2] > 0) {
			final int count = neighborCounts[n][n2];
			if (count > 0) {
				final int last = count - 1;
				// The total starts at the last link and gains 1 for each directly preceding
				// positive link equal to it: links 3,5,5,5 give 5 + 2 = 7.
				int bestTotal = neighborLinks[n][n2][last];
				for (int i = last - 1; i >= 0; --i) {
					final int link = neighborLinks[n][n2][i];
					if (link <= 0 || link != neighborLinks[n][n2][last]) {
						break;
					}
					++bestTotal;
				}
				if (total < bestTotal) {
					// This raises the stored cardStars as a side effect, so later calls see the
					// larger total.
					cardStars[n][n2] = bestTotal;
					total = bestTotal;
				}
				if (total == 1) {
					return 1;
				}
				if (total > 0) {
					final int hits = cardHits[n][n2];
					if (hits == 1) {
						return 1;
					}
					// With total 30 and hits 7, 100 - 2300/30 = 100 - 76 = 24, rounded up to 25.
					// Any result above 95, including when hits exceed total, returns 95. Results
					// of 5 or less are returned unrounded.
					int percent = 100 - (total - hits) * 100 / total;
					if (percent <= 95) {
						if (percent > 5) {
							percent = ((percent - 1) / 5 + 1) * 5;
						}
						return percent;
					}
				}
				return 95;
			}
		}
		return lookupLevel(n, n2, cardCounts[n][n2]);
	}

	public final void updateCard(final int n, final int n2) {
		// This method indexes every table as [n2][n], the reverse of getCompletionPercent, so
		// callers pass the two indices in swapped order.
		final short previous = bestScores3[n2][n];
		// These are reset before the search, so without a match cardHits stays 0 and bestScores3
		// stays -1.
		cardHits[n2][n] = 0;
		bestScores3[n2][n] = -1;
		if (neighborCounts[n2][n] > 0 && cardStars[n2][n] < neighborLinks[n2][n][neighborCounts[n2][n] - 1]) {
			cardStars[n2][n] = neighborLinks[n2][n][neighborCounts[n2][n] - 1];
		}
		// Entries sharing an id take the value of the first entry of their group.
		int groupValue = 0;
		int prevId = -1;
		for (int i = 0; i < neighborCounts[n2][n]; ++i) {
			final int link = neighborLinks[n2][n][i];
			final int id = cardIds[n2][n][i];
			if (id != prevId) {
				groupValue = link;
			}
			// Each labelTable entry below neighborCounts must be non-null, because
			// String.compareTo throws on a null argument.
			if (GS60_Android_Main.applet.downloadPath.compareTo(labelTable[n2][n][i]) == 0) {
				cardHits[n2][n] = groupValue;
				bestScores3[n2][n] = (short)i;
				break;
			}
			prevId = id;
		}
		// The selection changes only when this cell is the one on view and its matched index
		// differs from before.
		if (viewMode == 1 && row == n2 && column == n && previous != bestScores3[n2][n]) {
			final short index = bestScores3[row][column];
			// A match at index 0 gives -1 here, the same as no match.
			selectedIndex = index > 0 ? (int)index : -1;
			cardChanged = true;
		}
	}

	// Index of the first threshold reached, mapped to 1..5 and then to steps of 5 from 10.
	public final int lookupLevel(final int n, final int n2, final int n3) {
		int level = 0;
		while (true) {
			// If no threshold among the first 23 is reached, level 22 is used and the result is
			// (22 - 5) * 5 + 10 = 95. The table row must hold at least 23 entries.
			if (level >= 23) {
				level = 22;
				break;
			}
			if (n3 >= bestScores2[n][n2][level]) {
				break;
			}
			++level;
		}
		if (level < 5) {
			level = level + 1;
		}
		else {
			// Indices 0..4 map to 1..5, then 5 maps to 10, 6 to 15 and 22 to 95.
			level = (level - 5) * 5 + 10;
		}
		return level;
	}
}
