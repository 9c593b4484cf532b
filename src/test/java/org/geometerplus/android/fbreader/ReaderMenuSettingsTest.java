/*
 * Tests the reader menu's catalogue, typeface download, brightness bar and system switch,
 * eye-protect filter, more-settings volume keys and comment entry. Most tests open the same
 * four-chapter server book through FBReaderTest.openServerBook, then drive the menu popup with the
 * shared click and run helpers. Screens that the reader asks for are started by hand from the
 * shadow application's next started intent, which also checks which activity was asked for. Before
 * each test a static timestamp in CommonMethod is zeroed by reflection, so no test depends on a
 * value left by an earlier one.
 */
package org.geometerplus.android.fbreader;

import static org.geometerplus.android.fbreader.FBReaderTest.click;
import static org.geometerplus.android.fbreader.FBReaderTest.idle;
import static org.geometerplus.android.fbreader.FBReaderTest.openCatalogue;
import static org.geometerplus.android.fbreader.FBReaderTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.eyeview.EyeProtectManager;
import com.dalsavel.reader.reader.eyeview.TwilightView;
import com.dalsavel.reader.reader.ui.BaseReadSlideCatalogFragment;
import com.dalsavel.reader.reader.ui.ReadCatalogViewProxy;
import com.dalsavel.reader.reader.ui.ReadFontSettingActivity;
import com.dalsavel.reader.reader.ui.ReadSettingActivity;
import com.dalsavel.reader.reader.ui.ReadSlideBookmarkFragment;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.repository.database.entity.KMBook;

import org.geometerplus.zlibrary.ui.android.view.AndroidFontUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;

