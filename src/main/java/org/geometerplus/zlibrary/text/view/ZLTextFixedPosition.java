/*
 * An immutable text position whose three indexes are fixed at construction.
 */
package org.geometerplus.zlibrary.text.view;

public class ZLTextFixedPosition extends ZLTextPosition {
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;

    public ZLTextFixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
        ParagraphIndex = paragraphIndex;
        ElementIndex = elementIndex;
        CharIndex = charIndex;
    }

    /**
     * Reads the three getters once, so later changes to the source position do not reach the copy.
     */
    public ZLTextFixedPosition(ZLTextPosition position) {
        this(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
    }

    @Override
    public int getParagraphIndex() {
        return ParagraphIndex;
    }

    @Override
    public int getElementIndex() {
        return ElementIndex;
    }

    @Override
    public int getCharIndex() {
        return CharIndex;
    }
}
