/*
 * Holds one current TimedTask and closes it. completePending counts the task as succeeded when
 * stage bit 2 is set, or when its state is 0 or 3 and fewer than timeoutMs milliseconds have
 * passed since its lastRunTime. It then calls complete and clears current.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

public final class TaskScheduler
{
	public TaskScheduler(AdManager game)
	{
		this.game = game;
		this.pendingHandler = null;
		this.current = null;
		this.delayMs = 0;
	}

	public final void completePending()
	{
		if (this.current != null)
		{
			boolean succeeded = false;
			if (this.current.state == 0 || this.current.state == 3)
			{
				int elapsed = (int)SystemClock.uptimeMillis() - this.current.lastRunTime;
				if (elapsed >= 0 && elapsed < this.timeoutMs)
					succeeded = true;
			}
			if ((this.current.stage & 2) != 0)
				succeeded = true;
			this.current.complete(succeeded);
			this.current = null;
		}
	}

	public int mode;
	public BannerAdManager pendingHandler;
	public TimedTask current;
	public final AdManager game;
	public int timeoutMs;
	public int delayMs;
}
