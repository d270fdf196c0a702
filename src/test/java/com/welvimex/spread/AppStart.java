package com.welvimex.spread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, follows the screen that the start screen opens and prints what
 * that screen shows. Run by the README's start command, not by the test run.
 */
@RunWith( RobolectricTestRunner.class )
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		// Follows the chain of screens: each pass prints one screen and moves on to the screen it
		// started, ending when a screen starts none. Only the first screen waits.
		for ( boolean launcher = true; intent != null; launcher = false )
		{
			Activity activity = Robolectric.buildActivity( Class.forName( intent.getComponent().getClassName() ).asSubclass( Activity.class ), intent ).setup().get();
			// the launcher finishes once its config fetch has answered
			for ( int i = 0; launcher && i < 500 && !activity.isFinishing(); i++ )
			{
				// The wait is at most 500 × 20 ms, about 10 seconds of real time for the fetch.
				Thread.sleep( 20 );
				shadowOf( Looper.getMainLooper() ).idle();
			}
			// Runs what the screen posted so that the printed views are final.
			shadowOf( Looper.getMainLooper() ).idle();
			System.out.println( "Screen: " + activity.getClass().getSimpleName() );
			print( activity.getWindow().getDecorView() );
			intent = shadowOf( activity ).getNextStartedActivity();
		}
	}

	private static void print( View view )
	{
		// A hidden view hides its whole subtree, so none of that subtree is printed.
		if ( view.getVisibility() != View.VISIBLE )
		{
			return;
		}
		if ( view instanceof WebView )
		{
			System.out.println( "  web page: " + shadowOf( (WebView) view ).getLastLoadedUrl() );
		}
		else if ( view instanceof TextView && ( (TextView) view ).getText().length() > 0 )
		{
			System.out.println( "  text: " + ( (TextView) view ).getText() );
		}
		else if ( view instanceof ViewGroup )
		{
			for ( int i = 0; i < ( (ViewGroup) view ).getChildCount(); i++ )
			{
				print( ( (ViewGroup) view ).getChildAt( i ) );
			}
		}
	}
}
