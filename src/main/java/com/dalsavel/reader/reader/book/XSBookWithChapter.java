/*
 * Downloads chapter text from the book server into per-book .txt files and reports each chapter
 * through an ITaskCallBack, and also checks the book's chapter catalog for updates. Single
 * downloads go through a private overload that names files by the requested chapter id and turns
 * server error codes into callback codes. preDownloadFreeChapters either sends one request per
 * chapter at a free boundary or one batch request, and after a batch it sends an extra success
 * with an empty chapter id. checkChapterCatalog creates an XSChapterCheckManager once, registers a
 * callback, and starts the check. The callback saves version, cache-count, corner and finished
 * state, then calls saveProgress. All network subscriptions are added to the inherited
 * mDisposable.
 */
package com.dalsavel.reader.reader.book;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.km.repository.database.entity.KMBook;
import com.km.util.file.FileSizeUtil;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.IChapterCheckManager;
import com.dalsavel.reader.reader.model.XSChapterCheckManager;
import com.dalsavel.reader.reader.model.entity.PreloadChapterContentEntity;
import com.dalsavel.reader.reader.model.response.ChapterContentResponse;
import com.dalsavel.reader.reader.model.response.PreloadChapterContentResponse;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import io.reactivex.functions.Consumer;

public class XSBookWithChapter extends KMBookWithChapter {
    /**
     * Stores the book record in the inherited field; the base class builds everything else.
     */
    public XSBookWithChapter(KMBook mBaseBook) {
        this.mBaseBook = mBaseBook;
    }

    @Override
    protected void downloadChapter(final String bookId, final String chapterId, final int direction, @NonNull final ITaskCallBack getBookTaskCallBack) {
        // Passes an empty source string to the private overload below.
        downloadChapter(bookId, chapterId, direction, "", getBookTaskCallBack);
    }

