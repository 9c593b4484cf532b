package com.km.app.home;

import static com.dalsavel.reader.home.ui.AppAtHome.untilShown;
import static org.junit.Assert.assertEquals;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;
import com.dalsavel.reader.user.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The server's 阅读偏好 link on the Mine tab opens the gender re-choice; confirming a choice saves it and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class GenderChooseAgainTest {

    @Test
    public void mineLinkOpensTheChoiceWhichSavesTheGender() throws Exception {
        AppHost host = AppAtHome.start();
        host.tap("我的");
        untilShown(host, "阅读偏好", 3000);
        host.tap("阅读偏好");
        untilShown(host, "view_gender_choose_boy", 3000);
        assertEquals("GenderChooseAgainActivity", host.activity().getClass().getSimpleName());
        host.tap("view_gender_choose_boy");
        host.run(600);
        host.tap("stv_confirm");
        host.run(2000);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", UserModel.getGender());
        assertEquals("HomeActivity", host.activity().getClass().getSimpleName());
    }
}
