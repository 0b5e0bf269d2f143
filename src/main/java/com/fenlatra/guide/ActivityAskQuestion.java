/*
 * Lets the user send a question along with a reply email address. The send button validates both
 * fields, checks connectivity, then posts the text on a background task and reports success in a
 * dialog. The theme index read in onCreate is stored before the toolbar and widgets are set up,
 * because both pick colours and drawables from it. Every failed field check shows the same generic
 * dialog, and an offline device gets its own dialog instead of a send.
 */
package com.fenlatra.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.utility.CheckConnection;
import com.fenlatra.guide.view.TextViewPlus;
import com.fenlatra.guide.web.CallWebService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityAskQuestion extends ActivityMaster {

    private EditText _etEmail;
    private EditText _etQuestion;
    private Button _btnSendQuestion;
    private Context _context;
    AlertDialog alert;
    private int _themeToUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
        setContentView(R.layout.activity_ask_question);

        // Must run before setupToolBar and attachWidgets, which both branch on _themeToUse;
        // without it the field's default of 0 would give the green styling.
        _themeToUse = whichThemeToUse();
        setupToolBar();

        this._context = this;

        attachWidgets();
        // Keeps the keyboard hidden when the screen first appears, so it opens only once a field
        // is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        trackScreenInAnalytics("Android - Ask A question Screen");
    }

    private void setupToolBar() {
        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("");
        TextViewPlus title = (TextViewPlus) findViewById(R.id.toolbar_title);

        // Values 0, 1 and 2 select green, blue and pink; any other value leaves the title colour
        // set by the layout.
        if (_themeToUse == 0) { // writer
            title.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
        } else if (_themeToUse == 1) { // parent
            title.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
        } else if (_themeToUse == 2) { // creative
            title.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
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

        // The toolbar's arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void attachWidgets() {
        // The full-screen flag hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this._etEmail = (EditText) findViewById(R.id.editText_question_email);
        this._etQuestion = (EditText) findViewById(R.id.editText_question_text);
        this._btnSendQuestion = (Button) findViewById(R.id.btn_send_question);

        this._btnSendQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateEditTextFields();

            }

        });

        // get fonts
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
        TextView _tvQuestionHint = (TextView) findViewById(R.id.textView_question_hint);
        _tvQuestionHint.setTypeface(custom_font);
        _etEmail.setTypeface(custom_font);
        _etQuestion.setTypeface(custom_font);
        _btnSendQuestion.setTypeface(custom_font);

        // The same theme index picks the button's gradient; an unknown index keeps the layout's
        // background.
        if (_themeToUse == 0) {
            this._btnSendQuestion.setBackgroundResource(R.drawable.btn_gradient_search);
        } else if (_themeToUse == 1) {
            this._btnSendQuestion.setBackgroundResource(R.drawable.btn_gradient_search_blue);
        } else if (_themeToUse == 2) {
            this._btnSendQuestion.setBackgroundResource(R.drawable.btn_gradient_search_pink);
        }

    }

    /**
     * Checks run in order: empty email, empty question, then the email pattern, so the pattern is
     * never tested on an empty string. Each failure shows the same dialog, and only a passing pair
     * reaches the connectivity check.
     */
    private void validateEditTextFields() {

        // check if the fields are empty or the email is invalid
        if (_etEmail.getText().toString().isEmpty()) {
            showDialogInvalidEditText();
        } else if (_etQuestion.getText().toString().isEmpty()) {
            showDialogInvalidEditText();
        } else if (!validEmail(_etEmail.getText().toString())) {
            showDialogInvalidEditText();
        } else {
            checkInternetConnection();
        }
    }

    private boolean validEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        pattern = Patterns.EMAIL_ADDRESS;
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private void showDialogInvalidEditText() {
        masterGenericDialog("Sorry, that didn’t work", "Double check your email address and question and have another go.", _themeToUse);
    }

    private void showDialogQuestionSent() {
        masterGenericDialog("Success", "Thanks for sending your question. We’ll be in touch soon.", _themeToUse);

    }

    private void closeActivity() {
        finish();

    }

    /**
     * Both fields are read again here, after validation, and their current text is what the
     * background task sends.
     */
    private void checkInternetConnection() {
        // check for connectivity
        CheckConnection _checkConnection = new CheckConnection();
        if (_checkConnection.Connected(this._context)) {
            callWebService(this._etQuestion.getText().toString(), this._etEmail.getText().toString());
        } else {
            showDialog();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, so the progress display and dialogs are
     * shown there, while doInBackground makes the web call off the UI thread. question and email
     * are final so the anonymous task can capture them.
     */
    private void callWebService(final String question, final String email) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                displayProgress();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                return CallWebService.askQuestion(question, email);
            }

            @Override
            protected void onPostExecute(String result) {
                // A null result from askQuestion shows no dialog. The progress display is
                // dismissed in both cases, after any success dialog has been requested.
                if (result != null) {
                    // question sent
                    showDialogQuestionSent();
                }
                dismissProgress();
            }
        };
        task.execute();
    }

    /**
     * Shown only when the connectivity check fails; nothing is sent and both fields keep their
     * text.
     */
    private void showDialog() {
        // internet not available
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No internet connection");
        builder.setMessage("You need to have internet connection to ask question.");
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
