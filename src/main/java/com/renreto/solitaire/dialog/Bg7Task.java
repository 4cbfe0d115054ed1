/*
 * Stores background index 7 for the rightmost swatch, applies it, updates the dialog's tint
 * through refreshColors and places the marker with the same offsets the dialog uses when it opens.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.gameplay.GameScreen;

class Bg7Task implements Runnable {
    Bg7Task(Bg7Listener listener) { this.listener = listener; }
    final Bg7Listener listener;
    public void run() {
        GameScreen.backgroundIndex = 7;
        listener.dialog.game.applyBackground(GameScreen.backgroundIndex);
        listener.dialog.refreshColors();
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
