/*
 * Room DAO over the `books` table of KMBook rows, addressed mostly by the (book_id, book_type)
 * pair and ordered by book_timestamp. Writes are whole-entity inserts and updates, or narrow
 * UPDATE statements that change only the named columns; all return the affected row count. Reads
 * come as plain lists for background threads, or as LiveData or an RxJava Flowable that Room
 * re-emits when the table changes.
 */
package com.km.repository.database.entity.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Update;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import io.reactivex.Flowable;

import com.km.repository.database.entity.KMBook;

import java.util.List;

@Dao
public interface BookDao {
    // 1: replace on conflict
    @Insert(onConflict = 1)
    long insertBook(final KMBook book);

    /**
     * REPLACE removes any row that clashes on a key or unique index and then inserts, so an
     * existing book is overwritten as a whole. The returned array holds one row id per list
     * element.
     */
    @Insert(onConflict = 1)
    long[] insertBooks(final List<KMBook> entities);

    // 5: ignore on conflict
    @Insert(onConflict = 5)
    long[] insertBooksIgnore(final List<KMBook> entities);

    @Update
    int updateBook(final KMBook book);

    @Update
    int updateBooks(final List<KMBook> entities);

    @Query("UPDATE books SET book_timestamp = :timestamp WHERE book_id = :bookId AND book_type = :bookType")
    int updateBook(final String bookId, final String bookType, final long timestamp);

    @Query("UPDATE books SET book_download_state = :downloadState WHERE book_id = :bookId AND book_type = :bookType")
    int updateBookDownloadState(final String bookId, final String bookType, final int downloadState);

    @Query("UPDATE books SET book_sync_date = :date WHERE book_id = :bookId AND book_type = :bookType")
    int updateBookSyncDate(final String date, final String bookId, final String bookType);

    /**
     * This moves the reading position only. The ten-argument overload below also rewrites
     * book_timestamp, which shifts the book in every timestamp-ordered query.
     */
    @Query("UPDATE books SET book_chapter_id = :chapterId, book_chapter_name = :chapterName WHERE book_id = :bookId AND book_type = :bookType")
    int updateBook(final String chapterId, final String chapterName, final String bookId, final String bookType);

    @Query("UPDATE books SET book_chapter_id = :chapterId, book_chapter_name = :chapterName, book_last_chapter_id = :bookLastChapterId, book_version = :bookVersion, book_corner = :bookCorner, book_timestamp = :timestamp, book_over_type = :bookOverType, book_exit_type =:bookExitType WHERE book_id = :bookId AND book_type = :bookType")
    int updateBook(final String chapterId, final String chapterName, final String bookLastChapterId, final String bookId, final String bookType, final int bookVersion, final int bookCorner, final long timestamp, final int bookOverType,final int bookExitType);

    @Query("UPDATE books SET book_last_chapter_id = :bookLastChapterId, book_version = :bookVersion, book_over_type = :bookOverType WHERE book_id = :bookId AND book_type = :bookType")
    int updateBookLastChapterId(final String bookLastChapterId, final String bookId, final String bookType, final int bookVersion, final int bookOverType);

    /**
     * Sets book_corner to 1 on each row whose book_id is listed, whatever its book_type.
     */
    @Query("UPDATE books SET book_corner = 1 WHERE book_id in (:ids) ")
    int updateBook(final List<String> ids);

    @Delete
    int delete(final KMBook book);

    @Delete
    int deleteBooks(final List<KMBook> entities);

    /**
     * Matches book_id alone, so every row with that id is removed whatever its book_type.
     */
    @Query("DELETE FROM books WHERE book_id = :bookId")
    int delete(final String bookId);

    @Query("DELETE FROM books WHERE book_id in (:bookIds)")
    int delete(final List<String> bookIds);

    @Query("DELETE FROM books")
    int deleteAllBooks();

    @Query("SELECT * FROM books WHERE book_path = :bookPath")
    KMBook queryBook(final String bookPath);

    /**
     * Room returns null when no row matches. If several rows share the book_id, only one of them
     * is returned.
     */
    @Query("SELECT * FROM books WHERE book_id = :bookId")
    KMBook queryBookById(final String bookId);

    @Query("SELECT * FROM books WHERE book_id = :bookId AND book_classify_model = :bookClassifyType")
    KMBook queryBookById(final String bookId, String bookClassifyType);

    @Query("SELECT * FROM books WHERE book_id = :bookId AND book_type = :bookType")
    KMBook queryBook(final String bookId, final String bookType);

    @Query("SELECT * FROM books WHERE book_id in (:bookIds)")
    List<KMBook> queryBooks(final List<String> bookIds);

    @Query("SELECT * FROM books WHERE book_id = :bookId AND book_type = :bookType")
    LiveData<KMBook> queryBookOnLiveData(final String bookId, final String bookType);

    @Query("SELECT * FROM books ORDER BY book_timestamp DESC")
    List<KMBook> queryAllBooks();

    @Query("SELECT * FROM books ORDER BY book_timestamp DESC")
    LiveData<List<KMBook>> queryAllBooksOnLiveData();

    @Query("SELECT * FROM books ORDER BY book_timestamp DESC LIMIT :limit")
    List<KMBook> queryAmountBooks(final int limit);

    /**
     * The argument is bound as given, so callers add their own wildcards. For example, "%abc%"
     * matches names containing abc, while a bare "abc" matches only that exact name.
     */
    @Query("SELECT * FROM books WHERE book_name LIKE :bookWord ORDER BY book_timestamp DESC")
    List<KMBook> queryBookLike(final String bookWord);

    @Query("SELECT book_id FROM books ORDER BY book_timestamp DESC")
    List<String> queryAllBookIds();

    @Query("SELECT book_id FROM books ORDER BY book_timestamp DESC")
    LiveData<List<String>> queryAllBookIdsOnLiveData();

    /**
     * Skips null and empty paths and, unlike most queries here, orders oldest first.
     */
    @Query("SELECT book_path FROM books WHERE book_path is not null AND book_path<>''ORDER BY book_timestamp")
    List<String> queryAllBookPath();

    /**
     * Also ascending. The Flowable emits the full list again after each change to the books table.
     */
    @Query("SELECT * FROM books ORDER BY book_timestamp")
    Flowable<List<KMBook>> queryAllBooksOnRxjava();

    @Query("SELECT * FROM books WHERE book_classify_model = :book_classify_model ORDER BY book_timestamp DESC")
    List<KMBook> queryAllYoungBooks(final int book_classify_model);

    @Query("SELECT * FROM books WHERE book_classify_model = :book_classify_model ORDER BY book_timestamp DESC")
    LiveData<List<KMBook>> queryAllYoungBooksOnLiveData(final int book_classify_model);

    /**
     * Returns the ten newest ids in one classify model, or fewer when that model has fewer rows.
     */
    @Query("SELECT book_id FROM books WHERE book_classify_model = :book_classify_model ORDER BY book_timestamp DESC LIMIT 10")
    List<String> queryPreTenBookIds(final int book_classify_model);
}
