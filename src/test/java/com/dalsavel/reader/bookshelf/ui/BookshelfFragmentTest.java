package com.dalsavel.reader.bookshelf.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.shelfBookNames;
import static com.dalsavel.reader.home.ui.AppAtHome.texts;
import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class BookshelfFragmentTest {

    /** On the first start the shelf takes the server's default books into the database and lists them. */
    @Test
    public void firstStartListsDefaultBooks() throws Exception {
        final AppHost host = AppAtHome.start();
        assertTrue(until(host, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !shelfBookNames(host).isEmpty() && texts(host.find("bookshelf_recycler_view")).contains(shelfBookNames(host).get(0));
            }
        }));
        assertEquals(2, shelfBookNames(host).size());
        assertTrue(texts(host.find("bookshelf_recycler_view")).contains(shelfBookNames(host).get(1)));
    }
}
