/*
 * Stand-in for the AdvancedWebView library (not served here): the platform WebView with a Listener
 * fed by its own WebViewClient and DownloadListener, cookie switches, and a file chooser whose
 * result comes back through onActivityResult. Only what WebActivity uses.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView
{
	public interface Listener
	{
		void onPageStarted( String url, Bitmap favicon );

		void onPageFinished( String url );

		void onPageError( int errorCode, String description, String failingUrl );

		void onDownloadRequested( String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent );

		void onExternalPageRequest( String url );
	}

	private static final int REQUEST_CODE_FILE_PICKER = 51426;

	private ValueCallback<Uri[]> fileCallback;

	/**
	 * Only calls super; the library's constructor also sets the view up, for instance turning
	 * JavaScript and DOM storage on, so here those stay at the WebView defaults.
	 */
	public AdvancedWebView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public void setListener( final Activity activity, final Listener listener )
	{
		setWebViewClient( new WebViewClient()
		{
			@Override
			public void onPageStarted( WebView view, String url, Bitmap favicon )
			{
				listener.onPageStarted( url, favicon );
			}

			@Override
			public void onPageFinished( WebView view, String url )
			{
				listener.onPageFinished( url );
			}

			@Override
			public void onReceivedError( WebView view, WebResourceRequest request, WebResourceError error )
			{
				if ( request.isForMainFrame() )
				{
					listener.onPageError( error.getErrorCode(), String.valueOf( error.getDescription() ), request.getUrl().toString() );
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request )
			{
				// Pages stay in the view; any other scheme (intent:, tel:, market:) is an external request.
				String url = request.getUrl().toString();
				if ( URLUtil.isNetworkUrl( url ) )
				{
					return false;
				}
				listener.onExternalPageRequest( url );
				return true;
			}
		} );
		setWebChromeClient( new WebChromeClient()
		{
			@Override
			public boolean onShowFileChooser( WebView view, ValueCallback<Uri[]> callback, FileChooserParams params )
			{
				fileCallback = callback;
				activity.startActivityForResult( params.createIntent(), REQUEST_CODE_FILE_PICKER );
				return true;
			}
		} );
		setDownloadListener( ( url, userAgent, contentDisposition, mimeType, contentLength ) ->
				listener.onDownloadRequested( url, URLUtil.guessFileName( url, contentDisposition, mimeType ), mimeType, contentLength, contentDisposition, userAgent ) );
	}

	public void setCookiesEnabled( boolean enabled )
	{
		CookieManager.getInstance().setAcceptCookie( enabled );
	}

	public void setThirdPartyCookiesEnabled( boolean enabled )
	{
		CookieManager.getInstance().setAcceptThirdPartyCookies( this, enabled );
	}

	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		if ( requestCode == REQUEST_CODE_FILE_PICKER && fileCallback != null )
		{
			fileCallback.onReceiveValue( WebChromeClient.FileChooserParams.parseResult( resultCode, intent ) );
			fileCallback = null;
		}
	}

	/** Goes back in the page's history and returns false while there is one; true lets the screen close. */
	public boolean onBackPressed()
	{
		if ( canGoBack() )
		{
			goBack();
			return false;
		}
		return true;
	}

	/**
	 * Only calls destroy(); the library first also removes the view from its parent and removes
	 * its child views.
	 */
	public void onDestroy()
	{
		destroy();
	}
}
