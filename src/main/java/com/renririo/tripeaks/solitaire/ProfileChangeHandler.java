/*
 * Asks the linked GS60_FacebookConnectMgr for an update, tagged "profile_tracker", whenever the
 * current Facebook profile changes, ignoring both profiles.
 */
package com.renririo.tripeaks.solitaire;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

public final class ProfileChangeHandler extends ProfileTracker
{
    public final GS60_FacebookConnectMgr session;
    
    public ProfileChangeHandler(GS60_FacebookConnectMgr facebooksession)
    {
        super();
        session = facebooksession;
    }
    
    @Override
    public final void onCurrentProfileChanged(Profile profile, Profile profile1)
    {
        session.requestUpdate("profile_tracker");
    }
}
