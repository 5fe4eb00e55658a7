/*
 * Shows the result screen after a round of play. Each onUpdate frame first lays out a leaderboard
 * board and a sticker panel for the current orientation. It then draws them through
 * drawLeaderboardPanel (which calls drawTeamPanel and drawFriendsPanel) and drawStickersPanel
 * (which calls drawStickers), followed by the pulsing New Game, Score and Double buttons, the
 * dimmed result overlay, popups and prompts. onTick with phase 1 records the finished round and
 * resets per-showing state; onKeyDown with phase 1 releases images and level-up animations;
 * onTouch turns the numeric ids registered by the draw calls into actions on the shared
 * GS60_Android_Main.applet. Timers hold uptime milliseconds and drive a staged intro, a 10-second
 * pulse cycle and a sticker reveal. Sizes are mostly thousandths of unitSize, and transforms use
 * 14-bit fixed point, where 16384 is 1.0.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import java.lang.reflect.Array;

// Post-game screen: leaderboard panel, sticker rewards and the New Game / Score buttons.
public final class TriPeaksGameState extends BaseScreen {
  /**
   * Set when a sticker retry is requested (ids 17505 and 1150 in onTouch). While set, the offline
   * spinner in drawStickers turns, the no-network icon is held at alpha 128 if the sticker panel
   * reports closed, and a second 1150 tap is ignored.
   */
  public boolean retryRequested;
  /**
   * Uptime at which the New Game and Score buttons began their 250 ms fade. 0 means no fade has
   * been stamped since the last showing, so onUpdate uses the target alpha directly. A hide is
   * stamped 100 ms in the future so the buttons linger before fading out.
   */
  public int buttonFadeStart;
  /**
   * Set when the sticker shop is opened from this screen. onKeyDown then keeps the sticker sprites
   * loaded instead of releasing them.
   */
  public boolean collectionOpened;
  /**
   * Uptime at which the repeating pulse of the See More, New Game and Score buttons began. It
   * stays 0 until drawTeamPanel sets it 6000 ms into the intro with loginState 2. Every pulse beat
   * is measured from it modulo 10000.
   */
  public int pulseStart;
  public ImageAsset frameStroke;
  /**
   * Whether the friends button pulsed on the previous frame. Comparing this with the current frame
   * starts the friends avatar animation once, on the first frame of the beat, rather than on every
   * frame of it.
   */
  public boolean friendsPulsing;
  public ImageAsset frameFill;
  /**
   * Whether the leaderboard (or guest invite) button pulsed on the previous frame. It is used in
   * the same way as friendsPulsing, to start the avatar animation once per beat.
   */
  public boolean leaderboardPulsing;
  public ImageAsset wallpaper;
  public boolean loggedIn;
  /**
   * When a won round finds this set, onTick clears it, plays the win sound and sets promptPending.
   * onUpdate then consumes promptPending once to advance the promo and show its alert.
   */
  public boolean promptQueued;
  /**
   * While set, onUpdate leaves for actionState as soon as no popup is open and the achievement
   * tracker is idle. It ends that frame without drawing this screen.
   */
  public boolean returnHome;
  public boolean repostRequested;
  public boolean promptPending;
  /**
   * Cleared on each showing. While it is false on a won round with bonusMultiplier 1, onUpdate
   * draws the Double button.
   */
  public boolean doubleClaimed;
  public int panelX;
  /**
   * Set on a won round to the lower of the weekly (0) and all-time (1) lookupLevel results for the
   * final score. The guest rank bar counts up from it toward 99.
   */
  public int rankPercent;
  public int panelY;
  /**
   * Uptime at which the sticker fly-ins began. It is 0 until drawStickers runs its first reveal
   * frame.
   */
  public int stickerAnimStart;
  public int panelWidth;
  /**
   * Raised on each showing so that the sticker panel's load order is built exactly once, on the
   * first frame that draws the grid.
   */
  public boolean stickersPending;
  public int panelHeight;
  /**
   * Index of the last fly-in sticker seen to land, so that each landing restarts the more-stickers
   * bounce only once. onTick resets it to 268435455 so that the first landed index differs from
   * it.
   */
  public int lastRevealed;
  /**
   * Panel x and width from the previous frame. A change in either raises the sticker panel's
   * hasFocus flag.
   */
  public int lastPanelX;
  /**
   * Milliseconds into the 300 ms bounce of the more-stickers button. A landing sets it to 0 and
   * each reveal frame adds applet.elapsed. At -1 (set on each showing), or at 300 or more, the
   * button does not bounce.
   */
  public int bounceTime;
  public int lastPanelWidth;
  /**
   * Screen width seen on the last frame. It is set to 0 on each showing, so the first frame relays
   * out actionState unless the width is also 0.
   */
  public int lastScreenWidth;
  /**
   * Width seen by the previous sticker-grid frame. A change away from a non-zero value jumps every
   * reveal timer to its end, so the grid is drawn settled at the new size.
   */
  public int lastStickerScreenWidth;
  /**
   * Base length for most layout sizes, which are expressed in thousandths of it. It is the panel
   * width in portrait and the panel height in landscape.
   */
  public int unitSize;
  public ImageAsset headerBanner;
  public ImageAsset leaderboardHeader;
  public ImageAsset achievementsHeader;
  public ImageAsset stickerBox1;
  public ImageAsset stickerBox2;
  /**
   * Recomputed on each frame. It is true only when stickersEnabled and won are both set; when
   * false, drawStickers shows its unavailable message.
   */
  public boolean stickersAvailable;
  public int stickersWidth;
  public int stickersHeight;
  public int stickersX;
  public int stickersY;
  public int boardX;
  public int boardY;
  public int boardWidth;
  public int boardHeight;
  /**
   * Horizontal margin between the board edge and the centered frame image. drawStickers reuses it
   * as the margin around its grid of boxes.
   */
  public int boardInset;
  public int newGameX;
  /**
   * Uptime of the current onUpdate frame. onTouch reads it so that overlay timing uses the same
   * clock value as the frame that was drawn.
   */
  public int now;
  public int newGameY;
  /**
   * Milliseconds advanced this frame. It is clamped to 200 and forced to 0 while a popup is open,
   * and it is passed to the gallery's drawPanel.
   */
  public int frameDelta;
  public int newGameWidth;
  /**
   * Uptime stamped by the first onPause while it is still 0, and reset whenever the clock reads
   * earlier than it. The spinner rotation, the checking dots and the icon blink are all timed from
   * it.
   */
  public int startTime;
  public int newGameHeight;
  public int lastFrameTime;
  public int scoreX;
  /**
   * Uptime at which the staged intro began; -1 means it has not started. Stages read it at offsets
   * of 1666, 3332 and 6000 ms.
   */
  public int animStart;
  public int scoreY;
  public boolean won;
  public int scoreWidth;
  /**
   * False until the first onPause. That first call resets the leaderboard's scroll and selection
   * and lets a level-up animation play; later calls backdate animStart instead.
   */
  public boolean initialized;
  public int scoreHeight;
  public ImageAsset stampAllTime;
  /**
   * False from each showing until onPause runs. The sticker reveal only advances while it is true.
   */
  public boolean active;
  public ImageAsset stampDaily;
  public boolean stickerOwned;
  public ImageAsset stampMonthly;
  /**
   * Whether the result overlay is open. With scoreShown it steps through opening (fade in), shown,
   * closing (scoreShown true, fade out) and closed.
   */
  public boolean endGameShown;
  public ImageAsset stampWeekly;
  /**
   * Set by a close tap once the overlay has been up for more than 250 ms. onUpdate then fades the
   * dim out and closes the overlay.
   */
  public boolean scoreShown;
  public ImageAsset leaderboardFrame;
  /**
   * Uptime at which the current overlay fade began. 0 asks onUpdate to stamp it on its next frame,
   * which restarts the fade timer.
   */
  public int scoreStart;
  public ImageAsset guestFrame;
  /**
   * Uptime at which the sticker reveal first finished; 0 until then. Badges and the sliding labels
   * wait for it.
   */
  public int stickersShownTime;
  public ImageAsset moreStickersButton;
  public boolean stickersEnabled;
  public ImageAsset noNetIcon;
  public ImageAsset loadingImage;
  public ImageAsset viewCollectionButton;
  /**
   * While true and active, drawStickers runs the timed fly-ins and the per-slot reveal. It clears
   * itself after the last slot's window, and onKeyDown with phase 1 also clears it.
   */
  public boolean revealing;
  /**
   * 0 or 1, taken from the 1097 and 1098 taps.
   */
  public int selectedTab;
  /**
   * Uptime at which the fly-ins finished and the per-slot reveal began. It stays 0 while fly-ins
   * are still running.
   */
  public int revealEndStart;
  /**
   * Number of slots whose reveal burst has played. Each slot plays it once, in slot order.
   */
  public int revealedCount;
  /**
   * Visibility of the two bottom buttons on the last frame. A change starts a fade.
   */
  public boolean buttonsVisible;
  /**
   * Four labels and four matching values rebuilt by onTick: time, moves, undos and win streak, in
   * that order.
   */
  public final String[] statLabels = new String[4];
  public final String[] statValues = new String[4];
  /**
   * 22 rows of 5 ints each, filled by onTick.
   */
  public final int[][] decorations;
  /**
   * When set, onUpdate draws an offline banner over the board. Id 1151 clears it.
   */
  public boolean offlineMode;

  /**
   * Creates the 22-by-5 decoration table, clears the stat strings and sets applet.launchMode to 2.
   * onTick later treats launchMode 3 as offline.
   */
  public TriPeaksGameState() {
    int[] dimensions = {22, 5};
    decorations = (int[][]) Array.newInstance(int.class, dimensions);
    statLabels[0] = null;
    statLabels[1] = null;
    statLabels[2] = null;
    statLabels[3] = null;
    statValues[0] = null;
    statValues[1] = null;
    statValues[2] = null;
    statValues[3] = null;
    GS60_Android_Main.applet.launchMode = 2;
    offlineMode = false;
  }

  /**
   * Logs a watch_ad click for the rewarded double popup. The applet is asked to show the rewarded
   * ad with the per-game coin amount only when the ad manager reports it would show that
   * placement; otherwise the click is only logged.
   */
  public static void onWatchAdClicked() {
    com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "button:clicked", "feature", "game");
    event.i("popup_type", "rewarded_PG_double");
    event.i("action", "watch_ad");
    event.c();
    if (GS60_Android_Main.applet.adManager.wouldShow("rewarded_PG_double")) {
      GameApplet applet = GS60_Android_Main.applet;
      applet.showRewardedAd(applet.coinWonPerGame, 4, "rewarded_PG_double");
    }
  }

  public static void drawStickerFlip(int stickerId, int type, int fromX, int fromY, int toX, int toY, int fromSize, int toSize, int elapsed, int duration) {
    int progress;
    int alpha;
    // From 200 ms on, the sticker moves: moveTime runs from 0 to duration and angle from 0 to
    // 4096. Once moveTime reaches duration, progress stays at 16384 and the sticker sits exactly
    // at its target. Example: duration 400 at elapsed 400 gives moveTime 200 and angle 2048.
    if (elapsed >= 200) {
      int moveTime = elapsed - 200;
      progress = 16384;
      if (moveTime < duration) {
        int angle = moveTime * 4096 / duration;
        progress = 16384 - GameApplet.sineFixed(angle + 4096);
      }
      alpha = 255;
    } else if (elapsed < 133) {
      alpha = elapsed * 255 / 133;
      progress = 0;
    } else {
      progress = 0;
      alpha = 255;
    }
    // Linear interpolation in 14-bit fixed point. fromX 100, toX 300 and progress 8192 give 100 +
    // (200 * 8192 >> 14) = 200. Size uses the same progress, so the sticker grows or shrinks as it
    // travels.
    int x = fromX + ((toX - fromX) * progress >> 14);
    int y = fromY + ((toY - fromY) * progress >> 14);
    int size = fromSize + ((toSize - fromSize) * progress >> 14);
    GameApplet applet = GS60_Android_Main.applet;
    // Renderer alpha is shared state, so it is set for this draw and put back to 255 afterwards.
    applet.renderer.alpha = alpha;
    applet.audioPlayer.loadSticker(type == 2, stickerId, false);
    BonusPanel stickers = GS60_Android_Main.applet.audioPlayer;
    int half = size / 2;
    // The vertical clip is the sticker's own extent, from y - half to y + half.
    stickers.drawSticker(stickerId, true, false, x, y, size, 0, y - half, y + half, 1, true);
    GS60_Android_Main.applet.renderer.alpha = 255;
  }

  @Override
  public final void onPause() {
    GS60_Android_Main.applet.achievementTracker.reset();
    // animStart -1 makes the intro wait until drawLeaderboardPanel starts it.
    if (this.startTime == 0) {
      this.startTime = (int) SystemClock.uptimeMillis();
      animStart = -1;
    }
    GameApplet applet = GS60_Android_Main.applet;
    int rewards = applet.rewardCount;
    // With rewards pending, the reward timer restarts from 0 in state 1.
    if (rewards > 0) {
      applet.rewardTimer = 0;
      applet.rewardState = 1;
    }
    active = true;
    int animateLevelUp;
    // The first call clears every scroll, selection and drag field of the leaderboard. The
    // level-up animation plays only when levels were gained.
    if (!initialized) {
      initialized = true;
      animStart = -1;
      pulseStart = 0;
      GameState leaderboard = applet.boardState;
      leaderboard.scrollOffset = 0;
      leaderboard.lastTapTime = 0;
      leaderboard.selectedRow = -1;
      leaderboard.hoverRow = -1;
      leaderboard.pressedRow = -1;
      leaderboard.dragStartX = -1;
      leaderboard.dragStartY = -1;
      leaderboard.isDragging = false;
      leaderboard.scrolling = false;
      leaderboard.flinging = false;
      if (applet.levelUpCount > 0) {
        animateLevelUp = 1;
      } else {
        animateLevelUp = 0;
      }
    } else {
      // Later calls backdate the intro by 5000 ms. The stages at 1666 and 3332 ms are then already
      // past, and the 6000 ms pulse start comes one second later, so returning to this screen
      // skips the intro.
      animStart = (int) SystemClock.uptimeMillis() - 5000;
      animateLevelUp = 0;
    }
    // Leaderboard avatar animations are reloaded, and both avatars are set to idle before any
    // intro stage replays them.
    GS60_Android_Main.applet.boardState.loadLeaderboardAnimations();
    GS60_Android_Main.applet.animations.setAnimationByName(GS60_Android_Main.applet.boardState.currentLayer, "idle");
    GS60_Android_Main.applet.animations.setAnimationByName(GS60_Android_Main.applet.boardState.friendsAnim, "idle");
    GameApplet current = GS60_Android_Main.applet;
    if (current.levelUpCount > 0) {
      AnimationState display = current.levelUpDisplay;
      // Sheet slot 18 and its three instances are built only when no instance with a loaded sheet
      // exists. onKeyDown frees them and unloads slot 18.
      if (display == null || display.sheetSlot <= 0) {
        GS60_Android_Main.applet.animations.loadSheet(18, "/level_up.anm");
        GS60_Android_Main.applet.levelUpDisplay = GS60_Android_Main.applet.animations.createInstance("level_up");
        GS60_Android_Main.applet.levelUpGlow = GS60_Android_Main.applet.animations.createInstance("level_up");
        GS60_Android_Main.applet.levelUpBanner = GS60_Android_Main.applet.animations.createInstance("level_up");
        GS60_Android_Main.applet.animations.setAnimationByName(GS60_Android_Main.applet.levelUpDisplay, "level_up_display");
        GS60_Android_Main.applet.animations.setAnimationByName(GS60_Android_Main.applet.levelUpGlow, "level_up_glow");
        GS60_Android_Main.applet.animations.setAnimationByName(GS60_Android_Main.applet.levelUpBanner, "level_up_banner");
        if (animateLevelUp == 0) {
          // Skip straight to the end of the level-up animation
          GS60_Android_Main.applet.animations.updateInstance(GS60_Android_Main.applet.levelUpDisplay, 999999);
          GS60_Android_Main.applet.animations.updateInstance(GS60_Android_Main.applet.levelUpGlow, 999999);
          GS60_Android_Main.applet.animations.updateInstance(GS60_Android_Main.applet.levelUpBanner, 999999);
        }
      }
    }
  }

  @Override
  public final void onKeyDown(int phase) {
    if (phase == 1) {
      revealing = false;
      if (!collectionOpened) {
        GS60_Android_Main.applet.audioPlayer.releaseSprites();
      }
      releaseImages();
      GameApplet applet = GS60_Android_Main.applet;
      AnimationState display = applet.levelUpDisplay;
      if (display != null) {
        AnimationPlayer.releaseEffects(display);
        AnimationPlayer.releaseEffects(GS60_Android_Main.applet.levelUpGlow);
        AnimationPlayer.releaseEffects(GS60_Android_Main.applet.levelUpBanner);
        GameApplet current = GS60_Android_Main.applet;
        current.levelUpDisplay = null;
        current.levelUpGlow = null;
        current.levelUpBanner = null;
        // The levels gained have been shown.
        current.levelUpCount = 0;
        current.animations.unloadSheets(18);
      }
    }
  }

  @Override
  public final void onKeyUp(int phase) {
    if (phase == 2) {
      int lastButton = GS60_Android_Main.applet.lastButton;
    }
  }

  @Override
  public final void onTouch(int button) {
    // Id 2 stands for the last registered button. onUpdate sets lastButton to 17501 on each frame,
    // so 2 normally acts as Home.
    if (button == 2) {
      button = GS60_Android_Main.applet.lastButton;
    }
    // While the achievement tracker is active it takes every tap, even ones matching this screen's
    // buttons.
    if (GS60_Android_Main.applet.achievementTracker.isActive()) {
      if (GS60_Android_Main.applet.achievementTracker.isActive()) {
        GS60_Android_Main.applet.achievementTracker.handleEvent(button);
      }
      return;
    }
    int index = 0;
    // New Game stops the music and sets deckCount to 0, so the next music switch plays again. It
    // then opens the deal screen in mode 25.
    if (button == 17500) {
      GS60_Android_Main.applet.soundPlayer.stopMusic();
      GameApplet applet = GS60_Android_Main.applet;
      applet.deckCount = 0;
      applet.soundPlayer.playSound(applet.newGameSound, 1);
      GameApplet current = GS60_Android_Main.applet;
      PreGameScreen dealScreen = current.gameSettings;
      dealScreen.mode = 25;
      current.showScreen(dealScreen);
    } else if (button == 17502) {
      if (!endGameShown) {
        endGameShown = true;
        scoreShown = false;
        this.scoreStart = 0;
        GS60_Android_Main.applet.scoreOverlay.startTime = this.now - 2400;
      }
    } else if (button == 140003 || button == 17129 && endGameShown && GS60_Android_Main.applet.cloudSave.state == 0) {
      // The overlay (drawResultScreen) registers its close, backdrop and X, as 17129 and its
      // stats button as 17133.
      if (!scoreShown) {
        int now = this.now;
        int scoreStart = this.scoreStart;
        if (scoreStart != 0 && now - scoreStart > 250) {
          scoreShown = true;
          this.scoreStart = 0;
        }
      }
    } else if (button == 140005 || button == 17133 && GS60_Android_Main.applet.cloudSave.state == 0) {
      GS60_Android_Main.applet.cloudSave.enterPhase(5);
    } else if (button != 17501 && (button != 2 || GS60_Android_Main.applet.cloudSave.state != 0)) {
      // 17128, 53004, 1099 and 53005 go to the popup handler whether or not a popup is open, with
      // 1099 forwarded as 53004.
      if (button != 17128 && button != 53004 && button != 1099 && button != 53005) {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet.cloudSave.state == 0) {
          // 17503 and 55003–55005 skip down to opening the sticker shop.
          if (button != 17503 && button != 55003 && button != 55004 && button != 55005) {
            // 17508 is the more-stickers button and 17509–17512 are the grid slots registered by
            // drawStickers. Each opens the gallery (closing3) scrolled to the top with focus.
            if (button >= 17508 && button <= 17512) {
              BonusPanel stickers = applet.audioPlayer;
              stickers.closing3 = true;
              stickers.animStartTime2 = (int) SystemClock.uptimeMillis();
              BonusPanel gallery = GS60_Android_Main.applet.audioPlayer;
              gallery.scrollY = 0;
              gallery.scrollRate = 0;
              gallery.hasFocus = true;
              return;
            }
            // 17504 starts the gallery's second closing animation once. A repeat tap while
            // closing2 is set does nothing.
            if (button == 17504) {
              BonusPanel stickers = applet.audioPlayer;
              if (!stickers.closing2) {
                stickers.animStartTime2 = (int) SystemClock.uptimeMillis();
                GS60_Android_Main.applet.audioPlayer.closing2 = true;
              }
              return;
            }
            // Ids 55201–60000 select sticker id button - 55201. The linear scan over listSizes[2]
            // sets stickerOwned.
            if (button >= 55201 && button <= 60000) {
              applet.audioPlayer.animStartTime = (int) SystemClock.uptimeMillis();
              GS60_Android_Main.applet.audioPlayer.focusIndex = button - 55201;
              stickerOwned = false;
              BonusPanel stickers;
              while (true) {
                stickers = GS60_Android_Main.applet.audioPlayer;
                if (index >= stickers.listSizes[2]) {
                  break;
                }
                if (stickers.lastQueue[index] == stickers.focusIndex) {
                  stickerOwned = true;
                  break;
                }
                index++;
              }
              // The selected sticker's bit is then cleared in collectedBits. Sticker 70 lives in
              // word 70 / 32 = 2 at bit 70 % 32 = 6, so that word is ANDed with ~(1 << 6).
              int selected = stickers.focusIndex;
              int word = selected / 32;
              int[] newFlags = stickers.collectedBits;
              int flags = newFlags[word];
              newFlags[word] = ~(1 << selected % 32) & flags;
              return;
            }
            // 55010–55012 flip sectionExpanded entries 0–2.
            if (button >= 55010 && button <= 55012) {
              applet.audioPlayer.sectionExpanded[button - 55010] ^= true;
              return;
            }
            // 17505, the hit area around the offline spinner, requests a sticker retry by putting
            // the panel in mode 2 from sticker 0.
            if (button == 17505) {
              retryRequested = true;
              BonusPanel stickers = applet.audioPlayer;
              stickers.mode = 2;
              stickers.lastSticker = 0;
              return;
            }
            // Everything below needs no sticker detail open (focusIndex < 0). Otherwise the id
            // goes to the panel's own onTouch.
            BonusPanel stickers = applet.audioPlayer;
            if (stickers.focusIndex < 0) {
              // 1091 opens the leaderboard screen only with a network and with dailyDirty set on
              // the board. In every other case the no-data alert shows.
              if (button == 1091) {
                if (NetConnector.getNetworkType() != 0) {
                  GameApplet current = GS60_Android_Main.applet;
                  GameState leaderboard = current.boardState;
                  if (leaderboard.dailyDirty) {
                    leaderboard.owner = current.currentScreen2;
                    current.startTransition(4, 300, 0);
                    GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.boardState);
                    // deckCount 1 marks menu music as playing, so the music restarts only when
                    // something else is playing.
                    if (GS60_Android_Main.applet.deckCount == 1) {
                      return;
                    }
                    GS60_Android_Main.applet.soundPlayer.stopMusic();
                    GS60_Android_Main.applet.deckCount = 1;
                    GS60_Android_Main.applet.soundPlayer.playMusic("/menu_music");
                    return;
                  }
                }
                HomeScreen.showNoDataAlert();
                return;
              }
              // 1097 and 1098 pick tab 0 or 1. 1098 must first pass the same build and autoExit
              // check as the view modes.
              if (button != 1097 && button != 1098) {
                // 70012, the invite button registered while logged in, needs a network.
                if (button == 70012) {
                  if (NetConnector.getNetworkType() == 0) {
                    HomeScreen.showNoDataAlert();
                    return;
                  }
                  GS60_Android_Main.applet.cardDeck.invite();
                  return;
                }
                // 70011 and 90000–90002, the guest panel's hotspots, open the login popup (phase
                // 10, source 2) when a network is present.
                if (button != 70011 && button != 90000 && button != 90001 && button != 90002) {
                  // 70004–70006 open view modes 0–2. 70007 and 70008 open mode 1 with row 0 or 1.
                  // Every mode is blocked while leaderboard.buildCode exceeds the fixed
                  // constant or autoExit is set.
                  if (button != 70004 && button != 70005 && button != 70006 && button != 70007 && button != 70008) {
                    // A 70120 tap within 2600 ms of lastTapTime only moves lastTapTime back by
                    // 2600. For example, a tap 1000 ms after it pushes it 3600 ms into the past,
                    // so the next tap passes. A passing tap sets transitionState 2 and returns the
                    // avatars and rows to idle.
                    if (button == 70120) {
                      int time = (int) SystemClock.uptimeMillis();
                      GameApplet current = GS60_Android_Main.applet;
                      GameState leaderboard = current.boardState;
                      int animTime = leaderboard.lastTapTime;
                      if (time - animTime < 2600) {
                        leaderboard.lastTapTime = animTime - 2600;
                        return;
                      }
                      current.transitionState = 2;
                      current.animations.setAnimationByName(leaderboard.currentLayer, "idle");
                      GS60_Android_Main.applet.animations.setAnimationByName(GS60_Android_Main.applet.boardState.friendsAnim, "idle");
                      GameState board = GS60_Android_Main.applet.boardState;
                      board.selectedRow = -1;
                      board.hoverRow = -1;
                      board.pressedRow = -1;
                      return;
                    }
                    // 1150 retries sticker loading unless a login is in progress (loginState 1),
                    // the panel is idle in mode 0, or a retry is already requested.
                    if (button == 1150) {
                      if (applet.loginState != 1 && stickers.mode != 0 && !retryRequested) {
                        retryRequested = true;
                        stickers.mode = 2;
                        stickers.lastSticker = 0;
                      }
                      return;
                    }
                    if (button == 1151) {
                      offlineMode = false;
                      return;
                    }
                    if (button == 17507) {
                      SystemClock.uptimeMillis();
                      return;
                    }
                    if (button == 140002) {
                      onWatchAdClicked();
                    }
                    return;
                  }
                  // The mode is button - 70004: the team panel's 70004 gives 0, the leaderboard's
                  // 70005 gives 1 and the friends panel's 70006 gives 2. The weekly (70007) and
                  // all-time (70008) boxes use mode 1 with row 0 or 1.
                  GameState leaderboard = applet.boardState;
                  if (leaderboard.buildCode <= 73793792 && !leaderboard.autoExit) {
                    leaderboard.expanded = false;
                    applet.startTransition(4, 300, 0);
                    int mode;
                    if (button != 70007 && button != 70008) {
                      mode = button - 70004 + 0;
                      GS60_Android_Main.applet.boardState.row = 0;
                    } else {
                      GS60_Android_Main.applet.boardState.row = button == 70007 ? 0 : 1;
                      mode = 1;
                    }
                    // Mode 0 selects row 1, column 0 and the index that findStateIndex(1, false)
                    // returns.
                    if (mode == 0) {
                      GameState board = GS60_Android_Main.applet.boardState;
                      board.row = 1;
                      board.column = 0;
                      board.selectedIndex = board.findStateIndex(1, false);
                      GS60_FacebookConnectMgr.isLoggedIn();
                    } else if (mode == 1) {
                      if (!GS60_FacebookConnectMgr.isLoggedIn()) {
                        if (NetConnector.getNetworkType() == 0) {
                          HomeScreen.showNoDataAlert();
                        } else {
                          GS60_Android_Main.applet.cloudSave.enterPhase(10);
                          GS60_Android_Main.applet.cloudSave.loginSource = 2;
                        }
                        return;
                      }
                      // lastFullTime is set 180 seconds back before the full leaderboard is
                      // requested.
                      GS60_Android_Main.applet.boardState.lastFullTime = (int) (System.currentTimeMillis() / 1000L) - 180;
                      GS60_Android_Main.applet.boardState.requestFullLeaderboard();
                      GameApplet current = GS60_Android_Main.applet;
                      GameState board = current.boardState;
                      int gameType = current.gameType;
                      board.column = gameType;
                      // The selection starts at the player's best-score entry for this row and
                      // game type, or at 0 when that entry is 0 or negative.
                      short best = board.bestScores3[board.row][gameType];
                      board.selectedIndex = best <= 0 ? 0 : (int) best;
                    } else if (mode == 2) {
                      GameApplet current = GS60_Android_Main.applet;
                      GameState board = current.boardState;
                      int gameType = current.gameType;
                      board.row = 0;
                      board.column = gameType;
                      int rank = board.friendIndices[0][gameType];
                      board.selectedIndex = rank <= 0 ? 0 : rank;
                    }
                    // Every mode then points the board back at the current screen, switches its
                    // state, and clears its counters and drag offsets before another screen opens.
                    GameApplet current = GS60_Android_Main.applet;
                    GameState board = current.boardState;
                    board.owner = current.currentScreen2;
                    board.setCurrentState(mode, true);
                    GameApplet target = GS60_Android_Main.applet;
                    GameState refreshed = target.boardState;
                    refreshed.cardChanged = true;
                    refreshed.attemptRank = 0;
                    refreshed.bonusCount = 0;
                    int[] offsets = refreshed.dragOffsets;
                    offsets[1] = 0;
                    offsets[0] = 0;
                    if (mode == 0) {
                      BankrollState menuScreen = target.menuScreen;
                      menuScreen.previousState = this;
                      menuScreen.mode = 0;
                      // The team view is the team screen (the play screen's fields above are read
                      // nowhere), which returns here; a player with no team gets its pick mode, as
                      // from the leaderboard's Teams tab.
                      MenuScreen teams = target.achievementManager;
                      teams.backTarget = this;
                      teams.softKeyMode = 0;
                      teams.pickIfTeamless(this);
                      target.showScreen(teams);
                    } else {
                      // Modes 1 and 2 open helpScreen in that mode, with this screen as its return
                      // target.
                      GameScreen gameScreen = target.helpScreen;
                      gameScreen.mode = mode;
                      gameScreen.previousState = this;
                      target.showScreen(gameScreen);
                    }
                    if (GS60_Android_Main.applet.deckCount == 1) {
                      return;
                    }
                    GS60_Android_Main.applet.soundPlayer.stopMusic();
                    GS60_Android_Main.applet.deckCount = 1;
                    GS60_Android_Main.applet.soundPlayer.playMusic("/menu_music");
                    return;
                  }
                  // When the build or autoExit check blocks the tap, the update-required notice
                  // shows instead.
                  applet.showUpdateRequired();
                  return;
                }
                if (NetConnector.getNetworkType() == 0) {
                  HomeScreen.showNoDataAlert();
                  return;
                }
                GS60_Android_Main.applet.cloudSave.enterPhase(10);
                GS60_Android_Main.applet.cloudSave.loginSource = 2;
                return;
              }
              if (button == 1098) {
                GameState leaderboard = applet.boardState;
                if (leaderboard.buildCode > 73793792 || leaderboard.autoExit) {
                  applet.showUpdateRequired();
                  return;
                }
              }
              selectedTab = button - 1097;
              return;
            }
            stickers.onTouch(button);
            return;
          }
          applet.startTransition(4, 300, 0);
          GameApplet current = GS60_Android_Main.applet;
          BonusPanel stickers = current.audioPlayer;
          stickers.overlay = this;
          if (button != 55004 && button != 55005) {
            stickers.currentDay = current.gameType;
          } else {
            stickers.currentDay = 5;
          }
          current.openStickerShop();
          collectionOpened = true;
          GS60_Android_Main.applet.invalidate();
          return;
        }
      }
      GS60_Android_Main.applet.cloudSave.handleCommand(button == 1099 ? 53004 : button);
    } else {
      // Home plays the back sound, starts a 300 ms transition and shows actionState.
      GameApplet applet = GS60_Android_Main.applet;
      applet.soundPlayer.playSound(applet.backSound, 1);
      GS60_Android_Main.applet.startTransition(4, 300, 0);
      GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.actionState);
    }
  }

  @Override
  public final void onUpdate() {
    // If the clock reads earlier than startTime, the intro and startTime restart from now.
    if ((int) SystemClock.uptimeMillis() - this.startTime < 0) {
      this.startTime = (int) SystemClock.uptimeMillis();
      animStart = -1;
    }
    if (returnHome) {
      GameApplet applet = GS60_Android_Main.applet;
      if (applet.cloudSave.state == 0 && !applet.achievementTracker.isActive()) {
        returnHome = false;
        GS60_Android_Main.applet.startTransition(4, 300, 0);
        GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.actionState);
        GS60_Android_Main.applet.endFrame();
        return;
      }
    }
    int time = (int) SystemClock.uptimeMillis();
    this.now = time;
    int delta = time - lastFrameTime;
    frameDelta = delta;
    lastFrameTime = time;
    // A frame gap below 0 or above 200 ms counts as 200, so a 350 ms stall advances animations by
    // only 200. While a popup is open the delta is 0, which holds the gallery animation still.
    if (delta < 0 || delta > 200) {
      frameDelta = 200;
    }
    GameApplet applet = GS60_Android_Main.applet;
    if (applet.cloudSave.state != 0) {
      frameDelta = 0;
    }
    applet.beginFrame();
    // The returned draw mode is kept so it can be restored at the end of the frame.
    int drawMode = GS60_Android_Main.applet.setDrawMode(15, false);
    GameApplet background = GS60_Android_Main.applet;
    // Home is registered as the last button on each frame, just before its button is drawn.
    background.lastButton = 17501;
    background.drawBackground(true, background.levelUpCount > 0);
    GS60_Android_Main.applet.drawBackButton(17501, "Home");
    // A change in screen width relays out actionState before this frame uses the new size.
    int previousWidth = lastScreenWidth;
    if (previousWidth != GS60_Android_Main.applet.screenWidth) {
      GS60_Android_Main.applet.actionState.updateLayout(true);
    }
    GameApplet screen = GS60_Android_Main.applet;
    int width = screen.screenWidth;
    lastScreenWidth = width;
    stickersAvailable = false;
    int height = screen.screenHeight2;
    boolean bannerVisible = screen.adManager.canShow;
    int bottom = 0 + height;
    if (stickersEnabled && won) {
      stickersAvailable = true;
    }
    int topInset = screen.topInset;
    int bottomInset = screen.bottomInset;
    int top = gi.b(bottomInset, 8, 96, topInset + bottomInset);
    int available = bottom - top;
    // ratio is the long side over the short side in 14-bit fixed point; 2340x1080 gives 2340 *
    // 16384 / 1080 = 35498, about 2.17. In landscape with a ratio below 27852 (1.7), only 95% of
    // the available height is used.
    int ratio = height > width ? (height << 14) / width : (width << 14) / height;
    int maxHeightPercent = 95;
    int usable = available * (ratio < 27852 && width > height ? 95 : 100) / 100;
    if (width < height) {
      int panelW = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 80 : 94) * width / 100;
      panelWidth = panelW;
      // In portrait the panel is 1.578 times as tall as it is wide. When that exceeds 86% (ratio
      // up to 22937, 1.4) or otherwise 95% of the usable height, the height is capped and the
      // width scaled by the same factor. Example: width 1080 at ratio 35498 gives 94%, so 1015
      // wide and 1601 tall.
      int panelH = panelW * 1578 / 1000;
      panelHeight = panelH;
      int maxHeight = usable * ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 86 : maxHeightPercent) / 100;
      if (panelH > maxHeight) {
        panelWidth = panelW * maxHeight / panelH;
        panelHeight = maxHeight;
      }
      // In portrait the unit is the panel width. The stickers sit near the top (0.415 units tall,
      // 0.028 down) and the board below them (0.854 tall, 0.504 down).
      int unit = panelWidth;
      int x = (width - unit) / 2;
      panelX = x;
      int y = (top + bottom - panelHeight) / 2;
      panelY = y;
      unitSize = unit;
      this.boardWidth = unit;
      int boardH = unit * 854 / 1000;
      boardHeight = boardH;
      boardX = x;
      int boardTop = androidx.concurrent.futures.a_2.a(unit, 504, 1000, y);
      this.boardY = boardTop;
      stickersWidth = unit;
      stickersHeight = unit * 415 / 1000;
      stickersX = x;
      stickersY = androidx.concurrent.futures.a_2.a(unit, 28, 1000, y);
      // New Game takes the right side and Score the left, both 0.164 units tall with a 0.077
      // margin. If less than 0.105 units would remain below them, both are centered between the
      // board and the screen bottom.
      int buttonW = this.newGameWidth = unit * 520 / 1000;
      int buttonH = unit * 164 / 1000;
      this.newGameHeight = buttonH;
      int margin = unit * 77 / 1000;
      this.newGameX = x + unit - buttonW - margin;
      if (bottom - (this.newGameY = androidx.concurrent.futures.a_2.a(unit, 55, 1000, boardTop + boardH)) - buttonH < unit * 105 / 1000) {
        this.newGameY = (bottom + boardTop + boardH - buttonH) / 2;
      }
      scoreWidth = unit * 309 / 1000;
      scoreHeight = buttonH;
      this.scoreX = margin + x;
      this.scoreY = this.newGameY;
    } else {
      int panelW = width * 97 / 100;
      panelWidth = panelW;
      int panelH = (panelHeight = panelW * 1000 / 2120) * 1169 / 1000;
      int wide;
      if (panelH > usable) {
        int reduced = usable * 90 / 100;
        panelHeight = reduced;
        panelX = (width - (panelWidth = reduced * 1995 / 1000)) / 2;
        panelY = android.support.v4.media.q_2.d(usable, reduced, 2, top);
        wide = 0;
      } else {
        panelX = (width - panelW) / 2;
        panelY = android.support.v4.media.q_2.d(usable, panelH, 3, top);
        wide = 1;
      }
      // Here the unit is the panel height, and the board is 1.166 units wide and one unit tall at
      // the left.
      int unit = panelHeight;
      unitSize = unit;
      int boardW = unit * 1166 / 1000;
      this.boardWidth = boardW;
      boardHeight = unit;
      int x = panelX;
      boardX = x;
      int boardTop = androidx.concurrent.futures.a_2.a(unit, 26, 1000, panelY);
      this.boardY = boardTop;
      // In the wide layout the stickers fill the right side (0.922 units wide, full height). Both
      // buttons sit under the panel, 0.534 units either side of its center.
      if (wide != 0) {
        stickersWidth = unit * 922 / 1000;
        stickersHeight = unit;
        stickersX = androidx.concurrent.futures.a_2.a(unit, 32, 1000, boardW + x);
        stickersY = boardTop;
        int buttonW = this.newGameWidth = unit * 609 / 1000;
        int buttonH = unit * 169 / 1000;
        this.newGameHeight = buttonH;
        int center = panelWidth / 2 + x;
        int offset = unit * 534 / 1000;
        this.newGameX = offset + center - buttonW;
        int gap = unit * 63 / 1000;
        if (bottom - (this.newGameY = boardTop + unit + gap) - buttonH < gap) {
          this.newGameY = (bottom + boardTop + unit - buttonH) / 2;
        }
        scoreWidth = unit * 370 / 1000;
        scoreHeight = buttonH;
        this.scoreX = center - offset;
        this.scoreY = this.newGameY;
      } else {
        // In the compact layout a smaller sticker panel (0.788 by 0.838 units) sits beside the
        // board. Both buttons go under it, Score at its left edge and New Game flush with its
        // right edge.
        int stickersW = stickersWidth = unit * 788 / 1000;
        int stickersH = unit * 838 / 1000;
        stickersHeight = stickersH;
        int stickersLeft = androidx.concurrent.futures.a_2.a(unit, 41, 1000, x + boardW);
        stickersX = stickersLeft;
        stickersY = boardTop;
        int buttonW = this.newGameWidth = unit * 482 / 1000;
        int buttonH = unit * 151 / 1000;
        this.newGameHeight = buttonH;
        this.newGameX = stickersW + stickersLeft - buttonW;
        int gap = unit * 15 / 1000;
        if (bottom - (this.newGameY = boardTop + stickersH + gap) - buttonH < gap) {
          this.newGameY = (bottom + boardTop + stickersH - buttonH) / 2;
        }
        scoreWidth = unit * 294 / 1000;
        scoreHeight = buttonH;
        this.scoreX = stickersLeft;
        this.scoreY = this.newGameY;
      }
    }
    int oldX = lastPanelX;
    int newX = panelX;
    // When the panel moves or resizes, the sticker panel's hasFocus flag is raised, as the gallery
    // does when it opens.
    if (oldX != newX || lastPanelWidth != panelWidth) {
      screen.audioPlayer.hasFocus = true;
    }
    lastPanelX = newX;
    lastPanelWidth = panelWidth;
    // The stroke must be loaded first because its width sets frameScale. A unit of 1000 and a
    // 128-wide stroke give (207 << 14) / 128 = 26496, about 1.62.
    ImageAsset stroke = frameStroke;
    if (stroke == null || !stroke.loaded) {
      if (stroke == null) {
        frameStroke = new ImageAsset();
      }
      frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
    }
    int frameScale = (unitSize * 207 / 1000 << 14) / frameStroke.width;
    drawLeaderboardPanel(frameScale);
    drawStickersPanel(frameScale);
    // The offline banner is 80% of the board width and half as tall as it is wide. It is centered
    // on the board and drawn by the popup handler in panelMode 2.
    if (offlineMode) {
      int boardW = this.boardWidth;
      int bannerW = boardW * 80 / 100;
      int bannerH = bannerW * 50 / 100;
      int bannerX = android.support.v4.media.q_2.d(boardW, bannerW, 2, boardX);
      int boardTop = this.boardY;
      int bannerY = android.support.v4.media.q_2.d(boardHeight, bannerH, 2, boardTop);
      InputHandler2 popups = GS60_Android_Main.applet.cloudSave;
      popups.panelMode = 2;
      popups.drawLeaderboard(bannerX, bannerY, bannerW, bannerH);
    }
    GameApplet current = GS60_Android_Main.applet;
    InputHandler2 popups = current.cloudSave;
    boolean visible;
    // The buttons show only when no popup is open (or one is closing) and the overlay is closed or
    // already dismissed. The gallery must also be shut, unless it is in its second closing
    // animation.
    if ((popups.state == 0 || popups.closing) && (!endGameShown || scoreShown)) {
      BonusPanel stickers = current.audioPlayer;
      if (!stickers.closing3 || stickers.closing2) {
        visible = true;
      } else {
        visible = false;
      }
    } else {
      visible = false;
    }
    int alpha;
    // alpha starts at the value opposite the target, so a fade runs from it; targetAlpha is the
    // value the buttons settle at.
    if (visible) {
      alpha = 0;
    } else {
      alpha = 255;
    }
    int targetAlpha = visible ? 255 : 0;
    // A change in visibility stamps the fade start. A hide is stamped 100 ms ahead, so the buttons
    // stay fully drawn for 100 ms before they fade.
    if (visible != buttonsVisible) {
      int now = this.now;
      buttonFadeStart = !visible ? now + 100 : now;
    }
    int fadeStart = buttonFadeStart;
    // Within 0–250 ms of the stamp, alpha follows ease over 250 ms, stepping forward for a show
    // and backward for a hide; fadeTime 100 on a hide uses step 150. After 250 ms it settles at
    // the target. A stamp more than 100 ms in the future means the clock moved back, so the fade
    // restarts.
    if (fadeStart != 0) {
      int now = this.now;
      int fadeTime = now - fadeStart;
      if (fadeTime < -100) {
        buttonFadeStart = now;
        fadeTime = 0;
      }
      if (fadeTime > 0) {
        if (fadeTime <= 250) {
          int step = !visible ? 250 - fadeTime : fadeTime;
          alpha = GameApplet.ease(step, 250, true) * 255 >> 14;
        } else {
          alpha = targetAlpha;
        }
      }
    } else {
      alpha = targetAlpha;
    }
    buttonsVisible = visible;
    if (alpha > 0) {
      GS60_Android_Main.applet.renderer.alpha = alpha;
      int pulseTime;
      // The pulse repeats every 10000 ms in beats of 600 ms (loggedIn) or 700 ms. With n = 5
      // beats, or 4 otherwise, the pulse order is: team See More on 0 and n, leaderboard on 1 and
      // n+1, friends on 2 and n+2, New Game on n-2 and 2n-2, Score on n-1 and 2n-1. Logged in,
      // that gives beats 0 to 9 over 6000 ms, then rest.
      if (pulseStart == 0) {
        pulseTime = 0;
      } else {
        pulseTime = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
      }
      int newGameScale;
      if (pulseTime > 0) {
        boolean loggedIn = this.loggedIn;
        int beat = pulseTime / (loggedIn ? 600 : 700);
        int beats;
        if (loggedIn) {
          beats = 5;
        } else {
          beats = 4;
        }
        beats -= 2;
        if (beat == beats || beat == (loggedIn ? 5 : 4) * 2 - 2) {
          int beatTime = pulseTime % (loggedIn ? 600 : 700);
          int beatLength = loggedIn ? 600 : 700;
          // Each beat passes its time, its length and 1638 (a tenth of 16384) to scaledSine.
          newGameScale = GameApplet.scaledSine(beatTime, beatLength, 1638);
        } else {
          newGameScale = 16384;
        }
      } else {
        newGameScale = 16384;
      }
      // Each button is scaled about its own center in 14-bit fixed point, and the matrix is popped
      // right after, so the pulse affects only that button.
      GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
      Renderer renderer = GS60_Android_Main.applet.renderer;
      int newGameLeft = this.newGameX;
      int newGameCenterX = this.newGameWidth / 2 + newGameLeft << 14;
      int newGameTop = this.newGameY;
      renderer.transformAround(newGameScale, newGameScale, newGameCenterX, this.newGameHeight / 2 + newGameTop << 14, 0);
      GameApplet newGameApplet = GS60_Android_Main.applet;
      int newGameButtonX = this.newGameX;
      int newGameButtonY = this.newGameY;
      int newGameButtonWidth = this.newGameWidth;
      int newGameButtonHeight = this.newGameHeight;
      int newGameLabelWidth = newGameButtonWidth * 90 / 100;
      int newGameScreenWidth = newGameApplet.screenWidth;
      newGameApplet.drawButton("New Game", 17500, 50, newGameButtonX, newGameButtonY, newGameButtonWidth, newGameButtonHeight, newGameLabelWidth, -80, 0, true, 16115065);
      GS60_Android_Main.applet.renderer.popMatrix();
      int scoreScale;
      if (pulseTime > 0) {
        boolean loggedIn = this.loggedIn;
        int beat = pulseTime / (loggedIn ? 600 : 700);
        if (beat == (loggedIn ? 5 : 4) - 1 || beat == (loggedIn ? 5 : 4) * 2 - 1) {
          int beatTime = pulseTime % (loggedIn ? 600 : 700);
          int beatLength = loggedIn ? 600 : 700;
          scoreScale = GameApplet.scaledSine(beatTime, beatLength, 1638);
        } else {
          scoreScale = 16384;
        }
      } else {
        scoreScale = 16384;
      }
      GS60_Android_Main.applet.drawBatch.tint(0, 16777215);
      Renderer scoreRenderer = GS60_Android_Main.applet.renderer;
      int scoreLeft = this.scoreX;
      int scoreCenterX = scoreWidth / 2 + scoreLeft << 14;
      int scoreTop = this.scoreY;
      scoreRenderer.transformAround(scoreScale, scoreScale, scoreCenterX, scoreHeight / 2 + scoreTop << 14, 0);
      GameApplet scoreApplet = GS60_Android_Main.applet;
      int scoreButtonX = this.scoreX;
      int scoreButtonY = this.scoreY;
      int scoreButtonWidth = scoreWidth;
      int scoreButtonHeight = scoreHeight;
      int scoreLabelWidth = scoreButtonWidth * 90 / 100;
      int scoreScreenWidth = scoreApplet.screenWidth;
      scoreApplet.drawButton("Score", 17502, 50, scoreButtonX, scoreButtonY, scoreButtonWidth, scoreButtonHeight, scoreLabelWidth, -80, 0, true, 9156235);
      GS60_Android_Main.applet.renderer.popMatrix();
      // A won round's double (140002, onWatchAdClicked) until it is paid: a plain button at the
      // top right, the Home button's size.
      // Phase 1 clears doubleClaimed on each showing (a return from the team view too), so a paid
      // double is also told by the round's doubled reward (bonusMultiplier 2 until the next deal).
      if (won && !doubleClaimed && GS60_Android_Main.applet.menuScreen.bonusMultiplier == 1) {
        int size = (width < height ? width : height) / 8;
        scoreApplet.drawButton("Double", 140002, 50, width - size / 4 - size * 2, size / 4, size * 2, size, size * 16 / 10, size * 6 / 10, 0, true, 16115065);
      }
      GS60_Android_Main.applet.renderer.alpha = 255;
    }
    if (GS60_Android_Main.applet.adManager.isReady()) {
      GS60_Android_Main.applet.drawAd();
    }
    // The overlay fade is timed from scoreStart, which is stamped on the first frame after it is
    // cleared.
    if (endGameShown) {
      if (scoreStart == 0) {
        scoreStart = this.now;
      }
      int now = this.now;
      int overlayTime = now - scoreStart;
      if (overlayTime < 0) {
        scoreStart = now;
        overlayTime = 0;
      }
      int dim = 192;
      // For its first 250 ms the backdrop dims toward 192; at 125 ms it is 96. With scoreShown,
      // the same timer fades it back down. After 250 ms the overlay closes and layers 0 and 3 are
      // cleared. The frame delay is capped at 16 during either fade.
      if (overlayTime <= 250) {
        dim = overlayTime * 192 / 250;
        GameApplet frame = GS60_Android_Main.applet;
        if (16 < frame.frameDelay) {
          frame.frameDelay = 16;
        }
        if (scoreShown) {
          dim = 192 - dim;
        }
      } else if (scoreShown) {
        endGameShown = false;
        GS60_Android_Main.applet.clearLayer(0);
        GS60_Android_Main.applet.clearLayer(3);
      }
      // The dim is a full-screen black fill in draw mode 0. The result screen is then drawn in
      // mode 15 when an ad is ready, otherwise in mode 0.
      if (endGameShown) {
        GameApplet dimApplet = GS60_Android_Main.applet;
        dimApplet.renderer.alpha = dim;
        dimApplet.fillColor = 0;
        int previousMode = dimApplet.setDrawMode(0, false);
        GameApplet fill = GS60_Android_Main.applet;
        fill.fillRect(0, 0, fill.screenWidth, fill.screenHeight2);
        GameApplet restore = GS60_Android_Main.applet;
        restore.renderer.alpha = 255;
        restore.setDrawMode(previousMode, true);
        GameApplet overlay = GS60_Android_Main.applet;
        drawMode = overlay.setDrawMode(overlay.adManager.isReady() ? 15 : 0, false);
        GS60_Android_Main.applet.scoreOverlay.drawResultScreen();
        GS60_Android_Main.applet.setDrawMode(drawMode, true);
      }
    }
    // The sticker gallery and a selected sticker's detail are drawn after the overlay, on top of
    // everything before them.
    BonusPanel gallery = GS60_Android_Main.applet.audioPlayer;
    if (gallery.closing3) {
      gallery.layoutScreen();
      GS60_Android_Main.applet.audioPlayer.drawPanel(frameDelta, unitSize, frameScale);
    }
    BonusPanel detail = GS60_Android_Main.applet.audioPlayer;
    if (detail.focusIndex >= 0) {
      detail.layoutScreen();
      BonusPanel selected = GS60_Android_Main.applet.audioPlayer;
      selected.drawLevelResult(selected.focusIndex);
    }
    GameApplet rankApplet = GS60_Android_Main.applet;
    // A change in rank targets opens popup phase 9 once no popup is showing, a card index is set
    // and no overlay is open.
    if (rankApplet.boardState.rankTargetsChanged) {
      InputHandler2 rankPopups = rankApplet.cloudSave;
      if (rankPopups.state == 0 && rankPopups.cardIndex >= 0 && !rankApplet.overlayOpen) {
        rankPopups.enterPhase(9);
      }
    }
    if (GS60_Android_Main.applet.getSetting(6) > 0) {
      GS60_Android_Main.applet.audioPlayer.updateTick();
    }
    GameApplet updateApplet = GS60_Android_Main.applet;
    int showingUpdate;
    // A waiting update switches to the deal screen in mode 25 and suppresses this frame's prompts.
    if (updateApplet.hasUpdate && updateApplet.updateEnabled && updateApplet.showUpdate) {
      updateApplet.showUpdate = false;
      updateApplet.gameSettings.mode = 25;
      updateApplet.startTransition(4, 300, 0);
      GS60_Android_Main.applet.showScreen(GS60_Android_Main.applet.gameSettings);
      showingUpdate = 1;
    } else {
      showingUpdate = 0;
    }
    GameApplet popupApplet = GS60_Android_Main.applet;
    InputHandler2 activePopups = popupApplet.cloudSave;
    // Popups are drawn only while this screen is the current one.
    if (activePopups.state != 0 && popupApplet.currentScreen2 == this) {
      activePopups.drawScreen();
    }
    GameApplet home = GS60_Android_Main.applet;
    // Prompts wait for a frame with no popup, no pending request, an idle tracker and no update
    // switch. A pending promo prompt takes precedence; otherwise the rate prompt is requested if
    // it has not been shown.
    if (home.currentScreen2 == this && home.cloudSave.state == 0) {
      PendingRequests requests = home.requests;
      if (requests.current == null && requests.queued == null && !home.achievementTracker.isActive() && showingUpdate == 0) {
        if (promptPending) {
          promptPending = false;
          GameApplet promo = GS60_Android_Main.applet;
          if (promo.promoId != -1) {
            // The promo advances one step. If that reaches the last step while the promo is not
            // ready or the device is offline, it steps back so that step is tried again. The step
            // is saved either way.
            if (++promo.promoStep == promo.promoStepCount() && (!promo.isPromoReady() || NetConnector.getNetworkType() == 0)) {
              promo.promoStep--;
            }
            promo.savePromo();
          }
          GameApplet alert = GS60_Android_Main.applet;
          // The alert title comes from the config child chosen by promoAction: 0 install, 1
          // decline, 2 accept, 3 later. The message and both options are strings 963–965 from
          // cardPlacer. The alert is built only when the promo is ready and a network is present.
          if (alert.promoId != -1 && alert.promoConfig != null && alert.isPromoReady() && NetConnector.getNetworkType() != 0) {
            StringBuffer buffer = new StringBuffer(32767);
            int action = alert.promoAction;
            String label = action != 0
                ? action != 1
                ? action != 2 ? action != 3 ? null : alert.promoConfig.getChild("later").getChild("text").text
                : alert.promoConfig.getChild("accept").getChild("text").text : alert.promoConfig.getChild("decline").getChild("text").text
                : alert.promoConfig.getChild("install").getChild("text").text;
            buffer.setLength(0);
            buffer.append(label);
            String title = buffer.toString();
            buffer.setLength(0);
            GS60_Android_Main.applet.cardPlacer.appendString(buffer, 963);
            String message = buffer.toString();
            buffer.setLength(0);
            GS60_Android_Main.applet.cardPlacer.appendString(buffer, 964);
            String firstOption = buffer.toString();
            buffer.setLength(0);
            GS60_Android_Main.applet.cardPlacer.appendString(buffer, 965);
            String secondOption = buffer.toString();
            alert.savePromo();
            GS60_Android_Main gs60_android_main = GS60_Android_Main.gs60_android_main;
            if (gs60_android_main != null) {
              gs60_android_main.createAlert(-10, null, title, message, 0, 0, -11, firstOption, 0, 0, -12, secondOption, 0, 0, -13);
            }
          }
        } else {
          RatePrompt ratePrompt = GS60_Android_Main.applet.ratePrompt;
          if (!ratePrompt.shown) {
            ratePrompt.requested = true;
          }
        }
      }
    }
    // The frame's draw mode is restored, and the achievement tracker is drawn last so it covers
    // the screen. checkCommercialBreak runs after the frame ends.
    GS60_Android_Main.applet.setDrawMode(drawMode, true);
    GS60_Android_Main.applet.achievementTracker.draw();
    GameApplet finish = GS60_Android_Main.applet;
    if (finish.updateRequired) {
      finish.showUpdateRequired();
    }
    GS60_Android_Main.applet.cardDeck.update();
    GS60_Android_Main.applet.endFrame();
    checkCommercialBreak();
  }

  @Override
  public final void onTick(int phase) {
    StringBuffer buffer = new StringBuffer(32767);
    resetIdleTimer();
    String[] values = this.statValues;
    if (values[0] != null) {
      values[0] = null;
      values[1] = null;
      values[2] = null;
      values[3] = null;
    }
    String[] labels = statLabels;
    labels[0] = "Time";
    labels[1] = "Moves";
    labels[2] = "Undos";
    labels[3] = "Win Streak";
    buffer.setLength(0);
    // gameTime is divided by 1000 before formatting, so 83500 is formatted as 83.
    GameApplet.formatTime(GS60_Android_Main.applet.currentGame.gameTime / 1000, buffer);
    values[0] = buffer.toString();
    buffer.setLength(0);
    buffer.append(GS60_Android_Main.applet.currentGame.moveCount);
    values[1] = buffer.toString();
    buffer.setLength(0);
    buffer.append(GS60_Android_Main.applet.currentGame.extraStat);
    values[2] = buffer.toString();
    buffer.setLength(0);
    // A lost round shows a streak of 0.
    if (won) {
      buffer.append(GS60_Android_Main.applet.streak.count);
    } else {
      buffer.append(0);
    }
    values[3] = buffer.toString();
    // Each row: x, y, kind, scale, alpha
    int[][] layout = decorations;
    // Scales are 14-bit fixed point: 16384 is full size, 8192 half and 4915 about 0.3. Alphas run
    // up to 255, opaque; 191 is about three quarters and 128 about half.
    layout[0][0] = -15883;
    layout[0][1] = 16228;
    layout[0][2] = 1;
    layout[0][3] = 16384;
    layout[0][4] = 255;
    layout[1][0] = -12454;
    layout[1][1] = 12035;
    layout[1][2] = 0;
    layout[1][3] = 16384;
    layout[1][4] = 255;
    layout[2][0] = -8930;
    layout[2][1] = 16578;
    layout[2][2] = 2;
    layout[2][3] = 16384;
    layout[2][4] = 255;
    layout[3][0] = -8334;
    layout[3][1] = 11453;
    layout[3][2] = 15;
    layout[3][3] = 8192;
    layout[3][4] = 255;
    layout[4][0] = -9501;
    layout[4][1] = 7221;
    layout[4][2] = 15;
    layout[4][3] = 16384;
    layout[4][4] = 191;
    layout[5][0] = -14169;
    layout[5][1] = 4115;
    layout[5][2] = 15;
    layout[5][3] = 8192;
    layout[5][4] = 255;
    layout[6][0] = -12454;
    layout[6][1] = 2989;
    layout[6][2] = 4;
    layout[6][3] = 16384;
    layout[6][4] = 255;
    layout[7][0] = -3262;
    layout[7][1] = 19645;
    layout[7][2] = 15;
    layout[7][3] = 16384;
    layout[7][4] = 128;
    layout[8][0] = -738;
    layout[8][1] = 19179;
    layout[8][2] = 15;
    layout[8][3] = 4915;
    layout[8][4] = 255;
    layout[9][0] = -1143;
    layout[9][1] = 23838;
    layout[9][2] = 7;
    layout[9][3] = 4915;
    layout[9][4] = 255;
    layout[10][0] = 7739;
    layout[10][1] = 13200;
    layout[10][2] = 15;
    layout[10][3] = 12288;
    layout[10][4] = 191;
    layout[11][0] = 12145;
    layout[11][1] = 7842;
    layout[11][2] = 15;
    layout[11][3] = 13107;
    layout[11][4] = 204;
    layout[12][0] = 14978;
    layout[12][1] = 11880;
    layout[12][2] = 8;
    layout[12][3] = 16384;
    layout[12][4] = 255;
    layout[13][0] = 11264;
    layout[13][1] = 15918;
    layout[13][2] = 6;
    layout[13][3] = 16384;
    layout[13][4] = 255;
    layout[14][0] = 14169;
    layout[14][1] = 16189;
    layout[14][2] = 7;
    layout[14][3] = 16384;
    layout[14][4] = 255;
    layout[15][0] = 14859;
    layout[15][1] = 3183;
    layout[15][2] = 9;
    layout[15][3] = 16384;
    layout[15][4] = 255;
    layout[16][0] = 16741;
    layout[16][1] = -2174;
    layout[16][2] = 15;
    layout[16][3] = 4096;
    layout[16][4] = 255;
    layout[17][0] = -14740;
    layout[17][1] = -660;
    layout[17][2] = 15;
    layout[17][3] = 4915;
    layout[17][4] = 204;
    layout[18][0] = -13407;
    layout[18][1] = -1980;
    layout[18][2] = 15;
    layout[18][3] = 4915;
    layout[18][4] = 204;
    layout[19][0] = -15360;
    layout[19][1] = 9589;
    layout[19][2] = 15;
    layout[19][3] = 4915;
    layout[19][4] = 204;
    layout[20][0] = -7072;
    layout[20][1] = 21314;
    layout[20][2] = 3;
    layout[20][3] = 16384;
    layout[20][4] = 255;
    layout[21][0] = 9001;
    layout[21][1] = 15801;
    layout[21][2] = 3;
    layout[21][3] = 4915;
    layout[21][4] = 255;
    if (phase == 1) {
      // Logs that the rewarded double popup opened, along with whether an ad is ready.
      com.amazon.aps.ads.c_2 event = gi.e(GS60_Android_Main.applet.analytics, "pop-up:opened", "feature", "game");
      event.i("popup_type", "rewarded_PG_double");
      event.h(GS60_Android_Main.applet.adManager.getAdState(), "ads_ready");
      event.c();
      // Per-showing resets: no bounce, no landed sticker, a new load order, the double unclaimed,
      // both widths forgotten so the first frame relays out, and the shop flag cleared.
      bounceTime = -1;
      lastRevealed = 268435455;
      stickersPending = true;
      doubleClaimed = false;
      lastScreenWidth = 0;
      lastStickerScreenWidth = 0;
      active = false;
      collectionOpened = false;
      // The final score, moves and time are copied to the applet before any win bonus is computed.
      int score = GS60_Android_Main.applet.currentGame.totalScore(false);
      GameApplet applet = GS60_Android_Main.applet;
      applet.lastScore = score;
      TriPeaksGameBase game = applet.currentGame;
      applet.lastMoves = game.moveCount;
      applet.lastTime = game.gameTime;
      // The buttons start in their current visible state with no fade stamp, so a first frame with
      // unchanged visibility shows them without fading.
      buttonsVisible = applet.cloudSave.state == 0 && !endGameShown && !applet.audioPlayer.closing3;
      buttonFadeStart = 0;
      pulseStart = 0;
      friendsPulsing = false;
      leaderboardPulsing = false;
      if (game.gameWon) {
        // Win music starts unless deckCount already marks it as playing (3).
        if (applet.deckCount != 3) {
          applet.soundPlayer.stopMusic();
          GameApplet music = GS60_Android_Main.applet;
          music.deckCount = 3;
          music.soundPlayer.playMusic("/win_music");
        }
        GameApplet stats = GS60_Android_Main.applet;
        // winCount runs 1 to 4 and goes back to 0 on the fifth win. rateCounter counts wins while
        // the game is not rated and goes back to 0 when it reaches 3.
        int wins = ++stats.winCount;
        if (!stats.rated) {
          stats.rateCounter++;
        }
        if (stats.rateCounter >= 3) {
          stats.rateCounter = 0;
        }
        if (wins >= 5) {
          stats.winCount = 0;
        }
        if (promptQueued) {
          promptQueued = false;
          stats.soundPlayer.playSound(stats.winSound, 50);
          promptPending = true;
        }
        // Awards are cleared, the score is recomputed with every multiplier at 16384 (1.0), and
        // the sticker list scroll is reset.
        GS60_Android_Main.applet.audioPlayer.clearAwards();
        GS60_Android_Main.applet.currentGame.totalScore(false);
        GS60_Android_Main.applet.currentGame.computeScore(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384, false);
        GameApplet reset = GS60_Android_Main.applet;
        BonusPanel stickers = reset.audioPlayer;
        stickers.hoverIndex = 0;
        stickers.scrollRate = 0;
        stickers.scrollOffset2 = 0;
        int finalScore = reset.currentGame.totalScore(false);
        GameApplet weeklyApplet = GS60_Android_Main.applet;
        int weekly = weeklyApplet.boardState.lookupLevel(0, weeklyApplet.gameType, finalScore);
        GameApplet allTimeApplet = GS60_Android_Main.applet;
        int allTime = allTimeApplet.boardState.lookupLevel(1, allTimeApplet.gameType, finalScore);
        // rankPercent is the lower of the two levels: weekly 40 and all-time 25 give 25.
        rankPercent = weekly >= allTime ? allTime : weekly;
      }
      GS60_Android_Main.applet.saveStats();
      GameApplet settings = GS60_Android_Main.applet;
      // An interstitial for the win or loss placement is requested with callback 18, unless the
      // game is ad-free or setting 7 is 1. In that case callback 19 runs at once with TRUE.
      if (!settings.adFree && settings.getSetting(7) != 1) {
        GameApplet interstitial = GS60_Android_Main.applet;
        interstitial.adManager.showInterstitial(interstitial.currentGame.gameWon ? "game_finish__win" : "game_finish__loss",
            new AdShownCallback(18));
      } else {
        new AdShownCallback(19).accept(Boolean.TRUE);
      }
      GameApplet mode = GS60_Android_Main.applet;
      // The round counts as offline when launchMode is 3, or when logged out (loginState 0) with
      // no network.
      if (mode.launchMode == 3 || mode.loginState == 0 && NetConnector.getNetworkType() == 0) {
        offlineMode = true;
      }
    }
  }

  @Override
  public final void onBack(int key) {
    if (GS60_Android_Main.applet.achievementTracker.isActive()) {
      GS60_Android_Main.applet.achievementTracker.forwardInput(key);
      return;
    }
    InputHandler2 popups = GS60_Android_Main.applet.cloudSave;
    if (popups.state != 0) {
      popups.handleTap(key);
    }
    BonusPanel stickers = GS60_Android_Main.applet.audioPlayer;
    if (stickers.closing3) {
      stickers.outlineRenderer.handleTouch(key);
    }
  }

  /**
   * Draws one stamp, chosen by period (0 daily, 1 weekly, 2 monthly, 3 all-time, by its image),
   * size wide and centered on centerX, centerY. Each image is loaded on first use.
   */
  public final void drawStamp(int period, int centerX, int centerY, int size) {
    ImageAsset stamp;
    if (period != 0) {
      if (period != 1) {
        if (period != 2) {
          if (period != 3) {
            stamp = null;
          } else {
            ImageAsset allTime = this.stampAllTime;
            if (allTime == null || !allTime.loaded) {
              if (allTime == null) {
                this.stampAllTime = new ImageAsset();
              }
              this.stampAllTime.loadImage("/m2__stamp_all_time.png");
            }
            stamp = this.stampAllTime;
          }
        } else {
          ImageAsset monthly = this.stampMonthly;
          if (monthly == null || !monthly.loaded) {
            if (monthly == null) {
              this.stampMonthly = new ImageAsset();
            }
            this.stampMonthly.loadImage("/m2__stamp_monthly.png");
          }
          stamp = this.stampMonthly;
        }
      } else {
        ImageAsset weekly = this.stampWeekly;
        if (weekly == null || !weekly.loaded) {
          if (weekly == null) {
            this.stampWeekly = new ImageAsset();
          }
          this.stampWeekly.loadImage("/m2__stamp_weekly.png");
        }
        stamp = this.stampWeekly;
      }
    } else {
      ImageAsset daily = this.stampDaily;
      if (daily == null || !daily.loaded) {
        if (daily == null) {
          this.stampDaily = new ImageAsset();
        }
        this.stampDaily.loadImage("/m2__stamp_daily.png");
      }
      stamp = this.stampDaily;
    }
    // The all-time stamp is drawn at 80% of the size.
    if (period == 3) {
      size = size * 80 / 100;
    }
    // The height keeps the image aspect: a 400x200 image at size 200 is 100 tall. The transform is
    // an identity scale about the stamp's bottom center, pushed and popped around the quad.
    int stampHeight = stamp.height * size / stamp.width;
    Renderer renderer = GS60_Android_Main.applet.renderer;
    int halfHeight = stampHeight / 2;
    renderer.transformAround(16384, 16384, centerX << 14, centerY + halfHeight << 14, 0);
    int top = centerY - halfHeight;
    int left = centerX - size / 2;
    Renderer quad = GS60_Android_Main.applet.renderer;
    int x1 = left << 14;
    int y1 = top << 14;
    int x2 = left + size << 14;
    int y2 = top + stampHeight << 14;
    quad.drawClippedQuad(stamp, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, stamp.width << 14, stamp.height << 14, 16777215);
    GS60_Android_Main.applet.renderer.popMatrix();
  }

  /**
   * Draws the friends column in the frame's 1024-wide design space: the title, the friends rank
   * ribbon and count, See More (or an invite button when the board has no moves) and the opponent
   * avatar. Its intro stage starts 3332 ms after animStart.
   */
  public final void drawFriendsPanel() {
    StringBuffer buffer = new StringBuffer(32767);
    int elapsed;
    if (animStart == -1) {
      elapsed = 0;
    } else {
      elapsed = (int) SystemClock.uptimeMillis() - animStart - 3332;
    }
    GameApplet applet = GS60_Android_Main.applet;
    int loginState = applet.loginState;
    int friendsButton = 70006;
    int hotspot;
    if (loginState == 2) {
      hotspot = 70006;
    } else {
      hotspot = 0;
    }
    // The column from 690 to 1022 is registered as hotspot 70006 only when loginState is 2;
    // otherwise it is registered as 0.
    applet.renderer.registerHitArea(690, 0, 332, 840, hotspot, 280);
    GameApplet header = GS60_Android_Main.applet;
    Graphics font = header.drawBatch;
    GameState leaderboard = header.boardState;
    font.tint(0, leaderboard.getAnimatedCount(2, 5, true));
    buffer.setLength(0);
    GameApplet title = GS60_Android_Main.applet;
    title.cardPlacer.appendString(buffer, title.gameType + 1005 - 1);
    GS60_Android_Main.applet.drawText(731, 244, 256, 59, buffer.toString(), 1);
    GameApplet rankApplet = GS60_Android_Main.applet;
    // The daily friends rank of the game type, as the leaderboard's friends bar draws it.
    int friendRank = rankApplet.boardState.cardGrid[0][rankApplet.gameType];
    int scale = 16384;
    // The ribbon and count appear only with a rank of 1 or more. During the first second of this
    // stage the ribbon bounces.
    if (friendRank >= 1) {
      int barScale = elapsed > 0 && elapsed < 1000 ? GameApplet.scaledSine(elapsed, 500, 2293) : 16384;
      GS60_Android_Main.applet.boardState.drawRankRibbon(699, 339, 310, friendRank, 0, barScale);
      GameApplet countApplet = GS60_Android_Main.applet;
      countApplet.drawBatch.tint(0, countApplet.boardState.getAnimatedCount(2, 43, true));
      buffer.setLength(0);
      GameApplet friendsApplet = GS60_Android_Main.applet;
      GameState board = friendsApplet.boardState;
      int[] ranks = board.friendBestValues[0];
      int gameType = friendsApplet.gameType;
      int rank = ranks[gameType];
      int[][] counts = board.friendCountsAlt;
      int friends;
      // When the player has a rank, the count excludes the player and then clamps at 0, so a count
      // of 1 with a rank shows 0 Friends. Exactly 1 friend drops the final s.
      if (rank > 0) {
        friends = counts[0][gameType] - 1;
      } else {
        friends = counts[0][gameType];
      }
      if (friends < 0) {
        friends = 0;
      }
      GameState.appendScore(buffer, friends);
      buffer.append(" Friend");
      if (friends != 1) {
        buffer.append("s");
      }
      GS60_Android_Main.applet.drawText(749, 644, 215, 40, buffer.toString(), 1);
      buffer.setLength(0);
      StringBuffer playing = buffer.append("Playing");
      GS60_Android_Main.applet.drawText(749, 677, 215, 40, playing.toString(), 1);
    }
    int pulseTime;
    if (pulseStart == 0) {
      pulseTime = 0;
    } else {
      pulseTime = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
    }
    boolean pulsing;
    if (pulseTime > 0) {
      boolean loggedIn = this.loggedIn;
      int beat = pulseTime / (loggedIn ? 600 : 700);
      // Friends pulses on beats 2 and n + 2. Its avatar animation starts only on the first frame
      // of beat 2, while friendsPulsing is still false.
      if (beat == 2 || beat == (!loggedIn ? 4 : 5) + 2) {
        int beatTime = pulseTime % (loggedIn ? 600 : 700);
        int beatLength = loggedIn ? 600 : 700;
        scale = GameApplet.scaledSine(beatTime, beatLength, 1638);
        if (!friendsPulsing && beat == 2) {
          GameApplet avatar = GS60_Android_Main.applet;
          avatar.animations.setAnimationByName(avatar.boardState.friendsAnim, "start_play_1_time");
        }
        pulsing = true;
      } else {
        pulsing = false;
      }
    } else {
      pulsing = false;
    }
    GameApplet buttons = GS60_Android_Main.applet;
    // Without moves on the board, the See More call with false yields the glow used for scaling,
    // and an invite button is drawn in its place. The invite uses 70012 when logged in and 70011
    // otherwise, and registers 0 unless loginState is 2.
    if (!buttons.boardState.hasMoves) {
      int glow = buttons.drawActionButton("See More", hotspot, 50, 717, 724, 283, 102, 212, 61, 0, false, true);
      GameApplet current = GS60_Android_Main.applet;
      // buttonScale multiplies the pulse scale by a glow factor relative to the 283-wide button;
      // with glow 0 the factor is 16384 and buttonScale equals scale. 14057472 and 12697600 are
      // the button center (858, 775) shifted by 14, that is 717 + 283/2 and 724 + 102/2.
      int buttonScale = (int) ((long) scale
          * ((((int) ((long) (current.actionButtonImage.width * 6 / 60 << 14) * glow >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
      int loginButton = current.loginState == 2 ? loggedIn ? 70012 : 70011 : 0;
      current.renderer.transformAround(buttonScale, buttonScale, 14057472, 12697600, 0);
      GS60_Android_Main.applet.drawBatch.tint(0, 6765338);
      GS60_Android_Main.applet.boardState.drawInviteButton(717, 724, 283, 102, loginButton);
      GS60_Android_Main.applet.renderer.popMatrix();
    } else {
      // With moves on the board, See More is drawn twice: once with false to get the glow, then
      // with true under the scale.
      if (buttons.loginState != 2) {
        friendsButton = 0;
      }
      buttons.drawBatch.tint(0, 5251842);
      int glow = GS60_Android_Main.applet.drawActionButton("See More", friendsButton, 50, 717, 724, 283, 102, 212, 61, 0, false, true);
      GameApplet current = GS60_Android_Main.applet;
      int buttonScale = (int) ((long) scale
          * ((((int) ((long) (current.actionButtonImage.width * 6 / 60 << 14) * glow >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
      current.renderer.transformAround(buttonScale, buttonScale, 14057472, 12697600, 0);
      GS60_Android_Main.applet.drawActionButton("See More", friendsButton, 50, 717, 724, 283, 102, 212, 61, 0, true, true);
      GS60_Android_Main.applet.renderer.popMatrix();
    }
    friendsPulsing = pulsing;
    // Before pulsing starts, the avatar's flag is whether the friends stage (3332 ms) has begun.
    if (pulseStart == 0) {
      if (animStart == -1) {
        pulseTime = 0;
      } else {
        pulseTime = (int) SystemClock.uptimeMillis() - animStart - 3332;
      }
    }
    GS60_Android_Main.applet.boardState.drawOpponentAvatar(857, 93, 124, pulseTime > 0);
  }

  /**
   * Draws the board. Inside the frame it draws a clipped background and wallpaper, the nine-patch
   * stroke and fill, the frame image, and the header banner and title. Then, in the frame's
   * 1024-wide design space, it draws the logged-in team, leaderboard and friends columns or the
   * guest login panel, plus a spinner while a login is running.
   */
  public final void drawLeaderboardPanel(int frameScale) {
    // The intro starts only when no popup is open and loginState is 2, and it starts both avatars.
    // Until then animStart stays -1 and every stage reads elapsed 0.
    if (animStart == -1) {
      GameApplet applet = GS60_Android_Main.applet;
      if (applet.cloudSave.state == 0 && applet.loginState == 2) {
        applet.animations.setAnimationByName(applet.boardState.friendsAnim, "start_play_1_time");
        GameApplet avatar = GS60_Android_Main.applet;
        avatar.animations.setAnimationByName(avatar.boardState.currentLayer, "start_play_1_time");
        animStart = (int) SystemClock.uptimeMillis();
      }
    }
    ImageAsset frame;
    if (loggedIn) {
      ImageAsset loggedInFrame = this.leaderboardFrame;
      if (loggedInFrame == null || !loggedInFrame.loaded) {
        if (loggedInFrame == null) {
          this.leaderboardFrame = new ImageAsset();
        }
        this.leaderboardFrame.loadImage("/m2_post_game_frame_leaderboard.png");
      }
      frame = this.leaderboardFrame;
    } else {
      ImageAsset guest = this.guestFrame;
      if (guest == null || !guest.loaded) {
        if (guest == null) {
          this.guestFrame = new ImageAsset();
        }
        this.guestFrame.loadImage("/m2_post_game_frame_leaderboard_notloggedin.png");
      }
      frame = this.guestFrame;
    }
    int frameWidth = frame.width;
    int frameHeight = frame.height;
    int boardH = boardHeight;
    // The frame image is 86.6% of the board height, with its width taken from the image aspect,
    // and is centered horizontally. The margin is kept in boardInset for the sticker grid.
    int drawHeight = boardH * 866 / 1000;
    int drawWidth = frameWidth * drawHeight / frameHeight;
    int inset = (this.boardWidth - drawWidth) / 2;
    boardInset = inset;
    int frameX = this.boardX + inset;
    int frameY = android.support.v4.media.q_2.D(this.boardY, boardH, inset, drawHeight);
    ImageAsset strokeTexture = frameStroke;
    if (strokeTexture == null || !strokeTexture.loaded) {
      if (strokeTexture == null) {
        frameStroke = new ImageAsset();
      }
      frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
    }
    ImageAsset fillTexture = frameFill;
    if (fillTexture == null || !fillTexture.loaded) {
      if (fillTexture == null) {
        frameFill = new ImageAsset();
      }
      frameFill.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
    }
    ImageAsset patternTexture = wallpaper;
    if (patternTexture == null || !patternTexture.loaded) {
      if (patternTexture == null) {
        wallpaper = new ImageAsset();
      }
      wallpaper.loadImage("/m2_wallpaper_pattern_1.png");
    }
    ImageAsset bannerTexture = headerBanner;
    if (bannerTexture == null || !bannerTexture.loaded) {
      if (bannerTexture == null) {
        headerBanner = new ImageAsset();
      }
      headerBanner.loadImage("/m2_post_game_header_banner.png");
    }
    ImageAsset headerTexture = leaderboardHeader;
    if (headerTexture == null || !headerTexture.loaded) {
      if (headerTexture == null) {
        leaderboardHeader = new ImageAsset();
      }
      leaderboardHeader.loadImage("/m2_post_game_leaderboard_header.png");
    }
    // border is 9/128 of the stroke image width at frameScale, and the clip inset is 12/7 of it. A
    // 128-wide stroke at 26496 gives 9 * 26496 >> 14 = 14 and a clip inset of 24.
    int border = frameStroke.width * 9 / 128 * frameScale >> 14;
    int clipInset = border * 12 / 7;
    Renderer renderer = GS60_Android_Main.applet.renderer;
    int clipX = this.boardX + clipInset;
    int clipY = this.boardY + clipInset;
    int boardW = this.boardWidth;
    int twice = clipInset * 2;
    // The background fill and wallpaper are scissored so they stay inside the stroke.
    renderer.setScissor(clipX, clipY, boardW - twice, boardHeight - twice, 1);
    GameApplet applet = GS60_Android_Main.applet;
    applet.fillColor = 15518130;
    applet.fillRect(this.boardX, this.boardY, this.boardWidth, boardHeight);
    GameApplet current = GS60_Android_Main.applet;
    Renderer patternRenderer = current.renderer;
    patternRenderer.alpha = 255;
    // The wallpaper tile is scaled to 1/6.5 of the board width (portrait) or 1/9 of it. inverse is
    // 2^28 / patternScale, so the quad is as large in tile units as the board is in pixels.
    // Example: board 1000 and tile image 256 in portrait give target 153, patternScale 9792,
    // inverse 27413 and a quad 1673 wide, which the scale brings back to 1000.
    int patternScale = ((current.screenWidth < current.screenHeight2 ? this.boardWidth * 10 / 65 : this.boardWidth / 9) << 14) / wallpaper.width;
    patternRenderer.transformAround(patternScale, patternScale, this.boardX << 14, this.boardY << 14, 0);
    long widthFixed = this.boardWidth << 14;
    long inverse = (int) (268435456L / patternScale);
    int patternWidth = (int) (widthFixed * inverse >> 14) >> 14;
    int patternHeight = (int) ((boardHeight << 14) * inverse >> 14) >> 14;
    Renderer quad = GS60_Android_Main.applet.renderer;
    ImageAsset pattern = wallpaper;
    int left = this.boardX;
    int x1 = left << 14;
    int top = this.boardY;
    int y1 = top << 14;
    int x2 = left + patternWidth << 14;
    int y2 = top + patternHeight << 14;
    // Texture coordinates equal the quad size rather than the image size, so the tile is laid
    // across the quad at its own pixel size.
    quad.drawClippedQuad(pattern, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, patternWidth << 14, patternHeight << 14, 15057323);
    GS60_Android_Main.applet.renderer.popMatrix();
    Renderer reset = GS60_Android_Main.applet.renderer;
    reset.alpha = 255;
    reset.disableScissor();
    ImageAsset stroke = frameStroke;
    int strokeWidth = stroke.width;
    int strokeHeight = stroke.height;
    // Stroke and fill are nine-patches whose corners are a third of their image, scaled by
    // frameScale.
    GS60_Android_Main.applet.drawNinePatch(stroke, this.boardX, this.boardY, this.boardWidth, boardHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 13913155, frameScale);
    ImageAsset fill = frameFill;
    int fillWidth = fill.width;
    int fillHeight = fill.height;
    GS60_Android_Main.applet.drawNinePatch(fill, this.boardX, this.boardY, this.boardWidth, boardHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 12204336, frameScale);
    GameApplet frameApplet = GS60_Android_Main.applet;
    frameApplet.useFilter = true;
    int imageWidth = frame.width;
    int imageHeight = frame.height;
    Renderer frameRenderer = frameApplet.renderer;
    int fx1 = frameX << 14;
    int fy1 = frameY << 14;
    int fx2 = frameX + drawWidth << 14;
    int fy2 = frameY + drawHeight << 14;
    frameRenderer.drawClippedQuad(frame, fx1, fy1, fx2, fy1, fx1, fy2, fx2, fy2, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
    ImageAsset banner = headerBanner;
    int bannerImageWidth = banner.width;
    int bannerImageHeight = banner.height;
    int unit = unitSize;
    GameApplet bannerApplet = GS60_Android_Main.applet;
    int width = bannerApplet.screenWidth;
    int height = bannerApplet.screenHeight2;
    int bannerWidth = (width < height ? 528 : 615) * unit / 1000;
    int bannerHeight = unit * (width < height ? 117 : 135) / 1000;
    // The banner is 528 thousandths of the unit wide in portrait and 615 in landscape. It is
    // centered on the board's top edge plus border, and the header image is centered on the
    // banner.
    int bannerX = android.support.v4.media.q_2.d(this.boardWidth, bannerWidth, 2, this.boardX);
    int bannerCenter = this.boardY + border;
    int halfBanner = bannerHeight / 2;
    int bannerY = bannerCenter - halfBanner;
    bannerApplet.drawNinePatch(banner, bannerX, bannerY, bannerWidth, bannerHeight, bannerImageWidth, bannerImageHeight, bannerImageWidth / 3, bannerImageHeight / 3, 0, 1, 16777215, (bannerHeight << 14) / bannerImageHeight);
    int headerCenter = bannerY + halfBanner;
    ImageAsset header = leaderboardHeader;
    int headerImageWidth = header.width;
    int headerImageHeight = header.height;
    int headerUnit = unitSize;
    GameApplet headerApplet = GS60_Android_Main.applet;
    int headerWidth = headerUnit * (headerApplet.screenWidth < headerApplet.screenHeight2 ? 390 : 449) / 1000;
    int headerHeight = headerImageHeight * headerWidth / headerImageWidth;
    int headerX = android.support.v4.media.q_2.d(this.boardWidth, headerWidth, 2, this.boardX);
    int headerY = headerCenter - headerHeight / 2;
    Renderer headerRenderer = headerApplet.renderer;
    int hx1 = headerX << 14;
    int hy1 = headerY << 14;
    int hx2 = headerX + headerWidth << 14;
    int hy2 = headerY + headerHeight << 14;
    headerRenderer.drawClippedQuad(header, hx1, hy1, hx2, hy1, hx1, hy2, hx2, hy2, 0, 0, headerImageWidth << 14, headerImageHeight << 14, 16777215);
    int aspect = frame.height * 1024 / frame.width;
    // Content inside the frame is laid out in a 1024-wide design space
    int contentScale = (drawWidth << 14) / 1024;
    // Sets up the content transform: a translate to the frame's top-left, then a scale from 1024
    // design units to drawWidth; a 512-wide frame gives contentScale 8192. Every hit area and text
    // position below is in design units, and the matching popMatrix closes the method.
    GS60_Android_Main.applet.renderer.pushMatrix();
    Renderer content = GS60_Android_Main.applet.renderer;
    int offset = (int) ((long) 0 * (16384 - contentScale) >> 14) >> 14;
    content.translate(frameX + offset << 14, frameY + offset << 14);
    GS60_Android_Main.applet.renderer.scale(contentScale, contentScale);
    // A clock that reads earlier than animStart restarts the intro timer.
    if (animStart != -1 && (int) SystemClock.uptimeMillis() - animStart < 0) {
      animStart = (int) SystemClock.uptimeMillis();
    }
    boolean loggedIn = this.loggedIn;
    int scale = 16384;
    if (loggedIn) {
      drawTeamPanel();
      StringBuffer buffer = new StringBuffer(32767);
      if (animStart != -1) {
        SystemClock.uptimeMillis();
      }
      GameApplet hotspots = GS60_Android_Main.applet;
      int loginState = hotspots.loginState;
      int leaderboardButton = 70005;
      // Logged in, the middle column (340–672) is 70005, the weekly box is 70007 and the all-time
      // box is 70008. Each is active only when loginState is 2.
      int hotspot = loginState == 2 ? 70005 : 0;
      hotspots.renderer.registerHitArea(340, 0, 332, 840, hotspot, 280);
      GameApplet weeklyApplet = GS60_Android_Main.applet;
      int weeklyHotspot = weeklyApplet.loginState == 2 ? 70007 : 0;
      weeklyApplet.renderer.registerHitArea(363, 329, 290, 190, weeklyHotspot, 280);
      GameApplet allTimeApplet = GS60_Android_Main.applet;
      int allTimeHotspot = allTimeApplet.loginState == 2 ? 70008 : 0;
      allTimeApplet.renderer.registerHitArea(363, 530, 290, 190, allTimeHotspot, 280);
      GameApplet titleApplet = GS60_Android_Main.applet;
      titleApplet.drawBatch.tint(0, titleApplet.boardState.getAnimatedCount(1, 5, true));
      buffer.setLength(0);
      GameApplet nameApplet = GS60_Android_Main.applet;
      nameApplet.cardPlacer.appendString(buffer, nameApplet.gameType + 1005 - 1);
      GS60_Android_Main.applet.drawText(382, 244, 256, 59, buffer.toString(), 1);
      GameApplet weeklyRankApplet = GS60_Android_Main.applet;
      weeklyRankApplet.drawBatch.tint(0, weeklyRankApplet.boardState.getAnimatedCount(0, 0, true));
      buffer.setLength(0);
      // The weekly box shows dailyUserRank and the all-time box shows savedTimerSlot.
      GameState.appendScore(buffer, GS60_Android_Main.applet.boardState.dailyUserRank);
      GS60_Android_Main.applet.drawText(390, 433, 234, 71, buffer.toString(), 1);
      GameApplet allTimeRankApplet = GS60_Android_Main.applet;
      allTimeRankApplet.drawBatch.tint(0, allTimeRankApplet.boardState.getAnimatedCount(0, 0, true));
      buffer.setLength(0);
      GameState.appendScore(buffer, GS60_Android_Main.applet.boardState.savedTimerSlot);
      GS60_Android_Main.applet.drawText(390, 642, 234, 71, buffer.toString(), 1);
      GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
      int pulseTime;
      if (pulseStart == 0) {
        pulseTime = 0;
      } else {
        pulseTime = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
      }
      boolean pulsing;
      if (pulseTime > 0) {
        boolean logged = this.loggedIn;
        int beat = pulseTime / (logged ? 600 : 700);
        // The leaderboard column pulses on beats 1 and n + 1 and starts its avatar once, on the
        // first frame of beat 1. Its center 8388608 is x 512 (371 + 283/2) shifted by 14.
        if (beat == 1 || beat == (!logged ? 4 : 5) + 1) {
          int beatTime = pulseTime % (logged ? 600 : 700);
          int beatLength = !logged ? 700 : 600;
          scale = GameApplet.scaledSine(beatTime, beatLength, 1638);
          if (!leaderboardPulsing && beat == 1) {
            GameApplet avatar = GS60_Android_Main.applet;
            avatar.animations.setAnimationByName(avatar.boardState.currentLayer, "start_play_1_time");
          }
          pulsing = true;
        } else {
          pulsing = false;
        }
      } else {
        pulsing = false;
      }
      GameApplet seeMoreApplet = GS60_Android_Main.applet;
      if (seeMoreApplet.loginState != 2) {
        leaderboardButton = 0;
      }
      int glow = seeMoreApplet.drawActionButton("See More", leaderboardButton, 50, 371, 724, 283, 102, 212, 61, 0, false, true);
      GameApplet glowApplet = GS60_Android_Main.applet;
      int buttonScale = (int) ((long) scale
          * ((((int) ((long) (glowApplet.actionButtonImage.width * 6 / 60 << 14) * glow >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
      glowApplet.renderer.transformAround(buttonScale, buttonScale, 8388608, 12697600, 0);
      GS60_Android_Main.applet.drawActionButton("See More", leaderboardButton, 50, 371, 724, 283, 102, 212, 61, 0, true, true);
      GS60_Android_Main.applet.renderer.popMatrix();
      leaderboardPulsing = pulsing;
      // Before pulsing starts, the player avatar's flag turns true once the 1666 ms stage begins.
      if (pulseStart == 0) {
        if (animStart == -1) {
          pulseTime = 0;
        } else {
          pulseTime = (int) SystemClock.uptimeMillis() - animStart - 1666;
        }
      }
      GS60_Android_Main.applet.boardState.drawPlayerAvatar(509, 93, 149, pulseTime > 0);
      drawFriendsPanel();
    } else {
      drawTeamPanel();
      StringBuffer buffer = new StringBuffer(32767);
      // For guests, the two right columns (340–1020) are registered as one login hotspot, 70011.
      GS60_Android_Main.applet.renderer.registerHitArea(340, 0, 680, 840, 70011, 280);
      int pulseTime;
      if (pulseStart == 0) {
        pulseTime = 0;
      } else {
        pulseTime = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
      }
      boolean pulsing;
      int buttonScale;
      if (pulseTime > 0) {
        boolean logged = this.loggedIn;
        int beat = pulseTime / (logged ? 600 : 700);
        // The guest invite button pulses on beats 1 and n + 1 and starts both avatars once. Its
        // center (667, 772) is 487 + 360/2 and 710 + 125/2, shifted by 14.
        if (beat == 1 || beat == (!logged ? 4 : 5) + 1) {
          int beatTime = pulseTime % (logged ? 600 : 700);
          int beatLength = !logged ? 700 : 600;
          buttonScale = GameApplet.scaledSine(beatTime, beatLength, 1638);
          if (!leaderboardPulsing && beat == 1) {
            GameApplet rightAvatar = GS60_Android_Main.applet;
            rightAvatar.animations.setAnimationByName(rightAvatar.boardState.friendsAnim, "start_play_1_time");
            GameApplet leftAvatar = GS60_Android_Main.applet;
            leftAvatar.animations.setAnimationByName(leftAvatar.boardState.currentLayer, "start_play_1_time");
          }
          pulsing = true;
        } else {
          pulsing = false;
          buttonScale = 16384;
        }
      } else {
        pulsing = false;
        buttonScale = 16384;
      }
      GS60_Android_Main.applet.renderer.transformAround(buttonScale, buttonScale, 10928128, 12648448, 0);
      GameApplet loginApplet = GS60_Android_Main.applet;
      // It registers 70012 only when loginState is 2 and loggedIn is set, otherwise 70011.
      int loginButton = loginApplet.loginState == 2 && this.loggedIn ? 70012 : 70011;
      loginApplet.boardState.drawInviteButton(487, 710, 360, 125, loginButton);
      GS60_Android_Main.applet.renderer.popMatrix();
      leaderboardPulsing = pulsing;
      if (pulseStart == 0) {
        if (animStart == -1) {
          pulseTime = 0;
        } else {
          pulseTime = (int) SystemClock.uptimeMillis() - animStart - 1666;
        }
      }
      GS60_Android_Main.applet.boardState.drawPlayerAvatar(529, 113, 149, pulseTime > 0);
      GameApplet weeklyApplet = GS60_Android_Main.applet;
      // The avatar and rank hotspots 90000–90002 are active only when loginState is 2, and onTouch
      // sends them to the login flow.
      int weeklyHotspot = weeklyApplet.loginState == 2 ? 90000 : 0;
      weeklyApplet.renderer.registerHitArea(416, 34, 228, 156, weeklyHotspot, 280);
      GS60_Android_Main.applet.boardState.drawOpponentAvatar(827, 113, 124, pulseTime > 0);
      GameApplet friendsApplet = GS60_Android_Main.applet;
      int friendsHotspot = friendsApplet.loginState == 2 ? 90001 : 0;
      friendsApplet.renderer.registerHitArea(721, 34, 228, 156, friendsHotspot, 280);
      GameApplet history = GS60_Android_Main.applet;
      int[][] rankHistory = history.boardState.bestScore;
      int[] weeklyHistory = rankHistory[0];
      int gameType = history.gameType;
      int weekly = weeklyHistory[gameType - 1];
      int allTime = rankHistory[1][gameType - 1];
      int percent = rankPercent;
      // The percent counts up from rankPercent toward 99 from 1666 ms to 3332 ms after the intro,
      // only while stickers are idle (mode 0) and not closed. Otherwise the bar shows 0.
      // progressTime is -1 whenever no count-up is running.
      int progressTime = (int) SystemClock.uptimeMillis() - animStart - 1666;
      BonusPanel stickers;
      if (progressTime > 0 && (stickers = GS60_Android_Main.applet.audioPlayer).mode == 0 && !stickers.closed) {
        if (progressTime < 1666) {
          percent = gi.x(1666, progressTime, 99 - percent, 1666, percent);
        } else {
          progressTime = -1;
        }
      } else {
        percent = 0;
        progressTime = -1;
      }
      GameApplet.blendColor(16538125, 11272455, percent, 100);
      int cycle = ((int) SystemClock.uptimeMillis() - this.startTime) % 5000;
      // The board is drawn with the percent and with progressTime.
      GS60_Android_Main.applet.boardState.drawCongratsBoard(403, 353, 564, 68, percent, 16777215, 7281669, progressTime);
      GameApplet rankApplet = GS60_Android_Main.applet;
      int rankHotspot = rankApplet.loginState == 2 ? 90002 : 0;
      rankApplet.renderer.registerHitArea(354, 282, 635, 216, rankHotspot, 280);
      GS60_Android_Main.applet.drawBatch.tint(0, 7611149);
      buffer.setLength(0);
      buffer.append("Your ");
      GameApplet nameApplet = GS60_Android_Main.applet;
      nameApplet.cardPlacer.appendString(buffer, nameApplet.gameType + 1005 - 1);
      StringBuffer title = buffer.append(" Score Ranks:");
      // The title reads "Your", then the game type's name (string 1005 + gameType - 1), then
      // "Score Ranks:".
      GS60_Android_Main.applet.drawText(390, 297, 584, 53, title.toString(), 1);
    }
    GameApplet spinnerApplet = GS60_Android_Main.applet;
    // While a login is in progress (loginState 1), a spinner a tenth of the board width is drawn
    // at the board center.
    if (spinnerApplet.loginState == 1) {
      int spinnerBoardWidth = this.boardWidth;
      int spinnerSize = spinnerBoardWidth * 10 / 100;
      ImageAsset spinner = spinnerApplet.backgroundImage2;
      int spinnerLeft = this.boardX;
      int spinnerCenterX = spinnerBoardWidth / 2 + spinnerLeft;
      int halfSpinner = spinnerSize / 2;
      int spinnerTop = this.boardY;
      GameApplet.drawImageScaled(spinner, spinnerCenterX - halfSpinner, boardHeight / 2 + spinnerTop - halfSpinner, spinnerSize, spinnerSize, 16777215);
    }
    GS60_Android_Main.applet.renderer.popMatrix();
  }

  /**
   * Draws the loading image in the given box. When spinning, it rotates about its center one full
   * turn (16384) every 2000 ms of startTime-relative time; otherwise it is unrotated. 500 ms in
   * gives angle 4096, a quarter turn.
   */
  public final void drawLoadingSpinner(int x, int y, int width, int height, boolean spinning) {
    ImageAsset texture = loadingImage;
    if (texture == null || !texture.loaded) {
      if (texture == null) {
        loadingImage = new ImageAsset();
      }
      loadingImage.loadImage("/m2_posgame_loading.png");
    }
    int elapsed = (int) SystemClock.uptimeMillis() - this.startTime;
    int angle = !spinning ? 0 : (int) ((elapsed % 2000 << 14) / 2000 * 16384L >> 14);
    GS60_Android_Main.applet.renderer.transformAround(16384, 16384, width / 2 + x << 14, height / 2 + y << 14, angle);
    Renderer renderer = GS60_Android_Main.applet.renderer;
    ImageAsset image = loadingImage;
    int x1 = x << 14;
    int y1 = y << 14;
    int x2 = x + width << 14;
    int y2 = y + height << 14;
    renderer.drawClippedQuad(image, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, image.width << 14, image.height << 14, 16777215);
    GS60_Android_Main.applet.renderer.popMatrix();
  }

  /**
   * Draws the sticker panel's frame in the same way as the board's, at the stickers rectangle,
   * with the achievements header. The wallpaper scale comes from the board width so both panels
   * show the tile at the same size. It then calls drawStickers for the contents.
   */
  public final void drawStickersPanel(int frameScale) {
    ImageAsset strokeTexture = frameStroke;
    if (strokeTexture == null || !strokeTexture.loaded) {
      if (strokeTexture == null) {
        frameStroke = new ImageAsset();
      }
      frameStroke.loadImage("/m2_leaderboard_frame_outline_stroke_color.png");
    }
    ImageAsset fillTexture = frameFill;
    if (fillTexture == null || !fillTexture.loaded) {
      if (fillTexture == null) {
        frameFill = new ImageAsset();
      }
      frameFill.loadImage("/m2_leaderboard_frame_outline_fill_color.png");
    }
    ImageAsset patternTexture = wallpaper;
    if (patternTexture == null || !patternTexture.loaded) {
      if (patternTexture == null) {
        wallpaper = new ImageAsset();
      }
      wallpaper.loadImage("/m2_wallpaper_pattern_1.png");
    }
    ImageAsset bannerTexture = headerBanner;
    if (bannerTexture == null || !bannerTexture.loaded) {
      if (bannerTexture == null) {
        headerBanner = new ImageAsset();
      }
      headerBanner.loadImage("/m2_post_game_header_banner.png");
    }
    ImageAsset headerTexture = achievementsHeader;
    if (headerTexture == null || !headerTexture.loaded) {
      if (headerTexture == null) {
        achievementsHeader = new ImageAsset();
      }
      achievementsHeader.loadImage("/m2_post_game_achievements_header.png");
    }
    int border = frameStroke.width * 9 / 128 * frameScale >> 14;
    int clipInset = border * 12 / 7;
    Renderer renderer = GS60_Android_Main.applet.renderer;
    int clipX = stickersX + clipInset;
    int clipY = stickersY + clipInset;
    int panelW = stickersWidth;
    int twice = clipInset * 2;
    renderer.setScissor(clipX, clipY, panelW - twice, stickersHeight - twice, 1);
    GameApplet applet = GS60_Android_Main.applet;
    applet.fillColor = 15518130;
    applet.fillRect(stickersX, stickersY, stickersWidth, stickersHeight);
    GameApplet current = GS60_Android_Main.applet;
    Renderer patternRenderer = current.renderer;
    patternRenderer.alpha = 255;
    int patternScale = ((current.screenWidth < current.screenHeight2 ? boardWidth * 10 / 65 : boardWidth / 9) << 14) / wallpaper.width;
    patternRenderer.transformAround(patternScale, patternScale, stickersX << 14, stickersY << 14, 0);
    long widthFixed = boardWidth << 14;
    long inverse = (int) (268435456L / patternScale);
    int patternWidth = (int) (widthFixed * inverse >> 14) >> 14;
    int patternHeight = (int) ((boardHeight << 14) * inverse >> 14) >> 14;
    Renderer quad = GS60_Android_Main.applet.renderer;
    ImageAsset pattern = wallpaper;
    int left = stickersX;
    int x1 = left << 14;
    int top = stickersY;
    int y1 = top << 14;
    int x2 = left + patternWidth << 14;
    int y2 = top + patternHeight << 14;
    quad.drawClippedQuad(pattern, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, patternWidth << 14, patternHeight << 14, 15057323);
    GS60_Android_Main.applet.renderer.popMatrix();
    Renderer reset = GS60_Android_Main.applet.renderer;
    reset.alpha = 255;
    reset.disableScissor();
    ImageAsset stroke = frameStroke;
    int strokeWidth = stroke.width;
    int strokeHeight = stroke.height;
    GS60_Android_Main.applet.drawNinePatch(stroke, stickersX, stickersY, stickersWidth, stickersHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 13913155, frameScale);
    ImageAsset fill = frameFill;
    int fillWidth = fill.width;
    int fillHeight = fill.height;
    GS60_Android_Main.applet.drawNinePatch(fill, stickersX, stickersY, stickersWidth, stickersHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 12204336, frameScale);
    ImageAsset banner = headerBanner;
    int bannerImageWidth = banner.width;
    int bannerImageHeight = banner.height;
    int unit = unitSize;
    GameApplet bannerApplet = GS60_Android_Main.applet;
    int width = bannerApplet.screenWidth;
    int height = bannerApplet.screenHeight2;
    // In landscape this banner uses 547 thousandths of the unit, where the board's uses 615.
    int bannerWidth = (width < height ? 528 : 547) * unit / 1000;
    int bannerHeight = unit * (width < height ? 117 : 135) / 1000;
    int bannerX = android.support.v4.media.q_2.d(stickersWidth, bannerWidth, 2, stickersX);
    int bannerCenter = stickersY + border;
    int halfBanner = bannerHeight / 2;
    int bannerY = bannerCenter - halfBanner;
    bannerApplet.drawNinePatch(banner, bannerX, bannerY, bannerWidth, bannerHeight, bannerImageWidth, bannerImageHeight, bannerImageWidth / 3, bannerImageHeight / 3, 0, 1, 16777215, (bannerHeight << 14) / bannerImageHeight);
    int headerCenter = bannerY + halfBanner;
    ImageAsset header = achievementsHeader;
    int headerImageWidth = header.width;
    int headerImageHeight = header.height;
    int headerUnit = unitSize;
    GameApplet headerApplet = GS60_Android_Main.applet;
    int headerWidth = headerUnit * (headerApplet.screenWidth < headerApplet.screenHeight2 ? 390 : 449) / 1000;
    int headerHeight = headerImageHeight * headerWidth / headerImageWidth;
    int headerX = android.support.v4.media.q_2.d(stickersWidth, headerWidth, 2, stickersX);
    int headerY = headerCenter - headerHeight / 2;
    Renderer headerRenderer = headerApplet.renderer;
    int hx1 = headerX << 14;
    int hy1 = headerY << 14;
    int hx2 = headerX + headerWidth << 14;
    int hy2 = headerY + headerHeight << 14;
    headerRenderer.drawClippedQuad(header, hx1, hy1, hx2, hy1, hx1, hy2, hx2, hy2, 0, 0, headerImageWidth << 14, headerImageHeight << 14, 16777215);
    drawStickers();
  }

  /**
   * Draws the sticker contents in one of four states. It shows a checking message while the panel
   * reports closed, the sticker grid with its timed reveal when there are stickers, or a
   * keep-playing message with View Collection when there are none. If stickers are unavailable or
   * the panel is not idle in mode 0, it shows an unavailable message with a retry spinner.
   */
  public final void drawStickers() {
    StringBuffer buffer = new StringBuffer(32767);
    int time = (int) SystemClock.uptimeMillis();
    GameApplet applet = GS60_Android_Main.applet;
    BonusPanel stickers = applet.audioPlayer;
    int[] counts = stickers.listSizes;
    int dotCount = 0;
    // total counts all three sticker lists.
    int total = counts[0] + counts[2] + counts[1];
    boolean available = stickersAvailable;
    Graphics font = applet.drawBatch;
    if (available && stickers.mode == 0) {
      if (stickers.closed) {
        font.tint(0, 8346702);
        GameApplet current = GS60_Android_Main.applet;
        int textHeight = (current.screenWidth < current.screenHeight2 ? stickersWidth * 71 : stickersHeight * 73) / 1000;
        // The dots cycle from 0 to 3 every 500 ms. The width is measured on the full three-dot
        // text, so the text box keeps the same position as dots are added.
        int dots = (time - this.startTime) / 500 % 4;
        buffer.setLength(0);
        buffer.append("Checking for new stickers...");
        GameApplet measure = GS60_Android_Main.applet;
        String fullText = buffer.toString();
        int textWidth = measure.fitTextWidth(stickersWidth, textHeight, fullText);
        buffer.setLength(0);
        buffer.append("Checking for new stickers");
        for (; dotCount < dots; dotCount++) {
          buffer.append(".");
        }
        int textX = android.support.v4.media.q_2.d(stickersWidth, textWidth, 2, stickersX);
        int textY = android.support.v4.media.q_2.d(stickersHeight, textHeight, 2, stickersY);
        GS60_Android_Main.applet.drawText(textX, textY, textWidth, textHeight, buffer.toString(), 0);
        GameApplet layout = GS60_Android_Main.applet;
        int width = layout.screenWidth;
        int height = layout.screenHeight2;
        int marginX = width < height ? stickersWidth * 37 / 1115 : stickersHeight * 41 / 859;
        int marginY = width < height ? stickersWidth * 33 / 1115 : stickersHeight * 47 / 859;
        int size = (width < height ? stickersWidth * 109 : stickersHeight * 130) / 1000;
        drawLoadingSpinner(android.support.v4.media.q_2.D(stickersX, stickersWidth, size, marginX), stickersY + marginY, size, size, true);
      } else if (total != 0) {
        int width = applet.screenWidth;
        int height = applet.screenHeight2;
        int rows;
        // Portrait uses one row of three boxes; landscape uses two rows of two.
        if (width < height) {
          rows = 1;
        } else {
          rows = 2;
        }
        int columns;
        if (width < height) {
          columns = 3;
        } else {
          columns = 2;
        }
        int inset = this.boardInset;
        int areaHeight = stickersHeight;
        // Boxes are 68% (portrait) or 40% of the panel height, and stickers are 90% of a box.
        // slots = rows * columns and shown = min(total, slots). In portrait, slots shrink to shown
        // so only filled boxes are drawn.
        int boxSize = (width < height ? 68 : 40) * areaHeight / 100;
        int stickerSize = boxSize * 90 / 100;
        int slots = rows * columns;
        int shown;
        if (total < slots) {
          shown = total;
        } else {
          shown = slots;
        }
        if (width < height) {
          slots = shown;
        }
        int gap;
        // In portrait with two boxes, the spare width is spread over columns + 1 = 4 gaps plus
        // half the inset. Otherwise it is split over the gaps between columns. Example: width
        // 1000, inset 50, box 282 and three shown give a gap of (1000 - 100 - 846) / 2 = 27.
        if (width < height && slots == 2) {
          int spacing = (stickersWidth - inset * 2 - boxSize * shown) / (columns + 1);
          gap = inset / 2 + spacing;
        } else {
          gap = (stickersWidth - inset * 2 - boxSize * columns) / (columns - 1);
        }
        int gridLeft = stickersX + inset;
        // originX and originY are the center of the grid, where fly-ins start.
        int originX = ((columns - 1) * gap + columns * boxSize) / 2 + gridLeft;
        int bottomEdge = stickersY + areaHeight - inset;
        int gridHeight = rows * boxSize;
        int gridGaps = (rows - 1) * gap;
        int originY = bottomEdge - (gridHeight + gridGaps) / 2;
        // Last sticker beyond the visible slots that still has to fly in
        int lastNew = total - 1;
        // The scan skips rare (type 2) stickers from the end. With total 7, slots 3, index 6 rare
        // and index 5 not, lastNew is 5 and hiddenCount is 3. With no such index at or beyond
        // slots, lastNew is -1 and nothing flies.
        while (true) {
          if (lastNew < slots) {
            lastNew = -1;
            break;
          }
          if (GS60_Android_Main.applet.audioPlayer.queueTypes[lastNew] != 2) {
            break;
          }
          lastNew--;
        }
        int hiddenCount = lastNew - slots + 1;
        if (hiddenCount < 0) {
          hiddenCount = 0;
        }
        int revealTime;
        int flyTime;
        // During a reveal the frame delay is capped at 16 ms. The fly-ins take hiddenCount * 300
        // ms, after which revealEndStart starts the per-slot reveal. That reveal ends after (shown
        // - 1) * 300 + 450 ms, which is 1050 ms for three slots.
        if (this.revealing && active) {
          GameApplet frame = GS60_Android_Main.applet;
          if (16 < frame.frameDelay) {
            frame.frameDelay = 16;
          }
          if (stickerAnimStart == 0) {
            stickerAnimStart = time;
          }
          flyTime = time - stickerAnimStart;
          if (flyTime >= hiddenCount * 300 && this.revealEndStart == 0) {
            this.revealEndStart = time;
          }
          int revealStart = this.revealEndStart;
          if (revealStart != 0) {
            revealTime = time - revealStart;
            if (revealTime >= (shown - 1) * 300 + 250 + 200) {
              this.revealing = false;
            }
          } else {
            revealTime = 0;
          }
        } else {
          flyTime = 0;
          revealTime = 0;
        }
        int previousWidth = lastStickerScreenWidth;
        int currentWidth = GS60_Android_Main.applet.screenWidth;
        // A screen width change mid-reveal jumps every timer 999999 ms ahead, so the grid is drawn
        // finished at the new size. The first frame, where the stored width is 0, is exempt.
        if (previousWidth != currentWidth && previousWidth != 0) {
          revealTime = 999999;
          stickerAnimStart = this.revealEndStart = time - 999999;
          flyTime = 999999;
        }
        lastStickerScreenWidth = currentWidth;
        ImageAsset firstBoxTexture = stickerBox1;
        if (firstBoxTexture == null || !firstBoxTexture.isLoaded()) {
          if (stickerBox1 == null) {
            stickerBox1 = new ImageAsset();
          }
          stickerBox1.loadImage("/m2_post_game_sticker_box_1.png");
        }
        ImageAsset secondBoxTexture = stickerBox2;
        if (secondBoxTexture == null || !secondBoxTexture.isLoaded()) {
          if (stickerBox2 == null) {
            stickerBox2 = new ImageAsset();
          }
          stickerBox2.loadImage("/m2_post_game_sticker_box_2.png");
        }
        int boxWidth = stickerBox1.getWidth();
        int boxHeight = stickerBox1.getHeight();
        if (stickersPending) {
          stickersPending = false;
          GS60_Android_Main.applet.audioPlayer.buildLoadOrder(total);
        }
        // Flying stickers start at 120% of the sticker size; fly-ins shrink to 40% as they reach
        // the more-stickers button.
        int flySize = stickerSize * 120 / 100;
        int flyTargetSize = stickerSize * 40 / 100;
        // Pass 0: boxes, pass 1: rare stickers, pass 2: other stickers and badges
        for (int pass = 0; pass < 3; pass++) {
          // Fly-ins are drawn in pass 2, above the boxes and rare stickers. Index lastNew starts
          // at once and each lower index 300 ms later. Each is drawn for 600 ms (a 200 ms hold,
          // then a 400 ms move) toward the button, 59 or 41 thousandths from the left.
          if (pass == 2 && this.revealing) {
            int panelLeft = stickersX;
            int unit = unitSize;
            GameApplet target = GS60_Android_Main.applet;
            int screenW = target.screenWidth;
            int screenH = target.screenHeight2;
            int offsetX;
            if (screenW < screenH) {
              offsetX = 59;
            } else {
              offsetX = 41;
            }
            int targetX = androidx.concurrent.futures.a_2.a(unit, offsetX, 1000, panelLeft);
            int targetY = androidx.concurrent.futures.a_2.a(unit, screenW < screenH ? 31 : 13, 1000, stickersY);
            int landed = -1;
            for (int index = lastNew; index >= shown; index--) {
              int elapsed = flyTime - (lastNew - index) * 300;
              if (elapsed >= 0 && elapsed <= 600) {
                BonusPanel flying = GS60_Android_Main.applet.audioPlayer;
                drawStickerFlip(flying.queueIds[index], flying.queueTypes[index], originX, originY, targetX, targetY, flySize, flyTargetSize, elapsed, 400);
              } else if (elapsed > 600) {
                landed = index;
              }
            }
            // landed ends up as the lowest index past 600 ms, which is the most recent landing. A
            // new value restarts the button bounce.
            if (landed >= 0 && landed != lastRevealed) {
              lastRevealed = landed;
              bounceTime = 0;
            }
          }
          int hasRare = 0;
          for (int slot = 0; slot < slots; slot++) {
            GameApplet slotApplet = GS60_Android_Main.applet;
            int screenW = slotApplet.screenWidth;
            int screenH = slotApplet.screenHeight2;
            int firstBox;
            // Portrait uses box 1 everywhere. Landscape puts box 1 at slots 0 and 3 and box 2 at
            // slots 1 and 2, in a checkerboard.
            if (screenW < screenH || slot == 0 || slot == 3) {
              firstBox = 1;
            } else {
              firstBox = 0;
            }
            int row = slot / columns;
            int column = slot % columns;
            int panelLeft = stickersX;
            int step = boxSize + gap;
            int columnOffset = column * step;
            int boxX = panelLeft + inset + columnOffset;
            int order;
            // Portrait centers two boxes about the panel middle, and a single box in it.
            if (screenW < screenH) {
              if (shown == 2) {
                boxX = (stickersWidth - gap) / 2 + panelLeft - boxSize + columnOffset;
              } else if (shown == 1) {
                boxX = android.support.v4.media.q_2.d(stickersWidth, boxSize, 2, panelLeft);
              }
              // order maps a slot to a queue index. In portrait with three shown, slots 0 and 1
              // swap, putting queue 1 on the left and queue 0 in the middle. Slot 2 shows queue 3
              // instead of 2 when queue 3 is rare and queue 2 is not, more than three exist, and
              // no rare sticker was drawn earlier in this pass.
              if (shown > 2) {
                order = 1;
                if (slot != 0) {
                  if (slot != 1) {
                    if (total > 3 && hasRare == 0) {
                      byte[] types = slotApplet.audioPlayer.queueTypes;
                      if (types[2] != 2 && types[3] == 2) {
                        if (slot == 2) {
                          order = 3;
                        } else if (slot == 3) {
                          order = 2;
                        } else {
                          order = slot;
                        }
                      } else {
                        order = slot;
                      }
                    } else {
                      order = slot;
                    }
                  } else {
                    order = 0;
                  }
                }
              } else {
                order = slot;
              }
            } else if (shown <= 3) {
              order = slot;
            } else {
              byte[] types = slotApplet.audioPlayer.queueTypes;
              if (types[2] != 2 || types[3] == 2) {
                order = slot;
              } else if (slot != 2) {
                if (slot == 3) {
                  order = 2;
                } else {
                  order = slot;
                }
              } else {
                order = 3;
              }
            }
            // The grid is aligned to sit an inset above the panel bottom, and rows run down from
            // its top.
            int boxY = row * step + (stickersY + stickersHeight - inset - gridHeight - gridGaps);
            // Pass 0 draws only the empty boxes, including unfilled landscape slots.
            if (pass == 0) {
              Renderer renderer = slotApplet.renderer;
              ImageAsset box = firstBox != 0 ? stickerBox1 : stickerBox2;
              int x1 = boxX << 14;
              int y1 = boxY << 14;
              int x2 = boxX + boxSize << 14;
              int y2 = boxY + boxSize << 14;
              renderer.drawClippedQuad(box, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, boxWidth << 14, boxHeight << 14, 16777215);
            } else if (slot < shown) {
              BonusPanel slotStickers = slotApplet.audioPlayer;
              int stickerId = slotStickers.queueIds[order];
              byte type = slotStickers.queueTypes[order];
              // Each slot's reveal starts 300 ms after the previous slot's, so slot 2 begins at
              // revealTime 600.
              int slotTime = revealTime - slot * 300;
              slotStickers.cards[stickerId].getChild("img");
              int half = boxSize / 2;
              int centerX = boxX + half;
              int centerY = boxY + half;
              if (type == 2) {
                hasRare = 1;
              }
              // Rare stickers are drawn in pass 1 and the others in pass 2. No slot is drawn until
              // revealEndStart is set.
              if (pass == 1 && type == 2 || pass == 2 && type != 2) {
                if (this.revealEndStart != 0) {
                  boolean stillRevealing = this.revealing;
                  // In its 450 ms window, a rare sticker fades in place over 250 ms, while others
                  // hold for 200 ms and then fly from the grid center over 250 ms. Before its
                  // window a slot stays empty. After it, or once the reveal is over, the sticker
                  // is drawn settled with hit id slot + 17509.
                  if (stillRevealing && slotTime >= 0 && slotTime <= 450) {
                    if (type == 2) {
                      int fade = slotTime * 255 / 250;
                      GameApplet fadeApplet = GS60_Android_Main.applet;
                      fadeApplet.renderer.alpha = fade;
                      fadeApplet.audioPlayer.loadSticker(true, stickerId, false);
                      GS60_Android_Main.applet.audioPlayer.drawSticker(stickerId, true, false, centerX, centerY, stickerSize, 0, centerY - half,
                          centerY + half, 1, true);
                    } else {
                      drawStickerFlip(stickerId, type, originX, originY, centerX, centerY, flySize, stickerSize, slotTime, 250);
                    }
                  } else if (!stillRevealing || slotTime > 0) {
                    GS60_Android_Main.applet.audioPlayer.loadSticker(type == 2, stickerId, false);
                    BonusPanel drawer = GS60_Android_Main.applet.audioPlayer;
                    drawer.drawSticker(stickerId, true, false, centerX, centerY, stickerSize, slot + 17509, centerY - half, centerY + half, 1,
                        drawer.focusIndex >= 0);
                  }
                  // A rare or unowned sticker gets its box drawn over it at alpha 115, plus a fill
                  // bar label.
                  if (type == 2 || !GS60_Android_Main.applet.audioPlayer.isOwned(stickerId)) {
                    GS60_Android_Main.applet.renderer.alpha = 115;
                    boxWidth = stickerBox1.getWidth();
                    boxHeight = stickerBox1.getHeight();
                    Renderer overlay = GS60_Android_Main.applet.renderer;
                    ImageAsset box = firstBox != 0 ? stickerBox1 : stickerBox2;
                    int x1 = centerX - half << 14;
                    int y1 = centerY - half << 14;
                    int x2 = centerX + half << 14;
                    int y2 = centerY + half << 14;
                    overlay.drawClippedQuad(box, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, boxWidth << 14, boxHeight << 14,
                        16777215);
                    Renderer labelRenderer = GS60_Android_Main.applet.renderer;
                    labelRenderer.alpha = 255;
                    int labelWidth = boxSize * 290 / 308;
                    int labelHeight = boxSize * 42 / 308;
                    int labelX = centerX - labelWidth / 2;
                    int labelY = centerY - labelHeight / 2;
                    labelRenderer.alpha = 255;
                    int shownTime = this.stickersShownTime;
                    int labelTime;
                    if (shownTime == 0) {
                      labelTime = 0;
                    } else {
                      labelTime = time - shownTime;
                    }
                    if (labelTime < 0) {
                      this.stickersShownTime = time;
                      labelTime = 0;
                    }
                    int labelTop;
                    // The label stays centered for the first second after stickersShownTime. It
                    // then eases toward a lower position over the next second and stays there.
                    if (labelTime != 0 && labelTime > 1000) {
                      labelTop = gi.b(labelHeight, 67, 100, labelY + half);
                      if (labelTime <= 2000) {
                        labelY += (labelTop - labelY) * GameApplet.ease(labelTime - 1000, 1000, true) >> 14;
                        labelTop = labelY;
                      }
                    } else {
                      labelTop = labelY;
                    }
                    GameApplet labelApplet = GS60_Android_Main.applet;
                    labelApplet.audioPlayer.drawFillBar(labelX, labelTop, labelWidth, labelHeight, stickerId, 9206124, 9551242, 16777215, 0, labelApplet.screenHeight2,
                        labelTime, type == 2);
                  }
                  GS60_Android_Main.applet.renderer.alpha = 255;
                }
                // A slot's burst plays once, after its window ends (slotTime past 450), and bursts
                // follow slot order through revealedCount.
                int played = this.revealedCount;
                if (played <= slot && slotTime > 450) {
                  BonusPanel.playPileBurst(played);
                  this.revealedCount++;
                }
                if (type != 2) {
                  GameApplet sparkle = GS60_Android_Main.applet;
                  BonusPanel.setSpriteClip(sparkle.elapsed, centerX, centerY, slot);
                }
              }
              // Badges are drawn only after stickersShownTime is set, just off the sticker's top
              // right: type 0 gets a new tag, type 2 a progress tag and type 1 a plus-one tag.
              if (pass == 2) {
                int badgeOffset = stickerSize * 8 / 100;
                int badgeX = boxX + stickerSize + badgeOffset;
                int badgeY = boxY - badgeOffset;
                if (type == 0) {
                  int shownTime = this.stickersShownTime;
                  if (shownTime != 0) {
                    int badgeSize = stickerSize * 126 / 290;
                    BonusPanel badges = GS60_Android_Main.applet.audioPlayer;
                    int newX = badgeX - badgeSize / 2;
                    int newY = androidx.concurrent.futures.a_2.a(badgeSize, 105, 400, badgeY);
                    int halfSticker = stickerSize / 2;
                    badges.drawNewTag(stickerId, newX, newY, stickerSize, shownTime, boxX + halfSticker, boxY + halfSticker, slot % 4);
                  }
                } else if (type == 2) {
                  int shownTime = this.stickersShownTime;
                  if (shownTime != 0) {
                    int badgeSize = stickerSize * 13230 / 58000;
                    GS60_Android_Main.applet.audioPlayer.drawProgressTag(badgeX - badgeSize * 322 / 105, badgeY, badgeSize, shownTime);
                  }
                } else if (type == 1) {
                  int shownTime = this.stickersShownTime;
                  if (shownTime != 0) {
                    int badgeSize = stickerSize * 16537 / 58000;
                    GS60_Android_Main.applet.audioPlayer.drawPlusOneTag(badgeX - badgeSize, badgeY, badgeSize, shownTime);
                  }
                }
              }
            }
          }
          // The more-stickers button is drawn at the end of pass 1 when there are more stickers
          // than are shown. It therefore sits above rare stickers and below regular stickers and
          // fly-ins.
          if (pass == 1 && total > shown) {
            ImageAsset button = this.moreStickersButton;
            if (button == null || !button.isLoaded()) {
              if (this.moreStickersButton == null) {
                this.moreStickersButton = new ImageAsset();
              }
              this.moreStickersButton.loadImage("/m2__more_stickers_button.png");
            }
            int unit = unitSize;
            GameApplet sizeApplet = GS60_Android_Main.applet;
            int buttonWidth = unit * (sizeApplet.screenWidth < sizeApplet.screenHeight2 ? 164 : 174) / 1000;
            int buttonHeight = this.moreStickersButton.getHeight() * buttonWidth / this.moreStickersButton.getWidth();
            int panelLeft = stickersX;
            int buttonUnit = unitSize;
            GameApplet positionApplet = GS60_Android_Main.applet;
            int screenW = positionApplet.screenWidth;
            int screenH = positionApplet.screenHeight2;
            int buttonX = gi.b(screenW < screenH ? 23 : 41, buttonUnit, 1000, panelLeft);
            int buttonY = gi.b(buttonUnit, screenW < screenH ? 56 : 74, 1000, stickersY);
            int buttonScale;
            // With no popup open, the button bounces for 300 ms after each landing during a
            // reveal: a sine with 20% amplitude, advanced by applet.elapsed. Otherwise it wobbles
            // by 5%. The scale is 16384 plus 0.8 (13107/16384) of the bounce, and it stays at 1.0
            // while a popup is open.
            if (positionApplet.cloudSave.state == 0) {
              int bounce;
              if (this.revealing) {
                int bounceElapsed = bounceTime;
                bounce = bounceElapsed >= 0 && bounceElapsed < 300 ? GameApplet.sineFixed((bounceTime = bounceElapsed + positionApplet.elapsed) * 8192 / 300) * 20 / 100 : 0;
              } else {
                bounce = GameApplet.sineFixed(time * 1600 / 100) * 5 / 100;
              }
              buttonScale = (int) (bounce * 13107L >> 14) + 16384;
            } else {
              buttonScale = 16384;
            }
            GS60_Android_Main.applet.renderer.transformAround(buttonScale, buttonScale, buttonWidth / 2 + buttonX << 14, buttonHeight / 2 + buttonY << 14, 0);
            // drawSpriteFull registers 17508 over the button.
            GS60_Android_Main.applet.drawSpriteFull(buttonX, buttonY, buttonWidth, buttonHeight, buttonX, buttonY, buttonWidth, buttonHeight, 17508, 50, 0);
            Renderer renderer = GS60_Android_Main.applet.renderer;
            ImageAsset image = this.moreStickersButton;
            int x1 = buttonX << 14;
            int y1 = buttonY << 14;
            int x2 = buttonX + buttonWidth << 14;
            int y2 = buttonY + buttonHeight << 14;
            renderer.drawClippedQuad(image, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, image.getWidth() << 14, this.moreStickersButton.getHeight() << 14,
                16777215);
            GS60_Android_Main.applet.renderer.popMatrix();
            GS60_Android_Main.applet.renderer.popMatrix();
          }
        }
        // stickersShownTime is stamped on the first frame after the reveal ends, which starts the
        // badges and the label motion.
        if (!this.revealing && this.stickersShownTime == 0) {
          this.stickersShownTime = time;
        }
      } else {
        font.tint(0, 8346702);
        GameApplet current = GS60_Android_Main.applet;
        int width = current.screenWidth;
        int height = current.screenHeight2;
        int textHeight = (width < height ? stickersWidth * 71 : stickersHeight * 73) / 1000;
        int areaWidth = stickersWidth;
        int textWidth = (width < height ? 85 : 75) * areaWidth / 100;
        int panelLeft = stickersX;
        int centerX = areaWidth / 2 + panelLeft;
        int panelTop = stickersY;
        int areaHeight = stickersHeight;
        // In the empty state the message is drawn centered and its height is returned. View
        // Collection (55003) goes below that block, at a spacing of 1 or 5 in 107 of the panel
        // height.
        int textY = androidx.concurrent.futures.a_2.a(width < height ? 22 : 35, areaHeight, 107, panelTop);
        int spacing = areaHeight * (width < height ? 1 : 5) / 107;
        int textBlock = current.drawScaledText(true, "Keep playing to earn more stickers!", centerX, textY, textWidth, height, 0, current.fontHeight() >> 1,
            1, textHeight);
        ImageAsset collection = this.viewCollectionButton;
        if (collection == null || !collection.isLoaded()) {
          if (this.viewCollectionButton == null) {
            this.viewCollectionButton = new ImageAsset();
          }
          this.viewCollectionButton.loadImage("/m2__view_collection_button.png");
        }
        GameApplet buttonApplet = GS60_Android_Main.applet;
        int screenW = buttonApplet.screenWidth;
        int screenH = buttonApplet.screenHeight2;
        int buttonWidth = (screenW < screenH ? stickersWidth * 465 : stickersHeight * 579) / 1000;
        int buttonHeight = (screenW < screenH ? stickersWidth * 132 : stickersHeight * 147) / 1000;
        int buttonX = android.support.v4.media.q_2.d(stickersWidth, buttonWidth, 2, stickersX);
        buttonApplet.drawBatch.tint(0, 5054998);
        GameApplet labelApplet = GS60_Android_Main.applet;
        labelApplet.drawActionButton("View Collection", 55003, 50, buttonX, textY + textBlock + spacing, buttonWidth, buttonHeight, buttonWidth * 85 / 100,
            (labelApplet.screenWidth < labelApplet.screenHeight2 ? 55 : 60) * buttonHeight / 100, 0, true, true);
      }
    } else {
      // The unavailable state shows the reason, a blinking no-network icon and a retry spinner.
      int scaled = 0;
      font.tint(0, 5315082);
      GameApplet current = GS60_Android_Main.applet;
      int width = current.screenWidth;
      int height = current.screenHeight2;
      int textHeight = (width < height ? stickersWidth * 71 : stickersHeight * 73) / 1000;
      int areaWidth = stickersWidth;
      int maxWidth = (width < height ? 75 : 85) * areaWidth / 100;
      int panelLeft = stickersX;
      int centerX = areaWidth / 2 + panelLeft;
      int panelTop = stickersY;
      int textY = androidx.concurrent.futures.a_2.a(stickersHeight, width < height ? 57 : 65, 107, panelTop);
      // Shrink the text until the longest word fits
      for (; GS60_Android_Main.applet.textWidth("connection") * textHeight / GS60_Android_Main.applet.fontHeight() > maxWidth; textHeight = textHeight * 9 / 10) {}
      // In landscape, when the server is busy while a network is present, the message is drawn at
      // 85% scale (13926/16384) about its anchor, with a 20% wider wrap width.
      if (NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.busy2.get()) {
        GameApplet orientation = GS60_Android_Main.applet;
        if (orientation.screenWidth > orientation.screenHeight2) {
          scaled = 1;
        }
      }
      if (scaled != 0) {
        maxWidth += maxWidth / 5;
        GS60_Android_Main.applet.renderer.transformAround(13926, 13926, centerX << 14, textY << 14, 0);
      }
      GameApplet measure = GS60_Android_Main.applet;
      String message = NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.busy2.get()
          ? "Stickers are unavailable due to server maintenance"
          : "Network connection is required to collect stickers";
      GameApplet measureScreen = GS60_Android_Main.applet;
      // The message is first measured with drawing off. It is then drawn half its height higher,
      // so it is centered on textY.
      int messageHeight = measure.drawScaledText(false, message, centerX, textY, maxWidth, measureScreen.screenHeight2, 0, measureScreen.fontHeight() >> 1, 1, textHeight);
      GameApplet draw = GS60_Android_Main.applet;
      String text = NetConnector.getNetworkType() != 0 && GS60_Android_Main.applet.busy2.get()
          ? "Stickers are unavailable due to server maintenance"
          : "Network connection is required to collect stickers";
      int messageY = textY - messageHeight / 2;
      GameApplet drawScreen = GS60_Android_Main.applet;
      draw.drawScaledText(true, text, centerX, messageY, maxWidth, drawScreen.screenHeight2, 0, drawScreen.fontHeight() >> 1, 1, textHeight);
      if (scaled != 0) {
        GS60_Android_Main.applet.renderer.popMatrix();
      }
      // The icon alpha cycles every 1500 ms, falling from 255 at 750 ms back to 92 at 1500. It is
      // held at 128 while the panel is closed and a retry is requested.
      int cycle = (time - this.startTime) % 1500;
      int iconAlpha = cycle < 750 ? androidx.concurrent.futures.a_2.a(cycle, 163, 750, 92) : 255 - (cycle - 750) * 163 / 750;
      if (GS60_Android_Main.applet.audioPlayer.closed && retryRequested) {
        iconAlpha = 128;
      }
      ImageAsset icon = this.noNetIcon;
      if (icon == null || !icon.isLoaded()) {
        if (this.noNetIcon == null) {
          this.noNetIcon = new ImageAsset();
        }
        this.noNetIcon.loadImage("/m2_large_nonet_icon.png");
      }
      GameApplet iconApplet = GS60_Android_Main.applet;
      int iconWidth = (iconApplet.screenWidth < iconApplet.screenHeight2 ? stickersWidth * 115 : stickersHeight * 202) / 1000;
      int iconHeight = this.noNetIcon.getHeight() * iconWidth / this.noNetIcon.getWidth();
      GameApplet placeApplet = GS60_Android_Main.applet;
      int screenW = placeApplet.screenWidth;
      int screenH = placeApplet.screenHeight2;
      int areaW = stickersWidth;
      int iconOffsetX = screenW < screenH ? areaW * 52 / 1115 : (areaW - iconWidth) / 2;
      int iconOffsetY = screenW < screenH ? areaW * 58 / 1115 : stickersHeight * 275 / 859;
      int iconX = stickersX + iconOffsetX;
      int iconY = stickersY + iconOffsetY;
      Renderer renderer = placeApplet.renderer;
      renderer.alpha = iconAlpha;
      ImageAsset iconImage = this.noNetIcon;
      int x1 = iconX << 14;
      int y1 = iconY << 14;
      int x2 = iconX + iconWidth << 14;
      int y2 = iconY + iconHeight << 14;
      renderer.drawClippedQuad(iconImage, x1, y1, x2, y1, x1, y2, x2, y2, 0, 0, iconImage.getWidth() << 14, this.noNetIcon.getHeight() << 14, 5577226);
      GameApplet spinnerApplet = GS60_Android_Main.applet;
      spinnerApplet.renderer.alpha = 255;
      int spinW = spinnerApplet.screenWidth;
      int spinH = spinnerApplet.screenHeight2;
      int marginX = spinW < spinH ? stickersWidth * 37 / 1115 : stickersHeight * 41 / 859;
      int marginY = spinW < spinH ? stickersWidth * 33 / 1115 : stickersHeight * 47 / 859;
      int size = (spinW < spinH ? stickersWidth * 109 : stickersHeight * 130) / 1000;
      int spinnerX = android.support.v4.media.q_2.D(stickersX, stickersWidth, size, marginX);
      int spinnerY = stickersY + marginY;
      // The spinner turns only while a retry is requested. Its hotspot 17505 is twice the
      // spinner's size and centered on it.
      drawLoadingSpinner(spinnerX, spinnerY, size, size, retryRequested);
      Renderer hotspots = GS60_Android_Main.applet.renderer;
      int halfSize = size / 2;
      int hotspotWidth;
      int hotspotHeight = hotspotWidth = size * 2;
      hotspots.registerHitArea(spinnerX - halfSize, spinnerY - halfSize, hotspotWidth, hotspotHeight, 17505, 24);
    }
    // On every call, whatever the state, awards are cleared and the frame delay is capped at 16
    // ms.
    GS60_Android_Main.applet.audioPlayer.clearAwards();
    GameApplet frame = GS60_Android_Main.applet;
    if (16 < frame.frameDelay) {
      frame.frameDelay = 16;
    }
  }

  /**
   * Draws the left team column: hotspot 70004, the team flag, name and rank, a team score that
   * counts up, and See More. It also starts the pulse cycle 6000 ms into the intro.
   */
  public final void drawTeamPanel() {
    StringBuffer buffer = new StringBuffer(32767);
    GameApplet applet = GS60_Android_Main.applet;
    int loginState = applet.loginState;
    int pulseTime = 0;
    int hotspot;
    if (loginState == 2) {
      hotspot = 70004;
    } else {
      hotspot = 0;
    }
    applet.renderer.registerHitArea(0, 0, 330, 840, hotspot, 280);
    int elapsed;
    if (animStart == -1) {
      elapsed = 0;
    } else {
      elapsed = (int) SystemClock.uptimeMillis() - animStart;
    }
    if (pulseStart == 0 && elapsed >= 6000 && GS60_Android_Main.applet.loginState == 2) {
      pulseStart = (int) SystemClock.uptimeMillis();
    }
    GameApplet current = GS60_Android_Main.applet;
    GameState leaderboard = current.boardState;
    JsonNode teams = leaderboard.teamData;
    // Team text appears only with team data and a non-zero team (buildRevision). The name and
    // score rows sit lower for guests.
    if (teams != null && current.buildRevision != 0) {
      int nameY = loggedIn ? 244 : 287;
      current.drawBatch.tint(0, leaderboard.getAnimatedCount(0, 5, true));
      buffer.setLength(0);
      buffer.append(GS60_Android_Main.applet.boardState.teamData.getChild("TeamNames").getChildAt(GS60_Android_Main.applet.buildRevision).text);
      GS60_Android_Main.applet.drawText(40, nameY, 245, 59, buffer.toString(), 1);
      int rankY = loggedIn ? 330 : 371;
      buffer.setLength(0);
      buffer.append("Rank #");
      buffer.append(GS60_Android_Main.applet.boardState.cardCounts3[1]);
      GS60_Android_Main.applet.drawText(40, rankY, 245, 59, buffer.toString(), 1);
      int scoreY = loggedIn ? 547 : 578;
      GameApplet tintApplet = GS60_Android_Main.applet;
      tintApplet.drawBatch.tint(0, tintApplet.boardState.getAnimatedCount(0, 0, true));
      buffer.setLength(0);
      GameApplet scoreApplet = GS60_Android_Main.applet;
      int teamScore;
      if (scoreApplet.loginState == 2) {
        // The team is used one-based here, so team 0 would index -1. The block runs only for
        // a team.
        teamScore = scoreApplet.boardState.cardCounts2[1][scoreApplet.buildRevision - 1] - scoreApplet.lastScore;
      } else {
        teamScore = scoreApplet.boardState.cardCounts2[1][scoreApplet.buildRevision - 1];
      }
      // The base score is clamped at 0, and the round's lastScore is added over the first 1666 ms
      // of the intro; after that the full sum shows. With a stored 5000 and lastScore 800 at
      // loginState 2, it counts up from 4200 to 5000.
      if (teamScore < 0) {
        teamScore = 0;
      }
      if (elapsed > 0) {
        if (elapsed >= 1666) {
          teamScore += scoreApplet.lastScore;
        } else {
          teamScore = androidx.concurrent.futures.a_2.a(scoreApplet.lastScore, elapsed, 1666, teamScore);
        }
      }
      GameState.appendScore(buffer, teamScore);
      GS60_Android_Main.applet.drawText(47, scoreY, 233, 71, buffer.toString(), 1);
    }
    // Once pulsing has started, elapsed is reused as the time within the pulse cycle. The flag
    // animation plays during the first 5000 ms of it (3500 ms long) and is held at 0 otherwise.
    if (pulseStart != 0) {
      elapsed = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
    }
    GameApplet flagApplet = GS60_Android_Main.applet;
    int flag = flagApplet.boardState.loadMenuImage(flagApplet.buildRevision);
    int flagY = loggedIn ? 39 : 54;
    GameState board = GS60_Android_Main.applet.boardState;
    ImageAsset stroke = board.flagStrokeImage;
    if (stroke == null || !stroke.loaded) {
      if (stroke == null) {
        board.flagStrokeImage = new ImageAsset();
      }
      GS60_Android_Main.applet.boardState.flagStrokeImage.loadImage("/menu__flag_stroke_color.png");
    }
    GameState flags = GS60_Android_Main.applet.boardState;
    // The flag's x, width and height are given in design units shifted by 14: x 83, width 159 and
    // height 104.
    GameApplet.drawLayeredSprite(flags.flagImages[flag], flags.flagStrokeImage, 1359872, flagY << 14, 2605056, 1703936, flags.getAnimatedCount(0, 42, true), 65, elapsed <= 5000 ? elapsed : 0,
        3500);
    GS60_Android_Main.applet.drawBatch.tint(0, 5251842);
    if (pulseStart != 0) {
      pulseTime = ((int) SystemClock.uptimeMillis() - pulseStart) % 10000;
    }
    int scale;
    if (pulseTime > 0) {
      boolean logged = loggedIn;
      int beat = pulseTime / (logged ? 600 : 700);
      // The team See More pulses on beats 0 and n. Its center 2670592 is x 163 (22 + 283/2)
      // shifted by 14.
      if (beat == 0 || beat == (!logged ? 4 : 5)) {
        int beatTime = pulseTime % (logged ? 600 : 700);
        int beatLength = logged ? 600 : 700;
        scale = GameApplet.scaledSine(beatTime, beatLength, 1638);
      } else {
        scale = 16384;
      }
    } else {
      scale = 16384;
    }
    int glow = GS60_Android_Main.applet.drawActionButton("See More", hotspot, 50, 22, 724, 283, 102, 212, 61, 0, false, true);
    GameApplet scaleApplet = GS60_Android_Main.applet;
    int buttonScale = (int) ((long) scale
        * ((((int) ((long) (scaleApplet.actionButtonImage.width * 6 / 60 << 14) * glow >> 14) >> 14) * 2 + 283 << 14) / 283) >> 14);
    scaleApplet.renderer.transformAround(buttonScale, buttonScale, 2670592, 12697600, 0);
    GS60_Android_Main.applet.drawActionButton("See More", hotspot, 50, 22, 724, 283, 102, 212, 61, 0, true, true);
    GS60_Android_Main.applet.renderer.popMatrix();
  }

  /**
   * Releases the tiles of every image this screen caches, of the sticker panel's frame and glow
   * images, and of the board's images. The fields keep their ImageAsset objects, and the draw
   * methods reload any image whose loaded flag is false.
   */
  public final void releaseImages() {
    ImageAsset pattern = wallpaper;
    if (pattern != null) {
      pattern.releaseTiles();
    }
    ImageAsset allTime = this.stampAllTime;
    if (allTime != null) {
      allTime.releaseTiles();
    }
    ImageAsset daily = this.stampDaily;
    if (daily != null) {
      daily.releaseTiles();
    }
    ImageAsset monthly = this.stampMonthly;
    if (monthly != null) {
      monthly.releaseTiles();
    }
    ImageAsset weekly = this.stampWeekly;
    if (weekly != null) {
      weekly.releaseTiles();
    }
    ImageAsset fill = frameFill;
    if (fill != null) {
      fill.releaseTiles();
    }
    ImageAsset stroke = frameStroke;
    if (stroke != null) {
      stroke.releaseTiles();
    }
    ImageAsset guest = this.guestFrame;
    if (guest != null) {
      guest.releaseTiles();
    }
    ImageAsset frame = this.leaderboardFrame;
    if (frame != null) {
      frame.releaseTiles();
    }
    ImageAsset banner = headerBanner;
    if (banner != null) {
      banner.releaseTiles();
    }
    ImageAsset boardHeader = leaderboardHeader;
    if (boardHeader != null) {
      boardHeader.releaseTiles();
    }
    ImageAsset stickersHeader = achievementsHeader;
    if (stickersHeader != null) {
      stickersHeader.releaseTiles();
    }
    ImageAsset firstBox = stickerBox1;
    if (firstBox != null) {
      firstBox.releaseTiles();
    }
    ImageAsset secondBox = stickerBox2;
    if (secondBox != null) {
      secondBox.releaseTiles();
    }
    ImageAsset stickerFrame = GS60_Android_Main.applet.audioPlayer.frameImage;
    if (stickerFrame != null) {
      stickerFrame.releaseTiles();
    }
    ImageAsset stickerGlow = GS60_Android_Main.applet.audioPlayer.glowImage;
    if (stickerGlow != null) {
      stickerGlow.releaseTiles();
    }
    ImageAsset moreButton = this.moreStickersButton;
    if (moreButton != null) {
      moreButton.releaseTiles();
    }
    ImageAsset icon = this.noNetIcon;
    if (icon != null) {
      icon.releaseTiles();
    }
    ImageAsset loading = loadingImage;
    if (loading != null) {
      loading.releaseTiles();
    }
    ImageAsset collection = this.viewCollectionButton;
    if (collection != null) {
      collection.releaseTiles();
    }
    GS60_Android_Main.applet.boardState.releaseAllImages();
  }
}
