/*
 * Maps a book detail payload: data carries the book, its second-level category, a comment block
 * and a list of related books. Getters on the nested beans mostly replace null strings with a
 * default, and some turn raw server strings into display text. Read and collection counts become
 * values in units of ten thousand with a "w+" suffix, and a seconds timestamp becomes a yyyy-MM-dd
 * date. getKMBook converts BookBean into the KMBook database entity, reusing isOver and getAuthor.
 * When parsing fails, these getters return the raw field instead of throwing.
 */
package com.km.app.bookstore.model.response;

import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.TagEntity;
import com.km.format.TextHelper;
import com.km.repository.database.entity.KMBook;
import com.km.util.date.DateFormatUtil;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.util.WordCountFormatter;

import java.text.DecimalFormat;
import java.util.List;

public class BookDetailResponse extends BaseResponse {

    public DataBean data;

    /**
     * No getter here defaults these fields, so callers see whatever the parser left in them, null
     * included.
     */
    public static class DataBean {

        public SecondCategorysBean second_categorys;
        public CommentBean comment;
        public List<AlsoLooksBean> also_looks;
        public String type;

        public BookBean book;
        public String id;

        public String title;


        public static class SecondCategorysBean {

            public String id;
            public String type;
            public String title;

        }

        public static class CommentBean {

            public String comment_count;
            public String next_id;
            public String bookId;
            /**
             * Unlike its public neighbours, comment_list is private and is reached only through
             * getComment_list and setComment_list.
             */
            private List<BookCommentDetailEntity> comment_list;
            public List<TagEntity> tag_list;
            public String comment_switch;

            /**
             * This is the only getter in this bean with a default; the count, next id, book id and
             * lists come back raw and may be null.
             */
            public String getComment_switch() {
                return TextHelper.orDefault(comment_switch, "");
            }

            public void setComment_switch(String comment_switch) {
                this.comment_switch = comment_switch;
            }

            public String getComment_count() {
                return comment_count;
            }

            public void setComment_count(String comment_count) {
                this.comment_count = comment_count;
            }

            public String getNext_id() {
                return next_id;
            }

            public void setNext_id(String next_id) {
                this.next_id = next_id;
            }

            public List<TagEntity> getTag_list() {
                return tag_list;
            }

            public void setTag_list(List<TagEntity> tag_list) {
                this.tag_list = tag_list;
            }

            public List<BookCommentDetailEntity> getComment_list() {
                return comment_list;
            }

            public void setComment_list(List<BookCommentDetailEntity> comment_list) {
                this.comment_list = comment_list;
            }

            public String getBookId() {
                return bookId;
            }

            public void setBookId(String bookId) {
                this.bookId = bookId;
            }
        }

        public static class BookBean {
            public String id;

            public String author;
            public String first_chapter_id;
            public String first_chapter_over;
            public String image_link; // 小说图片
            public String intro;
            public String title;
            public String whole_book_link;
            /**
             * chapter_ver is an int and is passed unchanged to KMBook in getKMBook.
             */
            public int chapter_ver;

            public String category_type;
            public String category1_name;
            public String category1;
            public String category2;
            public String category2_name;
            /**
             * chapters stays a raw string and is copied unchanged into KMBook by getKMBook.
             */
            public String chapters;

            public Attribute attribute;

            public String type;


            public String second_chapter_id;
            public String latest_chapter_id;
            public String latest_chapter_title;
            public String source_id;
            public String source;

            public String words_num;

            /**
             * 时间戳
             */
            public String update_time;

            public String first_chapter_title;
            public String first_chapter_content;
            public String is_over;
            public String collection;
            public String read_once;
            public String reader_remain;
            public String statement;
            public String link;
            public String label;
            public String alias_title;
            public String dominant_hue;
            public String characters; //人物设定

            public String getCategory_type() {

                return category_type == null ? "" : category_type;
            }

            /**
             * 大分类名称
             */
            public String getCategory1_name() {
                return category1_name == null ? "" : category1_name;
            }

            public String getCategory1() {
                return category1 == null ? "" : category1;
            }

            public String getCategory2() {
                return category2 == null ? "" : category2;
            }

            /**
             * 小分类名称
             */
            public String getCategory2_name() {
                return category2_name == null ? "" : category2_name;
            }

            public String getAuthor() {
                return author == null ? "" : author;
            }

            public String getFirst_chapter_id() {
                return first_chapter_id;
            }

            public String getFirst_chapter_over() {
                return first_chapter_over;
            }

            public String getSecond_chapter_id() {
                return second_chapter_id;
            }

            public String getFirst_chapter_title() {
                return first_chapter_title == null ? "" : first_chapter_title;
            }

            public String getFirst_chapter_content() {
                return first_chapter_content == null ? "" : first_chapter_content;
            }

            public String getWhole_book_link() {
                return whole_book_link;
            }

            public void setWhole_book_link(String whole_book_link) {
                this.whole_book_link = whole_book_link;
            }

            /**
             * Defaults to "0" when absent; any other string, including values other than "0" and
             * "1", is returned unchanged.
             */
            public String getIs_over() {
                return is_over == null ? "0" : is_over;
            }

            /**
             * True only for the exact string "1"; null, "0" or any other value gives false.
             */
            public boolean isOver() {
                return "1".equals(is_over);
            }

            /**
             * A null intro gives an empty string without calling TextHelper.formatText; any other
             * value is passed through it.
             */
            public String getDescription() {
                return intro == null ? "" : TextHelper.formatText(intro);
            }

            /**
             * Passes the field straight to TextHelper.formatText with no null check of its own,
             * unlike getDescription.
             */
            public String getCharacters() {
                return TextHelper.formatText(characters);
            }

