/*
 * Fetches chapter 200101 of book 2001 from the local server through BookServerApi and initialises
 * Security with the app's key resource. It then checks that decrypting the returned content gives
 * the chapter's plain text; Security.init must come before Security.decrypt.
 */
package com.km.encryption.api;

import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.R;
import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.reader.model.response.ChapterContentResponse;
import com.km.repository.net.config.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void decryptsTheChapterTextThatTheServerSends() throws Exception {
        // Called before the service is fetched so the chapter request below goes to the local
        // server.
        LocalServers.pointAppAtLocalServer();
        HashMap<String, String> query = new HashMap<>();
        query.put("id", "2001");
        query.put("chapterId", "200101");
        ChapterContentResponse response = ServiceProvider.getInstance().getService(BookServerApi.class)
                .loadChapterContent(query).blockingFirst();
        // The key that the app's start gives Security.init.
        Security.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.app_md5_key));

        String text = Security.decrypt(null, response.getData().getContent());

        // The text must start with two U+3000 ideographic spaces, and the whole decrypted text is
        // the failure message.
        assertTrue(text, text.startsWith("\u3000\u3000青石山下有个小村子，村口长着一棵老槐树。\n"));
    }
}
