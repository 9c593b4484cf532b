/*
 * Shows the user center list: a RecyclerView filled from MineViewModel's LiveData, with
 * pull-to-refresh, a status bar whose background changes once the list scrolls, and red-dot badges
 * stored under "KEY_RED_POINT" in the default preferences. Loads are started by onLoadData, pull
 * refresh, onResume, onHiddenChanged and EventBus events. Each trigger sets or clears
 * isHiddenChanged, which the mine-data observer uses with mCacheData to decide whether to reset
 * the adapter and save the response to disk under MINE_SAVE_DATA. Error type 0 falls back to
 * locally stored data through a separate LiveData. A package-added receiver reports installs of
 * apps listed in the discover section.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.km.app.user.model.entity.DiscoverEntity;
import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.model.entity.MineResponse;
import com.km.app.user.model.entity.UserEntrances;
import com.km.app.user.view.adapter.MineRecyclerAdapter;
import com.km.app.user.viewmodel.MineViewModel;
import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkChange;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.core.net.networkmonitor.NetworkState;
import com.km.format.TextHelper;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.StatusBarUtils;
import com.km.widget.KMRecyclerView;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMPrimaryTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.ui.ChangeTimeDialog;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.home.viewmodel.HomeViewModel;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.dalsavel.reader.widget.BaseSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment2 implements MineRecyclerAdapter.MineItemClickListener {

    /**
     * Disk cache key for the JSON of the last mine response that was applied to the list.
     */
    public static final String MINE_SAVE_DATA = "mine_save_data";

    /**
     * Value of data.login in a response that means the server treats the user as logged out.
     */
    private static final String UN_LOGIN_STATUS = "0";
    private MineViewModel mineViewModel;
    private HomeViewModel mHomeViewModel;
    private BaseSwipeRefreshLayout mSwipeLayout;
    private KMRecyclerView recyclerView;
    private MineRecyclerAdapter mAdapter;
    /**
     * Set when a pull refresh starts and cleared when the loading LiveData reports false, so one
     * pull cannot start a second load while one is still running.
     */
    private boolean isRefresh = false;
    /**
     * True while the fragment is resumed or shown; some event handlers refresh only when it is
     * set.
     */
    private boolean isOnResume = false;
    private boolean isHidden = false;
    /**
     * Stays false until the first onResume, which only sets it, so the very first resume starts no
     * load.
     */
    private boolean isFirstLoad;
    private PrefsCacheManager.OnCacheChangeListener mCacheListener;
    private DiskCache diskCache;
    /**
     * Last network response applied to the adapter; new responses are compared with it.
     */
    private MineResponse mCacheData;
    private Preferences generalCache;
    /**
     * True only for loads started by onHiddenChanged. Then a response whose mappedEntities equal
     * mCacheData's is not re-applied. Every other load trigger clears it, so their results are
     * always applied.
     */
    private boolean isHiddenChanged;
    // 状态栏布局
    private RelativeLayout rlStatusBar;
    // 当前状态栏样式：1 顶部，2 已滚动
    private int barUiStatus = 1;
    // 上一次的状态栏样式
    private int beforeBarUiStatus = barUiStatus;

    /**
     * Created once and registered on the host activity; unregistered in onDestroy.
     */
    private BroadcastReceiver installedReceiver;

    @Override
    protected void inject() {
        // Both view models are scoped to this fragment, so they live as long as it does.
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel.class);
        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        generalCache = PrefsCacheManager.getInstance().getDefaultPrefs();
        diskCache = DiskCacheManager.getInstance().getDiskCache();
        // Pushes a changed red-dot response to the adapter. The change is dropped if the adapter
        // has not been created yet (that happens in createSuccessView) or if the stored value
        // reads back as null.
        mCacheListener = new PrefsCacheManager.OnCacheChangeListener() {
            @Override
            public void onCacheChanged(Preferences preferences, String key) {
                if ("KEY_RED_POINT".equals(key)) {
                    RedPointResponse response = preferences.getObject(key, RedPointResponse.class);
                    if (null != mAdapter && null != response) {
                        mAdapter.setRedPointResponse(response);
                    }
                }

            }
        };
        PrefsCacheManager.getInstance().registerDefaultListeners(new String[]{"KEY_RED_POINT"}, mCacheListener);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@android.support.annotation.Nullable ViewGroup container) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.user_fragment, container, false);
        // The check keeps a recreated view from registering this fragment twice; onDestroyView
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSwipeLayout = root.findViewById(R.id.swipe_container);
        recyclerView = root.findViewById(R.id.user_fragment_recyclerview);
        View statusBarView = root.findViewById(R.id.status_bar);
        rlStatusBar = root.findViewById(R.id.rl_status_bar);
        dataBinding();
        // The receiver is registered only once per fragment instance, even if the view is
        // recreated.
        if (installedReceiver == null) {
            registerInstalledReceiver();
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MineRecyclerAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first visible position counts partly visible rows. Example: once row 0 has
                // fully scrolled off, the position is 1, giving style 2; when row 0 shows again,
                // the position is 0, giving style 1. An empty list gives -1, which also means
                // style 1.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition > 0) {
                    barUiStatus = 2;
                } else {
                    barUiStatus = 1;
                }
                // changeBarStatus runs only when the style changes, not on every scroll event.
                if (beforeBarUiStatus != barUiStatus) {
                    beforeBarUiStatus = barUiStatus;
                    changeBarStatus();
                }
            }
        });
        StatusBarUtils.setStatusBarColor(mActivity, statusBarView, android.R.color.transparent);
        mAdapter.setMineListener(this);
        mSwipeLayout.setNestedScrollingEnabled(false);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a refresh is running (isRefresh) or if there is no view model.
                if (!isRefresh && mineViewModel != null) {
                    CommonMethod.sendPv(mActivity, "my_pullrefresh");
                    CommonMethod.sendPv(mActivity, "my_pv");
                    if (CommonMethod.isLogin()) {
                        CommonMethod.aggregateMartialEvent("my_loggedin_#_open");
                    } else {
                        CommonMethod.sendPv(getActivity(), "my_pv_loggedout");
                        CommonMethod.aggregateMartialEvent("my_loggedout_#_open");
                    }
                    isRefresh = true;
                    // A pull refresh must always repaint, so the hidden-change suppression is
                    // cleared before loading.
                    isHiddenChanged = false;
                    mineViewModel.loadMineData(false);
                    mineViewModel.openMyCenter();
                }
            }
        });
        return root;
    }

    private void changeBarStatus() {
        // Style 1 (list at the top) uses the yellow header drawable; any other style uses plain
        // white.
        if (barUiStatus == 1) {
            rlStatusBar.setBackgroundResource(R.drawable.usercenter_head_yellow_bg);
        } else {
            rlStatusBar.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void dataBinding() {
        // With no view model, no observers are attached and the list receives no data.
        if (mineViewModel == null) {
            return;
        }
        mineViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // The spinner follows the loading flag, and the end of a load re-enables pull
                // refresh by clearing isRefresh.
                if (!isLoading) {
                    isRefresh = false;
                }
                mSwipeLayout.setRefreshing(isLoading);
            }
        });
        mineViewModel.getMineData().observe(this, new Observer<MineResponse>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable MineResponse mineResponse) {
                if (mineResponse != null) {
                    // The local logout is applied only when the client still believes it is logged
                    // in and the server disagrees.
                    if (CommonMethod.isLogin()) {
                        if (UN_LOGIN_STATUS.equals(mineResponse.data.login)) { // 登录状态变成了未登录状态，抹除用户信息
                            UserModel.saveUserAuthorization("");
                            UserModel.clearUserInfo();
                        }
                    }
                    // Example: after onHiddenChanged sets isHiddenChanged and the new
                    // mappedEntities equal mCacheData's, the adapter is not reset and nothing is
                    // saved, yet the status below still becomes success. A first response, changed
                    // entities, or any other trigger always passes.
                    if (mCacheData == null || !mineResponse.mappedEntities.equals(mCacheData.mappedEntities) || !isHiddenChanged) {
                        mAdapter.setData(mineResponse.mappedEntities);
                        mCacheData = mineResponse;
                        // Serialized with the shared Gson and written asynchronously, so the disk
                        // copy may lag behind mCacheData for a moment.
                        diskCache.putStringAsync(MINE_SAVE_DATA, GsonManager.getInstance().getGson().toJson(mineResponse));
                    }
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                } else {
                    // A null response gets the same status as error type 4 and as missing local
                    // data.
                    notifyLoadStatus(4);
                }
            }
        });
        mineViewModel.getErrorType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable Integer errorType) {
                if (null != errorType) {
                    // Error types other than 0 and 4 change nothing here.
                    switch (errorType) {
                        case 0:// 加载本地数据
                            // The local result comes back through the getLocalMineData observer
                            // below, not through this one.
                            mineViewModel.loadLocalMineData();
                            break;
                        case 4:// 关闭弹窗
                            // The dialog is dismissed only when the host is HomeActivity and it
                            // has a dialog helper; the load status is set either way.
                            if (getActivity() != null && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).getDialogHelper() != null) {
                                ((HomeActivity) getActivity()).getDialogHelper().dismissDialog(ChangeTimeDialog.class);
                            }
                            notifyLoadStatus(4);
                            break;
                    }
                }
            }
        });

        // Local data fills the adapter directly. It does not update mCacheData or the disk cache,
        // so the next network response is always applied.
        mineViewModel.getLocalMineData().observe(this, new Observer<MineResponse>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable MineResponse mineResponse) {
                if (mineResponse != null) {
                    mAdapter.setData(mineResponse.mappedEntities);
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                } else {
                    notifyLoadStatus(4);
                }
            }
        });
    }

    @Override
    protected boolean isFragmentTitleBarEnable() {
        return false;
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        return new KMPrimaryTitleBar(getActivity());
    }

    @Override
    protected String getTitleBarName() {
        return "";
    }


    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkMonitor.getInstance().register(this);
    }

    @NetworkChange
    public void networkChanged(NetworkState state, NetworkState preState) {
        // When hasValidData reports true, a network change does nothing. Otherwise the loading
        // status is shown and a full load starts.
        if (hasValidData()) {
        } else {
            CommonMethod.sendPv(getContext(), "netchange_mine");
            notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
            onLoadData();
        }
    }

    @Override
    protected void onLoadData() {
        // The only load shown that passes true to loadMineData; it also calls openMyCenter, as
        // pull refresh does.
        isHiddenChanged = false;
        if (mineViewModel != null) {
            mineViewModel.loadMineData(true);
            mineViewModel.openMyCenter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        //初始化状态防止第一次进入时调用
        if (!isFirstLoad) {
            isFirstLoad = true;
            return;
        }
        // Later resumes reload only for a logged-in user whose page is not hidden.
        if (!CommonMethod.isLogin() || isHidden || mineViewModel == null) {
            return;
        }
        isHiddenChanged = false;
        mineViewModel.loadMineData(false);
    }


    @Override
    public void onStop() {
        // Cleared so visibility-gated events stop refreshing while the fragment is stopped.
        isOnResume = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkMonitor.getInstance().unregister(this);
        if (installedReceiver != null) {
            // Matches the registration made in registerInstalledReceiver.
            mActivity.unregisterReceiver(installedReceiver);
        }
    }

    private void registerInstalledReceiver() {
        if (installedReceiver == null) {
            installedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Only package-added broadcasts that carry a data URI are handled. The URI's
                    // scheme-specific part is the package name.
                    if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        Uri uri = intent.getData();
                        if (uri == null) {
                            return;
                        }
                        String packageName = uri.getSchemeSpecificPart(); // 获取新安装应用的包名
                        List<DiscoverEntity> dataDiscovers = getDiscoverData();//发现页数据
                        // Nothing is reported if the list has no discover section or the package
                        // name is blank.
                        if (dataDiscovers == null || !TextHelper.hasText(packageName)) {
                            return;
                        }
                        // Only the first discover entry with the same package name and jump_type
                        // "1" is reported, so each install gives at most one pv and one event.
                        for (int position = 0; position < dataDiscovers.size(); position++) {
                            DiscoverEntity discoverEntity = dataDiscovers.get(position);
                            if (discoverEntity == null) {
                                continue;
                            }
                            if (packageName.equals(discoverEntity.package_name) && "1".equals(dataDiscovers.get(position).jump_type)) {
                                CommonMethod.sendPv(mActivity, TextHelper.concatNonNull("my_discovery_", dataDiscovers.get(position).statistical_code, "_install"));
                                // The entry's stat code has its "[action]" placeholder replaced by
                                // "_install", and it is sent with the entry's own stat params.
                                CommonMethod.reportMartialEvent(discoverEntity.getStatCode().replace("[action]", "_install"), discoverEntity.stat_params);
                                break;
                            }
                        }
                    }
                }
            };
        }
        // A failed registration is ignored, so the install report is simply lost.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            mActivity.registerReceiver(installedReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * 获取发现页数据
     */
    private List<DiscoverEntity> getDiscoverData() {
        // Returns the discovers of the first adapter entity whose itemType is 4. It returns null
        // when the adapter is missing or empty or has no such entity.
        if (mAdapter != null) {
            ArrayList<MineMapEntity> entities = mAdapter.getData();
            if (entities != null && entities.size() > 0) {
                for (int position = 0; position < entities.size(); position++) {
                    MineMapEntity mineMapEntity = entities.get(position);
                    if (mineMapEntity.itemType == 4) {
                        return mineMapEntity.discovers;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both visibility flags follow the hint, and each time the page becomes visible a pv and
        // an open event are sent for the current login state.
        isOnResume = isVisibleToUser;
        isHidden = !isVisibleToUser;
        if (isVisibleToUser) {
            CommonMethod.sendPv(mActivity, "my_pv");
            if (CommonMethod.isLogin()) {
                CommonMethod.aggregateMartialEvent("my_loggedin_#_open");
            } else {
                CommonMethod.sendPv(getActivity(), "my_pv_loggedout");
                CommonMethod.aggregateMartialEvent("my_loggedout_#_open");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible starts a reload but marks it as a hidden change, so data equal to what
        // is shown is not re-applied.
        isOnResume = !hidden;
        isHidden = hidden;
        if (!hidden) {
            isHiddenChanged = true;
            if (mineViewModel != null) {
                mineViewModel.loadMineData(false);
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangePage(EventBusManager onEventBusManager) {
        // EventBus picks between the two handleChangePage methods by the event's class and calls
        // both on the main thread.
        switch (onEventBusManager.getEventType()) {
            case EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS:
                // This event reloads only while visible; the next ones (signed in elsewhere, signed
                // out) always reload and stop the refresh spinner first.
                if (isOnResume && mineViewModel != null) {
                    isHiddenChanged = false;
                    mineViewModel.loadMineData(false);
                }
                break;
            case EventBusManager.USER_EVENTBUS_CODE_OFFLINE_NOTIFICATION:
            case EventBusManager.USER_EVENTBUS_CODE_EXIT_APP:
            case EventBusManager.USER_EVENTBUS_CODE_HOME_EXIT_APP:
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                if (mineViewModel != null) {
                    isHiddenChanged = false;
                    mineViewModel.loadMineData(false);
                }
                break;
            case EventBusManager.EVENTBUS_CODE_FEEDBACK_REMOVE_POINT:
                // -1 makes removeRemindPoint redraw the whole list instead of one row.
                removeRemindPoint("feedback", -1);
                break;
            case EventBusManager.EVENTBUS_CODE_COMMENT_REMOVE_POINT:
                removeRemindPoint("person_comment", -1);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangePage(EventBusManager.UserEvent event) {
        switch (event.getEventType()) {
            // An explicit refresh request clears the flag so the result is always applied.
            case EventBusManager.UserEvent.USER_CODE_ENTER_REFRESH_MINE_EVENT:
                if (mineViewModel != null) {
                    isHiddenChanged = false;
                    mineViewModel.loadMineData(false);
                }
                break;
            case EventBusManager.UserEvent.USER_CODE_ENTER_REFRESH_REMIND_EVENT:
                // A remind refresh redraws only while visible; a push-remind refresh below redraws
                // regardless.
                if (null != mAdapter && isOnResume) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case EventBusManager.UserEvent.USER_CODE_REFRESH_PUSH_REMIND_EVENT:
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case EventBusManager.UserEvent.USER_CODE_CHANGE_GENDER_EVENT:
                if (mAdapter != null && null != mineViewModel) {
                    // A gender change uses refreshMineData instead of loadMineData, and only once
                    // the adapter exists.
                    mineViewModel.refreshMineData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 移除小红点
     */
    private void removeRemindPoint(String myCenterType, int itemPosition) {
        // Reads the stored red-dot list, removes every dot whose my_center_type equals the given
        // type, writes the list back and sends a remind event. If the stored response, its data or
        // its list is null, nothing is written, sent or redrawn.
        RedPointResponse redPointResponse = generalCache.getObject("KEY_RED_POINT", RedPointResponse.class);
        if (redPointResponse != null && redPointResponse.getData() != null && redPointResponse.getData().getList() != null) {
            RedPointResponse.Data data = redPointResponse.getData();
            List<RedPointResponse.RedDot> redDotList = data.getList();
            // The list is locked during the walk so no other code holding the same lock changes it
            // while entries are removed.
            synchronized (redDotList) {
                Iterator<RedPointResponse.RedDot> it = redDotList.iterator();
                while (it.hasNext()) {
                    RedPointResponse.RedDot redDot = it.next();
                    if (redDot.getMy_center_type().equals(myCenterType)) {
                        it.remove();
                        redDotList.remove(redDot);

                    }
                }
            }

            data.setList(redDotList);
            redPointResponse.setData(data);
            generalCache.putObject("KEY_RED_POINT", redPointResponse);
            CommonMethod.sendRemindEvent(false);
            // Example: a click passes its adapter position, so only that row is redrawn; the
            // EventBus paths pass -1, so every row is redrawn.
            if (-1 != itemPosition) {
                mAdapter.notifyItemChanged(itemPosition);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregisters the same key and listener that inject registered.
        PrefsCacheManager.getInstance().unregisterDefaultListeners(new String[]{"KEY_RED_POINT"}, mCacheListener);
    }


    @Override
    public void onItemClick(View view, UserEntrances userEntrances, int position) {
        if (userEntrances != null) {
            // Feedback and comment dots are not cleared on click; they are cleared by the matching
            // EventBus events. The setting dot stays while HomeViewModel reports an update.
            // Example: "setting" with an update keeps its dot; "setting" without one has it
            // cleared at the clicked position.
            boolean isSetting = false;
            //设置项需要单独处理
            if ("setting".equals(userEntrances.type) && mHomeViewModel != null && mHomeViewModel.hasUpdate()) {
                isSetting = true;
            }
            if ("feedback".equals(userEntrances.type) || "person_comment".equals(userEntrances.type) || isSetting) {
            } else {
                removeRemindPoint(userEntrances.type, position);
            }
            // Both statistics codes and the aggregate event are sent before link_url is handed to
            // ChannelDispatcher for navigation.
            CommonMethod.sendPv(mActivity, userEntrances.statistical_code);
            CommonMethod.sendPv(mActivity, userEntrances.total_statistical_code);
            CommonMethod.aggregateMartialEvent(userEntrances.stat_code);
            ChannelDispatcher.create(mActivity, false, false).dispatchUrl(userEntrances.link_url);
        }
    }

    @Override
    public void removeRedPoint(String type) {
        // Adapter-triggered removal always redraws row 1 only, whatever row holds the dot.
        removeRemindPoint(type, 1);
    }
}
