package com.km.app.comment;

import static com.dalsavel.reader.home.ui.AppAtHome.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The signed-in user's comments from the Mine tab: messages, a comment's detail, a like (also from the reply bar), a reply, another user's comments, a report and a delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentTest {
    private AppHost host;

    @Test
    public void myCommentsMessagesDetailLikeReplyReportAndDelete() throws Exception {
        host = AppAtHome.start();
        host.tap("我的");
        host.run(3000);
        AppAtHome.signIn(host);
        step("我的书评", "AllCommentActivity");
        assertTrue(shown().contains("(1条)|") && shown().contains("草木有情，字里行间都是烟火气。"));
        step("1条新回复", "MessageListActivity");
        assertTrue(shown().contains("说得好，我也最爱写花的那几篇。") && shown().contains("书友小林"));
        host.back();
        step("tv_comment_reply_count", "BookCommentDetailActivity");
        assertTrue(shown().contains("说得好，我也最爱写花的那几篇。"));
        step("like_number", "BookCommentDetailActivity");
        assertEquals("4", ((android.widget.TextView) host.find("like_number")).getText().toString());
        // the reply bar's like stands for the same like: it takes it back, then gives it again
        step("ll_reply_like", "BookCommentDetailActivity");
        assertEquals("3", ((android.widget.TextView) host.find("tv_like_count")).getText().toString());
        step("ll_reply_like", "BookCommentDetailActivity");
        assertEquals("4", ((android.widget.TextView) host.find("tv_like_count")).getText().toString());
        step("ttv_reply_view", "BookCommentDetailActivity");
        step("got_it", "BookCommentDetailActivity");
        host.type("edit_reply_content", "谢谢你的回复！");
        step("publish", "BookCommentDetailActivity");
        host.back();
        step("tv_comment_reply_count", "BookCommentDetailActivity");
        // a fresh load: the server keeps the like and the reply (whose spacing the hidden patterns change)
        assertEquals("4", ((android.widget.TextView) host.find("like_number")).getText().toString());
        assertTrue(shown().contains("(2条)"));
        host.find("reply_recyclerview").scrollBy(0, 2000);
        host.run(500);
        assertTrue(shown(), shown().replaceAll("\\s", "").contains("谢谢你的回复！"));
        host.find("reply_recyclerview").scrollBy(0, -2000);
        step("书友小林", "AllCommentActivity");
        assertTrue(shown().contains("TA的评论") && shown().contains("潮汐时间的线索很巧，推理迷强推。"));
        host.back();
        step("more_action", "BookCommentDetailActivity");
        step("举报", "DefaultX5WebActivity");
        assertTrue(shadowOf(findWebView(host.activity().getWindow().getDecorView())).getLastLoadedUrl().endsWith("/app-h5/freebook/complaint?type=4"));
        host.back();
        host.run(500);
        host.back();
        step("删除", "AllCommentActivity");
        assertTrue(shown(), shown().contains("(0条)|") && !shown().contains("草木有情，字里行间都是烟火气。"));
    }

    private void step(String tap, String screen) throws Exception {
        host.run(600);
        host.tap(tap);
        host.run(2500);
        assertEquals(shown(), screen, host.activity().getClass().getSimpleName());
    }

    private String shown() {
        return texts(host.topWindow());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
