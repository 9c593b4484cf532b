/*
 * Keeps a private copy of a chapter's paragraph list and writes it to block files in the given
 * cache directory while constructing. Creating a model therefore does disk I/O and can throw
 * CachedCharStorageException. A paragraph lookup outside the list yields an empty string instead
 * of an exception.
 */
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of one chapter as a list of paragraphs; paragraph 0 may be the chapter title.
 */
public class ZLTextModel {
    private final String id;
    private final List<String> paragraphs;
    private final boolean hasTitle;
    private final CachedCharStorage storage;
    /**
     * Stays 0 until setChapterIndex is called.
     */
    private int chapterIndex;

    public ZLTextModel(String id, List<String> paragraphs, boolean hasTitle, String cacheDirectory) {
        this.id = id;
        this.paragraphs = new ArrayList<>(paragraphs);
        this.hasTitle = hasTitle;
        storage = new CachedCharStorage(cacheDirectory, "ncache");
        storage.store(this.paragraphs);
    }

    public String getId() {
        return id;
    }

    public int getParagraphsNumber() {
        return paragraphs.size();
    }

    public String getParagraphText(int index) {
        return index >= 0 && index < paragraphs.size() ? paragraphs.get(index) : "";
    }

    public boolean isTitleParagraph(int index) {
        return hasTitle && index == 0;
    }

    public CachedCharStorage getCachedCharStorage() {
        return storage;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * Recomputed on every call by summing paragraph lengths, without the newlines the cache adds;
     * paragraphs "ab" and "cde" give 5.
     */
    public int getTextLength() {
        int length = 0;
        for (String paragraph : paragraphs) {
            length += paragraph.length();
        }
        return length;
    }
}
