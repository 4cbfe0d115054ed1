/*
 * Selects background index 4 for the fourth swatch; the static is set first so applyBackground and
 * any later dialog see it, and the colors and marker follow.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.gameplay.GameScreen;

class Bg4Task implements Runnable {
    Bg4Task(Bg4Listener listener) { this.listener = listener; }
    final Bg4Listener listener;
    public void run() {
        GameScreen.backgroundIndex = 4;
        listener.dialog.game.applyBackground(GameScreen.backgroundIndex);
        listener.dialog.refreshColors();
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
