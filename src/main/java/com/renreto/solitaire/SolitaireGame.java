/*
 * Builds the shared camera, batch, shape renderer, tween manager, skin, fonts and sounds in
 * create, then hands the frames to a single GameScreen. Each frame, render advances the tweens and
 * wraps the screen's drawing in one begin and end of the shared batch. Settings and statistics are
 * read and written through one Preferences store, and each write is flushed at once. Button
 * presses, sprite moves and messages are animated here for the screen and dialogs, while ads,
 * sharing and events pass straight on to PhoneServices.
 */
package com.renreto.solitaire;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.card.Board;
import com.renreto.solitaire.card.Card;
import com.renreto.solitaire.gameplay.GameScreen;
import com.renreto.solitaire.model.CardInfo;
import com.renreto.solitaire.services.PhoneServices;
import com.renreto.solitaire.sound.SoundPlayer;

import java.util.ArrayList;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

/**
 * The application: makes the shared drawing objects, fonts, skin and sounds, shows the game
 * screen, and keeps the settings and statistics in Preferences. Ads, billing, share and analytics
 * go through PhoneServices.
 */
public class SolitaireGame extends Game {
	public Skin skin;
	public GameScreen gameScreen;
	/**
	 * The dialogs' translucent backdrop, and the tint the settings dialog gives it.
	 */
	public Sprite background;
	public Color bgTint;
	public Color backgroundColor;
	public BitmapFont font, titleFont, buttonFont, labelFont;
	public ShapeRenderer shapeRenderer;
	public OrthographicCamera camera;
	public SpriteBatch batch;
	public TweenManager tweenManager;
	public final PhoneServices services = new PhoneServices();
	private Preferences prefs;
	/**
	 * One flag shared by every runGated call, so while any gated press is animating, clicks on all
	 * gated actors are dropped.
	 */
	private boolean pressPending;

	@Override
	public void create() {
		// Opened first because getWinCount below reads it before the screen exists.
		prefs = Gdx.app.getPreferences("com.renreto.solitaire");
		camera = new OrthographicCamera();
		// A 720 by 1280 world with y pointing up; dialogs and messages place themselves in these
		// units.
		camera.setToOrtho(false, 720, 1280);
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		tweenManager = new TweenManager();
		// Registered before any Sprite tween starts; the type ids 1 and 3 used by moveSpriteTo and
		// pressButton are defined by this accessor.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());

		skin = new Skin(new TextureAtlas(Gdx.files.internal("solitaire.atlas")));
		background = new Sprite(skin.getRegion("bg"));
		// Half-transparent black; BaseDialog multiplies it by its tint, and the dialogs passing
		// white keep it unchanged.
		background.setColor(0, 0, 0, 0.5f);
		bgTint = new Color(0, 0, 0, 0.5f);
		backgroundColor = new Color(Color.BLACK);

		// Separate objects even at equal scale, so rescaling one font leaves the others as they
		// are.
		font = newFont(2f);
		titleFont = newFont(3f);
		buttonFont = newFont(2.5f);
		labelFont = newFont(2f);

		SoundPlayer.load();
		// Copied into Board before GameScreen is built, so the screen starts from the stored
		// count.
		Board.gamesWon = getWinCount();

		gameScreen = new GameScreen(this);
		setScreen(gameScreen);
		// Cleared after setScreen so the fresh screen takes taps.
		GameScreen.inputLocked = false;
	}

	private BitmapFont newFont(float scale) {
		BitmapFont bitmapFont = new BitmapFont();
		bitmapFont.getData().setScale(scale);
		return bitmapFont;
	}

	/**
	 * GameScreen.render draws into the begun batch.
	 */
	@Override
	public void render() {
		// Tweens advance before drawing, so each frame shows the positions for this frame's delta.
		tweenManager.update(Gdx.graphics.getDeltaTime());
		batch.begin();
		super.render();
		batch.end();
	}

	public int getBackgroundIndex() {
		// The default 1 is not a case in getBgColor, so it gets the default colour.
		return prefs.getInteger("background", 1);
	}

	public void applyBackground(int index) {
		// flush writes at once, so the choice is kept even if the app is killed right after.
		prefs.putInteger("background", index).flush();
	}

	public int getCardStyle() {
		return prefs.getInteger("cardStyle", 1);
	}

	public void applyCardStyle(int style) {
		prefs.putInteger("cardStyle", style).flush();
	}

	public boolean isSoundOn() {
		return prefs.getBoolean("sound", true);
	}

	public void setSoundOn(boolean on) {
		prefs.putBoolean("sound", on).flush();
	}

	public String getBestTime() {
		// Stored as display text; setBestTimeText below overwrites it without comparing, so the
		// caller decides what counts as better.
		return prefs.getString("bestTime", "00 : 00");
	}

	public void setBestTimeText(String time) {
		prefs.putString("bestTime", time).flush();
	}

	/**
	 * Keeps the fewest moves.
	 */
	public void saveBestMoves(int moves) {
		// 0 means nothing is stored yet, so the first result is kept whatever it is. Example:
		// stored 0, then 95 is kept, 110 is ignored, and 80 replaces 95.
		if (getBestMoves() == 0 || moves < getBestMoves()) {
			prefs.putInteger("bestMoves", moves).flush();
		}
	}

	public int getBestMoves() {
		return prefs.getInteger("bestMoves", 0);
	}

