// Stands in for the app's content server, which can't be had. It listens on this machine at the
// address CallWebService.SERVER_ADDRESS names, serves the content in stubs/data, scores readability
// text, counts poll votes and records sign-ups, questions and reported quiz answers for the tests.
package stubs;

import com.fenlatra.guide.web.CallWebService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start one with start(), stop it with stop(). Every start reads the data files again, so votes
 * and records never carry over from one server to the next.
 *
 * Endpoints, as CallWebService calls them:
 * GET  /style /blog /quiz /poll /tip     the content as JSON
 * GET  /poll/updated /quiz/updated       the last-updated date text
 * GET  /images/quiz.png                  the quiz image
 * GET  /quiz/report?<n>_<A|B|C|D>=1      records one reported answer
 * POST /readability (text)               Flesch reading ease score and feedback
 * POST /poll/vote (answer 1..4)          adds a vote
 * POST /ething/signup (email)            records a sign-up
 * POST /question (question, email)       records a question
 * Replies are 200 with the body, 404 for an unknown path, 405 for the wrong method and 400 for a
 * missing or invalid parameter.
 */
public class ContentServer {

	private static final File DATA_DIR = new File("stubs/data");
	private static final Pattern REPORT = Pattern.compile("([0-9]{1,3})_([ABCD])=1");
	private static final Pattern WORD = Pattern.compile("\\p{L}+(?:['\u2019]\\p{L}+)*");
	private static final Pattern SENTENCE_END = Pattern.compile("[.!?]+");

	private final HttpServer server;
	// the server's own address without the trailing slash, e.g. http://127.0.0.1:18947
	private final String base;

	private final String style, blog, tip, quiz;
	private final byte[] quizImage;
	private final String pollUpdated, quizUpdated;
	private final int quizQuestionCount;
	// poll is changed by votes, so it is only touched while holding its own lock
	private final JSONObject poll;

	private final List<String> signUps = new CopyOnWriteArrayList<String>();
	private final List<String> questions = new CopyOnWriteArrayList<String>();
	private final List<String> reportedAnswers = new CopyOnWriteArrayList<String>();

