/*
 * Drives the game through GameHarness the way a player would, with taps, touches, drags and key
 * presses at screen points, then checks the static state of Board and GameScreen. Each test builds
 * a fresh harness, which deals a game. Many tests then clear piles or rebuild them with lay before
 * acting. They call step to advance time so that tweens, hints, autocomplete and dialogs can
 * finish before the asserts run. Because the state read back sits in static fields, each check
 * relies on the harness built earlier in that same test.
 */
package com.renreto.solitaire.card;

import static com.renreto.solitaire.GameHarness.card;
import static com.renreto.solitaire.GameHarness.lay;
import static com.renreto.solitaire.GameHarness.reversed;
import static com.renreto.solitaire.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;
import com.renreto.solitaire.GameHarness;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.card.Card.Rank;
import com.renreto.solitaire.card.Card.Suit;
import com.renreto.solitaire.dialog.ExitDialog;
import com.renreto.solitaire.dialog.FeedbackDialog;
import com.renreto.solitaire.dialog.GameWonDialog;
import com.renreto.solitaire.dialog.StatisticsDialog;
import com.renreto.solitaire.dialog.NewGameDialog;
import com.renreto.solitaire.dialog.SettingsDialog;
import com.renreto.solitaire.gameplay.GameScreen;
import com.renreto.solitaire.model.CardInfo;

import org.junit.Test;

import java.util.ArrayList;

/**
 * What a player does, one test each, through the game as the desktop start runs it.
 */
public class GameplayTest {

	/**
	 * Screen point of the stock. In these tests each tap here turns one stock card onto the waste,
	 * or refills an empty stock from the waste.
	 */
	private static final float STOCK_X = 635, STOCK_Y = 1012;

	@Test
	public void startDealsTheGame() {
		new GameHarness();
		// The 24 cards left in the stock plus 1 + 2 + ... + 7 = 28 cards on the tableau piles
		// account for all 52 cards.
		assertEquals(24, GameScreen.deck.cards.size);
		Array<Card>[] piles = GameHarness.allPiles();
		for (int n = 1; n <= 7; n++) {
			Array<Card> pile = piles[n - 1];
			assertEquals(n, pile.size);
			assertTrue(pile.peek().faceUp);
			// Pile one holds a single card, so only piles two to seven have a hidden bottom card
			// to check.
			if (n > 1) assertFalse(pile.first().faceUp);
		}
		assertTrue(GameScreen.dealFinished);
		assertFalse(GameScreen.inputLocked);
		// The deal itself counts as no move.
		assertEquals(0, Board.moveCount);
	}

	@Test
	public void stockTapTurnsACardAndAnEmptyStockTakesTheWasteBack() {
		GameHarness h = new GameHarness();
		Array<Card> stock = GameScreen.deck.cards;
		Card top = stock.peek();
		h.tap(STOCK_X, STOCK_Y);
		assertSame(top, Board.waste.peek());
		assertTrue(top.faceUp);
		assertEquals(23, stock.size);
		assertEquals(1, Board.moveCount);

		// 23 more taps empty the 24-card stock. The next tap, on the empty stock, returns all 24
		// waste cards, and the first card turned is back on top.
		for (int i = 0; i < 23; i++) h.tap(STOCK_X, STOCK_Y);
		assertEquals(0, stock.size);
		assertEquals(24, Board.waste.size);
		h.tap(STOCK_X, STOCK_Y);
		assertEquals(24, stock.size);
		assertEquals(0, Board.waste.size);
		assertSame(top, stock.peek());
	}

	@Test
	public void tapMovesAPlayableCardAndShakesAnUnplayableOne() {
		GameHarness h = new GameHarness();
		Card king = card(Suit.HEARTS, Rank.KING);
		lay(Board.tableau1, Board.tableauArea1, king);
		// A touch on the king must start a tween of type 4 on its sprite. Two seconds later the
		// king is still on tableau1, its rotation is back at 0 and no move has been counted.
		h.touch(king.getX() + 40, king.getY() + 60);
		assertTrue(h.game.tweenManager.containsTarget(king.getSprite(), 4));
		h.step(2);
		assertSame(king, Board.tableau1.peek());
		assertEquals(0, king.getSprite().getRotation(), 0.01f);
		assertEquals(0, Board.moveCount);

		Card ace = card(Suit.SPADES, Rank.ACE);
		lay(Board.tableau1, Board.tableauArea1, ace);
		// An ace on top of tableau1 goes to the first foundation when tapped, and that counts as
		// one move.
		h.tapTop(Board.tableau1);
		assertSame(ace, Board.foundation1.peek());
		assertEquals(0, Board.tableau1.size);
		assertEquals(1, Board.moveCount);
	}

