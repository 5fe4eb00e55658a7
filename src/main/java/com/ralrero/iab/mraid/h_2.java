package com.ralrero.iab.mraid;

import com.renririo.tripeaks.solitaire.AdManager;
import com.renririo.tripeaks.solitaire.BannerAdManager;
import com.renririo.tripeaks.solitaire.GS60_Android_Main;
import com.renririo.tripeaks.solitaire.InterstitialAdController;
import com.renririo.tripeaks.solitaire.RewardedAdController;
import com.renririo.tripeaks.solitaire.TaskScheduler;

/**
 * A task of the game's ads (com.renririo.tripeaks.solitaire), kept under the name and package its
 * files use. The mode picks what run does with target:
 * <ul>
 * <li>19: the delayed retry of an InterstitialAdController, which now loads at once.</li>
 * <li>20: the delayed retry of a RewardedAdController, which now loads at once.</li>
 * <li>22: posted on the UI thread by AppLovinInitListener once the AppLovin SDK is ready. It makes
 * the ad manager's two ads, whose constructors start loading them; nothing else in the game makes
 * them. An ad point of type 1 ("interstitial") shows the primary ad and one of type 2
 * ("rewarded") the secondary ad (GS60_Android_Main's ad_type parsing, AdManager.showInterstitial),
 * so the interstitial is primary and the rewarded ad secondary. It also makes the banner and
 * the session that shows it (AdManager.primarySession), its first load out (state 1); the applet
 * shows it once it has loaded (GameApplet.updateBanner).</li>
 * </ul>
 */
public final class h_2 implements Runnable {

    public final Object target;
    public final int mode;

    public h_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 19:
                ((InterstitialAdController) this.target).scheduleLoad(false);
                return;
            case 20:
                ((RewardedAdController) this.target).reloadAd(false);
                return;
            default: {
                AdManager ads = GS60_Android_Main.applet.adManager;
                ads.primaryAd = new InterstitialAdController();
                ads.secondaryAd = new RewardedAdController();
                ads.primarySession = new TaskScheduler(ads);
                BannerAdManager banner = new BannerAdManager();
                banner.state = 1;
                ads.primarySession.pendingHandler = banner;
                ads.isInitialized = true;
            }
        }
    }
}
