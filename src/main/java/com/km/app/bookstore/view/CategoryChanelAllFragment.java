/*
 * Shows a category channel's full book list with server-supplied filter groups, and keeps the
 * selected filter in step between a list header and a drop-down popup. On creation, the module
 * entity from the arguments sets the type, the category id and the over flag. onLoadData then
 * fetches the filter groups, picks each group's default item, builds one flow layout per group in
 * both the header and the popup, and requests page 1 of books. Three maps keyed by filter key
 * (selected id, title and position) are the shared state: ids go into every book list request,
 * titles feed the sticky summary bar, and positions re-select items in both layouts. Tapping an
 * item in either layout updates the other, resets paging and reloads from page 1, while the
 * adapter's load-more callback fetches later pages until the page counter passes the server's
 * total.
 */
package com.km.app.bookstore.view;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.ClassifyViewFlowItem;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.model.response.ClassifyFilterResponse;
import com.km.app.bookstore.view.adapter.ClassifyBookListAdapter;
import com.km.app.bookstore.view.adapter.ClassifyFilterAdapter;
import com.km.app.bookstore.view.listener.PressTouchListener;
import com.km.app.bookstore.view.widget.ClassifyDividerDecoration;
import com.km.app.bookstore.viewmodel.ClassifyViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.HashCapacityUtils;
import com.km.format.TextHelper;
import com.km.util.device.DensityUtil;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.flowlayout.FlowDataMapper;
import com.km.widget.flowlayout.FlowItem;
import com.km.widget.flowlayout.KMFlowLayout;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.widget.KMBookShadowImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryChanelAllFragment extends BaseFragment2 {
    public static final String TYPE_KEY = "TYPE";
    private static final String BOOK_MODULE_KEY = "book_module";
    @BindView(R.id.classify_rv)
    RecyclerView classifyRv;
    @BindView(R.id.classify_filter_stick_view)
    RelativeLayout mStickView;
    @BindView(R.id.classify_filter_stick_tv)
    TextView mStickTv;
    @BindView(R.id.classify_filter_popup)
    LinearLayout mFilterPopup;
    /**
     * The four animations are loaded once in initAnimations and reused: the alpha ones fade the
     * sticky bar in and out, and the translate ones slide the filter popup.
     */
    private Animation mAlphaShowAnimation;
    private Animation mAlphaHideAnimation;
    private Animation mTranslateInAnimation;
    private Animation mTranslateOutAnimation;
    /**
     * Holds the header copy of the filter groups; it is added to the adapter as the header at
     * index 0, at most once.
     */
    private LinearLayout mHeaderView;
    /**
     * Header views folded behind the more view by addFilterGroups; each one is made visible when
     * the more view is tapped.
     */
    private List<View> mHiddenViews;
    private View mMoreView;
    public ClassifyViewModel mViewModel;
    private ClassifyBookListAdapter mAdapter;
    private KMLoadStatusView mLoadStatusView;
    /**
     * Maps filter key to the selected item id; insertion order follows the groups, and every entry
     * is copied into each book list request.
     */
    protected Map<String, String> mFilterIds;
    private String mStatisticCode;
    private BookModuleIntentEntity mModuleEntity;
    public  String            mType;
    public  String            mOver;
    public  String            mCategoryId;
    public String mSecondCategoryId = "";
    private String            mTitle  = "";
    /**
     * Next page to request: it starts at 1, is reset to 1 on a filter change and goes up by one
     * after each successful page.
     */
    private int                               mPage = 1;
    /**
     * Page count from the last book list response; load more ends once mPage exceeds it.
     */
    private int                               mTotalPages = 1;
    private Map<String, ClassifyFilterAdapter> mFilterAdapters;
    /**
     * Header flow layouts (built with type 0), keyed by filter key.
     */
    private Map<String, KMFlowLayout>          mFirstFlowLayouts;
    /**
     * Popup flow layouts (built with type 1), keyed by filter key; a selection in one map's layout
     * is mirrored into the other map's layout of the same key.
     */
    private Map<String, KMFlowLayout>          mSecondFlowLayouts;
    private Map<String, ClassifyFilterAdapter> mSecondFilterAdapters;
    /**
     * Maps filter key to the selected item title, read in insertion order to build the sticky bar
     * text.
     */
    private Map<String, String>                mFilterValues;
    /**
     * Maps filter key to the selected item index, used to re-select items in both layout maps.
     */
    private Map<String, Integer>               mFilterPositions;
    private View mRecommendHeaderView;
    private TextView mRecommendTitleView;
    private KMBookShadowImageView mBookImage1;
    private TextView              mBookTitle1;
    private KMBookShadowImageView mBookImage2;
    private TextView              mBookTitle2;
    private KMBookShadowImageView mBookImage3;
    private TextView              mBookTitle3;
    /**
     * Filter groups from the last filter response; it is null until one arrives, which the
     * builders check before use.
     */
    private List<ClassifyFilterResponse.SecondCategorysItems> mSecondCategories;

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fields start empty, so the TextUtils.isEmpty checks in the request builders leave out type
     * and over until the arguments have been read.
     */
    public CategoryChanelAllFragment() {
        mType = "";
        mOver = "";
        mCategoryId = "";
    }


    /**
     * The entity travels as a parcelable argument; initData and setUserVisibleHint both read it
     * back from the arguments.
     */
    public static CategoryChanelAllFragment newInstance(BookModuleIntentEntity moduleEntity) {

        Bundle args = new Bundle();
        CategoryChanelAllFragment fragment = new CategoryChanelAllFragment();
        args.putParcelable(BOOK_MODULE_KEY, moduleEntity);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads the arguments only while mModuleEntity is still null, as initData does, so it never
     * reads them twice. It then reports the open events each time the fragment becomes visible,
     * not only the first time.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getArguments() != null && mModuleEntity == null) {
                mModuleEntity = getArguments().getParcelable(BOOK_MODULE_KEY);
                if (mModuleEntity != null) {
                    mType = mModuleEntity.getType();
                    // A non-empty second category id wins over the entity id. For example, id "10"
                    // with second id "" gives "10", and with second id "25" gives "25".
                    mCategoryId = TextUtils.isEmpty(mModuleEntity.getSecondCategoryId()) ? mModuleEntity.getId() : mModuleEntity.getSecondCategoryId();
                    mOver = mModuleEntity.getOver();
                }
            }
            if (mModuleEntity != null) {
                CommonMethod.statisticsEvent(String.format("bookstore_sortchannel_%s_all_pv", mModuleEntity.id));
                CommonMethod.statisticsEvent("bookstore_sortchannel_pv");
                CommonMethod.statisticsEvent("bookstore_sortchannel_allpv");

                CommonMethod.aggregateMartialEvent("bs-section_#_#_open");
                // "[action]" in the entity's stat code is replaced by "_open" for this event; the
                // click handlers below use "_click" the same way.
                CommonMethod.reportMartialEvent(mModuleEntity.getStat_code().replace("[action]", "_open"), mModuleEntity.getStat_params());
            }

        }
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // Inflated with no parent; the top divider of this shared layout is hidden here.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.classify_activity_list_load_more_view, null);
        view.findViewById(R.id.divider_top).setVisibility(View.GONE);

        // Binding has to come first, because initViews and initListeners use the bound views.
        ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs in onCreate, ahead of view creation, because initViews and initListeners
        // use mAdapter.
        initData();
    }

    protected void initData() {
        if (getArguments() != null && mModuleEntity == null) {
            mModuleEntity = getArguments().getParcelable(BOOK_MODULE_KEY);
            if (mModuleEntity != null) {
                mType = mModuleEntity.getType();
                mCategoryId = TextUtils.isEmpty(mModuleEntity.getSecondCategoryId()) ? mModuleEntity.getId() : mModuleEntity.getSecondCategoryId();
                mOver = mModuleEntity.getOver();
            }
        }
        mAdapter = new ClassifyBookListAdapter(mActivity);
        // View model scoped to this fragment; it supplies both the filter observable and the book
        // list observable.
        mViewModel = ViewModelProviders.of(this, null).get(ClassifyViewModel.class);

        // Linked maps keep entries in the order the groups arrive, which the sticky bar text and
        // syncFilterSelections rely on.
        mFilterAdapters = new LinkedHashMap<>();
        mFirstFlowLayouts = new LinkedHashMap<>();
        mSecondFlowLayouts = new LinkedHashMap<>();
        mSecondFilterAdapters = new LinkedHashMap<>();
        mFilterIds = new LinkedHashMap<>();
        mFilterValues = new LinkedHashMap<>();
        mFilterPositions = new LinkedHashMap<>();
        mPage = 1;
        mTotalPages = 1;
    }

    @Override
    protected void onLoadData() {
        // Only the filters are fetched here; the first book page is requested from the filter
        // response handler.
        loadFilterData();
    }

    private void initViews() {
        // Paging is driven by the adapter's load-more callback, which is set in initListeners.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new ClassifyDividerDecoration());
        classifyRv.setAdapter(mAdapter);
        // Status view used as the adapter's empty view; it has no success view of its own, because
        // the list itself is the content.
        mLoadStatusView = new KMLoadStatusView(mActivity) {
            @Override
            protected View createSuccessView() {
                return null;
            }
        };
        mAdapter.setEmptyView(mLoadStatusView);
        mHeaderView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_classify_list_header, null);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels, not dp.
        headerLayoutParams.bottomMargin = 30;
        mHeaderView.setLayoutParams(headerLayoutParams);

        classifyRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) classifyRv.getLayoutManager();
                // The filter header sits at position 0, so the sticky bar is asked to show once
                // the header has scrolled out of view.
                boolean showStick = layoutManager.findFirstVisibleItemPosition() != 0;
                updateStickView(showStick);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the popup slides out as soon
                // as the user starts dragging the list.
                if (1 == newState && mFilterPopup.getVisibility() == View.VISIBLE) {
                    mFilterPopup.startAnimation(mTranslateOutAnimation);
                    mFilterPopup.setVisibility(View.GONE);
                }
            }
        });

        initAnimations();
    }

    private void initAnimations() {
        mAlphaShowAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_show_zero_one);
        mAlphaHideAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_hide_one_zero);
        mTranslateInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.translate_alpha_in);
        mTranslateOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.translate_alpha_out);
        // Tapping the sticky bar opens the popup only from GONE; a popup that is VISIBLE or
        // INVISIBLE is left as it is.
        mStickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterPopup.getVisibility() != View.VISIBLE) {
                    if (mFilterPopup.getVisibility() == View.GONE) {
                        mFilterPopup.startAnimation(mTranslateInAnimation);
                        mFilterPopup.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The bar shows only when the header is off screen and at least one filter holds a value other
     * than the classify_all text; otherwise it fades out if it is showing.
     */
    private void updateStickView(boolean showStick) {
        if (showStick) {
            String stickText = "";
            // Joins the non-"all" selections in group order with " - ". For example, values
            // Fantasy, the classify_all text and Finished give "Fantasy - Finished".
            Iterator<Map.Entry<String, String>> iterator = mFilterValues.entrySet().iterator();
            while (iterator.hasNext()) {
                String value = iterator.next().getValue();
                if (!getString(R.string.classify_all).equals(value)) {
                    if (!TextUtils.isEmpty(stickText)) {
                        stickText += " - ";
                    }
                    stickText += value;
                }
            }
            if (!TextUtils.isEmpty(stickText)) {
                // The text is set only when the bar turns from GONE to VISIBLE, so a selection
                // change while the bar is showing appears only after it hides and shows again.
                if (mStickView.getVisibility() == View.GONE) {
                    mStickTv.setText(stickText);
                    mStickView.startAnimation(mAlphaShowAnimation);
                    mStickView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mStickView.getVisibility() == View.VISIBLE) {
                    mStickView.startAnimation(mAlphaHideAnimation);
                    mStickView.setVisibility(View.GONE);
                }
            }

        } else {
            if (mStickView.getVisibility() == View.VISIBLE) {
                mStickView.startAnimation(mAlphaHideAnimation);
                mStickView.setVisibility(View.GONE);
            }
        }
    }

    public void initListeners() {
        // A book tap opens the detail screen and sends two page views: the list-level code from
        // the last response and the book's own code.
        mAdapter.setOnBookClickListener(new ClassifyBookListAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(BookStoreBookEntity bookStoreBookEntity) {
                Router.startDetailActivity(mActivity, bookStoreBookEntity.id);
                CommonMethod.sendPv(mActivity, mStatisticCode);
                CommonMethod.sendPv(mActivity, bookStoreBookEntity.getStatistical_code());

                CommonMethod.reportMartialEvent(bookStoreBookEntity.getStat_code().replace("[action]", "_click"), bookStoreBookEntity.getStat_params());
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseMultiItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPage already points at the next page. For example, with 3 total pages mPage is
                // 4 after page 3 loads, so the next request ends load more.
                if (mPage > mTotalPages) {
                    mAdapter.loadMoreEnd();
                } else {
                    loadBookList();
                }
            }
        }, classifyRv);
    }

    /**
     * Type and over are sent only when non-empty; id and imei_ip are always sent.
     */
    public void loadFilterData() {

        HashMap<String, String> params = new HashMap<>(HashCapacityUtils.hashCapacityFor(6));
        if (!TextUtils.isEmpty(mType)) {
            params.put("type", mType);
        }
        params.put("id", mCategoryId);
        params.put("imei_ip", CommonMethod.getImeiIp());

        if (!TextUtils.isEmpty(mOver)) {
            params.put("over", mOver);
        }
        // An API error and a response without data both end in status 3; thrown errors are split
        // by network availability in handleError.
        addSubscription(mViewModel.getFilters(params).subscribe(new ApiResponseConsumer() {
            @Override
            public void onErrors(BaseResponse baseResponse) {
                handleFilterError((ClassifyFilterResponse) baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                handleFilterResponse((ClassifyFilterResponse) baseResponse);
            }

            public void handleFilterResponse(ClassifyFilterResponse response) {
                if (response.data != null) {
                    mTitle = response.data.title;
                    // With groups present, the selection maps are filled before the layouts are
                    // built. syncFilterSelections runs last because it needs both the header
                    // layouts and the popup layouts.
                    if (null != response.data.second_categories && response.data.second_categories.size() > 0) {
                        List<ClassifyFilterResponse.SecondCategorysBean> firstItems = response.data.second_categories.get(0).items;
                        // Takes the first item of the first group, or the category id when that
                        // group has no items; without any groups the category id is used as well.
                        mSecondCategoryId = (firstItems != null && firstItems.size() > 0) ? firstItems.get(0).id : mCategoryId;
                        mSecondCategories = response.data.second_categories;
                        setDefaultSelections();
                        addHeaderViews();
                        addFilterViews();
                        syncFilterSelections();
                    } else {
                        mSecondCategoryId = mCategoryId;
                    }
                    // Runs for any response with data, with or without filter groups.
                    loadBookList();
                } else {
                    notifyLoadStatus(3);
                }
            }

            public void handleFilterError(ClassifyFilterResponse response) {
                notifyLoadStatus(3);
            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                handleError((Throwable) throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                // When the network is up, the status page shows the bookstore error text and a
                // retry button; otherwise status 4 is shown.
                if (NetworkMonitor2.isNetworkAvailable()) {
                    notifyLoadStatus(5);
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                } else {
                    notifyLoadStatus(4);
                }
            }
        }));
    }

    /**
     * For each group with items, records the first item marked checked, or item 0 when none is.
     * For example, items A, B (checked), C store B's title, B's id and position 1. Groups with
     * null or empty items get no entries.
     */
    private void setDefaultSelections() {
        if (null != mSecondCategories && mSecondCategories.size() > 0) {
            for (int i = 0; i < mSecondCategories.size(); i++) {
                String filterKey = mSecondCategories.get(i).filter_key;
                List<ClassifyFilterResponse.SecondCategorysBean> items = mSecondCategories.get(i).items;
                if (null != items && items.size() > 0) {
                    boolean isChecked = false;
                    for (int j = 0; j < items.size(); j++) {
                        ClassifyFilterResponse.SecondCategorysBean item = items.get(j);
                        if (item.isChecked()) {
                            isChecked = true;
                            mFilterValues.put(filterKey, item.title);
                            mFilterIds.put(filterKey, item.id);
                            mFilterPositions.put(filterKey, j);
                            break;
                        }
                    }
                    if (!isChecked) {
                        mFilterValues.put(filterKey, items.get(0).title);
                        mFilterIds.put(filterKey, items.get(0).id);
                        mFilterPositions.put(filterKey, 0);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the header's filter rows. The header is added at index 0 only while the adapter has
     * no header views, so a later filter response does not add it twice.
     */
    private void addHeaderViews() {
        addFilterGroups(mHeaderView, 0);
        if (mAdapter.getHeaderLayoutCount() <= 0) {
            mAdapter.addHeaderView(mHeaderView, 0);
        }
    }

    /**
     * The popup gets the same groups with type 1, which skips the folding, the divider and the
     * more view.
     */
    private void addFilterViews() {
        addFilterGroups(mFilterPopup, 1);
    }

    /**
     * Type 0 builds into the header and registers layouts in mFirstFlowLayouts; type 1 builds into
     * the popup and registers them in mSecondFlowLayouts. Null groups and groups without items get
     * no layout, and the parent is emptied first, so each call is a full rebuild.
     */
    public void addFilterGroups(ViewGroup parent, final int type) {
        parent.removeAllViews();
        if (mSecondCategories != null && mSecondCategories.size() != 0) {
            // Starts at -1, so after the loop it holds the visible group count minus one; for
            // example, four visible groups give 3.
            int realCount = -1;
            for (int i = 0; i < mSecondCategories.size(); i++) {
                if (mSecondCategories.get(i).is_hidden != 1) {
                    realCount++;
                }
            }
            // With more than three visible groups, the header folds the rest behind a "more" view
            final boolean isHiddenModel = realCount != -1 && realCount > 2;
            // Counts the visible groups built so far; in folded mode the third visible group is
            // the first one folded.
            int count = 0;
            for (int i = 0; i < mSecondCategories.size(); i++) {
                final ClassifyFilterResponse.SecondCategorysItems categoryGroup = mSecondCategories.get(i);
                if (categoryGroup != null && categoryGroup.items != null && categoryGroup.items.size() > 0) {
                    final KMFlowLayout layout = (KMFlowLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_classify_flowlayout, null);
                    // Each item becomes a ClassifyViewFlowItem that carries its group's filter
                    // key; the click handler uses vo.getUrl() as the key into the layout and
                    // selection maps.
                    layout.setViewData(categoryGroup.items, new FlowDataMapper() {
                        @Override
                        public Object mappingNetToView(Object netData) {
                            return toFlowItem((ClassifyFilterResponse.SecondCategorysBean) netData);
                        }

                        public FlowItem toFlowItem(ClassifyFilterResponse.SecondCategorysBean data) {
                            return new ClassifyViewFlowItem(data.id, data.title, categoryGroup.filter_key, data.isChecked(), data.getStatistic_code(), data.getStat_code(), data.getStat_params());
                        }
                    }, new KMFlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(final int position, FlowItem vo) {
                            // Rapid repeated taps are ignored. Otherwise the list is cleared and
                            // shows loading before the new filter's first page is requested.
                            if (!CommonMethod.isRapidClick()) {
                                mAdapter.clearData();
                                mLoadStatusView.notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
                                if (vo.getUrl().equals(mSecondCategories.get(0).filter_key)) {
                                }

                                layout.updateViewData(position);
                                final String url = vo.getUrl();
                                // Mirrors the selection into the other container: a header tap
                                // updates the popup layout with the same key, and a popup tap
                                // updates the header one.
                                switch (type) {
                                    case 0:
                                        if (mSecondFlowLayouts != null && mSecondFlowLayouts.get(url) != null) {
                                            mSecondFlowLayouts.get(url).updateViewData(position);
                                        }
                                        break;
                                    case 1:
                                        if (mFirstFlowLayouts != null && mFirstFlowLayouts.get(url) != null) {
                                            mFirstFlowLayouts.get(url).updateViewData(position);
                                        }
                                        break;
                                    default:

                                }
                                // The selection maps are updated before loadBookList, because
                                // requestBookList copies mFilterIds into the request.
                                mFilterValues.put(url, vo.getValue());
                                mFilterIds.put(url, vo.getId() + "");
                                mFilterPositions.put(url, position);
                                // A new filter restarts paging at page 1 with an assumed single
                                // page until the response sets the real total.
                                mPage = 1;
                                mTotalPages = 1;
                                mSecondCategoryId = vo.getId();
                                loadBookList();

                                final String statisticsCode = ((ClassifyViewFlowItem) vo).getStatistic();

                                CommonMethod.reportMartialEvent(((ClassifyViewFlowItem) vo).getStat_code().replace("[action]", "_click"), ((ClassifyViewFlowItem) vo).getStat_params());
                                if (!TextUtils.isEmpty(statisticsCode)) {
                                    CommonMethod.sendPv(mActivity, String.format("catagory_details_%s", statisticsCode));
                                }
                                CommonMethod.sendPv(mActivity, "catagory_details_secondarycatagory");
                            }
                        }
                    });
                    // A hidden group still gets a layout and a map entry, so its selection can be
                    // mirrored, but it does not count toward folding.
                    if (categoryGroup.is_hidden == 1) {
                        layout.setVisibility(View.GONE);
                    } else {
                        count++;
                    }
                    switch (type) {
                        case 0:
                            mFirstFlowLayouts.put(categoryGroup.filter_key, layout);
                            break;
                        case 1:
                            mSecondFlowLayouts.put(categoryGroup.filter_key, layout);
                            break;
                        default:
                    }

                    // In the header, with four or more visible groups, the third and later visible
                    // groups are folded. For example, with five visible groups the first two show
                    // and groups 3 to 5 go into mHiddenViews.
                    if (type == 0 && count > 2 && isHiddenModel && categoryGroup.is_hidden != 1) {
                        layout.setVisibility(View.GONE);
                        if (mHiddenViews == null) {
                            mHiddenViews = new ArrayList<>();
                        }
                        // Reaching the third visible group starts the hidden list afresh, dropping
                        // views from an earlier build of the header.
                        if (count == 3) {
                            mHiddenViews.clear();
                        }
                        mHiddenViews.add(layout);
                    }

                    parent.addView(layout);
                    // A divider follows the last group only when that group is visible; in folded
                    // mode it is hidden along with the folded rows.
                    if (type == 0 && i == mSecondCategories.size() - 1 && categoryGroup.is_hidden != 1) {
                        View divView = new View(mActivity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(mActivity, 0.5f));
                        divView.setLayoutParams(layoutParams);
                        divView.setBackgroundDrawable(getResources().getDrawable(R.color.color_ebebeb));
                        if (isHiddenModel && mHiddenViews != null) {
                            divView.setVisibility(View.GONE);
                            mHiddenViews.add(divView);
                        }
                        parent.addView(divView);
                    }
                    // The more view is placed right after the third visible group. A hidden group
                    // that follows keeps count at 3 and moves the more view after itself, which
                    // works because the view is detached from its parent first.
                    if (type == 0 && count == 3 && isHiddenModel) {
                        // The more view is created once and reused; tapping it hides the more view
                        // itself and reveals every folded view.
                        if (mMoreView == null) {
                            mMoreView = LayoutInflater.from(mActivity).inflate(R.layout.classify_filter_more_view, null);
                            mMoreView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMoreView.setVisibility(View.GONE);
                                    if (mHiddenViews != null && mHiddenViews.size() > 0) {
                                        for (View view : mHiddenViews) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                        if (mMoreView.getParent() != null) {
                            ((ViewGroup) mMoreView.getParent()).removeView(mMoreView);
                        }
                        parent.addView(mMoreView);
                    }
                }
            }
        }
    }

    /**
     * Applies each stored position to both the header layout and the popup layout of its key. Each
     * key has both layouts, because defaults and layouts are made for the same groups with items.
     * The adapter maps are touched only when they are non-empty as well.
     */
    private void syncFilterSelections() {
        if (null != mFilterPositions && mFilterPositions.size() > 0 && mFirstFlowLayouts != null && mFirstFlowLayouts.size() > 0 && mSecondFlowLayouts != null && mSecondFlowLayouts.size() > 0) {
            for (Map.Entry<String, Integer> entry : mFilterPositions.entrySet()) {
                String key = entry.getKey();
                int position = entry.getValue();
                mFirstFlowLayouts.get(key).updateViewData(position);
                mSecondFlowLayouts.get(key).updateViewData(position);
            }
            if (null != mFilterPositions && mFilterPositions.size() > 0 && mFilterAdapters != null && mFilterAdapters.size() > 0 && mSecondFilterAdapters != null && mSecondFilterAdapters.size() > 0) {
                for (Map.Entry<String, Integer> entry : mFilterPositions.entrySet()) {
                    String key = entry.getKey();
                    int position = entry.getValue();
                    mFilterAdapters.get(key).setSelectedPosition(position);
                    mFilterAdapters.get(key).notifyDataSetChanged();
                    mSecondFilterAdapters.get(key).setSelectedPosition(position);
                    mSecondFilterAdapters.get(key).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns the index of the first checked item, or 0 when none is checked or the list is empty;
     * this is the same rule setDefaultSelections applies.
     */
    private int getCheckedIndex(List<ClassifyFilterResponse.SecondCategorysBean> items) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void loadBookList() {
        // Only page is set here; requestBookList adds the filter ids, type and imei_ip.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("page", mPage + "");
        // Cleared before addSubscription, so the new request is not among those cleared.
        clearSubscriptions();
        addSubscription(requestBookList(params).flatMap(new Function() {
            @Override
            public Object apply(Object bookListResponse) throws Exception {
                return mapBookList((ClassifyBookListResponse) bookListResponse);
            }

            // Cleans each book's intro text and passes the data on; a response without data
            // becomes an error, which reaches the ApiErrorConsumer below.
            public ObservableSource<ClassifyBookListResponse.DataBean> mapBookList(ClassifyBookListResponse bookListResponse) throws Exception {
                if (bookListResponse.data != null) {
                    List<BookStoreBookEntity> bookStoreBookEntities = bookListResponse.data.books;
                    if (bookStoreBookEntities != null && bookStoreBookEntities.size() > 0) {
                        for (BookStoreBookEntity bookStoreBookEntity : bookStoreBookEntities) {
                            if (bookStoreBookEntity != null) {
                                bookStoreBookEntity.intro = TextHelper.cleanText(bookStoreBookEntity.intro);
                            }
                        }
                    }

                    return Observable.just(bookListResponse.data);
                } else {
                    return Observable.error(new Throwable());
                }
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(Object response) throws Exception {
                handleBookList((ClassifyBookListResponse.DataBean) response);
            }

            public void handleBookList(ClassifyBookListResponse.DataBean response) throws Exception {
                // total_pages and the click statistic code are taken from the meta of every page,
                // not only the first.
                mTotalPages = response.meta.total_pages;
                mStatisticCode = response.meta.books_click;

                // The recommendation header is rebound whenever a response carries one; only page
                // 1 without one removes it.
                if (response.getRecommend() != null) {
                    bindRecommendSection(response.getRecommend());
                } else if (mPage == 1) {
                    hideRecommendHeader();
                }
                // Page 1 replaces the adapter data, and later pages are appended to it.
                if (mPage > 1) {
                    mAdapter.addData(response.books);
                } else {
                    mAdapter.setNewData(response.books);
                }
                // With fewer than two pages, load more ends right away. Otherwise the adapter
                // waits for the next request, which onLoadMoreRequested ends once mPage passes
                // mTotalPages. For example, with total 2, pages 1 and 2 each complete, mPage
                // becomes 3, and the next request ends load more.
                if (mTotalPages < 2) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                mLoadStatusView.notifyLoadStatus(3);
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                // Incremented only on success, so a failed page is requested again with the same
                // number.
                mPage++;
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable throwable) {
                // A failed later page only marks load more as failed and keeps the loaded books; a
                // failed first page switches the fragment's status instead.
                if (mPage > 1) {
                    mAdapter.loadMoreFail();
                } else if (NetworkMonitor2.isNetworkAvailable()) {
                    notifyLoadStatus(5);
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.bookstore_error_message));
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.bookstore_retry));
                } else {
                    notifyLoadStatus(4);
                }
            }
        }));
    }

    /**
     * Inflates the header once and caches the title view, the three covers and the three titles
     * for reuse.
     */
    private void initRecommendHeader() {
        if (mRecommendHeaderView == null) {
            mRecommendHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.activity_classify_list_header_books, null);
            mRecommendHeaderView.findViewById(R.id.classify_filter_head_icon1).setVisibility(View.VISIBLE);
            mRecommendHeaderView.findViewById(R.id.classify_filter_head_icon2).setVisibility(View.VISIBLE);
            mRecommendHeaderView.findViewById(R.id.classify_filter_head_icon3).setVisibility(View.VISIBLE);

            mRecommendTitleView = mRecommendHeaderView.findViewById(R.id.classify_filter_head_title);
            mBookImage1 = mRecommendHeaderView.findViewById(R.id.img_book_1);
            mBookTitle1 = mRecommendHeaderView.findViewById(R.id.tv_book_1);
            mBookImage2 = mRecommendHeaderView.findViewById(R.id.img_book_2);
            mBookTitle2 = mRecommendHeaderView.findViewById(R.id.tv_book_2);
            mBookImage3 = mRecommendHeaderView.findViewById(R.id.img_book_3);
            mBookTitle3 = mRecommendHeaderView.findViewById(R.id.tv_book_3);
        }
    }


    private void bindRecommendSection(ClassifyBookListResponse.DataBean.RecommendBook recommend) {
        List<BookStoreBookEntity> books = recommend.getList();
        ClassifyBookListResponse.DataBean.RecommendHeader header = recommend.getSection_header();

        // Needs a section header and at least three books, so two books hide the section; only the
        // first three books are shown.
        if (header == null || books == null || books.size() <= 2) {
            hideRecommendHeader();
            return;
        }
        initRecommendHeader();
        String title = header.getSection_title();
        String subTitle = header.getSection_sub_title();
        // The title and subtitle are joined with no separator.
        mRecommendTitleView.setText(String.format("%s%s", title, subTitle));
        final String listStatisticsCode = header.getStatistical_code();

        bindRecommendBook(books.get(0), listStatisticsCode, mBookImage1, mBookTitle1);
        bindRecommendBook(books.get(1), listStatisticsCode, mBookImage2, mBookTitle2);
        bindRecommendBook(books.get(2), listStatisticsCode, mBookImage3, mBookTitle3);

        // Detached from any current parent before addHeaderView at index 1, which places it after
        // the filter header.
        if (mRecommendHeaderView.getParent() != null && mRecommendHeaderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRecommendHeaderView.getParent()).removeView(mRecommendHeaderView);
        }
        mAdapter.addHeaderView(mRecommendHeaderView, 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindRecommendBook(final BookStoreBookEntity book, final String listStatisticsCode, final KMBookShadowImageView imageView, final TextView titleView) {
        int coverWidth = getResources().getDimensionPixelSize(R.dimen.book_case_cover_width);
        int coverHeight = getResources().getDimensionPixelSize(R.dimen.book_case_cover_height);
        imageView.setImageURI(book.getImage_link(), coverWidth, coverHeight);
        titleView.setText(book.getTitle());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick()) {
                    Router.startDetailActivity(mActivity, book.getId());

                    CommonMethod.sendPv(mActivity, book.getStatistical_code());
                    CommonMethod.sendPv(mActivity, listStatisticsCode);

                    CommonMethod.reportMartialEvent(book.getStat_code().replace("[action]", "_click"), book.getStat_params());
                }
            }
        });

        // Title taps are forwarded to the image, so both run the same handler with its rapid-click
        // guard.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.performClick();
            }
        });


        // Touch feedback on the title is given the image as its fallback view.
        titleView.setOnTouchListener(new PressTouchListener() {
            @Override
            protected View getFallbackView() {
                return imageView;
            }
        });
    }

    private void hideRecommendHeader() {
        // Does nothing before the recommend header has been created or before the adapter exists.
        if (mRecommendHeaderView != null && mAdapter != null) {
            mAdapter.removeHeaderView(mRecommendHeaderView);
        }
    }

    /**
     * Adds every filter id (filter key to id) to the params, then type when non-empty and imei_ip,
     * so these two override a filter entry with the same key. For example, page 2 with one filter
     * sends page, that filter's key, type and imei_ip.
     */
    public Observable<ClassifyBookListResponse> requestBookList(HashMap<String, String> params) {
        if (mFilterIds != null) {
            params.putAll(mFilterIds);
        }
        if (!TextUtils.isEmpty(mType)) {
            params.put("type", mType);
        }
        params.put("imei_ip", CommonMethod.getImeiIp());
        return mViewModel.getBookList(params);
    }

    @Override
    public void onDestroy() {
        // After the base class's onDestroy, clears and nulls the filter maps and the group list.
        super.onDestroy();
        if (mFilterAdapters != null) {
            mFilterAdapters.clear();
            mFilterAdapters = null;
        }
        if (mFirstFlowLayouts != null) {
            mFirstFlowLayouts.clear();
            mFirstFlowLayouts = null;
        }
        if (mSecondFlowLayouts != null) {
            mSecondFlowLayouts.clear();
            mSecondFlowLayouts = null;
        }
        if (mSecondFilterAdapters != null) {
            mSecondFilterAdapters.clear();
            mSecondFilterAdapters = null;
        }
        if (mFilterIds != null) {
            mFilterIds.clear();
            mFilterIds = null;
        }
        if (mFilterValues != null) {
            mFilterValues.clear();
            mFilterValues = null;
        }
        if (mFilterPositions != null) {
            mFilterPositions.clear();
            mFilterPositions = null;
        }
        if (mSecondCategories != null) {
            mSecondCategories.clear();
            mSecondCategories = null;
        }
    }
}
