/*
 * Builds the search home page: hot words from SearchViewModel fill a two-column grid and saved
 * history words fill a list, each section with its title shown only when data arrives and hidden
 * when empty or on failure. Clicks log page views and aggregate events through CommonMethod, then
 * hot items open a page chosen by their type and history items call SearchActivity.search. Every
 * request is registered with addSubscription. Views are bound in createSuccessView and released in
 * onDestroyView, so the result callbacks check the bound fields for null before touching them.
 */
package com.dalsavel.reader.search.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.km.widget.DividerItemDecoration;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.search.adapter.SearchHisAdapter;
import com.dalsavel.reader.search.adapter.SearchHotAdapter;
import com.dalsavel.reader.search.model.response.SearchHotResponse;
import com.dalsavel.reader.search.viewmodel.SearchViewModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * 搜索首页
 */

public class SearchHomeFragment extends BaseFragment {

    /**
     * Scoped to this fragment by ViewModelProviders in inject.
     */
    private SearchViewModel viewModel;

    @BindView(R.id.search_home_hot_view)
    RecyclerView mSearchHomeHotView;

    /**
     * Title row shown and hidden together with the history list.
     */
    @BindView(R.id.search_home_his_title)
    LinearLayout mSearchHomeHisTitle;

    @BindView(R.id.search_home_his_view)
    RecyclerView mSearchHomeHisView;

    @BindView(R.id.search_home_his_delete)
    TextView deleteBt;

    @BindView(R.id.search_home_hot_title)
    TextView hotTitleView;

    /**
     * Spacer below the hot grid, hidden along with it.
     */
    @BindView(R.id.search_home_hot_bottom)
    View bottomView;

