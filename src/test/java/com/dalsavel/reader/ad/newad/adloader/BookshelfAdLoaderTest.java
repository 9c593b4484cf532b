package com.dalsavel.reader.ad.newad.adloader;

import static com.dalsavel.reader.home.ui.AppAtHome.until;
import static com.dalsavel.reader.home.ui.AppAtHome.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.AdModel;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.bookshelf.model.BookshelfModel;
import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.readerad.ViewStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class BookshelfAdLoaderTest {

    /**
     * The server's shelf slot fills and its ad is a row of the shelf; the slot it leaves empty ends in no-fill; an ad whose
     * text holds a word of the server's ad word list (handed to the filter at start) is left out; a Kuaishou ad of the
     * native kind leaves a chapter's end without a view.
     */
    @Test
    public void shelfSlotFillsAndEmptySlotHasNoFillAndAFilteredWordLeavesTheAdOut() throws Exception {
        AppHost host = AppAtHome.start();
        String shelf = untilText(host, "bookshelf_recycler_view", "Placeholder ad for slot 9001", 5000);
        assertTrue(shelf, shelf.contains("Placeholder ad for slot 9001"));

        List<AdDataConfig> emptySlot = new ArrayList<>();
        ReaderAdResponse.ReaderAdEntity shelfSlot = null;
        AdDataConfig nativeKind = null;
        for (ReaderAdResponse.ReaderAdEntity entity : new BookshelfModel().getADs().blockingFirst().getData().getList()) {
            if ("bookshelf_top".equals(entity.getType())) {
                emptySlot.add(AdUtils.toAdDataConfig(entity));
            } else if ("bookshelf".equals(entity.getType())) {
                shelfSlot = entity;
                nativeKind = AdUtils.toAdDataConfig(entity);
            }
        }
        boolean[] empty = load(host, emptySlot);
        assertTrue(empty[1] && !empty[0]);

        // the shelf slot at an advertiser whose slot ids are words: its stand-in's ad names its slot in its text
        shelfSlot.setAdvertiser("3");
        shelfSlot.setPlacementId("local-shelf");
        boolean[] plain = load(host, Collections.singletonList(AdUtils.toAdDataConfig(shelfSlot)));
        assertTrue(plain[0]);
        shelfSlot.setPlacementId(new AdModel().getAdFilterWords().blockingFirst().get(0));
        boolean[] listedWord = load(host, Collections.singletonList(AdUtils.toAdDataConfig(shelfSlot)));
        assertTrue(listedWord[1] && !listedWord[0]);

        // the shelf's Kuaishou slot, of the kind that takes a native view (style 3, type 26), at a chapter's end:
        // Kuaishou's ad has no native view, so the page gets none, and the reader goes on
        nativeKind.setAdvType("26");
        nativeKind.setType("end");
        FrameLayout page = new FrameLayout(host.activity());
        final ReaderAdLoader reader = new ReaderAdLoader(host.activity(), page, Collections.singletonList(nativeKind), 0, 0);
        reader.loadAd();
        assertTrue(until(host, 3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.hasValidAd();
            }
        }));
        assertNotNull(reader.addReaderPagerAdView(page, null, ViewStrategy.ContentType.READER_CONTENT_END_AD));
        assertEquals(0, page.getChildCount());
    }

    /** Loads the slots into the shelf as the shelf does; returns whether the loader reported an ad, and whether it failed. */
    private static boolean[] load(AppHost host, List<AdDataConfig> slots) throws Exception {
        final boolean[] result = new boolean[2];
        BookshelfAdLoader loader = new BookshelfAdLoader(host.activity(), (ViewGroup) host.find("bookshelf_recycler_view"), slots);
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
        until(host, 3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] || result[1];
            }
        });
        return result;
    }
}
