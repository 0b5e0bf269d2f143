/*
 * Checks the poll tab on the home screen: picking and submitting an answer, the result panel's
 * percentages and bar widths, and that a vote survives a failed reload or the screen going away.
 * Some tests let the vote run on a real background thread and wait for the panel. Others pause the
 * app's AsyncTasks so each background step runs at a chosen moment. Poll content comes from the
 * server through cacheContent() or from a poll.json written directly.
 */
package com.fenlatra.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The poll, its vote and its result panel. */
public class PollTest extends AppTest {

    /**
     * Reads the width set in layout params, which the result panel assigns to each bar; a bar for
     * zero votes gets 0.
     */
    private static int width(ActivityHomeTabs home, int id) {
        return home.findViewById(id).getLayoutParams().width;
    }

    @Test
    public void voteIsCountedAndTheResultShowsShares() throws Exception {
        cacheContent();
        final ActivityHomeTabs home = homeTab(3);
        final View root = home.getWindow().getDecorView();
        assertEquals("Do you use the Oxford comma?", text(home, R.id.textView_poll_question));
        assertEquals("Only when it avoids confusion", text(home, R.id.textView_poll_q2));

        // Submitting before any answer is picked does nothing, not even a dialog.
        click(home, R.id.btn_submit_poll);
        assertNull(ShadowDialog.getLatestDialog());

        click(home, R.id.linear_layout_touch_two);
        click(home, R.id.btn_submit_poll);
        // The vote runs on a real background thread, so the test waits for the result panel
        // instead of idling once.
        waitUntil(() -> shown(root, R.id.linear_layout_show_result));

        // 5, 3 + 1, 2 and 0 votes
        assertEquals("(45% of votes)", text(home, R.id.textView_reult_question_1_percent));
        // Eleven votes in all: 4 / 11 is 36.4% and shows as 36, as 5 / 11 shows as 45 above.
        assertEquals("(36% of votes)", text(home, R.id.textView_reult_question_2_percent));
        assertEquals("(0% of votes)", text(home, R.id.textView_reult_question_4_percent));
        assertTrue(width(home, R.id.linear_layout_result_bar_one) > width(home, R.id.linear_layout_result_bar_two));
        assertEquals(0, width(home, R.id.linear_layout_result_bar_four));
        assertTrue(!shown(root, R.id.linear_layout_ask_question));

        click(home, R.id.imageView_btn_linked);
        // Sharing starts a chooser, and the wrapped intent's text begins with the poll question.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Do you use the Oxford comma?"));
    }

    /**
     * Writes a poll.json whose answers are named A0, A1 and so on with the given vote counts, then
     * sets shouldShowPollResult so the tab opens straight on the result panel.
     */
    private ActivityHomeTabs resultWithVotes(int... votes) {
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < votes.length; i++) {
            answers.append(i == 0 ? "" : ",").append("{\"Answer\":\"A").append(i).append("\",\"current_Votes\":").append(votes[i]).append('}');
        }
        new ApplicationManager().writeStyleData(app, "poll.json", "{\"poll_intro\":[{\"Poll_title\":\"T\",\"Poll_intro\":\"\","
                + "\"Poll_Updated\":\"\",\"Poll_image\":\"\"}],\"poll_question\":[{\"Poll_Answers\":[" + answers + "]}]}");
        new TinyDB(app).putBoolean("shouldShowPollResult", true);
        return homeTab(3);
    }

    /** The poll tab with answer 1 picked and submitted; the vote waits in runBackground. */
    private ActivityController<ActivityHomeTabs> votedOnPollTab() {
        cacheContent();
        // Offline only stops home from starting a sync; the vote itself still reaches the server
        // when its task runs.
        offline();
        pauseBackground();
        ActivityController<ActivityHomeTabs> home = Robolectric.buildActivity(ActivityHomeTabs.class,
                new Intent(app, ActivityHomeTabs.class).putExtra("tab_to_show", 3)).setup();
        idle();
        click(home.get(), R.id.linear_layout_touch_one);
        click(home.get(), R.id.btn_submit_poll);
        return home;
    }

    /**
     * Index 0 is the first answer, the one picked through linear_layout_touch_one, read from the
     * cached poll file.
     */
    private int cachedVotesForAnswer1() {
        return new ApplicationManager().getPollObject(app, "poll").get_pollAnswers().get(0).getPollAnswerVotes();
    }

    @Test
    public void aVoteWhoseReloadFailsStillShowsTheResult() {
        ActivityHomeTabs home = votedOnPollTab().get();
        // The first run sends the vote; with the server stopped, the second run's reload fails.
        runBackground();
        server.stop();
        runBackground();
        View root = home.getWindow().getDecorView();
        assertTrue(shown(root, R.id.linear_layout_show_result));
        assertFalse(shown(root, R.id.linear_layout_ask_question));
    }

    @Test
    public void leavingWhileTheVoteOrItsReloadRunsKeepsTheVote() {
        // Recreating the activity before the paused vote task runs must not lose the stored flag
        // that shows the result.
        votedOnPollTab().recreate();
        runBackground();
        assertTrue(new TinyDB(app).getBoolean("shouldShowPollResult"));

        new TinyDB(app).putBoolean("shouldShowPollResult", false);
        ActivityHomeTabs home = votedOnPollTab().get();
        int before = cachedVotesForAnswer1();
        runBackground();
        // Leaving the poll tab between the vote and its reload must still let the reload update
        // the cache by one vote.
        StartTest.tapTab(home, 0);
        runBackground();
        assertEquals(before + 1, cachedVotesForAnswer1());
    }

    @Test
    public void sharesAreTruncatedAndNoVotesShowNothing() {
        ActivityHomeTabs thirds = resultWithVotes(1, 1, 1, 0);
        // 1 / 3 is 33.3%, and the share is cut to 33 rather than rounded.
        assertEquals("(33% of votes)", text(thirds, R.id.textView_reult_question_1_percent));
        assertEquals("(0% of votes)", text(thirds, R.id.textView_reult_question_4_percent));

        ActivityHomeTabs none = resultWithVotes(0, 0, 0, 0);
        // With zero votes in total, every share shows 0% and every bar has zero width.
        assertEquals("(0% of votes)", text(none, R.id.textView_reult_question_1_percent));
        assertEquals(0, width(none, R.id.linear_layout_result_bar_one));
    }
}
