/*
 * Checks the readability tab against the test server: typed text is sent, and the result screen
 * opens with the server's JSON reply as its result extra. The tests cover scoring two texts, a
 * reply that lands after the user has left, the empty-text and offline refusals, and how the
 * result screen lays out the score and feedback.
 */
package com.fenlatra.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fenlatra.guide.web.CallWebService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The readability check and its result. */
public class ReadabilityTest extends AppTest {

    /**
     * Opens the home screen on tab 1 and waits for its progress dialog to go, so later clicks are
     * not made behind it.
     */
    private ActivityHomeTabs readabilityTab() throws Exception {
        final ActivityHomeTabs home = open(ActivityHomeTabs.class,
                new Intent(app, ActivityHomeTabs.class).putExtra("tab_to_show", 1));
        waitUntil(() -> home.dialog == null);
        return home;
    }

    private Intent check(ActivityHomeTabs home, String text) throws Exception {
        ((EditText) home.findViewById(R.id.editText_readability_text)).setText(text);
        click(home, R.id.btn_send_question);
        // The single-slot array lets the lambda keep the intent it polled, since a lambda cannot
        // assign to a captured local variable.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    @Test
    public void serverScoresEachTextAndTheResultOpens() throws Exception {
        ActivityHomeTabs home = readabilityTab();
        Intent first = check(home, "The cat sat. It was happy. We fed it.");
        assertEquals(ActivityReadabilityResult.class.getName(), first.getComponent().getClassName());
        Intent second = check(home, "Notwithstanding considerable organisational complexity, implementation necessitates comprehensive deliberation.");

        double easy = new JSONObject(first.getStringExtra("result")).getDouble("Score");
        double hard = new JSONObject(second.getStringExtra("result")).getDouble("Score");
        // The text of short words and short sentences must score strictly higher than the long,
        // dense one.
        assertNotEquals(easy, hard, 0.0);
        assertTrue(easy > hard);
    }

    @Test
    public void aResultThatComesAfterTheUserHasLeftOpensNothing() throws Exception {
        ActivityHomeTabs home = readabilityTab();
        // Background work is held so the reply arrives only after the progress is cancelled and
        // the user has moved to tab 0.
        pauseBackground();
        ((EditText) home.findViewById(R.id.editText_readability_text)).setText("The cat sat.");
        click(home, R.id.btn_send_question);
        ShadowDialog.getLatestDialog().cancel();
        StartTest.tapTab(home, 0);
        runBackground();
        // A late reply must start no result screen.
        assertNull(nextStarted());
    }

    @Test
    public void emptyTextOrNoConnectionSendsNothing() throws Exception {
        ActivityHomeTabs home = readabilityTab();
        // There is no text yet, so the click only raises the Oops dialog.
        click(home, R.id.btn_send_question);
        assertEquals("Oops", dialogTitle());

        offline();
        ((EditText) home.findViewById(R.id.editText_readability_text)).setText("Some words.");
        click(home, R.id.btn_send_question);
        assertEquals("No internet connection", dialogTitle());
        assertNull(nextStarted());
    }

    @Test
    public void resultShowsScoreAndFeedback() throws Exception {
        // Gets a real reply from the server so the screen is fed the same JSON shape the tab
        // passes on.
        String result = CallWebService.sendReadability(app, "Short words help. So do short lines.");
        JSONObject json = new JSONObject(result);
        ActivityReadabilityResult screen = open(ActivityReadabilityResult.class,
                new Intent(app, ActivityReadabilityResult.class).putExtra("result", result));

        // The score is shown as the JSON value's string form, the first Result_Content entry as
        // the title and the second as the body.
        assertEquals(String.valueOf(json.get("Score")), text(screen, R.id.textView_readability_score));
        assertEquals(json.getJSONArray("Result_Content").getJSONObject(0).getString("text"),
                text(screen, R.id.textView_result_feedback_title));
        assertEquals(json.getJSONArray("Result_Content").getJSONObject(1).getString("text"),
                text(screen, R.id.textView_result_feedback_content));

        // Tapping the feedback body opens the in-app web view on the readability checker page.
        click(screen, R.id.textView_result_feedback_content);
        Intent page = nextStarted();
        assertEquals(ActivityWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.stylepress.example/what-we-think/readability-checker/", page.getStringExtra("web_address"));

        click(screen, R.id.btn_readability_reset);
        // Reset closes the result screen.
        assertTrue(screen.isFinishing());
    }
}
