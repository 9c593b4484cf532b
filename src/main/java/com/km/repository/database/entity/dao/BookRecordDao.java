package com.km.repository.database.entity.dao;

import android.arch.persistence.room.b_2;
import android.arch.persistence.room.n;
import android.arch.persistence.room.s;

import com.km.repository.database.entity.KMBookRecord;

import java.util.List;

/**
 * Desction: 记录表数据表操作
 */
@b_2
public interface BookRecordDao {
    
    /**
     * Insert：如果表中已经存在该项，将放弃这次插入操作
     */
    @n(a = 3)
    long insertOrAbortRecordBook(final KMBookRecord record);

    /**
     * Insert：如果表中已经存在该项，将会覆盖更新该数据
     */
    @n(a = 1)
    long insertOrUpdateRecordBook(final KMBookRecord record);

    @s(a = "DELETE FROM record WHERE book_id in (:bookIds)")
    int deleteRecordBooks(final List<String> bookIds);

    @s(a = "SELECT * FROM record ORDER BY book_timestamp DESC")
    List<KMBookRecord> queryAllRecordBooks();

    /**
     * This removes exactly one row, the one with the smallest book_timestamp. On a tie any one of
     * them goes, and an empty table is left untouched.
     */
    @s(a = "DELETE FROM record WHERE id = (SELECT id FROM record ORDER BY book_timestamp ASC LIMIT 1)")
    void deleteLastBook();

    /**
     * This filters on book_id only, so with several book_types the returned row is arbitrary. It
     * gives null when nothing matches.
     */
    @s(a = "SELECT * FROM record WHERE book_id = :bookId LIMIT 1")
    KMBookRecord queryRecordBook(final String bookId);

    @s(a = "SELECT book_id FROM record")
    List<String> queryAllBookIds();

}
