/*
 * Shows a dialog-style popup with copy and share actions for a text string passed as the first
 * argument when the popup is shown. createControlPanel builds the window and binds the inflated
 * layout to this object; show_ stores the text in mText. The click handlers then copy mText to the
 * clipboard or send it through a share chooser, and both hide the active popup afterwards.
 */
package org.geometerplus.android.fbreader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalsavel.reader.R;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * Copy and share buttons for a selected piece of text, given as the first show parameter.
 */
public class SelectionPopup extends ButtonsPopupPanel {
    static final String ID = "SelectionPopup";
    private String mText = "";

    SelectionPopup(FBReaderApp fbReader) {
        super(fbReader);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // The window is rebuilt only when none exists or it belongs to another activity, so a
        // recreated activity gets a window attached to its own root instead of the old one.
        if (myWindow == null || activity != myWindow.getActivity()) {
            mActivity = activity;
            myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.DialogPopup);
            View view = activity.getLayoutInflater().inflate(R.layout.reader_selection_popup, myWindow, false);
            ButterKnife.bind(this, view);
            myWindow.addView(view);
        }
    }

    @Override
    protected void show_(Object... params) {
        // A missing or null first parameter leaves mText empty, and non-string values are turned
        // into text with toString.
        mText = params.length > 0 && params[0] != null ? params[0].toString() : "";
        show_();
    }

    void onClickShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mText);
        mActivity.startActivity(Intent.createChooser(intent, null));
        Application.hideActivePopup();
    }

    void onClickCopy() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", mText));
            ToastUtil.show("已复制");
        }
        // The popup is hidden even when no clipboard service is available.
        Application.hideActivePopup();
    }
}
