package com.km.app.home;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.km.repository.cache.PrefsCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class YoungModeTest {

    /** Signed in, the store's teen-mode popup opens teen mode: its shelf, its store of the server's teen books, a teen book detail whose menu reports the book and whose download, after the reward video, finishes. */
    @Test
    public void storePopupOpensTeenModeWithShelfStoreDetailAndRewardedDownload() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("我的");
        untilShown(host, "rl_iphone_login", 3000);
        host.tap("rl_iphone_login");
        AppAtHome.signIn(host);
        // The guest started on the store and saw its once-a-day teen-mode popup: it comes again the next day.
        PrefsCacheManager.getInstance().getDefaultPrefs().putString2("KEY_YOUNG_MODEL_DIALOG_DATE", "");
        host.tap("书城");
        untilShown(host, "young_dialog_open", 3000);
        host.tap("young_dialog_open");
        untilShown(host, "young_model_entrance_btn", 3000);
        host.run(600);
        host.tap("young_model_entrance_btn");
        untilShown(host, "确定", 3000);
        host.tap("确定");
        String store = untilText(host, "home_young_activity_fragment_container", "星港来信", 5000);
        assertEquals("HomeYoungActivity", host.activity().getClass().getSimpleName());
        assertTrue(store, store.contains("青少年精选") && store.contains("晚来天欲雪") && !store.contains("春风不渡"));
        host.tap("书架");
        assertTrue(untilText(host, "bookshelf_young_recycler_view", "人间草木", 3000).contains("人间草木"));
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
    }
}
