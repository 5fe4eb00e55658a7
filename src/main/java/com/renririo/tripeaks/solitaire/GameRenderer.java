/*
 * Drives the game's OpenGL drawing as a GLSurfaceView renderer. Each frame it waits until the
 * applet's next tick, finishes any pending resume, passes a changed user id to the ad and
 * analytics SDKs, deletes queued textures and then runs one applet frame. The surface callbacks
 * store each GL object they receive and compare it with the one before. When a different object
 * arrives, the context counts as lost, and reloadImages releases the images, sounds and animation
 * sheets it lists and loads back some of them. The three renderer callbacks do their work holding
 * main.sync, and they share state through the static GS60_Android_Main.applet.
 */
package com.renririo.tripeaks.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds only the GL object, the owning main object and three counters; everything else it touches
 * is reached through GS60_Android_Main's static fields.
 */
public final class GameRenderer implements GLSurfaceView.Renderer
{

  /**
   * Starts with 100 forced full repaints, so the first 100 drawn frames each repaint the whole
   * screen. A lastUserId of 0 means a user id of 0 is never pushed to the SDKs, because
   * onDrawFrame only reports a change.
   */
  public GameRenderer(GS60_Android_Main main) {
    this.redrawCountdown = 100;
    this.main = main;
    this.lastUserId = 0;
    this.glContextLost = false;
  }

