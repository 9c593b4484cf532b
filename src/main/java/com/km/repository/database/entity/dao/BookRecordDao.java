/*
 * Room DAO over the `record` table of KMBookRecord rows. It offers inserts that abort on or
 * overwrite an existing (book_id, book_type) row, timestamp-ordered reads, and deletions by book
 * id or of the oldest record.
 */
package com.km.repository.database.entity.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.km.repository.database.entity.KMBookRecord;

import java.util.List;

/**
 * Desction: 记录表数据表操作
 */
@Dao
public interface BookRecordDao {
    
    /**
     * Insert：如果表中已经存在该项，将放弃这次插入操作
     */
    @Insert(onConflict = 3)
    long insertOrAbortRecordBook(final KMBookRecord record);

    /**
     * Insert：如果表中已经存在该项，将会覆盖更新该数据
     */
    @Insert(onConflict = 1)
    long insertOrUpdateRecordBook(final KMBookRecord record);

    @Query("DELETE FROM record WHERE book_id in (:bookIds)")
    int deleteRecordBooks(final List<String> bookIds);

    @Query("SELECT * FROM record ORDER BY book_timestamp DESC")
    List<KMBookRecord> queryAllRecordBooks();

    /**
     * Removes the single row with the smallest book_timestamp. On an empty table the subquery
     * yields NULL and nothing is deleted.
     */
    @Query("DELETE FROM record WHERE id = (SELECT id FROM record ORDER BY book_timestamp ASC LIMIT 1)")
    void deleteLastBook();

    /**
     * Matches book_id alone, so when several book types share an id, LIMIT 1 returns just one row.
     * Room returns null when none match.
     */
    @Query("SELECT * FROM record WHERE book_id = :bookId LIMIT 1")
    KMBookRecord queryRecordBook(final String bookId);

    @Query("SELECT book_id FROM record")
    List<String> queryAllBookIds();

}
