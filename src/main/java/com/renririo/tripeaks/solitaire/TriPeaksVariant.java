package com.renririo.tripeaks.solitaire;


/** Rules and table layout of the solitaire variants, chosen by {@link #variant}. */
public final class TriPeaksVariant extends TriPeaksGameBase {

    /**
     * Any value outside 1–7 builds the constructor's default table, which matches variant 0.
     * Several other methods treat unlisted values like variant 7 instead.
     */
    public final int variant;

    public TriPeaksVariant(int variant) {
        this.variant = variant;
        switch (variant) {
            case 1:
            {
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(12);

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

                initLayout(initCards, buildVariantDeck(), 1,
                        7000, 3700, 6, 0, 32786,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 5, 90);

                // The sprites above already sit where the layout without introSeen puts them, so
                // repositioning is needed only when introSeen is set.
                if (GS60_Android_Main.applet.introSeen) setupCardPositions();

                for (int i = 0; i <= 3; i++) registerPile(i);
                for (int i = 5; i <= 11; i++) registerPile(i);
                registerPile(4);
                setLabel('$', 0); setLabel('%', 1); setLabel('^', 2); setLabel('&', 3); setLabel('0', 4);

                // onLayoutChanged names the pile that dealLayout shuffles or rebuilds and that
                // findNextPlayable skips during the deal.
                onLayoutChanged = 4;
                break;
            }

            case 2:
            {
                final int[] DECK_PAUSE  = {131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(17);

                initCards.e( 0, new Sprite(172097, 4100, 0));
                initCards.e( 1, new Sprite(172097, 5100, 0));
                initCards.e( 2, new Sprite(172097, 6100, 0));
                initCards.e( 3, new Sprite(172097, 7100, 0));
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

                initLayout(initCards, buildVariantDeck(), 1,
                        8100, 4000, 3, 0, 164498,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 8, 90);

                setLabel('$', 0); setLabel('%', 1); setLabel('^', 2); setLabel('&', 3);

                onLayoutChanged = 16;
                break;
            }

            case 3:
            {
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(9);

                for (int i = 0; i <= 6; i++) {
                    initCards.e(i, new Sprite(1310784, (i + 0) * 1000, 0));
                }

                initCards.e(7, new Sprite(272448, 1000, 3250));
                initCards.e(8, new Sprite(131072, 5000, 3250));

                initLayout(initCards, buildVariantDeck(), 1,
                        7000, 4250, 10, 1, 419888,
                        DEAL_PAUSE, BUTTON_BAND, null, 7, 90);

                for (int i = 0; i <= 6; i++) registerPile(i);
                registerPile(7); registerPile(8);

                onLayoutChanged = 7;
                break;
            }

            case 4:
            {
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(19);

                for (int i = 0; i <= 7; i++) {
                    int pile, stack;
                    if (i < 4) { pile = i;     stack = 0; }
                    else       { pile = i - 4; stack = 1000; }
                    initCards.e(i, new Sprite(163841, androidx.compose.foundation.gestures.a_2.b(pile, 4, 1250, 200), stack));
                }

                initCards.e(8, new Sprite(2359361,  200, 0));
                initCards.e(9, new Sprite(3408016, 1450, 0));

                for (int i = 0; i < 9; i++) {
                    initCards.e(10 + i, new Sprite(786498, 100 + i * 1100, 2100));
                }

                initLayout(initCards, buildVariantDeck(), 2,
                        10020, 3700, 14, 0, 33042,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 8, 20);

                if (GS60_Android_Main.applet.introSeen) setupCardPositions();

                for (int i = 0; i <= 7; i++) registerPile(i);
                for (int i = 10; i <= 18; i++) registerPile(i);
                registerPile(8); registerPile(9);
                setLabel('$', 0); setLabel('%', 1); setLabel('^', 2); setLabel('&', 3);
                setLabel('$', 4); setLabel('%', 5); setLabel('^', 6); setLabel('&', 7);
                setLabel('~', 8);

                onLayoutChanged = 8;
                break;
            }

            case 5:
            {
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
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

                initLayout(initCards, buildVariantDeck(), 1,
                        7000, 3700, 1, 1, 33042,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 4, 90);

                if (GS60_Android_Main.applet.introSeen) setupCardPositions();

                for (int i = 0; i <= 3; i++) registerPile(i);
                for (int i = 7; i <= 13; i++) registerPile(i);
                registerPile(4); registerPile(5); registerPile(6);
                setLabel('$', 0); setLabel('%', 1); setLabel('^', 2); setLabel('&', 3);

                onLayoutChanged = 4;
                break;
            }

            case 6:
            {
                final int[] DECK_PAUSE  = {66, 131, 150, 999999};
                final int[] DEAL_PAUSE  = {0, 140, 999999};
                final int[] BUTTON_BAND = {0, 99999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(8);

                initCards.e(0, new Sprite(2228288,   0, 0));
                initCards.e(1, new Sprite(786498, 1000, 0));
                initCards.e(2, new Sprite(786498, 2000, 0));
                initCards.e(3, new Sprite(786498, 3000, 0));
                initCards.e(4, new Sprite(786498, 4000, 0));
                initCards.e(5, new Sprite(786498, 5000, 0));
                initCards.e(6, new Sprite(786498, 6000, 0));
                initCards.e(7, new Sprite(786498, 7000, 0));

                initLayout(initCards, buildVariantDeck(), 1,
                        8000, 3600, 8, 0, 8210,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 1, 90);

                if (GS60_Android_Main.applet.introSeen) setupCardPositions();

                for (int i = 1; i <= 7; i++) registerPile(i);
                registerPile(0);

                onLayoutChanged = 0;
                break;
            }

            case 7:
            {
                final int[] DEAL_PAUSE  = {0, 0, 999999};
                final int[] BUTTON_BAND = {0, 0, 999999};
                com.unity3d.scar.adapter.v2300.scarads.c_2 initCards = new com.unity3d.scar.adapter.v2300.scarads.c_2(11);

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

                initLayout(initCards, buildVariantDeck(), 1,
                        4700, 3400, 12, 0, 8512,
                        DEAL_PAUSE, BUTTON_BAND, null, 4, 90);

                if (GS60_Android_Main.applet.introSeen) setupCardPositions();

                registerPile(0); registerPile(1); registerPile(2); registerPile(3);
                registerPile(6); registerPile(7); registerPile(8); registerPile(9); registerPile(10);
                registerPile(4); registerPile(5);

                onLayoutChanged = 4;
                break;
            }

            default:
            {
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

                initLayout(initCards, buildVariantDeck(), 1,
                        7000, 3700, 11, 0, 274,
                        DEAL_PAUSE, BUTTON_BAND, DECK_PAUSE, 4, 90);

                if (GS60_Android_Main.applet.introSeen) setupCardPositions();

                for (int i = 0; i <= 3; i++) registerPile(i);
                for (int i = 8; i <= 11; i++) registerPile(i);
                registerPile(4); registerPile(7); registerPile(5); registerPile(6);

                onLayoutChanged = 4;
                break;
            }
        }
    }

    @Override
    public final void setupCardPositions() {
        switch (variant) {
            case 0:
                if (GS60_Android_Main.applet.introSeen) {
                    pileStyles.b(0).setPosition(0, 0);
                    pileStyles.b(1).setPosition(1000, 0);
                    pileStyles.b(2).setPosition(2000, 0);
                    pileStyles.b(3).setPosition(3000, 0);
                    pileStyles.b(4).setPosition(6000, 1100);
                    pileStyles.b(5).setPosition(4200, 1100);
                    pileStyles.b(6).setPosition(4200, 1100);
                    pileStyles.b(7).setPosition(4000, 0);
                    pileStyles.b(8).setPosition(0, 1100);
                    pileStyles.b(9).setPosition(1000, 1100);
                    pileStyles.b(10).setPosition(2000, 1100);
                    pileStyles.b(11).setPosition(3000, 1100);
                } else {
                    pileStyles.b(0).setPosition(3000, 0);
                    pileStyles.b(1).setPosition(4000, 0);
                    pileStyles.b(2).setPosition(5000, 0);
                    pileStyles.b(3).setPosition(6000, 0);
                    pileStyles.b(4).setPosition(0, 1100);
                    pileStyles.b(5).setPosition(1000, 1100);
                    pileStyles.b(6).setPosition(1000, 1100);
                    pileStyles.b(7).setPosition(0, 0);
                    pileStyles.b(8).setPosition(3000, 1100);
                    pileStyles.b(9).setPosition(4000, 1100);
                    pileStyles.b(10).setPosition(5000, 1100);
                    pileStyles.b(11).setPosition(6000, 1100);
                }
                return;
            // With introSeen, foundations move to the left and the stock to x 6000. Otherwise the
            // foundations take x 3000–6000 and the stock sits at x 0. Tableau piles 5–11 stay in
            // place.
            case 1:
                if (GS60_Android_Main.applet.introSeen) {
                    pileStyles.b(0).setPosition(0, 0);
                    pileStyles.b(1).setPosition(1000, 0);
                    pileStyles.b(2).setPosition(2000, 0);
                    pileStyles.b(3).setPosition(3000, 0);
                    pileStyles.b(4).setPosition(6000, 0);
                } else {
                    pileStyles.b(0).setPosition(3000, 0);
                    pileStyles.b(1).setPosition(4000, 0);
                    pileStyles.b(2).setPosition(5000, 0);
                    pileStyles.b(3).setPosition(6000, 0);
                    pileStyles.b(4).setPosition(0, 0);
                }
                pileStyles.b( 5).setPosition(0, 1000);
                pileStyles.b( 6).setPosition(1000, 1000);
                pileStyles.b( 7).setPosition(2000, 1000);
                pileStyles.b( 8).setPosition(3000, 1000);
                pileStyles.b( 9).setPosition(4000, 1000);
                pileStyles.b(10).setPosition(5000, 1000);
                pileStyles.b(11).setPosition(6000, 1000);
                return;
            case 2:
            // Variants 2 and 3 have one layout only, so nothing is repositioned.
            case 3:
                break;
            case 4:
                if (GS60_Android_Main.applet.introSeen) {
                    for (int i = 0; i <= 7; i++) {
                        int pile, stack;
                        if (i < 4) { pile = i;     stack = 0; }
                        else       { pile = i - 4; stack = 1000; }
                        pileStyles.b(i).setPosition(pile * 1250 + 200, stack);
                    }
                    pileStyles.b(8).setPosition(8950, 0);
                    pileStyles.b(9).setPosition(7700, 0);
                } else {
                    for (int i = 0; i <= 7; i++) {
                        int pile, stack;
                        if (i < 4) { pile = i;     stack = 0; }
                        else       { pile = i - 4; stack = 1000; }
                        pileStyles.b(i).setPosition((pile + 4) * 1250 + 200, stack);
                    }
                    pileStyles.b(8).setPosition(200, 0);
                    pileStyles.b(9).setPosition(1450, 0);
                }
                for (int i = 0; i < 9; i++) {
                    pileStyles.b(i + 10).setPosition(i * 1100 + 100, 2100);
                }
                break;
            case 5:
                if (GS60_Android_Main.applet.introSeen) {
                    pileStyles.b(0).setPosition(0, 0);
                    pileStyles.b(1).setPosition(1000, 0);
                    pileStyles.b(2).setPosition(2000, 0);
                    pileStyles.b(3).setPosition(3000, 0);
                    pileStyles.b(4).setPosition(6000, 0);
                    byte mode = startBytes[0];
                    // Modes 2 and 3 turn one card per tap and place the waste at x 5000. The
                    // three-card modes place it at x 4200.
                    if (mode == 2 || mode == 3) {
                        pileStyles.b(5).setPosition(5000, 0);
                        pileStyles.b(6).setPosition(5000, 0);
                    } else {
                        pileStyles.b(5).setPosition(4200, 0);
                        pileStyles.b(6).setPosition(4200, 0);
                    }
                } else {
                    pileStyles.b(0).setPosition(3000, 0);
                    pileStyles.b(1).setPosition(4000, 0);
                    pileStyles.b(2).setPosition(5000, 0);
                    pileStyles.b(3).setPosition(6000, 0);
                    pileStyles.b(4).setPosition(0, 0);
                    pileStyles.b(5).setPosition(1000, 0);
                    pileStyles.b(6).setPosition(1000, 0);
                }
                pileStyles.b(7).setPosition(0, 1050);
                pileStyles.b(8).setPosition(1000, 1050);
                pileStyles.b(9).setPosition(2000, 1050);
                pileStyles.b(10).setPosition(3000, 1050);
                pileStyles.b(11).setPosition(4000, 1050);
                pileStyles.b(12).setPosition(5000, 1050);
                pileStyles.b(13).setPosition(6000, 1050);
                return;
            case 6:
                if (GS60_Android_Main.applet.introSeen) {
                    pileStyles.b(0).setPosition(7000, 0);
                    for (int i = 1; i < 8; i++) pileStyles.b(i).setPosition((i - 1) * 1000 + 0, 0);
                } else {
                    for (int i = 0; i < 8; i++) pileStyles.b(i).setPosition(i * 1000 + 0, 0);
                }
                return;
            // Variant 7 and unlisted values: without introSeen, the 3 × 3 grid shifts right by
            // 1200 and side piles 4 and 5 move from x 3600 to x 0.
            default:
                pileStyles.b( 4).setPosition(GS60_Android_Main.applet.introSeen ? 3600 : 0, 100);
                pileStyles.b( 5).setPosition(!GS60_Android_Main.applet.introSeen ? 0 : 3600, 2300);
                pileStyles.b( 0).setPosition(GS60_Android_Main.applet.introSeen ? 100 : 1300, 100);
                pileStyles.b( 1).setPosition(GS60_Android_Main.applet.introSeen ? 2300 : 3500, 100);
                pileStyles.b( 2).setPosition(GS60_Android_Main.applet.introSeen ? 100 : 1300, 2300);
                pileStyles.b( 3).setPosition(GS60_Android_Main.applet.introSeen ? 2300 : 3500, 2300);
                pileStyles.b( 6).setPosition(GS60_Android_Main.applet.introSeen ? 1200 : 2400, 100);
                pileStyles.b( 7).setPosition(GS60_Android_Main.applet.introSeen ? 1200 : 2400, 1200);
                pileStyles.b( 8).setPosition(GS60_Android_Main.applet.introSeen ? 1200 : 2400, 2300);
                pileStyles.b( 9).setPosition(GS60_Android_Main.applet.introSeen ? 100 : 1300, 1200);
                pileStyles.b(10).setPosition(!GS60_Android_Main.applet.introSeen ? 3500 : 2300, 1200);
                return;
        }
    }

    @Override
    public final int checkWinCondition() {
        switch (variant) {
            case 0:
                // Freshly turned cards sit on pile 6. Before the win check, every card already on
                // pile 5 is turned face down and pile 6 is emptied onto pile 5, so only the newest
                // draw stays face up.
                if (pileSize(6) > 0) {
                    for (int i = 0; i < pileSize(5); i++) {
                        TriPeaksGameBase.turnFaceDown(cardAt(5, i));
                    }
                    while (!isEmpty(6)) {
                        moveCards(6, 0, 5, 0);
                    }
                }
                {
                    byte top = cardAt(0, 0).rank;
                    return foundationResult(3);
                }
            case 1:
                return foundationResult(3);
            case 2:
                return foundationResult(3);
            case 3:
            {
                byte wasteRank = topCard(8).rank;
                boolean allCleared = true;
                for (int i = 0; i <= 6; i++) {
                    if (isEmpty(i)) continue;
                    byte shown = topCard(i).rank;
                    // A waste card matches a tableau top one rank above or below. A King on the
                    // waste accepts an Ace or Queen only in mode 0, so in other modes nothing can
                    // follow a King.
                    boolean match = (wasteRank == 13)
                            ? (startBytes[0] == 0 && (shown == 1 || shown == 12))
                            : (wasteRank == 1)
                                ? (startBytes[0] == 0 && shown == 13 || shown == 2)
                                : (shown == wasteRank + 1 || shown == wasteRank - 1);
                    // Any playable tableau top means play continues, so the result is 0 before
                    // emptiness is even decided for the remaining piles.
                    if (match) return 0;
                    allCleared = false;
                }
                // 16 is returned when all seven tableau piles are empty. 8 is returned when
                // nothing matches and the stock pile 7 is empty. Otherwise 0 is returned, because
                // further draws remain.
                if (allCleared) return 16;
                if (isEmpty(7)) return 8;
                return 0;
            }
            case 4:
                // Variant 4 considers the foundations only once its waste pile 9 holds at most one
                // card.
                return pileSize(9) <= 1 ? foundationResult(7) : 0;
            case 5:
                if (pileSize(6) > 0) {
                    for (int i = 0; i < pileSize(5); i++) {
                        TriPeaksGameBase.turnFaceDown(cardAt(5, i));
                    }
                    while (!isEmpty(6)) {
                        moveCards(6, 0, 5, 0);
                    }
                }
                // The waste may still hold up to 3 cards in modes 0 and 1, or 1 card in other
                // modes, for the foundation result to be considered.
                return pileSize(5) <= ((startBytes[0] == 0 || startBytes[0] == 1) ? 3 : 1) ? foundationResult(3) : 0;
            case 6:
                // 52 means four complete King-to-Ace runs, as counted by countScoredCards.
                return countScoredCards() != 52 ? 0 : 16;
            default:
                for (int i = 0; i <= 3; i++) {
                    if (pileSize(i) != 13) return 0;
                }
                return 16;
        }
    }

    @Override
    public final long getCardBonus(CardPile pile, int pileIdx, int cardIdx) {
        long bonus = 0L;
        int tempBonus = 6553;
        int mainBonus = 0;
        switch (variant) {
            case 0:
                // In variant 0, only face-up cards on piles 5 and 6 keep the default 6553 high
                // word. Piles 8–11 score cardValue in the low word, pile 7 scores 2400 in the high
                // word, and everything else falls through to 0.
                if (pileIdx != 5 && pileIdx != 6) {
                    if (pileIdx >= 8 && pileIdx <= 11) {
                        mainBonus = cardValue;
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
                if (pileIdx >= 5 && pileIdx <= 11 && !isEmpty(pileIdx)) {
                    // Face-down cards score a quarter of cardValue through the shift. For example,
                    // cardValue 100 gives 25 for a face-down card.
                    return pile.cardAt(cardIdx).faceUp ? cardValue : (cardValue >> 2);
                }
                return 0L;
            case 2:
                return pileIdx >= 8 && pileIdx <= 15 ? 0L + cardValue : bonus;
            case 3:
                if (pileIdx == 7) {
                    if (cardIdx < 16) {
                        bonus = 12313671237632L;
                    }
                } else if (pileIdx != 8) {
                    bonus = 8192L;
                }
                return bonus;
            case 4:
                if (pileIdx >= 10 && pileIdx <= 18) {
                    return pile.cardAt(cardIdx).faceUp ? cardValue : (cardValue >> 2);
                }
                return 0L;
            case 5:
                if (pileIdx != 5 && pileIdx != 6) {
                    if (pileIdx >= 7 && pileIdx <= 13) {
                        mainBonus = pile.cardAt(cardIdx).faceUp ? cardValue : cardValue >> 2;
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
                return pile.cardAt(cardIdx).faceUp ? cardValue : (cardValue >> 2);
            default:
                if (pileIdx == 4) return 409L;
                return 0L;
        }
        // The result packs tempBonus into the high 32 bits and mainBonus into the low 32. For
        // example, pile 7 in variant 0 gives 2400L << 32 = 10307921510400 with a low part of 0. A
        // face-up card on pile 5 or 6 keeps the initial 6553 in the high word.
        return ((long) tempBonus << 32) + mainBonus;
    }

    @Override
    public final int onEndTurn(boolean isWarmUp) {
        switch (variant) {
            case 0:
            {
                // rankSymbols is indexed by rank - 1, so rank 1 uses index 0. Labels 1–3 show the
                // starting rank chosen by the deal.
                byte seedRank = cardAt(0, 0).rank;
                char seedGlyph = GS60_Android_Main.applet.rankSymbols.charAt(seedRank - 1);
                for (int i = 1; i <= 3; i++) setLabel(seedGlyph, i);
                setLabel('~', 4);
                // Counter 0 is cleared only outside warm-up. Scoring is configured either way.
                if (!isWarmUp) setCounter(0, 0);
                configureScoring(1000, 0, -5, 105, 0, 270, 1200);
                return 0;
            }
            case 1:
                if (!isWarmUp) setCounter(0, 0);
                configureScoring(1000, 0, -5, 100, 0, 300, 1200);
                return 0;
            case 2:
                if (!isWarmUp) setCounter(0, 0);
                configureScoring(1000, 0, -5, 90, 0, 240, 1080);
                return 0;
            case 3:
            {
                switch (startBytes[0]) {
                    case 0:
                        configureScoring(1000, 0, 0, 30, 10, 75, 1200);
                        break;
                    case 1:
                        configureScoring(1000, 0, 0, 30, 10, 90, 1200);
                        break;
                }
                // For variant 3, the mode byte is returned as the result.
                return startBytes[0];
            }
            case 4:
                configureScoring(1000, 0, -5, 75, 0, 540, 1800);
                return 0;
            case 5:
            {
                if (!isWarmUp) {
                    setCounter(1, 0); setCounter(2, 0);
                    // Counters 3..13 are cleared together with counter 1 (redeal total) and
                    // counter 2 (redeals that count toward the score penalty).
                    for (int i = 0; i < 11; i++) setCounter(i + 3, 0);
                    switch (startBytes[0]) {
                        case 0:
                            // Counter 0 is the redeal allowance. 99 means unlimited:
                            // writeCountGlyph shows '~' for it, and advanceStockpile never
                            // decrements it in modes 0 and 3, which are the two modes given 99
                            // here.
                            setCounter(0, 99);
                            configureScoring(1000, 0, -5, 105, 0, 180, 900);
                            break;
                        case 1:
                            setCounter(0, 2);
                            configureScoring(1000, 0, -5, 105, 0, 180, 900);
                            break;
                        case 2:
                            setCounter(0, 0);
                            configureScoring(1000, 0, -5, 105, 0, 150, 900);
                            break;
                        case 3:
                            setCounter(0, 99);
                            configureScoring(1000, 0, -5, 105, 0, 165, 900);
                            break;
                    }
                    // This clears the 52 per-card score slots (counters 14..65) read by
                    // computeBonusScore. It happens only outside warm-up, so a warm-up pass keeps
                    // the scores it finds.
                    for (int i = 0; i < 52; i++) setCounter(i + 14, 0);
                }
                writeCountGlyph();
                return startBytes[0];
            }
            case 6:
                if (!isWarmUp) setCounter(0, 0);
                configureScoring(1000, 0, -5, 90, 0, 270, 1200);
                return 0;
            default:
            {
                byte rankSeed = cardAt(0, 0).rank;
                char rankChar = GS60_Android_Main.applet.rankSymbols.charAt(rankSeed - 1);
                for (int i = 1; i <= 3; i++) setLabel(rankChar, i);
                configureScoring(1000, 0, -5, 105, 0, 270, 1200);
                return 0;
            }
        }
    }

    @Override
    public final int findNextPlayable() {
        switch (variant) {
            case 0:
            {
                int checked = 0;
                while (true) {
                    // This round-robin resumes at dealCursor and wraps past the last pile. It
                    // returns the next index of the first pile still short of its dealt count.
                    // After one full lap with nothing short it returns -1. The cursor is not
                    // advanced on a return, so the same pile is offered again until it fills.
                    if (dealCursor >= dealBoard.pileCount) dealCursor = 0;
                    int topIdx = pileSize(dealCursor);
                    // The reserve pile 7 is skipped until pile 11 holds its full count, so it is
                    // dealt last.
                    if (dealCursor == 7 && pileSize(11) == dealBoard.piles[11].cardCount()
                            && topIdx < dealBoard.piles[dealCursor].cardCount()) {
                        return topIdx;
                    }
                    if (topIdx < dealBoard.piles[dealCursor].cardCount() && dealCursor != onLayoutChanged && dealCursor != 7) {
                        return topIdx;
                    }
                    dealCursor++;
                    checked++;
                    if (checked >= dealBoard.pileCount) return -1;
                }
            }
            case 3:
            {
                int checked = 0;
                while (true) {
                    if (dealCursor >= dealBoard.pileCount) dealCursor = 0;
                    int topIdx = pileSize(dealCursor);
                    // The waste pile 8 is dealt only after tableau pile 6 is full.
                    if (dealCursor == 8 && pileSize(6) == dealBoard.piles[6].cardCount()
                            && topIdx < dealBoard.piles[dealCursor].cardCount()) {
                        return topIdx;
                    }
                    if (topIdx < dealBoard.piles[dealCursor].cardCount() && dealCursor != onLayoutChanged && dealCursor != 8) {
                        return topIdx;
                    }
                    dealCursor++;
                    checked++;
                    if (checked >= dealBoard.pileCount) return -1;
                }
            }
            default:
                return super.findNextPlayable();
        }
    }

    @Override
    public final void onCardPlayed(int destPile, int srcPile) {
        CardPosition selected = this.selected;
        switch (variant) {
            case 1:
            {
                int selectedPile = selected.pile;
                // The ad hook fires only when a King lands at index 0 of a non-foundation pile
                // with srcPile == -1.
                if (destPile > 3 && !isEmpty(destPile) && srcPile == -1 && cardAt(destPile, 0).rank == 13) {
                    adTriggerCount++;
                    GameApplet applet = GS60_Android_Main.applet;
                    // With adFree set or slot 7 equal to 1 no ad is shown, and the game resumes at
                    // once.
                    if (!applet.adFree && applet.slotValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.showAd("chn_emptymove", new ProductBillingCallback(this));
                    }
                    else { resumeGame(); }
                }
                return;
            }
            case 2:
            {
                int selectedPile = selected.pile;
                // Any move into free cells 4–7 triggers the ad hook in variant 2.
                if (destPile >= 4 && destPile <= 7) {
                    adTriggerCount++;
                    GameApplet applet = GS60_Android_Main.applet;
                    if (!applet.adFree && applet.slotValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.showAd("fc_movecell", new GameResultConsumer(this));
                    }
                    else { resumeGame(); }
                }
                return;
            }
            case 6:
            {
                int selectedPile = selected.pile;
                if (!isEmpty(destPile) && srcPile == -1 && cardAt(destPile, 0).rank == 13) {
                    adTriggerCount++;
                    GameApplet applet = GS60_Android_Main.applet;
                    if (!applet.adFree && applet.slotValue(7) != 1) {
                        GS60_Android_Main.applet.adManager.showAd("scor_emptymove", new BooleanResultConsumer2(this));
                    }
                    else { resumeGame(); }
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onReset() {}

    public final int tryMoveCard(int srcPile, int srcIdx, int emptyDest, boolean isWarmUp) {
        int result = 128;
        switch (variant) {
        case 0:
        {
            int dest;
            // Without an explicit target, foundations 0–3 are scanned. The scan stops at the first
            // one holding the same suit, and otherwise falls back to the first empty one seen.
            if (emptyDest < 0) {
                dest = 0;
                while (true) {
                    if (dest > 3) { dest = emptyDest; break; }
                    if (isEmpty(dest) && emptyDest < 0) emptyDest = dest;
                    if (!isEmpty(dest) && TriPeaksGameBase.sameSuit(cardAt(srcPile, srcIdx), cardAt(dest, 0))) break;
                    dest++;
                }
            } else {
                dest = emptyDest;
            }
            // This check rejects with 128 before any state changes. dest then slides left over
            // empty foundations, so foundations fill from pile 0 upward.
            if (!canPick(srcPile, srcIdx)) return result;
            while (dest > 0 && isEmpty(dest - 1)) dest--;
            // The base card of foundation 0 sets the starting rank. Only a card of that rank may
            // open an empty foundation.
            byte selRank = cardAt(0, 0).rank;
            boolean destValid;
            if (isEmpty(dest)) {
                destValid = cardAt(srcPile, srcIdx).rank == selRank;
                // Unless bit 0x4000 of clearSelection is set, an empty foundation is refused while
                // any lower-numbered foundation is still empty.
                if ((clearSelection & 0x4000) == 0) {
                    for (int k = 0; k < dest; k++) if (isEmpty(k)) destValid = false;
                }
            } else if (TriPeaksGameBase.sameSuit(cardAt(srcPile, srcIdx), cardAt(dest, 0))) {
                destValid = cardAt(srcPile, srcIdx).rank == topCard(dest).rank + 1;
                // Foundations wrap around, so an Ace may go onto a King of the same suit.
                if (cardAt(srcPile, srcIdx).rank == 1 && topCard(dest).rank == 13) {
                    destValid = true;
                }
            } else {
                destValid = false;
            }
            if (destValid) {
                result = foundationScore(3, selRank, srcPile, srcIdx, dest) | 0x42;
                if (isWarmUp) transfer(srcPile, dest, 1, 33); else { moveCards(srcPile, srcIdx, dest, 32); }
                if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                // After a card leaves reserve pile 7, the same-pile transfer is applied to
                // whatever remains on it. The same step follows removals throughout this class.
                if (!isEmpty(srcPile) && srcPile == 7) transfer(srcPile, srcPile, 1, 1);
                // An emptied tableau pile 8–11 is refilled with one card from reserve pile 7, as
                // long as the reserve has cards.
                if (srcPile >= 8 && srcPile <= 11 && isEmpty(srcPile) && !isEmpty(7)) {
                    transfer(7, srcPile, 1, 1);
                    if (!isEmpty(7)) transfer(7, 7, 1, 1);
                    // When the reserve runs out while the stock still has cards, counter 0 is set
                    // to 1.
                    if (isEmpty(7) && !isEmpty(4)) setCounter(0, 1);
                    return result;
                }
            }
            return result;
        }
        default:
        {
            int dest;
            if (emptyDest < 0) {
                dest = 0;
                while (true) {
                    if (dest > 3) { dest = emptyDest; break; }
                    if (isEmpty(dest) && emptyDest < 0) emptyDest = dest;
                    if (!isEmpty(dest) && TriPeaksGameBase.sameSuit(cardAt(srcPile, srcIdx), cardAt(dest, 0))) break;
                    dest++;
                }
            } else {
                dest = emptyDest;
            }
            if (!canPick(srcPile, srcIdx)) return result;
            while (dest > 0 && isEmpty(dest - 1)) dest--;
            byte selRank = cardAt(0, 0).rank;
            boolean destValid = false;
            if (isEmpty(dest)) {
                destValid = cardAt(srcPile, srcIdx).rank == selRank;
                if ((clearSelection & 0x4000) == 0) {
                    for (int k = 0; k < dest; k++) if (isEmpty(k)) destValid = false;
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
                result = foundationScore(3, selRank, srcPile, srcIdx, dest) | 0x42;
                // A warm-up move uses transfer with flag 33 and returns before the real move. The
                // default branch does none of variant 0's reveal or refill steps.
                if (isWarmUp) {
                    transfer(srcPile, dest, 1, 33);
                    return result;
                }
                moveCards(srcPile, srcIdx, dest, 32);
            }
            return result;
        }
        }
    }

    @Override
    public final int tryAutoFoundation(int srcPile, int srcIdx) {
        switch (variant) {
        case 0:
            // In variant 0 and the default, the foundation rules of tryMoveCard apply, run in
            // warm-up mode.
            return srcPile > 4 && canPick(srcPile, srcIdx) ? tryMoveCard(srcPile, srcIdx, -1, true) : 132;
        case 1:
            if (srcPile > 4 && canPick(srcPile, srcIdx)) {
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    transfer(srcPile, TriPeaksGameBase.foundationForSuit(cardAt(srcPile, srcIdx).type), 1, 33);
                    if (!isEmpty(srcPile)) transfer(srcPile, srcPile, 1, 1);
                    return 66;
                }
                for (int i = 0; i <= 3; i++) {
                    if (!isEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        transfer(srcPile, i, 1, 33);
                        if (!isEmpty(srcPile)) transfer(srcPile, srcPile, 1, 1);
                        return 66;
                    }
                }
            }
            return 132;
        case 2:
            if (srcPile > 3 && canPick(srcPile, srcIdx)) {
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    transfer(srcPile, TriPeaksGameBase.foundationForSuit(cardAt(srcPile, srcIdx).type), 1, 33);
                    return 66;
                }
                for (int i = 0; i <= 3; i++) {
                    if (!isEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        transfer(srcPile, i, 1, 33);
                        return 66;
                    }
                }
                // In variant 2, a tableau card that cannot go to a foundation drops into the first
                // empty free cell and returns 64.
                if (srcPile >= 8) {
                    for (int cell = 4; cell <= 7; cell++) {
                        if (isEmpty(cell)) {
                            transfer(srcPile, cell, 1, 1);
                            return 64;
                        }
                    }
                }
            }
            return 132;
        case 3:
            return 132;
        case 4:
            if (srcPile > 8 && canPick(srcPile, srcIdx)) {
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    // With two decks, an Ace goes to its suit's foundation in the first set (piles
                    // 0–3) if that is empty, otherwise to the matching pile in the second set
                    // (+4).
                    boolean firstFree = isEmpty(TriPeaksGameBase.foundationForSuit(cardAt(srcPile, srcIdx).type));
                    Card c = cardAt(srcPile, srcIdx);
                    int target = firstFree ? TriPeaksGameBase.foundationForSuit(c.type) : TriPeaksGameBase.foundationForSuit(c.type) + 4;
                    transfer(srcPile, target, 1, 33);
                    if (!isEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                    if (!isEmpty(srcPile)) transfer(srcPile, srcPile, 1, 1);
                    return 66;
                }
                for (int i = 0; i <= 7; i++) {
                    if (!isEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        transfer(srcPile, i, 1, 33);
                        if (!isEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                        if (!isEmpty(srcPile)) transfer(srcPile, srcPile, 1, 1);
                        return 66;
                    }
                }
            }
            return 132;
        case 5:
            if (srcPile > 4 && canPick(srcPile, srcIdx)) {
                if (cardAt(srcPile, srcIdx).rank == 1) {
                    transfer(srcPile, TriPeaksGameBase.foundationForSuit(cardAt(srcPile, srcIdx).type), 1, 33);
                    if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                    if (!isEmpty(srcPile)) transfer(srcPile, srcPile, 1, 1);
                    return 66;
                }
                for (int i = 0; i <= 3; i++) {
                    if (!isEmpty(i) && TriPeaksGameBase.sameSuit(topCard(i), cardAt(srcPile, srcIdx)) && topCard(i).rank + 1 == cardAt(srcPile, srcIdx).rank) {
                        transfer(srcPile, i, 1, 33);
                        if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                        if (!isEmpty(srcPile)) transfer(srcPile, srcPile, 1, 1);
                        return 66;
                    }
                }
            }
            return 132;
        case 6:
            return 132;
        default:
            return srcPile > 4 && canPick(srcPile, srcIdx) ? tryMoveCard(srcPile, srcIdx, -1, true) : 132;
        }
    }

    @Override
    public final int tryPlayOnto(int pile, int cardIdx) {
        switch (variant) {
        case 0:
            if (pile > 3) {
                if (pile == 4) {
                    if (isEmpty(4)) {
                        if (isEmpty(5)) return 128;
                        // Tapping an empty stock returns the waste to pile 4 top card first, each
                        // turned face down. An empty stock with an empty waste returns 128.
                        while (!isEmpty(5)) {
                            moveCards(5, pileSize(5) - 1, 4, 0);
                            TriPeaksGameBase.turnFaceDown(topCard(4));
                        }
                        if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    } else {
                        // Up to three stock cards go to pile 6, or fewer when the stock is short.
                        // For example, a stock of 2 turns 2.
                        int n = pileSize(4); if (n > 3) n = 3; if (n > pileSize(4)) n = pileSize(4);
                        for (int j = 0; j < n; j++) {
                            transfer(4, 6, 1, 1);
                        }
                        if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    }
                    return 68;
                }
                if (!isEmpty(pile) && (pile != 5 && pile != 7 || canPick(pile, cardIdx))) {
                    return 32;
                }
            }
            return 132;
        case 1:
            if (pile > 3) {
                if (pile == 4) {
                    if (!isEmpty(4)) {
                        GameApplet applet = GS60_Android_Main.applet;
                        // Only the first stock tap on a board latches boardLocked. That tap sets
                        // dailyBonusReady when at least three tableau piles are already empty.
                        if (!applet.boardLocked) {
                            applet.boardLocked = true;
                            int occ = 0;
                            for (int i = 5; i <= 11; i++) { if (isEmpty(i)) occ++; }
                            if (occ >= 3) {
                                GS60_Android_Main.applet.dailyBonusReady = true;
                            }
                        }
                        // A tap deals three rounds onto piles 5, 6 and 7, which consumes the
                        // 3-card stock dealt by buildVariantDeck.
                        for (int j = 0; j < 3; j++) {
                            transfer(4, 4, 1, 1);
                            transfer(4, j + 5, 1, 1);
                        }
                        int total = getCounter(0);
                        // Counter 0 accumulates the number of empty tableau piles at each tap, not
                        // only at the latest one.
                        for (int i = 5; i <= 11; i++) { if (isEmpty(i)) total++; }
                        setCounter(0, total);
                        if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                        return 68;
                    }
                } else if (!isEmpty(pile)) {
                    return 32;
                }
            }
            return 132;
        case 2:
            return pile <= 3 || isEmpty(pile) ? 132 : 32;
        case 3:
            if (cardIdx >= 0) {
                if (pile == 7) {
                    // A tap on the stock turns one card onto the waste pile 8 and returns 64.
                    transfer(7, 8, 1, 1);
                    if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    return 64;
                }
                if (canPick(pile, cardIdx) && pile != 8) {
                    byte wasteRank = topCard(8).rank;
                    byte shownRank = cardAt(pile, cardIdx).rank;
                    boolean match = (wasteRank == 13)
                            ? ((startBytes[0] == 0) && (shownRank == 1 || shownRank == 12))
                            : (wasteRank == 1)
                                ? ((startBytes[0] == 0) && shownRank == 13 || shownRank == 2)
                                : (shownRank == wasteRank + 1 || shownRank == wasteRank - 1);
                    if (match) {
                        transfer(pile, 8, 1, 33);
                        return 66;
                    }
                    return 128;
                }
            }
            return 132;
        case 4:
            if (pile > 7) {
                if (pile == 8) {
                    if (isEmpty(8)) {
                        // The stock is recycled only while canStockpile allows it, that is while
                        // the waste holds more than one card.
                        if (!canStockpile()) return 132;
                        advanceStockpile();
                        if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    } else {
                        transfer(8, 9, 1, 1);
                        if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    }
                    return 68;
                }
                if (!isEmpty(pile) && (pile != 9 || canPick(9, cardIdx))) {
                    return 32;
                }
            }
            return 132;
        case 5:
            if (pile == 4) {
                if (isEmpty(4)) {
                    if (!canStockpile()) return 132;
                    // The redeal tally used by computeBonusScore stops at 12.
                    int rr = getCounter(2); if (rr < 12) setCounter(2, rr + 1);
                    advanceStockpile();
                    if (isLive) {
                        // A redeal on a live board adds 2 to adTriggerCount, unlike the single
                        // increments in onCardPlayed.
                        adTriggerCount += 1 + 1;
                        GameApplet applet = GS60_Android_Main.applet;
                        if (!applet.adFree && applet.slotValue(7) != 1) {
                            GS60_Android_Main.applet.adManager.showAd("klon_stockpile", new BooleanResultConsumer(this));
                        }
                        else { resumeGame(); }
                        GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    }
                } else {
                    int n;
                    // Modes 0 and 1 turn up to three cards per tap, and modes 2 and 3 turn one.
                    // The bound against pileSize(4) covers a stock with fewer cards left.
                    if (startBytes[0] == 0 || startBytes[0] == 1) {
                        n = pileSize(4); if (n > 3) n = 3;
                    } else {
                        n = 1;
                    }
                    if (n > pileSize(4)) n = pileSize(4);
                    for (int j = 0; j < n; j++) {
                        transfer(4, 6, 1, 1);
                    }
                    if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                }
                return 68;
            }
            if (!isEmpty(pile) && (pile != 5 || canPick(5, cardIdx))) {
                return 32;
            }
            return 132;
        case 6:
            if (pile == 0) {
                if (!isEmpty(0)) {
                    GameApplet applet = GS60_Android_Main.applet;
                    if (!applet.boardLocked) {
                        applet.boardLocked = true;
                        int occ = 0;
                        for (int i = 1; i <= 7; i++) { if (isEmpty(i)) occ++; }
                        if (occ >= 3) {
                            GS60_Android_Main.applet.dailyBonusReady = true;
                        }
                    }
                    // This deals one card each to piles 1–3, consuming the 3-card stock.
                    for (int j = 1; j <= 3; j++) {
                        transfer(0, j, 1, 1);
                    }
                    int total = getCounter(0);
                    for (int i = 1; i <= 7; i++) { if (isEmpty(i)) total++; }
                    setCounter(0, total);
                    if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    return 68;
                }
            } else if (!isEmpty(pile)) {
                return 32;
            }
            return 132;
        default:
            if (pile > 3) {
                if (pile == 4) {
                    // In the default variant, an empty stock is never recycled. The tap only
                    // advances the animation and still returns 68.
                    if (isEmpty(4)) {
                        if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    } else {
                        transfer(4, 5, 1, 1);
                        if (isLive) GS60_Android_Main.applet.activeSlot.stepAnimation++;
                    }
                    return 68;
                }
                if (!isEmpty(pile) && canPick(pile, cardIdx)) {
                    return 32;
                }
            }
            return 132;
        }
    }

    @Override
    public final void dealLayout() {
        switch (variant) {
        case 0:
            // The stock is shuffled, and the top of pile 0 is turned face up.
            shufflePile(onLayoutChanged, 0);
            TriPeaksGameBase.turnFaceUp(topCard(0));
            return;
        case 2:
        {
            int fcSize = pileSize(onLayoutChanged);
            CardPile removed = new CardPile();
            // This empties pile onLayoutChanged into a temporary pile, then adds the cards back
            // from the last index down to 0.
            for (int rc = 0; rc < fcSize; rc++) board.piles[onLayoutChanged].moveCardsTo(0, removed);
            for (int rc = fcSize - 1; rc >= 0; rc--) board.addCard(onLayoutChanged, 1, removed.cardAt(rc));
            return;
        }
        case 7:
            shufflePile(onLayoutChanged, 0);
            TriPeaksGameBase.turnFaceUp(topCard(0));
            return;
        default:
            return;
        }
    }

    /** Whether the card or pile may be picked up or tapped in the current variant. */
    @Override
    public final boolean canSelect(int pile, int cardIdx, boolean straightReveal) {
        switch (variant)
        {
            case 0:
                return pile != 6 && (cardIdx < 0
                        ? !straightReveal || (pile == 4 || !isEmpty(pile)) && (pile < 0 || pile > 3)
                        : pile != 4 && (pile != 7 || cardIdx == 7) && (pile != 5 || cardIdx == 5));
            case 1:
                return cardIdx < 0 ? !straightReveal || !isEmpty(pile) && (pile < 0 || pile > 3) : pile != 4;
            case 2:
                return pile != 16 && (cardIdx >= 0 || !straightReveal || !isEmpty(pile) && (pile < 0 || pile > 3));
            case 3:
                return pile != 8 && !isEmpty(pile);
            case 4:
                return cardIdx < 0
                        ? !straightReveal || (pile == 8 && canStockpile() || !isEmpty(pile)) && (pile < 0 || pile > 7)
                        : pile != 8 && (pile != 9 || cardIdx == 9);
            case 5:
                return pile != 6 && (cardIdx < 0
                        ? !straightReveal || pile == 4 && canStockpile() || !isEmpty(pile)
                        : pile != 4 && (pile != 5 || cardIdx == 5));
            case 6:
                return cardIdx < 0 ? !straightReveal || !isEmpty(pile) : pile != 0;
            default:
                return cardIdx < 0
                        ? (straightReveal ? !isEmpty(pile) && (pile < 0 || pile > 3) : pile != 4 || !isEmpty(4))
                        : pile != 4 && (pile != 5 || cardIdx == 5);
        }
    }

    @Override
    public final int tryMoveCardToTarget(int cardPile, int cardIdx, int tgtPile) {
        switch (variant) {
        case 0:
            if (cardPile > 4 && tgtPile != 6 && cardAt(cardPile, cardIdx).faceUp) {
                if (tgtPile != 4 && tgtPile != 5 && tgtPile != 7) {
                    if (cardPile != 5 && cardPile != 7 || canPick(cardPile, cardIdx)) {
                        if (tgtPile <= 3) return tryMoveCard(cardPile, cardIdx, tgtPile, false);
                        if (isEmpty(tgtPile)) {
                            if (!canPick(cardPile, cardIdx)) return 132;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            if (cardPile == 7 && !isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                            if (isEmpty(7) && !isEmpty(4)) setCounter(0, 1);
                        } else {
                            // A card from tableau piles 8–11 may move only from index 0, so the
                            // whole pile moves together. Other sources need canPick.
                            if ((cardPile >= 8 && cardPile <= 11 ? cardIdx != 0 : !canPick(cardPile, cardIdx))
                                    || TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                                    || cardAt(cardPile, cardIdx).rank + 1 != topCard(tgtPile).rank
                                        && (cardAt(cardPile, cardIdx).rank != 13 || topCard(tgtPile).rank != 1)) {
                                return 128;
                            }
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            if (cardPile >= 8 && cardPile <= 11) {
                                if (isEmpty(cardPile) && !isEmpty(7)) {
                                    transfer(7, cardPile, 1, 1);
                                    if (!isEmpty(7)) transfer(7, 7, 1, 1);
                                }
                            } else if (cardPile == 7 && !isEmpty(7)) {
                                transfer(7, 7, 1, 1);
                            }
                            if (isEmpty(7) && !isEmpty(4)) setCounter(0, 1);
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
                    // Only a King may fill an empty tableau pile in variant 1, and a King never
                    // goes onto another card.
                    if (cardAt(cardPile, cardIdx).rank == 13) {
                        if (isEmpty(tgtPile)) {
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                            return 64;
                        }
                    } else if (!isEmpty(tgtPile) && !TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                            && cardAt(cardPile, cardIdx).rank + 1 == topCard(tgtPile).rank) {
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                        if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        return 64;
                    }
                } else if (canPick(cardPile, cardIdx) && (isEmpty(tgtPile)
                        ? cardAt(cardPile, cardIdx).rank == 1 && TriPeaksGameBase.foundationForSuit(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                        : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                    int info = foundationScore(3, 1, cardPile, cardIdx, tgtPile) | 0x42;
                    moveCards(cardPile, cardIdx, tgtPile, 8);
                    if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                    return info;
                }
            }
            return 128;
        }
        case 2:
            if (tgtPile != 16 && cardPile > 3) {
                if (tgtPile <= 3) {
                    if (canPick(cardPile, cardIdx) && (isEmpty(tgtPile)
                            ? cardAt(cardPile, cardIdx).rank == 1 && TriPeaksGameBase.foundationForSuit(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                            : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                        int info = foundationScore(3, 1, cardPile, cardIdx, tgtPile) | 0x42;
                        moveCards(cardPile, cardIdx, tgtPile, 8);
                        return info;
                    }
                } else {
                    boolean cellGapBefore;
                    boolean toFreeCell;
                    if (tgtPile >= 4 && tgtPile <= 7) {
                        if (!isEmpty(tgtPile)) return 128;
                        // A free cell takes only a single pickable card and never a card coming
                        // from another free cell. An occupied cell rejects with 128, while a bad
                        // source gives 132.
                        if (!canPick(cardPile, cardIdx) || cardPile >= 4 && cardPile <= 7) return 132;
                        // Unless bit 0x4000 of clearSelection is set, cellGapBefore records
                        // whether a lower-numbered cell is still empty. This selects between the
                        // two free-cell result codes on the return.
                        if ((clearSelection & 0x4000) == 0) {
                            cellGapBefore = false;
                            for (int i = 4; i < tgtPile; i++) {
                                if (isEmpty(i)) cellGapBefore = true;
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
                    if (isEmpty(tgtPile) || !TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                            && cardAt(cardPile, cardIdx).rank + 1 == topCard(tgtPile).rank) {
                        // Every adjacent pair in the moving run must alternate colour and step
                        // down by exactly one rank. Otherwise the whole move is rejected before
                        // any capacity check.
                        for (int i = cardIdx + 1; i < pileSize(cardPile); i++) {
                            int above = i - 1;
                            if (TriPeaksGameBase.sameColor(cardAt(cardPile, above), cardAt(cardPile, i))
                                    || cardAt(cardPile, above).rank != cardAt(cardPile, i).rank + 1) {
                                return 128;
                            }
                        }
                        // This counts the empty free cells among 4–7. When all four are occupied,
                        // counter 0 is set to 1 before the capacity check, even if the move is
                        // later refused.
                        int occupiedFree = 0;
                        for (int i = 4; i <= 7; i++) { if (isEmpty(i)) occupiedFree++; }
                        if (occupiedFree == 0) setCounter(0, 1);
                        // This counts the empty tableau piles 8–15. The target is excluded because
                        // the run itself will fill it, so it cannot also serve as temporary space.
                        int occupiedTop = 0;
                        for (int i = 8; i <= 15; i++) { if (isEmpty(i) && i != tgtPile) occupiedTop++; }
                        int freeCells = occupiedFree + occupiedTop;
                        // need is the number of cards from cardIdx to the top of the source pile.
                        // For example, a pile of 7 moved from index 4 gives need 3.
                        int need = board.piles[cardPile].cardCount() - cardIdx;
                        int row = pileSize(cardPile) - 1;
                        int emptyTableau = 0;
                        // This loop decides whether a multi-card run can be moved given the free
                        // space available. A run of n cards passes without entering the loop when
                        // n - 1 ≤ freeCells. For example, 3 cards with 2 free spaces gives --need
                        // = 2 and 2 < 2 is false, so the loop never runs. Each pass beyond that
                        // looks at the next card up from the bottom of the run (row). It checks
                        // whether any tableau top of opposite colour and one rank higher could
                        // take that card. If none can, emptyTableau grows, and the move is refused
                        // with 128 once emptyTableau exceeds the remaining capacity.
                        while (freeCells - emptyTableau < --need) {
                            boolean ok = false;
                            for (int i = 8; i <= 15; i++) {
                                if (!isEmpty(i) && !TriPeaksGameBase.sameColor(topCard(i), cardAt(cardPile, row))
                                        && topCard(i).rank == cardAt(cardPile, row).rank + 1) {
                                    ok = true;
                                }
                            }
                            if (ok) {
                                emptyTableau = 0;
                            } else if (++emptyTableau > freeCells) {
                                // When capacity runs out, one empty tableau pile is given up from
                                // the count once, and the walk continues with emptyTableau reset
                                // to 1. Only if it still exceeds freeCells is the move refused.
                                if (occupiedTop != 0) { freeCells--; occupiedTop--; emptyTableau = 1; }
                                if (emptyTableau > freeCells) return 128;
                            }
                            row--;
                        }
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                        // A free-cell move returns 65536 | 0x40 when an earlier cell was empty, or
                        // 131072 | 0x40 otherwise. Any other tableau move returns plain 64.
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
                    if (cardPile == 9 && !canPick(cardPile, cardIdx)) return 132;
                    if (tgtPile > 7) {
                        if (cardAt(cardPile, cardIdx).rank == 13) {
                            if (!isEmpty(tgtPile)) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                            if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        } else {
                            if (isEmpty(tgtPile) || TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                                    || cardAt(cardPile, cardIdx).rank + 1 != topCard(tgtPile).rank) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (!isEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                            if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        }
                        return 64;
                    }
                    // An Ace may open either its own suit's foundation in the first set or the
                    // matching one four piles later.
                    if (canPick(cardPile, cardIdx) && (isEmpty(tgtPile)
                            ? cardAt(cardPile, cardIdx).rank == 1
                                && (TriPeaksGameBase.foundationForSuit(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                                    || TriPeaksGameBase.foundationForSuit(cardAt(cardPile, cardIdx).type) == tgtPile - 4)
                            : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                        int info = foundationScore(7, 1, cardPile, cardIdx, tgtPile) | 0x42;
                        moveCards(cardPile, cardIdx, tgtPile, 32);
                        if (!isEmpty(9)) TriPeaksGameBase.turnFaceUp(topCard(9));
                        if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        return info;
                    }
                }
                return 128;
            }
            return 132;
        case 5:
            if (tgtPile != 6 && cardAt(cardPile, cardIdx).faceUp) {
                if (tgtPile != 4 && tgtPile != 5) {
                    if (cardPile == 5 && !canPick(cardPile, cardIdx)) return 132;
                    if (tgtPile > 3) {
                        if (cardAt(cardPile, cardIdx).rank == 13) {
                            if (!isEmpty(tgtPile)) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            // When a card leaves foundation pile cardPile at cardIdx, its per-card
                            // score slot is cleared so that it is stamped afresh if the card
                            // returns. For example, pile 1, index 3 clears counter 30.
                            if (cardPile <= 3) setCounter(cardPile * 13 + 14 + cardIdx, 0);
                            if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        } else {
                            if (isEmpty(tgtPile) || TriPeaksGameBase.sameColor(cardAt(cardPile, cardIdx), topCard(tgtPile))
                                    || cardAt(cardPile, cardIdx).rank + 1 != topCard(tgtPile).rank) return 128;
                            moveCards(cardPile, cardIdx, tgtPile, 0);
                            if (cardPile <= 3) setCounter(cardPile * 13 + 14 + cardIdx, 0);
                            if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                            if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        }
                        return 64;
                    }
                    if (canPick(cardPile, cardIdx) && (isEmpty(tgtPile)
                            ? cardAt(cardPile, cardIdx).rank == 1 && TriPeaksGameBase.foundationForSuit(cardAt(cardPile, cardIdx).type) == tgtPile + 0
                            : TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), cardAt(tgtPile, 0)) && cardAt(cardPile, cardIdx).rank == topCard(tgtPile).rank + 1)) {
                        int info = foundationScore(3, 1, cardPile, cardIdx, tgtPile) | 0x42;
                        moveCards(cardPile, cardIdx, tgtPile, 32);
                        if (!isEmpty(5)) TriPeaksGameBase.turnFaceUp(topCard(5));
                        if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        return info;
                    }
                }
                return 128;
            }
            return 132;
        case 6:
        {
            if (cardPile <= 0 || !cardAt(cardPile, cardIdx).faceUp) return 132;
            if (tgtPile != 0) {
                // Variant 6 builds down within one suit, and only a King may fill an empty pile.
                if (cardAt(cardPile, cardIdx).rank == 13) {
                    if (isEmpty(tgtPile)) {
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                        if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                        return 64;
                    }
                } else if (!isEmpty(tgtPile) && TriPeaksGameBase.sameSuit(cardAt(cardPile, cardIdx), topCard(tgtPile))
                        && cardAt(cardPile, cardIdx).rank + 1 == topCard(tgtPile).rank) {
                    moveCards(cardPile, cardIdx, tgtPile, 0);
                    if (!isEmpty(cardPile)) transfer(cardPile, cardPile, 1, 1);
                    return 64;
                }
            }
            return 128;
        }
        default:
            if (cardPile > 4) {
                if (tgtPile != 4 && tgtPile != 5) {
                    if (!canPick(cardPile, cardIdx)) return 132;
                    if (tgtPile <= 3) return tryMoveCard(cardPile, cardIdx, tgtPile, false);
                    if (isEmpty(tgtPile)) {
                        moveCards(cardPile, cardIdx, tgtPile, 0);
                    } else {
                        // The default tableau builds down one rank with no colour rule, and a King
                        // may go onto an Ace.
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

    @Override
    public final int scoreMoveDelta(int fromPile, int toPile, int horizontalDir, int verticalDir) {
        switch (variant) {
            case 0: return hintOrder(5, 7, fromPile, toPile, horizontalDir, verticalDir);
            case 1: return hintOrder(-1, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 2: return hintOrder(-1, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 3: return hintOrder(7, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 4: return hintOrder(9, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 5: return hintOrder(5, -1, fromPile, toPile, horizontalDir, verticalDir);
            case 6: return hintOrder(-1, -1, fromPile, toPile, horizontalDir, verticalDir);
        }
        int yDelta = 0;
        int order = 1;
        // Targets and sources on pile 4 are measured at their top card, and all other piles at
        // card 0.
        int toDepth = (toPile == 4) ? pileSize(toPile) - 1 : 0;
        int fromDepth = (fromPile == 4) ? pileSize(fromPile) - 1 : 0;
        int xGain = cardX(toPile, toDepth) - cardX(fromPile, fromDepth);
        int yGain = cardY(toPile, toDepth) - cardY(fromPile, fromDepth);
        if (horizontalDir != 0) {
            // A horizontal move into pile 4 ignores the vertical offset unless the source is on
            // the same row as pile 3 and pile 5 has cards.
            if (toPile == 4 && (cardY(fromPile, 0) != cardY(3, 0) || isEmpty(5)))
                yGain = 0;
            if (toPile != 5 || !isEmpty(4))
                yDelta = yGain;
            if (horizontalDir < 0)
                xGain = -xGain;
            // A gain that is zero or points against the pressed direction is moved up by 10000,
            // which separates it from every gain in that direction.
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
            // On vertical moves, piles 4 and 5 are ranked only as a source-to-target hop from
            // another pile. They are placed in their own band at yGain + 2130706432, and a move
            // between 4 and 5 keeps order 1.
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
    public final void writeCountGlyph() {
        switch (variant) {
            case 5:
            {
                int count = getCounter(0);
                // Adding 48 turns the count into its ASCII digit, so 2 becomes '2'. This is only a
                // single digit for 0–9. Apart from 99, onEndTurn only sets 0 or 2.
                if (count != 99) {
                    count += 48;
                    setLabel((char) count, 4);
                } else {
                    setLabel('~', 4);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final int findAutoTarget(CardPosition ref) {
        switch (variant) {
            case 5:
            {
                for (int i = 0; i <= 3; i++) {
                    // No auto target is offered while any foundation has a marked card.
                    if (board.piles[i].markedIndex >= 0) return -1;
                }
                int pile = ref.pile;
                // A King from the tableau or the waste goes to the first empty tableau pile 7–13.
                if ((pile >= 7 && pile <= 13 || pile == 5) && cardAt(pile, ref.index).rank == 13) {
                    for (int i = 7; i <= 13; i++) {
                        if (isEmpty(i)) return i;
                    }
                }
                if (pile >= 7 && pile <= 13 || pile == 5) {
                    int wantedRank = cardAt(pile, ref.index).rank + 1;
                    byte suit = cardAt(ref.pile, ref.index).type;
                    boolean colored = suit == 1 || suit == 4;
                    for (int i = 7; i <= 13; i++) {
                        if (!isEmpty(i) && wantedRank == topCard(i).rank && colored == topCard(i).colorFlag()) {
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
    public final int computeBonusScore() {
        switch (variant) {
            case 5:
            {
                // Counter 2 counts stock redeals and is capped at 12. The first two redeals cost
                // nothing, and each one after that takes 5 off the per-card score in modes 0–3.
                // For example, counter 2 = 5 gives 3 steps and a penalty of 15, so cardScore =
                // scoreBase - 15. The cap limits the penalty to 10 steps, or 50.
                int redeals = getCounter(2) - 2;
                int penaltySteps = redeals < 0 ? 0 : redeals;
                byte mode = startBytes[0];
                // Modes outside 0–3 carry no redeal penalty.
                int penaltyPerStep = mode != 0 && mode != 1 && mode != 2 && mode != 3 ? 0 : 5;
                int cardScore = scoreBase - penaltySteps * penaltyPerStep;
                int total = 0;
                for (int foundation = 0; foundation <= 3; foundation++) {
                    int size = pileSize(foundation);
                    for (int slot = 0; slot < 13; slot++) {
                        // Counters 14..65 hold one score per foundation slot, indexed as
                        // foundation * 13 + slot + 14. For example, foundation 2, slot 4 uses
                        // counter 44.
                        int counterIdx = foundation * 13 + slot;
                        if (slot < size) {
                            counterIdx += 14;
                            // A slot is stamped only while its counter is still 0. A card
                            // therefore keeps the score it had when first counted, and later
                            // redeals do not lower it. The total adds each stamped value minus
                            // scoreBase.
                            if (getCounter(counterIdx) == 0) {
                                setCounter(counterIdx, cardScore);
                            }
                            total = getCounter(counterIdx) - scoreBase + total;
                        }
                    }
                }
                return total;
            }
            default:
                return 0;
        }
    }

    @Override
    public final int countScoredCards() {
        switch (variant) {
            case 0:
                // The -1 discounts the face-up card dealt onto pile 0 by buildVariantDeck, which
                // counts before any play.
                return foundationCount(3) - 1;
            case 1:
                return foundationCount(3);
            case 2:
                return foundationCount(3);
            case 3:
                // 35 is the whole tableau as dealt: 7 piles of 5 cards.
                return 35 - foundationCount(6);
            case 4:
                // Variant 4 has eight foundations, piles 0–7, hence 7 where the other variants
                // pass 3.
                return foundationCount(7);
            case 5:
                return foundationCount(3);
            case 6:
            {
                int total = 0;
                for (int pile = 1; pile <= 7; pile++) {
                    // Only a pile of exactly 13 cards is considered. Its base must be a face-up
                    // King, followed by the same suit descending one rank at a time to the Ace.
                    // Anything shorter or broken counts 0.
                    if (pileSize(pile) == 13) {
                        int rank = cardAt(pile, 0).rank;
                        if (rank == 13 && cardAt(pile, 0).faceUp) {
                            byte suit = cardAt(pile, 0).type;
                            int idx;
                            // Count a full King-to-Ace run of one suit.
                            for (idx = 1; idx < 13 && cardAt(pile, idx).type == suit && cardAt(pile, idx).rank == --rank; idx++) {}
                            // idx reaches 13 only if all twelve cards above the King matched.
                            if (idx == 13) {
                                total += 13;
                            }
                        }
                    }
                }
                return total;
            }
            default:
                return foundationCount(3) - 1;
        }
    }

    public final Board buildVariantDeck() {
        switch (variant) {
            case 0:
            {
                Board setup = new Board(12, 1, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 0 deals 13 to pile 7 + 1 to pile 0 + 34 to stock + 4 to piles 8–11 = 52.
                setup.addCards(7, 12, faceDown);
                setup.addCards(7, 1, faceUp);
                setup.addCards(0, 1, faceUp);
                setup.addCards(4, 34, faceDown);
                for (int i = 0; i < 4; i++) {
                    setup.addCards(i + 8, 1, faceUp);
                }
                return setup;
            }
            case 1:
            {
                Board setup = new Board(12, 1, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 1 deals 3 stock + 3 × 7 face-up + 4 × 7 mixed = 52 cards.
                setup.addCards(4, 3, faceDown);
                for (int i = 0; i < 7; i++) {
                    if (i <= 2) {
                        setup.addCards(i + 5, 7, faceUp);
                    } else {
                        int pile = i + 5;
                        setup.addCards(pile, i, faceDown);
                        setup.addCards(pile, 7 - i, faceUp);
                    }
                }
                return setup;
            }
            case 2:
            {
                Board setup = new Board(17, 1, 1);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 2 deals the whole deck face up to piles 8–15: 4 × 7 + 4 × 6 = 52.
                setup.addCards(8, 7, faceUp);
                setup.addCards(9, 7, faceUp);
                setup.addCards(10, 7, faceUp);
                setup.addCards(11, 7, faceUp);
                setup.addCards(12, 6, faceUp);
                setup.addCards(13, 6, faceUp);
                setup.addCards(14, 6, faceUp);
                setup.addCards(15, 6, faceUp);
                return setup;
            }
            case 3:
            {
                Board setup = new Board(9, 0, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 3 deals 16 stock + 1 waste + 7 × 5 tableau = 52.
                setup.addCards(7, 16, faceDown);
                setup.addCards(8, 1, faceUp);
                for (int i = 0; i <= 6; i++) {
                    setup.addCards(i, 5, faceUp);
                }
                return setup;
            }
            case 4:
            {
                Board setup = new Board(19, 0, 2);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 4 deals two decks: 59 stock + 36 face-down (0+1+…+8) + 9 face-up = 104
                // cards.
                setup.addCards(8, 59, faceDown);
                for (int i = 0; i <= 8; i++) {
                    int pile = i + 10;
                    setup.addCards(pile, i, faceDown);
                    setup.addCards(pile, 1, faceUp);
                }
                return setup;
            }
            case 5:
            {
                Board setup = new Board(14, 66, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 5 deals 24 stock + 21 face-down (0+1+…+6) + 7 face-up = 52.
                setup.addCards(4, 24, faceDown);
                for (int i = 0; i < 7; i++) {
                    int pile = i + 7;
                    setup.addCards(pile, i, faceDown);
                    setup.addCards(pile, 1, faceUp);
                }
                return setup;
            }
            case 6:
            {
                Board setup = new Board(8, 1, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                // Variant 6 deals 3 stock + 4 × (3 down + 4 up) + 3 × 7 up = 52.
                setup.addCards(0, 3, faceDown);
                for (int i = 1; i <= 7; i++) {
                    if (i <= 4) {
                        setup.addCards(i, 3, faceDown);
                        setup.addCards(i, 4, faceUp);
                    } else {
                        setup.addCards(i, 7, faceUp);
                    }
                }
                return setup;
            }
            default:
            {
                // The default deal is 1 + 45 + 1 + 5 = 52 cards.
                Board setup = new Board(11, 0, 1);
                Card faceDown = new Card(false, (byte) 0, (byte) 0);
                Card faceUp = new Card(true, (byte) 0, (byte) 0);
                setup.addCards(0, 1, faceUp);
                setup.addCards(4, 45, faceDown);
                setup.addCards(5, 1, faceUp);
                for (int i = 6; i <= 10; i++) {
                    setup.addCards(i, 1, faceUp);
                }
                return setup;
            }
        }
    }

    public final boolean canStockpile() {
        switch (variant) {
            case 4:
                return pileSize(9) > 1;
            default:
            {
                boolean allowed = false;
                byte mode = startBytes[0];
                // Modes 0 and 3 may redeal whenever the waste pile 5 has cards. The other modes
                // need a nonzero allowance in counter 0, regardless of the waste.
                if (mode != 0 && mode != 3) {
                    if (getCounter(0) != 0) {
                        allowed = true;
                    }
                } else {
                    allowed = !isEmpty(5);
                }
                return allowed;
            }
        }
    }

    public final void advanceStockpile() {
        switch (variant) {
            case 4:
                while (!isEmpty(9)) {
                    moveCards(9, pileSize(9) - 1, 8, 0);
                    TriPeaksGameBase.turnFaceDown(topCard(8));
                }
                return;
            default:
            {
                byte mode = startBytes[0];
                if (mode != 0 && mode != 3) {
                    // Only the limited modes spend the allowance, and the new value is shown right
                    // away on label 4 as a digit.
                    int left = getCounter(0) - 1;
                    setCounter(0, left);
                    setLabel((char) (left + 48), 4);
                }
                GS60_Android_Main.applet.redealCount++;
                setCounter(1, getCounter(1) + 1);
                TriPeaksGameBase activeSlot = GS60_Android_Main.applet.activeSlot;
                if (activeSlot == null || !activeSlot.isLive) {
                    int wasteSize = pileSize(5);
                    // This step count is (waste size + 4) / 3. For example, 24 waste cards give 9
                    // steps.
                    activeSlot.animSteps = (wasteSize + 4) / 3;
                    activeSlot.animOffset = GS60_Android_Main.applet.animBase - 20;
                }
                // Taking the waste's top card each time, turning it face down and putting it on
                // the stock reverses the waste. This restores the order in which the cards were
                // drawn.
                while (!isEmpty(5)) {
                    moveCards(5, pileSize(5) - 1, 4, 0);
                    TriPeaksGameBase.turnFaceDown(topCard(4));
                }
                return;
            }
        }
    }
}
