package com.dalsavel.reader.taskcenter.model;

import b.a.f.h;
import b.a.y;

import com.km.repository.common.BaseModel;
import com.km.repository.net.NetworkClient;
import com.dalsavel.reader.taskcenter.model.api.TaskCenterModelApi;
import com.dalsavel.reader.taskcenter.model.response.AppManagerResponse;
import com.dalsavel.reader.util.RxUtil;

import java.util.Map;

public class TaskCenterModel extends BaseModel {

    private TaskCenterModelApi taskCenterModelApi;

    public TaskCenterModel() {
        this.taskCenterModelApi = NetworkClient.getInstance().createApi(TaskCenterModelApi.class, false);
    }

    public y<AppManagerResponse.DataBean> getAppList() {
        return taskCenterModelApi.getAppList().a(RxUtil.responseTransformer()).o(new h<AppManagerResponse, AppManagerResponse.DataBean>() {
            @Override
            public AppManagerResponse.DataBean apply(AppManagerResponse appManagerResponse) throws Exception {
                return appManagerResponse.data;
            }
        });
    }

    public y<AppManagerResponse> getCoin(Map<String, String> maps) {
        return taskCenterModelApi.getCoin(maps);
    }
}
