/*
 * Fetches chapter text from the book server, saves each chapter as a .txt file in a per-book
 * folder, and reports every chapter through an ITaskCallBack, with a numeric code on failure.
 * downloadChapter handles one chapter. preDownloadFreeChapters handles a list: at a free boundary
 * it sends one request per chapter, and otherwise it sends one batch request. Each subscription is
 * added to the inherited mDisposable, and the catalog cache, server API and base path are also
 * inherited. getBaseBookPath chooses an epub file for book type "3" and leaves every other type to
 * the base class. Catalog checks and recent-reading refresh do nothing here.
 */
package com.dalsavel.reader.reader.book;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.km.util.file.FileSizeUtil;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.entity.PreloadChapterContentEntity;
import com.dalsavel.reader.reader.model.response.ChapterContentResponse;
import com.dalsavel.reader.reader.model.response.PreloadChapterContentResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import io.reactivex.functions.Consumer;

public class TSBookWithChapter extends KMBookWithChapter {
    private static final String TAG = "TSBookWithChapter";

    /**
     * Stores the book record in the inherited field; the base class builds all other state.
     */
    public TSBookWithChapter(KMBook mBaseBook) {
        this.mBaseBook = mBaseBook;
    }

    /**
     * Only adds locking on this instance around the base behavior, so concurrent calls on the same
     * book run one at a time.
     */
    @Override
    public synchronized void preDownLoadNoExistsChapters(final String bookId, final ITaskCallBack getBookFileCallBack) {
        super.preDownLoadNoExistsChapters(bookId, getBookFileCallBack);
    }

