/*
 * Abstract scored node: fixed kind, optional parent, and visits, weight and rank counters starting
 * at 0, 1000 and 0.
 */
package com.renririo.tripeaks.solitaire;

public abstract class SearchNode
{
	public SearchNode(int kind)
	{
		this.kind = kind;
		this.parent = null;
		this.visits = 0;
		this.weight = 1000;
		this.rank = 0;
	}

	public abstract int score(BannerLayout layout, boolean isSeeker, int x, int y, int width, int height);

	public final int kind;
	public SearchNode parent;
	public int visits;
	public int weight;
	public int rank;
}
