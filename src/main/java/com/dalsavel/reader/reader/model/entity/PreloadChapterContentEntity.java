/*
 * Maps a batch reply to a list of id and content pairs. There are no setters at either level, so
 * the fields can only be filled from outside by reflection.
 */
package com.dalsavel.reader.reader.model.entity;

import java.util.List;

/**
 * Contents of several chapters fetched in one request.
 */
public class PreloadChapterContentEntity {
    private List<ChapterContentEntity> chapter_contents;

    public List<ChapterContentEntity> getChapter_contents() {
        return chapter_contents;
    }

    /**
     * ChapterContentResponse.Data extends this class, so single-chapter and batch replies share
     * the same shape.
     */
    public static class ChapterContentEntity {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
