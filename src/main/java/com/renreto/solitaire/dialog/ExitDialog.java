package com.renreto.solitaire.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.renreto.solitaire.gameplay.GameScreen;

/**
 * Asks whether to leave. Yes ends the program; no hides the dialog and unlocks input.
 */
public class ExitDialog extends BaseDialog {

	public ExitDialog(final GameScreen screen) {
		super(screen.game.background, Color.WHITE);
		addQuestion(screen.game, "Leave the game?");
		addButton(screen.game, "Yes", 200, 560, new Runnable() {
			@Override
			public void run() {
				Gdx.app.exit();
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
