/*
 * Runs two solitaire games on top of TriPeaksGameBase, chosen by `variant`. Variant 1 deals 28
 * tableau piles in three peaks, a 23-card stock at 28 and a waste pile at 29, and a card plays
 * onto the waste when its rank is one above or below, with king and ace adjacent. Variant 0 deals
 * a seven-row pyramid of 28 piles, a stock at 28, three open piles 29 to 31 and a discard pile 32,
 * where kings leave alone and other cards leave in pairs whose ranks sum to 13. Almost every rule
 * method gates on isFaceUp, which reads pile emptiness through the base class. The constructor
 * sets `variant` first because createRules, evaluated as an argument to init, switches on it.
 */
package com.renririo.tripeaks.solitaire;

import com.unity3d.scar.adapter.v2300.scarads.c_2;

public final class TriPeaksVariant3 extends TriPeaksGameBase
{
    /**
     * 0 selects the pyramid cases; the rule methods send every other value to their default
     * branches, while the constructor builds the peaks layout only for 1.
     */
    public final int variant;
    // Order in which the tableau piles are uncovered
    public final int[] dealOrder;

    /**
     * The middle argument of addCard is the card count for that pile, so the peaks deal is 23 + 1
     * + 18 + 10 = 52 cards and the pyramid deal is 24 + 28 = 52.
     */
    public final Board createRules()
    {
        switch (variant)
        {

        case 1: // '\001'
        default:
        {
            Board storage = new Board(30, 0, 1);
            Card faceDownCard = new Card(false, (byte)0, (byte)0);
            Card faceUpCard = new Card(true, (byte)0, (byte)0);
            storage.addCard(28, 23, faceDownCard);
            storage.addCard(29, 1, faceUpCard);
            for (int cardSlot = 0; cardSlot < 18; cardSlot++)
            {
                // Piles 0 to 17 are dealt face up only when settings[4] is 1; the bottom row,
                // piles 18 to 27, is always dealt face up.
                if (GS60_Android_Main.applet.settings[4] == 1)
                    storage.addCard(cardSlot, 1, faceUpCard);
                else
                    storage.addCard(cardSlot, 1, faceDownCard);
            }

            for (int cardSlot = 18; cardSlot <= 27; cardSlot++)
                storage.addCard(cardSlot, 1, faceUpCard);

            return storage;
        }

        case 0: // '\0'
        {
            // 33 piles: 0 to 27 for the pyramid, 28 for the stock, 29 to 31 for open cards and 32
            // for removed cards.
            Board storage = new Board(33, 1, 1);
            Card faceDownCard = new Card(false, (byte)0, (byte)0);
            Card faceUpCard = new Card(true, (byte)0, (byte)0);
            storage.addCard(28, 24, faceDownCard);
            for (int cardSlot = 0; cardSlot <= 27; cardSlot++)
            {
                storage.addCard(cardSlot, 1, faceUpCard);
            }

            return storage;
        }
        }
    }

    /**
     * A pile counts as playable when the piles lying over it are empty, regardless of its card's
     * own face flag.
     */
    public final boolean isFaceUp(int card)
    {
        switch (variant)
        {
        default:
        {
            if (card < 18)
            {
                int idx;
                // The pile found at position idx is covered by the pile at idx - 1 and the one
                // after it. For example, pile 0 sits at idx 3, so it opens once piles 3 and 4 are
                // empty, and pile 9 at idx 1 needs 18 and 19 empty.
                for (idx = 0; idx < 27 && dealOrder[idx] != card; idx++);
                return isPileEmpty(dealOrder[idx - 1]) && isPileEmpty(dealOrder[idx - 1] + 1);
            } else
            {
                // Piles 18 to 27 form the bottom row, which nothing covers.
                return true;
            }
        }

        case 0: // '\0'
            // -1 never equals a slot, so only emptiness of the two covering piles counts.
            return isCoveredBy(card, -1, -1);
        }
    }

    // True when both piles below the given card are empty or are one of the two given piles
    public final boolean isCoveredBy(int card, int pile1, int pile2)
    {
        // Walks rows 0 to 5 of the pyramid until the slot matches card. The covering piles are
        // slot + 1 + row and slot + 2 + row, so pile 4 (row 2) is covered by 7 and 8. Bottom-row
        // piles 21 to 27 never match, so the final return reports them as uncovered.
        int slot = 0;
        for (int row = 0; row < 6; row++)
        {
            for (int col = 0; col <= row; col++)
            {
                if (slot == card)
                {
                    int child = slot + 1 + row;
                    if (isPileEmpty(child) || child == pile1 || child == pile2)
                    {
                        int child2 = slot + 2 + row;
                        if (isPileEmpty(child2) || child2 == pile1 || child2 == pile2)
                            return true;
                    }
                    return false;
                }
                slot++;
            }
        }

        return true;
    }

