/*
 * Checks the rules that play rests on, one branch at a time. It covers where a dropped card may
 * go, which tableau a tapped card joins, best-time comparison and formatting, deck shuffling and
 * replay, when autocomplete is offered, undo, and drawing of the waste. Most tests build a
 * GameHarness so that the static Board and GameScreen state exists, set piles directly with lay,
 * then call the method under test. The waste test hands Board.drawWaste a proxy Batch to see where
 * each card is drawn.
 */
package com.renreto.solitaire.card;

import static com.renreto.solitaire.GameHarness.card;
import static com.renreto.solitaire.GameHarness.lay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.renreto.solitaire.GameHarness;
import com.renreto.solitaire.card.Card.Rank;
import com.renreto.solitaire.card.Card.Suit;
import com.renreto.solitaire.gameplay.GameScreen;
import com.renreto.solitaire.model.CardInfo;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The board rules and branches that play rests on.
 */
public class RulesTest {

	/**
	 * Wraps the given cards, in order, in a libGDX Array. With no arguments it gives the empty
	 * array that one drop-target case needs.
	 */
	private static Array<Card> pile(Card... cards) {
		return new Array<Card>(cards);
	}

	@Test
	public void findDropTargetPicksTheFoundationThatTakesTheCard() {
		new GameHarness();
		GameHarness.clearBoard();
		// An empty foundation takes an ace, so a lone heart ace finds foundation1. Once
		// foundation1 holds the spade ace, the heart ace goes to foundation2 instead.
		assertSame(Board.foundation1, Pile.findDropTarget(Board.tableauArea1, pile(card(Suit.HEARTS, Rank.ACE))).cards);
		lay(Board.foundation1, Board.foundationArea1, card(Suit.SPADES, Rank.ACE));
		assertSame(Board.foundation2, Pile.findDropTarget(Board.tableauArea1, pile(card(Suit.HEARTS, Rank.ACE))).cards);

		lay(Board.foundation2, Board.foundationArea2, card(Suit.HEARTS, Rank.ACE), card(Suit.HEARTS, Rank.TWO));
		// On the heart ace and two, the heart three is accepted, and the result carries both the
		// pile's cards and its bounds. A skipped rank, a wrong suit or no card at all gives null.
		Pile three = Pile.findDropTarget(Board.tableauArea1, pile(card(Suit.HEARTS, Rank.THREE)));
		assertSame(Board.foundation2, three.cards);
		assertSame(Board.foundationArea2, three.bounds);
		assertNull(Pile.findDropTarget(Board.tableauArea1, pile(card(Suit.HEARTS, Rank.FOUR))));
		assertNull(Pile.findDropTarget(Board.tableauArea1, pile(card(Suit.SPADES, Rank.THREE))));
		assertNull(Pile.findDropTarget(Board.tableauArea1, pile()));

		// With foundation1 empty again and foundation2 holding the heart ace, the two still goes
		// to foundation2, since an empty foundation takes only an ace.
		Board.foundation1.clear();
		lay(Board.foundation2, Board.foundationArea2, card(Suit.HEARTS, Rank.ACE));
		assertSame(Board.foundation2, Pile.findDropTarget(Board.tableauArea1, pile(card(Suit.HEARTS, Rank.TWO))).cards);
	}

	/** Kings on tableaux 3 to 7, so none is empty and none takes a smaller card. */
	private static void layKings() {
		// piles[i + 2] pairs tableau3 with tableauArea3 and so on, since allPiles lists the
		// tableaux in order.
		Rectangle[] areas = {Board.tableauArea3, Board.tableauArea4, Board.tableauArea5, Board.tableauArea6, Board.tableauArea7};
		Array<Card>[] piles = GameHarness.allPiles();
		for (int i = 0; i < areas.length; i++) lay(piles[i + 2], areas[i], card(Suit.CLUBS, Rank.KING));
	}

