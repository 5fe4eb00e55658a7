package com.unity3d.scar.adapter.v2300.scarads;

import com.renririo.tripeaks.solitaire.GS60_Android_Main;
import com.renririo.tripeaks.solitaire.GameApplet;
import com.renririo.tripeaks.solitaire.Sprite;
import com.renririo.tripeaks.solitaire.TriPeaksGameBase;

/**
 * The pile table of a game layout (com.renririo.tripeaks.solitaire), kept under the name and
 * package its files use. c holds one Sprite per pile (its style and place), b their count.
 * <p>
 * A Sprite's posX and posY are in card pitches, 14-bit fixed point (1000 thousandths given to
 * the Sprite become 16384). One pitch is a card plus the gap between cards: cardWidth + widthLevel
 * across, cardHeight + heightLevel down, the same step that the card offsets in CardPile and the
 * board size in horizontalSpacing and verticalSpacing use. So piles 1000 apart touch with that gap
 * between them, and a layout of spacingX by spacingY pitches fills horizontalSpacing() by
 * verticalSpacing() pixels. c(i) and d(i) give the pixel place of pile i from the board's origin.
 * <p>
 * Positions from 732805818 up are not pitches but places off the screen, for piles that cards
 * leave the board through: 732805818 left of it, 732805819 above it, 732805820 right of it,
 * 732805821 below it.
 */
public final class c_2 {

    public final int b;
    public final Object c;

    public c_2(int count) {
        this.b = count;
        this.c = new Sprite[count];
    }

    /**
     * The style of pile i.
     */
    public final Sprite b(int i) {
        return ((Sprite[]) this.c)[i];
    }

    /**
     * The pixel x of pile i.
     */
    public final int c(int i) {
        int x = ((Sprite[]) this.c)[i].posX;
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase game = applet.currentGame;
        if (x == 732805818) {
            return -applet.screenWidth;
        }
        if (x >= 732805818) {
            return applet.screenWidth;
        }
        return androidx.compose.foundation.gestures.a_2.b(game.cardWidth, game.widthLevel, x, 8192) >> 14;
    }

    /**
     * The pixel y of pile i.
     */
    public final int d(int i) {
        int y = ((Sprite[]) this.c)[i].posY;
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase game = applet.currentGame;
        if (y == 732805819) {
            return -applet.screenHeight;
        }
        if (y >= 732805818) {
            return applet.screenHeight;
        }
        return androidx.compose.foundation.gestures.a_2.b(game.cardHeight, game.heightLevel, y, 8192) >> 14;
    }

    /**
     * Sets the style of pile i.
     */
    public final void e(int i, Sprite style) {
        ((Sprite[]) this.c)[i] = style;
    }
}
