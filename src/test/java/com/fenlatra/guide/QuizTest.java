/*
 * Drives the quiz screens: answers are stored as numbered entries in the app's key-value store
 * before a screen opens, then taps, started intents, stored values, texts and colours are checked.
 * The intro test covers starting a fresh attempt. The question tests cover paging, picking, review
 * colours and the mark button. The result tests cover the score bands, the share, reset and review
 * buttons, and reporting each answer to the test server. QUESTIONS and CORRECT are indexed
 * together, and a pick is the 1-based answer number, so CORRECT[i] - 1 indexes ROWS and ANSWERS.
 */
package com.fenlatra.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatra.guide.sync.ApplicationFileStore;
import com.fenlatra.guide.sync.ApplicationManager;
import com.fenlatra.guide.utility.TinyDB;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The quiz intro, its questions and its result, with the mark and its rounding. */
public class QuizTest extends AppTest {

    /**
     * Question texts in quiz order; page() matches on them to find a question's page.
     */
    private static final String[] QUESTIONS = { "Which sentence uses the apostrophe correctly?",
            "How should the number be written in \"We received ___ complaints\"?",
            "In \"we met the prime minister on monday\", which word must take a capital letter?",
            "Which is the plainest choice?" };
    /**
     * The 1-based number of the right answer for each question, in QUESTIONS order; the store
     * holds 0 for a question with no pick, as the reset checks show.
     */
    private static final int[] CORRECT = { 3, 1, 4, 2 };
    /**
     * Tappable answer rows, first to fourth, so ROWS[n - 1] is the row for pick n.
     */
    private static final int[] ROWS = { R.id.linear_button_one, R.id.linear_button_two, R.id.linear_button_three,
            R.id.linear_button_four };
    /**
     * Answer text views in the same first-to-fourth order as ROWS.
     */
    private static final int[] ANSWERS = { R.id.textView_q1, R.id.textView_q2, R.id.textView_q3, R.id.textView_q4 };

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private TinyDB db() {
        return new TinyDB(app);
    }

    /**
     * Writes picks as Q0, Q1 and so on, so picks[i] is the answer to question i; store(3, 1) gives
     * Q0 = 3 and Q1 = 1 and leaves later keys untouched.
     */
    private void store(int... picks) {
        for (int i = 0; i < picks.length; i++) {
            db().putInt("Q" + i, picks[i]);
        }
    }

    /**
     * Caches the content first so the screen has questions to show; review true asks for the
     * correct answers to be marked, as the review test checks.
     */
    private ActivityQuizQuestions questions(boolean review) {
        cacheContent();
        return open(ActivityQuizQuestions.class,
                new Intent(app, ActivityQuizQuestions.class).putExtra("showCorrectAnswers", review));
    }

