/*
 * Selects card style 6: it stores the style, fetches "c6big" from the skin into
 * GameScreen.bigCardSprite, rebuilds the board sprites from it, applies the style and moves the
 * card marker.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;

class CardSixTask implements Runnable {
    CardSixTask(CardSixListener listener) { this.listener = listener; }
    final CardSixListener listener;
    public void run() {
        GameScreen.cardStyle = 6;
        GameScreen.bigCardSprite = listener.dialog.game.skin.getSprite("c6big");
        // Uses the sprite assigned just above, so the order of these two lines matters.
        Board.resetSprites(listener.dialog.game, GameScreen.bigCardSprite);
        listener.dialog.game.applyCardStyle(GameScreen.cardStyle);
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
