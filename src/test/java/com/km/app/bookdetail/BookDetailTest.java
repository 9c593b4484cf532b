package com.km.app.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/** Book detail opened from a bookstore item, and its catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class BookDetailTest {
    private AppHost host;

    @Before
    public void openHomeTab() throws Exception {
        LocalServers.pointAppAtLocalServer();
        host = new AppHost(new File("target/screens"));
        host.launch(HomeActivity.class);
        host.run(1500);
        if (host.find("submit") != null) {
            host.tap("submit");
            host.run(1500);
        }
        host.tap("书城");
        host.run(3000);
        if (host.find("young_dialog_close") != null) {
            host.tap("young_dialog_close");
            host.run(500);
        }
    }

    @Test
    public void storeBookOpensDetailWithIntroCommentsAndCatalogue() throws Exception {
        host.tap("精选");
        host.run(1500);
        host.tap("雾港疑案");
        host.run(3000);
        assertEquals("BookDetailActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("雾港的灯塔看守人在一个大雾的夜晚失踪，年轻的警员陶然只找到了一本写满数字的笔记。"));
        assertNotNull(host.find("书评 (1条)"));
        assertNotNull(host.find("潮汐时间的线索很巧，推理迷强推。"));
        host.find("ll_chapter_parent").performClick();
        host.run(2500);
        assertEquals("BookCatalogActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("第四章 灯亮"));
    }
}
