package com.fenlatra.guide.web;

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
import com.fenlatra.guide.sync.ApplicationFileStore;
import com.fenlatra.guide.sync.ApplicationManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Calls to the content server. Each runs off the main thread, in its caller's AsyncTask, and
 * returns null on any failure, which the callers read as "nothing came back". The fetched content
 * is cached under the file that ApplicationManager reads before the parsed result is returned.
 */
public class CallWebService {

	// The content server's address. It points at this machine, where the stand-in in stubs/ listens.
	public static final String SERVER_ADDRESS = "http://127.0.0.1:18947/";

	public static List<StyleObject> getStyleItems(Context context) {
		return fetch(context, "style", json -> new ParserStyle().ParseStyleItems(json));
	}

	public static List<BlogObject> getBlogItems(Context context) {
		return fetch(context, "blog", json -> new ParserBlog().ParseBlogItems(json));
	}

	public static QuizObject getQuiz(Context context) {
		return fetch(context, "quiz", json -> new ParserQuiz().ParseQuizData(json));
	}

	public static PollObject getPollData(Context context) {
		return fetch(context, "poll", json -> new ParserPoll().parsePollObject(json));
	}

	public static TipObject getTipOfTheDay(Context context) {
		return fetch(context, "tip", json -> new ParserTip().ParseTipObject(json));
	}

	public static String getLastUpdatedPollDate(Context context) {
		return get("poll/updated");
	}

	public static String getLastUpdatedQuizDate(Context context) {
		return get("quiz/updated");
	}

	public static String sendReadability(Context context, String text) {
		return post("readability", "text=" + encode(text));
	}

	public static String putPollVote(int answer) {
		return post("poll/vote", "answer=" + answer);
	}

	public static String ethingSignUp(String email) {
		return post("ething/signup", "email=" + encode(email));
	}

	public static String askQuestion(String question, String email) {
		return post("question", "question=" + encode(question) + "&email=" + encode(email));
	}

	// query is the "?<question>_<letter>=1" string built by ActivityQuizResult
	public static String reportQuizAnswer(String query) {
		return get("quiz/report" + query);
	}

	private interface Parser<T> {
		T parse(String json) throws Exception;
	}

	/**
	 * Fetches the content at path and parses it; only content that parses is cached, as
	 * "<path>.json", the file that ApplicationManager reads.
	 */
	private static <T> T fetch(Context context, String path, Parser<T> parser) {
		String result = get(path);
		try {
			T parsed = parser.parse(result);
			new ApplicationManager().writeStyleData(context, path + ".json", result);
			return parsed;
		} catch (Exception e) {
			return null;
		}
	}

	private static String get(String path) {
		return call(path, null);
	}

	private static String post(String path, String form) {
		return call(path, form);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A GET when form is null, else a form-encoded POST. Returns the reply's body, or null when the
	 * server can't be reached or answers with anything but 200.
	 */
	private static String call(String path, String form) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(SERVER_ADDRESS + path).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (form != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return ApplicationFileStore.readAll(connection.getInputStream());
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
