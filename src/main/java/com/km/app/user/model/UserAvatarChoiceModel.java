/*
 * Exposes two avatar server calls, one that lists the avatars and one that saves a chosen avatar
 * from a body the caller builds. Each looks up UserServerApi through the model manager and returns
 * its Observable without subscribing.
 */
package com.km.app.user.model;

import io.reactivex.Observable;

import com.km.app.user.model.entity.AvatarSaveResultBean;
import com.km.app.user.model.entity.AvatarsListEntity;
import com.km.repository.common.BaseModel;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.api.UserServerApi;

public class UserAvatarChoiceModel extends BaseModel {


    public Observable<AvatarsListEntity> getAvatarListObservable() {

        return mModelManager.getApi(UserServerApi.class, false).getAvatars();

    }

    public Observable<AvatarSaveResultBean> saveAvatarObservable(KMRequestBody body) {

        return mModelManager.getApi(UserServerApi.class, false).saveAvatars(body);

    }
}
