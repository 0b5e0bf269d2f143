/*
 * Lists blog posts read from the locally stored blog file and filters them live as the user types
 * in a search box. Two lists are kept: _blogItems holds every cached post, and _blogItemsFiltered
 * is the list the adapter is built from, which searches rebuild and item clicks index into. Each
 * text change runs filterBlogsList, which rebuilds the filtered list in place and redraws the list
 * view. Tapping the search box clears it and reveals a done button; that button hides itself, its
 * layout and the keyboard.
 */
package com.fenlatra.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.adapter.AdapterBlog;
import com.fenlatra.guide.model.BlogObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.view.TextViewPlus;

import java.util.ArrayList;
import java.util.List;

public class ActivityBlogList extends ActivityMaster implements AdapterView.OnItemClickListener {

	private List<BlogObject> _blogItems = new ArrayList<BlogObject>();
	/**
	 * Cleared and refilled in place rather than replaced, because the adapter is created from this
	 * list object and clicks read positions from it.
	 */
	private List<BlogObject> _blogItemsFiltered = new ArrayList<BlogObject>();
	private ListView _listView;
	private TextView _emptyListView;
	private int _themeToUse;
	private Button _btnSearchDone;
	private EditText _etBlogSearch;
	private LinearLayout _linearLayout;
	private String _searchTerm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_blog_list_container);

		_themeToUse = whichThemeToUse();
		// attachWidgets runs before getCachedData because renderListView uses the _listView it
		// finds.
		attachWidgets();
		setupToolBar();
		
		getCachedData();
		trackScreenInAnalytics("Android - Blog");
		// Runs after renderListView has built the adapter from _blogItemsFiltered, and fills that
		// same list with every cached post. With 5 cached posts the list goes from 0 to 5 entries
		// before any search.
		_blogItemsFiltered.addAll(_blogItems);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void setupToolBar() {
		// setup toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setTitle("");
		TextViewPlus title = (TextViewPlus) findViewById(R.id.toolbar_title);

		if (_themeToUse == 0) { // writer
			title.setTextColor(getResources().getColor(
					R.color.colour_style_writer_green));
		} else if (_themeToUse == 1) { // parent
			title.setTextColor(getResources().getColor(
					R.color.colour_style_writer_blue));
		} else if (_themeToUse == 2) { // creative
			title.setTextColor(getResources().getColor(
					R.color.colour_style_writer_pink));
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// adjust back arrow
		if (_themeToUse == 0) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back);
		} else if (_themeToUse == 1) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_blue);
		} else if (_themeToUse == 2) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_pink);
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	private void attachWidgets() {
		// full screen changes
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// attach the list view for blog items
		this._emptyListView = (TextView) findViewById(R.id.empty);
		this._emptyListView.setVisibility(View.GONE);
		this._listView = (ListView) findViewById(R.id.listView_blog);
		this._etBlogSearch = (EditText) findViewById(R.id.editText_search_blog);
		this._btnSearchDone = (Button) findViewById(R.id.button_stop_search);

		// getfonts
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Georgia.ttf");
		this._etBlogSearch.setTypeface(custom_font);
		this._btnSearchDone.setTypeface(custom_font);

		this._etBlogSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Here");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("Here");

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("Here");
                // Each edit reruns the filter, including the setText("") in the touch listener;
                // the other two callbacks only print.
                filterBlogsList();
            }
        });

		this._btnSearchDone.setVisibility(View.GONE);
		this._linearLayout = (LinearLayout) findViewById(R.id.linear_layout_width);
		this._linearLayout.setVisibility(View.GONE);

		// Returning true consumes every touch on the box, so its default touch handling does not
		// run. On ACTION_UP the box is focused and the keyboard forced open. Clearing any held
		// text goes through the TextWatcher, so the empty term restores the full list.
		this._etBlogSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					_etBlogSearch.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					_etBlogSearch.setText("");
					System.out.println("This is the search box button click");
					_emptyListView.setVisibility(View.GONE);
					_btnSearchDone.setVisibility(View.VISIBLE);
					_linearLayout.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});

		// Hides the button, its layout and the keyboard, but leaves the search text and the
		// current filter in place.
		this._btnSearchDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_btnSearchDone.setVisibility(View.GONE);
				_linearLayout.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(_etBlogSearch.getWindowToken(), 0);

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the keyboard hidden when the screen is next shown after a pause.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The term is stored untrimmed, so a single space counts as a non-empty term and filters on
	 * that space.
	 */
	private void filterBlogsList() {
		// get search term from text view
		this._searchTerm = this._etBlogSearch.getText().toString();
		searchArrayList();

	}

	/**
	 * The match is a case-insensitive substring test on the title, then on the short description.
	 * The else-if adds each item at most once. An empty term restores every item and hides the
	 * empty view. Otherwise the empty-view visibility is set inside the loop, so the
	 * last pass decides. With no cached items the loop never runs.
	 */
	private void searchArrayList() {
		// Cleared first so matches for the previous term never linger.
		this._blogItemsFiltered.clear();

		if (this._searchTerm.isEmpty()) {
			// put all items back in
			this._blogItemsFiltered.addAll(this._blogItems);
			this._listView.invalidateViews();
			this._emptyListView.setVisibility(View.GONE);
		} else {

			for (int i = 0; i < this._blogItems.size(); i++) {
				if (this._blogItems.get(i).getBlogTitle().toLowerCase()
						.contains(this._searchTerm.toLowerCase())) {
					this._blogItemsFiltered.add(this._blogItems.get(i));
				}

				else if (this._blogItems.get(i).getBlogShortDescription().toLowerCase()
						.contains(this._searchTerm.toLowerCase())) {
					this._blogItemsFiltered.add(this._blogItems.get(i));
				}
				// Redraw and the empty-view update happen on every pass. With three posts where
				// only the first title contains "war", the empty view is hidden after pass one and
				// stays hidden.
				this._listView.invalidateViews();

				if (this._blogItemsFiltered.isEmpty()) {
					this._emptyListView.setVisibility(View.VISIBLE);
				} else {
					this._emptyListView.setVisibility(View.GONE);
				}

			}

		}
	}

	/**
	 * Called only when the cached list is non-empty. With no posts the list view gets no adapter,
	 * and the empty view stays hidden as attachWidgets left it.
	 */
	private void renderListView() {
		// populate list
		ListAdapter adapter = new AdapterBlog(this._blogItemsFiltered, this,
				this._themeToUse);
		this._listView.setAdapter(adapter);
		this._listView.setOnItemClickListener(this);
		this._listView.setFastScrollEnabled(false);
		this._listView.setVerticalScrollBarEnabled(false);
		this._listView.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * position indexes _blogItemsFiltered, the list the adapter was built from. The post's number
	 * is sent as the "blog_id" extra that the detail screen reads.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ActivityBlogDetailed.class);
		intent.putExtra("blog_id", this._blogItemsFiltered.get(position)
				.getBlogNumber());
		startActivity(intent);

	}

	/**
	 * Replaces _blogItems with the list loaded from the internal file named "blog", and builds the
	 * adapter only if that list has entries.
	 */
	private void getCachedData() {
		ApplicationManager _appManager = new ApplicationManager();
		this._blogItems = _appManager.getBlogContentFromInternalFile(this,
				"blog");

		if (!this._blogItems.isEmpty()) {
			renderListView();
		}

	}

}
