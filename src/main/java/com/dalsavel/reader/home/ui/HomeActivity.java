/*
 * Runs the home screen: a non-swipeable pager of tab fragments (bookshelf, bookstore, an optional
 * task center and the user center) with a bottom navigation bar, plus the popups, float ad and
 * red-bonus button layered over it. onCreate builds the helpers, creates the screen popup manager,
 * registers on EventBus and builds the pager before the first popup check. After that, control
 * arrives from three places: page selection, which sends statistics and asks
 * HomeScreenPopupManager to show the popup for that tab; EventBus events, which switch tabs,
 * toggle hint points or show the float ad; and the back key, which setExitSwichLayout resolves in
 * a fixed priority order. currentPage, screenPopupManager, dialogManager and pendingAnParam are
 * shared across these paths.
 */
package com.dalsavel.reader.home.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.app.startup.scheduler.StartupScheduler;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.app.bookstore.view.BookStoreFragment;
import com.km.app.home.model.HomeConfigModel;
import com.km.app.home.view.HomeYoungActivity;
import com.km.app.marketing.popup.PopupTaskQueue;
import com.km.app.marketing.popup.view.NewUserBonusPopupTask;
import com.km.app.marketing.popup.view.PrivacyPopupTask;
import com.km.app.user.view.MineFragment;
import com.km.app.user.view.dialog.YoungModelHomeDialog;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.cache.SharedPrefsManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.widget.CustomViewPager;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.activities.ui.NewUserBonusDialog;
import com.dalsavel.reader.activities.ui.NewUserBonusFailDialog;
import com.dalsavel.reader.activities.ui.ScreenPopupDialog;
import com.dalsavel.reader.ad.ui.luomi.ScreenOnOffReceiver;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.AppSessionState;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.bookshelf.ui.BookshelfCallback;
import com.dalsavel.reader.bookshelf.ui.BookshelfFragment;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.viewmodel.HomeViewModel;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.taskcenter.TaskCenterFragment;
import com.dalsavel.reader.user.ActiveRecordHelper;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.user.ui.dialog.OfflineNotificationDialog;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.GlobalDialogUtil;
import com.dalsavel.reader.widget.navigation.KMNavigationBarTwo;
import com.umeng.socialize.UMShareAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the bookshelf's callback for its edit menu (showPopView, onPositionChanged) and as
 * the listener for the privacy dialog's agree and cancel choices.
 */
public class HomeActivity extends BaseActivity implements BookshelfCallback, PrivacyTipsDialog.PrivacyDecisionListener {

    // Tab 索引常量
    public static final int TAB_SHELF = 0;
    /**
     * Each tab constant is used both as a pager position and as a key in fragmentMap.
     */
    public static final int TAB_BOOKSTORE = 1;
    public static final int TAB_TASK = 2;
    public static final int TAB_MY = 3;

    /**
     * Bundle key that onSaveInstanceState writes currentPage under and initPager reads back.
     */
    public static final String PAGE_STATE_KEY = "HOME_PAGE_INSTANCE_STATE_PAGE";

    /**
     * These two indexes are mutable statics, not constants; initFragments, the hint points and the
     * back handling all read them, so a change here moves the task and user-center tabs
     * everywhere.
     */
    public static int taskTabIndex = TAB_TASK;
    public static int myTabIndex = TAB_MY;

    private HomeViewModel homeViewModel;
    public Preferences preferences;
    public Preferences sdkConfigStore;
    private HomePopViewManager popViewManager;
    private HomeExitController exitHelper;
    /**
     * Queue of popup tasks; initDialog enqueues the privacy task ahead of the new-user bonus task,
     * and the back key dismisses the current one.
     */
    PopupTaskQueue popupTaskManager;
    public boolean isHomeReady;
    @BindView(R.id.cvp_fragment)
    CustomViewPager cvp_fragment;
    /**
     * True only while the task tab is selected with the net-profit switch open; every page
     * selection first resets it to false.
     */
    private boolean taskTabSelected;
    @BindView(R.id.home_float_ad_layout)
    RelativeLayout mHomeFloatAdLayout;
    @BindView(R.id.home_activity_navigation_bar)
    KMNavigationBarTwo mNavigitionBar;
    @BindView(R.id.bookshelf_red_package)
    KMImageView mRedBonusBtn;
    ScreenOnOffReceiver screenOffReceiver = null;
    /**
     * Mirrors the pager's position. selectTab and onPageSelected both write it, and the back
     * handling, red-bonus statistics and popup reopening all read it.
     */
    private int currentPage = TAB_SHELF;
    /**
     * Created lazily by getScreenPopupManager, so most code paths can use the field once onCreate
     * has run.
     */
    private HomeScreenPopupManager screenPopupManager;
    /**
     * Fragments keyed by tab index. It holds 3 entries when the net-profit switch is off (no task
     * center) and 4 when it is on.
     */
    private Map<Integer, Fragment> fragmentMap = new ConcurrentHashMap<>(4);

