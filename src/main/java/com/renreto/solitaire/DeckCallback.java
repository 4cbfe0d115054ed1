package com.renreto.solitaire;

import com.renreto.solitaire.model.CardInfo;

import java.util.ArrayList;

/**
 * Receives the stored deal, or null when none is stored.
 */
public interface DeckCallback {
	void onDeckLoaded(ArrayList<CardInfo> loadedDeck);
}