    @Override
    public final void resetLayout()
    {
        switch (variant)
        {
        case 1: // '\001'
        default:
            break;

        case 0: // '\0'
        {
            int slot = 0;
            // A pile at row r, column c goes to x = (2c + 6 - r) * 500 and y = 500r, so row 0 sits
            // at (3000, 0) and row 6 spans x 0 to 6000 at y 3000, each card centred between the
            // two below it.
            for (int row = 0; row < 7; row++)
            {
                for (int col = 0; col <= row; col++)
                    layout.b(slot++).setPosition((col * 2 + 6 - row) * 1000 / 2 + 0, row * 500 + 0);
            }

            // Left-handed play moves the stock to the right end at 4450 and shifts the three open
            // piles one step left; pile 32 gets the same spot in both branches.
            if (GS60_Android_Main.applet.leftHanded)
            {
                layout.b(28).setPosition(4450, 4300);
                layout.b(29).setPosition(1450, 4300);
                layout.b(30).setPosition(2450, 4300);
                layout.b(31).setPosition(3450, 4300);
                layout.b(32).setPosition(732805820, 0);
            } else
            {
                layout.b(28).setPosition(1450, 4300);
                layout.b(29).setPosition(2450, 4300);
                layout.b(30).setPosition(3450, 4300);
                layout.b(31).setPosition(4450, 4300);
                layout.b(32).setPosition(732805820, 0);
            }
            break;
        }
        }
    }

    /**
     * For a pyramid card being dragged, picks the tableau pile whose card pairs with it to 13,
     * scoring each candidate by what would be exposed after both cards leave; returns -1 when
     * nothing pairs or the variant is not 0.
     */
    @Override
    public final int findBestTarget(CardPosition forBoardState)
    {
        switch (variant)
        {
        case 1: // '\001'
        default:
            break;

        case 0: // '\0'
        {
            // Only the top card of a tableau pile or of an open pile 29 to 31 can be dragged.
            if (forBoardState.index < 0 || forBoardState.index < 0 || forBoardState.index != pileSize(forBoardState.pile) - 1 || (forBoardState.pile < 29 || forBoardState.pile > 31) && (forBoardState.pile < 0 || forBoardState.pile > 27))
                break;
            int handRank = topCard(forBoardState.pile).rank;
            // A king has no partner; pickUpCard removes kings alone.
            if (handRank == 13)
                break;
            int cards[] = new int[14];
            int bestTile = -1;
            byte bestPairs = 0;
            byte bestRemaining = 0;
            int bestIsEdge = 0;
            int bestDistance = 0;
            int validCount = 0;
            for (int tile = 0; tile <= 27; tile++)
            {
                // Candidates are non-empty, uncovered tableau piles whose top rank plus the
                // dragged rank is 13.
                if (isPileEmpty(tile) || !isFaceUp(tile) || topCard(tile).rank + handRank != 13)
                    continue;
                validCount++;
                for (int r = 0; r <= 13; r++)
                    cards[r] = 0;

                // cards[] counts, by rank 1 to 13, the cards that would be playable after the pair
                // is removed, starting with the other open piles.
                for (int s = 29; s <= 31; s++)
                    if (s != forBoardState.pile && s != tile && !isPileEmpty(s))
                        cards[topCard(s).rank]++;

                // Passing tile and the source pile lets isCoveredBy treat both as already empty,
                // so piles they uncover are counted; bottom-row piles always count.
                for (int t = 0; t <= 27; t++)
                    if (t != forBoardState.pile && t != tile && !isPileEmpty(t) && isCoveredBy(t, tile, forBoardState.pile))
                        cards[topCard(t).rank]++;

                byte totalRemaining = 0;
                for (int u = 1; u <= 13; u++)
                    totalRemaining += cards[u];

                byte pairs = 0;
                // Counts possible follow-up pairs by matching rank v with 13 - v. For example,
                // exposed ranks 3, 10, 10 and 13 give min(1, 2) = 1 for v = 3, plus 1 for the king
                // below, so pairs = 2.
                for (int v = 1; v <= 6; v++)
                {
                    byte minPair = (byte)cards[v];
                    if ((byte)cards[13 - v] < minPair)
                        minPair = (byte)cards[13 - v];
                    pairs += minPair;
                }

                pairs += cards[13];
                // Whether the tile is one of the first two of its row
                int isEdge = 0;
                // start runs 0, 2, 5, 9, 14, 20, 27, so isEdge is 1 for tiles 0, 1, 2, 3, 5, 6, 9,
                // 10, 14, 15, 20, 21 and 27: the first or last pile of each pyramid row.
                for (int offset = 0, start = 0; offset < 7; start += offset + 2, offset++)
                {
                    if (tile == start || tile == start + 1)
                    {
                        isEdge = 1;
                        break;
                    }
                }

                int distance;
                int rowEnd = 0;
                // rowEnd steps through the last slot of each row (0, 2, 5, 9, 14, 20, 27), so
                // distance ends as the tile's row; tile 12 stops at rowEnd 14 with distance 4.
                for (distance = 0; distance < 7 && tile > rowEnd; distance++)
                    rowEnd += distance + 2;
                if (distance >= 7)
                    distance = -1;
                // Ranks candidates by more follow-up pairs, then more exposed cards, then a lower
                // row, then a middle pile over an edge pile; the first candidate is taken
                // unconditionally.
                if (bestTile == -1 || pairs > bestPairs || pairs == bestPairs && (totalRemaining > bestRemaining || totalRemaining == bestRemaining && (distance > bestDistance || distance == bestDistance && bestIsEdge != 0 && isEdge == 0)))
                {
                    bestPairs = pairs;
                    bestRemaining = totalRemaining;
                    bestIsEdge = isEdge;
                    bestDistance = distance;
                    bestTile = tile;
                }
            }

            return validCount <= 0 ? -1 : bestTile;
        }
        }
        return -1;
    }

