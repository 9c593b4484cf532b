package com.km.widget.flowlayout;

/**
 * A tag of a KMFlowLayout: its id, its value (the text shown), the url (filter key) of its group
 * and whether it is selected.
 */
public class FlowItem {

    private String id;
    private String value;
    private String url;
    private boolean checked;

    public FlowItem(String id, String value, String url, boolean checked) {
        this.id = id;
        this.value = value;
        this.url = url;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
