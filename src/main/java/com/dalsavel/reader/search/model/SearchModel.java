/*
 * Supplies the search screens with data from three sources: the remote search service for hot
 * words, suggestions and result pages; the local book repository for shelf matches; and a disk
 * cache that holds the search history. History is stored under SEARCH_HIS_KEY as a JSON queue of
 * at most eight trimmed words, oldest at the head. getHisWords reads it, addHisWords rewrites it,
 * deleteHisWords removes it, and shiftHistory moves a copy kept in the default shared preferences
 * into the disk cache. Every method returns an Observable, and the cache work inside fromCallable
 * or map runs only when a caller subscribes.
 */
package com.dalsavel.reader.search.model;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.google.gson.reflect.TypeToken;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.SharedPrefsManager;
import com.km.repository.common.BaseModel;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.config.DomainConfig;
import com.km.repository.net.config.ServiceProvider;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.search.model.api.SearchApi;
import com.dalsavel.reader.search.model.entity.SearchThinkEntity;
import com.dalsavel.reader.search.model.response.SearchHotResponse;
import com.dalsavel.reader.search.model.response.SearchResultResponse;
import com.dalsavel.reader.search.model.response.SearchThinkNetResponse;
import com.dalsavel.reader.user.model.UserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;

public class SearchModel extends BaseModel {

    private SearchApi searchApi;
    private BookRepository2 bookRepository;
    private Preferences mGeneralCache;
    /**
     * The disk cache shared by all history methods; the history lives here, not in mGeneralCache.
     */
    private final DiskCache diskLruCacheManager;

    public static final String SEARCH_HIS_KEY = "SEARCH_HIS_KEY";

    public SearchModel() {
        searchApi = ServiceProvider.getInstance().getService(SearchApi.class);
        bookRepository = BookRepository2.getInstance();
        // General preferences, read by getThinkWords for the stored gender value.
        mGeneralCache = mModelManager.getPreferences("com.qimao.readerfast");
        diskLruCacheManager = DiskCacheManager.getInstance().getDiskCache();
    }

