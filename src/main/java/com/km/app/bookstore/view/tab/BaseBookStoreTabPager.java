/*
 * Builds one book store sub-tab as a pull-to-refresh RecyclerView page whose content comes from a
 * view model of the subclass's declared type. The constructor gets the view model, installs a
 * capped smooth-scrolling layout manager and the shared adapter, and routes each item callback to
 * an overridable handler. loadData then subscribes to the view model's LiveData streams for
 * loading, state, fallback, dialog, toast and success, and asks for the first load through
 * onRefresh. While a page has no content, network changes can trigger a reload, and login events
 * refresh it. destroy undoes the EventBus and network registrations made in createContentView.
 */
package com.km.app.bookstore.view.tab;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookstore.model.entity.BookStoreBannerEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.view.BookStoreFragment;
import com.km.app.bookstore.view.adapter.BookStoreMapAdapter;
import com.km.app.bookstore.view.adapter.diff.BookStoreDiffCallback;
import com.km.app.bookstore.view.viewholder.BookStoreAdapterFactory;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.app.bookstore.view.viewholder.impl.BookStoreBannerViewHolder;
import com.km.app.bookstore.viewmodel.BaseBookStoreViewModel;
import com.km.core.fast.viewpager.FastPageView;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.core.net.networkmonitor.NetworkState;
import com.km.core.net.networkmonitor.NetworkChange;
import com.km.util.text.StringUtils;
import com.km.widget.KMRecyclerView;
import com.km.widget.render.KMRecyclerViewConfig;
import com.dalsavel.reader.R;
import com.dalsavel.reader.home.ui.ChangeTimeDialog;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Description: 书城子Tab页面基类
 *
 * </p>
 */