    @Override
    protected void preDownloadFreeChapters(int chapterIndex, @NonNull final ITaskCallBack getBookTaskCallBack) {
        // Does nothing, and sends no callback, when the chapter at chapterIndex is a VIP chapter;
        // chapterIndex must be inside the catalog list.
        if (!mChapterCatalogCacheList.get(chapterIndex).isVipChapter()) {
            //只有当前章节是免费章节，预加载免费章节，否则不预加载
            final String needDownFreeChaptersIdsStr = getNeedPreDownloadFreeChaptersIds(chapterIndex);
            // At the free boundary each id is fetched separately, so no end-of-batch marker is
            // sent on this path.
            if (isFreeBoundaryChapter(chapterIndex)) {
                //免费章节边界：逐个章节下载
                if (!TextUtils.isEmpty(needDownFreeChaptersIdsStr)) {
                    // Splits the comma-separated ids, so "4,5,6" leads to three downloads.
                    String[] chapterIds = needDownFreeChaptersIdsStr.split(",");
                    for (String chapterId : chapterIds) {
                        // An id equal to the next catalog entry is downloaded with direction 1
                        // without an index lookup.
                        if (isValidChapterIndex(chapterIndex + 1) && chapterId.equals(mChapterCatalogCacheList.get(chapterIndex + 1).getChapterId())) {
                            //免费章节与下一章节相同，直接走正常章节加载流程
                            downloadChapter(mBaseBook.getBookId(), chapterId, 1, getBookTaskCallBack);
                        } else {
                            //获取章节索引
                            int currentIndex = getChapterIndexFromCatalogList(chapterId);
                            // An id missing from the catalog is skipped, with no callback.
                            if (currentIndex != -1) {
                                //查找到目录对应。
                                if (!mChapterCatalogCacheList.get(currentIndex).isVipChapter()) {
                                    //免费章节边界正常下载
                                    downloadChapter(mBaseBook.getBookId(), chapterId, 1, getBookTaskCallBack);
                                } else {
                                    downloadChapter(mBaseBook.getBookId(), chapterId, 0, getBookTaskCallBack);
                                }
                            }
                        }
                    }
                }
            } else {
                // Away from the boundary, a single request carries all ids as "chapterIds".
                if (!TextUtils.isEmpty(needDownFreeChaptersIdsStr)) {
                    HashMap<String, String> params = new HashMap<>(3);
                    params.put("id", mBaseBook.getBookId());
                    params.put("chapterIds", needDownFreeChaptersIdsStr);
                    mDisposable.add(bookServerApi.preloadChapterContent(params).subscribe(new ApiResponseConsumer<PreloadChapterContentResponse>() {
                        @Override
                        public void onSuccess(PreloadChapterContentResponse result) {
                            // A null or empty content list fails every requested id with 200100,
                            // and no end marker is sent.
                            if (result != null && result.getData() != null && result.getData().getChapter_contents() != null && !result.getData().getChapter_contents().isEmpty()) {
                                List<PreloadChapterContentEntity.ChapterContentEntity> chapter_contents = result.getData().getChapter_contents();
                                try {
                                    // Entries are handled in the order the server returns them,
                                    // keyed by the entity's own id; requested ids the server
                                    // leaves out get no per-chapter callback.
                                    for (PreloadChapterContentEntity.ChapterContentEntity entity : chapter_contents) {
                                        String chapterId = entity.getId();
                                        String chapterContent = entity.getContent();
                                        BookChapterContent bookChapterContent = new BookChapterContent(mBaseBook.getBookId(), chapterId, null);
                                        if (!TextUtils.isEmpty(chapterContent)) {
                                            // "<p></p>" counts as an empty chapter: success
                                            // without writing a file.
                                            if (chapterContent.equals("") || chapterContent.equals("<p></p>")) {
                                                getBookTaskCallBack.onTaskSuccess(bookChapterContent);
                                            } else {
                                                // Writes to BOOKS_DIR + bookId + "/" + id + ".txt";
                                                // only CopyResult.FAILED counts as a failure.
                                                if (FileSizeUtil.writeStringToFile(AppConstants.StoragePaths.BOOKS_DIR + mBaseBook.getBookId() + "/", chapterId + ".txt", chapterContent) == FileSizeUtil.CopyResult.FAILED) {
                                                    getBookTaskCallBack.onTaskFail(bookChapterContent, 200101);//文件写入失败
                                                    // Later entries are still handled and the
                                                    // end-of-batch success below is still sent.
                                                    continue;
                                                } else {
                                                    getBookTaskCallBack.onTaskSuccess(bookChapterContent);
                                                }
                                            }
                                        } else {
                                            // Null or empty content fails only this entry.
                                            getBookTaskCallBack.onTaskFail(bookChapterContent, 200102);
                                        }
                                    }
                                    // Extra success with an empty chapter id and OtherContent
                                    // "success". It is sent once, after every entry has been
                                    // handled. Receivers must tell it apart from chapter results
                                    // by the empty id. It is not sent after an exception.
                                    getBookTaskCallBack.onTaskSuccess(new BookChapterContent(mBaseBook.getBookId(), "", null, new BookChapterContent.OtherContent("success")));
                                } catch (Exception e) {
                                    // Every requested id fails with 200103, including ids already
                                    // reported in the loop.
                                    e.printStackTrace();
                                    for (String chapterId : needDownFreeChaptersIdsStr.split(",")) {
                                        getBookTaskCallBack.onTaskFail(new BookChapterContent(mBaseBook.getBookId(), chapterId, null), 200103);
                                    }
                                }
                            } else {
                                for (String chapterId : needDownFreeChaptersIdsStr.split(",")) {
                                    getBookTaskCallBack.onTaskFail(new BookChapterContent(mBaseBook.getBookId(), chapterId, null), 200100);
                                }
                            }
                        }

                        @Override
                        public void onErrors(PreloadChapterContentResponse result) {
                            // Each requested id gets its own failure callback with the same code.
                            for (String chapterId : needDownFreeChaptersIdsStr.split(",")) {
                                BookChapterContent bookChapterContent = new BookChapterContent(mBaseBook.getBookId(), chapterId, null);
                                if (result != null && result.getErrors() != null) {
                                    // Server error 13010022 maps to 200126 and 17010102 maps to
                                    // 900001; any other server code maps to 200127. The single
                                    // download maps 13010022 differently.
                                    switch (result.getErrors().getCode()) {
                                        case 13010022:
                                            getBookTaskCallBack.onTaskFail(bookChapterContent, 200126);
                                            break;
                                        case 17010102:
                                            getBookTaskCallBack.onTaskFail(bookChapterContent, 900001);
                                            break;
                                        default:
                                            //其他错误
                                            getBookTaskCallBack.onTaskFail(bookChapterContent, 200127);
                                            break;
                                    }
                                } else {
                                    // A null result or null error object maps to 200128.
                                    getBookTaskCallBack.onTaskFail(bookChapterContent, 200128);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Default code when the throwable is null or not one of the two JSON
                            // types; the JSON codes match the other book class.
                            int errorType = 200213;
                            if (throwable != null) {
                                if (throwable instanceof JSONException) {
                                    errorType = 200105;
                                } else if (throwable instanceof JsonSyntaxException) {
                                    errorType = 200125;
                                }
                            }
                            String[] chapterIds = needDownFreeChaptersIdsStr.split(",");
                            for (String chapterId : chapterIds) {
                                getBookTaskCallBack.onTaskFail(new BookChapterContent(mBaseBook.getBookId(), chapterId, null), errorType);
                            }
                        }
                    }));
                }
            }
        }
    }

    @Override
    protected void checkChapterCatalog(final BookActionInterface.GetBookNewChapterCatalogTaskCallBack catalogTaskCallBack) {
        // The manager is created on the first check and reused by later ones.
        if (mIChapterCheckManager == null) {
            mIChapterCheckManager = new XSChapterCheckManager();
        }
        // Setting a new callback on each call means only the latest catalogTaskCallBack receives
        // results.
        mIChapterCheckManager.setIChapterCheckCallback(new IChapterCheckManager.IChapterCheckCallback<XSChapterCheckManager.ChapterResult>() {
            @Override
            public void onSuccess(XSChapterCheckManager.ChapterResult result) {
                // A result for a different book id is ignored, and nothing is saved.
                if (result != null && result.getBookId() != null && result.getBookId().equals(mBaseBook.getBookId())) {
                    // The caller hears of success only when the server list is non-empty, but the
                    // saving steps below run either way.
                    if (result.getServerChapter() != null && !result.getServerChapter().isEmpty() && null != catalogTaskCallBack) {
                        catalogTaskCallBack.onTaskSuccess(result.getServerChapter());
                    }
                    // chapterUpdated runs first, then the version, cache count, corner and
                    // finished state are set, and saveProgress is called last after all of them.
                    chapterUpdated(result);
                    int currentChapterVersion = result.getChapterVersion();//请求最新章节列表成功，保存返回 版本号 最后章节 和缓存字段数量
                    // The server's cache chapter count sets the condition for background chapter
                    // downloads.
                    setDownloadBackgroundChapterCondition(result.getCacheChapterNum());
                    setBookVersionInfo(currentChapterVersion, result.getLastChapterId());
                    setBookCorner(0);
                    // The numeric finished flag is stored as its decimal string, so 1 becomes "1".
                    setBookOverStatus(String.valueOf(result.getIsOver()));
                    saveProgress();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (null != catalogTaskCallBack) {
                    catalogTaskCallBack.onTaskFail(errorCode);
                }
                // Error 202207 sets corner 2 directly on the book record, without calling
                // saveProgress.
                if (errorCode == 202207) {
                    mBaseBook.setBookCorner(2);
                }
            }
        });
        // The callback is registered before the check starts, so even a result delivered right
        // away reaches it.
        mIChapterCheckManager.doChapterCheck(mBaseBook);
    }

    @Override
    protected void cancelCheckChapterCatalog() {
        // Disposes only if a check was ever started; otherwise nothing happens.
        if (null != mIChapterCheckManager) {
            mIChapterCheckManager.dispose();
        }
    }

    @Override
    protected void refreshRecentReading() {
    }

    /**
     * Unlike the other book class, the file name and every callback use the requested chapterId,
     * not an id from the response.
     */
    private void downloadChapter(final String bookId, final String chapterId, final int direction, String source, @NonNull final ITaskCallBack<BookChapterContent> getBookTaskCallBack) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("id", bookId);
        params.put("chapterId", chapterId);

        mDisposable.add(bookServerApi.loadChapterContent(params).subscribe(new ApiResponseConsumer<ChapterContentResponse>() {
            @Override
            public void onSuccess(ChapterContentResponse response) {
                // A null response, null data or null content fails with 200109.
                if (response != null && response.getData() != null && response.getData().getContent() != null) {
                    String chapterContent = response.getData().getContent();
                    if (!TextUtils.isEmpty(chapterContent)) {

                        if (!TextUtils.isEmpty(chapterContent)) {
                            if (TextUtils.isEmpty(chapterContent) || chapterContent.equals("") || chapterContent.equals("<p></p>")) {
                                getBookTaskCallBack.onTaskSuccess(new BookChapterContent(bookId, chapterId, null));
                            } else {
                                // Writes BOOKS_DIR + bookId + "/" + chapterId + ".txt"; for
                                // example, book "88" and chapter "5" give BOOKS_DIR + "88/5.txt".
                                if (FileSizeUtil.writeStringToFile(AppConstants.StoragePaths.BOOKS_DIR + bookId + "/", chapterId + ".txt", chapterContent) == FileSizeUtil.CopyResult.FAILED) {
                                    getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, chapterId, null), 200110);
                                } else {
                                    getBookTaskCallBack.onTaskSuccess(new BookChapterContent(bookId, chapterId, null));
                                }
                            }
                        } else {
                            getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, chapterId, null), 200111);
                        }
                    } else {
                        getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, chapterId, null), 200120);
                    }
                } else {
                    getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, chapterId, null), 200109);
                }
            }

            @Override
            public void onErrors(ChapterContentResponse result) {
                // One content object is built and passed with whichever code is chosen.
                BookChapterContent bookChapterContent = new BookChapterContent(bookId, chapterId, null);
                if (result != null && result.getErrors() != null) {
                    // Here 13010022 maps to 200129, unlike 200126 in the batch path; 17010102 maps
                    // to 900001 in both paths.
                    switch (result.getErrors().getCode()) {
                        case 13010022:
                            getBookTaskCallBack.onTaskFail(bookChapterContent, 200129);
                            break;
                        case 17010102:
                            getBookTaskCallBack.onTaskFail(bookChapterContent, 900001);
                            break;
                        default:
                            //其他
                            getBookTaskCallBack.onTaskFail(bookChapterContent, 200118);
                            break;
                    }
                } else {
                    // A missing error object gets the same code as an unknown server error.
                    getBookTaskCallBack.onTaskFail(bookChapterContent, 200118);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Default code for a null or unrecognized throwable; the two JSON exception types
                // get their own codes.
                int errorType = 200119;
                if (throwable != null) {
                    if (throwable instanceof JSONException) {
                        errorType = 200117;
                    } else if (throwable instanceof JsonSyntaxException) {
                        errorType = 200124;
                    }
                }
                getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, chapterId, null), errorType);
            }
        }));
    }

}
