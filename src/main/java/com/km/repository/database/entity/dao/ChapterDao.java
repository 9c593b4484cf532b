package com.km.repository.database.entity.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.ah;
import android.arch.persistence.room.b_2;
import android.arch.persistence.room.n;
import android.arch.persistence.room.s;

import com.km.repository.database.entity.KMChapter;

import java.util.List;

@b_2
public abstract interface ChapterDao {
  @s(a = "SELECT * FROM chapters")
  public abstract LiveData<List<KMChapter>> queryAllChaptersLiveData();

  @s(a = "SELECT * FROM chapters")
  public abstract List<KMChapter> queryAllChapters();

  /**
   * Both book_id and book_type must match. A null argument matches nothing, because = NULL is
   * never true.
   */
  @s(a = "SELECT * FROM chapters WHERE book_id = :bookId AND book_type = :bookType")
  public abstract LiveData<List<KMChapter>> queryChapterLiveData(String bookId, String bookType);

  @s(a = "SELECT * FROM chapters WHERE book_id = :bookId AND book_type = :bookType")
  public abstract List<KMChapter> queryChapter(String bookId, String bookType);

  /**
   * Picks the single row with the highest _id for this book and type; limit 0,1 is offset 0, count
   * 1. No match gives null.
   */
  @s(a = "SELECT * FROM chapters WHERE book_id = :bookId AND book_type = :bookType ORDER BY _id desc limit 0,1")
  public abstract KMChapter queryLatestChapter(String bookId, String bookType);

  @n(a = 1)
  public abstract void insertChapters(List<KMChapter> chapters);

  @n(a = 1)
  public abstract void insertChapter(KMChapter chapter);

  @ah
  public abstract void updateChapters(List<KMChapter> chapters);

  @ah
  public abstract void updateChapter(KMChapter chapter);

  @s(a = "DELETE FROM chapters")
  public abstract void deleteAllChapters();

  /**
   * Filters on book_id only, so chapters of every book_type for these ids are removed, unlike the
   * two-argument overload.
   */
  @s(a = "DELETE FROM chapters WHERE book_id in (:bookIds)")
  public abstract int deleteChapter(List<String> bookIds);

  @s(a = "DELETE FROM chapters WHERE book_id = :bookId AND book_type = :bookType")
  public abstract void deleteChapter(String bookId, String bookType);
}
