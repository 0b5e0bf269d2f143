/*
 * Builds the main screen: a toolbar title and a five-entry bottom bar whose selection swaps a
 * fragment into R.id.container and recolours the title, then, when the device is online, runs a
 * chain of background downloads. onCreate needs its order: the toolbar must exist before the tab
 * listener writes to title, and the tab_to_show extra must be read before setupBottomTabBar picks
 * the first tab. The downloads run one at a time, each AsyncTask starting the next from its
 * onPostExecute on the UI thread, and one progress display spans the whole chain.
 */
package com.fenlatra.guide;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.fenlatra.guide.fragments.FragmentMore;
import com.fenlatra.guide.fragments.FragmentPoll;
import com.fenlatra.guide.fragments.FragmentQuiz;
import com.fenlatra.guide.fragments.FragmentReadability;
import com.fenlatra.guide.fragments.FragmentStyleList;
import com.fenlatra.guide.model.BlogObject;
import com.fenlatra.guide.model.PollObject;
import com.fenlatra.guide.model.QuizObject;
import com.fenlatra.guide.model.StyleObject;
import com.fenlatra.guide.model.TipObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.CheckConnection;
import com.fenlatra.guide.view.TextViewPlus;
import com.fenlatra.guide.web.CallWebService;

import java.util.ArrayList;
import java.util.List;

// The main page: hosts the style guide, readability, quiz, poll and more tabs,
// and fetches updated data when it is created.

public class ActivityHomeTabs extends ActivityMaster {

	/**
	 * Created in setupBottomTabBar; its positions 0 to 4 follow the order in which the five items
	 * are added there.
	 */
	private AHBottomNavigation bottomNavigation;
	private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();

	private SharedPreferences prefs;
	private TextViewPlus title;

	// the boolean to see if the sync should start
	private boolean _shouldSync = false;
	
