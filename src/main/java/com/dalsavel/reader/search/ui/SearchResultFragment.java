/*
 * Shows paged search results for a keyword, or an empty state with hot words when nothing matches.
 * startSearch stores the keyword and filters, then posts work that resets paging, shows loading,
 * calls loadResultPage and saves the keyword to history. loadResultPage fetches the first page and
 * hands it to showSearchResults, which builds category and tag header rows and sets the books, or
 * to showNoResult, which fills the hot-word list. While pageIndex stays within totalPages, the
 * adapter's load-more callback calls loadMore to append further pages. createSuccessView reads the
 * preferences set in inject, and onViewCreated uses the views found there, so that order of calls
 * is required.
 */
package com.dalsavel.reader.search.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.button.KMMainButton;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.search.adapter.SearchHotAdapter;
import com.dalsavel.reader.search.adapter.SearchResultAdapter;
import com.dalsavel.reader.search.model.response.SearchHotResponse;
import com.dalsavel.reader.search.model.response.SearchResultResponse;
import com.dalsavel.reader.search.viewmodel.SearchViewModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import retrofit2.HttpException;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.util.List;
import java.util.Locale;

public class SearchResultFragment extends BaseFragment {
    /**
     * A first page with fewer books than this ends load-more at once; for example, 7 books on page
     * 1 calls loadMoreEnd and no second request is made.
     */
    private static final int PAGE_SIZE = 10;
    protected Preferences preferences;
    /**
     * The 1-based number of the next page to request. It grows only after a first page that showed
     * results, or after any load-more response.
     */
    private int pageIndex = 1;
    /**
     * The page count taken from the response meta. Load-more stops once pageIndex exceeds it, and
     * it is raised to at least 1 before each request.
     */
    private int totalPages = 1;
    private SearchViewModel viewModel;
    /**
     * Set only when the host activity is a SearchActivity. The posted search work and the hot-word
     * callback use it without a null check, while showNoResult checks it.
     */
    private SearchActivity searchActivity;
    private RecyclerView resultRecycler, emptyRecycler;
    private TextView emptyTitle, bottomTitle, bottomInfo;
    private KMMainButton emptyButton;
    private SearchResultAdapter resultAdapter;
    private SearchHotAdapter hotAdapter;
    private LinearLayout bottomLayout;
    private String keyword;
    /**
     * These are kept with keyword so that onLoadData can repeat the last search with the same
     * filters.
     */
    private boolean categoryFilter, tagFilter;
    /**
     * Decides which empty-state button is shown and whether the bottom bar appears under the
     * results.
     */
    private boolean showNetButton;
    /**
     * Carries the empty-state title and button, and sits as a header above the hot-word list.
     */
    private View emptyHeaderView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchActivity) {
            searchActivity = (SearchActivity) activity;
        }
    }

    @Override
    protected void inject() {
        // The view model is scoped to this fragment. Both fields are read in createSuccessView and
        // later, so they must be set before the view is built.
        viewModel = ViewModelProviders.of(this, null).get(SearchViewModel.class);
        preferences = PrefsCacheManager.getInstance().getDefaultPrefs();
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // The container is passed only for layout parameters and attaching is left to the caller,
        // so the view is not added twice.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_result_fragment, container, false);
        resultRecycler = rootView.findViewById(R.id.search_result_view);
        emptyRecycler = rootView.findViewById(R.id.search_result_empty_recycler);
        bottomTitle = rootView.findViewById(R.id.search_result_bottom_title);
        bottomInfo = rootView.findViewById(R.id.search_result_bottom_info);
        bottomLayout = rootView.findViewById(R.id.search_result_bottom_view);
        // Inflated with no parent because it is added to hotAdapter as a header in onViewCreated,
        // not placed in this layout.
        emptyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.search_results_fail_head, null);
        emptyTitle = emptyHeaderView.findViewById(R.id.search_result_empty_title);
        emptyButton = emptyHeaderView.findViewById(R.id.search_result_empty_bt);
        resultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        String link = preferences.readString("KEY_SEARCH_HELP_LINK", "");
        // True only when the stored string is exactly "1". A missing key reads as "", which gives
        // false.
        showNetButton = !TextUtils.isEmpty(link) && "1".equals(link);
        bottomTitle.setText(CommonMethod.fromHtml(getString(R.string.search_result_bottom)));
        // Both branches set the empty-state title, the button text and its target: a web page from
        // getH5Url in one case, the home screen opened with 1 in the other.
        if (showNetButton) {
            emptyTitle.setText(getString(R.string.search_result_none_net));
            emptyButton.setText(getString(R.string.search_result_find_net));
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMethod.sendPv(getActivity(), "search_noresult_findbook");
                    CommonMethod.aggregateMartialEvent("searchnoresult_#_findbook_click");
                    Router.startWebActivity(getActivity(), viewModel.getH5Url(), false, false);
                }
            });
        } else {
            emptyTitle.setText(getString(R.string.search_result_none_store));
            emptyButton.setText(getString(R.string.search_result_find_store));
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMethod.sendPv(getActivity(), "search_noresult_bookstore");
                    // finish only schedules the activity to close, so getActivity() still returns
                    // it for the router call that follows.
                    getActivity().finish();
                    Router.startHomeActivity(getActivity(), 1);
                }
            });
        }
        // bottomInfo is filled and shown only when the stored count is positive. Otherwise it
        // keeps the visibility set in the layout.
        int count = preferences.getInt("BOOKSHELF_RECOMMEND_BOOK_NUM", 0);
        if (count > 0) {
            bottomInfo.setText(CommonMethod.fromHtml(getString(R.string.search_bottom_info_bar, count)));
            bottomInfo.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters are built here because the recyclers they attach to are assigned in
        // createSuccessView.
        resultAdapter = new SearchResultAdapter(mActivity);
        hotAdapter = new SearchHotAdapter();
        hotAdapter.setCompactPadding(true);
        resultAdapter.setOnItemClickListener(new SearchResultAdapter.OnResultItemClickListener() {
            @Override
            public void onResultItemClick(int position, BookStoreBookEntity entity) {
                CommonMethod.sendPv(getActivity(), "search_resultlist_totalclicks");
                CommonMethod.aggregateMartialEvent("searchresult_list_#_click");
                // Only positions 0–7 send an extra event numbered from 1; for example, position 2
                // sends "search_resultlist_3".
                if (position < 8) {
                    CommonMethod.sendPv(getActivity(), "search_resultlist_" + (position + 1));
                    CommonMethod.aggregateMartialEvent(String.format(Locale.CHINA, "searchresult_list_%d_click", position + 1));
                }
                // Items with data_source "baidu" open outside the detail screen. Without a schema
                // they open download_url in a web page. With one, the app tries to view the schema
                // URI in a new task and falls back to download_url if starting it throws, for
                // example when no app handles the URI.
                if ("baidu".equals(entity.data_source)) {
                    if (TextUtils.isEmpty(entity.app_install_schema)) {
                        Router.startWebActivity(mActivity, entity.download_url);
                        CommonMethod.statisticsEvent("search_resultlist_downloadbaidu_click");
                        CommonMethod.aggregateMartialEvent("searchresult_list_downloadbaidu_click");
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.app_install_schema));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Router.startWebActivity(mActivity, entity.download_url);
                        }
                        // This open event is counted even when the fallback page was shown
                        // instead.
                        CommonMethod.statisticsEvent("search_resultlist_openbaidu_click");
                        CommonMethod.aggregateMartialEvent("searchresult_list_openbaidu_click");
                    }
                } else {
                    Router.startDetailActivity(getActivity(), entity.id);
                }
            }
        });
        hotAdapter.setOnItemClickListener(new SearchHotAdapter.OnHotItemClickListener() {
            @Override
            public void onHotItemClick(int position, SearchHotResponse.SearchHotWord word) {
                CommonMethod.sendPv(getActivity(), "search_noresult_hot_" + (position + 1));
                CommonMethod.sendPv(getActivity(), "search_noresult_hot_totalclicks");
                CommonMethod.aggregateMartialEvent("searchnoresult_hotsearch_#_click");
                // word.type picks the destination: 1 is the book detail, 2 a tag list, 3 a
                // classify list, and 4 or 5 dispatch mark as a URL. Any other type only logs the
                // click.
                switch (word.type) {
                    case 1:
                        Router.startDetailActivity(getActivity(), word.id);
                        break;
                    case 2:
                        Router.startTagListActivity(getActivity(), word.mark, word.id);
                        break;
                    case 3:
                        Router.startClassifyListActivity(getActivity(), word.type_location, word.mark, word.id);
                        break;
                    case 4:
                    case 5:
                        ChannelDispatcher.create(getActivity(), false, false)
                                .dispatchUrl(word.mark);
                        break;
                }
            }
        });
        // The bottom bar opens the same web page as the net-mode empty button.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethod.sendPv(getActivity(), "search_resultlist_findbook");
                CommonMethod.aggregateMartialEvent("searchresult_bottom_findbook_click");
                Router.startWebActivity(getActivity(), viewModel.getH5Url(), false, false);
            }
        });
        resultAdapter.setOnLoadMoreListener(new BaseMultiItemAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Guards against requesting past the last page; for example, with totalPages 3,
                // once page 3 has loaded pageIndex is 4 and this ends loading.
                if (pageIndex > totalPages) {
                    resultAdapter.loadMoreEnd();
                } else {
                    loadMore();
                }
            }
        }, resultRecycler);
        resultRecycler.setAdapter(resultAdapter);
        emptyRecycler.setAdapter(hotAdapter);
        // The empty-state header is placed above the hot words. It is shown only when showNoResult
        // makes emptyRecycler visible.
        hotAdapter.addHeaderView(emptyHeaderView);
    }

    @Override
    protected boolean isExecuteOnLoadDataOnCreateViewEnable() {
        // No request is made when the view is created. Results come only from startSearch or
        // onLoadData.
        return false;
    }

    @Override
    protected void onLoadData() {
        // Repeats the last search with its stored filters, and does nothing before any keyword has
        // been set.
        if (!TextUtils.isEmpty(keyword)) {
            startSearch(categoryFilter, tagFilter, keyword);
        }
    }

    /**
     * 开始新的搜索
     *
     * @param keyword Keyword.
     */
    public synchronized void startSearch(boolean categoryFilter, boolean tagFilter, final String keyword) {
        // A null or empty keyword is ignored and leaves all state unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            this.categoryFilter = categoryFilter;
            this.tagFilter = tagFilter;
            // The fields above are set at once, so onLoadData sees them, but the rest runs later
            // through a Handler on the calling thread's looper. Paging is reset before
            // loadResultPage so the request starts at page 1.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    searchActivity.setKeyword(keyword, true);
                    pageIndex = 1;
                    totalPages = 1;
                    notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
                    // Both lists stay hidden while loading. showSearchResults or showNoResult then
                    // reveals the right one.
                    emptyRecycler.setVisibility(View.GONE);
                    resultRecycler.setVisibility(View.GONE);
                    // Returns an existing list to the top so that new results do not appear
                    // scrolled part way down.
                    if (resultAdapter.hasData()) {
                        resultRecycler.scrollToPosition(0);
                    }
                    loadResultPage();
                    // History is saved alongside the search. On success the activity refreshes its
                    // history, and errors are ignored.
                    addSubscription(viewModel.addHistoryWord(keyword).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            searchActivity.refreshHistory();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }));
                }
            });
        }
    }

    /**
     * 加载搜索结果
     */
    public synchronized void loadResultPage() {
        // Ensures at least one page counts as available, even when a previous response reported
        // zero pages.
        if (totalPages < 1) {
            totalPages = 1;
        }
        addSubscription(viewModel.searchResults(pageIndex, keyword, categoryFilter, tagFilter)
                .subscribe(new Consumer<SearchResultResponse>() {
                    @Override
                    public void accept(SearchResultResponse response) throws Exception {
                        // Success is reported before the body is checked, so an empty or null body
                        // still ends loading and then shows the empty state.
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                        if (response != null && response.data != null) {
                            if (response.data.meta != null) {
                                totalPages = response.data.meta.total_page;
                            }
                            // Categories or books count as results, but tags alone do not: a
                            // response with only tags goes to showNoResult.
                            boolean haveTagsCategories = response.data.categories != null && response.data.categories.size() > 0;
                            boolean haveBooks = response.data.books != null && response.data.books.size() > 0;
                            if (haveTagsCategories || haveBooks) {
                                showSearchResults(response.data.categories, response.data.tags, response.data.books);
                                // Advancing only here means the first load-more asks for page 2.
                                pageIndex++;
                            } else {
                                showNoResult();
                            }
                        } else {
                            showNoResult();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A ConnectException reports status 4, an HttpException reports status 5, and any
                        // other failure reports status 3.
                        if (throwable instanceof ConnectException) {
                            notifyLoadStatus(4);
                        } else if (throwable instanceof HttpException) {
                            notifyLoadStatus(5);
                        } else {
                            notifyLoadStatus(3);
                        }
                    }
                }));
    }

    /**
     * Hot words are loaded at most once into hotAdapter. The list cached on the activity is used
     * first; otherwise they are fetched and stored back on it. On a failed or empty fetch the
     * adapter stays empty, so the next no-result search tries again.
     */
    private void showNoResult() {
        emptyRecycler.setVisibility(View.VISIBLE);
        resultRecycler.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        CommonMethod.sendPv(getActivity(), "search_noresult");
        CommonMethod.aggregateMartialEvent("searchnoresult_#_#_open");
        if (!hotAdapter.hasData()) {
            if (searchActivity != null && searchActivity.hotWords != null && searchActivity.hotWords.size() > 0) {
                hotAdapter.replaceData(searchActivity.hotWords);
            } else {
                addSubscription(viewModel.loadHotWords()
                        .subscribe(new Consumer<List<SearchHotResponse.SearchHotWord>>() {
                            @Override
                            public void accept(List<SearchHotResponse.SearchHotWord> words) throws Exception {
                                if (words != null && words.size() > 0) {
                                    searchActivity.setHotWords(words);
                                    hotAdapter.replaceData(words);
                                }
                            }
                        }, new ApiErrorConsumer() {
                            @Override
                            protected void onError(Throwable throwable) {
                            }
                        }));
            }
        }
    }

    private void showSearchResults(List<SearchResultResponse.SearchResultTag> categories,
            List<SearchResultResponse.SearchResultTag> tags, List<BookStoreBookEntity> books) {
        Logger.log(getActivity(), "search_haveresult");
        emptyRecycler.setVisibility(View.GONE);
        // Headers are cleared on each search so that rows from an earlier search do not pile up.
        resultAdapter.removeAllHeaders();
        boolean haveCategories = categories != null && categories.size() > 0;
        final boolean haveTags = tags != null && tags.size() > 0;
        if (haveCategories) {
            for (int i = 0, total = categories.size(); i < total; i++) {
                final SearchResultResponse.SearchResultTag tag = categories.get(i);
                View searchResultHeader = LayoutInflater.from(getActivity()).inflate(R.layout.search_results_success_head, null);
                TextView searchResultTag = searchResultHeader.findViewById(R.id.search_result_tag_name);
                LinearLayout searchResultTagLayout = searchResultHeader.findViewById(R.id.search_result_tag_view);
                // The last category row shows a gap instead of a line only when no tag rows
                // follow. For example, with 2 categories and no tags, row 0 gets a line and row 1
                // a gap; with tags, both rows get lines and the last tag row gets the gap.
                searchResultHeader.findViewById(R.id.bottom_gray_line).setVisibility(total - 1 == i && !haveTags ? View.GONE : View.VISIBLE);
                searchResultHeader.findViewById(R.id.bottom_gray_gap).setVisibility(total - 1 == i && !haveTags ? View.VISIBLE : View.GONE);
                searchResultTag.setText(CommonMethod.fromHtml(getString(R.string.search_result_category, tag.title)));
                searchResultTagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonMethod.sendPv(getActivity(), "search_resultlist_category");
                        CommonMethod.aggregateMartialEvent("searchresult_#_section_click");
                        Router.startClassifyListActivity(getActivity(), tag.type, tag.title, tag.id);
                    }
                });
                // One show event is sent for each header row that is added.
                CommonMethod.aggregateMartialEvent("search_associate_section_show");
                resultAdapter.addHeaderView(searchResultHeader);
            }
        }
        if (haveTags) {
            for (int i = 0, total = tags.size(); i < total; i++) {
                final SearchResultResponse.SearchResultTag tag = tags.get(i);
                View searchResultHeader = LayoutInflater.from(getActivity()).inflate(R.layout.search_results_success_head, null);
                TextView searchResultTag = searchResultHeader.findViewById(R.id.search_result_tag_name);
                LinearLayout searchResultTagLayout = searchResultHeader.findViewById(R.id.search_result_tag_view);
                searchResultHeader.findViewById(R.id.bottom_gray_line).setVisibility(total - 1 == i ? View.GONE : View.VISIBLE);
                searchResultHeader.findViewById(R.id.bottom_gray_gap).setVisibility(total - 1 == i ? View.VISIBLE : View.GONE);
                searchResultTag.setText(CommonMethod.fromHtml(getString(R.string.search_result_tag, tag.title)));
                searchResultTagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonMethod.sendPv(getActivity(), "search_resultlist_tag");
                        CommonMethod.aggregateMartialEvent("searchresult_#_tag_click");
                        Router.startTagListActivity(getActivity(), tag.title, tag.id);
                    }
                });
                CommonMethod.aggregateMartialEvent("search_associate_tag_show");
                resultAdapter.addHeaderView(searchResultHeader);
            }
        }
        // setNewData replaces the previous search's books. A results page with categories but no
        // books clears the list, leaving only the header rows.
        if (books != null && books.size() > 0) {
            resultAdapter.setNewData(books);
            if (books.size() < PAGE_SIZE) {
                resultAdapter.loadMoreEnd();
            }
        } else {
            resultAdapter.clearData();
        }
        resultRecycler.setVisibility(View.VISIBLE);
        // The bottom bar follows the same preference as the empty-state button.
        bottomLayout.setVisibility(showNetButton ? View.VISIBLE : View.GONE);
    }

    /**
     * 搜索更多
     */
    public synchronized void loadMore() {
        // Each load-more request is counted in the two events below, whether or not it succeeds.
        if (totalPages < 1) {
            totalPages = 1;
        }
        CommonMethod.sendPv(getActivity(), "search_totalrequest");
        CommonMethod.aggregateMartialEvent("search_#_search_succeed");
        addSubscription(viewModel.searchResults(pageIndex, keyword, categoryFilter, tagFilter)
                .subscribe(new Consumer<SearchResultResponse>() {
                    @Override
                    public void accept(SearchResultResponse response) throws Exception {
                        // A non-empty page is appended and loading marked complete. An empty or
                        // null page ends loading.
                        if (response != null && response.data != null && response.data.books != null
                                && response.data.books.size() > 0) {
                            resultAdapter.addData(response.data.books);
                            resultAdapter.loadMoreComplete();
                        } else {
                            resultAdapter.loadMoreEnd();
                        }
                        // The index advances even on an empty response, then loading ends once it
                        // passes totalPages. For example, with totalPages 2, loading page 2 makes
                        // pageIndex 3, which ends it.
                        pageIndex++;
                        if (pageIndex > totalPages) {
                            resultAdapter.loadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // pageIndex is left unchanged on failure, so a retry asks for the same
                        // page again.
                        resultAdapter.loadMoreFail();
                    }
                }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The open event is sent only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            CommonMethod.aggregateMartialEvent("searchresult_#_#_open");
        }
    }
}
