/*
 * Shows a single tip. onCreate picks the theme index, then attachWidgets finds, colours and sets
 * fonts on the views, and setupToolBar styles the toolbar. fetchData then reads the tip through
 * ApplicationManager and displayContent fills the title and text. The image is always the fixed
 * drawable image_128, whatever the tip is. _themeToUse must be set before attachWidgets, which
 * colours the title, and attachWidgets must run before fetchData writes into the views.
 */
package com.fenlatra.guide;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.loopj.android.image.SmartImageView;
import com.fenlatra.guide.model.TipObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.view.TextViewPlus;

public class ActivityTip extends ActivityMaster {
	
	private TextView _tvTipTitle;
	private TextView _tvTipContent;
	private SmartImageView _smiTipImage;
	private ProgressDialog _progress;
	
	private TipObject _tipObject;
	
	private int _themeToUse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		setContentView(R.layout.activity_tip_updated);
		// Read before attachWidgets and setupToolBar, since both colour views by this index.
		_themeToUse = whichThemeToUse();
		attachWidgets();
		setupToolBar();
		
		fetchData();
		
		trackScreenInAnalytics("Android - Tip of the week");
	}

	/**
	 * Clears the default toolbar title so only the custom title view shows, colours that view and
	 * picks the up-arrow drawable by theme. A tap on the arrow goes to onBackPressed.
	 */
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
		
		// The fullscreen flag hides the status bar while this screen is shown.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		_tvTipTitle = (TextView) findViewById(R.id.textView_tip_title);
		
		if(_themeToUse == 0)
		_tvTipTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
		else if(_themeToUse == 1)
			_tvTipTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
		else if(_themeToUse == 2)
			_tvTipTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
		
		_tvTipContent = (TextView) findViewById(R.id.textView_tip_content);
		_smiTipImage = (SmartImageView) findViewById(R.id.imageView_tip_image);

		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
		// The same Georgia asset is used for both: the title is bold and the body is regular.
		_tvTipTitle.setTypeface(custom_font, Typeface.BOLD);
		_tvTipContent.setTypeface(custom_font);
		
	}
	

	
	/**
	 * Loads the tip stored under the "tip" key and shows it at once. displayContent dereferences
	 * the result, so it relies on a tip being returned.
	 */
	private void fetchData(){
		ApplicationManager appManager = new ApplicationManager();
		_tipObject = appManager.getTipContentFromFile(this, "tip");
		
		displayContent();
	}
	
	private void displayContent(){
		_tvTipTitle.setText(_tipObject.getTipTitle());
		_tvTipContent.setText(_tipObject.getTipText());
		
		// Fixed image, not chosen from the tip data.
		_smiTipImage.setImageResource(R.drawable.image_128);
		
	}



	
}
