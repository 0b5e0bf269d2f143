/*
 * An about screen. It sets up a themed toolbar, colours the logo and web-link text by theme, and
 * applies the Georgia font to the text views. Tapping the web-link row sends an ACTION_VIEW intent
 * for a fixed address, so another app that handles the link opens it, rather than the in-app
 * ActivityWebView.
 */
package com.fenlatra.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.view.TextViewPlus;

public class ActivityWhoWeAre extends ActivityMaster {
	
	private int _themeToUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_who_we_are);

		// Needed before setupToolBar and attachWidgets, which both choose colours or images by
		// this index.
		_themeToUse = whichThemeToUse();
		setupToolBar();
		attachWidgets();
		
		trackScreenInAnalytics("Android - Who we are");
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
	
	private void attachWidgets(){
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The whole row is the tap target, not just the link text inside it.
		LinearLayout _llWebLink = (LinearLayout) findViewById(R.id.linear_layout_button_web);
		_llWebLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				startWebActivity();
			}
		});
		
		ImageView _ivThemeLogo = (ImageView) findViewById(R.id.imageView_style_logo);
		// Each theme has its own logo drawable. An index outside 0 to 2 keeps whatever image the
		// layout sets.
		if(_themeToUse == 0)
		_ivThemeLogo.setImageResource(R.drawable.image_introduction_logo);
		else if(_themeToUse == 1)
			_ivThemeLogo.setImageResource(R.drawable.image_introduction_logo_blue);
		else if(_themeToUse == 2)
			_ivThemeLogo.setImageResource(R.drawable.image_introduction_logo_pink);
		
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
		TextView _tvWhoOne = (TextView) findViewById(R.id.textView_who_we_are_one);
		
		// The link text gets the theme colour and the Georgia font but no click handler of its
		// own; taps are handled by the enclosing row.
		TextView _webLink = (TextView) findViewById(R.id.textView3234);
		if(_themeToUse == 0)
			_webLink.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
		else if(_themeToUse == 1)
			_webLink.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
		else if(_themeToUse == 2)
			_webLink.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
		TextView _tvWhoThree = (TextView) findViewById(R.id.textView_who_we_are_three);
		
		_tvWhoOne.setTypeface(custom_font);
		_tvWhoThree.setTypeface(custom_font);
		_webLink.setTypeface(custom_font);
	}
	
	/**
	 * Builds an ACTION_VIEW intent with the parsed URI, so the system picks an app that can open
	 * the link, and this screen stays on the back stack behind it.
	 */
	private void startWebActivity(){
		
		String url = "http://www.publisher.example";
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		
		i.setData(Uri.parse(url));
		startActivity(i);
		

	}


}
