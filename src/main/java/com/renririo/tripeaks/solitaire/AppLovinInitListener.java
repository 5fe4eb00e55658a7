/*
 * Reacts to AppLovin SDK initialization by posting a runnable to the main activity's UI thread;
 * the configuration argument is not read.
 */
package com.renririo.tripeaks.solitaire;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
  @Override
  public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    GS60_Android_Main.gs60_android_main.runOnUiThread(new com.ralrero.iab.mraid.h_2(this, 22));
  }
}
