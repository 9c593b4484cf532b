/*
 * Binds ReadSlideBookmarkFragment's single ListView field from the given root view, and clears it
 * on unbind(). The constructor throws if the layout lacks reader_slide_bookmark_list or that view
 * is not a ListView.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ReadSlideBookmarkFragment_ViewBinding implements Unbinder {
    private ReadSlideBookmarkFragment target;

    @UiThread
    public ReadSlideBookmarkFragment_ViewBinding(ReadSlideBookmarkFragment target, View source) {
        this.target = target;

        target.mBookmarkListView = Utils.findRequiredViewAsType(
                source, R.id.reader_slide_bookmark_list
                , "field 'mBookmarkListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadSlideBookmarkFragment target = this.target;
        // A second unbind() call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mBookmarkListView = null;
    }
}
