/*
 * Plain data holder with public fields for a book's id, cover link, titles, author, latest
 * chapter, type, chapter version and gender.
 */
package com.dalsavel.reader.loading.model.entity;

import com.dalsavel.reader.base.model.entity.BaseEntity;

public class PresentBookEntity extends BaseEntity {
        public String book_id;
        public String image_link;
        public String title;
        public String alias_title;
        public String author;
        public String latest_chapter_id;
        public String book_type;
        public int chapter_ver;
        public String gender;
    }
