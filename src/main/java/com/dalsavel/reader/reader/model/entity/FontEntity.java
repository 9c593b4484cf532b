/*
 * Holds one font entry with plain getters and setters, whose names keep the snake_case field
 * names, as in getLocal_path.
 */
package com.dalsavel.reader.reader.model.entity;

/**
 * A downloadable reading font: name, size text, file link, icon and where it is kept.
 */
public class FontEntity {
    private String name;
    /**
     * The size is kept as display text, not as a number.
     */
    private String size;
    private String link;
    private String icon;
    private String local_path;
    private boolean is_download;
    /**
     * Because this field is transient, Java serialisation skips it, so the download progress lives
     * only in memory.
     */
    private transient int progress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public boolean getIs_download() {
        return is_download;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