    /**
     * A ViewPager's child order need not follow page position, so the page is found by its
     * question text; the test fails when that page is not among the pager's current children.
     */
    private static View page(ActivityQuizQuestions quiz, int index) {
        ViewPager pager = quiz.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.textView_question).equals(QUESTIONS[index])) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for question " + index);
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /**
     * Caches content and stores the picks before opening, so the score shown comes from these
     * picks.
     */
    private ActivityQuizResult result(int... picks) {
        cacheContent();
        store(picks);
        return open(ActivityQuizResult.class);
    }

    @Test
    public void introShowsTheCachedQuizAndStartBeginsAFreshAttempt() throws Exception {
        cacheContent();
        // Ten picks, a score, a completed flag and both preference flags give the start button a
        // full earlier attempt to clear; the loop below checks all ten keys, not just the four
        // questions.
        store(2, 2, 2, 2, 2, 2, 2, 2, 2, 2);
        db().putInt("QuizScore", 75);
        db().putBoolean("QuizComplete", true);
        prefs().edit().putBoolean("shouldReportQuizResult", true).putBoolean("isReviewingQuizResult", true).commit();
        ActivityHomeTabs home = homeTab(2);
        ImageView image = home.findViewById(R.id.imageView_quiz_image);
        // The quiz image arrives after the tab opens, so the test waits for a bitmap before
        // reading the screen.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals("How good is your grammar?", text(home, R.id.textView_quiz_title));
        assertTrue(text(home, R.id.textView_quiz_introduction_text).startsWith("Four quick questions on apostrophes"));

        click(home, R.id.btn_quiz_start);
        for (int i = 0; i < 10; i++) {
            assertEquals(0, db().getInt("Q" + i));
        }
        assertEquals(0, db().getInt("QuizScore"));
        assertFalse(db().getBoolean("QuizComplete"));
        // With a default of true, these checks pass only if the flags are stored as false, not
        // merely removed.
        assertFalse(prefs().getBoolean("shouldReportQuizResult", true));
        assertFalse(prefs().getBoolean("isReviewingQuizResult", true));
        Intent next = nextStarted();
        assertEquals(ActivityQuizQuestions.class.getName(), next.getComponent().getClassName());
        // The extra must be present and false, so a fresh attempt does not open in review mode.
        assertTrue(next.hasExtra("showCorrectAnswers"));
        assertFalse(next.getBooleanExtra("showCorrectAnswers", true));
    }

    @Test
    public void eachQuestionHasAPageAndATapStoresThePick() {
        ActivityQuizQuestions quiz = questions(false);
        // One adapter page per question.
        assertEquals(4, ((ViewPager) quiz.findViewById(R.id.pager)).getAdapter().getCount());
        // Bullets imageViewQ1 to imageViewQ10 are looked up by name; only as many as there are
        // questions, four here, are visible.
        for (int i = 1; i <= 10; i++) {
            int bullet = quiz.getResources().getIdentifier("imageViewQ" + i, "id", quiz.getPackageName());
            assertEquals(i <= 4 ? View.VISIBLE : View.GONE, quiz.findViewById(bullet).getVisibility());
        }
        View first = page(quiz, 0);
        String[] answers = { "The dog wagged it's tail.", "The dog's wagged their tails.", "The dog wagged its tail.",
                "The dogs' wagged its tail." };
        for (int a = 0; a < 4; a++) {
            assertEquals(answers[a], text(first, ANSWERS[a]));
        }
        // Tapping the second row stores pick 2 for question 0 and swaps that row's image to the
        // selected one.
        tap(first, R.id.linear_button_two);
        assertEquals(2, db().getInt("Q0"));
        assertEquals(R.drawable.image_quiz_answer_selected, imageRes(first, R.id.imageView_button_two));

        // The right arrow works here because question 0 now has a pick; the next page is then
        // looked up again by its text.
        tap(first, R.id.linear_right);
        tap(page(quiz, 1), R.id.linear_button_four);
        assertEquals(4, db().getInt("Q1"));
        assertEquals(R.drawable.image_quiz_answer_selected, imageRes(page(quiz, 1), R.id.imageView_button_four));
    }

    @Test
    public void nextIsRefusedUntilThePageIsAnswered() {
        ActivityQuizQuestions quiz = questions(false);
        ViewPager pager = quiz.findViewById(R.id.pager);
        // Question 0 has no pick yet, so the arrow leaves the pager on item 0.
        tap(page(quiz, 0), R.id.linear_right);
        assertEquals(0, pager.getCurrentItem());
        tap(page(quiz, 0), R.id.linear_button_one);
        tap(page(quiz, 0), R.id.linear_right);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void markAndFinishArrowOnTheLastQuestionOpenTheResult() {
        // Runs the same full answer sequence twice, finishing once with the mark button and once
        // with the right arrow on the last page.
        for (int target : new int[] { R.id.linear_layout_mark_button, R.id.linear_right }) {
            // Clears the report flag each round so the check below shows that this round's finish
            // set it.
            prefs().edit().putBoolean("shouldReportQuizResult", false).commit();
            ActivityQuizQuestions quiz = questions(false);
            View mark = quiz.findViewById(R.id.imageView_btn_mark);
            for (int i = 0; i < 4; i++) {
                // The mark button is shown only on the last question, index 3.
                assertEquals(i == 3 ? View.VISIBLE : View.GONE, mark.getVisibility());
                // CORRECT[i] - 1 turns the 1-based right answer into a ROWS index; for question 0
                // that is 3 - 1 = 2, the third row.
                tap(page(quiz, i), ROWS[CORRECT[i] - 1]);
                if (i < 3) {
                    tap(page(quiz, i), R.id.linear_right);
                }
            }
            (target == R.id.linear_right ? page(quiz, 3) : quiz.getWindow().getDecorView()).findViewById(target)
                    .performClick();
            // The mark button is found from the window and the arrow from the last page; the idle
            // lets the click's effects run before the checks.
            idle();
            // Finishing starts the result screen, sets the report flag and closes the questions
            // screen.
            assertEquals(ActivityQuizResult.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(prefs().getBoolean("shouldReportQuizResult", false));
            assertTrue(quiz.isFinishing());
        }
    }

    @Test
    public void finishingWithAnUnansweredQuestionSaysQuizIncomplete() {
        // Only three picks are stored, so question 3 stays unanswered while the first three pages
        // can still be passed.
        store(3, 1, 4);
        ActivityQuizQuestions quiz = questions(false);
        for (int i = 0; i < 3; i++) {
            tap(page(quiz, i), R.id.linear_right);
        }
        // Both ways of finishing must raise the incomplete dialog; the dialogs are reset between
        // them so the second check sees a new one.
        click(quiz, R.id.linear_layout_mark_button);
        assertTrue(dialogTitle().contains("Quiz incomplete"));
        ShadowAlertDialog.reset();
        tap(page(quiz, 3), R.id.linear_right);
        assertTrue(dialogTitle().contains("Quiz incomplete"));
        // The refusal starts nothing, keeps the screen open and leaves the report flag false.
        assertNull(nextStarted());
        assertFalse(quiz.isFinishing());
        assertFalse(prefs().getBoolean("shouldReportQuizResult", false));
    }

    @Test
    public void reviewColoursOnlyTheCorrectAnswersInTheThemeColour() {
        // Every stored pick is wrong (CORRECT is 3, 1, 4, 2), so any coloured answer must come
        // from the right answer and not from the user's pick.
        store(1, 2, 1, 1);
        ActivityQuizQuestions quiz = questions(true);
        // The text colour of a freshly inflated, unmarked answer view serves as the plain colour.
        int plain = ((TextView) LayoutInflater.from(quiz).inflate(R.layout.activity_quiz_question_pager, null)
                .findViewById(R.id.textView_q1)).getCurrentTextColor();
        // Any of these three colours is accepted for a correct answer.
        List<Integer> theme = Arrays.asList(Color.parseColor("#4aa84f"), Color.parseColor("#00aeef"),
                Color.parseColor("#fd309e"));
        for (int i = 0; i < 4; i++) {
            View page = page(quiz, i);
            for (int a = 0; a < 4; a++) {
                int colour = ((TextView) page.findViewById(ANSWERS[a])).getCurrentTextColor();
                if (a == CORRECT[i] - 1) {
                    assertTrue(theme.contains(colour));
                } else {
                    assertEquals(plain, colour);
                }
            }
            if (i < 3) {
                tap(page, R.id.linear_right);
            }
        }
    }

    @Test
    public void eachCorrectAnswerIsAQuarterAndPicksItsBand() {
        String[] titles = { "Back to basics", "Room to improve", "Getting there", "Nearly there", "Top marks" };
        String[] texts = { "Grammar has tripped", "You know some", "A fair score", "Good work", "Excellent" };
        // A wrong pick for each question, differing from CORRECT at every index.
        int[] wrong = { 1, 2, 1, 1 };
        // k counts the correct answers: the first k questions get the right pick and the rest a
        // wrong one, so k = 2 gives picks 3, 1, 1, 1, a score of 50% and the third band, Getting
        // there.
        for (int k = 0; k <= 4; k++) {
            int[] picks = new int[4];
            for (int i = 0; i < 4; i++) {
                picks[i] = i < k ? CORRECT[i] : wrong[i];
            }
            ActivityQuizResult result = result(picks);
            // Each correct answer adds 25 to the percentage.
            assertEquals(25 * k + "%", text(result, R.id.textView_score));
            assertEquals(titles[k], text(result, R.id.textView_result_title));
            assertTrue(text(result, R.id.textView_result_text).startsWith(texts[k]));
        }
    }

    @Test
    public void allCorrectInAThreeQuestionQuizIsRaisedTo100() throws Exception {
        cacheContent();
        JSONObject quiz = new JSONObject(new ApplicationFileStore().readInternalFile(app, "quiz.json"));
        // Drops the fourth question (index 3) and writes the file back, leaving a three-question
        // quiz whose stored answers are all correct.
        quiz.getJSONArray("quiz_question").remove(3);
        new ApplicationManager().writeStyleData(app, "quiz.json", quiz.toString());
        store(3, 1, 4);
        ActivityQuizResult result = open(ActivityQuizResult.class);
        // Three right out of three must show 100% and the top band.
        assertEquals("100%", text(result, R.id.textView_score));
        assertEquals("Top marks", text(result, R.id.textView_result_title));
    }

    @Test
    public void resetClearsTheAnswersAndReturnsToTheQuizTab() {
        ActivityQuizResult result = result(CORRECT);
        click(result, R.id.btn_quiz_reset);
        for (int i = 0; i < 4; i++) {
            assertEquals(0, db().getInt("Q" + i));
        }
        Intent home = nextStarted();
        assertEquals(ActivityHomeTabs.class.getName(), home.getComponent().getClassName());
        // Tab 2 is the quiz tab, as tabToShowOpensThatTab in StartTest confirms.
        assertEquals(2, home.getIntExtra("tab_to_show", 0));
        assertTrue(result.isFinishing());
    }

    @Test
    public void reviewReopensTheQuestionsShowingCorrectAnswers() {
        ActivityQuizResult result = result(CORRECT);
        click(result, R.id.btn_quiz_review);
        // Review sets the reviewing flag and reopens the questions with showCorrectAnswers true.
        assertTrue(prefs().getBoolean("isReviewingQuizResult", false));
        Intent review = nextStarted();
        assertEquals(ActivityQuizQuestions.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("showCorrectAnswers", false));
        assertTrue(result.isFinishing());
    }

    @Test
    public void shareButtonsOfferTheScoreToOtherApps() {
        // Picks 3, 1, 1, 1 get the first two questions right, so the shared text carries 50%.
        ActivityQuizResult result = result(3, 1, 1, 1);
        // Each share button must open a chooser wrapping a plain text send.
        for (int id : new int[] { R.id.imageView_btn_linked, R.id.imageView_btn_twitter, R.id.imageView_btn_email }) {
            click(result, id);
            Intent chooser = nextStarted();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("I just scored 50%"));
        }
    }

    @Test
    public void firstMarkingReportsEachAnswerInTurn() throws Exception {
        // With the flag set, opening the result reports the answers to the test server and then
        // clears the flag.
        prefs().edit().putBoolean("shouldReportQuizResult", true).commit();
        ActivityQuizResult result = result(CORRECT);
        waitUntil(() -> server.reportedAnswers().size() == 4 && !prefs().getBoolean("shouldReportQuizResult", true));
        // One entry per question in order, with the pick turned into a letter: pick 3 is C, pick 1
        // is A, pick 4 is D and pick 2 is B.
        assertEquals(Arrays.asList("1_C=1", "2_A=1", "3_D=1", "4_B=1"), server.reportedAnswers());
        // No progress dialog is left once reporting ends.
        assertNull(result.dialog);
    }

    @Test
    public void aFailedReportKeepsTheFlagAndDismissesTheProgress() throws Exception {
        prefs().edit().putBoolean("shouldReportQuizResult", true).commit();
        cacheContent();
        store(CORRECT);
        // The server is stopped before the result opens, so the report cannot go through.
        server.stop();
        final ActivityQuizResult result = open(ActivityQuizResult.class);
        waitUntil(() -> result.dialog == null);
        // Because reporting failed, the flag stays set, while the progress dialog is still
        // dismissed.
        assertTrue(prefs().getBoolean("shouldReportQuizResult", false));
    }
}
