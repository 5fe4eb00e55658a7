/*
 * Takes a Boolean result and acts on the TriPeaksVariant2 it was built with: true calls nextRound,
 * and false copies defaultTutorial into rewardTutorial. dropCard either calls accept(true) on it
 * directly or passes it to the ad manager's showInterstitial.
 */
package com.renririo.tripeaks.solitaire;

// Handles the answer to the closed-card prompt: shows the tutorial when it is true,
// otherwise resets rewardTutorial to defaultTutorial.
public final class ActionConsumer implements GS60_Android_Consumer {

    /**
     * Selects a switch case in accept, but every case, default included, runs the same code, so
     * the values 0..5 that dropCard passes all behave alike.
     */
    public final int action;

    public final TriPeaksVariant2 game;


    public ActionConsumer(TriPeaksVariant2 game, int action) {
        this.action = action;
        this.game = game;
    }

    @Override
    public final void accept(Object rewardOffered) {
        // A null argument passes the cast but throws NullPointerException when it is unboxed in
        // the if; any non-Boolean argument throws ClassCastException here.
        Boolean offered = (Boolean) rewardOffered;
        switch (this.action) {
            case 0:
                if (offered) {
                    game.nextRound();
                } else {
                    game.rewardTutorial = game.defaultTutorial;
                }
                return;
            case 1:
                if (offered) {
                    game.nextRound();
                } else {
                    game.rewardTutorial = game.defaultTutorial;
                }
                return;
            case 2:
                if (offered) {
                    game.nextRound();
                } else {
                    game.rewardTutorial = game.defaultTutorial;
                }
                return;
            case 3:
                if (offered) {
                    game.nextRound();
                } else {
                    game.rewardTutorial = game.defaultTutorial;
                }
                return;
            case 4:
                if (offered) {
                    game.nextRound();
                } else {
                    game.rewardTutorial = game.defaultTutorial;
                }
                return;
            default:
                if (offered) {
                    game.nextRound();
                } else {
                    game.rewardTutorial = game.defaultTutorial;
                }
         }
    }
}
