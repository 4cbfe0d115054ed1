package com.renreto.solitaire.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.gameplay.GameScreen;
import com.renreto.solitaire.sound.SoundPlayer;

/**
 * A dialog over the whole 720 by 1280 world. The backdrop sprite is drawn under the children in
 * its own colour times the tint. Back or Escape calls onBackPressed while the dialog has the
 * keyboard focus.
 */
public class BaseDialog extends Group {
	private final Sprite backdrop;
	private final Color tint;

	public BaseDialog(Sprite backdrop, Color tint) {
		this.backdrop = backdrop;
		this.tint = tint;
		setSize(720, 1280);
		addListener(new InputListener() {
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
					onBackPressed();
					return true;
				}
				return false;
			}
		});
	}

	public BaseDialog show(Stage stage) {
		return addToStage(stage, Actions.sequence(Actions.alpha(0), Actions.fadeIn(.2f)));
	}

	public BaseDialog addToStage(Stage stage, Action action) {
		stage.addActor(this);
		stage.setKeyboardFocus(this);
		addAction(action);
		return this;
	}

	public void hide() {
		hide(Actions.fadeOut(.2f));
	}

	/**
	 * Runs the action, then removes the dialog.
	 */
	public void hide(Action action) {
		addAction(Actions.sequence(action, Actions.removeActor()));
	}

	protected void onBackPressed() {
	}

	/**
	 * Deals a new game, unlocks input and hides the dialog.
	 */
	void dealNewGame() {
		GameScreen.started = false;
		Board.startNewGame();
		GameScreen.inputLocked = false;
		hide();
	}

	/**
	 * A box in the theme colour with a line of text near its top, for the dialogs that ask.
	 */
	void addQuestion(SolitaireGame game, String text) {
		Image box = new Image(game.skin.getDrawable("game-won-box"));
		box.setSize(654, 400);
		box.setPosition(360, 640, Align.center);
		box.setColor(game.getBgColor(game.getBackgroundIndex()));
		addActor(box);

		Label question = new Label(text, new Label.LabelStyle(game.titleFont, Color.WHITE));
		question.setPosition(360, 740, Align.center);
		addActor(question);
	}

	/**
	 * A button with a label on it. A click plays the click sound and runs the task through
	 * game.runGated.
	 */
	void addButton(final SolitaireGame game, String text, float x, float y, final Runnable task) {
		Image button = new Image(game.skin.getDrawable("button"));
		button.setPosition(x, y, Align.center);
		addActor(button);

		Label label = new Label(text, new Label.LabelStyle(game.buttonFont, Color.WHITE));
		label.setPosition(x, y, Align.center);
		label.setTouchable(Touchable.disabled);
		addActor(label);

		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				SoundPlayer.playClick();
				game.runGated(event.getTarget(), task);
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = backdrop.getColor();
		batch.setColor(color.r * tint.r, color.g * tint.g, color.b * tint.b, color.a * tint.a * getColor().a * parentAlpha);
		batch.draw(backdrop, getX(), getY(), getWidth(), getHeight());
		batch.setColor(Color.WHITE);
		super.draw(batch, parentAlpha);
	}
}
