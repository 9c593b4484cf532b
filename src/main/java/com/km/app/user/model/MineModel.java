package com.km.app.user.model;

import io.reactivex.Observable;

import com.km.app.user.model.entity.MineResponse;
import com.km.app.user.model.net.MineApi;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.common.BaseModel;

import java.util.concurrent.Callable;

/**
 * The "mine" page data: from the server, or the copy the page last saved.
 */
public class MineModel extends BaseModel {

    /**
     * The disk-cache key under which MineFragment saves the last shown response.
     */
    private static final String MINE_SAVE_DATA = "mine_save_data";

    public Observable<MineResponse> getMineUserData() {
        return mModelManager.createApi(MineApi.class, false).getMineUserData();
    }

    public Observable<MineResponse> getLocalMineUserData() {
        return Observable.fromCallable(new Callable<MineResponse>() {
            @Override
            public MineResponse call() throws Exception {
                MineResponse response = DiskCacheManager.getInstance().getDiskCache().getObject(MINE_SAVE_DATA, MineResponse.class);
                if (response == null || response.mappedEntities == null) {
                    throw new IllegalStateException("no saved mine data");
                }
                return response;
            }
        });
    }
}
