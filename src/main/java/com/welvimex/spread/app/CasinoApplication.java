package com.welvimex.spread.app;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

public class CasinoApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		AppsFlyerLib.getInstance().start( this, "YOUR_APPSFLYER_DEV_KEY" );
	}
}
