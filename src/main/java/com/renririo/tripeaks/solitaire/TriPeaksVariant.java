/*
 * Implements eight solitaire variants, numbered 0 to 7, on top of TriPeaksGameBase, with the
 * number fixed by the constructor in the final field variant. The constructor builds one Sprite
 * per pile, takes the starting deal from buildVariantDeck, passes both to init, then styles and
 * labels piles and sets stockPile. Each overridden hook switches on variant, so a pile number
 * means something only within one variant, and a change to a variant's piles must be matched in
 * every hook's case for it. Moves go through pickUpCard, tapCard, dropCard and tryMoveCard, which
 * move cards and return integer result codes; evaluateState, foundationCount and extraScore then
 * read the piles. Numbered counters kept with setPileValue carry state between hooks, such as
 * variant 5's redeal allowance, redeal tally and per-card scores.
 */
package com.renririo.tripeaks.solitaire;


/** Rules and table layout of the solitaire variants, chosen by {@link #variant}. */
public final class TriPeaksVariant extends TriPeaksGameBase {

    /**
     * Read by every hook's switch. The constructor has no case 0, so variant 0 builds its table in
     * the constructor's default branch, while most hooks give variant 0 its own case and use their
     * default for variant 7.
     */
    public final int variant;

    /**
     * Each case fills initCards with one Sprite per pile, calls init with those sprites and
     * buildVariantDeck's Board, then styles piles, sets labels and names stockPile.
     * buildVariantDeck can be called here because it switches on variant, which is assigned on the
     * line before the switch. For variants 0, 1, 5 and 6 the sprite coordinates equal
     * resetLayout's branch for introSeen false, so resetLayout is only needed when introSeen is
     * set.
     */
    public TriPeaksVariant(int variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
            {
                // These three arrays go straight to init. Variants 3 and 7 pass null where the
                // other cases pass DECK_PAUSE, and variant 7 uses its own DEAL_PAUSE and
                // BUTTON_BAND values.
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                // Twelve slots, 0 to 11, one for each pile of the Board that buildVariantDeck
                // makes for variant 1.
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(12);

                // Foundations 0 to 3 sit on the top row at x 3000 to 6000 with the stock, pile 4,
                // at the origin; tableau piles 5 to 11 run along the second row at y 1000, spaced
                // 1000 apart.
                initCards.e(0, new Sprite(163841, 3000,    0));
                initCards.e(1, new Sprite(163841, 4000,    0));
                initCards.e(2, new Sprite(163841, 5000,    0));
                initCards.e(3, new Sprite(163841, 6000,    0));
                initCards.e(4, new Sprite(2238529,   0,    0));
                initCards.e(5, new Sprite(786498,     0, 1000));
                initCards.e(6, new Sprite(786498,  1000, 1000));
                initCards.e(7, new Sprite(786498,  2000, 1000));
                initCards.e(8, new Sprite(786498,  3000, 1000));
                initCards.e(9, new Sprite(786498,  4000, 1000));
                initCards.e(10, new Sprite(786498, 5000, 1000));
                initCards.e(11, new Sprite(786498, 6000, 1000));

                init(initCards, buildVariantDeck(), 1,
                        7000, 3700, 6, 0, 32786,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 5, 90);

                // With introSeen set, resetLayout moves the foundations to x 0 to 3000 and the
                // stock to 6000; the tableau row keeps the positions given above.
                if (GS60_Android_Main.applet.introSeen) resetLayout();

                for (int i = 0; i <= 3; i++) checkPileStyle(i);
                for (int i = 5; i <= 11; i++) checkPileStyle(i);
                checkPileStyle(4);
                setPileLabel('$', 0); setPileLabel('%', 1); setPileLabel('^', 2); setPileLabel('&', 3); setPileLabel('0', 4);

                // stockPile names the pile that onDealt shuffles or rebuilds and that
                // nextDealPile skips during the deal.
                stockPile = 4;
                break;
            }

            case 2:
            {
                final int[] DECK_PAUSE  = {131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 999999};
                // Seventeen slots: foundations 0 to 3 at the right of the top row, piles 4 to 7 at
                // its left, tableau 8 to 15 on the row at 1100, and pile 16, which onDealt
                // reverses and which canSelect and dropCard refuse.
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(17);

                initCards.e( 0, new Sprite(172097, 4100, 0));
                initCards.e( 1, new Sprite(172097, 5100, 0));
                initCards.e( 2, new Sprite(172097, 6100, 0));
                initCards.e( 3, new Sprite(172097, 7100, 0));
                // Piles 4 to 7 act as single-card cells: dropCard refuses a non-empty one with
                // 128, and tapCard sends a tableau card to the first empty one.
                initCards.e( 4, new Sprite(2367553,     0, 0));
                initCards.e( 5, new Sprite(2367553,  1000, 0));
                initCards.e( 6, new Sprite(2367553,  2000, 0));
                initCards.e( 7, new Sprite(2367553,  3000, 0));
                initCards.e( 8, new Sprite(262210,     0, 1100));
                initCards.e( 9, new Sprite(262210,  1000, 1100));
                initCards.e(10, new Sprite(262210,  2000, 1100));
                initCards.e(11, new Sprite(262210,  3000, 1100));
                initCards.e(12, new Sprite(262210,  4100, 1100));
                initCards.e(13, new Sprite(262210,  5100, 1100));
                initCards.e(14, new Sprite(262210,  6100, 1100));
                initCards.e(15, new Sprite(262210,  7100, 1100));
                initCards.e(16, new Sprite(2359372, 4050, 732805821));

                init(initCards, buildVariantDeck(), 1,
                        8100, 4000, 3, 0, 164498,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 8, 90);

                // Variant 2 makes no resetLayout call, and its case there does nothing; pile 16
                // gets no label.
                setPileLabel('$', 0); setPileLabel('%', 1); setPileLabel('^', 2); setPileLabel('&', 3);

                stockPile = 16;
                break;
            }

            case 3:
            {
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                // Nine piles: seven tableau piles 0 to 6 across the top, then pile 7 as the stock
                // and pile 8 as the waste on the row at 3250.
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(9);

                for (int i = 0; i <= 6; i++) {
                    initCards.e(i, new Sprite(1310784, (i + 0) * 1000, 0));
                }

                initCards.e(7, new Sprite(272448, 1000, 3250));
                initCards.e(8, new Sprite(131072, 5000, 3250));

                // DECK_PAUSE is null for this variant, and no resetLayout call follows because its
                // case in resetLayout does nothing.
                init(initCards, buildVariantDeck(), 1,
                        7000, 4250, 10, 1, 419888,
                        DEAL_PAUSE, BUTTON_BAND, null, 7, 90);

                for (int i = 0; i <= 6; i++) checkPileStyle(i);
                checkPileStyle(7); checkPileStyle(8);

                // nextDealPile skips pile 7 through this value and holds waste pile 8 back until
                // pile 6 reaches its dealt count.
                stockPile = 7;
                break;
            }

            case 4:
            {
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                // Nineteen slots for a two-deck table: eight foundations 0 to 7, stock 8, waste 9
                // and nine tableau piles 10 to 18.
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(19);

                for (int i = 0; i <= 7; i++) {
                    int pile, stack;
                    // Foundations pair up by column: slot i and i + 4 share column i mod 4, i on
                    // the row at 0 and i + 4 on the row at 1000, matching the two foundations per
                    // suit that tapCard and dropCard use.
                    if (i < 4) { pile = i;     stack = 0; }
                    else       { pile = i - 4; stack = 1000; }
                    initCards.e(i, new Sprite(163841, androidx.compose.foundation.gestures.a_2.b(pile, 4, 1250, 200), stack));
                }

                initCards.e(8, new Sprite(2359361,  200, 0));
                initCards.e(9, new Sprite(3408016, 1450, 0));

                // Tableau pile 10 + i sits at x 100 + 1100 × i on the row at 2100, so pile 18
                // lands at 8900.
                for (int i = 0; i < 9; i++) {
                    initCards.e(10 + i, new Sprite(786498, 100 + i * 1100, 2100));
                }

                // The third argument is 2 here and 1 in every other case; buildVariantDeck's Board
                // for this variant is likewise the only one built with 2, and its piles hold 104
                // cards.
                init(initCards, buildVariantDeck(), 2,
                        10020, 3700, 14, 0, 33042,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 8, 20);

                if (GS60_Android_Main.applet.introSeen) resetLayout();

                for (int i = 0; i <= 7; i++) checkPileStyle(i);
                for (int i = 10; i <= 18; i++) checkPileStyle(i);
                checkPileStyle(8); checkPileStyle(9);
                setPileLabel('$', 0); setPileLabel('%', 1); setPileLabel('^', 2); setPileLabel('&', 3);
                setPileLabel('$', 4); setPileLabel('%', 5); setPileLabel('^', 6); setPileLabel('&', 7);
                setPileLabel('~', 8);

                stockPile = 8;
                break;
            }

            case 5:
            {
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                // Fourteen slots: foundations 0 to 3, stock 4, piles 5 and 6 at one shared spot,
                // and tableau 7 to 13. pickUpCard deals into pile 6 and evaluateState folds pile 6
                // onto pile 5, so the two share a position.
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(14);

                initCards.e( 0, new Sprite(172033, 3000,    0));
                initCards.e( 1, new Sprite(172033, 4000,    0));
                initCards.e( 2, new Sprite(172033, 5000,    0));
                initCards.e( 3, new Sprite(172033, 6000,    0));
                initCards.e( 4, new Sprite(2367553,    0,    0));
                initCards.e( 5, new Sprite(3419296, 1000,    0));
                initCards.e( 6, new Sprite(2098576, 1000,    0));
                initCards.e( 7, new Sprite(786498,     0, 1050));
                initCards.e( 8, new Sprite(786498,  1000, 1050));
                initCards.e( 9, new Sprite(786498,  2000, 1050));
                initCards.e(10, new Sprite(786498,  3000, 1050));
                initCards.e(11, new Sprite(786498,  4000, 1050));
                initCards.e(12, new Sprite(786498,  5000, 1050));
                initCards.e(13, new Sprite(786498,  6000, 1050));

                init(initCards, buildVariantDeck(), 1,
                        7000, 3700, 1, 1, 33042,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 4, 90);

                if (GS60_Android_Main.applet.introSeen) resetLayout();

                for (int i = 0; i <= 3; i++) checkPileStyle(i);
                for (int i = 7; i <= 13; i++) checkPileStyle(i);
                checkPileStyle(4); checkPileStyle(5); checkPileStyle(6);
                setPileLabel('$', 0); setPileLabel('%', 1); setPileLabel('^', 2); setPileLabel('&', 3);

                stockPile = 4;
                break;
            }

            case 6:
            {
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                // Eight piles on one row: stock 0 at the left end and seven tableau piles 1 to 7
                // to its right.
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(8);

                initCards.e(0, new Sprite(2228288,   0, 0));
                initCards.e(1, new Sprite(786498, 1000, 0));
                initCards.e(2, new Sprite(786498, 2000, 0));
                initCards.e(3, new Sprite(786498, 3000, 0));
                initCards.e(4, new Sprite(786498, 4000, 0));
                initCards.e(5, new Sprite(786498, 5000, 0));
                initCards.e(6, new Sprite(786498, 6000, 0));
                initCards.e(7, new Sprite(786498, 7000, 0));

                init(initCards, buildVariantDeck(), 1,
                        8000, 3600, 8, 0, 8210,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 1, 90);

                if (GS60_Android_Main.applet.introSeen) resetLayout();

                for (int i = 1; i <= 7; i++) checkPileStyle(i);
                checkPileStyle(0);

                stockPile = 0;
                break;
            }

            case 7:
            {
                // Variant 7 gives DEAL_PAUSE and BUTTON_BAND three entries with a zero in the
                // middle and passes no DECK_PAUSE.
                final int[] DEAL_PAUSE  = {0, 0, 999999};
                final int[] BUTTON_BAND = {0, 0, 999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(11);

                // Foundations 0 to 3 sit at the corners of a square spanning 100 to 2300, piles 6
                // to 10 form a cross through its middle, and piles 4 and 5 stand in a column at x
                // 3600.
                initCards.e( 0, new Sprite(172097,   100,  100));
                initCards.e( 1, new Sprite(172097,  2300,  100));
                initCards.e( 2, new Sprite(172097,   100, 2300));
                initCards.e( 3, new Sprite(172097,  2300, 2300));
                initCards.e( 4, new Sprite(2129984, 3600,  100));
                initCards.e( 5, new Sprite(2138176, 3600, 2300));
                initCards.e( 6, new Sprite(303168,  1200,  100));
                initCards.e( 7, new Sprite(303168,  1200, 1200));
                initCards.e( 8, new Sprite(303168,  1200, 2300));
                initCards.e( 9, new Sprite(303168,   100, 1200));
                initCards.e(10, new Sprite(303168,  2300, 1200));

                init(initCards, buildVariantDeck(), 1,
                        4700, 3400, 12, 0, 8512,
                        DEAL_PAUSE, BUTTON_BAND, null, 4, 90);

                if (GS60_Android_Main.applet.introSeen) resetLayout();

                checkPileStyle(0); checkPileStyle(1); checkPileStyle(2); checkPileStyle(3);
                checkPileStyle(6); checkPileStyle(7); checkPileStyle(8); checkPileStyle(9); checkPileStyle(10);
                checkPileStyle(4); checkPileStyle(5);

                // pickUpCard turns cards from this stock onto pile 5 one at a time, and onDealt
                // shuffles it.
                stockPile = 4;
                break;
            }

            default:
            {
                // Variant 0 lands here because the switch has no case 0. Its twelve piles are
                // foundations 0 to 3, stock 4, piles 5 and 6 at one spot, pile 7 at the origin,
                // and tableau 8 to 11 on the row at 1100.
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(12);

                initCards.e( 0, new Sprite(163841, 3000, 0));
                initCards.e( 1, new Sprite(163841, 4000, 0));
                initCards.e( 2, new Sprite(163841, 5000, 0));
                initCards.e( 3, new Sprite(163841, 6000, 0));
                initCards.e( 4, new Sprite(2359361,    0, 1100));
                initCards.e( 5, new Sprite(3408032, 1000, 1100));
                initCards.e( 6, new Sprite(2097552, 1000, 1100));
                initCards.e( 7, new Sprite(3407938,    0,    0));
                initCards.e( 8, new Sprite(262210, 3000, 1100));
                initCards.e( 9, new Sprite(262210, 4000, 1100));
                initCards.e(10, new Sprite(262210, 5000, 1100));
                initCards.e(11, new Sprite(262210, 6000, 1100));

                init(initCards, buildVariantDeck(), 1,
                        7000, 3700, 11, 0, 274,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 4, 90);

                if (GS60_Android_Main.applet.introSeen) resetLayout();

                for (int i = 0; i <= 3; i++) checkPileStyle(i);
                for (int i = 8; i <= 11; i++) checkPileStyle(i);
                checkPileStyle(4); checkPileStyle(7); checkPileStyle(5); checkPileStyle(6);

                stockPile = 4;
                break;
            }
        }
        // Variants 3 and 7 fan by fixed offsets (cardOffset) and keep no stack step.
        if (variant != 3 && variant != 7) {
            stackSpacing = 4096;
        }
    }

