/*
 * Drives the recommend tab of the book store, which keeps two parallel channels keyed "1" and "2"
 * and shows one of them at a time. A full load fills the header, page value and first high-score
 * rows of both channels through onDataLoaded. After that, onSlideKeyChanged fetches more
 * high-score rows for the current channel only and inserts them before the footer row of the
 * shared displayed list. switchChannel swaps the rows after a given position for the other
 * channel's cached rows. The per-channel loaded flag and footer position let a request finish
 * correctly even when the user has already switched to the other channel.
 */
package com.km.app.bookstore.viewmodel.impl;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreHighScoreEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.model.entity.BookStoreSectionHeaderEntity;
import com.km.app.bookstore.view.BookStoreSectionState;
import com.km.app.bookstore.viewmodel.BaseBookStoreViewModel;
import com.km.core.log.Logger;
import com.km.format.TextHelper;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.user.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 书城-推荐
 */
public class BookStoreRecommendViewModel extends BaseBookStoreViewModel {
    /**
     * 男生一级分类
     */
    public static final String PRIMARY_CATEGORY_ID_BOY = "1";
    /**
     * 女生一级分类
     */
    public static final String PRIMARY_CATEGORY_ID_GIRL = "2";

    /**
     * Holds only the two channel states created in the constructor; a lookup with any other key
     * returns null, which switchChannel treats as an unknown channel and ignores.
     */
    private HashMap<String, BookStoreSectionState> channelMap = new HashMap<>(4);

    /**
     * The channel whose rows are on screen; it starts as the entry matching UserModel.getGender()
     * and changes only in switchChannel.
     */
    BookStoreSectionState currentChannel;

    public BookStoreRecommendViewModel() {
        channelMap.put(PRIMARY_CATEGORY_ID_BOY, new BookStoreSectionState(PRIMARY_CATEGORY_ID_BOY));
        channelMap.put(PRIMARY_CATEGORY_ID_GIRL, new BookStoreSectionState(PRIMARY_CATEGORY_ID_GIRL));
        currentChannel = channelMap.get(UserModel.getGender());
    }

    @Override
    public Observable<BookStoreResponse> requestData(String page_no) {
        // Unlike the male and female tabs, the requested page number is forwarded to the
        // repository.
        return repository.loadRecommend(page_no);
    }

    /**
     * The async callbacks compare against this key to decide whether their results may touch the
     * shared displayed list.
     */
    public String getCurrentGender() {
        return currentChannel.getName();
    }

    /**
     * Resets both channels from the one response, so a channel the user has never opened already
     * has its header, page value and first rows when switchChannel shows it.
     */
    @Override
    protected void onDataLoaded(BookStoreResponse bookStoreResponse) {
        fillChannel(channelMap.get(PRIMARY_CATEGORY_ID_BOY), bookStoreResponse.data.total_page_boy,
                bookStoreResponse.boyHeaderEntity, bookStoreResponse.boyHighScore);
        fillChannel(channelMap.get(PRIMARY_CATEGORY_ID_GIRL), bookStoreResponse.data.total_page_girl,
                bookStoreResponse.girlHeaderEntity, bookStoreResponse.girlHighScore);

    }

    /**
     * Position values match the footer sub-type: 1 loading, 2 error, 3 nothing more, 0 more can
     * load.
     */
    private void fillChannel(BookStoreSectionState channel, String totalPage,
                             BookStoreSectionHeaderEntity headerEntity, ArrayList<BookStoreMapEntity> totalMapEntities) {
        if (channel != null) {
            // Clearing first keeps rows from an earlier load from mixing with the new ones.
            channel.clearAll();
            channel.setCurrentPage(TextHelper.defaultIfEmpty(totalPage, "-1"));
            channel.setHeader(headerEntity);
            // If adding entities fails or hasMorePages() is true (total "-1", or the loaded page
            // past the total), the footer shows the "nothing more" state.
            if (!channel.addMapEntities(totalMapEntities) || channel.hasMorePages()) {
                channel.resetCurrentPage();
                channel.setPosition(3);
            }
        }
    }


