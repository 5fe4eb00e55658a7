package com.renririo.tripeaks.solitaire;

/**
 * The settings, help and rules screen (applet.effectRenderer), with three tabs (tabIndex): the
 * settings, the help pages (page) and the rules of each game (gameIndex). Its openers ask for a
 * tab, page or game: the home screen's settings button (tabIndex 0, returnScreen), the set-up
 * screen's rules button (its game type in applet.pendingMoveIndex), showHelp and the leaderboard's
 * help button (page), the social overlay's support button (pendingScreenIndex 4, or state 4 while
 * the screen shows) and the menu's rules (pendingScreenIndex 6, gameIndex, showingGameHelp). Several
 * set their fields just after showScreen, so onUpdate takes them. The tab's content scrolls
 * (scrollOffset) when it is taller than the screen. Leaving it (ConsumerCallback, after the exit
 * interstitial) shows previousScreen or returnScreen, or the home screen when none is set.
 * The text comes from the text tables; the art is build/placeholders.txt's m2_options_*.
 */
public final class ScoreScreen extends BaseScreen {

    // Hit ids (the home screen's are 171xx, the set-up screen's 172xx).
    public static final int ID_BACK = 17300;
    /** 17301 settings, 17302 help, 17303 rules. */
    public static final int ID_TAB = 17301;
    /** 17310 + setting: sound, music, vibration, left-handed, fast animations. */
    public static final int ID_TOGGLE = 17310;
    public static final int ID_PRIVACY = 17316;
    public static final int ID_PREVIOUS = 17320;
    public static final int ID_NEXT = 17321;
    public static final int ID_SUPPORT = 17322;
    public static final int ID_DELETE_ACCOUNT = 17323;

    public static final int TAB_SETTINGS = 0;
    public static final int TAB_HELP = 1;
    public static final int TAB_RULES = 2;
    public static final int TABS = 3;
    public static final int SETTINGS = 5;
    /** The help pages the openers turn to: showHelp's 0 to 9, the overlay's 4, the leaderboard's 7. */
    public static final int HELP_PAGES = 10;
    /** The rules of the 16 game types and the menu's general rules (16). */
    public static final int RULES = 17;
    /** The Helpshift reason of the delete-account control (tagged delete_account); support sends 0. */
    public static final int REASON_DELETE_ACCOUNT = 8;

    /** The screen's art: strips of CELLS cells across (off or dim, then on or lit). */
    public static final String[] IMAGE_NAMES = {"/m2_options_tab_settings.png", "/m2_options_tab_help.png",
            "/m2_options_tab_rules.png", "/m2_options_sound.png", "/m2_options_music.png", "/m2_options_vibration.png",
            "/m2_options_left_handed.png", "/m2_options_fast.png", "/m2_options_privacy.png", "/m2_options_previous.png",
            "/m2_options_next.png", "/m2_options_support.png", "/m2_options_delete_account.png", "/m2_options_dot.png"};
    public static final int[] CELLS = {2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 2};
    public static final int IMAGE_TABS = 0;
    public static final int IMAGE_SETTINGS = 3;
    public static final int IMAGE_PRIVACY = 8;
    public static final int IMAGE_PREVIOUS = 9;
    public static final int IMAGE_NEXT = 10;
    public static final int IMAGE_SUPPORT = 11;
    public static final int IMAGE_DELETE_ACCOUNT = 12;
    public static final int IMAGE_DOT = 13;

    public BaseScreen returnScreen;
    /** The screen that was current when this one was opened. */
    public BaseScreen previousScreen;
    public boolean awaitingReturn;
    /** A help page to open on (-1: none). */
    public int pendingScreenIndex = -1;
    /** A help page to turn to while the screen shows (0: none). */
    public int state;
    /** The help page; -1 while the screen is away and no opener asked for a page. */
    public int page = -1;
    public int tabIndex;
    public int gameIndex;
    public int scrollOffset;
    /** Set by an opener that asks for the rules of gameIndex. */
    public boolean showingGameHelp;
    /** How far the pointer moved since it went down; a drag that scrolled taps nothing. */
    public int dragDistance;
    public final ImageAsset[] images = new ImageAsset[IMAGE_NAMES.length];

