/*
 * Runs a poker-square variant: cells 0 to 24 form a 5x5 grid, pile 25 holds the cards to place,
 * and pile 26 is the stock. A card from pile 25 goes into an empty cell through tryMove. When the
 * row or column through that cell is full, loadHand sorts its five cards and scoreHand rates them
 * as a poker hand, counting it and building a message. foundationCount turns the counters into
 * points. tryMove leaves the cell in pendingIndex, and evaluateState later plays burst effects
 * along the completed lines and decides whether the game has ended.
 */
package com.renririo.tripeaks.solitaire;

import com.unity3d.scar.adapter.v2300.scarads.c_2;

public final class TriPeaksGame2 extends TriPeaksGameBase
{
    /**
     * Set by isClearable: whether the row, or column, through the last tested cell has no empty
     * cell; loadHand and scoreHand callers read them only after that call.
     */
    public boolean rowClear;
    public boolean columnClear;
    /**
     * Hand counters, reset by prepareBoard and weighted by foundationCount; go by the points each
     * one is paired with in scoreHand, not by its name.
     */
    public int royalStraightCount;
    public int straightCount;
    public int fourOfAKindCount;
    public int fullHouseCount;
    public int flushCount;
    public int straightFlushCount;
    public int threeOfAKindCount;
    public int twoPairCount;
    public int pairCount;
    /**
     * Five cards sorted by ascending rank by loadHand; every check in scoreHand relies on that
     * order.
     */
    public final Card[] handCards = new Card[5];
    /**
     * -1 when no effect is waiting; otherwise the cell of the last scoring move, consumed by
     * evaluateState.
     */
    public int pendingIndex;
    public boolean leftPending;
    public boolean rightPending;
    /**
     * 2 when a hand scored, 64 when none did; tryMove ORs the row and column results, so 66 means
     * only one of the two lines scored.
     */
    public int moveResult;
    /**
     * textBuffer receives one scoreHand message at a time; moveTextBuffer joins the row and column
     * messages of a move.
     */
    public final StringBuffer textBuffer = new StringBuffer(1024);
    public final StringBuffer moveTextBuffer = new StringBuffer(1024);

    /**
     * The 27 entries, numbered like the piles, place grid cells 1050 apart at x 1050 to 5250 and y
     * 0 to 4200, with entry 25 at the origin; resetLayout repeats these coordinates for the case
     * where the intro has not been seen.
     */
    public TriPeaksGame2()
    {
        int[] sS = { 0, 0, 999999 };
        int[] sC = { 0, 0, 999999 };
        final c_2 sl = new c_2(27);
        sl.e(0, new Sprite(139265, 1050, 0));
        sl.e(1, new Sprite(139265, 2100, 0));
        sl.e(2, new Sprite(139265, 3150, 0));
        sl.e(3, new Sprite(139265, 4200, 0));
        sl.e(4, new Sprite(139265, 5250, 0));
        sl.e(5, new Sprite(139265, 1050, 1050));
        sl.e(6, new Sprite(139265, 2100, 1050));
        sl.e(7, new Sprite(139265, 3150, 1050));
        sl.e(8, new Sprite(139265, 4200, 1050));
        sl.e(9, new Sprite(139265, 5250, 1050));
        sl.e(10, new Sprite(139265, 1050, 2100));
        sl.e(11, new Sprite(139265, 2100, 2100));
        sl.e(12, new Sprite(139265, 3150, 2100));
        sl.e(13, new Sprite(139265, 4200, 2100));
        sl.e(14, new Sprite(139265, 5250, 2100));
        sl.e(15, new Sprite(139265, 1050, 3150));
        sl.e(16, new Sprite(139265, 2100, 3150));
        sl.e(17, new Sprite(139265, 3150, 3150));
        sl.e(18, new Sprite(139265, 4200, 3150));
        sl.e(19, new Sprite(139265, 5250, 3150));
        sl.e(20, new Sprite(139265, 1050, 4200));
        sl.e(21, new Sprite(139265, 2100, 4200));
        sl.e(22, new Sprite(139265, 3150, 4200));
        sl.e(23, new Sprite(139265, 4200, 4200));
        sl.e(24, new Sprite(139265, 5250, 4200));
        sl.e(25, new Sprite(196672, 0, 0));
        sl.e(26, new Sprite(131148, 3125, 732805821));
        final Board board = new Board(27, 1, 1);
        final Card cf = new Card(false, (byte)0, (byte)0);
        final Card ct = new Card(true, (byte)0, (byte)0);
        board.addCard(26, 27, cf);
        board.addCard(25, 24, cf);
        board.addCard(25, 1, ct);
        this.init(sl, board, 1, 6250, 5200, 16, 0, 272448, sS, sC, null, 0, 90);
        if (GS60_Android_Main.applet.introSeen) {
            this.resetLayout();
        }
        // The stock pile number is assigned after init.
        this.stockPile = 26;
    }
    
