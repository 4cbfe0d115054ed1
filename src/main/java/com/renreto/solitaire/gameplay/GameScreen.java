/*
 * Runs the solitaire table screen: it takes sprites from the game's skin, draws the background,
 * HUD, menu buttons and board each frame, and turns touches and keys into calls on Board's static
 * operations. Many fields are static and shared with Board and the dialogs, notably inputLocked,
 * deck, the card arrays and the hint and undo counters. The constructor builds the piles and five
 * per-finger records, show() installs the input chain, lays out the sprites and starts a deal, and
 * render only advances the timer while input is unlocked. A touch goes through touchDown (record
 * the card under the finger), touchDragged (move the grabbed run) and touchUp (buttons, drop or
 * tap, win check).
 */
package com.renreto.solitaire.gameplay;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.renreto.solitaire.GameListener;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.card.Card;
import com.renreto.solitaire.card.CardStack;
import com.renreto.solitaire.card.Deck;
import com.renreto.solitaire.dialog.ExitDialog;
import com.renreto.solitaire.dialog.NewGameDialog;
import com.renreto.solitaire.dialog.SettingsDialog;
import com.renreto.solitaire.render.BoardRenderer;
import com.renreto.solitaire.sound.SoundPlayer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import java.util.HashMap;
import java.util.Map;

public class GameScreen implements Screen, InputProcessor {
	public SolitaireGame game;
	/**
	 * Starts true, so the timer is frozen and all three touch handlers return early until
	 * something clears it; the settings button, the back key and a win all set it again.
	 */
	public static boolean inputLocked = true;
	private boolean menuOpen;
	public static boolean autoCompleting;
	public static boolean hintActive;
	public static int backgroundIndex;
	public static int cardStyle;
	public static boolean dragInProgress;
	public static boolean hintPlaying;
	/**
	 * Pointer index of the most recent touchDown; touchDragged takes the drag offset from this
	 * slot's card, whichever finger is moving.
	 */
	public static int touchedSlot = -1;
	public static Deck deck;
	public static Sprite cardSprite;
	public static Sprite bigCardSprite;
	public static Sprite glowSprite;
	public static Sprite backgroundSprite;
	public static Sprite outlineSprite;
	public static Sprite tableBorderSprite;
	public static float elapsedTime;
	public static int hintNumber = -1;
	public static int hintTotal = -1;
	public static boolean interactionBlocked;
	public static int hintIndex;
	public Stage stage;
	public static TextureRegion[][] cardRegions;
	/**
	 * The values -1 and 5 dim the hint button, ignore taps on it and switch to the watch-video
	 * button, both in render and in touchUp.
	 */
	public static int hintsUsed;
	public static boolean cardSelected;
	public static boolean dealFinished;
	public static boolean dragAllowed;
	public static boolean stockReady;
	public static CardStack firstHint;

	public static Array<Card> wasteCards;
	public static Array<Card> draggedCards;

	public static Array<Card> foundationCards;
	public static Array<Card> stockCards;

	/**
	 * Counts undo taps; touchUp shows an interstitial and resets it on the tap that finds it at 5,
	 * so from 0 the sixth tap shows the ad while the undo still runs.
	 */
	public static int undoIndex;
	public static boolean autoCompleteEnabled;
	public static boolean started;

	public Sprite undoSprite;
	public Sprite settingsSprite;
	public Sprite newGameSprite;
	public Sprite menuSprite;
	public Sprite hintSprite;
	public Sprite volumeOnSprite;
	public Sprite volumeOffSprite;
	public Vector3 touchVector;

	public Sprite movesSprite;
	public Sprite scoreSprite;
	public Sprite timeSprite;
	public Sprite watchSprite;

	/**
	 * Keyed by pointer index 0 to 4 and filled in the constructor; touchDragged uses its size as
	 * the upper bound for accepted pointers.
	 */
	public static Map<Integer, TouchPointer> touchPointers = new HashMap<Integer, GameScreen.TouchPointer>();
	public Sprite autoButtonSprite;

