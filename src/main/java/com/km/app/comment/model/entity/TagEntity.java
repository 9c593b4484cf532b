/*
 * Describes one comment tag with its id, name, count, selection state and statistics code. Setters
 * return this so a tag can be built in one chained expression, and getters pass each field through
 * StringUtils.valueOrDefault with "" as the fallback.
 */
package com.km.app.comment.model.entity;

import com.km.util.text.StringUtils;

public class TagEntity {
    public String count; // 书籍的评论数
    public String id; // 标签id
    public String name; // 标签名称
    /**
     * A plain boolean with no server code conversion, false until setSelected is called.
     */
    public boolean selected; // 标签选中状态
    public String statistical_code;//标签统计code

    public String getCount() {
        return StringUtils.valueOrDefault(count, "");
    }

    public String getId() {
        return StringUtils.valueOrDefault(id, "");
    }

    public String getName() {
        return StringUtils.valueOrDefault(name, "");
    }

    public String getStatistical_code() {
        return StringUtils.valueOrDefault(statistical_code, "");
    }

    public TagEntity setCount(String count) {
        this.count = count;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public TagEntity setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public TagEntity setId(String id) {
        this.id = id;
        return this;
    }

    public TagEntity setName(String name) {
        this.name = name;
        return this;
    }

    public TagEntity setStatistical_code(String statistical_code) {
        this.statistical_code = statistical_code;
        return this;
    }
}
