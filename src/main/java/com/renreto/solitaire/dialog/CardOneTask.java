/*
 * Selects card style 1: it stores a new Sprite built from the skin's "c1big" sprite as
 * GameScreen.bigCardSprite, passes it to Board.resetSprites, applies the style and moves the card
 * marker.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;

class CardOneTask implements Runnable {
    CardOneTask(CardOneListener listener) { this.listener = listener; }
    final CardOneListener listener;
    public void run() {
        GameScreen.cardStyle = 1;
        // The Sprite copy constructor makes bigCardSprite a separate object with its own position,
        // scale and color, apart from the skin's sprite.
        GameScreen.bigCardSprite = new Sprite(listener.dialog.game.skin.getSprite("c1big"));
        Board.resetSprites(listener.dialog.game, GameScreen.bigCardSprite);
        listener.dialog.game.applyCardStyle(GameScreen.cardStyle);
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
