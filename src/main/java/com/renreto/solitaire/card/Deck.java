/*
 * Builds a deck of cards in one of two ways: the 52 cards from fillDeck reordered by arrangeDeck,
 * or cards rebuilt in order from a list of CardInfo suit and rank pairs, such as one returned by
 * getInfos. Both constructors finish by recording each card's suit and rank in infos. Each card's
 * image comes from GameScreen.cardRegions, which must be filled before either constructor runs.
 */
package com.renreto.solitaire.card;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renreto.solitaire.card.Card.Rank;
import com.renreto.solitaire.card.Card.Suit;
import com.renreto.solitaire.gameplay.GameScreen;
import com.renreto.solitaire.model.CardInfo;

import java.util.ArrayList;

public class Deck{

    public Array<Card> cards=new Array<Card>();
    /**
     * Suit and rank of each card in cards, in the same order, captured at construction; later
     * changes to cards do not update it.
     */
    private ArrayList<CardInfo> infos;

    public Deck(){
        fillDeck();
        arrangeDeck();
        // Must run last so infos records the order arrangeDeck produced.
        buildInfos();
    }

    private void buildInfos(){
        infos=new ArrayList<CardInfo>();
        for(int i=0;i<cards.size;i++) {
            Card c = cards.get(i);
            infos.add(new CardInfo(c.getSuit(), c.getRank()));
        }
    }

    /**
     * Returns the list itself, so passing it to the list constructor recreates the cards in the
     * same suit and rank order.
     */
    public ArrayList<CardInfo> getInfos() {
        return infos;
    }

    /**
     * Rows of cardRegions per suit match fillDeck: 0 spades, 1 diamonds, 2 hearts, 3 clubs. The
     * column and the last argument come from the rank's ordinal, so ordinal 0 gives column 0 and
     * value 1. No shuffle or rearrangement happens here, and an empty list gives an empty deck.
     */
    public Deck(ArrayList<CardInfo> infos){
        for(int i=0;i<infos.size();i++){
        CardInfo info=infos.get(i);
        switch (info.suit){
            case SPADES:cards.add(new Card(info.suit,info.rank,GameScreen.cardRegions[0][info.rank.ordinal()],false,info.rank.ordinal()+1));
                break;
            case CLUBS:cards.add(new Card(info.suit,info.rank,GameScreen.cardRegions[3][info.rank.ordinal()],false,info.rank.ordinal()+1));
                break;
            case DIAMONDS:cards.add(new Card(info.suit,info.rank,GameScreen.cardRegions[1][info.rank.ordinal()],false,info.rank.ordinal()+1));
                break;
            case HEARTS:cards.add(new Card(info.suit,info.rank,GameScreen.cardRegions[2][info.rank.ordinal()],false,info.rank.ordinal()+1));
                break;
        }
    }
     buildInfos();
    }