    @Override
    public final long cardOffset(final CardPile cardBuffer, final int cell, final int index) {
        if (cell == 26) {
            return 0L;
        }
        return 2457L;
    }
    
    @Override
    public final int prepareBoard(final boolean rescore) {
        royalStraightCount = 0;
        straightCount = 0;
        fourOfAKindCount = 0;
        fullHouseCount = 0;
        flushCount = 0;
        straightFlushCount = 0;
        threeOfAKindCount = 0;
        twoPairCount = 0;
        pairCount = 0;
        pendingIndex = -1;
        if (rescore) {
            // the diagonal cells cover every row and every column once
            for (int i = 0; i <= 24; i += 6) {
                // isClearable fills rowClear and columnClear, which the next lines read; for
                // diagonal cell 12, these are row 10 to 14 and column 2, 7, 12, 17, 22.
                if (this.isClearable(i)) {
                    if (rowClear) {
                        this.loadHand(i, true);
                        this.scoreHand(false);
                    }
                    if (columnClear) {
                        this.loadHand(i, false);
                        this.scoreHand(false);
                    }
                }
            }
        }
        this.setScoring(1000, 0, 0, 1, 0, 120, 1020);
        return 0;
    }
    
    @Override
    public final int foundationCount() {
        // For example, one flush and two pairs give 500 + 2 * 100 = 700.
        final int score = 0 + royalStraightCount * 2000 + straightCount * 1500 + fourOfAKindCount * 1000 + fullHouseCount * 750 + flushCount * 500 + straightFlushCount * 300 + threeOfAKindCount * 200 + twoPairCount * 150 + pairCount * 100;
        // As a side effect, this also tells the applet whether any hand counted in
        // royalStraightCount exists.
        GS60_Android_Main.applet.royalStraightAchieved = royalStraightCount > 0;
        return score;
    }
    
    @Override
    public final void onReset() {
        this.prepareBoard(true);
    }
    
    @Override
    public final int pileDistance(int fromCell, final int toCell, final int horizontal, final int vertical) {
        int toIndex = 0;
        int fromIndex = 0;
        if (toCell == 25) {
            toIndex = pileSize(toCell) - 1;
        }
        if (fromCell == 25) {
            fromIndex = pileSize(fromCell) - 1;
        }
        int dx = this.cardX(toCell, toIndex) - this.cardX(fromCell, fromIndex);
        int dy = this.cardY(toCell, toIndex) - this.cardY(fromCell, fromIndex);
        if (horizontal != 0) {
            if (horizontal < 0) {
                dx = -dx;
            }
            if (dx < 0) {
                dx += 10000;
            }
            if (dy < 0) {
                if (fromCell == 25) {
                    dy = -dy;
                }
                else {
                    dy += 10000;
                }
            }
            if (dy != 0 && toCell != 25) {
                dx += dy * 10000;
            }
            ++dx;
        }
        else {
            int signedDy;
            if (vertical < 0) {
                signedDy = -dy;
            }
            else {
                signedDy = dy;
            }
            dy = signedDy;
            if (toCell != 25) {
                if (dx < 0) {
                    dx = -dx;
                }
                if (dy < 0) {
                    dy += 10000;
                }
                if (dy != 0 || fromCell == 25) {
                    return androidx.compose.foundation.gestures.a_2.D(dy, 10000, dx, 1);
                }
            }
            // Vertically, 0 comes back when the target is pile 25, or when there is no vertical
            // gap and the source is not pile 25.
            return 0;
        }
        return dx;
    }
    
