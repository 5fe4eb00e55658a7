/*
 * Reacts to Facebook access-token changes for a GS60_FacebookConnectMgr. When a new token is
 * present it rewinds the request clock, clears the counters and asks for an update. Whatever the
 * new token is, it then marks the token ready and no longer pending.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

public final class AccessTokenChangeHandler extends AccessTokenTracker
{
    public final GS60_FacebookConnectMgr session;
    
    public AccessTokenChangeHandler(GS60_FacebookConnectMgr facebooksession)
    {
        super();
        session = facebooksession;
    }
    
    @Override
    public final void onCurrentAccessTokenChanged(AccessToken accesstoken, AccessToken accesstoken1)
    {
        if(accesstoken1 != null)
        {
            GS60_FacebookConnectMgr facebooksession = session;
            int i = (int) (System.currentTimeMillis() / 1000L);
            // Dates the last request 300 seconds before now, in whole seconds; for example, at
            // time 10000 it stores 9700.
            facebooksession.lastRequestTime = i - 300;
            session.requestCount = 0;
            session.errorCount = 0;
            session.requestUpdate("access_token_tracker");
        }
        // Runs even when the new token is null (a logout), so the token is never left pending.
        session.tokenReady = true;
        session.tokenPending = false;
    }
}
