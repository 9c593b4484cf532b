package com.km.app.user;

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

/** Settings opened from the Mine tab, with its about and clear-cache pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTest {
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
        host.tap("我的");
        host.run(3000);
        if (host.find("young_dialog_close") != null) {
            host.tap("young_dialog_close");
            host.run(500);
        }
    }

    @Test
    public void settingsOpenAboutAndClearCache() throws Exception {
        host.tap("设置");
        host.run(2000);
        assertEquals("SettingActivity", host.activity().getClass().getSimpleName());
        host.tap("关于我们");
        host.run(2000);
        assertEquals("AppAboutActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("tv_app_about_version"));
        host.back();
        host.run(500);
        host.tap("清除缓存");
        host.run(2000);
        assertEquals("ClearCacheActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("clear_book_size_tv"));
    }
}
