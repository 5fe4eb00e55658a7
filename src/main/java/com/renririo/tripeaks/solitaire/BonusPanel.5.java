/*
 * Evaluates every configured bonus rule against the current game and player state, then reorders
 * the queues that decide which bonuses are shown. Each rule is a JsonNode in cards, and its slot
 * index doubles as a bit position in the 32-word bit arrays. A first pass handles event types 1 to
 * 9 and 18, and a second pass handles 10, 11 and 13. The second pass runs after
 * updateVisibleItems, so it sees what the first pass changed. Revealed rules go to pendingList and
 * to firstQueue or queueShowOrHide. lastQueue is then pruned into hiddenBits, and the three queues
 * are sorted with priority rules that differ per queue.
 */
package com.renririo.tripeaks.solitaire;

// Members declared in other sections of this class and used here:
//   public static boolean stickerAnimExists(int index)
//   public final boolean isSelectable(int index)
//   public final boolean isOwned(int index)
//   public final boolean isSeen(int index)
//   public final int countActive()
//   public final void markActivated(int index)
//   public final int getRewardValue(int index)
//   public final int getRepeatValue(int index)
//   public final int getCount(int index)
//   public final boolean isCardHidden(int index)
//   public final void queueShowOrHide(int queue, int index)
//   public final void removePendingHide(int slot)
//   public final void updateVisibleItems()
public final class BonusPanel extends BaseScreen {
    /**
     * 1024 is 32 words of 32 bits, so the int[32] bit arrays hold exactly one bit per rule slot.
     * Slot i lives in word i / 32 at bit i % 32; slot 70, for example, is word 2, bit 6.
     */
    private static final int MAX_RULES      = 1024;

    /**
     * Index 0 is the group-0 (any group) entry, and the type 3 count walks suit ids 1 to 16.
     */
    private static final int MAX_SUITS      = 17;

    public int bgCount;
    public boolean active;
    public int cfCount;
    public int cbCount;
    public int focusIndex;
    public int pendingCount;
    public int selectionCursor;
    public int doneCount;
    public int animFrame;
    /**
     * A negative value makes both passes skip the slot. Zero marks a rule that applies to every
     * group. Any other value is a group id that is compared with skipSuit and used to index the
     * per-group arrays.
     */
    public final short[] cardFlags = new short[MAX_RULES];
    public final JsonNode[] cards = new JsonNode[MAX_RULES];
    public final int[] awarded = new int[32];
    /**
     * Set instead of a threshold test when evaluateRules runs with updateVisuals true.
     */
    public final int[] earnedBits = new int[32];
    /**
     * Set by types 2 and 3 the first time their threshold is met, so the FM_rep counter is bumped
     * only once per rule. It is also read by the progress test for show_prog rules.
     */
    public final int[] activatedBits = new int[32];
    public final int[] clearedBits = new int[32];
    public final int[] shownBits = new int[32];
    public final int[] claimedBits = new int[32];
    public final int[] imageBits = new int[32];
    public final int[] doneBits = new int[32];
    /**
     * Every entry is overwritten with countActive() at the end of evaluateRules.
     */
    public final int[] completedPerStreak = new int[MAX_SUITS];
    /**
     * Holds up to 64 rule slots and is counted by pendingCount. Once it is full, further reveals
     * are not recorded here.
     */
    public final short[] pendingList = new short[64];
    public final short[] middleQueue = new short[64];
    public final short[] firstQueue = new short[64];
    public final short[] lastQueue = new short[64];
    public final int[] hiddenBits = new int[32];
    // sizes of firstQueue, middleQueue and lastQueue
    public final int[] listSizes = new int[3];
    public final int[] maxCounts = new int[MAX_RULES];
    public final int[] groupCounts;
    public final int[] groupMaxes;
    public final int[] colorCounts;
    public final boolean[] blockedSuits;
    /**
     * Set by a type 4 reveal or a type 13 pending entry. A set flag stops later type 13 rules of
     * the same group from being queued.
     */
    public final boolean[] tierRevealed;
    public JsonNode currentAnim;
    public int animStartTime;
    public int lastSticker;
    public int dataRevision;

