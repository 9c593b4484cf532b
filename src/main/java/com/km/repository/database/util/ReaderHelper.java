/*
 * Groups reader utilities: an int id taken from the clock, and static helpers that drop saved
 * reading positions from the app's reader data provider and from the reader's position cache.
 */
package com.km.repository.database.util;

import android.text.TextUtils;

import com.dalsavel.reader.app.MainApplication;

import java.util.Random;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/** 阅读助手 */
public class ReaderHelper {

    private static int lastId = 0;

    /**
     * 取 System.nanoTime() 的后 9 位作为 id，与上一次相同时重新取值
     * @return id
     */
    public static int nextUniqueId() {

        final String nanoTimeString = String.valueOf(System.nanoTime());
        final int length = nanoTimeString.length();

        String idString = null;
        if (length > 8) {
            // Example: a nanoTime of 123456789012345 (15 digits) gives substring(6, 15), which is
            // "789012345". Nine digits always fit in an int.
            idString = nanoTimeString.substring(length - 9, length);
            // Rereads nanoTime until its tail differs from the previous id, cutting at the first
            // read's length.
            while (idString.equals(String.valueOf(lastId))) {
                idString = String.valueOf(System.nanoTime()).substring(length - 9, length);
            }
            lastId = Integer.parseInt(idString);
        }

        // A nanoTime string shorter than 9 digits leaves idString null, so a random id is
        // returned.
        return TextUtils.isEmpty(idString) ? randomId() : Integer.parseInt(idString);
    }

    /** @return 随机生成的 id */
    private static int randomId() {
        Random random = new Random(System.currentTimeMillis() + Math.round(Math.random() * 1_000_000));
        // nextInt gives 0 to 999,999,999. The modulo folds that into 0 to 999,000,000, and adding
        // 1,000,000 yields 1,000,000 to 1,000,000,000.
        return random.nextInt(1_000_000_000) % 999_000_001 + 1_000_000;
    }

    public static void deleteReadPosition(final String bookId, final String chapterId) {
        // Returns silently when the provider is absent or either id is empty.
        if (MainApplication.FBReaderDataProvider == null || TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)){
            return;
        }
        MainApplication.FBReaderDataProvider.deletePosition(bookId, chapterId);
    }

    /** 清除阅读器中缓存的阅读位置 */
    public static void clearPositionCache() {
        // Does nothing when no reader app instance exists.
        FBReaderApp app = ((FBReaderApp) FBReaderApp.Instance());
        if (app == null) {
            return;
        }
        app.clearStoredPositionCache();
    }
}
