/*
 * Loads the final-chapter data for a book and tracks whether the reader has already been prompted
 * for that book and its last chapter. Callers set bookId and lastChapterId first, because
 * getPromptKey builds the key from both. fetchFinalChapter checks that key against the model's
 * saved prompt list. requestPrompt sends the prompt request; on success it saves the key through
 * markPrompted and posts the returned title to messageLiveData, and otherwise it posts an error
 * title to the inherited string LiveData.
 */
package com.dalsavel.reader.reader.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.reader.model.FinalChapterModel;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.reader.model.response.SuccessResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FinalChapterViewModel extends KMBaseViewModel {
    private FinalChapterModel finalChapterModel;
    /**
     * 书id
     */
    private String bookId;

    /**
     * Together with bookId, this forms the key that marks a prompt as already shown.
     */
    private String lastChapterId;
    /**
     * Created lazily by getMessageLiveData; it carries the title from a successful prompt request.
     */
    MutableLiveData<String> messageLiveData;

    public FinalChapterViewModel() {
        this.finalChapterModel = new FinalChapterModel();
    }

    /**
     * Both IDs are read as each response arrives, not when this method is called. hadPrompt is
     * only ever set to true here, and only when data, book, update count and both IDs are
     * non-empty and the key is in the saved list; in every other case the response's own flag is
     * left as it came.
     */
    public Observable<FinalChapterResponse> fetchFinalChapter(HashMap<String, String> params) {
        return finalChapterModel.finalChapter(params).map(new Function<FinalChapterResponse, FinalChapterResponse>() {
            @Override
            public FinalChapterResponse apply(FinalChapterResponse bookDetailResponse) throws Exception {
                //判断是否已经提示过，提示过就标记为已提示
                if (bookDetailResponse.getData() != null
                        && bookDetailResponse.getData().getBook() != null
                        && StringUtils.isNotEmpty(bookDetailResponse.getData().getUpdate_count())
                        && StringUtils.isNotEmpty(getBookId())
                        && StringUtils.isNotEmpty(getLastChapterId())) {
                    String promptKey = getPromptKey();
                    Iterator<String> iterator = finalChapterModel.getPromptedList().iterator();
                    while (iterator.hasNext()) {
                        if (promptKey.equals(iterator.next())) {
                            bookDetailResponse.getData().setHadPrompt(true);
                            break;
                        }
                    }
                }
                return bookDetailResponse;
            }
        });
    }
    public Observable<KMBook> fetchBook(KMBook book){
        return finalChapterModel.getKMBook(book);
    }

    public Observable<List<String>> fetchBookshelfBookIds() {
        return finalChapterModel.getBookshelfBookIds();
    }

    public Observable<LiveData<List<String>>> fetchBookshelfBookIdsOnLiveData(){
        return finalChapterModel.getBookshelfBookIdsOnLiveData();
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * With bookId "12" and lastChapterId "34" this gives "bookId 12 - lastChapterId 34"; the width
     * 1 in each specifier adds no padding to non-empty values.
     */
    public String getPromptKey(){
        return String.format("bookId %1s - lastChapterId %2s", getBookId(), getLastChapterId());
    }

    /**
     * Saves the current key to the list that fetchFinalChapter scans, so later responses for the
     * same book and last chapter come back with hadPrompt set.
     */
    public void markPrompted() {
        finalChapterModel.savePrompt(getPromptKey());
    }

    public MutableLiveData<String> getMessageLiveData() {
        if (messageLiveData == null) {
            messageLiveData = new MutableLiveData<>();
        }
        return messageLiveData;
    }

    @SuppressWarnings("unchecked")
    public void requestPrompt() {
        requestManager.request(finalChapterModel.prompt(getBookId(), getLastChapterId())).subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object response) {
                handlePromptResponse((BaseGenericResponse<SuccessResponse>) response);
            }

            public void handlePromptResponse(BaseGenericResponse<SuccessResponse> response) {
                // A response with data counts as success, and the key is saved before the title is
                // posted. Without data, only the errors title is posted, and nothing is posted if
                // errors is also null.
                if (response != null) {
                        if (response.getData() != null) {
                            markPrompted();
                            getMessageLiveData().postValue(response.getData().getTitle());
                        } else {
                            if (response.getErrors() != null) {
                                getStringData().postValue(response.getErrors().getTitle());
                            }
                        }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a request failure, a fixed network-error message goes to the inherited string
                // LiveData, not to messageLiveData.
                getStringData().postValue("网络异常，请检查后重试");
            }
        });

    }

}
