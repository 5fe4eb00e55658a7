/*
 * Base for timed tasks whose state moves between 0, 2 and 3, with phase and isEnabled alongside.
 * complete and updateState set these fields, and complete also posts a BannerVisibilityTask to the
 * UI thread. release acts only in phase 1, and several methods update the AdManager's primary
 * session.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

public abstract class TimedTask
{
	public int phase;
	public long scheduledAt;
	public String label;
	public int stage;
	public boolean isEnabled;
	public boolean isDone;
	public final boolean isPersistent;
	public int attempts;
	public int startTime;
	public int state;
	public final int timeoutMs;
	public String keyName;
	public int lastRunTime;

	public TimedTask()
	{
		this.stage = 0;
		this.state = 0;
		this.phase = 0;
		this.timeoutMs = 25000;
		this.isPersistent = false;
		// Both timestamps start 60000 ms before construction, so elapsed-time checks against
		// lastRunTime see a never-run task as a minute old.
		this.startTime = this.lastRunTime = (int)SystemClock.uptimeMillis() - 60000;
		this.isEnabled = true;
		this.isDone = false;
		this.scheduledAt = 0L;
		this.keyName = null;
		this.label = null;
		System.currentTimeMillis();
	}

	public final void complete(boolean success)
	{
		this.phase = 0;
		if (success)
		{
			this.isDone = true;
			this.state = 2;
		}
		else
		{
			this.isDone = false;
			if (this.state == 3)
				this.state = 0;
		}
		// complete casts this to BannerAdManager, so calling it on any other subclass throws
		// ClassCastException.
		BannerAdManager banner = (BannerAdManager)this;
		GS60_Android_Main.gs60_android_main.runOnUiThread(new BannerVisibilityTask(banner, 2));
	}

    /**
     * Each outcome sets delayMs to 500 on the primary session when one exists. Only the loaded,
     * non-fullscreen case enables the task and sets hasPendingFlag, and fullscreen overrides
     * loaded.
     */
    public final void updateState(boolean loaded, boolean fullscreen)
    {
        if (loaded)
            this.state = 2;
        else
            this.state = 0;
        SystemClock.uptimeMillis();
        if (fullscreen)
        {
            this.isEnabled = false;
            this.state = 0;
            TaskScheduler __primarySession = GS60_Android_Main.applet.adManager.primarySession;
            if (__primarySession != null)
                __primarySession.delayMs = 500;
        }
        else if (loaded)
        {
            this.isEnabled = true;
            this.state = 2;
            AdManager adManager = GS60_Android_Main.applet.adManager;
            TaskScheduler __primarySession = adManager.primarySession;
            if (__primarySession != null)
                __primarySession.delayMs = 500;
            adManager.hasPendingFlag = true;
        }
        else
        {
            this.isEnabled = false;
            this.state = 0;
            TaskScheduler __primarySession = GS60_Android_Main.applet.adManager.primarySession;
            if (__primarySession != null)
                __primarySession.delayMs = 500;
        }
    }

	public final void release(boolean useFbo)
	{
		if (this.phase != 1)
			;
		else if (useFbo)
		{
			TaskScheduler session = GS60_Android_Main.applet.adManager.primarySession;
			if (session != null)
				session.game.canShowSecondary = true;
		}
		else
			GS60_Android_Main.applet.adManager.clearCallback(this);
	}
}
