/*
 * Sends two requests that the local server answers with errors and checks how
 * RxSchedulers.responseTransformer and KMDisposableObserver handle them. Each reply reaches the
 * observer as a KMServerThrowable carrying the server's title. A toast shows the title for the
 * comment error, but none appears for the missing chapter. The request helper composes the same
 * transformers the models use, then polls the main looper until the observer has seen something.
 */
package com.km.repository.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.util.SchedulerUtil;
import com.km.app.comment.model.api.CommentApi;
import com.km.repository.net.config.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class KMDisposableObserverTest {

    /** Runs a request through the errors check into an observer, as the models do; returns what reached the observer. */
    private static List<Object> request(Observable<? extends BaseResponse> call) throws Exception {
        // Holds responses and throwables alike in arrival order, so one list shows which path each
        // reply took.
        final List<Object> seen = new ArrayList<>();
        call.compose(RxSchedulers.<BaseResponse>responseTransformer()).compose(SchedulerUtil.<BaseResponse>applySchedulers())
                .subscribe(new KMDisposableObserver<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        seen.add(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        seen.add(throwable);
                        // super.onError still runs, so the observer's own handling, which the
                        // toast checks depend on, is not skipped.
                        super.onError(throwable);
                    }
                });
        // Idles the main looper in 10 ms steps until something arrives or 10000 ms pass; an empty
        // list then fails the caller's assertions.
        long end = System.currentTimeMillis() + 10000;
        while (seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return seen;
    }

    @Test
    public void aReplyWithErrorsBecomesAnErrorWhoseTitleIsShownUnlessItsCodeIsASilentOne() throws Exception {
        LocalServers.pointAppAtLocalServer();
        List<Object> seen = request(ServiceProvider.getInstance().getService(CommentApi.class).likeComment("0", "2001", ""));
        // The list's toString shows both the throwable's class and its message, so this one check
        // covers the type and the server's title.
        assertEquals("[com.km.repository.net.entity.KMServerThrowable: 评论不存在]", seen.toString());
        assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());

        // Reset so the assertNull below sees only toasts from the second request.
        ShadowToast.reset();
        HashMap<String, String> query = new HashMap<>();
        query.put("id", "2001");
        query.put("chapterId", "209999");
        seen = request(ServiceProvider.getInstance().getService(BookServerApi.class).loadChapterContent(query));
        assertEquals("[com.km.repository.net.entity.KMServerThrowable: 章节不存在]", seen.toString());
        // No toast is shown for this error, even though the observer still received it.
        assertNull(ShadowToast.getLatestToast());
    }
}
