/*
 * Has no getters, and its values are fixed at construction. Each camelCase constructor argument is
 * stored in the matching snake_case field, and all five values are strings.
 */
package com.dalsavel.reader.reader.model.entity;

/**
 * Body of a timed reading-coin reward request.
 */
public class GoldCoinRequestEntity {
    private final String book_id;
    private final String book_type;
    private final String coin;
    private final String times;
    private final String server_time;

    public GoldCoinRequestEntity(String bookId, String bookType, String coin, String times, String serverTime) {
        this.book_id = bookId;
        this.book_type = bookType;
        this.coin = coin;
        this.times = times;
        this.server_time = serverTime;
    }
}
