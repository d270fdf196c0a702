/*
 * Deals 300 fresh decks and checks that each holds five distinct values from 1 to 13 with the
 * winning value among them, and that across deals the winning card turns up at each of the five
 * positions.
 */
package com.welvimex.spread.util;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CardDeckTest
{
	@Test
	public void dealsFiveDifferentCardsAndNamesAnyOfThem()
	{
		Set<Integer> namedPositions = new HashSet<>();
		for ( int deal = 0; deal < 300; deal++ )
		{
			CardDeck deck = new CardDeck();
			assertEquals( 5, new HashSet<>( deck.getCurrentValues() ).size() );
			for ( int value : deck.getCurrentValues() )
			{
				assertTrue( value >= 1 && value <= 13 );
			}
			int named = deck.getCurrentValues().indexOf( deck.getWinningCardValue() );
			assertTrue( deck.isWinningCard( deck.getWinningCardValue() ) );
			namedPositions.add( named );
		}
		assertEquals( Set.of( 0, 1, 2, 3, 4 ), namedPositions );
	}
}