    /**
     * Pyramid drop: a card whose rank sums to 13 with an uncovered destination top sends both
     * cards to pile 32 and returns 66; every other case moves nothing and returns 128 or 132.
     */
    @Override
    public final int dropCard(int srcIndex, int srcPos, int dstIndex)
    {
        switch (variant)
        {
        case 1: // '\001'
        default:
            break;

        case 0: // '\0'
            // The stock and pile 32 refuse drops; empty or covered destinations give 128 instead.
            if (dstIndex == 28)
                return 132;
            if (isPileEmpty(dstIndex))
                return 128;
            if (dstIndex == 32)
                return 132;
            if (dstIndex <= 27 && !isFaceUp(dstIndex))
                return 128;
            byte cardRank = cardAt(srcIndex, srcPos).rank;
            // For example, a 4 dropped on a 9 (4 + 9 = 13) clears both cards.
            if (cardRank + topCard(dstIndex).rank == 13 && !topCard(dstIndex).isInRange(this))
            {
                moveCards(srcIndex, pileSize(srcIndex) - 1, dstIndex, 32);
                animateMove(dstIndex, 32, 2, 17);
                return 66;
            } else
            {
                return 132;
            }
        }
        return 132;
    }

    /**
     * Handles a press on a card; in the peaks game it plays the card straight to the waste, and in
     * the pyramid it removes kings or readies a card for pairing.
     */
    @Override
    public final int pickUpCard(int slot, int cardIdx)
    {
        switch (variant)
        {
        default:
        {
            if (cardIdx >= 0)
            {
                if (slot == 28)
                {
                    // Pressing the stock turns one card onto the waste; deckFlipCount only rises
                    // outside simulation.
                    animateMove(28, 29, 1, 1);
                    if (!simulating)
                        deckFlipCount++;
                    return 64;
                }
                if (pileHasCount(slot, cardIdx) && slot != 29 && isFaceUp(slot))
                {
                    byte cardRank = topCard(29).rank;
                    byte cardRank2 = cardAt(slot, cardIdx).rank;
                    // Ranks wrap around, so king and ace are neighbours
                    boolean isValid = cardRank == 13 ? (cardRank2 == 1 || cardRank2 == 12) : cardRank == 1 ? (cardRank2 == 13 || cardRank2 == 2) : (cardRank2 == cardRank + 1 || cardRank2 == cardRank - 1);
                    // For example, a waste 5 accepts a 4 or a 6, and a waste king accepts a queen
                    // or an ace.
                    if (isValid)
                    {
                        animateMove(slot, 29, 1, 33);
                        // Removing a card can uncover piles 0 to 17 whose top card is still face
                        // down; moving such a pile onto itself turns it. Piles 18 to 27 are dealt
                        // face up, so they are skipped.
                        for (int t = 0; t < 18; t++)
                            if (!isPileEmpty(t) && isFaceUp(t) && !topCard(t).faceUp)
                                animateMove(t, t, 1, 1);

                        return 66;
                    } else
                    {
                        return 128;
                    }
                }
            }
            break;
        }

        case 0: // '\0'
            if (cardIdx >= 0 && pileHasCount(slot, cardIdx))
            {
                if (slot == 28)
                {
                    // stockTouched records a stock press made during simulation.
                    if (simulating)
                        stockTouched = true;
                    // One stock press deals a card onto each of the three open piles.
                    for (int s = 29; s <= 31; s++)
                        animateMove(28, s, 1, 1);

                    if (!simulating)
                        deckFlipCount++;
                    return 64;
                }
                if (slot <= 27)
                {
                    if (!isFaceUp(slot))
                        return 132;
                    // A king leaves alone for pile 32; any other rank returns 32 with nothing
                    // moved, leaving its pairing to a later drop.
                    if (cardAt(slot, cardIdx).rank == 13)
                    {
                        animateMove(slot, 32, 1, 17);
                        return 66;
                    } else
                    {
                        return 32;
                    }
                }
                // Beyond the tableau, only open piles 29 to 31 can be picked from.
                if (slot < 29 || slot > 31)
                    return 132;
                if (topCard(slot).rank == 13)
                {
                    animateMove(slot, 32, 1, 9);
                    return 66;
                } else
                {
                    return 32;
                }
            } else
            {
                return 132;
            }
        }
        return 132;
    }

