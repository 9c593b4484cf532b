package com.dalsavel.reader.reader.model.entity;

import org.geometerplus.fbreader.bookmodel.TOCTree;

/**
 * A table-of-contents node with its depth, as listed in the catalogue.
 */
public class CatalogComposite {
    private final int level;
    private final TOCTree tree;

    public CatalogComposite(int level, TOCTree tree) {
        this.level = level;
        this.tree = tree;
    }

    public int getLevel() {
        return level;
    }

    public TOCTree getTree() {
        return tree;
    }
}
