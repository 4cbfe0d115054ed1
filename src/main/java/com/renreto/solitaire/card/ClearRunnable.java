package com.renreto.solitaire.card;

import com.renreto.solitaire.dialog.GameWonDialog;

class ClearRunnable implements Runnable{

    final ClearListener listener;

    ClearRunnable(ClearListener listener){
        this.listener=listener;
    }

    /**
     * Runs on the render thread, and reads moveCount and score when it runs, not when it was
     * posted.
     */
    @Override
    public void run() {
         new GameWonDialog(listener.game,listener.text,Board.moveCount,Board.score).show(listener.game.gameScreen.stage);
    }
}
