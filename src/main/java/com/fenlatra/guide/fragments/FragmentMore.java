/*
 * Shows a menu of six rows and opens a different screen for whichever row is tapped. onCreateView
 * inflates the layout, has getMainSliderMenuItems rebuild the shared item list, hands that list to
 * an AdapterSliderMenu on the ListView, and attaches a click listener that starts an activity
 * chosen by row position. The listener knows nothing of the items themselves, so the row order in
 * getMainSliderMenuItems and the position checks in the listener must stay in step.
 */
package com.fenlatra.guide.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlatra.guide.ActivityAskQuestion;
import com.fenlatra.guide.ActivityBlogList;
import com.fenlatra.guide.ActivityEthingSignUp;
import com.fenlatra.guide.ActivityGetInTouch;
import com.fenlatra.guide.ActivityTip;
import com.fenlatra.guide.ActivityWhoWeAre;
import com.fenlatra.guide.R;
import com.fenlatra.guide.adapter.AdapterSliderMenu;
import com.fenlatra.guide.model.SliderMenuItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentMore extends Fragment{

	private ListView _listView;
	/**
	 * getMainSliderMenuItems clears this list and fills it again, so a view built again still shows
	 * six items. The adapter shows whatever the list holds when the view is built.
	 */
	List<SliderMenuItem> sliderMenuItems = new ArrayList<SliderMenuItem>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_more, container, false);
		// Must run before the adapter is built below, because the adapter is handed this list and
		// shows what it holds at that point.
		getMainSliderMenuItems();
		
		_listView = (ListView) rootView.findViewById(R.id.listView_menu);
		AdapterSliderMenu sliderMenu = new AdapterSliderMenu(sliderMenuItems, getActivity(), 1);
		_listView.setAdapter(sliderMenu);
		
		// The listener goes by position alone: rows 0 to 5 start the six activities in the order
		// getMainSliderMenuItems adds the items, so moving an item there means moving its branch
		// here too. A position outside 0 to 5 starts nothing.
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0)
				{
					//Tip only
					Intent intent = new Intent(getActivity(), ActivityTip.class);
					startActivity(intent);
				}
				if(position == 1)
				{
					//eThing
					Intent intent = new Intent(getActivity(), ActivityEthingSignUp.class);
					startActivity(intent);
				}
				if(position == 2)
				{
					//Blog List
					Intent intent = new Intent(getActivity(), ActivityBlogList.class);
					startActivity(intent);
				}
				if(position == 3)
				{
					//Ask question
					Intent intent = new Intent(getActivity(), ActivityAskQuestion.class);
					startActivity(intent);
				}
				if(position == 4)
				{
					//Who we are
					Intent intent = new Intent(getActivity(), ActivityWhoWeAre.class);
					startActivity(intent);
				}
				if(position == 5)
				{
					//Get in touch
					Intent intent = new Intent(getActivity(), ActivityGetInTouch.class);
					startActivity(intent);
				}
			}
			
		});
		
		return rootView;
	}
	
	/**
	 * Returns the same list object it fills; onCreateView ignores the return value and reads the
	 * field instead.
	 */
	protected List<SliderMenuItem> getMainSliderMenuItems() {
        sliderMenuItems.clear();
        // Each item takes the title shown in its row and a second string that is passed to
        // SliderMenuItem as it stands.
        SliderMenuItem sliderMenuItem = new SliderMenuItem("Tip of the week", "slider_light_bulb");
        SliderMenuItem sliderMenuItem2 = new SliderMenuItem("Get our eThing", "slider_book");
        SliderMenuItem sliderMenuItem3 = new SliderMenuItem("Our blog", "slider_blog");
        SliderMenuItem sliderMenuItem4 = new SliderMenuItem("Ask a question", "slider_question");
        SliderMenuItem sliderMenuItem5 = new SliderMenuItem("Who we are", "slider_word");
        SliderMenuItem sliderMenuItem6 = new SliderMenuItem("Get in touch", "slider_mail");
       
        sliderMenuItems.add(sliderMenuItem);
        sliderMenuItems.add(sliderMenuItem2);
        sliderMenuItems.add(sliderMenuItem3);
        sliderMenuItems.add(sliderMenuItem4);
        sliderMenuItems.add(sliderMenuItem5);
        sliderMenuItems.add(sliderMenuItem6);
        
        return sliderMenuItems;
    }
}
