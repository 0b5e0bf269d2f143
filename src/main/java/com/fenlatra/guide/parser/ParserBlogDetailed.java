/*
 * Builds one BlogObject from a JSON object whose top level is a single blog, not the list kept
 * under "blogs". "Blog_Item" is not read here, so the blog number keeps whatever value a new
 * BlogObject starts with.
 */
package com.fenlatra.guide.parser;

import com.fenlatra.guide.model.BlogObject;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserBlogDetailed {
	
	public BlogObject ParseBlogDetailedItem(String result) throws JSONException, IOException{
		BlogObject _blogItem = new BlogObject();
		JSONObject jsonResultObject = new JSONObject(result);
		_blogItem.setBlogTitle(jsonResultObject.getString("Blog_Title"));
		_blogItem.setBlogShortDescription(jsonResultObject.getString("Blog_Short_description"));
		_blogItem.setBlogUpdatedDate(jsonResultObject.getString("Blog_Updated"));
		_blogItem.setBlogDate(jsonResultObject.getString("Blog_Date"));
		_blogItem.setBlogAuthor(jsonResultObject.getString("Blog_Author"));

		JSONArray _jsonArrayBlogContent = jsonResultObject.getJSONArray("Blog_Content");

		// Only the first content entry's "text" is used, and an empty "Blog_Content" array throws
		// JSONException.
		String _blogContent = _jsonArrayBlogContent.getJSONObject(0).getString("text");

		_blogItem.setBlogContent(_blogContent);
		
		return _blogItem;
		
	}

}
