/*
 * Binds NetWorkTipsDialog to its views: the constructor finds the tips text and the submit and
 * cancel views in the source view and stores them in the dialog's fields, and unbind clears them
 * again.
 */
package com.dalsavel.reader.ad.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class NetWorkTipsDialog_ViewBinding implements Unbinder {
    private NetWorkTipsDialog target;

    @UiThread
    public NetWorkTipsDialog_ViewBinding(NetWorkTipsDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name only goes into that error message.
        target.tips = Utils.findRequiredViewAsType(source, R.id.network_tips_textview, "field 'tips'", TextView.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw "Bindings already cleared." instead of
        // quietly clearing again.
        NetWorkTipsDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tips = null;
        target.submit = null;
        target.cancel = null;
    }
}
