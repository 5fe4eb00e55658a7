/*
 * Applies a Boolean result to a TriPeaksVariant: true starts the next round, false restores the
 * default tutorial reward.
 */
package com.renririo.tripeaks.solitaire;

public final class BooleanResultConsumer2 implements GS60_Android_Consumer
{
    public final TriPeaksVariant game;

    @Override
    public final void accept(Object obj)
    {
        // The object passed in must be a Boolean.
        Boolean boolean1 = (Boolean)obj;
        if(!boolean1.booleanValue())
            game.rewardTutorial = game.defaultTutorial;
        else
            game.nextRound();
    }

    public BooleanResultConsumer2(TriPeaksVariant triPeaksvariant)
    {
        game = triPeaksvariant;
    }
}
