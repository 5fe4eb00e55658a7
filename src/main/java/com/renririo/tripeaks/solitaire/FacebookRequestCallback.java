/*
 * Relays a Graph API JSON-array result to the UI thread. The callback keeps the connect manager it
 * was built with and posts a MainThreadTask with code 2, carrying itself and the response; the
 * array itself is not passed on.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

public final class FacebookRequestCallback implements GraphRequest.GraphJSONArrayCallback {
    public final GS60_FacebookConnectMgr session;

    public FacebookRequestCallback(GS60_FacebookConnectMgr session) {
        this.session = session;
    }

    @Override // com.facebook.GraphRequest.GraphJSONArrayCallback
    public final void onCompleted(final JSONArray objects, final GraphResponse response) {
        GS60_Android_Main.gs60_android_main.runOnUiThread(new MainThreadTask(2, this, response));
    }
}
