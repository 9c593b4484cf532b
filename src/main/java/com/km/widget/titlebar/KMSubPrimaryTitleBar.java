/*
 * Builds the whole bar in code in onInit. A status-bar spacer that starts at zero height sits
 * above a 48dp RelativeLayout row. The row holds a left group (back image button plus a hidden
 * text), a single-line centred title, and a right group (hidden text plus hidden image button).
 * Subclasses call super.onInit and then restyle or add to these protected views. Each tap on the
 * left or right views goes to mOnClickListener, which is checked for null on every tap. The
 * setters make a view visible when they give it content.
 */
package com.km.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.util.device.StatusBarUtils;
import com.dalsavel.reader.R;

/**
 * Title bar built in code: status-bar spacer, back button (with an optional text), centred title,
 * right text and right image button.
 */
public class KMSubPrimaryTitleBar extends KMBaseTitleBar {

    /**
     * Spacer for the status bar. It is added with zero height, and onAttachedToWindow hands it to
     * StatusBarUtils.
     */
    protected View mStatusBar;
    /**
     * The 48dp row that holds the left, title and right views; subclasses add extra views to it.
     */
    protected RelativeLayout mTitleLayout;
    protected ImageButton mLeftButton;
    protected TextView mTbLeftText;
    protected TextView mTitleView;
    protected TextView mRightText;
    protected ImageButton mRightButton;

    public KMSubPrimaryTitleBar(Context context) {
        super(context);
    }

    public KMSubPrimaryTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMSubPrimaryTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        setBackgroundColor(Color.WHITE);
        mStatusBar = new View(context);
        // The spacer goes in first so the 48dp row lies under it.
        addView(mStatusBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mTitleLayout = new RelativeLayout(context);
        addView(mTitleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        // The left group lines the back icon and its optional text up vertically centred, so a tap
        // on either goes to the same listener.
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        mLeftButton = new ImageButton(context);
        mLeftButton.setId(R.id.tb_left_button);
        mLeftButton.setBackgroundResource(R.drawable.km_ui_title_bar_selector_nav_back);
        left.addView(mLeftButton, new LayoutParams(dp(24), dp(24)));
        // The left text stays GONE until setLeftText gives it a string.
        mTbLeftText = createText(context, 15, 0xFF222222);
        mTbLeftText.setVisibility(GONE);
        left.addView(mTbLeftText);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.leftMargin = dp(12);
        mTitleLayout.addView(left, leftParams);

        mTitleView = createText(context, 18, 0xFF222222);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // With a single line, an end ellipsis and at most 12 ems, a long title is cut with "…" and
        // never reaches the side groups.
        mTitleView.setMaxEms(12);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleLayout.addView(mTitleView, titleParams);

        // The right group holds the text before the image button. Both start GONE, so an empty bar
        // shows nothing on the right.
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        mRightText = createText(context, 15, 0xFF222222);
        mRightText.setVisibility(GONE);
        right.addView(mRightText);
        mRightButton = new ImageButton(context);
        mRightButton.setBackgroundColor(Color.TRANSPARENT);
        mRightButton.setVisibility(GONE);
        right.addView(mRightButton, new LayoutParams(dp(24), dp(24)));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.rightMargin = dp(16);
        mTitleLayout.addView(right, rightParams);

        // The back button and the left text share this one listener, so both report onLeftClick.
        OnClickListener leftClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onLeftClick(v);
                }
            }
        };
        mLeftButton.setOnClickListener(leftClick);
        mTbLeftText.setOnClickListener(leftClick);
        // The second argument of onRightClick tells the right views apart: 0 for the text and 1
        // for the image button below.
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onRightClick(v, 0);
                }
            }
        });
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onRightClick(v, 1);
                }
            }
        });
    }

    /**
     * Helper for the bar's text views. Each one gets a size in sp, a colour and centred gravity.
     */
    protected TextView createText(Context context, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Converts dp to pixels with the screen density and truncates the fraction. For example,
     * dp(48) at a density of 2.75 gives 132.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setTitleBarName(String titleBarName) {
        // A null name clears the title instead of being passed to setText.
        mTitleView.setText(titleBarName == null ? "" : titleBarName);
    }

    /**
     * The plain bar has no reminder mark, so this does nothing. KMRemindTitleBar overrides it.
     */
    @Override
    public void setIsRemind(boolean isRemind) {
    }

    @Override
    protected void onSupportTextTypeFaceChange() {
        // When the flag is set the title is drawn normal, otherwise bold. This overrides the bold
        // that KMPrimaryTitleBar sets in onInit.
        mTitleView.setTypeface(Typeface.defaultFromStyle(mSupportTextTypeFace ? Typeface.NORMAL : Typeface.BOLD));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spacer is styled only when the bar's context is an Activity itself; otherwise it
        // stays at zero height.
        if (getContext() instanceof Activity) {
            StatusBarUtils.setStatusBarColor((Activity) getContext(), mStatusBar, Color.TRANSPARENT);
        }
    }

    /**
     * Also makes the button visible, which undoes the GONE set by KMPrimaryTitleBar.
     */
    public void setLeftResource(int resId) {
        mLeftButton.setBackgroundResource(resId);
        mLeftButton.setVisibility(VISIBLE);
    }

    public void setLeftText(int resId) {
        mTbLeftText.setText(resId);
        mTbLeftText.setVisibility(VISIBLE);
    }

    public void setLeftVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    /**
     * Setting any text, even an empty one, makes the right text visible.
     */
    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightResource(int resId) {
        mRightButton.setImageResource(resId);
        mRightButton.setVisibility(VISIBLE);
    }

    /**
     * Only the right text changes; the right image button keeps its own visibility.
     */
    public void setRightVisibility(int visibility) {
        mRightText.setVisibility(visibility);
    }

    /**
     * Returns the right TextView, so a screen can restyle or reposition it.
     */
    public View getRightView() {
        return mRightText;
    }

    public TextView getTitleView() {
        return mTitleView;
    }
}
