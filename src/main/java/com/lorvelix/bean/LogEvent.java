/*
 * Holds one logged event as a plain data object: an id, a timestamp, a log type, a general type,
 * an action type, a level, a string map of parameters and an optional JSON body. The only logic is
 * a null-to-empty default on the general type; every other accessor stores or returns the field as
 * given.
 */
package com.lorvelix.bean;

import java.util.Map;

import org.json.JSONObject;

/**
 * 事件实体
 */
public class LogEvent {

    private String eventId; // id
    // 日志类型
    private int mLogType;
    private long timestamp;
    private String generalType;
    private int actionType;
    // 事件等级
    private int eventLevel;
    // 事件属性
    private Map<String, String> params;

    /**
     * Kept by reference, so later changes made through the caller's JSONObject show up here too.
     */
    private JSONObject contentJson;

    /**
     * getParams and getParamsMap return the same stored map, so changes through either show in
     * both.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public void setContentJson(JSONObject contentJson) {
        this.contentJson = contentJson;
    }

    public String getEventId() {
        return eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }



    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public Map<String, String> getParamsMap() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }


    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public int getLogType() {
        return mLogType;
    }

    public String getGeneralType() {
        // Returns "" when unset, so callers can compare or concatenate the general type without a
        // null check.
        return generalType == null ? "" : generalType;
    }

    public void setGeneralType(String generalType) {
        this.generalType = generalType;
    }

    public void setLogType(int logType) {
        // Writes mLogType, the same field getLogType reads.
        mLogType = logType;
    }
}
