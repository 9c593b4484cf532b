/*
 * Binds HomeScreenPopupTask views for Butter Knife. The constructor finds the image view and the
 * close button in the source view, failing if either is absent, and sends close clicks to
 * target.close through a debouncing listener. unbind releases these references and can run only
 * once.
 */
package com.km.app.marketing.popup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class HomeScreenPopupTask_ViewBinding implements Unbinder {
    private HomeScreenPopupTask target;

    private View closeView;

    @UiThread
    public HomeScreenPopupTask_ViewBinding(final HomeScreenPopupTask target, View source) {
        this.target = target;

        target.screenImageView = Utils.findRequiredViewAsType(source, R.id.km_screen_guide_image_view, "field 'screenImageView'", KMImageView.class);
        closeView = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'close'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeScreenPopupTask target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.screenImageView = null;

        // Removing the listener drops its hold on the task before the view reference is cleared.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
