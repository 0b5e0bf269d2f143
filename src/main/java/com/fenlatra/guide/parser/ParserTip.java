/*
 * Reads one tip from a JSON object. Title, image and update date come from top-level keys, and the
 * text comes from the first element of "Tip_Content".
 */
package com.fenlatra.guide.parser;

import com.fenlatra.guide.model.TipObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserTip {
	
	public TipObject ParseTipObject(String result) throws JSONException, IOException{
		TipObject _tip = new TipObject();
		
		JSONObject _jsonTipObject = new JSONObject(result);
		
		// This lookup runs before the scalar fields are read, so a missing or empty "Tip_Content"
		// fails first.
		JSONObject _jsonTipArrayContent = _jsonTipObject.getJSONArray("Tip_Content").getJSONObject(0);
		
		_tip.setTipTitle(_jsonTipObject.getString("Tip_Title"));
		_tip.setTipImage(_jsonTipObject.getString("Tip_Image"));
		_tip.setTipUpdated(_jsonTipObject.getString("Tip_Updated"));
		_tip.setTipText(_jsonTipArrayContent.getString("text"));

		System.out.println("For Testing");
		return _tip;
		
	}

}
