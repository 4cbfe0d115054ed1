/*
 * Stores background index 6, applies it, recolors the dialog, then moves the marker to the swatch
 * using the same offsets as the dialog's opening switch, so the two agree.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.gameplay.GameScreen;

class Bg1AltTask implements Runnable {
    Bg1AltTask(Bg1AltListener listener) { this.listener = listener; }
    final Bg1AltListener listener;
    public void run() {
        GameScreen.backgroundIndex = 6;
        listener.dialog.game.applyBackground(GameScreen.backgroundIndex);
        listener.dialog.refreshColors();
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
