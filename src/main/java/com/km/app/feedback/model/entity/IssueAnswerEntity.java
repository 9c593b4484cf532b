/*
 * Gson-mapped model of one help question: its answer, category name, icon, detail link, display
 * type and statistics code. SerializedName maps snake_case JSON keys onto camelCase fields, while
 * icon, answer, question and id match their keys directly. expandStatus is a caller-set flag that
 * defaults to false.
 */
package com.km.app.feedback.model.entity;

import com.google.gson.annotations.SerializedName;

public class IssueAnswerEntity {

    @SerializedName("class_name")
    private String className;
    private String icon;
    private String answer;
    @SerializedName("detail_url")
    private String detailUrl;
    private String question;
    /**
     * An absent key leaves 0.
     */
    @SerializedName("show_type")
    private int showType;
    @SerializedName("statistics_code")
    private String statisticsCode;
    /**
     * A String here, while IssueListResponse.SubIssueList keeps its id as an int.
     */
    private String id;
    /**
     * No SerializedName; Gson fills it only from a key literally named expandStatus, so it is
     * normally set through the setter.
     */
    private boolean expandStatus;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getStatisticsCode() {
        return statisticsCode;
    }

    public void setStatisticsCode(String statisticsCode) {
        this.statisticsCode = statisticsCode;
    }

    /**
     * Uses the get prefix rather than is; Gson reads fields, so the getter name does not affect
     * mapping.
     */
    public boolean getExpandStatus() {
        return expandStatus;
    }

    public void setExpandStatus(boolean expandStatus) {
        this.expandStatus = expandStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
