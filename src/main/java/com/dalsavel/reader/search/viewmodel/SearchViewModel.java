/*
 * Wraps each SearchModel query in requestManager.applyIoToMain and returns the resulting
 * Observable to the search screens. It adds no logic of its own. The single SearchModel is created
 * in the constructor and registered with addModel, so it belongs to this view model. Callers
 * subscribe to the returned streams themselves.
 */
package com.dalsavel.reader.search.viewmodel;

import io.reactivex.Observable;

import com.km.repository.common.KMBaseViewModel;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.search.model.SearchModel;
import com.dalsavel.reader.search.model.entity.SearchThinkEntity;
import com.dalsavel.reader.search.model.response.SearchHotResponse;
import com.dalsavel.reader.search.model.response.SearchResultResponse;

import java.util.List;
import java.util.Queue;

/**
 * Search pages' data: hot words, history, suggestions and results, delivered on the main thread.
 */
public class SearchViewModel extends KMBaseViewModel {
    /**
     * Created once per view model; every method delegates to it.
     */
    private SearchModel searchModel;

    public SearchViewModel() {
        searchModel = new SearchModel();
        addModel(searchModel);
    }

    public Observable<List<SearchHotResponse.SearchHotWord>> loadHotWords() {
        return requestManager.applyIoToMain(searchModel.getHotWords());
    }

    public Observable<Queue<String>> loadHistoryWords() {
        return requestManager.applyIoToMain(searchModel.getHisWords());
    }

    public Observable<Boolean> clearHistoryWords() {
        return requestManager.applyIoToMain(searchModel.deleteHisWords());
    }

    public Observable<Boolean> addHistoryWord(String keyword) {
        return requestManager.applyIoToMain(searchModel.addHisWords(keyword));
    }

    public Observable<Boolean> shiftHistory() {
        return requestManager.applyIoToMain(searchModel.shiftHistory());
    }

    /**
     * The page number and both filter flags pass through unchanged.
     */
    public Observable<SearchResultResponse> searchResults(int page, String keyword, boolean categoryFilter, boolean tagFilter) {
        return requestManager.applyIoToMain(searchModel.getResults(page, keyword, categoryFilter, tagFilter));
    }

    /**
     * Feeds the suggestion list of SearchThinkFragment for the typed keyword.
     */
    public Observable<List<SearchThinkEntity>> loadThinkWords(String keyword) {
        return requestManager.applyIoToMain(searchModel.getThinkWords(keyword));
    }

    /**
     * Shelf books matching the keyword, for the suggestions' shelf list.
     */
    public Observable<List<KMBook>> loadThinkShelfBooks(String keyword) {
        return requestManager.applyIoToMain(searchModel.getThinkShelfBooks(keyword));
    }

    public Observable<KMBook> getBookById(String bookId) {
        return requestManager.applyIoToMain(searchModel.getBookById(bookId));
    }

    /**
     * Read directly, not as an Observable, so it returns at once on the caller's thread.
     */
    public String getH5Url() {
        return searchModel.getH5Url();
    }
}