	@Test
	public void aTappedCardStacksOnlyOppositeColourOneRankDownOrAKingOnAnEmptyPile() {
		GameHarness h = new GameHarness();
		// With tableaux three to seven held by kings, tableau2 is the only place the tapped card
		// can go.
		layKings();
		Card six = card(Suit.HEARTS, Rank.SIX);
		lay(Board.tableau1, Board.tableauArea1, six);
		lay(Board.tableau2, Board.tableauArea2, card(Suit.SPADES, Rank.SEVEN));
		h.tapTop(Board.tableau1);
		assertSame(six, Board.tableau2.peek());

		// A black six on a black seven is refused, and both piles stay as they were.
		Card sameColour = card(Suit.SPADES, Rank.SIX);
		lay(Board.tableau1, Board.tableauArea1, sameColour);
		lay(Board.tableau2, Board.tableauArea2, card(Suit.CLUBS, Rank.SEVEN));
		h.tapTop(Board.tableau1);
		assertSame(sameColour, Board.tableau1.peek());
		assertEquals(1, Board.tableau2.size);

		// An emptied tableau2 accepts the king.
		Card king = card(Suit.SPADES, Rank.KING);
		lay(Board.tableau1, Board.tableauArea1, king);
		Board.tableau2.clear();
		h.tapTop(Board.tableau1);
		assertSame(king, Board.tableau2.peek());
		assertEquals(0, Board.tableau1.size);
	}

	@Test
	public void aTimeIsNotWorseWhenNoneIsStoredOrItIsFasterOrEqual() {
		// Read as hours, minutes and seconds, given new then stored for each, the cases run as
		// follows. 3:00:00 passes against all zeros; 0:59:59 against 1:00:00, an equal 5:30, and
		// 4:59 against 5:30 all pass. 5:31 against 5:30 and 1:00:00 against 5:30 fail.
		assertTrue(GameScreen.isTimeNotWorse(3, 0, 0, 0, 0, 0));
		assertTrue(GameScreen.isTimeNotWorse(0, 1, 59, 0, 59, 0));
		assertTrue(GameScreen.isTimeNotWorse(0, 0, 5, 5, 30, 30));
		assertTrue(GameScreen.isTimeNotWorse(0, 0, 4, 5, 59, 30));
		assertFalse(GameScreen.isTimeNotWorse(0, 0, 5, 5, 31, 30));
		assertFalse(GameScreen.isTimeNotWorse(1, 0, 0, 5, 0, 30));
	}

	@Test
	public void updateBestTimeKeepsTheFasterTimeInTheStoredLayout() {
		GameHarness h = new GameHarness();
		GameScreen screen = h.game.gameScreen;
		// "01 : 05" is 65 s, so 50 s replaces it and 70 s does not.
		h.game.setBestTimeText("01 : 05");
		GameScreen.elapsedTime = 50;
		screen.updateBestTime();
		assertEquals("00 : 50", h.game.getBestTime());
		GameScreen.elapsedTime = 70;
		screen.updateBestTime();
		assertEquals("00 : 50", h.game.getBestTime());

		// A stored time with hours keeps the hour field, so 1800 s is written as "00 : 30 : 00".
		h.game.setBestTimeText("01 : 00 : 00");
		GameScreen.elapsedTime = 1800;
		screen.updateBestTime();
		assertEquals("00 : 30 : 00", h.game.getBestTime());
	}

	@Test
	public void timerTextShowsHoursOnlyWhenThereAreAny() {
		GameScreen screen = new GameHarness().game.gameScreen;
		// Fractions of a second are dropped, so 5.9 shows as 05. 75 s is 1 min 15 s, and 3725 s is
		// 1 h 2 min 5 s.
		assertEquals("00 : 05", screen.getTimeText(5.9f));
		assertEquals("01 : 15", screen.getTimeText(75));
		assertEquals("01 : 02 : 05", screen.getTimeText(3725));
	}

	@Test
	public void aDeckHoldsEachCardOnceWithTheAcesInTheStockAndReplaysASavedOrder() {
		new GameHarness();
		// This shuffle leaves a face card after its target slot.
		MathUtils.random.setSeed(3131);
		Deck deck = new Deck();
		Set<String> seen = new HashSet<String>();
		// Each card is recorded as suit plus rank, so 52 distinct strings over 52 cards means none
		// is missing or doubled. Every ace must sit in the first 24 slots, the stock.
		for (int i = 0; i < deck.cards.size; i++) {
			Card card = deck.cards.get(i);
			seen.add(card.getSuit() + " " + card.getRank());
			if (card.getRank() == Rank.ACE) assertTrue("ace at " + i, i < 24);
		}
		assertEquals(52, deck.cards.size);
		assertEquals(52, seen.size());

		ArrayList<CardInfo> infos = deck.getInfos();
		// A Deck built from the saved infos must repeat every suit, rank and index in the same
		// positions.
		Deck replayed = new Deck(infos);
		for (int i = 0; i < 52; i++) {
			assertSame(deck.cards.get(i).getSuit(), replayed.cards.get(i).getSuit());
			assertSame(deck.cards.get(i).getRank(), replayed.cards.get(i).getRank());
			assertEquals(deck.cards.get(i).index, replayed.cards.get(i).index);
		}
	}

