/*
 * A pile keeps its cards in a Vector ordered bottom to top, together with a spacing scale and a
 * pending spacing change that drawPile folds in on a later pass. pushCards and moveCardsTo add
 * cards and, when a layout sprite is attached, reset that sprite's per-slot scales above the new
 * top. computeCardBounds places one card by summing the offsets the game's scaledCardOffset
 * returns for every card below it. drawPile repeats that walk to draw the empty-pile base, the
 * outline or the cards, reading the deal, drag, auto-move and shake state from
 * GS60_Android_Main.applet.currentGame. layout is set by Board's constructor and again by every
 * drawPile call.
 */
package com.renririo.tripeaks.solitaire;

import java.util.Vector;

// A single card pile on the board. Contains a list of cards and per-pile state.
public final class CardPile {

    /**
     * Index 0 is the bottom card and the last element is the top; Board.findCardAt tests from the
     * last index down, so the top card wins a hit.
     */
    public final Vector cards;
    /**
     * drawPile dims on -1 and allows the empty-pile label on values of 0 or more, so the default
     * -2 does neither.
     */
    public int highlightIndex;   // Highlight state; starts at -2, negative values mean no highlight.
    /**
     * drawPile adds pendingOffset to it on mode 0 passes and caps it at applet.maxBoardWidth.
     */
    public int spacing;          // Vertical spacing scale in 18.14 fixed-point.
    /**
     * Supplies the style flags and the scales array that pushCards and moveCardsTo reset by card
     * slot.
     */
    public Sprite layout;
    /**
     * Written on a mode 4 pass when the last card is laid out, added to spacing and cleared at the
     * start of the next mode 0 pass.
     */
    public int pendingOffset;    // Pending spacing change, applied on the next base pass.

    // Initializes the pile with empty state and default spacing.
    public CardPile() {
        this.cards = new Vector();
        this.highlightIndex = -2;
        this.spacing = 16384; // 1.0 in 18.14 FP
        this.pendingOffset = 0;
        this.cards.removeAllElements();
        // While layout is null, pushCards and moveCardsTo skip the scale reset.
        this.layout = null;
    }

    // Pushes 'count' copies of the given card prototype onto the pile.
    // Resets the scales of the entries from the current card count on.
    public final void pushCards(int count, Card prototype) {
        // The reset runs before the cards are added, so it starts at the old count: with 3 cards
        // and a push of 2, slots 3 to 103 go back to 1.0, and the new cards then take slots 3 and
        // 4. The scales array must hold at least 104 entries.
        if (this.layout != null) {
            for (int i = this.cardCount(); i < 104; ++i) {
                this.layout.scales[i] = 16384; // Default scale = 1.0
            }
        }
        // A count of zero or less adds nothing but still resets the scales above.
        if (count <= 0) return;

        int remaining = count;
        // The test reads the value from before the decrement, so the body runs exactly count
        // times: for count 3, n is 3, 2 and 1, and the loop stops at n 0.
        while (true) {
            int n = remaining;
            remaining = n - 1;
            if (n <= 0) break;

            // Create a fresh copy from the prototype's encoded byte.
            Card cardCopy = new Card((byte) ((prototype.faceUp ? 128 : 0) | (prototype.type - 1 & 3) << 4
                    | prototype.rank));
            // Each copy is a separate Card object, so later changes to one copy's fields, such as
            // faceUp, leave the prototype and the other copies alone.
            this.cards.addElement(cardCopy);
        }
    }

