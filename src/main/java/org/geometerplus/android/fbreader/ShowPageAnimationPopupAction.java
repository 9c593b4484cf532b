/*
 * Action that opens the popup keyed "control_page_animation", visible only once the current text
 * view holds a model whose paragraph count is non-zero.
 */
package org.geometerplus.android.fbreader;

import com.dalsavel.reader.util.Logger;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

@Deprecated
class ShowPageAnimationPopupAction extends FBAndroidAction {
    ShowPageAnimationPopupAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        // The short-circuit && keeps getParagraphsNumber from being called on a null model; the
        // cast requires a ZLTextView.
        final ZLTextModel model = ((ZLTextView) Reader.getCurrentView()).getModel();
        return model != null && model.getParagraphsNumber() != 0;
    }

    @Override
    protected void run(Object... params) {
        Logger.d((Object) "ShowPageAnimationPopupAction, ActionCode.CONTROL_PAGE_ANIMATION");
        BaseActivity.showPopup("control_page_animation");
    }
}
