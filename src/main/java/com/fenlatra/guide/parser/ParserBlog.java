/*
 * Turns a JSON text holding a "blogs" array into a list of BlogObject, one per array element, in
 * array order. Each element's scalar fields are copied by key, and only the first entry of its
 * "Blog_Content" array supplies the body text.
 */
package com.fenlatra.guide.parser;

import com.fenlatra.guide.model.BlogObject;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserBlog {

	/**
	 * A missing key or a wrongly typed value in any element throws JSONException and ends the
	 * parse, so no partial list comes back.
	 */
	public ArrayList<BlogObject> ParseBlogItems(String result) throws JSONException, IOException{
		ArrayList<BlogObject> _blogItems = new ArrayList<BlogObject>() ;
		JSONObject jsonResultObject = new JSONObject(result);

		JSONArray _blogItemsArray = jsonResultObject.getJSONArray("blogs");
		//loop through array and each blog is a json
		for (int i =0 ; i < _blogItemsArray.length(); i ++){
			JSONObject jo = _blogItemsArray.getJSONObject(i);
			BlogObject _blogObject = new BlogObject();
			_blogObject.setBlogNumber(jo.getInt("Blog_Item"));
			_blogObject.setBlogTitle(jo.getString("Blog_Title"));
			_blogObject.setBlogShortDescription(jo.getString("Blog_Short_description"));
			_blogObject.setBlogAuthor(jo.getString("Blog_Author"));
			_blogObject.setBlogDate(jo.getString("Blog_Date"));
			_blogObject.setBlogUpdatedDate(jo.getString("Blog_Updated"));

			JSONArray _jsonArrayBlogContent = jo.getJSONArray("Blog_Content");

			// Content entries after index 0 are ignored, and an empty "Blog_Content" array throws.
			String _blogContent = _jsonArrayBlogContent.getJSONObject(0).getString("text");

			_blogObject.setBlogContent(_blogContent);

			_blogItems.add(_blogObject);
		}
		return _blogItems;
	}
}
