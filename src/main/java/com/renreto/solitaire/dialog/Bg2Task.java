/*
 * Stores background index 3 because bgs2 sits third from the left, then applies that background,
 * refreshes the dialog's tint and moves the shared marker beside bgs2.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.gameplay.GameScreen;

class Bg2Task implements Runnable {
    Bg2Task(Bg2Listener listener) { this.listener = listener; }
    final Bg2Listener listener;
    public void run() {
        GameScreen.backgroundIndex = 3;
        listener.dialog.game.applyBackground(GameScreen.backgroundIndex);
        listener.dialog.refreshColors();
        listener.highlight.setPosition(listener.option.getX() - 10, listener.option.getY() + 35, Align.left);
    }
}
