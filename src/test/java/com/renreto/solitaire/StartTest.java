package com.renreto.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.card.Card;
import com.renreto.solitaire.gameplay.GameScreen;

import org.junit.Test;

public class StartTest {

	@Test
	public void startDealsTheGame() {
		new GameHarness();
		assertEquals(24, GameScreen.activeDrag.cards.size);
		Array<Card>[] piles = GameHarness.allPiles();
		for (int n = 1; n <= 7; n++) {
			Array<Card> pile = piles[n - 1];
			assertEquals(n, pile.size);
			assertTrue(pile.peek().faceUp);
			if (n > 1) assertFalse(pile.first().faceUp);
		}
		assertTrue(GameScreen.dealFinished);
		assertFalse(GameScreen.inputLocked);
		assertEquals(0, Board.moveCount);
	}
}
