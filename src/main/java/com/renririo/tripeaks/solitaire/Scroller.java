/*
 * Two-axis kinetic scrolling. setBounds sets the viewport and placeAxis the content range of each
 * axis, and start arms the scroller. handleTouch turns drag events into position changes and a
 * release velocity. update runs once per frame with elapsed milliseconds to decay that velocity,
 * spring an out-of-range position back and clamp it, capping the applet's frameDelay at 16 while
 * anything moves.
 */
package com.renririo.tripeaks.solitaire;

import android.os.SystemClock;

public final class Scroller
{
	public Scroller()
	{
		this.position = new double[2];
		this.minBound = new int[2];
		this.maxBound = new int[2];
		this.velocity = new double[2];
		this.wasMoved = new boolean[2];
		this.origin = new int[2];
		this.size = new int[2];
		this.lastDelta = new int[2];
		this.sampleTimes = new int[4];
		this.samplePositions = new int[2][4];
		this.active = false;
		this.state = 0;
	}

	public final void start(int flags)
	{
		this.active = true;
		this.state = 0;
		this.flags = flags;
		for (int i = 0; i < 2; i++)
		{
			this.position[i] = 0.0;
			this.velocity[i] = 0.0;
		}
		GameApplet applet = GS60_Android_Main.applet;
		// damping is the mean of the two screen heights and scales spring-back speed in update, so
		// larger screens return faster.
		this.damping = (applet.screenHeight + applet.screenHeight2) / 2;
		// A zero scaleX makes handleTouch ignore touches under flag 0x40 until update has computed
		// a real scale.
		this.scaleX = 0.0F;
	}

	public final void update(int deltaTime)
	{
		int axis;
		if (!this.active)
			return;
		// Map the scroll area into screen space using the current render transform.
		if ((this.flags & 0x40) != 0)
		{
			GameApplet applet = GS60_Android_Main.applet;
			// The current entry of the renderer's matrix stack gives the scale and translation,
			// and handleTouch divides the resulting offset and scale back out.
			int current = applet.renderer.matrixDepth;
			this.offsetX = applet.renderer.scaleXStack[current] * (this.origin[0] + applet.cameraX) + applet.renderer.translateXStack[current] - applet.cameraX;
			this.offsetY = applet.renderer.scaleYStack[current] * (this.origin[1] + applet.cameraY) + applet.renderer.translateYStack[current] - applet.cameraY;
			this.scaleX = applet.renderer.scaleXStack[current] * this.size[0];
			this.scaleY = applet.renderer.scaleYStack[current] * this.size[1];
		}
		// If the applet no longer flags a drag as dirty while still in state 1, the drag ends here
		// without momentum and the position snaps into bounds.
		if (!GS60_Android_Main.applet.dirty
		&& this.state == 1)
		{
			this.state = 0;
			for (axis = 0; axis < 2; axis++)
			{
				if (this.position[axis] > this.maxBound[axis])
					this.position[axis] = this.maxBound[axis];
				if (this.position[axis] < this.minBound[axis])
					this.position[axis] = this.minBound[axis];
			}
		}
		if (this.state != 0 && 16 < GS60_Android_Main.applet.frameDelay)
			GS60_Android_Main.applet.frameDelay = 16;
		boolean snapToTarget;
		// State 2 marks a fresh release and lasts one frame, after which momentum runs as in the
		// idle state.
		if (this.state == 2)
			this.state = 0;
		while (deltaTime < 0)
			deltaTime = 0;
		while (deltaTime > 200)
			deltaTime = 200;
		for (axis = 0; axis < 2; axis++)
		{
			snapToTarget = false;
			double delta = 0.0;
			if (this.state != 1)
			{
				if (this.position[axis] < this.minBound[axis])
					delta = this.minBound[axis] - this.position[axis];
				if (this.position[axis] > this.maxBound[axis])
					delta = this.maxBound[axis] - this.position[axis];
				if (delta <= 1.0 && delta >= -1.0 && this.maxBound[axis] == this.minBound[axis])
				{
					this.position[axis] = this.minBound[axis];
					delta = 0.0;
				}
				if (delta != 0.0)
				{
					if (16 < GS60_Android_Main.applet.frameDelay)
						GS60_Android_Main.applet.frameDelay = 16;
					this.wasMoved[axis] = true;
					// Spring-back step: with deltaTime 16, a position 50 units out of range and
					// damping 700, step = 16*50*700/70000 = 8.
					double step = ((double)deltaTime) * delta * ((double)this.damping) / 70000.0;
					// Move at least one unit per frame, but never past the bound.
					if (step < 0.0)
					{
						if (step > -1.0)
							step = -1.0;
					}
					else if (step < 1.0)
						step = 1.0;
					if (delta > 0.0 && step > delta)
						step = delta;
					if (delta < 0.0 && step < delta)
						step = delta;
					this.position[axis] += step;
					snapToTarget = true;
				}
				else
				{
					if (this.wasMoved[axis])
						this.velocity[axis] = 0.0;
					snapToTarget = false;
				}
				if (this.velocity[axis] != 0.0)
				{
					if (16 < GS60_Android_Main.applet.frameDelay)
						GS60_Android_Main.applet.frameDelay = 16;
					// Velocity decays by (400-deltaTime)/400 each frame, and twice while springing
					// back. At 16 ms a velocity of 2.0 becomes 1.92 and moves 30.72 units. A
					// displacement under 0.1 stops the axis.
					for (int i = 0; i < (snapToTarget ? 2 : 1); i++)
						this.velocity[axis] = this.velocity[axis] * ((double)(400 - deltaTime)) / 400.0;
					delta = this.velocity[axis] * ((double)deltaTime);
					if (delta < 0.1F && delta > -0.1F)
					{
						this.velocity[axis] = 0.0;
						delta = 0.0;
					}
					this.position[axis] += delta;
				}
			}
			// Flag bit 4 for x or 8 for y allows overscroll; without it the position is clamped
			// hard every frame.
			if ((this.flags & (4 << axis)) == 0)
			{
				if (this.position[axis] < this.minBound[axis])
					this.position[axis] = this.minBound[axis];
				if (this.position[axis] > this.maxBound[axis])
					this.position[axis] = this.maxBound[axis];
			}
		}
	}

