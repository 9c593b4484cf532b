/*
 * Holds one picked picture's details and carries them between screens as a Parcelable.
 * writeToParcel and the Parcel constructor handle the seven fields in the same order, so a field
 * added to one must go in the same place in the other. Identity rests on the path alone: equals
 * and hashCode both use it, so list lookups such as contains or remove treat two Image objects
 * with the same path as one picture, whatever their other fields hold.
 */
package com.km.app.feedback.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A picture picked for feedback. Two images are the same when their paths are.
 */
public class Image implements Parcelable {

    private long id;
    private String path;
    private String name;
    private long time;
    private String mimeType;
    private long size;
    private boolean checked;

    public Image() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing the order in only one
     * of the two methods shifts every later field.
     */
    protected Image(Parcel in) {
        id = in.readLong();
        path = in.readString();
        name = in.readString();
        time = in.readLong();
        mimeType = in.readString();
        size = in.readLong();
        // The flag travels as one byte. Any non-zero value reads back as checked.
        checked = in.readByte() != 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        // TextUtils.equals treats two null paths as equal, so two Image objects that never had a
        // path set are the same image.
        return TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the same path that equals compares, so equal images land in the same hash bucket.
        // A null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
