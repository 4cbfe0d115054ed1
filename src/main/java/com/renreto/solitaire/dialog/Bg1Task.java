/*
 * Sets GameScreen.backgroundIndex to 1 before calling applyBackground, since the dialog's opening
 * switch reads that static later, then recolors and slides the marker to bgs1.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.gameplay.GameScreen;

class Bg1Task implements Runnable {
    Bg1Task(Bg1Listener listener) { this.listener = listener; }
    final Bg1Listener listener;
    public void run() {
        GameScreen.backgroundIndex = 1;
        listener.dialog.game.applyBackground(GameScreen.backgroundIndex);
        listener.dialog.refreshColors();
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
