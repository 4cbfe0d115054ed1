package com.renreto.solitaire;

/**
 * Hears what an ad or a reward video did. Each method is empty by default, so a caller overrides
 * only the ones it needs.
 */
public interface GameListener {

	default void onAdFinished(boolean rewarded) {
	}

	default void onAdClosed() {
	}

	default void onVideoOpened() {
	}

	default void onVideoClosed(boolean rewarded) {
	}
}