	@Test
	public void dragLandsOnALegalPileOrGoesBack() {
		GameHarness h = new GameHarness();
		Card six = card(Suit.HEARTS, Rank.SIX);
		lay(Board.tableau1, Board.tableauArea1, six);
		lay(Board.tableau2, Board.tableauArea2, card(Suit.SPADES, Rank.SEVEN));
		lay(Board.tableau3, Board.tableauArea3, card(Suit.DIAMONDS, Rank.SEVEN));

		// The first drag ends where the six is not accepted, so it returns to tableauArea1's
		// corner. The second drag lands it on the black seven of tableau2.
		h.drag(58, 850, 258, 830);
		assertSame(six, Board.tableau1.peek());
		assertEquals(Board.tableauArea1.x, six.getX(), 0.01f);
		assertEquals(Board.tableauArea1.y, six.getY(), 0.01f);

		h.drag(58, 850, 158, 830);
		assertEquals(0, Board.tableau1.size);
		assertSame(six, Board.tableau2.peek());
		h.step(1);
		// After one second of animation the stacked six rests 40 below tableau2's base y, the
		// offset between a card and the one under it.
		assertEquals(Board.tableauArea2.y - 40, six.getY(), 0.01f);

		lay(Board.foundation1, Board.foundationArea1, run(Suit.HEARTS, Rank.ACE, Rank.FIVE));
		lay(Board.tableau4, Board.tableauArea4, card(Suit.HEARTS, Rank.SIX), card(Suit.SPADES, Rank.FIVE));
		int moves = Board.moveCount;
		// This drag changes nothing: both cards stay on tableau4, the foundation keeps its five
		// hearts and no move is counted. The undo stack still holds one entry, the earlier
		// six-onto-seven move.
		h.drag(353, 900, 60, 1010);
		assertEquals(2, Board.tableau4.size);
		assertEquals(5, Board.foundation1.size);
		assertEquals(moves, Board.moveCount);
		assertEquals(1, Board.undoStack.size());
	}

	@Test
	public void undoButtonTakesBackTheLastMoveAndEverySixthAsksForAnAd() {
		GameHarness h = new GameHarness();
		Card six = card(Suit.HEARTS, Rank.SIX);
		lay(Board.tableau1, Board.tableauArea1, six);
		lay(Board.tableau2, Board.tableauArea2, card(Suit.SPADES, Rank.SEVEN));
		h.tapTop(Board.tableau1);
		assertSame(six, Board.tableau2.peek());

		// Resetting the counter makes the count below exact, so one undo leaves it at 1.
		GameScreen.undoIndex = 0;
		h.tap(h.game.gameScreen.undoSprite);
		assertSame(six, Board.tableau1.peek());
		assertEquals(1, Board.tableau2.size);
		assertEquals(Board.tableauArea1.y, six.getY(), 0.01f);
		assertEquals(1, GameScreen.undoIndex);

		// Five draws followed by five undos bring the undo total to six. The counter wraps to 0 on
		// the sixth, and the stock is back to its full 24.
		for (int i = 0; i < 5; i++) h.tap(STOCK_X, STOCK_Y);
		for (int i = 0; i < 5; i++) h.tap(h.game.gameScreen.undoSprite);
		assertEquals(0, GameScreen.undoIndex);
		assertEquals(24, GameScreen.deck.cards.size);
	}