	/**
	 * Keeps the highest score.
	 */
	public void saveBestScore(int score) {
		// With the default 0, only positive scores are ever stored; with a best of 120, a score of
		// 150 replaces it and 100 does not.
		if (score > getBestScore()) {
			prefs.putInteger("bestScore", score).flush();
		}
	}

	public int getBestScore() {
		return prefs.getInteger("bestScore", 0);
	}

	public void saveWinCount(int wins) {
		prefs.putInteger("winCount", wins).flush();
	}

	public int getWinCount() {
		return prefs.getInteger("winCount", 0);
	}

	public int getGameCount() {
		return prefs.getInteger("gameCount", 0);
	}

	public void setGameCount(int games) {
		prefs.putInteger("gameCount", games).flush();
	}

	public void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value).flush();
	}

	/**
	 * Stores the deal as "SUIT RANK" pairs, comma separated.
	 */
	public void saveDeckInfos(ArrayList<CardInfo> infos) {
		StringBuilder sb = new StringBuilder();
		for (CardInfo info : infos) {
			// Every entry ends with a comma, the last one too; an empty list stores the empty
			// string, which loadSavedDeck treats as no deal.
			sb.append(info.suit).append(' ').append(info.rank).append(',');
		}
		prefs.putString("savedDeck", sb.toString()).flush();
	}

	/**
	 * Hands the stored deal to the callback and forgets it, so only the next deal replays it. With
	 * none stored, the callback gets null.
	 */
	public void loadSavedDeck(DeckCallback callback) {
		String saved = prefs.getString("savedDeck", "");
		if (saved.isEmpty()) {
			callback.onDeckLoaded(null);
			return;
		}
		// Removed before parsing, so a second call gets null until another deal is saved.
		prefs.remove("savedDeck");
		prefs.flush();
		ArrayList<CardInfo> infos = new ArrayList<CardInfo>();
		// String.split drops the trailing empty piece, so a stored "S R,S R," gives two cards;
		// each piece splits on its space into names that valueOf reads back, and valueOf throws on
		// a name that is no constant.
		for (String card : saved.split(",")) {
			String[] parts = card.split(" ");
			infos.add(new CardInfo(Card.Suit.valueOf(parts[0]), Card.Rank.valueOf(parts[1])));
		}
		callback.onDeckLoaded(infos);
	}

	public Color getBgColor(int index) {
		// Indexes 2 to 7 pick their own colour; 1 and every other value fall to the default.
		switch (index) {
		case 2: return Color.valueOf("1f4e8c");
		case 3: return Color.valueOf("8c1f2b");
		case 4: return Color.valueOf("5b2a86");
		case 5: return Color.valueOf("1f7a7a");
		case 6: return Color.valueOf("7a4b1f");
		case 7: return Color.valueOf("3a3a3a");
		default: return Color.valueOf("1f6b34");
		}
	}

	/**
	 * Presses the sprite briefly, then calls back (the callback may be null).
	 */
	public void pressButton(Sprite sprite, TweenCallback callback) {
		// Scaling about the centre keeps the sprite in place while it shrinks.
		sprite.setOriginCenter();
		Timeline press = Timeline.createSequence();
		// Type 3 sets both scales: down to 0.9 in 0.05 s and back to 1 in 0.05 s, so the callback
		// comes 0.1 s after the call.
		press.push(Tween.to(sprite, 3, .05f).target(.9f, .9f));
		press.push(Tween.to(sprite, 3, .05f).target(1f, 1f));
		press.setCallback(callback);
		press.start(tweenManager);
	}

	/**
	 * Presses the actor briefly, then runs the task. A click while a task is pending is ignored.
	 */
	public void runGated(Actor actor, final Runnable task) {
		if (pressPending) return;
		pressPending = true;
		actor.setOrigin(Align.center);
		actor.addAction(Actions.sequence(Actions.scaleTo(.9f, .9f, .05f), Actions.scaleTo(1f, 1f, .05f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Cleared before the task runs, so a button that the task shows can be clicked at
				// once.
				pressPending = false;
				task.run();
			}
		})));
	}

	public void moveSpriteTo(Sprite sprite, TweenCallback callback, float x, float y) {
		// Type 1 moves x and y; the sprite reaches (x, y) in 0.2 s and the callback then runs.
		Tween move = Tween.to(sprite, 1, .2f);
		move.target(x, y);
		move.setCallback(callback);
		move.start(tweenManager);
	}

	/**
	 * Shows the text in the middle of the game screen for a moment.
	 */
	public void showMessage(String text) {
		Label message = new Label(text, new Label.LabelStyle(labelFont, Color.WHITE));
		// Centred in the 720 by 1280 world.
		message.setPosition(360, 640, Align.center);
		// Shown 1.5 s, faded over 0.5 s, then removed from the stage, so each message is gone 2 s
		// after the call.
		message.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(.5f), Actions.removeActor()));
		// Needs gameScreen, so this only works once create has run.
		gameScreen.stage.addActor(message);
	}

	/**
	 * The methods from here to the end only pass their calls on to PhoneServices.
	 */
	public void showInterstitial() {
		services.showInterstitial();
	}

	public boolean isBannerShown() {
		return services.isBannerShown();
	}

	public boolean isRewardVideoReady() {
		return services.isRewardVideoReady();
	}

	public void showRewardedVideo(GameListener listener) {
		services.showRewardVideo(listener);
	}

	public void showNoAds() {
		services.buyNoAds();
	}

	public void shareGame() {
		services.share("Play Solitaire with me!");
	}

	public void logEvent(String name, boolean value) {
		services.logEvent(name, value);
	}
}