    /**
     * Places each pile for the current introSeen value. The two branches of a case mirror the
     * table, moving the stock and its neighbours from one edge to the other, while positions
     * shared by both branches, such as a tableau row, are set after the if. Variants 2 and 3 keep
     * the positions their Sprites were given.
     */
    @Override
    public final void resetLayout() {
        switch (variant) {
            case 0:
                if (GS60_Android_Main.applet.introSeen) {
                    layout.b(0).setPosition(0, 0);
                    layout.b(1).setPosition(1000, 0);
                    layout.b(2).setPosition(2000, 0);
                    layout.b(3).setPosition(3000, 0);
                    // Piles 5 and 6 share one position in both branches, as they do in the
                    // constructor, and pile 4 moves to the right end of the second row.
                    layout.b(4).setPosition(6000, 1100);
                    layout.b(5).setPosition(4200, 1100);
                    layout.b(6).setPosition(4200, 1100);
                    layout.b(7).setPosition(4000, 0);
                    layout.b(8).setPosition(0, 1100);
                    layout.b(9).setPosition(1000, 1100);
                    layout.b(10).setPosition(2000, 1100);
                    layout.b(11).setPosition(3000, 1100);
                } else {
                    layout.b(0).setPosition(3000, 0);
                    layout.b(1).setPosition(4000, 0);
                    layout.b(2).setPosition(5000, 0);
                    layout.b(3).setPosition(6000, 0);
                    layout.b(4).setPosition(0, 1100);
                    layout.b(5).setPosition(1000, 1100);
                    layout.b(6).setPosition(1000, 1100);
                    layout.b(7).setPosition(0, 0);
                    layout.b(8).setPosition(3000, 1100);
                    layout.b(9).setPosition(4000, 1100);
                    layout.b(10).setPosition(5000, 1100);
                    layout.b(11).setPosition(6000, 1100);
                }
                return;
            case 1:
                if (GS60_Android_Main.applet.introSeen) {
                    layout.b(0).setPosition(0, 0);
                    layout.b(1).setPosition(1000, 0);
                    layout.b(2).setPosition(2000, 0);
                    layout.b(3).setPosition(3000, 0);
                    layout.b(4).setPosition(6000, 0);
                } else {
                    layout.b(0).setPosition(3000, 0);
                    layout.b(1).setPosition(4000, 0);
                    layout.b(2).setPosition(5000, 0);
                    layout.b(3).setPosition(6000, 0);
                    layout.b(4).setPosition(0, 0);
                }
                layout.b( 5).setPosition(0, 1000);
                layout.b( 6).setPosition(1000, 1000);
                layout.b( 7).setPosition(2000, 1000);
                layout.b( 8).setPosition(3000, 1000);
                layout.b( 9).setPosition(4000, 1000);
                layout.b(10).setPosition(5000, 1000);
                layout.b(11).setPosition(6000, 1000);
                return;
            case 2:
            case 3:
                // Neither variant calls this from its constructor case, and these cases leave
                // every pile where its Sprite placed it.
                break;
            case 4:
                if (GS60_Android_Main.applet.introSeen) {
                    for (int i = 0; i <= 7; i++) {
                        int pile, stack;
                        if (i < 4) { pile = i;     stack = 0; }
                        else       { pile = i - 4; stack = 1000; }
                        // Column pile sits at pile × 1250 + 200, e.g. pile 2 at 2700; the other
                        // branch shifts the same pile four columns to (2 + 4) × 1250 + 200 = 7700
                        // and moves the stock and waste from 8950 and 7700 to 200 and 1450.
                        layout.b(i).setPosition(pile * 1250 + 200, stack);
                    }
                    layout.b(8).setPosition(8950, 0);
                    layout.b(9).setPosition(7700, 0);
                } else {
                    for (int i = 0; i <= 7; i++) {
                        int pile, stack;
                        if (i < 4) { pile = i;     stack = 0; }
                        else       { pile = i - 4; stack = 1000; }
                        layout.b(i).setPosition((pile + 4) * 1250 + 200, stack);
                    }
                    layout.b(8).setPosition(200, 0);
                    layout.b(9).setPosition(1450, 0);
                }
                for (int i = 0; i < 9; i++) {
                    layout.b(i + 10).setPosition(i * 1100 + 100, 2100);
                }
                break;
            case 5:
                if (GS60_Android_Main.applet.introSeen) {
                    layout.b(0).setPosition(0, 0);
                    layout.b(1).setPosition(1000, 0);
                    layout.b(2).setPosition(2000, 0);
                    layout.b(3).setPosition(3000, 0);
                    layout.b(4).setPosition(6000, 0);
                    // Modes 2 and 3, in which pickUpCard turns one card at a time, put piles 5 and
                    // 6 at x 5000 instead of 4200.
                    byte mode = options[0];
                    if (mode == 2 || mode == 3) {
                        layout.b(5).setPosition(5000, 0);
                        layout.b(6).setPosition(5000, 0);
                    } else {
                        layout.b(5).setPosition(4200, 0);
                        layout.b(6).setPosition(4200, 0);
                    }
                } else {
                    layout.b(0).setPosition(3000, 0);
                    layout.b(1).setPosition(4000, 0);
                    layout.b(2).setPosition(5000, 0);
                    layout.b(3).setPosition(6000, 0);
                    layout.b(4).setPosition(0, 0);
                    layout.b(5).setPosition(1000, 0);
                    layout.b(6).setPosition(1000, 0);
                }
                layout.b(7).setPosition(0, 1050);
                layout.b(8).setPosition(1000, 1050);
                layout.b(9).setPosition(2000, 1050);
                layout.b(10).setPosition(3000, 1050);
                layout.b(11).setPosition(4000, 1050);
                layout.b(12).setPosition(5000, 1050);
                layout.b(13).setPosition(6000, 1050);
                return;
            case 6:
                // With introSeen the stock moves to x 7000 and tableau pile i to (i − 1) × 1000,
                // e.g. pile 3 to 2000; otherwise pile i, stock included, sits at i × 1000.
                if (GS60_Android_Main.applet.introSeen) {
                    layout.b(0).setPosition(7000, 0);
                    for (int i = 1; i < 8; i++) layout.b(i).setPosition((i - 1) * 1000 + 0, 0);
                } else {
                    for (int i = 0; i < 8; i++) layout.b(i).setPosition(i * 1000 + 0, 0);
                }
                return;
            default:
                // Variant 7, and any value without a case above, ends here. With introSeen the
                // column of piles 4 and 5 is at x 3600 and the grid at its constructor places;
                // otherwise that column moves to x 0 and each grid pile shifts right by 1200, e.g.
                // pile 0 from 100 to 1300. The lines testing !introSeen swap their two values, so
                // pile 10 still gets 2300 with introSeen and 3500 without.
                layout.b( 4).setPosition(GS60_Android_Main.applet.introSeen ? 3600 : 0, 100);
                layout.b( 5).setPosition(!GS60_Android_Main.applet.introSeen ? 0 : 3600, 2300);
                layout.b( 0).setPosition(GS60_Android_Main.applet.introSeen ? 100 : 1300, 100);
                layout.b( 1).setPosition(GS60_Android_Main.applet.introSeen ? 2300 : 3500, 100);
                layout.b( 2).setPosition(GS60_Android_Main.applet.introSeen ? 100 : 1300, 2300);
                layout.b( 3).setPosition(GS60_Android_Main.applet.introSeen ? 2300 : 3500, 2300);
                layout.b( 6).setPosition(GS60_Android_Main.applet.introSeen ? 1200 : 2400, 100);
                layout.b( 7).setPosition(GS60_Android_Main.applet.introSeen ? 1200 : 2400, 1200);
                layout.b( 8).setPosition(GS60_Android_Main.applet.introSeen ? 1200 : 2400, 2300);
                layout.b( 9).setPosition(GS60_Android_Main.applet.introSeen ? 100 : 1300, 1200);
                layout.b(10).setPosition(!GS60_Android_Main.applet.introSeen ? 3500 : 2300, 1200);
                return;
        }
    }

