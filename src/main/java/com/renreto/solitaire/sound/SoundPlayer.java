/*
 * Loads seven sounds in load, which must run before any play call, and plays them only while the
 * stored sound setting is on. play reads that setting from the running SolitaireGame on each call,
 * so a change applies to the very next sound.
 */
package com.renreto.solitaire.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.renreto.solitaire.SolitaireGame;

/**
 * The game's sounds. Each plays only while sound is on, except playSound, which plays anyway.
 */
public class SoundPlayer {
	public static Sound click, deal, foundation, move, winFanfare, toggleCue, completeSound;

	public static void load() {
		click = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
		deal = Gdx.audio.newSound(Gdx.files.internal("sounds/deal.wav"));
		foundation = Gdx.audio.newSound(Gdx.files.internal("sounds/foundation.wav"));
		move = Gdx.audio.newSound(Gdx.files.internal("sounds/move.wav"));
		winFanfare = Gdx.audio.newSound(Gdx.files.internal("sounds/win.wav"));
		toggleCue = Gdx.audio.newSound(Gdx.files.internal("sounds/toggle.wav"));
		completeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/complete.wav"));
	}

	public static void playClick() {
		play(click);
	}

	public static void playDealSound() {
		play(deal);
	}

	public static void playFoundationSound() {
		play(foundation);
	}

	public static void playMoveSound() {
		play(move);
	}

	public static void playWinFanfare() {
		play(winFanfare);
	}

	public static void play(Sound sound) {
		// The cast needs the running application listener to be a SolitaireGame.
		if (((SolitaireGame) Gdx.app.getApplicationListener()).isSoundOn()) {
			playSound(sound);
		}
	}

	/**
	 * Plays with no check of the sound setting.
	 */
	public static void playSound(Sound sound) {
		sound.play();
	}
}
