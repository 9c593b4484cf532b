/*
 * Wraps one ad object from one of several ad SDKs, with its BaseAd and AdDataConfig, as common
 * fields that views read. Both constructors run parseAdInfo and then extractContent. parseAdInfo
 * sets the video flag and ECPM and works out the price. extractContent copies the text and URL
 * fields and collects the non-empty texts in order. String getters return an empty string instead
 * of null, except getEcpm, and AdViewBuilder may later set the video flag and orientation.
 */
package com.dalsavel.reader.ad.newad;

import android.text.TextUtils;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.kwad.sdk.export.i.KsNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * TtAd, baidu, gdt, ks 广告数据封装
 */
public class AdResponseWrapper {

    /**
     * Raw SDK object whose runtime type picks every branch here and in AdViewBuilder; it stays
     * null with the one-argument constructor, so nothing is extracted then.
     */
    private Object adObject;

    /**title**/
    private String title;
    /**desc**/
    private String desc;
    /**imageurl**/
    private String imageUrl;

    private String iconUrl;

    private String videoUrl;

    /**
     * 0横版 1竖版
     */
    private int orientation;

    /**
     * Set during parsing and again by AdViewBuilder when it picks a video view; nothing here
     * resets it to false.
     */
    private boolean video;

    /**
     * 广告商提供的标识
     **/
    private String source;

    /**
     * Derived from ecpm under multi-level pricing, otherwise copied from the config; stays null if
     * ecpm cannot be parsed, which getPrice reports as "".
     */
    private String price;
    private String ecpm;
    private long timestamp;

    private BaseAd ad;

    private AdDataConfig config;

    private boolean visible;

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Builds with no SDK object, so only the price is worked out; ad.getConfig() must be non-null
     * because parseAdInfo reads it.
     */
    public AdResponseWrapper(BaseAd ad) {
        this.ad = ad;
        config = ad.getConfig();

        parseAdInfo();
        extractContent();
    }

    /**
     * The texts list already exists when this body runs, because field initializers run first, so
     * extractContent can append to it.
     */
    public AdResponseWrapper(BaseAd ad, AdDataConfig config, Object adObject) {
        this.ad = ad;
        this.config = config;
        this.adObject = adObject;

        parseAdInfo();
        extractContent();
    }

    /**
     * put ad info
     */
    private void parseAdInfo() {
        // Only NativeUnifiedADData, NativeExpressADView and NativeResponse supply an ECPM level;
        // TTFeedAd and KsNativeAd only set the video flag and leave ecpm null.
        if (adObject instanceof NativeUnifiedADData) {
            setEcpm(((NativeUnifiedADData) adObject).getECPMLevel());
            // Pattern type 2 is the same value AdViewBuilder sends to its video views.
            if (((NativeUnifiedADData) adObject).getAdPatternType() == 2) {
                setVideo(true);
            }
        } else if (adObject instanceof NativeExpressADView) {
            setEcpm(((NativeExpressADView) adObject).getBoundData().getECPMLevel());
        } else if (adObject instanceof TTFeedAd) {
            if (((TTFeedAd) adObject).getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                setVideo(true);
            }
        } else if (adObject instanceof NativeResponse) {
            setEcpm(((NativeResponse) adObject).getECPMLevel());
            if (((NativeResponse) adObject).getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                setVideo(true);
            }
        } else if (adObject instanceof KsNativeAd) {
            if (((KsNativeAd) adObject).getMaterialType() == 1) {
                setVideo(true);
            }
        }

        // 多级价格：价格 = ecpm / 100 * factor
        if (config.getMulti_level() == 1) {
            // If reading the factor throws, the exception is only logged and the factor stays 1.
            Float factor = 1.0f;
            try {
                factor = Float.valueOf(config.getFactor());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: ecpm "250" with factor 0.5 gives 250 / 100.0 = 2.5, times 0.5 = 1.25,
            // stored as "1.25". A null or non-integer ecpm such as "2.5" makes Integer.valueOf
            // throw, so price stays null.
            try {
                double c = Double.valueOf(Integer.valueOf(ecpm) / 100.0d);
                price = String.valueOf(c * factor);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            /**
             * 其他广告使用配置中的价格
             */
            ecpm = "";
            // The SDK ECPM is ignored here; clearing it makes getEcpm return "" for these ads.
            price = config.getPrice();
        }
    }

    private List<String> texts = new ArrayList<>();

    public List<String> getTexts() {
        return texts;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    /**
     * Copies display fields from whichever SDK type adObject is and appends text fields to texts.
     * Calling it again appends the same texts a second time; an unknown or null object leaves
     * every field unset.
     */
    public void extractContent() {
        if (adObject instanceof NativeResponse) {
            NativeResponse nativeAd = (NativeResponse) adObject;

            if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                setTitle(nativeAd.getTitle());
                texts.add(nativeAd.getTitle());
            }

            if (!TextUtils.isEmpty(nativeAd.getDesc())) {
                setDesc(nativeAd.getDesc());
                texts.add(nativeAd.getDesc());
            }

            // The single main image wins; otherwise the first of several pictures is used, and
            // with neither the image stays empty.
            if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
                setImageUrl(nativeAd.getImageUrl());
            } else if (nativeAd.getMultiPicUrls() != null && nativeAd.getMultiPicUrls().size() > 0) {
                setImageUrl(nativeAd.getMultiPicUrls().get(0));
            }

            if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
                setIconUrl(nativeAd.getIconUrl());
            }

            if (!TextUtils.isEmpty(nativeAd.getBrandName())) {
                setSource(nativeAd.getBrandName());
                texts.add(nativeAd.getBrandName());
            }

            // Copied even when null; getVideoUrl maps null to "".
            setVideoUrl(nativeAd.getVideoUrl());
        } else if (adObject instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) adObject;

            if (!TextUtils.isEmpty(nativeUnifiedADData.getTitle())) {
                setTitle(nativeUnifiedADData.getTitle());
                texts.add(nativeUnifiedADData.getTitle());
            }

            if (!TextUtils.isEmpty(nativeUnifiedADData.getDesc())) {
                setDesc(nativeUnifiedADData.getDesc());
                texts.add(nativeUnifiedADData.getDesc());
            }

            if (!TextUtils.isEmpty(nativeUnifiedADData.getImgUrl())) {
                setImageUrl(nativeUnifiedADData.getImgUrl());
            } else if (nativeUnifiedADData.getImgList() != null && nativeUnifiedADData.getImgList().size() > 0) {
                setImageUrl(nativeUnifiedADData.getImgList().get(0));
            }

            if (!TextUtils.isEmpty(nativeUnifiedADData.getIconUrl())) {
                setIconUrl(nativeUnifiedADData.getIconUrl());
            }
        } else if (adObject instanceof KsNativeAd) {
            // The ad source name fills the title and is added after the description.
            KsNativeAd nativeAd = (KsNativeAd) adObject;
            if (!TextUtils.isEmpty(nativeAd.getAdDescription())) {
                setDesc(nativeAd.getAdDescription());
                texts.add(nativeAd.getAdDescription());
            }
            if (!TextUtils.isEmpty(nativeAd.getAdSource())) {
                setTitle(nativeAd.getAdSource());
                texts.add(nativeAd.getAdSource());
            }

            if (nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0) {
                setImageUrl(nativeAd.getImageList().get(0).getImageUrl());
            }
            // App name, like the source in both TT branches, is set and added without an emptiness
            // check, so texts may hold a null or empty entry.
            setSource(nativeAd.getAppName());
            texts.add(nativeAd.getAppName());

            setVideoUrl(nativeAd.getVideoUrl());
        } else if (adObject instanceof TTFeedAd) {
            TTFeedAd ttFeedAd = (TTFeedAd) adObject;

            if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
                setTitle(ttFeedAd.getTitle());
                texts.add(ttFeedAd.getTitle());
            }

