package com.renririo.tripeaks.solitaire;
import android.os.SystemClock;

public final class GameState extends GameScreen {

    public int boardLeft;
    public int boardWidth2;
    public boolean compact;
    public boolean cardChanged;
    public int attemptRank;
    public int bonusCount;
    public int selectedIndex;
    public ImageAsset congratsRangeImage;
    public AnimationState adjustedRankLabel;
    public AnimationState allTimeBestAnim;
    public AnimationState backButton;
    public AnimationState bestScoreLabel;
    public AnimationState currentLayer;
    public int currentStateIndex;
    public final short[][] bestScores3;
    public final int[][] cardGrid;
    /** [mode] - number of entries */
    public final int[] entryCounts;
    /** [mode][entry] - column group matched by resolveNameEntry */
    public final int[][] formattedValues;
    /** [mode][entry][column] - key of each column */
    public final int[][][] keyTable;
    /** [mode][entry][column] - names compared against the download path */
    public final String[][][] namesTable;
    /** [mode][entry][column] - group value taken when the key changes */
    public final int[][][] neighborGroups;
    /** [mode][entry] - matched column, or -1 */
    public final short[][] altIconTable;
    /** [mode][entry] - number of columns */
    public final int[][] rowCounts;
    public boolean hasBonus;
    public boolean active;
    public boolean animating;
    public boolean dirty3;
    public boolean dirty4;
    public boolean loaded;
    public int row;
    public int scrollOffset;
    public boolean shown;
    public AnimationState ldbHttp;
    public AnimationState friendsAnim;
    public boolean hasFriends;      // leaderboard animations already loaded?
    public boolean canRetry;        // team detail animations already loaded?
    public int rankCount;
    public int frameCounter;
    public JsonNode teamData;
    public int clickCount;
    public int lastScrollWidth;

    /**
     * Finds the column whose name matches the download path and records its group value
     * and column index; leaves 0 and -1 when nothing matches.
     */
    public final void resolveNameEntry(int tab, int tabGroup) {
        formattedValues[tabGroup][tab] = 0;
        altIconTable[tabGroup][tab] = -1;

        int previousKey = -1;
        int columnIndex = 0;
        // A new group value is taken only when the key differs from the previous column's key, so
        // a run of equal keys shares the group of its first column. Keys [5,5,7] with groups
        // [2,9,4] give 2, 2, 4. A first key of -1 keeps the starting 0.
        for (int i = 0; i < rowCounts[tabGroup][tab]; i++) {
            int currentKey = keyTable[tabGroup][tab][i];
            if (currentKey != previousKey) {
                columnIndex = neighborGroups[tabGroup][tab][i];
            }
            // The first column whose name equals the download path wins. compareTo throws on a
            // null name, so every name in the row must be set.
            if (GS60_Android_Main.applet.downloadPath
                    .compareTo(namesTable[tabGroup][tab][i]) == 0) {
                formattedValues[tabGroup][tab] = columnIndex;
                // The column index is stored as a short and must fit in one.
                altIconTable[tabGroup][tab] = (short) i;
                return;
            }
            previousKey = currentKey;
        }
    }

