/*
 * Home screen with two tabs, shelf and store, switched through a HomeYoungManager that owns the
 * fragments. currentTab comes from saved state in onCreate, then from the launch intent in
 * initData, and later from new intents in onNewIntent. Each time the view model publishes
 * navigation data, the bar is filled and currentTab is selected. initData also starts optional
 * startup work, registers with EventBus and registers a screen-off receiver, both released in
 * onDestroy. Back handling in setExitSwichLayout returns to the shelf, closes the edit popup, or
 * shows the exit dialog, in that order.
 */
package com.km.app.home.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.home.viewmodel.ArrayBundle;
import com.km.app.home.viewmodel.HomeYoungViewModel;
import com.km.c.shumei.ShumeiIdHelper;
import com.km.widget.dialog.DialogHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.ui.luomi.ScreenOnOffReceiver;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.bookshelf.ui.BookshelfCallback;
import com.dalsavel.reader.home.ui.HomeExitDialog;
import com.dalsavel.reader.home.ui.HomePopViewManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.ActiveRecordHelper;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.widget.navigation.KMNavigationBarTwo;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomeYoungActivity extends BaseActivity implements BookshelfCallback {

    /**
     * Intent extra naming the tab to open; read on launch in initData and on each new intent.
     */
    public static final String INTENT_TAB_KEY = "IHYP";
    /**
     * Intent boolean extra; the value false skips the version check, first-launch handling, helper
     * init and device stats in initData.
     */
    public static final String NO_INITIAL_LOAD_KEY = "IHYNI";
    /**
     * Bundle key that carries currentTab across activity recreation.
     */
    public static final String SAVED_TAB_KEY = "HYPISP";

    /**
     * Tab ids also serve as list indexes and fragment tags in HomeYoungManager.
     */
    public static final int TAB_SHELF = 0;
    public static final int TAB_STORE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
    }

    /**
     * Set in initDialog; HomeYoungManager.showExitDialog reads it to fetch and show the exit
     * dialog.
     */
    public DialogHelper dialogManager;

    @BindView(R.id.home_young_activity_navigation_bar)
    KMNavigationBarTwo mNavigationBar;

    @TabType
    private int currentTab = TAB_SHELF;

    private HomeYoungViewModel viewModel;

    private HomeYoungManager homeManager;
    private HomeYoungPopManager popManager;
    /**
     * Defaults to true, so startup work runs unless the intent carries the extra set to false.
     */
    private boolean loadOnStart = true;

    private ScreenOnOffReceiver screenReceiver;


    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this).get(HomeYoungViewModel.class);
        // Both observers are bound to this activity's lifecycle, so LiveData stops delivering once
        // it is destroyed.
        viewModel.getBottomNavLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object obj) {
                setupTabs((ArrayBundle) obj);
            }

            public void setupTabs(@Nullable ArrayBundle data) {
                // A null payload leaves the bar untouched and selects no tab.
                if (data != null) {
                    mNavigationBar.setData(currentTab, data.getLabels(), data.getCounts(), data.getOffsets());
                    // The click listener is replaced on every navigation update; it reports
                    // activity and recreates homeManager if it is null before switching.
                    mNavigationBar.setmOnItemClickListener(new KMNavigationBarTwo.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            ActiveRecordHelper.reportActiveRecord();
                            if (homeManager == null) {
                                homeManager = new HomeYoungManager(HomeYoungActivity.this);
                            }
                            selectTab(position);
                        }
                    });
                    // Reapplies currentTab after each update so the bar and the shown fragment
                    // agree.
                    selectTab(currentTab);
                }
            }
        });
        viewModel.getVersionLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object obj) {
                handleVersionUpdate((VersionUpdate) obj);
            }

            public void handleVersionUpdate(@Nullable VersionUpdate versionUpdate) {
                // Only a non-null update response opens the update screen, with forceUpdate passed
                // through.
                if (versionUpdate != null && versionUpdate.updateResponse != null) {
                    Router.startUpdateActivity(HomeYoungActivity.this, versionUpdate.updateResponse, versionUpdate.forceUpdate);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without the extra, the current tab is selected again; for the store tab,
        // HomeYoungManager then only scrolls it to the top.
        if (intent != null && intent.hasExtra(INTENT_TAB_KEY)) {
            currentTab = intent.getIntExtra(INTENT_TAB_KEY, TAB_SHELF);
        }
        selectTab(currentTab);
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_young_activity, null);
        // Binds mNavigationBar from the inflated view before it is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so work the base class starts sees the restored tab; the
        // intent extra in initData can still override it.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(SAVED_TAB_KEY, TAB_SHELF);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver that initData registered.
        unregisterReceiver(screenReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(INTENT_TAB_KEY)) {
                currentTab = getIntent().getIntExtra(INTENT_TAB_KEY, TAB_SHELF);
            }
            if (getIntent().hasExtra(NO_INITIAL_LOAD_KEY)) {
                loadOnStart = getIntent().getBooleanExtra(NO_INITIAL_LOAD_KEY, true);
            }
        }
        // A fresh manager is made here; it adds itself as an observer of this activity's
        // lifecycle.
        homeManager = new HomeYoungManager(this);

        popManager = new HomeYoungPopManager(getLifecycle());

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Update check, first-launch handling, helper init and device stats run only when
        // loadOnStart is true, while the bottom navigation always loads.
        if (loadOnStart) {
            viewModel.checkVersionUpdate();
            viewModel.handleFirstLaunch();
            ShumeiIdHelper.init(getApplicationContext(), MainApplication.UMENG_CHANNEL);
            viewModel.initDeviceStats();
        }
        viewModel.loadBottomNav();

        // An existing receiver instance is reused rather than replaced.
        if (screenReceiver == null) {
            screenReceiver = new ScreenOnOffReceiver();
        }

        // Listens only for screen-off; any exception during registration is caught and ignored.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The daily open date is updated on every resume.
        viewModel.updateDailyOpenDate();
    }

    /**
     * Negative ids fall back to the shelf; for example, -1 becomes TAB_SHELF. homeManager must
     * already exist, from initData or the tab click listener.
     */
    public void selectTab(@TabType int tabId) {
        if (tabId < 0) {
            tabId = TAB_SHELF;
        }
        homeManager.switchTab(mNavigationBar, tabId);
        currentTab = tabId;
    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initDialog(DialogHelper dialogHelper) {
        super.initDialog(dialogHelper);
        // Registers the exit dialog so HomeYoungManager can fetch it by class.
        dialogHelper.addDialog(HomeExitDialog.class);
        dialogManager = dialogHelper;
    }

    /**
     * From the store tab, this goes to the shelf. On the shelf, it logs a page view and closes the
     * edit popup if one is showing; otherwise it shows the exit dialog.
     */
    @Override
    public void setExitSwichLayout() {
        if (currentTab != TAB_SHELF) {
            selectTab(TAB_SHELF);
            currentTab = TAB_SHELF;
        } else {
            if (popManager != null && popManager.isPopupShowing()) {
                CommonMethod.sendPv(this, "shelf_manage_returnphysically");
                popManager.hide();
            } else {
                homeManager.showExitDialog();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved for onCreate to restore on recreation.
            outState.putInt(SAVED_TAB_KEY, currentTab);
        }
    }

    @Override
    public void showPopView(boolean clickUp, HomePopViewManager.EditMenuListener listener) {
        // Popup calls are ignored until initData has created popManager.
        if (null != popManager) {
            popManager.show(this, mNavigationBar, clickUp, listener);
        }
    }

    @Override
    public void onPositionChanged(int selectedCounts, int allCounts) {
        if (null != popManager) {
            popManager.updateCount(this, selectedCounts, allCounts);
        }
    }
}
