/*
 * Runs one of three banner actions for a BannerAdManager, chosen by the action number given at
 * construction, on whatever thread executes it. The actions are resuming refresh, showing the
 * banner and hiding it.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

import java.io.StringWriter;

public final class BannerVisibilityTask implements Runnable {
  public final int action;
  public final BannerAdManager owner;

  public BannerVisibilityTask(BannerAdManager owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void run() {
    int currentAction = action;
    BannerAdManager manager = owner;
    // Action 0 resumes refreshing, 1 shows the banner, any other value hides it.
    switch (currentAction) {
      case 0: {
        // Refresh restarts only while no ad is loaded, and visibility is updated only when
        // state is 1.
        if (!owner.adLoaded) manager.adView.startAutoRefresh();
        // This reads adLoaded after the possible startAutoRefresh call, and passes that value to
        // updateState.
        boolean loaded = manager.adLoaded;
        if (owner.state == 1) manager.updateState(loaded, false);
        return;
      }
      // Does nothing when adView is null. Otherwise it makes the view visible and restarts auto
      // refresh.
      case 1: {
        try {
          if (manager.adView != null) {
            manager.adView.setVisibility(0);
            manager.adView.startAutoRefresh();
          }
        } catch (Exception ioe) {
          StringWriter writer = new StringWriter();
          gi.n(ioe, gi.i(writer, ioe,
              "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 272 error: "),
              " stack: ", writer, "GS60");
        }
        return;
      }
      default: {
        try {
          if (manager.adView != null) {
            manager.adView.setVisibility(8);
            // Auto refresh is stopped only when an ad is loaded. With no ad loaded, the view is
            // hidden but keeps refreshing.
            if (manager.adLoaded) manager.adView.stopAutoRefresh();
          }
        } catch (Exception ioe) {
          StringWriter writer = new StringWriter();
          gi.n(ioe, gi.i(writer, ioe,
              "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 299 error: "),
              " stack: ", writer, "GS60");
        }
        return;
      }
    }
  }
}