  // Releases every texture of the game and reloads the ones that were loaded,
  // called after the OpenGL context was lost.
  public static void reloadImages() {
    // Records the calling thread as the OpenGL thread; onSurfaceChanged calls this method on the
    // renderer thread. The flag set next stays true until the final line of this method.
    GS60_Android_Main.opengl_thread = Thread.currentThread();
    GS60_Android_Main.reloading_images_due_to_loss_of_opengl_context = true;
    GameApplet applet = GS60_Android_Main.applet;
    // Textures are marked not ready before anything is released, and then unloadSheets is called
    // with 1 and 2.
    applet.renderer.texturesReady = false;
    applet.animations.unloadSheets(1);
    GS60_Android_Main.applet.animations.unloadSheets(2);
    ImageAsset softButtonsImage = applet.softButtonsImage;
    // Every release below follows one pattern: a null field is skipped, so images the applet has
    // not created yet cause no error.
    if(softButtonsImage != null) {
      softButtonsImage.releaseTiles();
    }

    ImageAsset tutorialBoxImage = applet.tutorialBoxImage;
    if(tutorialBoxImage != null) {
      tutorialBoxImage.releaseTiles();
    }

    ImageAsset hudPanelImage = applet.hudPanelImage;
    if(hudPanelImage != null) {
      hudPanelImage.releaseTiles();
    }

    ImageAsset navigationButtonsImage = applet.navigationButtonsImage;
    if(navigationButtonsImage != null) {
      navigationButtonsImage.releaseTiles();
    }

    ImageAsset pileNumbersImage = applet.pileNumbersImage;
    if(pileNumbersImage != null) {
      pileNumbersImage.releaseTiles();
    }

    ImageAsset suitSmallHeartImage = applet.suitSmallHeartImage;
    if(suitSmallHeartImage != null) {
      suitSmallHeartImage.releaseTiles();
    }

    ImageAsset suitSmallSpadeImage = applet.suitSmallSpadeImage;
    if(suitSmallSpadeImage != null) {
      suitSmallSpadeImage.releaseTiles();
    }

    ImageAsset suitSmallDiamondImage = applet.suitSmallDiamondImage;
    if(suitSmallDiamondImage != null) {
      suitSmallDiamondImage.releaseTiles();
    }

    ImageAsset suitSmallClubImage = applet.suitSmallClubImage;
    if(suitSmallClubImage != null) {
      suitSmallClubImage.releaseTiles();
    }

    ImageAsset cardShadowImage = applet.cardShadowImage;
    if(cardShadowImage != null) {
      cardShadowImage.releaseTiles();
    }

    ImageAsset hudImage = applet.hudImage;
    if(hudImage != null) {
      hudImage.releaseTiles();
    }

    ImageAsset background = applet.background;
    if(background != null) {
      background.releaseTiles();
    }

    ImageAsset menuTopImage = applet.menuTopImage;
    if(menuTopImage != null) {
      menuTopImage.releaseTiles();
    }

    ImageAsset menuBottomImage = applet.menuBottomImage;
    if(menuBottomImage != null) {
      menuBottomImage.releaseTiles();
    }

    ImageAsset boardImage = applet.boardImage;
    if(boardImage != null) {
      boardImage.releaseTiles();
    }

    ImageAsset backgroundImage2 = applet.backgroundImage2;
    if(backgroundImage2 != null) {
      backgroundImage2.releaseTiles();
    }

    ImageAsset scrollBarBg = applet.scrollBarBg;
    if(scrollBarBg != null) {
      scrollBarBg.releaseTiles();
    }

    ImageAsset scrollBarFill = applet.scrollBarFill;
    if(scrollBarFill != null) {
      scrollBarFill.releaseTiles();
    }

    ImageAsset frameSprite = applet.frameSprite;
    if(frameSprite != null) {
      frameSprite.releaseTiles();
    }

    ImageAsset decor6Image = applet.decor6Image;
    if(decor6Image != null) {
      decor6Image.releaseTiles();
    }

    ImageAsset decor7Image = applet.decor7Image;
    if(decor7Image != null) {
      decor7Image.releaseTiles();
    }

    ImageAsset decor35Image = applet.decor35Image;
    if(decor35Image != null) {
      decor35Image.releaseTiles();
    }

    ImageAsset decor36Image = applet.decor36Image;
    if(decor36Image != null) {
      decor36Image.releaseTiles();
    }

    ImageAsset decorSprite = applet.decorSprite;
    if(decorSprite != null) {
      decorSprite.releaseTiles();
    }

    ImageAsset patternSprite = applet.patternSprite;
    if(patternSprite != null) {
      patternSprite.releaseTiles();
    }

    ImageAsset borderSprite = applet.borderSprite;
    if(borderSprite != null) {
      borderSprite.releaseTiles();
    }

    ImageAsset decorImage8 = applet.decorImage8;
    if(decorImage8 != null) {
      decorImage8.releaseTiles();
    }

    ImageAsset windowInsideStrokeSprite = applet.windowInsideStrokeSprite;
    if(windowInsideStrokeSprite != null) {
      windowInsideStrokeSprite.releaseTiles();
    }

    ImageAsset outsideFillImage = applet.outsideFillImage;
    if(outsideFillImage != null) {
      outsideFillImage.releaseTiles();
    }

    ImageAsset outsideStrokeImage = applet.outsideStrokeImage;
    if(outsideStrokeImage != null) {
      outsideStrokeImage.releaseTiles();
    }

    ImageAsset decorImage9 = applet.decorImage9;
    if(decorImage9 != null) {
      decorImage9.releaseTiles();
    }

    ImageAsset hoverCard = applet.hoverCard;
    if(hoverCard != null) {
      hoverCard.releaseTiles();
    }

    ImageAsset homeTitleImage = applet.homeTitleImage;
    if(homeTitleImage != null) {
      homeTitleImage.releaseTiles();
    }

    ImageAsset backButtonImage = applet.backButtonImage;
    if(backButtonImage != null) {
      backButtonImage.releaseTiles();
    }

    ImageAsset flipArrowImage = applet.flipArrowImage;
    if(flipArrowImage != null) {
      flipArrowImage.releaseTiles();
    }

    ImageAsset homeButton = applet.homeButton;
    if(homeButton != null) {
      homeButton.releaseTiles();
    }

    ImageAsset stickersButton = applet.stickersButton;
    if(stickersButton != null) {
      stickersButton.releaseTiles();
    }

    ImageAsset leaderboardButton = applet.leaderboardButton;
    if(leaderboardButton != null) {
      leaderboardButton.releaseTiles();
    }

    ImageAsset shopButton = applet.shopButton;
    if(shopButton != null) {
      shopButton.releaseTiles();
    }

    ImageAsset settingsButton = applet.settingsButton;
    if(settingsButton != null) {
      settingsButton.releaseTiles();
    }

    ImageAsset statsButton = applet.statsButton;
    if(statsButton != null) {
      statsButton.releaseTiles();
    }

    ImageAsset rulesButton = applet.rulesButton;
    if(rulesButton != null) {
      rulesButton.releaseTiles();
    }

    ImageAsset tutorialButton = applet.tutorialButton;
    if(tutorialButton != null) {
      tutorialButton.releaseTiles();
    }

    ImageAsset starSpriteOne = applet.starSpriteOne;
    if(starSpriteOne != null) {
      starSpriteOne.releaseTiles();
    }

    ImageAsset starSpriteTwo = applet.starSpriteTwo;
    if(starSpriteTwo != null) {
      starSpriteTwo.releaseTiles();
    }

    // The bound is fixed at 16, so it must stay in step with the ads array: a longer array leaves
    // later slots unreleased and a shorter one throws.
    for(int i = 0; i < 16; ++i) {
      ImageAsset ad = applet.ads[i];
      if(ad != null) {
        ad.releaseTiles();
      }
    }

    // Fixed bound of 6, tied to the size of buttonSprites in the same way.
    for(int i = 0; i < 6; ++i) {
      ImageAsset buttonSprite = applet.buttonSprites[i];
      if(buttonSprite != null) {
        buttonSprite.releaseTiles();
      }
    }

    ImageAsset accountBoxImage = applet.accountBoxImage;
    if(accountBoxImage != null) {
      accountBoxImage.releaseTiles();
    }

    ImageAsset profileFrameImage = applet.profileFrameImage;
    if(profileFrameImage != null) {
      profileFrameImage.releaseTiles();
    }

    ImageAsset xpBarBgImage = applet.xpBarBgImage;
    if(xpBarBgImage != null) {
      xpBarBgImage.releaseTiles();
    }

    ImageAsset panelImage = applet.panelImage;
    if(panelImage != null) {
      panelImage.releaseTiles();
    }

    // Sounds are unloaded as well as images; each field, including fadeOutAlpha, alphaBlend,
    // moveY, bounceY and pulseScale, is handed to unloadSound as it stands.
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.extraBlankSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.playSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.coinSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.backSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.fadeOutAlpha);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.selectSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.boostOnSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.boostOffSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.applySound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.alphaBlend);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.buySound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.moveY);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.bounceY);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.pulseScale);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.previewSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.drStopSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.drUpgradeSound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.drMove1Sound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.drMove2Sound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.drMove3Sound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.drMove4Sound);
    GS60_Android_Main.applet.soundPlayer.unloadSound(applet.drMove5Sound);
    // Fixed bounds of 7 and 19 tie these two loops to the sizes of cardTweens and pileTweens.
    for(int i = 0; i < 7; ++i) {
      GS60_Android_Main.applet.soundPlayer.unloadSound(applet.cardTweens[i]);
    }

    for(int i = 0; i < 19; ++i) {
      GS60_Android_Main.applet.soundPlayer.unloadSound(applet.pileTweens[i]);
    }

    ImageAsset layoutMainImage = applet.boardLayout.menuScene;
    if(layoutMainImage != null) {
      layoutMainImage.releaseTiles();
    }

    // Unlike the fixed loops, this one runs to itemCount, so only the first itemCount entries of
    // cardSlots2 are released.
    for(int i = 0; i < GS60_Android_Main.applet.itemCount; ++i) {
      ImageAsset cardSlot = applet.cardSlots2[i];
      if(cardSlot != null) {
        cardSlot.releaseTiles();
      }
    }

    applet.clearPendingDeals();
    ImageAsset gameButtonImage = applet.gameButtonImage;
    if(gameButtonImage != null) {
      gameButtonImage.releaseTiles();
    }

    ImageAsset backButtonImage2 = applet.backButtonImage2;
    if(backButtonImage2 != null) {
      backButtonImage2.releaseTiles();
    }

    ImageAsset tallyBarOne = applet.tallyBarOne;
    if(tallyBarOne != null) {
      tallyBarOne.releaseTiles();
    }

    ImageAsset chainBarBg = applet.chainBarBg;
    if(chainBarBg != null) {
      chainBarBg.releaseTiles();
    }

    ImageAsset tallyBarTwo = applet.tallyBarTwo;
    if(tallyBarTwo != null) {
      tallyBarTwo.releaseTiles();
    }

    ImageAsset mainLeftEdge = applet.mainLeftEdge;
    if(mainLeftEdge != null) {
      mainLeftEdge.releaseTiles();
    }

    ImageAsset mainRightEdge = applet.mainRightEdge;
    if(mainRightEdge != null) {
      mainRightEdge.releaseTiles();
    }

    ImageAsset miniLeftEdge = applet.miniLeftEdge;
    if(miniLeftEdge != null) {
      miniLeftEdge.releaseTiles();
    }

    ImageAsset miniRightEdge = applet.miniRightEdge;
    if(miniRightEdge != null) {
      miniRightEdge.releaseTiles();
    }

    ImageAsset bonusBarBg = applet.bonusBarBg;
    if(bonusBarBg != null) {
      bonusBarBg.releaseTiles();
    }

    ImageAsset tallyBarThree = applet.tallyBarThree;
    if(tallyBarThree != null) {
      tallyBarThree.releaseTiles();
    }

    ImageAsset tallyBarFour = applet.tallyBarFour;
    if(tallyBarFour != null) {
      tallyBarFour.releaseTiles();
    }

    // Screens and board objects release their images through their own methods, and each one is
    // skipped when null.
    GameState gameState = applet.boardState;
    if(gameState != null) {
      gameState.releaseAllImages();
    }

    ScoreScreen effectRenderer = applet.effectRenderer;
    if(effectRenderer != null) {
      // The score screen is released and then, only when it is the screen on show, loaded again at
      // once so the visible screen has its images back; a hidden screen stays released.
      effectRenderer.releaseImages();
      BaseScreen currentScreen = applet.currentScreen2;
      ScoreScreen scoreScreen = applet.effectRenderer;
      if(currentScreen == scoreScreen) {
        scoreScreen.loadImages();
      }
    }

    TriPeaksBoardRenderer dealAnimator = applet.dealAnimator;
    if(dealAnimator != null) {
      dealAnimator.releaseImages();
    }

    TriPeaksPickerScreen settingsRenderer = applet.cardSkinRenderer;
    if(settingsRenderer != null) {
      settingsRenderer.releaseImages();
    }

    FtueFlipCardsScreen progressRenderer = applet.progressRenderer;
    if(progressRenderer != null) {
      progressRenderer.releaseAnims();
    }

    InputHandler2 cloudSave = applet.cloudSave;
    if(cloudSave != null) {
      cloudSave.releaseCards();
    }

    YouWinScreen winScreen = applet.winScreen;
    if(winScreen != null) {
      winScreen.unloadAnimations();
    }

    ResultsPanel achievementTracker = applet.achievementTracker;
    if(achievementTracker != null) {
      achievementTracker.releaseImages();
    }

    GameSelectScreen boardScreen = applet.boardScreen;
    if(boardScreen != null) {
      // Same release-then-reload rule as the score screen: only the current screen reloads.
      boardScreen.releaseImages();
      BaseScreen currentScreen = applet.currentScreen2;
      GameSelectScreen selectScreen = applet.boardScreen;
      if(currentScreen == selectScreen) {
        selectScreen.loadImages();
      }
    }

    TriPeaksGameState backgroundRenderer = applet.backgroundRenderer;
    if(backgroundRenderer != null) {
      backgroundRenderer.releaseImages();
    }

    BoardState board = applet.boardStateScreen;
    if(board != null) {
      board.releaseImages();
    }

    if(applet.tutorial != null) {
      ImageAsset levelTutorialBox = GS60_Android_Main.applet.tutorialBoxImage;
      if(levelTutorialBox != null) {
        levelTutorialBox.releaseTiles();
      }
    }

    SettingsStore effectPlayer = applet.effectPlayer;
    if(effectPlayer != null) {
      effectPlayer.reset();
    }

    GameHud hud = applet.hud;
    if(hud != null) {
      hud.releaseImages();
    }

    PreGameScreen gameSettings = applet.gameSettings;
    if(gameSettings != null) {
      gameSettings.releaseImages();
    }

    CoinStoreScreen deck = applet.deck;
    if(deck != null) {
      deck.releaseImages();
      // The coin store reloads through loadBuyCoinLayout rather than its own load method, again
      // only when it is the current screen.
      if(applet.currentScreen2 == applet.deck) {
        applet.loadBuyCoinLayout();
      }
    }

    DailyBonus httpHelper = applet.httpHelper;
    if(httpHelper != null) {
      httpHelper.flushPending();
    }

    BankrollState menuScreen = applet.menuScreen;
    if(menuScreen != null) {
      menuScreen.releaseResources();
    }

    TutorialRunner boardRenderer = applet.tutorial;
    // The tutorial's images are released only while it is active.
    if(boardRenderer != null && boardRenderer.active) {
      boardRenderer.releaseImages();
    }

    // All six draw batches are released with no null check, so drawBatch1 to drawBatch6 must be
    // non-null by the time a context loss is handled.
    applet.drawBatch1.release();
    applet.drawBatch2.release();
    applet.drawBatch3.release();
    applet.drawBatch4.release();
    applet.drawBatch5.release();
    applet.drawBatch6.release();
    for(int i = 0; i < 4; ++i) {
      ImageAsset cardImage = applet.cardImages[i];
      if(cardImage != null) {
        cardImage.releaseTiles();
      }
    }

    ImageAsset backgroundImage = applet.backgroundImage;
    if(backgroundImage != null) {
      backgroundImage.releaseTiles();
    }

    applet.potTimer = 0;
    applet.idleTimer = 0;
    applet.warningActive = 0;
    ImageAsset layoutBackImage = applet.boardLayout.sceneCache;
    if(layoutBackImage != null) {
      layoutBackImage.releaseTiles();
    }

    ImageAsset layoutFrontImage = applet.boardLayout.gameScene;
    if(layoutFrontImage != null) {
      layoutFrontImage.releaseTiles();
    }

    ImageAsset reloadDivider = applet.dividerImage;
    // From here on, each image is released and loaded again from its path only when its loaded
    // flag is set at this point; an image that was not loaded stays unloaded. The null check
    // before new ImageAsset() covers the field, which is read again after releaseTiles.
    if(reloadDivider != null && reloadDivider.loaded) {
      reloadDivider.releaseTiles();
      if(applet.dividerImage == null) {
        applet.dividerImage = new ImageAsset();
      }

      applet.dividerImage.loadImage("/m2_divider.png");
    }

    // The arrow belongs to the tutorial, so a missing tutorial gives null and its reload is
    // skipped.
    ImageAsset reloadArrow = GS60_Android_Main.applet.tutorial != null ? GS60_Android_Main.applet.tutorial.arrowImage : null;
    if(reloadArrow != null && reloadArrow.loaded) {
      reloadArrow.releaseTiles();
      TutorialRunner tutorialRunner = GS60_Android_Main.applet.tutorial;
      if(tutorialRunner.arrowImage == null) {
        tutorialRunner.arrowImage = new ImageAsset();
      }

      GS60_Android_Main.applet.tutorial.arrowImage.loadImage("/m2_tutorial_arrow.png");
    }

    ImageAsset reloadEmptyPile = applet.emptyPileImage;
    if(reloadEmptyPile != null && reloadEmptyPile.loaded) {
      reloadEmptyPile.releaseTiles();
      if(applet.emptyPileImage == null) {
        applet.emptyPileImage = new ImageAsset();
      }

      applet.emptyPileImage.loadImage("/g2_empty_pile.png");
    }

    ImageAsset reloadCardShadow = applet.cardShadowImage;
    if(reloadCardShadow != null && reloadCardShadow.loaded) {
      reloadCardShadow.releaseTiles();
      if(applet.cardShadowImage == null) {
        applet.cardShadowImage = new ImageAsset();
      }

      applet.cardShadowImage.loadImage("/g2_card_shadow.png");
    }

    ImageAsset reloadPileNumbers = applet.pileNumbersImage;
    if(reloadPileNumbers != null && reloadPileNumbers.loaded) {
      reloadPileNumbers.releaseTiles();
      if(applet.pileNumbersImage == null) {
        applet.pileNumbersImage = new ImageAsset();
      }

      applet.pileNumbersImage.loadImage("/g2_pile_numbers.png");
    }

    ImageAsset reloadHeart = applet.suitSmallHeartImage;
    if(reloadHeart != null && reloadHeart.loaded) {
      reloadHeart.releaseTiles();
      if(applet.suitSmallHeartImage == null) {
        applet.suitSmallHeartImage = new ImageAsset();
      }

      applet.suitSmallHeartImage.loadImage("/g2_suit_small_heart.png");
    }

    ImageAsset reloadSpade = applet.suitSmallSpadeImage;
    if(reloadSpade != null && reloadSpade.loaded) {
      reloadSpade.releaseTiles();
      if(applet.suitSmallSpadeImage == null) {
        applet.suitSmallSpadeImage = new ImageAsset();
      }

      applet.suitSmallSpadeImage.loadImage("/g2_suit_small_spade.png");
    }

    ImageAsset reloadDiamond = applet.suitSmallDiamondImage;
    if(reloadDiamond != null && reloadDiamond.loaded) {
      reloadDiamond.releaseTiles();
      if(applet.suitSmallDiamondImage == null) {
        applet.suitSmallDiamondImage = new ImageAsset();
      }

      applet.suitSmallDiamondImage.loadImage("/g2_suit_small_diamond.png");
    }

    ImageAsset reloadClub = applet.suitSmallClubImage;
    if(reloadClub != null && reloadClub.loaded) {
      reloadClub.releaseTiles();
      if(applet.suitSmallClubImage == null) {
        applet.suitSmallClubImage = new ImageAsset();
      }

      applet.suitSmallClubImage.loadImage("/g2_suit_small_club.png");
    }

    ImageAsset reloadSoftButtons = GS60_Android_Main.applet.softButtonsImage;
    if(reloadSoftButtons != null && reloadSoftButtons.loaded) {
      reloadSoftButtons.releaseTiles();
      GameApplet softButtonsOwner = GS60_Android_Main.applet;
      if(softButtonsOwner.softButtonsImage == null) {
        softButtonsOwner.softButtonsImage = new ImageAsset();
      }

      GS60_Android_Main.applet.softButtonsImage.loadImage("/g2_softbuttons.png");
    }

    ImageAsset reloadFlipArrow = GS60_Android_Main.applet.flipArrowImage;
    if(reloadFlipArrow != null && reloadFlipArrow.loaded) {
      reloadFlipArrow.releaseTiles();
      GameApplet flipArrowOwner = GS60_Android_Main.applet;
      if(flipArrowOwner.flipArrowImage == null) {
        flipArrowOwner.flipArrowImage = new ImageAsset();
      }

      GS60_Android_Main.applet.flipArrowImage.loadImage("/g2_fliparrow.png");
    }

    ImageAsset reloadHudPanel = GS60_Android_Main.applet.hudPanelImage;
    if(reloadHudPanel != null && reloadHudPanel.loaded) {
      reloadHudPanel.releaseTiles();
      GameApplet hudPanelOwner = GS60_Android_Main.applet;
      if(hudPanelOwner.hudPanelImage == null) {
        hudPanelOwner.hudPanelImage = new ImageAsset();
      }

      GS60_Android_Main.applet.hudPanelImage.loadImage("/hud.png");
    }

    ImageAsset reloadNavigationButtons = GS60_Android_Main.applet.navigationButtonsImage;
    if(reloadNavigationButtons != null && reloadNavigationButtons.loaded) {
      reloadNavigationButtons.releaseTiles();
      GameApplet navigationOwner = GS60_Android_Main.applet;
      if(navigationOwner.navigationButtonsImage == null) {
        navigationOwner.navigationButtonsImage = new ImageAsset();
      }

      GS60_Android_Main.applet.navigationButtonsImage.loadImage("/g2_navigation_buttons.png");
    }

    ImageAsset reloadSoftButtonsAgain = GS60_Android_Main.applet.softButtonsImage;
    if(reloadSoftButtonsAgain != null && reloadSoftButtonsAgain.loaded) {
      reloadSoftButtonsAgain.releaseTiles();
      GameApplet softButtonsOwnerAgain = GS60_Android_Main.applet;
      if(softButtonsOwnerAgain.softButtonsImage == null) {
        softButtonsOwnerAgain.softButtonsImage = new ImageAsset();
      }

      GS60_Android_Main.applet.softButtonsImage.loadImage("/g2_softbuttons.png");
    }

    ImageAsset reloadNowOff = applet.buttonNowOffImage;
    if(reloadNowOff != null && reloadNowOff.loaded) {
      reloadNowOff.releaseTiles();
      if(applet.buttonNowOffImage == null) {
        applet.buttonNowOffImage = new ImageAsset();
      }

      applet.buttonNowOffImage.loadImage("A_button_now_off.png");
    }

    ImageAsset reloadLaterOff = applet.buttonLaterOffImage;
    if(reloadLaterOff != null && reloadLaterOff.loaded) {
      reloadLaterOff.releaseTiles();
      if(applet.buttonLaterOffImage == null) {
        applet.buttonLaterOffImage = new ImageAsset();
      }

      applet.buttonLaterOffImage.loadImage("A_button_later_off.png");
    }

    ImageAsset reloadNowOn = applet.screenSlotA;
    if(reloadNowOn != null && reloadNowOn.loaded) {
      reloadNowOn.releaseTiles();
      if(applet.screenSlotA == null) {
        applet.screenSlotA = new ImageAsset();
      }

      applet.screenSlotA.loadImage("A_button_now_on.png");
    }

    ImageAsset reloadLaterOn = applet.screenSlotB;
    if(reloadLaterOn != null && reloadLaterOn.loaded) {
      reloadLaterOn.releaseTiles();
      if(applet.screenSlotB == null) {
        applet.screenSlotB = new ImageAsset();
      }

      applet.screenSlotB.loadImage("A_button_later_on.png");
    }

    // General assets and fonts load after the images above. The home screen's images are released
    // after that, and updateStacks(true, true) runs before the current screen gets onResume, its
    // last screen call in this pass.
    applet.loadAssets();
    applet.loadFonts();
    HomeScreen actionState = applet.actionState;
    if(actionState != null) {
      actionState.releaseImages();
    }

    applet.updateStacks(true, true);
    BaseScreen currentScreen = GS60_Android_Main.applet.currentScreen2;
    if(currentScreen != null) {
      currentScreen.onResume();
    }

    // The ad banner image is released but not reloaded here; applet, adManager and placement may
    // each be null.
    GameApplet adOwner = GS60_Android_Main.applet;
    if(adOwner != null) {
      AdManager adManager = adOwner.adManager;
      if(adManager != null) {
        ImageAsset bannerImage = adManager.placement;
        if(bannerImage != null) {
          bannerImage.releaseTiles();
        }
      }
    }

    AnimationPlayer animations = GS60_Android_Main.applet.animations;
    if(animations != null) {
      // Sheet slots 0 through highestSlot inclusive are visited. Empty slots, and sheets whose
      // bytes cannot be read, are skipped and keep their frames as they were.
      for(int i = 0; i <= animations.highestSlot; ++i) {
        AtlasPage page = animations.sheets[i];
        if(page != null) {
          byte[] bytes = AssetChecker.loadBytes(page.name, false);
          if(bytes != null) {
            // The sheet data holds imageCount PNG files back to back from dataStart. Each pass
            // finds where one file ends, decodes it and moves frameStart past it.
            int frameStart = animations.sheets[i].dataStart;
            for(int frame = 0; frame < animations.sheets[i].imageCount; ++frame) {
              int frameEnd = frameStart;
              // Walks the PNG chunks until the one ending in "IEND"
              do {
                // First step: frameEnd moves 16 bytes past the frame start. Under the PNG layout
                // that covers the 8-byte signature plus the 4-byte length and 4-byte type of the
                // first chunk, so the four bytes before frameEnd are that chunk's type.
                if(frameEnd == frameStart) {
                  frameEnd += 16;
                }
                else {
                  // Later steps take the four length bytes at frameEnd - 8, the length field of
                  // the chunk whose type ends at frameEnd. They are split over C's first two
                  // arguments, along with 12 and the current end, and C's result becomes the next
                  // end.
                  int lengthPos = frameEnd - 8;
                  frameEnd = android.support.v4.media.q_2.C(((bytes[lengthPos + 0] & 0xff) << 24)
                      + ((bytes[lengthPos + 1] & 0xff) << 16) + ((bytes[lengthPos + 2] & 0xff) << 8),
                      (bytes[lengthPos + 3] & 0xff) << 0, 12, frameEnd);
                }
              }
              while(73 != bytes[frameEnd - 4] || 69 != bytes[frameEnd - 3] || 78 != bytes[frameEnd - 2] || 68 != bytes[frameEnd - 1]);

              ImageAsset oldFrame = animations.sheets[i].images[frame];
              if(oldFrame != null) {
                oldFrame.releaseTiles();
              }

              ImageAsset[] frames = animations.sheets[i].images;
              if(frames[frame] == null) {
                frames[frame] = new ImageAsset();
              }

              ImageAsset frameImage = animations.sheets[i].images[frame];
              // The +4 takes in the four bytes after the end marker, which the PNG layout gives to
              // the last chunk's CRC. Example: a frame starting at 100 whose marker ends at 400
              // spans 304 bytes, and the next frame starts at 404.
              int frameLength = frameEnd - frameStart + 4;
              Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, frameStart, frameLength);
              // If decoding fails, nothing is uploaded and the frame keeps its released image, but
              // frameStart still advances, so later frames stay aligned.
              if(bitmap != null) {
                frameImage.uploadBitmap(bitmap);
              }

              frameStart += frameLength;
            }
          }
        }
      }
    }

    // Walks the texture cache chain through c. Unlike the flag-checked images above, every node is
    // released and loaded again from the string in d, with a new ImageAsset made when f is null.
    for(com.google.common.reflect.o0_2 node = GS60_Android_Main.applet.affectors.textureCache; node != null; node = (com.google.common.reflect.o0_2) node.c) {
      ImageAsset nodeImage = (ImageAsset) node.f;
      if(nodeImage != null) {
        nodeImage.releaseTiles();
      }

      if((ImageAsset) node.f == null) {
        node.f = new ImageAsset();
      }

      ((ImageAsset) node.f).loadImage((String) node.d);
    }

    GS60_FacebookConnectMgr cardDeck = GS60_Android_Main.applet.cardDeck;
    cardDeck.load(7);
    ImageAsset deckImage = cardDeck.deckImage;
    if(deckImage != null) {
      deckImage.releaseTiles();
    }

    PopupManager effects = GS60_Android_Main.applet.effects;
    // The six popup images here and the three upsell button states below are released; neither is
    // reloaded in this method.
    for(int i = 0; i < 6; ++i) {
      ImageAsset popupImage = effects.popupImages[i];
      if(popupImage != null) {
        popupImage.releaseTiles();
      }
    }

    ButtonImages upsellPopup = GS60_Android_Main.applet.upsellPopup;
    ImageAsset upImage = upsellPopup.upImage;
    if(upImage != null) {
      upImage.releaseTiles();
    }

    ImageAsset downImage = upsellPopup.downImage;
    if(downImage != null) {
      downImage.releaseTiles();
    }

    ImageAsset hoverImage = upsellPopup.hoverImage;
    if(hoverImage != null) {
      hoverImage.releaseTiles();
    }

    // Cleared only when the whole pass finishes; an exception thrown above leaves it set.
    GS60_Android_Main.reloading_images_due_to_loss_of_opengl_context = false;
  }

  // Sets an orthographic projection covering the whole screen.
  public final void setupProjection() {
    // Does nothing until the applet exists; onSurfaceChanged calls this after each surface change.
    GameApplet applet = GS60_Android_Main.applet;
    if(applet != null) {
      Renderer renderer = applet.renderer;
      GS60_Android_Main main = this.main;
      int width = main.true_screen_w;
      int height = main.true_screen_h;
      renderer.gl.glViewport(0, 0, width, height);
      // matrixMode caches the current matrix mode, so glMatrixMode is called only on a change. The
      // projection is built in mode 5889, and the method leaves the renderer in mode 5888 for
      // later drawing.
      if(renderer.matrixMode != 5889) {
        renderer.matrixMode = 5889;
        renderer.gl.glMatrixMode(5889);
      }

      renderer.gl.glLoadIdentity();
      // Bottom is height and top is 0, so y grows downward in screen pixels: (0,0) is the top-left
      // corner and (width,height) the bottom-right, with depth running from 0 to 1.
      renderer.gl.glOrthof(0.0f, ((float)width), ((float)height), 0.0f, 0.0f, 1.0f);
      if(renderer.matrixMode != 5888) {
        renderer.matrixMode = 5888;
        renderer.gl.glMatrixMode(5888);
      }

      // clientTexUnit here caches the last shade model value, so glShadeModel(7424) is skipped
      // when that value is already set.
      if(renderer.clientTexUnit != 7424) {
        renderer.clientTexUnit = 7424;
        renderer.gl.glShadeModel(7424);
      }
    }
  }

  @Override
  public final void onDrawFrame(GL10 gl) {
    GameApplet applet = GS60_Android_Main.applet;
    // Frame pacing: sleeps until the applet's nextTickTime, capped at 100 ms and never under 5 ms.
    // Example: a tick 40 ms ahead sleeps 40 ms, one 250 ms ahead sleeps 100 ms, and one already
    // past sleeps 5 ms. No sleep happens after gameOver or while the resume countdown runs, and
    // the sleep happens outside the lock.
    if(applet != null && !applet.gameOver && this.main.resume_state_machine_countdown <= 0) {
      int now = ((int)SystemClock.uptimeMillis());
      int delay = GS60_Android_Main.applet.nextTickTime - now;
      if(delay > 100) {
        delay = 100;
      }

      try {
        // An interrupted sleep is ignored and the frame goes on.
        Thread.sleep(delay < 5 ? 5 : delay);
      }
      catch(Exception unused) {
      }
    }

    synchronized(this.main.sync) {
      GameApplet current = GS60_Android_Main.applet;
      if(current != null) {
        boolean resumePending = current.pendingResume;
        // The countdown drops by one on each such frame, and while it is still 1 or more the frame
        // only repaints and returns. Example: a countdown of 3 gives two repaint-only frames (3 to
        // 2, then 2 to 1), and the third frame reaches 0 and goes on. With a resume pending and a
        // countdown of 0, it drops to -1 and the resume runs at once.
        if(resumePending || this.main.resume_state_machine_countdown > 0) {
          if(--this.main.resume_state_machine_countdown >= 1) {
            current.redrawState = 0;
            int size = current.screenWidth;
            int screenHeight = current.screenHeight2;
            // The repaint area is a square with the larger side, so it covers the screen in either
            // orientation.
            if(size <= screenHeight) {
              size = screenHeight;
            }

            current.repaint(0, 0, size, size);
            return;
          }

          if(resumePending) {
            // initStage is raised to at least 8 before onResumeFromBackground runs, and is kept at
            // least 4 afterwards.
            if(current.initStage < 8) {
              current.initStage = 8;
            }

            current.onResumeFromBackground();
            GameApplet resumed = GS60_Android_Main.applet;
            // Only when onResumeFromBackground leaves pendingResume set does this block clear it,
            // reset tickCount, tick the current screen with 0 and pause it, then dispatch event 5
            // and refresh.
            if(resumed.pendingResume) {
              resumed.pendingResume = false;
              resumed.tickCount = 0;
              BaseScreen screen = resumed.currentScreen2;
              if(screen != null) {
                screen.onTick(0);
                screen.onPause();
              }

              resumed.dispatchEvent(5);
              resumed.refresh(true);
            }

            GameApplet afterResume = GS60_Android_Main.applet;
            if(afterResume.initStage < 4) {
              afterResume.initStage = 4;
            }
          }
        }

        int lastUserId = this.lastUserId;
        int userId = GS60_Android_Main.applet.userId;
        // Reported only when the id changes: AppLovin gets the id joined to keychain_swid by '&',
        // while Firebase Analytics and Crashlytics get the plain decimal id.
        if(lastUserId != userId) {
          this.lastUserId = userId;
          String userIdText = "" + GS60_Android_Main.applet.userId;
          String adUserId = GS60_Android_Main.applet.userId + "&" + GS60_Android_Main.keychain_swid;
          AppLovinSdk.getInstance(GS60_Android_Main.gs60_android_main).setUserIdentifier(adUserId);
          GS60_Android_Application.instance.firebaseAnalytics.setUserId(userIdText);
          FirebaseCrashlytics.getInstance().setUserId(userIdText);
        }

        GameApplet running = GS60_Android_Main.applet;
        // Normal frame work runs only when no resume is pending; a pending resume that got past
        // the block above skips it this frame.
        if(!running.pendingResume) {
          // After gameOver the renderer calls Terminate and skips runFrame.
          if(running.gameOver) {
            this.main.Terminate();
            return;
          }

          GS60_Android_Main main = this.main;
          // Consumes the flag that onSurfaceChanged sets, so dimensions are recalculated once per
          // surface change, here on the frame path.
          if(main.should_send_recalc_screen_dimension_message) {
            main.should_send_recalc_screen_dimension_message = false;
            running.recalcScreenDimensions();
          }

          GameApplet oriented = GS60_Android_Main.applet;
          int forcedOrientation = oriented.forcedOrientation;
          // An orientation is requested only while the screen disagrees with it: mode 1 when the
          // screen is wider than tall, mode 2 when taller than wide; other values do nothing.
          if(forcedOrientation != 0) {
            if(forcedOrientation == 1) {
              if(oriented.screenWidth > oriented.screenHeight2) {
                this.main.GS60_forceOrientation(forcedOrientation);
              }
            }
            else if(forcedOrientation == 2 && oriented.screenHeight2 > oriented.screenWidth) {
              this.main.GS60_forceOrientation(forcedOrientation);
            }
          }

          // Deletes the textures queued for deletion
          Renderer renderer = GS60_Android_Main.applet.renderer;
          // The queue is a bitmap over texture slots plus a [textureCapacity, textureCursor]
          // window. An end of 0 means nothing is queued.
          if(renderer.textureCursor > 0) {
            // Example: texture 37 lies in word 1, bit 5 (mask 32). A texture whose pending bit is
            // set has both its pending bit and its in-use bit cleared before its GL name is
            // deleted.
            for(int texture = renderer.textureCapacity; texture <= renderer.textureCursor; ++texture) {
              int word = texture / 32;
              int bit = texture % 32;
              int[] pendingBits = renderer.textureFlags;
              int pendingWord = pendingBits[word];
              int mask = 1 << bit;
              if((pendingWord & mask) != 0) {
                pendingBits[word] = ~mask & pendingWord;
                int allocatedWord = texture / 32;
                int allocatedBit = texture % 32;
                int[] allocatedBits = renderer.textureInUse;
                allocatedBits[allocatedWord] = ~(1 << allocatedBit) & allocatedBits[allocatedWord];
                // The texture number is also the offset into textureNames.
                renderer.gl.glDeleteTextures(1, renderer.textureNames, texture);
                // The bound-texture cache is reset because the deleted name may be the one it
                // remembers; -1 makes the next bind go through.
                renderer.boundTexture = -1;
              }
            }

            // A start (textureCapacity) of 1024 with an end (textureCursor) of 0 leaves the window empty, so later queueing can lower the start
            // and raise the end.
            renderer.textureCapacity = 1024;
            renderer.textureCursor = 0;
          }

          ImageAsset.recycleQueuedTiles();
          int redrawCountdown = this.redrawCountdown;
          // Counts down from the constructor's 100; each of those frames forces a full-screen
          // repaint with redrawState 0 before runFrame.
          if(redrawCountdown > 0) {
            this.redrawCountdown = redrawCountdown - 1;
            GameApplet redrawn = GS60_Android_Main.applet;
            redrawn.redrawState = 0;
            redrawn.repaint(0, 0, redrawn.screenWidth, redrawn.screenHeight2);
          }

          // Runs one applet frame while still holding main.sync, after the deletions and any
          // forced repaint.
          GS60_Android_Main.applet.runFrame();
        }
      }
    }
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    synchronized(this.main.sync) {
      // A context counts as lost when an earlier non-null GL object differs from this one. The
      // flag is recomputed only while it is false, so a loss already found by onSurfaceCreated
      // survives even though this.gl now matches.
      if(!this.glContextLost) {
        GL10 previous = this.gl;
        this.glContextLost = previous != null && previous != gl;
      }

      this.gl = gl;
      this.main.updateScreenDimensions(width, height);
      this.setupProjection();
      this.main.HELPER_ConditionalOneTimeInit(gl);
      GameApplet applet = GS60_Android_Main.applet;
      if(applet != null) {
        Renderer renderer = applet.renderer;
        renderer.gl = gl;
        // The renderer is pointed at the new GL object and its cached GL state is reset, and the
        // next frame is told to recalculate screen dimensions.
        renderer.resetGlState();
        GS60_Android_Main.gs60_android_main.should_send_recalc_screen_dimension_message = true;
      }

      // Images are reloaded only after the GL object, dimensions and renderer state are updated,
      // and the flag is cleared afterwards, so each detected loss triggers one reload.
      if(this.glContextLost) {
        GameRenderer.reloadImages();
        this.glContextLost = false;
      }
    }
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
    synchronized(this.main.sync) {
      if(!this.glContextLost) {
        GL10 previous = this.gl;
        // Example: the first call sees no earlier object and sets nothing; a later call with a
        // different object sets the flag, and onSurfaceChanged then acts on it.
        this.glContextLost = previous != null && previous != gl;
      }

      this.gl = gl;
      // Records the thread that owns the GL context; reloadImages sets the same field.
      GS60_Android_Main.opengl_thread = Thread.currentThread();
    }
  }

  /**
   * Last GL object given to either surface callback, compared with the next one to detect a new
   * context.
   */
  public GL10 gl;

  /**
   * Owner whose sync object guards all three callbacks, and whose screen size, resume countdown
   * and recalc flag this renderer reads and writes.
   */
  public final GS60_Android_Main main;

  // User id last passed to the analytics and ad SDKs
  public int lastUserId;

  // Number of frames that still force a full repaint
  public int redrawCountdown;

  // Set when a new GL context replaced the previous one
  public boolean glContextLost;
}
