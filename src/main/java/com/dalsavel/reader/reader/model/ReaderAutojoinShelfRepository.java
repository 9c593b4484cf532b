/*
 * Adds 30 to a running reading-time total on each click and reports the new total to the listener
 * with leave false. onStop sends one last report with leave true and then resets the total to 0.
 * The listener decides what to do with the totals. AutoJoinData and AutoJoinTimeCallback are plain
 * carriers with no logic here.
 */
package com.dalsavel.reader.reader.model;

import com.km.repository.database.entity.KMBook;

/**
 * 自动加入书架的仓库
 * 每次click累计30秒阅读时间
 */

public class ReaderAutojoinShelfRepository {

    private NotiftyAutoJoinListener mListener;

    /**
     * 当前书籍
     */
    private KMBook mBook;

    /**
     * 已阅读的时间
     */
    private long mReadedTime = 0;

    public ReaderAutojoinShelfRepository(NotiftyAutoJoinListener readerAutoJoinShelfRepository) {
        mListener = readerAutoJoinShelfRepository;
    }

    public void click(KMBook book) {
        // Passing a different book replaces mBook but does not reset the total, so time keeps
        // adding up across books until onStop.
        if (mBook != book)
            mBook = book;
        mReadedTime += 30;
        mListener.onAutoJoinTime(mBook,false, mReadedTime);
    }

    public void onStop() {
        // mBook is still null here if click was never called.
        mListener.onAutoJoinTime(mBook,true,mReadedTime);
        mReadedTime = 0;
    }

    public static class AutoJoinData {
        long time;//时间
        String isAddedShelf;//是否加入书架

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getIsAddedShelf() {
            return isAddedShelf;
        }

        public void setIsAddedShelf(String isAddedShelf) {
            this.isAddedShelf = isAddedShelf;
        }
    }

    public interface NotiftyAutoJoinListener {
        void onAutoJoinTime(KMBook book,boolean leave, long readedTime);
    }

    public interface AutoJoinTimeCallback {
        void getAutoJoinTime(int time);
    }
}
