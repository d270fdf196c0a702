/*
 * Robolectric tests play the card game through MainActivity's views. openGame clicks the cards
 * tile, and the helpers read each card's value back from the drawable resource its face background
 * was made from. pick clicks either the card the title names or another one, then advances the
 * looper clock so animations finish. Rounds are checked for payout, saved coins and experience,
 * the header, revealed faces, bet limits, refusals mid-round, redealing, leaving mid-round and the
 * lose dialog. Players start at 1000 coins and 0 experience unless saveUserData (experience,
 * coins) seeds other values first.
 */
package com.welvimex.spread.cardgame;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.habit.spread.R;
import com.welvimex.spread.activity.MainActivity;
import com.welvimex.spread.util.CardDeck;
import com.welvimex.spread.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class CardGameFragmentTest
{
	private static final int[] CONTAINERS = { R.id.card_1_container, R.id.card_2_container, R.id.card_3_container, R.id.card_4_container, R.id.card_5_container };
	private static final int[] FACES = { R.id.card_1_face, R.id.card_2_face, R.id.card_3_face, R.id.card_4_face, R.id.card_5_face };

	private MainActivity activity;
	/**
	 * Reads and writes the same stored values the game saves, so tests can seed coins and
	 * experience before openGame and check them after a round.
	 */
	private UserPrefs prefs = new UserPrefs( RuntimeEnvironment.getApplication() );

	/** Opens the card game from the menu's cards tile, as a player does. */
	private void openGame()
	{
		activity = Robolectric.setupActivity( MainActivity.class );
		activity.findViewById( R.id.layout_play_cards ).performClick();
		// A second of looper clock lets the fragment swap and whatever the game posts on opening
		// run before cards are read.
		idle( 1000 );
	}

	private static void idle( long millis )
	{
		// idleFor moves Robolectric's looper clock forward and runs everything that falls due, so
		// delayed posts and animations finish without real waiting.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( millis ) );
	}

	private String text( int id )
	{
		return ( (TextView) activity.findViewById( id ) ).getText().toString();
	}

	private int faceResource( int card )
	{
		// getCreatedFromResId gives the drawable resource the background came from, which is how a
		// face is compared with CardDeck's resources.
		return shadowOf( activity.findViewById( FACES[card] ).getBackground() ).getCreatedFromResId();
	}

	private int valueAt( int card )
	{
		// Tries values 1 to 13 and returns the first whose plain face matches; any other face ends
		// in the AssertionError, so values are read before a pick.
		for ( int value = 1; value <= 13; value++ )
		{
			if ( faceResource( card ) == CardDeck.getCardFaceResource( value ) )
			{
				return value;
			}
		}
		throw new AssertionError( "no face on card " + card );
	}

	/** The position (0-4) of the card the title names, or of another card. */
	private int findCard( boolean named )
	{
		String title = text( R.id.tv_card_choose_title );
		for ( int card = 0; card < 5; card++ )
		{
			// With named true this gives the card whose name completes the title, with false the
			// first card that does not: if the title names 7 and 7 lies at position 2, true gives
			// 2 and false gives 0.
			if ( title.equals( "Select a card " + CardDeck.getCardName( valueAt( card ) ) ) == named )
			{
				return card;
			}
		}
		throw new AssertionError( "no such card for " + title );
	}

	private void pick( boolean named )
	{
		activity.findViewById( CONTAINERS[findCard( named )] ).performClick();
		// Three seconds of clock let the reveal and result animations finish before the outcome is
		// read.
		idle( 3000 );
	}

	@Test
	public void wonRoundPaysBetAndSaves()
	{
		openGame();
		int card = findCard( true );
		int value = valueAt( card );
		pick( true );
		assertEquals( "You are WIN", text( R.id.tv_card_choose_title ) );
		// A win at the default bet of 10 takes 1000 coins to 1010 and experience from 0 to 25.
		assertEquals( 1010, prefs.getCoins() );
		assertEquals( 25, prefs.getExperience() );
		assertEquals( "1010", text( R.id.tvUserCoins ) );
		assertEquals( View.VISIBLE, activity.findViewById( FACES[card] ).getVisibility() );
		assertEquals( CardDeck.getHighlightedFaceResource( value, true ), faceResource( card ) );
	}

	@Test
	public void lostRoundRevealsCardsAndSaves()
	{
		openGame();
		int card = findCard( false );
		int value = valueAt( card );
		int named = findCard( true );
		int namedValue = valueAt( named );
		pick( false );
		assertEquals( "You are LOOSE", text( R.id.tv_card_choose_title ) );
		// A loss takes the bet of 10, 1000 to 990, yet still gives 5 experience.
		assertEquals( 990, prefs.getCoins() );
		assertEquals( 5, prefs.getExperience() );
		assertEquals( "990", text( R.id.tvUserCoins ) );
		for ( int face : FACES )
		{
			assertEquals( View.VISIBLE, activity.findViewById( face ).getVisibility() );
		}
		// Both the picked card and the named one show highlighted faces, the picked one with false
		// and the named one with true.
		assertEquals( CardDeck.getHighlightedFaceResource( value, false ), faceResource( card ) );
		assertEquals( CardDeck.getHighlightedFaceResource( namedValue, true ), faceResource( named ) );
	}

	@Test
	public void betAndStartRefusedDuringRound()
	{
		openGame();
		activity.findViewById( R.id.btn_increase_bet ).performClick();
		assertEquals( activity.getString( R.string.toast_cant_make_bet ), ShadowToast.getTextOfLatestToast() );
		activity.findViewById( R.id.btn_start ).performClick();
		assertEquals( activity.getString( R.string.toast_cant_shuffle ), ShadowToast.getTextOfLatestToast() );
		assertEquals( "BET\n10", text( R.id.tv_bet ) );
	}

	@Test
	public void betMovesByTenWithinLimitsBetweenRounds()
	{
		// 0 experience and 20 coins; the won round below brings coins to 30, so the bet, moving in
		// steps of 10, can reach 30 but not 40 and cannot go below 10.
		prefs.saveUserData( 0, 20 );
		openGame();
		pick( true );
		View increase = activity.findViewById( R.id.btn_increase_bet );
		View reduce = activity.findViewById( R.id.btn_reduce_bet );
		increase.performClick();
		assertEquals( "BET\n20", text( R.id.tv_bet ) );
		increase.performClick();
		increase.performClick();
		assertEquals( "BET\n30", text( R.id.tv_bet ) );
		assertEquals( "You can`t increase bet", ShadowToast.getTextOfLatestToast() );
		reduce.performClick();
		reduce.performClick();
		reduce.performClick();
		assertEquals( "BET\n10", text( R.id.tv_bet ) );
		assertEquals( "You can`t reduce bet", ShadowToast.getTextOfLatestToast() );

		// The long press keeps raising the bet on its own: within 150 ms it goes from 10 up to the
		// 30 limit.
		increase.performLongClick();
		idle( 150 );
		assertEquals( "BET\n30", text( R.id.tv_bet ) );
		// The ACTION_UP releases the long press begun above.
		increase.dispatchTouchEvent( MotionEvent.obtain( 0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0 ) );
	}

	@Test
	public void startDealsAnew()
	{
		openGame();
		pick( true );
		activity.findViewById( R.id.btn_start ).performClick();
		idle( 3000 );
		assertTrue( text( R.id.tv_card_choose_title ).startsWith( "Select a card " ) );
		for ( int face : FACES )
		{
			assertEquals( View.GONE, activity.findViewById( face ).getVisibility() );
		}
		pick( true );
		// The new deal hides all faces again, and its second win adds another 10: 1000 + 10 + 10 =
		// 1020.
		assertEquals( 1020, prefs.getCoins() );
	}

	@Test
	public void leavingDuringRoundOrDealDropsItWithoutCrash()
	{
		openGame();
		// Back comes right after the card click, while the round's animations are pending; idling
		// then runs them with the game no longer shown, which must not crash.
		activity.findViewById( CONTAINERS[findCard( true )] ).performClick();
		activity.onBackPressed();
		idle( 3000 );

		activity.findViewById( R.id.layout_play_cards ).performClick();
		idle( 1000 );
		pick( true );
		// The same case after Start, while the new deal is still running.
		activity.findViewById( R.id.btn_start ).performClick();
		activity.onBackPressed();
		idle( 3000 );
		assertTrue( activity.getSupportFragmentManager().findFragmentById( R.id.main_container ) instanceof MainMenuFragment );
	}

	@Test
	public void lostLastCoinsShowLoseDialogAndCancelResetsPlayer()
	{
		// 40 experience and 10 coins: losing the default bet of 10 leaves 0 coins, which opens the
		// lose dialog.
		prefs.saveUserData( 40, 10 );
		openGame();
		pick( false );
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue( dialog.isShowing() );
		assertEquals( 0, prefs.getCoins() );

		// Cancelling the dialog resets the player to 1000 coins and 0 experience and returns to
		// the menu.
		dialog.cancel();
		idle( 1000 );
		assertEquals( 1000, prefs.getCoins() );
		assertEquals( 0, prefs.getExperience() );
		assertEquals( "1000", text( R.id.tvUserCoins ) );
		assertTrue( activity.getSupportFragmentManager().findFragmentById( R.id.main_container ) instanceof MainMenuFragment );
	}
}
