/*
 * Binds and releases HomeYoungActivity's navigation bar field. The one-argument constructor
 * searches the window's decor view, while the two-argument one searches the given root and throws
 * if the id is missing or has another type. unbind nulls the field and throws if called a second
 * time.
 */
package com.km.app.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.navigation.KMNavigationBarTwo;

public class HomeYoungActivity_ViewBinding implements Unbinder {
    private HomeYoungActivity target;

    @UiThread
    public HomeYoungActivity_ViewBinding(HomeYoungActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeYoungActivity_ViewBinding(HomeYoungActivity target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.home_young_activity_navigation_bar, "field 'mNavigationBar'", KMNavigationBarTwo.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeYoungActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
    }
}
