/*
 * Starts crash reporting, inflates the map layout, reads the theme index and logs the screen in
 * analytics; attachWidgets is where view wiring belongs.
 */
package com.fenlatra.guide;

import android.os.Bundle;

import com.bugsense.trace.BugSenseHandler;

public class ActivityMap extends ActivityMaster {

	private int _themeToUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_map);

		_themeToUse = whichThemeToUse();

		trackScreenInAnalytics("Android - Map View");

		getIntent().getExtras();

		attachWidgets();
	}

	private void attachWidgets() {

	}
}