    /**
     * Returns a status code: 16 for a finished board in variants 3, 6 and 7, 8 in variant 3 when
     * no tableau top matches the waste and the stock is empty, allFullBonus's result for variants
     * 0, 1 and 2 and for variants 4 and 5 once their waste is small enough, and 0 otherwise.
     * Variants 0 and 5 first fold the batch drawn into pile 6 onto pile 5, so this call also
     * changes the board.
     */
    @Override
    public final int evaluateState() {
        switch (variant) {
            case 0:
                // Pile 5's cards are turned face down before pile 6's cards are moved onto them,
                // so afterwards any face-up card on pile 5 came from pile 6.
                if (pileSize(6) > 0) {
                    for (int i = 0; i < pileSize(5); i++) {
                        TriPeaksGameBase.turnFaceDown(cardAt(5, i));
                    }
                    while (!isPileEmpty(6)) {
                        moveCards(6, 0, 5, 0);
                    }
                }
                {
                    byte top = cardAt(0, 0).rank;
                    return allFullBonus(3);
                }
            case 1:
                return allFullBonus(3);
            case 2:
                return allFullBonus(3);
            case 3:
            {
                // A tableau top one rank above or below the waste card matches, e.g. waste 7 takes
                // 6 or 8; in mode 0 a King and an Ace also match each other. The same test decides
                // plays in pickUpCard.
                byte wasteRank = topCard(8).rank;
                boolean allCleared = true;
                for (int i = 0; i <= 6; i++) {
                    // Empty piles are passed over without clearing allCleared, so it stays true
                    // only when all seven tableau piles are empty.
                    if (isPileEmpty(i)) continue;
                    byte shown = topCard(i).rank;
                    boolean match = (wasteRank == 13)
                            ? (options[0] == 0 && (shown == 1 || shown == 12))
                            : (wasteRank == 1)
                                ? (options[0] == 0 && shown == 13 || shown == 2)
                                : (shown == wasteRank + 1 || shown == wasteRank - 1);
                    if (match) return 0;
                    allCleared = false;
                }
                if (allCleared) return 16;
                // With no match and some tableau card left, the result is 8 once stock pile 7 is
                // empty and 0 while it still has cards to turn.
                if (isPileEmpty(7)) return 8;
                return 0;
            }
            case 4:
                // Variant 4 calls allFullBonus(7) only while its waste, pile 9, holds at most one
                // card.
                return pileSize(9) <= 1 ? allFullBonus(7) : 0;
            case 5:
                if (pileSize(6) > 0) {
                    for (int i = 0; i < pileSize(5); i++) {
                        TriPeaksGameBase.turnFaceDown(cardAt(5, i));
                    }
                    while (!isPileEmpty(6)) {
                        moveCards(6, 0, 5, 0);
                    }
                }
                // The waste limit follows the draw size: modes 0 and 1 draw up to three cards and
                // allow three on pile 5, other modes draw one and allow one.
                return pileSize(5) <= ((options[0] == 0 || options[0] == 1) ? 3 : 1) ? allFullBonus(3) : 0;
            case 6:
                // 52 means four complete King-to-Ace runs, as counted by foundationCount.
                return foundationCount() != 52 ? 0 : 16;
            default:
                // Variant 7 reports 16 only when each of foundations 0 to 3 holds 13 cards.
                for (int i = 0; i <= 3; i++) {
                    if (pileSize(i) != 13) return 0;
                }
                return 16;
        }
    }

    /**
     * Cases that break out of the switch return tempBonus in the high 32 bits and mainBonus in the
     * low 32; the others return their value directly. For example, variant 0's pile 7 gives (2400
     * << 32) + 0, while variant 1's face-up tableau card gives stackSpacing in the low word only.
     */
    @Override
    public final long cardOffset(CardPile pile, int pileIdx, int cardIdx) {
        long bonus = 0L;
        int tempBonus = 6553;
        int mainBonus = 0;
        switch (variant) {
            case 0:
                // In variant 0, only face-up cards on piles 5 and 6 keep the default 6553 high
                // word. Piles 8–11 score stackSpacing in the low word, pile 7 scores 2400 in the high
                // word, and everything else falls through to 0.
                if (pileIdx != 5 && pileIdx != 6) {
                    if (pileIdx >= 8 && pileIdx <= 11) {
                        mainBonus = stackSpacing;
                        tempBonus = 0;
                        break;
                    }
                    if (pileIdx == 7) {
                        tempBonus = 2400;
                        break;
                    }
                } else if (cardAt(pileIdx, cardIdx).faceUp) {
                    break;
                }
                mainBonus = 0;
                tempBonus = 0;
                break;
            case 1:
                if (pileIdx >= 5 && pileIdx <= 11 && !isPileEmpty(pileIdx)) {
                    // Face-down cards score a quarter of stackSpacing through the shift. For example,
                    // stackSpacing 4096 gives 1024 for a face-down card.
                    return pile.cardAt(cardIdx).faceUp ? stackSpacing : (stackSpacing >> 2);
                }
                return 0L;
            case 2:
                // Only tableau piles 8 to 15 get stackSpacing, face up or not; cells, foundations
                // and the stock get 0.
                return pileIdx >= 8 && pileIdx <= 15 ? 0L + stackSpacing : bonus;
            case 3:
                // Every stock card with index below 16 gets one fixed packed value, and
                // buildVariantDeck puts exactly 16 cards there. The waste gets 0 and tableau piles
                // 0 to 6 get 8192 in the low word.
                if (pileIdx == 7) {
                    if (cardIdx < 16) {
                        bonus = 12313671237632L;
                    }
                } else if (pileIdx != 8) {
                    bonus = 8192L;
                }
                return bonus;
            case 4:
                // Tableau piles 10 to 18 use the same rule as variant 1: stackSpacing for face-up
                // cards and a quarter of it for face-down ones.
                if (pileIdx >= 10 && pileIdx <= 18) {
                    return pile.cardAt(cardIdx).faceUp ? stackSpacing : (stackSpacing >> 2);
                }
                return 0L;
            case 5:
                // Variant 5 follows variant 0's pattern: face-up cards on piles 5 and 6 keep the
                // high word 6553, tableau piles 7 to 13 get stackSpacing or a quarter of it in the
                // low word, and every other case ends with both words 0.
                if (pileIdx != 5 && pileIdx != 6) {
                    if (pileIdx >= 7 && pileIdx <= 13) {
                        mainBonus = pile.cardAt(cardIdx).faceUp ? stackSpacing : stackSpacing >> 2;
                        tempBonus = 0;
                        break;
                    }
                } else if (cardAt(pileIdx, cardIdx).faceUp) {
                    break;
                }
                mainBonus = 0;
                tempBonus = 0;
                break;
            case 6:
                // Variant 6 treats every pile alike, including stock pile 0.
                return pile.cardAt(cardIdx).faceUp ? stackSpacing : (stackSpacing >> 2);
            default:
                // Variant 7 offsets only stock pile 4, by 409 in the low word.
                if (pileIdx == 4) return 409L;
                return 0L;
        }
        return ((long) tempBonus << 32) + mainBonus;
    }

    /**
     * Sets labels, counters and scoring and returns 0, or options[0] for variants 3 and 5. With
     * isWarmUp false it also resets counters that a warm-up pass leaves as it finds them.
     * setScoring receives seven values chosen per variant and, in variants 3 and 5, per mode.
     */
    @Override
    public final int prepareBoard(boolean isWarmUp) {
        switch (variant) {
            case 0:
            {
                // rankSymbols is indexed by rank - 1, so rank 1 uses index 0. Labels 1–3 show the
                // starting rank chosen by the deal.
                // newGame calls this before the deal's cards move; pile 0 has its card when the
                // deal ends, which calls it again.
                if (pileSize(0) != 0) {
                    byte seedRank = cardAt(0, 0).rank;
                    char seedGlyph = GS60_Android_Main.applet.rankSymbols.charAt(seedRank - 1);
                    for (int i = 1; i <= 3; i++) setPileLabel(seedGlyph, i);
                }
                setPileLabel('~', 4);
                // Counter 0 starts at 0 for variant 0; tryMoveCard and dropCard set it to 1 once
                // pile 7 is empty while stock pile 4 still has cards.
                if (!isWarmUp) setPileValue(0, 0);
                setScoring(1000, 0, -5, 105, 0, 270, 1200);
                return 0;
            }
            case 1:
                if (!isWarmUp) setPileValue(0, 0);
                setScoring(1000, 0, -5, 100, 0, 300, 1200);
                return 0;
            case 2:
                if (!isWarmUp) setPileValue(0, 0);
                setScoring(1000, 0, -5, 90, 0, 240, 1080);
                return 0;
            case 3:
            {
                // Only modes 0 and 1 call setScoring; for any other mode the earlier scoring stays
                // and the mode is still returned.
                switch (options[0]) {
                    case 0:
                        setScoring(1000, 0, 0, 30, 10, 75, 1200);
                        break;
                    case 1:
                        setScoring(1000, 0, 0, 30, 10, 90, 1200);
                        break;
                }
                return options[0];
            }
            case 4:
                setScoring(1000, 0, -5, 75, 0, 540, 1800);
                return 0;
            case 5:
            {
                if (!isWarmUp) {
                    // Counters 1 to 13 are cleared, 1 and 2 directly and 3 to 13 through the loop.
                    // advanceStockpile adds to counter 1 on each redeal, and counter 2 is the
                    // capped redeal tally that pickUpCard raises and extraScore reads.
                    setPileValue(1, 0); setPileValue(2, 0);
                    for (int i = 0; i < 11; i++) setPileValue(i + 3, 0);
                    switch (options[0]) {
                        case 0:
                            // Counter 0 is the redeal allowance. 99 means unlimited:
                            // onCardFlippedDown shows '~' for it, and advanceStockpile never
                            // decrements it in modes 0 and 3, which are the two modes given 99
                            // here.
                            setPileValue(0, 99);
                            setScoring(1000, 0, -5, 105, 0, 180, 900);
                            break;
                        case 1:
                            // Mode 1 allows two redeals and mode 2 none: outside modes 0 and 3,
                            // canStockpile needs counter 0 to be non-zero, and advanceStockpile
                            // lowers it by one per redeal.
                            setPileValue(0, 2);
                            setScoring(1000, 0, -5, 105, 0, 180, 900);
                            break;
                        case 2:
                            setPileValue(0, 0);
                            setScoring(1000, 0, -5, 105, 0, 150, 900);
                            break;
                        case 3:
                            setPileValue(0, 99);
                            setScoring(1000, 0, -5, 105, 0, 165, 900);
                            break;
                    }
                    // This clears the 52 per-card score slots (counters 14..65) read by
                    // extraScore. It happens only outside warm-up, so a warm-up pass keeps
                    // the scores it finds.
                    for (int i = 0; i < 52; i++) setPileValue(i + 14, 0);
                }
                // Runs in warm-up too, so label 4 shows counter 0 as it stands, e.g. '2' at the
                // start of mode 1 or '~' in modes 0 and 3.
                onCardFlippedDown();
                return options[0];
            }
            case 6:
                if (!isWarmUp) setPileValue(0, 0);
                setScoring(1000, 0, -5, 90, 0, 270, 1200);
                return 0;
            default:
            {
                // As in variant 0: the labels wait for the deal to put pile 0's card.
                if (pileSize(0) != 0) {
                    byte rankSeed = cardAt(0, 0).rank;
                    char rankChar = GS60_Android_Main.applet.rankSymbols.charAt(rankSeed - 1);
                    for (int i = 1; i <= 3; i++) setPileLabel(rankChar, i);
                }
                setScoring(1000, 0, -5, 105, 0, 270, 1200);
                return 0;
            }
        }
    }

