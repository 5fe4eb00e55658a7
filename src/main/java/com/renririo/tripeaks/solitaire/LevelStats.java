package com.renririo.tripeaks.solitaire;

/**
 * Statistics of one of the 23 game records (applet.cardSlots). suitCode is the game type the
 * record belongs to (1-based); the stats screen pages through the records of one type, and
 * PreGameScreen counts a started game in slotCount. The six win counts are the six groups of the
 * server's "win_count" list.
 */
public final class LevelStats {

    /** 1-based record id; viewing the record clears bit id - 1 of applet.pendingStatsMask. */
    public int id;
    public int suitCode;
    /** The play style (0 ..), counted from the type's first record. */
    public int faceState;
    /** Games played. */
    public int slotCount;

    public int firstWins;
    public int secondWins;
    public int thirdWins;
    public int fourthWins;
    public int fifthWins;
    public int sixthWins;

    /** Text ids of the record's title and, unless negative, its subtitle. */
    public int streak;
    public int bonus;
    public int score;
    public int bestTime;
    public int currentStreak;
    public int longestStreak;
    public int wins;
}