    @Override
    public final void onTick(int kind) {
        resetIdleTimer();
        GameApplet applet = GS60_Android_Main.applet;
        if (kind == 1) {
            this.scrollOffset = 0;
            this.dragDistance = 0;
            // The set-up screen's rules button (17233) leaves its game type here; so does the
            // pause menu's (50010), which sets returnScreen to the game, where Back returns.
            if (applet.pendingMoveIndex >= 0) {
                this.gameIndex = applet.pendingMoveIndex;
                applet.pendingMoveIndex = -1;
                this.showingGameHelp = true;
                if (this.returnScreen == null) {
                    this.previousScreen = applet.gameSettings;
                }
            }
            // showHelp and the leaderboard's help button (70018) set the page before showScreen.
            if (this.page >= 0) {
                this.tabIndex = TAB_HELP;
            } else {
                this.page = 0;
            }
            this.loadImages();
        }
        // Menu music restarts only when another track (deckCount != 1) was playing.
        if (applet.deckCount != 1) {
            applet.soundPlayer.stopMusic();
            applet.deckCount = 1;
            applet.soundPlayer.playMusic("/menu_music");
        }
    }

    /** Key 1: the screen is left (showScreen); what the openers set is dropped. */
    @Override
    public final void onKeyDown(int key) {
        this.releaseImages();
        if (key == 1) {
            this.page = -1;
            this.previousScreen = null;
            this.returnScreen = null;
            this.awaitingReturn = false;
        }
    }

    @Override
    public final void onTouch(int id) {
        GameApplet applet = GS60_Android_Main.applet;
        if (id != 2 && this.dragDistance > applet.panelHeight / 4) {
            return;
        }
        if (id == ID_BACK || id == 2) {
            this.leave();
        } else if (id >= ID_TAB && id < ID_TAB + TABS) {
            if (this.tabIndex != id - ID_TAB) {
                applet.soundPlayer.playSound(applet.selectSound, 1);
                this.tabIndex = id - ID_TAB;
                this.scrollOffset = 0;
            }
        } else if (id >= ID_TOGGLE && id < ID_TOGGLE + SETTINGS) {
            this.toggle(id - ID_TOGGLE);
        } else if (id == ID_PRIVACY) {
            GS60_Android_Main.gs60_android_main.ShowConsentForm();
        } else if (id == ID_PREVIOUS || id == ID_NEXT) {
            applet.soundPlayer.playSound(applet.selectSound, 1);
            int step = id == ID_NEXT ? 1 : -1;
            if (this.tabIndex == TAB_HELP) {
                this.page = (this.page + HELP_PAGES + step) % HELP_PAGES;
            } else {
                this.gameIndex = (this.gameIndex + RULES + step) % RULES;
            }
            this.scrollOffset = 0;
        } else if (id == ID_SUPPORT) {
            GS60_Android_Main.gs60_android_main.HelpshiftShowConversation("", 0);
        } else if (id == ID_DELETE_ACCOUNT) {
            GS60_Android_Main.gs60_android_main.HelpshiftShowConversation("", REASON_DELETE_ACCOUNT);
        }
    }

    /** Pointer phases (0 down, 1 move, 2 up): a vertical drag scrolls the tab's content. */
    @Override
    public final void onBack(int phase) {
        GameApplet applet = GS60_Android_Main.applet;
        if (phase == 0) {
            this.dragDistance = 0;
        } else {
            int dy = applet.killSwitchId - applet.dirty2;
            this.scrollOffset -= dy;
            this.dragDistance += dy < 0 ? -dy : dy;
        }
    }

    /** Whether setting s (ID_TOGGLE order) is on. */
    public final boolean isOn(int s) {
        GameApplet applet = GS60_Android_Main.applet;
        switch (s) {
            case 0: return applet.soundPlayer.isEnabled();
            // Music on: the music plays and streamed sounds wait for it (InputHandler.throttled).
            case 1: return applet.soundPlayer.throttled;
            case 2: return applet.vibrationEnabled;
            case 3: return applet.leftHanded;
            default: return applet.fastAnimations;
        }
    }

