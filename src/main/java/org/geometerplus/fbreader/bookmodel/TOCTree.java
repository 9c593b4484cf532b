/*
 * A title with its start paragraph and a child list; the no-argument form is the root, with a null
 * title and index -1. BookModel fills only the root's children, and FBView picks a page heading by
 * scanning them.
 */
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A table-of-contents node: a title and the paragraph it starts at.
 */
public class TOCTree {
    private final String text;
    private final int paragraphIndex;
    private final List<TOCTree> subtrees = new ArrayList<>();

    public TOCTree() {
        this(null, -1);
    }

    public TOCTree(String text, int paragraphIndex) {
        this.text = text;
        this.paragraphIndex = paragraphIndex;
    }

    public String getText() {
        return text;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public List<TOCTree> subtrees() {
        return subtrees;
    }

    public boolean hasChildren() {
        return !subtrees.isEmpty();
    }
}
