/*
 * Binds the icon and name views of one navigation list item to its ViewHolder and clears them on
 * unbind; the holder's constructor creates it through ButterKnife.bind.
 */
package com.km.app.bookstore.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class BookNavigationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BookNavigationAdapter.ViewHolder target;

    @UiThread
    public BookNavigationAdapter$ViewHolder_ViewBinding(BookNavigationAdapter.ViewHolder target, View source) {
        this.target = target;
        // Throws if the item layout lacks either id or gives it another view type.
        target.mBookNavigationIcon = Utils.findRequiredViewAsType(source, R.id.book_navigation_icon, "field 'mBookNavigationIcon'", KMImageView.class);
        target.mBookNavigationName = Utils.findRequiredViewAsType(source, R.id.book_navigation_name, "field 'mBookNavigationName'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BookNavigationAdapter.ViewHolder target = this.target;
        if (target == null) {
            // A second unbind throws because the target was already dropped.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBookNavigationIcon = null;
        target.mBookNavigationName = null;
    }
}