    private BookStoreFragment bookStoreFragment;
    private BookshelfFragment bookshelfFragment;
    public DialogHelper dialogManager;

    /**
     * Stays false until the first onResume, so isShowAdLoading reports false before the activity
     * has resumed once.
     */
    private boolean adLoading = false;
    /**
     * Pending "AN" value. It is taken from the launching intent or from a task-center event and
     * read and cleared through its getter and clearPendingAnParam.
     */
    public String pendingAnParam;
    private int pendingIndex;

    // 青少年模式相关
    private boolean youngActivityClosed = false;
    /**
     * Records whether the last navigation-bar click was on the bookstore item;
     * shouldShowYoungModel reads it and handleYoungModelTab clears it.
     */
    private boolean navTapped = false;
    /**
     * True from the moment the teen-mode dialog is shown until either of its callbacks runs.
     */
    private boolean youngModelOpened = false;
    private YoungModelHomeDialog youngModelDialog;

    @Override
    protected void inject() {
        // preferences must be set here, because onCreate calls cacheNetProfitStatus, which
        // dereferences it straight away.
        homeViewModel = ViewModelProviders.of(this, null).get(HomeViewModel.class);
        preferences = PrefsCacheManager.getInstance().getDefaultPrefs();
        // Separate "sdk-config" store; onAgree writes the privacy consent flag into it.
        sdkConfigStore = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config");
        // Created here because initDialog enqueues tasks into this queue.
        popupTaskManager = new PopupTaskQueue();
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the home theme applies to any views built during creation.
        setTheme(R.style.HomeTheme);
        super.onCreate(savedInstanceState);
        // Copies the live net-profit switch into a cache key once per creation, so a change to the
        // live value does not alter the tabs of a running instance.
        cacheNetProfitStatus();
        popViewManager = new HomePopViewManager(getLifecycle());
        exitHelper = new HomeExitController(this);
        // This creates screenPopupManager now, so checkHomeDialogs, the page listener and the
        // event handlers can use the field directly.
        getScreenPopupManager();
        // The guard avoids registering twice when the activity is created again in the same
        // process.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getLifecycle().addObserver(popViewManager);

        // Builds the fragments and the pager, picks the starting tab and wires the page and
        // navigation listeners; it uses the views that ButterKnife binds in createSuccessView.
        initPager(savedInstanceState);
        initUserState();
        CommonMethod.setCrashUserId();
        AppSessionState.getInstance().deactivate();
        homeViewModel.initShareAndSplashImage();
        // Must come after popViewManager is created, because setupRedBonusButton returns early
        // when that field is null.
        setupRedBonusButton(mRedBonusBtn);
        checkHomeDialogs();
        addSubscription(homeViewModel.initConfigDelay());
        registerScreenOffReceiver();
        closeYoungModelActivity();
        homeViewModel.clearLaunchCache();
        CommonMethod.reportApplicationStart(this);
        initHomeModel();
    }

    // 关闭残留的青少年模式页面，只执行一次
    private void closeYoungModelActivity() {
        // A second call returns here, so the scheduler task is started at most once per instance.
        if (youngActivityClosed) {
            return;
        }
        youngActivityClosed = true;
        // Runs a synchronous startup task that finishes every HomeYoungActivity still open, so the
        // home screen is not stacked on a leftover teen-mode page.
        new StartupScheduler()
                .addTask(new SyncStartupTask() {
                    @Override
                    public void run() {
                        AppManager.getInstance().finishActivitiesOf(HomeYoungActivity.class);
                    }
                })
                .start();
    }

    public boolean getYoungModelOpened() {
        return youngModelOpened;
    }

    private void checkHomeDialogs() {
        // Binds with both flags true and the dialog helper; onAgree calls this again after consent
        // so the same popup check runs once privacy has been accepted.
        screenPopupManager.bind(homeViewModel, true, true, getDialogHelper());
    }

