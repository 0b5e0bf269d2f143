/*
 * Collects an email address, checks it on the device, asks the user to confirm, and only then
 * sends it to a web service off the main thread. Control runs from the sign-up button to
 * validateEmailAddress, which shows either a retry dialog or dialogConfirmSignUp. The confirm
 * button runs checkInternetConnection, which either reports that there is no connection or starts
 * webCallEthingSignup. A non-null reply from that call leads to a success dialog that closes the
 * activity. The theme index is read in onCreate and must be set before the toolbar and widgets are
 * styled; it also colours each dialog button.
 */
package com.fenlatra.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.utility.CheckConnection;
import com.fenlatra.guide.view.TextViewPlus;
import com.fenlatra.guide.web.CallWebService;

import java.util.regex.Pattern;

public class ActivityEthingSignUp extends ActivityMaster {
	
	private EditText _etEmailForSignup;
	private Button _btnSignUp;
	/**
	 * Theme index from whichThemeToUse. The values 0, 1 and 2 pick the green, blue and pink
	 * resources; any other value leaves the layout's default colours and drawables untouched.
	 */
	private int _themeToUse;
	/**
	 * Holds this activity as the Context passed to the connectivity check.
	 */
	private Context _context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_ething_signup);
		
		// This must run before setupToolBar and attachWidgets, because both read _themeToUse to
		// choose colours and drawables.
		_themeToUse = whichThemeToUse();
		
		setupToolBar();
		attachWidgets();
		_context = this;
		
		// Keeps the keyboard closed when the screen opens, even though the layout contains an
		// email field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		trackScreenInAnalytics("Android - Ething Signup");
	}

	private void setupToolBar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		
		TextViewPlus mTitle = (TextViewPlus) findViewById(R.id.toolbar_title);
		if (_themeToUse == 0)
			mTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
		else if (_themeToUse == 1)
			mTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
		else if (_themeToUse == 2)
			mTitle.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));

		setSupportActionBar(toolbar);
		// The up arrow exists only after the support action bar is set, so the per-theme arrow
		// drawable is swapped in afterwards.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (_themeToUse == 0)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back);
		else if (_themeToUse == 1)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_blue);
		else if (_themeToUse == 2)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_pink);
			
        // A tap on the navigation icon behaves like the system back key.
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
	}

	private void attachWidgets()
	{
		// Hides the status bar for this screen.
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		_etEmailForSignup = (EditText) findViewById(R.id.editText_ething_signup_email);
		
		_btnSignUp = (Button) findViewById(R.id.btn_send_signup);
		_btnSignUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validateEmailAddress();
			}
		});
		if (_themeToUse == 0)
		{
			_btnSignUp.setBackgroundResource(R.drawable.btn_gradient_search);
		}
		else if (_themeToUse == 1)
		{
			_btnSignUp.setBackgroundResource(R.drawable.btn_gradient_search_blue);
		}
		else if (_themeToUse == 2)
		{
			_btnSignUp.setBackgroundResource(R.drawable.btn_gradient_search_pink);
		}
		
		TextView _tvEthingText = (TextView) findViewById(R.id.textView_question_hint);
		// The font is loaded from assets once and shared by the hint, the field and the button.
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
		_tvEthingText.setTypeface(custom_font);
		_etEmailForSignup.setTypeface(custom_font);
		_btnSignUp.setTypeface(custom_font);
	}
	
	private void validateEmailAddress()
	{
		if (_etEmailForSignup.getText().toString().isEmpty()) {
			dialogEnterEmailAddress();
		} else if (_etEmailForSignup.getText().toString().contains(" ")) {
			dialogEnterEmailAddress();
		} else if (validEmail(_etEmailForSignup.getText().toString()) == false) {
			dialogEnterEmailAddress();
		} else if (_etEmailForSignup.getText().toString().length() > 254) {
			// RFC5321 - 254 characters
			dialogEnterEmailAddress();
		} else {		
			dialogConfirmSignUp();
		}
	}
	
	/**
	 * Uses the platform EMAIL_ADDRESS pattern with matches(), so the whole string must fit the
	 * pattern, not merely contain an address.
	 */
	private boolean validEmail(String inputText) {
		Pattern p = Patterns.EMAIL_ADDRESS;
		
		boolean b = p.matcher(inputText).matches();

		if (b) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The request runs on a background thread, while onPreExecute and onPostExecute run on the UI
	 * thread, so the progress indicator and the dialogs are touched only from there.
	 */
	private void webCallEthingSignup(final String email)
	{
		AsyncTask<Void, Void, String> webcall = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				displayProgress();
			}

			@Override
			protected String doInBackground(Void... params) {
				return CallWebService.ethingSignUp(email);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null reply shows no dialog and the screen stays open; the progress indicator
				// is dismissed either way.
				if (result != null) {
					dialogConfirmationSignedUp();
				}

				dismissProgress();
			}
		};
		webcall.execute();
	}
	
	private void finishActivity()
	{
		 finish();
	}
	
	private void dialogEnterEmailAddress()
	{
		masterGenericDialog("Sorry, that didn’t work", "Double check your email address and have another go.", _themeToUse);
	}

	private void dialogConfirmSignUp()
	{
		// The button is created with a null listener, and the real listener is attached after
		// show(). The dialog therefore does not close itself, and the click handler dismisses it
		// explicitly before moving on.
		final AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("Just checking you meant it")
		.setMessage("Should we sign you up")
		.setPositiveButton("Okay", null)
		.show();
		
		//Change the message font to Georgia
		TextView textView = (TextView) dialog.findViewById(android.R.id.message);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");

		textView.setTypeface(face);
		
		//Apply the same font to the title
		int alertTitle = getResources().getIdentifier( "alertTitle", "id", "android" );
        TextView textView_1 = (TextView) dialog.findViewById(alertTitle);
        textView_1.setTypeface(face);
        
        // getButton returns the button only after the dialog has been shown, which is why all
        // button styling comes after show().
        dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTypeface(face);
        
        if (_themeToUse == 0)
        	dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor(getResources().getColor(R.color.colour_style_writer_green));
        else if (_themeToUse == 1)
        	dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
        else if (_themeToUse == 2)
        	dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor(getResources().getColor(R.color.colour_style_writer_pink));
        
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Connectivity is checked only after the user confirms, right before the request
				// is sent.
				checkInternetConnection();
			}
		});
	}

	private void dialogConfirmationSignedUp()
	{
			// Styled the same way as the confirmation dialog; its button dismisses the dialog and
			// then closes the sign-up screen.
			final AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("Success")
			.setMessage("Thanks for signing up")
			.setPositiveButton("Okay", null)
			.show();

			//Change the message font to Georgia
			TextView textView = (TextView) dialog.findViewById(android.R.id.message);
			Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");			

			textView.setTypeface(face);

			//Apply the same font to the title
			int alertTitle = getResources().getIdentifier( "alertTitle", "id", "android" );
			TextView textView_1 = (TextView) dialog.findViewById(alertTitle);
			textView_1.setTypeface(face);

			dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTypeface(face);

			if (_themeToUse == 0)
				dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor(getResources().getColor(R.color.colour_style_writer_green));
			else if (_themeToUse == 1)
				dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
			else if (_themeToUse == 2)
				dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor(getResources().getColor(R.color.colour_style_writer_pink));

			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finishActivity();
				}
			});
	}

	private void checkInternetConnection()
	{
		CheckConnection _checkConnection = new CheckConnection(); //Check for internet connection
		if (_checkConnection.Connected(_context))
		{
			// The email is read from the field again here; it already passed validateEmailAddress
			// before the confirmation dialog opened.
			webCallEthingSignup(_etEmailForSignup.getText().toString());
		}
		else
		{
			//display dialog of no internet connection
			showDialog();
		}
	}

	private void showDialog()
	{
		masterGenericDialog("No internet connection", "You need to have internet access to sign up", _themeToUse);
	}
}
