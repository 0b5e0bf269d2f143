/*
 * Connects stored JSON files to the parsers: each getter reads "<name>.json" through
 * ApplicationFileStore, passes the text to the matching parser and returns the result. Parse
 * failures are caught and only printed, so callers receive a newly built empty object or an empty
 * list instead of an exception. The two id-based getters parse the whole list and then pick the
 * entry whose number matches. Writing and existence checks pass straight through to
 * ApplicationFileStore.
 */
package com.fenlatra.guide.sync;

import android.content.Context;

import com.fenlatra.guide.model.BlogObject;
import com.fenlatra.guide.model.PollObject;
import com.fenlatra.guide.model.QuizObject;
import com.fenlatra.guide.model.StyleObject;
import com.fenlatra.guide.model.TipObject;
import com.fenlatra.guide.parser.ParserBlog;
import com.fenlatra.guide.parser.ParserPoll;
import com.fenlatra.guide.parser.ParserQuiz;
import com.fenlatra.guide.parser.ParserStyle;
import com.fenlatra.guide.parser.ParserTip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ApplicationManager {
	
	public ApplicationManager(){};
	
	/**
	 * fileName is given without an extension, and ".json" is added here. An empty file list and a
	 * failed parse both return an empty list, so the caller cannot tell them apart.
	 */
	public List<StyleObject> getStyleContentFromInternalFile(Context _context, String fileName){
		
 		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
 		String result = applicationFileStore.readInternalFile(_context, fileName + ".json");
		List<StyleObject> _styleObjects= new ArrayList<StyleObject>();
		ParserStyle parserStyle = new ParserStyle();
		try {
			_styleObjects = parserStyle.ParseStyleItems(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return _styleObjects;
		
	}
	public TipObject getTipContentFromFile(Context context, String fileName){
		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
		String result = applicationFileStore.readInternalFile(context, fileName + ".json");
		// This default is returned when parsing fails, so a TipObject with unset fields means the
		// file could not be read as a tip.
		TipObject _tipObject = new TipObject();
		ParserTip parserTip = new ParserTip();
		try {
			_tipObject = parserTip.ParseTipObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _tipObject;
	}
	
	
	public PollObject getPollObject(Context _context, String filename){
		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
		
		String result = applicationFileStore.readInternalFile(_context, filename + ".json");
		PollObject _pollObject = new PollObject();
		
		ParserPoll _parserPoll = new ParserPoll();
		try {
			_pollObject = _parserPoll.parsePollObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return _pollObject;
	}
	
	public QuizObject getQuizObject(Context _context, String fileName){
		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
		
		String result = applicationFileStore.readInternalFile(_context, fileName + ".json");
		// If parsing throws, this new QuizObject is returned unchanged.
		QuizObject _quizObject = new QuizObject();
		
		ParserQuiz _parserQuiz = new ParserQuiz();
		try {
			_quizObject = _parserQuiz.ParseQuizData(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return _quizObject;
		
	}

	public List<BlogObject> getBlogContentFromInternalFile(Context _context, String fileName){
		
 		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
 		String result = applicationFileStore.readInternalFile(_context, fileName + ".json");
 		
 		List<BlogObject> _blogObjects= new ArrayList<BlogObject>();
		ParserBlog parserBlog = new ParserBlog();
		try {
			_blogObjects = parserBlog.ParseBlogItems(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _blogObjects;
	}
	
	/**
	 * Parses the whole style list and scans every entry. If several entries share styleId the last
	 * one wins, and if none matches, a blank StyleObject is returned. For example, with ids 3, 5
	 * and 3 and a styleId of 3, the third entry is returned.
	 */
	public StyleObject getStyleObjectContentFromInternalFile(Context _context, String fileName, int styleId){
		
		StyleObject _styleObject = new StyleObject();
 		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
 		String result = applicationFileStore.readInternalFile(_context, fileName + ".json");
		List<StyleObject> _styleObjects= new ArrayList<StyleObject>();
		ParserStyle parserStyle = new ParserStyle();
		try {
			_styleObjects = parserStyle.ParseStyleItems(result);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		for(int i =0 ; i < _styleObjects.size(); i++){
			StyleObject _jo = _styleObjects.get(i);
			if (_jo.getStyleId() == styleId){
			 _styleObject =_jo;	
			}
		}
		return _styleObject;
		
	}
	

	/**
	 * Does the same lookup as the style version, matching blogId against each parsed "Blog_Item".
	 * If nothing matches or the parse fails, the caller gets an empty BlogObject.
	 */
	public BlogObject getBlogObjectContentFromInternalFile(Context _context, String fileName, int blogId){
	
		BlogObject _blogObject = new BlogObject();
		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
			String result = applicationFileStore.readInternalFile(_context, fileName + ".json");
		
		List<BlogObject> _blogObjects = new ArrayList<BlogObject>();
		
		ParserBlog parserBlog = new ParserBlog();
			try {
				_blogObjects = parserBlog.ParseBlogItems(result);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			for(int i =0 ; i <_blogObjects.size(); i++){
				BlogObject _jo = _blogObjects.get(i);
				if (_jo.getBlogNumber() == blogId){
				_blogObject =_jo;	
				}
			}
		return _blogObject;
	}
	
	
	/**
	 * Returns true whatever the write does. fileName is passed as given, without the ".json" that
	 * the readers add.
	 */
	public boolean writeStyleData(Context context, String fileName, String result){
		
		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
		applicationFileStore.writeToFile(result, context, fileName);
		return true;
	}
	
	
	/**
	 * filename is passed unchanged, so to check a file the getters read, the caller must include
	 * ".json" itself.
	 */
	public boolean checkDoesFileExist(Context context, String filename){
		ApplicationFileStore applicationFileStore = new ApplicationFileStore();
		return applicationFileStore.checkDoesInternalFileExist(context, filename);
	}

}
