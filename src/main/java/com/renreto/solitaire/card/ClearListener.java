package com.renreto.solitaire.card;

import com.badlogic.gdx.Gdx;
import c.a.a_2;
import c.a.f;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.gameplay.GameScreen;

/**
 * Opens the win dialog once every foundation is cleared. eventType and source are ignored.
 */
final class ClearListener implements f{

    final SolitaireGame game;
    final String text;

    ClearListener(SolitaireGame game, String text) {
        this.game = game;
        this.text = text;
    }

    @Override
    public void a(int eventType, a_2<?> source)
    {
        if (Board.allFoundationsCleared())
        {
            Board.foundation1.clear();
            Board.foundation2.clear();
            Board.foundation3.clear();
            Board.foundation4.clear();
            // Input is locked before the dialog is posted, so no move can slip in before it
            // appears on a later frame.
            GameScreen.inputLocked = true;
            Gdx.app.postRunnable(new ClearRunnable(this));
        }
    }
}
