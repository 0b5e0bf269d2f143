/*
 * Reads a poll JSON text into one PollObject. Title, intro, update date and image come from the
 * first element of "poll_intro", and the answer list comes from the first element of
 * "poll_question". Any missing key or mistyped value throws JSONException, so the caller gets
 * either a fully filled object or none.
 */
package com.fenlatra.guide.parser;

import com.fenlatra.guide.model.PollAnswerObject;
import com.fenlatra.guide.model.PollObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserPoll {
	
	public PollObject parsePollObject(String result) throws JSONException, IOException{
		PollObject _pollObject = new PollObject();
		JSONObject jsonObjectPoll = new JSONObject(result);
		JSONArray _pollJSONArray = jsonObjectPoll.getJSONArray("poll_intro");
		// Entries in "poll_intro" after index 0 are ignored, and an empty array throws.
		JSONObject _jsonPollObject = _pollJSONArray.getJSONObject(0);
		_pollObject.setPollTitle(_jsonPollObject.getString("Poll_title"));
		_pollObject.setPollIntro(_jsonPollObject.getString("Poll_intro"));
		_pollObject.setPollUpdated(_jsonPollObject.getString("Poll_Updated"));
		_pollObject.setPollImage(_jsonPollObject.getString("Poll_image"));
		//now the answers
		// Answers come from the first question only and keep their JSON order.
		JSONArray jsonArrayAnswers = jsonObjectPoll.getJSONArray("poll_question");
		JSONArray _jsonArrayAnswers = jsonArrayAnswers.getJSONObject(0).getJSONArray("Poll_Answers");
		
		List<PollAnswerObject> _pollAnswers = new ArrayList<PollAnswerObject>();
		
		for (int i =0; i < _jsonArrayAnswers.length(); i++){
			PollAnswerObject _pao =new PollAnswerObject ();
			JSONObject jsonAnswer = _jsonArrayAnswers.getJSONObject(i);
			_pao.setPollAnswer(jsonAnswer.getString("Answer"));
			// getInt throws unless "current_Votes" holds a numeric value.
			_pao.setPollAnswerVotes(jsonAnswer.getInt("current_Votes"));
			
			_pollAnswers.add(_pao);
		}
		// An empty "Poll_Answers" array gives an empty list rather than an error.
		_pollObject.set_pollAnswers(_pollAnswers);
		
		return _pollObject;
	}

}
