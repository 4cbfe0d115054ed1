/*
 * Plain holder for a drag: source and destination card arrays with their bounds, a start index, an
 * offset and a faceUp flag, all stored by reference.
 */
package com.renreto.solitaire.card;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class DragState
{
	/**
	 * The constructor replaces these initial empty objects with the references passed in.
	 */
	public Array<Card> fromCards = new Array<Card>();
	public Array<Card> toCards = new Array<Card>();
	public Rectangle fromBounds = new Rectangle();
	public Rectangle toBounds = new Rectangle();
	int offset;
	int index;
	boolean faceUp;

	public DragState(Array<Card> fromCards, Rectangle fromBounds, int index,
			Array<Card> toCards, Rectangle toBounds, int offset, boolean up)
	{
		this.fromCards = fromCards;
		this.toCards = toCards;
		this.fromBounds = fromBounds;
		this.toBounds = toBounds;
		this.offset = offset;
		this.index = index;
		this.faceUp = up;
	}
}
