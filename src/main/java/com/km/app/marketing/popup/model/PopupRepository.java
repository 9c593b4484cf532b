/*
 * Holds popup group maps and channel lists, and offers a qualification check that maps a show
 * level to a one-item Observable. The constructor creates both group maps empty, while the two
 * list fields start as null.
 */
package com.km.app.marketing.popup.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.dalsavel.reader.user.model.response.ScreenPopupResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 弹窗广告数据仓库
 */

public class PopupRepository extends BaseModel {

    private HashMap<String, ScreenPopupResponse.ScreenPopupGroup> popupGroups;
    private HashMap<String, ScreenPopupResponse.ScreenPopupGroup> shownPopupGroups;
    private List<Integer> channelIds;
    private List<ScreenPopupResponse.AdHideChannelEntity> adHideChannels;

    public PopupRepository() {
        popupGroups = new HashMap<>();
        shownPopupGroups = new HashMap<>();
    }

    /**
     * Levels 0 and 1 both emit 1, and any other level, negatives included, emits -1; for example,
     * level 2 gives -1. Each result is a single-item Observable.
     */
    public Observable<Integer> checkQualification(int showLevel) {
        Observable<Integer> observableUtils;
        switch (showLevel) {
            case 0:
                observableUtils = Observable.just(1);

                break;
            case 1:
                observableUtils = Observable.just(1);
                break;
            default:
                observableUtils = Observable.just(-1);
                break;
        }
        return observableUtils;
    }

    /**
     * Completes at once with no Boolean emitted.
     */
    public Observable<Boolean> loadEmpty() {
        return Observable.empty();
    }
}
