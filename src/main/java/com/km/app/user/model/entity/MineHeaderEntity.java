package com.km.app.user.model.entity;

/**
 * The head row of the "mine" page: login state, coins, VIP and today's reading time.
 */
public class MineHeaderEntity {

    public String login;
    public String coin;
    public String coin_today;
    public String coin_tip_title;
    public String coin_link_url;
    public String coin_to_money;
    public String is_vip;
    public String today_read_duration;
    public String read_duration_toast;
    public MessageEntity message;
}
