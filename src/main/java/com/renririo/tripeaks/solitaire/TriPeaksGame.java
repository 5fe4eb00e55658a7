/*
 * Implements a solitaire where cards are dealt from pile 16 onto sixteen board piles 0–15, with
 * jacks allowed only on piles 0–3, queens on 4–7 and kings on 8–11. pileValue(0) holds the phase:
 * 0 while board piles are being filled, and 1 once every board pile holds a card, when a lone 10
 * or two top cards summing to 10 are removed to pile 17. placeOnPile, pickUpCard and dropCard
 * carry out moves and return bit flags. evaluateState reports 8 when no move remains and 16 when
 * piles 0–11 all show face cards, and onReset announces phase changes.
 */
package com.renririo.tripeaks.solitaire;


public final class TriPeaksGame extends TriPeaksGameBase {
    /**
     * Last state announced by onReset. The value -1 set in prepareBoard makes the next call
     * treat either state as a change.
     */
    public byte state;

    public TriPeaksGame() {
        int[] primaryRange = {0, 0, 999999};
        int[] secondaryRange = {0, 0, 999999};
        // Nineteen pile styles: 0–15 are board piles on a 1000-unit grid matching resetLayout, 16
        // is the deal pile, and 17 and 18 use other style values.
        com.unity3d.scar.adapter.v2300.scarads.c_2 styles = new com.unity3d.scar.adapter.v2300.scarads.c_2(19);
        styles.e(0, new Sprite(8193, 1000, 1000));
        styles.e(1, new Sprite(8193, 4000, 1000));
        styles.e(2, new Sprite(8193, 1000, 2000));
        styles.e(3, new Sprite(8193, 4000, 2000));
        styles.e(4, new Sprite(8193, 2000, 0));
        styles.e(5, new Sprite(8193, 3000, 0));
        styles.e(6, new Sprite(8193, 2000, 3000));
        styles.e(7, new Sprite(8193, 3000, 3000));
        styles.e(8, new Sprite(8193, 1000, 0));
        styles.e(9, new Sprite(8193, 4000, 0));
        styles.e(10, new Sprite(8193, 1000, 3000));
        styles.e(11, new Sprite(8193, 4000, 3000));
        styles.e(12, new Sprite(8193, 2000, 1000));
        styles.e(13, new Sprite(8193, 3000, 1000));
        styles.e(14, new Sprite(8193, 2000, 2000));
        styles.e(15, new Sprite(8193, 3000, 2000));
        styles.e(16, new Sprite(2228288, 0, 0));
        styles.e(17, new Sprite(2228232, 732805820, 0));
        styles.e(18, new Sprite(2228300, 2500, 732805821));
        Board board = new Board(19, 1, 1);
        Card deal = new Card(false, (byte) 0, (byte) 0);
        Card open = new Card(true, (byte) 0, (byte) 0);
        // Pile 16 is given the face-down template with count argument 51 and the face-up template
        // with 1.
        board.addCard(16, 51, deal);
        board.addCard(16, 1, open);
        board.extraState[0] = (byte) 0;
        init(styles, board, 1, 5000, 4000, 7, 0, 10304, primaryRange, secondaryRange, null, 0, 90);
        // These positions match the layout resetLayout uses when the intro has not been seen, so
        // resetLayout is needed here only in the other case.
        if (GS60_Android_Main.applet.introSeen) {
            resetLayout();
        }
        // stockPile names pile 18, which canSelect and dropCard both refuse.
        stockPile = 18;
    }

    @Override
    public final void onCardFlippedDown() {
    }

    @Override
    public final int foundationCount() {
        // Counts the cards on board piles whose top shows the rank that group takes: pile 0 topped
        // by a jack with 1 card and pile 9 topped by a king with 1 card give 2.
        int total = 0;

        for (int pile = 0; pile <= 3; pile++) {
            if (isPileEmpty(pile));
            else {
                if (topCard(pile).rank == 11)
                    total += pileSize(pile);
            }
        }

        for (int pile = 4; pile <= 7; pile++) {
            if (isPileEmpty(pile));
            else {
                if (topCard(pile).rank == 12)
                    total += pileSize(pile);
            }
        }

        for (int pile = 8; pile <= 11; pile++) {
            if (isPileEmpty(pile));
            else {
                if (topCard(pile).rank == 13)
                    total += pileSize(pile);
            }
        }

        return total;
    }

