/*
 * Switches to card style 7: it stores the style, assigns the skin's "c7big" sprite to
 * GameScreen.bigCardSprite, resets the board sprites with it, applies the style and slides the
 * card marker over.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;

class CardSevenTask implements Runnable {
    CardSevenTask(CardSevenListener listener) { this.listener = listener; }
    final CardSevenListener listener;
    public void run() {
        GameScreen.cardStyle = 7;
        GameScreen.bigCardSprite = listener.dialog.game.skin.getSprite("c7big");
        // Comes after the assignment, so Board receives the c7big sprite, not the previous
        // style's.
        Board.resetSprites(listener.dialog.game, GameScreen.bigCardSprite);
        listener.dialog.game.applyCardStyle(GameScreen.cardStyle);
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
