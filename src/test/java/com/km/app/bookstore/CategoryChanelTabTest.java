package com.km.app.bookstore;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.model.entity.CategoryChannelTabResponse;
import com.km.app.bookstore.view.adapter.BookModulePagerAdapter;
import com.km.app.bookstore.viewmodel.CategoryChanelViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** A class of its own, as a second start in one JVM fails (README, SafeModeManager). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class CategoryChanelTabTest {

    /**
     * A category opened on a tab that its tab list has after 全部, not as the last one, selects that tab; a channel
     * keeps its statistics parameters through a Parcel, as its page's arguments do when they are restored.
     */
    @Test
    public void categorySelectsTheRequestedTabListedAfterAllAndItsChannelsParcelTheirStatParams() throws Exception {
        CategoryChannelTabResponse tabs = new Gson().fromJson("{\"data\":[{\"type\":\"all\"},"
                + "{\"type\":\"over\",\"stat_params\":\"tab-over\"},{\"type\":\"serial\"}]}", CategoryChannelTabResponse.class);
        CategoryChanelViewModel viewModel = new CategoryChanelViewModel();
        Method build = CategoryChanelViewModel.class.getDeclaredMethod("buildChannelEntities", List.class, BookModuleIntentEntity.class);
        build.setAccessible(true);
        List<?> channels = (List<?>) build.invoke(viewModel, tabs.getData(),
                new BookModuleIntentEntity("bookstore_channel_category", "2", "", "古言", "", "", "over"));
        assertEquals(1, viewModel.getSelectedTabIndex());

        Parcel parcel = Parcel.obtain();
        ((BookModuleIntentEntity) channels.get(1)).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BookModuleIntentEntity restored = BookModuleIntentEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("tab-over", restored.getStat_params());
    }

    /** A module pager given a new tab list shows the new list's page, not the old page kept under its position. */
    @Test
    public void modulePagerGivenNewTabsShowsTheNewTabsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(1);
        activity.setContentView(pager);
        BookModulePagerAdapter adapter = new BookModulePagerAdapter(pager, activity.getSupportFragmentManager(),
                Arrays.asList(new BookModuleIntentEntity("bookstore_finish", "2", "女生完结")));
        adapter.startUpdate(pager);
        adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);

        adapter.setEntities(Arrays.asList(new BookModuleIntentEntity("bookstore_finish", "1", "男生完结")));
        adapter.startUpdate(pager);
        Fragment page = (Fragment) adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);
        assertEquals("男生完结", ((BookModuleIntentEntity) page.getArguments().getParcelable("book_module")).getTitle());
    }
}
