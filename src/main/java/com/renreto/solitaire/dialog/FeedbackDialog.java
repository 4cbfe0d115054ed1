package com.renreto.solitaire.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.gameplay.GameScreen;

/**
 * Asks the player to rate the game. Rate opens the store page, Later just closes; closing unlocks
 * input, which SettingsDialog locked.
 */
public class FeedbackDialog extends BaseDialog {

	public FeedbackDialog(final SolitaireGame game, Stage stage) {
		super(game.background, Color.WHITE);
		addQuestion(game, "Enjoying Solitaire?");
		addButton(game, "Rate", 200, 560, new Runnable() {
			@Override
			public void run() {
				game.services.openStorePage();
				GameScreen.inputLocked = false;
				hide();
			}
		});
		addButton(game, "Later", 520, 560, new Runnable() {
			@Override
			public void run() {
				GameScreen.inputLocked = false;
				hide();
			}
		});
	}
}
