/*
 * Action that asks the reader activity to show the popup keyed "show_control_brightness", visible
 * only when the current view's text model exists and reports paragraphs.
 */
package org.geometerplus.android.fbreader;

import com.dalsavel.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

@Deprecated
class ShowBrightnessAction extends FBAndroidAction {
    ShowBrightnessAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        // The cast requires a ZLTextView; a null model or a zero paragraph count hides the action.
        final ZLTextModel model = ((ZLTextView) Reader.getCurrentView()).getModel();
        return model != null && model.getParagraphsNumber() != 0;
    }

    @Override
    protected void run(Object... params) {
        Logger.d((Object) "ActionCode.SHOW_CONTROL_BRIGHTNESS");
        BaseActivity.showPopup("show_control_brightness");
    }
}
