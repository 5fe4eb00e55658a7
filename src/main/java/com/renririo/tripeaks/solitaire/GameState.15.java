package com.renririo.tripeaks.solitaire;
import android.os.SystemClock;

public final class GameState extends BaseScreen {
    public int panelOffset;
    public ImageAsset timerPillImage;
    public ImageAsset windowFillImage;
    public ImageAsset windowStrokeImage;
    public int lastChangeTime;
    public int animStartTime;
    public int tabSwitchTime;
    public int unitSize;
    public int dragState;
    public int savedMode;
    public boolean compact;
    public int savedSubTab;
    public int lastActivityTime;
    public int savedSelection;
    public boolean appendTeamLabel;
    public boolean cardChanged;
    public int flagScrollA;
    public int scrollOffset;
    public int bonusCount;
    public int selectedIndex;
    public ImageAsset headerImage;
    public int rowOffset;
    public ImageAsset badgeImage;
    public int visibleRows;
    public int footerHeight;
    public ImageAsset background;
    public ImageAsset arrowImage;
    public ImageAsset congratsRangeImage;
    public int pendingBonus;
    public AnimationState adjustedRankLabel;
    public int contentHeight;
    public boolean canShowMore;
    public int pendingScroll;
    public boolean autoExit;
    public boolean worldRequested;
    public boolean worldLoaded;
    public boolean worldFailed;
    public final int[] lastTimes = new int[2];
    public final long[][] cardKeys;
    public final int[][] cardIndices;
    public final int[][] cardCounts;
    public final long[] bestKeys;
    public final short[][] bestScores3;
    public final String[][][] labelTable;
    public final int[][] cardGrid;
    public final int[][] friendIndices;
    public final int[] bestRanks;
    public final String[] bestDates;
    public final int[] dragOffsets;
    public final boolean[] hasScores;
    public final int[] cardHeights;
    public final int[][] cardCounts2;
    public final long[] cardKeys2;
    public final int[][] altRankScores;
    public final int[][] altTeamIds;
    public final short[][] altIconTable;
    public final int[][][] altKeysTable;
    public final String[] nameCache;
    public boolean refreshRequested;
    public boolean worldDirty;
    public boolean friendsPending;
    public boolean loaded;
    public int column;
    public int savedTab;
    public int row;
    public int mode;
    public int buildCode;
    public boolean friendsDirty;
    public int activeIndex;
    public int previousState;
    public boolean refreshDirty;
    public int columnCount;
    public int lastRow;
    public AnimationState currentLayer;
    public AnimationState friendsAnim;
    public int hint;
    public BaseScreen owner;
    public int lastPreviousTime;
    public int lastFullTime;
    public int timeMarker;
    public int rankCount;
    public int cachedValue;
    public int lastTapTime;
    public int tickCount;
    public int delayTicks;

