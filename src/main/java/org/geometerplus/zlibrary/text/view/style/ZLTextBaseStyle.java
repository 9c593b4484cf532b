package org.geometerplus.zlibrary.text.view.style;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

/**
 * Base text style: font size in dp, line spacing in tenths of the font size, and font file.
 */
public class ZLTextBaseStyle {
    public static final int[] LineSpaceArray = {12, 15, 18};

    public final ZLIntegerRangeOption FontSizeOption = new ZLIntegerRangeOption("Style", "Base:fontSize", 12, 40, 20);
    public final ZLIntegerRangeOption LineSpaceOption =
            new ZLIntegerRangeOption("Style", "Base:lineSpacing", LineSpaceArray[0], LineSpaceArray[2], LineSpaceArray[1]);
    public final ZLStringOption FontFileOption = new ZLStringOption("Style", "Base:fontFile", "");
}