    /**
     * Both branches ignore a move that starts on a covered tableau pile, and otherwise one that
     * ends on a covered tableau pile.
     */
    @Override
    public final boolean isMoveIgnored(int srcSlot, int dstSlot, boolean isUserMove)
    {
        switch (variant)
        {
        default:
            if (srcSlot < 0 || srcSlot > 27 || isFaceUp(srcSlot))
                return dstSlot >= 0 && dstSlot <= 27 && !isFaceUp(dstSlot);
            else
                return true;

        case 0: // '\0'
            if (srcSlot < 0 || srcSlot > 27 || isFaceUp(srcSlot))
                return dstSlot >= 0 && dstSlot <= 27 && !isFaceUp(dstSlot);
            else
                return true;
        }
    }

    @Override
    public final void onCardFlippedDown()
    {
    }

    /**
     * Returns a positive score from the x offset between the source and destination cards, or 0
     * when isUserMove is 0 and the pair is not one the branch accepts.
     */
    @Override
    public final int pileDistance(int srcSlot, int dstSlot, int isUserMove, int isLegal)
    {
        switch (variant)
        {
        case 1: // '\001'
        default:
        {
            int dstRank = cardX(dstSlot, pileSize(dstSlot) - 1);
            int srcRank = cardX(srcSlot, pileSize(srcSlot) - 1);
            int score = dstRank - srcRank;
            if (isUserMove == 0)
            {
                // With isUserMove 0, only moves between the stock and a non-stock pile score; the
                // score is the absolute offset plus 1.
                if ((srcSlot == 28) == (dstSlot == 28))
                    return 0;
                if (score < 0)
                    score = -score;
            } else
            {
                // Otherwise, the stock as destination gets the largest finite score.
                if (dstSlot == 28)
                    return 0x7fffffff - 1;
                if (isUserMove < 0)
                    score = -score;
            }
            // A negative offset wraps upward, so dst 3000 and src 5000 with isUserMove 1 give
            // -2000 + 10000 + 1 = 8001.
            if (score < 0)
                score += 10000;
            return score + 1;
        }

        case 0: // '\0'
        {
            // Non-stock piles are measured at their first card; the stock at its top card.
            int dstRank = cardX(dstSlot, dstSlot != 28 ? 0 : pileSize(dstSlot) - 1);
            int srcRank = cardX(srcSlot, srcSlot != 28 ? 0 : pileSize(srcSlot) - 1);
            int score = dstRank - srcRank;
            // isDiffPos is true when exactly one of the two piles is the stock or a pile above it.
            boolean isDiffPos = (dstSlot >= 28) != (srcSlot >= 28);
            if (isUserMove == 0)
            {
                if (!isDiffPos)
                    return 0;
                if (score < 0)
                    score = -score;
            } else
            {
                if (isUserMove < 0)
                    score = -score;
                if (score < 0)
                    score += 10000;
                // Crossing between the tableau and piles 28 and up adds a large fixed offset to
                // the score.
                if (isDiffPos)
                    score += 0x5f5e100;
            }
            return score + 1;
        }
        }
    }