	public GameScreen(final SolitaireGame gm) {
		this.game = gm;
		
		GameScreen.backgroundIndex = gm.getBackgroundIndex();
		GameScreen.cardStyle = gm.getCardStyle();

		cardSprite = gm.skin.getSprite("cardupdate");
		undoSprite = gm.skin.getSprite("undo");
		settingsSprite = gm.skin.getSprite("game-play-setting");
		newGameSprite = gm.skin.getSprite("new_game");
		menuSprite = gm.skin.getSprite("menu");
		hintSprite = gm.skin.getSprite("idea");
		volumeOnSprite = gm.skin.getSprite("vol-on");
		volumeOffSprite = gm.skin.getSprite("vol-off");

		bigCardSprite = new Sprite(gm.skin.getSprite("c" + GameScreen.cardStyle + "big"));
		backgroundSprite = gm.skin.getSprite("bg");
		backgroundSprite.setColor(game.getBgColor(gm.getBackgroundIndex()));

		movesSprite = gm.skin.getSprite("move");
		scoreSprite = gm.skin.getSprite("score");
		timeSprite = gm.skin.getSprite("time");
		glowSprite = gm.skin.getSprite("glow");
		outlineSprite = gm.skin.getSprite("outline");
		tableBorderSprite = gm.skin.getSprite("tborder");
		watchSprite = gm.skin.getSprite("watch");

		autoButtonSprite = new Sprite(gm.skin.getSprite("button"));

		autoButtonSprite.setSize(300, 66);

		// Cuts the card sheet into a 4 by 13 grid; the cell size is the sprite width over 13 and
		// height over 4 in integer division, so a 1300 by 400 sheet gives 100 by 100 cells.
		cardRegions = gm.skin.getRegion("cardupdate").split((int) cardSprite.getWidth() / 13, (int) cardSprite.getHeight() / 4);

		wasteCards = new Array<Card>();
		draggedCards = new Array<Card>();

		foundationCards = new Array<Card>();
		stockCards = new Array<Card>();

		
		// Piles are created before layoutAreas positions them.
		Board.createPiles();
		Board.layoutAreas();

		touchVector = new Vector3();

		// One record per pointer index 0 to 4; touches from a sixth finger or more are skipped by
		// the pointer checks in the handlers.
		for (int i = 0; i < 5; i++) {
			TouchPointer pointer = new TouchPointer();
			touchPointers.put(i, pointer);
		}

	
		// Fixed 720 by 1280 world stretched to the window, so every hardcoded position in this
		// class is in that space.
		Viewport viewport = new ScalingViewport(Scaling.stretch, 720, 1280, gm.camera);
		this.stage = new Stage(viewport);
		elapsedTime = 0.0f;
		started = false;

	}

	/**
	 * Per-finger state: the raw screen position and pressed flag from touchDown, the card found
	 * there, and the run of cards plus the grabbed card's position in it that touchDragged moves.
	 */
	public class TouchPointer {
		public float touchX;
		public float touchY;
		public boolean pressed;
		public Rectangle bounds;
		public Card card = null;
		public Array<Card> cards = new Array<Card>();
		public int index = -1;
	}

