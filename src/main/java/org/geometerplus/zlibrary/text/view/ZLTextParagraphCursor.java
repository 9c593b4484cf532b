/*
 * Splits one paragraph of a ZLTextModel into elements when constructed and serves them by index.
 * previous and next build fresh cursors for the neighbouring paragraphs, splitting their text
 * again each time. Runs of blanks collapse to a single HSpace, with none kept at the start or end,
 * so element indexes depend only on the paragraph's text.
 */
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of a model split into elements: a CJK character or a run of other letters is
 * one word (with the closing punctuation that follows it), and blanks become HSpace.
 */
public final class ZLTextParagraphCursor {
    public final ZLTextModel Model;
    public final int Index;
    private final List<ZLTextElement> myElements = new ArrayList<>();

    public ZLTextParagraphCursor(ZLTextModel model, int index) {
        Model = model;
        // Clamps the index into the model. With no paragraphs it becomes 0, and the empty text
        // gives a cursor with no elements.
        Index = Math.max(0, Math.min(index, model.getParagraphsNumber() - 1));
        split(model.getParagraphText(Index).toCharArray());
    }

    /**
     * For "Hi  there" this yields the word "Hi", one HSpace and the word "there". A character that
     * is neither blank nor a word character becomes a one-character word.
     */
    private void split(char[] data) {
        int i = 0;
        while (i < data.length) {
            char c = data[i];
            if (Character.isWhitespace(c)) {
                if (!myElements.isEmpty() && myElements.get(myElements.size() - 1) != ZLTextElement.HSpace) {
                    myElements.add(ZLTextElement.HSpace);
                }
                i++;
            } else if (isWordChar(c)) {
                int start = i;
                while (i < data.length && isWordChar(data[i])) {
                    i++;
                }
                myElements.add(new ZLTextWord(data, start, i - start));
            } else {
                ZLTextWord mark = new ZLTextWord(data, i, 1);
                ZLTextElement last = myElements.isEmpty() ? null : myElements.get(myElements.size() - 1);
                // closing punctuation stays with the word before it, so a sentence ends with its last word
                if (mark.isClosingPunctuation() && last instanceof ZLTextWord
                        && ((ZLTextWord) last).Offset + ((ZLTextWord) last).Length == i) {
                    // With '.' treated as closing punctuation, "Hi." gives the single word "Hi.",
                    // while "Hi ." keeps the mark separate because the blank breaks adjacency.
                    myElements.set(myElements.size() - 1, new ZLTextWord(data, ((ZLTextWord) last).Offset, ((ZLTextWord) last).Length + 1));
                } else {
                    myElements.add(mark);
                }
                i++;
            }
        }
        if (!myElements.isEmpty() && myElements.get(myElements.size() - 1) == ZLTextElement.HSpace) {
            myElements.remove(myElements.size() - 1);
        }
    }

    private static boolean isWordChar(char c) {
        // Letters and digits below 0x2E80, plus apostrophe and hyphen, join into runs, so "don't"
        // and "x-ray" stay whole. Letters from 0x2E80 upward fall to the single-character branch.
        return c < 0x2E80 && Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }

    public boolean isFirst() {
        return Index == 0;
    }

    public boolean isLast() {
        return Index + 1 >= Model.getParagraphsNumber();
    }

    public int getParagraphLength() {
        return myElements.size();
    }

    public ZLTextElement getElement(int index) {
        // Returns null outside the element range instead of throwing.
        return index >= 0 && index < myElements.size() ? myElements.get(index) : null;
    }

    public ZLTextParagraphCursor previous() {
        return isFirst() ? null : new ZLTextParagraphCursor(Model, Index - 1);
    }

    public ZLTextParagraphCursor next() {
        return isLast() ? null : new ZLTextParagraphCursor(Model, Index + 1);
    }
}
