/*
 * Robolectric tests of the web screen. With a url extra, it loads that url with JavaScript and
 * cookies on, hides the view while a page loads, and uses back to walk the page history before
 * closing. Without the extra, it hands over to MainActivity and finishes.
 */
package com.welvimex.spread.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.habit.spread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import im.delight.android.webview.AdvancedWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class WebActivityTest
{
	private static final String URL = "https://example.org/offer";

	@Test
	public void showsPageAndGoesBackInItsHistory()
	{
		Intent intent = new Intent( RuntimeEnvironment.getApplication(), WebActivity.class ).putExtra( "url", URL );
		WebActivity activity = Robolectric.buildActivity( WebActivity.class, intent ).setup().get();
		AdvancedWebView webView = activity.findViewById( R.id.webview );
		ShadowWebView shadow = shadowOf( webView );
		assertEquals( URL, shadow.getLastLoadedUrl() );
		assertTrue( webView.getSettings().getJavaScriptEnabled() );
		assertTrue( CookieManager.getInstance().acceptCookie() );

		// Robolectric's WebView loads no real pages, so calling the installed client by hand
		// stands in for a page starting and finishing.
		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted( webView, URL, null );
		assertEquals( View.GONE, webView.getVisibility() );
		client.onPageFinished( webView, URL );
		assertEquals( View.VISIBLE, webView.getVisibility() );

		// Two history entries let back go to the earlier one once, which counts one goBack and
		// keeps the screen; the second back finds no earlier entry and lets the activity finish.
		shadow.pushEntryToHistory( URL );
		shadow.pushEntryToHistory( URL + "/next" );
		activity.onBackPressed();
		assertFalse( activity.isFinishing() );
		assertEquals( 1, shadow.getGoBackInvocations() );
		activity.onBackPressed();
		assertTrue( activity.isFinishing() );
	}

	@Test
	public void withoutUrlOpensGame()
	{
		WebActivity activity = Robolectric.buildActivity( WebActivity.class ).setup().get();
		assertEquals( MainActivity.class.getName(), shadowOf( activity ).getNextStartedActivity().getComponent().getClassName() );
		assertTrue( activity.isFinishing() );
	}
}