	public final int getPosition(int axis)
	{
		// Adding 0.5 and truncating rounds non-negative positions to the nearest unit; negative
		// ones truncate toward zero, so -2.6 gives -2.
		return (int)(this.position[axis] + 0.5);
	}

	public final void handleTouch(int action)
	{
		if (!this.active)
			return;
		int mouseX = GS60_Android_Main.applet.mouseX;
		int mouseY = GS60_Android_Main.applet.killSwitchId;
		int lastMouseX = GS60_Android_Main.applet.lastMouseX;
		int lastMouseY = GS60_Android_Main.applet.dirty2;
		if ((this.flags & 0x40) != 0)
		{
			// Under flag 0x40, screen coordinates are mapped into scroller space by inverting
			// update's offset and scale; a scale at or below 0.01 drops the event.
			if (this.scaleX <= 0.01F || this.scaleY <= 0.01F)
				return;
			mouseX = (int)(((float)mouseX - this.offsetX) * ((float)this.size[0]) / this.scaleX) + this.origin[0];
			mouseY = (int)(((float)mouseY - this.offsetY) * ((float)this.size[1]) / this.scaleY) + this.origin[1];
			lastMouseX = (int)(((float)lastMouseX - this.offsetX) * ((float)this.size[0]) / this.scaleX) + this.origin[0];
			lastMouseY = (int)(((float)lastMouseY - this.offsetY) * ((float)this.size[1]) / this.scaleY) + this.origin[1];
		}
		switch (action)
		{
		case 0:
			// A down inside the viewport, edges included, begins a drag and fills all four samples
			// with the same time and point.
			if (mouseX >= this.origin[0]
			&& mouseY >= this.origin[1]
			&& mouseX <= this.origin[0] + this.size[0]
			&& mouseY <= this.origin[1] + this.size[1])
			{
				this.state = 1;
				this.wasMoved[1] = false;
				this.wasMoved[0] = false;
				for (int i = 0; i < 4; i++)
				{
					this.sampleTimes[i] = GS60_Android_Main.applet.cardCount2;
					this.samplePositions[0][i] = mouseX;
					this.samplePositions[1][i] = mouseY;
				}
			}
			break;
		case 1:
			if (this.state == 1)
			{
				// Each move shifts the four-sample window, oldest at index 0. It also moves
				// position opposite to the pointer delta, half as far while out of bounds.
				this.lastDelta[0] = mouseX - lastMouseX;
				this.lastDelta[1] = mouseY - lastMouseY;
				for (int i = 1; i < 4; i++)
				{
					this.sampleTimes[i - 1] = this.sampleTimes[i];
					this.samplePositions[0][i - 1] = this.samplePositions[0][i];
					this.samplePositions[1][i - 1] = this.samplePositions[1][i];
				}
				this.sampleTimes[3] = GS60_Android_Main.applet.cardCount2;
				this.samplePositions[0][3] = mouseX;
				this.samplePositions[1][3] = mouseY;
				for (int i = 0; i < 2; i++)
				{
					if (this.position[i] < this.minBound[i] || this.position[i] > this.maxBound[i])
						this.lastDelta[i] /= 2;
					this.position[i] -= this.lastDelta[i];
				}
			}
			break;
		case 2:
		case 3:
			if (this.state == 1)
			{
				// The release velocity is the oldest sample minus the newest, divided by the
				// milliseconds since the oldest sample's time. From x 300 to 200 in 50 ms this
				// gives 2.0 per ms. A non-positive elapsed time leaves the velocity unchanged.
				int EVENT_LIFE_MSEC = ((int)SystemClock.uptimeMillis()) - this.sampleTimes[0];
				if (EVENT_LIFE_MSEC > 0)
				{
					this.velocity[0] = (this.samplePositions[0][0] - this.samplePositions[0][3]) / (double)EVENT_LIFE_MSEC;
					this.velocity[1] = (this.samplePositions[1][0] - this.samplePositions[1][3]) / (double)EVENT_LIFE_MSEC;
				}
				this.state = 2;
			}
			break;
		default:
			break;
		}
	}