	@Test
	public void hintPlaysTheLegalMovesAndTheVideoGivesMore() {
		GameHarness h = new GameHarness();
		GameScreen screen = h.game.gameScreen;
		Card six = card(Suit.HEARTS, Rank.SIX);
		lay(Board.tableau1, Board.tableauArea1, six);
		lay(Board.tableau2, Board.tableauArea2, card(Suit.SPADES, Rank.SEVEN));
		// This touch must start hint playback. 0.2 seconds later, hintTotal must equal the size of
		// the hint list, and that list must include the six-onto-seven move.
		h.touch(556, 51);
		h.step(.2f);
		assertTrue(GameScreen.hintPlaying);
		assertEquals(Board.hints.size(), GameScreen.hintTotal);
		boolean found = false;
		for (CardStack hint : Board.hints) found |= hint.source == Board.tableau1 && hint.target == Board.tableau2;
		assertTrue(found);
		// Ten seconds lets playback end. A hint only shows a move, so the six is still on
		// tableau1.
		h.step(10);
		assertFalse(GameScreen.hintPlaying);
		assertSame(six, Board.tableau1.peek());

		// With hintsUsed at 5, the same touch starts nothing. The touch at the second point must
		// then start playback and leave hintsUsed between 0 and 4.
		GameScreen.hintsUsed = 5;
		h.touch(556, 51);
		h.step(.2f);
		assertFalse(GameScreen.hintPlaying);
		h.touch(555, 190);
		h.step(.2f);
		assertTrue(GameScreen.hintPlaying);
		assertTrue(GameScreen.hintsUsed >= 0 && GameScreen.hintsUsed < 5);
		h.step(10);

		// With the board cleared and a single king laid, a tap on the hint button must show the
		// "No More Hints :(" text.
		GameHarness.clearBoard();
		lay(Board.tableau1, Board.tableauArea1, card(Suit.CLUBS, Rank.KING));
		GameScreen.hintsUsed = 0;
		h.tap(screen.hintSprite);
		assertTrue(h.texts().contains("No More Hints :(", false));
	}

	@Test
	public void autoCompleteMovesEveryCardToTheFoundations() {
		GameHarness h = new GameHarness();
		GameHarness.clearBoard();
		// Each suit is laid king first, so its ace ends on top. Clubs go on tableau4 from the two
		// up, with their ace alone on tableau5, so tapping that ace is the move that turns
		// autocomplete on.
		lay(Board.tableau1, Board.tableauArea1, reversed(run(Suit.SPADES, Rank.ACE, Rank.KING)));
		lay(Board.tableau2, Board.tableauArea2, reversed(run(Suit.HEARTS, Rank.ACE, Rank.KING)));
		lay(Board.tableau3, Board.tableauArea3, reversed(run(Suit.DIAMONDS, Rank.ACE, Rank.KING)));
		lay(Board.tableau4, Board.tableauArea4, reversed(run(Suit.CLUBS, Rank.TWO, Rank.KING)));
		lay(Board.tableau5, Board.tableauArea5, card(Suit.CLUBS, Rank.ACE));
		h.tapTop(Board.tableau5);
		assertTrue(GameScreen.autoCompleteEnabled);

		// This touch starts autocomplete. The loop keeps the highest foundation total seen and
		// stops at 52, or after 600 frames of 1/30 s, which is twenty seconds of game time.
		h.touch(480, 330);
		int most = 0;
		for (int frame = 0; frame < 600 && most < 52; frame++) {
			h.step(1 / 30f);
			most = Math.max(most, Board.foundation1.size + Board.foundation2.size + Board.foundation3.size + Board.foundation4.size);
		}
		assertEquals(52, most);
		assertFalse(GameScreen.autoCompleteEnabled);
	}

	@Test
	public void winSavesTheStatsAndShowsTheWonDialogWhoseNewGameDealsAgain() {
		GameHarness h = new GameHarness();
		// The deal is kept so that the won dialog's New Game can be shown to replay the same
		// cards.
		ArrayList<CardInfo> deal = GameScreen.deck.getInfos();
		layAllButTheLastKingOnTheFoundations();
		// Known move and score values let the stored bests be matched below.
		Board.moveCount = 80;
		Board.score = 400;
		assertTrue(Board.canAutoComplete());

		// The touch starts autocomplete for the last king, and eight seconds cover the move, the
		// win and the dialog.
		h.touch(480, 330);
		h.step(8);
		SolitaireGame game = h.game;
		assertEquals(1, game.getWinCount());
		assertEquals(80, game.getBestMoves());
		assertEquals(400, game.getBestScore());
		// The best time is stored in the same text form the timer shows.
		String time = game.gameScreen.getTimeText(GameScreen.elapsedTime);
		assertEquals(time, game.getBestTime());
		assertTrue(h.dialog() instanceof GameWonDialog);
		assertTrue(h.texts().contains(time, false));
		assertTrue(h.texts().contains("80", false));
		assertTrue(h.texts().contains("400", false));
		assertTrue(GameScreen.inputLocked);

		h.tapLabel("New Game");
		h.step(4);
		assertFalse(GameScreen.inputLocked);
		// The new game is a restored one, dealt again from the saved deal, so every card's suit
		// and rank match the deal taken at the start.
		assertTrue(Board.restored);
		assertEquals(24, GameScreen.deck.cards.size);
		assertEquals(7, Board.tableau7.size);
		ArrayList<CardInfo> replayed = GameScreen.deck.getInfos();
		for (int i = 0; i < 52; i++) {
			assertEquals(deal.get(i).suit, replayed.get(i).suit);
			assertEquals(deal.get(i).rank, replayed.get(i).rank);
		}
	}