    /**
     * Variants 0 and 3 choose the next pile to deal to by comparing each pile's current size with
     * its card count in dealtBoard; every other variant uses the base class's choice.
     */
    @Override
    public final int nextDealPile() {
        switch (variant) {
            case 0:
            {
                int checked = 0;
                while (true) {
                    // This round-robin resumes at dealPile and wraps past the last pile. It
                    // returns the next index of the first pile still short of its dealt count.
                    // After one full lap with nothing short it returns -1. The cursor is not
                    // advanced on a return, so the same pile is offered again until it fills.
                    if (dealPile >= dealtBoard.pileCount) dealPile = 0;
                    int topIdx = pileSize(dealPile);
                    // Pile 7 fails the general test below and is dealt to only once pile 11 holds
                    // its full dealt count.
                    if (dealPile == 7 && pileSize(11) == dealtBoard.piles[11].cardCount()
                            && topIdx < dealtBoard.piles[dealPile].cardCount()) {
                        return topIdx;
                    }
                    if (topIdx < dealtBoard.piles[dealPile].cardCount() && dealPile != stockPile && dealPile != 7) {
                        return topIdx;
                    }
                    dealPile++;
                    checked++;
                    if (checked >= dealtBoard.pileCount) return -1;
                }
            }
            case 3:
            {
                int checked = 0;
                while (true) {
                    if (dealPile >= dealtBoard.pileCount) dealPile = 0;
                    int topIdx = pileSize(dealPile);
                    // Waste pile 8 likewise receives its card only after tableau pile 6 reaches
                    // its dealt count.
                    if (dealPile == 8 && pileSize(6) == dealtBoard.piles[6].cardCount()
                            && topIdx < dealtBoard.piles[dealPile].cardCount()) {
                        return topIdx;
                    }
                    if (topIdx < dealtBoard.piles[dealPile].cardCount() && dealPile != stockPile && dealPile != 8) {
                        return topIdx;
                    }
                    dealPile++;
                    checked++;
                    if (checked >= dealtBoard.pileCount) return -1;
                }
            }
            default:
                return super.nextDealPile();
        }
    }

