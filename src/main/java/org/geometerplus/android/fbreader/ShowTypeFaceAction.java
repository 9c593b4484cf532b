/*
 * Action that opens the popup keyed "control_font_size" on the reader activity and always reports
 * itself visible.
 */
package org.geometerplus.android.fbreader;

import com.dalsavel.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;

class ShowTypeFaceAction extends FBAndroidAction {
    ShowTypeFaceAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    /**
     * The result is always true whatever the model holds, though the current view is still cast to
     * ZLTextView, which throws for any other view type.
     */
    @Override
    public boolean isVisible() {
        ((ZLTextView) Reader.getCurrentView()).getModel();
        return true;
    }

    @Override
    protected void run(Object... params) {
        Logger.d((Object) " show type face aciton ActionCode.CONTROL_FONT_SIZE");
        BaseActivity.showPopup("control_font_size");
    }
}