	@Test
	public void autoCompleteIsOfferedOnlyWithEveryCardUpAndStockAndWasteEmpty() {
		new GameHarness();
		// A fresh deal has cards in the stock and face down, so autocomplete is not offered.
		assertFalse(Board.canAutoComplete());
		GameHarness.clearBoard();
		GameScreen.autoCompleteEnabled = false;
		lay(Board.tableau1, Board.tableauArea1, card(Suit.SPADES, Rank.KING), card(Suit.HEARTS, Rank.QUEEN));
		// Checking these two face-up cards also sets autoCompleteEnabled, which was cleared just
		// before.
		assertTrue(Board.canAutoComplete());
		assertTrue(GameScreen.autoCompleteEnabled);

		// One face-down card, or one card on the waste, is enough to withdraw the offer.
		Board.tableau1.first().faceUp = false;
		assertFalse(Board.canAutoComplete());
		Board.tableau1.first().faceUp = true;
		Board.waste.add(card(Suit.CLUBS, Rank.TWO));
		assertFalse(Board.canAutoComplete());
	}

	@Test
	public void undoPutsBackAStockDrawAndATableauMoveWithItsHiddenCard() {
		GameHarness h = new GameHarness();
		Card top = GameScreen.deck.cards.peek();
		h.tap(635, 1012);
		// Board.undoMove is called directly, and the two-second step lets the undo animation
		// finish before the piles are checked.
		Board.undoMove();
		h.step(2);
		assertSame(top, GameScreen.deck.cards.peek());
		assertEquals(24, GameScreen.deck.cards.size);
		assertEquals(0, Board.waste.size);

		Card hidden = card(Suit.CLUBS, Rank.NINE);
		Card six = card(Suit.HEARTS, Rank.SIX);
		lay(Board.tableau1, Board.tableauArea1, hidden, six);
		// The nine is turned down after laying, so moving the six reveals it, and undo must turn
		// it down again.
		hidden.faceUp = false;
		lay(Board.tableau2, Board.tableauArea2, card(Suit.SPADES, Rank.SEVEN));
		h.tapTop(Board.tableau1);
		assertSame(six, Board.tableau2.peek());
		assertTrue(hidden.faceUp);
		Board.undoMove();
		h.step(2);
		assertSame(six, Board.tableau1.peek());
		assertEquals(1, Board.tableau2.size);
		assertFalse(hidden.faceUp);
	}

	@Test
	public void theWasteDrawsEveryCardItHolds() {
		new GameHarness();
		GameHarness.clearBoard();
		for (int i = 0; i < 3; i++) {
			Card card = card(Suit.HEARTS, Rank.values()[i]);
			// Scale 1 and x positions 0, 100 and 200 give each card a distinct first-vertex x to
			// look for.
			card.getSprite().setScale(1);
			card.getSprite().setPosition(100 * i, 0);
			Board.waste.add(card);
		}
		final Set<Float> drawnAt = new HashSet<Float>();
		// The proxy records vertices[0], the x of the first corner, from each draw call passing a
		// float array, which is the overload libGDX Sprite.draw uses. Boolean methods answer false
		// because null cannot be unboxed to a primitive.
		Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class}, (proxy, method, args) -> {
			if (method.getName().equals("draw") && args[1] instanceof float[]) drawnAt.add(((float[]) args[1])[0]);
			return method.getReturnType() == boolean.class ? false : null;
		});
		Board.drawWaste(batch);
		// Seeing all three x positions means every waste card was drawn, not only the top one.
		assertTrue(drawnAt.contains(0f) && drawnAt.contains(100f) && drawnAt.contains(200f));
	}
}
