/*
 * Holds one card's fixed suit and rank, its faceUp and selected flags, and two sprites: a face
 * sprite from the given texture and a back sprite copied from GameScreen.bigCardSprite and resized
 * to the face's size. Both start at the stock area, with the face scaled to zero and the back at
 * full scale, so only the back shows at first.
 */
package com.renreto.solitaire.card;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.renreto.solitaire.gameplay.GameScreen;

public class Card {

	public enum Suit {
		CLUBS, SPADES, HEARTS, DIAMONDS
	}

	public enum Rank {
		ACE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING
	}

	public boolean faceUp = false;
	public boolean selected = false;
	public float originX;
	public float originY;
	private final Suit suit;
	private final Rank rank;
	private Sprite sprite;
	public int index;
	public Sprite backSprite;

	public Card(Card.Suit suit, Card.Rank rank, TextureRegion faceTexture, boolean isFaceUp, int index) {
		this.suit = suit;
		this.rank = rank;
		this.sprite = new Sprite(faceTexture);
		this.faceUp = isFaceUp;
		this.index=index;

		backSprite = new Sprite(GameScreen.bigCardSprite);
		backSprite.setSize(sprite.getWidth(), sprite.getHeight());
		sprite.setScale(0f);
		sprite.setPosition(Board.stockArea.getX(), Board.stockArea.getY());
		backSprite.setScale(1f);
		backSprite.setPosition(Board.stockArea.getX(), Board.stockArea.getY());

	}

	public Rank getRank() {
		return rank;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public Suit getSuit() {
		return suit;
	}

	/**
	 * Position is read from the face sprite, not from backSprite.
	 */
	public float getX() {
		return getSprite().getX();
	}

	public float getY() {
		return getSprite().getY();
	}

}