    /**
     * The peaks game returns one fixed nonzero value for stock positions 0 to 22, the 23 cards the
     * stock is dealt with; every other case returns 0.
     */
    @Override
    public final long cardOffset(CardPile buf, int pile, int cardIdx)
    {
        switch (variant)
        {
        case 0: // '\0'
            return 0L;

        default:
            if (pile == 28 && cardIdx < 23)
                return 14070312861696L;
            break;
        }
        return 0L;
    }

    /**
     * The pyramid starts with one stock card on each open pile, the same dealing a stock press
     * does.
     */
    @Override
    public final void onDealt()
    {
        switch (variant)
        {
        case 1: // '\001'
        default:
            return;

        case 0: // '\0'
            for (int s = 29; s <= 31; s++)
                animateMove(28, s, 1, 1);

            return;
        }
    }

    @Override
    public final int tapCard(int slot, int cardIdx)
    {
        return 132;
    }

    /**
     * Returns how many tableau cards have left, out of 28.
     */
    @Override
    public final int foundationCount()
    {
        switch (variant)
        {
        default:
            return 28 - countCardsUpTo(27);

        case 0: // '\0'
        {
            int remaining = 0;
            for (int cardSlot = 0; cardSlot <= 27; cardSlot++)
            {
                int cardAmount = pileSize(cardSlot);
                if (cardAmount > 0)
                {
                    remaining += cardAmount;
                    // A tableau pile whose top card reports an open pile 29 to 31 as its pileIndex
                    // counts one card fewer.
                    int otherSlot = topCard(cardSlot).pileIndex;
                    if (otherSlot >= 29 && otherSlot <= 31)
                        remaining--;
                }
            }

            return 28 - remaining;
        }
        }
    }

    /**
     * Returns 82 for a won peaks game, 16 for a won pyramid, 8 when the stock is empty and nothing
     * can be played, and 0 while play continues.
     */
    @Override
    public final int evaluateState()
    {
        switch (variant)
        {
        default:
        {
            // A pile plays only after isFaceUp finds its covering piles empty, so the peaks 0 to 2
            // being empty means the tableau is cleared.
            if (isPileEmpty(0) && isPileEmpty(1) && isPileEmpty(2))
                return 82;
            if (!isPileEmpty(28))
                return 0;
            // With the stock empty, any uncovered top card one rank from the waste keeps the game
            // going.
            byte wasteRank = topCard(29).rank;
            for (int cardSlot = 0; cardSlot <= 27; cardSlot++)
            {
                if (isPileEmpty(cardSlot) || !isFaceUp(cardSlot))
                    continue;
                byte cardRank = topCard(cardSlot).rank;
                // Ranks wrap around, so king and ace are neighbours
                if (wasteRank == 13 ? (cardRank == 1 || cardRank == 12) : wasteRank == 1 ? (cardRank == 13 || cardRank == 2) : (cardRank == wasteRank + 1 || cardRank == wasteRank - 1))
                    return 0;
            }

            return 8;
        }

        case 0: // '\0'
        {
            // The apex, pile 0, is covered by every other tableau pile, so its emptiness means the
            // pyramid is cleared.
            if (isPileEmpty(0))
                return 16;
            if (!isPileEmpty(28))
                return 0;
            // Scans every exposed card, meaning open piles 29 to 31 and uncovered tableau tops;
            // pile 32 falls outside the loop.
            for (int cardSlot = 0; cardSlot <= 31; cardSlot++)
            {
                if (cardSlot == 28 || isPileEmpty(cardSlot))
                    continue;
                byte cardRank = topCard(cardSlot).rank;
                if (cardSlot > 27 || isFaceUp(cardSlot))
                {
                    if (cardRank == 13)
                        return 0;
                    // An exposed king, or any two exposed ranks summing to 13, is still a legal
                    // move.
                    for (int cardSlot2 = 0; cardSlot2 <= 31; cardSlot2++)
                    {
                        if (cardSlot2 == 28 || isPileEmpty(cardSlot2))
                            continue;
                        byte cardRank2 = topCard(cardSlot2).rank;
                        if ((cardSlot2 > 27 || isFaceUp(cardSlot2)) && (cardRank2 == 13 || cardRank + cardRank2 == 13))
                            return 0;
                    }

                }
            }

            return 8;
        }
        }
    }

