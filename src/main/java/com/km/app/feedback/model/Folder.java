/*
 * Holds one picker folder: its name, path, cover picture and pictures. Equality and hash use only
 * the path. Folders built separately for the same path therefore match in lists and hash sets,
 * whatever their names or pictures.
 */
package com.km.app.feedback.model;

import android.text.TextUtils;

import com.km.app.feedback.ui.Image;

import java.util.List;

/**
 * A picture folder of the picker, with its pictures and the one shown as its cover. Two folders
 * are the same when their paths are.
 */
public class Folder {

    private String name;
    private String path;
    private Image cover;
    private List<Image> imageList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Image getCover() {
        return cover;
    }

    public void setCover(Image cover) {
        this.cover = cover;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public int getSize() {
        // A folder whose list was never set reports 0 pictures.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Folder)) {
            return false;
        }
        // TextUtils.equals is null-safe, so two folders with null paths count as equal.
        return TextUtils.equals(path, ((Folder) o).path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which keeps hashCode consistent with equals.
        return path == null ? 0 : path.hashCode();
    }
}
