package com.renreto.solitaire.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renreto.solitaire.SolitaireGame;

/**
 * Starts the game in a desktop window at half the 720 by 1280 world.
 */
public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Solitaire");
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new SolitaireGame(), config);
	}
}
