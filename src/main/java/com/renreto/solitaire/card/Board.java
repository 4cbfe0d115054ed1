package com.renreto.solitaire.card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renreto.solitaire.DeckCallback;
import com.renreto.solitaire.GameListener;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.sound.SoundPlayer;
import com.renreto.solitaire.model.CardInfo;
import com.renreto.solitaire.gameplay.GameScreen;

import java.util.ArrayList;
import java.util.Stack;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * All members are static, so one board exists per process and any class can read or replace its
 * piles; GameScreen holds the rest of the shared per-game state (deck, touch pointers, hint
 * counters) that these methods read and write.
 */
public class Board {

    /**
     * Tableau columns, waste, reserve and movingCards. A tableau card at index i rests at its
     * area's x and at the area's y minus i times 40, so on tableau3 with area y 790 the third card
     * (index 2) sits at y 710. stashCards appends the deck to reserve, and flyCardsOff appends
     * each card it animates to movingCards.
     */
    public static Array<Card> tableau1, tableau2, tableau3, tableau4, tableau5, tableau6, tableau7, waste, reserve, movingCards;

    /**
     * Foundations have no fixed suit: an ace goes to the first empty one in order 1 to 4, and from
     * then on the suit of its top card decides what tryMoveToFoundations and addFoundationHints
     * may add. All cards of a foundation share one position, the area's corner, so only the top
     * shows.
     */
    public static Array<Card> foundation1, foundation2, foundation3, foundation4;

    /**
     * Screen rectangles set by layoutAreas and null until it runs. Code tells piles apart by
     * value, as in dealFromStock's equals calls, by reference, or by y alone: every top-row area
     * (foundations, waste, stock) has y 950 and every tableau area y 790, which tryMoveToPile and
     * undoMove rely on.
     */
    public static Rectangle tableauArea1, tableauArea2, tableauArea3, tableauArea4, tableauArea5, tableauArea6, tableauArea7,
            foundationArea1, foundationArea2, foundationArea3, foundationArea4, stockArea, wasteArea;

    /**
     * Counts moves: incremented per completed move, per stock draw and in some undo callbacks;
     * startNewGame resets it to 0.
     */
    public static int moveCount;
    /**
     * Changes in steps of 5: plus 5 per move through moveCardToPile or moveKingToEmpty (except a
     * whole column moved onto an empty tableau), minus 5 per undo of the second kind in undoMove
     * and only while above 0, so from the reset value 0 it never goes negative.
     */
    public static int score;
    public static int gamesWon;
    /**
     * Incremented once per completed deal in finishDeal's callback; startNewGame does not reset
     * it.
     */
    public static int gamesDealt;

    /**
     * True when startNewGame rebuilt the deck from a saved 52-card list, false when it built a new
     * Deck.
     */
    public static boolean restored;
    /**
     * Set true by showHint when no hint can be found; drawStockHighlight reads it to glow the
     * stock slot.
     */
    public static boolean hintsExhausted;

    /**
     * Undo history: moveCardToPile, moveKingToEmpty, recycleWaste and handleStockTap each push one
     * DragState, and undoMove removes the top entry only when its animation completes.
     */
    public static Stack<DragState> undoStack;
    /**
     * hints holds candidate moves built by showHint and is consumed from the top by
     * playHintAnimation, which moves each played entry onto shownHints; moveCardToPile and
     * moveKingToEmpty clear hints so suggestions are rebuilt after a move.
     */
    public static Stack<CardStack> hints;
    public static Stack<CardStack> shownHints;

    /**
     * Allocates fresh, empty containers for every pile and stack. Calling it again replaces the
     * objects, so anything still holding the old arrays (undo entries, hints, touch pointers)
     * keeps arrays the board no longer uses. The stock is not created here; it lives in
     * GameScreen.deck.
     */
    public static void createPiles(){

        tableau1 = new Array<Card>();
        tableau2 = new Array<Card>();
        tableau3 = new Array<Card>();
        tableau4 = new Array<Card>();
        tableau5 = new Array<Card>();
        tableau6 = new Array<Card>();
        tableau7 = new Array<Card>();

        foundation1 = new Array<Card>();
        foundation2 = new Array<Card>();
        foundation3 = new Array<Card>();
        foundation4 = new Array<Card>();

        waste = new Array<Card>();

        movingCards = new Array<Card>();

        undoStack = new Stack<DragState>();
        hints = new Stack<CardStack>();
        shownHints = new Stack<CardStack>();

        reserve = new Array<Card>();
    }

    /**
     * Places the fixed slots, each 90 by 125: foundations at x 20, 120, 220, 320, waste at 460 and
     * stock at 590, all at y 950; tableaus at x 13 to 613 in steps of 100 at y 790. The top row
     * sharing one y is what lets other methods recognise a foundation, waste or stock target from
     * its y alone.
     */
    public static void layoutAreas(){

        // Foundation areas
        foundationArea1 = new Rectangle(20, 950, 90, 125);
        foundationArea2 = new Rectangle(120, 950, 90, 125);
        foundationArea3 = new Rectangle(220, 950, 90, 125);
        foundationArea4 = new Rectangle(320, 950, 90, 125);

        // Stock and waste
        stockArea = new Rectangle(590, 950, 90, 125);
        wasteArea = new Rectangle(460, 950, 90, 125);

        // Tableau areas
        tableauArea1 = new Rectangle(13, 790, 90, 125);
        tableauArea2 = new Rectangle(113, 790, 90, 125);
        tableauArea3 = new Rectangle(213, 790, 90, 125);
        tableauArea4 = new Rectangle(313, 790, 90, 125);
        tableauArea5 = new Rectangle(413, 790, 90, 125);
        tableauArea6 = new Rectangle(513, 790, 90, 125);
        tableauArea7 = new Rectangle(613, 790, 90, 125);
    }

    /**
     * Starts a new game unless GameScreen.started is already set. All the work runs in the
     * DeckCallback handed to loadSavedDeck, so the board is untouched until the deck is delivered;
     * the callback sets started, which makes later calls return at once until something else
     * clears it.
     */
    public static void startNewGame(){

        if(GameScreen.started) return;

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        solitaire.loadSavedDeck(new DeckCallback() {
            @Override
            public void onDeckLoaded(ArrayList<CardInfo> loadedDeck) {

                // A saved deck is used only with exactly 52 entries; null, short or long lists all
                // fall back to a Deck built with its no-argument constructor, and restored records
                // which path was taken.
                if (loadedDeck != null && loadedDeck.size() == 52) {

                    GameScreen.deck = new Deck(loadedDeck);
                    restored = true;

                } else {

                    GameScreen.deck = new Deck();
                    restored = false;
                }

                GameScreen.started = true;
                // Dragging is held off while the piles are cleared and set back to true at the end
                // of this callback, which is before the animated deal has finished; dealFromStock
                // sets it false again when the last card lands.
                GameScreen.dragAllowed = false;

                // Every pile is emptied in place rather than replaced, so other holders of these
                // arrays see the reset board.
                tableau1.clear();
                tableau2.clear();
                tableau3.clear();
                tableau4.clear();
                tableau5.clear();
                tableau6.clear();
                tableau7.clear();

                foundation1.clear();
                foundation2.clear();
                foundation3.clear();
                foundation4.clear();

                waste.clear();

                hints.clear();
                shownHints.clear();
                undoStack.clear();

                // The touch record for the current slot can still list cards from the previous
                // game; its cards list is emptied only when the record exists and holds cards, and
                // touchedSlot is then set to -1.
                if(GameScreen.touchPointers.get(GameScreen.touchedSlot) != null) {

                    if (GameScreen.touchPointers.get(GameScreen.touchedSlot).cards.size != 0)
                        GameScreen.touchPointers.get(GameScreen.touchedSlot).cards.clear();
                }

                GameScreen.wasteCards.clear();
                GameScreen.draggedCards.clear();

                GameScreen.touchedSlot = -1;

                // Stock sprites are snapped to the stock slot first so every deal tween starts
                // from there.
                moveDeckToStock(GameScreen.deck);

                // reserve receives every deck card in deck order, appended to whatever it already
                // holds.
                stashCards(GameScreen.deck.cards);

                GameScreen.hintActive = false;
                // startDeal only launches the first card onto tableau1; the rest of the 28-card
                // deal continues from dealFromStock's completion callbacks after this callback has
                // returned.
                startDeal(tableau1, tableauArea1);

                // Counters and flags are reset after the deal has been launched but while it is
                // still animating; the deal itself changes none of them.
                GameScreen.elapsedTime = 0;
                moveCount = 0;
                score = 0;
                GameScreen.dragAllowed = true;
                GameScreen.interactionBlocked = false;
                GameScreen.stockReady = false;
                GameScreen.hintsUsed = 0;
            }
        });

    }

    /**
     * Appends each card of cardsArray to reserve in order without clearing it first; an empty
     * array adds nothing.
     */
    private static void stashCards(Array<Card> cardsArray){

        for (int i= 0; i < cardsArray.size; i++){
            Card card = cardsArray.get(i);

            reserve.add(card);
        }
    }

    /**
     * Snaps both the face and back sprite of the waste's top card onto the waste slot, so the card
     * drawn last ends exactly on the slot after its tween. The waste must hold a card, since
     * peek() needs one.
     */
    private static void positionWasteTop(){

        waste.peek().getSprite().setPosition(wasteArea.getX(), wasteArea.getY());
        waste.peek().backSprite.setPosition(wasteArea.getX(), wasteArea.getY());

    }

