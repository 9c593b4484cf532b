/*
 * Action that opens the popup keyed "control_other_setting" on the reader activity, offered only
 * when the current text view has a model with paragraphs.
 */
package org.geometerplus.android.fbreader;

import com.dalsavel.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

@Deprecated
class ShowOtherSettingPopupAction extends FBAndroidAction {
    ShowOtherSettingPopupAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        // A null model and a zero paragraph count both report the action as not visible; the cast
        // requires a ZLTextView.
        final ZLTextModel model = ((ZLTextView) Reader.getCurrentView()).getModel();
        return model != null && model.getParagraphsNumber() != 0;
    }

    @Override
    protected void run(Object... params) {
        Logger.d((Object) "ShowOtherSettingPopupAction, ActionCode.CONTROL_OTHER_SETTING");
        BaseActivity.showPopup("control_other_setting");
    }
}
