/*
 * Drives the app from its home screen: taps and back keys go to the top window, and each run lets
 * the main looper and activity starts and finishes advance before the next check.
 */
package com.dalsavel.reader.home.ui;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsavel.reader.host.AppHost;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone's back key: from the store to the shelf, then the exit question, which cancels. In the reader, touches on
 * the page's right side turn from the cover chapter by chapter, and back closes the menu before leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackKeyAndPageTurnTest {

    @Test
    public void backGoesToTheShelfAndAsksBeforeExitPagesTurnByChapterAndBackClosesTheReaderMenuFirst() throws Exception {
        AppHost host = AppAtHome.open();
        host.tap("young_dialog_close");
        host.run(500);
        host.back();
        host.run(1000);
        // The cast throws if the activity on top after the first back is not a HomeActivity.
        HomeActivity home = (HomeActivity) host.activity();
        assertEquals(HomeActivity.TAB_SHELF, home.getCurrentPage());
        host.back();
        assertNotNull(untilShown(host, "确定要退出吗？", 2000));
        host.run(1000);
        host.tap("join_cancel");
        host.run(1000);
        assertNull(host.find("确定要退出吗？"));
        // This compares identity, not type, so a recreated home activity would fail here and again
        // at the end.
        assertEquals(home, host.activity());
        assertFalse(home.isFinishing());

        host.tap("人间草木");
        untilShown(host, "root_view", 5000);
        host.run(3000);
        FBReader reader = (FBReader) host.activity();
        // Taps root_view at 90% of its width and half its height: on this 360dp hdpi screen (1.5
        // px per dp), a view 540 px wide is touched at x = 486.
        host.tap("root_view@0.9,0.5");
        host.run(2000);
        assertEquals("立春", reader.getFBReaderApp().BookTextView.getCurrentPage().getChapterName());
        host.tap("root_view@0.9,0.5");
        host.run(2000);
        assertEquals("夏至", reader.getFBReaderApp().BookTextView.getCurrentPage().getChapterName());
        // The centre of the page is expected to open the menu rather than turn the page.
        host.tap("root_view@0.5,0.5");
        host.run(1000);
        assertTrue(reader.isMenuShowing());
        host.back();
        // This is checked straight after back() with no run, so the menu must close during the key
        // dispatch itself.
        assertFalse(reader.isMenuShowing());
        assertFalse(reader.isFinishing());
        host.run(1500);
        assertEquals(home, host.activity());
    }
}
