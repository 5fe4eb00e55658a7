/*
 * Rules, layout and scoring for two card games on TriPeaksGameBase. Every switch treats variant 0
 * as the nine-pile game and any other value as the twelve-pile game, while the constructor builds
 * the nine-pile layout for every value but 1. In the nine-pile game, pile 1 holds a 24-card deck
 * that is dealt across columns 2..8, and completed 13-card runs collect on pile 0. In the
 * twelve-pile game, cards build by suit onto piles 0..3 and downward by rank onto columns 4..10.
 * The move methods return bit values and change the board through moveCards and animateMove.
 */
package com.renririo.tripeaks.solitaire;


// Card game with two layouts chosen by variant:
// 1 sets up piles 0..11, any other value sets up piles 0..8.

public class TriPeaksVariant2 extends TriPeaksGameBase {
    /**
     * Fixed at construction; the no-argument constructor sets it to 1 without building any layout.
     */
    public final int variant;
    /**
     * In the twelve-pile game it chooses the scoring set in prepareBoard, and the colour-or-suit
     * rule and the bonus in dropCard. In the nine-pile game, evaluateState sets it true after
     * moving a run and false otherwise, and prepareBoard clears it.
     */
    public boolean strictMode;

    public TriPeaksVariant2() {
        super();
        // Only the field is set here: no positions, no board and no init call, unlike the other
        // constructor.
        this.variant = 1;
    }

    /**
     * Looks for the column 2..8 whose last face-up cards best continue the run
     * that starts at the given card.
     *
     * @return the best column, or -1 if there is none.
     */
    @Override
    public final int findBestTarget(CardPosition position) {
        // Only the nine-pile game searches; every other variant gets -1.
        switch (this.variant) {
            case 0:
                int best = -1;
                int column = position.pile;
                if (column >= 2 && column <= 8) {
                    byte rank = this.cardAt(column, position.index).rank;
                    byte type = this.cardAt(column, position.index).type;
                    // The cards above the chosen one must share its type and drop one rank each
                    boolean isRun = true;
                    // Card i must have rank - (i - index): a run starting at index 3 with rank 9
                    // needs an 8 at index 4 and a 7 at index 5.
                    for (int i = position.index + 1; i < this.pileSize(column); i++) {
                        if (this.cardAt(column, i).type != type) {
                            isRun = false;
                        }
                        if (this.cardAt(column, i).rank != rank - i + position.index) {
                            isRun = false;
                        }
                    }
                    if (isRun) {
                        int bestLength = 0;
                        for (int col = 2; col <= 8; col++) {
                            int size = this.pileSize(col);
                            int length = 0;
                            // Counts down from each column's top while the cards are face up, of
                            // the run's type and one rank higher per step down: for a run starting
                            // at rank 7, the top card must be an 8 and the card under it a 9.
                            for (int j = size - 1; j >= 0 && this.cardAt(col, j).faceUp
                                    && this.cardAt(col, j).type == type
                                    && this.cardAt(col, j).rank == rank + size - j; j--) {
                                length++;
                            }
                            // The comparison is strict, so on equal lengths the lower-numbered
                            // column stays best, and a column with no matching top card never
                            // becomes best.
                            if (length > bestLength) {
                                best = col;
                                bestLength = length;
                            }
                        }
                    }
                }
                return best;
            default:
                return -1;
        }
    }

    @Override
    public final void onCardFlippedDown() {
    }

