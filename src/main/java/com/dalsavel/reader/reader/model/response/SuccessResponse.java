package com.dalsavel.reader.reader.model.response;

/**
 * The data of a plain success reply: a message title to show.
 */
public class SuccessResponse {
    private String title;

    public String getTitle() {
        return title;
    }
}
