package com.renreto.solitaire.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.renreto.solitaire.card.Card;
import com.renreto.solitaire.gameplay.GameScreen;

/**
 * Draws GameScreen.draggedCards over the board, back then face as Board.drawCards does, so a
 * dragged run, or a pile that cards are flying onto, shows above the other piles.
 */
public class BoardRenderer {

	public static void drawBoard(Batch batch) {
		for (int i = 0; i < GameScreen.draggedCards.size; i++) {
			Card card = GameScreen.draggedCards.get(i);
			card.backSprite.draw(batch);
			card.getSprite().draw(batch);
		}
	}
}
