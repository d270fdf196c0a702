/*
 * Each time the broadcast arrives it makes sure the reminder channel exists, wraps a launch of
 * SplashActivity in a PendingIntent, and posts one auto-cancelling notification under a fixed id.
 */
package com.welvimex.spread.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.habit.spread.R;
import com.welvimex.spread.activity.SplashActivity;

/**
 * Fired by the daily alarm of ExperienceLevels.scheduleDailyAlarm: posts a reminder that opens the app.
 */
public class NotificationReceiver extends BroadcastReceiver
{
	private static final String CHANNEL_ID = "daily_reminder";
	/**
	 * Serves as both the notification id and the PendingIntent request code, so a new reminder
	 * replaces the one still showing instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 2213;

	@Override
	public void onReceive( Context context, Intent intent )
	{
		NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		// Creating a channel that already exists only updates it, so this is harmless on every
		// broadcast, and it must come before notify, which needs the channel.
		manager.createNotificationChannel( new NotificationChannel( CHANNEL_ID, context.getString( R.string.app_name ), NotificationManager.IMPORTANCE_DEFAULT ) );

		PendingIntent openApp = PendingIntent.getActivity( context, NOTIFICATION_ID, new Intent( context, SplashActivity.class ), PendingIntent.FLAG_UPDATE_CURRENT );

		Notification notification = new Notification.Builder( context, CHANNEL_ID )
				.setSmallIcon( R.drawable.card_back )
				.setContentTitle( context.getString( R.string.app_name ) )
				.setContentText( context.getString( R.string.notification_text ) )
				.setContentIntent( openApp )
				.setAutoCancel( true )
				.build();
		manager.notify( NOTIFICATION_ID, notification );
	}
}
