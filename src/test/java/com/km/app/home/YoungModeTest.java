package com.km.app.home;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.host.AppHost;
import com.km.app.home.view.HomeYoungActivity;
import com.km.app.home.view.LoadingActivity;
import com.km.app.user.view.UpdateVersionActivity;
import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class YoungModeTest {

    /**
     * Signed in, the store's teen-mode popup opens teen mode: its store of the server's teen books, a teen book detail
     * whose 加入书架 puts the book on the teen shelf (whose edit bar's 全选 selects every book), whose menu reports the
     * book and whose download, after the reward video, finishes; then the way out and back in (one start a test class:
     * the app starts once a JVM).
     */
    @Test
    public void storePopupOpensTeenModeWithShelfStoreDetailAndRewardedDownloadThenWayOutAndIn() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("我的");
        untilShown(host, "rl_iphone_login", 3000);
        host.tap("rl_iphone_login");
        AppAtHome.signIn(host);
        // The guest started on the store and saw its once-a-day teen-mode popup: it comes again the next day.
        PrefsCacheManager.getInstance().getDefaultPrefs().setString("KEY_YOUNG_MODEL_DIALOG_DATE", "");
        host.tap("书城");
        untilShown(host, "young_dialog_open", 3000);
        host.tap("young_dialog_open");
        openOnTheEntrance(host);
        String store = untilText(host, "home_young_activity_fragment_container", "星港来信", 5000);
        assertEquals("HomeYoungActivity", host.activity().getClass().getSimpleName());
        assertTrue(store, store.contains("青少年精选") && store.contains("晚来天欲雪") && !store.contains("春风不渡"));
        host.run(600);
        host.tap("星港来信");
        untilShown(host, "book_detail_foot_add_book_tv", 5000);
        host.run(600);
        host.tap("book_detail_foot_add_book_tv");
        assertTrue(host.viewTree(), untilText(host, "book_detail_foot_add_book_tv", "已在书架", 8000).contains("已在书架"));
        host.back();
        host.run(600);
        host.tap("书架");
        String shelf = untilText(host, "bookshelf_young_recycler_view", "星港来信", 3000);
        assertTrue(shelf, shelf.contains("人间草木") && shelf.contains("星港来信"));
        // A long press selects one book and opens the edit bar, whose 全选 then selects them all.
        View row = host.find("人间草木");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        host.run(600);
        host.tap("全选");
        host.run(600);
        assertEquals("取消全选|", AppAtHome.texts(host.find("bookshelf_edit_cancel")));
        host.tap("完成");
        host.run(600);
        host.tap("书城");
        host.run(600);
        host.tap("星港来信");
        String detail = untilText(host, "book_detail_viewpager", "第一章 信号", 5000);
        assertEquals("BookDetailYoungActivity", host.activity().getClass().getSimpleName());
        assertTrue(detail, detail.contains("第一章 信号") && untilText(host, "book_title_tv", "星港来信", 1000).contains("星港来信"));
        host.run(600);
        host.tap("book_detail_title_bar@0.95,0.9");
        host.run(300);
        assertEquals("举报|返回首页|", AppAtHome.texts(host.topWindow()));
        host.tap("举报");
        host.run(600);
        assertEquals("DefaultX5WebActivity", host.activity().getClass().getSimpleName());
        assertTrue(host.activity().getIntent().getStringExtra("url").contains("/app-h5/freebook/complaint?type="));
        assertEquals("{\"book_id\":\"2004\",\"book_title\":\"星港来信\"}", host.activity().getIntent().getStringExtra("EXTRA_REPORT_ILLEGAL"));
        host.back();
        host.run(600);
        host.tap("book_detail_foot_ll_download_book");
        assertNotNull(untilShown(host, "观看视频", 3000));
        host.tap("观看视频");
        untilShown(host, "×", 3000);
        host.run(3500);
        host.tap("×");
        assertTrue(host.viewTree(), untilText(host, "book_detail_foot_ll_download_book", "已下载", 8000).contains("已下载"));
        host.back();
        leaveTeenModeAndEnterAgainFromMine(host);
    }

    /**
     * Teen mode, once entered, is recorded. On the teen home the back key goes from the store to the shelf, then asks
     * whether to exit; the shelf's more opens the close entrance, whose verified code leaves teen mode for the normal
     * home. The Mine tab's 青少年模式 entry enters it again, and a next start keeps it.
     */
    private static void leaveTeenModeAndEnterAgainFromMine(final AppHost host) throws Exception {
        Preferences readerPrefs = RequestHelper.getInstance().getAppCache();
        assertEquals(1, readerPrefs.getInt("KEY_APP_RUN_MODEL", 0));
        untilShown(host, "home_young_activity_navigation_bar", 3000);
        host.back();
        assertNotNull(untilShown(host, "bookshelf_young_recycler_view", 2000));
        host.back();
        assertEquals("确定要退出吗？|", AppAtHome.texts(untilShown(host, "exit_title", 2000)));
        assertNotNull(host.find("join_ok"));
        host.run(1000);
        host.tap("join_cancel");
        host.run(600);
        host.tap("tb_nav_more");
        untilShown(host, "关闭青少年模式", 3000);
        assertEquals("YoungModelEntranceActivity", host.activity().getClass().getSimpleName());
        host.run(600);
        host.tap("关闭青少年模式");
        untilShown(host, "tv_bind_msg_phone_vercode", 3000);
        assertEquals("YoungModelExitActivity", host.activity().getClass().getSimpleName());
        host.tap("tv_bind_msg_phone_vercode");
        host.run(1500);
        host.type("et_bind_msg_vercode", "246810");
        host.tap("confirm_bind_btn");
        settle(host);
        assertTrue(host.activity() instanceof HomeActivity);
        assertEquals("书架|书城|我的|", AppAtHome.texts(host.find("home_activity_navigation_bar")));
        assertEquals(0, readerPrefs.getInt("KEY_APP_RUN_MODEL", 1));

        host.tap("我的");
        untilShown(host, "青少年模式", 3000);
        host.run(600);
        host.tap("青少年模式");
        assertEquals("开启青少年模式", AppAtHome.texts(untilShown(host, "young_model_entrance_btn", 3000)).replace("|", ""));
        openOnTheEntrance(host);
        untilShown(host, "home_young_activity_navigation_bar", 5000);
        assertEquals("HomeYoungActivity", host.activity().getClass().getSimpleName());
        host.launch(LoadingActivity.class);
        AppAtHome.until(host, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(host.activity() instanceof LoadingActivity);
            }
        });
        settle(host);
        assertTrue(host.viewTree(), host.activity() instanceof HomeYoungActivity);
    }

    /** Lets the screen that opened settle; a home start offers the signed-in user the server's version 1.1, whose page back closes. */
    private static void settle(AppHost host) throws Exception {
        host.run(3000);
        if (host.activity() instanceof UpdateVersionActivity) {
            host.back();
            host.run(1000);
        }
    }

    /** On the teen-mode entrance: 开启青少年模式, then 确定 in its dialog. */
    private static void openOnTheEntrance(AppHost host) throws Exception {
        untilShown(host, "young_model_entrance_btn", 3000);
        host.run(600);
        host.tap("young_model_entrance_btn");
        untilShown(host, "确定", 3000);
        host.tap("确定");
    }
}
