/*
 * Shows one style-guide entry. onCreate reads the entry id from the launching intent, picks a
 * theme index, styles the toolbar and finds the views, then getDataFromFile loads the entry
 * through ApplicationManager and bindData fills the views. bindData picks an image by id, rewrites
 * fixed three-digit pixel sizes in the HTML and loads it into a WebView wrapped in a Georgia span.
 * Link taps are intercepted: URLs containing "wikipedia" open ActivityWebView, and any other link
 * closes this screen and opens ActivityHomeTabs. The call order matters, because the theme must be
 * known before the toolbar and title are coloured, and the views must exist before bindData writes
 * to them.
 */
package com.fenlatra.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.loopj.android.image.SmartImageView;
import com.fenlatra.guide.model.StyleObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.view.TextViewPlus;

public class ActivityStyleGuideDetailed extends ActivityMaster {

	private ScrollView _scrollView;
	private SmartImageView _smiStyleImage;
	private TextView _tvTitle;
	
	/**
	 * Read from the intent extra "styleId" and defaulting to 0 when absent; it is also used in the
	 * analytics screen name and to select the anchor-rewrite case in bindData.
	 */
	private int _styleId;
	private WebView _webViewStyleDetailed;
	private StyleObject _theStyleObject;
	/**
	 * Theme index where 0, 1 and 2 select green, blue and pink colours and back icons; any other
	 * value leaves the layout defaults untouched.
	 */
	private int _themeToUse;
	private Boolean launchedReadability = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		setContentView(R.layout.activity_style_guide_detailed_container);
		// Must be set before setupToolBar and bindData, since both branch on it.
		_themeToUse = whichThemeToUse();
		setupToolBar();
		_styleId = getIntent().getIntExtra("styleId", 0);
		attachWidgets();
		// Has to run after attachWidgets, because bindData writes into the views found there.
		getDataFromFile();
		
		trackScreenInAnalytics("Android - Style Guide Detailed ID : " + _styleId);
				
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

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
	@Override
	protected void onResume(){
		super.onResume();
		launchedReadability = false;
	}

	private void attachWidgets() {
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		_scrollView = (ScrollView) findViewById(R.id.scrollview_detailed_style);
		_scrollView.setVerticalScrollBarEnabled(false);
		_scrollView.setHorizontalScrollBarEnabled(false);

		_tvTitle = (TextView) findViewById(R.id.textView_style_detailed_title);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
		_tvTitle.setTypeface(custom_font);
				
		_smiStyleImage = (SmartImageView) findViewById(R.id.imageView_style_image);

		_webViewStyleDetailed  = (WebView) findViewById(R.id.webView_style_detailed);

	}




	/**
	 * bindData dereferences the loaded object straight away, so it relies on ApplicationManager
	 * returning an entry for _styleId under the "style" key.
	 */
	private void getDataFromFile() {

		ApplicationManager _appManager = new ApplicationManager();
		_theStyleObject = _appManager.getStyleObjectContentFromInternalFile(this, "style", _styleId);

		bindData();
	}

	
	/**
	 * Every opening anchor tag, in either case and with its attributes (matched lazily up to the
	 * first '>'), becomes <u>, and every closing anchor becomes </u>. Links therefore show as
	 * underlined text that cannot be tapped, for example '<a href="x">Go</a>' becomes '<u>Go</u>'.
	 */
	public static String changeHTMLFormat(String htmlObject) {
		String CSSCoding = htmlObject;
		CSSCoding = CSSCoding.replaceAll("<[aA].*?>","<u>");
		CSSCoding = CSSCoding.replaceAll("</[aA]>","</u>");

		return CSSCoding;

	}
	
	private void bindData() {
		_tvTitle.setText(_theStyleObject.getStyleTitle());
		
		if(_themeToUse == 0)
			_tvTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
		else if(_themeToUse == 1)
			_tvTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
		else if(_themeToUse == 2)
			_tvTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
		
		// For example, id 42 gives "image_42"; getIdentifier returns 0 when no such drawable
		// exists, which falls back to image_default.
		String mDrawableName = "image_" + _theStyleObject.getStyleId();

		int resourceId = getResources().getIdentifier(mDrawableName, "drawable", getPackageName());
		if(resourceId == 0){
			resourceId = getResources().getIdentifier("image_default", "drawable", getPackageName());
		}
		_smiStyleImage.setImageResource(resourceId);
		
		// Fixed pixel sizes in the content are made to fit the screen width
		String replacement = "width: 100%";
		// Only exactly three digits after a single space match. "width: 320px" becomes "width:
		// 100%", while "width: 50px" and "width: 1200px" are left as they are.
		String regex = "width: [0-9][0-9][0-9]px";
		String newWeb = _theStyleObject.getStyleContentText().replaceAll(regex,replacement);
		String replacementb = "height: auto";
		// Fixed three-digit heights become auto, so content scaled to full width keeps its
		// proportions instead of being stretched.
		String regexb = "height: [0-9][0-9][0-9]px";

		String newWebb = newWeb.replaceAll(regexb, replacementb);
		String pre = "<SPAN STYLE=\"font-family: Georgia;\">";
		String post = "</SPAN>";
		String contentToDisplay = pre + newWebb + post;
		
			// Only the entry with this id has its links turned into plain underlined text.
			if(_styleId == 719){
				contentToDisplay = changeHTMLFormat(contentToDisplay);
				
			}

		_webViewStyleDetailed.loadDataWithBaseURL(null, contentToDisplay, "text/html", "UTF-8", null);
		_webViewStyleDetailed.setWebViewClient(new WebViewClient() {
			
			// The method always returns true, so the WebView never navigates by itself. Wikipedia
			// URLs are passed to ActivityWebView as "web_address", and any other URL finishes this
			// screen and opens ActivityHomeTabs with "tab_to_show" set to 1.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) { 	
				if (url.contains("wikipedia")) {

					Intent intent = new Intent(getApplicationContext(), ActivityWebView.class);
					intent.putExtra("web_address", url);
					startActivity(intent);

				} else {

					Intent intent = new Intent(getApplicationContext(), ActivityHomeTabs.class);
					intent.putExtra("tab_to_show", 1);
					finish();
					startActivity(intent);

				}
				return true;
			}
			@Override 
			public void onLoadResource(WebView view, 	String url) {
				if (url.equals("http://yoururl.com")) {
					//add code here to cause this page to load in some other way
				}

			}

		});
	}

}
