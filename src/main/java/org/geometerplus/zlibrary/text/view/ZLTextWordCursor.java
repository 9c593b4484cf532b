/*
 * Tracks a reading position as a paragraph cursor plus an element index and a character index, and
 * reports it through the ZLTextPosition getters. The setters either copy another cursor's three
 * fields or jump to the start of a paragraph. moveTo changes only the two indices within the
 * current paragraph. Paragraph navigation swaps in the neighbouring paragraph cursor, or a new one
 * built on the same model, and resets both indices to zero.
 */
package org.geometerplus.zlibrary.text.view;

/**
 * A movable position inside a paragraph cursor; null until set.
 */
public final class ZLTextWordCursor extends ZLTextPosition {
    /**
     * Null means the cursor is unset. Queries that need the paragraph check for null first.
     */
    private ZLTextParagraphCursor myParagraphCursor;
    private int myElementIndex;
    private int myCharIndex;

    public ZLTextWordCursor() {
    }

    /**
     * Copies all three fields. The paragraph cursor object is shared between both cursors, not
     * cloned.
     */
    public ZLTextWordCursor(ZLTextWordCursor cursor) {
        setCursor(cursor);
    }

    public ZLTextWordCursor(ZLTextParagraphCursor paragraphCursor) {
        setCursor(paragraphCursor);
    }

    /**
     * Stores the indices as given, without checking them against the paragraph length.
     */
    public ZLTextWordCursor(ZLTextParagraphCursor paragraphCursor, int elementIndex, int charIndex) {
        myParagraphCursor = paragraphCursor;
        myElementIndex = elementIndex;
        myCharIndex = charIndex;
    }

    public void setCursor(ZLTextWordCursor cursor) {
        myParagraphCursor = cursor.myParagraphCursor;
        myElementIndex = cursor.myElementIndex;
        myCharIndex = cursor.myCharIndex;
    }

    public void setCursor(ZLTextParagraphCursor paragraphCursor) {
        myParagraphCursor = paragraphCursor;
        myElementIndex = 0;
        myCharIndex = 0;
    }

    public void reset() {
        myParagraphCursor = null;
        myElementIndex = 0;
        myCharIndex = 0;
    }

    public boolean isNull() {
        return myParagraphCursor == null;
    }

    /**
     * Does not look at the paragraph cursor, so a reset cursor also reports true.
     */
    public boolean isStartOfParagraph() {
        return myElementIndex == 0 && myCharIndex == 0;
    }

    /**
     * Uses >= so any index past the last element counts as the end. With a length of 5, index 5
     * gives true.
     */
    public boolean isEndOfParagraph() {
        return myParagraphCursor != null && myElementIndex >= myParagraphCursor.getParagraphLength();
    }

    public boolean isStartOfText() {
        return myParagraphCursor != null && isStartOfParagraph() && myParagraphCursor.isFirst();
    }

    public boolean isEndOfText() {
        return myParagraphCursor != null && isEndOfParagraph() && myParagraphCursor.isLast();
    }

    @Override
    public int getParagraphIndex() {
        // An unset cursor reports paragraph 0, which cannot be told apart from the first paragraph
        // here.
        return myParagraphCursor != null ? myParagraphCursor.Index : 0;
    }

    @Override
    public int getElementIndex() {
        return myElementIndex;
    }

    @Override
    public int getCharIndex() {
        return myCharIndex;
    }

    public ZLTextParagraphCursor getParagraphCursor() {
        return myParagraphCursor;
    }

    public ZLTextElement getElement() {
        return myParagraphCursor != null ? myParagraphCursor.getElement(myElementIndex) : null;
    }

    public void moveTo(int elementIndex, int charIndex) {
        myElementIndex = elementIndex;
        myCharIndex = charIndex;
    }

    /**
     * For the same index, or an unset cursor, only the indices go to 0,0. No new paragraph cursor
     * is built, so an unset cursor stays unset.
     */
    public void moveToParagraph(int paragraphIndex) {
        if (myParagraphCursor != null && paragraphIndex != myParagraphCursor.Index) {
            setCursor(new ZLTextParagraphCursor(myParagraphCursor.Model, paragraphIndex));
        } else {
            moveTo(0, 0);
        }
    }

    public boolean nextParagraph() {
        // Returns false when the cursor is unset or already at the last paragraph, and leaves the
        // position as it was.
        if (myParagraphCursor == null || myParagraphCursor.isLast()) {
            return false;
        }
        setCursor(myParagraphCursor.next());
        return true;
    }

    public boolean previousParagraph() {
        if (myParagraphCursor == null || myParagraphCursor.isFirst()) {
            return false;
        }
        setCursor(myParagraphCursor.previous());
        return true;
    }
}
