/*
 * Looks up the six views a TitleViewHolder draws from its item view and writes them into the
 * holder's fields, then nulls them all on unbind so the holder no longer refers to that view tree.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.app.bookshelf.view.widget.KMBookStoreSwitch;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class TitleViewHolder_ViewBinding implements Unbinder {
    private TitleViewHolder target;

    @UiThread
    public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent from the layout or the view has another type, so
        // a layout change that drops or retypes one of these views fails here at bind time.
        target.leftTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_left_title, "field 'leftTitle'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_right_title, "field 'rightTitle'", TextView.class);
        target.rightTitleImage = Utils.findRequiredViewAsType(source, R.id.img_book_right_title_draw, "field 'rightTitleImage'", ImageView.class);
        // Kept as a plain View because only its visibility and click listener are used.
        target.rightTitleClick = Utils.findRequiredView(source, R.id.tv_book_right_title_click_view, "field 'rightTitleClick'");
        target.rightImage = Utils.findRequiredViewAsType(source, R.id.img_book_right_icon, "field 'rightImage'", KMImageView.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.swicth_book_right_btn, "field 'switchButton'", KMBookStoreSwitch.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TitleViewHolder target = this.target;
        if (target == null) {
            // Thrown on a second unbind.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.leftTitle = null;
        target.rightTitle = null;
        target.rightTitleImage = null;
        target.rightTitleClick = null;
        target.rightImage = null;
        target.switchButton = null;
    }
}