    @Override
    public final boolean canSelect(final int cell, final int index, final boolean pressed) {
        // Only the stock pile cannot be selected.
        return cell != 26;
    }
    
    @Override
    public final int tapCard(final int cell, final int index) {
        // Always refuses, with the same code 132 that tryMove returns for an occupied cell.
        return 132;
    }
    
    @Override
    public final int pickUpCard(final int cell, final int index) {
        if (cell == 26) {
            return 132;
        }
        if (cell == 25) {
            return 32;
        }
        if (isPileEmpty(cell)) {
            return this.tryMove(cell, true);
        }
        return 132;
    }
    
    @Override
    public final int dropCard(final int cell, final int index, final int targetCell) {
        if (targetCell >= 0 && targetCell <= 24) {
            return this.tryMove(targetCell, false);
        }
        return 132;
    }
    
    @Override
    public final int evaluateState() {
        if (pendingIndex >= 0) {
            if (rightPending) {
                final int column = pendingIndex % 5;
                for (int i = 0; i < 5; ++i) {
                    this.drawCard(column + i * 5);
                }
            }
            if (leftPending) {
                final int rowStart = pendingIndex / 5 * 5;
                for (int j = 0; j < 5; ++j) {
                    // skip the crossing cell when the column was already drawn
                    if (!rightPending || pendingIndex != rowStart + j) {
                        this.drawCard(rowStart + j);
                    }
                }
            }
            pendingIndex = -1;
        }
        if (!isPileEmpty(25) || GS60_Android_Main.applet.tutorialPopups.size() != 0) {
            return 0;
        }
        if (this.computeScore(16384, 16384, 16384, 0, 16384, 16384, 16384, 16384, true) >= 3000) {
            return 16;
        }
        return 8;
    }
    
    public final int tryMove(final int cell, final boolean toWaste) {
        // An occupied cell is refused with 132 before any card moves.
        if (!isPileEmpty(cell)) {
            return 132;
        }
        // toWaste uses moveCards; otherwise moveCards takes the top card of pile 25 by its index.
        if (toWaste) {
            this.animateMove(25, cell, 1, 1);
        }
        else {
            this.moveCards(25, this.pileSize(25) - 1, cell, 1);
        }
        if (!isPileEmpty(25)) {
            this.animateMove(25, 25, 1, 1);
        }
        this.moveResult = 64;
        // While simulating, no scoring, text or pending effects happen, so the move result stays
        // 64.
        if (!this.simulating && this.isClearable(cell)) {
            this.moveTextBuffer.setLength(0);
            this.textBuffer.setLength(0);
            int rowResult = 64;
            if (rowClear) {
                this.loadHand(cell, true);
                this.scoreHand(true);
                rowResult = this.moveResult;
            }
            this.moveTextBuffer.append(this.textBuffer.toString());
            this.textBuffer.setLength(0);
            int columnResult = 64;
            if (columnClear) {
                this.loadHand(cell, false);
                this.scoreHand(true);
                columnResult = this.moveResult;
            }
            // A backslash separates the two messages only when both the row and the column scored.
            if (columnResult == 2 && rowResult == 2) {
                this.moveTextBuffer.append("\\");
            }
            this.moveTextBuffer.append(this.textBuffer.toString());
            // evaluateState plays the effects for this cell later and clears pendingIndex.
            this.pendingIndex = cell;
            this.leftPending = (rowResult == 2);
            this.rightPending = (columnResult == 2);
            this.moveResult = (columnResult | rowResult);
            if (this.leftPending || this.rightPending) {
                this.showTutorialMessage(1, this.moveTextBuffer.toString());
                if (this.isPileEmpty(25)) {
                    ((TutorialPanel) GS60_Android_Main.applet.tutorialPopups.firstElement()).pos = 5;
                }
            }
        }
        return this.moveResult;
    }
    