    /**
     * Peaks: any non-empty pile other than the waste, if it is the stock or uncovered. Pyramid:
     * never pile 32, and empty piles only when isUserMove is false.
     */
    @Override
    public final boolean canSelect(int slot, int cardIdx, boolean isUserMove)
    {
        switch (variant)
        {
        default:
            return slot != 29 && (isPileEmpty(slot) ? false : ((slot == 28 ? true : isFaceUp(slot))));

        case 0: // '\0'
        {
            if (slot == 32)
                return false;
            if (isUserMove && isPileEmpty(slot))
                return false;
            if (slot <= 27)
                return isPileEmpty(slot) ? false : isFaceUp(slot);
            else
                return true;
        }
        }
    }

    /**
     * Returns options[0] for the peaks game and 0 for the pyramid, which sets 125 where the peaks
     * game sets 100.
     */
    @Override
    public final int prepareBoard(boolean isInitialDeal)
    {
        switch (variant)
        {
        default:
            // With option 1, every redeal turns the top cards of piles 0 to 17 face down again.
            if (options[0] == 1 && !isInitialDeal)
            {
                for (int cardSlot = 0; cardSlot < 18; cardSlot++)
                    if (pileSize(cardSlot) > 0)
                        TriPeaksGameBase.turnFaceDown(topCard(cardSlot));

            }
            // Options 0 and 1 get identical scoring; any other option value skips setScoring.
            switch (options[0])
            {
            default:
                break;

            case 1: // '\001'
                setScoring(1000, 0, 0, 100, 10, 75, 600);
                break;

            case 0: // '\0'
                setScoring(1000, 0, 0, 100, 10, 75, 600);
                break;
            }
            return options[0];


        case 0: // '\0'
            setScoring(1000, 0, 0, 125, 10, 75, 600);
            break;
        }
        return 0;
    }


