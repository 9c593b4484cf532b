/*
 * Screen that shows the reading-preference layout under a title bar. It skips injection and the
 * base loading view and inflates its layout as the success view. When data loads, it builds the
 * title bar and places it inside that layout.
 */
package com.km.app.home.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;

public class GenderChooseAgainActivity extends BaseActivity {

    @Override
    protected boolean isActivityTitleBarEnable() {
        return true;
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_gender_choose_again_layout, null);
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.km_read_preference);
    }

    @Override
    protected void onLoadData() {
        // The title bar is created and initialised first, then attached to the layout's
        // fl_container at full width and content height.
        createAndInitTitle();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout containerTitleBar = findViewById(R.id.fl_container);
        containerTitleBar.addView(getTitleBarView(), layoutParams);
    }
}