    @Override
    public void resetLayout() {
        // Only the nine-pile game repositions the piles; other variants return without moving
        // anything.
        switch (this.variant) {
            case 0:
                int i = 2000;
                // After the intro, piles 0 and 1 move to x 7000 and columns 2..8 shift left to x
                // 0..6000. Before it, pile 0 sits at x 0 and piles 1..8 at x 0..7000, matching the
                // constructor's placement.
                if (GS60_Android_Main.applet.introSeen) {
                    Sprite pileStyle = this.layout.b(0);
                    // y is 2000 when screenHeight exceeds screenHeight2 and 3000 otherwise, the
                    // same rule as in the other branch and in the constructor.
                    pileStyle.setPosition(7000, GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? 2000 : 3000);
                    this.layout.b(1).setPosition(7000, 0);
                    int i2 = 2;
                    while (i2 < 9) {
                        this.layout.b(i2).setPosition(((i2 - 2) * 1000) + 0, 0);
                        i2++;
                    }
                    return;
                }
                Sprite pileStyle2 = this.layout.b(0);
                if (GS60_Android_Main.applet.screenHeight <= GS60_Android_Main.applet.screenHeight2) {
                    i = 3000;
                }
                pileStyle2.setPosition(0, i);
                for (int i3 = 1; i3 < 9; i3++) {
                    this.layout.b(i3).setPosition(((i3 - 1) * 1000) + 0, 0);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean canSelect(int disp, int dx, boolean flag) {
        switch (this.variant) {
            case 0:
                // Column 0 never accepts a move, column 1 only while it isn't empty
                if (disp == 0 || (disp == 1 && isPileEmpty(1))) {
                    return false;
                }
                // An empty column refuses the move when dx is negative and flag is set
                if (isPileEmpty(disp) && dx < 0 && flag) {
                    return false;
                }
                return true;
            default:
                // Column 11 is not a writable destination
                if (disp == 11) {
                    return false;
                }
                // With negative dx and flag set, only a non-empty column outside 0..3 accepts the move
                if (dx < 0 && flag) {
                    // With dx -1 and flag set, a non-empty column 5 gives true, while column 2 or
                    // any empty column gives false.
                    return !isPileEmpty(disp) && (disp < 0 || disp > 3);
                }
                return true;
        }
    }



    /**
     * Constructor for TriPeaksVariant2 with a variant ID.
     *
     * @param variant 1 builds the layout with piles 0..11; any other value the layout with piles 0..8.
     */
    public TriPeaksVariant2(int variant) {
        super();
        // Assigned first because buildLayout, called in the init argument list, switches on it.
        this.variant = variant;

        // Only 1 takes the twelve-pile branch; every other value, 0 included, builds this
        // nine-pile layout.
        if (variant != 1) {
            int[] thresholds = {66, 131, 150, 999999};
            int[] tokenBounds = {0, 140, 999999};
            // Both branches pass the same thresholds and tokenBounds; only the first entry of
            // hotkeyBounds differs, 102 here and 0 below.
            int[] hotkeyBounds = {102, 99999999};

            // The 9 given here equals the number of pile indices (0..8) set below; the twelve-pile
            // branch passes 12.
            com.unity3d.scar.adapter.v2300.scarads.c_2 positionMap = new com.unity3d.scar.adapter.v2300.scarads.c_2(9);

            // Pile 0 and 1 first, then piles 2..8 side by side
            positionMap.e(0, new Sprite(2228228, 0,
                    GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2
                            ? 2000
                            : 3000));
            positionMap.e(1, new Sprite(2228288, 0, 0));
            // Columns 2..8 share one style value and sit 1000 apart in x, from 1000 to 7000.
            positionMap.e(2, new Sprite(786498, 1000, 0));
            positionMap.e(3, new Sprite(786498, 2000, 0));
            positionMap.e(4, new Sprite(786498, 3000, 0));
            positionMap.e(5, new Sprite(786498, 4000, 0));
            positionMap.e(6, new Sprite(786498, 5000, 0));
            positionMap.e(7, new Sprite(786498, 6000, 0));
            positionMap.e(8, new Sprite(786498, 7000, 0));

            init(positionMap, buildLayout(), 1, 8000, 4000, 15, 0, 1056786,
                    tokenBounds, hotkeyBounds, thresholds, 2, 90);

            // With the intro already seen, this runs after init and moves the piles to the
            // arrangement resetLayout gives.
            if (GS60_Android_Main.applet.introSeen) {
                resetLayout();
            }

            // Every pile but 0 goes through checkPileStyle, columns first and pile 1 last.
            for (int i = 2; i <= 8; i++) {
                this.checkPileStyle(i);
            }
            this.checkPileStyle(1);

            // Pile 1 holds the 24-card deck that pickUpCard deals from.
            this.stockPile = 1;
        } else {
            int[] thresholds = {66, 131, 150, 999999};
            int[] tokenBounds = {0, 140, 999999};
            int[] hotkeyBounds = {0, 99999999};

            com.unity3d.scar.adapter.v2300.scarads.c_2 positionMap = new com.unity3d.scar.adapter.v2300.scarads.c_2(12);

            // Foundation piles 0..3
            positionMap.e(0, new Sprite(163841, 1500, 0));
            positionMap.e(1, new Sprite(163841, 2500, 0));
            positionMap.e(2, new Sprite(163841, 3500, 0));
            positionMap.e(3, new Sprite(163841, 4500, 0));
            // Tableau columns 4..10
            positionMap.e(4, new Sprite(786498, 0, 1100));
            positionMap.e(5, new Sprite(786498, 1000, 1100));
            positionMap.e(6, new Sprite(786498, 2000, 1100));
            positionMap.e(7, new Sprite(786498, 3000, 1100));
            positionMap.e(8, new Sprite(786498, 4000, 1100));
            positionMap.e(9, new Sprite(786498, 5000, 1100));
            positionMap.e(10, new Sprite(786498, 6000, 1100));
            // Pile 11 is never added with addPile. canSelect and tryMoveCard refuse it, and
            // scoreFor gives it 0.
            positionMap.e(11, new Sprite(2228300, 3500, 732805821));

            init(positionMap, buildLayout(), 1, 7000, 3700, 9, 0,
                    164114, tokenBounds, hotkeyBounds, thresholds, 4, 90);

            // Piles 0..10 go through checkPileStyle; pile 11 does not.
            for (int i = 0; i <= 3; i++) {
                this.checkPileStyle(i);
            }
            for (int i = 4; i <= 10; i++) {
                this.checkPileStyle(i);
            }

            this.setPileLabel('$', 0);
            this.setPileLabel('%', 1);
            this.setPileLabel('^', 2);
            this.setPileLabel('&', 3);

            // strictMode starts true in this layout; prepareBoard and tryMoveCard read it.
            this.strictMode = true;
            // Pile 11, the stockPile in this layout, is refused as a destination by both canSelect
            // and dropCard.
            this.stockPile = 11;
        }
        // The columns' fan step (see TriPeaksGameBase.stackSpacing): a quarter card.
        this.stackSpacing = 4096;
    }

    @Override
    public final long cardOffset(CardPile buffer, int pileIndex, int cardIndex) {
        // score is the fan step before a card; it is always 0 or stackSpacing shifted right by 0,
        // 1 or 2.
        int score;
        switch (this.variant) {
            case 0:
                // Pile 1 steps half a step before cards 2, 9, 16 and 23 and nothing elsewhere:
                // with stackSpacing 4096, card 9 gets 2048 and card 10 gets 0.
                if (pileIndex == 1) {
                    if (cardIndex >= 2 && (cardIndex - 2) % 7 == 0) {
                        score = this.stackSpacing >> 1;
                    } else {
                        score = 0;
                    }
                } else if (pileIndex != 0) {
                    if (buffer.cardAt(cardIndex).faceUp) {
                        score = this.stackSpacing;
                    } else {
                        // With stackSpacing 4096, a face-up card steps 4096 and a face-down one 1024.
                        score = this.stackSpacing >> 2;
                    }
                } else if (cardIndex % 13 == 12) {
                    score = this.stackSpacing >> 1;
                } else {
                    score = 0;
                }
                break;
            default:
                // Under the twelve-pile rules only columns 4..10 fan out; piles 0..3 and 11 stack
                // with no step.
                if (pileIndex < 4 || pileIndex > 10) {
                    score = 0;
                } else if (buffer.cardAt(cardIndex).faceUp) {
                    score = this.stackSpacing;
                } else {
                    score = this.stackSpacing >> 2;
                }
                break;
        }
        // The high 32 bits are always 0, so the result equals score; for example, a face-up column
        // card returns 4096.
        return (((long) 0) << 32) + ((long) score);
    }

    @Override
    public final int prepareBoard(boolean b) {
        // Always returns 0. The nine-pile game resets strictMode to false before scoring. The
        // twelve-pile game keeps strictMode, so a fresh instance, whose constructor set it true,
        // uses the first scoring set.
        switch (this.variant) {
            case 0:
                this.strictMode = false;
                this.setScoring(1000, 0, -5, 125, 0, 480, 1800);
                return 0;
            default:
                if (this.strictMode) {
                    this.setScoring(1000, 0, -5, 90, 0, 255, 1080);
                } else {
                    this.setScoring(1000, 0, -5, 80, 0, 210, 1140);
                }
                return 0;
        }
    }

    @Override
    public final int foundationCount() {
        switch (this.variant) {
            case 0:
                return this.countCardsUpTo(0);
            default:
                return this.countCardsUpTo(3);
        }
    }

    @Override
    public final int pileDistance(int from1, int from2, int to1, int to2) {
        switch (this.variant) {
            case 0:
                return this.focusDistance(1, -1, from1, from2, to1, to2);
            default:
                return this.focusDistance(-1, -1, from1, from2, to1, to2);
        }
    }

    /**
     * Builds the initial Board layout; addCard takes a pile, a card count and the card to repeat.
     */
    public final Board buildLayout() {
        switch (this.variant) {
            case 0:
                // The first Board argument equals the number of pile indices used, 9 here and 12
                // below.
                Board board = new Board(9, 0, 1);
                // Every card starts as rank 0, type 0; the two templates differ only in faceUp.
                Card hiddenCard = new Card(false, (byte) 0, (byte) 0);
                Card visibleCard = new Card(true, (byte) 0, (byte) 0);

                // Pile 1 gets 24 face-down cards; pile i + 2 gets i face-down cards and one face-up card
                board.addCard(1, 24, hiddenCard);
                for (int i = 0; i <= 6; i++) {
                    board.addCard(i + 2, i, hiddenCard);
                    board.addCard(i + 2, 1, visibleCard);
                }
                return board;

            default:
                Board peaksBoard = new Board(12, 0, 1);
                Card hiddenCardPeaks = new Card(false, (byte) 0, (byte) 0);
                Card visibleCardPeaks = new Card(true, (byte) 0, (byte) 0);

                // Column 4 gets a single face-up card; column 4 + d (d = 1..6)
                // gets d face-down cards under five face-up cards.
                peaksBoard.addCard(4, 1, visibleCardPeaks);
                for (int d = 1; d < 7; d++) {
                    int col = d + 4;
                    peaksBoard.addCard(col, d, hiddenCardPeaks);
                    peaksBoard.addCard(col, 5, visibleCardPeaks);
                }
                return peaksBoard;
        }
    }

    /**
     * Moves a completed run of 13 cards from a column to pile 0.
     *
     * @return 16 when pile 0 already holds all 52 cards, otherwise 0.
     */
    @Override
    public final int evaluateState() {
        switch (this.variant) {
            case 0:
                int flags = 0;
                // All 52 cards are on pile 0
                if (this.pileSize(0) == 52) {
                    flags = 0x10;
                } else {
                    found:
                    {
                        // Columns are tried from 2 to 8, and only the first complete run found is
                        // moved per call.
                        for (int i = 2; i <= 8; i++) {
                            if (this.pileSize(i) < 13) continue;
                            // The last 13 cards of this column must be face up, of one type, each one rank below the one before.
                            int startIdx = this.pileSize(i) - 2;
                            boolean isValidRun = true;
                            while (startIdx >= this.pileSize(i) - 13) {
                                if (this.cardAt(i, startIdx + 1).rank == this.cardAt(i, startIdx).rank - 1
                                        && this.cardAt(i, startIdx + 1).type == this.cardAt(i, startIdx).type
                                        && this.cardAt(i, startIdx).faceUp) {
                                    startIdx--;
                                } else {
                                    isValidRun = false;
                                    break;
                                }
                            }
                            if (isValidRun) {
                                boolean triggerReveal = false;
                                // Check if revealed underneath: if the card before the run is face-down
                                if (this.pileSize(i) > 13 && !this.cardAt(i, this.pileSize(i) - 14).faceUp) {
                                    triggerReveal = true;
                                }
                                // Move the 13 cards to pile 0
                                this.animateMove(i, 0, 13, 33);
                                if (triggerReveal) {
                                    // Turn the newly exposed card face up
                                    this.animateMove(i, i, 1, 1);
                                }
                                // strictMode ends true after a call that moved a run and false
                                // after one that found none.
                                this.strictMode = true;
                                break found;
                            }
                        }
                        if (this.strictMode) {
                            this.strictMode = false;
                        }
                    }
                }
                return flags;
            default:
                return this.countCardsUpTo(3);
        }
    }

    /**
     * Determines what automatic card moves can be flagged for a selected card.
     *
     * @return Flags indicating allowed moves to foundations or stock.
     */
    @Override
    public final int tapCard(int targetType, int colIndex) {
        switch (this.variant) {
            case 0:
                // The nine-pile rules only return 0x80 and move nothing.
                return 0x80;
            default:
                // Returned unchanged when no move is made; it becomes 66 once a card goes to one
                // of piles 0..3.
                int moveFlags = 132;
                // Only columns above 3 can auto-move to piles 0..3
                if (targetType > 3 && this.pileHasCount(targetType, colIndex)) {
                    // A non-ace goes to the first non-empty pile 0..3 whose top has the same suit
                    // and is one rank lower, such as a 5 onto a 4; an ace goes straight to pile
                    // mapDirection(type).
                    if (this.cardAt(targetType, colIndex).rank != 1) {
                        for (int fi = 0; fi <= 3; fi++) {
                            if (!this.isPileEmpty(fi)
                                    && TriPeaksGameBase.sameSuit(this.topCard(fi), this.cardAt(targetType, colIndex))
                                    && this.topCard(fi).rank + 1 == this.cardAt(targetType, colIndex).rank) {
                                moveFlags = 66;
                                this.animateMove(targetType, fi, 1, 33);
                                // A non-empty source column then gets the same self-move, with
                                // count 1 and code 1, that evaluateState makes for the card under
                                // a removed run.
                                if (!this.isPileEmpty(targetType)) {
                                    this.animateMove(targetType, targetType, 1, 1);
                                }
                                break;
                            }
                        }
                    } else {
                        int foundationSlot = TriPeaksGameBase.mapDirection(this.cardAt(targetType, colIndex).type);
                        moveFlags = 66;
                        this.animateMove(targetType, foundationSlot, 1, 33);
                        if (!this.isPileEmpty(targetType)) {
                            this.animateMove(targetType, targetType, 1, 1);
                        }
                    }
                }
                return moveFlags;
        }
    }

    @Override
    public final int pickUpCard(int targetType, int targetIndex) {
        int moveFlags = 132;
        switch (this.variant) {
            case 0:
                // Pile 0 and a negative index are refused with 132.
                if (targetIndex < 0 || targetType == 0) {
                    return moveFlags;
                }
                if (targetType == 1) {
                    if (this.isPileEmpty(1)) {
                        return moveFlags;
                    }
                    int colIdx = 2;
                    // Dealing needs every column 2..8 to be non-empty; a single empty column shows
                    // tutorial message 5 with cardPlacer string 69 and returns 128 without
                    // dealing.
                    while (colIdx <= 8) {
                        if (this.isPileEmpty(colIdx)) {
                            this.showTutorialMessage(5, GS60_Android_Main.applet.cardPlacer.getString(69));
                            return 128;
                        }
                        colIdx++;
                    }
                    moveFlags = 68;
                    colIdx = 2;
                    // One card goes to each column while the deck lasts: with 7 or more cards
                    // maxCol is 8, otherwise pileSize(1) + 1, so with 3 cards left columns 2, 3
                    // and 4 get one each.
                    int maxCol = this.pileSize(1) - 7 >= 0 ? 8 : (this.pileSize(1) + 2) - 1;
                    while (colIdx <= maxCol) {
                        if (!this.isPileEmpty(1)) {
                            this.animateMove(1, colIdx, 1, 1);
                        }
                        colIdx++;
                    }
                    // Counted only outside simulation, so moves made while simulating leave
                    // deckFlipCount unchanged.
                    if (!this.simulating) {
                        GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    }
                } else if (!this.isPileEmpty(targetType)) {
                    // Picking a non-empty column returns 32; an empty one keeps 132.
                    moveFlags = 32;
                }
                return moveFlags;
            default:
                // Only a non-empty pile above 3 can be picked up; piles 0..3 return 132.
                if (targetType > 3 && !this.isPileEmpty(targetType)) {
                    moveFlags = 32;
                }
                return moveFlags;
        }
    }

    @Override
    public final int dropCard(int srcType, int srcIndex, int destType) {
        switch (this.variant) {
            case 0:
                // Nine-pile rules: the dragged card must be face up in a column 2..8, and piles 0
                // and 1 never accept a drop.
                if (srcType <= 1 || !this.cardAt(srcType, srcIndex).faceUp) {
                    return 132;
                }
                if (destType == 1 || destType == 0) {
                    return 128;
                }
                // Every card from srcIndex to the top must be one rank below the card under it and
                // of the same suit, as in 9, 8, 7 of one suit.
                for (int i = srcIndex + 1; i < this.pileSize(srcType); i++) {
                    if (this.cardAt(srcType, i - 1).rank != this.cardAt(srcType, i).rank + 1
                            || !TriPeaksGameBase.sameSuit(this.cardAt(srcType, i - 1), this.cardAt(srcType, i))) {
                        return 132;
                    }
                }
                // An empty column takes any run; otherwise the run's first card must be one rank
                // below the destination's top, such as a 7 onto an 8.
                if (!this.isPileEmpty(destType) && this.cardAt(srcType, srcIndex).rank != this.topCard(destType).rank - 1) {
                    return 128;
                }
                this.moveCards(srcType, srcIndex, destType, 0);
                // The self-move is made only for a face-down card left on top, and 68 is returned
                // for every accepted move.
                if (!this.isPileEmpty(srcType) && !this.topCard(srcType).faceUp) {
                    this.animateMove(srcType, srcType, 1, 1);
                }
                return 68;
            default:
                // Twelve-pile rules: pile 11 is never a destination, and a face-down card is never
                // moved.
                if (destType == 11 || !this.cardAt(srcType, srcIndex).faceUp) {
                    return 132;
                }
                if (destType > 3) {
                    // A king only goes onto an empty column
                    if (this.cardAt(srcType, srcIndex).rank == 13) {
                        if (!this.isPileEmpty(destType)) {
                            return 128;
                        }
                        this.moveCards(srcType, srcIndex, destType, 0);
                        // moveCount grows only when animateMove on the source returns true. The
                        // ActionConsumer is then run directly with true when adFree is set or
                        // slotValue(7) is 1; otherwise it is handed to showInterstitial.
                        if (!this.isPileEmpty(srcType) && this.animateMove(srcType, srcType, 1, 1)) {
                            this.moveCount++;
                            if (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) {
                                final ActionConsumer consumer = new ActionConsumer(this, 3);
                                consumer.accept(true);
                            } else {
                                GS60_Android_Main.applet.adManager.showInterstitial("yuk_closedcard", new ActionConsumer(this, 2));
                            }
                        }
                        return 64;
                    }
                    // The target must be non-empty, and the card must be one rank below its top.
                    // Strict mode needs the other colour (sameColor false), otherwise the same suit (sameSuit).
                    if (this.isPileEmpty(destType)
                            || !(this.strictMode ? !TriPeaksGameBase.sameColor(this.cardAt(srcType, srcIndex), this.topCard(destType)) : TriPeaksGameBase.sameSuit(this.cardAt(srcType, srcIndex), this.topCard(destType)))
                            || this.cardAt(srcType, srcIndex).rank + 1 != this.topCard(destType).rank) {
                        return 128;
                    }
                    this.moveCards(srcType, srcIndex, destType, 0);
                    if (!this.isPileEmpty(srcType) && this.animateMove(srcType, srcType, 1, 1)) {
                        this.moveCount++;
                        if (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) {
                            final ActionConsumer consumer = new ActionConsumer(this, 5);
                            consumer.accept(true);
                        } else {
                            GS60_Android_Main.applet.adManager.showInterstitial("yuk_closedcard", new ActionConsumer(this, 4));
                        }
                    }
                    return 64;
                }
                // An empty pile 0..3 takes only an ace whose mapDirection(suit) equals its index. Otherwise
                // the card must have the suit of (sameSuit) the pile's bottom card and be one rank above
                // its top.
                boolean valid = false;
                // Nothing is accepted unless pileHasCount(srcType, srcIndex) holds; otherwise
                // valid stays false and 128 is returned.
                if (this.pileHasCount(srcType, srcIndex)) {
                    if (this.isPileEmpty(destType)) {
                        valid = this.cardAt(srcType, srcIndex).rank == 1 && TriPeaksGameBase.mapDirection(this.cardAt(srcType, srcIndex).type) == destType + 0;
                    } else {
                        valid = TriPeaksGameBase.sameSuit(this.cardAt(srcType, srcIndex), this.cardAt(destType, 0)) && this.cardAt(srcType, srcIndex).rank == this.topCard(destType).rank + 1;
                    }
                }
                if (!valid) {
                    return 128;
                }
                int bonus;
                // Scored before moveCards, so rateBuildMove is called while the card is still at
                // srcType, srcIndex. 2097218 is 2097152 + 66, so both branches carry the bits of
                // 66.
                if (this.strictMode) {
                    bonus = this.rateBuildMove(3, 1, srcType, srcIndex, destType) | 66;
                } else {
                    bonus = 2097218;
                }
                // Moves onto piles 0..3 pass 32 to moveCards, where moves onto columns pass 0.
                this.moveCards(srcType, srcIndex, destType, 32);
                // The follow-up is the same as for column moves, here with action values 1 and 0.
                if (!this.isPileEmpty(srcType) && this.animateMove(srcType, srcType, 1, 1)) {
                    this.moveCount++;
                    if (GS60_Android_Main.applet.adFree || GS60_Android_Main.applet.slotValue(7) == 1) {
                        final ActionConsumer consumer = new ActionConsumer(this, 1);
                        consumer.accept(true);
                    } else {
                        GS60_Android_Main.applet.adManager.showInterstitial("yuk_closedcard", new ActionConsumer(this, 0));
                    }
                }
                return bonus;
        }
    }
}