    private SearchHotAdapter hotAdapter;
    private SearchHisAdapter hisAdapter;
    /**
     * Set in onAttach only when the host is SearchActivity; hot-word results and history clicks
     * call into it.
     */
    private SearchActivity searchActivity;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    Unbinder unbinder;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchActivity)
            searchActivity = (SearchActivity) activity;
    }

    @Override
    protected boolean isExecuteOnLoadDataOnCreateViewEnable() {
        // Returns false; onViewCreated calls onLoadData itself once the hot-word adapter it fills
        // has been created.
        return false;
    }

    @Override
    protected void inject() {
        // A null factory falls back to the default one, and the instance is kept per fragment
        // across configuration changes.
        viewModel = ViewModelProviders.of(this, null).get(SearchViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // Inflated against the container without attaching, since the fragment manager attaches
        // the returned view.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_home_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //搜索 pv
        CommonMethod.sendPv(getActivity(), "search_pv");
        CommonMethod.aggregateMartialEvent("search_#_#_open");
        hotAdapter = new SearchHotAdapter();
        hisAdapter = new SearchHisAdapter();
        hotAdapter.setOnItemClickListener(new SearchHotAdapter.OnHotItemClickListener() {
            @Override
            public void onHotItemClick(int pos, SearchHotResponse.SearchHotWord item) {
                // Rapid repeat taps are dropped before any logging or navigation.
                if (!CommonMethod.isRapidClick()) {
                    CommonMethod.sendPv(getActivity(), "search_hot_totalclicks");
                    CommonMethod.aggregateMartialEvent("search_hotsearch_#_click");
                    // Positions are logged 1-based: pos 0 sends "search_hot_1".
                    CommonMethod.sendPv(getActivity(),
                            "search_hot_" + (pos + 1));
                    // Example: pos 7 gives "search_hotsearch_8_click", while pos 8 gets only the
                    // totals and the page view.
                    if (pos < 8) {// 仅前 8 个位置单独统计
                        CommonMethod.aggregateMartialEvent(String.format(Locale.CHINA,
                                "search_hotsearch_%d_click", pos + 1));
                    }

                    // 1 opens a book detail by id, 2 a tag list, 3 a classify list with
                    // type_location, 4 and 5 hand mark to ChannelDispatcher as a URL; any other
                    // type only records statistics.
                    switch (item.type) {
                        case 1:
                            Router.startDetailActivity(getActivity(), item.id);
                            break;
                        case 2:
                            Router.startTagListActivity(getActivity(), item.mark, item.id);
                            break;
                        case 3:
                            Router.startClassifyListActivity(getActivity(), item.type_location, item.mark, item.id);
                            break;
                        case 4:
                        case 5:
                            ChannelDispatcher.create(getActivity(), false, false).dispatchUrl(item.mark);
                            break;
                    }
                }
            }
        });

        hisAdapter.setOnItemClickListener(new SearchHisAdapter.OnHistoryItemClickListener() {
            @Override
            public void onHistoryItemClick(String word) {
                if (!CommonMethod.isRapidClick()) {
                    CommonMethod.sendPv(getActivity(), "search_history_totalclicks");
                    CommonMethod.aggregateMartialEvent("search_searchhistory_#_click");
                    // History words search with both flags false, the same as typed searches.
                    searchActivity.search(word, false, false);
                }
            }
        });
        // 设置热搜网格布局和间距
        mSearchHomeHotView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mSearchHomeHotView.addItemDecoration(new SearchHotSpacingDecoration(getActivity()));
        mSearchHomeHotView.setAdapter(hotAdapter);
        mSearchHomeHisView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchHomeHisView.addItemDecoration(new DividerItemDecoration(getActivity(),
                1, true, true, 1));
        mSearchHomeHisView.setAdapter(hisAdapter);
        // The delete button goes through the same rapid-click guard and logging before clearing.
        deleteBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick()) {
                    CommonMethod.sendPv(getActivity(), "search_history_delete");
                    CommonMethod.aggregateMartialEvent("search_searchhistory_delete_click");
                    clearHistory();
                }
            }
        });

        // Hot words and history are requested independently; neither waits for the other.
        onLoadData();
        refreshHistory();
    }


    /**
     * Each call starts a new request; both outcomes end the loading state with STATUS_SUCCESS.
     */
    @Override
    protected void onLoadData() {
        addSubscription(viewModel.loadHotWords()
                .subscribe(new Consumer<List<SearchHotResponse.SearchHotWord>>() {
                    @Override
                    public void accept(List<SearchHotResponse.SearchHotWord> wordList) throws Exception {
                        showHotWords(wordList);
                    }

                    private void showHotWords(List<SearchHotResponse.SearchHotWord> hotWords) throws Exception {
                        // Marked loaded before the view check, so the loading state ends even when
                        // the views are already unbound.
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                        if (mSearchHomeHotView == null || hotTitleView == null || bottomView == null) {
                            return;
                        }
                        // A null or empty list hides the grid, its title and the bottom spacer
                        // rather than showing an empty section.
                        if (hotWords != null && hotWords.size() > 0) {
                            mSearchHomeHotView.setVisibility(View.VISIBLE);
                            hotTitleView.setVisibility(View.VISIBLE);
                            bottomView.setVisibility(View.VISIBLE);
                            // Also handed to the activity, which keeps the latest list in its
                            // public hotWords field.
                            searchActivity.setHotWords(hotWords);
                            hotAdapter.replaceData(hotWords);
                        } else {
                            mSearchHomeHotView.setVisibility(View.GONE);
                            hotTitleView.setVisibility(View.GONE);
                            bottomView.setVisibility(View.GONE);
                        }
                    }

                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable throwable) {
                        // A failure hides the hot section but still reports success, so the page
                        // shows history rather than an error state.
                        if (mSearchHomeHotView != null && hotTitleView != null && bottomView != null) {
                            mSearchHomeHotView.setVisibility(View.GONE);
                            hotTitleView.setVisibility(View.GONE);
                            bottomView.setVisibility(View.GONE);
                        }
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    }
                }));
    }


    /**
     * 清空搜索历史
     */
    public void clearHistory() {
        addSubscription(viewModel.clearHistoryWords()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onHistoryCleared(aBoolean);
                    }

                    // A false result or a failure leaves the list
                    // and its title as they were.
                    private void onHistoryCleared(Boolean success) throws Exception {
                        // Boolean.TRUE.equals also treats a null result as failure.
                        if (!Boolean.TRUE.equals(success)) {
                            return;
                        }
                        if (hisAdapter != null) {
                            hisAdapter.clearHistory();
                        }
                        // Views are checked because the result may arrive after onDestroyView
                        // nulled them.
                        if (mSearchHomeHisView != null && mSearchHomeHisTitle != null) {
                            mSearchHomeHisView.setVisibility(View.GONE);
                            mSearchHomeHisTitle.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onClearFailed(throwable);
                    }

                    private void onClearFailed(Throwable throwable) throws Exception {

                    }
                }));
    }


    /**
     * 整理历史记录，无论成功与否都重新加载
     */
    public void refreshHistory() {
        // loadHistory starts only after shiftHistory finishes or fails, so the two never overlap.
        addSubscription(viewModel.shiftHistory()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onShiftSuccess(aBoolean);
                    }


                    // The emitted Boolean is ignored.
                    private void onShiftSuccess(Boolean aBoolean) throws Exception {
                        loadHistory();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onShiftFailed(throwable);
                    }

                    private void onShiftFailed(Throwable throwable) throws Exception {
                        loadHistory();
                    }
                }));
    }


    /**
     * 加载搜索历史
     */
    public void loadHistory() {
        // Called by refreshHistory here and by SearchActivity.refreshHistory; each call adds a
        // fresh subscription.
        addSubscription(viewModel.loadHistoryWords()
                .subscribe(new Consumer<Queue<String>>() {
                    @Override
                    public void accept(Queue<String> history) throws Exception {
                        showHistory(history);
                    }

                    private void showHistory(Queue<String> history) throws Exception {
                        // A null or empty queue hides the list and its title; otherwise both show
                        // and the adapter receives the queue.
                        if (history != null && history.size() > 0) {
                            if (mSearchHomeHisView != null && mSearchHomeHisTitle != null) {
                                mSearchHomeHisView.setVisibility(View.VISIBLE);
                                mSearchHomeHisTitle.setVisibility(View.VISIBLE);
                            }
                            if (hisAdapter != null) {
                                hisAdapter.setHistory(history);
                            }
                        } else {
                            if (mSearchHomeHisView != null && mSearchHomeHisTitle != null) {
                                mSearchHomeHisView.setVisibility(View.GONE);
                                mSearchHomeHisTitle.setVisibility(View.GONE);
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadHistoryFailed(throwable);
                    }

                    // A load failure hides the section, the same as an empty history.
                    private void onLoadHistoryFailed(Throwable throwable) throws Exception {
                        if (mSearchHomeHisView != null && mSearchHomeHisTitle != null) {
                            mSearchHomeHisView.setVisibility(View.GONE);
                            mSearchHomeHisTitle.setVisibility(View.GONE);
                        }
                    }
                }));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; a second unbind would throw, so this must run once per bound
        // view.
        unbinder.unbind();
    }


}
