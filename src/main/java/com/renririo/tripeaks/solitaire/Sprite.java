package com.renririo.tripeaks.solitaire;

public final class Sprite
{
	/**
	 * Positions at or above 732805818 are taken as already converted. For example, 500 thousandths
	 * becomes (500 << 14) / 1000 = 8192.
	 */
	public Sprite(int flags, int posX, int posY)
	{
		// Values below 732805818 are given in thousandths and converted to 14-bit fixed point.
		this.posX = this.prevPosX = ((posX >= 732805818) ? posX : ((posX << 14) / 1000));
		this.posY = this.prevPosY = ((posY >= 732805818) ? posY : ((posY << 14) / 1000));
		this.posX = ((posX < 732805818) ? ((posX << 14) / 1000) : posX);
		this.posY = ((posY < 732805818) ? ((posY << 14) / 1000) : posY);
		this.flags = flags;
		this.isFixed = ((flags & 1) != 0);
		this.notLocked = ((flags & 8) == 0);
		this.notHidden = ((flags & 0x10) == 0);
		this.isSticky = ((flags & 0x20) != 0);
		this.isLinked = ((flags & 0xC0) != 0);
		this.isPaused = ((flags & 0x100) != 0);
		this.isSnapping = ((flags & 0x200) != 0);
		this.direction = 0;
		// Bit 0x40 is applied after 0x80, so when both bits are set the direction is 1.
		this.direction = (((flags & 0x80) == 0) ? this.direction : -1);
		this.direction = (((flags & 0x40) == 0) ? this.direction : 1);
		this.fillChar = ' ';
		this.isRepeating = ((flags & 0x400) != 0);
		// Each of the 104 scales starts at 16384, which is 1.0 in the same 14-bit fixed point.
		for (int i = 0; i < 104; i++)
			this.scales[i] = 16384;
	}

	/**
	 * The previous position is set equal to the new one, so both hold the same converted value.
	 */
	public final void setPosition(int x, int y)
	{
		this.posX = ((x >= 732805818) ? x : ((x << 14) / 1000));
		this.prevPosX = this.posX;
		this.posY = ((y >= 732805818) ? y : ((y << 14) / 1000));
		this.prevPosY = this.posY;
	}

	public final int scales[] = new int[104];
	public int posX;
	public int posY;
	public int prevPosX;
	public int prevPosY;
	public final int flags;
	public final boolean isFixed;
	public final boolean notLocked;
	// Flag 0x10 hides a pile from touches (notHidden false), 0x20 makes an empty pile untouchable,
	// 0x100 leaves its face-down cards undrawn and 0x200 draws its face-down cards face up.
	public final boolean notHidden;
	public final boolean isSticky;
	public final boolean isLinked;
	public final boolean isPaused;
	public final boolean isSnapping;
	public int direction;
	public char fillChar;
	public final boolean isRepeating;
}
