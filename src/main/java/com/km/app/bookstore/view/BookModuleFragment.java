/*
 * Shows one bookstore module as a vertical list of book cards and reports page-view and click
 * statistics for it. The module descriptor arrives as a parcelable argument from newInstance and
 * is read into entity on creation or first visibility. It is then passed to the view model when
 * loading. The view model's result live data refills the adapter, and its integer live data drives
 * the load-status view. Book clicks open the detail page and URL actions go to the channel
 * dispatcher. On low-end devices item binding is paused during flings and resumed for the visible
 * rows once scrolling settles.
 */
package com.km.app.bookstore.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.view.adapter.BookStoreMapAdapter;
import com.km.app.bookstore.view.viewholder.BookStoreAdapterFactory;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.app.bookstore.viewmodel.BookModuleListViewModel;
import com.km.widget.KMRecyclerView;
import com.km.widget.render.KMRecyclerViewConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

public class BookModuleFragment extends BaseFragment2 {

    /**
     * Suffixes appended to every statistics key; reportStatistics also branches on which one it
     * was given.
     */
    private static final String PV_SUFFIX = "_pv";
    private static final String CLICK_SUFFIX = "_click";

    private BookModuleListViewModel viewModel;
    private BookStoreMapAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Argument key under which newInstance stores the module descriptor; onCreate and
     * setUserVisibleHint read it back.
     */
    private static final String BOOK_MODULE_KEY = "book_module";

    /**
     * Module descriptor, null until the arguments are read; every load and every report uses it.
     */
    private BookModuleIntentEntity entity;

    private RecyclerView recyclerView;


