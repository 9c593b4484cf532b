/*
 * Binds the one KMImageView of a PublishSingleImageViewHolder from its inflated item view, and
 * clears that reference again on unbind.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class PublishSingleImageViewHolder_ViewBinding implements Unbinder {
    private PublishSingleImageViewHolder target;

    @UiThread
    public PublishSingleImageViewHolder_ViewBinding(PublishSingleImageViewHolder target, View source) {
        this.target = target;
        // Throws if the view with this id is missing or is not a KMImageView, so the item layout
        // must provide it.
        target.kmImageView = Utils.findRequiredViewAsType(source, R.id.image_publish_book, "field 'kmImageView'", KMImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        PublishSingleImageViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first is what makes any later unbind call throw.
        this.target = null;
        target.kmImageView = null;
    }
}
