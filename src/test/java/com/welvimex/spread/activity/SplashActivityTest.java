/*
 * Robolectric tests of where the launcher screen leads start SplashActivity against a local
 * ConfigServer, or against none. A config with a url must open WebActivity carrying that url in
 * the "url" extra, while a config without one, or no answer at all, must open MainActivity. The
 * @After hook stops the server so the next test can bind its fixed port again.
 */
package com.welvimex.spread.activity;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import configserver.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class SplashActivityTest
{
	private HttpServer server;

	@After
	public void stopServer()
	{
		if ( server != null )
		{
			server.stop( 0 );
		}
	}

	/** Starts the launcher activity and waits for the screen it opens once the config fetch is done. */
	private static Intent startedBySplash() throws InterruptedException
	{
		ShadowActivity splash = shadowOf( Robolectric.setupActivity( SplashActivity.class ) );
		// The config answer arrives in real time, so real sleeps come between looper idles; 500
		// rounds of 20 ms cap the wait near ten seconds, after which the next started activity is
		// null.
		for ( int i = 0; i < 500 && splash.peekNextStartedActivity() == null; i++ )
		{
			Thread.sleep( 20 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
		return splash.getNextStartedActivity();
	}

	@Test
	public void configWithUrlOpensWebScreenOnThatUrl() throws Exception
	{
		server = ConfigServer.start( "https://example.org/offer?a=1" );
		Intent intent = startedBySplash();
		assertEquals( WebActivity.class.getName(), intent.getComponent().getClassName() );
		assertEquals( "https://example.org/offer?a=1", intent.getStringExtra( "url" ) );
	}

	@Test
	public void otherConfigOpensGame() throws Exception
	{
		server = ConfigServer.start( null );
		assertEquals( MainActivity.class.getName(), startedBySplash().getComponent().getClassName() );
	}

	@Test
	public void noServerOpensGame() throws Exception
	{
		assertEquals( MainActivity.class.getName(), startedBySplash().getComponent().getClassName() );
	}
}
