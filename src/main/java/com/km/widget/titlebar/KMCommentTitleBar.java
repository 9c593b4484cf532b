package com.km.widget.titlebar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Title bar of the comment lists: back, title and a right text whose view the screen drives.
 */
public class KMCommentTitleBar extends KMSubPrimaryTitleBar {

    public KMCommentTitleBar(Context context) {
        super(context);
    }

    public KMCommentTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMCommentTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
