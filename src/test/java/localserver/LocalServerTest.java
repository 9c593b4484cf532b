package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.R;
import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.reader.model.entity.PreloadChapterContentEntity;
import com.dalsavel.reader.search.model.api.SearchApi;
import com.km.app.bookstore.model.api.BookStoreApi;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.model.entity.BookStoreSectionEntity;
import com.km.encryption.api.Security;
import com.km.repository.net.factory.ApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The server replacement as the app's own API interfaces reach it through DomainConfig and ApiFactory. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        LocalServers.pointAppAtLocalServer();
    }

    @Test
    public void theGirlsStoreTabListsGirlsBooksOnly() {
        BookStoreResponse response = ApiFactory.getInstance().create(BookStoreApi.class)
                .fetchBoyGirlStore("2", "", "").blockingFirst();

        int books = 0;
        for (BookStoreSectionEntity section : response.getData().getSections()) {
            if ("7".equals(section.getSection_header().section_type)) {
                continue; // the category flow: its items are categories
            }
            for (BookStoreBookEntity book : section.getBooks()) {
                books++;
                assertEquals(book.id, "2", book.gender);
            }
        }
        assertTrue(books > 0);
    }

    @Test
    public void anAuthorSearchFindsThatAuthorsBooksOnly() {
        HashMap<String, String> query = new HashMap<>();
        query.put("wd", "苏念");
        query.put("page", "1");
        query.put("type", "a");

        List<String> ids = new ArrayList<>();
        for (BookStoreBookEntity book : ApiFactory.getInstance().create(SearchApi.class)
                .getSearchResult(query).blockingFirst().data.books) {
            ids.add(book.id);
        }
        assertEquals(Arrays.asList("2005", "2007"), ids);
    }

    @Test
    public void preloadedChaptersOfTheListDecryptToTheirText() {
        BookServerApi api = ApiFactory.getInstance().create(BookServerApi.class);
        HashMap<String, String> query = new HashMap<>();
        query.put("id", "2001");
        query.put("is_all_update", "0");
        List<ChapterEntity.Chapter> chapters = api.loadChapterList(query).blockingFirst().getData().getChapter_lists();
        query.put("chapterIds", chapters.get(1).getId() + "," + chapters.get(3).getId());

        List<PreloadChapterContentEntity.ChapterContentEntity> contents =
                api.preloadChapterContent(query).blockingFirst().getData().getChapter_contents();

        assertEquals(2, contents.size());
        assertEquals(chapters.get(1).getId(), contents.get(0).getId());
        // The key that the app's start gives Security.init (on the start-up pool, so maybe not yet).
        Security.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.app_md5_key));
        assertTrue(Security.decrypt(null, contents.get(0).getContent())
                .startsWith("\u3000\u3000第二天一早，陆远上山砍柴，遇见一位白发老人坐在石上下棋。\n"));
        assertTrue(Security.decrypt(null, contents.get(1).getContent())
                .endsWith("\u3000\u3000村口的老槐树还在，只是树下多了一群等他回来的人。\n"));
    }
}
