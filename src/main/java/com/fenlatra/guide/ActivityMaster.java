/*
 * A base activity that picks one of three colour themes when it is constructed and builds a custom
 * action bar tinted to match. Subclasses call initActionBar first, then switch the "mark quiz"
 * button on or off with enableQuizMarkOption and disableQuizMarkOption. Pressing that button
 * reloads the quiz and checks each stored answer under the keys "Q0", "Q1" and so on. If every
 * question has an answer, it updates two preference flags and opens the result screen; otherwise
 * it shows an alert. The class also shows and hides a non-cancelable progress dialog and sends
 * screen views to Google Analytics.
 */
package com.fenlatra.guide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.fenlatra.guide.model.QuizObject;
import com.fenlatra.guide.model.QuizQuestionObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.TinyDB;

import java.util.List;
import java.util.Random;

public class ActivityMaster extends AppCompatActivity {

    private ListView mDrawerList;

    /**
     * Holds 0, 1 or 2 and stays fixed for the life of the instance, so every view built by
     * initActionBar uses the same colour set.
     */
    private int _themeToUse;

    AlertDialog alert;

    private TextView _markQuiz;

    /**
     * Filled again by getData on each mark attempt, so the question count comes from the latest
     * stored quiz.
     */
    private QuizObject _quizObject;

    /**
     * Gates the mark button's click handler; while it is false, clicks are ignored.
     */
    private boolean _shouldMarkQuiz = false;

    private ProgressDialog _progress;

    /**
     * Non-null only while a progress dialog is showing; subclasses can reach it directly.
     */
    protected Dialog dialog;

    public ActivityMaster() {
        // Picking the theme in the constructor means it is set before any subclass calls
        // initActionBar.
        generateTheme();
    }

    protected void generateTheme() {
        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2, matching the three colour branches used below.
        _themeToUse = rand.nextInt(3);
    }

    protected int whichThemeToUse() {
        return _themeToUse;
    }

