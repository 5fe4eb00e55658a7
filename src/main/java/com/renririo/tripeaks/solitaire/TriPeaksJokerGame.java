/*
 * Runs a 104-card solitaire with a wild Joker card on twelve piles: pile 0 collects finished
 * 13-card runs, pile 1 is the 50-card stock and piles 2 to 11 are the play columns. The
 * constructor builds the sprite layout and the deal and hands both to init. pickUpCard deals one
 * stock card to every column, dropCard moves same-type descending runs, and evaluateState lifts a
 * completed run into pile 0 and flips the card it exposes. A one-time hint uses the applet's
 * shared dealSpeed and hintUsedCount: onDealt shows a panel while both are 0, onTick pulses the
 * Joker button while hintUsedCount is 1, and onPileAction for id 7 adds the Joker and sets
 * dealSpeed to 2, which stops both. jokerTextId links each open panel to layoutJokerPanel, which
 * resetLayout also calls.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public final class TriPeaksJokerGame extends TriPeaksGameBase {

    /**
     * Uptime in milliseconds when the first hint panel was shown. onTick measures the pulse cycle
     * from it, treats 0 as unset and seeds it on the next tick.
     */
    public int jokerStartTime;
    /**
     * Effects group id of the Joker panel now on screen, 0 before any is opened. Each new panel
     * closes the previous id first, and layoutJokerPanel does nothing while this is 0.
     */
    public int jokerTextId;

    public TriPeaksJokerGame() {
        int[] viewport = {66, 131, 150, 999999};
        int[] wastePileRule = {0, 140, 999999};

        int[] wastePileClosedRule = {99999999};
        // Twelve sprite slots, one per pile index 0 to 11, are filled below. resetLayout repeats
        // the positions chosen here.
        com.unity3d.scar.adapter.v2300.scarads.c_2 screenLayout = new com.unity3d.scar.adapter.v2300.scarads.c_2(12);
        // Pile 0 goes to (10200, 2000) when screenHeight exceeds screenHeight2 and introSeen is
        // set. It goes to (0, 2000) when only the height test holds, and to (0, 0) otherwise.
        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 && GS60_Android_Main.applet.introSeen) {
            screenLayout.e(0, new Sprite(2228228, 10200, 2000));
        } else if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
            screenLayout.e(0, new Sprite(2228228, 0, 2000));
        } else {
            screenLayout.e(0, new Sprite(2228228, 0, 0));
        }
        // Pile 1 follows the same three cases: (10200, 0), (0, 0), or (8000, 0) when screenHeight
        // does not exceed screenHeight2.
        if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 && GS60_Android_Main.applet.introSeen) {
            screenLayout.e(1, new Sprite(2238528, 10200, 0));
        } else if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
            screenLayout.e(1, new Sprite(2238528, 0, 0));
        } else {
            screenLayout.e(1, new Sprite(2238528, 8000, 0));
        }
        // Columns 2 to 11 sit 1000 apart from x = 0. The first case shifts them 1200 right and the
        // last drops them 1200 down, so pile 5 lands at (4200, 0), (3000, 0) or (3000, 1200).
        for(int i = 2; i < 12; i++) {
            if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 && !GS60_Android_Main.applet.introSeen) {
                screenLayout.e(i, new Sprite(786498, (i - 2) * 1000 + 1200, 0));
            } else if (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2) {
                screenLayout.e(i, new Sprite(786498, (i - 2) * 1000, 0));
            } else {
                screenLayout.e(i, new Sprite(786498, (i - 2) * 1000, 1200));
            }
        }
        // Twelve piles, matching the twelve layout slots and the 0 to 11 pile indexes used
        // throughout.
        Board board = new Board(12, 0, 2);
        Card hiddenCard = new Card(false, (byte) 0, (byte) 0);
        Card revealedCard = new Card(true, (byte) 0, (byte) 0);

        // Pile 1 holds 50 cards, piles 2-5 hold 6 and piles 6-11 hold 5, so 50 + 24 + 30 = 104
        // cards in all. evaluateState relies on this total as eight runs of 13.
        board.addCard(1, 50, hiddenCard);
        // Each column gets its face-down cards first and one face-up card last, so only the top
        // card of every column starts face up.
        for(int i = 2; i < 6; i++) {
            board.addCard(i, 5, hiddenCard);
            board.addCard(i, 1, revealedCard);
        }
        for(int i = 6; i < 12; i++) {
            board.addCard(i, 4, hiddenCard);
            board.addCard(i, 1, revealedCard);
        }

        // The fourth value, 11200 or 10000 by the same height test, is the width that resetLayout
        // turns into spacingX.
        init(
            screenLayout,
            board,
            2,
            (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? 11200 : 10000),
            4500,
            2,
            1,
            1188354,
            wastePileRule,
            wastePileClosedRule,
            viewport,
            2,
            20
        );
        for(int i = 2; i <= 11; i++) {
            checkPileStyle(i);
        }
        checkPileStyle(1);
        // onCardFlippedDown walks this pile, the 50-card stock.
        stockPile = 1;
        // Zero means no Joker panel exists yet, so layoutJokerPanel skips until onDealt or
        // onPileAction opens one.
        jokerTextId = 0;
        // The fan step of the columns, the stock's deal stacks and the finished runs (see
        // TriPeaksGameBase.stackSpacing): a quarter card.
        stackSpacing = 4096;
    }

    // Packs the horizontal offset into the high word and the vertical offset into the low word.
    @Override
    public final long cardOffset(final CardPile board, final int wastePile, final int index) {
        // Pile 0 adds a gap only at the last card of each 13-card run (indexes 12, 25, 38...). The
        // gap is a full stackSpacing sideways when screenHeight does not exceed screenHeight2,
        // else half of it downward (2048 with the constructor's 4096).
        int scoreInc = 0;
        int comboBonus = 0;
        if (wastePile == 0) {
            if (index % 13 == 12) {
                if(GS60_Android_Main.applet.screenHeight <= GS60_Android_Main.applet.screenHeight2) {
                    scoreInc = stackSpacing;
                } else {
                    comboBonus = stackSpacing;
                    comboBonus >>= 1;
                }
            }
        } else if (wastePile == 1) {
            // The stock adds a gap at indexes 10, 20, 30 and 40 only, since index / 10 < 5
            // excludes 50 and up. This splits the 50 cards into five deal stacks of ten.
            if (index != 0 && index % 10 == 0) {
                if(GS60_Android_Main.applet.screenHeight <= GS60_Android_Main.applet.screenHeight2) {
                    if (index / 10 < 5) {
                        scoreInc = stackSpacing;
                    }
                } else {
                    if (index / 10 < 5) {
                        comboBonus = stackSpacing;
                        comboBonus >>= 1;
                    }
                }
            }
        } else {
            // Columns step face-up cards a full stackSpacing down and face-down cards a quarter of
            // it (1024 with 4096).
            if (board.cardAt(index).faceUp) {
                int pileSize = board.cardCount();
                comboBonus = index < pileSize - 1 ? stackSpacing : stackSpacing;
            } else {
                comboBonus = stackSpacing;
                comboBonus >>= 2;
            }
        }
        // Example: stock card 20 when screenHeight does not exceed screenHeight2 gives (4096 <<
        // 32) + 0, a pure horizontal step.
        return ((long)scoreInc << 32) + (long)comboBonus;
    }

    /**
     * options[0] picks the card types. Option 0 sets every card's type to 3, option 1 sets flagged
     * cards to 3 and the rest to 4, and option 2 keeps the types the cards already hold.
     * findBestTarget, dropCard and evaluateState compare type as the suit. The three setScoring
     * calls differ only in the second and sixth values, and the chosen option is returned.
     */
    @Override
    public final int prepareBoard(final boolean gameAction) {
        for(int gameState = 0; gameState < 12; gameState++) {
            for(int i = 0; i < pileSize(gameState); i++) {
                Card card = cardAt(gameState, i);
                if (options[0] == 0) {
                    card.type = 3;
                } else if (options[0] == 1) {
                    if (card.isFlagged()) {
                        card.type = 3;
                    } else {
                        card.type = 4;
                    }
                }
            }
        }
        if (options[0] == 0) {
            setScoring(1000, 0, -5, 50, 0, 360, 1200);
        } else if (options[0] == 1) {
            setScoring(1000, 500, -5, 50, 0, 540, 1200);
        } else if (options[0] == 2) {
            setScoring(1000, 1000, -5, 50, 0, 810, 1200);
        }
        return options[0];
    }

    /**
     * Pile 0 gains 13 cards per finished run, so this reaches 104 exactly when evaluateState
     * returns 16.
     */
    @Override
    public final int foundationCount() {
        return pileSize(0);
    }

    @Override
    public final int pileDistance(final int score, final int gameState, final int wastePile, final int combo) {
        return focusDistance(1, -1, score, gameState, wastePile, combo);
    }

    /**
     * Only columns 2 to 11 qualify. The selected card and every card above it must share one type
     * and descend by one per position, so the card at index i needs rank cardRank - (i -
     * selection.index). Each column then scores the face-up same-type cards, counted down from its
     * top, that rank cardRank + 1, cardRank + 2 and so on. The highest score wins, ties keep the
     * lower pile, and -1 means no column scored; a 7 facing an 8 over a 9 of one type scores 2.
     */
    @Override
    public final int findBestTarget(final CardPosition selection) {
        if (selection.pile < 2 || selection.pile > 11) {
            return -1;
        }

        byte cardRank = cardAt(selection.pile, selection.index).rank;
        byte cardSuit = cardAt(selection.pile, selection.index).type;
        int sameSuit = 1;
        for(int i = selection.index + 1; i < pileSize(selection.pile); i++) {
            if (cardAt(selection.pile, i).type != cardSuit) {
                sameSuit = 0;
            }
            if (cardAt(selection.pile, i).rank != (cardRank - i) + selection.index) {
                sameSuit = 0;
            }
        }
        if(sameSuit == 1) {
            int score = 0;
            int runWastePile = -1;
            for(int i = 2; i < 12; i++) {
                int r = pileSize(i);
                int m = 0;
                // The selection's own column always scores 0, since its top card's rank is at most
                // cardRank, never cardRank + 1.
                for(int j = r - 1; j >= 0; j--) {
                    if (cardAt(i, j).faceUp && cardAt(i, j).type == cardSuit && cardAt(i, j).rank == (cardRank + (r - j))) {
                        m++;
                    } else {
                        break;
                    }
                }
                if (m > score) {
                    runWastePile = i;
                    score = m;
                }
            }
            return runWastePile;
        }
        return -1;
    }

    /**
     * Shows the first Joker hint only while the game is visible, with no dialog, no open menu, no
     * tutorial and a zero cloud-save state.
     */
    @Override
    public final void onDealt() {
        if (GS60_Android_Main.applet.menuScreen.dialogShown) {
            return;
        }
        if (GS60_Android_Main.applet.menuScreen.menuOpen) {
            return;
        }
        if (GS60_Android_Main.applet.currentGame.tutorialMode) {
            return;
        }
        if ( GS60_Android_Main.applet.cloudSave.state != 0) {
            return;
        }
        if (!GS60_Android_Main.applet.menuScreen.gameVisible) {
            return;
        }
        int dealing = GS60_Android_Main.applet.dealSpeed;
        int statusTextDelay = GS60_Android_Main.applet.hintUsedCount;
        // Shows only when dealSpeed and hintUsedCount are both 0. The increment below then stops
        // repeat showings and enables onTick.
        if (dealing != 0) return;
        if (statusTextDelay != 0) return;
        GS60_Android_Main.applet.hintUsedCount++;
        // Closes any earlier panel group before jokerTextId is overwritten, so no group is left
        // untracked. The panel holds a title, a counter step, body text, another counter step and
        // two buttons with ids 22 and 23.
        GS60_Android_Main.applet.effects.closeGroup(jokerTextId, 16);
        jokerTextId = GS60_Android_Main.applet.effects.beginGroup(464);
        GS60_Android_Main.applet.effects.pendingList.dpi = (190);
        GS60_Android_Main.applet.effects.pendingList.divisor = (300);
        GS60_Android_Main.applet.effects.addTextEvent("Joker", GS60_Android_Main.applet.drawBatch, 13132047, 1, 8);
        GS60_Android_Main.applet.effects.lastEntry.weight = 1650;
        GS60_Android_Main.applet.effects.addCounterEvent(1 << 2, 0);
        GS60_Android_Main.applet.effects.lastEntry.weight = 1200;
        GS60_Android_Main.applet.effects.addTextEvent("Need help with the board? Tap that button to get the Joker Card!", GS60_Android_Main.applet.drawBatch, 7686970, 1, 0);
        GS60_Android_Main.applet.effects.lastEntry.weight = 1650;
        GS60_Android_Main.applet.effects.addCounterEvent(1 << 2, 0);
        GS60_Android_Main.applet.effects.lastEntry.weight = 1200;
        GS60_Android_Main.applet.effects.addNotify(200, 0);
        GS60_Android_Main.applet.effects.addMarker(1);
        GS60_Android_Main.applet.effects.addTimedEvent(2, "Learn More", GS60_Android_Main.applet.drawBatch, 0, 22, 0);
        GS60_Android_Main.applet.effects.addTimedEvent(1, "Close", GS60_Android_Main.applet.drawBatch, 0, 23, 0);
        GS60_Android_Main.applet.effects.commitGroup();
        // Bounds are set only after the commit, because layoutJokerPanel reads the new
        // jokerTextId.
        layoutJokerPanel();
        GS60_Android_Main.applet.analytics.getClass();
        new com.amazon.aps.ads.c_2("joker_card:tutorial").c();
        // Starts the pulse clock that onTick measures from.
        jokerStartTime = (int)SystemClock.uptimeMillis();
    }

    // Pulses the joker button while the tutorial hint is on screen.
    @Override
    public final void onTick() {
        if (GS60_Android_Main.applet.dealSpeed != 0) return;
        // Draws only while onDealt's single increment is in effect and the game is still
        // at dealSpeed 0.
        if (GS60_Android_Main.applet.hintUsedCount != 1) return;
        int now = (int)SystemClock.uptimeMillis();
        if (jokerStartTime == 0) {
            jokerStartTime = now;
        }
        int base = now - jokerStartTime;
        // The int cast of uptimeMillis can wrap and put now below the start time. The cycle then
        // restarts from now instead of running with a negative elapsed time.
        if (base < 0) {
            jokerStartTime = now;
            base = 0;
        }
        int a;
        int b;
        int scale;
        int wasteMarginDp = GS60_Android_Main.applet.screenHeight2;
        int wasteMarginDp2 = GS60_Android_Main.applet.screenHeight;
        // Ratio of the larger to the smaller of the two dimensions in 2.14 fixed point, where
        // 16384 is 1.0. For 1920 and 1080 it is 1920 * 16384 / 1080 = 29127, above 22937 (about
        // 1.4), so the screen counts as tall when screenHeight2 is the larger.
        int scaleFactor = (wasteMarginDp > wasteMarginDp2 ? ((wasteMarginDp << 14) / wasteMarginDp2) : ((wasteMarginDp2 << 14) / wasteMarginDp));
        boolean tallScreen = scaleFactor > 22937 && wasteMarginDp > wasteMarginDp2;
        // The tall case uses a margin of 10/768 of screenHeight, the other case a fifth of bonusY.
        int margin = tallScreen ? wasteMarginDp2 * 10 / 768 : GS60_Android_Main.applet.menuScreen.bonusY / 5;
        // When screenHeight is not the larger, the button is 66/768 of screenHeight at ratios up
        // to about 1.4 and 84/768 above; at screenHeight 768 that is 66 or 84.
        int buttonWidth = wasteMarginDp2 > wasteMarginDp
                ? gi.d(GS60_Android_Main.applet.adManager, wasteMarginDp, 66, 768)
                : (scaleFactor <= 22937 ? wasteMarginDp2 * 66 : wasteMarginDp2 * 84) / 768;
        if (tallScreen) {
            a = LayoutMath.rowOffset(margin, buttonWidth, 2, wasteMarginDp2 + 0);
        } else {
            a = 0 + wasteMarginDp2 - margin;
            a = gi.b(buttonWidth, 5, 2, a);
        }
        if (tallScreen) {
            b = androidx.concurrent.futures.a_2.a(buttonWidth, 5, 72, margin);
        } else {
            b = margin;
        }
        b += GS60_Android_Main.applet.menuScreen.cardHeight / 2;
        b -= GS60_Android_Main.applet.menuScreen.cardHeight / 2;
        // A 4400 ms cycle: the first 2400 ms are three 800 ms scaledSine pulses with amplitude
        // 1638, a tenth of 16384. The last 2000 ms hold scale 16384.
        base %= 4400;
        if (base > 2400) {
            scale = 16384;
        } else {
            scale = GameApplet.scaledSine(base % 800, 800, 1638);
        }
        // Addition binds tighter than <<, so the whole centre (bonusY / 2 + a, cardHeight / 2 + b)
        // is shifted into fixed point. The button therefore scales about its own middle.
        GS60_Android_Main.applet.renderer.transformAround(scale, scale, GS60_Android_Main.applet.menuScreen.bonusY / 2 + a << 14, GS60_Android_Main.applet.menuScreen.cardHeight / 2 + b << 14, 0);
        GS60_Android_Main.applet.drawSpriteFull(a, b, GS60_Android_Main.applet.menuScreen.bonusY, GS60_Android_Main.applet.menuScreen.cardHeight, a, b, GS60_Android_Main.applet.menuScreen.bonusY, GS60_Android_Main.applet.menuScreen.cardHeight, 51007, 50, 0);
        GS60_Android_Main.applet.menuScreen.drawButton(a, b, 7);
        GS60_Android_Main.applet.renderer.popMatrix();
        GS60_Android_Main.applet.renderer.popMatrix();
    }

    @Override
    public final void onPileAction(final int insets) {
        // 7 is the id passed to showRewarded in onResume and the id drawn on the
        // pulsing button.
        if (insets == 7) {
            GS60_Android_Main.applet.analytics.getClass();
            com.amazon.aps.ads.c_2 evt = new com.amazon.aps.ads.c_2("joker_card:clicked");
            evt.h(1L, "joker_received");
            evt.c();
            GS60_Android_Main.applet.chipCount++;
            // A face-up card of rank 15, the Joker granted by the reward, is placed on pile 0 and
            // then animated one card onto pile 2, the first column.
            Card newCard = new Card(true, (byte)15, (byte)0);
            board.addCard(0, 1, newCard);
            animateMove(0, 2, 1, 1);
            // Changing dealSpeed from 0 to 2 ends the tutorial state: onDealt and
            // onTick both return while dealSpeed is non-zero.
            if (GS60_Android_Main.applet.dealSpeed == 0) {
                GS60_Android_Main.applet.dealSpeed = 2;
                GS60_Android_Main.applet.hintUsedCount = 0;
            }
            // The follow-up panel opens whenever dealSpeed is 2 outside tutorial mode; the switch
            // above sets that on the first reward. It repeats onDealt's panel layout but has a
            // single Close button, id 24.
            int dealing = GS60_Android_Main.applet.dealSpeed;
            boolean statusTextDelay = GS60_Android_Main.applet.currentGame.tutorialMode;
            if (dealing != 2) return;
            if (statusTextDelay) return;
            GS60_Android_Main.applet.effects.closeGroup(jokerTextId, 16);
            jokerTextId = GS60_Android_Main.applet.effects.beginGroup(464);
            GS60_Android_Main.applet.effects.pendingList.dpi = (190);
            GS60_Android_Main.applet.effects.pendingList.divisor = (300);
            GS60_Android_Main.applet.effects.addTextEvent("Joker", GS60_Android_Main.applet.drawBatch, 13132047, 1, 8);
            GS60_Android_Main.applet.effects.lastEntry.weight = 1650;
            GS60_Android_Main.applet.effects.addCounterEvent(1 << 2, 0);
            GS60_Android_Main.applet.effects.lastEntry.weight = 1200;
            GS60_Android_Main.applet.effects.addTextEvent("You can place the Joker over any card and any card over Joker!", GS60_Android_Main.applet.drawBatch, 7686970, 1, 0);
            GS60_Android_Main.applet.effects.lastEntry.weight = 1650;
            GS60_Android_Main.applet.effects.addCounterEvent(1 << 2, 0);
            GS60_Android_Main.applet.effects.lastEntry.weight = 1200;
            GS60_Android_Main.applet.effects.addNotify(200, 0);
            GS60_Android_Main.applet.effects.addMarker(1);
            GS60_Android_Main.applet.effects.addTimedEvent(1, "Close", GS60_Android_Main.applet.drawBatch, 0, 24, 0);
            GS60_Android_Main.applet.effects.commitGroup();
            layoutJokerPanel();
            gi.l(GS60_Android_Main.applet.analytics, "joker_card:tutorial");
        }
    }

    @Override
    public final void onPause() {}

    /**
     * Places the panel in the bottom 35% of the height left after a bar of 13.5% of the smaller
     * dimension, or 11% while a dialog is open. The panel spans screenHeight widthwise, plus side
     * margins of 4% and vertical margins of 2% of the smaller dimension. Example: with
     * screenHeight2 2000, screenHeight 1000 and no dialog, freeHeight is 1865, panelHeight 652 and
     * panelTop 1213, giving bounds (-40, 1193, 1080, 692).
     */
    public final void layoutJokerPanel() {
        if (jokerTextId == 0) return;
        int pileBottom = GS60_Android_Main.applet.screenHeight2;
        int pileHeight = GS60_Android_Main.applet.screenHeight;
        boolean portrait = pileBottom > pileHeight;
        int barPercent = GS60_Android_Main.applet.dialogOpen ? 110 : 135;
        int widthBar = barPercent * pileHeight / 1000;
        int heightBar = barPercent * pileBottom / 1000;
        int freeHeight;
        if (portrait) {
            freeHeight = pileBottom - widthBar;
        } else {
            freeHeight = pileBottom - heightBar;
        }
        int panelHeight = freeHeight * 350 / 1000;
        int panelTop = freeHeight - panelHeight;
        int marginX;
        int marginY;
        if (portrait) {
            marginX = pileHeight * 40 / 1000;
            marginY = pileHeight * 20 / 1000;
        } else {
            marginX = pileBottom * 40 / 1000;
            marginY = pileBottom * 20 / 1000;
        }
        GS60_Android_Main.applet.effects.setItemBounds(jokerTextId, 0 - marginX, panelTop - marginY, marginX * 2 + pileHeight, panelHeight + marginY * 2);
    }

    /**
     * Network type 0 gets an alert instead of the ad, and nothing shows when gs60_android_main is
     * null.
     */
    @Override
    public final void onResume() {
        if (NetConnector.getNetworkType() == 0) {
            GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
            if (main != null) {
                main.createAlert(0, "Joker", "Internet connection is required to use this feature.", "Okay", 0, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
            }
        } else {
            GS60_Android_Main.applet.showRewardedAd(0, 7, "rewarded_CG_joker");
        }
    }

    @Override
    public final void onCardFlippedDown() {
        // Turns every stock card face down, one card at a time.
        for(int i = 0; i < pileSize(this.stockPile); i++) {
            Card card = cardAt(stockPile, i);
            TriPeaksGameBase.turnFaceDown(card);
        }
    }

    /**
     * Puts piles 0 and 1 back at the constructor's positions for the current screen. spacingX is
     * the 11200 or 10000 width times 16384 / 1000 (11200 gives 183500), and spacingY is 72 << 10 =
     * 73728. The Joker panel is then refitted.
     */
    @Override
    public final void resetLayout() {
        Sprite wastePile00 = layout.b(0);
        wastePile00.setPosition(GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 && GS60_Android_Main.applet.introSeen ? 10200 : 0, GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? 2000 : 0);
        Sprite wastePile01 = layout.b(1);
        wastePile01.setPosition(GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 && GS60_Android_Main.applet.introSeen ? 10200 : (GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? 0 : 8000), 0);
        if (GS60_Android_Main.applet.introSeen) {
            for(int i = 2; i <= 11; i++) {
                Sprite wastePile = layout.b(i);
                wastePile.setPosition(androidx.compose.foundation.gestures.a_2.b(i, -2, 1000, GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 && !GS60_Android_Main.applet.introSeen ? 1200 : 0), GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? 0 : 1200);
            }
        } else {
            for(int i = 2; i <= 11; i++) {
                Sprite wastePile = layout.b(i);
                wastePile.setPosition(androidx.compose.foundation.gestures.a_2.b(i, -2, 1000, GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 && !GS60_Android_Main.applet.introSeen ? 1200 : 0), GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? 0 : 1200);
            }
        }
        spacingX = ((GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenHeight2 ? 11200 : 10000) << 14) / 1000;
        spacingY = 72 << 10;
        layoutJokerPanel();
    }

    // Moves a finished run of 13 descending cards of one suit to pile 0.
    @Override
    public final int evaluateState() {
        // A full pile 0 returns 16; every other path returns 0.
        if (pileSize(0) >= 104) {
            return 16;
        }
        // Checks the top 13 cards of each column holding at least 13. Each of the 12 adjacent
        // pairs must descend by one in one type, with the lower card face up. For a 20-card
        // column, j runs from 18 down to 7, covering indexes 7 to 19.
        for(int i = 2; i <= 11; i++) {
            if (pileSize(i) >= 13) {
                int d = 0;
                boolean same = false;
                for(int j = pileSize(i) - 2; j >= pileSize(i) - 13; j--) {
                    if (cardAt(i, j + 1).rank == (cardAt(i, j).rank - 1) &&
                        cardAt(i, j + 1).type == cardAt(i, j).type &&
                        cardAt(i, j).faceUp) {
                        same = true;
                    } else {
                        same = false;
                        break;
                    }
                }
                // The card under the run, at size - 14, is flipped after the move when face down,
                // by the same one-card self-move dropCard uses. At most one run moves per call.
                if (same) {
                    if (pileSize(i) > 13 && !cardAt(i, pileSize(i) - 14).faceUp) {
                        d = 1;
                    }
                    animateMove(i, 0, 13, 33);
                    if (d != 0) {
                        animateMove(i, i, 1, 1);
                    }
                    return 0;
                }
            }
        }
        return 0;
    }
    /**
     * Pile 0 is never selectable and pile 1 only while it holds cards. Other piles are refused
     * only when empty, with xOffset negative and onEvent set.
     */
    @Override
    public final boolean canSelect(final int listsScreen, final int xOffset, final boolean onEvent) {
        if (listsScreen == 0) {
            return false;
        }
        if (listsScreen == 1 && isPileEmpty(1)) {
            return false;
        }
        return !isPileEmpty(listsScreen) || xOffset >= 0 || !onEvent;
    }
    /**
     * Every tap gets 128, the same code dropCard returns for a refused destination.
     */
    @Override
    public final int tapCard(final int inputStream, final int pKey) {
        return 128;
    }
    /**
     * A negative p2, pile 0 and any empty pile give 132; a non-empty column gives 32.
     */
    @Override
    public final int pickUpCard(final int i, final int p2) {
        if (p2 >= 0) {
        } else {
            return 132;
        }
        if (i == 0) {
            return 132;
        } else if (i == 1) {
            if (isPileEmpty(1)) {
                return 132;
            } else {
                // Dealing needs every column from 2 to 11 to be non-empty. Otherwise message 69 is
                // shown and 128 is returned without moving any cards.
                for(int j = 2; j < 12; j++) {
                    if (isPileEmpty(j)) {
                        showTutorialMessage(5, GS60_Android_Main.applet.cardPlacer.getString(69));
                        return 128;
                    }
                }
                // One stock card goes to each of the ten columns, so the 50-card stock lasts five
                // deals, the five stacks that cardOffset draws.
                for(int j = 2; j < 12; j++) {
                    animateMove(1, j, 1, 1);
                }
                // Bookkeeping runs only outside simulation, and the deal counts as two moves.
                // FlagConsumer 0 is handed to showInterstitial, or FlagConsumer 1 runs at once
                // when adFree is set or slot 7 is 1.
                if (!simulating) {
                    GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    moveCount += 2;
                    if (!GS60_Android_Main.applet.adFree && GS60_Android_Main.applet.slotValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.showInterstitial("spdr_stockpile", new FlagConsumer(this, 0));
                    } else {
                        new FlagConsumer(this, 1).accept(true);
                    }
                }
                return 68;
            }
        }

        if (this.isPileEmpty(i)) {
            return 132;
        }
        return 32;
    }
    /**
     * r is the source pile, soureCardNo the card index and destCardNo the destination pile.
     * Sources 0 and 1 and face-down cards give 132, and destinations 0 and 1 give 128.
     */
    @Override
    public final int dropCard(final int r, final int soureCardNo, final int destCardNo) {
        if (r <= 1) {
            return 132;
        }
        if (!cardAt(r, soureCardNo).faceUp) {
            return 132;
        }
        if (destCardNo == 1) {
            return 128;
        }
        if (destCardNo == 0) {
            return 128;
        }

        Card card = cardAt(r, soureCardNo);
        boolean cardIsJoker = card.isWild();
        Card destBottom;
        boolean destBottomIsJoker;
        byte bottomRank;
        byte cardRank = card.rank;
        // Every adjacent pair from the moved card up to the top must descend by one in one type. A
        // pair with a wild card on either side is skipped, so 9, Joker, 7 passes, and so does 9,
        // Joker, 3.
        for(int i = soureCardNo + 1; i < pileSize(r); i++) {
            Card cardAbove = cardAt(r, i - 1);
            Card cardBelow = cardAt(r, i);
            boolean cardAboveIsJoker = cardAbove.isWild();
            boolean cardBelowIsJoker = cardBelow.isWild();
            if (!cardAboveIsJoker && !cardBelowIsJoker) {
                byte cardAboveRank = cardAbove.rank;
                byte cardBelowRank = cardBelow.rank;
                byte cardAboveSuit = cardAbove.type;
                byte cardBelowSuit = cardBelow.type;
                if (cardAboveRank != cardBelowRank + 1) {
                    return 132;
                }

                if (cardAboveSuit != cardBelowSuit) {
                    return 132;
                }
            }
        }

        // A non-wild card must be one rank below a non-wild destination top, and type is not
        // compared. A wild card, an empty destination or a wild top accepts anything; for example,
        // a 6 may go on any 7.
        if (!cardIsJoker) {
            if (!isPileEmpty(destCardNo)) {
                destBottom = topCard(destCardNo);
                destBottomIsJoker = destBottom.isWild();
                bottomRank = destBottom.rank;
                if ((!destBottomIsJoker) && cardRank != (bottomRank - 1)) {
                    return 128;
                }
            }
        }
        moveCards(r, soureCardNo, destCardNo, 0);
        // A face-down card exposed by the move is flipped by a one-card self-move and counted as a
        // move. FlagConsumer 2 then goes to showInterstitial, or FlagConsumer 3 runs at once when
        // adFree is set or slot 7 is 1.
        if (!isPileEmpty(r)) {
            if (!(topCard(r).faceUp)) {
                animateMove(r, r, 1, 1);
                moveCount++;
                if (!(GS60_Android_Main.applet.adFree) && (GS60_Android_Main.applet.slotValue(7)) != 1) {
                    GS60_Android_Main.applet.adManager.showInterstitial("spdr_closedcard", new FlagConsumer(this, 2));
                } else {
                    new FlagConsumer(this, 3).accept(true);
                }
            }
        }
        return 68;
    }

}