    // rates the five sorted hand cards as a poker hand and counts the bonus
    public final void scoreHand(final boolean showText) {
        // The checks run from the highest-value hand down, and the first match returns, so a hand
        // is counted once per line; moveResult falls back to 64 only if nothing matches.
        this.moveResult = 2;
        boolean straight = true;
        boolean flush = true;
        for (int i = 0; i < 4; ++i) {
            // On sorted ranks, 1,2,3,4,5 passes directly; 1,10,11,12,13 passes through the ace
            // exception at position 0.
            if (this.handCards[i].rank != this.handCards[i + 1].rank - 1) {
                // an ace followed by a ten starts the high straight
                if (i != 0 || this.handCards[0].rank != 1) {
                    straight = false;
                    break;
                }
                if (this.handCards[1].rank != 10) {
                    straight = false;
                    break;
                }
            }
        }
        final StringBuffer sb = this.textBuffer;
        if (straight) {
            for (int j = 0; j < 4; ++j) {
                if (this.handCards[j].type != this.handCards[j + 1].type) {
                    flush = false;
                    break;
                }
            }
            if (flush) {
                // A same-suit straight counts as royal only for the ace-high ranks 1,10,...; any
                // other same-suit straight gets 1500, and an unsuited straight gets 300.
                if (this.handCards[0].rank != 1 || this.handCards[1].rank != 10) {
                    ++this.straightCount;
                    if (showText) {
                        GS60_Android_Main.applet.cardPlacer.appendString(sb, 115);
                        sb.append(" (+").append(1500).append(" points)");
                    }
                    return;
                }
                ++this.royalStraightCount;
                if (showText) {
                    GS60_Android_Main.applet.cardPlacer.appendString(sb, 114);
                    sb.append(" (+").append(2000).append(" points)");
                }
                return;
            }
            else {
                ++this.straightFlushCount;
                if (showText) {
                    GS60_Android_Main.applet.cardPlacer.appendString(sb, 119);
                    sb.append(" (+").append(300).append(" points)");
                }
                return;
            }
        }
        else {
            // In a sorted hand, four equal ranks always include position 0 or 1; for 3,7,7,7,7, k
            // = 0 finds 1 match and k = 1 finds 4.
            for (int k = 0; k < 2; ++k) {
                int matches = 0;
                for (int l = 0; l < 5; ++l) {
                    if (this.handCards[k].rank == this.handCards[l].rank) {
                        ++matches;
                    }
                }
                if (matches == 4) {
                    ++this.fourOfAKindCount;
                    if (showText) {
                        GS60_Android_Main.applet.cardPlacer.appendString(sb, 116);
                        sb.append(" (+").append(1000).append(" points)");
                    }
                    return;
                }
            }
            // One rank change leaves only two distinct ranks; four of a kind also has one change,
            // which is why it is checked earlier, so 4,4,4,9,9 counts as a full house here.
            int rankChanges = 0;
            for (int i = 0; i < 4; ++i) {
                if (this.handCards[i].rank != this.handCards[i + 1].rank) {
                    ++rankChanges;
                }
            }
            if (rankChanges == 1) {
                ++this.fullHouseCount;
                if (showText) {
                    GS60_Android_Main.applet.cardPlacer.appendString(sb, 117);
                    sb.append(" (+").append(750).append(" points)");
                }
                return;
            }
            int sameSuit = 1;
            for (int i = 0; i < 4; ++i) {
                if (this.handCards[i].type != this.handCards[i + 1].type) {
                    sameSuit = 0;
                    break;
                }
            }
            if (sameSuit != 0) {
                ++this.flushCount;
                if (showText) {
                    GS60_Android_Main.applet.cardPlacer.appendString(sb, 118);
                    sb.append(" (+").append(500).append(" points)");
                }
                return;
            }
            int pairs = 0;
            int start = 0;
            // This looks for three equal ranks in a row; for 2,5,5,5,9 the loop stops with start
            // 1.
            while (start < 3 && (this.handCards[start].rank != this.handCards[start + 1].rank || this.handCards[start + 1].rank != this.handCards[start + 2].rank)) {
                start += 1;
            }
            if (start < 3) {
                ++this.threeOfAKindCount;
                if (showText) {
                    GS60_Android_Main.applet.cardPlacer.appendString(sb, 120);
                    sb.append(" (+").append(200).append(" points)");
                }
                return;
            }
            // This counts adjacent equal ranks; 3,3,8,8,12 gives 2 and 3,3,6,8,12 gives 1.
            for (int i = 0; i < 4; ++i) {
                if (this.handCards[i].rank == this.handCards[i + 1].rank) {
                    ++pairs;
                }
            }
            if (pairs == 2) {
                ++this.twoPairCount;
                if (showText) {
                    GS60_Android_Main.applet.cardPlacer.appendString(sb, 121);
                    sb.append(" (+").append(150).append(" points)");
                }
                return;
            }
            if (pairs == 1) {
                ++this.pairCount;
                if (showText) {
                    GS60_Android_Main.applet.cardPlacer.appendString(sb, 122);
                    sb.append(" (+").append(100).append(" points)");
                }
                return;
            }
            this.moveResult = 64;
            return;
        }
    }
    
