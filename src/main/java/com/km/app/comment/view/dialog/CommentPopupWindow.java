/*
 * Shows a small wrap-content popup menu with two entries, each forwarding its click to an optional
 * MenuClickListener and then dismissing the popup. Callers register the listener, then open the
 * menu with showAtAnchor or either showAsDropDown overload. Every show path ends in the
 * four-argument showAsDropDown, which shows the popup first and then sets or clears a night-mode
 * foreground on the content view captured in initView.
 */
package com.km.app.comment.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.km.util.device.DensityUtil;
import com.km.widget.popup.BasePopupWindow;
import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 个人评论菜单弹窗
 */
public class CommentPopupWindow extends BasePopupWindow {
    /**
     * Pixel distance computed in the constructor by DensityUtil.dip2px(context, 4.0f);
     * showAtAnchor shifts left by one offset and up by four, so an offset of 8 gives xoff -8 and
     * yoff -32.
     */
    private int offset;

    public CommentPopupWindow(Context context) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        offset = DensityUtil.dip2px(context, 4.0f);
    }

    /**
     * Kept from initView so showAsDropDown can set or clear its foreground on every show.
     */
    private View contentView;

    @Override
    protected void initView(View contentView) {
        this.contentView = contentView;
        setAnimationStyle(R.style.PopupScaleAnimation);
        contentView.findViewById(R.id.tv_menu_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click still dismisses the popup when no listener is registered.
                if (listener != null) {
                    listener.onMenuInfoClick();
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_msg_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMsgListClick();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onDismissed() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_personal_comment_layout;
    }

    public void showAtAnchor(View anchorView) {
        // A null anchor shows nothing.
        if (anchorView != null) {
            showAsDropDown(anchorView, -offset, -offset * 4, Gravity.TOP | Gravity.RIGHT);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // The foreground is reapplied on each show, so a night-mode change between shows takes
        // effect; passing 0 clears it in day mode.
        if (AppNightModeObservable.getInstance().isNightMode()) {
            CommonMethod.setForeground(contentView, R.drawable.bookshelf_pop_background_night);
        } else {
            CommonMethod.setForeground(contentView, 0);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // A null anchor is ignored; otherwise TOP|RIGHT gravity is supplied so this overload also
        // goes through the one that applies the night-mode foreground.
        if (anchor != null) {
            showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.RIGHT);
        }

    }

    @Override
    protected View createContentView() {
        return null;
    }

    private MenuClickListener listener;

    public interface MenuClickListener {
        void onMenuInfoClick();

        void onMsgListClick();
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
