/*
 * Selects card style 4: it stores the number, takes the skin's "c4big" sprite as
 * GameScreen.bigCardSprite, passes it to Board.resetSprites, applies the style and moves the card
 * marker.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;

class CardFourTask implements Runnable {
    CardFourTask(CardFourListener listener) { this.listener = listener; }
    final CardFourListener listener;
    public void run() {
        GameScreen.cardStyle = 4;
        GameScreen.bigCardSprite = listener.dialog.game.skin.getSprite("c4big");
        // Needs bigCardSprite already updated, since it is the sprite handed in here.
        Board.resetSprites(listener.dialog.game, GameScreen.bigCardSprite);
        listener.dialog.game.applyCardStyle(GameScreen.cardStyle);
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
