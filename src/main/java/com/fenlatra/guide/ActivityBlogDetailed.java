/*
 * Shows one blog post, chosen by the "blog_id" extra, from the locally stored blog file rather
 * than the network. onCreate sets the theme index, the toolbar and the widget references before
 * getOfflineData, because bindData writes into those views and colours the title by theme. The
 * post body is rewritten so fixed pixel image sizes become fluid, wrapped in a Georgia span and
 * shown in a WebView. Link clicks in that WebView open a separate in-app web view screen.
 */
package com.fenlatra.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.model.BlogObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.view.TextViewPlus;

public class ActivityBlogDetailed extends ActivityMaster {

	private BlogObject _blogItem;
	private int _blogId;
	private TextView _tvTitle;
	private TextView _tvContent;
	private TextView _tvDate;
	private TextView _tvAuthor;
	private WebView _webView;
	private int _themeToUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_blog_detailed_container);

		_themeToUse = whichThemeToUse();
		setupToolBar();

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; the id drives both the file lookup and the
		// analytics screen name.
		_blogId = intent.getIntExtra("blog_id", 0);

		// attachWidgets must run before getOfflineData, since bindData sets text on the views it
		// finds.
		attachWidgets();
		getOfflineData();

		trackScreenInAnalytics("Android - Blog Detailed Screen Blog Id : "
				+ _blogId);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void setupToolBar() {
		// setup toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setTitle("");
		TextViewPlus title = (TextViewPlus) findViewById(R.id.toolbar_title);

		// Values 0, 1 and 2 select green, blue and pink; any other value leaves the layout's
		// colours and arrow.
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

		this._tvTitle = (TextView) findViewById(R.id.textView_blog_detailed_title);
		this._tvContent = (TextView) findViewById(R.id.textView_blog_detailed_summary);
		this._tvDate = (TextView) findViewById(R.id.textView_blog_detailed_date);
		this._tvAuthor = (TextView) findViewById(R.id.textView_blog_detailed_author);
		this._webView = (WebView) findViewById(R.id.webView_blog_detailed);

		// getFonts
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Georgia.ttf");
		this._tvTitle.setTypeface(custom_font);
		this._tvContent.setTypeface(custom_font);
		this._tvDate.setTypeface(custom_font);
		this._tvAuthor.setTypeface(custom_font);
	}

	/**
	 * A new ApplicationManager looks the post up by id in the internal file named "blog", and the
	 * result is bound straight away.
	 */
	private void getOfflineData() {
		ApplicationManager _appManager = new ApplicationManager();
		this._blogItem = _appManager.getBlogObjectContentFromInternalFile(this,
				"blog", this._blogId);
		bindData();
	}

	private void bindData() {
		// Title, date and author all pass through Html.fromHtml, so entities and tags in the
		// stored text render as styled text.
		this._tvTitle.setText(Html.fromHtml(this._blogItem.getBlogTitle()));
		
		// The post title repeats the toolbar's theme colour.
		if (_themeToUse == 0) { // writer
			this._tvTitle.setTextColor(getResources().getColor(
					R.color.colour_style_writer_green));
		} else if (_themeToUse == 1) { // parent
			this._tvTitle.setTextColor(getResources().getColor(
					R.color.colour_style_writer_blue));
		} else if (_themeToUse == 2) { // creative
			this._tvTitle.setTextColor(getResources().getColor(
					R.color.colour_style_writer_pink));
		}

		// replace html to set image width to screen width
		String contentInCodedFormat = _blogItem.getBlogContent();
		// HTML CODE
		String replacement = "width: 100%";
		// Regular expression to find
		String regex = "width: [0-9][0-9][0-9]px";
		// String to pass
		String newWeb = contentInCodedFormat.replaceAll(regex, replacement);

		// HTML CODE
		String replacementb = "height: auto";
		// Regular expression to find
		String regexb = "height: [0-9][0-9][0-9]px";
		// String to pass
		String newWebb = newWeb.replaceAll(regexb, replacementb);

		// Before this point only sizes written as exactly three digits plus "px" have been
		// replaced. "width: 640px" becomes "width: 100%" and "height: 480px" becomes "height:
		// auto", while "width: 80px" or "width: 1200px" stay as they are. The result is then
		// wrapped in a span that asks for the Georgia family.
		String pre = "<SPAN STYLE=\"font-family: Georgia;\">";
		String post = "</SPAN>";
		String contentToDisplay = pre + newWebb + post;

		// The content is handed over as UTF-8 HTML, with an empty base URL and history URL.
		this._webView.loadDataWithBaseURL("", contentToDisplay, "text/html", "UTF-8",
				"");

		this._tvDate.setText(Html.fromHtml(this._blogItem.getBlogDate()));
		this._tvAuthor.setText(Html.fromHtml(this._blogItem.getBlogAuthor()));

		// open links from the blog content in the in-app web view
		this._webView.setWebViewClient(new WebViewClient() {

			// Returning true stops the WebView from loading the clicked URL itself. The URL is
			// passed as "web_address" to ActivityWebView instead, so the post stays on screen
			// behind it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(getApplicationContext(),
						ActivityWebView.class);
				intent.putExtra("web_address", url);
				startActivity(intent);
				return true;
			}
		});

	}

}
