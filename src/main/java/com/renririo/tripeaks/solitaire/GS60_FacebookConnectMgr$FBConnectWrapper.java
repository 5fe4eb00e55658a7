package com.renririo.tripeaks.solitaire;

/**
 * Keeps the session; the three actual* methods return without doing anything.
 */
public class GS60_FacebookConnectMgr$FBConnectWrapper 
{
	private FacebookSession _gs60_FBMgr;
	
	public GS60_FacebookConnectMgr$FBConnectWrapper(FacebookSession fbSess)
	{
		_gs60_FBMgr = fbSess;
	}
	
	public void actualFBConnect()
	{
	}
	
	public void actualInviteFriend()
	{
	}
	
	public void actualPickFriends()
	{
	}

}