    /**
     * Opens the help screen in the given mode, remembering the screen to go back to.
     * A mode of -1 picks the mode from the available entries.
     */
    public final void openScreen(int stateIndex, int teamType) {
        // These resets happen on every call, even when the help screen is already showing.
        this.compact = true;
        this.cardChanged = true;
        this.attemptRank = 0;
        this.bonusCount = 0;
        this.scrollOffset = 0;

        GameApplet app = GS60_Android_Main.applet;
        GameScreen currentScreen = app.currentScreen2;

        // Everything below runs only when the help screen is not already current.
        if (currentScreen != app.helpScreen) {
            app.achievementManager.pendingAchievements = 0;

            // determines previous screen for navigation stack
            GameScreen backScreen = currentScreen;
            // Opened from the menu while the active slot is interactive, back returns to the
            // background renderer instead of the menu.
            if (currentScreen == app.menuScreen) {
                TriPeaksGameBase activeTable = app.activeSlot;
                if (activeTable != null && activeTable.interactive) {
                    backScreen = app.backgroundRenderer;
                }
            }
            app.helpScreen.previousState = backScreen;

            if (stateIndex == -1) {
                // no mode given: use mode 1 for the first group with entries
                app.helpScreen.mode = -1;
                // An automatic pick happens only with a Facebook connection. Groups 0 and 1 are
                // checked in that order.
                if (GS60_FacebookConnectMgr.isConnected()) {
                    for (int i = 0; i < 2; i++) {
                        if (entryCounts[i] > 0) {
                            this.row = i;
                            app.helpScreen.mode = 1;
                            break;
                        }
                    }
                }
            } else {
                app.helpScreen.mode = stateIndex;
                this.row = teamType;
            }

            // nothing found -> mode 0 with group 1
            GameScreen targetScreen = app.helpScreen;
            // Covers both no connection and no group with entries.
            if (targetScreen.mode == -1) {
                this.row = 1;
                targetScreen.mode = 0;
            }

            setCurrentState(targetScreen.mode, true);
            cardChanged = true;

            if (app.helpScreen.mode == 0) {
                // Only mode 0 keeps a selected entry. Every other mode clears it to -1.
                selectedIndex = findStateIndex(this.row, true);
            } else {
                selectedIndex = -1;
            }

            // The transition is started before the screen is switched.
            app.startTransition(4, 300, 0);
            app.showScreen(app.helpScreen);

            GS60_FacebookConnectMgr.isConnected();
            int listMode = app.helpScreen.mode;
        }
    }

    /**
     * Appends the display label for a tab directly to the buffer.
     * mode 0: the team name, or " " when there is none.
     * otherwise taskId 0: "Daily 3", taskId 17: "Weekly 3", else a text from the text loader.
     *
     * @param longForm true = text index base 1005, false = text index base 6
     */
    public final void appendTeamLabel(StringBuffer buf, int mode, int taskId, boolean longForm) {
        if (mode == 0) {
            // Named team: use cached team name or fall back to " "
            if (teamData != null
                    && GS60_Android_Main.applet.buildRevision > 0
                    && GS60_Android_Main.applet.buildRevision <= rankCount) {
                // Only indices 1..rankCount are used, so child 0 of "TeamNames" is never read.
                buf.append(teamData.findChild("TeamNames")
                        .getChildAt(GS60_Android_Main.applet.buildRevision).text);
            } else {
                buf.append(" ");
            }
        } else if (taskId == 0) {
            buf.append("Daily 3");
        } else if (taskId == 17) {
            buf.append("Weekly 3");
        } else {
            CompressedTextLoader textLoader = GS60_Android_Main.applet.cardPlacer;
            int baseString = longForm ? 1005 : 6;
            // Task ids wrap every 17. Task 1 and task 18 both give base + 0, and task 35 gives
            // base + 16. Java's % keeps the sign, so a taskId below 1 indexes below the base.
            textLoader.appendString(buf, baseString + ((taskId - 1) % 17));
        }
    }

    //Loads the leaderboard animations and finds individual animation objects
    public final void loadLeaderboardAnimations() {
        if (!hasFriends) {
            // Slots 12 and 13 hold these two files. The flag is set only after both animations are
            // fetched.
            GS60_Android_Main.applet.animations.loadFile(12, "/leaderboard__worldwide_globe.anm");
            GS60_Android_Main.applet.animations.loadFile(13, "/leaderboard__friends_bird.anm");
            ldbHttp    = GS60_Android_Main.applet.animations.getAnimation("leaderboard__worldwide_globe");
            friendsAnim = GS60_Android_Main.applet.animations.getAnimation("leaderboard__friends_bird");
            hasFriends = true;
        }
    }

