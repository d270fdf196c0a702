package com.welvimex.spread.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvimex.spread.receiver.NotificationReceiver;

import java.util.Calendar;

public class ExperienceLevels
{
	public static final String TAG = ExperienceLevels.class.getSimpleName();

	// EXPERIENCE
	public static final int[] thresholds =
			{ 0, 100, 200, 500, 1000, 2000, 3000, 4000, 5000, 6000 };

	public static int getLevel( int experience )
	{
		if ( experience > 6000 )
		{
			return 10;
		}
		else if ( experience > 5000 )
		{
			return 9;
		}
		else if ( experience > 4000 )
		{
			return 8;
		}
		else if ( experience > 3000 )
		{
			return 7;
		}
		else if ( experience > 2000 )
		{
			return 6;
		}
		else if ( experience > 1000 )
		{
			return 5;
		}
		else if ( experience > 500 )
		{
			return 4;
		}
		else if ( experience > 200 )
		{
			return 3;
		}
		else if ( experience > 100 )
		{
			return 2;
		}

		return 1;
	}

	public static int getLevelProgress( int exp )
	{
		final int level = getLevel( exp );

		switch ( level )
		{
			case 1:
			{
				return percentBetween( 100, 0, exp );
			}
			case 2:
			{
				return percentBetween( 200, 100, exp );
			}
			case 3:
			{
				return percentBetween( 500, 200, exp );
			}
			case 4:
			{
				return percentBetween( 1000, 500, exp );
			}
			case 5:
			{
				return percentBetween( 2000, 1000, exp );
			}
			case 6:
			{
				return percentBetween( 3000, 2000, exp );
			}
			case 7:
			{
				return percentBetween( 4000, 3000, exp );
			}
			case 8:
			{
				return percentBetween( 5000, 4000, exp );
			}
			case 9:
			{
				return percentBetween( 6000, 5000, exp );
			}
			case 10: // maximum level value
				return 100;
		}

		return 0;
	}

	private static int percentBetween( int nextThreshold, int currentThreshold, int exp )
	{
		return ( exp - currentThreshold ) * 100 / ( nextThreshold - currentThreshold );
	}

	public static void scheduleDailyAlarm( Context context )
	{
		// Construct an intent that will execute the NotificationReceiver
		Intent intent = new Intent( context, NotificationReceiver.class );

		// Create a PendingIntent to be triggered when the alarm goes off
		final PendingIntent pIntent = PendingIntent.getBroadcast( context, 2213, intent, PendingIntent.FLAG_UPDATE_CURRENT );

		// Setup a daily repeating alarm starting tomorrow
		AlarmManager alarm = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );

		Calendar calendar = Calendar.getInstance();
		calendar.set( Calendar.DAY_OF_YEAR, calendar.get( Calendar.DAY_OF_YEAR ) + 1 );
		calendar.set( Calendar.HOUR_OF_DAY, 8 );
		calendar.set( Calendar.MINUTE, 0 );
		calendar.set( Calendar.SECOND, 1 );

		Log.d( "Notification", "setAlarm: " + calendar.getTime().toString() );

		alarm.setRepeating( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent );
	}
}
