/*
 * Sets up a TriPeaks variant entirely in its constructor and keeps that layout, because
 * resetLayout does nothing. It builds twelve Sprites at indices 0 to 11 and passes them, with the
 * buildLayout result and three threshold arrays, to init. It then checks styles 0 to 10, labels
 * piles 0 to 3, turns strictMode off, and sets the stock pile and spacing.
 */
package com.renririo.tripeaks.solitaire;

public final class TriPeaksLevels extends TriPeaksVariant2
{
    /**
     * Left empty, so this variant keeps the pile positions the constructor gives.
     */
    @Override
    public final void resetLayout()
    {
    }

    public TriPeaksLevels()
    {
        // Each threshold array ends with a very large value; init takes them in the order first,
        // second, third.
        int thirdThresholds[] = {
            66, 131, 150, 999999
        };
        int firstThresholds[] = {
            0, 140, 999999
        };
        int secondThresholds[] = {
            0, 99999999
        };
        com.unity3d.scar.adapter.v2300.scarads.c_2 pileStyles = new com.unity3d.scar.adapter.v2300.scarads.c_2(12);
        // Indices 0 to 3 share one first Sprite argument, with the second stepping by 1000 from
        // 1500.
        pileStyles.e(0, new Sprite(163841, 1500, 0));
        pileStyles.e(1, new Sprite(163841, 2500, 0));
        pileStyles.e(2, new Sprite(163841, 3500, 0));
        pileStyles.e(3, new Sprite(163841, 4500, 0));
        // Indices 4 to 10 share another first argument and a third of 1100, with the second
        // stepping by 1000 from 0.
        pileStyles.e(4, new Sprite(786498, 0, 1100));
        pileStyles.e(5, new Sprite(786498, 1000, 1100));
        pileStyles.e(6, new Sprite(786498, 2000, 1100));
        pileStyles.e(7, new Sprite(786498, 3000, 1100));
        pileStyles.e(8, new Sprite(786498, 4000, 1100));
        pileStyles.e(9, new Sprite(786498, 5000, 1100));
        pileStyles.e(10, new Sprite(786498, 6000, 1100));
        pileStyles.e(11, new Sprite(2228300, 3500, 732805821));
        init(pileStyles, buildLayout(), 1, 7000, 3700, 13, 0, 164114, firstThresholds, secondThresholds, thirdThresholds, 4, 90);
        // Only styles 0 to 10 are registered; 11 is assigned to stockPile instead.
        for (int i = 0; i <= 3; i++)
        {
            checkPileStyle(i);
        }

        for (int j = 4; j <= 10; j++)
        {
            checkPileStyle(j);
        }

        // Gives piles 0 to 3 the characters '$', '%', '^' and '&' in turn.
        setPileLabel('$', 0);
        setPileLabel('%', 1);
        setPileLabel('^', 2);
        setPileLabel('&', 3);
        strictMode = false;
        stockPile = 11;
        // The columns' fan step (see TriPeaksGameBase.stackSpacing): a quarter card.
        stackSpacing = 4096;
    }
}