public abstract class BaseBookStoreTabPager<T extends BaseBookStoreViewModel> extends FastPageView implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values of type: "pick" enables the gender-change rebind and "publish" is skipped by the
     * login refresh; each value is also passed to the view model's loadData and onSlideKeyChanged.
     */
    public static final String BOOK_STORE_CONTENT_PICK = "pick";
    public static final String BOOK_STORE_CONTENT_BOY = "boy";

    public static final String BOOK_STORE_CONTENT_GIRL = "girl";

    public static final String BOOK_STORE_CONTENT_PUBLISH = "publish";
    @BookStoreTabMarker
    protected String type;
    protected Fragment fragment;
    protected RecyclerView recyclerView;
    protected T viewModel;

    /**
     * Reads the type argument of the direct generic superclass, so a concrete tab must extend this
     * class directly with a concrete argument, such as extends
     * BaseBookStoreTabPager<SomeViewModel>. A further subclass would get a plain Class here and
     * the cast to ParameterizedType would throw ClassCastException.
     */
    @NonNull
    private Class<T> getDeclaredViewModelClass() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * 是否统计设置
     */
    private boolean slidingStatisticed = false;

    protected BookStoreMapAdapter mAdapter;

    private BookStoreDiffCallback mDiffUtilCallback;//发生变化之后刷新

    private BookStoreItemCallback iBookstoreClickListener;//添加点击


    @Retention(RetentionPolicy.SOURCE)
    public @interface BookStoreTabMarker {
    }

    /**
     * recyclerView is dereferenced below, so it must already have been created by
     * createContentView before this constructor body uses it. The view model is fetched first
     * because the click callbacks and refresh path need it.
     */
    public BaseBookStoreTabPager(@NonNull Context context, Fragment attachedFragment, @BookStoreTabMarker String tabMarker) {
        super(context);
        type = tabMarker;
        fragment = attachedFragment;
        initViewModel();
        setOnRefreshListener(this);
        // The layout manager is set here as a LinearLayoutManager, which the casts in destroy and
        // in the scroll listener rely on.
        initLinearLayoutManager();
        recyclerView.setLayoutManager(mLayoutManager);
        // Sharing the fragment's view pool lets several tabs reuse the same item views instead of
        // each inflating its own.
        if (attachedFragment instanceof BookStoreFragment) {
            recyclerView.setRecycledViewPool(((BookStoreFragment) attachedFragment).getRecycledViewPool());
        }

        mAdapter = BookStoreAdapterFactory.createAdapter(getContext());
        mDiffUtilCallback = new BookStoreDiffCallback();
        // Maps adapter callbacks to this pager's handlers; note that a "more" click triggers a
        // full refresh while a retry goes to onLoadMore, which only calls onSlideKeyChanged with
        // the tab type.
        iBookstoreClickListener = new BookStoreItemCallback() {
            @Override
            public void onBookClick(BookStoreBookEntity book) {
                BaseBookStoreTabPager.this.onBookClick(book);
            }

            @Override
            public void onNavigate(String jump) {
                BaseBookStoreTabPager.this.onSchemeClick(jump);
            }

            @Override
            public void onMoreClick() {
                BaseBookStoreTabPager.this.onRefresh();
            }

            @Override
            public void onRetry() {
                BaseBookStoreTabPager.this.onLoadMore();
            }

            @Override
            public void onSwitchGender(String value, int genderSex) {
                BaseBookStoreTabPager.this.onSwitchGender(value, genderSex);
            }

            @Override
            public void onNavigated() {
                BaseBookStoreTabPager.this.onNavigationClick();
            }

            @Override
            public void onBannerClick(BookStoreBannerEntity bannerExtra) {
                BaseBookStoreTabPager.this.onBannerClick(bannerExtra);
            }

            @Override
            public void onFlowTagClick(BookStoreMapEntity.FlowEntity flowEntity) {
                BaseBookStoreTabPager.this.onFlowTagClick(flowEntity);
            }
        };

        mAdapter.setActionListener(iBookstoreClickListener);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * recyclerview只保持一个
     * 滑动监听
     */
    public void addRecyclerViewOnScrollListener(final RecyclerView recyclerView) {
        // Installed after each successful load; the success observer clears all scroll listeners
        // first, so one instance stays attached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                super.onScrolled(recyclerview, dx, dy);
                // 只在第一次滑动的时候发送埋点
                if (!slidingStatisticed && viewModel != null) {
                    slidingStatisticed = true;
                    viewModel.recordDailyStat(getSlidingStatisticKey(), getSlidingStatisticNewKey());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // On low-end devices binding is disabled while the list is settling after a fling,
                // and re-enabled when the state becomes idle or dragging, so items skipped during
                // the fling bind once it stops.
                if (KMRecyclerViewConfig.isLowDevice && rv.getLayoutManager() instanceof LinearLayoutManager) {
                    //滑动控制绑定状态
                    mAdapter.setEnabledFlag(newState != RecyclerView.SCROLL_STATE_SETTLING);
                    if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        // With an empty list both positions are NO_POSITION (-1), so the loop runs
                        // once with -1, finds no holder and does nothing.
                        int first = linearLayoutManager.findFirstVisibleItemPosition();
                        int last = linearLayoutManager.findLastVisibleItemPosition();
                        for (int i = first; i <= last; i++) {
                            if (rv.findViewHolderForAdapterPosition(i) != null && rv.findViewHolderForAdapterPosition(i) instanceof BookStoreBaseViewHolder) {
                                BookStoreBaseViewHolder bookStoreBaseViewHolder = (BookStoreBaseViewHolder) rv.findViewHolderForAdapterPosition(i);
                                if (bookStoreBaseViewHolder == null) {
                                    continue;
                                } else {
                                    bookStoreBaseViewHolder.setBindEnabled(true);
                                    bookStoreBaseViewHolder.tryBind();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 创建子Tab的内容视图
     *
     * @return 子Tab的列表视图
     */
    @NonNull
    @Override
    public View createContentView() {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Stays registered until the first successful non-empty load or destroy, so network
        // changes can reload a page that still shows no content.
        NetworkMonitor.getInstance().register(this);
        recyclerView = new KMRecyclerView(getContext());
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        return recyclerView;
    }

    LinearLayoutManager mLayoutManager;

    private void initLinearLayoutManager() {
        mLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state,
                                               int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            protected int calculateTimeForScrolling(int posCount) {
                                // 限制滚动耗时的上限
                                if (posCount > 3000) {
                                    posCount = 3000;
                                }
                                return super.calculateTimeForScrolling(posCount);
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
    }

    /**
     * Passed to the fragment in changTitleStatus after each successful load; subclasses can
     * override it to report another strip bar state.
     */
    public int getStripBarStatus() {
        return 1;
    }

    /**
     * Reports whether any non-empty fallback or success result has been shown yet.
     */
    @Override
    public boolean haveLazyData(String title) {
        return hasLoaded;
    }

    protected boolean hasLoaded = false;

    @Override
    public void loadData(String loadType) {
        // All observers are tied to the fragment's lifecycle, so they stop delivering when that
        // fragment is destroyed; a null loading value is treated as not refreshing.
        viewModel.getLoadingLiveData().observe(fragment, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                setRefreshing(aBoolean == null ? false : aBoolean);
            }
        });
        // Set before the first request so the refresh indicator shows at once.
        viewModel.getLoadingLiveData().setValue(true);
        viewModel.getStateLiveData().observe(fragment, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isDelayNotify) {
                // true redraws the whole list; false or null redraws only the last item, for
                // example with 12 items only position 11 is rebound. Nothing happens on an empty
                // list.
                if (mAdapter.getItemCount() > 0) {
                    if (isDelayNotify != null && isDelayNotify) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                    }
                }
            }
        });
        viewModel.getFallbackLiveData().observe(fragment, new Observer<BookStoreResponse>() {
            @Override
            public void onChanged(@Nullable BookStoreResponse mapEntityBookstore) {
                // Fallback data replaces the list without a diff and marks the page loaded, but
                // unlike the success path it leaves the network monitor registered, so a later
                // network change can still reload.
                if (mapEntityBookstore != null
                        && StringUtils.isNotEmpty(mapEntityBookstore.mappedEntities)) {
                    hasLoaded = true;
                    recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                    mAdapter.getEntities().clear();
                    mAdapter.setEntities(mapEntityBookstore.mappedEntities);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getIntData().observe(fragment, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == null) {
                    return;
                }
                // Only value 4 has an effect: it opens the time dialog, and only when the context
                // is a HomeActivity with a dialog helper; every other value is ignored.
                switch (integer) {
                    case 4:
                        if (getContext() != null
                                && getContext() instanceof HomeActivity
                                && ((HomeActivity) getContext()).getDialogHelper() != null) {
                            ((HomeActivity) getContext()).getDialogHelper().showDialog(ChangeTimeDialog.class);
                        }
                        break;
                    default:
                        break;

                }
            }
        });

        viewModel.getStringData().observe(fragment, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.show(s);
            }
        });

        viewModel.getSuccessLiveData().observe(fragment, new Observer<BookStoreResponse>() {
            @Override
            public void onChanged(@Nullable BookStoreResponse mapEntityBookstore) {
                // Empty or null responses are ignored, leaving the current list and the network
                // registration as they were.
                if (mapEntityBookstore != null
                        && StringUtils.isNotEmpty(mapEntityBookstore.mappedEntities)) {
                    // 只有正常刷到了数据才移除监听
                    NetworkMonitor.getInstance().unregister(BaseBookStoreTabPager.this);
                    recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                    // The old list is captured before setEntities swaps in the new data, so the
                    // diff compares what was shown with what will be shown.
                    mDiffUtilCallback.setOldList(mAdapter.getEntities());
                    mDiffUtilCallback.setNewList(mapEntityBookstore.mappedEntities);
                    mAdapter.setEntities(mapEntityBookstore.mappedEntities);
                    changTitleStatus();
                    try {
                        // If the diff computation or dispatch throws, the exception is reported
                        // and the list falls back to a full redraw so the new data is still shown.
                        DiffUtil.calculateDiff(mDiffUtilCallback).dispatchUpdatesTo(mAdapter);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Removes every scroll listener on the view, then re-adds this pager's
                    // listener on the next main-loop pass, after the diff updates have been
                    // dispatched.
                    recyclerView.clearOnScrollListeners();
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            addRecyclerViewOnScrollListener(recyclerView);
                        }
                    });
                    hasLoaded = true;
                }
            }
        });
        // Triggers the first request once all observers are attached, so its results are delivered
        // to them.
        onRefresh();
    }

    protected void changTitleStatus() {
        if (fragment instanceof BookStoreFragment)
            ((BookStoreFragment) fragment).onTabChanged(getStripBarStatus(), type);
    }

    /**
     * ViewModelProviders scopes the instance to the fragment, so tabs of the same view model class
     * on the same fragment get one shared instance.
     */
    protected void initViewModel() {
        viewModel = ViewModelProviders.of(fragment).get(getDeclaredViewModelClass());
    }

    @NetworkChange
    public void networkChange(NetworkState oldNetworkState, NetworkState newNetworkState) {
        // 网络状态发生变化时发送埋点统计
        if (newNetworkState != NetworkState.NONE
                && oldNetworkState != newNetworkState
                && isNoNetWorkStatus()) {
            CommonMethod.sendPv(getContext(), "netchange_bookstore");
            onRefresh();
        }
    }

    public boolean isNoNetWorkStatus() {
        // True only for a single entity with itemType 110 and itemSubType 1.
        return mAdapter != null && StringUtils.isNotEmpty(mAdapter.getEntities()) && mAdapter.getEntities().size() == 1 && mAdapter.getEntities().get(0).itemType == 110 &&
                mAdapter.getEntities().get(0).itemSubType == 1;
    }

    @Override
    public void stopLoad(String loadType) {

    }

    @Override
    public int circleColor() {
        return R.color.standard_fill_fcc800;
    }

    public void releasePage() {

    }

    /**
     * Scrolls to the top through the custom layout manager, so even a long list uses the capped
     * scroll duration.
     */
    public void restoreView() {
        if (recyclerView != null && mAdapter != null)
            recyclerView.smoothScrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeGender(EventBusManager.BookStoreEvent tabIntegerMessage) {
        // 判断是否精选页面及事件类型
        if (needNotifyAfterGenderChanged() && BOOK_STORE_CONTENT_PICK.equals(type) && tabIntegerMessage.getEventType() == EventBusManager.BookStoreEvent.BOOKSTORE_CODE_CHANGE_GENDER_EVENT) {
            mAdapter.notifyItemChanged(0);
        }
    }

    public boolean needNotifyAfterGenderChanged() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserLogin(EventBusManager messageEvent) {
        // Event type USER_EVENTBUS_CODE_LOGIN_SUCCESS refreshes every tab except publish.
        if (EventBusManager.USER_EVENTBUS_CODE_LOGIN_SUCCESS == messageEvent.getEventType() && !BOOK_STORE_CONTENT_PUBLISH.equals(type)) {
            onRefresh();
        }
    }

    /**
     * Unsubscribes from EventBus and the network monitor before releasing views, so no event
     * reaches a destroyed page.
     */
    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        NetworkMonitor.getInstance().unregister(this);
        if (recyclerView != null) {
            // Resets each visible book store holder, relying on the LinearLayoutManager set in the
            // constructor.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                if (recyclerView.findViewHolderForAdapterPosition(i) != null && recyclerView.findViewHolderForAdapterPosition(i) instanceof BookStoreBaseViewHolder) {
                    BookStoreBaseViewHolder bookStoreBaseViewHolder = (BookStoreBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    bookStoreBaseViewHolder.reset();
                }
            }
        }
        super.destroy();
    }


    /*user control*/
    protected void onBookClick(BookStoreBookEntity entity) {
        Router.startDetailActivity(getContext(), entity.id);
        CommonMethod.sendPv(getContext(), "bookstore_click");
        CommonMethod.aggregateMartialEvent("bs_#_#_click");
    }

    /**
     * The second boolean passed to create differs from the banner and flow tag handlers, which
     * pass true.
     */
    protected void onSchemeClick(String jump) {
        ChannelDispatcher.create(getContext(), false, false).dispatchUrl(jump);
    }

    /**
     * Empty by default; subclasses override it to act on the gender switch callback.
     */
    protected void onSwitchGender(String value, int genderSex) {

    }

    protected void onLoadMore() {
        if (viewModel != null)
            viewModel.onSlideKeyChanged(type);
    }

    @Override
    public void onRefresh() {
        // Each refresh also sends home event HOME_EVENTBUS_CODE_SHOW_FLOAT_AD with "book_store".
        // Nothing happens while viewModel is null.
        if (viewModel != null) {
            viewModel.loadData(type);
            EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_SHOW_FLOAT_AD, "book_store");
        }
    }

    /**
     * Empty by default; subclasses override it to handle the navigation callback.
     */
    protected void onNavigationClick() {

    }

    protected void onBannerClick(BookStoreBannerEntity entity) {
        ChannelDispatcher.create(getContext(), false, true).dispatchUrl(entity.jump_url);
    }

    /**
     * 图书流标签点击事件监听处理
     */
    public void onFlowTagClick(BookStoreMapEntity.FlowEntity flowEntity) {
        ChannelDispatcher.create(getContext(), false, true).dispatchUrl(flowEntity.jumpUrl);
    }

    /**
     * Each time the tab becomes visible it posts a tab-change book store event carrying this tab's
     * type.
     */
    @Override
    public void setUserVisibleHint(String title, boolean isVisibleToUser) {
        super.setUserVisibleHint(title, isVisibleToUser);
        if (isVisibleToUser) {
            statisticCurrentPv();
        }
    }

    public void statisticCurrentPv() {
        EventBusManager.sendBookStoreEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_CHANGE_TAB_EVENT, new BookStoreBannerViewHolder.BannerType(type));
    }

    // 由子类提供对应的滑动统计埋点
    public abstract String getSlidingStatisticKey();

    // 由子类提供对应的新版滑动统计埋点
    public abstract String getSlidingStatisticNewKey();
}
