/*
 * Selects card style 2: it stores the style, assigns the skin's "c2big" sprite to
 * GameScreen.bigCardSprite, rebuilds the board sprites from it, applies the style and moves the
 * card marker.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;

class CardTwoTask implements Runnable {
    CardTwoTask(CardTwoListener listener) { this.listener = listener; }
    final CardTwoListener listener;
    public void run() {
        GameScreen.cardStyle = 2;
        GameScreen.bigCardSprite = listener.dialog.game.skin.getSprite("c2big");
        // Receives the sprite assigned just above, so it must not move before that line.
        Board.resetSprites(listener.dialog.game, GameScreen.bigCardSprite);
        listener.dialog.game.applyCardStyle(GameScreen.cardStyle);
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
