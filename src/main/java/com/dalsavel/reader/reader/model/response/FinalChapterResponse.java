/*
 * Carries the data for the screen after a book's last chapter: a FinalChapterData block plus a
 * separate recommend string beside it. FinalChapterData holds the book state, the update-request
 * count, the prompt flag, the comment title, a next FinalBook, and lists of recommended books and
 * video books, each list with its own title. FinalBook and FinalVideoBook can each turn their book
 * into a KMBook for the reader to open. Most values are strings, numbers included.
 */
package com.dalsavel.reader.reader.model.response;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * What the screen after a book's last chapter shows: the book's state ("0" serialising, "1"
 * finished, "2" off shelf), the update-request count, a next book and recommendations.
 */
public class FinalChapterResponse extends BaseResponse {
    private FinalChapterData data;
    private String recommend;

    public FinalChapterData getData() {
        return data;
    }

    public String getRecommend() {
        return recommend;
    }

    public static class FinalChapterData {
        private String type;
        /**
         * The count is kept as a String and can be overwritten through setUpdate_count.
         */
        private String update_count;
        /**
         * This flag is read and written through the camelCase accessors isHadPrompt and
         * setHadPrompt.
         */
        private boolean had_prompt;
        private String comment_title;
        private FinalBook book;
        private String title;
        /**
         * No getter in this class replaces a null list with an empty one.
         */
        private List<BookStoreBookEntity> hot_recommend;
        private String hot_recommend_title;
        private List<FinalVideoBook> good_book_videos;
        private String good_book_videos_title;

        public String getType() {
            return type;
        }

        public String getUpdate_count() {
            return update_count;
        }

        public void setUpdate_count(String update_count) {
            this.update_count = update_count;
        }

        public boolean isHadPrompt() {
            return had_prompt;
        }

        public void setHadPrompt(boolean hadPrompt) {
            this.had_prompt = hadPrompt;
        }

        public String getComment_title() {
            return comment_title;
        }

        /**
         * Returns true only for a non-null, non-empty title; an empty string counts as no comment.
         */
        public boolean hasComment() {
            return comment_title != null && !comment_title.isEmpty();
        }

        public FinalBook getBook() {
            return book;
        }

        public String getTitle() {
            return title;
        }

        public List<BookStoreBookEntity> getHot_recommend() {
            return hot_recommend;
        }

        public String getHot_recommend_title() {
            return hot_recommend_title;
        }

        public List<FinalVideoBook> getGood_book_videos() {
            return good_book_videos;
        }

        public String getGood_book_videos_title() {
            return good_book_videos_title;
        }
    }

    /**
     * One book as the end screen shows it: its first chapters' ids, the first chapter's title and
     * text, a jump URL and rank texts.
     */
    public static class FinalBook {
        private String id;
        private String title;
        private String author;
        private String image_link;
        private String category2_name;
        private String words_num;
        /**
         * is_over, words_num and score are all strings, read through getIs_Over, getWords_num and
         * getScore.
         */
        private String is_over;
        private String score;
        private String first_chapter_id;
        private String second_chapter_id;
        private String first_title;
        private String first_content;
        private String jump_url;
        private String rank_name;
        private String rank_desc;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getImage_link() {
            return image_link;
        }

        public String getCategory2_name() {
            return category2_name;
        }

        public String getWords_num() {
            return words_num;
        }

        public String getIs_Over() {
            return is_over;
        }

        public String getScore() {
            return score;
        }

        public String getFirst_chapter_id() {
            return first_chapter_id;
        }

        public String getSecond_chapter_id() {
            return second_chapter_id;
        }

        public String getFirst_title() {
            return first_title;
        }

        public String getFirst_content() {
            return first_content;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getRank_name() {
            return rank_name;
        }

        public String getRank_desc() {
            return rank_desc;
        }

        /**
         * The book as the reader opens it (a server book, type "0").
         */
        public KMBook getKMBook() {
            // Builds a new KMBook on each call from id, title, author and image_link, with the
            // other constructor arguments fixed. No state of this object changes.
            return new KMBook(id, "0", title, author, image_link, 0, "", "");
        }
    }

    /**
     * Pairs a recommended video with the book it belongs to.
     */
    public static class FinalVideoBook {
        private String video_id;
        private String video_url;
        private String image_link;
        private FinalBook book;
        /**
         * Because this field is transient, Java serialisation skips it. It changes only through
         * setDeleted.
         */
        private transient boolean deleted;

        public String getVideoId() {
            return video_id;
        }

        public String getVideoUrl() {
            return video_url;
        }

        public String getImage_link() {
            return image_link;
        }

        public FinalBook getBook() {
            return book;
        }

        /**
         * Returns null instead of throwing when no book came with the video.
         */
        public KMBook getKMBook() {
            return book != null ? book.getKMBook() : null;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }
    }
}
