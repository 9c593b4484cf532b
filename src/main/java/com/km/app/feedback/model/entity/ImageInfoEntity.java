/*
 * Parcelable bundle carrying a list of feedback images, a selected index, a list of screen
 * rectangles and a type string across a Parcel. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so changing either side requires changing the other.
 */
package com.km.app.feedback.model.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.km.app.feedback.model.response.FeedbackInfoResponse;

import java.util.List;

public class ImageInfoEntity implements Parcelable {
    public List<FeedbackInfoResponse.ImageInfo> imgs;
    public int position;
    public List<Rect> rects;
    public String type;

    public static final Creator<ImageInfoEntity> CREATOR = new Creator<ImageInfoEntity>() {
        @Override
        public ImageInfoEntity createFromParcel(Parcel in) {
            return new ImageInfoEntity(in);
        }

        @Override
        public ImageInfoEntity[] newArray(int size) {
            return new ImageInfoEntity[size];
        }
    };

    public ImageInfoEntity() {
    }

    protected ImageInfoEntity(Parcel in) {
        // A null list written by writeTypedList reads back as null, so absent lists survive the
        // round trip.
        imgs = in.createTypedArrayList(FeedbackInfoResponse.ImageInfo.CREATOR);
        position = in.readInt();
        rects = in.createTypedArrayList(Rect.CREATOR);
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(imgs);
        dest.writeInt(position);
        dest.writeTypedList(rects);
        dest.writeString(type);
    }
}
