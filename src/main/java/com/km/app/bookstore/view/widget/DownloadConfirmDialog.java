package com.km.app.bookstore.view.widget;

import android.app.Activity;

import com.km.widget.dialog.AbstractNormalDialog;

/**
 * Asks before a whole-book download, which is paid for by watching a reward video.
 */
public class DownloadConfirmDialog extends AbstractNormalDialog {

    public DownloadConfirmDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return "下载整本";
    }

    @Override
    protected String getContent() {
        return "观看一段视频即可免费下载整本书";
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"取消", "观看视频"};
    }
}
