/*
 * Converts a quiz JSON text into one QuizObject with intro fields, a tree of questions and their
 * answers, and two result lists keyed by score. The three top-level arrays "quiz_intro",
 * "quiz_final" and "quiz_question" are all fetched first, so if any one is missing the parse fails
 * before any field is set. Intro and final data come only from index 0 of their arrays, while
 * every question and every answer is kept in JSON order.
 */
package com.fenlatra.guide.parser;

import com.fenlatra.guide.model.QuizObject;
import com.fenlatra.guide.model.QuizQuestionAnswerObject;
import com.fenlatra.guide.model.QuizQuestionObject;
import com.fenlatra.guide.model.QuizResultTextObject;
import com.fenlatra.guide.model.QuizResultTitleObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserQuiz {
	
	public QuizObject ParseQuizData(String result) throws JSONException, IOException{
		QuizObject _quizObject = new QuizObject();
		
		//get the jsonFile
		JSONObject _jsonQuiz = new JSONObject(result);
		//get the json arrays in quiz
		final JSONArray _jsonArrayIntro = _jsonQuiz.getJSONArray("quiz_intro");
		final JSONArray _jsonArrayFinal = _jsonQuiz.getJSONArray("quiz_final");
		final JSONArray _jsonArrayQuestions = _jsonQuiz.getJSONArray("quiz_question");
		// Index 0 holds the quiz header, and an empty "quiz_intro" array throws JSONException.
		final JSONObject _quizIntroObject = _jsonArrayIntro.getJSONObject(0);
		_quizObject.setQuizQuestionTitle(_quizIntroObject.getString("Question_title"));
		_quizObject.setQuizQuestionIntro(_quizIntroObject.getString("Question_intro"));
		_quizObject.setQuizUpdated(_quizIntroObject.getString("Quiz_Updated"));
		_quizObject.setQuizQuestionImage(_quizIntroObject.getString("Question_image"));
		
		//ready for parsing the questions
		//reuse _quizObject 
		
		List<QuizQuestionObject> _quizQuestions = new ArrayList<QuizQuestionObject>();
		for (int i =0; i < _jsonArrayQuestions.length(); i++){
			JSONObject _jsonQuestion = _jsonArrayQuestions.getJSONObject(i);
			QuizQuestionObject _quizQuestion = new QuizQuestionObject();
			// "Question_id" is stored as read and is not checked for duplicates or gaps, and the
			// list keeps JSON order whatever the ids are.
			_quizQuestion.setQuizQuestionId(_jsonQuestion.getInt("Question_id"));
			_quizQuestion.setQuizQuestionText(_jsonQuestion.getString("Question_text"));
			
			JSONArray _jsonArrayQuestionAnswers = _jsonQuestion.getJSONArray("Question_Answers");
			List<QuizQuestionAnswerObject> _quizAnswers = new ArrayList<QuizQuestionAnswerObject>();
			for (int x = 0; x < _jsonArrayQuestionAnswers.length(); x++){
				QuizQuestionAnswerObject _ansObj = new QuizQuestionAnswerObject();
				JSONObject _jsonAnswerObject = _jsonArrayQuestionAnswers.getJSONObject(x);
				_ansObj.setQuizQuestionAnsText(_jsonAnswerObject.getString("Answer"));
				// getBoolean accepts a boolean or the strings "true" and "false" and throws on
				// anything else. Nothing here requires exactly one correct answer per question.
				_ansObj.setQuizQuestionAnsCorrect(_jsonAnswerObject.getBoolean("is_correct"));
				_quizAnswers.add(_ansObj);
			}	
			_quizQuestion.setQuizQuestionAnswers(_quizAnswers);
			
			_quizQuestions.add(_quizQuestion);
		}
		_quizObject.setQuizQuestions(_quizQuestions);
		
		
		// Both result lists sit inside the first "quiz_final" element, under "quiz_final_title"
		// and "quiz_final_text".
		JSONObject _jsonTempTitle = _jsonArrayFinal.getJSONObject(0);
		
		JSONArray _jsonResultTitle = _jsonTempTitle.getJSONArray("quiz_final_title");
		JSONArray _jsonResultText = _jsonTempTitle.getJSONArray("quiz_final_text");
		
		List<QuizResultTitleObject> _listResultTitles = new ArrayList<QuizResultTitleObject>();
		List<QuizResultTextObject > _listResultTexts = new ArrayList<QuizResultTextObject>();
		
		for (int i = 0; i < _jsonResultTitle.length(); i++){
			QuizResultTitleObject _qRT = new QuizResultTitleObject();
			JSONObject _jRT = _jsonResultTitle.getJSONObject(i);
			// "Score" is kept as a string, and no score is turned into a number or matched against
			// anything here.
			_qRT.setTitleScore(_jRT.getString("Score"));
			_qRT.setTitleText(_jRT.getString("Title"));
			
			_listResultTitles.add(_qRT);
		}
		_quizObject.setQuizResultTitleObjects(_listResultTitles);
		
		// Titles and texts are gathered into separate lists, their counts need not match, and they
		// are not paired with each other here.
		for (int i = 0; i < _jsonResultText.length(); i++){
			QuizResultTextObject _qRT = new QuizResultTextObject();
			JSONObject _jRT = _jsonResultText.getJSONObject(i);
			
			_qRT.setResultScore(_jRT.getString("Score"));
			_qRT.setResultText(_jRT.getString("Text"));
			
			_listResultTexts.add(_qRT);
		}
		_quizObject.setQuizResultTextObjects(_listResultTexts);
		
		System.out.println("Here");
		
		return _quizObject;
	}

}
