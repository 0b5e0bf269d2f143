/*
 * Covers start-up: the splash counts launches and after two seconds opens the introduction on
 * first run, or later the home tabs with a sync request. The introduction's Get started button
 * needs a connection, the home tabs swap fragments and titles, the first sync caches the five
 * content files, and the third launch opens the sign-up screen once. shownFragment and tapTab are
 * package-visible so other tests can read and switch tabs; tapTab finds the tab views by searching
 * the bottom navigation's view tree.
 */
package com.fenlatra.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.fenlatra.guide.fragments.FragmentMore;
import com.fenlatra.guide.fragments.FragmentPoll;
import com.fenlatra.guide.fragments.FragmentQuiz;
import com.fenlatra.guide.fragments.FragmentReadability;
import com.fenlatra.guide.fragments.FragmentStyleList;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Launch, first run, home tabs, sync and the third-launch sign-up. */
public class StartTest extends AppTest {

    /**
     * Builds the splash, checks that the logo is drawn, then advances the main looper two seconds
     * so its delayed start fires; after checking that the splash finished, returns the screen it
     * started.
     */
    private Intent launch() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.imageView_splash_logo)).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return nextStarted();
    }

    @Test
    public void splashCountsLaunchesAndOpensIntroductionThenHome() {
        assertEquals(ActivityIntroduction.class.getName(), launch().getComponent().getClassName());
        // Clearing the first-run flag by hand makes the second launch go straight home.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FirstTimeLaunch", false).commit();

        Intent second = launch();
        assertEquals(ActivityHomeTabs.class.getName(), second.getComponent().getClassName());
        assertTrue(second.getBooleanExtra("shouldsync", false));
        // Two launches so far, so the counter reads 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("numberOfLaunches", 0));
    }

    @Test
    public void splashRotatedIsOneLaunchOpeningOneScreen() {
        // Recreating the splash, as a rotation does, must still count one launch and start only
        // one screen after the delay.
        Robolectric.buildActivity(ActivitySplash.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("numberOfLaunches", 0));
        assertNotNull(nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void getStartedNeedsAConnection() {
        offline();
        ActivityIntroduction intro = open(ActivityIntroduction.class);
        assertNotNull(((ImageView) intro.findViewById(R.id.imageView_introduction_image)).getDrawable());
        click(intro, R.id.btn_get_started);
        assertEquals("No internet connection", dialogTitle());
        // With no connection the flag stays true and the introduction stays open, so the next
        // launch shows it again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("FirstTimeLaunch", true));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void getStartedOpensHomeOnce() {
        ActivityIntroduction intro = open(ActivityIntroduction.class);
        assertEquals("Get started", text(intro, R.id.btn_get_started));
        click(intro, R.id.btn_get_started);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("FirstTimeLaunch", true));
        assertEquals(ActivityHomeTabs.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /**
     * The fragment now in the container, which is the shown tab.
     */
    static Fragment shownFragment(ActivityHomeTabs home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Clicks the tab view at position and idles so the fragment swap completes.
     */
    static void tapTab(ActivityHomeTabs home, int position) {
        AHBottomNavigation navigation = home.findViewById(R.id.bottom_navigation);
        tabs(navigation).getChildAt(position).performClick();
        idle();
    }

    // the row of tab views inside the navigation bar
    private static ViewGroup tabs(View view) {
        // Depth-first search for the first group with exactly five children whose first child has
        // a click listener, which is how the tab row is recognised; returns null when nothing
        // matches, and tapTab would then throw a NullPointerException.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 5 && group.getChildAt(0).hasOnClickListeners()) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = tabs(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachTabSwapsInItsFragmentAndTitle() {
        cacheContent();
        offline();
        ActivityHomeTabs home = open(ActivityHomeTabs.class);
        assertTrue(shownFragment(home) instanceof FragmentStyleList);

        // Taps positions 1, 2, 3, 4 and 0 in turn, from (i + 1) % 5, so fragments[i] and titles[i]
        // name the tab reached on step i; the last step returns to the style list.
        Class<?>[] fragments = { FragmentReadability.class, FragmentQuiz.class, FragmentPoll.class, FragmentMore.class,
                FragmentStyleList.class };
        String[] titles = { "Readability", "Quiz", "Poll", "More", "Style Guide" };
        for (int i = 0; i < titles.length; i++) {
            tapTab(home, (i + 1) % 5);
            assertEquals(fragments[i], shownFragment(home).getClass());
            assertEquals(titles[i], text(home, R.id.toolbar_title));
        }
    }

    @Test
    public void tabToShowOpensThatTab() {
        cacheContent();
        ActivityHomeTabs home = homeTab(2);
        assertTrue(shownFragment(home) instanceof FragmentQuiz);
        assertEquals("Quiz", text(home, R.id.toolbar_title));
    }

    @Test
    public void syncCachesEveryFileAndRefreshesTheStyleList() throws Exception {
        final ActivityHomeTabs home = open(ActivityHomeTabs.class);
        // Opening home with a connection shows a progress dialog for the sync, which is gone once
        // the sync ends.
        assertNotNull(home.dialog);
        waitUntil(() -> home.dialog == null);

        // Each of the five content files must be written and not empty.
        for (String name : new String[] { "style.json", "blog.json", "quiz.json", "poll.json", "tip.json" }) {
            assertTrue(name, new File(app.getFilesDir(), name).length() > 0);
        }
        ListView list = shownFragment(home).getView().findViewById(R.id.listView_style_guide);
        // The list, refreshed from the synced style file, holds four styles.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void failedSyncStillDismissesItsProgress() throws Exception {
        server.stop();
        final ActivityHomeTabs home = open(ActivityHomeTabs.class);
        waitUntil(() -> home.dialog == null);
        // With the server stopped the sync fails, yet its progress dialog must not be left
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thirdLaunchOpensTheSignUpOnce() {
        offline();
        // From a stored count of 3, opening home starts the sign-up and raises the count to 4; a
        // second opening starts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("numberOfLaunches", 3).commit();
        open(ActivityHomeTabs.class);
        assertEquals(ActivityEthingSignUp.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("numberOfLaunches", 0));

        open(ActivityHomeTabs.class);
        assertEquals(null, nextStarted());
    }
}