	/**
	 * SpriteBatch and ShapeRenderer cannot draw at the same time, so the batch is ended for the
	 * green 5-unit dot and begun again so the caller can keep drawing.
	 */
	private void drawSavedDealMarker(SpriteBatch batch, ShapeRenderer shapeRenderer, OrthographicCamera camera, float x, float y) {
		batch.end();
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.GREEN);
		shapeRenderer.circle(x, y, 5);
		shapeRenderer.end();
		batch.begin();
	}

	/**
	 * Splits whole seconds into zero-padded fields and shows hours only when there are any: 75
	 * gives "01 : 15", 3725 gives 62 minutes, then "01 : 02 : 05". Fractions are truncated by the
	 * int cast.
	 */
	private String formatTime(float t) {
		int totalSec = (int) t;
		String hoursText = "";
		int hours = 0;
		int minutes = 0;
		int secs = 0;
		if (totalSec >= 60) {
			minutes = totalSec / 60;
			secs = totalSec % 60;
			if (minutes >= 60) {
				hours = minutes / 60;
				minutes = minutes % 60;
			}
		} else {
			secs = totalSec;
		}

		StringBuilder sb = new StringBuilder();

		if (hours > 0) {
			StringBuilder sb1 = new StringBuilder();

			if (hours > 9) {
				sb1.append(hours + "");
			} else {
				sb1.append("0" + hours);
			}
			hoursText = sb1.toString() + " : ";
		}

		StringBuilder sb2 = new StringBuilder();

		if (minutes > 9) {
			sb2.append(minutes + "");
		} else {
			sb2.append("0" + minutes);
		}

		StringBuilder sb3 = new StringBuilder();

		if (secs > 9) {
			sb3.append(secs + "");
		} else {
			sb3.append("0" + secs);
		}

		sb.append(hoursText);
		sb.append(sb2.toString() + " : ");
		sb.append(sb3.toString());

		return sb.toString();

	}

	/**
	 * Makes the three collapsed buttons visible and tweens them in parallel over 0.4 s to the same
	 * coordinates show() first lays them out at, which gives new game and settings different Y
	 * values, the test touchUp uses for an open menu.
	 */
	private void openMenu() {
		Timeline menuAction = Timeline.createParallel();

		settingsSprite.setAlpha(1.0f);
		newGameSprite.setAlpha(1.0f);
		volumeOnSprite.setAlpha(1.0f);
		volumeOffSprite.setAlpha(1.0f);

		Tween tweenSettings = Tween.to(settingsSprite, 1, 0.4f);
		tweenSettings.target(243, 110);
		menuAction.push(tweenSettings);

		Tween tweenNew = Tween.to(newGameSprite, 1, 0.4f);
		tweenNew.target(327, 180);
		menuAction.push(tweenNew);

		Tween tweenSound = Tween.to(volumeOnSprite, 1, 0.4f);
		tweenSound.target(415, 110);
		menuAction.push(tweenSound);

		tweenSound = Tween.to(volumeOffSprite, 1, 0.4f);
		tweenSound.target(415, 110);
		menuAction.push(tweenSound);

		menuAction.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {

			}
		});
		menuAction.start(game.tweenManager);

	}

	/**
	 * Tweens the buttons back onto the menu button; only when the timeline ends are they hidden
	 * and menuOpen cleared, so they stay tappable during the 0.4 s.
	 */
	public void closeMenu() {
		Timeline menuAction = Timeline.createParallel();

		Tween tweenSettings = Tween.to(settingsSprite, 1, 0.4f);
		tweenSettings.target(menuSprite.getX(), menuSprite.getY());
		menuAction.push(tweenSettings);

		Tween tweenNew = Tween.to(newGameSprite, 1, 0.4f);
		tweenNew.target(menuSprite.getX(), menuSprite.getY());
		menuAction.push(tweenNew);

		Tween tweenSound = Tween.to(volumeOnSprite, 1, 0.4f);
		tweenSound.target(menuSprite.getX(), menuSprite.getY());
		menuAction.push(tweenSound);

		tweenSound = Tween.to(volumeOffSprite, 1, 0.4f);
		tweenSound.target(menuSprite.getX(), menuSprite.getY());
		menuAction.push(tweenSound);

		menuAction.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				settingsSprite.setAlpha(0.0f);
				newGameSprite.setAlpha(0.0f);
				volumeOnSprite.setAlpha(0.0f);
				volumeOffSprite.setAlpha(0.0f);
				menuOpen = false;
			}
		});
		menuAction.start(game.tweenManager);
	}

	@Override
	/**
	 * update and render statements
	 */
	public void render(float delta) {
		game.batch.setProjectionMatrix(game.camera.combined);
		game.shapeRenderer.setProjectionMatrix(game.camera.combined);

		// Time only counts while input is unlocked, so dialogs, the deal lock and the win screen
		// pause it.
		if (!inputLocked) {
			elapsedTime +=Gdx.graphics.getDeltaTime();
		}
		
		if (game.isRewardVideoReady()) {
			hintSprite.setAlpha(1f);
		} 
		backgroundSprite.draw(game.batch);
		
		Gdx.gl.glClearColor(game.backgroundColor.r, game.backgroundColor.g, game.backgroundColor.b, game.backgroundColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// With hintsUsed at -1 or 5 the hint button is dimmed to half alpha and taps on it are
		// ignored. The watch button shows only while a reward video is ready.
		if (hintsUsed == -1 || hintsUsed == 5) {
			if (game.isRewardVideoReady()) {
				watchSprite.setAlpha(1f);
			} else {
				watchSprite.setAlpha(0f);
			}
			hintSprite.setAlpha(0.5f);

		} else {
			watchSprite.setAlpha(0f);
			hintSprite.setAlpha(1f);
		}

		backgroundSprite.draw(game.batch);
		undoSprite.draw(this.game.batch);
		settingsSprite.draw(this.game.batch);
		newGameSprite.draw(this.game.batch);
		hintSprite.draw(this.game.batch);
		
		// Only one of the two stacked volume sprites is drawn, picked by the current sound
		// setting.
		if (game.isSoundOn()) {
			volumeOnSprite.draw(this.game.batch);
		} else {
			volumeOffSprite.draw(this.game.batch);
		}
		scoreSprite.draw(this.game.batch);
		timeSprite.draw(this.game.batch);
		movesSprite.draw(this.game.batch);
		menuSprite.draw(this.game.batch);
		// Draw order sets stacking: areas, waste, stock highlight, cards, stock, then hints and
		// the watch button on top.
		Board.drawAreas(this.game.batch,this.game.shapeRenderer);
		Board.drawWaste(game.batch);
		Board.drawStockHighlight(game.batch);
		Board.drawCards(game.batch);
		Board.drawStock(game.batch);
		Board.drawHints(game.batch, game.shapeRenderer, game);
		watchSprite.draw(game.batch);
		
		BoardRenderer.drawBoard(game.batch);
		
		if (autoCompleteEnabled) {
			autoButtonSprite.draw(this.game.batch);
			// The label is centred in the 300-wide button, and its y is the button's middle plus
			// half the cap height, so the capitals sit centred on a 66-unit-high button.
			game.font.draw(this.game.batch,"Auto Complete",autoButtonSprite.getX(),autoButtonSprite.getY()+autoButtonSprite.getHeight()/2f+game.font.getCapHeight()/2f, autoButtonSprite.getWidth(),Align.center, false);

		}
		
		// Undo is dimmed while the undo stack is empty, matching touchUp, which ignores the button
		// then.
		if (Board.undoStack.size()!=0) {
			undoSprite.setAlpha(1f);
		}else {
			undoSprite.setAlpha(0.5f);
		}

		game.font.setColor(Color.WHITE);
		game.labelFont.setColor(Color.WHITE);
	
		game.labelFont.draw(game.batch, "Score ", scoreSprite.getX() +80, scoreSprite.getY()+85);
		game.labelFont.draw(game.batch, "Timer", timeSprite.getX() +80, timeSprite.getY()+85);
		game.labelFont.draw(game.batch, "Moves ", movesSprite.getX() +80, movesSprite.getY()+85);
		// Values are centred in a 90-unit box starting 70 units right of each icon, below the
		// captions drawn 85 units up.
		game.labelFont.draw(game.batch, Board.score + "", scoreSprite.getX() +70, scoreSprite.getY()+53,90,Align.center, false);
		game.labelFont.draw(game.batch, Board.moveCount + "", movesSprite.getX() +70, movesSprite.getY()+53,90,Align.center, false);
		game.labelFont.draw(game.batch, getTimeText(elapsedTime), timeSprite.getX() +70, timeSprite.getY()+53,90,Align.center, false);

		if (Board.restored) {
			// The green dot left of the timer marks a game restored from a saved deal.
			drawSavedDealMarker(game.batch, game.shapeRenderer, game.camera, timeSprite.getX() -10, timeSprite.getY() + (timeSprite.getHeight()/2f));
		}
		
		// Ending the batch flushes the HUD and board before the stage draws its dialogs on top;
		// the batch is begun again so it is open when the next frame starts drawing.
		game.batch.end();
		game.batch.begin();
		
		this.stage.act();
		this.stage.draw();
		
		// Run each frame because the banner can appear or vanish at any time.
		layoutHud();


	}

	public String getTimeText(float secs) {
		return formatTime(secs);
	}

	/**
	 * A win means every tableau, the waste and the stock deck are empty. It then bumps the
	 * win count, saves the bests and plays the win sequence, after an ad when one is available.
	 */
	public void checkWin() {
		// The running application listener is read as a SolitaireGame, so stores, ads and logging
		// go through it instead of the game field.
		SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

		if (Board.tableau1.size == 0 && Board.tableau2.size == 0 && Board.tableau3.size == 0 && Board.tableau4.size == 0 && Board.tableau5.size == 0
				&& Board.tableau6.size == 0 && Board.tableau7.size == 0 && Board.waste.size == 0 && GameScreen.deck.cards.size == 0) {
			Board.gamesWon++;
			GameScreen.autoCompleteEnabled = false;
			solitaire.saveWinCount(Board.gamesWon);
			updateBestTime();
			solitaire.saveBestScore(Board.score);
			solitaire.saveBestMoves(Board.moveCount);
			
			solitaire.logEvent("GAME_WON",true);

			// Deck info is saved once the game counts as won, before any ad shows.
			solitaire.saveDeckInfos(GameScreen.deck.getInfos());
			inputLocked = true;

			if (solitaire.isRewardVideoReady()) {
				solitaire.showRewardedVideo(new GameListener() {
					@Override
					public void onAdFinished(boolean state) {
						// postRunnable runs the win sequence on the render thread. onAdClosed goes
						// through the same path, so the fanfare and win animation follow the ad either way.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								SoundPlayer.playWinFanfare();
								Board.playWinAnimation(getTimeText(GameScreen.elapsedTime));
								inputLocked = true;
							}
						});
					}

					@Override
					public void onAdClosed() {
						onAdFinished(true);
					}
				});
			} else {
				// Without a ready reward video the interstitial is requested and the win sequence
				// starts at once, without waiting for it.
				solitaire.showInterstitial();
				SoundPlayer.playWinFanfare();
				Board.playWinAnimation(getTimeText(GameScreen.elapsedTime));
				inputLocked = true;
			}

		}
	}

	@Override
	public void resume() {
		System.out.println("resume");
	}

	@Override
	public void show() {
		// The stage comes first in the multiplexer, so dialog widgets see each event before this
		// screen handles it.
		this.stage.clear();
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this.stage);
		inputMultiplexer.addProcessor(this);

		Gdx.input.setInputProcessor(inputMultiplexer);

		// Covered cards are hidden before the deal begins.
		Board.hideCoveredCards();
		menuSprite.setAlpha(1.0f);
		backgroundSprite.setPosition(0, 0);
		undoSprite.setPosition(133, 20);
		menuSprite.setPosition(327, 20);
		hintSprite.setPosition(525, 20);
		newGameSprite.setPosition(327, 180);
		settingsSprite.setPosition(243, 110);
		volumeOnSprite.setPosition(415, 110);
		volumeOffSprite.setPosition(415, 110);

		layoutHud();
				
		autoButtonSprite.setPosition(225, 300);
		watchSprite.setPosition(hintSprite.getX() -50, hintSprite.getY() +130);
		watchSprite.setAlpha(0);
		float size = 2f;
		glowSprite.setSize(glowSprite.getWidth() - size, glowSprite.getHeight() - size);
		bigCardSprite.setSize(cardRegions[3][12].getRegionWidth(), cardRegions[3][12].getRegionWidth());

		// The auto-complete button starts at zero alpha and scale. Both sprites are tweened toward
		// 1 in parallel over 0.5 s; once done, each starts an endless yoyo toward 0.95 with 0.8 s
		// per leg.
		autoButtonSprite.setAlpha(0);
		autoButtonSprite.setScale(0f);

		Timeline dramaticDraw = Timeline.createParallel();

		Tween fadeIn = Tween.to(autoButtonSprite, 5, 0.5f);
		fadeIn.target(1f);
		dramaticDraw.push(fadeIn);

		Tween elastic = Tween.to(autoButtonSprite, 3, 0.5f);
		elastic.target(1f, 1f);
		dramaticDraw.push(elastic);
		
		Tween elastic1 = Tween.to(watchSprite, 3, 0.5f);
		elastic1.target(1f, 1f);
		dramaticDraw.push(elastic1);
		
		dramaticDraw.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
			
				Tween elastic = Tween.to(autoButtonSprite, 3, 0.8f);
				elastic.target(0.95f, 0.95f);
				elastic.repeatYoyo(-1, 0f);
				elastic.start(game.tweenManager);
								
				Tween elastic1 = Tween.to(watchSprite, 3, 0.8f);
				elastic1.target(0.95f, 0.95f);
				elastic1.repeatYoyo(-1, 0f);
				elastic1.start(game.tweenManager);
			}
		});
		dramaticDraw.start(game.tweenManager);
		
		
		// The new deal starts only after the sprites above are placed.
		Board.startNewGame();
		
		// The menu buttons end up hidden and stacked on the menu button, so new game and settings
		// share a Y, which touchUp reads as a closed menu.
		settingsSprite.setAlpha(0.0f);
		newGameSprite.setAlpha(0.0f);
		volumeOnSprite.setAlpha(0.0f);
		volumeOffSprite.setAlpha(0.0f);

		settingsSprite.setPosition(menuSprite.getX(), menuSprite.getY());
		newGameSprite.setPosition(menuSprite.getX(), menuSprite.getY());
		volumeOnSprite.setPosition(menuSprite.getX(), menuSprite.getY());
		volumeOffSprite.setPosition(menuSprite.getX(), menuSprite.getY());

	}

	@Override
	public void pause() {

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// While input is locked or there is no deck, touches are consumed and do
		// nothing.
		if (GameScreen.deck == null || GameScreen.deck.cards == null || inputLocked) {
			return true;
		}

		// t is the world position used here; touchVector keeps a copy of the same unprojected
		// point in a field.
		Vector3 t = new Vector3();
		t.set(screenX, screenY, 0f);
		game.camera.unproject(t);

		touchVector.set(screenX, screenY, 0f);
		game.camera.unproject(touchVector);

		if (pointer < 5) {
			touchPointers.get(pointer).touchX = screenX;
			touchPointers.get(pointer).touchY = screenY;
			touchedSlot = pointer;
			// The card found here decides in touchDragged and touchUp whether this touch is a card
			// move.
			touchPointers.get(pointer).card = Board.findTouchedCard(pointer, t);
			touchPointers.get(pointer).pressed = true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		if (GameScreen.deck == null || GameScreen.deck.cards == null || inputLocked) {
			return true;
		}
		// Any release resets Board's hints-exhausted flag.
		Board.hintsExhausted = false;
		Vector3 t = new Vector3();
		t.set(screenX, screenY, 0f);
		game.camera.unproject(t);

		// Undo needs a non-empty stack; the move runs in the press-animation callback, which
		// checks interactionBlocked again because auto-complete can set it meanwhile.
		if (Board.undoStack.size()!=0 && undoSprite.getBoundingRectangle().contains(t.x, t.y) && !interactionBlocked) {
			SoundPlayer.playClick();
			game.pressButton(undoSprite, new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					game.logEvent("CLICKED_ON_UNDO",true);
					if (!interactionBlocked) {

						if (undoIndex == 5) {
							undoIndex = 0;
							game.showInterstitial();
						} else {
							undoIndex++;
						}
						Board.undoMove();
					}
					undoSprite.setAlpha(1f);
				}
			});

		}

		// Only one of menu, new game, settings and volume is handled per release. The three menu
		// items also require the menu to be open, since when closed they sit hidden on the menu
		// button.
		if (menuSprite.getBoundingRectangle().contains(t.x, t.y)) {
			if (!interactionBlocked) {

				SoundPlayer.playClick();
				game.pressButton(menuSprite, new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						game.logEvent("CLICKED_ON_MENUBUTTON",true);					
						if (newGameSprite.getY() == settingsSprite.getY()) {

							menuOpen = true;
							openMenu();

						} else {
							closeMenu();
						}
						menuSprite.setAlpha(1f);

					}
				});
			}
		} else if (newGameSprite.getBoundingRectangle().contains(t.x, t.y)) {
			if (!interactionBlocked) {
				if (newGameSprite.getY() != menuSprite.getY()) {
					SoundPlayer.playClick();
					game.pressButton(newGameSprite, new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							game.logEvent("CLICKED_ON_NEWGAME-BUTTON",true);
							Board.clearHintHighlights();
							Board.hints.clear();
							newGameSprite.setAlpha(1f);
						}
					});
					NewGameDialog dlg = new NewGameDialog(this);
					dlg.show(stage);
					closeMenu();
				}
			}

		} else if (settingsSprite.getBoundingRectangle().contains(t.x, t.y)) {
			if (!interactionBlocked) {
				if (newGameSprite.getY() != menuSprite.getY()) {
					SoundPlayer.playClick();
					game.pressButton(settingsSprite, new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							game.logEvent("CLICKED_ON_SETTINGS",true);
							settingsSprite.setAlpha(1f);
						}
					});
					// Settings locks input before its dialog opens, so the board takes no touches
					// behind it.
					inputLocked = true;

					SettingsDialog sdlg = new SettingsDialog(this);
					sdlg.show(stage);
					closeMenu();
				}
			}

		} else if (volumeOnSprite.getBoundingRectangle().contains(t.x, t.y)) {
			if (!interactionBlocked) {
				if (newGameSprite.getY() != menuSprite.getY()) {
					// Both volume sprites get the press animation, but only volumeOff's callback
					// toggles sound; the toggle cue plays right after sound is turned off.
					game.pressButton(volumeOnSprite, null);
					game.pressButton(volumeOffSprite, new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							game.logEvent("CLICKED_ON_VOLUME",true);
							game.setSoundOn(!game.isSoundOn());
							if (!game.isSoundOn()) {
								SoundPlayer.playSound(SoundPlayer.toggleCue);
							}
							closeMenu();
							volumeOnSprite.setAlpha(1f);
						}
					});
				}
			}

		}

		if (hintsUsed != -1 && hintsUsed != 5 && hintSprite.getBoundingRectangle().contains(t.x, t.y)) {
			if (!interactionBlocked) {
				SoundPlayer.playClick();
				game.pressButton(hintSprite, new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						game.logEvent("CLICKED_ON_HINT-BUTTON",true);
						hintSprite.setAlpha(1f);
						Board.showHint();
						// hintIndex steps through the hints and wraps: with 3 hints it goes 1, 2,
						// then 3 becomes 0. With no hints it stays 0.
						if (hintIndex < Board.hints.size()) {
							hintIndex++;
						}
						if (hintIndex == Board.hints.size()) {
							hintIndex = 0;
						}
					}
				});

			}

		}

		// The watch button only reacts while hints are exhausted and a reward video is ready, the
		// same case render shows it in.
		if (hintsUsed == -1 || hintsUsed == 5) {

			if (game.isRewardVideoReady()) {
				if (watchSprite.getBoundingRectangle().contains(t.x, t.y)) {
					if (hintsUsed == 5 || hintsUsed == -1) {

						SoundPlayer.playClick();
						game.pressButton(watchSprite, new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								game.logEvent("CLICKED_ON_EARN_HINT",true);
								Board.showVideoReward(game);
							}
						});
					}
				}
			}
		}

		if (autoCompleteEnabled) {
			if (autoButtonSprite.getBoundingRectangle().contains(t.x, t.y)) {

				SoundPlayer.playClick();
				game.pressButton(autoButtonSprite, new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						game.logEvent("CLICKED_ON_AUTO",true);
						// Auto-complete runs only if Board still allows it when the animation
						// ends; it blocks other interaction while moving, and the button is
						// switched off either way.
						if (Board.canAutoComplete() && autoCompleteEnabled) {
							interactionBlocked = true;
							autoCompleteEnabled = false;
							Board.tryAutoMove();
						}
						autoButtonSprite.setAlpha(1f);
						autoCompleteEnabled = false;
					}
				});
			}
		}

		if (stockReady) {
			Board.handleStockTap(t.x, t.y, GameScreen.deck);
		}

		// Hint highlights are cleared on every release, whatever was tapped.
		Board.clearHintHighlights();
		Board.hints.clear();
		dragInProgress = false;

		if (pointer < 5) {
			touchPointers.get(pointer).touchX = 0;
			touchPointers.get(pointer).touchY = 0;
			touchPointers.get(pointer).pressed = false;

			// Only a touch that began on a card is handled as a move. If updateDrag fails and
			// returnDraggedCards returns true, the handler exits here, skipping the tap routing
			// and the menu close below.
			if (touchPointers.get(pointer).card != null) {
				checkWin();

				if (Board.updateDrag(pointer)){
				}else{
					if(Board.returnDraggedCards(pointer)){
						return false;
					}
				}

				// A tap goes to the waste, then tableaus 1 to 7 in order; the first handler
				// returning true stops the chain.
				if(cardSelected && dealFinished) {
					if (Board.handleWasteTouch(t.x, t.y)) {
						game.logEvent("CLICKED_ON_WASTE-PILE",true);
					} else if (Board.handleTableau1Touch(t.x, t.y)) {
						game.logEvent("TABLEAU1-CARD-TOUCHED",true);
					} else if (Board.handleTableau2Touch(t.x, t.y)) {
						game.logEvent("TABLEAU2-CARD-TOUCHED",true);
					} else if (Board.handleTableau3Touch(t.x, t.y)) {
						game.logEvent("TABLEAU3-CARD-TOUCHED",true);
					} else if (Board.handleTableau4Touch(t.x, t.y)) {
						game.logEvent("TABLEAU4-CARD-TOUCHED",true);
					} else if (Board.handleTableau5Touch(t.x, t.y)) {
						game.logEvent("TABLEAU5-CARD-TOUCHED",true);
					} else if (Board.handleTableau6Touch(t.x, t.y)) {
						game.logEvent("TABLEAU6-CARD-TOUCHED",true);
					} else if (Board.handleTableau7Touch(t.x, t.y)) {
						game.logEvent("TABLEAU7-CARD-TOUCHED",true);
					}
				}
				
				Board.clearHintHighlights();
				Board.hints.clear();

				cardSelected = false;
				// A second win check runs after the move, skipped while auto-complete is possible.
				if (!Board.canAutoComplete())
					checkWin();
			}

			// A release anywhere but the menu button runs closeMenu, even when the menu is already
			// closed.
			if (!menuSprite.getBoundingRectangle().contains(t.x, t.y)) {
				closeMenu();
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (GameScreen.deck == null || GameScreen.deck.cards == null || inputLocked) {
			return true;
		}
		Vector3 t = new Vector3();
		t.set(screenX, screenY, 0f);
		game.camera.unproject(t);

		// Pointers with no record are skipped, which with the five records means index 5 and up.
		if (pointer >= touchPointers.size()) {
			return true;
		}

		TouchPointer ptr = touchPointers.get(pointer);
		if (ptr.card != null) {
			// index is the grabbed card's position in the run: that card follows the finger minus
			// the touched card's origin, and each later card is placed 40 units below the one
			// before. With the finger at (300, 500) and origin (20, 30) the grabbed card goes to
			// (280, 470) and the next to (280, 430).
			int destIndex = ptr.index;
			draggedCards = ptr.cards;

			if (draggedCards == null || draggedCards.size == 0) {
				return false;
			}

			if (touchPointers.get(touchedSlot).card != null && pointer < 5) {
				if (destIndex < ptr.cards.size && ptr.cards.get(destIndex) != null  ) {
					Sprite sp = ptr.cards.get(destIndex).getSprite();
					if (sp != null) {
						sp.setPosition(t.x - touchPointers.get(touchedSlot).card.originX, t.y - touchPointers.get(touchedSlot).card.originY);
					}
				}
			}

			for (int i = destIndex + 1; i < ptr.cards.size; i++) {
				if (ptr.cards.get(i) != null && touchPointers.get(touchedSlot).card != null ) {
					Sprite sp = ptr.cards.get(i).getSprite();
					if (sp != null) {
						sp.setPosition(t.x - touchPointers.get(touchedSlot).card.originX, ptr.cards.get(i - 1).getSprite().getY() - 40);
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Escape or back locks input and requests an interstitial; the exit dialog opens on every
		// platform but WebGL.
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			inputLocked = true;
			this.game.showInterstitial();

			if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
				ExitDialog edlg = new ExitDialog(this);
				edlg.show(stage);
			}
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	
	
	/**
	 * Compares hours, then minutes, then seconds, and counts a tie as not worse; a best of all
	 * zeros always counts as beaten. Current 0:05:10 against best 0:05:12 is true, while 0:06:00
	 * against 0:05:59 is false.
	 */
	public static boolean isTimeNotWorse(int currentHours, int bestHours, int currentMinutes, int bestMinutes, int currentSeconds, int bestSeconds){
		
		if(bestHours == 0 && bestMinutes == 0 && bestSeconds == 0){
			return true;
		}

		if (currentHours < bestHours) {
			return true;
		}
		
		if(currentHours == bestHours){
			if(currentMinutes < bestMinutes){
				return true;
			}else if(currentMinutes == bestMinutes){
				if(currentSeconds < bestSeconds){
					return true;
				}else if(currentSeconds == bestSeconds){
					return true;
				}
			}
		}

		return false;

	}
	
	/**
	 * Reads the stored best as colon-separated fields, trimmed, three fields giving hours; "01 :
	 * 02 : 05" parses to 1, 2, 5. At least two numeric fields are needed, since fewer throw an
	 * index error and non-digits a NumberFormatException. The elapsed time is split the way
	 * formatTime does, and a result not worse than the best is stored in formatTime's layout.
	 */
	public void updateBestTime(){
		String timeTxt=game.getBestTime();
		
		String[] bests=timeTxt.split(":");
		int hoursInt=0;
		int minutesInt=0;
		int secondsInt=0;
		
		if(bests.length>2){
			hoursInt=Integer.parseInt(bests[0].trim());
			minutesInt=Integer.parseInt(bests[1].trim());
			secondsInt=Integer.parseInt(bests[2].trim());
		}else{
			minutesInt=Integer.parseInt(bests[0].trim());
			secondsInt=Integer.parseInt(bests[1].trim());
		}
		
		int totalSec = (int) elapsedTime;
		String hoursText = "";
		int hours = 0;
		int minutes = 0;
		int secs = totalSec;
		if (totalSec >= 60) {
			minutes = totalSec / 60;
			secs = totalSec % 60;
			if (minutes >= 60) {
				hours = minutes / 60;
				minutes = minutes % 60;
			}
		} 
				
		if(GameScreen.isTimeNotWorse(hours, hoursInt, minutes, minutesInt, secs, secondsInt)){
			
			// The new best is written as "h : m : s" when the stored best or the new time has
			// hours, "m : s" otherwise.
			if(hoursInt>0||hours>0){
				StringBuilder sb = new StringBuilder();
				
				StringBuilder sb1 = new StringBuilder();

				if (hours > 9) {
					sb1.append(hours + "");
				} else {
					sb1.append("0" + hours);
				}
				hoursText = sb1.toString() + " : ";
				
				StringBuilder sb2 = new StringBuilder();

				if (minutes > 9) {
					sb2.append(minutes + "");
				} else {
					sb2.append("0" + minutes);
				}

				StringBuilder sb3 = new StringBuilder();

				if (secs > 9) {
					sb3.append(secs + "");
				} else {
					sb3.append("0" + secs);
				}

				sb.append(hoursText);
				sb.append(sb2.toString() + " : ");
				sb.append(sb3.toString());

				game.setBestTimeText(sb.toString());
			}else{
				StringBuilder sb=new StringBuilder();

				StringBuilder sb2 = new StringBuilder();

				if (minutes > 9) {
					sb2.append(minutes + "");
				} else {
					sb2.append("0" + minutes);
				}

				StringBuilder sb3 = new StringBuilder();

				if (secs > 9) {
					sb3.append(secs + "");
				} else {
					sb3.append("0" + secs);
				}

				sb.append(sb2.toString() + " : ");
				sb.append(sb3.toString());

				game.setBestTimeText(sb.toString());
			}
		
		}		
		
	}
	

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	
	/**
	 * The score, time and moves row moves 60 units down, from 1150 to 1090, while a banner is
	 * shown.
	 */
	private void layoutHud() {
		if(game.isBannerShown()){
			scoreSprite.setPosition(10, 1090);
			timeSprite.setPosition(280,1090);
			movesSprite.setPosition(530,1090);
		}else{
			scoreSprite.setPosition(10, 1150);
			timeSprite.setPosition(280,1150);
			movesSprite.setPosition(530,1150);
		}
		
	}

}
