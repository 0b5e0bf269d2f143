/*
 * Drives the More tab's screens as a user would and checks what each one shows, sends or starts.
 * Tests that read cached content call cacheContent() first, so the screens find the tip and blog
 * files. Tests that submit forms read back what the test server recorded. A screen started by a
 * tap is checked through the next started intent, which started() reduces to a class name, or to
 * an action and address.
 */
package com.fenlatra.guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

/** More menu, tip, eThing, blog list and post, questions, who we are, get in touch, map, browser. */
public class MoreTest extends AppTest {

    private static String started(Intent i) {
        return i.getComponent() == null ? i.getAction() + " " + i.getDataString() : i.getComponent().getClassName();
    }

    /**
     * Asks the adapter for a fresh row with no recycled view, so the row reflects the adapter's
     * current, possibly filtered, data.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Checks that the tap produced a new dialog, so that a following dialogTitle() can't read a
     * dialog left over from an earlier tap.
     */
    private static void tapForDialog(Activity activity, int id) {
        AlertDialog before = lastDialog();
        click(activity, id);
        assertNotSame(before, lastDialog());
    }

    /**
     * Presses the latest dialog's positive button, then idles so that work the listener posts to
     * the main looper runs before the test goes on.
     */
    private static void okay() {
        lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void moreMenuListsSixBlueEntriesEachOpeningItsScreen() {
        cacheContent();
        // Tab index 4 is the More tab.
        ActivityHomeTabs home = homeTab(4);
        // the menu's view built a second time by the same fragment
        Fragment more = StartTest.shownFragment(home);
        // Detaching and re-attaching with commitNow destroys and rebuilds the fragment's view at
        // once, so the count of 6 below checks that the second build still holds exactly six
        // entries.
        home.getSupportFragmentManager().beginTransaction().detach(more).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(more).commitNow();
        ListView list = more.getView().findViewById(R.id.listView_menu);
        String[] titles = { "Tip of the week", "Get our eThing", "Our blog", "Ask a question", "Who we are", "Get in touch" };
        Class<?>[] screens = { ActivityTip.class, ActivityEthingSignUp.class, ActivityBlogList.class,
                ActivityAskQuestion.class, ActivityWhoWeAre.class, ActivityGetInTouch.class };
        assertEquals(6, list.getAdapter().getCount());
        // Only the first row's icon is checked.
        assertEquals(R.drawable.slider_light_bulb_blue, imageRes(row(list, 0), R.id.imageView_slider_menu_icon));
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], text(row(list, i), R.id.textView_menu_item));
            // Position and id are both i, and each click must start the screen at the same index
            // in screens.
            list.performItemClick(row(list, i), i, i);
            assertEquals(screens[i].getName(), started(nextStarted()));
        }
    }

    @Test
    public void tipShowsCachedTitleTextAndImage() {
        cacheContent();
        ActivityTip tip = open(ActivityTip.class);
        assertEquals("Get to the point", text(tip, R.id.textView_tip_title));
        assertTrue(text(tip, R.id.textView_tip_content).contains("Put the most important thing first."));
        // imageRes takes a root view, so the window's decor view is passed instead of the
        // activity.
        assertEquals(R.drawable.image_128, imageRes(tip.getWindow().getDecorView(), R.id.imageView_tip_image));
    }

    @Test
    public void signUpRejectsEmptySpacedMalformedAndOverlongAddresses() {
        ActivityEthingSignUp signUp = open(ActivityEthingSignUp.class);
        // 243 letters plus the 12 characters of "@example.com" make an address of 255 characters,
        // the overlong case.
        String long255 = new String(new char[243]).replace('\0', 'a') + "@example.com";
        for (String email : new String[] { "", "jo bloggs@example.com", "jo.bloggs", long255 }) {
            type(signUp, R.id.editText_ething_signup_email, email);
            tapForDialog(signUp, R.id.btn_send_signup);
            assertEquals("Sorry, that didn’t work", dialogTitle());
        }
        // None of the four rejected addresses may have reached the server.
        assertTrue(server.signUps().isEmpty());
    }

    @Test
    public void signUpConfirmsSendsAndClosesOnOkay() throws Exception {
        ActivityEthingSignUp signUp = open(ActivityEthingSignUp.class);
        type(signUp, R.id.editText_ething_signup_email, "jo@example.com");
        tapForDialog(signUp, R.id.btn_send_signup);
        assertEquals("Just checking you meant it", dialogTitle());
        okay();
        // Nothing is paused here, so the sign-up runs on a real background thread; the wait ends
        // once the server holds the address and the Success dialog is up.
        waitUntil(() -> server.signUps().contains("jo@example.com") && "Success".equals(dialogTitle()));
        // The screen stays open on Success until its own Okay is pressed.
        assertFalse(signUp.isFinishing());
        okay();
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void signUpOfflineAfterConfirmingSaysNoConnection() {
        ActivityEthingSignUp signUp = open(ActivityEthingSignUp.class);
        type(signUp, R.id.editText_ething_signup_email, "jo@example.com");
        click(signUp, R.id.btn_send_signup);
        // Going offline only after the tap shows that the connection is checked when the
        // confirmation is accepted, not when Send is tapped.
        offline();
        okay();
        assertEquals("No internet connection", dialogTitle());
    }

    @Test
    public void blogListShowsPostsSearchesAndOpensOne() {
        cacheContent();
        ActivityBlogList blog = open(ActivityBlogList.class);
        ListView list = blog.findViewById(R.id.listView_blog);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Why shorter sentences win|Long sentences lose readers. Here is how to cut them down to size.|6 May 2024|Ruth Ellery",
                String.join("|", text(row, R.id.textView_blog_title), text(row, R.id.textView_blog_summary),
                        text(row, R.id.textView_blog_date), text(row, R.id.textView_blog_author)));

        EditText search = blog.findViewById(R.id.editText_search_blog);
        // A touch release reaches the search field before any typing, as a person's tap to focus
        // it would.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The search ignores case: "DEFENCE" matches the post titled "In defence of the humble
        // full stop".
        search.setText("DEFENCE");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tom Ashdown", text(row(list, 0), R.id.textView_blog_author));
        search.setText("we should");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        Intent post = nextStarted();
        assertEquals(ActivityBlogDetailed.class.getName(), started(post));
        // The opened post is identified by its number, 32, in the "blog_id" extra.
        assertEquals(32, post.getIntExtra("blog_id", 0));

        search.setText("zebra");
        assertEquals(0, list.getAdapter().getCount());
        // A search with no match shows the empty view, and clearing the text hides it again.
        assertTrue(shown(blog.getWindow().getDecorView(), R.id.empty));
        search.setText("");
        assertFalse(shown(blog.getWindow().getDecorView(), R.id.empty));
    }

    @Test
    public void blogPostShowsItsContentAndOpensLinksInTheAppBrowser() {
        cacheContent();
        ActivityBlogDetailed post = open(ActivityBlogDetailed.class, new Intent(app, ActivityBlogDetailed.class).putExtra("blog_id", 32));
        assertEquals("In defence of the humble full stop|21 May 2024|Tom Ashdown", String.join("|",
                text(post, R.id.textView_blog_detailed_title), text(post, R.id.textView_blog_detailed_date),
                text(post, R.id.textView_blog_detailed_author)));
        WebView web = post.findViewById(R.id.webView_blog_detailed);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("the full stop does the heavy lifting"));

        String link = "http://www.stylepress.example/style-guide/";
        // True means the post's WebView does not load the link itself; the app's own browser
        // screen is started with the address instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent browser = nextStarted();
        assertEquals(ActivityWebView.class.getName(), started(browser));
        assertEquals(link, browser.getStringExtra("web_address"));
    }

    /**
     * Opens a fresh screen on each call, so nothing typed for an earlier case carries over.
     */
    private ActivityAskQuestion ask(String email, String question) {
        ActivityAskQuestion ask = open(ActivityAskQuestion.class);
        type(ask, R.id.editText_question_email, email);
        type(ask, R.id.editText_question_text, question);
        return ask;
    }

    @Test
    public void askQuestionRejectsEmptyEmailEmptyQuestionAndBadEmail() {
        // The three cases are an empty email, an empty question and an email without "@".
        for (String[] form : new String[][] { { "", "Data is or are?" }, { "jo@example.com", "" }, { "jo.example.com", "Why?" } }) {
            tapForDialog(ask(form[0], form[1]), R.id.btn_send_question);
            assertEquals("Sorry, that didn’t work", dialogTitle());
        }
        assertTrue(server.questions().isEmpty());
    }

    @Test
    public void askQuestionOfflineSaysNoConnection() {
        offline();
        tapForDialog(ask("jo@example.com", "Data is or are?"), R.id.btn_send_question);
        assertEquals("No internet connection", dialogTitle());
        assertTrue(server.questions().isEmpty());
    }

    /**
     * The server records each question as "question|email".
     */
    @Test
    public void askQuestionSendsItAndSaysSuccess() throws Exception {
        click(ask("jo@example.com", "Data is or are?"), R.id.btn_send_question);
        waitUntil(() -> server.questions().contains("Data is or are?|jo@example.com")
                && lastDialog() != null && "Success".equals(dialogTitle()));
    }

    @Test
    public void whoWeAreShowsLogoAndOpensThePublisherSite() {
        ActivityWhoWeAre who = open(ActivityWhoWeAre.class);
        assertNotNull(((ImageView) who.findViewById(R.id.imageView_style_logo)).getDrawable());
        // The label takes one of three writer colours, so the test accepts any of them rather than
        // fixing which one.
        int colour = ((TextView) who.findViewById(R.id.textView3234)).getCurrentTextColor();
        assertTrue(Arrays.asList(app.getColor(R.color.colour_style_writer_green),
                app.getColor(R.color.colour_style_writer_blue), app.getColor(R.color.colour_style_writer_pink)).contains(colour));
        click(who, R.id.linear_layout_button_web);
        // The publisher site opens outside the app through an ACTION_VIEW intent, not in the
        // in-app browser.
        assertEquals(Intent.ACTION_VIEW + " http://www.publisher.example", started(nextStarted()));
    }

    @Test
    public void getInTouchRowsOpenEmailLinksAndMaps() {
        ActivityGetInTouch touch = open(ActivityGetInTouch.class);
        click(touch, R.id.linear_layout_button_email);
        // The email row starts a chooser that wraps an ACTION_SEND intent addressed through
        // EXTRA_EMAIL.
        Intent chooser = nextStarted(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
        assertArrayEquals(new String[] { "info@company.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Each social or web row opens its address through ACTION_VIEW.
        int[] rows = { R.id.linear_layout_button_linkedin, R.id.linear_layout_button_twitter, R.id.linear_layout_button_web };
        String[] urls = { "http://www.linkedin.com/company/example-company", "https://twitter.com/ExampleCompany",
                "http://www.company.example" };
        for (int i = 0; i < rows.length; i++) {
            click(touch, rows[i]);
            assertEquals(Intent.ACTION_VIEW + " " + urls[i], started(nextStarted()));
        }
        // A tap on the row's own word, delivered as a person's finger is, reaches the row.
        View word = ((ViewGroup) touch.findViewById(R.id.ll_btn_map_london)).getChildAt(0);
        // The word's window position plus half its size gives its centre, where both touch events
        // land.
        int[] at = new int[2];
        word.getLocationInWindow(at);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            touch.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, action, at[0] + word.getWidth() / 2f, at[1] + word.getHeight() / 2f, 0));
        }
        // A touch release posts the click rather than running it, so the looper must idle before
        // the map screen appears.
        idle();
        Intent map = nextStarted();
        assertEquals(ActivityMap.class.getName(), started(map));
        assertEquals("london", map.getStringExtra("location"));
        click(touch, R.id.ll_btn_map_newyork);
        assertEquals("newyork", nextStarted().getStringExtra("location"));
    }

    @Test
    public void mapOpensItsLayout() {
        ActivityMap map = open(ActivityMap.class, new Intent(app, ActivityMap.class).putExtra("location", "london"));
        // Only checks that the map layout is inflated and shows the word "Map".
        assertTrue(screenText(map.findViewById(android.R.id.content)).contains("Map"));
    }

    @Test
    public void inAppBrowserLoadsTheAddressAndFollowsLinksInPlace() {
        String address = "http://www.stylepress.example/style-guide/", link = "https://en.wikipedia.org/wiki/Full_stop";
        ActivityWebView browser = open(ActivityWebView.class, new Intent(app, ActivityWebView.class).putExtra("web_address", address));
        WebView web = browser.findViewById(R.id.webView);
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        // Returning true with the link now loaded in the same WebView keeps browsing inside this
        // screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // Following a link starts no new activity.
        assertNull(nextStarted());
    }
}