    @Override
    public final int evaluateState() {
        boolean noMatches = true;
        // Phase 1: any top 10, or two different board piles whose tops sum to 10, is a move; the
        // inner break leaves only the inner loop, but noMatches is already false.
        if (pileValue(0) == 1) {
            for (int i = 0; i <= 15; i++) {
                if (!isPileEmpty(i) && topCard(i).rank == 10) {
                    noMatches = false;
                    break;
                }
                for (int j = 0; j <= 15; j++)
                    if (i == j || isPileEmpty(i) || isPileEmpty(j));
                    else if (topCard(i).rank + topCard(j).rank == 10) {
                        noMatches = false;
                        break;
                    }

            }

            // With no pair, noMatches stays true only when isBoardEmpty is true, that is when none
            // of piles 0–15 is empty.
            if (noMatches)
                if (!isBoardEmpty()) noMatches = false;
        }
        else if (isPileEmpty(16) || topCard(16).rank <= 10) {
            noMatches = false;
        }
        else {
            // A face card can move only to an empty pile of its group: kings look at 8–11, queens
            // at 4–7, jacks at 0–3.
            int base = -1;
            if (13 == topCard(16).rank)
                base = 8;
            else if (12 == topCard(16).rank)
                base = 4;
            else if (11 == topCard(16).rank)
                base = 0;
            noMatches = true;
            for (int i = base; i < base + 4; i++)
                if (isPileEmpty(i)) {
                    noMatches = false;
                    break;
                }

        }
        if (noMatches) return 8;
        // Not stuck: 0 unless each of piles 0–11 holds a card of rank 11 or more, then 16.
        for (int i = 0; i <= 11; i++) {
            if (isPileEmpty(i)) return 0;
            if (topCard(i).rank < 11) return 0;
        }
        return 16;
    }

    @Override
    public final int findBestTarget(CardPosition savedLayout) {
        // No target is suggested for any layout.
        return -1;
    }

    @Override
    public final boolean canSelect(int from, int maskTarget, boolean c1) {
        if (from == 18) return false;
        if (from == 17) return false;
        // Piles 17 and 18 are never selectable; the deal pile is selectable only while some board
        // pile is empty.
        if (from != 16 || !isBoardEmpty()) return true;
        return false;
    }

    @Override
    public final boolean isMoveIgnored(int srcAnimFlags, int tgtAnimFlags, boolean filterInactive) {
        // In phase 1 face cards and empty piles are ignored, checking the target for moves within
        // 0–15 when filterInactive is set and the source otherwise. In phase 0 the checked pile,
        // chosen by filterInactive, is ignored when it is a board pile already holding a card.
        boolean getMinRank = pileValue(0) == 1;

        if (getMinRank) {
            if (filterInactive) {
                if (tgtAnimFlags >= 0 && tgtAnimFlags <= 15 &&
                        srcAnimFlags >= 0 && srcAnimFlags <= 15) {
                    if (isPileEmpty(tgtAnimFlags) || topCard(tgtAnimFlags).rank >= 11) {
                        return true;
                    }
                }
            }
            else {
                if (isPileEmpty(srcAnimFlags) || topCard(srcAnimFlags).rank >= 11) {
                    return true;
                }
            }
        }
        else {
            int pos = filterInactive ? tgtAnimFlags : srcAnimFlags;
            if (pos >= 0 && pos <= 15 && !isPileEmpty(pos)) return true;
        }

        return false;
    }

    public final void refreshLocks() {
        if (isPileEmpty(16)) return;
        if (!topCard(16).faceUp) return;

        switch (topCard(16).rank) {
            case 11:
                for (int i = 0; i <= 3; i++) {
                    if (isPileEmpty(i)) return;
                }
                break;
            case 12:
                for (int i = 4; i <= 7; i++) {
                    if (isPileEmpty(i)) return;
                }
                break;
            case 13:
                for (int i = 8; i <= 11; i++) {
                    if (isPileEmpty(i)) return;
                }
                break;
            default:
                break;
        }
    }

    public final boolean isBoardEmpty() {
        // Returns true only when every pile 0–15 holds at least one card; the first empty pile
        // gives false.
        for (int i = 0; i <= 15; ++i) {
            if (!isPileEmpty(i));
            else {
                return false;
            }
        }

        return true;
    }

