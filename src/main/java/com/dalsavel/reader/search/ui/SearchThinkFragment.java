/*
 * Shows two lists for the keyword as it is typed, each in its own RecyclerView: shelf books whose
 * names match, and the server's suggestions. showThinkWords receives each keyword. If the adapters
 * or view model are not ready yet, the key is held in pendingKey and onLoadData replays it. Both
 * loads come from SearchViewModel and are handed to addSubscription, and a failed load empties
 * only its own list. Taps open the reader, a book's detail, or a category or tag list, or they
 * start an author search in the hosting activity.
 */
package com.dalsavel.reader.search.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

import com.km.repository.database.entity.KMBook;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.search.adapter.SearchThinkResultAdapter;
import com.dalsavel.reader.search.adapter.SearchThinkShelfAdapter;
import com.dalsavel.reader.search.model.entity.SearchThinkEntity;
import com.dalsavel.reader.search.viewmodel.SearchViewModel;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

/**
 * 搜索联想词: while the user types, the shelf books whose names match and the server's suggestions.
 */
public class SearchThinkFragment extends BaseFragment {

    private SearchViewModel viewModel;
    /**
     * Stays null when the host is another activity; the author case in openThinkItem then does
     * nothing.
     */
    private SearchActivity searchActivity;
    private SearchThinkShelfAdapter shelfAdapter;
    private SearchThinkResultAdapter resultAdapter;
    /**
     * The latest key that came before the view existed; a newer key replaces it, and
     * clearThinkResults drops it.
     */
    private String pendingKey;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchActivity) {
            searchActivity = (SearchActivity) activity;
        }
    }

    @Override
    protected void inject() {
        // Scoped to this fragment's own store, so this view model is not the one any activity
        // holds.
        viewModel = ViewModelProviders.of(this, null).get(SearchViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_think_fragment, container, false);
        RecyclerView shelfView = rootView.findViewById(R.id.search_think_shelf_view);
        RecyclerView resultView = rootView.findViewById(R.id.search_think_result_view);
        shelfAdapter = new SearchThinkShelfAdapter(getActivity());
        resultAdapter = new SearchThinkResultAdapter(getActivity());
        shelfView.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultView.setLayoutManager(new LinearLayoutManager(getActivity()));
        shelfView.setAdapter(shelfAdapter);
        resultView.setAdapter(resultAdapter);
        shelfAdapter.setItemClickListener(new SearchThinkShelfAdapter.ShelfItemClickListener() {
            @Override
            public void onItemClick(int position, KMBook book) {
                // Taps that CommonMethod.isRapidClick reports are ignored.
                if (!CommonMethod.isRapidClick()) {
                    Router.startReaderActivity(getActivity(), book, "action.fromShelf", false);
                }
            }
        });
        resultAdapter.setOnItemClickListener(new SearchThinkResultAdapter.OnThinkItemClickListener() {
            @Override
            public void onThinkItemClick(int position, SearchThinkEntity entity) {
                if (!CommonMethod.isRapidClick()) {
                    openThinkItem(entity);
                }
            }
        });
        return rootView;
    }

    @Override
    protected void onLoadData() {
        // No load of its own is needed, so the view is marked successful at once before any
        // waiting key is shown.
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        if (pendingKey != null) {
            showThinkWords(pendingKey);
        }
    }

    private void openThinkItem(SearchThinkEntity entity) {
        // A type not listed here does nothing on tap.
        switch (entity.type) {
            case SearchThinkEntity.SEARCH_THINK_TYPE_AUTHORS:
                if (searchActivity != null) {
                    // The author's name becomes the editor's keyword and is then searched.
                    searchActivity.setKeyword(entity.title, false);
                    searchActivity.search(entity.title, true, false);
                }
                break;
            case SearchThinkEntity.SEARCH_THINK_TYPE_BOOKS:
                Router.startDetailActivity(getActivity(), entity.id);
                break;
            case SearchThinkEntity.SEARCH_THINK_TYPE_CATEGORY:
                Router.startClassifyListActivity(getActivity(), entity.categoryType, entity.title, entity.id);
                break;
            case SearchThinkEntity.SEARCH_THINK_TYPE_TAG:
                Router.startTagListActivity(getActivity(), entity.title, entity.id);
                break;
        }
    }

    /**
     * Shows the matches for key; before the view exists the key is kept for onLoadData.
     */
    public void showThinkWords(final String key) {
        // The adapters come from createSuccessView and the view model from inject; until both
        // exist the key is only stored.
        if (shelfAdapter == null || viewModel == null) {
            pendingKey = key;
            return;
        }
        // Cleared first, so onLoadData will not run the same key a second time.
        pendingKey = null;
        // The two loads run separately, and each result is handed over with the key it was asked
        // for, captured as final.
        addSubscription(viewModel.loadThinkShelfBooks(key).subscribe(new Consumer<List<KMBook>>() {
            @Override
            public void accept(List<KMBook> books) throws Exception {
                shelfAdapter.updateBooks(key, books);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                shelfAdapter.clearBooks();
            }
        }));
        addSubscription(viewModel.loadThinkWords(key).subscribe(new Consumer<List<SearchThinkEntity>>() {
            @Override
            public void accept(List<SearchThinkEntity> entities) throws Exception {
                resultAdapter.updateItems(key, entities);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                resultAdapter.clearItems();
            }
        }));
    }

    public void clearThinkResults() {
        // Also drops a waiting key, so onLoadData shows nothing for text that was cleared; the
        // null checks cover a call before the view exists.
        pendingKey = null;
        if (shelfAdapter != null) {
            shelfAdapter.clearBooks();
        }
        if (resultAdapter != null) {
            resultAdapter.clearItems();
        }
    }
}
