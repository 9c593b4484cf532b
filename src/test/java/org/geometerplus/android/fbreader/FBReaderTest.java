/*
 * Drives the FBReader activity end to end under Robolectric, with native graphics, on a 360 by 640
 * dp screen. Books are either imported from a generated .txt file or fetched from the local
 * server, then opened through Router.startReaderActivity and awaited until their first page is
 * ready. Time is moved forward by idling the paused main looper in 16 ms steps while drawing the
 * decor view into a bitmap, so layout, animation and drawing code run between the test's actions.
 * Helpers share the main looper and the singletons BookRepository2, ReaderSpeechController and
 * ReadTimeTracker.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.content.ComponentName;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.reader.loader.ReaderLoader;
import com.dalsavel.reader.reader.ui.FinalChapterActivity;
import com.dalsavel.reader.reader.ui.TextLineAdapter;
import com.dalsavel.reader.readerad.ReaderAdManager;
import com.dalsavel.reader.readerad.ViewStrategy;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.model.SpeechState;
import com.dalsavel.reader.readerspeech.service.TTSService;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.ReadTimeTracker;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.google.gson.Gson;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.book.ChapterRepository;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextParagraphCursor;
import org.geometerplus.zlibrary.text.view.ZLTextWord;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FBReaderTest {

    /** The click guard's last time is static and outlives the test's clock, which starts again at each test. */
    @Before
    public void resetClickGuard() throws Exception {
        // Reflection is needed because the field is private; setLong with a null target writes the
        // static value.
        java.lang.reflect.Field last = CommonMethod.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Imports a .txt book as the local-import screen does. */
    private static KMBook importLocalBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "novel.txt");
        StringBuilder text = new StringBuilder();
        // Writes 60 paragraphs, numbered 0 to 59, each with two sentences ending in 。. That is
        // long enough for several pages, and the read-aloud test relies on this exact text.
        for (int i = 0; i < 60; i++) {
            text.append("第").append(i).append("段，河水流过老磨坊。磨坊主数着每一块石头，一块也不少。\n");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("UTF-8"));
        }
        // Uri.fromFile gives a file Uri with a path, unlike the content Uri in the repository
        // test.
        return await(BookRepository2.getInstance().importBook(Uri.fromFile(file)));
    }

    /** The first value of an app task that delivers on the main thread. */
    static <T> T await(Observable<T> task) throws InterruptedException {
        final List<T> values = new ArrayList<>();
        task.subscribe(new Consumer<T>() {
            public void accept(T value) {
                values.add(value);
            }
        });
        // At most 100 rounds of idle(50), which is 5 s of looper time and about 2 s of real sleep.
        // After that, values.get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 100 && values.isEmpty(); i++) {
            idle(50);
        }
        return values.get(0);
    }

    /** Opens the book the way the bookshelf does and waits for its first page. */
    static ActivityController<FBReader> openBook(KMBook book) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent that Router would start is taken from the shadow application and built into
        // the activity, so its extras match the ones the shelf sends.
        Router.startReaderActivity(app, book, "action.fromShelf", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup takes the activity through create, start, resume and visible before the wait
        // begins.
        ActivityController<FBReader> controller = Robolectric.buildActivity(FBReader.class, intent).setup();
        waitFor(controller.get(), new Condition() {
            public boolean met(FBReaderApp reader) {
                return reader.BookTextView.getCurrentPage().isTextPage();
            }
        });
        // A further 300 ms lets the first page's layout and drawing settle before the test reads
        // it.
        run(controller.get(), 300);
        return controller;
    }

    private static ActivityController<FBReader> openLocalBook() throws Exception {
        return openBook(importLocalBook());
    }

    /** Taps the page at the given fraction of its width, half-way down. */
    static void tap(FBReader activity, float x) throws InterruptedException {
        android.view.View page = (android.view.View) activity.getViewWidget();
        long now = android.os.SystemClock.uptimeMillis();
        // x is a fraction of the width: on a page 360 pixels wide, x = 0.85 taps at 306 pixels.
        float px = page.getWidth() * x;
        float py = page.getHeight() / 2f;
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, px, py, 0));
        // The up event comes 50 ms after the down at the same point, making a short tap rather
        // than a drag.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, px, py, 0));
        // A second of frames lets any page-turn animation finish.
        run(activity, 1000);
    }

    /** Menu, then 目录: the catalogue slides in. */
    static void openCatalogue(FBReader activity) throws InterruptedException {
        activity.showMenuPopup();
        run(activity, 300);
        click(activity, R.id.book_directory);
        run(activity, 1000);
    }

    /** Taps a view of the reader's window (menus and popups included). */
    static void click(FBReader activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        run(activity, 600);
    }

    /** Picks the entry of the menu's "more" list that reads the given text. */
    static void clickMoreItem(FBReader activity, String text) throws InterruptedException {
        activity.showMenuPopup();
        run(activity, 300);
        click(activity, R.id.read_title_more);
        // Only rows that have been laid out are children of the ListView, so an entry below the
        // visible rows is not found.
        ListView list = (ListView) activity.findViewById(R.id.read_more_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_read_menu_list_item_name);
            if (text.contentEquals(name.getText())) {
                // performItemClick calls the list's item listener with the row's view, position
                // and id, as a tap on that row would.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                run(activity, 600);
                return;
            }
        }
        // This is reached only when no visible row's text equals the given text.
        throw new AssertionError("no menu entry " + text);
    }

    interface Condition {
        boolean met(FBReaderApp reader);
    }

    private static void waitFor(FBReader activity, Condition condition) throws Exception {
        // Up to 100 checks 50 ms apart. The condition is checked once more after the loop, so a
        // timeout fails with a message.
        for (int i = 0; i < 100 && !condition.met(activity.getFBReaderApp()); i++) {
            idle(50);
        }
        assertTrue("reader did not reach the expected state", condition.met(activity.getFBReaderApp()));
    }

    /** Runs the screen for the given time: the main looper and the window's frames, as a phone shows them. */
    static void run(FBReader activity, long millis) throws InterruptedException {
        android.view.View root = activity.getWindow().getDecorView();
        // The window must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // Steps of 16 ms, about one frame at 60 Hz: millis = 300 gives 19 frames, at t = 0, 16,
        // and so on up to 288.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new android.graphics.Canvas(bitmap));
        }
    }

    static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The real 20 ms sleep gives background threads time to post their results before the next
        // idle.
        Thread.sleep(20);
    }

    /** The words of a page, read from its start to its end cursor. */
    /**
     * Binds the reader to the speech service, puts the offline voice files in place and starts listening, as the
     * menu's 听书 does; returns the phone's TextToSpeech that the engine created, its start not yet answered.
     */
    private static TextToSpeech startListening(FBReader activity, TTSService service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Maps the internal TTS action's intent to TTSService and the binder of the given
        // instance, so the activity's bindService reaches that service under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(FBReaderIntents.internalIntent("android.fbreader.action.TTS_SERVICE"),
                new ComponentName(app, TTSService.class), service.onBind(null));
        // Creates each file listed in VoiceConfig.SPEECH_FILE_LIST, with its folders, as an empty
        // file.
        for (String voiceFile : VoiceConfig.SPEECH_FILE_LIST) {
            new File(voiceFile).getParentFile().mkdirs();
            new File(voiceFile).createNewFile();
        }
        activity.setupVoice();
        // Waits for the engine to create a TextToSpeech; if none appears after 100 rounds, the
        // caller gets null.
        for (int i = 0; i < 100 && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; i++) {
            idle(50);
        }
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    private static String pageText(ZLTextPage page) {
        StringBuilder text = new StringBuilder();
        // Walks a copy of the start cursor, so the page's own cursor is left unchanged.
        ZLTextWordCursor cursor = new ZLTextWordCursor(page.getStart());
        ZLTextWordCursor end = page.getEnd();
        while (cursor.compareTo(end) < 0) {
            ZLTextParagraphCursor paragraph = cursor.getParagraphCursor();
            // Reads elements up to the paragraph's length. In the end cursor's paragraph, it stops
            // before the end element index.
            for (int i = cursor.getElementIndex(); i < paragraph.getParagraphLength()
                    && (paragraph.Index < end.getParagraphIndex() || i < end.getElementIndex()); i++) {
                // Elements other than ZLTextWord are skipped, and each word gets one trailing
                // space, so Chinese text comes out as 老 人 教 他.
                if (paragraph.getElement(i) instanceof ZLTextWord) {
                    text.append(paragraph.getElement(i)).append(' ');
                }
            }
            // nextParagraph returns false at the last paragraph, which ends the walk even if the
            // end cursor was not reached.
            if (!cursor.nextParagraph()) {
                break;
            }
        }
        return text.toString();
    }

    private static int pageLength(FBReaderApp reader) {
        // Counts the characters of the page's text, spaces included, as a measure of how much fits
        // on the page.
        return pageText(reader.BookTextView.getCurrentPage()).length();
    }

    @Test
    public void pagesForwardAndBackThroughAChapterWithContinuousText() throws Exception {
        ActivityController<FBReader> controller = openLocalBook();
        FBReaderApp reader = controller.get().getFBReaderApp();
        String first = pageText(reader.BookTextView.getCurrentPage());
        // The end cursor is copied so that turning the page cannot change the value compared
        // below.
        ZLTextWordCursor firstEnd = new ZLTextWordCursor(reader.BookTextView.getCurrentPage().getEnd());
        // A tap at 85% of the width, on the right side, turns to the next page.
        tap(controller.get(), 0.85f);
        ZLTextPage second = reader.BookTextView.getCurrentPage();
        // The second page starts exactly where the first ended, so no text is skipped or repeated.
        assertEquals(0, second.getStart().compareTo(firstEnd));
        assertNotEquals(first, pageText(second));
        reader.runAction("previousPage");
        run(controller.get(), 1000);
        assertEquals(first, pageText(reader.BookTextView.getCurrentPage()));
    }

    /** The middle ad's gap as ReaderAdViewManager sets it; the page before is then laid out back from this page's start. */
    @Test
    public void thePageBeforeAPageWithTheMiddleAdSpaceEndsWhereThatPageStarts() throws Exception {
        ActivityController<FBReader> controller = openLocalBook();
        FBReaderApp reader = controller.get().getFBReaderApp();
        // Moves two pages forward so a page before the current one exists to be laid out.
        reader.runAction("nextPage");
        run(controller.get(), 1000);
        reader.runAction("nextPage");
        run(controller.get(), 1000);
        reader.BookTextView.setMidAdHeight(200);
        reader.BookTextView.setMidAdPos(3);
        reader.BookTextView.setCanShowMidAd(true);
        // Cached neighbour pages are dropped so the previous page is laid out again with the ad
        // gap in place.
        reader.BookTextView.clearNeighbours();
        ZLTextPage previous = reader.BookTextView.getPage(ZLViewEnums.PageIndex.previous);
        assertEquals(0, previous.getEnd().compareTo(reader.BookTextView.getCurrentPage().getStart()));
    }

    /** The reader's ads before any ad config came (none from the server nor the cache): a chapter's load asks for them, then the page turning changes. */
    @Test
    public void withoutAdDataNoAdsAreTakenAsShownAndThePageTurningChanges() throws Exception {
        FBReader activity = openLocalBook().get();
        ReaderAdManager ads = new ReaderAdManager(activity, null, null);
        ads.compareAd(activity);
        assertFalse(ads.isDisplayAd());
        // With no ad data, switching to up-down and back to slide must complete; the test passes
        // if neither call throws.
        ads.changeAnimation(ZLViewEnums.CustomAnimation.updown);
        ads.changeAnimation(ZLViewEnums.CustomAnimation.slide);
    }

    /** New ad data whose chapter-end list has no end-page ad: the chapter-end ad goes to its own slot, not the end page's. */
    @Test
    public void refreshedAdsWithoutAnEndPageAdPutTheChapterEndAdInItsSlot() throws Exception {
        FBReader activity = openLocalBook().get();
        // The starting data has one chapter-end entry, of type end_page.
        ReaderAdManager ads = new ReaderAdManager(activity, new Gson().fromJson("{\"list3\":[{\"type\":\"end_page\",\"advertiser\":\"2\",\"placementId\":\"p1\",\"md5hash\":\"a\"}]}",
                ReaderAdResponse.ReaderAdData.class), null);
        ads.changeAnimation(ZLViewEnums.CustomAnimation.slide);
        ads.compareAd(activity);
        // The refresh replaces it with an entry of type end.
        ads.refreshAds(activity, new Gson().fromJson("{\"list3\":[{\"type\":\"end\",\"advertiser\":\"2\",\"placementId\":\"p2\",\"md5hash\":\"b\"}]}",
                ReaderAdResponse.ReaderAdData.class));
        // slideLoaders is private, so reflection reads the SparseArray keyed by the ordinal of
        // ViewStrategy.ContentType.
        Field slideLoaders = ReaderAdManager.class.getDeclaredField("slideLoaders");
        slideLoaders.setAccessible(true);
        assertNotNull(((SparseArray<?>) slideLoaders.get(ads)).get(ViewStrategy.ContentType.READER_CONTENT_END_AD.ordinal()));
    }

    @Test
    public void fontSizeFromTheReadingOptionsRepaginates() throws Exception {
        FBReader activity = openLocalBook().get();
        FBReaderApp reader = activity.getFBReaderApp();
        // The character count of the first page at the default font size, used below as the
        // baseline.
        int normal = pageLength(reader);
        activity.showMenuPopup();
        run(activity, 300);
        click(activity, R.id.book_reading_option);
        click(activity, R.id.btn_font_large);
        int large = pageLength(reader);
        // A larger font fits fewer characters on the page.
        assertTrue(large + " < " + normal, large < normal);
        // Two steps down from large take the size below the default, so more characters fit than
        // at first.
        click(activity, R.id.btn_font_small);
        click(activity, R.id.btn_font_small);
        assertTrue(pageLength(reader) > normal);
    }

    @Test
    public void bookmarkAddedAndRemovedFromTheMenuIsKeptInTheReadersDatabase() throws Exception {
        FBReader activity = openLocalBook().get();
        FBReaderApp reader = activity.getFBReaderApp();
        reader.runAction("nextPage");
        run(activity, 1000);
        // The page's start is where the new bookmark is expected to be placed.
        ZLTextWordCursor start = reader.BookTextView.getCurrentPage().getStart();
        clickMoreItem(activity, activity.getString(R.string.reader_bookpop_add_bookmark));
        String bookId = activity.getBaseBook().getBookId();
        // The bookmark is read back through BookCollectionShadow rather than the screen, with 1
        // passed as the second argument.
        List<Bookmark> kept = new BookCollectionShadow().bookmarks(bookId, "1");
        assertEquals(1, kept.size());
        // The one saved bookmark stands at the second page's start.
        assertEquals(0, kept.get(0).compareTo(start));
        clickMoreItem(activity, activity.getString(R.string.reader_bookpop_delete_bookmark));
        assertTrue(new BookCollectionShadow().bookmarks(bookId, "1").isEmpty());
    }

    @Test
    public void menuSliderOfALocalBookStandsAtThePageBeingRead() throws Exception {
        FBReader activity = openLocalBook().get();
        // Current and Total count pages from 1, while the SeekBar counts from 0, hence the minus
        // ones. With 5 pages, max is 4 and page 1 is progress 0.
        ZLTextView.PagePosition position = activity.getFBReaderApp().BookTextView.pagePosition();
        activity.showMenuPopup();
        run(activity, 300);
        SeekBar slider = (SeekBar) activity.findViewById(R.id.schedule_seekbar_seek);
        assertEquals("pages 1.." + position.Total + " from its start to its end", position.Total - 1, slider.getMax());
        assertEquals("page " + position.Current, position.Current - 1, slider.getProgress());
    }

    @Test
    public void nightModeFromTheMenuReachesThePage() throws Exception {
        FBReader activity = openLocalBook().get();
        // The pixel is taken in the page margin, so it shows the background rather than text.
        int day = pixelAtPageMargin(activity);
        activity.showMenuPopup();
        run(activity, 300);
        click(activity, R.id.book_brightness);
        // The popup that the button opened is hidden so the page is drawn without it.
        activity.hideActivatePopup();
        run(activity, 300);
        assertEquals("defaultDark", activity.getFBReaderApp().ViewOptions.ColorProfileName.getValue());
        int night = pixelAtPageMargin(activity);
        // Brightness is the mean of red, green and blue. It must be above 0xC0 (192) by day and
        // below 0x40 (64) at night; white, 0xFFFFFF, gives 255.
        assertTrue(Integer.toHexString(day) + " -> " + Integer.toHexString(night), brightness(day) > 0xC0 && brightness(night) < 0x40);
    }

    private static int brightness(int color) {
        // An integer mean from 0 to 255.
        return (android.graphics.Color.red(color) + android.graphics.Color.green(color) + android.graphics.Color.blue(color)) / 3;
    }

    private static int pixelAtPageMargin(FBReader activity) {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(4, root.getHeight() / 2);
    }

    /** A book of the server replacement, opened as the book detail page opens it. */
    private static ActivityController<FBReader> openServerBook() throws Exception {
        return openServerBook(new KMBook("2001", "0", "青石山下", "林川", "", 0, "", ""), "action.fromBookStore");
    }

    /** Opens a book of the server replacement from the given place and waits for its cover. */
    static ActivityController<FBReader> openServerBook(KMBook book, String from) throws Exception {
        LocalServers.pointAppAtLocalServer();
        Application app = RuntimeEnvironment.getApplication();
        Router.startReaderActivity(app, book, from, true);
        ActivityController<FBReader> controller = Robolectric.buildActivity(FBReader.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(controller.get(), new Condition() {
            public boolean met(FBReaderApp reader) {
                // A server book opens on a cover page, so waiting for a text page here would time
                // out.
                return reader.BookTextView.getCurrentPage().isCover();
            }
        });
        run(controller.get(), 300);
        return controller;
    }

    private static String chapterName(FBReaderApp reader) {
        return reader.BookTextView.getCurrentPage().getChapterName();
    }

    @Test
    public void catalogueFromTheMenuJumpsToTheChosenChapter() throws Exception {
        FBReader activity = openServerBook().get();
        FBReaderApp reader = activity.getFBReaderApp();
        openCatalogue(activity);
        ListView catalogue = (ListView) activity.findViewById(R.id.reader_slide_catalog_list);
        // The third catalogue entry is at index 2, and that row must already be laid out for
        // getChildAt to find it.
        catalogue.performItemClick(catalogue.getChildAt(2), 2, catalogue.getItemIdAtPosition(2));
        waitFor(activity, new Condition() {
            public boolean met(FBReaderApp reader) {
                return reader.BookTextView.getCurrentPage().isTextPage();
            }
        });
        assertEquals("第三章 第一次吐纳", chapterName(reader));
        // pageText joins words with spaces, so the chapter's first characters appear spaced out.
        assertTrue(pageText(reader.BookTextView.getCurrentPage()).startsWith("老 人 教 他"));
    }

    @Test
    public void pagingPastTheLastPageOpensTheFinalChapterScreen() throws Exception {
        FBReader activity = openServerBook().get();
        FBReaderApp reader = activity.getFBReaderApp();
        // Five page turns, each given 1.5 s for loading and animation, go past the last page of
        // the last chapter.
        for (int i = 0; i < 5; i++) {
            reader.runAction("nextPage");
            run(activity, 1500);
        }
        assertEquals("第四章 下山", chapterName(reader));
        // Turning past the end starts FinalChapterActivity, seen here as the next started
        // activity, with the book id as an extra.
        Intent finalChapter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FinalChapterActivity.class.getName(), finalChapter.getComponent().getClassName());
        assertEquals("2001", finalChapter.getStringExtra(FinalChapterActivity.EXTRA_BOOK_ID));
    }

    @Test
    public void readingPositionIsKeptOnLeavingByBackAndRestoredOnReopening() throws Exception {
        ActivityController<FBReader> first = openServerBook();
        FBReaderApp reader = first.get().getFBReaderApp();
        reader.runAction("nextPage");
        run(first.get(), 1500);
        reader.runAction("nextPage");
        run(first.get(), 1500);
        String page = pageText(reader.BookTextView.getCurrentPage());
        // Back on a book opened from the store asks a question first; join_ok confirms it, and the
        // activity then finishes.
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(first.get(), 600);
        click(first.get(), R.id.join_ok);
        assertTrue(first.get().isFinishing());
        // The rest of the lifecycle is run so the reader saves its position before the book is
        // read back from the database.
        first.pause().stop().destroy();
        idle(300);
        // The shelved record read back here carries the saved position that openBook restores.
        KMBook shelved = await(BookRepository2.getInstance().getBooksByIds(Collections.singletonList("2001"))).get(0);
        FBReader again = openBook(shelved).get();
        assertEquals("第二章 山中老人", chapterName(again.getFBReaderApp()));
        assertEquals(page, pageText(again.getFBReaderApp().BookTextView.getCurrentPage()));
    }

    @Test
    public void importedBookIsOnTheShelfSoLeavingByBackKeepsItsPageWithoutAsking() throws Exception {
        ActivityController<FBReader> first = openLocalBook();
        FBReaderApp reader = first.get().getFBReaderApp();
        reader.runAction("nextPage");
        run(first.get(), 1000);
        String page = pageText(reader.BookTextView.getCurrentPage());
        String bookId = first.get().getBaseBook().getBookId();
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(first.get(), 600);
        // An imported book is already on the shelf, so back finishes at once without the question.
        assertTrue("no add-to-shelf question", first.get().isFinishing());
        first.pause().stop().destroy();
        idle(300);
        FBReader again = openBook(await(BookRepository2.getInstance().getBookById(bookId))).get();
        assertEquals(page, pageText(again.getFBReaderApp().BookTextView.getCurrentPage()));
    }

    @Test
    public void readsThePageAloudSentenceBySentenceWithTheSentenceHighlighted() throws Exception {
        FBReader activity = openLocalBook().get();
        // setupService creates the service, and its binder is what the activity's bind resolves
        // to.
        ShadowTextToSpeech tts = shadowOf(startListening(activity, Robolectric.setupService(TTSService.class)));
        // The test calls the engine's init listener itself with SUCCESS.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        run(activity, 1000);
        activity.findViewById(R.id.reader_listen_guide_btn).performClick();
        ReaderSpeechController speech = ReaderSpeechController.getInstance();
        List<String> spoken = tts.getSpokenTextList();
        // The first utterance is a fixed preface followed by the first sentence of paragraph 0.
        assertEquals(Collections.singletonList("小说阅读大全开始为您朗读,第0段，河水流过老磨坊。"), spoken);
        assertEquals("第0段，河水流过老磨坊。", speech.getCurrentHighlight().voiceSentence.getSentence());
        run(activity, 600);
        spoken = tts.getSpokenTextList();
        // After that, the sentences alternate: odd indexes hold a paragraph's second sentence and
        // even indexes the next paragraph's first. So i = 1 checks entries 1 and 2, and i = 3
        // checks entries 5 and 6.
        for (int i = 1; i < 4; i++) {
            assertEquals("磨坊主数着每一块石头，一块也不少。", spoken.get(2 * i - 1));
            assertEquals("第" + i + "段，河水流过老磨坊。", spoken.get(2 * i));
        }
        // Up to 40 rounds of 300 ms, 12 s of screen time, until continuous reading stops at the
        // book's end.
        for (int i = 0; i < 40 && speech.isContinuousRead(); i++) {
            run(activity, 300);
        }
        spoken = tts.getSpokenTextList();
        assertTrue("reading goes on onto the next page", spoken.contains("第7段，河水流过老磨坊。"));
        assertTrue("page after page to the book's end", spoken.contains("第59段，河水流过老磨坊。"));
        assertTrue(activity.getFBReaderApp().BookTextView.getCurrentPage().getStart().getParagraphIndex() > 50);
        // A toast with the voice_quit_done text marks the end of the book.
        assertEquals("at the book's end", activity.getString(R.string.voice_quit_done), ShadowToast.getTextOfLatestToast());
        // stop, the Quiting state and resetAll end the session in this order, after which the
        // slide animation is expected back.
        speech.stop();
        speech.setPlayState(SpeechState.Quiting);
        speech.resetAll();
        run(activity, 600);
        assertEquals("stopping restores the page animation", ZLViewEnums.CustomAnimation.slide, activity.getFBReaderApp().BookTextView.getCustomAnimationType());
    }

    @Test
    public void aSpeechEngineThatFailsToStartIsShutDownWhenListeningEnds() throws Exception {
        FBReader activity = openLocalBook().get();
        ServiceController<TTSService> service = Robolectric.buildService(TTSService.class).create();
        TextToSpeech failed = startListening(activity, service.get());
        // Answering ERROR stands for an engine that fails to start.
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        run(activity, 1000);
        ReaderSpeechController.getInstance().resetAll();
        // Destroying the service comes after resetAll. The shutdown is then polled for, since it
        // may not have happened by the time destroy returns.
        service.destroy();
        for (int i = 0; i < 100 && !shadowOf(failed).isShutdown(); i++) {
            idle(50);
        }
        assertTrue("the phone's speech engine is let go", shadowOf(failed).isShutdown());
    }

    @Test
    public void anEpubBookIsLoadedInTheBackgroundFromItsFreeFile() throws Exception {
        // Stores chapter c1 of book 3001 first, matching the entry written to the epub below.
        await(ChapterRepository.getInstance().insertChapters(Collections.singletonList(new KMChapter("3001", "3", "c1", "第一章", 1, false))));
        // The free epub's path is BOOKS_DIR + .epub/<book id>/free.epub.
        File epub = new File(AppConstants.StoragePaths.BOOKS_DIR + ".epub/3001/free.epub");
        epub.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            // A single entry, named after chapter id c1, holds the chapter's XHTML.
            zip.putNextEntry(new ZipEntry("OEBPS/c1.xhtml"));
            zip.write("<html><body><p>第一章</p><p>山路弯弯。</p></body></html>".getBytes("UTF-8"));
        }
        // A one-element array lets the anonymous listener store its result, which a plain local
        // variable could not receive.
        final BookModel[] loaded = new BookModel[1];
        ReaderLoader.getInstance().open(new KMBook("3001", "", "3", "山路", "", "c1", "第一章", "", 0, "", ""));
        ReaderLoader.getInstance().preload(new ReaderLoader.PreloadListener() {
            public void preloadFailure() {
            }

            public void preloadSuccess(BookModel model) {
                loaded[0] = model;
            }
        });
        // Polling ends early once preloadSuccess stores a model. preloadFailure leaves the slot
        // null, so the assertion below fails.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            idle(50);
        }
        assertNotNull("the epub was not loaded", loaded[0]);
    }

    @Test
    public void aPreviewRowReusedForABlankLineShowsNoTextOfTheLineBefore() {
        // createViewHolder and bindViewHolder are the Adapter methods that RecyclerView itself
        // calls, so the adapter's binding runs as it would in a list.
        android.support.v7.widget.RecyclerView.Adapter adapter = new TextLineAdapter(RuntimeEnvironment.getApplication(), R.dimen.sp_18);
        ((TextLineAdapter) adapter).setLines(new ArrayList<>(Arrays.asList("山路弯弯。", "  ")));
        // The second line set above holds only spaces, and the holder made here is bound to both
        // lines.
        android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The same holder is bound first to text and then to the blank line, as a recycled row
        // would be; it must end up empty.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView).getText().toString());
    }

    @Test
    public void previewLinesSetAgainFromTheSameListAreKept() {
        TextLineAdapter adapter = new TextLineAdapter(RuntimeEnvironment.getApplication(), R.dimen.sp_18);
        List<String> lines = new ArrayList<>(Arrays.asList("山路弯弯。", "溪水长流。"));
        adapter.setLines(lines);
        // Passing the same list twice must neither clear it nor double it: the adapter still has
        // two items, and so does the caller's list.
        adapter.setLines(lines);
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, lines.size());
    }

    @Test
    public void readTimeLeavesOutEveryPauseOnly() throws Exception {
        KMBook book = new KMBook("2001", "0", "青石山下", "林川", "", 0, "", "");
        ReadTimeTracker tracker = ReadTimeTracker.getInstance();
        // The tracker is a shared instance, so it is reset before timing starts.
        tracker.reset();
        Thread.sleep(200);
        // Two pauses of 1 s each follow 200 ms of reading, about 2.2 s in all.
        for (int pause = 0; pause < 2; pause++) {
            tracker.pauseReading();
            Thread.sleep(1000);
            tracker.resumeReading();
        }
        long read = tracker.uploadReadEvent(book);
        // At least the 200 ms before the first pause, and under 1000 ms, which only holds if both
        // pauses are left out.
        assertTrue("both pauses left out: " + read, read >= 200 && read < 1000);
        tracker.resumeReading();
        read = tracker.onChapterChanged(book);
        assertTrue("a resume with no pause leaves out nothing: " + read, read >= 200 && read < 1000);
    }
}
