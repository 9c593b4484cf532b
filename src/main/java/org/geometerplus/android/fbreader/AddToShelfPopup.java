/*
 * Shows a prompt asking whether to add the open book to the shelf. The prompt is built once per
 * FBReader activity inside a CustomPopupWindow, and its views are bound with ButterKnife. show_
 * adjusts the full-screen and status-bar state, animates the shade and the panel in, and logs
 * events. hide_ animates them out and removes the window only after a delay, and only if no new
 * show happened in between. Confirm adds the book and logs its book and chapter ids, cancel
 * deletes the book, and both run the cancelMenu action; the close button or a touch on the shade
 * only dismisses.
 */
package org.geometerplus.android.fbreader;

import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.km.format.TextHelper;
import com.km.util.device.FullScreenUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * 加入书架弹框
 */
class AddToShelfPopup extends ButtonsPopupPanel {

    /**
     * Key under which this panel is registered and looked up; getId returns it.
     */
    final static String ID = "control_show_read_exit_popup";

    /**
     * 取消按钮
     */
    @BindView(R.id.join_cancel)
    TextView mTVCancel;
    /**
     * 确定按钮
     */
    @BindView(R.id.join_ok)
    TextView mTVOK;
    /**
     * 蒙层
     */
    @BindView(R.id.exit_zzc)
    TextView mTVShade;
    /**
     * 弹框布局
     */
    @BindView(R.id.join_pop_layout)
    ConstraintLayout mPopLayout;
    /**
     * 关闭按钮
     */
    @BindView(R.id.webview_del)
    ImageButton mIBClose;

    /**
     * The FBReaderApp is kept so clickOK can read the current book id from it.
     */
    AddToShelfPopup(FBReaderApp fbreader) {
        super(fbreader);
        this.mFbReaderApp = fbreader;
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // The window is rebuilt only on first use or when a different FBReader activity hosts it,
        // so the bound views always belong to the live activity; otherwise the existing window is
        // reused unchanged.
        if (myWindow == null || activity != myWindow.getActivity()) {
            mActivity = activity;
            myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.BottomTopMenu);

            // Inflating without attaching lets ButterKnife bind the fields on the inflated tree
            // before the tree is added to the window.
            View inflate = activity.getLayoutInflater().inflate(R.layout.reader_join_bookshelf_pd, myWindow, false);
            ButterKnife.bind(this, inflate);

            myWindow.addView(inflate);
        }
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... params) {
        // Extra parameters are ignored; this popup needs no data beyond the activity.
        createControlPanel(activity, root);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void show_() {
        super.show_();
        // When the status bar is hidden and full screen is on, full screen is applied again; when
        // only the status bar is hidden, it is hidden again; when the status bar is shown, nothing
        // changes.
        if (mActivity != null) {
            boolean showFullScreenFlag = mActivity.getShowFullScreenFlag();
            boolean showStatusBarFlag = mActivity.getShowStatusBarFlag();

            if (!showStatusBarFlag && showFullScreenFlag) {
                FullScreenUtils.applyFullScreen(mActivity, false);
            } else if (!showStatusBarFlag) {
                FullScreenUtils.hideStatusBar(mActivity.getWindow());
            }
        }

        // Needs mActivity and the views bound in createControlPanel, so createControlPanel must
        // run before the first show.
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.read_pop_alpha_show);
        mTVShade.startAnimation(animation);

        Animation down = AnimationUtils.loadAnimation(mActivity, R.anim.read_pop_translate_show);
        mPopLayout.startAnimation(down);

        CommonMethod.sendPv(mActivity, "reader_addtoshelfhint");
        // 埋点
        CommonMethod.aggregateMartialEvent("reader_addtoshelf_#_show");

        // The delayed runnable in hide_ reads this flag.
        isShowing = true;
    }

    @Override
    protected void hide_() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.read_pop_alpha_hide);
        mTVShade.startAnimation(animation);

        Animation down = AnimationUtils.loadAnimation(mActivity, R.anim.read_pop_translate_hide);
        mPopLayout.startAnimation(down);

        // The window is removed only after the exit animation's delay. If show_ runs again before
        // the delay ends, isShowing is true and the window stays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myWindow != null && !isShowing) {
                    myWindow.hide();
                }
            }
        }, AppConstants.ReaderSettings.MAX_PAGE_COUNT);

        // Cleared at once, before the delayed runnable runs, so that runnable sees the popup as
        // hidden unless it was shown again.
        isShowing = false;
    }

    @OnClick(R.id.webview_del)
    public void close(View view) {
        //触发关闭
        CommonMethod.sendPv(view.getContext(), "reader_addtoshelfhint_close");
        CommonMethod.aggregateMartialEvent("reader_addtoshelf_close_click");
        // Only logs and dismisses; the book is neither added nor deleted.
        Application.hideActivePopup();
    }

    @OnClick(R.id.join_ok)
    public void clickOK(View view) {
        // 加入书架
        mActivity.addBookToShelf();

        // Closes the reader menu only after the book has been added.
        Application.runAction("cancelMenu", "cancelMenu", true);
        ToastUtil.show("已加入到书架");
        CommonMethod.sendPv(view.getContext(), "reader_addtoshelfhint_confirm");

        // ==== 书架阅读窗口加入书架（成功提示框中点击‘是’

        String bookId = "";
        // Prefers FBReaderApp's id as a string. With no FBReaderApp the id stays "", and when
        // TextHelper.anyEmpty reports it empty, the base book's id is used instead.
        if (mFbReaderApp != null) {
            bookId = mFbReaderApp.getBookId() + "";
        }
        if (TextHelper.anyEmpty(new String[]{bookId})) {
            bookId = mActivity.getBaseBook().getBookId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("bookid", bookId + "");

        String chapterId = mActivity.getBaseBook().getBookChapterId();

        // The cover page has the chapter id "COVER" and is reported as "0"; any other id is sent
        // as is.
        if ("COVER".equals(chapterId)) {
            map.put("chapterid", "0");
        } else {
            map.put("chapterid", chapterId);
        }

        CommonMethod.aggregateMartialEventWithParams("reader_window_shelf_join", map);
    }

    @OnClick(R.id.join_cancel)
    public void clickCancel(View view) {
        // 不加入书架
        CommonMethod.sendPv(view.getContext(), "reader_addtoshelfhint_cancel");
        // 埋点
        CommonMethod.aggregateMartialEvent("reader_addtoshelf_cancel_click");
        // Declining removes the book, then closes the menu just as confirm does.
        mActivity.deleteBook();
        Application.runAction("cancelMenu", "cancelMenu", true);
    }

    @OnTouch(R.id.exit_zzc)
    public boolean touchShade(View v, MotionEvent event) {
        //阻止触发下层
        Application.hideActivePopup();
        // Returning true consumes the touch so it does not reach the reader page underneath, while
        // the touch still dismisses the popup.
        return true;
    }

    @OnTouch(R.id.join_pop_layout)
    public boolean touchPopLayout(View v, MotionEvent event) {
        // Consuming every touch on the panel keeps those touches from reaching views beneath it.
        return true;
    }

}
