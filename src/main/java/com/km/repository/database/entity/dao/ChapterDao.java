/*
 * Declares data-access methods for the `chapters` table, with each query given by its annotation.
 * Reads fetch every chapter, or the chapters matching both book_id and book_type. Each read comes
 * both as a plain List and as LiveData that delivers results to observers. Writes insert, update
 * and delete rows.
 */
package com.km.repository.database.entity.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Update;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.km.repository.database.entity.KMChapter;

import java.util.List;

@Dao
public abstract interface ChapterDao {
  @Query("SELECT * FROM chapters")
  public abstract LiveData<List<KMChapter>> queryAllChaptersLiveData();

  @Query("SELECT * FROM chapters")
  public abstract List<KMChapter> queryAllChapters();

  @Query("SELECT * FROM chapters WHERE book_id = :bookId AND book_type = :bookType")
  public abstract LiveData<List<KMChapter>> queryChapterLiveData(String bookId, String bookType);

  @Query("SELECT * FROM chapters WHERE book_id = :bookId AND book_type = :bookType")
  public abstract List<KMChapter> queryChapter(String bookId, String bookType);

  /**
   * `limit 0,1` skips no rows and takes one, so this returns the chapter with the highest _id for
   * the book, or null when the book has none.
   */
  @Query("SELECT * FROM chapters WHERE book_id = :bookId AND book_type = :bookType ORDER BY _id desc limit 0,1")
  public abstract KMChapter queryLatestChapter(String bookId, String bookType);

  @Insert(onConflict = 1)
  public abstract void insertChapters(List<KMChapter> chapters);

  @Insert(onConflict = 1)
  public abstract void insertChapter(KMChapter chapter);

  @Update
  public abstract void updateChapters(List<KMChapter> chapters);

  @Update
  public abstract void updateChapter(KMChapter chapter);

  @Query("DELETE FROM chapters")
  public abstract void deleteAllChapters();

  @Query("DELETE FROM chapters WHERE book_id in (:bookIds)")
  public abstract int deleteChapter(List<String> bookIds);

  @Query("DELETE FROM chapters WHERE book_id = :bookId AND book_type = :bookType")
  public abstract void deleteChapter(String bookId, String bookType);
}
