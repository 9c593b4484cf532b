/*
 * Records where one drawn element went on a page: its inherited text position, how many characters
 * it covers, and its pixel box. Hit tests use contains, whose bounds are inclusive on all four
 * sides.
 */
package org.geometerplus.zlibrary.text.view;

/**
 * Where one element of a page was drawn.
 */
public final class ZLTextElementArea extends ZLTextFixedPosition {
    public final int Length;
    public final int XStart;
    public final int XEnd;
    public final int YStart;
    public final int YEnd;
    private final ZLTextElement myElement;

    public ZLTextElementArea(int paragraphIndex, int elementIndex, int charIndex, int length,
                             ZLTextElement element, int xStart, int xEnd, int yStart, int yEnd) {
        super(paragraphIndex, elementIndex, charIndex);
        Length = length;
        myElement = element;
        XStart = xStart;
        XEnd = xEnd;
        YStart = yStart;
        YEnd = yEnd;
    }

    public ZLTextElement getElement() {
        return myElement;
    }

    public boolean isFirstInElement() {
        return CharIndex == 0;
    }

    public boolean isLastInElement() {
        // Anything other than a word counts as complete. A word area is last when it reaches the
        // word's end, for example CharIndex 2 with Length 3 on a five-character word.
        return !(myElement instanceof ZLTextWord) || CharIndex + Length == ((ZLTextWord) myElement).Length;
    }

    public boolean contains(int x, int y) {
        return x >= XStart && x <= XEnd && y >= YStart && y <= YEnd;
    }
}
