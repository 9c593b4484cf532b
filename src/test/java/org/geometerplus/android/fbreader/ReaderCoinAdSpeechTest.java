/*
 * Drives the whole app under Robolectric in one walk that mirrors a user: sign in, open a shelf
 * book, check the coin view and the bottom banner ad with its report popup and VIP web page, open
 * the coin rules, then listen with read-aloud through pause, resume and stop. Every step goes
 * through AppHost taps by text or view id, and host.run or AppAtHome.until let the paused looper
 * move the app's delayed work forward. Speech is judged only by the list of texts spoken by the
 * newest TextToSpeech instance. Later checks depend on list sizes recorded just before each pause
 * and stop.
 */
package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.host.PhoneServices;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.webview.ui.DefaultX5WebActivity;
import com.dalsavel.reader.webview.ui.WebBaseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.concurrent.Callable;

/** The reader's coin view, its bottom banner ad (below the page, its report popup and VIP page) and read-aloud, walked from the shelf as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = PhoneServices.SpeakingTextToSpeech.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReaderCoinAdSpeechTest {

    /** Opens 人间草木 from the shelf where it was left (at first its cover). */
    private static void openBook(final AppHost host) throws Exception {
        host.tap("人间草木");
        // Waits, with the limit of 8000 handed to AppAtHome.until, for the current activity to be
        // an FBReader whose book has finished loading; the instanceof test comes first, so the
        // cast runs only on an FBReader.
        assertTrue(AppAtHome.until(host, 8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof FBReader && ((FBReader) host.activity()).isBookLoadCompleted();
            }
        }));
        // Gives the opened page another 2000 of run time before callers tap on it.
        host.run(2000);
    }

    private static List<String> spoken() {
        // Looks up the newest TextToSpeech instance on every call, so the list follows whichever
        // engine was created last; the test compares sizes and entries of this list.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /** One walk (a second start in the same JVM can't be had, see README): coin view, banner ad, read-aloud. */
    @Test
    public void aSignedInReaderSeesTheCoinViewAndTheBannerAdAndListensWithThePagesFollowing() throws Exception {
        final AppHost host = AppAtHome.start();
        host.tap("我的");
        host.run(1500);
        // Signing in from the 我的 tab comes before the shelf, so the book opens for a signed-in
        // reader.
        AppAtHome.signIn(host);
        host.tap("书架");
        host.run(2000);
        openBook(host);
        host.tap("root_view@0.9,0.5");
        host.run(2000);
        assertNotNull("the coin view over the page", AppAtHome.untilShown(host, "float_more_viewgroup", 5000));
        assertNotNull("the bottom slot's ad", AppAtHome.untilShown(host, "Ad local-reader-bottom-0", 5000));
        FBReader reader = (FBReader) host.activity();
        // The ad manager must agree that an ad is displayed, not just that a view with the ad's
        // name is on screen.
        assertTrue(reader.getReaderAdManager().isDisplayAd());
        host.tap("ad_report");
        host.run(2000);
        assertNotNull("the banner's report popup stays open", host.find("开通会员免广告"));
        View page = (View) reader.getViewWidget();
        // Equal edges mean the banner does not overlap the page view.
        assertEquals("the banner has its own room below the page", page.getBottom(), reader.getBannerContainer().getTop());
        // The text view's context height must match the page view's height, so no line is laid out
        // behind the banner.
        assertEquals("the page's text is laid out above it", page.getHeight(), reader.getFBReaderApp().BookTextView.getContextHeight());
        host.tap("开通会员免广告");
        host.run(2000);
        assertTrue(String.valueOf(host.activity()), host.activity() instanceof DefaultX5WebActivity);
        // The expected address is the local server base returned by pointAppAtLocalServer followed
        // by the VIP path.
        assertEquals("the server's VIP page", LocalServers.pointAppAtLocalServer() + "/app-h5/freebook/vip-android",
                shadowOf(WebBaseActivityTest.findWebView(host.activity().getWindow().getDecorView())).getLastLoadedUrl());
        // Back leaves the web page, and the book is then opened again from the shelf, because
        // openBook starts from the shelf.
        host.back();
        host.run(2000);
        host.tap("书架");
        host.run(1000);
        openBook(host);
        host.tap("float_more_viewgroup");
        host.run(1000);
        assertTrue("a tap on the coins shows their rules", ((FBReader) host.activity()).getFBReaderApp().isPopupShowing(CoinRewardPopup.ID));
        host.tap("fb_coin_reward_rule_panel_button");
        host.run(1000);

        host.tap("root_view@0.5,0.5");
        host.run(1500);
        host.tap("langdu");
        host.run(1500);
        host.tap("voice_download_offline");
        // Waits up to 8000 for the listening guide, which appears only after the offline voice
        // download; the voice files must then be ready.
        assertNotNull("the guide once the voices are in", AppAtHome.untilShown(host, "reader_listen_guide_btn", 8000));
        assertTrue(VoiceConfig.areVoiceFilesReady());
        host.tap("reader_listen_guide_btn");
        ReaderSpeechController speech = ReaderSpeechController.getInstance();
        // Speech counts as started once the spoken list has any entry.
        assertTrue("it starts", AppAtHome.until(host, 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !spoken().isEmpty();
            }
        }));
        assertTrue(speech.isContinuousRead());
        assertTrue("the chapter's title first", spoken().get(0).endsWith("立春"));
        // Up to 30000 is allowed for speech to reach a sentence of the next chapter; the chapter
        // name check below shows the page followed it.
        assertTrue("the page turns to the next chapter with the speech", AppAtHome.until(host, 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spoken().contains("夏至那天，父亲在院里支起竹床，我们躺着数星星。");
            }
        }));
        assertEquals("夏至", ((FBReader) host.activity()).getCurrentBookModel().getDescrBook().getChapterName());

        host.tap("root_view@0.5,0.5");
        host.run(500);
        // Records how many texts were spoken when the tap paused reading.
        final int paused = spoken().size();
        assertNotNull("a tap on the page pauses and shows the listening bar", host.find("quit_voice"));
        host.run(3000);
        assertEquals("nothing is said while paused", paused, spoken().size());
        host.tap("voice_empty");
        assertTrue("it goes on", AppAtHome.until(host, 3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spoken().size() > paused;
            }
        }));
        // After resuming, the first new entry repeats the last one before the pause: with paused
        // at 5, entries 4 and 5 hold the same sentence.
        assertEquals("from the sentence it paused in", spoken().get(paused - 1), spoken().get(paused));
        // At least one further sentence must follow the repeated one.
        assertTrue("and on to the next ones", AppAtHome.until(host, 30000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spoken().size() > paused + 1;
            }
        }));
        host.tap("root_view@0.5,0.5");
        host.run(500);
        host.tap("quit_voice");
        host.run(1000);
        assertFalse("stopped", speech.isContinuousRead());
        // Records the count at stop, so the five seconds after it must add nothing.
        int stopped = spoken().size();
        host.run(5000);
        assertEquals("nothing is said once stopped", stopped, spoken().size());
    }
}
