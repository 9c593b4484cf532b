package com.km.app.feedback;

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

/** Help and feedback opened from the Mine tab: the server's questions by class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTest {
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
    public void helpListShowsServerQuestions() throws Exception {
        host.tap("帮助与反馈");
        host.run(2500);
        assertEquals("IssueListActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("阅读问题"));
        assertNotNull(host.find("章节加载失败怎么办？"));
    }
}
