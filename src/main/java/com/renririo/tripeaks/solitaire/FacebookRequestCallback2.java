/*
 * Moves a finished Graph API response onto the UI thread by posting a MainThreadTask built from
 * code 3, this callback and the response.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final class FacebookRequestCallback2 implements GraphRequest.Callback {
   public final GS60_FacebookConnectMgr session;

   public FacebookRequestCallback2(GS60_FacebookConnectMgr session) {
      this.session = session;
   }

   @Override
   public final void onCompleted(GraphResponse response) {
      GS60_Android_Main.gs60_android_main.runOnUiThread(new MainThreadTask(3, this, response));
   }
}
