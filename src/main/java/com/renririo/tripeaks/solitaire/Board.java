package com.renririo.tripeaks.solitaire;

import java.util.Vector;

// The game board. Manages all piles and provides board state serialization.
public final class Board {

    public final int pileCount;           // Number of card piles.
    public final int reserveCount;
    public final int extraStateLength;    // Length of the extended state array.
    public final CardPile[] piles;        // Card piles.
    public final byte[] extraState;       // Game-specific extended state data.

    public int selectedPile;        // Index of the currently selected pile (-1 = none).
    public int selectedCard;        // Current streak of cards played in a row (saved and undone with the board).

    // Initializes the board with the given dimensions.
    public Board(int pileCount, int extraStateLength, int reserveCount) {
        this.pileCount = pileCount;
        this.extraStateLength = extraStateLength;
        this.reserveCount = reserveCount;

        // Every pile is created here, so piles[i] is never null for any i below pileCount.
        this.piles = new CardPile[this.pileCount];
        for (int i = 0; i < this.pileCount; ++i) {
            this.piles[i] = new CardPile();
        }

        this.extraState = new byte[this.extraStateLength];

        for (int i = 0; i < this.pileCount; ++i) {
            TriPeaksGameBase layout = GS60_Android_Main.applet.currentGame;
            if (layout != null && layout.layout != null) {
                // Styles are taken by pile index, so the active slot's style array must hold at
                // least pileCount entries. Without an active slot or styles, layout stays null and
                // pushCards skips its scale reset.
                this.piles[i].layout = ((Sprite[]) layout.layout.c)[i];
            }
        }

        if (this.extraState != null) {
            for (int i = 0; i < this.extraStateLength; ++i) this.extraState[i] = 0;
        }

        this.selectedPile = -1;
        this.selectedCard = 0;
    }

    // Adds copies of a card to the specified pile.
    public final void addCard(int pileIndex, int count, Card card) {
        this.piles[pileIndex].pushCards(count, card);
    }

    // Serializes the board into a byte array: for each pile [cardCount][cards...], then [extraState][selectedPile][selectedCard].
    // Each card is one byte: low bits = rank, bits 4-5 = suit - 1, bit 7 = face-up.
    public final void serialize(byte[] buffer) {
        // The buffer must hold pileCount + total cards + extraStateLength + 2 bytes. For example,
        // piles of 3 and 0 cards with extraStateLength 4 need 1+3+1+0+4+2 = 11 bytes.
        int readOffset = 0;
        int writeOffset = 0;
        byte[] targetBuffer = buffer;

        for (int i = 0; i < this.pileCount; ++i) {
            targetBuffer[writeOffset++] = (byte)this.piles[i].cardCount();
            for (int j = 0; j < this.piles[i].cardCount(); ++j) {
                Card card = this.piles[i].cardAt(j);
                // Suit 1..4 is stored as 0..3 in bits 4-5, so rank must stay below 16 to keep
                // clear of the suit bits. For example, a face-up card of suit 2, rank 5 gives
                // 128|16|5 = 149.
                int flags = (card.faceUp ? 128 : 0) | (card.type - 1 & 3) << 4;
                targetBuffer[writeOffset++] = (byte) (card.rank | flags);
            }
        }

        while (readOffset < this.extraStateLength) {
            targetBuffer[writeOffset++] = this.extraState[readOffset++];
        }

        // A selectedPile of -1 is stored as the byte 0xFF.
        targetBuffer[writeOffset] = (byte)this.selectedPile;
        targetBuffer[writeOffset + 1] = (byte)this.selectedCard;
    }

    // Finds the card at the given screen coordinates (x, y).
    // Returns the pile index and card index in the boardState output struct.
    // If no card is found, sets pile and card indices to -1.
    public final void findCardAt(TriPeaksGameBase layout, CardPosition boardState, int x, int y,
                                 com.unity3d.scar.adapter.v2300.scarads.c_2 pileGroup) {
        // Piles are searched from the highest index down, so the highest-indexed pile containing
        // the point wins where piles overlap.
        for (int i = this.pileCount - 1; i >= 0; --i) {
            CardPile pile = this.piles[i];
            Sprite style = ((Sprite[]) pileGroup.c)[i];
            int cardIndex;
            if (style.notHidden) {
                Vector cards = pile.cards;
                if (cards.size() != 0 || !style.isSticky) {
                    BankrollState menu = GS60_Android_Main.applet.menuScreen;
                    // Card bounds are relative to the menu's column offset, so the touch point is
                    // shifted into that space first.
                    int localX = x - menu.originX;
                    int localY = y - menu.originY;
                    // Topmost card first; -1 is the base of the pile, -2 means no hit.
                    for (cardIndex = cards.size() - 1; cardIndex >= -1; cardIndex--) {
                        long bounds = pile.computeCardBounds(layout, i, style, cardIndex);
                        // Unpacks x from the high half and y from the low half, matching
                        // computeCardBounds.
                        int left = (int) (bounds >> 32);
                        int top = (int) bounds;
                        // The hit test is half-open: the right and bottom edges belong to the next
                        // pixel, not to this card.
                        if (localX >= left && localY >= top && localX < left + layout.cardWidth
                                && localY < top + layout.cardHeight) {
                            break;
                        }
                    }
                } else {
                    cardIndex = -2;
                }
            } else {
                cardIndex = -2;
            }
            if (cardIndex >= -1) {
                boardState.pile = i;
                boardState.index = cardIndex;
                return;
            }
        }

        boardState.pile = -1;
        boardState.index = -1;
    }
}
