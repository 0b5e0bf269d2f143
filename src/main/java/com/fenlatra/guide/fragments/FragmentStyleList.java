package com.fenlatra.guide.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.ActivityEthingSignUp;
import com.fenlatra.guide.ActivityStyleGuideDetailed;
import com.fenlatra.guide.R;
import com.fenlatra.guide.adapter.AdapterStyleItems;
import com.fenlatra.guide.model.StyleObject;
import com.fenlatra.guide.sync.ApplicationManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") 
public class FragmentStyleList extends Fragment implements OnItemClickListener { 

	private List<StyleObject> _styleItems = new ArrayList<StyleObject>();
	private List<StyleObject> _styleItemsFiltered = new ArrayList<StyleObject>();
	private Context _context;
	private int _themeToUse;
	private ListView _listView;
	private EditText _etStyleSearch;
	private TextView _emptyListView;
	private Button _btnSearchDone;
	private LinearLayout _linearLayout;
	private String _searchTerm;

	private int _numberOfLaunches;
	private SharedPreferences prefs;

	private boolean _shouldSync;


	public FragmentStyleList() {
		_shouldSync = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		BugSenseHandler.initAndStartSession(getActivity(), "YOUR_BUGSENSE_API_KEY");
		View rootView = inflater.inflate(R.layout.fragment_style_list, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// get num launches on first start 
		_numberOfLaunches = prefs.getInt("numberOfLaunches", 0);
		attachWidgets(rootView);
		checkForThirdTimeLaunch();
		getCachedData();

		return rootView;
	}

	// only used to kick off the signup for Ething on 3rd time launch
	private void checkForThirdTimeLaunch(){

		// Acts only when the stored count is exactly 3. Writing 4 back stops the sign-up screen
		// from opening again on later creations. Other counts are not changed here.
		if(_numberOfLaunches == 3){
			//update num lauches 
			_numberOfLaunches = _numberOfLaunches + 1;
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("numberOfLaunches", _numberOfLaunches);
			prefsEditor.commit();
			Intent i = new Intent(getActivity(), ActivityEthingSignUp.class);
			startActivity(i);
		}	
	}

	@Override
	public void onResume() {
		super.onResume();
		_styleItemsFiltered.addAll(_styleItems);
		_emptyListView.setVisibility(View.GONE);
		_btnSearchDone.setVisibility(View.GONE);
		_linearLayout.setVisibility(View.GONE);
		//remove keyboard on startup
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// get cached data
		getCachedData();

		// Re-applies the current search text to the freshly loaded data, so a search survives a
		// return from the detail screen.
		filterStylesList();
	}

	@SuppressLint("ClickableViewAccessibility") 
	private void attachWidgets(View rootView){

		//hide status bar
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		_btnSearchDone = (Button) rootView.findViewById(R.id.button_stop_search);
		_btnSearchDone.setVisibility(View.GONE);
		_linearLayout= (LinearLayout) rootView.findViewById(R.id.linear_layout_width);
		_linearLayout.setVisibility(View.GONE);
		_emptyListView = (TextView) rootView.findViewById(R.id.empty_style); 
		_emptyListView.setVisibility(View.GONE);
		_listView = (ListView) rootView.findViewById(R.id.listView_style_guide);
		_etStyleSearch = (EditText) rootView.findViewById(R.id.editText_search_style);
		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Georgia.ttf");

		//search text box


		_etStyleSearch.setTypeface(custom_font);
		_btnSearchDone.setTypeface(custom_font);
		_etStyleSearch.setOnTouchListener(new View.OnTouchListener() {



			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				if(action == MotionEvent.ACTION_UP) {                   
					_etStyleSearch.requestFocus();

					InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);    

					// Clearing the text triggers afterTextChanged, which filters with an empty
					// term and shows the full list again.
					_etStyleSearch.setText("");
					System.out.println("This is the search box button click");
					_emptyListView.setVisibility(View.GONE);
					_btnSearchDone.setVisibility(View.VISIBLE);
					_linearLayout.setVisibility(View.VISIBLE);

				}
				// Returning true consumes the touch, so the box's default touch handling does not
				// run. Focus and the keyboard are handled here instead.
				return true;
			}
		});
		//searchTerm text change listener. This should filter the current list depending on what is being typed in the box
		_etStyleSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				filterStylesList();

			}
		});

		_btnSearchDone.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {

				// Hides the search controls and the keyboard, but keeps the search text and the
				// current filter.
				_btnSearchDone.setVisibility(View.GONE);
				_linearLayout.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(_etStyleSearch.getWindowToken(), 0);
			}
		});

	}

	private void filterStylesList(){
		_searchTerm = _etStyleSearch.getText().toString();
		searchArrayList();
	}

	/**
	 * The filtered list is only ever cleared and refilled, never reassigned, so it stays the same
	 * instance that renderListView gave the adapter. An empty term shows every item and hides the
	 * empty view. Any other term keeps items whose title or content contains
	 * it, ignoring case. For example, "Comma" matches a title "Serial commas".
	 */
	private void searchArrayList(){
		//empty list of any existing entries including when filter is ""
		_styleItemsFiltered.clear();

		if(_searchTerm.isEmpty()){
			_styleItemsFiltered.addAll(_styleItems);
			_listView.invalidateViews();
			_emptyListView.setVisibility(View.GONE);
		}
		else{
			for (int i = 0; i < _styleItems.size(); i++) { 
				//convert value to lowercase else search is case-sensitive
				if(_styleItems.get(i).getStyleTitle().toLowerCase().contains(_searchTerm.toLowerCase()) || _styleItems.get(i).getStyleContentText().toLowerCase().contains(_searchTerm.toLowerCase())){

					_styleItemsFiltered.add(_styleItems.get(i));
				}

				_listView.invalidateViews();
			}

			if(_styleItemsFiltered.isEmpty()){
				_emptyListView.setVisibility(View.VISIBLE);
			}
			else{
				_emptyListView.setVisibility(View.GONE);
			}
		}
	}


	// pass values and theme to listview adapter so that context, values and theme are all passed
	private void renderListView(){
		final ListAdapter adapter = new AdapterStyleItems(_styleItemsFiltered, getActivity(), _themeToUse);
		_listView.setAdapter(adapter);
		_listView.setOnItemClickListener(this);
		//disable fast scroll and hide the vertical scroll bar
		_listView.setFastScrollEnabled(false);
		_listView.setVerticalScrollBarEnabled(false);
	}

	// get styles from cached file 
	private void getCachedData(){
		ApplicationManager _appManager = new ApplicationManager();
		_styleItems = _appManager.getStyleContentFromInternalFile(getActivity(), "style");
		if(!_styleItems.isEmpty()){
			_styleItemsFiltered.clear();
			_styleItemsFiltered.addAll(_styleItems);

			renderListView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), ActivityStyleGuideDetailed.class);
		// The position indexes the filtered list, which is the list the adapter shows, so it stays
		// correct while a search is active.
		i.putExtra("styleId", _styleItemsFiltered.get(position).getStyleId());
		startActivity(i);

	}
}
