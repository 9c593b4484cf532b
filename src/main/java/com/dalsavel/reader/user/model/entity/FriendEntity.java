package com.dalsavel.reader.user.model.entity;

/**
 * A friend the user invited: name, avatar, when they joined and the coins they brought.
 */
public class FriendEntity {
    public String id;
    public String nickname;
    public String avatar;
    public String time;
    public String coin;
}