    @Override
    public void onSlideKeyChanged(String slideType) {

        // A fetch starts only when both isLoaded() and hasMorePages() are false: hasMorePages()
        // is true where the footer shows nothing more (3).
        final BookStoreSectionState channel = channelMap.get(getCurrentGender());

        // 如果没有加载过，非正在加载中并且还有更多，则执行可加载更多
        if (channel.isLoaded() || channel.hasMorePages()) {
            if (channel.hasMorePages()) {
                com.dalsavel.reader.util.Logger.log("onScrollStateChanged 不执行可加载更多 没有更多", "");
            } else {
                com.dalsavel.reader.util.Logger.log("onScrollStateChanged 不执行可加载更多 当前性别正在加载", "");
            }
        } else {
            if (PRIMARY_CATEGORY_ID_BOY.equals(channel.getName())) {
                Logger.log("bookstore_pick_module5_male_page");
            } else {
                Logger.log("bookstore_pick_module5_female_page");
            }
            // Setting the flag before the request stops further slide events from starting another
            // fetch for this channel until a callback clears it; the footer meanwhile shows the
            // loading state (1).
            channel.setLoaded(true); // 开始加载
            channel.setPosition(1);
            updateLastItemSubType(1);
            stateLiveData.setValue(false);
            // Requests high-score books with the channel key and its stored page value; the map
            // step wraps each book as an item of type 3 that carries the channel's header and a
            // cleaned intro, and it runs before observeOn moves the results to the main thread.
            repository.getHighScore(channel.getName(), channel.getTotalPages()).map(new Function<BaseGenericResponse<BookStoreHighScoreEntity>, BaseGenericResponse<BookStoreHighScoreEntity>>() {
                @Override
                public BaseGenericResponse<BookStoreHighScoreEntity> apply(BaseGenericResponse<BookStoreHighScoreEntity> response) throws Exception {
                    if (TextHelper.isNotEmpty(response.getData().list)) {
                        response.getData().mapList = new ArrayList<>();
                        for (BookStoreBookEntity entity : response.getData().list) {
                            BookStoreMapEntity mapEntity = new BookStoreMapEntity();
                            mapEntity.book = entity;
                            mapEntity.itemType = 3;
                            mapEntity.sectionHeader = channel.getHeader();
                            if (mapEntity.book != null) {
                                mapEntity.book.intro = TextHelper.cleanText(mapEntity.book.intro);
                            }
                            response.getData().mapList.add(mapEntity);
                        }
                    }
                    return response;
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new KMDisposableObserver<BaseGenericResponse<BookStoreHighScoreEntity>>() {
                        @Override
                        public void doOnNext(BaseGenericResponse<BookStoreHighScoreEntity> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(BaseGenericResponse<BookStoreHighScoreEntity> response) {
                            if (response != null && response.getData() != null) {
                                BookStoreHighScoreEntity highscoreBooks = response.getData();
                                if (TextHelper.isNotEmpty(highscoreBooks.getMapList())) {
                                    // The page value from the server replaces the stored one, so
                                    // the next request and hasMorePages() both use it.
                                    channel.setTotalPages(highscoreBooks.getPage_no());
                                    channel.addMapEntities(highscoreBooks.getMapList());
                                    // 刷新展示
                                    if (getCurrentGender().equals(channel.getName())) {
                                        insertBeforeFooter(highscoreBooks.getMapList());
                                    }
                                } else {
                                    channel.setPosition(3);
                                }

                                // This check sets the final footer state whichever branch ran
                                // above: 3 when nothing more is left, otherwise 0 so the next
                                // slide can fetch again.
                                if (channel.hasMorePages()) {
                                    channel.setPosition(3);
                                } else {
                                    channel.setPosition(0);
                                }

                                if (getCurrentGender().equals(channel.getName())) {
                                    if (channel.hasMorePages()) {
                                        updateLastItemSubType(3);
                                        stateLiveData.postValue(false);
                                    } else {
                                        updateLastItemSubType(0);
                                        stateLiveData.postValue(true);
                                    }
                                }
                            } else {
                                // A null response or null data counts as the end of the list: the
                                // page value is reset and the footer shows nothing more.
                                channel.resetCurrentPage();
                                channel.setPosition(3);
                                if (getCurrentGender().equals(channel.getName())) {
                                    updateLastItemSubType(3);
                                    stateLiveData.postValue(false);
                                }
                            }
                            // Cleared on every delivered response so that a later slide can start
                            // the next fetch.
                            channel.setLoaded(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The error state (2) is stored per channel, so switchChannel shows it
                            // on the footer again if the user comes back to this channel.
                            channel.setPosition(2);
                            if (getCurrentGender().equals(channel.getName())) {
                                updateLastItemSubType(2);
                                stateLiveData.postValue(false);
                            }
                            channel.setLoaded(false);
                        }
                    });
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // After the base retry, both channels are emptied so the next onDataLoaded refills them
        // from scratch.
        resetAllChannels();
    }

    public void resetAllChannels() {
        for (String key : channelMap.keySet()) {
            channelMap.get(key).clearAll();
        }
    }

    public void switchChannel(String gender, int position) {

        // A tap on the channel already shown, or a key not in channelMap, leaves both the list and
        // the repository gender unchanged.
        if (gender.equals(currentChannel.getName()) || channelMap.get(gender) == null) {
            return;
        }

        currentChannel = channelMap.get(gender);
        repository.setGender(gender);

        BookStoreResponse bookStoreResponse = getSuccessLiveData().getValue();
        if (bookStoreResponse != null && TextHelper.isNotEmpty(bookStoreResponse.mappedEntities)) {

            // The last row is treated as the load-more footer and is lifted off only when rows
            // exist past position; for example, with 10 rows and position 4 the footer at index 9
            // is removed, the loop trims the list to indices 0 through 4, the new channel's rows
            // are appended and the footer goes back at the end.
            BookStoreMapEntity loadmoreMap = null;
            if (bookStoreResponse.mappedEntities.size() > position + 1) {
                loadmoreMap = bookStoreResponse.mappedEntities.remove(bookStoreResponse.mappedEntities.size() - 1);
            }
            // 刷新position之后的数据
            while (bookStoreResponse.mappedEntities.size() > position + 1) {
                bookStoreResponse.mappedEntities.remove(bookStoreResponse.mappedEntities.size() - 1);
            }
            bookStoreResponse.mappedEntities.addAll(channelMap.get(gender).getMapEntities());
            if (loadmoreMap != null) {
                // The footer takes the new channel's saved state, so a loading, error or
                // nothing-more state carries over separately for each channel.
                loadmoreMap.itemSubType = channelMap.get(gender).getPosition();
                bookStoreResponse.mappedEntities.add(loadmoreMap);
            }
            stateLiveData.setValue(true);
        }
    }

    /**
     * Inserts at size minus one, just before the last row, which this class treats as the footer;
     * a missing or empty list is left alone because the index would be -1.
     */
    private void insertBeforeFooter(ArrayList<BookStoreMapEntity> add) {
        BookStoreResponse bookStoreResponse = getSuccessLiveData().getValue();
        if (bookStoreResponse != null && TextHelper.isNotEmpty(bookStoreResponse.mappedEntities)) {
            bookStoreResponse.mappedEntities.addAll(bookStoreResponse.mappedEntities.size() - 1, add);
        }
    }
}
