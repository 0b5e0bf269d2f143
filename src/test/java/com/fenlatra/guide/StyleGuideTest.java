/*
 * Checks the style guide with cached content. The list shows four styles, each with its own or a
 * default image, and search filters them by title or body, ignoring case, with an empty-state
 * view. The detail screen shows a style's title, image and HTML body in a WebView. Links in the
 * body are checked by calling the WebView client's override directly.
 */
package com.fenlatra.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/** The style list with its search, and a style's detail. */
public class StyleGuideTest extends AppTest {

    @Test
    public void styleListShowsCachedStylesAndOpensOne() {
        cacheContent();
        offline();
        ActivityHomeTabs home = open(ActivityHomeTabs.class);
        ListView list = home.findViewById(R.id.listView_style_guide);
        // The cached file holds four styles.
        assertEquals(4, list.getAdapter().getCount());

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Apostrophes", text(first, R.id.textView_style_title));
        // Style 112 has its own small image; the second item falls back to the default one.
        assertEquals(R.drawable.image_112_sm, imageRes(first, R.id.imageView_rounded));
        assertEquals(R.drawable.image_default_sm, imageRes(list.getAdapter().getView(1, null, list), R.id.imageView_rounded));

        // The click is made at position 2, and the style there has id 305.
        list.performItemClick(first, 2, 2);
        assertEquals(305, nextStarted().getIntExtra("styleId", 0));
    }

    @Test
    public void searchFiltersByTitleOrContentIgnoringCase() {
        cacheContent();
        offline();
        ActivityHomeTabs home = open(ActivityHomeTabs.class);
        ListView list = home.findViewById(R.id.listView_style_guide);
        EditText search = home.findViewById(R.id.editText_search_style);

        // An ACTION_UP touch on the search box opens search mode and shows its stop button.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(shown(home.getWindow().getDecorView(), R.id.button_stop_search));

        // Upper-case NUMERAL matches the title Numerals, so case is ignored.
        search.setText("NUMERAL");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Numerals", ((com.fenlatra.guide.model.StyleObject) list.getAdapter().getItem(0)).getStyleTitle());
        // greengrocer matches only style 112, by its content rather than its title.
        search.setText("greengrocer");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(112, ((com.fenlatra.guide.model.StyleObject) list.getAdapter().getItem(0)).getStyleId());
        assertFalse(shown(home.getWindow().getDecorView(), R.id.empty_style));

        // No match shows the empty view; clearing the search brings every style back and hides it.
        search.setText("zebra");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(shown(home.getWindow().getDecorView(), R.id.empty_style));
        search.setText("");
        assertFalse(shown(home.getWindow().getDecorView(), R.id.empty_style));

        // Stopping the search hides the stop button and the linear_layout_width view.
        click(home, R.id.button_stop_search);
        assertFalse(shown(home.getWindow().getDecorView(), R.id.button_stop_search));
        assertFalse(shown(home.getWindow().getDecorView(), R.id.linear_layout_width));
    }

    private ActivityStyleGuideDetailed openStyle(int id) {
        return open(ActivityStyleGuideDetailed.class,
                new Intent(app, ActivityStyleGuideDetailed.class).putExtra("styleId", id));
    }

    /**
     * Returns the HTML last handed to the WebView through loadDataWithBaseURL.
     */
    private static String loaded(ActivityStyleGuideDetailed detail) {
        WebView web = detail.findViewById(R.id.webView_style_detailed);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void detailShowsTitleImageAndFittedBody() {
        cacheContent();
        ActivityStyleGuideDetailed detail = openStyle(112);
        assertEquals("Apostrophes", text(detail, R.id.textView_style_detailed_title));
        assertEquals(R.drawable.image_112, imageRes(detail.getWindow().getDecorView(), R.id.imageView_style_image));
        // Style 112's body is loaded with an image rule that fits the width, and no fixed 600px
        // size remains.
        assertTrue(loaded(detail).contains("width: 100%; height: auto;"));
        assertFalse(loaded(detail).contains("600px"));

        ActivityStyleGuideDetailed other = openStyle(305);
        // Style 305 has no image of its own and keeps its links.
        assertEquals(R.drawable.image_default, imageRes(other.getWindow().getDecorView(), R.id.imageView_style_image));
        assertTrue(loaded(other).contains("<a href"));
    }

    @Test
    public void style719LinksBecomeUnderlinedText() {
        cacheContent();
        String body = loaded(openStyle(719));
        // For style 719, links are replaced by underlined text.
        assertFalse(body.contains("<a "));
        assertTrue(body.contains("<u>dates entry</u>"));
    }

    @Test
    public void wikipediaLinksOpenInAppOthersGoToReadability() {
        cacheContent();
        ActivityStyleGuideDetailed detail = openStyle(305);
        WebView web = detail.findViewById(R.id.webView_style_detailed);

        // A Wikipedia link is taken over by the app: the override returns true and opens the
        // in-app web view, and the detail stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://en.wikipedia.org/wiki/Letter_case"));
        Intent wiki = nextStarted();
        assertEquals(ActivityWebView.class.getName(), wiki.getComponent().getClassName());
        assertEquals("https://en.wikipedia.org/wiki/Letter_case", wiki.getStringExtra("web_address"));
        assertFalse(detail.isFinishing());

        // Any other link sends the user to home tab 1, the readability tab, and closes the detail.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.stylepress.example/");
        Intent home = nextStarted();
        assertEquals(ActivityHomeTabs.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("tab_to_show", 0));
        assertTrue(detail.isFinishing());
    }
}