    /**
     * In variants 1, 2 and 6 a qualifying move increments sessionCounter, then either shows an
     * interstitial through adManager with a callback built on this, or calls nextRound directly
     * when adFree is set or slot 7 reads 1. The other variants do nothing here.
     */
    @Override
    public final void onCardMoved(int destPile, int srcPile) {
        CardPosition selected = this.selection;
        switch (variant) {
            case 1:
            {
                int selectedPile = selected.pile;
                // Qualifies when srcPile is -1, the destination is not a foundation, and its
                // bottom card, index 0, is a King.
                if (destPile > 3 && !isPileEmpty(destPile) && srcPile == -1 && cardAt(destPile, 0).rank == 13) {
                    sessionCounter++;
                    GameApplet applet = GS60_Android_Main.applet;
                    if (!applet.adFree && applet.slotValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.showInterstitial("chn_emptymove", new ProductBillingCallback(this));
                    }
                    else { nextRound(); }
                }
                return;
            }
            case 2:
            {
                int selectedPile = selected.pile;
                // Any move into cells 4 to 7 qualifies, whatever srcPile is.
                if (destPile >= 4 && destPile <= 7) {
                    sessionCounter++;
                    GameApplet applet = GS60_Android_Main.applet;
                    if (!applet.adFree && applet.slotValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.showInterstitial("fc_movecell", new GameResultConsumer(this));
                    }
                    else { nextRound(); }
                }
                return;
            }
            case 6:
            {
                int selectedPile = selected.pile;
                // The same King test as variant 1 but with no pile bound, since variant 6 has no
                // foundation piles.
                if (!isPileEmpty(destPile) && srcPile == -1 && cardAt(destPile, 0).rank == 13) {
                    sessionCounter++;
                    GameApplet applet = GS60_Android_Main.applet;
                    if (!applet.adFree && applet.slotValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.showInterstitial("scor_emptymove", new BooleanResultConsumer2(this));
                    }
                    else { nextRound(); }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onReset() {}

    /**
     * Plays the card at srcIdx of srcPile onto a foundation 0 to 3 for variant 0 and, through the
     * default branch, variant 7. Empty foundations take only a card of the base rank found at
     * index 0 of pile 0; started ones take the same suit one rank up, with an Ace on a King. The
     * result is 128 when refused, otherwise rateBuildMove's value ORed with 0x42. tapCard passes
     * isWarmUp true and takes the animateMove path, while dropCard passes false and moves with
     * moveCards.
     */
    public final int tryMoveCard(int srcPile, int srcIdx, int emptyDest, boolean isWarmUp) {
        int result = 128;
        switch (variant) {
        case 0:
        {
            int dest;
            // With emptyDest negative the loop stops at the first non-empty foundation whose
            // bottom card shares the source card's suit, otherwise falling back to the first empty
            // foundation it passed; a caller-supplied emptyDest skips the search.
            if (emptyDest < 0) {
                dest = 0;
                while (true) {
                    if (dest > 3) { dest = emptyDest; break; }
                    if (isPileEmpty(dest) && emptyDest < 0) emptyDest = dest;
                    if (!isPileEmpty(dest) && TriPeaksGameBase.sameSuit(cardAt(srcPile, srcIdx), cardAt(dest, 0))) break;
                    dest++;
                }
            } else {
                dest = emptyDest;
            }
            // After pileHasCount accepts the source, dest slides down over empty lower foundations
            // so foundations fill from 0: target 3 with piles 1 and 2 empty and pile 0 filled
            // becomes 1.
            if (!pileHasCount(srcPile, srcIdx)) return result;
            while (dest > 0 && isPileEmpty(dest - 1)) dest--;
            // Pile 0's bottom card gives the base rank every foundation starts from; onDealt turns
            // it face up and prepareBoard copies its symbol to labels 1 to 3.
            byte selRank = cardAt(0, 0).rank;
            boolean destValid;
            if (isPileEmpty(dest)) {
                destValid = cardAt(srcPile, srcIdx).rank == selRank;
                // Unless bit 0x4000 of ruleFlags is set, an empty foundation is refused while
                // any lower-numbered foundation is still empty.
                if ((ruleFlags & 0x4000) == 0) {
                    for (int k = 0; k < dest; k++) if (isPileEmpty(k)) destValid = false;
                }
            } else if (TriPeaksGameBase.sameSuit(cardAt(srcPile, srcIdx), cardAt(dest, 0))) {
                destValid = cardAt(srcPile, srcIdx).rank == topCard(dest).rank + 1;
                // Ranks wrap after the King: with base rank 5 a foundation runs 5, 6 and on to 13,
                // then 1 to 4.
                if (cardAt(srcPile, srcIdx).rank == 1 && topCard(dest).rank == 13) {
                    destValid = true;
                }
            } else {
                destValid = false;
            }
            if (destValid) {
                result = rateBuildMove(3, selRank, srcPile, srcIdx, dest) | 0x42;
                if (isWarmUp) animateMove(srcPile, dest, 1, 33); else { moveCards(srcPile, srcIdx, dest, 32); }
                // The waste's new top card is turned face up in case the played card came from
                // pile 5.
                if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                if (!isPileEmpty(srcPile) && srcPile == 7) animateMove(srcPile, srcPile, 1, 1);
                // A tableau pile 8 to 11 left empty is refilled with one card from pile 7; when
                // that drains pile 7 while stock pile 4 still has cards, counter 0 becomes 1, the
                // same rule dropCard applies.
                if (srcPile >= 8 && srcPile <= 11 && isPileEmpty(srcPile) && !isPileEmpty(7)) {
                    animateMove(7, srcPile, 1, 1);
                    if (!isPileEmpty(7)) animateMove(7, 7, 1, 1);
                    if (isPileEmpty(7) && !isPileEmpty(4)) setPileValue(0, 1);
                    return result;
                }
            }
            return result;
        }
        // Variant 7's version applies the same search, slide and rank rules without waste or pile
        // 7 upkeep, and a warm-up call returns right after the animation.
        default:
        {
            int dest;
            if (emptyDest < 0) {
                dest = 0;
                while (true) {
                    if (dest > 3) { dest = emptyDest; break; }
                    if (isPileEmpty(dest) && emptyDest < 0) emptyDest = dest;
                    if (!isPileEmpty(dest) && TriPeaksGameBase.sameSuit(cardAt(srcPile, srcIdx), cardAt(dest, 0))) break;
                    dest++;
                }
            } else {
                dest = emptyDest;
            }
            if (!pileHasCount(srcPile, srcIdx)) return result;
            while (dest > 0 && isPileEmpty(dest - 1)) dest--;
            byte selRank = cardAt(0, 0).rank;
            boolean destValid = false;
            if (isPileEmpty(dest)) {
                destValid = cardAt(srcPile, srcIdx).rank == selRank;
                if ((ruleFlags & 0x4000) == 0) {
                    for (int k = 0; k < dest; k++) if (isPileEmpty(k)) destValid = false;
                }
            } else if (TriPeaksGameBase.sameSuit(cardAt(srcPile, srcIdx), cardAt(dest, 0))) {
                if (cardAt(srcPile, srcIdx).rank == topCard(dest).rank + 1) {
                    destValid = true;
                }
                if (cardAt(srcPile, srcIdx).rank == 1 && topCard(dest).rank == 13) {
                    destValid = true;
                }
            }
            if (destValid) {
                result = rateBuildMove(3, selRank, srcPile, srcIdx, dest) | 0x42;
                if (isWarmUp) {
                    animateMove(srcPile, dest, 1, 33);
                    return result;
                }
                moveCards(srcPile, srcIdx, dest, 32);
            }
            return result;
        }
        }
    }

    /**
     * Tries to play the tapped card to a foundation and returns 66 on success; variant 2 also
     * returns 64 after putting a tableau card in a cell. Variants 0 and 7 return tryMoveCard's
     * result, variants 3 and 6 return 132 at once, and the others return 132 when no play is
     * found.
     */
    @Override
    public final int tapCard(int srcPile, int srcIdx) {
        switch (variant) {
        case 0:
            return srcPile > 4 && pileHasCount(srcPile, srcIdx) ? tryMoveCard(srcPile, srcIdx, -1, true) : 132;
        case 1:
            if (srcPile > 4 && pileHasCount(srcPile, srcIdx)) {
                // An Ace goes to the foundation that mapDirection gives for its type; any other
                // card goes to the first foundation whose top has the same suit and one rank
                // lower, e.g. a 5 onto a 4.
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    animateMove(srcPile, TriPeaksGameBase.mapDirection(cardAt(srcPile, srcIdx).type), 1, 33);
                    if (!isPileEmpty(srcPile)) animateMove(srcPile, srcPile, 1, 1);
                    return 66;
                }
                for (int i = 0; i <= 3; i++) {
                    if (!isPileEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        animateMove(srcPile, i, 1, 33);
                        if (!isPileEmpty(srcPile)) animateMove(srcPile, srcPile, 1, 1);
                        return 66;
                    }
                }
            }
            return 132;
        case 2:
            if (srcPile > 3 && pileHasCount(srcPile, srcIdx)) {
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    animateMove(srcPile, TriPeaksGameBase.mapDirection(cardAt(srcPile, srcIdx).type), 1, 33);
                    return 66;
                }
                for (int i = 0; i <= 3; i++) {
                    if (!isPileEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        animateMove(srcPile, i, 1, 33);
                        return 66;
                    }
                }
                // Only tableau cards, pile 8 and up, may go to a cell; a card already in cells 4
                // to 7 is offered foundations only.
                if (srcPile >= 8) {
                    for (int cell = 4; cell <= 7; cell++) {
                        if (isPileEmpty(cell)) {
                            animateMove(srcPile, cell, 1, 1);
                            return 64;
                        }
                    }
                }
            }
            return 132;
        case 3:
            return 132;
        case 4:
            if (srcPile > 8 && pileHasCount(srcPile, srcIdx)) {
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    // Each suit has two foundations: mapDirection's pile when it is empty,
                    // otherwise that pile plus four, e.g. pile 2 and then pile 6.
                    boolean firstFree = isPileEmpty(TriPeaksGameBase.mapDirection(cardAt(srcPile, srcIdx).type));
                    Card c = cardAt(srcPile, srcIdx);
                    int target = firstFree ? TriPeaksGameBase.mapDirection(c.type) : TriPeaksGameBase.mapDirection(c.type) + 4;
                    animateMove(srcPile, target, 1, 33);
                    if (!isPileEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                    if (!isPileEmpty(srcPile)) animateMove(srcPile, srcPile, 1, 1);
                    return 66;
                }
                for (int i = 0; i <= 7; i++) {
                    if (!isPileEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        animateMove(srcPile, i, 1, 33);
                        if (!isPileEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                        if (!isPileEmpty(srcPile)) animateMove(srcPile, srcPile, 1, 1);
                        return 66;
                    }
                }
            }
            return 132;
        case 5:
            if (srcPile > 4 && pileHasCount(srcPile, srcIdx)) {
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    animateMove(srcPile, TriPeaksGameBase.mapDirection(cardAt(srcPile, srcIdx).type), 1, 33);
                    if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                    if (!isPileEmpty(srcPile)) animateMove(srcPile, srcPile, 1, 1);
                    return 66;
                }
                for (int i = 0; i <= 3; i++) {
                    if (!isPileEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        animateMove(srcPile, i, 1, 33);
                        if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                        if (!isPileEmpty(srcPile)) animateMove(srcPile, srcPile, 1, 1);
                        return 66;
                    }
                }
            }
            return 132;
        case 6:
            return 132;
        default:
            return srcPile > 4 && pileHasCount(srcPile, srcIdx) ? tryMoveCard(srcPile, srcIdx, -1, true) : 132;
        }
    }

    /**
     * Handles a press on a pile or card: stock presses act at once and return 68, a card that may
     * be dragged returns 32, and 132 otherwise; variant 3 plays cards here directly and returns
     * 64, 66 or 128. Stock actions raise deckFlipCount unless simulating.
     */
    @Override
    public final int pickUpCard(int pile, int cardIdx) {
        switch (variant) {
        case 0:
            if (pile > 3) {
                if (pile == 4) {
                    if (isPileEmpty(4)) {
                        if (isPileEmpty(5)) return 128;
                        while (!isPileEmpty(5)) {
                            // Taking pile 5's top card each time reverses the waste: its last card
                            // goes in first and its first card ends on top of the stock, each one
                            // turned face down as it lands.
                            moveCards(5, pileSize(5) - 1, 4, 0);
                            TriPeaksGameBase.turnFaceDown(topCard(4));
                        }
                        if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    } else {
                        // At most three cards go from the stock to pile 6, fewer when it holds
                        // less: 5 cards give 3, 2 cards give 2.
                        int n = pileSize(4); if (n > 3) n = 3; if (n > pileSize(4)) n = pileSize(4);
                        for (int j = 0; j < n; j++) {
                            animateMove(4, 6, 1, 1);
                        }
                        if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    }
                    return 68;
                }
                // Other non-foundation piles return 32 when they have cards; piles 5 and 7 also
                // need pileHasCount for cardIdx.
                if (!isPileEmpty(pile) && (pile != 5 && pile != 7 || pileHasCount(pile, cardIdx))) {
                    return 32;
                }
            }
            return 132;
        case 1:
            if (pile > 3) {
                if (pile == 4) {
                    if (!isPileEmpty(4)) {
                        GameApplet applet = GS60_Android_Main.applet;
                        // The first stock press while boardLocked is clear sets it and flags
                        // dailyBonusReady if at least three of tableau piles 5 to 11 are empty;
                        // later presses skip this block.
                        if (!applet.boardLocked) {
                            applet.boardLocked = true;
                            int occ = 0;
                            for (int i = 5; i <= 11; i++) { if (isPileEmpty(i)) occ++; }
                            if (occ >= 3) {
                                GS60_Android_Main.applet.dailyBonusReady = true;
                            }
                        }
                        // Each round moves a card 4 to 4 and then 4 to pile j + 5, so one press
                        // deals one card to each of piles 5, 6 and 7.
                        for (int j = 0; j < 3; j++) {
                            animateMove(4, 4, 1, 1);
                            animateMove(4, j + 5, 1, 1);
                        }
                        // Counter 0 grows by the number of empty tableau piles after the deal,
                        // e.g. 2 with two empty piles becomes 4.
                        int total = pileValue(0);
                        for (int i = 5; i <= 11; i++) { if (isPileEmpty(i)) total++; }
                        setPileValue(0, total);
                        if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                        return 68;
                    }
                } else if (!isPileEmpty(pile)) {
                    return 32;
                }
            }
            return 132;
        case 2:
            return pile <= 3 || isPileEmpty(pile) ? 132 : 32;
        case 3:
            // A negative cardIdx does nothing. A press on stock 7 turns one card onto waste 8 and
            // returns 64; any other pile uses evaluateState's rank test, and a match moves the
            // card to the waste for 66.
            if (cardIdx >= 0) {
                if (pile == 7) {
                    animateMove(7, 8, 1, 1);
                    if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    return 64;
                }
                if (pileHasCount(pile, cardIdx) && pile != 8) {
                    byte wasteRank = topCard(8).rank;
                    byte shownRank = cardAt(pile, cardIdx).rank;
                    boolean match = (wasteRank == 13)
                            ? ((options[0] == 0) && (shownRank == 1 || shownRank == 12))
                            : (wasteRank == 1)
                                ? ((options[0] == 0) && shownRank == 13 || shownRank == 2)
                                : (shownRank == wasteRank + 1 || shownRank == wasteRank - 1);
                    if (match) {
                        animateMove(pile, 8, 1, 33);
                        return 66;
                    }
                    return 128;
                }
            }
            return 132;
        case 4:
            if (pile > 7) {
                if (pile == 8) {
                    // An empty stock is refilled from waste 9 only while canStockpile holds, that
                    // is while the waste has more than one card; otherwise the press returns 132.
                    if (isPileEmpty(8)) {
                        if (!canStockpile()) return 132;
                        advanceStockpile();
                        if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    } else {
                        animateMove(8, 9, 1, 1);
                        if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    }
                    return 68;
                }
                if (!isPileEmpty(pile) && (pile != 9 || pileHasCount(9, cardIdx))) {
                    return 32;
                }
            }
            return 132;
        case 5:
            if (pile == 4) {
                if (isPileEmpty(4)) {
                    if (!canStockpile()) return 132;
                    // The redeal tally used by extraScore stops at 12.
                    int rr = pileValue(2); if (rr < 12) setPileValue(2, rr + 1);
                    advanceStockpile();
                    if (!simulating) {
                        // A redeal on a live board adds 2 to sessionCounter, unlike the single
                        // increments in onCardMoved.
                        sessionCounter += 1 + 1;
                        GameApplet applet = GS60_Android_Main.applet;
                        if (!applet.adFree && applet.slotValue(7) != 1) {
                            GS60_Android_Main.applet.adManager.showInterstitial("klon_stockpile", new BooleanResultConsumer(this));
                        }
                        else { nextRound(); }
                        GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    }
                } else {
                    // Modes 0 and 1 turn up to three cards onto pile 6, other modes one, and never
                    // more than the stock holds.
                    int n;
                    if (options[0] == 0 || options[0] == 1) {
                        n = pileSize(4); if (n > 3) n = 3;
                    } else {
                        n = 1;
                    }
                    if (n > pileSize(4)) n = pileSize(4);
                    for (int j = 0; j < n; j++) {
                        animateMove(4, 6, 1, 1);
                    }
                    if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                }
                return 68;
            }
            if (!isPileEmpty(pile) && (pile != 5 || pileHasCount(5, cardIdx))) {
                return 32;
            }
            return 132;
        case 6:
            // Stock pile 0 deals one card to each of piles 1, 2 and 3 per press. The boardLocked,
            // dailyBonusReady and counter 0 updates follow variant 1, counted over piles 1 to 7.
            if (pile == 0) {
                if (!isPileEmpty(0)) {
                    GameApplet applet = GS60_Android_Main.applet;
                    if (!applet.boardLocked) {
                        applet.boardLocked = true;
                        int occ = 0;
                        for (int i = 1; i <= 7; i++) { if (isPileEmpty(i)) occ++; }
                        if (occ >= 3) {
                            GS60_Android_Main.applet.dailyBonusReady = true;
                        }
                    }
                    for (int j = 1; j <= 3; j++) {
                        animateMove(0, j, 1, 1);
                    }
                    int total = pileValue(0);
                    for (int i = 1; i <= 7; i++) { if (isPileEmpty(i)) total++; }
                    setPileValue(0, total);
                    if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    return 68;
                }
            } else if (!isPileEmpty(pile)) {
                return 32;
            }
            return 132;
        default:
            if (pile > 3) {
                // Variant 7's stock turns one card onto pile 5; an empty stock only raises
                // deckFlipCount, with no redeal.
                if (pile == 4) {
                    if (isPileEmpty(4)) {
                        if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    } else {
                        animateMove(4, 5, 1, 1);
                        if (!simulating) GS60_Android_Main.applet.currentGame.deckFlipCount++;
                    }
                    return 68;
                }
                // Piles other than the stock need pileHasCount as well as a card to return 32.
                if (!isPileEmpty(pile) && pileHasCount(pile, cardIdx)) {
                    return 32;
                }
            }
            return 132;
        }
    }

    /**
     * Variants 0 and 7 shuffle stockPile and turn up pile 0's base card, variant 2 reverses stock
     * pile 16, and the rest do nothing.
     */
    @Override
    public final void onDealt() {
        switch (variant) {
        case 0:
            shufflePile(stockPile, 0);
            TriPeaksGameBase.turnFaceUp(topCard(0));
            return;
        case 2:
        {
            int fcSize = pileSize(stockPile);
            CardPile removed = new CardPile();
            // This empties pile stockPile into a temporary pile, then adds the cards back
            // from the last index down to 0.
            for (int rc = 0; rc < fcSize; rc++) board.piles[stockPile].moveCardsTo(0, removed);
            for (int rc = fcSize - 1; rc >= 0; rc--) board.addCard(stockPile, 1, removed.cardAt(rc));
            return;
        }
        case 7:
            shufflePile(stockPile, 0);
            TriPeaksGameBase.turnFaceUp(topCard(0));
            return;
        default:
            return;
        }
    }

    /** Whether the card or pile may be picked up or tapped in the current variant. */
    @Override
    public final boolean canSelect(int pile, int cardIdx, boolean straightReveal) {
        // A negative cardIdx is tested as a pile-level request and a non-negative one as a
        // card-level request. Under straightReveal, variants 0, 1, 2, 4 and 7 also exclude
        // foundations from pile-level requests by requiring pile below 0 or above the last
        // foundation.
        switch (variant)
        {
            case 0:
                return pile != 6 && (cardIdx < 0
                        ? !straightReveal || (pile == 4 || !isPileEmpty(pile)) && (pile < 0 || pile > 3)
                        : pile != 4 && (pile != 7 || cardIdx == 7) && (pile != 5 || cardIdx == 5));
            case 1:
                return cardIdx < 0 ? !straightReveal || !isPileEmpty(pile) && (pile < 0 || pile > 3) : pile != 4;
            case 2:
                return pile != 16 && (cardIdx >= 0 || !straightReveal || !isPileEmpty(pile) && (pile < 0 || pile > 3));
            case 3:
                // Variant 3 allows any non-empty pile except waste 8, whatever cardIdx is.
                return pile != 8 && !isPileEmpty(pile);
            case 4:
                // Variants 4 and 5 keep an empty stock selectable while canStockpile allows a
                // redeal.
                return cardIdx < 0
                        ? !straightReveal || (pile == 8 && canStockpile() || !isPileEmpty(pile)) && (pile < 0 || pile > 7)
                        : pile != 8 && (pile != 9 || cardIdx == 9);
            case 5:
                return pile != 6 && (cardIdx < 0
                        ? !straightReveal || pile == 4 && canStockpile() || !isPileEmpty(pile)
                        : pile != 4 && (pile != 5 || cardIdx == 5));
            case 6:
                // Variant 6 refuses card-level picks from stock pile 0 and, under straightReveal,
                // pile-level requests on empty piles.
                return cardIdx < 0 ? !straightReveal || !isPileEmpty(pile) : pile != 0;
            default:
                return cardIdx < 0
                        ? (straightReveal ? !isPileEmpty(pile) && (pile < 0 || pile > 3) : pile != 4 || !isPileEmpty(4))
                        : pile != 4 && (pile != 5 || cardIdx == 5);
        }
    }

    /**
     * Places a dragged card from cardPile at index cardIdx onto tgtPile. It returns 64 for a
     * tableau placement, rateBuildMove's value ORed with 0x42 for a foundation build, and
     * otherwise 128 or 132 depending on which check fails; variant 2 returns distinct codes for
     * cells, and variants 0 and 7 send foundation targets through tryMoveCard.
     */
    @Override
    public final int dropCard(int cardPile, int cardIdx, int tgtPile) {
        switch (variant) {
        case 0:
            if (cardPile > 4 && tgtPile != 6 && cardAt(cardPile, cardIdx).faceUp) {
                if (tgtPile != 4 && tgtPile != 5 && tgtPile != 7) {
                    if (cardPile != 5 && cardPile != 7 || pileHasCount(cardPile, cardIdx)) {
                        // A foundation target is passed to tryMoveCard as its chosen pile, which
                        // still slides it down over empty lower foundations.
                        if (tgtPile <= 3) return tryMoveCard(cardPile, cardIdx, tgtPile, false);
                        // An empty tableau pile accepts any face-up card that passes pileHasCount.
                        if (isPileEmpty(tgtPile)) {
                            if (!pileHasCount(cardPile, cardIdx)) return 132;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            if (cardPile == 7 && !isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                            if (isPileEmpty(7) && !isPileEmpty(4)) setPileValue(0, 1);
                        } else {
                            // Refused when the drag starts at the wrong index, the colors match,
                            // or the rank does not step down by one, with a King allowed on an
                            // Ace: a 6 may go on a 7 of the other color. From tableau 8 to 11 only
                            // drags from index 0 pass.
                            if ((cardPile >= 8 && cardPile <= 11 ? cardIdx != 0 : !pileHasCount(cardPile, cardIdx))
                                    || TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                                    || cardAt(cardPile, cardIdx).rank + 1 != topCard(tgtPile).rank
                                        && (cardAt(cardPile, cardIdx).rank != 13 || topCard(tgtPile).rank != 1)) {
                                return 128;
                            }
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            // A tableau pile 8 to 11 left empty refills from pile 7, as in
                            // tryMoveCard.
                            if (cardPile >= 8 && cardPile <= 11) {
                                if (isPileEmpty(cardPile) && !isPileEmpty(7)) {
                                    animateMove(7, cardPile, 1, 1);
                                    if (!isPileEmpty(7)) animateMove(7, 7, 1, 1);
                                }
                            } else if (cardPile == 7 && !isPileEmpty(7)) {
                                animateMove(7, 7, 1, 1);
                            }
                            if (isPileEmpty(7) && !isPileEmpty(4)) setPileValue(0, 1);
                        }
                        return 64;
                    }
                    return 132;
                }
                return 128;
            }
            return 132;
        case 1:
        {
            if (cardPile <= 4 || !cardAt(cardPile, cardIdx).faceUp) return 132;
            if (tgtPile != 4) {
                if (tgtPile > 3) {
                    // Only a King may go to an empty tableau pile; any other card needs a
                    // non-empty target of the other color one rank higher.
                    if (cardAt(cardPile, cardIdx).rank == 13) {
                        if (isPileEmpty(tgtPile)) {
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                            return 64;
                        }
                    } else if (!isPileEmpty(tgtPile) && !TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                            && cardAt(cardPile, cardIdx).rank + 1 == topCard(tgtPile).rank) {
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                        if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        return 64;
                    }
                } else if (pileHasCount(cardPile, cardIdx) && (isPileEmpty(tgtPile)
                        ? cardAt(cardPile, cardIdx).rank == 1 && TriPeaksGameBase.mapDirection(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                        : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                    int info = rateBuildMove(3, 1, cardPile, cardIdx, tgtPile) | 0x42;
                    moveCards(cardPile, cardIdx, tgtPile, 8);
                    if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                    return info;
                }
            }
            return 128;
        }
        case 2:
            // Pile 16 is refused as a target and foundations 0 to 3 as a source.
            if (tgtPile != 16 && cardPile > 3) {
                if (tgtPile <= 3) {
                    if (pileHasCount(cardPile, cardIdx) && (isPileEmpty(tgtPile)
                            ? cardAt(cardPile, cardIdx).rank == 1 && TriPeaksGameBase.mapDirection(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                            : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                        int info = rateBuildMove(3, 1, cardPile, cardIdx, tgtPile) | 0x42;
                        moveCards(cardPile, cardIdx, tgtPile, 8);
                        return info;
                    }
                } else {
                    boolean cellGapBefore;
                    boolean toFreeCell;
                    if (tgtPile >= 4 && tgtPile <= 7) {
                        if (!isPileEmpty(tgtPile)) return 128;
                        if (!pileHasCount(cardPile, cardIdx) || cardPile >= 4 && cardPile <= 7) return 132;
                        // Unless bit 0x4000 of ruleFlags is set, cellGapBefore records
                        // whether a lower-numbered cell is still empty. This selects between the
                        // two free-cell result codes on the return.
                        if ((ruleFlags & 0x4000) == 0) {
                            cellGapBefore = false;
                            for (int i = 4; i < tgtPile; i++) {
                                if (isPileEmpty(i)) cellGapBefore = true;
                            }
                            toFreeCell = true;
                        } else {
                            toFreeCell = true;
                            cellGapBefore = false;
                        }
                    } else {
                        toFreeCell = false;
                        cellGapBefore = false;
                    }
                    if (isPileEmpty(tgtPile) || !TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                            && cardAt(cardPile, cardIdx).rank + 1 == topCard(tgtPile).rank) {
                        // The dragged run must itself alternate colors and descend by one, e.g. 9,
                        // 8, 7; the first broken pair refuses the move with 128.
                        for (int i = cardIdx + 1; i < pileSize(cardPile); i++) {
                            int above = i - 1;
                            if (TriPeaksGameBase.sameColor(cardAt(cardPile, above), cardAt(cardPile, i))
                                    || cardAt(cardPile, above).rank != cardAt(cardPile, i).rank + 1) {
                                return 128;
                            }
                        }
                        // occupiedFree counts empty cells 4 to 7 and occupiedTop counts empty
                        // tableau piles other than the target; their sum is the space available
                        // for moving the run, whose length is need.
                        int occupiedFree = 0;
                        for (int i = 4; i <= 7; i++) { if (isPileEmpty(i)) occupiedFree++; }
                        // Counter 0 becomes 1 when all four cells hold cards.
                        if (occupiedFree == 0) setPileValue(0, 1);
                        int occupiedTop = 0;
                        for (int i = 8; i <= 15; i++) { if (isPileEmpty(i) && i != tgtPile) occupiedTop++; }
                        int freeCells = occupiedFree + occupiedTop;
                        int need = board.piles[cardPile].cardCount() - cardIdx;
                        int row = pileSize(cardPile) - 1;
                        int emptyTableau = 0;
                        // Each pass lowers need by one and checks the card at row, starting from
                        // the run's top card, against every tableau top; a card that could go on
                        // one resets emptyTableau, otherwise emptyTableau grows, and once it
                        // exceeds freeCells one empty tableau pile is spent or the move is
                        // refused. A 3-card run with 2 spaces never enters the loop, because 2 < 2
                        // is false.
                        while (freeCells - emptyTableau < --need) {
                            boolean ok = false;
                            for (int i = 8; i <= 15; i++) {
                                if (!isPileEmpty(i) && !TriPeaksGameBase.sameColor(topCard(i), cardAt(cardPile, row))
                                        && topCard(i).rank == cardAt(cardPile, row).rank + 1) {
                                    ok = true;
                                }
                            }
                            if (ok) {
                                emptyTableau = 0;
                            } else if (++emptyTableau > freeCells) {
                                if (occupiedTop != 0) { freeCells--; occupiedTop--; emptyTableau = 1; }
                                if (emptyTableau > freeCells) return 128;
                            }
                            row--;
                        }
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                        // A cell target returns 65536 | 0x40 when a lower cell was still empty and
                        // 131072 | 0x40 otherwise; a tableau target returns 64.
                        return toFreeCell ? (cellGapBefore ? 65536 : 131072) | 0x40 : 64;
                    }
                }
                return 128;
            }
            return 132;
        case 3:
            return 132;
        case 4:
            if (cardPile > 8 && cardAt(cardPile, cardIdx).faceUp) {
                if (tgtPile != 8 && tgtPile != 9) {
                    // From waste 9 only a card that passes pileHasCount may move.
                    if (cardPile == 9 && !pileHasCount(cardPile, cardIdx)) return 132;
                    if (tgtPile > 7) {
                        if (cardAt(cardPile, cardIdx).rank == 13) {
                            if (!isPileEmpty(tgtPile)) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isPileEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                            if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        } else {
                            if (isPileEmpty(tgtPile) || TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                                    || cardAt(cardPile, cardIdx).rank + 1 != topCard(tgtPile).rank) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isPileEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                            if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        }
                        return 64;
                    }
                    // Empty foundation t takes an Ace whose mapDirection is t or t − 4, so a
                    // suit's Ace fits either of its two piles, e.g. pile 5 takes the Ace with
                    // mapDirection 1.
                    if (pileHasCount(cardPile, cardIdx) && (isPileEmpty(tgtPile)
                            ? cardAt(cardPile, cardIdx).rank == 1
                                && (TriPeaksGameBase.mapDirection(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                                    || TriPeaksGameBase.mapDirection(cardAt(cardPile, cardIdx).type) == tgtPile - 4)
                            : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                        int info = rateBuildMove(7, 1, cardPile, cardIdx, tgtPile) | 0x42;
                        moveCards(cardPile, cardIdx, tgtPile, 32);
                        if (!isPileEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                        if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        return info;
                    }
                }
                return 128;
            }
            return 132;
        case 5:
            // Variant 5 does not bound cardPile, so a foundation card may be dragged back to the
            // tableau; its score slot is then cleared below.
            if (tgtPile != 6 && cardAt(cardPile, cardIdx).faceUp) {
                if (tgtPile != 4 && tgtPile != 5) {
                    if (cardPile == 5 && !pileHasCount(cardPile, cardIdx)) return 132;
                    if (tgtPile > 3) {
                        if (cardAt(cardPile, cardIdx).rank == 13) {
                            if (!isPileEmpty(tgtPile)) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            // Clearing the foundation's slot lets extraScore stamp it again if the
                            // card returns: foundation 2, index 4 maps to counter 2 × 13 + 14 + 4
                            // = 44, the same index extraScore computes.
                            if (cardPile <= 3) setPileValue(cardPile * 13 + 14 + cardIdx, 0);
                            if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        } else {
                            if (isPileEmpty(tgtPile) || TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                                    || cardAt(cardPile, cardIdx).rank + 1 != topCard(tgtPile).rank) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (cardPile <= 3) setPileValue(cardPile * 13 + 14 + cardIdx, 0);
                            if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        }
                        return 64;
                    }
                    if (pileHasCount(cardPile, cardIdx) && (isPileEmpty(tgtPile)
                            ? cardAt(cardPile, cardIdx).rank == 1 && TriPeaksGameBase.mapDirection(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                            : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                        int info = rateBuildMove(3, 1, cardPile, cardIdx, tgtPile) | 0x42;
                        moveCards(cardPile, cardIdx, tgtPile, 32);
                        if (!isPileEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                        if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        return info;
                    }
                }
                return 128;
            }
            return 132;
        case 6:
        {
            // Variant 6 builds down in one suit: a 6 goes on a 7 of its own suit, and only a King
            // goes to an empty pile. Stock pile 0 is refused both as source and target.
            if (cardPile <= 0 || !cardAt(cardPile, cardIdx).faceUp) return 132;
            if (tgtPile != 0) {
                if (cardAt(cardPile, cardIdx).rank == 13) {
                    if (isPileEmpty(tgtPile)) {
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                        if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                        return 64;
                    }
                } else if (!isPileEmpty(tgtPile) && TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), topCard(tgtPile))
                        && cardAt(cardPile, cardIdx).rank + 1 == topCard(tgtPile).rank) {
                    moveCards(cardPile, cardIdx, tgtPile, 0);
                    if (!isPileEmpty(cardPile)) animateMove(cardPile, cardPile, 1, 1);
                    return 64;
                }
            }
            return 128;
        }
        default:
            // Variant 7: an empty tableau target takes any card, a non-empty one takes a card one
            // rank lower whatever its color, with a King on an Ace, and foundation targets go
            // through tryMoveCard.
            if (cardPile > 4) {
                if (tgtPile != 4 && tgtPile != 5) {
                    if (!pileHasCount(cardPile, cardIdx)) return 132;
                    if (tgtPile <= 3) return tryMoveCard(cardPile, cardIdx, tgtPile, false);
                    if (isPileEmpty(tgtPile)) {
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                    } else {
                        if (cardAt(cardPile, cardIdx).rank + 1 != topCard(tgtPile).rank
                                && (cardAt(cardPile, cardIdx).rank != 13 || topCard(tgtPile).rank != 1)) {
                            return 128;
                        }
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                    }
                    return 64;
                }
                return 128;
            }
            return 132;
        }
    }

    /**
     * Variants 0 to 6 hand off to focusDistance with up to two variant piles as its first
     * arguments. The code after the switch serves variant 7 and returns order, computed from the
     * positions of the cards on fromPile and toPile and the direction given.
     */
    @Override
    public final int pileDistance(int fromPile, int toPile, int horizontalDir, int verticalDir) {
        switch (variant) {
            case 0: return focusDistance(5, 7, fromPile, toPile, horizontalDir, verticalDir);
            case 1: return focusDistance(-1, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 2: return focusDistance(-1, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 3: return focusDistance(7, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 4: return focusDistance(9, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 5: return focusDistance(5, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 6: return focusDistance(-1, -1, fromPile, toPile, horizontalDir, verticalDir);
        }
        int yDelta = 0;
        int order = 1;
        // Measures from the stock's top card, at index size − 1, and from index 0 on every other
        // pile.
        int toDepth = (toPile == 4) ? pileSize(toPile) - 1 : 0;
        int fromDepth = (fromPile == 4) ? pileSize(fromPile) - 1 : 0;
        int xGain = cardX(toPile, toDepth) - cardX(fromPile, fromDepth);
        int yGain = cardY(toPile, toDepth) - cardY(fromPile, fromDepth);
        if (horizontalDir != 0) {
            // A sideways move into the stock ignores the vertical gap unless the source is on pile
            // 3's row and pile 5 has cards.
            if (toPile == 4 && (cardY(fromPile, 0) != cardY(3, 0) || isPileEmpty(5)))
                yGain = 0;
            if (toPile != 5 || !isPileEmpty(4))
                yDelta = yGain;
            if (horizontalDir < 0)
                xGain = -xGain;
            // Targets at or behind the direction of travel get 10000 added, e.g. xGain −1200
            // becomes 8800; a negative yDelta also gets 10000 added unless the move starts at the
            // stock, where its sign is flipped.
            if (xGain <= 0) xGain += 10000;
            if (yDelta < 0) {
                if (fromPile == 4) yDelta = -yDelta;
                else yDelta += 10000;
            }
            order = androidx.compose.foundation.gestures.a_2.D(yDelta, 10000, xGain, 1);
        } else {
            if (verticalDir < 0)
                yGain = -yGain;
            if (xGain < 0) xGain = -xGain;
            if (yGain <= 0) yGain += 10000;
            // Vertical moves into piles 4 or 5 from another pile get yGain plus a fixed large
            // constant; moves between piles 4 and 5 keep order 1.
            if (toPile != 4 && toPile != 5) {
                order = androidx.compose.foundation.gestures.a_2.D(yGain, 10000, xGain, 1);
            } else if (fromPile != 4 && fromPile != 5) {
                order = yGain + 2130706432;
            }
        }
        return order;
    }

    /** Shows the remaining redeal count on label 4, or '~' when unlimited. */
    @Override
    public final void onCardFlippedDown() {
        switch (variant) {
            case 5:
            {
                int count = pileValue(0);
                // Adding 48 turns the count into its ASCII digit, so 2 becomes '2'. This is only a
                // single digit for 0–9. Apart from 99, prepareBoard only sets 0 or 2.
                if (count != 99) {
                    count += 48;
                    setPileLabel((char) count, 4);
                } else {
                    setPileLabel('~', 4);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * For variant 5 returns the tableau pile that the referenced card could go to, or -1; the
     * other variants return -1. A foundation with highlightIndex at 0 or above ends the search at
     * once.
     */
    @Override
    public final int findBestTarget(CardPosition ref) {
        switch (variant) {
            case 5:
            {
                for (int i = 0; i <= 3; i++) {
                    if (board.piles[i].highlightIndex >= 0) return -1;
                }
                int pile = ref.pile;
                // A King from a tableau pile or from waste pile 5 goes to the first empty tableau
                // pile among 7 to 13.
                if ((pile >= 7 && pile <= 13 || pile == 5) && cardAt(pile, ref.index).rank == 13) {
                    for (int i = 7; i <= 13; i++) {
                        if (isPileEmpty(i)) return i;
                    }
                }
                if (pile >= 7 && pile <= 13 || pile == 5) {
                    int wantedRank = cardAt(pile, ref.index).rank + 1;
                    byte suit = cardAt(ref.pile, ref.index).type;
                    // The target's top must be one rank higher, and its isFlagged() must equal
                    // whether the card's type is 1 or 4.
                    boolean colored = suit == 1 || suit == 4;
                    for (int i = 7; i <= 13; i++) {
                        if (!isPileEmpty(i) && wantedRank == topCard(i).rank && colored == topCard(i).isFlagged()) {
                            return i;
                        }
                    }
                }
                return -1;
            }
            default:
                return -1;
        }
    }

    @Override
    public final int extraScore() {
        switch (variant) {
            case 5:
            {
                // Counter 2 counts stock redeals and is capped at 12. The first two redeals cost
                // nothing, and each one after that takes 5 off the per-card score in modes 0–3.
                // For example, counter 2 = 5 gives 3 steps and a penalty of 15, so the local cardScore =
                // this.cardScore - 15. The cap limits the penalty to 10 steps, or 50.
                int redeals = pileValue(2) - 2;
                int penaltySteps = redeals < 0 ? 0 : redeals;
                byte mode = options[0];
                // Modes outside 0 to 3 take no penalty.
                int penaltyPerStep = mode != 0 && mode != 1 && mode != 2 && mode != 3 ? 0 : 5;
                int cardScore = this.cardScore - penaltySteps * penaltyPerStep;
                int total = 0;
                for (int foundation = 0; foundation <= 3; foundation++) {
                    int size = pileSize(foundation);
                    for (int slot = 0; slot < 13; slot++) {
                        int counterIdx = foundation * 13 + slot;
                        if (slot < size) {
                            counterIdx += 14;
                            // A slot is stamped only while its counter is still 0. A card
                            // therefore keeps the score it had when first counted, and later
                            // redeals do not lower it. The total adds each stamped value minus
                            // this.cardScore.
                            if (pileValue(counterIdx) == 0) {
                                setPileValue(counterIdx, cardScore);
                            }
                            // A card stamped when the local cardScore was 85 adds 85 − 100 = −15
                            // on each call while this.cardScore is 100.
                            total = pileValue(counterIdx) - this.cardScore + total;
                        }
                    }
                }
                return total;
            }
            default:
                return 0;
        }
    }

    /**
     * Returns how many cards count toward completion: countCardsUpTo with the last foundation
     * index for most variants, the cards cleared from the tableau for variant 3, and the cards in
     * complete runs on tableau piles for variant 6.
     */
    @Override
    public final int foundationCount() {
        switch (variant) {
            case 0:
                // One less than countCardsUpTo(3); buildVariantDeck puts one card on pile 0 before
                // any play in variant 0, and likewise in variant 7 at the default.
                return countCardsUpTo(3) - 1;
            case 1:
                return countCardsUpTo(3);
            case 2:
                return countCardsUpTo(3);
            case 3:
                // 35 is the seven piles of five cards that buildVariantDeck deals to piles 0 to 6,
                // so with 20 cards still there the count is 15.
                return 35 - countCardsUpTo(6);
            case 4:
                return countCardsUpTo(7);
            case 5:
                return countCardsUpTo(3);
            case 6:
            {
                int total = 0;
                for (int pile = 1; pile <= 7; pile++) {
                    if (pileSize(pile) == 13) {
                        int rank = cardAt(pile, 0).rank;
                        if (rank == 13 && cardAt(pile, 0).faceUp) {
                            byte suit = cardAt(pile, 0).type;
                            int idx;
                            // Count a full King-to-Ace run of one suit.
                            for (idx = 1; idx < 13 && cardAt(pile, idx).type == suit && cardAt(pile, idx).rank == --rank; idx++) {}
                            if (idx == 13) {
                                total += 13;
                            }
                        }
                    }
                }
                return total;
            }
            default:
                return countCardsUpTo(3) - 1;
        }
    }

    /**
     * Describes each variant's starting deal as counts added to a new Board with two template
     * cards, one face down and one face up, through addCard(pile, count, template). The Board's
     * pile count matches the constructor's sprite count, and every deal totals 52 cards except
     * variant 4's 104.
     */
    public final Board buildVariantDeck() {
        switch (variant) {
            case 0:
            {
                Board setup = new Board(12, 1, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Pile 7 gets twelve face-down cards under one face-up card, pile 0 the base card,
                // stock 4 gets 34 and tableau 8 to 11 one each: 13 + 1 + 34 + 4 = 52.
                setup.addCard(7, 12, faceDown);
                setup.addCard(7, 1, faceUp);
                setup.addCard(0, 1, faceUp);
                setup.addCard(4, 34, faceDown);
                for (int i = 0; i < 4; i++) {
                    setup.addCard(i + 8, 1, faceUp);
                }
                return setup;
            }
            case 1:
            {
                Board setup = new Board(12, 1, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                setup.addCard(4, 3, faceDown);
                // Piles 5 to 7 get seven face-up cards; pile i + 5 for i from 3 gets i face-down
                // under 7 − i face-up, e.g. pile 9 gets 4 down and 3 up, so all seven hold 7 and
                // with the stock's 3 the deal totals 52.
                for (int i = 0; i < 7; i++) {
                    if (i <= 2) {
                        setup.addCard(i + 5, 7, faceUp);
                    } else {
                        int pile = i + 5;
                        setup.addCard(pile, i, faceDown);
                        setup.addCard(pile, 7 - i, faceUp);
                    }
                }
                return setup;
            }
            case 2:
            {
                Board setup = new Board(17, 1, 1);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Eight tableau piles, four of seven and four of six, hold all 52 cards; cells,
                // foundations and pile 16 start empty.
                setup.addCard(8, 7, faceUp);
                setup.addCard(9, 7, faceUp);
                setup.addCard(10, 7, faceUp);
                setup.addCard(11, 7, faceUp);
                setup.addCard(12, 6, faceUp);
                setup.addCard(13, 6, faceUp);
                setup.addCard(14, 6, faceUp);
                setup.addCard(15, 6, faceUp);
                return setup;
            }
            case 3:
            {
                Board setup = new Board(9, 0, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // 16 in stock 7, 1 on waste 8 and 7 × 5 on the tableau make 52.
                setup.addCard(7, 16, faceDown);
                setup.addCard(8, 1, faceUp);
                for (int i = 0; i <= 6; i++) {
                    setup.addCard(i, 5, faceUp);
                }
                return setup;
            }
            case 4:
            {
                Board setup = new Board(19, 0, 2);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // 59 in the stock plus 1 + 2 + … + 9 = 45 on piles 10 to 18, each pile with i
                // face-down cards under one face-up card, gives 104.
                setup.addCard(8, 59, faceDown);
                for (int i = 0; i <= 8; i++) {
                    int pile = i + 10;
                    setup.addCard(pile, i, faceDown);
                    setup.addCard(pile, 1, faceUp);
                }
                return setup;
            }
            case 5:
            {
                Board setup = new Board(14, 66, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // 24 in the stock plus piles 7 to 13 holding 1 to 7 cards, only the last face up,
                // gives 52.
                setup.addCard(4, 24, faceDown);
                for (int i = 0; i < 7; i++) {
                    int pile = i + 7;
                    setup.addCard(pile, i, faceDown);
                    setup.addCard(pile, 1, faceUp);
                }
                return setup;
            }
            case 6:
            {
                Board setup = new Board(8, 1, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // 3 in the stock, piles 1 to 4 with 3 down and 4 up, piles 5 to 7 with seven up: 3
                // + 28 + 21 = 52.
                setup.addCard(0, 3, faceDown);
                for (int i = 1; i <= 7; i++) {
                    if (i <= 4) {
                        setup.addCard(i, 3, faceDown);
                        setup.addCard(i, 4, faceUp);
                    } else {
                        setup.addCard(i, 7, faceUp);
                    }
                }
                return setup;
            }
            default:
            {
                Board setup = new Board(11, 0, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 7 gets the base card on pile 0, 45 cards in the stock and one face-up
                // card on pile 5 and on each of 6 to 10, for 52.
                setup.addCard(0, 1, faceUp);
                setup.addCard(4, 45, faceDown);
                setup.addCard(5, 1, faceUp);
                for (int i = 6; i <= 10; i++) {
                    setup.addCard(i, 1, faceUp);
                }
                return setup;
            }
        }
    }

    /**
     * Variant 4 allows a redeal while waste pile 9 holds more than one card. Otherwise, as used by
     * variant 5, modes 0 and 3 need a non-empty waste pile 5 and other modes need redeals left in
     * counter 0.
     */
    public final boolean canStockpile() {
        switch (variant) {
            case 4:
                return pileSize(9) > 1;
            default:
            {
                boolean allowed = false;
                byte mode = options[0];
                if (mode != 0 && mode != 3) {
                    if (pileValue(0) != 0) {
                        allowed = true;
                    }
                } else {
                    allowed = !isPileEmpty(5);
                }
                return allowed;
            }
        }
    }

    /**
     * Turns the waste back into the stock. Variant 4 moves pile 9 onto pile 8 top card first,
     * turning each face down, which reverses the waste's order.
     */
    public final void advanceStockpile() {
        switch (variant) {
            case 4:
                while (!isPileEmpty(9)) {
                    moveCards(9, pileSize(9) - 1, 8, 0);
                    TriPeaksGameBase.turnFaceDown(topCard(8));
                }
                return;
            default:
            {
                byte mode = options[0];
                // Modes 1 and 2 spend one redeal and relabel pile 4 with the remaining count as a
                // digit, e.g. 2 left becomes 1 and shows '1'.
                if (mode != 0 && mode != 3) {
                    int left = pileValue(0) - 1;
                    setPileValue(0, left);
                    setPileLabel((char) (left + 48), 4);
                }
                GS60_Android_Main.applet.redealCount++;
                setPileValue(1, pileValue(1) + 1);
                TriPeaksGameBase activeSlot = GS60_Android_Main.applet.currentGame;
                if (activeSlot != null && !activeSlot.simulating) {
                    int wasteSize = pileSize(5);
                    // The animation length grows with the waste: 11 cards give (11 + 4) / 3 = 5
                    // steps. It is skipped when there is no current game or that game is
                    // simulating.
                    activeSlot.animSteps = (wasteSize + 4) / 3;
                    activeSlot.animOffset = GS60_Android_Main.applet.animBase - 20;
                }
                // Cards go back top first and are each turned face down, so the waste's first card
                // ends on top of the stock again.
                while (!isPileEmpty(5)) {
                    moveCards(5, pileSize(5) - 1, 4, 0);
                    TriPeaksGameBase.turnFaceDown(topCard(4));
                }
                return;
            }
        }
    }
}
