/*
 * Loads the tab channels for one category, turns each returned tab into a BookModuleIntentEntity
 * and publishes the list through channelsLiveData, posting integer status values to getIntData
 * alongside it. loadChannels subscribes with the schedulers from SchedulerUtil. Its response
 * handler calls buildChannelEntities, which also sets selectedTabIndex as a side effect. That
 * index is written inside the postValue argument, before the list is posted, so
 * getSelectedTabIndex reflects the list once channelsLiveData emits.
 */
package com.km.app.bookstore.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.km.app.bookstore.model.ClassifyModel;
import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.model.entity.CategoryChannelTabResponse;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.util.SchedulerUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryChanelViewModel extends KMBaseViewModel {
    /**
     * Only buildChannelEntities changes this, so before a successful load it stays 0.
     */
    private int selectedTabIndex = 0;//默认的tab索引

    public void loadChannels(final BookModuleIntentEntity entity) {
        requestManager.execute(categoryModel.loadCategoryTabs(entity.id, entity.getType()))
                .compose(SchedulerUtil.applySchedulers())
                .subscribe(new KMDisposableObserver() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Hands the observer to addDisposable so this subscription is tracked with
                        // the view model's other disposables.
                        addDisposable(this);
                    }

                    @Override
                    public void doOnNext(Object o) {
                        handleResponse((CategoryChannelTabResponse) o);
                    }

                    public void handleResponse(CategoryChannelTabResponse response) {
                        // A null response, null data or an empty list all post 5 and leave
                        // channelsLiveData alone, so observers keep any list they already had.
                        if (response == null || response.getData() == null || response.getData() == null || response.getData().size() <= 0) {
                            getIntData().postValue(5);
                        } else {
                            final List<CategoryChannelTabResponse.DataBean> data = response.getData();
                            // The channel list is posted before status 2, so it is queued first.
                            channelsLiveData.postValue(buildChannelEntities(data, entity));
                            getIntData().postValue(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure status is chosen by connectivity at the time of the error: 5
                        // while connected, 4 when offline.
                        if (NetworkMonitor2.isNetworkConnected()) {
                            getIntData().postValue(5);
                        } else {
                            getIntData().postValue(4);
                        }
                    }
                });
    }


    ClassifyModel categoryModel;
    MutableLiveData<List<BookModuleIntentEntity>> channelsLiveData;

    public CategoryChanelViewModel() {
        categoryModel = new ClassifyModel();
        channelsLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<List<BookModuleIntentEntity>> getChannelsLiveData() {
        return channelsLiveData;
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    //构建频道列表
    private List<BookModuleIntentEntity> buildChannelEntities(List<CategoryChannelTabResponse.DataBean> data, BookModuleIntentEntity parentEntiry) {
        List<BookModuleIntentEntity> channelEntities = new ArrayList<>();
        // The default is the last tab; a later match overrides an earlier one. For example, with
        // three tabs and no type equal to the parent's tab, the index is 2.
        selectedTabIndex = data.size() - 1;
        String tab = parentEntiry.getTab();
        for (int i = 0; i < data.size(); i++) {
            CategoryChannelTabResponse.DataBean bean = data.get(i);
            if (!TextUtils.isEmpty(tab) && tab.equals(bean.getType())) {
                selectedTabIndex = i;
            }
            // The "all" tab reuses the caller's entity and overwrites its tab id, title, tab and
            // stat fields in place, so the object passed to loadChannels is changed. If two "all"
            // tabs arrive, the same object is added twice and keeps the later tab's values.
            if ("all".equals(bean.getType())) {
                parentEntiry.setTabId(bean.getId());
                parentEntiry.setTitle(bean.getName());
                parentEntiry.setTab(bean.getType());
                parentEntiry.setStatistical_code(bean.getStatistical_code());
                parentEntiry.setStat_code(bean.getStat_code());
                parentEntiry.setStat_params(bean.getStat_params());
                channelEntities.add(parentEntiry);
            } else {
                // Every other tab gets a new entity that copies the parent's id and pageType and
                // takes the rest of its fields from the tab.
                BookModuleIntentEntity moduleIntentEntity = new BookModuleIntentEntity(parentEntiry.id, parentEntiry.pageType, bean.getType(), bean.getId(), bean.getName(), bean.getStatistical_code(), bean.getStat_code(), bean.getStat_params());
                channelEntities.add(moduleIntentEntity);
            }
        }
        return channelEntities;
    }
}
