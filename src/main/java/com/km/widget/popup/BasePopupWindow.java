package com.km.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup whose content comes from createContentView, or else from the layout of getLayoutId /
 * getLayoutRes; initView (findViews) then binds it. Taps outside dismiss it.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    protected Context baseContext;
    protected Context context;

    public BasePopupWindow(Context context, int width, int height) {
        super(width, height);
        this.mContext = context;
        this.baseContext = context;
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = createContentView();
        if (contentView == null) {
            int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutRes();
            if (layoutId != 0) {
                contentView = LayoutInflater.from(context).inflate(layoutId, null);
            }
        }
        if (contentView != null) {
            setContentView(contentView);
            initView(contentView);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissed();
            }
        });
    }

    protected View createContentView() {
        return null;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void initView(View contentView) {
        findViews(contentView);
    }

    protected void findViews(View contentView) {
    }

    /**
     * Fill the menu's items; subclasses call them (each popup uses one of the three names) once
     * their own fields are set.
     */
    protected void setupMenu() {
    }

    protected void initData() {
    }

    protected void buildItems() {
    }

    protected void onDismissed() {
    }
}
