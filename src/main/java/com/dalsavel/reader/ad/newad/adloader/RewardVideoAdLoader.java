/*
 * Loads reward-video ads. Configs are set first through one of four setters: a single entity, an
 * AdData, an AdData list or an entity list. loadAd then registers the loader as a lifecycle
 * observer and builds the inherited rotator flow once from those configs, with every config's
 * style forced to "5". Flow callbacks go to adListener, which must be set before the first load,
 * and releaseAds asks the flow to expose its ad.
 */
package com.dalsavel.reader.ad.newad.adloader;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.km.widget.flowlayout.FlowDataMapper;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.AdFactory;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.flow.AdWorkFlow;
import com.dalsavel.reader.ad.newad.flow.FlowListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAdLoader extends BaseAdLoader {
    FlowListenerAdapter adListener;

    /**
     * Builds a loader with no container.
     */
    public RewardVideoAdLoader(Activity activity) {
        super(activity,null);

    }

    public RewardVideoAdLoader(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    /**
     * Wraps the single entity in a list so it goes through the same mapping as
     * setReaderAdEntities.
     */
    public void setReaderAdEntity(ReaderAdResponse.ReaderAdEntity adEntity){
        List<ReaderAdResponse.ReaderAdEntity> list = new ArrayList<>();
        list.add(adEntity);
        adConfigs =  buildAdConfigs(list);
    }

    public void setAdData(AdData adData){
        adConfigs = AdUtils.toConfigList(adData);
    }

    public void setAdDataList(List<AdData> adData){
        adConfigs = AdUtils.toConfigListWithExtra(adData,null);
    }

    public void setReaderAdEntities(List<ReaderAdResponse.ReaderAdEntity> adEntity){
        adConfigs =  buildAdConfigs(adEntity);
    }

    public void setAdListener(FlowListenerAdapter listener){
        adListener = listener;

    }
    /**
     * Maps each entity through AdUtils.toAdDataConfig. A null or empty input returns null, which
     * makes loadAds return without loading anything.
     */
    private List<AdDataConfig> buildAdConfigs(List<ReaderAdResponse.ReaderAdEntity> adEntity){
        if (adEntity != null && adEntity.size() > 0) {
            List<AdDataConfig> finalList = new FlowDataMapper() {
                @Override
                public Object mappingNetToView(Object t) {
                    return toAdConfig((ReaderAdResponse.ReaderAdEntity) t);
                }
                public AdDataConfig toAdConfig(ReaderAdResponse.ReaderAdEntity item) {
                    return AdUtils.toAdDataConfig(item);
                }
            }.mappingListNetToView(adEntity);
            return finalList;
        }
        return null;
    }

    @Override
    public void loadAd() {
        ((FragmentActivity) activity).getLifecycle().addObserver(this);
        // The activity must be a FragmentActivity for the cast above. The observer is added on
        // every loadAd call before loading.
        loadAds(activity,adConfigs,container);

    }

    @Override
    protected void loadAds(Activity activity, List<AdDataConfig> adConfigs, ViewGroup container) {

        //1.根据配置信息创建广告对象
        if(adConfigs ==null){
            return;
        }
        // The flow is built only once. Configs set after that are ignored, while each call still
        // restarts polling. The style override changes the config objects in place.
        if (rotator == null) {
            for(AdDataConfig adDataConfig:adConfigs){
                adDataConfig.setAdvStyle("5");
            }
            List<BaseAd> ads = AdFactory.createAds(activity, adConfigs, container);

            if (ads == null || ads.isEmpty()) {
                return;
            }

            // adListener is captured here, so setting it after the first load does not reach the
            // flow.
            rotator = new AdWorkFlow(getClass().getSimpleName(), ads, adListener,null);
        }
        rotator.startPolling();

    }
    /**
     * Does nothing before the flow exists.
     */
    public void releaseAds(){
        if (rotator != null) {
            rotator.exposeAd();

        }
    }

    /**
     * The body is empty and super is not called, so resume and pause have no effect on this
     * loader.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {


    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
