/*
 * Decides where a dragged card may land on the four foundations. findDropTarget reads only the top
 * card of the given array and compares it with the tops of Board.foundation1 to foundation4, which
 * it reads as shared static state, together with the matching Board.foundationArea rectangles. An
 * ace goes to the first empty foundation in order one to four. Any other rank goes to a foundation
 * whose top has the same suit and the rank directly below it in the Rank enum. The answer is a new
 * Pile wrapping that foundation's Array and Rectangle, or null when nothing fits.
 */
package com.renreto.solitaire.card;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * Pairs a card Array with a screen Rectangle; the only instances built here are thin wrappers
 * returned from findDropTarget.
 */
public class Pile {
    /**
     * Starts as a fresh empty Rectangle; findDropTarget replaces it with one of Board's foundation
     * areas, so it then names the same object Board holds.
     */
    Rectangle bounds = new Rectangle();
    /**
     * Starts as its own empty Array; after findDropTarget it refers to a Board foundation Array,
     * so pushing or popping through this field changes that foundation directly.
     */
    Array<Card> cards = new Array<>();
    /**
     * Leaves both fields at their defaults; findDropTarget sets both right after construction.
     */
    public Pile(){

    }
    /**
     * Only the last element of pileCards, as returned by peek, is matched; the rest of the array
     * is never read and no array is modified. A new Pile is built on each call, so two calls never
     * return the same Pile object even when they pick the same foundation.
     */
    public static Pile findDropTarget(Rectangle bounds, Array<Card> pileCards) {
        // The whole search is wrapped because Array.peek() throws on an empty array. Every non-ace
        // branch skips an empty foundation before peeking it, so a two of hearts with foundation1
        // empty still finds the ace of hearts on foundation2.
        try {
            // An empty pileCards skips every branch and ends at the null return below.
            if (pileCards.size != 0) {
                // Aces ignore suit: the first empty foundation wins. Example: foundation1 holds
                // clubs and foundation2 is empty, so an ace of hearts gets foundation2 and
                // foundationArea2.
                if (pileCards.peek().getRank() == Card.Rank.ACE) {
                    // Size, not peek, is tested here, so no exception is raised for an empty
                    // foundation.
                    if (Board.foundation1.size == 0) {
                        Pile pile = new Pile();
                        // Assignment shares the reference to Board.foundation1; no copy of its
                        // cards is made.
                        pile.cards = Board.foundation1;
                        // The rectangle is Board's own foundationArea1 object, so the returned
                        // bounds reflect any later change Board makes to it.
                        pile.bounds = Board.foundationArea1;
                        return pile;
                    } else if (Board.foundation2.size == 0) {
                        Pile pile = new Pile();
                        pile.cards = Board.foundation2;
                        pile.bounds = Board.foundationArea2;
                        return pile;
                    } else if (Board.foundation3.size == 0) {
                        Pile pile = new Pile();
                        pile.cards = Board.foundation3;
                        pile.bounds = Board.foundationArea3;
                        return pile;
                    } else if (Board.foundation4.size == 0) {
                        Pile pile = new Pile();
                        pile.cards = Board.foundation4;
                        pile.bounds = Board.foundationArea4;
                        return pile;
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.TWO) {
                    // Because the four tests form one else-if chain, the first non-empty
                    // foundation whose top shares the suit ends the search for this rank; if that
                    // top is not an ace, foundations after it are not tried and the method returns
                    // null.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        // Example: two of spades with foundation1 topped by the ace of spades
                        // returns foundation1 and foundationArea1.
                        if (Board.foundation1.peek().getRank() == Card.Rank.ACE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.ACE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        // Reached only when foundations one and two are empty or topped by other
                        // suits.
                        if (Board.foundation3.peek().getRank() == Card.Rank.ACE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        // Last of the chain: if foundation4 also fails, the two branch ends
                        // without a return and execution reaches the null at the bottom.
                        if (Board.foundation4.peek().getRank() == Card.Rank.ACE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.THREE) {
                    // Suit is compared by enum identity with ==, which is exact for enum
                    // constants.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.TWO) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.TWO) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.TWO) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.TWO) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.FOUR) {
                    // Example: four of hearts with foundation1 topped by the three of hearts
                    // returns foundation1 without looking at the other three foundations.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.THREE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.THREE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.THREE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.THREE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.FIVE) {
                    // Size is tested before suit in every condition, so && short-circuits away the
                    // peek on an empty foundation.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.FOUR) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.FOUR) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.FOUR) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.FOUR) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.SIX) {
                    // Example: six of diamonds, foundation1 empty, foundation2 topped by the five
                    // of diamonds: foundation1 fails the size test and foundation2 is returned.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.FIVE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.FIVE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.FIVE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.FIVE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.SEVEN) {
                    // Example: seven of clubs with every foundation empty fails all four size
                    // tests and yields null.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.SIX) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.SIX) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.SIX) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.SIX) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.EIGHT) {
                    // Example: eight of clubs with foundation2 topped by the seven of clubs
                    // returns foundation2 from the first chain.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.SEVEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.SEVEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    }
                    // Runs even when foundation1 or foundation2 shared the suit without a seven on
                    // top, since only a full match returns before this point. Example: eight of
                    // hearts, foundation1 topped by the six of hearts, foundation3 topped by the
                    // seven of hearts: foundation1 fails on rank, then this test returns
                    // foundation3.
                    if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.SEVEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    }
                    // Also independent of the tests above; reached when foundations one to three
                    // gave no match.
                    if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.SEVEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.NINE) {
                    // Example: nine of hearts against foundation3 topped by the eight of hearts,
                    // with foundations one and two topped by spades and clubs, returns
                    // foundation3.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.EIGHT) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.EIGHT) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.EIGHT) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.EIGHT) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.TEN) {
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.NINE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.NINE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.NINE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.NINE) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.JACK) {
                    // Example: jack of spades with foundation2 topped by the ten of spades and
                    // foundation1 topped by hearts returns foundation2.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.TEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.TEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.TEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.TEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.QUEEN) {
                    // Example: queen of clubs with foundation4 topped by the jack of clubs and the
                    // other foundations topped by other suits returns foundation4 and
                    // foundationArea4.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.JACK) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.JACK) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.JACK) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.JACK) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                } else if (pileCards.peek().getRank() == Card.Rank.KING) {
                    // Example: king of diamonds with foundation1 topped by the queen of diamonds
                    // returns foundation1 and foundationArea1.
                    if (Board.foundation1.size != 0 && Board.foundation1.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation1.peek().getRank() == Card.Rank.QUEEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation1;
                            pile.bounds = Board.foundationArea1;
                            return pile;
                        }
                    } else if (Board.foundation2.size != 0 && Board.foundation2.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation2.peek().getRank() == Card.Rank.QUEEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation2;
                            pile.bounds = Board.foundationArea2;
                            return pile;
                        }
                    } else if (Board.foundation3.size != 0 && Board.foundation3.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation3.peek().getRank() == Card.Rank.QUEEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation3;
                            pile.bounds = Board.foundationArea3;
                            return pile;
                        }
                    } else if (Board.foundation4.size != 0 && Board.foundation4.peek().getSuit() == pileCards.peek().getSuit()) {
                        if (Board.foundation4.peek().getRank() == Card.Rank.QUEEN) {
                            Pile pile = new Pile();
                            pile.cards = Board.foundation4;
                            pile.bounds = Board.foundationArea4;
                            return pile;
                        }
                    }
                }
            }
        }catch (Exception e){

        }
        // Reached when pileCards is empty, when no foundation fits the top card, or when the empty
        // catch above swallowed an exception from the search; the null result is the same in every
        // one of these cases.
        return null;
    }
}