    public final int placeOnPile(int pile, boolean tapped) {
        // Only an empty pile can take the deal pile's top card; otherwise 132.
        if (!isPileEmpty(pile)) {
            return 132;
        }

        byte drawnRank = topCard(16).rank;
        int startIndex = 0;
        int frameOn;
        // Face cards must go to their group (kings 8–11, queens 4–7, jacks 0–3) or a tutorial
        // string is shown and 128 returned; any other rank fits any empty board pile and leaves
        // frameOn 0.
        if (13 == drawnRank) {
            if (pile < 8 || pile > 11) {
                showTutorialMessage(1, GS60_Android_Main.applet.cardPlacer.getString(59));
                return 128;
            }
            frameOn = 2;
        }
        else if (12 == topCard(16).rank) {
            if (pile < 4 || pile > 7) {
                showTutorialMessage(1, GS60_Android_Main.applet.cardPlacer.getString(60));
                return 128;
            }
            frameOn = 2;
        }
        else if (11 != topCard(16).rank) {
            frameOn = 0;
        }
        else {
            if (pile < 0 || pile > 3) {
                showTutorialMessage(1, GS60_Android_Main.applet.cardPlacer.getString(58));
                return 128;
            }
            frameOn = 2;
        }

        // Face cards add bit 32: a king gives 33, a 7 gives 1.
        int moveFlags = (frameOn == 0 ? 0 : 32) | 1;
        // A tap animates the card; a drop moves the card at the top index of pile 16 directly.
        if (tapped) {
            animateMove(16, pile, 1, moveFlags);
        }
        else {
            moveCards(16, pileSize(16) - 1, pile, moveFlags);
        }

        // With no face card left in pile 16, including when it is now empty, the deal ends with
        // 66; this also keeps topCard(16) below from reading an empty pile.
        boolean wonEmpty = true;

        for (int inspectIndex = 0; inspectIndex < pileSize(16); inspectIndex++) {
            if (cardAt(16, inspectIndex).rank >= 11) {
                wonEmpty = false;
                break;
            }
        }

        if (wonEmpty) {
            return 66;
        }

        // The phase becomes 1 only when all sixteen board piles are filled; onReset then announces
        // any change.
        setPileValue(0, 1);
        for (int chk = 0; chk <= 15; ++chk) {
            if (isPileEmpty(chk)) {
                setPileValue(0, 0);
                break;
            }
        }
        onReset();

        // In phase 1 a move remains when some top is a 10 or two tops sum to 10, such as a 3 and a
        // 7; every board pile is non-empty here.
        if (pileValue(0) == 1) {
            for (int cardPile = 0; cardPile <= 15; ++cardPile) {
                if (topCard(cardPile).rank == 10) {
                    return frameOn | 0x40;
                }
                for (int cardPile2 = 0; cardPile2 <= 15; ++cardPile2) {
                    if (cardPile != cardPile2
                            && topCard(cardPile).rank + topCard(cardPile2).rank == 10) {
                        return frameOn | 0x40;
                    }
                }
            }
        }
        else {
            // Same self-move on pile 16 that pickUpCard makes when the deal pile is tapped.
            animateMove(16, 16, 1, 1);
            refreshLocks();
            if (topCard(16).rank <= 10) {
                return frameOn | 0x40;
            }
            // A jack keeps startIndex 0, so piles 0–3 are checked for a free spot.
            if (13 == topCard(16).rank) startIndex = 8;
            else if (12 == topCard(16).rank) startIndex = 4;
            else if (11 != topCard(16).rank) startIndex = -1;

            for (int cardPile = startIndex; cardPile < startIndex + 4; ++cardPile) {
                if (isPileEmpty(cardPile)) {
                    return frameOn | 0x40;
                }
            }
        }

        // Flag 8 marks that no move remains, the same value evaluateState reports.
        return frameOn | 0x40 | 8;
    }

    @Override
    public final void onReset() {
        // Nothing is announced while simulating.
        if (simulating);
        else {
            boolean flag = true;
            TutorialRunner t1 = GS60_Android_Main.applet.tutorial;
            // A pending tutorial board change is consumed here and suppresses this one
            // announcement.
            if (t1.active && t1.boardChanged) {
                t1.boardChanged = false;
                flag = false;
            }

            // A message is shown only on a phase change, for an unlocked game type outside
            // tutorial mode: entering phase 1 shows string 62 and returning to phase 0 shows 61.
            // With state 0 and phase 1, 62 shows once and later calls in phase 1 stay silent.
            if (pileValue(0) == 1) {
                if (state != 1
                        && ((GS60_Android_Main.applet.unlockMask >> gameType) & 1) != 0
                        && !GS60_Android_Main.applet.currentGame.tutorialMode
                        && flag) {
                    showTutorialMessage(1, GS60_Android_Main.applet.cardPlacer.getString(62));
                }

                state = 1;
            } else {
                if (state != 0 && ((GS60_Android_Main.applet.unlockMask >> gameType) & 1) != 0
                        && !GS60_Android_Main.applet.currentGame.tutorialMode
                        && flag) {
                    showTutorialMessage(1, GS60_Android_Main.applet.cardPlacer.getString(61));
                }

                state = 0;
            }
        }

    }

