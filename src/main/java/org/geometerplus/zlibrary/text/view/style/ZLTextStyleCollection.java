/*
 * Holds a single base style, created with the collection and returned on every call.
 */
package org.geometerplus.zlibrary.text.view.style;

public class ZLTextStyleCollection {
    private final ZLTextBaseStyle baseStyle = new ZLTextBaseStyle();

    public ZLTextBaseStyle getBaseStyle() {
        return baseStyle;
    }
}
