/*
 * Pays out queued rewards held by the applet. collectReward acts only while rewardPending is set
 * and clears it. It takes the first entry of the applet's parallel pileTops and bitmapIds arrays
 * as the coin amount and the reward kind. The coins go to counter 0 of achievementBits and to
 * analytics, and kinds 4 and 5 update the menu screen and httpHelper. The current game and sticker
 * progress are then updated before the global state is saved. Subclasses supply checkRewardKey.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

public abstract class RewardCollector {
    public int phase;
    public boolean rewardPending;
    public int index;
    public int elapsed;
    public int lastTick;

    public RewardCollector() {
        phase = 0;
        index = 0;
        SystemClock.uptimeMillis();
        elapsed = 0;
        lastTick = 0;
        System.currentTimeMillis();
    }

    public final void setPhase(boolean paused, boolean flush) {
        SystemClock.uptimeMillis();
        phase = paused ? 2 : 0;
    }

    public abstract boolean checkRewardKey(String claimKey);

    public final void collectReward() {
        if (!rewardPending) {
            return;
        }
        // The flag is cleared first, so each pending mark pays out one reward.
        rewardPending = false;
        GameApplet app = GS60_Android_Main.applet;
        int rewardType = app.pileTops[0];
        int rewardKind = app.bitmapIds[0];
        // drop the first queued reward
        for (int i = 0; i < app.hintRevealCount - 1; i++) {
            // Shift the rest down by one: with three queued rewards A, B, C the arrays start B, C
            // and the count becomes 2.
            app.pileTops[i] = app.pileTops[i + 1];
            app.bitmapIds[i] = app.bitmapIds[i + 1];
        }
        app.hintRevealCount--;
        GS60_Android_Main.applet.achievementBits.add(0, rewardType);
        if (rewardType != 0) {
            // Example: 50 coins builds the string {"coins":50}, passed with the shown ad point to
            // the analytics calls.
            StringBuffer buf = new StringBuffer(1024);
            buf.append("{");
            buf.append("\"coins\":").append(rewardType);
            buf.append("}");
            GameApplet app1 = GS60_Android_Main.applet;
            String reason = app1.adManager.shownAdPoint;
            com.amazon.aps.ads.c_2 event =
                    gi.e(app1.analytics, "reward:collected", "feature", "free_coins");
            event.h(1L, "is_for_ads");
            event.i("reward_reason", reason);
            event.i("reward", buf.toString());
            event.c();
        }
        // Kind 4 sets the menu screen's multiplier to 2 and stamps its animation start time; kind
        // 5 increments httpHelper's n, copies it into clearCount and restarts that panel at frame
        // 0 with slot value 48 as target.
        if (rewardKind == 4) {
            BankrollState ss = GS60_Android_Main.applet.menuScreen;
            ss.bonusMultiplier = 2;
            ss.animating2 = (int) SystemClock.uptimeMillis();
            // The end screen's double is paid: its button goes.
            GS60_Android_Main.applet.backgroundRenderer.doubleClaimed = true;
        } else if (rewardKind == 5) {
            DailyBonus sc = app.httpHelper;
            sc.n++;
            GameApplet a = GS60_Android_Main.applet;
            a.clearCount = sc.n;
            sc.showing = true;
            sc.frame = 0;
            sc.offset = 0;
            sc.targetValue = a.slotValue(48);
        }
        TriPeaksGameBase slot = GS60_Android_Main.applet.currentGame;
        if (slot != null) {
            slot.onPileAction(rewardKind);
        }
        BonusPanel cms2 = app.audioPlayer;
        if (cms2.currentAnim != null) {
            // All 1024 sticker slots are scanned; slots with a negative flag, or not selectable,
            // are skipped.
            for (int i = 0; i < 1024; i++) {
                if (cms2.cardFlags[i] >= 0 && cms2.isSelectable(i)) {
                    int type = (int) cms2.cards[i].getChild("type").longValue;
                    int target = cms2.cards[i].hasChild("count") ? (int) cms2.cards[i].getChild("count").longValue : 0;
                    int aout = cms2.cards[i].hasChild("FM_prog") ? (int) cms2.cards[i].getChild("FM_prog").longValue : 0;
                    if (type == 19) {
                        int k1 = 0;
                        // A positive FM_prog names a counter that is incremented and then read,
                        // and a negative one reads counter -FM_prog without adding: FM_prog 7 with
                        // count 3 and counter 7 at 2 unlocks once the counter reaches 3. With
                        // neither key, progress 0 meets target 0.
                        if (aout != 0) {
                            if (aout > 0) {
                                GS60_Android_Main.applet.achievementBits.add(aout, 1L);
                            }
                            k1 = (int) GS60_Android_Main.applet.achievementBits.get(
                                    aout > 0 ? aout : -aout);
                        }
                        if (!cms2.isOwned(i) && k1 >= target) {
                            cms2.toggleSticker(i);
                            // Enqueueing and the currentGroup increment both happen under the
                            // tracker's lock.
                            synchronized (GS60_Android_Main.applet.achievementTracker.lock) {
                                ResultsPanel kp3 = GS60_Android_Main.applet.achievementTracker;
                                kp3.currentGroup++;
                                kp3.enqueueSticker(i, false);
                            }
                        }
                    }
                }
            }
        }
        GS60_Android_Main.applet.saveGlobalState();
    }
}
