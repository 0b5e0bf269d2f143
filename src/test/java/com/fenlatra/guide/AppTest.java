package com.fenlatra.guide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatra.guide.web.CallWebService;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ContentServer;

/**
 * What the tests share: the stand-in content server, started fresh for each test, and the
 * ways a person drives the app (open a screen, wait for its background work, read its dialogs).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ContentServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = ContentServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills the five cache files through the app's own calls, as a sync does. */
    protected void cacheContent() {
        CallWebService.getStyleItems(app);
        CallWebService.getBlogItems(app);
        CallWebService.getQuiz(app);
        CallWebService.getPollData(app);
        CallWebService.getTipOfTheDay(app);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /** Home with no sync running (offline), on the given tab. */
    protected ActivityHomeTabs homeTab(int tab) {
        offline();
        return open(ActivityHomeTabs.class, new Intent(app, ActivityHomeTabs.class).putExtra("tab_to_show", tab));
    }

    /** The drawable resource an image view shows. */
    protected static int imageRes(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final PausedExecutorService background = new PausedExecutorService();

    /** From now on the app's AsyncTasks wait until runBackground runs them. */
    protected void pauseBackground() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the app's waiting background work, then what it hands back to the screen. */
    protected void runBackground() {
        background.runAll();
        idle();
    }

    /** Lets background threads and the main looper run until the condition holds, for 10 s at most. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static AlertDialog lastDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogTitle() {
        return String.valueOf(shadowOf(lastDialog()).getTitle());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** All the texts a screen shows, joined, to check that a text appears somewhere on it. */
    public static String screenText(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(screenText(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }
}
