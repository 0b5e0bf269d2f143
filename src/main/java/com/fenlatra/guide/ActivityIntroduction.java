/*
 * Shows the first-launch introduction: it reads a theme index, styles the logo, button and title
 * to match, and picks a weighted random picture. Pressing Get started moves on to ActivityHomeTabs
 * only when a connection is available, first recording FirstTimeLaunch as false in the default
 * preferences; offline it shows an error dialog and stays on this screen, so the flag is written
 * only on the connected path.
 */
package com.fenlatra.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.utility.CheckConnection;

import java.util.Random;

public class ActivityIntroduction extends ActivityMaster {

	private ImageView _ivIntroductionImage;

	private AlertDialog alert;

	private Context mCtx;

	private int _themeToUse;
	
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The crash-reporting session starts before the layout is set, so failures during setup
		// fall inside it.
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_introduction);

		mCtx = this;

		// Read before attachWidgets because the colour branches there depend on it.
		_themeToUse = whichThemeToUse();

		// Widgets handling
		attachWidgets();

		trackScreenInAnalytics("Android - Introduction Screen");
	}

	private void startStyleList() {

		CheckConnection _checkConnection = new CheckConnection();
		// Writing the launch flag, starting the home screen and finishing all happen only inside
		// this branch.
		if (_checkConnection.Connected(this)) {

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("FirstTimeLaunch", false);
			// commit writes synchronously, so the flag is saved before the next activity starts.
			editor.commit();

			Intent intent = new Intent(getApplicationContext(), ActivityHomeTabs.class);
			intent.putExtra("shouldsync", true);
			startActivity(intent);
			// finish removes this screen, so Back from the home tabs does not return here.
			finish();
		} else {
			showDialog();
		}
	}

	/**
	 * Finds the views, fills the picture, wires the button to startStyleList and applies the
	 * Georgia font and theme colours; of the two texts only the title gets a theme colour.
	 */
	private void attachWidgets() {

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		Button _buttonGetStarted = (Button) findViewById(R.id.btn_get_started);

		_ivIntroductionImage = (ImageView) findViewById(R.id.imageView_introduction_image);

		setRandomImage();

		_buttonGetStarted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startStyleList();
			}
		});

		ImageView _introLogo = (ImageView) findViewById(R.id.imageView_introduction_logo);

		TextView _tvIntroTitle = (TextView) findViewById(R.id.textView_introduction_title);
		TextView _tvIntroText = (TextView) findViewById(R.id.textView_introduction_content);

		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");

		_buttonGetStarted.setTypeface(custom_font);

		_tvIntroTitle.setTypeface(custom_font);
		_tvIntroText.setTypeface(custom_font);

		// Theme 0 is green, 1 blue and 2 pink; any other value keeps the layout's own logo, button
		// background and colours.
		if (_themeToUse == 0) {
			// green

			_introLogo.setImageResource(R.drawable.image_introduction_logo);
			_buttonGetStarted.setBackgroundResource(R.drawable.btn_gradient_search);
			_tvIntroTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
			_tvIntroTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_green));

		} else if (_themeToUse == 1) {
			// blue
			_introLogo.setImageResource(R.drawable.image_introduction_logo_blue);
			_buttonGetStarted.setBackgroundResource(R.drawable.btn_gradient_search_blue);
			_tvIntroTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
			_tvIntroTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));

		} else if (_themeToUse == 2) {
			// pink
			_introLogo.setImageResource(R.drawable.image_introduction_logo_pink);
			_buttonGetStarted.setBackgroundResource(R.drawable.btn_gradient_search_pink);
			_tvIntroTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
			_tvIntroTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
		}
	}

	/**
	 * The dialog gets the same theme index so it matches the screen.
	 */
	private void showDialog() {
		// no internet show error message no first time load
		masterGenericDialog("No internet connection",
		"You need an active internet connection for the first time use of the application", _themeToUse);
	}

	/**
	 * nextInt(20) yields 0 to 19 with equal chance, and several values share a picture, so the
	 * odds are weighted: image_142 covers 5, 6, 7, 14, 15 and 16, six of twenty or 30 percent,
	 * while image_144, image_115 and image_124 get one value each, 5 percent apiece.
	 */
	private void setRandomImage() {
		Random rand = new Random();

		int x = rand.nextInt(20);

		if (x == 0) {
			_ivIntroductionImage.setImageResource(R.drawable.image_144);
		} else if (x == 1) {
			_ivIntroductionImage.setImageResource(R.drawable.image_112);

		} else if (x == 2) {
			_ivIntroductionImage.setImageResource(R.drawable.image_112);
		} else if (x == 3) {
			_ivIntroductionImage.setImageResource(R.drawable.image_112);
		} else if (x == 4) {
			_ivIntroductionImage.setImageResource(R.drawable.image_115);
		} else if (x == 5) {
			_ivIntroductionImage.setImageResource(R.drawable.image_142);
		} else if (x == 6) {
			_ivIntroductionImage.setImageResource(R.drawable.image_142);
		} else if (x == 7) {
			_ivIntroductionImage.setImageResource(R.drawable.image_142);
		} else if (x == 8) {
			_ivIntroductionImage.setImageResource(R.drawable.image_119);
		} else if (x == 9) {
			_ivIntroductionImage.setImageResource(R.drawable.image_119);
		} else if (x == 10) {
			_ivIntroductionImage.setImageResource(R.drawable.image_119);
		} else if (x == 11) {
			_ivIntroductionImage.setImageResource(R.drawable.image_123);
		} else if (x == 12) {
			_ivIntroductionImage.setImageResource(R.drawable.image_123);
		} else if (x == 13) {
			_ivIntroductionImage.setImageResource(R.drawable.image_124);
		} else if (x == 14) {
			_ivIntroductionImage.setImageResource(R.drawable.image_142);
		} else if (x == 15) {
			_ivIntroductionImage.setImageResource(R.drawable.image_142);
		} else if (x == 16) {
			_ivIntroductionImage.setImageResource(R.drawable.image_142);
		} else if (x == 17) {
			_ivIntroductionImage.setImageResource(R.drawable.image_138);
		} else if (x == 18) {
			_ivIntroductionImage.setImageResource(R.drawable.image_138);
		} else if (x == 19) {
			_ivIntroductionImage.setImageResource(R.drawable.image_138);
		} else if (x == 20) {
			_ivIntroductionImage.setImageResource(R.drawable.image_138);
		}
	}

}