    @Override
    protected View createSuccessView() {
        // Inflated with no parent; ButterKnife then binds the @BindView fields against this root,
        // and the version-update check starts subscribing from here.
        View rootView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_activity, null);
        ButterKnife.bind(this, rootView);
        checkVersionUpdate();
        return rootView;
    }

    @Override
    protected void onStart() {
        // Any exception from the base onStart is printed and discarded, so start-up carries on
        // instead of crashing.
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerScreenOffReceiver() {
        // The existing receiver is reused, so repeated calls do not create a second instance.
        if (screenOffReceiver == null) {
            screenOffReceiver = new ScreenOnOffReceiver();
        }
        // Listens only for screen-off broadcasts; any exception during registration is ignored.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    /**
     * 缓存网赚开关状态。
     */
    private void cacheNetProfitStatus() {
        // Defaults to 0 when the live key has never been written, so the cached value becomes 0 as
        // well.
        int netProfitOpen = preferences.getInt("KEY_NET_PROFIT_OPEN_STATUS", 0);
        preferences.setInt("KEY_NET_PROFIT_OPEN_CACHE_STATUS", netProfitOpen);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated activity reopen the same tab: initPager gives the saved value priority
        // over the login-based choice.
        if (outState != null) {
            outState.putInt(PAGE_STATE_KEY, currentPage);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent inside initData would still return the original launch
        // intent and ignore the new extras.
        setIntent(intent);
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Switches tabs only once fragments exist; for example, an intent with
        // EXTRA_HOME_ACTIVITY=1 selects the bookstore, and a missing value falls back to
        // TAB_SHELF.
        if (intent.hasExtra("EXTRA_HOME_ACTIVITY") && (fragmentMap != null && fragmentMap.size() > 0)) {
            selectTab(intent.getIntExtra("EXTRA_HOME_ACTIVITY", TAB_SHELF));
        }

        if (intent.hasExtra("AN")) {
            // Only stored here; code elsewhere reads it later through getPendingAnParam.
            pendingAnParam = intent.getStringExtra("AN");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMethod.sendRemindEvent(false);
        // Set on every resume; isShowAdLoading returns this value to the base class.
        adLoading = true;

    }

    @Override
    protected boolean isShowAdLoading() {
        return adLoading;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Both run on each post-resume, so returning to the home screen updates the daily-open
        // date and syncs books again.
        UserModel.updateDailyOpenDate();
        homeViewModel.syncBooksToServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate; EventBus is unregistered only if it
        // is still registered.
        unregisterReceiver(screenOffReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initDialog(DialogHelper helper) {
        super.initDialog(helper);
        // Registers the dialog classes that showDialog and the back handling look up later.
        helper.addDialog(NewUserBonusDialog.class);
        helper.addDialog(ScreenPopupDialog.class);
        helper.addDialog(HomeExitDialog.class);
        // Saved so the tab handlers can pass it to showForTab.
        dialogManager = helper;
        // The privacy task is queued first, so it comes before the new-user bonus task.
        popupTaskManager.enqueue(new PrivacyPopupTask(this));
        // getScreenPopupManager() is used instead of the field, so a manager exists even if this
        // runs before onCreate creates one.
        popupTaskManager.enqueue(new NewUserBonusPopupTask(this, getScreenPopupManager(), mRedBonusBtn));
    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    @Override
    protected void onLoadData() {
        ActiveRecordHelper.reportActiveRecord();
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    private void initFragments() {
        // The map is rebuilt if it is null, then refilled with new fragment instances on each
        // call.
        if (fragmentMap == null) {
            fragmentMap = new ConcurrentHashMap<>(4);
        }
        bookshelfFragment = new BookshelfFragment();
        fragmentMap.put(TAB_SHELF, bookshelfFragment);
        bookStoreFragment = new BookStoreFragment();
        fragmentMap.put(TAB_BOOKSTORE, bookStoreFragment);
        // The task center is added only while the cached net-profit switch is open; KEY_WEB_TYPE
        // 0, the default, passes true to newInstance.
        if (CommonMethod.isNetProfitCacheOpen()) {
            fragmentMap.put(taskTabIndex, TaskCenterFragment.newInstance(preferences.getInt("KEY_WEB_TYPE", 0) == 0));
        }
        fragmentMap.put(myTabIndex, new MineFragment());
    }

    private void initPager(Bundle savedInstanceState) {
        initFragments();
        // Starting tab: a saved state wins; otherwise a logged-out user on the first open of the
        // day gets the bookstore, and everyone else gets the shelf.
        if (null != savedInstanceState) {
            currentPage = savedInstanceState.getInt(PAGE_STATE_KEY, TAB_SHELF);
        } else if (!CommonMethod.isLogin()) {
            if (CommonMethod.isFirstOpenToday()) {
                currentPage = TAB_BOOKSTORE;
            } else {
                currentPage = TAB_SHELF;
            }
        } else {
            currentPage = TAB_SHELF;
        }

        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), this, fragmentMap);
        // An offscreen limit of 4 keeps every tab fragment alive while the user moves between
        // tabs.
        cvp_fragment.setOffscreenPageLimit(4);
        cvp_fragment.setScrollLeftRight(false);
        cvp_fragment.setAdapter(adapter);
        mNavigitionBar.setViewPager(cvp_fragment);
        cvp_fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is updated before the switch so the popup and teen-mode logic below
                // see the new tab.
                currentPage = position;
                taskTabSelected = false;
                // Every case sends its statistics events and then asks the popup manager to show
                // the popup for that tab.
                switch (position) {
                    case TAB_SHELF:
                        CommonMethod.statisticsEvent("tab_shelf");
                        CommonMethod.aggregateMartialEvent("shelf_bottom_shelf_click");
                        screenPopupManager.showForTab(screenPopupManager.bookshelfTab, dialogManager);
                        break;
                    case TAB_BOOKSTORE:
                        CommonMethod.statisticsEvent("tab_bookstore");
                        CommonMethod.aggregateMartialEvent("bs_bottom_bs_click");
                        handleYoungModelTab();
                        break;
                    case TAB_TASK:
                        // With the switch off no task fragment exists, so this position is
                        // reported with the user-center events and the user-center popup.
                        if (!CommonMethod.isNetProfitCacheOpen()) {
                            CommonMethod.statisticsEvent("tab_my");
                            CommonMethod.aggregateMartialEvent("my_bottom_my_click");
                            screenPopupManager.showForTab(screenPopupManager.myCenterTab, dialogManager);
                        } else {
                            taskTabSelected = true;
                            CommonMethod.statisticsEvent("tab_task");
                            CommonMethod.aggregateMartialEvent("welfare_bottom_welfare_click");
                            screenPopupManager.showForTab(screenPopupManager.welfareTab, dialogManager);
                        }
                        break;
                    case TAB_MY:
                        CommonMethod.statisticsEvent("tab_my");
                        CommonMethod.aggregateMartialEvent("my_bottom_my_click");
                        screenPopupManager.showForTab(screenPopupManager.myCenterTab, dialogManager);
                        // Turns the popup manager back on; HOME_CODE_GET_BONUS_SUCCEED_EVENT turns
                        // it off just before it moves to this tab.
                        if (screenPopupManager != null) {
                            screenPopupManager.setEnabled(true);
                        }
                        break;
                }
                // Red points are fetched only for positions 2 and 3, the tabs that carry hint
                // points.
                if ((position != TAB_SHELF && TAB_BOOKSTORE != position)) {
                    refreshRedPointHints();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mNavigitionBar.setmOnItemClickListener(new KMNavigationBarTwo.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the bookstore while it is already shown refreshes its pages; any tap
                // sets navTapped, which the teen-mode check later reads.
                if (position == TAB_BOOKSTORE) {
                    //书城按钮点击
                    if (currentPage == TAB_BOOKSTORE) {
                        bookStoreFragment.refreshPages();
                    }
                    navTapped = true;
                } else {
                    navTapped = false;
                }
            }
        });

        // initData runs after the default tab is chosen, so an EXTRA_HOME_ACTIVITY extra can still
        // override it.
        selectTab(currentPage);
        initData();
        // Hint points start from locally cached state; refreshRedPointHints updates them from the
        // server later.
        mNavigitionBar.setHintPoint(myTabIndex, CommonMethod.hasMyCenterRedPoint());
        mNavigitionBar.setHintPoint(taskTabIndex, CommonMethod.hasRewardRedPoint());
    }

    public boolean getTaskTabSelected() {
        return taskTabSelected;
    }

    public synchronized void selectTab(int item) {
        currentPage = item;
        // Switches without the smooth-scroll animation; the pager's page listener then does the
        // per-tab work.
        cvp_fragment.setCurrentItem(item, false);
    }

    /**
     * 处理书城Tab的青少年模式弹窗逻辑
     */
    private void handleYoungModelTab() {
        // The tap flag is read first and then cleared, so a later swipe to the bookstore is not
        // counted as a tap.
        boolean shouldShowDialog = shouldShowYoungModel();
        navTapped = false;
        if (shouldShowDialog) {
            // 显示青少年模式弹窗
            youngModelDialog = new YoungModelHomeDialog(this, new YoungModelHomeDialog.Callback() {
                @Override
                public void onEnter() {
                    // 进入青少年模式引导页
                    youngModelOpened = false;
                    Router.startYoungModelEntranceActivity(HomeActivity.this);
                    // 显示书城弹窗
                    screenPopupManager.showForTab(screenPopupManager.bookstoreTab, dialogManager);
                }

                @Override
                public void onClose() {
                    // 仅显示书城弹窗，不进入引导页
                    youngModelOpened = false;
                    // 显示书城弹窗
                    screenPopupManager.showForTab(screenPopupManager.bookstoreTab, dialogManager);
                }
            });
            // Set before the dialog is shown, so getYoungModelOpened is already true while it is
            // visible.
            youngModelOpened = true;
            youngModelDialog.showDialog();
        } else {
            // 显示书城弹窗
            screenPopupManager.showForTab(screenPopupManager.bookstoreTab, dialogManager);
        }
    }

    /**
     * Back-key handling in priority order: loading view, privacy popup, teen-mode dialog, helper
     * dialogs, bookshelf edit popup, queued popups, task center's own handling, switching back to
     * the shelf, and only then the exit controller.
     */
    @Override
    public void setExitSwichLayout() {

        if (AppUtils.isLoadingShowing()) {
            UIUtil.removeLoadingView();
            return;
        }

        // Closing the privacy popup with the back key counts as refusal, so onCancel shows its
        // toast.
        if (popupTaskManager != null && popupTaskManager.isShowing(PrivacyPopupTask.class)) {
            //隐私政策弹窗显示时返回键物理点击
            CommonMethod.statisticsEvent("bookstore_privacypolicy_returnphysically");
            popupTaskManager.dismissCurrent();
            onCancel();
            return;
        }

        if (youngModelDialog != null && youngModelDialog.isShow()) {
            youngModelDialog.close();
            CommonMethod.statisticsEvent("bookstore_teenager_box_back");
            return;
        }

        if (dialogManager.isDialogShow()) {
            // An offline notice shown on the task or user-center tab also sends the user back to
            // the shelf before the dialog is dismissed.
            if (dialogManager.isShowingByName(OfflineNotificationDialog.class.getName())
                    && (currentPage == taskTabIndex || currentPage == myTabIndex)) {
                selectTab(TAB_SHELF);
            } else if (dialogManager.isShowing(NewUserBonusDialog.class)) {
                Logger.log("shelf_redpacket_returnphysically");
            }
            dialogManager.dismissLastShowingDialog();
            return;
        }
        if (popViewManager != null && popViewManager.isPopupShowing()) {
            CommonMethod.sendPv(this, "shelf_manage_returnphysically");
            popViewManager.hidePopup();
            return;
        }
        // Same shelf redirect for an offline notice that comes from the popup queue.
        if (popupTaskManager.hasTasks()) {
            if (popupTaskManager.isShowing(OfflineNotificationDialog.class)) {
                if (currentPage == taskTabIndex || currentPage == myTabIndex) {
                    selectTab(TAB_SHELF);
                }
            }
            popupTaskManager.dismissCurrent();
            return;
        }
        // The task center fragment may handle the back key itself, for example inside its own
        // content; if it returns true, the activity does nothing more.
        if (currentPage >= 0 && fragmentMap.get(currentPage) instanceof TaskCenterFragment && ((TaskCenterFragment) fragmentMap.get(currentPage)).handleBackPress()) {
            return;
        }
        // On any tab other than the shelf, the back key only returns to the shelf.
        if (currentPage != TAB_SHELF) {
            selectTab(TAB_SHELF);
            return;
        }

        exitHelper.onExitRequested();
    }

    @Override
    public void showPopView(boolean show, HomePopViewManager.EditMenuListener listener) {
        // Guarded because the bookshelf may call back while popViewManager is still null.
        if (popViewManager != null) {
            popViewManager.setEditMenuVisible(this, mNavigitionBar, show, listener);
        }
    }

    @Override
    public void onPositionChanged(int selectedCount, int totalCount) {
        if (popViewManager != null) {
            popViewManager.updateSelection(this, selectedCount, totalCount);
        }
    }

    /**
     * Runs on the main thread because the handlers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager event) {
        switch (event.getEventType()) {
            case EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS:
                if (popViewManager != null) {
                    // Hides the bottom view after a successful info sync and then refreshes the
                    // red points.
                    popViewManager.setBottomVisible(false);
                }
                refreshRedPointHints();
                break;
            case EventBusManager.USER_EVENTBUS_CODE_GET_BONUS_FAIL:
                // The tab switch and the statistics always happen; the failure dialog appears only
                // while the net-profit switch is open.
                selectTab(myTabIndex);
                if (CommonMethod.isNetProfitCacheOpen()) {
                    dialogManager.showDialogByName(NewUserBonusFailDialog.class.getName());
                }
                CommonMethod.sendPv(this, "newuserredpacket_fail");
                break;
            // Both exit codes lead to the same reset: the shelf tab and cleared overlays.
            case EventBusManager.USER_EVENTBUS_CODE_EXIT_APP:
                selectTab(TAB_SHELF);
                resetFloatOverlays();
                break;
            case EventBusManager.USER_EVENTBUS_CODE_HOME_EXIT_APP:
                selectTab(TAB_SHELF);
                resetFloatOverlays();
                break;
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE:
                UIUtil.removeLoadingView();
                break;
            case EventBusManager.USER_EVENTBUS_CODE_USER_TO_VIP:
                hideHomeFloatAd();
                break;
            case EventBusManager.USER_EVENTBUS_CODE_LOGIN_SUCCESS:
                homeViewModel.syncBookshelfRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Makes the bottom view visible again, hides a visible float ad, tells the bookshelf the bonus
     * succeeded, and clears the task tab's hint point.
     */
    private void resetFloatOverlays() {
        if (popViewManager != null) {
            popViewManager.setBottomVisible(true);
        }
        if (mHomeFloatAdLayout != null && mHomeFloatAdLayout.getVisibility() == View.VISIBLE) {
            mHomeFloatAdLayout.setVisibility(View.GONE);
        }
        if (bookshelfFragment != null) {
            bookshelfFragment.onNewUserBonusSuccess();
        }
        mNavigitionBar.setHintPoint(taskTabIndex, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager.HomeEvent event) {
        switch (event.getEventType()) {
            case EventBusManager.HomeEvent.APP_CODE_ENTER_FOREGROUND_EVENT:

                // Rebinding passes the manager's own pending flag and no dialog helper.
                screenPopupManager.bind(homeViewModel, false, screenPopupManager.isPending(), null);
                break;
            case EventBusManager.HomeEvent.HOME_CODE_GET_BONUS_SUCCEED_EVENT:
                GlobalDialogUtil.onTaskLoginSuccess(this);
                // Turned off so no popup shows for the user-center tab; onPageSelected turns it
                // back on for TAB_MY.
                if (screenPopupManager != null) {
                    screenPopupManager.setEnabled(false);
                }
                selectTab(myTabIndex);

                break;
            case EventBusManager.HomeEvent.HOME_CODE_SHOW_RED_BONUS_EVENT:
                if (popViewManager != null) {
                    popViewManager.setBottomVisible(true);
                }
                break;
            case EventBusManager.HomeEvent.HOME_CODE_ENTER_TASKCENTER_EVENT:

                //切换到任务Tab
                if (event.getObject() != null) {
                    pendingAnParam = (String) event.getObject();
                }
                selectTab(taskTabIndex);
                break;
            case EventBusManager.HomeEvent.HOME_CODE_ENTER_BOOKSTORE_EVENT:
                selectTab(TAB_BOOKSTORE);
                break;
            case EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_HAS_REMIND:
                mNavigitionBar.setHintPoint(myTabIndex, true);

                break;
            case EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_NO_REMIND:
                mNavigitionBar.setHintPoint(myTabIndex, false);
                break;
            case EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_PUSH_HAS_REMIND:
                refreshRedPointHints();
                break;
            case EventBusManager.HomeEvent.USER_EVENTBUS_CODE_INIT_OTHER:
                // Reopens the popup for the current tab using the same tab-to-popup mapping as
                // onPageSelected.
                if (screenPopupManager != null) {
                    if (currentPage == TAB_SHELF) {
                        screenPopupManager.openHomeTab(screenPopupManager.bookshelfTab, false);
                    } else if (currentPage == TAB_BOOKSTORE) {
                        screenPopupManager.openHomeTab(screenPopupManager.bookstoreTab, false);
                    } else if (currentPage == TAB_TASK) {
                        if (!CommonMethod.isNetProfitCacheOpen()) {
                            screenPopupManager.openHomeTab(screenPopupManager.myCenterTab, false);
                        } else {
                            screenPopupManager.openHomeTab(screenPopupManager.welfareTab, false);
                        }
                    } else if (currentPage == TAB_MY) {
                        screenPopupManager.openHomeTab(screenPopupManager.myCenterTab, false);
                    }
                }
                break;
 
            case EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_SHOW_FLOAT_AD:
                // 首页显示浮层广告
                showFloatAd(event.getObject().toString(), true);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are forwarded to UMShareAPI; all other results stop at the
        // base class.
        if (requestCode == 10103 || requestCode == 10104) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setupRedBonusButton(KMImageView image) {
        // The button is wired only when both the popup view manager exists and the net-profit
        // switch is open.
        if (popViewManager == null || !CommonMethod.isNetProfitCacheOpen()) {
            return;
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored, and no statistics are sent unless the bonus
                // dialog actually opens.
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                if (!tryShowRedBonusDialog(true)) {
                    return;
                }
                // A configured statistics code is sent after the per-tab one, with
                // "redpacketfloat_totalclicks" as the fallback.
                String statisticCode = preferences.getString("KEY_HOME_BONUS_BUTTON_STATISTICAL_CODE", "redpacketfloat_totalclicks");
                if (currentPage == TAB_SHELF) {
                    CommonMethod.sendPv(HomeActivity.this, "shelf_redpacketfloat");
                } else if (currentPage == TAB_BOOKSTORE) {
                    CommonMethod.sendPv(HomeActivity.this, "bookstore_redpacketfloat");
                } else if (currentPage == taskTabIndex) {
                    CommonMethod.sendPv(HomeActivity.this, "task_redpacketfloat");
                } else if (currentPage == myTabIndex) {
                    CommonMethod.sendPv(HomeActivity.this, "my_redpacketfloat");
                }
                CommonMethod.sendPv(HomeActivity.this, statisticCode);

            }
        });
        String picUrl = preferences.getString("KEY_HOME_BONUS_BUTTON", "");
        popViewManager.setBottomView(image);
        // No configured image URL hides the button; otherwise it is shown only to logged-out
        // users.
        if (TextUtils.isEmpty(picUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageURI(picUrl);
            image.bringToFront();
            image.setVisibility(!CommonMethod.isLogin() ? View.VISIBLE : View.GONE);
        }

    }

    public void hideRedBonusButton() {
        if (mRedBonusBtn != null) {
            mRedBonusBtn.setVisibility(View.GONE);

        }
    }

    public boolean tryShowRedBonusDialog(boolean shouldHideButton) {
        // Logged-in users and a closed switch both get false without any dialog attempt.
        if (CommonMethod.isLogin() || !CommonMethod.isNetProfitCacheOpen()) {
            return false;
        }
        // The button is hidden only when the dialog really showed and the caller asked for it.
        boolean showDialog = showDialog(NewUserBonusDialog.class);
        if (showDialog && shouldHideButton) {
            mRedBonusBtn.setVisibility(View.GONE);
        }
        return showDialog;
    }

    private void initUserState() {
        // Guests get the local foreground and guest setup; logged-in users trigger a fetch of
        // their user info instead.
        if (!CommonMethod.isLogin()) {
            CommonMethod.onAppForeground();
            CommonMethod.initGuestState();
        } else {
            addSubscription(homeViewModel.getUserInfo());
        }
    }

    private void checkVersionUpdate() {
        // Each emission is cast to VersionUpdate and opens the update screen with its force flag.
        addSubscription(homeViewModel.checkVersionUpdate().subscribeWith(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                onUpdate((VersionUpdate) o);
            }

            public void onUpdate(VersionUpdate versionUpdate) {
                Router.startUpdateActivity(HomeActivity.this, versionUpdate.updateResponse, versionUpdate.forceUpdate);
            }

        }));
    }

    private void refreshRedPointHints() {
        // Logged-out users, or a closed switch, get only the local red-point update without a
        // network call.
        if (!CommonMethod.isLogin() || !CommonMethod.isNetProfitCacheOpen()) {
            homeViewModel.updateRedPoint();
            return;
        }
        //获取红点
        addSubscription(homeViewModel.getRedPoint()
                .subscribe(new ApiResponseConsumer() {
                    @Override
                    public void onErrors(BaseResponse response) {
                        handleRedPointError((RedPointResponse) response);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleRedPoint((RedPointResponse) baseResponse);
                    }

                    public void handleRedPoint(RedPointResponse bean) {
                        // A non-empty list is cached under KEY_RED_POINT and sets both hint
                        // sources; an empty or null list clears the cache and both hints. A null
                        // bean or null data leaves them unchanged.
                        if (bean != null && bean.getData() != null) {
                            List<RedPointResponse.RedDot> redDots = bean.getData().getList();
                            if (redDots != null && redDots.size() > 0) {
                                preferences.putObject("KEY_RED_POINT", bean);
                                CommonMethod.sendRemindEvent(CommonMethod.containsMyCenterDot(redDots));

                                mNavigitionBar.setHintPoint(taskTabIndex, CommonMethod.containsRewardDot(redDots));
                            } else {
                                preferences.remove("KEY_RED_POINT");
                                CommonMethod.sendRemindEvent(false);

                                mNavigitionBar.setHintPoint(taskTabIndex, false);
                            }
                        }
                        // The bookshelf refresh runs in every case, even when the response had no
                        // data.
                        if (bookshelfFragment != null) {
                            bookshelfFragment.refreshRedPoint();
                        }
                    }

                    // Both error paths fall back to the local red-point update.
                    public void handleRedPointError(RedPointResponse bean) {
                        homeViewModel.updateRedPoint();
                    }

                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable throwable) {
                        homeViewModel.updateRedPoint();
                    }
                }));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public HomePopViewManager getPopViewManager() {
        return popViewManager;
    }

    public void showFloatAd(String url, boolean isshock) {
        screenPopupManager.showFloatAd(url, mHomeFloatAdLayout, isshock);
    }

    public void hideHomeFloatAd() {
        screenPopupManager.hideLayout(mHomeFloatAdLayout);
    }

    public HomeScreenPopupManager getScreenPopupManager() {
        // Lazy creation lets initDialog get a manager even if it runs before onCreate.
        if (screenPopupManager == null) {
            screenPopupManager = new HomeScreenPopupManager(this);
        }
        return screenPopupManager;
    }

    public String getPendingAnParam() {
        return pendingAnParam;
    }

    public void clearPendingAnParam() {
        if (pendingAnParam != null) {
            pendingAnParam = null;
        }
    }

    public KMImageView getRedBonusButton() {
        return mRedBonusBtn;
    }

    public RelativeLayout getHomeFloatAdLayout() {
        return mHomeFloatAdLayout;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 是否需要显示隐私协议弹窗
     */
    public boolean shouldShowPrivacyDialog() {
        return homeViewModel.isShowPrivacyDialog();
    }

    /**
     * 是否需要显示隐私协议更新弹窗
     */
    public boolean shouldShowUpdatePrivacyDialog() {
        return homeViewModel.isShowUpdatePrivacyDialog();
    }

    /**
     * 判断是否应该显示青少年模式弹窗
     *
     * @return true 表示应该显示弹窗，false 表示直接显示书城
     */
    public boolean shouldShowYoungModel() {

        // Passes the tap flag and whether the bookstore is the current tab; the view model decides
        // from these two values.
        return homeViewModel.isShowYoungModelDialog(navTapped, currentPage == TAB_BOOKSTORE);
    }

    /**
     * 用户同意隐私协议
     */
    @Override
    public void onAgree() {
        // Records consent and copies the current privacy version as the agreed one, so a stored
        // version of 3 becomes an agreed version of 3; then the home popups are checked again.
        sdkConfigStore.setBoolean("PERMISSION_PRIVACY_TIPS", true);
        int privacyVersion = preferences.getInt("KEY_PRIVACY_VER", 0);
        preferences.setInt("KEY_PRIVACY_AGREE_VER", privacyVersion);
        checkHomeDialogs();
    }

    /**
     * 用户拒绝隐私协议
     */
    @Override
    public void onCancel() {
        // The toast is created with empty text, and the message is set afterwards before it is
        // centred.
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText("仅在征得您的同意后，小说阅读大全才能为您提供服务");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Kept only in source code, because SOURCE retention drops it at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {

    }

    private void initHomeModel() {
        // Starts the clipboard check in the background as the last step of onCreate.
        HomeConfigModel.checkClipboardInBackground();
    }
}
