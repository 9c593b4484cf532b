package com.dalsavel.reader.bookshelf.model.entity;

/**
 * A shelf book as sent to the corner-tag check: its last chapter, version, id and current corner.
 */
public class UpdateBookEntity {
    public String latest_chapter_id;
    public int chapter_ver;
    public String id;
    public int corner_type;

    public UpdateBookEntity(String latest_chapter_id, int chapter_ver, String id, int corner_type) {
        this.latest_chapter_id = latest_chapter_id;
        this.chapter_ver = chapter_ver;
        this.id = id;
        this.corner_type = corner_type;
    }
}