    /**
     * Builds pile sprites, the deal and the dealOrder table for the chosen game before handing
     * them to init.
     */
    public TriPeaksVariant3(int variant)
    {
        this.variant = variant;
        switch (variant)
        {
        case 1: // '\001'
        {
            dealOrder = new int[28];
            int mainGoal[] =
            {
                0, 140, 999999
            };
            int nullMainGoal[] =
            {
                102, 99999999
            };
            // The second and third Sprite arguments follow the x, y pattern resetLayout passes to
            // setPosition: peaks at y 0, rows below at 500, 1000 and 1500, with stock and waste at
            // y 3000.
            c_2 colors = new c_2(30);
            colors.e(0, new Sprite(576, 1500, 0));
            colors.e(1, new Sprite(576, 4500, 0));
            colors.e(2, new Sprite(576, 7500, 0));
            colors.e(3, new Sprite(576, 1000, 500));
            colors.e(4, new Sprite(576, 2000, 500));
            colors.e(5, new Sprite(576, 4000, 500));
            colors.e(6, new Sprite(576, 5000, 500));
            colors.e(7, new Sprite(576, 7000, 500));
            colors.e(8, new Sprite(576, 8000, 500));
            colors.e(9, new Sprite(576, 500, 1000));
            colors.e(10, new Sprite(576, 1500, 1000));
            colors.e(11, new Sprite(576, 2500, 1000));
            colors.e(12, new Sprite(576, 3500, 1000));
            colors.e(13, new Sprite(576, 4500, 1000));
            colors.e(14, new Sprite(576, 5500, 1000));
            colors.e(15, new Sprite(576, 6500, 1000));
            colors.e(16, new Sprite(576, 7500, 1000));
            colors.e(17, new Sprite(576, 8500, 1000));
            colors.e(18, new Sprite(576, 0, 1500));
            colors.e(19, new Sprite(576, 1000, 1500));
            colors.e(20, new Sprite(576, 2000, 1500));
            colors.e(21, new Sprite(576, 3000, 1500));
            colors.e(22, new Sprite(576, 4000, 1500));
            colors.e(23, new Sprite(576, 5000, 1500));
            colors.e(24, new Sprite(576, 6000, 1500));
            colors.e(25, new Sprite(576, 7000, 1500));
            colors.e(26, new Sprite(576, 8000, 1500));
            colors.e(27, new Sprite(576, 9000, 1500));
            colors.e(28, new Sprite(272448, 1000, 3000));
            colors.e(29, new Sprite(0x20000, 7000, 3000));
            init(colors, createRules(), 1, 10000, 4000, 5, 1, 420400, mainGoal, nullMainGoal, null, 28, 90);
            stockPile = 28;

            // isFaceUp reads this table, taking each pile's covering piles from the entry before
            // it, so reordering the entries changes which piles open.
            dealOrder[0] = 18;
            dealOrder[1] = 9;
            dealOrder[2] = 3;
            dealOrder[3] = 0;
            dealOrder[4] = 19;
            dealOrder[5] = 10;
            dealOrder[6] = 4;
            dealOrder[7] = 20;
            dealOrder[8] = 11;
            dealOrder[9] = 21;
            dealOrder[10] = 12;
            dealOrder[11] = 5;
            dealOrder[12] = 1;
            dealOrder[13] = 22;
            dealOrder[14] = 13;
            dealOrder[15] = 6;
            dealOrder[16] = 23;
            dealOrder[17] = 14;
            dealOrder[18] = 24;
            dealOrder[19] = 15;
            dealOrder[20] = 7;
            dealOrder[21] = 2;
            dealOrder[22] = 25;
            dealOrder[23] = 16;
            dealOrder[24] = 8;
            dealOrder[25] = 26;
            dealOrder[26] = 17;
            dealOrder[27] = 27;
            stockPile = 28;
            return;
        }

        default:
        {
            int stockLoc = 28;
            dealOrder = new int[28];
            int mainGoal[] =
            {
                0, 131, 99999999
            };
            int nullMainGoal[] =
            {
                0, 99999999
            };
            c_2 colors = new c_2(33);

            // Uses the same pyramid coordinates as resetLayout.
            int slotCounter = 0;
            for (int h1 = 0; h1 < 7; h1++)
            {
                for (int h2 = 0; h2 <= h1; h2++)
                    colors.e(slotCounter++, new Sprite(4235840, (h2 * 2 + 6 - h1) * 1000 / 2 + 0, h1 * 500 + 0));

            }

            // These must match the right-handed branch of resetLayout, which rewrites them
            // for left-handed play.
            colors.e(stockLoc, new Sprite(2367553, 1450, 4300));
            colors.e(stockLoc + 1, new Sprite(303233, 2450, 4300));
            colors.e(stockLoc + 2, new Sprite(303233, 3450, 4300));
            colors.e(stockLoc + 3, new Sprite(303233, 4450, 4300));
            colors.e(stockLoc + 4, new Sprite(2228232, 732805820, 0));
            init(colors, createRules(), 1, 7000, 5300, 4, 0, 534576, mainGoal, nullMainGoal, null, stockLoc, 90);
            // The pile styles above already hold the right-handed positions, so resetLayout
            // is needed only to move the stock to the right end.
            if (GS60_Android_Main.applet.leftHanded)
                resetLayout();
            stockPile = stockLoc;


            // Lists the pyramid slots, each bottom-row pile followed by the piles up the diagonal
            // above it.
            dealOrder[0] = 21;
            dealOrder[1] = 15;
            dealOrder[2] = 10;
            dealOrder[3] = 6;
            dealOrder[4] = 3;
            dealOrder[5] = 1;
            dealOrder[6] = 0;
            dealOrder[7] = 22;
            dealOrder[8] = 16;
            dealOrder[9] = 11;
            dealOrder[10] = 7;
            dealOrder[11] = 4;
            dealOrder[12] = 2;
            dealOrder[13] = 23;
            dealOrder[14] = 17;
            dealOrder[15] = 12;
            dealOrder[16] = 8;
            dealOrder[17] = 5;
            dealOrder[18] = 24;
            dealOrder[19] = 18;
            dealOrder[20] = 13;
            dealOrder[21] = 9;
            dealOrder[22] = 25;
            dealOrder[23] = 19;
            dealOrder[24] = 14;
            dealOrder[25] = 26;
            dealOrder[26] = 20;
            dealOrder[27] = 27;
            stockPile = stockLoc;
            return;
        }
        }
    }
}
