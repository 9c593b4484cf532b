/*
 * Binds BaiduTaskToastPopup's message and button TextViews from the inflated layout and clears
 * them again on unbind. No listeners are set here; the button's click handler is set in the popup
 * itself.
 */
package org.geometerplus.android.fbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BaiduTaskToastPopup_ViewBinding implements Unbinder {
    private BaiduTaskToastPopup target;

    @UiThread
    public BaiduTaskToastPopup_ViewBinding(BaiduTaskToastPopup target, View source) {
        this.target = target;

        target.toast_msg = Utils.findRequiredViewAsType(source, R.id.toast_msg, "field 'toast_msg'", TextView.class);
        target.toask_btn = Utils.findRequiredViewAsType(source, R.id.toask_btn, "field 'toask_btn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaiduTaskToastPopup target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toast_msg = null;
        target.toask_btn = null;
    }
}
