/*
 * Calls interfaces made by ApiFactory.create against the local server that
 * LocalServers.pointAppAtLocalServer sets up. The three tests cover a search, a crash-report post
 * and a bookshelf sync round trip. Each call is resolved with blockingFirst, so the server's
 * answer is read directly on the test thread.
 */
package com.km.repository.net.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.search.model.api.SearchApi;
import com.dalsavel.reader.search.model.response.SearchResultResponse;
import com.dalsavel.reader.user.model.api.ConfigServerApi;
import com.km.app.bookshelf.model.api.BookShelfApi;
import com.km.app.bookshelf.model.entity.AccountBookshelfRecordResponse;
import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.config.DomainConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {

    @Test
    public void aSearchGoesToTheDomainThatTheSettingsGiveItsKeyAtRequestTime() throws Exception {
        // The interface is made while "bc" still names the built-in domain; the override saved after it is used.
        DomainConfig.saveDomain("bc", "https://api-bc.reader.example");
        SearchApi api = ApiFactory.getInstance().create(SearchApi.class);
        // This runs only after create. If the base address were fixed when the interface was made,
        // the request would not reach the local server.
        LocalServers.pointAppAtLocalServer();
        // The map's entries go out as the search request's query parameters: wd for the text and
        // page for the page number.
        Map<String, String> query = new HashMap<>();
        query.put("wd", "青石山下");
        query.put("page", "1");

        // blockingFirst waits on the calling thread for the first value and rethrows any error
        // from the call.
        SearchResultResponse response = api.getSearchResult(query).blockingFirst();

        assertNull(response.getErrors());
        assertEquals("2001", response.data.books.get(0).getId());
        assertEquals(1, response.data.meta.page);
    }

    @Test
    public void aCrashReportIsPostedAndTheServersAnswerRead() throws Exception {
        LocalServers.pointAppAtLocalServer();
        ConfigServerApi api = ApiFactory.getInstance().create(ConfigServerApi.class);

        // string() reads the raw response body, so the server's JSON is compared as text.
        String answer = api.reportCrashInfo(RequestBody.create(MediaType.parse("application/json"), "{\"crash\":\"trace\"}"))
                .blockingFirst().string();

        assertEquals("{\"data\":{}}", answer);
    }

    /** A form field's value reaches the server as it was, even with the characters that the form's own syntax uses. */
    @Test
    public void aShelfSyncSendsAChapterNameWithFormCharactersIntact() throws Exception {
        LocalServers.pointAppAtLocalServer();
        KMBook book = new KMBook("2001", "0", "青石山下", "林川", "", 1, "200104", "");
        book.setBookChapterId("200103");
        // The name contains &, + and =, which separate or encode fields in a form body, and %,
        // which starts an escape. Any of them sent unencoded would change the stored value.
        book.setBookChapterName("第3章 雨&雪 1+1=2 100%");
        List<KMBook> books = Collections.singletonList(book);
        BookShelfSyncManager sync = new BookShelfSyncManager();
        try {
            // The books are sent with the value 1 first, and the stored record is then fetched
            // back from the local server.
            sync.syncBooks(books, "1").blockingFirst();

            AccountBookshelfRecordResponse records = ApiFactory.getInstance().create(BookShelfApi.class).fetchLocalRecords().blockingFirst();
            assertEquals("2001", records.getData().getBooks().get(0).book_id);
            assertEquals("第3章 雨&雪 1+1=2 100%", records.getData().getBooks().get(0).latest_read_chapter_name);
        } finally {
            // This is in finally, so the record is sent again with 3 even when an assertion above
            // fails.
            sync.syncBooks(books, "3").blockingFirst();
        }
    }
}
