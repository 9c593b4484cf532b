/*
 * Keeps the reader's ad loaders for one reading activity: a bottom banner loader plus three maps
 * of in-page loaders keyed by content type ordinal, one for paged (slide) mode, one for up-down
 * scroll mode and one for default inner ads. compareAd starts loading from the current
 * ReaderAdData when ads are not forbidden and not yet shown, and releaseAds tears everything down
 * and clears the shown flag so a later compareAd can load again. refreshAds and changeAnimation
 * rebuild only the loaders of the active mode, and the refresh methods skip a reload when the
 * first config's md5 hash is unchanged. The page view side asks hasLoader, hasAd, getAdView and
 * getAdCacheView, which pick the scroll or slide map from the animation saved here.
 */
package com.dalsavel.reader.readerad;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.km.util.text.StringUtils;
import com.km.widget.flowlayout.FlowDataMapper;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.adloader.BaseAdLoader;
import com.dalsavel.reader.ad.newad.adloader.ReaderAdLoader;
import com.dalsavel.reader.ad.newad.adloader.ReaderBottomAdLoader;
import com.dalsavel.reader.ad.newad.entity.AdCacheViewEntity;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.readerad.ViewStrategy.ContentType;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public class ReaderAdManager {
    private Activity activity;

    private BaseAdLoader bottomAdLoader;

    /**
     * Set true by compareAd after loading and reset by releaseAds, so loads through compareAd
     * happen once per release cycle; refreshAds and changeAnimation only rebuild loaders while it
     * is true.
     */
    private boolean displayAd = false;//是否显示广告
    private ReaderAdResponse.ReaderAdData adData;

    /**
     * When true, the next compareAd call releases all ads instead of loading them; forbidAd and
     * allowAd only flip the flag and do nothing else.
     */
    private boolean forbidDisplayAd = false;//是否屏蔽广告

    private BaiduExtraFieldEntity baiduExtraField;

    private ViewStrategy adListener;
    /**
     * Decides which loader map is active: updown selects scrollLoaders, any other value selects
     * slideLoaders; changeAnimation keeps it in step with the view.
     */
    ZLViewEnums.CustomAnimation animation;
    /*默认显示inner*/
    private SparseArray<ReaderAdLoader> defaultLoaders;
    /*书末或非滚动状态章节中间广告*/
    private SparseArray<ReaderAdLoader> slideLoaders;
    /*滚动状态下章节中间广告*/
    private SparseArray<ReaderAdLoader> scrollLoaders;

    private boolean hasEndPageAd;
    /**
     * Ad interval handed to the ViewStrategy via setAdInterval; starts at 5 and is replaced by
     * index_ad_scroll of the first entry whenever mid ads are loaded with a listener set.
     */
    private int scrollAdIndex = 5;
    private final String TAG = "ReaderAdManager";

    public ReaderAdManager(Activity activity, ReaderAdResponse.ReaderAdData adData, BaiduExtraFieldEntity baiduExtraField) {
        this.animation = ZLViewEnums.CustomAnimation.slide;
        this.adData = adData;
        this.activity = activity;
        this.baiduExtraField = baiduExtraField;
        defaultLoaders = new SparseArray<>();
        slideLoaders = new SparseArray<>();
        scrollLoaders = new SparseArray<>();
        // Without an application instance or current view the mode stays slide, so slide loaders
        // are used until changeAnimation reports the real mode.
        if(ZLApplication.Instance() == null || ZLApplication.Instance().getCurrentView() == null){
            Log.e("","ReaderAdmanager current view is null");
        }else{
            this.animation = ZLApplication.Instance().getCurrentView().getCustomAnimationType();
        }
    }

    /**
     * 是否是上下滚动模式
     */
    private boolean isUpDownAnimation() {
        return animation == ZLViewEnums.CustomAnimation.updown;
    }

    public boolean isDisplayAd() {
        return this.displayAd;
    }

    /**
     * 底部广告loader执行resume
     */
    public void onResume() {
        if (null != bottomAdLoader) {
            bottomAdLoader.onResume();
        }
    }

    /**
     * 模式发生切换时，替换对应的广告loader
     * 1、滑动->滚动 2、滚动->滑动
     * @param customAnimation
     */
    public void changeAnimation(ZLViewEnums.CustomAnimation customAnimation) {
        // Only a real change rebuilds loaders; the assignment below still runs either way.
        if(customAnimation != this.animation){
            // Leaving scroll mode: scroll loaders are destroyed and the paged mid and end loaders
            // are built from list 4 and list 3, but only while ads are shown, otherwise compareAd
            // will load them later.
            if (this.animation == ZLViewEnums.CustomAnimation.updown) {
                for (int i = 0; i < scrollLoaders.size(); i++) {
                    scrollLoaders.valueAt(i).onDestroy();
                }
                scrollLoaders.clear();
                if (isDisplayAd()) {
                    loadMidAds(activity, adData.getList4());
                    loadEndPageAds(activity, adData.getList3());
                }
            } else {
                // Leaving a non-scroll mode only matters when the target is updown; a switch
                // between two non-scroll animations keeps the slide loaders as they are.
                if (customAnimation == ZLViewEnums.CustomAnimation.updown) {
                    for (int i = 0; i < slideLoaders.size(); i++) {
                        slideLoaders.valueAt(i).onDestroy();
                    }
                    slideLoaders.clear();
                    if (isDisplayAd()) {
                        loadScrollMidAds(activity, adData.getList6());
                    }
                }
            }
        }
        this.animation = customAnimation;

    }

    /**
     * 设置是否显示广告
     * @param displayAd
     */
    public void setDisplayAd(boolean displayAd) {
        this.displayAd = displayAd;
    }

    public void releaseAds(Activity activity) {
        // Nothing is released when ads are not marked as shown, so calling it twice is harmless;
        // the activity is cast to FBReader to reach the banner container.
        if (displayAd) {
            if (null != bottomAdLoader) {
                bottomAdLoader.onDestroy();
                bottomAdLoader = null;
            }
            ViewGroup container = ((FBReader)activity).getBannerContainer();
            if(container != null){
                container.removeAllViews();
                container.setVisibility(ViewGroup.GONE);
            }
            int adSize = defaultLoaders.size();
            for(int i = 0; i < adSize; i++) {
                defaultLoaders.valueAt(i).onDestroy();
            }
            defaultLoaders.clear();
            for(int i = 0; i < scrollLoaders.size(); i++){
                scrollLoaders.valueAt(i).onDestroy();
            }
            scrollLoaders.clear();
            for(int i = 0; i < slideLoaders.size(); i++){
                slideLoaders.valueAt(i).onDestroy();
            }
            slideLoaders.clear();
            // Clearing the flag lets a later compareAd load everything again.
            displayAd = false;
        }
    }
    /**
     * 更新广告：展示广告页广告相关数据刷新
     * @param adData
     */
    public void refreshAds(Activity activity,ReaderAdResponse.ReaderAdData adData){
        // A null response leaves every loader and the stored data untouched.
        if(adData != null){
            this.adData = adData;
            // Before ads are shown the new data goes through compareAd, which performs the first
            // full load unless ads are forbidden.
            if(!displayAd){
                compareAd(activity);
                return;
            }
            refreshBottomAd(activity,adData);
            if(isUpDownAnimation()){
                refreshScrollAds(activity,adData);
            }else{
                refreshSlideAds(activity,adData);
            }
        }
    }


    /**
     * Only the first config of the loaded bottom list and the first entry of the new list 2 are
     * compared; equal hashes, or both null, keep the current banner.
     */
    public void refreshBottomAd(Activity activity,ReaderAdResponse.ReaderAdData adData){
        if(bottomAdLoader != null){
            List<AdDataConfig> loaderConfigs = bottomAdLoader.getAdConfigs();
            if(loaderConfigs != null && loaderConfigs.size() > 0 && adData.getList2() != null && adData.getList2().size() > 0){
                String loadedMd5 = loaderConfigs.get(0).getMd5hash();
                String newMd5 = adData.getList2().get(0).getMd5hash();
                // Worked case: loaded hash "a" and new hash "a" return early; "a" versus null, or
                // "a" versus "b", fall through and the banner is torn down and reloaded.
                if(loadedMd5 != null && newMd5 != null && loadedMd5.equals(newMd5) || loadedMd5 == null && newMd5 == null){
                    return;
                }
            }
            ViewGroup container = ((FBReader)activity).getBannerContainer();
            if(container != null){
                container.removeAllViews();
                container.setVisibility(ViewGroup.GONE);
            }
            bottomAdLoader.onDestroy();
            bottomAdLoader = null;
        }
        // Runs also when no bottom loader existed, and passes sendPv true so a page view may be
        // reported; an empty or null list 2 leaves no bottom loader at all.
        loadBottomAds(activity, adData.getList2(),true);
    }
    /**
     * 重新加载书末和非滚动章节中部广告
     * @param activity
     */
    public void refreshSlideAds(Activity activity,ReaderAdResponse.ReaderAdData adData){
        int adSize = slideLoaders.size();
        /**
         * md5 hash值发生变化时重新加载广告
         * 否则，展示以前广告
         */
        if(adSize == 1){
            ReaderAdLoader adLoader = slideLoaders.valueAt(0);
            // adPosition is the last constructor argument of ReaderAdLoader: 3 for end page
            // loaders, 4 for mid loaders, so it tells which response list to compare against.
            int adPosition = adLoader.adPosition;
            if(adPosition == 3){
                if(adData.getList3() != null && adData.getList3().size() > 0 && adLoader.getAdConfigs() != null && adLoader.getAdConfigs().size() > 0){
                    String loadedMd5 = adLoader.getAdConfigs().get(0).getMd5hash();
                    String newMd5 = adData.getList3().get(0).getMd5hash();
                    // The empty branch means the hashes differ (one of them non-null) and the
                    // method falls through to reload; identical or both-null hashes return and
                    // keep the existing ad.
                    if((loadedMd5 == null || newMd5 == null || !loadedMd5.equals(newMd5)) && (loadedMd5 != null || newMd5 != null)){
                    } else{
                        return;
                    }
                }

            }else if(adPosition == 4){
                if(adData.getList4() != null && adData.getList4().size() > 0 && adLoader.getAdConfigs() != null && adLoader.getAdConfigs().size() > 0){
                    String loadedMd5 = adLoader.getAdConfigs().get(0).getMd5hash();
                    String newMd5 = adData.getList4().get(0).getMd5hash();
                    if((loadedMd5 == null || newMd5 == null || !loadedMd5.equals(newMd5)) && (loadedMd5 != null || newMd5 != null)){
                    } else{
                        return;
                    }
                }
            }
        }
        // Old loaders are destroyed before the map is cleared so their views and resources are
        // released, then list 3 and list 4 are loaded again.
        for(int i = 0; i < adSize; i++){
            slideLoaders.valueAt(i).onDestroy();
        }
        slideLoaders.clear();
        loadEndPageAds(activity, adData.getList3());
        loadMidAds(activity,adData.getList4());
    }

    public void refreshScrollAds(Activity activity,ReaderAdResponse.ReaderAdData adData){
        int adSize = scrollLoaders.size();
        /**
         * md5 hash值发生变化时重新加载广告
         * 否则，展示以前广告
         */
        if(adSize == 1){
            ReaderAdLoader adLoader = scrollLoaders.valueAt(0);
            int adPosition = adLoader.adPosition;
            if(adPosition == 6){
                if(adData.getList6() != null && adData.getList6().size() > 0 && adLoader.getAdConfigs() != null && adLoader.getAdConfigs().size() > 0){
                    String loadedMd5 = adLoader.getAdConfigs().get(0).getMd5hash();
                    String newMd5 = adData.getList6().get(0).getMd5hash();
                    if((loadedMd5 == null || newMd5 == null || !loadedMd5.equals(newMd5)) && (loadedMd5 != null || newMd5 != null)){
                    } else{
                        return;
                    }
                }
            }
        }
        for(int i = 0; i < adSize; i++){
            scrollLoaders.valueAt(i).onDestroy();
        }
        scrollLoaders.clear();
        loadScrollMidAds(activity,adData.getList6());
    }

    /**
     * 设置广告数据实体
     * @param adData
     */
    public void setAdData(ReaderAdResponse.ReaderAdData adData) {
        this.adData = adData;
    }

    /**
     * Called both directly and from refreshAds; the forbid flag wins over everything, and a null
     * adData leaves the manager idle without setting displayAd.
     */
    public void compareAd(Activity activity) {
        Logger.logFormat("compareAd===> mForbidDisplayAd = %s , mDisplayAd = %s", forbidDisplayAd, displayAd);
        if (forbidDisplayAd) {
            releaseAds(activity);
        } else if (!displayAd && adData != null) {
            loadAds(activity);
            displayAd = true;
        }
    }

    /**
     * 屏蔽广告
     */
    public void forbidAd() {
        forbidDisplayAd = true;
    }

    /**
     * 取消屏蔽广告标志
     */
    public void allowAd() {
        forbidDisplayAd = false;
    }

    public void clearBottomAd(Activity activity) {
        if (null != bottomAdLoader) {
            bottomAdLoader.onDestroy();
            bottomAdLoader = null;
        }
        ViewGroup container = ((FBReader)activity).getBannerContainer();
        if(container != null){
            container.removeAllViews();
            container.setVisibility(ViewGroup.GONE);
        }
    }

    /**
     * Reloads the bottom banner from list 2 with sendPv false, so returning to the banner does not
     * report another page view; it is skipped for a finishing or destroyed activity.
     */
    public void resumeBottomAd(Activity activity) {
        // isDestroyed exists only from API 17, so the version check guards the call on older
        // devices.
        if (adData == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        loadBottomAds(activity, adData.getList2(),false);
    }

    private void loadAds(Activity activity) {
        // Same activity state guard as resumeBottomAd; the bottom banner is always loaded, then
        // either the scroll mid loader or the paged mid and end loaders depending on the current
        // mode.
        if (adData == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        loadBottomAds(activity, adData.getList2(),true);//底部广告
        if(isUpDownAnimation()){
            loadScrollMidAds(activity,adData.getList6());//滚动章节中部
        }else{
            loadMidAds(activity,adData.getList4());//滑动>章节中部
            loadEndPageAds(activity,adData.getList3());//滑动>书末
        }
    }
    /**
     * 滑动状态下书末广告
     *
     * @param activity
     */
    private void loadEndPageAds(Activity activity, List<ReaderAdResponse.ReaderAdEntity> dataModel) {
        // A null or empty list returns before hasEndPageAd is reset, so the previous value stays.
        if (dataModel == null || dataModel.size() <= 0) return;
        FlowDataMapper flowDataMapper = new FlowDataMapper() {
            @Override
            public Object mappingNetToView(Object o) {
                return mapEntity((ReaderAdResponse.ReaderAdEntity) o);
            }

            public AdDataConfig mapEntity(ReaderAdResponse.ReaderAdEntity adEntity) {
                AdDataConfig config = AdUtils.toAdDataConfig(adEntity);
                config.setBaiduExtraFieldEntity(baiduExtraField);
                // For every advertiser other than "2", an empty price is replaced by "0" so the
                // config always carries a price string.
                if(!"2".equals(config.getAdvertiser()) && TextUtils.isEmpty(config.getPrice())) config.setPrice("0");
                return config;
            }
        };

        List<AdDataConfig> adDataConfigList = flowDataMapper.mappingListNetToView(dataModel);

        // Recomputed on each call: true as soon as any mapped config has type end_page.
        hasEndPageAd = false;
        for (AdDataConfig config : adDataConfigList) {
            if ("end_page".equals(config.getType())) {
                hasEndPageAd = true;
                break;
            }
        }

        // Loader for position 3; it starts loading immediately and is stored afterwards, so the
        // map only holds loaders that have been asked to load.
        ReaderAdLoader pageLoader = new ReaderAdLoader(activity, null, adDataConfigList, 400L, 3);
        pageLoader.loadAd();
        // The map key decides where the loader is shown: AD_CONTENT when any config is end_page,
        // otherwise READER_CONTENT_MID_AD when the first raw entry is inner, else
        // READER_CONTENT_END_AD.
        if (hasEndPageAd) {
            slideLoaders.put(ContentType.AD_CONTENT.ordinal(), pageLoader);
        } else {
            if ("inner".equals(dataModel.get(0).getType())) {
                slideLoaders.put(ContentType.READER_CONTENT_MID_AD.ordinal(), pageLoader);
            } else {
                slideLoaders.put(ContentType.READER_CONTENT_END_AD.ordinal(), pageLoader);
            }
        }
        // Page view reporting depends only on the first entry's ab_group being non-zero.
        if (dataModel.get(0).getAb_group() != 0)
            CommonMethod.sendPv(activity, StringUtils.concat(new String[]{}));
    }
    /**
     * 滑动状态书中广告
     *
     * @param activity
     */
    private void loadMidAds(Activity activity, List<ReaderAdResponse.ReaderAdEntity> dataModel) {
        if (dataModel == null || dataModel.size() <= 0) return;
        if (adListener != null) {
            // Interval and mid-ad permission come from the first entry only, and only when a
            // ViewStrategy is attached; without one the old scrollAdIndex stays.
            scrollAdIndex = dataModel.get(0).getIndex_ad_scroll();
            adListener.setAdInterval(scrollAdIndex);
            // setCanShowMidAd(true) is sent only when the first entry is inner and
            // ad_show_begin_end is "1"; nothing here ever sends false.
            if (!TextUtils.isEmpty(dataModel.get(0).getAd_show_begin_end()) && "inner".equals(dataModel.get(0).getType()) && "1".equals(dataModel.get(0).getAd_show_begin_end())) {
                adListener.setCanShowMidAd(true);
            }
        }
        FlowDataMapper flowDataMapper = new FlowDataMapper() {
            @Override
            public Object mappingNetToView(Object o) {
                return mapEntity((ReaderAdResponse.ReaderAdEntity) o);
            }

            public AdDataConfig mapEntity(ReaderAdResponse.ReaderAdEntity adEntity) {
                AdDataConfig config = AdUtils.toAdDataConfig(adEntity);
                config.setBaiduExtraFieldEntity(baiduExtraField);
                if(!"2".equals(config.getAdvertiser()) && TextUtils.isEmpty(config.getPrice())) config.setPrice("0");
                return config;
            }
        };
        List<AdDataConfig> adDataConfigList = flowDataMapper.mappingListNetToView(dataModel);
        // Position 4 loader, matched later by refreshSlideAds when it checks adPosition 4.
        ReaderAdLoader midLoader = new ReaderAdLoader(activity, null, adDataConfigList, 250L, 4);
        midLoader.loadAd();
        // Inner entries are shown inside chapter text under READER_CONTENT_MID_AD; any other type
        // is shown as a separate middle page under AD_CONTENT_MIDDLE.
        if ("inner".equals(dataModel.get(0).getType())) {
            slideLoaders.put(ContentType.READER_CONTENT_MID_AD.ordinal(), midLoader);
        } else {
            slideLoaders.put(ContentType.AD_CONTENT_MIDDLE.ordinal(), midLoader);
        }
        if (dataModel.get(0).getAb_group() != 0)
            CommonMethod.sendPv(activity, StringUtils.concat(new String[]{}));
    }

    /**
     * 滚动状态章节中部
     * @param activity
     * @param dataList
     */
    private void loadScrollMidAds(Activity activity, List<ReaderAdResponse.ReaderAdEntity> dataList){
        // Scroll mode counterpart of loadMidAds: same listener setup and key choice, but it uses
        // position 6 and stores into scrollLoaders.
        if (dataList == null || dataList.size() <= 0) return;
        if (adListener != null) {
            scrollAdIndex = dataList.get(0).getIndex_ad_scroll();
            adListener.setAdInterval(scrollAdIndex);
            if (!TextUtils.isEmpty(dataList.get(0).getAd_show_begin_end()) && "inner".equals(dataList.get(0).getType()) && "1".equals(dataList.get(0).getAd_show_begin_end())) {
                adListener.setCanShowMidAd(true);
            }
        }
        FlowDataMapper flowDataMapper = new FlowDataMapper() {
            @Override
            public Object mappingNetToView(Object o) {
                return mapEntity((ReaderAdResponse.ReaderAdEntity) o);
            }

            public AdDataConfig mapEntity(ReaderAdResponse.ReaderAdEntity adEntity) {
                AdDataConfig config = AdUtils.toAdDataConfig(adEntity);
                config.setBaiduExtraFieldEntity(baiduExtraField);
                if(!"2".equals(config.getAdvertiser()) && TextUtils.isEmpty(config.getPrice())) config.setPrice("0");
                return config;
            }
        };
        List<AdDataConfig> adDataConfigList = flowDataMapper.mappingListNetToView(dataList);
        // Position 6 is what refreshScrollAds checks before deciding whether the hash shortcut
        // applies.
        ReaderAdLoader midLoader = new ReaderAdLoader(activity, null, adDataConfigList, 250L, 6);
        midLoader.loadAd();
        if ("inner".equals(dataList.get(0).getType())) {
            scrollLoaders.put(ContentType.READER_CONTENT_MID_AD.ordinal(), midLoader);
        } else {
            // An end page type here still lands under AD_CONTENT_MIDDLE, because scroll mode only
            // uses the inner or middle keys.
            scrollLoaders.put(ContentType.AD_CONTENT_MIDDLE.ordinal(), midLoader);
        }
        if (dataList.get(0).getAb_group() != 0)
            CommonMethod.sendPv(activity, StringUtils.concat(new String[]{}));
    }

    /**
     * 底部广告
     * @param activity
     * @param dataModel
     */
    private void loadBottomAds(Activity activity, List<ReaderAdResponse.ReaderAdEntity> dataModel,boolean sendPv) {
        // Empty or null lists leave bottomAdLoader as it was, which after clearBottomAd or a
        // refresh means no banner.
        if (dataModel == null || dataModel.size() <= 0) return;
        FlowDataMapper flowDataMapper = new FlowDataMapper() {
            @Override
            public Object mappingNetToView(Object o) {
                return mapEntity((ReaderAdResponse.ReaderAdEntity) o);
            }

            public AdDataConfig mapEntity(ReaderAdResponse.ReaderAdEntity adEntity) {
                AdDataConfig config = AdUtils.toAdDataConfig(adEntity);

                // Every bottom config is forced to type down whatever type the server sent.
                config.setType("down");
                config.setBaiduExtraFieldEntity(baiduExtraField);
                if(!"2".equals(config.getAdvertiser()) && TextUtils.isEmpty(config.getPrice())) config.setPrice("0");
                return config;
            }
        };

        List<AdDataConfig> adDataConfigList = flowDataMapper.mappingListNetToView(dataModel);

        ViewGroup container = ((FBReader)activity).getBannerContainer();
        // The loader renders into the FBReader banner container and replaces any previous
        // bottomAdLoader reference.
        bottomAdLoader = new ReaderBottomAdLoader(activity, container, adDataConfigList);
        // Bound to the lifecycle, and onResume below forwards resume to this loader.
        bottomAdLoader.setLifecycleBound(true);
        bottomAdLoader.loadAd();
        if (sendPv && dataModel.get(0).getAb_group() != 0)
            CommonMethod.sendPv(activity, StringUtils.concat(new String[]{}));
    }

    /**
     * 正文「inner」广告
     *
     * @param activity
     * @param dataModel
     */
    private void loadInlineAds(Activity activity, List<ReaderAdResponse.ReaderAdEntity> dataModel) {
        if (dataModel == null || dataModel.size() <= 0) return;
        // Each inner entry builds its own loader, but all are stored under READER_CONTENT_MID_AD,
        // so only the last inner entry remains in defaultLoaders.
        for (ReaderAdResponse.ReaderAdEntity adEntity : dataModel) {
            if (isInnerAd(adEntity)) {
                loadDefaultInnerAd(adEntity, activity);
            }
        }
        if (dataModel.get(0).getAb_group() != 0)
            CommonMethod.sendPv(activity, StringUtils.concat(new String[]{}));
    }

    /**
     * Pushes the current interval at once, so a listener attached after loading still receives the
     * value from the last loaded list.
     */
    void setAdListener(ViewStrategy adListener) {
        this.adListener = adListener;
        if (adListener != null) {
            this.adListener.setAdInterval(scrollAdIndex);
        }
    }

    /**
     * The active map is chosen by mode first; the default case switches to defaultLoaders for
     * types with no mode-specific handling.
     */
    AdResponseWrapper getAdView(ViewGroup parent, ContentType type) {
        ReaderAdLoader loader;
        if(isUpDownAnimation()){
            loader = scrollLoaders.get(type.ordinal());
        }else{
            loader = slideLoaders.get(type.ordinal());
        }
        switch (type) {
            case READER_CONTENT_END_AD:
                // End-of-chapter ads are anchored to the rectangle of the last text character; a
                // non-null loader here requires adListener and its text view wrapper to be set.
                return loader != null ? loader.addReaderPagerAdView(parent, adListener.getTextViewWrap().getLastCharRect(), type) : null;
            case AD_CONTENT_MIDDLE:
            case AD_CONTENT:
                // Stand-alone ad pages need no anchor rectangle, so null is passed.
                return loader != null ? loader.addReaderPagerAdView(parent, null, type) : null;
            case READER_CONTENT_MID_AD:
                if(loader != null){
                    Logger.log("chapterinner", "ReaderAdManager addView READER_CONTENT_MID_AD ");
                    // Inner ads are positioned at the ad rectangle reserved by the text view
                    // wrapper.
                    return loader.addReaderPagerAdView(parent, adListener.getTextViewWrap().getAdRect(), type);
                }else{
                    return null;
                }

            default:
                loader = defaultLoaders.get(type.ordinal());
                return loader != null ? loader.addReaderPagerAdView(parent, adListener.getTextViewWrap().getAdRect(), type) : null;
        }
    }


    /**
     * 当前模式下没有对应loader时，回退到默认loader判断
     */
    boolean hasAd(ContentType type) {
        switch (type){
            case READER_CONTENT_END_AD:
            case READER_CONTENT_MID_AD:
            case AD_CONTENT_MIDDLE:
            case AD_CONTENT:
                // For the four page ad types an empty active map answers false at once; a present
                // loader answers with its view availability; a non-empty map without that key
                // falls through to the defaults.
                if(isUpDownAnimation()){
                    if(scrollLoaders == null || scrollLoaders.size() <= 0) return false;
                    ReaderAdLoader loader = scrollLoaders.get(type.ordinal());
                    if(loader != null) return loader.isAdViewAvailable();
                }else{
                    if(slideLoaders == null || slideLoaders.size() <= 0) return false;
                    ReaderAdLoader loader = slideLoaders.get(type.ordinal());
                    if(loader != null) return loader.isAdViewAvailable();
                }
                break;
            default:
                break;
        }
        // Worked case: slide mode, slideLoaders holds only AD_CONTENT, asked for
        // READER_CONTENT_MID_AD, so the answer comes from the default inner loader if one was
        // loaded.
        if(defaultLoaders == null || defaultLoaders.size() <= 0) return false;
        ReaderAdLoader loader = defaultLoaders.get(type.ordinal());
        return loader != null ? loader.isAdViewAvailable() : false;
    }

    /**
     * Only READER_CONTENT_MID_AD has a cached view; every other type and any empty active map give
     * null, with no fallback to defaultLoaders.
     */
    AdCacheViewEntity getAdCacheView(ContentType type) {
        switch (type) {
            case READER_CONTENT_MID_AD:
                if(isUpDownAnimation()){
                    if(scrollLoaders == null || scrollLoaders.size() <= 0) return null;
                    ReaderAdLoader adLoader = scrollLoaders.get(type.ordinal());
                    return adLoader != null ? adLoader.getMidAdView() : null;
                }else{
                    if(slideLoaders == null || slideLoaders.size() <= 0) return null;
                    ReaderAdLoader adLoader = slideLoaders.get(type.ordinal());
                    return adLoader != null ? adLoader.getMidAdView() : null;
                }

            default:
                return null;
        }
    }

    /**
     * 判断当前状态下有没有广告
     * 1、上下滚动
     * 2、正常翻页
     * 3、默认(取决于正文inner)
     * @param type
     * @return
     */
    boolean hasLoader(ContentType type){
        // Unlike hasAd there is no fallback here: the four page ad types are answered from the
        // active mode map only, other types from defaultLoaders only.
        switch (type){
            case READER_CONTENT_END_AD:
            case READER_CONTENT_MID_AD:
            case AD_CONTENT_MIDDLE:
            case AD_CONTENT:
                if(isUpDownAnimation()){
                    if(scrollLoaders == null || scrollLoaders.size() <= 0) return false;
                    return scrollLoaders.get(type.ordinal()) != null ? true : false;
                }else{
                    if(slideLoaders == null || slideLoaders.size() <= 0) return false;
                    return slideLoaders.get(type.ordinal()) != null ? true : false;
                }
            default:
                if(defaultLoaders == null || defaultLoaders.size() <= 0) return false;
                return defaultLoaders.get(type.ordinal()) != null ? true : false;
        }
    }

    /**
     * Null entries are treated as not inner, so loadInlineAds tolerates null items in the list.
     */
    private boolean isInnerAd(ReaderAdResponse.ReaderAdEntity entity) {
        return entity != null && "inner".equals(entity.getType());
    }

    /**
     * Builds a position 1 loader from a single config wrapped into a list; unlike the other
     * loaders no Baidu extra field is attached before loading.
     */
    private void loadDefaultInnerAd(ReaderAdResponse.ReaderAdEntity adEntity, Activity activity) {
        AdDataConfig config = AdUtils.toAdDataConfig(adEntity);
        if(!"2".equals(config.getAdvertiser()) && TextUtils.isEmpty(config.getPrice())) config.setPrice("0");
        ReaderAdLoader loader = new ReaderAdLoader(activity, null, AdUtils.wrapConfigList(config), 100L, 1);
        loader.loadAd();//加载广告
        // Stored under the same key as chapter mid ads, so hasAd can fall back to it when the
        // active mode has no mid loader.
        defaultLoaders.put(ContentType.READER_CONTENT_MID_AD.ordinal(), loader);
    }

}
