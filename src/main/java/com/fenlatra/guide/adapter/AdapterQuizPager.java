package com.fenlatra.guide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlatra.guide.ActivityQuizQuestions;
import com.fenlatra.guide.R;
import com.fenlatra.guide.model.QuizQuestionAnswerObject;
import com.fenlatra.guide.model.QuizQuestionObject;
import com.fenlatra.guide.utility.TinyDB;

import java.util.List;

/*This is the Pager Adapter to generate and use ViewPager Slides*/
public class AdapterQuizPager extends PagerAdapter{
		
 // Declare Variables
    Context context;
    List<QuizQuestionObject> _quizQuestions;
    LayoutInflater inflater;
	int _theme;
	//this boolean says whether we should be showing the correct answers when the quiz is finished.
	//default is false, but when quiz is completed, it should be TRUE.
	//If its false, it won't color the text of correct answers. Its false by default.
	boolean _shouldShowCorrectAnswers = false;
 
    /**
     * context is used both to inflate pages and as the ActivityQuizQuestions that receives
     * navigation calls.
     */
    public AdapterQuizPager(Context context, List<QuizQuestionObject> quizQuestions, int theme, boolean shouldShowCorrectAnswers) {
	this.context = context;	
        this._quizQuestions = quizQuestions;
		this._theme = theme;
		this._shouldShowCorrectAnswers = shouldShowCorrectAnswers;
    }
 
    @Override
   
    public int getCount() {
        return _quizQuestions.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This cast requires the activity_quiz_question_pager root to be a RelativeLayout.
        // instantiateItem returns that root, and destroyItem casts it the same way, so a different
        // root type throws ClassCastException.
        return view == ((RelativeLayout) object);
    }
 
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
  	
        // Declare Variables		                            
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added to the container once, at the end of this
        // method. Attaching here as well would add the page twice.
        View itemView = inflater.inflate(R.layout.activity_quiz_question_pager,
                container, false);
		
		
		
				Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Georgia.ttf");
			TextView _tvAnswerOne = (TextView) itemView.findViewById(R.id.textView_q1); 
			TextView _tvAnswerTwo = (TextView) itemView.findViewById(R.id.textView_q2);
			TextView _tvAnswerThree = (TextView) itemView.findViewById(R.id.textView_q3); 
			TextView _tvAnswerFour = (TextView) itemView.findViewById(R.id.textView_q4);
			
			TextView _tvQuestion = (TextView) itemView.findViewById(R.id.textView_question);
			_tvAnswerOne.setTypeface(custom_font);
		
			_tvAnswerTwo.setTypeface(custom_font);
			_tvAnswerThree.setTypeface(custom_font);
			_tvAnswerFour.setTypeface(custom_font);
			_tvQuestion.setTypeface(custom_font);
			
			//get the 4 button images
			final ImageView _ivButtonOne = (ImageView) itemView.findViewById(R.id.imageView_button_one);
			final ImageView _ivButtonTwo = (ImageView) itemView.findViewById(R.id.imageView_button_two);
			final ImageView _ivButtonThree = (ImageView) itemView.findViewById(R.id.imageView_button_three);
			final ImageView _ivButtonFour = (ImageView) itemView.findViewById(R.id.imageView_button_four);
			//define the 4 linear layouts
			LinearLayout _ll1 = (LinearLayout) itemView.findViewById(R.id.linear_button_one);
			LinearLayout _ll2 = (LinearLayout) itemView.findViewById(R.id.linear_button_two);
			LinearLayout _ll3 = (LinearLayout) itemView.findViewById(R.id.linear_button_three);
			LinearLayout _ll4 = (LinearLayout) itemView.findViewById(R.id.linear_button_four);
			//get image view left. if position is 0 then hide it and don't be able to click on it.
			ImageView _arrowLeft = (ImageView) itemView.findViewById(R.id.imageViewleft_arrow);
			
			//hide the left arrow if position is 0.
			if(position == 0) {
					_arrowLeft.setVisibility(View.GONE);
			}
			
