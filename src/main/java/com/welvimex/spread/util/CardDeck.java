package com.welvimex.spread.util;

import com.habit.spread.R;

import java.util.ArrayList;
import java.util.Random;

public class CardDeck
{
    public static final String TAG = CardDeck.class.getSimpleName();

    private ArrayList<Integer> hand = new ArrayList<Integer>();
	private int winningCardValue;

    public CardDeck()
    {
        hand = dealHand();
        winningCardValue = hand.get( new Random().nextInt( 5 ) );
    }

    public ArrayList<Integer> getCurrentValues()
    {
        return hand;
    }
    
    public int getWinningCardValue(){
    	return winningCardValue;
    }
    
    public boolean isWinningCard( int cardValue ){
    	if ( cardValue == winningCardValue )
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }

    private ArrayList<Integer> dealHand()
    {
        hand.clear();
        while ( hand.size() != 5 )
        {
            int drawCard = new Random().nextInt( 13 ) + 1;
            if ( !hand.contains( drawCard ) )
            {
                hand.add( drawCard );
            }
        }
        return hand;
    }

    public static int getCardFaceResource( int card )
    {
        switch ( card )
        {
            case 1:
            {
                return R.drawable.card_2;
            }
            case 2:
            {
                return R.drawable.card_3;
            }
            case 3:
            {
                return R.drawable.card_4;
            }
            case 4:
            {
                return R.drawable.card_5;
            }
            case 5:
            {
                return R.drawable.card_6;
            }
            case 6:
            {
                return R.drawable.card_7;
            }
            case 7:
            {
                return R.drawable.card_8;
            }
            case 8:
            {
                return R.drawable.card_9;
            }
            case 9:
            {
                return R.drawable.card_10;
            }
            case 10:
            {
                return R.drawable.card_j;
            }
            case 11:
            {
                return R.drawable.card_q;
            }
            case 12:
            {
                return R.drawable.card_k;
            }
            case 13:
            {
                return R.drawable.card_a;
            }
            default:
            {
                return R.drawable.card_back;
            }
        }
    }

    public static int getHighlightedFaceResource( int card, boolean green )
    {
        switch ( card )
        {
            case 1:
            {
                return green ? R.drawable.card_2_green : R.drawable.card_2_red;
            }
            case 2:
            {
                return green ? R.drawable.card_3_green : R.drawable.card_3_red;
            }
            case 3:
            {
                return green ? R.drawable.card_4_green : R.drawable.card_4_red;
            }
            case 4:
            {
                return green ? R.drawable.card_5_green : R.drawable.card_5_red;
            }
            case 5:
            {
                return green ? R.drawable.card_6_green : R.drawable.card_6_red;
            }
            case 6:
            {
                return green ? R.drawable.card_7_green : R.drawable.card_7_red;
            }
            case 7:
            {
                return green ? R.drawable.card_8_green : R.drawable.card_8_red;
            }
            case 8:
            {
                return green ? R.drawable.card_9_green : R.drawable.card_9_red;
            }
            case 9:
            {
                return green ? R.drawable.card_10_green : R.drawable.card_10_red;
            }
            case 10:
            {
                return green ? R.drawable.card_j_green : R.drawable.card_j_red;
            }
            case 11:
            {
                return green ? R.drawable.card_q_green : R.drawable.card_q_red;
            }
            case 12:
            {
                return green ? R.drawable.card_k_green : R.drawable.card_k_red;
            }
            case 13:
            {
                return green ? R.drawable.card_a_green : R.drawable.card_a_red;
            }
            default:
            {
                return R.drawable.card_back;
            }
        }
    }

    public static String getCardName( int card )
    {
        switch ( card )
        {
            case 1:
            {
                return "TWO";
            }
            case 2:
            {
                return "THREE";
            }
            case 3:
            {
                return "FOUR";
            }
            case 4:
            {
                return "FIVE";
            }
            case 5:
            {
                return "SIX";
            }
            case 6:
            {
                return "SEVEN";
            }
            case 7:
            {
                return "EIGHT";
            }
            case 8:
            {
                return "NINE";
            }
            case 9:
            {
                return "TEN";
            }
            case 10:
            {
                return "JACK";
            }
            case 11:
            {
                return "QUEEN";
            }
            case 12:
            {
                return "KING";
            }
            case 13:
            {
                return "ACE";
            }
            default:
            {
                return "-ERROR-";
            }
        }
    }

}
