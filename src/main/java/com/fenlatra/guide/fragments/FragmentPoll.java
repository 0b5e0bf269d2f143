/*
 * Shows a cached poll either as a question with four answers or as its results, chosen by a stored
 * boolean flag. onCreateView binds the widgets, loads the poll through ApplicationManager and then
 * picks the panel. Submitting sends the chosen answer in the background; on a non-null reply it
 * sets the flag, fills the result panel, fetches the poll again from the web service and reloads
 * it from the cache, so the bars end up showing the new counts. The share buttons send the poll
 * title and a link to other apps. The state shared across these steps is _pollObject, _userAnswer
 * and the progress dialog.
 */
package com.fenlatra.guide.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.fenlatra.guide.R;
import com.fenlatra.guide.model.PollAnswerObject;
import com.fenlatra.guide.model.PollObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.TinyDB;
import com.fenlatra.guide.web.CallWebService;

import java.util.List;

public class FragmentPoll extends Fragment{
	
	private SmartImageView _pollSmartImage;
	
	/**
	 * Set by displayProgress and cleared to null by dismissProgress, so a null value means no
	 * progress dialog is on screen.
	 */
	protected Dialog dialog;
	//Question panel views
	private LinearLayout _layoutQuestion,_layoutResult,
	_llTouch1,_llTouch2,_llTouch3,_llTouch4,
	_llResultBar1,_llResultBar2,_llResultBar3,_llResultBar4;
	private TextView _tvPollIntroText,_tvPollQuestion,
	_tvPollResultQuestion,
	_tvAnswer1,_tvAnswer2,_tvAnswer3,_tvAnswer4,_tvCallBack, 
	_tvResultAns1,_tvResultAns2,_tvResultAns3,_tvResultAns4,
	_tvResultPercentage1,_tvResultPercentage2,_tvResultPercentage3,_tvResultPercentage4 ; 
	private ImageView _ivAnsBtn1,_ivAnsBtn2,_ivAnsBtn3,_ivAnsBtn4,
	_ivBtnLinked,_ivBtnWeb,_ivBtnTwitter,_ivBtnMail;
	private Button _btnSubmitPoll;
	/**
	 * Filled by getOfflineData and read without a null check by both bind methods and three share
	 * listeners, so those paths need the cache to hold a poll.
	 */
	private PollObject _pollObject;
	
