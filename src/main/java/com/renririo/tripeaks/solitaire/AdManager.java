/*
 * Decides whether an interstitial ad may be shown at a named ad point, shows it, and keeps the
 * counters, per-day history and save files around those shows. Each show request is checked
 * against a remote-config ad point: it must be enabled, past its cooldown, allowed by its sequence
 * mode and, for the primary ad, past its delay. The request then picks the primary or secondary
 * RewardCollector. showInterstitial records the active ad and the caller's callback, and
 * finishShow later resolves both, so the two must pair up. The last show time is keyed by the ad
 * point's tag or name, and save writes the counters and history into two files.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

import com.google.common.collect.gi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AdManager extends BaseScreen {
   public static final AtomicLong counter = new AtomicLong();

   public String shownAdPoint;
   /**
    * Per-day totals for the 21 days before today: slot 0 is the most recent finished day, and
    * updateDaily shifts older days toward slot 20.
    */
   public final int[] dailyHistory = new int[21];
   /**
    * Maps an ad point's resolved key (its tag, else its name) to the epoch second it was last
    * shown.
    */
   public final HashMap lastShownTimes = new HashMap();
   public String lastAdPointName;
   public long lastTimestamp;
   public boolean isInitialized;
   public int minCount;
   public int maxCount;
   public int currentTime;
   public int lastUpdateTime;
   public int lastDay;
   public final AtomicLong totalTime = new AtomicLong();
   public int shownToday;
   public int todayTotal;
   public boolean isLoading;
   public boolean isPaused;
   public boolean hasPendingFlag;
   public int cooldownSeconds;
   public int intervalCount;
   public boolean adShowing;
   /** Who waits on the current show; the controllers time a show only while one is set. */
   public Object showObserver;
   public int adShowStartUptime;
   public boolean adShowFinished;
   public boolean waitingForResult;
   public RewardCollector primaryAd;
   public RewardCollector secondaryAd;
   public int delaySeconds;
   public String[] fallbackNames;
   public String[] primaryNames;
   public ImageAsset placement;
   public TaskScheduler primarySession;
   public TaskScheduler secondarySession;
   public int freeCount;
   public int premiumCount;
   public int coolCount;
   public int totalCount;
   public boolean canShow;
   public boolean canShowSecondary;
   public int showDeadline;
   public int pendingRetry;
   public boolean hasLoaded;
   public boolean hasPrimary;
   public boolean hasSecondary;
   public GS60_Android_Consumer pendingCallback;
   /**
    * Set only while a show is in progress; showInterstitial refuses any new request until
    * finishShow clears it.
    */
   public RewardCollector activeAd;
   public int savedCount;
   public String savedTag;
   public int pendingCount;
   /**
    * Number of shows counted by trackAdShown, kept across sessions through the second save file.
    */
   public int showCount;

   public AdManager() {
      this.pendingCallback = null;
      this.primarySession = null;
      this.secondarySession = null;
      this.freeCount = 0;
      this.premiumCount = 0;
      this.coolCount = 0;
      this.totalCount = 0;
      this.canShow = false;
      this.canShowSecondary = false;
      this.pendingCount = 0;
      this.showCount = 0;
      this.primaryAd = null;
      this.secondaryAd = null;
      this.activeAd = null;
      this.savedTag = null;
      SystemClock.uptimeMillis();
      long startSeconds = System.currentTimeMillis() / 1000L;
      // totalTime starts at zero and is written unchanged by save unless other code adds to it.
      this.totalTime.set(0L);
   }

   /**
    * Resolves the key the same way showInterstitial does when it records a show, so reads and
    * writes hit the same entry. An ad point never shown is stored as 0, which makes "now - 0"
    * larger than any cooldown.
    */
   public final int lastShownTime(String dailyData) {
      SequenceReader conf = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(dailyData);
      if (conf != null) {
         dailyData = conf.tag;
         if (dailyData == null) {
            dailyData = conf.name;
         }
      }

      HashMap vals = this.lastShownTimes;
      if (!vals.containsKey(dailyData)) {
         vals.put(dailyData, 0L);
      }

      return ((Long)vals.get(dailyData)).intValue();
   }

   /**
    * Acts only when a primary session exists. A null argument releases the session's current task
    * with false, and in every case canShowSecondary is cleared on the manager the session points
    * back to.
    */
   public final void clearCallback(TimedTask timeFormat) {
      TaskScheduler adManager = this.primarySession;
      if (adManager != null) {
         if (timeFormat == null) {
            TimedTask t = adManager.current;
            if (t != null) {
               t.release(false);
            }
         }

         AdManager free = adManager.game;
         free.canShowSecondary = false;
      }
   }

   /**
    * Returns 0 unless canShow is set; otherwise it gives the same result as getCount.
    */
   public final int getAvailableCount() {
      int count;
      if (this.canShow) {
         GameApplet conf = GS60_Android_Main.applet;
         if (conf.screenHeight > conf.screenHeight2) {
            count = this.premiumCount;
         } else {
            count = this.freeCount;
         }
      } else {
         count = 0;
      }

      return count;
   }

   /**
    * Picks premiumCount when screenHeight exceeds screenHeight2, else freeCount; for example
    * heights 800 and 600 give premiumCount.
    */
   public final int getCount() {
      GameApplet conf = GS60_Android_Main.applet;
      int count;
      if (conf.screenHeight > conf.screenHeight2) {
         count = this.premiumCount;
      } else {
         count = this.freeCount;
      }

      return count;
   }

   public final boolean isCanShow() {
      return this.canShow;
   }

   public final boolean isSecondaryCanShow() {
      return this.canShowSecondary;
   }

   public final boolean isReady() {
      return this.canShow;
   }

   /**
    * On shutdown, before the applet drops the manager: lets go of the ads, the sessions and a
    * waiting callback.
    */
   public final void deAllocate() {
      this.primaryAd = null;
      this.secondaryAd = null;
      this.activeAd = null;
      this.pendingCallback = null;
      this.primarySession = null;
      this.secondarySession = null;
      this.isInitialized = false;
   }

   /**
    * Bit mask: 1 for a primary ad, 2 for a secondary ad, so both give 3 and neither gives 0.
    */
   public final int getAdState() {
      int state;
      if (this.hasPrimary) {
         state = 1;
      } else {
         state = 0;
      }

      if (this.hasSecondary) {
         state = state + 2;
      }

      return state;
   }

   /**
    * getClass() throws NullPointerException on a null argument before anything is counted. The new
    * count sends an Adjust event only at shows 5, 6, 7, 8, 10, 12, 15, 18, 20 and 25; any other
    * count sends nothing.
    */
   public final void trackAdShown(RewardCollector adData) {
      adData.getClass();
      int count = this.showCount + 1;
      this.showCount = count;
      if (count == 5) {
         GS60_Android_Application.instance.AdjustEvent("8c1auf");
      } else if (count == 6) {
         GS60_Android_Application.instance.AdjustEvent("drxjqe");
      } else if (count == 7) {
         GS60_Android_Application.instance.AdjustEvent("kf5j0n");
      } else if (count == 8) {
         GS60_Android_Application.instance.AdjustEvent("mo6zt6");
      } else if (count == 10) {
         GS60_Android_Application.instance.AdjustEvent("kgljxk");
      } else if (count == 12) {
         GS60_Android_Application.instance.AdjustEvent("udx463");
      } else if (count == 15) {
         GS60_Android_Application.instance.AdjustEvent("njykun");
      } else if (count == 18) {
         GS60_Android_Application.instance.AdjustEvent("3kj86i");
      } else if (count == 20) {
         GS60_Android_Application.instance.AdjustEvent("uxgny1");
      } else if (count == 25) {
         GS60_Android_Application.instance.AdjustEvent("puvo2e");
      }

   }

   /**
    * Ends the show started by showInterstitial. The reward is collected only for a completed show,
    * and the ad's index goes back to 0.
    */
   public final void finishShow(boolean completed) {
      this.adShowing = false;
      RewardCollector bannerAdData = this.activeAd;
      if (bannerAdData != null) {
         if (completed) {
            bannerAdData.collectReward();
         }

         bannerAdData = this.activeAd;
         if (bannerAdData.index != 0) {
            bannerAdData.index = 0;
         }

         // activeAd is cleared before the callback runs, so a callback that requests another show
         // is not refused for a busy ad.
         this.activeAd = null;
         GS60_Android_Consumer callback = this.pendingCallback;
         if (callback != null) {
            callback.accept(completed);
            this.pendingCallback = null;
         }
      }

      // waitingForResult is cleared even when no ad was active.
      this.waitingForResult = false;
   }

   public final void showInterstitial(String adCache, GS60_Android_Consumer callback) {
      // An unknown ad point only logs and returns, so the callback is never called in this case.
      SequenceReader conf = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(adCache);
      if (conf == null) {
         GS60_Android_Application.Loge("GS60", "GS60_AdMgr: Interstitial_ShowEx %s request ignored -- not found adPoint " + adCache);
         return;
      }
      // The Winnable Deal's search plays its moves in a game of its own, and the hint tries its
      // moves as a simulation (taken back at once): they show no ad.
      GameApplet searching = GS60_Android_Main.applet;
      if (searching.dealSearch != null && searching.currentGame == searching.dealSearch
            || searching.currentGame != null && searching.currentGame.simulating) {
         callback.accept(false);
         return;
      }
      // Only one show at a time: a second request while one is active is refused.
      if (this.activeAd != null) {
         callback.accept(false);
         return;
      }
      if (NetConnector.getNetworkType() == 0) {
         callback.accept(false);
         return;
      }
      if (!conf.enabled) {
         callback.accept(false);
         return;
      }

      // Cooldown of conf.count seconds per ad point: last shown at 1000, now 1100 and count 120
      // gives 100 < 120, so the request is refused.
      int now = (int)(System.currentTimeMillis() / 1000L);
      if (now - this.lastShownTime(adCache) < conf.count) {
         callback.accept(false);
         return;
      }

      // peek reads the sequence without moving it. It advances only after a show starts, so
      // refused requests keep their place. Mode 0 refuses, 2 asks for the secondary ad and any
      // other value asks for the primary ad.
      int mode = conf.peek();
      if (mode == 0) {
         callback.accept(false);
         return;
      }

      boolean isExtend;
      if (mode == 2) {
         isExtend = true;
      } else {
         isExtend = false;
      }

      // The delay test is applied only when the primary ad was chosen by mode.
      if (!isExtend && now - GS60_Android_Main.applet.gameSpeed < conf.delay) {
         callback.accept(false);
         return;
      }

      RewardCollector interstitialAlarm;
      if (!isExtend) {
         interstitialAlarm = this.primaryAd;
      } else {
         interstitialAlarm = this.secondaryAd;
      }

      if (interstitialAlarm == null) {
         callback.accept(false);
         return;
      }

      // An ad counts as ready only at phase 2 with elapsed 0.
      if (interstitialAlarm.phase != 2 || interstitialAlarm.elapsed != 0) {
         if (!isExtend) {
            callback.accept(false);
            return;
         }
         // the extended ad is not ready, fall back to the primary one
         interstitialAlarm = this.primaryAd;
         if (interstitialAlarm == null) {
            callback.accept(false);
            return;
         }
         if (interstitialAlarm.phase != 2 || interstitialAlarm.elapsed != 0) {
            callback.accept(false);
            return;
         }
         // After falling back to the primary ad, the show counts as primary, so the hint reveal
         // queue below is left alone.
         isExtend = false;
      }

      this.activeAd = interstitialAlarm;
      // Deadline is 6000 ms of uptime after the start of the show.
      this.showDeadline = (int)SystemClock.uptimeMillis() + 6000;
      this.waitingForResult = true;
      this.shownAdPoint = adCache;
      this.pendingCallback = callback;
      interstitialAlarm = this.activeAd;
      interstitialAlarm.rewardPending = false;
      boolean started;
      // checkRewardKey decides whether the show really started. Both outcomes reset phase to 0, so
      // the ad is no longer ready. Index 1 marks a running show until finishShow resets it.
      if (interstitialAlarm.checkRewardKey(adCache)) {
         started = true;
      } else {
         started = false;
      }

      if (started) {
         SystemClock.uptimeMillis();
         interstitialAlarm.getClass();
         interstitialAlarm.phase = 0;
         interstitialAlarm.index = 1;
      } else {
         interstitialAlarm.phase = 0;
         interstitialAlarm.index = 0;
      }

      // A failed start undoes the state set above before reporting false.
      if (!started) {
         this.activeAd = null;
         this.pendingCallback = null;
         this.waitingForResult = false;
         callback.accept(false);
         return;
      }

      conf.advance();
      // A secondary show pushes an entry (pile top 0, bitmap id 6) onto the front of the applet's
      // hint reveal queue, which holds at most 8 entries. With a count of 3, entries 0..2 move to
      // 1..3 and the count becomes 4. With a count of 8, index 8 is skipped, the old slot 7 is
      // overwritten and the count stays 8.
      if (isExtend) {
         int index = GS60_Android_Main.applet.hintRevealCount;

         // shift the reveal queue by one slot, keeping at most 8 entries
         while(index > 0) {
            if (index < 8) {
               GameApplet applet = GS60_Android_Main.applet;
               int[] tops = applet.pileTops;
               int previous = index - 1;
               tops[index] = tops[previous];
               int[] ids = applet.bitmapIds;
               ids[index] = ids[previous];
            }

            --index;
         }

         GameApplet applet = GS60_Android_Main.applet;
         applet.pileTops[0] = 0;
         applet.bitmapIds[0] = 6;
         int revealCount = applet.hintRevealCount;
         if (revealCount < 8) {
            applet.hintRevealCount = revealCount + 1;
         }
      }

      // Same key resolution as lastShownTime, so the next cooldown check reads this entry.
      SequenceReader current = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(adCache);
      if (current != null) {
         adCache = current.tag;
         if (adCache == null) {
            adCache = current.name;
         }
      }

      int shownAt = (int)(System.currentTimeMillis() / 1000L);
      this.lastShownTimes.put(adCache, (long)shownAt);
   }

   /**
    * Runs the same network, enabled, cooldown, mode and readiness checks as showInterstitial, with
    * the same primary fallback. It skips the delay, active-ad and simulation checks and changes no
    * state, except that lastShownTime may add a 0 entry.
    */
   public final boolean wouldShow(String adCache) {
      if (NetConnector.getNetworkType() == 0) {
         return false;
      } else {
         SequenceReader conf = GS60_Android_Main.gs60_android_main.firebaseRemoteConfigGetAdPoint(adCache);
         if (conf == null) {
            GS60_Android_Application.Loge("GS60", "GS60_AdMgr: Interstitial_WouldShow %s request ignored -- not found adPoint " + adCache);
            return false;
         } else if (!conf.enabled) {
            return false;
         } else {
            int now = (int)(System.currentTimeMillis() / 1000L);
            if (now - this.lastShownTime(adCache) < conf.count) {
               return false;
            } else {
               int mode = conf.peek();
               boolean isExtend;
               if (mode == 0) {
                  return false;
               } else if (mode == 2) {
                  isExtend = true;
               } else {
                  isExtend = false;
               }

               RewardCollector interstitialAlarm;
               if (!isExtend) {
                  interstitialAlarm = this.primaryAd;
               } else {
                  interstitialAlarm = this.secondaryAd;
               }

               if (interstitialAlarm == null) {
                  return false;
               } else if (interstitialAlarm.phase == 2 && interstitialAlarm.elapsed == 0) {
                  return true;
               } else if (isExtend) {
                  interstitialAlarm = this.primaryAd;
                  if (interstitialAlarm != null && interstitialAlarm.phase == 2 && interstitialAlarm.elapsed == 0) {
                     return true;
                  } else {
                     return false;
                  }
               } else {
                  return false;
               }
            }
         }
      }
   }

   /**
    * Writes two files, each into a temp file in the cache dir that is renamed onto the target only
    * if flush and close succeed. The first file holds byte 1, the constant 6, the current time, 32
    * zeros, seven counters, the 21-day history, todayTotal and the optional tag. The second holds
    * byte 1, the constant 2, showCount and totalTime.
    */
   public final void save() {
      StringBuffer buffer = new StringBuffer(1024);

      File settingsFile = null;
      BufferedOutputStream settingsStream = null;
      try {
         File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
         try {
            settingsFile = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
         } catch (IOException e) {
            GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: gs60_ad_mgr2.sav");
            settingsFile = null;
         }
         if (settingsFile != null) {
            settingsStream = new BufferedOutputStream(new FileOutputStream(settingsFile));
            GameApplet.writeByte(settingsStream, 1);
         }
      } catch (Exception e) {
         gi.y(e, new StringBuilder("Exception save opening: gs60_ad_mgr2.sav exception: "), "GS60");
         settingsStream = null;
      }

      // a write error discards the temp file, so the existing save is kept
      try {
         GameApplet.writeInt(settingsStream, 6);
         GameApplet.writeInt(settingsStream, (int)(System.currentTimeMillis() / 1000L));
         // 32 unused slots written as zero
         for (int i = 0; i < 32; i++) {
            GameApplet.writeInt(settingsStream, 0);
         }
         GameApplet.writeInt(settingsStream, this.freeCount);
         GameApplet.writeInt(settingsStream, this.premiumCount);
         GameApplet.writeInt(settingsStream, this.coolCount);
         GameApplet.writeInt(settingsStream, this.totalCount);
         GameApplet.writeInt(settingsStream, this.savedCount);
         GameApplet.writeInt(settingsStream, this.shownToday);
         GameApplet.writeInt(settingsStream, this.lastDay);
         for (int i = 0; i < 21; i++) {
            GameApplet.writeInt(settingsStream, this.dailyHistory[i]);
         }
         GameApplet.writeInt(settingsStream, this.todayTotal);
         GameApplet.writeBoolean(settingsStream, this.savedTag != null);
         if (this.savedTag != null) {
            // the tag is stored as zero-terminated 16-bit characters
            buffer.setLength(0);
            buffer.append(this.savedTag);
            for (int i = 0; i < buffer.length(); i++) {
               GameApplet.writeInt16(settingsStream, (short)buffer.charAt(i));
            }
            GameApplet.writeInt16(settingsStream, 0);
         }
      } catch (Exception e) {
         if (settingsStream != null) {
            GameApplet.discardSave(settingsFile, settingsStream);
            settingsStream = null;
         }
      }

      // The temp file is deleted in every case; after a successful rename the delete finds
      // nothing.
      if (settingsStream != null && settingsFile != null) {
         boolean writeFailed = false;
         try {
            settingsStream.flush();
         } catch (Exception e) {
            writeFailed = true;
            gi.y(e, new StringBuilder("Exception flush: gs60_ad_mgr2.sav exception: "), "GS60");
         }
         try {
            settingsStream.close();
         } catch (Exception e) {
            writeFailed = true;
            gi.y(e, new StringBuilder("Exception close: gs60_ad_mgr2.sav exception: "), "GS60");
         }
         File target = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_ad_mgr2.sav");
         boolean exists = target.exists();
         if (!writeFailed && !settingsFile.renameTo(target)) {
            gi.u(new StringBuilder("Failed rename save temp file: ").append(settingsFile.getPath()).append(" to: ")
                  .append(target).append(" exist: "), exists, "GS60");
         }
         settingsFile.delete();
      }

      File statsFile = null;
      BufferedOutputStream statsStream = null;
      try {
         File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
         try {
            statsFile = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
         } catch (IOException e) {
            GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: gs60_ad_mgr3.sav");
            statsFile = null;
         }
         if (statsFile != null) {
            BufferedOutputStream opened = new BufferedOutputStream(new FileOutputStream(statsFile));
            GameApplet.writeByte(opened, 1);
            statsStream = opened;
         }
      } catch (Exception e) {
         gi.y(e, new StringBuilder("Exception save opening: gs60_ad_mgr3.sav exception: "), "GS60");
      }

      try {
         GameApplet.writeInt(statsStream, 2);
         GameApplet.writeInt(statsStream, this.showCount);
         GameApplet.writeLong(statsStream, this.totalTime.get());
      } catch (Exception e) {
         if (statsStream != null) {
            GameApplet.discardSave(statsFile, statsStream);
            statsStream = null;
         }
      }

      if (statsStream != null && statsFile != null) {
         boolean writeFailed = false;
         try {
            statsStream.flush();
         } catch (Exception e) {
            writeFailed = true;
            gi.y(e, new StringBuilder("Exception flush: gs60_ad_mgr3.sav exception: "), "GS60");
         }
         try {
            statsStream.close();
         } catch (Exception e) {
            writeFailed = true;
            gi.y(e, new StringBuilder("Exception close: gs60_ad_mgr3.sav exception: "), "GS60");
         }
         File target = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_ad_mgr3.sav");
         boolean exists = target.exists();
         if (!writeFailed && !statsFile.renameTo(target)) {
            gi.u(new StringBuilder("Failed rename save temp file: ").append(statsFile.getPath()).append(" to: ")
                  .append(target).append(" exist: "), exists, "GS60");
         }
         statsFile.delete();
      }
   }

   /**
    * Works out the local day number and, when it changes, moves the finished day's total into the
    * history.
    */
   public final void updateDaily() {
      this.currentTime = (int)(System.currentTimeMillis() / 1000L);
      int weekDay = GS60_Android_Main.get_local_time_since_start_of_week_in_seconds(this.currentTime) % 604800 / 86400;
      int sinceMidnight = GS60_Android_Main.get_current_local_time_since_midnight_in_seconds();
      int now = this.currentTime;
      int midnight = now - sinceMidnight;
      // Day number of local midnight: with sinceMidnight 3600, midnight is now minus 3600, floored
      // to a multiple of 86400 and divided by it.
      int today = (midnight - midnight % 86400) / 86400;
      if (this.lastUpdateTime != 0) {
         this.lastUpdateTime = now;
      }

      int previousDay = this.lastDay;
      if (today != previousDay) {
         // On the first run (lastDay 0) nothing is shifted; only the day is set and the counters
         // are reset.
         if (previousDay != 0) {
            int shift;
            if (today > previousDay) {
               shift = today - previousDay;
            } else {
               // A clock that moved backward still counts as one day passed.
               shift = 1;
            }

            // move the history back by the number of days that passed
            for(int day = 20; day >= 0; --day) {
               int from = day - shift;
               int[] history = this.dailyHistory;
               if (from >= 0) {
                  history[day] = history[from];
               } else {
                  history[day] = 0;
               }
            }

            int slot = shift - 1;
            // With shift 22 or more every slot is zero and the finished day's total is dropped.
            if (slot < 21) {
               this.dailyHistory[slot] = this.todayTotal;
            }
         }

         this.lastDay = today;
         this.shownToday = 0;
         this.todayTotal = 0;
      }

   }
}
