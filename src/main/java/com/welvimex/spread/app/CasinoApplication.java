package com.welvimex.spread.app;

import android.app.Application;

import com.appsflyer.e;

public class CasinoApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		e.a().a( this, "YOUR_APPSFLYER_DEV_KEY" );
	}
}