    @Override
    public final int pileDistance(int from, int to, int replaceCount, int thirdArg) {
        // fromLayoutOffset picks the card index on pile to and toLayoutOffset the one on pile
        // from: the top card for the deal pile, the first card for any other.
        int fromLayoutOffset = to == 16 ? pileSize(to) - 1 : 0;
        int toLayoutOffset = from == 16 ? pileSize(from) - 1 : 0;
        int multiplier = 10000;
        int diffPile = cardX(to, fromLayoutOffset) - cardX(from, toLayoutOffset);
        int diffPos = cardY(to, fromLayoutOffset) - cardY(from, toLayoutOffset);
        // With replaceCount set, dx is negated when replaceCount is negative and gets 10000 added
        // when negative. A negative dy is negated when moving from pile 16 and otherwise gets
        // 10000 added. For targets other than 16, dy times 10000 is added. Example: dx -1000 and
        // dy 1000 give 9000 + 10000000 + 1 = 10009001.
        if (replaceCount != 0) {
            if (replaceCount < 0) {
                diffPile = -diffPile;
            }

            if (diffPile < 0) {
                diffPile += multiplier;
            }

            if (diffPos < 0) {
                if (from == 16) {
                    diffPos = -diffPos;
                }
                else {
                    diffPos += multiplier;
                }
            }

            if (diffPos != 0 && to != 16) {
                diffPile += diffPos * multiplier;
            }

            return diffPile + 1;
        }
        else {
            // Without replaceCount, targets of pile 16 give 0, as does a non-deal source level
            // with its target; otherwise the absolute dx and the wrapped dy go to the helper call.
            if (thirdArg < 0) {
                diffPos = -diffPos;
            }

            if (to == 16) return 0;
            else {
                if (diffPile < 0) {
                    diffPile = -diffPile;
                }

                if (diffPos < 0) {
                    diffPos += multiplier;
                }

                if (diffPos == 0 && from != 16) {
                    return 0;
                }
                else {
                    return androidx.compose.foundation.gestures.a_2.D(diffPos, multiplier, diffPile, 1);
                }
            }
        }
    }

    @Override
    public final int pickUpCard(int pile, int pos) {
        // Phase 0: the deal pile's top card gives 32 and an empty board pile gives 288 (256 | 32);
        // everything else falls to 132.
        if (pileValue(0) != 1) {
            if (pile == 16 && !isPileEmpty(16) && pos == pileSize(16) - 1) {
                return 32;
            }
            else if (pile >= 0 && pile <= 15 && isPileEmpty(pile)) {
                return 288;
            }
        }
        else {
            label:
            {
                if (pos < 0) {
                    break label;
                }
                // Phase 1: a board 10 is removed alone to pile 17 with 64, another number card
                // gives 32, and face cards or empty piles give 132.
                if (pile <= 15) {
                    if (isPileEmpty(pile) || cardAt(pile, pos).rank >= 11);
                    else {
                        if (cardAt(pile, pos).rank == 10) {
                            animateMove(pile, 17, 1, 1);
                            return 64;
                        }
                        else {
                            return 32;
                        }
                    }
                }
                else {
                    // Tapping the deal pile in phase 1 works only while some board pile is empty:
                    // it returns to phase 0, announces it and makes the same self-move on pile 16
                    // as placeOnPile.
                    if (pile == 16) {
                        if (!isBoardEmpty());
                        else {
                            break label;
                        }
                        setPileValue(0, 0);
                        onReset();
                        boolean origReplaying = simulating;
                        // simulating is cleared for this one move only and is restored straight
                        // after.
                        simulating = false;
                        animateMove(pile, pile, 1, 1);
                        simulating = origReplaying;
                        refreshLocks();
                        return 64;
                    }
                }
            }
        }

        return 132;
    }

    @Override
    public final int tapCard(int from, int to) {
        // Every tap is refused with 132.
        return 132;
    }

    @Override
    public final int dropCard(int from, int to, int target) {
        if (target == 18) {
            return 132;
        }
        else {
            // Phase 1: only a drop from one board pile onto a different non-empty board pile whose
            // top sums to 10 with the source's top succeeds, sending both cards to pile 17 with
            // 64. Sources above 15 give 132, other refusals 128, and a pair not summing to 10
            // falls to 132.
            if (pileValue(0) == 1) {
                if (from > 15) {
                    return 132;
                }
                else if (target > 15) {
                    return 128;
                }
                else if (isPileEmpty(from)) {
                    return 128;
                }
                else if (isPileEmpty(target)) {
                    return 128;
                }
                else if (from == target) {
                    return 128;
                }
                else if (topCard(target).rank + topCard(from).rank == 10) {
                    moveCards(from, 0, target, 0);
                    animateMove(target, 17, 2, 1);
                    return 64;
                }
            }
            else {
                // Drops from the deal pile are refused while simulating. Dropping a board pile onto
                // itself is handled as a tap placement.
                if (from == 16) {
                    if (simulating)
                        return 128;
                    if (target >= 0 && target <= 15) return placeOnPile(target, false);
                }
                if (target >= 0 && target <= 15 && target == from)
                    return placeOnPile(target, true);
            }

            return 132;
        }
    }