    /**
     * Plays a short shake on one card: three parallel steps of 0.01 s each drive tween type 4 on
     * both sprites to 5, then -5, then 0, and repeatYoyo(4, 0) runs the sequence four more times,
     * alternate passes reversed. Only the face sprite's origin is centred here; the back keeps the
     * origin it had. handleTableauTouch uses it when a tapped top card has no move.
     */
    private static void shakeCard(final Card card, final SolitaireGame solitaire){

        Timeline anim = Timeline.createSequence();

        card.getSprite().setOriginCenter();
        anim.beginParallel();

        Tween rLeft = Tween.to(card.getSprite(), 4, .01f);
        rLeft.target(5);
        anim.push(rLeft);

        rLeft = Tween.to(card.backSprite, 4, .01f);
        rLeft.target(5);
        anim.push(rLeft);

        anim.end();

        anim.beginParallel();

        rLeft = Tween.to(card.getSprite(), 4, .01f);
        rLeft.target(-5);
        anim.push(rLeft);

        rLeft = Tween.to(card.backSprite, 4, .01f);
        rLeft.target(-5);
        anim.push(rLeft);

        anim.end();

        anim.beginParallel();

        rLeft = Tween.to(card.getSprite(), 4, .01f);
        rLeft.target(0);
        anim.push(rLeft);

        rLeft = Tween.to(card.backSprite, 4, .01f);
        rLeft.target(0);
        anim.push(rLeft);

        anim.end();

        anim.repeatYoyo(4, 0);

        anim.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

            }
        });

        anim.start(solitaire.tweenManager);

    }

    /**
     * When both waste and stock are empty, asks Pile.findDropTarget about each tableau in order 1
     * to 7 and animates the first one it returns a target for, so at most one card starts moving
     * per call. The result is false on every path; further moves come from animateMove's callback,
     * which calls autoMoveAll.
     */
    public static boolean tryAutoMove(){

        // pile stays null until a target is found and each later block checks it, which is what
        // stops the scan after the first hit.
        Pile pile = null;

        if (waste.size == 0 && GameScreen.deck.cards.size == 0) {

            if (tableau1.size != 0) {

                // findDropTarget receives the column's area and cards; a returned Pile supplies
                // the destination cards and bounds for animateMove.
                pile = Pile.findDropTarget(tableauArea1, tableau1);

                if (pile != null) {

                    animateMove(tableau1, pile.cards, pile.bounds);

                }

            }

            if (pile == null && tableau2.size != 0) {

                pile = Pile.findDropTarget(tableauArea2, tableau2);

                if (pile != null) {

                    animateMove(tableau2, pile.cards, pile.bounds);

                }

            }

            if (pile == null && tableau3.size != 0) {

                pile = Pile.findDropTarget(tableauArea3, tableau3);

                if (pile != null) {

                    animateMove(tableau3, pile.cards, pile.bounds);

                }

            }

            if (pile == null && tableau4.size != 0) {

                pile = Pile.findDropTarget(tableauArea4, tableau4);

                if (pile != null) {

                    animateMove(tableau4, pile.cards, pile.bounds);

                }

            }

            if (pile == null && tableau5.size != 0) {

                pile = Pile.findDropTarget(tableauArea5, tableau5);

                if (pile != null) {

                    animateMove(tableau5, pile.cards, pile.bounds);

                }

            }

            if (pile == null && tableau6.size != 0) {

                pile = Pile.findDropTarget(tableauArea6, tableau6);

                if (pile != null) {

                    animateMove(tableau6, pile.cards, pile.bounds);

                }

            }

            if (pile == null && tableau7.size != 0) {

                Pile last = Pile.findDropTarget(tableauArea7, tableau7);

                if (last != null) {

                    animateMove(tableau7, last.cards, last.bounds);

                }

            }

        }

        return false;
    }

    /**
     * True once all four foundations hold cards and the bottom card of each has a sprite y below
     * 0. flyCardsOff sends every card to y -200 and starts a pile's cards from the top down with
     * growing delays, so index 0 is the last of its pile to leave; checking it alone shows the
     * whole pile has gone.
     */
    static boolean allFoundationsCleared() {

        return  foundation1.size != 0 && foundation2.size != 0 && foundation3.size != 0 && foundation4.size != 0 &&
                foundation1.get(0).getSprite().getY() < 0 &&
                foundation2.get(0).getSprite().getY() < 0 &&
                foundation3.get(0).getSprite().getY() < 0 &&
                foundation4.get(0).getSprite().getY() < 0;

    }

    /**
     * Decides whether a dragged run, identified by its bottom card, lands on pile. It refuses any
     * pile that already contains that card, so letting go over the source column is never a drop,
     * because dragged cards stay in their source pile until a move happens. The result is true
     * only for one of the position tests below.
     */
    public static boolean canDropOnPile(Array<Card> pile, Rectangle pileArea, float touchX, float touchY, Card draggingBottomCard) {

        for (int i = 0; i < pile.size; i++) {
            if (pile.get(i) == draggingBottomCard) {
                return false;
            }
        }

        // For a non-empty pile two tests run after the top-card check; an empty pile only tests
        // the touch point against its slot, e.g. tableauArea3 spans x 213 to 303 and y 790 to 915.
        if (pile.size != 0) {

            if (pile.peek() == draggingBottomCard) return false;

            if (draggingBottomCard.getSprite().getBoundingRectangle()
                    .overlaps(pile.peek().getSprite().getBoundingRectangle()))
                return true;

            // The second test probes a point 10 px inside the dragged card's right edge at touchY:
            // a card at x 200 that is 90 px wide probes x 280, so a drag whose right edge reaches
            // into the target's top card counts even without sprite overlap.
            if (pile.peek().getSprite().getBoundingRectangle()
                    .contains(draggingBottomCard.getX() + draggingBottomCard.getSprite().getWidth() - 10, touchY)) {
                return true;
            }

        } else if (pileArea.contains(touchX, touchY))
            return true;

        return false;
    }

    /**
     * Reports whether the rest of the game can be played out automatically: false while the waste
     * or stock still has cards or any tableau card is face down, false when all tableaus are
     * empty, otherwise true. The true case also sets GameScreen.autoCompleteEnabled, so every
     * caller that uses it as a check switches that flag on; within Board only undoMove switches it
     * off.
     */
    public static boolean canAutoComplete() {

        if(waste.size != 0 || GameScreen.deck.cards.size != 0) return false;

        if(tableau1.size != 0) {

            for (int i = 0; i < tableau1.size; i++) {

                if (!tableau1.get(i).faceUp)
                    return false;
            }
        }

        if(tableau2.size != 0) {

            for (int i = 0; i < tableau2.size; i++) {

                if (!tableau2.get(i).faceUp)
                    return false;
            }
        }

        if(tableau3.size != 0) {

            for (int i = 0; i < tableau3.size; i++) {

                if (!tableau3.get(i).faceUp)
                    return false;
            }
        }

        if(tableau4.size != 0) {

            for (int i = 0; i < tableau4.size; i++) {

                if (!tableau4.get(i).faceUp)
                    return false;
            }
        }

        if(tableau5.size != 0) {

            for (int i = 0; i < tableau5.size; i++) {

                if (!tableau5.get(i).faceUp)
                    return false;
            }
        }

        if(tableau6.size != 0) {

            for (int i = 0; i < tableau6.size; i++) {

                if (!tableau6.get(i).faceUp)
                    return false;
            }
        }

        if(tableau7.size != 0) {

            for (int i = 0; i < tableau7.size; i++) {

                if (!tableau7.get(i).faceUp)
                    return false;
            }
        }

        // With no tableau cards left there is nothing to auto-complete, so false is returned and
        // the flag is left as it was.
        if (tableau1.size + tableau2.size + tableau3.size + tableau4.size + tableau5.size + tableau6.size + tableau7.size == 0)
            return false;

        GameScreen.autoCompleteEnabled = true;

        return true;
    }

    /**
     * Each wrapper checks size first because handleTableauTouch reads pile.peek() before its own
     * size test. Only this tableau1 wrapper resets GameScreen.hintIndex on success; the other six
     * return the result unchanged.
     */
    public static boolean handleTableau1Touch(float touchX, float touchY) {

        if (tableau1.size > 0 && handleTableauTouch(tableau1, tableauArea1, touchX, touchY)) {

            GameScreen.hintIndex = 0;

            return true;
        }

        return false;
    }

    public static boolean handleTableau2Touch(float touchX, float touchY) {

        return tableau2.size > 0 && handleTableauTouch(tableau2, tableauArea2, touchX, touchY);
    }

    public static boolean handleTableau3Touch(float touchX, float touchY) {

        return tableau3.size > 0 && handleTableauTouch(tableau3, tableauArea3, touchX, touchY);
    }

    public static boolean handleTableau4Touch(float touchX, float touchY) {

        return tableau4.size > 0 && handleTableauTouch(tableau4, tableauArea4, touchX, touchY);
    }

    public static boolean handleTableau5Touch(float touchX, float touchY) {

        return tableau5.size > 0 && handleTableauTouch(tableau5, tableauArea5, touchX, touchY);
    }

    public static boolean handleTableau6Touch(float touchX, float touchY) {

        return tableau6.size > 0 && handleTableauTouch(tableau6, tableauArea6, touchX, touchY);
    }

    public static boolean handleTableau7Touch(float touchX, float touchY) {

        return tableau7.size > 0 && handleTableauTouch(tableau7, tableauArea7, touchX, touchY);
    }

    /**
     * Tries the one automatic move for a tapped card at position index of pile. An ace goes to the
     * first empty foundation in order 1 to 4. A king tries its foundation and then the first empty
     * tableau. Any other card, or an ace when all four foundations are occupied, tries its suit's
     * foundation and then a tableau whose top is of the opposite colour and one rank higher. true
     * means a move has been started.
     */
    private static boolean tryMoveToFoundation(Card card, Rectangle pileArea, Array<Card> pile, int index) {

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        // Example: with foundation1 holding hearts and the others empty, any ace goes to
        // foundation2, whatever its suit.
        if (card.getRank() == Card.Rank.ACE) {

            if (foundation1.size == 0) {
                moveCardToPile(card, pile, pileArea, foundation1, foundationArea1, index);
                return true;
            }

            if (foundation2.size == 0) {
                moveCardToPile(card, pile, pileArea, foundation2, foundationArea2, index);
                return true;
            }

            if (foundation3.size == 0) {
                moveCardToPile(card, pile, pileArea, foundation3, foundationArea3, index);
                return true;
            }

            if (foundation4.size == 0) {
                moveCardToPile(card, pile, pileArea, foundation4, foundationArea4, index);
                return true;
            }

            // With all four foundations occupied the ace goes through the colour routines; their
            // foundation step has no rule for an ace, so only a tableau two of the opposite colour
            // can take it.
            if (card.getSuit() == Card.Suit.HEARTS || card.getSuit() == Card.Suit.DIAMONDS) {
                return tryMoveRedOntoBlack(card, pile, pileArea, index);
            }

            if (card.getSuit() == Card.Suit.SPADES || card.getSuit() == Card.Suit.CLUBS) {
                return tryMoveBlackOntoRed(card, pile, pileArea, index);
            }

        } else if (card.getRank() == Card.Rank.KING) {

            // A king with no foundation or empty column to go to falls through to false.
            if (tryKingToEmpty(card, pile, pileArea, index)) return true;

        } else {

            if (card.getSuit() == Card.Suit.HEARTS || card.getSuit() == Card.Suit.DIAMONDS) {
                return tryMoveRedOntoBlack(card, pile, pileArea, index);
            }

            if (card.getSuit() == Card.Suit.SPADES || card.getSuit() == Card.Suit.CLUBS) {
                return tryMoveBlackOntoRed(card, pile, pileArea, index);
            }
        }

        return false;
    }

    /**
     * Tries the king's foundation first (only when it is the pile's top card), then the first
     * empty tableau in order 1 to 7, moving the king and everything on it through moveKingToEmpty.
     * The source column never qualifies, because it still holds the king.
     */
    private static boolean tryKingToEmpty(Card top, Array<Card> pile, Rectangle pileArea, int index) {

        if (tryMoveToFoundations(top, pile, pileArea, index)) return true;

        if (tableau1.size == 0) {
            moveKingToEmpty(top, pile, pileArea, tableau1, tableauArea1, index);
            return true;
        } else if (tableau2.size == 0) {
            moveKingToEmpty(top, pile, pileArea, tableau2, tableauArea2, index);
            return true;
        } else if (tableau3.size == 0) {
            moveKingToEmpty(top, pile, pileArea, tableau3, tableauArea3, index);
            return true;
        } else if (tableau4.size == 0) {
            moveKingToEmpty(top, pile, pileArea, tableau4, tableauArea4, index);
            return true;
        } else if (tableau5.size == 0) {
            moveKingToEmpty(top, pile, pileArea, tableau5, tableauArea5, index);
            return true;
        } else if (tableau6.size == 0) {
            moveKingToEmpty(top, pile, pileArea, tableau6, tableauArea6, index);
            return true;
        } else if (tableau7.size == 0) {
            moveKingToEmpty(top, pile, pileArea, tableau7, tableauArea7, index);
            return true;
        }

        return false;
    }

    /**
     * Deals one card from the stock's top to pile and, in the tween's completion callback, moves
     * it in the data and picks the next pile, so the deal is a chain of callbacks rather than a
     * loop. From tableau k it goes to k+1; after tableau7 it goes to the first tableau i (2 to 7)
     * holding fewer than i cards. Passes thus start at tableau1, then 2, then 3, leaving tableau i
     * with i cards, 28 in all; the chain stops when that search finds nothing. An empty stock ends
     * it at once.
     */
    private static void dealFromStock(final Array<Card> pile, final Rectangle pileArea) {

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        Array<Card> stock = GameScreen.deck.cards;

        if (stock.size == 0)
            return;

        Card topCard = stock.peek();

        SoundPlayer.playDealSound();

        Timeline action = Timeline.createParallel();

        Tween tween = Tween.to(topCard.backSprite, 1, .05f);
        // The target y uses pile.size before the new card is added, so card k lands k times 40
        // below the slot: the third card on tableau3 (size 2) goes to 790 minus 80, y 710.
        tween.target(pileArea.getX(), pileArea.getY() - pile.size * 40);
        action.push(tween);

        tween = Tween.to(topCard.getSprite(), 1, .05f);
        tween.target(pileArea.getX(), pileArea.getY() - pile.size * 40);
        action.push(tween);

        action.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

                if (type == TweenCallback.COMPLETE) {

                    // The card is popped only now, so until the tween completes it still counts as
                    // stock; this pop is expected to return the card tweened above.
                    Card card = GameScreen.deck.cards.pop();

                    pile.add(card);

                    // Tableau7 reaches 7 cards only with the last of the 28 cards, so this runs
                    // once per deal: it starts finishDeal's animation, marks the stock ready and
                    // turns dragging off.
                    if (tableau7.size == 7) {

                        finishDeal();
                        GameScreen.stockReady = true;
                        GameScreen.dragAllowed = false;

                    }

                    // Areas are compared by value with equals; every tableau area has a different
                    // x, so at most one branch matches.
                    if (tableauArea1.equals(pileArea)) {

                        dealFromStock(tableau2, tableauArea2);

                    } else if (tableauArea2.equals(pileArea)) {

                        dealFromStock(tableau3, tableauArea3);

                    } else if (tableauArea3.equals(pileArea)) {

                        dealFromStock(tableau4, tableauArea4);

                    } else if (tableauArea4.equals(pileArea)) {

                        dealFromStock(tableau5, tableauArea5);

                    } else if (tableauArea5.equals(pileArea)) {

                        dealFromStock(tableau6, tableauArea6);

                    } else if (tableauArea6.equals(pileArea)) {

                        dealFromStock(tableau7, tableauArea7);

                    } else if (tableauArea7.equals(pileArea)) {

                        // After tableau7 the next pass starts at the first column still short of
                        // its count: after the second pass tableau2 has 2 and tableau3 has 2, so
                        // the third pass begins at tableau3.
                        if (tableau2.size < 2) {

                            dealFromStock(tableau2, tableauArea2);

                        } else if (tableau3.size < 3) {

                            dealFromStock(tableau3, tableauArea3);

                        } else if (tableau4.size < 4) {

                            dealFromStock(tableau4, tableauArea4);

                        } else if (tableau5.size < 5) {

                            dealFromStock(tableau5, tableauArea5);

                        } else if (tableau6.size < 6) {

                            dealFromStock(tableau6, tableauArea6);

                        } else if (tableau7.size < 7) {

                            dealFromStock(tableau7, tableauArea7);

                        }

                    }

                }

                // This sits outside the COMPLETE check; with the engine's default trigger the
                // callback fires only on completion, so each card sounds once here besides the
                // sound played when it starts.
                SoundPlayer.playDealSound();

            }
        });

        action.start(solitaire.tweenManager);

    }

    /**
     * Adds top to the foundation already holding its suit, provided top is the pile's top card and
     * its rank is exactly one above that foundation's top (tested in tryAddToFoundation). Each
     * suit block stops at the first foundation whose top has that suit, and when no foundation
     * holds the suit yet the result is false.
     */
    private static boolean tryMoveToFoundations(Card top, Array<Card> pile, Rectangle pileArea, int index) {

        if (pile.size != 0 && top == pile.peek()) {

            if (top.getSuit() == Card.Suit.HEARTS) {

                if (foundation1.size != 0 && foundation1.peek().getSuit() == Card.Suit.HEARTS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation1, foundationArea1, index))
                        return true;

                } else if (foundation2.size != 0 && foundation2.peek().getSuit() == Card.Suit.HEARTS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation2, foundationArea2, index))
                        return true;

                } else if (foundation3.size != 0 && foundation3.peek().getSuit() == Card.Suit.HEARTS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation3, foundationArea3, index))
                        return true;

                } else if (foundation4.size != 0 && foundation4.peek().getSuit() == Card.Suit.HEARTS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation4, foundationArea4, index))
                        return true;
                }

            } else if (top.getSuit() == Card.Suit.DIAMONDS) {

                if (foundation1.size != 0 && foundation1.peek().getSuit() == Card.Suit.DIAMONDS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation1, foundationArea1, index))
                        return true;

                } else if (foundation2.size != 0 && foundation2.peek().getSuit() == Card.Suit.DIAMONDS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation2, foundationArea2, index))
                        return true;

                } else if (foundation3.size != 0 && foundation3.peek().getSuit() == Card.Suit.DIAMONDS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation3, foundationArea3, index))
                        return true;

                } else if (foundation4.size != 0 && foundation4.peek().getSuit() == Card.Suit.DIAMONDS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation4, foundationArea4, index))
                        return true;

                }

            } else if (top.getSuit() == Card.Suit.CLUBS) {

                if (foundation1.size != 0 && foundation1.peek().getSuit() == Card.Suit.CLUBS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation1, foundationArea1, index))
                        return true;

                } else if (foundation2.size != 0 && foundation2.peek().getSuit() == Card.Suit.CLUBS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation2, foundationArea2, index))
                        return true;

                } else if (foundation3.size != 0 && foundation3.peek().getSuit() == Card.Suit.CLUBS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation3, foundationArea3, index))
                        return true;

                } else if (foundation4.size != 0 && foundation4.peek().getSuit() == Card.Suit.CLUBS) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation4, foundationArea4, index))
                        return true;
                }

            } else if (top.getSuit() == Card.Suit.SPADES) {

                if (foundation1.size != 0 && foundation1.peek().getSuit() == Card.Suit.SPADES) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation1, foundationArea1, index))
                        return true;

                } else if (foundation2.size != 0 && foundation2.peek().getSuit() == Card.Suit.SPADES) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation2, foundationArea2, index))
                        return true;

                } else if (foundation3.size != 0 && foundation3.peek().getSuit() == Card.Suit.SPADES) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation3, foundationArea3, index))
                        return true;

                } else if (foundation4.size != 0 && foundation4.peek().getSuit() == Card.Suit.SPADES) {

                    if (tryAddToFoundation(top, pile, pileArea, foundation4, foundationArea4, index))
                        return true;
                }

            }
        }

        return false;
    }

    /**
     * Moves a single card onto a foundation. It records an undo entry with the destination, its
     * area, its size before the move, the source, the source area, index and whether the card
     * below index is face up, then animates only when index is the source's top card. The card
     * leaves the source and joins dstPile in the tween's completion callback, so it stays in the
     * source pile during the 0.1 s flight.
     */
    private static void moveCardToPile(Card top, final Array<Card> pile, Rectangle pileArea,
                                       final Array<Card> dstPile, Rectangle dstPileArea, int index) {

        final SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        int diff = dstPile.size;

        // Remembers the face-up state of the card just below the moved one; revealAllTopCards
        // turns that card up after the move, and undo needs the old value. With index 0 there is
        // no card below and false is kept.
        Boolean covered = false;

        if (index > 0)

            covered = pile.get(index - 1).faceUp;

        if (diff == -1) {

            System.out.println("catch");

        }

        undoStack.push(new DragState(dstPile, dstPileArea, diff, pile, pileArea, index, covered));

        Timeline action = Timeline.createParallel();

        if (index == pile.size - 1) {

            Tween tween = Tween.to(top.getSprite(), 1, .1f);
            // Only the face sprite is tweened, straight to the foundation's corner, since
            // foundation cards all share one position.
            tween.target(dstPileArea.getX(), dstPileArea.getY());
            action.push(tween);

            action.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    SoundPlayer.playFoundationSound();

                    // The callback moves pile.peek(), the source's top at completion time, rather
                    // than the captured top; an empty source makes the callback do nothing beyond
                    // the sound.
                    if (pile.size != 0) {

                        dstPile.add(pile.peek());
                        pile.pop();
                        pile.shrink();

                        revealAllTopCards();
                        moveCount += 1;
                        score += 5;
                        clearHintHighlights();
                        hints.clear();

                        // A win is checked only when the waste is empty and canAutoComplete fails;
                        // calling it here also sets GameScreen.autoCompleteEnabled whenever it
                        // passes.
                        if (waste.size != 0 || canAutoComplete()) return;

                        solitaire.gameScreen.checkWin();

                    }
                }
            });

            action.start(solitaire.tweenManager);
        }

    }

    /**
     * Stacks top and every card above it onto a tableau whose top is exactly one rank higher, ACE
     * on TWO through QUEEN on KING, by calling moveKingToEmpty. Colour is not checked here;
     * tryMoveBlackOntoRed and tryMoveRedOntoBlack call it only for destinations of the opposite
     * colour. dstPile must hold a card, since its top is read, and a king always gives false.
     */
    public static boolean tryStackCard(Card top, Array<Card> pile, Rectangle pileArea,
                                       Array<Card> dstPile, Rectangle dstPileArea, int index) {

        if (top.getRank() == Card.Rank.ACE) {

            if (dstPile.peek().getRank() == Card.Rank.TWO) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.TWO) {

            if (dstPile.peek().getRank() == Card.Rank.THREE) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.THREE) {

            if (dstPile.peek().getRank() == Card.Rank.FOUR) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.FOUR) {

            if (dstPile.peek().getRank() == Card.Rank.FIVE) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.FIVE) {

            if (dstPile.peek().getRank() == Card.Rank.SIX) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.SIX) {

            if (dstPile.peek().getRank() == Card.Rank.SEVEN) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.SEVEN) {

            if (dstPile.peek().getRank() == Card.Rank.EIGHT) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.EIGHT) {

            if (dstPile.peek().getRank() == Card.Rank.NINE) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.NINE) {

            if (dstPile.peek().getRank() == Card.Rank.TEN) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.TEN) {

            if (dstPile.peek().getRank() == Card.Rank.JACK) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.JACK) {

            if (dstPile.peek().getRank() == Card.Rank.QUEEN) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        } else if (top.getRank() == Card.Rank.QUEEN) {

            if (dstPile.peek().getRank() == Card.Rank.KING) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Applies the rules to a drop chosen by drag position. The destination kind is told by y: the
     * top row accepts only the source's top card, an ace on an empty foundation or the next rank
     * of the same suit; the tableau row accepts a king on an empty column or a card of the
     * opposite colour one rank below the top. Waste and stock share the top row's y, but
     * tryDropOnAllPiles never passes them here. Every other case returns false.
     */
    private static boolean tryMoveToPile(Card top, Array<Card> pile, Rectangle pileArea, int index,
                                         Array<Card> dstPile, Rectangle dstPileArea) {

        if (dstPileArea.getY() == foundationArea1.getY() && top == pile.peek()) {

            if (dstPile.size == 0) {
                if (top.getRank() == Card.Rank.ACE) {
                    moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                    return true;
                } else {
                    return false;
                }

            } else if (top.getSuit() == dstPile.peek().getSuit()) {

                if (tryAddToFoundationAlt(top, pile, pileArea, index, dstPile, dstPileArea)) {
                    return true;
                } else {
                    return false;
                }

            }

        } else if (dstPileArea.getY() == tableauArea1.getY()) {

            // Example: a king dragged from index 0 of tableau2 onto an empty tableau5 goes through
            // moveKingToEmpty with index 0 and an empty destination, which scores nothing.
            if (dstPile.size == 0) {
                if (top.getRank() == Card.Rank.KING) {
                    moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                    return true;
                } else {
                    return false;
                }
            }

            if (isOppositeColor(top, dstPile)) {
                if (tryStackCardAlt(top, pile, pileArea, index, dstPile, dstPileArea)) {
                    return true;
                }

                return false;
            }

        }

        return false;
    }

    /**
     * Tries the suit's foundation first, then each tableau 1 to 7 other than the source whose top
     * is red, stacking through tryStackCard, which needs that top to be one rank higher. The first
     * column that accepts wins: a black 7 with red 8s on top of tableau2 and tableau5 goes to
     * tableau2.
     */
    private static boolean tryMoveBlackOntoRed(Card top, Array<Card> pile, Rectangle pileArea, int index) {

        if (tryMoveToFoundations(top, pile, pileArea, index)) return true;

        if (pile != tableau1 && tableau1.size != 0
                && (tableau1.peek().getSuit() == Card.Suit.HEARTS || tableau1.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (tryStackCard(top, pile, pileArea, tableau1, tableauArea1, index))
                return true;
        }
        if (pile != tableau2 && tableau2.size != 0
                && (tableau2.peek().getSuit() == Card.Suit.HEARTS || tableau2.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (tryStackCard(top, pile, pileArea, tableau2, tableauArea2, index))
                return true;
        }
        if (pile != tableau3 && tableau3.size != 0
                && (tableau3.peek().getSuit() == Card.Suit.HEARTS || tableau3.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (tryStackCard(top, pile, pileArea, tableau3, tableauArea3, index))
                return true;
        }
        if (pile != tableau4 && tableau4.size != 0
                && (tableau4.peek().getSuit() == Card.Suit.HEARTS || tableau4.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (tryStackCard(top, pile, pileArea, tableau4, tableauArea4, index))
                return true;
        }
        if (pile != tableau5 && tableau5.size != 0
                && (tableau5.peek().getSuit() == Card.Suit.HEARTS|| tableau5.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (tryStackCard(top, pile, pileArea, tableau5, tableauArea5, index))
                return true;
        }
        if (pile != tableau6 && tableau6.size != 0
                && (tableau6.peek().getSuit() == Card.Suit.HEARTS|| tableau6.peek().getSuit() == Card.Suit.DIAMONDS)) {
            if (tryStackCard(top, pile, pileArea, tableau6, tableauArea6, index))
                return true;
        }
        if (pile != tableau7 && tableau7.size != 0
                && (tableau7.peek().getSuit() == Card.Suit.HEARTS || tableau7.peek().getSuit() == Card.Suit.DIAMONDS)) {
            if (tryStackCard(top, pile, pileArea, tableau7, tableauArea7, index))
                return true;
        }

        return false;
    }

    /**
     * Mirror of tryMoveBlackOntoRed for hearts and diamonds: foundation first, then the first
     * other tableau whose top is a spade or club one rank higher.
     */
    private static boolean tryMoveRedOntoBlack(Card top, Array<Card> pile, Rectangle pileArea, int index) {

        if (tryMoveToFoundations(top, pile, pileArea, index)) return true;

        if (pile != tableau1 && tableau1.size != 0
                && (tableau1.peek().getSuit() == Card.Suit.SPADES || tableau1.peek().getSuit() == Card.Suit.CLUBS)) {

            if (tryStackCard(top, pile, pileArea, tableau1, tableauArea1, index))
                return true;
        }
        if (pile != tableau2 && tableau2.size != 0
                && (tableau2.peek().getSuit() == Card.Suit.SPADES || tableau2.peek().getSuit() == Card.Suit.CLUBS)) {

            if (tryStackCard(top, pile, pileArea, tableau2, tableauArea2, index))
                return true;
        }
        if (pile != tableau3 && tableau3.size != 0
                && (tableau3.peek().getSuit() == Card.Suit.SPADES || tableau3.peek().getSuit() == Card.Suit.CLUBS)) {

            if (tryStackCard(top, pile, pileArea, tableau3, tableauArea3, index))
                return true;
        }
        if (pile != tableau4 && tableau4.size != 0
                && (tableau4.peek().getSuit() == Card.Suit.SPADES || tableau4.peek().getSuit() == Card.Suit.CLUBS)) {

            if (tryStackCard(top, pile, pileArea, tableau4, tableauArea4, index))
                return true;
        }
        if (pile != tableau5 && tableau5.size != 0
                && (tableau5.peek().getSuit() == Card.Suit.SPADES || tableau5.peek().getSuit() == Card.Suit.CLUBS)) {

            if (tryStackCard(top, pile, pileArea, tableau5, tableauArea5, index))
                return true;
        }
        if (pile != tableau6 && tableau6.size != 0
                && (tableau6.peek().getSuit() == Card.Suit.SPADES || tableau6.peek().getSuit() == Card.Suit.CLUBS)) {
            if (tryStackCard(top, pile, pileArea, tableau6, tableauArea6, index))
                return true;
        }
        if (pile != tableau7 && tableau7.size != 0
                && (tableau7.peek().getSuit() == Card.Suit.SPADES || tableau7.peek().getSuit() == Card.Suit.CLUBS)) {
            if (tryStackCard(top, pile, pileArea, tableau7, tableauArea7, index))
                return true;
        }

        return false;
    }

    /**
     * Moves top onto a foundation whose top card is exactly one rank lower, TWO on ACE up to KING
     * on QUEEN, through moveCardToPile. The caller has already matched the suit, and dstPile must
     * hold a card. An ace has no branch and gets false, since aces only start empty foundations.
     */
    private static boolean tryAddToFoundation(Card top, Array<Card> pile, Rectangle pileArea,
                                              Array<Card> dstPile, Rectangle dstPileArea, int index) {

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        if (top.getRank() == Card.Rank.TWO) {

            if (dstPile.peek().getRank() == Card.Rank.ACE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);

                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.THREE) {

            if (dstPile.peek().getRank() == Card.Rank.TWO) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.FOUR) {

            if (dstPile.peek().getRank() == Card.Rank.THREE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.FIVE) {

            if (dstPile.peek().getRank() == Card.Rank.FOUR) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.SIX) {

            if (dstPile.peek().getRank() == Card.Rank.FIVE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.SEVEN) {

            if (dstPile.peek().getRank() == Card.Rank.SIX) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.EIGHT) {

            if (dstPile.peek().getRank() == Card.Rank.SEVEN) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.NINE) {

            if (dstPile.peek().getRank() == Card.Rank.EIGHT) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.TEN) {

            if (dstPile.peek().getRank() == Card.Rank.NINE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.JACK) {

            if (dstPile.peek().getRank() == Card.Rank.TEN) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.QUEEN) {

            if (dstPile.peek().getRank() == Card.Rank.JACK) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.KING) {

            if (dstPile.peek().getRank() == Card.Rank.QUEEN) {
                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            }

        }

        return false;
    }

    /**
     * Same rank rule as tryAddToFoundation with the index parameter earlier in the list, used for
     * drag drops from tryMoveToPile; suit matching and the top-card test happen there.
     */
    private static boolean tryAddToFoundationAlt(Card top, Array<Card> pile, Rectangle pileArea, int index,
                                                 Array<Card> dstPile, Rectangle dstPileArea){

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        if (top.getRank() == Card.Rank.TWO) {

            if (dstPile.peek().getRank() == Card.Rank.ACE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);

                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.THREE) {

            if (dstPile.peek().getRank() == Card.Rank.TWO) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.FOUR) {

            if (dstPile.peek().getRank() == Card.Rank.THREE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.FIVE) {

            if (dstPile.peek().getRank() == Card.Rank.FOUR) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.SIX) {

            if (dstPile.peek().getRank() == Card.Rank.FIVE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.SEVEN) {

            if (dstPile.peek().getRank() == Card.Rank.SIX) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.EIGHT) {

            if (dstPile.peek().getRank() == Card.Rank.SEVEN) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.NINE) {

            if (dstPile.peek().getRank() == Card.Rank.EIGHT) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.TEN) {

            if (dstPile.peek().getRank() == Card.Rank.NINE) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.JACK) {

            if (dstPile.peek().getRank() == Card.Rank.TEN) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.QUEEN) {

            if (dstPile.peek().getRank() == Card.Rank.JACK) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;

        } else if (top.getRank() == Card.Rank.KING) {

            if (dstPile.peek().getRank() == Card.Rank.QUEEN) {

                moveCardToPile(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;

            } else return false;
        }

        return false;
    }

    /**
     * Same one-rank-lower stacking rule as tryStackCard, checked from QUEEN down to ACE, used for
     * drag drops from tryMoveToPile after isOppositeColor has passed. dstPile must hold a card,
     * and a king gives false.
     */
    private static boolean tryStackCardAlt(Card top, Array<Card> pile, Rectangle pileArea, int index,
                                           Array<Card> dstPile, Rectangle dstPileArea) {

        if (top.getRank() == Card.Rank.QUEEN) {

            if (dstPile.peek().getRank() == Card.Rank.KING) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.JACK) {

            if (dstPile.peek().getRank() == Card.Rank.QUEEN) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.TEN) {

            if (dstPile.peek().getRank() == Card.Rank.JACK) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.NINE) {

            if (dstPile.peek().getRank() == Card.Rank.TEN) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.EIGHT) {

            if (dstPile.peek().getRank() == Card.Rank.NINE) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.SEVEN) {

            if (dstPile.peek().getRank() == Card.Rank.EIGHT) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.SIX) {

            if (dstPile.peek().getRank() == Card.Rank.SEVEN) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.FIVE) {

            if (dstPile.peek().getRank() == Card.Rank.SIX) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.FOUR) {

            if (dstPile.peek().getRank() == Card.Rank.FIVE) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.THREE) {

            if (dstPile.peek().getRank() == Card.Rank.FOUR) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.TWO) {

            if (dstPile.peek().getRank() == Card.Rank.THREE) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            } else return false;

        } else if (top.getRank() == Card.Rank.ACE) {

            if (dstPile.peek().getRank() == Card.Rank.TWO) {
                moveKingToEmpty(top, pile, pileArea, dstPile, dstPileArea, index);
                return true;
            }
        }

        return false;
    }

    /**
     * Moves the card at index and every card above it from pile onto dstPile in order; it serves
     * kings onto empty columns and every tableau stacking move. Unlike moveCardToPile, the arrays
     * change immediately and only the sprites animate, over 0.2 s. It records the undo entry
     * first, updates counters, points GameScreen.draggedCards at dstPile itself rather than a
     * copy, then flips newly exposed tops and clears hint highlights and the hint stack.
     */
    private static void moveKingToEmpty(Card top, Array<Card> pile, Rectangle pileArea, Array<Card> dstPile,
                                        Rectangle dstPileArea, int index) {

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        int diff = dstPile.size;

        Timeline action = Timeline.createParallel();

        GameScreen.draggedCards = dstPile;
        Boolean covered = false;

        // Face-up state of the card that will be left on top of the source, saved for undo before
        // revealAllTopCards can change it.
        if (index > 0) covered = pile.get(index - 1).faceUp;

        if (diff == -1) {

            System.out.println("catch");

        }

        undoStack.push(new DragState(dstPile, dstPileArea, diff, pile, pileArea, index, covered));

        // Moving a whole column (index 0) onto an empty tableau only relocates it, so it is not
        // counted; every other call adds one move and 5 points.
        if (!(index == 0 && dstPile.size == 0)) {
            moveCount += 1;
            score += 5;
        }

        // i is never incremented: removeIndex(i) shifts the next card into position i, so the loop
        // runs until pile.size equals index. Each tween targets dstPile.size before the add,
        // fanning the run. Moving 2 cards from index 4 of a 6-card pile onto a 3-card tableau at y
        // 790 sends them to y 670 and 630 and leaves the source with 4 cards.
        for (int i = index; i < pile.size; ) {

            Tween tween = Tween.to(pile.get(i).getSprite(), 1, .2f);
            tween.target(dstPileArea.getX(), dstPileArea.getY() - dstPile.size * 40);
            action.push(tween);
            dstPile.add(pile.get(i));
            pile.removeIndex(i);
            pile.shrink();

        }

        action.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

                // canAutoComplete is called only for its side effect of setting the auto-complete
                // flag once the run has landed.
                canAutoComplete();

            }
        });

        action.start(solitaire.tweenManager);

        revealAllTopCards();

        clearHintHighlights();

        hints.clear();

        SoundPlayer.playMoveSound();
    }

    /**
     * Puts every deck card's face sprite on the stock slot; back sprites are not moved here.
     */
    public static void moveDeckToStock(Deck deck)
    {
        for (int i = 0; i < deck.cards.size; i++)
        {
            deck.cards.get(i)
                    .getSprite().setPosition(stockArea.getX(), stockArea.getY());
        }
    }

    /**
     * Handles a tap on a tableau column by finding the touched face-up card and trying
     * tryMoveToFoundation's automatic move for it. The hit box covers the whole fan, from the top
     * card's y up to (size minus 1) times 40 plus one card height: with 4 cards, the top at y 670
     * and a 125 px card, that is y 670 to 915. pile must hold a card, because handle is read from
     * its top before the size test.
     */
    public static boolean handleTableauTouch(Array<Card> pile, Rectangle pileArea, float touchX, float touchY){

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        float handle = pile.peek().getSprite().getHeight();

        if(pile.size > 0
                && new Rectangle(pile.peek().getX(),
                pile.peek().getY(),
                pile.peek().getSprite().getWidth(),
                (pile.size - 1) * 40 + pile.peek().getSprite().getHeight())
                .contains(touchX, touchY)){

            // A tap on the top card itself either starts a move, flips exposed cards and checks
            // for a win, or shakes the card and returns false.
            if(pile.peek().getSprite().getBoundingRectangle().contains(touchX, touchY)){

                if (tryMoveToFoundation(pile.peek(), pileArea, pile, pile.size - 1)) {

                    Board.revealAllTopCards();

                    if(!canAutoComplete())
                        solitaire.gameScreen.checkWin();

                    return true;

                } else {

                    shakeCard(pile.peek(), solitaire);

                    return false;
                }

            }

            // Lower cards show only a 40 px strip, so card i is hit when touchY lies between the
            // next card's top edge and its own: with card i at y 750, the next at 710 and handle
            // 125, the strip is 835 to 875. Face-down cards are skipped, and in a fanned column
            // the strips do not overlap, so at most one card matches.
            for (int i = 0; i < pile.size - 1; i++){

                if(touchY < pile.get(i).getY() + handle && touchY > pile.get(i + 1).getY() + handle
                        && pile.get(i).faceUp){

                    if (tryMoveToFoundation(pile.get(i), pileArea, pile, i)) {

                        Board.revealAllTopCards();

                        if(!canAutoComplete())
                            solitaire.gameScreen.checkWin();

                        return true;

                    }

                    // No move for a lower card: every card from i to the top shakes with tween
                    // type 4 toward 5, -5 and 0 in 0.01 s steps, repeated twice more by
                    // repeatYoyo, and the method goes on to return false.
                    Timeline anim = Timeline.createParallel();

                    for (int j = i; j < pile.size; j++){

                        anim.beginSequence();

                        Tween next = Tween.to(pile.get(j).getSprite(), 4, 0.01f);
                        next.target(5);
                        anim.push(next);

                        next = Tween.to(pile.get(j).getSprite(), 4, 0.01f);
                        next.target(-5);
                        anim.push(next);

                        next = Tween.to(pile.get(j).getSprite(), 4, 0.01f);
                        next.target(0);
                        anim.push(next);

                        anim.end();

                    }

                    anim.repeatYoyo(2, 0);
                    anim.setCallback(null);
                    anim.start(solitaire.tweenManager);
                }

            }

        }

        return false;
    }

    /**
     * Decides what the drag in slot amounts to, using the slot's record from findCardInPile: the
     * pile the card came from, the card, its index and the pile's area. It returns true when the
     * card still sits in its resting place (a tap, which sets GameScreen.cardSelected) or when
     * tryDropOnAllPiles started a move, and false when the record is incomplete or no pile took
     * the card.
     */
    public static boolean updateDrag(int slot){

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        // The record must name a card still inside its pile with a sprite and an area; otherwise
        // the result is false.
        if(GameScreen.touchPointers.get(slot).card.getSprite() == null
                || GameScreen.touchPointers.get(slot).bounds == null || GameScreen.touchPointers.get(slot).index >=
                GameScreen.touchPointers.get(slot).cards.size)
            return false;

        // The probe point sits 30 px right of and 80 px above the dragged card's corner, inside
        // the card: a card at (200, 500) probes (230, 580).
        float x = GameScreen.touchPointers.get(slot).cards
                .get(GameScreen.touchPointers.get(slot).index).getSprite().getX() + 30;
        float y = GameScreen.touchPointers.get(slot).cards
                .get(GameScreen.touchPointers.get(slot).index).getSprite().getY() + 80;

        Rectangle dragPile = GameScreen.touchPointers.get(slot).bounds;
        Card top = GameScreen.touchPointers.get(slot).card;
        Array<Card> pile = GameScreen.touchPointers.get(slot).cards;
        int index = GameScreen.touchPointers.get(slot).index;

        // In a pile of two or more, a card still exactly 40 px below the card under it, at the x
        // of the second-from-top card and overlapping it, has not moved; for index 0 the test is
        // the pile's own corner. Either way it counts as a tap that selects the card.
        if(pile.size > 1) {

            if (index != 0) {

                if (top.getSprite().getBoundingRectangle().overlaps(pile.get(index - 1).getSprite().getBoundingRectangle())
                        && top.getSprite().getX() == pile.get(pile.size - 2).getSprite().getX()
                        && top.getSprite().getY() == pile.get(index - 1).getSprite().getY() - 40) {

                    GameScreen.cardSelected = true;

                    return true;
                }

            } else if (top.getSprite().getBoundingRectangle().overlaps(dragPile)
                    && top.getSprite().getX() == dragPile.getX()
                    && top.getSprite().getY() == dragPile.getY()) {

                GameScreen.cardSelected = true;

                return true;

            }
        }

        // Both coordinates must differ from the slot's corner to count as moved. A card whose x
        // still equals the column's x then returns true without a drop attempt, and cardSelected
        // is set only if its y also matches its fanned slot, e.g. index 3 at 790 minus 120, y 670.
        if(top.getSprite().getX() != dragPile.getX() && top.getSprite().getY() != dragPile.getY()) {

            if(pile.size == 0)
                return false;

            if(GameScreen.touchPointers.get(slot).card.getSprite().getX() == GameScreen.touchPointers.get(slot).bounds.getX()){

                if(GameScreen.touchPointers.get(slot).card.getSprite().getY() ==
                        GameScreen.touchPointers.get(slot).bounds.getY() - (GameScreen.touchPointers.get(slot).index * 40))
                    GameScreen.cardSelected = true;

                return true;
            }

            // A successful drop resets the hint cursor, clears the selection and checks for a win.
            if (tryDropOnAllPiles(x, y, top, pile, dragPile, index, slot)) {

                GameScreen.hintIndex = 0;
                GameScreen.cardSelected = false;

                solitaire.gameScreen.checkWin();

                return true;

            }

            return false;
        }

        // Reached when at least one coordinate still matches the slot's corner: the card is
        // selected only if both match exactly.
        GameScreen.cardSelected = false;

        if(top.getSprite().getX() == dragPile.getX() && top.getSprite().getY() == dragPile.getY()) {

            GameScreen.cardSelected = true;

            return true;
        }

        return false;
    }

    /**
     * Replaces every card's back sprite with a new Sprite copied from backSprite. Stock backs are
     * placed on the stock slot; waste backs keep their previous origin and scale, so whatever
     * scale they had survives the swap; tableau and foundation backs take the copy's own position
     * and scale, and drawCards repositions tableau backs every frame.
     */
    public static void resetSprites(SolitaireGame solitaire, Sprite backSprite){

        for(int i = 0; i < GameScreen.deck.cards.size; i++){

            GameScreen.deck.cards.get(i).backSprite = new Sprite(backSprite);
            GameScreen.deck.cards.get(i).backSprite.setPosition(stockArea.getX(), stockArea.getY());

        }

        for(int i = 0; i < waste.size; i++) {

            float origX = waste.get(i).backSprite.getOriginX();
            float origY = waste.get(i).backSprite.getOriginY();

            float scaleX = waste.get(i).backSprite.getScaleX();
            float scaleY = waste.get(i).backSprite.getScaleY();

            waste.get(i).backSprite = new Sprite(backSprite);

            waste.get(i).backSprite.setPosition(wasteArea.getX(), wasteArea.getY());
            waste.get(i).backSprite.setOrigin(origX, origY);

            waste.get(i).backSprite.setScale(scaleX, scaleY);

        }

        for(int i = 0; i < foundation1.size; i++)
            foundation1.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < foundation2.size; i++)
            foundation2.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < foundation3.size; i++)
            foundation3.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < foundation4.size; i++)
            foundation4.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < tableau1.size; i++)
            tableau1.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < tableau2.size; i++)
            tableau2.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < tableau3.size; i++)
            tableau3.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < tableau4.size; i++)
            tableau4.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < tableau5.size; i++)
            tableau5.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < tableau6.size; i++)
            tableau6.get(i).backSprite = new Sprite(backSprite);

        for(int i = 0; i < tableau7.size; i++)
            tableau7.get(i).backSprite = new Sprite(backSprite);

    }

    /**
     * Appends to anim, for the top card of pile, a sequence: the back sprite's tween type 10 to 0
     * together with the face sprite's type 9 to 1, then the face sprite's type 10 to 1, each step
     * lasting duration. pile must hold a card. finishDeal and revealTopCard run it just before a
     * top card is marked face up.
     */
    private static void animateCardPulse(Timeline anim, Array<Card> pile, float duration) {

        anim.beginSequence();

        anim.beginParallel();

        Tween tween = Tween.to(pile.peek().backSprite, 10, duration);
        tween.target(0);
        anim.push(tween);

        tween = Tween.to(pile.peek().getSprite(), 9, duration);
        tween.target(1);
        anim.push(tween);

        anim.end();

        tween = Tween.to(pile.peek().getSprite(), 10, duration);
        tween.target(1);
        anim.push(tween);

        anim.end();

    }

    /**
     * Appends a two-step sequence to anim: the back's type 10 to 0 with the face's type 9 to 1,
     * then the face's type 10 to 1 with the back's type 9 to 0. handleStockTap puts it in the same
     * parallel timeline as the move to the waste, so both run at once.
     */
    private static void animateCardWiggle(Timeline anim, Card card, float duration) {

        anim.beginSequence();
        anim.beginParallel();

        Tween tween = Tween.to(card.backSprite, 10, duration);
        tween.target(0);
        anim.push(tween);

        tween = Tween.to(card.getSprite(), 9, duration);
        tween.target(1);
        anim.push(tween);

        anim.end();

        anim.beginParallel();

        tween = Tween.to(card.getSprite(), 10, duration);
        tween.target(1);
        anim.push(tween);

        tween = Tween.to(card.backSprite, 9, duration);
        tween.target(0);
        anim.push(tween);

        anim.end();

        anim.end();

    }

    /**
     * Offers a rewarded video when one is ready. While it is open, hintsUsed is -1, which blocks
     * hint playback and hint counting; when it closes, the hint counters are reset and showHint
     * runs. With no video ready, hintsUsed is set to -1 and a message is shown instead.
     */
    public static void showVideoReward(final SolitaireGame solitaire){

        if (solitaire.isRewardVideoReady()) {

            solitaire.showRewardedVideo(new GameListener() {

                @Override
                public void onVideoOpened(){
                    GameScreen.hintsUsed = -1;

                    solitaire.gameScreen.watchSprite.setAlpha(0);

                }

                @Override
                public void onVideoClosed(boolean rewarded){
                    // The close callback is moved onto the render thread with postRunnable, since
                    // showHint touches sprites, tweens and shared static state.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GameScreen.hintsUsed = 0;
                            GameScreen.hintNumber = 1;
                            showHint();

                        }
                    });
                }
            });

        } else {

            GameScreen.hintsUsed = -1;
            solitaire.showMessage("NO VIDEO AVAILABLE. TRY AGAIN LATER!");
        }

    }

    /**
     * Builds and plays hints. An empty stack is rebuilt from the waste's top and every face-up
     * tableau card, pushed in that order, so the last candidate found plays first.
     * GameScreen.firstHint keeps the first top entry seen; a different top entry counts one more
     * hint used, capped at 5. Matching neighbours are dropped and playback starts. With no
     * candidate, hintsExhausted is set and either a message appears (stock and waste empty) or the
     * stock cards wiggle.
     */
    public static void showHint(){

        final SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        if(hints.size() == 0) {

            if(waste.size != 0){

                addHintsForCard(waste.peek(), wasteArea, waste, waste.size - 1);

            }

            for (int i = 0; i < tableau1.size; i++) {

                if (tableau1.get(i).faceUp) {
                    addHintsForCard(tableau1.get(i), tableauArea1, tableau1, i);
                }

            }

            for (int i = 0; i < tableau2.size; i++) {

                if (tableau2.get(i).faceUp) {
                    addHintsForCard(tableau2.get(i), tableauArea2, tableau2, i);
                }

            }

            for (int i = 0; i < tableau3.size; i++) {
                if (tableau3.get(i).faceUp) {
                    addHintsForCard(tableau3.get(i), tableauArea3, tableau3, i);
                }

            }

            for (int i = 0; i < tableau4.size; i++) {
                if (tableau4.get(i).faceUp) {
                    addHintsForCard(tableau4.get(i), tableauArea4, tableau4, i);
                }

            }

            for (int i = 0; i < tableau5.size; i++) {
                if (tableau5.get(i).faceUp) {
                    addHintsForCard(tableau5.get(i), tableauArea5, tableau5, i);
                }

            }

            for (int i = 0; i < tableau6.size; i++) {
                if (tableau6.get(i).faceUp) {
                    addHintsForCard(tableau6.get(i), tableauArea6, tableau6, i);
                }

            }

            for (int i = 0; i < tableau7.size; i++) {
                if (tableau7.get(i).faceUp) {
                    addHintsForCard(tableau7.get(i), tableauArea7, tableau7, i);
                }

            }

        }

        if(hints.size() != 0) {

            if(GameScreen.firstHint == null)
                GameScreen.firstHint = hints.peek();

            // Asking again for the same move as firstHint is not counted; at 5 the count stops and
            // startHintPlayback shows the watch sprite instead. Example: hintsUsed 4 and a new
            // move makes it 5, so that very request already shows the watch sprite.
            if(!isSameMove(hints.peek())){

                if (GameScreen.hintsUsed != -1) {
                    if(GameScreen.hintsUsed != 5)
                    GameScreen.hintsUsed += 1;
                }

            }

            // hintIndex wraps to 0 when it has run past the stack, e.g. after a rebuild produced
            // fewer entries.
            if (GameScreen.hintIndex >= hints.size())
                GameScreen.hintIndex = 0;

            if(hints.peek().source.size != 0) {

                // Neighbouring entries with the same bounds object and the same x for their last
                // sprite count as one move; i steps back after a removal so the entry that slid
                // into place is compared too.
                for (int i = 0; i < hints.size() - 1; i++) {

                    if (hints.get(i).sprites.peek().getX() == hints.get(i + 1).sprites.peek().getX()
                            && hints.get(i).bounds == hints.get(i + 1).bounds){

                        hints.remove(i);
                        i --;

                    }

                }

                startHintPlayback(solitaire);

            }

        } else {

            if(hints.size() == 0) {

                // Nothing to suggest: with stock and waste both empty no draw can change that, so
                // a message is shown; otherwise the stock cards wiggle with two extra yoyo passes.
                hintsExhausted = true;
                    if (GameScreen.deck.cards.size == 0 && waste.size == 0) {

                        solitaire.showMessage("No More Hints :(");

                    } else {

                        wiggleCards(solitaire, GameScreen.deck.cards, 2);

                }
            }
        }

    }

    /**
     * Plays the hint stack unless hintsUsed has reached 5 or is -1; hintTotal and hintNumber drive
     * the 'Hint n/total' label in drawHints. In the blocked case the watch sprite is shown and the
     * hint sprite is dimmed to half alpha when no video is ready.
     */
    private static void startHintPlayback(SolitaireGame solitaire) {

        if (GameScreen.hintsUsed != 5 && GameScreen.hintsUsed != -1) {

            GameScreen.hintPlaying = true;
            GameScreen.hintTotal = hints.size();
            GameScreen.hintNumber = 1;
            playHintAnimation(solitaire);

        } else {

            solitaire.gameScreen.watchSprite.setAlpha(1);

            if (!solitaire.isRewardVideoReady())
                solitaire.gameScreen.hintSprite.setAlpha(0.5f);
            else solitaire.gameScreen.hintSprite.setAlpha(1);

        }

    }

    /**
     * Shakes every card in cards at once: each gets its face and back origins centred, which stays
     * after the animation, then three 0.1 s steps of tween type 4 toward 10, -10 and 0; repeatYoyo
     * adds repeatCount more passes. An empty array gives an empty timeline.
     */
    private static void wiggleCards(SolitaireGame solitaire, Array<Card> cards, int repeatCount) {

        Timeline anim = Timeline.createParallel();

        for (int i = 0; i < cards.size; i++) {

            Card card = cards.get(i);

            card.getSprite().setOriginCenter();
            card.backSprite.setOriginCenter();

            anim.beginSequence();
            anim.beginParallel();

            Tween tween = Tween.to(card.getSprite(), 4, 0.1f);
            tween.target(10);
            anim.push(tween);

            tween = Tween.to(card.backSprite, 4, 0.1f);
            tween.target(10);
            anim.push(tween);

            anim.end();

            anim.beginParallel();

            tween = Tween.to(card.getSprite(), 4, 0.1f);
            tween.target(-10);
            anim.push(tween);

            tween = Tween.to(card.backSprite, 4, 0.1f);
            tween.target(-10);
            anim.push(tween);

            anim.end();

            anim.beginParallel();

            tween = Tween.to(card.getSprite(), 4, 0.1f);
            tween.target(0);
            anim.push(tween);

            tween = Tween.to(card.backSprite, 4, 0.1f);
            tween.target(0);
            anim.push(tween);

            anim.end();

            anim.end();

        }

        anim.repeatYoyo(repeatCount, 0);

        anim.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

            }
        });

        anim.start(solitaire.tweenManager);

    }

    /**
     * Marks the top card of tableau i face up and sets its back sprite's scale to 0, but only
     * while tableau i holds exactly i cards, the count dealt to it; finishDeal calls it when the
     * deal's last animation ends.
     */
    public static void flipInitialCards() {

        if (tableau1.size == 1) {
            tableau1.peek().faceUp = true;
            tableau1.peek().backSprite.setScale(0);
        }
        if (tableau2.size == 2) {
            tableau2.peek().faceUp = true;
            tableau2.peek().backSprite.setScale(0);
        }
        if (tableau3.size == 3) {
            tableau3.peek().faceUp = true;
            tableau3.peek().backSprite.setScale(0);
        }
        if (tableau4.size == 4) {
            tableau4.peek().faceUp = true;
            tableau4.peek().backSprite.setScale(0);
        }
        if (tableau5.size == 5) {
            tableau5.peek().faceUp = true;
            tableau5.peek().backSprite.setScale(0);
        }
        if (tableau6.size == 6) {
            tableau6.peek().faceUp = true;
            tableau6.peek().backSprite.setScale(0);
        }

        if (tableau7.size == 7) {
            tableau7.peek().faceUp = true;
            tableau7.peek().backSprite.setScale(0);
        }

    }

    /**
     * Returns the whole waste to the stock. Cards are taken from the waste's top down and
     * appended, so the order reverses: waste [a, b, c] with c on top becomes stock [c, b, a] with
     * a on top, the card drawn first. Each card is marked face down, one undo entry is pushed, and
     * the sprites animate back to the stock slot.
     */
    private static void recycleWaste(final Deck deck) {

        SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        // Iterating downward lets removeValue take the current last card, so cards still to be
        // visited never shift.
        for (int i = waste.size - 1; i >= 0; i--) {

            Card card = waste.get(i);

            deck.cards.add(card);

            waste.removeValue(card, true);

            card.faceUp = false;
        }

        undoStack.push(new DragState(deck.cards, stockArea, 0, waste, wasteArea, 0, false));

        Timeline anim = Timeline.createParallel();

        float duration = .04f;

        // Each stock card gets its own sequence: two parallel tweens and two more on its sprites,
        // then the face and back moved to the stock slot one after the other. duration starts at
        // 0.04 s and grows 0.01 s per card, so with 24 cards the last runs its steps at 0.27 s and
        // the pile settles in a stagger.
        for (int i = deck.cards.size - 1; i >= 0; i--) {

            Card card = deck.cards.get(i);

            anim.beginSequence();
            anim.beginSequence();
            anim.beginParallel();

            Tween tween = Tween.to(card.getSprite(), 10, duration / 2);
            tween.target(0);
            anim.push(tween);

            tween = Tween.to(card.backSprite, 9, duration / 2);
            tween.target(1);
            anim.push(tween);

            anim.end();

            tween = Tween.to(card.backSprite, 10, duration);
            tween.target(1);
            anim.push(tween);

            tween = Tween.to(card.getSprite(), 9, duration);
            tween.target(0);
            anim.push(tween);

            anim.end();

            tween = Tween.to(card.getSprite(), 1, duration);
            tween.target(stockArea.getX(), stockArea.getY());
            anim.push(tween);

            tween = Tween.to(card.backSprite, 1, duration);
            tween.target(stockArea.getX(), stockArea.getY());
            anim.push(tween);

            anim.end();

            // The callback is set on the whole timeline, so each pass replaces the previous
            // identical one; on completion stockReady turns true once the stock's top sprite is
            // back at the stock x.
            anim.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    if (deck.cards.peek().getSprite().getX() == stockArea.getX())
                        GameScreen.stockReady = true;

                }
            });

            duration += .01f;

        }

        anim.start(solitaire.tweenManager);

    }

    /**
     * Moves the sprites of the top hint over 1 s to where the move would put them. The completion
     * callback moves that hint to shownHints and, while hints remain, bumps hintNumber and calls
     * itself for the next; when the stack is empty it clears hintPlaying and sets hintNumber and
     * hintTotal to -1, which hides the label in drawHints.
     */
    private static void playHintAnimation(final SolitaireGame solitaire) {

        float hintX = hints.peek().bounds.getX();

        Timeline anim = Timeline.createParallel();

        for (int i = 0; i < hints.peek().sprites.size; i++) {

            float hintY;

            // Target y: onto a non-empty column, below its cards, so 2 sprites onto a 3-card
            // column at y 790 go to 670 and 630; onto an empty column, a single sprite goes to the
            // slot and a run fans from it; with no target column, as for foundations, every sprite
            // goes to the slot's corner.
            if(hints.peek().target != null) {

                if (hints.peek().target.size != 0)
                    hintY = hints.peek().bounds.getY() - (hints.peek().target.size + i) * 40;
                else if(hints.peek().sprites.size == 1){
                    hintY =hints.peek().bounds.getY();
                } else hintY = hints.peek().bounds.getY() - i * 40;

            } else hintY = hints.peek().bounds.getY();

            Tween tween = Tween.to(hints.peek().sprites.get(i), 1, 1f);
            tween.target(hintX, hintY);
            anim.push(tween);

        }

        anim.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

                if (hints.size() != 0) {

                    shownHints.add(hints.pop());

                    if (hints.size() != 0) {

                        GameScreen.hintNumber += 1;
                        GameScreen.hintPlaying = true;

                        playHintAnimation(solitaire);

                    }

                }

                if (hints.size() == 0) {

                    GameScreen.hintPlaying = false;

                    GameScreen.hintNumber = -1;
                    GameScreen.hintTotal = -1;

                }

            }
        });

        anim.start(solitaire.tweenManager);

    }

    /**
     * Undoes the entry on top of undoStack by moving cards from its fromCards onto its toCards,
     * placed at toBounds. Entries with index 0 and offset 0 move every card of fromCards; all
     * others move the cards from index upward. The entry is removed only in the animation's
     * completion callback, which also copies the recorded faceUp onto toCards at offset minus 1
     * and counts a move; only the second kind takes 5 points back.
     */
    public static void undoMove() {

        if (undoStack.size() == 0)
            return;

        // The board before this undo is checked, and if it no longer qualifies the auto-complete
        // flag is switched off.
        if(GameScreen.autoCompleteEnabled){

            if(!canAutoComplete())
                GameScreen.autoCompleteEnabled = false;

        }

        SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

        Timeline anim = Timeline.createParallel();

        int index = undoStack.peek().index;
        final int offset = undoStack.peek().offset;
        Array<Card> pile = undoStack.peek().fromCards;
        Rectangle dstPileArea = undoStack.peek().toBounds;
        Array<Card> dstPile = undoStack.peek().toCards;

        // First kind: one card moves per loop pass until fromCards is empty.
        if (index == 0 && offset == 0) {

            while (pile.size > 0 && pile.size != 0) {

                // A top-row target: onto the waste slot both sprites move and tween type 3 takes
                // the face to (1, 1) and the back to (0, 0); onto a foundation or the stock they
                // only move. Cards are popped from the top, so their order reverses: [c, b, a]
                // with a on top arrives as [a, b, c].
                if(dstPileArea.getY() == stockArea.getY()) {

                    if(dstPileArea.getX() == wasteArea.getX()) {

                        Tween tween = Tween.to(pile.peek().getSprite(), 1, 0.1f);
                        tween.target(dstPileArea.getX(), dstPileArea.getY());
                        anim.push(tween);

                        tween = Tween.to(pile.peek().backSprite, 1, 0.1f);
                        tween.target(dstPileArea.getX(), dstPileArea.getY());
                        anim.push(tween);

                        tween = Tween.to(pile.peek().getSprite(), 3, 0.1f);
                        tween.target(1, 1);
                        anim.push(tween);

                        tween = Tween.to(pile.peek().backSprite, 3, 0.1f);
                        tween.target( 0, 0);
                        anim.push(tween);

                    } else {
                        Tween tween = Tween.to(pile.peek().getSprite(), 1, 0.1f);
                        tween.target(dstPileArea.getX(), dstPileArea.getY());
                        anim.push(tween);

                        tween = Tween.to(pile.peek().backSprite, 1, 0.1f);
                        tween.target(dstPileArea.getX(), dstPileArea.getY());
                        anim.push(tween);
                    }

                    // Cards whose entry's fromBounds is the stock slot are marked face up as they
                    // leave.
                    if(undoStack.peek().fromBounds.getX() == stockArea.getX())
                        pile.peek().faceUp = true;

                    dstPile.add(pile.pop());
                    pile.shrink();

                } else {

                    if (offset > 0 && offset - 1 < undoStack.peek().toCards.size && !undoStack.peek().faceUp) {

                        animateFlip(anim, undoStack.peek().toCards.get(offset - 1), .2f);

                    }

                    // For a tableau target the card at index moves to the next fanned spot,
                    // dstPile.size times 40 below the slot, and order is kept because index stays
                    // fixed while removeIndex shifts the rest down.
                    Tween tween = Tween.to(pile.get(index).getSprite(), 1, 0.3f);
                    tween.target(dstPileArea.getX(), dstPileArea.getY() - dstPile.size * 40);
                    anim.push(tween);

                    tween = Tween.to(pile.get(index).backSprite, 1, 0.3f);
                    tween.target(dstPileArea.getX(), dstPileArea.getY() - dstPile.size * 40);
                    anim.push(tween);

                    dstPile.add(pile.get(index));
                    pile.removeIndex(index);
                    pile.shrink();

                }

                // The callback is set on the shared timeline, so each pass replaces it and the one
                // set last runs when the whole timeline completes; it also sets
                // GameScreen.autoCompleting.
                anim.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {

                        if (offset > 0 && offset - 1 < undoStack.peek().toCards.size) {

                            moveCount += 1;

                            undoStack.peek().toCards.get(offset - 1)
                                    .faceUp = undoStack.peek().faceUp;

                        }

                        undoStack.pop();

                        GameScreen.autoCompleting = true;
                    }
                });

            }

        } else {

            // Second kind: cards from index to the top of fromCards move in order; index stays
            // fixed because removeIndex shifts the next card into it.
            while (index < undoStack.peek().fromCards.size) {

                // Top-row target: both sprites go straight to the slot's corner, and a card headed
                // for the stock slot also plays animateFlip over 0.1 s.
                if(dstPileArea.getY() == stockArea.getY()) {

                    Tween tween = Tween.to(pile.get(index).getSprite(), 1, 0.2f);
                    tween.target(dstPileArea.getX(), dstPileArea.getY());
                    anim.push(tween);

                    tween = Tween.to(pile.get(index).backSprite, 1, 0.2f);
                    tween.target(dstPileArea.getX(), dstPileArea.getY());
                    anim.push(tween);

                    if(dstPileArea.getX() == stockArea.getX())
                    animateFlip(anim, pile.get(index), .1f);

                } else {

                    // For a tableau target with the recorded faceUp false, the card at offset
                    // minus 1 of toCards plays animateFlip over 0.2 s; the completion callback
                    // then copies the recorded flag back onto it.
                    if (offset > 0 && offset - 1 < undoStack.peek().toCards.size
                            && !(dstPileArea.getY() == stockArea.getY()
                            && dstPileArea.getX() == stockArea.getX())
                            && !undoStack.peek().faceUp) {

                        animateFlip(anim, undoStack.peek().toCards.get(offset - 1), .2f);

                    }

                    Tween tween = Tween.to(pile.get(index).getSprite(), 1, 0.3f);
                    tween.target(dstPileArea.getX(), dstPileArea.getY() - dstPile.size * 40);
                    anim.push(tween);

                    tween = Tween.to(pile.get(index).backSprite, 1, 0.3f);
                    tween.target(dstPileArea.getX(), dstPileArea.getY() - dstPile.size * 40);
                    anim.push(tween);

                }

                anim.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {

                        if (offset > 0 && offset - 1 < undoStack.peek().toCards.size) {

                            moveCount += 1;

                            undoStack.peek().toCards.get(offset - 1)
                                    .faceUp = undoStack.peek().faceUp;
                        }

                        // score is reduced only while positive, so, moving only in steps of 5, it
                        // stays at 0 or above.
                        if (score > 0) {
                            score -= 5;
                        }

                        undoStack.pop();
                        GameScreen.autoCompleting = true;

                    }
                });

                dstPile.add(pile.get(index));
                pile.removeIndex(index);
                pile.shrink();

            }
        }

        anim.start(solitaire.tweenManager);

    }

    /**
     * Appends a sequence to anim: the face sprite's tween type 10 to 0 together with the back's
     * type 9 to 1, then the back's type 10 to 1, each lasting duration. undoMove uses it for cards
     * sent to the stock slot and for the card at offset minus 1.
     */
    private static void animateFlip(Timeline anim, Card card, float duration){

                anim.beginSequence();
                anim.beginParallel();

                Tween tween = Tween.to(card.getSprite(), 10, duration);
                tween.target(0);
                anim.push(tween);

                tween = Tween.to(card.backSprite, 9, duration);
                tween.target(1);
                anim.push(tween);

                anim.end();

                tween = Tween.to(card.backSprite, 10, duration);
                tween.target(1);
                anim.push(tween);

                anim.end();

    }

    /**
     * One auto-complete step: moves pile's top card to dstPileArea over 0.1 s, adding it to
     * GameScreen.foundationCards at once. On completion the card joins dstPile, leaves pile by
     * identity, and autoMoveAll runs again unless all four foundations hold 13, so autoMoveAll and
     * this callback keep calling each other until no target is found. A full foundation4 plays the
     * completion sound and empties foundationCards; checkWin runs after every step.
     */
    private static void animateMove(final Array<Card> pile, final Array<Card> dstPile, final Rectangle dstPileArea) {

        final SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

        final Card top = pile.peek();

        SoundPlayer.playDealSound();

        GameScreen.foundationCards.add(top);

        Tween tween = Tween.to(top.getSprite(), 1, 0.1f);
        tween.target(dstPileArea.getX(), dstPileArea.getY());
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

                dstPile.add(top);
                pile.removeValue(top, true);
                pile.shrink();

                if(foundation4.size == 13){

                    SoundPlayer.play(SoundPlayer.completeSound);

                    GameScreen.foundationCards.clear();

                }
                    // The four branches all call autoMoveAll, so together they mean: continue
                    // unless every foundation has 13 cards.
                    if(foundation1.size < 13) {

                        autoMoveAll();

                    } else if(foundation2.size < 13){

                        autoMoveAll();

                    } else if(foundation3.size < 13){

                        autoMoveAll();

                    } else if(foundation4.size < 13 ){

                        autoMoveAll();

                    }

                solitaire.gameScreen.checkWin();

            }
        });
        tween.start(solitaire.tweenManager);

    }

    /**
     * Scans tableaus 1 to 7 and starts animateMove for the first column Pile.findDropTarget gives
     * a target for, so one card moves per call; unlike tryAutoMove it does not require an empty
     * waste and stock. Nothing happens when no column has a target.
     */
    public static void autoMoveAll() {

        Pile highestFound = null;

        if (tableau1.size != 0) {

            highestFound = Pile.findDropTarget(tableauArea1, tableau1);

            if (highestFound != null) {

                animateMove(tableau1, highestFound.cards, highestFound.bounds);

            }
        }

        if (highestFound == null && tableau2.size != 0) {

            highestFound = Pile.findDropTarget(tableauArea2, tableau2);

            if (highestFound != null) {

                animateMove(tableau2, highestFound.cards, highestFound.bounds);

            }
        }

        if (highestFound == null && tableau3.size != 0) {

            highestFound = Pile.findDropTarget(tableauArea3, tableau3);

            if (highestFound != null) {

                animateMove(tableau3, highestFound.cards, highestFound.bounds);

            }
        }

        if (highestFound == null && tableau4.size != 0) {

            highestFound = Pile.findDropTarget(tableauArea4, tableau4);

            if (highestFound != null) {

                animateMove(tableau4, highestFound.cards, highestFound.bounds);

            }
        }

        if (highestFound == null && tableau5.size != 0) {

            highestFound = Pile.findDropTarget(tableauArea5, tableau5);

            if (highestFound != null) {

                animateMove(tableau5, highestFound.cards, highestFound.bounds);

            }
        }

        if (highestFound == null && tableau6.size != 0) {

            highestFound = Pile.findDropTarget(tableauArea6, tableau6);

            if (highestFound != null) {

                animateMove(tableau6, highestFound.cards, highestFound.bounds);

            }
        }

        if (highestFound == null && tableau7.size != 0) {

            Pile last = Pile.findDropTarget(tableauArea7, tableau7);

            if (last != null) {
                animateMove(tableau7, last.cards, last.bounds);

            }
        }

    }

    /**
     * Handles a tap on the waste; only a touch inside the top card's sprite counts. A successful
     * automatic move resets the hint cursor and, unless canAutoComplete passes, checks for a win.
     * Otherwise every waste card wiggles once (three 0.1 s steps of tween type 4 toward 10, -10,
     * 0) with its origins centred, and false is returned.
     */
    public static boolean handleWasteTouch(final float touchX, final float touchY){

        SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

        if(waste.size < 1 || !waste.peek().getSprite().getBoundingRectangle().contains(touchX,touchY)) return false;

        if (tryMoveToFoundation(waste.peek(), wasteArea, waste, waste.size - 1)) {

            GameScreen.hintIndex = 0;

            if (!canAutoComplete())
                solitaire.gameScreen.checkWin();

            return true;

        } else {

            Timeline anim = Timeline.createParallel();

            for (int i = 0 ; i < waste.size; i++) {

                Card card = waste.get(i);

                card.getSprite().setOriginCenter();
                card.backSprite.setOriginCenter();

                anim.beginSequence();
                anim.beginParallel();

                Tween tween = Tween.to(card.getSprite(), 4, 0.1f);
                tween.target(10);
                anim.push(tween);

                tween = Tween.to(card.backSprite, 4, 0.1f);
                tween.target(10);
                anim.push(tween);

                anim.end();

                anim.beginParallel();

                tween = Tween.to(card.getSprite(), 4, 0.1f);
                tween.target(-10);
                anim.push(tween);

                tween = Tween.to(card.backSprite, 4, 0.1f);
                tween.target(-10);
                anim.push(tween);

                anim.end();

                anim.beginParallel();

                tween = Tween.to(card.getSprite(), 4, 0.1f);
                tween.target(0);
                anim.push(tween);

                tween = Tween.to(card.backSprite, 4, 0.1f);
                tween.target(0);
                anim.push(tween);

                anim.end();

                anim.end();

            }

            anim.setCallback(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                }
            });

            anim.start(solitaire.tweenManager);

        }

        return false;
    }

    /**
     * Sends the cards of an unsuccessful drag back to where their pile draws them. The slot's
     * record holds the source pile itself, so the pile whose top equals the record's top is the
     * source; piles are tried in order tableaus 1 to 7, waste, then foundations 1 to 4. Completion
     * callbacks reset originX and originY of the card in GameScreen.touchedSlot's record, read
     * when the tween ends rather than from the slot argument.
     */
    public static boolean returnDraggedCards(final int slot) {

        SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

            if (tableau1.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == tableau1.peek()) {

                    // Each card from startIndex up returns to its fanned spot: dragging index 2 of
                    // a 5-card tableau4 sends cards 2, 3 and 4 to y 710, 670 and 630.
                    for (int i = startIndex; i < GameScreen.touchPointers.get(slot).cards.size; i++) {

                        solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(i).getSprite(),
                                new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {

                                        if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                        }

                                    }
                                }, tableauArea1.getX(), tableauArea1.getY() - i * 40);

                    }

                    return true;

                }

            }

            if (tableau2.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == tableau2.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        for (int i = startIndex; i < GameScreen.touchPointers.get(slot).cards.size; i++) {

                            solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(i).getSprite(),
                                    new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {

                                            if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                            }

                                        }
                                    }, tableauArea2.getX(), tableauArea2.getY() - i * 40);

                        }

                        movingCards.clear();

                        return true;

                    }
                }

            }

            if (tableau3.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == tableau3.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        for (int i = startIndex; i < GameScreen.touchPointers.get(slot).cards.size; i++) {

                            solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(i).getSprite(),
                                    new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {

                                            if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                            }
                                        }
                                    }, tableauArea3.getX(), tableauArea3.getY() - i * 40);

                        }

                        return true;

                    }
                }
            }

            if (tableau4.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == tableau4.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        for (int i = startIndex; i < GameScreen.touchPointers.get(slot).cards.size; i++) {

                            solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(i).getSprite(),
                                    new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {

                                            if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                            }
                                        }
                                    }, tableauArea4.getX(), tableauArea4.getY() - i * 40);

                        }

                        return true;

                    }
                }
            }

            if (tableau5.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == tableau5.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        for (int i = startIndex; i < GameScreen.touchPointers.get(slot).cards.size; i++) {

                            solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(i).getSprite(),
                                    new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {

                                            if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                            }
                                        }
                                    }, tableauArea5.getX(), tableauArea5.getY() - i * 40);

                        }

                        return true;

                    }
                }
            }

            if (tableau6.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == tableau6.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        for (int i = startIndex; i < GameScreen.touchPointers.get(slot).cards.size; i++) {

                            solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(i).getSprite(),
                                    new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {

                                            if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                            }
                                        }
                                    }, tableauArea6.getX(), tableauArea6.getY() - i * 40);

                        }

                        return true;

                    }
                }
            }

            if (tableau7.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == tableau7.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        for (int i = startIndex; i < GameScreen.touchPointers.get(slot).cards.size; i++) {

                            solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(i).getSprite(),
                                    new TweenCallback() {
                                        @Override
                                        public void onEvent(int type, BaseTween<?> source) {

                                            if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                                GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                            }
                                        }
                                    }, tableauArea7.getX(), tableauArea7.getY() - i * 40);
                        }

                        return true;

                    }
                }
            }

            // Only the top waste card can be dragged, so just the card at startIndex returns, to
            // the waste slot's corner. This branch has no return, so the scan goes on to the
            // foundations and can end with false.
            if (waste.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (GameScreen.touchPointers.get(slot).cards.peek() == waste.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(startIndex)
                                        .getSprite(), new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {

                                        if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                        }
                                    }
                                }, wasteArea.getX(),
                                wasteArea.getY());

                    }

                }
            }

            // Foundation cards all sit on the slot's corner, so the single dragged card goes
            // straight back there.
            if (foundation1.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == foundation1.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(startIndex)
                                        .getSprite(), new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {

                                        if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                        }
                                    }
                                }, foundationArea1.getX(),
                                foundationArea1.getY());

                        return true;

                    }
                }
            }

            if (foundation2.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == foundation2.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(startIndex)
                                        .getSprite(), new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {

                                        if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                        }
                                    }
                                }, foundationArea2.getX(),
                                foundationArea2.getY());

                        return true;

                    }
                }
            }

            if (foundation3.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == foundation3.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(startIndex)
                                        .getSprite(), new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {

                                        if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                        }
                                    }
                                }, foundationArea3.getX(),
                                foundationArea3.getY());

                        return true;

                    }
                }
            }

            if (foundation4.size != 0 && GameScreen.touchPointers.get(slot).cards.size != 0) {

                int startIndex = GameScreen.touchPointers.get(slot).index;

                if (startIndex < GameScreen.touchPointers.get(slot).cards.size
                        && GameScreen.touchPointers.get(slot).cards.peek() == foundation4.peek()) {

                    if (startIndex < GameScreen.touchPointers.get(slot).cards.size) {

                        solitaire.moveSpriteTo(GameScreen.touchPointers.get(slot).cards.get(startIndex)
                                        .getSprite(), new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {

                                        if (GameScreen.touchPointers.get(GameScreen.touchedSlot).card != null) {

                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originX = 0;
                                            GameScreen.touchPointers.get(GameScreen.touchedSlot).card.originY = 0;

                                        }
                                    }
                                }, foundationArea4.getX(),
                                foundationArea4.getY());

                        return true;

                    }
                }
            }

        return false;
    }

    /**
     * Draws the foundations, then the tableau columns, so columns paint over foundations.
     * Foundation1 positions and draws each sprite itself, while foundations 2 to 4 pass the sprite
     * to Batch.draw as a plain TextureRegion at the card's coordinates, without the sprite's own
     * colour, scale or rotation. A selected top card gets the glow sprite 9 px down and left of
     * its corner, drawn before the card sprites.
     */
    public static void drawCards(Batch spriteBatch) {

        for (int i = 0; i < foundation1.size; i++) {

            if(foundation1.peek().selected){
                GameScreen.glowSprite.setPosition(foundation1.peek().getX() - 9, foundation1.peek().getY() - 9);

                GameScreen.glowSprite.draw(spriteBatch);
            }
            foundation1.get(i).getSprite().setPosition(foundation1.get(i).getX(), foundation1.get(i).getY());
            foundation1.get(i).getSprite().draw(spriteBatch);

        }

        for (int i = 0; i < foundation2.size; i++) {

            if(foundation2.peek().selected)
                spriteBatch.draw(GameScreen.glowSprite, foundation2.peek().getX() - 9, foundation2.peek().getY() - 9);

            spriteBatch.draw(foundation2.get(i).getSprite(), foundation2.get(i).getX(),
                    foundation2.get(i).getY());

        }

        for (int i = 0; i < foundation3.size; i++) {

            if (foundation3.peek().selected)
                spriteBatch.draw(GameScreen.glowSprite, foundation3.peek().getX() - 9, foundation3.peek().getY() - 9);

            spriteBatch.draw(foundation3.get(i).getSprite(), foundation3.get(i).getX(),
                    foundation3.get(i).getY());

        }

        for (int i = 0; i < foundation4.size; i++) {

            if(foundation4.peek().selected)
                spriteBatch.draw(GameScreen.glowSprite, foundation4.peek().getX() - 9, foundation4.peek().getY() - 9);

            spriteBatch.draw(foundation4.get(i).getSprite(), foundation4.get(i).getX(),
                    foundation4.get(i).getY());

        }

        // For each tableau card the back sprite is first moved to the face sprite's position and
        // drawn, then the face is drawn over it. tableau1 keeps the face sprite where it is, while
        // tableaus 2 to 7 reset it to the card's getX and getY each frame.
        for (int i = 0; i < tableau1.size; i++) {

            tableau1.get(i).backSprite.setPosition(tableau1.get(i)
                    .getSprite().getX(), tableau1.get(i).getSprite().getY());
            tableau1.get(i).backSprite.draw(spriteBatch);

            tableau1.get(i).getSprite().setPosition(tableau1.get(i)
                    .getSprite().getX(), tableau1.get(i).getSprite().getY());
            tableau1.get(i).getSprite().draw(spriteBatch);

        }

        for (int i = 0; i < tableau2.size; i++) {

            tableau2.get(i).backSprite.setPosition(tableau2.get(i)
                    .getSprite().getX(), tableau2.get(i).getSprite().getY());
            tableau2.get(i).backSprite.draw(spriteBatch);

            tableau2.get(i).getSprite().setPosition(tableau2.get(i)
                    .getX(), tableau2.get(i).getY());
            tableau2.get(i).getSprite().draw(spriteBatch);

        }

        for (int i = 0; i < tableau3.size; i++) {

            tableau3.get(i).backSprite.setPosition(tableau3.get(i)
                    .getSprite().getX(), tableau3.get(i).getSprite().getY());
            tableau3.get(i).backSprite.draw(spriteBatch);

            tableau3.get(i).getSprite().setPosition(tableau3.get(i)
                    .getX(), tableau3.get(i).getY());
            tableau3.get(i).getSprite().draw(spriteBatch);

        }

        for (int i = 0; i < tableau4.size; i++) {

            tableau4.get(i).backSprite.setPosition(tableau4.get(i)
                    .getSprite().getX(), tableau4.get(i).getSprite().getY());
            tableau4.get(i).backSprite.draw(spriteBatch);

            tableau4.get(i).getSprite().setPosition(tableau4.get(i)
                    .getX(), tableau4.get(i).getY());
            tableau4.get(i).getSprite().draw(spriteBatch);

        }

        for (int i = 0; i < tableau5.size; i++) {

            tableau5.get(i).backSprite.setPosition(tableau5.get(i)
                    .getSprite().getX(), tableau5.get(i).getSprite().getY());
            tableau5.get(i).backSprite.draw(spriteBatch);

            tableau5.get(i).getSprite().setPosition(tableau5.get(i)
                    .getX(), tableau5.get(i).getY());
            tableau5.get(i).getSprite().draw(spriteBatch);

        }

        for (int i = 0; i < tableau6.size; i++) {

            tableau6.get(i).backSprite.setPosition(tableau6.get(i)
                    .getSprite().getX(), tableau6.get(i).getSprite().getY());
            tableau6.get(i).backSprite.draw(spriteBatch);

            tableau6.get(i).getSprite().setPosition(tableau6.get(i)
                    .getX(), tableau6.get(i).getY());
            tableau6.get(i).getSprite().draw(spriteBatch);

        }

        for (int i = 0; i < tableau7.size; i++) {

            tableau7.get(i).backSprite.setPosition(tableau7.get(i)
                    .getSprite().getX(), tableau7.get(i).getSprite().getY());
            tableau7.get(i).backSprite.draw(spriteBatch);

            tableau7.get(i).getSprite().setPosition(tableau7.get(i)
                    .getX(), tableau7.get(i).getY());
            tableau7.get(i).getSprite().draw(spriteBatch);

        }

    }

    /**
     * Draws every stock card, back then face, from the bottom up so the top card ends on top; a
     * null deck or card array draws nothing.
     */
    public static void drawStock(Batch spriteBatch) {

            if(GameScreen.deck != null && GameScreen.deck.cards != null && GameScreen.deck.cards.size != 0) {

                for (int i = 0; i < GameScreen.deck.cards.size; i++) {

                    GameScreen.deck.cards.get(i).backSprite.draw(spriteBatch);
                    GameScreen.deck.cards.get(i).getSprite().draw(spriteBatch);

                }
            }

    }

    /**
     * True when the dragged card and dstPile's top are of opposite colours (clubs and spades
     * against hearts and diamonds). dstPile must hold a card.
     */
    private static boolean isOppositeColor(Card drag, Array<Card> dstPile){

            if(drag.getSuit() == Card.Suit.CLUBS ||drag.getSuit() == Card.Suit.SPADES){

                if(dstPile.peek().getSuit() == Card.Suit.HEARTS || dstPile.peek().getSuit() == Card.Suit.DIAMONDS)
                    return true;

            } else if (drag.getSuit() == Card.Suit.HEARTS || drag.getSuit() == Card.Suit.DIAMONDS){

                if(dstPile.peek().getSuit() == Card.Suit.SPADES || dstPile.peek().getSuit() == Card.Suit.CLUBS)
                    return true;

            }

            return false;
    }

    /**
     * Tells whether move is the same suggestion as GameScreen.firstHint: the same source array,
     * and then the same top card or the same bounds object. References are compared, not values,
     * and both branches on target apply the same tests. firstHint must be set, which showHint does
     * before calling.
     */
    private static boolean isSameMove(CardStack move){

        if(GameScreen.firstHint.source != null && move.source != null
                && GameScreen.firstHint.source == move.source){

            if(GameScreen.firstHint.target == null && move.target == null) {

                if(GameScreen.firstHint.top != null && move.top != null
                        && GameScreen.firstHint.top == move.top) {

                    return true;
                }

                if(GameScreen.firstHint.bounds == move.bounds)
                    return true;

            } else {

                if(GameScreen.firstHint.top != null && move.top != null
                        && GameScreen.firstHint.top == move.top)
                    return true;

                if (GameScreen.firstHint.bounds == move.bounds)
                    return true;
            }

        }

        return false;
    }

    /**
     * For an ace that is its pile's top, pushes one hint toward the first empty foundation in
     * order 1 to 4, with no target pile and no target card; an ace below the top gets none.
     */
    private static void addAceHints(Card top, Array<Card> pile, int index){

        if(top == pile.peek()) {

            if (foundation1.size == 0) {

                hints.push(new CardStack(pile, null, index, null, foundationArea1));

            } else if (foundation2.size == 0) {

                hints.push(new CardStack(pile, null, index, null, foundationArea2));

            } else if (foundation3.size == 0) {

                hints.push(new CardStack(pile, null, index, null, foundationArea3));

            } else if (foundation4.size == 0) {

                hints.push(new CardStack(pile, null, index, null, foundationArea4));

            }
        }
    }

    /**
     * True when drag's rank is exactly one lower than dst's, ACE on TWO through QUEEN on KING, the
     * tableau stacking order: a 9 against a 10 gives true, and a king never does.
     */
    private static boolean isOneRankAbove(Card drag, Card dst){

        if(drag.getRank() == Card.Rank.ACE && dst.getRank() == Card.Rank.TWO)
            return true;
        else if(drag.getRank() == Card.Rank.TWO && dst.getRank() == Card.Rank.THREE)
            return true;
        else if(drag.getRank() == Card.Rank.THREE && dst.getRank() == Card.Rank.FOUR)
            return true;
        else if(drag.getRank() == Card.Rank.FOUR && dst.getRank() == Card.Rank.FIVE)
            return true;
        else if(drag.getRank() == Card.Rank.FIVE && dst.getRank() == Card.Rank.SIX)
            return true;
        else if(drag.getRank() == Card.Rank.SIX && dst.getRank() == Card.Rank.SEVEN)
            return true;
        else if(drag.getRank() == Card.Rank.SEVEN && dst.getRank() == Card.Rank.EIGHT)
            return true;
        else if(drag.getRank() == Card.Rank.EIGHT && dst.getRank() == Card.Rank.NINE)
            return true;
        else if(drag.getRank() == Card.Rank.NINE && dst.getRank() == Card.Rank.TEN)
            return true;
        else if(drag.getRank() == Card.Rank.TEN && dst.getRank() == Card.Rank.JACK)
            return true;
        else if(drag.getRank() == Card.Rank.JACK && dst.getRank() == Card.Rank.QUEEN)
            return true;
        else if(drag.getRank() == Card.Rank.QUEEN && dst.getRank() == Card.Rank.KING)
            return true;

        return false;
    }

    /**
     * True when drag's rank is exactly one higher than dst's, TWO on ACE through QUEEN on JACK,
     * the foundation building order. There is no KING on QUEEN case, so addFoundationHints never
     * suggests a king; addKingHints covers that move.
     */
    private static boolean isOneRankBelow(Card drag, Card dst){

        if(drag.getRank() == Card.Rank.TWO && dst.getRank() == Card.Rank.ACE)
            return true;
        else if(drag.getRank() == Card.Rank.THREE && dst.getRank() == Card.Rank.TWO)
            return true;
        else if(drag.getRank() == Card.Rank.FOUR && dst.getRank() == Card.Rank.THREE)
            return true;
        else if(drag.getRank() == Card.Rank.FIVE && dst.getRank() == Card.Rank.FOUR)
            return true;
        else if(drag.getRank() == Card.Rank.SIX && dst.getRank() == Card.Rank.FIVE)
            return true;
        else if(drag.getRank() == Card.Rank.SEVEN && dst.getRank() == Card.Rank.SIX)
            return true;
        else if(drag.getRank() == Card.Rank.EIGHT && dst.getRank() == Card.Rank.SEVEN)
            return true;
        else if(drag.getRank() ==Card.Rank.NINE && dst.getRank() == Card.Rank.EIGHT)
            return true;
        else if(drag.getRank() == Card.Rank.TEN && dst.getRank() == Card.Rank.NINE)
            return true;
        else if(drag.getRank() == Card.Rank.JACK && dst.getRank() == Card.Rank.TEN)
            return true;
        else if(drag.getRank() == Card.Rank.QUEEN && dst.getRank() == Card.Rank.JACK)
            return true;

        return false;
    }

    /**
     * Pushes a hint for each foundation whose top card has top's suit and is exactly one rank
     * lower, carrying that top card and the foundation's area.
     */
    private static void addFoundationHints(Card top, Array<Card> pile, int index){

        if (foundation1.size != 0 && foundation1.peek().getSuit() == top.getSuit()
                && isOneRankBelow(top, foundation1.peek())) {

            hints.push(new CardStack(pile, null, index, foundation1.peek(), foundationArea1));
        }

        if (foundation2.size != 0 && foundation2.peek().getSuit() == top.getSuit()
                && isOneRankBelow(top, foundation2.peek())) {

            hints.push(new CardStack(pile, null, index, foundation2.peek(), foundationArea2));
        }

        if (foundation3.size != 0 && foundation3.peek().getSuit() == top.getSuit()
                && isOneRankBelow(top, foundation3.peek())) {

            hints.push(new CardStack(pile, null, index, foundation3.peek(), foundationArea3));
        }

        if (foundation4.size != 0 && foundation4.peek().getSuit() == top.getSuit()
                && isOneRankBelow(top, foundation4.peek())) {

            hints.push(new CardStack(pile, null, index, foundation4.peek(), foundationArea4));
        }
    }

    /**
     * For cards other than aces and kings: foundation hints when the card is its pile's top, then
     * hints onto tableau columns of the opposite colour. Each if guards only the next statement,
     * so the tableau scan runs for any face-up card.
     */
    private static void addCardHints(Card top, Array<Card> pile, int index) {

        if (top.getSuit() == Card.Suit.CLUBS || top.getSuit() == Card.Suit.SPADES) {

            if (top == pile.peek())
            addFoundationHints(top, pile, index);
            addHintsOnRedPiles(top, pile, index);

        } else if (top.getSuit() == Card.Suit.HEARTS || top.getSuit() == Card.Suit.DIAMONDS) {

            if (top == pile.peek())
            addFoundationHints(top, pile, index);
            addHintsOnBlackPiles(top, pile, index);

        }

    }

    /**
     * Suggests moving a king onto each empty tableau other than its own pile, but only when the
     * card under it is face down or the king is the waste's top, so a king at index 0 of a column
     * gets no such hint. A king on top of its pile also gets a hint for a foundation whose top is
     * the queen of its suit.
     */
    private static void addKingHints(Card top, Array<Card> pile, int index){

        if (tableau1.size == 0 && tableau1 != pile) {

            if (index > 0 && !pile.get(index - 1).faceUp) {

                hints.push(new CardStack(pile, tableau1, index, null, tableauArea1));
            }

            if (waste.size != 0 && top == waste.peek()) {

                hints.push(new CardStack(pile, tableau1, index, null, tableauArea1));
            }
        }

        if (tableau2.size == 0 && tableau2 != pile) {

            if (index > 0 && !pile.get(index - 1).faceUp) {

                hints.push(new CardStack(pile, tableau2, index, null, tableauArea2));
            }

            if (waste.size != 0 && top == waste.peek()) {

                hints.push(new CardStack(pile, tableau2, index, null, tableauArea2));
            }
        }

        if (tableau3.size == 0 && tableau3 != pile) {

            if (index > 0 && !pile.get(index - 1).faceUp) {

                hints.push(new CardStack(pile, tableau3, index, null, tableauArea3));
            }

            if (waste.size != 0 && top == waste.peek()) {

                hints.push(new CardStack(pile, tableau3, index, null, tableauArea3));
            }
        }

        if (tableau4.size == 0 && tableau4 != pile) {

            if (index > 0 && !pile.get(index - 1).faceUp) {

                hints.push(new CardStack(pile, tableau4, index, null, tableauArea4));
            }

            if (waste.size != 0 && top == waste.peek()) {

                hints.push(new CardStack(pile, tableau4, index, null, tableauArea4));
            }
        }
        if (tableau5.size == 0 && tableau5 != pile) {

            if (index > 0 && !pile.get(index - 1).faceUp) {

                hints.push(new CardStack(pile, tableau5, index, null, tableauArea5));
            }

            if (waste.size != 0 && top == waste.peek()) {

                hints.push(new CardStack(pile, tableau5, index, null, tableauArea5));
            }
        }
        if (tableau6.size == 0 && tableau6 != pile) {

            if (index > 0 && !pile.get(index - 1).faceUp) {

                hints.push(new CardStack(pile, tableau6, index, null, tableauArea6));
            }

            if (waste.size != 0 && top == waste.peek()) {

                hints.push(new CardStack(pile, tableau6, index, null, tableauArea6));
            }
        }

        if (tableau7.size == 0 && tableau7 != pile) {

            if (index > 0 && !pile.get(index - 1).faceUp) {

                hints.push(new CardStack(pile, tableau7, index, null, tableauArea7));
            }

            if (waste.size != 0 && top == waste.peek()) {

                hints.push(new CardStack(pile, tableau7, index, null, tableauArea7));
            }
        }

        if (foundation1.size != 0 && top == pile.peek() && foundation1.peek().getSuit() == top.getSuit()
                && foundation1.peek().getRank() == Card.Rank.QUEEN) {
            hints.push(new CardStack(pile, null, index, null, foundationArea1));
        }

        if (foundation2.size != 0 && top == pile.peek() && foundation2.peek().getSuit() == top.getSuit()
                && foundation2.peek().getRank() == Card.Rank.QUEEN) {
            hints.push(new CardStack(pile, null, index, null, foundationArea2));
        }

        if (foundation3.size != 0 && top == pile.peek() && foundation3.peek().getSuit() == top.getSuit()
                && foundation3.peek().getRank() == Card.Rank.QUEEN) {
            hints.push(new CardStack(pile, null, index, null, foundationArea3));
        }

        if (foundation4.size != 0 && top == pile.peek() && foundation4.peek().getSuit() == top.getSuit()
                && foundation4.peek().getRank() == Card.Rank.QUEEN) {
            hints.push(new CardStack(pile, null, index, null, foundationArea4));
        }

    }

    /**
     * Dispatches by rank; the ace and king tests exclude the third, so each card takes exactly one
     * path.
     */
    private static void addHintsForCard(Card top, Rectangle pileArea, Array<Card> pile, int index){

        if (top.getRank() == Card.Rank.ACE)
            addAceHints(top, pile, index);

        if (top.getRank() == Card.Rank.KING)
            addKingHints(top, pile, index);

        if (top.getRank()  != Card.Rank.KING && top.getRank()  != Card.Rank.ACE)
            addCardHints(top, pile, index);

    }

    /**
     * Pushes a hint for each tableau other than pile whose top is red and one rank above top. A
     * waste top is tested first; then, with a face-up card beneath, the hint is skipped when that
     * card has the same rank as the target's top, since the move would only swap it for an equal
     * rank; with a face-down card beneath, or at index 0, the rank rule alone decides. A waste top
     * can pass both tests and be pushed twice; showHint compares neighbours and drops matches.
     */
    private static void addHintsOnRedPiles(Card top, Array<Card> pile, int index){

        if (tableau1 != pile && tableau1.size != 0 && (tableau1.peek().getSuit() == Card.Suit.HEARTS
                || tableau1.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (index > 0 && waste.size != 0 && top == waste.peek()
                    && isOneRankAbove(top, tableau1.peek())) {

                hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    // Example: a black 7 already resting on a red 8 is not suggested for another
                    // column topped by a red 8.
                    if (pile.get(index - 1).getRank() != tableau1.peek().getRank()
                            && isOneRankAbove(top, tableau1.peek())) {

                        hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));
                    }

                } else {

                    if(isOneRankAbove(top, tableau1.peek())) {

                        hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));

                    }
                }

            } else if(isOneRankAbove(top, tableau1.peek())) {

                hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));

            }
        }

        if (tableau2 != pile && tableau2.size != 0 && (tableau2.peek().getSuit() == Card.Suit.HEARTS
                || tableau2.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (index > 0 && waste.size != 0 && top == waste.peek()
                    && isOneRankAbove(top, tableau2.peek())) {

                hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau2.peek().getRank()
                            && isOneRankAbove(top, tableau2.peek())) {

                        hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));
                    }
                } else if(isOneRankAbove(top, tableau2.peek())) {

                    hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));

                }

            } else if(isOneRankAbove(top, tableau2.peek())) {

                hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));

            }
        }

        if (tableau3 != pile && tableau3.size != 0 && (tableau3.peek().getSuit() == Card.Suit.HEARTS
                || tableau3.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (index > 0 && waste.size != 0 && top == waste.peek()
                    && isOneRankAbove(top, tableau3.peek())) {

                hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau3.peek().getRank()
                            && isOneRankAbove(top, tableau3.peek())) {

                        hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));
                    }

                } else if(isOneRankAbove(top, tableau3.peek())) {

                    hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));

                }

            } else if(isOneRankAbove(top, tableau3.peek())) {

                hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));

            }
        }

        if (tableau4 != pile && tableau4.size != 0 && (tableau4.peek().getSuit() == Card.Suit.HEARTS
                || tableau4.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (index > 0 && waste.size != 0 && top == waste.peek()
                    && isOneRankAbove(top, tableau4.peek())) {

                hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau4.peek().getRank()
                            && isOneRankAbove(top, tableau4.peek())) {

                        hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));

                    }

                } else if(isOneRankAbove(top, tableau4.peek())) {

                    hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));

                }

            } else if(isOneRankAbove(top, tableau4.peek())) {

                hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));

            }
        }

        if (tableau5 != pile && tableau5.size != 0 && (tableau5.peek().getSuit() == Card.Suit.HEARTS
                || tableau5.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (index > 0 && waste.size != 0 && top == waste.peek()
                    && isOneRankAbove(top, tableau5.peek())) {

                hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau5.peek().getRank()
                            && isOneRankAbove(top, tableau5.peek())) {

                        hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));
                    }

                } else if(isOneRankAbove(top, tableau5.peek())) {

                    hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));

                }

            } else if(isOneRankAbove(top, tableau5.peek())) {

                hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));

            }
        }

        if (tableau6 != pile && tableau6.size != 0 && (tableau6.peek().getSuit() == Card.Suit.HEARTS
                || tableau6.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (index > 0 && waste.size != 0 && top == waste.peek()
                    && isOneRankAbove(top, tableau6.peek())) {

                hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau6.peek().getRank()
                            && isOneRankAbove(top, tableau6.peek())) {

                        hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));
                    }
                } else if (isOneRankAbove(top, tableau6.peek())) {

                    hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));

                }

            } else if(isOneRankAbove(top, tableau6.peek())) {

                hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));

            }
        }

        if (tableau7 != pile && tableau7.size != 0 && (tableau7.peek().getSuit() == Card.Suit.HEARTS
                || tableau7.peek().getSuit() == Card.Suit.DIAMONDS)) {

            if (index > 0 && waste.size != 0 && top == waste.peek()
                    && isOneRankAbove(top, tableau7.peek())) {

                hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau7.peek().getRank()
                            && isOneRankAbove(top, tableau7.peek())
                            ) {

                        hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));

                    }
                } else  if(isOneRankAbove(top, tableau7.peek())) {

                            hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));

                }

            } else if(isOneRankAbove(top, tableau7.peek())) {

                hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));

            }
        }

    }

    /**
     * Mirror of addHintsOnRedPiles for red cards, aiming at columns whose top is a club or spade.
     */
    private static void addHintsOnBlackPiles(Card top, Array<Card> pile, int index){

        if (tableau1 != pile && tableau1.size != 0 && (tableau1.peek().getSuit() == Card.Suit.CLUBS ||
                tableau1.peek().getSuit() == Card.Suit.SPADES)) {

            if (index > 0 && waste.size != 0 && top == waste.peek() && isOneRankAbove(top, tableau1.peek())) {
                hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    // Example: a red 6 already resting on a black 7 is not suggested for another
                    // column topped by a black 7.
                    if (pile.get(index - 1).getRank() != tableau1.peek().getRank()
                            && isOneRankAbove(top, tableau1.peek())) {

                        hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));
                    }

                } else {

                    if(isOneRankAbove(top, tableau1.peek())) {

                        hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));

                    }
                }

            } else if(isOneRankAbove(top, tableau1.peek())) {

                hints.push(new CardStack(pile, tableau1, index, tableau1.peek(), tableauArea1));

            }
        }

        if (tableau2 != pile && tableau2.size != 0 && (tableau2.peek().getSuit() == Card.Suit.CLUBS ||
                tableau2.peek().getSuit() == Card.Suit.SPADES)) {

            if (index > 0 && waste.size != 0 && top == waste.peek() && isOneRankAbove(top, tableau2.peek())) {

                hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));

            }

            if (index > 0 ) {

                if(pile.get(index - 1).faceUp ){

                    if (pile.get(index - 1).getRank() != tableau2.peek().getRank()
                            && isOneRankAbove(top, tableau2.peek())) {

                        hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));

                    }

                } else if(isOneRankAbove(top, tableau2.peek())) {

                    hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));

                }

            } else if(isOneRankAbove(top, tableau2.peek())) {

                hints.push(new CardStack(pile, tableau2, index, tableau2.peek(), tableauArea2));

            }
        }

        if (tableau3 != pile && tableau3.size != 0 && (tableau3.peek().getSuit() == Card.Suit.CLUBS ||
                tableau3.peek().getSuit() == Card.Suit.SPADES)) {

            if (index > 0 && waste.size != 0 && top == waste.peek() && isOneRankAbove(top, tableau3.peek())) {

                hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));

            }

            if (index > 0 ) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau3.peek().getRank()
                            && isOneRankAbove(top, tableau3.peek())) {

                        hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));

                    }
                } else if(isOneRankAbove(top, tableau3.peek())) {

                    hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));

                }

            } else if(isOneRankAbove(top, tableau3.peek())) {

                hints.push(new CardStack(pile, tableau3, index, tableau3.peek(), tableauArea3));

            }
        }

        if (tableau4 != pile && tableau4.size != 0 && (tableau4.peek().getSuit() == Card.Suit.CLUBS ||
                tableau4.peek().getSuit() == Card.Suit.SPADES)) {

            if (index > 0 && waste.size != 0 && top == waste.peek() && isOneRankAbove(top, tableau4.peek())) {

                hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau4.peek().getRank()
                            && isOneRankAbove(top, tableau4.peek())) {

                        hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));
                    }
                } else if(isOneRankAbove(top, tableau4.peek())) {

                    hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));

                }

            } else if(isOneRankAbove(top, tableau4.peek())) {

                hints.push(new CardStack(pile, tableau4, index, tableau4.peek(), tableauArea4));

            }
        }

        if (tableau5 != pile && tableau5.size != 0
                && (tableau5.peek().getSuit() == Card.Suit.CLUBS ||
                tableau5.peek().getSuit() == Card.Suit.SPADES)) {

            if (index > 0 && waste.size != 0 && top == waste.peek() && isOneRankAbove(top, tableau5.peek())) {

                hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau5.peek().getRank()
                            && isOneRankAbove(top, tableau5.peek())) {

                        hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));
                    }

                } else if(isOneRankAbove(top, tableau5.peek())) {

                    hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));

                }

            } else if(isOneRankAbove(top, tableau5.peek())) {

                hints.push(new CardStack(pile, tableau5, index, tableau5.peek(), tableauArea5));

            }
        }

        if (tableau6 != pile && tableau6.size != 0
                && (tableau6.peek().getSuit() == Card.Suit.CLUBS ||
                tableau6.peek().getSuit() == Card.Suit.SPADES)) {

            if (index > 0 && waste.size != 0 && top == waste.peek() && isOneRankAbove(top, tableau6.peek())) {

                hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));

            }

            if (index > 0) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau6.peek().getRank()
                            && isOneRankAbove(top, tableau6.peek())) {

                        hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));
                    }

                } else if(isOneRankAbove(top, tableau6.peek())) {

                    hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));

                }

            } else if(isOneRankAbove(top, tableau6.peek())) {

                hints.push(new CardStack(pile, tableau6, index, tableau6.peek(), tableauArea6));

            }
        }

        if (tableau7 != pile && tableau7.size != 0
                && (tableau7.peek().getSuit() == Card.Suit.CLUBS ||
                tableau7.peek().getSuit() == Card.Suit.SPADES)) {

            if (index > 0 && waste.size != 0 && top == waste.peek() && isOneRankAbove(top, tableau7.peek())) {

                hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));

            }

            if (index > 0 ) {

                if(pile.get(index - 1).faceUp){

                    if (pile.get(index - 1).getRank() != tableau7.peek().getRank()
                            && isOneRankAbove(top, tableau7.peek())) {

                        hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));
                    }

                } else if(isOneRankAbove(top, tableau7.peek())) {

                    hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));

                }

            } else if(isOneRankAbove(top, tableau7.peek())) {

                        hints.push(new CardStack(pile, tableau7, index, tableau7.peek(), tableauArea7));

            }
        }

    }

    /**
     * Draws the hint overlay inside an active batch. While a hint plays, the batch is ended, a
     * black rectangle at 60 % alpha is blended over the full 720 by 1280 area with the camera's
     * matrix, and the batch is begun again. The top hint's sprites are then drawn, and while
     * hintNumber and hintTotal are set the label goes through solitaire.batch, not the batch
     * parameter.
     */
    public static void drawHints(SpriteBatch batch, ShapeRenderer shapeRenderer, SolitaireGame solitaire) {

        // The label is right-aligned in a 425 px box starting at x -10, so it ends at x 415, with
        // its baseline position at y 343.
        final float HINT_LABEL_Y = 343;
        final float HINT_LABEL_X = -10;
        final float HINT_LABEL_WIDTH = 425;

        if (GameScreen.hintPlaying) {
            // Dim the board while the hint moves are being played

            batch.end();

            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            shapeRenderer.setProjectionMatrix(solitaire.camera.combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(0, 0, 0, 0.6f);

            shapeRenderer.rect(0, 0, 720, 1280);
            shapeRenderer.end();

            batch.begin();

        }

        if (hints.size() != 0) {

            for (int i = 0; i < hints.peek().sprites.size; i++) {

                hints.peek().sprites.get(i).draw(batch);
            }

            if (GameScreen.hintNumber != -1 && GameScreen.hintTotal != -1) {

                solitaire.font.draw(solitaire.batch,
                        "Hint " + GameScreen.hintNumber + "/" + GameScreen.hintTotal,
                        HINT_LABEL_X, HINT_LABEL_Y, HINT_LABEL_WIDTH, Align.right, false);
            }

        }

    }

    /**
     * When hints are exhausted and the stock is empty but the waste is not, the glow sprite is
     * placed 9 px below and left of the stock slot's corner, marking the slot whose tap recycles
     * the waste.
     */
    public static void drawStockHighlight(SpriteBatch spriteBatch){

        if (hintsExhausted) {

            if(waste.size != 0 && GameScreen.deck.cards.size == 0){

                GameScreen.glowSprite.setPosition(stockArea.getX() - 9, stockArea.getY() - 9);

                GameScreen.glowSprite.draw(spriteBatch);
            }

        }

    }

    /**
     * Draws each waste card bottom to top, face first and then the back over it.
     */
    public static void drawWaste(Batch batch){

        for(int i = 0; i < waste.size; i++){

            waste.get(i).getSprite().draw(batch);
            waste.get(i).backSprite.draw(batch);

        }

    }

    /**
     * Handles a tap on the stock slot. An empty stock recycles the waste, clears stockReady and
     * returns true. Otherwise a card is drawn only while GameScreen.dragInProgress is set
     * (findTouchedCard sets it when the stock's top rests on its slot): the top card wiggles and
     * both sprites travel to the waste over 0.4 s, and the card joins the waste only in the
     * completion callback. The draw path returns false even after starting.
     */
    public static boolean handleStockTap(final float touchX, final float touchY, final Deck deck){

        SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

        Timeline anim = Timeline.createParallel();

        if (stockArea.contains(touchX, touchY)){

            if(deck.cards.size == 0) {

                SoundPlayer.playMoveSound();

                GameScreen.stockReady = false;

                recycleWaste(deck);

                return true;

            } else if (deck.cards.size != 0){

                if(!GameScreen.dragInProgress) return false;

                final Card top = deck.cards.peek();

                animateCardWiggle(anim, top, .2f);

                Tween tween = Tween.to(deck.cards.peek().backSprite, 1, .4f);
                tween.target(wasteArea.getX(), wasteArea.getY());
                anim.push(tween);

                tween = Tween.to(deck.cards.peek().getSprite(), 1, .4f);
                tween.target(wasteArea.getX(), wasteArea.getY());
                anim.push(tween);

                anim.setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {

                        // The stock is checked again because the callback runs 0.4 s later. The
                        // popped card is marked face up, counted as a move, recorded for undo with
                        // the waste, its area, the new card's index, the stock, its area and the
                        // stock's new last index, then snapped onto the waste slot.
                        if (deck.cards.size != 0) {

                            waste.add(deck.cards.pop());

                            waste.peek().faceUp = true;

                            moveCount += 1;

                            undoStack.push(new DragState(waste, wasteArea, waste.size - 1, deck.cards,
                                    stockArea, deck.cards.size - 1, false));

                            positionWasteTop();

                        }

                    }
                });

                anim.start(solitaire.tweenManager);

                SoundPlayer.playMoveSound();

            }
        }

        return false;
    }

    /**
     * Runs once when the 28th card lands: pulses the top card of each column in parallel over 0.3
     * s, then on completion counts the game in gamesDealt and in the game's stored count, marks
     * the deal finished and turns the tops face up with flipInitialCards.
     */
    private static void finishDeal() {

        final SolitaireGame solitaire = ((SolitaireGame) Gdx.app.getApplicationListener());

        Timeline anim = Timeline.createParallel();

        animateCardPulse(anim, tableau1, .3f);
        animateCardPulse(anim, tableau2, .3f);
        animateCardPulse(anim, tableau3, .3f);
        animateCardPulse(anim, tableau4, .3f);
        animateCardPulse(anim, tableau5, .3f);
        animateCardPulse(anim, tableau6, .3f);
        animateCardPulse(anim, tableau7, .3f);

        anim.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

                gamesDealt += 1;

                solitaire.setGameCount(solitaire.getGameCount() + 1);

                GameScreen.dealFinished = true;

                flipInitialCards();

            }
        });

        anim.start(solitaire.tweenManager);

    }

    /**
     * Adds one sequence per card of dstPile, top card first, to the parallel anim: after delay,
     * two laps through (313, 800), (570, 400), (313, 100) and (70, 400), then (313, 800) and
     * finally (313, -200), ten 0.16 s tweens or 1.6 s per card. delay grows 0.03 s per card and is
     * returned so the next pile continues the stagger; each card is also appended to movingCards.
     */
    private static float flyCardsOff(Timeline anim, Array<Card> dstPile, float delay) {

        for (int i = dstPile.size - 1; i >= 0; i--) {

            Card card = dstPile.get(i);

            movingCards.add(card);

            Timeline temp = Timeline.createSequence();

            temp.delay(delay);

            for (int j = 0; j < 2; j++) {

                Tween tween = Tween.to(card.getSprite(), 1, .16f);
                tween.target(313, 800);
                temp.push(tween);

                tween = Tween.to(card.getSprite(), 1, .16f);
                tween.target(570, 400);
                temp.push(tween);

                tween = Tween.to(card.getSprite(), 1, .16f);
                tween.target(313, 100);
                temp.push(tween);

                tween = Tween.to(card.getSprite(), 1, .16f);
                tween.target(70, 400);
                temp.push(tween);

            }

            Tween tween = Tween.to(card.getSprite(), 1, .16f);
            tween.target(313, 800);
            temp.push(tween);

            tween = Tween.to(card.getSprite(), 1, .16f);
            tween.target(313, -200);
            temp.push(tween);

            anim.push(temp);

            delay += .03f;

        }

        return delay;
    }

    /**
     * Flies all foundation cards off in one parallel timeline, foundation1 first. Passing each
     * returned delay on gives one continuous stagger: with four full foundations the last card
     * starts at 51 times 0.03, 1.53 s, so the whole animation lasts about 3.13 s before
     * ClearListener runs with timeText.
     */
    public static void playWinAnimation(String timeText) {

        SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

        // Grows the tween engine's pool before many tweens are built at once.
        Tween.ensurePoolCapacity(10);

        Timeline anim = Timeline.createParallel();

        float delay = 0;

        delay = flyCardsOff(anim, foundation1, delay);
        delay = flyCardsOff(anim, foundation2, delay);
        delay = flyCardsOff(anim, foundation3, delay);
        flyCardsOff(anim, foundation4, delay);

        anim.setCallback(new ClearListener(solitaire, timeText));
        anim.start(solitaire.tweenManager);

    }

    /**
     * Draws slot outlines: outlineSprite at the four foundations, tableBorderSprite at the seven
     * columns, the waste and the stock. The batch must be active on entry; it is ended around a
     * ShapeRenderer line block and begun again before returning.
     */
    public static void drawAreas(Batch batch, ShapeRenderer shapeRenderer) {

        GameScreen.outlineSprite.setPosition(foundationArea1.getX(), foundationArea1.getY());
        GameScreen.outlineSprite.draw(batch);
        GameScreen.outlineSprite.setPosition(foundationArea2.getX(), foundationArea2.getY());
        GameScreen.outlineSprite.draw(batch);
        GameScreen.outlineSprite.setPosition(foundationArea3.getX(), foundationArea3.getY());
        GameScreen.outlineSprite.draw(batch);
        GameScreen.outlineSprite.setPosition(foundationArea4.getX(), foundationArea4.getY());
        GameScreen.outlineSprite.draw(batch);

        GameScreen.tableBorderSprite.setPosition(tableauArea1.getX(), tableauArea1.getY());
        GameScreen.tableBorderSprite.draw(batch);
        GameScreen.tableBorderSprite.setPosition(tableauArea2.getX(), tableauArea2.getY());
        GameScreen.tableBorderSprite.draw(batch);
        GameScreen.tableBorderSprite.setPosition(tableauArea3.getX(), tableauArea3.getY());
        GameScreen.tableBorderSprite.draw(batch);
        GameScreen.tableBorderSprite.setPosition(tableauArea4.getX(), tableauArea4.getY());
        GameScreen.tableBorderSprite.draw(batch);
        GameScreen.tableBorderSprite.setPosition(tableauArea5.getX(), tableauArea5.getY());
        GameScreen.tableBorderSprite.draw(batch);
        GameScreen.tableBorderSprite.setPosition(tableauArea6.getX(), tableauArea6.getY());
        GameScreen.tableBorderSprite.draw(batch);
        GameScreen.tableBorderSprite.setPosition(tableauArea7.getX(), tableauArea7.getY());
        GameScreen.tableBorderSprite.draw(batch);

        GameScreen.tableBorderSprite.setPosition(wasteArea.getX(), wasteArea.getY());
        GameScreen.tableBorderSprite.draw(batch);

        GameScreen.tableBorderSprite.setPosition(stockArea.getX(), stockArea.getY());
        GameScreen.tableBorderSprite.draw(batch);

        batch.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.valueOf("77272b"));

        shapeRenderer.end();

        batch.begin();

    }

    /**
     * Finds the card under touch and records it in the slot's touch pointer through
     * findCardInPile. The waste's top card is tested first. Any touch reaching the column tests
     * sets GameScreen.dragInProgress when the stock's top card rests on its slot, which
     * handleStockTap requires. Columns match on x inside the area and y below its top edge, so
     * fanned cards count; foundations match above the slot's bottom edge. Example: (60, 930) is
     * above tableau1 (below 915) and below foundation1 (above 950), so null comes back.
     */
    public static Card findTouchedCard(int slot, Vector3 touch) {

        if (waste.size != 0 && waste.peek().getSprite().getBoundingRectangle().contains(touch.x, touch.y)) {
            return findCardInPile(waste, wasteArea, touch, slot);
        }

        Array<Card> stock = GameScreen.deck.cards;

        if (stock.size != 0 && stock.peek().getSprite().getX() == stockArea.getX()) {
            GameScreen.dragInProgress = true;
        }

        if (touch.x >= tableauArea1.getX() && touch.x <= tableauArea1.getX() + tableauArea1.getWidth()
                && touch.y < tableauArea1.getY() + tableauArea1.getHeight()) {
            return findCardInPile(tableau1, tableauArea1, touch, slot);
        }

        if (touch.x >= tableauArea2.getX() && touch.x <= tableauArea2.getX() + tableauArea2.getWidth()
                && touch.y < tableauArea2.getY() + tableauArea2.getHeight()) {
            return findCardInPile(tableau2, tableauArea2, touch, slot);
        }

        if (touch.x >= tableauArea3.getX() && touch.x <= tableauArea3.getX() + tableauArea3.getWidth()
                && touch.y < tableauArea3.getY() + tableauArea3.getHeight()) {
            return findCardInPile(tableau3, tableauArea3, touch, slot);
        }

        if (touch.x >= tableauArea4.getX() && touch.x <= tableauArea4.getX() + tableauArea4.getWidth()
                && touch.y < tableauArea4.getY() + tableauArea4.getHeight()) {
            return findCardInPile(tableau4, tableauArea4, touch, slot);
        }

        if (touch.x >= tableauArea5.getX() && touch.x <= tableauArea5.getX() + tableauArea5.getWidth()
                && touch.y < tableauArea5.getY() + tableauArea5.getHeight()) {
            return findCardInPile(tableau5, tableauArea5, touch, slot);
        }

        if (touch.x >= tableauArea6.getX() && touch.x <= tableauArea6.getX() + tableauArea6.getWidth()
                && touch.y < tableauArea6.getY() + tableauArea6.getHeight()) {
            return findCardInPile(tableau6, tableauArea6, touch, slot);
        }

        if (touch.x >= tableauArea7.getX() && touch.x <= tableauArea7.getX() + tableauArea7.getWidth()
                && touch.y < tableauArea7.getY() + tableauArea7.getHeight()) {
            return findCardInPile(tableau7, tableauArea7, touch, slot);
        }

        if (touch.x >= foundationArea1.getX() && touch.x <= foundationArea1.getX() + foundationArea1.getWidth()
                && touch.y > foundationArea1.getY()) {
            return findCardInPile(foundation1, foundationArea1, touch, slot);
        }

        if (touch.x >= foundationArea2.getX() && touch.x <= foundationArea2.getX() + foundationArea2.getWidth()
                && touch.y > foundationArea2.getY()) {
            return findCardInPile(foundation2, foundationArea2, touch, slot);
        }

        if (touch.x >= foundationArea3.getX() && touch.x <= foundationArea3.getX() + foundationArea3.getWidth()
                && touch.y > foundationArea3.getY()) {
            return findCardInPile(foundation3, foundationArea3, touch, slot);
        }

        if (touch.x >= foundationArea4.getX() && touch.x <= foundationArea4.getX() + foundationArea4.getWidth()
                && touch.y > foundationArea4.getY()) {
            return findCardInPile(foundation4, foundationArea4, touch, slot);
        }

        return null;
    }

    /**
     * Picks the card of pile under touch, stores the finger's distance from that card's corner in
     * originX and originY, and fills the slot's record with the pile, index, card and area; null
     * means no card. On the waste only the top card can be picked, inside an 80 px wide strip of
     * the slot. For other piles the hit box covers the whole fan, 80 px wide, from the top card's
     * y to 120 px above the slot's y: with 4 cards at y 790 that is 670 to 910.
     */
    private static Card findCardInPile(Array<Card> pile, Rectangle pileArea, Vector3 touch, int slot) {

        if (pile.size == 0)
            return null;

        if (pileArea.getX() == wasteArea.getX() && pileArea.getY() == wasteArea.getY()) {

            if (new Rectangle(wasteArea.getX(), wasteArea.getY(), 80,
                    wasteArea.getHeight()).contains(touch.x, touch.y)) {

                for (int i = 0; i < pile.size; i++) {

                    if (i == pile.size - 1) {

                        pile.get(i).originX = Math.abs(touch.x - pile.get(i).getSprite().getX());
                        pile.get(i).originY = Math.abs(touch.y - pile.get(i).getSprite().getY());

                        GameScreen.touchPointers.get(slot).cards = pile;
                        GameScreen.touchPointers.get(slot).index = i;
                        GameScreen.touchPointers.get(slot).card = pile.get(i);
                        GameScreen.touchPointers.get(slot).bounds = pileArea;

                        return pile.get(i);
                    }

                    GameScreen.touchPointers.get(slot).bounds = pileArea;

                }

            }
            return null;
        }

        if (new Rectangle(pileArea.getX(), pileArea.getY() - (pile.size - 1) * 40,
                80, (pile.size - 1) * 40 + 120)
                .contains(touch.x, touch.y)) {

            for (int i = 0; i < pile.size; i++) {

                // The loop returns the top card whenever it reaches it, so a touch in the hit box
                // that matches no lower card's band selects the top card.
                if (i == pile.size - 1) {

                    pile.get(i).originX = Math.abs(touch.x - pile.get(i).getSprite().getX());
                    pile.get(i).originY = Math.abs(touch.y - pile.get(i).getSprite().getY());

                    GameScreen.touchPointers.get(slot).cards = pile;
                    GameScreen.touchPointers.get(slot).index = i;
                    GameScreen.touchPointers.get(slot).card = pile.get(i);
                    GameScreen.touchPointers.get(slot).bounds = pileArea;

                    return pile.get(i);
                }

                // A lower card matches when touch.y lies between 118 px above its own y and 118 px
                // above the next card's y: with card i at 750 and the next at 710 that is 828 to
                // 868. Face-down cards never match.
                if (touch.y <= pile.get(i).getSprite().getY() + 118
                        && touch.y >= pile.get(i + 1).getSprite().getY() + 118
                        && pile.get(i).faceUp) {

                    pile.get(i).originX = Math.abs(touch.x - pile.get(i).getSprite().getX());
                    pile.get(i).originY = Math.abs(touch.y - pile.get(i).getSprite().getY());

                    GameScreen.touchPointers.get(slot).cards = pile;
                    GameScreen.touchPointers.get(slot).index = i;
                    GameScreen.touchPointers.get(slot).card = pile.get(i);
                    GameScreen.touchPointers.get(slot).bounds = pileArea;

                    return pile.get(i);
                }

                // bounds is filled even when no card is found, so the record names the pile area
                // that was touched.
                GameScreen.touchPointers.get(slot).bounds = pileArea;

            }

        } else if (new Rectangle(pileArea.getX(), pileArea.getY(), 80, 120)
                .contains(touch.x, touch.y)) {

            if (pile.peek().faceUp) {

                pile.peek().originX = Math.abs(touch.x - pile.peek().getSprite().getX());
                pile.peek().originY = Math.abs(touch.y - pile.peek().getSprite().getY());

                GameScreen.touchPointers.get(slot).cards = pile;
                GameScreen.touchPointers.get(slot).index = pile.size - 1;
                GameScreen.touchPointers.get(slot).card = pile.peek();
                GameScreen.touchPointers.get(slot).bounds = pileArea;

                return pile.peek();
            } else GameScreen.touchPointers.get(slot).bounds = pileArea;

        }

        return null;
    }

    /**
     * Tries the drop point on every pile in a fixed order, waste, foundations 1 to 4, tableaus 1
     * to 7, and returns true on the first pile that both accepts the position (canDropOnPile) and
     * legally takes the card (tryMoveToPile). A drop onto the waste ends the search with false. A
     * pile that accepts the position but rejects the move lets the search go on.
     */
    private static boolean tryDropOnAllPiles(float x, float y, Card bottomCard, Array<Card> srcPile, Rectangle srcPileArea, int index, int slot) {

        if (canDropOnPile(waste, wasteArea, x, y, bottomCard) && wasteArea.contains(x, y))
            return false;
        else if (canDropOnPile(foundation1, foundationArea1, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, foundation1, foundationArea1))
            return true;
        else if (canDropOnPile(foundation2, foundationArea2, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, foundation2, foundationArea2))
            return true;
        else if (canDropOnPile(foundation3, foundationArea3, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, foundation3, foundationArea3))
            return true;
        else if (canDropOnPile(foundation4, foundationArea4, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, foundation4, foundationArea4))
            return true;
        else if (canDropOnPile(tableau1, tableauArea1, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, tableau1, tableauArea1))
            return true;
        else if (canDropOnPile(tableau2, tableauArea2, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, tableau2, tableauArea2))
            return true;
        else if (canDropOnPile(tableau3, tableauArea3, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, tableau3, tableauArea3))
            return true;
        else if (canDropOnPile(tableau4, tableauArea4, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, tableau4, tableauArea4))
            return true;
        else if (canDropOnPile(tableau5, tableauArea5, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, tableau5, tableauArea5))
            return true;
        else if (canDropOnPile(tableau6, tableauArea6, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, tableau6, tableauArea6))
            return true;
        else if (canDropOnPile(tableau7, tableauArea7, x, y, bottomCard) && tryMoveToPile(bottomCard, srcPile, srcPileArea, index, tableau7, tableauArea7))
            return true;

        if (bottomCard.getSprite().getY() < tableauArea1.getY() - 50) {
        }

        return false;
    }

    /**
     * Marks every card below the top face down in each tableau that holds exactly its dealt count
     * (i cards in tableau i); tableau1 has no covered card, and a column of any other size is left
     * alone.
     */
    public static void hideCoveredCards() {

        if (tableau2.size == 2)
            tableau2.get(0).faceUp = false;

        if (tableau3.size == 3) {

            for (int i = 0; i < tableau3.size - 1; i++) {

                tableau3.get(i).faceUp = false;

            }
        }

        if (tableau4.size == 4) {

            for (int i = 0; i < tableau4.size - 1; i++) {

                tableau4.get(i).faceUp = false;

            }
        }

        if (tableau5.size == 5) {

            for (int i = 0; i < tableau5.size - 1; i++) {

                tableau5.get(i).faceUp = false;

            }
        }

        if (tableau6.size == 6) {

            for (int i = 0; i < tableau6.size - 1; i++) {

                tableau6.get(i).faceUp = false;

            }
        }

        if (tableau7.size == 7) {

            for (int i = 0; i < tableau7.size - 1; i++) {

                tableau7.get(i).faceUp = false;

            }
        }
    }

    /**
     * Runs revealTopCard on every non-empty tableau, including columns whose top is already face
     * up; each replays the pulse and sets the flag again.
     */
    public static void revealAllTopCards() {

        if (tableau1.size != 0)
            revealTopCard(tableau1, .3f);

        if (tableau2.size != 0)
            revealTopCard(tableau2, .3f);

        if (tableau3.size != 0)
            revealTopCard(tableau3, .3f);

        if (tableau4.size != 0)
            revealTopCard(tableau4, .3f);

        if (tableau5.size != 0)
            revealTopCard(tableau5, .3f);

        if (tableau6.size != 0)
            revealTopCard(tableau6, .3f);

        if (tableau7.size != 0)
            revealTopCard(tableau7, .3f);

    }

    /**
     * Plays animateCardPulse on pile's top and marks that card face up when it completes. The size
     * check is repeated in the callback because the pile can be emptied during the 0.3 s
     * animation.
     */
    private static void revealTopCard(final Array<Card> pile, float duration) {

        final SolitaireGame solitaire = (SolitaireGame) Gdx.app.getApplicationListener();

        Timeline anim = Timeline.createParallel();

        animateCardPulse(anim, pile, duration);

        anim.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {

                if (pile.size != 0)
                    pile.peek().faceUp = true;

            }
        });

        anim.start(solitaire.tweenManager);

    }

    /**
     * Marks the deal unfinished and deals the first card onto pile; dealFromStock's callbacks
     * carry the rest of the deal, and finishDeal sets dealFinished again.
     */
    public static void startDeal(Array<Card> pile, Rectangle pileArea) {

        GameScreen.dealFinished = false;

        dealFromStock(pile, pileArea);
    }

    /**
     * Clears the selected flag on every hint's target card and on each source card from the hint's
     * start index upward. The range test skips hints whose source has shrunk below the start index
     * since they were built. Callers clear hints right afterwards, so this must run first.
     */
    public static void clearHintHighlights() {

        if (hints.size() != 0) {

            for (int i = 0; i < hints.size(); i++) {

                if (i < hints.size() && hints.get(i).top != null)
                    hints.get(i).top.selected = false;

                if (hints.get(i).startIndex < hints.get(i).source.size) {

                    for (int j = hints.get(i).startIndex; j < hints.get(i).source.size; j++)
                        hints.get(i).source.get(j).selected = false;
                }
            }
        }
    }

}
