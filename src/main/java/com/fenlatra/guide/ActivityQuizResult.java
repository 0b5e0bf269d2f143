/*
 * Shows the outcome of the quiz. It loads the quiz definition, marks the stored answers against
 * it, and shows a percentage with a banded title and text. It also offers reset, review and
 * sharing. onCreate runs its steps in a fixed order: theme, layout and toolbar, widgets, then
 * getData, which marks the quiz and writes the score and a completed flag to TinyDB. Answers are
 * read from TinyDB keys "Q0", "Q1" and so on, one per question index, each holding a 1-based
 * answer choice or 0 for none. If the shared preference "shouldReportQuizResult" is set, each
 * answer is then sent to a web service one question at a time, chained through AsyncTask
 * callbacks.
 */
package com.fenlatra.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.model.QuizObject;
import com.fenlatra.guide.model.QuizQuestionAnswerObject;
import com.fenlatra.guide.model.QuizQuestionObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.TinyDB;
import com.fenlatra.guide.view.TextViewPlus;
import com.fenlatra.guide.web.CallWebService;

import java.util.List;

public class ActivityQuizResult extends ActivityMaster {

    // VIEWS
    public Context _context;
    /**
     * Sharing buttons; each click handler builds its message from _percentage at the moment of the
     * click, so it always shows the score markQuiz computed.
     */
    private ImageView _ivScoreBackground, _ivBtnLinked, _ivBtnWeb,
            _ivBtnTwitter, _ivBtnMail;
    private TextView _tvScore, _tvResultTitle, _tvResultText;
    private Button _btnQuizReset, _btnQuizReview;

    /**
     * Index of the next question to report to the web service; starts at 0 and advances only after
     * a non-null reply, so reporting walks the questions in order, one request at a time.
     */
    private int _quizReportCurrentQuestion = 0;

    // MODEL OBJECTS
    private QuizObject _quizObject;

    // HELPER VALUES
    int _percentage = 0;
    /**
     * Theme index from whichThemeToUse; the branches in this class handle 0, 1 and 2, and any
     * other value leaves the layout's default colours and drawables in place.
     */
    int _themeToUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BugSenseHandler.initAndStartSession(ActivityQuizResult.this,
                "YOUR_BUGSENSE_API_KEY");

        // Check which theme is available
        _themeToUse = whichThemeToUse();

        // Attach layout
        setContentView(R.layout.activity_quiz_result);

        // Must follow setContentView, because it looks up toolbar views in that layout, and must
        // follow whichThemeToUse, because it picks colours from _themeToUse.
        setupToolBar();

        // Initiate view
        attachWidgets();

        // Get data for activity
        getData();

        // Other
        _context = this;
        trackScreenInAnalytics("Android - Quiz Results screen");