	/**
	 * _userAnswer is 0 until an answer row is tapped; after that selectAnswer keeps it between 1
	 * and 4, and submitPollAnswer does nothing while it is 0.
	 */
	private int _themeToUse,_userAnswer = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.fragment_poll, container, false);
		// Widgets must be attached first, because getOfflineData already calls
		// checkWhichViewToDisplay, which sets visibility and text on them. The call after it runs
		// the same choice a second time with the same result.
		attachWidgets(rootView);
		getOfflineData();
		checkWhichViewToDisplay();
		return rootView;
	}
	
	private void attachWidgets(View v){
		// The flag is set on the host activity's window, so it applies to the whole activity and
		// not just to this fragment.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		_tvResultPercentage1 = (TextView)v.findViewById(R.id.textView_reult_question_1_percent);
		_tvResultPercentage2 = (TextView)v.findViewById(R.id.textView_reult_question_2_percent);
		_tvResultPercentage3 = (TextView)v.findViewById(R.id.textView_reult_question_3_percent);
		_tvResultPercentage4 = (TextView)v.findViewById(R.id.textView_reult_question_4_percent);
		_tvResultAns1 = (TextView)v.findViewById(R.id.textView_result_answer_1);
		_tvResultAns2 = (TextView)v.findViewById(R.id.textView_result_answer_2);
		_tvResultAns3 = (TextView)v.findViewById(R.id.textView_result_answer_3);
		_tvResultAns4 = (TextView)v.findViewById(R.id.textView_result_answer_4);
		_llResultBar1 = (LinearLayout)v.findViewById(R.id.linear_layout_result_bar_one);
		_llResultBar2 = (LinearLayout)v.findViewById(R.id.linear_layout_result_bar_two);
		_llResultBar3 = (LinearLayout)v.findViewById(R.id.linear_layout_result_bar_three);
		_llResultBar4 = (LinearLayout)v.findViewById(R.id.linear_layout_result_bar_four);
		_tvPollResultQuestion = (TextView)v.findViewById(R.id.textView_result_question);
		_pollSmartImage = (SmartImageView)v.findViewById(R.id.imageView_smart_poll_image);
		
		_layoutQuestion = (LinearLayout)v.findViewById(R.id.linear_layout_ask_question);
		_layoutResult = (LinearLayout)v.findViewById(R.id.linear_layout_show_result);
		_tvPollIntroText = (TextView)v.findViewById(R.id.textView_poll_intro_text);
		_tvPollQuestion = (TextView)v.findViewById(R.id.textView_poll_question);
		_tvAnswer1 = (TextView)v.findViewById(R.id.textView_poll_q1);
		_tvAnswer2 = (TextView)v.findViewById(R.id.textView_poll_q2);
		_tvAnswer3 = (TextView)v.findViewById(R.id.textView_poll_q3);
		_tvAnswer4 = (TextView)v.findViewById(R.id.textView_poll_q4);
		_ivAnsBtn1 = (ImageView)v.findViewById(R.id.imageView_poll_button_one);
		_ivAnsBtn2 = (ImageView)v.findViewById(R.id.imageView_poll_button_two);
		_ivAnsBtn3 = (ImageView)v.findViewById(R.id.imageView_poll_button_three);
		_ivAnsBtn4 = (ImageView)v.findViewById(R.id.imageView_poll_button_four);
		_ivBtnLinked = (ImageView)v.findViewById(R.id.imageView_btn_linked);
		_ivBtnWeb = (ImageView)v.findViewById(R.id.imageView_btn_web);
		_ivBtnTwitter = (ImageView)v.findViewById(R.id.imageView_btn_twitter);
		_ivBtnMail = (ImageView)v.findViewById(R.id.imageView_btn_email);
		_tvCallBack = (TextView)v.findViewById(R.id.textView_call_back);
		
		_ivBtnLinked.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a plain-text send intent with the poll title and a link; the chooser
				// lists every app that handles it, not only the one named in its title.
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
	            share.setType("text/plain");
	            share.putExtra(Intent.EXTRA_SUBJECT, "Download the Acme Style Guide");
	            share.putExtra(Intent.EXTRA_TEXT, 
	            		_pollObject.getPollTitle()+" Download Acme Words\ufffds style guide app and have your say. http://www.acmewords.example/what-we-think/style-guide/the-app/" );
	            startActivity(Intent.createChooser(share, "Select Linkedin Application")); 
			}
		});
		
		_ivBtnWeb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String urlToShare = "http://www.acmewords.example/app";
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Download the Acme Style Guide");
				intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

				// See if official Facebook app is found
				boolean facebookAppFound = false;
				// Looks through the apps that can take this send intent and pins the intent to the
				// first one whose package name starts with the Facebook app prefix; the loop stops
				// at that first match.
				List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
				for (ResolveInfo info : matches) {
					if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
						intent.setPackage(info.activityInfo.packageName);
						facebookAppFound = true;
						break;
					}
				}

				// As fallback, launch sharer.php in a browser
				if (!facebookAppFound) {
					String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
					// The new intent replaces the send intent entirely, so its subject and text
					// extras are dropped and only the link in the sharer address is carried to the
					// browser.
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
				}

				startActivity(intent);
			}
		});
		
		_ivBtnTwitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "Download the Acme Style Guide");
				share.putExtra(Intent.EXTRA_TEXT, 
	            		_pollObject.getPollTitle()+" Download Acme Words\ufffds style guide app and have your say. http://www.acmewords.example/app" );
				startActivity(Intent.createChooser(share, "Select Twitter Application")); 
			}
		});
		
		_ivBtnMail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download the Acme Style Guide");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, 
	            		_pollObject.getPollTitle()+" Download Acme Words\ufffds style guide app and have your say. http://www.acmewords.example/app" );
				// The chooser is given an empty title.
				startActivity(Intent.createChooser(intent, ""));
			}
		});
		
		_llTouch1 = (LinearLayout)v.findViewById(R.id.linear_layout_touch_one);
		_llTouch1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The four touch rows pass 1 to 4, matching the answer indexes 0 to 3 that
				// bindQuestionData writes into them.
				selectAnswer(1);
			}
		});
		
		_llTouch2 = (LinearLayout)v.findViewById(R.id.linear_layout_touch_two);
		_llTouch2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectAnswer(2);
			}
		});
		
		_llTouch3 = (LinearLayout)v.findViewById(R.id.linear_layout_touch_three);
		_llTouch3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectAnswer(3);
			}
		});
		
		_llTouch4 = (LinearLayout)v.findViewById(R.id.linear_layout_touch_four);
		_llTouch4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectAnswer(4);
			}
		});
		
		_btnSubmitPoll = (Button)v.findViewById(R.id.btn_submit_poll);
		_btnSubmitPoll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitPollAnswer();
			}
		});
		
		// Both panels start hidden, and checkWhichViewToDisplay later shows exactly one of them.
		_layoutQuestion.setVisibility(View.GONE);
		_layoutResult.setVisibility(View.GONE);
		
		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Georgia.ttf");
		_btnSubmitPoll.setTypeface(custom_font);
		_tvAnswer1.setTypeface(custom_font);
		_tvAnswer2.setTypeface(custom_font);
		_tvAnswer3.setTypeface(custom_font);
		_tvAnswer4.setTypeface(custom_font);
		_tvPollIntroText.setTypeface(custom_font);
		_tvPollQuestion.setTypeface(custom_font);
		_tvPollResultQuestion.setTypeface(custom_font);
		_tvResultAns1.setTypeface(custom_font);
		_tvResultAns2.setTypeface(custom_font);
		_tvResultAns3.setTypeface(custom_font);
		_tvResultAns4.setTypeface(custom_font);
		_tvResultPercentage1.setTypeface(custom_font);
		_tvResultPercentage2.setTypeface(custom_font);
		_tvResultPercentage3.setTypeface(custom_font);
		_tvResultPercentage4.setTypeface(custom_font);
		_tvCallBack.setTypeface(custom_font);
	}
	
	/**
	 * Opens a new TinyDB on each call. The code here only ever writes true under this key, so once
	 * a vote is accepted the fragment opens on the result panel from then on.
	 */
	private boolean shouldDisplayResult(){
		TinyDB _prefManager = new TinyDB(getActivity());
		boolean shouldShowPollResult = _prefManager.getBoolean("shouldShowPollResult");
		return shouldShowPollResult;
	}
	
	/**
	 * Stores the flag, then fills the result views from the current _pollObject, which still holds
	 * the counts from before the vote until getPollData reloads it.
	 */
	private void setPreferenceData(){
		TinyDB _prefManager = new TinyDB(getActivity());
		_prefManager.putBoolean("shouldShowPollResult",true);
		bindResultData();
	}
	
	/**
	 * Only the panel that is made visible gets filled with data.
	 */
	private void checkWhichViewToDisplay(){
		if(shouldDisplayResult()){
			_layoutResult.setVisibility(View.VISIBLE);
			_layoutQuestion.setVisibility(View.GONE);
			bindResultData();
		}
		else{
			_layoutResult.setVisibility(View.GONE);
			_layoutQuestion.setVisibility(View.VISIBLE);
			
			bindQuestionData();
		}
	}
	
	private void bindQuestionData(){
		// Needs at least four answers: rows 1 to 4 read indexes 0 to 3, so a shorter list throws
		// IndexOutOfBoundsException and any answers past the fourth are not shown.
		List<PollAnswerObject> _pollAnswers = _pollObject.get_pollAnswers();
		
		_tvAnswer1.setText(_pollAnswers.get(0).getPollAnswer());
		_tvAnswer2.setText(_pollAnswers.get(1).getPollAnswer());
		_tvAnswer3.setText(_pollAnswers.get(2).getPollAnswer());
		_tvAnswer4.setText(_pollAnswers.get(3).getPollAnswer());
		
		// The intro line is hidden when it is null or empty. Nothing here sets it visible again.
		if(_pollObject.getPollIntro()!= null && !_pollObject.getPollIntro().equalsIgnoreCase("")){
			_tvPollIntroText.setText(_pollObject.getPollIntro());
		}
		else {
			_tvPollIntroText.setVisibility(View.GONE);
		}
		_tvPollQuestion.setText(_pollObject.getPollTitle());
		
	}
	
	private void bindResultData(){
		
		_tvPollResultQuestion.setText(_pollObject.getPollTitle());
		List<PollAnswerObject> _pollAnswers = _pollObject.get_pollAnswers();
		_tvResultAns1.setText(_pollAnswers.get(0).getPollAnswer());
		_tvResultAns2.setText(_pollAnswers.get(1).getPollAnswer());
		_tvResultAns3.setText(_pollAnswers.get(2).getPollAnswer());
		_tvResultAns4.setText(_pollAnswers.get(3).getPollAnswer());
		
		// The total is the sum of the four shown answers only, and it is the base for both the
		// percentages and the bar widths below.
		int _totalVotes = _pollAnswers.get(0).getPollAnswerVotes()+_pollAnswers.get(1).getPollAnswerVotes()+_pollAnswers.get(2).getPollAnswerVotes()+_pollAnswers.get(3).getPollAnswerVotes();
		
		// The percentage is votes divided by the total times 100, cut down to an int. With votes
		// 1, 1, 1 and 0 the total is 3 and the rows read 33, 33, 33 and 0, which sums to 99
		// because of the truncation. With a total of 0, 0f/0f is NaN and (int) NaN is 0, so every
		// row reads 0% of votes.
		_tvResultPercentage1.setText("("+String.valueOf((int)(((float)_pollAnswers.get(0).getPollAnswerVotes()/(float)_totalVotes)*100))+"% of votes)");
		_tvResultPercentage2.setText("("+String.valueOf((int)(((float)_pollAnswers.get(1).getPollAnswerVotes()/(float)_totalVotes)*100))+"% of votes)");
		_tvResultPercentage3.setText("("+String.valueOf((int)(((float)_pollAnswers.get(2).getPollAnswerVotes()/(float)_totalVotes)*100))+"% of votes)");
		_tvResultPercentage4.setText("("+String.valueOf((int)(((float)_pollAnswers.get(3).getPollAnswerVotes()/(float)_totalVotes)*100))+"% of votes)");
		
		Display display = getActivity().getWindowManager().getDefaultDisplay(); 
		// The screen width in pixels; each bar is scaled against it.
		int width = display.getWidth();
		
		// Each bar is as wide as its share of the screen width
		ViewGroup.LayoutParams params1 = _llResultBar1.getLayoutParams();
		// This works out to width times votes divided by total. With a width of 1080 and 1 vote
		// out of 3, percentA is 33.33 and valueA is 10.8 times 33.33, which comes to 360 pixels.
		// With a total of 0, 100.0/0 is Infinity, Infinity times 0 votes is NaN, and the cast
		// gives a width of 0.
		double percentA = (100.0/_totalVotes)*_pollAnswers.get(0).getPollAnswerVotes();
		double valueA = (width/100.0)*percentA;
		params1.width = (int)valueA;
		_llResultBar1.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params2 = _llResultBar2.getLayoutParams();
		double percentB = (100.0/_totalVotes)*_pollAnswers.get(1).getPollAnswerVotes();
		double valueB = (width/100.0)*percentB;
		params2.width = (int)valueB;
		_llResultBar2.setLayoutParams(params2);
		
		ViewGroup.LayoutParams params3 = _llResultBar3.getLayoutParams();
		double percentC = (100.0/_totalVotes)*_pollAnswers.get(2).getPollAnswerVotes();
		double valueC = (width/100.0)*percentC;
		params3.width = (int)valueC;
		_llResultBar3.setLayoutParams(params3);
		
		ViewGroup.LayoutParams params4 = _llResultBar4.getLayoutParams();
		double percentD = (100.0/_totalVotes)*_pollAnswers.get(3).getPollAnswerVotes();
		double valueD = (width/100.0)*percentD;
		params4.width = (int)valueD;
		_llResultBar4.setLayoutParams(params4);
	}
	
	/**
	 * Any value other than 1, 2 or 3 falls through to answer 4. Each branch sets all four images,
	 * so exactly one of them shows as selected.
	 */
	private void selectAnswer(int answer){
		if(answer==1){
			_userAnswer = 1;
			_ivAnsBtn1.setImageResource(R.drawable.image_quiz_answer_selected);
			_ivAnsBtn2.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn3.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn4.setImageResource(R.drawable.image_quiz_answer_unselected);
		}
		else if(answer==2){
			_userAnswer = 2;
			_ivAnsBtn1.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn2.setImageResource(R.drawable.image_quiz_answer_selected);
			_ivAnsBtn3.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn4.setImageResource(R.drawable.image_quiz_answer_unselected);
		}
		else if(answer==3){
			_userAnswer = 3;
			_ivAnsBtn1.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn2.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn3.setImageResource(R.drawable.image_quiz_answer_selected);
			_ivAnsBtn4.setImageResource(R.drawable.image_quiz_answer_unselected);
		}
		else{
			_userAnswer = 4;
			_ivAnsBtn1.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn2.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn3.setImageResource(R.drawable.image_quiz_answer_unselected);
			_ivAnsBtn4.setImageResource(R.drawable.image_quiz_answer_selected);
		}
	}
	
	private void submitPollAnswer(){
		// When no answer has been chosen, a tap on submit does nothing and gives no feedback.
		if(_userAnswer != 0){
			// Taken now, for a reply that comes after the user has left this screen.
			final Context _context = getActivity().getApplicationContext();
			AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
				@Override
			    protected void onPreExecute() {
					super.onPreExecute();
					// Runs on the UI thread before the request starts; the dialog cannot be
					// cancelled, so it stays up until onPostExecute dismisses it.
					displayProgress();
			    }
				@Override
				protected String doInBackground(Void... params) {
					// Reads _userAnswer when the background thread runs, not at the moment submit
					// was tapped.
					return CallWebService.putPollVote(_userAnswer);
				}
				@Override
				protected void onPostExecute(String _result){
					//handle response here
					if(_result != null){
						// The flag is set before the reload, so checkWhichViewToDisplay then picks
						// the result panel. A null result leaves the question panel up, and the
						// user can submit again. Once the user has left, only the flag is stored.
						if(getActivity() != null){
							setPreferenceData();
							getPollData();
						}
						else{
							new TinyDB(_context).putBoolean("shouldShowPollResult",true);
						}
					}
					// The dialog is dismissed whether the reply was null or not.
					dismissProgress();
				}
			};
			task.execute();
		}
	}
	
	/**
	 * Fetches the poll again after a vote so the result bars can show the new counts.
	 */
	private void getPollData(){
		// Taken now, so the poll is still cached if the user leaves this screen meanwhile.
		final Context _context = getActivity().getApplicationContext();
		AsyncTask<Void, Void, PollObject> task = new AsyncTask<Void, Void, PollObject>(){
			@Override
		    protected void onPreExecute() {
				super.onPreExecute();
		    }
			@Override
			protected PollObject doInBackground(Void... params) {
				// Runs with the application context taken above, not with the activity.
				return CallWebService.getPollData(_context);
			}
			@Override
			protected void onPostExecute(PollObject _poll){
				// A screen the user has left has no views to fill.
				if(getActivity() == null){
					return;
				}
				//handle response here
				if(_poll != null){
					// The returned poll is only used as a success signal; the data itself is
					// re-read from ApplicationManager. Because getOfflineData already calls
					// checkWhichViewToDisplay, on success that choice runs twice.
					getOfflineData();
				}
				// The vote is stored, so the result panel shows even when the reload fails.
				checkWhichViewToDisplay();
			}
		};
		task.execute();
	}
	
	private void getOfflineData(){
		ApplicationManager _appManager = new ApplicationManager();
		// Reads the poll stored under the key poll; this is the only place where _pollObject is
		// assigned.
		_pollObject = _appManager.getPollObject(getActivity(), "poll");
		checkWhichViewToDisplay();
	}
	
	public void displayProgress() {
        // Builds a dialog with no title, the progress_custom layout and a transparent background,
        // which cannot be cancelled, so it stays up until dismissProgress is called.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_custom);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public void dismissProgress() {
        // The null check lets dismissProgress run when no dialog is showing, and setting the field
        // to null makes a second call do nothing.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

    }
}
