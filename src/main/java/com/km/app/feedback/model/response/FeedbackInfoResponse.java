/*
 * Gson-shaped reply of the feedback detail endpoint. data holds the thread's id, type and status,
 * the user's original message with pictures, and reply beans for the answer and the resolved
 * follow-up. Field names are snake_case with no SerializedName, so they must match the JSON keys
 * exactly. ImageInfo is Parcelable so image lists can travel inside ImageInfoEntity.
 */
package com.km.app.feedback.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class FeedbackInfoResponse extends BaseResponse {
    /**
     * String constant for the type value feedback_smart; nothing in this class compares against
     * it.
     */
    public static final String SMART_TYPE = "feedback_smart";
    public DataBean data;

    public static class DataBean {

        public String id;
        public String type;
        public String status;
        public ReplyBean reply;
        public String reply_type;
        public UserBean user;
        public String resolved_info;
        /**
         * Same shape as reply, filled separately for the resolved follow-up.
         */
        public ReplyBean resolved_reply;
        public String unsolved_info;

        public static class UserBean {
            public String avatar;
            public String nickname;
            public String cdate;
            public String content;
            public List<ImageInfo> pics;
        }

        public static class ReplyBean {
            public String avatar;
            public String nickname;
            public String reply_date;
            public String content;
            /**
             * Kept as the raw string from the server, not parsed into a boolean.
             */
            public String is_solve;
            public List<ImageInfo> reply_pics;
        }
    }

    public static class ImageInfo implements Parcelable {
        public String source_pic;
        public String thumb_pic;

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel in) {
                return new ImageInfo(in);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };

        /**
         * The only constructor; reads the two strings in the order writeToParcel writes them.
         */
        protected ImageInfo(Parcel in) {
            source_pic = in.readString();
            thumb_pic = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(source_pic);
            dest.writeString(thumb_pic);
        }
    }
}
