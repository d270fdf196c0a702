/*
 * Robolectric tests of the main screen start MainActivity, run what it posted, and check the
 * header's coins and level, the fragment swaps in main_container, the locked-tile toast, the exit
 * dialog, the daily reminder alarm and the attribution start. Robolectric gives each test fresh
 * preferences, so the first start shows the defaults of 1000 coins and level 1.
 */
package com.welvimex.spread.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.habit.spread.R;
import com.welvimex.spread.cardgame.CardGameFragment;
import com.welvimex.spread.cardgame.MainMenuFragment;
import com.welvimex.spread.receiver.NotificationReceiver;
import com.welvimex.spread.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest
{
	private static MainActivity start()
	{
		MainActivity activity = Robolectric.setupActivity( MainActivity.class );
		// Setup leaves posted work pending, such as the fragment commit that fills main_container;
		// idling runs it so views and fragments are read in their final state.
		shadowOf( Looper.getMainLooper() ).idle();
		return activity;
	}

	private static String text( MainActivity activity, int id )
	{
		return ( (TextView) activity.findViewById( id ) ).getText().toString();
	}

	@Test
	public void headerShowsCoinsAndLevelOfStoredExperience()
	{
		MainActivity activity = start();
		assertEquals( "1000", text( activity, R.id.tvUserCoins ) );
		assertEquals( "1", text( activity, R.id.tvUserLevel ) );
		assertTrue( activity.getSupportFragmentManager().findFragmentById( R.id.main_container ) instanceof MainMenuFragment );

		// saveUserData takes experience, then coins: 250 experience shows as level 3, and 400
		// coins shows as 400 once a new activity has read them.
		new UserPrefs( RuntimeEnvironment.getApplication() ).saveUserData( 250, 400 );
		activity = start();
		assertEquals( "400", text( activity, R.id.tvUserCoins ) );
		assertEquals( "3", text( activity, R.id.tvUserLevel ) );
	}

	@Test
	public void cardsTileOpensGameAndBackReturnsToMenu()
	{
		MainActivity activity = start();
		activity.findViewById( R.id.layout_play_cards ).performClick();
		// Fragment transactions commit asynchronously, so the looper must run before the container
		// is checked.
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( activity.getSupportFragmentManager().findFragmentById( R.id.main_container ) instanceof CardGameFragment );

		// With the game on top, back returns to the menu instead of asking to close, as it does on
		// the menu.
		activity.onBackPressed();
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( activity.getSupportFragmentManager().findFragmentById( R.id.main_container ) instanceof MainMenuFragment );
	}

	@Test
	public void lockedTileShowsThrottledToast()
	{
		MainActivity activity = start();
		activity.findViewById( R.id.layout_play_poker ).performClick();
		assertEquals( activity.getString( R.string.toast_level_not_unlocked ), ShadowToast.getTextOfLatestToast() );
		// A second locked tile right after the first adds no toast, so the count stays at 1.
		activity.findViewById( R.id.layout_play_slots ).performClick();
		assertEquals( 1, ShadowToast.shownToastCount() );
	}

	@Test
	public void backOnMenuAsksBeforeClosing()
	{
		MainActivity activity = start();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( "Are you sure you want to close the application?", shadowOf( dialog ).getMessage().toString() );
		dialog.getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertFalse( dialog.isShowing() );
		assertFalse( activity.isFinishing() );

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void dailyAlarmPostsReminderThatOpensApp() throws Exception
	{
		// A zone where it is now afternoon: the alarm is still set for 8 in the morning.
		TimeZone zone = TimeZone.getDefault();
		// The offset is 14 minus the current UTC hour, so local time becomes 14:xx; at 09:xx UTC
		// the offset is +5. Offsets run from +14 at UTC hour 0 to -9 at hour 23.
		TimeZone.setDefault( TimeZone.getTimeZone( ZoneOffset.ofHours( 14 - Instant.now().atZone( ZoneOffset.UTC ).getHour() ) ) );
		// Made while the shifted zone is the default, so the Calendar keeps that zone and reads
		// the trigger hour in it after the default is restored.
		Calendar trigger = Calendar.getInstance();
		start();
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf( (AlarmManager) context.getSystemService( Context.ALARM_SERVICE ) ).getNextScheduledAlarm();
		trigger.setTimeInMillis( alarm.getTriggerAtMs() );
		// Restored before any assert, so a failing assert cannot leave the shifted zone to later
		// tests.
		TimeZone.setDefault( zone );
		assertEquals( 8, trigger.get( Calendar.HOUR_OF_DAY ) );
		assertEquals( AlarmManager.INTERVAL_DAY, alarm.getIntervalMs() );
		assertEquals( NotificationReceiver.class.getName(), shadowOf( alarm.operation ).getSavedIntent().getComponent().getClassName() );

		// Sending the alarm's PendingIntent delivers the broadcast to NotificationReceiver, and
		// idling runs onReceive before the notifications are read.
		alarm.operation.send();
		shadowOf( Looper.getMainLooper() ).idle();
		Notification notification = shadowOf( (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE ) ).getAllNotifications().get( 0 );
		assertEquals( context.getString( R.string.notification_text ), notification.extras.getString( Notification.EXTRA_TEXT ) );
		assertEquals( SplashActivity.class.getName(), shadowOf( notification.contentIntent ).getSavedIntent().getComponent().getClassName() );
	}

	@Test
	public void appStartsAttributionWithDevKey()
	{
		// No activity is started here, so this passes only if AppsFlyer was started with the
		// placeholder key before any activity exists.
		assertTrue( ShadowLog.getLogsForTag( "AppsFlyer" ).get( 0 ).msg.endsWith( "YOUR_APPSFLYER_DEV_KEY" ) );
	}
}
