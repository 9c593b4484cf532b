/*
 * Runs a first start to the shelf and checks that the server's two default books reach the
 * database and the list, together with the placeholder ad row. It then enters manage mode from the
 * title bar's menu, checks the title bar and select-all texts, selects and unselects books, and
 * confirms a delete of one book. Waits run the app until the database or the view shows the
 * expected state, since loading and deleting are not done at once.
 */
package com.dalsavel.reader.bookshelf.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.shelfBookNames;
import static com.dalsavel.reader.home.ui.AppAtHome.texts;
import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class BookshelfFragmentTest {

    /**
     * On the first start the shelf takes the server's default books into the database and lists them. In manage mode the
     * title bar offers 完成, 全选 turns to 取消全选 once every book (the ad row aside) is selected, and the confirmed
     * delete removes the selected book and keeps the other.
     */
    @Test
    public void firstStartListsDefaultBooksThatManageModeDeletes() throws Exception {
        final AppHost host = AppAtHome.start();
        // The books reach the database before the list shows them, so the wait needs both the
        // table and the list's texts.
        assertTrue(until(host, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !shelfBookNames(host).isEmpty() && texts(host.find("bookshelf_recycler_view")).contains(shelfBookNames(host).get(0));
            }
        }));
        assertEquals(2, shelfBookNames(host).size());
        assertTrue(texts(host.find("bookshelf_recycler_view")).contains(shelfBookNames(host).get(1)));
        // The ad row is on the shelf too, but it does not count for select-all.
        assertNotNull(untilShown(host, "Placeholder", 5000));
        host.tap("tb_nav_more");
        host.run(500);
        host.tap("书架管理");
        host.run(500);
        assertEquals("完成|", texts(host.find("tb_right_text")));
        assertEquals("全选|", texts(host.find("bookshelf_edit_cancel")));
        // With both books tapped, every book is selected, so the button turns to 取消全选.
        host.tap("人间草木");
        host.tap("春风不渡");
        host.run(500);
        assertEquals("取消全选|", texts(host.find("bookshelf_edit_cancel")));
        // Unselecting one book turns the button back to 全选 and leaves only 人间草木 selected.
        host.tap("春风不渡");
        host.run(500);
        assertEquals("全选|", texts(host.find("bookshelf_edit_cancel")));
        // The delete button counts the selected books, here 1.
        host.tap("删除(1)");
        host.run(500);
        // The delete asks for confirmation first; 确定 confirms it.
        assertEquals("取消|", texts(host.find("book_shelf_delete_cancel")));
        host.tap("确定");
        // The result of the wait is not asserted; the next line checks what is left.
        until(host, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shelfBookNames(host).size() == 1;
            }
        });
        assertEquals(Collections.singletonList("春风不渡"), shelfBookNames(host));
        // Once the delete is done the title bar's menu is shown again, so manage mode has been
        // left.
        assertNotNull(untilShown(host, "tb_nav_more", 3000));
    }
}