    /**
     * Returns true when any type 1 to 11 rule revealed in this call; type 13 entries never set it.
     * With updateVisuals true, threshold types 2 to 8 and 10 to 11 only record earnedBits, while
     * type 1 applies its filters and bumps counters. With updateVisuals false, those types test
     * their thresholds instead. canAddTimers controls whether reveals are written to pendingList
     * and the show queues, and whether those queues get sorted.
     */
    public final boolean evaluateRules(boolean canAddTimers, boolean updateVisuals, int skipSuit, int timeSeconds, int score, int numUndo, int illegalMoves, boolean triedNewGame, int restarts, int lastWidget, boolean updateExistingBonus) {
        // With no current animation nothing is evaluated, and no queue, bit array or counter is
        // touched.
        if(this.currentAnim == null) return false;

        boolean hasBonusReveal = false;
        boolean hasReveal = false;

        for(int i = 0; i < MAX_RULES; i++) {
            if(this.cardFlags[i] < 0) continue;

            if(!this.isSelectable(i)) continue;

            // Only "type" is required here; count, FM_prog and FM_rep default to 0 when absent.
            int eventId = (int) this.cards[i].findChild("type").longValue;
            int reference = this.cards[i].hasChild("count") ? (int) this.cards[i].findChild("count").longValue : 0;
            int repeat = this.cards[i].hasChild("FM_prog") ? (int) this.cards[i].findChild("FM_prog").longValue : 0;
            int toastId = this.cards[i].hasChild("FM_rep") ? (int) this.cards[i].findChild("FM_rep").longValue : 0;
            boolean progressTick = this.cards[i].hasChild("show_prog");
            boolean reveal = false;
            boolean showProgress = true;

            switch(eventId) {
                case 1: {
                    boolean triggerCheck = true;

                    if(updateVisuals) {
                        // A rule tied to another group is left alone; only group-0 rules and rules
                        // of skipSuit go on to the checks below.
                        if(this.cardFlags[i] != 0 && this.cardFlags[i] != skipSuit) {
                            break;
                        }
                        // Each optional key narrows the rule, and any failure clears triggerCheck.
                        // "time" and "undo" act as upper bounds, while "time_min" and "score" act
                        // as lower bounds. Outside updateVisuals mode none of these filters run.
                        if(this.cards[i].hasChild("time") && timeSeconds > (int) this.cards[i].findChild("time").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("time_min") && timeSeconds < (int) this.cards[i].findChild("time_min").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("score") && score < (int) this.cards[i].findChild("score").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("undo") && numUndo > (int) this.cards[i].findChild("undo").longValue) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("illegal") && illegalMoves > (int) this.cards[i].findChild("illegal").longValue) {
                            triggerCheck = false;
                        }

                        if(this.cards[i].hasChild("begin_tod")) {
                            // end defaults to 86400 (end of day); an end not after begin wraps past midnight
                            int todayBeginSeconds = (int) this.cards[i].findChild("begin_tod").longValue;
                            int now = GS60_Android_Main.get_current_local_time_since_midnight_in_seconds();
                            int todayEndSeconds = this.cards[i].hasChild("end_tod")
                                    ? (int) this.cards[i].findChild("end_tod").longValue
                                    : 86400;
                            // Example: begin 79200 and end 7200 is not linear, so the rule fails
                            // only when now is both below 79200 and above 7200. Noon (43200)
                            // fails, while 3600 passes. When end equals begin, neither condition
                            // can hold, so the window never fails.
                            boolean linear = todayEndSeconds > todayBeginSeconds;
                            boolean outOfRange = linear ? (now < todayBeginSeconds || now > todayEndSeconds) : (now < todayBeginSeconds && now > todayEndSeconds);
                            if(outOfRange) {
                                triggerCheck = false;
                            }
                        }

                        if(this.cards[i].hasChild("max_restart") && restarts > (int) this.cards[i].findChild("max_restart").longValue) {
                            triggerCheck = false;
                        }

                        // custom_logic is a bit mask. The rule fails unless it shares at least one
                        // set bit with lastWidget; for example, a mask of 6 against lastWidget 4
                        // passes.
                        if(this.cards[i].hasChild("custom_logic") && ((((int) this.cards[i].findChild("custom_logic").longValue) & lastWidget) == 0)) {
                            triggerCheck = false;
                        }
                        if(this.cards[i].hasChild("no_winnable") && triedNewGame)
                            triggerCheck = false;
                    }

                    if(triggerCheck) {
                        // FM_prog takes precedence over FM_rep. With a nonzero FM_prog, the rule
                        // reveals only when the counter has reached "count" and the rule is not
                        // already owned.
                        if(repeat != 0) {
                            // a negative FM_prog only reads the counter
                            long count;
                            if(repeat > 0) {
                                if(updateVisuals) {
                                    GS60_Android_Main.applet.statCounters.add(repeat, 1L);
                                }
                                count = GS60_Android_Main.applet.statCounters.get(repeat);
                            } else {
                                count = GS60_Android_Main.applet.statCounters.get(-repeat);
                            }
                            // Example: FM_prog 5, count 3, counter at 2 before the call. In
                            // updateVisuals mode the counter becomes 3 and the rule reveals;
                            // otherwise it reads 2 and does not.
                            if(!(this.isOwned(i)) && (int) count >= reference) {
                                reveal = true;
                            }
                        } else if(toastId != 0 && updateVisuals) {
                            // FM_rep rules reveal on every passing call in updateVisuals mode, and
                            // each reveal bumps their counter.
                            GS60_Android_Main.applet.statCounters.add(toastId, 1L);
                            reveal = true;
                        } else if(this.cardFlags[i] == skipSuit && updateVisuals) {
                            // With neither counter key set, only rules whose group equals skipSuit
                            // reveal. When skipSuit is 0, this includes group-0 rules.
                            reveal = true;
                        }
                    }
                    break;
                }

                case 2: {
                    short cardGroup = this.cardFlags[i];
                    // cardGroup is non-negative here because negative slots were skipped, so it
                    // can index groupCounts.
                    int progKey = (int) this.cards[i].findChild("count").longValue;
                    if(updateVisuals) {
                        if(cardGroup != skipSuit && cardGroup != 0)
                            break;
                        this.earnedBits[i / 32] |= 1 << (i % 32);
                        break;
                    }
                    // The activatedBits test makes this fire once: a later call with the same
                    // totals finds the bit set and skips the counter bump.
                    if(this.groupCounts[cardGroup] >= progKey && toastId != 0 && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0) {
                        this.activatedBits[i / 32] |= 1 << (i % 32);
                        GS60_Android_Main.applet.statCounters.add(toastId, 1L);
                        reveal = true;
                    }
                    break;
                }

                case 3: {
                    int progKey = (int) this.cards[i].findChild("count").longValue;
                    // The rule is checked only while maxCounts for the slot is below its "count".
                    if(this.maxCounts[i] < progKey) {
                        int count = 0;
                        // Counts how many suit ids have a positive groupCounts entry. For example,
                        // groupCounts[1] = 2 and groupCounts[5] = 1 with the rest 0 gives 2.
                        for(int suitId = 1; suitId < MAX_SUITS; ++suitId) {
                            if(this.groupCounts[suitId] <= 0) continue;
                            ++count;
                        }
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        if(count >= progKey && toastId != 0 && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0) {
                            this.activatedBits[i / 32] |= 1 << (i % 32);
                            GS60_Android_Main.applet.statCounters.add(toastId, 1L);
                            reveal = true;
                        }
                    }
                    break;
                }

                case 4: {
                    if(!this.isOwned(i)) {
                        short cardGroup2 = this.cardFlags[i];
                        if(updateVisuals) {
                            if(cardGroup2 != skipSuit && cardGroup2 != 0)
                                break;
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        int progKey = (int) this.cards[i].findChild("count").longValue;
                        // A type 4 reveal also sets hasReveal, which later drops one type 13 entry
                        // from pendingList.
                        if(this.colorCounts[cardGroup2] >= progKey) {
                            this.tierRevealed[cardGroup2] = true;
                            reveal = true;
                            hasReveal = true;
                        }
                    }
                    break;
                }

                case 5: {
                    short cardGroup = this.cardFlags[i];
                    if(!this.isOwned(i)) {
                        int progKey = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            if(cardGroup != skipSuit && cardGroup != 0)
                                break;
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        // Compares the group's groupMaxes entry with "count" rather than
                        // groupCounts.
                        if(this.groupMaxes[cardGroup] >= progKey) {
                            reveal = true;
                        }
                    }
                    break;
                }

                // Types 6, 7 and 8 compare cfCount, cbCount and bgCount with "count". In
                // updateVisuals mode they mark earnedBits without any group filter.
                case 6:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        reveal = this.cfCount >= reqCount;
                    }
                    break;

                case 7:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        reveal = this.cbCount >= reqCount;
                    }
                    break;

                case 8:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                            break;
                        }
                        reveal = this.bgCount >= reqCount;
                    }
                    break;

                case 9:
                    if(!(this.isOwned(i))) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        // Type 9 has no updateVisuals branch, so the player level is tested in
                        // both modes.
                        reveal = GS60_Android_Main.applet.playerLevel >= reqCount;
                    }
                    break;

                // Type 18 does nothing but keeps showProgress true, so it can still receive a
                // progress update below.
                case 18:
                    break;

                // Unknown types never reveal, and clearing showProgress keeps them out of the
                // progress queue as well.
                default:
                    showProgress = false;
                    break;
            }

            if(reveal) {
                // Marked even when canAddTimers is false; only the queue writes below depend on
                // it.
                this.markActivated(i);

                if(canAddTimers) {
                    if(this.pendingCount < 64) {
                        this.pendingCount++;
                        this.pendingList[this.pendingCount - 1] = (short) i;
                    }

                    // A rule whose repeat value is above 1 goes through queueShowOrHide(1, …)
                    // instead of firstQueue. firstQueue also stops accepting entries at 64.
                    if(this.getRepeatValue(i) > 1) {
                        this.queueShowOrHide(1, i);
                    } else if(this.listSizes[0] < 64) {
                        this.listSizes[0]++;
                        this.firstQueue[this.listSizes[0] - 1] = (short) i;
                    }
                }
                // hasBonusReveal is set even when no queue was written.
                hasBonusReveal = true;
            } else if(updateExistingBonus && this.isSeen(i)
                    && (progressTick && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0 || !this.isOwned(i))) {
                // Reached for seen rules that either have show_prog and no activated bit, or are
                // not owned; && binds before || in the test above. The progress is queued only
                // while maxCounts is below a positive reward value.
                int rewardVal = this.getRewardValue(i);
                short cardGroup3 = this.cardFlags[i];
                if(showProgress && (cardGroup3 == 0 || cardGroup3 == skipSuit) && this.maxCounts[i] < rewardVal && rewardVal > 0) {
                    this.queueShowOrHide(2, i);
                }
            }
        }

        // Runs between the passes so that countActive() in the second pass sees the first pass's
        // changes.
        this.updateVisibleItems();

        boolean queueChanged = false;

        for(int i = 0; i < MAX_RULES; i++) {
            if(this.cardFlags[i] < 0) continue;

            if(!this.isSelectable(i)) continue;

            int eventId = (int) this.cards[i].findChild("type").longValue;
            boolean progressTick = this.cards[i].hasChild("show_prog");
            // Every selectable rule must carry "img" here, not only type 13 rules.
            int spriteId = (int) this.cards[i].findChild("img").longValue;
            boolean reveal = false;
            boolean showProgress = true;

            switch(eventId) {
                case 10:
                case 11:
                    if(!this.isOwned(i)) {
                        int reqCount = (int) this.cards[i].findChild("count").longValue;
                        // Example: count 5 reveals once countActive() returns 5 or more, a total
                        // that includes reveals from the first pass.
                        int playerCount = this.countActive();

                        if(updateVisuals) {
                            this.earnedBits[i / 32] |= 1 << (i % 32);
                        } else {
                            reveal = playerCount >= reqCount;
                        }
                    }
                    break;

                case 13:
                    if(canAddTimers && BonusPanel.stickerAnimExists(spriteId)) {
                        short cardGroup = this.cardFlags[i];
                        // A group gets at most one type 13 entry per call, because the first one
                        // sets tierRevealed for its group. Blocked groups and groups other than 0
                        // or skipSuit are skipped.
                        if(!(this.blockedSuits[cardGroup]) && (cardGroup == 0 || cardGroup == skipSuit) && !(this.tierRevealed[cardGroup])) {
                            if(this.pendingCount < 64) {
                                // tierRevealed and awarded change only when the entry fits in
                                // pendingList, so a full list leaves the rule eligible for a later
                                // call.
                                this.tierRevealed[cardGroup] = true;
                                this.pendingCount++;
                                this.pendingList[this.pendingCount - 1] = (short) i;
                                this.awarded[i / 32] |= 1 << (i % 32);
                            }
                        }
                    }
                    break;

                default:
                    showProgress = false;
                    break;
            }

            // Second-pass reveals go to pendingList only, never to firstQueue.
            if(reveal) {
                this.markActivated(i);
                if(this.pendingCount < 64 && canAddTimers) {
                    this.pendingCount++;
                    this.pendingList[this.pendingCount - 1] = (short) i;
                }
                // Flags that updateVisibleItems must run again once the pass ends.
                queueChanged = true;
                hasBonusReveal = true;
            } else if(updateExistingBonus && this.isSeen(i)
                    && (progressTick && (this.activatedBits[i / 32] >> (i % 32) & 1) == 0 || !this.isOwned(i))) {
                int rewardVal = this.getRewardValue(i);
                short cardGroup3 = this.cardFlags[i];
                if(showProgress && (cardGroup3 == 0 || cardGroup3 == skipSuit) && this.maxCounts[i] < rewardVal && rewardVal > 0) {
                    this.queueShowOrHide(2, i);
                }
            }
        }

        if(queueChanged) {
            this.updateVisibleItems();
        }

        // a revealed tier drops the first pending type 13 entry
        if(hasBonusReveal && canAddTimers && hasReveal) {
            // Removes the first type 13 entry by shifting later entries left. For example, [4, 9,
            // 12] with slot 9 being type 13 becomes [4, 12], and pendingCount drops from 3 to 2.
            for(int j = 0; j < this.pendingCount; ++j) {
                if((int) this.cards[this.pendingList[j]].findChild("type").longValue != 13) continue;
                --this.pendingCount;
                int j2 = j;
                while(true) {
                    if(j2 >= this.pendingCount) {
                        break;
                    }
                    this.pendingList[j2] = this.pendingList[j2 + 1];
                    ++j2;
                }
                break;
            }
        }

        // hiddenBits is rebuilt from scratch from lastQueue on every call.
        for(int k = 0; k < 32; ++k) {
            this.hiddenBits[k] = 0;
        }

        int k = 0;
        // k is not advanced after removePendingHide(k), so this loop ends only if that call
        // shortens listSizes[2].
        while(k < this.listSizes[2]) {
            short idx = this.lastQueue[k];
            boolean hasProgress = this.cards[idx].hasChild("show_prog");

            // An unowned entry stays and gets a hidden bit only while isCardHidden holds;
            // otherwise it is taken out.
            if(!(this.isOwned(idx))) {
                if(!this.isCardHidden(idx)) {
                    this.removePendingHide(k);
                    continue;
                }
                this.hiddenBits[idx / 32] |= 1 << (idx % 32);
                k++;
                continue;
            }

            boolean showIt = true;

            if(hasProgress) {
                int earned = this.getRewardValue(idx);
                int total = this.getCount(idx);

                // A show_prog entry that has not reached its count stays as hidden only if
                // isCardHidden holds.
                if(earned < total) {
                    if(this.isCardHidden(idx)) {
                        this.hiddenBits[idx / 32] |= 1 << (idx % 32);
                        k++;
                        continue;
                    }
                    this.removePendingHide(k);
                    continue;
                }
                // An entry whose reward value is past its count is taken out without being shown
                // again.
                if(earned > total)
                    showIt = false;
            }

            if(showIt) {
                // Owned entries that pass go through queue 1 when their repeat value is above 1
                // and queue 0 otherwise, and are then removed from lastQueue.
                this.queueShowOrHide(this.getRepeatValue(idx) > 1 ? 1 : 0, idx);
            }
            this.removePendingHide(k);
        }

        int pi = 0;
        while(pi < this.listSizes[0]) {
            short idx = this.firstQueue[pi];

            // Moves any firstQueue entry with a repeat value above 1 to queue 1 and closes the
            // gap. pi stays put so the entry shifted into that slot is checked next.
            if(this.getRepeatValue(idx) > 1) {
                this.queueShowOrHide(1, idx);
                int wp = pi;
                while(wp < this.listSizes[0] - 1) {
                    this.firstQueue[wp] = this.firstQueue[wp + 1];
                    ++wp;
                }
                --this.listSizes[0];
            } else {
                ++pi;
            }
        }

        if(canAddTimers) {
            // sort lastQueue by progress ratio, then by show_prog and priority
            for(int i = 0; i < this.listSizes[2] - 1; ++i) {
                for(int j = i + 1; j < this.listSizes[2]; ++j) {
                    boolean doSwap = false;
                    int rewardI = this.getRewardValue(this.lastQueue[i]);
                    int countI = this.getCount(this.lastQueue[i]);
                    int rewardJ = this.getRewardValue(this.lastQueue[j]);
                    int countJ = this.getCount(this.lastQueue[j]);

                    if(countI * rewardJ > rewardI * countJ) {
                        doSwap = true;
                    } else if(countI * rewardJ == rewardI * countJ) {
                        boolean aHasProgress = this.cards[this.lastQueue[i]].hasChild("show_prog");
                        boolean bHasProgress = this.cards[this.lastQueue[j]].hasChild("show_prog");

                        // On equal ratios, show_prog entries come first; between two show_prog
                        // entries, the lower "pri" value comes first.
                        if(aHasProgress) {
                            if(bHasProgress) {
                                int priorityI = this.cards[this.lastQueue[i]].hasChild("pri")
                                        ? (int) this.cards[this.lastQueue[i]].findChild("pri").longValue
                                        : 0;
                                int priorityJ = this.cards[this.lastQueue[j]].hasChild("pri")
                                        ? (int) this.cards[this.lastQueue[j]].findChild("pri").longValue
                                        : 0;

                                if(priorityI > priorityJ) {
                                    doSwap = true;
                                }
                            }
                        } else if(bHasProgress) {
                            doSwap = true;
                        }
                    }

                    if(doSwap) {
                        short temp = this.lastQueue[j];
                        this.lastQueue[j] = this.lastQueue[i];
                        this.lastQueue[i] = temp;
                    }
                }
            }

            // Exchange sort: each pair (i, j > i) is swapped in place whenever the test below
            // holds.
            for(int i = 0; i < this.listSizes[1] - 1; ++i) {
                for(int j = i + 1; j < this.listSizes[1]; ++j) {
                    boolean doSwap = false;
                    int repeatI = this.getRepeatValue(this.middleQueue[i]);
                    boolean aHasProgress = this.cards[this.middleQueue[i]].hasChild("show_prog");
                    int repeatJ = this.getRepeatValue(this.middleQueue[j]);
                    this.getCount(this.middleQueue[j]);
                    int priorityI = this.cards[this.middleQueue[i]].hasChild("pri")
                            ? (int) this.cards[this.middleQueue[i]].findChild("pri").longValue
                            : 0;
                    int priorityJ = this.cards[this.middleQueue[j]].hasChild("pri")
                            ? (int) this.cards[this.middleQueue[j]].findChild("pri").longValue
                            : 0;
                    short cardGroupI = this.cardFlags[this.middleQueue[i]];
                    short cardGroupJ = this.cardFlags[this.middleQueue[j]];

                    // A show_prog entry moves ahead of one without it. Otherwise, when i lacks
                    // show_prog, the smaller repeat value comes first, then the lower "pri", then
                    // a nonzero group before group 0. Failing both tests, a larger type at i swaps
                    // as well.
                    if(this.cards[this.middleQueue[j]].hasChild("show_prog") && !aHasProgress) {
                        doSwap = true;
                    } else if(!aHasProgress && (repeatJ < repeatI || repeatJ == repeatI && (priorityI > priorityJ || priorityI == priorityJ && cardGroupI == 0 && cardGroupJ != 0))) {
                        doSwap = true;
                    } else if((int) this.cards[this.middleQueue[i]].findChild("type").longValue > (int) this.cards[this.middleQueue[j]]
                            .findChild("type").longValue) {
                        doSwap = true;
                    }

                    if(doSwap) {
                        short temp = this.middleQueue[j];
                        this.middleQueue[j] = this.middleQueue[i];
                        this.middleQueue[i] = temp;
                    }
                }
            }

            for(int i = 0; i < this.listSizes[0] - 1; ++i) {
                for(int j = i + 1; j < this.listSizes[0]; ++j) {
                    boolean doSwap = false;

                    int priorityI = this.cards[this.firstQueue[i]].hasChild("pri")
                            ? (int) this.cards[this.firstQueue[i]].findChild("pri").longValue
                            : 0;
                    int priorityJ = this.cards[this.firstQueue[j]].hasChild("pri")
                            ? (int) this.cards[this.firstQueue[j]].findChild("pri").longValue
                            : 0;
                    short cardGroupI = this.cardFlags[this.firstQueue[i]];
                    short cardGroupJ = this.cardFlags[this.firstQueue[j]];

                    // The lower "pri" comes first, and on equal "pri" a nonzero group moves ahead
                    // of group 0. When that test fails, a larger type at i still causes a swap.
                    if(priorityI > priorityJ || priorityI == priorityJ && cardGroupI == 0 && cardGroupJ != 0) {
                        doSwap = true;
                    } else if((int) this.cards[this.firstQueue[i]].findChild("type").longValue > (int) this.cards[this.firstQueue[j]]
                            .findChild("type").longValue) {
                        doSwap = true;
                    }

                    if(doSwap) {
                        short temp = this.firstQueue[j];
                        this.firstQueue[j] = this.firstQueue[i];
                        this.firstQueue[i] = temp;
                    }
                }
            }
        }

        // Every slot receives the same countActive() value.
        for(int s = 0; s < MAX_SUITS; s++) {
            this.completedPerStreak[s] = this.countActive();
        }

        return hasBonusReveal;
    }
}
