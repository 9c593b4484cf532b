package com.km.app.home;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.user.model.UserModel;
import com.km.core.cache.Preferences;
import com.km.repository.common.RequestHelper;
import com.lorvelix.bean.LogEvent;
import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.storage2.AggregateLogDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A first start shows the gender choice before home, and a choice leads home; the statistics agent has its upload
 * settings from the server by then. Later the server's 阅读偏好 link on the Mine tab opens the gender re-choice;
 * confirming a choice saves it and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class GenderChooseAgainTest {

    @Test
    public void firstStartChoiceLeadsHomeAndMineLinkChoosesAgain() throws Exception {
        final AppHost host = AppAtHome.openGenderChoice();
        assertEquals("LoadingActivity", host.activity().getClass().getSimpleName());
        assertEquals("请选择性别|女生|男生|跳过|", AppAtHome.texts(host.find("loading_activity_main_view")));
        host.tap("view_gender_choose_girl");
        assertTrue(host.viewTree(), AppAtHome.until(host, 8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.activity() instanceof HomeActivity && host.find("我的") != null;
            }
        }));
        Preferences readerPrefs = RequestHelper.getInstance().getAppCache();
        assertTrue(readerPrefs.getBoolean("LOCAL_GENDER_CHOSE", false));
        assertFalse(readerPrefs.getBoolean("is_first_guide_km", true));
        assertEquals("2", UserModel.getGender());
        // Ad events beyond the capped batch (301 rows here) are left for the next upload, so the counts of a batch
        // cover only the rows that its delete removes.
        AggregateLogDao adLogs = new AggregateLogDao(host.app());
        adLogs.deleteOldest(adLogs.count());
        List<LogEvent> events = new ArrayList<>();
        for (int i = 0; i < 302; i++) {
            LogEvent event = new LogEvent();
            event.setContentJson(new JSONObject().put("ad", i % 301));
            events.add(event);
        }
        adLogs.insertAll(events);
        int reported = 0;
        for (String log : adLogs.queryAggregated(1)) {
            reported += new JSONObject(log).getInt("count");
        }
        int before = adLogs.count();
        adLogs.deleteUploaded();
        assertEquals(before - adLogs.count(), reported);
        assertEquals(Long.valueOf(600000L), CacheRegistry.getCommonCache().getLong("upload_interval", 0L));
        assertTrue(CacheRegistry.getCommonCache().getLong("request_time", 0L) > 0);

        if (host.find("young_dialog_close") != null) {
            host.tap("young_dialog_close");
            host.run(500);
        }
        host.tap("我的");
        untilShown(host, "阅读偏好", 3000);
        host.tap("阅读偏好");
        untilShown(host, "view_gender_choose_boy", 3000);
        assertEquals("GenderChooseAgainActivity", host.activity().getClass().getSimpleName());
        assertEquals("确认选择", ((TextView) host.find("stv_confirm")).getText().toString());
        host.tap("view_gender_choose_boy");
        host.run(600);
        host.tap("stv_confirm");
        host.run(2000);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", UserModel.getGender());
        assertEquals("HomeActivity", host.activity().getClass().getSimpleName());
    }
}
