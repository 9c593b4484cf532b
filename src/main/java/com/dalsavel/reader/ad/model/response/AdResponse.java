/*
 * Wraps an ad list response: two lists of AdData, coopenList and data, plus status, modified,
 * total, time and several configuration numbers. Plain accessors return the fields as stored.
 * getInterval_time is the one exception: it replaces a zero interval with 15 and stores it.
 * coopen_percent, open_percent and interval_time are public. Code that reads those fields directly
 * skips the interval default.
 */
package com.dalsavel.reader.ad.model.response;

import com.dalsavel.reader.ad.model.entity.AdData;

import java.util.List;

/**
 * @功能：广告响应
 */
public class AdResponse {

    /**
     * Kept apart from data, with its own accessors. The two lists are never merged.
     */
    private List<AdData> coopenList;
    public int coopen_percent;//表示你配置多少概率触发剧情广告
    public int open_percent;//表示你配置多少概率触发免广告专享
    /**
     * Starts at 0, and only setIs_online_config changes it within this class.
     */
    private int is_online_config = 0;
    /**
     * Read through getInterval_time to get the default of 15 in place of 0. A direct read of this
     * public field still sees 0.
     */
    public int interval_time;//表示后台配置的时间
    private int status;
    /**
     * May be null when no list was supplied. Neither getter here replaces null with an empty list.
     */
    private List<AdData> data;
    private String modified;
    private int total;
    private long time;

    public List<AdData> getCoopenList() {
        return coopenList;
    }

    public void setCoopenList(List<AdData> coopenList) {
        this.coopenList = coopenList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AdData> getData() {
        return data;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getInterval_time() {
        // Only 0 is replaced, and it is stored back as 15. A negative value such as -1 is returned
        // unchanged.
        if (interval_time == 0)
            interval_time = 15;
        return interval_time;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public int getCoopen_percent() {
        return coopen_percent;
    }

    public void setCoopen_percent(int coopen_percent) {
        this.coopen_percent = coopen_percent;
    }

    public int getOpen_percent() {
        return open_percent;
    }

    public void setOpen_percent(int open_percent) {
        this.open_percent = open_percent;
    }

    public int getIs_online_config() {
        return is_online_config;
    }

    public void setIs_online_config(int is_online_config) {
        this.is_online_config = is_online_config;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
