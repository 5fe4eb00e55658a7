/*
 * Completes a Graph API request that returns a JSON array by passing the stored
 * GS60_FacebookConnectMgr and the GraphResponse to its static handleResponse; the parsed JSONArray
 * is not used.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

// GraphJSONArrayCallback that delegates the response to FacebookSession.handleResponse.
public final class ScoreSyncCallback implements GraphRequest.GraphJSONArrayCallback {

    public final GS60_FacebookConnectMgr session;

    public ScoreSyncCallback(GS60_FacebookConnectMgr session) {
        this.session = session;
    }


    @Override
    public final void onCompleted(JSONArray jSONArray, GraphResponse graphResponse) {
        GS60_FacebookConnectMgr.handleResponse(this.session, graphResponse);
    }
}
