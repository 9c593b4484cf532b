/*
 * Base for reader actions, giving each subclass the reader activity and the app instance it was
 * registered with.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * An action of the reader that needs the activity.
 */
public abstract class FBAndroidAction extends ZLApplication.ZLAction {
    protected final FBReader BaseActivity;
    protected final FBReaderApp Reader;

    protected FBAndroidAction(FBReader baseActivity, FBReaderApp fbreader) {
        BaseActivity = baseActivity;
        Reader = fbreader;
    }
}
