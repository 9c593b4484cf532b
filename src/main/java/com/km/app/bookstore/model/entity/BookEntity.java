/*
 * Base book record with four public text fields: author, second-level category name, image link
 * and title. Each getter passes its field through defaultIfEmpty with "" as the fallback, and
 * subclasses add more fields.
 */
package com.km.app.bookstore.model.entity;

import com.km.util.text.StringUtils;

public class BookEntity {
    public String author;
    public String category2_name;
    public String image_link;
    public String title;

    public String getImage_link() {
        return StringUtils.defaultIfEmpty(image_link, "");
    }

    public String getTitle() {
        return StringUtils.defaultIfEmpty(title, "");
    }

    public String getAuthor() {
        return StringUtils.defaultIfEmpty(author, "");
    }

    public String getCategory2_name() {
        return StringUtils.defaultIfEmpty(category2_name, "");
    }
}
