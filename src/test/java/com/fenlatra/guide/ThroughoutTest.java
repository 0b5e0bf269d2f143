/*
 * Checks behaviour shared across the app. Opening a screen sends an analytics screen hit and
 * starts a crash-reporting session. The content manager reads each cached file and finds items by
 * id. Missing or malformed files give empty lists or objects with null fields instead of
 * exceptions. Each parser throws JSONException on a document that lacks or mistypes what it reads.
 */
package com.fenlatra.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bugsense.trace.BugSenseHandler;
import com.fenlatra.guide.parser.ParserBlog;
import com.fenlatra.guide.parser.ParserPoll;
import com.fenlatra.guide.parser.ParserQuiz;
import com.fenlatra.guide.parser.ParserStyle;
import com.fenlatra.guide.parser.ParserTip;
import com.fenlatra.guide.sync.ApplicationManager;
import com.google.analytics.tracking.android.GoogleAnalytics;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;

/** Tracking and crash reporting, and the data layer with its parsers. */
public class ThroughoutTest extends AppTest {

    /**
     * One manager serves every read and write in these tests.
     */
    private final ApplicationManager manager = new ApplicationManager();

    @Test
    public void screensReportToAnalyticsAndCrashReporting() {
        // The session count is read first so the check below is relative to it.
        int sessions = BugSenseHandler.getSessionsStarted();
        cacheContent();
        open(ActivityTip.class);

        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).getTracker("UA-XXXXXXXX-X").getHits();
        // &cd is the screen name parameter of an analytics hit; the last hit must name the tip
        // screen.
        assertEquals("Android - Tip of the week", hits.get(hits.size() - 1).get("&cd"));
        assertEquals(sessions + 1, BugSenseHandler.getSessionsStarted());
    }

    @Test
    public void managerReadsEachCachedFileAndLooksUpById() {
        cacheContent();
        assertEquals(4, manager.getStyleContentFromInternalFile(app, "style").size());
        assertEquals(2, manager.getBlogContentFromInternalFile(app, "blog").size());
        assertEquals(4, manager.getQuizObject(app, "quiz").getQuizQuestions().size());
        assertEquals(5, manager.getQuizObject(app, "quiz").getQuizResultTextObjects().size());
        // The first poll answer has five votes.
        assertEquals(5, manager.getPollObject(app, "poll").get_pollAnswers().get(0).getPollAnswerVotes());
        assertEquals("Get to the point", manager.getTipContentFromFile(app, "tip").getTipTitle());

        assertEquals("Numerals", manager.getStyleObjectContentFromInternalFile(app, "style", 719).getStyleTitle());
        assertEquals("Tom Ashdown", manager.getBlogObjectContentFromInternalFile(app, "blog", 32).getBlogAuthor());
        // An id not in the file gives an object with null fields, not null.
        assertNull(manager.getStyleObjectContentFromInternalFile(app, "style", 1).getStyleTitle());
        assertNull(manager.getBlogObjectContentFromInternalFile(app, "blog", 1).getBlogTitle());
    }

    @Test
    public void missingOrBrokenFilesYieldEmptyObjects() {
        // With nothing cached, lists come back empty and single objects come back with null
        // fields.
        assertTrue(manager.getStyleContentFromInternalFile(app, "style").isEmpty());
        assertTrue(manager.getBlogContentFromInternalFile(app, "blog").isEmpty());
        assertNull(manager.getQuizObject(app, "quiz").getQuizQuestions());
        assertNull(manager.getPollObject(app, "poll").get_pollAnswers());
        assertNull(manager.getTipContentFromFile(app, "tip").getTipTitle());

        // one entry without its title spoils the whole list
        manager.writeStyleData(app, "style.json", "{\"styles\":[{\"Style_Item\":1,\"Style_Title\":\"A\",\"Style_Image\":\"\","
                + "\"Style_Updated\":\"\",\"Style_Content\":[{\"text\":\"\"}]},{\"Style_Item\":2}]}");
        // The second entry lacks its title, so the whole list comes back empty.
        assertTrue(manager.getStyleContentFromInternalFile(app, "style").isEmpty());
        // A file holding only an opening brace is not valid JSON and gives a tip with a null
        // title.
        manager.writeStyleData(app, "tip.json", "{");
        assertNull(manager.getTipContentFromFile(app, "tip").getTipTitle());
    }

    @Test
    public void parsersRejectDocumentsMissingWhatTheyRead() throws Exception {
        // Each document is well formed JSON but lacks or mistypes something its parser reads, for
        // example a vote count of many.
        String[] broken = {
                "{\"blogs\":[{\"Blog_Item\":\"x\"}]}",
                "{\"poll_intro\":[{\"Poll_title\":\"\",\"Poll_intro\":\"\",\"Poll_Updated\":\"\",\"Poll_image\":\"\"}],"
                        + "\"poll_question\":[{\"Poll_Answers\":[{\"Answer\":\"a\",\"current_Votes\":\"many\"}]}]}",
                "{\"quiz_intro\":[],\"quiz_question\":[]}",
                "{\"styles\":[{\"Style_Item\":1,\"Style_Title\":\"\",\"Style_Image\":\"\",\"Style_Updated\":\"\",\"Style_Content\":[]}]}",
                "{\"Tip_Title\":\"t\",\"Tip_Image\":\"\",\"Tip_Updated\":\"\"}" };
        for (int i = 0; i < broken.length; i++) {
            try {
                // i picks the parser for broken[i]: blog, poll, quiz, style, then tip.
                switch (i) {
                case 0: new ParserBlog().ParseBlogItems(broken[i]); break;
                case 1: new ParserPoll().parsePollObject(broken[i]); break;
                case 2: new ParserQuiz().ParseQuizData(broken[i]); break;
                case 3: new ParserStyle().ParseStyleItems(broken[i]); break;
                default: new ParserTip().ParseTipObject(broken[i]);
                }
                // fail throws an AssertionError, which the JSONException catch does not swallow,
                // so an accepted document fails the test.
                fail("accepted " + broken[i]);
            } catch (JSONException expected) {
            }
        }
    }
}
