/*
 * Always-visible action that shows the popup whose key arrives as params[0], passing params[1]
 * along when a second parameter exists.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

@Deprecated
class ShowReadPopupAction extends FBAndroidAction {
    ShowReadPopupAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    protected void run(Object... params) {
        // Returns quietly on null or empty params; a non-String first entry throws
        // ClassCastException, and extra entries are ignored.
        if (params == null || params.length <= 0) {
            return;
        }
        String readAction = (String) params[0];
        if (params.length >= 2) {
            BaseActivity.showPopup(readAction, params[1]);
        } else {
            BaseActivity.showPopup(readAction);
        }
    }
}
