package com.km.app.bookshelf;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalsavel.reader.R;
import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.km.app.bookshelf.view.ShelfRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A book that a signed-in user opened in the reader is in the browse record that the shelf's title bar opens, which
 * offers 管理 and continues the book; the cloud shelf record lists it with the date it was added and opens it; 管理 deletes
 * the browse record; the title bar's back arrow leaves the records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ReadingRecordTest {

    @Test
    public void bookReadFromTheShelfIsInTheRecordsThatAreManaged() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("我的");
        host.run(2000);
        AppAtHome.signIn(host);
        host.tap("书架");
        host.run(1500);
        host.tap("人间草木");
        untilShown(host, "root_view", 5000);
        host.run(3000);
        host.tap("root_view@0.9,0.5");
        host.run(1000);
        host.back();
        untilShown(host, "tb_nav_read_history", 3000);
        host.tap("tb_nav_read_history");
        untilShown(host, "reading_record_name", 3000);
        assertEquals("ReadingRecordActivity", host.activity().getClass().getSimpleName());
        assertEquals("人间草木|", AppAtHome.texts(host.find("reading_record_name")));
        assertNotNull(host.find("管理"));
        assertNull(host.find("reading_record_edit_delete"));
        host.run(1000);
        host.tap("继续阅读");
        readerOpensAndGoesBack(host);

        host.tap("书架");
        host.run(2000);
        // The pager and the tab strip settle their scroll as the screen is drawn; till then they take taps for the scroll.
        host.screenshot("ReadingRecordActivity");
        View shelfPage = null;
        for (Fragment fragment : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfRecordFragment) {
                shelfPage = fragment.getView();
            }
        }
        String shelfRecord = AppAtHome.texts(shelfPage);
        assertTrue(shelfRecord, shelfRecord.matches("人间草木\\|[^|]*\\|加入书架时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}\\|继续阅读\\|.*"));
        shelfPage.findViewById(R.id.reading_record_status).performClick();
        readerOpensAndGoesBack(host);

        host.tap("浏览");
        host.run(1000);
        host.screenshot("ReadingRecordActivity");
        host.tap("管理");
        host.run(500);
        host.tap("reading_record_name");
        host.run(500);
        host.tap("删除(1)");
        host.run(500);
        host.tap("book_shelf_delete_ok");
        assertNotNull(untilShown(host, "暂无数据", 3000));
        assertNull(host.find("管理"));
        host.tap("tb_left_button");
        host.run(1500);
        assertEquals("HomeActivity", host.activity().getClass().getSimpleName());
    }

    /** The reader opens; the back key returns to the records, which offer 管理. */
    private static void readerOpensAndGoesBack(AppHost host) throws Exception {
        untilShown(host, "root_view", 5000);
        assertEquals("FBReader", host.activity().getClass().getSimpleName());
        host.back();
        untilShown(host, "管理", 3000);
    }
}