    /**
     * Appends 52 cards suit by suit, each with its rank value 1 to 13 as the last argument and
     * cardRegions[row][value-1] as its image; it adds to any cards already present rather than
     * replacing them.
     */
    public void fillDeck(){
        cards.add(new Card(Suit.SPADES, Rank.ACE, GameScreen.cardRegions[0][0],false,1));
        cards.add(new Card(Suit.SPADES, Rank.TWO, GameScreen.cardRegions[0][1],false,2));
        cards.add(new Card(Suit.SPADES, Rank.THREE, GameScreen.cardRegions[0][2],false,3));
        cards.add(new Card(Suit.SPADES, Rank.FOUR, GameScreen.cardRegions[0][3],false,4));
        cards.add(new Card(Suit.SPADES, Rank.FIVE, GameScreen.cardRegions[0][4],false,5));
        cards.add(new Card(Suit.SPADES, Rank.SIX, GameScreen.cardRegions[0][5],false,6));
        cards.add(new Card(Suit.SPADES, Rank.SEVEN, GameScreen.cardRegions[0][6],false,7));
        cards.add(new Card(Suit.SPADES, Rank.EIGHT, GameScreen.cardRegions[0][7],false,8));
        cards.add(new Card(Suit.SPADES, Rank.NINE, GameScreen.cardRegions[0][8],false,9));
        cards.add(new Card(Suit.SPADES, Rank.TEN, GameScreen.cardRegions[0][9],false,10));
        cards.add(new Card(Suit.SPADES, Rank.JACK, GameScreen.cardRegions[0][10],false,11));
        cards.add(new Card(Suit.SPADES, Rank.QUEEN, GameScreen.cardRegions[0][11],false,12));
        cards.add(new Card(Suit.SPADES, Rank.KING, GameScreen.cardRegions[0][12],false,13));

        cards.add(new Card(Suit.DIAMONDS, Rank.ACE, GameScreen.cardRegions[1][0],false,1));
        cards.add(new Card(Suit.DIAMONDS, Rank.TWO, GameScreen.cardRegions[1][1],false,2));
        cards.add(new Card(Suit.DIAMONDS, Rank.THREE, GameScreen.cardRegions[1][2],false,3));
        cards.add(new Card(Suit.DIAMONDS, Rank.FOUR, GameScreen.cardRegions[1][3],false,4));
        cards.add(new Card(Suit.DIAMONDS, Rank.FIVE, GameScreen.cardRegions[1][4],false,5));
        cards.add(new Card(Suit.DIAMONDS, Rank.SIX, GameScreen.cardRegions[1][5],false,6));
        cards.add(new Card(Suit.DIAMONDS, Rank.SEVEN, GameScreen.cardRegions[1][6],false,7));
        cards.add(new Card(Suit.DIAMONDS, Rank.EIGHT, GameScreen.cardRegions[1][7],false,8));
        cards.add(new Card(Suit.DIAMONDS, Rank.NINE, GameScreen.cardRegions[1][8],false,9));
        cards.add(new Card(Suit.DIAMONDS, Rank.TEN, GameScreen.cardRegions[1][9],false,10));
        cards.add(new Card(Suit.DIAMONDS, Rank.JACK, GameScreen.cardRegions[1][10],false,11));
        cards.add(new Card(Suit.DIAMONDS, Rank.QUEEN, GameScreen.cardRegions[1][11],false,12));
        cards.add(new Card(Suit.DIAMONDS, Rank.KING, GameScreen.cardRegions[1][12],false,13));

        cards.add(new Card(Suit.HEARTS, Rank.ACE, GameScreen.cardRegions[2][0],false,1));
        cards.add(new Card(Suit.HEARTS, Rank.TWO, GameScreen.cardRegions[2][1],false,2));
        cards.add(new Card(Suit.HEARTS, Rank.THREE, GameScreen.cardRegions[2][2],false,3));
        cards.add(new Card(Suit.HEARTS, Rank.FOUR, GameScreen.cardRegions[2][3],false,4));
        cards.add(new Card(Suit.HEARTS, Rank.FIVE, GameScreen.cardRegions[2][4],false,5));
        cards.add(new Card(Suit.HEARTS, Rank.SIX, GameScreen.cardRegions[2][5],false,6));
        cards.add(new Card(Suit.HEARTS, Rank.SEVEN, GameScreen.cardRegions[2][6],false,7));
        cards.add(new Card(Suit.HEARTS, Rank.EIGHT, GameScreen.cardRegions[2][7],false,8));
        cards.add(new Card(Suit.HEARTS, Rank.NINE, GameScreen.cardRegions[2][8],false,9));
        cards.add(new Card(Suit.HEARTS, Rank.TEN, GameScreen.cardRegions[2][9],false,10));
        cards.add(new Card(Suit.HEARTS, Rank.JACK, GameScreen.cardRegions[2][10],false,11));
        cards.add(new Card(Suit.HEARTS, Rank.QUEEN, GameScreen.cardRegions[2][11],false,12));
        cards.add(new Card(Suit.HEARTS, Rank.KING, GameScreen.cardRegions[2][12],false,13));

        cards.add(new Card(Suit.CLUBS, Rank.ACE, GameScreen.cardRegions[3][0],false,1));
        cards.add(new Card(Suit.CLUBS, Rank.TWO, GameScreen.cardRegions[3][1],false,2));
        cards.add(new Card(Suit.CLUBS, Rank.THREE, GameScreen.cardRegions[3][2],false,3));
        cards.add(new Card(Suit.CLUBS, Rank.FOUR, GameScreen.cardRegions[3][3],false,4));
        cards.add(new Card(Suit.CLUBS, Rank.FIVE, GameScreen.cardRegions[3][4],false,5));
        cards.add(new Card(Suit.CLUBS, Rank.SIX, GameScreen.cardRegions[3][5],false,6));
        cards.add(new Card(Suit.CLUBS, Rank.SEVEN, GameScreen.cardRegions[3][6],false,7));
        cards.add(new Card(Suit.CLUBS, Rank.EIGHT, GameScreen.cardRegions[3][7],false,8));
        cards.add(new Card(Suit.CLUBS, Rank.NINE, GameScreen.cardRegions[3][8],false,9));
        cards.add(new Card(Suit.CLUBS, Rank.TEN, GameScreen.cardRegions[3][9],false,10));
        cards.add(new Card(Suit.CLUBS, Rank.JACK, GameScreen.cardRegions[3][10],false,11));
        cards.add(new Card(Suit.CLUBS, Rank.QUEEN, GameScreen.cardRegions[3][11],false,12));
        cards.add(new Card(Suit.CLUBS, Rank.KING, GameScreen.cardRegions[3][12],false,13));

    }

