/*
 * Applies a boolean result to a TriPeaksJokerGame: true calls nextRound, and false copies
 * defaultTutorial into rewardTutorial. All four switch cases, default included, run the same
 * steps, so the result depends only on the flag.
 */
package com.renririo.tripeaks.solitaire;

/**
 * Callback that counts a deal when it receives {@code true} and otherwise
 * restores the default tutorial.
 */
public final class FlagConsumer implements GS60_Android_Consumer {
    /**
     * The game whose round or tutorial the callback updates.
     */
    public final TriPeaksJokerGame owner;
    public final int type;

    public FlagConsumer(TriPeaksJokerGame game, int type) {
        this.type = type;
        this.owner = game;
    }

    @Override
    public final void accept(Object o) {
        // Unboxing throws NullPointerException for null, and the cast throws ClassCastException
        // for a non-Boolean.
        boolean success = (Boolean) o;
        TriPeaksGameBase scheduler = this.owner;

        switch (this.type) {
            case 2: {
                if (success) {
                    scheduler.nextRound();
                } else {
                    // On false, the reward tutorial is reset to the game's defaultTutorial.
                    int tutorialId = scheduler.defaultTutorial;
                    scheduler.rewardTutorial = tutorialId;
                }
                break;
            }
            case 1: {
                if (success) {
                    scheduler.nextRound();
                } else {
                    int tutorialId = scheduler.defaultTutorial;
                    scheduler.rewardTutorial = tutorialId;
                }
                break;
            }
            case 0: {
                if (success) {
                    scheduler.nextRound();
                } else {
                    int tutorialId = scheduler.defaultTutorial;
                    scheduler.rewardTutorial = tutorialId;
                }
                break;
            }
            default: {
                if (success) {
                    scheduler.nextRound();
                } else {
                    int tutorialId = scheduler.defaultTutorial;
                    scheduler.rewardTutorial = tutorialId;
                }
                break;
            }
        }
    }
}
