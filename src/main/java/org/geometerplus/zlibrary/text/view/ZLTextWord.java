package org.geometerplus.zlibrary.text.view;

/**
 * A word (or a single CJK character) of a paragraph, as a slice of the paragraph's characters.
 */
public final class ZLTextWord extends ZLTextElement {
    public final char[] Data;
    public final int Offset;
    public final int Length;

    public ZLTextWord(char[] data, int offset, int length) {
        Data = data;
        Offset = offset;
        Length = length;
    }

    public String getString() {
        return new String(Data, Offset, Length);
    }

    /**
     * True for punctuation that must not start a line.
     */
    public boolean isClosingPunctuation() {
        if (Length == 0) {
            return false;
        }
        return "，。、；：？！…—）》」』】〉”’,.;:?!)]}".indexOf(Data[Offset]) >= 0;
    }

    @Override
    public String toString() {
        return getString();
    }
}
