package com.renririo.tripeaks.solitaire;

import com.facebook.login.LoginManager;
import com.google.common.collect.gi;

public final class InputHandler2 {
    private static final int CMD_HELP = 1083;
    private static final int CMD_LOGOUT_CONFIRM = 1150;
    private static final int CMD_QUIT= 17136;
    private static final int CMD_REWARDED_AD = 17135;
    public int loginSource;
    public int animElapsedMs;
    public boolean busy;
    public int padding;
    public int borderWidth;
    public UiElement primaryElement;
    public int confirmMode;
    public int cachedHeight;
    public int cursorIndex;
    public int animTick;
    public boolean closing;
    public int startTime;
    public int closeTimer;
    public int animStep;
    public UiElement secondaryElement;
    public int state;
    public boolean optionChosen;
    public boolean cancelRequested;
    public boolean altOptionChosen;
    public String message;

    public final void handleCommand(int command) {
        // A generic code 2 is replaced by the open dialog's id before dispatch. Code 2 still
        // reaches the closing branch below when dialogId is itself 2.
        if (command == 2) {
            command = GS60_Android_Main.applet.dialogId;
        }

        int currentState = this.state;
        // State 16 has its own command table. Every other state uses the shared table in the else
        // branches.
        if (currentState == 16) {
            if (command == 17130) {
                // Network type 0 is treated as offline. The alert replaces the action and the
                // state is left unchanged.
                if(NetConnector.getNetworkType() == 0) {
                    GS60_Android_Main.applet.actionState.showNoDataAlert();
                } else {
                    this.enterPhase(10);
                }
            } else if (command == 17131) {
                if(NetConnector.getNetworkType() == 0) {
                    GS60_Android_Main.applet.actionState.showNoDataAlert();
                } else {
                    GS60_Android_Main.applet.cardDeck.show();
                }
            } else if (command == 17132) {
                // While busy2 is set, this shows an alert and returns before state or sound
                // change. Command 51005 shows the same alert but carries on.
                if(GS60_Android_Main.applet.busy2.get() == true) {
                    GS60_Android_Main.applet.showMessageAlert(GS60_Android_Main.applet.fbAccessToken);
                    return;
                }
                this.state = 0;
                GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.selectSound, 1);
                GS60_Android_Main.applet.boardState.notifyAction(1);
            } else if (command == 17133) {
                this.enterPhase(5);
            } else if (command == 17134) {
                this.state = 0;
                GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.selectSound, 1);
                GS60_Android_Main.applet.startTransition(4, 300, 0);
                if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.effectRenderer) {
                    GS60_Android_Main.applet.effectRenderer.state = 4;
                } else {
                    GS60_Android_Main.applet.effectRenderer.pendingScreenIndex = 4;
                    GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.effectRenderer);
                    GS60_Android_Main.applet.effectRenderer.previousScreen = GS60_Android_Main.applet.currentScreen2;
                    GS60_Android_Main.applet.effectRenderer.awaitingReturn = true;
                }
            } else if (command == 17129) {
                // The closing guard keeps a repeated command from restarting the close timers
                // midway.
                if (!this.closing) {
                    this.closeTimer = 0;
                    this.startTime = 0;
                    this.closing = true;
                }
            } else if (command != CMD_QUIT && command == CMD_REWARDED_AD) {
                if (NetConnector.getNetworkType() == 0)
                    GS60_Android_Main.applet.actionState.showNoDataAlert();
                else {
                    if (GS60_Android_Main.applet.gameOverPending) {
                        //adds a new message to queue
                        if (GS60_Android_Main.applet.messageQueue.size() == 0) {
                            GS60_Android_Main.applet.messageQueue.addElement(new TutorialPanel());
                            GS60_Android_Main.applet.hintShown = true;
                            // fixed-point (<< 14) scale of the screen height widened by twice the padding
                            int xCeil = GS60_Android_Main.applet.screenHeight2+((GS60_Android_Main.applet.drawBatch.padding)*2);
                            GS60_Android_Main.applet.scaleX = 0x2000;
                            // Fixed-point in units of 1 << 14, so 0x2000 is 0.5. Example: height
                            // 800 and padding 100 give (1000 << 14) / 1600 = 10240 (0.625). A zero
                            // screenHeight2 throws ArithmeticException, and xCeil must stay below
                            // 131072 or the shift overflows int.
                            GS60_Android_Main.applet.scaleY = (xCeil << 0xE)/(GS60_Android_Main.applet.screenHeight2*2);
                            GS60_Android_Main.applet.scaleXSpan = 0x2000;
                            GS60_Android_Main.applet.cursorX = GS60_Android_Main.applet.scaleY;
                            GS60_Android_Main.applet.busy = true;
                        }
                    } else {
                        GS60_Android_Main.applet.deck.returnScreen = GS60_Android_Main.applet.currentScreen2;
                        GS60_Android_Main.applet.deck.notEnoughCoins = false;
                        GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.deck);
                    }
                }
            }
        } else if (command == 17128) {
            GS60_Android_Main.applet.cloudSave.start(16);
        } else {
            // 53004 and 17133 enter phase 5 in every state, not only in state 16.
            if (command == 53004 || command == 17133) {
                this.enterPhase(5);
                return;
            }

            // 53006, 1151 and 2 all fall through to the closing branch at the end.
            if (command != 53006 && command != 1151 && command != 2) {
                if (command == 17506) {
                    // busy is set together with closing, and both flags block a second 17506 until
                    // they are cleared.
                    if (!this.closing && !this.busy) {
                        this.closeTimer = 0;
                        this.closing = true;
                        this.busy = true;
                        this.animElapsedMs = 0;
                    }
                } else if (command == 17123) {
                    GS60_Android_Main.applet.actionState.openGameSelect(true);
                } else if (command != 17115 && command != 17122 && command != 17124 && command != 17125 && command != 17126 && command != 17127) {
                    if (command == 53007) {
                        if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 2) {
                            this.cursorIndex++;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 3) {
                            this.cursorIndex -= 2;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  2 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 0) {
                            this.cursorIndex -= 2;
                        } else {
                            // Adding 23 - 1 before the modulo steps back one slot without a
                            // negative result, so slot 0 wraps to 22.
                            this.cursorIndex = (this.cursorIndex + 23 - 1) % 23;
                        }

                        // step back until a slot with code 5 is reached
                        while(GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  !=  5) {
                            this.cursorIndex = (this.cursorIndex + 23 - 1) % 23;
                        }

                        return;
                    }

                    if (command == 53008) {
                        if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 2) {
                            this.cursorIndex += 2;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 3) {
                            --this.cursorIndex;
                        } else if (GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  ==  1 && GS60_Android_Main.applet.cardSlots[this.cursorIndex].faceState == 1) {
                            this.cursorIndex += 2;
                        } else {
                            this.cursorIndex = (this.cursorIndex + 1) % 23;
                        }

                        // step forward until a slot with code 5 is reached
                        while(GS60_Android_Main.applet.cardSlots[this.cursorIndex].suitCode  !=  5) {
                            this.cursorIndex = (this.cursorIndex + 1) % 23;
                        }

                        return;
                    }

                    if (command == CMD_LOGOUT_CONFIRM) {
                        if (this.cachedHeight ==  1) {
                            GS60_Android_Main.applet.boardState.refreshRequested = true;
                            // The refresh time, in epoch seconds, is backdated by 180 s so it
                            // already reads as three minutes old.
                            GS60_Android_Main.applet.boardState.lastRefreshTime = (int)(System.currentTimeMillis() / 1000) - 60 * 3;
                        }
                        return;
                    }

                    if (command == 17117) {
                        if (!this.closing) {
                            // buildRevision is zeroed first because the next call passes it to
                            // applyRevision.
                            GS60_Android_Main.applet.buildRevision = 0;
                            GS60_Android_Main.applet.stateOverflow = true;
                            GS60_Android_Main.applet.boardState.applyRevision(GS60_Android_Main.applet.buildRevision);
                            GS60_Android_Main.applet.boardState.sortEntries(false);
                            GS60_Android_Main.applet.cardCount = 0;
                            GS60_Android_Main.applet.boardState.refreshRequested = true;
                            GS60_Android_Main.applet.boardState.lastRefreshTime = (int) (System.currentTimeMillis() / 1000) - 60*3;
                            this.closeTimer = 0;
                            this.startTime = 0;
                            this.closing = true;
                            this.cancelRequested = true;
                        }

                        return;
                    }

                    if (command == 17118) {
                        if (!this.closing) {
                            this.closeTimer = 0;
                            this.startTime = 0;
                            this.closing = true;
                        }

                        return;
                    }

                    if (command == 17119) {
                        if (!this.closing) {
                            this.closeTimer = 0;
                            this.startTime = 0;
                            this.closing = true;
                            this.optionChosen = true;
                        }

                        return;
                    }

                    if (command != 17120 && command != 17121 && command != 51004) {
                        if (command == 140000) {
                            // Unlike the other close paths, this one is unguarded and leaves
                            // closeTimer at its current value.
                            this.startTime = 0;
                            //close
                            this.closing = true;
                        } else if (command == 140001) {
                            GS60_Android_Main.applet.showHelp(this.confirmMode);

                        } else if (command != CMD_HELP && command != 1084) {
                            if (command == 51005) {
                                if(GS60_Android_Main.applet.busy2.get() == true) {
                                    GS60_Android_Main.applet.showMessageAlert(GS60_Android_Main.applet.fbAccessToken);
                                }
                                GS60_Android_Main.applet.startTransition(4, 300, 0);
                                // The current screen is recorded before the switch, while
                                // currentScreen2 still holds it.
                                GS60_Android_Main.applet.board.currentScreen = GS60_Android_Main.applet.currentScreen2;
                                GS60_Android_Main.applet.board.dirtyTabMask = 15;
                                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.board);
                            }
                        } else {
                            GS60_Android_Main.applet.openMenu(3);
                        }
                    } else if (!this.closing) {
                        this.closeTimer = 0;
                        this.startTime = 0;
                        this.closing = true;
                        if (command == 17121) {
                            this.altOptionChosen = true;
                        }
                    }
                } else if (!this.closing) {
                    this.closeTimer = 0;
                    this.startTime = 0;
                    this.closing = true;
                    if (command != 17115) {
                        if (command == 17124) {
                            GS60_Android_Main.applet.requestFacebookLogin(this.loginSource);
                        }  else if (command == 17126) {
                            GS60_FacebookConnectMgr deck = GS60_Android_Main.applet.cardDeck;
                            // The analytics event is sent before any session or profile data is
                            // cleared.
                            com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "button:clicked", "feature",
                                    "social");
                            event.i("popup_type", "");
                            event.i("action", "fb_log_out");
                            event.c();
                            GS60_FacebookConnectMgr activeDeck = GS60_Android_Main.applet.cardDeck;
                            GS60_FacebookConnectMgr.topButtonIds[2] = 10006;
                            GS60_FacebookConnectMgr.topButtonIds[0] = 10006;
                            GS60_FacebookConnectMgr.bottomButtonIds[2] = 10006;
                            GS60_FacebookConnectMgr.bottomButtonIds[0] = 10006;
                            deck.loggedOut = true;
                            // ORs in 0xE0000008, setting the top three bits and bit 3 and keeping
                            // all other bits.
                            GS60_Android_Main.applet.score2 |= -536870904;
                            GS60_FacebookConnectMgr.profileName = null;
                            GS60_FacebookConnectMgr.profileImage = null;
                            GS60_FacebookConnectMgr.profileIndex = -1;
                            activeDeck.refresh();
                            GS60_Android_Main.applet.socialState = 0;
                            deck.resetState();
                            deck.clearCache();
                            // Reset and nulling happen under CardDeck.lock, so code holding the
                            // same lock sees either the old session or null.
                            synchronized(GS60_FacebookConnectMgr.lock) {
                                if (deck.session != null) {
                                    deck.session.reset();
                                }

                                deck.session = null;
                            }

                            // The SDK logout runs last, after the local profile and session are
                            // cleared.
                            LoginManager.getInstance().logOut();
                        }
                    }
                }
            } else {
                if (command == 1151) {
                    // 1151 clears the pending prompt and then closes like 53006.
                    GS60_Android_Main.applet.boardState.pendingPrompt = false;
                }

                // In state 5, the timers reset only when not already closing. Any other state
                // releases the cards and returns to 0. closing is set in both cases.
                if (this.state == 5) {
                    if (!this.closing) {
                        this.closeTimer = 0;
                        this.animTick = 0;
                    }
                } else {
                    this.releaseCards();
                    this.state = 0;
                }

                this.closing = true;
            }
        }

    }

}