    /**
     * Turns setting s over and saves it. Left-handed play moves the stock to the right end: the
     * games read it as leftHanded (TriPeaksVariant3) and introSeen (the others), so both follow it,
     * and a game in play is laid out again.
     */
    public final void toggle(int s) {
        GameApplet applet = GS60_Android_Main.applet;
        InputHandler sound = applet.soundPlayer;
        boolean on = !this.isOn(s);
        if (s == 0) {
            sound.setEnabled(on);
        } else if (s == 1) {
            sound.setThrottled(on);
            if (on) {
                applet.deckCount = 1;
                sound.playMusic("/menu_music");
            } else {
                sound.stopMusic();
            }
        } else if (s == 2) {
            applet.vibrationEnabled = on;
        } else if (s == 3) {
            applet.leftHanded = on;
            applet.introSeen = on;
            if (applet.currentGame != null) {
                applet.currentGame.resetLayout();
                applet.updateStacks(true, false);
            }
        } else {
            applet.fastAnimations = on;
        }
        sound.playSound(on ? applet.boostOnSound : applet.boostOffSound, 1);
        applet.saveGlobalState();
    }

    /** Where Back goes: the opener's screen, else returnScreen (null: home, in ConsumerCallback). */
    public final BaseScreen returnTarget() {
        if (this.previousScreen != null && this.previousScreen != this) {
            return this.previousScreen;
        }
        return this.returnScreen;
    }

