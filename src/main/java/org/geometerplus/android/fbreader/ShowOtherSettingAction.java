/*
 * Action that shows the popup keyed "control_show_switch_screen_lock_popup", visible only while
 * the current text view has a model with a non-zero paragraph count.
 */
package org.geometerplus.android.fbreader;

import com.dalsavel.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

@Deprecated
class ShowOtherSettingAction extends FBAndroidAction {
    ShowOtherSettingAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        // The cast assumes the current view is a ZLTextView; a null model hides the action instead
        // of failing.
        final ZLTextModel model = ((ZLTextView) Reader.getCurrentView()).getModel();
        return model != null && model.getParagraphsNumber() != 0;
    }

    @Override
    protected void run(Object... params) {
        Logger.d((Object) "show screen lock----- ");
        BaseActivity.showPopup("control_show_switch_screen_lock_popup");
    }
}
