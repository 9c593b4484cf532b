/*
 * Orders text positions by paragraph, then element, then character. Equality and hashing are
 * defined through that order, so any two implementations with the same three indexes are equal.
 * toString prints them as paragraph:element:char.
 */
package org.geometerplus.zlibrary.text.view;

/**
 * A place in a text: paragraph, element of the paragraph and character of the element.
 */
public abstract class ZLTextPosition implements Comparable<ZLTextPosition> {
    public abstract int getParagraphIndex();

    public abstract int getElementIndex();

    public abstract int getCharIndex();

    public boolean samePositionAs(ZLTextPosition position) {
        return position != null && compareTo(position) == 0;
    }

    @Override
    public int compareTo(ZLTextPosition position) {
        int diff = getParagraphIndex() - position.getParagraphIndex();
        if (diff != 0) {
            return diff;
        }
        diff = getElementIndex() - position.getElementIndex();
        return diff != 0 ? diff : getCharIndex() - position.getCharIndex();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZLTextPosition && samePositionAs((ZLTextPosition) o);
    }

    @Override
    public int hashCode() {
        // Equal positions have equal indexes and so equal hashes, but different positions can
        // still share a hash, for example 0:256:0 and 1:0:0.
        return (getParagraphIndex() << 16) + (getElementIndex() << 8) + getCharIndex();
    }

    @Override
    public String toString() {
        return getParagraphIndex() + ":" + getElementIndex() + ":" + getCharIndex();
    }
}