    /**
     * Draws the badge sprite centered on the board when this screen is current,
     * or centered on the screen while animating.
     * The sprite size is 128/1536 of the smaller screen dimension.
     */
    public final void drawCongratsBadge() {
        GameApplet app = GS60_Android_Main.applet;
        if (app.currentScreen2 == this) {
            if (dirty3 || dirty4) {
                // The sprite is a square whose side is 128/1536 (1/12) of the smaller dimension,
                // so 1080 gives 90. It is centred on the board's middle column and on the screen
                // height.
                GameApplet.drawRotatingSprite(app.backgroundImage2,
                        boardLeft + (boardWidth2 / 2)
                                - (app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536) / 2,
                        app.screenHeight2 / 2
                                - (app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536) / 2,
                        app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536,
                        app.screenHeight2 > app.screenHeight
                                ? app.screenHeight * 128 / 1536
                                : app.screenHeight2 * 128 / 1536, 0xFFFFFF);
            }
            // Returning here keeps the spinning branch below from drawing while this screen is
            // current.
            return;
        }
        if (animating && dirty3) {
            // % binds tighter than <<, so the 0..1999 remainder is shifted. At most 1999 << 14 =
            // 32,751,616, which fits in an int.
            int angle16 = ((int) SystemClock.uptimeMillis() + 0) % 2000 << 14;
            // angle in 14-bit fixed point: one full turn every 2000ms
            int rotAngle = angle16 / 2000;
            // Centred horizontally on the screen and offset by moveCount3.
            GameApplet.drawRotatingSprite(app.backgroundImage2,
                    app.moveCount3
                            + (app.screenWidth
                            - (app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536)) / 2,
                    (app.screenHeight2
                            - (app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536)) / 2,
                    app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536,
                    app.screenHeight2 > app.screenHeight
                            ? app.screenHeight * 128 / 1536
                            : app.screenHeight2 * 128 / 1536, 0xFFFFFF);
        }
    }

    /**
     * Lazy-loads the team detail animation set on first use.
     * Loads "team_details.anm", then the phone or tablet variant based on aspect ratio,
     * and retrieves each animation element by name.
     */
    public final void loadTeamDetailAnims() {
        if (!canRetry) {
            // load base animation file
            GS60_Android_Main.applet.animations.loadFile(14, "/team_details.anm");

            // aspect ratio in 14-bit fixed point
            GameApplet app = GS60_Android_Main.applet;
            // Larger side over smaller side, scaled by 16384. 1920x1080 gives 29127 (phone), and
            // 2048x1536 gives 21845 (tablet).
            int aspectRatio = (app.screenHeight2 > app.screenHeight)
                    ? app.screenHeight2 * 16384 / app.screenHeight
                    : app.screenHeight * 16384 / app.screenHeight2;

            // 22937 / 16384 is about 1.4.
            if (aspectRatio <= 22937) {
                // load tablet overlay for <= 1.4
                GS60_Android_Main.applet.animations.loadFile(14, "/team_details_tablet.anm");
            } else {
                // phone overlay for >1.4
                GS60_Android_Main.applet.animations.loadFile(14, "/team_details_phone.anm");
            }

            currentLayer = GS60_Android_Main.applet.animations.getAnimation("team_details__all_time_best");
            backButton    = GS60_Android_Main.applet.animations.getAnimation("team_details__score_by_game");
            adjustedRankLabel   = GS60_Android_Main.applet.animations.getAnimation("team_details__team_score_and_fact");
            bestScoreLabel    = GS60_Android_Main.applet.animations.getAnimation("team_details__team_totals_graph");
            allTimeBestAnim  = GS60_Android_Main.applet.animations.getAnimation("team_details__top_contributors");

            GS60_Android_Main.applet.animations.setProperty(currentLayer,     "display");
            GS60_Android_Main.applet.animations.setProperty(backButton,       "display");
            GS60_Android_Main.applet.animations.setProperty(adjustedRankLabel,      "display");
            GS60_Android_Main.applet.animations.setProperty(bestScoreLabel,     "display");
            GS60_Android_Main.applet.animations.setProperty(allTimeBestAnim,   "display");

            // Set last, so a later call skips every load above.
            canRetry = true;
        }
    }
}
