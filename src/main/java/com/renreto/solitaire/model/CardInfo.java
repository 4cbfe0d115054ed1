package com.renreto.solitaire.model;

import com.renreto.solitaire.card.Card;

/**
 * The suit and rank of one card of a deal, as stored and replayed.
 */
public class CardInfo {
	public Card.Suit suit;
	public Card.Rank rank;

	public CardInfo(Card.Suit suit, Card.Rank rank) {
		this.suit = suit;
		this.rank = rank;
	}
}
