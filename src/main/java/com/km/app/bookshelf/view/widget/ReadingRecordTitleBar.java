/*
 * A KMPrimaryTitleBar for reading record screens, whose left side shows a visible back-navigation
 * button and optional text.
 */
package com.km.app.bookshelf.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.km.widget.titlebar.KMPrimaryTitleBar;
import com.dalsavel.reader.R;

public class ReadingRecordTitleBar extends KMPrimaryTitleBar{
    public ReadingRecordTitleBar(Context context) {
        super(context);
    }

    public ReadingRecordTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingRecordTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // After the base initialisation, the left button gets the back selector background and is
        // made visible.
        mLeftButton.setBackgroundResource(R.drawable.km_ui_title_bar_selector_nav_back);
        mLeftButton.setVisibility(VISIBLE);
    }

    @Override
    public void setLeftText(int resId) {
        // Setting the left text also shows that text view; setLeftVisibility controls only the
        // button.
        mTbLeftText.setText(resId);
        mTbLeftText.setVisibility(VISIBLE);
    }

    public void setLeftVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }
}