    // Returns the Card at index 'position'.
    public final Card cardAt(int position) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException when position is negative or not
        // below cardCount().
        return (Card)this.cards.elementAt(position);
    }

    // Returns the Card at index 'position'.
    public final Card peekCard(int position) {
        // Same lookup as cardAt; drawPile reads cards through this one.
        return (Card)this.cards.elementAt(position);
    }

    // Moves all cards from index 'startIndex' onward into the destination pile.
    public final void moveCardsTo(int startIndex, CardPile destination) {
        // i never advances: each removal shifts the rest down, so the same index is read until the
        // pile is cut back to startIndex cards. For [A, B, C, D] and startIndex 1, B, C and D land
        // on the destination's top in that order. A startIndex at or past the size moves nothing,
        // and a negative one throws.
        int i = startIndex;
        while (i < this.cards.size()) {
            Card movedCard = (Card)this.cards.elementAt(i);
            this.cards.removeElementAt(i);
            destination.cards.addElement(movedCard);
        }

        // Reset the destination's scales from its new card count on.
        if (destination.layout != null) {
            // Unlike pushCards, the reset starts after the cards are added, so the moved cards'
            // slots keep their scales and only the slots above the new top go back to 1.0. The
            // source pile's scales are left as they were.
            for (i = destination.cardCount(); i < 104; ++i) {
                destination.layout.scales[i] = 16384; // Default scale = 1.0
            }
        }
    }

    // Returns the number of cards in this pile.
    public final int cardCount() {
        return this.cards.size();
    }

    // Computes the screen position of the card at 'cardIndex'.
    // Returns x in the high and y in the low 32 bits of a long.
    public final long computeCardBounds(TriPeaksGameBase layout, int pileIndex, Sprite pileStyle, int cardIndex) {
        // For cardIndex 2, the offsets of cards 0 and 1 are summed. A cardIndex of 0 or -1 sums
        // nothing, so the pile base and its bottom card get the same position.
        long offset;
        int totalOffsetX = 0;
        int totalOffsetY = 0;
        for (int i = 0; i < cardIndex; ++i) {
            offset = layout.scaledCardOffset(this, pileIndex, i);
            totalOffsetX += (int)(offset >> 32);
            totalOffsetY += (int)offset;
        }

        // The >> 14 drops the 14 fraction bits, as drawPile does for the same call.
        int scaleX = androidx.compose.foundation.gestures.a_2.b(layout.cardWidth, layout.widthLevel, totalOffsetX, 8192) >> 14;
        int scaleY = androidx.compose.foundation.gestures.a_2.b(layout.cardHeight, layout.heightLevel, totalOffsetY, 8192) >> 14;
        // The pile's pixel place comes from the pile table, as in drawPile. y is added as a long and
        // read back with an (int) cast; x is read back with >> 32.
        offset = (((long)(layout.layout.c(pileIndex) + scaleX)) << 32) + (long)(layout.layout.d(pileIndex) + scaleY);
        return offset;
    }

    // Draws the pile at the given screen position.
    // Mode 0 draws the empty-pile placeholder and its label, mode 1 the outline of the pile,
    // other modes the cards in the given order.
    public final void drawPile(int pileIndex, Sprite pileStyle, int posX, int posY,
                               int slotMode, boolean reverseOrder) {
        // findCardAt and the scale resets use the sprite that this call stores.
        this.layout = pileStyle;

        // A pile with flag 0x8 draws nothing unless cards are being dealt or moved.
        if (!pileStyle.notLocked && !GS60_Android_Main.applet.currentGame.dealing) return;

        // Only a mode 0 pass applies the pending change. A change computed on a mode 4 pass
        // therefore shows on the next mode 0 pass, not on the pass that computed it.
        if (slotMode == 0 && this.pendingOffset != 0) {
            this.spacing += this.pendingOffset;
            this.pendingOffset = 0;
        }

        GameApplet applet = GS60_Android_Main.applet;
        int maxSpacing = applet.maxBoardWidth;
        // The cap comes after the pending change, so the change can never push spacing past
        // maxBoardWidth.
        if (this.spacing > maxSpacing) {
            this.spacing = maxSpacing;
        }

        TriPeaksGameBase slot = applet.currentGame;
        // This starts as the offset for an empty sum, which is the base position. The forward loop
        // then carries it from card to card as the current card's offset.
        int offsetX = androidx.compose.foundation.gestures.a_2.b(slot.cardWidth, slot.widthLevel, 0, 8192) >> 14;
        int offsetY = androidx.compose.foundation.gestures.a_2.b(slot.cardHeight, slot.heightLevel, 0, 8192) >> 14;
        boolean draggingThis = slot.isAutoMoving() && GS60_Android_Main.applet.currentGame.autoTarget == pileIndex;
        // While an auto move of more than one card lands on this pile, nothing at all is drawn for it
        // here.
        if (draggingThis && GS60_Android_Main.applet.currentGame.autoCardCount > 1) return;

        // Whether the base of the pile shows through.
        boolean showPlaceholder = this.cards.size() == 0 || draggingThis && this.cards.size() == 1;
        if (!showPlaceholder) {
            TriPeaksGameBase hoverState = GS60_Android_Main.applet.currentGame;
            // When the bottom card (index 0) is dragged off, the whole pile is lifted away, so the
            // base shows.
            if (hoverState.animating && !hoverState.animatingToTarget && hoverState.selection.pile == pileIndex
                    && hoverState.selection.index == 0) {
                showPlaceholder = true;
            } else if (hoverState.dealing && (this.cardAt(0).isInRange(GS60_Android_Main.applet.currentGame)
                    || this.cardAt(0).delay != 0
                    && this.cardAt(0).delay >= GS60_Android_Main.applet.currentGame.animElapsed)) {
                showPlaceholder = true;
            } else {
                TriPeaksGameBase phaseState = GS60_Android_Main.applet.currentGame;
                int phase = phaseState.dragState;
                showPlaceholder = (phase == 4 || phase == 2) && phaseState.board.selectedPile == pileIndex;
            }
        }

        int highlightOffset = 0;
        if (showPlaceholder) {
            Sprite style = this.layout;
            // The label is shown when the style is fixed. Otherwise it needs highlightIndex of 0
            // or more, and it is hidden while dragState is 4 on this pile.
            boolean showLabel = style.isFixed;
            if (!showLabel && this.highlightIndex >= 0) {
                TriPeaksGameBase labelState = GS60_Android_Main.applet.currentGame;
                showLabel = labelState.dragState != 4 || labelState.board.selectedPile != pileIndex;
            }
            // Base and label are drawn only on mode 0 passes.
            if (showLabel && slotMode == 0) {
                GameApplet game = GS60_Android_Main.applet;
                TriPeaksGameBase state = game.currentGame;
                if (state.shaking && state.shakePile == pileIndex) {
                    highlightOffset = state.shakeOffset;
                }
                int phase = state.dragState;
                // Dimming halves the base alpha from 127 to 63 and turns the label colour from
                // 0xFFFFFF to 0x404040.
                boolean dimmed = phase == 3 || phase == 4 && this.highlightIndex == -1;
                int selected = state.board.selectedPile;
                int label = style.fillChar;
                BankrollState menu = game.menuScreen;
                int left = posX + offsetX + highlightOffset + menu.originX;
                int top = posY + offsetY + menu.originY;

                // Empty pile background.
                Renderer renderer = game.renderer;
                renderer.alpha = dimmed ? 63 : 127;
                int cardWidth = state.cardWidth;
                int cardHeight = state.cardHeight;
                ImageAsset emptyImage = game.emptyPileImage;
                // Corners move into 18.14 fixed point. In cardWidth + left << 14 the addition
                // binds tighter, so the sum is shifted.
                int x0 = left << 14;
                int y0 = top << 14;
                int x1 = cardWidth + left << 14;
                int y1 = cardHeight + top << 14;
                renderer.drawClippedQuad(emptyImage, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0,
                        emptyImage.width << 14, emptyImage.height << 14, 16777215);
                // Resets the renderer to opaque so the label and later draws are not faded.
                GS60_Android_Main.applet.renderer.alpha = 255;

                ImageAsset numbers = game.pileNumbersImage;
                // Each image is created when null and loaded again while not loaded, so a load
                // that did not finish is tried again on the next draw. wildImage is not loaded
                // here; when it is null the check at the draw skips the label.
                if (numbers == null || !numbers.loaded) {
                    if (numbers == null) game.pileNumbersImage = new ImageAsset();
                    game.pileNumbersImage.loadImage("/g2_pile_numbers.png");
                }
                ImageAsset heart = game.suitSmallHeartImage;
                if (heart == null || !heart.loaded) {
                    if (heart == null) game.suitSmallHeartImage = new ImageAsset();
                    game.suitSmallHeartImage.loadImage("/g2_suit_small_heart.png");
                }
                ImageAsset spade = game.suitSmallSpadeImage;
                if (spade == null || !spade.loaded) {
                    if (spade == null) game.suitSmallSpadeImage = new ImageAsset();
                    game.suitSmallSpadeImage.loadImage("/g2_suit_small_spade.png");
                }
                ImageAsset diamond = game.suitSmallDiamondImage;
                if (diamond == null || !diamond.loaded) {
                    if (diamond == null) game.suitSmallDiamondImage = new ImageAsset();
                    game.suitSmallDiamondImage.loadImage("/g2_suit_small_diamond.png");
                }
                ImageAsset club = game.suitSmallClubImage;
                if (club == null || !club.loaded) {
                    if (club == null) game.suitSmallClubImage = new ImageAsset();
                    game.suitSmallClubImage.loadImage("/g2_suit_small_club.png");
                }

                TriPeaksGameBase sizes = game.currentGame;
                int width = sizes.cardWidth;
                // For example, a width of 71 puts the centre 35 pixels in from left.
                int centerX = left + (width - 1 >> 1);
                int centerY = top + (sizes.cardHeight >> 1);

                // Label characters: '~' wild, '$' heart, '%' spade, '^' diamond, '&' club,
                // otherwise a rank taken from the 4x4 number sheet.
                ImageAsset labelImage;
                int srcX = 0;
                int srcY = 0;
                int srcWidth = 0;
                int srcHeight = 0;
                if (label == 126) {
                    labelImage = game.wildImage;
                } else if (label == 36) {
                    labelImage = game.suitSmallHeartImage;
                } else if (label == 37) {
                    labelImage = game.suitSmallSpadeImage;
                } else if (label == 94) {
                    labelImage = game.suitSmallDiamondImage;
                } else if (label == 38) {
                    labelImage = game.suitSmallClubImage;
                } else {
                    int cell;
                    // 'A', 'T', 'J', 'Q' and 'K' map to cells 14, 10, 11, 12 and 13. Digits map to
                    // their value through label - 48, so '7' is cell 7. For 'Q', cell 12 gives
                    // column 0 and row 3, so srcX is 0 and srcY is 3 cell heights.
                    if (label == 65) cell = 14;
                    else if (label == 81) cell = 12;
                    else if (label == 84) cell = 10;
                    else if (label == 74) cell = 11;
                    else if (label == 75) cell = 13;
                    else cell = label - 48;
                    labelImage = game.pileNumbersImage;
                    // The sheet is split into a 4 x 4 grid, so each cell is a quarter of the
                    // sheet's width and height.
                    srcWidth = labelImage.width / 4;
                    srcHeight = labelImage.height / 4;
                    srcX = cell % 4 * srcWidth;
                    srcY = cell / 4 * srcHeight;
                }

                if (labelImage != null) {
                    // Whole-image labels such as the suits leave the source size at 0 up to this
                    // point, so they take the full image.
                    if (srcWidth == 0) srcWidth = labelImage.width;
                    if (srcHeight == 0) srcHeight = labelImage.height;
                    // The label spans 90% of the card width, and its height keeps the source
                    // aspect ratio. With a width of 60, halfWidth is 983040 * 45 / 100 = 442368,
                    // which is 27 pixels, so the label is 54 pixels wide.
                    int halfWidth = (width << 14) * 45 / 100;
                    int halfHeight = halfWidth * srcHeight / srcWidth;
                    int color = dimmed ? 4210752 : 16777215;
                    Renderer labelRenderer = GS60_Android_Main.applet.renderer;
                    int cx = centerX << 14;
                    int labelLeft = cx - halfWidth;
                    int cy = centerY << 14;
                    int labelTop = cy - halfHeight;
                    int labelRight = cx + halfWidth;
                    int labelBottom = cy + halfHeight;
                    labelRenderer.drawClippedQuad(labelImage, labelLeft, labelTop, labelRight, labelTop, labelLeft,
                            labelBottom, labelRight, labelBottom, srcX << 14, srcY << 14, srcWidth << 14,
                            srcHeight << 14, color);
                }
            }
        }

        // Mode 0 never draws cards, and neither does an empty pile.
        if (this.cards.size() == 0 || slotMode == 0) return;

        int size = this.cards.size();
        int dropIndex;
        // When an auto move flips a card in place (source pile = target pile), the top card is skipped through dropIndex.
        // Otherwise the auto-moved cards are left out of size.
        if (draggingThis) {
            TriPeaksGameBase dragState = GS60_Android_Main.applet.currentGame;
            if (dragState.autoSource == dragState.autoTarget) {
                // When an auto move lands on the pile it came from, the top card is skipped at the
                // draw check, and the card below it gets a far-off next position through the
                // dropIndex - 1 test further on.
                dropIndex = size - 1;
            } else {
                // When the auto move comes from another pile, the arriving cards are left out of
                // the drawn range.
                size -= dragState.autoCardCount;
                dropIndex = -1;
            }
        } else {
            dropIndex = -1;
        }

        if (slotMode == 1) {
            // The outline reaches the card before dropIndex, or else the last card. While this
            // pile is dragged from, it stops before selectedIndex.
            int last = (dropIndex >= 0 ? dropIndex : size) - 1;
            TriPeaksGameBase outlineState = GS60_Android_Main.applet.currentGame;
            // On the pile being dragged from, the outline stops before the first dragged card.
            if (outlineState.animating && pileIndex == outlineState.board.selectedPile) {
                last = outlineState.selectedIndex - 1;
            }
            // During a deal the outline waits until the bottom card has no delay left.
            if (this.cards.size() != 0 && last >= 0
                    && (!GS60_Android_Main.applet.currentGame.dealing || this.peekCard(0).delay == 0)) {
                int sumX = 0;
                int sumY = 0;
                // The offset of card k counts only once card k+1 is neither in range nor still
                // delayed, so during a deal the outline grows as each card lands.
                for (int k = 0; k < last; k++) {
                    if (this.cardCount() > k + 1) {
                        Card next = this.peekCard(k + 1);
                        TriPeaksGameBase current = GS60_Android_Main.applet.currentGame;
                        boolean skipped = current.dealing
                                && (next.delay != 0 && next.delay >= current.animElapsed
                                || next.isInRange(current));
                        if (!skipped) {
                            sumX += (int) (GS60_Android_Main.applet.currentGame.scaledCardOffset(this, pileIndex, k) >> 32);
                            sumY += (int) GS60_Android_Main.applet.currentGame.scaledCardOffset(this, pileIndex, k);
                        }
                    }
                }
                GameApplet game = GS60_Android_Main.applet;
                TriPeaksGameBase sizes = game.currentGame;
                int width = sizes.cardWidth;
                int extentX = androidx.compose.foundation.gestures.a_2.b(sizes.widthLevel, width, sumX, 8192) >> 14;
                int height = sizes.cardHeight;
                int extentY = androidx.compose.foundation.gestures.a_2.b(sizes.heightLevel, height, sumY, 8192) >> 14;
                BankrollState menu = game.menuScreen;
                // The summed extent plus one card size gives the box size, placed at the pile
                // position shifted by the menu origin.
                game.drawPileOutline(posX + menu.originX, posY + menu.originY, extentX + width,
                        extentY + height);
            }
            return;
        }

        int index;
        int end;
        // Reverse draws from top to bottom. Forward draws from bottom to top and keeps running
        // sums between cards.
        if (reverseOrder) {
            index = size - 1;
            end = -1;
        } else {
            index = 0;
            end = size;
        }
        TriPeaksGameBase state = GS60_Android_Main.applet.currentGame;
        if (!state.animating && !state.dealing) {
            int selected = state.board.selectedPile;
        }
        int sumY = 0;
        int sumX = 0;
        while (index != end) {
            if (reverseOrder) {
                sumX = 0;
                sumY = 0;
                // The running sums only build forward, so in reverse the offsets of all cards
                // below index are summed again from zero for each card.
                for (int k = 0; k < index; ++k) {
                    long cardOffset = GS60_Android_Main.applet.currentGame.scaledCardOffset(this, pileIndex, k);
                    sumX += (int) (cardOffset >> 32);
                    sumY += (int) cardOffset;
                }
                TriPeaksGameBase reverseState = GS60_Android_Main.applet.currentGame;
                offsetX = androidx.compose.foundation.gestures.a_2.b(reverseState.cardWidth, reverseState.widthLevel, sumX, 8192) >> 14;
                offsetY = androidx.compose.foundation.gestures.a_2.b(reverseState.cardHeight, reverseState.heightLevel, sumY, 8192) >> 14;
            }
            // Draws the card only if it exists, and only if it is the last one in range or a card
            // above it exists.
            if (this.cardCount() > index && (index == size - 1 || this.cardCount() > index + 1)) {
                Card card = this.peekCard(index);
                Card nextCard;
                int nextOffsetX;
                int nextOffsetY;
                if (index != size - 1) {
                    nextCard = this.peekCard(index + 1);
                    // Adding this card's own offset to the sums gives the position of the next
                    // card.
                    long offset = GS60_Android_Main.applet.currentGame.scaledCardOffset(this, pileIndex, index);
                    sumX += (int) (offset >> 32);
                    sumY += (int) offset;
                    TriPeaksGameBase stepState = GS60_Android_Main.applet.currentGame;
                    nextOffsetX = androidx.compose.foundation.gestures.a_2.b(stepState.cardWidth, stepState.widthLevel, sumX, 8192) >> 14;
                    nextOffsetY = androidx.compose.foundation.gestures.a_2.b(stepState.cardHeight, stepState.heightLevel, sumY, 8192) >> 14;
                } else {
                    // Last card: no next card, so its position is pushed far off.
                    GameApplet game = GS60_Android_Main.applet;
                    TriPeaksGameBase limitState = game.currentGame;
                    int cardHeight = limitState.cardHeight;
                    // bottomLimit is the top y at which a card's bottom meets the board's bottom
                    // edge.
                    int bottomLimit = game.boardTop + game.boardHeight - cardHeight;
                    int stepY = limitState.heightLevel;
                    nextOffsetX = offsetX + 1000;
                    int cardBottom = (androidx.compose.foundation.gestures.a_2.b(cardHeight, stepY, sumY, 8192) >> 14)
                            + posY + game.menuScreen.originY;
                    // In mode 4 the spacing eases toward fitting the last card to the bottom limit.
                    if (slotMode == 4 && cardBottom != bottomLimit && cardBottom != posY) {
                        if (cardBottom > bottomLimit) {
                            int step = this.pendingOffset = -game.spacingStep;
                            // ratio is (bottomLimit - posY) / (cardBottom - posY) in 14-bit fixed
                            // point, and target is spacing scaled by that ratio. With posY 100,
                            // bottomLimit 400 and cardBottom 500, ratio is 12288, so a spacing of
                            // 16384 gives a target of 12288. If spacingStep is 1000, then 15384 is
                            // not below 12288, so the pending change stays -1000. A smaller
                            // distance to the target would be used instead.
                            long ratio = (int) (((long) (bottomLimit - posY << 14) << 14) / (cardBottom - posY << 14));
                            int currentSpacing = this.spacing;
                            int target = (int) (ratio * currentSpacing >> 14);
                            if (step + currentSpacing < target) {
                                this.pendingOffset = target - currentSpacing;
                            }
                        } else {
                            int currentSpacing = this.spacing;
                            // Growing stops once spacing has reached the maxBoardWidth cap.
                            if (currentSpacing != game.maxBoardWidth) {
                                int step = this.pendingOffset = game.spacingStep;
                                int target = (int) ((long) (int) (((long) (bottomLimit - posY << 14) << 14)
                                        / (cardBottom - posY << 14)) * currentSpacing >> 14);
                                // The change is cut back to target - currentSpacing when a full
                                // step would pass the target.
                                if (step + currentSpacing > target) {
                                    this.pendingOffset = target - currentSpacing;
                                }
                            }
                        }
                    }
                    nextCard = null;
                    nextOffsetY = offsetY;
                }

                GameApplet game = GS60_Android_Main.applet;
                TriPeaksGameBase current = game.currentGame;
                int dragX = 0;
                int dragY = 0;
                int nextDragX = 0;
                int nextDragY = 0;
                boolean skipDraw = false;
                int drawMode = slotMode;
                // On the pile dragged from, cards from selectedIndex onward follow the drag point, lifted
                // by dragLift.
                if (current.animating && pileIndex == current.board.selectedPile) {
                    int split = current.selectedIndex;
                    if (index >= split) {
                        // Cards being dragged follow the touch point.
                        dragX = current.dragX - current.dragStartX;
                        // dragLift raises the dragged cards above the touch point.
                        dragY = current.dragY - current.dragStartY - game.dragLift;
                        // Dragged cards draw in modes 3 to 5, with mode 4 drawn as mode 2. Cards
                        // below the split draw in mode 2 and skip modes 3 to 5, so each pass draws
                        // only one part of a dragged pile.
                        skipDraw = slotMode == 1 || slotMode == 2;
                        nextDragX = dragX;
                        nextDragY = dragY;
                        drawMode = slotMode == 4 ? 2 : slotMode;
                    } else {
                        skipDraw = slotMode == 3 || slotMode == 4 || slotMode == 5;
                        if (index == split - 1) {
                            // The card just below the split gets a far-off next card, because the
                            // card above it has been lifted away.
                            nextDragY = 1000;
                        }
                    }
                }

                if (sumX > -1000) {
                    // The card under a skipped top card gets a far-off next position in the same
                    // way as the last card.
                    nextOffsetX = index == dropIndex - 1 ? offsetX + 1000 : nextOffsetX;
                    int nextShift;
                    if (current.dealing && index < this.cardCount() - 1) {
                        int following = index + 1;
                        if (this.peekCard(following).delay > 0
                                && this.peekCard(following).delay > GS60_Android_Main.applet.currentGame.animElapsed) {
                            // A following card still waiting for its deal delay is shifted far off,
                            // so this card draws as uncovered.
                            nextShift = 1000;
                        } else {
                            nextShift = 0;
                        }
                    } else {
                        nextShift = 0;
                    }
                    GameApplet drawer = GS60_Android_Main.applet;
                    TriPeaksGameBase drawState = drawer.currentGame;
                    if (drawState.shaking && drawState.shakePile == pileIndex
                            && drawState.shakeCard <= index) {
                        highlightOffset = drawState.shakeOffset;
                    }
                    // Temporarily turn the card face up while drawing if the pile reveals its cards.
                    boolean revealed;
                    // For styles with isSnapping, a face-down card is drawn face up and then
                    // turned back at the end of this step, so the stored state is unchanged.
                    if (!card.faceUp && this.layout.isSnapping) {
                        card.faceUp = true;
                        revealed = true;
                    } else {
                        revealed = false;
                    }
                    int selected = drawState.board.selectedPile;
                    if (selected == pileIndex) {
                        int split = drawState.selectedIndex;
                    }
                    Sprite style = this.layout;
                    // Paused styles draw only face-up cards. The dropIndex card and any card
                    // marked skipDraw are left out.
                    if ((!style.isPaused || card.faceUp) && index != dropIndex && !skipDraw) {
                        // In dragState 3, a card is dimmed unless it is on the selected pile and
                        // its index is marked in selectableCards. In any other state,
                        // highlightIndex -1 dims every card.
                        boolean dim = drawState.dragState == 3
                                ? pileIndex != selected || !drawState.selectableCards[index]
                                : this.highlightIndex == -1;
                        drawer.drawCard(style, card,
                                android.support.v4.media.q_2.C(posX, offsetX, dragX, highlightOffset),
                                posY + offsetY + dragY, nextCard,
                                android.support.v4.media.q_2.C(posX, nextOffsetX, nextDragX, nextShift),
                                posY + nextOffsetY + nextDragY, dim, drawMode);
                    }
                    if (revealed) {
                        card.faceUp = false;
                    }
                }
                // The next card's offsets become the current ones for the following forward step.
                // In reverse they are summed again at the top of the loop.
                offsetX = nextOffsetX;
                offsetY = nextOffsetY;
            }
            if (reverseOrder) {
                index--;
            } else {
                index++;
            }
        }
    }
}