	//The index of the tab to show - when changing back from another activity
	private int iWhichTabToShow = 0;
	/**
	 * Set only when the launching intent carries tab_to_show; otherwise iWhichTabToShow stays 0
	 * and the Style Guide tab is selected.
	 */
	private boolean bShouldShowDifferentTab = false;

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tabs);

		// Setup the tool bar
		setupToolBar();
		
		// getExtras is null when the intent has no extras, so it is checked before containsKey; an
		// extra of 3 opens the bar on the Poll tab.
		if(getIntent().getExtras() != null)
		{
			if(getIntent().getExtras().containsKey("tab_to_show"))
			{
				iWhichTabToShow = getIntent().getExtras().getInt("tab_to_show");
				bShouldShowDifferentTab = true;
			}
		}

		// Setup the navigation tabs at the bottom of the screen
		setupBottomTabBar(savedInstanceState);

		// always set to true as we always want the sync to start initially
		_shouldSync = true;

		//Sync the data to the application
		startSyncService();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Clears the toolbar's own title so only the custom TextViewPlus shows, starting in the Style
	 * Guide green; title is kept in a field because the tab listener rewrites it.
	 */
	private void setupToolBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		title = (TextViewPlus) findViewById(R.id.toolbar_title);
		title.setTextColor(getResources().getColor(R.color.colour_style_writer_green));

		setSupportActionBar(toolbar);
	}

	private void setupBottomTabBar(Bundle savedInstanceState) {
		// Bottom navigation bar
		bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
		AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.str_tab_style_guide, R.drawable.icon_book,
		R.color.colour_style_writer_green);
		AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.str_tab_readability,
		R.drawable.icon_magnifying_glass, R.color.colour_style_writer_blue);
		AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.str_tab_quiz, R.drawable.icon_quiz,
		R.color.colour_style_writer_pink);
		AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.str_tab_poll, R.drawable.icon_graph,
		R.color.colour_style_writer_green);
		//Add a more tab to handle parts of the app that have been moved to a different location
		AHBottomNavigationItem item5 = new AHBottomNavigationItem(R.string.str_menu, R.drawable.actionbar_burger,
		R.color.colour_style_writer_blue);
		
		//Adding the bottom elements 
		bottomNavigation.addItem(item1);
		bottomNavigation.addItem(item2);
		bottomNavigation.addItem(item3);
		bottomNavigation.addItem(item4);
		bottomNavigation.addItem(item5);

		// The Georgia asset is loaded once here and used for the bar's item titles.
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
		bottomNavigation.setTitleTypeface(face);

		// Add items
		bottomNavigation.addItems(bottomNavigationItems);

		// Keeps the bar fixed in place instead of hiding it as content scrolls.
		bottomNavigation.setBehaviorTranslationEnabled(false);

		// Change colors
		bottomNavigation.setAccentColor(Color.parseColor("#F63D2B"));
		// The accent colour marks the selected item and black marks the rest.
		bottomNavigation.setInactiveColor(Color.parseColor("#000000"));

		// Force the titles to be displayed (against Material Design guidelines!)
		bottomNavigation.setForceTitlesDisplay(true);

		// Use colored navigation with circle reveal effect
		bottomNavigation.setColored(true);

		// Manage listeners
		bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
			// Maps the position to a new fragment, replaces the container content under a tag
			// equal to the fragment's class name, and sets the title text and colour; position 2,
			// for example, gives FragmentQuiz with a pink Quiz title. wasSelected is not checked,
			// so tapping the current tab again still builds a fresh fragment, and returning true
			// marks the tab as selected.
			@Override
			public boolean onTabSelected(int position, boolean wasSelected) {

				System.out.println("Should Change Fragment " + position);
				if (position == 0) {
					FragmentStyleList newFragment = new FragmentStyleList();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment,
							newFragment.getClass().getName()).commit();

					title.setText("Style Guide");
					title.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
				} else if (position == 1) {
					FragmentReadability newFragment = new FragmentReadability();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment,
							newFragment.getClass().getName()).commit();

					title.setText("Readability");
					title.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
				} else if (position == 2) {
					FragmentQuiz newFragment = new FragmentQuiz();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment,
							newFragment.getClass().getName()).commit();

					title.setText("Quiz");
					title.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
				} else if (position == 3) {
					FragmentPoll newFragment = new FragmentPoll();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment,
							newFragment.getClass().getName()).commit();

					title.setText("Poll");
					title.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
				} else if (position == 4) {
					FragmentMore newFragment = new FragmentMore();
					getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment,
							newFragment.getClass().getName()).commit();

					title.setText("More");
					title.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
				}
				return true;
			}
		});

		// Selects the opening tab, iWhichTabToShow from the intent or else 0; it comes after
		// setOnTabSelectedListener so the listener is in place when the selection is made.
		if(bShouldShowDifferentTab)
		{
			bottomNavigation.setCurrentItem(iWhichTabToShow);
		}else
		{
			bottomNavigation.setCurrentItem(0);
		}
	}

	// start fetching new data online, after checking for connectivity
	private void startSyncService() {

		// onCreate sets _shouldSync to true just before calling this, so the body runs there;
		// afterwards the field holds the result of checkDoesFileExist for style.
		if (_shouldSync) {
			// check if the file exists
			ApplicationManager am = new ApplicationManager();
			_shouldSync = am.checkDoesFileExist(this, "style");

			// check connection first before sync
			CheckConnection _checkConnection = new CheckConnection();
			// Without a connection no task starts and no progress is shown.
			if (_checkConnection.Connected(this)) {
				getStyleData();
			}
		}
	}

	/**
	 * First link of a chain: style, blog, quiz, poll, poll date, quiz date, tip. Each step starts
	 * the next from onPostExecute only when its result is non-null, so a null result stops the
	 * rest of the chain and dismisses the progress.
	 */
	private void getStyleData() {
		AsyncTask<Void, Void, List<StyleObject>> task = new AsyncTask<Void, Void, List<StyleObject>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The progress shown here is dismissed at the end of fetchTipData, or by the step
				// whose null result stops the chain.
				displayProgress();
				if (!_shouldSync) {
				}
			}

			@Override
			protected List<StyleObject> doInBackground(Void... params) {
				// Runs on a worker thread; the returned list is used here only to decide whether
				// the chain goes on.
				return CallWebService.getStyleItems(getApplicationContext());
			}

			@Override
			protected void onPostExecute(List<StyleObject> _listStyle) {

				if (_listStyle != null) {

					// findFragmentById gives whatever the container holds now, so the style tab is
					// rebuilt only if the user is still on it and any other open tab is left
					// alone.
					Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
					if (f instanceof FragmentStyleList) {
						// commit throws IllegalStateException once the activity has saved its
						// state, for example when the user leaves during the download; the refresh
						// is then dropped, but the chain still continues to getBlogData.
						try {
							FragmentStyleList newFragment = new FragmentStyleList();
							getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment,
									newFragment.getClass().getName()).commit();

						} catch (IllegalStateException e) {
						}
					}
					// Now get the blog
					getBlogData();
				} else {
					// A null list ends the sync here, so blog, quiz, poll, both dates and tip are
					// not fetched.
					dismissProgress();
				}
			}
		};

		task.execute();
	}

	/**
	 * Second link; it and the later links do no onPreExecute work of their own because the
	 * progress shown by getStyleData is still up.
	 */
	private void getBlogData() {
		AsyncTask<Void, Void, List<BlogObject>> task = new AsyncTask<Void, Void, List<BlogObject>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<BlogObject> doInBackground(Void... params) {
				return CallWebService.getBlogItems(getApplicationContext());
			}

			@Override
			protected void onPostExecute(List<BlogObject> _listBlog) {

				if (_listBlog != null) {
					getQuizData();
				} else {
					dismissProgress();
				}
			}
		};

		task.execute();
	}

	private void getQuizData() {
		AsyncTask<Void, Void, QuizObject> task = new AsyncTask<Void, Void, QuizObject>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected QuizObject doInBackground(Void... params) {
				return CallWebService.getQuiz(getApplicationContext());
			}

			@Override
			protected void onPostExecute(QuizObject _quiz) {

				if (_quiz != null) {
					getPollData();
				} else {
					dismissProgress();
				}
			}
		};

		task.execute();
	}

	private void getPollData() {
		AsyncTask<Void, Void, PollObject> task = new AsyncTask<Void, Void, PollObject>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected PollObject doInBackground(Void... params) {
				return CallWebService.getPollData(getApplicationContext());
			}

			@Override
			protected void onPostExecute(PollObject _poll) {

				if (_poll != null) {
					// The two date fetches return Strings; only null versus non-null decides
					// whether the chain continues.
					getPollUpdatedDataDate();
				} else {
					dismissProgress();
				}
			}
		};

		task.execute();
	}

	private void getPollUpdatedDataDate() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				return CallWebService.getLastUpdatedPollDate(getApplicationContext());
			}

			@Override
			protected void onPostExecute(String _poll) {

				if (_poll != null) {
					getQuizUpdatedDataDate();
				} else {
					dismissProgress();
				}
			}
		};

		task.execute();
	}

	private void getQuizUpdatedDataDate() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				return CallWebService.getLastUpdatedQuizDate(getApplicationContext());
			}

			@Override
			protected void onPostExecute(String _poll) {

				if (_poll != null) {
					fetchTipData();
				} else {
					dismissProgress();
				}
			}
		};

		task.execute();
	}

	/**
	 * Last link, reached only when all six earlier results were non-null.
	 */
	private void fetchTipData() {
		AsyncTask<Void, Void, TipObject> task = new AsyncTask<Void, Void, TipObject>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected TipObject doInBackground(Void... params) {
				return CallWebService.getTipOfTheDay(getApplicationContext());
			}

			@Override
			protected void onPostExecute(TipObject _tip) {

				// The tip result is not checked, so the progress is dismissed whether or not a tip
				// arrived.
				dismissProgress();
				
				dismissProgress();
			}
		};

		task.execute();
	}

}
