/*
 * Stores background index 2 for bgs3, the second swatch from the left, then applies it, recolors
 * the panel and slides the marker beside bgs3.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.gameplay.GameScreen;

class Bg3Task implements Runnable {
    Bg3Task(Bg3Listener listener) { this.listener = listener; }
    final Bg3Listener listener;
    public void run() {
        GameScreen.backgroundIndex = 2;
        listener.dialog.game.applyBackground(GameScreen.backgroundIndex);
        listener.dialog.refreshColors();
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
