/*
 * Response body for the add-bookshelf task call, holding a nested data object whose only field is
 * a status string.
 */
package com.km.app.home.model.entity;

import com.km.repository.common.INetEntity;

public class AddBookshelfEntity implements INetEntity {

    public AddBookshelfData data;

    public AddBookshelfData getData() {
        return data;
    }

    public static class AddBookshelfData {
        public String status;

        public String getStatus() {
            return status;
        }
    }
}
