/*
 * Carries a coin reward result under short field names. Some are read through descriptive getters
 * (st as server time, fr as fixed rewards, rt as reward type), while cn, rd and trd also have
 * setters that let callers overwrite them.
 */
package com.dalsavel.reader.reader.model.entity;

import java.util.List;

public class CoinRewardEntity {

    String status;
    String rt;
    String rd;
    String trd;
    String st;
    List<Integer> fr;
    String cn;


    public String getServerTime() {
        return st;
    }

    public List<Integer> getFixedRewards() {
        return fr;
    }

    public String getRewardType() {
        return rt;
    }

    public String getCoinStatus() {
        return status;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public String getTrd() {
        return trd;
    }

    public void setTrd(String trd) {
        this.trd = trd;
    }
}
