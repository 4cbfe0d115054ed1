/*
 * Tween callback that, once Board.allFoundationsCleared() is true, empties the four foundations,
 * locks game input and queues a win dialog showing the stored text.
 */
package com.renreto.solitaire.card;

import com.badlogic.gdx.Gdx;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.gameplay.GameScreen;

final class ClearListener implements TweenCallback {

    final SolitaireGame game;
    final String text;

    ClearListener(SolitaireGame game, String text) {
        this.game = game;
        this.text = text;
    }

    @Override
    public void onEvent(int eventType, BaseTween<?> source)
    {
        // Runs on every tween event, whatever eventType is, and does nothing until that check
        // passes.
        if (Board.allFoundationsCleared())
        {
            Board.foundation1.clear();
            Board.foundation2.clear();
            Board.foundation3.clear();
            Board.foundation4.clear();
            GameScreen.inputLocked = true;
            Gdx.app.postRunnable(new ClearRunnable(this));
        }
    }
}
