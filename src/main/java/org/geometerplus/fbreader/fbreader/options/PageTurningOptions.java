/*
 * Holds one stored setting, the page-turn animation, kept in group "Options" as "CustomAnimation"
 * and defaulting to slide.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLEnumOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public class PageTurningOptions {
    public final ZLEnumOption<ZLViewEnums.CustomAnimation> CustomAnimation =
            new ZLEnumOption<>("Options", "CustomAnimation", ZLViewEnums.CustomAnimation.slide);
}
