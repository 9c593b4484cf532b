/*
 * Extends FlowItem with three statistics strings: the id, text, selected color and checkable flag
 * go to the superclass constructor, and the extra values are fixed here because only getters
 * expose them.
 */
package com.km.app.bookstore.model.entity;

import com.km.widget.flowlayout.FlowItem;

public class ClassifyViewFlowItem extends FlowItem {

    private String statistic;
    private String stat_code;
    private String stat_params;

    public ClassifyViewFlowItem(String id, String text, String selectedColor, boolean isCheckable, String statistic, String stat_code, String stat_params) {
        super(id, text, selectedColor, isCheckable);
        this.statistic = statistic;
        this.stat_code = stat_code;
        this.stat_params = stat_params;
    }

    public String getStatistic() {
        return statistic;
    }

    public String getStat_code() {
        return stat_code;
    }

    public String getStat_params() {
        return stat_params;
    }
}
