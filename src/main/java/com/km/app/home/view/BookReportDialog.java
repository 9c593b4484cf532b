/*
 * Builds a one-button notice dialog whose title is a fixed string resource and whose body is the
 * FAST_DETAIL_REPORT_COPY value from the default preferences, with a bundled string as fallback; a
 * left-button click dismisses it.
 */
package com.km.app.home.view;

import android.app.Activity;
import android.view.View;

import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;

public class BookReportDialog extends AbstractNormalDialog {

    public BookReportDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                dismissDialog();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    private static final String MY_KNOWN = "我知道了";


    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.book_report);
    }

    @Override
    protected String getContent() {
        // The resource string is only the default argument, so any value stored under this key
        // replaces the bundled text.
        return PrefsCacheManager.getInstance().getDefaultPrefs().getString("FAST_DETAIL_REPORT_COPY", mContext.getResources().getString(R.string.fast_report_copy));
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{MY_KNOWN};
    }
}