        // Runs after getData(), because reportCurrentQuestion() reads the question count from
        // _quizObject.
        shouldReportResultOfQuiz();
    }

    private void setupToolBar() {
        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // remove the app title
        toolbar.setTitle("");

        // set the toolbar title manually
        TextViewPlus tv = (TextViewPlus) findViewById(R.id.toolbar_title);
        // Theme 0 is green, 1 blue and 2 pink, the same mapping used for every themed view in this
        // class.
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

        // The toolbar becomes the action bar here, so the getSupportActionBar calls below act on
        // it.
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
     * Looks up every view, styles it for the theme and wires all click handlers. It must run
     * before getData, because markQuiz writes the score and result text into the views found here.
     */
    private void attachWidgets() {

        // Hide the status bar
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        // Setup a single font for use on all text in the activity
        Typeface custom_font = Typeface.createFromAsset(getAssets(),
                "fonts/Georgia.ttf");

        _ivScoreBackground = (ImageView) findViewById(R.id.imageView_score_background);
        _tvScore = (TextView) findViewById(R.id.textView_score);
        _btnQuizReset = (Button) findViewById(R.id.btn_quiz_reset);
        _btnQuizReview = (Button) findViewById(R.id.btn_quiz_review);

        _tvResultTitle = (TextView) findViewById(R.id.textView_result_title);
        _tvResultText = (TextView) findViewById(R.id.textView_result_text);

        // Apply the single font to the views
        _tvScore.setTypeface(custom_font);
        _btnQuizReset.setTypeface(custom_font);
        _btnQuizReview.setTypeface(custom_font);
        _tvResultTitle.setTypeface(custom_font);
        _tvResultText.setTypeface(custom_font);

        _btnQuizReset.setTypeface(custom_font);

        // Set accecnt colours for the views depending on the theme
        if (_themeToUse == 0) {
            _ivScoreBackground.setImageResource(R.drawable.image_score_green);
            _btnQuizReset
                    .setBackgroundResource(R.drawable.btn_gradient_search);
            _btnQuizReview
                    .setBackgroundResource(R.drawable.btn_gradient_search);
        } else if (_themeToUse == 1) {
            _ivScoreBackground.setImageResource(R.drawable.image_score_blue);
            _btnQuizReset
                    .setBackgroundResource(R.drawable.btn_gradient_search_blue);
            _btnQuizReview
                    .setBackgroundResource(R.drawable.btn_gradient_search_blue);
        } else if (_themeToUse == 2) {
            _ivScoreBackground.setImageResource(R.drawable.image_score_pink);
            _btnQuizReset
                    .setBackgroundResource(R.drawable.btn_gradient_search_pink);
            _btnQuizReview
                    .setBackgroundResource(R.drawable.btn_gradient_search_pink);
        }

        // Setup listener for the reset button
        _btnQuizReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetQuizData();
            }
        });

        // Setup listener for the review answers button
        _btnQuizReview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The review flag is written and committed before the questions screen starts;
                // resetQuizData sets it back to false.
                SharedPreferences prefs1 = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor prefEditor = prefs1.edit();
                prefEditor.putBoolean("isReviewingQuizResult", true);
                prefEditor.commit();

                Intent intent = new Intent(getApplicationContext(),
                        ActivityQuizQuestions.class);
                // The extra asks the questions screen to show correct answers. finish removes this
                // result screen from the back stack, so backing out of the review does not land
                // here again.
                intent.putExtra("showCorrectAnswers", true);
                startActivity(intent);
                finish();
            }
        });

        _ivBtnLinked = (ImageView) findViewById(R.id.imageView_btn_linked);
        _ivBtnWeb = (ImageView) findViewById(R.id.imageView_btn_web);
        _ivBtnTwitter = (ImageView) findViewById(R.id.imageView_btn_twitter);
        _ivBtnMail = (ImageView) findViewById(R.id.imageView_btn_email);

        _ivBtnLinked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSubject = "Download the Style Writer Guide";
                String shareBody = "I just scored "
                        + _percentage
                        + "% in Style Press's style guide quiz. Download the app and see if you can beat me. http://www.stylepress.example/app";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        shareSubject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareBody);
                startActivity(Intent.createChooser(sharingIntent,
                        "Select Linkedin Application"));
            }
        });

        // Shares only the site address, not the score.
        _ivBtnWeb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String urlToShare = "http://www.stylepress.example/app";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

                // See if official Facebook app is found
                boolean facebookAppFound = false;
                // Lists every installed activity that can take this text/plain send intent. The
                // first whose lowercased package name begins with the prefix below is pinned with
                // setPackage, so the intent goes straight to it with no chooser.
                List<ResolveInfo> matches = getPackageManager()
                        .queryIntentActivities(intent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith(
                            "com.facebook.katana")) {
                        intent.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }

                // As fallback, launch sharer.php in a browser
                if (!facebookAppFound) {
                    // With no match, the send intent is replaced by a view intent on the sharer
                    // page, with the address appended to the query as it is.
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                            + urlToShare;
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(sharerUrl));
                }

                // Launches whichever intent was chosen above; neither path uses a chooser.
                startActivity(intent);
            }
        });

        _ivBtnTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same subject and score message as the first sharing button; only the chooser
                // title differs.
                Intent sharingIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSubject = "Download the Style Writer Guide";
                String shareBody = "I just scored "
                        + _percentage
                        + "% in Style Press's style guide quiz. Download the app and see if you can beat me. http://www.stylepress.example/app";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        shareSubject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareBody);
                startActivity(Intent.createChooser(sharingIntent,
                        "Select Twitter Application"));
            }
        });

        _ivBtnMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same subject and score message as the other share buttons, offered through a
                // chooser with an empty title.
                final Intent emailInt = new Intent(Intent.ACTION_SEND);
                emailInt.setType("plain/text");

                emailInt.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[] { "" });
                emailInt.putExtra(Intent.EXTRA_SUBJECT,
                        "Download the Style Writer Guide");
                emailInt.putExtra(
                        Intent.EXTRA_TEXT,
                        "I just scored "
                                + _percentage
                                + "% in Style Press's style guide quiz. Download the app and see if you can beat me. http://www.stylepress.example/app");

                startActivity(Intent.createChooser(emailInt, ""));
            }
        });
    }

    /**
     * Returns the quiz to its unstarted state. It clears both the report and review flags, zeroes
     * the ten stored answers Q0 to Q9 and the score, and clears QuizComplete. It then opens the
     * home tabs with "tab_to_show" set to 2 and closes this screen.
     */
    private void resetQuizData() {
        // Reset any quiz report data in sharedprefs
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("shouldReportQuizResult", false);
        editor.putBoolean("isReviewingQuizResult", false);
        editor.commit();

        // Set all TINYDB VALUES (USER ANSWERS)) to *ZERO*
        TinyDB tinydb = new TinyDB(this);
        // Zero is the value markQuiz treats as unanswered.
        tinydb.putInt("Q0", 0);
        tinydb.putInt("Q1", 0);
        tinydb.putInt("Q2", 0);
        tinydb.putInt("Q3", 0);
        tinydb.putInt("Q4", 0);
        tinydb.putInt("Q5", 0);
        tinydb.putInt("Q6", 0);
        tinydb.putInt("Q7", 0);
        tinydb.putInt("Q8", 0);
        tinydb.putInt("Q9", 0);
        tinydb.putInt("QuizScore", 0);
        tinydb.putBoolean("QuizComplete", false);

        Intent intent = new Intent(getApplicationContext(), ActivityHomeTabs.class);
        intent.putExtra("tab_to_show", 2);
        finish();
        startActivity(intent);
        finish();
    }

    /**
     * Loads the quiz named "quiz" through ApplicationManager and marks it at once, so _quizObject
     * is set before shouldReportResultOfQuiz and the report chain read its question count.
     */
    private void getData() {
        // Get quiz data
        _quizObject = new ApplicationManager().getQuizObject(this, "quiz");

        // Mark the quiz given the application db values
        markQuiz();
    }

    /**
     * Counts correct answers and turns them into a whole-number percentage. It stores that
     * percentage with a completed flag in TinyDB and fills the result views from one of five
     * bands.
     */
    private void markQuiz() {
        // Keeps track of the number of questions the user got right
        int _quizMark = 0;

        // Get instance of TinyDB
        TinyDB tinydb = new TinyDB(this);

        // Get the quiz questions
        List<QuizQuestionAnswerObject> _answers;
        // Question index i maps to TinyDB key "Q"+i, so the first question reads "Q0".
        List<QuizQuestionObject> _questions = _quizObject.getQuizQuestions();
        // The stored pick is 1-based: 0 means unanswered and is skipped, and any other value
        // checks answer pick-1. For example, a stored 3 checks index 2, the third answer. A stored
        // pick must not exceed that question's answer count.
        for (int i = 0; i < _questions.size(); i++) {

            // Get the question's answers
            _answers = _questions.get(i).getQuizQuestionAnswers();

            // get the appropriate TinyDB value
            int _whatUserPicked = tinydb.getInt("Q" + String.valueOf(i));

            // Check if the user made a selection
            if (_whatUserPicked != 0) {

                // Check whether the answer given is correct
                if (_answers.get(_whatUserPicked - 1).isQuizQuestionAnsCorrect()) {
                    // If so, increase the number the user got right
                    _quizMark = _quizMark + 1;
                }
            }
        }

        // Convert this value to a percentage
        _percentage = (100 / _quizObject.getQuizQuestions().size())
                * _quizMark;

        // The percentage is 100 integer-divided by the question count, times the correct count. So
        // 10 questions with 9 right give 10 × 9 = 90, which stays 90, while 3 questions all right
        // give 33 × 3 = 99, raised here to 100. The question list must not be empty, since its
        // size is the divisor.
        if (_percentage > 90) {
            _percentage = 100;
        }

        // Display quiz percentage to user
        _tvScore.setText(String.valueOf(_percentage) + "%");

        // Store percentage in TinyDB
        tinydb.putInt("QuizScore", _percentage);

        // Indicate that quiz has been completed
        tinydb.putBoolean("QuizComplete", true);

        // Set the result message to user
        if (_percentage < 21) {
            // Bands: 0–20 uses entry 0, 21–40 entry 1, 41–60 entry 2, 61–80 entry 3 and 81–100
            // entry 4; a score of 70 picks entry 3. Both result lists need at least five entries,
            // and title and text always come from the same index.
            _tvResultTitle.setText(_quizObject.getQuizResultTitleObjects()
                    .get(0).getTitleText());
            _tvResultText.setText(_quizObject.getQuizResultTextObjects().get(0)
                    .getResultText());
        } else if (_percentage < 41) {
            _tvResultTitle.setText(_quizObject.getQuizResultTitleObjects()
                    .get(1).getTitleText());
            _tvResultText.setText(_quizObject.getQuizResultTextObjects().get(1)
                    .getResultText());
        } else if (_percentage < 61) {
            _tvResultTitle.setText(_quizObject.getQuizResultTitleObjects()
                    .get(2).getTitleText());
            _tvResultText.setText(_quizObject.getQuizResultTextObjects().get(2)
                    .getResultText());
        } else if (_percentage < 81) {
            _tvResultTitle.setText(_quizObject.getQuizResultTitleObjects()
                    .get(3).getTitleText());
            _tvResultText.setText(_quizObject.getQuizResultTextObjects().get(3)
                    .getResultText());
        } else {
            _tvResultTitle.setText(_quizObject.getQuizResultTitleObjects()
                    .get(4).getTitleText());
            _tvResultText.setText(_quizObject.getQuizResultTextObjects().get(4)
                    .getResultText());
        }
    }

    /**
     * Runs the report only when the flag is set. It starts the first question's report and shows
     * progress, and the chain in reportCurrentQuestion clears the flag once every question has
     * been sent.
     */
    private void shouldReportResultOfQuiz() {

        // Get sharedpref
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());

        // Check if user should report quiz result
        if (prefs.getBoolean("shouldReportQuizResult", false)) {

            // User should report quiz result, so commence reporting process
            reportCurrentQuestion();
            // reportCurrentQuestion() only starts an asynchronous task, so the progress display
            // appears before any reply arrives.
            displayProgress();
        }
    }

    /**
     * Sends the stored answer for question _quizReportCurrentQuestion and, on success, calls
     * itself for the next one, so at most one request is in flight at a time.
     */
    private void reportCurrentQuestion() {
        // Get db
        TinyDB tinydb = new TinyDB(this);

        // Form string for reporting purposes
        String toReport = "";
        int _whatUserPicked = tinydb.getInt("Q"
                + String.valueOf(_quizReportCurrentQuestion));
        // The query names the question 1-based and the answer by letter: pick 1 is A, 2 is B, 3 is
        // C, and every other value, 0 included, is D. For example, index 4 with a stored 2 gives
        // "?5_B=1".
        if (_whatUserPicked == 1) {
            toReport = "?" + String.valueOf(_quizReportCurrentQuestion + 1)
                    + "_A=1";
        } else if (_whatUserPicked == 2) {
            toReport = "?" + String.valueOf(_quizReportCurrentQuestion + 1)
                    + "_B=1";
        } else if (_whatUserPicked == 3) {
            toReport = "?" + String.valueOf(_quizReportCurrentQuestion + 1)
                    + "_C=1";
        } else {
            toReport = "?" + String.valueOf(_quizReportCurrentQuestion + 1)
                    + "_D=1";
        }

        // Make web service call to report the user's answer
        final String reportToServer = toReport;

        // The query string is held in a final local so this anonymous task can capture it.
        // doInBackground runs off the main thread and onPostExecute runs back on it, where fields
        // and views can be touched.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // Any non-null reply counts as success; its content is never inspected.
                return CallWebService.reportQuizAnswer(reportToServer);
            }

            @Override
            protected void onPostExecute(final String result) {

                // Check if result is not null
                if (result != null) {

                    // Increment the question in order to report the next one
                    // (if applicable)
                    _quizReportCurrentQuestion = _quizReportCurrentQuestion + 1;

                    // Do we need to submit another question result?
                    if (_quizReportCurrentQuestion < _quizObject
                            .getQuizQuestions().size()) {

                        // Each step builds a fresh AsyncTask, because a task instance can be
                        // executed only once.
                        reportCurrentQuestion();

                    } else {

                        // We've submitted all the questions, so dismiss
                        // progress dialog
                        dismissProgress();

                        // Reset quiz report to server in sharedprefs
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(getApplicationContext());
                        // The flag is cleared only after the last question succeeds, so a later
                        // visit does not send the answers again.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("shouldReportQuizResult", false);
                        editor.commit();

                    }
                } else {
                    // A failed report keeps the flag for the next visit; the progress display
                    // still goes.
                    dismissProgress();
                }
            }
        };
        // execute returns at once; the outcome arrives later in onPostExecute.
        task.execute();
    }
}