    /**
     * Stores the descriptor in the fragment arguments rather than a field, so it is still there
     * when the fragment is recreated.
     */
    public static BookModuleFragment newInstance(BookModuleIntentEntity intentEntity) {
        Bundle args = new Bundle();
        BookModuleFragment fragment = new BookModuleFragment();
        args.putParcelable(BOOK_MODULE_KEY, intentEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {

    }

    /**
     * Nothing to inject here; the view model is fetched in onCreate instead.
     */
    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // The list is built in code rather than from a layout; the layout manager is kept in a
        // field so scrollToTop can query the first visible position.
        recyclerView = new KMRecyclerView(mActivity);
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = BookStoreAdapterFactory.createAlternateAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // A book click opens that book's detail page but reports the click with this fragment's
        // module descriptor, not the clicked book. Retry and more clicks do nothing.
        adapter.setActionListener(new BookStoreItemCallback() {

            @Override
            public void onBookClick(BookStoreBookEntity entity) {
                Router.startDetailActivity(getContext(), entity.id);
                reportStatistics(BookModuleFragment.this.entity, CLICK_SUFFIX);
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onNavigate(String url) {
                ChannelDispatcher.create(BookModuleFragment.this.getContext(), false, false)
                        .dispatchUrl(url);
            }

            @Override
            public void onMoreClick() {

            }
        });

        // Only on low-end devices: binding is disabled while the list is settling from a fling and
        // enabled in any other state. After that, each visible holder is unblocked and asked to
        // bind, so rows that scrolled in during the fling get their content.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (KMRecyclerViewConfig.isLowDevice && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    Logger.debug(String.format("status changed, ....%s", newState), "");
                    adapter.setEnabledFlag(newState != RecyclerView.SCROLL_STATE_SETTLING);
                    if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int start = manager.findFirstVisibleItemPosition();
                        int end = manager.findLastVisibleItemPosition();
                        for (int i = start; i <= end; i++) {
                            // Positions with no attached holder give null and are skipped; the
                            // cast expects every row holder to extend BookStoreBaseViewHolder.
                            BookStoreBaseViewHolder holder = (BookStoreBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder != null) {
                                holder.setBindEnabled(true);
                                holder.tryBind();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return recyclerView;

    }


    /**
     * Needs viewModel from onCreate and entity from the arguments; the result comes back through
     * the observers set in onViewCreated.
     */
    @Override
    protected void onLoadData() {
        viewModel.loadBookModule(entity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreate, so the descriptor is read here too if still null; each
        // time the page becomes visible one page view is reported.
        if (isVisibleToUser) {
            if (getArguments() != null) {
                if (entity == null) {
                    entity = getArguments().getParcelable(BOOK_MODULE_KEY);
                }
            }
            reportStatistics(this.entity, PV_SUFFIX);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (entity == null) {
                entity = getArguments().getParcelable(BOOK_MODULE_KEY);
            }
        }
        // Scoped to this fragment, so the view model and its last result outlive a recreated view.
        viewModel = ViewModelProviders.of(this).get(BookModuleListViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observers are tied to the fragment's lifecycle, not the view's, so each recreated
        // view would add another pair; removing first keeps exactly one of each.
        viewModel.getResultLiveData().removeObservers(this);
        viewModel.getIntData().removeObservers(this);
        observeViewModel();
    }


    private void observeViewModel() {
        viewModel.getResultLiveData().observe(this, new Observer<BookStoreResponse>() {
            @Override
            public void onChanged(@Nullable BookStoreResponse bookStoreResponse) {
                // A null response leaves the current rows; a non-null one replaces all rows with
                // its mapped entities.
                if (bookStoreResponse != null) {
                    adapter.getEntities().clear();
                    adapter.getEntities().addAll(bookStoreResponse.mappedEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getIntData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Hands the integer straight to the base class's load-status handling.
                notifyLoadStatus(integer);
            }
        });
    }

    /**
     * Animates to the top only when the first visible row is past position 0; before the view
     * exists, or when already at the top, nothing happens.
     */
    public void scrollToTop() {
        if (recyclerView != null && adapter != null && layoutManager != null) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstPosition > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }


    /**
     * Builds a key from page type, gender or tab, and the suffix, sends it as bookstore_<key>, and
     * fires extra event reports. Example: pageType bookstore_finish, gender "1", suffix _pv gives
     * bookstore_onlyendmale_pv and event bs-end-male_#_#_open. Any other gender counts as female,
     * and an unknown page type adds only the gender. Any exception, including from a null entity
     * or page type, is caught and printed, and the rest of the report is skipped.
     */
    public void reportStatistics(BookModuleIntentEntity entity, String reportSuffix) {
        try {
            StringBuilder sb = new StringBuilder();
            StringBuilder martialEventBuilder = new StringBuilder();
            switch (entity.pageType) {
                case "bookstore_finish":
                    sb.append("onlyend");
                    martialEventBuilder.append("end-");
                    break;
                case "bookstore_onshelf_new":
                    sb.append("newbook");
                    martialEventBuilder.append("fresh-");
                    break;
                case "bookstore_exclusive":
                    sb.append("dujia");
                    martialEventBuilder.append("exclusive-");
                    break;
                case "bookstore_channel_category":
                    sb.append("sortchannel");
                    break;
            }
            // Every page type except the channel category takes this branch, and its open event is
            // sent for both suffixes.
            if (!entity.pageType.equals("bookstore_channel_category")) {
                if ("1".equals(entity.gender)) {
                    sb.append("male");
                    martialEventBuilder.append("male");
                } else {
                    sb.append("female");
                    martialEventBuilder.append("female");
                }
                CommonMethod.aggregateMartialEvent(String.format("bs-%s", martialEventBuilder.append("_#_#_open").toString()));
            } else if (entity.pageType.equals("bookstore_channel_category")) {
                // Channel category clicks are reported only on the pick tab; clicks on other tabs
                // return without sending anything.
                if (reportSuffix.equals(CLICK_SUFFIX) && !"pick".equals(entity.tab)) {
                    return;
                }
                //通过返回数据section_header里面statistical_code字段是female或male  传给服务端
                if (reportSuffix.equals(CLICK_SUFFIX)) {
                    // Gender comes from the first section header of the current result. Example: a
                    // code containing "female" gives _female, while empty or anything else gives
                    // _male. If the result or any step along the chain is missing, the exception
                    // is caught and the key continues without a gender part.
                    try {
                        //拿的是列表数据中的第一个section里面的那个男女字段
                        BookStoreResponse bookStoreResponse = viewModel.getResultLiveData().getValue();
                        String statistical_code = bookStoreResponse.getData().getSections().get(0).getSection_header().getStatistical_code();
                        sb.append((!TextUtils.isEmpty(statistical_code) && statistical_code.contains("female")) ? "_female" : "_male");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (reportSuffix.equals(PV_SUFFIX)) {
                    // Page views of a channel category send two extra statistics events. The tab
                    // maps pick to selection and finish to end, and other tabs pass as they are,
                    // so tab pick gives bookstore_sortchannel_selectionpv.
                    CommonMethod.statisticsEvent("bookstore_sortchannel_pv");
                    CommonMethod.aggregateMartialEvent("bs-section_#_#_open");
                    CommonMethod.statisticsEvent(String.format("bookstore_sortchannel_%spv",
                            "pick".equals(entity.tab) ? "selection" : "finish".equals(entity.tab) ? "end" : entity.tab));
                    if ("pick".equals(entity.tab)) {
                        martialEventBuilder.append("selection");
                    } else if ("newbook".equals(entity.tab)) {
                        martialEventBuilder.append("fresh");
                    } else if ("finish".equals(entity.tab)) {
                        martialEventBuilder.append("end");
                    } else if ("rank".equals(entity.tab)) {
                        martialEventBuilder.append("rank");
                    }
                }
                // Example with id 5 and tab pick: a click with a male code gives
                // bookstore_sortchannel_male_5_selection_click, and a page view gives
                // bookstore_sortchannel_5_selection_pv.
                sb.append("_");
                sb.append(entity.id);
                sb.append("_");
                sb.append("pick".equals(entity.tab) ?
                        "selection" :
                        "finish".equals(entity.tab) ? "end" : entity.tab);
                // The descriptor's stat code has its [action] placeholder replaced with _open
                // before being reported with its params.
                CommonMethod.reportMartialEvent(entity.getStat_code().replace("[action]", "_open"), entity.getStat_params());
            }

            sb.append(reportSuffix);
            CommonMethod.sendPv(MainApplication.getContext(), String.format("bookstore_%s", sb.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
