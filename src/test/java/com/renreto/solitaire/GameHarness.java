package com.renreto.solitaire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.card.Card;
import com.renreto.solitaire.gameplay.GameScreen;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs the real SolitaireGame in the headless backend, frame by frame on the test's thread, in a
 * 360 by 640 window over a GL whose shaders always compile. Touches go in through the input
 * processor that GameScreen.show installs; positions are given in the 720 by 1280 world.
 */
public class GameHarness {
	public final SolitaireGame game = new SolitaireGame();
	public final HeadlessApplication app;
	private InputProcessor processor;

	public GameHarness(boolean freshPreferences) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-solitaire-test/";
		app = new HeadlessApplication(game, config) {
			@Override
			protected void mainLoop() {
			}
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			if (type == String.class) return "";
			return null;
		});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 360;
			}

			@Override
			public int getHeight() {
				return 640;
			}

			@Override
			public float getDeltaTime() {
				return 1 / 30f;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public void setInputProcessor(InputProcessor inputProcessor) {
				processor = inputProcessor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		if (freshPreferences) {
			Gdx.app.getPreferences("com.renreto.solitaire").clear();
			Gdx.app.getPreferences("com.renreto.solitaire").flush();
		}
		game.create();
		step(4);
	}

	public GameHarness() {
		this(true);
	}

	/** Runs the game for about this many seconds. */
	public void step(float seconds) {
		for (int i = 0; i < seconds * 30; i++) {
			app.executeRunnables();
			game.render();
		}
	}

	private int screenX(float x) {
		return Math.round(x / 2);
	}

	private int screenY(float y) {
		return Math.round((1280 - y) / 2);
	}

	/** A tap, then time for what it starts. */
	public void tap(float x, float y) {
		processor.touchDown(screenX(x), screenY(y), 0, 0);
		processor.touchUp(screenX(x), screenY(y), 0, 0);
		step(2);
	}

	public void drag(float fromX, float fromY, float toX, float toY) {
		processor.touchDown(screenX(fromX), screenY(fromY), 0, 0);
		for (int i = 1; i <= 10; i++) {
			processor.touchDragged(screenX(fromX + (toX - fromX) * i / 10), screenY(fromY + (toY - fromY) * i / 10), 0);
		}
		processor.touchUp(screenX(toX), screenY(toY), 0, 0);
		step(2);
	}

	/** Taps the middle of the top card of a pile. */
	public void tapTop(Array<Card> pile) {
		Card top = pile.peek();
		tap(top.getX2() + 40, top.getY2() + 60);
	}

	public void tapActor(Actor actor) {
		float x = actor.getX() + actor.getWidth() / 2, y = actor.getY() + actor.getHeight() / 2;
		for (Actor parent = actor.getParent(); parent != null; parent = parent.getParent()) {
			x += parent.getX();
			y += parent.getY();
		}
		tap(x, y);
	}

	/** The actor under the label with this text, in the topmost dialog, or the label itself. */
	public Actor button(String text) {
		Array<Actor> actors = game.gameScreen.stage.getActors();
		Group dialog = (Group) actors.peek();
		for (int i = 0; i < dialog.getChildren().size; i++) {
			Actor child = dialog.getChildren().get(i);
			if (child instanceof Label && ((Label) child).getText().toString().equals(text)) {
				return i > 0 && !child.isTouchable() ? dialog.getChildren().get(i - 1) : child;
			}
		}
		throw new AssertionError("no " + text);
	}

	public void keyUp(int keycode) {
		processor.keyUp(keycode);
		step(1);
	}

	/** Lays face-up cards on a pile as the deal places them. */
	public static void lay(Array<Card> pile, Rectangle area, Card... cards) {
		pile.clear();
		for (Card card : cards) {
			card.faceUp = true;
			card.getSprite().setScale(1);
			card.backSprite.setScale(0);
			card.getSprite().setPosition(area.x, area.y - pile.size * 40);
			card.backSprite.setPosition(area.x, area.y - pile.size * 40);
			pile.add(card);
		}
	}

	public static Card card(Card.Suit suit, Card.Rank rank) {
		return new Card(suit, rank, GameScreen.cardRegions[0][0], true, rank.ordinal() + 1);
	}

	public static void clearBoard() {
		for (Array<Card> pile : allPiles()) pile.clear();
		GameScreen.activeDrag.cards.clear();
	}

	@SuppressWarnings("unchecked")
	public static Array<Card>[] allPiles() {
		return new Array[] {Board.tableau1, Board.tableau2, Board.tableau3, Board.tableau4, Board.tableau5, Board.tableau6, Board.tableau7,
				Board.foundation1, Board.foundation2, Board.foundation3, Board.foundation4, Board.waste};
	}
}
