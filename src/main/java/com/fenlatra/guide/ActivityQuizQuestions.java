/*
 * Runs a paged quiz in which questions from a quiz object fill a ViewPager and a row of up to ten
 * bullet icons shows progress. Answers are read back from TinyDB under the keys "Q" plus a
 * zero-based question index, and a stored 0 counts as unanswered. onCreate fixes the order:
 * layout, theme, widget lookup, then loading data and binding the pager. Moving forward, by swipe
 * or nextQuestion, is allowed only when the question being left has a nonzero stored answer.
 * startResultForAdapter opens the result screen once every question is answered, and otherwise
 * shows an incomplete-quiz dialog.
 */
package com.fenlatra.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.adapter.AdapterQuizPager;
import com.fenlatra.guide.model.QuizObject;
import com.fenlatra.guide.model.QuizQuestionObject;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.TinyDB;
import com.fenlatra.guide.view.TextViewPlus;

import java.util.List;

public class ActivityQuizQuestions extends ActivityMaster {

	private ViewPager viewPager;
	private PagerAdapter adapter;
	private LinearLayout _llbuttonOne;
	private LinearLayout _llbuttonTwo;
	private LinearLayout _llbuttonThree;
	private LinearLayout _llbuttonFour;
	private LinearLayout _llButtonOneB;
	private LinearLayout _llButtonTwoB;
	private LinearLayout _llButtonThreeB;
	private LinearLayout _llButtonFourB;
	private TextView _tvQuestion;
	private ImageView _ivAnswerOne;
	private ImageView _ivAnswerTwo;
	private ImageView _ivAnswerThree;
	private ImageView _ivAnswerFour;
	private ImageView _ivBullet1;
	private ImageView _ivBullet2;
	private ImageView _ivBullet3;
	private ImageView _ivBullet4;
	private ImageView _ivBullet5;
	private ImageView _ivBullet6;
	private ImageView _ivBullet7;
	private ImageView _ivBullet8;
	private ImageView _ivBullet9;
	private ImageView _ivBullet10;
	private TextView _tvAns1;
	private TextView _tvAns2;
	private TextView _tvAns3;
	private TextView _tvAns4;
	/**
	 * Theme code from whichThemeToUse; 0, 1 and 2 each pick their own bullet drawable and colours,
	 * and any other value leaves _resource at its default of 0.
	 */
	private int _themeToUse;
	/**
	 * Drawable id used for bullets the user has reached; bullets not yet reached use the grey
	 * drawable instead.
	 */
	private int _resource;
	private TextView _tvTitle;

	private QuizObject _quizObject;
	/**
	 * Read from the starting intent and handed to the pager adapter; nothing else in this class
	 * reads it.
	 */
	private boolean shouldShowCorrectAnswers = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(ActivityQuizQuestions.this,
				"YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_quiz_questions);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// getExtras() must not be null, so the starting intent has to carry extras; if the
		// "showCorrectAnswers" key is absent, the flag reads as false.
		shouldShowCorrectAnswers = getIntent().getExtras().getBoolean(
				"showCorrectAnswers");
		// The theme must be known before attachWidgets, because attachWidgets picks the bullet
		// drawable from it, and setContentView must already have run so findViewById can find the
		// views.
		_themeToUse = whichThemeToUse();
		attachWidgets();

		initActionBar("Quiz",2);
		// getData runs after attachWidgets because bindData reveals the bullet views and the page
		// listener recolours them.
		getData();
		trackScreenInAnalytics("Android - Quiz Questions");
	}
	

	private void setupToolBar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("");
		TextViewPlus title = (TextViewPlus)findViewById(R.id.toolbar_title);
		if (_themeToUse == 0) 
			title.setTextColor(getResources().getColor(R.color.colour_style_writer_green));
		
		else if (_themeToUse == 1) 
			title.setTextColor(getResources().getColor(R.color.colour_style_writer_blue));
	