			//get image view right. If the position is the last question, show the finish arrow
			ImageView _arrowRight = (ImageView) itemView.findViewById(R.id.imageViewright_arrow);
			// Only the last page gets the finish arrow. Theme 0 is green, theme 1 is blue, and any
			// other value falls through to pink, unlike the explicit 0–2 checks in the list
			// adapters.
			if(position == _quizQuestions.size() -1) {
				if(_theme == 0) {
					_arrowRight.setImageResource(R.drawable.image_arrow_right_finish);	
				} else if (_theme == 1) {
					_arrowRight.setImageResource(R.drawable.image_arrow_right_finish_blue);
				} else {
					_arrowRight.setImageResource(R.drawable.image_arrow_right_finish_pink);
				}				
			} else {
				_arrowRight.setImageResource(R.drawable.image_icon_pointer_right);
			}
			//get left linear layout
			LinearLayout _llLeft = (LinearLayout) itemView.findViewById(R.id.linear_left);
			_llLeft.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
						// The left arrow is hidden on page 0, but its layout still takes clicks.
						// This guard keeps page 0 from asking for a previous question.
						if(position > 0 ) {
			((ActivityQuizQuestions) context).previousQuestion();
				}
				}
			});
			
			//get right linear layout
			LinearLayout _llRight = (LinearLayout) itemView.findViewById(R.id.linear_right);
			_llRight.setOnClickListener(new View.OnClickListener() {
			
					public void onClick(View v) {
							// Every page but the last moves forward, and the last page starts the
							// results instead. Both branches cast context, so it must be an
							// ActivityQuizQuestions or the click throws ClassCastException.
							if(position < _quizQuestions.size()-1 ) { 
										((ActivityQuizQuestions) context).nextQuestion();
					}
				if (position == _quizQuestions.size()-1) { //for last question
					((ActivityQuizQuestions) context).startResultForAdapter();
			}
					}
			});
		   //create instance of tinydb
		   final TinyDB tinydb = new TinyDB(context);
		   //get the current _currentQuestion object
		final	QuizQuestionObject _questionObject = _quizQuestions.get(position);
			//get the answers from the current questionobject and put them in a list
			List<QuizQuestionAnswerObject> _answers = _questionObject.getQuizQuestionAnswers();
			//set the question and answers of the current question object
			_tvQuestion.setText(Html.fromHtml(_questionObject.getQuizQuestionText()));

			// Each question needs at least four answers. Fewer throw IndexOutOfBoundsException and
			// any beyond four are never shown.
			_tvAnswerOne.setText(Html.fromHtml(_answers.get(0).getQuizQuestionAnsText()));
			_tvAnswerTwo.setText(Html.fromHtml(_answers.get(1).getQuizQuestionAnsText()));
			_tvAnswerThree.setText(Html.fromHtml(_answers.get(2).getQuizQuestionAnsText()));
			_tvAnswerFour.setText(Html.fromHtml(_answers.get(3).getQuizQuestionAnsText()));
			
		
		//if the quiz is completed, we should color the text of the correct answers
		//into color of correct

			if(_shouldShowCorrectAnswers == true) {
			// Correct answers are coloured only when the flag was set at construction. More than
			// one answer can be coloured if several are marked correct. Theme 0 is green, 1 is
			// blue, anything else pink.
			if(_answers.get(0).isQuizQuestionAnsCorrect() == true) {
				if(_theme == 0) {
						_tvAnswerOne.setTextColor(Color.parseColor("#4aa84f"));
				} else if (_theme == 1) {
					_tvAnswerOne.setTextColor(Color.parseColor("#00aeef"));
				} else {
					_tvAnswerOne.setTextColor(Color.parseColor("#fd309e"));
				}
				
			}
			if(_answers.get(1).isQuizQuestionAnsCorrect() == true) {
				if(_theme == 0) {
							_tvAnswerTwo.setTextColor(Color.parseColor("#4aa84f"));
				} else if (_theme == 1) {
					_tvAnswerTwo.setTextColor(Color.parseColor("#00aeef"));
				} else {
					_tvAnswerTwo.setTextColor(Color.parseColor("#fd309e"));
				}
			}
			if(_answers.get(2).isQuizQuestionAnsCorrect() == true) {
				if(_theme == 0) {
								_tvAnswerThree.setTextColor(Color.parseColor("#4aa84f"));
				} else if (_theme == 1) {
					_tvAnswerThree.setTextColor(Color.parseColor("#00aeef"));
				} else {
					_tvAnswerThree.setTextColor(Color.parseColor("#fd309e"));
				}
			}
			if(_answers.get(3).isQuizQuestionAnsCorrect() == true) {
				if(_theme == 0) {
								_tvAnswerFour.setTextColor(Color.parseColor("#4aa84f"));
				} else if (_theme == 1) {
					_tvAnswerFour.setTextColor(Color.parseColor("#00aeef"));
				} else {
					_tvAnswerFour.setTextColor(Color.parseColor("#fd309e"));
				}
			}
		}
			//get the current selected answer of the current question if exist.
			int _currentAnswer = tinydb.getInt("Q" + position);
			
			System.out.println("asdasd " + _currentAnswer + " current question" + position);
			// The saved choice is a 1-based answer number stored under "Q" plus the page position.
			// Any value outside 1–4 leaves all four buttons with the layout's default image.
			if(_currentAnswer == 1) {
				_ivButtonOne.setImageResource(R.drawable.image_quiz_answer_selected);
			} else if (_currentAnswer == 2) {
				_ivButtonTwo.setImageResource(R.drawable.image_quiz_answer_selected);
			} else if (_currentAnswer == 3) {
				_ivButtonThree.setImageResource(R.drawable.image_quiz_answer_selected);
			} else if (_currentAnswer == 4) {
				_ivButtonFour.setImageResource(R.drawable.image_quiz_answer_selected);
			}
			

			// Each answer click marks its own button selected, clears the other three, and saves
			// its 1-based number. For example, tapping the third answer on page 2 stores 3 under
			// "Q2".
			_ll1.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
			// save current selected answer into shared preference
				_ivButtonOne.setImageResource(R.drawable.image_quiz_answer_selected);
				_ivButtonTwo.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonThree.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonFour.setImageResource(R.drawable.image_quiz_answer_unselected);
	
			tinydb.putInt("Q" + position, 1);
			
				
				}
			});
			
			_ll2.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				_ivButtonOne.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonTwo.setImageResource(R.drawable.image_quiz_answer_selected);
				_ivButtonThree.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonFour.setImageResource(R.drawable.image_quiz_answer_unselected);
				
				tinydb.putInt("Q" + position, 2);
				}
			});
			
			_ll3.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				_ivButtonOne.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonTwo.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonThree.setImageResource(R.drawable.image_quiz_answer_selected);
				_ivButtonFour.setImageResource(R.drawable.image_quiz_answer_unselected);

				tinydb.putInt("Q" + position, 3);
				}
			});
			
			_ll4.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				_ivButtonOne.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonTwo.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonThree.setImageResource(R.drawable.image_quiz_answer_unselected);
				_ivButtonFour.setImageResource(R.drawable.image_quiz_answer_selected);
	
				tinydb.putInt("Q" + position, 4);
				System.out.println("Q" + position);
				}
			});

        container.addView(itemView);
 
        return itemView;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        container.removeView((RelativeLayout) object);
 
    }
}