    /**
     * Each call creates a new dialog and overwrites the field, so dismissProgress closes only the
     * most recent one.
     */
    public void displayProgress() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_custom);
        dialog.setCancelable(false);
        // The transparent window background leaves only the custom progress layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Calling this twice, or before displayProgress, does nothing because the field is null.
     */
    public void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void enableQuizMarkOption() {
        // _markQuiz is assigned in initActionBar, which must run before this method and
        // disableQuizMarkOption, or the call throws a NullPointerException.
        _markQuiz.setVisibility(View.VISIBLE);
        _shouldMarkQuiz = true;
    }

    protected void disableQuizMarkOption() {
        _markQuiz.setVisibility(View.GONE);
        _shouldMarkQuiz = false;
    }

    // displayBackButton: 0 hides the left button, 1 shows the burger icon, anything else shows the back icon
    protected void initActionBar(String title, final int displayBackButton) {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View _view = mInflater.inflate(R.layout.actionbar_custom, null);

        _markQuiz = (TextView) _view.findViewById(R.id.imageView_btn_mark);
        // The mark button starts hidden until a subclass calls enableQuizMarkOption.
        _markQuiz.setVisibility(View.GONE);

        TextView actionBarTitle = (TextView) _view.findViewById(R.id.textView_title);

        Typeface externalFont = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");

        actionBarTitle.setTypeface(externalFont);

        _markQuiz.setTypeface(externalFont);

        actionBarTitle.setText(title);

        if (_themeToUse == 0) {
            actionBarTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
            _markQuiz.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
        } else if (_themeToUse == 1) {
            actionBarTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
            _markQuiz.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
        } else if (_themeToUse == 2) {
            actionBarTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
            _markQuiz.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
        }

        ImageView _imageViewLeft = (ImageView) _view.findViewById(R.id.imageView_btn_burger);
        // INVISIBLE hides the icon but keeps its space, so the title does not shift when the value
        // is 0.
        if (displayBackButton == 0) {
            _imageViewLeft.setVisibility(View.INVISIBLE);
        } else if (displayBackButton == 1) {
            if (_themeToUse == 0) {
                _imageViewLeft.setImageResource(R.drawable.actionbar_burger);
            } else if (_themeToUse == 1) {
                _imageViewLeft.setImageResource(R.drawable.actionbar_burger_blue);
            } else if (_themeToUse == 2) {
                _imageViewLeft.setImageResource(R.drawable.actionbar_burger_pink);
            }
        } else {
            _imageViewLeft.setImageResource(R.drawable.actionbar_back);

            if (_themeToUse == 0) {
                _imageViewLeft.setImageResource(R.drawable.actionbar_back);
            } else if (_themeToUse == 1) {
                _imageViewLeft.setImageResource(R.drawable.actionbar_back_blue);
            } else if (_themeToUse == 2) {
                _imageViewLeft.setImageResource(R.drawable.actionbar_back_pink);
            }
        }

        mActionBar.setCustomView(_view);
        mActionBar.setDisplayShowCustomEnabled(true);

        // These lookups go through the activity rather than _view, after the custom view has been
        // installed on the action bar.
        LinearLayout linearlayoutMenuButton = (LinearLayout) findViewById(R.id.layout_layout_menu_button);
        linearlayoutMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the value 2 closes the screen; for 1 (burger icon) and any other value,
                // this handler does nothing.
                if (displayBackButton == 2) {
                    finish();
                }
            }
        });

        LinearLayout linearLayoutMarkButton = (LinearLayout) findViewById(R.id.linear_layout_mark_button);
        linearLayoutMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_shouldMarkQuiz) {
                    if (checkUserAnsweredAllQuestions()) {

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // If the user is reviewing a past result, the review flag is cleared;
                        // otherwise the result screen is told to report a fresh result.
                        boolean _isReviewing = prefs.getBoolean("isReviewingQuizResult", false);
                        SharedPreferences.Editor editor = prefs.edit();
                        if (_isReviewing) {
                            editor.putBoolean("isReviewingQuizResult", false);
                        } else {
                            editor.putBoolean("shouldReportQuizResult", true);
                        }
                        // commit writes synchronously, so the flags are stored before the result
                        // activity starts and reads them.
                        editor.commit();

                        Intent intent = new Intent(getApplicationContext(), ActivityQuizResult.class);
                        startActivity(intent);
                        // Finishing removes the quiz screen, so Back from the results does not
                        // return to it.
                        finish();
                    } else {
                        showUpdatedDialog();
                    }
                }
            }
        });

    }

    private void showUpdatedDialog() {
        masterGenericDialog("Quiz incomplete", "You should answer all the questions.", _themeToUse);
    }

    private boolean checkUserAnsweredAllQuestions() {
        // Reloads the quiz so the loop below checks exactly as many keys as the quiz has
        // questions.
        getData();

        boolean userAnswerAllQuestions = true;

        TinyDB tinydb = new TinyDB(this);

        List<QuizQuestionObject> _quizQuestions = _quizObject.getQuizQuestions();

        // A stored answer of 0 means the question has not been answered
        for (int i = 0; i < _quizQuestions.size(); i++) {
            // For three questions, it checks "Q0", "Q1" and "Q2"; stored values 2, 0 and 1 make
            // the result false. The loop continues after a miss, which does not change the
            // outcome.
            int result = tinydb.getInt("Q" + i);
            System.out.println(result);
            if (result == 0) {
                userAnswerAllQuestions = false;
            }
        }

        return userAnswerAllQuestions;
    }

    private void getData() {
        ApplicationManager _applicationManager = new ApplicationManager();
        _quizObject = _applicationManager.getQuizObject(this, "quiz");
    }

    protected void trackScreenInAnalytics(String trackingId) {
        // Fetches a tracker on every call, sets the screen name field "&cd" to trackingId, then
        // sends an app view with custom dimension 1 set to "Premium".
        Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
        tracker.set("&cd", trackingId);
        tracker.send(MapBuilder.createAppView().set(Fields.customDimension(1), "Premium").build());
    }

    public void masterGenericDialog(String title, String message, int style) {
        // The "Okay" button has a null listener, so pressing it simply closes the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("Okay", null).show();
    }

}
