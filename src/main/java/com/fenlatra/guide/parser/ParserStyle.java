/*
 * Parses style data either as a list under a "styles" key or as a single style object at the top
 * level. Both paths read the same keys and take the body text from the first "Style_Content"
 * entry.
 */
package com.fenlatra.guide.parser;

import com.fenlatra.guide.model.StyleObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserStyle {
	
	/**
	 * Returns the elements in array order. A single malformed element throws JSONException and the
	 * whole list is discarded.
	 */
	public List<StyleObject> ParseStyleItems(String result) throws JSONException, IOException{
		List<StyleObject> _styleItems = new ArrayList<StyleObject>() ;
		JSONObject jsonResultObject = new JSONObject(result);

		JSONArray _styleItemsArray = jsonResultObject.getJSONArray("styles");
		//loop through array and each style is a json
		for (int i =0 ; i < _styleItemsArray.length(); i ++){
			JSONObject jo = _styleItemsArray.getJSONObject(i);
			StyleObject _styleObject = new StyleObject();
			
			_styleObject.setStyleId(jo.getInt("Style_Item"));
			_styleObject.setStyleTitle(jo.getString("Style_Title"));
			_styleObject.setStyleImage(jo.getString("Style_Image"));
			_styleObject.setStyleUpdated(jo.getString("Style_Updated"));
			
			JSONArray _jsonArrayStyleContent = jo.getJSONArray("Style_Content");

			// Only index 0 is read, and an empty content array throws.
			String _styleContent = _jsonArrayStyleContent.getJSONObject(0).getString("text");

			_styleObject.setStyleContentText(_styleContent);

			_styleItems.add(_styleObject);
		}
		return _styleItems;
	}
	
	/**
	 * Expects the top-level object to be a style itself, not one wrapped in "styles". Its fields
	 * are read the same way as each element in ParseStyleItems.
	 */
	public StyleObject ParseStyleObject(String result) throws JSONException, IOException{
		StyleObject _styleObject = new StyleObject();
		JSONObject jo = new JSONObject(result);
		
			_styleObject.setStyleId(jo.getInt("Style_Item"));
			_styleObject.setStyleTitle(jo.getString("Style_Title"));
			_styleObject.setStyleImage(jo.getString("Style_Image"));
			_styleObject.setStyleUpdated(jo.getString("Style_Updated"));
			
			JSONArray _jsonArrayStyleContent = jo.getJSONArray("Style_Content");

			String _styleContent = _jsonArrayStyleContent.getJSONObject(0).getString("text");

			_styleObject.setStyleContentText(_styleContent);
		return _styleObject;
	}

}
