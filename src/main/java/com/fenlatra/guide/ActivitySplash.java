package com.fenlatra.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import java.util.Random;

/**
 * Shows a logo in a randomly picked theme colour, counts launches, then opens the introduction or
 * the home screen after SPLASH_DISPLAY_TIME.
 */
public class ActivitySplash extends Activity {

    // VIEWS
    private ImageView _ivLogo;

    // HELPER VALUES
    int _numberOfLaunches = 0;
    int _themeToUse;

    // SPLASH DISPLAY TIME IN MILLISECONDS
    private static final int SPLASH_DISPLAY_TIME = 2000;

    // Holds the delayed screen change, so that onDestroy can drop it.
    private final Handler _handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2, which covers all three logo branches. The choice is not
        // saved here, so it affects only this screen.
        _themeToUse = rand.nextInt(3);

        // Attach layout
        setContentView(R.layout.activity_splash);

        // Hide the status bar
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        _ivLogo = (ImageView) findViewById(R.id.imageView_splash_logo);

        if (_themeToUse == 0) {
            _ivLogo.setImageResource(R.drawable.image_introduction_logo);
        } else if (_themeToUse == 1) {
            _ivLogo.setImageResource(R.drawable.image_introduction_logo_blue);
        } else if (_themeToUse == 2) {
            _ivLogo.setImageResource(R.drawable.image_introduction_logo_pink);
        }

        // Increase number of times app has been launched
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Read, increment, write; the first launch stores 1. A screen rebuilt after a rotation
        // is the same launch.
        if (savedInstanceState == null) {
            _numberOfLaunches = prefs.getInt("numberOfLaunches", 0);
            _numberOfLaunches = _numberOfLaunches + 1;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("numberOfLaunches", _numberOfLaunches);
            editor.commit();
        }

        // Runs once on the main thread after 2000 ms, unless the screen is destroyed first.
        _handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Check if the app is being launched for the first time.
                if (PreferenceManager
                        .getDefaultSharedPreferences(
                                getApplicationContext()).getBoolean(
                                "FirstTimeLaunch", true)) {

                    // The user is using the app for the first time, so display
                    // the introduction to them
                    Intent intent = new Intent(ActivitySplash.this,
                            ActivityIntroduction.class);
                    startActivity(intent);
                    finish();
                } else {

                    // If the user has used the app before, show the home screen
                    Intent intent = new Intent(ActivitySplash.this,
                            ActivityHomeTabs.class);
                    // Only returning users reach home with "shouldsync" set to true.
                    intent.putExtra("shouldsync", true);
                    startActivity(intent);
                    finish();
                }
            }

        }, SPLASH_DISPLAY_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back or a rotation during the splash: this screen opens nothing more.
        _handler.removeCallbacksAndMessages(null);
    }
}
