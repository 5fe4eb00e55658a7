package com.renririo.tripeaks.solitaire;

// Shows the tutorial when the result is true, otherwise resets rewardTutorial to defaultTutorial.
public final class GameResultConsumer implements GS60_Android_Consumer {

    public final TriPeaksVariant game;

    public GameResultConsumer(TriPeaksVariant game) {
        this.game = game;
    }

    @Override
    public final void accept(Object rewardAvailable) {
        // null throws on unboxing, and anything other than a Boolean throws ClassCastException.
        Boolean available = (Boolean) rewardAvailable;
        if (available) {
            game.nextRound();
        } else {
            game.rewardTutorial = game.defaultTutorial;
        }
    }
}
