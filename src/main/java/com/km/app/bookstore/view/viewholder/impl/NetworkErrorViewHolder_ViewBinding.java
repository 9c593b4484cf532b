/*
 * Looks up the single empty-data view by id under the source view and stores it in
 * NetworkErrorViewHolder. unbind clears it again and throws if called a second time.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.emptyview.KMMainEmptyDataView;
import com.dalsavel.reader.R;

public class NetworkErrorViewHolder_ViewBinding implements Unbinder {
    private NetworkErrorViewHolder target;

    @UiThread
    public NetworkErrorViewHolder_ViewBinding(NetworkErrorViewHolder target, View source) {
        this.target = target;

        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", KMMainEmptyDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the field lets a second call detect the cleared state.
        NetworkErrorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyView = null;
    }
}
