/*
 * Payload for the bookshelf sync call, made of one type code from the SYNC_ constants plus a list
 * of per-book beans. Each bean copies its constructor arguments straight into public snake_case
 * fields. The exception is the cover link, which transform reduces to its path before it is
 * stored.
 */
package com.km.app.bookshelf.model.entity;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class BookShelfSyncRequest {

    /**
     * The type codes are strings, not ints, and they are passed as the type argument of the
     * constructor.
     */
    public static final String SYNC_ADD = "1";
    public static final String SYNC_REMOVE_LOCAL = "2";
    public static final String SYNC_REMOVE_CLOUD = "3";
    public static final String SYNC_READER_DAILY = "8";
    public static final String SYNC_UPLOAD = "9";

    public String type;
    public List<BookShelfSyncBean> items;

    public BookShelfSyncRequest(List<BookShelfSyncBean> items, String type) {
        this.items = items;
        this.type = type;
    }

    public static class BookShelfSyncBean {
        public String book_id; //书的id
        public String add_type; //添加书籍类型
        public String book_type; //书籍类型
        public String book_title; //书名
        public String alias_title; //别名
        public String image_link; //封面链接（不带https://的）
        public String author; //作者
        public String chapter_ver; //章节版本
        public String latest_chapter_id;
        public String latest_read_chapter_id; //上次阅读至哪一章
        public String latest_read_chapter_name; //上次阅读至哪一章

        /**
         * Parameter order differs from field order: author comes before bookTitle, bookType is
         * fifth and aliasTitle is last. Because several adjacent Strings are positional, swapped
         * arguments still compile.
         */
        public BookShelfSyncBean(String bookId, String addType, String author, String bookTitle, String bookType,
                                 String mImageLink, String chapterVer, String latestChapterId,
                                 String latestReadChapterID, String latestReadChapterName, String aliasTitle) {
            book_id = bookId;
            add_type = addType;
            this.author = author;
            book_title = bookTitle;
            image_link = transform(mImageLink);
            chapter_ver = chapterVer;
            latest_chapter_id = latestChapterId;
            latest_read_chapter_id = latestReadChapterID;
            latest_read_chapter_name = latestReadChapterName;
            alias_title = aliasTitle;
            book_type = bookType;
        }

        /**
         * When Uri.parse finds a non-empty path, only the path is kept: a link with scheme, host
         * and path /c/1.jpg becomes /c/1.jpg. A link with no path is returned unchanged, and any
         * Throwable raised while parsing is swallowed so the input comes back as given.
         */
        String transform(String url) {
            try {
                String path = Uri.parse(url).getPath();
                if (!TextUtils.isEmpty(path)) {
                    url = path;
                }
            } catch (Throwable e) {
            }
            return url;
        }
    }
}
