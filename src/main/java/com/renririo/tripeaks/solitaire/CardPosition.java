package com.renririo.tripeaks.solitaire;

/**
 * A card on the board: the pile and the card's index in it. The game keeps three of these (the
 * selection, the move target and the drag origin); Board.findCardAt fills one from a touch, and -1
 * in both marks no card.
 */
public final class CardPosition {

    public int pile;
    public int index;
}
