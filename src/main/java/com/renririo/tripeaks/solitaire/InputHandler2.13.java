package com.renririo.tripeaks.solitaire;

/**
 * Holds the image assets and animations released by releaseCards, plus the message and status
 * values copied by refreshStatus. All fields are public and are filled from outside this class.
 */
public final class InputHandler2 {

	public String message;
	public long cardKey;
	public boolean birdsLoaded;
	public AnimationState birdAnim, birdAnimAlt;

	public ImageAsset resultsBgImage;
	public ImageAsset overlayImage;
	public ImageAsset portraitTopImage;
	public ImageAsset portraitBottomImage;
	public ImageAsset landscapeImage;
	public ImageAsset portraitTopImage2;
	public ImageAsset portraitBottomImage2;
	public ImageAsset landscapeLeftImage;
	public ImageAsset landscapeRightImage;
	public ImageAsset placeRibbon1;
	public ImageAsset placeRibbon2;
	public ImageAsset placeRibbon3;
	public ImageAsset placeRibbonOther;
	public ImageAsset postgameStatsButton;
	public ImageAsset closeButton;
	public ImageAsset borderImage;
	public ImageAsset frameImage;
	public ImageAsset closeButton2;
	public ImageAsset arrowImage;
	public ImageAsset scoreboxFill;
	public ImageAsset fillImage;
	public ImageAsset patternImage;
	public ImageAsset slotE;
	public ImageAsset loadingImage;
	public ImageAsset noNetIcon;
	public ImageAsset slotI;
	public ImageAsset slotK;
	public ImageAsset bodySprite;
	public ImageAsset outsideFillSprite;
	public ImageAsset frameOutlineImage;
	public ImageAsset slotN;
	public ImageAsset rowStrokeImage;
	public ImageAsset rowFillImage;
	public ImageAsset slotQ;
	public ImageAsset rankPillFillImage;
	public ImageAsset rankPillStrokeImage;
	public ImageAsset windowInsideFill;
	public ImageAsset windowInsideStroke;
	public ImageAsset wallpaperPattern;
	public ImageAsset windowOutsideFill;
	public ImageAsset windowOutsideStroke;
	public ImageAsset loginTitleBenefits;
	public ImageAsset loginTitleManage;
	public ImageAsset facebookSuccessText;
	public ImageAsset slotW2;
	public ImageAsset slotX2;
	public ImageAsset coinsIcon;
	public ImageAsset scoresIcon;
	public ImageAsset securityIcon;
	public ImageAsset slotQ2;
	public ImageAsset facebookButton;
	public ImageAsset landscapeBg;
	public ImageAsset portraitBgBottom;
	public ImageAsset portraitBgTop;
	public ImageAsset buttonFill;
	public ImageAsset buttonStroke;
	public ImageAsset flagImage;
	public ImageAsset slotJ;
	public ImageAsset flagImage2;
	public ImageAsset bankrollBar;
	public ImageAsset facebookButton2;

	public int backCount;
	public int statusVariant;