	@Test
	public void theLastCardPlayedByHandWinsAtOnce() {
		GameHarness h = new GameHarness();
		layAllButTheLastKingOnTheFoundations();
		assertTrue(Board.canAutoComplete());

		// Playing the last king by hand wins without an autocomplete touch.
		h.tapTop(Board.tableau1);
		h.step(8);
		assertEquals(1, h.game.getWinCount());
		assertTrue(h.dialog() instanceof GameWonDialog);
	}

	/** Every card on the foundations but the king of diamonds, which lies on the first tableau pile. */
	private static void layAllButTheLastKingOnTheFoundations() {
		// Spades, hearts and clubs fill foundations one to three from ace to king. Diamonds stop
		// at the queen, so the king on tableau1 is the 52nd card.
		GameHarness.clearBoard();
		lay(Board.foundation1, Board.foundationArea1, run(Suit.SPADES, Rank.ACE, Rank.KING));
		lay(Board.foundation2, Board.foundationArea2, run(Suit.HEARTS, Rank.ACE, Rank.KING));
		lay(Board.foundation3, Board.foundationArea3, run(Suit.CLUBS, Rank.ACE, Rank.KING));
		lay(Board.foundation4, Board.foundationArea4, run(Suit.DIAMONDS, Rank.ACE, Rank.QUEEN));
		lay(Board.tableau1, Board.tableauArea1, card(Suit.DIAMONDS, Rank.KING));
	}

	@Test
	public void menuOpensAndClosesAndOffersNewGameAndVolume() {
		GameHarness h = new GameHarness();
		GameScreen screen = h.game.gameScreen;
		h.tap(screen.menuSprite);
		// With the menu open, the new-game button sits at y 180. Closed, it folds back to the menu
		// button's y.
		assertEquals(180, screen.newGameSprite.getY(), 0.01f);
		h.tap(screen.menuSprite);
		assertEquals(screen.menuSprite.getY(), screen.newGameSprite.getY(), 0.01f);

		h.tap(screen.menuSprite);
		h.tap(screen.volumeOnSprite);
		assertFalse(h.game.isSoundOn());

		// A stock draw first makes moveCount 1, so the reset to 0 after Yes can be seen.
		h.tap(STOCK_X, STOCK_Y);
		Deck before = GameScreen.deck;
		h.tap(screen.menuSprite);
		h.tap(screen.newGameSprite);
		assertTrue(h.dialog() instanceof NewGameDialog);
		assertTrue(GameScreen.inputLocked);
		h.tapLabel("Yes");
		h.step(4);
		// Yes brings in a new Deck object with a full 24-card stock.
		assertNotSame(before, GameScreen.deck);
		assertEquals(0, Board.moveCount);
		assertEquals(24, GameScreen.deck.cards.size);
		assertFalse(GameScreen.inputLocked);

		// A second harness built with false still reports sound off, so the volume choice outlives
		// the first game.
		assertFalse(new GameHarness(false).game.isSoundOn());
	}

	/**
	 * Opens the menu, then the settings dialog, and checks that the dialog is showing.
	 */
	private static void openSettings(GameHarness h) {
		h.tap(h.game.gameScreen.menuSprite);
		h.tap(h.game.gameScreen.settingsSprite);
		assertTrue(h.dialog() instanceof SettingsDialog);
	}