    // copies the row or column of the cell into the hand, sorted by rank
    public final void loadHand(final int cell, final boolean horizontal) {
        // A row starts at 5 * (cell / 5) and steps by 1, and a column starts at cell % 5 and steps
        // by 5; for cell 17, these are 15 to 19 and 2, 7, 12, 17, 22. Callers run it only after
        // isClearable reports that line full, since it reads each pile's top card.
        int index;
        if (horizontal) {
            index = 5 * (cell / 5);
        }
        else {
            index = cell % 5;
        }
        for (int i = 0; i < 5; ++i) {
            this.handCards[i] = this.topCard(index);
            if (horizontal) {
                ++index;
            }
            else {
                index += 5;
            }
        }
        // A selection sort by rank; the order among equal ranks does not matter to scoreHand.
        for (int j = 0; j < 4; ++j) {
            int lowest = j;
            for (int k = j + 1; k < 5; ++k) {
                if (this.handCards[k].rank < this.handCards[lowest].rank) {
                    lowest = k;
                }
            }
            final Card card = this.handCards[j];
            this.handCards[j] = this.handCards[lowest];
            this.handCards[lowest] = card;
        }
    }
    
    /**
     * Both flags are recomputed on each call; for cell 8, row 5 to 9 and column 3, 8, 13, 18, 23
     * are tested, with the column loop running up to column + 20.
     */
    public final boolean isClearable(final int cell) {
        rowClear = true;
        columnClear = true;
        for (int j = cell / 5 * 5, i = j; i < j + 5; ++i) {
            if (this.isPileEmpty(i)) {
                rowClear = false;
                break;
            }
        }
        final int column = cell % 5;
        for (int k = column; k < column + 20 + 1; k += 5) {
            if (this.isPileEmpty(k)) {
                columnClear = false;
                break;
            }
        }
        return rowClear || columnClear;
    }
    
    public final void drawCard(final int cell) {
        // The pile table's pixel places are relative to the board on the menu screen, so its origin is added.
        this.burstAt(this.layout.c(cell) + GS60_Android_Main.applet.menuScreen.originX, this.layout.d(cell) + GS60_Android_Main.applet.menuScreen.originY);
    }
    
    @Override
    public final void resetLayout() {
        if (GS60_Android_Main.applet.introSeen) {
            for (int i = 0; i < 5; ++i) {
                this.layout.b(i * 5 + 0).setPosition(0, 0 + i * 1050);
                this.layout.b(i * 5 + 1).setPosition(1050, 0 + i * 1050);
                this.layout.b(i * 5 + 2).setPosition(2100, 0 + i * 1050);
                this.layout.b(i * 5 + 3).setPosition(3150, 0 + i * 1050);
                this.layout.b(i * 5 + 4).setPosition(4200, 0 + i * 1050);
            }
            this.layout.b(25).setPosition(5250, 0);
            this.layout.b(26).setPosition(3125, 732805821);
        }
        else {
            for (int j = 0; j < 5; ++j) {
                this.layout.b(j * 5 + 0).setPosition(1050, 0 + j * 1050);
                this.layout.b(j * 5 + 1).setPosition(2100, 0 + j * 1050);
                this.layout.b(j * 5 + 2).setPosition(3150, 0 + j * 1050);
                this.layout.b(j * 5 + 3).setPosition(4200, 0 + j * 1050);
                this.layout.b(j * 5 + 4).setPosition(5250, 0 + j * 1050);
            }
            this.layout.b(25).setPosition(0, 0);
            this.layout.b(26).setPosition(3125, 732805821);
        }
    }
    
    @Override
    public final void onCardFlippedDown() {
    }
    
    @Override
    public final int findBestTarget(final CardPosition boardState) {
        return -1;
    }
}