    /**
     * Shuffles, then moves cards by their index: first each index-1 card found past position 23
     * goes to a random position from 0 to 22, then face cards (index 11 to 13) are moved toward
     * the listed slots.
     */
    public void arrangeDeck(){
        // Target positions, used in list order, for the first ten face-card matches the second
        // loop meets.
        Array<Integer> faceCardSlots=new Array<Integer>();
        faceCardSlots.add(24);
        faceCardSlots.add(25);
        faceCardSlots.add(31);
        faceCardSlots.add(37);
        faceCardSlots.add(42);
        faceCardSlots.add(46);
        faceCardSlots.add(47);
        faceCardSlots.add(49);
        faceCardSlots.add(50);
        faceCardSlots.add(51);
        cards.shuffle();

        // Removing at i then inserting earlier puts the card formerly at i-1 into position i, and
        // the loop moves on without rechecking it. Example: an index-1 card at 30 with random 5
        // goes to 5, and the cards at 5 to 29 shift to 6 to 30.
        for(int i=0;i<cards.size;i++){
            if(cards.get(i).index==1&&i>23){
                Card temp=cards.get(i);
                cards.removeIndex(i);
                // MathUtils.random(0,22) includes both ends, so position 23 is never chosen.
                cards.insert(MathUtils.random(0,22),temp);
            }
        }
        // p counts moves made and selects the next slot; once it reaches faceCardSlots.size, later
        // face cards stay where they are.
        int p=0;
        for(int i=0;i<cards.size;i++){
        if(cards.get(i).index==13||cards.get(i).index==12||cards.get(i).index==11){
        if(p<faceCardSlots.size){
        Card temp=cards.get(i);
        // When the slot is after i, removing i pulls the inserted card back one place: i=10 with
        // slot 24 leaves it at 23. When the slot equals i, the card stays where it was.
        cards.insert(faceCardSlots.get(p),temp);
        // An insert before slot i shifts temp to slot i+1.
        cards.removeIndex(faceCardSlots.get(p)<i?i+1:i);
        p++;
                }
            }
        }

    }
}