	@Test
	public void settingsApplyAndKeepBackgroundAndCardBack() {
		GameHarness h = new GameHarness();
		openSettings(h);
		assertTrue(GameScreen.inputLocked);
		// Together the two taps must leave background 7 and card style 3, with the matching colour
		// and big-card sprite.
		h.tap(600, 730);
		h.tap(280, 560);
		assertEquals(7, GameScreen.backgroundIndex);
		assertEquals(h.game.getBgColor(7), GameScreen.backgroundSprite.getColor());
		assertEquals(3, GameScreen.cardStyle);
		assertSame(h.game.skin.getSprite("c3big"), GameScreen.bigCardSprite);

		// This tap must leave the banner shown. The next tap opens the feedback dialog, whose
		// Later button closes it and unlocks input.
		h.tap(565, 425);
		assertTrue(h.game.isBannerShown());

		h.tap(435, 425);
		assertTrue(h.dialog() instanceof FeedbackDialog);
		h.tapLabel("Later");
		assertFalse(GameScreen.inputLocked);

		openSettings(h);
		// This point closes settings, leaving no dialog and unlocking input.
		h.tap(640, 870);
		assertFalse(GameScreen.inputLocked);
		assertEquals(null, h.dialog());

		// A second harness built with false starts with background 7 and card style 3 already
		// applied, so both choices are kept.
		GameHarness again = new GameHarness(false);
		assertEquals(7, again.game.getBackgroundIndex());
		assertEquals(7, GameScreen.backgroundIndex);
		assertEquals(again.game.getBgColor(7), GameScreen.backgroundSprite.getColor());
		assertEquals(3, GameScreen.cardStyle);
	}

	@Test
	public void statisticsShowTheStoredValuesAndBackReturnsToSettings() {
		GameHarness h = new GameHarness();
		SolitaireGame game = h.game;
		// The values stored before the dialog opens must be the ones it shows.
		game.saveWinCount(3);
		game.setBestTimeText("01 : 02");
		game.saveBestMoves(90);
		game.saveBestScore(450);
		game.setGameCount(7);
		openSettings(h);
		h.tap(285, 425);
		assertTrue(h.dialog() instanceof StatisticsDialog);
		Array<String> texts = h.texts();
		// The five values follow the "Score" label in this order: wins, best time, best moves,
		// games, best score.
		int first = texts.indexOf("Score", false) + 1;
		assertEquals("3", texts.get(first));
		assertEquals("01 : 02", texts.get(first + 1));
		assertEquals("90", texts.get(first + 2));
		assertEquals("7", texts.get(first + 3));
		assertEquals("450", texts.get(first + 4));

		// Back returns to settings with one actor on the stage, so the statistics dialog is not
		// left underneath it.
		h.tapLabel("Back");
		assertTrue(h.dialog() instanceof SettingsDialog);
		assertEquals(1, h.game.gameScreen.stage.getActors().size);
	}

	@Test
	public void escapeAsksToLeaveAndNoKeepsTheGame() {
		GameHarness h = new GameHarness();
		// Escape opens the exit dialog, and a second Escape while it shows adds no second dialog.
		h.keyUp(Input.Keys.ESCAPE);
		assertTrue(h.dialog() instanceof ExitDialog);
		assertTrue(GameScreen.inputLocked);
		h.keyUp(Input.Keys.ESCAPE);
		assertEquals(1, h.game.gameScreen.stage.getActors().size);

		// No closes the dialog, and the stock takes taps again.
		h.tapLabel("No");
		assertEquals(null, h.dialog());
		assertFalse(GameScreen.inputLocked);
		h.tap(STOCK_X, STOCK_Y);
		assertEquals(1, Board.waste.size);
		assertTrue(h.app.isRunning());

		// Yes stops the application.
		h.keyUp(Input.Keys.ESCAPE);
		h.tapLabel("Yes");
		assertFalse(h.app.isRunning());
	}

	@Test
	public void aStoredDealIsDealtAtTheNextStartOnce() {
		GameHarness h = new GameHarness();
		ArrayList<CardInfo> deal = GameScreen.deck.getInfos();
		// Saving the current deal makes the next start deal it: the card at index 51 ends on top
		// of tableau1, and the card at index 23 on top of the stock.
		h.game.saveDeckInfos(deal);

		new GameHarness(false);
		assertTrue(Board.restored);
		CardInfo last = deal.get(51);
		assertEquals(last.suit, Board.tableau1.peek().getSuit());
		assertEquals(last.rank, Board.tableau1.peek().getRank());
		assertEquals(deal.get(23).rank, GameScreen.deck.cards.peek().getRank());
		assertEquals(deal.get(23).suit, GameScreen.deck.cards.peek().getSuit());

		// The start after that is not restored, so the stored deal is dealt only once.
		new GameHarness(false);
		assertFalse(Board.restored);
	}
}
