/*
 * Binds LoadMoreViewHolder's four views by id from the source view and clears them again in
 * unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which fails on a missing or
 * wrongly typed view and names the field in its message.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class LoadMoreViewHolder_ViewBinding implements Unbinder {
    private LoadMoreViewHolder target;

    @UiThread
    public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
        this.target = target;

        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.linear_load_more, "field 'moreLayout'", LinearLayout.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_book_store_load_more, "field 'tvMore'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_book_store_load_more, "field 'progressBar'", ProgressBar.class);
        target.imgNoMore = Utils.findRequiredViewAsType(source, R.id.img_book_store_no_more, "field 'imgNoMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeated unbind throw rather than run twice. Overrides
        // must call this, as @CallSuper requires.
        LoadMoreViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreLayout = null;
        target.tvMore = null;
        target.progressBar = null;
        target.imgNoMore = null;
    }
}
