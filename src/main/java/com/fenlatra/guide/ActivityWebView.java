/*
 * Opens the URL passed in the "web_address" extra in an in-app WebView with JavaScript enabled.
 * Every later link is loaded back into the same view, so browsing stays inside this screen. Load
 * progress is written to the window title and progress bar. The toolbar theme is fixed rather than
 * read from the user setting.
 */
package com.fenlatra.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.view.TextViewPlus;

public class ActivityWebView extends ActivityMaster {

	private WebView webView;
	private String _urlToVisit;
	/**
	 * Fixed at 2 (pink) and never replaced by whichThemeToUse, so this screen always uses the pink
	 * toolbar colours.
	 */
	private int _themeToUse = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		// Assumes the launching intent carries extras, as ActivityStyleGuideDetailed provides with
		// "web_address".
		_urlToVisit = this.getIntent().getExtras().getString("web_address");
		
		setContentView(R.layout.activity_web);
		setupToolBar();

		
		webView = (WebView) this.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Loading the URL into this view and returning true keeps links in the app instead
				// of passing them to an external browser.
				view.loadUrl(url);
				return true;

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){

			}
		});

		final Activity activity = this; 
		webView.setWebChromeClient(new WebChromeClient()  
		{  
			@Override
			public void onProgressChanged(WebView view, int progress)   
			{  
				activity.setTitle("Loading...");  
				// Activity.setProgress works on a 0 to 10000 scale, so the WebView's 0 to 100
				// value is multiplied by 100; for example, 45 becomes 4500.
				activity.setProgress(progress * 100);  
				
				if(progress == 100)  {
					// Once loading is complete, the title switches back from "Loading..." to the
					// app name.
					activity.setTitle(R.string.app_name);
				}
			}  
		});  
		webView.loadUrl(_urlToVisit);

	}

	private void setupToolBar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");

		
		TextViewPlus title = (TextViewPlus) findViewById(R.id.toolbar_title);
		if(_themeToUse == 0)
			title.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
		else if(_themeToUse == 1)
			title.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
		else if(_themeToUse == 2)
			title.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
		
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if(_themeToUse == 0)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back);
		else if(_themeToUse == 1)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_blue);
		else if(_themeToUse == 2)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_pink);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	
}