    /**
     * Returns the height of the message panel it lays out. Pass draw false to only measure. It
     * returns 0 when not compact, on tab 0 with row not 0, and when logged in with entries.
     */
    public final int drawLeaderboardPanel(boolean draw, int x, int y, int width, int entryCount, int tab) {
        StringBuffer buf = new StringBuffer(1024);
        if (compact) {
            int screenHeight = GS60_Android_Main.applet.screenHeight;
            int screenHeight2 = GS60_Android_Main.applet.screenHeight2;
            int density = GS60_Android_Main.applet.frameCounter;
            int marginScale;
            if (screenHeight < screenHeight2) {
                // Aspect is a 14-bit fixed-point ratio. For 1080 by 1920, (1920 << 14) / 1080 =
                // 29127, which is above 22937, so the 765 factor applies.
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight
                        : (screenHeight << 14) / screenHeight2;
                marginScale = unitSize * 16 / ((aspect <= 22937 ? density * 795 : density * 765) / 2);
            } else {
                marginScale = LayoutUtil.computeScale(density, 996, 2, unitSize * 16);
            }
            int margin = marginScale * density / 2;
            int fillWidth = windowFillImage.width;
            GS60_Android_Main.applet.drawBatch.setColor(0, findActiveRank(5));

            // Font size and text width depend on the screen's density and aspect ratio
            int divisor;
            if (screenHeight < screenHeight2) {
                int aspect = screenHeight2 > screenHeight ? (screenHeight2 << 14) / screenHeight
                        : (screenHeight << 14) / screenHeight2;
                divisor = aspect <= 22937 ? density * 795 : density * 765;
            } else {
                divisor = density * 996;
            }
            // Integer division runs left to right, and divisor / 2 must be nonzero. A density of 0
            // makes this throw.
            int fontSize = unitSize * 45 / (divisor / 2) * density / 2;
            int textWidth = LayoutUtil.computeScaledSize(divisor, 2, unitSize * 530, density, 2);

            if (tab == 0) {
                if (row == 0) {
                    int lineSpacing = -fontSize >> 5;
                    // Measure the text first; drawing only happens when requested
                    int textHeight = GS60_Android_Main.applet.drawScaledText(false,
                            "Team leaderboard results are only available on the weekly tab.", 0, 0, textWidth,
                            screenHeight2, lineSpacing, 0, 1, fontSize);
                    int left = x - margin;
                    int top = y - margin;
                    // For a fill image 256 wide, the text starts 20 + fontSize / 2 below the panel
                    // top.
                    int textTop = fillWidth * 10 / 128 + fontSize / 2;
                    int doubleMargin = margin * 2;
                    int panelWidth = width + doubleMargin;
                    int panelHeight = androidx.compose.foundation.gestures.a_2.D(textTop, 2, textHeight, doubleMargin);
                    if (draw) {
                        int fillW = windowFillImage.width;
                        int fillH = windowFillImage.height;
                        // Renderer alpha is shared state. The fill draws at 178 and is reset to
                        // 255 so the stroke and later drawing are opaque.
                        GS60_Android_Main.applet.renderer.alpha = 178;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowFillImage, left, top, panelWidth, panelHeight,
                                fillW, fillH, fillW / 3, fillH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.renderer.alpha = 255;
                        int strokeW = windowStrokeImage.width;
                        int strokeH = windowStrokeImage.height;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowStrokeImage, left, top, panelWidth, panelHeight,
                                strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.drawScaledText(true,
                                "Team leaderboard results are only available on the weekly tab.", width / 2 + x,
                                textTop + margin + top, textWidth, GS60_Android_Main.applet.screenHeight2,
                                lineSpacing, 0, 1, fontSize);
                    }
                    return panelHeight;
                }
            } else {
                // Tabs other than 0 first show a login prompt when logged out. Tab 2 uses the
                // friends wording.
                if (!GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    buf.setLength(0);
                    buf.append(tab == 2 ? "Log in to Facebook to compete with all your FRIENDS!"
                            : "Log in to Facebook to see how you stack up vs. the WORLD!");
                    String text = buf.toString();
                    int lineSpacing = -fontSize >> 5;
                    int textHeight = GS60_Android_Main.applet.drawScaledText(false, text, 0, 0, textWidth,
                            GS60_Android_Main.applet.screenHeight2, lineSpacing, 0, 1, fontSize);
                    int left = x - margin;
                    int top = y - margin;
                    // The button is sized from the same divisor as the text, so it scales with it.
                    int buttonWidth = unitSize * 300 / (divisor / 2) * density / 2;
                    int buttonHeight = (screenHeight < screenHeight2 ? unitSize * 90 / (divisor / 2)
                            : LayoutUtil.computeScale(density, 996, 2, unitSize * 90)) * density / 2;
                    int fillWidth2 = windowFillImage.width;
                    int gap = fontSize / 3;
                    int textTop = fillWidth2 * 5 / 128 + gap;
                    int panelWidth = margin * 2 + width;
                    int panelHeight = androidx.compose.foundation.gestures.a_2.D(textTop, 2,
                            textHeight + buttonHeight + gap, margin);
                    if (draw) {
                        int fillH = windowFillImage.height;
                        GS60_Android_Main.applet.renderer.alpha = 178;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowFillImage, left, top, panelWidth, panelHeight,
                                fillWidth2, fillH, fillWidth2 / 3, fillH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.renderer.alpha = 255;
                        int strokeW = windowStrokeImage.width;
                        int strokeH = windowStrokeImage.height;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowStrokeImage, left, top, panelWidth, panelHeight,
                                strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));
                        int textX = width / 2 + x;
                        int textY = textTop + margin + top;
                        GS60_Android_Main.applet.drawScaledText(true, buf.toString(), textX, textY, textWidth,
                                GS60_Android_Main.applet.screenHeight2, lineSpacing, 0, 1, fontSize);
                        // Login button below the message
                        int buttonX = android.support.v4.media.q_2.d(width, buttonWidth, 2, x);
                        drawButton(buttonX, textHeight + gap - margin + textY, buttonWidth, buttonHeight,
                                GS60_Android_Main.applet.cardDeck.isLoggedIn() ? 70012 : 70011);
                    }
                    // The login panel reports its height minus one margin.
                    return panelHeight - margin;
                }
                if (entryCount == 0) {
                    buf.setLength(0);
                    int currentRow = row;
                    // Row 0 uses daily wording ("tomorrow") and other rows use weekly wording.
                    // hasScores picks between "come back" and "post a score".
                    if (hasScores[currentRow]) {
                        if (currentRow == 0) {
                            buf.append(tab == 2
                                    ? "Come back tomorrow to see how your scores stack up against your friends."
                                    : "Come back tomorrow to see how your scores stack up against the world.");
                        } else {
                            buf.append(tab == 2
                                    ? "Come back next week to see how your scores stack up against your friends."
                                    : "Come back next week to see how your scores stack up against the world.");
                        }
                    } else if (currentRow == 0) {
                        buf.append("Post a score and it'll show up here tomorrow.");
                    } else {
                        buf.append("Post a score and it'll show up here next week.");
                    }
                    String text = buf.toString();
                    int lineSpacing = -fontSize >> 5;
                    int textHeight = GS60_Android_Main.applet.drawScaledText(false, text, 0, 0, textWidth,
                            GS60_Android_Main.applet.screenHeight2, lineSpacing, 0, 1, fontSize);
                    int left = x - margin;
                    int top = y - margin;
                    int textTop = fillWidth * 10 / 128 + fontSize / 2;
                    int doubleMargin = margin * 2;
                    int panelWidth = width + doubleMargin;
                    int panelHeight = androidx.compose.foundation.gestures.a_2.D(textTop, 2, textHeight, doubleMargin);
                    if (draw) {
                        int fillW = windowFillImage.width;
                        int fillH = windowFillImage.height;
                        GS60_Android_Main.applet.renderer.alpha = 178;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowFillImage, left, top, panelWidth, panelHeight,
                                fillW, fillH, fillW / 3, fillH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.renderer.alpha = 255;
                        int strokeW = windowStrokeImage.width;
                        int strokeH = windowStrokeImage.height;
                        GS60_Android_Main.applet.drawSpriteAlpha(windowStrokeImage, left, top, panelWidth, panelHeight,
                                strokeW, strokeH, strokeW / 3, strokeH / 4, 1, findActiveRank(0));
                        GS60_Android_Main.applet.drawScaledText(true, buf.toString(), width / 2 + x,
                                textTop + margin + top, textWidth, GS60_Android_Main.applet.screenHeight2,
                                lineSpacing, 0, 1, fontSize);
                    }
                    return panelHeight;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onKeyUp(int i) {
        if (i == 2)
            i = GS60_Android_Main.applet.dialogId;
    }

    public final void drawTimerPill(int time, int centerX, int y, int height, int halfHeight, boolean dontRemove) {
        StringBuffer stringBuffer1 = new StringBuffer(1024);
        // The pill image is loaded lazily. A missing or unloaded asset is reloaded on each call.
        if (this.timerPillImage == null || !this.timerPillImage.loaded) {
            if (this.timerPillImage == null)
                this.timerPillImage = new ImageAsset();
            this.timerPillImage.load("/m2_leaderboard_timer_pill.png");
        }
        stringBuffer1.setLength(0);
        // dontRemove selects the "left" (remaining) wording, otherwise "ago".
        if (dontRemove) {
            appendDuration(time, stringBuffer1, false);
            stringBuffer1.append(" left");
        } else {
            appendDuration(time, stringBuffer1, false);
            stringBuffer1.append(" ago");
        }
        // The time parameter is reused as the left x, centering a pill of the given width on
        // centerX.
        time = centerX - height / 2;
        // Color indices depend on layout: 32/0 for non-compact with no content height, otherwise
        // 6/7 on row 0 and 3/10 on other rows.
        GS60_Android_Main.applet.drawSpriteAlpha(this.timerPillImage, time, y, height, halfHeight, this.timerPillImage.width, this.timerPillImage.height, this.timerPillImage.width / 3, this.timerPillImage.height / 2, 9, findActiveRank(contentHeight == 0 && !compact ? 32 : row == 0 ? 6 : 3));
        GS60_Android_Main.applet.drawBatch.setColor(0, findActiveRank(contentHeight == 0 && !compact ? 0 : row == 0 ? 7 : 10));
        String text = stringBuffer1.toString();
        GS60_Android_Main.applet.drawText(time, android.support.v4.media.q_2.d(halfHeight, halfHeight, 2, y), height, halfHeight, text, 1);
    }

    @Override
    public final void onTouch(int i) {
        if (i == 2)
            i = GS60_Android_Main.applet.dialogId;
        // While the achievement tracker is active it takes all input, and nothing below runs.
        if (GS60_Android_Main.applet.achievementTracker.isActive()) {
            if (GS60_Android_Main.applet.achievementTracker.isActive())
                GS60_Android_Main.applet.achievementTracker.handle(i);
            return;
        }
        int inserted = i;
        // Command 90003 is handled exactly like 70011, the login request.
        if (inserted == 90003)
            inserted = 70011;
        if (inserted == 70000) {
            GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.backSound, 1);
            GS60_Android_Main.applet.playSound(5, 300, 1);
            // With no owner set, back goes to the board.
            if (owner == null)
                owner = GS60_Android_Main.applet.boardState;
            if (owner == GS60_Android_Main.applet.menuScreen)
                GS60_Android_Main.applet.menuScreen.leaveGame(appendTeamLabel);
            appendTeamLabel = false;
            if (owner == GS60_Android_Main.applet.backgroundRenderer && GS60_Android_Main.applet.backgroundRenderer.exitPending) {
                GS60_Android_Main.applet.backgroundRenderer.exitPending = false;
                owner = GS60_Android_Main.applet.boardState;
            }
            if (owner == GS60_Android_Main.applet.boardState) {
                // Returning to the board shows the exit ad first, unless adFree is set or slot 7
                // equals 1. The consumer receives this screen so it can finish the return after
                // the ad.
                if (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1)
                    GS60_Android_Main.applet.showScreen(owner);
                else
                    GS60_Android_Main.applet.adManager.show("popup_exit", new OwnerRefreshConsumer(this));

            } else {
                GS60_Android_Main.applet.showScreen(owner);
            }
            // hint uses -1 for "nothing pending". It is applied once, then cleared.
            if (owner == GS60_Android_Main.applet.achievementManager && hint != -1) {
                GS60_Android_Main.applet.achievementManager.softKeyMode = hint;
                hint = -1;
            }
            // Clearing the owner makes the next back press fall back to the board again.
            owner = null;
        } else if (inserted == 70002) {
            // Adding 17 before subtracting keeps the modulo non-negative: column 0 wraps to 16.
            column = (column + 17 - 1) % 17;
        } else if (inserted == 70003) {
            // Column 16 wraps to 0.
            column = (column + 1) % 17;
        } else if (inserted == 70011) {

            if (NetConnector.getNetworkType() == 0) {
                GS60_Android_Main.applet.boardState.showNoDataAlert();
            } else {
                GS60_Android_Main.applet.cloudSave.setState(10);
                GS60_Android_Main.applet.cloudSave.nextState = 3;
            }
        } else if (inserted == 70014) {
            if (mode != 0) {
                moveStateIndex(-1, 0);
            } else {
                // Stamping the time 180 seconds in the past makes the next refresh check treat the
                // data as already stale.
                timeMarker = (int) (System.currentTimeMillis() / 1000L) - 180;
                refreshRequested = true;
                refreshDirty = true;
            }
        } else if (inserted != 70004 && inserted != 70005 && inserted != 70006) {

            if (inserted == 70120) {
                // A tap within 2600 ms of lastTapTime only moves lastTapTime back by 2600.
                // Otherwise highScore becomes 2, which turns on the row auto-cycle in onUpdate and
                // resets both animations to idle.
                if ((int) SystemClock.uptimeMillis() - lastTapTime < 2600) {
                    lastTapTime -= 2600;
                } else {
                    GS60_Android_Main.applet.highScore = 2;
                    lastActivityTime = (int) SystemClock.uptimeMillis();
                    GS60_Android_Main.applet.animations.play(currentLayer, "idle");
                    GS60_Android_Main.applet.animations.play(friendsAnim, "idle");
                    flagScrollA = -1;
                }
            } else if (inserted == 17128 || GS60_Android_Main.applet.cloudSave.state != 0) {
                GS60_Android_Main.applet.cloudSave.handleCommand(inserted);
            } else if (inserted == 70018) {
                GS60_Android_Main.applet.soundPlayer.play(GS60_Android_Main.applet.selectSound, 1);
                GS60_Android_Main.applet.playSound(4, 300, 0);
                GS60_Android_Main.applet.effectRenderer.page = 7;
                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.effectRenderer);
            } else {
                if (inserted == 70012) {
                    if (NetConnector.getNetworkType() == 0) {
                        GS60_Android_Main.applet.boardState.showNoDataAlert();
                        return;
                    }
                    GS60_Android_Main.applet.cardDeck.refresh();
                }
            }
        } else {
            // Commands 70004..70006 map to j = 0, 1, 2.
            compact = false;
            GS60_Android_Main.applet.playSound(4, 300, 0);
            int j = (0 + inserted) - 70004;
            if (j == 0) {
                row = 1;
                column = 0;
                selectedIndex = findStateIndex(1, false);
                GS60_Android_Main.applet.cardDeck.isLoggedIn();
            } else if (j == 1) {
                if (!(GS60_Android_Main.applet.cardDeck.isLoggedIn())) {
                    // Logged out: show the no-network alert or start the login flow, then return
                    // before the tab changes.
                    if (NetConnector.getNetworkType() == 0) {
                        GS60_Android_Main.applet.boardState.showNoDataAlert();
                    } else {
                        GS60_Android_Main.applet.cloudSave.setState(10);
                        GS60_Android_Main.applet.cloudSave.nextState = 3;
                    }
                    return;
                }
                lastFullTime = (int) (System.currentTimeMillis() / 1000L) - 180;
                // 5 / 17 is 0 and 5 % 17 is 5, so this selects row 0, column 5. A stored value of
                // 0 or less means no selection (-1).
                row = 5 / 17;
                column = 5 % 17;
                short week = bestScores3[row][column];
                selectedIndex = week > 0 ? (int) week : -1;
            } else if (j == 2) {
                // The world tab only changes selection once loaded is set. Without network, it
                // marks the world data for a retry.
                if (loaded) {
                    if (NetConnector.getNetworkType() == 0) {
                        worldLoaded = false;
                        worldRequested = true;
                        worldDirty = true;
                        lastPreviousTime = (int) (System.currentTimeMillis() / 1000L) - 180;
                    }
                    row = 5 / 17;
                    column = 5 % 17;
                    int friendScore = friendIndices[row][column];
                    selectedIndex = friendScore > 0 ? (int) friendScore : -1;
                }
            }
            // The flag is true, so lastChangeTime becomes 0 here rather than a timestamp.
            setCurrentState(j, true);
            cardChanged = true;
            scrollOffset = 0;
            bonusCount = 0;
            dragOffsets[1] = 0;
            dragOffsets[0] = 0;
            // j 0 opens the achievement manager, which returns here. Tabs 1 and 2 open the help
            // screen with mode j.
            if (j == 0) {
                GS60_Android_Main.applet.achievementManager.backTarget = this;
                GS60_Android_Main.applet.achievementManager.softKeyMode = 0;
                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.achievementManager);
            } else {
                GS60_Android_Main.applet.helpScreen.mode = j;
                GS60_Android_Main.applet.helpScreen.previousState = this;
                GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.helpScreen);
            }
        }
    }

    /**
     * The outgoing index is kept in previousState. When flag is set, lastChangeTime is zeroed
     * instead of stamped with the current uptime.
     */
    public final void setCurrentState(int i, boolean flag) {
        previousState = activeIndex;
        activeIndex = i;
        if (!flag)
            lastChangeTime = (int) SystemClock.uptimeMillis();
        else
            lastChangeTime = 0;
    }

    @Override
    public final void onUpdate() {
        // dialogId is cleared before drawing and set to 70000 only after the back button is drawn,
        // so touches during layout see 0.
        GS60_Android_Main.applet.dialogId = 0;
        // Any build code above 73793792, or autoExit, leaves this screen through the same path as
        // the back button. This never happens while a round is over. exitRequested is set first so
        // the owner screen can see it.
        if ((GS60_Android_Main.applet.gameState.buildCode > 73793792 || GS60_Android_Main.applet.gameState.autoExit) &&
                !GS60_Android_Main.applet.isRoundOver) {
            GS60_Android_Main.applet.exitRequested = true;
            onTouch(70000);
        }
        updateTimers();
        pollLeaderboards();
        GS60_Android_Main.applet.drawMenuBackground();
        // setDrawMode returns the previous mode, which is restored near the end of the frame. Keep
        // these two calls paired.
        int i = GS60_Android_Main.applet.setDrawMode(15, false);
        GS60_Android_Main.applet.drawXpPanel(true, false);
        layout();
        GS60_Android_Main.applet.drawBackButton(70000, owner == GS60_Android_Main.applet.boardState ? "Home" : "Back");
        GS60_Android_Main.applet.dialogId = 70000;
        if (GS60_Android_Main.applet.highScore >= 2 && !GS60_Android_Main.applet.achievementTracker.isActive()) {
            int nextRow;
            int prevRow = lastRow;
            // Each row waits a different time before the next step: 4000 ms on the last row of the
            // logged-in (6) or logged-out (4) sequence, and 600 ms logged in or 700 ms logged out
            // otherwise.
            if (GS60_Android_Main.applet.cardDeck.isLoggedIn() && lastRow == 6) {
                nextRow = 4000;
            } else if (!GS60_Android_Main.applet.cardDeck.isLoggedIn() && lastRow == 4) {
                nextRow = 4000;
            } else if (lastRow == 0 || lastRow == -1) {
                nextRow = 5000; // First change happens at 5 seconds
            } else {
                nextRow = 700;
                if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    nextRow = 600;
                }
                // While cycling between ordinary rows, frameDelay is capped at 16 so the short
                // 600/700 ms steps stay smooth.
                if (16 < GS60_Android_Main.applet.frameDelay) {
                    GS60_Android_Main.applet.frameDelay = 16;
                }
            }

            int now = (int) SystemClock.uptimeMillis();
            lastActivityTime = now;
            int animationTime = animStartTime == 0 ? 0 : now - animStartTime;
            // uptimeMillis is cast to int and can wrap negative. A negative elapsed time restarts
            // the timer instead of stalling the cycle.
            if (animationTime < 0) {
                animStartTime = now;
                animationTime = 0;
            }
            if (animationTime > nextRow) {
                animStartTime = now;
                if (lastRow == -1) {
                    // First time initialization - start at row 1
                    lastRow = 1;
                } else if (lastRow == 0) {
                    lastRow = 7;
                } else {
                    // Normal cycling
                    lastRow = (lastRow + 1) % 15;
                }
                if (lastRow >= 7) {
                    canShowMore = false;
                }
                if (!GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    // Handle when user is logged out
                    if (lastRow == 5) lastRow = 7;
                    else if (lastRow == 9) lastRow = 10;
                    else if (lastRow == 13) lastRow = 14;
                }
            }

            // Animations start only on the frame the row changes, not on every frame spent on a
            // row.
            if (prevRow != lastRow) {
                if (lastRow == 7) {
                    flagScrollA = -1;
                }
                if (lastRow == 2 || lastRow == 8) {
                    GS60_Android_Main.applet.animations.play(currentLayer, "start_play_1_time");
                    if (!GS60_Android_Main.applet.cardDeck.isLoggedIn())
                        GS60_Android_Main.applet.animations.play(friendsAnim, "start_play_1_time");
                } else if (GS60_Android_Main.applet.cardDeck.isLoggedIn()) {
                    if (lastRow == 4 || lastRow == 9) {
                        GS60_Android_Main.applet.animations.play(friendsAnim, "start_play_1_time");
                    }
                }
            }
        }

        pollLeaderboards2();

        if (GS60_Android_Main.applet.adManager.isReady())
            GS60_Android_Main.applet.showInterstitialAd();
        // Cloud save advances only while this screen is the one shown.
        if (GS60_Android_Main.applet.cloudSave.state != 0 && GS60_Android_Main.applet.currentScreen2 == this)
            GS60_Android_Main.applet.cloudSave.tick();
        checkLoaded();
        // The periodic refresh runs only while the auto-cycle above is off (highScore below 2).
        if (GS60_Android_Main.applet.highScore < 2)
            updateDisplay();
        GS60_Android_Main.applet.setDrawMode(i, true);
        GS60_Android_Main.applet.achievementTracker.update();
        GS60_Android_Main.applet.cardDeck.update();
        GS60_Android_Main.applet.updateBuffer();
        finishFrame();
    }

    /**
     * Restores the saved tab, sub-tab and selection, and stamps the switch time. Animations are
     * restarted only when the help screen mode actually changed.
     */
    public final void applyPendingTab() {
        boolean changed = GS60_Android_Main.applet.helpScreen.mode != savedMode;
        GS60_Android_Main.applet.helpScreen.mode = savedMode;
        setCurrentState(savedMode, false);
        row = savedTab;
        column = savedSubTab;
        selectedIndex = savedSelection;
        cardChanged = true;
        dragState = 1;
        tabSwitchTime = (int) SystemClock.uptimeMillis();
        if (changed) {
            // Mode 1 loops currentLayer and idles friendsAnim. Mode 2 does the reverse. Any other
            // mode idles both.
            if (GS60_Android_Main.applet.helpScreen.mode == 1) {
                GS60_Android_Main.applet.animations.play(currentLayer, "start_play_forever");
                GS60_Android_Main.applet.animations.play(friendsAnim, "idle");
                GS60_Android_Main.applet.gameState.animTimeA = -1;
            } else if (GS60_Android_Main.applet.helpScreen.mode == 2) {
                GS60_Android_Main.applet.animations.play(friendsAnim, "start_play_forever");
                GS60_Android_Main.applet.animations.play(currentLayer, "idle");
                GS60_Android_Main.applet.gameState.animTimeB = -1;
            } else {
                GS60_Android_Main.applet.animations.play(friendsAnim, "idle");
                GS60_Android_Main.applet.animations.play(currentLayer, "idle");
            }
        }
    }
}
