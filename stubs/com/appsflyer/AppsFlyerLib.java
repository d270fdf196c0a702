/*
 * Stand-in for the AppsFlyer attribution SDK, an ad service that can't be had here. start() only
 * logs that the SDK was started, and with which dev key; nothing is sent anywhere.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib
{
	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public static AppsFlyerLib getInstance()
	{
		return instance;
	}

	public void start( Context context, String devKey )
	{
		Log.i( "AppsFlyer", "start: " + context.getPackageName() + " with dev key " + devKey );
	}
}
