/*
 * Sets card style 3: it stores the style, puts the skin's "c3big" sprite in
 * GameScreen.bigCardSprite, resets the board sprites from it, applies the style and moves the
 * marker beside c3s.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;

class CardThreeTask implements Runnable {
    CardThreeTask(CardThreeListener listener) { this.listener = listener; }
    final CardThreeListener listener;
    public void run() {
        GameScreen.cardStyle = 3;
        GameScreen.bigCardSprite = listener.dialog.game.skin.getSprite("c3big");
        // Must follow the bigCardSprite assignment because that sprite is its argument.
        Board.resetSprites(listener.dialog.game, GameScreen.bigCardSprite);
        listener.dialog.game.applyCardStyle(GameScreen.cardStyle);
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
