package com.km.user.data;

import android.os.Looper;

import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;

import java.util.List;

/**
 * Facts about the reader taken from the local shelf.
 */
public class UserHelper {

    private static class InstanceHolder {
        private static final UserHelper INSTANCE = new UserHelper();
    }

    public static UserHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private volatile String favoriteBook = "";

    /**
     * Name of the shelf book read last; off the main thread it is read from the database, on it
     * the last value read is given.
     */
    public String getFavoriteBook() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                List<KMBook> books = BookRepository2.getInstance().getAmountBooks(1);
                if (books != null && !books.isEmpty() && books.get(0).getBookName() != null) {
                    favoriteBook = books.get(0).getBookName();
                }
            } catch (Exception ignored) {
            }
        }
        return favoriteBook;
    }
}
