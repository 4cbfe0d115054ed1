/*
 * Copies the cards of source from startIndex to its end, each with its own Sprite copy, and keeps
 * the target, top card and bounds passed in.
 */
package com.renreto.solitaire.card;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class CardStack
{
	Array<Card> cards = new Array<Card>();
	Array<Sprite> sprites = new Array<Sprite>();

	Array<Card> source;
	Array<Card> target;
	int startIndex;
	Card top;
	Rectangle bounds;

	public CardStack(Array<Card> source, Array<Card> target, int startIndex,
			Card top, Rectangle bounds)
	{
		this.source = source;
		this.target = target;
		this.startIndex = startIndex;
		this.top = top;
		this.bounds = bounds;
		// Empty when startIndex is at or past source.size.
		for (int i = startIndex; i < source.size; i++)
		{
			cards.add(source.get(i));
			sprites.add(new Sprite(source.get(i).getSprite()));
		}
	}
}
