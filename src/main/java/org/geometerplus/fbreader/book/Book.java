/*
 * Holds a book file's id, path, title, encoding, language and labels; the path and the labels list
 * are fixed references, and the title is set only by the constructor.
 */
package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;

/**
 * A book file known to the collection.
 */
public class Book {
    private long id = -1;
    private final String path;
    private String title;
    private String encoding;
    /**
     * There is no setter, so every book reports this language.
     */
    private String language = "zh";
    private final List<String> labels = new ArrayList<>();

    public Book(long id, String path, String title) {
        this.id = id;
        this.path = path;
        this.title = title;
    }

    public long getId() {
        return id;
    }


    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Keeps labels unique; labels() hands out this same list, so callers can change it directly.
     */
    public void addNewLabel(String label) {
        if (!labels.contains(label)) {
            labels.add(label);
        }
    }

    public List<String> labels() {
        return labels;
    }
}
