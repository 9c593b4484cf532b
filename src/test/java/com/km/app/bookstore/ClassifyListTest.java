/*
 * Drives the running app through its search screen the way a user would: it types a query, then
 * opens the category link and the tag link that the search result offers, checking each time which
 * activity opened and which book titles its list holds. The untilShown and untilText helpers poll
 * until a view or text appears, so each step waits on the server's reply rather than on a fixed
 * delay.
 */
package com.km.app.bookstore;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassifyListTest {

    /** A search's category and tag rows open the category's and the tag's book lists from the server. */
    @Test
    public void searchCategoryAndTagRowsOpenTheirBookLists() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("tb_nav_search");
        untilShown(host, "search_title_edit", 3000);
        host.type("search_title_edit", "历史");
        host.run(600);
        host.tap("search_title_button");
        untilShown(host, "查看“历史”分类", 5000);
        host.tap("查看“历史”分类");
        String books = untilText(host, "classify_rv", "大河以北", 5000);
        assertEquals("ClassifyBookListActivity", host.activity().getClass().getSimpleName());
        // The category list holds one title and not the other, while the tag list below holds
        // both, so the two screens are shown to load different server lists.
        assertTrue(books, books.contains("大河以北") && !books.contains("纸上山河"));
        host.back();
        host.run(600);
        host.tap("查看“历史”相关书籍");
        books = untilText(host, "classify_rv", "纸上山河", 5000);
        assertEquals("TagBookListActivity", host.activity().getClass().getSimpleName());
        assertTrue(books, books.contains("大河以北") && books.contains("纸上山河"));
        assertFalse(books, books.contains("春风不渡"));
    }
}
