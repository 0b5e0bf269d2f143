/*
 * Shows a readability result handed in as a JSON string in the intent extra "result". Its Score
 * goes into the score view, and the "text" of the first two entries of Result_Content is rendered
 * as HTML into the feedback title and body. onCreate reads the extra before setContentView and
 * attachWidgets, because attachWidgets ends by calling bindData, which parses it. Tapping the
 * feedback body opens a web view screen on a fixed address, and the try-again button closes this
 * screen.
 */
package com.fenlatra.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.view.TextViewPlus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReadabilityResult extends ActivityMaster {

    // VIEWS
    private Button _btnTryAgain;
    private ImageView _ivScoreBg;
    private TextView _tvTitle, _tvScore, _tvFeedbackTitle, _tvFeedbackContent;

    // HELPER VALUES
    private String _result;
    /**
     * Theme index 0, 1 or 2 selects green, blue or pink accents; any other value leaves the
     * layout's defaults.
     */
    private int _themeToUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BugSenseHandler.initAndStartSession(ActivityReadabilityResult.this,
                "YOUR_BUGSENSE_API_KEY");

        // Check which theme is available
        _themeToUse = whichThemeToUse();

        // Get the result to dislay from the intent extras
        _result = getIntent().getExtras().getString("result");

        // Attach layout
        setContentView(R.layout.activity_readability_result);

        // Initiate view
        attachWidgets();

        // Runs after the widgets here; the two steps share nothing but the layout and _themeToUse,
        // so their order between themselves does not matter.
        setupToolBar();

        // Others
        trackScreenInAnalytics("Android - Readability Results screen");
    }

    private void setupToolBar() {
        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // remove the app title
        toolbar.setTitle("");

        // set the toolbar title manually
        TextViewPlus tv = (TextViewPlus) findViewById(R.id.toolbar_title);
        if (_themeToUse == 0) {
            tv.setTextColor(getResources().getColor(
                    R.color.colour_style_writer_green));
        } else if (_themeToUse == 1) {
            tv.setTextColor(getResources().getColor(
                    R.color.colour_style_writer_blue));
        } else if (_themeToUse == 2) {
            tv.setTextColor(getResources().getColor(
                    R.color.colour_style_writer_pink));
        }

        setSupportActionBar(toolbar);

        // Setup back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (_themeToUse == 0) {
            getSupportActionBar().setHomeAsUpIndicator(
                    R.drawable.actionbar_back);
        } else if (_themeToUse == 1) {
            getSupportActionBar().setHomeAsUpIndicator(
                    R.drawable.actionbar_back_blue);
        } else if (_themeToUse == 2) {
            getSupportActionBar().setHomeAsUpIndicator(
                    R.drawable.actionbar_back_pink);
        }

        // The up arrow routes to onBackPressed, the same path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finds and styles the views, wires both click handlers and then binds the data, so every view
     * is found before bindData fills it.
     */
    private void attachWidgets() {

        // Hide the status bar
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        // Setup a single font for use on all text in the activity
        Typeface custom_font = Typeface.createFromAsset(getAssets(),
                "fonts/Georgia.ttf");

        _btnTryAgain = (Button) findViewById(R.id.btn_readability_reset);
        _tvTitle = (TextView) findViewById(R.id.textView_readability_result_title);
        _tvScore = (TextView) findViewById(R.id.textView_readability_score);
        _tvFeedbackTitle = (TextView) findViewById(R.id.textView_result_feedback_title);
        _tvFeedbackContent = (TextView) findViewById(R.id.textView_result_feedback_content);

        _tvFeedbackContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openReadabilityChecker();
            }
        });

        // Apply the single font to the views
        _tvTitle.setTypeface(custom_font);
        _btnTryAgain.setTypeface(custom_font);
        _tvFeedbackTitle.setTypeface(custom_font);
        _tvFeedbackContent.setTypeface(custom_font);
        _tvScore.setTypeface(custom_font);

        _ivScoreBg = (ImageView) findViewById(R.id.imageView_score_background);

        // Finishing this screen is the whole try-again action.
        _btnTryAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set accent colours for the views depending on the theme
        if (_themeToUse == 0) {
            _ivScoreBg.setImageResource(R.drawable.image_score_green);
            _btnTryAgain
                    .setBackgroundResource(R.drawable.btn_gradient_search);
        } else if (_themeToUse == 1) {
            _ivScoreBg.setImageResource(R.drawable.image_score_blue);
            _btnTryAgain
                    .setBackgroundResource(R.drawable.btn_gradient_search_blue);
        } else if (_themeToUse == 2) {
            _ivScoreBg.setImageResource(R.drawable.image_score_pink);
            _btnTryAgain
                    .setBackgroundResource(R.drawable.btn_gradient_search_pink);
        }

        bindData();
    }

    /**
     * Parses _result. For example,
     * {"Score":62,"Result_Content":[{"text":"<b>Fair</b>"},{"text":"Use shorter sentences"}]}
     * shows "62", a bold "Fair" and the body text. A missing key, a non-JSON string or fewer than
     * two array entries throws JSONException, which is only printed. Views set before the failure
     * keep their new text, and the rest keep the layout's text.
     */
    private void bindData() {

        System.out.println("Here");

        try {
            // Convert the result string to a JSONObject
            JSONObject _jsonResultObject = new JSONObject(_result);

            // get with String.valueOf shows the score whether it arrives as a JSON number or a
            // string.
            _tvScore.setText(String.valueOf(_jsonResultObject.get("Score")));

            JSONArray _jsonResultArray = _jsonResultObject
                    .getJSONArray("Result_Content");

            JSONObject _jsonObjectResultTop = _jsonResultArray.getJSONObject(0);
            JSONObject _jsonObjectResultBottom = _jsonResultArray
                    .getJSONObject(1);

            _tvFeedbackTitle.setText(Html.fromHtml(String
                    .valueOf(_jsonObjectResultTop.get("text"))));
            _tvFeedbackContent.setText(Html.fromHtml(String
                    .valueOf(_jsonObjectResultBottom.get("text"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void openReadabilityChecker() {
        String _urlString = "http://www.stylepress.example/what-we-think/readability-checker/";
        startWebView(_urlString);
    }

    /**
     * The address travels to the web view screen in the "web_address" extra.
     */
    private void startWebView(String webaddress) {
        Intent intent = new Intent(this, ActivityWebView.class);
        intent.putExtra("web_address", webaddress);
        startActivity(intent);
    }
}
