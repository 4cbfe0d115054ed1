package com.renreto.solitaire.dialog;

import com.badlogic.gdx.graphics.Color;
import com.renreto.solitaire.gameplay.GameScreen;

/**
 * Asks whether to deal a new game. Yes deals it; both answers hide the dialog and unlock input.
 */
public class NewGameDialog extends BaseDialog {

	public NewGameDialog(final GameScreen screen) {
		super(screen.game.background, Color.WHITE);
		GameScreen.inputLocked = true;
		addQuestion(screen.game, "Start a new game?");
		addButton(screen.game, "Yes", 200, 560, new Runnable() {
			@Override
			public void run() {
				dealNewGame();
			}
		});
		addButton(screen.game, "No", 520, 560, new Runnable() {
			@Override
			public void run() {
				GameScreen.inputLocked = false;
				hide();
			}
		});
	}
}
