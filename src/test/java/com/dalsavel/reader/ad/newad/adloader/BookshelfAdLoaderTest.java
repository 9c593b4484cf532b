package com.dalsavel.reader.ad.newad.adloader;

import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.bookshelf.model.BookshelfModel;
import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class BookshelfAdLoaderTest {

    /** The server's shelf slot fills and its ad is a row of the shelf; the slot it leaves empty ends in no-fill. */
    @Test
    public void shelfSlotFillsAndEmptySlotHasNoFill() throws Exception {
        AppHost host = AppAtHome.start();
        String shelf = untilText(host, "bookshelf_recycler_view", "Placeholder ad for slot 9001", 5000);
        assertTrue(shelf, shelf.contains("Placeholder ad for slot 9001"));

        List<AdDataConfig> emptySlot = new ArrayList<>();
        for (ReaderAdResponse.ReaderAdEntity entity : new BookshelfModel().getADs().blockingFirst().getData().getList()) {
            if ("bookshelf_top".equals(entity.getType())) {
                emptySlot.add(AdUtils.toAdDataConfig(entity));
            }
        }
        final boolean[] result = new boolean[2];
        BookshelfAdLoader loader = new BookshelfAdLoader(host.activity(), (ViewGroup) host.find("bookshelf_recycler_view"), emptySlot);
        loader.setListener(new BaseAdLoader.AdLoaderListener() {
            @Override
            public void onAdLoaded(AdViewEntity adViewEntity) {
                result[0] = true;
            }

            @Override
            public void onAdFailed() {
                result[1] = true;
            }
        });
        loader.loadAd();
        assertTrue(until(host, 3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[1];
            }
        }));
        assertFalse(result[0]);
    }
}
