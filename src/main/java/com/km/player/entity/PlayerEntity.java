/*
 * Holds what is needed to start one video: an id, a picture, a title, a nested set of play links
 * and several tracking strings. It can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in the same order, and only some of
 * the fields are carried. Several getters turn raw strings into typed answers, such as the file
 * size, a check flag and a DNS flag, with fixed fallbacks for empty or malformed text.
 */
package com.km.player.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PlayerEntity implements Parcelable {

    /**
     * The public constructor sets this to an empty string; the parcel constructor takes whatever
     * was written, which may be null.
     */
    public String vid;
    public String pic;//图片
    private String title;
    private String source;
    private String filesize;
    private PlayLinkEntity playlink;
    private String weburl;
    private String event;
    public String dnsparse;//1 dns解析成功
    public boolean isPause;
    public boolean isDelay;//是否延时200毫秒播放
    public String type_from;//为空或0表示校验成功
    public String from;//from字段
    public String parentId;
    public String traceId;
    public String category;
    public String page;
    public String extra;//extra字段
    public long requestTime = 0;
    /**
     * buildEntity in VideoPlayerHelper sets this to true exactly when it was given a non-empty
     * url.
     */
    private boolean isHasUrlWithList = false;//是否有地址能播放的值
    public int duration;
    public boolean isListPlayHasNext = false;//是非是列表页点击播放，列表页是否有下一个可以播放的

    public PlayerEntity() {
        vid = "";
    }

    public void setPlaylink(PlayLinkEntity playlink) {
        this.playlink = playlink;
    }

    public String getVid() {
        return vid;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    /**
     * Ignores this instance and copies five tracking fields from item onto addViewJson: type_from,
     * category, from, traceId and parentId.
     */
    public void copyTjInfo(PlayerEntity addViewJson, PlayerEntity item) {

        addViewJson.type_from = item.type_from;
        addViewJson.category = item.category;
        addViewJson.from = item.from;
        addViewJson.traceId = item.traceId;
        addViewJson.parentId = item.parentId;
    }

    /**
     * Returns true for a null or empty type_from or for exactly "0"; "1" or " 0" gives false.
     */
    public boolean isCheckSuccess() {
        return TextUtils.isEmpty(type_from) || (type_from.equals("0") ? true : false);
    }

    /**
     * The size is stored as text and parsed on each call; empty text gives 0, and text that does
     * not parse, such as "12.5" or a value beyond int range, is caught and also gives 0.
     */
    public int getFilesize() {
        int fileSize = 0;
        try {
            if (!TextUtils.isEmpty(filesize)) {
                fileSize = Integer.parseInt(filesize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    public long getDelayTime() {
        return isDelay ? 200 : 0;
    }

    public PlayLinkEntity getPlaylink() {
        return playlink;
    }

    public boolean isHasUrlWithList() {
        return isHasUrlWithList;
    }

    public void setHasUrlWithList(boolean hasUrlWithList) {
        isHasUrlWithList = hasUrlWithList;
    }

    public String getWeburl() {
        return weburl;
    }

    /**
     * Only the exact strings "1" and "1.0" count, so "1.00" or "true" returns false.
     */
    public boolean isDnsPhase() {
        return !TextUtils.isEmpty(dnsparse) && (dnsparse.equals("1") || dnsparse.equals("1.0"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field. Fields not written, such
        // as from, traceId, type_from and duration, are not carried and come back as null, 0 or
        // their initializer values.
        dest.writeString(this.vid);
        dest.writeString(this.pic);
        dest.writeString(this.title);
        dest.writeString(this.source);
        dest.writeString(this.filesize);
        dest.writeParcelable(this.playlink, flags);
        dest.writeString(this.weburl);
        dest.writeString(this.event);
        dest.writeString(this.dnsparse);
        dest.writeByte(this.isDelay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHasUrlWithList ? (byte) 1 : (byte) 0);
        dest.writeLong(this.requestTime);
    }

    protected PlayerEntity(Parcel in) {
        this.vid = in.readString();
        this.pic = in.readString();
        this.title = in.readString();
        this.source = in.readString();
        this.filesize = in.readString();
        // The nested entity is read with its own class loader so that its CREATOR can be found.
        this.playlink = in.readParcelable(PlayLinkEntity.class.getClassLoader());
        this.weburl = in.readString();
        this.event = in.readString();
        this.dnsparse = in.readString();
        this.isDelay = in.readByte() != 0;
        this.isHasUrlWithList = in.readByte() != 0;
        this.requestTime = in.readLong();
    }

    public String getEvent() {
        return event;
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<PlayerEntity> CREATOR = new Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel source) {
            return new PlayerEntity(source);
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };

    /**
     * Three link strings written and read in the fixed order normal, heigh, hd.
     */
    public static class PlayLinkEntity implements Parcelable {
        public String normal;
        public String heigh;
        public String hd;

        public String getNormal() {
            return normal;
        }

        public String getHeigh() {
            return heigh;
        }

        public String getHd() {
            return hd;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.normal);
            dest.writeString(this.heigh);
            dest.writeString(this.hd);
        }

        public PlayLinkEntity() {
        }

        protected PlayLinkEntity(Parcel in) {
            this.normal = in.readString();
            this.heigh = in.readString();
            this.hd = in.readString();
        }

        public static final Creator<PlayLinkEntity> CREATOR = new Creator<PlayLinkEntity>() {
            @Override
            public PlayLinkEntity createFromParcel(Parcel source) {
                return new PlayLinkEntity(source);
            }

            @Override
            public PlayLinkEntity[] newArray(int size) {
                return new PlayLinkEntity[size];
            }
        };
    }
}
