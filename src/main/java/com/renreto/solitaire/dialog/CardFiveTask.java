/*
 * Switches to card style 5: it stores the style, puts the skin's "c5big" sprite in
 * GameScreen.bigCardSprite, rebuilds the board sprites from it, applies the style and moves the
 * card marker.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;

class CardFiveTask implements Runnable {
    CardFiveTask(CardFiveListener listener) { this.listener = listener; }
    final CardFiveListener listener;
    public void run() {
        GameScreen.cardStyle = 5;
        GameScreen.bigCardSprite = listener.dialog.game.skin.getSprite("c5big");
        // Runs after the assignment above, so it receives the new c5big sprite.
        Board.resetSprites(listener.dialog.game, GameScreen.bigCardSprite);
        listener.dialog.game.applyCardStyle(GameScreen.cardStyle);
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
