package com.renririo.tripeaks.solitaire;

/**
 * Keeps the session; the three actual* methods return without doing anything.
 */
public class GS60_FacebookConnectMgr$FBConnectWrapper 
{
	private GS60_FacebookConnectMgr _gs60_FBMgr;
	
	public GS60_FacebookConnectMgr$FBConnectWrapper(GS60_FacebookConnectMgr fbSess)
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
