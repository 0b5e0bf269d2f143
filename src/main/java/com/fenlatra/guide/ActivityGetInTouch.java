/*
 * Shows a contact screen whose toolbar title, up arrow and text fonts follow the same theme index
 * as the sign-up screen. attachWidgets wires row layouts to outside apps through implicit intents.
 * The email row opens a mail composer chosen by the user from a chooser, and the social and
 * website rows open web addresses. The two map rows open ActivityMap inside the app and differ
 * only in a string extra. The theme index is the only stored state, and it must be read before
 * setupToolBar styles the title and the back arrow.
 */
package com.fenlatra.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.view.TextViewPlus;

public class ActivityGetInTouch extends ActivityMaster {

	private int _themeToUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_get_in_touch);
		
		// This must run before setupToolBar, which picks the title colour and back arrow from it.
		_themeToUse = whichThemeToUse();
		
		setupToolBar();
		attachWidgets();
		
		trackScreenInAnalytics("Android - Get In Touch");
	}

	private void setupToolBar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		
		TextViewPlus mTitle = (TextViewPlus) findViewById(R.id.toolbar_title);
		// The values 0, 1 and 2 map to green, blue and pink; any other value keeps the layout's
		// default title colour.
		if (_themeToUse == 0)
			mTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
		else if (_themeToUse == 1)
			mTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
		else if (_themeToUse == 2)
			mTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (_themeToUse == 0)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back);
		else if (_themeToUse == 1)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_blue);
		else if (_themeToUse == 2)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_pink);
			
        // A tap on the navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
	}
	
	private void attachWidgets()
	{
		// Hides the status bar for this screen.
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		TextView _tvMapLondon = (TextView) findViewById(R.id.textView1);
		_tvMapLondon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		TextView _tvMapNewYork = (TextView) findViewById(R.id.textView2);
		_tvMapNewYork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		TextView _tvCallLondon = (TextView) findViewById(R.id.textView_call_london);
		TextView _tvCallAmerica = (TextView) findViewById(R.id.textView_call_america);
		TextView _tvEmail = (TextView) findViewById(R.id.textView_mailo);
		TextView _tvLinkedIn = (TextView) findViewById(R.id.textView4234);
		TextView _tvTwitter = (TextView) findViewById(R.id.textView5234);
		TextView _tvWeb = (TextView) findViewById(R.id.textView3234);
		
		// One font loaded from assets is shared by all eight text views below.
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
		_tvMapLondon.setTypeface(custom_font);
		_tvMapNewYork.setTypeface(custom_font);
		_tvCallLondon.setTypeface(custom_font);
		_tvCallAmerica.setTypeface(custom_font);
		_tvEmail.setTypeface(custom_font);
		_tvLinkedIn.setTypeface(custom_font);
		_tvTwitter.setTypeface(custom_font);
		_tvWeb.setTypeface(custom_font);
		
		LinearLayout _llBtnEmail = (LinearLayout) findViewById(R.id.linear_layout_button_email);
		LinearLayout _llBtnLinked = (LinearLayout) findViewById(R.id.linear_layout_button_linkedin);
		LinearLayout _llBtnTwitter = (LinearLayout) findViewById(R.id.linear_layout_button_twitter);
		LinearLayout _llBtnWeb = (LinearLayout) findViewById(R.id.linear_layout_button_web);
		// EXTRA_EMAIL takes an array of recipients, and the subject and body start empty. Wrapping
		// the intent in a chooser makes the user pick the mail app each time rather than using a
		// saved default.
		_llBtnEmail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@company.example" });
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(intent, ""));
			}
		});
		// ACTION_VIEW with an http or https URI lets the system open the link in whichever
		// installed app handles it, such as a browser.
		_llBtnLinked.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.linkedin.com/company/example-company"));
				startActivity(intent);
			}
		});
		_llBtnTwitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://twitter.com/ExampleCompany"));
				startActivity(intent);
			}
		});
		_llBtnWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same ACTION_VIEW pattern as the rows above, with the URI parsed from a local
				// string.
				String url = "http://www.company.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		_tvCallLondon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		_tvCallAmerica.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		LinearLayout _linearLayoutMapLondon = (LinearLayout) findViewById(R.id.ll_btn_map_london);
		LinearLayout _linearLayoutMapNewYork = (LinearLayout) findViewById(R.id.ll_btn_map_newyork);
		_linearLayoutMapLondon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both map rows start the same activity; the value under the key location,
				// "london" here and "newyork" below, is the only difference between them.
				Intent intent = new Intent(getApplicationContext(), ActivityMap.class);
				intent.putExtra("location", "london");
				startActivity(intent);
			}
		});
		_linearLayoutMapNewYork.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ActivityMap.class);
				intent.putExtra("location", "newyork");
				startActivity(intent);
			}
		});
	}
}
