package com.fenlatra.guide.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.ActivityReadabilityResult;
import com.fenlatra.guide.R;
import com.fenlatra.guide.utility.CheckConnection;
import com.fenlatra.guide.web.CallWebService;

public class FragmentReadability extends Fragment {


	private int _themeToUse; 
	private TextView _tvTitle, _tvText;	
	private Button _btnReadabilitySubmit;
	private EditText _etReadabilityText;
	AlertDialog alert;
	protected Dialog dialog;
	private String result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_readability, container, false);     
		BugSenseHandler.initAndStartSession(getActivity(), "YOUR_BUGSENSE_API_KEY");
		attachWidgets(rootView);
		_themeToUse = 1;
		return rootView;

	}

	private void attachWidgets(View rootView){

		//hide status bar
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		_tvTitle = (TextView) rootView.findViewById(R.id.textView_readability_title);
		_tvText = (TextView) rootView.findViewById(R.id.textView_readability_text);
		_btnReadabilitySubmit = (Button) rootView.findViewById(R.id.btn_send_question);
		_etReadabilityText = (EditText) rootView.findViewById(R.id.editText_readability_text);

		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Georgia.ttf");

		_etReadabilityText.setTypeface(custom_font);
		_etReadabilityText.setHorizontallyScrolling(false);
		_etReadabilityText.setMaxLines(Integer.MAX_VALUE);
		_btnReadabilitySubmit.setTypeface(custom_font);
		_tvTitle.setTypeface(custom_font);
		_tvText.setTypeface(custom_font);

		_btnReadabilitySubmit.setBackgroundResource(R.drawable.btn_gradient_search);
		_btnReadabilitySubmit.setBackgroundResource(R.drawable.btn_gradient_search_blue);
		_etReadabilityText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		_btnReadabilitySubmit.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				//small validation for readability emptiness 
				if(_etReadabilityText.getText().toString().isEmpty()){
					showDialogInvalidText();
				}
				else{
					checkInternetConnection();
				}
			}
		});

	}

	@Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the result screen, so the box is empty
        // for the next check.
        _etReadabilityText.setText("");
    }

	private void showDialogInvalidText(){
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("Oops");
		alert.setMessage("\"You need to put some text into the box.\""); 
		alert.setPositiveButton("OK", null); 
		alert.show();
	}

	private void checkInternetConnection(){
		CheckConnection _checkConnection = new CheckConnection();

		if(_checkConnection.Connected(getActivity())){
			sendTextToWebService(_etReadabilityText.getText().toString());
		}
		else{
			showDialog();
		}
	}

	/**
	 * The text is captured as a final parameter, so later edits to the box do not change what is
	 * sent.
	 */
	private void sendTextToWebService(final String text){
		// Taken now: the task may run after the user has left this screen.
		final Context _context = getActivity().getApplicationContext();

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				displayProgress();

			}

			@Override
			//send the text to the web service on a background thread
			protected String doInBackground(Void... arg0) {
				return CallWebService.sendReadability(_context, text);
			}  

			@Override
			protected void onPostExecute(final String _result) {
				// A null result, or one that comes after the user has left this screen, opens
				// nothing and shows no message. The progress dialog is still dismissed.
				if(_result != null && getActivity() != null){
					result = _result;
					startResultActivity();
				}
				dismissProgress();
			}
		};
		// Nothing is passed in; the text comes from the captured parameter.
		task.execute();

	}

	/**
	 * Reads the field set in onPostExecute, so it must only be called after a non-null result is
	 * stored.
	 */
	private void startResultActivity(){
		Intent i = new Intent(getActivity(), ActivityReadabilityResult.class);
		i.putExtra("result", result);
		startActivity(i);
	}

	//alert dialog to let user know that they need to go online and connect to the internet
	private void showDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle("No internet connection");
		alert.setMessage("You need to have internet access to check readability.") ;
		alert.setPositiveButton("OK", null);
		alert.show();
	}

	//pop up a progress dialog to let the user know that something is happening
	public void displayProgress(){
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.progress_custom);
		// The dialog can be cancelled by the user, but the request keeps running, and
		// onPostExecute can still open the result screen while the user stays on this one.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		dialog.show();

	}      

	//get rid of the progress dialog
	public void dismissProgress(){
		// Setting the field to null makes later calls do nothing, and lets displayProgress create
		// a new dialog next time.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}


}
