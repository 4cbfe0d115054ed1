/*
 * Stores background index 5 for bgsF, the fifth swatch, then applies the background, recolors the
 * panel, the close-button backing and the background sprite, and moves the marker.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.gameplay.GameScreen;

class BgFTask implements Runnable {
    BgFTask(BgFListener listener) { this.listener = listener; }
    final BgFListener listener;
    public void run() {
        GameScreen.backgroundIndex = 5;
        listener.dialog.game.applyBackground(GameScreen.backgroundIndex);
        listener.dialog.refreshColors();
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
