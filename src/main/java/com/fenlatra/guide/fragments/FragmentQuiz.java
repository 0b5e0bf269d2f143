/*
 * Shows the quiz introduction screen and starts a fresh quiz attempt. When the view is created, it
 * finds the widgets, loads the quiz object stored under the key "quiz" through ApplicationManager,
 * and fills in the image, title and introduction. Pressing start clears the report and review
 * flags in the default shared preferences. It then resets the stored answers, score and completion
 * flag in TinyDB and opens ActivityQuizQuestions.
 */
package com.fenlatra.guide.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.fenlatra.guide.ActivityQuizQuestions;
import com.fenlatra.guide.R;
import com.fenlatra.guide.model.QuizObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.TinyDB;

public class FragmentQuiz extends Fragment { 

	private int _themeToUse;
	private QuizObject _quizObject;
	private Button _btnStartQuiz;
	private TextView _tvQuizTitle,_tvQuizIntroductionText;
	private SmartImageView _smiQuizImage;


	public FragmentQuiz() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        // Must run before getData, because bindData writes into the widget fields that this call
        // assigns.
        attachWidgets(rootView);
        
		getData();
		return rootView;
	}
	
	private void attachWidgets(View rootView){
		//hide status bar
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		_smiQuizImage = (SmartImageView) rootView.findViewById(R.id.imageView_quiz_image);
        _tvQuizTitle = (TextView) rootView.findViewById(R.id.textView_quiz_title);
        _tvQuizIntroductionText = (TextView) rootView.findViewById(R.id.textView_quiz_introduction_text);
        _btnStartQuiz = (Button) rootView.findViewById(R.id.btn_quiz_start);
        
        _btnStartQuiz.setBackgroundResource(R.drawable.btn_gradient_search_pink);
		
        _btnStartQuiz.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				startTheQuizActivity();	
			}
		});
						
		// The typeface is loaded from the assets again each time the view is created, and the same
		// instance is shared by the button and both text views.
		Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Georgia.ttf");
        _btnStartQuiz.setTypeface(custom_font);
        _tvQuizTitle.setTypeface(custom_font);
        _tvQuizIntroductionText.setTypeface(custom_font);
	}
	
	private void getData(){
    	ApplicationManager _appManager = new ApplicationManager();
        // bindData reads this object's fields straight away, so it must not be null at this point.
        _quizObject =  _appManager.getQuizObject(getActivity(), "quiz");
        bindData();
    }
	
	private void bindData(){
		_smiQuizImage.setImageUrl(_quizObject.getQuizQuestionImage());
		_tvQuizTitle.setText(_quizObject.getQuizQuestionTitle());
		_tvQuizIntroductionText.setText(_quizObject.getQuizQuestionIntro());
	}
	
	private void startTheQuizActivity(){	
					
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("shouldReportQuizResult", false);
		editor.putBoolean("isReviewingQuizResult", false);
		// commit writes synchronously, so both flags are already saved before the next activity is
		// started below.
		editor.commit();
		
		// set all quiz answers back to default (initial) unanswered
		TinyDB tinydb =  new TinyDB(getActivity());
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
		// The score and completion flag are cleared along with the ten answer keys, Q0 to Q9.
		tinydb.putInt("QuizScore", 0);
		tinydb.putBoolean("QuizComplete", false);
		
		Intent i = new Intent(getActivity(), ActivityQuizQuestions.class);
		i.putExtra("showCorrectAnswers", false);
		startActivity(i);
	}


}