            if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
                setDesc(ttFeedAd.getDescription());
                texts.add(ttFeedAd.getDescription());
            }

            setSource(ttFeedAd.getSource());
            texts.add(ttFeedAd.getSource());

            setIconUrl(ttFeedAd.getIcon().getImageUrl());

            if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() > 0) {
                setImageUrl(ttFeedAd.getImageList().get(0).getImageUrl());
            }

        } else if (adObject instanceof TTNativeAd) {
            TTNativeAd ttNativeAd = (TTNativeAd) adObject;

            if (!TextUtils.isEmpty(ttNativeAd.getTitle())) {
                setTitle(ttNativeAd.getTitle());
                texts.add(ttNativeAd.getTitle());
            }

            if (!TextUtils.isEmpty(ttNativeAd.getDescription())) {
                setDesc(ttNativeAd.getDescription());
                texts.add(ttNativeAd.getDescription());
            }

            setSource(ttNativeAd.getSource());
            texts.add(ttNativeAd.getSource());

            setIconUrl(ttNativeAd.getIcon().getImageUrl());

            if (ttNativeAd.getImageList() != null && ttNativeAd.getImageList().size() > 0) {
                setImageUrl(ttNativeAd.getImageList().get(0).getImageUrl());
            }
        }
    }

    /**
     * These string getters map null to "", so views can bind them without checks.
     */
    public String getIconUrl() {
        return iconUrl == null ? "" : iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public AdDataConfig getConfig() {
        return config;
    }

    public void setConfig(AdDataConfig config) {
        this.config = config;
    }

    public boolean getVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the raw field, which is null when no SDK supplied an ECPM under multi-level pricing.
     */
    public String getEcpm() {
        return ecpm;
    }

    /**
     * Null keeps the current value; other input is trimmed, so " 30 " is stored as "30".
     */
    public void setEcpm(String ecpm) {
        if (ecpm != null) {
            this.ecpm = ecpm.trim();
        }
    }

    public BaseAd getAd() {
        return ad;
    }

    public void setAd(BaseAd ad) {
        this.ad = ad;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    /**
     * equals and hashCode delegate to Object, so two wrappers are equal only when they are the
     * same instance.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "AdResponseWrapper{" +
                "price='" + price + '\'' +
                ", ecpm='" + ecpm + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
