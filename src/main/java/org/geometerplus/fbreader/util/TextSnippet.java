/*
 * A stretch of book text together with its start and end positions.
 */
package org.geometerplus.fbreader.util;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public interface TextSnippet {
    ZLTextPosition getStart();

    ZLTextPosition getEnd();

    String getText();
}
