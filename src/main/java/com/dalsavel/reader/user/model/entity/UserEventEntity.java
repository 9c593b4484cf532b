/*
 * Holds one reading event as write-only fields. Each setter stores its argument unchanged, and
 * nothing in the class reads the values back or checks them.
 */
package com.dalsavel.reader.user.model.entity;

/**
 * A reading event sent to the server: which chapter of which book was read, from when to when and
 * for how long.
 */
public class UserEventEntity {
    /**
     * timestamp is kept apart from the read window fields below.
     */
    private long timestamp;
    private String eventName;
    private String contentType;
    private String publisherId;
    private String contentId;
    private String bookId;
    private String referId;
    /**
     * The begin and end times are stored independently, and nothing here keeps read_begin_at at or
     * below read_end_at.
     */
    private long read_begin_at;
    private long read_end_at;
    /**
     * watchLength is set by its own setter and is not derived from the begin and end times.
     */
    private long watchLength;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setRead_begin_at(long read_begin_at) {
        this.read_begin_at = read_begin_at;
    }

    public void setRead_end_at(long read_end_at) {
        this.read_end_at = read_end_at;
    }

    public void setWatchLength(long watchLength) {
        this.watchLength = watchLength;
    }
}