	private ContentServer() throws IOException, JSONException {
		URI address = URI.create(CallWebService.SERVER_ADDRESS);
		String text = address.toString();
		base = text.endsWith("/") ? text.substring(0, text.length() - 1) : text;

		// parsed here so a broken data file fails at start, not in the middle of a test
		style = readJson("style.json").toString();
		blog = readJson("blog.json").toString();
		tip = readJson("tip.json").toString();
		poll = readJson("poll.json");
		pollUpdated = poll.getJSONArray("poll_intro").getJSONObject(0).getString("Poll_Updated");

		JSONObject quizData = readJson("quiz.json");
		JSONObject intro = quizData.getJSONArray("quiz_intro").getJSONObject(0);
		quizUpdated = intro.getString("Quiz_Updated");
		quizQuestionCount = quizData.getJSONArray("quiz_question").length();
		// the data holds a path; the app wants a full URL to this server
		String image = intro.getString("Question_image");
		if (image.startsWith("/")) {
			intro.put("Question_image", base + image);
		}
		quiz = quizData.toString();
		quizImage = Files.readAllBytes(new File(DATA_DIR, "quiz.png").toPath());

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), address.getPort()), 0);
		server.createContext("/", this::handle);
	}

	/**
	 * Starts a fresh server on the port in CallWebService.SERVER_ADDRESS, with fresh state from
	 * stubs/data (relative to the working directory, the project root under Maven).
	 */
	public static ContentServer start() {
		try {
			ContentServer contentServer = new ContentServer();
			contentServer.server.start();
			return contentServer;
		} catch (IOException e) {
			throw new UncheckedIOException("content server could not start", e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad data file in " + DATA_DIR.getAbsolutePath(), e);
		}
	}

	/** Stops at once, so the next server can bind the same port. */
	public void stop() {
		server.stop(0);
	}

	/** Emails signed up, in the order received. A read-only snapshot. */
	public List<String> signUps() {
		return List.copyOf(signUps);
	}

	/** Questions asked, each "question|email", in the order received. A read-only snapshot. */
	public List<String> questions() {
		return List.copyOf(questions);
	}

	/** Reported quiz answers, each the query as received, e.g. "1_B=1". A read-only snapshot. */
	public List<String> reportedAnswers() {
		return List.copyOf(reportedAnswers);
	}

	private static JSONObject readJson(String name) throws IOException, JSONException {
		byte[] bytes = Files.readAllBytes(new File(DATA_DIR, name).toPath());
		return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			route(exchange);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", "server error");
		} finally {
			exchange.close();
		}
	}

	private void route(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		boolean get = method.equals("GET");
		boolean post = method.equals("POST");

		switch (path) {
		case "/style":
			if (get) json(exchange, 200, style);
			break;
		case "/blog":
			if (get) json(exchange, 200, blog);
			break;
		case "/tip":
			if (get) json(exchange, 200, tip);
			break;
		case "/quiz":
			if (get) json(exchange, 200, quiz);
			break;
		case "/poll":
			if (get) {
				synchronized (poll) {
					json(exchange, 200, poll.toString());
				}
			}
			break;
		case "/poll/updated":
			if (get) send(exchange, 200, "text/plain", pollUpdated);
			break;
		case "/quiz/updated":
			if (get) send(exchange, 200, "text/plain", quizUpdated);
			break;
		case "/images/quiz.png":
			if (get) send(exchange, 200, "image/png", quizImage);
			break;
		case "/quiz/report":
			if (get) report(exchange);
			break;
		case "/readability":
			if (post) readability(exchange);
			break;
		case "/poll/vote":
			if (post) vote(exchange);
			break;
		case "/ething/signup":
			if (post) signUp(exchange);
			break;
		case "/question":
			if (post) question(exchange);
			break;
		default:
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		// a known path asked with the wrong method has had no reply yet
		if (exchange.getResponseCode() == -1) {
			send(exchange, 405, "text/plain", "method not allowed");
		}
	}

	private void report(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Matcher m = query == null ? null : REPORT.matcher(query);
		if (m == null || !m.matches()) {
			badRequest(exchange, "expected ?<question>_<A|B|C|D>=1");
			return;
		}
		int number = Integer.parseInt(m.group(1));
		if (number < 1 || number > quizQuestionCount) {
			badRequest(exchange, "no question " + number);
			return;
		}
		reportedAnswers.add(query);
		json(exchange, 200, new JSONObject(Map.of("status", "recorded")).toString());
	}

	private void readability(HttpExchange exchange) throws IOException {
		String text = form(exchange).get("text");
		if (text == null || text.trim().isEmpty()) {
			badRequest(exchange, "text is missing");
			return;
		}
		int words = 0, syllables = 0;
		Matcher w = WORD.matcher(text);
		while (w.find()) {
			words++;
			syllables += syllables(w.group());
		}
		if (words == 0) {
			badRequest(exchange, "text has no words");
			return;
		}
		int sentences = 0;
		Matcher s = SENTENCE_END.matcher(text);
		while (s.find()) {
			sentences++;
		}
		sentences = Math.max(sentences, 1);

		double score = 206.835 - 1.015 * ((double) words / sentences) - 84.6 * ((double) syllables / words);
		score = Math.round(score * 10) / 10.0;

		try {
			JSONArray content = new JSONArray();
			content.put(new JSONObject().put("text", band(score)[0]));
			content.put(new JSONObject().put("text", band(score)[1]));
			JSONObject reply = new JSONObject();
			reply.put("Score", score);
			reply.put("Result_Content", content);
			json(exchange, 200, reply.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// vowel groups, less a silent trailing 'e' ("make", but not "table" or "agree"), at least 1
	private static int syllables(String word) {
		String w = word.toLowerCase(Locale.ROOT).replaceAll("['\u2019]", "");
		int count = 0;
		boolean inVowels = false;
		for (int i = 0; i < w.length(); i++) {
			boolean vowel = "aeiouy".indexOf(w.charAt(i)) >= 0;
			if (vowel && !inVowels) {
				count++;
			}
			inVowels = vowel;
		}
		if (count > 1 && w.endsWith("e") && !w.endsWith("le") && !w.endsWith("ee")) {
			count--;
		}
		return Math.max(count, 1);
	}

	// title and feedback for a score
	private static String[] band(double score) {
		if (score >= 90) {
			return new String[] { "Very easy to read",
					"Short sentences and short words. Most readers will take this in at a glance." };
		} else if (score >= 70) {
			return new String[] { "Easy to read",
					"Clear and friendly. A few of your sentences could still be trimmed." };
		} else if (score >= 60) {
			return new String[] { "Plain English",
					"This is where most good writing sits. Keep your sentences to about 15 to 20 words." };
		} else if (score >= 50) {
			return new String[] { "Fairly difficult",
					"Try splitting your longer sentences and swapping long words for shorter ones." };
		} else if (score >= 30) {
			return new String[] { "Difficult",
					"Many readers will struggle. Cut long sentences in two and prefer everyday words." };
		}
		return new String[] { "Very difficult",
				"This reads like a legal contract. Start again with one idea per sentence." };
	}

	private void vote(HttpExchange exchange) throws IOException {
		String answer = form(exchange).get("answer");
		int number;
		try {
			number = Integer.parseInt(answer == null ? "" : answer.trim());
		} catch (NumberFormatException e) {
			number = 0;
		}
		try {
			synchronized (poll) {
				JSONArray answers = poll.getJSONArray("poll_question").getJSONObject(0).getJSONArray("Poll_Answers");
				if (number < 1 || number > answers.length()) {
					badRequest(exchange, "answer must be 1 to " + answers.length());
					return;
				}
				JSONObject chosen = answers.getJSONObject(number - 1);
				int votes = chosen.getInt("current_Votes") + 1;
				chosen.put("current_Votes", votes);
				JSONObject reply = new JSONObject();
				reply.put("answer", number);
				reply.put("votes", votes);
				json(exchange, 200, reply.toString());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void signUp(HttpExchange exchange) throws IOException {
		String email = form(exchange).get("email");
		if (email == null || email.trim().isEmpty()) {
			badRequest(exchange, "email is missing");
			return;
		}
		signUps.add(email);
		json(exchange, 200, new JSONObject(Map.of("status", "signed up")).toString());
	}

	private void question(HttpExchange exchange) throws IOException {
		Map<String, String> fields = form(exchange);
		String question = fields.get("question");
		String email = fields.get("email");
		if (question == null || question.trim().isEmpty() || email == null || email.trim().isEmpty()) {
			badRequest(exchange, "question and email are both needed");
			return;
		}
		questions.add(question + "|" + email);
		json(exchange, 200, new JSONObject(Map.of("status", "received")).toString());
	}

	// the request body as form fields; a field given twice keeps its first value
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (text.isEmpty()) {
			return fields;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				fields.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				// a broken %-escape; the field then counts as missing
			}
		}
		return fields;
	}

	private static void badRequest(HttpExchange exchange, String why) throws IOException {
		send(exchange, 400, "text/plain", why);
	}

	private static void json(HttpExchange exchange, int code, String body) throws IOException {
		send(exchange, code, "application/json", body);
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		send(exchange, code, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// no kept-alive connections, so nothing stale is left for the next server on this port
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
