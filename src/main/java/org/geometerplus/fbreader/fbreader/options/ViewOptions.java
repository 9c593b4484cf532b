/*
 * Supplies the text view's colour profile, rebuilt from the stored profile name on every call, and
 * a single text style collection created on first use.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

/**
 * Reading settings of the text view: the colour profile and the text style.
 */
public class ViewOptions {
    public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", ColorProfile.DAY);
    /**
     * Static, so every ViewOptions instance hands out the same collection once it exists.
     */
    private static ZLTextStyleCollection ourStyleCollection;

    public ColorProfile getColorProfile() {
        // Each call builds a new profile, so a changed profile name takes effect on the next call.
        return new ColorProfile(ColorProfileName.getValue());
    }

    public ZLTextStyleCollection getTextStyleCollection() {
        if (ourStyleCollection == null) {
            ourStyleCollection = new ZLTextStyleCollection();
        }
        return ourStyleCollection;
    }
}
