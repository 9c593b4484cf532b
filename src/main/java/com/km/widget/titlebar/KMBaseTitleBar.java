package com.km.widget.titlebar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the app's title bars. Subclasses build their views in onInit and report clicks to the
 * listener that the screen sets.
 */
public abstract class KMBaseTitleBar extends LinearLayout {

    protected TitleBarClickListener mOnClickListener;

    protected boolean mSupportTextTypeFace = true;

    public KMBaseTitleBar(Context context) {
        this(context, null);
    }

    public KMBaseTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMBaseTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        onInit(context);
    }

    public abstract void onInit(Context context);

    public abstract void setTitleBarName(String titleBarName);

    public abstract void setIsRemind(boolean isRemind);

    public void setOnClickListener(TitleBarClickListener listener) {
        mOnClickListener = listener;
    }

    public void setSupportTextTypeFace(boolean supportTextTypeFace) {
        mSupportTextTypeFace = supportTextTypeFace;
        onSupportTextTypeFaceChange();
    }

    protected void onSupportTextTypeFaceChange() {
    }

    /**
     * Back goes to onLeftClick, the right buttons to onRightClick with their position. A screen
     * overrides those it needs; the two onClick forms are the plain fallbacks of left and right.
     */
    public interface TitleBarClickListener {
        default void onLeftClick(View view) {
            onClick(view);
        }

        default void onRightClick(View view, int position) {
            onClick(view, position);
        }

        default void onClick(View view) {
        }

        default void onClick(View view, int id) {
        }
    }
}