/** The reader menu's catalogue, typeface, brightness, more settings and comment entry, walked as a reader uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuSettingsTest {

    @Before
    public void resetClickGuard() throws Exception {
        // sLastClickTime is static, so setLong with a null receiver writes the class's single
        // value; setAccessible lets the write through whatever its access modifier is.
        java.lang.reflect.Field last = CommonMethod.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** 青石山下 of the server replacement (four chapters), known as finished as a shelf book is, opened from the shelf. */
    private static FBReader openServerBook() throws Exception {
        KMBook book = new KMBook("2001", "0", "青石山下", "林川", "", 0, "", "");
        // Marks the book as finished, which the catalogue header test reads back as 已完结.
        book.setBookOverType(1);
        // Opens the book with the fromShelf action and unwraps the helper's result with get().
        return FBReaderTest.openServerBook(book, "action.fromShelf").get();
    }

    /** Starts the activity that the reader asked for, as the phone would. */
    private static <T extends Activity> T startNext(Class<T> type) {
        // Takes the next intent the application asked to start; the assertion fails if the reader
        // asked for a different screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the reader's own intent, and setup() carries it through create,
        // start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Menu, then 设置, then the given entry of the reading options, which starts the given screen. */
    private static <T extends Activity> T openFromReadingOptions(FBReader reader, int entry, Class<T> type) throws InterruptedException {
        reader.showMenuPopup();
        run(reader, 300);
        click(reader, R.id.book_reading_option);
        // The entry is clicked inside the reading options panel, so that panel must be opened
        // first.
        click(reader, entry);
        return startNext(type);
    }

    /** Opens the menu's brightness panel and taps its bar at 60% of its width. */
    private static SeekBar tapBrightnessBar(FBReader activity) throws Exception {
        activity.showMenuPopup();
        run(activity, 300);
        click(activity, R.id.book_reading_brightness);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.brightness_sb);
        long now = android.os.SystemClock.uptimeMillis();
        // The touch point is 60% across the bar and halfway down; a 300-wide bar gives x = 180.
        float x = bar.getWidth() * 0.6f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap that moves the bar straight
        // to that position.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(activity, 300);
        return bar;
    }

    private static String servedFontButton(RecyclerView list) {
        // Child 1 is the served font's row, since child 0 is the system font; its button text
        // reports the download state.
        return ((TextView) list.getChildAt(1).findViewById(R.id.btn)).getText().toString();
    }

    @Test
    public void catalogueTellsTheBookIsFinishedAndHighlightsTheChapterBeingRead() throws Exception {
        FBReader activity = openServerBook();
        openCatalogue(activity);
        ListView catalogue = (ListView) activity.findViewById(R.id.reader_slide_catalog_list);
        // Clicks the third chapter row, at position 2.
        catalogue.performItemClick(catalogue.getChildAt(2), 2, catalogue.getItemIdAtPosition(2));
        // Waits up to 100 rounds of 50, about 5 seconds, for the chosen chapter to lay out as a
        // text page.
        for (int i = 0; i < 100 && !activity.getFBReaderApp().BookTextView.getCurrentPage().isTextPage(); i++) {
            idle(50);
        }
        run(activity, 1000);
        openCatalogue(activity);
        // The header combines the finished flag with the count of four chapters.
        assertEquals("已完结 共4章", ((TextView) activity.findViewById(R.id.chapter_info)).getText().toString());
        catalogue = (ListView) activity.findViewById(R.id.reader_slide_catalog_list);
        // The colour at index 3 of the catalogue's colours is the one expected on the chapter
        // being read.
        int highlight = ReadCatalogViewProxy.getColors()[3];
        for (int row = 0; row < 4; row++) {
            TextView title = (TextView) catalogue.getChildAt(row).findViewById(R.id.tv_chapter_title);
            // Comparing booleans requires row 2 to be highlighted and each of the other three rows
            // not to be.
            assertEquals(title.getText() + " highlighted", row == 2, title.getCurrentTextColor() == highlight);
        }
    }

    @Test
    public void closedCatalogueLeavesNoPagesInTheReader() throws Exception {
        FBReader activity = openServerBook();
        openCatalogue(activity);
        ListView catalogue = (ListView) activity.findViewById(R.id.reader_slide_catalog_list);
        catalogue.performItemClick(catalogue.getChildAt(2), 2, catalogue.getItemIdAtPosition(2));
        run(activity, 1000);
        // Once a chapter is chosen and the catalogue has closed, neither the catalogue nor the
        // bookmark fragment may remain attached.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(page.toString(), page instanceof BaseReadSlideCatalogFragment || page instanceof ReadSlideBookmarkFragment);
        }
    }

    @Test
    public void typefaceFromTheServerIsDownloadedChosenAndUsedOnThePage() throws Exception {
        FBReader reader = openServerBook();
        ReadFontSettingActivity fonts = openFromReadingOptions(reader, R.id.tv_change_type_face, ReadFontSettingActivity.class);
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.font_setting_list);
        // Waits up to about 5 seconds for the list to bind both rows.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            idle(50);
        }
        assertEquals("the system font and the server's one", 2, list.getChildCount());
        View served = list.getChildAt(1);
        assertEquals("348K", ((TextView) served.findViewById(R.id.font_size)).getText().toString());
        // The first click starts the download; the button reads 使用 only once the file is in.
        served.findViewById(R.id.btn).performClick();
        for (int i = 0; i < 100 && !"使用".equals(servedFontButton(list)); i++) {
            idle(50);
        }
        // The row is looked up again instead of reusing served, because the list may rebind its
        // children after the download.
        list.getChildAt(1).findViewById(R.id.btn).performClick();
        idle(300);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.image_using).getVisibility());
        // The system font's button shows again so the reader can switch back.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn).getVisibility());

        // The base text style's font file option holds the path the page draws with.
        String path = reader.getFBReaderApp().ViewOptions.getTextStyleCollection().getBaseStyle().FontFileOption.getValue();
        assertTrue(path, path.endsWith("/DejaVuSans-ExtraLight.ttf"));
        try (InputStream file = getClass().getResourceAsStream("/localserver/data/DejaVuSans-ExtraLight.ttf")) {
            // The downloaded file must be as long as the copy bundled under localserver/data, so a
            // cut-off download fails here.
            assertEquals("the whole served file", file.available(), new File(path).length());
        }
        assertNotNull(AndroidFontUtil.typeface(path));
    }

    @Test
    public void brightnessSetFromItsBarIsShownAgainOnReopening() throws Exception {
        FBReader activity = openServerBook();
        SeekBar bar = tapBrightnessBar(activity);
        int chosen = bar.getProgress();
        // The test only requires a level above 100, not an exact value.
        assertTrue("a level above 100: " + chosen, chosen > 100);
        // The menu is hidden and given 600 before it is shown again, so the bar on reopening is
        // built anew.
        activity.hideActivatePopup();
        run(activity, 600);
        activity.showMenuPopup();
        run(activity, 300);
        click(activity, R.id.book_reading_brightness);
        assertEquals(chosen, ((SeekBar) activity.findViewById(R.id.brightness_sb)).getProgress());
    }

    @Test
    public void brightnessButtonGoesOnFromTheBarWhileSystemBrightnessIsOn() throws Exception {
        FBReader activity = openServerBook();
        SeekBar bar = tapBrightnessBar(activity);
        int chosen = bar.getProgress();
        CompoundButton system = (CompoundButton) activity.findViewById(R.id.brightness_sys_switch);
        // Turns system brightness on after the bar was set.
        click(activity, R.id.brightness_sys_switch);
        assertTrue("system brightness on", system.isChecked());
        click(activity, R.id.brightness_big_btn);
        // The bigger-brightness button starts from the bar's level, not the system's, and adds 2:
        // 150 becomes 152, and system brightness goes off.
        assertEquals("one step up from the bar", chosen + 2, bar.getProgress());
        assertFalse("system brightness off", system.isChecked());
    }

    @Test
    public void eyeProtectIsSupportedWhileTheOverlayIsAllowed() {
        assertEquals(AppOpsManager.MODE_ALLOWED, EyeProtectManager.getAppOpsMode());
        assertTrue(EyeProtectManager.isSupported());
    }

    @Test
    public void eyeProtectStopTakesDownEveryFilterShown() {
        // Both filters need the manager's context before they start.
        EyeProtectManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        TwilightView first = new TwilightView(), second = new TwilightView();
        first.onStart();
        second.onStart();
        // One stop must hide every filter started, here two.
        EyeProtectManager.getInstance().stop();
        assertFalse("first", first.isShown());
        assertFalse("second", second.isShown());
    }

    @Test
    public void moreSettingsOpensWithThePageTurningModeAndKeepsTheVolumeKeySwitch() throws Exception {
        FBReader reader = openServerBook();
        ReadSettingActivity settings = openFromReadingOptions(reader, R.id.tv_more_setting, ReadSettingActivity.class);
        // The more settings screen shows the page turning mode 覆盖 when it opens.
        assertEquals("覆盖", ((TextView) settings.findViewById(R.id.page_turning_mode)).getText().toString());
        CompoundButton volumeKeys = (CompoundButton) settings.findViewById(R.id.sb_other_setting_volumn_turn_page);
        assertFalse("no key is bound at first", volumeKeys.isChecked());
        volumeKeys.performClick();
        idle(300);
        // Finishing the screen and starting it again through Router makes the new screen read the
        // switch back, not reuse the old view.
        settings.finish();
        Router.startReadSettingActivity(reader);
        volumeKeys = (CompoundButton) startNext(ReadSettingActivity.class).findViewById(R.id.sb_other_setting_volumn_turn_page);
        assertTrue("the bound volume keys are read back", volumeKeys.isChecked());
    }

    @Test
    public void menuCommentEntryFollowsTheCommentSwitch() throws Exception {
        FBReader activity = openServerBook();
        activity.showMenuPopup();
        run(activity, 300);
        // Before any comment config arrives, the menu's comment entry stays gone.
        assertEquals("the comment switch is off", View.GONE, activity.findViewById(R.id.tv_comment).getVisibility());
        activity.hideActivatePopup();
        run(activity, 600);
        BookDetailResponse.DataBean.CommentBean on = new BookDetailResponse.DataBean.CommentBean();
        on.setComment_switch("1");
        on.setComment_count("12");
        // A config with the switch set to "1" and a count of "12" is passed in while the menu is
        // closed, so the next opening shows the entry with that count.
        activity.onLoadCommentConfig(on);
        activity.showMenuPopup();
        run(activity, 300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_comment).getVisibility());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_comment_count)).getText().toString());
    }
}
