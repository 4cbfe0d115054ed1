package com.renreto.solitaire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
	public final TestApplication app;
	private InputProcessor processor;

	/** Leaves the frames to the test; exit() is seen through isRunning. */
	public static class TestApplication extends HeadlessApplication {
		TestApplication(SolitaireGame game, HeadlessApplicationConfiguration config) {
			super(game, config);
		}

		@Override
		protected void mainLoop() {
		}

		public boolean isRunning() {
			return running;
		}
	}

	public GameHarness(boolean freshPreferences) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-solitaire-test/";
		app = new TestApplication(game, config);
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
		touch(x, y);
		step(2);
	}

	public void touch(float x, float y) {
		processor.touchDown(screenX(x), screenY(y), 0, 0);
		processor.touchUp(screenX(x), screenY(y), 0, 0);
	}

	public void tap(Sprite sprite) {
		Rectangle bounds = sprite.getBoundingRectangle();
		tap(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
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
		tap(top.getX() + 40, top.getY() + 60);
	}

	/** Taps the middle of the label with this text in the topmost dialog. */
	public void tapLabel(String text) {
		for (Actor child : dialog().getChildren()) {
			if (child instanceof Label && ((Label) child).getText().toString().equals(text)) {
				tap(child.getX() + child.getWidth() / 2, child.getY() + child.getHeight() / 2);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** The topmost actor on the game screen's stage. */
	public Group dialog() {
		Array<Actor> actors = game.gameScreen.stage.getActors();
		return actors.size == 0 ? null : (Group) actors.peek();
	}

	/** The texts of the labels on the stage, in drawing order. */
	public Array<String> texts() {
		Array<String> texts = new Array<String>();
		addTexts(game.gameScreen.stage.getRoot(), texts);
		return texts;
	}

	private static void addTexts(Actor actor, Array<String> texts) {
		if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) addTexts(child, texts);
		}
	}

	public void keyUp(int keycode) {
		processor.keyUp(keycode);
		step(1);
	}

	/** Lays face-up cards on a pile as the deal places them, 40 apart on a tableau. */
	public static void lay(Array<Card> pile, Rectangle area, Card... cards) {
		pile.clear();
		float gap = area.y == Board.tableauArea1.y ? 40 : 0;
		for (Card card : cards) {
			card.faceUp = true;
			card.getSprite().setScale(1);
			card.backSprite.setScale(0);
			card.getSprite().setPosition(area.x, area.y - pile.size * gap);
			card.backSprite.setPosition(area.x, area.y - pile.size * gap);
			pile.add(card);
		}
	}

	public static Card card(Card.Suit suit, Card.Rank rank) {
		return new Card(suit, rank, GameScreen.cardRegions[0][0], true, rank.ordinal() + 1);
	}

	/** Cards of one suit from the first rank up to the last, ace first. */
	public static Card[] run(Card.Suit suit, Card.Rank from, Card.Rank to) {
		Card[] cards = new Card[to.ordinal() - from.ordinal() + 1];
		for (int i = 0; i < cards.length; i++) cards[i] = card(suit, Card.Rank.values()[from.ordinal() + i]);
		return cards;
	}

	/** The same cards, last first. */
	public static Card[] reversed(Card[] cards) {
		Card[] reversed = new Card[cards.length];
		for (int i = 0; i < cards.length; i++) reversed[i] = cards[cards.length - 1 - i];
		return reversed;
	}

	public static void clearBoard() {
		for (Array<Card> pile : allPiles()) pile.clear();
		GameScreen.deck.cards.clear();
	}

	@SuppressWarnings("unchecked")
	public static Array<Card>[] allPiles() {
		return new Array[] {Board.tableau1, Board.tableau2, Board.tableau3, Board.tableau4, Board.tableau5, Board.tableau6, Board.tableau7,
				Board.foundation1, Board.foundation2, Board.foundation3, Board.foundation4, Board.waste};
	}
}