	public final void placeAxis(int axis, int contentSize, int contentOffset)
	{
		this.position[axis] = contentOffset;
		this.minBound[axis] = 0;
		// Content smaller than the viewport is centred by a negative minBound unless flag bit 16
		// for x or 32 for y keeps it at 0. Size 400 with content 300 gives min = max = -50, and
		// the position is pinned there.
		this.maxBound[axis] = contentSize - this.size[axis];
		if (contentSize < this.size[axis])
		{
			int overflow = this.size[axis] - contentSize;
			if ((this.flags & 16 << axis) == 0)
				this.minBound[axis] -= overflow / 2;
			this.maxBound[axis] = this.minBound[axis];
			if (this.position[axis] < this.minBound[axis])
				this.position[axis] = this.minBound[axis];
			if (this.position[axis] > this.minBound[axis])
				this.position[axis] = this.maxBound[axis];
		}
	}

	public final void setBounds(int originX, int originY, int width, int height)
	{
		this.origin[0] = originX;
		this.origin[1] = originY;
		this.size[0] = width;
		this.size[1] = height;
		this.minBound[0] = 0;
		this.maxBound[0] = width;
		this.minBound[1] = 0;
		this.maxBound[1] = height;
	}

	public final double[] position;
	public final int[] minBound;
	public final int[] maxBound;
	public final double[] velocity;
	public final boolean[] wasMoved;
	public final int[] origin;
	public final int[] size;
	public final int[] lastDelta;
	public final int[] sampleTimes;
	public final int[][] samplePositions;
	/**
	 * state is 0 when idle, 1 while dragging, 2 in the frame after release.
	 */
	public int state;
	public int flags;
	public int damping;
	public boolean active;
	public float offsetX;
	public float offsetY;
	public float scaleX;
	public float scaleY;
}