            public String getAlias_title() {
                return TextHelper.formatText(alias_title);
            }

            /**
             * Parses read_once as an int and reports whole tens of thousands by integer division:
             * 25000 gives 25000 / 10000 = 2, so "2w+", and 19999 gives "1w+". Any value up to and
             * including 10000, zero and negatives too, also gives "1w+". A null or non-numeric
             * value makes parseInt throw, and the raw field is returned instead, which may itself
             * be null.
             */
            public String getRead_once() {
                String temp;
                try {
                    int readCount = Integer.parseInt(read_once);
                    if (readCount <= 10000) {
                        temp = "1w+";
                    } else {
                        temp = readCount / 10000 + "w+";
                    }
                } catch (Exception e) {
                    return read_once;
                }
                return temp;
            }

            public String getCollection() {
                String temp;
                try {
                    int collectionCount = Integer.parseInt(collection);
                    // At or above 10000 the count is shown in tens of thousands; below that, the
                    // original string is returned untouched, e.g. "9876".
                    if (collectionCount >= 10000) {
                        // The thousands digit picks the form. For 20500, 20500 / 1000 = 20 and 20
                        // % 10 = 0, so the integer form gives "2w+". For 23456 the digit is 23 %
                        // 10 = 3, so the decimal branch runs.
                        if (collectionCount / 1000 % 10 == 0) {
                            temp = collectionCount / 10000 + "w+";
                        } else {
                            // Keeps one decimal place with DecimalFormat "#.0": 23456 / 10000.0 =
                            // 2.3456 formats as "2.3", giving "2.3w+".
                            DecimalFormat decimalFormat = new DecimalFormat("#.0");
                            float tenThousands = collectionCount / 10000.0f;
                            temp = decimalFormat.format(tenThousands) + "w+";
                        }

                    } else {
                        temp = collection;
                    }
                } catch (Exception e) {
                    // Null or non-numeric input lands here, and the raw field, possibly null, is
                    // returned.
                    return collection;
                }
                return temp;
            }

            /**
             * Hands the raw words_num, null included, to WordCountFormatter for formatting.
             */
            public String getWords() {

                return WordCountFormatter.format(words_num);
            }

            public String getUpdate_time() {
                String temp;
                try {
                    // update_time is taken as seconds and multiplied by 1000 before formatting,
                    // e.g. "1000" becomes 1000000; a null or non-numeric value returns the raw
                    // field instead.
                    temp = DateFormatUtil.format("yyyy-MM-dd", Long.parseLong(update_time) * 1000);
                } catch (Exception e) {
                    return update_time;
                }
                return temp;
            }

            public KMBook getKMBook() {
                // Stays 0 when update_time is missing or not a number, because the parse exception
                // is swallowed and the book is still built.
                long time = 0L;
                try {
                    time = Long.parseLong(update_time) * 1000;
                } catch (Exception e) {

                }

                // Argument order must match the KMBook constructor. Some positions get the literal
                // "0", empty strings and 0. Only author is defaulted, so fields such as title or
                // image_link go in as they are, possibly null.
                KMBook book = new KMBook(
                        id,
                        "0",
                        type,
                        title,
                        getAuthor(),
                        "",
                        "",
                        image_link, time, "",
                        chapter_ver,
                        0,
                        latest_chapter_id,
                        category1_name,
                        category2_name,
                        source_id,
                        label,
                        alias_title);
                // The over type is 1 only when isOver sees exactly "1", and 0 otherwise.
                book.setBookOverType(isOver() ? 1 : 0);
                book.setBookChapters(chapters);
                return book;
            }

            public Attribute getAttribute() {
                return attribute;
            }
        }

        /**
         * Attribute values are raw strings; only the leaderboard jump URL gets an empty-string
         * default, and the rest may be null.
         */
        public static class Attribute {
            public String popularity;
            public String popularity_title;
            public String leaderboard;
            public String leaderboard_title;
            public String leaderboard_jump_url;
            public String score;
            public String score_title;
            public String reading;
            public String reading_title;

            public String getLeaderboard_jump_url() {
                return leaderboard_jump_url == null ? "" : leaderboard_jump_url;
            }

            public String getPopularity() {
                return popularity;
            }

            public String getPopularityTitle() {
                return popularity_title;
            }

            public String getScore() {
                return score;
            }

            public String getScoreTitle() {
                return score_title;
            }

            public String getReading() {
                return reading;
            }

            public String getReadingTitle() {
                return reading_title;
            }

            public String getLeaderboard() {
                return leaderboard;
            }

            public String getLeaderboardTitle() {
                return leaderboard_title;
            }
        }

        /**
         * Related-book entry whose getters default null fields to empty strings, except getId,
         * which returns id raw.
         */
        public static class AlsoLooksBean {

            public String id;
            public String title;
            public String author;
            public String intro;
            public String image_link;
            public String over;
            public String words_num;
            public String category2_name;

            /**
             * True only when over is exactly "1"; getOver returns the same field with an
             * empty-string default instead.
             */
            public boolean isOver() {
                return "1".equals(over);
            }

            public String getAuthors() {
                return author == null ? "" : author;
            }

            public String getId() {
                return id;
            }

            public String getImage_link() {
                return image_link == null ? "" : image_link;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public String getDescription() {
                return intro == null ? "" : intro;
            }

            public String getOver() {
                return over == null ? "" : over;
            }

            public String getWords() {
                return words_num == null ? "" : words_num;
            }

            public String getSecondCategoryName() {
                return category2_name == null ? "" : category2_name;
            }
        }

    }
}
