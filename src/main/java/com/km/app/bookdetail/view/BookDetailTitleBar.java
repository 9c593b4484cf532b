/*
 * Builds a title bar in code: a zero-height status-bar spacer, plus a 48 dp row holding a square
 * back button at the start, a square more button at the end and a single-line centred title
 * between them. Taps on both buttons go to the click listener inherited from KMBaseTitleBar.
 * setLeftResource, setRightResource and setRootBackgroundResource let the screen change the icons
 * and background at any time. When the bar is attached inside an Activity, the spacer is handed to
 * StatusBarUtils with a transparent colour.
 */
package com.km.app.bookdetail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.util.device.StatusBarUtils;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;

/**
 * The book detail title bar: back, the book name and a "more" button, over a status-bar spacer.
 * The screen swaps the icons and background as the header collapses.
 */
public class BookDetailTitleBar extends KMBaseTitleBar {

    private View statusBar;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleView;

    public BookDetailTitleBar(Context context) {
        super(context);
    }

    public BookDetailTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookDetailTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // Also the side length of both square buttons and the title's side margins; at density 3
        // this is 144 px.
        int barHeight = (int) (48 * density);
        statusBar = new View(context);
        // Starts with no height; onAttachedToWindow passes this view to StatusBarUtils.
        addView(statusBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        FrameLayout row = new FrameLayout(context);
        leftButton = new ImageButton(context);
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        leftButton.setImageResource(R.drawable.km_ui_title_bar_selector_nav_back);
        row.addView(leftButton, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.CENTER);
        // Margins equal to the button size keep the centred title from running under either
        // button; a long name is cut with an ellipsis at its end instead.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        row.addView(titleView, titleParams);
        rightButton = new ImageButton(context);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setImageResource(R.drawable.book_detail_selector_nav_more_default);
        row.addView(rightButton, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may not be set yet, so a tap before then does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onLeftClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onRightClick(v, 0);
                }
            }
        });
    }

    @Override
    public void setTitleBarName(String titleBarName) {
        // A null name is shown as empty text.
        titleView.setText(titleBarName == null ? "" : titleBarName);
    }

    @Override
    public void setIsRemind(boolean isRemind) {
    }

    public void setLeftResource(int resId) {
        leftButton.setImageResource(resId);
    }

    public void setRightResource(int resId) {
        rightButton.setImageResource(resId);
    }

    public void setRootBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    public View getRightView() {
        return rightButton;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // StatusBarUtils takes an Activity, so with any other context the spacer is left untouched
        // at zero height.
        if (getContext() instanceof Activity) {
            StatusBarUtils.setStatusBarColor((Activity) getContext(), statusBar, Color.TRANSPARENT);
        }
    }
}
