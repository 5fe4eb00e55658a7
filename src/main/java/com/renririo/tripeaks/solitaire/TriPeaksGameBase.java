/*
 * Runs the shared play loop of the solitaire games. It deals a seeded deck onto a board, moves
 * cards between piles with animation, scores each move, finds hints and draws every frame.
 * Subclasses supply the rules through the abstract hooks (pickUpCard, dropCard, tapCard,
 * evaluateState, canSelect, cardOffset and the rest), and the shared methods wrap them: tryMoveTo
 * and performAction make a rule call, add evaluateState's flags, then pass the bit set to
 * checkGameEnd. In those bits 0x40 means cards moved, 0x80 a refusal, 0x20 a card that may be
 * lifted, 0x10 a win and 8 a loss. State lives in public fields shared with
 * GS60_Android_Main.applet, the screens and the tutorial, while dragState, dealing, autoStep and
 * simulating decide which paths run. draw and the input handlers read board and layout, so init
 * and then newGame or load come first.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;
import com.google.common.collect.hi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.Vector;


// Shared logic of the solitaire games: dealing, moving cards, hints, scoring and drawing the board.
public abstract class TriPeaksGameBase {
    /**
     * Uptime in ms when the current finger drag or fly-to-target animation began; draw subtracts
     * it from the clock to get the elapsed time.
     */
    public int dragAnimStart;
    public int bonusScore;
    /**
     * Uptime in ms when rejectMove started the shake; draw shakes the card only for the 200 ms
     * after it.
     */
    public int shakeStart;
    /**
     * Length in ms of the fly-to-target animation, computed by startMoveAnimation from the
     * distance flown.
     */
    public int dragAnimDuration;
    /**
     * Points for play time, applied in computeScore as (gameTime / 10000) * rate / 100 in integer
     * steps; e.g. gameTime 25000 with rate 50 gives 2 * 50 * 10000 / 1000 / 1000 = 1 point.
     */
    public int timeScoreRate;
    /**
     * Sideways shake shift in pixels, recomputed by draw from a sine of the elapsed time and
     * scaled by cardWidth / 30.
     */
    public int shakeOffset;
    /**
     * Rank of the card behind the last hint; isNewHint compares it, with lastHintSuit,
     * lastHintTarget, lastHintCount and lastHintUndoCount, to tell a repeated hint request from a
     * new one.
     */
    public int lastHintRank;
    public int usefulTapScore;
    public int savedSelectedIndex;
    public int lastHintSuit;
    /**
     * Points per hint, weighted by hintWeight in computeScore; setScoring sets it to -20, so each
     * hint lowers the score.
     */
    public int hintPenalty;
    /**
     * True while a trial move runs (findHint, previewTarget, the press in handlePointer); it
     * suppresses bursts, sounds, score snapshots, tutorial messages and the useful-tap count, and
     * tryMoveTo skips evaluateState.
     */
    public boolean simulating;
    public int lastHintTarget;
    public int invalidMoveScore;
    /**
     * True while a trial move is left on the board to show a target; cancelPreview takes it back,
     * and computeScore reuses cachedScore meanwhile so the shown score does not move.
     */
    public boolean previewActive;
    public int lastHintUndoCount;
    public int cardScore;
    public int lastHintCount;
    /**
     * Points per streak step: addStreak adds streakStep times the current streak length for each
     * card that reaches a foundation.
     */
    public int streakStep;
    /**
     * Number of valid entries at the front of triedTargets, the piles findHint has already offered
     * for the current hint.
     */
    public int triedTargetCount;
    /**
     * Bonus for an instant win; timeBonus falls linearly from it to midTimeBonus at fastTime, then
     * to 0 at slowTime.
     */
    public int maxTimeBonus;
    public int midTimeBonus;
    /**
     * Rule bits given to init. Bits read here: 0x800 (keys only refocus, no target preview),
     * 0x4000 (cleared means canSelect runs strict), 0x80000 (keep the streak on a non-scoring tap
     * until a break is pending), 0x100000 (hide score feedback while fast-forwarding and drop
     * floaters when animations are skipped).
     */
    public int ruleFlags;
    public int fastTime;
    public boolean savedOption;
    public int slowTime;
    /**
     * Seed of the current deal; 0 asks newGame for a clock-derived seed, and save writes 0 when
     * the board is left out.
     */
    public int seed;
    public int sessionCounter;
    /**
     * Card size in pixels, used for hit-test probe offsets, drag shadow size, drop points and the
     * move distance in card widths.
     */
    public int cardWidth;
    public int roundCount;
    public int cardHeight;
    public int bonusCounter;
    /**
     * Index of the first widthSteps entry that the screen width is below (see init); heightLevel
     * is the same for heightSteps.
     */
    public int widthLevel;
    public int heightLevel;
    public int baseWidthLevel;
    public int baseHeightLevel;
    /**
     * False while a fresh deal animates and true once cards animate as moves; finishAnimations
     * chooses its branch on it and computeScore uses it to allow the full formula.
     */
    public boolean moveAnimation;
    public int animSteps;
    /**
     * Pile the whole deck is placed on by deal and dealt from by stepDeal; nextDealPile never
     * picks it as a destination.
     */
    public int stockPile;
    // The fan step down a pile in card pitches (14-bit): cardOffset steps a card this far from the
    // one under it (a quarter of it when face down), and a card moved onto the pile lands one step
    // below its top card. Nothing in the tree sets it; the games that fan their piles by it set a
    // quarter card (4096), which TriPeaksJokerGame's stock implies: its five deal stacks, one step
    // apart, fill the two card widths right of x 8 on its 10-card board (8 + 1 + 4 x 1/4 = 10). The
    // other games' dealt columns fit their boards at this step; a longer pile shrinks to the
    // board's height (CardPile.drawPile, by GameApplet.spacingStep a pass).
    public int stackSpacing;
    /**
     * Cursor of the round-robin deal: nextDealPile starts its scan here and stepDeal moves it one
     * pile past each pile it fills.
     */
    public int dealPile;
    public int animOffset;
    /**
     * Deal clock: stepDeal adds capped frame times to animElapsed and keeps animLastTime as the
     * uptime of its last frame.
     */
    public int animElapsed;
    public int defaultTutorial;
    public int animLastTime;
    public int totalTime;
    /**
     * Set by stepDeal on its last phase; the next stepDeal call then runs finishAnimations.
     */
    public boolean animDone;
    public int layoutVariant;
    /**
     * Start delay given to the next card of an animateMove batch; it grows by a stagger per
     * animated card so cards leave one after another.
     */
    public int animDelay;
    /**
     * Pile the player is steering toward with the keys in dragState 4.
     */
    public int targetPile;
    /**
     * Input state: 0 idle, 1 pressed on a card, 2 dragging, 3 choosing a card of the pile with the
     * keys, 4 choosing a target pile with the keys.
     */
    public int dragState;
    /**
     * Index of the running step in autoMoves; 0 means no scripted sequence runs, and
     * updateAutoMove ends a sequence when the index wraps back to 0 modulo 21.
     */
    public int autoStep;
    public int selectedIndex;
    /**
     * Set when the press's trial pick-up already moved cards; the drag then does not start and the
     * release performs the pick-up for real.
     */
    public boolean autoMoved;
    public int scoreTargetY;
    public int startPile;
    /**
     * Redraws still owed; draw spends one every 20 ms of applet.nowMillis, stepping lastTickTime
     * by exactly 20 so the pace stays even.
     */
    public int pendingTicks;
    /**
     * Source and target pile of the current auto move, unpacked from autoMoves by startAutoStep.
     */
    public int autoSource;
    public int lastTickTime;
    public boolean gameWon;
    public int autoTarget;
    /**
     * Ms to wait after the game ends; checkGameEnd sets it to 500 when the game is over.
     */
    public int endDelay;
    /**
     * Cards still to fly for the current auto step; updateAutoMove restarts the same move until it
     * reaches 0.
     */
    public int autoRepeat;
    public int rewardTutorial;
    public int optionCount;
    public int autoCardCount;
    public int extraStat;
    /**
     * Auto-move bits from autoMoves: bit 1 lands the card face up, bit 2 runs draw's flip progress
     * backwards.
     */
    public int autoFlags;
    public boolean autoFlipping;
    public byte gameType;
    /**
     * Speed of the auto move in 14-bit fixed pixels per ms; startAutoStep divides the distance by
     * it to get autoDuration.
     */
    public int autoSpeed;
    public int actionCount;
    /**
     * Current auto-move card position in 14-bit fixed pixels; draw adds 8192 before shifting down
     * 14 to round to the nearest pixel.
     */
    public int autoX;
    public int deckCount;
    public int deckFlipCount;
    public int autoY;
    /**
     * Spacing factors in 14-bit fixed point, turned from permille by init; 250 permille becomes
     * 4096.
     */
    public int spacingX;
    public int moveCount;
    public int autoEndX;
    public int spacingY;
    public int usefulTapCount;
    public int autoEndY;
    public int hintCount;
    public int autoVelX;
    public int invalidMoveCount;
    public int autoVelY;
    /**
     * totalTime when the last counted action happened; finishMoveAnimation reports the seconds
     * since it to analytics.
     */
    public int lastActionTime;
    /**
     * Legs left of the current auto move: startAutoStep sets 1 for a move or flip, and
     * updateAutoMove snaps the card to its end at 0 and goes on below 0.
     */
    public int autoPhase;
    public int dragX;
    /**
     * Points earned by foundation streaks, grown by addStreak and saved with the game.
     */
    public int streakScore;
    public int autoElapsed;
    public int dragY;
    public int autoDuration;
    public int dragStartX;
    public int autoLastTime;
    public int dragStartY;
    public int gameTime;
    /**
     * Low seven bits of the auto move; finishAutoMoves(false) fast-forwards only steps with the
     * tag it started on.
     */
    public int autoTag;
    public int dragEndX;
    /**
     * Score from the last full computeScore run made while no preview was open; reused while a
     * preview is open.
     */
    public long cachedScore;
    public int dragEndY;
    /**
     * usefulTapCount seen by the previous draw, so draw notices a tap that moved cards and may
     * break the streak.
     */
    public int lastUsefulTapCount;
    public boolean shaking;
    public boolean animating;
    public int baseScore;
    public int shakePile;
    /**
     * True while the selected cards fly to target on their own; false during a finger drag, where
     * animating alone is set.
     */
    public boolean animatingToTarget;
    public int secondaryScore;
    public int shakeCard;
    /**
     * 250 particles made once in the constructor and kept for the life of the game.
     */
    public final Sparkle[] sparkles = new Sparkle[250];
    public final CardPosition selection;
    public final CardPosition target;
    /**
     * Pile and card where the current drag or fly-to-target started.
     */
    public final CardPosition dragOrigin;
    /**
     * Piles already offered by findHint for the current hint, oldest first, counted by
     * triedTargetCount.
     */
    public final int[] triedTargets;
    /**
     * One flag per card index of the source pile (104 slots), set by tryMoveTo for each card whose
     * move qualified.
     */
    public final boolean[] selectableCards;
    /**
     * Scripted auto moves, 21 slots indexed by autoStep. Each autoMoves entry packs source pile in
     * bits 24-31, target in 16-23, repeat count in 8-15, flags in bits 6-7 and the tag in the low
     * seven bits.
     */
    public final int[] autoSpeeds;
    public final int[] autoDurations;
    public final int[] autoMoves;
    public boolean gameOver;
    public hi undoStack;
    /**
     * Live board the player plays on, rebuilt by deal from dealtBoard's sizes.
     */
    public Board board;
    public com.unity3d.scar.adapter.v2300.scarads.c_2 layout;
    /**
     * Template board from init: its piles give the card count and face of each dealt card, and its
     * extraState is copied into every new board.
     */
    public Board dealtBoard;
    /**
     * optionCount bytes of game options; options[0] holds the selected variant, set from
     * applet.selectedVariants on a fresh start and read by startTutorial.
     */
    public byte[] options;
    public byte[] savedOptions;
    /**
     * True while a deal or a batch of animated moves is running; stepDeal advances it and
     * finishAnimations clears it.
     */
    public boolean dealing;
    /**
     * Countdown for stepDeal: deal sets 2, the frame that finds 0 deals the cards, and -1 means no
     * countdown, as animateMove uses it.
     */
    public int dealPhase;
    /**
     * True after a deal has finished and until the next stepDeal frame; computeScore allows its
     * full formula only then or when moveAnimation is set.
     */
    public boolean freshDeal;
    public boolean tutorialMode;
    /**
     * Active score floaters in creation order as a singly linked list, and a free list that
     * addScoreFloater reuses before making new ones.
     */
    public ScoreFloater floaters;
    public ScoreFloater freeFloaters;
    /**
     * streakIncreased marks a tap that lengthened the streak, so draw keeps it; streakBreakPending
     * lets draw break it even under ruleFlags 0x80000.
     */
    public boolean streakIncreased;
    public boolean streakBreakPending;
    /**
     * Set while finishAutoMoves races through auto steps; with ruleFlags 0x100000 score floaters
     * and sounds are held back, and the pending score is collected at the end.
     */
    public boolean fastForward;
    public boolean stockTouched;
    // Set by the screens and the tutorial: whether the game takes the player's input (true once a
    // game is started or a tutorial page opens, false while the home or pre-game screen shows and
    // around the tutorial's own taps, and after a 4xx level deal). GameState reads it: help opened
    // from the play screen goes back to the end screen while it is set.
    public boolean interactive;

    /**
     * Preallocates the sparkles, positions and fixed-size arrays and starts with no board, undo
     * stack or deal; the applet's tutorial popup queue is emptied so a new game opens with no
     * popup.
     */
    public TriPeaksGameBase() {
        for (int i = 0; i < 250; i++) {
            sparkles[i] = new Sparkle(this);
        }
        selection = new CardPosition();
        target = new CardPosition();
        dragOrigin = new CardPosition();
        triedTargets = new int[32];
        selectableCards = new boolean[104];
        autoSpeeds = new int[21];
        this.autoDurations = new int[21];
        autoMoves = new int[21];
        gameOver = false;
        undoStack = null;
        board = null;
        layout = null;
        dealtBoard = null;
        options = null;
        savedOptions = null;
        dealing = false;
        dealPhase = -1;
        freshDeal = true;
        tutorialMode = false;
        // Removes popups one at a time from the front, marking popupsDirty for each so the screen
        // redraws without them.
        while (GS60_Android_Main.applet.tutorialPopups.size() != 0) {
            if (GS60_Android_Main.applet.tutorialPopups.size() != 0) {
                GameApplet applet = GS60_Android_Main.applet;
                applet.popupsDirty = true;
                GS60_Android_Main.applet.tutorialPopups.removeElementAt(0);
            }
        }
        floaters = null;
        freeFloaters = null;
        streakIncreased = false;
        streakBreakPending = false;
        fastForward = false;
        stockTouched = false;
    }

    /**
     * Puts suits 1 and 4 in one colour group and every other suit in the other, then compares
     * groups; suits 1 and 4 match, 1 and 2 do not.
     */
    public static boolean sameColor(Card card, Card other) {
        byte suit = card.type;
        int red = suit != 1 && suit != 4 ? 0 : 1;
        byte otherSuit = other.type;
        return red == (otherSuit != 1 && otherSuit != 4 ? 0 : 1);
    }

    public static boolean sameSuit(Card card, Card other) {
        return card.type == other.type;
    }

    /**
     * Ends a floater's current leg. A positive floater in mode 1 starts a second 800 ms leg from
     * where it stopped toward a point on the score area, with flags 6 so draw fades it out and
     * counts remaining_score down, and plays the tally sound; every other floater is marked done.
     */
    public static void advanceFloater(ScoreFloater floater) {
        if (floater.starting_score > 0) {
            if (floater.mode == 1) {
                floater.starting_x = floater.target_x;
                floater.starting_y = floater.target_y;
                GameApplet applet = GS60_Android_Main.applet;
                int areaX = applet.scoreAreaX;
                int centerX = applet.scoreAreaWidth / 2 + areaX;
                floater.target_x = gi.b(applet.hud.scoreBarWidth, 15, 100, centerX);
                floater.ease_out = false;
                floater.flags = 6;
                floater.mode = 2;
                floater.msec_upcount = 0;
                floater.total_msec_for_mode = 800;
                applet.soundPlayer.playSound(applet.soundScoreTally, 50);
            } else {
                floater.done = true;
            }
        } else {
            floater.done = true;
        }
    }

    /**
     * Flips a card and asks for a redraw only when its face actually changes, so repeated calls
     * cost nothing.
     */
    public static void turnFaceDown(Card card) {
        if (card.faceUp) {
            card.faceUp = false;
            GS60_Android_Main.applet.requestRedraw(0);
        }
    }

    public static void turnFaceUp(Card card) {
        if (!card.faceUp) {
            card.faceUp = true;
            GS60_Android_Main.applet.requestRedraw(0);
        }
    }

    /**
     * Maps direction codes: 3 gives 0, 4 gives 1, 1 gives 3, and anything else gives 2.
     */
    public static int mapDirection(int direction) {
        if (direction == 3) {
            return 0;
        }
        if (direction == 4) {
            return 1;
        }
        if (direction == 1) {
            return 3;
        }
        return 2;
    }

    /**
     * Sums the card counts of piles 0 to lastPile inclusive; lastPile -1 gives 0.
     */
    public final int countCardsUpTo(int lastPile) {
        int total = 0;
        for (int pile = 0; pile <= lastPile; pile++) {
            total += pileSize(pile);
        }
        return total;
    }

    /**
     * Returns 16 when every pile from 0 to lastPile holds exactly 13 cards, else 0; a negative
     * lastPile checks no pile and returns 16.
     */
    public final int allFullBonus(int lastPile) {
        int pile = 0;
        int allFull;
        while (true) {
            if (pile > lastPile) {
                allFull = 1;
                break;
            }
            if (pileSize(pile) != 13) {
                allFull = 0;
                break;
            }
            pile++;
        }
        if (allFull != 0) {
            return 16;
        }
        return 0;
    }

    /**
     * Rates building a pile's top card from baseRank. It returns 0 unless checkIndex is in
     * 0..lastPile, the pile is non-empty, index is its top and that card is face up. Ranks below
     * baseRank are lifted by 13, so the order wraps. A rank equal to baseRank or one above gives
     * 0x200000, which tryMoveTo reads as rating 6.
     */
    public final int rateBuildMove(int lastPile, int baseRank, int pile, int index, int checkIndex) {
        if (checkIndex < 0) {
            return 0;
        }
        if (checkIndex > lastPile) {
            return 0;
        }
        if (isPileEmpty(pile)) {
            return 0;
        }
        if (index != pileSize(pile) - 1) {
            return 0;
        }
        Card top = topCard(pile);
        if (!top.faceUp) {
            return 0;
        }
        boolean red = top.isFlagged();
        int rank = top.rank;
        if (rank < baseRank) {
            rank += 13;
        }
        // Other ranks count the piles up to lastPile whose top card differs in isFlagged and lies
        // at most 2 below (or anywhere above) after the same wrap. A count of exactly half the
        // piles gives 0x200000, else 0x40000 (rating 2). E.g. lastPile 3, baseRank 5, top rank 2
        // becomes 15; tops of 14 and 9 on other piles give count 1, not 2, so 0x40000.
        if (rank != baseRank && rank != baseRank + 1) {
            int count = 0;
            for (int other = 0; other <= lastPile; other++) {
                if (!isPileEmpty(other)) {
                    Card otherTop = topCard(other);
                    boolean otherRed = otherTop.isFlagged();
                    int otherRank = otherTop.rank;
                    if (otherRank < baseRank) {
                        otherRank += 13;
                    }
                    if (otherRed != red && rank - otherRank <= 2) {
                        count++;
                    }
                }
            }
            if (count == (lastPile + 1) / 2) {
                return 2097152;
            }
            return 262144;
        }
        return 2097152;
    }

    /**
     * True when count is the index of the pile's top card, i.e. the pile holds count + 1 cards.
     */
    public final boolean pileHasCount(int pile, int count) {
        return board.piles[pile].cardCount() == count + 1;
    }

    // Per-frame hook, run after draw (TriPeaksJokerGame pulses its joker button here).
    public void onTick() {}

    /**
     * Tries moving cards of the selected pile onto dest. Mode 2 scans every card of the source
     * from the top down. Mode 1 sends each trial to cancelPreview or the undo stack afterwards.
     * Drag states 2, 3 and 4 always test a single card; state 3 tests the one at selectedIndex.
     * Returns 64 when at least one move rates minRating or more, otherwise 128. The best rating is
     * left in dest's highlightIndex, or -1 when no move qualifies. selection.index is restored on
     * return.
     */
    public final int tryMoveTo(int mode, int minRating, CardPosition dest) {
        CardPosition selection = this.selection;
        int savedIndex = selection.index;
        int sourcePile = selection.pile;
        CardPile pile = board.piles[sourcePile];
        // Result of layout.b is not kept here.
        this.layout.b(sourcePile);
        int size = pile.cardCount();
        // With bit 2 the index starts one past the top, so the first step of -1 tries the top
        // card; for a pile of 5 it tries 4, 3, 2, 1, 0 and stops at -1.
        int scanAll = mode & 2;
        int repeat;
        int step;
        if (scanAll != 0) {
            selection.index = size;
            step = -1;
            repeat = 1;
        } else {
            step = 0;
            repeat = 0;
        }
        // Drag states 2, 3 and 4 zero the step and repeat, so the loop tests exactly one card and
        // runs once.
        int state = this.dragState;
        if (state != 2) {
            if (state != 3) {
                if (state == 4) {
                    step = 0;
                    repeat = 0;
                }
            } else {
                selection.index = this.selectedIndex;
                step = 0;
                repeat = 0;
            }
        } else {
            step = 0;
            repeat = 0;
        }
        int result = 128;
        int bestRating = -1;
        do {
            int index = selection.index + step;
            selection.index = index;
            if (index < 0 || index >= size) {
                break;
            }
            // A non-top card counts as covered unless the subclass gives it a zero offset in both
            // halves, so cards stacked without a fan can still be tested.
            long offset = scaledCardOffset(pile, selection.pile, index);
            int cardIndex = selection.index;
            int covered = cardIndex == size - 1 ? 0 : 1;
            if ((int) (offset >> 32) != 0 || (int) offset != 0) {
                covered = 0;
            }
            // Bit 0x20 from pickUpCard says the rules let the card be lifted; only then dropCard
            // performs the move and returns its flag bits.
            if (covered == 0 && (pickUpCard(selection.pile, cardIndex) & 0x20) != 0) {
                int flags = dropCard(selection.pile, selection.index, dest.pile);
                int moved = flags & 0x40;
                if (moved != 0) {
                    int rating;
                    if (moved == 0) {
                        rating = -1;
                    } else if ((0x200000 & flags) != 0) {
                        rating = 6;
                    } else if ((0x100000 & flags) != 0) {
                        rating = 5;
                    } else if ((0x80000 & flags) != 0) {
                        rating = 4;
                    } else if ((0x40000 & flags) != 0) {
                        rating = 2;
                    } else if ((0x20000 & flags) != 0) {
                        rating = 1;
                    } else if ((0x10000 & flags) != 0) {
                        rating = 0;
                    } else {
                        rating = 3;
                    }
                    int good;
                    if (rating >= minRating) {
                        good = 1;
                    } else {
                        good = 0;
                    }
                    // Trials, deals and auto sequences skip evaluateState, so only a real move can
                    // add win or loss flags here.
                    if (this.autoStep == 0 && !dealing && !simulating) {
                        flags |= evaluateState();
                    }
                    int savedSelected = this.selectedIndex;
                    int undo = mode & 1;
                    // A trial (mode bit 1) or a move under minRating first runs all outstanding
                    // auto moves to their end, so the undo below takes back a finished board
                    // state.
                    if (undo != 0 || good == 0) {
                        finishAutoMoves(true);
                    }
                    checkGameEnd(flags);
                    if (good != 0) {
                        if (rating > bestRating) {
                            bestRating = rating;
                        }
                        // Marks the tested card index so findHint can count and step through the
                        // cards that have a qualifying move.
                        selectableCards[selection.index] = true;
                        result = 64;
                    }
                    if (undo != 0 || good == 0) {
                        if (previewActive) {
                            cancelPreview();
                        } else {
                            undoStack.d(false);
                        }
                        // Puts back selectedIndex as it was before the move, since the trial is
                        // taken back.
                        this.selectedIndex = savedSelected;
                    }
                    // Without bit 2 the first card that moves ends the scan; with it every card
                    // down to index 0 is tried.
                    if (scanAll == 0) {
                        break;
                    }
                }
            }
        } while (repeat != 0);
        selection.index = savedIndex;
        Board current = board;
        int destPile = dest.pile;
        // The best rating is left on the destination pile: findHint picks the highest one and
        // findNearestPile in state 4 only considers piles rated above -1.
        current.piles[destPile].highlightIndex = bestRating;
        return result;
    }

    public final void draw() {
        // The shake lasts 200 ms; elapsed is scaled so (elapsed << 14) / 100 feeds sineFixed, and
        // the result is scaled by cardWidth / 30 and shifted down 14 bits to pixels.
        if (shaking) {
            int elapsed = (int) SystemClock.uptimeMillis() - shakeStart;
            if (elapsed <= 200 && elapsed >= 0) {
                GameApplet applet = GS60_Android_Main.applet;
                // Holds frameDelay to at most 16 while something moves, as each animating branch
                // below does, so animations get frequent frames.
                if (16 < applet.frameDelay) {
                    applet.frameDelay = 16;
                }
                int width = cardWidth;
                shakeOffset = GameApplet.sineFixed((elapsed << 14) / 100) * width / 30 >> 14;
            } else {
                shaking = false;
            }
        }
        // The fly-to-target position eases with sin(t * pi / 2); halfway through, sin(pi / 4) is
        // about 0.71, so the card has covered 71 % of the way. Once elapsed passes the duration,
        // finishMoveAnimation makes the move.
        if (animating && this.animatingToTarget) {
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            int elapsed = (int) SystemClock.uptimeMillis() - dragAnimStart;
            if (elapsed < 0) {
                elapsed = 0;
            }
            int duration = dragAnimDuration;
            if (elapsed > duration) {
                finishMoveAnimation(false);
            } else {
                double sin = Math.sin(elapsed * 1.5707963267948966 / duration);
                int startX = this.dragStartX;
                dragX = startX + (int) ((dragEndX - startX) * sin + 0.5);
                int startY = dragStartY;
                dragY = startY + (int) ((dragEndY - startY) * sin + 0.5);
            }
        }
        // A restart request deals the same seed again, but not while a deal or move animation is
        // already running.
        if (GS60_Android_Main.applet.restartRequested && !dealing) {
            deal(seed);
        }
        // When idle, every pile's highlight is reset to -2, below the -1 that tryMoveTo writes for
        // a pile with no qualifying move.
        if (this.dragState == 0) {
            for (int i = board.pileCount - 1; i >= 0; i--) {
                board.piles[i].highlightIndex = -2;
            }
        }
        // stepDeal runs while dealing if cards are animating as moves or no tutorial popup is
        // open, so a fresh deal waits behind a popup; otherwise the deal clock is held at 0.
        boolean idle = !dealing;
        if (!idle && moveAnimation || !idle && GS60_Android_Main.applet.tutorialPopups.size() == 0) {
            stepDeal();
        } else {
            animElapsed = 0;
        }
        updateAutoMove();
        Board current = board;
        com.unity3d.scar.adapter.v2300.scarads.c_2 pileLayout = this.layout;
        int pileIndex = 0;
        int pileCount;
        CardPile[] piles;
        while (true) {
            pileCount = current.pileCount;
            piles = current.piles;
            if (pileIndex >= pileCount) {
                break;
            }
            for (int card = 0; card < piles[pileIndex].cardCount(); card++) {
                piles[pileIndex].peekCard(card);
                GS60_Android_Main.applet.currentGame.cardOffset(piles[pileIndex], pileIndex, card);
            }
            pileIndex++;
        }
        // Piles are drawn in layered passes 0 to 3, each over all piles before the next starts, so
        // later passes cover earlier ones; the drag shadow comes next and passes 5 and 4 run last,
        // from the last pile to the first.
        for (int p = 0; p < pileCount; p++) {
            piles[p].drawPile(p, ((Sprite[]) pileLayout.c)[p], pileLayout.c(p), pileLayout.d(p), 0, false);
        }
        for (int p = 0; p < pileCount; p++) {
            piles[p].drawPile(p, ((Sprite[]) pileLayout.c)[p], pileLayout.c(p), pileLayout.d(p), 1, false);
        }
        for (int p = 0; p < pileCount; p++) {
            piles[p].drawPile(p, ((Sprite[]) pileLayout.c)[p], pileLayout.c(p), pileLayout.d(p), 2, false);
        }
        for (int p = 0; p < pileCount; p++) {
            piles[p].drawPile(p, ((Sprite[]) pileLayout.c)[p], pileLayout.c(p), pileLayout.d(p), 3, false);
        }
        // The drag shadow grows with the lift: during a fly-to-target it follows a sine over the
        // first half of the progress up to a quarter card height; during a finger drag it grows
        // linearly over 100 ms. E.g. cardHeight 120 gives 30 px at full and 15 px 50 ms into a
        // drag.
        if (GS60_Android_Main.applet.currentGame.animating) {
            int now = (int) SystemClock.uptimeMillis();
            GameApplet applet = GS60_Android_Main.applet;
            TriPeaksGameBase game = applet.currentGame;
            int elapsed = now - game.dragAnimStart;
            if (game.animatingToTarget) {
                if (elapsed < 0) {
                    elapsed = 0;
                }
                int duration = game.dragAnimDuration;
                int sine = GameApplet.sineFixed(((elapsed > duration ? duration : elapsed) << 14) / duration / 2);
                GameApplet applet1 = GS60_Android_Main.applet;
                applet1.dragShadowOffset = (applet1.currentGame.cardHeight >> 2) * sine >> 14;
            } else {
                if (elapsed < 0) {
                    elapsed = 0;
                }
                int clamped = elapsed > 100 ? 100 : elapsed;
                applet.dragShadowOffset = (game.cardHeight >> 2) * clamped / 100;
            }
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.dragShadowHalf = applet1.dragShadowOffset >> 1;
            int focus = current.selectedPile;
            CardPile focusedPile = piles[focus];
            TriPeaksGameBase game1 = applet1.currentGame;
            // Bounds of the selected card and of the pile's top card span the lifted cards; the
            // shadow covers that span plus one card size and moves with the drag offset.
            long first = focusedPile.computeCardBounds(game1, focus, ((Sprite[]) pileLayout.c)[focus], game1.selectedIndex);
            int focus2 = current.selectedPile;
            CardPile focusedPile2 = piles[focus2];
            long last = focusedPile2.computeCardBounds(GS60_Android_Main.applet.currentGame, focus2, ((Sprite[]) pileLayout.c)[focus2],
                    focusedPile2.cardCount() - 1);
            int firstX = (int) (first >> 32);
            int firstY = (int) first;
            GameApplet applet2 = GS60_Android_Main.applet;
            GameHud hud = applet2.hud;
            int x = hud.boardOffsetX + firstX;
            TriPeaksGameBase game2 = applet2.currentGame;
            applet2.drawDragShadow(x + game2.dragX - game2.dragStartX + applet2.dragShadowHalf,
                    hud.boardOffsetY + firstY + game2.dragY - game2.dragStartY, (int) (last >> 32) - firstX + game2.cardWidth,
                    (int) last - firstY + game2.cardHeight);
        }
        // Turns pileCount into the last pile index so the two remaining passes run from the last
        // pile down to 0.
        pileCount--;
        for (int p = pileCount; p >= 0; p--) {
            piles[p].drawPile(p, ((Sprite[]) pileLayout.c)[p], pileLayout.c(p), pileLayout.d(p), 5, true);
        }
        for (; pileCount >= 0; pileCount--) {
            piles[pileCount].drawPile(pileCount, ((Sprite[]) pileLayout.c)[pileCount], pileLayout.c(pileCount),
                    pileLayout.d(pileCount), 4, false);
        }
        // When a tap moved cards since the last frame but did not lengthen the streak, the streak
        // length in board.selectedCard goes back to 0, unless ruleFlags 0x80000 is set and no
        // break is pending.
        if (!dealing || moveAnimation) {
            int usefulTaps = GS60_Android_Main.applet.currentGame.usefulTapCount;
            int lastUseful = this.lastUsefulTapCount;
            if (lastUseful != usefulTaps && this.usefulTapCount - lastUseful > 0) {
                if (streakIncreased) {
                    streakIncreased = false;
                } else if ((ruleFlags & 0x80000) == 0 || streakBreakPending) {
                    board.selectedCard = 0;
                    streakBreakPending = false;
                }
            }
            this.lastUsefulTapCount = usefulTaps;
        }
        // Flip progress for the auto-move card runs 0 to 8192 over twice autoDuration; e.g.
        // duration 200 ms and 100 ms elapsed give 4096. Bit 2 runs it backwards, and phase 0 pins
        // it to its end value; a move without a flip uses 0 or 8192 from bit 1.
        if (this.autoStep != 0) {
            int flip;
            if (autoFlipping) {
                flip = (autoElapsed << 14) / (this.autoDuration * 2);
                if ((this.autoFlags & 2) != 0) {
                    flip = 8192 - flip;
                    if (autoPhase == 0) {
                        flip = 0;
                    }
                } else if (autoPhase == 0) {
                    flip = 8192;
                }
                if (flip < 0) {
                    flip = 0;
                }
                if (flip > 8192) {
                    flip = 8192;
                }
            } else if ((this.autoFlags & 1) == 0) {
                flip = 0;
            } else {
                flip = 8192;
            }
            if ((this.autoFlags & 4) != 0) {
                int size = pileSize(this.autoTarget);
                for (int c = size - autoCardCount; c < size; c++) {
                    Board target = this.board;
                    int targetIndex = this.autoTarget;
                    long position = target.piles[targetIndex].computeCardBounds(this, targetIndex, this.layout.b(targetIndex), c);
                    GS60_Android_Main.applet.drawCard(cardAt(this.autoTarget, c), (int) (position >> 32), (int) position, flip, true);
                }
            } else {
                // The fixed-point auto position is rounded to whole pixels; 5.5 px (90112) becomes
                // 6.
                GS60_Android_Main.applet.drawCard(topCard(this.autoTarget), this.autoX + 8192 >> 14, autoY + 8192 >> 14, flip, true);
            }
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.affectors.killParticlesInRange(4, 4, applet.frameTicks);
        GS60_Android_Main.applet.affectors.updateParticlesInRange(4, 4, 0, 0);
        StringBuffer buffer = new StringBuffer(256);
        ScoreFloater floater = this.floaters;
        if (floater != null) {
            GameApplet applet1 = GS60_Android_Main.applet;
            int delta = applet1.frameDelta;
            // Frame time is clamped to 0 to 100 ms so a stall does not jump floaters across the
            // screen.
            if (delta > 100) {
                delta = 100;
            }
            if (delta < 0) {
                delta = 0;
            }
            int textHeight = applet1.hud.scoreFontSize * 50 / 100;
            for (; floater != null; floater = floater.next) {
                if (!floater.done) {
                    // A negative count is the start delay set by addScoreFloater; the floater
                    // stays hidden until it reaches 0.
                    int upcount = floater.msec_upcount + delta;
                    floater.msec_upcount = upcount;
                    if (upcount >= 0) {
                        // Past the end of its leg, advanceFloater either starts the second leg or
                        // marks the floater done, which skips drawing it this frame.
                        if (upcount > floater.total_msec_for_mode) {
                            advanceFloater(floater);
                            if (floater.done) {
                                continue;
                            }
                        }
                        buffer.setLength(0);
                        if (floater.starting_score > 0) {
                            buffer.append('+');
                        }
                        buffer.append(floater.starting_score);
                        // Progress in 14-bit fixed point over the leg; position is interpolated
                        // with rounding, e.g. start 100, target 300 at progress 8192 gives 100 +
                        // (200 * 8192 + 8192 >> 14) = 200.
                        int progress = (floater.msec_upcount << 14) / floater.total_msec_for_mode;
                        if (floater.ease_out) {
                            progress = GameApplet.sineFixed(progress / 4);
                        }
                        int startX = floater.starting_x;
                        int x = startX + ((floater.target_x - startX) * progress + 8192 >> 14);
                        int startY = floater.starting_y;
                        int y = startY + ((floater.target_y - startY) * progress + 8192 >> 14) - textHeight / 2;
                        GameApplet applet2 = GS60_Android_Main.applet;
                        int screenWidth = applet2.screenWidth;
                        int left = x - screenWidth / 2;
                        applet2.drawBatch.tint(0, floater.color);
                        int flags = floater.flags;
                        int alphaSet;
                        // Flag 2 fades the text out over the leg's last 400 ms: alpha = (total -
                        // t) * 255 / (total - 400); with total 800 and t 600 that is 127, and
                        // before t 400 the value is above 255 so no alpha is set.
                        if ((flags & 2) != 0) {
                            int total = floater.total_msec_for_mode;
                            int alpha = (total - floater.msec_upcount) * 255 / (total - 400);
                            if (alpha < 0) {
                                alpha = 0;
                            }
                            if (alpha < 255) {
                                GS60_Android_Main.applet.renderer.alpha = alpha;
                                alphaSet = 1;
                            } else {
                                alphaSet = 0;
                            }
                        } else {
                            alphaSet = 0;
                        }
                        // Flag 1 fades in over the first 300 ms, e.g. t 150 gives alpha 127;
                        // addScoreFloater sets it on every floater.
                        if ((flags & 1) != 0) {
                            int alpha = floater.msec_upcount * 255 / 300;
                            if (alpha < 255) {
                                GS60_Android_Main.applet.renderer.alpha = alpha;
                                alphaSet = 1;
                            }
                        }
                        // Flag 4 counts remaining_score down from starting_score to 0 with
                        // progress; score 40 at progress 12288 gives (4096 * 40 + 8192) >> 14 =
                        // 10, which collectPendingScore still counts as pending.
                        if ((flags & 4) != 0) {
                            floater.remaining_score = (16384 - progress) * floater.starting_score + 8192 >> 14;
                        }
                        GS60_Android_Main.applet.drawText(left, y, screenWidth, textHeight, buffer.toString(), 1);
                        // Renderer alpha is shared state, so it goes back to opaque before
                        // anything else draws.
                        if (alphaSet != 0) {
                            GS60_Android_Main.applet.renderer.alpha = 255;
                        }
                        GameApplet applet3 = GS60_Android_Main.applet;
                        if (16 < applet3.frameDelay) {
                            applet3.frameDelay = 16;
                        }
                    }
                }
            }
            // Only the head floater is moved to the free list each frame; done floaters behind a
            // live one stay in the list and are skipped until they reach the head.
            ScoreFloater head = this.floaters;
            if (head.done) {
                this.floaters = head.next;
                head.next = freeFloaters;
                freeFloaters = head;
            }
        }
        // One owed redraw is spent per 20 ms; lastTickTime steps by 20 rather than jumping to now,
        // so late frames catch up.
        int ticks = this.pendingTicks;
        if (ticks > 0) {
            GameApplet applet1 = GS60_Android_Main.applet;
            if (16 < applet1.frameDelay) {
                applet1.frameDelay = 16;
            }
            int now = applet1.nowMillis;
            int lastTick = this.lastTickTime;
            if (now - lastTick >= 20) {
                this.lastTickTime = lastTick + 20;
                ticks--;
                this.pendingTicks = ticks;
                applet1.refreshDisplay();
            }
        }
        if (tutorialMode) {
            GS60_Android_Main.applet.tutorial.draw();
        }
        // Pressed and dragging states keep the frame cap so the card follows the finger smoothly.
        int state = this.dragState;
        if (state == 1 || state == 2) {
            GameApplet applet1 = GS60_Android_Main.applet;
            if (16 < applet1.frameDelay) {
                applet1.frameDelay = 16;
            }
        }
    }

    /**
     * Offers a move for the selected pile. Trials of every other pile rate the targets; with one
     * target the card flies there, with several it rotates through the best untried ones on
     * repeated requests, and with none the pick is refused with a shake.
     */
    public final void findHint(boolean keepSelection) {
        savedSelectedIndex = this.selectedIndex;
        CardPosition selection = this.selection;
        int sourcePile = selection.pile;
        CardPile pile = board.piles[sourcePile];
        // Bit 1 is always set, so every trial is taken back; without keepSelection bit 2 makes
        // tryMoveTo scan every card of the pile.
        int mode = (keepSelection ? 0 : 2) | 1;
        int lastIndex = 103;
        int i = 103;
        boolean[] selectable;
        while (true) {
            selectable = selectableCards;
            if (i < 0) {
                break;
            }
            // Clears the 104 card flags before the trials mark the cards that can move.
            selectable[i] = false;
            i--;
        }
        int p = board.pileCount - 1;
        int chosen = -1;
        int targetCount = 0;
        int lastTarget = -1;
        // Each other pile is tried as destination with minRating 1; tryMoveTo leaves its best
        // rating in that pile's highlightIndex for the rotation below.
        for (; p >= 0; p--) {
            if (p != selection.pile) {
                CardPosition target = this.target;
                target.pile = p;
                target.index = board.piles[p].cardCount() - 1;
                simulating = true;
                int result = tryMoveTo(mode, 1, target);
                simulating = false;
                if ((result & 0x40) != 0) {
                    targetCount++;
                    lastTarget = p;
                }
            }
        }
        // A source pile whose sprite has flag 0x10000 is treated as having no target, so the
        // request ends as a refused pick.
        if ((pile.layout.flags & 0x10000) != 0) {
            targetCount = 0;
        }
        // The trials are already undone, so any preview flag is dropped and the focus and top-card
        // selection of the source pile are refreshed.
        previewActive = false;
        focusPile(selection.pile);
        int selectableCount = 0;
        for (int c = 103; c >= 0; c--) {
            if (selectable[c]) {
                selectableCount++;
            }
        }
        this.selectedIndex = savedSelectedIndex;
        int[] tried = triedTargets;
        int found;
        if (targetCount != 1) {
            if (targetCount < 1) {
                found = 0;
            } else {
                // findBestTarget's pile gets 1048576, above any rating of 0 to 6, so it wins the
                // first pick unless it was already offered.
                int best = findBestTarget(selection);
                if (best >= 0) {
                    board.piles[best].highlightIndex = 1048576;
                }
                int src = selection.pile;
                // A changed hint request resets the rotation and enters the source pile as tried,
                // so it is never offered as its own target.
                if (isNewHint(selection, board.piles[src].cardAt(selection.index))) {
                    tried[0] = selection.pile;
                    triedTargetCount = 1;
                }
                // Picks the highest-rated pile not yet in the tried list.
                int bestScore = -1;
                int candidate = 0;
                while (true) {
                    Board current = board;
                    if (candidate >= current.pileCount) {
                        break;
                    }
                    int score = current.piles[candidate].highlightIndex;
                    if (score >= 0) {
                        int t = 0;
                        while (true) {
                            int alreadyTried;
                            if (t < triedTargetCount) {
                                if (tried[t] != candidate) {
                                    t++;
                                    continue;
                                }
                                alreadyTried = 1;
                            } else {
                                alreadyTried = 0;
                            }
                            if (alreadyTried == 0 && score > bestScore) {
                                chosen = candidate;
                                bestScore = score;
                            }
                            break;
                        }
                    }
                    candidate++;
                }
                // Once every rated pile was offered, the oldest entries are shifted out until one
                // still has a rating. E.g. tried [2, 5, 7] with 2 the unrated source: 2 is
                // dropped, then 5 is taken, leaving [7]; 5 is then appended, giving [7, 5].
                while (chosen < 0) {
                    int oldest = tried[0];
                    int s = 1;
                    int count;
                    while (true) {
                        count = triedTargetCount;
                        if (s >= count) {
                            break;
                        }
                        tried[s - 1] = tried[s];
                        s++;
                    }
                    count--;
                    triedTargetCount = count;
                    if (board.piles[oldest].highlightIndex >= 0) {
                        chosen = oldest;
                    }
                }
                tried[triedTargetCount++] = chosen;
                lastHintTarget = chosen;
                lastTarget = chosen;
                found = 1;
            }
        } else {
            // With a single target the source and that target are entered once each in the tried
            // list, so a later request with more targets starts after them.
            int src = selection.pile;
            if (isNewHint(selection, board.piles[src].cardAt(selection.index))) {
                tried[triedTargetCount++] = selection.pile;
            }
            lastHintTarget = lastTarget;
            int s = 0;
            int hasSource = 0;
            int hasTarget = 0;
            int count;
            while (true) {
                count = triedTargetCount;
                if (s >= count) {
                    break;
                }
                int entry = tried[s];
                if (entry == selection.pile) {
                    hasSource = 1;
                }
                if (entry == lastTarget) {
                    hasTarget = 1;
                }
                s++;
            }
            if (hasSource == 0) {
                triedTargetCount = count + 1;
                tried[count] = selection.pile;
            }
            if (hasTarget == 0) {
                tried[triedTargetCount++] = lastTarget;
            }
            found = 1;
        }
        // With exactly one card that can move, selectedIndex is moved to it so the animation lifts
        // that card.
        if (selectableCount == 1) {
            this.selectedIndex = 0;
            while (true) {
                int index = this.selectedIndex;
                if (index >= 104 || selectable[index]) {
                    break;
                }
                index++;
                this.selectedIndex = index;
            }
        }
        // found is set whenever at least one target exists, so the card flies to lastTarget; with
        // no target the pick is counted, shaken and dropped.
        if (found != 0) {
            startMoveAnimation(lastTarget);
        } else if (targetCount == 0) {
            rejectMove(selection.pile, selection.index);
            clearSelection();
        } else {
            if (selectableCount <= 1) {
                while (true) {
                    if (lastIndex < 0) {
                        lastIndex = -999;
                        break;
                    }
                    if (selectable[lastIndex]) {
                        break;
                    }
                    lastIndex--;
                }
                selection.index = lastIndex;
                int best = findBestTarget(selection);
                if (best >= 0) {
                    startMoveAnimation(best);
                    return;
                }
                dragState = 4;
                targetPile = board.selectedPile;
                savedSelectedIndex = this.selectedIndex;
                previewTarget();
                return;
            }
            dragState = 3;
            this.selectedIndex = 0;
            if (!selectable[0]) {
                moveFocus(board.selectedPile, 0, 1);
            }
        }
    }

    /**
     * The offset packs x in the high 32 bits and y in the low 32. When the pile's spacing differs
     * from the applet's default scale, both halves are multiplied by it in 14-bit fixed point:
     * spacing 8192 turns (40, 20) into (20, 10).
     */
    public final long scaledCardOffset(CardPile pile, int pileIndex, int cardIndex) {
        long offset = cardOffset(pile, pileIndex, cardIndex);
        int scale = pile.spacing;
        return scale != GS60_Android_Main.applet.defaultCardScale
                ? ((long) (int) ((long) (int) (offset >> 32) * scale >> 14) << 32) + (int) ((long) (int) offset * scale >> 14)
                : offset;
    }

    public final void load(BufferedInputStream stream, boolean fresh) {
        // The seed is cleared first so a read that fails early leaves 0, which a later newGame
        // turns into a clock seed.
        seed = 0;
        try {
            // A fresh start clears the options, takes the selected variant into options[0], resets
            // the statistics and deals a new clock-seeded game; the variant is written again after
            // newGame.
            if (fresh) {
                int i = 0;
                int count;
                while (true) {
                    count = this.optionCount;
                    if (i >= count) {
                        break;
                    }
                    this.savedOptions[i] = 0;
                    this.options[i] = 0;
                    i++;
                }
                if (count > 0) {
                    byte[] options = this.options;
                    byte[] saved = this.savedOptions;
                    GameApplet applet = GS60_Android_Main.applet;
                    options[0] = saved[0] = (byte) applet.selectedVariants[applet.gameIndex];
                }
                lastActionTime = totalTime;
                actionCount = 0;
                deckFlipCount = 0;
                moveCount = 0;
                usefulTapCount = 0;
                lastUsefulTapCount = 0;
                hintCount = 0;
                invalidMoveCount = 0;
                streakScore = 0;
                gameTime = 0;
                this.extraStat = 0;
                newGame(0, true);
                if (this.optionCount > 0) {
                    byte[] options = this.options;
                    byte[] saved = this.savedOptions;
                    GameApplet applet = GS60_Android_Main.applet;
                    options[0] = saved[0] = (byte) applet.selectedVariants[applet.gameIndex];
                }
            } else {
                // Saves start with Integer.MAX_VALUE, then the version and the seed; any other
                // first int is a seed from a save of version 0. Version 1 adds savedOption and
                // invalidMoveCount and version 3 adds the three action counters; older saves get
                // savedOption true, invalidMoveCount 1 and actionCount 0, while deckFlipCount and
                // moveCount keep what they held.
                int first = GameApplet.readInt(stream);
                int version;
                if (first == Integer.MAX_VALUE) {
                    version = GameApplet.readInt(stream);
                    seed = GameApplet.readInt(stream);
                } else {
                    seed = first;
                    version = 0;
                }
                if (version >= 1) {
                    savedOption = GameApplet.readBoolean(stream);
                } else {
                    savedOption = true;
                }
                for (int i = 0; i < this.optionCount; i++) {
                    this.savedOptions[i] = (byte) GameApplet.readByte(stream);
                    this.options[i] = this.savedOptions[i];
                }
                if (version >= 3) {
                    actionCount = GameApplet.readInt(stream);
                    deckFlipCount = GameApplet.readInt(stream);
                    moveCount = GameApplet.readInt(stream);
                } else {
                    actionCount = 0;
                }
                usefulTapCount = GameApplet.readInt(stream);
                hintCount = GameApplet.readInt(stream);
                if (version >= 1) {
                    invalidMoveCount = GameApplet.readInt(stream);
                } else {
                    invalidMoveCount = 1;
                }
                streakScore = GameApplet.readInt(stream);
                gameTime = GameApplet.readInt(stream);
                totalTime = GameApplet.readInt(stream);
                this.extraStat = GameApplet.readInt(stream);
                // Dealing the saved seed rebuilds the start board before the undo data is read;
                // the flags after it cancel the deal animation newGame started, so the restored
                // game shows at once.
                newGame(seed, false);
                moveAnimation = true;
                dealing = false;
                dealPhase = -1;
                freshDeal = true;
                int skip;
                // Versions 1 to 3 read the undo data with an offset. For game type 1 at version 1
                // it is extraStateLength - 14. Versions 1 to 3 add reserveCount * 10 on top. Example:
                // version 2 with reserveCount 2 gives 20. Versions 0 and 4 use 0.
                if (gameType == 1 && version != 0 && version < 2) {
                    skip = dealtBoard.extraStateLength - 14;
                } else {
                    skip = 0;
                }
                int offset = version != 0 && version < 4 ? skip + dealtBoard.reserveCount * 10 : skip;
                undoStack.a(stream, board, offset);
                // prepareBoard is told the board was restored; its result is reported to the
                // applet with the game type.
                int dealt = prepareBoard(true);
                GS60_Android_Main.applet.reportDeal(gameType, dealt);
                lastUsefulTapCount = usefulTapCount;
            }
            streakIncreased = false;
            streakBreakPending = false;
            focusPile(board.selectedPile);
        } catch (Exception e) {
            // a damaged save keeps whatever was read so far
        }
    }

    /**
     * With widen, a miss is retried at up to four nearby points, stopping at the first hit: half a
     * card up, a quarter left and up, a quarter right and up, then half left and half up. For an
     * 80 x 120 card those are (x, y-60), (x-20, y-30), (x+20, y-30) and (x-40, y-60).
     */
    public final void hitTest(CardPosition position, int x, int y, boolean widen) {
        board.findCardAt(this, position, x, y, layout);
        if (widen) {
            if (position.pile >= 0) {
                return;
            }
            board.findCardAt(this, position, x, y - (cardHeight >> 1), layout);
            if (position.pile >= 0) {
                return;
            }
            board.findCardAt(this, position, x - (cardWidth >> 2), y - (cardHeight >> 2), layout);
            if (position.pile >= 0) {
                return;
            }
            board.findCardAt(this, position, x + (cardWidth >> 2), y - (cardHeight >> 2), layout);
            if (position.pile >= 0) {
                return;
            }
            board.findCardAt(this, position, x - (cardWidth >> 1), y - (cardHeight >> 1), layout);
        }
    }

    /**
     * Moves a card and everything above it to another pile, then adds score feedback. Three
     * computeScore snapshots (card weight only, no weights, and the tap weights) are taken before
     * and after; their summed change is the points gained, which picks the sound and spawns a
     * floater at the destination.
     */
    public final void moveCards(int fromPile, int index, int toPile, int effects) {
        Card card = board.piles[fromPile].cardAt(index);
        // Records the pile the card came from on the card itself.
        card.pileIndex = fromPile;
        // Effect bits 0x08 and 0x10 burst at the card's old spot before the move; 0x20 bursts at
        // the destination's top card after it.
        if (!simulating && (effects & 0x18) != 0) {
            int x = card.x;
            GameHud hud = GS60_Android_Main.applet.hud;
            burstAt(x + hud.boardOffsetX, card.y + hud.boardOffsetY);
        }
        int foundationBefore = foundationCount();
        int scoreFull;
        int scoreBase;
        int scoreExtra;
        if (!simulating) {
            scoreFull = computeScore(0, 0, 0, 0, 16384, 0, 0, 0, true);
            scoreBase = computeScore(0, 0, 0, 0, 0, 0, 0, 0, true);
            scoreExtra = computeScore(0, 0, 0, 0, 0, 16384, 16384, 0, true);
        } else {
            scoreExtra = 0;
            scoreBase = 0;
            scoreFull = 0;
        }
        CardPile[] piles = board.piles;
        piles[fromPile].moveCardsTo(index, piles[toPile]);
        if (!simulating) {
            // Streak scoring runs on the foundation count taken before the move, so each card that
            // reached a foundation extends the streak.
            addStreak(foundationBefore);
            byte type = this.gameType;
            int showScore = 1;
            // In game type 3 piles 4 to 7 set a bit per pile in foundationFlags; a card landing on
            // pile 6 sets bit 2.
            if (type == 3 && toPile >= 4 && toPile <= 7) {
                GS60_Android_Main.applet.foundationFlags |= 1 << toPile - 4;
            }
            layout.b(fromPile);
            // Score feedback is skipped while fast-forwarding when ruleFlags has 0x100000.
            if ((fastForward && (ruleFlags & 0x100000) != 0 ? 0 : showScore) != 0) {
                int full = computeScore(0, 0, 0, 0, 16384, 0, 0, 0, true);
                int base = computeScore(0, 0, 0, 0, 0, 0, 0, 0, true);
                int gained = full + base + computeScore(0, 0, 0, 0, 0, 16384, 16384, 0, true) - scoreFull - scoreBase - scoreExtra;
                // A loss plays the penalty sound; otherwise a rise in the card-weighted part plays
                // the big sound and may vibrate, and a rise only in the unweighted part plays the
                // small sound.
                if (gained < 0) {
                    GameApplet applet = GS60_Android_Main.applet;
                    applet.soundPlayer.playSound(applet.soundPenalty, 50);
                } else if (full - scoreFull > 0) {
                    GameApplet applet = GS60_Android_Main.applet;
                    applet.soundPlayer.playSound(applet.soundBigScore, 50);
                    if (GS60_Android_Main.applet.vibrationEnabled) {
                        GS60_Android_Main.gs60_android_main.Vibrate();
                    }
                } else if (base - scoreBase > 0) {
                    GameApplet applet = GS60_Android_Main.applet;
                    applet.soundPlayer.playSound(applet.soundSmallScore, 50);
                }
                if (gained != 0) {
                    long position = board.piles[toPile].computeCardBounds(this, toPile, layout.b(toPile), board.piles[toPile].cardCount() - 1);
                    GameHud hud = GS60_Android_Main.applet.hud;
                    int x = (int) (position >> 32) + hud.boardOffsetX;
                    int centerX = cardWidth / 2 + x;
                    int y = (int) position + hud.boardOffsetY;
                    // The floater starts from the centre of the destination's top card.
                    addScoreFloater(gained, centerX, cardHeight / 2 + y, 0);
                }
            }
        }
        if (!simulating && (effects & 0x20) != 0) {
            long position = board.piles[toPile].computeCardBounds(this, toPile, layout.b(toPile), board.piles[toPile].cardCount() - 1);
            GameHud hud = GS60_Android_Main.applet.hud;
            burstAt((int) (position >> 32) + hud.boardOffsetX, (int) position + hud.boardOffsetY);
        }
        GS60_Android_Main.applet.requestRedraw(0);
    }

    /**
     * Moves only the top card with no scoring, effects or animation, recording its source pile;
     * used by the deal and the animated moves.
     */
    public final void moveTopCard(int fromPile, int toPile) {
        ((Card) board.piles[fromPile].cards.lastElement()).pileIndex = fromPile;
        Board current = board;
        int last = pileSize(fromPile) - 1;
        CardPile[] piles = current.piles;
        piles[fromPile].moveCardsTo(last, piles[toPile]);
        GS60_Android_Main.applet.requestRedraw(0);
    }

    public final int verticalSpacing() {
        int spacing = this.spacingY;
        int height = cardHeight;
        int level = heightLevel;
        return (androidx.compose.foundation.gestures.a_2.b(height, level, spacing, 8192) >> 14) - level;
    }

    /**
     * Takes back the trial move previewTarget left on the board and restores the saved selection;
     * when no preview is open it does nothing, so it is called freely before any real action.
     */
    public final void cancelPreview() {
        if (previewActive) {
            previewActive = false;
            undoStack.d(false);
            selectedIndex = savedSelectedIndex;
        }
    }

    public final int horizontalSpacing() {
        int spacing = this.spacingX;
        int width = cardWidth;
        int level = widthLevel;
        return (androidx.compose.foundation.gestures.a_2.b(width, level, spacing, 8192) >> 14) - level;
    }

    /**
     * Leaves a trial move of the selection onto targetPile on the board so the player sees where
     * it would go; mode 0 keeps a move rated 1 or more, and previewActive is set only then.
     */
    public final void previewTarget() {
        if ((ruleFlags & 0x800) == 0) {
            int pile = targetPile;
            if (pile != selection.pile) {
                CardPosition target = this.target;
                target.pile = pile;
                target.index = board.piles[pile].cardCount() - 1;
                simulating = true;
                int result = tryMoveTo(0, 1, target);
                simulating = false;
                if ((result & 0x40) != 0) {
                    previewActive = true;
                }
            }
        }
    }

    /**
     * Sets up the game's layout, template board, options, rule bits and default scoring, and picks
     * the size levels for the current screen.
     */
    public final void init(com.unity3d.scar.adapter.v2300.scarads.c_2 layout, Board dealtBoard, int deckCount, int spacingPermilleX,
            int spacingPermilleY, int type, int optionCount, int flags, int[] heightSteps, int[] widthSteps, int[] offsetSteps,
            int firstPile, int variant) {
        startPile = firstPile;
        this.layout = layout;
        this.dealtBoard = dealtBoard;
        this.deckCount = deckCount;
        // Permille to 14-bit fixed point: 250 becomes (250 << 14) / 1000 = 4096.
        spacingX = (spacingPermilleX << 14) / 1000;
        spacingY = (spacingPermilleY << 14) / 1000;
        layoutVariant = variant;
        autoStep = 0;
        gameType = (byte) type;
        this.optionCount = optionCount;
        if (optionCount != 0) {
            options = new byte[optionCount];
            savedOptions = new byte[optionCount];
        }
        ruleFlags = flags;
        baseScore = 0;
        secondaryScore = 0;
        bonusScore = 0;
        timeScoreRate = 0;
        usefulTapScore = 0;
        hintPenalty = 0;
        invalidMoveScore = 0;
        cardScore = 0;
        streakStep = 0;
        maxTimeBonus = 0;
        midTimeBonus = 0;
        fastTime = 1000;
        slowTime = 2000;
        roundCount = 0;
        bonusCounter = 0;
        int level;
        // widthLevel is the index of the first step the screen width is below; the array must end
        // with a value above any width. E.g. steps {480, 800, 99999} and width 720 give level 1.
        for (level = 0; GS60_Android_Main.applet.screenWidth >= widthSteps[level]; level++) {}
        widthLevel = level;
        int step = 0;
        while (true) {
            GameApplet applet = GS60_Android_Main.applet;
            // heightLevel is found the same way; boardOffsetY defaults to 1, or is the index of
            // the first offsetSteps entry above the screen height when those steps are given.
            if (applet.screenHeight < heightSteps[step]) {
                heightLevel = step;
                applet.hud.boardOffsetY = 1;
                if (offsetSteps != null) {
                    int offsetStep = 0;
                    while (true) {
                        GameApplet applet1 = GS60_Android_Main.applet;
                        if (applet1.screenHeight < offsetSteps[offsetStep]) {
                            applet1.hud.boardOffsetY = offsetStep;
                            break;
                        }
                        offsetStep++;
                    }
                }
                // The computed levels are kept as the base values.
                baseWidthLevel = widthLevel;
                baseHeightLevel = heightLevel;
                simulating = false;
                previewActive = false;
                return;
            }
            step++;
        }
    }

    public final int pileSize(int pile) {
        return board.piles[pile].cardCount();
    }

    /**
     * Starts a game from a seed, dealing a fresh board with a new undo stack and clearing the
     * per-game score and time slots; resetStats false keeps the counters load has just read.
     */
    public final void newGame(int seed, boolean resetStats) {
        pendingTicks = 0;
        GameApplet applet = GS60_Android_Main.applet;
        boolean[] started = applet.gamesStarted;
        byte type = this.gameType;
        // The started flag is read before this call marks it, so the tutorial offer below sees
        // only a first game; a requested tutorial turns on the HUD's tutorial mode and leaves the
        // flag unset.
        boolean wasStarted = started[type - 1];
        if (applet.tutorialRequested) {
            applet.hud.tutorialActive = true;
        } else {
            applet.hud.tutorialActive = false;
            started[type - 1] = true;
        }
        // The first game of a type whose tutorial isn't seen, dealt from the set-up screen, offers
        // the tutorial there (the social overlay's state 4, which PreGameScreen.onTouch answers:
        // 17230 closes it, 17231 runs the tutorial, 17232 deals the game); another deal closes it.
        InputHandler2 offer = applet.cloudSave;
        if (!wasStarted && !applet.tutorialRequested && !applet.tutorialSeen[type] && applet.currentScreen2 == applet.gameSettings) {
            offer.enterPhase(4);
            // Play (17232) deals through startGame again: a queued deal dealt here stays queued for it.
            LevelStats queued = applet.findRecord(type, applet.selectedVariants[type - 1]);
            if (queued != null && seed != 0 && applet.queuedSeeds[queued.id - 1] == seed) {
                applet.pendingDeals |= 1 << queued.id - 1;
            }
        } else if (offer.state == 4) {
            offer.state = 0;
        }
        int mixed;
        // no seed given: derive one from the clock with an xorshift mix
        for (; seed == 0; seed = mixed % 1000000) {
            mixed = (int) SystemClock.uptimeMillis();
            long state = mixed;
            for (int round = 0; round < 20; round++) {
                long shifted = state ^ state >> 12;
                long mixedState = shifted ^ shifted << 25;
                state = mixedState ^ mixedState >> 27;
                mixed = (int) (2685821657736338717L * state) & 0x7fffffff;
            }
        }
        this.seed = seed;
        // deal builds the board, which clearSelection, focusPile and prepareBoard all read, so it
        // runs first; the undo stack is then rebuilt over the new board.
        deal(seed);
        clearSelection();
        focusPile(startPile);
        gameOver = false;
        int dealt = prepareBoard(false);
        GS60_Android_Main.applet.reportDeal(this.gameType, dealt);
        undoStack = null;
        undoStack = new hi(board);
        if (resetStats) {
            lastActionTime = totalTime;
            actionCount = 0;
            deckFlipCount = 0;
            moveCount = 0;
            usefulTapCount = 0;
            lastUsefulTapCount = 0;
            hintCount = 0;
            invalidMoveCount = 0;
            this.extraStat = 0;
            streakScore = 0;
            gameTime = 0;
            sessionCounter = 0;
        }
        GameApplet applet1 = GS60_Android_Main.applet;
        // The applet's current score and time for this game type are zeroed on every new game,
        // while totalTime is cleared only with resetStats.
        int[] scores = applet1.currentScores;
        byte currentType = this.gameType;
        scores[currentType - 1] = 0;
        applet1.currentTimes[currentType - 1] = 0;
        if (resetStats) {
            totalTime = 0;
        }
        // Forgets the last hint so the first request in the new game counts as new.
        lastHintSuit = -1;
        lastHintRank = -1;
        triedTargetCount = 0;
    }

    /**
     * Starts the selection's fly-to-target animation onto a pile.
     */
    public final void startMoveAnimation(int destinationPile) {
        CardPosition target = this.target;
        target.pile = destinationPile;
        target.index = board.piles[destinationPile].cardCount() - 1;
        // Any fly-to-target still running is finished first, so only one move animates at a time.
        finishMoveAnimation(true);
        int lift = 0;
        // The lowest index with a qualifying move becomes the lifted card (104 when none is
        // marked).
        this.selectedIndex = 0;
        int index;
        while (true) {
            index = this.selectedIndex;
            if (index >= 104 || selectableCards[index]) {
                break;
            }
            index++;
            this.selectedIndex = index;
        }
        CardPosition selection = this.selection;
        selection.index = index;
        int sourcePile = selection.pile;
        CardPosition origin = this.dragOrigin;
        origin.pile = sourcePile;
        origin.index = index;
        int source = selection.pile;
        long start = board.piles[source].computeCardBounds(this, source, this.layout.b(source), selection.index);
        int startX = (int) (start >> 32);
        int startY = (int) start;
        dragX = startX;
        dragStartX = startX;
        dragY = startY;
        dragStartY = startY;
        int dest = target.pile;
        CardPile destPile = board.piles[dest];
        int topIndex = pileSize(dest) - 1;
        int dest2 = target.pile;
        long end = destPile.computeCardBounds(this, dest2, this.layout.b(dest2), topIndex);
        int endX = (int) (end >> 32);
        int endY = (int) end;
        // On a non-empty destination whose sprite lacks flag 0x8000 the end point is lowered by
        // one fan step, scaled by the destination's spacing.
        if (topIndex >= 0 && (this.layout.b(target.pile).flags & 0x8000) == 0) {
            int spacing = (int) ((long) stackSpacing * destPile.spacing >> 14);
            lift = androidx.compose.foundation.gestures.a_2.b(cardHeight, heightLevel, spacing, 8192) >> 14;
        }
        dragEndX = endX;
        int finalY = dragEndY = endY + lift;
        // The distance is measured in card widths in 14-bit fixed point. Duration = 30 % of the
        // base time + 20 % of it per card width, with a base of 300 ms, or 150 ms with fast
        // animations outside the tutorial. Two widths at the normal base: 90 + (60 * 32768 >> 14)
        // = 210 ms.
        int dx = endX - dragStartX << 14;
        int width = cardWidth;
        int normX = dx / width;
        int normY = (finalY - dragStartY << 14) / width;
        long lx = normX;
        long ly = normY;
        int distance = GameApplet.sqrtFixed((int) (lx * lx >> 14) + (int) (ly * ly >> 14));
        GameApplet applet = GS60_Android_Main.applet;
        boolean fast = applet.fastAnimations;
        dragAnimDuration = (fast && !applet.currentGame.tutorialMode ? 150 : 300) * 300 / 1000
                + ((!fast || applet.currentGame.tutorialMode ? 300 : 150) * 200 / 1000 * distance >> 14);
        animating = true;
        dragAnimStart = (int) SystemClock.uptimeMillis();
        this.animatingToTarget = true;
        GS60_Android_Main.applet.startAnimation();
    }

    /**
     * Makes the move a fly-to-target animation stands for, counts it and reports it to analytics;
     * finishAll also ends all pending card animations.
     */
    public final void finishMoveAnimation(boolean finishAll) {
        // The flag is cleared first so the move runs only once per animation.
        if (animating && this.animatingToTarget) {
            this.animatingToTarget = false;
            // Score and counters are taken before the move so the analytics event can report what
            // this action changed.
            int scoreBefore = GS60_Android_Main.applet.currentGame.totalScore(false);
            TriPeaksGameBase game = GS60_Android_Main.applet.currentGame;
            int lastAction = game.lastActionTime;
            int flips = game.deckFlipCount;
            int moves = game.moveCount;
            int useful = game.usefulTapCount;
            int invalid = game.invalidMoveCount;
            int foundationBefore = game.foundationCount();
            CardPosition target = this.target;
            // minRating 0 keeps any legal move, so the card lands wherever the animation aimed.
            tryMoveTo(0, 0, target);
            int sourcePile = selection.pile;
            onCardMoved(target.pile, target.index);
            int foundationAfter = GS60_Android_Main.applet.currentGame.foundationCount();
            TriPeaksGameBase game1 = GS60_Android_Main.applet.currentGame;
            int actionNumber = game1.actionCount + 1;
            int actionTime;
            // Seconds since the previous action, or 0 before the first; totalTime 45000 with
            // lastActionTime 30000 gives 15.
            if (lastAction == 0) {
                actionTime = 0;
            } else {
                actionTime = (game1.totalTime - lastAction) / 1000;
            }
            int actionScore = game1.totalScore(false) - scoreBefore;
            int foundationGain = foundationAfter - foundationBefore;
            // Cards that reached a foundation add to moveCount.
            if (foundationGain != 0) {
                GS60_Android_Main.applet.currentGame.moveCount += foundationGain;
            }
            GameApplet applet = GS60_Android_Main.applet;
            TriPeaksGameBase game2 = applet.currentGame;
            // One event per action, chosen in order: a move, a deck flip, a useful tap, a useless
            // tap; if no counter changed no event is sent and actionCount stays.
            if (game2.moveCount - moves != 0) {
                com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "move_card");
                event.h(actionNumber, "action_num");
                event.h(actionTime, "action_time");
                event.h(actionScore, "action_score");
                event.c();
                GS60_Android_Main.applet.currentGame.actionCount++;
            } else if (game2.deckFlipCount - flips != 0) {
                com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "flip_card_deck");
                event.h(actionNumber, "action_num");
                event.h(actionTime, "action_time");
                event.h(actionScore, "action_score");
                event.c();
                GS60_Android_Main.applet.currentGame.actionCount++;
            } else if (game2.usefulTapCount - useful != 0) {
                com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "tap_card_useful");
                event.h(actionNumber, "action_num");
                event.h(actionTime, "action_time");
                event.h(actionScore, "action_score");
                event.c();
                GS60_Android_Main.applet.currentGame.actionCount++;
            } else if (game2.invalidMoveCount - invalid != 0) {
                com.amazon.aps.ads.c_2 event = gi.e(applet.analytics, "game_action:completed", "action_type", "tap_card_useless");
                event.h(actionNumber, "action_num");
                event.h(actionTime, "action_time");
                event.h(actionScore, "action_score");
                event.c();
                GS60_Android_Main.applet.currentGame.actionCount++;
            }
            // Marking moveAnimation first makes finishAnimations take its move branch.
            if (finishAll) {
                moveAnimation = true;
                finishAnimations();
            }
            clearSelection();
            GS60_Android_Main.applet.refreshDisplay();
        }
    }

    public void onPause() {}

    /**
     * True when hintCount changed since the last call, or, with the same count, when the undo
     * count did not grow by exactly one or the card's rank or suit or the target pile differs.
     * True resets the hint memory and the tried list; the undo count is recorded in any case. The
     * same card and pile after one more undo entry give false, so the rotation continues.
     */
    public final boolean isNewHint(CardPosition position, Card card) {
        int lastUndo = lastHintUndoCount;
        boolean changed = true;
        int undoCount = undoStack.a;
        boolean differs = lastUndo + 1 != undoCount;
        int lastRank = lastHintRank;
        byte rank = card.rank;
        if (lastRank != rank) {
            differs = true;
        }
        int lastSuit = lastHintSuit;
        byte suit = card.type;
        if (lastSuit != suit) {
            differs = true;
        }
        if (lastHintTarget != position.pile) {
            differs = true;
        }
        int lastCount = lastHintCount;
        int hints = this.hintCount;
        if (lastCount == hints) {
            changed = differs;
        }
        if (changed) {
            lastHintRank = rank;
            lastHintSuit = suit;
            lastHintCount = hints;
            triedTargetCount = 0;
        }
        lastHintUndoCount = undoCount;
        return changed;
    }

    // Called when the player taps the game's own button (TriPeaksJokerGame asks for a rewarded joker).
    public void onResume() {}

    public final boolean isPileEmpty(int pile) {
        return board.piles[pile].cards.size() == 0;
    }

    public void onDealt() {}

    /**
     * Handles the end flags of a move once: 0x10 records a win, 8 a loss, and a move with no auto
     * sequence running gets afterMove's bookkeeping; an ended game gets a 500 ms delay.
     */
    public final void checkGameEnd(int flags) {
        if (!gameOver) {
            if ((flags & 0x10) != 0) {
                gameWon = true;
                gameOver = true;
                GS60_Android_Main.applet.recordWin(gameType - 1);
                onGameEnd();
            }
            if ((flags & 8) != 0) {
                gameWon = false;
                gameOver = true;
                onGameEnd();
            }
            if ((flags & 0x40) != 0 && autoStep == 0) {
                afterMove();
            }
            if (gameOver) {
                endDelay = 500;
            }
        }
    }

    /**
     * Default keeps every refused move countable; countInvalidMove asks it last.
     */
    public boolean isMoveIgnored(int pile, int targetPileIndex, boolean dropped) {
        return false;
    }

    // Called with the kind of a collected reward (RewardCollector); TriPeaksJokerGame takes kind 7.
    public void onPileAction(int pile) {}

    public void onCardMoved(int pile, int index) {}

    public final void checkPileStyle(int pile) {
        layout.b(pile);
    }

    /**
     * Sets the fill character of the pile's Sprite from the layout.
     */
    public final void setPileLabel(char label, int pile) {
        layout.b(pile).fillChar = label;
    }

    /**
     * Stores a per-pile byte in the board's extraState; pileValue reads it back sign-extended, so
     * 200 comes back as -56.
     */
    public final void setPileValue(int pile, int value) {
        board.extraState[pile] = (byte) value;
    }

    /**
     * Shuffles the cards of pile from index first up, in an order fixed by the game's seed, with
     * the same Fisher-Yates and xorshift generator as the deck, so a replayed game shuffles alike.
     */
    public final void shufflePile(int pile, int first) {
        Vector cards = board.piles[pile].cards;
        long state = seed;
        // i stops above first, so a range of fewer than two cards is left as it is.
        for (int i = cards.size() - 1; i > first; i--) {
            state ^= state >>> 12;
            state ^= state << 25;
            state ^= state >>> 27;
            // j is the top 31 bits of the scrambled state reduced to first..i; the state restarts
            // from the seed each call.
            int j = first + ((int) (state * 2685821657736338717L >>> 33)) % (i - first + 1);
            Object card = cards.elementAt(i);
            cards.setElementAt(cards.elementAt(j), i);
            cards.setElementAt(card, j);
        }
    }

    /**
     * Animates count cards one at a time from the top of fromPile onto toPile, flipping them by
     * flags and scoring each; returns true when any card was animated. Trials do nothing and
     * return false.
     */
    public final boolean animateMove(int fromPile, int toPile, int count, int flags) {
        // Same foundation bits as moveCards: game type 3 piles 4 to 7.
        if (gameType == 3 && toPile >= 4 && toPile <= 7) {
            GS60_Android_Main.applet.foundationFlags |= 1 << toPile - 4;
        }
        GameApplet applet = GS60_Android_Main.applet;
        int moveDuration = (applet.fastAnimations && !applet.currentGame.tutorialMode ? 150 : 300) * 800 / 1000;
        boolean moved;
        if (!simulating) {
            moveAnimation = true;
            // The first call opens an animation batch: dealing with dealPhase -1 makes stepDeal
            // set animDone on its next frame and call finishAnimations on the one after.
            if (!dealing) {
                animDelay = 1;
                dealing = true;
                animDone = false;
                dealPhase = -1;
                animElapsed = 0;
                animLastTime = (int) SystemClock.uptimeMillis();
            }
            GameApplet applet1 = GS60_Android_Main.applet;
            int stagger = gi.c(applet1.fastAnimations && !applet1.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 400, 1000);
            moved = false;
            for (int n = 0; n < count; n++) {
                int index = board.piles[fromPile].cardCount() - 1;
                Card card = board.piles[fromPile].cardAt(index);
                // The card's on-screen spot is recorded before the move so its animation starts
                // from there.
                card.x = cardX(fromPile, index);
                card.y = cardY(fromPile, index);
                int scoreFull = computeScore(0, 0, 0, 0, 16384, 0, 0, 0, true);
                int scoreBase = computeScore(0, 0, 0, 0, 0, 0, 0, 0, true);
                int scoreExtra = computeScore(0, 0, 0, 0, 0, 16384, 16384, 0, true);
                int foundationBefore = foundationCount();
                long position = board.piles[fromPile].computeCardBounds(this, fromPile, layout.b(fromPile), board.piles[fromPile].cardCount() - 1);
                // fromPile equal to toPile keeps the card in place, so only a flip can animate.
                if (fromPile != toPile) {
                    moveTopCard(fromPile, toPile);
                }
                CardPile destination = board.piles[toPile];
                Card moving = destination.cardAt(destination.cardCount() - 1);
                // Flag 8 bursts at the card's old spot.
                if ((flags & 8) != 0) {
                    int x = moving.x;
                    GameHud hud = GS60_Android_Main.applet.hud;
                    burstAt(x + hud.boardOffsetX, moving.y + hud.boardOffsetY);
                }
                boolean wasFaceUp = moving.startFaceUp = moving.faceUp;
                boolean faceUp;
                // Flags 1 or 4 land the card face up, anything else face down with
                // onCardFlippedDown.
                if ((flags & 5) != 0) {
                    faceUp = true;
                } else {
                    faceUp = false;
                }
                // A card that neither changes pile nor face is not animated, scored or staggered.
                if (fromPile != toPile || faceUp != wasFaceUp) {
                    if (faceUp) {
                        turnFaceUp(moving);
                    } else {
                        turnFaceDown(moving);
                        onCardFlippedDown();
                    }
                    moving.startX = moving.x;
                    moving.startY = moving.y;
                    moving.delay = animDelay;
                    moving.moving = true;
                    moving.duration = 1073741823;
                    // A single in-place flip gets 80 % of the base time: 240 ms normally, 120 ms
                    // with fast animations.
                    if (fromPile == toPile && count == 1) {
                        GameApplet applet2 = GS60_Android_Main.applet;
                        moving.duration = (applet2.fastAnimations && !applet2.currentGame.tutorialMode ? 150 : 300) * 800 / 1000;
                    }
                    addStreak(foundationBefore);
                    int full = computeScore(0, 0, 0, 0, 16384, 0, 0, 0, true);
                    int base = computeScore(0, 0, 0, 0, 0, 0, 0, 0, true);
                    int gained = full + base + computeScore(0, 0, 0, 0, 0, 16384, 16384, 0, true) - scoreFull - scoreBase - scoreExtra;
                    if (gained != 0) {
                        // Points either show at once as a floater from the card's old centre,
                        // delayed by animDelay (sprite flag 0x400000), or wait on the card as
                        // pendingScore and pendingSound until it lands; a penalty sound plays at
                        // once.
                        int styleFlags = layout.b(fromPile).flags;
                        if ((fastForward && (ruleFlags & 0x100000) != 0 ? 0 : 1) != 0) {
                            if ((styleFlags & 0x400000) != 0) {
                                GameHud hud = GS60_Android_Main.applet.hud;
                                int x = (int) (position >> 32) + hud.boardOffsetX;
                                int centerX = cardWidth / 2 + x;
                                int y = (int) position + hud.boardOffsetY;
                                addScoreFloater(gained, centerX, cardHeight / 2 + y, animDelay);
                            } else {
                                moving.pendingScore = gained;
                                if (gained < 0) {
                                    GameApplet applet2 = GS60_Android_Main.applet;
                                    applet2.soundPlayer.playSound(applet2.soundPenalty, 50);
                                } else if (full - scoreFull > 0) {
                                    GameApplet applet2 = GS60_Android_Main.applet;
                                    moving.pendingSound = applet2.soundBigScore;
                                    if (applet2.vibrationEnabled) {
                                        GS60_Android_Main.gs60_android_main.Vibrate();
                                    }
                                } else if (base - scoreBase > 0) {
                                    moving.pendingSound = GS60_Android_Main.applet.soundSmallScore;
                                }
                            }
                        }
                    }
                    // Effect bits 0x10 and 0x20 travel with the card for its landing.
                    moving.effectFlags = flags & 0x30;
                    animDelay += stagger;
                    moved = true;
                }
            }
            GS60_Android_Main.applet.tapPending = false;
        } else {
            moved = false;
        }
        return moved;
    }

    /**
     * Writes save format 4 in the order load reads it: marker, version, seed (0 without the
     * board), savedOption, the option bytes, ten counters, then the undo data when withBoard is
     * set.
     */
    public final void save(BufferedOutputStream stream, boolean withBoard) {
        try {
            GameApplet.writeInt(stream, Integer.MAX_VALUE);
            GameApplet.writeInt(stream, 4);
            int i = 0;
            int savedSeed = withBoard ? seed : 0;
            GameApplet.writeInt(stream, savedSeed);
            GameApplet.writeBoolean(stream, savedOption);
            for (; i < optionCount; i++) {
                GameApplet.writeByte(stream, options[i]);
            }
            GameApplet.writeInt(stream, this.actionCount);
            GameApplet.writeInt(stream, this.deckFlipCount);
            GameApplet.writeInt(stream, this.moveCount);
            GameApplet.writeInt(stream, this.usefulTapCount);
            GameApplet.writeInt(stream, this.hintCount);
            GameApplet.writeInt(stream, this.invalidMoveCount);
            GameApplet.writeInt(stream, this.streakScore);
            GameApplet.writeInt(stream, this.gameTime);
            GameApplet.writeInt(stream, totalTime);
            GameApplet.writeInt(stream, this.extraStat);
            if (withBoard) {
                TriPeaksGameBase game = GS60_Android_Main.applet.currentGame;
                // An open drag or preview is cleared first, which cancels any preview trial still
                // on the board before the undo data is written.
                if (game.dragState != 0) {
                    game.clearSelection();
                }
                undoStack.b(stream, board);
            }
        } catch (Exception e) {
            // saving is best effort
        }
    }

    // Called after the tutorial script changed the board, so the game can re-read its state.
    public void onReset() {}

    /**
     * Queues a score floater that starts after delay ms.
     */
    public final void addScoreFloater(int score, int x, int y, int delay) {
        TutorialRunner tutorial = GS60_Android_Main.applet.tutorial;
        // While the tutorial runs with input unlocked, no floater is shown.
        if (tutorial.active && !tutorial.inputLocked) {
            return;
        }
        ScoreFloater floater = this.freeFloaters;
        if (floater != null) {
            this.freeFloaters = floater.next;
        } else {
            floater = new ScoreFloater(this);
        }
        floater.next = null;
        floater.remaining_score = score;
        floater.starting_score = score;
        // The delay is stored as a negative start time that draw counts up to 0.
        floater.msec_upcount = -delay;
        floater.done = false;
        // A gain flies in 900 ms (2700 in the tutorial) with easing from (x, y) toward the score
        // bar; (0, 0) skips straight to the second leg. In the tutorial it instead rises straight
        // up off the top of the screen.
        if (score > 0) {
            floater.mode = 1;
            GameApplet applet = GS60_Android_Main.applet;
            floater.total_msec_for_mode = applet.tutorial.active ? 2700 : 900;
            int areaX = applet.scoreAreaX;
            int centerX = applet.scoreAreaWidth / 2 + areaX;
            floater.target_x = gi.b(applet.hud.scoreBarWidth, 60, 100, centerX);
            floater.target_y = scoreTargetY;
            floater.starting_x = x;
            floater.starting_y = y;
            floater.ease_out = true;
            floater.color = 9551352;
            floater.flags = 0;
            if (x == 0 && y == 0) {
                advanceFloater(floater);
            }
            GameApplet applet1 = GS60_Android_Main.applet;
            if (applet1.tutorial.active) {
                floater.target_y = -(applet1.hud.scoreFontSize * 50 / 100);
                floater.target_x = floater.starting_x;
            }
        } else {
            floater.mode = 1;
            floater.total_msec_for_mode = 800;
            GameApplet applet = GS60_Android_Main.applet;
            int areaX = applet.scoreAreaX;
            int centerX = applet.scoreAreaWidth / 2 + areaX;
            int barWidth = applet.hud.scoreBarWidth;
            floater.starting_x = androidx.concurrent.futures.a_2.a(barWidth, 15, 100, centerX);
            floater.target_y = floater.starting_y = scoreTargetY;
            floater.target_x = androidx.concurrent.futures.a_2.a(barWidth, 60, 100, centerX);
            floater.ease_out = false;
            floater.color = 15347265;
            floater.flags = 6;
        }
        floater.flags |= 1;
        // The new floater goes to the tail so floaters draw in creation order.
        ScoreFloater last = this.floaters;
        if (last != null) {
            while (true) {
                ScoreFloater next = last.next;
                if (next == null) {
                    last.next = floater;
                    return;
                }
                last = next;
            }
        }
        this.floaters = floater;
    }

    /**
     * Ends whatever dealing marks. After moves: card delays are zeroed, the state is evaluated
     * and, unless a new batch began, the end is checked and the focus refreshed. After a fresh
     * deal: the start pile's top is selected, prepareBoard and onDealt run, and the undo stack is
     * rebuilt over the dealt board.
     */
    public final void finishAnimations() {
        dealing = false;
        GS60_Android_Main.applet.restartRequested = false;
        if (moveAnimation) {
            for (int p = board.pileCount - 1; p >= 0; p--) {
                for (int c = board.piles[p].cardCount() - 1; c >= 0; c--) {
                    Card card = board.piles[p].cardAt(c);
                    if (card.delay != 0) {
                        card.delay = 0;
                    }
                }
            }
            int status = evaluateState();
            if (!dealing) {
                checkGameEnd(status);
                int focus = board.selectedPile;
                if (focus != -1) {
                    focusPile(focus);
                }
            }
        } else {
            Board current = board;
            int first = startPile;
            selectedIndex = current.piles[first].cardCount() - 1;
            prepareBoard(false);
            undoStack = null;
            freshDeal = true;
            onDealt();
            undoStack = new hi(board);
            GameApplet applet = GS60_Android_Main.applet;
            if (!applet.screenFrozen) {
                applet.refreshScreen();
            }
        }
    }

    /**
     * Sums the points not yet shown: remaining_score of live floaters plus pendingScore of every
     * card. Outside a deal it also shows each card's positive pending score, 500 ms apart.
     */
    public final int collectPendingScore() {
        ScoreFloater floater = this.floaters;
        int delay = 0;
        int total = 0;
        for (; floater != null; floater = floater.next) {
            if (!floater.done) {
                total += floater.remaining_score;
            }
        }
        for (int p = board.pileCount - 1; p >= 0; p--) {
            for (int c = pileSize(p) - 1; c >= 0; c--) {
                Card card = cardAt(p, c);
                if (card.pendingScore > 0 && !dealing) {
                    GS60_Android_Main.applet.showCardScore(card, card.x, card.y, delay);
                    delay += 500;
                }
                total += card.pendingScore;
            }
        }
        return total;
    }

    /**
     * Starts a deal: a new board is sized from the template and the seeded deck is placed on the
     * stock pile in its own order, with each slot's scale at 16384, the 1.0 of the 14-bit fixed
     * point used here.
     */
    public final void deal(int seed) {
        dealing = true;
        moveAnimation = false;
        board = null;
        Board template;
        board = new Board((template = this.dealtBoard).pileCount, template.extraStateLength, deckCount);
        com.amazon.aps.ads.c_2 deck = new com.amazon.aps.ads.c_2(deckCount, seed);
        while (((Vector) deck.c).size() != 0) {
            Board current = board;
            int stock = stockPile;
            Card card = (Card) ((Vector) deck.c).elementAt(0);
            ((Vector) deck.c).removeElementAt(0);
            CardPile pile = current.piles[stock];
            Vector cards = pile.cards;
            cards.addElement(card);
            Sprite style = pile.layout;
            if (style != null) {
                int last = cards.size() - 1;
                style.scales[last] = 16384;
            }
        }
        // The template's extra per-pile state is copied so each deal starts from the same values.
        int i = 0;
        while (true) {
            Board dealt = this.dealtBoard;
            if (i >= dealt.extraStateLength) {
                break;
            }
            board.extraState[i] = dealt.extraState[i];
            i++;
        }
        animDone = false;
        // Phase 2 makes stepDeal count down for two frames, deal every card on the third and set
        // animDone, then call finishAnimations on the fourth.
        dealPhase = 2;
        dealPile = 0;
        animElapsed = 0;
        onDealStart();
        animLastTime = (int) SystemClock.uptimeMillis();
    }

    /**
     * Drops every floater to the free list and zeroes each card's pending score, so no points
     * remain in flight.
     */
    public final void clearFloaters() {
        while (true) {
            ScoreFloater floater = this.floaters;
            if (floater == null) {
                break;
            }
            this.floaters = floater.next;
            floater.next = freeFloaters;
            freeFloaters = floater;
        }
        for (int p = board.pileCount - 1; p >= 0; p--) {
            for (int c = pileSize(p) - 1; c >= 0; c--) {
                cardAt(p, c).pendingScore = 0;
            }
        }
    }

    public void onDealStart() {}

    /**
     * Extends the streak once per card that reached a foundation, adding streakStep times the
     * streak length before each step. With streakStep 10, a streak of 2 and two cards: +20, then
     * +30, and the streak becomes 4.
     */
    public final void addStreak(int foundationBefore) {
        int gained = foundationCount() - foundationBefore;
        if (gained > 0) {
            for (int i = 0; i < gained; i++) {
                int score = this.streakScore;
                int step = streakStep;
                Board current = board;
                int streak = current.selectedCard;
                this.streakScore = step * streak + score;
                current.selectedCard = streak + 1;
                streakIncreased = true;
                streakBreakPending = false;
            }
        }
    }

    public final boolean isIdle() {
        return !dealing;
    }

    /**
     * Weights are 14-bit fixed point, 16384 meaning full; totalScore passes 16384 for all of them.
     */
    public final int computeScore(int baseWeight, int secondaryWeight, int bonusWeight, int timeWeight, int cardWeight,
            int usefulWeight, int invalidWeight, int hintWeight, boolean excludePending) {
        GameApplet applet = GS60_Android_Main.applet;
        boolean tutorialSeen = applet.tutorialSeen[gameType];
        long zero = 0L;
        long cached;
        int extra;
        long score;
        // The full formula applies once the tutorial for this type was seen and no deal is
        // animating, or while the tutorial runs; otherwise only baseScore and extraScore count.
        if (tutorialSeen && (freshDeal || moveAnimation) || applet.tutorial.active) {
            // During a preview the last real score is reused, so a trial move does not change the
            // shown score.
            if (!previewActive) {
                long total = baseScore * baseWeight / 16384 + 0L + secondaryScore * secondaryWeight / 16384
                        + bonusScore * bonusWeight / 16384 + LayoutMath.mulDiv(usefulTapCount, usefulTapScore, usefulWeight, 16384)
                        + LayoutMath.mulDiv(hintCount, hintPenalty, hintWeight, 16384)
                        + LayoutMath.mulDiv(invalidMoveCount, invalidMoveScore, invalidWeight, 16384) + streakScore * cardWeight / 16384
                        + LayoutMath.mulDiv(foundationCount(), cardScore, cardWeight, 16384) + extraScore() * cardWeight / 16384;
                // excludePending holds back points still flying in floaters or waiting on cards,
                // weighted like the card points.
                score = excludePending ? total - collectPendingScore() * cardWeight / 16384 : total;
                this.cachedScore = score;
            } else {
                cached = this.cachedScore;
                extra = extraScore();
                score = cached + extra;
            }
        } else {
            cached = baseScore + 0L;
            extra = extraScore();
            score = cached + extra;
        }
        // The time term and, for a won game with timeWeight above 0, the time bonus are added
        // last; a negative total becomes 0.
        long result = gameTime / 10000L * timeScoreRate * 10000L / 1000L / 1000L + score;
        if (timeWeight > 0 && gameOver && gameWon) {
            result += (long) (timeBonus() * timeWeight / 16384);
        }
        return (int) (result >= 0L ? result : zero);
    }

    /**
     * Scans piles from dealPile, wrapping and skipping the stock, for one holding fewer cards than
     * its template; it returns that pile's current count, the index the next card takes, with
     * dealPile left on it. After a full cycle with no such pile it returns -1. A template pile of
     * 4 cards with 2 dealt returns 2.
     */
    public int nextDealPile() {
        int tried = 0;
        do {
            if (dealPile >= this.dealtBoard.pileCount) {
                dealPile = 0;
            }
            int dealt = pileSize(dealPile);
            Board template = this.dealtBoard;
            int pile = dealPile;
            if (dealt < template.piles[pile].cardCount() && dealPile != stockPile) {
                return dealt;
            }
            dealPile++;
            tried++;
        } while (tried < this.dealtBoard.pileCount);
        return -1;
    }

    public final int totalScore(boolean excludePending) {
        return computeScore(16384, 16384, 16384, 16384, 16384, 16384, 16384, 16384, excludePending);
    }

    /**
     * Runs a deal countdown to its end, then finishes animations until dealing stops; floaters are
     * cleared under ruleFlags 0x100000 or after a win.
     */
    public final void skipAnimations() {
        while (dealPhase >= 0) {
            stepDeal();
        }
        while (dealing) {
            finishAnimations();
        }
        if ((ruleFlags & 0x100000) != 0 || gameOver && gameWon) {
            clearFloaters();
        }
    }

    /**
     * Piecewise linear: maxTimeBonus at time 0, midTimeBonus at fastTime, 0 at slowTime and after.
     * With 2000/500, fast 60000 and slow 180000: time 30000 gives 1250 and 120000 gives 250.
     */
    public final int timeBonus() {
        int time = this.gameTime;
        int slow = slowTime;
        int bonus;
        if (time < slow) {
            int fast = fastTime;
            if (time < fast) {
                int max = maxTimeBonus;
                bonus = max - (max - midTimeBonus) * time / fast;
            } else {
                int mid = midTimeBonus;
                bonus = mid - (time - fast) * mid / (slow - fast);
            }
        } else {
            bonus = 0;
        }
        return bonus;
    }

    /**
     * One frame of a deal or animation batch; it keeps the frame rate up and runs the phase
     * countdown.
     */
    public final void stepDeal() {
        if (dealing) {
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            // From its first frame the deal is no longer fresh, so computeScore uses the short
            // form until it ends.
            freshDeal = false;
            int now = (int) SystemClock.uptimeMillis();
            int elapsed = now - animLastTime;
            animLastTime = now;
            if (elapsed < 0) {
                elapsed = 0;
            }
            GameApplet applet1 = GS60_Android_Main.applet;
            boolean fast = applet1.fastAnimations;
            // The frame time is capped by the value gi.c returns and held at 0 while the applet is
            // paused.
            int step = elapsed > gi.c(fast && !applet1.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 200, 1000)
                    ? gi.c(fast && !applet1.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 200, 1000) : elapsed;
            int advance = applet1.paused ? 0 : step;
            animElapsed += advance;
            // animDone from the previous frame ends the batch here.
            if (animDone) {
                finishAnimations();
                return;
            }
            // The phase counts down each frame; a phase of 0 or below marks the batch done for the
            // next frame.
            int phase = dealPhase;
            if (phase <= 0) {
                animDone = true;
            }
            dealPhase = phase - 1;
            if (phase == 0) {
                int lastPile = -1;
                int delay = 500;
                // Cards leave the stock one by one, taking the face of the template card at the
                // same index, each with a delay that grows per card, so they land in deal order.
                while (true) {
                    int index = nextDealPile();
                    if (index < 0) {
                        // No pile needs a card: the deal is placed.
                        return;
                    }
                    moveTopCard(stockPile, dealPile);
                    Board template = this.dealtBoard;
                    int templatePile = dealPile;
                    Card source = template.piles[templatePile].cardAt(index);
                    Board current = board;
                    int currentPile = dealPile;
                    Card dealt = current.piles[currentPile].cardAt(index);
                    if (source.faceUp) {
                        turnFaceUp(dealt);
                    } else {
                        turnFaceDown(dealt);
                    }
                    int pile = dealPile;
                    int gap;
                    if (pile == lastPile) {
                        GameApplet applet2 = GS60_Android_Main.applet;
                        gap = gi.c(applet2.fastAnimations && !applet2.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 100, 1000);
                    } else if (pile < lastPile) {
                        GameApplet applet2 = GS60_Android_Main.applet;
                        gap = gi.c(applet2.fastAnimations && !applet2.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 100, 1000);
                    } else {
                        GameApplet applet2 = GS60_Android_Main.applet;
                        gap = gi.c(applet2.fastAnimations && !applet2.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 100, 1000);
                    }
                    delay += gap;
                    dealt.startX = dealt.x;
                    dealt.startY = dealt.y;
                    dealt.delay = delay;
                    dealt.moving = true;
                    GameApplet applet2 = GS60_Android_Main.applet;
                    dealt.duration = gi.c(applet2.fastAnimations && !applet2.currentGame.tutorialMode ? 150 : 300, 1500, 1000, 800, 1000);
                    dealt.effectFlags = 0;
                    dealt.startFaceUp = false;
                    // Stepping past the filled pile makes the deal round-robin: three piles
                    // needing two cards each get cards in the order 0, 1, 2, 0, 1, 2.
                    dealPile = pile + 1;
                    lastPile = pile;
                }
            }
        }
    }

    /**
     * Focuses the pile and selects its top card. Outside auto moves, dealing and the tutorial, the
     * newest undo entry is also rewritten from the board, so that it records the new focus.
     */
    public final void focusPile(int pile) {
        // An empty pile gives -1.
        selectedIndex = board.piles[pile].cardCount() - 1;
        board.selectedPile = pile;
        if (!isAutoMoving() && !dealing && !tutorialMode) {
            hi undo = this.undoStack;
            if (undo != null) {
                Board current = board;
                Object entries = undo.d;
                int last = ((Vector) entries).size() - 1;
                if (last >= 0) {
                    SaveBuffer entry = (SaveBuffer) ((Vector) entries).elementAt(last);
                    current.serialize(entry.data);
                    entry.validate();
                }
            }
        }
    }

    /**
     * Queues a tutorial panel with text; trials skip it unless flag 4 forces it. The panel scale
     * is 120 / 768 of the shorter screen side over the box image width, in 14-bit fixed point and
     * capped at 1.0: height 720 and image width 200 give 432 << 14 / 768 = 9216.
     */
    public final void showTutorialMessage(int flags, String text) {
        int force = (flags & 4) != 0 ? 1 : 0;
        if (simulating && force == 0) {
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        ImageAsset box = applet.tutorialBoxImage;
        if (box == null || !box.loaded) {
            if (box == null) {
                applet.tutorialBoxImage = new ImageAsset();
            }
            GS60_Android_Main.applet.tutorialBoxImage.loadImage("/m2_tutorial_box.png");
        }
        GameApplet applet1 = GS60_Android_Main.applet;
        int width = applet1.screenWidth;
        int height = applet1.screenHeight;
        int scale = (width > height ? height * 120 / applet1.tutorialBoxImage.width << 14 : width * 120 / applet1.tutorialBoxImage.width << 14) / 768;
        int clamped = scale > 16384 ? 16384 : scale;
        applet1.tutorialPopups.addElement(new TutorialPanel(text, clamped));
        GS60_Android_Main.applet.popupsDirty = true;
    }

    /**
     * Refuses a pick: counts it as invalid when countInvalidMove allows, starts a 200 ms shake of
     * the card and plays the refusal sound unless the current game is simulating.
     */
    public final void rejectMove(int pile, int card) {
        countInvalidMove(pile, card, -1, -1, false);
        this.shakePile = pile;
        this.shakeCard = card;
        shaking = true;
        shakeStart = (int) SystemClock.uptimeMillis();
        GameApplet applet = GS60_Android_Main.applet;
        TriPeaksGameBase game = applet.currentGame;
        if (game == null || !game.simulating) {
            applet.soundPlayer.playSound(applet.soundInvalidMove, 40);
        }
    }

    public final boolean isAutoMoving() {
        return autoStep != 0;
    }

    /**
     * After a move, the undo stack is told whether the game is over; if the focused pile can no
     * longer be selected and its sprite is linked, focus moves along the sprite's direction, then
     * focusPile refreshes the selection and the newest undo entry.
     */
    public final void afterMove() {
        undoStack.c(gameOver);
        if (!canSelect(board.selectedPile, dragState != 0 ? selection.pile : -1, (ruleFlags & 0x4000) == 0)) {
            Sprite style = layout.b(board.selectedPile);
            if (style.isLinked) {
                moveFocus(board.selectedPile, style.direction, 0);
            }
        }
        focusPile(board.selectedPile);
    }

    /**
     * Starts one card of the current auto step: it unpacks the step when loadStep is set, flips
     * the card if its face must change, moves it in the board data and sets up the velocity and
     * duration draw and updateAutoMove use.
     */
    public final void startAutoStep(boolean loadStep) {
        // Unpacks autoMoves[autoStep]; e.g. 0x03050205 gives source 3, target 5, repeat 2, flags 0
        // and tag 5.
        if (loadStep) {
            int step = this.autoStep;
            int move = autoMoves[step];
            this.autoSource = move >> 24 & 0xff;
            this.autoTarget = move >> 16 & 0xff;
            int repeat = this.autoRepeat = move >> 8 & 0xff;
            int flags = this.autoFlags = move >> 6 & 3;
            autoTag = move & 0x7f;
            this.autoSpeed = autoSpeeds[step];
            autoCardCount = 1;
            if ((flags & 4) != 0) {
                autoCardCount = repeat;
                this.autoRepeat = 1;
            }
        }
        Board current = board;
        int source = this.autoSource;
        CardPile sourcePile = current.piles[source];
        // The start point is the source's top card, clamped to at most 16 px beyond the screen
        // edges so an off-screen pile starts just outside view.
        long start = sourcePile.computeCardBounds(this, source, layout.b(source), sourcePile.cardCount() - 1);
        int x = this.autoX = (int) (start >> 32);
        int y = this.autoY = (int) start;
        GameApplet applet = GS60_Android_Main.applet;
        int right = applet.screenWidth + 16;
        GameHud hud = applet.hud;
        int offsetX = hud.boardOffsetX;
        int maxX = right + offsetX;
        if (x > maxX) {
            this.autoX = maxX;
        }
        int currentX = this.autoX;
        int minX = -cardWidth - 16 - offsetX;
        if (currentX < minX) {
            this.autoX = minX;
        }
        int bottom = applet.screenHeight + 16;
        int offsetY = hud.boardOffsetY;
        int maxY = bottom + offsetY;
        if (y > maxY) {
            this.autoY = maxY;
        }
        int currentY = this.autoY;
        int minY = -cardHeight - 16 - offsetY;
        if (currentY < minY) {
            this.autoY = minY;
        }
        // Positions become 14-bit fixed point so per-ms velocities keep their fractions.
        this.autoX <<= 14;
        this.autoY <<= 14;
        Card top = topCard(this.autoSource);
        // When the top card's face differs from bit 1, the moving cards are turned at the source
        // to the other face and the move is marked as a flip.
        this.autoFlipping = false;
        if (top.faceUp) {
            if ((this.autoFlags & 1) == 0) {
                this.autoFlipping = true;
                for (int c = pileSize(this.autoSource) - autoCardCount; c < pileSize(this.autoSource); c++) {
                    turnFaceDown(cardAt(this.autoSource, c));
                }
            }
        } else if ((this.autoFlags & 1) != 0) {
            this.autoFlipping = true;
            for (int c = pileSize(this.autoSource) - autoCardCount; c < pileSize(this.autoSource); c++) {
                turnFaceUp(cardAt(this.autoSource, c));
            }
        }
        int from = this.autoSource;
        int to = this.autoTarget;
        // The card moves in the board data at once; draw only shows it travelling.
        if (from != to) {
            moveTopCard(from, to);
        }
        Board current2 = board;
        int targetIndex = this.autoTarget;
        CardPile destination = current2.piles[targetIndex];
        long end = destination.computeCardBounds(this, targetIndex, layout.b(targetIndex), destination.cardCount() - 1);
        int endX = (int) (end >> 32);
        int endY = (int) end;
        GameApplet applet1 = GS60_Android_Main.applet;
        int right1 = applet1.screenWidth + 16;
        GameHud hud1 = applet1.hud;
        int offsetX1 = hud1.boardOffsetX;
        int maxX1 = right1 + offsetX1;
        if (endX > maxX1) {
            endX = maxX1;
        }
        int minX1 = -cardWidth - 16 - offsetX1;
        if (endX < minX1) {
            endX = minX1;
        }
        int bottom1 = applet1.screenHeight + 16;
        int offsetY1 = hud1.boardOffsetY;
        int maxY1 = bottom1 + offsetY1;
        if (endY > maxY1) {
            endY = maxY1;
        }
        int minY1 = -cardHeight - 16 - offsetY1;
        int clampedY = endY < minY1 ? minY1 : endY;
        int fixedX = autoEndX = endX << 14;
        int fixedY = autoEndY = clampedY << 14;
        int dx = fixedX - this.autoX;
        int dy = fixedY - this.autoY;
        int absX = dx < 0 ? -dx : dx;
        int absY = dy < 0 ? -dy : dy;
        // approximate length of (dx, dy) without a square root
        int major;
        int minorPart;
        int minor;
        if (absX > absY) {
            major = absX - (absX >> 5) - (absX >> 7);
            minorPart = absY + (absY >> 1) >> 2;
            minor = absY;
        } else {
            major = absY - (absY >> 5) - (absY >> 7);
            minorPart = absX + (absX >> 1) >> 2;
            minor = absX;
        }
        // Length of (dx, dy) as major * (1 - 1/32 - 1/128) plus about 3/8 and 3/128 of the minor
        // side; (100, 0) gives 97 and (100, 100) gives 136 against 141.
        int distance = minorPart + (minor + (minor >> 1) >> 6) + major;
        // Velocity is the unit direction times autoSpeed; a zero delta skips the division, and any
        // non-zero delta gives a positive distance.
        autoVelX = dx == 0 ? 0 : (int) ((long) (int) (((long) dx << 14) / distance) * this.autoSpeed >> 14);
        autoVelY = dy == 0 ? 0 : (int) ((long) (int) (((long) dy << 14) / distance) * this.autoSpeed >> 14);
        // One leg for any travel or flip, none when the card neither moves nor turns.
        autoPhase = distance != 0 ? 1 : 0;
        boolean flipping = this.autoFlipping;
        if (flipping) {
            autoPhase = 1;
        }
        // A flip lasts autoDurations[autoStep] ms; a plain move lasts distance / speed.
        autoDuration = flipping ? autoDurations[this.autoStep] : (int) (((long) distance << 14) / this.autoSpeed) >> 14;
        autoLastTime = (int) SystemClock.uptimeMillis();
        autoElapsed = 0;
    }

    /**
     * Counts a refused move unless the source sprite excludes it: 0x20000 always, 0x40000 on an
     * empty pile, 0x80000 on a face-down card, 0x100000 on a card below the top, a drop onto a
     * pile with 0x200000, or the subclass's isMoveIgnored.
     */
    public final void countInvalidMove(int pile, int card, int targetPileIndex, int targetCard, boolean dropped) {
        int flags = layout.b(pile).flags;
        if ((0x20000 & flags) != 0) {
            return;
        }
        if ((0x40000 & flags) != 0 && isPileEmpty(pile)) {
            return;
        }
        if ((0x80000 & flags) != 0 && card >= 0 && !cardAt(pile, card).faceUp) {
            return;
        }
        if ((flags & 0x100000) != 0 && card != pileSize(pile) - 1) {
            return;
        }
        if (dropped && (layout.b(targetPileIndex).flags & 0x200000) != 0) {
            return;
        }
        if (isMoveIgnored(pile, targetPileIndex, dropped)) {
            return;
        }
        invalidMoveCount++;
    }

    /**
     * Moving autoLastTime back 10 s makes each updateAutoMove call advance the 250 ms cap, so
     * steps finish quickly until the sequence ends or, without all, the tag changes; pending
     * points are then collected and, after a win, cleared.
     */
    public final void finishAutoMoves(boolean all) {
        int tag = this.autoTag;
        while (autoStep != 0 && (tag == this.autoTag || all)) {
            autoLastTime -= 10000;
            updateAutoMove();
            fastForward = true;
        }
        if (fastForward) {
            collectPendingScore();
            fastForward = false;
            if (gameOver && gameWon) {
                clearFloaters();
            }
        }
    }

    /**
     * Keys 0 to 3 move the focus left, right, up and down (steering the target pile in state 4),
     * key 4 picks up or confirms, and key 5 leaves the tutorial or cancels a selection.
     */
    public final int handleKey(int key) {
        finishMoveAnimation(true);
        SystemClock.uptimeMillis();
        if (tutorialMode) {
            if (key == 5) {
                finishTutorial();
            }
        } else {
            int state = this.dragState;
            int pile;
            if (state == 4) {
                pile = targetPile;
            } else {
                pile = board.selectedPile;
            }
            if (key == 0) {
                moveFocus(pile, -1, 0);
            } else if (key == 1) {
                moveFocus(pile, 1, 0);
            } else if (key == 2) {
                moveFocus(pile, 0, -1);
            } else if (key == 3) {
                moveFocus(pile, 0, 1);
            } else if (key == 4) {
                cancelPreview();
                CardPosition target = this.target;
                target.pile = pile;
                target.index = board.piles[pile].cardCount() - 1;
                foundationCount();
                int current = this.dragState;
                int result;
                // Idle: key 4 picks up the focused pile's top; a liftable card (0x20) goes to
                // findHint, which flies it to a target.
                if (current == 0) {
                    result = performAction(0, target);
                    if ((result & 0x20) != 0) {
                        clearSelection();
                        findHint(false);
                    }
                    return result;
                }
                // States 1, 2 and 4 try the move onto the focused pile; the same pile returns 129
                // (refusal bit with bit 1).
                if (current != 3) {
                    if (target.pile != selection.pile) {
                        result = tryMoveTo(0, 1, target);
                    } else {
                        result = 129;
                    }
                    clearSelection();
                    focusPile(board.selectedPile);
                    return result;
                }
                // State 3 confirms the card chosen with the arrows and finds a target for it.
                findHint(true);
            } else if (key == 5 && state != 0) {
                cancelPreview();
                performAction(1, null);
            }
        }
        return 128;
    }

    /**
     * One frame of the auto move: advances the card, and at the end of its time ends the leg,
     * repeats it, loads the next step or ends the sequence.
     */
    public final void updateAutoMove() {
        if (autoStep != 0) {
            GameApplet applet = GS60_Android_Main.applet;
            if (16 < applet.frameDelay) {
                applet.frameDelay = 16;
            }
            applet.idle = false;
            int now = (int) SystemClock.uptimeMillis();
            int elapsed = now - autoLastTime;
            autoLastTime = now;
            if (elapsed < 0) {
                elapsed = 0;
            }
            // Elapsed time is capped at 250 ms so a long stall moves the card at most that far in
            // one frame.
            if (elapsed > 250) {
                elapsed = 250;
            }
            int total = autoElapsed += elapsed;
            long step = elapsed << 14;
            int moveX = (int) (autoVelX * step >> 14);
            int moveY = (int) (step * autoVelY >> 14);
            autoX += moveX;
            autoY += moveY;
            // At phase 0 the card snaps to its end and rests one frame; the next frame goes
            // negative and starts the next repeat or step. After step 20 the index wraps to 0, and
            // the sequence ends with an end check and afterMove.
            if (total > autoDuration) {
                int phase = autoPhase - 1;
                autoPhase = phase;
                if (phase > 0) {
                    autoElapsed = 0;
                }
                if (phase <= 0) {
                    if (phase == 0) {
                        autoX = autoEndX;
                        autoY = autoEndY;
                    } else if (--autoRepeat > 0) {
                        startAutoStep(false);
                    } else if ((autoStep = (autoStep + 1) % 21) != 0) {
                        startAutoStep(true);
                    } else {
                        boolean idle = !dealing;
                        if (idle) {
                            int status = evaluateState();
                            if (autoStep == 0) {
                                checkGameEnd(status);
                                afterMove();
                            }
                        } else if (idle) {
                            finishAnimations();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs one rule action on position: 0 picks up the card there, 1 drops the current selection
     * onto its pile without changing the selection, 2 taps it; other actions return 128, as does a
     * null position before anything is touched.
     */
    public final int performAction(int action, CardPosition position) {
        if (position == null) {
            return 128;
        }
        CardPosition selection = this.selection;
        if (action != 1) {
            selection.pile = position.pile;
            selection.index = position.index;
        }
        int result;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    result = 128;
                } else {
                    result = tapCard(position.pile, position.index);
                }
            } else {
                result = dropCard(selection.pile, selection.index, position.pile);
            }
        } else {
            result = pickUpCard(position.pile, position.index);
        }
        // A plain refusal on a screen with aspect above 22937 / 16384 (about 1.4) calls
        // CanVibrate; 1920 x 1080 qualifies and 1024 x 768 does not.
        if (result == 128) {
            GameApplet applet = GS60_Android_Main.applet;
            int height = applet.screenHeight;
            int width = applet.screenWidth;
            if ((height > width ? (height << 14) / width : (width << 14) / height) > 22937) {
                GS60_Android_Main.gs60_android_main.CanVibrate();
            }
        }
        // End flags are added only outside auto sequences and animations.
        if ((result & 0x40) != 0 && autoStep == 0 && !dealing) {
            result |= evaluateState();
        }
        // A tap that moved cards counts as a useful tap (draw breaks the streak on one that did
        // not lengthen it), a trial does not.
        if ((result & 0x40) != 0 && !simulating) {
            usefulTapCount++;
        }
        checkGameEnd(result);
        return result;
    }

    /**
     * Spawns the foundation burst effect centred on a card whose top-left is (x, y), except in
     * trials or when the tutorial suppresses effects.
     */
    public final void burstAt(int x, int y) {
        if (!simulating) {
            GameApplet applet = GS60_Android_Main.applet;
            if (!applet.tutorial.suppressEffects) {
                int centerX = cardWidth / 2 + x;
                int centerY = cardHeight / 2 + y;
                int effect = applet.affectors.spawnParticle(4, "pe_type__foundation_pile_burst.json");
                if (effect != 0) {
                    GS60_Android_Main.applet.affectors.findParticle(effect).setPosition(centerX, centerY);
                }
            }
        }
    }

    /**
     * Handles pointer event 0 (press on a card), 1 (pointer moved) and 2 (release) with the
     * pointer at applet.mouseX and applet.killSwitchId.
     */
    public final void handlePointer(int event) {
        int sameSpot = 1;
        finishMoveAnimation(true);
        // With tutorial popups open, the touch only closes them all.
        if (GS60_Android_Main.applet.tutorialPopups.size() != 0) {
            while (GS60_Android_Main.applet.tutorialPopups.size() != 0) {
                if (GS60_Android_Main.applet.tutorialPopups.size() != 0) {
                    GameApplet applet = GS60_Android_Main.applet;
                    applet.popupsDirty = true;
                    GS60_Android_Main.applet.tutorialPopups.removeElementAt(0);
                }
            }
            // The end check a message held back (Poker's, over its last hand) runs once it is closed.
            if (!dealing && autoStep == 0) {
                checkGameEnd(evaluateState());
            }
            return;
        }
        foundationCount();
        CardPosition selection = this.selection;
        if (event == 0) {
            if (this.dragState == 0) {
                autoMoved = false;
                GameApplet applet = GS60_Android_Main.applet;
                hitTest(selection, applet.mouseX, applet.killSwitchId, false);
                int pile = selection.pile;
                if (pile >= 0) {
                    GameHud hud = GS60_Android_Main.applet.hud;
                    boolean open = hud.panelOpen;
                    // A card hit once panelTimer passed 300 locks the HUD panel and stops its
                    // drag.
                    if (open && hud.panelTimer > 300 || !open && hud.panelTimer > 300) {
                        hud.panelLocked = true;
                        hud.panelDragging = false;
                    }
                    layout.b(pile);
                    // The press tries a pick-up under simulating: one that already moves cards is
                    // taken back and marked autoMoved, so the release performs it for real; a
                    // refusal restores the focus and shakes the card.
                    if (canSelect(selection.pile, -1, true)) {
                        int previousFocus = board.selectedPile;
                        focusPile(selection.pile);
                        this.selectedIndex = selection.index;
                        simulating = true;
                        int result = performAction(0, selection);
                        simulating = false;
                        if ((result & 0x40) != 0) {
                            undoStack.d(false);
                            autoMoved = true;
                        } else if ((result & 0x80) != 0) {
                            focusPile(previousFocus);
                            rejectMove(selection.pile, selection.index);
                            return;
                        }
                        GameApplet applet1 = GS60_Android_Main.applet;
                        dragX = dragStartX = applet1.mouseX;
                        dragY = dragStartY = applet1.killSwitchId;
                        this.dragState = 1;
                    } else {
                        rejectMove(selection.pile, selection.index);
                    }
                }
            }
        } else if (event == 1) {
            GameApplet applet = GS60_Android_Main.applet;
            dragX = applet.mouseX;
            dragY = applet.killSwitchId;
            // The first movement after a press starts a finger drag, unless the press moved cards
            // or hit no card index, and records where the drag began.
            if (this.dragState == 1 && !autoMoved && selection.index >= 0) {
                this.dragState = 2;
                dragAnimStart = (int) SystemClock.uptimeMillis();
                animating = true;
                GS60_Android_Main.applet.startAnimation();
                this.animatingToTarget = false;
                int pile = selection.pile;
                CardPosition origin = this.dragOrigin;
                origin.pile = pile;
                origin.index = selection.index;
            }
        } else if (event == 2) {
            int state = this.dragState;
            if (state != 0) {
                CardPosition target = this.target;
                if (state != 1) {
                    if (state != 2) {
                        // In state 4 a release on another pile tries the move there.
                        if (state == 4) {
                            GameApplet applet = GS60_Android_Main.applet;
                            hitTest(target, applet.mouseX, applet.killSwitchId, false);
                            int pile = target.pile;
                            if (pile >= 0 && pile != selection.pile) {
                                tryMoveTo(0, 1, target);
                            }
                            clearSelection();
                            focusPile(board.selectedPile);
                        }
                    } else {
                        // A drag drops at the centre of the dragged card as drawn; when card.x is
                        // 99999 the pointer position is used instead.
                        if (this.selectedIndex >= 0) {
                            Board current = board;
                            int focus = current.selectedPile;
                            int size = current.piles[focus].cardCount();
                            int selected = this.selectedIndex;
                            if (size > selected) {
                                Board current2 = board;
                                int focus2 = current2.selectedPile;
                                Card card = current2.piles[focus2].cardAt(selected);
                                int cardX = card.x;
                                int dropX;
                                int dropY;
                                if (cardX == 99999) {
                                    GameApplet applet = GS60_Android_Main.applet;
                                    dropX = applet.mouseX;
                                    dropY = applet.killSwitchId;
                                } else {
                                    GameHud hud = GS60_Android_Main.applet.hud;
                                    dropX = cardX + hud.boardOffsetX + (cardWidth >> 1);
                                    dropY = card.y + hud.boardOffsetY + (cardHeight >> 1);
                                }
                                hitTest(target, dropX, dropY, true);
                                int targetPileIndex = target.pile;
                                int sourcePile = selection.pile;
                                // Dropping the card on itself counts as a tap when a tap is
                                // pending, replaying the release in state 1; otherwise the drag is
                                // simply cancelled.
                                if (targetPileIndex == sourcePile && target.index == selection.index) {
                                    if (GS60_Android_Main.applet.tapPending) {
                                        this.dragState = 1;
                                        handlePointer(2);
                                        return;
                                    }
                                    clearSelection();
                                    return;
                                }
                                if (targetPileIndex < 0) {
                                    clearSelection();
                                    return;
                                }
                                // A drop on another pile tries the move with minRating 0; the same
                                // pile uses sameSpot 1, which lacks 0x80, so it is not counted. A
                                // refused drop is counted and sounds.
                                if (((targetPileIndex != sourcePile ? tryMoveTo(0, 0, target) : sameSpot) & 0x80) != 0) {
                                    countInvalidMove(selection.pile, selection.index, target.pile, target.index, true);
                                    GameApplet applet = GS60_Android_Main.applet;
                                    TriPeaksGameBase game = applet.currentGame;
                                    if (game == null || !game.simulating) {
                                        applet.soundPlayer.playSound(applet.soundInvalidMove, 40);
                                    }
                                }
                                clearSelection();
                                focusPile(board.selectedPile);
                                return;
                            }
                        }
                        clearSelection();
                    }
                } else {
                    // A tap performs the pick-up on the tapped card; with 0x20 and 0x100 the
                    // pressed cards are dropped onto the tapped pile, with 0x20 alone findHint
                    // picks a target.
                    int pile = selection.pile;
                    int index = selection.index;
                    GameApplet applet = GS60_Android_Main.applet;
                    hitTest(target, applet.mouseX, applet.killSwitchId, false);
                    if (target.pile >= 0) {
                        int result = performAction(0, target);
                        if ((result & 0x40) != 0) {
                            clearSelection();
                        }
                        if ((result & 0x20) != 0) {
                            if ((result & 0x100) != 0) {
                                selection.pile = pile;
                                selection.index = index;
                                performAction(1, target);
                                clearSelection();
                            } else {
                                clearSelection();
                                findHint(true);
                            }
                        }
                    } else {
                        clearSelection();
                    }
                }
            } else {
                // A release with nothing selected toggles the HUD panel once panelTimer passed 300
                // and the panel is not dragging, locked or busy.
                GameHud hud = GS60_Android_Main.applet.hud;
                boolean open = hud.panelOpen;
                if ((open && hud.panelTimer > 300 || !open && hud.panelTimer > 300) && !hud.panelDragging && !hud.panelLocked
                        && !hud.panelBusy) {
                    hud.panelOpen = !open;
                    hud.panelTimer = 0;
                }
            }
        }
    }

    /**
     * Cancels any preview and drag, refreshes the display after a finger drag, and reselects the
     * focused pile's top card.
     */
    public final void clearSelection() {
        cancelPreview();
        dragState = 0;
        if (animating && !animatingToTarget) {
            GS60_Android_Main.applet.refreshDisplay();
        }
        animating = false;
        Board current = board;
        int focus = current.selectedPile;
        if (focus >= 0) {
            selectedIndex = current.piles[focus].cardCount() - 1;
        }
    }

    public final void onGameEnd() {
        GameApplet applet = GS60_Android_Main.applet;
        GameHud hud = applet.hud;
        // Shows the win or loss: a win sets a 1000 ms win delay and opens the win screen, a loss
        // starts the lose animation, closes one tutorial popup and plays the loss sound.
        hud.resultPending = false;
        if (gameWon) {
            hud.winDelay = 1000;
            hud.winShown = true;
            if (optionCount > 0) {
                byte variant = options[0];
            }
            if (this.gameType == 4) {
                isPileEmpty(28);
            }
            if (this.gameType == 5) {
                pileSize(28);
            }
            byte type = this.gameType;
            if (type == 6) {
                boolean special = GS60_Android_Main.applet.specialMode;
            }
            if (type == 7 && !isPileEmpty(8) && !isPileEmpty(9) && !isPileEmpty(10)) {
                isPileEmpty(11);
            }
            byte currentType = this.gameType;
            if (currentType == 8) {
                boolean special = GS60_Android_Main.applet.specialMode;
            }
            if (currentType == 10) {
                pileSize(7);
            }
            GameApplet applet1 = GS60_Android_Main.applet;
            int wins = applet1.winStats.count;
            applet1.showWinScreen();
        } else {
            hud.loseShown = true;
            hud.loseAnimating = true;
            hud.loseTimer = 0;
            if (applet.tutorialPopups.size() != 0 && GS60_Android_Main.applet.tutorialPopups.size() != 0) {
                GameApplet applet1 = GS60_Android_Main.applet;
                applet1.popupsDirty = true;
                GS60_Android_Main.applet.tutorialPopups.removeElementAt(0);
            }
            GameApplet applet1 = GS60_Android_Main.applet;
            applet1.soundPlayer.playSound(applet1.soundGameLost, 50);
        }
        if (this.gameType == 10) {
            computeScore(16384, 0, 0, 0, 16384, 16384, 16384, 16384, false);
        }
    }

    /**
     * Loads the tutorial script and opens its first page. /dl_tutorial_v2.json is used when
     * AssetChecker finds it, otherwise /tutorial_v2.json; the entry is chosen by gameType - 1 and
     * the variant in options[0], and style values from the root are overridden by the game's own.
     */
    public final void startTutorial() {
        boolean portrait = true;
        tutorialMode = true;
        GameApplet applet = GS60_Android_Main.applet;
        TutorialRunner tutorial = applet.tutorial;
        int gameIndex = gameType - 1;
        byte[] options = this.options;
        byte variant = options == null ? (byte) 0 : options[0];
        tutorial.spareCounter = gameIndex;
        tutorial.currentVariant = variant;
        tutorial.active = true;
        tutorial.suppressEffects = true;
        // Sets bit gameIndex + 1, which is bit gameType, the same bit finishTutorial sets.
        applet.tutorialMask = 1 << gameIndex + 1 | applet.tutorialMask;
        JsonParser parser = new JsonParser();
        if (AssetChecker.exists("/dl_tutorial_v2.json")) {
            tutorial.tutorialRoot = parser.parseString("/dl_tutorial_v2.json");
        } else {
            tutorial.tutorialRoot = parser.parseString("/tutorial_v2.json");
        }
        tutorial.pageList = (tutorial.introScript = tutorial.tutorialRoot.getChild("games").getChildAt(tutorial.spareCounter)).getChild("variants")
                .getChildAt(tutorial.currentVariant);
        tutorial.currentScript = null;
        if (tutorial.introScript.hasChild("sizing")) {
            tutorial.layoutList = tutorial.introScript.getChild("sizing");
        } else {
            tutorial.layoutList = tutorial.tutorialRoot.getChild("sizing");
        }
        JsonNode colors = tutorial.tutorialRoot.getChild("colors");
        tutorial.palette = new int[tutorial.spareValue = (int) colors.longValue];
        for (int i = 0; i < tutorial.spareValue; i++) {
            int rgb = (int) colors.getChildAt(i).longValue;
            // Keeps the low 24 bits as RGB: 0xFF336699 becomes 0x336699.
            tutorial.palette[i] = ((rgb >> 16 & 0xff) << 16) + ((rgb >> 8 & 0xff) << 8) + (rgb & 0xff);
        }
        tutorial.titleColorIndex = (int) tutorial.tutorialRoot.getChild("title_color").longValue;
        tutorial.titleSize = (int) tutorial.tutorialRoot.getChild("title_size").longValue;
        tutorial.bodyColorIndex = (int) tutorial.tutorialRoot.getChild("body_color").longValue;
        tutorial.bodySize = (int) tutorial.tutorialRoot.getChild("body_size").longValue;
        tutorial.captionSize = (int) tutorial.tutorialRoot.getChild("separator_size").longValue;
        if (tutorial.introScript.hasChild("title_color")) {
            tutorial.titleColorIndex = (int) tutorial.introScript.getChild("title_color").longValue;
        }
        if (tutorial.introScript.hasChild("title_size")) {
            tutorial.titleSize = (int) tutorial.introScript.getChild("title_size").longValue;
        }
        if (tutorial.introScript.hasChild("body_color")) {
            tutorial.bodyColorIndex = (int) tutorial.introScript.getChild("body_color").longValue;
        }
        if (tutorial.introScript.hasChild("body_size")) {
            tutorial.bodySize = (int) tutorial.introScript.getChild("body_size").longValue;
        }
        if (tutorial.introScript.hasChild("separator_size")) {
            tutorial.captionSize = (int) tutorial.introScript.getChild("separator_size").longValue;
        }
        tutorial.finished = false;
        tutorial.step = 0;
        tutorial.currentPage = -1;
        tutorial.pageCount = (int) tutorial.pageList.getChild("page_list").longValue;
        GameApplet applet1 = GS60_Android_Main.applet;
        // Landscape exactly when screenHeight2 is not above screenWidth.
        tutorial.landscape = !(applet1.screenHeight2 <= applet1.screenWidth ? false : portrait);
        tutorial.layoutScreen();
        GS60_Android_Main.applet.refreshScreen();
        GS60_Android_Main.applet.currentGame.dealing = false;
        tutorial.openPage(0);
    }

    /**
     * Counts a round and restarts the analytics action interval from now.
     */
    public final void nextRound() {
        roundCount++;
        lastActionTime = totalTime;
    }

    /**
     * Ends tutorial mode. A tutorial run on its own also ends the game without a win and returns
     * to the menu; in every case the tutorial is marked seen for this type and the settings are
     * saved.
     */
    public final void finishTutorial() {
        if (tutorialMode) {
            GameApplet applet = GS60_Android_Main.applet;
            if (applet.tutorialRequested) {
                applet.tutorialFinished = true;
                gameOver = true;
                gameWon = false;
                dealing = false;
                applet.tutorialRequested = false;
                BankrollState menu = applet.menuScreen;
                GS60_Android_Main.applet.startTransition(5, 300, 1);
                GS60_Android_Main.applet.showScreen(menu);
            }
            GameApplet applet1 = GS60_Android_Main.applet;
            boolean[] seen = applet1.tutorialSeen;
            byte type = this.gameType;
            seen[type] = true;
            applet1.tutorialMask |= 1 << type;
            applet1.saveSettings();
            GameApplet applet2 = GS60_Android_Main.applet;
            if (applet2.pendingMenuReturn) {
                applet2.pendingMenuReturn = false;
                applet2.hud.refreshLayout = true;
                applet2.boardState.visible = false;
            }
            // The runner stops with its game: no more pages, popup, hidden scores or undo lock.
            TutorialRunner tutorial = applet2.tutorial;
            tutorial.active = false;
            tutorial.finished = true;
            applet2.effects.closeGroup(tutorial.popupId, 16);
            applet2.undoLocked = false;
            tutorialMode = false;
        }
    }

    /**
     * Subclasses add game-specific points here; computeScore weights them like card points.
     */
    public int extraScore() {
        return 0;
    }

    /**
     * Sets the scoring constants; times come in seconds and are kept in ms, the hint penalty is
     * fixed at -20 and the time bonus at 2000 down to 500.
     */
    public final void setScoring(int baseScore, int secondaryScore, int usefulTapScore, int cardScore, int streakStep,
            int fastSeconds, int slowSeconds) {
        this.baseScore = baseScore;
        this.secondaryScore = secondaryScore;
        bonusScore = 0;
        timeScoreRate = 0;
        this.usefulTapScore = usefulTapScore;
        hintPenalty = -20;
        invalidMoveScore = 0;
        this.cardScore = cardScore;
        this.streakStep = streakStep;
        maxTimeBonus = 2000;
        midTimeBonus = 500;
        fastTime = fastSeconds * 1000;
        slowTime = slowSeconds * 1000;
    }

    public final Card cardAt(int pile, int index) {
        return board.piles[pile].peekCard(index);
    }

    /**
     * Bounds pack x in the high 32 bits and y in the low 32; cardX and cardY take one half each.
     */
    public final int cardX(int pile, int index) {
        return (int) (board.piles[pile].computeCardBounds(this, pile, layout.b(pile), index) >> 32);
    }

    public final int cardY(int pile, int index) {
        return (int) board.piles[pile].computeCardBounds(this, pile, layout.b(pile), index);
    }

    public final int pileValue(int pile) {
        return board.extraState[pile];
    }

    /**
     * Vector.lastElement throws NoSuchElementException on an empty pile, so callers check
     * isPileEmpty first.
     */
    public final Card topCard(int pile) {
        return (Card) board.piles[pile].cards.lastElement();
    }

    /**
     * In state 3, dy steps selectedIndex through the cards that can move within the focused pile
     * and leaves it unchanged if it runs off either end. Otherwise focus moves to the nearest pile
     * in (dx, dy); in state 4 that pile becomes the target, with a new preview unless ruleFlags
     * 0x800 is set.
     */
    public final void moveFocus(int pile, int dx, int dy) {
        search: {
            if (dragState == 3) {
                if (dy != 0) {
                    int focus = board.selectedPile;
                    int index = this.selectedIndex;
                    do {
                        index += dy;
                        if (index < 0 || index > board.piles[focus].cardCount() - 1) {
                            break search;
                        }
                    } while (!selectableCards[index]);
                    this.selectedIndex = index;
                }
            } else if ((ruleFlags & 0x800) != 0) {
                int nearest = findNearestPile(pile, dx, dy);
                if (dragState == 4) {
                    targetPile = nearest;
                }
                focusPile(nearest);
            } else {
                int nearest = findNearestPile(pile, dx, dy);
                if (dragState == 4) {
                    cancelPreview();
                    targetPile = nearest;
                    previewTarget();
                } else {
                    focusPile(nearest);
                }
            }
        }
        // In state 4 every sprite's 104 card scales return to 16384.
        if (dragState == 4) {
            com.unity3d.scar.adapter.v2300.scarads.c_2 layout = this.layout;
            for (int s = 0; s < layout.b; s++) {
                Sprite style = ((Sprite[]) layout.c)[s];
                for (int c = 0; c < 104; c++) {
                    style.scales[c] = 16384;
                }
            }
        }
    }

    /**
     * Distance score for moving focus, measured from the top card of pileA or pileB and from card
     * 0 of other piles. Sideways, vertical offset dominates: offsetY * 10000 + offsetX, with piles
     * behind the direction penalised by 10000 and a pure vertical offset given 2147483646. E.g. dx
     * 1: (120, 0) gives 120 and (120, 40) gives 400120. Vertically, a zero vertical offset gives
     * 0.
     */
    public final int focusDistance(int pileA, int pileB, int fromPile, int toPile, int dx, int dy) {
        int toIndex;
        if (toPile != pileA && toPile != pileB) {
            toIndex = 0;
        } else {
            toIndex = pileSize(toPile) - 1;
        }
        int fromIndex;
        if (fromPile != pileA && fromPile != pileB) {
            fromIndex = 0;
        } else {
            fromIndex = pileSize(fromPile) - 1;
        }
        int offsetX = cardX(toPile, toIndex) - cardX(fromPile, fromIndex);
        int offsetY = cardY(toPile, toIndex) - cardY(fromPile, fromIndex);
        if (dx != 0) {
            if (dx < 0) {
                offsetX = -offsetX;
            }
            if (offsetX < 0) {
                offsetX += 10000;
            }
            if (offsetY < 0) {
                offsetY = -offsetY;
            }
            if (offsetY != 0 && offsetX == 0) {
                return 2147483646;
            }
            return offsetY * 10000 + offsetX;
        }
        if (dy < 0) {
            offsetY = -offsetY;
        }
        if (offsetY == 0) {
            return 0;
        }
        return androidx.compose.foundation.gestures.a_2.D(offsetX < 0 ? -offsetX : offsetX, 10000,
                offsetY < 0 ? offsetY + 10000 : offsetY, 1);
    }

    /**
     * In state 4, only piles rated by tryMoveTo (highlightIndex above -1) are candidates, and canSelect
     * is told to exclude the source pile. Game type 15 first steps by dx around the piles,
     * skipping empty ones, and returns that pile at once when it is a candidate. A pileDistance of
     * 0 never wins.
     */
    public final int findNearestPile(int pile, int dx, int dy) {
        int best = Integer.MAX_VALUE;
        int nearest = pile;
        int candidate = 0;
        while (true) {
            Board current = board;
            if (candidate >= current.pileCount) {
                return nearest;
            }
            if (candidate != pile) {
                int state = this.dragState;
                int exclude = -1;
                if (state != 4 || current.piles[candidate].highlightIndex > -1) {
                    if (state == 4) {
                        exclude = selection.pile;
                    }
                    if (canSelect(candidate, exclude, (ruleFlags & 0x4000) == 0)) {
                        if (gameType == 15) {
                            int next = pile;
                            int steps = 0;
                            while (true) {
                                int count = board.pileCount;
                                if (steps < count - 1) {
                                    // Steps wrap around the pile count, so with 8 piles, pile 7
                                    // and dx 1 go to pile 0; at most count - 1 empty piles are
                                    // skipped.
                                    next = (next + dx + count) % count;
                                    if (isPileEmpty(next)) {
                                        steps++;
                                        continue;
                                    }
                                }
                                if (next == candidate) {
                                    return candidate;
                                }
                                break;
                            }
                        }
                        // The smallest non-zero distance wins; if no pile qualifies the pile
                        // itself is returned.
                        int distance = pileDistance(pile, candidate, dx, dy);
                        if (distance != 0 && distance < best) {
                            nearest = candidate;
                            best = distance;
                        }
                    }
                }
            }
            candidate++;
        }
    }

    /**
     * Fan offset of a card in its pile, x in the high 32 bits and y in the low; a zero offset lets
     * tryMoveTo test a card below the top.
     */
    public abstract long cardOffset(CardPile pile, int pileIndex, int cardIndex);

    /**
     * Prepares the dealt or restored board; its result is reported to the applet with the game
     * type.
     */
    public abstract int prepareBoard(boolean restored);

    /**
     * Cards on the foundations; scoring, streaks and analytics compare it before and after each
     * move.
     */
    public abstract int foundationCount();

    /**
     * Distance used by findNearestPile; 0 means the pile is never chosen.
     */
    public abstract int pileDistance(int fromPile, int toPile, int dx, int dy);

    /**
     * Best destination pile for the selection, or a negative value for none.
     */
    public abstract int findBestTarget(CardPosition position);

    public abstract void onCardFlippedDown();

    public abstract void resetLayout();

    /**
     * End flags of the board: 0x10 for a win, 8 for a loss, read by checkGameEnd.
     */
    public abstract int evaluateState();

    public abstract boolean canSelect(int pile, int excludePile, boolean strict);

    public abstract int tapCard(int pile, int index);

    /**
     * Lifts a card: 0x20 when it may be lifted, 0x40 when cards already moved, 0x80 on refusal,
     * and 0x100 asks handlePointer to drop the pressed cards on the tapped pile.
     */
    public abstract int pickUpCard(int pile, int index);

    /**
     * Moves the selection onto a pile: 0x40 when it moved, plus one of the rating bits 0x10000 to
     * 0x200000 that tryMoveTo turns into a rating.
     */
    public abstract int dropCard(int pile, int index, int targetPileIndex);

    /**
     * Node of a score floater list. Mode 1 is the first leg and mode 2 the second; flags 1 fade
     * in, 2 fade out and 4 count remaining_score down.
     */
    public static class ScoreFloater
    {
        final TriPeaksGameBase outer;
        public int starting_x;
        public int starting_y;
        public int target_x;
        public int target_y;
        public int starting_score;
        public int remaining_score;
        public int msec_upcount;
        public int total_msec_for_mode;
        public int color;
        public int mode;
        public boolean ease_out;
        public boolean done;
        public int flags;
        public ScoreFloater next;

        public ScoreFloater(final TriPeaksGameBase outer) {
            this.outer = outer;
        }
    }

    /**
     * Particle with position, velocity and a remaining lifetime, tied to its game.
     */
    public static class Sparkle
    {
        final TriPeaksGameBase outer;
        public int x;
        public int y;
        public int vx;
        public int vy;
        public int remaining_time;
        public boolean uncommitted;

        public Sparkle(final TriPeaksGameBase outer) {
            this.outer = outer;
        }
    }
}
