package com.km.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsavel.reader.R;
import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Help and feedback from the Mine tab: the server's questions and their answers, and a signed-in user's new feedback in their list. */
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
    }
}