    @Override
    protected void downloadChapter(final String bookId, final String chapterId, final int direction, @NonNull final ITaskCallBack getBookTaskCallBack) {
        // The request carries two keys: "id" for the book and "chapterId" for the chapter.
        HashMap<String, String> params = new HashMap<>(3);
        params.put("id", bookId);
        params.put("chapterId", chapterId);

        mDisposable.add(bookServerApi.loadChapterContent(params).subscribe(new ApiResponseConsumer<ChapterContentResponse>() {
            @Override
            public void onSuccess(ChapterContentResponse response) {
                // A null response, null data or null content is reported as 200121, using the
                // requested chapter id because the server id cannot be read.
                if(response != null && response.getData() != null && response.getData().getContent() != null){
                    String chapterContent = response.getData().getContent();
                    // The id returned by the server, not the requested one, names the file and
                    // goes into the callback. For example, a request for "12" answered with id
                    // "13" writes 13.txt and reports "13".
                    String innerChapterId = response.getData().getId();
                    if (!TextUtils.isEmpty(chapterContent)) {
                        if (!TextUtils.isEmpty(chapterContent)) {
                            // A body of exactly "<p></p>" counts as an empty chapter: success is
                            // reported but no file is written.
                            if (TextUtils.isEmpty(chapterContent) || chapterContent.equals("") || chapterContent.equals("<p></p>")) {
                                getBookTaskCallBack.onTaskSuccess(new BookChapterContent(bookId, innerChapterId, null));
                            } else {
                                // Writes to BOOKS_DIR + bookId + "/" + id + ".txt", so book "88"
                                // with chapter "5" goes to BOOKS_DIR + "88/5.txt". Only
                                // CopyResult.FAILED counts as a failure; any other result is
                                // reported as success.
                                if (FileSizeUtil.writeStringToFile(AppConstants.StoragePaths.BOOKS_DIR + bookId + "/", innerChapterId + ".txt", chapterContent) == FileSizeUtil.CopyResult.FAILED) {
                                    getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, innerChapterId, null), 200110);
                                } else {
                                    getBookTaskCallBack.onTaskSuccess(new BookChapterContent(bookId, innerChapterId, null));
                                }
                            }
                        } else {
                            getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, innerChapterId, null), 200111);
                        }
                    } else {
                        getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, innerChapterId, null), 200122);
                    }
                }else{
                    getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, chapterId, null), 200121);
                }
            }

            @Override
            public void onErrors(ChapterContentResponse result) {
                // A server-reported error gets one code, whatever the error contains.
                getBookTaskCallBack.onTaskFail(new BookChapterContent(bookId, chapterId, null), 200123);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Default code for a null throwable or any type not checked below.
                int errorType = 200813;
                if (throwable != null) {
                    // An org.json JSONException and a Gson JsonSyntaxException each get their own
                    // code, so parse failures can be told apart from network failures.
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

    @Override
    protected void preDownloadFreeChapters(int index, @NonNull final ITaskCallBack getBookTaskCallBack) {
        // Runs only when the chapter at index is free; for a VIP chapter nothing is requested and
        // no callback fires. index must be inside mChapterCatalogCacheList, or get throws.
        if (!mChapterCatalogCacheList.get(index).isVipChapter()) {
            //只有当前章节是免费章节，预加载免费章节，否则不预加载
            final String needDownFreeChaptersIdsStr = getNeedPreDownloadFreeChaptersIds(index);
            // At the free boundary each id gets its own downloadChapter request, so each chapter
            // reports separately.
            if (isFreeBoundaryChapter(index)) {
                //免费章节边界：逐个章节下载
                if (!TextUtils.isEmpty(needDownFreeChaptersIdsStr)) {
                    // The ids are comma-separated, so "4,5,6" leads to three requests.
                    String[] chapterIds = needDownFreeChaptersIdsStr.split(",");
                    for (String chapterId : chapterIds) {
                        // An id equal to the next catalog entry is downloaded with direction 1
                        // without looking up its index.
                        if (isValidChapterIndex(index + 1) && chapterId.equals(mChapterCatalogCacheList.get(index + 1).getChapterId())) {
                            //免费章节与下一章节相同，直接走正常章节加载流程
                            downloadChapter(mBaseBook.getBookId(), chapterId, 1, getBookTaskCallBack);
                        } else {
                            //获取章节索引
                            int currentIndex = getChapterIndexFromCatalogList(chapterId);
                            // An id not found in the catalog is skipped, and no callback is sent
                            // for it.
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
                // Away from the boundary, every id goes in one preload request.
                if (!TextUtils.isEmpty(needDownFreeChaptersIdsStr)) {
                    HashMap<String, String> params = new HashMap<>(3);
                    params.put("id", mBaseBook.getBookId());
                    // The same comma-separated string is sent as "chapterIds".
                    params.put("chapterIds", needDownFreeChaptersIdsStr);
                    mDisposable.add(bookServerApi.preloadChapterContent(params).subscribe(new ApiResponseConsumer<PreloadChapterContentResponse>() {
                        @Override
                        public void onSuccess(PreloadChapterContentResponse result) {
                            // A null or empty content list fails every requested id with 200100.
                            if (result != null && result.getData() != null && result.getData().getChapter_contents() != null && !result.getData().getChapter_contents().isEmpty()) {
                                List<PreloadChapterContentEntity.ChapterContentEntity> chapter_contents = result.getData().getChapter_contents();
                                try {
                                    // Results are matched by the id in each returned entry, so a
                                    // requested id the server leaves out gets no callback in this
                                    // branch.
                                    for (PreloadChapterContentEntity.ChapterContentEntity entity : chapter_contents) {
                                        String chapterId = entity.getId();
                                        String chapterContent = entity.getContent();
                                        BookChapterContent bookChapterContent = new BookChapterContent(mBaseBook.getBookId(), chapterId, null);
                                        if (!TextUtils.isEmpty(chapterContent)) {
                                            // "<p></p>" counts as an empty chapter: success
                                            // without a file write.
                                            if (chapterContent.equals("") || chapterContent.equals("<p></p>")) {
                                                getBookTaskCallBack.onTaskSuccess(bookChapterContent);
                                            } else {
                                                // Uses the same BOOKS_DIR/bookId/id.txt layout as
                                                // the single-chapter download.
                                                if (FileSizeUtil.writeStringToFile(AppConstants.StoragePaths.BOOKS_DIR + mBaseBook.getBookId() + "/", chapterId + ".txt", chapterContent) == FileSizeUtil.CopyResult.FAILED) {
                                                    getBookTaskCallBack.onTaskFail(bookChapterContent, 200101);//文件写入失败
                                                    // A write failure moves on to the next entry, so later
                                                    // entries in the batch still get their callback.
                                                    continue;
                                                } else {
                                                    getBookTaskCallBack.onTaskSuccess(bookChapterContent);
                                                }
                                            }
                                        } else {
                                            // Null or empty content for one entry fails only that
                                            // chapter.
                                            getBookTaskCallBack.onTaskFail(bookChapterContent, 200102);
                                        }
                                    }
                                } catch (Exception e) {
                                    // On any exception in the loop, every requested id fails with
                                    // 200103, so ids already reported in the loop get a second,
                                    // failing callback.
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
                            // A server-reported error fails every requested id with one shared
                            // code.
                            for (String chapterId : needDownFreeChaptersIdsStr.split(",")) {
                                getBookTaskCallBack.onTaskFail(new BookChapterContent(mBaseBook.getBookId(), chapterId, null), 200128);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Default code when the throwable is null or of another type.
                            int errorType = 200000;
                            if (throwable != null) {
                                if (throwable instanceof JSONException) {
                                    errorType = 200105;
                                } else if (throwable instanceof JsonSyntaxException) {
                                    errorType = 200125;
                                }
                            }
                            // Each requested id receives the same error code.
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

    /**
     * Empty, so catalogTaskCallBack is never invoked for this book type.
     */
    @Override
    protected void checkChapterCatalog(BookActionInterface.GetBookNewChapterCatalogTaskCallBack catalogTaskCallBack) {

    }

    @Override
    protected void cancelCheckChapterCatalog() {

    }

    @Override
    protected void refreshRecentReading() {

    }

    @Override
    public File getBaseBookFile() {
        // Wraps the chosen path without checking that the file exists.
        return new File(getBaseBookPath());
    }


    @Override
    public String getBaseBookPath() {
        // Only book type "3" takes the epub branch; any other type, or a null book or type, uses
        // the base path.
        if (mBaseBook != null && mBaseBook.getBookType() != null && mBaseBook.getBookType().equals("3")) {
            KMChapter kmChapter = null;
            // Looks for the catalog entry whose id equals the book's current chapter id, stopping
            // at the first match.
            if (mChapterCatalogCacheList != null && !mChapterCatalogCacheList.isEmpty()) {
                for (KMChapter tempKmChapter : mChapterCatalogCacheList) {
                    if (tempKmChapter.getChapterId() != null && tempKmChapter.getChapterId().equals(mBaseBook.getBookChapterId())) {
                        kmChapter = tempKmChapter;
                        break;
                    }
                }
            }
            // With no catalog or no matching entry, the base path is used.
            if (kmChapter != null) {
                // For example, with bookPath "/b/" and book id "7", this is "/b/.epub/7/all.epub".
                File file = new File(bookPath + ".epub/" + mBaseBook.getBookId() + "/" + "all" + ".epub");
                if (file.exists()) {
                    return file.getPath();
                } else if (!kmChapter.isVipChapter()) {
                    return bookPath + ".epub/" + mBaseBook.getBookId() + "/" + "free" + ".epub";
                }
                // A VIP chapter with no full epub still gets the all.epub path, even though that
                // file is missing.
                return file.getPath();
            }
        }
        return super.getBaseBookPath();
    }
}
