/*
 * Loads the selectable avatar catalogue and saves the user's choice through UserAvatarChoiceModel.
 * loadAvatarList flattens the categories into one list for avatarListData, and saveAvatar posts
 * the server result on saveResultData. Both report state codes on the inherited intData and
 * messages on stringData, and handleError maps network failures to codes. On a successful save the
 * chosen entity is marked checked and the stored user avatar link is updated.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.km.app.user.model.UserAvatarChoiceModel;
import com.km.app.user.model.entity.AvatarSaveResultBean;
import com.km.app.user.model.entity.AvatarsListEntity;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.UserModel;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * @desc 用户选择头像的ViewModel
 */

public class UserAvatarChoiceViewModel extends KMBaseViewModel {

    private UserAvatarChoiceModel avatarModel = new UserAvatarChoiceModel();
    private MutableLiveData<List<AvatarsListEntity.AvatarEntity>> avatarListData = new MutableLiveData<>();
    private MutableLiveData<AvatarSaveResultBean> saveResultData = new MutableLiveData<>();

    public MutableLiveData<List<AvatarsListEntity.AvatarEntity>> getAvatarListData() {
        return avatarListData;
    }

    public MutableLiveData<AvatarSaveResultBean> getSaveResultData() {
        return saveResultData;
    }

    public void saveAvatar(AvatarsListEntity.AvatarEntity entity) {
        KMRequestBody body = new KMRequestBody();
        // The request body carries only the avatar id; the raw Map accepts entity.id whatever its
        // type.
        Map map = new HashMap<>(2);
        map.put("id", entity.id);
        body.create(map);
        requestManager.request(avatarModel.saveAvatarObservable(body)).subscribe(new KMDisposableObserver<AvatarSaveResultBean>() {
            @Override
            public void doOnNext(AvatarSaveResultBean avatarSaveResultBean) {
                handleSaveResult(avatarSaveResultBean);
            }

            public void handleSaveResult(AvatarSaveResultBean result) {
                // 6 is set first on every response and may then be replaced: data.id 1 sets 7,
                // 10001 sets 5, and any other id leaves 6.
                getIntData().setValue(6);
                if (result != null && result.data != null) {
                    // Example: data.id 1 gives intData 6 then 7, marks the entity checked, stores
                    // its image_link as the user avatar and posts the result.
                    if (result.data.id == 1) {
                        getIntData().setValue(7);
                        entity.is_check = 1;
                        UserModel.updateAvatar(entity.image_link);
                        saveResultData.setValue(result);
                    } else if (result.data.id == 10001) {
                        getIntData().setValue(5);
                    } else {
                        //存储bean数据
                        saveResultData.setValue(result);
                    }
                    // The title is shown for every id, including 10001, which posts nothing on
                    // saveResultData.
                    if (!TextUtils.isEmpty(result.data.title)) {
                        getStringData().setValue(result.data.title);
                    }
                } else if (result != null && result.errors != null && !TextUtils.isEmpty(result.errors.getDetail())) {
                    getStringData().setValue(result.errors.getDetail());
                } else {
                    getStringData().setValue("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff5e");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Failure sets 6 before handleError may overwrite it with 0, 2, 3 or 4. An
                // HttpException below 400 leaves 6 in place.
                getIntData().setValue(6);
                handleError(throwable);
            }
        });
    }

    public void loadAvatarList() {
        requestManager.request(avatarModel.getAvatarListObservable()).subscribe(new KMDisposableObserver<AvatarsListEntity>() {
            @Override
            public void doOnNext(AvatarsListEntity result) {
                handleAvatarList(result);
            }

            public void handleAvatarList(AvatarsListEntity avatarsListEntity) {
                List<AvatarsListEntity.AvatarEntity> list;
                // An empty category list posts intData 1 and leaves avatarListData unchanged.
                if (avatarsListEntity != null && avatarsListEntity.data != null && avatarsListEntity.data.list.size() > 0) {
                    list = new ArrayList<>();
                    for (AvatarsListEntity.CategoryListEntity item : avatarsListEntity.data.list) {
                        // Categories with no avatars are skipped entirely, title included.
                        // Example: A with three avatars and B with none yields [title A, a1, a2,
                        // a3, more].
                        if (item.avatar_data != null && item.avatar_data.size() > 0) {
                            list.add(AvatarsListEntity.AvatarEntity.createTitleBean(item.category_name));
                            list.addAll(item.avatar_data);
                        }
                    }
                    // A null or empty bottom title becomes "" before the trailing more item is
                    // built.
                    if (TextUtils.isEmpty(avatarsListEntity.data.bottom_title)) {
                        avatarsListEntity.data.bottom_title = "";
                    }
                    // The more item is always last and is added even when every category was
                    // skipped, so the list then holds only that item.
                    list.add(AvatarsListEntity.AvatarEntity.createMoreBean(avatarsListEntity.data.bottom_title));
                    avatarListData.setValue(list);
                } else {
                    //头像数据为空
                    getIntData().setValue(1);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                handleError(throwable);
            }
        });
    }

    /**
     * ConnectException posts 2, SSLHandshakeException 4, and anything else 0. An HttpException whose code() is
     * below 400 posts nothing at all.
     */
    public void handleError(Throwable throwable) {
        if (throwable instanceof ConnectException) {//网络链接出错
            getIntData().setValue(2);
        } else if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            if (e.code() >= 400) {
                //服务器异常
                getIntData().setValue(3);
            }
        } else if (throwable instanceof SSLHandshakeException) {
            //证书失效
            getIntData().setValue(4);
        } else {
            //未知异常
            getIntData().setValue(0);
        }
    }
}