	/** Releases every image asset, then the two animations if they were loaded. */
	public final void releaseCards() {
		// Any asset may be absent, so each one is null-checked and skipped. The fields keep their
		// references after releaseTiles, so a second call releases the same assets again.
		if (resultsBgImage       != null) resultsBgImage.releaseTiles();
		if (overlayImage != null) overlayImage.releaseTiles();
		if (portraitTopImage    != null) portraitTopImage.releaseTiles();
		if (portraitBottomImage != null) portraitBottomImage.releaseTiles();
		if (landscapeImage      != null) landscapeImage.releaseTiles();
		if (portraitTopImage2    != null) portraitTopImage2.releaseTiles();
		if (portraitBottomImage2 != null) portraitBottomImage2.releaseTiles();
		if (landscapeLeftImage  != null) landscapeLeftImage.releaseTiles();
		if (landscapeRightImage != null) landscapeRightImage.releaseTiles();
		if (placeRibbon1      != null) placeRibbon1.releaseTiles();
		if (placeRibbon2      != null) placeRibbon2.releaseTiles();
		if (placeRibbon3      != null) placeRibbon3.releaseTiles();
		if (placeRibbonOther  != null) placeRibbonOther.releaseTiles();
		if (postgameStatsButton != null) postgameStatsButton.releaseTiles();
		if (closeButton != null) closeButton.releaseTiles();
		if (borderImage    != null) borderImage.releaseTiles();
		if (frameImage    != null) frameImage.releaseTiles();
		if (closeButton2    != null) closeButton2.releaseTiles();
		if (arrowImage != null) arrowImage.releaseTiles();
		if (scoreboxFill != null) scoreboxFill.releaseTiles();
		if (fillImage  != null) fillImage.releaseTiles();
		if (patternImage       != null) patternImage.releaseTiles();
		if (slotE       != null) slotE.releaseTiles();
		if (loadingImage    != null) loadingImage.releaseTiles();
		if (noNetIcon != null) noNetIcon.releaseTiles();
		if (slotI != null) slotI.releaseTiles();
		if (slotK != null) slotK.releaseTiles();
		if (bodySprite != null) bodySprite.releaseTiles();
		if (outsideFillSprite != null) outsideFillSprite.releaseTiles();
		if (frameOutlineImage    != null) frameOutlineImage.releaseTiles();
		if (slotN != null) slotN.releaseTiles();
		if (rowStrokeImage != null) rowStrokeImage.releaseTiles();
		if (rowFillImage  != null) rowFillImage.releaseTiles();
		if (slotQ != null) slotQ.releaseTiles();
		if (rankPillFillImage != null) rankPillFillImage.releaseTiles();
		if (rankPillStrokeImage  != null) rankPillStrokeImage.releaseTiles();
		if (windowInsideFill   != null) windowInsideFill.releaseTiles();
		if (windowInsideStroke   != null) windowInsideStroke.releaseTiles();
		if (wallpaperPattern != null) wallpaperPattern.releaseTiles();
		if (windowOutsideFill != null) windowOutsideFill.releaseTiles();
		if (windowOutsideStroke != null) windowOutsideStroke.releaseTiles();
		if (loginTitleBenefits    != null) loginTitleBenefits.releaseTiles();
		if (loginTitleManage    != null) loginTitleManage.releaseTiles();
		if (facebookSuccessText    != null) facebookSuccessText.releaseTiles();
		if (slotW2 != null) slotW2.releaseTiles();
		if (slotX2 != null) slotX2.releaseTiles();
		if (coinsIcon != null) coinsIcon.releaseTiles();
		if (scoresIcon != null) scoresIcon.releaseTiles();
		if (securityIcon  != null) securityIcon.releaseTiles();
		if (slotQ2 != null) slotQ2.releaseTiles();
		if (facebookButton != null) facebookButton.releaseTiles();
		if (landscapeBg  != null) landscapeBg.releaseTiles();
		if (portraitBgBottom != null) portraitBgBottom.releaseTiles();
		if (portraitBgTop != null) portraitBgTop.releaseTiles();
		if (buttonFill != null) buttonFill.releaseTiles();
		if (buttonStroke != null) buttonStroke.releaseTiles();
		if (flagImage != null) flagImage.releaseTiles();
		if (slotJ != null) slotJ.releaseTiles();
		if (flagImage2  != null) flagImage2.releaseTiles();
		if (bankrollBar != null) bankrollBar.releaseTiles();
		if (facebookButton2 != null) facebookButton2.releaseTiles();
		// The animations are touched only if the flag is set, and the flag is cleared at the end,
		// so a repeated call skips this block.
		if (birdsLoaded) {
			GS60_Android_Main.applet.animations.releaseEffects(birdAnim);
			GS60_Android_Main.applet.animations.releaseEffects(birdAnimAlt);
			// The references are dropped only after both releaseEffects calls, so each call still
			// receives its animation.
			birdAnim = null;
			birdAnimAlt = null;
			// The effects are released before the sheets are unloaded, and this order is kept.
			GS60_Android_Main.applet.animations.unloadSheets(10);
			birdsLoaded = false;
		}
	}

	/** Copies the message and the status values from the current game state. */
	public final void refreshStatus()
	{
		// The message changes only when the deck is ready and its mode is 1. Otherwise the
		// previous message stays.
		if (GS60_Android_Main.applet.cardDeck.isReady()) {
			int active = 0;
			if (GS60_Android_Main.applet.cardDeck.mode == 1) active = 1;
			if (active != 0) message = GS60_Android_Main.applet.cardDeck.getText(0, 0);
		}
		// The guard keeps the index buildRevision - 1 from being -1. For example, buildRevision 3
		// reads cardCounts2[1][2].
		if (GS60_Android_Main.applet.buildRevision > 0) {
			GameApplet t = GS60_Android_Main.applet.boardState;
			// When the board is not visible, backCount, cardKey and statusVariant keep their
			// earlier values.
			if (t.visible) {
				// Every read here uses slot 1 of the board arrays.
				backCount = t.lastVisitTime[1];
				// The value in cardWidths[1] must be a valid index into cardKeys[1], or this line
				// throws ArrayIndexOutOfBoundsException.
				cardKey   = t.cardKeys[1][t.cardWidths[1]];
				statusVariant  = t.cardCounts2[1][GS60_Android_Main.applet.buildRevision - 1];
			}
		}
	}

}