		else if (_themeToUse == 2) 		
			title.setTextColor(getResources().getColor(R.color.colour_style_writer_pink));

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		if (_themeToUse == 0) 
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back);
		
		else if (_themeToUse == 1) 
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_blue);
		
		else if (_themeToUse == 2) 
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.actionbar_back_pink);
	
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
	}
	

	/**
	 * Needs _quizObject to be loaded; it reveals one bullet per question and builds the adapter
	 * from the question list, the theme and the show-answers flag.
	 */
	private void bindData() {
		enableProgressIcons();
		viewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new AdapterQuizPager(ActivityQuizQuestions.this,
				_quizObject.getQuizQuestions(), _themeToUse,
				shouldShowCorrectAnswers);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int currentPage) {
				// Only stay on the new page if the previous question has been answered; the first
				// page has none before it
				if (currentPage == 0 || shouldProgressToNextQuestion(currentPage - 1)) {
					// location is one-based. Selecting index 3 sets location to 4, so
					// updateProgress colours bullets 1 to 4.
					location = currentPage + 1;
					updateProgress(location);
				} else {
					System.out.println("HERe");
					// Rejecting a page sends the pager back one step, which raises onPageSelected
					// again for that page. For example, a swipe to index 2 with Q1 unanswered
					// returns to index 1, and that page passes because reaching it required Q0.
					viewPager.setCurrentItem(currentPage - 1);
				}
			}
		});

	}

	/**
	 * Completion needs a nonzero stored answer for every question index.
	 */
	public void startResultForAdapter() {
		if (checkUserAnsweredAllQuestions()) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(ActivityQuizQuestions.this);
			boolean _isReviewing = prefs.getBoolean("isReviewingQuizResult",
					false);
			SharedPreferences.Editor editor = prefs.edit();
			// If a review was in progress, only its flag is cleared, so a later completion takes
			// the else branch and marks the result for reporting.
			if (_isReviewing)
				editor.putBoolean("isReviewingQuizResult", false);
			else
				editor.putBoolean("shouldReportQuizResult", true);
			// commit writes synchronously, so both flags are stored before the result activity
			// starts.
			editor.commit();
			Intent intent = new Intent(getApplicationContext(),
					ActivityQuizResult.class);
			startActivity(intent);
			// Finishing removes this screen, so Back from the result screen does not return to the
			// questions.
			finish();
		} else {
			showUpdatedDialog();
		}
	}

	/**
	 * The parameter is the zero-based index of the question to test, not the one-based location
	 * field it shadows; a question passes when its "Q" key holds any nonzero value.
	 */
	private boolean shouldProgressToNextQuestion(int location) {
		boolean _lastQuestionAnswered;
		_lastQuestionAnswered = true;
		TinyDB tinydb = new TinyDB(ActivityQuizQuestions.this);
		int result = tinydb.getInt("Q" + location);
		if (result == 0) {
			_lastQuestionAnswered = false;
		}
		return _lastQuestionAnswered;
	}

	private boolean checkUserAnsweredAllQuestions() {
		boolean iAnswerAll = true;
		TinyDB tinydb = new TinyDB(ActivityQuizQuestions.this);
		List<QuizQuestionObject> _quizQuestions = _quizObject.getQuizQuestions();
		// Checks every index from 0 to size-1 without stopping early; an empty question list
		// returns true.
		for (int i = 0; i < _quizQuestions.size(); i++) {
			int result = tinydb.getInt("Q" + i);
			System.out.println(result);
			if (result == 0) {
				iAnswerAll = false;
			}
		}
		return iAnswerAll;
	}

	public void nextQuestion() {
		// Tests the current page's own question, so on index 2 the pager moves to 3 only when "Q2"
		// is nonzero.
		if (shouldProgressToNextQuestion(viewPager.getCurrentItem())) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	public void previousQuestion() {
		// On the first page the target is -1, which ViewPager clamps to 0, so the page stays where
		// it is.
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

	private void attachWidgets() {
		_ivBullet1 = (ImageView) findViewById(R.id.imageViewQ1);
		_ivBullet2 = (ImageView) findViewById(R.id.imageViewQ2);
		_ivBullet3 = (ImageView) findViewById(R.id.imageViewQ3);
		_ivBullet4 = (ImageView) findViewById(R.id.imageViewQ4);
		_ivBullet5 = (ImageView) findViewById(R.id.imageViewQ5);
		_ivBullet6 = (ImageView) findViewById(R.id.imageViewQ6);
		_ivBullet7 = (ImageView) findViewById(R.id.imageViewQ7);
		_ivBullet8 = (ImageView) findViewById(R.id.imageViewQ8);
		_ivBullet9 = (ImageView) findViewById(R.id.imageViewQ9);
		_ivBullet10 = (ImageView) findViewById(R.id.imageViewQ10);

		// All bullets start hidden; enableProgressIcons later shows only as many as there are
		// questions.
		_ivBullet1.setVisibility(View.GONE);
		_ivBullet2.setVisibility(View.GONE);
		_ivBullet3.setVisibility(View.GONE);
		_ivBullet4.setVisibility(View.GONE);
		_ivBullet5.setVisibility(View.GONE);
		_ivBullet6.setVisibility(View.GONE);
		_ivBullet7.setVisibility(View.GONE);
		_ivBullet8.setVisibility(View.GONE);
		_ivBullet9.setVisibility(View.GONE);
		_ivBullet10.setVisibility(View.GONE);

		// getIdentifier looks the drawable up by name in this package and returns 0 if no such
		// drawable exists.
		if (_themeToUse == 0) {
			_resource = getResources().getIdentifier("image_quiz_bullet",
					"drawable", getApplicationContext().getPackageName());
		} else if (_themeToUse == 1) {
			_resource = getResources().getIdentifier("image_quiz_bullet_blue",
					"drawable", getApplicationContext().getPackageName());
		} else if (_themeToUse == 2) {
			_resource = getResources().getIdentifier("image_quiz_bullet_pink",
					"drawable", getApplicationContext().getPackageName());
		}
		// The page listener is attached after setAdapter, so page 0 never reaches updateProgress
		// on first display; this line themes the first bullet directly.
		_ivBullet1.setImageResource(_resource);

	}

	AlertDialog alert;
	/**
	 * One-based number of the page last accepted by the page listener.
	 */
	int location;

	/**
	 * The quiz is loaded under the key "quiz"; bindData dereferences the result, so it must not be
	 * null.
	 */
	private void getData() {
		_quizObject = new ApplicationManager().getQuizObject(this,
				"quiz");
		bindData();
	}

	/**
	 * question is one-based. The mark option is enabled only on the last page; with 5 questions,
	 * question 5 enables it and every other value disables it.
	 */
	public void updateProgress(int question) {

		if (_quizObject.getQuizQuestions().size() == question)
			enableQuizMarkOption();
		else
			disableQuizMarkOption();

		// Bullets 1 to question take the themed drawable and the rest turn grey; a value outside 1
		// to 10 changes no icon.
		if (question == 1) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet3.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet4.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet5.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet6.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet7.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet8.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 2) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet4.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet5.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet6.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet7.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet8.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 3) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet5.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet6.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet7.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet8.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 4) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(_resource);
			_ivBullet5.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet6.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet7.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet8.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 5) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(_resource);
			_ivBullet5.setImageResource(_resource);
			_ivBullet6.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet7.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet8.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 6) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(_resource);
			_ivBullet5.setImageResource(_resource);
			_ivBullet6.setImageResource(_resource);
			_ivBullet7.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet8.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 7) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(_resource);
			_ivBullet5.setImageResource(_resource);
			_ivBullet6.setImageResource(_resource);
			_ivBullet7.setImageResource(_resource);
			_ivBullet8.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 8) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(_resource);
			_ivBullet5.setImageResource(_resource);
			_ivBullet6.setImageResource(_resource);
			_ivBullet7.setImageResource(_resource);
			_ivBullet8.setImageResource(_resource);
			_ivBullet9.setImageResource(R.drawable.image_quiz_bullet_grey);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 9) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(_resource);
			_ivBullet5.setImageResource(_resource);
			_ivBullet6.setImageResource(_resource);
			_ivBullet7.setImageResource(_resource);
			_ivBullet8.setImageResource(_resource);
			_ivBullet9.setImageResource(_resource);
			_ivBullet10.setImageResource(R.drawable.image_quiz_bullet_grey);
		} else if (question == 10) {
			_ivBullet1.setImageResource(_resource);
			_ivBullet2.setImageResource(_resource);
			_ivBullet3.setImageResource(_resource);
			_ivBullet4.setImageResource(_resource);
			_ivBullet5.setImageResource(_resource);
			_ivBullet6.setImageResource(_resource);
			_ivBullet7.setImageResource(_resource);
			_ivBullet8.setImageResource(_resource);
			_ivBullet9.setImageResource(_resource);
			_ivBullet10.setImageResource(_resource);
		}

	}

	/**
	 * Shows one bullet per question, capped at ten. With 7 questions, bullets 1 to 7 become
	 * visible and 8 to 10 stay hidden; questions past the tenth get no bullet.
	 */
	private void enableProgressIcons() {
		if (_quizObject.getQuizQuestions().size() > 0) {
			_ivBullet1.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 1) {
			_ivBullet2.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 2) {
			_ivBullet3.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 3) {
			_ivBullet4.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 4) {
			_ivBullet5.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 5) {
			_ivBullet6.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 6) {
			_ivBullet7.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 7) {
			_ivBullet8.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 8) {
			_ivBullet9.setVisibility(View.VISIBLE);
		}
		if (_quizObject.getQuizQuestions().size() > 9) {
			_ivBullet10.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Calls masterGenericDialog with the theme and then also builds and shows a plain AlertDialog
	 * with the same title and message.
	 */
	private void showUpdatedDialog() {
		masterGenericDialog("Quiz incomplete Testing", "You should answer all the questions.", _themeToUse);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Quiz incomplete Testing");
		builder.setMessage("You should answer all the questions.");
		// Okay only dismisses the dialog, leaving the user on the current page to answer the
		// remaining questions.
		builder.setPositiveButton("Okay",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
}