    /**
     * Back: the exit interstitial, as on the leaderboard's and the sticker screen's way back, then
     * ConsumerCallback shows returnScreen. Ad free, or with no such ad point in the remote config
     * (showInterstitial then never answers), it returns at once.
     */
    public final void leave() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.soundPlayer.playSound(applet.backSound, 1);
        applet.startTransition(5, 300, 1);
        this.returnScreen = this.returnTarget();
        ConsumerCallback done = new ConsumerCallback(this);
        if (applet.adFree || applet.slotValue(7) == 1
                || GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint("popup_exit") == null) {
            done.accept(Boolean.FALSE);
        } else {
            applet.adManager.showInterstitial("popup_exit", done);
        }
    }

    /** What an opener set just after showScreen: a help page (pendingScreenIndex, state) or the rules. */
    public final void takeRequests() {
        if (this.pendingScreenIndex >= 0 || this.state != 0) {
            this.page = this.state != 0 ? this.state : this.pendingScreenIndex;
            this.pendingScreenIndex = -1;
            this.state = 0;
            this.tabIndex = TAB_HELP;
            this.scrollOffset = 0;
        }
        if (this.showingGameHelp) {
            this.showingGameHelp = false;
            this.tabIndex = TAB_RULES;
            this.scrollOffset = 0;
        }
        if (this.page < 0 || this.page >= HELP_PAGES) {
            this.page = 0;
        }
        if (this.gameIndex < 0 || this.gameIndex >= RULES) {
            this.gameIndex = 0;
        }
    }

    /**
     * The back button, the tabs, and below them the tab's content in a band that scrolls: the
     * settings' toggles (and the privacy options when the consent asks for them), or a page or
     * game marked in a row of dots with its previous and next buttons (the help tab adds the
     * support and delete-account controls, the rules tab the game's name).
     */
    @Override
    public final void onUpdate() {
        GameApplet applet = GS60_Android_Main.applet;
        this.takeRequests();
        applet.drawMenuBackground();
        int w = applet.screenHeight;
        int h = applet.screenHeight2;
        int unit = applet.panelHeight;
        int gap = applet.margin;
        applet.drawBackButton(ID_BACK, this.returnTarget() == null || this.returnTarget() == applet.actionState ? "Home" : "Back");
        // Back (input 2) acts as the back button.
        applet.dialogId = ID_BACK;

        int x = gap;
        int width = w - gap * 2;
        int tabY = gap * 2 + unit;
        int tabW = width / TABS;
        for (int t = 0; t < TABS; t++) {
            this.drawControl(IMAGE_TABS + t, t == this.tabIndex ? 1 : 0, x + t * tabW, tabY, tabW - gap / 2, unit, ID_TAB + t);
        }

        int top = tabY + unit + gap;
        int band = h - gap - top;
        applet.renderer.setScissor(0, top, w, band, 0);
        int y = top - this.scrollOffset;
        int step = unit + gap / 2;
        if (this.tabIndex == TAB_SETTINGS) {
            for (int s = 0; s < SETTINGS; s++) {
                this.drawControl(IMAGE_SETTINGS + s, this.isOn(s) ? 1 : 0, x, y, width, unit, ID_TOGGLE + s);
                y += step;
            }
            if (GS60_Android_Main.gs60_android_main.IsPrivacyOptionsRequired()) {
                this.drawControl(IMAGE_PRIVACY, 0, x, y, width, unit, ID_PRIVACY);
                y += step;
            }
        } else {
            boolean help = this.tabIndex == TAB_HELP;
            if (!help) {
                // The game types' names (as the home screen labels them); the general rules have none.
                String name = this.gameIndex < 16 ? applet.cardPlacer.getString(this.gameIndex + 6) : "";
                applet.drawText(x, y, width, unit * 2 / 3, name, 1);
                y += step;
            }
            int count = help ? HELP_PAGES : RULES;
            int shown = help ? this.page : this.gameIndex;
            int dot = unit / 3;
            if (dot * 2 * count > width) {
                dot = width / (count * 2);
            }
            int dotX = x + (width - dot * 2 * count) / 2 + dot / 2;
            for (int i = 0; i < count; i++) {
                this.drawControl(IMAGE_DOT, i == shown ? 1 : 0, dotX + i * dot * 2, y, dot, dot, 0);
            }
            y += dot + gap;
            int half = (width - gap / 2) / 2;
            this.drawControl(IMAGE_PREVIOUS, 0, x, y, half, unit, ID_PREVIOUS);
            this.drawControl(IMAGE_NEXT, 0, x + width - half, y, half, unit, ID_NEXT);
            y += step;
            if (help) {
                this.drawControl(IMAGE_SUPPORT, 0, x, y, width, unit, ID_SUPPORT);
                y += step;
                this.drawControl(IMAGE_DELETE_ACCOUNT, 0, x, y, width, unit, ID_DELETE_ACCOUNT);
                y += step;
            }
        }
        applet.renderer.disableScissor();

        // The content is laid out from its top; it scrolls as far as it reaches below the band.
        int maxScroll = y + this.scrollOffset - top - band;
        if (this.scrollOffset > maxScroll) {
            this.scrollOffset = maxScroll;
        }
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        this.checkCommercialBreak();
    }

    /**
     * Cell `cell` of image strip `image` drawn into (x, y, w, h), and the rectangle registered as
     * hit area id (0: none), cut to the scrolling band while it is set (flag 0x200).
     */
    public final void drawControl(int image, int cell, int x, int y, int w, int h, int id) {
        GameApplet applet = GS60_Android_Main.applet;
        if (id != 0) {
            applet.renderer.registerHitArea(x, y, w, h, id, 0x200);
        }
        ImageAsset img = this.images[image];
        if (img != null) {
            int cellW = img.width / CELLS[image];
            applet.drawRegion(img, x, y, w, h, cellW * cell, 0, cellW, img.height, 16777215);
        }
    }

    /** Also called by GameRenderer's reload pass. */
    public final void releaseImages() {
        for (int i = 0; i < this.images.length; i++) {
            if (this.images[i] != null) {
                this.images[i].releaseTiles();
            }
        }
    }

    public final void loadImages() {
        for (int i = 0; i < this.images.length; i++) {
            this.images[i] = GameApplet.reload(this.images[i], IMAGE_NAMES[i]);
        }
    }
}
