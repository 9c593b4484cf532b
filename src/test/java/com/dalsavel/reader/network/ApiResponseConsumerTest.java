/*
 * Checks where ApiResponseConsumer sends replies from the local server. Each callback, whether
 * from the consumer, the error consumer or an EventBus subscriber, appends one string to outcomes,
 * and each test compares the whole list, so an extra or missing callback fails it.
 */
package com.dalsavel.reader.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.reader.model.response.ChapterContentResponse;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.util.SchedulerUtil;
import com.km.repository.net.entity.KMRequestBody;
import com.km.repository.net.config.ServiceProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseConsumerTest {

    private final List<String> outcomes = new ArrayList<>();

    public class Events {
        @Subscribe
        public void onEvent(EventBusManager event) {
            outcomes.add("event " + event.getEventType());
        }
    }

    /**
     * Points every domain at the local server before the service is fetched, then asks for the
     * chapterId chapter of book 2001. The server starts once and is reused after.
     */
    private void loadChapter(String chapterId) throws Exception {
        LocalServers.pointAppAtLocalServer();
        HashMap<String, String> query = new HashMap<>();
        query.put("id", "2001");
        query.put("chapterId", chapterId);
        request(ServiceProvider.getInstance().getService(BookServerApi.class).loadChapterContent(query));
    }

    private <T extends BaseResponse> void request(Observable<T> call) throws Exception {
        call.compose(SchedulerUtil.<T>applySchedulers())
                .subscribe(new ApiResponseConsumer<T>() {
                    @Override
                    public void onErrors(T data) {
                        outcomes.add("errors " + data.getErrors().getCode());
                    }

                    @Override
                    public void onSuccess(T data) {
                        // The cast fits only the chapter requests; the account test expects this
                        // never to run.
                        outcomes.add("success " + ((ChapterContentResponse) data).getData().getId());
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable e) {
                        outcomes.add("failure " + e);
                    }
                });
        // The loop stops at the first outcome. Idling the main looper runs whatever was posted
        // there, and the sleep gives time to work off the main thread. If nothing arrives in 10 s,
        // the list stays empty and the assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (outcomes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aReplyWithDataGoesToOnSuccess() throws Exception {
        loadChapter("200102");
        assertEquals("[success 200102]", outcomes.toString());
    }

    @Test
    public void aReplyWithErrorsGoesToOnErrorsAndCode12010101ShowsNoToast() throws Exception {
        loadChapter("209999");
        assertEquals("[errors 12010101]", outcomes.toString());
        // Null means no Toast was shown at any point in this test.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aLoggedOutReplyOnlyPostsTheLoginEvent() throws Exception {
        LocalServers.pointAppAtLocalServer();
        Events events = new Events();
        // The subscriber is unregistered in finally, so a failing request cannot leave it attached
        // for later tests.
        EventBus.getDefault().register(events);
        try {
            request(ServiceProvider.getInstance().getService(UserServerApi.class)
                    .bindAccount(new KMRequestBody().put("phone", "13800000000")));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // There is exactly one entry: the logged-out reply gives only the event, with neither
        // onErrors nor onSuccess called before the loop stopped.
        assertEquals("[event 65592]", outcomes.toString());
    }
}
