/*
 * Walks the bookstore tab of the running app: the featured page, its three navigation icons, the
 * "更多" link and a tap on a book. Each screen is checked by its activity's simple class name and by
 * text it shows. It is then left with back, so the next tap lands on the store again. The setup
 * opens the tab and closes "young_dialog_close"'s dialog when it appears, so that later taps reach
 * the store.
 */
package com.km.app.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.km.app.bookdetail.view.BookDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The bookstore tab and the pages its navigations open, filled from the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class BookStoreTest {
    private AppHost host;

    @Before
    public void openBookStore() throws Exception {
        host = AppAtHome.start();
        host.tap("书城");
        host.run(3000);
        // The dialog does not always appear, so it is closed only when found.
        if (host.find("young_dialog_close") != null) {
            host.tap("young_dialog_close");
            host.run(500);
        }
    }

    /** One test: the app's hidden safe-mode key breaks a second start in the same process (see README). */
    @Test
    public void storeShowsTheServersBooksAndItsNavigationsOpenClassifyRankingAndFinishedBooksAndItsModulesOpenRankingAndBooks() throws Exception {
        host.tap("精选");
        host.run(1500);
        assertNotNull(host.find("畅销榜"));
        host.tap("iv_bg_nav_1");
        host.run(2500);
        assertEquals("ClassifyActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("古言"));
        host.tap("古言");
        host.run(2500);
        assertEquals("CategoryChanelActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("春风不渡"));
        // Two backs are needed: the first leaves CategoryChanelActivity, the second leaves
        // ClassifyActivity, which returns to the store.
        host.back();
        host.run(500);
        host.back();
        host.run(500);
        host.tap("iv_bg_nav_2");
        host.run(2500);
        assertEquals("RankingActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("好评榜"));
        // The author and the category are joined by a bar with a no-break space on each side,
        // which the lookup must match exactly.
        assertNotNull(host.find("苏念\u00A0|\u00A0古言"));
        host.back();
        host.run(500);
        host.tap("iv_bg_nav_3");
        host.run(2500);
        assertEquals("BookModuleListActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("完本精选"));
        host.back();
        host.run(500);
        host.tap("更多");
        host.run(2500);
        assertEquals("RankingActivity", host.activity().getClass().getSimpleName());
        host.back();
        host.run(500);
        // the detail page itself stops on a hidden colour (README): the tap's start of it is what is checked
        host.tap("雾港疑案");
        // Idling runs the posted start, and the app shadow's next started intent is checked
        // instead of the opened screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
