/*
 * Action, always visible, that shows the popup named by params[0], forwarding params[1] as an
 * extra argument when one is present.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowDialogPopupAction extends FBAndroidAction {
    ShowDialogPopupAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    protected void run(Object... params) {
        // Null or empty params do nothing; params[0] must be a String, and entries beyond the
        // second are ignored.
        if (params == null || params.length <= 0) {
            return;
        }
        String dialogAction = (String) params[0];
        if (params.length >= 2) {
            BaseActivity.showPopup(dialogAction, params[1]);
        } else {
            BaseActivity.showPopup(dialogAction);
        }
    }
}
