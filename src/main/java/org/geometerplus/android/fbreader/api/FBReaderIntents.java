package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import com.dalsavel.reader.app.MainApplication;

import org.geometerplus.fbreader.book.Bookmark;

/**
 * Intents between the reader's parts.
 */
public abstract class FBReaderIntents {
    public static final String BOOKMARK_KEY = "fbreader.bookmark";

    /**
     * An intent for a component of this application answering the action.
     */
    public static Intent internalIntent(String action) {
        return new Intent(action).setPackage(MainApplication.getContext().getPackageName());
    }

    public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
        intent.putExtra(BOOKMARK_KEY, bookmark);
    }

    public static Bookmark getBookmarkExtra(Intent intent) {
        return (Bookmark) intent.getSerializableExtra(BOOKMARK_KEY);
    }
}