    /**
     * The request carries the device imei_ip value, and the server list is cut to its first eight
     * entries. A missing response, data or list yields an empty list instead of an error.
     */
    public Observable<List<SearchHotResponse.SearchHotWord>> getHotWords() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("imei_ip", CommonMethod.getImeiIp());
        return searchApi.getHotWords(params).compose(SchedulerUtil.applySchedulers()).map(new Function<SearchHotResponse, List<SearchHotResponse.SearchHotWord>>() {
            @Override
            public List<SearchHotResponse.SearchHotWord> apply(SearchHotResponse searchHotResponse) throws Exception {
                if (searchHotResponse != null && searchHotResponse.data != null && searchHotResponse.data.list != null) {
                    return searchHotResponse.data.list.subList(0, Math.min(searchHotResponse.data.list.size(), 8));
                }
                return Collections.emptyList();
            }
        });
    }

    /**
     * Parses the stored history JSON back into a queue on subscription. When nothing is stored, it
     * returns a new empty queue of capacity eight, the same limit that addHisWords keeps.
     */
    public Observable<Queue<String>> getHisWords() {
        return Observable.fromCallable(new Callable<Queue<String>>() {
            @Override
            public Queue<String> call() throws Exception {
                String line = diskLruCacheManager.getString(SEARCH_HIS_KEY, "");
                Queue<String> arrayBlockingQueue;
                if (TextUtils.isEmpty(line)) {
                    // ArrayBlockingQueue needs a capacity of at least 1
                    arrayBlockingQueue = new ArrayBlockingQueue<>(8);
                } else {
                    arrayBlockingQueue = GsonManager.getInstance().getGson().fromJson(line, new TypeToken<ArrayBlockingQueue<String>>() {
                    }.getType());
                }
                return arrayBlockingQueue;
            }
        });
    }


    /**
     * Removes the whole history entry and emits true once the removal returns.
     */
    public Observable<Boolean> deleteHisWords() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                diskLruCacheManager.remove(SEARCH_HIS_KEY);
                return true;
            }
        });
    }

    /**
     * Adds one trimmed word to the history and moves a repeated word to the newest end. A word
     * that fails the filter makes the Observable complete without emitting anything.
     */
    public Observable<Boolean> addHisWords(String words) {
        return Observable.just(words).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                // Null, empty or blank words fail this test, so nothing is read or written for them.
                return s != null && !TextUtils.isEmpty(s.trim());
            }
        }).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                // The filter only tested the trimmed form, so trimming here as well lets " foo "
                // and "foo" count as the same entry.
                s = s.trim();
                Logger.log("XK Add His --> ", s);
                String lines = diskLruCacheManager.getString(SEARCH_HIS_KEY, "");
                Queue<String> arrayBlockingQueue;
                if (TextUtils.isEmpty(lines)) {
                    arrayBlockingQueue = new ArrayBlockingQueue<>(8);
                } else {
                    arrayBlockingQueue = GsonManager.getInstance().getGson().fromJson(lines, new TypeToken<ArrayBlockingQueue<String>>() {
                    }.getType());
                }

                if (arrayBlockingQueue != null) {
                    // A repeated word is taken out first so that it is appended again at the tail.
                    // Example: with [a, b, c] stored, adding "b" gives [a, c, b].
                    if (arrayBlockingQueue.contains(s)) {
                        arrayBlockingQueue.remove(s);
                    }
                    // Once eight words are stored, the oldest at the head is dropped before
                    // appending, so the count stays at eight. A repeated word already freed a slot
                    // above, so nothing extra is dropped in that case.
                    if (arrayBlockingQueue.size() > 7) {
                        arrayBlockingQueue.remove();
                    }
                    arrayBlockingQueue.add(s);
                }
                // The queue is serialized back under the same key only when it exists and is
                // non-empty.
                if (arrayBlockingQueue != null && arrayBlockingQueue.size() > 0) {
                    String json = GsonManager.getInstance().getGson().toJson(arrayBlockingQueue);
                    diskLruCacheManager.putStringAsync(SEARCH_HIS_KEY, json);
                }

                return true;
            }
        });
    }

    /**
     * 获取联想词
     */
    public Observable<List<SearchThinkEntity>> getThinkWords(String words) {
        // Empty or null input returns an Observable that completes at once without emitting, so no
        // request is sent.
        if (TextUtils.isEmpty(words)) {
            return Observable.empty();
        } else {
            Map<String, String> maps = new HashMap<>(5);
            maps.put("wd", words);
            // Gender falls back to "2" when none is stored locally.
            maps.put("gender", mGeneralCache.readString("local_gender", "2"));
            maps.put("imei_ip", CommonMethod.getImeiIp());
            return searchApi.getSearchThink(maps).compose(SchedulerUtil
                    .applySchedulers()).map(new Function<SearchThinkNetResponse, List<SearchThinkEntity>>() {

                @Override
                public List<SearchThinkEntity> apply(SearchThinkNetResponse resp) throws Exception {
                    List<SearchThinkEntity> thinkEntities;
                    // A missing response or data yields an empty list rather than an error.
                    if (resp == null || resp.data == null) {
                        thinkEntities = Collections.emptyList();
                    } else {
                        thinkEntities = new ArrayList<>();
                        // Suggestions are flattened in a fixed order: categories, tags, authors,
                        // then books, each group tagged with its own kind number. Only categories
                        // pass their type, and only books pass points and data_source.
                        if (resp.data.categories != null && resp.data.categories.size() > 0) {
                            for (SearchThinkNetResponse.SearchThinkNet net : resp.data.categories) {
                                thinkEntities.add(new SearchThinkEntity(3, net.id, net.title, net.type));
                            }
                        }
                        if (resp.data.tags != null && resp.data.tags.size() > 0) {
                            for (SearchThinkNetResponse.SearchThinkNet net : resp.data.tags) {
                                thinkEntities.add(new SearchThinkEntity(4, net.id, net.title));
                            }
                        }
                        if (resp.data.authors != null && resp.data.authors.size() > 0) {
                            for (SearchThinkNetResponse.SearchThinkNet net : resp.data.authors) {
                                thinkEntities.add(new SearchThinkEntity(1, net.id, net.title));
                            }
                        }
                        if (resp.data.books != null && resp.data.books.size() > 0) {
                            for (SearchThinkNetResponse.SearchThinkNet net : resp.data.books) {
                                //客户端搜索联想中百度网文的埋点统计
                                if ("baidu".equals(net.data_source)) {
                                    CommonMethod.statisticsEvent("search_associate_baidubook_show");
                                }
                                thinkEntities.add(new SearchThinkEntity(net.points, 2, net.id, net.title, net.data_source));
                            }
                        }
                    }
                    return thinkEntities;

                }
            });
        }
    }

    /**
     * Shelf matches come from the local book repository, not from the network.
     */
    public Observable<List<KMBook>> getThinkShelfBooks(String workds) {
        return bookRepository.searchBooks(workds);
    }

    public Observable<SearchResultResponse> getResults(int page, String words, boolean isAuthor, boolean isExercise) {
        Map<String, String> map = new HashMap<>(7);
        map.put("wd", words);
        map.put("page", String.valueOf(page));

        map.put("imei_ip", CommonMethod.getImeiIp());

        map.put("gender", UserModel.getGenderNew());

        // isAuthor takes priority: with both flags true the type is "a", and with both false no
        // type is sent.
        if (isAuthor) {
            map.put("type", "a");
        } else if (isExercise) {
            map.put("type", "t");
        }
        return searchApi.getSearchResult(map).map(new Function<SearchResultResponse, SearchResultResponse>() {
            @Override
            public SearchResultResponse apply(SearchResultResponse searchResultResponse) throws Exception {
                if (searchResultResponse != null && searchResultResponse.data != null
                        && searchResultResponse.data.books != null) {
                    List<BookStoreBookEntity> data = searchResultResponse.data.books;

                    for (BookStoreBookEntity bookStoreBookEntity : data) {
                        // For each "baidu" book the schema is probed. If the device can open it,
                        // the schema is copied into app_install_schema and the open events are
                        // sent; otherwise the download events are sent and app_install_schema is
                        // left as it was.
                        if ("baidu".equals(bookStoreBookEntity.data_source)) {
                            if (CommonMethod.canOpenUri(MainApplication.getInstance(), bookStoreBookEntity.schema_baidu)) {
                                bookStoreBookEntity.app_install_schema = bookStoreBookEntity.schema_baidu;
                                //客户端搜索结果中百度网文的安装埋点统计
                                CommonMethod.statisticsEvent("search_resultlist_openbaidu_show");

                                //客户端搜索结果中百度网文的安装埋点统计
                                CommonMethod.aggregateMartialEvent("searchresult_list_openbaidu_show");

                                // Skips the download events below for a book already handled as
                                // openable.
                                continue;
                            }
                            //客户端搜索结果中百度网文的下载埋点统计
                            CommonMethod.statisticsEvent("search_resultlist_downloadbaidu_show");

                            //客户端搜索结果中百度网文的下载埋点统计
                            CommonMethod.aggregateMartialEvent("searchresult_list_downloadbaidu_show");
                        }
                    }
                }
                // The same response object is returned, with its books changed in place.
                return searchResultResponse;
            }
        })
                .compose(SchedulerUtil.applySchedulers());
    }

    /**
     * Built from the domain configured under "bc" plus a fixed search page path.
     */
    public String getH5Url() {
        return DomainConfig.getDomain("bc") + "/h5/v1/search-book/index?force_auto_finish=true";
    }

    public Observable<KMBook> getBookById(String id) {
        return bookRepository.getBookById(id);
    }

    /**
     * Copies history found in the default shared preferences into the disk cache under the same
     * key, then removes it from the preferences. With nothing stored there, nothing changes. Emits
     * true once it has run.
     */
    public Observable<Boolean> shiftHistory() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Preferences preferences = SharedPrefsManager.getInstance().getDefaultPrefs();
                String line = preferences.readString(SEARCH_HIS_KEY, "");
                if (!TextUtils.isEmpty(line)) {
                    diskLruCacheManager.putStringAsync(SEARCH_HIS_KEY, line);
                    preferences.remove(SEARCH_HIS_KEY);
                }
                return true;
            }
        });

    }
}
