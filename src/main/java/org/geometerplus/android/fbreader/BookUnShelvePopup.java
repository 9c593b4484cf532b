/*
 * Dialog-style popup with two modes, chosen each time its panel is created. One is a notice that
 * the book was taken off the shelf, whose confirm closes the reader. The other is a stop-listening
 * prompt, chosen while continuous read-aloud is quitting. initData reads the
 * ReaderSpeechController state to pick the mode, then sets the title, body, cancel button and
 * confirm background to match. Every hide_ pauses continuous speech. In quit-voice mode confirm
 * resets speech, in notice mode it finishes the activity, and cancel pauses speech; both confirm
 * and cancel return type to TYPE_UNSHELF.
 */
package org.geometerplus.android.fbreader;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerspeech.model.SpeechState;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * 书籍下架 弹窗
 */

public class BookUnShelvePopup extends ButtonsPopupPanel {
    public static final String ID = "BOOK_UNSHELVE_POPUP";

    /**
     * The current mode is held in type, and getType exposes it to callers.
     */
    public static final int TYPE_UNSHELF = 0;
    public static final int TYPE_QUIT_VOICE = 1;
    private int type = TYPE_UNSHELF;

    @BindView(R.id.quit_title)
    TextView mTitle;
    @BindView(R.id.tv_book_content)
    TextView mContent;
    @BindView(R.id.tv_cancel)
    TextView mCancel;
    @BindView(R.id.tv_confirm)
    TextView mConfirm;
    @BindView(R.id.seprate_center)
    View mSeprate;
    @BindView(R.id.langdu_space)
    View mSpace;

    BookUnShelvePopup(FBReaderApp fbreader) {
        super(fbreader);
        this.mFbReaderApp = fbreader;
        setOnStopRemove(false);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        createControlPanel(activity, root, new Object[0]);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... params) {
        // initData runs on every call, not only when the window is built, so the mode follows the
        // current speech state even when the window is reused.
        if (myWindow == null || activity != myWindow.getActivity()) {
            mActivity = activity;

            myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.DialogPopup);
            View inflate = activity.getLayoutInflater().inflate(R.layout.reader_popup_book_offline, myWindow, false);
            ButterKnife.bind(this, inflate);

            myWindow.addView(inflate);

            initData(activity);
        } else {
            initData(activity);
        }
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void show_(Object... agrs) {
        super.show_(agrs);
    }

    private void initData(FBReader activity) {
        ReaderSpeechController controller = ReaderSpeechController.getInstance();
        // Quit-voice mode is chosen only when continuous reading is on and the state is Quiting;
        // any other combination gives the notice mode.
        if(controller.isContinuousRead() && controller.getPlayState() == SpeechState.Quiting){
            type = TYPE_QUIT_VOICE;
        }else{
            type = TYPE_UNSHELF;
        }

        // Uses mActivity from the first build rather than the parameter; the two are the same
        // activity, because a different activity would have rebuilt the window.
        Resources resources = mActivity.getResources();
        switch (type){
            // Notice mode shows one full-width confirm with a bottom-rounded background; cancel,
            // separator and spacer are hidden.
            case TYPE_UNSHELF:
                mTitle.setText("下架提示");
                mContent.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                mConfirm.setBackground(resources.getDrawable(R.drawable.km_ui_dialog_shape_bottom_selector));
                mSeprate.setVisibility(View.GONE);
                mSpace.setVisibility(View.GONE);
                break;
            // Quit-voice mode shows cancel and the separator, and confirm takes the right-bottom
            // background.
            case TYPE_QUIT_VOICE:
                mTitle.setText(mActivity.getString(R.string.voice_quit));
                mContent.setVisibility(View.GONE);
                mCancel.setVisibility(View.VISIBLE);
                mConfirm.setBackground(resources.getDrawable(R.drawable.km_ui_dialog_shape_right_bottom_selector));
                mSeprate.setVisibility(View.VISIBLE);
                mSpace.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void hide_() {
        super.hide_();
        // Every hide that goes through hide_ pauses continuous reading if it is on, whichever
        // button or path caused the hide.
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            ReaderSpeechController.getInstance().pause();
        }
    }

    @OnClick(R.id.tv_confirm)
    public void close(View view) {
        // In quit-voice mode speech is fully reset and type returns to the notice mode before the
        // popup hides.
        if(type == TYPE_QUIT_VOICE){
            ReaderSpeechController.getInstance().resetAll();
            type = TYPE_UNSHELF;
            ToastUtil.show(mActivity.getString(R.string.voice_quit_done));
            Application.hideActivePopup();
            CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_endwin_yes");
        }else{    // 普通下架
            // The popup is hidden first, then the reader activity is finished.
            Application.hideActivePopup();
            mActivity.finish();
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(View view) {
        Application.hideActivePopup();
        // Cancel pauses speech instead of resetting it, and restores the notice mode for the next
        // display.
        type = TYPE_UNSHELF;
        ReaderSpeechController.getInstance().pause();
        CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_endwin_cancel");
    }

    public int getType(){
        return type;
    }
}
