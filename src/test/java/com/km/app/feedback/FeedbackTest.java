/*
 * openHomeTab starts the app, opens the Mine tab and dismisses the 我知道了 notice when it appears, so
 * the test begins from the same screen either way. The test walks the help list, signs in, submits
 * a feedback and checks the list and detail screens. A second feedback is created by calling the
 * local server's save endpoint directly over HTTP, and the id from its JSON reply is put into a
 * new intent handed to the detail activity through the instrumentation, checking that the screen
 * swaps to that feedback and back again.
 */
package com.km.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalsavel.reader.R;
import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/** Help and feedback from the Mine tab: the server's questions and their answers, a signed-in user's new feedback in their list, and a feedback's detail handed another one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTest {
    private AppHost host;

    @Before
    public void openHomeTab() throws Exception {
        host = AppAtHome.start();
        host.tap("我的");
        host.run(3000);
        if (host.find("我知道了") != null) {
            host.tap("我知道了");
            host.run(500);
        }
    }

    @Test
    public void helpListAndSignedInFeedback() throws Exception {
        host.tap("帮助与反馈");
        host.run(2500);
        assertEquals("IssueListActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("阅读问题"));
        assertNotNull(host.find("章节加载失败怎么办？"));
        // a question's row that the list takes again for a category header no longer opens that question on a tap
        RecyclerView issues = (RecyclerView) host.find("feedback_issue_recycler");
        // The row is created by hand and bound to position 1 and then to position 0, so one holder
        // is reused across two positions as recycling does; the click after the rebind must leave
        // the answer view GONE.
        RecyclerView.ViewHolder row = issues.getAdapter().createViewHolder(issues, 0);
        issues.getAdapter().bindViewHolder(row, 1);
        issues.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_issue_answer).getVisibility());
        host.tap("章节加载失败怎么办？");
        host.run(500);
        assertNotNull(host.find("请检查网络后下拉刷新目录，或退出阅读器重新进入。"));
        host.back();
        host.run(500);
        AppAtHome.signIn(host);
        host.tap("帮助与反馈");
        host.run(2500);
        host.tap("意见反馈");
        host.run(1500);
        assertEquals("FeedbackActivity", host.activity().getClass().getSimpleName());
        host.type("et_edit_feedback_content", "第三章打不开，一直在加载");
        host.type("et_edit_feedback_phone", "13800000000");
        host.find("rl_feedback_submit").performClick();
        host.run(3000);
        assertEquals("FeedbackListActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("第三章打不开，一直在加载"));
        // a feedback's detail, handed a new intent for another feedback, shows that one and only its picture (the other is
        // sent from another phone: the form takes one a minute)
        String other;
        // The local server's base address is joined with the save path; one picture name and the
        // URL-encoded content go as query parameters, and try-with-resources closes the stream.
        try (InputStream sent = new URL(LocalServers.pointAppAtLocalServer() + "/api/v1/feedback/save?feedback_pic_0=1.png&content="
                + URLEncoder.encode("书架的封面显示不全", "UTF-8")).openStream()) {
            other = JsonParser.parseReader(new InputStreamReader(sent, "UTF-8")).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        }
        host.tap("第三章打不开，一直在加载");
        host.run(2500);
        Intent first = host.activity().getIntent();
        // The new intent copies the first one and replaces only its id extra, so the switch of
        // feedback depends on the id alone.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.activity(), new Intent(first).putExtra("id", other));
        host.run(1500);
        assertEquals("FeedbackInfoActivity", host.activity().getClass().getSimpleName());
        assertNotNull(host.find("书架的封面显示不全"));
        assertNull(host.find("第三章打不开，一直在加载"));
        // Handing back the original intent must bring the first feedback back, and its picture
        // list must be empty because that feedback was submitted without picking a picture.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.activity(), first);
        host.run(1500);
        assertNotNull(host.find("第三章打不开，一直在加载"));
        assertEquals(0, ((RecyclerView) host.find("feedback_chat_right_imgs_rv")).getAdapter().getItemCount());
    }
}
