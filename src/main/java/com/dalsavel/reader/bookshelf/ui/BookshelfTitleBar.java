/*
 * Title bar for the bookshelf screen: it inflates its own layout into itself, binds the child
 * views and lets switchRight choose which right-hand controls are visible. Taps on the text button
 * and the three icon buttons arrive through the bound click methods. Each of these forwards to the
 * listener stored by setOnClickListener and is dropped while no listener is set. When the bar is
 * attached to a window it colors its status-bar spacer view transparent through StatusBarUtils,
 * which needs the bar's context to be an Activity.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.util.device.StatusBarUtils;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;

public class BookshelfTitleBar extends KMBaseTitleBar {
    @BindView(R.id.tb_root_layout)
    protected LinearLayout mRoot;

    @BindView(R.id.tb_status_bar)
    protected View mStatusBar;

    @BindView(R.id.tb_title_view)
    protected RelativeLayout tb_title_view;

    @BindView(R.id.tb_right_text)
    protected TextView mRightTextView;

    @BindView(R.id.tb_nav_search)
    View mSearchButton;

    @BindView(R.id.tb_nav_read_history)
    View mReadHistoryButton;

    @BindView(R.id.tb_nav_more)
    View mMoreButton;

    /**
     * Holds the listener narrowed to this class's interface; it is null until setOnClickListener
     * is called, and every click method checks it before calling.
     */
    private TitleBarClickListener mOnClickListener;

    /**
     * Adds one callback per right-hand control to the base listener, so a host can tell the text
     * button, search, reading history and more apart.
     */
    public interface TitleBarClickListener extends KMBaseTitleBar.TitleBarClickListener {

        public void onRightTextClicked(View view);

        public void onSearchClicked(View view);

        public void onReadHistoryClicked(View view);

        public void onMoreClicked(View view);
    }

    public BookshelfTitleBar(Context context) {
        super(context);
    }

    public BookshelfTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookshelfTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        // Inflating with this as root attaches the layout's views to the bar, so the binding can
        // find them by looking inside the bar itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bookshelf_title_bar_view, this);
        // Must follow the inflate: binding fills the @BindView fields and wires the @OnClick
        // methods, and before it every bound field is null.
        ButterKnife.bind(view, this);
    }

    @Override
    public void setOnClickListener(KMBaseTitleBar.TitleBarClickListener listener) {
        // The cast needs a BookshelfTitleBar.TitleBarClickListener, and a listener of only the
        // base type throws ClassCastException here. Null passes the cast and silences all clicks.
        mOnClickListener = (BookshelfTitleBar.TitleBarClickListener)listener;
    }

    /**
     * 1 shows only the text button, 2 shows only the three icons, and 3 (the teen shelf) only the
     * more button. Any other value leaves the current visibility as it is.
     */
    public void switchRight(int rightType) {
        if (rightType == 1) {
            mRightTextView.setVisibility(View.VISIBLE);
            mSearchButton.setVisibility(View.GONE);
            mReadHistoryButton.setVisibility(View.GONE);
            mMoreButton.setVisibility(View.GONE);
        } else if (rightType == 2) {
            mRightTextView.setVisibility(View.GONE);
            mSearchButton.setVisibility(View.VISIBLE);
            mReadHistoryButton.setVisibility(View.VISIBLE);
            mMoreButton.setVisibility(View.VISIBLE);
        } else if (rightType == 3) {
            mRightTextView.setVisibility(View.GONE);
            mSearchButton.setVisibility(View.GONE);
            mReadHistoryButton.setVisibility(View.GONE);
            mMoreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleBarName(String titleBarName) {
    }

    @Override
    public void setIsRemind(boolean isRemind) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the status-bar color is applied again when the bar is detached
        // and attached once more.
        attachedToWindow();
    }

    protected void attachedToWindow() {
        // Throws ClassCastException if the bar was created with a context that is not an Activity.
        Activity activity = (Activity) getContext();
        StatusBarUtils.setStatusBarColor(activity, mStatusBar, activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Returns the more button, which is visible only after switchRight(2) or switchRight(3).
     */
    public View getRightButton() {
        return mMoreButton;
    }

    /**
     * Sets the background on the bound root layout rather than on the bar view itself.
     */
    public void setRootBackgroundResource(int resId) {
        mRoot.setBackgroundResource(resId);
    }

    public void showSignInButton() {
    }

    /**
     * Only sets the text; the text button is shown only after switchRight(1).
     */
    public void initRightText(@StringRes int resId) {
        mRightTextView.setText(resId);
    }

    /**
     * Each click handler passes the tapped view on and does nothing while no listener has been
     * set.
     */
    @OnClick(R.id.tb_right_text)
    void onRightTextClick(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onRightTextClicked(view);
        }
    }

    @OnClick(R.id.tb_nav_search)
    void onSearchClicked(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onSearchClicked(view);
        }
    }

    @OnClick(R.id.tb_nav_read_history)
    void onReadHistoryClicked(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onReadHistoryClicked(view);
        }
    }

    @OnClick(R.id.tb_nav_more)
    void onMoreClicked(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onMoreClicked(view);
        }
    }
}
