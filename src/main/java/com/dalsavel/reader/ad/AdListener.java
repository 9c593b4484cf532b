package com.dalsavel.reader.ad;

/**
 * Every callback but onAdDuration identifies the ad by adId. Failures also carry an AdError2 with
 * a code and a message.
 */
public interface AdListener {

    /**
     * 当广告显示
     * @param adId
     */
    void onAdShown(String adId);

    /**
     * 当广告失败
     * @param adId
     * @param error
     */
    void onAdFailed(String adId, AdError2 error);

    /**
     * 当广告关闭
     * @param adId
     */
    void onAdClosed(String adId);

    /**
     * 当广告加载准备完毕
     * @param adId
     */
    void onAdLoaded(String adId);

    /**
     * 广告存活时间
     * @param duration
     */
    void onAdDuration(long duration);

    /**
     * 广告暴漏
     * @param adId
     */
    void onAdExposed(String adId);

    /**
     * 广告跳过
     * @param adId
     */
    void onAdSkipped(String adId);

    /**
     * 广告素材下载完成
     */
    void onAdDownloaded(String adId);
}