    @Override
    public final void resetLayout() {
        // With the intro seen, board piles sit 1000 units further left and the deal pile moves
        // from (0, 0) to (4000, 0), so pile 0 is at (0, 1000) instead of (1000, 1000); piles 17
        // and 18 are placed the same in both.
        if (GS60_Android_Main.applet.introSeen) {
            layout.b(0).setPosition(0, 1000);
            layout.b(1).setPosition(3000, 1000);
            layout.b(2).setPosition(0, 2000);
            layout.b(3).setPosition(3000, 2000);
            layout.b(4).setPosition(1000, 0);
            layout.b(5).setPosition(2000, 0);
            layout.b(6).setPosition(1000, 3000);
            layout.b(7).setPosition(2000, 3000);
            layout.b(8).setPosition(0, 0);
            layout.b(9).setPosition(3000, 0);
            layout.b(10).setPosition(0, 3000);
            layout.b(11).setPosition(3000, 3000);
            layout.b(12).setPosition(1000, 1000);
            layout.b(13).setPosition(2000, 1000);
            layout.b(14).setPosition(1000, 2000);
            layout.b(15).setPosition(2000, 2000);
            layout.b(16).setPosition(4000, 0);
            layout.b(17).setPosition(732805820, 0);
            layout.b(18).setPosition(2500, 732805821);
        }
        else {
            layout.b(0).setPosition(1000, 1000);
            layout.b(1).setPosition(4000, 1000);
            layout.b(2).setPosition(1000, 2000);
            layout.b(3).setPosition(4000, 2000);
            layout.b(4).setPosition(2000, 0);
            layout.b(5).setPosition(3000, 0);
            layout.b(6).setPosition(2000, 3000);
            layout.b(7).setPosition(3000, 3000);
            layout.b(8).setPosition(1000, 0);
            layout.b(9).setPosition(4000, 0);
            layout.b(10).setPosition(1000, 3000);
            layout.b(11).setPosition(4000, 3000);
            layout.b(12).setPosition(2000, 1000);
            layout.b(13).setPosition(3000, 1000);
            layout.b(14).setPosition(2000, 2000);
            layout.b(15).setPosition(3000, 2000);
            layout.b(16).setPosition(0, 0);
            layout.b(17).setPosition(732805820, 0);
            layout.b(18).setPosition(2500, 732805821);
        }
    }

    @Override
    public final int prepareBoard(boolean skip) {
        // Each group of four piles is labelled with the rankSymbols character at one below the
        // rank it takes: 10 for jacks on 0–3, 11 for queens on 4–7, 12 for kings on 8–11.
        for (int i = 0; i <= 3; i++)
            setPileLabel(GS60_Android_Main.applet.rankSymbols.charAt(10), i);

        for (int i = 4; i <= 7; i++)
            setPileLabel(GS60_Android_Main.applet.rankSymbols.charAt(11), i);

        for (int i = 8; i <= 11; i++)
            setPileLabel(GS60_Android_Main.applet.rankSymbols.charAt(12), i);

        // -1 makes onReset treat the current state as new, so a skipped start always
        // re-announces it. A normal start sets 0 without a hint.
        state = (byte) -1;
        if (skip) onReset();
        else {
            state = 0;
            // When the message queue is not empty, its first message is dropped and hintShown is
            // set.
            if (GS60_Android_Main.applet.messageQueue.size() == 0);
            else if (GS60_Android_Main.applet.messageQueue.size() == 0);
            else {
                GS60_Android_Main.applet.hintShown = true;
                TutorialPanel p = (TutorialPanel)GS60_Android_Main.applet.messageQueue.firstElement();
                GS60_Android_Main.applet.messageQueue.removeElementAt(0);
            }
        }
        refreshLocks();
        setScoring(2000, 0, 0, 250, 0, 150, 900);
        return 0;
    }

    @Override
    public final long cardOffset(CardPile cards, int from, int maskTarget) {
        // Only the deal pile gets a nonzero offset.
        if (from != 16) return 0L;
        else return 992L;
    }
}
