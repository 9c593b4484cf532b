package com.dalsavel.reader.search.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.km.app.bookstore.view.TagBookListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchActivityTest {

    /** From the shelf's search button: the server's hot words (a tag's opens its books), suggestions while typing, then the results. */
    @Test
    public void searchShowsHotWordsSuggestionsAndResults() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("tb_nav_search");
        String hot = untilText(host, "search_home_hot_view", "雾港疑案", 5000);
        assertTrue(hot, host.activity() instanceof SearchActivity && hot.contains("雾港疑案"));
        host.run(600);
        host.tap("古言"); // a tag among the hot words opens the tag's books
        String tagged = untilText(host, "classify_rv", "春风不渡", 5000);
        assertTrue(tagged, host.activity() instanceof TagBookListActivity && tagged.contains("春风不渡"));
        host.back();
        host.run(600);

        host.type("search_title_edit", "青石");
        String suggestions = untilText(host, "search_think_result_view", "青石山下", 5000);
        assertTrue(suggestions, suggestions.contains("青石山下"));

        host.run(600); // a user's pace: the screen ignores taps within 500 ms of the last
        host.tap("search_title_button");
        String results = untilText(host, "search_result_view", "林川", 5000);
        assertTrue(results, results.contains("青石山下") && results.contains("林川"));

        host.activity().recreate(); // a turn of the phone: one page shows again, no old one left under it
        host.run(1500);
        ViewGroup pages = (ViewGroup) host.find("search_activity_main_view");
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).isShown() ? 1 : 0;
        }
        assertEquals(host.viewTree(), 1, shown);
    }
}
