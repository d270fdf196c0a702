package com.welvimex.spread.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.habit.spread.R;

import im.delight.android.webview.AdvancedWebView;

public class WebActivity extends Activity implements AdvancedWebView.Listener
{
	private AdvancedWebView webView;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_web );

		String url = null;
		Intent intent = getIntent();
		if ( intent != null && intent.hasExtra( "url" ) )
		{
			url = intent.getStringExtra( "url" );
		}
		else if ( savedInstanceState != null )
		{
			url = savedInstanceState.getString( "url" );
		}

		webView = findViewById( R.id.webview );
		if ( url != null )
		{
			webView.setListener( this, this );

			webView.loadUrl( url );

			webView.setCookiesEnabled( true );
			webView.setThirdPartyCookiesEnabled( true );

			webView.getSettings().setJavaScriptEnabled( true );
			webView.getSettings().setLoadWithOverviewMode( true );
		}
		else
		{
			startActivity( new Intent( this, MainActivity.class ) );
			finish();
		}
	}

	@Override
	@SuppressLint( "NewApi" )
	protected void onResume()
	{
		super.onResume();
		webView.onResume();
	}

	@Override
	@SuppressLint( "NewApi" )
	protected void onPause()
	{
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		webView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		super.onActivityResult( requestCode, resultCode, intent );
		webView.onActivityResult( requestCode, resultCode, intent );
	}

	@Override
	public void onBackPressed()
	{
		if ( webView.onBackPressed() )
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onPageStarted( String url, Bitmap favicon )
	{
		webView.setVisibility( View.GONE );
	}

	@Override
	public void onPageError( int errorCode, String description, String failingUrl )
	{

	}

	@Override
	public void onDownloadRequested( String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent )
	{

	}

	@Override
	public void onExternalPageRequest( String url )
	{

	}

	@Override
	public void onPageFinished( String url )
	{
		webView.setVisibility( View.VISIBLE );
	}
}
